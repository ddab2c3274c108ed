/*
 * Shows project image resources in a single-selection SWT tree and narrows the file entries by a
 * keyword. The constructor fills a three-column grid cell, installs one object as both content and
 * label provider, adds the name filter, then loads the input from a fresh ProjectImages;
 * setFilterKeyWord later re-runs that filter and expands the tree.
 */
package com.evravex.ide.lite.ui.model;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public class ImageTree {
	private TreeViewer treeViewer;
	private String keyWord;
	
	public ImageTree(Composite parent){
		treeViewer = new TreeViewer(parent,SWT.SINGLE|SWT.H_SCROLL|SWT.V_SCROLL);
		GridData data = new GridData(SWT.FILL,SWT.FILL,true,true,3,1);
		treeViewer.getTree().setLayoutData(data);
		
		// Providers go in before setInput below, since a JFace viewer needs its content provider
		// when input is set.
		setupContentAndLabelProvider();

		setupFilter();
        setupListeners();

		ProjectImages images = new ProjectImages();
		treeViewer.setInput(images.getResources());
	}
	
	public void refreshInput(){
		ProjectImages images = new ProjectImages();
		treeViewer.setInput(images.getResources());
	}
	
	private void setupListeners() {
		
	}

	private void setupFilter() {
		treeViewer.addFilter(new ViewerFilter(){
		
			@Override
			public boolean select(Viewer viewer, Object parentElement, Object element) {			
				if(element instanceof FileImageSource){
					FileImageSource source = (FileImageSource)element;
					// A null or empty keyword, which is the start state, keeps every file.
					if(StringUtils.isEmpty(keyWord)){
						return true;
					}
					else if(source.isFolder()){
						return true;
					}
					else{
						// The match is a case-sensitive substring test on the name.
						if(source.getName().contains(keyWord)){
							return true;
						}
						else{
							return false;
						}
					}
				}else{
					return true;
				}				
			}
			
		});
	}
	
	private void setupContentAndLabelProvider() {
        ImageTreeContentAndLabelProvider provider = new ImageTreeContentAndLabelProvider();
        treeViewer.setContentProvider(provider);
        treeViewer.setLabelProvider(provider);
    }
	
	public TreeViewer getTreeViewer(){
		return treeViewer;
	}
	
	public void setFilterKeyWord(String key){
		keyWord = key;
		treeViewer.refresh();
		treeViewer.expandAll();
	}
}
