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
 * Table wrapper for tab_banco; the FIELDS order, the index constants and the column positions read
 * by super.getField must stay in step, since every accessor indexes the tuple by these positions.
 */
public class DbTabBanco extends DbTab implements DbTableInterface{
    public static final String XGUI_FORM_TAB_BANCO = "xgui-form-tab-banco.xml";
    public static final String XGUI_FORM_TAB_BANCO_FRAME = "form-tab-banco-frame";
    public static final String XGUI_LIST_TAB_BANCO = "xgui-list-tab-banco.xml";
    public static final String XGUI_LIST_TAB_BANCO_FRAME = "list-tab-banco-frame";
    public static final String T_NAME = "tab_banco";
    /**
     * FIELDS and FIELD_NAMES hold the same names in the same order; adding a column means
     * extending both arrays and adding a matching index constant.
     */
    public static final String [] FIELDS = { "banco_id", "nome", "mnemonic" };
    public static final String [] FIELD_NAMES = { "banco_id", "nome", "mnemonic" };
    public static final int BANCO_ID = 0;
    public static final int NOME = 1;
    public static final int MNEMONIC = 2;
    TupleDataModel tdm = null;
    /**
     * Builds the column model once per instance; getDataModel reads field metadata from the
     * superclass, so it must run after super(db, T_NAME) has set up the table.
     */
    public DbTabBanco(Database db) throws java.sql.SQLException {
        super(db, T_NAME);
        setDataModel(getDataModel());
    }

    /**
     * Delegates to the plain constructor first so the data model exists before setTuple copies the
     * current ResultSet row in.
     */
    public DbTabBanco(Database db, ResultSet rs) throws java.sql.SQLException {
        this(db);
        setTuple(rs);
    }
    /**
     * The switch computes a display length (8 for editor type 2, 15 for type 3, otherwise the
     * field length capped at 40, so a length of 60 becomes 40), but len is never passed on; each
     * column model is built from the DbField alone.
     */
    public TupleDataModel getDataModel(){
        TupleColDataModel [] tcdm = new TupleColDataModel[FIELDS.length];
        for(int f = 0; f < FIELDS.length; f++) {
            DbField dbField = super.getField(f);
            int len = dbField.getLen();
            switch(dbField.getDbFieldType().getDbEditorType()){
                case 2:
                len = 8;
                break;
                case 3:
                len = 15;
                break;
                default:
                if(len > 40){
                    len = 40;
                }
            }
            tcdm[f] = new TupleColDataModel(dbField);
        }
        // Keeps the model in tdm as well as returning it; each call replaces the previous model.
        tdm = new TupleDataModel(getDbTable(), "DbTabBanco.class", tcdm);
        return tdm;
    }
/**
 * Returns a instance of this class wrapping a ResultSet
 * @param db the Database
 * @param tableName the table name
 * @param rs the ResultSet
 * @return A DbTableInterface object
 * @throws SQLException if a error occurs
 */
    public DbTableInterface createTab(Database db, String tableName, ResultSet rs)
        throws java.sql.SQLException {
        // Used as a factory: tableName is ignored and the instance is always bound to tab_banco.
        DbTabBanco dbTabBanco = new DbTabBanco(db, rs);
        return dbTabBanco;
    }
/**
 * Implements getTabLayout method of DbTableInterface
 * @return The xgui list  layout file name 
 */
    public String getTabLayout(){
        return XGUI_LIST_TAB_BANCO;
    }
/**
 * Implements getFormLayout method of DbTableInterface
 * @return The xgui form layout file name 
 */
    public String getFormLayout(){
        return XGUI_FORM_TAB_BANCO;
    }

/**
 * Set tuple data from xml data
 * @throws java.sql.SQLException 
 * @param xmlData String value
 */
    public void setData(String xmlData) throws java.sql.SQLException{
        // Each field is looked up first under the qualified name "tab_banco.field", then under the
        // bare field name, so either form of XML element is accepted, with the qualified one
        // taking precedence when it is non-empty.
        String aux = null;
        java.text.DateFormat dateFormat = MpAppContext.getInstance().getDateFormat();
        java.text.DateFormat timestampFormat = MpAppContext.getInstance().getTimestampFormat();
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[0]);
        if(aux == null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[0]);
        }
        // An empty id becomes 0; a non-numeric value makes the Integer constructor throw
        // NumberFormatException, and a value missing under both names makes length() throw
        // NullPointerException.
        if(aux.length() == 0){
            aux = "0";
        }
        this.setValue(0, new Integer(aux));
        // Each value is stored before its changed flag is set, in field order, one index per
        // FIELDS entry.
        this.setChangedField(0, hasChanged(xmlData, FIELDS[0]));
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[1]);
        if(aux == null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[1]);
        }
        // Text fields are stored as read, so an empty element stays an empty string rather than
        // null.
        this.setValue(1, aux);
        this.setChangedField(1, hasChanged(xmlData, FIELDS[1]));
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[2]);
        if(aux == null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[2]);
        }
        this.setValue(2, aux);
        this.setChangedField(2, hasChanged(xmlData, FIELDS[2]));
    }
/**
 * Get field banco_id from this tab
 * @return bancoId Integer value
 */
    public Integer getBancoId(){
        return getBancoId(getTuple());
    }

/**
 * Get field banco_id from this tab
 * @param tuple Object [] array layout
 * @return bancoId Integer value
 */
    public static Integer getBancoId(Object [] tuple){
        Integer value = (Integer) tuple[BANCO_ID];
        return value;
    }

/**
 * Set field banco_id in this tab
 * @param value Integer value
 */
    public void setBancoId(Integer value) {
        setBancoId(getTuple(), value);
    }

/**
 * Set field banco_id in this tab
 * @param tuple Object [] array layout
 * @param value Integer value
 */
    public static void setBancoId(Object [] tuple, Integer value) {
        setValue(tuple, BANCO_ID, value);
    }

/**
 * Get field nome from this tab
 * @return nome String value
 */
    public String getNome(){
        return getNome(getTuple());
    }

/**
 * Get field nome from this tab
 * @param tuple Object [] array layout
 * @return nome String value
 */
    public static String getNome(Object [] tuple){
        String value = (String) tuple[NOME];
        return value;
    }

/**
 * Set field nome in this tab
 * @param value String value
 */
    public void setNome(String value) {
        setNome(getTuple(), value);
    }

/**
 * Set field nome in this tab
 * @param tuple Object [] array layout
 * @param value String value
 */
    public static void setNome(Object [] tuple, String value) {
        setValue(tuple, NOME, value);
    }

/**
 * Get field mnemonic from this tab
 * @return mnemonic String value
 */
    public String getMnemonic(){
        return getMnemonic(getTuple());
    }

/**
 * Get field mnemonic from this tab
 * @param tuple Object [] array layout
 * @return mnemonic String value
 */
    public static String getMnemonic(Object [] tuple){
        String value = (String) tuple[MNEMONIC];
        return value;
    }

/**
 * Set field mnemonic in this tab
 * @param value String value
 */
    public void setMnemonic(String value) {
        setMnemonic(getTuple(), value);
    }

/**
 * Set field mnemonic in this tab
 * @param tuple Object [] array layout
 * @param value String value
 */
    public static void setMnemonic(Object [] tuple, String value) {
        setValue(tuple, MNEMONIC, value);
    }

}
