/*
 * Variant of XGuiPanel for panel elements whose layout is grid-bag-layout. It reuses the parent's
 * constructor, attribute fields, data filling and xml output, and overrides only the build step.
 * The build installs a GridBagLayout and adds each child element, read one at a time, with
 * GridBagConstraints parsed from that element. Nested panels again choose their class by layout
 * attribute, so grid-bag, null-layout and plain panels can be mixed at any depth.
 */
package com.m16e.free.tools.xgui;

import com.m16e.free.tools.xml.XmlInterpreter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

/** Panel that lays out its nested components with a GridBagLayout,
  * reading the constraints of each component from its xml element.
  */
public class XGuiPanelGbLayout extends XGuiPanel {

  /**
   * No xml is read here, so the layout is not set to GridBagLayout and the attribute fields stay
   * null.
   */
  public XGuiPanelGbLayout(BasicContainer container) {
    super(container);
  }

  /**
   * The parent constructor reads the name and attribute fields, then calls setComponentFromXml,
   * which by dynamic dispatch is the override below.
   */
  public XGuiPanelGbLayout(BasicContainer container, String xGuiPanel) {
    super(container, xGuiPanel);
  }

  /** Generates the GUI component from the xml elements
    * of the xml string.
    * @param xGuiPanel - xml elements in this string
    */
  public void setComponentFromXml(String xGuiPanel) {
    // As in the parent, a data element only fills values into existing components.
    String tag = XmlInterpreter.getElementTagName(xGuiPanel);
    if (tag.equals("data")) {
      setValuesFromData(xGuiPanel);
      return;
    }
    GridBagConstraints gbc = null;
    String layout = XmlInterpreter.getAttributeValue(xGuiPanel, "layout");
    // Any layout other than grid-bag-layout is rejected, since this class always installs a
    // GridBagLayout. Unlike the parent, this method reads no font attributes.
    if (!layout.equals("grid-bag-layout")) {
      throw new IllegalArgumentException("Bad Layout: " + layout);
    }
    setLayout(new GridBagLayout());
    // A single GridBagConstraints object runs through the loop. Each parseConstraints call
    // receives the object returned by the previous call, and its result is what addComponent gets
    // for that element.
    gbc = new GridBagConstraints();
    setBorder(XGuiFactory.getBorder(xGuiPanel));
    String elPanel = XmlInterpreter.getElementValue(xGuiPanel, "panel");
    // Same walk as the parent. The loop ends on whitespace only, on an empty tag or at the first
    // unknown tag, and each branch cuts elPanel just past the element it consumed.
    while (elPanel.trim().length() > 0) {
      String el = XmlInterpreter.getNextElement(elPanel);
			// Constraints are parsed before the tag is checked, so parsing also runs for the
			// element that ends the loop.
			gbc = XGuiFactory.parseConstraints(gbc, el);
      String elTagName = XmlInterpreter.getElementTagName(el);
      if (elTagName.equals("")) break;
      if (elTagName.equals("panel")) {
        String elPanel2 = XmlInterpreter.getElement(elPanel, "panel");
        int idx = elPanel.indexOf(elPanel2);
        String layout2 = XmlInterpreter.getAttributeValue(elPanel2, "layout");
        XGuiPanel xGuiPanel2 = null;
        // As in the parent, the nested panel's class follows its layout attribute. Here every
        // child, panel or not, is placed by gbc rather than by a BorderLayout position.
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
        addComponent(xGuiPanel2, gbc);
        // Skips past the consumed element. An element found at idx 5 with length 30 leaves the
        // remaining content starting at index 35.
        elPanel = elPanel.substring(elPanel2.length() + idx);
      }
      else {
        if (elTagName.equals("table")) {
          String elTable = XmlInterpreter.getElement(elPanel, "table");
          int idx = elPanel.indexOf(elTable);
          XGuiTable xGuiTable = new XGuiTable(this, elTable);
          addComponent(xGuiTable, gbc);
          elPanel = elPanel.substring(elTable.length() + idx);
        }
        else {
          if (elTagName.equals("label")) {
            String elLabel = XmlInterpreter.getElement(elPanel, "label");
            int idx = elPanel.indexOf(elLabel);
            XGuiLabel xGuiLabel = new XGuiLabel(this, elLabel);
            addComponent(xGuiLabel, gbc);
            elPanel = elPanel.substring(elLabel.length() + idx);
          }
          else {
            if (elTagName.equals("textfield")) {
              String elTextField = XmlInterpreter.getElement(elPanel, "textfield");
              int idx = elPanel.indexOf(elTextField);
              XGuiTextField xGuiTextField = new XGuiTextField(this, elTextField);
              addComponent(xGuiTextField, gbc);
              elPanel = elPanel.substring(elTextField.length() + idx);
            }
            else {
              if (elTagName.equals("textarea")) {
                String elTextArea = XmlInterpreter.getElement(elPanel, "textarea");
                int idx = elPanel.indexOf(elTextArea);
                XGuiTextArea xGuiTextArea = new XGuiTextArea(this, elTextArea);
                addComponent(xGuiTextArea, gbc);
                elPanel = elPanel.substring(elTextArea.length() + idx);
              }
              else {
                if (elTagName.equals("checkbox")) {
                  String elCheckBox = XmlInterpreter.getElement(elPanel, "checkbox");
                  int idx = elPanel.indexOf(elCheckBox);
                  XGuiCheckBox xGuiCheckBox = new XGuiCheckBox(this, elCheckBox);
                  addComponent(xGuiCheckBox, gbc);
                  elPanel = elPanel.substring(elCheckBox.length() + idx);
                }
                else {
                  if (elTagName.equals("combobox")) {
                    String elComboBox = XmlInterpreter.getElement(elPanel, "combobox");
                    int idx = elPanel.indexOf(elComboBox);
                    XGuiComboBox xGuiComboBox = new XGuiComboBox(this, elComboBox);
                    addComponent(xGuiComboBox, gbc);
                    elPanel = elPanel.substring(elComboBox.length() + idx);
                  }
                  else {
                    if (elTagName.equals("password")) {
                      String elPassword = XmlInterpreter.getElement(elPanel, "password");
                      int idx = elPanel.indexOf(elPassword);
                      XGuiPassword xGuiPassword = new XGuiPassword(this, elPassword);
                      addComponent(xGuiPassword, gbc);
                      elPanel = elPanel.substring(elPassword.length() + idx);
                    }
                    else {
                      if (elTagName.equals("menu")) {
                        String elMenu = XmlInterpreter.getElement(elPanel, "menu");
                        int idx = elPanel.indexOf(elMenu);
												// The menu is given a null font.
                        XGuiMenu xGuiMenu = new XGuiMenu(this, getMenuListener(), elMenu, null);
                        addComponent(xGuiMenu, gbc);
                        elPanel = elPanel.substring(elMenu.length() + idx);
                      }
                      else {
                        if (elTagName.equals("button")) {
                          String elButton = XmlInterpreter.getElement(elPanel, "button");
                          int idx = elPanel.indexOf(elButton);
                          XGuiButton xGuiButton = new XGuiButton(this, elButton);
                          addComponent(xGuiButton, gbc);
                          elPanel = elPanel.substring(elButton.length() + idx);
                        }
                        else {
                          // An unknown non-empty tag stops the build; any elements after it are
                          // not created.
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
    // validate lays out the children according to their grid-bag constraints.
    validate();
  }

}
