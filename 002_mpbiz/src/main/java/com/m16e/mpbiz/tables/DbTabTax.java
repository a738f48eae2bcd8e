/*
 * Wraps the tab_tax table, which here has a single column, tax_id, in the DbTab tuple framework.
 * Construction registers the table name with the base class and builds a one-column
 * TupleDataModel. The ResultSet constructor, also used by createTab, then loads a row. setData
 * reads the id from XML as an Integer and flags whether it changed. The static and instance
 * accessors read and write that one slot.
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

public class DbTabTax extends DbTab implements DbTableInterface {

    /* STANDARD FORM */
    public final static String XGUI_FORM_TAB_TAX ="xgui-form-tab-tax.xml";
    public final static String XGUI_FORM_TAB_TAX_FRAME ="form-tab-tax-frame";

    /* STANDARD LIST */
    public final static String XGUI_LIST_TAB_TAX ="xgui-list-tab-tax.xml";
    public final static String XGUI_LIST_TAB_TAX_FRAME ="list-tab-tax-frame";

    public final static String T_NAME = "tab_tax";

    /**
     * Only one column, so FIELDS[0] and TAX_ID are the only valid position.
     */
    public final static String FIELDS[] = {
        "tax_id"
    };
    public final static String FIELD_NAMES[] = {
              "tax_id" 
    };

    /**
     * Slot of tax_id in FIELDS and in tuple arrays.
     */
    public final static int TAX_ID=0;
    TupleDataModel tdm = null;

    /**
     * The table name reaches the base class before getDataModel calls getField.
     */
    public DbTabTax( Database db) throws SQLException {
        super(db, T_NAME);
        this.setDataModel(this.getDataModel());
    }

    /**
     * setTuple runs after the data model from this(db) is in place.
     */
    public DbTabTax( Database db, ResultSet rs) throws SQLException {
        this( db );
        this.setTuple(rs);
    }

    /**
     * Builds one column model for the single field and wraps it in a new TupleDataModel, which is
     * kept in tdm.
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

        this.tdm = new TupleDataModel( getDbTable(),  "DbTabTax.class", tcdm);
        return( this.tdm );
    }

    public DbTableInterface createTab(Database db, String table, ResultSet rs) throws SQLException {
        DbTabTax dbTabTax = new DbTabTax( db, rs );
        return(dbTabTax);
    }

    public String getTabLayout() {
        return( XGUI_LIST_TAB_TAX );
    }
    public String getFormLayout() {
        return( XGUI_FORM_TAB_TAX );
    }

    /**
     * Reads tab_tax.tax_id first and falls back to tax_id when that is null or empty. The change
     * flag uses the bare name.
     */
    public void setData(String xmlData) throws SQLException {

        MpAppContext.getInstance().getDateFormat();
        MpAppContext.getInstance().getTimestampFormat();
        String aux = "";

         // tax_id
           aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[0] );
        if( aux==null || aux.length()==0)
           aux = XmlInterpreter.getElementValue(xmlData,  FIELDS[0] );

        // Empty text becomes "0", so the id stores as Integer 0. Non-numeric text throws
        // NumberFormatException.
        if( aux.length()==0) aux = "0";
        this.setValue(TAX_ID, new Integer(aux) );
        this.setChangedField(TAX_ID, hasChanged(xmlData,FIELDS[0]) );
 
    }

    public Integer getTaxId( ) {
        return getTaxId( getTuple() );
    }

    /**
     * Casts the slot directly; a non-Integer value throws ClassCastException.
     */
    public static Integer getTaxId( Object obj[] ) {
        Integer value = (Integer)obj[ TAX_ID ];
        return(value);
    }

    public void setTaxId( Integer value ) {
        setTaxId( this.getTuple(), value );
    }

    /**
     * Stores into any row array via DbTab.setValue. setTaxId(Integer) passes this object's tuple.
     */
    public static void setTaxId( Object obj[], Integer fvalue ) {
        setValue( obj, TAX_ID, fvalue );
    }

}
