package com.m16e.free.tools.xgui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.border.Border;

/**
 * Common contract for xgui widgets: a name, a type string, a value, the owning container, basic
 * listeners and change tracking.
 */
public interface BasicComponent {
    /**
     * Returns the name of the component.
     *
     * @return The name of the component.
     */
    public String getComponentName();

    /**
     * Returns the type of the component.
     *
     * @return The type of xgui component: label, text, etc.
     */
    public String getComponentType();

    /**
     * Returns the container of this component.
     *
     * @return The associated basic container.
     */
    public BasicContainer getBasicContainer();

    /**
     * Returns the value of the component. This could be the text content of
     * a text field, the selected options of a list or the value of a
     * combo box.
     *
     * @return The value associated to this component.
     */
    public Object getComponentValue();

    /**
     * Sets the container associated with this component.
     *
     * @param container The container.
     */
    public void setContainer(BasicContainer container);

    /**
     * Sets the name of the component.
     *
     * @param name The name of the component.
     */
    public void setComponentName(String name);

    /**
     * Sets the value of the component.
     *
     * @param value The value to be set.
     * @throws BasicGuiException If an error occurrs setting the value.
     */
    public void setComponentValue(Object value) throws BasicGuiException;

    /**
     * Notifies the basic listeners that the state of the component
     * has changed.
     *
     * @param e The event to be forwarded to listeners.
     */
    public void notifyListeners(EventObject e);

    /**
     * Adds a new basic listener to the internal list of listeners.
     *
     * @param listener The listener to be added.
     */
    public void addBasicListener(BasicListener listener);

    /**
     * Gets the list of basic listeners appended to this component.
     *
     * @return The list of basic listeners.
     */
    public ArrayList getBasicListeners();

    /**
     * Checks if the value of the component has changed.
     *
     * @return Whether the value has changed.
     */
    public boolean hasChanged();

    // the following methods are here to support standard widget behavior
    public void setBackground(Color bg);

    /**
     * This takes a Border, while several widgets declare setBorder(AbstractBorder); that is a
     * separate overload, and JComponent's own setBorder is what satisfies this method.
     */
    public void setBorder(Border border);

    public void setOpaque(boolean opaque);

    public void setHorizontalAlignment(int align);

    public void setFont(Font font);

    public void setIcon(Icon icon);

    /**
     * Methods from here down are already provided by AWT or Swing components, so implementers get
     * them without writing any code.
     */
    public void setVisible(boolean visible);

    public void setLocale(Locale locale);

    public Locale getLocale();

    public void paint(Graphics g);

    public void addKeyListener(KeyListener listener);
}
