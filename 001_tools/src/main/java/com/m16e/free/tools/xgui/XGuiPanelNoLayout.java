/*
 * Builds an absolutely positioned Swing panel from an XML panel element. A "data" element only
 * loads values into existing components. Any other element gets the common settings and border,
 * then a size taken from explicit width/height attributes or from NoLayoutPanelSettings. The body
 * is then walked tag by tag, creating one child per recognized tag and placing it with bounds that
 * the same settings compute from the child's XML. Nested panels are picked by their layout
 * attribute and parse their own children in their constructors. getComponentAsXml writes the panel
 * back as a panel tag wrapping each child's own XML.
 */
package com.m16e.free.tools.xgui;

import com.m16e.free.tools.xml.XmlInterpreter;

import java.awt.Dimension;

import javax.swing.border.Border;

/**
 * Panel without layout.
 * @see BasicPanel
 */
public class XGuiPanelNoLayout extends XGuiPanel {

	/**
	 * Creates a new XGuiPanel without layout.
	 */
	public XGuiPanelNoLayout(BasicContainer container) {
		super(container);
	}

	public XGuiPanelNoLayout(BasicContainer container, String xguiPanel) {
		super(container, xguiPanel);
	}

	public void setComponentFromXml(String elPanel) {
		String tag = XmlInterpreter.getElementTagName(elPanel);
		// A data element carries values for components that already exist, so it fills them and
		// skips layout, sizing and child creation entirely.
		if(tag.equals("data")) {
			setValuesFromData(elPanel);
			return;
		}
		// Common attributes are applied first. The null layout that follows means every child
		// depends on the setBounds call made when it is added; without it a child keeps a zero
		// size.
		XGui.setComponentFromXml(this, elPanel);
		// No layout
		setLayout(null);
		// border
		Border border = XGui.getBorderFromXml(elPanel);
		if(border != null) {
			setBorder(border);
		}
		// Grid
		NoLayoutPanelSettings ps = new NoLayoutPanelSettings(elPanel);
		String aux = XmlInterpreter.getAttributeValue(elPanel, "width");
		// The settings width is the default, and an explicit width attribute overrides it.
		int w = ps.getWidth();
		if(aux.length() > 0) {
			w = Integer.parseInt(aux);
		}
		aux = XmlInterpreter.getAttributeValue(elPanel, "height");
		int h = 0;
		if(aux.length() > 0) {
			h = Integer.parseInt(aux);
		} else {
			// With no height attribute the height is lineHeight * rows; e.g. lineHeight 20 and 10
			// rows gives 200, and a border-title adds 5 * 20, giving 300.
			h = ps.getLineHeight() * ps.getRows();
			// Border title?
			aux = XmlInterpreter.getAttributeValue(elPanel, "border-title");
			if(aux.length() > 0) {
				// Extra height for the border title
				h+= ps.getLineHeight() * 5;
			}
		}
		// Preferred and minimum size are set to the same value, so an enclosing layout is given
		// one fixed size for this panel.
		setPreferredSize(new Dimension(w, h));
		setMinimumSize(new Dimension(w, h));
		// The panel's inner text is consumed from the front, one child element per pass, until
		// only whitespace remains.
		String toParse = XmlInterpreter.getElementValue(elPanel);
		// Create the XGui elements; nested panels parse their own children
		while (toParse.trim().length() > 0) {
			String el = XmlInterpreter.getNextElement(toParse);
			String elTagName = XmlInterpreter.getElementTagName(el);
			// An empty tag name means no further element could be read, so parsing stops.
			if (elTagName.equals("")) {
				break; // No more elements
			}
			if(elTagName.equals("panel")) {
				String elPanel2 = XmlInterpreter.getElement(toParse, "panel");
				int idx = toParse.indexOf(elPanel2);
				String layout2 = XmlInterpreter.getAttributeValue(elPanel2, "layout");
				XGuiPanel xGuiPanel2 = null;
				// "grid-bag-layout" selects a grid-bag panel, "null" recurses into this class, and
				// any other value, including none, gives a plain XGuiPanel.
				if (layout2.equals("grid-bag-layout")) {
					xGuiPanel2 = new XGuiPanelGbLayout(this, elPanel2);
				}
				else if (layout2.equals("null")) {
					xGuiPanel2 = new XGuiPanelNoLayout(this, elPanel2);
				}
				else {
					xGuiPanel2 = new XGuiPanel(this, elPanel2);
				}
				xGuiPanel2.setBounds(ps.getBounds(elPanel2));
				addComponent(xGuiPanel2);
				// Cuts past the element just handled; e.g. with idx 2 and an element of length 30,
				// substring(32) leaves whatever follows it.
				toParse = toParse.substring(elPanel2.length() + idx);
			}
			else if(elTagName.equals("table")) {
				String elTable = XmlInterpreter.getElement(toParse, "table");
				int idx = toParse.indexOf(elTable);
				XGuiTable xGuiTable = new XGuiTable(this, elTable);
				xGuiTable.setBounds(ps.getBounds(elTable));
				addComponent(xGuiTable);
				toParse = toParse.substring(elTable.length() + idx);
			}
			else if(elTagName.equals("label")) {
				String elLabel = XmlInterpreter.getElement(toParse, "label");
				int idx = toParse.indexOf(elLabel);
				XGuiLabel xGuiLabel = new XGuiLabel(this, elLabel);
				xGuiLabel.setBounds(ps.getBounds(elLabel));
				addComponent(xGuiLabel);
				toParse = toParse.substring(elLabel.length() + idx);
			}
			else if(elTagName.equals("textfield")) {
				String elTextField = XmlInterpreter.getElement(toParse, "textfield");
				int idx = toParse.indexOf(elTextField);
				XGuiTextField xGuiTextField = new XGuiTextField(this, elTextField);
				xGuiTextField.setBounds(ps.getBounds(elTextField));
				addComponent(xGuiTextField);
				toParse = toParse.substring(elTextField.length() + idx);
			}
			else if(elTagName.equals("textarea")) {
				String elTextArea = XmlInterpreter.getElement(toParse, "textarea");
				int idx = toParse.indexOf(elTextArea);
				XGuiTextArea xGuiTextArea = new XGuiTextArea(this, elTextArea);
				xGuiTextArea.setBounds(ps.getBounds(elTextArea));
				addComponent(xGuiTextArea);
				toParse = toParse.substring(elTextArea.length() + idx);
			}
			else if(elTagName.equals("checkbox")) {
				String elCheckBox = XmlInterpreter.getElement(toParse, "checkbox");
				int idx = toParse.indexOf(elCheckBox);
				XGuiCheckBox xGuiCheckBox = new XGuiCheckBox(this, elCheckBox);
				xGuiCheckBox.setBounds(ps.getBounds(elCheckBox));
				addComponent(xGuiCheckBox);
				toParse = toParse.substring(elCheckBox.length() + idx);
			}
			else if(elTagName.equals("combobox")) {
				String elComboBox = XmlInterpreter.getElement(toParse, "combobox");
				int idx = toParse.indexOf(elComboBox);
				XGuiComboBox xGuiComboBox = new XGuiComboBox(this, elComboBox);
				xGuiComboBox.setBounds(ps.getBounds(elComboBox));
				addComponent(xGuiComboBox);
				toParse = toParse.substring(elComboBox.length() + idx);
			}
			else if(elTagName.equals("password")) {
				String elPassword = XmlInterpreter.getElement(toParse, "password");
				int idx = toParse.indexOf(elPassword);
				XGuiPassword xGuiPassword = new XGuiPassword(this, elPassword);
				xGuiPassword.setBounds(ps.getBounds(elPassword));
				addComponent(xGuiPassword);
				toParse = toParse.substring(elPassword.length() + idx);
			}
			else if(elTagName.equals("menu")) {
				String elMenu = XmlInterpreter.getElement(toParse, "menu");
				int idx = toParse.indexOf(elMenu);
				// Menus receive this panel's menu listener and null as the last argument.
				XGuiMenu xGuiMenu = new XGuiMenu(this,
						getMenuListener(),
						elMenu,
						null);
				xGuiMenu.setBounds(ps.getBounds(elMenu));
				addComponent(xGuiMenu);
				toParse =  toParse.substring(elMenu.length() + idx);
			}
			else if(elTagName.equals("button")) {
				String elButton = XmlInterpreter.getElement(toParse, "button");
				int idx = toParse.indexOf(elButton);
				XGuiButton xGuiButton = new XGuiButton(this, elButton);
				xGuiButton.setBounds(ps.getBounds(elButton));
				addComponent(xGuiButton);
				toParse = toParse.substring(elButton.length() + idx);
			}
			else {
				// An unrecognized tag is logged and ends parsing, so any elements after it are not
				// created.
				System.out.println("<XGuiPanel.setComponentFromXml> UNKNOWN TAG: ["
						+ elTagName
						+ "]");
				break;
			}
		}
		// Children were added after the panel was shown to Swing, so layout and painting are
		// refreshed once at the end.
		revalidate();
		repaint();
	}

	/**
	 * Gets the XML of all contained components.
	 * @return	The XML of the contained components.
	 */
	public String getComponentsAsXml() {
		StringBuffer sb = new StringBuffer();
		// Each child is cast to XGuiComponent; a child of another type makes the cast throw
		// ClassCastException.
		for(int f = 0; f < guiComponents.length; f++) {
			XGuiComponent xgc = (XGuiComponent) guiComponents[f];
			sb.append(xgc.getComponentAsXml() + "\n");
		}
		return sb.toString();
	}

	public String getComponentAsXml() {
		// A panel with no children yields an empty string rather than an empty panel tag.
		if(guiComponents.length < 1) {
			return "";
		}
		StringBuffer s = new StringBuffer();
		// Only non-empty attributes are written. The name has no leading space while the others
		// do, so the attributes stay space-separated.
		if(getComponentName().length() > 0) {
			s.append("name=\"" + getComponentName() + "\"");
		}
		if(tableName.length() > 0) {
			s.append(" use-table=\"" + tableName + "\"");
		}
		if(className.length() > 0) {
			s.append(" use-class=\"" + className + "\"");
		}
		if(joinOn.length() > 0) {
			s.append(" join-on=\"" + joinOn + "\"");
		}
		if(joinWith.length() > 0) {
			s.append(" join-with=\"" + joinWith	+ "\"");
		}
		// The opening tag carries the attributes, the children's XML follows on separate lines,
		// and the call with 1 and no attributes closes the panel.
		StringBuffer sb = new StringBuffer(XmlInterpreter.makeTag("panel", s.toString(), 0) + "\n");
		sb.append(getComponentsAsXml());
		sb.append(XmlInterpreter.makeTag("panel", "", 1));
		return sb.toString();
	}
}
