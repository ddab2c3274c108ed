/*
 * Edit policy for containers whose children sit at absolute x/y positions. It turns GEF requests
 * into model commands: changed constraints become a ChangeConstraintCommand holding Bounds,
 * creations pass a chain of parent/child type rules before a CreateCommand is built, and copies of
 * selected widgets become a CloneCommand. During move, resize and clone drags it can draw
 * auxiliary dimension lines showing each dragged part's distance from its parent's top-left
 * corner. showAuxiliaryLine builds the AuxiliaryLine figure once per drag and only updates
 * positions on later calls. eraseLayoutTargetFeedback removes the figure and clears it, and the
 * zoom field is shared with the inner figure for scaling.
 */
package com.evravex.ide.lite.ui.policy;

import com.evravex.ide.lite.ui.L;
import com.evravex.ide.lite.ui.command.ChangeConstraintCommand;
import com.evravex.ide.lite.ui.command.CloneCommand;
import com.evravex.ide.lite.ui.command.CreateCommand;
import com.evravex.ide.lite.ui.model.DiagramWave;
import com.evravex.ide.lite.ui.model.ListViewItem;
import com.evravex.ide.lite.ui.model.ListViewSubItem;
import com.evravex.ide.lite.ui.model.RadioButton;
import com.evravex.ide.lite.ui.model.RadioGroup;
import com.evravex.ide.lite.ui.model.Screen;
import com.evravex.ide.lite.ui.model.ScreenBorder;
import com.evravex.ide.lite.ui.model.SlideWindow;
import com.evravex.ide.lite.ui.model.SlideWindowIcon;
import com.evravex.ide.lite.ui.model.Widget;
import com.evravex.ide.lite.ui.model.bean.Bounds;
import com.evravex.ide.lite.ui.preferences.EvraVexPreference;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.editparts.ScalableRootEditPart;
import org.eclipse.gef.editpolicies.XYLayoutEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.swt.graphics.Color;
import org.eclipse.ui.PlatformUI;

/***
 * The Edit Policy to manage move and size
 */
public class CustomXYLayoutEditPolicy extends XYLayoutEditPolicy {

    private boolean auxiliaryLineEnable;
    /**
     * AuxiliaryLine figure of the current drag, or null when none is shown; while it is non-null
     * the per-drag bounds arrays are already filled.
     */
    private IFigure feedback;
    private Color auxiliaryLineColor;

    public CustomXYLayoutEditPolicy() {
        // Both preference values are read once here, so a preference change only affects policies
        // built afterwards.
        auxiliaryLineEnable = EvraVexPreference.isAuxiliaryCoordinateFeedbackEnable();
        auxiliaryLineColor =  EvraVexPreference.getAuxiliaryCorodinateFeedbackColor();
    }

    protected Command createAddCommand(EditPart child, Object constraint) {
        return null;
    }

    /**
     * The constraint is the Rectangle the XY layout policy computed for the child; it is wrapped
     * in the model's Bounds type before the command stores it.
     */
    protected Command createChangeConstraintCommand(EditPart child,
            Object constraint) {
        ChangeConstraintCommand command = new ChangeConstraintCommand();
        command.setModel(child.getModel());
        Rectangle r = (Rectangle) constraint;
        command.setConstraint(new Bounds(r));
        return command;
    }

    /**
     * Each rule below returns null to refuse the creation on this host; a command is built only
     * when the new object passes all of them. Rules come in pairs: SlideWindow hosts accept only
     * SlideWindowIcon and SlideWindowIcon is accepted only by SlideWindow, and likewise for
     * ListViewItem with ListViewSubItem.
     */
    protected Command getCreateCommand(CreateRequest request) {
        // The new object must be a Widget; any other type fails this cast.
        Widget createObj = (Widget) request.getNewObject();
        if (getHost().getModel() instanceof SlideWindow
                && !(createObj instanceof SlideWindowIcon)) {
            L.d("SlideWindowIcon only can add to SlideWindow! "
                    + request.getType());
            return null;
        }

        if (createObj instanceof SlideWindowIcon
                && !(getHost().getModel() instanceof SlideWindow)) {
            // by pass this model, and parent check it;
            return null;
        }

        if (getHost().getModel() instanceof ListViewItem
                && !(createObj instanceof ListViewSubItem)) {
            L.d("ListViewSubItem only can add to ListViewItem! "
                    + request.getType());
            return null;
        }

        if (createObj instanceof ListViewSubItem
                && !(getHost().getModel() instanceof ListViewItem)) {
            // by pass this model, and parent check it;
            return null;
        }

        // DiagramWave is never created through this policy, whatever the host.
        if (createObj instanceof DiagramWave) {
            return null;
        }

        if (getHost().getModel() instanceof ScreenBorder
                && !(createObj instanceof Screen)) {
            L.d("Screen only can add to ScreenBorder! "
                    + request.getType());
            return null;
        }

        // && binds tighter than ||, so this refuses a RadioButton outside a RadioGroup and any
        // other object inside a RadioGroup.
        if (createObj instanceof RadioButton
                && !(getHost().getModel() instanceof RadioGroup)
                || !(createObj instanceof RadioButton)
                && (getHost().getModel() instanceof RadioGroup)) {
            // by pass this model, and parent check it;
            return null;
        }

        CreateCommand command = new CreateCommand();
        // The rectangle is computed by the XY layout policy from the request's location and size,
        // and it is written onto the new widget now, while the command is being built rather than
        // when it runs.
        Rectangle constraint = (Rectangle) getConstraintFor(request);
        createObj.setBounds(new Bounds(constraint.x, constraint.y,
                constraint.width, constraint.height));
        command.setParent(getHost(), getHost()
                .getModel());
        command.setModel(createObj);
        return command;
    }

    /**
     * Gives no command for dependant deletions on this host.
     */
    protected Command getDeleteDependantCommand(Request request) {
        return null;
    }

    /***
     * clone widget type
     */
    protected Command getCloneCommand(ChangeBoundsRequest request) {
        // Screen borders refuse clones, other Widget hosts get a CloneCommand, and any non-Widget
        // host gets null.
        if (getHost().getModel() instanceof ScreenBorder) {
            return null;
        }

        if (getHost().getModel() instanceof Widget) {
            CloneCommand clone = new CloneCommand(getHost());
            clone.setParent((Widget)getHost().getModel());
            // Every edit part in the request must have a Widget model; each model is added
            // together with the rectangle the request places it at.
            Iterator<?> i = request.getEditParts().iterator();
            GraphicalEditPart currPart = null;
            while (i.hasNext()) {
                currPart = (GraphicalEditPart)i.next();
                Widget model = (Widget)currPart.getModel();
                clone.addElement(model,
                        (Rectangle)getConstraintFor(request, currPart));
            }
            return clone;
        }
        return null;
    }

    protected EditPolicy createChildEditPolicy(EditPart child) {
        return new ModelResizableEditPolicy();
    }

    /**
     * Layout feedback is shown for clone, move, resize-children, create and resize requests.
     * Create requests that carry a size also get the size-on-drop feedback.
     */
    public void showTargetFeedback(Request request) {
        if (REQ_CLONE.equals(request.getType()) || REQ_MOVE.equals(request.getType())
                || REQ_RESIZE_CHILDREN.equals(request.getType())
                || REQ_CREATE.equals(request.getType())
                || REQ_RESIZE.equals(request.getType())) {
            showLayoutTargetFeedback(request);
        }
        if (REQ_CREATE.equals(request.getType())) {
            CreateRequest createReq = (CreateRequest)request;
            if (createReq.getSize() != null) {
                showSizeOnDropFeedback(createReq);
            }
        }
    }

    protected void showLayoutTargetFeedback(Request request) {
        // A CreateRequest is not a ChangeBoundsRequest, so creation never draws auxiliary lines
        // even though showTargetFeedback routes it here.
        if (auxiliaryLineEnable && (request instanceof ChangeBoundsRequest)) {
            showAuxiliaryLine(request);
        }
    }

    /**
     * Mirrors showTargetFeedback, with REQ_ADD also in the list of types whose layout feedback is
     * erased.
     */
    public void eraseTargetFeedback(Request request) {
        if (REQ_ADD.equals(request.getType())
         || REQ_MOVE.equals(request.getType())
                || REQ_RESIZE_CHILDREN.equals(request.getType())
                || REQ_CREATE.equals(request.getType())
                || REQ_CLONE.equals(request.getType())
                || REQ_RESIZE.equals(request.getType())) {
            eraseLayoutTargetFeedback(request);
        }
        if (REQ_CREATE.equals(request.getType())) {
            eraseSizeOnDropFeedback(request);
        }
    }

    protected void eraseLayoutTargetFeedback(Request request) {
        super.eraseLayoutTargetFeedback(request);
        if (feedback != null) {
            removeFeedback(feedback);
        }
        // Clearing feedback makes the next showAuxiliaryLine call re-read the dragged parts'
        // bounds instead of reusing the last drag's arrays.
        feedback = null;
    }
    /**
     * Zoom of the diagram, refreshed from the dragged parts' root in getDragEditPartsConstrait and
     * read by AuxiliaryLine to scale what it paints; it stays 1 until a drag sets it.
     */
    double zoom = 1;

    /**
     * Returns two parallel arrays, or null if the request has no edit parts. Index 0 holds each
     * dragged part's figure bounds made relative to its parent figure, and index 1 holds that
     * parent figure's bounds. Example: a part at (110, 60) inside a parent at (100, 50) gives a
     * relative location of (10, 10).
     */
    private Rectangle[][] getDragEditPartsConstrait(Request request) {
        ChangeBoundsRequest r = (ChangeBoundsRequest) request;
        if (!r.getEditParts().isEmpty()) {
            List<Rectangle> constraits = new ArrayList<Rectangle>();
            List<Rectangle> parantConstraits = new ArrayList<Rectangle>();

            Iterator<?> iterator = r.getEditParts().iterator();
            while (iterator.hasNext()) {
                Object item = iterator.next();
                AbstractGraphicalEditPart part = (AbstractGraphicalEditPart) item;
                // Every part's root must be a ScalableRootEditPart; with several parts the last
                // one's zoom is kept.
                zoom = ((ScalableRootEditPart) part.getRoot()).getZoomManager().getZoom();
                // Parts without a parent are skipped, so both arrays can be shorter than the
                // selection but stay aligned with each other.
                if (part.getParent() != null) {
                    Rectangle parentConstrait = ((AbstractGraphicalEditPart)part.getParent()).getFigure().getBounds().getCopy();
                    parantConstraits.add(parentConstrait);
                    constraits.add(part.getFigure().getBounds()
                            .getTranslated(parentConstrait.getLocation()
                                    .negate()));
                }
            }
            Rectangle[][] rects = new Rectangle[2][constraits.size()];
            rects[0] = constraits.toArray(new Rectangle[constraits.size()]);
            rects[1] = parantConstraits.toArray(new Rectangle[constraits
                    .size()]);
            return rects;
        } else {
            return null;
        }
    }

    private Rectangle[] selectedPartBounds;
    private Rectangle[] selectedPartParentBounds;

    /**
     * On the first call of a drag this captures the bounds, creates the figure and fills the
     * per-part sizes and parent locations. Every call, including the first, then recomputes the
     * part positions from the current move delta and repaints.
     */
    protected void showAuxiliaryLine(Request request) {
        if (feedback == null) {
            // Get Selected EditParts' constraints
            Rectangle[][] rects = getDragEditPartsConstrait(request);
            if (rects != null) {
                selectedPartBounds = rects[0];
                selectedPartParentBounds = rects[1];
            } else {
                return;
            }

            // Install Auxiliary line feedback Figure.
            feedback = new AuxiliaryLine(selectedPartBounds.length);
            feedback.setForegroundColor(auxiliaryLineColor);
            feedback.setOpaque(false);
            addFeedback(feedback);
            // The figure spans the whole feedback layer so lines can be drawn anywhere inside it.
            feedback.setBounds(getFeedbackLayer().getBounds().getCopy());

            // Add Distance information to feedback.
            AuxiliaryLine auxiliaryLine = (AuxiliaryLine) feedback;
            for (int i = 0, length = selectedPartBounds.length; i < length; i++) {
                auxiliaryLine.partWidth[i] = selectedPartBounds[i].width;
                auxiliaryLine.partHeight[i] = selectedPartBounds[i].height;
                auxiliaryLine.parentLocation[i] = selectedPartParentBounds[i].getLocation();
            }
        }

        // The move delta is in screen pixels, so it is divided by zoom to get model units: a part
        // at x = 40 dragged 30 pixels at zoom 1.5 gets partX = 40 + 30 / 1.5 = 60.
        Point delta = ((ChangeBoundsRequest) request).getMoveDelta();
        for (int i = 0, length = selectedPartBounds.length; i < length; i++) {
            Point p = selectedPartBounds[i].getLocation();

            AuxiliaryLine auxiliaryLine = (AuxiliaryLine) feedback;
            auxiliaryLine.partX[i] = (int) (p.x + delta.x / zoom);
            auxiliaryLine.partY[i] = (int) (p.y + delta.y / zoom);

        }
        feedback.repaint();
    }

    /**
     * Paints, for each dragged part, a dashed horizontal line from its parent's left edge to the
     * part's x and a vertical line from its parent's top edge to the part's y, each labelled with
     * that distance in model units. The per-part arrays are sized once in the constructor and
     * filled by showAuxiliaryLine.
     */
    class AuxiliaryLine extends Figure {

        private int[] partX;
        private int[] partY;

        private int[] partWidth;
        private int[] partHeight;
        private Point[] parentLocation;

        public AuxiliaryLine(int editPartsSize) {
            partX = new int[editPartsSize];
            partY = new int[editPartsSize];

            partWidth = new int[editPartsSize];
            partHeight = new int[editPartsSize];
            parentLocation = new Point[editPartsSize];

            // The system font is also used to measure the labels, so the gaps left in the dashed
            // lines match the text size.
            setFont(PlatformUI.getWorkbench().getDisplay().getSystemFont());
        }

        protected void paintFigure(Graphics graphics) {
            super.paintFigure(graphics);
            graphics.setLineStyle(Graphics.LINE_DASH);
            drawHorizontalLine(graphics);
            drawVerticleLine(graphics);
        }

        protected void drawHorizontalLine(Graphics graphics) {
            for (int i = 0; i < partX.length; i++) {
                // A line is only drawn when the part lies at or right of its parent's left edge,
                // that is when x >= 0.
                if (partX[i] >= 0) {
                    // The line sits three quarters down the part, using integer division: a height
                    // of 10 gives 10 / 4 * 3 = 6.
                    int offsetY = parentLocation[i].y + partY[i] + partHeight[i] / 4 * 3;
                    Point px1 = new Point(parentLocation[i].x, offsetY).scale(zoom);
                    Point px2 = new Point(parentLocation[i].x + partX[i], offsetY).scale(zoom);

                    String text = String.format(" %d ", partX[i]);
                    Dimension textDimension = FigureUtilities
                            .getStringExtents(text, getFont());

                    // Draw Line
                    int dash = (int) ((partX[i] * zoom - textDimension.width) / 2d);
                    // The dash pattern leaves a label-wide gap in the middle: partX 60 at zoom 1
                    // with a 20-pixel label gives dash 20, so 20 pixels are drawn, 20 left blank
                    // and 20 drawn. When the label is at least as wide as the line, dash is not
                    // positive and only the text is drawn.
                    if (dash > 0) {
                        graphics.setLineDash(new int[]{ dash, textDimension.width });
                        graphics.drawLine(px1, px2);
                        // Short 10-pixel ticks mark both ends of the line; the end tick is shifted
                        // one pixel left.
                        graphics.drawLine(px1.getCopy().translate(0, -5),
                                px1.getCopy().translate(0, 5));
                        graphics.drawLine(px2.getCopy().translate(-1, -5),
                                px2.getCopy().translate(-1, 5));
                    }

                    // Draw Text
                    Point loc = new Point(
                            partX[i] * zoom - textDimension.width > 0 ? (int) ((partX[i] * zoom - textDimension.width) / 2d + parentLocation[i].x * zoom) : (int) (parentLocation[i].x * zoom),
                            (int) (offsetY * zoom) - textDimension.height / 2);
                    // In the example above the text starts (60 - 20) / 2 = 20 pixels right of the
                    // parent's scaled x, inside the gap, and is centred vertically on the line. If
                    // the text does not fit, it starts at the parent's left edge.
                    graphics.drawText(text, loc);
                }
            }
        }

        protected void drawVerticleLine(Graphics graphics) {
            for (int i = 0; i < partX.length; i++) {
                // Same scheme as drawHorizontalLine, rotated: the line stands three quarters
                // across the part's width, runs from the parent's top edge down to the part's y,
                // and its label is centred horizontally on it.
                if (partY[i] >= 0) {
                    int offsetX = parentLocation[i].x + partX[i] + partWidth[i] / 4 * 3;
                    Point py1 = new Point(offsetX, parentLocation[i].y).scale(zoom);
                    Point py2 = new Point(offsetX, parentLocation[i].y + partY[i]).scale(zoom);

                    String text = String.format("%d", partY[i]);
                    Dimension textDimension = FigureUtilities
                            .getStringExtents(text, getFont());

                    // Draw Line
                    int dash = (int) (partY[i] * zoom - textDimension.height) / 2;
                    // The int cast applies before the division by 2, so the halving is integer
                    // division.
                    if (dash > 0) {
                        graphics.setLineDash(new int[]{ dash, textDimension.height });
                        graphics.drawLine(py1, py2);
                        graphics.drawLine(py1.getCopy().translate(-5, 0),
                                py1.getCopy().translate(5, 0));
                        graphics.drawLine(py2.getCopy().translate(-5, -1),
                                py2.getCopy().translate(5, -1));
                    }

                    // Draw text
                    Point loc = new Point((int) (offsetX * zoom)
                            - textDimension.width / 2, (int) (
                            partY[i] * zoom - textDimension.height > 0
                                    ? (partY[i] * zoom - textDimension.height) / 2d   + parentLocation[i].y * zoom
                                    : parentLocation[i].y * zoom));
                    graphics.drawText(text, loc);
                }
            }
        }

    }

}
