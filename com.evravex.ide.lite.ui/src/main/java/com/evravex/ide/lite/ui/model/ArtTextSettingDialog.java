/*
 * Edits a table that pairs ASCII codes (0–127) with image files under the project's resources
 * folder, starting from the ArtChar array passed to the constructor. createDialogArea fills one
 * row per non-null entry, then adds blank rows until there are fifteen. Buttons import pictures,
 * renumber codes, delete the selected row or clear the table, and clicking a code cell opens an
 * inline editor. Pressing Save runs doSave, which rebuilds charsettab from the table sorted by
 * code, so getSpecialFont should be read after the dialog closes.
 */
package com.evravex.ide.lite.ui.model;

import com.evravex.ide.lite.ui.L;
import com.evravex.ide.lite.ui.Util;
import com.evravex.ide.lite.ui.build.ArtChar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class ArtTextSettingDialog extends Dialog {
	private Table mTable;
	private Label mTips;
	/**
	 * Holds the array given at construction until doSave replaces it with the saved rows, or with
	 * null when the table has no rows at all.
	 */
	private ArtChar[] charsettab;
	public ArtTextSettingDialog(Shell parentShell, Object value) {
		super(parentShell);
		// The value must be an ArtChar array or null, because the cast accepts nothing else.
		charsettab = (ArtChar[]) value;
	}

	/**
	 * Set only on the copy path of checkPicDir, and read by copyPictureAndAutoNamed, so it is
	 * valid only after checkPicDir has returned COPY.
	 */
	private String mCharsetDefaultDir = null;
	/**
	 * The resources path plus a trailing separator, stripped from imported paths so column 2
	 * stores a path relative to resources.
	 */
	private String mResourcesDir = null;
	/**
	 * Key under which the open editor Text is attached to its table row.
	 */
	private String TEXT_ASC_CHAR = "textAscChar";
	private String TEXT_ASC_NUM = "textAscNumber";

	/**
	 * Return codes of checkPicDir that tell the import listener whether to copy pictures, use them
	 * in place, or stop.
	 */
	private final int COPY = 1, NOT_COPY = 0, EXIT = -1;

	/**
	 * Sets mResourcesDir whenever a project exists, so it must run before imported rows fill
	 * column 2. Returns EXIT when there is no project or the user cancels the copy prompt. For
	 * example, with resources at /w/p/resources, picking from /w/p/resources/img gives NOT_COPY.
	 */
	private int checkPicDir(String dir) {
		IProject project = Util.getProjectFromActiveEditor();
		if (project == null) {
			L.e("getproject null when import charsettab pic");
			return EXIT;
		}
		String resourcesDir = project.getFolder("resources").getLocation()
				.toOSString();
		L.d(resourcesDir + "");
		L.d(dir + "");
		mResourcesDir = resourcesDir + File.separator;
		// isPrefixOf compares whole path segments, so /w/p/resources2 does not count as lying
		// inside /w/p/resources.
		if (new Path(resourcesDir).isPrefixOf(new Path(dir))) {
			return NOT_COPY;
		} else {
			MessageBox mb = new MessageBox(Display.getDefault()
					.getActiveShell(), SWT.CENTER | SWT.ICON_QUESTION | SWT.OK | SWT.CANCEL);
			mb.setMessage("所选图片不在工程resources资源文件夹下，是否拷贝后使用？");
			if (mb.open() != SWT.OK) {
				L.d("messageBox return != ok");
				return EXIT;
			}
			mCharsetDefaultDir = new Path(resourcesDir).append("charset")
					.toOSString();
			return COPY;
		}
	}

	/**
	 * 导入对话框的多选
	 */
	private class ImportMouseClickListener extends Onclick {
		private ImportMouseClickListener() {
		}

		public void mouseDown(MouseEvent e) {
			FileDialog dialog = new FileDialog(getShell(), 7);
			IProject project = Util.getProjectFromActiveEditor();
			String defaultDir = project == null ? null : project
					.getFolder("resources").getLocation().toOSString();
			dialog.setFilterPath(defaultDir);
			dialog.setText("选择图片");
			dialog.setFilterExtensions(new String[] { "*.png;*.jpg;*.jpeg;*.gif;*.bmp;*.gif;*.jpg;*.png;*.ico;*.bmp" });
			// The return value of open is not checked, so the cleanup and checks below also run
			// when the user cancels.
			dialog.open();

			long start = System.currentTimeMillis();
			// 已存在的ASC
			HashSet<Integer> ascHashSet = new HashSet<Integer>();
			// 已存在的图片名
			HashSet<String> picHashSet = new HashSet<String>();
			// Removes disposed or imageless rows first, stepping i back because later rows shift
			// up. With rows [a, blank, b], the blank row at 1 is removed and i returns to 1 on b.
			// The remaining rows give the codes and file names already in use.
			for (int i = 0; i < mTable.getItemCount(); i++) {
				// empty row, clear and continue
				if (mTable.getItem(i).isDisposed()
						|| StringUtils.isEmpty(mTable.getItem(i).getText(2))) {
					mTable.clear(i);
					mTable.remove(i);
					i--;
					continue;
				}
				// isInputValid tests only the first character of the code text before it is
				// parsed.
				if (isInputValid(mTable.getItem(i).getText(1))) {
					ascHashSet.add(Integer.parseInt(mTable.getItem(i).getText(
							1)));
				}
				// Names are compared without their folder, so a file whose name matches an
				// existing row is skipped even if it sits elsewhere.
				picHashSet.add(FilenameUtils.getName(mTable.getItem(i).getText(2)));
			}
			mTable.notifyListeners(SWT.KeyDown, null);

			int action = checkPicDir(dialog.getFilterPath());
			if (action == EXIT) {
				return;
			}

			for (String picName : dialog.getFileNames()) {
				System.out.println(dialog.getFilterPath() + " " + picName);
				// 不导入重名的项目
				if (!picHashSet.contains(picName)) {
					String picAbsPath = new StringBuilder(dialog
							.getFilterPath()).append(File.separator)
							.append(picName).toString();

					// 图片不在工程resources下时，拷贝图片到项目，自动重命名
					if (action == COPY) {
						picAbsPath = copyPictureAndAutoNamed(picAbsPath,
								picName);
						if (picAbsPath == null) {
							continue;
						}
					}
					// 填充表格数
					TableItem item = new TableItem(mTable, SWT.CENTER);
					if (isInputValid(picName)) {
						// 以文件名首字符作为ASCII Code
						Integer asc = (int) picName.charAt(0);
						if (!ascHashSet.contains(asc)) {
							// 填充ASC表格数对应的数据
							item.setText(0, String.valueOf((char) asc.intValue()));
							item.setText(1, asc + "");
							// 填充已占位的ASC
							ascHashSet.add(asc);
						}
					}
					// 设置图片项
					item.setText(2, picAbsPath.replace(mResourcesDir, "")
							.replace(File.separator, "/"));
					// 设置宽度和高度项
					try {
						// The image is loaded only to read its size and is then disposed. A file
						// SWT cannot read leaves width and height blank.
						org.eclipse.swt.graphics.Image image = new org.eclipse.swt.graphics.Image(
								null, picAbsPath);
						if (image != null) {
							item.setText(3, image.getImageData().width + "");
							item.setText(4, image.getImageData().height + "");
							image.dispose();
						}
					} catch (SWTException ex) {
						ex.printStackTrace();
					}

				}
			}
			L.d("import pic cast "
					+ (System.currentTimeMillis() - start));
		}

		/** 复制图片到工程中，并重命名 */
		private String copyPictureAndAutoNamed(String picAbsPath, String picName) {
			// Picks a free name in resources/charset by inserting -1, -2, … before the extension,
			// splitting at the last dot. If A.png exists, the copy becomes A-1.png, then A-2.png.
			// Returns the copy's absolute path, or null on an IOException, which makes the caller
			// skip that file.
			File targetdir = new File(mCharsetDefaultDir);
			String picNamePrefix = picName.substring(0, picName.lastIndexOf('.'));
			String picNameSuffix = picName.substring(picName.lastIndexOf('.'));

			if (!targetdir.exists()) {
				targetdir.mkdirs();
			}
			File copyPic = new File(mCharsetDefaultDir + File.separator
					+ picName);
			int index = 1;
			while (copyPic.exists()) {
				copyPic = new File(mCharsetDefaultDir + File.separator
						+ picNamePrefix + "-" + (index++)
						+ picNameSuffix);
			}
			try {
				FileUtils.copyFile(new File(picAbsPath), copyPic);
				return copyPic.getAbsolutePath();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

	}

	/**
	 * Mouse listener with empty methods; each button action overrides only mouseDown, so it runs
	 * on press, not on release.
	 */
	private class Onclick implements MouseListener {

		@Override
		public void mouseDoubleClick(MouseEvent e) {

		}

		@Override
		public void mouseDown(MouseEvent e) {
		}

		@Override
		public void mouseUp(MouseEvent e) {

		}

	}

	private class ClearAll extends Onclick {
		private ClearAll() {
		}

		@Override
		public void mouseDown(MouseEvent e) {
			// Removes every row, blank ones included, so a save right after this sets charsettab
			// to null.
			mTable.clearAll();
			mTable.removeAll();
			mTable.notifyListeners(SWT.KeyDown, null);
		}
	}

	private class DeleteItem extends Onclick {
		private DeleteItem() {
		}

		@Override
		public void mouseDown(MouseEvent e) {
			int index = mTable.getSelectionIndex();
			if (index < 0)
				return;
			mTable.clear(index);
			mTable.remove(index);
			// Selects the same position again, which now holds the row that moved up, so repeated
			// clicks delete consecutive rows.
			mTable.select(index);
			mTable.notifyListeners(SWT.KeyDown, null);
		}
	}

	private class AscAdditional extends Onclick {
		private AscAdditional() {
		}

		/**
		 * 当前选中行开始递增到结束行的ASC
		 */
		@Override
		public void mouseDown(MouseEvent e) {
			// Numbers the rows after the selection, starting at the selected code plus one, modulo
			// 128. An empty or non-numeric code throws and restarts the count at 0. Codes held by
			// image rows above the selection are reserved: a later row that would collide gets
			// blank char and code, and the counter still advances. Rows without an image are
			// passed over and use no code. For example, starting from 126 the following image rows
			// get 127, 0, 1.
			int index = mTable.getSelectionIndex();
			if (index < 0)
				return;
			int asc = 0;
			try {
				asc = Integer.valueOf(mTable.getItem(index).getText(1));
				asc += 1;
				asc %= 128;
			} catch (Exception ex) {
				asc = 0;
			}
			HashSet<String> ascSet = new HashSet<String>();
			for (int i = 0; i < index; i++) {
				TableItem item = mTable.getItem(i);
				if (item != null && !StringUtils.isEmpty(item.getText(2))) {
					if (!StringUtils.isEmpty(item.getText(1)))
						ascSet.add(item.getText(1));
				}
			}
			for (int i = index + 1; i < mTable.getItemCount(); i++) {
				TableItem item = mTable.getItem(i);
				if (item != null && !StringUtils.isEmpty(item.getText(2))) {
					String ascStr = Integer.toString(asc);
					// 重复则置空
					if (ascSet.contains(ascStr)) {
						// This setText overload writes only columns 0 and 1, leaving the image and
						// size columns intact.
						item.setText(new String[] { "", "" });
					} else {
						item.setText(new String[] { String.valueOf((char) asc),
								ascStr });
					}
					asc += 1;
					asc %= 128;
				}
			}
			ascSet = null;
		}
	}

	/**
	 * 根据字符集数据回显, 初始化表格
	 */
	private void setTableItemValues(TableItem tableitem, ArtChar cv) {
		// Column order is character, code, image, width, height, matching the columns created
		// below and read back by doSave.
		String[] s = new String[]{
				(char) cv.getAsc() + "",
				cv.getAsc() + "",
				cv.getImage(),
				cv.getSize().getWidth() + "",
				cv.getSize().getHeight() + ""
		};
		tableitem.setText(s);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// A four-column grid holds the four buttons on one row, with the table spanning all four
		// columns beneath them.
		Composite composite = new Composite(parent, SWT.FILL);
		GridLayout layout = new GridLayout();
		composite.setLayoutData(new GridData(GridData.FILL, GridData.FILL,
				true, true, 1, 1));
		layout.numColumns = 4;
		layout.verticalSpacing = 5;
		layout.horizontalSpacing = 5;
		layout.marginLeft = 10;
		layout.marginRight = 10;
		layout.marginTop = 5;
		composite.setLayout(layout);

		// 递增按钮
		org.eclipse.swt.widgets.Button btAdditional = new org.eclipse.swt.widgets.Button(composite, SWT.CENTER);
		btAdditional.setText("递增");
		btAdditional.setAlignment(SWT.CENTER);
		btAdditional.setToolTipText("从当前选中项的ASC码开始，之后的字符集项依次按照该ASC码递增");
		btAdditional.setLayoutData(new GridData(GridData.FILL, GridData.HORIZONTAL_ALIGN_CENTER, true, true, 1, 1));
		btAdditional.addMouseListener(new AscAdditional());

		org.eclipse.swt.widgets.Button btClear = new org.eclipse.swt.widgets.Button(composite, SWT.CENTER);
		btClear.setText("清空字符集");
		btClear.addMouseListener(new ClearAll());
		btClear.setLayoutData(new GridData(GridData.FILL, GridData.HORIZONTAL_ALIGN_CENTER, true, true, 1, 1));

		org.eclipse.swt.widgets.Button btDelete = new org.eclipse.swt.widgets.Button(composite, SWT.CENTER);
		btDelete.setText("删除选中项");
		btDelete.addMouseListener(new DeleteItem());
		btDelete.setLayoutData(new GridData(GridData.FILL, GridData.HORIZONTAL_ALIGN_CENTER, true, true, 1, 1));

		org.eclipse.swt.widgets.Button btImport = new org.eclipse.swt.widgets.Button(composite, SWT.CENTER);
		btImport.setText("导入");
		btImport.setToolTipText("从文件夹中导入多张图片");
		btImport.addMouseListener(new ImportMouseClickListener());
		btImport.setLayoutData(new GridData(GridData.FILL, GridData.HORIZONTAL_ALIGN_CENTER, true, true, 1, 1));

		mTable = new Table(composite, SWT.FULL_SELECTION);
		GridData tableData = new GridData(GridData.FILL, GridData.FILL, true,
				true, 4, 1);
		tableData.heightHint = 380;
		mTable.setLayoutData(tableData);
		mTable.setHeaderVisible(true);
		mTable.setLinesVisible(true);

		// Finds the clicked cell by testing each column's bounds on rows from the top visible row
		// down. Setting index to the item count ends the outer scan after a hit. Only the
		// character and code columns of rows that have an image get an editor.
		mTable.addListener(SWT.MouseDown, new Listener() {

			@Override
			public void handleEvent(Event event) {
				Point pt = new Point(event.x, event.y);
				for (int index = mTable.getTopIndex(); index < mTable.getItemCount(); index++) {
					TableItem item = mTable.getItem(index);
					for (int i = 0; i < mTable.getColumnCount(); i++) {
						Rectangle rect = item.getBounds(i);
						if (rect.contains(pt)) {
							index = mTable.getItemCount();
							// 限制编辑列
							if (i != 0 && i != 1) {
								return;
							}
							if (StringUtils.isEmpty(item.getText(2))) {
								return;
							}
							int alignment = SWT.NONE;
							if (i == 0) {
								alignment = SWT.LEFT;
							} else {
								alignment = SWT.CENTER;
							}
							final Text ascCharTextControl = new Text(mTable,
									alignment);
							// Three characters are enough for the largest code, 127.
							ascCharTextControl.setTextLimit(3);
							ascCharTextControl.setText(item.getText(i));
							final TableEditor editor = new TableEditor(mTable);
							editor.grabHorizontal = true;
							editor.setEditor(ascCharTextControl, item, i);
							ascCharTextControl.setFocus();
							if (i == 0) {
								// Preselecting the text lets typing replace the old value instead
								// of adding to it.
								ascCharTextControl.setSelection(0, 1);
							} else {
								ascCharTextControl.setSelection(0, 3);
							}
							ascCharTextControl.setData("editor", editor);
							ascCharTextControl.setData("item", item);
							ascCharTextControl.setData("column", i);
							item.setData(TEXT_ASC_CHAR, ascCharTextControl);

							// 失去焦点的时候，关闭编辑窗口，同时根据编辑内容，更新相应表格项的字符和ASC Code的值
							ascCharTextControl.addListener(SWT.FocusOut,
									new Listener() {
										// Commits on focus loss. Column 0 stores the last
										// character typed, and its code, when the text passes
										// isInputValid. Column 1 stores a number from 0 to 127 and
										// rewrites the character to match; any other input leaves
										// the row unchanged. A conflict only shows a warning and
										// does not stop the commit. The editor and Text are
										// disposed, so each click creates a fresh pair.
										public void handleEvent(Event event) {
											String str = ascCharTextControl.getText();
											int column = (Integer)ascCharTextControl.getData("column");
											if (column == 0) {
												if (isInputValid(str)) {
													char c = str.charAt(str.length() - 1);
													((TableItem) ascCharTextControl.getData("item")).setText(0, String.valueOf(c));
													((TableItem) ascCharTextControl.getData("item")).setText(1, (int)c + "");
												}
											} else { // column is 1
												try {
													int value = Integer.parseInt(str);
													if (value >= 0 && value <= 127){ // 将ASC数据换成对应的字符
														((TableItem)ascCharTextControl.getData ("item")).setText(0, String.valueOf((char)value));
														((TableItem)ascCharTextControl.getData ("item")).setText(1, value + "");
													}
												} catch (NumberFormatException ex) {
													// 数字格式转换异常，说明输入的字符不是数字，不进行转换
												}
											}
											mTips.setText("");
											((TableEditor)ascCharTextControl.getData("editor")).dispose();
											ascCharTextControl.dispose();
										}
									});

							ascCharTextControl
									.addModifyListener(new ModifyListener() {
										@Override
										public void modifyText(ModifyEvent e) {
											// Checks input as it is typed and only updates mTips.
											// The table changes only in the FocusOut handler.
											int column = (Integer) ascCharTextControl.getData("column");
											if (column == 0) {
												// Reselecting the first character keeps the
												// character cell at one character, since the next
												// keystroke replaces it.
												ascCharTextControl.setSelection(0, 1);
												String str = ascCharTextControl.getText();
												if (!isInputValid(str)) {
													mTips.setText("无效字符，仅限ASCⅡ字符，"
																			+ " ASCII值 0~127");
												} else if (isConflict(str, column)) {
													mTips.setText("该 ASCⅡ字符已存在");
												} else {
													mTips.setText("");
												}
											} else {
												String str = ascCharTextControl.getText();
												if (StringUtils.isEmpty(str)) {
													return;
												}
												// 冲突验证
												if (isConflict(str, column)) {
													mTips.setText("该 ASCⅡ 码已存在");
													return;
												}
												try {
													int value = Integer.parseInt(str);
													if (value >= 0 && value <= 127) {
														mTips.setText("");
													} else {
														mTips.setText("仅限 0~127");
													}
												} catch (NumberFormatException ex){
													mTips.setText("仅限 0~127");
												}
											}
										}

									});
						}
					}
				}
			}
		});
		TableColumn columChar = new TableColumn(mTable, SWT.LEFT);
		columChar.setWidth(80);
		columChar.setText("修改字符");
		columChar.setResizable(false);
		TableColumn columAsc = new TableColumn(mTable, SWT.CENTER);
		columAsc.setWidth(90);
		columAsc.setText("修改ASCII");
		columAsc.setResizable(false);
		TableColumn columImg = new TableColumn(mTable, SWT.CENTER);
		columImg.setWidth(500);
		columImg.setText("图片");
		columImg.setResizable(true);
		TableColumn columWidth = new TableColumn(mTable, SWT.CENTER);
		columWidth.setWidth(90);
		columWidth.setText("宽");
		columWidth.setResizable(false);
		TableColumn columHeight = new TableColumn(mTable, SWT.CENTER);
		columHeight.setWidth(90);
		columHeight.setText("高");
		columHeight.setResizable(false);
		// One blank row is dropped for each loaded entry, so more than fifteen entries gives a
		// negative count and no padding.
		int supply = 15;
		if (charsettab != null && charsettab.length > 0) {
			for (ArtChar c : charsettab) {
				if (c != null) {
					TableItem item = new TableItem(mTable, SWT.CENTER);
					setTableItemValues(item, c);
					supply -= 1;
				}
			}
		}
		for (int i = 0; i < supply; i++) {
			new TableItem(mTable, SWT.CENTER);
		}
		// The red tips label sits below the table and spans three of the four columns.
		mTips = new Label(composite, SWT.LEFT | SWT.WRAP);
		mTips.setForeground(ColorConstants.red);
		mTips.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 3, 1));

		return composite;
	}

	/**
	 * Returning null stops the default OK and Cancel buttons from being built.
	 */
	@Override
	protected org.eclipse.swt.widgets.Button createButton(Composite parent, int id, String label, boolean defaultButton) {
		return null;
	}

	@Override
	protected void initializeBounds() {
		Composite compo = (Composite) getButtonBar();
		// Adds the only button, Save, under OK_ID, so pressing it goes through okPressed.
		super.createButton(compo, IDialogConstants.OK_ID, "保存", false);
		super.initializeBounds();
	}

	protected Point getInitialSize() {
		// The dialog has a fixed size of 907 by 600.
		return new Point(DIALOG_WIDTH, DIALOG_HEIGHT);
	}

	@Override
	protected Point getInitialLocation(Point initialSize) {
		// Centres the dialog on the display's client area. On 1920×1080 it is placed at (506,
		// 240).
		return new Point((getShell().getDisplay().getClientArea().width - DIALOG_WIDTH) / 2,
				(getShell().getDisplay().getClientArea().height - DIALOG_HEIGHT) / 2);
	}
	@Override
	protected org.eclipse.swt.widgets.Button getButton(int id) {
		return super.getButton(id);
	}

	/** 保存字符集属性 */
	@Override
	protected void okPressed() {
		// Saves before super.okPressed closes the dialog, so the edited array is ready when open
		// returns.
		doSave();
		super.okPressed();
	}

	/**
	 * Checks only that the first character lies in 0–127, so "ab" passes and null or "" fails. The
	 * c >= 0 test always holds, because char is unsigned.
	 */
	private boolean isInputValid(String str) {
		if (str != null && str.length() > 0) {
			char c = str.charAt(0);
			if (c >= 0 && c <= 127) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Looks for an exact text match in the given column of every row, blank rows included.
	 */
	private boolean isConflict(String input, int column) {
		if (mTable.getItemCount() > 0) {
			for (TableItem item : mTable.getItems()) {
				if (StringUtils.equals(item.getText(column), input)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Keeps only rows that have both a code and an image, and a code from 0 to 127. It sorts them
	 * by ascending code and keeps duplicate codes. An empty table gives null, while rows that all
	 * fail the checks give an empty array.
	 */
	private void doSave() {
		int itemsize = mTable.getItemCount();
		List<ArtChar> list = new ArrayList<ArtChar>() {
		};
		if (itemsize > 0) {
			TableItem[] items = mTable.getItems();
			ArtChar t = null;
			for (int i = 0; i < itemsize; i++) {
				if (StringUtils.isEmpty(items[i].getText(1))
						|| StringUtils.isEmpty(items[i].getText(2)))
					continue;
				t = new ArtChar();
				int asc = Integer.parseInt(items[i].getText(1));
				if (asc > 127 || asc < 0) {
					continue;
				}
				t.setAsc(asc);
				t.setImage(items[i].getText(2));
				// A picture that failed to load left its size empty, which is stored as 0.
				t.getSize()
						.setWidth(NumberUtils.toInt(items[i].getText(3)));
				t.getSize().setHeight(
						NumberUtils.toInt(items[i].getText(4)));
				list.add(t);
			}

			// Subtraction is enough here, since every stored code lies between 0 and 127.
			Collections.sort(list, new Comparator<ArtChar>() {
				@Override
				public int compare(ArtChar o1, ArtChar o2) {
					return o1.getAsc() - o2.getAsc();
				}
			});

			charsettab = new ArtChar[list.size()];
			// The array sized above receives the rows directly, because it exactly fits the list.
			charsettab = list.toArray(charsettab);
		} else {
			charsettab = null;
		}
	}

	public ArtChar[] getSpecialFont() {
		// Returns the field itself, so changes made by the caller reach the dialog's state.
		return this.charsettab;
	}

	/**
	 * Instance fields are set before any method can run, so the earlier size methods can read
	 * these values.
	 */
	private int DIALOG_WIDTH = 907, DIALOG_HEIGHT = 600;

}
