package com.m16e.free.tools.db;

import com.m16e.free.tools.debug.DebugFactory;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.MissingResourceException;

/**
 * A database table.
 */

public class DbTable implements java.io.Serializable, com.m16e.free.tools.xml.XmlExportable {

  public static final String TAG_FIELD = "db-field";
  public static final String TAG_FIELDS = "db-fields";
  public static final String TAG_KFIELD = "db-kfield";
  public static final String TAG_KFIELDS = "db-kfields";

  public static final String TAG_DB_TABLE = "db-table";
  public static final String TAG_DESCRIPTION = "description";
  
  public static final String ATTR_NAME = "name";
  public static final String ATTR_DB_TYPE= "db-type";
  public static final String ATTR_NULLABLE= "nullable";
  public static final String ATTR_UNIQUE= "unique";
  public static final String ATTR_BUNDLE_VALUE = "bundle-value";
  public static final String ATTR_DEFAULT_VALUE = "default";
  public static final String ATTR_CHECK_CONDITION = "check-condition";
  
  /** Name of the table.  */
  String tableName = null;
  /** Field list  */
  DbField[] fields = null;
  /** PK fields list. */
  int[] kFields = null;
  /** Database instance.  */
  transient Database database = null;
  /** Constraints list (foreign keys).   */
  DbConstraint[] dbConstraints = new DbConstraint[0];
  
  /** If this table is created in the database. */
  boolean created = false;
  /** Table description. */
  String description = "";
  /** Table value in a resource bundle.  */ 
  String bundleValue = null;

  public DbTable(){
  }
  
  /**
   * Creates the DbTable instance for a new table and registers it in the database.
   * @param db Database to which the new table is added.
   */
  public DbTable(Database db) {
    // The placeholder name is set first, so the table has a name when it is registered.
    tableName = new String("(new table)");
    database = db;
    database.addDbTable(this);
  }
  
  /**
   * DbTable constructor
   * @param db Database where the table will be created.
   * @param tableName name of the table.
   */
  public DbTable(Database db, String tableName) throws SQLException{
    this.database = db;
    this.tableName = tableName;
    // database must be set before the refresh, which queries it; for a missing table fields stays
    // null and created stays false.
    refreshTableInfo();
  }

  /**
   * Creates a clone of the table object.
   * It duplicates the object and add a '_clone' to the table name.
   * The clone is not created on the database. 
   */
  public DbTable cloneTable() throws SQLException {
    // 1. create new DbTable and populate it with the fields of this table
    String newTableName = tableName + "_clone";
    // This constructor already queries the database for the "_clone" name; whatever it loads is
    // then replaced by the copied fields and key.
    DbTable dbt = new DbTable(database, newTableName);
    DbField[] dbtFields = new DbField[fields.length];
    int f = 0;
    for (f = 0; f < fields.length; f++){
      // Field ids in the clone are f+1, counting from 1.
      dbtFields[f] = new DbField(dbt, f+1, fields[f].getFieldName(), 
                           fields[f].getDbFieldType().cloneType(),
                           fields[f].getLen(), fields[f].isNullable());
    }
    int[] kf = new int[kFields.length];
    for (f=0; f < kFields.length; f++){
      // Key entries are column positions and the clone keeps the same column order, so they are
      // copied unchanged.
      kf[f] = kFields[f];
    }
    dbt.fields = dbtFields;
    dbt.kFields = kf;
    return dbt;
  }

  /**
   * Compares for equality this instance to the given one.
   * DbTable instance A equal DbTable instance B if they have
   * same table names.
   * @return boolean -- if the two objects are equal
   */
  public boolean equals(Object o) {
    if (!(o instanceof DbTable)) return false;
    DbTable dbo = (DbTable)o;
    // Only the name is compared, case-sensitively; fields, keys and database are ignored.
    return tableName.equals(dbo.getTableName());
  }

  /**
   * Adds a new constraint (foreign key) to this table.
   * A local constraint with the same name is replaced.
   * @param dbc DbConstraint object to be added
   */
  public void addConstraint(DbConstraint dbc){
    DbConstraint dbcAux = this.getConstraint(dbc.getConstraintName());
    if (dbcAux == null){
      // The array grows by one on each append.
      DbConstraint[] newDbc = new DbConstraint[dbConstraints.length +1];
      int f;
      for (f=0; f < dbConstraints.length; f++){
        newDbc[f] = dbConstraints[f];
      }
      newDbc[f] = dbc;
      dbConstraints = newDbc;
    }else{
      for (int f = 0; f < dbConstraints.length; f++){
        // The replacement keeps the old position; matching is by identity with the instance found
        // by name.
        if (dbConstraints[f] == dbcAux) dbConstraints[f] = dbc;
      }
    }
  }
  
  /**
   * Removes a constraint.
   * @param constraintName
   */
  public void removeConstraint(String constraintName){
    ArrayList al = new ArrayList();
    int f;
    // Every constraint with the given name is dropped, and a new array is built even when none
    // matches.
    for (f = 0; f < dbConstraints.length; f++){
      if (!dbConstraints[f].getConstraintName().equals(constraintName)){
        al.add(dbConstraints[f]);
      }
    }
    int noEls = al.size();
    dbConstraints = new DbConstraint[noEls];
    for (f = 0; f < noEls; f++){
      dbConstraints[f] = (DbConstraint)al.get(f);
    }
  }
  
  /**
   * Removes all constraints from this table.
   * It just removes then from this instance.
   */
  public void removeAllConstraints(){
    dbConstraints = new DbConstraint[0];
  }
  
  /**
   * Returns the list of Foreign Keys in this table.
   * The list is retrieved from the local list of cosntraints.
   * @return DbConstraint array instance with all local constraints.
   */
 public DbConstraint[] getConstraints(){
    // The internal array is returned, so changes made by the caller affect this table.
    return dbConstraints;
  }
  
  /**
   * Assigns a list of constraints to this table (retrieved from XML, for example)
   */
  public void setConstraints(DbConstraint[] dbcs){
    // The array is stored as given; getConstraint and addConstraint need it to be non-null.
    dbConstraints = dbcs;
  }
  
  /**
   * Retrieves a local constraint based on its name.
   * This method does not query neither refresh the DbTable constraints list.
   * @param constraintName name of the desired constraint.
   * @return DbConstraint instance or null if this constraint does not exists.
   */
  public DbConstraint getConstraint(String constraintName){
  for (int f=0; f < dbConstraints.length; f++){
      if (dbConstraints[f].getConstraintName().equals(constraintName)){
        return dbConstraints[f];
      }
    }
    return null;
  }
 
  /**
   * Reads from the database the information about the foreign keys in this table.
   * After this method executes,  all local constraints are replaced by those found 
   * in the datababse but need to be cast to DbForeign key: dbConstraints[f] as DbForeignKey.
   * @returns the list of FKs contrained in the database table.
   */
  public DbForeignKey[] getKeyInfo() throws SQLException {
    // Returns null, not an empty array, when the table is not created in the database.
    if (!created) return null;
    database.getKeyInfo(this);
    DbForeignKey[] dbfks = new DbForeignKey[dbConstraints.length];
    for (int f=0; f < dbfks.length; f++){
      // The cast requires every constraint left by database.getKeyInfo to be a DbForeignKey; any
      // other subtype throws ClassCastException.
      dbfks[f] = (DbForeignKey) dbConstraints[f];
    }
    return dbfks;
  }
  
  /**
   * Removes a FK from the database.
   * After executing sucessfully this constraint is removed both
   * from the database and from the local lest of constraints.
   * @param constraintName name of the constraint to be removed.
   */
  public void dropConstraint(String constraintName) throws SQLException{
    database.dropConstraint(tableName, constraintName);
    // removeConstraint is not called here; the local list depends on the refresh below.
    refreshTableInfo();
  }

  /**
   * Refreshes the fields, the primary key fields, the foreign keys and
   * the bundle values of this table from the database. 
   */
  public void refreshTableInfo() throws SQLException {
    
    // 1. Evaluating the DbFields that change or need to be created
    DbField[] dbFlds = database.getFieldInfo(this);
    // A null result leaves fields and created untouched, so a table missing from the database
    // keeps whatever was loaded locally.
    if (dbFlds != null) { // table exists in the current database
      // 2. check if any of them need to be created
      created = true;
      boolean equal = true;
      if (fields == null || fields.length != dbFlds.length){
        equal = false;
      }else{
        for (int f = 0; f < fields.length; f++){
          if (!fields[f].getFieldName().equals(dbFlds[f].getFieldName()) 
              || 
              fields[f].getDbFieldType().getDataFactoryType() != 
              dbFlds[f].getDbFieldType().getDataFactoryType()){
            equal = false;
          }
        }
      }
      // if the table needs to be updated, change fields to dsFlds
      // others ways, do nothing (all the field information should still be the same
      if (!equal) { 
        // Fields are replaced only when column names or data factory types differ position by
        // position, so an unchanged table keeps its local bundle values, descriptions, defaults
        // and check conditions.
        fields = dbFlds;
      }
    }    
    
    // 2. Evaluating which fields compose the primary key
    kFields = getPrimaryKey();
    database.getKeyInfo(this);
    if (kFields != null){  // table has pkey in DB
      for (int f = 0; f < kFields.length; f++){
        // Key entries are zero-based column positions in fields, and every key column is forced to
        // not nullable.
        fields[kFields[f]].setNullable(false);
      }
    }
    
    // 3. Getting resource bundle names for this table and its fields.
    try{ 
      bundleValue = database.getBundleMessage(tableName);
      DebugFactory.printDebug(5, "DbTable.refreshTableInfo", 
          new StringBuffer().append("table: ").append(bundleValue).toString());
      if (fields != null ){
        String v;
        for (int f=0; f < fields.length; f++){
          v = database.getBundleMessage(fields[f].getBundleKey());
          DebugFactory.printDebug(15, "DbTable.refreshTableInfo", 
              new StringBuffer().append("field #").append(f).append(": ").append(v).toString());
          if (v != null) fields[f].setBundleValue(v);
        }
      }
    }catch(MissingResourceException e){
      // A missing bundle entry ends the loop, so later fields keep their previous bundle values;
      // the error is only logged, not rethrown.
      DebugFactory.printWarning("DbTable.refreshTableInfo",
          new StringBuffer().append("Failed to get key for table: ")
          .append(tableName).append("\n  msg: ").append(e.getMessage()).toString()
          );
      e.printStackTrace();
    }
  }
  
  /**
   * @return the index of the column with name colName
   */
  public int getDbColIndex(String colName){
    // Exact, case-sensitive match; -1 when the name is absent or no fields are loaded.
    if (fields != null){
      for (int f = 0; f < fields.length; f++){
        if (fields[f].getFieldName().equals(colName)) return f;
      }
    }
    return -1;
  }

  /**
   * @return the key for the bundle value for this table name.
   */
  public String getBundleKey(){
    return tableName;
  }
  
  /**
   * @return the bundled value for this table name.
   */
  public String getBundleValue(){
    return bundleValue;
  }

  /**
   * Sets the bundled value for this table name.
   * Note that the method just change the bundleValue attribute, 
   * it does not effectively do anything to text value in the database.
   * @param value the new bundle value to be set 
   */
  public void setBundleValue(String value){
    this.bundleValue = value;
  }
  
  /**
   * @return the description of this table. 
   * Note that this is a <b>free text</b> field only used to provide 
   * an easier way to understand the model. 
   * This description is not saved on the database, only in the xml.
   */
  public String getDescription(){
    return description;
  }

  /**
   * Sets the free text description field.
   * @see getDescription to further details. 
   * @param desc description
   */
  public void setDescription(String desc){
    this.description = desc;
  }
  
  /**
   * Sugests a constraint name based on this table and the name of the table 
   * that it is related to. It has the format: 
   * <CONST_TABLE_NAME>_2_<REFERENCED_TABLE_NAME>
   * @param refTable name of the other table to which the constraint is associated.
   * @return String with the sugested name for the constraint.
   */
  public String getSugestedConstraintName(String refTable){
    // For example "orders" and "customers" give "orders_2_customers".
    String cName = new StringBuffer().append(tableName).append("_2_").append(refTable).toString();
    return cName;
  }
  
  /**
   * @return array of DbField instances
   */
  public DbField[] getFieldInfo() throws SQLException{
    // fields is loaded once; callers set it to null to force a new query.
    if (fields == null){
      fields = database.getFieldInfo(this);
    }
    return fields;
  }

  /**
   * Uses the default database object of the given table to get 
   * the fields that compose the primary key in the given table.
   * Note that for this method to successfully execute, the 
   * object needs to have an associated DbTable object which 
   * is representing en existing table in the database.
   * @return array of elements representing the primary key of the table.
   */
  public int[] getPrimaryKey() throws SQLException{
    // kFields is loaded once; it must be null for the database to be queried again.
    if (kFields == null){
      kFields = database.getPrimaryKey(this);
    }
    return kFields;
  }
  
  /**
   * Provides the SQL name of the specified field number.
   * This SQL name value is extracted from the used DatabaseType.
   * Thus this method depends on a Database object being properly set.
   */
  public String getSqlName(int field){
    return database.getSqlFieldName(fields[field].getFieldName());
  }
  
  /**
   * Provides a string that represents the table name.
   * Removes all underscores and makes all first letters upper case.
   * Also adds "Db" in beginning.
   */
  public String getSugestedClassName(){
    // "order_line" becomes "DbOrderLine"; only the first letter of each part is uppercased, so
    // "ORDER_LINE" becomes "DbORDERLINE".
    StringBuffer sb = new StringBuffer("Db");
    int i = 0; 
    String aux = new String(tableName);
    String sugested = "";
    // TODO change this one solve the uppercase characters
    while(true){
      // An empty name or a trailing underscore makes substring(0,1) throw
      // StringIndexOutOfBoundsException; "a__b" gives "DbA_b".
      sb.append(aux.substring(0,1).toUpperCase());
      aux = aux.substring(1);
      i = aux.indexOf('_');
      if (i < 0){
        sb.append(aux);
        sugested = new String(sb);
        break;
      }
      sb.append(aux.substring(0,i));
      aux = aux.substring(i+1);
    }
    return sugested;
  }

  /**
   * Provides a string that represents the table name. It is used in 
   * java programming so its format is converted to camel case.
   * "db" is also add in the beginning.
   */  
  public String getSugestedAttributeName(){
    // Same rules as getSugestedClassName but with a "db" prefix, so "order_line" becomes
    // "dbOrderLine".
    StringBuffer sb = new StringBuffer("db");
    int i = 0; 
    String aux = new String(tableName);
    String sugested = "";
    // TODO change this one solve the uppercase characters
    while(true){
      sb.append(aux.substring(0,1).toUpperCase());
      aux = aux.substring(1);
      i = aux.indexOf('_');
      if (i < 0){
        sb.append(aux);
        sugested = new String(sb);
        break;
      }
      sb.append(aux.substring(0,i));
      aux = aux.substring(i+1);
    }
    return sugested;
  }
  
  /**
   * @return true if it was created on the database
   */
  public boolean isCreated(){
    return created;
  }
  
  /**
   * Used to set if this table is created/existing or does not exist
   * in the database.
   * @param created flag indicating if this table is created of not.
   */
  public void setCreated(boolean created){
    this.created = created;
  }

  /**
   * Adds a new column to the given table and sets it as not null.
   * @param tableName name of the table to which the column needs to be added.
   * @param columnName name of the new column
   * @param type SQL type of the new column.
   * @throws SQLException if some data constraint was not respected or the table does not exists.
   */
  public void addColumn(String tableName, String columnName, String type)
  throws SQLException, DatabaseException {
    Statement stmt = database.getStatement();
    // The statement uses the tableName parameter, while the reload below reads this table's own
    // columns.
    String update = new StringBuffer().append("alter table ").append(tableName)
      .append(" add column ").append(columnName).append(" ").append(type).toString();
    System.out.println(new StringBuffer()
      .append("<DbTable.addColumn>\n  update: ").append(update).toString());
    stmt.executeUpdate(update);
    // Clearing fields makes getFieldInfo query the database again, so the new column is present
    // when setColumnNotNull looks up its index.
    fields = null; // to force refreshing.
    fields = getFieldInfo();
    setColumnNotNull(tableName, columnName);
  }

  /**
   * Changes the "not null" constraint for a field.
   * When the field is set to be not null, all its records 
   * are filled with the default value (not null) for the specified data type.
   */
  public void setColumnNotNull(String tableName, String columnName) 
  throws SQLException, DatabaseException {
    // The index is -1 when the column is not in fields, and the array access below then throws.
    int colIndex = getColumnIndex(columnName);
    DebugFactory.print("DbTable.addColumn", 
                       new StringBuffer("  colIndex: ").append(colIndex).toString());
    Statement stmt = database.getStatement();
    // setting all the values of the table to the default value for that field
    Object value = fields[colIndex].getInstatiatedField();
    String update = new StringBuffer("update ")
      .append(tableName).append(" set ")
      .append(columnName).append(" = ")
      .append(fields[colIndex].toSqlString(value)).toString();
    DebugFactory.print("DbTable.addColumn", 
                       new StringBuffer("  update: ").append(update).toString());
    // Existing rows must be filled before the not-null constraint is set, because rows that
    // existed before the column was added hold NULL and the alter would be rejected.
    int result = stmt.executeUpdate(update);
    update = new StringBuffer().append("alter table ").append(tableName)
      .append(" alter column ").append(columnName)
      .append(" set not null").toString();
    DebugFactory.print("DbTable.addColumn", 
                       new StringBuffer("  update: ").append(update).toString());
    result = stmt.executeUpdate(update);
    // refreshing the fields array
    fields = null;
    fields = getFieldInfo();
  }

  /**
   * Just changes the the name of a column in the database.
   */
  public void renameColumn(String tableName, String columnName, String newColumnName)
  throws SQLException {
    Statement stmt = database.getStatement();
    // Column names are double-quoted, so they are matched exactly as given; the table name is not
    // quoted, and local fields are not updated.
    String update = new StringBuffer().append("alter table ").append(tableName)
      .append(" rename column \"")
      .append(columnName)
      .append("\" to \"")
      .append(newColumnName)
      .append("\"")
      .toString();
    System.out.println(new StringBuffer().append("<DbTable.renameColumn>\n  update: ")
                       .append(update).toString());
    stmt.executeUpdate(update);
  }

  /**
   * Just changes the the name of a table in the database.
   */
  public void renameTable(String tableName, String newTableName)
  throws SQLException {
    Statement stmt = database.getStatement();
    // tableName is not updated here.
    String update = new StringBuffer().append("alter table ").append(tableName)
      .append(" rename ")
      .append(" to ")
      .append(newTableName)
      .toString();
    System.out.println(new StringBuffer().append("<DbTable.renameTable>\n  update: ")
                       .append(update).toString());
    stmt.executeUpdate(update);
  }
  
  /**
   * @return a sorting expression string: the SQL names of the primary 
   * key fields, separated by commas.
   */
  public String getPKeyOrder(){
    StringBuffer sb = new StringBuffer();
    if (kFields != null){
      for (int f = 0; f < kFields.length; f++){
        if (f>0) sb.append(", ");
        // For kFields {2, 0} this gives the SQL names of columns 2 and 0 in key order; with no key
        // the result is "".
        sb.append(getSqlName(kFields[f]));
      }
    }
    return sb.toString();
  }

  /**
   * @return sql statement (String)
   */
  public String getCreateTableStatement() throws SQLException {
    return getCreateTableStatement("");
  }

  /**
   * Provides the SQL statement to recreate this table.
   * @param rowTerminator string to be used as row terminator (usually '\n' in ASCII)
   * @return String with the definition of this table.
   */
  public String getCreateTableStatement(String rowTerminator) throws SQLException{
    boolean isUnicode = database.isUnicode();
    StringBuffer sb = new StringBuffer("create table ").append(tableName).append("(");
    int f;
    String defaultValue;
    for (f = 0; f < fields.length; f++){
      sb.append(getSqlName(f)).append(" ")
        .append(fields[f].getDbFieldType().getDatabaseTypeName());
      int len;
      switch(fields[f].getDbFieldType().getDbEditorType()){
        case 0:
        case 1:
          len = fields[f].getLen();
          // Editor types 0 and 1 get a length, doubled on a Unicode database, so len 20 becomes
          // "(40)".
          if (isUnicode) len *= 2;
          sb.append("(").append(len).append(")");
          break;
        default:
      }
      defaultValue = fields[f].getDefaultValue();
      if (defaultValue != null && defaultValue.length() > 0){
        switch(fields[f].getDbFieldType().getDbEditorType()){
          case DbFieldType.SQL_CHAR:
          case DbFieldType.SQL_VARCHAR:
          case DbFieldType.SQL_TIMESTAMP:
          case DbFieldType.SQL_DATE:
            // Character and date-time defaults are wrapped in single quotes exactly as given;
            // other types are inserted as written.
            defaultValue = new StringBuffer().append("'").append(defaultValue).append("'").toString();
            break;
          default:
        }
        sb.append(new StringBuffer()
                  .append(" default ").append(defaultValue).toString());
      }
      if ( !fields[f].isNullable() ) 
        sb.append(" not null");
      defaultValue = fields[f].getCheckCondition();
      if (defaultValue != null && defaultValue.length() > 0){
        sb.append(new StringBuffer()
                  .append(" check (").append(defaultValue).append(")").toString());
      }
      if ( fields[f].isUnique() ) 
        sb.append(" unique");
      // Every column ends with ", "; the primary key clause follows it, or the trailing ", " is
      // cut below.
      sb.append(", ");
    }
    if( kFields != null && kFields.length > 0){
      sb.append("primary key( ");
      for (f = 0; f < kFields.length - 1; f++){
        sb.append(new StringBuffer().append(getSqlName(kFields[f])).append(", ").toString());
      }
      // After the loop f is kFields.length - 1, so this appends the last key column without a
      // following comma.
      sb.append(new StringBuffer().append(getSqlName(kFields[f])).append(" )").toString());
    }else if (f > 0){
      // f equals fields.length here, so the trailing ", " is cut only when at least one column was
      // written.
      sb.setLength(sb.length() - 2);
    }
    // For columns a and b with key {0} the shape is "create table t(a <type>, b <type>, primary
    // key( a ) )", then rowTerminator.
    sb.append(new StringBuffer().append(" )").append(rowTerminator).toString());
    return sb.toString();
  }

  /**
   * Creates the table in the associated database.
   */
  public void createTable() throws SQLException {
    Statement stmt = database.getStatement();
    String s = getCreateTableStatement();
    System.out.println(new StringBuffer()
                       .append("<DbTable.createTable> sql: ").append(s).toString());
    stmt.executeUpdate(s);
    setCreated(true);
    // fields is not cleared first, so this returns the array that produced the statement without
    // querying again.
    fields = getFieldInfo();
  }
  
  /**
   * @return the field object on the given column number 
   */
  public DbField getField(int i){
    return this.fields[i];
  }

  /**
   * @return the fields list object.
   */
  public DbField[] getFields(){
    return this.fields;
  }
  
  /**
   * @return the name of the table represented by this instance.
   */
  public String getTableName(){
    return tableName;
  }

  /**
   * Sets the name of the table to the given string.
   * @param tableName name to be assigned for this table
   */
  public void setTableName(String tableName) throws SQLException {
    this.tableName = tableName;
    if ( this.isCreated() ){
      // Only fields is cleared; getPrimaryKey returns the key already held unless kFields is null.
      fields = null;
      fields = getFieldInfo();
      if (fields != null) created = true;
      kFields = getPrimaryKey();
    }
  }

  /**
   * @return the Database instance to which this table is associated
   */
  public Database getDatabase(){
    return database;
  }
  
  /**
   * Sets the database instance
   */
  public void setDatabase(Database database){
    // database is transient, so a deserialized table has none until this is set, and every
    // database-backed method needs it.
    this.database = database;
  }
  
  /**
   * @return the number of fields in this table
   */
  public int getFieldCount(){
    return (fields == null) ? 0 : fields.length;
  }

  /**
   * @return the number of fields used as primary key of this table 
   * (the number of fields that compose the primary key).
   */
  public int getKFieldCount(){
    return (kFields == null) ? 0 : kFields.length;
  }
  
  /**
   * Assigns a field object to a column number. 
   */
  public void setField(int i, DbField field){
    // fields must already exist and be long enough; the field is renumbered to i and bound to this
    // table.
    field.setFieldId(i);
    field.setDbTable(this);
    fields[i] = field;
  }
  
  /**
   * Assigns the fields array to this DbTable.
   */
  public void setFields(DbField[] fields){
    for (int f = 0; f < fields.length; f++){ // must register ids
      // Ids follow array positions from 0, which is what kFields entries refer to.
      fields[f].setFieldId(f);
      fields[f].setDbTable(this);
    }
    this.fields = fields;
  }
  
   /**
   * Sets the Kfields array to the specified parameter.
   */
  public void setKFields(int[] kFields){
    this.kFields = kFields;
  }

  /**
   * @return the column number of the specified primary key position.
   * (If told kFiled 1 this method may return column 5, for examplem if 
   * it is the field that appears in the k position 1). 
   */
  public int getKField(int i){
    // i is the position in the key; the result is a column index in fields.
    return kFields[i];
  }
  
  /**
   * @return order list of primary key fields.
   */
  public int[] getKFields(){
    return kFields;
  }
  
    /**
   * @return the field position (index) of the given column name. 
   * The position is index from zero.
   */
  public int getColumnIndex(String colName){
    // Exact, case-sensitive match; -1 when the name is absent or no fields are loaded.
    for (int f = 0; (fields != null) && f < fields.length; f++){
      if (fields[f].getFieldName().equals(colName)) return f;
    }
    return -1;
  }

  /**
   * @return the key position for the 'field' column number. 
   * If the field number given is not part of the primary key this method return zero.
   * @param field field number to check primary key value.
   */
  public int isPrimaryKey(int field){
    if (kFields != null){
      for (int f = 0; f < kFields.length; f++){
        // The result counts from 1 so that 0 can mean "not in key": with kFields {3, 1},
        // isPrimaryKey(1) returns 2.
        if (kFields[f] == field) return f+1;
      }
    }
    return 0;
  }

  /**
   * Loads the table structure from the element passed as parameter
   * and that was generated by the toXml method.
   * @param elDbTable xml element of the table
   * @see toXml()
   * If the table exists in the database, only the description, bundle-value, 
   * default and check-condition attributes of its fields are loaded. 
   */
  public void fromXml(String elDbTable) throws com.m16e.free.tools.xml.XmlException {
    String s;
    try{
      bundleValue = com.m16e.free.tools.xml.XmlInterpreter
      .getAttributeValue(elDbTable, ATTR_BUNDLE_VALUE);
      description = com.m16e.free.tools.xml.XmlInterpreter
        .getElementValue(elDbTable, TAG_DESCRIPTION);
      tableName = com.m16e.free.tools.xml.XmlInterpreter
      .getAttributeValue(elDbTable, ATTR_NAME);
      if ( (bundleValue == null) || (bundleValue.length() == 0) ) //  no bundle value
        bundleValue = new String(tableName);
      s = null;
      // getFieldInfo only queries when fields is null; if fields is already set, it is kept and
      // the table is treated as existing.
      fields = getFieldInfo();
      String[] elFields = com.m16e.free.tools.xml.XmlInterpreter
      .getElementArray(elDbTable, TAG_FIELD);
      if (fields != null) {  // table already exists in the database
        // table exists (it is not new):
        // get pk information directly from database.
        created = true;
        kFields = getPrimaryKey();
        int idx;
        for (int f = 0; f < elFields.length; f++){
          String elField = elFields[f];
          String fldName = com.m16e.free.tools.xml.XmlInterpreter
          .getAttributeValue(elField, ATTR_NAME);
          idx = this.getColumnIndex(fldName);
          // XML fields with no matching column are skipped; column types and lengths stay as read
          // from the database.
          if (idx >= 0){
            String fBVal = com.m16e.free.tools.xml.XmlInterpreter
            .getAttributeValue(elField, ATTR_BUNDLE_VALUE);
            String fDefaultValue = com.m16e.free.tools.xml.XmlInterpreter
              .getAttributeValue(elField, ATTR_DEFAULT_VALUE);
            String fCheckCondition = com.m16e.free.tools.xml.XmlInterpreter
            .getAttributeValue(elField, ATTR_CHECK_CONDITION);
            if ( (fBVal == null) || (fBVal.length() == 0) ) {//  no bundle value
              fBVal = new String(fldName);
            }
            fields[idx].setBundleValue(fBVal);
            fields[idx].setDescription(com.m16e.free.tools.xml.XmlInterpreter
                                       .getElementValue(elField));
            // The default and check values are used without a null check, so getAttributeValue
            // must return a string even when the attribute is absent.
            if (fDefaultValue.length() > 0) 
              fields[idx].setDefaultValue(fDefaultValue);
            if (fCheckCondition.length() > 0) 
              fields[idx].setCheckCondition(fCheckCondition);
          }
        }
      }else{ // table is new:
        DbFieldType dft;
        // obtain number of fields from number of field elements available
        int noEls = (elFields == null) ? 0 : elFields.length;
        // instatiate
        fields = new DbField[noEls];
        // loop through all field elements
        for (int f = 0; f < noEls; f++){
          String elField = elFields[f];
          // The "id" value is overwritten below; field ids follow element order from 0.
          s = com.m16e.free.tools.xml.XmlInterpreter
          .getAttributeValue(elField, "id");
          String attrName = com.m16e.free.tools.xml.XmlInterpreter
          .getAttributeValue(elField, ATTR_NAME);
          String fBVal = com.m16e.free.tools.xml.XmlInterpreter
          .getAttributeValue(elField, ATTR_BUNDLE_VALUE);
          String fDefaultValue = com.m16e.free.tools.xml.XmlInterpreter
            .getAttributeValue(elField, ATTR_DEFAULT_VALUE);
          String fCheckCondition = com.m16e.free.tools.xml.XmlInterpreter
            .getAttributeValue(elField, ATTR_CHECK_CONDITION);
          String attrNullable = com.m16e.free.tools.xml.XmlInterpreter
          .getAttributeValue(elField, ATTR_NULLABLE);
          boolean nullable = false;
          // Only the exact string "true" makes a field nullable or unique; anything else means
          // false.
          if (attrNullable.equals("true")) nullable = true;
          String attrUnique = com.m16e.free.tools.xml.XmlInterpreter
          .getAttributeValue(elField, ATTR_UNIQUE);
          boolean unique = false;
          if (attrUnique.equals("true")) unique = true;
          String dbType = com.m16e.free.tools.xml.XmlInterpreter
          .getAttributeValue(elField, ATTR_DB_TYPE);
          s = com.m16e.free.tools.xml.XmlInterpreter.getAttributeValue(elField, "len");
          // A missing len means 0; a non-numeric len throws NumberFormatException, which is not
          // turned into an XmlException.
          if (s.length() == 0) 
            s = "0";
          int len = Integer.parseInt(s);
          dft = database.getDbEditorFieldType(dbType);
          fields[f] = new DbField(this, f, attrName, dft, len , nullable);
          fields[f].setUnique(unique);
          fields[f].setBundleValue(fBVal);
          fields[f].setDescription(com.m16e.free.tools.xml.XmlInterpreter
                                   .getElementValue(elField));
          if (fDefaultValue.length() > 0) 
            fields[f].setDefaultValue(fDefaultValue);
          if (fCheckCondition.length() > 0) 
            fields[f].setCheckCondition(fCheckCondition);
        }
      }

      kFields = getPrimaryKey();
      // The key from the XML is used only when the database reports none.
      if (kFields == null){  // table does NOT have pk in DB
        // get pk from XML
        
        String[] elDbKFields = com.m16e.free.tools.xml.XmlInterpreter
        .getElementArray(elDbTable,TAG_KFIELD);
        if (elDbKFields != null){
          kFields = new int[elDbKFields.length];
          int idx;
          for (int f = 0; f < elDbKFields.length; f++){
            String elKField = elDbKFields[f];
            s = com.m16e.free.tools.xml.XmlInterpreter
            .getAttributeValue(elKField, "field-id");
            Integer.parseInt(s);
            // field-id is a zero-based column position, as written by toXml.
            kFields[f] = Integer.parseInt(s);
            idx = elDbTable.indexOf(elKField);
            elDbTable = elDbTable.substring(idx + elKField.length());
          }
        }
      }
      // The final refresh keeps the XML metadata when database columns match by name and type, and
      // replaces fields otherwise.
      refreshTableInfo();
    }catch(SQLException e){
      String msg = e.getMessage();
      DebugFactory.print("DbTable.fromXml", 
                         new StringBuffer().append("SQL EXCEPTION: ")
                         .append(msg).toString());
      e.printStackTrace();
      // The SQLException is kept as the cause; the DatabaseException below is passed on by message
      // only.
      throw new com.m16e.free.tools.xml.XmlException(msg, e);      
    } catch (DatabaseException e) {
      String msg = e.getMessage();
      DebugFactory.print("DbTable.fromXml", 
                         new StringBuffer().append("Database EXCEPTION: ")
                         .append(msg).toString());
      e.printStackTrace();
      throw new com.m16e.free.tools.xml.XmlException(msg);      
    }
  }

  /**
   * Provides the XML element that represents this table and all its fields.
   */
  public String toXml(int indent){
    // Writing XML also sets bundleValue to the table name when it is empty.
    if ( (bundleValue == null) || (bundleValue.length() == 0) ) //  no bundle value
      bundleValue = new String(tableName);
    String sIndent = com.m16e.free.tools.Tools.getIndentString(indent);
    int noFields = (fields == null) ? 0 : fields.length;
    int noKFields = (kFields == null) ? 0 : kFields.length;
    StringBuffer sb = new StringBuffer();
    // fld-num and kparts are written for information; fromXml counts the field and key elements
    // instead.
    sb.append(sIndent).append(com.m16e.free.tools.xml.XmlInterpreter
              .makeTag(TAG_DB_TABLE, 
                       new StringBuffer().append(ATTR_NAME).append("=\"")
                       .append(tableName).append("\" ")
                       .append(ATTR_BUNDLE_VALUE).append("=\"")
                       .append(bundleValue).append("\" ")
                       .append("fld-num").append("=\"")
                       .append(noFields)
                       .append("\" ")
                       .append("kparts").append("=\"")
                       .append(noKFields)
                       .append("\"")
                       .toString(), 
                       0))
      .append("\n");

    sb.append(sIndent).append("  ") 
      .append(com.m16e.free.tools.xml.XmlInterpreter
              .makeElement(TAG_DESCRIPTION, "", this.description)).append("\n");
    
    sb.append(sIndent).append("  ") 
      .append(com.m16e.free.tools.xml.XmlInterpreter
              .makeTag(TAG_FIELDS, "", 0)).append("\n");
    
    int f = 0;
    String fieldName;
    String fBKey;
    String fBVal ;
    String description;
    String dfValue;
    String dfCheck;
    String s = null;
    for (f = 0; f < noFields; f++){
      fieldName = fields[f].getFieldName();
      fBKey = fields[f].getBundleKey();
      if ( (fBKey == null) || (fBKey.length() == 0)) 
        fBKey = fieldName;
      fBVal = fields[f].getBundleValue();
      // A missing field bundle value is written as "table.field", for example "orders.id".
      if (fBVal == null || fBVal.length() == 0) 
        fBVal = new StringBuffer().append(tableName).append(".").append(fieldName).toString();
      description = fields[f].getDescription();
      if (description == null || description.length() == 0) 
        description = "";
      dfValue = fields[f].getDefaultValue();
      if (dfValue == null) 
        dfValue = "";
      dfCheck = fields[f].getCheckCondition();
      if (dfCheck == null) 
        dfCheck = "";

      s = new String(new StringBuffer()
                     .append(ATTR_NAME).append("=\"")
                     .append(fieldName).append("\" ")
                     .append(ATTR_BUNDLE_VALUE).append("=\"")
                     .append(fBVal).append("\" ")
                     .append(ATTR_DEFAULT_VALUE).append("=\"")
                     .append(dfValue).append("\" ")
                     .append(ATTR_CHECK_CONDITION).append("=\"")
                     .append(dfCheck).append("\" ")
                     .append(ATTR_NULLABLE).append("=\"")
                     .append( fields[f].isNullable() ? "true" : "false").append("\" ")
                     .append(ATTR_UNIQUE).append("=\"")
                     .append( fields[f].isUnique() ? "true" : "false").append("\" ")
                     .append(ATTR_DB_TYPE).append("=\"")
                     .append(fields[f].getDbFieldType().getDbEditorTypeName()).append("\" ")
                     .append("len").append("=\"")
                     .append(fields[f].getLen())
                     .append("\"")
                     .toString()
             );
      sb.append(sIndent)
        .append("  ").append("  ")
        .append(com.m16e.free.tools.xml.XmlInterpreter
          .makeElement(TAG_FIELD, s, description))
        .append("\n");
    }
    sb.append(sIndent).append("  ") 
      .append(com.m16e.free.tools.xml.XmlInterpreter
              .makeTag(TAG_FIELDS, "", 1))
      .append("\n");

    sb.append(sIndent).append("  ") 
      .append(com.m16e.free.tools.xml.XmlInterpreter
              .makeTag(TAG_KFIELDS, "", 0))
      .append("\n");
    
    for (f = 0; f < noKFields; f++){
      // Key entries are written as zero-based column positions and read back by fromXml as
      // field-id.
      sb.append(sIndent)
        .append("  ").append("  ")
        .append(com.m16e.free.tools.xml.XmlInterpreter
          .makeElement(TAG_KFIELD, 
                       new StringBuffer().append("field-id").append("=\"")
                       .append(kFields[f]).append("\"").toString(), 
                       ""
                       )
          )
        .append("\n");
    }
    sb.append(sIndent).append("  ") 
      .append(com.m16e.free.tools.xml.XmlInterpreter
              .makeTag(TAG_KFIELDS, "", 1))
      .append("\n");
    
    sb.append(sIndent).append("  ").append(com.m16e.free.tools.xml.XmlInterpreter
                              .makeTag(TAG_DB_TABLE, "", 
                                       1))
      .append("\n");
    return sb.toString();
  }
  
}
