/*
 * A modal about box that shows the running product's name, both as the title and as the first
 * line, with the vendor's text below it and a single OK button.
 */
package com.evravex.ide.lite.ui;

import com.evravex.ide.lite.ui.vendor.Vendor;

import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * 关于对话框：产品名称与 vendor 的说明文字
 */
public class AboutDialog extends Dialog {

	public AboutDialog(Shell parentShell) {
		super(parentShell);
	}

	/**
	 * Empty when the platform runs without a product.
	 */
	private String productName() {
		IProduct product = Platform.getProduct();
		// Read on each call rather than cached, so the title and the label see the same platform
		// product.
		return product == null ? "" : product.getName();
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("关于 " + productName());
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// The superclass supplies the dialog area composite with its layout and margins already
		// set, and the two labels stack inside it.
		Composite composite = (Composite) super.createDialogArea(parent);
		Label name = new Label(composite, SWT.NONE);
		name.setText(productName());
		// SWT.WRAP lets long vendor text break across lines.
		Label about = new Label(composite, SWT.WRAP);
		about.setText(Vendor.aboutText());
		return composite;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// OK is the only button and is the default one; no Cancel button is created.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}
}
