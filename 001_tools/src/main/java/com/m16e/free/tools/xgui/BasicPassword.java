package com.m16e.free.tools.xgui;

import java.util.ArrayList;

import javax.swing.JPasswordField;

/*
 *	Class BasicPassword
 *
 */
public class BasicPassword extends JPasswordField implements BasicComponent {
	/**
	 * A password field whose value is the typed text as a String, compared against the value last
	 * set to detect changes.
	 */
	public static final String COMPONENT_TYPE = "password";

	BasicContainer container = null;
	ArrayList listeners = new ArrayList(); // List of BasicListeners
	String componentName = null;
	String originalValue = null;

    /**
     * Constructor.
     * @param container Container where the component is contained (forms, panel)
     */
    public BasicPassword(BasicContainer container)
	{
        this.container = container;
		// This constructor starts originalValue empty, matching the empty field.
		this.originalValue = "";
		addContainerKeyListener(container);
    }

	/**
	 * Constructor.
	 * @param container Container where coomponent is contained
	 * @param componentName Name of the component inside the container
	 */
	public BasicPassword(BasicContainer container, String componentName) {
		this.container = container;
		this.componentName = componentName;
		this.originalValue = "";
		addContainerKeyListener(container);
	}

	/**
	 * Constructor.
	 * @param container Container where coomponent is contained
	 * @param componentName Name of the component inside the container
	 * @param password Password 
	 */
	public BasicPassword(BasicContainer container, String componentName,
		String password) {
		super(password);
		this.container = container;
		this.componentName = componentName;
		// The password must not be null here, as a copy is made of it.
		this.originalValue = new String(password);
		addContainerKeyListener(container);
	}

	private void addContainerKeyListener(BasicContainer bc) {
		// The container must not be null, since its root is asked for.
		BasicContainer root = bc.getRootContainer();
		if (root instanceof XGuiFrame) {
			XGuiFrame xgf = (XGuiFrame)root;
			this.addKeyListener(xgf);
		}
	}

    public void addBasicListener(BasicListener l) { listeners.add(l); } 
    public ArrayList getBasicListeners() { return listeners; } 
    public String getComponentName() { return componentName; } 
    public String getComponentType() { return COMPONENT_TYPE; } 

	/**
	 * Get the component value
	 * @return String with the password
	 */
	public Object getComponentValue() {
		// The char array from the field is turned into a new String on every call.
		String s = new String (super.getPassword());
		return s;
	}

	/**
	 * Get the container
	 * @return Container where the component is hosted
	 */
	public BasicContainer getBasicContainer() { return container; }
	/**
	 * Return true if the data has changed
	 */
	public boolean hasChanged() {
		String s = (String) getComponentValue();
		if (s.equals(originalValue)) return false;
		return true;
	}
	/**
	 * Notify all the listeners
	 * @param e Event to propagate
	 */
	public void notifyListeners (java.util.EventObject e) {
		BasicFactory.notifyBasicListeners (this, e);
	}

	/**
	 * Set the name of the component
	 * @param name Name of the component
	 */
	public void setComponentName(String name)
	{
		componentName = name;
	}
	
	/**
	 * Set the component value
	 * @param value Value; its string form is used as the password
	 */
	public void setComponentValue(Object value)
	{
		// The value must not be null; any object is accepted through its toString form.
		String s = (String) value.toString();

		super.setText(s);

		// The shown text becomes the new baseline, so hasChanged is false right after this.
		originalValue = new String(s);
	}
	
	/**
	 * Set the container
	 * @param bc Container where the component is hosted
	 */
	public void setContainer(BasicContainer bc) { container = bc; }

	public void setBackground(java.awt.Color bg) {
		super.setBackground(bg);
	}
	public void setOpaque(boolean opaque) { super.setOpaque(opaque); }
	public void setBorder(javax.swing.border.AbstractBorder border) { 
		super.setBorder(border); }
	public void setHorizontalAlignment(int align) { 
		super.setHorizontalAlignment(align); }
	public void setFont(java.awt.Font font) { super.setFont(font); }
	public void setIcon(javax.swing.Icon icon) { }

}
