/*
 * Maps one row of the tot_prod table (a product id, an arm id, ano, mes and a Double total) onto a
 * positional tuple held by the DbTab base class. Construction builds one column model per field.
 * createTab is the factory that binds a new instance to the current ResultSet row, and setData
 * refills the tuple from XML form data. The typed getters and setters work on tuple slots by the
 * index constants, and each instance form delegates to a static form that accepts any tuple array.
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

public class DbTotProd extends DbTab implements DbTableInterface {
	/**
	 * Layout resource names: getTabLayout returns the list one and getFormLayout the form one.
	 */
	public static final String XGUI_FORM_TOT_PROD="xgui-form-tot-prod.xml";
	public static final String XGUI_FORM_TOT_PROD_FRAME="form-tot-prod-frame";
	public static final String XGUI_LIST_TOT_PROD="xgui-list-tot-prod.xml";
	public static final String XGUI_LIST_TOT_PROD_FRAME="list-tot-prod-frame";
	public static final String T_NAME="tot_prod";
	/**
	 * Column names in tuple order. The index constants below are positions in this array and in
	 * every tuple, so reordering it means renumbering them. FIELD_NAMES holds the same names in
	 * the same order.
	 */
	public static final String [] FIELDS = {
		"prod_id",
		"arm_id",
		"ano",
		"mes",
		"total",
	};								  		
	public static final String [] FIELD_NAMES = {
		"prod_id",
		"arm_id",
		"ano",
		"mes",
		"total",
	};		
	public static final int	 PROD_ID	 = 0;
	public static final int	 ARM_ID	 = 1;
	public static final int	 ANO	 = 2;
	public static final int	 MES	 = 3;
	public static final int	 TOTAL	 = 4;

	/**
	 * Replaced on each getDataModel call by the model that call builds.
	 */
	TupleDataModel tdm = null;
  
	/**
	 * getDataModel runs only after the base constructor for T_NAME, because it reads this table's
	 * fields through getField.
	 */
	public DbTotProd( Database database ) throws SQLException  {
		super( database, T_NAME );
		super.setDataModel( getDataModel() ); 
	}
	/**
	 * Builds the empty model first, then copies the current row of rs into the tuple with
	 * setTuple.
	 */
	public DbTotProd( Database database, ResultSet rs ) throws SQLException  {
		this( database );
		setTuple( rs );
	}

	/**
	 * For each f from 0 to FIELDS.length - 1, wraps the base table's field f in one
	 * TupleColDataModel, so column order follows the base class's field order. Returns a new
	 * TupleDataModel labelled with the string "DbTotProd.class".
	 */
	public  TupleDataModel   getDataModel(){
		TupleColDataModel [] tcdm = new TupleColDataModel[FIELDS.length];
		for ( int f = 0; f < FIELDS.length; f++ ) {
			DbField dbField = super.getField( f );
			int len = dbField.getLen();
			switch ( dbField.getDbFieldType().getDbEditorType() ) {
				case 2: {
					len = 8;
					break;
				}
				case 3: {
					len = 15;
					break;
				}
				default: {
					if ( len > 40 ) {
						len = 40;
					}
					break;
				}
			}
			tcdm[f] = new TupleColDataModel( dbField );
		}
		tdm = new TupleDataModel( getDbTable(),"DbTotProd.class", tcdm );
		return tdm;
	}    
	
	/**
	 * Factory used through DbTableInterface: returns a new DbTotProd holding the current row of
	 * rs.
	 */
	public DbTableInterface createTab( Database database, String tableName, ResultSet rs ) throws SQLException {
		DbTotProd dbTotProd = new DbTotProd( database, rs );
		return dbTotProd;
	}
	 
	public String getTabLayout () {
		return XGUI_LIST_TOT_PROD;
	}
	public String getFormLayout () {
		return XGUI_FORM_TOT_PROD;
	}
	
	/**
	 * Fills every field from XML text. The qualified key (for example tot_prod.ano) is looked up
	 * first, and the bare key ano only when that gives null or empty. Empty text becomes 0 for the
	 * Integer fields and 0.0 for total. Any other non-numeric text makes the constructor throw
	 * NumberFormatException.
	 */
	public void setData( String xmlData ) throws SQLException {
		String aux = null;
 		MpAppContext.getInstance().getDateFormat();
 		MpAppContext.getInstance().getTimestampFormat();
		aux = XmlInterpreter.getElementValue( xmlData, T_NAME + "." + FIELDS[PROD_ID] );
		if ( aux == null || aux.length() == 0 ) {
			aux = XmlInterpreter.getElementValue( xmlData, FIELDS[PROD_ID] );
		}
		if ( aux.length() == 0 )
			aux = "0"; 
		this.setValue( PROD_ID, new Integer( aux ) );
		// The changed flag comes from hasChanged with the bare field name, whichever key supplied
		// the value.
		this.setChangedField( PROD_ID, hasChanged( xmlData, FIELDS[PROD_ID] ) ); 
		 
		aux = XmlInterpreter.getElementValue( xmlData, T_NAME + "." + FIELDS[ARM_ID] );
		if ( aux == null || aux.length() == 0 ) {
			aux = XmlInterpreter.getElementValue( xmlData, FIELDS[ARM_ID] );
		}
		if ( aux.length() == 0 )
			aux = "0"; 
		this.setValue( ARM_ID, new Integer( aux ) );
		this.setChangedField( ARM_ID, hasChanged( xmlData, FIELDS[ARM_ID] ) ); 
		 
		aux = XmlInterpreter.getElementValue( xmlData, T_NAME + "." + FIELDS[ANO] );
		if ( aux == null || aux.length() == 0 ) {
			aux = XmlInterpreter.getElementValue( xmlData, FIELDS[ANO] );
		}
		if ( aux.length() == 0 )
			aux = "0"; 
		this.setValue( ANO, new Integer( aux ) );
		this.setChangedField( ANO, hasChanged( xmlData, FIELDS[ANO] ) ); 
		 
		aux = XmlInterpreter.getElementValue( xmlData, T_NAME + "." + FIELDS[MES] );
		if ( aux == null || aux.length() == 0 ) {
			aux = XmlInterpreter.getElementValue( xmlData, FIELDS[MES] );
		}
		if ( aux.length() == 0 )
			aux = "0"; 
		this.setValue( MES, new Integer( aux ) );
		this.setChangedField( MES, hasChanged( xmlData, FIELDS[MES] ) ); 
		 
		aux = XmlInterpreter.getElementValue( xmlData, T_NAME + "." + FIELDS[TOTAL] );
		if ( aux == null || aux.length() == 0 ) {
			aux = XmlInterpreter.getElementValue( xmlData, FIELDS[TOTAL] );
		}
		// new Double parses only dot-decimal text, so the value passes through
		// DataFactory.convertToDotSeparator before parsing.
		if ( aux.length() == 0 )
			aux = "0.0"; 
		this.setValue( TOTAL, new Double( DataFactory.convertToDotSeparator(aux) ) );
		this.setChangedField( TOTAL, hasChanged( xmlData, FIELDS[TOTAL] ) ); 
		 
	}

	public Integer getProdId() {
		return getProdId( getTuple() );
	}
	/**
	 * Static forms work on any tuple array; a slot holding a non-Integer makes the cast throw
	 * ClassCastException.
	 */
	static public Integer getProdId( Object [] tuple ) {
		Integer value = (Integer) tuple[ PROD_ID ];
		return value;
	}
	public void setProdId( Integer prodId ) {
		setProdId( getTuple(), prodId );
	}
	/**
	 * Writes through the base class's static setValue at the PROD_ID slot.
	 */
	static public void setProdId( Object [] tuple, Integer prodId ) {
		setValue( tuple, PROD_ID, prodId );
	}
	public Integer getArmId() {
		return getArmId( getTuple() );
	}
	static public Integer getArmId( Object [] tuple ) {
		Integer value = (Integer) tuple[ ARM_ID ];
		return value;
	}
	public void setArmId( Integer armId ) {
		setArmId( getTuple(), armId );
	}
	static public void setArmId( Object [] tuple, Integer armId ) {
		setValue( tuple, ARM_ID, armId );
	}
	public Integer getAno() {
		return getAno( getTuple() );
	}
	static public Integer getAno( Object [] tuple ) {
		Integer value = (Integer) tuple[ ANO ];
		return value;
	}
	public void setAno( Integer ano ) {
		setAno( getTuple(), ano );
	}
	static public void setAno( Object [] tuple, Integer ano ) {
		setValue( tuple, ANO, ano );
	}
	public Integer getMes() {
		return getMes( getTuple() );
	}
	static public Integer getMes( Object [] tuple ) {
		Integer value = (Integer) tuple[ MES ];
		return value;
	}
	public void setMes( Integer mes ) {
		setMes( getTuple(), mes );
	}
	static public void setMes( Object [] tuple, Integer mes ) {
		setValue( tuple, MES, mes );
	}
	public Double getTotal() {
		return getTotal( getTuple() );
	}
	static public Double getTotal( Object [] tuple ) {
		Double value = (Double) tuple[ TOTAL ];
		return value;
	}
	public void setTotal( Double total ) {
		setTotal( getTuple(), total );
	}
	static public void setTotal( Object [] tuple, Double total ) {
		setValue( tuple, TOTAL, total );
	}
}
