/*
 * Builds a parent model with four children and matching proxy edit parts. It then calls
 * CustomFlowLayoutPolicy.createMoveChildCommand directly and checks the order of the children
 * after execute and after undo.
 */
package com.evravex.ide.lite.ui.policy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evravex.ide.lite.ui.model.Model;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.junit.jupiter.api.Test;

/**
 * Reordering icons in a slide window: the child dropped before a later sibling lands just before
 * it, a drop past the end makes it last, and undo restores the order.
 */
class CustomFlowLayoutPolicyTest {

	/**
	 * Minimal concrete Model whose toString is its name, so a child list prints as [a, b, c, d].
	 */
	static class Node extends Model {
		final String name;

		Node(String name) {
			this.name = name;
		}

		@Override
		public String defaultIcon() {
			return null;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	/** An edit part that only knows its model, parent and children. */
	static EditPart part(Object model, EditPart parent, List<EditPart> children) {
		// A dynamic proxy stands in for an edit part: apart from the handled names, every method
		// returns null, and equals and hashCode use identity so parts in lists compare as
		// themselves.
		return (EditPart) Proxy.newProxyInstance(EditPart.class.getClassLoader(), new Class[] { EditPart.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getModel": return model;
					case "getParent": return parent;
					case "getChildren": return children;
					case "equals": return proxy == args[0];
					case "hashCode": return System.identityHashCode(proxy);
					default: return null;
					}
				});
	}

	@Test
	void moveChildKeepsTheDropPositionAndUndoes() {
		Node parent = new Node("parent");
		List<EditPart> parts = new ArrayList<EditPart>();
		EditPart parentPart = part(parent, null, parts);
		for (String n : new String[] { "a", "b", "c", "d" }) {
			Node child = new Node(n);
			parent.addChild(child);
			parts.add(part(child, parentPart, new ArrayList<EditPart>()));
		}
		CustomFlowLayoutPolicy policy = new CustomFlowLayoutPolicy();

		// a dropped before c
		Command move = policy.createMoveChildCommand(parts.get(0), parts.get(2));
		// a is removed from index 0 and placed just before c, which ends up at index 2 again: [b,
		// a, c, d].
		move.execute();
		assertEquals("[b, a, c, d]", parent.getChildren().toString());
		move.undo();
		assertEquals("[a, b, c, d]", parent.getChildren().toString());

		// b dropped after the last icon
		Command toEnd = policy.createMoveChildCommand(parts.get(1), null);
		toEnd.execute();
		assertEquals(Arrays.asList("a", "c", "d", "b").toString(), parent.getChildren().toString());
	}
}
