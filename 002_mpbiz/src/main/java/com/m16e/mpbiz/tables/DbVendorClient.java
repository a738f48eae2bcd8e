/*
 * Wraps the vendor_client table, whose rows pair a vendor_id with a client_id, as a two-slot tuple
 * held by the DbTab base. Construction binds the table name and then installs a column model
 * derived from the base's field descriptors; the ResultSet variant then copies in one row. setData
 * reads both ids from XML, accepting either table-qualified or bare tag names and defaulting each
 * to 0. Instance accessors forward to static ones, so the same code can read or write any tuple
 * array laid out with these indexes.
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

public class DbVendorClient extends DbTab implements DbTableInterface {

	public static final String XGUI_FORM_VENDOR_CLIENT = "xgui-form-vendor-client.xml";

	public static final String XGUI_FORM_VENDOR_CLIENT_FRAME = "form-vendor-client-frame";

	public static final String XGUI_LIST_VENDOR_CLIENT = "xgui-list-vendor-client.xml";

	public static final String XGUI_LIST_VENDOR_CLIENT_FRAME = "list-vendor-client-frame";

	public static final String T_NAME = "vendor_client";

	/**
	 * Position in this array is the tuple slot, so entries must stay aligned with VENDOR_ID=0 and
	 * CLIENT_ID=1.
	 */
	public static final String[] FIELDS = { "vendor_id", "client_id" };

	public static final String[] FIELD_NAMES = { "vendor_id", "client_id" };

	public static final int VENDOR_ID = 0;

	public static final int CLIENT_ID = 1;

	/**
	 * Replaced on every getDataModel call with the newly built model.
	 */
	TupleDataModel tdm = null;

	/**
	 * Creates the table wrapper and sets up its data model.
	 */
	public DbVendorClient(Database db) throws SQLException {
		super(db, T_NAME);
		// super(db, T_NAME) must come first, since getDataModel calls getField on the base.
		setDataModel(getDataModel());
	}

	public DbVendorClient(Database db, ResultSet rs) throws SQLException {
		this(db);
		// Copies the current row of rs into the tuple whose model this(db) has just set.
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

		// Loops over FIELDS.length columns, taking field f from the base so the column order
		// follows the tuple order.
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
		tdm = new TupleDataModel(getDbTable(), "DbVendorClient.class", tcdm);
		return tdm;
	}

	public DbTableInterface createTab(Database db, String tableName, ResultSet rs) throws SQLException {
		// Acts as a factory: each call creates a new DbVendorClient from rs instead of loading
		// into this one.
		DbVendorClient dbVendorClient = new DbVendorClient(db, rs);

		return dbVendorClient;
	}

	public String getTabLayout() {

		return XGUI_LIST_VENDOR_CLIENT;
	}

	public String getFormLayout() {

		return XGUI_FORM_VENDOR_CLIENT;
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
		// Tries vendor_client.vendor_id, then vendor_id, and uses "0" when both yield null or an
		// empty string.
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[VENDOR_ID]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[VENDOR_ID]);
		}
		if (aux == null || aux.length() == 0) {
			aux = "0";
		}
		setValue(VENDOR_ID, new Integer(aux));
		setChangedField(VENDOR_ID, hasChanged(xmlData, FIELDS[VENDOR_ID]));
		// client_id is resolved the same way: the qualified tag first, then the bare tag, then
		// "0".
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[CLIENT_ID]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[CLIENT_ID]);
		}
		if (aux == null || aux.length() == 0) {
			aux = "0";
		}
		// Text such as "7" becomes Integer 7, while text that is not a valid integer throws
		// NumberFormatException before the change flag is set.
		setValue(CLIENT_ID, new Integer(aux));
		setChangedField(CLIENT_ID, hasChanged(xmlData, FIELDS[CLIENT_ID]));

	}
	public java.lang.Integer getVendorId() {
		return getVendorId(getTuple());
	}

	public static java.lang.Integer getVendorId(Object tuple[]) {
        java.lang.Integer value = (java.lang.Integer) tuple[VENDOR_ID];
		return value;
	}

	public void setVendorId(java.lang.Integer value) {
		setVendorId(getTuple(), value);
	}

	public static void setVendorId(Object tuple[], java.lang.Integer value) {
		setValue(tuple, VENDOR_ID, value);
	}

	public java.lang.Integer getClientId() {
		return getClientId(getTuple());
	}

	public static java.lang.Integer getClientId(Object tuple[]) {
        // A cast failure gives ClassCastException, and an unset slot gives null.
        java.lang.Integer value = (java.lang.Integer) tuple[CLIENT_ID];
		return value;
	}

	public void setClientId(java.lang.Integer value) {
		setClientId(getTuple(), value);
	}

	public static void setClientId(Object tuple[], java.lang.Integer value) {
		// Uses the static base setValue on the supplied array; the instance setter passes
		// getTuple().
		setValue(tuple, CLIENT_ID, value);
	}
}
