package com.m16e.mpbiz.tables;

import com.m16e.free.tools.MpAppContext;
import com.m16e.free.tools.db.Database;
import com.m16e.free.tools.db.DbField;
import com.m16e.free.tools.db.DbTab;
import com.m16e.free.tools.db.DbTableInterface;
import com.m16e.free.tools.db.TupleColDataModel;
import com.m16e.free.tools.db.TupleDataModel;
import com.m16e.free.tools.xml.XmlInterpreter;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * DbDocRules represents Tab doc_rules.<br>
 * Contains methods to get value for
 * all fields in the Tab/Query.
 */

public class DbDocRules extends DbTab implements DbTableInterface {

	// Constants
	public static final String XGUI_FORM_DOC_RULES = "xgui-form-doc-rules.xml";
	public static final String XGUI_FORM_DOC_RULES_FRAME = "form-doc-rules-frame";
	public static final String XGUI_LIST_DOC_RULES = "xgui-list-doc-rules.xml";
	public static final String XGUI_LIST_DOC_RULES_FRAME = "list-doc-rules-frame";
	public static final String T_NAME = "doc_rules";
	/**
	 * FIELDS order is the column order: each index constant below is a position in this array, and
	 * getDataModel asks the base table for field f at the same position. Adding, removing or
	 * reordering a name means renumbering every index constant to match.
	 */
	public static final String[] FIELDS = {"tipo_ent_id", "tipo_doc_id", "org_tipo_doc_id", "item_id", "rule_name", "rule_description", "create_row", "target_table", "target_field", "factor", "update_value", "where_clause", "condition"};
	/**
	 * Kept parallel to FIELDS, entry for entry, so the two arrays can be read with the same index.
	 */
	public static final String[] FIELD_NAMES = {"tipo_ent_id", "tipo_doc_id", "org_tipo_doc_id", "item_id", "rule_name", "rule_description", "create_row", "target_table", "target_field", "factor", "update_value", "where_clause", "condition"};
	
	// Indexes
	public static final int TIPO_ENT_ID = 0;
	public static final int TIPO_DOC_ID = 1;
	public static final int ORG_TIPO_DOC_ID = 2;
	public static final int ITEM_ID = 3;
	public static final int RULE_NAME = 4;
	public static final int RULE_DESCRIPTION = 5;
	public static final int CREATE_ROW = 6;
	public static final int TARGET_TABLE = 7;
	public static final int TARGET_FIELD = 8;
	public static final int FACTOR = 9;
	public static final int UPDATE_VALUE = 10;
	public static final int WHERE_CLAUSE = 11;
	public static final int CONDITION = 12;
	
	/**
	 * Holds the model last built by getDataModel; each call replaces it.
	 */
	TupleDataModel tdm = null;

	/**
	 * Constructor
	 *
	 * @param db Database
	 * 
	 * @exception SQLException 
	 */
	public DbDocRules(Database db) throws SQLException {
		// The base constructor must run first, because getDataModel reads field metadata through
		// super.getField.
		super(db, T_NAME);
		// The data model is built and installed once per instance, after the table metadata is
		// available.
		setDataModel(getDataModel());
	}
	
	/**
	 * Constructor
	 *
	 * @param db Database
	 * @param rs ResultSet with one tuple
	 * 
	 * @exception SQLException
	 */
	public DbDocRules(Database db, ResultSet rs) throws SQLException {
		// Chains to the one-argument constructor so the data model exists before the row is loaded
		// into the tuple.
		this(db);
		// The result set is expected to be positioned on the single row this object represents.
		setTuple(rs);
	}
	
	/**
	 * Create a TupleDataModel for this Tab
	 *
	 * @return TupleDataModel
	 */
	public TupleDataModel getDataModel() {
		// One column model per entry in FIELDS, filled in FIELDS order.
		TupleColDataModel[] tcdm = new TupleColDataModel[FIELDS.length];
		for (int f = 0; f < FIELDS.length; f++) {
			// Reads the field by position, so position f must describe the column named FIELDS[f].
			DbField dbField = super.getField(f);
			// Maximal Length for the Column
			int len = dbField.getLen();
			// Width rule by editor type: type 2 gets 8, type 3 gets 15, and any other type keeps
			// its database length capped at 40. For example, a length of 60 becomes 40 and a
			// length of 12 stays 12.
			switch (dbField.getDbFieldType().getDbEditorType()) {
			case 2:
				len = 8; 
				break;
			case 3:
				len = 15; 
				break;
			default:
				if (len > 40)
					len = 40;
			}
			tcdm[f] = new TupleColDataModel(dbField);
		}
		// The class name string is passed to TupleDataModel alongside the table and the column
		// models.
		tdm = new TupleDataModel(getDbTable(), "DbDocRules.class", tcdm);
		return tdm;
	}
		
	/**
	 * Create a DbTableInterface for this Tab
	 *
	 * @return DbTableInterface
	 */
	public DbTableInterface createTab(Database db, String tableName, ResultSet rs) throws SQLException {  
		// Factory used through DbTableInterface: it builds a new instance loaded from the current
		// row of rs.
		DbDocRules dbDocRules = new DbDocRules(db, rs);
		return dbDocRules;
	}

	/**
	 * Get XGUI Layout for the Tab
	 *
	 * @return String with layout
	 */
	public String getTabLayout() {
		// The list layout file name; the matching frame name is XGUI_LIST_DOC_RULES_FRAME.
		return XGUI_LIST_DOC_RULES;
	}

	/**
	 * Get XGUI Layout for the Form
	 *
	 * @return String with layout
	 */
	public String getFormLayout() {
		// The form layout file name; the matching frame name is XGUI_FORM_DOC_RULES_FRAME.
		return XGUI_FORM_DOC_RULES;
	}

	/**
	 * Set Data to the Object from an XML String
	 *
	 * @param xmlData String
	 * 
	 * @exception SQLException
	 */
	public void setData(String xmlData) throws SQLException {
		MpAppContext.getInstance().getDateFormat();
		MpAppContext.getInstance().getTimestampFormat();
		// Each field is looked up first under the table-qualified name, for example
		// "doc_rules.tipo_ent_id", and only when that is null or empty under the bare column name.
		String aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[TIPO_ENT_ID]);
		if (aux == null || aux.length() == 0)
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[TIPO_ENT_ID]);
		// An empty numeric value becomes 0. Any other text that Integer cannot parse throws
		// NumberFormatException and stops the load part way, leaving the earlier fields already
		// set.
		if (aux.length() == 0)
			aux = "0";
		setValue(TIPO_ENT_ID, new Integer(aux));
		// The changed flag is taken from the bare field name, whichever name supplied the value.
		setChangedField(TIPO_ENT_ID, hasChanged(xmlData, FIELDS[TIPO_ENT_ID]));
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[TIPO_DOC_ID]);
		if (aux == null || aux.length() == 0)
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[TIPO_DOC_ID]);
		if (aux.length() == 0)
			aux = "0";
		setValue(TIPO_DOC_ID, new Integer(aux));
		setChangedField(TIPO_DOC_ID, hasChanged(xmlData, FIELDS[TIPO_DOC_ID]));
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[ORG_TIPO_DOC_ID]);
		if (aux == null || aux.length() == 0)
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[ORG_TIPO_DOC_ID]);
		if (aux.length() == 0)
			aux = "0";
		setValue(ORG_TIPO_DOC_ID, new Integer(aux));
		setChangedField(ORG_TIPO_DOC_ID, hasChanged(xmlData, FIELDS[ORG_TIPO_DOC_ID]));
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[ITEM_ID]);
		if (aux == null || aux.length() == 0)
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[ITEM_ID]);
		if (aux.length() == 0)
			aux = "0";
		setValue(ITEM_ID, new Integer(aux));
		setChangedField(ITEM_ID, hasChanged(xmlData, FIELDS[ITEM_ID]));
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[RULE_NAME]);
		if (aux == null || aux.length() == 0)
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[RULE_NAME]);
		// Text fields are stored exactly as found, so an empty element is stored as an empty
		// string rather than a default.
		setValue(RULE_NAME, aux);
		setChangedField(RULE_NAME, hasChanged(xmlData, FIELDS[RULE_NAME]));
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[RULE_DESCRIPTION]);
		if (aux == null || aux.length() == 0)
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[RULE_DESCRIPTION]);
		setValue(RULE_DESCRIPTION, aux);
		setChangedField(RULE_DESCRIPTION, hasChanged(xmlData, FIELDS[RULE_DESCRIPTION]));
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[CREATE_ROW]);
		if (aux == null || aux.length() == 0)
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[CREATE_ROW]);
		// An empty flag becomes false.
		if (aux.length() == 0)
			aux = "false";
		// Boolean.valueOf yields true only for "true" in any letter case. Every other text, such
		// as "1" or "yes", is stored as false.
		setValue(CREATE_ROW, Boolean.valueOf(aux));
		setChangedField(CREATE_ROW, hasChanged(xmlData, FIELDS[CREATE_ROW]));
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[TARGET_TABLE]);
		if (aux == null || aux.length() == 0)
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[TARGET_TABLE]);
		setValue(TARGET_TABLE, aux);
		setChangedField(TARGET_TABLE, hasChanged(xmlData, FIELDS[TARGET_TABLE]));
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[TARGET_FIELD]);
		if (aux == null || aux.length() == 0)
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[TARGET_FIELD]);
		setValue(TARGET_FIELD, aux);
		setChangedField(TARGET_FIELD, hasChanged(xmlData, FIELDS[TARGET_FIELD]));
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[FACTOR]);
		if (aux == null || aux.length() == 0)
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[FACTOR]);
		if (aux.length() == 0)
			aux = "0";
		// FACTOR follows the integer rule: empty becomes 0 and non-numeric text throws
		// NumberFormatException.
		setValue(FACTOR, new Integer(aux));
		setChangedField(FACTOR, hasChanged(xmlData, FIELDS[FACTOR]));
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[UPDATE_VALUE]);
		if (aux == null || aux.length() == 0)
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[UPDATE_VALUE]);
		setValue(UPDATE_VALUE, aux);
		setChangedField(UPDATE_VALUE, hasChanged(xmlData, FIELDS[UPDATE_VALUE]));
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[WHERE_CLAUSE]);
		if (aux == null || aux.length() == 0)
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[WHERE_CLAUSE]);
		setValue(WHERE_CLAUSE, aux);
		setChangedField(WHERE_CLAUSE, hasChanged(xmlData, FIELDS[WHERE_CLAUSE]));
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[CONDITION]);
		if (aux == null || aux.length() == 0)
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[CONDITION]);
		setValue(CONDITION, aux);
		setChangedField(CONDITION, hasChanged(xmlData, FIELDS[CONDITION]));
	}
	
	/**
	 * Get field value - Type Integer
	 * from Tuple that is saved in this object
	 * 
	 * @return Integer 
	 */
	public Integer getTipoEntId() { return getTipoEntId(getTuple()); }
	/**
	 * Get field value - Type Integer
	 * from the Tuple from the param given
	 * 
	 * @return Integer 
	 */
	public static Integer getTipoEntId(Object[] tuple) {
		// The cast throws ClassCastException if this slot holds a non-Integer. A null slot is
		// returned as null.
		Integer value = (Integer)tuple[TIPO_ENT_ID];
		return value;
	}
	/**
	 * Set field value - Type Integer
	 * in Tuple that is saved in this object
	 */
	public void setTipoEntId(Integer value) { setTipoEntId(getTuple(), value); }
	/**
	 * Set field value - Type Integer
	 * in the Tuple from the param given
	 */
	public static void setTipoEntId(Object[] tuple, Integer value) {
		// Writes into the array passed in, which may be a tuple other than this object's own.
		setValue(tuple, TIPO_ENT_ID, value);
	}
	/**
	 * Get field value - Type Integer
	 * from Tuple that is saved in this object
	 * 
	 * @return Integer 
	 */
	public Integer getTipoDocId() { return getTipoDocId(getTuple()); }
	/**
	 * Get field value - Type Integer
	 * from the Tuple from the param given
	 * 
	 * @return Integer 
	 */
	public static Integer getTipoDocId(Object[] tuple) {
		Integer value = (Integer)tuple[TIPO_DOC_ID];
		return value;
	}
	/**
	 * Set field value - Type Integer
	 * in Tuple that is saved in this object
	 */
	public void setTipoDocId(Integer value) { setTipoDocId(getTuple(), value); }
	/**
	 * Set field value - Type Integer
	 * in the Tuple from the param given
	 */
	public static void setTipoDocId(Object[] tuple, Integer value) {
		setValue(tuple, TIPO_DOC_ID, value);
	}
	/**
	 * Get field value - Type Integer
	 * from Tuple that is saved in this object
	 * 
	 * @return Integer 
	 */
	public Integer getOrgTipoDocId() { return getOrgTipoDocId(getTuple()); }
	/**
	 * Get field value - Type Integer
	 * from the Tuple from the param given
	 * 
	 * @return Integer 
	 */
	public static Integer getOrgTipoDocId(Object[] tuple) {
		Integer value = (Integer)tuple[ORG_TIPO_DOC_ID];
		return value;
	}
	/**
	 * Set field value - Type Integer
	 * in Tuple that is saved in this object
	 */
	public void setOrgTipoDocId(Integer value) { setOrgTipoDocId(getTuple(), value); }
	/**
	 * Set field value - Type Integer
	 * in the Tuple from the param given
	 */
	public static void setOrgTipoDocId(Object[] tuple, Integer value) {
		setValue(tuple, ORG_TIPO_DOC_ID, value);
	}
	/**
	 * Get field value - Type Integer
	 * from Tuple that is saved in this object
	 * 
	 * @return Integer 
	 */
	public Integer getItemId() { return getItemId(getTuple()); }
	/**
	 * Get field value - Type Integer
	 * from the Tuple from the param given
	 * 
	 * @return Integer 
	 */
	public static Integer getItemId(Object[] tuple) {
		Integer value = (Integer)tuple[ITEM_ID];
		return value;
	}
	/**
	 * Set field value - Type Integer
	 * in Tuple that is saved in this object
	 */
	public void setItemId(Integer value) { setItemId(getTuple(), value); }
	/**
	 * Set field value - Type Integer
	 * in the Tuple from the param given
	 */
	public static void setItemId(Object[] tuple, Integer value) {
		setValue(tuple, ITEM_ID, value);
	}
	/**
	 * Get field value - Type String
	 * from Tuple that is saved in this object
	 * 
	 * @return String 
	 */
	public String getRuleName() { return getRuleName(getTuple()); }
	/**
	 * Get field value - Type String
	 * from the Tuple from the param given
	 * 
	 * @return String 
	 */
	public static String getRuleName(Object[] tuple) {
		String value = (String)tuple[RULE_NAME];
		return value;
	}
	/**
	 * Set field value - Type String
	 * in Tuple that is saved in this object
	 */
	public void setRuleName(String value) { setRuleName(getTuple(), value); }
	/**
	 * Set field value - Type String
	 * in the Tuple from the param given
	 */
	public static void setRuleName(Object[] tuple, String value) {
		setValue(tuple, RULE_NAME, value);
	}
	/**
	 * Get field value - Type String
	 * from Tuple that is saved in this object
	 * 
	 * @return String 
	 */
	public String getRuleDescription() { return getRuleDescription(getTuple()); }
	/**
	 * Get field value - Type String
	 * from the Tuple from the param given
	 * 
	 * @return String 
	 */
	public static String getRuleDescription(Object[] tuple) {
		String value = (String)tuple[RULE_DESCRIPTION];
		return value;
	}
	/**
	 * Set field value - Type String
	 * in Tuple that is saved in this object
	 */
	public void setRuleDescription(String value) { setRuleDescription(getTuple(), value); }
	/**
	 * Set field value - Type String
	 * in the Tuple from the param given
	 */
	public static void setRuleDescription(Object[] tuple, String value) {
		setValue(tuple, RULE_DESCRIPTION, value);
	}
	/**
	 * Get field value - Type Boolean
	 * from Tuple that is saved in this object
	 * 
	 * @return Boolean 
	 */
	public Boolean getCreateRow() { return getCreateRow(getTuple()); }
	/**
	 * Get field value - Type Boolean
	 * from the Tuple from the param given
	 * 
	 * @return Boolean 
	 */
	public static Boolean getCreateRow(Object[] tuple) {
		// Returns the stored Boolean object, which may be null when the tuple was not filled
		// through setData.
		Boolean value = (Boolean)tuple[CREATE_ROW];
		return value;
	}
	/**
	 * Set field value - Type Boolean
	 * in Tuple that is saved in this object
	 */
	public void setCreateRow(Boolean value) { setCreateRow(getTuple(), value); }
	/**
	 * Set field value - Type Boolean
	 * in the Tuple from the param given
	 */
	public static void setCreateRow(Object[] tuple, Boolean value) {
		setValue(tuple, CREATE_ROW, value);
	}
	/**
	 * Get field value - Type String
	 * from Tuple that is saved in this object
	 * 
	 * @return String 
	 */
	public String getTargetTable() { return getTargetTable(getTuple()); }
	/**
	 * Get field value - Type String
	 * from the Tuple from the param given
	 * 
	 * @return String 
	 */
	public static String getTargetTable(Object[] tuple) {
		String value = (String)tuple[TARGET_TABLE];
		return value;
	}
	/**
	 * Set field value - Type String
	 * in Tuple that is saved in this object
	 */
	public void setTargetTable(String value) { setTargetTable(getTuple(), value); }
	/**
	 * Set field value - Type String
	 * in the Tuple from the param given
	 */
	public static void setTargetTable(Object[] tuple, String value) {
		setValue(tuple, TARGET_TABLE, value);
	}
	/**
	 * Get field value - Type String
	 * from Tuple that is saved in this object
	 * 
	 * @return String 
	 */
	public String getTargetField() { return getTargetField(getTuple()); }
	/**
	 * Get field value - Type String
	 * from the Tuple from the param given
	 * 
	 * @return String 
	 */
	public static String getTargetField(Object[] tuple) {
		String value = (String)tuple[TARGET_FIELD];
		return value;
	}
	/**
	 * Set field value - Type String
	 * in Tuple that is saved in this object
	 */
	public void setTargetField(String value) { setTargetField(getTuple(), value); }
	/**
	 * Set field value - Type String
	 * in the Tuple from the param given
	 */
	public static void setTargetField(Object[] tuple, String value) {
		setValue(tuple, TARGET_FIELD, value);
	}
	/**
	 * Get field value - Type Integer
	 * from Tuple that is saved in this object
	 * 
	 * @return Integer 
	 */
	public Integer getFactor() { return getFactor(getTuple()); }
	/**
	 * Get field value - Type Integer
	 * from the Tuple from the param given
	 * 
	 * @return Integer 
	 */
	public static Integer getFactor(Object[] tuple) {
		// The cast throws ClassCastException if this slot holds a non-Integer.
		Integer value = (Integer)tuple[FACTOR];
		return value;
	}
	/**
	 * Set field value - Type Integer
	 * in Tuple that is saved in this object
	 */
	public void setFactor(Integer value) { setFactor(getTuple(), value); }
	/**
	 * Set field value - Type Integer
	 * in the Tuple from the param given
	 */
	public static void setFactor(Object[] tuple, Integer value) {
		setValue(tuple, FACTOR, value);
	}
	/**
	 * Get field value - Type String
	 * from Tuple that is saved in this object
	 * 
	 * @return String 
	 */
	public String getUpdateValue() { return getUpdateValue(getTuple()); }
	/**
	 * Get field value - Type String
	 * from the Tuple from the param given
	 * 
	 * @return String 
	 */
	public static String getUpdateValue(Object[] tuple) {
		String value = (String)tuple[UPDATE_VALUE];
		return value;
	}
	/**
	 * Set field value - Type String
	 * in Tuple that is saved in this object
	 */
	public void setUpdateValue(String value) { setUpdateValue(getTuple(), value); }
	/**
	 * Set field value - Type String
	 * in the Tuple from the param given
	 */
	public static void setUpdateValue(Object[] tuple, String value) {
		setValue(tuple, UPDATE_VALUE, value);
	}
	/**
	 * Get field value - Type String
	 * from Tuple that is saved in this object
	 * 
	 * @return String 
	 */
	public String getWhereClause() { return getWhereClause(getTuple()); }
	/**
	 * Get field value - Type String
	 * from the Tuple from the param given
	 * 
	 * @return String 
	 */
	public static String getWhereClause(Object[] tuple) {
		String value = (String)tuple[WHERE_CLAUSE];
		return value;
	}
	/**
	 * Set field value - Type String
	 * in Tuple that is saved in this object
	 */
	public void setWhereClause(String value) { setWhereClause(getTuple(), value); }
	/**
	 * Set field value - Type String
	 * in the Tuple from the param given
	 */
	public static void setWhereClause(Object[] tuple, String value) {
		setValue(tuple, WHERE_CLAUSE, value);
	}
	/**
	 * Get field value - Type String
	 * from Tuple that is saved in this object
	 * 
	 * @return String 
	 */
	public String getCondition() { return getCondition(getTuple()); }
	/**
	 * Get field value - Type String
	 * from the Tuple from the param given
	 * 
	 * @return String 
	 */
	public static String getCondition(Object[] tuple) {
		String value = (String)tuple[CONDITION];
		return value;
	}
	/**
	 * Set field value - Type String
	 * in Tuple that is saved in this object
	 */
	public void setCondition(String value) { setCondition(getTuple(), value); }
	/**
	 * Set field value - Type String
	 * in the Tuple from the param given
	 */
	public static void setCondition(Object[] tuple, String value) {
		setValue(tuple, CONDITION, value);
	}
}
