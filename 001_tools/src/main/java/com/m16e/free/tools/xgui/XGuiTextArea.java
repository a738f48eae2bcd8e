package com.m16e.free.tools.xgui;

import com.m16e.free.tools.xml.XmlInterpreter;

import java.awt.Font;

/**
 * JTextArea (inside a scroll pane) quick implementation for xgui.
 */
public class XGuiTextArea extends BasicTextArea implements XGuiComponent {

    public XGuiTextArea(BasicContainer container, String xGuiTextArea) {
        super(container);
        super.setComponentName(XmlInterpreter.getAttributeValue(xGuiTextArea, "name"));
        String aux = XmlInterpreter.getAttributeValue(xGuiTextArea, "cols");
        // A missing or empty cols attribute keeps the default width; a non-numeric value makes
        // Integer.parseInt throw out of the constructor.
        if (aux.length() > 0) {
            super.setCols(Integer.parseInt(aux));
        }
        aux = XmlInterpreter.getAttributeValue(xGuiTextArea, "rows");
        if (aux.length() > 0) {
            super.setRows(Integer.parseInt(aux));
        }
        // Only the literal "false" turns editing off.
        aux = XmlInterpreter.getAttributeValue(xGuiTextArea, "edit");
        if (aux.equalsIgnoreCase("false")) {
            super.setEditable(false);
        }
        // The text takes the panel font, changed by the font attributes of the element.
        Font font = null;
        // Only a BasicPanel container supplies a base font; inside any other container null is
        // passed to getFontFromXml.
        if (container instanceof BasicPanel) {
            font = ((BasicPanel) container).getFont();
        }
        super.setTextAreaFont(XGui.getFontFromXml(font, xGuiTextArea));
        // The text of the first textarea element is the initial value.
        super.setComponentValue(XmlInterpreter.getElementValue(xGuiTextArea, "textarea"));
    }

    /**
     * Loads the value of the element named as this component.
     */
    public void setComponentFromXml(String el) {
        String value = XmlInterpreter.getElementValue(el, componentName);
        super.setComponentValue(value);
    }

    /**
     * Writes a char element, marked changed only when the text differs from the last value set.
     */
    public String getComponentAsXml() {
        StringBuffer attrChanged = new StringBuffer();
        attrChanged.append("type=\"char\" ");
        if (hasChanged()) {
            attrChanged.append("changed=\"true\" ");
        }
        return XmlInterpreter.makeElement(componentName, attrChanged.toString(), getComponentValue().toString());
    }
}
