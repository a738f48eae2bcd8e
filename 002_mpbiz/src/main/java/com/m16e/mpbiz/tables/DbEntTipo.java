/*
 * Holds one row of the ent_tipo table, a pair of integer ids, as a two-slot tuple. The
 * constructors bind the table name to the DbTab base and install a column model built from the
 * base's fields, and one of them also loads a ResultSet row. setData fills both slots from XML,
 * and the typed accessors read or write them by position.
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

public class DbEntTipo extends DbTab implements DbTableInterface {

    public static final String XGUI_FORM_ENT_TIPO = "xgui-form-ent-tipo.xml";
    public static final String XGUI_FORM_ENT_TIPO_FRAME = "form-ent-tipo-frame";
    public static final String XGUI_LIST_ENT_TIPO = "xgui-list-ent-tipo.xml";
    public static final String XGUI_LIST_ENT_TIPO_FRAME = "list-ent-tipo-frame";

    /**
     * Serves as the table name for the base class and as the prefix for qualified XML elements
     * such as "ent_tipo.ent_id".
     */
    public static final String T_NAME = "ent_tipo";

	private static final String C_TIPO_ENT_ID = "tipo_ent_id";
	private static final String C_ENT_ID = "ent_id";

	public static final String[] FIELDS = new String[] {
		C_TIPO_ENT_ID,
		C_ENT_ID
	};

	public static final String[] FIELD_NAMES = new String[] {
		C_TIPO_ENT_ID, 		// column names
		C_ENT_ID
	};

	/**
	 * Positions match FIELDS: tipo_ent_id is slot 0 and ent_id is slot 1, the same indices setData
	 * writes.
	 */
	public static final int TIPO_ENT_ID = 0;
	public static final int ENT_ID = 1;

	TupleDataModel tdm = null;


	//creates a new empty instance of database table
	public DbEntTipo(Database conn) throws SQLException {
		super(conn, T_NAME);
		this.setDataModel(this.getDataModel());
	}

	//creates database table with first tuple from resultset
	public DbEntTipo(Database conn, ResultSet rs) throws SQLException {
		this(conn);
		this.setTuple(rs);
	}



	/**
	 * Creates one column model per FIELDS entry, each wrapping the base field at the same
	 * position; every call replaces tdm with a new model.
	 */
	public TupleDataModel getDataModel() {

		TupleColDataModel[] tcdm = new TupleColDataModel[this.FIELDS.length];
		for (int f = 0; f < this.FIELDS.length; f++) {
			DbField dbField = super.getField(f);
			int len =  dbField.getLen();
			int dbEdType = dbField.getDbFieldType().getDbEditorType();
			switch (dbEdType) {
				case 2:
					len = 8;
					break;
				case 3:
					len = 15;
					break;
				default:
					if (len > 40) {
						len = 40;
					}
			}

			tcdm[f] = new TupleColDataModel(dbField);
		}
		this.tdm = new TupleDataModel(this.getDbTable(), "DbEntTipo.class", tcdm);

		return this.tdm;
	}

	/**
	 * Builds an ent_tipo instance whose tuple is loaded from rs.
	 */
	public DbTableInterface createTab(Database conn, String tableName, ResultSet rs) throws SQLException {
		DbEntTipo dbEntTipo = new DbEntTipo(conn, rs);
		return dbEntTipo;
	}

	public String getTabLayout() {
		return XGUI_LIST_ENT_TIPO;
	}

	public String getFormLayout() {
		return XGUI_FORM_ENT_TIPO;
	}

	/**
	 * Each id is looked up first as "ent_tipo.<column>" and then as the bare column. A blank value
	 * stores 0, and non-numeric text throws NumberFormatException after any earlier slot has
	 * already been written.
	 */
	public void setData(String xmlData) throws SQLException {
		String aux;
		java.text.DateFormat df = MpAppContext.getInstance().getDateFormat();
		MpAppContext.getInstance().getTimestampFormat();

		aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[0]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[0]);
		}

		if (aux.length() == 0) {
			aux = "0";
		}
		this.setValue(0, new Integer(aux));
		// The changed flag is computed from the bare column name, whichever element name supplied
		// the value.
		this.setChangedField(0, super.hasChanged(xmlData, FIELDS[0]));

		aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[1]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[1]);
		}

		if (aux.length() == 0) {
			aux = "0";
		}
		this.setValue(1, new Integer(aux));
		this.setChangedField(1, super.hasChanged(xmlData, FIELDS[1]));

	}


    public Integer getTipoEntId() {
        return getTipoEntId(getTuple());
    }

	/**
	 * Casts slot 0 of any tuple in this layout; a value that is not an Integer there throws
	 * ClassCastException.
	 */
	public static Integer getTipoEntId(Object[] tuple) {
		Integer value = (Integer) tuple[TIPO_ENT_ID];
		return value;
	}

    public void setTipoEntId(Integer value) {
        setTipoEntId(getTuple(), value);
    }

	public static void setTipoEntId(Object[] tuple, Integer value) {
		DbEntTipo.setValue(tuple, TIPO_ENT_ID, value);
	}



    public Integer getEntId() {
        return getEntId(getTuple());
    }

	public static Integer getEntId(Object[] tuple) {
		Integer value = (Integer) tuple[ENT_ID];
		return value;
	}

    public void setEntId(Integer value) {
        setEntId(getTuple(), value);
    }

	public static void setEntId(Object[] tuple, Integer value) {
		DbEntTipo.setValue(tuple, ENT_ID, value);
	}



}
