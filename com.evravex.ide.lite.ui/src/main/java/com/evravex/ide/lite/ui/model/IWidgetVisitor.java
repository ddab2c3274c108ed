/*
 * Callback applied to widgets. visit returns a boolean and may throw any exception.
 */
package com.evravex.ide.lite.ui.model;

public interface IWidgetVisitor {
    boolean visit(Widget element) throws Exception;
}
