/*
 * Maps the doc_aglut table onto a DbTab row of four columns, three integer ids and a text
 * description, held in a positional tuple. Construction first builds a column data model from the
 * inherited field metadata, and the ResultSet constructor then loads one row. setData fills the
 * same tuple from an XML string and records a changed flag per column. The typed getters and
 * setters read and write tuple slots by the index constants, and their static forms work on any
 * tuple array with this layout, with or without an instance.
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

public class DbDocAglut extends DbTab implements DbTableInterface{
	public static final String XGUI_FORM_DOC_AGLUT = "xgui-form-doc-aglut.xml";
	public static final String XGUI_FORM_DOC_AGLUT_FRAME = "form-doc-aglut-frame";
	public static final String XGUI_LIST_DOC_AGLUT = "xgui-list-doc-aglut.xml";
	public static final String XGUI_LIST_DOC_AGLUT_FRAME = "list-doc-aglut-frame";
	public static final String T_NAME = "doc_aglut"; // table name
	/**
	 * Column names in tuple order. getDataModel asks the base class for the field at each position
	 * here, so this order and length must agree with the index constants below.
	 */
	public static final String [] FIELDS = { "tipo_aglut_id","doc_aglut_id","estado_id","descricao",
	};
	public static final String [] FIELD_NAMES = { "tipo_aglut_id","doc_aglut_id","estado_id","descricao",
	};

	// field indice
	public static final int TIPO_AGLUT_ID = 0;
	public static final int DOC_AGLUT_ID = 1;
	public static final int ESTADO_ID = 2;
	public static final int DESCRICAO = 3;

	/**
	 * Holds the model from the latest getDataModel call; each call replaces it with a new one.
	 */
	TupleDataModel tdm = null;

	public DbDocAglut (Database db) throws SQLException {
		super (db, T_NAME);
		// super has already bound the table name, which getDataModel needs because it reads field
		// metadata through super.getField.
		setDataModel(getDataModel());
	}

	public DbDocAglut (Database db, ResultSet rs) throws SQLException {
		this(db);
		// This comes after this(db), so the data model is in place before the row from rs is
		// handed to setTuple.
		this.setTuple(rs);
	}

	public TupleDataModel getDataModel(){
		// Builds one column model per FIELDS entry, each wrapping the base class field at the same
		// index, and labels the table model with this class name.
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
		tdm = new TupleDataModel(this.getDbTable(), "DbDocAglut.class", tcdm);
		return tdm;
	}

	/**
	 * Factory reached through DbTableInterface. tableName is not read; the new instance is always
	 * bound to T_NAME and takes its row from rs.
	 */
	public DbTableInterface createTab(Database db, String tableName, ResultSet rs) throws SQLException {
		DbDocAglut dbDocAglut = new DbDocAglut (db, rs);
		return dbDocAglut;
	}

	public String getTabLayout() {
		return XGUI_LIST_DOC_AGLUT;
	}

	public String getFormLayout() {
		return XGUI_FORM_DOC_AGLUT;
	}

	public void setData(String xmlData) throws SQLException  {
		MpAppContext.getInstance().getDateFormat();
		MpAppContext.getInstance().getTimestampFormat();
		// Tries the qualified name first, e.g. doc_aglut.tipo_aglut_id, and falls back to the bare
		// tipo_aglut_id when that lookup gives null or empty.
		String aux = XmlInterpreter.getElementValue(xmlData,T_NAME+"." + FIELDS[0]);
		if (aux == null || aux.length() == 0) aux = XmlInterpreter.getElementValue(xmlData,FIELDS[0]);
		// Blank integer input becomes 0 so the Integer parse succeeds; text that is not a whole
		// number still throws NumberFormatException.
		if (aux.length() == 0) aux = "0";
		this.setValue( 0, new Integer(aux));
		// The changed flag comes from hasChanged on the bare field name, whichever of the two
		// lookups supplied the value.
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

		// The description is a string column, so it gets no "0" default and is stored exactly as
		// the lookup returned it.
		aux = XmlInterpreter.getElementValue(xmlData,T_NAME+"." + FIELDS[3]);
		if (aux == null || aux.length() == 0) aux = XmlInterpreter.getElementValue(xmlData,FIELDS[3]);
		this.setValue( 3, aux);
		this.setChangedField(3, this.hasChanged(xmlData, FIELDS[3]));

	}

	/**
	 * The instance forms pass this row's tuple to the static forms, so both share one cast and one
	 * write.
	 */
	public Integer getTipoAglutId() {
		return getTipoAglutId(this.getTuple());
	}

	/**
	 * Casts the slot directly, so a tuple whose slot 0 holds anything but an Integer fails with
	 * ClassCastException.
	 */
	public static Integer getTipoAglutId(Object[] tuple) {
		Integer value = (Integer)tuple[0];
		return value;
	}

	public void setTipoAglutId(Integer value) {
		setTipoAglutId(this.getTuple(), value);
	}

	/**
	 * Writes through the inherited static setValue at column index 0.
	 */
	public static void setTipoAglutId(Object[] tuple, Integer value) {
		DbDocAglut.setValue(tuple, 0, value);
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
		DbDocAglut.setValue(tuple, 1, value);
	}

	public Integer getEstadoId() {
		return getEstadoId(this.getTuple());
	}

	public static Integer getEstadoId(Object[] tuple) {
		Integer value = (Integer)tuple[2];
		return value;
	}

	public void setEstadoId(Integer value) {
		setEstadoId(this.getTuple(), value);
	}

	public static void setEstadoId(Object[] tuple, Integer value) {
		DbDocAglut.setValue(tuple, 2, value);
	}

	public String getDescricao() {
		return getDescricao(this.getTuple());
	}

	public static String getDescricao(Object[] tuple) {
		String value =  (String)tuple[3];
		return value;
	}

	public void setDescricao(String value) {
		setDescricao(this.getTuple(), value);
	}

	public static void setDescricao(Object[] tuple, String value) {
		DbDocAglut.setValue(tuple, 3, value);
	}
}
