/*
 * Maps each model object to a new edit part and binds the model to it. The runtime type is tested
 * in a fixed order, and the first match wins. Because instanceof also matches subtypes, order
 * decides the result wherever one model type extends another. This is why StaticLabel is tested
 * before Label and several window kinds before Window. Any element that matches nothing, null
 * included, ends in a RuntimeException naming its class.
 */
package com.evravex.ide.lite.ui.parts;

import com.evravex.ide.lite.ui.model.Animation;
import com.evravex.ide.lite.ui.model.ArtText;
import com.evravex.ide.lite.ui.model.Button;
import com.evravex.ide.lite.ui.model.CameraView;
import com.evravex.ide.lite.ui.model.Checkbox;
import com.evravex.ide.lite.ui.model.Diagram;
import com.evravex.ide.lite.ui.model.DiagramWave;
import com.evravex.ide.lite.ui.model.DigitalClock;
import com.evravex.ide.lite.ui.model.EditText;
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
import com.evravex.ide.lite.ui.model.RadioButton;
import com.evravex.ide.lite.ui.model.RadioGroup;
import com.evravex.ide.lite.ui.model.Root;
import com.evravex.ide.lite.ui.model.Screen;
import com.evravex.ide.lite.ui.model.ScreenBorder;
import com.evravex.ide.lite.ui.model.SlideWindow;
import com.evravex.ide.lite.ui.model.SlideWindowIcon;
import com.evravex.ide.lite.ui.model.StaticLabel;
import com.evravex.ide.lite.ui.model.VideoView;
import com.evravex.ide.lite.ui.model.Window;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

/**
 * The Class ZKModelEditPartFactory. this is a factory design patten, for create different parttype by the objectModel
 */
public class ZKModelEditPartFactory implements EditPartFactory {

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.gef.EditPartFactory#createEditPart(org.eclipse.gef.EditPart, java.lang.Object)
	 */
	@Override
	public EditPart createEditPart(EditPart context, Object modelElement) {
		// 注意：每次都得创建一个新的EditPart
		EditPart part = getPartForElement(modelElement);
		// The part gets its model before it is returned. The context part plays no role in picking
		// the type.
		part.setModel(modelElement);
		return part;
	}

	/**
	 * getPartForElement: here we match the model type with EditPart type.
	 *
	 * @param modelElement the model element
	 * @return the part for element
	 */
	private EditPart getPartForElement(Object modelElement) {
		// The six checks above the DigitalClock test run for every element, so they still apply to
		// a DigitalClock.
		if (modelElement instanceof Image) {
			return new ImageEditPart();
		}

		if (modelElement instanceof Pointer) {
			return new ZKPointerEditPart();
		}

		if (modelElement instanceof ProgressBar) {
			return new ZKSeekBarEditPart();
		}

		if (modelElement instanceof QRCode) {
			return new ZKQRCodeEditPart();
		}

		if (modelElement instanceof ListViewItem) {
			return new ListViewItemEditPart();
		}

		if (modelElement instanceof SlideWindowIcon) {
			return new SlideWindowIconEditPart();
		}

		// DigitalClock has no edit part and falls through to the exception below
		if (!(modelElement instanceof DigitalClock)) {
			// Checkbox and RadioButton are tested ahead of Button. If Button came first, any
			// Button subtype among them would get a plain ButtonEditPart.
			if (modelElement instanceof Checkbox) {
				return new CheckboxEditPart();
			}

			if (modelElement instanceof RadioButton) {
				return new RadioButtonEditPart();
			}

			if (modelElement instanceof Button) {
				return new ButtonEditPart();
			}

			if (modelElement instanceof Increment) {
				return new IncrementEditPart();
			}

			if (modelElement instanceof EditText) {
				return new EditTextEditPart();
			}

			if (modelElement instanceof Animation) {
				return new AnimationEditPart();
			}

			if (modelElement instanceof ArtText) {
				return new ArtTextEditPart();
			}
			if (modelElement instanceof NumText) {
				return new NumTextEditPart();
			}

			// StaticLabel comes before Label for the same ordering reason.
			if (modelElement instanceof StaticLabel) {
				return new StaticLabelEditPart();
			}

			if (modelElement instanceof Label) {
				return new LabelEditPart();
			}
			if (modelElement instanceof ListView) {
				return new ZKListViewEditPart();
			}
			if (modelElement instanceof RadioGroup) {
				return new RadioGroupEditPart();
			}
			if (modelElement instanceof Diagram) {
				return new DiagramEditPart();
			}
			if (modelElement instanceof DiagramWave) {
				return new DiagramWaveEditPart();
			}
			if (modelElement instanceof Screen){
				return new ZKScreenEditPart();
			}
			if (modelElement instanceof ScreenBorder){
				return new ScreenBorderEditPart();
			}
			if(modelElement instanceof Root){
				return new RootDiagramEditPart();
			}
			if(modelElement instanceof SlideWindow){
				return new SlideWindowEditPart();
			}
			if (modelElement instanceof VideoView){
				return new VideoViewEdiaPart();
			}
			if(modelElement instanceof CameraView){
				return new CameraViewEdiaPart();
			}
			// Screen, ScreenBorder, Root, SlideWindow, VideoView and CameraView are all tested
			// above Window. Any new window kind must be added above this check to get its own
			// part.
			if (modelElement instanceof Window) {
				return new WindowEditPart();
			}
			if (modelElement instanceof ProgressIndicator) {
				return new ProgressIndicatorEditPart();
			}
			if (modelElement instanceof Painter) {
				return new PainterEditPart();
			}
		}
		// A null element fails every instanceof test and reaches this throw, and the message then
		// says null instead of a class name.
		throw new RuntimeException("没有添加工厂类 啊 Can't create part for model element: "
				+ ((modelElement != null) ? modelElement.getClass().getName() : "null"));
	}

}
