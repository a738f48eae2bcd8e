/*
 * Builds a Swing menu entry from a menu-item xml element and can write it back as xml. If the
 * element holds nested menu-item elements, it becomes a JMenu whose children are built recursively
 * with the same menu, listener and font. Otherwise it becomes a JMenuItem leaf with param
 * name/value pairs, an optional key registered with the root frame, and an action that sends this
 * item's xml to the listener when the item is chosen.
 */
package com.m16e.free.tools.xgui;

import com.m16e.free.tools.NameValuePair;
import com.m16e.free.tools.debug.DebugFactory;
import com.m16e.free.tools.xml.XmlInterpreter;

import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class XGuiMenuItem {

  String name = null;
  String title = null;
  String action = null;
  String layout = null;

  JMenuItem menuItem = null;

  Font menuFont = null;
  NameValuePair[] nvpParams = null;
  XGuiListener guiListener = null;
  XGuiMenu xguiMenu = null;
  XGuiKeyEvent keyEvent = null;

  public XGuiMenuItem(XGuiMenu xguiMenu, XGuiListener guiListener, 
                      String xGuiMenu, Font font) {
    DebugFactory.print("XGuiMenuItem", "\n  xGuiMenuItem:\n" + xGuiMenu);
    this.guiListener = guiListener;
    this.xguiMenu = xguiMenu;
    menuFont = font;
    setComponentFromXml(xGuiMenu);
  }

  public JMenuItem getMenuItem() {
    return menuItem;
  }

  /**
   * Runs each time a leaf item is activated. It hands the listener the root container and the xml
   * from getComponentAsXml, so the listener sees the item's name, action, layout and params but
   * not its title.
   */
  public void notifyListeners() {
    BasicContainer cnt = xguiMenu.getBasicContainer().getRootContainer();
    guiListener.processResult(cnt.getRootContainer(), getComponentAsXml());
  }

  public String getComponentAsXml() {
    // Null fields are written as the text null. For example, name open, action load and layout
    // main give name="open" action="load" layout="main". Each param pair then adds one param
    // element named after the pair.
    String aux = "name" + "=\"" + name + "\" " 
               + "action" + "=\"" + action + "\" "
               + "layout" + "=\"" + layout + "\"";
    StringBuffer sb = new StringBuffer(XmlInterpreter.makeStartTag("menu-item", aux));
    for (int f = 0; nvpParams != null && f < nvpParams.length; f++) {
      aux = "name=\"" + nvpParams[f].getName() + "\"";
      sb.append("\n  " + XmlInterpreter.makeElement("param", aux, nvpParams[f].getValue()));
    }
    sb.append("\n" + XmlInterpreter.makeStopTag("menu-item"));
    return sb.toString();
  }

  public XGuiKeyEvent getKeyEvent() {
    return keyEvent;
  }

  /**
   * An overload, not an override of Object.equals. It returns true only when this item has a key
   * event equal to the other item's key event, so items without a key never match.
   */
  public boolean equals(XGuiMenuItem menuItem) {
    if (keyEvent != null) {
      if (keyEvent.equals(menuItem.getKeyEvent())) {
        return true;
      }
    }
    return false;
  }

  public void setComponentFromXml(String elMenu) {
    name = XmlInterpreter.getAttributeValue(elMenu, "name");
    title = XmlInterpreter.getAttributeValue(elMenu, "title");
    action = XmlInterpreter.getAttributeValue(elMenu, "action");
    layout = XmlInterpreter.getAttributeValue(elMenu, "layout");
    String menu = XmlInterpreter.getElementValue(elMenu);
    String[] elItems = XmlInterpreter.getElementArray(menu, "menu-item");
    // Nested menu-item elements take priority: the element becomes a submenu, and its own params,
    // key and tooltip are never read.
    if (elItems != null && elItems.length > 0) {
      menuItem = new JMenu(title);
      for (int f = 0; f < elItems.length; f++) {
        XGuiMenuItem xgmi = new XGuiMenuItem(xguiMenu, guiListener, elItems[f], menuFont);
        menuItem.add(xgmi.getMenuItem());
      }
    }
    else {
      String[] elParams = XmlInterpreter.getElementArray(menu, "param");
      if (elParams != null && elParams.length > 0) {
        nvpParams = new NameValuePair[elParams.length];
        for (int f = 0; f < elParams.length; f++) {
          String sName = XmlInterpreter.getAttributeValue(elParams[f], "name");
          String sValue = XmlInterpreter.getElementValue(elParams[f]);
          nvpParams[f] = new NameValuePair(sName, sValue);
        }
      }
      // Only leaf items with a non-empty key are registered. The root container must then be an
      // XGuiFrame, or the cast throws ClassCastException.
      String key = XmlInterpreter.getAttributeValue(elMenu, "key");
      if (key.length() > 0) {
        keyEvent = new XGuiKeyEvent(key);
        XGuiFrame xgf = (XGuiFrame)xguiMenu.getBasicContainer().getRootContainer();
        xgf.registerMenuItem(this);
      }
      AbstractAction aa = new AbstractAction(title) {
        public void actionPerformed(ActionEvent e) {
          notifyListeners();
        }
      };
      menuItem = new JMenuItem(aa);
      String toolTip = XmlInterpreter.getAttributeValue(elMenu, "tooltip");
      if (toolTip.length() > 0)
        menuItem.setToolTipText(toolTip);
    }
    // Applied to submenus and leaves alike. Panels pass a null font, and Component.setFont(null)
    // makes the item take its font from its parent.
    menuItem.setFont(menuFont);
  }

  public void setComponentValue(Object value) {
  }

}
