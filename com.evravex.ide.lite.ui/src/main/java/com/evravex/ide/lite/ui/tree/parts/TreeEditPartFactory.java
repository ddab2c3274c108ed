/*
 * Maps each model element to the edit part class that shows it in the outline tree and binds the
 * element to the new part. Leaf widgets get ZButtonTreeEditPart, which lists no children. Windows,
 * diagrams, slide windows and radio groups get ZKWindowTreeEditPart, which lists the model's
 * children. List views and their items get their own parts. An unknown element type stops creation
 * with an exception.
 */
package com.evravex.ide.lite.ui.tree.parts;

import com.evravex.ide.lite.ui.model.Animation;
import com.evravex.ide.lite.ui.model.ArtText;
import com.evravex.ide.lite.ui.model.Button;
import com.evravex.ide.lite.ui.model.CameraView;
import com.evravex.ide.lite.ui.model.Checkbox;
import com.evravex.ide.lite.ui.model.CircleBar;
import com.evravex.ide.lite.ui.model.Diagram;
import com.evravex.ide.lite.ui.model.DiagramWave;
import com.evravex.ide.lite.ui.model.DigitalClock;
import com.evravex.ide.lite.ui.model.Image;
import com.evravex.ide.lite.ui.model.Increment;
import com.evravex.ide.lite.ui.model.Label;
import com.evravex.ide.lite.ui.model.ListView;
import com.evravex.ide.lite.ui.model.ListViewItem;
import com.evravex.ide.lite.ui.model.NumText;
import com.evravex.ide.lite.ui.model.Painter;
import com.evravex.ide.lite.ui.model.Pointer;
import com.evravex.ide.lite.ui.model.ProgressBar;
import com.evravex.ide.lite.ui.model.ProgressIndicator;
import com.evravex.ide.lite.ui.model.QRCode;
import com.evravex.ide.lite.ui.model.RadioGroup;
import com.evravex.ide.lite.ui.model.SlideWindow;
import com.evravex.ide.lite.ui.model.StaticLabel;
import com.evravex.ide.lite.ui.model.VideoView;
import com.evravex.ide.lite.ui.model.Window;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

public class TreeEditPartFactory implements EditPartFactory {
	/**
	 * GEF calls this for the root contents and again for each model child that a parent part
	 * returns.
	 */
	@Override
	public EditPart createEditPart(EditPart context, Object modelElement) {
		EditPart part = getPartForElement(modelElement);
		if (part != null) {
			// Binding the model here lets the part register itself as a property listener on it
			// when it is activated.
			part.setModel(modelElement);
		}
		return part;
	}
	
	/**
	 * Checks run top to bottom and the first matching instanceof wins, so if one model class
	 * extends another, the earlier check decides which part is used.
	 */
	private EditPart getPartForElement(Object modelElement) {
		if (modelElement instanceof Image)
			return new ZButtonTreeEditPart();
		if (modelElement instanceof Checkbox)
			return new ZButtonTreeEditPart();
		if (modelElement instanceof CircleBar)
			return new ZButtonTreeEditPart();
		if (modelElement instanceof Pointer)
			return new ZButtonTreeEditPart();
		if (modelElement instanceof QRCode)
			return new ZButtonTreeEditPart();
		if (modelElement instanceof ProgressBar)
			return new ZButtonTreeEditPart();
		// List view items get a part that lacks the component-role policy that other parts
		// install.
		if (modelElement instanceof ListViewItem)
			return new ListViewItemTreeEditPart();
		if (modelElement instanceof StaticLabel)
			return new ZButtonTreeEditPart();
		if (modelElement instanceof DigitalClock)
			return new ZButtonTreeEditPart();
		
		if (modelElement instanceof Button)
			return new ZButtonTreeEditPart();
		if (modelElement instanceof Increment)
			return new ZButtonTreeEditPart();
		if (modelElement instanceof VideoView)
			return new ZButtonTreeEditPart();
		if (modelElement instanceof CameraView)
			return new ZButtonTreeEditPart();
		// Diagram, Window, SlideWindow and RadioGroup are the types here that get the generic
		// container part, so their children appear in the tree.
		if (modelElement instanceof Diagram)
			return new ZKWindowTreeEditPart();
		if (modelElement instanceof DiagramWave)
			return new ZButtonTreeEditPart();
		if (modelElement instanceof Window)
			return new ZKWindowTreeEditPart();
		// A list view gets a part that exposes only its first child.
		if (modelElement instanceof ListView) {
			return new ListViewTreeEditPart();
		}
		if (modelElement instanceof SlideWindow)
			return new ZKWindowTreeEditPart();
		if (modelElement instanceof Painter)
			return new ZButtonTreeEditPart();
		if (modelElement instanceof RadioGroup)
			return new ZKWindowTreeEditPart();
		if (modelElement instanceof Animation)
			return new ZButtonTreeEditPart();
		if (modelElement instanceof ArtText)
			return new ZButtonTreeEditPart();
		if (modelElement instanceof NumText)
			return new ZButtonTreeEditPart();
		if (modelElement instanceof ProgressIndicator)
			return new ZButtonTreeEditPart();
		if (modelElement instanceof Label)
			return new ZButtonTreeEditPart();

		// Any element without a matching check, null included, fails here; the message carries the
		// class name or the text "null".
		throw new RuntimeException("没有添加工厂类 啊 Can't create part for model element: " //$NON-NLS-1$
				+ ((modelElement != null) ? modelElement.getClass().getName()
						: "null")); //$NON-NLS-1$
	}
}
