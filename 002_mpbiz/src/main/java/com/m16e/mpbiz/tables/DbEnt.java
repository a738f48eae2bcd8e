/*
 * Binds the ent table, with an integer id and four text columns, to a tuple kept by the DbTab
 * base. Values enter from the current row of a ResultSet or from XML text passed to setData, and
 * leave through typed getters, each cast from the tuple slot named by its constant. The constants
 * ENT_ID through OBS index both FIELDS and the tuple, so adding or reordering a column means
 * changing FIELDS, the constants and setData together. Static accessor variants let callers read
 * or write a bare tuple without a DbEnt instance.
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

public class DbEnt extends com.m16e.free.tools.db.DbTab implements DbTableInterface {

    public static final String XGUI_FORM_ENT        = "xgui-form-ent.xml";
    public static final String XGUI_FORM_ENT_FRAME  = "form-ent-frame";
    public static final String XGUI_LIST_ENT        = "xgui-list-ent.xml";
    public static final String XGUI_LIST_ENT_FRAME  = "list-ent-frame";

    public static final String T_NAME="ent";

    /**
     * Order matters: position i here is tuple slot i and base field i in getDataModel.
     */
    public static final String [] FIELDS={
        "ent_id",
        "nome",
        "razaosocial",
        "nif",
        "obs",
    };
    public static final String [] FIELD_NAMES={
        "ent_id",
        "nome",
        "razaosocial",
        "nif",
        "obs",
    };

    /**
     * ENT_ID is the only integer column; NOME through OBS are text.
     */
    public static final  int  ENT_ID=0;
    public static final  int  NOME=1;
    public static final  int  RAZAOSOCIAL=2;
    public static final  int  NIF=3;
    public static final  int  OBS=4;

    /**
     * Last table model built; getDataModel overwrites it on every call.
     */
    TupleDataModel tdm = null;

    /**
     * The model must be built after super(db,T_NAME), because getDataModel asks the base for its
     * fields and table.
     */
    public DbEnt(Database db) throws SQLException{
        super(db,T_NAME);

        setDataModel(getDataModel());
    }

    /**
     * Row values are set only after the model exists, through this(db) and then setTuple.
     */
    public DbEnt(Database db, ResultSet rs) throws SQLException{
        this(db);
        setTuple(rs);
    }

    /**
     * Builds five column models, one per FIELDS entry, from the base field at the same index, and
     * wraps them with the base table.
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
            "DbEnt.class",
            tcdm
            );
        return tdm;
    }

    
    /**
     * Factory used to turn a result row into a new DbEnt; the tableName argument is not consulted.
     */
    public DbTableInterface createTab(Database db,String tableName, ResultSet rs) throws SQLException{
        DbEnt dbEnt = new DbEnt(db,rs);
        return dbEnt;
    }

    public String getTabLayout(){
        return XGUI_LIST_ENT;
    }

    public String getFormLayout(){
        return XGUI_FORM_ENT;
    }

    /**
     * Each field is read from XML, stored with setValue, and then flagged through setChangedField
     * using hasChanged on the bare field name.
     */
    public void setData(String xmlData) throws SQLException{
        MpAppContext mpAppContext = MpAppContext.getInstance();

        mpAppContext.getDateFormat();
        mpAppContext.getTimestampFormat();

        String aux;

        // Example: when "ent.ent_id" gives nothing and "ent_id" gives 12, ENT_ID becomes Integer
        // 12; when both give nothing it becomes 0.
        aux=com.m16e.free.tools.xml.XmlInterpreter.getElementValue(xmlData,T_NAME+"."+FIELDS[ENT_ID]);
        if(aux==null || aux.length()==0){
            aux=com.m16e.free.tools.xml.XmlInterpreter.getElementValue(xmlData,FIELDS[ENT_ID]);
        }
        if(aux==null || aux.length()==0){
            aux="0";
        }
        // Non-numeric text here throws NumberFormatException from new Integer, and the remaining
        // fields are left as they were.
        setValue(ENT_ID,new Integer(aux));
        setChangedField(ENT_ID,hasChanged(xmlData,FIELDS[ENT_ID]));

        // The same lookup applies to text columns, e.g. "ent.nome" before "nome", but with no
        // default, so null or empty text is stored.
        aux=com.m16e.free.tools.xml.XmlInterpreter.getElementValue(xmlData,T_NAME+"."+FIELDS[NOME]);
        if(aux==null || aux.length()==0){
            aux=com.m16e.free.tools.xml.XmlInterpreter.getElementValue(xmlData,FIELDS[NOME]);
        }
        setValue(NOME,aux);
        setChangedField(NOME,hasChanged(xmlData,FIELDS[NOME]));

        aux=com.m16e.free.tools.xml.XmlInterpreter.getElementValue(xmlData,T_NAME+"."+FIELDS[RAZAOSOCIAL]);
        if(aux==null || aux.length()==0){
            aux=com.m16e.free.tools.xml.XmlInterpreter.getElementValue(xmlData,FIELDS[RAZAOSOCIAL]);
        }
        setValue(RAZAOSOCIAL,aux);
        setChangedField(RAZAOSOCIAL,hasChanged(xmlData,FIELDS[RAZAOSOCIAL]));

        aux=com.m16e.free.tools.xml.XmlInterpreter.getElementValue(xmlData,T_NAME+"."+FIELDS[NIF]);
        if(aux==null || aux.length()==0){
            aux=com.m16e.free.tools.xml.XmlInterpreter.getElementValue(xmlData,FIELDS[NIF]);
        }
        setValue(NIF,aux);
        setChangedField(NIF,hasChanged(xmlData,FIELDS[NIF]));

        aux=com.m16e.free.tools.xml.XmlInterpreter.getElementValue(xmlData,T_NAME+"."+FIELDS[OBS]);
        if(aux==null || aux.length()==0){
            aux=com.m16e.free.tools.xml.XmlInterpreter.getElementValue(xmlData,FIELDS[OBS]);
        }
        setValue(OBS,aux);
        setChangedField(OBS,hasChanged(xmlData,FIELDS[OBS]));

    }





    public Integer getEntId(){
        return getEntId(getTuple());
    }
    /**
     * Unchecked cast: a non-Integer in slot ENT_ID throws ClassCastException, and null is returned
     * as null.
     */
    public static Integer getEntId(Object [] tuple){
        Integer  value=(Integer) tuple[ENT_ID];
        return value;
    }



            
    /**
     * The instance setter writes into this object's own tuple through the static form.
     */
    public void setEntId(Integer value){
        setEntId(getTuple(),value);
    }
    public static void setEntId(Object [] tuple,Integer value){
        setValue(tuple,ENT_ID,value);
    }



            
    public String getNome(){
        return getNome(getTuple());
    }
    public static String getNome(Object [] tuple){
        // A String is expected in slot NOME, as setData stores.
        String  value=(String) tuple[NOME];
        return value;
    }



            
    public void setNome(String value){
        setNome(getTuple(),value);
    }
    public static void setNome(Object [] tuple,String value){
        setValue(tuple,NOME,value);
    }



            
    public String getRazaosocial(){
        return getRazaosocial(getTuple());
    }
    public static String getRazaosocial(Object [] tuple){
        String  value=(String) tuple[RAZAOSOCIAL];
        return value;
    }



            
    public void setRazaosocial(String value){
        setRazaosocial(getTuple(),value);
    }
    public static void setRazaosocial(Object [] tuple,String value){
        setValue(tuple,RAZAOSOCIAL,value);
    }



            
    public String getNif(){
        return getNif(getTuple());
    }
    public static String getNif(Object [] tuple){
        String  value=(String) tuple[NIF];
        return value;
    }



            
    public void setNif(String value){
        setNif(getTuple(),value);
    }
    public static void setNif(Object [] tuple,String value){
        setValue(tuple,NIF,value);
    }



            
    public String getObs(){
        return getObs(getTuple());
    }
    public static String getObs(Object [] tuple){
        String  value=(String) tuple[OBS];
        return value;
    }



            
    public void setObs(String value){
        setObs(getTuple(),value);
    }
    public static void setObs(Object [] tuple,String value){
        setValue(tuple,OBS,value);
    }




}
