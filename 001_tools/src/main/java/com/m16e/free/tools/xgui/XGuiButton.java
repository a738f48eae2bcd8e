/*
 * Builds a small button from an XML button element and makes the root XGuiFrame its listener. The
 * action attribute becomes the component name that the listener dispatches on. The element text
 * becomes the caption only when no icon is given. When a key attribute is present, the frame also
 * registers the button as the owner of that keyboard accelerator and the text goes into the tool
 * tip.
 */
package com.m16e.free.tools.xgui;

import com.m16e.free.tools.xml.XmlInterpreter;

import java.awt.Insets;

import javax.swing.ImageIcon;

/**
 * JButton quick implementation for xgui.
 */
public class XGuiButton extends BasicButton implements XGuiComponent {

    public XGuiButton(BasicContainer container) {
        super(container);
        // The root container must be an XGuiFrame, or this cast throws ClassCastException.
        XGuiFrame xgf = (XGuiFrame) container.getRootContainer();
        super.addBasicListener(xgf);
        super.setMargin(new Insets(0, 0, 0, 0));
    }

    public XGuiButton(BasicContainer container, String xGuiButton) {
        this(container);
        setComponentFromXml(xGuiButton);
    }

    public String getComponentAsXml() {
        return "";
    }

    public void setAcceleratorKey(String key, String text) {
        super.setAcceleratorKey(key);
        XGuiFrame xgf = (XGuiFrame) getBasicContainer().getRootContainer();
        xgf.registerButton(this);
        if (key.length() > 0) {
            // The key is appended to the tool tip, e.g. text "Save" with key "[CTRL]+S" gives
            // "Save ([CTRL]+S)".
            text += " ("+key+")";
        }
        super.setToolTipText(text);
    }

    public void setComponentFromXml(String elButton) {
        // Set icon, if any
        String icon = XmlInterpreter.getAttributeValue(elButton, "icon");
        if (icon.length() > 0) {
            super.setIcon(new ImageIcon(icon));
        }
        // Set name: used to link to BasicListener
        String action = XmlInterpreter.getAttributeValue(elButton, "action");
        super.setComponentName(action);
        String text = XmlInterpreter.getElementValue(elButton,"button");
        // Set value: used as caption and tool tip
        String key = XmlInterpreter.getAttributeValue(elButton, "key");
        if (key.length() > 0) {
            setAcceleratorKey(key, text);
        }
        if (icon.length() == 0) {
          super.setComponentValue(text);
        }
    }
}
