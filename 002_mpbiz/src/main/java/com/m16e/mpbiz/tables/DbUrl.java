/*
 * Maps one row of the url table (a contact id, a url id, the url text and a description) onto a
 * positional tuple held by the DbTab base class. The constructors build a column model from the
 * base table's fields and may copy a ResultSet row in. createTab wraps that as a factory, setData
 * refills the tuple from XML form data, and the typed accessors read and write tuple slots by the
 * index constants.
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

public class DbUrl extends DbTab implements DbTableInterface {
	public static final String XGUI_FORM_URL="xgui-form-url.xml";
	public static final String XGUI_FORM_URL_FRAME="form-url-frame";
	public static final String XGUI_LIST_URL="xgui-list-url.xml";
	public static final String XGUI_LIST_URL_FRAME="list-url-frame";
	public static final String T_NAME="url";
	/**
	 * Column names in tuple order. CONTACTO_ID through DESCRICAO are positions in this array and
	 * in each tuple, and FIELD_NAMES repeats the same list.
	 */
	public static final String [] FIELDS = {
		"contacto_id",
		"url_id",
		"url",
		"descricao",
	};								  		
	public static final String [] FIELD_NAMES = {
		"contacto_id",
		"url_id",
		"url",
		"descricao",
	};		
	public static final int	 CONTACTO_ID	 = 0;
	public static final int	 URL_ID	 = 1;
	public static final int	 URL	 = 2;
	public static final int	 DESCRICAO	 = 3;

	TupleDataModel tdm = null;

	/**
	 * getDataModel runs here, after the base constructor for T_NAME, because it reads the table's
	 * fields through getField.
	 */
	public DbUrl( Database database ) throws SQLException  {
		super( database, T_NAME );
		super.setDataModel( getDataModel() ); 
	}
	/**
	 * Builds the model, then copies the current row of rs into the tuple via setTuple.
	 */
	public DbUrl( Database database, ResultSet rs ) throws SQLException  {
		this( database );
		setTuple( rs );
	}

	/**
	 * Builds one TupleColDataModel per entry of FIELDS from the base table's field at the same
	 * index, stores the resulting TupleDataModel in tdm and returns it. Each call makes a new
	 * model.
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
		tdm = new TupleDataModel( getDbTable(),"DbUrl.class", tcdm );
		return tdm;
	}    
	
	/**
	 * Factory entry from DbTableInterface: returns a new DbUrl bound to the current row of rs.
	 */
	public DbTableInterface createTab( Database database, String tableName, ResultSet rs ) throws SQLException {
		DbUrl dbUrl = new DbUrl( database, rs );
		return dbUrl;
	}
	 
	public String getTabLayout () {
		return XGUI_LIST_URL;
	}
	public String getFormLayout () {
		return XGUI_FORM_URL;
	}
	
	/**
	 * Each field is looked up by the qualified key (such as url.url_id) and by the bare key only
	 * if that gives null or empty. Change flags always use the bare key through hasChanged.
	 */
	public void setData( String xmlData ) throws SQLException {
		String aux = null;
 		MpAppContext.getInstance().getDateFormat();
 		MpAppContext.getInstance().getTimestampFormat();
		aux = XmlInterpreter.getElementValue( xmlData, T_NAME + "." + FIELDS[CONTACTO_ID] );
		if ( aux == null || aux.length() == 0 ) {
			aux = XmlInterpreter.getElementValue( xmlData, FIELDS[CONTACTO_ID] );
		}
		if ( aux.length() == 0 )
			aux = "0"; 
		this.setValue( CONTACTO_ID, new Integer( aux ) );
		this.setChangedField( CONTACTO_ID, hasChanged( xmlData, FIELDS[CONTACTO_ID] ) ); 
		 
		aux = XmlInterpreter.getElementValue( xmlData, T_NAME + "." + FIELDS[URL_ID] );
		if ( aux == null || aux.length() == 0 ) {
			aux = XmlInterpreter.getElementValue( xmlData, FIELDS[URL_ID] );
		}
		// An empty id becomes 0; non-numeric text makes new Integer throw NumberFormatException.
		if ( aux.length() == 0 )
			aux = "0"; 
		this.setValue( URL_ID, new Integer( aux ) );
		this.setChangedField( URL_ID, hasChanged( xmlData, FIELDS[URL_ID] ) ); 
		 
		aux = XmlInterpreter.getElementValue( xmlData, T_NAME + "." + FIELDS[URL] );
		if ( aux == null || aux.length() == 0 ) {
			aux = XmlInterpreter.getElementValue( xmlData, FIELDS[URL] );
		}
		// Text fields take no default: the value is stored as found, whether empty or null when
		// neither key yields one.
		this.setValue( URL, aux );
		this.setChangedField( URL, hasChanged( xmlData, FIELDS[URL] ) ); 
		 
		aux = XmlInterpreter.getElementValue( xmlData, T_NAME + "." + FIELDS[DESCRICAO] );
		if ( aux == null || aux.length() == 0 ) {
			aux = XmlInterpreter.getElementValue( xmlData, FIELDS[DESCRICAO] );
		}
		this.setValue( DESCRICAO, aux );
		this.setChangedField( DESCRICAO, hasChanged( xmlData, FIELDS[DESCRICAO] ) ); 
		 
	}

	public Integer getContactoId() {
		return getContactoId( getTuple() );
	}
	static public Integer getContactoId( Object [] tuple ) {
		Integer value = (Integer) tuple[ CONTACTO_ID ];
		return value;
	}
	public void setContactoId( Integer contactoId ) {
		setContactoId( getTuple(), contactoId );
	}
	static public void setContactoId( Object [] tuple, Integer contactoId ) {
		setValue( tuple, CONTACTO_ID, contactoId );
	}
	public Integer getUrlId() {
		return getUrlId( getTuple() );
	}
	static public Integer getUrlId( Object [] tuple ) {
		Integer value = (Integer) tuple[ URL_ID ];
		return value;
	}
	public void setUrlId( Integer urlId ) {
		setUrlId( getTuple(), urlId );
	}
	static public void setUrlId( Object [] tuple, Integer urlId ) {
		setValue( tuple, URL_ID, urlId );
	}
	public String getUrl() {
		return getUrl( getTuple() );
	}
	/**
	 * Static forms read any tuple array; a non-String slot makes the cast throw
	 * ClassCastException.
	 */
	static public String getUrl( Object [] tuple ) {
		String value = (String) tuple[ URL ];
		return value;
	}
	public void setUrl( String url ) {
		setUrl( getTuple(), url );
	}
	static public void setUrl( Object [] tuple, String url ) {
		setValue( tuple, URL, url );
	}
	public String getDescricao() {
		return getDescricao( getTuple() );
	}
	static public String getDescricao( Object [] tuple ) {
		String value = (String) tuple[ DESCRICAO ];
		return value;
	}
	public void setDescricao( String descricao ) {
		setDescricao( getTuple(), descricao );
	}
	static public void setDescricao( Object [] tuple, String descricao ) {
		setValue( tuple, DESCRICAO, descricao );
	}
}
