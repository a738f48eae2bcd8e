/*
 * Maps rows of the tab_tax_domain table to a five-slot tuple and back, for the list and form
 * layouts named below. Construction builds a column model from the base table's fields, and the
 * ResultSet constructor then loads one row into the tuple. setData fills the same tuple from an
 * XML document, parsing the id, both dates and the percentage, and records for each field whether
 * the document marks it changed. The typed getters and setters reach tuple slots through the index
 * constants, so those constants, FIELDS and FIELD_NAMES must keep one order.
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
import com.m16e.free.tools.debug.DebugFactory;
import com.m16e.free.tools.xml.XmlInterpreter;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

/**
 * <b>tab_tax_domain</b>
 * 
 * 
 * @see DbTabTaxDomain 
 */
public class DbTabTaxDomain extends DbTab implements DbTableInterface
{
	public static final String XGUI_FORM_TAB_TAX_DOMAIN = "xgui-form-tab-tax-domain.xml";
	public static final String XGUI_FORM_TAB_TAX_DOMAIN_FRAME = "form-tab-tax-domain-frame";
	
	public static final String XGUI_LIST_TAB_TAX_DOMAIN = "xgui-list-tab-tax-domain.xml";
	public static final String XGUI_LIST_TAB_TAX_DOMAIN_FRAME = "list-tab-tax-domain-frame";
	
	public static final String T_NAME = "tab_tax_domain";
	/**
	 * Column names in tuple order; setData looks each one up in the XML, first prefixed with the
	 * table name and then bare.
	 */
	public static final String[] FIELDS = {
	    "tax_id",
	    "end_date",
	    "start_date",
	    "tax_percentage",
	    "description"
		};
	
	public static final String[] FIELD_NAMES = {
	    "tax_id",
	    "end_date",
	    "start_date",
	    "tax_percentage",
	    "description"
		};
	
	/**
	 * Slot indexes into the tuple and into FIELDS; each must equal its name's position there, e.g.
	 * TAX_PERCENTAGE is 3 because "tax_percentage" is the fourth entry.
	 */
	public static final int TAX_ID = 0;
	public static final int END_DATE = 1;
	public static final int START_DATE = 2;
	public static final int TAX_PERCENTAGE = 3;
	public static final int DESCRIPTION = 4;

    /**
     * Holds the last model built by getDataModel. Its null initializer runs after the superclass
     * constructor but before the constructor body, so the model built in the body is the one that
     * stays.
     */
    TupleDataModel tdm = null;
    
	/**
	 * The table name goes to the superclass first, because getDataModel reads fields through
	 * super.getField and needs them in place.
	 */
	public DbTabTaxDomain(  Database db ) throws SQLException  {
		super( db, T_NAME );
        setDataModel( getDataModel() );
	}
	

	/**
	 * Chains to the one-argument constructor so the column model exists before setTuple loads the
	 * row from rs.
	 */
	public DbTabTaxDomain( Database db, ResultSet rs ) throws SQLException  {
		this( db );
		setTuple( rs );
	}
	
	
	/**
	 * Builds a fresh model on each call: one TupleColDataModel per FIELDS entry, in index order,
	 * from super.getField(f), wrapped with the base table and a class-name label in a
	 * TupleDataModel that is also kept in tdm.
	 */
	public TupleDataModel getDataModel(){
        TupleColDataModel[] tcdm = new TupleColDataModel[FIELDS.length];
    	
    	for (int f = 0; f < FIELDS.length; f++) {
        	DbField dbField = super.getField(f);
        	// display length by editor type; not passed on to the column model
        	int len = dbField.getLen();
        	
        	// For example, editor type 2 gives 8, type 3 gives 15, and any other type with length
        	// 60 is cut to 40.
        	switch ( dbField.getDbFieldType().getDbEditorType() ) {
	    		case 2:
	    			len = 8;
	    			break;
	    		case 3:
	    			len = 15;
	        		break;
	    		default:
	    			if ( len > 40 ) len = 40;
        	}
        	
        	tcdm[f] = new TupleColDataModel( dbField );
    	}
    	
    	tdm = new TupleDataModel( getDbTable(), "DbTabTaxDomain.class", tcdm );
    	
		return tdm;
	}

	
    /**
     * Factory hook for DbTableInterface: returns a new instance holding the row at rs and leaves
     * this object unchanged.
     */
    public DbTableInterface createTab( Database db, String tableName, ResultSet rs ) throws SQLException {
        DbTabTaxDomain dbTabTaxDomain = new DbTabTaxDomain( db, rs );
        return dbTabTaxDomain;
    }

    
	public String getTabLayout(){
		return XGUI_LIST_TAB_TAX_DOMAIN;
	}
    
	public String getFormLayout(){
		return XGUI_FORM_TAB_TAX_DOMAIN;
	}
	
	/**
	 * Fills the tuple one field at a time in FIELDS order. Each field reads the element
	 * "tab_tax_domain.<field>" and, when that is null or empty, the bare "<field>" element; its
	 * changed flag is then set from hasChanged, always with the bare name. A failure part way
	 * leaves the earlier fields already updated.
	 */
	public void setData(String xmlData) throws SQLException {
    	
		// Both dates are parsed with the application-wide date format, so the XML must use that
		// pattern.
		DateFormat df = MpAppContext.getInstance().getDateFormat();    	
    	MpAppContext.getInstance().getTimestampFormat();    	

    	String aux = XmlInterpreter.getElementValue( xmlData, T_NAME + "." + FIELDS[TAX_ID] );
		if ( aux == null || aux.length() == 0 ) {
			aux = XmlInterpreter.getElementValue( xmlData, FIELDS[TAX_ID] );
		}
    	// An empty id becomes 0; non-numeric text makes new Integer throw NumberFormatException.
    	if ( aux.length() == 0 ) aux = "0";
    	setValue(TAX_ID, new Integer( aux ) );
    	setChangedField( TAX_ID, hasChanged(xmlData, FIELDS[TAX_ID]) );

    	aux = XmlInterpreter.getElementValue( xmlData, T_NAME + "." + FIELDS[END_DATE] );
		if ( aux == null || aux.length() == 0 ) {
			aux = XmlInterpreter.getElementValue( xmlData, FIELDS[END_DATE] );
		}
    	// An empty end date leaves the slot's previous value in place, yet the changed flag below
    	// is still updated.
    	if ( aux.length() > 0 ) {
    		try {
	        	// The parsed result is copied into a new java.util.Date holding the same
	        	// millisecond time.
	        	setValue( END_DATE, new Date( df.parse(aux).getTime() ) );
    		} catch ( ParseException pe ) {
        		DebugFactory.print( "tab_tax_domain.setValue", pe.getMessage() );
        		pe.printStackTrace();
        		// Logged, then rethrown unchecked with only the message, so callers see
        		// IllegalArgumentException rather than ParseException.
        		throw new IllegalArgumentException( pe.getMessage() );
        	}
    	}
    	setChangedField( END_DATE, hasChanged(xmlData, FIELDS[END_DATE]) );

    	aux = XmlInterpreter.getElementValue( xmlData, T_NAME + "." + FIELDS[START_DATE] );
		if ( aux == null || aux.length() == 0 ) {
			aux = XmlInterpreter.getElementValue( xmlData, FIELDS[START_DATE] );
		}
    	if ( aux.length() > 0 ) {
    		try {
	        	setValue( START_DATE, new Date( df.parse(aux).getTime() ) );
    		} catch ( ParseException pe ) {
        		DebugFactory.print( "tab_tax_domain.setValue", pe.getMessage() );
        		pe.printStackTrace();
        		throw new IllegalArgumentException( pe.getMessage() );
        	}
    	}
    	setChangedField( START_DATE, hasChanged(xmlData, FIELDS[START_DATE]) );

    	aux = XmlInterpreter.getElementValue( xmlData, T_NAME + "." + FIELDS[TAX_PERCENTAGE] );
		if ( aux == null || aux.length() == 0 ) {
			aux = XmlInterpreter.getElementValue( xmlData, FIELDS[TAX_PERCENTAGE] );
		}
    	// An empty percentage becomes 0.0; other text passes through
    	// DataFactory.convertToDotSeparator before the Double constructor parses it.
    	if ( aux.length() == 0 ) aux = "0.0";
    	setValue(TAX_PERCENTAGE, new Double( DataFactory.convertToDotSeparator( aux ) ) );
    	setChangedField( TAX_PERCENTAGE, hasChanged(xmlData, FIELDS[TAX_PERCENTAGE]) );

    	aux = XmlInterpreter.getElementValue( xmlData, T_NAME + "." + FIELDS[DESCRIPTION] );
		if ( aux == null || aux.length() == 0 ) {
			aux = XmlInterpreter.getElementValue( xmlData, FIELDS[DESCRIPTION] );
		}
    	// No default is applied; whatever the lookup returns is stored.
    	setValue(DESCRIPTION, aux );
    	setChangedField( DESCRIPTION, hasChanged(xmlData, FIELDS[DESCRIPTION]) );
	}
	
    /**
     * Instance accessors act on this object's tuple from getTuple; the static overloads take any
     * tuple array laid out in FIELDS order.
     */
    public Integer getTaxId() {
        return getTaxId( getTuple() );
    }
    public static Integer getTaxId( Object[] tuple ) {
		// Throws ClassCastException if the slot holds anything but an Integer; an unset slot
		// returns null.
		Integer value = (Integer) tuple[TAX_ID];
		return value;
	}
	
    public void setTaxId( Integer value ) {
		setTaxId( getTuple(), value );
    }
	
    /**
     * Writes through the base class's static setValue, the same path the instance setter takes.
     */
    public static void setTaxId( Object[] tuple, Integer value ) {
		setValue( tuple, TAX_ID, value );
    }
    public java.util.Date getEndDate() {
        return getEndDate( getTuple() );
    }
    /**
     * A java.sql date or timestamp stored in the slot also passes this cast, since both extend
     * java.util.Date.
     */
    public static java.util.Date getEndDate( Object[] tuple ) {
		java.util.Date value = (java.util.Date) tuple[END_DATE];
		return value;
	}
	
    public void setEndDate( java.util.Date value ) {
		setEndDate( getTuple(), value );
    }
	
    public static void setEndDate( Object[] tuple, java.util.Date value ) {
		setValue( tuple, END_DATE, value );
    }
    public java.util.Date getStartDate() {
        return getStartDate( getTuple() );
    }
    public static java.util.Date getStartDate( Object[] tuple ) {
		java.util.Date value = (java.util.Date) tuple[START_DATE];
		return value;
	}
	
    public void setStartDate( java.util.Date value ) {
		setStartDate( getTuple(), value );
    }
	
    public static void setStartDate( Object[] tuple, java.util.Date value ) {
		setValue( tuple, START_DATE, value );
    }
    public Double getTaxPercentage() {
        return getTaxPercentage( getTuple() );
    }
    public static Double getTaxPercentage( Object[] tuple ) {
		// Returns null when the slot is unset; unboxing that to double would throw
		// NullPointerException.
		Double value = (Double) tuple[TAX_PERCENTAGE];
		return value;
	}
	
    public void setTaxPercentage( Double value ) {
		setTaxPercentage( getTuple(), value );
    }
	
    public static void setTaxPercentage( Object[] tuple, Double value ) {
		setValue( tuple, TAX_PERCENTAGE, value );
    }
    public String getDescription() {
        return getDescription( getTuple() );
    }
    public static String getDescription( Object[] tuple ) {
		String value = (String) tuple[DESCRIPTION];
		return value;
	}
	
    public void setDescription( String value ) {
		setDescription( getTuple(), value );
    }
	
    public static void setDescription( Object[] tuple, String value ) {
		setValue( tuple, DESCRIPTION, value );
    }
}
