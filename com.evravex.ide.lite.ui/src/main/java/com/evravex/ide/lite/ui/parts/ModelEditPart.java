/*
 * Abstract GEF edit part shared by the widget parts. It builds a WidgetFigure from the Widget
 * model and, while active, listens to the model, turning each changed property name into a figure
 * update or a child refresh. As children are added or removed, it keeps the editor's id and name
 * factories consistent, reassigning clashing ids and captions before the child's figure is built.
 * It also supplies snapping helpers through getAdapter, and a lazily created direct-edit manager
 * used on double-click when a subclass enables it. Subclasses usually call super.createFigure and
 * super.propertyChange, then add their own handling.
 */
package com.evravex.ide.lite.ui.parts;

import com.alibaba.fastjson.annotation.JSONField;
import com.evravex.ide.lite.ui.Converter;
import com.evravex.ide.lite.ui.L;
import com.evravex.ide.lite.ui.Util;
import com.evravex.ide.lite.ui.editor.UserInterfaceEditor;
import com.evravex.ide.lite.ui.figure.FiguresFactory;
import com.evravex.ide.lite.ui.figure.WidgetFigure;
import com.evravex.ide.lite.ui.figure.ZKTextFigure;
import com.evravex.ide.lite.ui.model.Button;
import com.evravex.ide.lite.ui.model.ListViewItem;
import com.evravex.ide.lite.ui.model.ListViewSubItem;
import com.evravex.ide.lite.ui.model.Model;
import com.evravex.ide.lite.ui.model.Widget;
import com.evravex.ide.lite.ui.model.bean.Bounds;
import com.evravex.ide.lite.ui.model.bean.Size;
import com.evravex.ide.lite.ui.policy.CustomCellEditorLocator;
import com.evravex.ide.lite.ui.policy.CustomComponentEditPolicy;
import com.evravex.ide.lite.ui.policy.CustomDirectEditManager;
import com.evravex.ide.lite.ui.policy.CustomDirectEditPolicy;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.draw2d.Animation;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LayoutAnimator;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.CompoundSnapToHelper;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.SnapToGeometry;
import org.eclipse.gef.SnapToGrid;
import org.eclipse.gef.SnapToHelper;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.graphics.Color;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.views.properties.IPropertySource;

public abstract class ModelEditPart extends AbstractGraphicalEditPart implements PropertyChangeListener {

	/**
	 * Created on the first performDirectEdit and reused for every later edit of this part.
	 */
	private CustomDirectEditManager directEditManager;
	
	@Override
	protected IFigure createFigure() {
		// Builds the figure from the model's state at creation time; every later change reaches
		// the figure through propertyChange.
		Widget model = (Widget)getModel();
		WidgetFigure widgetFigure = (WidgetFigure)FiguresFactory.createFigure(model);
		widgetFigure.setForegroundColor(ColorConstants.white);//默认前景色为白色
		widgetFigure.setVisible(model.isVisible());
		widgetFigure.setProject(getProject());
		widgetFigure.addLayoutListener(LayoutAnimator.getDefault());
		// The background is either an image resolved against the project or a colour, never both;
		// with clip-and-fill set, the resolved image path is not passed to the figure.
		if(model.getBackground().isUseImage()){
			widgetFigure.setBgImage(  model.getBackground().isClipAndFill()  ? "":Converter.getImageFullPath(getProject(),model.getBackground().getImage()));
		}else{
			widgetFigure.setBgColor(Converter.Int2Color(model.getBackground().getColor()));
		}
		return widgetFigure;
	}
	
	@Override
	public void activate() {
		// The isActive guard makes repeated calls harmless, and tying the listener to the active
		// lifetime means a removed part stops reacting to its model.
		if(!isActive()){
			super.activate();
			((Model)getModel()).addPropertyChangeListener(this);
		}
	}

	@Override
	public void deactivate() {
		// Mirror of activate: the listener is removed only once, together with GEF deactivation.
		if(isActive()){
			super.deactivate();
			((Model)getModel()).removePropertyChangeListener(this);
		}
	}


	@SuppressWarnings("unchecked")
	@Override
	public Object getAdapter(@SuppressWarnings("rawtypes") Class type) {
		// Each snap strategy is added only when its viewer property is exactly Boolean.TRUE, so an
		// unset property counts as off; zero strategies give null (no snapping), and a single one
		// is returned as is.
		if(type == SnapToHelper.class){
			List<SnapToHelper> snapStrategies = new ArrayList<SnapToHelper>();
			if(Boolean.TRUE.equals(getViewer().getProperty("SnapToGeometry.isEnabled")))//$NON-NLS-1$
				snapStrategies.add(new SnapToGeometry(this){
					@SuppressWarnings("rawtypes")
					@Override
					protected List generateSnapPartsList(List exclusions) {
						// Besides the sibling parts the superclass collects, the container part
						// itself is added, so a dragged widget can also snap to its container's
						// edges.
						List children= super.generateSnapPartsList(exclusions);
						children.add(container);
						
						return children;
					}
		
				});
			if(Boolean.TRUE.equals(getViewer().getProperty("SnapToGrid.isEnabled")))//$NON-NLS-1$
				snapStrategies.add(new SnapToGrid(this));
			
			if(snapStrategies.size() == 0)
				return null;
			if(snapStrategies.size() == 1)
				return snapStrategies.get(0);
			 // hand the snap strategies to a composite SnapToHelper
			return new CompoundSnapToHelper(snapStrategies.toArray(new SnapToHelper[snapStrategies.size()]));
		}
		// 属性页通过它找到模型的属性
		if(type == IPropertySource.class)
			return getModel();
			
		return super.getAdapter(type);
	}

	@Override
	protected void createEditPolicies() {
		// Every widget gets the component policy for deletion; the direct-edit policy is installed
		// only when a subclass returns true from isSupportDirectEdit.
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new CustomComponentEditPolicy());
		if(isSupportDirectEdit()){
			installEditPolicy(EditPolicy.DIRECT_EDIT_ROLE, new CustomDirectEditPolicy());
		}
	}
	
	@Override
	public void performRequest(Request req) {
		//双击时 编辑 或 OPEN打开
		L.d(req.getType()+"");
		// When direct edit is supported, a plain direct-edit request is swallowed here, and only a
		// double-click (REQ_OPEN) opens the editor; any other request, or any request on a part
		// without direct edit, goes to GEF's default handling.
		if(req.getType().equals(RequestConstants.REQ_DIRECT_EDIT) && isSupportDirectEdit()){
			return;
		}else if(req.getType().equals(RequestConstants.REQ_OPEN) && isSupportDirectEdit()){
			performDirectEdit();
		}else{
			super.performRequest(req);
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Dispatch on the property name; names not matched below are ignored here, so subclasses
		// handle their own properties before or after calling this.
		if("prop_change_constraint".equals(evt.getPropertyName()) ||
		   "position".equals(evt.getPropertyName())){
			boolean animation=false;
			if(animation){
				Animation.markBegin(); 
				final Widget model = (Widget)getModel();
				Bounds constrait = model.getBounds();
				int animationTime = calulateAnimationTime(constrait);
				this.refreshVisuals();
				Animation.run(animationTime);
			}else{
				refreshVisuals();//刷新视觉效果，即widget的位置大小
			}
		}
		else if("prop_children".equals(evt.getPropertyName()))
		{
			// A removed ListViewSubItem triggers a full refresh instead of the single removal
			// below, and the return keeps it out of that branch, since it is also a Model.
			if(evt.getOldValue() != null && evt.getOldValue() instanceof Model && evt.getOldValue() instanceof ListViewSubItem){
				//如果是从listview移除listviewsubitem，则是在refreshVisuals中增加的
				refreshChildren();
				return;
			}
			// A single removal goes through removeChild, whose override also frees the child's ids
			// and captions; if no part is registered for the old model, nothing happens. Any other
			// change, such as an addition with a null old value, rebuilds the child parts from
			// getModelChildren.
			if(evt.getOldValue() != null && evt.getOldValue() instanceof Model){
				//直接从Children中单个移除的Child
		        EditPart editpart = (EditPart)getViewer().getEditPartRegistry().get(evt.getOldValue());
		        if(editpart != null)		
		            removeChild(editpart);
			}else{
				//刷新所有的Children
	            refreshChildren();
			}
		}else if("text".equals(evt.getPropertyName())) {
			// Only text-capable figures show the new value; for other figures this event changes
			// nothing here.
			if( getFigure() instanceof ZKTextFigure){
				((ZKTextFigure)getFigure()).setText((String)evt.getNewValue(), null);
			}
		}else if("backgroundColor".equals(evt.getPropertyName())){
			WidgetFigure modelfigure=(WidgetFigure)getFigure();
			L.d("propertyChange name== PROP_BACKGROUND_COLOR ");
			// The new value must be a Long colour value, converted to an SWT Color; repaint shows
			// it without a layout pass.
			Color color = Converter.Int2Color((Long)evt.getNewValue());
			modelfigure.setBgColor(color);
			modelfigure.repaint();
		}else if("background_color_tab".equals(evt.getPropertyName())){
			WidgetFigure modelfigure=(WidgetFigure)getFigure();
			L.d("propertyChange name== PROP_BACKGROUND_COLOR_TAB ");
			Color color = Converter.Int2Color((Long)evt.getNewValue());
			modelfigure.setBgColorTab(color);
			modelfigure.repaint();
		}else if("visible".equals(evt.getPropertyName())){
			// Visibility is applied from the event, then the selection is cleared through
			// super.setSelected, because this class's override would refuse once the figure is
			// hidden; finally the model's flag is applied again so the figure matches the model.
			getFigure().setVisible((boolean)evt.getNewValue());
			if(!((Widget)getModel()).isVisible()){
				super.setSelected(SELECTED_NONE);//有可能已经选中，此时应不再让其可选
			}
			figure.setVisible(((Widget)getModel()).isVisible());
		}else if("foregroundPic".equals(evt.getPropertyName())){
			WidgetFigure modelfigure=(WidgetFigure)getFigure();
			L.d("propertyChange name== PROP_PIC_NORMAL");
			// The path is resolved against the project, and the size follows the image only
			// without forcing, so Buttons keep their size here.
			String locate = Converter.getImageFullPath(getProject(),(String)evt.getNewValue());
			resetModelSize(locate,false); //不进行强制更改
			modelfigure.setFgImage(locate);
			modelfigure.repaint();
		}else if("backgroundPic".equals(evt.getPropertyName())){
			WidgetFigure modelfigure=(WidgetFigure)getFigure();
			L.d("propertyChange name== PROP_BACKGROUND_PIC ");
			String locate = Converter.getImageFullPath(getProject(),(String)evt.getNewValue());
			// A background image forces the resize (list view items still excepted) and clears the
			// background colour, so only the image is drawn.
			resetModelSize(locate,true);
			modelfigure.setBgImage(locate);
			modelfigure.setBgColor(null);//去掉背景色
			modelfigure.repaint();
		}else if("foregroundPic_position".equals(evt.getPropertyName())){
			WidgetFigure modelfigure=(WidgetFigure)getFigure();
			Bounds imageBounds = (Bounds)evt.getNewValue();
			// The four Bounds fields are copied into a draw2d Rectangle that tells the figure
			// where to draw the foreground image.
			modelfigure.setFgImageBounds(new Rectangle(imageBounds.getX(),imageBounds.getY(),imageBounds.getWidth(),imageBounds.getHeight()));
			modelfigure.repaint();
		}else if("hide_transient".equals(evt.getPropertyName())){
			// hide_transient is the inverse of visibility: true hides the figure and drops any
			// selection, false shows it again, and the model's visible flag is left untouched.
			getFigure().setVisible(!(boolean)evt.getNewValue());
			//如果隐藏状态为true，则取消被选中状态
			if((boolean)evt.getNewValue()){
				//防止隐藏的时候已经处于选中状态
				super.setSelected(SELECTED_NONE);
			}
		}
	}

	protected void refreshVisuals() {
		// Places the figure by handing the model's bounds to the parent as a layout constraint,
		// which the parent's layout applies; the parent must be a GraphicalEditPart, and a model
		// without bounds leaves the figure where it is.
		Widget model = (Widget)this.getModel();
		Bounds constrait = model.getBounds();
		if(constrait != null){
			Rectangle bounds = new Rectangle(constrait.getX(), constrait.getY(),
					constrait.getWidth(), constrait.getHeight());
			((GraphicalEditPart) getParent()).setLayoutConstraint(this, getFigure(), bounds);
		}
	}
	/**
	 * 直接编辑，比如窗口的title、label的文本等文本类型的修改
	 */
	public void performDirectEdit(){
		if(directEditManager == null){
			directEditManager = new CustomDirectEditManager(
					this, TextCellEditor.class, new CustomCellEditorLocator(getFigure()));
		}
		 directEditManager.show();
	}

	/**
	 * Default is no direct edit; subclasses return true to get the direct-edit policy and
	 * double-click editing.
	 */
	protected boolean isSupportDirectEdit(){
		return false;
	}
	@Override
	public Command getCommand(Request request) {
		return super.getCommand(request);
	}
	/**
	 * 根据图片尺寸调整模型的尺寸大小
	 * @param absPath 图片全路径
	 * @param forceChange 是否强制更改，比如listviewItem和button比较特殊，除非强制更改，否则无需更改
	 */
	protected void resetModelSize(String absPath,boolean forceChange){
		// A null size leaves the bounds unchanged. Otherwise x and y are kept and width and height
		// come from the image, e.g. a 120×40 image on a widget at (10,20,50,50) gives
		// (10,20,120,40). List view items never resize, and Buttons only with forceChange.
		Size s = Util.getImageSize(absPath);
		//listviewItem，Button除非是强制更改，否则均无需修改其宽高
		if(s != null && !(getModel() instanceof ListViewItem) && (forceChange || !(getModel() instanceof Button) )){
			Widget widget =(Widget) getModel();
			Bounds rect = new Bounds();
			rect.setX( widget.getBounds().getX());
			rect.setY( widget.getBounds().getY());
			rect.setWidth( s.getWidth());
			rect.setHeight( s.getHeight());
			widget.setBounds( rect);
		}
		// Runs whether or not the bounds changed, so the figure always follows the model's current
		// bounds.
		refreshVisuals();
	}
	/**
	 * 当此EditPart的模型有新增子模型后，会调用此方法
	 * 如果子模型跟其它已有的模型id相同，则给子模型分配一个id
	 */
	@Override
	protected void addChild(EditPart child, int index) {
		// A ListViewSubItem keeps a duplicate caption unless this part is the first row of its
		// list: every row shows the same template, so later rows see its captions again.
		boolean changed = false;
		//如果是ListViewSubItem，并且存在其它SubItem，则跳过
		boolean checkListViewSubItem =!( child.getModel() instanceof ListViewSubItem) || getParent().getChildren().indexOf(this)<=0;
		//检查id
		if( !getEditor().getIDFactory().contains( ((Widget)child.getModel()).getId()) && ((Widget)child.getModel()).getId()<=255 ){
			// The id is kept only when no other widget holds it and it is at most 255; otherwise
			// createID supplies a new one, e.g. a copy whose id 12 is taken, or any id above 255.
			getEditor().getIDFactory().add( ((Widget)child.getModel()).getId());
		}else{
			//重新分配一个Id
			int id = getEditor().getIDFactory().createID(child.getModel());
			L.d("change id "+id+" old "+((Widget)child.getModel()).getId()+"   index ="+index);
			((Widget)child.getModel()).setId( id);
			changed = true;
		}
		//检查name
		if( getEditor().getNameFactory().contains( ((Widget)child.getModel()).getCaption()) && checkListViewSubItem ){
			// The caption check is skipped only for a ListViewSubItem when this part is not its
			// parent's first child (index 0, or -1 if absent, still checks); a clashing caption is
			// replaced with a generated name.
			String name= getEditor().getNameFactory().createName(child.getModel());
			L.d("change name "+name+" old "+((Widget)child.getModel()).getCaption());
			((Widget)child.getModel()).setCaption(name, false);
			changed = true;
		}else{
			// Non-clashing captions, and sub-item captions that skipped the check, are recorded in
			// the name factory.
			getEditor().getNameFactory().add( ((Widget)child.getModel()).getCaption());
		}
		
		//执行一个空命令
		if(changed){
			// Only when an id or caption was rewritten, a no-op command is executed, so the
			// command stack leaves its save point and the rewrite counts as an unsaved change.
			getViewer().getEditDomain().getCommandStack().execute(new Command(){
				@Override	public void execute(){}
			});
		}
		
		//设置Name引用
		((Model)child.getModel()).saveNameSetReference( getEditor().getNameFactory().getSet());
		//设置工程路径
		((Model)child.getModel()).setProject(getProject());
		
		// The fixes, the name set reference and the project are all set before GEF builds the
		// child's figure and activates it, so the child starts from its final id, caption and
		// project.
		super.addChild(child, index);
		
	}
	/**
	 * 移除child
	 */
	@Override
	protected void removeChild(EditPart child) {
		//清除id和caption
		cleanIdAndCaption(child);
		// Ids and captions are released before GEF removes the child, so widgets added later may
		// reuse them.
		super.removeChild(child);
	}
	
	/**
	 * 获取工程
	 * @return
	 */
	@JSONField(serialize=false)
	public IProject getProject(){
		// Walks from the root viewer's edit domain, which must be a DefaultEditDomain, to the
		// editor; returns null when there is no editor part or its input is not a file.
		IEditorPart editor = ((DefaultEditDomain)getRoot().getViewer().getEditDomain()).getEditorPart();
        if(editor != null)
        {
            IEditorInput editorInput = editor.getEditorInput();
            if(editorInput instanceof IFileEditorInput)
            {
                IFile editorFile = editorInput.getAdapter(IFile.class);
                return editorFile.getProject();
            }
        }
        return null;
	}
	@JSONField(serialize=false)
	/**
	 * 获取文件
	 * @return
	 */
	public IFile getInputFile(){
		// Same lookup as getProject, returning the input file itself.
		IEditorPart editor = ((DefaultEditDomain)getRoot().getViewer().getEditDomain()).getEditorPart();
        if(editor != null)
        {
            IEditorInput editorInput = editor.getEditorInput();
            if(editorInput instanceof IFileEditorInput)
            {
                return editorInput.getAdapter(IFile.class);
            }
        }
        return null;
	}
	@JSONField(serialize=false)
	/**
	 * 获取编辑器
	 * @return
	 */
	public UserInterfaceEditor getEditor(){
		// addChild and cleanIdAndCaption rely on this to reach the UserInterfaceEditor that owns
		// the id and name factories.
		IEditorPart editor = ((DefaultEditDomain)getRoot().getViewer().getEditDomain()).getEditorPart();
        if(editor != null )
        {
        	if(editor instanceof UserInterfaceEditor)
        		return (UserInterfaceEditor)editor;
        }
        return null;
	}
	
	

	
	@Override
	public void setSelected(int value) {
		super.isSelectable();
		// For graphical parts, GEF's isSelectable also requires the figure to be showing, so
		// hidden or hide_transient widgets ignore selection requests.
		if(isSelectable()){
			super.setSelected(value);
		}
	}
	
	/**
	 * 计算动画，由于viewer可能选择的是多个模型，也可能是某个模型的子模型，应该考虑
	 * @return 毫秒数
	 */
	public int calulateAnimationTime(Bounds newValue){
		// Result in milliseconds: 0 for list sub-items, for a selection of more than one part, or
		// while an animation is running; otherwise 100.
		if(getModel() instanceof ListViewSubItem)
			return 0;//此而无需动画
		StructuredSelection selection = (StructuredSelection) getRoot().getViewer().getSelection();
		if(selection != null && selection instanceof StructuredSelection ){
			//选择大于1个必须不使用动画，否则组合拖动会出现位置错位
			return  selection.size()>1?0:(Animation.isAnimating() ? 0 : 100);
		}
		return 0;
	}
	/**
	 * 清除范围内的Id和Caption并，释放到factory中
	 * @param child
	 */
	private void cleanIdAndCaption(EditPart child){
		L.d("clean ID and Caption "+child);
		// A null child releases nothing.
		if(child == null)
			return ;
		// Util.visitModel hands the child's model to the visitor, which releases each visited
		// widget's id and caption to the editor's factories.
		Util.visitModel((Widget)child.getModel(), new Util.IVisiter(){
			@Override
			public boolean visit(Widget model) {
				getEditor().getIDFactory().remove( model.getId());
				getEditor().getNameFactory().remove( model.getCaption());
				return false;
			}});
	}
}
