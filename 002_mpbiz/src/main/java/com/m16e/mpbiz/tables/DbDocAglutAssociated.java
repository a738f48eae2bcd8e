/*
 * Maps the doc_aglut_associated table onto a DbTab row of six integer columns. The first two share
 * their names with the doc_aglut id columns, and the other four with the first four columns of
 * doc_lin_sn. Construction builds a column data model from the base class field metadata before
 * any row is loaded. A row then comes either from a ResultSet, through the second constructor or
 * createTab, or from XML, through setData. The typed accessors read and write the positional tuple
 * by index, and their static forms accept any tuple array with this layout.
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

public class DbDocAglutAssociated extends DbTab implements DbTableInterface{
	public static final String XGUI_FORM_DOC_AGLUT_ASSOCIATED = "xgui-form-doc-aglut-associated.xml";
	public static final String XGUI_FORM_DOC_AGLUT_ASSOCIATED_FRAME = "form-doc-aglut-associated-frame";
	public static final String XGUI_LIST_DOC_AGLUT_ASSOCIATED = "xgui-list-doc-aglut-associated.xml";
	public static final String XGUI_LIST_DOC_AGLUT_ASSOCIATED_FRAME = "list-doc-aglut-associated-frame";
	public static final String T_NAME = "doc_aglut_associated"; // table name
	/**
	 * Tuple order of the columns. The index constants below and the field lookups in getDataModel
	 * both depend on this exact order.
	 */
	public static final String [] FIELDS = { "tipo_aglut_id","doc_aglut_id","tipo_ent_id","tipo_doc_id","doc_id","doc_lin_id",
	};
	public static final String [] FIELD_NAMES = { "tipo_aglut_id","doc_aglut_id","tipo_ent_id","tipo_doc_id","doc_id","doc_lin_id",
	};

	// field indice
	public static final int TIPO_AGLUT_ID = 0;
	public static final int DOC_AGLUT_ID = 1;
	public static final int TIPO_ENT_ID = 2;
	public static final int TIPO_DOC_ID = 3;
	public static final int DOC_ID = 4;
	public static final int DOC_LIN_ID = 5;

	/**
	 * Replaced by every getDataModel call, so it refers to the model most recently built.
	 */
	TupleDataModel tdm = null;

	public DbDocAglutAssociated (Database db) throws SQLException {
		super (db, T_NAME);
		// The data model must be registered after super has bound the table, because getDataModel
		// reads each column through super.getField.
		setDataModel(getDataModel());
	}

	public DbDocAglutAssociated (Database db, ResultSet rs) throws SQLException {
		// Delegating to this(db) first means the model exists when setTuple receives the row from
		// rs.
		this(db);
		this.setTuple(rs);
	}

	public TupleDataModel getDataModel(){
		// Creates one TupleColDataModel per entry in FIELDS, in the same order, wrapping the base
		// class field at each index.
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
		tdm = new TupleDataModel(this.getDbTable(), "DbDocAglutAssociated.class", tcdm);
		return tdm;
	}

	/**
	 * Lets generic table code create rows of this type from a query result. The tableName argument
	 * is ignored, and T_NAME is used instead.
	 */
	public DbTableInterface createTab(Database db, String tableName, ResultSet rs) throws SQLException {
		DbDocAglutAssociated dbDocAglutAssociated = new DbDocAglutAssociated (db, rs);
		return dbDocAglutAssociated;
	}

	public String getTabLayout() {
		return XGUI_LIST_DOC_AGLUT_ASSOCIATED;
	}

	public String getFormLayout() {
		return XGUI_FORM_DOC_AGLUT_ASSOCIATED;
	}

	public void setData(String xmlData) throws SQLException  {
		MpAppContext.getInstance().getDateFormat();
		MpAppContext.getInstance().getTimestampFormat();
		// Each block tries the element named doc_aglut_associated.<field> and then the bare field
		// name. For example, an empty qualified doc_id with a bare doc_id of 7 stores 7.
		String aux = XmlInterpreter.getElementValue(xmlData,T_NAME+"." + FIELDS[0]);
		if (aux == null || aux.length() == 0) aux = XmlInterpreter.getElementValue(xmlData,FIELDS[0]);
		// All six columns are integers, so each block turns a blank value into "0" before the
		// parse; non-numeric text throws NumberFormatException from new Integer.
		if (aux.length() == 0) aux = "0";
		this.setValue( 0, new Integer(aux));
		// The changed state is taken from hasChanged on the unqualified name, separately from the
		// value lookup above.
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

		aux = XmlInterpreter.getElementValue(xmlData,T_NAME+"." + FIELDS[4]);
		if (aux == null || aux.length() == 0) aux = XmlInterpreter.getElementValue(xmlData,FIELDS[4]);
		if (aux.length() == 0) aux = "0";
		this.setValue( 4, new Integer(aux));
		this.setChangedField(4, this.hasChanged(xmlData, FIELDS[4]));

		aux = XmlInterpreter.getElementValue(xmlData,T_NAME+"." + FIELDS[5]);
		if (aux == null || aux.length() == 0) aux = XmlInterpreter.getElementValue(xmlData,FIELDS[5]);
		if (aux.length() == 0) aux = "0";
		this.setValue( 5, new Integer(aux));
		this.setChangedField(5, this.hasChanged(xmlData, FIELDS[5]));

	}

	/**
	 * Instance accessors delegate to the static versions using this row's tuple, so both kinds
	 * behave the same.
	 */
	public Integer getTipoAglutId() {
		return getTipoAglutId(this.getTuple());
	}

	/**
	 * A direct cast of slot 0; a slot holding any type other than Integer raises
	 * ClassCastException, and a null slot yields null.
	 */
	public static Integer getTipoAglutId(Object[] tuple) {
		Integer value = (Integer)tuple[0];
		return value;
	}

	public void setTipoAglutId(Integer value) {
		setTipoAglutId(this.getTuple(), value);
	}

	/**
	 * Goes through the inherited static setValue with the column's index, so a caller holding only
	 * a tuple array can update it.
	 */
	public static void setTipoAglutId(Object[] tuple, Integer value) {
		DbDocAglutAssociated.setValue(tuple, 0, value);
	}

	public Integer getDocAglutId() {
		return getDocAglutId(this.getTuple());
	}

	public static Integer getDocAglutId(Object[] tuple) {
		Integer value = (Integer)tuple[1];
		return value;
	}

	public void setDocAglutId(Integer value) {
		setDocAglutId(this.getTuple(), value);
	}

	public static void setDocAglutId(Object[] tuple, Integer value) {
		DbDocAglutAssociated.setValue(tuple, 1, value);
	}

	public Integer getTipoEntId() {
		return getTipoEntId(this.getTuple());
	}

	public static Integer getTipoEntId(Object[] tuple) {
		Integer value = (Integer)tuple[2];
		return value;
	}

	public void setTipoEntId(Integer value) {
		setTipoEntId(this.getTuple(), value);
	}

	public static void setTipoEntId(Object[] tuple, Integer value) {
		DbDocAglutAssociated.setValue(tuple, 2, value);
	}

	public Integer getTipoDocId() {
		return getTipoDocId(this.getTuple());
	}

	public static Integer getTipoDocId(Object[] tuple) {
		Integer value = (Integer)tuple[3];
		return value;
	}

	public void setTipoDocId(Integer value) {
		setTipoDocId(this.getTuple(), value);
	}

	public static void setTipoDocId(Object[] tuple, Integer value) {
		DbDocAglutAssociated.setValue(tuple, 3, value);
	}

	public Integer getDocId() {
		return getDocId(this.getTuple());
	}

	public static Integer getDocId(Object[] tuple) {
		Integer value = (Integer)tuple[4];
		return value;
	}

	public void setDocId(Integer value) {
		setDocId(this.getTuple(), value);
	}

	public static void setDocId(Object[] tuple, Integer value) {
		DbDocAglutAssociated.setValue(tuple, 4, value);
	}

	public Integer getDocLinId() {
		return getDocLinId(this.getTuple());
	}

	/**
	 * The last column in this layout; the tuple passed in must have at least six slots, or the
	 * index fails.
	 */
	public static Integer getDocLinId(Object[] tuple) {
		Integer value = (Integer)tuple[5];
		return value;
	}

	public void setDocLinId(Integer value) {
		setDocLinId(this.getTuple(), value);
	}

	public static void setDocLinId(Object[] tuple, Integer value) {
		DbDocAglutAssociated.setValue(tuple, 5, value);
	}
}
