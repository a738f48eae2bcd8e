package com.m16e.free.tools.xgui;

import com.m16e.free.tools.db.ComboData;

import java.awt.Font;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListModel;

/*
 * Class BasicList.java
 *
 * A swing JList holding ComboData elements.
 *
 */
public class BasicList extends JList implements BasicComponent {

	/**
	 * A list whose value is the array of ComboData shown; change tracking compares item codes by
	 * position.
	 */
	public static final String COMPONENT_TYPE = "list";
	
	// font for menu
	static Font menuFont = new Font ("Helvetica", Font.PLAIN, 10);

	BasicContainer container = null;
	ArrayList listeners = new ArrayList(); // List of BasicListeners
	String componentName = null;
	int [] originalValues = null;

    DefaultListModel values = new DefaultListModel();

    /** Sets the list model built from the given data
     * @param cd ComboData to build the model
     * @see ComboData
     */
    public void setListModel(ComboData[] cd) {
        // This replaces the shown data without touching originalValues, so hasChanged still
        // compares against the last setComponentValue.
        values = ComboData.getDataToListModel(cd);
        setModel(values);
		super.validate();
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
	 * Return the type of the component
	 * @return The type of the component
	 */
	public String getComponentType() { return COMPONENT_TYPE; } 
	/**
	 * Return the values of the component.
	 * @return Array of ComboData with the elements of the list
	 */
	public Object getComponentValue() {

        ListModel lm = super.getModel();
        int nEls = lm.getSize();
        ComboData[] cd = new ComboData[nEls]; 
        for (int f=0; f < nEls; f++) {
             // Every model element must be a ComboData, or this cast fails.
             cd[f] = (ComboData)lm.getElementAt(f);
        }

		return cd;
	}

	/**
	 * Return the component where it is contained
	 * @return The container where it is contained
	 */
	public BasicContainer getBasicContainer() { return container; } 
	/**
	 * Return true if the data has changed
	 */
	public boolean hasChanged() {
		ComboData [] cd = (ComboData[])getComponentValue();

		if (cd.length != originalValues.length) return true;

		for (int f=0; f<cd.length; f++) {
			// Requires setComponentValue to have run first. Example: saved codes {3, 7} and
			// current codes {3, 9} give true at position 1.
			if (cd[f].getCode() != originalValues[f]) return true;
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
	 * Set the name of the component
	 * @param name Name of the component
	 */
	public void setComponentName(String name) {
		componentName = name;
	}
	/**
	 * Set the component value
	 * @param value Array of ComboData to show in the list
	 */
	public void setComponentValue(Object value) {
        ComboData [] cd = (ComboData[])value;
        values = ComboData.getDataToListModel(cd);
        setModel(values);
		super.validate();

		// Codes are recorded here so hasChanged can detect reordering or replacement of items.
		originalValues = new int[cd.length];

		for (int f=0; f<cd.length; f++) { originalValues[f] = cd[f].getCode();}
	}

	/**
	 * Set the container where the component is contained
	 * @param bc Container where the object is contained
	 */
	public void setContainer(BasicContainer bc) { container = bc; }

	public void setBackground(java.awt.Color bg) {
		super.setBackground(bg);
	}
	public void setOpaque(boolean opaque) { super.setOpaque(opaque); }
	public void setBorder(javax.swing.border.AbstractBorder border) { 
		super.setBorder(border); }
	/**
	 * Alignment and icon requests are ignored for lists.
	 */
	public void setHorizontalAlignment(int align) { }
	public void setFont(java.awt.Font font) { super.setFont(font); }
	public void setIcon(javax.swing.Icon icon) { }

}
