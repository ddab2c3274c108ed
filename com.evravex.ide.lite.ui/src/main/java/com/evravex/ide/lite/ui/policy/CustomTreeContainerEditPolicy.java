/*
 * Handles drops in the outline tree. New widgets, and widgets dragged in from elsewhere, become
 * CreateCommands at the tree position under the mouse. Drags within the container become
 * ReorderPartCommands. Every placement must first pass canContain, and a drop onto one of the
 * part's own descendants is refused.
 */
package com.evravex.ide.lite.ui.policy;

import com.evravex.ide.lite.ui.command.CreateCommand;
import com.evravex.ide.lite.ui.command.ReorderPartCommand;
import com.evravex.ide.lite.ui.model.Diagram;
import com.evravex.ide.lite.ui.model.DiagramWave;
import com.evravex.ide.lite.ui.model.ListView;
import com.evravex.ide.lite.ui.model.ListViewItem;
import com.evravex.ide.lite.ui.model.ListViewSubItem;
import com.evravex.ide.lite.ui.model.Model;
import com.evravex.ide.lite.ui.model.RadioButton;
import com.evravex.ide.lite.ui.model.RadioGroup;
import com.evravex.ide.lite.ui.model.Root;
import com.evravex.ide.lite.ui.model.Screen;
import com.evravex.ide.lite.ui.model.ScreenBorder;
import com.evravex.ide.lite.ui.model.SlideWindow;
import com.evravex.ide.lite.ui.model.SlideWindowIcon;
import com.evravex.ide.lite.ui.model.Widget;
import com.evravex.ide.lite.ui.model.bean.Bounds;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.commands.UnexecutableCommand;
import org.eclipse.gef.editpolicies.TreeContainerEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;

/**
 * 大纲中的容器：在鼠标所指的位置新建或放入控件，或调整子节点的顺序
 */
public class CustomTreeContainerEditPolicy extends TreeContainerEditPolicy {

	/**
	 * Shared by the new and dragged-in cases. index comes straight from findIndexOfTreeItemAt and
	 * is not adjusted here.
	 */
	protected Command createCreateCommand(Object child, int index, String label) {
		// 与画布上的布局策略相同的容器规则，不合规则则不能放入
		if (!canContain(getHost().getModel(), child)) {
			// UnexecutableCommand blocks the whole request, even when it sits inside a compound
			// with allowed commands.
			return UnexecutableCommand.INSTANCE;
		}
		CreateCommand command = new CreateCommand(label);
		command.setParent(getHost(), getHost().getModel());
		command.setModel(child);
		command.setIndex(index);
		return command;
	}

	/**
	 * 放入：从别的容器拖来的控件（原容器的移除由CustomContainerEditPolicy完成）。
	 * 这个标签使CreateCommand不重设文本
	 */
	@Override
	protected Command getAddCommand(ChangeBoundsRequest request) {
		CompoundCommand command = new CompoundCommand();
		List editparts = request.getEditParts();
		// A single index is used for every dragged part, so parts dropped together are all created
		// at the same position.
		int index = findIndexOfTreeItemAt(request.getLocation());
		for (int i = 0; i < editparts.size(); i++) {
			EditPart child = (EditPart) editparts.get(i);
			// Dropping a node onto itself or onto one of its descendants would make it its own
			// ancestor. That part gets an unexecutable command.
			if (isAncestor(child, getHost())) {
				command.add(UnexecutableCommand.INSTANCE);
			} else {
				command.add(createCreateCommand(child.getModel(), index, "TreeContainerEditPolic-getAddCommand"));
			}
		}
		// The compound can execute only if every part is allowed, so one refused part blocks the
		// whole drop.
		return command;
	}

	/**
	 * 新建：宽高为-1，由CreateCommand换成控件的默认大小
	 */
	@Override
	protected Command getCreateCommand(CreateRequest request) {
		Widget child = (Widget) request.getNewObject();
		// Placed at 0,0 because the outline gives no drawing coordinates.
		child.setBounds(new Bounds(0, 0, -1, -1));
		int index = findIndexOfTreeItemAt(request.getLocation());
		return createCreateCommand(child, index, "");
	}

	/**
	 * 调整顺序。index为-1表示放到最后；ReorderPartCommand先移除再插入，所以向后移动时位置减一
	 */
	@Override
	protected Command getMoveChildrenCommand(ChangeBoundsRequest request) {
		CompoundCommand command = new CompoundCommand();
		List editparts = request.getEditParts();
		List children = getHost().getChildren();
		int newIndex = findIndexOfTreeItemAt(request.getLocation());
		// -1 becomes the child count, meaning after the last child; e.g. 3 children give 3.
		if (newIndex == -1) {
			newIndex = children.size();
		}
		for (int i = 0; i < editparts.size(); i++) {
			EditPart child = (EditPart) editparts.get(i);
			int oldIndex = children.indexOf(child);
			int index = newIndex;
			// Dropping a part on its own slot, or on the slot just after it, changes nothing (e.g.
			// old 1 with new 1 or 2). The whole move is then refused, even when other parts are
			// selected.
			if (oldIndex == index || oldIndex + 1 == index) {
				return UnexecutableCommand.INSTANCE;
			} else if (oldIndex < index) {
				// Children A, B, C; moving A (old 0) to before C (new 2): removing A shifts C to
				// 1, so A is inserted at 1, giving B, A, C.
				index--;
			}
			command.add(new ReorderPartCommand((Model) child.getModel(), (Model) getHost().getModel(), oldIndex, index));
		}
		return command;
	}

	/**
	 * Walks up from target through its parents; the result is true if source is target or any of
	 * target's ancestors.
	 */
	protected boolean isAncestor(EditPart source, EditPart target) {
		if (source == target) {
			return true;
		}
		if (target.getParent() != null) {
			return isAncestor(source, target.getParent());
		}
		return false;
	}

	/**
	 * 同CustomXYLayoutEditPolicy、CustomFlowLayoutPolicy：屏幕边框只放屏幕，列表不直接放控件，
	 * 滑动窗口只放图标，列表项只放子项，波形图只放波形，单选组只放单选按钮（反之亦然）
	 */
	protected boolean canContain(Object parent, Object child) {
		// These checks come first, so a Screen is refused even under a parent that would pass the
		// pair test below.
		if (parent instanceof Root || parent instanceof ScreenBorder || parent instanceof ListView
				|| child instanceof Screen || child instanceof ScreenBorder) {
			return false;
		}
		// Each pair must agree both ways. For example, a SlideWindowIcon into a SlideWindow
		// passes, and any other widget into a SlideWindow fails. A SlideWindowIcon into a
		// RadioGroup fails on two pairs.
		return (parent instanceof SlideWindow) == (child instanceof SlideWindowIcon)
				&& (parent instanceof ListViewItem) == (child instanceof ListViewSubItem)
				&& (parent instanceof Diagram) == (child instanceof DiagramWave)
				&& (parent instanceof RadioGroup) == (child instanceof RadioButton);
	}
}
