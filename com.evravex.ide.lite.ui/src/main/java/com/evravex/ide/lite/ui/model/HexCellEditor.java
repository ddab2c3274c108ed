/*
 * A JFace text cell editor that displays a decimal string value as upper-case hex and returns the
 * typed hex as an int. doSetValue detaches the hex modify listener while it writes the text, so
 * setting a value programmatically does not run validation. Edits typed afterwards go through
 * editOccured, which checks the value and updates the error message.
 */
package com.evravex.ide.lite.ui.model;

import java.text.MessageFormat;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;

public class HexCellEditor extends TextCellEditor {

    // kept as one instance so that it can be removed again
    private final ModifyListener hexModifyListener = this::editOccured;

    public HexCellEditor(Composite parent) {
        super(parent);
    }

    /**
     * A null or non-decimal string gives 0, for example "1A" or "".
     */
    public static int toInt(String str) {
        if (str == null) {
            return 0;
        }

        int result = 0;
        try {
            result = Integer.parseInt(str);
        } catch (NumberFormatException ignored) {
        }

        return result;
    }

    public static String toHex(String value) {
        int number = toInt(value);
        // The width is padded up to an even digit count. For example, 255 gives "FF", while 256
        // gives "100" (width 3), which is padded to 4 as "0100". -1 gives "FFFFFFFF".
        int width = String.format("%X", number).length();
        width = width % 2 == 0 ? width : width + 1;
        return String.format("%0" + width + "X", number);
    }

    @Override
    protected Object doGetValue() {
        int result = 0;
        try {
            // Unsigned parsing accepts up to FFFFFFFF, so values above 7FFFFFFF come back
            // negative. Text that cannot be parsed yields 0.
            result = Integer.parseUnsignedInt(text.getText(), 16);
        } catch (Exception ignored) {
        }
        return result;
    }

    @Override
    protected void doSetValue(Object value) {
        // The value must be a String holding a decimal number, because toHex parses it that way.
        Assert.isTrue(text != null && (value instanceof String));
        text.removeModifyListener(hexModifyListener);
        text.setText(toHex((String) value));
        text.addModifyListener(hexModifyListener);
    }

    /**
     * Called for each text modification while the listener is attached. It compares the previous
     * validity with isCorrect on the new text and reports both to valueChanged.
     */
    protected void editOccured(ModifyEvent e) {
        String value = text.getText();
        if (value == null) {
            value = ""; //$NON-NLS-1$
        }
        Object typedValue = value;
        boolean oldValidState = isValueValid();
        boolean newValidState = isCorrect(typedValue);
        if (!newValidState) {
            // try to insert the current value into the error message.
            setErrorMessage(MessageFormat.format(getErrorMessage(), new Object[] { value }));
        }
        valueChanged(oldValidState, newValidState);
    }
}
