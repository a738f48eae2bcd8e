/*
 * A dialog that acts as the root of an xgui component tree. It records added components in its own
 * array through BasicFactory while placing them in its content pane. It reports itself as the root
 * container and has no container of its own. BasicListeners are also registered as window
 * listeners, and hasChanged asks each recorded component in turn.
 */
package com.m16e.free.tools.xgui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.util.ArrayList;
import java.util.EventObject;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.border.Border;

public class BasicFrame
    extends JDialog
    implements BasicContainer {
    /**
     * Frame Type
     */
    public static final String COMPONENT_TYPE = "frame";

    /**
     * Components added through addComponent, in order; null until the first is added or after
     * removeAllComponents.
     */
    BasicComponent[] guiComponents = null;
    ArrayList listeners = new ArrayList();
    BasicFrame basicFrameOwner = null;
    String componentName = null;

    public BasicFrame() {
    }

    /**
     * The owner is passed to the dialog superclass and also kept for getBasicFrameOwner.
     */
    public BasicFrame(BasicFrame basicFrameOwner) {
        super(basicFrameOwner);
        this.basicFrameOwner = basicFrameOwner;
    }

    public BasicFrame(String componentName, BasicListener listener) {
        init(componentName, listener);
    }

    public BasicFrame(BasicFrame basicFrameOwner,
                      String componentName, BasicListener listener) {
        this(basicFrameOwner);
        init(componentName, listener);
    }

    private void init(String componentName, BasicListener listener) {
        this.addBasicListener(listener);
        this.componentName = componentName;
    }

    /**
     * A null listener is ignored; any other is added both as a window listener and to the list
     * that notifyListeners walks.
     */
    public void addBasicListener(BasicListener listener) {
        if (listener != null) {
            super.addWindowListener(listener);
            listeners.add(listener);
        }
    }

    public ArrayList getBasicListeners() {
        return this.listeners;
    }

    public String getComponentName() {
        return componentName;
    }

    public BasicComponent[] getBasicComponents() {
        return this.guiComponents;
    }

    public String getComponentType() {
        return COMPONENT_TYPE;
    }

    public Object getComponentValue() {
        return this;
    }
    public BasicContainer getBasicContainer() {
        return null;
    }

    public BasicFrame getBasicFrameOwner() {
        return basicFrameOwner;
    }

    public void setBasicFrameOwner(BasicFrame basicFrameOwner) {
        this.basicFrameOwner = basicFrameOwner;
    }

    /**
     * Returns true as soon as any recorded component reports a change, and nested containers
     * answer through their own hasChanged. With no components it returns false.
     */
    public boolean hasChanged() {
        for (int i = 0; guiComponents != null && i < guiComponents.length; i++)
            if (this.guiComponents[i].hasChanged()) {
                return true;
            }
        return false;
    }

    public void notifyListeners(EventObject e) {
        BasicFactory.notifyBasicListeners(this, e);
    }

    public void setBasicComponents(BasicComponent[] components) {
        guiComponents = components;
    }

    public void setComponentName(String name) {
        this.componentName = name;
    }

    public void setComponentValue(Object value) {
    }

    /**
     * A root frame keeps no container, so this call is ignored and getBasicContainer stays null.
     */
    public void setContainer(BasicContainer container) {
        ;
    }

    /**
     * The component must be an AWT Component, since it is cast for the content pane after being
     * recorded in guiComponents.
     */
    public void addComponent(BasicComponent component) {
        BasicFactory.addComponentToArray(this, component);
        this.getContentPane().add( (Component) component);
    }

    public void addComponent(BasicComponent component,
                             String position) {
        BasicFactory.addComponentToArray(this, component);
        this.getContentPane().add( (Component) component, position);
    }

    /**
     * The constraints take effect only when the content pane uses a GridBagLayout.
     */
    public void addComponent(BasicComponent component,
                             GridBagConstraints constraints) {
        BasicFactory.addComponentToArray(this, component);
        this.getContentPane().add( (Component) component, constraints);
    }

    public BasicComponent getComponentByName(String name) {
        return BasicFactory.getComponentByName(guiComponents, name);
    }

    public BasicContainer getRootContainer() {
        return this;
    }

    public void setBackground(Color bg) {
        super.setBackground(bg);
    }

    public void setOpaque(boolean opaque) {
    }

    public void setBorder(Border border) {
    }

    public void setHorizontalAlignment(int align) {
    }

    public void setFont(Font font) {
        super.setFont(font);
    }

    public void setIcon(Icon icon) {
    }

    public BasicComponent[] getComponentsByClass(Class clase) {
        return BasicFactory.getComponentsByClass(this.guiComponents, clase);
    }

    /**
     * Drops the recorded array, so getComponentByName and hasChanged see no components, and calls
     * the dialog's removeAll.
     */
    public void removeAllComponents() {
        guiComponents = null;
        super.removeAll();
    }

    /**
     * Delegates to the XGuiFactory singleton.
     */
    public void removeComponent(BasicComponent component) {
        XGuiFactory.getInstance().removeComponent(this, component);
    }
}
