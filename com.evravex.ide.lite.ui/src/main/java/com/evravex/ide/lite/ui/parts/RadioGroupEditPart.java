/*
 * Edit part for a radio button group container. Besides the base policies, it installs an XY
 * layout policy for moving and adding child widgets and, when the preference is on, a snap
 * feedback policy. Its child parts are created from the model's children.
 */
package com.evravex.ide.lite.ui.parts;

import com.evravex.ide.lite.ui.model.Model;
import com.evravex.ide.lite.ui.policy.CustomXYLayoutEditPolicy;
import com.evravex.ide.lite.ui.policy.CutomSnapFeedbackPolicy;
import com.evravex.ide.lite.ui.preferences.EvraVexPreference;

import java.util.List;

import org.eclipse.gef.EditPolicy;

/**
 * 单选按钮组
 *
 */
public class RadioGroupEditPart extends ModelEditPart{

	@Override
	protected void createEditPolicies() {
		super.createEditPolicies();
		installEditPolicy(EditPolicy.LAYOUT_ROLE, new CustomXYLayoutEditPolicy());//不加入此策略可以维持容器控制好组件位置，此策略主要是控制在容器上挪动，增加控件等
		
		if(EvraVexPreference.isSnapFeedbackEnable())
		installEditPolicy("Snap Feedback",new CutomSnapFeedbackPolicy());
	}
	 //获取模型的子模型
    @SuppressWarnings("rawtypes")
	protected List getModelChildren()
    {
        // GEF creates one child edit part per element of this list.
        return ((Model)getModel()).getChildren();
    }
    
    @Override
    protected boolean isSupportDirectEdit() {
    	return false;
    }
    
    
	@Override
	public void setSelected(int value) {
		// Hidden groups ignore selection requests.
		if(!super.isSelectable()){
			return ;
		}
		super.setSelected(value);
	}
}
