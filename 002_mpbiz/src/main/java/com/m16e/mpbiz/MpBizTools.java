/*
 * Command-line and Swing entry point for maintaining the business database. With arguments, main
 * turns flags into an option code, and the seven-argument constructor runs that one job and then
 * exits the JVM. The jobs are applying rules, rebuilding or clearing movements, dumping seed data
 * as XML, printing a POS receipt, and importing xbase or vendor text files. With no job chosen, it
 * goes on to login, which uses stored credentials or a login frame; only an admin user gets the
 * tools menu, and closing that menu starts login again. Menu and frame results come back through
 * processMenuItem and processResult, which run the tab-separated imports or pass other actions to
 * the inherited handler and the business factory.
 */
package com.m16e.mpbiz;

import com.m16e.free.tools.DataFactory;
import com.m16e.free.tools.MpAppContext;
import com.m16e.free.tools.MpToolsException;
import com.m16e.free.tools.Tools;
import com.m16e.free.tools.db.Database;
import com.m16e.free.tools.db.DbTools;
import com.m16e.free.tools.db.DbWorkingTable;
import com.m16e.free.tools.debug.DebugFactory;
import com.m16e.free.tools.files.FileUtils;
import com.m16e.free.tools.xgui.BasicContainer;
import com.m16e.free.tools.xgui.BasicGuiException;
import com.m16e.free.tools.xgui.XGui;
import com.m16e.free.tools.xgui.XGuiException;
import com.m16e.free.tools.xgui.XGuiFrame;
import com.m16e.free.tools.xgui.XGuiTable;
import com.m16e.free.tools.xml.XmlInterpreter;
import com.m16e.mpbiz.i18n.MpBizBundle;
import com.m16e.mpbiz.pos.XDocPrinterPOS;
import com.m16e.mpbiz.tables.DbContacto;
import com.m16e.mpbiz.tables.DbDocLin;
import com.m16e.mpbiz.tables.DbEmail;
import com.m16e.mpbiz.tables.DbEnt;
import com.m16e.mpbiz.tables.DbEntContacto;
import com.m16e.mpbiz.tables.DbEntFin;
import com.m16e.mpbiz.tables.DbEntTipo;
import com.m16e.mpbiz.tables.DbMarca;
import com.m16e.mpbiz.tables.DbModelo;
import com.m16e.mpbiz.tables.DbMorada;
import com.m16e.mpbiz.tables.DbProd;
import com.m16e.mpbiz.tables.DbProdArm;
import com.m16e.mpbiz.tables.DbProdCot;
import com.m16e.mpbiz.tables.DbProdInvent;
import com.m16e.mpbiz.tables.DbTabUser;
import com.m16e.mpbiz.tables.DbTelefone;
import com.m16e.mpbiz.tables.DbUrl;

import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

import javax.swing.JOptionPane;

public class MpBizTools extends MpBiz {
  
  /********************************************************************************
   * MAIN MENU XML FILE 
   ********************************************************************************/
  public static final String TOOLS_MENU = "xgui-tools-menu.xml";

  /**
   * Action names for the inventory screens, kept next to the invent list layout and frame name
   * used by updateInvent and processResult.
   */
  public static final String INVENT = "invent";
  
  public static final String START_INVENT = "start-invent";
  public static final String UPDATE_INVENT = "update-invent";
  
  public static final String COMMIT_INVENT = "commit-invent";
  
  /**
   * Layout file and frame name of the inventory list; processResult compares a result's name
   * attribute with XGUI_INVENT_FRAME to decide when to reset the list's query on refresh.
   */
  public static final String XGUI_INVENT_LAYOUT = "xgui-mp-list-tools-prod_invent.xml";
  public static final String XGUI_INVENT_FRAME = "list-mp-tools-prod_invent-frame";
  

  
  /********************************************************************************
   * 
   * INTERNAL USE
   * 
   ********************************************************************************/

  static final int OPT_HELP = 0;
  /**
   * Option codes chosen by main from the command-line flags and dispatched by the switch in the
   * maintenance constructor; OPT_HELP matches no case there, so with it the constructor goes on to
   * login.
   */
  static final int OPT_VERSION = 1;
  static final int OPT_APPLY = 2;
  static final int OPT_REBUILD = 3;
  static final int OPT_CLEAN_MOV = 4;
  static final int OPT_DUMP = 5;
  static final int OPT_POS_PRINT = 6;
  static final int OPT_IMPORT = 7;
  static final int OPT_XB_IMPORT = 8;
  static final int OPT_CLEAN_DB = 9;
  
  
  /**
   * Set to true by the maintenance constructor; the GUI-only constructor leaves it false.
   */
  boolean exitAfterPrint = false;
  /**
   * Vendor codes for the file layouts read by the import methods; setVendor maps the names "sp"
   * and "csg" onto them.
   */
  static final int SP = 0;
  static final int CSG = 1;
  /**
   * Defaults to SP, so imports started from the menu read the SP file layout unless setVendor
   * received "csg".
   */
  int vendor = SP;
  /**
   * Set after a rejected login so that the next call to login shows the login frame even when
   * credentials are stored in the properties. No shown code sets it back to false.
   */
  private boolean storedLoginFailed = false;
  
  /**
   * Property keys that login reads from the application properties to log in without showing the
   * login frame.
   */
  public static final String USERNAME = "uid";
  public static final String PASSWORD = "pwd";

  /**
   * File names used by the vendor imports. FileReader resolves these relative paths against the
   * process's working directory, so the SP files are expected in a dump subdirectory of it.
   */
  private static final String CSG_PROD_FILE = "fstock.txt";
  private static final String DATA_IMPORT = "import";
  private static final String CSG_CLI_FILE = "mcliente.txt";
  private static final String SP_PROD_FILE = "dump/articulo.txt";
  private static final String SP_CLI_FILE = "dump/clientes.txt";

  /**
   * Interactive start with no profile directory or properties file: after the inherited setup it
   * goes straight to login.
   */
  public MpBizTools(boolean debugLayout) 
  throws 
    SQLException, FileNotFoundException, IOException, 
    ClassNotFoundException, MpDocException, MpToolsException, 
    InterruptedException {
    super(null, null, 5, debugLayout);
    login();
  }

  /**
   * Runs the single maintenance job named by option and exits the JVM. Each case ends in
   * System.exit(0), so no case falls into the next and login is reached only when option is
   * OPT_HELP or another code with no case. Checked exceptions from the jobs propagate to main,
   * which maps them to exit codes.
   */
  public MpBizTools(
      String profileDir, String propsFile, int option, String arg1, String arg2,
      String vendorName, boolean debugLayout)
  throws 
    SQLException, FileNotFoundException, IOException, 
    ClassNotFoundException, MpDocException, MpToolsException, 
    MpBizException, InterruptedException, ParseException {

    super(profileDir, propsFile, 5, debugLayout);
    // Runs before the switch so that setVendor has stored the vendor before any job starts; a null
    // vendor name leaves the SP default in place.
    setVendor(vendorName);
    exitAfterPrint = true;
    // Looked up once here because the rebuild and clean cases both use it.
    MpDocFactory mpDocFactory = appContext.getMpDocFactory();

    switch (option) {
    
      case OPT_APPLY:    
        // A one-character or empty arg1 keeps the default file name; main always sets arg1 for -a,
        // so this mostly matters for direct callers.
        String initFile = "init-data.xml";        
        if (arg1.length() > 1)
          initFile = arg1;
        System.out.println("<MpBizTools> Apllying RULES from: " + initFile);
        // XML comments are stripped from the text before initDocRules sees it.
        String initData = FileUtils.readFile(initFile);
        initData = XmlInterpreter.removeComments(initData);
        appContext.getMpBizFactory().initDocRules(initData);
      	System.exit(0);
        
      // Rebuilds the auxiliary movement tables through the document factory.
      case OPT_REBUILD:
        mpDocFactory.rebuildMovAuxTables();
      	System.exit(0);
        
      // Removes movements through the document factory; entities and products stay, as the usage
      // text for --clean-mov says.
      case OPT_CLEAN_MOV:
        mpDocFactory.deleteMovs();
      	System.exit(0);
        
      case OPT_CLEAN_DB: 
        mpDocFactory.deleteMovs();
        appContext.getMpBizFactory();
        System.exit(0);
        
      // Writes the seed-data XML produced by createInitDataFile to arg1, or to init-data.xml when
      // arg1 is shorter than two characters.
      case OPT_DUMP:
        String initDataFile = "init-data.xml";
        if (arg1.length() > 1)
          initDataFile = arg1;
        createInitDataFile(initDataFile);
      	System.exit(0);

      case OPT_POS_PRINT:
	      MpBizDoc mpBizDoc = new MpBizDoc(appContext);
        // The entity type is fixed at 1; arg1 and arg2 must be integer strings (document type and
        // document number), otherwise the Integer constructor throws NumberFormatException. For
        // example "--pos 3 120" selects type 1, document type 3, number 120.
        Integer tipoEntId = new Integer(1);
        Integer tipoDocId = new Integer(arg1);
        Integer docId = new Integer(arg2);
        // Prints only when selectDoc finds the document, using the receipt layout file and the POS
        // printer.
        if (mpBizDoc.selectDoc(tipoEntId, tipoDocId, docId)) {
          String docFile = "xgui-print-doc-talao.xml";
          XDocPrinterPOS xdp = new XDocPrinterPOS(mpBizDoc, appContext, docFile);
          xdp.print();
        }
        else 
          System.out.println("Docomento desconhecido!!!");
        System.exit(0);

      // Hands the whole xbase import to DbTools, built from the application properties.
      case OPT_XB_IMPORT:
      	xbaseImport(arg1);
      	System.exit(0);
      
      case OPT_IMPORT:
        // Vendor and data kind are both compared without regard to case, so "CSG" with "Prod"
        // picks importProdFromCSG. Any other combination imports nothing and the process still
        // exits with status 0.
        if (vendorName.equalsIgnoreCase("csg")) {
          if (arg1.equalsIgnoreCase("prod"))
            importProdFromCSG();
          else if (arg1.equalsIgnoreCase("ent"))
            importCliFromCSG();
        } 
        else if (vendorName.equalsIgnoreCase("sp")) {
          if (arg1.equalsIgnoreCase("prod"))
            importProdFromSP();
          else if (arg1.equalsIgnoreCase("ent"))
            importCliFromSP();
        } 
      	System.exit(0);
    }

    // Reached only when no case above matched.
    login();
  }
  
  /**
   * Maps a vendor name to SP or CSG without regard to case. A null or unrecognised name leaves
   * vendor unchanged.
   */
  public void setVendor(String vendorName) {
    if (vendorName == null)
      return;
    
    if (vendorName.equalsIgnoreCase("sp"))
      vendor = SP;
    else if (vendorName.equalsIgnoreCase("csg"))
      vendor = CSG;
  }
  

  
  /**
   * Serialises every row of one table as XML, ordered by the table's primary key. The nesting is
   * table with a name attribute, then data, then one row element per record, with one element per
   * main-table field; the indents are 2, 4, 6 and 8 spaces. Each value is written with toString.
   */
  private String createInitElement(DbWorkingTable dwt) throws SQLException {
    int i=0;
    int j = 0;
    StringBuffer sb = new StringBuffer();
    
    sb.append("  <!-- table: " + dwt.getTableName() + " -->\n");
    // An empty filter string selects all rows. A table with no rows still produces the table and
    // data wrappers with no row elements.
    Object[][] rows = dwt.select("", dwt.getPKeyOrder());

    sb.append("  " + XmlInterpreter.makeStartTag("table", "name=\"" + dwt.getTableName() + "\"")
                    + "\n");
    sb.append("    " + XmlInterpreter.makeStartTag("data", "")
                    + "\n");
    for (i=0; i<rows.length; i++) {
      sb.append("      " + XmlInterpreter.makeStartTag("row", "")
                      + "\n");
      // The tuple is loaded into the working table first because getField and toObject read the
      // current tuple.
      dwt.setTuple(rows[i]);
      for (j = 0; j<dwt.getMainTableFieldCount(); j++) {
        sb.append("        " + XmlInterpreter.makeElement(dwt.getField(j).getFieldName(), "", dwt.toObject(j).toString())
                        + "\n");
      }
      sb.append("      " + XmlInterpreter.makeStopTag("row")
                      + "\n");
    }
    sb.append("    " + XmlInterpreter.makeStopTag("data")
                    + "\n");
    sb.append("  " + XmlInterpreter.makeStopTag("table")
                    + "\n");
    return sb.toString();
  }
  
    private String getAppProps() {
    super.getAppContext();
    StringBuffer sb = new StringBuffer();
    return sb.toString();
  }

  protected void createInitDataFile(String filename) throws SQLException, FileNotFoundException, IOException {
    // The XML declaration names the JVM's default file.encoding, the charset that
    // FileUtils.writeFile is expected to use. If the file were written in a different charset, the
    // declaration would not match the bytes.
    String sysEncoding = System.getProperties().getProperty("file.encoding");      
    String top = "<?xml version=\"1.0\" encoding=\"" + sysEncoding + "\" standalone=\"yes\"?>";
    StringBuffer sb = new StringBuffer(top + "\n\n"); 

    sb.append(XmlInterpreter.makeStartTag("init-data", "") + "\n"); 

    getAppProps();

    // The lookup tables are copied in full from the database, in the order of the calls below, and
    // that order is the order of the tables in the file.
    Database database = appContext.getDatabase();
    DbWorkingTable dwt = null;

    dwt = new DbWorkingTable(database, "tab_user");
    sb.append(createInitElement(dwt) + "\n");

    dwt = new DbWorkingTable(database, "user_roles");
    sb.append(createInitElement(dwt) + "\n");

    dwt = new DbWorkingTable(database, "tab_user_role");
    sb.append(createInitElement(dwt) + "\n");

    dwt = new DbWorkingTable(database, "tab_tipo_ent");
    sb.append(createInitElement(dwt) + "\n");

    dwt = new DbWorkingTable(database, "tab_tipo_doc");
    sb.append(createInitElement(dwt) + "\n");

    dwt = new DbWorkingTable(database, "tab_arm");
    sb.append(createInitElement(dwt) + "\n");

    dwt = new DbWorkingTable(database, "tab_doc_props");
    sb.append(createInitElement(dwt) + "\n");

    dwt = new DbWorkingTable(database, "tab_estado");
    sb.append(createInitElement(dwt) + "\n");
    
    dwt = new DbWorkingTable(database, "tab_familia");
    sb.append(createInitElement(dwt) + "\n");
    
    dwt = new DbWorkingTable(database, "tab_tax");
    sb.append(createInitElement(dwt) + "\n");

    dwt = new DbWorkingTable(database, "tab_tax_domain");
    sb.append(createInitElement(dwt) + "\n");

    dwt = new DbWorkingTable(database, "tab_tipo_prod");
    sb.append(createInitElement(dwt) + "\n");

    dwt = new DbWorkingTable(database, "tab_uni_mov");
    sb.append(createInitElement(dwt) + "\n");

    dwt = new DbWorkingTable(database, "tab_moeda");
    sb.append(createInitElement(dwt) + "\n");

    dwt = new DbWorkingTable(database, "tab_meio_pag");
    sb.append(createInitElement(dwt) + "\n");

    dwt = new DbWorkingTable(database, "tab_banco");
    sb.append(createInitElement(dwt) + "\n");

    dwt = new DbWorkingTable(database, "doc_rules");
    sb.append(createInitElement(dwt) + "\n");
    
    // Products and entities are not copied from the database: addProd and addEnt write only fixed
    // seed rows, so the dump holds configuration plus placeholder products and entities.
    System.out.println("<MpBizTools.createInitDataFile>\n  Adding prod...");  
    sb.append(addProd(database));

    System.out.println("<MpBizTools.createInitDataFile>\n  Adding ent...");    
    sb.append(addEnt(database));

    System.out.println("<MpBizTools.createInitDataFile>\n  DONE!");    
    // The root element is closed only after every table has been appended; the whole document is
    // built in memory and written in a single call.
    sb.append(XmlInterpreter.makeStopTag("init-data") + "\n");
    FileUtils.writeFile(filename, sb.toString());
  }
  
  /**
   * Writes the product group in the order marca, modelo, prod, prod_arm, each with fixed seed rows
   * keyed by id 0.
   */
  private String addProd(Database database) throws SQLException {
    StringBuffer sb = new StringBuffer();
    sb.append(addMarcaTable(database));
    sb.append(addModeloTable(database));
    sb.append(addProdTable(database));
    sb.append(addProdArmTable(database));
    System.out.println("<MpBizTools.addProd>\n  DONE!");    
    return sb.toString();
  }

  /**
   * Writes two prod_arm rows that both link product 0, one for store 0 and one for store 1. The
   * same DbProdArm object is reused for both, so any column not set again keeps the value from the
   * first row.
   */
  private String addProdArmTable(Database database) throws SQLException {
    StringBuffer sb = new StringBuffer();
    DbProdArm dbProdArm = new DbProdArm(database);
    System.out.println("<MpBizTools.addProdArmTable>\n  table:" + dbProdArm.getTableName());  
    sb.append("  <!-- table: " + dbProdArm.getTableName() + " -->\n");
    sb.append("  " + XmlInterpreter.makeStartTag("table", "name=\"" + dbProdArm.getTableName() + "\"")
                    + "\n");
    sb.append("    " + XmlInterpreter.makeStartTag("data", "")
                    + "\n");
    
    // Columns other than the two ids come from the fresh table object as it was constructed.
    sb.append("    <!-- arm: " + 0 + "; prod: " + 0 + "  -->\n");                    
    sb.append("      " + XmlInterpreter.makeStartTag("row", "") + "\n");                    
    dbProdArm.setArmId(new Integer(0));
    dbProdArm.setProdId(new Integer(0));
    int i = 0;
    for (i = 0; i<dbProdArm.getMainTableFieldCount(); i++) {
      sb.append("        " + XmlInterpreter.makeElement(dbProdArm.getField(i).getFieldName(), "", dbProdArm.toObject(i).toString())
                      + "\n");
    }
    sb.append("      " + XmlInterpreter.makeStopTag("row") + "\n");
    
    sb.append("    <!-- arm: " + 1 + "; prod: " + 0 + "  -->\n");                    
    sb.append("      " + XmlInterpreter.makeStartTag("row", "") + "\n");                    
    dbProdArm.setArmId(new Integer(1));
    dbProdArm.setProdId(new Integer(0));
    for (i = 0; i<dbProdArm.getMainTableFieldCount(); i++) {
      sb.append("        " + XmlInterpreter.makeElement(dbProdArm.getField(i).getFieldName(), "", dbProdArm.toObject(i).toString())
                      + "\n");
    }
    sb.append("      " + XmlInterpreter.makeStopTag("row") + "\n");

    sb.append("    " + XmlInterpreter.makeStopTag("data")
                    + "\n");
    sb.append("  " + XmlInterpreter.makeStopTag("table")
                    + "\n");

    return sb.toString();
  }

  /**
   * Writes a single marca row with id 0; its other columns are whatever the new DbMarca holds.
   */
  private String addMarcaTable(Database database) throws SQLException {
    StringBuffer sb = new StringBuffer();
    DbMarca dbMarca = new DbMarca(database);
    System.out.println("<MpBizTools.addMarcaTable>\n  table:" + dbMarca.getTableName());  
    sb.append("  <!-- table: " + dbMarca.getTableName() + " -->\n");
    sb.append("  " + XmlInterpreter.makeStartTag("table", "name=\"" + dbMarca.getTableName() + "\"")
                    + "\n");
    sb.append("    " + XmlInterpreter.makeStartTag("data", "")
                    + "\n");
    
    sb.append("      " + XmlInterpreter.makeStartTag("row", "") + "\n");                    
    dbMarca.setMarcaId(new Integer(0));
    int i = 0;
    for (i = 0; i<dbMarca.getMainTableFieldCount(); i++) {
      sb.append("        " + XmlInterpreter.makeElement(dbMarca.getField(i).getFieldName(), "", dbMarca.toObject(i).toString())
                      + "\n");
    }
    sb.append("      " + XmlInterpreter.makeStopTag("row") + "\n");
    
    sb.append("    " + XmlInterpreter.makeStopTag("data")
                    + "\n");
    sb.append("  " + XmlInterpreter.makeStopTag("table")
                    + "\n");

    return sb.toString();
  }
  
  /**
   * Writes a single modelo row keyed by marca 0 and modelo 0.
   */
  private String addModeloTable(Database database) throws SQLException {
    StringBuffer sb = new StringBuffer();
    DbModelo dbModelo = new DbModelo(database);
    System.out.println("<MpBizTools.addModeloTable>\n  table:" + dbModelo.getTableName());  
    sb.append("  <!-- table: " + dbModelo.getTableName() + " -->\n");
    sb.append("  " + XmlInterpreter.makeStartTag("table", "name=\"" + dbModelo.getTableName() + "\"")
                    + "\n");
    sb.append("    " + XmlInterpreter.makeStartTag("data", "")
                    + "\n");
    
    sb.append("      " + XmlInterpreter.makeStartTag("row", "") + "\n");                    
    dbModelo.setMarcaId(new Integer(0));
    dbModelo.setModeloId(new Integer(0));
    int i = 0;
    for (i = 0; i<dbModelo.getMainTableFieldCount(); i++) {
      sb.append("        " + XmlInterpreter.makeElement(dbModelo.getField(i).getFieldName(), "", dbModelo.toObject(i).toString())
                      + "\n");
    }
    sb.append("      " + XmlInterpreter.makeStopTag("row") + "\n");
    
    sb.append("    " + XmlInterpreter.makeStopTag("data")
                    + "\n");
    sb.append("  " + XmlInterpreter.makeStopTag("table")
                    + "\n");

    return sb.toString();
  }

  /**
   * Writes one product row with id 0, named with the bundle's "prod-services" message in the
   * current locale, so the dump's text depends on the locale it was made in.
   */
  private String addProdTable(Database database) throws SQLException {
    StringBuffer sb = new StringBuffer();
    DbProd dbProd = new DbProd(database);
    System.out.println("<MpBizTools.addProdTable>\n  table:" + dbProd.getTableName());  
    sb.append("  <!-- table: " + dbProd.getTableName() + " -->\n");
    sb.append("  " + XmlInterpreter.makeStartTag("table", "name=\"" + dbProd.getTableName() + "\"")
                    + "\n");
    sb.append("    " + XmlInterpreter.makeStartTag("data", "")
                    + "\n");
    
    sb.append("      " + XmlInterpreter.makeStartTag("row", "") + "\n");                    
    dbProd.setProdId(new Integer(0));
    dbProd.setNome(MpBizBundle.getInstance().getBundleMessage("prod-services"));
    int i = 0;
    for (i = 0; i<dbProd.getMainTableFieldCount(); i++) {
      sb.append("        " + XmlInterpreter.makeElement(dbProd.getField(i).getFieldName(), "", dbProd.toObject(i).toString())
                      + "\n");
    }
    sb.append("      " + XmlInterpreter.makeStopTag("row") + "\n");
    
    sb.append("    " + XmlInterpreter.makeStopTag("data")
                    + "\n");
    sb.append("  " + XmlInterpreter.makeStopTag("table")
                    + "\n");

    return sb.toString();
  }
  
    /**
     * Writes the entity group for two seed entities, 0 and 999999. The related contact, address,
     * email, URL and phone rows use the same numbers as contact ids, which keeps each entity
     * linked to its own contact.
     */
    private String addEnt(Database database) throws SQLException {
    StringBuffer sb = new StringBuffer();
    
    sb.append(addEntTable(database));
    sb.append(addEntTipoTable(database));
    sb.append(addContactoTable(database));
    sb.append(addEntContactoTable(database));
    sb.append(addUrlTable(database));
    sb.append(addMoradaTable(database));
    sb.append(addEmailTable(database));
    sb.append(addTelefoneTable(database));
    
    return sb.toString();
  }


  /**
   * Writes six phone rows: phone ids 1, 2 and 3 for contact 0, then the same three ids for contact
   * 999999. One DbTelefone object is reused and only the two ids change, so the other columns
   * repeat across all six rows.
   */
  private String addTelefoneTable(Database database) throws SQLException {
    StringBuffer sb = new StringBuffer();
    DbTelefone dbTelefone = new DbTelefone(database);
    System.out.println("<MpBizTools.addTelefoneTable>\n  table:" + dbTelefone.getTableName());  
    sb.append("  <!-- table: " + dbTelefone.getTableName() + " -->\n");
    sb.append("  " + XmlInterpreter.makeStartTag("table", "name=\"" + dbTelefone.getTableName() + "\"")
                    + "\n");
    sb.append("    " + XmlInterpreter.makeStartTag("data", "")
                    + "\n");
    
    sb.append("    <!-- contacto: " + 0 + "; telefone: " + 1 + "  -->\n");          
    sb.append("      " + XmlInterpreter.makeStartTag("row", "") + "\n");
    dbTelefone.setContactoId(new Integer(0));
    dbTelefone.setTelefoneId(new Integer(1));
    int i = 0;
    for (i = 0; i<dbTelefone.getMainTableFieldCount(); i++) {
      sb.append("        " + XmlInterpreter.makeElement(dbTelefone.getField(i).getFieldName(), "", dbTelefone.toObject(i).toString())
                      + "\n");
    }

    sb.append("      " + XmlInterpreter.makeStopTag("row") + "\n");
    sb.append("    <!-- contacto: " + 0 + "; telefone: " + 2 + "  -->\n");          
    sb.append("      " + XmlInterpreter.makeStartTag("row", "") + "\n"); ;
    dbTelefone.setContactoId(new Integer(0));
    dbTelefone.setTelefoneId(new Integer(2));
    for (i = 0; i<dbTelefone.getMainTableFieldCount(); i++) {
      sb.append("        " + XmlInterpreter.makeElement(dbTelefone.getField(i).getFieldName(), "", dbTelefone.toObject(i).toString())
                      + "\n");
    }

    sb.append("      " + XmlInterpreter.makeStopTag("row") + "\n");
    sb.append("    <!-- contacto: " + 0 + "; telefone: " + 3 + "  -->\n");          
    sb.append("      " + XmlInterpreter.makeStartTag("row", "") + "\n"); 
    dbTelefone.setContactoId(new Integer(0));
    dbTelefone.setTelefoneId(new Integer(3));
    for (i = 0; i<dbTelefone.getMainTableFieldCount(); i++) {
      sb.append("        " + XmlInterpreter.makeElement(dbTelefone.getField(i).getFieldName(), "", dbTelefone.toObject(i).toString())
                      + "\n");
    }
    
    sb.append("      " + XmlInterpreter.makeStopTag("row") + "\n");

    
    // Second group of phone rows, for contact 999999.
    sb.append("    <!-- contacto: " + 999999 + "; telefone: " + 1 + "  -->\n");          
    sb.append("      " + XmlInterpreter.makeStartTag("row", "") + "\n");                    
    dbTelefone.setContactoId(new Integer(999999));
    dbTelefone.setTelefoneId(new Integer(1));
    for (i = 0; i<dbTelefone.getMainTableFieldCount(); i++) {
      sb.append("        " + XmlInterpreter.makeElement(dbTelefone.getField(i).getFieldName(), "", dbTelefone.toObject(i).toString())
                      + "\n");
    }
    
    sb.append("      " + XmlInterpreter.makeStopTag("row") + "\n");
    sb.append("    <!-- contacto: " + 999999 + "; telefone: " + 2 + "  -->\n");          
    sb.append("      " + XmlInterpreter.makeStartTag("row", "") + "\n");                    
    dbTelefone.setContactoId(new Integer(999999));
    dbTelefone.setTelefoneId(new Integer(2));
    for (i = 0; i<dbTelefone.getMainTableFieldCount(); i++) {
      sb.append("        " + XmlInterpreter.makeElement(dbTelefone.getField(i).getFieldName(), "", dbTelefone.toObject(i).toString())
                      + "\n");
    }
    
    sb.append("      " + XmlInterpreter.makeStopTag("row") + "\n");
    sb.append("    <!-- contacto: " + 999999 + "; telefone: " + 3 + "  -->\n");          
    sb.append("      " + XmlInterpreter.makeStartTag("row", "") + "\n");                    
    dbTelefone.setContactoId(new Integer(999999));
    dbTelefone.setTelefoneId(new Integer(3));
    for (i = 0; i<dbTelefone.getMainTableFieldCount(); i++) {
      sb.append("        " + XmlInterpreter.makeElement(dbTelefone.getField(i).getFieldName(), "", dbTelefone.toObject(i).toString())
                      + "\n");
    }
    
    sb.append("      " + XmlInterpreter.makeStopTag("row") + "\n");

    
    sb.append("    " + XmlInterpreter.makeStopTag("data")
                    + "\n");
    sb.append("  " + XmlInterpreter.makeStopTag("table")
                    + "\n");

    return sb.toString();
  }


  /**
   * Writes email id 0 for contact 0 and for contact 999999. The XML comment labels the rows by
   * entity number, which equals the contact number in this seed data.
   */
  private String addEmailTable(Database database) throws SQLException {
    StringBuffer sb = new StringBuffer();
    DbEmail dbEmail = new DbEmail(database);
    System.out.println("<MpBizTools.addEmailTable>\n  table:" + dbEmail.getTableName());  
    sb.append("  <!-- table: " + dbEmail.getTableName() + " -->\n");
    sb.append("  " + XmlInterpreter.makeStartTag("table", "name=\"" + dbEmail.getTableName() + "\"")
                    + "\n");
    sb.append("    " + XmlInterpreter.makeStartTag("data", "")
                    + "\n");
    
    sb.append("    <!-- ent: " + 0 + "  -->\n");          
    sb.append("      " + XmlInterpreter.makeStartTag("row", "") + "\n");                    
    dbEmail.setContactoId(new Integer(0));
    dbEmail.setEmailId(new Integer(0));
    int i = 0;
    for (i = 0; i<dbEmail.getMainTableFieldCount(); i++) {
      sb.append("        " + XmlInterpreter.makeElement(dbEmail.getField(i).getFieldName(), "", dbEmail.toObject(i).toString())
                      + "\n");
    }

    sb.append("      " + XmlInterpreter.makeStopTag("row") + "\n");
    sb.append("    <!-- ent: " + 999999 + "  -->\n");          
    sb.append("      " + XmlInterpreter.makeStartTag("row", "") + "\n");                    
    dbEmail.setContactoId(new Integer(999999));
    dbEmail.setEmailId(new Integer(0));
    for (i = 0; i<dbEmail.getMainTableFieldCount(); i++) {
      sb.append("        " + XmlInterpreter.makeElement(dbEmail.getField(i).getFieldName(), "", dbEmail.toObject(i).toString())
                      + "\n");
    }
    
    sb.append("      " + XmlInterpreter.makeStopTag("row") + "\n");

    sb.append("    " + XmlInterpreter.makeStopTag("data")
                    + "\n");
    sb.append("  " + XmlInterpreter.makeStopTag("table")
                    + "\n");

    return sb.toString();
  }

  /**
   * Writes address id 0 for contact 0 and for contact 999999, reusing one DbMorada object.
   */
  private String addMoradaTable(Database database) throws SQLException {
    StringBuffer sb = new StringBuffer();
    DbMorada dbMorada = new DbMorada(database);
    System.out.println("<MpBizTools.addMoradaTable>\n  table:" + dbMorada.getTableName());  
    sb.append("  <!-- table: " + dbMorada.getTableName() + " -->\n");
    sb.append("  " + XmlInterpreter.makeStartTag("table", "name=\"" + dbMorada.getTableName() + "\"")
                    + "\n");
    sb.append("    " + XmlInterpreter.makeStartTag("data", "")
                    + "\n");
    
    sb.append("    <!-- ent: " + 0 + "  -->\n");          
    sb.append("      " + XmlInterpreter.makeStartTag("row", "") + "\n");                    
    dbMorada.setContactoId(new Integer(0));
    dbMorada.setMoradaId(new Integer(0));
    int i = 0;
    for (i = 0; i<dbMorada.getMainTableFieldCount(); i++) {
      sb.append("        " + XmlInterpreter.makeElement(dbMorada.getField(i).getFieldName(), "", dbMorada.toObject(i).toString())
                      + "\n");
    }

    sb.append("      " + XmlInterpreter.makeStopTag("row") + "\n");
    sb.append("    <!-- ent: " + 999999 + "  -->\n");          
    sb.append("      " + XmlInterpreter.makeStartTag("row", "") + "\n");                    
    dbMorada.setContactoId(new Integer(999999));
    dbMorada.setMoradaId(new Integer(0));
    for (i = 0; i<dbMorada.getMainTableFieldCount(); i++) {
      sb.append("        " + XmlInterpreter.makeElement(dbMorada.getField(i).getFieldName(), "", dbMorada.toObject(i).toString())
                      + "\n");
    }
    
    sb.append("      " + XmlInterpreter.makeStopTag("row") + "\n");

    sb.append("    " + XmlInterpreter.makeStopTag("data")
                    + "\n");
    sb.append("  " + XmlInterpreter.makeStopTag("table")
                    + "\n");

    return sb.toString();
  }

  /**
   * Writes URL id 0 for contacts 0 and 999999, reusing one DbUrl object.
   */
  private String addUrlTable(Database database) throws SQLException {
    StringBuffer sb = new StringBuffer();
    DbUrl dbUrl = new DbUrl(database);
    System.out.println("<MpBizTools.addUrlTable>\n  table:" + dbUrl.getTableName());  
    sb.append("  <!-- table: " + dbUrl.getTableName() + " -->\n");
    sb.append("  " + XmlInterpreter.makeStartTag("table", "name=\"" + dbUrl.getTableName() + "\"")
                    + "\n");
    sb.append("    " + XmlInterpreter.makeStartTag("data", "")
                    + "\n");
    
    sb.append("    <!-- ent: " + 0 + "  -->\n");          
    sb.append("      " + XmlInterpreter.makeStartTag("row", "") + "\n");                    
    dbUrl.setContactoId(new Integer(0));
    dbUrl.setUrlId(new Integer(0));
    int i = 0;
    for (i = 0; i<dbUrl.getMainTableFieldCount(); i++) {
      sb.append("        " + XmlInterpreter.makeElement(dbUrl.getField(i).getFieldName(), "", dbUrl.toObject(i).toString())
                      + "\n");
    }

    sb.append("      " + XmlInterpreter.makeStopTag("row") + "\n");
    sb.append("    <!-- ent: " + 999999 + "  -->\n");          
    sb.append("      " + XmlInterpreter.makeStartTag("row", "") + "\n");                    
    dbUrl.setContactoId(new Integer(999999));
    dbUrl.setUrlId(new Integer(0));
    for (i = 0; i<dbUrl.getMainTableFieldCount(); i++) {
      sb.append("        " + XmlInterpreter.makeElement(dbUrl.getField(i).getFieldName(), "", dbUrl.toObject(i).toString())
                      + "\n");
    }
    
    sb.append("      " + XmlInterpreter.makeStopTag("row") + "\n");

    sb.append("    " + XmlInterpreter.makeStopTag("data")
                    + "\n");
    sb.append("  " + XmlInterpreter.makeStopTag("table")
                    + "\n");

    return sb.toString();
  }


  /**
   * Links entity 0 to contact 0 and entity 999999 to contact 999999. Principal is set only before
   * the first row, but the object is reused, so the second row is written with principal TRUE as
   * well.
   */
  private String addEntContactoTable(Database database) throws SQLException {
    StringBuffer sb = new StringBuffer();
    DbEntContacto dbEntContacto = new DbEntContacto(database);
    System.out.println("<MpBizTools.addEntContactoTable>\n  table:" + dbEntContacto.getTableName());  
    sb.append("  <!-- table: " + dbEntContacto.getTableName() + " -->\n");
    sb.append("  " + XmlInterpreter.makeStartTag("table", "name=\"" + dbEntContacto.getTableName() + "\"")
                    + "\n");
    sb.append("    " + XmlInterpreter.makeStartTag("data", "")
                    + "\n");
    
    sb.append("    <!-- ent: " + 0 + "  -->\n");          
    sb.append("      " + XmlInterpreter.makeStartTag("row", "") + "\n");                    
    dbEntContacto.setEntId(new Integer(0));
    dbEntContacto.setContactoId(new Integer(0));
    dbEntContacto.setPrincipal(Boolean.TRUE);
    int i = 0;
    for (i = 0; i<dbEntContacto.getMainTableFieldCount(); i++) {
      sb.append("        " + XmlInterpreter.makeElement(dbEntContacto.getField(i).getFieldName(), "", dbEntContacto.toObject(i).toString())
                      + "\n");
    }

    sb.append("      " + XmlInterpreter.makeStopTag("row") + "\n");
    sb.append("    <!-- ent: " + 999999 + "  -->\n");          
    sb.append("      " + XmlInterpreter.makeStartTag("row", "") + "\n");                    
    dbEntContacto.setEntId(new Integer(999999));
    dbEntContacto.setContactoId(new Integer(999999));
    for (i = 0; i<dbEntContacto.getMainTableFieldCount(); i++) {
      sb.append("        " + XmlInterpreter.makeElement(dbEntContacto.getField(i).getFieldName(), "", dbEntContacto.toObject(i).toString())
                      + "\n");
    }
    
    sb.append("      " + XmlInterpreter.makeStopTag("row") + "\n");

    sb.append("    " + XmlInterpreter.makeStopTag("data")
                    + "\n");
    sb.append("  " + XmlInterpreter.makeStopTag("table")
                    + "\n");

    return sb.toString();
  }


  /**
   * Writes contact rows 0 and 999999; only the id differs between them.
   */
  private String addContactoTable(Database database) throws SQLException {
    StringBuffer sb = new StringBuffer();
    DbContacto dbContacto = new DbContacto(database);
    System.out.println("<MpBizTools.addContactoTable>\n  table:" + dbContacto.getTableName());  
    sb.append("  <!-- table: " + dbContacto.getTableName() + " -->\n");
    sb.append("  " + XmlInterpreter.makeStartTag("table", "name=\"" + dbContacto.getTableName() + "\"")
                    + "\n");
    sb.append("    " + XmlInterpreter.makeStartTag("data", "")
                    + "\n");
    
    sb.append("    <!-- ent: " + 0 + "  -->\n");          
    sb.append("      " + XmlInterpreter.makeStartTag("row", "") + "\n");                    
    dbContacto.setContactoId(new Integer(0));
    int i = 0;
    for (i = 0; i<dbContacto.getMainTableFieldCount(); i++) {
      sb.append("        " + XmlInterpreter.makeElement(dbContacto.getField(i).getFieldName(), "", dbContacto.toObject(i).toString())
                      + "\n");
    }

    sb.append("      " + XmlInterpreter.makeStopTag("row") + "\n");
    sb.append("    <!-- ent: " + 999999 + "  -->\n");          
    sb.append("      " + XmlInterpreter.makeStartTag("row", "") + "\n");                    
    dbContacto.setContactoId(new Integer(999999));
    for (i = 0; i<dbContacto.getMainTableFieldCount(); i++) {
      sb.append("        " + XmlInterpreter.makeElement(dbContacto.getField(i).getFieldName(), "", dbContacto.toObject(i).toString())
                      + "\n");
    }
    
    sb.append("      " + XmlInterpreter.makeStopTag("row") + "\n");

    sb.append("    " + XmlInterpreter.makeStopTag("data")
                    + "\n");
    sb.append("  " + XmlInterpreter.makeStopTag("table")
                    + "\n");

    return sb.toString();
  }

  /**
   * Gives entity 0 type 1 and entity 999999 type 99.
   */
  private String addEntTipoTable(Database database) throws SQLException {
    StringBuffer sb = new StringBuffer();
    DbEntTipo dbEntTipo = new DbEntTipo(database);
    System.out.println("<MpBizTools.addEntTipoTable>\n  table:" + dbEntTipo.getTableName());  
    sb.append("  <!-- table: " + dbEntTipo.getTableName() + " -->\n");
    sb.append("  " + XmlInterpreter.makeStartTag("table", "name=\"" + dbEntTipo.getTableName() + "\"")
                    + "\n");
    sb.append("    " + XmlInterpreter.makeStartTag("data", "")
                    + "\n");
    
    sb.append("    <!-- ent: " + 0 + "  -->\n");          
    sb.append("      " + XmlInterpreter.makeStartTag("row", "") + "\n");                    
    dbEntTipo.setTipoEntId(new Integer(1));
    dbEntTipo.setEntId(new Integer(0));
    int i = 0;
    for (i = 0; i<dbEntTipo.getMainTableFieldCount(); i++) {
      sb.append("        " + XmlInterpreter.makeElement(dbEntTipo.getField(i).getFieldName(), "", dbEntTipo.toObject(i).toString())
                      + "\n");
    }

    sb.append("      " + XmlInterpreter.makeStopTag("row") + "\n");
    sb.append("    <!-- ent: " + 999999 + "  -->\n");          
    sb.append("      " + XmlInterpreter.makeStartTag("row", "") + "\n");                    
    // commitInvent builds its adjustment document with entity type 99 and entity 999999, the pair
    // seeded here.
    dbEntTipo.setTipoEntId(new Integer(99));
    dbEntTipo.setEntId(new Integer(999999));
    for (i = 0; i<dbEntTipo.getMainTableFieldCount(); i++) {
      sb.append("        " + XmlInterpreter.makeElement(dbEntTipo.getField(i).getFieldName(), "", dbEntTipo.toObject(i).toString())
                      + "\n");
    }
    
    sb.append("      " + XmlInterpreter.makeStopTag("row") + "\n");

    sb.append("    " + XmlInterpreter.makeStopTag("data")
                    + "\n");
    sb.append("  " + XmlInterpreter.makeStopTag("table")
                    + "\n");
    return sb.toString();
  }

  /**
   * Writes entity 0 with default columns and entity 999999 named "Interno". Because the object is
   * reused, anything set for row 0 would carry into row 999999 unless it is set again.
   */
  private String addEntTable(Database database) throws SQLException {
    StringBuffer sb = new StringBuffer();
    DbEnt dbEnt = new DbEnt(database);
    System.out.println("<MpBizTools.addEntTable>\n  table:" + dbEnt.getTableName());  
    sb.append("  <!-- table: " + dbEnt.getTableName() + " -->\n");
    sb.append("  " + XmlInterpreter.makeStartTag("table", "name=\"" + dbEnt.getTableName() + "\"")
                    + "\n");
    sb.append("    " + XmlInterpreter.makeStartTag("data", "")
                    + "\n");
    
    sb.append("    <!-- ent: " + 0 + "  -->\n");          
    sb.append("      " + XmlInterpreter.makeStartTag("row", "") + "\n");                    
    dbEnt.setEntId(new Integer(0));
    int i = 0;
    for (i = 0; i<dbEnt.getMainTableFieldCount(); i++) {
      sb.append("        " + XmlInterpreter.makeElement(dbEnt.getField(i).getFieldName(), "", dbEnt.toObject(i).toString())
                      + "\n");
    }

    sb.append("      " + XmlInterpreter.makeStopTag("row") + "\n");
    sb.append("    <!-- ent: " + 999999 + "  -->\n");          
    sb.append("      " + XmlInterpreter.makeStartTag("row", "") + "\n");                    
    dbEnt.setEntId(new Integer(999999));
    dbEnt.setNome("Interno");
    for (i = 0; i<dbEnt.getMainTableFieldCount(); i++) {
      sb.append("        " + XmlInterpreter.makeElement(dbEnt.getField(i).getFieldName(), "", dbEnt.toObject(i).toString())
                      + "\n");
    }
    
    sb.append("      " + XmlInterpreter.makeStopTag("row") + "\n");

    
    
    sb.append("    " + XmlInterpreter.makeStopTag("data")
                    + "\n");
    sb.append("  " + XmlInterpreter.makeStopTag("table")
                    + "\n");

    return sb.toString();
  }
  /**
   * Logs in with the uid and pwd properties when both exist and no earlier login has failed;
   * otherwise it opens the login frame and waits for it to close. Exceptions raised while logging
   * in are reported in a dialog, not rethrown.
   */
  public void login() {
    Properties props = appContext.getProperties();
    String user = props.getProperty(USERNAME);
    String password = props.getProperty(PASSWORD);
    try {
      // storedLoginFailed forces the frame after a rejection, so stored credentials that were
      // refused are not tried again in a loop.
      if ((user == null) || (password == null) || storedLoginFailed) {
        xGui = new XGui(this, appContext.getMpBizFactory(), "xgui-login.xml");
        // Only windowClosed does anything; the other callbacks are empty to satisfy the
        // WindowListener interface. The listener is kept in wlLogin so that processLogin can
        // remove it.
        wlLogin = new WindowListener() {
          
          public void windowOpened(WindowEvent e) {
          }
          
          public void windowIconified(WindowEvent e) {
          }
          
          public void windowDeiconified(WindowEvent e) {
          }
          
          public void windowDeactivated(WindowEvent e) {
          }
          
          public void windowClosing(WindowEvent e) {
          }
          
          public void windowClosed(WindowEvent e) {
            XGuiFrame xguiFrame = (XGuiFrame)e.getSource();
            // The dialog result is the frame's XML answer. It is null when the frame closes
            // without one, and then nothing happens and no login follows.
            String dialogResult = xguiFrame.getDialogResult();
            try {
              if (dialogResult != null) {
                processLogin(xguiFrame, dialogResult);
              }
            }
            catch (SQLException exception) {
              JOptionPane.showMessageDialog(null, exception.getMessage(), 
                  "Erro", JOptionPane.WARNING_MESSAGE);
            } 
            catch (XGuiException exception) {
              JOptionPane.showMessageDialog(null, exception.getMessage(), 
                  "Erro", JOptionPane.WARNING_MESSAGE);
            }
            catch (MpDocException exception) {
              JOptionPane.showMessageDialog(null, exception.getMessage(), 
                  "Erro", JOptionPane.WARNING_MESSAGE);
            }
            catch (BasicGuiException exception) {
              exception.printStackTrace();
              JOptionPane.showMessageDialog(null, exception.getMessage(), 
                  "Erro", JOptionPane.WARNING_MESSAGE);            
            }
            
          }
          
          public void windowActivated(WindowEvent e) {
          }
        };
        // Attached to the login frame only; it fires when that frame is closed.
        xGui.getGuiFrame().addWindowListener(wlLogin);
      }
      else {
        // Stored credentials skip the frame entirely.
        processLogin(user, password);
      }
    }
    catch (Exception exception) {
      String msg = exception.getMessage();
      DebugFactory.print("MpBiz.login", msg);
      exception.printStackTrace();
      JOptionPane.showMessageDialog(null, msg);
    }
  }
  
  /**
   * Pulls login and password from the frame's XML by element name, using the second and third
   * entries of DbTabUser.FIELDS as tag names. It detaches wlLogin first so that closing this frame
   * cannot trigger a second login.
   */
  private void processLogin(XGuiFrame xguiFrame, String xmlResult) throws SQLException,
  XGuiException, MpDocException, BasicGuiException {
    System.out.println("<MpBizTools.processLogin>");
    String login = XmlInterpreter.getElementValue(xmlResult, DbTabUser.FIELDS[1]);
    String password = XmlInterpreter.getElementValue(xmlResult, DbTabUser.FIELDS[2]);
    xguiFrame.removeWindowListener(wlLogin);
    processLogin(login, password);
  }

  /**
   * Looks the user up by username, compares the stored password with the one given, and on a match
   * installs the user and the tables. A non-admin or a failed match sets storedLoginFailed and
   * calls login again, which now shows the frame. An admin gets the tools menu frame.
   */
  private void processLogin(String login, String password) throws SQLException,
  XGuiException, MpDocException, BasicGuiException {
    System.out.println("<MpBizTools.processLogin>");
    System.out.println("<MpBizTools.processLogin>\n  user: " + login);
    boolean succeded = false;
    DbTabUser dbTabUser = null;
    try {
      dbTabUser = appContext.getDbFactory().getDbTabUser();
      dbTabUser.setUsername(login);
      // A SQLException during the lookup is shown and printed but leaves succeded false, so it
      // ends in the same rejection path as a wrong password.
      succeded = selectUser(dbTabUser, login);
    }
    catch (SQLException sqle) {
      JOptionPane.showMessageDialog(null, sqle.getMessage(), "Erro", JOptionPane.WARNING_MESSAGE);
      System.out.println("<MpBizTools.processLogin>\n  SQL EXCEPTION\n" + sqle.getMessage());
      sqle.printStackTrace();
    }
    System.out.println("<MpBizTools.processLogin>\n  succeded: " + succeded);
    // The password check is a plain string equality against the stored value; because of the
    // short-circuit, getPassword is not read when the lookup failed.
    if (succeded && dbTabUser.getPassword().equals(password)) {
      // The user and tables are set up before the admin test, so a non-admin's user object is
      // still installed when login is called again.
      appContext.setMpBizUser(new MpBizUser(dbTabUser));
      initTables();

      WindowListener wl = new WindowListener() {

        public void windowOpened(WindowEvent e) {
        }

        public void windowClosing(WindowEvent e) {
        }

        // Closing the tools menu clears mainMenuFrame and starts login again. If the session began
        // from stored credentials that never failed, login goes through again without a frame and
        // reopens the menu.
        public void windowClosed(WindowEvent e) {
          mainMenuFrame = null;
          login();
        }

        public void windowIconified(WindowEvent e) {
        }

        public void windowDeiconified(WindowEvent e) {
        }

        public void windowActivated(WindowEvent e) {
        }

        public void windowDeactivated(WindowEvent e) {
        }
      };

      MpBizUser mbu = appContext.getMpBizUser();
      if (!mbu.isAdmin()) {
    	  JOptionPane.showMessageDialog(null, MpBizBundle.getInstance().getBundleMessage("invalid.user"), "Erro", JOptionPane.WARNING_MESSAGE);
        // The frame is forced on the retry so that the same stored non-admin credentials are not
        // accepted again.
        storedLoginFailed = true;
        login();
      }
      else {
        MpBizFactory bizFactory = appContext.getMpBizFactory();
        // The menu frame's results come back to this object through processResult, because the
        // frame is built with this as its owner.
        mainMenuFrame = new XGuiFrame(this, bizFactory, TOOLS_MENU);
        mainMenuFrame.setLocale(MpAppContext.getInstance().getLocale());
        mainMenuFrame.addWindowListener(wl);
      }
    }
    else {
      JOptionPane.showMessageDialog(null, MpBizBundle.getInstance().getBundleMessage("invalid.user"), "Erro", JOptionPane.WARNING_MESSAGE);
      storedLoginFailed = true;
      login();
    } 
  }
 
  /**
   * Looks the document up by its three ids and has the business factory print nCopy copies with
   * xGuiFrame as the parent. An unknown document only shows a dialog.
   */
  protected void printDoc(XGuiFrame xGuiFrame, Integer tipoEntId, Integer tipoDocId, Integer docId, int nCopy) throws SQLException, MpDocException, BasicGuiException {
    MpBizDoc mpBizDoc = new MpBizDoc(appContext);
    if (mpBizDoc.selectDoc(tipoEntId, tipoDocId, docId))
      appContext.getMpBizFactory().printDoc(xGuiFrame, mpBizDoc, nCopy);
    else 
      JOptionPane.showMessageDialog(xGuiFrame, "Documento inexistente");
  }

  
  /**
   * DbTools is built from the application properties and performs the whole xbase import of the
   * named file.
   */
  private void xbaseImport(String filename) throws FileNotFoundException, IOException, MpToolsException, SQLException, ParseException {
    DbTools dbTools = new DbTools(appContext.getProperties());
    dbTools.xbaseImport(filename);
  }
  
  /**
   * Reads fstock.txt line by line, one product per line, with tab-separated columns. It inserts a
   * prod row and a prod_cot row for every line, all within one transaction that is committed only
   * after the last line.
   */
  private void importProdFromCSG() throws IOException, FileNotFoundException {
    FileReader fr = new FileReader(CSG_PROD_FILE);
    BufferedReader br  = new BufferedReader(fr);
    String line = null;

    int prodId = 1;
   
    Connection con = null;
    try {
      // Autocommit is switched off on this connection so that the inserts are committed together
      // at the end; closeImport relies on autocommit still being off to detect an unfinished run.
      con = appContext.getDatabase().getConnection();
      DbProd dbProd = appContext.getDbFactory().getDbProd();
      DbProdCot dbProdCot = appContext.getDbFactory().getDbProdCot();
      con.setAutoCommit(false);
      String field;
      
      while ((line = br.readLine()) != null) {
        // Both tuples are reset for each line so that values from the previous line do not carry
        // over.
        dbProd.setTuple(dbProd.getNewTuple());
        dbProdCot.setTuple(dbProdCot.getNewTuple());
        int tabIdx;
        int tabCount = 0;
        // Each pass cuts the text before the next tab as field tabCount. When no tab is left, the
        // rows are inserted, so text after the last tab is never assigned. A line with no tab at
        // all inserts the fresh default tuples.
        while (true) {
          tabIdx = line.indexOf('\t');
          if (tabIdx < 0) {
            dbProd.insert();
            dbProdCot.insert();
            break;
          }
          // CSG fields are trimmed, so padded columns such as "  42 " still parse.
          field = line.substring(0, tabIdx).trim();
          line = line.substring(tabIdx+1);
          switch (tabCount) {
          case 0:
              dbProd.setProdId(new Integer(field));
            break;
          case 2:
            dbProd.setAlfaCode(field);
            break;
          case 5:
            dbProd.setNome(field);
            break;
          case 6:
            // Decimal commas are converted to dots before parsing, so a cost like "12,50" becomes
            // 12.5.
            field = DataFactory.convertToDotSeparator(field);
            dbProd.setUltPCusto(new Double(field));
            break;
          case 12:
            field = DataFactory.convertToDotSeparator(field);
            dbProd.setPvenda(new Double(field));
            break;
          case 13:
            int tx = 0;
            // Column 13 is mapped to a tax id: 5 becomes 1, 12 becomes 2, and any other whole
            // number becomes 0. A non-numeric value throws NumberFormatException.
            switch (Integer.parseInt(field)) {
            case 5: tx = 1; break;
            case 12: tx = 2; break;
            }
            dbProd.setTaxaId(new Integer(tx));
            break;
            
          // Column 37 names the supplier entity. The quote copies the product id and the last
          // cost, so it depends on columns 0 and 6 having been read earlier on the same line.
          case 37:
            dbProdCot.setProdId(dbProd.getProdId());
            dbProdCot.setEntId(new Integer(field));
            dbProdCot.setCotacao(dbProd.getUltPCusto());
            break;
          }
          tabCount++;
        }
      }
      // Commit and autocommit are restored together; the restored autocommit tells closeImport
      // that there is nothing to roll back.
      con.commit();
      con.setAutoCommit(true);
    }
    catch (SQLException exception) {
      System.out.println("<MpBizTools.importProdFromCSG>\n  SQL EXCEPTION:\n" + exception.getMessage());
      exception.printStackTrace();
      // The SQL error is passed on as an IOException carrying only the message, which keeps the
      // method's throws clause to IO types.
      throw new IOException(exception.getMessage());
    }
    finally {
      // Also runs when a runtime error such as NumberFormatException stops the loop, so the open
      // transaction is rolled back and both readers are closed.
      closeImport(con, br, fr);
    }
  }
  
  /**
   * Closes the files of an import; a transaction that an error left open is rolled back.
   */
  private void closeImport(Connection con, BufferedReader br, FileReader fr) throws IOException {
    try {
      // Autocommit is still off only if the commit above was not reached; after a successful
      // import it is back on and nothing is rolled back. Errors from the rollback itself are
      // ignored so that the readers are still closed.
      if (con != null && !con.getAutoCommit()) {
        con.rollback();
        con.setAutoCommit(true);
      }
    }
    catch (SQLException exception2) {
    }
    // The BufferedReader is closed before the FileReader it wraps.
    br.close();
    fr.close();
  }

  /**
   * Reads mcliente.txt, one entity per line. It inserts the entity through MpBizEnt and, when
   * column 1 maps to a known type, an ent_tipo row, all committed together at the end.
   */
  private void importCliFromCSG() throws IOException, FileNotFoundException {
    FileReader fr = new FileReader(CSG_CLI_FILE);
    BufferedReader br  = new BufferedReader(fr);
    String line = null;
   
    Connection con = null;
    try {
      con = appContext.getDatabase().getConnection();
      MpBizEnt mpBizEnt = new MpBizEnt(appContext.getDatabase());
      appContext.getDbFactory().getDbEntFin();
      DbEntTipo dbEntTipo = appContext.getDbFactory().getDbEntTipo();
      con.setAutoCommit(false);
      String field;
      
      // entId and tipoEntId start again for each line, so a line without a recognised type column
      // adds no ent_tipo row.
      while ((line = br.readLine()) != null) {
        mpBizEnt.setTuple(mpBizEnt.getNewMpBizEntTuple());
        int tabIdx;
        int tabCount = 0;
        int entId = -1;
        int tipoEntId = 0;
        int prazoPag = 0;
        while (true) {
          tabIdx = line.indexOf('\t');
          // The entity is inserted first, then the type link that uses the same entId.
          if (tabIdx < 0) {
            mpBizEnt.insert();
            
            if (tipoEntId > 0) {
              dbEntTipo.setTuple(dbEntTipo.getNewTuple());
              dbEntTipo.setEntId(new Integer(entId));
              dbEntTipo.setTipoEntId(new Integer(tipoEntId));
              dbEntTipo.insert();
            }
            
            break;
          }
          field = line.substring(0, tabIdx).trim();
          line = line.substring(tabIdx+1);
          // Text columns are cut to the column length declared in MpBizEnt's data model, so
          // over-long source values are shortened instead of causing an insert error.
          int maxLen = -1;
          
          switch (tabCount) {
          case 0:
            entId = Integer.parseInt(field);
            mpBizEnt.setTupleValue(0, new Integer(entId));
            break;
          case 1:
            // Source codes 1 and 2 both map to entity type 1, code 3 maps to type 2, and any other
            // code leaves 0, which skips the ent_tipo insert.
            switch (Integer.parseInt(field)) {
            case 1:
            case 2:
              tipoEntId = 1;
              break;
            case 3:
              tipoEntId = 2;
              break;
            }
            break;
          case 3: 
            maxLen = mpBizEnt.getDataModel().getColDataModel(3).getColumnLength();
            if (field.length() > maxLen)
              field = field.substring(0, maxLen);
            // The same value fills tuple columns 3 and 2 from one source column, so both start out
            // equal.
            mpBizEnt.setTupleValue(3, field);
            mpBizEnt.setTupleValue(2, new String(field));
            break;
          case 4:
            maxLen = mpBizEnt.getDataModel().getColDataModel(5).getColumnLength();
            if (field.length() > maxLen)
              field = field.substring(0, maxLen);
            mpBizEnt.setTupleValue(5, field);
            break;
          case 5:
            maxLen = mpBizEnt.getDataModel().getColDataModel(8).getColumnLength();
            if (field.length() > maxLen)
              field = field.substring(0, maxLen);
            mpBizEnt.setTupleValue(8, field);
            break;
          case 6:
            maxLen = mpBizEnt.getDataModel().getColDataModel(7).getColumnLength();
            if (field.length() > maxLen)
              field = field.substring(0, maxLen);
            mpBizEnt.setTupleValue(7, field);
            break;
          case 7:
            maxLen = mpBizEnt.getDataModel().getColDataModel(10).getColumnLength();
            if (field.length() > maxLen)
              field = field.substring(0, maxLen);
            mpBizEnt.setTupleValue(10, field);
            break;
          case 8:
              maxLen = mpBizEnt.getDataModel().getColDataModel(15).getColumnLength();
              if (field.length() > maxLen)
                field = field.substring(0, maxLen);
              mpBizEnt.setTupleValue(15, field);
              break;
          case 9:
            maxLen = mpBizEnt.getDataModel().getColDataModel(14).getColumnLength();
            if (field.length() > maxLen)
              field = field.substring(0, maxLen);
            mpBizEnt.setTupleValue(14, field);
            break;
          case 12:
            maxLen = mpBizEnt.getDataModel().getColDataModel(4).getColumnLength();
            if (field.length() > maxLen)
              field = field.substring(0, maxLen);
            mpBizEnt.setTupleValue(4, field);
            break;
          case 16:
            maxLen = mpBizEnt.getDataModel().getColDataModel(11).getColumnLength();
            if (field.length() > maxLen)
              field = field.substring(0, maxLen);
            mpBizEnt.setTupleValue(11, field);
            break;
          case 18:
            maxLen = mpBizEnt.getDataModel().getColDataModel(1).getColumnLength();
            if (field.length() > maxLen)
              field = field.substring(0, maxLen);
            mpBizEnt.setTupleValue(1, field);
            break;
          }
          tabCount++;
        }
      }
      // All entities in the file are committed in one transaction; an error on any line leaves
      // none of them stored.
      con.commit();
      con.setAutoCommit(true);
    }
    catch (SQLException exception) {
      System.out.println("<MpBizTools.importCliFromCSG>\n  SQL EXCEPTION:\n" + exception.getMessage());
      exception.printStackTrace();
      throw new IOException(exception.getMessage());
    }
    finally {
      closeImport(con, br, fr);
    }
  }

  
  
  /**
   * Reads dump/articulo.txt and inserts one product per line, giving ids 1, 2, 3 and so on in file
   * order instead of taking ids from the file. Fields are not trimmed in this layout.
   */
  private void importProdFromSP() throws IOException, FileNotFoundException {
    FileReader fr = new FileReader(SP_PROD_FILE);
    BufferedReader br  = new BufferedReader(fr);
    String line = null;

    int prodId = 1;
   
    Connection con = null;
    try {
      con = appContext.getDatabase().getConnection();
      DbProd dbProd = appContext.getDbFactory().getDbProd();
      con.setAutoCommit(false);
      String field;
      
      while ((line = br.readLine()) != null) {
        dbProd.setTuple(dbProd.getNewTuple());

        int tabIdx;
        int tabCount = 0;
        while (true) {
          tabIdx = line.indexOf('\t');
          if (tabIdx < 0) {
            dbProd.insert();
            break;
          }
          // Unlike the CSG imports, the field keeps its surrounding spaces.
          field = line.substring(0, tabIdx);
          line = line.substring(tabIdx+1);
          
          // Column 0 holds the source code; it is stored as both obs and barcode, while the
          // product id comes from the running counter.
          switch (tabCount) {
          case 0:
            // barcode, codigo
              dbProd.setProdId(new Integer(prodId++));
              dbProd.setObs(field);
              dbProd.setBarcode(field);
            break;
          // The description is cut to the length of field 1 in DbProd.
          case 1:
            // descricao
            int maxLen = dbProd.getField(1).getLen();
            if (field.length() > maxLen)
              field = field.substring(0, maxLen);
            dbProd.setNome(field);
            break;
          case 5:
            // Decimal commas become dots, then the value is divided by 200.482 and passed to
            // Tools.roundDouble with 3 places. For example "1000,00" becomes 1000.0, and 1000 /
            // 200.482 is about 4.98798 before rounding.
            field = field.replace(',', '.');
            double ultPCusto = Double.parseDouble(field);
            ultPCusto = ultPCusto / 200.482;
            ultPCusto = Tools.roundDouble(ultPCusto, 3);
            dbProd.setUltPCusto(new Double(ultPCusto));
            Calendar cal = Calendar.getInstance();
            // Calendar months are zero-based, so the month argument 1 is the second month. The
            // hour, minute and second keep the current time, because only year, month and day are
            // set.
            cal.set(2000, 1, 1);
            dbProd.setDataUltPCusto(cal.getTime());
            break;
          // The sale price gets the same comma replacement, division by 200.482 and 3-place
          // rounding as the cost in column 5.
          case 11:
            field = field.replace(',', '.');
            double pVenda = Double.parseDouble(field);
            pVenda = pVenda / 200.482;
            pVenda = Tools.roundDouble(pVenda, 3);
            dbProd.setPvenda(new Double(pVenda));
            break;
          }
          tabCount++;
        }
      }
      con.commit();
      con.setAutoCommit(true);
    }
    catch (SQLException exception) {
      System.out.println("<MpBizTools.importProdFromSP>\n  SQL EXCEPTION:\n" + exception.getMessage());
      exception.printStackTrace();
      throw new IOException(exception.getMessage());
    }
    finally {
      closeImport(con, br, fr);
    }
  }
  

  /**
   * Reads dump/clientes.txt, one entity per line. It inserts the entity and, when the payment term
   * is positive, also an entity-type row and a financial row for type 1, all committed together.
   */
  private void importCliFromSP() throws IOException, FileNotFoundException {
    FileReader fr = new FileReader(SP_CLI_FILE);
    BufferedReader br  = new BufferedReader(fr);
    String line = null;
   
    Connection con = null;
    try {
      con = appContext.getDatabase().getConnection();
      MpBizEnt mpBizEnt = new MpBizEnt(appContext.getDatabase());
      DbEntFin dbEntFin = appContext.getDbFactory().getDbEntFin();
      DbEntTipo dbEntTipo = appContext.getDbFactory().getDbEntTipo();
      con.setAutoCommit(false);
      String field;
      
      while ((line = br.readLine()) != null) {
        mpBizEnt.setTuple(mpBizEnt.getNewMpBizEntTuple());
        int tabIdx;
        int tabCount = 0;
        // Both are reset for each line, so a payment term from one line never reaches the next.
        int entId = -1;
        int prazoPag = 0;
        while (true) {
          tabIdx = line.indexOf('\t');
          if (tabIdx < 0) {
            mpBizEnt.insert();
            
            // A term of 0, a missing column, or "PP" or "CE" gives no type or financial rows for
            // the entity. A term such as "30" creates the type 1 link and a financial row with
            // payment term 30.
            if (prazoPag > 0) {
              dbEntTipo.setTuple(dbEntTipo.getNewTuple());
              dbEntTipo.setEntId(new Integer(entId));
              dbEntTipo.setTipoEntId(new Integer(1));
              dbEntTipo.insert();

              dbEntFin.setTuple(dbEntFin.getNewTuple());
              dbEntFin.setEntId(new Integer(entId));
              dbEntFin.setTipoEntId(new Integer(1));
              dbEntFin.setPrazoPag(new Integer(prazoPag));
              dbEntFin.insert();
            }            
            break;
          }
          field = line.substring(0, tabIdx);
          line = line.substring(tabIdx+1);
              
          int maxLen = -1;
        
          switch (tabCount) {
          case 0:
            entId = Integer.parseInt(field);
            mpBizEnt.setTupleValue(0, new Integer(entId));
            break;
          // Column 1 fills tuple columns 3 and 2; column 2, when it is not blank, then overwrites
          // column 2.
          case 1: 
            maxLen = mpBizEnt.getDataModel().getColDataModel(3).getColumnLength();
            if (field.length() > maxLen)
              field = field.substring(0, maxLen);
            mpBizEnt.setTupleValue(3, field);
            mpBizEnt.setTupleValue(2, new String(field));
            break;
          case 2: 
            maxLen = mpBizEnt.getDataModel().getColDataModel(2).getColumnLength();
            if (field.length() > maxLen)
              field = field.substring(0, maxLen);
            if (field.trim().length() > 0)
              mpBizEnt.setTupleValue(2, field);
            break;
          case 3:
            maxLen = mpBizEnt.getDataModel().getColDataModel(5).getColumnLength();
            if (field.length() > maxLen)
              field = field.substring(0, maxLen);
            mpBizEnt.setTupleValue(5, field);
            break;
          case 4:
            maxLen = mpBizEnt.getDataModel().getColDataModel(6).getColumnLength();
            if (field.length() > maxLen)
              field = field.substring(0, maxLen);
            mpBizEnt.setTupleValue(6, field);
            break;
          case 5:
            maxLen = mpBizEnt.getDataModel().getColDataModel(7).getColumnLength();
            if (field.length() > maxLen)
              field = field.substring(0, maxLen);
            mpBizEnt.setTupleValue(7, field);
            break;
          case 6:
              maxLen = mpBizEnt.getDataModel().getColDataModel(8).getColumnLength();
              if (field.length() > maxLen)
                field = field.substring(0, maxLen);
              mpBizEnt.setTupleValue(8, field);
              break;
          case 7:
            maxLen = mpBizEnt.getDataModel().getColDataModel(10).getColumnLength();
            if (field.length() > maxLen)
              field = field.substring(0, maxLen);
            mpBizEnt.setTupleValue(10, field);
            break;
          case 8:
            maxLen = mpBizEnt.getDataModel().getColDataModel(15).getColumnLength();
            if (field.length() > maxLen)
              field = field.substring(0, maxLen);
            mpBizEnt.setTupleValue(15, field);
            break;
          case 9:
            maxLen = mpBizEnt.getDataModel().getColDataModel(14).getColumnLength();
            if (field.length() > maxLen)
              field = field.substring(0, maxLen);
            mpBizEnt.setTupleValue(14, field);
            break;
          case 10:
            maxLen = mpBizEnt.getDataModel().getColDataModel(1).getColumnLength();
            if (field.length() > maxLen)
              field = field.substring(0, maxLen);
            mpBizEnt.setTupleValue(1, field);
            break;
          case 11:
            maxLen = mpBizEnt.getDataModel().getColDataModel(4).getColumnLength();
            if (field.length() > maxLen)
              field = field.substring(0, maxLen);
            mpBizEnt.setTupleValue(4, field);
            break;
          // Column 19 is stored in tuple column 13 without any length cut.
          case 19:
            mpBizEnt.setTupleValue(13, field);
            break;
          case 20:
            // Only a non-empty value other than "PP" and "CE" is parsed, and it must then be a
            // whole number or NumberFormatException stops the import.
            if (field.length() > 0 && !field.equals("PP") && !field.equals("CE"))
              prazoPag = Integer.parseInt(field);
            break;
          }
          tabCount++;
        }
      }
      con.commit();
      con.setAutoCommit(true);
    }
    catch (SQLException exception) {
      System.out.println("<MpBizTools.importCliFromSP>\n  SQL EXCEPTION:\n" + exception.getMessage());
      exception.printStackTrace();
      throw new IOException(exception.getMessage());
    }
    finally {
      closeImport(con, br, fr);
    }
  }
 
  
  
  /************************************************************************************
   * INHERITANCE
   * 
   ************************************************************************************/
  
  
  public void processMenuItem(XGuiFrame xGuiFrame, String xmlResult) throws SQLException, MpDocException {
    // Handles tools-menu items by their name and action attributes: printing a document, or a
    // product or entity import for the current vendor. Anything else goes to the inherited
    // handler. GUI and IO errors are printed and rethrown as MpDocException.
    System.out.println("<MpBiz.processMenuItem> result:\n" + xmlResult);
    String name = XmlInterpreter.getAttributeValue(xmlResult, "name");
    String action = XmlInterpreter.getAttributeValue(xmlResult, "action");
    getDatabase();
    try {
      if (name.equals("doc") && action.equals("print")) {
        // The three prompts are parsed as Integers; entity type and document type default to "1",
        // and the document number starts empty. The print uses zero copies and mainMenuFrame as
        // the parent.
        String aux = JOptionPane.showInputDialog(xGuiFrame, "Tipo de Entidade", "1");
        Integer tipoEntId = new Integer(aux);
        aux = JOptionPane.showInputDialog(xGuiFrame, "Tipo de Documento", "1");
        Integer tipoDocId = new Integer(aux);
        aux = JOptionPane.showInputDialog(xGuiFrame, MpBizBundle.getInstance().getBundleMessage("doc-number"), "");
        Integer docId = new Integer(aux);
        printDoc(mainMenuFrame, tipoEntId, tipoDocId, docId, 0);
      }
      else if (name.equals("prod") && action.equals("import")) {
        // The vendor set by setVendor chooses the file layout; SP unless "csg" was given.
        switch (vendor) {
        case SP:
          importProdFromSP();
          break;
        case CSG:
          importProdFromCSG();
          break;
        }
      }
      else if (name.equals("ent") && action.equals("import")) {
        switch(vendor) {
        case SP:
          importCliFromSP();
          break;
        case CSG:
          importCliFromCSG();
          break;
        }
      }
      else
        super.processMenuItem(xGuiFrame, xmlResult);
    }
    catch (BasicGuiException exception) {
      String msg = exception.getMessage();
      DebugFactory.print("MpBizTools.processMenuItem", "BASIC GUI EXCEPTION:\n" + msg);
      exception.printStackTrace();
      // Rethrown as MpDocException so that callers such as processResult can show a single dialog
      // type for both failures.
      throw new MpDocException(msg);
    }
    catch (IOException exception) {
      String msg = exception.getMessage();
      DebugFactory.print("MpBizTools.processMenuItem", "IO EXCEPTION:\n" + msg);
      exception.printStackTrace();
      throw new MpDocException(msg);
    }    
  }
  
  /**
   * Empties prod_invent with a plain SQL delete run on the database's statement.
   */
  private void cleanInventTable() throws SQLException {
    appContext.getDbFactory().getDbProdInvent();
    String exec = "delete from prod_invent";
    Statement stmt = appContext.getDatabase().getStatement();
    stmt.execute(exec);
  }

  /**
   * Starts a count from scratch: the old rows are removed first, so updateInvent then creates a
   * row for every current product.
   */
  private void startInvent() throws SQLException {   
    cleanInventTable();
    updateInvent();
  }

  /**
   * Copies a product tuple into the inventory tuple column by column and sets every remaining
   * inventory column to 0.0. This relies on prod_invent starting with the same columns, in the
   * same order, as prod.
   */
  private void copyProd(DbProdInvent dbProdInvent, Object[] prod) {
    int prodFieldCount = DbProd.FIELDS.length;
    int inventFieldCount = DbProdInvent.FIELDS.length;
    Object[] invent = dbProdInvent.getTuple();
    int i;
    for (i=0; i<prodFieldCount; i++)
      DbProdInvent.setValue(invent, i, prod[i]);
    for (;i<inventFieldCount; i++) 
      DbProdInvent.setValue(invent, i, new Double(0));
  }
  
  /**
   * Adds an inventory row for each product that has none and keeps existing rows untouched, so
   * quantities already entered survive. The list frame opened afterwards shows the whole table.
   */
  private void updateInvent() throws SQLException {
    DbProd dbProd = appContext.getDbFactory().getDbProd();
    DbProdInvent dbProdInvent = appContext.getDbFactory().getDbProdInvent();
    // Empty filter and order strings select all products.
    Object[][] prods = dbProd.select("", ""); 
    for (int i=0; i<prods.length; i++) {
      dbProdInvent.setProdId(DbProd.getProdId(prods[i]));
      // getById looks the product id up in prod_invent; only a miss leads to the copy and insert.
      if (!dbProdInvent.getById()) {
        copyProd(dbProdInvent, prods[i]);
        DebugFactory.printTableRow("MpBizTools.updateInvent", dbProdInvent);
        dbProdInvent.insert();
      }
    }
    // lista xguiTable com invent novo...
    appContext.getMpBizFactory().listTab(this, dbProdInvent, XGUI_INVENT_LAYOUT, "", "", MpBizBundle.getInstance().getBundleMessage("list-invent"));
  }


  /**
   * Appends one document line for the product: the given quantity, the product id as item, its
   * name as description, and its last cost as unit price.
   */
  private void addLineToDoc(MpBizDoc mpBizDoc, DbProd dbProd, double quant) throws SQLException {
    Object[] line = mpBizDoc.getNewDocLin();
    DbDocLin.setQuant(line, new Double(quant));
    DbDocLin.setItemId(line, dbProd.getProdId());
    DbDocLin.setDescricao(line, dbProd.getNome());
    DbDocLin.setPrecoUni(line, dbProd.getUltPCusto());
    mpBizDoc.appendLineToDoc(line);    
  }
  
  /**
   * Turns the inventory table into one adjustment document for entity 999999, with entity type and
   * document type 99. Each product whose qt1 and quant differ gets a line, and the result is
   * printed with the no-tax product layout.
   */
  private void commitInvent() throws SQLException, MpDocException, BasicGuiException {
    System.out.println("MpBizTools.commitInvent\n  init");
    MpBizDoc mpBizDoc = new MpBizDoc(appContext);
    mpBizDoc.setTipoEntId(new Integer(99));
    mpBizDoc.setTipoDocId(new Integer(99));
    mpBizDoc.setEntId(new Integer(999999));
    mpBizDoc.setDataDoc(new Date());
    
    DbProd dbProd = appContext.getDbFactory().getDbProd();
    DbProdInvent dbProdInvent = appContext.getDbFactory().getDbProdInvent();
    System.out.println("MpBizTools.commitInvent\n  starting...");
    // Rows are read in primary-key order, so the document lines follow that order.
    Object[][] prods = dbProdInvent.select("", dbProdInvent.getPKeyOrder());
    System.out.println("MpBizTools.commitInvent\n  prods: " + prods.length);
    for (int i=0; i<prods.length; i++) {
      System.out.println("  prod: " + dbProd.getProdId());
      Integer prodId = DbProdInvent.getProdId(prods[i]);
      dbProd.setProdId(prodId);

      // A prod_invent row whose product no longer exists stops the whole commit with an
      // MpDocException before any document is created.
      if (!dbProd.getById()) {
        Object[] msgArgs = new Object[] {prodId};
        String msg = MpBizBundle.getInstance().getBundleMessage("unknown-prod");
        throw new MpDocException(msg);
      }
            
      // Both quantities are rounded to 3 places before subtraction, so differences below that
      // precision do not produce lines.
      double qt1 = Tools.roundDouble(DbProdInvent.getQt1(prods[i]).doubleValue(), 3);
      double quant = Tools.roundDouble(DbProdInvent.getQuant(prods[i]).doubleValue(), 3);
      
      // exist is qt1 minus quant. For example qt1 12.0 and quant 10.0 give a line of 2.0; qt1 5.0
      // and quant 7.5 give -2.5; equal values add no line.
      double exist = qt1 - quant;
      
      if (exist != 0) {
        addLineToDoc(mpBizDoc, dbProd, exist);
        System.out.println("  qt  :>>>>>>>>>>>> " + dbProd.getQuant());
      }
    }    
    
    // The document is created only when at least one line was added.
    if (mpBizDoc.getLineCount() > 0)
      mpBizDoc.createDocument();

    XDocPrinter xdp = new XDocPrinter(mainMenuFrame, mpBizDoc, appContext, "xgui-print-doc-from-prod-tax-ninc.xml");
    xdp.print(0);
  }

  /**
   * Routes every frame result: the login frame goes to processLogin and is disposed, menu-item
   * elements go to processMenuItem, and everything else goes to the business factory. MpDoc, GUI
   * and SQL errors are shown in a dialog on the frame, not rethrown.
   */
  public void processResult(BasicContainer bc, String xmlResult) {
    System.out.println("<MpBizTools.processResult> result:\n" + xmlResult);
    XGuiFrame xGuiFrame = (XGuiFrame)bc;
    String name = XmlInterpreter.getAttributeValue(xmlResult, "name");
    String action = XmlInterpreter.getAttributeValue(xmlResult, "action");
    getDatabase();
    appContext.getDbFactory();
    MpBizFactory mpBizFactory = appContext.getMpBizFactory();
    try {
      if (name.equals("login-frame")) {
        processLogin(xGuiFrame, xmlResult);
        xGuiFrame.dispose();
      }
      else if (XmlInterpreter.getElementTagName(xmlResult).equals("menu-item")) {
        // Menu items are recognised by the tag of the result's root element, not by its name
        // attribute.
        processMenuItem(xGuiFrame, xmlResult);
      }
      else {
        // On the inventory list's refresh, the table's query is reset before the factory handles
        // the same result.
        if (name.equals(XGUI_INVENT_FRAME) && action.equals("refresh")) {
          XGuiTable xgt = (XGuiTable)xGuiFrame.getComponentByName("prod_invent-list");
          xgt.resetQuery();
        }
        
        mpBizFactory.processResult(xGuiFrame, xmlResult);
      }
    }
    catch (MpDocException mde) {
      System.out.println("<MpBizTools.processResult> MpDocException:\n>>> " + mde.getMessage());
      mde.printStackTrace();
      JOptionPane.showMessageDialog(xGuiFrame, mde.getMessage());
    }
    catch (BasicGuiException bge) {
      System.out.println("<MpBizTools.processResult> BasicGuiException:\n>>> " + bge.getMessage());
      bge.printStackTrace();
      JOptionPane.showMessageDialog(xGuiFrame, bge.getMessage());
    }
    catch (SQLException sqle) {
      System.out.println("<MpBizTools.processResult> SQLException:\n>>> "+ sqle.getMessage());
      sqle.printStackTrace();
      JOptionPane.showMessageDialog(xGuiFrame, sqle.getMessage());
    }
  }
  
  
  /************************************************************************************
   * KEY EVENT LISTENER
   * 
   ************************************************************************************/

  public void keyReleased(KeyEvent e) {
  }
  
  public void keyTyped(KeyEvent e) {
  }

  
  /************************************************************************************
   * MAIN
   * 
   ************************************************************************************/

  public static void main(String[] args) {
    // Parses the flags left to right; a later option flag replaces an earlier one, and flags that
    // take a value consume the next argument. With no arguments at all, the interactive
    // constructor runs. Exceptions end the process with -5 for SQL, -4 for IO, -3 for a missing
    // class, -2 for document errors and -1 for anything else, after a dialog.
    try {
      String profileDir = null;
      String propsFile = null;
      String arg1 = null;
      String arg2 = null;
      String vendor = null;
      int debug = 5;
      int option = OPT_HELP;
      boolean debugLayout = false;
      
      // -p, -f, -d and --vendor only set values; whether a job runs depends on the option flags.
      if (args.length > 0) {
        for (int i=0; i<args.length; i++) {
          if (args[i].equals("-p")) {
            // Profile dir
            profileDir = args[++i];
          }
          else if (args[i].equals("-f")) {
            // properties file
            propsFile = args[++i];
          }
          else if (args[i].equals("-d")) {
            // Debug level
            debug = Integer.parseInt(args[++i]);
          }
          else if (args[i].equals("-i")) {
            option = OPT_IMPORT;
            arg1 = args[++i];
          }
          else if (args[i].equals("--clean-mov")) {
            option = OPT_CLEAN_MOV;
          }
          else if (args[i].equals("--clean-db")) {
            option = OPT_CLEAN_DB;
          }
          else if (args[i].equals("--rebuild")) {
             option = OPT_REBUILD;
          }
          else if (args[i].equals("--vendor")) {
            vendor = args[++i];
          }
          else if (args[i].equals("--pos")) {
            option = OPT_POS_PRINT;
            arg1 = args[++i];
            arg2 = args[++i];
          }
          else if (args[i].equals("-a")) {
            // -a and --dump-init take an optional file name: the next argument is used only if it
            // exists and does not begin with "-", so "-a --vendor sp" still applies init-data.xml.
            arg1 = "init-data.xml";
            // get next parm
            if (args.length > i+1) {
              if (!args[i+1].startsWith("-"))
                arg1 = args[++i]; 
            }  
            option = OPT_APPLY;
          }
          else if (args[i].equals("--imp-xbase")) {
            option = OPT_XB_IMPORT;
            arg1 = args[++i];
          }
          else if (args[i].equals("--dump-init")) {
            arg1 = "init-data.xml";
            // get next parm
            if (args.length > i+1) {
              if (!args[i+1].startsWith("-"))
                arg1 = args[++i]; 
            }  
            option = OPT_DUMP;
          }
          else if (args[i].equals("-v")) {
            System.out.println("\n\nMpBiz version v.2.1.1\ndate: 2005-02-24");
            System.exit(0);
          }
          else if (args[i].startsWith("-l"))        // show layout bounds
              debugLayout = true;
          else {
            // Any unrecognised argument, -h included, prints this usage text and exits with status
            // 0.
            System.out.println("\n\nUsage: MpBizTools [<maintainance options>]" +
              "\n  maintainance options:" +
              "\n    -h: this help message" +
              "\n    -v: version" +
              "\n    -d  <level>: sets debug level to <level>" + 
              "\n    -p: uses <profile dir> as the working directory" +    
              "\n    -f: reads properties from <properties file>" +
              "\n    -a [<filename>]: apply doc rules from 'filename'" +
              "\n                   (defaults to: init-data.xml" +
              "\n    -i [ prod | ent ]: import data" +
              "\n    --imp-xbase [ filename ]: import xbase file" +
              "\n    --vendor [ SP | CSG ]: format of data to import" +
              "\n    --rebuild: rebuild auxiliary tables" +
              "\n    --clean-mov: cleans all data, but ents and prods" +
              "\n    --dump-init <filename>: dump data to initialize a DB " +
              "\n                   (defaults to: 'init-data.xml')" +
              "\n    --pos <tipo_doc> <doc_id>" +
              "\n");
            System.exit(0);
          }
        }
        // Any argument list, even one that only sets -p or -f, goes through the maintenance
        // constructor; with no option flag it ends in login.
        new MpBizTools(profileDir, propsFile, option, arg1, arg2, vendor, debugLayout);
      }
      else {
        new MpBizTools(debugLayout);
      }
    } 
    catch (SQLException sqle) {
      System.out.println("<MpBizTools.main>\n  SQL EXCEPTION:\n  " + sqle.getMessage());
      sqle.printStackTrace();
      JOptionPane.showMessageDialog(null, sqle.getMessage());
      System.exit(-5);
    }
    catch (IOException ioe) {
      System.out.println("<MpBizTools.main>\n  IO EXCEPTION:\n  " + ioe.getMessage());
      ioe.printStackTrace();
      JOptionPane.showMessageDialog(null, ioe.getMessage());
      System.exit(-4);
    }
    catch (ClassNotFoundException cnfe) {
      System.out.println("<MpBizTools.main>\n  ClassNotFound EXCEPTION:\n  " + cnfe.getMessage());
      cnfe.printStackTrace();
      JOptionPane.showMessageDialog(null, cnfe.getMessage());
      System.exit(-3);
    }
    catch (MpDocException mde) {
      System.out.println("<MpBizTools.main>\n  MpDoc EXCEPTION:\n  " + mde.getMessage());
      mde.printStackTrace();
      JOptionPane.showMessageDialog(null, mde.getMessage());
      System.exit(-2);
    }
    catch (Exception e)  {
      System.out.println("<MpBizTools.main>\n  SQL EXCEPTION:\n  " + e.getMessage());
      e.printStackTrace();
      JOptionPane.showMessageDialog(null, e.getMessage());
      System.exit(-1);
    }
  }

}
