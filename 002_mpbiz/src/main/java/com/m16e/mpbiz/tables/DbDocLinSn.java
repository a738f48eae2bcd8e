/*
 * Maps the doc_lin_sn table onto a DbTab row of six columns: five integer ids, and prod_sn, a
 * string column at index 4. The constructor builds the column data model from the inherited field
 * metadata, and the ResultSet constructor then loads one row. setData reads each column from XML,
 * where integer columns turn blank input into 0 and the string column is stored as given, and it
 * records a changed flag per column. Typed accessors read and write tuple slots by the index
 * constants, with static forms for working on any tuple array of this layout.
 */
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

public class DbDocLinSn extends DbTab implements DbTableInterface{
	public static final String XGUI_FORM_DOC_LIN_SN = "xgui-form-doc-lin-sn.xml";
	public static final String XGUI_FORM_DOC_LIN_SN_FRAME = "form-doc-lin-sn-frame";
	public static final String XGUI_LIST_DOC_LIN_SN = "xgui-list-doc-lin-sn.xml";
	public static final String XGUI_LIST_DOC_LIN_SN_FRAME = "list-doc-lin-sn-frame";
	public static final String T_NAME = "doc_lin_sn"; // table name
	/**
	 * Tuple order of the columns. prod_sn at index 4 is the single string, and each accessor and
	 * setData block casts or parses according to its position.
	 */
	public static final String [] FIELDS = { "tipo_ent_id","tipo_doc_id","doc_id","doc_lin_id","prod_sn","prod_id",
	};
	public static final String [] FIELD_NAMES = { "tipo_ent_id","tipo_doc_id","doc_id","doc_lin_id","prod_sn","prod_id",
	};

	// field indice
	public static final int TIPO_ENT_ID = 0;
	public static final int TIPO_DOC_ID = 1;
	public static final int DOC_ID = 2;
	public static final int DOC_LIN_ID = 3;
	public static final int PROD_SN = 4;
	public static final int PROD_ID = 5;

	/**
	 * Set to a new model on every getDataModel call, so it holds the latest one built.
	 */
	TupleDataModel tdm = null;

	public DbDocLinSn (Database db) throws SQLException {
		super (db, T_NAME);
		// getDataModel reads fields through super.getField, so this must run after super has bound
		// T_NAME.
		setDataModel(getDataModel());
	}

	public DbDocLinSn (Database db, ResultSet rs) throws SQLException {
		this(db);
			// The row from rs reaches setTuple only after this(db) has installed the data model.
			this.setTuple(rs);
	}

	public TupleDataModel getDataModel(){
		// Wraps the base class field at each FIELDS index in its own column model and tags the
		// table model with this class name.
		TupleColDataModel tcdm[]= new TupleColDataModel[FIELDS.length];
		for (int f=0; f< FIELDS.length; f++) {
			int h=0;
			DbField dbField = super.getField(f);
			h = dbField.getLen();
			switch (dbField.getDbFieldType().getDbEditorType()) {
			case 2:
				h = 8;
				break;
			case 3:
				h = 15;
				break;
			default:
				if (h>40) h=40;
			}
			tcdm[f]= new TupleColDataModel(dbField);
		}
		tdm = new TupleDataModel(this.getDbTable(), "DbDocLinSn.class", tcdm);
		return tdm;
	}

	/**
	 * Generic factory for rows built from a query result. tableName is unused, and every instance
	 * is bound to doc_lin_sn.
	 */
	public DbTableInterface createTab(Database db, String tableName, ResultSet rs) throws SQLException {
		DbDocLinSn dbDocLinSn = new DbDocLinSn (db, rs);
		return dbDocLinSn;
	}

	public String getTabLayout() {
		return XGUI_LIST_DOC_LIN_SN;
	}

	public String getFormLayout() {
		return XGUI_FORM_DOC_LIN_SN;
	}

	public void setData(String xmlData) throws SQLException  {
		MpAppContext.getInstance().getDateFormat();
		MpAppContext.getInstance().getTimestampFormat();
		// The qualified doc_lin_sn.<field> element takes priority; the bare name is read only when
		// the qualified lookup gives null or empty.
		String aux = XmlInterpreter.getElementValue(xmlData,T_NAME+"." + FIELDS[0]);
		if (aux == null || aux.length() == 0) aux = XmlInterpreter.getElementValue(xmlData,FIELDS[0]);
		// Blank integer text becomes "0", so the new Integer call gets a parseable value; other
		// non-numeric text throws NumberFormatException.
		if (aux.length() == 0) aux = "0";
		this.setValue( 0, new Integer(aux));
		// hasChanged is asked with the bare name, whichever lookup produced the value.
		this.setChangedField(0, this.hasChanged(xmlData, FIELDS[0]));

		aux = XmlInterpreter.getElementValue(xmlData,T_NAME+"." + FIELDS[1]);
		if (aux == null || aux.length() == 0) aux = XmlInterpreter.getElementValue(xmlData,FIELDS[1]);
		if (aux.length() == 0) aux = "0";
		this.setValue( 1, new Integer(aux));
		this.setChangedField(1, this.hasChanged(xmlData, FIELDS[1]));

		aux = XmlInterpreter.getElementValue(xmlData,T_NAME+"." + FIELDS[2]);
		if (aux == null || aux.length() == 0) aux = XmlInterpreter.getElementValue(xmlData,FIELDS[2]);
		if (aux.length() == 0) aux = "0";
		this.setValue( 2, new Integer(aux));
		this.setChangedField(2, this.hasChanged(xmlData, FIELDS[2]));

		aux = XmlInterpreter.getElementValue(xmlData,T_NAME+"." + FIELDS[3]);
		if (aux == null || aux.length() == 0) aux = XmlInterpreter.getElementValue(xmlData,FIELDS[3]);
		if (aux.length() == 0) aux = "0";
		this.setValue( 3, new Integer(aux));
		this.setChangedField(3, this.hasChanged(xmlData, FIELDS[3]));

		// prod_sn is a string column, so it gets no "0" default. An empty lookup result is stored
		// as is, while prod_id after it is defaulted again.
		aux = XmlInterpreter.getElementValue(xmlData,T_NAME+"." + FIELDS[4]);
		if (aux == null || aux.length() == 0) aux = XmlInterpreter.getElementValue(xmlData,FIELDS[4]);
		this.setValue( 4, aux);
		this.setChangedField(4, this.hasChanged(xmlData, FIELDS[4]));

		aux = XmlInterpreter.getElementValue(xmlData,T_NAME+"." + FIELDS[5]);
		if (aux == null || aux.length() == 0) aux = XmlInterpreter.getElementValue(xmlData,FIELDS[5]);
		if (aux.length() == 0) aux = "0";
		this.setValue( 5, new Integer(aux));
		this.setChangedField(5, this.hasChanged(xmlData, FIELDS[5]));

	}

	/**
	 * Instance accessors forward this row's tuple to the static forms, which hold the real cast or
	 * write.
	 */
	public Integer getTipoEntId() {
		return getTipoEntId(this.getTuple());
	}

	public static Integer getTipoEntId(Object[] tuple) {
		Integer value = (Integer)tuple[0];
		return value;
	}

	public void setTipoEntId(Integer value) {
		setTipoEntId(this.getTuple(), value);
	}

	public static void setTipoEntId(Object[] tuple, Integer value) {
		DbDocLinSn.setValue(tuple, 0, value);
	}

	public Integer getTipoDocId() {
		return getTipoDocId(this.getTuple());
	}

	public static Integer getTipoDocId(Object[] tuple) {
		Integer value = (Integer)tuple[1];
		return value;
	}

	public void setTipoDocId(Integer value) {
		setTipoDocId(this.getTuple(), value);
	}

	public static void setTipoDocId(Object[] tuple, Integer value) {
		DbDocLinSn.setValue(tuple, 1, value);
	}

	public Integer getDocId() {
		return getDocId(this.getTuple());
	}

	public static Integer getDocId(Object[] tuple) {
		Integer value = (Integer)tuple[2];
		return value;
	}

	public void setDocId(Integer value) {
		setDocId(this.getTuple(), value);
	}

	public static void setDocId(Object[] tuple, Integer value) {
		DbDocLinSn.setValue(tuple, 2, value);
	}

	public Integer getDocLinId() {
		return getDocLinId(this.getTuple());
	}

	public static Integer getDocLinId(Object[] tuple) {
		Integer value = (Integer)tuple[3];
		return value;
	}

	public void setDocLinId(Integer value) {
		setDocLinId(this.getTuple(), value);
	}

	public static void setDocLinId(Object[] tuple, Integer value) {
		DbDocLinSn.setValue(tuple, 3, value);
	}

	public String getProdSn() {
		return getProdSn(this.getTuple());
	}

	/**
	 * Casts slot 4 to String; a non-string value there fails with ClassCastException.
	 */
	public static String getProdSn(Object[] tuple) {
		String value =  (String)tuple[4];
		return value;
	}

	public void setProdSn(String value) {
		setProdSn(this.getTuple(), value);
	}

	/**
	 * Writes slot 4 through the inherited static setValue, the same route as every other setter in
	 * this class.
	 */
	public static void setProdSn(Object[] tuple, String value) {
		DbDocLinSn.setValue(tuple, 4, value);
	}

	public Integer getProdId() {
		return getProdId(this.getTuple());
	}

	/**
	 * Reads the last slot, so the tuple must have six entries or the array index fails.
	 */
	public static Integer getProdId(Object[] tuple) {
		Integer value = (Integer)tuple[5];
		return value;
	}

	public void setProdId(Integer value) {
		setProdId(this.getTuple(), value);
	}

	public static void setProdId(Object[] tuple, Integer value) {
		DbDocLinSn.setValue(tuple, 5, value);
	}
}
