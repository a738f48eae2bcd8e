/*
 * Password field configured from an XML element. It sets its name, builds a font from attributes
 * with XGui defaults, and takes its initial value from the password child element. It also applies
 * an optional column count, then keeps the loaded value as originalValue. getComponentAsXml writes
 * the current value back as an element named after the component, typed char and flagged changed
 * when hasChanged reports a change.
 */
package com.m16e.free.tools.xgui;

import com.m16e.free.tools.xml.XmlInterpreter;

import java.awt.Font;

/**
 * Reads the password from the XML data element. The password is kept as plain text.
 */
public class XGuiPassword extends BasicPassword implements XGuiComponent {

    BasicContainer container = null;
    String originalValue = null;
    
    public XGuiPassword(BasicContainer container, String xGuiPassword) {
        super(container);
        // All configuration happens here, so the field is fully set up once construction returns.
        setComponentFromXml(xGuiPassword);
    }
    public void setComponentFromXml(String xml) {
        setComponentName(XmlInterpreter.getAttributeValue(xml, "name"));
        
        String fontName = XmlInterpreter.getAttributeValue(xml, "font-name");
        if(fontName.length() == 0) {
            fontName = XGui.getDefaultFontName();
        }
        String aux = XmlInterpreter.getAttributeValue(xml, "font-size");
        int fontSize = XGui.getDefaultFontSize();
        if (aux.length() > 0) {
            // A non-numeric font-size makes Integer.parseInt throw NumberFormatException; the same
            // holds for size below.
            fontSize = Integer.parseInt(aux);
        }
        aux = XmlInterpreter.getAttributeValue(xml, "font-style");
        int fontStyle = XGui.getDefaultFontStyle();
        // Only "bold" and "bold-italic" are recognized; any other value, including "italic", keeps
        // the default style.
        if(aux.equals("bold")) {
            fontStyle = Font.BOLD;
        }
        else
        if(aux.equals("bold-italic")) {
            fontStyle = Font.BOLD | Font.ITALIC;
        }
        Font font = new Font(fontName, fontStyle, fontSize);
        setFont(font);
        
        setComponentValue(XmlInterpreter.getElementValue(xml, "password"));
        
        String s = XmlInterpreter.getAttributeValue(xml, "size");
        // Without a size attribute the column count is left as BasicPassword set it.
        if (s.length() > 0) setColumns(Integer.parseInt(s));
        // Taken after the XML value is set, so it records the password as loaded, copied from the
        // field's char array into a String.
        originalValue = new String(super.getPassword());
        validate();
    }
    /* (non-Javadoc)
     * @see com.m16e.free.tools.xgui.XGuiComponent#getComponentAsXml()
     */
    public String getComponentAsXml() {
        // The changed attribute is written only when true; absence means unchanged.
        StringBuffer attrChanged = new StringBuffer();
        attrChanged.append("type=\"char\" ");
        // Store the attr "changed" value
        if (hasChanged()) {
            attrChanged.append("changed=\"true\" ");
        }
        // Make el and return
        return XmlInterpreter.makeElement(componentName, attrChanged.toString(), getComponentValue().toString());
    }
}
