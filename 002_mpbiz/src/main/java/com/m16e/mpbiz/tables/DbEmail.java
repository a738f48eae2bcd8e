/*
 * Maps rows of the email table to an Object[] tuple kept by the DbTab base and gives typed access
 * to its four columns. A row arrives either from a JDBC ResultSet, through the second constructor
 * or createTab, or from XML text through setData, which also records which fields changed. The
 * index constants are positions in both FIELDS and the tuple, so all three must keep the same
 * order. Accessors come in pairs: the instance form works on this object's tuple, and the static
 * form works on any tuple passed in.
 */
package com.m16e.mpbiz.tables;

import com.m16e.free.tools.MpAppContext;
import com.m16e.free.tools.db.Database;
import com.m16e.free.tools.db.DbField;
import com.m16e.free.tools.db.DbTableInterface;
import com.m16e.free.tools.db.TupleColDataModel;
import com.m16e.free.tools.db.TupleDataModel;

import java.sql.ResultSet;
import java.sql.SQLException;

public class DbEmail extends com.m16e.free.tools.db.DbTab implements DbTableInterface {

    public static final String XGUI_FORM_EMAIL        = "xgui-form-email.xml";
    public static final String XGUI_FORM_EMAIL_FRAME  = "form-email-frame";
    public static final String XGUI_LIST_EMAIL        = "xgui-list-email.xml";
    public static final String XGUI_LIST_EMAIL_FRAME  = "list-email-frame";

    public static final String T_NAME="email";

    /**
     * Column names in tuple order; setData builds its XML lookup keys from these, and getDataModel
     * makes one column model per entry.
     */
    public static final String [] FIELDS={
        "contacto_id",
        "email_id",
        "email",
        "descricao",
    };
    public static final String [] FIELD_NAMES={
        "contacto_id",
        "email_id",
        "email",
        "descricao",
    };

    /**
     * For example, EMAIL=2 selects FIELDS[2], "email", and tuple[2].
     */
    public static final  int  CONTACTO_ID=0;
    public static final  int  EMAIL_ID=1;
    public static final  int  EMAIL=2;
    public static final  int  DESCRICAO=3;

    /**
     * Holds the model most recently built by getDataModel; each call replaces it.
     */
    TupleDataModel tdm = null;

    /**
     * The model is built only after the base constructor has run, because getDataModel reads
     * getField and getDbTable from the base.
     */
    public DbEmail(Database db) throws SQLException{
        super(db,T_NAME);

        setDataModel(getDataModel());
    }

    /**
     * this(db) builds the model first, then the current row of rs is loaded into the tuple.
     */
    public DbEmail(Database db, ResultSet rs) throws SQLException{
        this(db);
        setTuple(rs);
    }

    /**
     * Pairs each FIELDS position with the base field at the same position, then wraps the column
     * models and the base table in a new table model.
     */
    public TupleDataModel getDataModel(){

        //setup Datamodel
        TupleColDataModel [] tcdm = new TupleColDataModel[FIELDS.length];

        for(int f=0; f< FIELDS.length;f++){
            DbField dbField = super.getField(f);

            //depends on editor type
            int len=dbField.getLen();
            switch(dbField.getDbFieldType().getDbEditorType()){
                case 2:
                    len=8;
                    break;
                case 3:
                    len=15;
                    break;
                default:
                    if(len>40) len=40;
                    break;
            }
            //creating data-models for each field
            tcdm[f] = new TupleColDataModel(dbField);
        }

        //creating table data-model
        tdm = new TupleDataModel(
            getDbTable(),
            "DbEmail.class",
            tcdm
            );
        return tdm;
    }

    
    /**
     * Makes one instance per result row; tableName is ignored and the table is always email.
     */
    public DbTableInterface createTab(Database db,String tableName, ResultSet rs) throws SQLException{
        DbEmail dbEmail = new DbEmail(db,rs);
        return dbEmail;
    }

    public String getTabLayout(){
        return XGUI_LIST_EMAIL;
    }

    public String getFormLayout(){
        return XGUI_FORM_EMAIL;
    }

    /**
     * Fills the tuple from XML one field at a time and sets each field's changed flag from
     * hasChanged on the same XML.
     */
    public void setData(String xmlData) throws SQLException{
        MpAppContext mpAppContext = MpAppContext.getInstance();

        mpAppContext.getDateFormat();
        mpAppContext.getTimestampFormat();

        String aux;

        // The qualified key, e.g. "email.contacto_id", wins; the bare "contacto_id" is tried only
        // when it gives null or empty text.
        aux=com.m16e.free.tools.xml.XmlInterpreter.getElementValue(xmlData,T_NAME+"."+FIELDS[CONTACTO_ID]);
        if(aux==null || aux.length()==0){
            aux=com.m16e.free.tools.xml.XmlInterpreter.getElementValue(xmlData,FIELDS[CONTACTO_ID]);
        }
        // If neither key gives text the id becomes 0, and non-numeric text makes new Integer throw
        // NumberFormatException.
        if(aux==null || aux.length()==0){
            aux="0";
        }
        setValue(CONTACTO_ID,new Integer(aux));
        // The changed flag is looked up by the bare name only.
        setChangedField(CONTACTO_ID,hasChanged(xmlData,FIELDS[CONTACTO_ID]));

        aux=com.m16e.free.tools.xml.XmlInterpreter.getElementValue(xmlData,T_NAME+"."+FIELDS[EMAIL_ID]);
        if(aux==null || aux.length()==0){
            aux=com.m16e.free.tools.xml.XmlInterpreter.getElementValue(xmlData,FIELDS[EMAIL_ID]);
        }
        if(aux==null || aux.length()==0){
            aux="0";
        }
        setValue(EMAIL_ID,new Integer(aux));
        setChangedField(EMAIL_ID,hasChanged(xmlData,FIELDS[EMAIL_ID]));

        aux=com.m16e.free.tools.xml.XmlInterpreter.getElementValue(xmlData,T_NAME+"."+FIELDS[EMAIL]);
        if(aux==null || aux.length()==0){
            aux=com.m16e.free.tools.xml.XmlInterpreter.getElementValue(xmlData,FIELDS[EMAIL]);
        }
        // Text columns get no default, so null or empty text is stored as it is.
        setValue(EMAIL,aux);
        setChangedField(EMAIL,hasChanged(xmlData,FIELDS[EMAIL]));

        aux=com.m16e.free.tools.xml.XmlInterpreter.getElementValue(xmlData,T_NAME+"."+FIELDS[DESCRICAO]);
        if(aux==null || aux.length()==0){
            aux=com.m16e.free.tools.xml.XmlInterpreter.getElementValue(xmlData,FIELDS[DESCRICAO]);
        }
        setValue(DESCRICAO,aux);
        setChangedField(DESCRICAO,hasChanged(xmlData,FIELDS[DESCRICAO]));

    }





    public Integer getContactoId(){
        return getContactoId(getTuple());
    }
    /**
     * Unchecked cast: a non-Integer entry throws ClassCastException, and a null entry comes back
     * as null.
     */
    public static Integer getContactoId(Object [] tuple){
        Integer  value=(Integer) tuple[CONTACTO_ID];
        return value;
    }



            
    /**
     * Delegates to the static form on this object's own tuple.
     */
    public void setContactoId(Integer value){
        setContactoId(getTuple(),value);
    }
    public static void setContactoId(Object [] tuple,Integer value){
        setValue(tuple,CONTACTO_ID,value);
    }



            
    public Integer getEmailId(){
        return getEmailId(getTuple());
    }
    public static Integer getEmailId(Object [] tuple){
        Integer  value=(Integer) tuple[EMAIL_ID];
        return value;
    }



            
    public void setEmailId(Integer value){
        setEmailId(getTuple(),value);
    }
    public static void setEmailId(Object [] tuple,Integer value){
        setValue(tuple,EMAIL_ID,value);
    }



            
    public String getEmail(){
        return getEmail(getTuple());
    }
    public static String getEmail(Object [] tuple){
        String  value=(String) tuple[EMAIL];
        return value;
    }



            
    public void setEmail(String value){
        setEmail(getTuple(),value);
    }
    public static void setEmail(Object [] tuple,String value){
        setValue(tuple,EMAIL,value);
    }



            
    public String getDescricao(){
        return getDescricao(getTuple());
    }
    public static String getDescricao(Object [] tuple){
        String  value=(String) tuple[DESCRICAO];
        return value;
    }



            
    public void setDescricao(String value){
        setDescricao(getTuple(),value);
    }
    public static void setDescricao(Object [] tuple,String value){
        setValue(tuple,DESCRICAO,value);
    }




}
