/*
 * Maps a check box to and from XML: the name attribute names the component, the element text is
 * its caption, and the checked state round-trips through an element carrying that name.
 */
package com.m16e.free.tools.xgui;

import com.m16e.free.tools.xml.XmlInterpreter;

/**
 * JCheckBox quick implementation for xgui.
 */
public class XGuiCheckBox extends BasicCheckBox implements XGuiComponent {
    BasicContainer container = null;

    public XGuiCheckBox(BasicContainer container, String xGuiCheckBox) {
        super(container);
        String name = XmlInterpreter.getAttributeValue(xGuiCheckBox, "name");
        super.setComponentName(name);
        String value = XmlInterpreter.getElementValue(xGuiCheckBox, "checkbox");
        super.setComponentValue(value);
    }

    public void setComponentFromXml(String el) {
        String aux = XmlInterpreter.getElementValue(el, componentName);
        // Boolean.valueOf yields true only for "true" in any case, so a missing or different value
        // unchecks the box; the result is also kept in originalValue.
        originalValue = Boolean.valueOf(aux);
        super.setSelected(originalValue);
    }

    public String getComponentAsXml() {
        StringBuffer attrChanged = new StringBuffer();
        attrChanged.append("type=\"boolean\" ");
        if (hasChanged()) {
            attrChanged.append("changed=\"true\" ");
        }
        return XmlInterpreter.makeElement(
            componentName,
            attrChanged.toString(),
            getComponentValue().toString());
    }
}
