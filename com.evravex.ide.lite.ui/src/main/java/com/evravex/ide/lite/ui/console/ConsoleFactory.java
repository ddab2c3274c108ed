/*
 * Shows the shared IDEConsole in the console view, first registering it with the console manager
 * if it is not already registered; openConsole just delegates to the static open.
 */
package com.evravex.ide.lite.ui.console;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IConsoleFactory;
import org.eclipse.ui.console.IConsoleManager;

public class ConsoleFactory implements IConsoleFactory {

    public void openConsole() {
        open();
    }

    public static void open() {
        // syncExec runs the work on the display thread and blocks the caller until it finishes.
        Display.getDefault().syncExec(() -> {
                IDEConsole console = IDEConsole.getInstance();
                IConsoleManager consoleManager = ConsolePlugin.getDefault().getConsoleManager();
                IConsole[] existingConsoles = consoleManager.getConsoles();
                for (IConsole c : existingConsoles) {
                    // Matching is by identity, so only the singleton itself counts as registered,
                    // and returning here keeps it from being added twice.
                    if (console == c) {
                        consoleManager.showConsoleView(console);
                        return;
                     }
                 }
                 consoleManager.addConsoles(new IConsole[] { console });
                 consoleManager.showConsoleView(console);
                });
    }
}
