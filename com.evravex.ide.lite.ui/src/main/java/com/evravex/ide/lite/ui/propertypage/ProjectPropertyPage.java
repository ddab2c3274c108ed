/*
 * Builds a project property page that shows read-only facts (project path, platform, resolution)
 * and lets the user pick image color depth, font and charset, kept in the project's preference
 * node. createContents reads the stored values into fields, lays out labels and read-only combos
 * in two columns, and attaches modify listeners that copy each combo's text back into its field.
 * performOk writes those fields to the node and flushes it, and performApply reuses performOk.
 * When the project lacks the page's nature no controls are built and store stays null, which
 * performDefaults and performOk check before touching anything.
 */
package com.evravex.ide.lite.ui.propertypage;

import com.evravex.ide.lite.ui.Messages;
import com.evravex.ide.lite.ui.Util;
import com.evravex.ide.lite.ui.constants.PlatformConstants;
import com.evravex.ide.lite.ui.model.Label;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.dialogs.PropertyPage;
import org.osgi.service.prefs.BackingStoreException;

public class ProjectPropertyPage extends PropertyPage {

	public static final String ID = "com.zksw.evravex.PropertyPage";
	/**
	 * Combo width in average characters; convertWidthInCharsToPixels turns it into pixels using
	 * the dialog font.
	 */
	private static final int TEXT_FIELD_WIDTH = 10;

	private Combo comboColorDepth;
	/**
	 * Matches the stored fallback of 8 read in createContents and the entry performDefaults
	 * selects.
	 */
	private int colorDepth = 8;
	private Combo comboFont;
	private String fontFamily;
	private Combo comboCharset;
	private String charset;
	/**
	 * Stays null until createContents passes the nature check, so later methods use it to tell
	 * whether the combos exist.
	 */
	IEclipsePreferences store;

	@Override
	protected Control createContents(Composite parent) {

		// 获取所属工程
		IProject project = ((IResource) getElement()).getProject();

		// If reading the description fails, the exception is only printed and the page is built as
		// if the nature were present.
		try {
			if (!project.getDescription().hasNature("com.evravex.ide.lite.ui.nature")) {
				// Returning the parent instead of a new composite leaves the page empty and store
				// null.
				return parent;
			}
		} catch (CoreException e) {
			e.printStackTrace();
		}

		// 加载设置
		store = Util.getProjectPreferences(project);
		colorDepth = store.getInt("color.depth", 8);
		fontFamily = store.get("fontFamily", "宋体");
		// Index 1 of the charset list is the fallback; performDefaults selects the same index.
		charset = store.get("charset", Label.AVAILABLE_CHARSETS[1]);

		// 创建界面
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayoutFactory.fillDefaults().numColumns(2).applyTo(composite);
		GridDataFactory.fillDefaults().applyTo(composite);

		// Project
		org.eclipse.swt.widgets.Label lbl = new org.eclipse.swt.widgets.Label(composite, SWT.NULL);
		lbl.setText("Project:");

		// 项目名称路径
		org.eclipse.swt.widgets.Label lblProject = new org.eclipse.swt.widgets.Label(composite, SWT.WRAP);
		lblProject.setText(((IResource) getElement()).getFullPath().toString());

		// Platform
		lbl = new org.eclipse.swt.widgets.Label(composite, SWT.NULL);
		lbl.setText(Messages.EvravexPropertyPage_2);

		// 平台名称
		org.eclipse.swt.widgets.Label lblPlatform = new org.eclipse.swt.widgets.Label(composite, SWT.WRAP);
		// The platform is stored as an integer code and mapped back to its enum for the display
		// name; SWM32s's code is used when none is stored.
		lblPlatform.setText(
				PlatformConstants.Platform.fromCode(store.getInt("platform",
						PlatformConstants.Platform.SWM32s.getCode()))
						.getDisplayName());

		// Resolution
		org.eclipse.swt.widgets.Label lbl2 = new org.eclipse.swt.widgets.Label(composite, SWT.NULL);
		lbl2.setText("分辨率：");

		// 分辨率
		org.eclipse.swt.widgets.Label lblResolution = new org.eclipse.swt.widgets.Label(composite, SWT.WRAP);
		// A stored value such as "800x480" is shown as "800 x 480"; "unknown" is shown when the
		// key is absent.
		lblResolution.setText(store.get("resolution", "unknown").replace("x", " x "));

		// Image depth
		lbl = new org.eclipse.swt.widgets.Label(composite, SWT.NULL);
		lbl.setText("图片模式：");

		// 生成图片的模式（8、16、216等）
		comboColorDepth = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.BORDER);
		comboColorDepth.setItems(new String[] { "4", "8", "16", "216" });
		GridDataFactory.fillDefaults().hint(convertWidthInCharsToPixels(TEXT_FIELD_WIDTH), SWT.DEFAULT)
				.applyTo(comboColorDepth);

		// Selects the entry whose text equals the stored depth; with colorDepth 16 the loop stops
		// at index 2, and a depth not in the list leaves nothing selected.
		for (int i = 0; i < comboColorDepth.getItemCount(); i++) {
			if (comboColorDepth.getItems()[i].equals(Integer.toString(colorDepth))) {
				comboColorDepth.select(i);
				break;
			}
		}

		// The combo is read-only and holds only numeric strings, so its text parses as an int; the
		// field, not the widget, is what performOk saves.
		comboColorDepth.addModifyListener(e -> {
			colorDepth = Integer.parseInt(comboColorDepth.getText());
		});

		// Font
		lbl = new org.eclipse.swt.widgets.Label(composite, SWT.NULL);
		lbl.setText("字体：");

		// 字体
		comboFont = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.BORDER);
		comboFont.setItems(new String[] { "宋体", "黑体" });
		GridDataFactory.fillDefaults().hint(convertWidthInCharsToPixels(TEXT_FIELD_WIDTH), SWT.DEFAULT)
				.applyTo(comboFont);

		for (int i = 0; i < comboFont.getItemCount(); i++) {
			if (comboFont.getItems()[i].equals(Integer.toString(colorDepth))) {
				comboFont.select(i);
				break;
			}
		}

		// For a read-only combo, setText selects the item matching the stored family if there is
		// one.
		comboFont.setText(fontFamily);
		comboFont.addModifyListener(e -> {
			fontFamily = comboFont.getText();
		});

		// Charset
		String tooltips = "ASCII 仅包含英文字母、数字、符号\nGB2312包含常用的汉字\nGBK包含更多的汉字\n包含的字符越多，占用的空间越大，建议按需选择";
		lbl = new org.eclipse.swt.widgets.Label(composite, SWT.NULL);
		lbl.setToolTipText(tooltips);
		lbl.setText("字符集：");

		// 字符集
		comboCharset = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.BORDER);
		comboCharset.setToolTipText(tooltips);
		comboCharset.setItems(Label.AVAILABLE_CHARSETS);
		GridDataFactory.fillDefaults().hint(convertWidthInCharsToPixels(TEXT_FIELD_WIDTH), SWT.DEFAULT)
				.applyTo(comboCharset);

		for (int i = 0; i < comboCharset.getItemCount(); i++) {
			if (comboCharset.getItems()[i].equals(charset)) {
				comboCharset.select(i);
				break;
			}
		}

		// Same approach as the font combo: the stored charset is shown only if it is one of the
		// listed charsets.
		comboCharset.setText(charset);
		comboCharset.addModifyListener(e -> {
			charset = comboCharset.getText();
		});

		return composite;
	}

	@Override
	protected void performDefaults() {
		super.performDefaults();
		// Without the nature no combos were created, so there is nothing to reset.
		if (store == null) {
			return;
		}
		// Index 1 is "8", index 0 is 宋体 and charset index 1 is the createContents fallback, so
		// defaults mirror the values used when nothing is stored.
		comboColorDepth.select(1);
		comboFont.select(0);
		comboCharset.select(1);
	}
	
	@Override
	public boolean performOk() {
		// With the nature missing nothing was loaded or edited, so there is nothing to save and
		// the dialog may close.
		if (store == null) {
			return true;
		}
		try {
			store.putInt("color.depth", colorDepth);
			store.put("fontFamily", fontFamily);
			store.put("charset", charset);
			// flush writes the node to its backing store; without it the put calls only change the
			// in-memory preferences.
			store.flush();
		} catch (BackingStoreException e) {
			e.printStackTrace();
			setErrorMessage(e.getMessage());
			// Returning false keeps the dialog open with the error message shown.
			return false;
		}
		return true;
	}

	@Override
	protected void performApply() {
		// Saves the current field values; a failed save shows up through the error message
		// performOk sets.
		performOk();
		super.performApply();
	}

	/**
	 * Builds a flat toolbar holding one help-icon button with the given tooltip and listener, or
	 * returns null when JFace has no help image registered.
	 */
	protected Control createHelp(Composite parent, String tooltip, SelectionListener listener) {
		Image helpImage = JFaceResources.getImage(org.eclipse.jface.dialogs.Dialog.DLG_IMG_HELP);
		if (helpImage != null) {
			ToolBar toolBar = new ToolBar(parent, SWT.FLAT | SWT.NO_FOCUS);
			toolBar.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
			Cursor cursor = new Cursor(parent.getDisplay(), SWT.CURSOR_HAND);
			toolBar.setCursor(cursor);
			// SWT cursors are operating-system resources that are not freed with the widget, so
			// the cursor is disposed together with the toolbar.
			toolBar.addDisposeListener(e -> cursor.dispose());
			ToolItem helpButton = new ToolItem(toolBar, SWT.PUSH);
			helpButton.setImage(helpImage);
			helpButton.setToolTipText(tooltip);
			helpButton.addSelectionListener(listener);
			return toolBar;
		}
		return null;
	}
}
