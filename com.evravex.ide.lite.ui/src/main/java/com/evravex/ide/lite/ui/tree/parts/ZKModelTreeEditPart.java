/*
 * Base outline tree part that keeps a tree row in step with one Widget model. On activation it
 * listens to the model's property changes and, when its widget is the Tree itself, to double
 * clicks. Each property change re-derives the row's text and icon and re-syncs the children. A
 * double click toggles the clicked model's visibility through a command on the edit domain's
 * stack. A few model types are exempt from hiding, and the hidden-state icon is never shown for
 * them.
 */
package com.evravex.ide.lite.ui.tree.parts;

import com.evravex.ide.lite.ui.ImageCacher;
import com.evravex.ide.lite.ui.Messages;
import com.evravex.ide.lite.ui.command.QuickHideCommand;
import com.evravex.ide.lite.ui.model.ListViewItem;
import com.evravex.ide.lite.ui.model.Model;
import com.evravex.ide.lite.ui.model.Screen;
import com.evravex.ide.lite.ui.model.ScreenBorder;
import com.evravex.ide.lite.ui.model.SlideWindowIcon;
import com.evravex.ide.lite.ui.model.Widget;
import com.evravex.ide.lite.ui.model.bean.Size;
import com.evravex.ide.lite.ui.policy.CustomComponentEditPolicy;
import com.evravex.ide.lite.ui.policy.CustumTreeEditPolicy;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editparts.AbstractTreeEditPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.views.properties.IPropertySource;

public abstract class ZKModelTreeEditPart extends AbstractTreeEditPart implements PropertyChangeListener {
	/**
	 * Held so that deactivate can detach the same listener instance that activate attached.
	 */
	private Listener mDoubleClickListener;
	
	@Override
	public void activate() {
		super.activate();
		((Widget) getModel()).addPropertyChangeListener(this);
		// The model listener is registered after super.activate, so change events only arrive once
		// the part is active.
		addDoubleClickListener();
	}

	@Override
	public void deactivate() {
		// Teardown runs in reverse order of activate: the listeners are detached before
		// super.deactivate.
		removeDoubleClickListener();
		((Widget) getModel()).removePropertyChangeListener(this);
		super.deactivate();
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// When a Widget is removed from the children, its part is looked up in the viewer's
		// registry and removed before the refresh.
		if (evt.getPropertyName().equals("prop_children") && evt.getOldValue()!=null && evt.getOldValue() instanceof Widget) {
			removeChild((EditPart) getViewer().getEditPartRegistry().get(evt.getOldValue()));
		}
		// Runs on every property event; because refreshVisuals ends with refreshChildren, any
		// change also re-syncs the child rows.
		refreshVisuals();
	}

	/**
	 * 属性页通过它找到模型的属性
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public Object getAdapter(Class key) {
		// The model object itself serves as the property source, so the property sheet shows the
		// model's own properties.
		if (key == IPropertySource.class)
			return getModel();
		return super.getAdapter(key);
	}

	@Override
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new CustomComponentEditPolicy());
		installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE, new CustumTreeEditPolicy());
		super.createEditPolicies();
	}
	
	/**
	 * 刷新图标和文本
	 */
	protected void refreshVisuals() {
		// The row text depends on the model type: a screen border shows the platform label plus
		// its resolution, such as 800x480. A screen shows the root-window label. Other models show
		// their caption, or an empty string when the caption is null.
		Widget model = (Widget) getModel();
		if (model instanceof ScreenBorder) {
			Size resolution = ((ScreenBorder)model).getResolution();
			setWidgetText(Messages.ZKModelTreeEditPart_platform + resolution.getWidth()
					+ "x" + resolution.getHeight()); //$NON-NLS-1$
		} else if (model instanceof Screen) {
			setWidgetText(Messages.ZKModelTreeEditPart_rootWindow);
		} else if(model instanceof SlideWindowIcon){
			// slide window icons keep their current text
		}else {
			String str = model.getCaption() != null ? model.getCaption() : ""; //$NON-NLS-1$
			setWidgetText(str);
		}
		
		// The row's image is only replaced when an icon is found; otherwise the existing one
		// stays.
		if(getImage() != null){
			setWidgetImage(getImage());
		}
		refreshChildren();
	};
	
	/**
	 * 返回模型的图标
	 */
	protected Image getImage() {
		// A model that can be hidden and is currently invisible gets the invisible icon in place
		// of its own.
		if(!isIgnoreHide((Widget)getModel()) && !((Widget)getModel()).isVisible()){
			return ImageCacher.get("/icons/palette/16/invisible.png");
		}
		
		// Otherwise the icon is loaded through ImageCacher from the path that the model reports as
		// its default icon.
		return ImageCacher.get(((Model)getModel()).defaultIcon());
	}
	
	
	
	protected void removeDoubleClickListener(){
		if(mDoubleClickListener != null){
			getWidget().removeListener(SWT.MouseDoubleClick, mDoubleClickListener);
		}
	}
	
	protected void addDoubleClickListener(){
		// Only a part whose widget is the Tree itself, not a TreeItem, installs the handler; that
		// handler finds the clicked row from the event position.
		if(getWidget() instanceof Tree){
			mDoubleClickListener = new Listener() {
				
				@Override
				public void handleEvent(Event event) {
					Point point = new Point(event.x,event.y);
					Tree target = (Tree)getWidget();
					TreeItem item = target.getItem(point);
					// A click on empty space, or on a row with no part attached, is ignored.
					if(item == null || item.getData() == null)return;
					// GEF stores each row's edit part as the item data, so the model is reached
					// through that part.
					Widget clickedModel = (Widget)((ZKModelTreeEditPart)item.getData()).getModel();
					if(isIgnoreHide(clickedModel)){
						return;
					}
					
					QuickHideCommand cmd = new QuickHideCommand();
					// Visibility is flipped through a QuickHideCommand on the command stack
					// instead of by setting the model directly.
					cmd.setVisible(clickedModel, !clickedModel.isVisible());
					getViewer().getEditDomain().getCommandStack().execute(cmd);
				}
			};
			getWidget().addListener(SWT.MouseDoubleClick, mDoubleClickListener);
		}
	}

	/**
	 * 忽略模型的自身的显示和隐藏的屏蔽
	 * @param model
	 */
	public static boolean isIgnoreHide(Model model) {
		// List view items, slide window icons and screen borders can never be hidden; a null model
		// returns false.
		if(model instanceof ListViewItem || model instanceof SlideWindowIcon || model instanceof ScreenBorder){
			return true;
		}
		return false;
	}
}
