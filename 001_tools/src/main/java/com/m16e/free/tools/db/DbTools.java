/*
 * Imports a tab-separated text file into a newly created database table. The constructor opens a
 * Database from the given properties. xbaseImport derives the table name from the file name and
 * turns the header line into DbField definitions through getDbFieldFromDbfHeader. It then creates
 * the table and inserts each remaining line through insertRecordFromDbf inside one transaction.
 * main reads command-line options and a properties file before starting the import.
 */
package com.m16e.free.tools.db;

import com.m16e.free.tools.MpAppContext;
import com.m16e.free.tools.MpToolsException;
import com.m16e.free.tools.debug.DebugFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Properties;

public class DbTools
{
  /**
   * Set once by the constructor and used by the header parsing and the import that follow.
   */
  Database database = null;
  Properties dbProps = null;
  MpAppContext mpAppContext = MpAppContext.getInstance();


  public DbTools( Properties dbProps)
  {
    mpAppContext.setFromProps(dbProps);

    try
    {
      this.dbProps = dbProps;
      database = new Database( dbProps);
      System.out.println("<DbPanel>\n" +
                         "  databaseProduct: " +  database.getDatabaseProductName() + " - " +  database.getDatabaseProductVersion() + "\n" +
                         "  quoteString: [" +  database.getIdentifierQuoteString() + "]\n");
    }
    catch( Exception e)
    {
      System.out.print( e.getMessage());
      e.printStackTrace();
      // Any failure while opening the database ends the process, so later methods never run with
      // database still null.
      System.exit( 0);
    }
  }

  /**
   * Parses "name,type[,len[,dec]]". For example, "PRICE,N,10,2" gives name "price", len 10 and
   * decLen 2, which maps to type code 3, while "CODE,C,8" gives len 8 and code 0. D and L fields
   * carry no length, so len stays 0.
   */
  private DbField getDbFieldFromDbfHeader( String header) throws MpToolsException
  {
    DbField dbField=null;
    int len=0, decLen=0;

    int idx = header.indexOf( ',');
    if( idx < 0)
    {
      throw new MpToolsException("Bad data for field: [" + header + "]");
    }
    String fldName = header.substring(0, idx).toLowerCase();
    if( fldName.equals("npreco_uc"))
      System.out.println("npreco_uc");	
    header = header.substring(idx+1);

    char cType = header.charAt(0);
    if( cType != 'D' && cType != 'L')
    {
      idx = header.indexOf( ',');
      if( idx < 0)
      {
        throw new MpToolsException("Bad data for field: [" + header + "]");
      }
      header = header.substring(idx+1);
      if( cType == 'N')
      {
        idx = header.indexOf( ',');
        if( idx < 0)
        {
          throw new MpToolsException("Bad data for field: [" + header + "]");
        }
        len = Integer.parseInt(header.substring(0, idx));
        header = header.substring(idx+1);
        decLen = Integer.parseInt(header);
      }
      else
        len = Integer.parseInt(header);
    }

    // xBase field type letter -> internal database type code
    DbFieldType dbType = null;
    // Any other type letter leaves dbType null, and that null is passed to DbField unchanged.
    switch( cType)
    {
      case 'C':
        dbType = database.getDbFieldTypeFromDbType(0);
        break;
      case 'N':
        if( decLen > 0)
          dbType = database.getDbFieldTypeFromDbType(3);
        else
          dbType = database.getDbFieldTypeFromDbType(2);
        break;
      case 'D':
        dbType = database.getDbFieldTypeFromDbType(6);
        break;
      case 'L':
        dbType = database.getDbFieldTypeFromDbType(4);
        break;
    }
    // decLen only chooses between codes 2 and 3, and DbField receives len alone.
    dbField = new DbField( null, 0, fldName, dbType, len, true);

    return dbField;
  }

  /**
   * Splits the record on tabs in header column order and trims every piece except the last. If a
   * line has fewer pieces than fields, the loop stops at the last piece and the remaining fields
   * keep their new-tuple values. Pieces beyond the field count are ignored.
   */
  private void insertRecordFromDbf( DbWorkingTable dbwt, String record) throws SQLException, ParseException
  {
    // A fresh tuple keeps values from the previous row from leaking into fields this line does not
    // supply.
    dbwt.setTuple(dbwt.getNewTuple());
    for( int f=0; f<dbwt.getFieldCount(); f++)
    {
      DbField dbf = dbwt.getField(f);
      Object value=null;
      int idx = record.indexOf('\t');
      if( idx < 0)
      {
        value = dbf.setFieldFromString(record);
        dbwt.setValue(f, value);
        break;
      }
      String aux = record.substring(0, idx).trim();
      value = dbf.setFieldFromString(aux);
      dbwt.setValue(f, value);
      record = record.substring(idx+1);
    }

    dbwt.insert();
  }

  public void xbaseImport( String filename) throws FileNotFoundException, IOException, MpToolsException,SQLException, ParseException
  {
    // For example, "data/fstock.txt" becomes the table name "fstock", after the last separator is
    // cut off and ".txt" is stripped.
    String dbTableName = filename;
    int idx=dbTableName.lastIndexOf(File.separator);
    if( idx >= 0)
      dbTableName = dbTableName.substring(idx+1);
    idx=dbTableName.lastIndexOf(".txt");
    if( idx >= 0)
      dbTableName = dbTableName.substring(0, idx);
    FileReader fr = new FileReader( filename);
    BufferedReader br = new BufferedReader( fr);
    StringBuffer sb = new StringBuffer();
    String aux;
    int f;

    // The first line must be the header, with one field description per tab-separated cell.
    aux = br.readLine();
    f=0;
    ArrayList alFields = new ArrayList();
    while( true)
    {
      idx = aux.indexOf('\t');
      if( idx < 0)
        break;
      String fld = aux.substring(0, idx);
      alFields.add(getDbFieldFromDbfHeader(fld));
      aux = aux.substring(idx+1);
    }
    alFields.add(getDbFieldFromDbfHeader(aux));

    int cols = alFields.size();
    DbField[] dbFields = new DbField[cols];
    for( f=0; f<cols; f++)
      dbFields[f] = (DbField)alFields.get(f);
    DbTable dbTable = new DbTable(database);
    dbTable.setTableName(dbTableName);
    dbTable.setFields(dbFields);
    // The first column becomes the table's only key field.
    int[] key = { 0 };
    dbTable.setKFields(key);
    dbTable.createTable();
    Connection con = database.getConnection();
    // With auto-commit off, every row is committed together, and an SQLException on any row rolls
    // back all rows inserted so far.
    con.setAutoCommit(false);
    DbWorkingTable dbwt = new DbWorkingTable(database, dbTableName);
    try
    {
      while( (aux = br.readLine()) != null)
        insertRecordFromDbf(dbwt, aux);
      con.commit();
    }
    catch( SQLException e)
    {
      e.printStackTrace();
      con.rollback();
    }
    br.close();
    fr.close();
  }

  public static void main( String[] args)
  {
    DebugFactory.setDebugLevel(5);

    String propsFile = "dbeditor.properties";
    String filename="fstock.txt";
    // importData is never changed, so an import always runs after the database opens.
    boolean importData=true;

    if( args.length > 0)
    {
      if( args[0].equals("-?") || args[0].equals("--help"))
      {
        System.out.println("Usage:\n"+
                "  DbTools [ -i <file2import>] [ -p <propsfile> ] ");
        System.exit(0);
      }

      // Both -p and -i consume the following argument as their value.
      for( int f=0; f<args.length; f++)
      {
        String s = args[f];
        if( s.equals("-p"))
          propsFile = args[++f];
        else if( s.equals("-i"))
          filename = args[++f];
      }
    }

    try
    {
      Properties dbProps = new Properties();
      InputStream is = new FileInputStream(propsFile);
      dbProps.load(is);
      is.close();

      DbTools dbTools = new DbTools(dbProps);
      if( importData)
        dbTools.xbaseImport(filename);
    }
    catch( Exception e)
    {
      e.printStackTrace();
    }


    System.out.println("END!");
  }
}
