package com.m16e.free.tools.xgui;

import com.m16e.free.tools.DataFactory;
import com.m16e.free.tools.MpAppContext;
import com.m16e.free.tools.MpToolsException;

import java.text.Format;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.JLabel;

/*
 *	Class BasicLabel
 *
 */
public class BasicLabel extends JLabel implements BasicComponent {

	/**
	 * A read-only label whose text is produced from a value by DataFactory, using the type set by
	 * setType and the application locale.
	 */
	public static final String COMPONENT_TYPE = "label";

    /**
     * Stays 0 until setType is called; both getComponentValue and setComponentValue convert with
     * it.
     */
    int type = 0;
    Format format = null;
    BasicContainer container = null;
    ArrayList listeners = new ArrayList(); // List of BasicListeners
	String componentName = null;
	boolean display0 = false;

    /**
     * Constructor.
     * @param container Container where the component is contained (forms, panel)
     */
    public BasicLabel(BasicContainer container)
	{
        this.container = container;
        // The locale comes from the application context at construction; setType reads it back to
        // pick the format.
        Locale loc = MpAppContext.getInstance().getLocale();
        setLocale(loc);
		addContainerKeyListener(container);
    }

	/**
	 * Constructor.
	 * @param container Container where coomponent is contained
	 * @param label Label to show
	 */
	public BasicLabel(BasicContainer container, String label) {
		this.container = container;
		setText(label);
        Locale loc = MpAppContext.getInstance().getLocale();
        setLocale(loc);
		addContainerKeyListener(container);
	}

	/**
	 * Constructor.
	 * @param container Container where coomponent is contained
	 * @param componentName Name of the component inside the container
	 * @param label Label to show
	 */
	public BasicLabel(BasicContainer container, String componentName,
		String label) {
		this(container, label);
		this.componentName = componentName;
        Locale loc = MpAppContext.getInstance().getLocale();
        setLocale(loc);
		addContainerKeyListener(container);
	}

	public void setDisplay0(boolean display) { this.display0 = display; }

	private void addContainerKeyListener(BasicContainer bc) {
		// The container must not be null, since its root is asked for. Key events reach the root
		// only when it is an XGuiFrame.
		BasicContainer root = bc.getRootContainer();
		if (root instanceof XGuiFrame) {
			XGuiFrame xgf = (XGuiFrame)root;
			this.addKeyListener(xgf);
		}
	}

    public void setType(int type) {
        this.type = type;
        // The format follows the locale current at this call, so call setType again after any
        // later setLocale.
        format = DataFactory.getFormatFromType(type, super.getLocale());
    }

    public void addBasicListener(BasicListener l) { listeners.add(l); } 
    public ArrayList getBasicListeners() { return listeners; } 
    public String getComponentName() { return componentName; } 
    public String getComponentType() { return COMPONENT_TYPE; } 

	/**
	 * Get the component value
	 * @return Object with the value (in DataFactory format)
	 * <br>Raise an IllegalArgumentException if the object can't be build
	 */
	public Object getComponentValue() {

		String s = super.getText();

		Object obj=null;

		try {
			// Any conversion failure surfaces as an unchecked IllegalArgumentException carrying
			// the same message.
			obj = DataFactory.getObjectFromString(type, s, super.getLocale());
		} catch (MpToolsException e) {
			System.out.println("<BasicLabel.getComponentValue>\n"+
				"  MPTOOLS EXCEPTION:\n" + e.getMessage());
            e.printStackTrace();
			throw new IllegalArgumentException(e.getMessage());
		}

		return obj;
	
	} // getComponentValue

	/**
	 * Get the container
	 * @return Container where the component is hosted
	 */
	public BasicContainer getBasicContainer() { return container; }
	/**
	 * Return true if the data has changed
	 */
	public boolean hasChanged() { return false; }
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
	 * @param value Value; it is formatted according to the component type
	 */
	public void setComponentValue(Object value) throws BasicGuiException
	{
		String s = null;

		try {
			s = DataFactory.formatFromObject(value, type, super.getLocale(), 
				display0); 
			// numeric types are right aligned
			switch(type) {
			case 2:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				// Alignment is only ever switched to RIGHT here, never back, so other types keep
				// whatever alignment was set before.
				super.setHorizontalAlignment(RIGHT);
			break;

			}
		} catch (com.m16e.free.tools.MpToolsException e) {
				System.out.println("<BasicLabel.setComponentValue>\n"+
					"  MPTOOLS EXCEPTION:\n" + e.getMessage());
                e.printStackTrace();
				throw new XGuiException (1, 
					e.getMessage());
		}

		// Reached only when formatting succeeded; on failure the old text stays and an
		// XGuiException with code 1 is thrown.
		super.setText(s);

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
	public void setIcon(javax.swing.Icon icon) { super.setIcon(icon); }

}
