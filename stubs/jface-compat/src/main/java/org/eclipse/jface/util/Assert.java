/*
 * Stand-in for org.eclipse.jface.util.Assert, which GEF/Draw2d 3.2 calls (ActionRegistry,
 * ToolEntry, ZoomManager, ZoomComboContributionItem, CompoundSnapToHelper, GraphicalViewerImpl,
 * PaletteViewerProvider) and which jface no longer holds. It carries only the members GEF 3.2
 * calls and hands them to org.eclipse.core.runtime.Assert, which throws
 * org.eclipse.core.runtime.AssertionFailedException.
 */
package org.eclipse.jface.util;

public final class Assert {

	private Assert() {
	}

	public static void isNotNull(Object object) {
		org.eclipse.core.runtime.Assert.isNotNull(object);
	}

	public static void isNotNull(Object object, String message) {
		org.eclipse.core.runtime.Assert.isNotNull(object, message);
	}

	public static boolean isTrue(boolean expression) {
		return org.eclipse.core.runtime.Assert.isTrue(expression);
	}

	public static boolean isTrue(boolean expression, String message) {
		return org.eclipse.core.runtime.Assert.isTrue(expression, message);
	}
}
