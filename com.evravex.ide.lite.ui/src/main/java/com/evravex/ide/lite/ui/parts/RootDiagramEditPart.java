/*
 * Root edit part of the diagram: it reuses the window part's figure but paints a fixed light grey
 * background, and installs only GEF's root component policy.
 */
package com.evravex.ide.lite.ui.parts;

import com.evravex.ide.lite.ui.Converter;
import com.evravex.ide.lite.ui.figure.WidgetFigure;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editpolicies.RootComponentEditPolicy;

/**
 * 根EditPart
 *
 */
public class RootDiagramEditPart extends WindowEditPart {

	/**
	 *  根图表figure
	 */
	@Override
	protected IFigure createFigure() {
		 WidgetFigure figure = (WidgetFigure)super.createFigure();
		 // Overrides any background colour that super.createFigure took from the model.
		 figure.setBgColor( Converter.Int2Color(Converter.Hex2Int( "#f2f2f2")));
		 return figure;
	}
	
	/**
	 * 根Diagram的组件策略用“根组件策略”
	 */
	@Override
	protected void createEditPolicies() {
		// Because super is not called, this is the only policy; RootComponentEditPolicy keeps the
		// root from being deleted.
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new RootComponentEditPolicy());
	}
}
