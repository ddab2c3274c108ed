/*
 * Tells the tabbed property framework which type a selected object counts as. For a ModelEditPart
 * or a ZKModelTreeEditPart it returns the class of the part's model, and it returns null for
 * anything else.
 */
package com.evravex.ide.lite.ui.tabbed;

import com.evravex.ide.lite.ui.parts.ModelEditPart;
import com.evravex.ide.lite.ui.tree.parts.ZKModelTreeEditPart;

import org.eclipse.ui.views.properties.tabbed.ITypeMapper;

public class TypeMapper implements ITypeMapper {

    @Override
    public Class mapType(Object object) {
        if (object instanceof ModelEditPart) {
            ModelEditPart s = (ModelEditPart) object;
            return s.getModel().getClass();
        } else if (object instanceof ZKModelTreeEditPart) {
            ZKModelTreeEditPart s = (ZKModelTreeEditPart) object;
            return s.getModel().getClass();
        }
        return null;
    }

}
