/*
 * Draws a waveform with the model's style, pen width and pen color. It installs no edit policies,
 * ignores selection and reports itself as never selectable, so it only displays.
 */
package com.evravex.ide.lite.ui.parts;

import com.evravex.ide.lite.ui.figure.DiagramWaveFigure;
import com.evravex.ide.lite.ui.model.DiagramWave;

import java.beans.PropertyChangeEvent;

import org.eclipse.draw2d.IFigure;

public class DiagramWaveEditPart extends ModelEditPart{
	
	@Override
	protected IFigure createFigure() {
		DiagramWaveFigure f = (DiagramWaveFigure)super.createFigure();
		DiagramWave model = (DiagramWave)this.getModel();
		f.setInfos(model.getStyle(), model.getPenWidth(), model.getPenColor());
		return f;
	}
	
	@Override
	protected void createEditPolicies() {
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if ("oscillogram_pen_color".equals(evt.getPropertyName())
				||"oscillogram_pen_width".equals(evt.getPropertyName())
				||"oscillogram_style".equals(evt.getPropertyName())) {
	        // A change to any one of the three properties reloads all three from the model,
	        // because setInfos takes them together.
	        DiagramWaveFigure f = (DiagramWaveFigure)this.getFigure();
			DiagramWave model = (DiagramWave)this.getModel();
			f.setInfos(model.getStyle(), model.getPenWidth(), model.getPenColor());
	        this.getFigure().repaint();
		}else {
			super.propertyChange(evt);
		}
	}

	/**
	 * Selection requests are dropped without effect.
	 */
	@Override
	public void setSelected(int value) {
	}

	@Override
	public boolean isSelectable() {
		return false;
	}
}
