/*
 * Builds the GEF palette for the UI editor. The palette root holds a group with the selection and
 * marquee tools, followed by a pinned-open drawer of widget creation entries. Every entry comes
 * from create(), which pairs a widget model class with a SimpleFactory, so each drop of that entry
 * onto the canvas yields a new instance of the class. The drawer builders and create() read the
 * two fields that getPaletteRoot sets at its start. Until that call, both fields are null.
 */
package com.evravex.ide.lite.ui.editor;

import com.evravex.ide.lite.ui.Language;
import com.evravex.ide.lite.ui.Messages;
import com.evravex.ide.lite.ui.model.Animation;
import com.evravex.ide.lite.ui.model.ArtText;
import com.evravex.ide.lite.ui.model.Button;
import com.evravex.ide.lite.ui.model.Diagram;
import com.evravex.ide.lite.ui.model.DiagramWave;
import com.evravex.ide.lite.ui.model.Image;
import com.evravex.ide.lite.ui.model.Increment;
import com.evravex.ide.lite.ui.model.Label;
import com.evravex.ide.lite.ui.model.ListView;
import com.evravex.ide.lite.ui.model.ListViewSubItem;
import com.evravex.ide.lite.ui.model.NumText;
import com.evravex.ide.lite.ui.model.ProgressBar;
import com.evravex.ide.lite.ui.model.QRCode;
import com.evravex.ide.lite.ui.model.RadioButton;
import com.evravex.ide.lite.ui.model.RadioGroup;
import com.evravex.ide.lite.ui.model.SlideWindow;
import com.evravex.ide.lite.ui.model.SlideWindowIcon;
import com.evravex.ide.lite.ui.model.StaticLabel;

import org.eclipse.core.resources.IProject;
import org.eclipse.gef.palette.CombinedTemplateCreationEntry;
import org.eclipse.gef.palette.MarqueeToolEntry;
import org.eclipse.gef.palette.PaletteDrawer;
import org.eclipse.gef.palette.PaletteEntry;
import org.eclipse.gef.palette.PaletteGroup;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.SelectionToolEntry;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.gef.requests.SimpleFactory;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.part.EditorPart;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Holds no state besides the two fields below. Each getPaletteRoot call overwrites them, so one
 * instance can build palettes for successive editors.
 */
public class UIEditorPalette {
	/**
	 * This is the bundle id searched for every palette icon. create() reads it once per entry.
	 */
	private String pluginId;
	/**
	 * This folder icon is shared by every drawer built after getPaletteRoot assigns it.
	 */
	private ImageDescriptor drawerImageDescriptor;

	/**
	 * pluginId and the drawer icon are stored first because the drawer builders and create() read
	 * these fields. The editor input must be an IFileEditorInput or the cast throws.
	 */
	public PaletteRoot getPaletteRoot(EditorPart editor, String pluginId) {
		// The same descriptor is handed to each drawer built during this call rather than looked
		// up again per drawer.
		drawerImageDescriptor = AbstractUIPlugin.imageDescriptorFromPlugin(pluginId,
				"icons/view16/folder_dark.png");
		this.pluginId = pluginId;
		PaletteRoot root = new PaletteRoot();
		PaletteGroup groupDefault = new PaletteGroup(Messages.Palette_widget);
		ToolEntry tool = new SelectionToolEntry();
		groupDefault.add(tool);
		// With the selection tool as the default entry, the palette falls back to it when another
		// tool unloads.
		root.setDefaultEntry(tool);
		// The marquee tool selects figures by dragging a rectangle around them. It sits after the
		// selection tool because entries display in the order added.
		groupDefault.add(new MarqueeToolEntry());
		// The group is added before the drawer, so the tools show above the creation entries.
		root.add(groupDefault);

		root.add(generalDrawer(((IFileEditorInput) editor.getEditorInput()).getFile().getProject()));
		return root;
	}

	protected PaletteDrawer generalDrawer(IProject project) {
		PaletteDrawer drawer = new PaletteDrawer(Messages.Palette_generalGroup, drawerImageDescriptor);
		// A pinned-open drawer starts expanded and does not collapse automatically when another
		// drawer is opened.
		drawer.setInitialState(PaletteDrawer.INITIAL_STATE_PINNED_OPEN);
		// Each call passes a label, a tooltip description, the model class to instantiate, and the
		// 16- and 24-pixel icon file names. The entries appear top to bottom in this order.
		drawer.add(create(Messages.UIEditorPalette_StaticLabel,
				Messages.UIEditorPalette_StaticLabelDescription, StaticLabel.class,
				"static_label_16.png", "static_label_24.png"));
		drawer.add(create(Messages.UIEditorPalette_Label,
				Messages.UIEditorPalette_LabelDescription, Label.class,
				"label_16.png", "label_24.png"));
		// These labels are literal strings, not Messages keys. create() runs every label through
		// Language.translate.
		drawer.add(create("艺术字", "", ArtText.class, "arttext_16.png", "arttext_24.png"));
		drawer.add(create("数值", "", NumText.class, "numtext_16.png", "numtext_24.png"));
		drawer.add(create(Messages.Palette_button,
				Messages.Palette_buttonDescription, Button.class,
				"button_16.png", "button_24.png"));
		drawer.add(create("调节器",
				Messages.Palette_buttonDescription, Increment.class,
				"increment_16.png", "increment_24.png"));
		drawer.add(create(Messages.Palette_slider,
				Messages.Palette_sliderDescription, ProgressBar.class,
				"slider_16.png", "slider_24.png"));
		drawer.add(create(Messages.UIEditorPalette_Image,
				Messages.UIEditorPalette_ImageDescription, Image.class,
				"image_16.png", "image_24.png"));
		drawer.add(create(Messages.Palette_qrcode,
				Messages.Palette_qrcodeDescription, QRCode.class,
				"qrcode_16.png", "qrcode_24.png"));
		drawer.add(create(Messages.UIEditorPalette_Animation,
				Messages.UIEditorPalette_AnimationDescription, Animation.class,
				"animation_16.png", "animation_24.png"));
		return drawer;
	}

	/**
	 * The drawer builders below follow the same pattern and rely on drawerImageDescriptor being
	 * set by getPaletteRoot beforehand.
	 */
	protected PaletteDrawer listDrawer() {
		PaletteDrawer drawer = new PaletteDrawer(Messages.Palette_listGroup,
				drawerImageDescriptor);
		drawer.setInitialState(PaletteDrawer.INITIAL_STATE_PINNED_OPEN);
		// This drawer pairs the list widget with its sub-item. The sub-item entry creates
		// ListViewSubItem instances, which are separate from the ListViewItem type that the SVG
		// export skips.
		drawer.add(create(Messages.Palette_list,
				Messages.Palette_listDescription, ListView.class,
				"list_16.png", "list_24.png"));
		drawer.add(create(Messages.Palette_listsub,
				Messages.Palette_listsubDescription, ListViewSubItem.class,
				"listitem_16.png", "listitem_24.png"));
		return drawer;
	}

	protected PaletteDrawer slideWindowDrawer() {
		// The drawer title and both entries use the grid-window message keys, while the model
		// classes are SlideWindow and SlideWindowIcon.
		PaletteDrawer drawer = new PaletteDrawer(
				Messages.Palette_gridwindowGroup, drawerImageDescriptor);
		drawer.setInitialState(PaletteDrawer.INITIAL_STATE_PINNED_OPEN);
		drawer.add(create(Messages.Palette_gridwindow,
				Messages.Palette_gridwindowDescription, SlideWindow.class,
				"gridwindow_16.png", "gridwindow_24.png"));
		drawer.add(create(Messages.Palette_gridIcon,
				Messages.Palette_gridIconDescription, SlideWindowIcon.class,
				"gridwindow_icon_16.png", "gridwindow_icon_24.png"));
		return drawer;
	}

	protected PaletteDrawer diagramWaveDrawer() {
		PaletteDrawer drawer = new PaletteDrawer(Messages.Palette_diagram,
				drawerImageDescriptor);
		drawer.setInitialState(PaletteDrawer.INITIAL_STATE_PINNED_OPEN);
		drawer.add(create(Messages.Palette_diagram,
				Messages.Palette_diagramDescription, Diagram.class,
				"wave_16.png", "wave_24.png"));
		drawer.add(create(Messages.Palette_wave,
				Messages.Palette_waveDescription, DiagramWave.class,
				"wave_16.png", "wave_24.png"));
		return drawer;
	}

	protected PaletteDrawer radioGroupDrawer() {
		PaletteDrawer drawer = new PaletteDrawer(Messages.Palette_radioGroup,
				drawerImageDescriptor);
		drawer.setInitialState(PaletteDrawer.INITIAL_STATE_PINNED_OPEN);
		// The group entry comes before the button entry, so it is listed first in the drawer.
		drawer.add(create(Messages.Palette_radioGroup,
				Messages.Palette_radioGroupDescription, RadioGroup.class,
				"radiogroup_16.png", "radiogroup_24.png"));
		drawer.add(create(Messages.Palette_radioButton,
				Messages.Palette_radioButtonDescription, RadioButton.class,
				"radiobutton_16.png", "radiobutton_24.png"));
		return drawer;
	}

	/**
	 * template must be a Class because it is cast for SimpleFactory, which makes a new instance of
	 * it for each creation. Only the label is translated, not shortDesc. Icons are looked up under
	 * icons/palette/16/ and icons/palette/24/ in pluginId, so getPaletteRoot must have set
	 * pluginId first.
	 */
	protected PaletteEntry create(String label, String shortDesc,
			Object template, String iconSmall, String iconLarge) {
		// The template argument serves both as the entry's drag template and as the class handed
		// to SimpleFactory. A template that is not a Class therefore throws ClassCastException
		// here, when the entry is built, rather than when it is dropped. Icon paths are formed by
		// prefixing the size folder, so "label_16.png" is looked up as
		// "icons/palette/16/label_16.png" in the pluginId bundle.
		return new CombinedTemplateCreationEntry(Language.translate(label),shortDesc,
				template, new SimpleFactory((Class) template),
				AbstractUIPlugin.imageDescriptorFromPlugin(pluginId,
						"icons/palette/16/" + iconSmall),
				AbstractUIPlugin.imageDescriptorFromPlugin(pluginId,
						"icons/palette/24/" + iconLarge));
	}
}
