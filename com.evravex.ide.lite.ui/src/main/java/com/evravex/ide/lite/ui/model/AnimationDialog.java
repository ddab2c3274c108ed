/*
 * Lets the user edit an animation's frame list in a modal table: import pictures, delete selected
 * rows, clear all, and save. The constructor copies the incoming String[] into the frames list.
 * The table is bound to that list through the content and label providers, and every button
 * handler mutates the list and then refreshes or re-inputs the viewer. An import first runs
 * checkPicDir, which sets resourcesPath and sometimes the copy target directory; only then are the
 * chosen files turned into paths relative to the project's resources folder. After OK, callers
 * read the result through getFrames.
 */
package com.evravex.ide.lite.ui.model;

import com.evravex.ide.lite.ui.L;
import com.evravex.ide.lite.ui.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class AnimationDialog extends Dialog {
	/**
	 * Orders frame paths by length first and then character by character, ignoring the extension.
	 * This puts "f2.png" before "f10.png", since "f2" has 2 characters and "f10" has 3.
	 * Equal-length names such as "f10" and "f11" are decided at the first differing char.
	 */
	class NumberComparator implements Comparator<String> {
		@Override
		public int compare(String o1, String o2) {
			char[] v1 = (FilenameUtils.getPath(o1) + FilenameUtils.getBaseName(o1)).toCharArray();
			char[] v2 = (FilenameUtils.getPath(o2) + FilenameUtils.getBaseName(o2)).toCharArray();
			int len1 = v1.length;
			int len2 = v2.length;
			int lim = Math.min(len1, len2);
			if (len1 != len2) {
				return len1 - len2;
			}
			int k = 0;
			while (k < lim) {
				char c1 = v1[k];
				char c2 = v2[k];
				if (c1 != c2) {
					return c1 - c2;
				}
				k++;
			}
			return len1 - len2;
		}
	}

	private TableViewer tableViewer;
	private Table table;

	public AnimationDialog(Shell parentShell, Object value) {
		super(parentShell);
		// value must be a String[]. Field initializers run before this body, so frames already
		// exists here.
		for (String s : Arrays.asList((String[]) value)){
			frames.add(s);
		}
		project = Util.getProjectFromActiveEditor();
	} 

	private ArrayList<String> frames = new ArrayList<String>();
	private String mAnimationDefaultDir = null;

	private IPath resourcesPath = null;
	private IProject project;
	private final int COPY= 1;
	private final int NOT_COPY= 0;
	private final int EXIT= -1;
	/**
	 * 检查导入的图片是否在工程resources目录下
	 * @param dir
	 * @return COPY(1) –不在resources目录且二次copy  ,NOT_COPY(0)  –选择的是resources目录(无需copy)
	 * exit(-1)  --
	 */
	private int checkPicDir(String dir){
		if(project == null){
			L.e("getproject null when import charsettab pic");
			return EXIT;
		}
		resourcesPath =  project.getFolder("resources").getLocation();
		if(!resourcesPath.isPrefixOf(new Path(dir))){
			MessageBox mb=new MessageBox(Display.getDefault().getActiveShell(), SWT.CENTER | SWT.ICON_QUESTION | SWT.OK | SWT.CANCEL);
			mb.setMessage("所选图片不在工程resources资源文件夹下，是否拷贝后使用？");
			if (mb.open()==SWT.OK)
				mAnimationDefaultDir = new Path(resourcesPath.toOSString()).append("animation").toOSString();
			else{
				L.d("messageBox return != ok");
				return EXIT;
			}
		}else{
			return NOT_COPY;
		}

		return COPY;
	}
	
	/**
	 * Always hands the viewer the live frames list as an array, ignoring inputElement.
	 */
	class TableContentProvider implements IStructuredContentProvider {
		public Object[] getElements(Object inputElement) {
			return frames.toArray();
		}
	}

	class TableLabelProvider implements ITableLabelProvider {

		public void addListener(ILabelProviderListener listener) {
		}

		public void dispose() {
		}

		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		public void removeListener(ILabelProviderListener listener) {
		}

		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		/**
		 * Column 0 shows the relative path. Width and height are read by loading the file on every
		 * call, and a missing file, or no project, shows "-".
		 */
		public String getColumnText(Object element, int columnIndex) {
			if (columnIndex == 0) {
				return (String) element;
			}

			// Frame strings are paths relative to the project's resources folder, so they resolve
			// against that folder.
			IFile f = project == null ? null : project.getFolder("resources").getFile((String) element);

			if (f == null || !f.exists()) {
				return "-";
			}

			// TODO save ImageData as a member

			Image image = new Image(null, f.getLocation().toOSString());
			ImageData data = image.getImageData();
			image.dispose();
			if (columnIndex == 1) {
				return data.width + "";
			}
			if (columnIndex == 2) {
				return data.height + "";
			}
			return "";
		}

	}

	/**
	 * No-op base listener; each button handler overrides only mouseDown.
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
	
	private class ClearAll extends Onclick{
		@Override
		public void mouseDown(MouseEvent e) {
			frames.clear();
			tableViewer.refresh();
		}
	}

	private class DeleteItem extends Onclick {
		@Override
		public void mouseDown(MouseEvent e) {
			// Column 0 text is the frame path itself, so removing by that text removes the
			// matching list entry. The import de-duplicates, so each text appears once.
			int[] selections = table.getSelectionIndices();
			for (int i = 0; i < selections.length; i++) {
				frames.remove(table.getItem(selections[i]).getText());
			}
			tableViewer.refresh();
		}
	}

	private class ImportMouseClickListener extends Onclick {

		@Override
		public void mouseDown(MouseEvent e) {
			FileDialog dialog = new FileDialog(getShell(), 7);
			// Starts the file browser in the project's resources folder when a project is open.
			final String defaultDir = project == null ? null : project.getFolder("resources").getLocation().toOSString();
			dialog.setFilterPath(defaultDir);
			dialog.setText("选择图片");// 设置弹出窗口的标题
			dialog.setFilterExtensions(new String[] { "*.png;*.jpg;*.jpeg;*.gif;*.bmp;"
					+ "*.gif;*.jpg;*.png;*.ico;*.bmp" });
			dialog.open();
			long starttime = System.currentTimeMillis();
			table.notifyListeners(SWT.KeyDown, null);
			
			// The chosen folder decides whether files get copied. EXIT aborts the whole import
			// before the list changes.
			int action = checkPicDir(dialog.getFilterPath());

			if(EXIT == action){ 
				return;
			}
			
			for (String picName : dialog.getFileNames()){
				System.out.println(dialog.getFilterPath() + "     " + picName);
				// For COPY the file is duplicated into resources/animation, and the copy's path is
				// used. A failed copy skips just that file.
				String picAbsPath = dialog.getFilterPath() + File.separator + picName;
				if(COPY == action){
					picAbsPath= copyPictureAndAutoNamed(picAbsPath, picName);
					if(picAbsPath == null)
						continue;
				}
				IPath p = new Path(picAbsPath);
				// Stores the path relative to resources in portable form (forward slashes), e.g.
				// resources/animation/run.png becomes "animation/run.png".
				p = p.makeRelativeTo(resourcesPath);
				String s = p.toPortableString();
				
				if (!frames.contains(s))
					frames.add(s);
			}
			 
			// Re-sorting after every import keeps numbered frames in order, even when files arrive
			// in dialog order.
			frames.sort(new NumberComparator());
			tableViewer.setInput(frames);
			L.d("import pic cast " + (System.currentTimeMillis() - starttime));
		}
		
		/**
		 * Avoids overwriting an existing file by adding -1, -2, … before the extension. If
		 * "run.png" and "run-1.png" both exist, the copy becomes "run-2.png". The name must
		 * contain a '.'; the text before the last dot is the prefix. Returns the copy's absolute
		 * path, or null on an IOException.
		 */
		private String copyPictureAndAutoNamed(String picAbsPath, String picName){
			File targetdir = new File(mAnimationDefaultDir);
			int i = 1;
			String picNamePrefix = picName.substring(0, picName.lastIndexOf('.'));
			String picNameSuffix = picName.substring(picName.lastIndexOf('.'));
			if(!targetdir.exists())
				targetdir.mkdirs();
			File copyPic = new File(mAnimationDefaultDir + File.separator + picName);
			while(copyPic.exists()){ //检查文件是否重名，若重名自动改名
				copyPic = new File(mAnimationDefaultDir + File.separator + picNamePrefix +"-"+ i +picNameSuffix);
				i ++;
			}
			try {
				FileUtils.copyFile(new File(picAbsPath), copyPic);
				return copyPic.getAbsolutePath();
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}
	}

	/**
	 * Three buttons share one row of a 3-column grid, and the table below spans all 3 columns. The
	 * column weights are 80/10/10 for path, width and height.
	 */
	protected Control createDialogArea(Composite parent) {
		Composite composite = new Composite(parent, SWT.FILL);
		GridLayout layout = new GridLayout();
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		layout.numColumns = 3;
		layout.marginHeight = 5;
		layout.marginWidth = 10;
		composite.setLayout(layout);
		
		{
			Button btClear = new Button(composite, SWT.CENTER);
			btClear.setText("清空");
			btClear.addMouseListener(new ClearAll());
			btClear.setLayoutData(new GridData(SWT.FILL, GridData.HORIZONTAL_ALIGN_CENTER, true, true, 1, 1));
		}
		
		Button btnDelete = new Button(composite, SWT.CENTER);
		btnDelete.setText("删除");
		btnDelete.addMouseListener(new DeleteItem());
		btnDelete.setLayoutData(new GridData(SWT.FILL, GridData.HORIZONTAL_ALIGN_CENTER, true, true, 1, 1));
		// Disabled until a row is selected; the selection listener below keeps it in sync.
		btnDelete.setEnabled(false);
				
		Button btImport = new Button(composite, SWT.CENTER);
		btImport.setText("导入");
		btImport.setToolTipText("从文件夹中导入多张图片");
		btImport.addMouseListener(new ImportMouseClickListener());
		btImport.setLayoutData(new GridData(SWT.FILL, GridData.HORIZONTAL_ALIGN_CENTER, true, true, 1, 1));
		

		tableViewer = new TableViewer(composite, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION | SWT.VIRTUAL);
		table = tableViewer.getTable();

		GridData tableData = new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1);
		tableData.heightHint = 380;
		table.setLayoutData(tableData);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);

		TableLayout tblayout = new TableLayout(true);
		table.setLayout(tblayout);

		{
			tblayout.addColumnData(new ColumnWeightData(80, false));
			TableColumn columImg = new TableColumn(table, SWT.CENTER);
			columImg.setText("图片");
		}

		{
			tblayout.addColumnData(new ColumnWeightData(10, false));
			TableColumn columWidth = new TableColumn(table, SWT.CENTER);
			columWidth.setText("宽");
		}

		{
			tblayout.addColumnData(new ColumnWeightData(10, false));
			TableColumn columHeight = new TableColumn(table, SWT.CENTER);
			columHeight.setText("高");
		}

		tableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				btnDelete.setEnabled(table.getSelectionCount() > 0);
			}
		});
		tableViewer.setContentProvider(new TableContentProvider());
		tableViewer.setLabelProvider(new TableLabelProvider());

		// Sorts frames that came from the property value too, not only imported ones.
		frames.sort(new NumberComparator());
		
		tableViewer.setInput(frames);
		
		Util.centerOfScreen(getShell());
		return composite;
	}

	/**
	 * Returning null stops the default OK/Cancel buttons from being created. initializeBounds then
	 * adds a single button through super.createButton.
	 */
	protected Button createButton(Composite parent, int id, String label, boolean defaultButton) {
		return null;
	}

	@Override
	protected void initializeBounds() {
		Composite compo = (Composite) getButtonBar();
		// The only button uses OK_ID, so pressing it runs okPressed and closes the dialog with the
		// OK return code.
		super.createButton(compo, IDialogConstants.OK_ID, "保存", false);
		super.initializeBounds();
	}

	protected Point getInitialSize() {
		return new Point(DIALOG_WIDTH, DIALOG_HEIGHT);
	}

	protected Button getButton(int id) {
		return super.getButton(id);
	}

	@Override
	protected void okPressed() {
		// TODO save content
		doSave();
		super.okPressed();
	}

	private void doSave() {
	}

	/**
	 * Returns a fresh array of the edited list, meant to be read after the dialog closes with OK.
	 */
	public String[] getFrames() {
		return frames.toArray(new String[frames.size()]);
	}

	private int DIALOG_WIDTH = 907;
	private int DIALOG_HEIGHT = 600;

}
