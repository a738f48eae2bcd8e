/*
 * Maps one row of the telefone table onto an Object[] tuple whose slots follow the order of
 * FIELDS. The static accessors read and write any such tuple, and the instance accessors delegate
 * to the object's own tuple from getTuple(). Construction builds the column data model first; only
 * the ResultSet form then loads a row, and createTab uses that form to make one object per row.
 * setData fills the tuple from an XML string, reading each field under a table-prefixed element
 * name before the plain one and recording a change flag per field.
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

public class DbTelefone extends DbTab implements DbTableInterface {

	public static final String 	XGUI_FORM_TELEFONE				= "xgui-form-telefone.xml";
	public static final String 	XGUI_FORM_TELEFONE_FRAME 	= "form-telefone-frame";
	
	public static final String 	XGUI_LIST_TELEFONE				= "xgui-list-telefone.xml";
	public static final String 	XGUI_LIST_TELEFONE_FRAME 	= "list-telefone-frame";
	
	public static final String 	T_NAME	= "telefone";
	/**
	 * A name's position in this array is its tuple slot; the index constants below and the
	 * position-based getField loop in getDataModel both depend on this order.
	 */
	public static final String[] FIELDS = new String[] { 
		"contacto_id",
		"telefone_id",
		"numero",
		"descricao"
	};

  public static final String[] FIELD_NAMES  = new String[] { 
  	"contacto_id",
  	"telefone_id",
  	"numero",
  	"descricao"
  };
  
	/**
	 * Each index is the previous one plus one, so contacto_id is 0, telefone_id 1, numero 2 and
	 * descricao 3; inserting a field means shifting every later constant together with FIELDS.
	 */
	public static final int CONTACTO_ID = 0;
	public static final int TELEFONE_ID = CONTACTO_ID + 1;
	public static final int NUMERO	= TELEFONE_ID + 1;
	public static final int DESCRICAO = NUMERO + 1;

	/**
	 * Reassigned on every getDataModel call; the constructor hands the model built here to
	 * setDataModel.
	 */
	TupleDataModel tdm = null;

	public DbTelefone( Database db  ) throws SQLException {
		super( db, T_NAME );
		setDataModel( getDataModel() ); 
	}

	/**
	 * Calling this(db) first ensures the data model exists before setTuple reads the current row
	 * of rs.
	 */
	public DbTelefone( Database db, ResultSet rs ) throws SQLException {
		this( db );
		setTuple( rs );
	}
	/**
	 * Builds one TupleColDataModel per entry of FIELDS from the base class's field at the same
	 * position, then wraps them with getDbTable() and the "DbTelefone.class" string.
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
		tdm = new TupleDataModel( getDbTable(), "DbTelefone.class", tcdm  );
		return tdm;
	}

	/**
	 * Wraps the current row of rs in a new DbTelefone, so one instance can serve as a factory for
	 * the rows of a query.
	 */
	public DbTableInterface createTab( Database db, String tableName, ResultSet rs ) throws SQLException {
		DbTelefone dbTelefone  = new DbTelefone(db, rs );
		return dbTelefone;
	}
	
	public String getTabLayout() { return XGUI_LIST_TELEFONE; }
	public String getFormLayout() { return XGUI_FORM_TELEFONE; }
	public void setData( String xmlData ) throws SQLException {
		MpAppContext ctx = MpAppContext.getInstance();
		ctx.getDateFormat();
		ctx.getTimestampFormat();
		
		String aux;				
		
		// For contacto_id the element "telefone.contacto_id" is tried first, and the plain
		// "contacto_id" only when that is null or empty.
		aux = XmlInterpreter.getElementValue( xmlData, T_NAME + '.' + FIELDS[ CONTACTO_ID] );
		if ( aux==null || aux.length() == 0 ) {
			aux = XmlInterpreter.getElementValue( xmlData, FIELDS[ CONTACTO_ID] );
		}
		// An empty value becomes "0", giving an Integer of 0; text that is not an integer makes
		// the Integer constructor throw NumberFormatException.
		if ( aux.length() == 0 ) aux = "0";
		setValue( CONTACTO_ID, new Integer(  aux ) );
		// The change flag is looked up under the unprefixed element name, whichever name supplied
		// the value.
		setChangedField( CONTACTO_ID, hasChanged(xmlData, FIELDS[ CONTACTO_ID] ));				
		
		aux = XmlInterpreter.getElementValue( xmlData, T_NAME + '.' + FIELDS[ TELEFONE_ID] );
		if ( aux==null || aux.length() == 0 ) {
			aux = XmlInterpreter.getElementValue( xmlData, FIELDS[ TELEFONE_ID] );
		}
		if ( aux.length() == 0 ) aux = "0";
		setValue( TELEFONE_ID, new Integer(  aux ) );
		setChangedField( TELEFONE_ID, hasChanged(xmlData, FIELDS[ TELEFONE_ID] ));				
		
		aux = XmlInterpreter.getElementValue( xmlData, T_NAME + '.' + FIELDS[ NUMERO] );
		if ( aux==null || aux.length() == 0 ) {
			aux = XmlInterpreter.getElementValue( xmlData, FIELDS[ NUMERO] );
		}
		// Text fields are stored as read, with no default for empty input.
		setValue( NUMERO, aux );
		setChangedField( NUMERO, hasChanged(xmlData, FIELDS[ NUMERO] ));				
		
		aux = XmlInterpreter.getElementValue( xmlData, T_NAME + '.' + FIELDS[ DESCRICAO] );
		if ( aux==null || aux.length() == 0 ) {
			aux = XmlInterpreter.getElementValue( xmlData, FIELDS[ DESCRICAO] );
		}
		setValue( DESCRICAO, aux );
		setChangedField( DESCRICAO, hasChanged(xmlData, FIELDS[ DESCRICAO] ));				
		
	}
	
public Integer getContactoId() {
	return getContactoId( getTuple() );
}
/**
 * Works on any tuple laid out like FIELDS; the cast throws ClassCastException if slot 0 holds
 * something other than an Integer.
 */
public static Integer getContactoId(Object[] tuple) {
	Integer value = (java.lang.Integer)tuple[ DbTelefone.CONTACTO_ID];
	return value;			
}	
public void setContactoId(java.lang.Integer value) {
	setContactoId( getTuple(), value );
}
/**
 * Writes through the base class's setValue for the given tuple, not necessarily this object's own.
 */
public static void setContactoId( Object[] tuple, java.lang.Integer value) {
	setValue( tuple, DbTelefone.CONTACTO_ID, value );
}	
public Integer getTelefoneId() {
	return getTelefoneId( getTuple() );
}
public static Integer getTelefoneId(Object[] tuple) {
	Integer value = (java.lang.Integer)tuple[ DbTelefone.TELEFONE_ID];
	return value;			
}	
public void setTelefoneId(java.lang.Integer value) {
	setTelefoneId( getTuple(), value );
}
public static void setTelefoneId( Object[] tuple, java.lang.Integer value) {
	setValue( tuple, DbTelefone.TELEFONE_ID, value );
}	
public String getNumero() {
	return getNumero( getTuple() );
}
public static String getNumero(Object[] tuple) {
	String value = (java.lang.String)tuple[ DbTelefone.NUMERO];
	return value;			
}	
public void setNumero(java.lang.String value) {
	setNumero( getTuple(), value );
}
public static void setNumero( Object[] tuple, java.lang.String value) {
	setValue( tuple, DbTelefone.NUMERO, value );
}	
public String getDescricao() {
	return getDescricao( getTuple() );
}
public static String getDescricao(Object[] tuple) {
	String value = (java.lang.String)tuple[ DbTelefone.DESCRICAO];
	return value;			
}	
public void setDescricao(java.lang.String value) {
	setDescricao( getTuple(), value );
}
public static void setDescricao( Object[] tuple, java.lang.String value) {
	setValue( tuple, DbTelefone.DESCRICAO, value );
}	
} // DbTelefone
