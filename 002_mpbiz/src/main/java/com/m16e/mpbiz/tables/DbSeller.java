package com.m16e.mpbiz.tables;

import com.m16e.free.tools.DataFactory;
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
 * Vendedor
 * Data Table Entity.
 * Mapping class for [seller] table.
 */
public class DbSeller extends DbTab implements DbTableInterface {

    public final static String XGUI_FORM_SELLER	= "xgui-form-seller.xml";
    public static final String XGUI_FORM_SELLER_FRAME = "form-seller-frame";
    public final static String XGUI_LIST_SELLER = "xgui-list-seller.xml";
    public static final String XGUI_LIST_SELLER_FRAME = "list-seller-frame";

    /*
    	Defining main table metadata
    */
    public final static String T_NAME = "seller";
    
    /*
    	Columns names constants
    */
    public final static String[] FIELDS = {
        "seller_id",	  //SELLER_ID
        "comission",	  //COMISSION
        "ent_id"	  //ENT_ID
    };

    /**
     * Map table fields names to datamodel column names
     */
    public static final String[] FIELD_NAMES = {
        "seller_id",
        "comission",
        "ent_id"
    };

    /**
     * Tuple slot indexes; each must match the position of its name in FIELDS and FIELD_NAMES.
     */
    public static final int SELLER_ID = 0;
    public static final int COMISSION = 1;
    public static final int ENT_ID = 2;


    TupleDataModel tdm = null;

    /**
     * The data model is built right after the superclass binds the table.
     */
    public DbSeller(Database db) throws SQLException
    {
        super(db, T_NAME);
        setDataModel(getDataModel());
    }
    
    /**
     * The row is read from the ResultSet's current position, after the data model exists.
     */
    public DbSeller(Database db, ResultSet rs) throws SQLException
    {
    	this(db);
    	setTuple(rs);
    }
    /**
		Returns a TupleDataModel for column data.
    */
    public TupleDataModel getDataModel() {
        // Column models are laid out in FIELDS order. The clamped len is not passed to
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
			tdm = new TupleDataModel(this.getDbTable(), "DbSeller.class", tcdm);

		return tdm;
    }

    /**
     * tableName is ignored, and the new instance holds the current row of rs.
     */
    public DbTableInterface createTab(Database db, String tableName, ResultSet rs) throws SQLException {
        DbSeller dbSeller = new DbSeller(db, rs);
        return dbSeller;
    }

    public String getTabLayout() {
        return XGUI_LIST_SELLER;
    }

    public String getFormLayout() {
        return XGUI_FORM_SELLER;
    }

    public void setData(String xmlData) throws SQLException
    {
    // Both format results are discarded, because this table has no date fields.
    MpAppContext.getInstance().getDateFormat();
    MpAppContext.getInstance().getTimestampFormat();

        String aux = null;
		// load initial table data
		// if it's a master table, then it won't be prefixed with table name
		aux = XmlInterpreter.getElementValue(xmlData, this.T_NAME+"."+FIELDS[SELLER_ID]);
		// if empty, try without prefix
		if ((aux == null) || (aux.length() == 0))
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[SELLER_ID]);
		// Empty seller id text becomes 0. Null from both lookups throws NullPointerException.
		aux = aux.length() == 0 ? "0" : aux;
		this.setValue(SELLER_ID, new Integer(aux));
		setChangedField(SELLER_ID, hasChanged(xmlData, FIELDS[SELLER_ID]));
		aux = XmlInterpreter.getElementValue(xmlData, this.T_NAME+"."+FIELDS[COMISSION]);
		// if empty, try without prefix
		if ((aux == null) || (aux.length() == 0))
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[COMISSION]);
		// Empty commission text becomes "0.0", so the Double parse always receives text.
		aux = aux.length() == 0 ? "0.0" : aux;
		// Commission text is passed through DataFactory.convertToDotSeparator before the Double
		// parse, which reads only dot decimals; for example "12.5" gives 12.5. Text that is still
		// not numeric throws NumberFormatException.
		this.setValue(COMISSION, new Double(DataFactory.convertToDotSeparator(aux)));
		setChangedField(COMISSION, hasChanged(xmlData, FIELDS[COMISSION]));
		aux = XmlInterpreter.getElementValue(xmlData, this.T_NAME+"."+FIELDS[ENT_ID]);
		// if empty, try without prefix
		if ((aux == null) || (aux.length() == 0))
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[ENT_ID]);
		aux = aux.length() == 0 ? "0" : aux;
		// ENT_ID is set after SELLER_ID and COMISSION, so a bad entity id leaves those two already
		// updated.
		this.setValue(ENT_ID, new Integer(aux));
		setChangedField(ENT_ID, hasChanged(xmlData, FIELDS[ENT_ID]));
    }

    /**
     *
     *
     * @colName seller_id
     * @colDescr Vendedor
		Vendedor
     * @colProgName sellerId
     * @colProgDescr sellerId
     * @programFieldName sellerId
     */
    public Integer getSellerId() {
            return DbSeller.getSellerId(getTuple());
    }

    /**
     *
     *
     * @colName seller_id
     * @colDescr Vendedor
		Vendedor
     * @colProgName sellerId
     * @colProgDescr sellerId
     * @programFieldName sellerId
     */
    public static Integer getSellerId(Object[] tuple) {
        Integer value = (Integer)tuple[DbSeller.SELLER_ID];
        return value;
    }
    /**
     *
     *
     * @colName seller_id
     * @colDescr Vendedor
		Vendedor
     * @colProgName sellerId
     * @colProgDescr sellerId
     * @programFieldName sellerId
     */
    public void setSellerId(Integer value) {
        DbSeller.setSellerId(getTuple(), value);
    }

    /**
     *
     *
     * @colName seller_id
     * @colDescr Vendedor
		Vendedor
     * @colProgName sellerId
     * @colProgDescr sellerId
     * @programFieldName sellerId
     */
    public static void setSellerId(Object[] tuple, Integer value) {
        setValue(tuple, DbSeller.SELLER_ID, value);
    }

    /**
     *
     *
     * @colName comission
     * @colDescr Comission
		Comissao percentual
     * @colProgName comission
     * @colProgDescr comission
     * @programFieldName comission
     */
    public Double getComission() {
            return DbSeller.getComission(getTuple());
    }

    /**
     *
     *
     * @colName comission
     * @colDescr Comission
		Comissao percentual
     * @colProgName comission
     * @colProgDescr comission
     * @programFieldName comission
     */
    public static Double getComission(Object[] tuple) {
        // Unchecked cast: the slot must hold a Double, and an Integer there throws
        // ClassCastException.
        Double value = (Double)tuple[DbSeller.COMISSION];
        return value;
    }
    /**
     *
     *
     * @colName comission
     * @colDescr Comission
		Comissao percentual
     * @colProgName comission
     * @colProgDescr comission
     * @programFieldName comission
     */
    public void setComission(Double value) {
        DbSeller.setComission(getTuple(), value);
    }

    /**
     *
     *
     * @colName comission
     * @colDescr Comission
		Comissao percentual
     * @colProgName comission
     * @colProgDescr comission
     * @programFieldName comission
     */
    public static void setComission(Object[] tuple, Double value) {
        setValue(tuple, DbSeller.COMISSION, value);
    }

    /**
     *
     *
     * @colName ent_id
     * @colDescr Entidade
		Entidade
     * @colProgName entId
     * @colProgDescr entId
     * @programFieldName entId
     */
    public Integer getEntId() {
            return DbSeller.getEntId(getTuple());
    }

    /**
     *
     *
     * @colName ent_id
     * @colDescr Entidade
		Entidade
     * @colProgName entId
     * @colProgDescr entId
     * @programFieldName entId
     */
    public static Integer getEntId(Object[] tuple) {
        Integer value = (Integer)tuple[DbSeller.ENT_ID];
        return value;
    }
    /**
     *
     *
     * @colName ent_id
     * @colDescr Entidade
		Entidade
     * @colProgName entId
     * @colProgDescr entId
     * @programFieldName entId
     */
    public void setEntId(Integer value) {
        DbSeller.setEntId(getTuple(), value);
    }

    /**
     *
     *
     * @colName ent_id
     * @colDescr Entidade
		Entidade
     * @colProgName entId
     * @colProgDescr entId
     * @programFieldName entId
     */
    public static void setEntId(Object[] tuple, Integer value) {
        setValue(tuple, DbSeller.ENT_ID, value);
    }

}
