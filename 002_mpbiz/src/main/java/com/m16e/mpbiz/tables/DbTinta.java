/*
 * Maps a row of the tinta table onto an Object[] tuple indexed by the FIELDS order, with typed
 * getters and setters in a static form for any tuple and an instance form bound to the object's
 * tuple. The constructor sets up the per-column data model before any row is loaded, and the
 * ResultSet constructor, used by createTab, then fills the tuple. setData reads tinta_id, nome and
 * prod_id from XML, turning empty numeric input into 0.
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

public class DbTinta extends DbTab implements DbTableInterface {

	public static final String 	XGUI_FORM_TINTA				= "xgui-form-tinta.xml";
	public static final String 	XGUI_FORM_TINTA_FRAME 	= "form-tinta-frame";
	
	public static final String 	XGUI_LIST_TINTA				= "xgui-list-tinta.xml";
	public static final String 	XGUI_LIST_TINTA_FRAME 	= "list-tinta-frame";
	
	public static final String 	T_NAME	= "tinta";
	/**
	 * Slot order matters: TINTA_ID, NOME and PROD_ID index this array and every tuple.
	 */
	public static final String[] FIELDS = new String[] { 
		"tinta_id",
		"nome",
		"prod_id"
	};

  public static final String[] FIELD_NAMES  = new String[] { 
  	"tinta_id",
  	"nome",
  	"prod_id"
  };
  
	/**
	 * Chained indexes give tinta_id 0, nome 1 and prod_id 2.
	 */
	public static final int TINTA_ID	= 0;
	public static final int NOME	= TINTA_ID + 1;
	public static final int PROD_ID = NOME + 1;

	TupleDataModel tdm = null;

	public DbTinta( Database db  ) throws SQLException {
		super( db, T_NAME );
		setDataModel( getDataModel() ); 
	}

	/**
	 * The data model must be in place before setTuple runs, hence the this(db) call first.
	 */
	public DbTinta( Database db, ResultSet rs ) throws SQLException {
		this( db );
		setTuple( rs );
	}
	/**
	 * One column model per FIELDS entry, matched to the base class's field by position.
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
		tdm = new TupleDataModel( getDbTable(), "DbTinta.class", tcdm  );
		return tdm;
	}

	/**
	 * Produces a separate DbTinta holding the current row of rs.
	 */
	public DbTableInterface createTab( Database db, String tableName, ResultSet rs ) throws SQLException {
		DbTinta dbTinta  = new DbTinta(db, rs );
		return dbTinta;
	}
	
	public String getTabLayout() { return XGUI_LIST_TINTA; }
	public String getFormLayout() { return XGUI_FORM_TINTA; }
	public void setData( String xmlData ) throws SQLException {
		MpAppContext ctx = MpAppContext.getInstance();
		ctx.getDateFormat();
		ctx.getTimestampFormat();
		
		String aux;				
		
		aux = XmlInterpreter.getElementValue( xmlData, T_NAME + '.' + FIELDS[ TINTA_ID] );
		if ( aux==null || aux.length() == 0 ) {
			aux = XmlInterpreter.getElementValue( xmlData, FIELDS[ TINTA_ID] );
		}
		// Missing or empty tinta_id becomes "0", so the stored Integer is 0.
		if ( aux.length() == 0 ) aux = "0";
		setValue( TINTA_ID, new Integer(  aux ) );
		setChangedField( TINTA_ID, hasChanged(xmlData, FIELDS[ TINTA_ID] ));				
		
		aux = XmlInterpreter.getElementValue( xmlData, T_NAME + '.' + FIELDS[ NOME] );
		if ( aux==null || aux.length() == 0 ) {
			aux = XmlInterpreter.getElementValue( xmlData, FIELDS[ NOME] );
		}
		// nome keeps whatever text was found, including an empty string.
		setValue( NOME, aux );
		setChangedField( NOME, hasChanged(xmlData, FIELDS[ NOME] ));				
		
		aux = XmlInterpreter.getElementValue( xmlData, T_NAME + '.' + FIELDS[ PROD_ID] );
		if ( aux==null || aux.length() == 0 ) {
			aux = XmlInterpreter.getElementValue( xmlData, FIELDS[ PROD_ID] );
		}
		// prod_id follows the same rule as tinta_id: empty input stores 0, and a non-integer
		// throws NumberFormatException.
		if ( aux.length() == 0 ) aux = "0";
		setValue( PROD_ID, new Integer(  aux ) );
		setChangedField( PROD_ID, hasChanged(xmlData, FIELDS[ PROD_ID] ));				
		
	}
	
/**
 * The instance accessors route through getTuple() to the static forms, so both read the same slot.
 */
public Integer getTintaId() {
	return getTintaId( getTuple() );
}
public static Integer getTintaId(Object[] tuple) {
	Integer value = (java.lang.Integer)tuple[ DbTinta.TINTA_ID];
	return value;			
}	
public void setTintaId(java.lang.Integer value) {
	setTintaId( getTuple(), value );
}
public static void setTintaId( Object[] tuple, java.lang.Integer value) {
	setValue( tuple, DbTinta.TINTA_ID, value );
}	
public String getNome() {
	return getNome( getTuple() );
}
public static String getNome(Object[] tuple) {
	String value = (java.lang.String)tuple[ DbTinta.NOME];
	return value;			
}	
public void setNome(java.lang.String value) {
	setNome( getTuple(), value );
}
public static void setNome( Object[] tuple, java.lang.String value) {
	setValue( tuple, DbTinta.NOME, value );
}	
public Integer getProdId() {
	return getProdId( getTuple() );
}
/**
 * Casts slot 2 to Integer; a value of another type there raises ClassCastException.
 */
public static Integer getProdId(Object[] tuple) {
	Integer value = (java.lang.Integer)tuple[ DbTinta.PROD_ID];
	return value;			
}	
public void setProdId(java.lang.Integer value) {
	setProdId( getTuple(), value );
}
public static void setProdId( Object[] tuple, java.lang.Integer value) {
	setValue( tuple, DbTinta.PROD_ID, value );
}	
} // DbTinta
