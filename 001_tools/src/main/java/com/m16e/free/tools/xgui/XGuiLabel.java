/*
 * Builds a display label from an XML label element. Shared attributes are applied through
 * XGui.setComponentFromXml, then the label-specific max-cols, border, show-only-in-last-page and
 * type attributes, and finally the element text as its value. Any BasicGuiException raised on the
 * way is logged and rethrown as IllegalArgumentException, so a bad element makes the constructor
 * fail.
 */
package com.m16e.free.tools.xgui;

import com.m16e.free.tools.DataFactory;
import com.m16e.free.tools.debug.DebugFactory;
import com.m16e.free.tools.xml.XmlInterpreter;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.border.Border;

/**
 * JLabel quick implementation.
 */
public class XGuiLabel extends BasicLabel implements XGuiComponent {
  /**
   * Zero when no max-cols attribute is given; a non-numeric value throws NumberFormatException.
   */
  int     maxCols              = 0;
  boolean showOnlyInLastPage   = false;

  public XGuiLabel(BasicContainer container, String xGuiLabel) {
    super(container);
    setComponentFromXml(xGuiLabel);
  }

  public int getMaxCols()         { return maxCols; }
  public boolean showOnlyInLastPage() { return showOnlyInLastPage; }
  public String getComponentAsXml() { return ""; }

  public void setComponentFromXml(String elLabel) {
    try {
      // Set common component properties
      XGui.setComponentFromXml(this, elLabel);
      String aux = XmlInterpreter.getAttributeValue(elLabel,"max-cols");
      if (aux.length() > 0) maxCols = Integer.parseInt(aux);
      // Set border, if any
      Border border = XGui.getBorderFromXml(elLabel);
      if (border != null) {
        super.setBorder(border);
        // 1 is SwingConstants.TOP, so a bordered label places its text above its icon.
        super.setVerticalTextPosition(1);
      }
      // Set size to icon as default
      Icon icon = super.getIcon();
      if (icon != null) {
        // Sizing to the icon fixes the preferred size, so text set afterwards does not enlarge the
        // label.
        super.setPreferredSize(new Dimension(icon.getIconWidth(),
                                             icon.getIconHeight()));
      }
      // Check for showOnlyInLastPage
      aux = XmlInterpreter.getAttributeValue(elLabel, "show-only-in-last-page");
      // Only "true", in any case, enables it; any other value leaves it false.
      if (aux != null && aux.length() > 0) showOnlyInLastPage = Boolean.valueOf(aux).booleanValue();
      // Set type for numeric output
      String attrType = XmlInterpreter.getAttributeValue(elLabel, "type");
      // Sets the data type used for numeric output; without the attribute the inherited type is
      // kept.
      if (attrType.length() > 0) super.setType(DataFactory.getTypeByName(attrType));
      // Set value: useful if no field exists
      String label = XmlInterpreter.getElementValue(elLabel, "label");
      setComponentValue(label);
      this.repaint();
    } catch (BasicGuiException e) {
      String msg = e.getMessage();
      DebugFactory.print(
        "XGuiLabel.setComponentFromXml",
                          "Basic GUI EXCEPTION: "
                          +msg
                          +"\n\n  elLabel: "
                          +elLabel);
      e.printStackTrace();
      throw new IllegalArgumentException(msg);
    }
  }

  public void setComponentValue(Object value)
                                      throws BasicGuiException {
    super.setComponentValue(value);
    String labelText = super.getText();
    if (labelText != null) {
      labelText = labelText.toString();
      switch(super.type) {
        case 0:
        case 9:
          labelText = " "+labelText;
          break;
        default:
          labelText = labelText+" ";
          break;
      }
    }
  }
}
