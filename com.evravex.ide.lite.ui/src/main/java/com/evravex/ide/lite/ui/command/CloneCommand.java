/*
 * GEF command that pastes copies of queued widgets under a parent widget. Each widget is
 * serialised to JSON with Persist and parsed back under the parent, and the parent's last child is
 * then taken as the copy. setParent must be called before execute. Only widgets that EditPartUtil
 * accepts for the target edit part are cloned, and undo and redo remove and re-add those same
 * clone instances.
 */
package com.evravex.ide.lite.ui.command;

import com.alibaba.fastjson.JSONObject;
import com.evravex.ide.lite.ui.Persist;
import com.evravex.ide.lite.ui.model.Widget;
import com.evravex.ide.lite.ui.model.bean.Bounds;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;

public class CloneCommand extends Command
{

    /**
     * Widgets queued for cloning, in insertion order; duplicates are not filtered.
     */
    private List<Widget> parts = new LinkedList<Widget>();
    private List<Widget> newTopLevelParts;
    private Widget parent;
    /**
     * Optional target bounds per widget. The two-argument addElement creates the map lazily, so it
     * stays null if only the one-argument form is used.
     */
    private Map<Widget, Rectangle> bounds;
    /**
     * Maps each source widget to its clone; it is rebuilt on every execute.
     */
    private Map<Widget, Widget> connectionPartMap;
    private EditPart editPart;

    public CloneCommand(EditPart editPart)
    {
        super("Clone element(s)");
        this.editPart = editPart;
    }

    public void addElement(Widget part, Rectangle newBounds)
    {
        parts.add(part);
        if (bounds == null)
        {
            bounds = new HashMap();
        }
        bounds.put(part, newBounds);
    }

    public void addElement(Widget part)
    {
        parts.add(part);
    }

    protected void cloneElement(Widget oldPart, Widget newParent, Rectangle newBounds, Map<Widget, Widget> connectionPartMap)
    {
        Widget newPart = null;
        Persist persist = new Persist();
        JSONObject obj = persist.parseDiagram(oldPart, true);
        persist.parseJsonTree(obj, newParent);
        // The clone is taken to be the parent's last child once parsing is done.
        newPart = (Widget) newParent.getChildren().get(newParent.getChildren().size() - 1);

        newPart.setBounds(new Bounds(newBounds));
        // Only clones placed directly under the command's parent are tracked for undo and redo.
        if (newParent == parent)
        {
            newTopLevelParts.add(newPart);
        }
        connectionPartMap.put(oldPart, newPart);
    }

    public boolean canExecute()
    {
        // Enabled if any widget may be pasted into editPart. execute clones only those widgets.
        int valid = 0;
        // One accepted widget is enough to enable the command; execute skips the rest.
        for (Widget model : parts)
        {
            if (EditPartUtil.canPastableElement(model, editPart))
            {
                valid++;
            }
        }
        if (valid > 0)
        {
            return true;
        }
        return false;
    }

    public void execute()
    {
        connectionPartMap = new HashMap(); // Map <old, new>
        newTopLevelParts = new LinkedList();
        Iterator i = parts.iterator();
        Widget part = null;
        while (i.hasNext())
        {
            part = (Widget) i.next();
            // Same test as canExecute, so rejected widgets are skipped rather than failing the
            // paste.
            if (!EditPartUtil.canPastableElement(part, editPart))
            {
                continue;
            }

            if (bounds != null && bounds.containsKey(part))
            {
                cloneElement(part, parent, bounds.get(part), connectionPartMap);
            }
            else
            {
                cloneElement(part, parent, null, connectionPartMap);
            }
        }
    }

    /**
     * Sets the parent.
     * 
     * @param parent the parent
     */
    public void setParent(Widget parent)
    {
        this.parent = parent;
    }

    public void redo()
    {
        // Puts back the same clones that undo removed, so later commands on them still apply.
        Iterator<Widget> iter = newTopLevelParts.iterator();
        while (iter.hasNext())
        {
            parent.addChild(iter.next());
        }
    }

    public void undo()
    {
        // The removed clones stay in newTopLevelParts, so redo can add the same instances back.
        java.util.Iterator iter = newTopLevelParts.iterator();
        while (iter.hasNext())
        {
            parent.removeChild((Widget) iter.next());
        }
    }
}
