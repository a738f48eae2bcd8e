package com.m16e.free.tools.xgui;

import com.m16e.free.tools.DataFactory;
import com.m16e.free.tools.MpToolsException;
import com.m16e.free.tools.debug.DebugFactory;
import com.m16e.free.tools.xml.XmlInterpreter;

/**
 * JTextField quick implementation for xgui. The type attribute takes a DataFactory type name
 * (char, int, double, decimal-2, money, date, ...) and formats the value; char is the default.
 */
public class XGuiTextField extends BasicTextField implements XGuiComponent {

    public XGuiTextField(BasicContainer container, String xGuiTextField) {
        super(container);
        // Name, icon, colours, alignment and font
        XGui.setComponentFromXml(this, xGuiTextField);
        // The type must be set before setComponentValue at the end, because that initial value is
        // formatted by it.
        String aux = XmlInterpreter.getAttributeValue(xGuiTextField, "type");
        if (aux.length() > 0) {
            super.setType(DataFactory.getTypeByName(aux));
        }
        aux = XmlInterpreter.getAttributeValue(xGuiTextField, "size");
        if (aux.length() > 0) {
            // A non-numeric size or max-cols makes Integer.parseInt throw out of the constructor.
            super.setColumns(Integer.parseInt(aux));
        }
        aux = XmlInterpreter.getAttributeValue(xGuiTextField, "max-cols");
        if (aux.length() > 0) {
            super.setMaxColumns(Integer.parseInt(aux));
        }
        // Only the literal "false" turns editing off.
        aux = XmlInterpreter.getAttributeValue(xGuiTextField, "edit");
        if (aux.equalsIgnoreCase("false")) {
            super.setEditable(false);
        }
        aux = XmlInterpreter.getAttributeValue(xGuiTextField, "tooltip");
        if (aux.length() > 0) {
            super.setToolTipText(aux);
        }
        // The element text is the initial value; it is formatted by type and becomes the baseline
        // of hasChanged.
        super.setComponentValue(XmlInterpreter.getElementValue(xGuiTextField, "textfield"));
    }

    /**
     * Loads the value of the element named as this component.
     */
    public void setComponentFromXml(String el) {
        String value = XmlInterpreter.getElementValue(el, componentName);
        super.setComponentValue(value);
    }

    /**
     * Writes an element with the type name, changed="true" when the text differs from the last
     * value set, and focus="true" when the field owns the focus. Money is written as a plain
     * number with a decimal comma, so it parses back as a number without the currency symbol.
     */
    public String getComponentAsXml() {
        StringBuffer attrs = new StringBuffer();
        attrs.append("type=\"" + DataFactory.getTypeName(type) + "\" ");
        if (hasChanged()) {
            attrs.append("changed=\"true\" ");
        }
        if (isFocusOwner()) {
            attrs.append("focus=\"true\" ");
        }
        // Every type except money is written as its displayed text.
        String text = getText();
        if (type == DataFactory.TYPE_MONEY_2 || type == DataFactory.TYPE_MONEY_3) {
            // Each money type is written with the decimal type of the same scale. Money-2 uses
            // decimal-2, and money-3 uses decimal-3.
            int decType = (type == DataFactory.TYPE_MONEY_2) ? DataFactory.TYPE_DECIMAL_2 : DataFactory.TYPE_DECIMAL_3;
            try {
                // The stored value is formatted here, not the text, so the currency symbol is left
                // out.
                text = DataFactory.formatFromObject(getComponentValue(), decType, getLocale(), true);
            } catch (MpToolsException e) {
                DebugFactory.printError("XGuiTextField.getComponentAsXml", "MPTOOLS EXCEPTION: " + e.getMessage());
                e.printStackTrace();
                // The failure is rethrown unchecked because getComponentAsXml declares no checked
                // exception.
                throw new IllegalArgumentException(e.getMessage());
            }
        }
        return XmlInterpreter.makeElement(componentName, attrs.toString(), text);
    }
}
