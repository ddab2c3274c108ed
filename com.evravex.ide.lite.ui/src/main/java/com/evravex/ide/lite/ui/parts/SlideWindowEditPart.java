/*
 * Edit part for a slide window whose children sit in a row and column grid. The grid is laid out
 * by a flow layout policy instead of the inherited XY one. Row, column, icon size and padding
 * changes from the model are pushed to the figure, which is then revalidated and repainted. Every
 * event still goes on to the window handler, which keeps the background in step. Each child is
 * handled as a button whose foreground image is scaled to the window's icon size.
 */
package com.evravex.ide.lite.ui.parts;

import com.evravex.ide.lite.ui.figure.ButtonFigure;
import com.evravex.ide.lite.ui.figure.SlideWindowFigure;
import com.evravex.ide.lite.ui.model.SlideWindow;
import com.evravex.ide.lite.ui.model.bean.Padding2;
import com.evravex.ide.lite.ui.model.bean.Size;
import com.evravex.ide.lite.ui.policy.CustomFlowLayoutPolicy;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPart;

public class SlideWindowEditPart extends WindowEditPart {

	/**获取行值*/
	protected int getRows()
    {
      SlideWindow model = (SlideWindow)getModel();
      return model.getRows();
    }

	/**获取列值*/
    protected int getCols() {
      SlideWindow model = (SlideWindow)getModel();
      return model.getCols();
    }
	
	@Override
	protected IFigure createFigure() {
	    // The superclass has already applied the background. Only grid size and icon padding are
	    // added here, read once from the model; later changes arrive through propertyChange.
	    SlideWindowFigure f = (SlideWindowFigure)super.createFigure();
	    SlideWindow model = (SlideWindow)getModel();
	    f.setRow(getRows());
	    f.setColumn(getCols());
	    f.setForegroundPicPadding(model.getPadding().toPadding());
		return f;
	}

	@Override
	protected void createEditPolicies() {
		super.createEditPolicies();
		//修改子节点布局策略为流式
		removeEditPolicy("LayoutEditPolicy");
		removeEditPolicy("Snap Feedback");
		installEditPolicy("LayoutEditPolicy", new CustomFlowLayoutPolicy());
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		  // No branch returns early, so every event, handled here or not, also reaches the window
		  // handler. Row and column values must arrive as Integer objects; a null new value would
		  // throw on unboxing.
		  if ("row".equals(evt.getPropertyName()))
		  {
			((SlideWindowFigure) getFigure()).setRow(((Integer)evt.getNewValue()).intValue());
			getFigure().revalidate();
			getFigure().repaint();
		  }else if ("column".equals(evt.getPropertyName())){
			((SlideWindowFigure) getFigure()).setColumn(((Integer)evt.getNewValue()).intValue());
			getFigure().revalidate();
			getFigure().repaint();
		  }
		  else if("icon_size".equals(evt.getPropertyName())){
				updateIconSise((Size)evt.getNewValue());
					getFigure().revalidate();
					getFigure().repaint();
			
		  }else if("slide_window_padding".equals(evt.getPropertyName())){
			  ((SlideWindowFigure) getFigure()).setForegroundPicPadding(((Padding2)evt.getNewValue()).toPadding());
			  getFigure().revalidate();
			  getFigure().repaint();
			 
		  }else if("slide_window_text_alignment".equals(evt.getPropertyName())){
		  }else if("slide_window_text_position".equals(evt.getPropertyName())){
		  }
		  super.propertyChange(evt);
	}
	
	//apply the icon size to each new child
	@Override
	protected void addChild(EditPart child, int index){
		// The figure of each new child is scaled to the model's current icon size as soon as the
		// child is added.
		super.addChild(child, index);
		((ButtonFigure)((ButtonEditPart) child).getFigure()).setFgImageScale(((SlideWindow)getModel()).getIconSize());
		Size s = ((SlideWindow)this.getModel()).getIconSize();
		// && binds tighter than ||, so only a null or 0x0 size is replaced by the model's maximum
		// icon size. A size of 0x40 is kept as it is.
		if(s == null || s.getWidth() == 0 && s.getHeight() == 0){
			//初始化图标大小默认为 图标控件的宽高
			((SlideWindow)this.getModel()).setIconSize(((SlideWindow)this.getModel()).getIconMaxSize());
		}
	}
	
    private void updateIconSise(Size size) {
    	// A null size leaves every child image unchanged.
    	if(size == null){
    		return;
    	}
		List childrenList = this.getChildren();
		if(childrenList != null){
		    // Every child must be a ButtonEditPart with a ButtonFigure, or the casts throw
		    // ClassCastException.
		    for(Object child: childrenList){
		    	((ButtonFigure)((ButtonEditPart) child).getFigure()).setFgImageScale(size);
		    	((ButtonFigure)((ButtonEditPart) child).getFigure()).repaint();
		    }
		}
	}
    
    @Override
    public void setSelected(int value) {
    	// A window that is not selectable ignores selection changes entirely.
    	if(!super.isSelectable())
    		return ;
    	super.setSelected(value);
    }

}
