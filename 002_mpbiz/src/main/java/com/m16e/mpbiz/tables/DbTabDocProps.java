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
 * Table wrapper for tab_doc_props; the index constants below must match the positions in FIELDS,
 * and each typed accessor casts the tuple slot to the type setData stores there (Integer for 0 to
 * 3, String for 4 to 7, Boolean for 8).
 */
public class DbTabDocProps extends DbTab implements DbTableInterface{
    public static final String XGUI_FORM_TAB_DOC_PROPS = "xgui-form-tab-doc-props.xml";
    public static final String XGUI_FORM_TAB_DOC_PROPS_FRAME = "form-tab-doc-props-frame";
    public static final String XGUI_LIST_TAB_DOC_PROPS = "xgui-list-tab-doc-props.xml";
    public static final String XGUI_LIST_TAB_DOC_PROPS_FRAME = "list-tab-doc-props-frame";
    public static final String T_NAME = "tab_doc_props";
    /**
     * FIELDS and FIELD_NAMES list the same nine columns in the same order; both must change
     * together with the index constants.
     */
    public static final String [] FIELDS = { "tipo_ent_id", "tipo_doc_id", "num_copias", "start_number", "doc_name", "form_file", "print_file", "item_col", "tax_inc" };
    public static final String [] FIELD_NAMES = { "tipo_ent_id", "tipo_doc_id", "num_copias", "start_number", "doc_name", "form_file", "print_file", "item_col", "tax_inc" };
    public static final int TIPO_ENT_ID = 0;
    public static final int TIPO_DOC_ID = 1;
    public static final int NUM_COPIAS = 2;
    public static final int START_NUMBER = 3;
    public static final int DOC_NAME = 4;
    public static final int FORM_FILE = 5;
    public static final int PRINT_FILE = 6;
    public static final int ITEM_COL = 7;
    public static final int TAX_INC = 8;
    TupleDataModel tdm = null;
    /**
     * The data model depends on field metadata from the superclass, so it is built only after
     * super(db, T_NAME) returns.
     */
    public DbTabDocProps(Database db) throws java.sql.SQLException {
        super(db, T_NAME);
        setDataModel(getDataModel());
    }

    /**
     * Runs the plain constructor first so the column model exists before the ResultSet row is
     * loaded.
     */
    public DbTabDocProps(Database db, ResultSet rs) throws java.sql.SQLException {
        this(db);
        setTuple(rs);
    }
    /**
     * The display length worked out in the switch (8 for editor type 2, 15 for type 3, else at
     * most 40) is not used; TupleColDataModel receives only the DbField.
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
        // The model is cached in tdm and also returned; a later call replaces it.
        tdm = new TupleDataModel(getDbTable(), "DbTabDocProps.class", tcdm);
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
        // tableName is not consulted; the result is always a tab_doc_props wrapper.
        DbTabDocProps dbTabDocProps = new DbTabDocProps(db, rs);
        return dbTabDocProps;
    }
/**
 * Implements getTabLayout method of DbTableInterface
 * @return The xgui list  layout file name 
 */
    public String getTabLayout(){
        return XGUI_LIST_TAB_DOC_PROPS;
    }
/**
 * Implements getFormLayout method of DbTableInterface
 * @return The xgui form layout file name 
 */
    public String getFormLayout(){
        return XGUI_FORM_TAB_DOC_PROPS;
    }

/**
 * Set tuple data from xml data
 * @throws java.sql.SQLException 
 * @param xmlData String value
 */
    public void setData(String xmlData) throws java.sql.SQLException{
        // For every field the qualified element "tab_doc_props.field" wins when non-empty;
        // otherwise the bare element name is tried.
        String aux = null;
        java.text.DateFormat dateFormat = MpAppContext.getInstance().getDateFormat();
        java.text.DateFormat timestampFormat = MpAppContext.getInstance().getTimestampFormat();
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[0]);
        if(aux == null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[0]);
        }
        // Integer columns map an empty value to 0, so a blank start_number or num_copias is stored
        // as 0, not null; non-numeric text throws NumberFormatException and an element absent
        // under both names throws NullPointerException.
        if(aux.length() == 0){
            aux = "0";
        }
        this.setValue(0, new Integer(aux));
        // The changed flag for each field is set right after its value, using the bare field name.
        this.setChangedField(0, hasChanged(xmlData, FIELDS[0]));
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[1]);
        if(aux == null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[1]);
        }
        if(aux.length() == 0){
            aux = "0";
        }
        this.setValue(1, new Integer(aux));
        this.setChangedField(1, hasChanged(xmlData, FIELDS[1]));
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[2]);
        if(aux == null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[2]);
        }
        if(aux.length() == 0){
            aux = "0";
        }
        this.setValue(2, new Integer(aux));
        this.setChangedField(2, hasChanged(xmlData, FIELDS[2]));
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[3]);
        if(aux == null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[3]);
        }
        if(aux.length() == 0){
            aux = "0";
        }
        this.setValue(3, new Integer(aux));
        this.setChangedField(3, hasChanged(xmlData, FIELDS[3]));
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[4]);
        if(aux == null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[4]);
        }
        // The four text columns keep whatever string was found, including an empty one.
        this.setValue(4, aux);
        this.setChangedField(4, hasChanged(xmlData, FIELDS[4]));
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[5]);
        if(aux == null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[5]);
        }
        this.setValue(5, aux);
        this.setChangedField(5, hasChanged(xmlData, FIELDS[5]));
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[6]);
        if(aux == null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[6]);
        }
        this.setValue(6, aux);
        this.setChangedField(6, hasChanged(xmlData, FIELDS[6]));
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[7]);
        if(aux == null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[7]);
        }
        this.setValue(7, aux);
        this.setChangedField(7, hasChanged(xmlData, FIELDS[7]));
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[8]);
        if(aux == null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[8]);
        }
        // tax_inc defaults to false when empty; Boolean.valueOf returns true only for "true" in
        // any case, so "1" or "yes" are stored as false.
        if(aux.length() == 0){
            aux = "false";
        }
        this.setValue(8, Boolean.valueOf(aux));
        this.setChangedField(8, hasChanged(xmlData, FIELDS[8]));
    }
/**
 * Get field tipo_ent_id from this tab
 * @return tipoEntId Integer value
 */
    public Integer getTipoEntId(){
        return getTipoEntId(getTuple());
    }

/**
 * Get field tipo_ent_id from this tab
 * @param tuple Object [] array layout
 * @return tipoEntId Integer value
 */
    public static Integer getTipoEntId(Object [] tuple){
        Integer value = (Integer) tuple[TIPO_ENT_ID];
        return value;
    }

/**
 * Set field tipo_ent_id in this tab
 * @param value Integer value
 */
    public void setTipoEntId(Integer value) {
        setTipoEntId(getTuple(), value);
    }

/**
 * Set field tipo_ent_id in this tab
 * @param tuple Object [] array layout
 * @param value Integer value
 */
    public static void setTipoEntId(Object [] tuple, Integer value) {
        setValue(tuple, TIPO_ENT_ID, value);
    }

/**
 * Get field tipo_doc_id from this tab
 * @return tipoDocId Integer value
 */
    public Integer getTipoDocId(){
        return getTipoDocId(getTuple());
    }

/**
 * Get field tipo_doc_id from this tab
 * @param tuple Object [] array layout
 * @return tipoDocId Integer value
 */
    public static Integer getTipoDocId(Object [] tuple){
        Integer value = (Integer) tuple[TIPO_DOC_ID];
        return value;
    }

/**
 * Set field tipo_doc_id in this tab
 * @param value Integer value
 */
    public void setTipoDocId(Integer value) {
        setTipoDocId(getTuple(), value);
    }

/**
 * Set field tipo_doc_id in this tab
 * @param tuple Object [] array layout
 * @param value Integer value
 */
    public static void setTipoDocId(Object [] tuple, Integer value) {
        setValue(tuple, TIPO_DOC_ID, value);
    }

/**
 * Get field num_copias from this tab
 * @return numCopias Integer value
 */
    public Integer getNumCopias(){
        return getNumCopias(getTuple());
    }

/**
 * Get field num_copias from this tab
 * @param tuple Object [] array layout
 * @return numCopias Integer value
 */
    public static Integer getNumCopias(Object [] tuple){
        Integer value = (Integer) tuple[NUM_COPIAS];
        return value;
    }

/**
 * Set field num_copias in this tab
 * @param value Integer value
 */
    public void setNumCopias(Integer value) {
        setNumCopias(getTuple(), value);
    }

/**
 * Set field num_copias in this tab
 * @param tuple Object [] array layout
 * @param value Integer value
 */
    public static void setNumCopias(Object [] tuple, Integer value) {
        setValue(tuple, NUM_COPIAS, value);
    }

/**
 * Get field start_number from this tab
 * @return startNumber Integer value
 */
    public Integer getStartNumber(){
        return getStartNumber(getTuple());
    }

/**
 * Get field start_number from this tab
 * @param tuple Object [] array layout
 * @return startNumber Integer value
 */
    public static Integer getStartNumber(Object [] tuple){
        Integer value = (Integer) tuple[START_NUMBER];
        return value;
    }

/**
 * Set field start_number in this tab
 * @param value Integer value
 */
    public void setStartNumber(Integer value) {
        setStartNumber(getTuple(), value);
    }

/**
 * Set field start_number in this tab
 * @param tuple Object [] array layout
 * @param value Integer value
 */
    public static void setStartNumber(Object [] tuple, Integer value) {
        setValue(tuple, START_NUMBER, value);
    }

/**
 * Get field doc_name from this tab
 * @return docName String value
 */
    public String getDocName(){
        return getDocName(getTuple());
    }

/**
 * Get field doc_name from this tab
 * @param tuple Object [] array layout
 * @return docName String value
 */
    public static String getDocName(Object [] tuple){
        String value = (String) tuple[DOC_NAME];
        return value;
    }

/**
 * Set field doc_name in this tab
 * @param value String value
 */
    public void setDocName(String value) {
        setDocName(getTuple(), value);
    }

/**
 * Set field doc_name in this tab
 * @param tuple Object [] array layout
 * @param value String value
 */
    public static void setDocName(Object [] tuple, String value) {
        setValue(tuple, DOC_NAME, value);
    }

/**
 * Get field form_file from this tab
 * @return formFile String value
 */
    public String getFormFile(){
        return getFormFile(getTuple());
    }

/**
 * Get field form_file from this tab
 * @param tuple Object [] array layout
 * @return formFile String value
 */
    public static String getFormFile(Object [] tuple){
        String value = (String) tuple[FORM_FILE];
        return value;
    }

/**
 * Set field form_file in this tab
 * @param value String value
 */
    public void setFormFile(String value) {
        setFormFile(getTuple(), value);
    }

/**
 * Set field form_file in this tab
 * @param tuple Object [] array layout
 * @param value String value
 */
    public static void setFormFile(Object [] tuple, String value) {
        setValue(tuple, FORM_FILE, value);
    }

/**
 * Get field print_file from this tab
 * @return printFile String value
 */
    public String getPrintFile(){
        return getPrintFile(getTuple());
    }

/**
 * Get field print_file from this tab
 * @param tuple Object [] array layout
 * @return printFile String value
 */
    public static String getPrintFile(Object [] tuple){
        String value = (String) tuple[PRINT_FILE];
        return value;
    }

/**
 * Set field print_file in this tab
 * @param value String value
 */
    public void setPrintFile(String value) {
        setPrintFile(getTuple(), value);
    }

/**
 * Set field print_file in this tab
 * @param tuple Object [] array layout
 * @param value String value
 */
    public static void setPrintFile(Object [] tuple, String value) {
        setValue(tuple, PRINT_FILE, value);
    }

/**
 * Get field item_col from this tab
 * @return itemCol String value
 */
    public String getItemCol(){
        return getItemCol(getTuple());
    }

/**
 * Get field item_col from this tab
 * @param tuple Object [] array layout
 * @return itemCol String value
 */
    public static String getItemCol(Object [] tuple){
        String value = (String) tuple[ITEM_COL];
        return value;
    }

/**
 * Set field item_col in this tab
 * @param value String value
 */
    public void setItemCol(String value) {
        setItemCol(getTuple(), value);
    }

/**
 * Set field item_col in this tab
 * @param tuple Object [] array layout
 * @param value String value
 */
    public static void setItemCol(Object [] tuple, String value) {
        setValue(tuple, ITEM_COL, value);
    }

/**
 * Get field tax_inc from this tab
 * @return taxInc Boolean value
 */
    public Boolean getTaxInc(){
        return getTaxInc(getTuple());
    }

/**
 * Get field tax_inc from this tab
 * @param tuple Object [] array layout
 * @return taxInc Boolean value
 */
    public static Boolean getTaxInc(Object [] tuple){
        Boolean value = (Boolean) tuple[TAX_INC];
        return value;
    }

/**
 * Set field tax_inc in this tab
 * @param value Boolean value
 */
    public void setTaxInc(Boolean value) {
        setTaxInc(getTuple(), value);
    }

/**
 * Set field tax_inc in this tab
 * @param tuple Object [] array layout
 * @param value Boolean value
 */
    public static void setTaxInc(Object [] tuple, Boolean value) {
        setValue(tuple, TAX_INC, value);
    }

}
