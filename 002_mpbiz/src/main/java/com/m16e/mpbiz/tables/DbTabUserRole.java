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
* The class DbTabUserRole implements the DbTableInterface
* "Papeis de utilizador" MpBizManager
*/

public class DbTabUserRole extends DbTab implements DbTableInterface{

	//XGUI files
	public static final String XGUI_FORM_TAB_USER_ROLE       ="xgui-form-tab-user-role.xml";
	public static final String XGUI_FORM_TAB_USER_ROLE_FRAME ="form-tab-user-role-frame";
	public static final String XGUI_LIST_TAB_USER_ROLE       ="xgui-list-tab-user-role.xml";
	public static final String XGUI_LIST_TAB_USER_ROLE_FRAME ="list-tab-user-role-frame";
	//DB TABLE NAME and FIELDS
	public static final String T_NAME = "tab_user_role";
	/**
	 * Two columns in table order; USER_ID and ROLE_ID must equal their positions here.
	 */
	public static final String []FIELDS = {
				"user_id","role_id"
	};
	/**
	 * Kept parallel to FIELDS; change both arrays together.
	 */
	public static final String []FIELD_NAMES = {
				"user_id","role_id"
	};
	//**************   MAPPED TO DB FIELDS   *******************
	public static final int USER_ID          = 0;
	public static final int ROLE_ID          = 1;
	//TUPLE FIELD DATA MODEL - main data is stored in this object
	TupleDataModel tdm=null;
	/** Constructor: makes all jdbc calls to the db and loads all the Table fields
	* @throws SQLException
	*/
	public DbTabUserRole(Database db)throws SQLException{
		// Loads the table's fields before getDataModel reads them by index.
		super(db,T_NAME);
		// Installs the column model built from those fields.
		setDataModel(getDataModel());
	}
	/** Constructor: makes all jdbc calls to the db and loads all the Table fields
	* Populates the actual Tuple with data present on the ResultSet
	* @throws SQLException
	*/
	public DbTabUserRole(Database db,ResultSet rs)throws SQLException{
		// The data model must exist before the row is copied in, so the plain constructor runs
		// first.
		this(db);
		// Copies the current ResultSet row into the tuple.
		setTuple(rs);
	}
	/**
	 * Table Field Data Model:
	 * Returns the table's <code>TupleDataModel</code> object
	 * @return <code> TupleDataModel </code>
	 */
	 	public TupleDataModel getDataModel(){
		// One column model per FIELDS entry, taken from the superclass field at the same index.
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
		// The model stored in tdm is the one returned and installed.
		tdm =new TupleDataModel(this.getDbTable(),"DbTabUserRole.class",tcdm);
		return tdm;
	}

	/**
	 * Factory constructor: creates&returns an instance of DbTabUserRole
	 */
	public DbTableInterface createTab(Database db,String tableName,ResultSet rs)throws SQLException{
		// Builds a new, fully loaded instance for the given row.
		DbTableInterface dti = new DbTabUserRole(db,rs);
		return dti;
	}
	/**
	*  Gets the default layout for thisTable
	*/
	public String getTabLayout(){
		return XGUI_LIST_TAB_USER_ROLE;
	}

	/**
	*  Gets the Form layout for thisTable
	*/
	public String getFormLayout(){
		return XGUI_FORM_TAB_USER_ROLE;
	}

	/*
		format: <this.T_NAME.field value=XX/>
		Example:
			1-<tab_user_role.FIELDS[i] value="XX"/>
			OR
			2-<FIELDS[i] value="XX"/>
	*/
	public void setData(String xmlData) throws  SQLException{

		MpAppContext.getInstance().getDateFormat();
		MpAppContext.getInstance().getTimestampFormat();
		//USER_ID
		String aux = XmlInterpreter.getElementValue(xmlData,T_NAME+"."+FIELDS[USER_ID]);
		// Looks up the table-qualified element first and falls back to the bare name only when it
		// is missing or empty.
		if(aux==null || aux.length()==0)
			aux = XmlInterpreter.getElementValue(xmlData,FIELDS[USER_ID]);
		// An empty user id becomes 0; non-numeric text makes the Integer constructor throw
		// NumberFormatException.
		if(aux.length()==0) aux="0";
		(this).setValue(USER_ID,new Integer(aux));
		(this).setChangedField(USER_ID,hasChanged(xmlData,FIELDS[USER_ID]));
		//ROLE_ID
		aux = XmlInterpreter.getElementValue(xmlData,T_NAME+"."+FIELDS[ROLE_ID]);
		if(aux==null || aux.length()==0)
			aux = XmlInterpreter.getElementValue(xmlData,FIELDS[ROLE_ID]);
		// The role id uses the same rule: empty becomes 0, and non-numeric text throws.
		if(aux.length()==0) aux="0";
		(this).setValue(ROLE_ID,new Integer(aux));
		(this).setChangedField(ROLE_ID,hasChanged(xmlData,FIELDS[ROLE_ID]));
	}
	/**
	 *
	 * Myriad of class setters & getters
	 */
	public Integer getUserId(){
		return getUserId(this.getTuple());
	}
	public static Integer getUserId(Object[] tuple){
		// The cast throws ClassCastException if the slot holds anything but an Integer.
		Integer value = (Integer)tuple[USER_ID];
		return value;
	}
	public void setUserId(Integer value){
		setUserId(this.getTuple(),value);
	}
	public static void setUserId(Object [] tuple,Integer value){
		setValue(tuple,USER_ID,value);
	}
	public Integer getRoleId(){
		return getRoleId(this.getTuple());
	}
	public static Integer getRoleId(Object[] tuple){
		Integer value = (Integer)tuple[ROLE_ID];
		return value;
	}
	public void setRoleId(Integer value){
		setRoleId(this.getTuple(),value);
	}
	public static void setRoleId(Object [] tuple,Integer value){
		setValue(tuple,ROLE_ID,value);
	}

}
