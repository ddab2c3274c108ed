/*
 * Keeps a rotating-pointer figure in step with its Pointer model. createFigure copies the picture
 * path, fixed point, rotation point, start angle and direction from the model, and propertyChange
 * pushes later changes of each of these onto the figure. A new picture also has its pixel size
 * read, and centerPointer may enlarge the model bounds and re-centre both points in the model
 * before the image is applied.
 */
package com.evravex.ide.lite.ui.parts;

import com.evravex.ide.lite.ui.Converter;
import com.evravex.ide.lite.ui.L;
import com.evravex.ide.lite.ui.Util;
import com.evravex.ide.lite.ui.figure.ZKPointerFigure;
import com.evravex.ide.lite.ui.model.Model;
import com.evravex.ide.lite.ui.model.Pointer;
import com.evravex.ide.lite.ui.model.Widget;
import com.evravex.ide.lite.ui.model.bean.Size;
import com.evravex.ide.lite.ui.model.bean.point;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;

public class ZKPointerEditPart extends ModelEditPart  {
	

	@Override
	protected IFigure createFigure() {
		Pointer model = (Pointer) getModel();

		ZKPointerFigure f = (ZKPointerFigure) super.createFigure();
		// The stored picture name is resolved against the project into a full path before the
		// figure receives it.
		f.setFgImage(Converter.getImageFullPath(getProject(),model.getPointerPic()));
		f.setFixPoint(model.getFixedPoint());
		f.setRotationPoint(model.getRotationPoint());
		f.setStartAngle(model.getStartAngle());
		f.setClockWize(model.isClockwise());
		
		
		return f;
	}


	@Override
	protected void createEditPolicies() {
		super.createEditPolicies();
	

	}

	


	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// The picture, rotation-point and fixed-point branches return without calling
		// super.propertyChange, while the start-angle and clockwise branches fall through to it.
		if ("pointerPic".equals(evt.getPropertyName())) {
			ZKPointerFigure modelfigure = (ZKPointerFigure) getFigure();
			L.d("propertyChange name== PROP_PIC_NORMAL ");
			String locate = Converter.getImageFullPath(getProject(),(String) evt.getNewValue());
			// When the image size can be read, the model is re-centred for the new picture first;
			// if it cannot, only the figure's image is replaced.
			Size s = Util.getImageSize(locate);
			if(s != null)
				centerPointer(s);
			modelfigure.setFgImage(locate);
			
			modelfigure.repaint();

			return;
		}else if ("pointer_rotation_point".equals(evt.getPropertyName())) {
			ZKPointerFigure modelfigure = (ZKPointerFigure) getFigure();
			L.d("propertyChange name== PROP_ROTATION_POINT ");
			
			modelfigure.setRotationPoint((point) evt.getNewValue());
			
			modelfigure.repaint();

			return;
		}else if ("pointer_fixed_point".equals(evt.getPropertyName())) {
			ZKPointerFigure modelfigure = (ZKPointerFigure) getFigure();
			L.d("propertyChange name== PROP_FIXED_POINT ");
			
			modelfigure.setFixPoint((point) evt.getNewValue());
			
			modelfigure.repaint();

			return;
		}else if ("pointer_start_angle".equals(evt.getPropertyName())) {
			ZKPointerFigure modelfigure = (ZKPointerFigure) getFigure();
			
			
			modelfigure.setStartAngle((Integer) evt.getNewValue());
			
			modelfigure.repaint();
		}else if ("pointer_clockwise".equals(evt.getPropertyName())) {
			((ZKPointerFigure) getFigure()).setClockWize((Boolean) evt.getNewValue());
		}

		super.propertyChange(evt);
	}

	@Override
	protected void refreshVisuals() {
		super.refreshVisuals();
		L.d(" ZKPointerEditPart refreshVisuals");
	}


	/**
	 * The model's own child list is used as this part's children.
	 */
	protected List getModelChildren() {
		return ((Model) getModel()).getChildren();
	}

	/**
	 * The model bounds grow to the picture size when the picture is wider or taller than the
	 * figure; otherwise they stay. The rotation point is then the centre of the figure bounds,
	 * read after any refresh, and the fixed point is the centre of the picture.
	 */
	private void centerPointer(Size picSize){
		if(picSize == null) return;
		if(picSize.getWidth() > getFigure().getBounds().width  ||
				picSize.getHeight() > getFigure().getBounds().height){
			((Widget) getModel()).getBounds().setWidth(picSize.getWidth());
			((Widget) getModel()).getBounds().setHeight(picSize.getHeight());
			refreshVisuals();
		}
		((Pointer) getModel()).setPointerSize(picSize);
		Rectangle bounds = getFigure().getBounds().getCopy();
		
		// Integer halves round down: with figure bounds 100x80 and a 41x30 picture nothing is
		// resized, the rotation point is (50,40) and the fixed point (20,15).
		int x = bounds.width / 2;
		int y = bounds.height / 2;
		((Pointer) getModel()).setRotationPoint(new point(x, y));
		
		x = picSize.getWidth() / 2;
		y = picSize.getHeight() / 2;
		((Pointer) getModel()).setFixedPoint(new point(x, y));
		
	}
}
