package com.m16e.free.tools.xgui;

import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

/*
 *	Class BasicTextArea
 *
 */
public class BasicTextArea extends JScrollPane implements BasicComponent {
	/**
	 * A scroll pane wrapping a word-wrapping JTextArea; value, editing, sizing and key listeners
	 * all go to the inner text area.
	 */
	public static final String COMPONENT_TYPE = "textarea";

	BasicContainer container = null;
	ArrayList listeners = new ArrayList(); // List of BasicListeners
	JTextArea jTextArea=null;
	String componentName = null;
	String originalValue = null;

    /**
     * Constructor.
     * @param container Container where the component is contained (forms, panel)
     */
    public BasicTextArea(BasicContainer container)
	{
        setContainer(container);
		// init must run before addContainerKeyListener, because addKeyListener is forwarded to the
		// inner text area, which init creates.
		init();
		addContainerKeyListener(container);
    }

	/**
	 * Constructor.
	 * @param container Container where coomponent is contained
	 * @param componentName Name of the component inside the container
	 * @param text Initial text
	 */
	public BasicTextArea(BasicContainer container, String componentName,
		String text) {
		setContainer(container);
		this.componentName = componentName;
		this.originalValue = text;
		init();
		jTextArea.setText(text);
		addContainerKeyListener(container);
	}

	private void addContainerKeyListener(BasicContainer bc) {
		BasicContainer root = bc.getRootContainer();
		if (root instanceof XGuiFrame) {
			XGuiFrame xgf = (XGuiFrame)root;
			this.addKeyListener(xgf);
		}
	}

	public void init() {
		// Builds the text area only once, so repeated calls keep the existing text and settings.
		if (jTextArea==null) { 
			jTextArea = new JTextArea();
			jTextArea.setLineWrap(true);
			jTextArea.setWrapStyleWord(true);
			setViewportView(jTextArea);
			// Preferred size is 200 by 100 pixels and the vertical scroll bar always shows, even
			// with short text.
			setPreferredSize(new java.awt.Dimension (200, 100));
			setVerticalScrollBarPolicy (ScrollPaneConstants.
				VERTICAL_SCROLLBAR_ALWAYS);
		}
	}

	public void setTextAreaFont(Font font) {
		jTextArea.setFont(font);
	}

	/**
	 * Set the text area non-editable
	 * @param editable When true the text area is editable.
	 */
	public void setEditable(boolean editable) {
		jTextArea.setEditable(editable);
	}

	public int getCols() {
		return jTextArea.getColumns();
	}
	public int getRows() {
		return jTextArea.getRows();
	}

	public void setCols(int ncols) {
		jTextArea.setColumns(ncols);
	}
	public void setRows(int nrows) {
		jTextArea.setRows(nrows);
	}

	/**
	 * Append text to text area
	 */
	public void appendText(String text) {
		jTextArea.append(text);
	}

    public void addBasicListener(BasicListener l) { listeners.add(l); } 
    public ArrayList getBasicListeners() { return listeners; } 
    public String getComponentName() { return componentName; } 
    public String getComponentType() { return COMPONENT_TYPE; } 

	/**
	 * Get the container
	 * @return Container where the component is hosted
	 */
	public BasicContainer getBasicContainer() { return container; }

	/**
	 * Get the component value
	 * @return String with the text; null if the text area is not built
	 */
	public Object getComponentValue() {
		String s = null;
		if (jTextArea != null) {
			s = jTextArea.getText(); 
		}
		return s;
	}

	/**
	 * Return true if the data has changed
	 */
	public boolean hasChanged() {
		String s = (String) getComponentValue();
		// The one-argument constructor leaves originalValue null, so this reports true until
		// setComponentValue runs.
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
	 * @param value Value; it must be a String
	 */
	public void setComponentValue(Object value)
	{
		String s = (String) value;
		// The value must be a non-null String; it becomes the baseline for hasChanged.
		originalValue = new String(s);

		init();

		jTextArea.setText(s);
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
		super.setBorder(border); 
	}

	public void setHorizontalAlignment(int align) { 
	}

	/**
	 * This sets the scroll pane's font; setTextAreaFont sets the font of the text itself.
	 */
	public void setFont(java.awt.Font font) { super.setFont(font); }
	public void setIcon(javax.swing.Icon icon) { }

	// key listeners go to the inner text area
	public void addKeyListener(java.awt.event.KeyListener listener) {
		// Listeners attach to the inner text area, which receives the key events; calling this
		// before init would fail.
		jTextArea.addKeyListener(listener);
	}

}
