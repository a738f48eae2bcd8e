/*
 * Defines the contract for an object bound to one database table: it exposes the table's metadata
 * (name, fields, primary key, FROM clause), holds a current tuple with per-column change flags and
 * a focus column, and runs insert, update, delete, select and row navigation against a Database.
 * Results of select come back as rows of Object arrays. The tuple can be filled from arrays,
 * string values, a ResultSet or XML data, and it can be written back out as XML.
 */
package com.m16e.free.tools.db;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface DbTableInterface
{
  public String getFrom();
  public String[] getFieldNames();
  public int getColumnIndex(String name);
  public Database getDatabase();
  public TupleDataModel getDataModel();
  public DbTable getDbTable();
  public DbField getField(int col);
  public int getFieldCount();
  public String getPKeyOrder();
  public int[] getPrimaryKey() throws SQLException;
  public String getTableName();
  public void setDatabase(Database database);
  public void setDataModel(TupleDataModel tupleDataModel);
  public void setTableName(String tableName) throws SQLException;
  public Object[] getTuple();
  public void setTuple(Object[] tuple);
  public void setTuple(ResultSet rs) throws SQLException;
  public void setTuple(Object[] tuple, ResultSet rs) throws SQLException;
  public void setTuple(Object[] tuple, String[] values);
  public void setValue(int col, Object value);
  public Object toObject(int col);
  public DbTableInterface createTab(Database database, String dbTableName, ResultSet rs) throws SQLException;
  public String getFormLayout();
  public String getTabLayout();
  public void setData(String xmlData) throws SQLException;
  /**
   * setChangedField and hasChanged read and write one boolean flag per column index of the current
   * tuple.
   */
  public void setChangedField(int col, boolean b);
  public boolean hasChanged(int col);
  public int getFocusField();
  public void setFocusField(int col);
  public int insert() throws SQLException;
  public int update() throws SQLException;
  public int delete() throws SQLException;
  public int delete(String keyValues) throws SQLException;
  public Object[][] select(String orderBy, String where) throws SQLException;
  public Object[][] select(String orderBy, String where, String[] fieldNames, String values[][]) throws SQLException;
  /**
   * The overloads that take orderAlfaFemale also declare DatabaseException, so their callers must
   * handle it as well as SQLException.
   */
  public Object[][] select(String orderBy, String where, boolean orderAlfaFemale) throws SQLException, DatabaseException;
  public Object[][] select(String orderBy, String where, String[] fieldNames, String[][] values, boolean orderAlfaFemale ) throws SQLException, DatabaseException;
  public boolean fetchNext() throws SQLException;
  public boolean fetchPrev() throws SQLException;
  public boolean getById() throws SQLException;
  public String toXmlString(DbTableInterface dbti, int[] fields);
}
