/*
 * Edit part for the ring progress indicator. Its image comes from loading an SVG template from the
 * bundle, writing the model's size, colours and value into it, and rasterising the result. The
 * template is reparsed and rendered on creation and again on every property change, whatever the
 * property.
 */
package com.evravex.ide.lite.ui.parts;

import com.evravex.ide.lite.core.DomUtilities;
import com.evravex.ide.lite.core.SVGUtilities;
import com.evravex.ide.lite.ui.Converter;
import com.evravex.ide.lite.ui.Util;
import com.evravex.ide.lite.ui.figure.ProgressIndicatorFigure;
import com.evravex.ide.lite.ui.model.ProgressIndicator;

import java.beans.PropertyChangeEvent;

import org.eclipse.draw2d.IFigure;
import org.eclipse.swt.graphics.Image;
import org.w3c.dom.Document;

/**
 * 环形进度条
 *
 */
public class ProgressIndicatorEditPart extends ModelEditPart {
	
	@Override
	protected IFigure createFigure() {
		ProgressIndicatorFigure figure = (ProgressIndicatorFigure)super.createFigure();
		render((ProgressIndicator)getModel(), figure);
		return figure;
	}
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		ProgressIndicator model  = (ProgressIndicator) getModel();
		ProgressIndicatorFigure figure=(ProgressIndicatorFigure)getFigure();
		render(model, figure);
		figure.repaint();
		super.propertyChange(evt);
	}
	
	public void renderTo(ProgressIndicator model,Document doc){ 
		// The width and height attributes follow the model's bounds, so the SVG renders at the
		// widget's size.
		doc.getDocumentElement().getAttributeNode("width").setValue(model.getBounds().getWidth()+"");
		doc.getDocumentElement().getAttributeNode("height").setValue(model.getBounds().getHeight()+"");
		
		doc.getElementsByTagName("rect").item(0).getAttributes().getNamedItem("fill").setNodeValue(Converter.getHexColorValue(Converter.Int2RGB(model.getBackgroundColor())));
		// The value text takes the colour of the progress arc, so it stands out from the background.
		doc.getElementsByTagName("text").item(0).getAttributes().getNamedItem("fill").setNodeValue(doc.getElementsByTagName("circle").item(1).getAttributes().getNamedItem("stroke").getNodeValue());
		doc.getElementsByTagName("text").item(0).setTextContent(model.getValue()+"");
		// Dividing by 1f keeps the ratio fractional, e.g. value 50 in 0..200 gives 0.25.
		double percent = (model.getValue()-model.getMinValue())/1f/(model.getMaxValue()-model.getMinValue());
		// The arc's dash offset shrinks linearly with progress: the full constant at the minimum
		// value, zero at the maximum, and 0.75 of it for a ratio of 0.25.
		doc.getElementsByTagName("circle").item(1).getAttributes().getNamedItem("stroke-dashoffset").setNodeValue((1947.7874452256717*(1-percent))+"");
	}
	private void render(ProgressIndicator model, ProgressIndicatorFigure figure) {
		try {
			//先读取样式，然后填充数据
			Document doc = DomUtilities.parse(Util.getBundleEntry("bundle/progressindicator/style1.xml").toString());
			renderTo(model, doc);
			//重新设置内容
			Image img = SVGUtilities.createImage(doc);
			figure.setContent(img);
		} catch (Exception e) { e.printStackTrace(); }
	}
}
