/*
 * Acts as the central controller behind the business GUI. Forms and lists built by XGui report
 * back as XML, and processResult routes each result by frame name and action. Form actions
 * (insert, update, delete, find, navigation) run in processFormTab inside manual transactions.
 * List actions (edit, invoice, print preview, search by limits) run in processListTab. A search
 * form opened from a list keeps that list's table as its caller. Its "find" result returns here
 * and goes to one of the process*ListLimits methods, which build a SQL where clause and either
 * requery that table or open a new list. Alongside this, the class looks up best quotes, currency
 * locales and formats, and cached taxes; proposes new ids; prints documents; and loads seed and
 * rule data from XML. The constructor seeds an empty database before it fills the tax cache. The
 * print-preview fields are written by the "print" list action and then read by doPrint,
 * doPrintSetup and actionPerformed.
 */
package com.m16e.mpbiz;

import com.m16e.free.tools.Barcode;
import com.m16e.free.tools.DataFactory;
import com.m16e.free.tools.MpAppContext;
import com.m16e.free.tools.MpToolsException;
import com.m16e.free.tools.db.ComboData;
import com.m16e.free.tools.db.Database;
import com.m16e.free.tools.db.DbBundle;
import com.m16e.free.tools.db.DbGenericTab;
import com.m16e.free.tools.db.DbTableInterface;
import com.m16e.free.tools.debug.DebugFactory;
import com.m16e.free.tools.files.FileUtils;
import com.m16e.free.tools.i18n.LocaleBundle;
import com.m16e.free.tools.print.PrintPreviewer;
import com.m16e.free.tools.tedit.TEdit;
import com.m16e.free.tools.xgui.BasicComponent;
import com.m16e.free.tools.xgui.BasicContainer;
import com.m16e.free.tools.xgui.BasicFrame;
import com.m16e.free.tools.xgui.BasicGuiException;
import com.m16e.free.tools.xgui.BasicLabel;
import com.m16e.free.tools.xgui.BasicTable;
import com.m16e.free.tools.xgui.XGui;
import com.m16e.free.tools.xgui.XGuiBundle;
import com.m16e.free.tools.xgui.XGuiCaller;
import com.m16e.free.tools.xgui.XGuiComboBox;
import com.m16e.free.tools.xgui.XGuiException;
import com.m16e.free.tools.xgui.XGuiFactory;
import com.m16e.free.tools.xgui.XGuiFrame;
import com.m16e.free.tools.xgui.XGuiLayoutProducer;
import com.m16e.free.tools.xgui.XGuiListener;
import com.m16e.free.tools.xgui.XGuiTable;
import com.m16e.free.tools.xgui.XGuiTextField;
import com.m16e.free.tools.xml.XmlInterpreter;
import com.m16e.mpbiz.i18n.MpBizBundle;
import com.m16e.mpbiz.tables.DbDoc;
import com.m16e.mpbiz.tables.DbDocLin;
import com.m16e.mpbiz.tables.DbEnt;
import com.m16e.mpbiz.tables.DbEntFin;
import com.m16e.mpbiz.tables.DbEntTipo;
import com.m16e.mpbiz.tables.DbMarca;
import com.m16e.mpbiz.tables.DbModelo;
import com.m16e.mpbiz.tables.DbMorada;
import com.m16e.mpbiz.tables.DbProd;
import com.m16e.mpbiz.tables.DbProdArm;
import com.m16e.mpbiz.tables.DbProdCot;
import com.m16e.mpbiz.tables.DbTabDocProps;
import com.m16e.mpbiz.tables.DbTabMoeda;
import com.m16e.mpbiz.tables.DbTabTipoDoc;
import com.m16e.mpbiz.tables.DbTabTipoEnt;
import com.m16e.mpbiz.tables.DbTabUser;
import com.m16e.mpbiz.tables.DbTotEnt;
import com.m16e.mpbiz.tables.DbTotProd;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.EventObject;
import java.util.Locale;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Frames created here pass this instance as their listener, so their XML results come back to
 * processResult. Preview buttons call actionPerformed, and layout and bundle requests reach the
 * XGuiLayoutProducer methods at the end of the class.
 */
public class MpBizFactory implements ActionListener,
									 XGuiListener,
									 XGuiLayoutProducer {

	/**
	 * Resolved against the profile directory. initDB reads it only when the user table has no
	 * rows.
	 */
	public static final String INIT_DATA_FILE = "init-data.xml";

	/**
	 * Component names that refreshCotacao looks up. A form shows the best quote only if it
	 * contains a field named MELHOR_COTACAO, and it also needs the product id field.
	 */
	public static final String MELHOR_COTACAO = "melhor_cotacao";
	public static final String MOEDA_COTACAO = "moeda_cotacao";
	public static final String MELHOR_FORNECEDOR = "melhor_fornecedor";
	/**
	 * Action names sent by list frames. processListTab compares them to choose which search form
	 * to open.
	 */
	public static final String FIND_BY_NAME = "find-by-name";
	public static final String FIND_ENT_BY_LIMIT = "find-ent-by-limit";
	public static final String FIND_PROD_BY_LIMIT = "find-prod-by-limit";
	public static final String FIND_DOC_BY_LIMIT = "find-doc-by-limit";

	/**
	 * Codes compared with the integer parsed from a search form's ".op" element. 0 puts % after
	 * the typed text, 1 puts it on both sides, and 2 puts it before, inside an ilike pattern.
	 */
	public static final int STARTS_WITH = 0;
	public static final int CONTAINS = 1;
	public static final int ENDS_WITH = 2;

	public static final String ACT_CALC_CHECK_DIGIT = "calc-check-digit";

	/**
	 * Each layout file is paired with the frame name its window reports. processListTab opens the
	 * file, and processResult recognises the frame name in the returned "find" result and sends it
	 * to the matching process*ListLimits method.
	 */
	public static final String XGUI_FORM_GET_LIST_PROD_BY_LIMITS = "xgui-form-get-list-prod-by-limits.xml";
	public static final String FORM_GET_LIST_PROD_BY_LIMITS_FRAME = "form-get-list-prod-by-limits-frame";
	public static final String XGUI_FORM_GET_LIST_DOC_LIN_BY_LIMITS = "xgui-form-get-list-doc-lin-by-limits.xml";
	public static final String FORM_GET_LIST_DOC_LIN_BY_LIMITS_FRAME = "form-get-list-doc-lin-by-limits-frame";
	public static final String XGUI_FORM_GET_LIMITS_ENT = "xgui-form-get-list-ent-by-limits.xml";
	public static final String FORM_GET_LIMITS_ENT_FRAME = "form-get-list-ent-by-limits-frame";
	public static final int MAX_LIMS_PER_LIST_BY_NAME = 2;

	/**
	 * Both are set once in the constructor. Every query in this class runs through this database
	 * and its single connection.
	 */
	MpBizAppContext mpBizAppContext = null;
	Database database = null;

	/**
	 * Table objects reused for every ent, ent-by-type and user frame that processResult routes.
	 * mpBizEntByType keeps whichever tipoEntId the last ent-by-type request set.
	 */
	MpBizEnt mpBizEnt = null;
	MpBizEntByType mpBizEntByType = null;
	DbMpTabUser dbMpTabUser = null;

	/**
	 * Written by the "print" list action and read later by doPrint, doPrintSetup and
	 * actionPerformed. Only one preview is tracked: opening a second one replaces both references.
	 */
	PrintPreviewer printPreviewer = null;
	JDialog jDialog = null;

	MpBizDbFactory dbFactory = null;
	/**
	 * Plain values returned by getStartDelimeter and getStopDelimeter; nothing in this class
	 * changes them.
	 */
	String vStartDelimeter = "[";
	String vStopDelimeter = "]";
	/**
	 * Tax periods cached by reloadTaxas. getTaxa searches only this array, so tax rows changed in
	 * the database are not seen until reloadTaxas runs again.
	 */
	Taxa[] taxas = null;
	double scaleFactor = 1;

	public static final String BUTTON_PRINT = "Imprime";
	public static final String BUTTON_CANCEL = "Cancelar";

	/**
	 * initDB must run before reloadTaxas, so that a freshly created database is seeded before the
	 * tax cache is read from it. Any failure here aborts construction with the declared
	 * exceptions.
	 */
	public MpBizFactory(MpBizAppContext mpBizAppContext) 
		throws SQLException, MpDocException, MpToolsException {
		this.mpBizAppContext = mpBizAppContext;
		this.database = mpBizAppContext.getDatabase();
		mpBizAppContext.getProperties();
		dbMpTabUser = new DbMpTabUser(database);
		dbFactory = mpBizAppContext.getDbFactory();
		mpBizEnt = dbFactory.getMpBizEnt();
		mpBizEntByType = dbFactory.getMpBizEntByType();
		DbTabUser dbTabUser = dbFactory.getDbTabUser();
		// An empty where and an empty order read every user row. Only the row count is used, to
		// tell whether the database is brand new.
		Object[][] o = dbTabUser.select("", "");
		if (o.length == 0) {
			// a base de dados acabou de ser criada
			initDB();
		}
		reloadTaxas();
		System.out.println("<MpBizFactory>");
		// Logs each cached tax period to standard output for diagnosis. It does not change the
		// cache.
		for (int f=0; f < taxas.length; f++) {
			System.out.println(
				"\nTaxa #" + f + ":" +
				"\n  taxaId: " + taxas[f].taxaId +
				"\n  taxa: " + taxas[f].taxa +
				"\n  descricao: " + taxas[f].descricao +
				"\n  dataIni: " + taxas[f].dataIni +
				"\n  dataFim: " + taxas[f].dataFim);
		}
		System.out.println();
	}

	/**
	 * Clears the summary tables by entity id. Rows whose first entity column lies between 1 and
	 * 999998 inclusive are deleted, so ids 0 and 999999 and above survive. The same where string
	 * is applied to both tables, so each must have a column with DbEnt's first field name.
	 */
	public void initializaDB()
		throws SQLException {
		DbTableInterface dbTab = null;
		// apagar os resumos 
		dbTab = dbFactory.getDbTotEnt();
		String where = DbEnt.FIELDS[0]+" between 1 and "+999998;
		dbTab.delete(where);
		// apagar resumo financeiro
		dbTab = dbFactory.getDbEntFin();
		dbTab.delete(where);
		// fim da limpeza de dados
	}

	/**
	 * Repeated calls are harmless. getById looks up the (armId, prodId) pair just set, and the row
	 * is inserted only when that lookup finds nothing.
	 */
	public void addProdToArm(Integer armId, Integer prodId)
		throws SQLException {
		DbProdArm dbProdArm = dbFactory.getDbProdArm();
		dbProdArm.setArmId(armId);
		dbProdArm.setProdId(prodId);
		// verificar se o produto ainda nao esta associado
		if (!dbProdArm.getById()) {
			// o produto nao estava associado pelo que vai activa-lo
			dbProdArm.insert();
		}
	}

	/**
	 * Imprime um documento e retorna o
	 * objecto utilizado para a impressao
	 */
	public XDocPrinter printDoc(XGuiFrame xGuiFrame,
								MpBizDoc mpBizDoc,
								int nCopy)
		throws SQLException,
			   MpDocException,
			   BasicGuiException {
		// The document type and the per-entity-type document properties are fetched first. The
		// properties may name a print layout that overrides the built-in defaults below.
		DbDoc dbDoc = mpBizDoc.getDbDoc();
		Object[] tDoc = mpBizAppContext.getMpDocFactory().getTipoDoc(dbDoc.getTipoDocId());
		XDocPrinter xdp = null;
		Object[] docProps = mpBizAppContext.getMpDocFactory().getDocProps(dbDoc.getTipoEntId(),
																		 dbDoc.getTipoDocId());
		// A non-empty print file from the document properties always wins. The defaults apply only
		// when it is null or empty.
		String docFile = DbTabDocProps.getPrintFile(docProps);
		switch (DbTabTipoDoc.getDocLinType(tDoc)) {
		case 0: {
			if (docFile == null || docFile.length() == 0) {
				// Example: line type 0, no configured file, document type 3 and getIncludeTax()
				// true gives xgui-print-doc-from-prod-tax-inc.xml. Type 3 with tax excluded gives
				// the -ninc file, and any other type gives xgui-print-doc-from-prod.xml.
				switch (mpBizDoc.getTipoDocId().intValue()) {
				case 2:
				case 3:
					if (mpBizDoc.getIncludeTax()) {
						docFile = "xgui-print-doc-from-prod-tax-inc.xml";
					} else {
						docFile = "xgui-print-doc-from-prod-tax-ninc.xml";
					}
					break;
				default:
					docFile = "xgui-print-doc-from-prod.xml";
					break;
				}
			}
			xdp = new XDocPrinter(xGuiFrame, mpBizDoc, mpBizAppContext, docFile);
		} break;
		case 1: {
			if (docFile == null || docFile.length() == 0) {
				docFile = "xgui-print-doc-from-doc.xml";
			}
			xdp = new XDocPrinter(xGuiFrame, mpBizDoc, mpBizAppContext, docFile);
		} break;
		default:
			break;
		}
		// For a line type other than 0 or 1, no printer is built, nothing is printed and null is
		// returned.
		if (xdp != null) {
			xdp.print(nCopy);
		}
		return xdp;
	}

	public void setScaleFactor(double factor) {
		scaleFactor = factor;
	}

	/**
	 * Lets code outside this class supply the previewer and dialog that doPrint, doPrintSetup and
	 * actionPerformed work on.
	 */
	public void setPrintPreviewer(PrintPreviewer ppv) {
		printPreviewer = ppv;
	}

	public void setPrintPreviewDialog(JDialog dialog) {
		jDialog = dialog;
	}

	/**
	 * Two steps: collect the entity ids linked to the type, then load those entities. Example:
	 * ent_tipo rows with ids 4 and 7 produce "<ent id column> in (4, 7)".
	 */
	public Object[][] getEntByType(int tipoEntId) 
		throws SQLException {
		DbEntTipo dbEntTipo = dbFactory.getDbEntTipo();
		String where = DbEntTipo.FIELDS[0]+"="+tipoEntId;
		Object[][] oTipo = dbEntTipo.select(where, dbEntTipo.getPKeyOrder());
		if (oTipo != null && oTipo.length > 0) {
			StringBuffer sb = new StringBuffer(DbEnt.FIELDS[0]+" in (");
			for (int f=0; f < oTipo.length; f++) {
				sb.append(DbEntTipo.getEntId(oTipo[f]));
				if (f < oTipo.length-1) {
					sb.append(", ");
				}
			}
			sb.append(")");
			DbEnt dbEnt = dbFactory.getDbEnt();
			return dbEnt.select(sb.toString(), dbEnt.getPKeyOrder());
		}
		// When no entity has the type, null is returned rather than an empty array, so callers
		// must check for null.
		return (Object[][])null;
	}

	public void reloadTaxas() 
		throws SQLException {
		taxas = Taxa.getTaxas(dbFactory);
	}

	/**
	 * The date test is strict on both ends, so a date exactly equal to dataIni or dataFim does not
	 * match that period. The id must match and the date must fall inside; otherwise the search
	 * continues. If nothing matches, MpDocException is thrown. when must not be null.
	 */
	public Taxa getTaxa(Integer taxaId, Date when) 
		throws MpDocException {
		for (int f=0; f < taxas.length; f++) {
			if (taxas[f].getTaxaId().equals(taxaId)) {
				if (when.before(taxas[f].getDataFim()) && when.after(taxas[f].getDataIni())) {
					return taxas[f];
				}
			}
		}
		throw new MpDocException("Taxa inexistente (id: " + taxaId + ", when: " + when + ")!");
	}

	/**
	 * Returns null when the product has no quotes. Otherwise it returns the table object from
	 * dbFactory, loaded with the cheapest quote.
	 */
	public DbProdCot getMelhorCotacao(Integer prodId ) 
		throws SQLException {
		DbProdCot dbProdCot = dbFactory.getDbProdCot();
		String where = DbProdCot.FIELDS[0] + "=" + prodId;
		Object[][] o = dbProdCot.select(where, "");
		Object[] lowest = null;
		MpDocFactory mdf = mpBizAppContext.getMpDocFactory();
		int entId = 0;
		double lowestPrice = 0;
		double thisPrice = 0;
		double moedaCot = 1;
		double prodCot = 0;
		// Ties keep the earlier row because only a strictly lower price replaces the current best.
		// Example: 10 at rate 2 (20) against 25 at rate 1 (25) keeps the first quote.
		for (int f=0; f < o.length; f++) {
			dbProdCot.setTuple(o[f]);
			entId = dbProdCot.getEntId().intValue();
			prodCot = dbProdCot.getCotacao().doubleValue();
			moedaCot = mdf.getCotacaoMoeda(dbProdCot.getMoedaId()).doubleValue();
			// Quotes are compared in the base currency (quote times the currency rate, as the
			// documents' _m0 values). For example, with a rate of 2, a quote of 10 counts as 20.
			if (lowest == null) {
				lowest = o[f];
				lowestPrice = prodCot;
				lowestPrice *= moedaCot;
			} else {
				thisPrice = prodCot*moedaCot;
				moedaCot = mdf.getCotacaoMoeda(dbProdCot.getMoedaId()).doubleValue();
				if (thisPrice < lowestPrice) {
					lowest = dbProdCot.getTuple();
					lowestPrice = thisPrice;
				}
			}
		}
		if (lowest != null) {
			dbProdCot.setTuple(lowest);
		} else {
			dbProdCot = null;
		}
		return dbProdCot;
	}
	
	/**
	 * Exactly one row must match the product and supplier pair. Zero rows, or more than one,
	 * return null.
	 */
	public DbProdCot getCotacaoForn(int prodId, int entId)
		throws SQLException {
		DbProdCot dbProdCot = dbFactory.getDbProdCot();
		String where = DbProdCot.FIELDS[0] + "=" + prodId
			+ " and " + DbProdCot.FIELDS[1] + "=" + entId;
		Object[][] o = dbProdCot.select(where, "");
		if (o != null && o.length == 1) {
			dbProdCot.setTuple(o[0]);
			return dbProdCot;
		}
		return null;
	}
	
	public Double getCotacao(Integer moedaId) 
		throws SQLException {
		DbTabMoeda dbTabMoeda = dbFactory.getDbTabMoeda();
		dbTabMoeda.setMoedaId(moedaId);
		dbTabMoeda.getById();
		return dbTabMoeda.getCotacao();
	}
	
	/**
	 * Returns null when no currency row has this id. Otherwise the row's ISO 639 language, ISO
	 * 3166 country and variant strings are turned into a Locale by the application context.
	 */
	public Locale getCurrencyLocale(Integer moedaId)
		throws SQLException {
		DbTabMoeda dbTabMoeda = dbFactory.getDbTabMoeda();
		dbTabMoeda.setMoedaId(moedaId);
		if (dbTabMoeda.getById()) {
			String language = dbTabMoeda.getLanguageIso639();
			String country = dbTabMoeda.getCountryIso3166();
			String variant = dbTabMoeda.getVariant();
			MpAppContext ac = MpAppContext.getInstance();
			Locale loc = ac.getLocale(language, country, variant);
			return loc;
		} else {
			return null;
		}
	}

	/**
	 * Each of these two methods passes the currency's locale, which may be null, to the matching
	 * MpAppContext formatter.
	 */
	public NumberFormat getCurrencyFormat2(Integer moedaId)
		throws SQLException {
		MpAppContext ac = MpAppContext.getInstance();
		Locale loc = getCurrencyLocale(moedaId);
		return ac.getCurrencyFormat2(loc);
	}

	public NumberFormat getCurrencyFormat3(Integer moedaId)
		throws SQLException {
		MpAppContext ac = MpAppContext.getInstance();
		Locale loc = getCurrencyLocale(moedaId);
		return ac.getCurrencyFormat3(loc);
	}

	public String getStartDelimeter() {
		return vStartDelimeter;
	}

	public String getStopDelimeter() {
		return vStopDelimeter;
	}

	public XGuiFrame editTab(BasicFrame basicFrame, XGuiListener listener,
							 DbTableInterface dbTab, String layoutFilename) {
		// Short form for editing the current record: empty is false, so no new id is proposed.
		return editTab(basicFrame, listener, dbTab, layoutFilename, false);
	}

	public XGuiFrame editTab(BasicFrame basicFrame, XGuiListener listener,
							 DbTableInterface dbTab, String layoutFilename,
							 boolean empty) {
		System.out.println("<MpBizFactory.editTab>\n" +
						   "  layoutFilename: " + layoutFilename);
		try {
			// With empty true, the form opens as a new record. For the "ent" and "prod" tables, an
			// id is then proposed into the blank form.
			XGuiFrame xgf = mpBizAppContext.getXGuiFactory().editTab(basicFrame, listener, dbTab, layoutFilename, empty);
			// verificar se se trata de uma entidade ou de um produto
			if (empty) {
				if (dbTab.getTableName().equals("ent")) {
					// nova entidade
					mpBizAppContext.getMpBizFactory().autoGenEntId(xgf);
				} else if (dbTab.getTableName().equals("prod")) {
					// novo produto
					mpBizAppContext.getMpBizFactory().autoGenProdId(xgf);
				}
			}
			String frameName = xgf.getComponentName();
			// Only the product form has the best-quote fields, so the quote lookup runs for that
			// frame name alone.
			if (frameName.equals("form-mp-prod-frame")) {
				// verificar a melhor cotacao
				refreshCotacao(xgf);
			}
			return xgf;
		} catch (XGuiException e) {
			System.out.println("<MpBizFactory.editTab>\n" +
							   "  XGUI EXCEPTION:\n" + e.getMessage());
			e.printStackTrace();
			JOptionPane.showMessageDialog(mpBizAppContext.getMpBiz().getMainFrame(),
										  e.getMessage());
		} catch (SQLException e) {
			System.out.println("<MpBizFactory.editTab>\n" +
							   "  SQL EXCEPTION:\n" + e.getMessage());
			e.printStackTrace();
			JOptionPane.showMessageDialog(mpBizAppContext.getMpBiz().getMainFrame(),
										  e.getMessage());
		}
		return null;
	}

	public XGuiFrame listTab(XGuiListener listener, DbTableInterface tab,
							 String xguiLayout) {
		// Lists the whole table: where, order and title are all empty.
		return listTab(listener, tab, xguiLayout, "", "", "");
	}

	public XGuiFrame listTab(XGuiListener listener, DbTableInterface tab,
							 String xguiLayout, String where, String order, String title) {
		System.out.println("<MpBizFactory.listTab>\n" +
						   "  tabName: " + tab.getTableName());
		try {
			Properties props = null;
			// For entity-by-type lists, the type id travels to XGuiFactory in props, and the
			// filter always excludes entity ids of 0 or below. Example: where "x" becomes "( x)
			// and ent.<id> > 0", and an empty where becomes just "ent.<id> > 0".
			if (tab instanceof MpBizEntByType) {
				MpBizEntByType mpbEnt = (MpBizEntByType)tab;
				props = new Properties();
				Integer tipoEntId = mpbEnt.getTipoEntId();
				props.put(DbEntTipo.FIELDS[0], tipoEntId + "");
				StringBuffer sb = new StringBuffer();
				if (where.length() > 0) {
					sb.append("( " + where + ") and ");
				}
				sb.append("ent." + DbEnt.FIELDS[0] + " > 0");
				where = sb.toString();
			}
			return mpBizAppContext.getXGuiFactory().listTab(listener, tab,
															xguiLayout, where,
															order, title,
															props);
		} catch (SQLException e) {
			System.out.println("<MpBizFactory.listTab>\n" +
							   "  SQL EXCEPTION:\n" + e.getMessage());
			e.printStackTrace();
			JOptionPane.showMessageDialog(mpBizAppContext.getMpBiz().getMainFrame(),
										  e.getMessage());
		} catch (XGuiException e) {
			System.out.println("<MpBizFactory.listTab>\n" +
							 "  XGUI EXCEPTION:\n" + e.getMessage());
			e.printStackTrace();
			JOptionPane.showMessageDialog(mpBizAppContext.getMpBiz().getMainFrame(),
										  e.getMessage());
		} catch (IOException e) {
			System.out.println("<MpBizFactory.listTab>\n" +
							   "  IO EXCEPTION:\n" + e.getMessage());
			e.printStackTrace();
			JOptionPane.showMessageDialog(mpBizAppContext.getMpBiz().getMainFrame(),
										  e.getMessage());
		}
		return null;
	}

	/**
	 * Returns the highest existing product id plus one, reading only the first row of a descending
	 * sort. An empty table gives 1. Unlike autoGenProdId, it never fills gaps.
	 */
	public Integer getNewProdId()
		throws SQLException {
		int prodId = 0;
		new DbProd(database);
		String query = "select " + DbProd.FIELDS[0] + " from " + "prod" +
			" order by " + DbProd.FIELDS[0] + " desc";
		Statement stmt = database.getStatement();
		ResultSet rs = stmt.executeQuery(query);
		if (rs.next()) {
			prodId = rs.getInt(1);
		}
		rs.close();
		return new Integer(prodId+1);
	}

	/**
	 * Handles every form action inside one manual transaction. Auto-commit is switched off at
	 * entry and restored at the end. A return taken inside the delete checks restores it too.
	 */
	public void processFormTab(XGuiFrame xGuiFrame, String xmlResult, DbTableInterface dbTab)
		throws SQLException, IOException {
		String action = XmlInterpreter.getAttributeValue(xmlResult, "action");
		String frameName = XmlInterpreter.getAttributeValue(xmlResult, "name");
		DebugFactory.print("MpBizFactory.processFormTab",
						   "action: " + action + "\n" +
						   "  frameName: " + frameName);
		// setData copies the submitted form values into dbTab before any branch runs. Insert,
		// update, delete and find then act on what was on screen.
		Connection con = database.getConnection();
		con.setAutoCommit(false);
		dbTab.setData(xmlResult);
		if (action.equals("close")) {
			xGuiFrame.dispose();
		} else if (action.startsWith("new-")) {
			// Example: action "new-prod" gives table "prod", and the component searched for is
			// "prod_id". For "new-tab_moeda", the "tab_" prefix is removed and the component
			// becomes "moeda_id".
			String tableName = action.substring("new".length() + 1);
			try {
				DbTableInterface dbt = xGuiFrame.getXGuiListener().getTableByName(tableName);
				XGuiFrame xgf = new XGuiFrame(xGuiFrame, this, this, dbt.getFormLayout());
				String compName = tableName+"_id";
				if (compName.startsWith("tab_")) {
					compName = compName.substring(4);
				}
				BasicComponent bc = xGuiFrame.getComponentByName(compName);
				String where = null;
				// A combo with a join field limits numbering to rows that share the join value.
				// Example: joinOn "marca_id" with 4 selected gives where "marca_id = 4", and the
				// new form's marca_id is preset to 4.
				if (bc instanceof XGuiComboBox) {
					// procurar o modo em que o combobox e' invocado
					XGuiComboBox xgc = (XGuiComboBox)bc;
					String joinOn = xgc.getJoinOn();
					if (joinOn != null && joinOn.length() > 0) {
						// este combo tem campo de join
						BasicComponent bcJoin = xGuiFrame.getComponentByName(joinOn);
						if (bcJoin instanceof XGuiComboBox) {
							XGuiComboBox xgcJoin = (XGuiComboBox)bcJoin;
							// The join value comes from a ComboData code or a plain Integer. Any
							// other value, including null, counts as 0.
							Object ojVal = xgcJoin.getComponentValue();
							int iVal = 0;
							if (ojVal instanceof ComboData) {
								iVal = ((ComboData)ojVal).getCode();
							} else if (ojVal instanceof Integer) {
								iVal = ((Integer)ojVal).intValue();
							}
							where = joinOn + " = " + iVal;
							// colocar este novo valor no campo do formulario de
							// edicao
							BasicComponent bcEdit = xgf.getComponentByName(joinOn);
							if (bcEdit == null) {
								bcEdit = xgf.getComponentByName(dbt.getTableName() + "." + joinOn);
							}
							bcEdit.setComponentValue(new Integer(iVal));
							xgf.repaint();
						}
					}
				}
				// A proposed id is written only if the new form's id field holds 0. The two frames
				// are then linked both ways, so the new form reports back to the one that opened
				// it.
				autoGenTabId(xgf, dbt, compName, where);
				xGuiFrame.setCallerAction(1, bc);
				xgf.setXgcCaller(xGuiFrame);
			} catch (SQLException e) {
				DebugFactory.print("MpBizFactory.processFormTab", e.getMessage());
				e.printStackTrace();
				JOptionPane.showMessageDialog(xGuiFrame, e.getMessage());
			} catch (BasicGuiException e) {
				DebugFactory.print("MpBizFactory.processFormTab", e.getMessage());
				e.printStackTrace();
				JOptionPane.showMessageDialog(xGuiFrame, e.getMessage());
			}
		} else if (action.equals(ACT_CALC_CHECK_DIGIT)) {
			// Reads the barcode field. With auto-generation on and the field empty, the product id
			// value is used as the seed for validateEAN13 instead.
			String barcode = XmlInterpreter.getElementValue(xmlResult, DbProd.FIELDS[2]);
			boolean autoGenBarcode = mpBizAppContext.getAutoGenBarcode();
			if (autoGenBarcode && barcode.length() == 0) {
				barcode = XmlInterpreter.getElementValue(xmlResult, DbProd.FIELDS[0]);
			}
			try {
				// Any validation failure arrives as MpToolsException and is shown to the user. On
				// success, the returned barcode is written back into the field.
				barcode = Barcode.validateEAN13(barcode, autoGenBarcode);
				XGuiTextField xgtf = (XGuiTextField)xGuiFrame.getComponentByName(DbProd.FIELDS[2]);
				if (xgtf != null) {
					xgtf.changeValue(barcode);
				}
				xgtf.revalidate();
			} catch (MpToolsException e) {
				System.out.println("<MpBizFactory.processFormTab>\n" +
								   ">>>> " + e.getMessage());
				e.printStackTrace();
				JOptionPane.showMessageDialog(xGuiFrame, e.getLocalizedMessage());
			}
		} else if (action.equals("insert")) {
			try {
				String tableName = dbTab.getTableName();
				// Before the financial summary row is inserted, the entity/type link is created if
				// it does not yet exist.
				if (tableName.equals("ent_fin")) {
					// criar a tupla do resumo financeiro e tambem inserir a entidade
					// no resumo
					DbEntTipo dbEntTipo = dbFactory.getDbEntTipo();
					DbEntFin dbEntFin = dbFactory.getDbEntFin();
					Object[] tuple = dbTab.getTuple();
					dbEntFin.setTuple(tuple);
					Integer entId = dbEntFin.getEntId();
					Integer entTipo = dbEntFin.getTipoEntId();
					dbEntTipo.setEntId(entId);
					dbEntTipo.setTipoEntId(entTipo);
					if (!dbEntTipo.getById()) {
						dbEntTipo.insert();
					}
				} else if (tableName.equals("prod")) {
					DbProd dbProd = dbFactory.getDbProd();
					dbProd.setTuple(dbTab.getTuple());
					int prodId = dbProd.getProdId().intValue();
					// A product id of 0 is replaced by max id plus one. This happens only when
					// auto-generation is on and the configured code column is non-blank; otherwise
					// the 0 is inserted as given.
					if (prodId == 0 && mpBizAppContext.getAutoGenProdId()) {
						// código do produto foi gerado pelo sistema
						int prodIdField = mpBizAppContext.getProdIdField();
						String val = dbProd.getTupleValue(prodIdField).toString()
							.trim();
						if (val.length() > 0) {
							// o código alfanumerico foi preenchido
							dbProd.setProdId(getNewProdId());
						}
					}
				}
				// The main row goes in first, then any dependent rows. All of them share one
				// transaction, which is committed only after the last one.
				dbTab.insert();
				if (tableName.equals("marca")) {
					// Each new brand gets a default model row carrying its id.
					DbModelo dbModelo = dbFactory.getDbModelo();
					dbModelo.setTuple(dbModelo.getNewTuple());
					dbModelo.setMarcaId(DbMarca.getMarcaId(dbTab.getTuple()));
					dbModelo.insert();
				} else if (tableName.equals("prod_invent")) {
					// An inventory record creates a product with the same id and links it to
					// warehouse 1.
					Integer prodId = (Integer)dbTab.toObject(0);
					DbProd dbProd = dbFactory.getDbProd();
					dbProd.setTuple(dbProd.getNewTuple());
					dbProd.setProdId(prodId);
					dbProd.insert();
					DbProdArm dbProdArm = dbFactory.getDbProdArm();
					dbProdArm.setTuple(dbProdArm.getNewTuple());
					dbProdArm.setArmId(new Integer(1));
					dbProdArm.setProdId(prodId);
					dbProdArm.insert();
				} else if (tableName.equals("prod")) {
					// Column 9 holds the initial quantity and column 0 the product id. The casts
					// require a non-null Double and Integer there.
					Double qtIni = (Double)dbTab.toObject(9);
					Integer prodId = (Integer)dbTab.toObject(0);
					// a existencia sera colocada no armazem 1 (armazem principal)
					DbProdArm dbProdArm = dbFactory.getDbProdArm();
					dbProdArm.setTuple(dbProdArm.getNewTuple());
					dbProdArm.setArmId(new Integer(1));
					dbProdArm.setProdId(prodId);
					dbProdArm.setExistencia(qtIni);
					dbProdArm.insert();
					// Year 0 and month 0 are used for the opening stock row. It is written only
					// for a positive quantity; zero or negative writes none.
					if(qtIni.doubleValue() > 0) {
						// se a quantidade inicial for maior que zero 
						// fazer um registo no resumo de stocks com a existencia inicial
						DbTotProd dbTotProd = dbFactory.getDbTotProd();
						dbTotProd.setProdId(prodId);
						dbTotProd.setArmId(new Integer(1));
						dbTotProd.setAno(new Integer(0));
						dbTotProd.setMes(new Integer(0));
						dbTotProd.setTotal(qtIni);
						dbTotProd.insert();
					}
					refreshCotacao(xGuiFrame);
				} else if (tableName.equals("ent")) {
					double debitoForn = 0;
					double debitoCli = 0;
					double creditoForn = 0;
					double creditoCli = 0;
					// The four prompts are chained: cancelling one skips all the later ones, and
					// their values stay 0. The typed values are parsed as decimals, with a comma or a
					// dot, and input that is not a number rolls back the insert.
					String aux = JOptionPane.showInputDialog(xGuiFrame,
															 MpBizBundle.getInstance().getBundleMessage("msg-client-init-credit"),
															 MpBizBundle.getInstance().getBundleMessage("msg-client-data"),
															 JOptionPane.QUESTION_MESSAGE);
					if (aux != null) {
						if (aux.length() > 0) {
							creditoCli = Double.parseDouble(DataFactory.convertToDotSeparator(aux));
						}
						aux = JOptionPane.showInputDialog(xGuiFrame,
														  MpBizBundle.getInstance().getBundleMessage("msg-client-init-debit"),
														  MpBizBundle.getInstance().getBundleMessage("msg-client-data"),
														  JOptionPane.QUESTION_MESSAGE);
						if (aux != null) {
							if (aux.length() > 0) {
								debitoCli = Double.parseDouble(DataFactory.convertToDotSeparator(aux));
							}
							aux = JOptionPane.showInputDialog(xGuiFrame,
															  MpBizBundle.getInstance().getBundleMessage("msg-supp-init-credit"),
															  MpBizBundle.getInstance().getBundleMessage("msg-supp-data"),
															  JOptionPane.QUESTION_MESSAGE);
							if (aux != null) {
								if (aux.length() > 0) {
									creditoForn = Double.parseDouble(DataFactory.convertToDotSeparator(aux));
								}
								aux = JOptionPane.showInputDialog(xGuiFrame,
																  MpBizBundle.getInstance().getBundleMessage("msg-supp-init-debit"),
																  MpBizBundle.getInstance().getBundleMessage("msg-supp-data"),
																  JOptionPane.QUESTION_MESSAGE);
								if (aux != null) {
									if (aux.length() > 0) {
										debitoForn = Double.parseDouble(DataFactory.convertToDotSeparator(aux));
									}
								}
							}
						}
					}
					// Type 1 rows come from the client prompts and type 2 rows from the supplier
					// prompts. volNeg is credit minus debit: for example, credit 100 and debit 30
					// give 70. A row is written only if either value is positive.
					if(debitoCli > 0 || creditoCli > 0) {
						// fazer um registo no resumo de movimentos de entidade com os movimentos iniciais
						DbTotEnt dbTotEnt = dbFactory.getDbTotEnt();
						dbTotEnt.setEntId((Integer)dbTab.toObject(0));
						dbTotEnt.setTipoEntId(new Integer(1));
						dbTotEnt.setAno(new Integer(0));
						dbTotEnt.setMes(new Integer(0));
						dbTotEnt.setCredito(new Double(creditoCli));
						dbTotEnt.setDebito(new Double(debitoCli));
						dbTotEnt.setVolNeg(new Double(creditoCli - debitoCli));
						dbTotEnt.insert();
					}
					if(debitoForn > 0 || creditoForn > 0) {
						// fazer um registo no resumo de movimentos de entidade com os movimentos iniciais
						DbTotEnt dbTotEnt = dbFactory.getDbTotEnt();
						dbTotEnt.setEntId((Integer)dbTab.toObject(0));
						dbTotEnt.setTipoEntId(new Integer(2));
						dbTotEnt.setAno(new Integer(0));
						dbTotEnt.setMes(new Integer(0));
						dbTotEnt.setCredito(new Double(creditoForn));
						dbTotEnt.setDebito(new Double(debitoForn));
						dbTotEnt.setVolNeg(new Double(creditoForn - debitoForn));
						dbTotEnt.insert();
					}
				}
				// The commit covers the main row and every dependent row, so any earlier SQL error
				// leaves none of them stored.
				con.commit();
				JOptionPane.showMessageDialog(xGuiFrame, LocaleBundle.getInstance().getBundleMessage("record-inserted"));
			} catch (SQLException | NumberFormatException sqle) {
				System.out.println("<MpBizFactory.processFormTab>\n" +
								   ">>>> " + sqle.getMessage());
				sqle.printStackTrace();
				JOptionPane.showMessageDialog(xGuiFrame, "Erro a inserir registo:" + sqle.getLocalizedMessage());
				try {
					con.rollback();
				} catch (SQLException sqle2) {
				}
			}
		} else if (action.equals("update")) {
			try {
				// Primary key changes are refused because update would locate the row by its new
				// key. pkey holds the indexes of the key columns.
				int[] pkey = dbTab.getPrimaryKey();
				boolean pkChanged = false;
				for (int f=0; f < pkey.length; f++) {
					if (dbTab.hasChanged(pkey[f])) {
						pkChanged = true;
						break;
					}
				}
				if (pkChanged) {
					JOptionPane.showMessageDialog(xGuiFrame, LocaleBundle.getInstance().getBundleMessage("msg-cant-update-key-changed"));
					con.rollback();
				} else {
					// update() writes the changed columns of the row with the unchanged key. The
					// commit follows immediately.
					dbTab.update();
					con.commit();
					JOptionPane.showMessageDialog(xGuiFrame, "Registo actualizado!");
				}
			} catch (SQLException sqle) {
				System.out.println("<MpBizFactory.processFormTab>\n" +
								   ">>>> " + sqle.getMessage());
				sqle.printStackTrace();
				JOptionPane.showMessageDialog(xGuiFrame, "Erro a actualizar registo!");
				try {
					con.rollback();
				} catch (SQLException sqle2) {
				}
			}
		} else if (action.equals("delete")) {
			// verificar se o produto tem stocks ... neste caso nao fazer o delete
			try {
				String tableName = dbTab.getTableName();
				// Each warehouse row of the product is checked in turn. Rows with zero stock are
				// deleted along the way. If a later warehouse still holds stock, the rollback also
				// undoes those earlier deletes: warehouse 1 at 0 and warehouse 2 at 5 leave both
				// rows in place.
				if (tableName.equals("prod")) {
					Integer prodId = DbProd.getProdId(dbTab.getTuple());
					DbProdArm dbProdArm = dbFactory.getDbProdArm();
					String where = DbProd.FIELDS[0] + " = " + prodId;
					Object[][] pArm = dbProdArm.select(where, "");
					for (int f=0; f < pArm.length; f++) {
						dbProdArm.setTuple(pArm[f]);
						if (dbProdArm.getExistencia().doubleValue() != 0) {
							JOptionPane.showMessageDialog(xGuiFrame, "Produto com exist\ufffdncia no armaz\ufffdm " + dbProdArm.getArmId());
							con.rollback();
							con.setAutoCommit(true);
							return;
						} else {
							dbProdArm.delete();
						}
					}
				} else if (tableName.equals("prod_arm")) {
					// A single warehouse row can only be deleted when its quantity is exactly
					// zero.
					Double exist = DbProdArm.getExistencia(dbTab.getTuple());
					if (exist.doubleValue() != 0) {
						JOptionPane.showMessageDialog(xGuiFrame, MpBizBundle.getInstance().getBundleMessage("msg-qt-not-zero"));
						con.rollback();
						con.setAutoCommit(true);
						return;
					}
				}
				// After a successful delete, the form moves to the next record, or else to the
				// previous one, so it never keeps showing the removed row.
				dbTab.delete();			
				con.commit();
				JOptionPane.showMessageDialog(xGuiFrame, LocaleBundle.getInstance().getBundleMessage("record-deleted"));
				if (dbTab.fetchNext()) {
					xGuiFrame.setComponentFromXml(dbTab.toXmlString(dbTab, null));
					refreshCotacao(xGuiFrame);
				} else if (dbTab.fetchPrev()) {
					xGuiFrame.setComponentFromXml(dbTab.toXmlString(dbTab, null));
					refreshCotacao(xGuiFrame);
				} else {
					// a tabela estah vazia
					JOptionPane.showMessageDialog(xGuiFrame, "Tabela VAZIA!");
				}
			} catch (SQLException e) {
				System.out.println("<MpBizFactory.processFormTab>\n" +
								   ">>>> " + e.getMessage());
				e.printStackTrace();
				JOptionPane.showMessageDialog(xGuiFrame, "Erro a suprimir registo:\n" + e.getLocalizedMessage());
				try {
					con.rollback();
				} catch (SQLException sqle2) {
				}
			}
		} else if (action.equals("find")) {
			// The generic limits frame is handed to XGuiFactory. Any other form looks up the
			// record by the key typed into it.
			if (frameName.equals("form-get-list-limits-frame")) {
				XGuiFactory.getInstance().processFormTab(xGuiFrame, xmlResult, dbTab);
			} else if (dbTab.getById()) {
				xGuiFrame.setComponentFromXml(dbTab.toXmlString(dbTab, null));
				refreshCotacao(xGuiFrame);
			} else {
				JOptionPane.showMessageDialog(xGuiFrame, "Registo inexistente!");
			}
		} else if (action.equals("next")) {
			// Navigation reloads the form from dbTab's cursor and refreshes the quote fields. At
			// either end, a localized message is shown instead.
			if (dbTab.fetchNext()) {
				xGuiFrame.setComponentFromXml(dbTab.toXmlString(dbTab, null));
				refreshCotacao(xGuiFrame);
			} else {
				JOptionPane.showMessageDialog(xGuiFrame, LocaleBundle.getInstance().getBundleMessage("last.record"));
			}
		} else if (action.equals("prev")) {
			if (dbTab.fetchPrev()) {
				xGuiFrame.setComponentFromXml(dbTab.toXmlString(dbTab, null));
				refreshCotacao(xGuiFrame);
			} else {
				JOptionPane.showMessageDialog(xGuiFrame, LocaleBundle.getInstance().getBundleMessage("first.record"));
			}
		} else {
			System.out.println("<MpBizFactory.processFormTab> UNKNOWN ACTION: [" + action + "]");
		}
		// Every path that reaches the end of the method returns the connection to auto-commit,
		// including unknown actions and branches that never committed.
		con.setAutoCommit(true);
	}

	/**
	 * Runs when the document-line limits form sends "find". basicContainer must be an XGuiFrame,
	 * and its caller decides where the result goes.
	 */
	public void processDocLinListLimits(BasicContainer basicContainer,
										String xmlResult)
		throws SQLException, IOException	{
		XGuiFrame xgf = (XGuiFrame)basicContainer;
		XGuiCaller xgc = xgf.getXgcCaller();
		XGuiTable xgt = null;
		TEdit tEdit = null;
		String where = "";
		String aux = "";
		// When the caller is a table, its current where is kept and ANDed with the new limits. If
		// clear.query is "true", the limits replace it.
		if (xgc instanceof XGuiTable) {
			xgt = (XGuiTable)xgc;
			tEdit = xgt.getTEdit();
			where = tEdit.getWhere();
			aux = XmlInterpreter.getElementIfPresent(xmlResult, "clear.query");
			if (aux != null) {
				// procurar o valor do elemento
				String a2 = XmlInterpreter.getElementValue(aux);
				if (a2.equalsIgnoreCase("true")) {
					where = "";
				}
			}
		}
		// The dialog is closed at once. Every value still needed is read from xmlResult, not from
		// its components.
		xgf.dispose();
		// operador para aplicacao entre as limitacoes
		String operator = " and ";
		// A lim.op value of "1" joins the limits with or. Anything else, or a missing element,
		// keeps and.
		aux = XmlInterpreter.getElementIfPresent(xmlResult, "lim.op");
		if (aux != null) {
			String a2 = XmlInterpreter.getElementValue(aux);
			if (a2.equals("1")) {
				operator = " or ";
			}
		}
		// tipo entidade
		aux = XmlInterpreter.getElementIfPresent(xmlResult, "lim." +
												 DbTabTipoEnt.FIELDS[0]);
		// Each limit is active only when its lim.<field> element reads "true". Its value then
		// comes from the ".value" element, or the ".ini"/".end" pair for ranges.
		boolean byTipoEnt = false;
		int opTipoEnt = -1;
		if (aux != null) {
			String a2 = 
				XmlInterpreter.getElementValue(aux);
			if (a2.equalsIgnoreCase("true")) {
				byTipoEnt = true;
				aux = XmlInterpreter.getElementValue(xmlResult, "lim." +
													 DbTabTipoEnt.FIELDS[0] +
													 ".value");
				opTipoEnt = Integer.parseInt(aux);
			}
		}
		// tipo de documento
		aux = XmlInterpreter.getElementIfPresent(xmlResult, "lim." +
												 DbTabTipoDoc.FIELDS[0]);
		boolean byTipoDoc = false;
		int opTipoDoc = -1;
		if (aux != null) {
			String a2 = 
				XmlInterpreter.getElementValue(aux);
			if (a2.equalsIgnoreCase("true")) {
				byTipoDoc = true;
				aux = XmlInterpreter.getElementValue(xmlResult, "lim." +
													 DbTabTipoDoc.FIELDS[0] +
													 ".value");
				opTipoDoc = Integer.parseInt(aux);
			}
		}
		// id do documento
		aux = XmlInterpreter.getElementIfPresent(xmlResult, "lim." +
												 DbDocLin.FIELDS[2]);
		boolean byDocId = false;
		Integer docIdIni = null;
		Integer docIdEnd = null;
		if (aux != null) {
			String a2 = 
				XmlInterpreter.getElementValue(aux);
			if (a2.equalsIgnoreCase("true")) {
				byDocId = true;
				aux = XmlInterpreter.getElementValue(xmlResult, "lim." +
													 DbDocLin.FIELDS[2] +
													 ".ini");
				docIdIni = new Integer(aux);
				aux = XmlInterpreter.getElementValue(xmlResult, "lim." +
													 DbDocLin.FIELDS[2] +
													 ".end");
				try {
					docIdEnd = new Integer(aux);
				} catch (NumberFormatException e) {
					JOptionPane.showMessageDialog(xgf, "Formato errado");
					return;
				}
			}
		}
		// id da entidade
		aux = XmlInterpreter.getElementIfPresent(xmlResult, "lim." +
												 DbEnt.FIELDS[0]);
		boolean byEntId = false;
		Integer entIdIni = null;
		Integer entIdEnd = null;
		if (aux != null) {
			String a2 = 
				XmlInterpreter.getElementValue(aux);
			if (a2.equalsIgnoreCase("true")) {
				byEntId = true;
				aux = XmlInterpreter.getElementValue(xmlResult, "lim." +
													 DbEnt.FIELDS[0] +
													 ".ini");
				entIdIni = new Integer(aux);
				aux = XmlInterpreter.getElementValue(xmlResult, "lim." +
													 DbEnt.FIELDS[0] +
													 ".end");
				try {
					entIdEnd = new Integer(aux);
				} catch (NumberFormatException e) {
					JOptionPane.showMessageDialog(xgf, "Formato errado");
					return;
				}
			}
		}
		// construir a query
		StringBuffer sbWhere = new StringBuffer();
		// Example: existing where "a=1", type 3 and ids 10 to 20 with or give "a=1 and (
		// doc_lin.<type> = 3 or doc_lin.<id> between 10 and 20 )". An operator is added only
		// between active limits.
		if (where != null && where.length() > 0) {
			sbWhere.append(where + " and ( ");
		}
		if (byTipoEnt) {
			sbWhere.append("doc_lin." + DbDocLin.FIELDS[0] + 
						   " = " + opTipoEnt);
		}
		if (byTipoDoc) {
			if (byTipoEnt) {
				sbWhere.append(operator);
			}
			sbWhere.append("doc_lin." + DbDocLin.FIELDS[1] + 
						   " = " + opTipoDoc);
		}
		if (byDocId) {
			if (byTipoDoc || byTipoEnt) {
				sbWhere.append(operator);
			}
			sbWhere.append("doc_lin." + DbDocLin.FIELDS[2] + 
						   " between " + docIdIni + " and " + docIdEnd);
		}				 
		if (byEntId) {
			if (byTipoDoc || byTipoEnt || byDocId) {
				sbWhere.append(operator);
			}
			// This range uses the doc table's column rather than doc_lin's, so the list query must
			// join doc.
			sbWhere.append("doc." + DbDoc.FIELDS[3] + 
						   " between " + entIdIni + " and " + entIdEnd);
		}				 
		if (where != null && where.length() > 0) {
			sbWhere.append(" )");
		}
		where = sbWhere.toString();
		DebugFactory.print("XGuiFactory.processDocListLimits",
						   "  where: [" + where + "]");
		DbDocLin dbDocLin = dbFactory.getDbDocLin();
		// With no caller table, a new help list opens and its refresh control is renamed
		// "act-refresh-query". Otherwise the caller table is given the new where and requeried.
		if (tEdit == null) {
			// procurar outro componente para o xgc		
			XGuiFrame xgfList = listTab(xgf.getXGuiListener(), dbDocLin, "xgui-list-help-doc-lin.xml",
										where, "", "");
			BasicComponent bc = xgfList.getComponentByName("refresh");
			if (bc != null) {
				bc.setComponentName("act-refresh-query");
			}
		} else {
			tEdit.setQuery(tEdit.getTEditDataModel().getColNames(),
						   xgt.getTableName(), where, "", "");
			xgt.requery();
		}
	}

	/**
	 * Product counterpart of processDocLinListLimits: the caller, clear.query, lim.op and disposal
	 * work the same way, with six possible limits.
	 */
	public void processProdListLimits(BasicContainer basicContainer,
									  String xmlResult) 
		throws SQLException, IOException	{
		XGuiFrame xgf = (XGuiFrame)basicContainer;
		XGuiCaller xgc = xgf.getXgcCaller();
		XGuiTable xgt = null;
		TEdit tEdit = null;
		String where = "";
		String aux = "";
		if (xgc instanceof XGuiTable) {
			xgt = (XGuiTable)xgc;
			tEdit = xgt.getTEdit();
			where = tEdit.getWhere();
			aux = XmlInterpreter.getElementIfPresent(xmlResult, "clear.query");
			if (aux != null) {
				// procurar o valor do elemento
				String a2 = XmlInterpreter.getElementValue(aux);
				if (a2.equalsIgnoreCase("true")) {
					where = "";
				}
			}
		}
		xgf.dispose();
		// operador para aplicacao entre as limitacoes
		String operator = " and ";
		aux = XmlInterpreter.getElementIfPresent(xmlResult, "lim.op");
		if (aux != null) {
			String a2 = XmlInterpreter.getElementValue(aux);
			if (a2.equals("1")) {
				operator = " or ";
			}
		}
		// produto código
		aux = XmlInterpreter.getElementIfPresent(xmlResult, "lim." +
												 DbProd.FIELDS[0]);
		boolean byProdId = false;
		Integer prodIdIni = null;
		Integer prodIdEnd = null;
		if (aux != null) {
			String a2 = XmlInterpreter.getElementValue(aux);
			if (a2.equalsIgnoreCase("true")) {
				byProdId = true;
				aux = XmlInterpreter.getElementValue(xmlResult, "lim." +
													 DbProd.FIELDS[0] +
													 ".ini");
				prodIdIni = new Integer(aux);
				aux = XmlInterpreter.getElementValue(xmlResult, "lim." +
													 DbProd.FIELDS[0] +
													 ".end");
				try {
					prodIdEnd = new Integer(aux);
				} catch (NumberFormatException e) {
					JOptionPane.showMessageDialog(xgf, "Formato errado");
					return;
				}
			}
		}
		// produto nome
		aux = XmlInterpreter.getElementIfPresent(xmlResult, "lim." + 
												 DbProd.FIELDS[1]);
		boolean byNome = false;
		String nomeLike = null;
		int opNome = 0;
		if (aux != null) {
			String a2 = XmlInterpreter.getElementValue(aux);
			if (a2.equalsIgnoreCase("true")) {
				byNome = true;
				aux = XmlInterpreter.getElementValue(xmlResult, "lim." + 
													 DbProd.FIELDS[1] +
													 ".op");
				opNome = Integer.parseInt(aux);
				// The name is escaped before it is placed between quotes in the ilike pattern.
				nomeLike = escapeSqlLiteral(XmlInterpreter.getElementValue(xmlResult, "lim." + 
														  DbProd.FIELDS[1] +
														  ".value"));
			}
		}
		// familia
		aux = XmlInterpreter.getElementIfPresent(xmlResult, "lim." +
												 DbProd.FIELDS[14]);
		boolean byFamilia = false;
		int opFamilia = -1;
		if (aux != null) {
			String a2 = 
				XmlInterpreter.getElementValue(aux);
			if (a2.equalsIgnoreCase("true")) {
				byFamilia = true;
				aux = XmlInterpreter.getElementValue(xmlResult, "lim." +
													 DbProd.FIELDS[14] +
													 ".value");
				opFamilia = Integer.parseInt(aux);
			}
		}
		// marca
		aux = XmlInterpreter.getElementIfPresent(xmlResult, "lim." +
												 DbProd.FIELDS[21]);
		boolean byMarca = false;
		int opMarca = -1;
		if (aux != null) {
			String a2 = 
				XmlInterpreter.getElementValue(aux);
			if (a2.equalsIgnoreCase("true")) {
				byMarca = true;
				aux = XmlInterpreter.getElementValue(xmlResult, "lim." +
													 DbProd.FIELDS[21] +
													 ".value");
				opMarca = Integer.parseInt(aux);
			}
		}
		// tipo de produto
		aux = XmlInterpreter.getElementIfPresent(xmlResult, "lim." +
												 DbProd.FIELDS[11]);
		boolean byTipoProd = false;
		int opTipoProd = -1;
		if (aux != null) {
			String a2 = 
				XmlInterpreter.getElementValue(aux);
			if (a2.equalsIgnoreCase("true")) {
				byTipoProd = true;
				aux = XmlInterpreter.getElementValue(xmlResult, "lim." +
													 DbProd.FIELDS[11] +
													 ".value");
				opTipoProd = Integer.parseInt(aux);
			}
		}
		// código alfanumérico
		aux = XmlInterpreter.getElementIfPresent(xmlResult, "lim." + 
												 DbProd.FIELDS[3]);
		boolean byAlfaCode = false;
		String alfaCodeLike = null;
		int opAlfaCode = 0;
		if (aux != null) {
			String a2 = XmlInterpreter.getElementValue(aux);
			if (a2.equalsIgnoreCase("true")) {
				byAlfaCode = true;
				aux = XmlInterpreter.getElementValue(xmlResult, "lim." + 
													 DbProd.FIELDS[3] +
													 ".op");
				opAlfaCode = Integer.parseInt(aux);
				alfaCodeLike = escapeSqlLiteral(XmlInterpreter.getElementValue(xmlResult, "lim." + 
														  DbProd.FIELDS[3] +
														  ".value"));
			}
		}
		// construir um where... e realiza a query
		StringBuffer sbWhere = new StringBuffer();
		if (where != null && where.length() > 0) {
			sbWhere.append(where + " and ( ");
		}
		if (byProdId) {
			sbWhere.append(DbProd.FIELDS[0] + " between " + prodIdIni +
						   " and " + prodIdEnd);
		}
		if (byNome) {
			if (byProdId) {
				sbWhere.append(operator);
			}
			sbWhere.append(DbProd.FIELDS[1] + 
						   " ilike (");
			// Example: name "ab" with op 1 appends "<name> ilike ('%ab%') ". Op 0 gives 'ab%' and
			// op 2 gives '%ab'. ilike is PostgreSQL's case-insensitive LIKE.
			switch (opNome) {
			case STARTS_WITH:
				sbWhere.append("'" + nomeLike + "%'");
				break;
			case CONTAINS:
				sbWhere.append("'%" + nomeLike + "%'");
				break;
			case ENDS_WITH:
				sbWhere.append("'%" + nomeLike + "'");
				break;
			}
			sbWhere.append(") ");
		}
		if (byFamilia) {
			if (byProdId || byNome) {
				sbWhere.append(operator);
			}
			sbWhere.append(DbProd.FIELDS[14] + 
						   " = " + opFamilia);
		}
		if (byMarca) {
			if (byProdId || byNome || byFamilia) {
				sbWhere.append(operator);
			}
			sbWhere.append(DbProd.FIELDS[21] + 
						   " = " + opMarca);
		}
		if (byTipoProd) {
			if (byProdId || byNome || byFamilia || byMarca) {
				sbWhere.append(operator);
			}
			sbWhere.append(DbProd.FIELDS[11] + 
						   " = " + opTipoProd);
		}
		if (byAlfaCode) {
			if (byProdId || byNome || byFamilia || byMarca || byTipoProd) {
				sbWhere.append(operator);
			}
			sbWhere.append(DbProd.FIELDS[3] + 
						   " ilike (");
			switch (opAlfaCode) {
			case STARTS_WITH:
				sbWhere.append("'" + alfaCodeLike + "%'");
				break;
			case CONTAINS:
				sbWhere.append("'%" + alfaCodeLike + "%'");
				break;
			case ENDS_WITH:
				sbWhere.append("'%" + alfaCodeLike + "'");
				break;
			}
			sbWhere.append(") ");
		}
		if (where != null && where.length() > 0) {
			sbWhere.append(" )");
		}
		where = sbWhere.toString();
		DebugFactory.print("XGuiFactory.processProdListLimits",
						   "  where: [" + where + "]");
		DbProd dbProd = dbFactory.getDbProd();
		// Results are sorted by the column configured as the product code, both in a new list and
		// in a requeried caller table.
		String orderBy = DbProd.FIELDS[mpBizAppContext.getProdIdField()];
		if (tEdit == null) {
			// procurar outro componente para o xgc		
			XGuiFrame xgfList = listTab(xgf.getXGuiListener(), dbProd, "xgui-list-mp-prod.xml",
										where, orderBy, "");
			BasicComponent bc = xgfList.getComponentByName("refresh");
			if (bc != null) {
				bc.setComponentName("act-refresh-query");
			}
		} else {
			tEdit.setQuery(tEdit.getTEditDataModel().getColNames(),
						   xgt.getTableName(), where, orderBy, "");
			xgt.requery();
		}
	}

	/**
	 * Entity counterpart of the other limits handlers. Id, name and place limits become where
	 * terms; entity type instead chooses which table is listed.
	 */
	public void processEntListLimits(BasicContainer basicContainer,
									 String xmlResult) 
		throws SQLException, IOException	{
		XGuiFrame xgf = (XGuiFrame)basicContainer;
		XGuiCaller xgc = xgf.getXgcCaller();
		XGuiTable xgt = null;
		TEdit tEdit = null;
		String where = "";
		String aux = "";
		if (xgc instanceof XGuiTable) {
			xgt = (XGuiTable)xgc;
			tEdit = xgt.getTEdit();
			where = tEdit.getWhere();
			aux = XmlInterpreter.getElementIfPresent(xmlResult, "clear.query");
			if (aux != null) {
				// procurar o valor do elemento
				String a2 = XmlInterpreter.getElementValue(aux);
				if (a2.equalsIgnoreCase("true")) {
					where = "";
				}
			}
		}
		xgf.dispose();
		// operador para aplicacao entre as limitacoes
		String operator = " and ";
		aux = XmlInterpreter.getElementIfPresent(xmlResult, "lim.op");
		if (aux != null) {
			String a2 = XmlInterpreter.getElementValue(aux);
			if (a2.equals("1")) {
				operator = " or ";
			}
		}
		// id
		aux = XmlInterpreter.getElementIfPresent(xmlResult, "lim." +
												 DbEnt.FIELDS[0]);
		boolean byEntId = false;
		Integer entIdIni = null;
		Integer entIdEnd = null;
		if (aux != null) {
			String a2 = XmlInterpreter.getElementValue(aux);
			if (a2.equalsIgnoreCase("true")) {
				byEntId = true;
				aux = XmlInterpreter.getElementValue(xmlResult, "lim." +
													 DbEnt.FIELDS[0] +
													 ".ini");
				entIdIni = new Integer(aux);
				aux = XmlInterpreter.getElementValue(xmlResult, "lim." +
													 DbEnt.FIELDS[0] +
													 ".end");
				try {
					entIdEnd = new Integer(aux);
				} catch (NumberFormatException e) {
					JOptionPane.showMessageDialog(xgf, "Formato errado");
					return;
				}
			}
		}
		// nome
		aux = XmlInterpreter.getElementIfPresent(xmlResult, "lim." + 
												 DbEnt.FIELDS[1]);
		boolean byNome = false;
		String nomeLike = null;
		int opNome = 0;
		if (aux != null) {
			String a2 = XmlInterpreter.getElementValue(aux);
			if (a2.equalsIgnoreCase("true")) {
				byNome = true;
				aux = XmlInterpreter.getElementValue(xmlResult, "lim." + 
													 DbEnt.FIELDS[1] +
													 ".op");
				opNome = Integer.parseInt(aux);
				nomeLike = escapeSqlLiteral(XmlInterpreter.getElementValue(xmlResult, "lim." + 
														  DbEnt.FIELDS[1] +
														  ".value"));
			}
		}
		// tipo entidade
		aux = XmlInterpreter.getElementIfPresent(xmlResult, "lim." + 
												 DbTabTipoEnt.FIELDS[0]);
		boolean byTipoEnt = false;
		int opTipoEnt = -1;
		if (aux != null) {
			String a2 = XmlInterpreter.getElementValue(aux);
			if (a2.equalsIgnoreCase("true")) {
				byTipoEnt = true;
				aux = XmlInterpreter.getElementValue(xmlResult, "lim." + 
													 DbTabTipoEnt.FIELDS[0] +
													 ".value");
				opTipoEnt = Integer.parseInt(aux);
			}
		}
		// localidade
		aux = XmlInterpreter.getElementIfPresent(xmlResult, "lim." + 
												 DbMorada.FIELDS[6]);
		boolean byLocalidade = false;
		String localidadeLike = null;
		int opLocalidade = 0;
		if (aux != null) {
			String a2 = XmlInterpreter.getElementValue(aux);
			if (a2.equalsIgnoreCase("true")) {
				byLocalidade = true;
				aux = XmlInterpreter.getElementValue(xmlResult, "lim." + 
													 DbMorada.FIELDS[6] +
													 ".op");
				opLocalidade = Integer.parseInt(aux);
				localidadeLike = escapeSqlLiteral(XmlInterpreter.getElementValue(xmlResult, "lim." + 
																DbMorada.FIELDS[6] +
																".value"));
			}
		}
		// construir um where... e realiza a query
		StringBuffer sbWhere = new StringBuffer();
		if (where != null && where.length() > 0) {
			sbWhere.append(where + " and ( ");
		}
		if (byEntId) {
			sbWhere.append("ent." + DbEnt.FIELDS[0] + 
						   " between " + entIdIni + " and " + entIdEnd);
		}
		if (byNome) {
			if (byEntId) {
				sbWhere.append(operator);
			}
			sbWhere.append("ent." + DbEnt.FIELDS[1] + 
						   " ilike (");
			switch (opNome) {
			case STARTS_WITH:
				sbWhere.append("'" + nomeLike + "%'");
				break;
			case CONTAINS:
				sbWhere.append("'%" + nomeLike + "%'");
				break;
			case ENDS_WITH:
				sbWhere.append("'%" + nomeLike + "'");
				break;
			}
			sbWhere.append(") ");
		}
		if (byLocalidade) {
			if (byEntId || byNome) {
				sbWhere.append(operator);
			}
			// The place column is qualified with "morada.", so the entity list must join the
			// address table for this term to resolve.
			sbWhere.append("morada." + DbMorada.FIELDS[6] + 
						   " ilike (");
			switch (opLocalidade) {
			case STARTS_WITH:
				sbWhere.append("'" + localidadeLike + "%'");
				break;
			case CONTAINS:
				sbWhere.append("'%" + localidadeLike + "%'");
				break;
			case ENDS_WITH:
				sbWhere.append("'%" + localidadeLike + "'");
				break;
			}
			sbWhere.append(") ");
		}
		// A type limit adds no where term. It switches to the by-type entity table and sets that
		// type on it.
		MpBizEnt mpbe = dbFactory.getMpBizEnt();
		if (byTipoEnt) {
			mpbe = dbFactory.getMpBizEntByType();
			((MpBizEntByType)mpbe).setTipoEntId(new Integer(opTipoEnt));
		}
		if (where != null && where.length() > 0) {
			sbWhere.append(" )");
		}
		where = sbWhere.toString();
		DebugFactory.print("XGuiFactory.processEntListLimits",
						   "  where: [" + where + "]");
		// With no caller table, a null caller opens the main entity list and an XDocFrame caller
		// opens the help list. Any other caller gets no list.
		if (tEdit == null) {
			// procurar outro componente para o xgc		
			if (xgc == null) {
				listTab(xgf.getXGuiListener(), mpbe, "xgui-list-mp-ent.xml",
						where, "", "");
			} else if (xgc instanceof XDocFrame) {
				listTab(xgf.getXGuiListener(), mpbe, "xgui-list-help-ent.xml",
						where, "", "");
			}
		} else {
			tEdit.setQuery(tEdit.getTEditDataModel().getColNames(),
						   xgt.getTableName(), where, "", "");
			xgt.requery();
		}
	}

	// duplica as plicas para o valor poder ser usado dentro de um literal SQL
	private static String escapeSqlLiteral(String value) {
		// null stays null. Example: a'b becomes a''b, which SQL reads back as a'b. % and _ are
		// left as they are, so they still act as wildcards inside the ilike patterns.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Finds the field by its plain name first, then as "<table>.<field>".
	 */
	public void autoGenTabId(XGuiFrame xgf, DbTableInterface dbTab,
							 String fieldName, String where)
		throws SQLException {
		DebugFactory.printDebug("MpBizFactory.autoGenTabId", "");
		XGuiTextField xgtf = (XGuiTextField)xgf.getComponentByName(fieldName);
		if (xgtf == null) {
			xgtf = (XGuiTextField)xgf.getComponentByName(dbTab.getTableName()
														 + "." + fieldName);
		}
		if (xgtf != null) {
			Object o = xgtf.getComponentValue();
			DebugFactory.printDebug("MpBizFactory.autoGenTabId",
									"o: " + o);
			// An id is proposed only when the field holds Integer 0. A field that is already
			// filled, or holds a non-Integer, is left unchanged.
			if (o != null && o instanceof Integer) {
				Integer i = (Integer)o;
				if (i.intValue() == 0) {
					// obter o proximo numero
					if (where == null) {
						where = "";
					}
					// A non-empty where is prefixed with " where " so it can be appended straight
					// after the table name.
					if (where.length() > 0) {
						where = " where " + where;
					}
					String query = "select " + fieldName + " from "
						+ dbTab.getTableName() 
						+ where
						+ " order by " + fieldName;
					Statement stmt = database.getStatement();
					ResultSet rs = stmt.executeQuery(query);
					int newId = 0;
					int baseId = 0;
					// Returns the smallest unused value, counting from 0. Ids 0, 1, 2, 5 give 3;
					// ids 1, 2 give 0; an empty table gives 0. Repeated ids are harmless because
					// baseId only moves past values it reaches.
					while (rs.next()) {
						newId = rs.getInt(1);
						DebugFactory.printDebug("MpBizFactory.autoGenTabId",
												"newId: " + newId +
												"\n  baseId: " + baseId);
						if (baseId < newId) {
							break;
						} else {
							baseId = newId+1;
						}
					}
					rs.close();
					xgtf.setComponentValue(new Integer(baseId));
					xgtf.invalidate();
				}
			}
		}
	}

	/**
	 * Same gap search as autoGenTabId on the product id column, with no where. It runs only when
	 * product-id auto-generation is configured.
	 */
	public void autoGenProdId(XGuiFrame xgf) 
		throws SQLException {
		DebugFactory.printDebug("MpBizFactory.autoGenProdId", "");
		if (mpBizAppContext.getAutoGenProdId()) {
			DebugFactory.printDebug("MpBizFactory.autoGenProdId", "autoGenProdId= true");
			XGuiTextField xgtf = (XGuiTextField)xgf.getComponentByName(DbProd.FIELDS[0]);
			if (xgtf != null) {
				Object o = xgtf.getComponentValue();
				DebugFactory.printDebug("MpBizFactory.autoGenProdId",
										"o: " + o);
				if (o != null && o instanceof Integer) {
					Integer i = (Integer)o;
					if (i.intValue() == 0) {
						// obter o proximo codigo
						String query = "select " + DbProd.FIELDS[0] + " from "
							+ "prod"
							+ " order by " + DbProd.FIELDS[0];
						Statement stmt = database.getStatement();
						ResultSet rs = stmt.executeQuery(query);
						int newProdId = 0;
						int baseProdId = 0;
						while (rs.next()) {
							newProdId = rs.getInt(1);
							DebugFactory.printDebug("MpBizFactory.autoGenProdId",
													"newProdId: " + newProdId +
													"\n  baseProdId: " + baseProdId);
							if (baseProdId < newProdId) {
								break;
							} else {
								baseProdId = newProdId+1;
							}
						}
						rs.close();
						xgtf.setComponentValue(new Integer(baseProdId));
						xgtf.invalidate();
					}
				}
			}
		}
	}

	/**
	 * Same gap search on the entity id column, gated by the entity auto-id setting. Example: ids 0
	 * and 2 give 1.
	 */
	public void autoGenEntId(XGuiFrame xgf) 
		throws SQLException {
		if (mpBizAppContext.getAutoGenEntId()) {
			XGuiTextField xgtf = (XGuiTextField)xgf.getComponentByName(DbEnt.FIELDS[0]);
			if (xgtf != null) {
				Object newObj = null;
				Object o = xgtf.getComponentValue();
				if (o != null && o instanceof Integer) {
					Integer i = (Integer)o;
					if (i.intValue() == 0) {
						// obter o proximo codigo
						String query = "select " + DbEnt.FIELDS[0] + " from "
							+ "ent"
							+ " order by " + DbEnt.FIELDS[0];
						Statement stmt = database.getStatement();
						ResultSet rs = stmt.executeQuery(query);
						int newEntId = 0;
						int baseEntId = 0;
						while (rs.next()) {
							newEntId = rs.getInt(1);
							if (baseEntId < newEntId) {
								break;
							} else {
								baseEntId = newEntId+1;
							}
						}
						rs.close();
						xgtf.setComponentValue(new Integer(baseEntId));
						xgtf.invalidate();
					}
				}
			}
		}
	}

	public void processListTab(XGuiFrame xGuiFrame,
							   String xmlResult,
							   DbTableInterface tab) {
		String action = XmlInterpreter.getAttributeValue(xmlResult, "action");
		String frameName = XmlInterpreter.getAttributeValue(xmlResult, "name");
		DebugFactory.print("MpBizFactory.processListTab",
						   "action: " + action + "\n" +
						   "  frameName: " + frameName);
		// The list's table element supplies the component name and the optional form layout.
		// layoutFilename stays null when the form attribute is empty, and that null is passed to
		// editTab.
		String elTable = XmlInterpreter.getElement(xmlResult, "table");
		String tableCompName = XmlInterpreter.getAttributeValue(elTable, "name");
		String layoutFilename = null;
		if (elTable.length() > 0) {
			String aux = XmlInterpreter.getAttributeValue(elTable, "form");
			if (aux.length() > 0) {
				layoutFilename = aux;
			}
		}
		// An empty action does nothing.
		if (action.length() > 0) {
			// procurar o nome da tabela
			xGuiFrame.getComponentName();
			String tableName = XmlInterpreter.getAttributeValue(elTable, "use-table");
			if (action.equals("close")) {
				// fechar a janela
				xGuiFrame.dispose();
			} else if (action.equals("facturar")) {
				// Invoicing needs a selected row. The row's XML fills a DbDoc, whose entity type,
				// document type and document id open the document-from-products window.
				String[] rows = XmlInterpreter.getElementArray(xmlResult, "row");
				String selected = null;
				if (rows != null) {
					selected = XGui.getSelectedRow(rows);
				}
				if (selected == null) {
					JOptionPane.showMessageDialog(xGuiFrame, "Tem que selecionar uma linha!");
				} else {
					try {
						xGuiFrame.dispose();
						DbDoc dbDoc = new DbDoc(database);
						dbDoc.setData(selected);
						new XDocFromProdFrame(null,
											  mpBizAppContext,
											  dbDoc.getTipoEntId(),
											  dbDoc.getTipoDocId(),
											  dbDoc.getDocId(),
											  null, null);
					} catch (MpToolsException e) {
						DebugFactory.print("MpBizFactory.processListTab", e.getMessage());
						e.printStackTrace();
						JOptionPane.showMessageDialog(xGuiFrame, e.getMessage());
					} catch (SQLException e) {
						DebugFactory.print("MpBizFactory.processListTab", e.getMessage());
						e.printStackTrace();
						JOptionPane.showMessageDialog(xGuiFrame, e.getMessage());
					} catch (MpDocException e) {
						DebugFactory.print("MpBizFactory.processListTab", e.getMessage());
						e.printStackTrace();
						JOptionPane.showMessageDialog(xGuiFrame, e.getMessage());
					} catch (BasicGuiException e) {
						DebugFactory.print("MpBizFactory.processListTab", e.getMessage());
						e.printStackTrace();
						JOptionPane.showMessageDialog(xGuiFrame, e.getMessage());
					} catch (ParseException e) {
						DebugFactory.print("MpBizFactory.processListTab", e.getMessage());
						e.printStackTrace();
						JOptionPane.showMessageDialog(xGuiFrame, e.getMessage());
					}
				}
			} else if (action.equals("print")) {
				// preview
				XGuiTable xgt = (XGuiTable)xGuiFrame.getComponentByName(tableCompName);
				xgt.setPageFormat(MpAppContext.getInstance().getPageFormat());
				printPreviewer = new PrintPreviewer(xgt, 
													0, 
													initCommandPanel());
				jDialog = new JDialog(xGuiFrame, "Print Preview");
				jDialog.getContentPane().add(printPreviewer);
				jDialog.setSize(680, 768);
				jDialog.setVisible(true);
			} else if (action.equals(FIND_PROD_BY_LIMIT) || action.equals(FIND_DOC_BY_LIMIT)) {
				XGuiTable xgt = (XGuiTable)xGuiFrame.getComponentByName(tableCompName);
				try {
					String formName = XGUI_FORM_GET_LIST_PROD_BY_LIMITS;
					if (action.equals(FIND_DOC_BY_LIMIT)) {
						formName = XGUI_FORM_GET_LIST_DOC_LIN_BY_LIMITS;
					}
					XGuiFrame xgf = new XGuiFrame(xGuiFrame.getXGuiListener(),
												  this, formName);
					xgf.setXgcCaller(xgt);
				} catch (XGuiException e) {
					DebugFactory.print("MpBizFactory.processListTab", e.getMessage());
					e.printStackTrace();
					JOptionPane.showMessageDialog(xGuiFrame, e.getMessage());
				}
			} else if (action.equals(FIND_ENT_BY_LIMIT)) {
				XGuiTable xgt = (XGuiTable)xGuiFrame.getComponentByName(tableCompName);
				try {
					XGuiFrame xgf = new XGuiFrame(xGuiFrame.getXGuiListener(),
												  this, XGUI_FORM_GET_LIMITS_ENT);
					xgf.setXgcCaller(xgt);
				} catch (XGuiException e) {
					DebugFactory.print("MpBizFactory.processListTab", e.getMessage());
					e.printStackTrace();
					JOptionPane.showMessageDialog(xGuiFrame, e.getMessage());
				}
			} else if (action.equals("insert")) {
				try {
					if (tab.getTableName().equals("ent")) {
						MpBizEnt mbe = mpBizAppContext.getDbFactory().getMpBizEnt();
						editTab(xGuiFrame, xGuiFrame.getXGuiListener(), mbe, layoutFilename, true);
					} else if (tab.getTableName().equals("prod")) {
						editTab(xGuiFrame, xGuiFrame.getXGuiListener(), tab, layoutFilename, true);
					} else {
						editTab(xGuiFrame, xGuiFrame.getXGuiListener(), tab, layoutFilename, true);
					}
				} catch (SQLException sqle) {
					sqle.printStackTrace();
					JOptionPane.showMessageDialog(xGuiFrame, sqle.getMessage());
				}
			} else if (action.equals("edit")) {
				String[] rows = XmlInterpreter.getElementArray(xmlResult, "row");
				String selected = null;
				if (rows != null) {
					selected = XGui.getSelectedRow(rows);
				}
				if (selected == null) {
					JOptionPane.showMessageDialog(xGuiFrame, "Tem que selecionar uma linha!");
				} else {
					System.out.println("<MpBizFactory.processListTab>\n" +
									   "  row: " + selected);
					try {
						// The selected row's XML is loaded into tab before the form opens, so the
						// form shows that record.
						tab.setData(selected);
						editTab(xGuiFrame, xGuiFrame.getXGuiListener(), tab,
								layoutFilename, false);
					} catch (SQLException sqle) {
						sqle.printStackTrace();
						JOptionPane.showMessageDialog(xGuiFrame, sqle.getMessage());
					}
				}
			} else if (action.equals("find")
					   && (tableName.equals("mp-ent")
						   || tableName.equals("mp-ent-by-type"))) {
				String tabelCompName = XmlInterpreter.getAttributeValue(elTable, "name");
				try {
					DebugFactory.print("MpBizFactory.processListTab",
									   "action: " + action +
									   "; tabelCompName: " + tabelCompName);
					XGuiTable xgt = (XGuiTable)xGuiFrame.getComponentByName(tabelCompName);
					ComboData[] cdFields = null;
					int f = 0;
					DbEnt dbEnt = mpBizAppContext.getDbFactory().getDbEnt();
					// The combo model lists the entity fields, with a blank entry of code -1
					// first. Example: three fields give (-1,""), (0,f0), (1,f1), (2,f2).
					cdFields = new ComboData[dbEnt.getFieldCount()+1];
					cdFields[0] = new ComboData(-1, "");
					for (f=1; f < cdFields.length; f++) {
						cdFields[f] = new ComboData(f-1,
													dbEnt.getField(f-1).getFieldName());
					}
					XGuiFrame xgf = new XGuiFrame(this, this, "xgui-form-get-list-limits.xml");
					// The limits form is expected to have six combos, lim.field.1 to lim.field.6,
					// and all of them get the same field list.
					for (f=0; f < 6; f++) {
						XGuiComboBox xgcb = (XGuiComboBox)xgf.getComponentByName("lim.field."
																				 + (f+1));
						xgcb.setComboDataModel(cdFields);
					}
					xgf.setXgcCaller(xgt);
				} catch (SQLException e) {
					DebugFactory.print("MpBizFactory.processListTab",
									   "SQL EXCEPTION:\n" + e.getMessage());
					e.printStackTrace();
					JOptionPane.showMessageDialog(xGuiFrame, e.getMessage());
				} catch (XGuiException e) {
					DebugFactory.print("MpBizFactory.processListTab",
									   "XGUI EXCEPTION:\n" + e.getMessage());
					e.printStackTrace();
					JOptionPane.showMessageDialog(xGuiFrame, e.getMessage());
				}
			} else {
				try {
					// Other actions go to XGuiFactory. If the frame it returns is the product or
					// entity form, an id is proposed there.
					XGuiFrame xgf = XGuiFactory.getInstance().processListTab(xGuiFrame, xmlResult,
																			 tab);
					if (xgf.getComponentName().equals("form-mp-prod-frame")) {
						// novo produto
						autoGenProdId(xgf);
					} else if (xgf.getComponentName().equals("form-mp-ent-frame")) {
						// nova entidade
						autoGenEntId(xgf);
					}
				} catch (FileNotFoundException e) {
					System.out.println("<MpBizFactory.processListTab>\n" +
								   "  FILE NOT FOUND EXCEPTION:\n" + e.getMessage());
					e.printStackTrace();
					JOptionPane.showMessageDialog(xGuiFrame, e.getMessage());
				} catch (IOException e) {
					System.out.println("<MpBizFactory.processListTab>\n" +
									   "  IO EXCEPTION:\n" + e.getMessage());
					e.printStackTrace();
					JOptionPane.showMessageDialog(xGuiFrame, e.getMessage());
				} catch (XGuiException e) {
					System.out.println("<MpBizFactory.processListTab>\n" +
								   "  XGUI EXCEPTION:\n" + e.getMessage());
					e.printStackTrace();
					JOptionPane.showMessageDialog(xGuiFrame, e.getMessage());
				} catch (SQLException e) {
					System.out.println("<MpBizFactory.processListTab>\n" +
									   "  SQL EXCEPTION:\n" + e.getMessage());
					e.printStackTrace();
					JOptionPane.showMessageDialog(xGuiFrame, e.getMessage());
				}
			}
		}
	}

	/**
	 * Both the quote field and the product id field must be present; otherwise nothing happens. A
	 * blank product id clears the fields. A non-numeric id makes new Integer throw
	 * NumberFormatException.
	 */
	public void refreshCotacao(XGuiFrame xGuiFrame) 
		throws SQLException {
		XGuiTextField xgtf = (XGuiTextField)xGuiFrame.getComponentByName(MELHOR_COTACAO);
		if (xgtf == null) {
			// nao estah disponivel entao sair
			return;
		}
		xgtf = (XGuiTextField)xGuiFrame.getComponentByName(DbProd.FIELDS[0]);
		if (xgtf == null) {
			// nao estah disponivel entao sair
			return;
		}
		String aux = xgtf.getText().trim();
		Integer prodId = null;
		DbProdCot dbProdCot = null;
		if (aux.length() > 0) {
			prodId = new Integer(aux);
			dbProdCot = getMelhorCotacao(prodId);
		}
		MpDocFactory mdf = mpBizAppContext.getMpDocFactory();
		if (dbProdCot != null) {
			// actualizar com a melhor cotacao
			xgtf = (XGuiTextField)xGuiFrame.getComponentByName(MELHOR_COTACAO);
			// Shows the best quote, its currency name, and the supplier as a ComboData of entity
			// id and name.
			xgtf.setComponentValue(dbProdCot.getCotacao());
			// actualizar com a moeda
			xgtf = (XGuiTextField)xGuiFrame.getComponentByName(MOEDA_COTACAO);
			xgtf.setComponentValue(mdf.getNomeMoeda(dbProdCot.getMoedaId()));
			// actualizar com o fornecedor
			xgtf = (XGuiTextField)xGuiFrame.getComponentByName(MELHOR_FORNECEDOR);
			Integer entId = dbProdCot.getEntId();
			DbEnt dbEnt = dbFactory.getDbEnt();
			dbEnt.setEntId(entId);
			dbEnt.getById();
			ComboData cd = new ComboData(entId.intValue(), dbEnt.getNome());
			xgtf.setComponentValue(cd);
		} else {
			// actualizar com a melhor cotacao
			xgtf = (XGuiTextField)xGuiFrame.getComponentByName(MELHOR_COTACAO);
			xgtf.setComponentValue(new Double(0));
			// actualizar com a moeda
			xgtf = (XGuiTextField)xGuiFrame.getComponentByName(MOEDA_COTACAO);
			xgtf.setComponentValue("");
			// actualizar com o fornecedor
			xgtf = (XGuiTextField)xGuiFrame.getComponentByName(MELHOR_FORNECEDOR);
			ComboData cd = new ComboData(0, "");
			xgtf.setComponentValue(cd);
		}
	}

	// Implementacao da interface XGuiListener
	public Database getDatabase() {
		return database;
	}

	/**
	 * Esta a null.
	 */
	public BasicLabel getDescriptionLabel() {
		return null;
	}

	/**
	 * Returns null after logging when the lookup fails with SQLException.
	 */
	public DbTableInterface getTableByName(String tableName) {
		DbTableInterface dbTab = null;
		try {
			dbTab = dbFactory.getTableByName(tableName);
		} catch (SQLException e) {
			System.out.println("<MpBizFactory.getTableByName>\n" +
							   "  SQL EXCEPTION: " + e.getMessage());
			e.printStackTrace();
		}
		return dbTab;
	}

	/**
	 * Integer currency ids are resolved through the currency table, which may give null for an
	 * unknown id. Any other object keeps the application's default locale.
	 */
	public Locale getCurrencyLocale(Object currency) 
		throws SQLException    {
		Locale loc = MpAppContext.getInstance().getLocale();
		if (currency instanceof Integer) {
			Integer moedaId = (Integer)currency;
			loc = getCurrencyLocale(moedaId);
		}
		return loc;
	}

	public String getCurrencyAttributeName() {
		return mpBizAppContext.getMpBiz().getCurrencyAttributeName();
	}

	public void processResult(BasicContainer bc, String xmlResult) {
		String action = XmlInterpreter.getAttributeValue(xmlResult, "action");
		String frameName = XmlInterpreter.getAttributeValue(xmlResult, "name");
		DebugFactory.printDebug(15, 
								"MpBizFactory.processResult",
								"action: " + action + 
								"\n  frameName: " + frameName +
								"\n  result: " + xmlResult);
		XGuiFrame xGuiFrame = (XGuiFrame)bc;
		String elName = XmlInterpreter.getElementTagName(xmlResult);
		try {
			// The three specific limits frames are checked before the generic limits frame. Any
			// other named frame falls through to form or list handling.
			if (frameName.equals(FORM_GET_LIST_PROD_BY_LIMITS_FRAME) && action.equals("find")) {
				processProdListLimits(bc, xmlResult);
			} else if (frameName.equals(FORM_GET_LIST_DOC_LIN_BY_LIMITS_FRAME) && action.equals("find")) {
				processDocLinListLimits(bc, xmlResult);
			} else if (frameName.equals(FORM_GET_LIMITS_ENT_FRAME) && action.equals("find")) {
				processEntListLimits(bc, xmlResult);
			} else if (frameName.equals("form-get-list-limits-frame")) {
				mpBizAppContext.getXGuiFactory().processListLimits(bc, xmlResult);
			} else if (frameName.length() > 0) {
				// The table name comes from the use-table attribute of the frame's first table or
				// panel element. An error element is shown and ends processing.
				String elFrame = XmlInterpreter.getElement(xmlResult, "frame");
				String tableName = null;
				String aux = "";
				if (elFrame.length() > 0) {
					String el = XmlInterpreter.getNextElement(elFrame.substring(1));
					String tagName = XmlInterpreter.getElementTagName(el);
					if (tagName.equals("table")) {
						aux = XmlInterpreter.getAttributeValue(el, "use-table");
						if (aux.length() > 0) {
							tableName = aux;
						}
					} else if (tagName.equals("panel")) {
						// procurar o valor do form (use-table)
						aux = XmlInterpreter.getAttributeValue(el, "use-table");
						if (aux.length() > 0) {
							tableName = aux;
						}
					} else if (tagName.equals("error")) {
						String msg = XmlInterpreter.getElementValue(el);
						JOptionPane.showMessageDialog(xGuiFrame, msg, "Erro!",
													  JOptionPane.ERROR_MESSAGE);
						return;						
					}
				} else if (elName.equals("menu-item")
						   && frameName.equals("prod_cot")) {
					// se for menu-item, o nome do frame indica directamente
					// o alias da tabela
					tableName = frameName;
				}
				// Otherwise the name is cut from the frame name. Example: "list-prod-frame" minus
				// its first five characters is "prod-frame", and cutting at "-frame" gives "prod".
				if (tableName == null) {
					aux = frameName.substring(5);
					int idx = aux.indexOf("-frame");
					if (idx > 0) {
						tableName = aux.substring(0, idx);
					}
				}
				// Entity, entity-by-type and user frames reuse the shared table objects. Any other
				// table name gets a new generic table wrapper.
				Object o = null;
				if (frameName.equals("list-mp-ent-frame")
					|| frameName.equals("form-mp-ent-frame")) {
					// tabela de entidades
					o = mpBizEnt;
				} else if (frameName.equals("list-mp-ent-by-type-frame")
						   || frameName.equals("form-mp-ent-by-type-frame")) {
					// ir pesquisar o parametro de pesquisa
					String[] pars = XmlInterpreter.getElementArray(xmlResult, "parameter");
					if (pars != null) {
						for (int f=0; f < pars.length; f++) {
							String parName = XmlInterpreter.getAttributeValue(pars[f],
																			  "name");
							if (parName.equals(DbEntTipo.FIELDS[0])) {
								Integer tipoEntId = new Integer(XmlInterpreter.getElementValue(pars[f]));
								mpBizEntByType.setTipoEntId(tipoEntId);
								break;
							}
						}
					}
					o = mpBizEntByType;
				} else if (frameName.equals(DbMpTabUser.XGUI_LIST_MP_TAB_USER_FRAME)
						   || frameName.equals(DbMpTabUser.XGUI_FORM_MP_TAB_USER_FRAME)) {
					// utilizadores com o seu perfil
					o = dbMpTabUser;
				} else if (!tableName.equals("false")) {
					o = new DbGenericTab(database, tableName);
				}
				// The "form-" and "list-" prefixes choose the handler. Any other frame name is
				// only logged.
				if (frameName.startsWith("form-")) {
					processFormTab(xGuiFrame, xmlResult, (DbTableInterface)o);
				} else if (frameName.startsWith("list-")) {
					processListTab(xGuiFrame, xmlResult, (DbTableInterface)o);
				} else {
					System.out.println("<MpBizFactory.processResult>" +
									   " UNKNOWN MESSAGE: " + frameName);
				}
			}
		} catch (SQLException sqle) {
			System.out.println("<MpBizFactory.processResult> SQLException:\n" +
							   ">>> " + sqle.getMessage());
			sqle.printStackTrace();
			JOptionPane.showMessageDialog(xGuiFrame, sqle.getLocalizedMessage());
		} catch (IOException ioe) {
			System.out.println("<MpBizFactory.processResult> IOException:\n" +
							   ">>> " + ioe.getMessage());
			ioe.printStackTrace();
			JOptionPane.showMessageDialog(xGuiFrame, ioe.getLocalizedMessage());
		}
	}

	/**
	 * Component events are only logged.
	 */
	public void processResult(BasicComponent bc, EventObject eo) {
		System.out.println("<MpBizFactory.processResult>\n" +
						   "  COMPONENT: " + bc.getComponentName());
	}
	
	/**
	 * Window events need no handling here.
	 */
	public void windowActivated (WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowClosing (WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {
	}
	
	/**
	 * The same two buttons are reused by every preview panel that initCommandPanel builds.
	 * actionPerformed identifies the print click by comparing the event source with bPrint.
	 */
	JButton bPrint = new JButton("Imprime");
	JButton bCancel = new JButton("Cancelar");

	/**
	 * Tag and attribute names read from the init-data and rules XML by initDB and initDocRules.
	 */
	public static final String ATTR_ID = "id";
	public static final String ATTR_NAME = "name";
	public static final String ATTR_REFID = "refid";
	public static final String TAG_TABLE = "table";
	public static final String TAG_VAR = "var";
	public static final String TAG_ROW = "row";


	/**
	 * Builds the preview buttons. This listener is registered on the shared buttons only once, so
	 * repeated previews fire actionPerformed once per click.
	 */
	public JPanel initCommandPanel() {
		JPanel commandPanel = new JPanel();
		bPrint.removeActionListener(this);
		bPrint.addActionListener(this);
		commandPanel.add(bPrint);
		bCancel.removeActionListener(this);
		bCancel.addActionListener(this);
		commandPanel.add(bCancel);
		return commandPanel;
	}

	/**
	 * Printing runs on a new thread so the GUI is not blocked. It uses the previewer stored by the
	 * last "print" action, whose pageable must also be Printable.
	 */
	public void doPrint() {
		System.out.println("<MpBizFactory.doPrint>");
		Thread t = new Thread(new Runnable(){
				public void run() {
					PrinterJob pj = PrinterJob.getPrinterJob();
					PageFormat pageFormat = MpAppContext.getInstance().getPageFormat();
					pj.setPrintable((Printable)printPreviewer.getPageable(), pageFormat);
					try {
						pj.print();
					} catch (PrinterException prte) {
						System.out.println("<MpBizFactory.doPrint>\n" +
										   "  EXCEPTION: " + prte.getMessage());
						prte.printStackTrace();
						JOptionPane.showMessageDialog(null, prte.getMessage());
					}
				}
			});
		t.start();
	}
	
	/**
	 * Shows the page dialog on its own thread, then applies the chosen format to the previewer and
	 * to its pageable when that is a BasicTable. PrinterJob.pageDialog returns the original format
	 * if the user cancels.
	 */
	public void doPrintSetup() {
		System.out.println("<MpDocPrinter.doPrintSetup>");
		Thread t = new Thread(new Runnable(){
				public void run() {
					PrinterJob pj = PrinterJob.getPrinterJob(); 
					PageFormat pageFormat = MpAppContext.getInstance().getPageFormat();
					pageFormat = pj.pageDialog(pageFormat);
					Pageable pageable = printPreviewer.getPageable();
					if (pageable instanceof BasicTable) {
						BasicTable bt = (BasicTable)pageable;
						bt.setPageFormat(pageFormat);
					}
					printPreviewer.setPageFormat(pageFormat);
					pj.setPrintable((Printable)printPreviewer.getPageable(),
									pageFormat);
				}
			});
		t.start();
	}

	/**
	 * Either button closes the dialog. Print first starts doPrint, which keeps running on its
	 * thread after the dialog is gone.
	 */
	public void actionPerformed(ActionEvent e) {
		System.out.println("<MpBizFactory.actionPerformed>\n" +
						   "  evt:\n" + e.toString());
		if (e.getSource().equals(bPrint)) {
			doPrint();
		}
		if (jDialog != null) {
			jDialog.dispose();
		}
		jDialog = null;
	}

	/**
	 * Loads the seed file in one transaction. Any failure rolls back, and auto-commit is restored
	 * in finally either way.
	 */
	private void initDB() 
		throws SQLException, MpDocException, MpToolsException {
		Database database = mpBizAppContext.getDatabase();
		dbFactory.getDbTabUser();
		Connection con = database.getConnection();
		con.setAutoCommit(false);
		try {
			String initData = FileUtils.readFile(mpBizAppContext.getProfileDir() + INIT_DATA_FILE);
			// eliminar os comentarios
			initData = XmlInterpreter.removeComments(initData);
			System.out.println("<MpBizFactory.initDB>\n" +
							   "  initData:\n" + initData);
			if (initData.length() > 0) {
				// Each var element defines an id and a value, and every empty var element whose
				// refid matches is replaced by that value. replaceAll treats the search as a
				// regular expression and the value as a replacement pattern, so $ or a backslash
				// in them is special.
				String[] vars = XmlInterpreter.getElementArray(initData, TAG_VAR);
				if (vars != null) {
					for (int f=0; f < vars.length; f++) {
						String id = XmlInterpreter.getAttributeValue(vars[f], ATTR_ID);
						String value = XmlInterpreter.getElementValue(vars[f]);
						String search = XmlInterpreter.makeElement(TAG_VAR, ATTR_REFID+"=\""+id+"\"", "");
						initData = initData.replaceAll(search, value);
					}
				}
				// Tables are loaded in file order and each row is inserted as given. A table
				// without rows is skipped.
				String[] tables = XmlInterpreter.getElementArray(initData, TAG_TABLE);
				if (tables != null) {
					for (int f=0; f < tables.length; f++) {
						String name = XmlInterpreter.getAttributeValue(tables[f], ATTR_NAME);
						DbGenericTab dgt = new DbGenericTab(database, name);
						String[] rows = XmlInterpreter.getElementArray(tables[f], TAG_ROW);
						if (rows != null) {
							for (int g=0; g < rows.length; g++) {
								dgt.setData(rows[g]);
								dgt.insert();
							}
						}
					}
				}
			}
			con.commit();
		} catch (SQLException sqle) {
			// The driver's error code and SQL state are logged and passed on with the exception.
			int errCode = sqle.getErrorCode();
			String state = sqle.getSQLState();
			System.out.println("<MpBizFactory.initDB>\n" +
							   "  EXCEPTION: " + sqle.getMessage() +
							   "\n  Code : " + errCode +
							   "\n  State: " + state);
			sqle.printStackTrace();
			try {
				con.rollback();
				throw new MpDocException(sqle.getMessage(), 1, errCode);
			} catch (SQLException sqle2) {
			}
		} catch (FileNotFoundException fnfe) {
			System.out.println("<MpBizFactory.initDB>\n" +
							   "  EXCEPTION: " + fnfe.getMessage());
			fnfe.printStackTrace();
			try {
				con.rollback();
				throw new MpDocException(fnfe.getMessage());
			} catch (SQLException sqle2) {
			}
		} catch (IOException ioe) {
			System.out.println("<MpBizFactory.initDB>\n" +
							   "  EXCEPTION: " + ioe.getMessage());
			ioe.printStackTrace();
			try {
				con.rollback();
				throw new MpDocException(ioe.getMessage());
			} catch (SQLException sqle2) {
			}
		} finally {
			con.setAutoCommit(true);
		}
	}

	/**
	 * Applies rule data in one transaction. doc_rules is wiped and reloaded in full, while other
	 * tables are upserted by primary key. A table element with no rows aborts the load. An
	 * exception rolls the transaction back and restores auto-commit.
	 */
	public void initDocRules(String initData) 
		throws SQLException, MpBizException {
		// Uses the same var substitution as initDB before any table is applied.
		Database database = mpBizAppContext.getDatabase();
		Connection con = database.getConnection();
		con.setAutoCommit(false);
		boolean done = false;
		try {
		if (initData.length() > 0) {
			String[] vars = XmlInterpreter.getElementArray(initData, TAG_VAR);
			if (vars != null) {
				for (int f=0; f < vars.length; f++) {
					String id = XmlInterpreter.getAttributeValue(vars[f], ATTR_ID);
					String value = XmlInterpreter.getElementValue(vars[f]);
					String search = XmlInterpreter.makeElement(TAG_VAR,
															   ATTR_REFID+"=\""+id+"\"", "");
					initData = initData.replaceAll(search, value);
				}
			}
			String[] tables = XmlInterpreter.getElementArray(initData, TAG_TABLE);
			if (tables != null) {
				for (int f=0; f < tables.length; f++) {
					String name = XmlInterpreter.getAttributeValue(tables[f], ATTR_NAME);
					System.out.println("<MpBizFactory.initDocRules>\n" +
									   "  table: " + name);
					DbGenericTab dgt = new DbGenericTab(database, name);
					String[] rows = XmlInterpreter.getElementArray(tables[f], TAG_ROW);
					if (rows == null) {
						throw new MpBizException("Ficheiro init-data incoerente");
					}
					if (name.equals("prod")) {
						System.out.println("<MpBizFactory.initDocRules>\n" +
										   "  table: " + name);
					}
					if (name.equals("doc_rules")) {
						// apagar todas as linhas apenas uma vez
						System.out.println("<MpBizFactory.initDocRules>\n" +
										   "  DELETING table: " + name);
						dgt.deleteAll();
						System.out.println("<MpBizFactory.initDocRules>\n" +
										   "  applying rules( " + rows.length + " )");
						for (int g=0; g < rows.length; g++) {
							dgt.setData(rows[g]);
							dgt.insert();
						}
						System.out.println("\n\n<MpBizFactory.initDocRules>  DONE!");
					} else {
						// setData is applied again after getById, so the update writes the file's
						// values. Every field is marked changed, so update includes every column.
						for (int g=0; g < rows.length; g++) {
							// inserir ou actualizar a linha na tabela
							dgt.setData(rows[g]);
							if (!dgt.getById()) {
								dgt.insert();
							} else {
								dgt.setData(rows[g]);
								for (int h=0; h < dgt.getFieldCount(); h++) {
									dgt.setChangedField(h, true);
								}
								dgt.update();
							}
						}
					}
				}
			}
		}
		// done is set only after the commit, so finally rolls back exactly when an exception
		// escaped.
		con.commit();
		done = true;
		} finally {
			if (!done) {
				con.rollback();
			}
			con.setAutoCommit(true);
		}
	}
	
	/**
	 * Returns null after showing the error when the layout file cannot be resolved or read.
	 */
	public String getLayoutFilename(String file) {
		try {
			return mpBizAppContext.getXGuiFactory().getLayoutFilename(file);
		} catch (FileNotFoundException e) {
			System.out.println("<MpBizFactory.getLayoutFilename>\n" +
							   "  FILE NOT FOUND EXCEPTION:\n" + e.getMessage());
			e.printStackTrace();
			JOptionPane.showMessageDialog(mpBizAppContext.getMpBiz().getMainFrame(),
										  "Ficheiro desconhecido( " + file + " )");
		} catch (IOException e) {
			System.out.println("<MpBizFactory.getLayoutFilename>\n" +
							   "  IO EXCEPTION:\n" + e.getMessage());
			e.printStackTrace();
			JOptionPane.showMessageDialog(mpBizAppContext.getMpBiz().getMainFrame(),
										  e.getMessage());
		}
		return null;
	}

  	/**
  	 * Returns null after showing the error for file, tool or XGui failures.
  	 */
  	public String readLayout(String file)  {
		try {
			return mpBizAppContext.getXGuiFactory().readLayout(file);
		} catch (FileNotFoundException e) {
			System.out.println("<MpBizFactory.readLayout>\n" +
							   "  FILE NOT FOUND EXCEPTION:\n" + e.getMessage());
			e.printStackTrace();
			JOptionPane.showMessageDialog(mpBizAppContext.getMpBiz().getMainFrame(),
										  "Ficheiro desconhecido( " + file + " )");
		} catch (IOException e) {
			System.out.println("<MpBizFactory.readLayout>\n" +
							   "  IO EXCEPTION:\n" + e.getMessage());
			e.printStackTrace();
			JOptionPane.showMessageDialog(mpBizAppContext.getMpBiz().getMainFrame(),
										  e.getMessage());
		} catch (MpToolsException e) {
			System.out.println("<MpBizFactory.readLayout>\n" +
							   "  MpTools EXCEPTION:\n" + e.getMessage());
			e.printStackTrace();
			JOptionPane.showMessageDialog(mpBizAppContext.getMpBiz().getMainFrame(),
										  e.getMessage());
		} catch (XGuiException e) {
			System.out.println("<MpBizFactory.readLayout>\n" +
							   "  XGUI EXCEPTION:\n" + e.getMessage());
			e.printStackTrace();
			JOptionPane.showMessageDialog(mpBizAppContext.getMpBiz().getMainFrame(),
										  e.getMessage());
		}
		return null;
	}

	// interface XGuiLayoutProducer
	public String getDbBundleMessage(String key)
		throws MpToolsException {
		// The bundle lookups are passed straight to the shared DbBundle and XGuiBundle instances.
		return DbBundle.getInstance().getBundleMessage(key);
	}
	public String getXGuiBundleMessage(String key) {
		return XGuiBundle.getInstance().getBundleMessage(key);
	}

	public static void main(String[] args) {
	}
}
