/*
 * Maps a row of the tot_ent table, with five integer key and period fields and three numeric
 * amounts, onto an Object[] tuple ordered by FIELDS. The constructor prepares the column data
 * model, and the ResultSet constructor, which createTab uses, then loads one row. setData fills
 * all eight slots from XML in index order, trying a table-prefixed element name before the plain
 * one and defaulting empty input to 0 or 0.0. Typed static accessors operate on any tuple of this
 * layout, and the instance accessors apply them to the object's own tuple.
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

public class DbTotEnt extends DbTab implements DbTableInterface {

	public static final String 	XGUI_FORM_TOT_ENT				= "xgui-form-tot-ent.xml";
	public static final String 	XGUI_FORM_TOT_ENT_FRAME 	= "form-tot-ent-frame";
	
	public static final String 	XGUI_LIST_TOT_ENT				= "xgui-list-tot-ent.xml";
	public static final String 	XGUI_LIST_TOT_ENT_FRAME 	= "list-tot-ent-frame";
	
	public static final String 	T_NAME	= "tot_ent";
	/**
	 * Eight names whose positions are the tuple slots; the first five hold Integer values and the
	 * last three Double values, as setData and the accessors show.
	 */
	public static final String[] FIELDS = new String[] { 
		"tipo_ent_id",
		"ent_id",
		"moeda_id",
		"ano",
		"mes",
		"credito",
		"debito",
		"vol_neg"
	};

  public static final String[] FIELD_NAMES  = new String[] { 
  	"tipo_ent_id",
  	"ent_id",
  	"moeda_id",
  	"ano",
  	"mes",
  	"credito",
  	"debito",
  	"vol_neg"
  };
  
	/**
	 * Chained indexes give tipo_ent_id 0, ent_id 1, moeda_id 2, ano 3, mes 4, credito 5, debito 6
	 * and vol_neg 7; changing one means shifting every later constant with FIELDS.
	 */
	public static final int TIPO_ENT_ID = 0;
	public static final int ENT_ID	= TIPO_ENT_ID + 1;
	public static final int MOEDA_ID = ENT_ID + 1;
	public static final int ANO = MOEDA_ID + 1;
	public static final int MES = ANO + 1;
	public static final int CREDITO = MES + 1;
	public static final int DEBITO = CREDITO + 1;
	public static final int VOL_NEG = DEBITO + 1;

	/**
	 * Rebuilt on each getDataModel call; the constructor passes the model it builds on to
	 * setDataModel.
	 */
	TupleDataModel tdm = null;

	public DbTotEnt( Database db  ) throws SQLException {
		super( db, T_NAME );
		setDataModel( getDataModel() ); 
	}

	/**
	 * this(db) runs first so the data model is set before setTuple reads the row from rs.
	 */
	public DbTotEnt( Database db, ResultSet rs ) throws SQLException {
		this( db );
		setTuple( rs );
	}
	/**
	 * Loops over all eight FIELDS entries, builds a column model from the base class's field at
	 * each position, and wraps them with getDbTable() and the "DbTotEnt.class" string.
	 */
	public TupleDataModel getDataModel() {
		TupleColDataModel[] tcdm  = new TupleColDataModel[ FIELDS.length ];
		for( int f=0; f < FIELDS.length; f++ ) {
			DbField dbField = super.getField( f );
			int len = dbField.getLen();
			int editorType = dbField.getDbFieldType().getDbEditorType();
			switch( editorType ) {
				case 2 : len=8; break;
				case 3 : len=15; break;
				default:
					if( len > 40) len = 40;
			}
			tcdm[f] = new TupleColDataModel( dbField );

		}
		tdm = new TupleDataModel( getDbTable(), "DbTotEnt.class", tcdm  );
		return tdm;
	}

	/**
	 * Returns a new DbTotEnt built over the current row of rs.
	 */
	public DbTableInterface createTab( Database db, String tableName, ResultSet rs ) throws SQLException {
		DbTotEnt dbTotEnt  = new DbTotEnt(db, rs );
		return dbTotEnt;
	}
	
	public String getTabLayout() { return XGUI_LIST_TOT_ENT; }
	public String getFormLayout() { return XGUI_FORM_TOT_ENT; }
	/**
	 * Fills the integer fields first and then the amounts, each with the same two-name lookup
	 * followed by a default, a parse, setValue and a change flag.
	 */
	public void setData( String xmlData ) throws SQLException {
		MpAppContext ctx = MpAppContext.getInstance();
		ctx.getDateFormat();
		ctx.getTimestampFormat();
		
		String aux;				
		
		// For tipo_ent_id the element "tot_ent.tipo_ent_id" is tried first, and the plain
		// "tipo_ent_id" only when that is null or empty.
		aux = XmlInterpreter.getElementValue( xmlData, T_NAME + '.' + FIELDS[ TIPO_ENT_ID] );
		if ( aux==null || aux.length() == 0 ) {
			aux = XmlInterpreter.getElementValue( xmlData, FIELDS[ TIPO_ENT_ID] );
		}
		// Empty input becomes "0", so the slot holds Integer 0; non-integer text makes the Integer
		// constructor throw NumberFormatException.
		if ( aux.length() == 0 ) aux = "0";
		setValue( TIPO_ENT_ID, new Integer(  aux ) );
		// The change flag is checked under the plain element name, even when the value came from
		// the prefixed one.
		setChangedField( TIPO_ENT_ID, hasChanged(xmlData, FIELDS[ TIPO_ENT_ID] ));				
		
		aux = XmlInterpreter.getElementValue( xmlData, T_NAME + '.' + FIELDS[ ENT_ID] );
		if ( aux==null || aux.length() == 0 ) {
			aux = XmlInterpreter.getElementValue( xmlData, FIELDS[ ENT_ID] );
		}
		if ( aux.length() == 0 ) aux = "0";
		setValue( ENT_ID, new Integer(  aux ) );
		setChangedField( ENT_ID, hasChanged(xmlData, FIELDS[ ENT_ID] ));				
		
		aux = XmlInterpreter.getElementValue( xmlData, T_NAME + '.' + FIELDS[ MOEDA_ID] );
		if ( aux==null || aux.length() == 0 ) {
			aux = XmlInterpreter.getElementValue( xmlData, FIELDS[ MOEDA_ID] );
		}
		if ( aux.length() == 0 ) aux = "0";
		setValue( MOEDA_ID, new Integer(  aux ) );
		setChangedField( MOEDA_ID, hasChanged(xmlData, FIELDS[ MOEDA_ID] ));				
		
		aux = XmlInterpreter.getElementValue( xmlData, T_NAME + '.' + FIELDS[ ANO] );
		if ( aux==null || aux.length() == 0 ) {
			aux = XmlInterpreter.getElementValue( xmlData, FIELDS[ ANO] );
		}
		// ano and mes use the same rule, so an empty period field is stored as 0.
		if ( aux.length() == 0 ) aux = "0";
		setValue( ANO, new Integer(  aux ) );
		setChangedField( ANO, hasChanged(xmlData, FIELDS[ ANO] ));				
		
		aux = XmlInterpreter.getElementValue( xmlData, T_NAME + '.' + FIELDS[ MES] );
		if ( aux==null || aux.length() == 0 ) {
			aux = XmlInterpreter.getElementValue( xmlData, FIELDS[ MES] );
		}
		if ( aux.length() == 0 ) aux = "0";
		setValue( MES, new Integer(  aux ) );
		setChangedField( MES, hasChanged(xmlData, FIELDS[ MES] ));				
		
		aux = XmlInterpreter.getElementValue( xmlData, T_NAME + '.' + FIELDS[ CREDITO] );
		if ( aux==null || aux.length() == 0 ) {
			aux = XmlInterpreter.getElementValue( xmlData, FIELDS[ CREDITO] );
		}
		// Amounts default to "0.0" and pass through DataFactory.convertToDotSeparator before the
		// Double constructor parses them; empty input therefore stores 0.0, and unparseable text
		// throws NumberFormatException.
		if ( aux.length() == 0 ) aux = "0.0";
		setValue( CREDITO, new Double(  DataFactory.convertToDotSeparator(aux) ) );
		setChangedField( CREDITO, hasChanged(xmlData, FIELDS[ CREDITO] ));				
		
		aux = XmlInterpreter.getElementValue( xmlData, T_NAME + '.' + FIELDS[ DEBITO] );
		if ( aux==null || aux.length() == 0 ) {
			aux = XmlInterpreter.getElementValue( xmlData, FIELDS[ DEBITO] );
		}
		if ( aux.length() == 0 ) aux = "0.0";
		setValue( DEBITO, new Double(  DataFactory.convertToDotSeparator(aux) ) );
		setChangedField( DEBITO, hasChanged(xmlData, FIELDS[ DEBITO] ));				
		
		aux = XmlInterpreter.getElementValue( xmlData, T_NAME + '.' + FIELDS[ VOL_NEG] );
		if ( aux==null || aux.length() == 0 ) {
			aux = XmlInterpreter.getElementValue( xmlData, FIELDS[ VOL_NEG] );
		}
		if ( aux.length() == 0 ) aux = "0.0";
		// vol_neg is the last slot, index 7, and follows the same default and parsing as credito
		// and debito.
		setValue( VOL_NEG, new Double(  DataFactory.convertToDotSeparator(aux) ) );
		setChangedField( VOL_NEG, hasChanged(xmlData, FIELDS[ VOL_NEG] ));				
		
	}
	
/**
 * Instance accessors go through getTuple(), so they see exactly the slots the static forms read.
 */
public Integer getTipoEntId() {
	return getTipoEntId( getTuple() );
}
/**
 * Casts slot 0 to Integer; any other type stored there raises ClassCastException.
 */
public static Integer getTipoEntId(Object[] tuple) {
	Integer value = (java.lang.Integer)tuple[ DbTotEnt.TIPO_ENT_ID];
	return value;			
}	
public void setTipoEntId(java.lang.Integer value) {
	setTipoEntId( getTuple(), value );
}
public static void setTipoEntId( Object[] tuple, java.lang.Integer value) {
	setValue( tuple, DbTotEnt.TIPO_ENT_ID, value );
}	
public Integer getEntId() {
	return getEntId( getTuple() );
}
public static Integer getEntId(Object[] tuple) {
	Integer value = (java.lang.Integer)tuple[ DbTotEnt.ENT_ID];
	return value;			
}	
public void setEntId(java.lang.Integer value) {
	setEntId( getTuple(), value );
}
public static void setEntId( Object[] tuple, java.lang.Integer value) {
	setValue( tuple, DbTotEnt.ENT_ID, value );
}	
public Integer getMoedaId() {
	return getMoedaId( getTuple() );
}
public static Integer getMoedaId(Object[] tuple) {
	Integer value = (java.lang.Integer)tuple[ DbTotEnt.MOEDA_ID];
	return value;			
}	
public void setMoedaId(java.lang.Integer value) {
	setMoedaId( getTuple(), value );
}
public static void setMoedaId( Object[] tuple, java.lang.Integer value) {
	setValue( tuple, DbTotEnt.MOEDA_ID, value );
}	
public Integer getAno() {
	return getAno( getTuple() );
}
/**
 * ano sits in slot 3; the cast expects the Integer that setData or setAno placed there.
 */
public static Integer getAno(Object[] tuple) {
	Integer value = (java.lang.Integer)tuple[ DbTotEnt.ANO];
	return value;			
}	
public void setAno(java.lang.Integer value) {
	setAno( getTuple(), value );
}
public static void setAno( Object[] tuple, java.lang.Integer value) {
	setValue( tuple, DbTotEnt.ANO, value );
}	
public Integer getMes() {
	return getMes( getTuple() );
}
public static Integer getMes(Object[] tuple) {
	Integer value = (java.lang.Integer)tuple[ DbTotEnt.MES];
	return value;			
}	
public void setMes(java.lang.Integer value) {
	setMes( getTuple(), value );
}
public static void setMes( Object[] tuple, java.lang.Integer value) {
	setValue( tuple, DbTotEnt.MES, value );
}	
/**
 * The amount getters cast to Double, which matches what setData stores in slots 5 to 7.
 */
public Double getCredito() {
	return getCredito( getTuple() );
}
public static Double getCredito(Object[] tuple) {
	Double value = (java.lang.Double)tuple[ DbTotEnt.CREDITO];
	return value;			
}	
public void setCredito(java.lang.Double value) {
	setCredito( getTuple(), value );
}
/**
 * Writes through the base setValue into the given tuple, which need not be this object's own.
 */
public static void setCredito( Object[] tuple, java.lang.Double value) {
	setValue( tuple, DbTotEnt.CREDITO, value );
}	
public Double getDebito() {
	return getDebito( getTuple() );
}
public static Double getDebito(Object[] tuple) {
	Double value = (java.lang.Double)tuple[ DbTotEnt.DEBITO];
	return value;			
}	
public void setDebito(java.lang.Double value) {
	setDebito( getTuple(), value );
}
public static void setDebito( Object[] tuple, java.lang.Double value) {
	setValue( tuple, DbTotEnt.DEBITO, value );
}	
public Double getVolNeg() {
	return getVolNeg( getTuple() );
}
public static Double getVolNeg(Object[] tuple) {
	Double value = (java.lang.Double)tuple[ DbTotEnt.VOL_NEG];
	return value;			
}	
public void setVolNeg(java.lang.Double value) {
	setVolNeg( getTuple(), value );
}
/**
 * Last accessor pair; any new field needs its own pair and a matching index constant.
 */
public static void setVolNeg( Object[] tuple, java.lang.Double value) {
	setValue( tuple, DbTotEnt.VOL_NEG, value );
}	
} // DbTotEnt
