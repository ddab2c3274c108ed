/*
 * Drives a JFace tree viewer over FileImageSource nodes. The content methods fetch children from
 * disk each time they are asked. The label methods show the file name with a shared folder or file
 * icon.
 */
package com.evravex.ide.lite.ui.model;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * Content and labels of the image tree in one object. The input is the resources folder
 * (ProjectImages.getResources); its children are the top level.
 */
public class ImageTreeContentAndLabelProvider extends LabelProvider implements ITreeContentProvider {

	@Override
	public Object[] getElements(Object inputElement) {
		// The input node itself is not shown; the tree starts at its children.
		return getChildren(inputElement);
	}

	@Override
	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof FileImageSource) {
			return ((FileImageSource) parentElement).getChildren();
		}
		// Anything that is not a FileImageSource, such as a null input, has no children.
		return new Object[0];
	}

	@Override
	public Object getParent(Object element) {
		// Always null, because nodes keep no link to their parent.
		return null;
	}

	@Override
	public boolean hasChildren(Object element) {
		// Only folders get an expander, and an empty folder keeps one until it is opened.
		return element instanceof FileImageSource && ((FileImageSource) element).isFolder();
	}

	@Override
	public String getText(Object element) {
		// The cast is unchecked, so every element must be a FileImageSource.
		return ((FileImageSource) element).getName();
	}

	@Override
	public Image getImage(Object element) {
		// 工作台共享图标，不需要释放
		String key = ((FileImageSource) element).isFolder() ? ISharedImages.IMG_OBJ_FOLDER : ISharedImages.IMG_OBJ_FILE;
		return PlatformUI.getWorkbench().getSharedImages().getImage(key);
	}
}
