/*
 * Loads a properties file from a profile directory and turns it into the shared runtime state that
 * the rest of the program reads through getters. From those properties it builds a Database and
 * hands it to the XGuiFactory and MpAppContext singletons, then creates an MpBizDbFactory bound to
 * this context. The four-argument constructor goes further: it reads company data, sets the XGui
 * directory, creates the business and document factories, refreshes tables, and configures POS
 * printer, display and feature flags. The order of those steps matters, because each later step
 * reads fields set by an earlier one. The two-argument constructor stops after the DbFactory, so
 * mpBizFactory, mpDocFactory, printer, display and mpBizCompanyData stay null.
 */
package com.m16e.mpbiz;

import com.m16e.free.tools.MpAppContext;
import com.m16e.free.tools.MpToolsException;
import com.m16e.free.tools.db.Database;
import com.m16e.free.tools.db.DbTableInterface;
import com.m16e.free.tools.devices.DeviceConsoleDisplay;
import com.m16e.free.tools.devices.DeviceConsolePrinter;
import com.m16e.free.tools.devices.Display;
import com.m16e.free.tools.devices.Printer;
import com.m16e.free.tools.xgui.XGuiFactory;
import com.m16e.mpbiz.tables.DbDisplay;
import com.m16e.mpbiz.tables.DbPrinter;
import com.m16e.mpbiz.tables.DbProd;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.KeyEvent;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.Properties;

/**

Context da aplicação utilizado pela MpBiz.

*/

public class MpBizAppContext {
	
	/**
	 * Keys looked up in the loaded properties; each one feeds one of the init methods or the tax
	 * and reports settings below.
	 */
	public static final String PROP_POS_PRINTER = "pos.printer";
	public static final String PROP_POS_DISPLAY = "pos.display";
	public static final String PROP_TAX_INC = "tax.inc";
	public static final String PROP_REPORTS_DIR = "reports.dir";
	public static final String PROD_ID_FIELD = "prod_id.field";
	public static final String AUTO_GEN_BARCODE = "auto.gen.barcode";
	public static final String AUTO_GEN_PROD_ID = "auto.gen.prod_id";
	public static final String AUTO_GEN_ENT_ID = "auto.gen.ent_id";
	public static final String PROD_CHECK_QUANT = "prod.check.quant";
	
	Database database = null;
	Properties props = null;
	MpBizDbFactory dbFactory = null;
	MpBizFactory mpBizFactory = null;
	MpDocFactory mpDocFactory = null;
	MpBizUser mpBizUser = null;
	MpBizCompanyData mpBizCompanyData = null;
	MpBiz mpBiz = null;
	
	/**
	 * Both are taken from getInstance when the object is created, before any constructor body
	 * runs.
	 */
	MpAppContext mpAppContext = MpAppContext.getInstance();
	XGuiFactory xguiFactory = XGuiFactory.getInstance();
	
	/**
	 * Defaults to F3 and only changes through setFillHelpKey.
	 */
	int fillHelpKey = KeyEvent.VK_F3;
	
	String profileDir = null;
	
	String reportsDir = null;
	
	Printer printer = null;
	Display display = null;
	boolean includeTax = false;
	/**
	 * Stays 0 unless initProdIdField matches the configured name to DbProd.FIELDS[3] or
	 * DbProd.FIELDS[2].
	 */
	int prodIdField = 0;
	
	boolean autoGenBarcode = false;
	boolean autoGenProdId = false;
	boolean autoGenEntId = false;
	boolean prodCheckQuant = false;
	
	boolean debuggingLayout = false;
	
	static String metalClassName = "javax.swing.plaf.metal.MetalLookAndFeel";
	
	static String motifClassName = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
	static String windowsClassName = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
	
	Font sysFonts[] = null;
	String[] fontFamilyNames = null;
	
	public MpBizAppContext(String profileDirectory, String propsFile) throws
		SQLException,IOException,ClassNotFoundException,MpDocException,
		MpToolsException,InterruptedException {
		
		// A null directory becomes "" so the file name is used on its own. A non-empty one gets a
		// trailing slash, so "conf" plus "mpbiz.properties" opens "conf/mpbiz.properties".
		profileDir = profileDirectory;
		if (profileDir == null)
			profileDir = "";
		else if (profileDir.length()>0 && !profileDir.endsWith("/"))
			profileDir+= "/";
		
		if (propsFile == null || propsFile.length()==0)
			propsFile = "mpbiz.properties";
		props = new Properties();
		InputStream is = new FileInputStream(profileDir + propsFile);
		props.load(is);
		is.close();
		
		// The Database must exist before MpBizDbFactory is built, because that constructor reads
		// it back through getDatabase().
		database = new Database(props);
		xguiFactory.setDatabase(database); 
		MpAppContext ac = MpAppContext.getInstance();
		ac.setFromProps(props);
		
		dbFactory = new MpBizDbFactory(this);
	}
	
	public MpBizAppContext(MpBiz mpBiz, String profileDirectory,
												 	String propsFile, boolean debuggingLayout) throws
		SQLException,IOException,ClassNotFoundException,
		MpDocException,MpToolsException,InterruptedException {
		
		this.debuggingLayout = debuggingLayout;
		this.mpBiz = mpBiz;
		
		// Prints every font family and font to standard output, each with its index; the arrays
		// are also kept in fields.
		GraphicsEnvironment gEnv =
    GraphicsEnvironment.getLocalGraphicsEnvironment();
    fontFamilyNames = gEnv.getAvailableFontFamilyNames();
    int f=0;
    for (f=0; f<fontFamilyNames.length; f++) {
    	System.out.println(""+f+":FontFamily:"+fontFamilyNames[f]);
    }
		
    sysFonts = gEnv.getAllFonts();
    for (f=0; f<sysFonts.length; f++) {
    	System.out.println(""+f+":Font:"+sysFonts[f].toString());
    }
    
		profileDir = profileDirectory;
		if (profileDir == null)
			profileDir = "";
		else if (profileDir.length()>0 && !profileDir.endsWith("/"))
			profileDir+= "/";
		
		// MpBizCompanyData reads its XML by bare file name, so profileDir is not applied to it.
		mpBizCompanyData = new MpBizCompanyData();
		
		if (propsFile == null || propsFile.length()==0)
			propsFile = "mpbiz.properties";
		props = new Properties();
		InputStream is = new FileInputStream(profileDir + propsFile);
		props.load(is);
		is.close();
		
		database = new Database(props);
		xguiFactory.setDatabase(database); 
		
		MpAppContext ac = MpAppContext.getInstance();
		ac.setFromProps(props);
		
		dbFactory = new MpBizDbFactory(this);
		
		// An xgui.dir property wins and gets "/" appended, so "/opt/x" becomes "/opt/x/". Without
		// it, profileDir "conf/" gives "conf/xgui/".
		String xguiDir = props.getProperty("xgui.dir");
		if (xguiDir != null)
			xguiFactory.setXGuiDir(xguiDir+"/");
		else
			xguiFactory.setXGuiDir(profileDir+"xgui/");
		
		// mpDocFactory has to be created before initTables, which calls
		// mpDocFactory.refreshTables.
		mpBizFactory = new MpBizFactory(this);
		mpDocFactory = new MpDocFactory(this);
		
		initTables();
		
		// Boolean.valueOf is true only for "true" in any letter case. A missing or empty value
		// leaves includeTax false.
		String aux = props.getProperty(PROP_TAX_INC);
		
		if (aux != null && aux.length()>0)
			includeTax = Boolean.valueOf(aux).booleanValue();
		
		reportsDir = props.getProperty(PROP_REPORTS_DIR);
		
		if (reportsDir == null || reportsDir.length() == 0)
			reportsDir = "";
		
		// The printer and display lookups go through dbFactory, so they must come after it is
		// built.
		initPrinter(props);
		initDisplay(props);
		
		initProdIdField(props);
		
		initAutoGenData(props);
		initProdCheckQuant(props);
	}
	
	public boolean isDebuggingLayout() {
		return debuggingLayout;
	}
	
	public String getReportsDir() {
		return reportsDir;
	}
	
	/**
	 * The value is tested against DbProd.FIELDS[3] first, then FIELDS[2]; anything else, or an
	 * absent key, keeps 0.
	 */
	private void initProdIdField(Properties props) {
		String aux = props.getProperty(PROD_ID_FIELD);
		if (aux == null)
			return;
		if (aux.equals(DbProd.FIELDS[3]))
			prodIdField = 3;
		else if (aux.equals(DbProd.FIELDS[2]))
			prodIdField = 2;
	}
	
	/**
	 * Each flag turns on only for the exact, case-sensitive string "true", unlike tax.inc, which
	 * also accepts "TRUE".
	 */
	private void initAutoGenData(Properties props) {
		String aux = null;
		
		aux = props.getProperty(AUTO_GEN_BARCODE);
		if (aux != null && aux.equals("true")) {
			autoGenBarcode = true;
		}
		
		aux = props.getProperty(AUTO_GEN_PROD_ID);
		if (aux != null && aux.equals("true")) {
			autoGenProdId = true;
		}
		
		aux = props.getProperty(AUTO_GEN_ENT_ID);
		if (aux != null && aux.equals("true")) {
			autoGenEntId = true;
		}
	}
	
	private void initProdCheckQuant(Properties props) {
		String aux = null;
		
		aux = props.getProperty(PROD_CHECK_QUANT);
		if (aux != null && aux.equals("true")) {
			prodCheckQuant = true;
		}
	}
	
	/**
	 * An absent or empty property leaves printer null. "-1" selects the console printer; any other
	 * value must parse as an integer or new Integer throws NumberFormatException. If getById finds
	 * no row, the Printer is returned without a name, paper-cut or drawer settings.
	 */
	private void initPrinter(Properties props) throws
	SQLException,IOException,InterruptedException {
		String aux = props.getProperty(PROP_POS_PRINTER);
		if (aux != null && aux.length()>0) {
			Integer printerId = new Integer(aux);
			
			if (printerId.intValue() == -1) {
				printer = new DeviceConsolePrinter();
			} else {
				DbPrinter dbPrinter = dbFactory.getDbPrinter();
				dbPrinter.setPrinterId(new Integer(aux));
				
				printer = new Printer();
				
				if (dbPrinter.getById()) {
					printer.setName(dbPrinter.getPrinterName());
					printer.setPaperCut(dbPrinter.getPaperCut());
					printer.setOpenDrawer(dbPrinter.getOpenDrawer());
				}
			}
		}
	}
	
	/**
	 * Works like initPrinter: absent leaves display null and "-1" gives a console display. In both
	 * branches startDisplaying is called, even when the DbDisplay lookup found no device.
	 */
	private void initDisplay(Properties props) throws
	SQLException,IOException,InterruptedException {
		String aux = props.getProperty(PROP_POS_DISPLAY);
		if (aux != null && aux.length()>0) {
			
			Integer displayId = new Integer(aux);
			
			if (displayId.intValue() == -1) {
				display = new DeviceConsoleDisplay();
			} else {
				
				DbDisplay dbDisplay = dbFactory.getDbDisplay();
				
				dbDisplay.setDisplayId(displayId);
				display = new Display();
				
				if (dbDisplay.getById()) {
					display.setDevice(dbDisplay.getDevice());
				}
			}
			display.startDisplaying();
		}
	}
	
	public Database getDatabase() {
		return database;
	}
	
	public int getFillHelpKey() {
		return fillHelpKey;
	}
	
	public MpBiz getMpBiz() {
		return mpBiz;
	}
	
	public MpBizCompanyData getMpBizCompanyData() {
		return mpBizCompanyData;
	}
	
	/**
	 * Null until setMpBizUser is called.
	 */
	public MpBizUser getMpBizUser() {
		return mpBizUser;
	}
	
	public MpBizDbFactory getDbFactory() {
		return dbFactory;
	}
	
	public MpAppContext getMpAppContext() {
		return mpAppContext;
	}
	
	public MpBizFactory getMpBizFactory() {
		return mpBizFactory;
	}
	
	public MpDocFactory getMpDocFactory() {
		return mpDocFactory;
	}
	
	public int getProdIdField() {
		return prodIdField;
	}
	
	public boolean getAutoGenBarcode() {
		return autoGenBarcode;
	}
	
	public boolean getAutoGenProdId() {
		return autoGenProdId;
	}
	
	public boolean getAutoGenEntId() {
		return autoGenEntId;
	}
	
	public boolean getProdCheckQuant() {
		return prodCheckQuant;
	}
	
	public String getProfileDir() {
		return profileDir;
	}
	
	public Properties getProperties() {
		return props;
	}
	
	public Printer getPrinter() {
		return printer;
	}
	
	public Display getDisplay() {
		return display;
	}
	
	public boolean getIncludeTax() {
		return includeTax;
	}
	
	public XGuiFactory getXGuiFactory() {
		return xguiFactory;
	}
	
	public void setFillHelpKey(int key) {
		fillHelpKey = key;
	}
	
	/**
	 * Also points the XGui factory at the user's own directory, so mpBizUser must not be null.
	 */
	public void setMpBizUser(MpBizUser mpBizUser) {
		this.mpBizUser = mpBizUser;
		xguiFactory.setUserDir(mpBizUser.getUserXGuiDir());
	}
	
	/**
	 * Needs mpDocFactory, which only the four-argument constructor sets.
	 */
	public void initTables() throws SQLException{
		mpDocFactory.refreshTables(dbFactory);
	}
	
	/**
	 * The DbFactory resolves the name, including the two entity tables it handles itself.
	 */
	public DbTableInterface getTableByName(String tableName) throws SQLException {
		return dbFactory.getTableByName(tableName);
	}
}
