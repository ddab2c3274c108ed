/*
 * GEF handle that supplies no drag tracker, because createDragTracker returns null.
 */
package com.evravex.ide.lite.ui.policy;

import org.eclipse.gef.DragTracker;
import org.eclipse.gef.handles.AbstractHandle;

public class AuxilaryFeedbackHandler extends AbstractHandle {

    protected DragTracker createDragTracker() {
        return null;
    }

}
