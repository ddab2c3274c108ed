/*
 * Base edit part for windows. It paints the figure's background from the model, either a project
 * image or a solid color. This happens when the figure is built and again whenever a background
 * event arrives. Children are placed by an XY layout policy. Snap feedback is added only while the
 * preference is on at the time the policies are created. The model's child list supplies the child
 * edit parts.
 */
package com.evravex.ide.lite.ui.parts;

import com.evravex.ide.lite.ui.Converter;
import com.evravex.ide.lite.ui.figure.WindowFigure;
import com.evravex.ide.lite.ui.model.Model;
import com.evravex.ide.lite.ui.model.Window;
import com.evravex.ide.lite.ui.model.propertysource.GraphicsPropertySource;
import com.evravex.ide.lite.ui.policy.CustomXYLayoutEditPolicy;
import com.evravex.ide.lite.ui.policy.CutomSnapFeedbackPolicy;
import com.evravex.ide.lite.ui.preferences.EvraVexPreference;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.swt.graphics.Image;

public class WindowEditPart extends ModelEditPart {

	@Override
	protected IFigure createFigure() {
		WindowFigure figure = (WindowFigure) super.createFigure();
		Window window = (Window) getModel();
		setBackground(figure, window.getBackground());
		return figure;
	}

	@Override
	protected void createEditPolicies() {
		super.createEditPolicies();
		// Subclasses remove or replace the policy under this key to change how children are laid
		// out.
		installEditPolicy("LayoutEditPolicy", new CustomXYLayoutEditPolicy());
		if (EvraVexPreference.isSnapFeedbackEnable()) {
			installEditPolicy("Snap Feedback", new CutomSnapFeedbackPolicy());
		}
	}

	protected List getModelChildren() {
		return ((Model) getModel()).getChildren();
	}

	@Override
	protected boolean isSupportDirectEdit() {
		return false;
	}

	@Override
	public void setSelected(int value) {
		if (!super.isSelectable())
			return;
		super.setSelected(value);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		WindowFigure figure = (WindowFigure) getFigure();
		if ("background".equals(evt.getPropertyName())) {
			// The new value must be a GraphicsPropertySource; null would fail inside
			// setBackground.
			setBackground(figure, (GraphicsPropertySource) evt.getNewValue());
			figure.repaint();
		}
		super.propertyChange(evt);
	}

	private void setBackground(WindowFigure figure, GraphicsPropertySource bg) {
		// In image mode the color is cleared. If loading the image from the project path throws
		// anything, the figure is left with neither image nor color.
		if (bg.isUseImage()) {
			figure.setBackgroundColor(null);
			Image img;
			try {
				// SWT's Image constructor with a null device loads the file on the current
				// display.
				img = new Image(null, Converter.getImageFullPath(getProject(),
						bg.getImage()));
				figure.setBackgroundImage(img);
			} catch (Exception e) {
				figure.setBackgroundImage(null);
			}
		} else {
			// Color mode drops any earlier image so only the color shows.
			figure.setBackgroundColor(Converter.Int2Color(bg.getColor()));
			figure.setBackgroundImage(null);
		}
	}
}
