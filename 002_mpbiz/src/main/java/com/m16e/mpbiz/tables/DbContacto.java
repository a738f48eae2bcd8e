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

/**
* Data base tuple for table contacto:
* contacto_id, nome, descricao
*/
public class DbContacto
extends DbTab
implements DbTableInterface
{
	/**
	* Xml layouts for title and data
	*/
	public static final String XGUI_FORM_CONTACTO="xgui-form-contacto.xml";
	public static final String XGUI_FORM_CONTACTO_FRAME="form-contacto-frame";
	public static final String XGUI_LIST_CONTACTO="xgui-list-contacto.xml";
	public static final String XGUI_LIST_CONTACTO_FRAME="list-contacto-frame";
	
	public static final String T_NAME="contacto";
	/**
	* Fields
	*/
	public static final String [] FIELDS=
	{
	  "contacto_id",
	  "nome",
	  "descricao"
	};
	/**
	* Field names in xml context
	*/
	public static final String [] FIELD_NAMES=
	{
	  	"contacto_id",
		"nome",
		"descricao"
	};
	/**
	 * These indexes must match the positions in FIELDS and FIELD_NAMES and in the tuple array.
	 */
	public static final int CONTACTO_ID=0;
	public static final int NOME=1;
	public static final int DESCRICAO=2;
	/** Table data model*/
	TupleDataModel tdm=null;
	
	/**
	 * Constructor
	 * @param db Database
	 */
	public DbContacto( Database db )
	throws SQLException
	{
		super(db,T_NAME);
		// The data model is built and installed during construction, so the table fields must
		// already be loaded by the superclass.
		setDataModel(getDataModel());
	}
	
	/**
	 * Constructor
	 * @param db Database
	 * @param rs Result set
	 */
	public DbContacto( Database db, ResultSet rs )
	throws SQLException
	{
		this(db);
		// The tuple is filled from the current row of the result set after the model is in place.
		setTuple(rs);
	}
	
	/**
	* Get the table data model.
	* Override the method for a specific columns edition model
	* @return Table <code>TupleDataModel</code> corresponding to the table
	*/
	public TupleDataModel getDataModel()
	{
		TupleColDataModel [] tcdm=new TupleColDataModel[FIELDS.length];
		for( int f=0;f<FIELDS.length;f++ )
		{
		  DbField dbField=super.getField(f);
		  // len is clamped per editor type, for example a text field of length 120 becomes 40, but
		  // the result is not passed to TupleColDataModel.
		  int len=dbField.getLen();
		  switch( dbField.getDbFieldType().getDbEditorType() )
		  {
		    // Editor type 2 uses a fixed length of 8 and type 3 a fixed length of 15.
		    case 2: {
		      len=8;
		      break;
		    }
		    case 3: {
		      len=15;
		      break;
		    }
		    default: {
		      if( len>40 ) len=40;
		      break;
		    }
		  }
		  tcdm[f]=new TupleColDataModel(dbField);
		}
		// The model is kept in tdm as well as returned, so each call replaces the stored model.
		tdm=new TupleDataModel(getDbTable(),"DbContacto.class",tcdm);
		
		return tdm;
	}
	
	/**
	* Instance the object
	* @param db Database
	* @param tableName Data model creator class name
	* @param rs Result set with TupleSerializable object
	* @return DbTableInterface extension
	* @throws SQLException
	*/
	public DbTableInterface createTab( Database db, String tableName, ResultSet rs)
	throws SQLException
	{
		DbContacto dbContacto=new DbContacto(db,rs);
		return dbContacto;
	}
	
	/**
	* Table data layout configuration
	* @return Layout file name
	*/
	public String getTabLayout()
	{
		return XGUI_LIST_CONTACTO;
	}
	
	/**
	* Form data layout configuration
	* @return Layout file name
	*/
	public String getFormLayout()
	{
		return XGUI_FORM_CONTACTO;
	}
	
	/**
	* Set the current table data on the xml data given.
	* Update the table tuple when the data has changed
	* @param xmlData Xml data containing table column values
	* @throws SQLException
	*/
	public void setData( String xmlData )
	throws SQLException
	{
		// These calls discard their results; no date or timestamp fields are set in this table.
		MpAppContext.getInstance().getDateFormat();
		MpAppContext.getInstance().getTimestampFormat();
		
		/** Set basic data*/
		String aux=XmlInterpreter.getElementValue(xmlData,"contacto."+FIELDS[CONTACTO_ID]);
		if( aux==null || aux.length()==0 )
		{ aux=XmlInterpreter.getElementValue(xmlData,FIELDS[CONTACTO_ID]); }
		// An empty id becomes 0; non-numeric text makes the Integer constructor throw
		// NumberFormatException.
		if( aux.length()==0 )
		{ aux="0"; }
		setValue(CONTACTO_ID,new Integer(aux));
		// Each changed flag is taken from the xml data, keyed by the bare field name.
		setChangedField(CONTACTO_ID,hasChanged(xmlData,FIELDS[CONTACTO_ID]));
		
		aux=XmlInterpreter.getElementValue(xmlData,"contacto."+FIELDS[NOME]);
		if( aux==null || aux.length()==0 )
		{ aux=XmlInterpreter.getElementValue(xmlData,FIELDS[NOME]); }
		// nome is stored as the text found, possibly empty.
		setValue(NOME,aux);
		setChangedField(NOME,hasChanged(xmlData,FIELDS[NOME]));
		
		aux=XmlInterpreter.getElementValue(xmlData,"contacto."+FIELDS[DESCRICAO]);
		if( aux==null || aux.length()==0 )
		{ aux=XmlInterpreter.getElementValue(xmlData,FIELDS[DESCRICAO]); }
		setValue(DESCRICAO,aux);
		setChangedField(DESCRICAO,hasChanged(xmlData,FIELDS[DESCRICAO]));
		
	}
	
	//----------------------------------
	/**
	* Field getters and setters on the current table tuple
	*/
	
	/**
	* CONTACTO_ID=0 Get field contacto_id
	*/
	public Integer getContactoId()
	{ return getContactoId(getTuple()); }
	
	/**
	* Get value for contacto_id from given tuple
	* @param tuple Tuple containing field value
	* @return Value on given array for the field
	*/
	public static Integer getContactoId( Object [] tuple ) 
	{ Integer value=(Integer)tuple[CONTACTO_ID]; return value; }
	
	/**
	* Set field contacto_id
	*/
	public void setContactoId( Integer value )
	{ setContactoId(getTuple(),value); }
	
	/**
	* Set value on contacto_id on given tuple
	* @param tuple Tuple
	* @param value New value to set for the field
	*/
	public static void setContactoId( Object [] tuple, Integer value ) 
	{ setValue(tuple,CONTACTO_ID,value); }
	
	/**
	* NOME=1 Get field nome
	*/
	public String getNome()
	{ return getNome(getTuple()); }
	
	/**
	* Get value for nome from given tuple
	* @param tuple Tuple containing field value
	* @return Value on given array for the field
	*/
	public static String getNome( Object [] tuple ) 
	{ String value=(String)tuple[NOME]; return value; }
	
	/**
	* Set field nome
	*/
	public void setNome( String value )
	{ setNome(getTuple(),value); }
	
	/**
	* Set value on nome on given tuple
	* @param tuple Tuple
	* @param value New value to set for the field
	*/
	public static void setNome( Object [] tuple, String value ) 
	{ setValue(tuple,NOME,value); }
	
	/**
	* DESCRICAO=2 Get field descricao
	*/
	public String getDescricao()
	{ return getDescricao(getTuple()); }
	
	/**
	* Get value for descricao from given tuple
	* @param tuple Tuple containing field value
	* @return Value on given array for the field
	*/
	public static String getDescricao( Object [] tuple ) 
	{ String value=(String)tuple[DESCRICAO]; return value; }
	
	/**
	* Set field descricao
	*/
	public void setDescricao( String value )
	{ setDescricao(getTuple(),value); }
	
	/**
	* Set value on descricao on given tuple
	* @param tuple Tuple
	* @param value New value to set for the field
	*/
	public static void setDescricao( Object [] tuple, String value ) 
	{ setValue(tuple,DESCRICAO,value); }
}
