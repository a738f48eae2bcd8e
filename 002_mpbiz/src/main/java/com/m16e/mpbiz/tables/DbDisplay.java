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
* Data base tuple for table display:
* display_id, marca_id, modelo_id, device
*/
public class DbDisplay
extends DbTab
implements DbTableInterface
{
	/**
	* Xml layouts for title and data
	*/
	public static final String XGUI_FORM_DISPLAY="xgui-form-display.xml";
	public static final String XGUI_FORM_DISPLAY_FRAME="form-display-frame";
	public static final String XGUI_LIST_DISPLAY="xgui-list-display.xml";
	public static final String XGUI_LIST_DISPLAY_FRAME="list-display-frame";
	
	public static final String T_NAME="display";
	/**
	* Fields
	*/
	public static final String [] FIELDS=
	{
	  "display_id",
	  "marca_id",
	  "modelo_id",
	  "device"
	};
	/**
	* Field names in xml context
	*/
	public static final String [] FIELD_NAMES=
	{
	  	"display_id",
		"marca_id",
		"modelo_id",
		"device"
	};
	/**
	 * These indexes must match the positions in FIELDS and FIELD_NAMES and in the tuple array.
	 */
	public static final int DISPLAY_ID=0;
	public static final int MARCA_ID=1;
	public static final int MODELO_ID=2;
	public static final int DEVICE=3;
	/** Table data model*/
	TupleDataModel tdm=null;
	
	/**
	 * Constructor
	 * @param db Database
	 */
	public DbDisplay( Database db )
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
	public DbDisplay( Database db, ResultSet rs )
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
		tdm=new TupleDataModel(getDbTable(),"DbDisplay.class",tcdm);
		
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
		DbDisplay dbDisplay=new DbDisplay(db,rs);
		return dbDisplay;
	}
	
	/**
	* Table data layout configuration
	* @return Layout file name
	*/
	public String getTabLayout()
	{
		return XGUI_LIST_DISPLAY;
	}
	
	/**
	* Form data layout configuration
	* @return Layout file name
	*/
	public String getFormLayout()
	{
		return XGUI_FORM_DISPLAY;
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
		String aux=XmlInterpreter.getElementValue(xmlData,"display."+FIELDS[DISPLAY_ID]);
		if( aux==null || aux.length()==0 )
		{ aux=XmlInterpreter.getElementValue(xmlData,FIELDS[DISPLAY_ID]); }
		// An empty id becomes 0; non-numeric text makes the Integer constructor throw
		// NumberFormatException.
		if( aux.length()==0 )
		{ aux="0"; }
		setValue(DISPLAY_ID,new Integer(aux));
		// Each changed flag is taken from the xml data, keyed by the bare field name.
		setChangedField(DISPLAY_ID,hasChanged(xmlData,FIELDS[DISPLAY_ID]));
		
		aux=XmlInterpreter.getElementValue(xmlData,"display."+FIELDS[MARCA_ID]);
		if( aux==null || aux.length()==0 )
		{ aux=XmlInterpreter.getElementValue(xmlData,FIELDS[MARCA_ID]); }
		// An empty marca_id is stored as 0 rather than left empty.
		if( aux.length()==0 )
		{ aux="0"; }
		setValue(MARCA_ID,new Integer(aux));
		setChangedField(MARCA_ID,hasChanged(xmlData,FIELDS[MARCA_ID]));
		
		aux=XmlInterpreter.getElementValue(xmlData,"display."+FIELDS[MODELO_ID]);
		if( aux==null || aux.length()==0 )
		{ aux=XmlInterpreter.getElementValue(xmlData,FIELDS[MODELO_ID]); }
		// An empty modelo_id is stored as 0 rather than left empty.
		if( aux.length()==0 )
		{ aux="0"; }
		setValue(MODELO_ID,new Integer(aux));
		setChangedField(MODELO_ID,hasChanged(xmlData,FIELDS[MODELO_ID]));
		
		aux=XmlInterpreter.getElementValue(xmlData,"display."+FIELDS[DEVICE]);
		if( aux==null || aux.length()==0 )
		{ aux=XmlInterpreter.getElementValue(xmlData,FIELDS[DEVICE]); }
		// device is the only text field here and is stored as found, possibly empty.
		setValue(DEVICE,aux);
		setChangedField(DEVICE,hasChanged(xmlData,FIELDS[DEVICE]));
		
	}
	
	//----------------------------------
	/**
	* Field getters and setters on the current table tuple
	*/
	
	/**
	* DISPLAY_ID=0 Get field display_id
	*/
	public Integer getDisplayId()
	{ return getDisplayId(getTuple()); }
	
	/**
	* Get value for display_id from given tuple
	* @param tuple Tuple containing field value
	* @return Value on given array for the field
	*/
	public static Integer getDisplayId( Object [] tuple ) 
	{ Integer value=(Integer)tuple[DISPLAY_ID]; return value; }
	
	/**
	* Set field display_id
	*/
	public void setDisplayId( Integer value )
	{ setDisplayId(getTuple(),value); }
	
	/**
	* Set value on display_id on given tuple
	* @param tuple Tuple
	* @param value New value to set for the field
	*/
	public static void setDisplayId( Object [] tuple, Integer value ) 
	{ setValue(tuple,DISPLAY_ID,value); }
	
	/**
	* MARCA_ID=1 Get field marca_id
	*/
	public Integer getMarcaId()
	{ return getMarcaId(getTuple()); }
	
	/**
	* Get value for marca_id from given tuple
	* @param tuple Tuple containing field value
	* @return Value on given array for the field
	*/
	public static Integer getMarcaId( Object [] tuple ) 
	{ Integer value=(Integer)tuple[MARCA_ID]; return value; }
	
	/**
	* Set field marca_id
	*/
	public void setMarcaId( Integer value )
	{ setMarcaId(getTuple(),value); }
	
	/**
	* Set value on marca_id on given tuple
	* @param tuple Tuple
	* @param value New value to set for the field
	*/
	public static void setMarcaId( Object [] tuple, Integer value ) 
	{ setValue(tuple,MARCA_ID,value); }
	
	/**
	* MODELO_ID=2 Get field modelo_id
	*/
	public Integer getModeloId()
	{ return getModeloId(getTuple()); }
	
	/**
	* Get value for modelo_id from given tuple
	* @param tuple Tuple containing field value
	* @return Value on given array for the field
	*/
	public static Integer getModeloId( Object [] tuple ) 
	{ Integer value=(Integer)tuple[MODELO_ID]; return value; }
	
	/**
	* Set field modelo_id
	*/
	public void setModeloId( Integer value )
	{ setModeloId(getTuple(),value); }
	
	/**
	* Set value on modelo_id on given tuple
	* @param tuple Tuple
	* @param value New value to set for the field
	*/
	public static void setModeloId( Object [] tuple, Integer value ) 
	{ setValue(tuple,MODELO_ID,value); }
	
	/**
	* DEVICE=3 Get field device
	*/
	public String getDevice()
	{ return getDevice(getTuple()); }
	
	/**
	* Get value for device from given tuple
	* @param tuple Tuple containing field value
	* @return Value on given array for the field
	*/
	public static String getDevice( Object [] tuple ) 
	{ String value=(String)tuple[DEVICE]; return value; }
	
	/**
	* Set field device
	*/
	public void setDevice( String value )
	{ setDevice(getTuple(),value); }
	
	/**
	* Set value on device on given tuple
	* @param tuple Tuple
	* @param value New value to set for the field
	*/
	public static void setDevice( Object [] tuple, String value ) 
	{ setValue(tuple,DEVICE,value); }
}
