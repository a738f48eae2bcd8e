/*
 * Abstract base for table-backed tabs that exchange data as XML, adding per-column changed flags
 * and a focus column to DbWorkingTable. Subclasses supply the layouts, a factory and setData,
 * which fills the flags through setChangedField and setFocusField. update then hands the flags to
 * the superclass update. toXmlString serialises the tuples of one or more tabs as data/row
 * elements.
 */
package com.m16e.free.tools.db;

import com.m16e.free.tools.xml.XmlInterpreter;

import java.sql.ResultSet;
import java.sql.SQLException;

public abstract class DbTab extends DbWorkingTable implements
		DbTableInterface {

	/**
	 * Holds one flag per column, sized in the constructor from the data model's column count; a
	 * column index outside that range throws.
	 */
	boolean[] changedFields = null;
	/**
	 * -1 means no column has focus.
	 */
	int focusField = -1;

	/**
	 * @param db
	 * @param from
	 * @throws SQLException
	 */
	public DbTab(Database db, String from) throws SQLException {
		super(db, from);
		changedFields = new boolean[tdm.getColumnCount()];
	}

	public void setDataModel(TupleDataModel dataModel) {
		super.setDataModel(tdm);
	}

  public abstract DbTableInterface createTab(Database db, String tableName, ResultSet result) throws SQLException;

  public abstract void setData(String xmlData) throws SQLException;

  public abstract String getTabLayout();

  public abstract String getFormLayout();

  public String getFrom() {
    return getTableName();
  }

 
  public String[] getFieldNames() {
    TupleDataModel tdm = getDataModel();
    int noFields = tdm.getColumnCount();
    String[] fields = new String[noFields];
    for(int f = 0; f < noFields; f++)
    	fields[f] = tdm.getColDataModel(f).getColumnName();
    return fields;
  }

  public void setChangedFields(boolean changed){
    for(int f = 0; f < changedFields.length; f++)
      changedFields[f] = changed;
  }

  public void setChangedField(int field, boolean changed){
      changedFields[field] = changed;
  }

  public boolean hasChanged(int field){
    return changedFields[field];
  }

  
  /**
   * Looks for an element named after the field and, if that is missing or empty, retries with the
   * table-qualified name, so field id of table person becomes person.id. The result is true only
   * when the changed attribute is exactly "true".
   */
  public boolean hasChanged(String result, String field){
    String el = XmlInterpreter.getElement(result, field);

    // Try next strategy
    if(el == null || el.length() == 0){
    	String colName = super.getTableName() + "." + field;
    	el = XmlInterpreter.getElement(result, colName);
    }
    
    String changed = XmlInterpreter.getAttributeValue(el, "changed");
    if(changed.equals("true")) return true;
    return false;
  }

  public int getFocusField(){
    return focusField;
  }

  public void setFocusField(int field){
    focusField = field;
  }

  /**
   * Unlike hasChanged, only the bare field name is tried.
   */
  public static boolean hasFocus(String result, String field){
    String el = XmlInterpreter.getElement(result, field);
    String focus = XmlInterpreter.getAttributeValue(el, "focus");
    if(focus.equals("true")) return true;
    return false;
  }

  public int update() throws SQLException{
	  System.out.print("<DbTab.update>\n  table: " + getTableName() + "\n  changedFields: ");
	  // Every flag is printed to standard output before the update runs.
	  for(int f = 0; f < changedFields.length; f++)
		  System.out.print(changedFields[f] + ", ");
      return super.update(changedFields);
  }

  public String toXmlString(DbTableInterface tab, int[] fields){
    DbTableInterface[] aTab = new DbTableInterface[1];
    aTab[0] = tab;
    return toXmlString(aTab, fields);
  }

  public String toXmlString(DbTableInterface[] tabs, int[] fields){
	  
    // A null array gives an empty string.
    if(tabs == null) return new String();

    int rows = tabs.length;
    // A null field list means all fields in order; for example, four fields give {0, 1, 2, 3}.
    if(fields == null){
       int noFields = getFieldCount();
       fields = new int[noFields];
       for(int f = 0; f < noFields; f++)
          fields[f] = f;
    }
    int cols = fields.length;

    StringBuffer sb = new StringBuffer();

    sb.append(XmlInterpreter.makeStartTag("data", "rows=\"" + tabs.length + "\"") + "\n");
    
    // Field definitions and column names are taken from the first tab and used for every row, so
    // all tabs must share one column layout.
    DbTableInterface dbTab = tabs[0];
    TupleDataModel tdm = tabs[0].getDataModel();
    
    for(int f = 0; f < rows; f++){
    	sb.append(XmlInterpreter.makeStartTag("row", ""));

    	for(int g = 0; g < cols; g++){
    		DbField dbField = dbTab.getField(fields[g]);
    		Object[] tuple = tabs[f].getTuple();
    		Object o = tuple[fields[g]];

    		String s = "";
    		// A null value becomes an empty element rather than being left out, so every row holds
    		// one element per entry in fields.
    		if(o != null)
    			s = dbField.getFieldAsString(o);
    		
    		sb.append(XmlInterpreter.makeElement(
    				tdm.getColDataModel(fields[g]).getColumnName(),
    				"", s) + "\n");
    	}
    	sb.append(XmlInterpreter.makeStopTag("row"));
    }
    sb.append(XmlInterpreter.makeStopTag("data") + "\n");    
	return sb.toString();
  }
}
