/*
 * Runs a desktop business application. main parses the command line and builds an MpBiz or
 * MpBizPOS, whose start creates the MpBizAppContext and four empty document menus. login then
 * authenticates either from the uid and pwd properties or through an XGui login form. A successful
 * login refreshes the document tables and opens the main menu frame, whose document menu is filled
 * from the entity type and document property tables. Later events come back through processResult,
 * which hands menu items to processMenuItem, routes list, edit, print and save actions by frame
 * name and action, and passes anything else to MpBizFactory.processResult. Every method reads
 * appContext, so the constructor must finish first, and mainMenuFrame is only set once
 * openMainFrame has run.
 */
package com.m16e.mpbiz;

import com.m16e.free.tools.MpAppContext;
import com.m16e.free.tools.MpDateChooser;
import com.m16e.free.tools.MpToolsException;
import com.m16e.free.tools.Tools;
import com.m16e.free.tools.db.Database;
import com.m16e.free.tools.db.DbBundle;
import com.m16e.free.tools.db.DbTableInterface;
import com.m16e.free.tools.debug.DebugFactory;
import com.m16e.free.tools.devices.DeviceConsoleDisplay;
import com.m16e.free.tools.devices.Display;
import com.m16e.free.tools.devices.Printer;
import com.m16e.free.tools.gui.ProgressBarFrameTextArea;
import com.m16e.free.tools.i18n.LocaleBundle;
import com.m16e.free.tools.i18n.MpBundle;
import com.m16e.free.tools.print.PrintPreviewer;
import com.m16e.free.tools.tedit.TEditDataModel;
import com.m16e.free.tools.tedit.TEditDb;
import com.m16e.free.tools.xgui.BasicComponent;
import com.m16e.free.tools.xgui.BasicContainer;
import com.m16e.free.tools.xgui.BasicFrame;
import com.m16e.free.tools.xgui.BasicGuiException;
import com.m16e.free.tools.xgui.BasicLabel;
import com.m16e.free.tools.xgui.XGui;
import com.m16e.free.tools.xgui.XGuiBundle;
import com.m16e.free.tools.xgui.XGuiButton;
import com.m16e.free.tools.xgui.XGuiComponent;
import com.m16e.free.tools.xgui.XGuiException;
import com.m16e.free.tools.xgui.XGuiFactory;
import com.m16e.free.tools.xgui.XGuiFrame;
import com.m16e.free.tools.xgui.XGuiLayoutProducer;
import com.m16e.free.tools.xgui.XGuiListener;
import com.m16e.free.tools.xgui.XGuiMenu;
import com.m16e.free.tools.xgui.XGuiPrintListPanel;
import com.m16e.free.tools.xgui.XGuiTable;
import com.m16e.free.tools.xgui.XGuiTextField;
import com.m16e.free.tools.xml.XmlInterpreter;
import com.m16e.mpbiz.factory.DbFactory;
import com.m16e.mpbiz.i18n.MpBizBundle;
import com.m16e.mpbiz.pos.MpBizPOS;
import com.m16e.mpbiz.tables.DbContacto;
import com.m16e.mpbiz.tables.DbDoc;
import com.m16e.mpbiz.tables.DbDocLin;
import com.m16e.mpbiz.tables.DbEnt;
import com.m16e.mpbiz.tables.DbEntContacto;
import com.m16e.mpbiz.tables.DbEntFin;
import com.m16e.mpbiz.tables.DbEntTipo;
import com.m16e.mpbiz.tables.DbProd;
import com.m16e.mpbiz.tables.DbProdCot;
import com.m16e.mpbiz.tables.DbProdInvent;
import com.m16e.mpbiz.tables.DbTabDocProps;
import com.m16e.mpbiz.tables.DbTabTipoDoc;
import com.m16e.mpbiz.tables.DbTabTipoEnt;
import com.m16e.mpbiz.tables.DbTabUser;
import com.m16e.mpbiz.tables.DbTelefone;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.EventObject;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import jimm.datavision.ErrorHandler;
import jimm.datavision.Report;
import jimm.datavision.layout.swing.SwingLE;

import org.xml.sax.SAXException;

/**
 * Application Class (contains the main Class)
 * Builds GUI tree (xGui) and
 * implements 'LayoutProducer' (xGuiLayoutProducer).
 * Holds MpBizAppContext member.
 * @see MpBizAppContext
 * @see MpBizFactory
 * @see com.m16e.mpbiz.factory.DbFactory
 * @see com.m16e.mpbiz.i18n.MpBizBundle
 * @see MpDocException
 * @see MpBizException
 */

public class MpBiz implements XGuiListener, XGuiLayoutProducer {
	/**
	 * Version text returned by getVersion, printed by the -v option and shown in the main frame
	 * title and in the about message.
	 */
	public static final String VERSION_NUMBER = "v.2.1.1";
	public static final String RELEASE_NUMBER = "build 43";
	public static final String VERSION_DATE = "2005-02-24";
	/**
	 * Menu item names that processMenuItem compares against the name attribute of a menu result,
	 * to show the about box, open the help browser or show the database information.
	 */
	public static final String ABOUT = "about";
	public static final String HELP = "help";
	public static final String DB_INFO = "db-info";

	/**
	 * Property key that showHelp reads for the browser command line, consulted only while no
	 * browser was set through setBrowser or the --browser option.
	 */
	public static final String PROPS_BROWSER = "browser";

	/**
	 * Layout built by login when stored credentials are not used; processResult matches its frame
	 * name, XGUI_LOGIN_FRAME, to hand the typed user and password to processLogin.
	 */
	public static final String XGUI_LOGIN = "xgui-login.xml";
	public static final String XGUI_LOGIN_FRAME = "login-frame";

	/**
	 * Layout of the menu frame that openMainFrame opens after a successful login.
	 */
	public static final String XGUI_MAIN_MENU = "xgui-main-menu.xml";
	public static final String XGUI_MAIN_MENU_FRAME = "main-menu-frame";

	/**
	 * Layout passed to listDoc by the document list menu items; processResult routes the facturar
	 * and print actions from its frame, XGUI_DOC_LIST_FRAME.
	 */
	public static final String XGUI_DOC_LIST = "xgui-list-mp-doc.xml";
	public static final String XGUI_DOC_LIST_REFRESH = "xgui-list-mp-doc-refresh.xml";
	public static final String XGUI_DOC_LIST_FRAME = "list-mp-doc-frame";

	/**
	 * Layout of the temporary document list built by listDocTmp; processResult matches its frame
	 * name for the edit action, which reopens the selected document.
	 */
	public static final String XGUI_DOC_LIST_TMP = "xgui-list-mp-doc-tmp.xml";
	public static final String XGUI_DOC_LIST_TMP_FRAME = "list-mp-doc-tmp-frame";

	public static final String LIST_DOC_RULES = "xgui-list-evolucao-doc.xml";

	public static final String XGUI_MP_USER_ROLES = "xgui-form-mp-user-roles.xml";
	public static final String XGUI_MP_USER_ROLES_FRAME = "mp-user-roles-frame";

	public static final String XGUI_LIST_MP_TAB_DOC_PROPS = "xgui-list-mp-tab-doc-props.xml";
	public static final String XGUI_LIST_MP_TAB_DOC_PROPS_FRAME = "list-mp-tab-doc-props-frame";

	public static final String XGUI_FORM_MP_TAB_USER = "xgui-form-mp-tab-user.xml";
	public static final String XGUI_FORM_MP_TAB_USER_FRAME = "form-mp-tab-user-frame";

	public static final String XGUI_LIST_MP_TAB_USER = "xgui-list-mp-tab-user.xml";
	public static final String XGUI_LIST_MP_TAB_USER_FRAME = "list-mp-tab-user-frame";

	public static final String XGUI_FORM_MP_USER_ROLES = "xgui-form-mp-user-roles.xml";
	public static final String XGUI_FORM_MP_USER_ROLES_FRAME = "form-mp-user-roles-frame";

	public static final String XGUI_LIST_MP_USER_ROLES = "xgui-list-mp-user-roles.xml";
	public static final String XGUI_LIST_MP_USER_ROLES_FRAME = "list-mp-user-roles-frame";

	public static final String XGUI_FORM_MP_TAB_USER_ROLE = "xgui-form-mp-tab-user-role.xml";
	public static final String XGUI_FORM_MP_TAB_USER_ROLE_FRAME = "form-mp-tab-user-role-frame";

	public static final String XGUI_LIST_MP_TAB_USER_ROLE = "xgui-list-mp-tab-user-role.xml";
	public static final String XGUI_LIST_MP_TAB_USER_ROLE_FRAME = "list-mp-tab-user-role-frame";

	public static final String XGUI_FORM_MP_PROD = "xgui-form-mp-prod.xml";
	public static final String XGUI_FORM_MP_PROD_FRAME = "form-mp-prod-frame";

	public static final String XGUI_LIST_MP_PROD = "xgui-list-mp-prod.xml";
	public static final String XGUI_LIST_MP_PROD_FRAME = "list-mp-prod-frame";

	/**
	 * Quotation list layouts keyed by product or by entity; processMenuItem reads the key field
	 * according to which of the two it is given, and processResult saves the rows each frame
	 * returns.
	 */
	public static final String XGUI_LIST_MP_PROD_COT = "xgui-list-mp-prod-cot.xml";
	public static final String XGUI_LIST_MP_PROD_COT_FRAME = "list-mp-prod-cot-frame";

	public static final String XGUI_LIST_MP_ENT_COT = "xgui-list-mp-ent-cot.xml";
	public static final String XGUI_LIST_MP_ENT_COT_FRAME = "list-mp-ent-cot-frame";

	/**
	 * Form that processMenuItem uses for an entity's financial data, opened empty or filled
	 * depending on whether the DbEntFin row exists.
	 */
	public static final String XGUI_FORM_MP_ENT_FIN = "xgui-form-mp-ent-fin.xml";
	public static final String XGUI_FORM_MP_ENT_FIN_FRAME = "form-mp-ent-fin-frame";

	/**
	 * Print layouts that printList fills with a selected id before previewing: product account,
	 * entity account and documents to be paid.
	 */
	public static final String XGUI_LIST_CC_PROD = "xgui-print-cc-prod.xml";
	public static final String XGUI_LIST_CC_PROD_FRAME = "list-cc-prod-print-frame";

	public static final String LIST_ENT_DOC_PROD = "list-ent-doc-prod";
	public static final String XGUI_LIST_ENT_DOC_PROD = "xgui-print-ent-doc-prod.xml";
	public static final String XGUI_LIST_ENT_DOC_PROD_FRAME = "list-ent-doc-prod-print-frame";

	public static final String XGUI_LIST_CC_ENT = "xgui-print-cc-ent.xml";
	public static final String XGUI_LIST_CC_ENT_FRAME = "list-cc-ent-print-frame";

	public static final String XGUI_LIST_DOC_POR_PAGAR = "xgui-print-doc-por-pagar.xml";
	public static final String XGUI_LIST_DOC_POR_PAGAR_FRAME = "list-doc-por-pagar-print-frame";
	/**
	 * Action name on the entity list frames; it asks for an entity type and previews that entity's
	 * documents to be paid.
	 */
	public static final String DOC_POR_PAGAR = "doc-por-pagar";

	/**
	 * Name of the main menu component that addItemsToDocMenu fills with the document submenus.
	 */
	public static final String DOC_MENU = "doc";

	/**
	 * Report name for which printReport first builds the temporary table of product stock at a
	 * chosen month end.
	 */
	public static final String REPORT_PROD_EXIST_BY_DATE = "report-prod-exist-by-date";

	/**
	 * Menu name and actions of the inventory menu, dispatched in processMenuItem. EDIT_INVENT is
	 * matched with startsWith, so edit-invent-by-limits and edit-invent-all also reach editInvent,
	 * but only the exact EDIT_INVENT asks for an entity.
	 */
	public static final String INVENT = "invent";
	public static final String START_INVENT = "start-invent";
	public static final String PRINT_INVENT = "print-invent";
	public static final String EDIT_INVENT = "edit-invent";
	public static final String EDIT_INVENT_BY_LIMITS = "edit-invent-by-limits";
	public static final String EDIT_INVENT_ALL = "edit-invent-all";
	public static final String COMMIT_INVENT = "commit-invent";

	/**
	 * Inventory layouts: editInvent uses the first for editing and the second when toPrint is set.
	 */
	public static final String XGUI_INVENT_LAYOUT
		= "xgui-mp-list-tools-prod_invent.xml";
	public static final String XGUI_INVENT_2PRINT_LAYOUT
		= "xgui-mp-list-tools-prod_invent-2print.xml";
	public static final String XGUI_INVENT_FRAME
		= "list-mp-tools-prod_invent-frame";

	/**
	 * Menu item names that open the cash drawer and test the display.
	 */
	public static final String PRINTER_OPEN_DRAWER = "printer-od";
	public static final String DISPLAY_TEST = "display-test";

	/**
	 * Attribute name that getCurrencyAttributeName hands out.
	 */
	public static final String SELECT_MOEDA_ID
		= "select.moeda_id";

	/** Font of the document menus. */
	public static Font menuFont = new Font("Helvetica",
		Font.PLAIN, 10);

	/**
	 * Created by start and read by nearly every method; it is null until the constructor has
	 * returned.
	 */
	MpBizAppContext appContext = null;

	/**
	 * Holds the login form's XGui tree. It stays null when login succeeds from stored properties,
	 * and windowActivated checks for that before using it.
	 */
	XGui xGui = null;

	/**
	 * Set only by openMainFrame. Before a login succeeds it is null, so dialogs parented to it
	 * have no owner frame.
	 */
	XGuiFrame mainMenuFrame = null;

	/**
	 * Exit-on-close listener of the login window; login adds it and processLogin removes it once
	 * the form sends its result.
	 */
	WindowListener wlLogin = null;

	/**
	 * Makes the stored-credential login run only once. Without it, a wrong uid or pwd property
	 * would make processLogin call login, which would retry the same properties forever instead of
	 * showing the form.
	 */
	private boolean propsLoginTried = false;

	int menuSelected = 0;

	/**
	 * Browser command line for showHelp, set by setBrowser or read lazily from the browser
	 * property.
	 */
	String browser = null;

	/**
	 * Submenus created empty in start and filled by addItemsToDocMenu: new document, document
	 * list, temporary document list and documents to be paid.
	 */
	JMenuItem docMenuNew = null;
	JMenuItem docMenuList = null;
	JMenuItem docMenuListTmp = null;
	JMenuItem docMenuListPorPagar = null;

	static final String CURRENCY_NAME = "currency_name";

	/** Property key of the login username. */
	public static final String USERNAME = "uid";
	/** Property key of the login password. */
	public static final String PASSWORD = "pwd";

	/**
	 * Column names of the temporary table built by createTmpTableProdExistByDate; the table itself
	 * is named tmp_ followed by EXIST_ON_DATE.
	 */
	public static final String DATE_EXIST = "date_exist";
	public static final String EXIST_ON_DATE
		= "exist_on_date";

	/**
	 * Starts with no profile directory, no properties file and layout debugging off, and leaves
	 * the debug level as it is.
	 */
	public MpBiz() throws SQLException, IOException, ClassNotFoundException,
		MpDocException, MpToolsException, InterruptedException {
		this.start(null, null, false);
	}

	/**
	 * The debug level is set before start, so building the application context already runs at
	 * that level.
	 */
	public MpBiz(String profileDir, String propsFile, int debug,
		boolean debugLayout) throws SQLException, IOException,
		ClassNotFoundException, MpDocException, MpToolsException,
		InterruptedException {
		DebugFactory.setDebugLevel(debug);
		this.start(profileDir, propsFile, debugLayout);
	}

	/**
	  * Returns application's version number.
	  * @return version number (as a String)
	  */
	public static String getVersion() {
		return VERSION_NUMBER;
	}

	/**
	  * Returns application's release date.
	  * @return date (as a String)
	  */
	public static String getDate() { return VERSION_DATE; }

	/**
	  * Sets Browser to display <i>on-line help</i>.
	  * @param browser command line to invoke browser
	  */
	public void setBrowser(String browser) {
		this.browser = browser;
	}

	/**
	  * Returns main (menu) frame.
	  * @return main menu <i>(BasicFrame)</i>
	  */
	public BasicFrame getMainFrame() { return mainMenuFrame; }

	/**
	  * Returns application's context.
	  * @return application's context <i>(MpBizAppContext)</i>
	  */
	public MpBizAppContext getAppContext() { return appContext; }

	/**
	  * Returns application's context.
	  * @return application's context <i>(MpBizAppContext)</i>
	  */
	public MpBizAppContext getMpBizAppContext() { return appContext; }


	/**
	  * Returns XGui (interpreter) tree.
	  * @return XGui tree
	  */
	public XGui getXGui() { return xGui; }

	/**
	  * Refreshes the document factory's tables.<br>
	  * @throws SQLException in the event of an SQL error
	  * @see com.m16e.mpbiz.MpBizAppContext#getMpDocFactory()
	  */
	public void initTables() throws SQLException {
		// processLogin calls this after the user is accepted and before openMainFrame, whose
		// document menus read type and document names through the same document factory.
		this.getAppContext().getMpDocFactory()
			.refreshTables(appContext.getDbFactory());
	}

	/**
	  * Edit (create/update) table.
	  * @param dbTab table to be edited
	  * @param filename XGui layout file
	  * @return XGuiFrame (defined)
	  */
	public XGuiFrame editTab(DbTableInterface dbTab, String filename) {
		return this.editTab(dbTab, filename, false);
	}

	/**
	  * Edit (create/update) table.
	  * @param dbTab table to be edited
	  * @param filename XGui layout file
	  * @param empty init with defaults?
	  * @return XGuiFrame (defined)
	  */
	public XGuiFrame editTab(DbTableInterface dbTab, String filename,
		boolean empty) {
		// The factory receives null as the owner frame, so the form is not tied to another frame.
		return this.appContext.getMpBizFactory()
			.editTab(null, this, dbTab, filename, empty);
	}

	/**
	 * Reads the print layout. For the three known print layouts with an id, it replaces the value
	 * of the var whose id attribute is select. plus the table's first field name with that id,
	 * then shows the result in a print preview dialog.
	 */
	private void printList(String xguiFile, Object id) {
		MpBizFactory mpBizFactory = this.getAppContext().getMpBizFactory();
		String xguiPrint = mpBizFactory.readLayout(xguiFile);

		try {
			// A null id leaves the layout as read, so every row the layout selects is printed.
			if(id != null) {
				if(xguiFile.equals(this.XGUI_LIST_CC_PROD)
					|| xguiFile.equals(this.XGUI_LIST_CC_ENT)
					|| xguiFile.equals(this.XGUI_LIST_DOC_POR_PAGAR)) {
					String elVars = XmlInterpreter.getElement(xguiPrint, "vars");
					String elVar[] = XmlInterpreter.getElementArray(elVars,
						"var");
					// A layout without var elements is printed without substitution.
					if(elVar != null) {
						String attrId = null;
						String attrName, elValue;
						int f;
						if(xguiFile.equals(this.XGUI_LIST_CC_PROD)) {
							attrId = "select." + DbProd.FIELDS[0];
						} else if(xguiFile.equals(this.XGUI_LIST_CC_ENT)) {
							attrId = "select." + DbEnt.FIELDS[0];
						} else if(xguiFile.equals(this.XGUI_LIST_DOC_POR_PAGAR)) {
							attrId = "select." + DbDoc.FIELDS[0];
						} else {
							throw new MpBizException("Layout desconhecido:\n"
								+ xguiFile);
						}

						String[] metaValues = new String[1];
						String[] values = new String[1];

						// Only the first var with the wanted id is replaced; the loop stops there.
						for(f = 0; f < (elVar.length); f++) {
							attrName = XmlInterpreter.getAttributeValue(elVar[f],
								"id");
							if(attrName.equals(attrId)) {
								elValue = XmlInterpreter.getElementValue(elVar[f]);
								metaValues[0] = elValue;
								// The id must be a String holding an integer, and parsing then
								// concatenating normalises it, so "007" becomes "7". Non-numeric
								// text throws NumberFormatException and a non-String id throws
								// ClassCastException; the catch blocks below report both in a
								// message dialog.
								values[0] = "" + Integer.parseInt((String) id);

								xguiPrint = XmlInterpreter.replaceMetaValues(
									xguiPrint, metaValues, values);

								break;
							}
						}
					}
				}
			}

			// The panel is built from the substituted layout, so the query it runs already carries
			// the id.
			XGuiPrintListPanel xgplp = new XGuiPrintListPanel(this, xguiPrint);

			System.out.println("<MpBiz.printList>");
			// Registers the panel as the job's Printable with the context's page format; the user
			// sees the preview dialog built next.
			PrinterJob pj
				= PrinterJob.getPrinterJob();
			PageFormat pageFormat
				= this.appContext.getMpAppContext().getPageFormat();
			System.out.println("<MpBiz.printList>\n  pageFormat: " + pageFormat);
			pj.setPrintable(xgplp, pageFormat);

			// The factory keeps the previewer and, further down, the dialog, so the command panel
			// it supplied can act on both.
			PrintPreviewer printPreviewer = new PrintPreviewer(xgplp, 0,
				mpBizFactory.initCommandPanel());

			mpBizFactory.setPrintPreviewer(printPreviewer);

			System.out.println("<MpBiz.printList>");
			JDialog jDialog = new JDialog();
			jDialog.setTitle("Print Previewer");
			jDialog.getContentPane().add(printPreviewer);
			jDialog.setSize(680, 700);
			jDialog.setVisible(true);

			mpBizFactory.setPrintPreviewDialog(jDialog);
		} catch(MpBizException e) {
			String msg = e.getMessage();
			System.out.println("<MpBiz.printList>\n  MPBIZ EXCEPTION:" + msg);
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, msg);
		} catch(SQLException e) {
			String msg = e.getMessage();
			System.out.println("<MpBiz.printList>\n  SQL EXCEPTION:" + msg);
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, msg);
		} catch(XGuiException xe) {
			String msg = xe.getMessage();
			System.out.println("<MpBiz.printList>\n  EXCEPTION:" + msg);
			// An XGuiException with code 0 only shows its message; any other code also prints the
			// stack trace.
			if(xe.getExceptionCode() != 0) {
				xe.printStackTrace();
			}
			JOptionPane.showMessageDialog(null, msg);
		} catch(ClassCastException cce) {
			String msg = cce.getMessage();
			System.out.println("<MpBiz.printList>\n  EXCEPTION:" + msg);
			cce.printStackTrace();
			JOptionPane.showMessageDialog(null, msg);
		} catch(Exception e) {
			String msg = e.getMessage();
			System.out.println("<MpBiz.printList>\n  EXCEPTION:" + msg);
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, msg);
		}
	}

	/**
	 * Works like the single-id form but only for the documents-to-be-paid layout, and replaces
	 * several vars. attrNames and ids are parallel arrays, and each name is matched against the
	 * var id attributes, so two names with ids 1 and 57 replace two placeholders in one call.
	 */
	private void printList(String xguiFile, String[] attrNames, String[] ids) {
		MpBizFactory mpBizFactory = this.getAppContext().getMpBizFactory();
		String xguiPrint = mpBizFactory.readLayout(xguiFile);

		int f = 0;
		try {
			if(ids != null) {
				if(xguiFile.equals(this.XGUI_LIST_DOC_POR_PAGAR)) {
					String elVars = XmlInterpreter.getElement(xguiPrint, "vars");
					String elVar[] = XmlInterpreter.getElementArray(elVars,
						"var");
					if(elVar != null) {
						String attrName, elValue;

						// Sized by ids, so attrNames needs at least as many entries; a name that
						// matches no var leaves its slots null.
						String[] metaValues = new String[ids.length];
						String[] values = new String[ids.length];

						for(f = 0; f < (ids.length); f++) {
							for(int g = 0; g < (elVar.length); g++) {
								attrName = XmlInterpreter.getAttributeValue(elVar[g],
									"id");
								if(attrName.equals(attrNames[f])) {
									elValue = XmlInterpreter.getElementValue(elVar[g]);
									metaValues[f] = elValue;
									values[f] = ids[f];
	
									break;
								}
							}
						}

						// All matched values are replaced together after the loop.
						xguiPrint = XmlInterpreter.replaceMetaValues(
							xguiPrint, metaValues, values);
					}
				}
			}

			// The preview path matches the single-id form, except that the dialog is not handed to
			// the factory here.
			XGuiPrintListPanel xgplp = new XGuiPrintListPanel(this, xguiPrint);

			System.out.println("<MpBiz.printList>");
			PrinterJob pj
				= PrinterJob.getPrinterJob();
			PageFormat pageFormat
				= this.appContext.getMpAppContext().getPageFormat();
			System.out.println("<MpBiz.printList>\n  pageFormat: " + pageFormat);
			pj.setPrintable(xgplp, pageFormat);

			PrintPreviewer printPreviewer = new PrintPreviewer(xgplp, 0,
				mpBizFactory.initCommandPanel());

			mpBizFactory.setPrintPreviewer(printPreviewer);

			System.out.println("<MpBiz.printList>");
			JDialog jDialog = new JDialog();
			jDialog.setTitle("Print Previewer");
			jDialog.getContentPane().add(printPreviewer);
			jDialog.setSize(680, 700);
			jDialog.setVisible(true);
		} catch(SQLException e) {
			String msg = e.getMessage();
			System.out.println("<MpBiz.printList>\n  SQL EXCEPTION:" + msg);
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, msg);
		} catch(XGuiException xe) {
			String msg = xe.getMessage();
			System.out.println("<MpBiz.printList>\n  EXCEPTION:" + msg);
			if(xe.getExceptionCode() != 0) {
				xe.printStackTrace();
			}
			JOptionPane.showMessageDialog(null, msg);
		} catch(ClassCastException cce) {
			String msg = cce.getMessage();
			System.out.println("<MpBiz.printList>\n  EXCEPTION:" + msg);
			cce.printStackTrace();
			JOptionPane.showMessageDialog(null, msg);
		} catch(Exception e) {
			String msg = e.getMessage();
			System.out.println("<MpBiz.printList>\n  EXCEPTION:" + msg);
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, msg);
		}
	}

	/**
	 * A document id of 0 opens a new document.
	 */
	protected void editDoc(Integer tipoEntId, Integer tipoDocId) {
		editDoc(tipoEntId, tipoDocId, new Integer(0));
	}

	/**
	  * Opens a document in the frame of its type: a new one (docId 0) or a
	  * temporary one (negative docId).
	  */
	protected void editDoc(Integer tipoEntId, Integer tipoDocId, Integer docId) {
		XDocFrame mpDocFrame = null;

		try {
			DbFactory dbFactory = this.appContext.getDbFactory();
			// The document property row keyed by entity type and document type supplies the form
			// layout; when no row exists, docFile stays null.
			DbTabDocProps docProps = dbFactory.getDbTabDocProps();

			docProps.setTipoEntId(tipoEntId);
			docProps.setTipoDocId(tipoDocId);

			String docFile = null;

			if(docProps.getById()) {
				docFile = docProps.getFormFile();
			}

			// The document type's line type picks the frame family: 0 builds lines from products,
			// 1 builds lines from other documents.
			Object[] tuple = this.getAppContext().getMpDocFactory()
				.getTipoDoc(tipoDocId);
			Integer type = DbTabTipoDoc.getDocLinType(tuple);
			System.out.println("<MpBiz.editDoc>\n  line type: " + type);

			switch(type.intValue()) {
			case 0: // lines from products
				// Among product-line types, document types 2, 3 and 21 share XDocGRFactVDFrame, 11
				// uses XDocNCredFrame, 5 uses XDocDevGRFactVDFrame, and every other id falls
				// through to XDocFromProdFrame.
				switch(tipoDocId.intValue()) {
				case 2:
				case 3:
				case 21:

					mpDocFrame = new XDocGRFactVDFrame(null, this.appContext,
						tipoEntId, tipoDocId, docId, docFile, null);
					break;
				case 11:

					mpDocFrame = new XDocNCredFrame(null, this.appContext,
						tipoEntId, tipoDocId, docId, docFile, null);
					break;

				case 5:

					mpDocFrame = new XDocDevGRFactVDFrame(null, this.appContext,
						tipoEntId, tipoDocId, docId, docFile, null);
					break;

				default:

					mpDocFrame = new XDocFromProdFrame(null, this.appContext,
						tipoEntId, tipoDocId, docId, docFile, null);
				}
				break;
			case 1: // lines from documents

				// The document-line frame is built without the form file.
				mpDocFrame = new XDocFromDocFrame(null, this.appContext,
					tipoEntId, tipoDocId, docId);
				break;
			default:
				// Any other line type throws here, and the generic catch shows the message.
				throw new IllegalArgumentException("Tipo de linha errado( "
					+ type + ")");
			}
		} catch(SQLException sqle) {
			System.out.println("<MpBiz.editDoc>\n  SQL EXCEPTION:\n"
				+ sqle.getMessage() + "\n  code: " + sqle.getErrorCode());
			sqle.printStackTrace();
			// The dialog is parented to the document frame only when one was already built;
			// otherwise it has no owner.
			JOptionPane.showMessageDialog(
				mpDocFrame == null ? null : mpDocFrame.xguiDocFrame,
				sqle.getMessage());
		} catch(MpDocException mpde) {
			System.out.println("<MpBiz.editDoc>\n  DOC EXCEPTION:\n"
				+ mpde.getMessage());
			mpde.printStackTrace();
			JOptionPane.showMessageDialog(
				mpDocFrame == null ? null : mpDocFrame.xguiDocFrame,
				mpde.getMessage());
		} catch(XGuiException xge) {
			System.out.println("<MpBiz.editDoc>\n  XGUI EXCEPTION:\n"
				+ xge.getMessage());
			xge.printStackTrace();
			JOptionPane.showMessageDialog(
				mpDocFrame == null ? null : mpDocFrame.xguiDocFrame,
				xge.getMessage());
		} catch(Exception e) {
			System.out.println("<MpBiz.editDoc>\n  EXCEPTION:\n"
				+ e.getMessage());
			e.printStackTrace();
			JOptionPane.showMessageDialog(
				mpDocFrame == null ? null : mpDocFrame.xguiDocFrame,
				e.getMessage());
		}
	}

	/**
	 * Builds a where clause and a title from the two type ids, with 0 meaning no filter. Entity
	 * type 1 and document type 4 give FIELDS[0] = 1 and FIELDS[1] = 4 and FIELDS[2] > 0 and
	 * FIELDS[11] = 'f', while entity type 0 gives only FIELDS[2] > 0 and the all-documents title.
	 */
	final void listDoc(String xguiFile, Integer tipoEntId, Integer tipoDocId) {
		try {
			DbDoc dbDoc = this.appContext.getDbFactory().getDbDoc();

			StringBuffer sb = new StringBuffer();
			String title = "Lista de Documentos (todos)";

			// The document type is only filtered inside this branch, so a document type given
			// without an entity type lists documents of every type.
			if(tipoEntId.intValue() > 0) {
				sb.append(DbDoc.FIELDS[0]).append(" = ").append(tipoEntId);
				String sTipoEnt
					= this.getAppContext().getMpDocFactory().getTipoEntName(
					tipoEntId);
				title = "Lista de Documentos de " + sTipoEnt;
				if(tipoDocId.intValue() > 0) {
					sb.append(" and ").append(DbDoc.FIELDS[1]).append(" = ")
						.append(tipoDocId);
					String sTipoDoc
						= this.getAppContext().getMpDocFactory().getTipoDocName(
						tipoDocId);
					title = "Lista de " + sTipoDoc + " de " + sTipoEnt;
				}
				// The trailing and joins the entity conditions to the number condition appended
				// next.
				sb.append(" and ");
			}

			// Only positive document numbers are listed here; listDocTmp lists the temporary
			// documents, which have negative numbers.
			sb.append(DbDoc.FIELDS[2]).append(" > 0");
			// Document type 4 is narrowed to rows where FIELDS[11] is false, and its list frame
			// gets an extra button below.
			if(tipoDocId.intValue() == 4) {
				sb.append(" and ").append(DbDoc.FIELDS[11]).append(" = 'f'");
			}

			String where = sb.toString();

			String order = DbDoc.FIELDS[0] + ", " + DbDoc.FIELDS[1] + ", "
				+ DbDoc.FIELDS[2];

			XGuiFrame xgf
				= this.getAppContext().getMpBizFactory().listTab(this, dbDoc,
				xguiFile, where, order, title);
			// The added button is named facturar, the action that processResult handles for the
			// document list frame by opening XDocFromFactPFFrame. The layout must contain a
			// command-panel container.
			if(tipoDocId.intValue() == 4) {
				BasicContainer bc = (BasicContainer)
					xgf.getComponentByName("command-panel");
				XGuiButton xgb = new XGuiButton(xgf);
				xgb.setComponentName("facturar");
				xgb.setIcon(new ImageIcon("img/doc-new-48x48.png"));
				xgb.setAcceleratorKey("[CTRL]+N", MpBizBundle.getInstance()
					.getBundleMessage("facturar"));
				bc.addComponent(xgb);
			}
		} catch(SQLException e) {
			String msg = e.getMessage();
			System.out.println("<MpBiz.listDoc>\n  DOC EXCEPTION:\n" + msg);
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, msg);
		} catch(Exception e) {
			String msg = e.getMessage();
			System.out.println("<MpBiz.listDoc>\n  EXCEPTION:\n" + msg);
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, msg);
		}
	}

	/**
	 * Lists temporary documents. For entity type 1 and document type 2 the clause is FIELDS[0] = 1
	 * and FIELDS[1] = 2 and FIELDS[2] < 0 or (FIELDS[1] = 51 and FIELDS[11] = false).
	 */
	final void listDocTmp(String xguiFile, Integer tipoEntId, Integer tipoDocId) {
		try {
			DbDoc dbDoc = this.appContext.getDbFactory().getDbDoc();

			StringBuffer sb = new StringBuffer();
			String title = "Lista de Documentos (todos)";

			if(tipoEntId.intValue() > 0) {
				sb.append(DbDoc.FIELDS[0]).append(" = ").append(tipoEntId);
				String sTipoEnt
					= this.getAppContext().getMpDocFactory().getTipoEntName(
					tipoEntId);
				title = "Lista de Documentos de " + sTipoEnt;
				if(tipoDocId.intValue() > 0) {
					sb.append(" and ").append(DbDoc.FIELDS[1]).append(" = ")
						.append(tipoDocId);
					String sTipoDoc
						= this.getAppContext().getMpDocFactory().getTipoDocName(
						tipoDocId);
					title = "Lista de Documentos de " + sTipoDoc + " de " + sTipoEnt;
				}
			}

			// SQL binds and tighter than or, so the parenthesised type-51 condition selects its
			// rows whatever entity type or number filter comes before it.
			sb.append(" and ").append(DbDoc.FIELDS[2]).append(" < 0")
				.append(" or (").append(DbDoc.FIELDS[1])
				.append(" = ").append(51).append(" and ")
				.append(DbDoc.FIELDS[11]).append(" = false)");

			String where = sb.toString();

			String order = DbDoc.FIELDS[0] + ", " + DbDoc.FIELDS[1] + ", "
				+ DbDoc.FIELDS[2];

			this.getAppContext().getMpBizFactory().listTab(this, dbDoc,
				xguiFile, where, order, title);
		} catch(SQLException e) {
			String msg = e.getMessage();
			System.out.println("<MpBiz.listDocTmp>\n  SQL EXCEPTION:\n" + msg);
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, msg);
		} catch(Exception e) {
			String msg = e.getMessage();
			System.out.println("<MpBiz.listDocTmp>\n  EXCEPTION:\n" + msg);
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, msg);
		}
	}

	/**
	 * Previews the documents-to-be-paid layout with the entity type as the single id, which fills
	 * the var for DbDoc field 0.
	 */
	final void listDocPorPagar(String xguiFile, Integer tipoEntId) {
		this.printList(this.XGUI_LIST_DOC_POR_PAGAR, "" + tipoEntId);
	}

	/**
	 * Previews the documents to be paid of one entity, filling both the entity type var and the
	 * entity id var (DbDoc field 3) of the layout.
	 */
	private void listDocPorPagar(String xguiFile, Integer tipoEntId,
		Integer entId) {
		String[] attrNames = new String[] {
			"select." + DbDoc.FIELDS[0],
			"select." + DbDoc.FIELDS[3]
		};

		String[] ids = new String[] {
			"" + tipoEntId,
			"" + entId
		};

		this.printList(this.XGUI_LIST_DOC_POR_PAGAR, attrNames, ids);
	}

	/**
	  * Lists a table and accepts fields.
	  * @param tab table to be listed
	  * @param xguiFile XGui layout file
	  * @return result <i>(XGuiFrame)</i>
	  */
	public XGuiFrame listTab(DbTableInterface tab, String xguiFile) {
		XGuiFrame xgf = this.getAppContext().getMpBizFactory()
			.listTab(this, tab, xguiFile);
		return xgf;
	}

	/**
	 * Opens an entity list whose rows join ent with ent_tipo, ent_contacto, contacto and telefone
	 * through the column lists in using, keeping rows whose telefone FIELDS[1] is 1. A type of 0
	 * or more also filters by entity type; a negative type lists all types.
	 */
	public void listEnt(int type, String xguiFile) {
		DbFactory dbFactory = this.getAppContext().getDbFactory();

		try {
			DbEnt dbEnt = dbFactory.getDbEnt();

			XGuiFrame xFrame
				= new XGuiFrame(mainMenuFrame, this,
				this.getAppContext().getMpBizFactory(), xguiFile);
			xFrame.setLocale(MpAppContext.getInstance().getLocale());
			BasicComponent[] bcs = xFrame.getComponentsByClass(
				XGuiTable.class);
			// The rows go to the first XGuiTable in the layout, so the layout must contain at
			// least one.
			XGuiTable xgt = (XGuiTable) bcs[0];
			TEditDataModel tdm = xgt.getTEditDataModel();

			String[] auxTables = new String[] {
				"ent_tipo", "ent_contacto", "contacto",
				"telefone" };
			String[][] using = new String[][] {
				{ DbEntContacto.FIELDS[0] },
				{ DbEntContacto.FIELDS[0] },
				{ DbContacto.FIELDS[0] },
				{ DbContacto.FIELDS[0] }
			};

			StringBuffer where = new StringBuffer(DbTelefone.FIELDS[1] + " = 1");
			if(type >= 0) {
				where.append(" and " + DbEntTipo.FIELDS[0] + " = " + type);
			}

			// set cursor to wait
			Cursor c = xFrame.getCursor();
			// The wait cursor covers the joined select; the saved cursor is restored before the
			// frame is shown.
			xFrame.setCursor( new Cursor( Cursor.WAIT_CURSOR ) );

			Object[][] tabs = dbEnt.select(where.toString(), dbEnt.getPKeyOrder(),
				auxTables, using);
			System.out.println("\n<MpBiz.listEnt>\n  rows: " + tabs.length);

			Component comp = xFrame;

			// TEditDb binds the selected rows, the table's existing data model and the entity
			// table, and becomes the table's model.
			TEditDb tEditDb = new TEditDb(comp, tabs, tdm, dbEnt);
			xgt.setDataModel(tEditDb);

			// Registers this object so the frame's window events reach this class's WindowListener
			// methods, including windowClosed.
			xFrame.addWindowListener(this);

			// restore cursor
			xFrame.setCursor(c);
			xFrame.show();

		} catch(SQLException e) {
			String msg = e.getMessage();
			DebugFactory.print("MpBiz.listEnt", "  SQLException: " + msg);
			e.printStackTrace();
			JOptionPane.showMessageDialog(mainMenuFrame, msg);
		} catch(XGuiException e) {
			String msg = e.getMessage();
			DebugFactory.print("MpBiz.listEnt", "  XGUI Exception: " + msg);
			e.printStackTrace();
			JOptionPane.showMessageDialog(mainMenuFrame, msg);
		}
	}

	/**
	  * Lists a table and accepts fields.
	  * @param tab table to be listed
	  * @param xguiFile XGui layout file
	  * @param where 'where' clause to use in query of table <i>tab</i>
	  * @param order 'order' clause to use in query of table <i>tab</i>
	  * @param title frame title
	  * @return result <i>(XGuiFrame)</i>
	  */
	public XGuiFrame listTab(DbTableInterface tab, String xguiFile,
		String where, String order, String title) {
		return this.getAppContext().getMpBizFactory().listTab(this, tab,
			xguiFile, where, order, title);
	}

	public void addItemsToDocMenu(XGuiMenu docMenu)
		throws SQLException, MpDocException {
		DbFactory dbFactory = this.appContext.getDbFactory();
		Database database = dbFactory.getDatabase();
		MpDocFactory mpDocFactory = this.getAppContext().getMpDocFactory();

		// The static menuFont takes the document menu's font, so every item added below matches
		// it.
		this.menuFont = docMenu.getFont();

		DbTabTipoEnt dbTEnt = dbFactory.getDbTabTipoEnt();
		// The field name goes through the database's getSqlFieldName, so the clause uses that
		// database's form of the name.
		String where
			= new String(database.getSqlFieldName(dbTEnt.getField(0)
			.getFieldName()) + ">0");
		Object[][] oTEnt = dbTEnt.select(where, dbTEnt.getPKeyOrder());
		JMenu[] tEntMenu = new JMenu[oTEnt.length];

		DbTabDocProps dbTabDocProps = dbFactory.getDbTabDocProps();

		int f = 0;

		for(f = 0; f < oTEnt.length; f++) {
			tEntMenu[f] = new JMenu(DbTabTipoEnt.getNome(oTEnt[f]));
			tEntMenu[f].setFont(this.menuFont);

			// Each anonymous action captures these final locals, so every menu item keeps its own
			// pair of ids.
			final Integer tipoEntId = DbTabTipoEnt.getTipoEntId(oTEnt[f]);

			where = new String(database.getSqlFieldName(dbTabDocProps.getField(0)
				.getFieldName()) + "=" + tipoEntId);
			Object[][] oDocProps = dbTabDocProps.select(where, null);

			for(int g = 0; g < oDocProps.length; g++) {
				final Integer tipoDocId = DbTabDocProps.getTipoDocId(oDocProps[g]);
				String nomeTipoDoc = mpDocFactory.getDocName(tipoEntId, tipoDocId);
				// A document type without a name gets no item; the entity submenu is still added
				// when it has property rows.
				if(nomeTipoDoc != null) {
					JMenuItem tDocMenu = new JMenuItem(nomeTipoDoc);
					tDocMenu.setFont(this.menuFont);

					// The tuple is set only so the debug print can show the row.
					dbTabDocProps.setTuple(oDocProps[g]);

					DebugFactory.printTableRow("MpBiz.addItemsToDocMenu."
						+ tipoEntId, dbTabDocProps);

					Action action = new AbstractAction(nomeTipoDoc) {
						public void actionPerformed(ActionEvent e) {
							editDoc(tipoEntId, tipoDocId);
						}
					};
	
					tDocMenu.setAction(action);
	
					tEntMenu[f].add(tDocMenu);
				}
			}

			if(oDocProps.length > 0) {
				docMenuNew.add(tEntMenu[f]);
			}
		}

		docMenuNew.setFont(this.menuFont);
		docMenu.addMenuItem(docMenuNew);

		String nomeTipoEnt = "Todos";
		JMenuItem jmiTodas = new JMenuItem(nomeTipoEnt);
		jmiTodas.setFont(this.menuFont);
		Action actionAll = new AbstractAction(nomeTipoEnt) {
			public void actionPerformed(ActionEvent e) {
				listDoc(XGUI_DOC_LIST, new Integer(0), new Integer(0));
			}
		};
		jmiTodas.setAction(actionAll);
		docMenuList.add(jmiTodas);

		JMenu[] tEntMenuDocList = new JMenu[oTEnt.length];

		for(f = 0; f < oTEnt.length; f++) {
			Integer aux = null;
			tEntMenuDocList[f] = new JMenu(DbTabTipoEnt.getNome(oTEnt[f]));
			tEntMenuDocList[f].setFont(this.menuFont);

			final Integer tipoEntId = DbTabTipoEnt.getTipoEntId(oTEnt[f]);

			where = new String(database.getSqlFieldName(dbTabDocProps.getField(0)
				.getFieldName()) + "=" + tipoEntId);
			Object[][] oDocProps = dbTabDocProps.select(where, null);

			for(int g = 0; g < oDocProps.length + 1; g++) {
				String nomeTipoDoc = "Todos";
				if(g == 0) {
					aux = new Integer(0);
				} else {
					aux = DbTabDocProps.getTipoDocId(oDocProps[g - 1]);
					nomeTipoDoc = mpDocFactory.getDocName(tipoEntId, aux);
				}
				final Integer tipoDocId = aux;

				if(nomeTipoDoc != null) {
					JMenuItem tDocMenu = new JMenuItem(nomeTipoDoc);
					tDocMenu.setFont(this.menuFont);

					Action action = new AbstractAction(nomeTipoDoc) {
						public void actionPerformed(ActionEvent e) {
							listDoc(XGUI_DOC_LIST, tipoEntId, tipoDocId);
						}
					};

					tDocMenu.setAction(action);

					tEntMenuDocList[f].add(tDocMenu);
				}
			}

			if(oDocProps.length > 0) {
				docMenuList.add(tEntMenuDocList[f]);
			}
		}

		docMenuList.setFont(this.menuFont);
		docMenu.addMenuItem(docMenuList);

		JMenu[] tEntMenuTmp = new JMenu[oTEnt.length];

		// Same structure as the list menu, but the actions open listDocTmp for temporary
		// documents.
		for(f = 0; f < oTEnt.length; f++) {
			tEntMenuTmp[f] = new JMenu(DbTabTipoEnt.getNome(oTEnt[f]));
			tEntMenuTmp[f].setFont(this.menuFont);

			final Integer tipoEntId = DbTabTipoEnt.getTipoEntId(oTEnt[f]);

			Integer aux = null;

			where = new String(database.getSqlFieldName(dbTabDocProps.getField(0)
				.getFieldName()) + "=" + tipoEntId);
			Object[][] oDocProps = dbTabDocProps.select(where, null);

			for(int g = 0; g < oDocProps.length + 1; g++) {
				String nomeTipoDoc = "Todos";
				if(g == 0) {
					aux = new Integer(0);
				} else {
					aux = DbTabDocProps.getTipoDocId(oDocProps[g - 1]);
					nomeTipoDoc = mpDocFactory.getDocName(tipoEntId, aux);
				}
				final Integer tipoDocId = aux;

				if(nomeTipoDoc != null) {
					JMenuItem tDocMenu = new JMenuItem(nomeTipoDoc);
					tDocMenu.setFont(this.menuFont);

					Action action = new AbstractAction(nomeTipoDoc) {
						public void actionPerformed(ActionEvent e) {
							listDocTmp(XGUI_DOC_LIST_TMP, tipoEntId, tipoDocId);
						}
					};

					tDocMenu.setAction(action);

					tEntMenuTmp[f].add(tDocMenu);
				}
			}

			if(oDocProps.length > 0) {
				docMenuListTmp.add(tEntMenuTmp[f]);
			}
		}

		docMenuListTmp.setFont(this.menuFont);
		docMenu.addMenuItem(docMenuListTmp);

		JMenuItem[] tEntMenuPorPagar = new JMenuItem[oTEnt.length];

		// One plain item per entity type, with no document-type level, added for every entity type
		// even when it has no property rows.
		for(f = 0; f < oTEnt.length; f++) {
			nomeTipoEnt = DbTabTipoEnt.getNome(oTEnt[f]);
			tEntMenuPorPagar[f] = new JMenuItem(nomeTipoEnt);
			tEntMenuPorPagar[f].setFont(this.menuFont);

			final Integer tipoEntId = DbTabTipoEnt.getTipoEntId(oTEnt[f]);

			int ofs = f;

			Action action = new AbstractAction(nomeTipoEnt) {
				public void actionPerformed(ActionEvent e) {
					listDocPorPagar(XGUI_LIST_DOC_POR_PAGAR, tipoEntId);
				}
			};

			tEntMenuPorPagar[f].setAction(action);

			docMenuListPorPagar.add(tEntMenuPorPagar[f]);
		}

		docMenuListPorPagar.setFont(this.menuFont);
		docMenu.addMenuItem(docMenuListPorPagar);
	}

	/**
	  * Login procedure (starting point of the application) <br>
	  */
	public void login() {
		// Stored credentials come from the uid and pwd properties; both must be present for the
		// automatic login.
		Properties props = this.appContext.getProperties();
		String user = props.getProperty(USERNAME);
		String password = props.getProperty(PASSWORD);

		try {
			if(user != null && password != null && !propsLoginTried) {
				propsLoginTried = true;
				this.processLogin(user, password);
			} else {
				// Builds the login form; its result reaches processResult later under
				// XGUI_LOGIN_FRAME.
				xGui = new XGui(this, this.getAppContext().getMpBizFactory(),
					XGUI_LOGIN);

				// Closing the login window before logging in ends the application.
				wlLogin = new WindowAdapter() {
					public void windowClosing(WindowEvent e) {
						System.exit(0);
					}
				};
				xGui.getGuiFrame().addWindowListener(wlLogin);
			}
		} catch(Exception e) {
			String msg = e.getMessage();
			DebugFactory.print("MpBiz.login", msg);
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, msg);
		}
	}

	/**
	 * Reads the login and password from the elements named by DbTabUser fields 1 and 2 in the form
	 * result.
	 */
	private void processLogin(XGuiFrame xguiFrame, String xmlResult)
		throws SQLException, MpDocException, XGuiException,
		BasicGuiException {
		System.out.println("<MpBiz.processLogin>");
		String login = XmlInterpreter.getElementValue(xmlResult,
			DbTabUser.FIELDS[1]);
		String password = XmlInterpreter.getElementValue(xmlResult,
			DbTabUser.FIELDS[2]);

		// Detaches the exit-on-close listener first, so this window no longer ends the application
		// once its result has been accepted.
		xguiFrame.removeWindowListener(wlLogin);
		this.processLogin(login, password);
	}

	/**
	 * An SQLException while reading the user is shown and leaves succeded false, so it ends in the
	 * invalid-user path just like a wrong password.
	 */
	private void processLogin(String login, String password)
		throws SQLException, MpDocException, XGuiException,
		BasicGuiException {
		System.out.println("<MpBiz.processLogin>\n  user:" + login);

		boolean succeded = false;
		DbTabUser dbTabUser = null;

		try {
			dbTabUser = this.appContext.getDbFactory().getDbTabUser();
			dbTabUser.setUsername(login);
			succeded = selectUser(dbTabUser, login);
		} catch(SQLException sqle) {
			JOptionPane.showMessageDialog(null, sqle.getMessage(), "Erro",
				JOptionPane.WARNING_MESSAGE);
			System.out.println("<MpBiz.processLogin>\n  SQL EXCEPTION\n"
				+ sqle.getMessage());
			sqle.printStackTrace();
		}

		// Only a found user whose stored password equals the given one is accepted; dbTabUser is
		// non-null whenever succeded is true.
		if(succeded && dbTabUser.getPassword().equals(password)) {
			this.appContext.setMpBizUser(new MpBizUser(dbTabUser));

			// Tables are refreshed before the main frame is built, so the document menus see
			// current names.
			this.initTables();

			System.out.println("<MpBiz.processLogin>\n  user:" + login
				+ " LOGGED IN"
				+ "\n  time: " + new Date());

			this.openMainFrame(login);
		} else {
			JOptionPane.showMessageDialog(null,
				MpBizBundle.getInstance().getBundleMessage("invalid.user"),
				"Erro", JOptionPane.WARNING_MESSAGE);
			// A failed attempt calls login again; since propsLoginTried is already set, a rejected
			// stored login falls back to the form.
			this.login();
		}
	}

	/**
	  * Selects the user of this login into dbTabUser; the login is matched against the user
	  * rows here, so it never becomes part of the SQL text.
	  * @return false when no user has this login
	  */
	protected boolean selectUser(DbTabUser dbTabUser, String login) throws SQLException {
		// Loads every user row with an empty where and order and compares column 1 of each with
		// the login. The first match is copied into dbTabUser; a null login skips the loop and
		// returns false.
		Object[][] users = dbTabUser.select("", "");
		for(int f = 0; login != null && f < users.length; f++) {
			if(login.equals(users[f][1])) {
				dbTabUser.setTuple(users[f]);
				return true;
			}
		}
		return false;
	}

	/**
	  * The main menu of the logged user (MpBizPOS opens a sale instead).
	  */
	protected void openMainFrame(String login)
		throws SQLException, MpDocException, XGuiException {
		// The listener logs the logout and exits the JVM when the main frame closes.
		WindowListener wl = new MpBizWindowListener(this, login);

		mainMenuFrame = new XGuiFrame(this, this.getAppContext().getMpBizFactory(),
			XGUI_MAIN_MENU);
		mainMenuFrame.setLocation(0, 0);
		mainMenuFrame.setLocale(MpAppContext.getInstance().getLocale());
		// The title combines fixed text with getVersion().
		mainMenuFrame.setTitle("www.example-biz.example - Evaristo - "
			+ this.getVersion());
		mainMenuFrame.addWindowListener(wl);

		// hide table and inventory menus from users who may not edit tables
		MpBizUser mbu = this.appContext.getMpBizUser();

		if(!mbu.mayEditTabs()) {
			XGuiMenu xgm = (XGuiMenu) mainMenuFrame.getComponentByName("tab");
			// Removing the menu as its own mouse listener stops it reacting to clicks as well as
			// hiding it. The layout must contain both the tab and the INVENT menus.
			xgm.removeMouseListener(xgm);
			xgm.setVisible(false);
			xgm = (XGuiMenu) mainMenuFrame.getComponentByName(this.INVENT);
			xgm.removeMouseListener(xgm);
			xgm.setVisible(false);
		}

		// The layout must contain a menu named by DOC_MENU for the document submenus.
		XGuiMenu xgmDoc = (XGuiMenu) mainMenuFrame.getComponentByName(
			this.DOC_MENU);
		this.addItemsToDocMenu(xgmDoc);

		// Validates after the document items were added, so they are laid out before the frame is
		// shown.
		mainMenuFrame.validate();
		mainMenuFrame.show();
	}

	/**
	  * Init & start application:<br>
	  * <ul>
	  * <li>Creates MpBizAppContext</li>
	  * <li>Creates the document menus</li>
	  * </ul>
	  * @param profileDir profile directory
	  * @param propsFile properties file
	  * @param debuggingLayout only displays layout
	  * @throws SQLException in the event of database errors
	  * @throws IOException in the event of IO errors
	  * @throws ClassNotFoundException if class does not exist
	  * @throws MpDocException in the event of application errors
	  * @throws MpToolsException in the event of DbBundle errors
	  * @throws InterruptedException when (GUI) application is interrupted
	  * @see MpBizAppContext
	  * @see MpBizBundle
	  */
	protected void start(String profileDir, String propsFile,
		boolean debuggingLayout)
		throws SQLException, IOException, ClassNotFoundException,
		MpDocException, MpToolsException, InterruptedException {
		// The context comes first because every later step reads it. The four document menus are
		// created empty here; addItemsToDocMenu fills them after login, once the database tables
		// have been read.
		this.appContext = new MpBizAppContext(this, profileDir, propsFile,
			debuggingLayout);

		this.docMenuNew = new JMenu(MpBizBundle.getInstance()
			.getBundleMessage("menu-new-doc"));
		this.docMenuList = new JMenu(MpBizBundle.getInstance()
			.getBundleMessage("menu-list-doc"));
		this.docMenuListTmp = new JMenu(MpBizBundle.getInstance()
			.getBundleMessage("menu-list-tmp-doc"));
		this.docMenuListPorPagar = new JMenu(MpBizBundle.getInstance()
			.getBundleMessage("menu-list-unpaied-docs"));
	}

	private void stop() throws SQLException {
		// Closes the application database.
		this.appContext.getDatabase().close();
	}

	/**
	  * Process (on-line) help.
	  * @throws IOException in the event of IO errors
	  */
	public void showHelp() throws IOException {
		// Splits the browser command at spaces and appends the help page address as the last
		// argument, so a setting of cmd -x runs cmd, -x and the address as three arguments.
		Properties props = this.appContext.getProperties();

		if(browser == null) {
			browser = props.getProperty(this.PROPS_BROWSER);
		}

		String[] cmd = Tools.splitString(browser, " ");
		String[] exec = new String[cmd.length + 1];

		int f = 0;

		for(f = 0; f < (cmd.length); f++) {
			exec[f] = cmd[f];
		}

		exec[f] = "http://www.example-biz.example/opensource/mp-biz/doc/index.html";

		// Runs without a shell, so the browser setting cannot quote arguments that contain spaces.
		Runtime.getRuntime().exec(exec);
	}

	/**
	 * Deletes every row of prod_invent with a plain statement.
	 */
	private void cleanInventTable() throws SQLException {
		this.appContext.getDbFactory().getDbProdInvent();
		String exec = "delete from prod_invent";
		Statement stmt = this.getDatabase().getStatement();
		stmt.execute(exec);
	}

	/**
	 * Wraps the confirmation text at 40 characters per line. Only a yes answer rebuilds the
	 * inventory table; no or cancel keep its current rows.
	 */
	private void startInvent() throws SQLException {
		String[] msg = Tools.splitLine(MpBizBundle.getInstance()
			.getBundleMessage("msg-start-invent"), 40);

		int op = JOptionPane.showConfirmDialog(this.mainMenuFrame, msg);
		if(op == JOptionPane.YES_OPTION) {
			doStartInvent();
		}
	}

	/**
	 * Fills a fresh prod_invent tuple. The first DbProd.FIELDS.length values come straight from
	 * the product row, relying on prod_invent starting with the product columns in the same order,
	 * as doStartInvent's insert also does.
	 */
	private void copyProd(DbProdInvent dbProdInvent, Object[] prod)
		throws SQLException {
		DbProdCot dbProdCot = this.appContext.getDbFactory().getDbProdCot();

		dbProdInvent.setTuple(dbProdInvent.getNewTuple());

		int prodFieldCount = DbProd.FIELDS.length;
		int inventFieldCount = DbProdInvent.FIELDS.length;

		Object[] invent = dbProdInvent.getTuple();

		int f;

		for(f = 0; f < prodFieldCount; f++) {
			DbProdInvent.setValue(invent, f, prod[f]);
		}

		String where = DbProdCot.FIELDS[0] + " = " + dbProdInvent.getProdId();
		Object[][] o = dbProdCot.select(where, "");
		Integer entId = null;

		// The supplier stored in the auxiliary field is the entity of the first quotation row
		// found for the product, or 0 when it has none.
		if(o != null && o.length > 0) {
			entId = DbProdCot.getEntId(o[0]);
		} else {
			entId = new Integer(0);
		}

		dbProdInvent.setAuxInt1(entId);

	}

	/**
	 * Rebuilds prod_invent from prod in two statements: a delete whose failure is ignored, then
	 * one insert from a select.
	 */
	private void doStartInvent() throws SQLException {
		Database db = this.appContext.getDatabase();
		Statement stmt = db.getStatement();

		String exec = "delete from prod_invent";
		DebugFactory.printDebug("MpBiz.doStartInvent", "exec: " + exec);
		try {
			stmt.execute(exec);
		} catch(SQLException e) {}

		// The column list holds every product field, qt1 to qt6 and prod_invent field 29, so with
		// N product fields it has N + 7 names.
		StringBuffer sb = new StringBuffer("insert into prod_invent( ");

		int f = 0;
		for(f = 0; f < DbProd.FIELDS.length; f++) {
			if(f > 0) {
				sb.append(", ");
			}
			sb.append(DbProd.FIELDS[f]);
		}
		for(f = 1; f < 7; f++) {
			sb.append(", qt" + f);
		}
		sb.append(", " + DbProdInvent.FIELDS[29]);
		sb.append(" ) ");

		sb.append("select ");
		for(f = 0; f < DbProd.FIELDS.length; f++) {
			if(f > 0) {
				sb.append(", ");
			}
			sb.append("prod." + DbProd.FIELDS[f]);
		}
		// The values match the columns one for one: the N product fields, product field 9 again as
		// the starting qt1, 0.0 for qt2 to qt6, and the supplier from get_prod_supplier or 0,
		// again N + 7 values.
		sb.append(", " + DbProd.FIELDS[9]);

		for(f = 2; f < 7; f++) {
			sb.append(", (0.0)");
		}
		sb.append(", coalesce( get_prod_supplier( "
			+ DbProd.FIELDS[0] + " ), 0 ) ");

		// Only products for which get_tipo_prod_af_stocks returns true are copied.
		sb.append("from prod where get_tipo_prod_af_stocks( "
			+ DbProd.FIELDS[0] + " ) = 't'");

		exec = sb.toString();
		DebugFactory.printDebug("MpBiz.doStartInvent", "exec: " + exec);

		stmt.execute(exec);
	}

	/**
	 * Opens the inventory list, in the printing layout when toPrint is set. For EDIT_INVENT it
	 * first asks for an entity of type 2 and returns if the chooser gives null; a positive id
	 * filters by prod_invent field 29, and 0 lists all rows.
	 */
	private void editInvent(boolean toPrint, String action) throws SQLException {
		DbProdInvent dbProdInvent
			= this.appContext.getDbFactory().getDbProdInvent();

		String xguiFile = this.XGUI_INVENT_LAYOUT;
		if(toPrint) {
			xguiFile = this.XGUI_INVENT_2PRINT_LAYOUT;
		}

		String where = "";
		MpBizBundle.getInstance().getBundleMessage("list-invent");

		if(action.equals(this.EDIT_INVENT)) {
			MpEntChooser mec = new MpEntChooser(this.appContext, 
				new Integer(2));
			Integer entId = mec.getEntId();
			if(entId == null) {
				return;
			}

			if(entId.intValue() > 0) {
				where = DbProdInvent.FIELDS[29] + " = " + entId;
			}
		} else if(action.equals(this.EDIT_INVENT_BY_LIMITS)) { // not in use
		}

		XGuiFrame xgf = this.appContext.getMpBizFactory().listTab(this,
			dbProdInvent, xguiFile, where, dbProdInvent.getPKeyOrder(),
			"Lista de Invent\u00e1rio");
		// Only the editing list gets its model replaced; the printing list keeps the model the
		// factory built.
		if(xgf != null && !toPrint) {
			// the counted quantities (qt1) are written to prod_invent as typed
			XGuiTable xgt = (XGuiTable) xgf.getComponentByName("prod_invent-list");
			// The new TEditDb works on its own DbProdInvent and takes over the rows already in the
			// table before it replaces the model.
			TEditDb tEditDb = new TEditDb(xgf, xgt.getTEditDataModel(),
				new DbProdInvent(this.getDatabase()));
			tEditDb.setData(xgt.getTEdit().getData());
			xgt.setDataModel(tEditDb);
			// the list's query, which Actualizar runs again through the new model
			xgt.resetQuery();
		}
	}

	/**
	 * Appends one document line with the given quantity, the product's id and name, and its last
	 * cost price as the unit price.
	 */
	private void addLineToDoc(MpBizDoc mpBizDoc, DbProd dbProd, double quant)
		throws SQLException  {
		Object[] line = mpBizDoc.getNewDocLin();

		DbDocLin.setQuant(line, new Double(quant));
		DbDocLin.setItemId(line, dbProd.getProdId());
		DbDocLin.setDescricao(line, dbProd.getNome());
		DbDocLin.setPrecoUni(line, dbProd.getUltPCusto());
		mpBizDoc.appendLineToDoc(line);
	}

	/**
	 * Asks for confirmation, selects the prod_invent rows whose fields 9 and 23 differ, and
	 * commits them on a background thread as one document in a single transaction.
	 */
	private void commitInvent() throws SQLException {
		String[] msg = Tools.splitLine(MpBizBundle.getInstance()
			.getBundleMessage("msg-commit-invent"), 40);

		int op = JOptionPane.showConfirmDialog(this.mainMenuFrame, msg);
		if(op != JOptionPane.YES_OPTION) {
			return;
		}

		System.out.println("MpBizTools.commitInvent\n  init");
		DbProdInvent dbProdInvent = this.appContext.getDbFactory()
			.getDbProdInvent();

		System.out.println("MpBizTools.commitInvent\n  starting..");
		final ProgressBarFrameTextArea progressFrame
			= new ProgressBarFrameTextArea(this.mainMenuFrame,
			"Integrando Invent\u00e1rio");

		// The rows are read on the calling thread before the worker starts, and are final so the
		// runnable can use them.
		final Object[][] prods = dbProdInvent.select(
			DbProdInvent.FIELDS[9] + " <> "
			+ DbProdInvent.FIELDS[23],
			dbProdInvent.getPKeyOrder());
		System.out.println("MpBizTools.commitInvent\n  prods: " + prods.length);

		// The progress bar runs from 0 to the number of rows and advances once per row.
		final int taskLen = prods.length;

		progressFrame.init(taskLen);
		progressFrame.setValue(0);

		Runnable commitInvent = new Runnable() {
			public void run() {
				Connection con = appContext.getDatabase().getConnection();
				try {
					// Auto-commit is off so the document and its lines are written or rolled back
					// together.
					con.setAutoCommit(false);
					MpBizDoc mpBizDoc = new MpBizDoc(appContext);
					// The document is created with the fixed entity type, document type and entity
					// ids given here, dated now.
					mpBizDoc.setTipoEntId(new Integer(99));
					mpBizDoc.setTipoDocId(new Integer(99));
					mpBizDoc.setEntId(new Integer(999999));
					mpBizDoc.setDataDoc(new Date());

					DbProd dbProd = appContext.getDbFactory().getDbProd();

					for(int f = 0; f < prods.length; f++) {
						// Progress text is added once every 100 rows.
						if((f % 100) == 0) {
							progressFrame.addText("Processando : "
								+ dbProd.getProdId() + "\n");
						}

						dbProd.setProdId(DbProdInvent.getProdId(prods[f]));

						System.out.println("  prod: " + dbProd.getProdId());
						// A product missing from prod aborts the whole run with MpDocException,
						// which rolls everything back.
						if(!dbProd.getById()) {
							Object[] args = { new Integer(DbProdInvent
								.getProdId(prods[f]).intValue()) };
							String msg = MpBizBundle.getInstance()
								.getBundleMessage("unknown-prod", args);
							throw new MpDocException(msg);
						}

						// Both quantities are rounded to 3 decimals before subtracting, so binary
						// fractions leave no tiny nonzero difference. For example, qt1 12.5 and
						// quant 10 give a line of 2.5, and qt1 8 with quant 10 gives -2.0.
						double qt1
							= Tools.roundDouble(DbProdInvent.getQt1(prods[f])
							.doubleValue(), 3);
						double quant
							= Tools.roundDouble(DbProdInvent.getQuant(prods[f])
							.doubleValue(), 3);

						double exist = qt1 - quant;

						// Rows with no difference add no line.
						if(exist != 0) {
							addLineToDoc(mpBizDoc, dbProd, exist);
							System.out.println("  qt  :" + dbProd.getQuant()
								+ " >>>>>>>>>>> " + qt1);
						}
						progressFrame.setValue(f + 1);
					}

					// A document is created only when at least one line was added; otherwise the
					// run just commits.
					if(mpBizDoc.getLineCount() > 0) {
						progressFrame.setValue(0);
						progressFrame.setText("Criando documento...");

						mpBizDoc.setProgressBarComponent(progressFrame);
						mpBizDoc.createDocument();
					}
					progressFrame.addText("\nConclu\u00eddo!");
					// The commit comes only after every line and the document are written, so any
					// exception before this point rolls all of it back.
					con.commit();

					Toolkit.getDefaultToolkit().beep();
					progressFrame.dispose();

					// Refills prod_invent from prod after the commit.
					doStartInvent();

					JOptionPane.showMessageDialog(mainMenuFrame,
						"Invent\u00e1rio Conclu\u00eddo!");
				} catch(SQLException e) {
					try {
						con.rollback();
					} catch(SQLException e2) {}
					DebugFactory.printError("MpBiz.commitInvent", e.getMessage());
					JOptionPane.showMessageDialog(mainMenuFrame, e.getMessage());
				} catch(MpDocException e) {
					try {
						con.rollback();
					} catch(SQLException e2) {}
					DebugFactory.printError("MpBiz.commitInvent", e.getMessage());
					JOptionPane.showMessageDialog(mainMenuFrame, e.getMessage());
				} finally {
					try {
						con.setAutoCommit(true);
					} catch(SQLException e2) {}
				}
			}
		};

		// A separate thread keeps the calling event thread free while the rows are processed.
		Thread t = new Thread(commitInvent);
		t.start();
	}

	/**
	  * Tests LED display.<br>
	  */
	public void testDisplay() {
		Display display = this.appContext.getDisplay();
		try {
			// A console display is a window, so it is made visible before displaying starts.
			if(display instanceof DeviceConsoleDisplay) {
				((DeviceConsoleDisplay) display).getFrame().setVisible(true);
			}
			display.startDisplaying();
		} catch(IOException e) {
			System.out.println("<MpBiz.testDisplay>\n  IO EXCEPTION:"
				+ e.getMessage());
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, e.getMessage());
		} catch(InterruptedException e) {
			System.out.println("<MpBiz.testDisplay>\n  IO EXCEPTION:"
				+ e.getMessage());
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, e.getMessage());
		}
	}

	/**
	  * Opens cash drawer.<br>
	  */
	public void openDrawer() {
		Printer printer = this.appContext.getPrinter();
		try {
			// Opens the cash drawer through the configured printer; IO and interruption errors are
			// shown in a dialog.
			printer.openDrawer();
		} catch(IOException e) {
			System.out.println("<MpBiz.openDrawer>\n  IO EXCEPTION:"
				+ e.getMessage());
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, e.getMessage());
		} catch(InterruptedException e) {
			System.out.println("<MpBiz.openDrawer>\n  IO EXCEPTION:"
				+ e.getMessage());
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, e.getMessage());
		}
	}

	/**
	  * Returns message from DbBundle associated with <i>key.</i>
	  * @param key bundle's key to get message
	  * @return message from DbBundle associated with <i>key.</i>
	  * @throws MpToolsException
	  */
	public String getDbBundleMessage(String key) throws MpToolsException {
		return DbBundle.getInstance().getBundleMessage(key);
	}

	/**
	  * Returns message from XGuiBundle associated with <i>key.</i>
	  * @param key bundle's key to get message
	  * @return message from XGuiBundle associated with <i>key.</i>
	  */
	public String getXGuiBundleMessage(String key) {
		return XGuiBundle.getInstance().getBundleMessage(key);
	}

	/**
	  * Returns layout filename.
	  * @param file file short name (displayed in property)
	  * @return layout filename (full path)
	  * @throws FileNotFoundException in case of... file not found!
	  * @throws IOException in the event of IO errors
	  */
	public String getLayoutFilename(String file)
		throws FileNotFoundException, IOException {
		return XGuiFactory.getInstance().getLayoutFilename(file);
	}

	/**
	  * Returns layout.
	  * @param filename layout file
	  * @return XGuiFactory.getInstance().readLayout(filename) (String)
	  * @throws FileNotFoundException in case of... file not found!
	  * @throws IOException in the event of IO errors
	  * @throws MpToolsException in the event of tools errors
	  * @throws XGuiException in the event of XGui errors
	  */
	public String readLayout(String filename)
		throws FileNotFoundException, IOException, MpToolsException,
		XGuiException {
		return XGuiFactory.getInstance().readLayout(filename);
	}

	/**
	 * Returns false when the date chooser is cancelled. Otherwise it moves the chosen date to the
	 * last day of its month and rebuilds the temporary table of each stock product's total up to
	 * that year and month.
	 */
	public boolean createTmpTableProdExistByDate() throws SQLException  {
		MpBundle mpBizBundle = MpBizBundle.getInstance();
		String msg = mpBizBundle.getBundleMessage("input_ym");
		MpDateChooser mpDateChooser = new MpDateChooser(false);
		Date date = mpDateChooser.getDate(msg);

		if(date == null) {
			return false;
		}

		DateFormat dateFormat = this.appContext.getMpAppContext()
			.getDateFormat();
		Calendar cal = new GregorianCalendar();

		cal.setTime(date);
		// getActualMaximum gives the month's real length, so a February date moves to the 28th, or
		// the 29th in a leap year.
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(
			Calendar.DAY_OF_MONTH));
		date = cal.getTime();
		String value = dateFormat.format(date);

		// Expects the context date format to give year-month-day with dashes: the year is the text
		// before the first dash, and the month is the text between the first and second dash.
		int idx = value.indexOf("-");
		String sYear = value.substring(0, idx);
		String sMonth = value.substring(idx + 1);
		idx = sMonth.indexOf("-");
		sMonth = sMonth.substring(0, idx);

		Database db = this.appContext.getDatabase();
		Statement stmt = db.getStatement();

		// Drops the previous table first; the failure when it does not exist yet is ignored.
		String exec = "drop table tmp_" + EXIST_ON_DATE;
		try {
			stmt.execute(exec);
		} catch(SQLException e) {}

		// select into creates the table with the product id, get_tot_prod_by_date_ym for that year
		// and month as EXIST_ON_DATE, and the month-end date as DATE_EXIST, for stock-affecting
		// products only.
		exec = "select "
			+ DbProd.FIELDS[0] + ", "
			+ "get_tot_prod_by_date_ym( "
			+ DbProd.FIELDS[0] + ", " + sYear + ", " + sMonth
			+ " ) as " + EXIST_ON_DATE
			+ ", date '" + value + "' as " + DATE_EXIST
			+ " into tmp_" + EXIST_ON_DATE
			+ " from prod"
			+ " where get_tipo_prod_af_stocks( " + DbProd.FIELDS[0] + " ) "
			+ " order by " + DbProd.FIELDS[0]
			;
		DebugFactory.print("MpBiz.createTmpTableProdExistByDate",
			"exec: " + exec);
		stmt.execute(exec);

		return true;
	}

	public void printReport(String reportName)
		throws SAXException, FileNotFoundException, IOException,
		SQLException {
		// The stock-by-date report needs its temporary table, so cancelling the date chooser
		// cancels the report.
		if(reportName.equals(this.REPORT_PROD_EXIST_BY_DATE)) {
			if(!createTmpTableProdExistByDate()) {
				return;
			}
		}
		String dir = this.appContext.getReportsDir();
		// Report definitions are read from the reports directory as the report name plus .xml.
		String file = dir + "/" + reportName + ".xml";

		Report report = new Report();
		report.setDatabasePassword("");
		report.read(file);
		// DataVision shows its errors in dialogs and lays out the report with the Swing layout
		// engine.
		ErrorHandler.useGUI(true);
		report.setLayoutEngine(new SwingLE());
		report.run();
	}

	/**
	  * System's about message.
	  * @return about message
	  */
	public static String getAboutMessage() {
		// Lines are separated by newlines so processMenuItem can split them into dialog lines.
		StringBuffer sb = new StringBuffer();
		sb.append("Evaristo").append(getVersion()).append(" - ")
			.append(RELEASE_NUMBER).append("\n");
		sb.append("made by Example Software, Lda.\n");
		sb.append("URL: http://www.example-biz.example\n");
		sb.append("E-mail: info@example-biz.example\n");
		sb.append("Date: ").append(getDate()).append("\n");
		sb.append("Author(s):\n");
		sb.append("  Jane Doe\n");

		return sb.toString();
	}

	/**
	  * System's Database Info message.
	  * @return DB Info message
	  */
	public String getDbInfoMessage() {
		// Three lines: product and version, database name, and machine, split the same way for the
		// dialog.
		Database db = this.appContext.getDatabase();

		StringBuffer sb = new StringBuffer();

		sb.append("Database: ").append(db.getDatabaseProductName())
			.append(" - ").append(db.getDatabaseProductVersion()).append("\n");
		sb.append("Name: ").append(db.getDatabaseName()).append("\n");
		sb.append("Machine: ").append(db.getDatabaseMachine());

		return sb.toString();
	}

	/**
	  * Process menuItem action and opens proper layout file.
	  * @param xGuiFrame XGui frame source of the event
	  * @param xmlResult result (of event) formated with XML
	  * @throws SQLException in the event of an SQL error
	  * @throws MpDocException in the event of application errors
	  * @see #getTableByName(String)
	  */
	public void processMenuItem(XGuiFrame xGuiFrame, String xmlResult)
		throws SQLException, MpDocException {

		System.out.println("<MpBiz.processMenuItem> result:\n" + xmlResult);

		// A menu result carries name, action and layout attributes. Action-based cases are tested
		// first, then name-based ones, and any unmatched name is treated as a table name and
		// listed.
		String name = XmlInterpreter.getAttributeValue(xmlResult, "name");
		String action = XmlInterpreter.getAttributeValue(xmlResult, "action");
		String xguiFile = XmlInterpreter.getAttributeValue(xmlResult, "layout");

		Database database = this.getDatabase();
		this.getAppContext().getDbFactory();

		if(action.equals("find-prod-by-limit")) {
			try {
				// These frames use this object as both listener and layout producer.
				new XGuiFrame(this, this, "xgui-form-get-list-prod-by-limits.xml");
			} catch(XGuiException e) {
				DebugFactory.print("MpBiz.processMenuItem", e.getMessage());
				e.printStackTrace();
				JOptionPane.showMessageDialog(xGuiFrame, e.getMessage());
			}
		} else if(action.equals("find-ent-by-limit")) {
			try {
				new XGuiFrame(this, this, "xgui-form-get-list-ent-by-limits.xml");
			} catch(XGuiException e) {
				DebugFactory.print("MpBiz.processMenuItem", e.getMessage());
				e.printStackTrace();
				JOptionPane.showMessageDialog(xGuiFrame, e.getMessage());
			}
		} else if(action.equals("run-ext")) {
			try {
				// For run-ext, the item name is the report name.
				printReport(name);
			} catch(SAXException e) {
				System.out.println("<MpBiz.processmenuItem>\n  SAX EXCEPTION:"
					+ e.getMessage());
				e.printStackTrace();
				JOptionPane.showMessageDialog(xGuiFrame, e.getMessage());
			} catch(IOException e) {
				System.out.println("<MpBiz.processmenuItem>\n  IO EXCEPTION:"
					+ e.getMessage());
				e.printStackTrace();
				JOptionPane.showMessageDialog(xGuiFrame, e.getMessage());
			}
		} else if(name.equals(PRINTER_OPEN_DRAWER)) {
			openDrawer();
		} else if(name.equals(DISPLAY_TEST)) {
			testDisplay();
		} else if(name.equals(this.ABOUT)) {
			String about = getAboutMessage();
			String[] msg = Tools.splitString(about, "\n");
			JOptionPane.showMessageDialog(mainMenuFrame, msg);
		} else if(name.equals(DB_INFO)) {
			String dbInfo = getDbInfoMessage();
			String[] msg = Tools.splitString(dbInfo, "\n");
			JOptionPane.showMessageDialog(mainMenuFrame, msg);
		} else if(name.equals(this.HELP)) {
			try {
				showHelp();
			} catch(IOException e) {
				System.out.println("<MpBiz.processmenuItem>\n  IO EXCEPTION:"
					+ e.getMessage());
				e.printStackTrace();
				JOptionPane.showMessageDialog(xGuiFrame, e.getMessage());
			} catch(Exception e) {
				System.out.println("<MpBiz.processmenuItem>\n  EXCEPTION:"
					+ e.getMessage());
				e.printStackTrace();
				JOptionPane.showMessageDialog(xGuiFrame, e.getMessage());
			}
		} else if(name.startsWith("ent_fin")
			&& name.length() > "ent_fin".length()) {
			// Handles names made of ent_fin, one separator character and an entity type id, so
			// ent_fin-2 gives type 2; only the edit action is handled.
			if(action.equals("edit")) {
				try {
					Integer tipoEntId = new Integer(name.substring(
						"ent_fin".length() + 1));

					XGuiComponent xgc = (XGuiComponent)
						xGuiFrame.getComponentByName(DbEnt.FIELDS[0]);
					Integer entId;
					// The entity id is read from the frame's component for DbEnt field 0; a value
					// that is not an Integer, such as an empty field, makes this do nothing.
					Object o = xgc.getComponentValue();
					if(o instanceof Integer) {
						entId = (Integer) o;
					} else {
						return;
					}
					MpBizEnt mbe = this.appContext.getDbFactory().getMpBizEnt();
					mbe.setData(xGuiFrame.getComponentAsXml());
					// The entity must exist before its financial row. If it is missing, the user
					// is asked to create it from the frame's data, and declining stops here.
					if(!mbe.getById()) {
						Object[] msg = new Object[] {
							MpBizBundle.getInstance()
							.getBundleMessage("msg-op-must-create-ent"),
							MpBizBundle.getInstance()
							.getBundleMessage("msg-confirm-create-ent", entId)
						};

						int op = JOptionPane.showConfirmDialog(xGuiFrame,
							msg);
						if(op == JOptionPane.YES_OPTION) {
							mbe.insert();
						} else {
							return;
						}
					}

					DbEntFin dbEntFin = new DbEntFin(database);
					dbEntFin.setTipoEntId(tipoEntId);
					dbEntFin.setEntId(entId);

					XGuiFrame xgf = null;
					// A missing row opens an empty form with the two key fields prefilled; an
					// existing row opens the form filled from its XML.
					if(!dbEntFin.getById()) {
						xgf = editTab(dbEntFin, XGUI_FORM_MP_ENT_FIN,
							true);
						xgc = (XGuiComponent) xgf.getComponentByName(DbEntFin.FIELDS[0]);
						xgc.setComponentValue(tipoEntId);
						xgc = (XGuiComponent) xgf.getComponentByName(DbEntFin.FIELDS[1]);
						xgc.setComponentValue(entId);
					} else {
						xgf = editTab(dbEntFin, XGUI_FORM_MP_ENT_FIN,
							false);
						xgf.setComponentFromXml(dbEntFin.toXmlString(dbEntFin, null));
					}
					xgf.invalidate();
				} catch(BasicGuiException e) {
					System.out.println("<MpBiz.processmenuItem>\n  BASIC GUI EXCEPTION:"
						+ e.getMessage());
					e.printStackTrace();
					JOptionPane.showMessageDialog(xGuiFrame, e.getMessage());
				}
			}
		} else if(name.equals("prod_cot")) {
			if(action.equals("list")) {
				XGuiTextField xgtf = null;
				String where = null;

				String titleSuffix = "";

				// The layout decides the key: the product list reads the product id and the entity
				// list the entity id, both from the calling frame. Integer.parseInt throws on
				// non-numeric text, which reaches the catch in processResult.
				if(xguiFile.equals(XGUI_LIST_MP_PROD_COT)) {
					xgtf = (XGuiTextField)
						xGuiFrame.getComponentByName(DbProd.FIELDS[0]);
					int prodId	= Integer.parseInt(xgtf.getText());
					where = DbProd.FIELDS[0] + " = " + prodId;

					DbProd dbProd = new DbProd(database);
					dbProd.setProdId(new Integer(prodId));
					if(!dbProd.getById()) {
						Object[] args = { new Integer(prodId) };
						String msg = MpBizBundle.getInstance()
							.getBundleMessage("unknown-prod", args);
						JOptionPane.showMessageDialog(xGuiFrame, msg);
						return;
					}

					titleSuffix
						= " - Produto: " + dbProd.getProdId()
						+ " - " + dbProd.getNome();
				} else if(xguiFile.equals(XGUI_LIST_MP_ENT_COT)) {
					xgtf = (XGuiTextField)
						xGuiFrame.getComponentByName(DbEnt.FIELDS[0]);

					int entId = Integer.parseInt(xgtf.getText());
					where = DbEnt.FIELDS[0] + " = " + entId;

					DbEnt dbEnt = new DbEnt(database);
					dbEnt.setEntId(new Integer(entId));
					if(!dbEnt.getById()) {
						Object[] args = { new Integer(entId) };
						String msg = MpBizBundle.getInstance()
							.getBundleMessage("unknown-ent", args);
						JOptionPane.showMessageDialog(xGuiFrame, msg);
						return;
					}

					titleSuffix = ": Entidade "
						+ LocaleBundle.getInstance()
						.getBundleMessage("abreviated.number")
						+ " "
						+ dbEnt.getEntId()
						+ " - " + dbEnt.getNome();
				}

				// A layout that is neither of the two leaves where null and adds no title suffix.
				XGuiFrame xgf = this.getAppContext().getMpBizFactory()
					.listTab(this, new DbProdCot(database), xguiFile, where, "", "");
				xgf.setTitle(xgf.getTitle() + titleSuffix);
				// The calling frame becomes the list's owner; processResult reads it to find the
				// product or entity id when the list returns.
				xgf.setBasicFrameOwner(xGuiFrame);

				this.getAppContext().getMpBizFactory().refreshCotacao(xgf);
			}
		} else if(name.equals("ent")) {
			MpBizEnt mbe = this.appContext.getDbFactory().getMpBizEnt();
			if(action.equals("edit")) {
				// A new entity opens an empty form, and the factory generates its id.
				XGuiFrame xgf = editTab(mbe, xguiFile, true);
				this.getAppContext().getMpBizFactory().autoGenEntId(xgf);
			} else if(action.equals("list")) {
				listTab(mbe, xguiFile);
			} else if(action.startsWith("list-")) {
				// list-<type> lists entities of one type, so list-2 gives type 2.
				Integer tipoEntId
					= new Integer(action.substring("list".length() + 1));

				MpBizEntByType mpbEnt = null;
				mpbEnt = this.appContext.getDbFactory().getMpBizEntByType();
				mpbEnt.setTipoEntId(tipoEntId);
				listTab(mpbEnt, xguiFile);
			}
		} else if(name.equals("prod")) {
			if(action.equals("edit")) {
				DebugFactory.print("MpBiz.processMenuitem", "");
				// A new product opens an empty form, and the factory generates its id.
				XGuiFrame xgf = editTab(new DbProd(database), xguiFile, true);
				this.getAppContext().getMpBizFactory().autoGenProdId(xgf);
			} else if(action.equals("list")) {
				listTab(new DbProd(database),
					xguiFile);
			}
		} else if(name.equals(this.INVENT)) {
			if(action.equals(this.START_INVENT)) {
				// The editor opens afterwards even when the confirmation was declined, so the
				// current rows are edited.
				startInvent();
				editInvent(false, this.EDIT_INVENT);
			} else if(action.equals(this.PRINT_INVENT)) {
				// Printing passes INVENT as the action, which is not EDIT_INVENT, so no entity is
				// asked for and all rows are printed.
				editInvent(true, name);
			} else if(action.startsWith(this.EDIT_INVENT)) {
				// Placed after the exact PRINT_INVENT test; commit-invent does not start with
				// edit-invent, so it reaches the next branch.
				editInvent(false, action);
			} else if(action.equals(this.COMMIT_INVENT)) {
				try {
					commitInvent();
				} catch(SQLException e) {
					DebugFactory.printError("MpBiz.processMenuItem", e.getMessage());
					JOptionPane.showMessageDialog(this.mainMenuFrame, e.getMessage());
				}
			} else {
				// Unknown inventory actions only show a message.
				Object[] args = { "action", action };
				String msg = MpBizBundle.getInstance()
					.getBundleMessage("no-such-xxx", args);
				JOptionPane.showMessageDialog(xGuiFrame, msg);
			}
		} else {
			// Any other name is looked up as a table through the context and listed with the given
			// layout.
			DbTableInterface dbTab = getTableByName(name);
			listTab(dbTab, xguiFile);
		}
	}

	/**
	 * Replaces all quotation rows of one product in a transaction: deletes them, inserts each
	 * returned row with the product id forced, commits and restores auto-commit. An empty result
	 * just clears them.
	 */
	private void setProdCot(Integer prodId, String xmlResult)
		throws SQLException {
		DebugFactory.print("MpBiz.setProdCot",
			"  prodId: " + prodId + "\n  xmlResult:\n" + xmlResult);

		DbFactory dbFactory = this.appContext.getDbFactory();
		DbProdCot dbProdCot = dbFactory.getDbProdCot();

		String where = DbProd.FIELDS[0] + "=" + prodId;

		Connection con = this.getDatabase().getConnection();
		con.setAutoCommit(false);

		try {
			dbProdCot.delete(where);

			String rows[] = XmlInterpreter.getElementArray(xmlResult, "row");
			if(rows == null) {
				rows = new String[0];
			}
			for(int f = 0; f < rows.length; f++) {
				dbProdCot.setData(rows[f]);
				dbProdCot.setProdId(prodId);
				DebugFactory.print("MpBiz.setProdCot",
					DebugFactory.dumpTableRow(dbProdCot));
				dbProdCot.insert();
			}

			con.commit();
			con.setAutoCommit(true);
		} catch(SQLException e) {
			// On failure the work is rolled back, auto-commit is restored and the exception is
			// rethrown to processResult.
			try {
				con.rollback();
				con.setAutoCommit(true);
			} catch(SQLException e2) {}
			throw e;
		}
	}

	/**
	 * Same replacement keyed by entity; each inserted row also gets the entity id and today's date
	 * as its quotation date.
	 */
	private void setEntCot(int entId, String xmlResult) throws SQLException {
		DebugFactory.print("MpBiz.setProdCot",
			"  entId: " + entId + "\n  xmlResult:\n" + xmlResult);

		DbFactory dbFactory = this.appContext.getDbFactory();
		DbProdCot dbProdCot = dbFactory.getDbProdCot();

		String where = DbEnt.FIELDS[0] + "=" + entId;

		Connection con = this.getDatabase().getConnection();
		con.setAutoCommit(false);

		try {
			dbProdCot.delete(where);

			String rows[] = XmlInterpreter.getElementArray(xmlResult, "row");
			if(rows == null) {
				rows = new String[0];
			}
			dbProdCot.getFieldCount();
			for(int f = 0; f < rows.length; f++) {
				dbProdCot.setData(rows[f]);
				dbProdCot.setEntId(new Integer(entId));
				dbProdCot.setDataCot(new Date());
				dbProdCot.insert();
			}

			con.commit();
			con.setAutoCommit(true);
		} catch(SQLException e) {
			try {
				con.rollback();
				con.setAutoCommit(true);
			} catch(SQLException e2) {}
			throw e;
		}
	}

	/**
	  * Returns table by name (from its reference table).
	  * @param tableName table name
	  * @return table (DbTableInterface)
	  * @throws SQLException in the event of an SQL error
	  */
	public DbTableInterface getTableByName(String tableName)
		throws SQLException {
		return this.getAppContext().getTableByName(tableName);
	}

	/**
	  * Returns database object.
	  * @return database object.
	  */
	public Database getDatabase() {
		return this.getAppContext().getDatabase();
	}

	/**
	  * Gets currency locale.
	  * @param currencyId currency value
	  * @return Locale <i>(java.util.Locale)</i>
	  * @throws SQLException in the event of an SQL error
	  */
	public Locale getCurrencyLocale(Object currencyId) throws SQLException {
		return this.getAppContext().getMpBizFactory().getCurrencyLocale(
			currencyId);
	}

	/**
	  * Returns currency's attribute name (in any formidable use!)<br>
	  * Works as a <i>link</i> among XGui objects.<br>
	  * Here returns {@link #SELECT_MOEDA_ID}.
	  * @return currency's attribute name (String)
	  * @see #SELECT_MOEDA_ID
	  * @see com.m16e.free.tools.xgui.XGuiTextField
	  */
	public String getCurrencyAttributeName() {
		return SELECT_MOEDA_ID;
	}

	/**
	  * Processes result generated by events.
	  * @param bc XGui component source of event
	  * @param xmlResult result (of event) formated with XML
	  */
	public void processResult(BasicContainer bc, String xmlResult) {
		// Central dispatcher for XGui results. Menu items go to processMenuItem, other results are
		// routed by frame name and action, and anything unmatched goes to the factory; every
		// exception is shown in a dialog on the frame.
		String action = XmlInterpreter.getAttributeValue(xmlResult, "action");
		String name = XmlInterpreter.getAttributeValue(xmlResult, "name");

		DebugFactory.print("MpBizFactory.processResult", "action: "
			+ action + "\n  frameName: " + name);

		// Results here come from XGui frames; any other container raises ClassCastException, which
		// the last catch handles.
		XGuiFrame xGuiFrame = (XGuiFrame) bc;

		Database database = this.getDatabase();
		DbFactory dbFactory = this.appContext.getDbFactory();
		MpBizFactory mpBizFactory = this.getAppContext().getMpBizFactory();

		try {
			if(XmlInterpreter.getElementTagName(xmlResult).equals("menu-item")) {
				processMenuItem(xGuiFrame, xmlResult);
			} else if(name.equals(XGUI_LIST_MP_ENT_COT_FRAME)) {
				// The entity id is read from the owner frame that processMenuItem set when it
				// opened this list; the list closes after saving.
				XGuiFrame prodFrame = (XGuiFrame) xGuiFrame.getBasicFrameOwner();
				XGuiTextField xgtf = (XGuiTextField) prodFrame.getComponentByName(
					DbEnt.FIELDS[0]);
				String sEntId = xgtf.getText();
				int entId = Integer.parseInt(sEntId);
				this.setEntCot(entId, xmlResult);
				xGuiFrame.dispose();
			} else if(name.equals(XGUI_LIST_MP_PROD_COT_FRAME)) {
				XGuiFrame prodFrame = (XGuiFrame) xGuiFrame.getBasicFrameOwner();
				XGuiTextField xgtf = (XGuiTextField) prodFrame.getComponentByName(
					DbProd.FIELDS[0]);
				String sProdId = xgtf.getText();
				// After saving, the product is reloaded so the owner frame's data panel and
				// quotation view show the new values.
				Integer prodId = new Integer(sProdId);

				setProdCot(prodId, xmlResult);

				DbProd dbProd = dbFactory.getDbProd();
				dbProd.setProdId(prodId);
				if(dbProd.getById()) {
					XGuiComponent xGuiComponent = (XGuiComponent)
						prodFrame.getComponentByName("data-panel");
					xGuiComponent.setComponentFromXml(
						dbProd.toXmlString(dbProd, null));

					mpBizFactory.refreshCotacao(prodFrame);
				}
				xGuiFrame.dispose();
			} else if(name.equals(XGUI_LOGIN_FRAME)) {
				// The login frame is disposed after processLogin; a failed attempt has already
				// built a new form by then.
				this.processLogin(xGuiFrame, xmlResult);
				xGuiFrame.dispose();
			} else if(name.equals(XGUI_LIST_MP_PROD_FRAME)
				&& action.equals("cc-prod")) {
				// XGui.getSelectedRow gives null when no row is selected, and that case only shows
				// a warning.
				String[] rows = XmlInterpreter.getElementArray(xmlResult, "row");
				String selected = null;
				if(rows != null) {
					selected = XGui.getSelectedRow(rows);
				}
				if(selected == null) {
					JOptionPane.showMessageDialog(xGuiFrame,
						"Tem que selecionar uma linha!");
				} else {
					String el = XmlInterpreter.getElement(selected, DbProd.FIELDS[0]);
					String id = XmlInterpreter.getElementValue(el);
					// The selected row's product id becomes the single id of the product account
					// print layout.
					printList(this.XGUI_LIST_CC_PROD, id);
				}

			} else if((name.equals("list-mp-ent-frame")
				|| name.equals("list-mp-ent-by-type-frame"))
				&& action.equals("cc-ent")) {
				String[] rows = XmlInterpreter.getElementArray(xmlResult, "row");
				String selected = null;
				if(rows != null) {
					selected = XGui.getSelectedRow(rows);
				}
				if(selected == null) {
					JOptionPane.showMessageDialog(xGuiFrame,
						"Tem que selecionar uma linha!");
				} else {
					String el = XmlInterpreter.getElement(selected, DbEnt.FIELDS[0]);
					String id = XmlInterpreter.getElementValue(el);
					printList(this.XGUI_LIST_CC_ENT, id);
				}
			} else if((name.equals("list-mp-ent-frame")
				|| name.equals("list-mp-ent-by-type-frame"))
				&& action.equals(this.DOC_POR_PAGAR)) {
				String[] rows = XmlInterpreter.getElementArray(xmlResult, "row");
				String selected = null;
				if(rows != null) {
					selected = XGui.getSelectedRow(rows);
				}
				if(selected == null) {
					JOptionPane.showMessageDialog(xGuiFrame,
						"Tem que selecionar uma linha!");
				} else {
					String el = XmlInterpreter.getElement(selected, DbEnt.FIELDS[0]);
					String id = XmlInterpreter.getElementValue(el);
					Integer entId = new Integer(id);

					// The user types the entity type for the documents to be paid, with 1 as the
					// default; text that is not a number ends in the generic catch.
					id = JOptionPane.showInputDialog(xGuiFrame,
						"Tipo de Entidade (1-Cliente; 2-Fornecedor)", "1");
					Integer tipoEntId = new Integer(id);
					listDocPorPagar(this.XGUI_LIST_DOC_POR_PAGAR, tipoEntId, entId);
				}
			} else if(name.equals(this.XGUI_DOC_LIST_TMP_FRAME)
				&& action.equals("edit")) {
				String[] rows = XmlInterpreter.getElementArray(xmlResult, "row");
				String selected = null;
				if(rows != null) {
					selected = XGui.getSelectedRow(rows);
				}
				if(selected == null) {
					JOptionPane.showMessageDialog(xGuiFrame,
						"Tem que selecionar uma linha!");
				} else {
					// The list frame is closed before the document opens.
					xGuiFrame.dispose();

					DbDoc dbDoc = new DbDoc(database);
					dbDoc.setData(selected);

					Object[] tuple = this.getAppContext().getMpDocFactory()
						.getTipoDoc(dbDoc.getTipoDocId());
					int type = DbTabTipoDoc.getDocLinType(tuple);

					// Line type 0 reopens through editDoc, so the frame matches the document type;
					// line type 1 opens XDocFromDocFrame directly.
					switch(type) {
					case 0: // lines from products, in the frame of the type

						editDoc(dbDoc.getTipoEntId(), dbDoc.getTipoDocId(),
							dbDoc.getDocId());
						break;
					case 1: // lines from documents
						new XDocFromDocFrame(null, this.appContext,
							dbDoc.getTipoEntId(), dbDoc.getTipoDocId(),
							dbDoc.getDocId());
						break;
					default:
						throw new IllegalArgumentException("Tipo de linha errado( "
							+ type + ")");
					}
				}
			} else if(name.equals(XGUI_DOC_LIST_FRAME)
				&& action.equals("facturar")) {
				String[] rows = XmlInterpreter.getElementArray(xmlResult, "row");
				String selected = null;
				if(rows != null) {
					selected = XGui.getSelectedRow(rows);
				}
				if(selected == null) {
					JOptionPane.showMessageDialog(xGuiFrame,
						"Tem que selecionar uma linha!");
				} else {
					xGuiFrame.dispose();

					DbDoc dbDoc = new DbDoc(database);
					dbDoc.setData(selected);

					this.getAppContext().getMpDocFactory()
						.getTipoDoc(dbDoc.getTipoDocId());

					// Opens the selected document in XDocFromFactPFFrame.
					new XDocFromFactPFFrame(null, this.appContext,
						dbDoc.getTipoEntId(), dbDoc.getTipoDocId(),
						dbDoc.getDocId(), null, null);
				}
			} else if(name.equals(XGUI_DOC_LIST_FRAME)
				&& action.equals("print")) {
				String[] rows = XmlInterpreter.getElementArray(xmlResult, "row");
				String selected = null;
				if(rows != null) {
					selected = XGui.getSelectedRow(rows);
				}

				if(selected == null) {
					JOptionPane.showMessageDialog(xGuiFrame,
						"Tem que selecionar uma linha!");
				} else {
					DbDoc dbDoc = new DbDoc(database);
					dbDoc.setData(selected);

					MpBizDoc mpBizDoc = new MpBizDoc(this.appContext);
					mpBizDoc.selectDoc(dbDoc.getTipoEntId(),
						dbDoc.getTipoDocId(), dbDoc.getDocId());

					// The selected document is loaded in full and printed by the factory, passing
					// -1.
					this.getAppContext().getMpBizFactory()
						.printDoc(xGuiFrame, mpBizDoc, -1);
				}
			} else {
				// Results not recognised here are handled by the factory.
				mpBizFactory.processResult(xGuiFrame, xmlResult);
			}
		} catch(MpDocException mde) {
			System.out.println("<MpBiz.processResult> MpDocException:\n>>> "
				+ mde.getMessage());
			mde.printStackTrace();
			JOptionPane.showMessageDialog(xGuiFrame, mde.getMessage());
		} catch(BasicGuiException bge) {
			System.out.println("<MpBiz.processResult> BasicGuiException:\n>>> "
				+ bge.getMessage());
			bge.printStackTrace();
			JOptionPane.showMessageDialog(xGuiFrame, bge.getMessage());
		} catch(SQLException e) {
			System.out.println("<MpBiz.processResult> SQLException:\n>>>\n"
				+ e.getMessage() + "\n  err_code: " + e.getErrorCode()
				+ "\n  sql_state: " + e.getSQLState());
			e.printStackTrace();
			JOptionPane.showMessageDialog(xGuiFrame, e.getMessage());
		} catch(Exception e) {
			System.out.println("<MpBiz.processResult> Exception:\n>>>\n"
				+ e.getMessage());
			e.printStackTrace();
			JOptionPane.showMessageDialog(xGuiFrame, e.getMessage());
		}
	}

	/**
	  * Processes result generated by events.
	  * @param bc XGui component source of event
	  * @param eo the event
	  */
	public void processResult(BasicComponent bc, EventObject eo) {
		// Component events are only logged.
		System.out.println("<MpBiz.processResult>\n  COMPONENT: "
			+ bc.getComponentName());
	}

	/**
	  * Returns description label object.
	  * @return description label object.
	  */
	public BasicLabel getDescriptionLabel() {
		BasicLabel bl = null;
		BasicComponent bc = mainMenuFrame.getComponentByName("description-label");
		// Returns null when the main frame has no description-label component or that component is
		// not a BasicLabel.
		if(bc != null && bc instanceof BasicLabel) {
			bl = (BasicLabel) bc;
		}
		return bl;
	}

	public void windowActivated(WindowEvent e) {
		Object o = e.getSource();
		System.out.println("<MpBiz.windowActivated>\n source: "
			+ o.getClass().getName());
		// When the login form was used, xGui is pointed at whichever XGuiFrame becomes active.
		if(o instanceof XGuiFrame && xGui != null) {
			XGuiFrame gFrame = (XGuiFrame) o;
			xGui.setGuiFrame(gFrame);
		}
	}

	public void windowClosed(WindowEvent e) {
		System.out.println("<MPBiz.close>\n  END!");
		try {
			// Closes the database and disposes the main menu frame when a window listened to by
			// this object closes; listEnt registers its frames here.
			this.appContext.getDatabase().close();
		} catch(SQLException sqle) {
			System.out.println("<MPBiz.close>\n  SQLEXCEPTION:\n"
				+ sqle.getMessage());
		}
		mainMenuFrame.dispose();
	}

	public void windowDeactivated(WindowEvent e) {}

	public void windowClosing(WindowEvent e) {}

	public void windowDeiconified(WindowEvent e) {}

	public void windowIconified(WindowEvent e) {}

	public void windowOpened(WindowEvent e) {}

	/**
	 * Main frame listener: both closing and closed log the user's logout and end the JVM, so the
	 * application stops on whichever event arrives first.
	 */
	private static class MpBizWindowListener extends WindowAdapter {
		private String username;
		private final MpBiz mpBiz;

		public MpBizWindowListener(MpBiz mpBiz, String user) {
			this.mpBiz = mpBiz;
			this.username = null;
			this.username = user;
		}

		public void windowClosing(WindowEvent e) {
			System.out.println("<MpBiz.MpBizWindowListener.windowClosing>"
				+ "\n  user:" + username
				+ " LOGGED OUT"
				+ "\n  time: " + new Date());
			System.exit(0);
		}

		public void windowClosed(WindowEvent e) {
			System.out.println("<MpBiz.MpBizWindowListener.windowClosing>"
				+ "\n  user:" + username
				+ " LOGGED OUT"
				+ "\n  time: " + new Date());
			System.exit(0);
		}
	}

	/**
	  * MpBiz starting point.<br>
	  * @param args arguments
	  */
	public static void main(String[] args) {
		// Starts the desktop application rather than the point-of-sale one.
		main(args, false);
	}

	/**
	  * MpBiz, or with <i>pos</i> MpBizPOS, started with the command line's options.
	  */
	public static void main(String[] args, boolean pos) {
		try {
			String profileDir = null;
			String propsFile = null;
			String browser = null;

			int debug = 1;
			boolean debugLayout = false;

			// Options that take a value read the next argument, so -d 3 -p dir gives debug level 3
			// and profile directory dir. A missing value or a non-numeric level ends in the
			// generic catch with exit code -1.
			if(args.length > 0) {
				for(int f = 0; f < (args.length); f++) {
					/* data directory */
					if(args[f].equals("-p")) {
						f++;
						profileDir = args[f];
						/* properties file */
					} else if(args[f].equals("-f")) {
						f++;
						propsFile = args[f];
					} else if(args[f].equals("--browser")) {
						f++;
						browser = args[f];
					} else if(args[f].equals("-d")) {
						f++;
						debug = Integer.parseInt(args[f]);
					} else if(args[f].startsWith("-v")) {
						System.out.println("\n\nMpBiz version " + VERSION_NUMBER
							+ "\nbuild: " + RELEASE_NUMBER
							+ "\ndate: " + VERSION_DATE);
						// -v prints the version information and exits with 0.
						System.exit(0);
					} else if(args[f].startsWith("-l")) {
						debugLayout = true;
						/* help message */
					} else {
						// Any unknown argument prints the usage and exits.
						System.out.println("\n\nUsage: "
							+ "\n  MpBizPOS [-d <level> ]"
							+ " [ -p <profile dir>"
							+ " | -f <properties file>"
							+ " | -g ]"
							+ "\n    --browser <browser>: sets browser to <browser>"
							+ "\n    -d: sets debug level to <level>"
							+ "\n    -p: uses <profile dir>"
							+ " as the working directory"
							+ "\n    -f: reads properties from"
							+ " <properties file>"
							+ "\n    -h: this help message"
							+ "\n    -v: version"
							+ "\n    -l: debug layout"
							);
						System.exit(0);
					}
				}
			}

			DebugFactory.setDebugLevel(debug);

			// The pos flag picks MpBizPOS; MpBiz's own constructor sets the debug level again
			// before start.
			MpBiz mpBiz = pos
				? new MpBizPOS(profileDir, propsFile, debug, debugLayout)
				: new MpBiz(profileDir, propsFile, debug, debugLayout);
			// A browser given on the command line wins over the browser property, which showHelp
			// reads only when none was set.
			if(browser != null) {
				mpBiz.setBrowser(browser);
			}

			// Login runs last, after the context and menus exist.
			mpBiz.login();
		} catch(SQLException sqle) {
			// Exit codes tell failures apart: -5 for SQL, -4 for IO, -3 for a missing class, -2
			// for document errors and -1 for anything else.
			System.out.println("<MpBiz.main>\n  SQL EXCEPTION:"
				+ "\n  " + sqle.getMessage());
			sqle.printStackTrace();
			JOptionPane.showMessageDialog(null, sqle.getMessage());
			System.exit(-5);
		} catch(IOException ioe) {
			System.out.println("<MpBiz.main>\n  IO EXCEPTION:"
				+ "\n  " + ioe.getMessage());
			ioe.printStackTrace();
			JOptionPane.showMessageDialog(null, ioe.getMessage());
			System.exit(-4);
		} catch(ClassNotFoundException cnfe) {
			System.out.println("<MpBiz.main>\n  ClassNotFound EXCEPTION:"
				+ "\n  " + cnfe.getMessage());
			cnfe.printStackTrace();
			JOptionPane.showMessageDialog(null,
				"Class not found: " + cnfe.getMessage());
			System.exit(-3);
		} catch(MpDocException mde) {
			System.out.println("<MpBiz.main>\n  MpDoc EXCEPTION:"
				+ "\n  " + mde.getMessage());
			mde.printStackTrace();
			JOptionPane.showMessageDialog(null, mde.getMessage());
			System.exit(-2);
		} catch(Exception e) {
			System.out.println("<MpBiz.main>\n  SQL EXCEPTION:"
				+ "\n  " + e.getMessage());
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, e.getMessage());
			System.exit(-1);
		}
	}
}
