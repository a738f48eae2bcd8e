/*
 * Binds the tab_meio_pag table, with its columns meio_pag_id, nome and descricao, to the shared
 * DbTab row handling. A constructor sets the table name on the base class and then installs a
 * TupleDataModel built from the columns. The ResultSet constructor, which createTab wraps as a
 * factory, goes on to load one row. setData copies values out of XML into the tuple and records
 * per-field change flags. Paired static and instance accessors read or write slots by the index
 * constants, the static ones on any Object[] row.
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

public class DbTabMeioPag extends DbTab implements DbTableInterface {

    /* STANDARD FORM */
    public final static String XGUI_FORM_TAB_MEIO_PAG ="xgui-form-tab-meio-pag.xml";
    public final static String XGUI_FORM_TAB_MEIO_PAG_FRAME ="form-tab-meio-pag-frame";

    /* STANDARD LIST */
    public final static String XGUI_LIST_TAB_MEIO_PAG ="xgui-list-tab-meio-pag.xml";
    public final static String XGUI_LIST_TAB_MEIO_PAG_FRAME ="list-tab-meio-pag-frame";

    public final static String T_NAME = "tab_meio_pag";

    /**
     * Columns in the order their values sit in a tuple. Both getDataModel and setData walk this
     * array by position.
     */
    public final static String FIELDS[] = {
        "meio_pag_id",
"nome",
"descricao"
    };
    public final static String FIELD_NAMES[] = {
              "meio_pag_id" ,
            "nome" ,
            "descricao" 
    };

    /**
     * Indexes shared by FIELDS and by tuple arrays. Reordering FIELDS without these constants
     * would make setData store a column's value in another column's slot.
     */
    public final static int MEIO_PAG_ID=0;
    public final static int NOME=1;
    public final static int DESCRICAO=2;
    /**
     * Latest TupleDataModel from getDataModel, overwritten on each call.
     */
    TupleDataModel tdm = null;

    /**
     * The table name must reach the base class before getDataModel asks it for fields with
     * getField.
     */
    public DbTabMeioPag( Database db) throws SQLException {
        super(db, T_NAME);
        this.setDataModel(this.getDataModel());
    }

    /**
     * The data model from this(db) must exist before setTuple fills the tuple from rs.
     */
    public DbTabMeioPag( Database db, ResultSet rs) throws SQLException {
        this( db );
        this.setTuple(rs);
    }

    /**
     * Builds a column model for each position of FIELDS from the base field at that position. The
     * result, tagged with this class name, is kept in tdm and returned.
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

        this.tdm = new TupleDataModel( getDbTable(),  "DbTabMeioPag.class", tcdm);
        return( this.tdm );
    }

    public DbTableInterface createTab(Database db, String table, ResultSet rs) throws SQLException {
        DbTabMeioPag dbTabMeioPag = new DbTabMeioPag( db, rs );
        return(dbTabMeioPag);
    }

    public String getTabLayout() {
        return( XGUI_LIST_TAB_MEIO_PAG );
    }
    public String getFormLayout() {
        return( XGUI_FORM_TAB_MEIO_PAG );
    }

    /**
     * For each column, tries the element tab_meio_pag.<column> first and falls back to the bare
     * <column> when that gives null or an empty string. Each field is then set and marked with
     * hasChanged for the bare name.
     */
    public void setData(String xmlData) throws SQLException {

        MpAppContext.getInstance().getDateFormat();
        MpAppContext.getInstance().getTimestampFormat();
        String aux = "";

         // meio_pag_id
           aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[0] );
        if( aux==null || aux.length()==0)
           aux = XmlInterpreter.getElementValue(xmlData,  FIELDS[0] );

        // A missing id turns into "0", so an empty element stores Integer 0. Text that is not a
        // whole number makes new Integer throw NumberFormatException.
        if( aux.length()==0) aux = "0";
        this.setValue(MEIO_PAG_ID, new Integer(aux) );
        this.setChangedField(MEIO_PAG_ID, hasChanged(xmlData,FIELDS[0]) );
 
        // nome
           aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[1] );
        if( aux==null || aux.length()==0)
           aux = XmlInterpreter.getElementValue(xmlData,  FIELDS[1] );

        // Names and descriptions are stored as found, so an empty element stores an empty string.
        this.setValue(NOME, aux );
        this.setChangedField(NOME, hasChanged(xmlData,FIELDS[1]) );
 
        // descricao
           aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[2] );
        if( aux==null || aux.length()==0)
           aux = XmlInterpreter.getElementValue(xmlData,  FIELDS[2] );

        this.setValue(DESCRICAO, aux );
        this.setChangedField(DESCRICAO, hasChanged(xmlData,FIELDS[2]) );
 
    }

    public Integer getMeioPagId( ) {
        return getMeioPagId( getTuple() );
    }

    /**
     * A direct cast of the MEIO_PAG_ID slot; any non-Integer there throws ClassCastException.
     */
    public static Integer getMeioPagId( Object obj[] ) {
        Integer value = (Integer)obj[ MEIO_PAG_ID ];
        return(value);
    }

    public void setMeioPagId( Integer value ) {
        setMeioPagId( this.getTuple(), value );
    }

    /**
     * Static setter for any row array, delegating to DbTab.setValue. setMeioPagId(Integer) calls
     * it with getTuple().
     */
    public static void setMeioPagId( Object obj[], Integer fvalue ) {
        setValue( obj, MEIO_PAG_ID, fvalue );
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
     * Same pattern as setMeioPagId, writing slot NOME.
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
     * Same pattern, writing DESCRICAO, the last slot.
     */
    public static void setDescricao( Object obj[], String fvalue ) {
        setValue( obj, DESCRICAO, fvalue );
    }

}
