/*
 * Reads a deployment description from an XML file and uses it to build a runnable installation in
 * a target directory. It copies resource directories, rewrites properties files, generates launch
 * scripts, copies and patches GUI and report XML files, and can optionally load initial rows into
 * the database. setConfig must run first, because it fills the encoding, jar, init-data, base and
 * destination fields and propertiesConfig, which every later step reads. deploy() runs the full
 * sequence, while configure() only regenerates scripts and properties. Each per-profile step loops
 * over the MpPropertyConfig entries held in propertiesConfig, and initDB also needs setAppContext
 * to have been called.
 */
package com.m16e.mpbiz.setup;

import com.m16e.free.tools.MpToolsException;
import com.m16e.free.tools.Tools;
import com.m16e.free.tools.db.Database;
import com.m16e.free.tools.db.DbGenericTab;
import com.m16e.free.tools.debug.DebugFactory;
import com.m16e.free.tools.files.AnyFileFilter;
import com.m16e.free.tools.files.FileUtils;
import com.m16e.free.tools.xgui.XGui;
import com.m16e.free.tools.xgui.XGuiException;
import com.m16e.free.tools.xml.XmlInterpreter;
import com.m16e.mpbiz.MpBizAppContext;
import com.m16e.mpbiz.MpDocException;
import com.m16e.mpbiz.factory.DbFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

public class MpConfig{

	/**
	 * Element and attribute names looked up inside the deployment XML, plus the file name used
	 * when setConfig gets no name.
	 */
	public static final String 
													APP_DIR = "app-dir",
													BASE_DIR = "base-dir",
													DEPLOY = "deploy", 
  												DEPLOY_FILE = "deploy-data.xml",
  												DEST_DIR = "dest-dir",
  												DIRS = "dirs",
													ENCODING = "encoding",
													EXT_JAR_DIR = "ext-jar-dir",
													INIT_DATA = "init-data",
  												NAME = "name",
  												TEST = "test",
  												TOOLS_VERSION = "tools-version",
													VERSION = "version";

	/**
	 * Read only by initDB, for the database factory and the profile directory, so it must be set
	 * before deploy is called with rebuildDb true.
	 */
	MpBizAppContext appContext = null;
	/**
	 * Encodings setConfig accepts; UTF_8 and ISO_8859_15 are indexes into this array.
	 */
	String[] ENCODINGS = { "utf-8", "iso-8859-15" };
	static final int UTF_8 = 0;
	static final int ISO_8859_15 = 1;
	
	/**
	 * Filled by setConfig from the deploy element; encoding keeps the first ENCODINGS entry unless
	 * the XML names another accepted one.
	 */
	String 
		encoding = ENCODINGS[UTF_8],
		extJarDir = null, 
		initDataFile = null,
		baseDir = null,
		destinationDir = null;
		
	/**
	 * Replaced on every setConfig call; its entries drive the per-profile loops in copyFiles,
	 * configPropsFiles and configShFiles.
	 */
	MpPropertiesConfig propertiesConfig = null;
	/**
	 * Chooses which dest-dir attribute setConfig reads and is passed to MpPropertiesConfig, so it
	 * must be set before setConfig to have any effect.
	 */
	boolean deploy = false;
	
	public MpConfig(){
	}
	
	public void setAppContext( MpBizAppContext appContext ){
		this.appContext = appContext;
	}
	
	public void setDeploy( boolean deploy ){
		this.deploy = deploy;
	}
	
	/**
	 * Reads and sets up deployment configuration information from a XML-formatted file.
	 * 
	 * If no configuration file is given, DEPLOY_FILE is used.
	 * 
	 * @param filename String file name with configuration information to deployment a MpBiz instance
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws MpToolsException
	 * @throws XGuiException
	 */
	public void setConfig( String filename )
		throws FileNotFoundException, IOException, MpToolsException, XGuiException
	{
		// A null, empty or blank name all fall back to DEPLOY_FILE.
		if( filename == null || filename.trim().length() == 0 ){
			filename = DEPLOY_FILE; 
		}
		// All later lookups read from the deploy element only, so settings placed outside it are
		// not seen.
		String 
			sConfig = FileUtils.readFile( filename ),
			elDeploy = XmlInterpreter.getElement( sConfig, DEPLOY ),
			aux = XmlInterpreter.getElementValue( elDeploy, ENCODING );
		int f=0; 
		
		// Matching is exact and case-sensitive: "UTF-8" matches no entry, so encoding stays
		// "utf-8".
		for( f = 0; f < ENCODINGS.length; f++ ){
			if( aux.equals( ENCODINGS[ f ] ) ){
				this.encoding = ENCODINGS[ f ];
				break;
			}
		}

		extJarDir = XmlInterpreter.getElementValue( elDeploy, EXT_JAR_DIR );

//TODO: Test if the initialization file exists.
		initDataFile = XmlInterpreter.getAttributeValue( elDeploy, INIT_DATA, NAME );
		
		baseDir = XmlInterpreter.getElementValue( elDeploy, BASE_DIR );

		// dest-dir carries one attribute per mode: for <dest-dir deploy="/opt/a" test="/tmp/a"/>
		// with deploy false the result is /tmp/a. This path is what generated scripts and
		// properties point at; it is separate from the deployDir argument that files are written
		// into.
		aux = XmlInterpreter.getElement( elDeploy, DEST_DIR );
		if( deploy ){
			destinationDir = XmlInterpreter.getAttributeValue( aux, DEPLOY );
		}else{
			destinationDir = XmlInterpreter.getAttributeValue( aux, TEST );
		}

		aux = XmlInterpreter.getElement( elDeploy, "properties" );
		
		// Profiles are parsed from the properties element with the same deploy flag.
		propertiesConfig = new MpPropertiesConfig( deploy );
		propertiesConfig.fromXml( aux );
	}
	
	/**
	 * 
	 * @param deployDir
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws MpToolsException
	 * @throws SQLException
	 * @throws MpDocException
	 * @throws InterruptedException
	 */
	public void configure( String deployDir )
		throws FileNotFoundException, IOException, MpToolsException, SQLException, MpDocException, InterruptedException
	{
		// Regenerates launch scripts and properties files only; no directories, GUI or report
		// files are copied and the database is not touched.
		configShFiles( deployDir );
		configPropsFiles( deployDir );
	}
	
	/**
	 * 
	 * @param deployDir
	 * @param rebuildDb
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws MpToolsException
	 * @throws SQLException
	 * @throws MpDocException
	 * @throws InterruptedException
	 */
	public void deploy( String deployDir, boolean rebuildDb )
		throws FileNotFoundException, IOException, MpToolsException, SQLException, MpDocException, InterruptedException
	{
		// Directories are created and copied first so the later steps write into an existing tree.
		// copyFiles copies report files and then patches them in place, and the database is loaded
		// last, only when rebuildDb is true.
		createFileStructure( deployDir ); 
		configPropsFiles( deployDir );
		copyFiles( deployDir );
		configShFiles( deployDir );
		if( rebuildDb ){
			System.out.println("\n>>>> Initializing database\n" );
			initDB();
		}
		System.out.println("\n>>>> Finished\n" );
		
	}
	
	/**
	 * 
	 * @param deployDir
	 * @throws IOException 
	 * @throws InterruptedException 
	 */
	public void createFileStructure( String deployDir ) throws IOException, InterruptedException{
		// These names are relative, so cp resolves them against the JVM's working directory, not
		// against baseDir.
		String[] dirs = {"config-files", "diagrams", "doc", "i18n", "images", "img", "lib", "sql", "xgui", "reports"};
		
		// Runtime.exec splits the command string on whitespace and runs it without a shell;
		// waitFor makes each command finish before the next one starts.
		String exec = "mkdir -p " + deployDir;
		System.out.println("Executing: " + exec );
		Runtime runtime = Runtime.getRuntime();
		runtime.exec( exec ).waitFor();
		
		// For example, with deployDir /opt/app, "cp -R lib /opt/app" produces /opt/app/lib.
		for( int f=0; f < dirs.length; f++ ){
			exec = "cp -R " + dirs[ f ] + " " + deployDir;
			System.out.println("Executing: " + exec );
			runtime.exec( exec ).waitFor();
		}
	}
	
	
	/**
	 * For each profile, copies its GUI files and report files, then rewrites the database element
	 * in the copied reports.
	 */
	private void copyFiles( String deployDir )
		throws FileNotFoundException, IOException, MpToolsException, InterruptedException
	{
		MpPropertyConfig prop;
		MpXGuiConfig xGuiConfig;
		for( int f=0; f < propertiesConfig.getLen(); f++ ){
			prop = propertiesConfig.getPropertyConfig( f );
			xGuiConfig = prop.getMpXGuiConfig();
			copyXGuiFiles( deployDir, xGuiConfig.getSourceDirs(), xGuiConfig.getDest() );
			copyReportsFiles( deployDir, prop );
			configureReportsFiles( deployDir, prop );
		}
	}
	
	/**
	 * Compares by file name only, ignoring the directory, so a name already collected from an
	 * earlier source directory is treated as present.
	 */
	private boolean isFileInArray( ArrayList alFiles, File file ){
		int alSize = alFiles.size();
		File arrFile;
		
		for( int f=0; f < alSize; f++ ){
			arrFile = (File)alFiles.get( f );
			if( arrFile.getName().equals( file.getName() ) ){
				return true;
			}
		}
		return false;
	}

	/**
	 * Copies the XGUI files found in the source dirs to the destination dir,
	 * resolving includes in the menu files.
	 *
	 * @param deployDir String
	 * @param sourceDirs String[]
	 * @param destDir String
	 * @throws IOException
	 * @throws InterruptedException
	 * @throws MpToolsException
	 */
	public void copyXGuiFiles( String deployDir, String[] sourceDirs, String destDir )
		throws IOException, InterruptedException, MpToolsException
	{
		// Files are written to deployDir/destDir, which is created before each write.
		String outDir = deployDir + File.separator + destDir;

		String[] exts = { "xml" };
		File[] files;
		ArrayList alFiles = new ArrayList();
		int f=0, g=0;

		// Collects the XML files of every source directory in order; a null listing is skipped. If
		// dirs a and b both hold menu.xml, only a/menu.xml is kept.
		for( f = 0; f < sourceDirs.length; f++ ){
			files =  FileUtils.getFiles( sourceDirs[ f ], new AnyFileFilter( "XML", exts ) );
			for( g = 0; files != null && g < files.length; g++ ){
				if( files[ g ].isFile() && !isFileInArray( alFiles, files[ g ] ) )
					alFiles.add( files[ g ] );
			}
		}

		int alSize = alFiles.size();
		// Finding no XML file in any source directory is treated as an error instead of producing
		// an empty GUI directory.
		if( alSize == 0 )
			throw new MpToolsException( "No XGUI files!!!" );

		files = new File[ alSize ];
		for( g = 0; g < alSize; g++ ){
			files[ g ] = (File)alFiles.get( g );
		}
		
		for( f=0; f < files.length; f++ ){
			File parent = new File( outDir );
			parent.mkdirs();

			// The two menu files have their includes resolved before writing. Each source
			// directory is tried in turn as the include base; the first that raises no IOException
			// is written, and the loop stops there.
			if( files[ f ].getName().equals( "xgui-main-menu.xml" ) ||
					files[ f ].getName().equals( "xgui-menu-pos.xml" ) )
			{
				String xgmenu = FileUtils.readFile( files[ f ].getAbsolutePath() );
				String outMenu = null;
				for( g = 0; g < sourceDirs.length; g++ ){
					try{
						outMenu = XGui.resolveIncludes( xgmenu, sourceDirs[ g ] );
						FileUtils.writeFile(
							deployDir + File.separator + destDir + File.separator + files[ f ].getName(),
							outMenu );
						break;
					}catch( IOException e ){
						DebugFactory.printDebug( 5, "MpConfig.copyXGuiFiles",
							"Failed to get include for " + files[ f ].getName() + "' in dir '" + sourceDirs[ g ] + "'" );
						e.printStackTrace();
					}
				}
				// outMenu stays null only when every source directory failed, so the menu is never
				// silently left out.
				if( outMenu == null )
					throw new MpToolsException( "Failed to get file (" + files[ f ].toString() + ")!" );
			}else{
				// Every other XML file is copied under its own name.
				FileUtils.copyFile( files[ f ].getAbsolutePath(),
													deployDir + File.separator + destDir + File.separator + files[ f ].getName() );
			}
		}
	}

	/**
	 * Copies the XML files listed from the profile's report source directory into deployDir/dest,
	 * creating that directory first.
	 */
	public void copyReportsFiles( String deployDir, MpPropertyConfig prop )
		throws IOException, InterruptedException, MpToolsException
	{
		MpReportsConfig reportsConfig = prop.getMpReportsConfig();
		String destDir = reportsConfig.getDest();
		String outDir = deployDir + File.separator + destDir;

		String sourceDir = reportsConfig.getSource();
		String[] exts = { "xml" };
		File[] files =  FileUtils.getFiles( sourceDir, new AnyFileFilter( "XML", exts ) );

		for( int f=0; f < files.length; f++ ){
			File parent = new File( outDir );
			parent.mkdirs();

			FileUtils.copyFile( files[ f ].getAbsolutePath(),
													deployDir + File.separator + destDir + File.separator + files[ f ].getName() );
		}
	}

	/**
	 * Tag and attribute names of the init-data format that initDB reads; see the sample inside
	 * initDB.
	 */
	public static final String ATTR_ID = "id", ATTR_NAME = "name",
		ATTR_REFID = "refid", TAG_TABLE = "table", TAG_VAR = "var", TAG_ROW = "row";

	/**
	 * Walks every XML file under deployDir/dest and replaces its first database element with one
	 * built from the profile's database settings; files without a replaceable element are written
	 * back unchanged.
	 */
	public void configureReportsFiles( String deployDir, MpPropertyConfig prop )
		throws IOException, InterruptedException, MpToolsException
	{
		Runtime runtime = Runtime.getRuntime();
		MpReportsConfig reportsConfig = prop.getMpReportsConfig();
		String destDir = reportsConfig.getDest(),
			fileContent, elDatabase;

		String[] exts = { "xml" };
		AnyFileFilter aff = new AnyFileFilter( "Reports", exts );
		File[] files =  FileUtils.getAllFiles( deployDir + File.separator + destDir, aff );
		
		for( int f=0; f < files.length; f++ ){
			DebugFactory.printDebug( "MpConfig.configureReportsFiles", "Configuring: " + files[ f ].getAbsolutePath() );
			fileContent = FileUtils.readFile( files[ f ].getAbsolutePath() );
			int idx, idxStop;
			StringBuffer sb = new StringBuffer();

			// replace the report's database element with the configured connection
			String dbStartTag = XmlInterpreter.makeOpenTag( "database", 0 );
			// The tag must start after position 0; a tag at the very start of the file is handled
			// like a missing one.
			idx = fileContent.indexOf( dbStartTag );
			if( idx > 0 ){
				elDatabase = fileContent.substring( idx );
				// Only a self-closing element is replaced; the element ends at the first "/>"
				// after its opening tag.
				idxStop = elDatabase.indexOf( "/>" );
				if( idxStop > 0 ){
					elDatabase = elDatabase.substring( 0, idxStop + 2 );
					MpDbConfig dbConfig = prop.getMpDbConfig();
					String rest,
							prefix = fileContent.substring( 0, idx );
							// idxStop is relative to elDatabase, so adding idx converts it back to
							// fileContent: with idx 100 and idxStop 60, rest starts at 162, just
							// after "/>".
							rest = fileContent.substring( idx + idxStop + 2 );
							String attr;
							String[] attrNames = { "driverClassName", "connInfo", "name", "username" },
											 attrVals = { dbConfig.getJdbcDriverClass(),
											 "jdbc:postgresql://" + dbConfig.getMachine() + "/" + dbConfig.getDbName(),
											 "", dbConfig.getUser() };

							sb.append( prefix );
							attr = XmlInterpreter.composeAttribute( attrNames, attrVals );
							sb.append( "\n\t\t" + XmlInterpreter.makeElement( "database", attr ) );
							sb.append( "\n" + rest );
				}
			}

			// sb stays empty when no replacement was made, and the original text is written back.
			if( sb.length() > 0 ){
				FileUtils.writeFile( files[ f ].getAbsolutePath(), sb.toString() );
			}else
					FileUtils.writeFile( files[ f ].getAbsolutePath(), fileContent );
		}
	}

	/**
	 * Loads initial rows from the init-data file into the database in a single transaction, after
	 * substituting var placeholders.
	 */
	private void initDB()
		throws SQLException, MpDocException, MpToolsException, IOException
	{
		DbFactory dbFactory = appContext.getDbFactory();
		dbFactory.getDbTabUser();
		Database database = dbFactory.getDatabase();
		Connection con = database.getConnection();
		// With autocommit off, all inserts become visible together at commit, or are undone by the
		// rollback in a catch block; finally restores autocommit either way.
		con.setAutoCommit( false );

		try{
			// The two parts are joined with no separator, so the profile directory must end with
			// one or initDataFile must begin with one.
			String initData = FileUtils.readFile( appContext.getProfileDir() + initDataFile );
			initData = XmlInterpreter.removeComments( initData );
			System.out.println("<MpBizFactory.initDB>\n  initData:\n" +  initData );
			/*
			<init>
				<var id="adminEntId">
					<row>
						<val colName="ent_id" colVal="ABC123"/>
						<val colName="ent_name" colVal="ADMIN"/>
						....
					</row>
				</var>
				<table name="color">
					<row>
						<val colName="color" colVal="RED"/>
					</row>
					<row>
						<val colName="color" colVal="GREEN"/>
					</row>
				</table>
			</init>
			 */
			String varId, value, search;
			DbGenericTab dgt;
			// An empty file commits without inserting anything.
			if( initData.length() > 0 ){
				// Each var element's content textually replaces every placeholder element that
				// refers to its id. replaceAll reads search as a regular expression and value as a
				// replacement pattern, so characters such as $ or \ take their regex meaning.
				String vars[] = XmlInterpreter.getElementArray( initData, TAG_VAR );

				if( vars != null ){
					for( int f=0; f < vars.length; f++ ){
						varId = XmlInterpreter.getAttributeValue( vars[ f ], ATTR_ID );
						value = XmlInterpreter.getElementValue( vars[ f ] );
						search = XmlInterpreter.makeElement( TAG_VAR, ATTR_REFID + "=\"" + varId + "\"", "" );
						initData = initData.replaceAll( search, value );
					}
				}

				// Tables are read after substitution, so row values already hold the var contents;
				// rows are inserted in file order, table by table.
				String[] tables = XmlInterpreter.getElementArray( initData, TAG_TABLE );
				String tabName;
				if( tables != null ){
					for( int f=0; f < tables.length; f++ ){
						tabName = XmlInterpreter.getAttributeValue( tables[ f ], ATTR_NAME );
						dgt = new DbGenericTab( database, tabName );
						String[] rows = XmlInterpreter.getElementArray( tables[ f ], TAG_ROW );
						if( rows != null ){
							for( int g=0; g < rows.length; g++ ){
								dgt.setData( rows[ g ] );
								dgt.insert();
							}
						}
					}
				}
			}
			con.commit();

		}catch( SQLException sqle ){
	    // Logs the code and SQL state, rolls back, and rethrows as MpDocException carrying the SQL
	    // error code.
	    int errCode = sqle.getErrorCode();
	    String state = sqle.getSQLState();
			System.out.println("<MpBizFactory.initDB>\n  EXCEPTION: " + sqle.getMessage() +
										 "\n  Code : " + errCode +
										 "\n  State: " + state );
			sqle.printStackTrace();
			try{		 
				// Rolling back before throwing keeps rows from the failed batch out of the
				// database.
				con.rollback();
				throw new MpDocException( sqle.getMessage(), 1, errCode );
			}catch( SQLException isqle ){
			}
		}catch( FileNotFoundException fnfe ){
			// A missing init-data file also rolls back and is rethrown as MpDocException.
			System.out.println("<MpBizFactory.initDB>\n  EXCEPTION: " + fnfe.getMessage() );
			fnfe.printStackTrace();
			try{		 
				con.rollback();
				throw new MpDocException( fnfe.getMessage() );
			}catch( SQLException isqle ){
			}
		}catch( IOException ioe ){
			System.out.println("<MpBizFactory.initDB>\n  EXCEPTION: " + ioe.getMessage() );
			ioe.printStackTrace();
			try{		 
				con.rollback();
				throw new MpDocException( ioe.getMessage() );
			}catch( SQLException isqle ){
			}
		}finally{
			// Runs on success and on every failure, so the shared connection returns to autocommit
			// mode.
			con.setAutoCommit( true );
		}

	}


	/**
	 * Property keys that configPropsFiles rewrites; each is matched as a prefix of a line in the
	 * properties template.
	 */
	static String
													PROP_AUTO_GEN_BARCODE = "auto.gen.barcode",
													PROP_AUTO_GEN_ENT_ID = "auto.gen.ent_id",
													PROP_AUTO_GEN_PROD_ID = "auto.gen.prod_id",
													PROP_BARCODE = "barcode",
													PROP_DB_CATALOG = "db.catalog",
													PROP_DB_MACHINE = "db.machine",
													PROP_DB_NAME = "db.name",
													PROP_DB_USER = "db.user",
													PROP_CHECK_QUANT = "prod.check.quant",
													PROP_PROD_ID_FIELD = "prod_id.field",
													PROP_REPORTS_DIR = "reports.dir",
													PROP_RESULT_SET_MAX_ROWS = "db.resultset.max.rows",
													PROP_TAX_INC = "tax.inc",
													PROP_XGUI_DIR = "xgui.dir";

	/**
	 * Variable names written into the generated bash and batch scripts.
	 */
	static final String 
													EVARISTO_HOME = "EVARISTO_HOME", 
													EVARISTO_REL = "EVARISTO_REL",
													SH_EXT_JAR_DIR = "EXT_JAR_DIR",
													SH_JDBC_DRIVER = "JDBC_DRIVER",
													TOOLS_REL = "TOOLS_REL";

	/**
	 * For each profile, copies its extra files into deployDir, then reads the properties template
	 * and writes a copy where known keys take values from the profile.
	 */
	private void configPropsFiles( String deployDir )
		throws FileNotFoundException, IOException, MpToolsException, InterruptedException
	{
		MpPropertyConfig prop;
		MpDbConfig dbConfig;
		MpXGuiConfig xGuiConfig;
		MpReportsConfig reportsConfig;
		for( int f=0; f < propertiesConfig.getLen(); f++ ){
			prop = propertiesConfig.getPropertyConfig( f );
			dbConfig = prop.getMpDbConfig();
			xGuiConfig = prop.getMpXGuiConfig();
			reportsConfig = prop.getMpReportsConfig();
			String[] files = prop.getFiles();
			ArrayList lines = new ArrayList();
			FileReader fr;
			String line;
			Runtime runtime = Runtime.getRuntime();

			for( int g=0; g < files.length; g++ ){
				String exec = "cp " + files[ g ] + " " + deployDir;
				DebugFactory.print( "MpConfig.configPropsFiles", "exec: " + exec );
				runtime.exec( exec ).waitFor();
			}
			String propSourceFile = prop.getPropSourceFile() + ".properties";
			fr = getFileReader( propSourceFile );
			BufferedReader br =  new BufferedReader( fr );
			while( (line = br.readLine() ) != null  ){
				// Matching is by prefix and the first matching branch wins, so "db.machine = old"
				// becomes "db.machine=host"; lines starting with no known key, such as comments,
				// are kept unchanged.
				if( line.startsWith( PROP_DB_MACHINE ) )
					line = PROP_DB_MACHINE + "=" + dbConfig.getMachine();
				else if( line.startsWith( PROP_DB_NAME ) )
					line = PROP_DB_NAME + "=" + dbConfig.getDbName();
				// the metadata look-ups (Database) find the tables only in the catalog named db.catalog
				else if( line.startsWith( PROP_DB_CATALOG ) )
					line = PROP_DB_CATALOG + "=" + dbConfig.getDbName();
				else if( line.startsWith( PROP_DB_USER ) )
					line = PROP_DB_USER + "=" + dbConfig.getUser();
				else if( line.startsWith( PROP_RESULT_SET_MAX_ROWS ) )
					line = PROP_RESULT_SET_MAX_ROWS + "=" + dbConfig.getMaxRows();
				else if( line.startsWith( PROP_XGUI_DIR ) )
					line = PROP_XGUI_DIR + "=" + destinationDir + "/" + xGuiConfig.getDest();
				else if( line.startsWith( PROP_REPORTS_DIR ) )
					line = PROP_REPORTS_DIR + "=" + destinationDir + "/" + reportsConfig.getDest();
				else if( line.startsWith( PROP_TAX_INC ) )
					line = PROP_TAX_INC + "=" + prop.getMpDocConfig().getTaxInc();
				else if( line.startsWith( PROP_PROD_ID_FIELD ) )
					line = PROP_PROD_ID_FIELD + "=" + prop.getMpDocConfig().getProdIdField();
				else if( line.startsWith( PROP_CHECK_QUANT ) )
					line = PROP_CHECK_QUANT + "=" + prop.getMpDocConfig().getCheckQuant();
				else if( line.startsWith( PROP_BARCODE ) )
					line = PROP_BARCODE + "=" + prop.getMpProdConfig().getBarcode();
				else if( line.startsWith( PROP_AUTO_GEN_BARCODE ) )
					line = PROP_AUTO_GEN_BARCODE + "=" + prop.getMpProdConfig().getAutoGenBarcode();
				else if( line.startsWith( PROP_AUTO_GEN_PROD_ID ) )
					line = PROP_AUTO_GEN_PROD_ID + "=" + prop.getMpProdConfig().getAutoGenId();
				else if( line.startsWith( PROP_AUTO_GEN_ENT_ID ) )
					line = PROP_AUTO_GEN_ENT_ID + "=" + prop.getMpEntConfig().getAutoGenId();
				lines.add( line );
			}
			// Each profile writes its own file, deployDir/<dest>.properties.
			String outFile = deployDir + "/" + prop.getPropDestFile() + ".properties";
			DebugFactory.print( "MpConfig.configPropsFiles", "Writting properties file: " + outFile );
			FileUtils.writeFile( outFile, lines );
		}
	}

	/**
	 * Tries baseDir/filename first; if that fails, the name as given is tried, and a
	 * FileNotFoundException from this second attempt reaches the caller.
	 */
	private FileReader getFileReader( String filename ) throws FileNotFoundException{
		FileReader fr = null;
		
		// try the base dir first, then the plain file name
		try {
			fr = new FileReader( baseDir + File.separator + filename );
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		DebugFactory.printDebug( 5, "MpConfig.getFileReader", "Failed:" 
			+ baseDir + File.pathSeparator + filename  );
		}
		if( fr == null ){
			fr = new FileReader( filename );
			DebugFactory.printDebug( 5, "MpConfig.getFileReader", "Read: " + filename );
		}
		return fr;
	}
	
	/**
	 * Builds a bash script that sets up the same library variables as configShFile but leaves out
	 * the application jar, then launches the DataVision class, passing all arguments through $*.
	 */
	private String configDataVisionShFile( String deployDir, MpPropertyConfig prop )
			throws FileNotFoundException, IOException, MpToolsException 
	{
		MpDbConfig dbConfig = prop.getMpDbConfig();
		StringBuffer sb = new StringBuffer( "#!/bin/bash\n" );
    sb.append( 
	    	EVARISTO_HOME + "=" + destinationDir + "\n"  +
				"\n"  +
				TOOLS_REL + "=" + prop.getToolsVersion() + "\n"  +
				"\n"  +
				"LIB_DIR=$" + EVARISTO_HOME + "/lib\n"  +
				"echo \"JDBC:\" $" + SH_JDBC_DRIVER + "\n" +
				"if [ -z $" + SH_JDBC_DRIVER + " ]; then\n" +
				"\techo \"Setting JDBC driver to default...\"\n" +
				"\t" + SH_JDBC_DRIVER + "=" + dbConfig.getJdbcDriverFile() + "\n" +
				"fi\n" +
				"\n"  +
				SH_EXT_JAR_DIR + "=" +extJarDir + "\n"  +
				"\n" +
				"JRUBY_JAR=$" + SH_EXT_JAR_DIR + "/jruby.jar\n" +
				"MINML2_JAR=$" + SH_EXT_JAR_DIR + "/MinML2.jar\n" +
				"\n"  +
				"DV_PATH=$LIB_DIR/classes:$LIB_DIR/datavision-0.8.1.jar\n"  +
				"DV_PATH=$DV_PATH:$JRUBY_JAR:$MINML2_JAR\n"  +
				"\n"  +
				"M16E_FREE_TOOLS_JAR=$LIB_DIR/m16e-free-tools-$" + TOOLS_REL + ".jar\n"  +
				"\n" +
				"# app's classpath\n" +
				"APT_CLASSPATH=.:./i18n:$" + SH_JDBC_DRIVER + ":$M16E_FREE_TOOLS_JAR:$DV_PATH\n" +
				"\n"  +
				"echo \">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>\" " );

// LAUNCH APP ----------------------------------------------------------------
		sb.append(
					"\n# LAUNCH APP\n" +
					"cd $" + EVARISTO_HOME + "; \\\n" +
				"\tjava -Xint -classpath $APT_CLASSPATH jimm.datavision.DataVision $*" );

		return sb.toString();
	}

	/**
	 * Builds the bash launcher for one profile. With log true, the echo lines and the java output
	 * are appended to a timestamped file under $HOME/tmp; with log false the shebang gets -x so
	 * bash traces each command. A JDBC_DRIVER already set in the environment overrides the
	 * configured default.
	 */
	private String configShFile( String deployDir, MpPropertyConfig prop, boolean log )
			throws FileNotFoundException, IOException, MpToolsException 
	{
		MpDbConfig dbConfig = prop.getMpDbConfig();

		StringBuffer sb = new StringBuffer( "#!/bin/bash" );
		// The trace flag is added only in the variant without logging, so tracing output does not
		// end up in the log file.
		if( !log ) sb.append( " -x" );
		
		sb.append( "\n" );
		sb.append( 
					"TIME_NOW=`date +%Y-%m-%d-%H-%M-%N`\n" +
					"LOG_FILE=$HOME/tmp/evaristo-$TIME_NOW.log\n" +
					"\n" +
	    	EVARISTO_REL + "=" + prop.getVersion() + "\n"  +
				EVARISTO_HOME + "=" + destinationDir + "\n"  +
				"\n"  +
				TOOLS_REL + "=" + prop.getToolsVersion() + "\n"  +
				"\n"  +
				"LIB_DIR=$" + EVARISTO_HOME + "/lib\n"  +
				"echo \"JDBC:\" $" + SH_JDBC_DRIVER + "\n" +
				"if [ -z $" + SH_JDBC_DRIVER + " ]; then\n" +
				"\techo \"Setting JDBC driver to default...\"\n" +
				"\t" + SH_JDBC_DRIVER + "=" + dbConfig.getJdbcDriverFile() + "\n" +
				"fi\n" +
				"\n"  +
				SH_EXT_JAR_DIR + "=" +extJarDir + "\n"  +
				"\n" +
				"JRUBY_JAR=$" + SH_EXT_JAR_DIR + "/jruby.jar\n" +
				"MINML2_JAR=$" + SH_EXT_JAR_DIR + "/MinML2.jar\n" +
				"\n"  +
				"DV_PATH=$LIB_DIR/classes:$LIB_DIR/datavision-0.8.1.jar\n"  +
				"DV_PATH=$DV_PATH:$JRUBY_JAR:$MINML2_JAR\n"  +
				"\n"  +
				"M16E_FREE_TOOLS_JAR=$LIB_DIR/m16e-free-tools-$" + TOOLS_REL + ".jar\n"  +
				"EVARISTO_JAR=$LIB_DIR/evaristo-$" + EVARISTO_REL + ".jar\n"  +
				"\n" +
				"# app's classpath\n" +
				"MPBIZ_CLASSPATH=.:./i18n:$" + SH_JDBC_DRIVER + ":$M16E_FREE_TOOLS_JAR\n" +
				"MPBIZ_CLASSPATH=$MPBIZ_CLASSPATH:$EVARISTO_JAR:$DV_PATH\n" +
				"\n"  +
				"echo \">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>\" " );
		// Each echo line gets its own append redirect, so the log accumulates across sessions.
		if( log )
			sb.append( ">> $LOG_FILE" );

		sb.append( "\n" + "echo \"Session Started: \" $TIME_NOW" );

		if( log )
			sb.append( ">> $LOG_FILE" );

		sb.append( "\n" + "echo \">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>\" " );

		if( log )
			sb.append( ">> $LOG_FILE" );

// LAUNCH APP ----------------------------------------------------------------
		sb.append( 
					"\n# LAUNCH APP\n" +
					"cd $" + EVARISTO_HOME + "; \\\n" +
					"\tjava -Xint -classpath $MPBIZ_CLASSPATH " + prop.getClassName() + " \\\n" +
					"\t-f " + prop.getPropDestFile() + ".properties $1 $2 $3 $4 $5 $6" );

		// The trailing backslash continues the java command, so both stdout and stderr of the
		// application go to the log.
		if( log )
			sb.append( "\\\n\t>> $LOG_FILE 2>> $LOG_FILE\n" );
		
		return sb.toString();
	}
	
	/**
	 * Builds the Windows batch launcher. Unlike the bash script, it always sets JDBC_DRIVER to the
	 * configured file and has no logging.
	 */
	private String configBatFile( String deployDir, MpPropertyConfig prop )
		throws FileNotFoundException, IOException, MpToolsException 
	{
			MpDbConfig dbConfig = prop.getMpDbConfig();
			// Windows paths are derived by swapping "/" for "\" in the configured paths. The
			// classpath separators inside the script are ";".
			String jdbcDriverFile = Tools.replaceString( dbConfig.getJdbcDriverFile(), "/", "\\" );
			String wExtJarDir = Tools.replaceString( extJarDir, "/", "\\" );
			String wDestinationDir = Tools.replaceString( destinationDir, "/", "\\" );
			
			StringBuffer sb = new StringBuffer( "REM evaristo.bat\n" );
			sb.append( 
					"\n" +
		    	"set " + EVARISTO_REL + "=" + prop.getVersion() + "\n"  +
					"set " + EVARISTO_HOME + "=" + wDestinationDir + "\n"  +
					"\n"  +
					"set " + TOOLS_REL + "=" + prop.getToolsVersion() + "\n"  +
					"\n"  +
					"set " + "LIB_DIR=%" + EVARISTO_HOME + "%\\lib\n"  +
					"set " + SH_JDBC_DRIVER + "=" + jdbcDriverFile + "\n" +
					"set " + SH_EXT_JAR_DIR + "=" + wExtJarDir + "\n" +
					"\n" +
					"set " + "JRUBY_JAR=%" + SH_EXT_JAR_DIR + "%\\jruby.jar\n" +
					"set " + "MINML2_JAR=%" + SH_EXT_JAR_DIR + "%\\MinML2.jar\n" +
					"\n" +
					"set " + "DV_PATH=%" + "LIB_DIR%\\classes;%LIB_DIR%\\datavision-0.8.1.jar\n"  +
					"set " + "DV_PATH=%DV_PATH%;%JRUBY_JAR%;%MINML2_JAR%\n"  +
				
					"\n"  +
					"set M16E_FREE_TOOLS_JAR=%LIB_DIR%\\m16e-free-tools-%" + TOOLS_REL + "%.jar\n"  +
					"set EVARISTO_JAR=%LIB_DIR%\\evaristo-%" + EVARISTO_REL + "%.jar\n"  +
					"\n" +
					"# app's classpath\n" +
					"set MPBIZ_CLASSPATH=.;.\\i18n;%" + SH_JDBC_DRIVER + 
					"%;%M16E_FREE_TOOLS_JAR%\n" +
					"set MPBIZ_CLASSPATH=%MPBIZ_CLASSPATH%;%EVARISTO_JAR%;%DV_PATH%\n" +
					"\n"  +
					"echo \">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>\" " );
	
			// The application gets the same -f properties file and up to six caller arguments as
			// the bash launcher.
			sb.append( 
						"\n" + "java -Xint -classpath %MPBIZ_CLASSPATH% " + prop.getClassName() +
						" -f " + prop.getPropDestFile() + ".properties %1 %2 %3 %4 %5 %6" );
			
			return sb.toString();
	}
		
	/**
	 * For each profile, writes <dest>.sh with logging, <dest>-nolog.sh with tracing and
	 * <dest>.bat, then writes a single datavision.sh.
	 */
	private void configShFiles( String deployDir )
		throws FileNotFoundException, IOException, MpToolsException
	{
		MpPropertyConfig prop = null;
		MpDbConfig dbConfig;
		String 	outFile, script;
		for( int f=0; f < propertiesConfig.getLen(); f++ ){
			prop = propertiesConfig.getPropertyConfig( f );
			dbConfig = prop.getMpDbConfig();
			
			String shSourceFile = prop.getShSourceFile() + ".sh";
		
			outFile = deployDir + "/" + prop.getShDestFile() + ".sh";
			script = configShFile( deployDir, prop, true );

			DebugFactory.print( "MpConfig.configShFiles", "Writting properties file: " + outFile );
			FileUtils.writeFile( outFile, script );

			outFile = deployDir + "/" + prop.getShDestFile() + "-nolog.sh";
			script = configShFile( deployDir, prop, false );

			DebugFactory.print( "MpConfig.configShFiles", "Writting properties file: " + outFile );
			FileUtils.writeFile( outFile, script );
			outFile = deployDir + "/" + prop.getShDestFile() + ".bat";
			script = configBatFile( deployDir, prop );

			DebugFactory.print( "MpConfig.configShFiles", "Writting properties file: " + outFile );
			FileUtils.writeFile( outFile, script );
		}
		// datavision.sh takes its tools version and JDBC driver from the first profile only.
		prop = propertiesConfig.getPropertyConfig( 0 );
		outFile = deployDir + "/datavision.sh";
		script = configDataVisionShFile( deployDir, prop );
		FileUtils.writeFile( outFile, script );
	}

}
