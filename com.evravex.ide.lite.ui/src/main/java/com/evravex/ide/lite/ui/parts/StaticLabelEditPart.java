/*
 * Edit part for a static text label. It builds a text figure from the model's color, text, font
 * size, style and family, then keeps that figure in step with later property events. The getters
 * read the model on every call and hold no state of their own. Font size, alignment, padding and
 * font family events are handled only here. Text color and font style changes are applied here and
 * then also passed to the inherited handler.
 */
package com.evravex.ide.lite.ui.parts;

import com.evravex.ide.lite.ui.Converter;
import com.evravex.ide.lite.ui.L;
import com.evravex.ide.lite.ui.figure.WidgetFigure;
import com.evravex.ide.lite.ui.figure.ZKTextFigure;
import com.evravex.ide.lite.ui.model.StaticLabel;
import com.evravex.ide.lite.ui.model.bean.Padding;

import java.beans.PropertyChangeEvent;

import org.eclipse.draw2d.IFigure;
import org.eclipse.swt.graphics.Color;

/**
 * The Class StaticLabelEditPart.
 */
public class StaticLabelEditPart extends ModelEditPart{
	
	/**
	 * Gets the font color.
	 *
	 * @return the font color
	 */
    public long getFontColor() {
    	// The color is kept in the model as a long and is turned into an SWT Color by
    	// Converter.Int2Color when used.
    	StaticLabel model = (StaticLabel)getModel();
    	return model.getColor();
    }
    
    /**
     * Gets the text.
     *
     * @return the text
     */
    public String getText() { 
    	StaticLabel model = (StaticLabel)getModel();
    	return model.getText(); 
    }
    
    /**
     * Gets the font size.
     *
     * @return the font size
     */
    public int getFontSize() {
    	StaticLabel model = (StaticLabel)getModel();
    	return model.getFontSize(); 
    }
    
    /**
     * Gets the font style.
     *
     * @return the font style
     */
    public int getFontStyle() {
    	StaticLabel model = (StaticLabel)getModel();
    	return model.fontStyle(); 
    }
    
    /**
     * Gets the bg color tab.
     *
     * @return the bg color tab
     */
    public Color getBgColorTab() {return Converter.Int2Color(((StaticLabel)getModel()).getBackgroundColor());}

	@Override
	protected IFigure createFigure() {
		ZKTextFigure f = (ZKTextFigure)super.createFigure();
		// The font is initialized before size, style and family are applied to it.
		f.initFont();
		StaticLabel label = (StaticLabel)getModel();
		f.setFgColor(Converter.Int2Color(getFontColor()));
		f.setText(getText(),null);
		f.setFontSize(getFontSize());
		f.setFontStyle(getFontStyle());
		f.setFontFamily(label.getFontFamily());
		// The figure always starts with alignment 0, whatever the model holds. Only a later
		// alignment event changes it.
		f.setAlignment(0);
		return  f;	 
	}

	@Override
	protected void createEditPolicies() {
		super.createEditPolicies();
	}
   
	/*
	 * (non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Each branch that returns early keeps its event away from super.propertyChange. The text
		// color and font style branches repaint and then fall through to it.
		if ("fontSize".equals(evt.getPropertyName()))
	    {
			((ZKTextFigure) getFigure()).setFontSize(((Integer)evt.getNewValue()).intValue());
			return;
	    }else if("alignment".equals(evt.getPropertyName())){
	    	((ZKTextFigure) getFigure()).setAlignment(((Integer)evt.getNewValue()).intValue());
			getFigure().repaint();
			return ;
	    	
	    }else if("padding".equals(evt.getPropertyName())){
			((ZKTextFigure) getFigure()).setTextPadding((Padding)evt.getNewValue());
			getFigure().repaint();
			return ;
	    }else if("text_color".equals(evt.getPropertyName())){
	    	// The new color arrives as a Long, so another value type here would throw
	    	// ClassCastException.
	    	WidgetFigure modelfigure = (WidgetFigure) getFigure();
	    	//sets the text color of the figure from the new value.
			modelfigure.setFgColor(Converter.Int2Color(((Long)evt.getNewValue()).longValue()));
			L.d("propertyChange name== PROP_TEXT_COLOR");
			modelfigure.repaint();
		}else if("fontStyle".equals(evt.getPropertyName())){
			ZKTextFigure modelfigure = (ZKTextFigure) getFigure();
			modelfigure.setFontStyle(((Integer)evt.getNewValue()).intValue());
			L.d("propertyChange name== PROP_FONT_STYLE");
			modelfigure.repaint();		
		}else if("fontFamily".equals(evt.getPropertyName())){
			((ZKTextFigure) getFigure()).setFontFamily((String)evt.getNewValue());
			getFigure().repaint();
			return;
		}

		super.propertyChange(evt);
	}

	
	/**
	 * Refresh visuals.
	 */
	@Override
	protected void refreshVisuals() {
		super.refreshVisuals();
	}

	/**
	 * Direct edit is supported on this label.
	 *
	 * @return true
	 */
	@Override
	protected boolean isSupportDirectEdit() {
		return true;
	}
	
	

}
