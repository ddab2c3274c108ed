/*
 * Static helpers for edit-part selections and paste targets. filterExtraPart drops any selected
 * edit part whose ancestor is also selected, so an operation touches each subtree once.
 * canPastableElement decides whether a model may be placed under a target edit part.
 */
package com.evravex.ide.lite.ui.command;

import com.evravex.ide.lite.ui.model.Model;
import com.evravex.ide.lite.ui.model.RadioButton;
import com.evravex.ide.lite.ui.parts.DiagramEditPart;
import com.evravex.ide.lite.ui.parts.RadioGroupEditPart;
import com.evravex.ide.lite.ui.parts.SlideWindowEditPart;
import com.evravex.ide.lite.ui.parts.WindowEditPart;
import com.evravex.ide.lite.ui.parts.ZKListViewEditPart;
import com.evravex.ide.lite.ui.parts.ZKScreenEditPart;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.EditPart;

public class EditPartUtil
{
    /**
     * Checks only ancestors, not the part itself, walking up the chain recursively, and returns
     * false once a part with a null parent is reached.
     */
    public static boolean containAncestor(EditPart part, List<Object> partList)
    {
        if (part.getParent() == null)
        {
            return false;
        }
        else if (partList.contains(part.getParent()))
        {
            return true;
        }
        return containAncestor(part.getParent(), partList);
    }

    /**
     * Non-EditPart entries are dropped. Selecting a window and a button inside it keeps only the
     * window.
     */
    public static List<Object> filterExtraPart(List<Object> selectedParts)
    {
        List<Object> filterList = new ArrayList<Object>();
        for (Object part : selectedParts)
        {
            if (part instanceof EditPart)
            {
                if (!containAncestor((EditPart) part, selectedParts))
                {
                    filterList.add(part);
                }
            }
        }
        return filterList;
    }
    
    /**
     * 检测model是否能存放到容器targetParentEditPart上
     * @param model 模型类
     * @param targetParentEditPart 容器部分对应的EditPart
     * @return 如果不能放入，则返回false否则返回true/.
     */
    public static boolean canPastableElement(Model model, EditPart targetParentEditPart)
    {
        // RadioButtons may only go into a RadioGroupEditPart; other models fall through to the
        // container check.
        if (model != null && targetParentEditPart != null)
        {
            if (model instanceof RadioButton && !(targetParentEditPart instanceof RadioGroupEditPart))
            {
                return false;
            }
        }
        // 只有在这些容器组件中可以添加组件。
        if (targetParentEditPart != null)
        {
            // Slide windows, list views and diagrams reject every paste, while windows, screens
            // and radio groups accept. Any other target, and a null target, rejects.
            if (targetParentEditPart instanceof SlideWindowEditPart)
            {
                return false;
            }
            else if (targetParentEditPart instanceof ZKListViewEditPart)
            {
                return false;
            }
            else if (targetParentEditPart instanceof DiagramEditPart)
            {
                return false;
            }
            else if ((targetParentEditPart instanceof WindowEditPart)
                    || (targetParentEditPart instanceof ZKScreenEditPart)
                    || (targetParentEditPart instanceof RadioGroupEditPart))
            {
                return true;
            }
        }

        return false;
    }
}
