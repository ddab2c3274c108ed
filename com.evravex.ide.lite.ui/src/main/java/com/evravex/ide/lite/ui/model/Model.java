package com.evravex.ide.lite.ui.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.evravex.ide.lite.ui.model.annotation.Property;
import com.evravex.ide.lite.ui.model.bean.Size;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.eclipse.core.resources.IProject;

/**
 * Base of the editor models: holds an ordered child list and reports changes through
 * PropertyChangeSupport.
 */
public abstract class Model extends ReflectPropertySource {

	public static final String PROP_CHILDREN = "prop_children";
	public static final String ACTION_HIDE_TRANSIENT = "hide_transient";
	private final List children = new ArrayList();
	
	@Property(ignore=true)
	private java.util.HashSet<String> nameSetReference;

	@Property(ignore=true)
	protected IProject project;

	// method to notify listeners of changes to properties of this panel
	protected PropertyChangeSupport listeners = new PropertyChangeSupport(this);

	// add a property change listener to this panel
	public void addPropertyChangeListener(final PropertyChangeListener listener) {
		listeners.addPropertyChangeListener(listener);
	}
	
	public void firePropertyChange(final String property, final Object oldValue, final Object newValue) {
		listeners.firePropertyChange(property, oldValue, newValue);
	}

	// remove a property change listener from this panel
	public void removePropertyChangeListener(final PropertyChangeListener listener) {
		listeners.removePropertyChangeListener(listener);
	}

	// append a child at the end of the list of children
	public void addChild(final Object child) {
		addChild(child, -1);
	}

	/**
	 * A negative location appends. Otherwise the child is inserted at that index, which must be
	 * within 0..size or List.add throws IndexOutOfBoundsException.
	 */
	public void addChild(final Object child, final int location) {
		if (location < 0) {
			children.add(child);
		} else {
			children.add(location, child);
		}
		// Both values are null, so PropertyChangeSupport always delivers the event. Equal non-null
		// values would be dropped.
		firePropertyChange(PROP_CHILDREN, null, null);
	}
	
	@JSONField(serialize=false)
	public List getChildren() {
		// Returns the live list. Changes made through it fire no PROP_CHILDREN event.
		return children;
	}

	// method to remove a given child from the list of children here
	public void removeChild(final Object child) {
		// Removes only the first equal element. The event fires even when the child was absent.
		children.remove(child);
		firePropertyChange(PROP_CHILDREN, child, null);
	}
	
	@JSONField(serialize=false)
	public IProject getProject() {
		return project;
	}
	
	@JSONField(serialize=false)
	public void setProject(IProject project) {
		this.project = project;
	}
	
	public void refreshChildren() {
		firePropertyChange(PROP_CHILDREN, null, null);
	}
	
	@JSONField(serialize=false)
	public void setHideTransient(boolean isHide) {
		// The old value is null, so the event fires for both true and false.
		firePropertyChange(ACTION_HIDE_TRANSIENT, null, isHide);
	}
	
	public HashSet<String> widgetVariableNameSet() {
		return nameSetReference;
	}
	
	/**
	 * Keeps the given set itself. widgetVariableNameSet returns that same set, or null until this
	 * is called.
	 */
	public void saveNameSetReference(HashSet<String> reference) {
		nameSetReference = reference;
	}
	

	// no property is shown until the model belongs to a project
	@Override
	protected boolean isPropertyVisibled(Field f) {
		if (project == null) {
			return false;
		}
		return super.isPropertyVisibled(f);
	}
	
public Size defaultSize() {
		
		return new Size(100, 100);
	}
	
	
	public abstract String defaultIcon(); 
	
}
