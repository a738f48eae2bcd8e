/*
 * Wraps the vendor table as a two-column tuple of integer vendor_id and ent_is, holding one row at
 * a time. Each constructor first hands the table name to the DbTab base and then installs a column
 * model that getDataModel builds from the base class's field descriptors. The ResultSet
 * constructor then loads a row into that tuple. setData fills the same tuple from XML text
 * instead, and the typed getters and setters read or write its slots by the index constants.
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

public class DbVendor extends DbTab implements DbTableInterface {

	public static final String XGUI_FORM_VENDOR = "xgui-form-vendor.xml";

	public static final String XGUI_FORM_VENDOR_FRAME = "form-vendor-frame";

	public static final String XGUI_LIST_VENDOR = "xgui-list-vendor.xml";

	public static final String XGUI_LIST_VENDOR_FRAME = "list-vendor-frame";

	public static final String T_NAME = "vendor";

	/**
	 * Order must match VENDOR_ID=0 and ENT_IS=1 and the positions that getField(f) returns,
	 * because getDataModel and the accessors both index by position.
	 */
	public static final String[] FIELDS = { "vendor_id", "ent_is" };

	public static final String[] FIELD_NAMES = { "vendor_id", "ent_is" };

	public static final int VENDOR_ID = 0;

	public static final int ENT_IS = 1;

	/**
	 * Holds the model from the most recent getDataModel call; each call builds and stores a new
	 * one.
	 */
	TupleDataModel tdm = null;

	/**
	 * Creates the table wrapper and sets up its data model.
	 */
	public DbVendor(Database db) throws SQLException {
		super(db, T_NAME);
		// getDataModel reads field descriptors from the base class, so it can only run after
		// super(db, T_NAME) has bound the table.
		setDataModel(getDataModel());
	}

	public DbVendor(Database db, ResultSet rs) throws SQLException {
		this(db);
		// The row is loaded only after this(db) has installed the data model.
		setTuple(rs);
	}

	/**
	 * Returns the data model
	 * 
	 * @return TupleDataModel the data model descriptor
	 */
	public TupleDataModel getDataModel() {
		TupleColDataModel tcdm[] = new TupleColDataModel[FIELDS.length];
		int len;

		// Builds one column model per FIELDS entry in index order, so tcdm[f] describes tuple[f].
		for (int f = 0; f < FIELDS.length; f++) {
			DbField dbField = super.getField(f);
			len = dbField.getLen();
			switch (dbField.getDbFieldType().getDbEditorType()) {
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
				break;
			}
			tcdm[f] = new TupleColDataModel(dbField);
		}
		tdm = new TupleDataModel(getDbTable(), "DbVendor.class", tcdm);
		return tdm;
	}

	public DbTableInterface createTab(Database db, String tableName, ResultSet rs) throws SQLException {
		// Returns a fresh DbVendor loaded from rs and leaves this instance's tuple as it was.
		DbVendor dbVendor = new DbVendor(db, rs);

		return dbVendor;
	}

	public String getTabLayout() {

		return XGUI_LIST_VENDOR;
	}

	public String getFormLayout() {

		return XGUI_FORM_VENDOR;
	}

	/**
	 * Loads the field values from the given XML data and marks which fields changed.
	 * @param xmlData
	 *            the XML data holding the field values
	 * @throws SQLException 
	 */
	public void setData(String xmlData) throws SQLException {

		MpAppContext.getInstance().getDateFormat();
		MpAppContext.getInstance().getTimestampFormat();
		String aux = "";
		// Looks up the qualified tag vendor.vendor_id first, then the bare vendor_id, and falls
		// back to "0" if both are missing or empty.
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[VENDOR_ID]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[VENDOR_ID]);
		}
		if (aux == null || aux.length() == 0) {
			aux = "0";
		}
		// Non-numeric text such as "12a" makes new Integer throw NumberFormatException; an absent
		// element becomes "0" and is stored as Integer 0.
		setValue(VENDOR_ID, new Integer(aux));
		setChangedField(VENDOR_ID, hasChanged(xmlData, FIELDS[VENDOR_ID]));
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[ENT_IS]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[ENT_IS]);
		}
		if (aux == null || aux.length() == 0) {
			aux = "0";
		}
		setValue(ENT_IS, new Integer(aux));
		setChangedField(ENT_IS, hasChanged(xmlData, FIELDS[ENT_IS]));

	}
	public java.lang.Integer getVendorId() {
		return getVendorId(getTuple());
	}

	public static java.lang.Integer getVendorId(Object tuple[]) {
        // A null slot returns null, and a slot holding a non-Integer throws ClassCastException.
        java.lang.Integer value = (java.lang.Integer) tuple[VENDOR_ID];
		return value;
	}

	public void setVendorId(java.lang.Integer value) {
		setVendorId(getTuple(), value);
	}

	public static void setVendorId(Object tuple[], java.lang.Integer value) {
		// Writes through the base class's static setValue into whichever array is passed, not
		// necessarily this instance's tuple.
		setValue(tuple, VENDOR_ID, value);
	}

	public java.lang.Integer getEntIs() {
		return getEntIs(getTuple());
	}

	public static java.lang.Integer getEntIs(Object tuple[]) {
        java.lang.Integer value = (java.lang.Integer) tuple[ENT_IS];
		return value;
	}

	public void setEntIs(java.lang.Integer value) {
		setEntIs(getTuple(), value);
	}

	public static void setEntIs(Object tuple[], java.lang.Integer value) {
		setValue(tuple, ENT_IS, value);
	}
}
