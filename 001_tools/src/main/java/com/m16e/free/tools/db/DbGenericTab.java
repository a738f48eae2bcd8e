/*
 * Builds XML screen descriptions for any table without table-specific code, and loads edited
 * values back into the tuple. getFormLayout emits a single-record edit frame with a label and an
 * input per column, followed by navigation buttons. getTabLayout emits a list frame whose table
 * model has one col element per column, plus a command panel whose buttons target that list by
 * name. Both layouts label and size their inputs from the TupleDataModel returned by getDataModel.
 * setData parses a submitted XML document back into the tuple and records per-field changed and
 * focus flags through DbTab.
 */
package com.m16e.free.tools.db;

import com.m16e.free.tools.xml.XmlInterpreter;

import java.sql.ResultSet;
import java.sql.SQLException;

public class DbGenericTab extends DbTab {

	/**
	 * @param db
	 * @param tabName
	 * @throws SQLException
	 */
	public DbGenericTab(Database db, String tabName) throws SQLException {
		super(db, tabName);
	} // End DbGenericTab()

	/**
	 * 
	 * @param db
	 * @param tabName
	 * @param result
	 * @throws SQLException
	 */
	public DbGenericTab(Database db, String tabName, ResultSet result) throws SQLException {
		// The tuple is filled from the current result-set row only after the base constructor has
		// set up the table.
		super(db, tabName);
		setTuple(result);
	}

	/**
	 * Creates a new generic tab filled from the current row of the result set.
	 */
	public DbTableInterface createTab(
		Database db,
		String tabName,
		ResultSet result)
		throws SQLException {
		// Acting as a factory lets callers holding only a DbTab build a new tab for each
		// result-set row without naming the concrete class.
		DbGenericTab dbGenericTable = new DbGenericTab(db, tabName, result);
		return dbGenericTable;
	} // End createTab()

	/**
	 * Lays the form out as a two-column grid with one row per data-model column, so each label
	 * sits beside its input.
	 */
	public String getFormLayout() {
		TupleDataModel dataModel = getDataModel();

		String attr = "";

		StringBuffer sb = new StringBuffer();
		
		// The frame is named form-<table>-frame, and its title uses the table's bundle value
		// rather than the raw table name.
		attr = "name=\"form-" + getTableName() + "-frame\" " +
		"title" + "=\"Edit: " + getDbTable().getBundleValue() + "\"";
		sb.append(XmlInterpreter.makeStartTag("frame", attr));

		attr =
			"name=\"" + getTableName() + "-panel\" " +
			"use-table" + "=\"" + getTableName() + "\" " +
			"position" + "=\"" + "center" + "\" " +
			"layout" + "=\"" + "grid-layout" + "\" " +
			"cols" +  "=\"" + 2 + "\" " +
			"rows" + "=\"" + dataModel.getColumnCount() + "\" " +
			"border-style" + "=\"" + "empty" + "\" " +
			"border-size" + "=\"5\" ";
		sb.append(XmlInterpreter.makeStartTag("panel", attr));
		
		
		for(int f = 0; f < dataModel.getColumnCount(); f++){
			TupleColDataModel tcdm = dataModel.getColDataModel(f);
			sb.append(XmlInterpreter.makeElement("label", "", tcdm.getColumnTitle()));
			int colLen = tcdm.getColumnLength();
			// Display width is capped at 26 characters: a column of length 80 gets size 26, while
			// one of length 10 keeps 10.
			if(colLen > 26) colLen = 26;
			attr =
				"name=\"" + tcdm.getColumnName() + "\" " +
				"size" + "=\"" + colLen + "\" ";

			String tag = "textfield";
			
			// Boolean columns get a checkbox, and every other column class gets a text field.
			if(tcdm.getColumnClass().equals(Boolean.class))
				tag = "checkbox";
			
			sb.append(XmlInterpreter.makeElement(tag, attr, ""));
		}

		sb.append(XmlInterpreter.makeStopTag("panel"));
		

		// A second panel placed south of the grid holds the buttons, which carry only an action
		// and no target, unlike those in the list layout.
		attr = 
			"position=\"south\" " +
			"border-style=\"empty\" " +
			"border-size=\"5\" ";
		
		sb.append(XmlInterpreter.makeStartTag("panel", attr));
			attr = 
				"action=\"prev\" ";
			sb.append(XmlInterpreter.makeElement("button", attr, "Prev"));	
			attr = 
				"action=\"close\" ";
			sb.append(XmlInterpreter.makeElement("button", attr, "Close"));	
			attr = 
				"action=\"find\" ";
			sb.append(XmlInterpreter.makeElement("button", attr, "Find"));	
			attr = 
				"action=\"insert\" ";
			sb.append(XmlInterpreter.makeElement("button", attr, "Insert"));	
			attr = 
				"action=\"update\" ";
			sb.append(XmlInterpreter.makeElement("button", attr, "Update"));	
			attr = 
				"action=\"delete\" ";
			sb.append(XmlInterpreter.makeElement("button", attr, "Delete"));
			attr = 
				"action=\"next\" ";
			sb.append(XmlInterpreter.makeElement("button", attr, "Next"));	
		sb.append(XmlInterpreter.makeStopTag("panel"));
		sb.append(XmlInterpreter.makeStopTag("frame"));

		return sb.toString();
	} // end String getFormLayout()

  /**
   * Builds the list view: a frame holding a table named <table>-list with one col element per
   * data-model column, and a south command panel.
   */
  public String getTabLayout(){
	StringBuffer sb = new StringBuffer();	  
	String attr = "";
	  
	attr = "name=\"list-" + getTableName() + "-frame\" " +
	"title" + "=\"List: " + getTableName() + "\" ";
	sb.append(XmlInterpreter.makeStartTag("frame", attr) + "\n");
	
	// The list name is kept because every button below uses it as its target, tying the commands
	// to this table element.
	String tableName = getTableName() + "-list";
	attr = "name=\"" + tableName + "\" " +
		"use-table" + "=\"" + getTableName() + "\" " +
		"position" + "=\"" + "center" + "\" " +
		"border-style" + "=\"" + "empty" + "\" " +
		"border-size" + "=\"5\" " +
		"title" + "=\"Lista: " + getDbTable().getBundleValue() + "\" ";
	
	sb.append(XmlInterpreter.makeStartTag("table", attr) + "\n");
	
	sb.append(XmlInterpreter.makeStartTag("model", "return-selected-only=\"true\" edit=\"true\"") + "\n");
	
	
	TupleDataModel dataModel = getDataModel();
	for(int f = 0; f < dataModel.getColumnCount(); f++){
		TupleColDataModel tcdm = dataModel.getColDataModel(f);
		int colLen = tcdm.getColumnLength();
		// Same 26-character width cap as in the form layout.
		if(colLen > 26) colLen = 26;
		// Each col element also carries the editor type derived from the field's database type and
		// a pkey flag from isPrimaryKey.
		attr =
			"name=\"" + tcdm.getColumnName() + "\" " +
			"title" + "=\"" + tcdm.getColumnTitle() + "\" " +
			"type" + "=\"" + getField(f).getDbFieldType().getDbEditorTypeName() + "\" " +
			"size" + "=\"" + colLen + "\" " +
			"pkey" + "=\"" + isPrimaryKey(f) + "\" ";

		sb.append(XmlInterpreter.makeElement("col", attr, "") + "\n");
	}
	sb.append(XmlInterpreter.makeStopTag("model") + "\n");	
	sb.append(XmlInterpreter.makeStopTag("table") + "\n");	
	
	attr = "position=\"south\" border-style=\"empty\" border-size=\"5\" name=\"command-panel\" ";
	sb.append(XmlInterpreter.makeStartTag("panel", attr) + "\n");

	attr = "action=\"close\" target=\"" + tableName + "\" ";
	sb.append(XmlInterpreter.makeElement("button", attr, "OK") + "\n");
	attr = "action=\"refresh\" target=\"" + tableName + "\" ";
	sb.append(XmlInterpreter.makeElement("button", attr, "Refresh") + "\n");	
	attr = "action=\"edit\" target=\"" + tableName + "\" ";
	sb.append(XmlInterpreter.makeElement("button", attr, "Edit") + "\n");	
	attr = "action=\"insert\" target=\"" + tableName + "\" ";
	sb.append(XmlInterpreter.makeElement("button", attr, "New") + "\n");	
	attr = "action=\"print\" target=\"" + tableName + "\" ";
	sb.append(XmlInterpreter.makeElement("button", attr, "Print") + "\n");

	sb.append(XmlInterpreter.makeStopTag("panel") + "\n");		
	sb.append(XmlInterpreter.makeStopTag("frame"));
	
	String layout = sb.toString();
	// The finished layout is echoed to standard output before it is returned.
	System.out.println("<DbGenericTab.getTabLayout>\n  layout:\n" + layout);
	return layout;
  } // End String getTabLayout()
	
  /**
   * Rebuilds the whole tuple from one XML document, so every column is reparsed by its DbField,
   * including columns not marked changed.
   */
  public void setData(String xmlData) throws SQLException {
    TupleDataModel dataModel = getDataModel();
    int noCols = dataModel.getColumnCount();
    Object[] newTuple = new Object[noCols];
	  
    for(int f = 0; f < noCols; f++){
      newTuple[f] = getField(f).fromXml(xmlData);
      String fieldName = getField(f).getFieldName();
      // Each changed flag comes from the changed attribute of that field's element, and
      // DbTab.update passes these flags to the superclass update.
      setChangedField(f, hasChanged(xmlData, fieldName));
      // If several fields carry focus="true", the last one in column order wins, because each
      // match overwrites the focus field.
      if(hasFocus(xmlData, fieldName))
    	  setFocusField(f);
    }
    // The new tuple is stored only after every column has been read and flagged.
    setTuple(newTuple);
  }
}
