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
 * Data Table Entity.
 * Mapping class for [tab_arm] table.
 */
public class DbTabArm extends DbTab implements DbTableInterface {

    public final static String XGUI_FORM_TAB_ARM	= "xgui-form-tab-arm.xml";
    public static final String XGUI_FORM_TAB_ARM_FRAME = "form-tab-arm-frame";
    public final static String XGUI_LIST_TAB_ARM = "xgui-list-tab-arm.xml";
    public static final String XGUI_LIST_TAB_ARM_FRAME = "list-tab-arm-frame";

    /*
    	Defining main table metadata
    */
    public final static String T_NAME = "tab_arm";
    
    /*
    	Columns names constants
    */
    public final static String[] FIELDS = {
        "arm_id",	  //ARM_ID
        "descricao"	  //DESCRICAO
    };

    /**
     * Map table fields names to datamodel column names
     */
    public static final String[] FIELD_NAMES = {
        "arm_id",
        "descricao"
    };

    /**
     * Tuple slot indexes; each must match the position of its name in FIELDS and FIELD_NAMES.
     */
    public static final int ARM_ID = 0;
    public static final int DESCRICAO = 1;


    TupleDataModel tdm = null;

    /**
     * The data model is built right after the superclass binds the table.
     */
    public DbTabArm(Database db) throws SQLException
    {
        super(db, T_NAME);
        setDataModel(getDataModel());
    }
    
    /**
     * The row is read from the ResultSet's current position, after the data model exists.
     */
    public DbTabArm(Database db, ResultSet rs) throws SQLException
    {
    	this(db);
    	setTuple(rs);
    }
    /**
		Returns a TupleDataModel for column data.
    */
    public TupleDataModel getDataModel() {
        // Column models are laid out in FIELDS order. len is computed but unused by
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
			tdm = new TupleDataModel(this.getDbTable(), "DbTabArm.class", tcdm);

		return tdm;
    }

    /**
     * tableName is ignored, and the new instance holds the current row of rs.
     */
    public DbTableInterface createTab(Database db, String tableName, ResultSet rs) throws SQLException {
        DbTabArm dbTabArm = new DbTabArm(db, rs);
        return dbTabArm;
    }

    public String getTabLayout() {
        return XGUI_LIST_TAB_ARM;
    }

    public String getFormLayout() {
        return XGUI_FORM_TAB_ARM;
    }

    public void setData(String xmlData) throws SQLException
    {
    // Both format results are discarded, because this table has no date fields.
    MpAppContext.getInstance().getDateFormat();
    MpAppContext.getInstance().getTimestampFormat();

        String aux = null;
		// load initial table data
		// if it's a master table, then it won't be prefixed with table name
		aux = XmlInterpreter.getElementValue(xmlData, this.T_NAME+"."+FIELDS[ARM_ID]);
		// if empty, try without prefix
		if ((aux == null) || (aux.length() == 0))
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[ARM_ID]);
		// Empty id text becomes 0. Null from both lookups throws NullPointerException, and
		// non-numeric text throws NumberFormatException.
		aux = aux.length() == 0 ? "0" : aux;
		this.setValue(ARM_ID, new Integer(aux));
		setChangedField(ARM_ID, hasChanged(xmlData, FIELDS[ARM_ID]));
		aux = XmlInterpreter.getElementValue(xmlData, this.T_NAME+"."+FIELDS[DESCRICAO]);
		// if empty, try without prefix
		if ((aux == null) || (aux.length() == 0))
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[DESCRICAO]);
		// The description is stored as found, so empty text and null both pass through.
		this.setValue(DESCRICAO, aux);
		setChangedField(DESCRICAO, hasChanged(xmlData, FIELDS[DESCRICAO]));
    }

    /**
     *
     *
     * @colName arm_id
     * @colDescr arm_id
     * @colProgName armId
     * @colProgDescr armId
     * @programFieldName armId
     */
    public Integer getArmId() {
            return DbTabArm.getArmId(getTuple());
    }

    /**
     *
     *
     * @colName arm_id
     * @colDescr arm_id
     * @colProgName armId
     * @colProgDescr armId
     * @programFieldName armId
     */
    public static Integer getArmId(Object[] tuple) {
        // Unchecked cast: a non-Integer slot throws ClassCastException, and a null slot returns
        // null.
        Integer value = (Integer)tuple[DbTabArm.ARM_ID];
        return value;
    }
    /**
     *
     *
     * @colName arm_id
     * @colDescr arm_id
     * @colProgName armId
     * @colProgDescr armId
     * @programFieldName armId
     */
    public void setArmId(Integer value) {
        DbTabArm.setArmId(getTuple(), value);
    }

    /**
     *
     *
     * @colName arm_id
     * @colDescr arm_id
     * @colProgName armId
     * @colProgDescr armId
     * @programFieldName armId
     */
    public static void setArmId(Object[] tuple, Integer value) {
        setValue(tuple, DbTabArm.ARM_ID, value);
    }

    /**
     *
     *
     * @colName descricao
     * @colDescr descricao
     * @colProgName descricao
     * @colProgDescr descricao
     * @programFieldName descricao
     */
    public String getDescricao() {
            return DbTabArm.getDescricao(getTuple());
    }

    /**
     *
     *
     * @colName descricao
     * @colDescr descricao
     * @colProgName descricao
     * @colProgDescr descricao
     * @programFieldName descricao
     */
    public static String getDescricao(Object[] tuple) {
        String value = (String)tuple[DbTabArm.DESCRICAO];
        return value;
    }
    /**
     *
     *
     * @colName descricao
     * @colDescr descricao
     * @colProgName descricao
     * @colProgDescr descricao
     * @programFieldName descricao
     */
    public void setDescricao(String value) {
        DbTabArm.setDescricao(getTuple(), value);
    }

    /**
     *
     *
     * @colName descricao
     * @colDescr descricao
     * @colProgName descricao
     * @colProgDescr descricao
     * @programFieldName descricao
     */
    public static void setDescricao(Object[] tuple, String value) {
        setValue(tuple, DbTabArm.DESCRICAO, value);
    }

}
