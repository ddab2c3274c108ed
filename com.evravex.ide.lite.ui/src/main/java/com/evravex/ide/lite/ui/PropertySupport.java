/*
 * Wraps a PropertyChangeSupport whose event source is this object, so subclasses get methods to
 * add, remove and notify listeners.
 */
package com.evravex.ide.lite.ui;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Property-change plumbing for beans observed through data binding (same as Model's).
 */
public class PropertySupport {

	protected PropertyChangeSupport listeners = new PropertyChangeSupport(this);

	public void addPropertyChangeListener(final PropertyChangeListener listener) {
		listeners.addPropertyChangeListener(listener);
	}

	public void firePropertyChange(final String property, final Object oldValue, final Object newValue) {
		// PropertyChangeSupport fires nothing when the old and new values are equal and not null.
		listeners.firePropertyChange(property, oldValue, newValue);
	}

	public void removePropertyChangeListener(final PropertyChangeListener listener) {
		listeners.removePropertyChangeListener(listener);
	}
}
