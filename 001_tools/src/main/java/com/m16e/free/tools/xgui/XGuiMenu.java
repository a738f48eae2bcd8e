/*
 * Shows a menu as a clickable label whose text and tool tip come from the title and description
 * attributes. Its popup is built from the nested menu-item elements, each wrapped in an
 * XGuiMenuItem that reports to the given XGuiListener. Hovering highlights the label and leaving
 * clears the highlight. A primary-button release shows the popup at the click point, or fires the
 * item directly when there is exactly one.
 */
package com.m16e.free.tools.xgui;

import com.m16e.free.tools.debug.DebugFactory;
import com.m16e.free.tools.xml.XmlInterpreter;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

/**
 * Menus, shown as labels.
 * A menu holds either a single XGuiMenuItem or 
 * a list of menu items.
 */
public class XGuiMenu
              extends    BasicLabel
              implements XGuiComponent,
                         MouseListener {
  String            title                = null;
  String            description          = null;
  JPopupMenu        menu                 = null;
  XGuiListener      guiListener          = null;
  boolean           selected             = false;
  /**
   * Set only when the XML holds exactly one menu-item; showMenu then skips the popup.
   */
  XGuiMenuItem      xgmiOnly             = null;

  public XGuiMenu( BasicContainer  container  ,
                   XGuiListener   guiListener,
                   String         xGuiMenu    ,
                   XGuiMenu       prev        ) {
    super(container);
    DebugFactory.print(
                "XGuiMenu",
                "\n  xGuiMenu:\n"+xGuiMenu);
    this.guiListener  = guiListener;
    this.addMouseListener(this);
    // With null or empty XML the popup menu is never created, so addMenuItem and showMenu need a
    // later setComponentFromXml call.
    if ( xGuiMenu != null &&
         xGuiMenu.length() > 0 ) {
      setComponentFromXml(xGuiMenu);
    }
  }

  public XGuiMenuItem getMenuitem() {
    return xgmiOnly;
  }

  public void addMenuItem(JMenuItem item) {
    menu.add(item);
  }

  public String getComponentAsXml() {
    return "";
  }

  public void setComponentFromXml(String elMenu) {
    // Set common component properties
    XGui.setComponentFromXml(this,elMenu);
    // Set border, if any
    Border border = XGui.getBorderFromXml(elMenu);
    // An EmptyBorder from the XML is not applied; any other border is.
    if ( border != null &&
         !(border instanceof EmptyBorder) ) {
      super.setBorder(border);
    }
    // This is specific for xgui menu
    description = XmlInterpreter.getAttributeValue(
                                    elMenu, "description");
    if (description.length() > 0) {
      super.setToolTipText(description);
    }
    title = XmlInterpreter.getAttributeValue(elMenu,"title");
    if (title.length() > 0) {
      super.setText(title);
    }
    this.setVerticalTextPosition(SwingConstants.BOTTOM);
    this.setHorizontalTextPosition(SwingConstants.CENTER);
    this.setHorizontalAlignment(SwingConstants.CENTER);
    if (title.equals("Listagens")) {
      System.out.println(">XGuiMenu> ");
    }
    // A new popup replaces any earlier one, so calling this again drops items added through
    // addMenuItem.
    menu = new JPopupMenu(title);
    // Add menu item as a descendant of this menu
    String          vMenu      = XmlInterpreter.getElementValue(elMenu);
    String[]        elItems    = XmlInterpreter.getElementArray(
                                      vMenu, "menu-item");
    XGuiMenuItem    xgmi       = null;
    if (  elItems != null &&
          elItems.length > 0 ) {
      // Create menu items and add them to the menu
      for ( int f = 0; f < elItems.length; f++) {
        // Items get the label's font, so menu entries match the title text.
        xgmi = new XGuiMenuItem( this, guiListener,
                                 elItems[f], super.getFont() );
        menu.add(xgmi.getMenuItem());
      }
      // xgmi holds the last item created, which here is the only one. With two or more items,
      // xgmiOnly stays null and clicks open the popup.
      if ( elItems.length == 1 ) {
        xgmiOnly = xgmi;
      }
    }
  }

  /**
   * Values assigned through the component interface are ignored; the label's text comes only from
   * the title attribute.
   */
  public void setComponentValue(Object value) {
    // Will not do a single thing here
  }

  /**
   * x and y are relative to this label, so the popup opens at the click position.
   */
  private void showMenu(int x, int y) {
    if (xgmiOnly != null) {
      xgmiOnly.notifyListeners();
    } else {
      menu.show(this, x, y);
    }
  }

  /**
   * Selection shows an opaque white background with a 2-pixel gray border. Deselection makes the
   * label transparent and removes its border entirely, including one set from XML.
   */
  private void setSelected(boolean sel) {
    if (sel) {
      super.setOpaque(true);
      super.setBackground(Color.white);
      super.setBorder(new MatteBorder(2,2,2,2,Color.gray));
    } else {
      super.setBackground(Color.white);
      super.setOpaque(false);
      super.setBorder(null);
    }
  }

  //-------------------------------------------//
  // Implementation of MouseListener interface //
  //-------------------------------------------//

  public void mousePressed(MouseEvent e) {
  }

  public void mouseReleased(MouseEvent e) {
    System.out.println("<XGuiMenu.mouseReleased>");
    System.out.println(  "  trigger: "+e.isPopupTrigger()
                        +"\n  button: "+e.getButton()
                        +"\n  at ("+e.getX()+", "+e.getY()+")");
    // Only the primary button acts; releases of other buttons are just logged.
    if (e.getButton() == MouseEvent.BUTTON1) {
      setSelected(true);
      showMenu(e.getX(), e.getY());
    }
  }

  public void mouseEntered(MouseEvent e) {
    XGuiMenu.this.setSelected(true);
  }

  public void mouseClicked(MouseEvent e) {
    System.out.println("<MpDocFromProdFrame.mouseClicked>");
    System.out.println("  trigger: "+e.isPopupTrigger());
  }

  public void mouseExited(MouseEvent e) {
    XGuiMenu.this.setSelected(false);
  }
}
