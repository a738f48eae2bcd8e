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
* The class DbTabUniMov implements the DbTableInterface
* "Tab_uni_movtos" MpBizManager
*/

public class DbTabUniMov extends DbTab implements DbTableInterface{

	//XGUI files
	public static final String XGUI_FORM_TAB_UNI_MOV       ="xgui-form-tab-uni-mov.xml";
	public static final String XGUI_FORM_TAB_UNI_MOV_FRAME ="form-tab-uni-mov-frame";
	public static final String XGUI_LIST_TAB_UNI_MOV       ="xgui-list-tab-uni-mov.xml";
	public static final String XGUI_LIST_TAB_UNI_MOV_FRAME ="list-tab-uni-mov-frame";
	//DB TABLE NAME and FIELDS
	public static final String T_NAME = "tab_uni_mov";
	/**
	 * Column names in table order; UNI_MOV_ID, DESCRICAO and MNEMONICA must equal their positions
	 * here.
	 */
	public static final String []FIELDS = {
				"uni_mov_id","descricao","mnemonica"
	};
	/**
	 * Kept parallel to FIELDS; both arrays must change together.
	 */
	public static final String []FIELD_NAMES = {
				"uni_mov_id","descricao","mnemonica"
	};
	//**************   MAPPED TO DB FIELDS   *******************
	public static final int UNI_MOV_ID       = 0;
	public static final int DESCRICAO        = 1;
	public static final int MNEMONICA        = 2;
	//TUPLE FIELD DATA MODEL - main data is stored in this object
	TupleDataModel tdm=null;
	/** Constructor: makes all jdbc calls to the db and loads all the Table fields
	* @throws SQLException
	*/
	public DbTabUniMov(Database db)throws SQLException{
		// Loads the table's fields, which getDataModel then reads by index, so it must run first.
		super(db,T_NAME);
		// Installs the column model built from the fields just loaded.
		setDataModel(getDataModel());
	}
	/** Constructor: makes all jdbc calls to the db and loads all the Table fields
	* Populates the actual Tuple with data present on the ResultSet
	* @throws SQLException
	*/
	public DbTabUniMov(Database db,ResultSet rs)throws SQLException{
		// Runs the plain constructor first so the data model exists before the row is copied in.
		this(db);
		// Copies the current row of the ResultSet into this table's tuple.
		setTuple(rs);
	}
	/**
	 * Table Field Data Model:
	 * Returns the table's <code>TupleDataModel</code> object
	 * @return <code> TupleDataModel </code>
	 */
	 	public TupleDataModel getDataModel(){
		// One column model per FIELDS entry, each taken from the superclass field at the same
		// index.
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
		// The model stored in tdm is the same object returned and installed by the constructor.
		tdm =new TupleDataModel(this.getDbTable(),"DbTabUniMov.class",tcdm);
		return tdm;
	}

	/**
	 * Factory constructor: creates&returns an instance of DbTabUniMov
	 */
	public DbTableInterface createTab(Database db,String tableName,ResultSet rs)throws SQLException{
		// Builds a new, fully loaded instance for the given row.
		DbTableInterface dti = new DbTabUniMov(db,rs);
		return dti;
	}
	/**
	*  Gets the default layout for thisTable
	*/
	public String getTabLayout(){
		return XGUI_LIST_TAB_UNI_MOV;
	}

	/**
	*  Gets the Form layout for thisTable
	*/
	public String getFormLayout(){
		return XGUI_FORM_TAB_UNI_MOV;
	}

	/*
		format: <this.T_NAME.field value=XX/>
		Example:
			1-<tab_uni_mov.FIELDS[i] value="XX"/>
			OR
			2-<FIELDS[i] value="XX"/>
	*/
	public void setData(String xmlData) throws  SQLException{

		MpAppContext.getInstance().getDateFormat();
		MpAppContext.getInstance().getTimestampFormat();
		//UNI_MOV_ID
		String aux = XmlInterpreter.getElementValue(xmlData,T_NAME+"."+FIELDS[UNI_MOV_ID]);
		// Looks up the table-qualified element first and falls back to the bare name only when it
		// is missing or empty.
		if(aux==null || aux.length()==0)
			aux = XmlInterpreter.getElementValue(xmlData,FIELDS[UNI_MOV_ID]);
		// An empty id becomes 0; non-numeric text makes the Integer constructor throw
		// NumberFormatException.
		if(aux.length()==0) aux="0";
		(this).setValue(UNI_MOV_ID,new Integer(aux));
		(this).setChangedField(UNI_MOV_ID,hasChanged(xmlData,FIELDS[UNI_MOV_ID]));
		//DESCRICAO
		aux = XmlInterpreter.getElementValue(xmlData,T_NAME+"."+FIELDS[DESCRICAO]);
		// Text fields take no default; the fallback result is stored as given.
		if(aux==null || aux.length()==0)
			aux = XmlInterpreter.getElementValue(xmlData,FIELDS[DESCRICAO]);
		(this).setValue(DESCRICAO,aux);
		(this).setChangedField(DESCRICAO,hasChanged(xmlData,FIELDS[DESCRICAO]));
		//MNEMONICA
		aux = XmlInterpreter.getElementValue(xmlData,T_NAME+"."+FIELDS[MNEMONICA]);
		// The mnemonic is read like the description, qualified name first, with no default.
		if(aux==null || aux.length()==0)
			aux = XmlInterpreter.getElementValue(xmlData,FIELDS[MNEMONICA]);
		(this).setValue(MNEMONICA,aux);
		(this).setChangedField(MNEMONICA,hasChanged(xmlData,FIELDS[MNEMONICA]));
	}
	/**
	 *
	 * Myriad of class setters & getters
	 */
	public Integer getUniMovId(){
		return getUniMovId(this.getTuple());
	}
	public static Integer getUniMovId(Object[] tuple){
		// The cast throws ClassCastException if the slot holds anything but an Integer.
		Integer value = (Integer)tuple[UNI_MOV_ID];
		return value;
	}
	public void setUniMovId(Integer value){
		setUniMovId(this.getTuple(),value);
	}
	public static void setUniMovId(Object [] tuple,Integer value){
		setValue(tuple,UNI_MOV_ID,value);
	}
	public String getDescricao(){
		return getDescricao(this.getTuple());
	}
	public static String getDescricao(Object[] tuple){
		String value = (String)tuple[DESCRICAO];
		return value;
	}
	public void setDescricao(String value){
		setDescricao(this.getTuple(),value);
	}
	public static void setDescricao(Object [] tuple,String value){
		setValue(tuple,DESCRICAO,value);
	}
	public String getMnemonica(){
		return getMnemonica(this.getTuple());
	}
	public static String getMnemonica(Object[] tuple){
		String value = (String)tuple[MNEMONICA];
		return value;
	}
	public void setMnemonica(String value){
		setMnemonica(this.getTuple(),value);
	}
	public static void setMnemonica(Object [] tuple,String value){
		setValue(tuple,MNEMONICA,value);
	}

}
