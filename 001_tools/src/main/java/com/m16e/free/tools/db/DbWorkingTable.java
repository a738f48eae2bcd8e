/*
 * Wraps one database table around a single in-memory row, the tuple, and turns that row into SQL
 * statements and XML. Values reach the tuple through setTuple, setValue, fromXml or a result set.
 * They are rendered back out through each field's toSqlString to build insert, update, delete and
 * key lookups. The primary-key field indexes (kFields) drive the where clauses of update, delete,
 * getById, fetchNext and fetchPrev, so the current tuple must hold the key values before those
 * calls. Bulk paths read every row with select and write XML or SQL dump files, or read an XML
 * dump and insert its rows one by one.
 */
package com.m16e.free.tools.db;

import com.m16e.free.tools.MpAppContext;
import com.m16e.free.tools.MpToolsException;
import com.m16e.free.tools.Tools;
import com.m16e.free.tools.debug.DebugFactory;
import com.m16e.free.tools.files.FileUtils;
import com.m16e.free.tools.i18n.LocaleBundle;
import com.m16e.free.tools.xml.XmlExportable;
import com.m16e.free.tools.xml.XmlInterpreter;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

/**
 * Most instance methods read or write the shared tuple array, so callers must load the row they
 * mean before building SQL or XML from it.
 */
public class DbWorkingTable
implements XmlExportable {
  /**
   * Read once when the class loads; the XML header of exported files declares this JVM property
   * value as the document encoding.
   */
  public static final String sysEncoding = System.getProperties().getProperty("file.encoding");
  public static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"" + sysEncoding +
      "\" standalone=\"yes\"?>";

  /**
   * Current row, one slot per column in data-model order. setTuple(Object[]) and the result-set
   * loaders replace this reference with the array they are given.
   */
  Object[]         tuple     = null;
  /**
   * Column models behind getColumnIndex, getMainTableFieldCount, getLabel and getNewTuple; column
   * index f here matches field index f of dbTable.
   */
  TupleDataModel   tdm       = null;

  /**
   * Returned by getIOProps; exportToSql takes its own IOProps argument instead of reading this
   * field.
   */
  IOProps   ioProps  = new IOProps();
  DbTable   dbTable  = null;
  Database  database = null;
  /**
   * Key field indexes copied from dbTable in init. The key where-clause builders read kFields[0]
   * at least, so an empty array makes update(boolean[]), delete(), getById, fetchNext and
   * fetchPrev throw ArrayIndexOutOfBoundsException.
   */
  int[]     kFields  = null;
  /**
   * Used only by select(where, order, validateMaxRows), which reassigns and closes it for both of
   * its queries.
   */
  PreparedStatement pStatement = null;

  /**
   * Rejects a name the database doesn't know and a table that isn't created yet, both with
   * IllegalArgumentException.
   */
  public DbWorkingTable(Database database, String tableName)
  throws SQLException {
    dbTable = database.getDbTableByName(tableName);
    if (dbTable == null) {
      throw new IllegalArgumentException("<DbWorkingTable>  TABLE [" + tableName + "] DOESN'T EXIST!");
    }
    if (!dbTable.isCreated()) {
      throw new IllegalArgumentException("<DbWorkingTable>  TABLE [" + tableName + "] NOT CREATED!");
    }
    // The model must exist before init, because init's getNewTuple asks tdm for the empty tuple.
    tdm = getDataModelFromTable();
    init();
  }

  /**
   * Unlike the name-based constructor, this one does not check whether the table exists or has
   * been created.
   */
  public DbWorkingTable(DbTable dbTable)
  throws SQLException {
    this.dbTable = dbTable;
    tdm = getDataModelFromTable();
    init();
  }

  /**
   * A null model restores the one derived from the table. A fresh empty tuple follows so its width
   * matches the new model, which discards any values held before.
   */
  public void setTupleDataModel(TupleDataModel dataModel)
  throws SQLException {
    if (dataModel == null) {
      tdm = getDataModelFromTable();
    }
    else {
      tdm = dataModel;
    }
    tuple = getNewTuple();
  }

  /**
   * database and kFields are taken from dbTable once here; a later setDatabase updates database
   * but kFields stays as read now.
   */
  private void init() {
    database = dbTable.getDatabase();
    kFields = dbTable.getKFields();

    tuple = getNewTuple();
  }

  public IOProps getIOProps() {
    return ioProps;
  }

  public TupleDataModel getDataModel() {
    return tdm;
  }


  public int isPrimaryKey(int i) {
    return dbTable.isPrimaryKey(i);
  }

  public Database getDatabase() {
    return database;
  }

  /**
   * Counts tuple slots, which can differ from getMainTableFieldCount when setDataModel swaps tdm
   * without replacing the tuple.
   */
  public int getFieldCount() {
    return tuple.length;
  }

  public DbField getField(int i) {
    return dbTable.getField(i);
  }

  public int[] getPrimaryKey()
  throws SQLException {
    return dbTable.getPrimaryKey();
  }

  public String getPKeyOrder(){
    return dbTable.getPKeyOrder();
  }

  public String getSqlName(int field) {
    return dbTable.getSqlName(field);
  }

  public String getTableName() {
    return dbTable.getTableName();
  }

  /**
   * Updates both the table's reference and this object's copy so later statements go to the same
   * database.
   */
  public void setDatabase(Database database) {
    dbTable.setDatabase(database);
    this.database = database;
  }

  public void setTableName(String tableName)
  throws SQLException {
    dbTable.setTableName(tableName);
  }

  public DbTable getDbTable() {
    return dbTable;
  }


  /**
   * builds the tuple-data-model from the fields in the table.
   *
   * @return  the tuple-data-model built from the table's fields.
   *
   * @throws SQLException
   */
  public TupleDataModel getDataModelFromTable()
  throws SQLException {
    DbField[]        fields    = dbTable.getFields();
    int              noFields  = fields.length;
    TupleColDataModel[] tcdm   = new TupleColDataModel[noFields];

    String[] fieldNames = new String[noFields];
    int[] pKeyParts = null;

    pKeyParts = getPrimaryKey();

    for (int f=0; f < noFields; f++) {
      // Each column model comes from its DbField in field order, which keeps model column indexes
      // equal to field indexes.
      tcdm[f] = fields[f].getTupleDataModel();
    }

    String modelName = "[DbWorkingTable]-" + getTableName();
    TupleDataModel tdm = new TupleDataModel(dbTable, modelName, tcdm);

    return tdm;
  }



  /* ======  import / export  ======  */

  public static final String TAG_DATA = "data";
  public static final String TAG_ROW  = "row";

  /**
   * Writes every row as a row element inside data inside db-table. Each field becomes an element
   * named after the field, with a type attribute taken from its editor type name and its text from
   * getFieldAsString.
   */
  public void exportToXmlFile(String pathname)
  throws FileNotFoundException, IOException, SQLException {
    FileOutputStream fos = new FileOutputStream(pathname);
    PrintWriter  pw = new PrintWriter(fos);

    System.out.println("\n<DbWorkingTable.export>\n  Exporting data to:\n  " + pathname
                       + "\n");

    // An empty where skips the where clause and an empty order string skips order by, unlike null,
    // which would select primary-key order.
    Object[][]   dumpData = select("", "");

    pw.println(XML_HEADER + "\n");
    pw.println(XmlInterpreter.makeStartTag("db-table", ""));

    pw.println(XmlInterpreter.makeStartTag(TAG_DATA, ""));

    for (int f = 0; f < dumpData.length; f++) {
      pw.println(XmlInterpreter.makeStartTag(TAG_ROW, ""));
      // The column count comes from the current tuple's length, so the tuple must be as wide as
      // the table's rows.
      for (int g = 0; g < tuple.length; g++) {
        String  attr = "type=\""+dbTable.getField(g).getDbFieldType().getDbEditorTypeName()+"\"";
        System.out.println("\n<DbWorkingTable.export>\n  f: " + f + "; g: " + g);
        pw.println(XmlInterpreter.makeElement(getField(g).getFieldName(), attr,
           getField(g).getFieldAsString(dumpData[f][g])));
      }
      pw.println(XmlInterpreter.makeStopTag(TAG_ROW));
    }

    pw.println(XmlInterpreter.makeStopTag(TAG_DATA));
    pw.println(XmlInterpreter.makeStopTag("db-table"));
    pw.close();
    fos.close();
  }

  /**
   * Reads the file, takes the data element and splits it into row elements, returning quietly when
   * there are none. Each row is loaded into a fresh tuple and inserted.
   */
  public void importFromXmlFile(String pathname)
  throws FileNotFoundException, IOException, MpToolsException {
    String file = FileUtils.readFile(pathname);
    String elData = XmlInterpreter.getElement(file, TAG_DATA);
    String dataValue = XmlInterpreter.getElementValue(elData, TAG_DATA);
    String[] elRows = XmlInterpreter.getElementArray(dataValue, TAG_ROW);

    if (elRows == null) {
      return;
    }


    // Taken from the tuple before the loop replaces it; each new tuple from getNewTuple is
    // expected to keep this width.
    int noCols = tuple.length;

    String row = null;
    for (int f=0; f < elRows.length; f++) {
      tuple = getNewTuple();
      row = XmlInterpreter.getElementValue(elRows[f]);
      for (int g = 0; g < noCols; g++) {
        DbField dbField = getField(g);
        String colName  = dbField.getFieldName();
        String value = XmlInterpreter.getElementValue(row, colName);

        int    h = 1;
        if (colName.equals("ts")) {
          h = 0;
        }

        // Blank or whitespace-only values leave the slot at its empty-tuple default; otherwise the
        // field's own fromXml receives the row markup and yields the value.
        if (value.trim().length() > 0) {
            setValue(g, dbField.fromXml(row));
        }
      }
      // SQL failures are logged per row and the loop goes on, so one bad row does not stop the
      // rows after it from being inserted.
      try {
        insert();
      }
      catch (SQLException e) {
        DebugFactory.printError("DbWorkingTable.importFromXmlFile", e.getLocalizedMessage());
        e.printStackTrace();
      }
    }
  }

  /**
   * Writes a dump file named after the table, optionally preceded by the table's create statement,
   * with one insert per row. For example, path "out" and table "client" give
   * "out/dump-client.sql"; a null or empty path gives just "dump-client.sql".
   */
  public void exportToSql(String path,IOProps ioProps)
  throws FileNotFoundException, IOException, SQLException {
    StringBuffer filename = new StringBuffer();

    if ((path != null) && (path.length() > 0)) {
      filename.append(path + "/");
    }
    filename.append("dump-" + getTableName() + ".sql");

    String sFilename = filename.toString();

    FileOutputStream fos = new FileOutputStream(sFilename);
    PrintWriter  pw = new PrintWriter(fos);

    System.out.println("\n<DbWorkingTable.export>\n  Exporting data to: " + sFilename
                       + "\n");

    if (ioProps.mustCreateTable()) {
      pw.println(dbTable.getCreateTableStatement(ioProps.getRowTerminator()));
    }

    Object[][]   dumpData = select("", "");

    // Wraps each column name, so a quote character as delimiter writes "name" instead of name.
    String fieldNameDelimiter = ioProps.getFieldNameDelimiter();
    for (int f = 0; f < dumpData.length; f++) {
      pw.print("insert into " + getTableName() + " ( ");
      for (int g = 0; g < tuple.length; g++) {
        if (g > 0) {
          pw.print(", ");
        }
        pw.print(fieldNameDelimiter + getField(g).getFieldName() + fieldNameDelimiter);
      }
      pw.print(" ) values( ");
      // toSqlString reads the current tuple, so each row becomes the current tuple before its
      // values are rendered; after the loop the last exported row stays current.
      setTuple(dumpData[f]);
      for (int g = 0; g < tuple.length; g++) {
        if (g > 0) {
          pw.print(", ");
        }
        pw.print(toSqlString(g));
      }
      // The terminator goes after the closing parenthesis, so ";" ends a row as "... );".
      pw.println(" )" + ioProps.getRowTerminator());
    }

    pw.close();
    fos.close();
  }


  /**
  *
  * @param colName name of the column, plain or as "table.column"
  * @return the index of the matching column, or -1 if none matches
  */
  public int getColumnIndex(String colName) {
    // First match wins, checking in turn the column name, the DbField name and the table-qualified
    // name. For table "client", column "name" matches "name" or "client.name".
    for (int f=0; f < tdm.getColumnCount(); f++) {
      TupleColDataModel tcdm = tdm.getColDataModel(f);
      String name = tcdm.getColumnName();
      if (colName.equals(name) || colName.equals(tcdm.getDbField().getFieldName())
          || colName.equals(getTableName() + "." + name)) {
        return f;
      }
    }

    return -1;
  }

  public int getMainTableFieldCount() {
    return tdm.getColumnCount();
  }

  public void setDataModel(TupleDataModel tdm) {
    this.tdm = tdm;
  }

  /**
   * Width and default slot values come from the data model.
   */
  public Object[] getNewTuple() {
    return tdm.getEmptyTuple();
  }

  public String getLabel(int col) {
    return tdm.getColDataModel(col).getColumnName();
  }

  /**
   * Goes through getTuple, so a null in a non-nullable field is filled before being returned.
   */
  public Object getTupleValue(int f) {
    return getTuple()[f];
  }

  /**
   * Fills null slots of non-nullable fields with the field's instantiated value, changing the
   * stored tuple. A tuple wider than the table's fields ends in a logged
   * ArrayIndexOutOfBoundsException, rethrown as IllegalArgumentException.
   */
  public Object[] getTuple() {
    try {
      for (int f=0; f < tuple.length; f++) {
        if ((tuple[f] == null) && (!getField(f).isNullable())) {
          tuple[f] = getField(f).getInstatiatedField();
        }
      }
    }
    catch(ArrayIndexOutOfBoundsException e) {
      System.out.println("<DbWorkingTable.getTuple>\n  ArrayIndexOutOfBoundsException:\n"
          + e.getMessage() + "\n  table: " + getTableName());
      e.printStackTrace();
      throw  new IllegalArgumentException(e.getMessage());
    }

    return tuple;
  }

  /**
   * Stores the given array as the current tuple, then checks every non-null value against its
   * column class. A String column holding a non-String, or a Timestamp column holding a string
   * that won't parse with the application's timestamp format, raises IllegalArgumentException.
   */
  public void setTuple(Object[] tuple) {
    this.tuple = tuple;

    // Loops over the model's column count, so the array must have at least that many slots.
    int noFields = getMainTableFieldCount();
    for (int f=0; f < noFields; f++) {
      Object o = tuple[f];
      if (o != null) {
        Class columnClass = null;
        try {
          columnClass = getDataModel().getColDataModel(f).getColumnClass() ;
          if (columnClass.equals(String.class)) {
            String s = (String)o;
            o = s.trim();
          }
          else if (columnClass.equals(Timestamp.class)
              && o.getClass().equals(String.class)) {
            try {
              String s = (String)o;
              o = new Timestamp(MpAppContext.getInstance().getTimestampFormat().parse(s).getTime());
            }
            catch(ParseException pse) {
              String msg = "PARSE EXCEPTION at " + pse.getErrorOffset() + ":\n"+pse.getMessage();
              System.out.println("<DbWorkingTable.setTuple>\n  "+msg);
              pse.printStackTrace();
              throw new IllegalArgumentException(msg);
            }
          }
        }
        catch (ClassCastException cce) {
          String msg = "ClassCastException: \n" + cce.getMessage()
              + "\n  table: " + getTableName()
              + "\n  field: " + getField(f).getFieldName()
              + "\n  colClass: " + columnClass.getName()
              + "\n  objClass: " + tuple[f].getClass().getName();

          DebugFactory.printError("DbWorkingTable.setTuple", "EXCEPTION:\n" + msg);

          cce.printStackTrace();
          throw new IllegalArgumentException( "EXCEPTION:\n" + cce.getMessage()
                 + "\n  table: " + getTableName()
                 + "\n  field(" + f + "): " + getField(f).getFieldName());
        }
      }
    }
  }

  /**
   * Merges values by column name into the current tuple; colNames runs parallel to newData, and
   * names that match no column are skipped. Strings are trimmed and timestamp strings parsed
   * before storing. For example, {"client.name"} with " Ann " stores "Ann" at the name column, and
   * a null value overwrites the slot with null.
   */
  public void setTuple(Object[] newData, String[] colNames) {
    for (int f = 0; f < newData.length; f++) {
      int col = getColumnIndex(colNames[f]);
      if (col >= 0) {
        Object o = newData[f];
        if (o != null) {
          Class columnClass = getDataModel().getColDataModel(col).getColumnClass() ;
          if (columnClass.equals(String.class)) {
            String s = (String)o;
            o = s.trim();
          }
          else if (columnClass.equals(Timestamp.class)
              && o.getClass().equals(String.class)) {
            try {
              String s = (String)o;
              o = new Timestamp(MpAppContext.getInstance().getTimestampFormat().parse(s).getTime());
            }
            catch(ParseException pse) {
              String msg = "PARSE EXCEPTION at " + pse.getErrorOffset() + ":\n"+pse.getMessage();
              System.out.println("<DbWorkingTable.setTuple>\n  "+msg);
              pse.printStackTrace();
              throw new IllegalArgumentException(msg);
            }
          }
        }
        tuple[col] = o;
      }
    }
  }

  /**
   * Fills the current tuple in place from the result set's current row.
   */
  public void setTuple(ResultSet rs)
  throws SQLException {
    setTuple(tuple, rs);
  }

  /**
   * Reads columns by position 1..n, so the result set must list the table's columns in model
   * order, as select * or table.* does. Strings are trimmed and written back; then t becomes the
   * current tuple.
   */
  public void setTuple(Object[] t, ResultSet rs)
  throws SQLException {
    int noFields = getMainTableFieldCount();
    for (int f = 0; f < noFields; f++) {
      t[f] = rs.getObject(f+1);
      if (t[f] instanceof String) {
        String s = (String)t[f];
        t[f] = s.trim();
      }
    }

    setTuple(t);
  }

  /**
   * A limit of zero or less means no limit. With a limit of 500, 501 rows exceed it and 500 do
   * not.
   */
  public boolean isMaxRowsExceeded(int rows) {
    int maxRows = database.getResultSetMaxRows();

    if ((maxRows > 0) && (rows > maxRows)) {
      return true;
    }

    return false;
  }

  /**
   * Runs without the row-limit check and turns any DatabaseException into
   * IllegalArgumentException. where must not be null; a null order means primary-key order.
   */
  public Object[][] select(String where, String order)
  throws SQLException {
    try {
      return select(where, order, false);
    }
    catch(DatabaseException e) {
      System.out.println("<DbWorkingTable.select>\n  DATABASE EXCEPTION: "
                         + e.getMessage()
                         + "\n  table: " + getTableName()
                         + "\n  where: " + where
                         + "\n  msg: " + e.getLocalizedMessage());
      e.printStackTrace();
      throw  new IllegalArgumentException(e.getMessage());
    }
  }

  /**
   * Runs a count query first to size the result array, then select * with the same where. The
   * second query is expected to return the counted number of rows.
   */
  public Object[][] select(String where, String order, boolean validateMaxRows)
  throws SQLException, DatabaseException  {
    String tableName = dbTable.getTableName();
    StringBuffer  qCount = new StringBuffer("select count(*) from " + tableName);

    if (where.length() > 0) {
      qCount.append(" where " + where);
    }

    pStatement = database.getPreparedStatement(qCount.toString());
    // Captured before the statement is reused so the too-many-rows message can show the count
    // query.
    String strStmt = pStatement.toString();
    DebugFactory.printDebug(5, "DbWorkingTable.select.0",
                     "time: " + new java.util.Date() + "\n  stmt: " + pStatement.toString());
    ResultSet rs = pStatement.executeQuery();
    int nRows = 0;

    if (rs.next()) {
      nRows = rs.getInt(1);
    }

    rs.close();
    pStatement.close();

    // The limit is enforced only on request and before any rows are read, so an oversized query
    // fails fast with error code 1.
    if (validateMaxRows && isMaxRowsExceeded(nRows)) {
      Object[] params = { new Integer(nRows) };
      throw  new DatabaseException(LocaleBundle.getInstance().getBundleMessage("msg-too-many-rows",
        params) + "\nstmt: " + strStmt, 1);
    }


    int nCols = dbTable.getFieldCount();
    Object[][]  rowSet = new Object[nRows][nCols];

    StringBuffer  query = new StringBuffer("select * from " + tableName);

    if (where.length() > 0) {
      query.append(" where " + where);
    }

    if (order == null) {
      order = getPKeyOrder();
    }
    if (order.length() > 0) {
      query.append(" order by " + order);
    }

    pStatement = database.getPreparedStatement(query.toString());

    DebugFactory.printDebug(5, "DbWorkingTable.select.1",
                     "time: " + new java.util.Date() + "\n  stmt: " + pStatement);
    rs = pStatement.executeQuery();
    int i = 0;

    while (rs.next()) {
      // Columns are read by position up to the table's field count, with strings trimmed as they
      // are stored.
      for (int f = 0; f < nCols; f++) {
        Object o = rs.getObject(f + 1);
        if (o instanceof String) {
          String s = (String)o;
          o = s.trim();
        }
        rowSet[i][f] = o;
      }
      i++;
    }

    rs.close();
    pStatement.close();

    return rowSet;
  }

  /**
   * Runs the join form without the row-limit check and turns any DatabaseException into
   * IllegalArgumentException.
   */
  public Object[][] select(String where, String order, String[] auxTables, String[][] using)
  throws SQLException {
    try {
      return select(where, order, auxTables, using, false);
    }
    catch(DatabaseException e) {
      System.out.println("<DbWorkingTable.select>\n  DATABASE EXCEPTION: "
                         + e.getMessage()
                         + "\n  table: " + getTableName()
                         + "\n  where: " + where
                         + "\n  msg: " + e.getLocalizedMessage());
      e.printStackTrace();
      throw  new IllegalArgumentException(e.getMessage());
    }

  }

  /**
   * Joins each auxTables[f] to the main table with using[f] as its using list. For example,
   * {"orders"} with {{"client_id"}} gives " from client join orders using ( client_id )". Only the
   * main table's columns are selected, and rows are counted only when validateMaxRows is set.
   */
  public Object[][] select(String where, String order, String[] auxTables, String[][] using, boolean validateMaxRows)
  throws SQLException, DatabaseException {
    Statement     stmt = database.getStatement();

    String        tableName = dbTable.getTableName();
    String        expression = null;

    StringBuffer  sb = null;
    ResultSet     rs = null;

    sb = new StringBuffer(" from "+ tableName);
    if ((auxTables != null) && (auxTables.length > 0)) {
      for (int f = 0; f < auxTables.length; f++) {
        sb.append(" join " + auxTables[f] + " using ( ");
        for (int g = 0; g < using[f].length; g++) {
          if (g > 0) {
            sb.append(", ");
          }
          sb.append(using[f][g]);
        }
        sb.append(" )");
      }
    }

    if (where.length() > 0) {
      sb.append(" where " + where);
    }

    String query = null;

    if (validateMaxRows) {
      query = "select count(*) " + sb.toString();

      DebugFactory.printDebug(1, "DbWorkingTable.select.1", "query: " + query);
      rs = stmt.executeQuery(query);
      int nRows = 0;
      if (rs.next()) {
        nRows = rs.getInt(1);
      }
      rs.close();

      DebugFactory.printDebug(1, "DbWorkingTable.select.2", "time: " + new Date());
      if (isMaxRowsExceeded(nRows)) {
        Object[] params = { new Integer(nRows) };
        throw  new DatabaseException(LocaleBundle.getInstance().getBundleMessage("msg-too-many-rows",
            params), 1);
      }
    }

    if (order == null) {
      order = getPKeyOrder();
    }
    if (order.length() > 0) {
      sb.append(" order by " + order);
    }

    int nCols = dbTable.getFieldCount();

    // Selecting table.* keeps the columns in the main table's order, which setTuple(t, rs) relies
    // on when it reads by position.
    query = "select " +  dbTable.getTableName() + ".*" + sb.toString();

    DebugFactory.printDebug(1, "DbWorkingTable.select.0",
                          "query: " + query + "\n  time: " + new Date());

    rs = stmt.executeQuery(query);
    DebugFactory.printDebug(1, "DbWorkingTable.select.1", "time: " + new Date());

    // Rows are collected in a list because no count is taken in the unchecked case. Each row is a
    // new tuple, and setTuple(t, rs) also makes it the current tuple, so the last row read stays
    // current.
    ArrayList alTuples = new ArrayList();
    int i = 1;
    Object[] t = null;
    while (rs.next()) {
      t = getNewTuple();
      setTuple(t, rs);
      alTuples.add(t);
      DebugFactory.printDebug(20, "DbWorkingTable.select.0", "i: " + i);
      i++;
    }

    rs.close();

    int noRows = alTuples.size();
    DebugFactory.printDebug(1, "DbWorkingTable.select.2", "table("
                          + getTableName() + "); tuples: " + noRows
                          + "\n  time: " + new Date());

    // Each inner array is replaced by a collected tuple, so only the outer length matters here.
    Object[][] rowSet = new Object[noRows][tuple.length];
    for (int f = 0; f < noRows; f++) {
      rowSet[f] = (Object[])alTuples.get(f);
    }

    DebugFactory.printDebug(1, "DbWorkingTable.select.3", "time: " + new Date());

    return rowSet;
  }


  /**
   * Trims strings before storing; other values, including null, are stored as given.
   */
  public static void setValue(Object[] tuple, int col, Object value) {
    if (value instanceof String) {
      String s = (String)value;
      value = s.trim();
    }
    tuple[col] = value;
  }


  public void setValue(int col, Object value) {
    setValue(tuple, col, value);
  }

  /**
   * Renders the current tuple's value at field index col as an SQL literal through that field.
   * Field errors, bad indexes and cast failures are logged with table and column, then rethrown as
   * IllegalArgumentException.
   */
  public String toSqlString(int col) {
    String  s = "";
    DbField  field = dbTable.getField(col);

    DebugFactory.printDebug(5, "DbWorkingTable.toSqlString", "table: " + dbTable.getTableName()
                       + "\n  field #" + col + ": " + field.getFieldName());

    try {
      s = field.toSqlString(tuple[col]);

      return s;
    }
    catch(DatabaseException e) {
      System.out.println("<DbWorkingTable.toSqlString>\n  DATABASE EXCEPTION: "
                         + e.getMessage()
                         + "\n  table: " + getTableName()
                         + "\n  col: " + col
                         + "\n  msg: " + e.getLocalizedMessage());
      e.printStackTrace();
      throw  new IllegalArgumentException(e.getMessage());
    }
    catch(ArrayIndexOutOfBoundsException e) {
      System.out.println("<DbWorkingTable.toSqlString>\n  ARRAY INDEX OUT OF BOUNDS EXCEPTION: "
                         + e.getMessage()
                         + "\n  table: " + getTableName()
                         + "\n  col: " + col);
      e.printStackTrace();
      throw  new IllegalArgumentException(e.getMessage());
    }
    catch(ClassCastException e) {
      System.out.println("<DbWorkingTable.toSqlString>\n  CLASS CAST EXCEPTION: "
                         + e.getMessage()
                         + "\n  table: " + getTableName()
                         + "\n  col: " + col
                         + "\n  value: " + tuple[col]);
      e.printStackTrace();
      throw  new IllegalArgumentException(e.getMessage());
    }
  }

  /**
   * Uses the data model's own name lookup and returns null when no column matches, the same result
   * as a null value.
   */
  public Object toObject(Object[] tuple, String colName) {
    int col = tdm.getColumnIndex(colName);
    if (col >= 0) {
      return tuple[col];
    }
    return null;
  }

  public static Object toObject(Object[] tuple, int col) {
    return tuple[col];
  }

  public Object toObject(int col) {
    return toObject(tuple, col);
  }

  /**
   * Lists only fields that hold a value or are not nullable, so nullable nulls are left out of the
   * statement. For example, with fields id (not null), name (nullable, null) and ts (not null),
   * only id and ts are inserted. Values are rendered by each field's id, which is taken as its
   * tuple index. Returns the driver's update count.
   */
  public int insert()
  throws SQLException {
    ArrayList alFields = new ArrayList();

    for (int f = 0; f < getMainTableFieldCount(); f++) {
      DbField dbf = dbTable.getField(f);
      if (tuple[f] != null || !dbf.isNullable()) {
        alFields.add(dbf);
      }
    }

    StringBuffer  sb = new StringBuffer("insert into " + dbTable.getTableName() + " ( ");
    Database      db = getDatabase();
    for (int f = 0; f < alFields.size(); f++) {
      if (f > 0) {
        sb.append(", ");
      }
      sb.append(db.getSqlFieldName(((DbField)alFields.get(f)).getFieldName()));
    }

    sb.append(" )\n  values( ");
    String s = sb.toString();

    for (int f = 0; f < alFields.size(); f++) {
      if (f > 0) {
        sb.append(", ");
      }
      DbField dbf = (DbField)alFields.get(f);
      sb.append(toSqlString(dbf.getId()));
      s=sb.toString();
    }

    sb.append(")");

    String  sqlExec = sb.toString();


    System.out.println("<DbWorkingTable.insert>\n  " + sqlExec);

    Statement stmt = database.getStatement();
    int       ret = stmt.executeUpdate(sqlExec);

    return ret;


  }


  /**
   * Marks every field as changed, so all columns are written.
   */
  public int update()
  throws SQLException {
    int fieldCount = tuple.length;
    boolean[] changed = new boolean[fieldCount];
    for (int f=0; f < fieldCount; f++) {
      changed[f] = true;
    }
    return update(changed);
  }


  /**
   * Builds the set clause from changed fields only and returns 0 without running anything when
   * none changed. The where clause matches the key fields to the current tuple's values. For
   * example, changed {false, true} with key field 0 gives "update t set b=<b> where a=<a>".
   * changed must be at least as long as the model's column count.
   */
  public int update(boolean[] changed)
  throws SQLException {
    StringBuffer  sb = new StringBuffer("update " + dbTable.getTableName() + " set ");
    int           changedCount = 0;
    int           noFields = getMainTableFieldCount();

    for (int f = 0; f < noFields; f++) {
      if (changed[f]) {
        if (changedCount++ > 0) {
          sb.append(", ");
        }
        sb.append(dbTable.getSqlName(f) + "=" + toSqlString(f));
      }
    }

    if (changedCount == 0) {
      return 0;}

    sb.append(" where ");
    int f = 0;
    // Every key but the last is followed by " and " and the last is appended alone, so a single
    // key gives just "k=v".
    for (; f < kFields.length - 1; f++) {
      sb.append(dbTable.getSqlName(kFields[f]) + "=" + toSqlString(kFields[f])
                + " and ");
    }
    sb.append(dbTable.getSqlName(kFields[f]) + "=" + toSqlString(kFields[f]));

    String  execute = sb.toString();

    System.out.println("<DbWorkingTable.update>\n  " + execute);

    Statement stmt = database.getStatement();

    return stmt.executeUpdate(execute);
  }

  /**
   * Joins raw set and where fragments into one statement as given.
   */
  public int update(String setValues, String where)
  throws SQLException {
    String  upd = "update " + dbTable.getTableName() + " set " + setValues + " where " + where;

    System.out.println("<DbWorkingTable.update>\n  " + upd);

    Statement stmt = database.getStatement();
    return stmt.executeUpdate(upd);
  }

  /**
   * A null or empty where returns -1 without running anything, so this form never deletes every
   * row; deleteAll does that.
   */
  public int delete(String where)
  throws SQLException {

    if ((where == null) || (where.length() == 0)) {
      return -1;
    }

    StringBuffer  sb = new StringBuffer("delete from " + dbTable.getTableName()
                                        + " where ");
    sb.append(where);

    String  sqlExec = sb.toString();

    System.out.println("<DbWorkingTable.delete>\n  " + sqlExec);

    Statement stmt = database.getStatement();

    return stmt.executeUpdate(sqlExec);
  }

  /**
   * Deletes the row whose key fields equal the current tuple's key values.
   */
  public int delete()
  throws SQLException {
    StringBuffer  sb = new StringBuffer("delete from " + dbTable.getTableName()
                                        + " where ");
    int           f  = 0;

    for (; f < kFields.length - 1; f++) {
      sb.append(dbTable.getSqlName(kFields[f]) + "=" + toSqlString(kFields[f])
                + " and ");
    }
    sb.append(dbTable.getSqlName(kFields[f]) + "=" + toSqlString(kFields[f]));

    String  sqlExec = sb.toString();

    System.out.println("<DbWorkingTable.delete>\n  " + sqlExec);

    Statement stmt = database.getConnection().createStatement();

    return stmt.executeUpdate(sqlExec);
  }

  /**
   * delete all records in the table.
   * @throws SQLException
   * @return int
   */
  public int deleteAll() throws SQLException {
    String s = "delete from " + dbTable.getTableName();

    System.out.println("<DbWorkingTable.delete>\n  " + s);

    Statement stmt = database.getStatement();
    return stmt.executeUpdate(s);
  }


  /**
   * Looks up the row matching the current tuple's key values. When one is found it becomes the
   * current tuple and true is returned; otherwise the tuple is left as it was.
   */
  public boolean getById()
  throws SQLException {
    StringBuffer  sb = new StringBuffer("select * from " + dbTable.getTableName()
                                        + " where ");
    int f = 0;

    for (; f < kFields.length - 1; f++) {
      sb.append(dbTable.getSqlName(kFields[f]) + "=" + toSqlString(kFields[f])
                + " and ");
    }
    sb.append(dbTable.getSqlName(kFields[f]) + "=" + toSqlString(kFields[f]));

    String  sqlExec = sb.toString();
    DebugFactory.printDebug("DbWorkingTable.getById", "sqlExec: " + sqlExec);

    boolean   found = true;
    Statement stmt = database.getStatement();
    ResultSet rs = stmt.executeQuery(sqlExec);

    if (!rs.next()) {
      found = false;
    }
    else {
      setTuple(rs);
    }

    rs.close();

    return found;

  }

  /**
   * Finds the row after the current key in key order. With keys a=1 and b=2 the filter is (a>1) or
   * (a=1 and b>2), ordered by a, b, and the first row becomes the current tuple. Returns false and
   * leaves the tuple unchanged when nothing follows.
   */
  public boolean fetchNext()
  throws SQLException {
    System.out.println("<DbWorkingTable.fetchNext>\n  time: " + new Date() );
    Connection    con = database.getConnection();
    Statement     stmt = con.createStatement();
    StringBuffer  sb = new StringBuffer("select * from " + dbTable.getTableName() + " where ");
    int f = 0;

    for (; f < kFields.length; f++) {
      sb.append("(");
      for (int g = 0; g <= f; g++) {
        sb.append(dbTable.getSqlName(kFields[g]));
        if (g < f) {
          sb.append("=");
        }
        else {
          sb.append(">");
        }
        sb.append(toSqlString(kFields[g]));
        if (g < f) {
          sb.append(" and ");
        }
      }
      sb.append(")");
      if (f < kFields.length - 1) {
        sb.append(" or ");
      }
    }
    sb.append(" order by  ");
    for (f = 0; f < kFields.length - 1; f++) {
      sb.append(dbTable.getSqlName(kFields[f]) + ", ");
    }
    sb.append(dbTable.getSqlName(kFields[f]));

    String  s = sb.toString();

    // Only the first row is used, so the driver is asked to fetch one row at a time.
    stmt.setFetchSize(1);

    ResultSet rs = stmt.executeQuery(s);
    System.out.println("<DbWorkingTable.fetchNext>\n  query: " + s
    + "\n  time: " + new Date() );

    boolean fetched = false;
    if (rs.next()) {
      fetched = true;
      setTuple(rs);
    }

    rs.close();
    stmt.close();

    System.out.println("<DbWorkingTable.fetchNext>\n  time: " + new Date() );
    return fetched;
  }

  /**
   * Mirrors fetchNext with < and descending order. With keys a=1 and b=2 it builds (a<1) or (a=1
   * and b<2) ordered by a desc, b desc, which yields the nearest earlier key first.
   */
  public boolean fetchPrev()
  throws SQLException {
    Connection    con = database.getConnection();
    Statement     stmt = con.createStatement();
    StringBuffer  sb = new StringBuffer("select * from " + dbTable.getTableName() + " where ");
    int f = 0;

    for (; f < kFields.length; f++) {
      sb.append("(");
      for (int g = 0; g <= f; g++) {
        sb.append(dbTable.getSqlName(kFields[g]));
        if (g < f) {
          sb.append("=");
        }
        else {
          sb.append("<");
        }

        sb.append(toSqlString(kFields[g]));
        if (g < f) {
          sb.append(" and ");
        }
      }
      sb.append(")");
      if (f < kFields.length - 1) {
        sb.append(" or ");
      }
    }
    sb.append(" order by  ");
    for (f = 0; f < kFields.length; f++) {
      sb.append(dbTable.getSqlName(kFields[f]) + " desc");
      if (f < kFields.length - 1) {
        sb.append(", ");
      }
    }

    String  s = sb.toString();

    System.out.println("<DbWorkingTable.fetchPrev>\n  query: " + s);

    ResultSet rs = stmt.executeQuery(s);

    boolean   fetched = false;
    if (rs.next()) {
      fetched = true;
      setTuple(rs);
    }

    rs.close();
    stmt.close();

    return fetched;
  }

  /**
   * Renders the current tuple as one row element in the same shape as exportToXmlFile writes, with
   * each line prefixed by the indent string.
   */
  public String toXml(int indent) {
    String  sIndent = Tools.getIndentString(indent);
    StringBuffer  sb = new StringBuffer();

    sb.append(sIndent + XmlInterpreter.makeStartTag(TAG_ROW, ""));
    for (int f = 0; f < tuple.length; f++) {
      String  attr = XmlInterpreter.composeAttribute("type", dbTable.getField(f).getDbFieldType().getDbEditorTypeName());
      sb.append(sIndent + "  "
          + XmlInterpreter.makeElement(getField(f).getFieldName(), attr,
             getField(f).getFieldAsString(tuple[f])));
    }
    sb.append(sIndent + XmlInterpreter.makeStopTag(TAG_ROW));

    return sb.toString();
  }

  /**
   * The column count comes from the old tuple before it is replaced by a fresh empty one. Only
   * non-blank field values are then filled in from the row.
   */
  public void fromXml(String xmlRow) {
    int noCols = tuple.length;

    tuple = getNewTuple();
    String row = XmlInterpreter.getElementValue(xmlRow);

    for (int f = 0; f < noCols; f++) {
      DbField dbField = getField(f);
      String colName  = dbField.getFieldName();
      String value = XmlInterpreter.getElementValue(row, colName);

      int    h = 1;
      if (colName.equals("ts")) {
        h = 0;
      }

      if (value.trim().length() > 0) {
          setValue(f, dbField.fromXml(row));
      }
    }
  }

}
