package com.m16e.free.tools.db;

import com.m16e.free.tools.MpToolsException;
import com.m16e.free.tools.debug.DebugFactory;
import com.m16e.free.tools.files.FileUtils;
import com.m16e.free.tools.i18n.MpBundle;
import com.m16e.free.tools.xml.XmlInterpreter;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Array;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Properties;

public class Database {

	public static final String DB_DRIVER_NAME = "db.driver.name";
	public static final String DB_DRIVER_URL = "db.driver.url";
	public static final String DB_DRIVER_PROTOCOL = "db.driver.protocol";
	public static final String DB_SEP_PM = "db.sep.pm";
	public static final String DB_MACHINE = "db.machine";
	public static final String DB_SEP_MD = "db.sep.md";
	public static final String DB_NAME = "db.name";
	public static final String DB_PASSWORD = "db.password";
	public static final String DB_CATALOG	= "db.catalog";
	public static final String DB_SCHEMA = "db.schema";
	public static final String DB_USER = "db.user";
	public static final String DB_FAMILY = "db.family";
	public static final String FIELD_TYPES_FILE = "db-field-types.xml";

	public static final String QUOTE_STRING		= "quote-string";
	public static final String DB_RESULTSET_MAX_ROWS = "db.resultset.max.rows";
	public static final String PROP_DB_BUNDLE = "db.bundle.file";

	public static final String TAG_DB = "db";
	public static final String ATTR_NAME = "name";

    DbConnection con = null;
    Statement statement = null;
    String driverName = null;
    String driverURL = null;
	String databaseMachine = null;
    String databaseName = null;
	String password = "";
	String catalog = "";
	String schema = "";
	String user = "";
	String dbFamily = "";
	String databaseProductName = "?";
	String databaseProductVersion = "?";
    String identifierQuoteString = "";
	String propsFile = null;
	String dbEncoding = null;
	Properties props = null;
	Hashtable callableStatements = new Hashtable();
	DbFieldType[] dbFieldTypes = null;
	DbTable[] dbTables = new DbTable[0];
	String bundleFile = null;
	int resultSetMaxRows = 0;

	public Database(Properties props)
		throws SQLException, ClassNotFoundException, FileNotFoundException, IOException, MpToolsException
    {

		this.props = props;

		//Tipos de Datos de campo para esta familia de bases de datos
		//Definidos en XmlFile
		//<xml-opt param=db-field-types.xml: Tipos de campo de esta familia
		this.propsFile = props.getProperty(FIELD_TYPES_FILE);
		if ((propsFile == null) || (propsFile.trim().length() == 0) )
			this.propsFile = FIELD_TYPES_FILE;

		//Bundle de mensajes para esta familia.
		this.bundleFile = props.getProperty(Database.PROP_DB_BUNDLE);

		//Nombre del driver java de conexión
		this.driverName = props.getProperty(DB_DRIVER_NAME);

		//URL del driver java
		//<parametro driver_java::DB_DRIVER_URL
		this.driverURL = props.getProperty(DB_DRIVER_URL);
		String aux = null;

		//Si DB_DRIVER_URL no existe, buscamos MANUALMENTE su valor
		if (this.driverURL == null) {

		//<driver_java>::{{DB_DRIVER_PROTOCOL}}{{DB_SEP_PM}}{{DB_MACHINE}}{{DB_SEP_MD}}{{DB_NAME}}
		//buscando DB_DRIVER_PROTOCOL (protocolo)--> DB_DRIVER_PROTOCOL
		String driverProtocol = props.getProperty(Database.DB_DRIVER_PROTOCOL);

		//buscando seP_dp (prot separator)--> DB_SEP_PM
		//puede no estar definido ==> => '://'
		String sepProtocolMachine = "://";
		aux = props.getProperty(DB_SEP_PM);
		if (aux != null)
			sepProtocolMachine = aux;

		//buscando maquina --> DB_MACHINE
		//puede no estar definido ==> 'localhost'
		this.databaseMachine = "localhost";
		aux = props.getProperty(DB_MACHINE);
		if (aux != null)
			this.databaseMachine = aux;

		//buscando seD_pDB (db separator)--> DB_SEP_MD
		//puede no estar definido ==> '/'
		String sepMachineDatabase = "/";
		aux = props.getProperty(DB_SEP_MD);
		if (aux != null)
			sepMachineDatabase = aux;

		//Componemos DB_DRIVER_URL
		this.driverURL = new StringBuffer()
			.append(driverProtocol)
			.append(sepProtocolMachine)
			.append(this.databaseMachine)
			.append(sepMachineDatabase)
			.toString();

		}
	//-------------------

		//DB_NAME
		this.databaseName = props.getProperty(DB_NAME);

		//DB_USER
		aux = props.getProperty(DB_USER);
		if (aux != null)
			this.user = aux;

		//DB_PASSWORD
		aux = props.getProperty(DB_PASSWORD);
		if (aux != null)
			this.password = aux;

		//DB_SCHEMA
		aux = props.getProperty(DB_SCHEMA);
		if (aux != null)
			this.schema = aux;

		//DB_CATALOG
		aux = props.getProperty(DB_CATALOG);
		if (aux != null)
			this.catalog = aux;

		//DB_FAMILY
		aux = props.getProperty(Database.DB_FAMILY);
		if (aux != null)
			this.dbFamily = aux;

		//DB_RESULTSET_MAX_ROWS
		aux = props.getProperty(DB_RESULTSET_MAX_ROWS);
		// An empty value keeps the limit at 0. A value that is not a number throws
		// NumberFormatException out of the constructor.
		if ((aux != null) && (aux.length() > 0) )
			this.resultSetMaxRows = Integer.parseInt(aux);

		//Leemos informacion de campos del fichero de propiedades
		setFieldTypes(null);

 		//Establecemos la conexion
		///TODO de momento usamos password
		init(driverName, getDriverUrl(), user, password);

		DatabaseMetaData dbmd = con.getMetaData();
		this.databaseProductName = dbmd.getDatabaseProductName();
		this.databaseProductVersion = dbmd.getDatabaseProductVersion();

		//La codificación de la bd
    	Statement stmt = getStatement();
		// "show server_encoding" is PostgreSQL-specific, so it only runs there; on other
		// databases dbEncoding stays null.
		if ("PostgreSQL".equalsIgnoreCase(this.databaseProductName)) {
		String query = "show server_encoding";
        ResultSet rs = stmt.executeQuery(query);
		if (rs.next()){
			this.dbEncoding = rs.getString(1);
		}
		rs.close();
		}

		System.out.println(new StringBuffer()
			.append("<Database>\n")
			.append("  bundle: ").append(bundleFile).append("\n")
			.append("  END!\n")
			.append("")
			.toString());

    }

//----------------------
//Getters
//----------------------

	public String getDbEncoding(){ return this.dbEncoding; }

	public String getDatabaseMachine() { return databaseMachine; }
	public DbTable[] getDbTables() { return dbTables; }
 	public int getResultSetMaxRows() { return this.resultSetMaxRows; }
 	public void setResultSetMaxRows(int maxRows) { this.resultSetMaxRows = maxRows; }

	public boolean isUnicode() {
		// dbEncoding is null if the encoding query returned no row, and in that case this call
		// throws NullPointerException.
		return dbEncoding.equalsIgnoreCase("UNICODE");
	}

	public String getBundleMessage(String key) {
		MpBundle bundle = DbBundle.getInstance();

		String msg = null;
		try {
			msg = bundle.getBundleMessage(key, null);
		} catch(Exception e) {
			DebugFactory.print("Database.getBundleMessage( " + key + " )", e.getMessage());
			e.printStackTrace();

			// If the bundle lookup fails, the key itself is returned as the message, so callers
			// always get a non-null string for a non-null key.
			msg = key;
			DebugFactory.print("Database.getBundleMessage( " + key + " )", "EXCEPTION: " + e.getMessage());
			e.printStackTrace();
			Throwable t = e.getCause();
			int cause = 0;
			while(t != null) {
				DebugFactory.print("Database.getBundleMessage( " + key + " )", "Causa " + (++cause) + " - EXCEPTION: " + t.getMessage());
				t.printStackTrace();
				t = t.getCause();
			}
		}

		return msg;
	}

	public void refreshTableInfo() throws SQLException {
		String[] tNames = getTables();
		DbTable[] dbts = new DbTable[tNames.length];
		int f = 0;

		//Creamos todas las tablas
		for (f = 0; f < dbts.length; f++){
			// getDbTableByName returns the DbTable already held for a name, so objects other code
			// still refers to are kept across a refresh.
			DbTable dbt = getDbTableByName(tNames[f]);
			dbts[f] = dbt;
		}
		// dbTables is replaced before refreshing each table, because DbTable.refreshTableInfo may
		// look up other tables through this Database, for example for foreign keys. Tables that no
		// longer exist are dropped from the list here.
		this.dbTables = dbts;

		//Iniciamos la info de todas las tablas
		for (f = 0; f < dbts.length; f++){
			dbts[f].refreshTableInfo();
		}
	}

	/**
	 * Obtener una sentencia (con sus parametros) de procedimiento almacenado
	 *
	 * @param procedure
	 */
	public CallableStatement getCallableStatement(String procedure) throws SQLException {
		CallableStatement cs = null;

		// Statements are cached by procedure text, so a second call with the same text returns the
		// same CallableStatement and its earlier parameter values.
		if (callableStatements.containsKey(procedure))
			cs = (CallableStatement)callableStatements.get(procedure);
		else {
			// The procedure text is wrapped in JDBC escape braces, for example "call p(?)" becomes
			// "{call p(?)}".
			cs = getConnection().prepareCall("{" + procedure + "}");
			if (!callableStatements.contains(cs)) {
				callableStatements.put(procedure, cs);
			}
		}

		return cs;
	}

	public PreparedStatement getPreparedStatement(String query) throws SQLException {
		return con.getPreparedStatement(query);
	}

	public ResultSet executeProcedure(String procedure) throws SQLException {
		//La sentencia queda en cache y el ResultSet depende de ella: no se cierra
		CallableStatement cs = getCallableStatement(procedure);

		ResultSet rs = cs.executeQuery();

		return rs;
	}

	public String getDbFamily(){
		return this.dbFamily;
	}

	public DbTable getDbTableByName(String tableName) throws SQLException {

		//Hay que devolver siempre el mismo objeto, no crear uno nuevo
		//para una tabla ya existente
		for (int f = 0; f < dbTables.length; f++){
			// The list is searched first so that each table name maps to a single DbTable object.
			// Entries are checked for null because the array may be read while it is being
			// rebuilt.
			if ((dbTables[f] != null) && (dbTables[f].getTableName().equals(tableName))) {
				return dbTables[f];
			}
		}

		DebugFactory.print("Database.getDbTableByName", "adding table: " + tableName);

		//Si llega aqui es que no existe ->> creamos uno nuevo
		DbTable dbTable = new DbTable(this, tableName);
		addDbTable(dbTable);

		return dbTable;
	}

	protected void addDbTable(DbTable dbTable) {
		//Comprobar si la tabla ya existe
		int f = 0;
		for (f = 0; f < dbTables.length; f++){
			// This compares with equals, unlike getDbTableByName, which compares by name.
			if (dbTables[f].equals(dbTable))
				return;
		}

		//No existe --> Recrear la lista de tablas
		DbTable[] oldTables = dbTables;
		DbTable[] newTables = new DbTable[oldTables.length + 1];
		for (f = 0; f < oldTables.length; f++){
			newTables[f] = oldTables[f];
		}
		// After the copy loop f equals oldTables.length, so the new table goes into the last slot.
		// Growing by one each time costs O(n) per added table.
		newTables[f] = dbTable;

		dbTables = newTables;
	}

	/**
	 *
 	 * @param statements
 	 * @throws SQLException
	 */
	public void importData(String[] statements) throws SQLException {
		for (int f = 0; f < statements.length; f++){
			String s = statements[f];
			// Empty strings are skipped so that, for example, the empty text after a trailing
			// separator in a split script is not executed.
			if (s.length() > 0)
				statement.execute(s);
		}
	}

	/**
	 * Obtiene el tipo de campo a partir del tipo de Java y del nombre del
	 * tipo en la base de datos
	 *
	 * @param javaType
	 * @param databaseTypeName
	 */
	public DbFieldType getDbFieldType(int javaType, String databaseTypeName) {
		int f;

		//Buscamos por el nombre del tipo
		for (f = 0; f < dbFieldTypes.length; f++){
			String type = dbFieldTypes[f].getDatabaseTypeName();
			if ((type != null) && (type.equals(databaseTypeName)))
				return dbFieldTypes[f];
		}

		//Buscamos por el tipo de java
		for (f = 0; f < dbFieldTypes.length; f++){
			int type = dbFieldTypes[f].getJavaType();
			if (type == javaType)
				return dbFieldTypes[f];
		}

		System.out.println(new StringBuffer()
			.append("<database.getDbFieldType>\n")
			.append("  BAD TYPE: ").append(databaseTypeName)
			.append("")
			.toString());
		throw new IllegalArgumentException("BAD TYPE: " + databaseTypeName);
	}

	public DbFieldType getDbEditorFieldType(String dbEditorTypeName)
		throws DatabaseException
	{
		int f;

		//Buscamos por el nombre del tipo
		for (f = 0; f < dbFieldTypes.length; f++){
			String type = dbFieldTypes[f].getDbEditorTypeName();
			if ((type != null) && (type.equals(dbEditorTypeName)))
				return dbFieldTypes[f];
		}

		System.out.println(new StringBuffer()
			.append("<database.getDbEditorFieldType>\n")
			.append("  BAD TYPE: ").append("[").append(dbEditorTypeName).append("]")
			.append("")
			.toString());
		// The rows printed here are indexed by the length of SQL_DATA_TYPES, not by the length of
		// dbFieldTypes.
		for (f = 0; f < DbFieldType.SQL_DATA_TYPES.length; f++){
				System.out.println(new StringBuffer()
					.append(dbFieldTypes[f].getJavaType()).append("\t")
					.append(dbFieldTypes[f].getDbEditorType()).append("\t")
					.append(dbFieldTypes[f].getDatabaseTypeName()).append("\t")
					.append(dbFieldTypes[f].getDbEditorTypeName()).append("")
					.toString());
		}

		throw new DatabaseException("BAD TYPE: " + dbEditorTypeName);
	}
	/**
	 * Obtiene el tipo de campo a partir del tipo de Java
	 *
	 * @param javaType
	 */
	public DbFieldType getDbFieldType(int javaType) {
		int f;

		for (f = 0; f < dbFieldTypes.length; f++){
			if (dbFieldTypes[f].getJavaType() == javaType)
				return dbFieldTypes[f];
		}

		System.out.println(new StringBuffer()
			.append("<database.getDbFieldType>\n")
			.append("  BAD TYPE: ").append(javaType)
			.append("")
			.toString());

		for (f = 0; f < DbFieldType.SQL_DATA_TYPES.length; f++){
				System.out.println(new StringBuffer()
					.append(dbFieldTypes[f].getJavaType()).append("\t")
					.append(dbFieldTypes[f].getDbEditorType()).append("\t")
					.append(dbFieldTypes[f].getDatabaseTypeName()).append("\t")
					.append(dbFieldTypes[f].getDbEditorTypeName()).append("")
					.toString());
		}
		return null;
	}

	public DbFieldType getDbFieldTypeFromDbType(int dbType) {
		for (int f = 0; f < dbFieldTypes.length; f++) {
			if (dbFieldTypes[f].getDbEditorType() == dbType) {
				return dbFieldTypes[f];
			}
		}

		return null;
	}

	/**
	 * Leer información de los tipos de campo para esta familia de bases de datos
	 */
	public void setFieldTypes(String xmlFilename)
		throws FileNotFoundException, IOException,
			MpToolsException
	{
		if ((xmlFilename == null) || (xmlFilename.length() == 0))
			xmlFilename = this.propsFile;

		String xFieldTypes = FileUtils.readFile(xmlFilename);
		String[] elDbs = XmlInterpreter.getElementArray(xFieldTypes, TAG_DB);

		if (elDbs == null)
			throw new MpToolsException(new StringBuffer()
				.append("Bad file type (").append(xmlFilename).append(")")
				.toString());

		//Buscamos el nodo que nos interesa segun la familia
		for (int f = 0; f < elDbs.length; f++){
			String aux = XmlInterpreter.getAttributeValue(elDbs[f], ATTR_NAME);
			// The family name is compared ignoring case. If no element matches, dbFieldTypes and
			// the quote string keep their earlier values; with none earlier, the family is refused.
			if (aux.equalsIgnoreCase(this.dbFamily)){
				String elDataTypes = XmlInterpreter.getElement(elDbs[f], "data-types");
				this.dbFieldTypes = DbFieldType.getFieldTypesFromXml(this, elDataTypes);

				this.identifierQuoteString = XmlInterpreter.getElementValue(elDbs[f], QUOTE_STRING);
				break;
			}
		}

		if (this.dbFieldTypes == null)
			throw new MpToolsException(new StringBuffer()
				.append("No types for family ").append(dbFamily)
				.append(" (").append(xmlFilename).append(")")
				.toString());

		System.out.println(new StringBuffer()
			.append("<Database.setFieldTypes>\n")
			.append("  types for family ").append(dbFamily).append(":")
			.append("\nJava\tDbeditor\tDB\tGaudi")
			.append("")
			.toString());
		// The dump assumes dbFieldTypes has at least as many entries as
		// DbFieldType.SQL_DATA_TYPES.
		for (int f = 0; f < DbFieldType.SQL_DATA_TYPES.length; f++){
			System.out.println(new StringBuffer()
				.append(dbFieldTypes[f].getJavaType()).append("\t")
				.append(dbFieldTypes[f].getDbEditorType()).append("\t")
				.append(dbFieldTypes[f].getDatabaseTypeName()).append("\t")
				.append(dbFieldTypes[f].getDbEditorTypeName()).append("")
				.toString());
		}
	}

    private void init(String driverName, String driverUrl, String user, String password)
    	throws SQLException, ClassNotFoundException
    {
		con = new DbConnection(driverName, driverUrl, user, password);
		statement = con.createStatement();
    }

	/**
	 * Obtener informacion de un campo de la tabla (tipo, color de fondo, ...)
	 *
	 * @param dbTable la tabla de la que deseamos obener informacion
	 * @return un array con informacion de cada campo
	 */
	public DbField[] getFieldInfo(DbTable dbTable) throws SQLException {

		String tableName = dbTable.getTableName();

		DatabaseMetaData dm = con.getMetaData();
        ResultSet rs = dm.getColumns(catalog, schema, tableName, "%");

		ArrayList al = new ArrayList();
		while (rs.next()){

			//Un campo de la base de datos
			DbField dbField = new DbField(dbTable, rs);

			al.add(dbField);
		}
		rs.close(); rs=null;

		int fieldCount = al.size();
		if (fieldCount == 0){
			return null;
		}

		//Creamos dbFields y rellenamos los campos

		int noFields = al.size();
		DbField[] dbFields = new DbField[noFields];
		int f = 0;
		for (f = 0; f < noFields; f++){
			dbFields[f] = (DbField)al.get(f);
		}

		//TODO: cada base de datos a lo suyo
		//Obenemos informacion adicional de cada campo (constraints, unique)
		//Solo hacemos esto si la base de datos es PostgreSQL
		if (dbFamily.equals("postgres-7.3")) {
			String exec = null;
			int[] fUnique = null;
			PreparedStatement pstmt = null;

			//buscamos campos 'unique'
			exec = "select conkey from pg_constraint where contype='u' and conrelid = (select oid from pg_class where relname = ? and pg_table_is_visible(oid))";
			DebugFactory.printDebug(15, "Database.getFieldInfo", "EXEC: " + exec);
			Statement stmt = getStatement();
			pstmt = getConnection().prepareStatement(exec);
			// Constraints are matched by the oid of the visible table with this name, so only
			// constraints of this table are read.
			pstmt.setString(1, tableName);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				Array array = rs.getArray(1);
				Object o = array.getArray();
				if (o instanceof int[]) {
					fUnique = (int[])o;
					for (int g = 0; g < fUnique.length; g++){
						// conkey holds 1-based column numbers, so 1 is subtracted to index
						// dbFields. Example: conkey {1,4} marks dbFields[0] and dbFields[3] as
						// unique.
						dbFields[fUnique[g] - 1].setUnique(true);
					}
				}

			}
			rs.close(); rs=null;
			pstmt.close();

			//buscamos cheks
			exec = "select conkey, consrc from pg_constraint where contype='c' and conrelid = (select oid from pg_class where relname = ? and pg_table_is_visible(oid))";
			DebugFactory.printDebug(15, "Database.getFieldInfo", "EXEC: " + exec);
			pstmt = getConnection().prepareStatement(exec);
			pstmt.setString(1, tableName);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				Array array = rs.getArray(1);
				String check = rs.getString(2);
				Object o = array.getArray();
				if (o instanceof int[]) {
					fUnique = (int[])o;
					for (int g = 0; g < fUnique.length; g++){
						// Every column listed in a check constraint receives the same check source
						// text; a later constraint on the same column replaces an earlier one.
						dbFields[fUnique[g] - 1].setCheckCondition(check);
					}
				}

			}
			rs.close(); rs=null;
			pstmt.close();

			//buscamos valores por defecto
			//Necesitamos el oid de la tabla
			exec = "select oid from pg_class where relname = ? and pg_table_is_visible(oid)";
			DebugFactory.printDebug(15, "Database.getFieldInfo", "EXEC: " + exec);
			pstmt = getConnection().prepareStatement(exec);
			pstmt.setString(1, tableName);
			rs = pstmt.executeQuery();
			// If no pg_class row matches, relId stays 0 and the pg_attrdef query below filters on
			// adrelid 0.
			int relId = 0;
			if (rs.next()) {
				relId = rs.getInt(1);
			}

			rs.close(); rs=null;
			pstmt.close();

			//Ahora el resto
			exec = new StringBuffer()
				.append("select adnum, adsrc from pg_attrdef where adrelid = ").append(relId)
				.toString();
			DebugFactory.printDebug(15, "Database.getFieldInfo", "EXEC: " + exec);
			rs = stmt.executeQuery(exec);
			while (rs.next()) {
				// pg_attrdef.adnum is a 1-based column number; subtracting 1 turns it into an
				// index into dbFields, which follows the getColumns order. Example: adnum 3 sets
				// the default on dbFields[2].
				int fieldNo = rs.getInt(1) - 1;
				String defaultValue	= rs.getString(2);
				dbFields[fieldNo].setDefaultValue(defaultValue);
			}

			rs.close(); rs=null;

		}

		return dbFields;
	}

    public void getKeyInfo(DbTable table)
    	throws SQLException
    {
		//TODO: se podrian usar las constraints
		DatabaseMetaData dm = con.getMetaData();
        ArrayList alRefKeys = new ArrayList();
        ArrayList alRefKeysInt = new ArrayList();

        //A que tablas hago referencia (claves importadas)
        ResultSet rs = dm.getImportedKeys("", "", table.getTableName());

		while (rs.next()){

			int keySeq = rs.getInt(9);
			String[] names = new String[5];
			names[0] = rs.getString(3);	//Tabla que es referenciada
			names[1] = rs.getString(4);	//Campo que es referenciado en tabla 1
			names[2] = rs.getString(8); //Campo de esta tabla que referencia
			names[3] = rs.getString(7);	//Tabla que referencia (esta tabla)
			names[4] = rs.getString(12); //Nombre FK

			//Eliminamos posibles \000 de final
			int idx = names[4].indexOf("\\000");
			if (idx >= 0)
				names[4] = names[4].substring(0, idx);

			alRefKeys.add(names);
			alRefKeysInt.add(new Integer(keySeq));

		}
		rs.close(); rs=null;

		int noExpKeys = alRefKeys.size();
		int f = 0;

		//Puede ser que tengamos varias keys compuestas
		ArrayList alKeyInfo = new ArrayList();
		if (noExpKeys > 0) {

			DbForeignKey refKey = null;
			for (f = 0; f < alRefKeys.size(); f++) {

				int keySeq = ((Integer)alRefKeysInt.get(f)).intValue();
				String[] names = (String[])alRefKeys.get(f);

				//Tabla de la clave foranea
				DbTable toTable = getDbTableByName(names[0]);
				// The referenced table must already exist as a created DbTable, because its fields
				// are scanned to find the referenced column index.
				if (!toTable.isCreated())
					throw new SQLException("Table '" + names[0] + "' not created!");

				//Si es la primera columna de una clave
				if (keySeq == 1) {
					//Si tenemos una clave, la metemos
					if (refKey != null)
						alKeyInfo.add(refKey);

					//Creamos la nueva clave
					refKey = new DbForeignKey(table, toTable, names[4]);
				}

				// Only the first field of toTable whose name equals the referenced column is
				// paired with the local column index; if none matches, no pair is added for that
				// row.
				for (int g = 0; g < toTable.getFieldCount(); g++){

					int fieldFrom = table.getDbColIndex(names[2]);
					if (toTable.getField(g).getFieldName().equals(names[1])) {
						refKey.add(fieldFrom, g);
						break;
					}
				}
			}

			//Metemos la ultima clave
			if (refKey != null)
			    alKeyInfo.add(refKey);

			}

		//Cuantas claves tenemos realmente (teniendo en cuenta la composicion)?
		int noRKeys = alKeyInfo.size();
		// Existing constraints are removed before the foreign keys read here are set, so the table
		// ends up holding only those keys.
		table.removeAllConstraints();
		DbConstraint[] dbConstraints = new DbForeignKey[noRKeys];

		for (f = 0; f < noRKeys; f++){
			dbConstraints[f] = (DbForeignKey)alKeyInfo.get(f);
			// These keys were read back from the database, so they are marked as already created.
			dbConstraints[f].setCreated(true);
		}
		table.setConstraints(dbConstraints);
    }

    /**
     * Obtener la clave primaria de la tabla
     *
     * @param dbTable la tabla de la que debemos leer la clave primaria
     * @return un array con los indices de la clave (respecto a los campos existentes)
     */
    public int[] getPrimaryKey(DbTable dbTable) throws SQLException {

    	String tableName = dbTable.getTableName();

		DbField[] dbFields = getFieldInfo(dbTable);

		DatabaseMetaData dm = con.getMetaData();
        ResultSet rs = dm.getPrimaryKeys(catalog, schema, tableName);

		ArrayList alKeyParts = new ArrayList();
		int f = 0;
		while (rs.next()){

			//No esta ordenada necesariamente
			DbTableColumn tc = new DbTableColumn(rs);

			alKeyParts.add(tc);
			f++;
		}
		rs.close(); rs=null;

		// f counts the primary key rows; with none the table has no primary key and null is
		// returned instead of an empty array.
		if (f == 0)
			return null;

		int[] keyFields = new int[f];

		//Ordenar
		for (f = 0; f < alKeyParts.size(); f++){

			DbTableColumn tc = (DbTableColumn)alKeyParts.get(f);
			for (int g = 0; g < dbFields.length; g++){
				if (tc.getColumnModelName().equals(dbFields[g].getFieldName())){
					// getOrder() is KEY_SEQ minus 1, so each key column goes to its position in
					// the key whatever order the rows arrive in. Example: KEY_SEQ 2 for the third
					// field stores 2 in keyFields[1].
					keyFields[tc.getOrder()] = g;
					break;
				}
			}

		}

		return keyFields;
    }

	/**
	 * driverURL must end with the separator that goes before the database name, because the name
	 * is appended directly.
	 */
	public String getDriverUrl() {
		return new StringBuffer()
				.append(this.driverURL)
				.append(this.databaseName)
				.toString();
	}

	/**
	 * With an empty quote string the name is returned unchanged. Example: with a quote string of a
	 * double quote, id becomes "id" in quotes.
	 */
	public String getSqlFieldName(String fieldName) {
		return new StringBuffer()
			.append(this.identifierQuoteString)
			.append(fieldName)
			.append(this.identifierQuoteString)
			.toString();
	}


	public String getDatabaseProductName() {
		return this.databaseProductName;
	}

	public String getDatabaseProductVersion() {
		return this.databaseProductVersion;
	}

    public String getDatabaseName() {
		return this.databaseName;
	}

	public String getIdentifierQuoteString() {
		return this.identifierQuoteString;
	}

	public Properties getProperties() {
		return this.props;
	}

    public DbConnection getDbConnection(){

        return this.con;
    }

    public Connection getConnection(){

        return this.con.getConnection();
    }

	public Statement getStatement(){
		return statement;
	}

    /**
     * Esquema de la conexión actual
     *
     * @return esquema
     */
    public String getSchema() {
        return this.schema;
    }

    /**
     * Usuario de la conexión actual
     *
     * @return usuario
     */
    public String getUser() {
        return this.user;
    }

    /**
     * Obtener los catálogos existentes para una conexión (no todos los gestores
     *     de BD los soportan)
     *
     * @return un arryal con los nombres de los catalogos existentes
     */
    public String[] getCatalogs()
    	throws SQLException
    {
    	DatabaseMetaData dbmd = con.getMetaData();
    	ResultSet rs = dbmd.getCatalogs();

    	ArrayList alCat = new ArrayList();
    	while (rs.next()) {
    		alCat.add(rs.getString(1));
    	}
    	rs.close(); rs=null;

    	String[] catalogs = null;
    	int noCats = alCat.size();
    	if (noCats > 0) {
    		catalogs = new String[noCats];
    		for (int f = 0; f < noCats; f++) {
    			catalogs[f] = (String)alCat.get(f);
    		}
    	}

    	return catalogs;
    }


    /**
     * Obtener los esquemas existentes para una conexion (no todos los gestores
     *     de BD los soportan)
     *
     * @return un array con los nombres de los esquemas existentes
     */
    public String[] getSchemas()
    	throws SQLException
    {
    	DatabaseMetaData dbmd = con.getMetaData();
    	ResultSet rs = dbmd.getSchemas();

    	ArrayList alSchema = new ArrayList();
    	while (rs.next()) {
    		alSchema.add(rs.getString(1));
    	}
    	rs.close(); rs=null;

    	String[] schemas = null;
    	int noSchemas = alSchema.size();
    	if (noSchemas > 0) {
    		schemas = new String[noSchemas];
    		for (int f = 0; f < noSchemas; f++) {
    			schemas[f] = (String)alSchema.get(f);
    		}
    	}

    	return schemas;
    }

    public void close() throws SQLException {
        statement.close();
        con.close();
    }

    public String[] getTableTypes()
    	throws SQLException
    {

        DatabaseMetaData md = con.getConnection().getMetaData();

        ArrayList al = new ArrayList();
        ResultSet rs = md.getTableTypes();
        while (rs.next()) {

            //TABLE_TYPE means table, view, ...
        	String type = rs.getString(1);
        	al.add(type);
        }
        rs.close(); rs=null;

        String [] types = new String[al.size()];
        for (int f = 0; f < al.size(); f++) {
        	types[f] = new String((String) al.get(f));
        }

        Arrays.sort(types);
    	return types;
    }

    public DbFieldType[] getTypeInfo() throws SQLException {
        DatabaseMetaData md = con.getConnection().getMetaData();

		ResultSet rs = md.getTypeInfo();
		while (rs.next()){
			String sType = rs.getString(1);	//TYPE_NAME
			int dataType = rs.getInt(2);	//DATA_TYPE
			// OTHER and ARRAY types are left out of this listing. The method only prints and
			// always returns null.
			if ((dataType == java.sql.Types.OTHER) || (dataType == java.sql.Types.ARRAY))
				continue;

			String id = new StringBuffer().append("  ").append(dataType).toString();
			System.out.print(id);
			id = new StringBuffer().append("\t").append(sType).toString();
			System.out.print(id);

			System.out.println();
		}
		rs.close(); rs=null;

		return null;
    }

    public String[] getTables()
    	throws SQLException
    {
		DatabaseMetaData md = con.getConnection().getMetaData();

		ArrayList al = new ArrayList();
	    String[] t = {"TABLE"};

		ResultSet rs = md.getTables(catalog, schema, "%", t);

		System.out.println("<Database.getTables>");
		while (rs.next()) {

			//TABLE_NAME (3)
			//TODO: problema para SQL Server (TABLE_CATALOG)
			//TODO: y la minúscula?

			String cat = rs.getString(1);
			// Names are lowercased so that they match DbTable names and DbTableColumn column
			// names, which are also lowercased.
			if (cat != null) cat = cat.toLowerCase();

			String schem = rs.getString(2);
			if (schem != null) schem = schem.toLowerCase();

			String table = rs.getString(3);
			if (table != null) table = table.toLowerCase();

			String type = rs.getString(4);
			if (type != null) type = type.toLowerCase();

			String remarks = rs.getString(5);
			if (remarks != null) remarks = remarks.toLowerCase();

			System.out.println(new StringBuffer()
				.append(" cat: ").append(cat)
				.append("; schem: ").append(schem)
				.append("; table: ").append(table)
				.append("; type: ").append(type)
				.toString());

			al.add(table);
		}
		rs.close(); rs=null;

		String[] tables = new String[al.size()];
		for (int f = 0; f < al.size(); f++) {
			tables[f] = new String((String) al.get(f));
		}
    	return tables;
	}


    public String[][] getProcedures()
    	throws SQLException
    {
		DatabaseMetaData md = con.getConnection().getMetaData();

		ArrayList al = new ArrayList();
		ResultSet rs = md.getProcedures(catalog, schema, "%");

		System.out.println("<Database.getProcedures>");
		while (rs.next()) {

			//PROCEDURE_NAME (3)
			//TODO: problema para SQL Server (TABLE_CATALOG)
			//TODO: y la minúscula?

			String [] procData = new String[5];

			String cat = rs.getString(1);
			if (cat != null) cat = cat.toLowerCase();
			procData[0] = cat;

			String schem = rs.getString(2);
			if (schem != null) schem = schem.toLowerCase();
			procData[1] = schem;

			String proc = rs.getString(3);
			if (proc != null) proc = proc.toLowerCase();
			procData[2] = proc;

			String remarks = rs.getString(7);
			if (remarks != null) remarks = remarks.toLowerCase();
			procData[3] = remarks;

			String type = rs.getString(8);
			if (type != null) type = type.toLowerCase();
			// Appending to an empty string turns a null type into the text "null" instead of a
			// null entry.
			procData[4] = new StringBuffer()
				.append("").append(type).toString();

			System.out.println(new StringBuffer()
				.append(" cat: ").append(cat)
				.append("; schem: ").append(schem)
				.append("; proc: ").append(proc)
				.append("; remarks: ").append(remarks)
				.append("; type: ").append(type)
				.toString());

			al.add(procData);
		}
		rs.close(); rs=null;

		String[][] procs = new String[al.size()][5];
		for (int f = 0; f < al.size(); f++) {
			procs[f] = (String[]) al.get(f);
		}
    	return procs;
	}

	/**
	 * Elimina una constraint con nombre constraintName de la tabla tableName
	 *
 	 * @param tableName
 	 * @param constraintName
 	 * @throws SQLException
	 */
	public void dropConstraint(String tableName, String constraintName)
		throws SQLException
	{
		Statement stmt = con.createStatement();
		// The table and constraint names are inserted into the SQL as they are, so they must
		// already be valid identifiers.
		String exec = "alter table " + tableName + " drop constraint " + constraintName;

		DebugFactory.print("Database.dropConstraint", "Executing: " + exec);
		stmt.executeUpdate(exec);
	}

	/**
	 * Elimina una tabla NO SEGURO, cuidado con la integridad
	 *
 	 * @param tableName la tabla que elimianmos
	 * @throws SQLException
	 */
	public void dropTable(String tableName)
		throws SQLException
	{
		Statement stmt = con.createStatement();
		stmt.executeUpdate("drop table " + tableName);
	}


	private class DbTableColumn {

		int order = 0;
		String colName = "";

		public DbTableColumn(int order, String colName){
			this.order = order;
			this.colName = colName;
		}

		public DbTableColumn(ResultSet rs) throws SQLException {

			//TODO: problema para SQL Server (TABLE_CATALOG)
			this.order = rs.getInt(5) - 1;
			this.colName = rs.getString(4).toLowerCase();

		}

		public int getOrder() {
			return this.order;
		}

		public String getColumnModelName() {
			return this.colName;
		}

		public String toString(){
			String s = new StringBuffer()
				.append("order: ").append(this.order)
				.append("; colName: ").append(this.colName)
				.toString();
			return s;
		}

	}

}
