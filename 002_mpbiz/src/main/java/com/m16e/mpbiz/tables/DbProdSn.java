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
 * Controle do número de serie do produto
 * Data Table Entity.
 * Mapping class for [prod_sn] table.
 */
public class DbProdSn extends DbTab implements DbTableInterface {

    public final static String XGUI_FORM_PROD_SN	= "xgui-form-prod-sn.xml";
    public static final String XGUI_FORM_PROD_SN_FRAME = "form-prod-sn-frame";
    public final static String XGUI_LIST_PROD_SN = "xgui-list-prod-sn.xml";
    public static final String XGUI_LIST_PROD_SN_FRAME = "list-prod-sn-frame";

    /*
    	Defining main table metadata
    */
    public final static String T_NAME = "prod_sn";
    
    /*
    	Columns names constants
    */
    public final static String[] FIELDS = {
        "prod_id",	  //PROD_ID
        "prod_sn",	  //PROD_SN
        "estado_id"	  //ESTADO_ID
    };

    /**
     * Map table fields names to datamodel column names
     */
    public static final String[] FIELD_NAMES = {
        "prod_id",
        "prod_sn",
        "estado_id"
    };

    /**
     * Tuple slot indexes; each must match the position of its name in FIELDS and FIELD_NAMES.
     */
    public static final int PROD_ID = 0;
    public static final int PROD_SN = 1;
    public static final int ESTADO_ID = 2;


    TupleDataModel tdm = null;

    /**
     * The data model is built right after the superclass binds the table, so getField can be read
     * while building it.
     */
    public DbProdSn(Database db) throws SQLException
    {
        super(db, T_NAME);
        setDataModel(getDataModel());
    }
    
    /**
     * The row is read from the ResultSet's current position, and only after the data model exists.
     */
    public DbProdSn(Database db, ResultSet rs) throws SQLException
    {
    	this(db);
    	setTuple(rs);
    }
    /**
		Returns a TupleDataModel for column data.
    */
    public TupleDataModel getDataModel() {
        // Column models are laid out in FIELDS order. len is computed but never used by
        // TupleColDataModel.
        TupleColDataModel[] tcdm = new TupleColDataModel[FIELDS.length];
        
			for (int f = 0; f < FIELDS.length; f++) {
			    
			    DbField dbField = super.getField(f);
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
			tdm = new TupleDataModel(this.getDbTable(), "DbProdSn.class", tcdm);

		return tdm;
    }

    /**
     * tableName is ignored, and the returned instance holds the current row of rs.
     */
    public DbTableInterface createTab(Database db, String tableName, ResultSet rs) throws SQLException {
        DbProdSn dbProdSn = new DbProdSn(db, rs);
        return dbProdSn;
    }

    public String getTabLayout() {
        return XGUI_LIST_PROD_SN;
    }

    public String getFormLayout() {
        return XGUI_FORM_PROD_SN;
    }

    public void setData(String xmlData) throws SQLException
    {
    // Both format lookups discard their results, because no field in this table is a date.
    MpAppContext.getInstance().getDateFormat();
    MpAppContext.getInstance().getTimestampFormat();

        String aux = null;
		// load initial table data
		// if it's a master table, then it won't be prefixed with table name
		aux = XmlInterpreter.getElementValue(xmlData, this.T_NAME+"."+FIELDS[PROD_ID]);
		// if empty, try without prefix
		if ((aux == null) || (aux.length() == 0))
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[PROD_ID]);
		// Empty product id text becomes 0. Non-numeric text throws NumberFormatException, and null
		// text throws NullPointerException.
		aux = aux.length() == 0 ? "0" : aux;
		this.setValue(PROD_ID, new Integer(aux));
		setChangedField(PROD_ID, hasChanged(xmlData, FIELDS[PROD_ID]));
		aux = XmlInterpreter.getElementValue(xmlData, this.T_NAME+"."+FIELDS[PROD_SN]);
		// if empty, try without prefix
		if ((aux == null) || (aux.length() == 0))
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[PROD_SN]);
		// The serial number is stored as found, with no "0" default, so empty stays empty.
		this.setValue(PROD_SN, aux);
		setChangedField(PROD_SN, hasChanged(xmlData, FIELDS[PROD_SN]));
		aux = XmlInterpreter.getElementValue(xmlData, this.T_NAME+"."+FIELDS[ESTADO_ID]);
		// if empty, try without prefix
		if ((aux == null) || (aux.length() == 0))
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[ESTADO_ID]);
		aux = aux.length() == 0 ? "0" : aux;
		// ESTADO_ID follows the same empty-to-0 rule as PROD_ID. By this point PROD_ID and PROD_SN
		// are already set, so a failure here leaves a partly updated tuple.
		this.setValue(ESTADO_ID, new Integer(aux));
		setChangedField(ESTADO_ID, hasChanged(xmlData, FIELDS[ESTADO_ID]));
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
            return DbProdSn.getProdId(getTuple());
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
        // Unchecked cast: a non-Integer slot throws ClassCastException.
        Integer value = (Integer)tuple[DbProdSn.PROD_ID];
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
        DbProdSn.setProdId(getTuple(), value);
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
        setValue(tuple, DbProdSn.PROD_ID, value);
    }

    /**
     *
     *
     * @colName prod_sn
     * @colDescr prod_sn
     * @colProgName prodSn
     * @colProgDescr prodSn
     * @programFieldName prodSn
     */
    public String getProdSn() {
            return DbProdSn.getProdSn(getTuple());
    }

    /**
     *
     *
     * @colName prod_sn
     * @colDescr prod_sn
     * @colProgName prodSn
     * @colProgDescr prodSn
     * @programFieldName prodSn
     */
    public static String getProdSn(Object[] tuple) {
        String value = (String)tuple[DbProdSn.PROD_SN];
        return value;
    }
    /**
     *
     *
     * @colName prod_sn
     * @colDescr prod_sn
     * @colProgName prodSn
     * @colProgDescr prodSn
     * @programFieldName prodSn
     */
    public void setProdSn(String value) {
        DbProdSn.setProdSn(getTuple(), value);
    }

    /**
     *
     *
     * @colName prod_sn
     * @colDescr prod_sn
     * @colProgName prodSn
     * @colProgDescr prodSn
     * @programFieldName prodSn
     */
    public static void setProdSn(Object[] tuple, String value) {
        setValue(tuple, DbProdSn.PROD_SN, value);
    }

    /**
     *
     *
     * @colName estado_id
     * @colDescr estado_id
     * @colProgName estadoId
     * @colProgDescr estadoId
     * @programFieldName estadoId
     */
    public Integer getEstadoId() {
            return DbProdSn.getEstadoId(getTuple());
    }

    /**
     *
     *
     * @colName estado_id
     * @colDescr estado_id
     * @colProgName estadoId
     * @colProgDescr estadoId
     * @programFieldName estadoId
     */
    public static Integer getEstadoId(Object[] tuple) {
        Integer value = (Integer)tuple[DbProdSn.ESTADO_ID];
        return value;
    }
    /**
     *
     *
     * @colName estado_id
     * @colDescr estado_id
     * @colProgName estadoId
     * @colProgDescr estadoId
     * @programFieldName estadoId
     */
    public void setEstadoId(Integer value) {
        DbProdSn.setEstadoId(getTuple(), value);
    }

    /**
     *
     *
     * @colName estado_id
     * @colDescr estado_id
     * @colProgName estadoId
     * @colProgDescr estadoId
     * @programFieldName estadoId
     */
    public static void setEstadoId(Object[] tuple, Integer value) {
        setValue(tuple, DbProdSn.ESTADO_ID, value);
    }

}
