/*
 * GEF command that adds a widget under a parent widget, at an optional index, and then fills in
 * defaults. When a parent edit part is set, a widget with negative width or height first gets its
 * default size. After adding, a StaticLabel gets its default text unless the command's label is
 * "TreeContainerEditPolic-getAddCommand". setParent and setModel ignore objects that are not
 * Widgets, so both must be set to Widgets before execute.
 */
package com.evravex.ide.lite.ui.command;

import com.evravex.ide.lite.ui.model.StaticLabel;
import com.evravex.ide.lite.ui.model.Widget;
import com.evravex.ide.lite.ui.model.bean.Size;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;

/**
 * CreateCommand of EditPart
 *
 */
public class CreateCommand extends Command
{    
    private Widget parent;
    private Widget model;
    private EditPart parentEditPart;
    /**
     * -1 appends; any other value is passed to addChild as the insert position.
     */
    private int index = -1;
    
    /**
     * CreateCommand
     * @param label String label
     */
    
    public CreateCommand(String label)
    {
    	super(label);    	
    }
    
    /**
     * CreateCommand with an empty label
     */
    
    public CreateCommand()
    {
    	super("");    	
    }       

    
    @Override
    public void execute()
    {    
    	initSize(); 	       
        
        if (index == -1){
            parent.addChild(model);
        }else{
            parent.addChild(model, index);
        }
        /*
         * init related parameters, which may be required by child-class
         * */        
        initModel();
    }    
    
    
    private void initSize(){
        // Both dimensions are replaced even if only one is negative: width -1 with height 40
        // becomes the full default size.
        if (!(parentEditPart != null 
                && (model.getBounds().getWidth() < 0 
                        || model.getBounds().getHeight() < 0))){
            return;
        }
            
        Size s = model.defaultSize();
        model.getBounds().setWidth(s.getWidth());
        model.getBounds().setHeight(s.getHeight());
        model.setBounds(model.getBounds());  	    	
    } 
    
    /*
     * init related parameters, which may be required by child-class
     * */    
    private void initModel(){
        // Skipped when no parent edit part was set, or when the command carries the tree-container
        // add label; such a widget keeps its existing text.
        if (!(parentEditPart != null && !"TreeContainerEditPolic-getAddCommand".equals(getLabel()))){
            return;
        }
        
        if(model instanceof StaticLabel){
            ((StaticLabel) model).setText(((StaticLabel) model).defaultText());
        }     
        
        if(model.getWidgetName().equals("button")){            
        }
    }        
    
    /**
     * 置所添加到的父节点
     * @param parentEditPart 父节点的EditPart
     * @param model 父节点模型
     */
    public void setParent(EditPart parentEditPart, Object model)
    {
        if (model instanceof Widget)
        {
            this.parentEditPart = parentEditPart;
            this.parent = (Widget)model;
        }
    }
    
    /**
     * 置所添加到的子节点
     * @param model 子节点模型
     */
    public void setModel(Object model)
    {
        if (model instanceof Widget)
        {
            this.model = (Widget)model;
        }
    }
    
    /**
     * 置所添加到的子节点放入parent中的位置
     * @param index 位置，-1表示添加到末尾
     */
    public void setIndex(int index)
    {
        this.index = index;
    }
    
    /**
     * Removal does not need the insert index, so undo works the same for appended and indexed
     * inserts.
     */
    public void undo()
    {
        if ( parent != null )
        	parent.removeChild(model);
    }    
}
