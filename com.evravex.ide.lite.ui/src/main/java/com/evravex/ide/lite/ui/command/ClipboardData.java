/*
 * Holds the copied models together with the editor input they came from; CopyElementCommand places
 * it on the GEF clipboard.
 */
package com.evravex.ide.lite.ui.command;

import com.evravex.ide.lite.ui.model.Model;

import java.util.List;

import org.eclipse.ui.IEditorInput;

public class ClipboardData {

	private List<Model> list;
	private IEditorInput input;

	public ClipboardData(List<Model> list, IEditorInput input) {
		this.list = list;
		this.input = input;
	}

	public List<Model> getModels() {
		return list;
	}

	public IEditorInput getEditorInput() {
		return input;
	}

}
