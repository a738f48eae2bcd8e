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

/**
 * Product installation
 * Data Table Entity.
 * Mapping class for [prod_inst] table.
 */
public class DbProdInst extends DbTab implements DbTableInterface {

    public final static String XGUI_FORM_PROD_INST	= "xgui-form-prod-inst.xml";
    public static final String XGUI_FORM_PROD_INST_FRAME = "form-prod-inst-frame";
    public final static String XGUI_LIST_PROD_INST = "xgui-list-prod-inst.xml";
    public static final String XGUI_LIST_PROD_INST_FRAME = "list-prod-inst-frame";

    /*
    	Defining main table metadata
    */
    public final static String T_NAME = "prod_inst";
    
    /*
    	Columns names constants
    */
    public final static String[] FIELDS = {
        "inst_id",	  //INST_ID
        "prod_id",	  //PROD_ID
        "prod_inst_id",	  //PROD_INST_ID
        "install_date",	  //INSTALL_DATE
        "uninstall_date",	  //UNINSTALL_DATE
        "obs"	  //OBS
    };

    /**
     * Map table fields names to datamodel column names
     */
    public static final String[] FIELD_NAMES = {
        "inst_id",
        "prod_id",
        "prod_inst_id",
        "install_date",
        "uninstall_date",
        "obs"
    };

    /**
     * Tuple slot indexes; each must match the position of its name in FIELDS and FIELD_NAMES,
     * since setData and the accessors index the tuple with them.
     */
    public static final int INST_ID = 0;
    public static final int PROD_ID = 1;
    public static final int PROD_INST_ID = 2;
    public static final int INSTALL_DATE = 3;
    public static final int UNINSTALL_DATE = 4;
    public static final int OBS = 5;

    TupleDataModel tdm = null;

    /**
     * The data model is built straight after the superclass binds the table, so getDataModel can
     * read field metadata through getField.
     */
    public DbProdInst(Database db) throws SQLException
    {
        super(db, T_NAME);
        setDataModel(getDataModel());
    }
    
    /**
     * The row is loaded only after the data model exists. It is read from the ResultSet's current
     * row, so the caller must already have positioned it.
     */
    public DbProdInst(Database db, ResultSet rs) throws SQLException
    {
    	this(db);
    	setTuple(rs);
    }
    /**
		Returns a TupleDataModel for column data.
    */
    public TupleDataModel getDataModel() {
        // One column model per entry in FIELDS, in FIELDS order, so index f matches the tuple slot
        // constants.
        TupleColDataModel[] tcdm = new TupleColDataModel[FIELDS.length];
        
			for (int f = 0; f < FIELDS.length; f++) {
			    
			    DbField dbField = super.getField(f);
				// len is clamped here (8 for editor type 2, 15 for type 3, otherwise at most 40)
				// but is never passed on; the column model receives only dbField.
				int len = dbField.getLen();
				// Default column program length
				switch (dbField.getDbFieldType().getDbEditorType()) {
					case 2:
						len = 8;
						break;
					case 3:
						len = 15;
						break;
					default:
						len = len>40 ? 40 : len;
					}
                tcdm[f] = new TupleColDataModel(dbField);
			}
			// The latest model is also kept in tdm, and each call replaces it.
			tdm = new TupleDataModel(this.getDbTable(), "DbProdInst.class", tcdm);

		return tdm;
    }

    /**
     * Factory used by the DbTableInterface machinery; tableName is ignored, and the new instance
     * holds the current row of rs.
     */
    public DbTableInterface createTab(Database db, String tableName, ResultSet rs) throws SQLException {
        DbProdInst dbProdInst = new DbProdInst(db, rs);
        return dbProdInst;
    }

    public String getTabLayout() {
        return XGUI_LIST_PROD_INST;
    }

    public String getFormLayout() {
        return XGUI_FORM_PROD_INST;
    }

    public void setData(String xmlData) throws SQLException
    {
    // df is the only format setData uses. The timestamp format on the next line is fetched but its
    // result is discarded.
    DateFormat df = MpAppContext.getInstance().getDateFormat();
    MpAppContext.getInstance().getTimestampFormat();

        String aux = null;
		// load initial table data
		// if it's a master table, then it won't be prefixed with table name
		aux = XmlInterpreter.getElementValue(xmlData, this.T_NAME+"."+FIELDS[INST_ID]);
		// if empty, try without prefix
		if ((aux == null) || (aux.length() == 0))
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[INST_ID]);
		// An element found in neither spelling but returned as an empty string becomes "0", so
		// INST_ID is stored as 0 rather than left unset. If both lookups return null, this
		// length() call throws NullPointerException.
		aux = aux.length() == 0 ? "0" : aux;
		// new Integer throws NumberFormatException for non-numeric text such as "12a" or "1.5".
		// Fields before this one keep their new values.
		this.setValue(INST_ID, new Integer(aux));
		// The changed flag comes from the XML itself, via hasChanged, and not from comparing old
		// and new values.
		setChangedField(INST_ID, hasChanged(xmlData, FIELDS[INST_ID]));
		aux = XmlInterpreter.getElementValue(xmlData, this.T_NAME+"."+FIELDS[PROD_ID]);
		// if empty, try without prefix
		if ((aux == null) || (aux.length() == 0))
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[PROD_ID]);
		aux = aux.length() == 0 ? "0" : aux;
		this.setValue(PROD_ID, new Integer(aux));
		setChangedField(PROD_ID, hasChanged(xmlData, FIELDS[PROD_ID]));
		aux = XmlInterpreter.getElementValue(xmlData, this.T_NAME+"."+FIELDS[PROD_INST_ID]);
		// if empty, try without prefix
		if ((aux == null) || (aux.length() == 0))
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[PROD_INST_ID]);
		aux = aux.length() == 0 ? "0" : aux;
		this.setValue(PROD_INST_ID, new Integer(aux));
		setChangedField(PROD_INST_ID, hasChanged(xmlData, FIELDS[PROD_INST_ID]));
		aux = XmlInterpreter.getElementValue(xmlData, this.T_NAME+"."+FIELDS[INSTALL_DATE]);
		// if empty, try without prefix
		if ((aux == null) || (aux.length() == 0))
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[INSTALL_DATE]);
        // An empty date leaves INSTALL_DATE as it was, unlike the integer fields, which fall back
        // to 0. The changed flag below is still recorded.
        if (aux.length() > 0) {
            try {
                // The date is parsed with the application's date format, and the result is rebuilt
                // from its millisecond value.
                this.setValue(INSTALL_DATE, new Date(df.parse(aux).getTime()));
            }
            catch (ParseException pe) {
                DebugFactory.print("prod_inst.setValue", pe.getMessage());
                pe.printStackTrace();
                // A parse failure becomes an unchecked IllegalArgumentException carrying the
                // parser message. Fields set earlier in this call stay changed.
                throw new IllegalArgumentException(pe.getMessage());
            }
        }
		setChangedField(INSTALL_DATE, hasChanged(xmlData, FIELDS[INSTALL_DATE]));
		aux = XmlInterpreter.getElementValue(xmlData, this.T_NAME+"."+FIELDS[UNINSTALL_DATE]);
		// if empty, try without prefix
		if ((aux == null) || (aux.length() == 0))
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[UNINSTALL_DATE]);
        if (aux.length() > 0) {
            try {
                // Same rule as INSTALL_DATE: empty text keeps the old value, and text that does
                // not parse aborts setData.
                this.setValue(UNINSTALL_DATE, new Date(df.parse(aux).getTime()));
            }
            catch (ParseException pe) {
                DebugFactory.print("prod_inst.setValue", pe.getMessage());
                pe.printStackTrace();
                throw new IllegalArgumentException(pe.getMessage());
            }
        }
		setChangedField(UNINSTALL_DATE, hasChanged(xmlData, FIELDS[UNINSTALL_DATE]));
		aux = XmlInterpreter.getElementValue(xmlData, this.T_NAME+"."+FIELDS[OBS]);
		// if empty, try without prefix
		if ((aux == null) || (aux.length() == 0))
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[OBS]);
		// Observations are stored as found, so empty text and null both pass through unchanged.
		this.setValue(OBS, aux);
		setChangedField(OBS, hasChanged(xmlData, FIELDS[OBS]));
        }

    /**
     *
     *
     * @colName inst_id
     * @colDescr inst_id
     * @colProgName instId
     * @colProgDescr instId
     * @programFieldName instId
     */
    public Integer getInstId() {
            return DbProdInst.getInstId(getTuple());
    }

    /**
     *
     *
     * @colName inst_id
     * @colDescr inst_id
     * @colProgName instId
     * @colProgDescr instId
     * @programFieldName instId
     */
    public static Integer getInstId(Object[] tuple) {
        // Unchecked cast: a slot holding anything other than Integer throws ClassCastException,
        // and a null slot returns null.
        Integer value = (Integer)tuple[DbProdInst.INST_ID];
        return value;
    }
    /**
     *
     *
     * @colName inst_id
     * @colDescr inst_id
     * @colProgName instId
     * @colProgDescr instId
     * @programFieldName instId
     */
    public void setInstId(Integer value) {
        DbProdInst.setInstId(getTuple(), value);
    }

    /**
     *
     *
     * @colName inst_id
     * @colDescr inst_id
     * @colProgName instId
     * @colProgDescr instId
     * @programFieldName instId
     */
    public static void setInstId(Object[] tuple, Integer value) {
        setValue(tuple, DbProdInst.INST_ID, value);
    }

    /**
     *
     *
     * @colName prod_id
     * @colDescr prod_id
     * @colProgName prodId
     * @colProgDescr prodId
     * @programFieldName prodId
     */
    public Integer getProdId() {
            return DbProdInst.getProdId(getTuple());
    }

    /**
     *
     *
     * @colName prod_id
     * @colDescr prod_id
     * @colProgName prodId
     * @colProgDescr prodId
     * @programFieldName prodId
     */
    public static Integer getProdId(Object[] tuple) {
        Integer value = (Integer)tuple[DbProdInst.PROD_ID];
        return value;
    }
    /**
     *
     *
     * @colName prod_id
     * @colDescr prod_id
     * @colProgName prodId
     * @colProgDescr prodId
     * @programFieldName prodId
     */
    public void setProdId(Integer value) {
        DbProdInst.setProdId(getTuple(), value);
    }

    /**
     *
     *
     * @colName prod_id
     * @colDescr prod_id
     * @colProgName prodId
     * @colProgDescr prodId
     * @programFieldName prodId
     */
    public static void setProdId(Object[] tuple, Integer value) {
        setValue(tuple, DbProdInst.PROD_ID, value);
    }

    /**
     *
     *
     * @colName prod_inst_id
     * @colDescr prod_inst_id
     * @colProgName prodInstId
     * @colProgDescr prodInstId
     * @programFieldName prodInstId
     */
    public Integer getProdInstId() {
            return DbProdInst.getProdInstId(getTuple());
    }

    /**
     *
     *
     * @colName prod_inst_id
     * @colDescr prod_inst_id
     * @colProgName prodInstId
     * @colProgDescr prodInstId
     * @programFieldName prodInstId
     */
    public static Integer getProdInstId(Object[] tuple) {
        Integer value = (Integer)tuple[DbProdInst.PROD_INST_ID];
        return value;
    }
    /**
     *
     *
     * @colName prod_inst_id
     * @colDescr prod_inst_id
     * @colProgName prodInstId
     * @colProgDescr prodInstId
     * @programFieldName prodInstId
     */
    public void setProdInstId(Integer value) {
        DbProdInst.setProdInstId(getTuple(), value);
    }

    /**
     *
     *
     * @colName prod_inst_id
     * @colDescr prod_inst_id
     * @colProgName prodInstId
     * @colProgDescr prodInstId
     * @programFieldName prodInstId
     */
    public static void setProdInstId(Object[] tuple, Integer value) {
        setValue(tuple, DbProdInst.PROD_INST_ID, value);
    }

    /**
     *
     *
     * @colName install_date
     * @colDescr install_date
     * @colProgName installDate
     * @colProgDescr installDate
     * @programFieldName installDate
     */
    public Date getInstallDate() {
            return DbProdInst.getInstallDate(getTuple());
    }

    /**
     *
     *
     * @colName install_date
     * @colDescr install_date
     * @colProgName installDate
     * @colProgDescr installDate
     * @programFieldName installDate
     */
    public static Date getInstallDate(Object[] tuple) {
        Date value = (Date)tuple[DbProdInst.INSTALL_DATE];
        return value;
    }
    /**
     *
     *
     * @colName install_date
     * @colDescr install_date
     * @colProgName installDate
     * @colProgDescr installDate
     * @programFieldName installDate
     */
    public void setInstallDate(Date value) {
        DbProdInst.setInstallDate(getTuple(), value);
    }

    /**
     *
     *
     * @colName install_date
     * @colDescr install_date
     * @colProgName installDate
     * @colProgDescr installDate
     * @programFieldName installDate
     */
    public static void setInstallDate(Object[] tuple, Date value) {
        setValue(tuple, DbProdInst.INSTALL_DATE, value);
    }

    /**
     *
     *
     * @colName uninstall_date
     * @colDescr uninstall_date
     * @colProgName uninstallDate
     * @colProgDescr uninstallDate
     * @programFieldName uninstallDate
     */
    public Date getUninstallDate() {
            return DbProdInst.getUninstallDate(getTuple());
    }

    /**
     *
     *
     * @colName uninstall_date
     * @colDescr uninstall_date
     * @colProgName uninstallDate
     * @colProgDescr uninstallDate
     * @programFieldName uninstallDate
     */
    public static Date getUninstallDate(Object[] tuple) {
        Date value = (Date)tuple[DbProdInst.UNINSTALL_DATE];
        return value;
    }
    /**
     *
     *
     * @colName uninstall_date
     * @colDescr uninstall_date
     * @colProgName uninstallDate
     * @colProgDescr uninstallDate
     * @programFieldName uninstallDate
     */
    public void setUninstallDate(Date value) {
        DbProdInst.setUninstallDate(getTuple(), value);
    }

    /**
     *
     *
     * @colName uninstall_date
     * @colDescr uninstall_date
     * @colProgName uninstallDate
     * @colProgDescr uninstallDate
     * @programFieldName uninstallDate
     */
    public static void setUninstallDate(Object[] tuple, Date value) {
        setValue(tuple, DbProdInst.UNINSTALL_DATE, value);
    }

    /**
     *
     *
     * @colName obs
     * @colDescr obs
     * @colProgName obs
     * @colProgDescr obs
     * @programFieldName obs
     */
    public String getObs() {
            return DbProdInst.getObs(getTuple());
    }

    /**
     *
     *
     * @colName obs
     * @colDescr obs
     * @colProgName obs
     * @colProgDescr obs
     * @programFieldName obs
     */
    public static String getObs(Object[] tuple) {
        String value = (String)tuple[DbProdInst.OBS];
        return value;
    }
    /**
     *
     *
     * @colName obs
     * @colDescr obs
     * @colProgName obs
     * @colProgDescr obs
     * @programFieldName obs
     */
    public void setObs(String value) {
        DbProdInst.setObs(getTuple(), value);
    }

    /**
     *
     *
     * @colName obs
     * @colDescr obs
     * @colProgName obs
     * @colProgDescr obs
     * @programFieldName obs
     */
    public static void setObs(Object[] tuple, String value) {
        setValue(tuple, DbProdInst.OBS, value);
    }

}
