/*
 * A Swing button that belongs to the xgui component tree. It keeps its container, a name and a
 * list of BasicListeners, and it reports clicks and Enter key releases to those listeners through
 * BasicFactory. Each constructor registers the button as its own action and key listener. When the
 * root of its container is an XGuiFrame, that frame is also added as a key listener. The button's
 * value is its text, it never reports a change, and it can hold an accelerator key.
 */
package com.m16e.free.tools.xgui;

import com.m16e.free.tools.debug.DebugFactory;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.EventObject;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.border.AbstractBorder;

public class BasicButton
    extends JButton
    implements BasicComponent, ActionListener, KeyListener {
    /**
     * Button type
     */
    public static final String COMPONENT_TYPE = "button";

    public static final String CTRL_PREFIX = "[CTRL]";
    public static final String ALT_PREFIX = "[ALT]";

    BasicContainer container = null;
    /**
     * Listeners added through addBasicListener; BasicFactory.notifyBasicListeners reads them back
     * through getBasicListeners and calls each one in insertion order.
     */
    ArrayList listeners = new ArrayList();
    String componentName = null;

    /**
     * Accelerator key set through either setAcceleratorKey overload; it stays null until one is
     * set.
     */
    XGuiKeyEvent xguiKeyEvent = null;

    /**
     * The container must not be null, because addContainerKeyListener calls getRootContainer on
     * it. Margins are zeroed so the button fits its content closely.
     */
    public BasicButton(BasicContainer container) {
        super();
        setMargin(new Insets(0, 0, 0, 0));
        this.container = container;
        this.addActionListener(this);
        this.addKeyListener(this);
        this.addContainerKeyListener(container);
    }

    /**
     * Same wiring as the one-argument constructor, plus a name and initial text; here the border
     * is also not painted.
     */
    public BasicButton(BasicContainer container, String componentName,
                       String buttonText) {
        super(buttonText);
        setMargin(new Insets(0, 0, 0, 0));
        setBorderPainted(false);
        this.container = container;
        this.componentName = componentName;
        this.addActionListener(this);
        this.addKeyListener(this);
        this.addContainerKeyListener(container);
    }

    /**
     * Only an XGuiFrame root is added as a key listener; any other root leaves the button with
     * just its own key listener.
     */
    private void addContainerKeyListener(BasicContainer bc) {
        BasicContainer root = bc.getRootContainer();
        if (root instanceof XGuiFrame) {
            XGuiFrame xgf = (XGuiFrame) root;
            addKeyListener(xgf);
        }
    }

    private void notifyComponents(BasicContainer container) {
        BasicComponent[] bcs = container.getBasicComponents();
        for (int i = 0; bcs != null && i < bcs.length; i++) {
            if (bcs[i] instanceof BasicContainer) {
                notifyComponents( (BasicContainer) bcs[i]);
            }
        }
    }

    public XGuiKeyEvent getAcceleratorKey() {
        return xguiKeyEvent;
    }

    /**
     * Builds the key from its string form, then walks the container tree from the root; the
     * XGuiKeyEvent overload below only stores the key.
     */
    public void setAcceleratorKey(String key) {
        this.xguiKeyEvent = new XGuiKeyEvent(key);
        BasicContainer c = this.container.getRootContainer();
        this.notifyComponents(c);
    }

    public void setAcceleratorKey(XGuiKeyEvent key) {
        this.xguiKeyEvent = key;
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
        return this.getText();
    }

    public BasicContainer getBasicContainer() {
        return container;
    }

    public boolean hasChanged() {
        return false;
    }

    /**
     * Up and down arrow key events whose source is a JComboBox are dropped here; every other event
     * goes to all BasicListeners.
     */
    public void notifyListeners(EventObject e) {
        Object o = e.getSource();
        if (e instanceof KeyEvent) {
            KeyEvent ke = (KeyEvent) e;
            if ( (ke.getKeyCode() == KeyEvent.VK_DOWN ||
                  ke.getKeyCode() == KeyEvent.VK_UP) &&
                (o instanceof JComboBox)) {
                return;
            }
        }
        BasicFactory.notifyBasicListeners(this, e);
    }

    public void setComponentName(String name) {
        componentName = name;
    }

    /**
     * An ImageIcon becomes the icon with a two-pixel margin and leaves the text as it is; any
     * other value replaces the text with its toString form.
     */
    public void setComponentValue(Object value) {
        if (value instanceof ImageIcon) {
            super.setIcon( (ImageIcon) value);
            super.setMargin(new Insets(2, 2, 2, 2));
        }
        else {
            super.setText(value.toString());
        }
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

    /**
     * The interface's setBorder(Border) is met by the inherited JComponent method; this overload
     * accepts only an AbstractBorder.
     */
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
     * Clicks reach the BasicListeners through this method as ActionEvents.
     */
    public void actionPerformed(ActionEvent e) {
        this.notifyListeners(e);
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
        DebugFactory.printDebug(
            "BasicButton.keyReleased",
            "xguiKEvt: " +
            (xguiKeyEvent == null ? "null" : xguiKeyEvent.toString()) +
            "\n  source: " +
            e.getSource().getClass().getName());
        int keyCode = e.getKeyCode();
        System.out.println(
            "<BasicButton.keyReleased>\n"
            + "  key: " + keyCode);
        // Only Enter released on this button itself is forwarded, and consuming it marks the event
        // as handled for later key listeners.
        if(keyCode == KeyEvent.VK_ENTER && e.getSource().equals(this)) {
          this.notifyListeners(e);
          e.consume();
        }
    }

    public void keyTyped(KeyEvent e) {
    }
}
