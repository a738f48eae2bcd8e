/*
 * Builds a Swing panel tree from a panel xml element, fills its components from a data element,
 * and writes the tree back as xml. setComponentFromXml reads font, layout and border, then walks
 * the panel's children one element at a time, creating and adding the matching XGui component for
 * each tag. Nested panels become XGuiPanelGbLayout, XGuiPanelNoLayout or this class according to
 * their layout attribute, and each builds its own subtree in its constructor. Given a data element
 * instead, the same method passes values to the named components through setValuesFromData. The
 * use-table attribute is used both in the data lookup and in the xml output.
 */
package com.m16e.free.tools.xgui;

import com.m16e.free.tools.debug.DebugFactory;
import com.m16e.free.tools.xml.XmlInterpreter;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.LayoutManager;

import javax.swing.border.Border;

/** This is the basic panel implementation. Use it as a canvas in
  * order to draw your GUIs using swing components in a hierarchical
  * fashion. Every panel can have subpanels and therefore can be seen
  * as containers or/and parents.<BR>
  * Be aware of the following two methods, that are meant to be changed
  * in derived objects:<BR><UL>
  * <LI>setComponentFromXml(String xmlString)</LI>
  * <LI>getComponentAsXml()</LI>
  */
public class XGuiPanel extends BasicPanel 
  implements BasicContainer, XGuiComponent {

  /**
   * Copied from the use-table, use-class, join-on and join-with attributes by the xml constructor.
   * They stay null for panels made by the other constructors.
   */
  String tableName = null;
  String className = null;
  String joinOn = null;
  String joinWith = null;

  public XGuiPanel() {
  }

  /**
   * Creates an empty panel under container without reading any xml, so the attribute fields stay
   * null.
   */
  public XGuiPanel(BasicContainer container) {
    super(container);
  }

  /**
   * The name and attribute fields are read before setComponentFromXml is called, so they are
   * already set during the build. Through dynamic dispatch a subclass's setComponentFromXml runs
   * here, which XGuiPanelGbLayout relies on.
   */
  public XGuiPanel(BasicContainer container, String xGuiPanel) {
    this(container);
    setComponentName(XmlInterpreter.getAttributeValue(xGuiPanel, "name"));
    tableName = XmlInterpreter.getAttributeValue(xGuiPanel, "use-table");
    className = XmlInterpreter.getAttributeValue(xGuiPanel, "use-class");
    joinOn = XmlInterpreter.getAttributeValue(xGuiPanel, "join-on");
    joinWith = XmlInterpreter.getAttributeValue(xGuiPanel, "join-with");
    System.out.println("\n<XGuiPanel>" +  
                       "\n  panelName: " + getComponentName() + 
                       "\n  tableName: " + tableName + 
                       "\n  className: " + className);
    setComponentFromXml(xGuiPanel);
  }

  /**
   * Finds the listener for menus through the root container. A frame supplies its own listener, a
   * root that is itself a listener is used directly, and any other root yields null.
   */
  protected XGuiListener getMenuListener() {
    BasicContainer cnt = container.getRootContainer();
    XGuiListener xgl = null;
    if(cnt instanceof XGuiFrame) {
      XGuiFrame xgf = (XGuiFrame) cnt;
      xgl = xgf.getXGuiListener();
    }
    else if(cnt instanceof XGuiListener) {
      xgl = (XGuiListener) cnt;
    }
    return xgl;
  }

  /**
   * Missing attributes fall back to the XGui defaults for this panel. Only bold (Font.BOLD, 1) and
   * bold-italic (Font.ITALIC + Font.BOLD, 2 + 1 = 3) change the style; any other value, italic
   * included, keeps the default. A non-numeric font-size makes parseInt throw
   * NumberFormatException.
   */
  protected void setFontFromXml(String elPanel) {
		String fontName = XmlInterpreter.getAttributeValue(elPanel, "font-name");
    if (fontName.length() == 0) fontName = XGui.getDefaultFontName(this);
    String aux = XmlInterpreter.getAttributeValue(elPanel, "font-size");
    int fontSize = XGui.getDefaultFontSize(this);
    if (aux.length() > 0)
      fontSize = Integer.parseInt(aux);
    aux = XmlInterpreter.getAttributeValue(elPanel, "font-style");
    int fontStyle = XGui.getDefaultFontStyle(this);
    if (aux.equals("bold")) fontStyle = Font.BOLD;
    else if (aux.equals("bold-italic")) fontStyle = Font.ITALIC + Font.BOLD;
    Font font = new Font(fontName, fontStyle, fontSize);
    this.setFont(font);
  }

  public String getTableName() {
    return this.tableName;
  }

  public String getJoinOn() {
    return this.joinOn;
  }

  public String getJoinWith() {
    return this.joinWith;
  }

  /**
   * Walks the direct children and skips unnamed ones. A named nested panel first recurses with the
   * whole data element, and is then looked up itself like any other component.
   */
  protected void setValuesFromData(String elData) {
    String data = XmlInterpreter.getElementValue(elData);
    int f = 0;
    String cName = "";
    String el = "";
    String value = "";
    try {  
      for (f = 0; f < guiComponents.length; f++) {
        cName = guiComponents[f].getComponentName();
        if (cName != null && cName.length() > 0) {
          if (guiComponents[f] instanceof XGuiPanel) {
            XGuiPanel xgp = (XGuiPanel)guiComponents[f];
            xgp.setValuesFromData(elData);
          }
          // Looks up the element named after the component, then falls back to the table-qualified
          // name. With tableName client and component id, it tries id and then client.id. If
          // neither is found, setComponentValue is not called and the component is left as it was.
          el = XmlInterpreter.getElement(data, cName);
          if (el.length() == 0 && this.tableName != null) {
            String fullName = this.tableName + "." + cName;
            el = XmlInterpreter.getElement(data, fullName);
          }
          if (el.length() > 0) {
            value = XmlInterpreter.getElementValue(el);
						guiComponents[f].setComponentValue(value);
          }
        }
      }
      return;
    }
    catch (BasicGuiException e) {
      String msg = e.getMessage();
      DebugFactory.print("XGuiPanel.setValuesFromData", "Basic GUI EXCEPTION: " + 
                         msg + "\n\n  f: " + f + "\n  cName: " + cName + 
                         "\n  el: " + el + "\n  value: " + value);
      e.printStackTrace();
      throw new IllegalArgumentException(msg);
		}
  }

  /** Generates the GUI component from the xml elements
    * of the xml string.
    * @param xGuiPanel - xml elements in this string
    */
  public void setComponentFromXml(String xGuiPanel) {
    // A data element carries values, not structure, so it only fills existing components and
    // builds nothing.
    String tag = XmlInterpreter.getElementTagName(xGuiPanel);
    if (tag.equals("data")) {
      setValuesFromData(xGuiPanel);
      return;
    }
    setFontFromXml(xGuiPanel);
    String layout = XmlInterpreter.getAttributeValue(xGuiPanel, "layout");
    // grid-layout replaces the layout with a GridLayout built from rows and cols; for example,
    // rows 2 and cols 3 give GridLayout(2, 3). An empty or non-numeric value makes parseInt throw.
    // Any other layout value keeps the current layout manager.
    if (layout.equals("grid-layout")) {
      String sCols = XmlInterpreter.getAttributeValue(xGuiPanel, "cols");
      String sRows = XmlInterpreter.getAttributeValue(xGuiPanel, "rows");
      int cols = Integer.parseInt(sCols);
      int rows = Integer.parseInt(sRows);
      setLayout(new GridLayout(rows, cols));
    }
    else {
      // These two layout values are handled by XGuiPanelGbLayout and XGuiPanelNoLayout, which the
      // child loop below selects by the same values. This class rejects them.
      if (layout.equals("grid-bag-layout") || layout.equals("null")) {
        throw new IllegalArgumentException("Bad Layout: " + layout);
      }
    }
    XGuiFactory guiFactory = XGuiFactory.getInstance();
    // The border's class name is printed, so getBorder must return a non-null Border or getClass
    // throws NullPointerException.
    Border b = guiFactory.getBorder(xGuiPanel);
    System.out.println("<XGuiPanel.setComponentFromXml>\n  " + 
                       b.getClass().getName());
    setBorder(b);
    // elPanel holds the panel element's content that has not been consumed yet. Each branch below
    // cuts it just past the element it handled.
    String elPanel = XmlInterpreter.getElementValue(xGuiPanel, "panel");
    // The loop stops when only whitespace remains, when no further tag is found, or at the first
    // unknown tag; any siblings after an unknown tag are skipped.
    while (elPanel.trim().length() > 0) {
      String el = XmlInterpreter.getNextElement(elPanel);
      String elTagName = XmlInterpreter.getElementTagName(el);
      if (elTagName.equals("")) break;
      if (elTagName.equals("panel")) {
        LayoutManager lm = getLayout();
        String position = "";
        // The nested panel's class follows its layout attribute. Each constructor builds its own
        // subtree recursively before the panel is added here.
        String elPanel2 = XmlInterpreter.getElement(elPanel, "panel");
        int idx = elPanel.indexOf(elPanel2);
        String layout2 = XmlInterpreter.getAttributeValue(elPanel2, "layout");
        XGuiPanel xGuiPanel2 = null;
        if (layout2.equals("grid-bag-layout")) {
          xGuiPanel2 = new XGuiPanelGbLayout(this, elPanel2);
        }
        else {
          if (layout2.equals("null")) {
            xGuiPanel2 = new XGuiPanelNoLayout(this, elPanel2);
          }
          else {
            xGuiPanel2 = new XGuiPanel(this, elPanel2);
          }
        }  
        // Under a BorderLayout, the position values center, north, south, east and west map to the
        // matching BorderLayout constraint. Any other value adds the panel without a constraint.
        if (lm instanceof BorderLayout) {
          position = XmlInterpreter.getAttributeValue(elPanel, "position");
          if (position.equals("center")) addComponent(xGuiPanel2, "Center");
          else if (position.equals("north")) addComponent(xGuiPanel2, "North");
          else if (position.equals("south")) addComponent(xGuiPanel2, "South");
          else if (position.equals("east")) addComponent(xGuiPanel2, "East");
          else if (position.equals("west")) addComponent(xGuiPanel2, "West");
          else addComponent(xGuiPanel2);
        }
        else {
          addComponent(xGuiPanel2);
        }
        // Advances past the consumed element. For example, if it starts at idx 2 and is 40
        // characters long, the remaining content starts at index 42.
        elPanel = elPanel.substring(elPanel2.length() + idx);
      }
      else {
        if (elTagName.equals("table")) {
          LayoutManager lm = getLayout();
          String position = "";
          String elTable = XmlInterpreter.getElement(elPanel, "table");
          int idx = elPanel.indexOf(elTable);
          XGuiTable xGuiTable = new XGuiTable(this, elTable);
          if (lm instanceof BorderLayout) {
            position = XmlInterpreter.getAttributeValue(elTable, "position");
            if (position.equals("center")) addComponent(xGuiTable, "Center");
            else if (position.equals("north")) addComponent(xGuiTable, "North");
            else if (position.equals("south")) addComponent(xGuiTable, "South");
            else if (position.equals("east")) addComponent(xGuiTable, "East");
            else if (position.equals("west")) addComponent(xGuiTable, "West");
            else addComponent(xGuiTable);
          }
          else {
            addComponent(xGuiTable);
          }
          elPanel = elPanel.substring(elTable.length() + idx);
        }
        else {
          if (elTagName.equals("label")) {
            String elLabel = XmlInterpreter.getElement(elPanel, "label");
            int idx = elPanel.indexOf(elLabel);
            XGuiLabel xGuiLabel = new XGuiLabel(this, elLabel);
            addComponent(xGuiLabel);
            elPanel = elPanel.substring(elLabel.length() + idx);
          }
          else {
            if (elTagName.equals("textfield")) {
              String elTextField = XmlInterpreter.getElement(elPanel, "textfield");
              int idx = elPanel.indexOf(elTextField);
              XGuiTextField xGuiTextField = new XGuiTextField(this, elTextField);
              addComponent(xGuiTextField);
              elPanel = elPanel.substring(elTextField.length() + idx);
            }
            else {
              if (elTagName.equals("textarea")) {
                String elTextArea = XmlInterpreter.getElement(elPanel, "textarea");
                int idx = elPanel.indexOf(elTextArea);
                XGuiTextArea xGuiTextArea = new XGuiTextArea(this, elTextArea);
                addComponent(xGuiTextArea);
                elPanel = elPanel.substring(elTextArea.length() + idx);
              }
              else {
                if (elTagName.equals("checkbox")) {
                  String elCheckBox = XmlInterpreter.getElement(elPanel, "checkbox");
                  int idx = elPanel.indexOf(elCheckBox);
                  XGuiCheckBox xGuiCheckBox = new XGuiCheckBox(this, elCheckBox);
                  addComponent(xGuiCheckBox);
                  elPanel = elPanel.substring(elCheckBox.length() + idx);
                }
                else {
                  if (elTagName.equals("combobox")) {
                    String elComboBox = XmlInterpreter.getElement(elPanel, "combobox");
                    int idx = elPanel.indexOf(elComboBox);
                    XGuiComboBox xGuiComboBox = new XGuiComboBox(this, elComboBox);
                    addComponent(xGuiComboBox);
                    elPanel = elPanel.substring(elComboBox.length() + idx);
                  }
                  else {
                    if (elTagName.equals("password")) {
                      String elPassword = XmlInterpreter.getElement(elPanel, "password");
                      int idx = elPanel.indexOf(elPassword);
                      XGuiPassword xGuiPassword = new XGuiPassword(this, elPassword);
                      addComponent(xGuiPassword);
                      elPanel = elPanel.substring(elPassword.length() + idx);
                    }
                    else {
                      if (elTagName.equals("menu")) {
                        String elMenu = XmlInterpreter.getElement(elPanel, "menu");
                        int idx = elPanel.indexOf(elMenu);
												// The menu is given a null font.
                        XGuiMenu xGuiMenu = new XGuiMenu(this, getMenuListener(), elMenu, null);
                        addComponent(xGuiMenu);
                        elPanel = elPanel.substring(elMenu.length() + idx);
                      }
                      else {
                        if (elTagName.equals("button")) {
                          String elButton = XmlInterpreter.getElement(elPanel, "button");
                          int idx = elPanel.indexOf(elButton);
                          XGuiButton xGuiButton = new XGuiButton(this, elButton);
                          addComponent(xGuiButton);
                          elPanel = elPanel.substring(elButton.length() + idx);
                        }
                        else {
                          if (elTagName.length() > 0) {
                            System.out.println("<XGuiPanel.setComponentFromXml> " + 
                                               "UNKNOWN TAG: [" + elTagName + "]");
                            break; 
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // validate lays out the children added above.
    validate();
  }

  /** Converts all nested GUI components into xml elements.
    * @return String with the xml of every nested component
    */
  public String getComponentsAsXml() {
    StringBuffer sb = new StringBuffer();
    for (int f = 0; f < guiComponents.length; f++) {
      XGuiComponent xgc = (XGuiComponent)guiComponents[f];
      sb.append(xgc.getComponentAsXml() + "\n");
    }
    return sb.toString();
  }

  /** Generates (recursively) elements that represent this
    * GUI component including properties and nested components
    * @return String with xml elements.
    */
  public String getComponentAsXml() {
    // A panel with no children yields an empty string, so it leaves no trace in its parent's xml.
    if (guiComponents.length < 1) return "";
    StringBuffer s = new StringBuffer();
    if (getComponentName().length() > 0)
      s.append("name=\"" + getComponentName() + "\"");
    // These fields are null in panels not built from xml, and null fields are skipped here.
    if (tableName != null && tableName.length() > 0)
      s.append(" use-table=\"" + tableName + "\"");
    if (className != null && className.length() > 0)
      s.append(" use-class=\"" + className + "\"");
    if (joinOn != null && joinOn.length() > 0)
      s.append(" join-on=\"" + joinOn + "\"");
    if (joinWith != null && joinWith.length() > 0)
      s.append(" join-with=\"" + joinWith + "\"");
    // The attribute string s goes into the first panel tag, made with flag 0. The children's xml
    // sits between that tag and the second one, made with flag 1.
    StringBuffer sb = new StringBuffer(XmlInterpreter.makeTag("panel", 
                                              s.toString(), 0) 
                                              + "\n");
    sb.append(getComponentsAsXml());
    sb.append(XmlInterpreter.makeTag("panel", "", 1));
    return sb.toString();
  }


}
