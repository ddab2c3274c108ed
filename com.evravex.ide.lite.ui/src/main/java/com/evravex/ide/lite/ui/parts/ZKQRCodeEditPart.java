/*
 * Shows a QR code for a QRCode model by generating an image file from its content at the model's
 * width and height. That image is set on the figure scaled to a square, once at creation and again
 * on each qrcode_pic event.
 */
package com.evravex.ide.lite.ui.parts;

import com.evravex.ide.lite.ui.L;
import com.evravex.ide.lite.ui.figure.WidgetFigure;
import com.evravex.ide.lite.ui.model.QRCode;
import com.evravex.ide.lite.ui.model.bean.Size;
import com.evravex.ide.lite.ui.qrcode.QRCodeHelper;

import java.beans.PropertyChangeEvent;

import org.eclipse.draw2d.IFigure;

public class ZKQRCodeEditPart extends ModelEditPart {

	

	

	@Override
	protected IFigure createFigure() {
		WidgetFigure f = (WidgetFigure) super.createFigure();
		setQRCode(f);
		return f;
	}

	@Override
	protected boolean isSupportDirectEdit() {
		return false;
	}

	private void setQRCode(WidgetFigure f){
		QRCode model = (QRCode) getModel();
		String locate = null;
		try {
			// If generating the file throws, the trace is printed and the figure keeps its
			// previous image.
			locate = QRCodeHelper.getQRFile(model.getContent(), model.getBounds().getWidth(), model.getBounds().getHeight(),null).getAbsolutePath();
		} catch (Exception e) {
			
			e.printStackTrace();
			return;
			
		}
		// The image is scaled to the shorter side, so 120x80 bounds give an 80x80 square.
		int s = Math.min(model.getBounds().getWidth(),model.getBounds().getHeight());
		f.setFgImageScale(new Size(s,s));
		f.setFgImage(locate);
		f.repaint();
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if ("qrcode_pic".equals(evt.getPropertyName())) {
			WidgetFigure modelfigure = (WidgetFigure) getFigure();
			L.d("propertyChange name== PROP_QRCODE_PIC ");
			setQRCode(modelfigure);
	
			return;
		}else if("prop_change_constraint".equals(evt.getPropertyName())) {
			WidgetFigure modelfigure = (WidgetFigure) getFigure();
			QRCode model = (QRCode) getModel();
			
			model.setContent(model.getContent());
			modelfigure.repaint();
			
			
		}
		super.propertyChange(evt);
	}

	
}
