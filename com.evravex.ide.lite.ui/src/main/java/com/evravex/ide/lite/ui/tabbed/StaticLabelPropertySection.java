/*
 * A property section that builds exactly the same controls as ModelPropertySection, since its
 * createControls only calls the parent. setInput and all listeners are inherited unchanged.
 */
package com.evravex.ide.lite.ui.tabbed;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

public class StaticLabelPropertySection extends ModelPropertySection {


    /**
     * @see AbstractPropertySection#createControls(Composite,
     *      TabbedPropertySheetPage)
     */
    public void createControls(final Composite parent,
                               final TabbedPropertySheetPage aTabbedPropertySheetPage) {
        super.createControls(parent, aTabbedPropertySheetPage);


    }
}
