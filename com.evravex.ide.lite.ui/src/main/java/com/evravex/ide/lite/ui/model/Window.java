/*
 * Top-level window widget. It keeps its own background field, which hides the one declared in
 * Widget; getBackground and setBackground are overridden to use it, and its changes are fired
 * under the name background. toElement turns it into an SVG element placed at the origin: a rect
 * sized to the bounds, plus the background image at its natural size or a fill colour.
 */
package com.evravex.ide.lite.ui.model;

import com.evravex.ide.lite.core.DomUtilities;
import com.evravex.ide.lite.ui.Converter;
import com.evravex.ide.lite.ui.model.annotation.Property;
import com.evravex.ide.lite.ui.model.bean.Size;
import com.evravex.ide.lite.ui.model.propertysource.GraphicsPropertySource;

import org.eclipse.draw2d.geometry.Dimension;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

@Property(cname = "window_t")
public class Window extends Widget {
	public static final String	PROP_MODAL	= "modal";
	/**
	 * 背景色
	 */
	@Property(name = "背景")
	protected GraphicsPropertySource	background	= new GraphicsPropertySource();

	{
		setWidgetName("window");
		setTouchable(false);
	}

	@Deprecated
	public void setBackgroundColor(long color) {
		// Only the colour is changed; the image mode of the background is left as it was.
		background.setColor(color);
		firePropertyChange("background", null, color);

	}

	@Deprecated
	public void setBackgroundPic(String backgroundPic) {
		background.setUseImage(true);
		background.setImage(backgroundPic);
		firePropertyChange("background", null, background);
	}

	/**
	 * @return the background
	 */
	@Override
	public GraphicsPropertySource getBackground() {
		return background;
	}

	/**
	 * @param background
	 *            the background to set
	 */
	@Override
	public void setBackground(GraphicsPropertySource background) {
		this.background = background;
		this.firePropertyChange("background", null, background);
	}

	@Override
	public Size defaultSize() {
		return new Size(600, 350);
	}

	@Override
	public String defaultIcon() {
		return "/icons/palette/16/window_16.png";
	}

	@Override
	public Element toElement(Document document) {
		Element window = WidgetUtilities.toBaseElement(this, document);
		// A window is always drawn at the origin, whatever its stored bounds say.
		window.setAttribute("x", "0");
		window.setAttribute("y", "0");
		Element rectBackground = DomUtilities.appendChild(window, "rect");
		rectBackground.setAttribute("width", Integer.toString(this.getBounds().getWidth()));
		rectBackground.setAttribute("height", Integer.toString(this.getBounds().getHeight()));
		// In image mode with an empty path or an image that will not load, the rect gets no fill
		// and no image element is added.
		if (this.background.isUseImage()) {
			if (!this.background.getImage().isEmpty()) {
				Dimension dimension = WidgetUtilities.imageDemension(this.getProject(), this.background.getImage());
				if(dimension!=null){
					Element image = DomUtilities.appendChild(window, "image");
					// The href is the file URI of the image inside the project's resources folder.
					image.setAttribute("xlink:href", this.getProject().getFolder("resources").getFile(this.background.getImage()).getLocationURI().toString());
					image.setAttribute("width", Integer.toString(dimension.width));
					image.setAttribute("height", Integer.toString(dimension.height));
					image.setAttribute("x", "0");
					image.setAttribute("y", "0");
				}
			}
		}
		else {
			rectBackground.setAttribute("fill", Converter.getHexColorValue(Converter.Int2RGB(this.background.getColor())));
		}
		return window;
	}
}
