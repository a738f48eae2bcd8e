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
 * Table wrapper for tab_estado; FIELDS order, index constants and stored types (Integer for 0 and
 * 1, String for 2 and 3, Boolean for 4 and 5) must stay aligned, as the static accessors cast
 * slots by these positions.
 */
public class DbTabEstado extends DbTab implements DbTableInterface{
    public static final String XGUI_FORM_TAB_ESTADO = "xgui-form-tab-estado.xml";
    public static final String XGUI_FORM_TAB_ESTADO_FRAME = "form-tab-estado-frame";
    public static final String XGUI_LIST_TAB_ESTADO = "xgui-list-tab-estado.xml";
    public static final String XGUI_LIST_TAB_ESTADO_FRAME = "list-tab-estado-frame";
    public static final String T_NAME = "tab_estado";
    /**
     * FIELDS and FIELD_NAMES carry the same six columns in the same order and change together.
     */
    public static final String [] FIELDS = { "tipo_doc_id", "estado_id", "nome", "descricao", "estado_final", "modifiable" };
    public static final String [] FIELD_NAMES = { "tipo_doc_id", "estado_id", "nome", "descricao", "estado_final", "modifiable" };
    public static final int TIPO_DOC_ID = 0;
    public static final int ESTADO_ID = 1;
    public static final int NOME = 2;
    public static final int DESCRICAO = 3;
    public static final int ESTADO_FINAL = 4;
    public static final int MODIFIABLE = 5;
    TupleDataModel tdm = null;
    /**
     * getDataModel needs the field metadata that super(db, T_NAME) prepares, so it is called after
     * the superclass constructor.
     */
    public DbTabEstado(Database db) throws java.sql.SQLException {
        super(db, T_NAME);
        setDataModel(getDataModel());
    }

    /**
     * The model is built by this(db) before setTuple copies the current ResultSet row.
     */
    public DbTabEstado(Database db, ResultSet rs) throws java.sql.SQLException {
        this(db);
        setTuple(rs);
    }
    /**
     * The switch derives a display width (8, 15, or the field length capped at 40) that is never
     * applied; column models are built from the DbField only.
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
        // Replaces any model cached in tdm by an earlier call.
        tdm = new TupleDataModel(getDbTable(), "DbTabEstado.class", tcdm);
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
        // tableName is ignored; the result is always bound to tab_estado.
        DbTabEstado dbTabEstado = new DbTabEstado(db, rs);
        return dbTabEstado;
    }
/**
 * Implements getTabLayout method of DbTableInterface
 * @return The xgui list  layout file name 
 */
    public String getTabLayout(){
        return XGUI_LIST_TAB_ESTADO;
    }
/**
 * Implements getFormLayout method of DbTableInterface
 * @return The xgui form layout file name 
 */
    public String getFormLayout(){
        return XGUI_FORM_TAB_ESTADO;
    }

/**
 * Set tuple data from xml data
 * @throws java.sql.SQLException 
 * @param xmlData String value
 */
    public void setData(String xmlData) throws java.sql.SQLException{
        // Each lookup prefers "tab_estado.field" and falls back to the bare name when the
        // qualified element is missing or empty.
        String aux = null;
        java.text.DateFormat dateFormat = MpAppContext.getInstance().getDateFormat();
        java.text.DateFormat timestampFormat = MpAppContext.getInstance().getTimestampFormat();
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[0]);
        if(aux == null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[0]);
        }
        // Both id columns turn an empty value into 0; non-numeric text throws
        // NumberFormatException, and a missing element throws NullPointerException on length().
        if(aux.length() == 0){
            aux = "0";
        }
        this.setValue(0, new Integer(aux));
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
        // nome and descricao are stored as found, so empty stays an empty string.
        this.setValue(2, aux);
        this.setChangedField(2, hasChanged(xmlData, FIELDS[2]));
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[3]);
        if(aux == null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[3]);
        }
        this.setValue(3, aux);
        this.setChangedField(3, hasChanged(xmlData, FIELDS[3]));
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[4]);
        if(aux == null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[4]);
        }
        // estado_final and modifiable default to false when empty; only "true", ignoring case,
        // yields true.
        if(aux.length() == 0){
            aux = "false";
        }
        this.setValue(4, Boolean.valueOf(aux));
        this.setChangedField(4, hasChanged(xmlData, FIELDS[4]));
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[5]);
        if(aux == null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[5]);
        }
        if(aux.length() == 0){
            aux = "false";
        }
        this.setValue(5, Boolean.valueOf(aux));
        this.setChangedField(5, hasChanged(xmlData, FIELDS[5]));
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
 * Get field estado_id from this tab
 * @return estadoId Integer value
 */
    public Integer getEstadoId(){
        return getEstadoId(getTuple());
    }

/**
 * Get field estado_id from this tab
 * @param tuple Object [] array layout
 * @return estadoId Integer value
 */
    public static Integer getEstadoId(Object [] tuple){
        Integer value = (Integer) tuple[ESTADO_ID];
        return value;
    }

/**
 * Set field estado_id in this tab
 * @param value Integer value
 */
    public void setEstadoId(Integer value) {
        setEstadoId(getTuple(), value);
    }

/**
 * Set field estado_id in this tab
 * @param tuple Object [] array layout
 * @param value Integer value
 */
    public static void setEstadoId(Object [] tuple, Integer value) {
        setValue(tuple, ESTADO_ID, value);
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
 * Get field descricao from this tab
 * @return descricao String value
 */
    public String getDescricao(){
        return getDescricao(getTuple());
    }

/**
 * Get field descricao from this tab
 * @param tuple Object [] array layout
 * @return descricao String value
 */
    public static String getDescricao(Object [] tuple){
        String value = (String) tuple[DESCRICAO];
        return value;
    }

/**
 * Set field descricao in this tab
 * @param value String value
 */
    public void setDescricao(String value) {
        setDescricao(getTuple(), value);
    }

/**
 * Set field descricao in this tab
 * @param tuple Object [] array layout
 * @param value String value
 */
    public static void setDescricao(Object [] tuple, String value) {
        setValue(tuple, DESCRICAO, value);
    }

/**
 * Get field estado_final from this tab
 * @return estadoFinal Boolean value
 */
    public Boolean getEstadoFinal(){
        return getEstadoFinal(getTuple());
    }

/**
 * Get field estado_final from this tab
 * @param tuple Object [] array layout
 * @return estadoFinal Boolean value
 */
    public static Boolean getEstadoFinal(Object [] tuple){
        Boolean value = (Boolean) tuple[ESTADO_FINAL];
        return value;
    }

/**
 * Set field estado_final in this tab
 * @param value Boolean value
 */
    public void setEstadoFinal(Boolean value) {
        setEstadoFinal(getTuple(), value);
    }

/**
 * Set field estado_final in this tab
 * @param tuple Object [] array layout
 * @param value Boolean value
 */
    public static void setEstadoFinal(Object [] tuple, Boolean value) {
        setValue(tuple, ESTADO_FINAL, value);
    }

/**
 * Get field modifiable from this tab
 * @return modifiable Boolean value
 */
    public Boolean getModifiable(){
        return getModifiable(getTuple());
    }

/**
 * Get field modifiable from this tab
 * @param tuple Object [] array layout
 * @return modifiable Boolean value
 */
    public static Boolean getModifiable(Object [] tuple){
        Boolean value = (Boolean) tuple[MODIFIABLE];
        return value;
    }

/**
 * Set field modifiable in this tab
 * @param value Boolean value
 */
    public void setModifiable(Boolean value) {
        setModifiable(getTuple(), value);
    }

/**
 * Set field modifiable in this tab
 * @param tuple Object [] array layout
 * @param value Boolean value
 */
    public static void setModifiable(Object [] tuple, Boolean value) {
        setValue(tuple, MODIFIABLE, value);
    }

}
