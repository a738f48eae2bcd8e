/*
 * Represents one row of the tab_tipo_prod table as a five-slot tuple held in the inherited DbTab
 * state: an Integer id, a String description, two Boolean flags and a Double margin. The
 * constructor builds a column model from the fields the superclass loads. The ResultSet
 * constructor then fills the tuple from a row. setData fills the same tuple from an XML string
 * instead and sets each field's changed flag. Paired static and instance accessors read or write
 * one slot by the index constants, so any Object[] laid out in FIELDS order can be used without an
 * instance.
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

/**
* The class DbTabTipoProd implements the DbTableInterface
* "Tipos de produto" MpBizManager
*/

public class DbTabTipoProd extends DbTab implements DbTableInterface{

	//XGUI files
	public static final String XGUI_FORM_TAB_TIPO_PROD       ="xgui-form-tab-tipo-prod.xml";
	public static final String XGUI_FORM_TAB_TIPO_PROD_FRAME ="form-tab-tipo-prod-frame";
	public static final String XGUI_LIST_TAB_TIPO_PROD       ="xgui-list-tab-tipo-prod.xml";
	public static final String XGUI_LIST_TAB_TIPO_PROD_FRAME ="list-tab-tipo-prod-frame";
	//DB TABLE NAME and FIELDS
	public static final String T_NAME = "tab_tipo_prod";
	/**
	 * The order here defines the tuple layout: slot i holds the column named FIELDS[i]. The index
	 * constants below, getDataModel and setData all rely on that order.
	 */
	public static final String []FIELDS = {
				"tipo_prod_id","descricao","controla_stocks","controla_num_serie","margem"
	};
	public static final String []FIELD_NAMES = {
				"tipo_prod_id","descricao","controla_stocks","controla_num_serie","margem"
	};
	//**************   MAPPED TO DB FIELDS   *******************
	public static final int TIPO_PROD_ID     = 0;
	/**
	 * Each constant is a slot in both the tuple array and FIELDS. Changing one without reordering
	 * FIELDS makes the casts in the accessors read the wrong column.
	 */
	public static final int DESCRICAO        = 1;
	public static final int CONTROLA_STOCKS  = 2;
	public static final int CONTROLA_NUM_SERIE = 3;
	public static final int MARGEM           = 4;
	//TUPLE FIELD DATA MODEL - main data is stored in this object
	TupleDataModel tdm=null;
	/** Constructor: makes all jdbc calls to the db and loads all the Table fields
	* @throws SQLException
	*/
	public DbTabTipoProd(Database db)throws SQLException{
		super(db,T_NAME);
		// getDataModel reads column definitions through getField, so it runs only after the
		// superclass constructor has set the table up; it also keeps the built model in tdm.
		setDataModel(getDataModel());
	}
	/** Constructor: makes all jdbc calls to the db and loads all the Table fields
	* Populates the actual Tuple with data present on the ResultSet
	* @throws SQLException
	*/
	public DbTabTipoProd(Database db,ResultSet rs)throws SQLException{
		this(db);
		// Runs after this(db), so the data model is already installed when the row is copied into
		// the tuple.
		setTuple(rs);
	}
	/**
	 * Table Field Data Model:
	 * Returns the table's <code>TupleDataModel</code> object
	 * @return <code> TupleDataModel </code>
	 */
	 	public TupleDataModel getDataModel(){
		// Builds one column model per entry of FIELDS from super.getField(f) with the same index,
		// so the superclass must expose at least FIELDS.length fields.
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
		tdm =new TupleDataModel(this.getDbTable(),"DbTabTipoProd.class",tcdm);
		return tdm;
	}

	/**
	 * Factory constructor: creates&returns an instance of DbTabTipoProd
	 */
	public DbTableInterface createTab(Database db,String tableName,ResultSet rs)throws SQLException{
		// Builds a separate instance loaded from the row that rs points at; the receiver's own
		// tuple is not touched.
		DbTableInterface dti = new DbTabTipoProd(db,rs);
		return dti;
	}
	/**
	*  Gets the default layout for thisTable
	*/
	public String getTabLayout(){
		return XGUI_LIST_TAB_TIPO_PROD;
	}

	/**
	*  Gets the Form layout for thisTable
	*/
	public String getFormLayout(){
		return XGUI_FORM_TAB_TIPO_PROD;
	}

	/*
		format: <this.T_NAME.field value=XX/>
		Example:
			1-<tab_tipo_prod.FIELDS[i] value="XX"/>
			OR
			2-<FIELDS[i] value="XX"/>
	*/
	public void setData(String xmlData) throws  SQLException{

		MpAppContext.getInstance().getDateFormat();
		MpAppContext.getInstance().getTimestampFormat();
		//TIPO_PROD_ID
		String aux = XmlInterpreter.getElementValue(xmlData,T_NAME+"."+FIELDS[TIPO_PROD_ID]);
		if(aux==null || aux.length()==0)
			aux = XmlInterpreter.getElementValue(xmlData,FIELDS[TIPO_PROD_ID]);
		// Empty text becomes 0 so the Integer parse succeeds. Non-numeric text such as 12a makes
		// new Integer throw NumberFormatException.
		if(aux.length()==0) aux="0";
		(this).setValue(TIPO_PROD_ID,new Integer(aux));
		(this).setChangedField(TIPO_PROD_ID,hasChanged(xmlData,FIELDS[TIPO_PROD_ID]));
		//DESCRICAO
		aux = XmlInterpreter.getElementValue(xmlData,T_NAME+"."+FIELDS[DESCRICAO]);
		// No default is substituted for the description, so whatever the lookup returned is
		// stored. For every field, the changed flag is checked by the bare field name only, even
		// when the value came from the qualified tag.
		if(aux==null || aux.length()==0)
			aux = XmlInterpreter.getElementValue(xmlData,FIELDS[DESCRICAO]);
		(this).setValue(DESCRICAO,aux);
		(this).setChangedField(DESCRICAO,hasChanged(xmlData,FIELDS[DESCRICAO]));
		//CONTROLA_STOCKS
		aux = XmlInterpreter.getElementValue(xmlData,T_NAME+"."+FIELDS[CONTROLA_STOCKS]);
		if(aux==null || aux.length()==0)
			aux = XmlInterpreter.getElementValue(xmlData,FIELDS[CONTROLA_STOCKS]);
		// Empty text becomes false. Boolean.valueOf yields true only for the text true in any
		// letter case, so 1 or yes also store FALSE.
		if(aux.length()==0)aux="false";
		(this).setValue(CONTROLA_STOCKS,Boolean.valueOf(aux));
		(this).setChangedField(CONTROLA_STOCKS,hasChanged(xmlData,FIELDS[CONTROLA_STOCKS]));
		//CONTROLA_NUM_SERIE
		aux = XmlInterpreter.getElementValue(xmlData,T_NAME+"."+FIELDS[CONTROLA_NUM_SERIE]);
		if(aux==null || aux.length()==0)
			aux = XmlInterpreter.getElementValue(xmlData,FIELDS[CONTROLA_NUM_SERIE]);
		// Follows the same rule as the stock flag: only the text true, ignoring case, stores TRUE.
		if(aux.length()==0)aux="false";
		(this).setValue(CONTROLA_NUM_SERIE,Boolean.valueOf(aux));
		(this).setChangedField(CONTROLA_NUM_SERIE,hasChanged(xmlData,FIELDS[CONTROLA_NUM_SERIE]));
		//MARGEM
		aux = XmlInterpreter.getElementValue(xmlData,T_NAME+"."+FIELDS[MARGEM]);
		if(aux==null || aux.length()==0)
			aux = XmlInterpreter.getElementValue(xmlData,FIELDS[MARGEM]);
		// Empty text becomes 0.0. Other text passes through DataFactory.convertToDotSeparator
		// before new Double parses it, and new Double accepts only a dot as the decimal separator.
		if(aux.length()==0) aux = "0.0";
		(this).setValue(MARGEM,new Double(DataFactory.convertToDotSeparator(aux)));
		(this).setChangedField(MARGEM,hasChanged(xmlData,FIELDS[MARGEM]));
	}
	/**
	 *
	 * Myriad of class setters & getters
	 */
	public Integer getTipoProdId(){
		// Each instance accessor delegates to its static form, using this object's current tuple.
		return getTipoProdId(this.getTuple());
	}
	/**
	 * The static form works on any tuple array. A slot holding a non-Integer makes the cast throw
	 * ClassCastException, and a null slot returns null.
	 */
	public static Integer getTipoProdId(Object[] tuple){
		Integer value = (Integer)tuple[TIPO_PROD_ID];
		return value;
	}
	public void setTipoProdId(Integer value){
		setTipoProdId(this.getTuple(),value);
	}
	public static void setTipoProdId(Object [] tuple,Integer value){
		setValue(tuple,TIPO_PROD_ID,value);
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
	public Boolean getControlaStocks(){
		return getControlaStocks(this.getTuple());
	}
	public static Boolean getControlaStocks(Object[] tuple){
		Boolean value = (Boolean)tuple[CONTROLA_STOCKS];
		return value;
	}
	public void setControlaStocks(Boolean value){
		setControlaStocks(this.getTuple(),value);
	}
	public static void setControlaStocks(Object [] tuple,Boolean value){
		setValue(tuple,CONTROLA_STOCKS,value);
	}
	public Boolean getControlaNumSerie(){
		return getControlaNumSerie(this.getTuple());
	}
	public static Boolean getControlaNumSerie(Object[] tuple){
		Boolean value = (Boolean)tuple[CONTROLA_NUM_SERIE];
		return value;
	}
	public void setControlaNumSerie(Boolean value){
		setControlaNumSerie(this.getTuple(),value);
	}
	public static void setControlaNumSerie(Object [] tuple,Boolean value){
		setValue(tuple,CONTROLA_NUM_SERIE,value);
	}
	public Double getMargem(){
		return getMargem(this.getTuple());
	}
	/**
	 * Returns the boxed Double, so a caller that unboxes a null margin gets a
	 * NullPointerException.
	 */
	public static Double getMargem(Object[] tuple){
		Double value = (Double)tuple[MARGEM];
		return value;
	}
	public void setMargem(Double value){
		setMargem(this.getTuple(),value);
	}
	public static void setMargem(Object [] tuple,Double value){
		setValue(tuple,MARGEM,value);
	}

}
