/*
 * A Swing check box in the xgui component tree whose value is a Boolean of its selected state. It
 * detects changes against a remembered original value, which is set by the four-argument
 * constructor and by setComponentValue(Object). hasChanged compares the current selection with
 * that original, and listeners are called through BasicFactory.
 */
package com.m16e.free.tools.xgui;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.EventObject;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.border.AbstractBorder;

public class BasicCheckBox
    extends JCheckBox
    implements BasicComponent {
    /**
     * Check box type
     */
    public static final String COMPONENT_TYPE = "checkbox";

    BasicContainer container = null;
    ArrayList listeners = new ArrayList();
    String componentName = null;
    /**
     * Baseline for hasChanged; it stays false unless the constructor or setComponentValue(Object)
     * sets it.
     */
    boolean originalValue = false;

    public BasicCheckBox(BasicContainer container) {
        super();
        this.container = container;
    }

    public BasicCheckBox(BasicContainer container, String componentName,
                         String text, boolean value) {
        super(text, value);
        this.container = container;
        this.componentName = componentName;
        originalValue = value;
    }

    public void addBasicListener(BasicListener listener) {
        listeners.add(listener);
    }

    public ArrayList getBasicListeners() {
        return listeners;
    }

    public String getComponentName() {
        return componentName;
    }

    public String getComponentType() {
        return COMPONENT_TYPE;
    }

    public Object getComponentValue() {
        return new Boolean(super.isSelected());
    }

    public BasicContainer getBasicContainer() {
        return container;
    }

    public boolean hasChanged() {
        Boolean b = (Boolean) getComponentValue();

        if (b.booleanValue() == originalValue) {
            return false;
        }
        return true;
    }

    public void notifyListeners(EventObject e) {
        BasicFactory.notifyBasicListeners(this, e);
    }

    public void setComponentName(String name) {
        this.componentName = name;
    }

    /**
     * Parses the value's string form: only "true", in any letter case, selects the box, so "yes"
     * or "1" clears it. The result also becomes the new baseline, so hasChanged is false right
     * after this call.
     */
    public void setComponentValue(Object value) {
        boolean b = Boolean.valueOf(value.toString()).booleanValue();
        super.setSelected(b);
        originalValue = b;
    }

    public void setContainer(BasicContainer container) {
        this.container = container;
    }

    public void setBackground(Color bg) {
        super.setBackground(bg);
    }

    public void setOpaque(boolean opaque) {
        super.setOpaque(opaque);
    }

    public void setBorder(AbstractBorder border) {
        super.setBorder(border);
    }

    public void setHorizontalAlignment(int align) {
        super.setHorizontalAlignment(align);
    }

    public void setFont(Font font) {
        super.setFont(font);
    }

    public void setIcon(Icon icon) {
        super.setIcon(icon);
    }

    /**
     * Unlike the Object overload, this leaves originalValue alone, so a value set here counts as a
     * change in hasChanged.
     */
    public void setComponentValue(boolean v) {
        super.setSelected(v);
    }
}
