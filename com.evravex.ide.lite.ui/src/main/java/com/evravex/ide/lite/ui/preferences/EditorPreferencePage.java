/*
 * Field-editor preference page for the graphical editor: the focus border colour, plus an on/off
 * switch and a colour for snap alignment lines and for auxiliary coordinate lines, all kept in the
 * plugin's preference store. The constructor attaches a listener to that store, and dispose
 * detaches it. A change to any of these five keys opens a dialog telling the user to restart,
 * because some readers, such as the handle colours, take their value only once.
 */
package com.evravex.ide.lite.ui.preferences;

import com.evravex.ide.lite.ui.LiteUIPlugin;
import com.evravex.ide.lite.ui.Messages;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.ColorFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class EditorPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {
	/**
	 * 构造
	 */
	public EditorPreferencePage() {
		//noinspection MagicConstant
		super(FieldEditorPreferencePage.GRID);
		// The store is set in the constructor, not in init, so the listener on the next line can
		// attach to it straight away.
		setPreferenceStore(LiteUIPlugin.getDefault().getPreferenceStore());

		// Field initializers run before the rest of the constructor body, so
		// propertyChangeListener is already assigned at this point.
		getPreferenceStore().addPropertyChangeListener(propertyChangeListener);

	}

	/**
	 * Nothing to do here because the constructor has already set the store.
	 */
	@Override
	public void init(IWorkbench workbench) {
	}

	@Override
	protected void createFieldEditors() {

		addField(new ColorFieldEditor(EvraVexPreference.ATTR_EDITPART_FOCUS_BORDER_COLOR, Messages.EditorPreferencePage_FocusControlBorderColor, getFieldEditorParent()));

		{
			Group groupSnap = new Group(getFieldEditorParent(), SWT.NULL);
			// The groups span two columns so each one fills the width of the GRID layout on the
			// page.
			groupSnap.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 2, 1));
			groupSnap.setText(Messages.EditorPreferencePage_Snap);
			groupSnap.setFont(getFieldEditorParent().getFont());

			addField(new BooleanFieldEditor(EvraVexPreference.ATTR_SNAP_ALIGNMENT_FEEDBACK, Messages.EditorPreferencePage_SnapEnable, groupSnap));
			addField(new ColorFieldEditor(EvraVexPreference.ATTR_SNAP_ALIGNMENT_FEEDBACK_COLOR, Messages.EditorPreferencePage_SnapLineColor, groupSnap));

			((GridLayout) groupSnap.getLayout()).marginLeft = 6;
			((GridLayout) groupSnap.getLayout()).marginHeight = 6;
		}

		{
			Group groupAuxiliayLine = new Group(getFieldEditorParent(), SWT.NULL);
			groupAuxiliayLine.setFont(getFieldEditorParent().getFont());
			groupAuxiliayLine.setText(Messages.EditorPreferencePage_AuxiliaryLine);
			groupAuxiliayLine.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 2, 1));

			addField(new BooleanFieldEditor(EvraVexPreference.ATTR_AUXILIARY_COORDINATE_FEEDBACK, Messages.EditorPreferencePage_AuxiliaryLineEnable, groupAuxiliayLine));
			addField(new ColorFieldEditor(EvraVexPreference.ATTR_AUXILIARY_COORDINATE_FEEDBACK_COLOR, Messages.EditorPreferencePage_AuxiliaryLineColor, groupAuxiliayLine));

			((GridLayout) groupAuxiliayLine.getLayout()).marginLeft = 6;
			((GridLayout) groupAuxiliayLine.getLayout()).marginHeight = 6;
		}

	}

	private IPropertyChangeListener propertyChangeListener = new IPropertyChangeListener() {
		@Override
		public void propertyChange(PropertyChangeEvent event) {
			// Only the five editor keys shown on this page trigger the dialog; changes to any
			// other key in the shared store are ignored.
			switch (event.getProperty()) {
				case EvraVexPreference.ATTR_EDITPART_FOCUS_BORDER_COLOR:
				case EvraVexPreference.ATTR_SNAP_ALIGNMENT_FEEDBACK:
				case EvraVexPreference.ATTR_SNAP_ALIGNMENT_FEEDBACK_COLOR:
				case EvraVexPreference.ATTR_AUXILIARY_COORDINATE_FEEDBACK:
				case EvraVexPreference.ATTR_AUXILIARY_COORDINATE_FEEDBACK_COLOR:
					MessageDialog.openInformation(getShell(), "EvraVex", Messages.EditorPreferencePage_RestartToEffect);
					break;
			}
		}
	};

	@Override
	public void dispose() {

		// Removed before super.dispose so that no store change can reach this page after its shell
		// is gone.
		getPreferenceStore().removePropertyChangeListener(propertyChangeListener);
		super.dispose();
	}

}
