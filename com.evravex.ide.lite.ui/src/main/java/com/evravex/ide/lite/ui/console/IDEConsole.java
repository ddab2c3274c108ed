/*
 * Provides one shared IO console that writes timestamped lines through separate colored streams.
 * Info uses the default color, errors are red and warnings orange, each with a fixed prefix, and
 * every line starts with an HH:mm:ss time in dark gray. init creates the streams, so info, error
 * and warning depend on it having run first. Messages are String.format patterns ended by CRLF,
 * and an IOException is printed rather than rethrown.
 */
package com.evravex.ide.lite.ui.console;

import com.evravex.ide.lite.ui.PromptException;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.apache.commons.lang.StringUtils;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.console.IOConsole;
import org.eclipse.ui.console.IOConsoleOutputStream;

public class IDEConsole extends IOConsole {

    private IOConsoleOutputStream infoOutput;
    private IOConsoleOutputStream errorOutput;
    private IOConsoleOutputStream warningOutput;
    private IOConsoleOutputStream timeOutput;

    private static IDEConsole instance = null;

    public IDEConsole(String name) {
        super(name, null);
    }

    /**
     * Creates the console on the first call and returns that same instance afterwards.
     */
    public static IDEConsole getInstance() {
        if (instance == null) {
            instance = new IDEConsole("Project Console");
        }
        return instance;
    }

    @Override
    protected void init() {
        super.init();

        infoOutput = newOutputStream();

        errorOutput = newOutputStream();
        errorOutput.setColor(ColorConstants.red);

        warningOutput = newOutputStream();
        warningOutput.setColor(ColorConstants.orange);

        timeOutput = newOutputStream();
        timeOutput.setColor(ColorConstants.darkGray);

        // The font is created on the default display and used for all console text.
        setFont(FontDescriptor.createFrom("Consolas", 12, SWT.NORMAL)
                .createFont(Display.getDefault()));
    }

    public void info(String format, Object... args) {
        try {
            timeOutput.write(timestamp());
            infoOutput.write(String.format(format, args));
            infoOutput.write("\r\n");
            infoOutput.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void error(Exception e) {
        if (e == null) {
            return;
        }
        // PromptException messages are shown as they are, with any % kept literal. A
        // PromptException with a null message prints nothing, because error(String) ignores a
        // null format.
        if (e instanceof PromptException) {
            error(StringUtils.replace(e.getMessage(), "%", "%%"));
            return;
        }

        // Other exceptions print as class name and message, for example "java.io.IOException: disk
        // full". A null message prints as "null".
        error("%s: %s", e.getClass().getName(), e.getMessage());
    }

    public void error(String format, Object... args) {
        try {
            // A null format writes nothing, not even the timestamp.
            if (format == null) {
                return;
            }

            timeOutput.write(timestamp());

            errorOutput.write("错误：");
            errorOutput.write(String.format(format, args));
            errorOutput.write("\r\n");
            errorOutput.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void warning(String format, Object... args) {
        try {
            timeOutput.write(timestamp());

            warningOutput.write("警告：");
            warningOutput.write(String.format(format, args));
            warningOutput.write("\r\n");
            warningOutput.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The pattern yields text such as "09:05:03 ", whose trailing space separates the time from
     * the message.
     */
    private String timestamp() {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm:ss ");
        return LocalDateTime.now().format(formatter);
    }
}
