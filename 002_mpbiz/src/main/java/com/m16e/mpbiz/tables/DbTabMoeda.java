/*
 * Represents the tab_moeda table, whose eight columns hold an id, a name, a mnemonic, a symbol, a
 * rate and three locale parts. It builds on DbTab. Construction hands the table name to DbTab and
 * then builds a TupleDataModel with one column model per field. The ResultSet constructor, also
 * reached through createTab, loads a row into the tuple. setData turns an XML document into typed
 * tuple values: an Integer id, a Double rate and strings for the rest, each with a change flag.
 * The accessors, a static and an instance version per column, cast or set tuple slots through the
 * index constants.
 */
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

public class DbTabMoeda extends DbTab implements DbTableInterface {

    /* STANDARD FORM */
    public final static String XGUI_FORM_TAB_MOEDA ="xgui-form-tab-moeda.xml";
    public final static String XGUI_FORM_TAB_MOEDA_FRAME ="form-tab-moeda-frame";

    /* STANDARD LIST */
    public final static String XGUI_LIST_TAB_MOEDA ="xgui-list-tab-moeda.xml";
    public final static String XGUI_LIST_TAB_MOEDA_FRAME ="list-tab-moeda-frame";

    public final static String T_NAME = "tab_moeda";

    /**
     * Eight column names in tuple order. The index constants below, the loop in getDataModel and
     * each block of setData all rely on this order.
     */
    public final static String FIELDS[] = {
        "moeda_id",
"nome",
"mnemonica",
"symbol",
"cotacao",
"language_iso639",
"country_iso3166",
"variant"
    };
    public final static String FIELD_NAMES[] = {
              "moeda_id" ,
            "nome" ,
            "mnemonica" ,
            "symbol" ,
            "cotacao" ,
            "language_iso639" ,
            "country_iso3166" ,
            "variant" 
    };

    /**
     * Slot positions matching FIELDS one to one: MOEDA_ID is FIELDS[0] and VARIANT is FIELDS[7].
     * Adding a column means extending FIELDS, these constants and setData together.
     */
    public final static int MOEDA_ID=0;
    public final static int NOME=1;
    public final static int MNEMONICA=2;
    public final static int SYMBOL=3;
    public final static int COTACAO=4;
    public final static int LANGUAGE_ISO639=5;
    public final static int COUNTRY_ISO3166=6;
    public final static int VARIANT=7;
    /**
     * Set by every getDataModel call to the model it just built.
     */
    TupleDataModel tdm = null;

    /**
     * getDataModel reads fields through getField, so the base class must receive T_NAME first.
     */
    public DbTabMoeda( Database db) throws SQLException {
        super(db, T_NAME);
        this.setDataModel(this.getDataModel());
    }

    /**
     * Loads a row only after this(db) has installed the data model.
     */
    public DbTabMoeda( Database db, ResultSet rs) throws SQLException {
        this( db );
        this.setTuple(rs);
    }

    /**
     * Makes a TupleColDataModel from getField(f) for each f from 0 to 7. It then builds the table
     * model with the class name, stores it in tdm and returns it.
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

        this.tdm = new TupleDataModel( getDbTable(),  "DbTabMoeda.class", tcdm);
        return( this.tdm );
    }

    /**
     * Factory for DbTableInterface; it loads the row from rs into a fresh instance.
     */
    public DbTableInterface createTab(Database db, String table, ResultSet rs) throws SQLException {
        DbTabMoeda dbTabMoeda = new DbTabMoeda( db, rs );
        return(dbTabMoeda);
    }

    public String getTabLayout() {
        return( XGUI_LIST_TAB_MOEDA );
    }
    public String getFormLayout() {
        return( XGUI_FORM_TAB_MOEDA );
    }

    /**
     * For every column it reads tab_moeda.<column> from the XML, and if that is null or empty it
     * reads the bare <column>. It then stores the value and sets the change flag from hasChanged
     * on the bare name. Only the id and the rate are converted; the other six stay text.
     */
    public void setData(String xmlData) throws SQLException {

        MpAppContext.getInstance().getDateFormat();
        MpAppContext.getInstance().getTimestampFormat();
        String aux = "";

         // moeda_id
           aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[0] );
        if( aux==null || aux.length()==0)
           aux = XmlInterpreter.getElementValue(xmlData,  FIELDS[0] );

        // An empty id becomes "0" and is stored as Integer 0. A non-numeric id throws
        // NumberFormatException.
        if( aux.length()==0) aux = "0";
        this.setValue(MOEDA_ID, new Integer(aux) );
        this.setChangedField(MOEDA_ID, hasChanged(xmlData,FIELDS[0]) );
 
        // nome
           aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[1] );
        if( aux==null || aux.length()==0)
           aux = XmlInterpreter.getElementValue(xmlData,  FIELDS[1] );

        this.setValue(NOME, aux );
        this.setChangedField(NOME, hasChanged(xmlData,FIELDS[1]) );
 
        // mnemonica
           aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[2] );
        if( aux==null || aux.length()==0)
           aux = XmlInterpreter.getElementValue(xmlData,  FIELDS[2] );

        this.setValue(MNEMONICA, aux );
        this.setChangedField(MNEMONICA, hasChanged(xmlData,FIELDS[2]) );
 
        // symbol
           aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[3] );
        if( aux==null || aux.length()==0)
           aux = XmlInterpreter.getElementValue(xmlData,  FIELDS[3] );

        this.setValue(SYMBOL, aux );
        this.setChangedField(SYMBOL, hasChanged(xmlData,FIELDS[3]) );
 
        // cotacao
           aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[4] );
        if( aux==null || aux.length()==0)
           aux = XmlInterpreter.getElementValue(xmlData,  FIELDS[4] );

        // An empty rate becomes "0.0", which stores Double 0.0.
        if( aux.length()==0) aux = "0.0";
        // new Double accepts only a dot as the decimal mark, so the text first goes through
        // DataFactory.convertToDotSeparator. Unparseable text throws NumberFormatException.
        this.setValue(COTACAO, new Double( DataFactory.convertToDotSeparator(aux)) );
        this.setChangedField(COTACAO, hasChanged(xmlData,FIELDS[4]) );
 
        // language_iso639
           aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[5] );
        if( aux==null || aux.length()==0)
           aux = XmlInterpreter.getElementValue(xmlData,  FIELDS[5] );

        // The locale parts are stored as raw strings, not checked against any list of codes.
        this.setValue(LANGUAGE_ISO639, aux );
        this.setChangedField(LANGUAGE_ISO639, hasChanged(xmlData,FIELDS[5]) );
 
        // country_iso3166
           aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[6] );
        if( aux==null || aux.length()==0)
           aux = XmlInterpreter.getElementValue(xmlData,  FIELDS[6] );

        this.setValue(COUNTRY_ISO3166, aux );
        this.setChangedField(COUNTRY_ISO3166, hasChanged(xmlData,FIELDS[6]) );
 
        // variant
           aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[7] );
        if( aux==null || aux.length()==0)
           aux = XmlInterpreter.getElementValue(xmlData,  FIELDS[7] );

        this.setValue(VARIANT, aux );
        this.setChangedField(VARIANT, hasChanged(xmlData,FIELDS[7]) );
 
    }

    public Integer getMoedaId( ) {
        return getMoedaId( getTuple() );
    }

    /**
     * A direct cast; a slot holding anything other than an Integer throws ClassCastException.
     */
    public static Integer getMoedaId( Object obj[] ) {
        Integer value = (Integer)obj[ MOEDA_ID ];
        return(value);
    }

    public void setMoedaId( Integer value ) {
        setMoedaId( this.getTuple(), value );
    }

    /**
     * Writes any row array through DbTab.setValue. The instance setter passes getTuple().
     */
    public static void setMoedaId( Object obj[], Integer fvalue ) {
        setValue( obj, MOEDA_ID, fvalue );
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
     * Same pattern as setMoedaId, targeting slot NOME.
     */
    public static void setNome( Object obj[], String fvalue ) {
        setValue( obj, NOME, fvalue );
    }

    public String getMnemonica( ) {
        return getMnemonica( getTuple() );
    }

    public static String getMnemonica( Object obj[] ) {
        String value = (String)obj[ MNEMONICA ];
        return(value);
    }

    public void setMnemonica( String value ) {
        setMnemonica( this.getTuple(), value );
    }

    /**
     * Same pattern, targeting slot MNEMONICA.
     */
    public static void setMnemonica( Object obj[], String fvalue ) {
        setValue( obj, MNEMONICA, fvalue );
    }

    public String getSymbol( ) {
        return getSymbol( getTuple() );
    }

    public static String getSymbol( Object obj[] ) {
        String value = (String)obj[ SYMBOL ];
        return(value);
    }

    public void setSymbol( String value ) {
        setSymbol( this.getTuple(), value );
    }

    /**
     * Same pattern, targeting slot SYMBOL.
     */
    public static void setSymbol( Object obj[], String fvalue ) {
        setValue( obj, SYMBOL, fvalue );
    }

    public Double getCotacao( ) {
        return getCotacao( getTuple() );
    }

    /**
     * Expects the Double that setData stores. A rate kept as text or as another number type fails
     * the cast.
     */
    public static Double getCotacao( Object obj[] ) {
        Double value = (Double)obj[ COTACAO ];
        return(value);
    }

    public void setCotacao( Double value ) {
        setCotacao( this.getTuple(), value );
    }

    /**
     * Takes a Double, so callers holding a parsed string must convert it first, as setData does.
     */
    public static void setCotacao( Object obj[], Double fvalue ) {
        setValue( obj, COTACAO, fvalue );
    }

    public String getLanguageIso639( ) {
        return getLanguageIso639( getTuple() );
    }

    public static String getLanguageIso639( Object obj[] ) {
        String value = (String)obj[ LANGUAGE_ISO639 ];
        return(value);
    }

    public void setLanguageIso639( String value ) {
        setLanguageIso639( this.getTuple(), value );
    }

    /**
     * Same pattern as the other string setters, targeting slot LANGUAGE_ISO639.
     */
    public static void setLanguageIso639( Object obj[], String fvalue ) {
        setValue( obj, LANGUAGE_ISO639, fvalue );
    }

    public String getCountryIso3166( ) {
        return getCountryIso3166( getTuple() );
    }

    public static String getCountryIso3166( Object obj[] ) {
        String value = (String)obj[ COUNTRY_ISO3166 ];
        return(value);
    }

    public void setCountryIso3166( String value ) {
        setCountryIso3166( this.getTuple(), value );
    }

    /**
     * Same pattern, targeting slot COUNTRY_ISO3166.
     */
    public static void setCountryIso3166( Object obj[], String fvalue ) {
        setValue( obj, COUNTRY_ISO3166, fvalue );
    }

    public String getVariant( ) {
        return getVariant( getTuple() );
    }

    public static String getVariant( Object obj[] ) {
        String value = (String)obj[ VARIANT ];
        return(value);
    }

    public void setVariant( String value ) {
        setVariant( this.getTuple(), value );
    }

    /**
     * Same pattern, targeting VARIANT, the last of the eight slots.
     */
    public static void setVariant( Object obj[], String fvalue ) {
        setValue( obj, VARIANT, fvalue );
    }

}
