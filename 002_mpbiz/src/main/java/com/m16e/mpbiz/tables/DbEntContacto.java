/*
 * Holds one row of ent_contacto, which pairs an ent_id with a contacto_id and a Boolean principal
 * flag, as a tuple kept by the DbTab base. Rows come from a ResultSet, through the second
 * constructor or createTab, or from XML text through setData, which also marks changed fields.
 * ENT_ID, CONTACTO_ID and PRINCIPAL index both FIELDS and the tuple, so their order must match.
 * Getters cast the tuple slot to its type, and setters write into it.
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

public class DbEntContacto extends com.m16e.free.tools.db.DbTab implements DbTableInterface {

    public static final String XGUI_FORM_ENT_CONTACTO        = "xgui-form-ent-contacto.xml";
    public static final String XGUI_FORM_ENT_CONTACTO_FRAME  = "form-ent-contacto-frame";
    public static final String XGUI_LIST_ENT_CONTACTO        = "xgui-list-ent-contacto.xml";
    public static final String XGUI_LIST_ENT_CONTACTO_FRAME  = "list-ent-contacto-frame";

    public static final String T_NAME="ent_contacto";

    /**
     * Tuple order: slot 0 ent_id, 1 contacto_id, 2 principal.
     */
    public static final String [] FIELDS={
        "ent_id",
        "contacto_id",
        "principal",
    };
    public static final String [] FIELD_NAMES={
        "ent_id",
        "contacto_id",
        "principal",
    };

    public static final  int  ENT_ID=0;
    public static final  int  CONTACTO_ID=1;
    public static final  int  PRINCIPAL=2;

    /**
     * Replaced by each getDataModel call; holds the latest model built.
     */
    TupleDataModel tdm = null;

    /**
     * getDataModel relies on getField and getDbTable from the base, so it runs only after
     * super(db,T_NAME).
     */
    public DbEntContacto(Database db) throws SQLException{
        super(db,T_NAME);

        setDataModel(getDataModel());
    }

    /**
     * Loads the current row of rs after this(db) has set up the model.
     */
    public DbEntContacto(Database db, ResultSet rs) throws SQLException{
        this(db);
        setTuple(rs);
    }

    /**
     * One column model per FIELDS entry, three in all, each from the base field at the same index.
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
            "DbEntContacto.class",
            tcdm
            );
        return tdm;
    }

    
    /**
     * One new instance per result row; tableName plays no part.
     */
    public DbTableInterface createTab(Database db,String tableName, ResultSet rs) throws SQLException{
        DbEntContacto dbEntContacto = new DbEntContacto(db,rs);
        return dbEntContacto;
    }

    public String getTabLayout(){
        return XGUI_LIST_ENT_CONTACTO;
    }

    public String getFormLayout(){
        return XGUI_FORM_ENT_CONTACTO;
    }

    /**
     * Each of the three fields uses the table-qualified key first, e.g. "ent_contacto.ent_id",
     * then the bare name, and then sets its changed flag from hasChanged on the bare name.
     */
    public void setData(String xmlData) throws SQLException{
        MpAppContext mpAppContext = MpAppContext.getInstance();

        mpAppContext.getDateFormat();
        mpAppContext.getTimestampFormat();

        String aux;

        aux=com.m16e.free.tools.xml.XmlInterpreter.getElementValue(xmlData,T_NAME+"."+FIELDS[ENT_ID]);
        if(aux==null || aux.length()==0){
            aux=com.m16e.free.tools.xml.XmlInterpreter.getElementValue(xmlData,FIELDS[ENT_ID]);
        }
        // Both id columns default to 0; non-numeric text throws NumberFormatException.
        if(aux==null || aux.length()==0){
            aux="0";
        }
        setValue(ENT_ID,new Integer(aux));
        setChangedField(ENT_ID,hasChanged(xmlData,FIELDS[ENT_ID]));

        aux=com.m16e.free.tools.xml.XmlInterpreter.getElementValue(xmlData,T_NAME+"."+FIELDS[CONTACTO_ID]);
        if(aux==null || aux.length()==0){
            aux=com.m16e.free.tools.xml.XmlInterpreter.getElementValue(xmlData,FIELDS[CONTACTO_ID]);
        }
        if(aux==null || aux.length()==0){
            aux="0";
        }
        setValue(CONTACTO_ID,new Integer(aux));
        setChangedField(CONTACTO_ID,hasChanged(xmlData,FIELDS[CONTACTO_ID]));

        aux=com.m16e.free.tools.xml.XmlInterpreter.getElementValue(xmlData,T_NAME+"."+FIELDS[PRINCIPAL]);
        if(aux==null || aux.length()==0){
            aux=com.m16e.free.tools.xml.XmlInterpreter.getElementValue(xmlData,FIELDS[PRINCIPAL]);
        }
        // A missing or empty flag defaults to false.
        if(aux==null || aux.length()==0){
            aux="false";
        }
        // Boolean.valueOf gives true only for "true" in any letter case, so "TRUE" yields true
        // while "1" or "yes" yield false.
        setValue(PRINCIPAL,Boolean.valueOf(aux));
        setChangedField(PRINCIPAL,hasChanged(xmlData,FIELDS[PRINCIPAL]));

    }





    public Integer getEntId(){
        return getEntId(getTuple());
    }
    /**
     * Unchecked cast; a wrong type in the slot throws ClassCastException.
     */
    public static Integer getEntId(Object [] tuple){
        Integer  value=(Integer) tuple[ENT_ID];
        return value;
    }



            
    public void setEntId(Integer value){
        setEntId(getTuple(),value);
    }
    public static void setEntId(Object [] tuple,Integer value){
        setValue(tuple,ENT_ID,value);
    }



            
    public Integer getContactoId(){
        return getContactoId(getTuple());
    }
    public static Integer getContactoId(Object [] tuple){
        Integer  value=(Integer) tuple[CONTACTO_ID];
        return value;
    }



            
    public void setContactoId(Integer value){
        setContactoId(getTuple(),value);
    }
    public static void setContactoId(Object [] tuple,Integer value){
        setValue(tuple,CONTACTO_ID,value);
    }



            
    public Boolean getPrincipal(){
        return getPrincipal(getTuple());
    }
    /**
     * Returns null only if the slot holds null, since setData always stores a Boolean.
     */
    public static Boolean getPrincipal(Object [] tuple){
        Boolean  value=(Boolean) tuple[PRINCIPAL];
        return value;
    }



            
    public void setPrincipal(Boolean value){
        setPrincipal(getTuple(),value);
    }
    /**
     * Writes the flag into the given tuple through the base setValue.
     */
    public static void setPrincipal(Object [] tuple,Boolean value){
        setValue(tuple,PRINCIPAL,value);
    }




}
