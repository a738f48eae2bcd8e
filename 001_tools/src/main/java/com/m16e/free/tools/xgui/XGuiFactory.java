/*
 * A singleton that builds database edit and list frames from XML layout files and acts as their
 * listener. It finds a layout by searching the user directory, the xgui directory and its default
 * subfolders, then resolves includes and translations. editTab and listTab open frames filled from
 * a DbTableInterface. XML results sent back by a frame enter through processResult, which
 * dispatches on the "name" prefix (form- or list-) and the "action" attribute to processFormTab or
 * processListTab. The list "find" action opens a limits form, and processListLimits turns that
 * form's answer into a new where clause for the calling table. Set xGuiDir, userDir and database
 * before use, since every frame and generic table reads them.
 */
package com.m16e.free.tools.xgui;

import com.m16e.free.tools.MpAppContext;
import com.m16e.free.tools.MpToolsException;
import com.m16e.free.tools.db.ComboData;
import com.m16e.free.tools.db.Database;
import com.m16e.free.tools.db.DatabaseException;
import com.m16e.free.tools.db.DbGenericTab;
import com.m16e.free.tools.db.DbTableInterface;
import com.m16e.free.tools.debug.DebugFactory;
import com.m16e.free.tools.files.AnyFileFilter;
import com.m16e.free.tools.files.FileUtils;
import com.m16e.free.tools.i18n.LocaleBundle;
import com.m16e.free.tools.tedit.TEdit;
import com.m16e.free.tools.tedit.TEditDataModel;
import com.m16e.free.tools.xml.XmlInterpreter;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Locale;
import java.util.Properties;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class XGuiFactory implements XGuiListener, XGuiLayoutProducer {

	/**
	 * Attribute name returned by getCurrencyAttributeName.
	 */
	public static final String SELECT_CURRENCY_ID = "select.currency_id";
	/**
	 * Layout file of the limits form that the list "find" action opens.
	 */
	public static final String XGUI_FORM_GET_LIMITS = "xgui-form-get-list-limits.xml";
	/**
	 * Frame name that processResult checks first, to send the limits form's result to
	 * processListLimits instead of the form or list handlers.
	 */
	public static final String FORM_GET_LIMITS_FRAME = "form-get-list-limits-frame";
	/**
	 * Component-name prefixes in the limits form, suffixed with a row number from 1 to
	 * MAX_LIMS_PER_LIST, e.g. "lim.field.1" and "lim.value.1".
	 */
	public static final String LIM_FIELD = "lim.field.";
	public static final String LIM_VALUE = "lim.value.";
	public static final String LIM_OP_JOIN = "lim.op.join.";
	/**
	 * Number of limit rows that processListTab fills with column choices and processListLimits
	 * reads back.
	 */
	public static final int MAX_LIMS_PER_LIST = 6;

	/**
	 * Base layout directory, searched after userDir by getLayoutFilename and passed to
	 * XGui.resolveIncludes.
	 */
	String xGuiDir = "";
	/**
	 * Null until setDatabase is called; generic tables and database bundle messages depend on it.
	 */
	Database database = null;
	/**
	 * First directory searched for layout files, ahead of xGuiDir.
	 */
	String userDir = "";

	/**
	 * Created eagerly when the class loads, so the directories and database set on it are shared
	 * by every caller of getInstance.
	 */
	private static XGuiFactory onlyInstance = new XGuiFactory();

	/**
	 * The constructor is private.
	 */
	private XGuiFactory() {
	} // constructor()

	public static XGuiFactory getInstance() {
		return onlyInstance;
	} // getInstance()


	/**
	 * Rebuilds the container's component array without every element that equals the given
	 * component, keeping the order of the rest. If nothing matches, an array with the same
	 * contents is set back.
	 */
	public void removeComponent(BasicContainer container,
			BasicComponent component) {
		ArrayList al = new ArrayList();
		BasicComponent[] guiComponents = container.getBasicComponents();
		int f = 0;
		for (f = 0; f < guiComponents.length; f++) {
			if (!guiComponents[f].equals(component)) {
				al.add(guiComponents[f]);
			}
		}
		int len = al.size();
		guiComponents = new BasicComponent[len];
		for (f = 0; f < len; f++) {
			guiComponents[f] = (BasicComponent) al.get(f);
		}
		container.setBasicComponents(guiComponents);
	}

	public String getDbBundleMessage(String key) throws MpToolsException {
		// Returns null instead of throwing when no database has been set.
		if (this.database == null) {
			return null;
		} else {
			return this.database.getBundleMessage(key);
		}
	} // getDbBundleMessage()

	public String getXGuiBundleMessage(String key) {
		return XGuiBundle.getInstance().getBundleMessage(key);
	} // getXGuiBundleMessage()

	public String getXGuiDir() {
		return this.xGuiDir;
	} // getXGuiDir()

	public void setXGuiDir(String dirname) {
		this.xGuiDir = dirname;
	} // setXGuiDir()

	public String getUserDir() {
		return this.userDir;
	} // getUserDir()

	public void setUserDir(String dirname) {
		this.userDir = dirname;
	} // setUserDir()

	/**
	 * Must run before getTableByName or processResult builds a DbGenericTab, because they pass
	 * this field to it.
	 */
	public void setDatabase(Database db) {
		this.database = db;
	} // setDatabase()

	/**
	 * editTab
	 *
	 * @param dbeActionListener
	 * @param dbTab
	 *            DbTableInterface
	 * @param layoutFilename
	 *            String
	 */
	public XGuiFrame editTab(BasicFrame basicFrame,
			XGuiListener dbeActionListener, DbTableInterface dbTab,
			String layoutFilename) throws FileNotFoundException, IOException,
			XGuiException, SQLException {
		// Opens the frame with the record loaded (empty is false).
		return this.editTab(basicFrame, dbeActionListener, dbTab,
				layoutFilename, false);
	} // editTab()


	/**
	 * With empty set to true, the form opens blank for an insert. Otherwise the frame is filled
	 * from dbTab's XML, but only when dbTab.getById() succeeds. If it fails, a dialog is shown and
	 * the unfilled frame is still returned.
	 */
	public XGuiFrame editTab(BasicFrame basicFrame,
			XGuiListener dbeActionListener, DbTableInterface dbTab,
			String layoutFilename, boolean empty) throws XGuiException,
			SQLException {

		// Falls back to the table's own form layout when the caller gives none.
		if (layoutFilename == null || layoutFilename.length() == 0) {
			// Não deu o nome do ficheiro de layout.
			layoutFilename = dbTab.getFormLayout();
		}

		String result;
		XGuiFrame newXGuiFrame = null;

		// Passes the calling frame to the constructor when there is one, and otherwise uses the
		// parentless constructor.
		if (basicFrame != null) {
			newXGuiFrame = new XGuiFrame(basicFrame, dbeActionListener, this,
					layoutFilename);
		} else {
			newXGuiFrame = new XGuiFrame(dbeActionListener, this,
					layoutFilename);
		}

		// The application locale is set on the frame before any record data is pushed into it.
		Locale loc = MpAppContext.getInstance().getLocale();
		newXGuiFrame.setLocale(loc);

		if (!empty) {
			if (dbTab.getById()) {
				result = dbTab.toXmlString(dbTab, null);
				newXGuiFrame.setComponentFromXml(result);
			} else {
				JOptionPane.showMessageDialog(newXGuiFrame, "Registo inexistente!");
			}
		}

		return newXGuiFrame;

	} // editTab()

	public XGuiFrame listTab(XGuiListener dbeActionListener,
			DbTableInterface tab, String xguiLayout)
			throws FileNotFoundException, IOException, XGuiException,
			SQLException {
		// Opens the list with no extra where, the default order, the layout's own title and no
		// parameters.
		return this
				.listTab(dbeActionListener, tab, xguiLayout, "", "", "", null);
	}

	public XGuiFrame listTab(XGuiListener dbeActionListener, String xguiLayout)
			throws FileNotFoundException, IOException, XGuiException,
			SQLException, MpToolsException {
		// Reads the layout only to find the "use-table" attribute of its table element, then asks
		// the listener for the matching table object.
		String layout = this.readLayout(xguiLayout);
		String elTable = XmlInterpreter.getElement(layout, "table");
		String tableName = XmlInterpreter.getAttributeValue(elTable,
		"use-table");
		DbTableInterface dbTab = dbeActionListener.getTableByName(tableName);
		return this
				.listTab(dbeActionListener, dbTab, xguiLayout, "", "", "", null);
	}

	/**
	 *
	 * @param dbeActionListener
	 *            XGuiListener
	 * @param tab
	 *            DbTableInterface
	 * @return XGuiFrame
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws XGuiException
	 * @throws SQLException
	 */
	public XGuiFrame listTab(XGuiListener dbeActionListener,
			DbTableInterface tab, String xguiLayout, String where,
			String order, String title, Properties parameters)
			throws FileNotFoundException, IOException, XGuiException,
			SQLException {

		XGuiTable xgt;
		String compName, elTable;

		// Falls back to the table's list layout when none is given. The list is filled by
		// combining the caller's where with the table component's stored where, saving that query
		// on the TEdit, and selecting the rows.
		if (xguiLayout == null || xguiLayout.length() == 0) {
			// Não deu o nome do ficheiro de layout.
			xguiLayout = tab.getTabLayout();
		}

		XGuiFrame xFrame = new XGuiFrame(dbeActionListener, this, xguiLayout);

		// Every parameter is copied onto the frame before its locale and title are set.
		if (parameters != null) {
			Enumeration pars = parameters.propertyNames();
			String parName, parValue;
			if (pars.hasMoreElements()) {
				while (pars.hasMoreElements()) {
					parName = pars.nextElement().toString();
					parValue = parameters.getProperty(parName);
					xFrame.setParameter(parName, parValue);
				}
			}
		}

		xFrame.setLocale(MpAppContext.getInstance().getLocale());

		if (title != null && title.length() > 0) {
			xFrame.setTitle(title);
		}

		// The layout's table element gives the component name used to find the XGuiTable in the
		// frame.
		elTable = XmlInterpreter.getElement(xFrame.getComponentAsXml(),
				"table");
		compName = XmlInterpreter.getAttributeValue(elTable, "name");
		String tableName = XmlInterpreter.getAttributeValue(elTable,
		"use-table");

		xgt = (XGuiTable) xFrame.getComponentByName(compName);
		// An empty or null order falls back to the table's primary key order.
		if (order == null || order.length() == 0) {
			order = tab.getPKeyOrder();
		}

		if (where == null) {
			where = "";
		}

		// The stored where and the caller's where are ANDed. For example, stored "active = 1" and
		// caller "year > 2000" become "(active = 1) and (year > 2000)". If either is blank, the
		// other is used unchanged.
		TEdit tEdit = xgt.getTEdit();
		String tWhere = tEdit.getWhere();

		if (tWhere != null && tWhere.trim().length() > 0) {
			if (where.trim().length() > 0) {
				where = "(" + tWhere + ") and (" + where + ")";
			} else {
				where = tWhere;
			}
		}

		// The query is stored on the TEdit so that later refresh and limit actions rebuild from
		// the same columns, table and order.
		tEdit.setQuery(tEdit.getTEditDataModel().getColNames(),
				xgt.getTableName(), where, "", order);

		// Stays an empty array if the select fails, so the table is shown empty while the error is
		// shown in a dialog and printed.
		Object[][] tabs = new Object[0][0];

		try {
			tabs = tab.select(where, order, true);
		} catch (DatabaseException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(xFrame, e.getMessage());
			System.out.println("<XGuiFactory.processFormTab>\n>>>> "
					+ e.getMessage());
		}

		xgt.setComponentValue(tabs);

		return xFrame;

	} // listTab()

	/**
	 * Builds the border described by the element's border attributes.
	 */
	public static Border getBorder(String element) {

		// A missing "border-size" gives a zero-width EmptyBorder. A style of "etched" replaces the
		// sized border entirely, so the size is ignored then. A size that is not an integer throws
		// NumberFormatException.
		DebugFactory.print("XGuiFactory.getBorder", "element: " + element);

		String sBorderSize = XmlInterpreter.getAttributeValue(element,
				"border-size");
		int borderSize = 0;
		if (sBorderSize.length() > 0) {
			borderSize = Integer.parseInt(sBorderSize);
		}
		Border border = new EmptyBorder(borderSize, borderSize, borderSize,
				borderSize);
		String sBorderStyle = XmlInterpreter.getAttributeValue(element,
				"border-style");
		if (sBorderStyle.length() > 0 && sBorderStyle.equals("etched")) {
			border = new EtchedBorder();
		}

		return border;

	} // getBorder()

	/**
	 * parseConstraints
	 *
	 * @param gbc
	 *            GridBagConstraints
	 * @param el
	 *            String
	 * @return GridBagConstraints
	 */
	public static GridBagConstraints parseConstraints(GridBagConstraints gbc,
			String el) {

		// Changes the given constraints in place and returns the same object. Attributes that are
		// absent leave their field untouched. gridx and gridy also accept "relative", weights are
		// parsed as floats, anchor accepts the nine compass names and fill accepts only
		// "horizontal". Any other anchor or fill value is printed and leaves that field unchanged.
		String s;

		s = XmlInterpreter.getAttributeValue(el, "gridx");
		if (s.length() > 0) {
			if (s.equals("relative")) {
				gbc.gridx = GridBagConstraints.RELATIVE;
			} else {
				gbc.gridx = Integer.parseInt(s);
			}
		}
		s = XmlInterpreter.getAttributeValue(el, "gridy");
		if (s.length() > 0) {
			if (s.equals("relative")) {
				gbc.gridy = GridBagConstraints.RELATIVE;
			} else {
				gbc.gridy = Integer.parseInt(s);
			}
		}
		s = XmlInterpreter.getAttributeValue(el, "gridheight");
		if (s.length() > 0) {
			gbc.gridheight = Integer.parseInt(s);
		}
		s = XmlInterpreter.getAttributeValue(el, "gridwidth");
		if (s.length() > 0) {
			gbc.gridwidth = Integer.parseInt(s);
		}
		s = XmlInterpreter.getAttributeValue(el, "weightx");
		if (s.length() > 0) {
			gbc.weightx = Float.parseFloat(s);
		}
		s = XmlInterpreter.getAttributeValue(el, "weighty");
		if (s.length() > 0) {
			gbc.weighty = Float.parseFloat(s);
		}
		s = XmlInterpreter.getAttributeValue(el, "anchor");
		if (s.length() > 0) {
			if (s.equals("west")) {
				gbc.anchor = GridBagConstraints.WEST;
			} else if (s.equals("east")) {
				gbc.anchor = GridBagConstraints.EAST;
			} else if (s.equals("north")) {
				gbc.anchor = GridBagConstraints.NORTH;
			} else if (s.equals("south")) {
				gbc.anchor = GridBagConstraints.SOUTH;
			} else if (s.equals("center")) {
				gbc.anchor = GridBagConstraints.CENTER;
			} else if (s.equals("northwest")) {
				gbc.anchor = GridBagConstraints.NORTHWEST;
			} else if (s.equals("northeast")) {
				gbc.anchor = GridBagConstraints.NORTHEAST;
			} else if (s.equals("southwest")) {
				gbc.anchor = GridBagConstraints.SOUTHWEST;
			} else if (s.equals("southeast")) {
				gbc.anchor = GridBagConstraints.SOUTHEAST;
			} else {
				System.out
				.println("<XGuiFactory.parseConstraints>\n  UNKNOWN ANCHOR ATTRIBUTE: ["
						+ s + "]");
			}
		}
		s = XmlInterpreter.getAttributeValue(el, "fill");
		if (s.length() > 0) {
			if (s.equals("horizontal")) {
				gbc.fill = GridBagConstraints.HORIZONTAL;
			} else {
				System.out
				.println("<XGuiFactory.parseConstraints>\n  UNKNOWN FILL ATTRIBUTE: ["
						+ s + "]");
			}
		}

		return gbc;

	} // parseConstraints()

	public void processListLimits(BasicContainer basicContainer,
			String xmlResult) throws SQLException, IOException {

		XGuiFrame xgf = (XGuiFrame) basicContainer;
		XGuiComboBox xgcb;
		XGuiTextField xgtf;
		String[] lims;
		int idx;
		ArrayList alLims = new ArrayList();
		int f = 0;

		lims = null;
		// Stops at the first row whose field combo has a negative code, which is the blank first
		// entry built by processListTab. Each kept row is stored as {column index, typed text,
		// join operator}.
		for (f = 0; f < MAX_LIMS_PER_LIST; f++) {
			xgcb = (XGuiComboBox) basicContainer
			.getComponentByName(LIM_FIELD + (f + 1));
			lims = new String[3];
			idx = ((ComboData) xgcb.getSelectedItem()).getCode();
			if (idx < 0) {
				break;
			}
			lims[0] = idx + "";
			xgtf = (XGuiTextField) basicContainer.getComponentByName(LIM_VALUE
					+ (f + 1));
			lims[1] = xgtf.getText();
			xgcb = (XGuiComboBox) basicContainer
			.getComponentByName(LIM_OP_JOIN + (f + 1));
			// The join read from row n is the operator placed before row n in the where clause, so
			// the join on the first row is never used.
			lims[2] = ((ComboData) xgcb.getSelectedItem()).getDescription();
			alLims.add(lims);
		}

		// The list table was stored as caller when processListTab opened this form, and the form
		// is disposed before the list is requeried.
		XGuiTable xgt = (XGuiTable) xgf.getXgcCaller();

		xgf.dispose();

		TEdit tEdit = xgt.getTEdit();
		String where = tEdit.getWhere();
		String orderBy = tEdit.getOrderBy();

		int noLims = alLims.size();
		DebugFactory.print("XGuiFactory.processListLimits",
				"  noLims: " + noLims + "\n  where: [" + where + "]");

		StringBuffer sbWhere = new StringBuffer();
		// The new limits are wrapped in "and ( ... )" only when a stored where exists. With no
		// limits at all, the stored where is replaced by an empty string.
		if (where != null && where.length() > 0 && noLims > 0) {
			sbWhere.append(where + " and ( ");
		}

		for (f = 0; f < noLims; f++) {
			lims = (String[]) alLims.get(f);
			if (f > 0) {
				sbWhere.append(" " + lims[2] + " ");
			}
			int fieldId = Integer.parseInt(lims[0]);
			String fieldName = tEdit.getTEditDataModel().getColDataModel(
					fieldId).getColumnName();
			// The typed text follows the column name verbatim, so it must carry its own operator.
			// For example, stored "a = 1" with rows (price, "> 10") and (qty, "< 5", join "or")
			// gives "a = 1 and ( price > 10 or qty < 5 )".
			sbWhere.append(fieldName + " " + lims[1]);
			DebugFactory.print("XGuiFactory.processListLimits",
					"  sbWhere: [" + sbWhere.toString() + "]");
		}

		if (where != null && where.length() > 0 && noLims > 0) {
			sbWhere.append(" )");
		}
		where = sbWhere.toString();

		DebugFactory.print("XGuiFactory.processListLimits", "  where: ["
				+ where + "]");

		// The existing order is kept, and requery reloads the table with the new where.
		tEdit.setQuery(tEdit.getTEditDataModel().getColNames(),
				xgt.getTableName(), where, "", orderBy);
		xgt.requery();

	} // processListLimits()


	public void processFormTab(BasicContainer basicContainer, String xmlResult,
			DbTableInterface dbTab) throws SQLException, IOException {

		XGuiComponent xGuiComponent;

		System.out.println("\n<XGuiFactory.processFormTab>"
				+ " request from GUI:\n" + xmlResult);

		String action = XmlInterpreter.getAttributeValue(xmlResult, "action");
		String name = XmlInterpreter.getAttributeValue(xmlResult, "name");

		System.out.println("\n<XGuiFactory.processFormTab>" + "\n  action: "
				+ action + "  tableName: " + dbTab.getTableName()
				+ "\n  className: " + dbTab.getClass().getName());

		String elPanel = XmlInterpreter.getElement(xmlResult, "panel");
		String dataPanelName = XmlInterpreter.getAttributeValue(elPanel, "name");

		// The panel named in the result's panel element is the one that fetched or navigated
		// records are written into.
		xGuiComponent = (XGuiComponent) basicContainer
		.getComponentByName(dataPanelName);

		// The form values from the XML are loaded into dbTab before any action, so insert and
		// update write what the user typed.
		dbTab.setData(xmlResult);

		Component component = (Component) basicContainer;

		if (action.equals("close")) {
			// Nothing to do on close.

		} else if (action.equals("insert")) {
			// SQL errors are shown and printed here instead of being passed to the caller.
			try {
				dbTab.insert();
				JOptionPane.showMessageDialog(component, "Registo inserido!");
			} catch (SQLException sqle) {
				JOptionPane.showMessageDialog(component,
				"Erro a inserir registo!");
				System.out
				.println("<XGuiFactory.processFormTab>\n>>>> "
						+ sqle.getMessage());
			}

		} else if (action.equals("update")) {

			System.out
			.println("<XGuiFactory.processFormTab>\n>>>> UPDATE - table: "
					+ dbTab.getTableName());

			try {
				dbTab.update();
				JOptionPane.showMessageDialog(component,
				"Registo actualizado!");

			} catch (SQLException sqle) {
				JOptionPane.showMessageDialog(component,
				"Erro a actualizar registo!");
				System.out
				.println("<XGuiFactory.processFormTab>\n>>>> "
						+ sqle.getMessage());
			}


		} else if (action.equals("delete")) {
			try {
				dbTab.delete();
				JOptionPane.showMessageDialog(component, LocaleBundle
						.getInstance().getBundleMessage("record-deleted"));

				// After a delete, the next record is shown, or the previous one if there is no
				// next. A message appears only when neither exists.
				if (dbTab.fetchNext()) {
					xGuiComponent.setComponentFromXml(dbTab
							.toXmlString(dbTab, null));
				} else if (dbTab.fetchPrev()) {
					xGuiComponent.setComponentFromXml(dbTab
							.toXmlString(dbTab, null));
				} else {
					JOptionPane.showMessageDialog(component, "Tabela de\n"
							+ "Tipos de Entidade\n" + "VAZIA!");
				}

			} catch (BasicGuiException e) {
				String msg = e.getMessage();
				System.out.println("<XGuiFactory.processFormTab>\n>>>> "
						+ msg);
				JOptionPane.showMessageDialog(component, msg);

			} catch (SQLException sqle) {
				JOptionPane.showMessageDialog(component,
				"Erro a suprimir registo!");
				System.out
				.println("<XGuiFactory.processFormTab>\n>>>> "
						+ sqle.getMessage());
			}


		} else if (action.equals("find")) {

			// A focus field of 0 or more means a search by that field's value: the equality query
			// binds dbTab.toObject(focusField) as its only parameter, and only the first matching
			// row is loaded. Otherwise the lookup is done by id.
			int focusField = dbTab.getFocusField();

			String data = null;

			if (focusField >= 0) {
				String fieldName = dbTab.getField(focusField).getFieldName();
				PreparedStatement ps = dbTab.getDatabase().getPreparedStatement("select * from "
						+ dbTab.getTableName() + " where " + fieldName + " = ? order by " + fieldName);
				ps.setObject(1, dbTab.toObject(focusField));
				ResultSet rs = ps.executeQuery();
				boolean found = rs.next();
				if (found) {
					dbTab.setTuple(rs);
				}
				rs.close();
				ps.close();
				if (!found) {
					JOptionPane.showMessageDialog(component, "Registo inexistente!");
					// Returns without touching the panel, so the form keeps showing what the user
					// typed.
					return;
				}
			} else if (!dbTab.getById()) {
				JOptionPane.showMessageDialog(component, "Registo inexistente!");
				return;
			}

			data = dbTab.toXmlString(dbTab, null);

			System.out.println("\n<XGuiFactory.processFormTab>\n  data:\n"
					+ data);

			try {
				xGuiComponent.setComponentFromXml(data);
			} catch (BasicGuiException e) {
				String msg = e.getMessage();
				System.out.println("<XGuiFactory.processFormTab>\n>>>> "
						+ msg);
				JOptionPane.showMessageDialog(component, msg);
			}

		} else if (action.equals("next")) {

			// At the end of the data, the message comes from the locale bundle key "last.record"
			// ("first.record" for prev).
			if (dbTab.fetchNext()) {
				try {
					xGuiComponent.setComponentFromXml(dbTab.toXmlString(dbTab,
					null));
				} catch (BasicGuiException e) {
					String msg = e.getMessage();
					System.out.println("<XGuiFactory.processFormTab>\n>>>> "
							+ msg);
					JOptionPane.showMessageDialog(component, msg);
				}
			} else {
				String msg = LocaleBundle.getInstance().getBundleMessage(
				"last.record");
				JOptionPane.showMessageDialog(component, msg);
			}

		} else if (action.equals("prev")) {

			String data;

			if (dbTab.fetchPrev()) {
				data = dbTab.toXmlString(dbTab, null);
				try {
					xGuiComponent.setComponentFromXml(data);
				} catch (BasicGuiException e) {
					String msg = e.getMessage();
					System.out.println("<XGuiFactory.processFormTab>\n>>>> "
							+ msg);
					JOptionPane.showMessageDialog(component, msg);
				}
			} else {
				String msg = LocaleBundle.getInstance().getBundleMessage(
				"first.record");
				JOptionPane.showMessageDialog(component, msg);
			}

		} else {
			System.out
			.println("<XGuiFactory.processFormTab> UNKNOWN ACTION: ["
					+ action + "]");
		}

	} // processFormTab()

	public XGuiFrame processListTab(BasicContainer basicContainer,
			String xmlResult, DbTableInterface tab)
			throws FileNotFoundException, IOException, XGuiException,
			SQLException {

		// The table element's "form" attribute names the edit layout used by the insert and edit
		// actions.
		String action = XmlInterpreter.getAttributeValue(xmlResult, "action");
		String elTable = XmlInterpreter.getElement(xmlResult, "table");
		String formName = XmlInterpreter.getAttributeValue(elTable, "form");

		System.out.println("\n<XGuiFactory.processListTab>\n" + "> action: "
				+ action + "\n" + "  formName: " + formName);

		String compName = XmlInterpreter.getAttributeValue(elTable, "name");
		XGuiTable bt = (XGuiTable) basicContainer.getComponentByName(compName);
		TEditDataModel auxTdm = bt.getTEditDataModel();

		String modelName = "(null)";

		if (auxTdm != null) {
			modelName = auxTdm.getModelName();
		}

		System.out.println("<XGuiFactory.processListTab>\n  processListTab: "
				+ modelName + "\n" + "  result:" + xmlResult);

		Component component = (Component) basicContainer;
		XGuiFrame xGuiFrame = null;
		XGuiFrame newFrame = null;
		// newFrame is returned as the container itself unless insert or edit opens a new frame. It
		// stays null when the container is not an XGuiFrame and no frame is opened.
		if (basicContainer instanceof XGuiFrame) {
			xGuiFrame = (XGuiFrame) basicContainer;
			newFrame = xGuiFrame;
		}

		if (action.length() <= 0) {
			// No action given.
		} else if (action.equals("cancel")) {
			xGuiFrame.dispose();

		} else if (action.equals("refresh")
				|| action.equals("act-refresh-query")) {
			System.out.println("<XGuiFactory.processListTab>\n  REFRESH!");
			XGuiTable xgt = (XGuiTable) basicContainer
			.getComponentByName(compName);
			// Stays null if the select fails, and that null is then passed to setComponentValue.
			Object[][] rows = (Object[][]) null;

			try {
				TEdit tEdit = xgt.getTEdit();
				if (action.equals("refresh")) {
					tEdit.setWhere("");
				}
				String where = tEdit.getWhere();
				String order = xgt.getTEdit().getOrderBy();
				if (order == null || (order.length() == 0 && tab != null)) {
					order = tab.getPKeyOrder();
				}

				rows = tab.select(where, order);
			} catch (SQLException sqle) {
				System.out.println("<XGuiFactory.processListTab>\n  "
						+ sqle.getMessage());
			}

			bt.setComponentValue(rows);

		} else if (action.equals("find")) {
			XGuiTable xgt = (XGuiTable) basicContainer
			.getComponentByName(compName);
			TEditDataModel tedm = xgt.getTEditDataModel();

			// One choice per column plus a blank first entry with code -1, so 3 columns give codes
			// -1, 0, 1 and 2. processListLimits stops at the first row left blank.
			ComboData[] cdFields = new ComboData[tedm.getColumnCount() + 1];
			cdFields[0] = new ComboData(-1, "");
			int f = 0;
			for (f = 1; f < cdFields.length; f++) {
				cdFields[f] = new ComboData(f - 1, tedm.getColDataModel(f - 1)
						.getColumnTitle());
			}
			// This factory is the listener of the limits form, so its result returns to
			// processResult, which routes it by frame name to processListLimits.
			XGuiFrame xgf = new XGuiFrame(this, this, XGUI_FORM_GET_LIMITS);
			XGuiComboBox xgcb;
			for (f = 0; f < MAX_LIMS_PER_LIST; f++) {
				xgcb = (XGuiComboBox) xgf
				.getComponentByName(LIM_FIELD + (f + 1));
				xgcb.setComboDataModel(cdFields);
			}
			xgf.setXgcCaller(xgt);

		} else if (action.equals("insert")) {
			// Opens a blank edit form for an insert, with the list frame as its parent.
			newFrame = this.editTab(xGuiFrame, this, tab, formName, true);

		} else if (action.equals("edit")) {

			System.out.println("<XGuiFactory.processListTab>\n  EDIT!");
			String[] rows = XmlInterpreter.getElementArray(xmlResult, "row");
			String[] selected = null;

			if (rows != null) {
				// Only the first selected row is used. Each field value is parsed from that row's
				// XML into tab, and editTab then looks the record up by id.
				selected = XGui.getSelectedRows(rows);
			}

			if (selected == null) {
				JOptionPane.showMessageDialog(component,
				"Tem que selecionar uma linha!");
			} else {

				System.out.println("<XGuiFactory.processListTab>\n  row: "
						+ selected);

				for (int f = 0; f < tab.getFieldCount(); f++) {
					tab.setValue(f, tab.getField(f).fromXml(selected[0]));
				}

				newFrame = this.editTab(xGuiFrame, this, tab, formName, false);
			}
		}

		return newFrame;

	} // processListTab()

	public Database getDatabase() {
		return this.database;
	} // getDatabase()


	/**
	 * Always returns a new generic table over the current database, never null.
	 */
	public DbTableInterface getTableByName(String tableName) throws SQLException {
		return new DbGenericTab(this.database, tableName);
	} // getTableByName()

	/**
	 * The currency argument is ignored, so every currency uses the application locale.
	 */
	public Locale getCurrencyLocale(Object currency) throws SQLException {
		return MpAppContext.getInstance().getLocale();
	} // getCurrencyLocale()

	public String getCurrencyAttributeName() {
		return SELECT_CURRENCY_ID;
	} // getCurrencyAttributeName()

	/**
	 * processResult
	 *
	 * @param basicContainer
	 *            BasicContainer
	 * @param xmlResult
	 *            String
	 */
	public void processResult(BasicContainer basicContainer, String xmlResult) {

		// name and frameName read the same attribute. The limits form is handled first. For the
		// other frames, the name prefix decides whether the panel element (form-) or the table
		// element (list-) supplies the component name, "use-table" and "use-class". Nothing is
		// processed when "use-table" is empty. Checked exceptions are printed and shown in a
		// dialog, and the dialog has a null parent when the container is not an XGuiFrame.
		System.out.println("\n<XGuiFactory.processResult>\n  xmlResult:\n "
				+ xmlResult);

		String elCenterPanel;
		String elTablePanel;
		String panelName = null;
		String name = XmlInterpreter.getAttributeValue(xmlResult, "name");
		String frameName = XmlInterpreter.getAttributeValue(xmlResult, "name");
		String action = XmlInterpreter.getAttributeValue(xmlResult, "action");
		String tableName = null;
		String className = "";
		XGuiFrame xgf = null;

		if (basicContainer instanceof XGuiFrame) {
			xgf = (XGuiFrame) basicContainer;
		}

		try {

			if (frameName.equals(FORM_GET_LIMITS_FRAME)) {
				this.processListLimits(basicContainer, xmlResult);
				return;
			}

			if (name.startsWith("form-")) {
				elCenterPanel = XmlInterpreter.getElement(xmlResult, "panel");
				panelName = XmlInterpreter.getAttributeValue(elCenterPanel,
				"name");
				tableName = XmlInterpreter.getAttributeValue(elCenterPanel,
				"use-table");
				className = XmlInterpreter.getAttributeValue(elCenterPanel,
				"use-class");
			} else if (name.startsWith("list-")) {
				elTablePanel = XmlInterpreter.getElement(xmlResult, "table");
				panelName = XmlInterpreter.getAttributeValue(elTablePanel,
				"name");
				tableName = XmlInterpreter.getAttributeValue(elTablePanel,
				"use-table");
				className = XmlInterpreter.getAttributeValue(elTablePanel,
				"use-class");
			}

			System.out.println("\n<XGuiFactory.processResult>\n  table: "
					+ tableName + "\n" + "  className: " + className);

			if (tableName != null && tableName.length() > 0) {
				DbTableInterface gTab = null;

				// Inside an XGuiFrame, the frame's own listener supplies the table, which lets an
				// application return its own table classes.
				if (basicContainer instanceof XGuiFrame) {
					xgf = (XGuiFrame) basicContainer;
					gTab = xgf.getXGuiListener().getTableByName(tableName);
				} else {
					gTab = this.getTableByName(tableName);
				}

				if (gTab == null) {

					// Used only when the listener returned null: a generic table, or an instance
					// of "use-class" created through its no-argument constructor and then given
					// the database and table name.
					if (className.length() == 0) {
						gTab = new DbGenericTab(this.database, tableName);
					} else {
						Class c = Class.forName(className);
						gTab = (DbTableInterface) c.newInstance();
						gTab.setDatabase(this.database);
						gTab.setTableName(tableName);
						gTab.setDataModel(gTab.getDataModel());
					}
				}

				System.out
				.println("\n<XGuiFactory.processResult>\n  tableName: "
						+ tableName + "\n" + "  class: "
						+ gTab.getClass().getName());

				BasicComponent bc = basicContainer
				.getComponentByName(panelName);

				// The table check only prints the column count and changes nothing.
				if (bc instanceof XGuiTable) {

					XGuiTable xgt = (XGuiTable) basicContainer
					.getComponentByName(panelName);

					TEditDataModel tdm = xgt.getTEditDataModel();

					System.out
					.println("<XGuiFactory.processResult>\n  columns: "
							+ tdm.getColumnCount());

				}

				if (name.startsWith("form-")) {
					this.processFormTab(basicContainer, xmlResult, gTab);
				} else if (name.startsWith("list-")) {
					this.processListTab(basicContainer, xmlResult, gTab);
				} else if (name.length() > 0) {
					System.out
					.println("<XGuiFactory.processResult> UNKNOWN MESSAGE: "
							+ name);
				}
			}

		} catch (XGuiException e) {
			System.out.println("<XGuiFactory.processResult> SQLException:\n>>> "
					+ e.getMessage());
			e.printStackTrace();
			JOptionPane.showMessageDialog(xgf, e.getMessage());
		} catch (SQLException e) {
			System.out.println("<XGuiFactory.processResult> SQLException:\n>>> "
					+ e.getMessage());
			e.printStackTrace();
			JOptionPane.showMessageDialog(xgf, e.getMessage());
		} catch (IOException e) {
			System.out.println("<XGuiFactory.processResult> IOException:\n>>> "
					+ e.getMessage());
			e.printStackTrace();
			JOptionPane.showMessageDialog(xgf, e.getMessage());
		} catch (ClassNotFoundException e) {
			System.out
			.println("<XGuiFactory.processResult> ClassNotFoundException:\n>>> "
					+ e.getMessage());
			e.printStackTrace();
			JOptionPane.showMessageDialog(xgf, e.getMessage());
		} catch (InstantiationException e) {
			System.out
			.println("<XGuiFactory.processResult> InstantiationException:\n>>> "
					+ e.getMessage());
			e.printStackTrace();
			JOptionPane.showMessageDialog(xgf, e.getMessage());
		} catch (IllegalAccessException e) {
			System.out
			.println("<XGuiFactory.processResult> IllegalAccessException:\n>>> "
					+ e.getMessage());
			e.printStackTrace();
			JOptionPane.showMessageDialog(xgf, e.getMessage());
		}

	} // processResult()

	public BasicLabel getDescriptionLabel() {
		// No description label is supplied.
		return null;
	} // getDescriptionLabel()

	/**
	 *
	 * @param component
	 *            BasicComponent
	 * @param e
	 *            EventObject
	 */
	public void processResult(BasicComponent component, EventObject e) {

		// Component events are only printed here.
		System.out.println("<XGuiFactory.processResult>\n" + "  component:"
				+ component.getComponentName() + "\n" + "  compType: "
				+ component.getComponentType() + "\n" + "  compValue: "
				+ component.getComponentValue() + "\n event: "
				+ e.toString());

	} // processResult()

	/**
	 * Told which XGuiFrame was last activated; while it is null, activations are only printed.
	 */
	private XGui xGui = null;

	public void windowActivated(WindowEvent e) {

		Object o = e.getSource();

		System.out.println("<MpBiz.windowActivated>\n source: "
				+ o.getClass().getName());

		if (o instanceof XGuiFrame && xGui != null) {
			XGuiFrame gFrame = (XGuiFrame) o;
			xGui.setGuiFrame(gFrame);
		}

	} // windowActivated()

	public void windowDeactivated(WindowEvent e) {

	} // windowDeactivated()

	public void windowClosed(WindowEvent e) {

	} // windowClosed()

	public void windowClosing(WindowEvent e) {

	} // windowClosing()

	public void windowDeiconified(WindowEvent e) {

	} // windowDeiconified()

	public void windowIconified(WindowEvent e) {

	} // windowIconified()

	public void windowOpened(WindowEvent e) {

	} // windowOpened()

	/**
	 * Manual tester: pick a layout XML file, load "mpbiz.properties" from the working directory,
	 * build the Database and start XGui with this factory as both arguments. Cancelling the
	 * chooser does nothing, and any exception is printed.
	 */
	public static void main(String[] args) {

		String s = null;

		System.out.println("XGuiFactory Tester");

		JFileChooser fc = new JFileChooser(".");
		String[] filter1 = { "xml" };

		AnyFileFilter aff1 = new AnyFileFilter("XGui (XML)", filter1);
		fc.addChoosableFileFilter(aff1);

		if (fc.showOpenDialog(new JFrame()) == JFileChooser.APPROVE_OPTION) {
			File f = fc.getSelectedFile();
			s = f.getAbsolutePath();
			System.out.println("<XGuiFactory.load> filename: [" + s + "]");
			if (s != null) {
				try {
					Properties props = new Properties();
					InputStream is = new FileInputStream("mpbiz.properties");
					props.load(is);
					is.close();
					Database database = new Database(props);
					XGuiFactory factory = XGuiFactory.getInstance();
					factory.setXGuiDir(props.getProperty("xgui.dir") + "/");
					factory.setDatabase(database);
					new XGui(factory, factory, s);
				} catch (Exception e) {
					System.out.println("<XGuiTester>\n  EXCEPTION: "
							+ e.getMessage());
					e.printStackTrace();
				}
			}
		}
	} // main()

	public String getLayoutFilename(String file)
	throws FileNotFoundException, IOException {
		String testFile;
		File layoutFile = null;
		StringBuffer filename = new StringBuffer();

		// A name starting with the separator is tried first exactly as given. The search order is
		// then userDir/name, xGuiDir + name, xGuiDir/default/name, xGuiDir/default/auto/name, and
		// finally the name relative to the working directory, with null if none is a file. For
		// example, xGuiDir "/opt/xgui/" and "list-a.xml" try "/opt/xgui/list-a.xml", then
		// "/opt/xgui/default/list-a.xml", and so on. Each miss is logged at debug level 5.
		if (file.startsWith(File.separator)) {
			layoutFile = new File(file);
			if (layoutFile.isFile()) {
				return layoutFile.getAbsolutePath();
			}
			DebugFactory.printDebug(5, "XGuiFactory.getLayoutFilename", "Failed: " + layoutFile);
		}

		// The separator is added only when userDir lacks one, so "/data/u" and "/data/u/" give the
		// same path.
		if (userDir != null && userDir.length() > 0) {
			filename.append(userDir);
			if (!userDir.endsWith(File.separator)) {
				filename.append(File.separatorChar);
			}
		}
		filename.append(file);

		layoutFile = new File(filename.toString());
		if (layoutFile.isFile()) {
			return layoutFile.getAbsolutePath();
		}
		DebugFactory.printDebug(5, "XGuiFactory.getLayoutFilename", "Failed: " + layoutFile);

		filename.setLength(0);
		if (xGuiDir != null && xGuiDir.length() > 0) {
			filename.append(xGuiDir);
			if (!xGuiDir.endsWith(File.separator)) {
				filename.append(File.separatorChar);
			}
		}
		filename.append(file);

		layoutFile = new File(xGuiDir + file);
		if (layoutFile.isFile()) {
			return layoutFile.getAbsolutePath();
		}
		DebugFactory.printDebug(5, "XGuiFactory.getLayoutFilename", "Failed: " + layoutFile);

		filename.setLength(0);
		if (xGuiDir != null && xGuiDir.length() > 0) {
			filename.append(xGuiDir);
			if (!xGuiDir.endsWith(File.separator)) {
				filename.append(File.separatorChar);
			}
		}
		// filename holds xGuiDir ending in a separator, and is reused for both the "default" and
		// "default/auto" candidates.
		testFile = filename.toString() + "default" + File.separatorChar + file;

		layoutFile = new File(testFile);
		if (layoutFile.isFile()) {
			return layoutFile.getAbsolutePath();
		}
		DebugFactory.printDebug(5, "XGuiFactory.getLayoutFilename", "Failed: " + layoutFile);

		testFile = filename.toString() + "default" + File.separatorChar
		+ "auto" + File.separatorChar + file;

		layoutFile = new File(testFile);
		if (layoutFile.isFile()) {
			return layoutFile.getAbsolutePath();
		}
		DebugFactory.printDebug(5, "XGuiFactory.getLayoutFilename", "Failed: " + layoutFile);

		layoutFile = new File(file);

		if (layoutFile.isFile()) {
			return layoutFile.getAbsolutePath();
		}
		DebugFactory.printDebug(5, "XGuiFactory.getLayoutFilename", "Failed: " + layoutFile);
		return null;
	}

	public String readLayout(String file) throws FileNotFoundException,
	IOException, MpToolsException, XGuiException {

		String filename = this.getLayoutFilename(file);
		// A layout that cannot be found raises XGuiException code 2 instead of returning null.
		if (filename == null) {
			throw new XGuiException(2, 
					XGuiBundle.getInstance().getBundleMessage("msg-null-file-layout", file)
			);
		}
		DebugFactory.printDebug("XGuiFactory.readLayout", "File  : "
				+ filename);
		// Includes are resolved first, against xGuiDir, so the translation pass and comment
		// removal also apply to the included text.
		String layout = FileUtils.readFile(filename);

		// Resolve includes:
		layout = XGui.resolveIncludes(layout, this.getXGuiDir());

		// Resolve translation strings:
		layout = XGui.resolveI18n(layout);

		// Resolve XML comments:
		layout = XmlInterpreter.removeComments(layout);

		DebugFactory.printDebug("XGuiFactory.readLayout", "Layout:\n"
				+ layout);
		return layout;
	} // readLayout()


}
