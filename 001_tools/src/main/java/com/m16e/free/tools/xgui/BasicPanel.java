package com.m16e.free.tools.xgui;

import java.awt.GridBagConstraints;
import java.util.ArrayList;

/*
 * Class BasicPanel.java
 *
 * A swing JPanel is a container that can contains swing visual components.
 * It can have any layout manager that is derived from java.awt.LayoutManager.
 *
 */
public class BasicPanel extends javax.swing.JPanel implements BasicContainer {

	/**
	 * A panel that keeps its own array of BasicComponents alongside the Swing children, so
	 * lookups, change checks and class searches see only components added through addComponent.
	 */
	public static final String COMPONENT_TYPE = "panel";
	
	BasicContainer container = null;
	ArrayList listeners = new ArrayList(); // List of BasicListeners
	BasicComponent[] guiComponents = null;
	String componentName = null;
	
	public BasicPanel() { }

    /**
     * Create a panel with default name
     * @param container Panel where it will be contained
     */
    public BasicPanel(BasicContainer container)
	{ 
		this.container = container;
		addContainerKeyListener(container);
	}

	/**
	 * Constructor
	 * @param container Container where this BasicPanel is defined
	 * @param componentName Name of this BasicPanel
	 */
	public BasicPanel(BasicContainer container, String componentName) {
		this.container = container;
		this.componentName = componentName;
		addContainerKeyListener(container);
	}

	private void addContainerKeyListener(BasicContainer bc) {
		// The no-argument constructor leaves the container null, so this returns without
		// registering a key listener.
		if (bc==null) return;
		BasicContainer root = bc.getRootContainer();
		if (root instanceof XGuiFrame) {
			XGuiFrame xgf = (XGuiFrame)root;
			if (!java.util.Arrays.asList(this.getKeyListeners()).contains(xgf))
				this.addKeyListener(xgf);
		}
	}

	/**
	 * Add a BasicListener
	 * @param l BasicLitener to add
	 */
	public void addBasicListener(BasicListener l) { listeners.add(l); } 
	/**
	 * Return the list of the BasicListener
	 * @return List of basic listeners
	 */
	public ArrayList getBasicListeners() { return listeners; } 
	/**
	 * Return the name of the component
	 * @return The name of the component
	 */
	public String getComponentName() { return componentName; } 
	/**
	 * Return the list of sub-components
	 * @return List of sub-componens
	 */
	public BasicComponent[] getBasicComponents() { return guiComponents; } 
	/**
	 * Return the type of the component
	 * @return The type of the component
	 */
	public String getComponentType() { return COMPONENT_TYPE; } 
	/**
	 * Return the value of the component.
	 * @return The panel itself
	 */
	public Object getComponentValue() { return this; } 
	/**
	 * Return the component where it is contained
	 * @return The container where it is contained
	 */
	public BasicContainer getBasicContainer() { return container; } 
	/**
	 * Return true if the data has changed
	 */
	public boolean hasChanged() {
		// An empty panel reports no change; otherwise any changed sub-component, including nested
		// panels, makes the panel changed.
		if (guiComponents == null) return false;
		for (int f=0; f<guiComponents.length; f++) {
			if (guiComponents[f].hasChanged()) return true;
		}
		return false;
	}
	/**
	 * Notify all the listeners that the event is arrived
	 * @param e Event occourd 
	 */
	public void notifyListeners (java.util.EventObject e) {
		BasicFactory.notifyBasicListeners (this, e);
	} 

	/**
	 * Set the components for this panel
	 * @param comps Array of components
	 */
	public void setBasicComponents(BasicComponent[] comps) {
		guiComponents = comps;
	}

	/**
	 * Set the name of the component
	 * @param name Name of the component
	 */
	public void setComponentName(String name) {
		componentName = name;
	}
	/**
	 * Set the component value; a panel holds no value
	 * @param value Ignored
	 */
	public void setComponentValue(Object value) {
	}

	/**
	 * Set the container where the component is contained
	 * @param bc Container where the object is contained
	 */
	public void setContainer(BasicContainer bc) { 
		container = bc; 
		// Registers the root frame as key listener when the root is an XGuiFrame not yet registered.
		addContainerKeyListener(container);
	}

	private void addComponentToArray (BasicComponent component) {
		int f, nEls;
		
		// The child points back to this panel first, so its root lookup goes through this panel's
		// chain.
		component.setContainer(this);
		BasicComponent [] oldGuiComponents = guiComponents;
		nEls = (oldGuiComponents == null) ? 0 : oldGuiComponents.length;
		// The array grows by one on every add: with 2 components held, a new array of 3 is built
		// and the new one lands at index 2.
		guiComponents = new BasicComponent[nEls+1];
		for (f=0; f<nEls; f++) { guiComponents[f] = oldGuiComponents[f]; }
		guiComponents[f] = component;
	}

	public void removeAllComponents() {
		// Both the registry and the Swing children are cleared, keeping the two in step.
		guiComponents = null;
		super.removeAll();
	}

	/**
	 * Remove a component from the panel
	 * @param component Component to be removed
	 */
	public void removeComponent(BasicComponent component) {
		XGuiFactory.getInstance().removeComponent(this, component);
	}

	/**
	 * Adds the given component to this panel
	 * and registers it as a sub-component
	 * @param component Component to be added
	 */
	public void addComponent(BasicComponent component)
	{
		// The registry entry comes before the Swing add; both are needed for the component to be
		// found by name and also shown.
		addComponentToArray(component);
		add ((java.awt.Component)component);
	}

	/**
	 * Adds the specified component to this panel
	 * and registers it as a sub-component
	 * @param component The component to be added
	 * @param position Where to add 
	 * (BorderLayout.NORTH, CENTER etc.)
	 */
	public void addComponent (BasicComponent component, String position)
	{
		addComponentToArray(component);
		add ((java.awt.Component)component, position);
	}

	/**
	 * Adds the specified component to this panel
	 * and registers it as a sub-component
	 * @param component The component to be added
	 * @param gbc The constraints used for positioning the component.
	 */
	public void addComponent(BasicComponent component, GridBagConstraints gbc)
	{
		addComponentToArray(component);
		add ((java.awt.Component)component, gbc);
	}

	/**
	 * Return the BasicComponent with the specified name
	 * @param name Name of the component
	 * @return The component with the given name; null if it is not found
	 */
	public BasicComponent getComponentByName(String name) {
		return BasicFactory.getComponentByName (guiComponents, name);
	}

	/**
	 * Walks up the container chain to the topmost container; a panel with no container is its own
	 * root.
	 */
	public BasicContainer getRootContainer() {
		BasicContainer rootContainer = this;
		BasicContainer bc=container;
		while (bc != null) {
			rootContainer = bc;
			bc = bc.getBasicContainer();
		}
		return rootContainer;
	}

	public void setBackground(java.awt.Color bg) {
		super.setBackground(bg);
	}
	public void setOpaque(boolean opaque) { super.setOpaque(opaque); }
	public void setBorder(javax.swing.border.AbstractBorder border) { 
		super.setBorder(border); }
	/**
	 * Alignment and icon requests are ignored for panels.
	 */
	public void setHorizontalAlignment(int align) { }
	public void setFont(java.awt.Font font) { super.setFont(font); }
	public void setIcon(javax.swing.Icon icon) { }

	/**
	 * Get the sub-list of component of a class
	 * @param c Class to look for
	 * @return Array of BasicComponent of the searched class
	 */
	public BasicComponent [] getComponentsByClass(Class c) {
		return BasicFactory.getComponentsByClass(guiComponents, c);
	}


}
