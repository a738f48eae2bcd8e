/*
 * Holds one row of the inst table as a four-slot tuple: an integer id, a date, an entity id and a
 * free-text note. Construction binds the table name to the DbTab base and installs a column model
 * built from its fields, and the second constructor loads a ResultSet row. setData fills the slots
 * from XML, parsing the date with the application's shared DateFormat. The typed accessors read or
 * write single slots by position.
 */
package com.m16e.mpbiz.tables;

import com.m16e.free.tools.MpAppContext;
import com.m16e.free.tools.db.Database;
import com.m16e.free.tools.db.DbField;
import com.m16e.free.tools.db.DbTab;
import com.m16e.free.tools.db.DbTableInterface;
import com.m16e.free.tools.db.TupleColDataModel;
import com.m16e.free.tools.db.TupleDataModel;
import com.m16e.free.tools.debug.DebugFactory;
import com.m16e.free.tools.xml.XmlInterpreter;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

public class DbInst extends DbTab implements DbTableInterface {

    public static final String XGUI_FORM_INST = "xgui-form-inst.xml";
    public static final String XGUI_FORM_INST_FRAME = "form-inst-frame";
    public static final String XGUI_LIST_INST = "xgui-list-inst.xml";
    public static final String XGUI_LIST_INST_FRAME = "list-inst-frame";

    /**
     * Serves as the table name for the base class and as the prefix for qualified XML element
     * names, e.g. "inst.date".
     */
    public static final String T_NAME = "inst";

	private static final String C_INST_ID = "inst_id";
	private static final String C_DATE = "date";
	private static final String C_ENT_ID = "ent_id";
	private static final String C_OBS = "obs";

	public static final String[] FIELDS = new String[] {
		C_INST_ID,
		C_DATE,
		C_ENT_ID,
		C_OBS
	};

	public static final String[] FIELD_NAMES = new String[] {
		C_INST_ID, 		// column names
		C_DATE,
		C_ENT_ID,
		C_OBS
	};

	/**
	 * Positions match FIELDS order: INST_ID is 0, DATE 1, ENT_ID 2 and OBS 3, the same indices
	 * setData writes.
	 */
	public static final int INST_ID = 0;
	public static final int DATE = 1;
	public static final int ENT_ID = 2;
	public static final int OBS = 3;

	TupleDataModel tdm = null;


	//creates a new empty instance of database table
	public DbInst(Database conn) throws SQLException {
		super(conn, T_NAME);
		this.setDataModel(this.getDataModel());
	}

	//creates database table with first tuple from resultset
	public DbInst(Database conn, ResultSet rs) throws SQLException {
		this(conn);
		this.setTuple(rs);
	}



	/**
	 * Builds a fresh model per call, one TupleColDataModel per FIELDS entry taken from the base
	 * field at the same position, and stores it in tdm.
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
		this.tdm = new TupleDataModel(this.getDbTable(), "DbInst.class", tcdm);

		return this.tdm;
	}

	public DbTableInterface createTab(Database conn, String tableName, ResultSet rs) throws SQLException {
		DbInst dbInst = new DbInst(conn, rs);
		return dbInst;
	}

	public String getTabLayout() {
		return XGUI_LIST_INST;
	}

	public String getFormLayout() {
		return XGUI_FORM_INST;
	}

	/**
	 * Each value is looked up under "inst.<column>" first, then under the bare column name. The
	 * integer columns default a blank value to 0; the date and the note have no default.
	 */
	public void setData(String xmlData) throws SQLException {
		String aux;
		// The date format comes from MpAppContext, so the date text accepted here follows the
		// application's configured format.
		DateFormat df = MpAppContext.getInstance().getDateFormat();
		MpAppContext.getInstance().getTimestampFormat();

		aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[0]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[0]);
		}

		if (aux.length() == 0) {
			aux = "0";
		}
		this.setValue(0, new Integer(aux));
		this.setChangedField(0, super.hasChanged(xmlData, FIELDS[0]));

		aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[1]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[1]);
		}

		// A blank date leaves slot 1 as it was rather than clearing it, but its changed flag is
		// still recomputed below.
		if (aux.length() > 0) {
			try {
				this.setValue(1, new Date(df.parse(aux).getTime()));
			} catch (ParseException pe) {
				DebugFactory.print("inst.setValue", pe.getMessage());
				pe.printStackTrace();
				// The parse failure is logged and rethrown as IllegalArgumentException. This is an
				// unchecked exception outside the declared SQLException, so callers that catch
				// only SQLException will not see it, and slot 0 is already set by then.
				throw new IllegalArgumentException(pe.getMessage());
			}
		}
		this.setChangedField(1, super.hasChanged(xmlData, FIELDS[1]));

		aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[2]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[2]);
		}

		if (aux.length() == 0) {
			aux = "0";
		}
		this.setValue(2, new Integer(aux));
		this.setChangedField(2, super.hasChanged(xmlData, FIELDS[2]));

		aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[3]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[3]);
		}

		// The note is stored as the looked-up text, with no conversion and no default.
		this.setValue(3, aux);
		this.setChangedField(3, super.hasChanged(xmlData, FIELDS[3]));

	}


    public Integer getInstId() {
        return getInstId(getTuple());
    }

	public static Integer getInstId(Object[] tuple) {
		Integer value = (Integer) tuple[INST_ID];
		return value;
	}

    public void setInstId(Integer value) {
        setInstId(getTuple(), value);
    }

	public static void setInstId(Object[] tuple, Integer value) {
		DbInst.setValue(tuple, INST_ID, value);
	}



    /**
     * Reads slot 1 of this object's current tuple through the static form.
     */
    public Date getDate() {
        return getDate(getTuple());
    }

	/**
	 * Casts slot 1 to java.util.Date; java.sql.Date and java.sql.Timestamp values would also pass
	 * this cast, because both extend it.
	 */
	public static Date getDate(Object[] tuple) {
		Date value = (Date) tuple[DATE];
		return value;
	}

    public void setDate(Date value) {
        setDate(getTuple(), value);
    }

	public static void setDate(Object[] tuple, Date value) {
		DbInst.setValue(tuple, DATE, value);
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
		DbInst.setValue(tuple, ENT_ID, value);
	}



    public String getObs() {
        return getObs(getTuple());
    }

	/**
	 * Casts slot 3 to String; any other type stored there throws ClassCastException.
	 */
	public static String getObs(Object[] tuple) {
		String value = (String) tuple[OBS];
		return value;
	}

    public void setObs(String value) {
        setObs(getTuple(), value);
    }

	public static void setObs(Object[] tuple, String value) {
		DbInst.setValue(tuple, OBS, value);
	}



}
