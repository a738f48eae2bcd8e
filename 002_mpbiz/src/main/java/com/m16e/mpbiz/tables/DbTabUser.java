/*
 * Represents one row of tab_user as a five-slot tuple: an Integer user id followed by four Strings
 * for username, password, full name and xgui directory. Construction builds a column model from
 * the fields the superclass loads, and the ResultSet constructor then copies a row into the tuple.
 * setData fills the tuple from an XML string and sets each field's changed flag. Paired static and
 * instance accessors read or write slots by the index constants.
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

/**
* The class DbTabUser implements the DbTableInterface
* "UserS" MpBizManager
*/

public class DbTabUser extends DbTab implements DbTableInterface{

	//XGUI files
	public static final String XGUI_FORM_TAB_USER       ="xgui-form-tab-user.xml";
	public static final String XGUI_FORM_TAB_USER_FRAME ="form-tab-user-frame";
	public static final String XGUI_LIST_TAB_USER       ="xgui-list-tab-user.xml";
	public static final String XGUI_LIST_TAB_USER_FRAME ="list-tab-user-frame";
	//DB TABLE NAME and FIELDS
	public static final String T_NAME = "tab_user";
	/**
	 * Slot i of the tuple holds the column FIELDS[i]. The index constants, getDataModel and
	 * setData depend on this order.
	 */
	public static final String []FIELDS = {
				"user_id","username","password","full_name","xgui_dir"
	};
	public static final String []FIELD_NAMES = {
				"user_id","username","password","full_name","xgui_dir"
	};
	//**************   MAPPED TO DB FIELDS   *******************
	public static final int USER_ID          = 0;
	/**
	 * These values are positions in both FIELDS and the tuple, so they must stay in step with the
	 * array above.
	 */
	public static final int USERNAME         = 1;
	public static final int PASSWORD         = 2;
	public static final int FULL_NAME        = 3;
	public static final int XGUI_DIR         = 4;
	//TUPLE FIELD DATA MODEL - main data is stored in this object
	TupleDataModel tdm=null;
	/** Constructor: makes all jdbc calls to the db and loads all the Table fields
	* @throws SQLException
	*/
	public DbTabUser(Database db)throws SQLException{
		super(db,T_NAME);
		// getDataModel fetches columns through getField, so it must follow the superclass
		// constructor; the model is also kept in tdm.
		setDataModel(getDataModel());
	}
	/** Constructor: makes all jdbc calls to the db and loads all the Table fields
	* Populates the actual Tuple with data present on the ResultSet
	* @throws SQLException
	*/
	public DbTabUser(Database db,ResultSet rs)throws SQLException{
		this(db);
		// The row is copied only after this(db) has installed the data model.
		setTuple(rs);
	}
	/**
	 * Table Field Data Model:
	 * Returns the table's <code>TupleDataModel</code> object
	 * @return <code> TupleDataModel </code>
	 */
	 	public TupleDataModel getDataModel(){
		// Builds one column model per FIELDS entry, taken from super.getField with the same index.
		TupleColDataModel [] tcdm = new TupleColDataModel[FIELDS.length];
		for(int f=0;f<FIELDS.length;f++) {
				DbField dbField = super.getField(f);
				int len = dbField.getLen();
				switch(dbField.getDbFieldType().getDbEditorType()){
						case 2: len=8;
						break;
						case 3: len=15;
						break;
						default:
								if(len>40) len=40;
				}
				tcdm[f] = new TupleColDataModel(dbField);
		}
		tdm =new TupleDataModel(this.getDbTable(),"DbTabUser.class",tcdm);
		return tdm;
	}

	/**
	 * Factory constructor: creates&returns an instance of DbTabUser
	 */
	public DbTableInterface createTab(Database db,String tableName,ResultSet rs)throws SQLException{
		// Returns a new instance filled from the row at rs, leaving the receiver's tuple as it
		// was.
		DbTableInterface dti = new DbTabUser(db,rs);
		return dti;
	}
	/**
	*  Gets the default layout for thisTable
	*/
	public String getTabLayout(){
		return XGUI_LIST_TAB_USER;
	}

	/**
	*  Gets the Form layout for thisTable
	*/
	public String getFormLayout(){
		return XGUI_FORM_TAB_USER;
	}

	/*
		format: <this.T_NAME.field value=XX/>
		Example:
			1-<tab_user.FIELDS[i] value="XX"/>
			OR
			2-<FIELDS[i] value="XX"/>
	*/
	public void setData(String xmlData) throws  SQLException{

		MpAppContext.getInstance().getDateFormat();
		MpAppContext.getInstance().getTimestampFormat();
		//USER_ID
		String aux = XmlInterpreter.getElementValue(xmlData,T_NAME+"."+FIELDS[USER_ID]);
		// The qualified tag tab_user.user_id is tried first, and the bare name user_id only when
		// that gives null or empty text.
		if(aux==null || aux.length()==0)
			aux = XmlInterpreter.getElementValue(xmlData,FIELDS[USER_ID]);
		// An empty id becomes 0 so new Integer gets parseable text. Non-numeric text throws
		// NumberFormatException.
		if(aux.length()==0) aux="0";
		(this).setValue(USER_ID,new Integer(aux));
		(this).setChangedField(USER_ID,hasChanged(xmlData,FIELDS[USER_ID]));
		//USERNAME
		aux = XmlInterpreter.getElementValue(xmlData,T_NAME+"."+FIELDS[USERNAME]);
		// String fields get no default, so the looked-up text is stored as is. The changed flag is
		// checked by the bare field name only.
		if(aux==null || aux.length()==0)
			aux = XmlInterpreter.getElementValue(xmlData,FIELDS[USERNAME]);
		(this).setValue(USERNAME,aux);
		(this).setChangedField(USERNAME,hasChanged(xmlData,FIELDS[USERNAME]));
		//PASSWORD
		aux = XmlInterpreter.getElementValue(xmlData,T_NAME+"."+FIELDS[PASSWORD]);
		if(aux==null || aux.length()==0)
			aux = XmlInterpreter.getElementValue(xmlData,FIELDS[PASSWORD]);
		(this).setValue(PASSWORD,aux);
		(this).setChangedField(PASSWORD,hasChanged(xmlData,FIELDS[PASSWORD]));
		//FULL_NAME
		aux = XmlInterpreter.getElementValue(xmlData,T_NAME+"."+FIELDS[FULL_NAME]);
		if(aux==null || aux.length()==0)
			aux = XmlInterpreter.getElementValue(xmlData,FIELDS[FULL_NAME]);
		(this).setValue(FULL_NAME,aux);
		(this).setChangedField(FULL_NAME,hasChanged(xmlData,FIELDS[FULL_NAME]));
		//XGUI_DIR
		aux = XmlInterpreter.getElementValue(xmlData,T_NAME+"."+FIELDS[XGUI_DIR]);
		if(aux==null || aux.length()==0)
			aux = XmlInterpreter.getElementValue(xmlData,FIELDS[XGUI_DIR]);
		(this).setValue(XGUI_DIR,aux);
		(this).setChangedField(XGUI_DIR,hasChanged(xmlData,FIELDS[XGUI_DIR]));
	}
	/**
	 *
	 * Myriad of class setters & getters
	 */
	public Integer getUserId(){
		// The instance accessors pass this object's current tuple to the static forms.
		return getUserId(this.getTuple());
	}
	public static Integer getUserId(Object[] tuple){
		// The slot must hold an Integer or null; any other type makes the cast throw
		// ClassCastException.
		Integer value = (Integer)tuple[USER_ID];
		return value;
	}
	public void setUserId(Integer value){
		setUserId(this.getTuple(),value);
	}
	public static void setUserId(Object [] tuple,Integer value){
		// Writes go through the inherited static setValue rather than assigning the array slot
		// directly.
		setValue(tuple,USER_ID,value);
	}
	public String getUsername(){
		return getUsername(this.getTuple());
	}
	public static String getUsername(Object[] tuple){
		String value = (String)tuple[USERNAME];
		return value;
	}
	public void setUsername(String value){
		setUsername(this.getTuple(),value);
	}
	public static void setUsername(Object [] tuple,String value){
		setValue(tuple,USERNAME,value);
	}
	public String getPassword(){
		return getPassword(this.getTuple());
	}
	/**
	 * The slot must hold a String or null, or the cast throws ClassCastException.
	 */
	public static String getPassword(Object[] tuple){
		String value = (String)tuple[PASSWORD];
		return value;
	}
	public void setPassword(String value){
		setPassword(this.getTuple(),value);
	}
	public static void setPassword(Object [] tuple,String value){
		setValue(tuple,PASSWORD,value);
	}
	public String getFullName(){
		return getFullName(this.getTuple());
	}
	public static String getFullName(Object[] tuple){
		String value = (String)tuple[FULL_NAME];
		return value;
	}
	public void setFullName(String value){
		setFullName(this.getTuple(),value);
	}
	public static void setFullName(Object [] tuple,String value){
		setValue(tuple,FULL_NAME,value);
	}
	public String getXguiDir(){
		return getXguiDir(this.getTuple());
	}
	public static String getXguiDir(Object[] tuple){
		String value = (String)tuple[XGUI_DIR];
		return value;
	}
	public void setXguiDir(String value){
		setXguiDir(this.getTuple(),value);
	}
	public static void setXguiDir(Object [] tuple,String value){
		setValue(tuple,XGUI_DIR,value);
	}

}
