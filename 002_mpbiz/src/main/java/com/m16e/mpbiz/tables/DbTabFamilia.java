/*
 * Maps the tab_familia table, with its columns familia_id, nome and descricao, onto the generic
 * DbTab tuple machinery. Each constructor first gives the base class the table name and then
 * builds a TupleDataModel from the fields. A second constructor also loads a row from a ResultSet,
 * and createTab offers that constructor as a factory through DbTableInterface. setData fills the
 * tuple from an XML document and flags the fields that changed. The typed accessors read or write
 * tuple slots by the index constants: the static ones work on any Object[] row, and the instance
 * ones pass this object's own tuple.
 */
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

public class DbTabFamilia extends DbTab implements DbTableInterface {

    /* STANDARD FORM */
    public final static String XGUI_FORM_TAB_FAMILIA ="xgui-form-tab-familia.xml";
    public final static String XGUI_FORM_TAB_FAMILIA_FRAME ="form-tab-familia-frame";

    /* STANDARD LIST */
    public final static String XGUI_LIST_TAB_FAMILIA ="xgui-list-tab-familia.xml";
    public final static String XGUI_LIST_TAB_FAMILIA_FRAME ="list-tab-familia-frame";

    public final static String T_NAME = "tab_familia";

    /**
     * Column names in tuple order. setData looks up each one in the XML, both prefixed with T_NAME
     * and bare, and getDataModel builds one column model per entry.
     */
    public final static String FIELDS[] = {
        "familia_id",
"nome",
"descricao"
    };
    public final static String FIELD_NAMES[] = {
              "familia_id" ,
            "nome" ,
            "descricao" 
    };

    /**
     * Slot indexes into FIELDS and into tuple arrays. They must keep the order of FIELDS, because
     * setData pairs FAMILIA_ID with FIELDS[0], NOME with FIELDS[1] and DESCRICAO with FIELDS[2].
     */
    public final static int FAMILIA_ID=0;
    public final static int NOME=1;
    public final static int DESCRICAO=2;
    /**
     * Holds the model built by the latest getDataModel call; each call replaces it.
     */
    TupleDataModel tdm = null;

    /**
     * The base constructor receives T_NAME before getDataModel runs, because getDataModel reads
     * the columns through getField.
     */
    public DbTabFamilia( Database db) throws SQLException {
        super(db, T_NAME);
        this.setDataModel(this.getDataModel());
    }

    /**
     * this(db) builds the data model first, so setTuple has a model ready when it copies the row
     * from rs.
     */
    public DbTabFamilia( Database db, ResultSet rs) throws SQLException {
        this( db );
        this.setTuple(rs);
    }

    /**
     * Pairs position f of FIELDS with getField(f) to make one TupleColDataModel per column. It
     * then wraps the columns, the table and this class name in a new TupleDataModel.
     */
    public TupleDataModel getDataModel() {

        int f=0, len=0;
        TupleColDataModel[] tcdm = new TupleColDataModel[FIELDS.length];
        DbField dbField=null;

        for( f=0; f<FIELDS.length; f++ ) {
           dbField = super.getField(f);
           len = dbField.getLen();
           switch( dbField.getDbFieldType().getDbEditorType() ) {
               case 2:
                   len = 8;
                   break;
               case 3:
                   len = 15;
                   break;
               default:
                   if(len>40) len=40;
           }
           tcdm[f] = new TupleColDataModel( dbField );
        }

        this.tdm = new TupleDataModel( getDbTable(),  "DbTabFamilia.class", tcdm);
        return( this.tdm );
    }

    public DbTableInterface createTab(Database db, String table, ResultSet rs) throws SQLException {
        DbTabFamilia dbTabFamilia = new DbTabFamilia( db, rs );
        return(dbTabFamilia);
    }

    public String getTabLayout() {
        return( XGUI_LIST_TAB_FAMILIA );
    }
    public String getFormLayout() {
        return( XGUI_FORM_TAB_FAMILIA );
    }

    /**
     * Looks up each field first under its qualified name, such as tab_familia.nome, and only if
     * that is null or empty under the bare name, such as nome. The changed flags always come from
     * hasChanged with the bare name.
     */
    public void setData(String xmlData) throws SQLException {

        MpAppContext.getInstance().getDateFormat();
        MpAppContext.getInstance().getTimestampFormat();
        String aux = "";

         // familia_id
           aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[0] );
        if( aux==null || aux.length()==0)
           aux = XmlInterpreter.getElementValue(xmlData,  FIELDS[0] );

        // An empty id becomes "0", so new Integer yields 0. Non-numeric text throws
        // NumberFormatException.
        if( aux.length()==0) aux = "0";
        this.setValue(FAMILIA_ID, new Integer(aux) );
        this.setChangedField(FAMILIA_ID, hasChanged(xmlData,FIELDS[0]) );
 
        // nome
           aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[1] );
        if( aux==null || aux.length()==0)
           aux = XmlInterpreter.getElementValue(xmlData,  FIELDS[1] );

        // Text fields get no default and are stored exactly as the lookup returned them, including
        // an empty string.
        this.setValue(NOME, aux );
        this.setChangedField(NOME, hasChanged(xmlData,FIELDS[1]) );
 
        // descricao
           aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[2] );
        if( aux==null || aux.length()==0)
           aux = XmlInterpreter.getElementValue(xmlData,  FIELDS[2] );

        this.setValue(DESCRICAO, aux );
        this.setChangedField(DESCRICAO, hasChanged(xmlData,FIELDS[2]) );
 
    }

    public Integer getFamiliaId( ) {
        return getFamiliaId( getTuple() );
    }

    /**
     * Casts the slot directly, so a row holding another type at FAMILIA_ID throws
     * ClassCastException.
     */
    public static Integer getFamiliaId( Object obj[] ) {
        Integer value = (Integer)obj[ FAMILIA_ID ];
        return(value);
    }

    public void setFamiliaId( Integer value ) {
        setFamiliaId( this.getTuple(), value );
    }

    /**
     * Writes into any row array through DbTab.setValue. The instance setter above passes this
     * object's tuple.
     */
    public static void setFamiliaId( Object obj[], Integer fvalue ) {
        setValue( obj, FAMILIA_ID, fvalue );
    }

    public String getNome( ) {
        return getNome( getTuple() );
    }

    public static String getNome( Object obj[] ) {
        String value = (String)obj[ NOME ];
        return(value);
    }

    public void setNome( String value ) {
        setNome( this.getTuple(), value );
    }

    /**
     * Same pattern as setFamiliaId, aimed at slot NOME.
     */
    public static void setNome( Object obj[], String fvalue ) {
        setValue( obj, NOME, fvalue );
    }

    public String getDescricao( ) {
        return getDescricao( getTuple() );
    }

    public static String getDescricao( Object obj[] ) {
        String value = (String)obj[ DESCRICAO ];
        return(value);
    }

    public void setDescricao( String value ) {
        setDescricao( this.getTuple(), value );
    }

    /**
     * Same pattern, aimed at slot DESCRICAO, the last slot of the row.
     */
    public static void setDescricao( Object obj[], String fvalue ) {
        setValue( obj, DESCRICAO, fvalue );
    }

}
