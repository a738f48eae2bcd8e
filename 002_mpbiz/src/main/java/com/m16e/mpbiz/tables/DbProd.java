/*
 * Maps rows of the "prod" table to Object[] tuples. Index constants tie each column name in FIELDS
 * to its slot in a tuple. The constructors run the base class setup, then build and register a
 * column data model, and may then load a ResultSet row. setData fills the same tuple from an XML
 * string and marks which fields changed. Paired instance and static accessors read and write
 * single slots, and each instance form delegates to its static twin on the current tuple.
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
import com.m16e.free.tools.debug.DebugFactory;
import com.m16e.free.tools.xml.XmlInterpreter;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

/**
 * Table class for "prod": it supplies column metadata, layout resource names, XML parsing and
 * typed accessors on top of the generic tuple handling inherited from DbTab.
 */
public class DbProd extends DbTab implements DbTableInterface{

			/**
			 * XML layout resource names; getFormLayout returns the form file and getTabLayout
			 * returns the list file, while the two FRAME names are not read in this class.
			 */
			public static final String XGUI_FORM_PROD = "xgui-form-prod.xml";
	public static final String XGUI_FORM_PROD_FRAME = "form-prod-frame";
	public static final String XGUI_LIST_PROD = "xgui-list-prod.xml";
	public static final String XGUI_LIST_PROD_FRAME = "list-prod-frame";

	/**
	 * Table name, passed to the base constructor and used in setData as the prefix of qualified
	 * element names, such as "prod.nome".
	 */
	public static final String T_NAME = "prod";
	/**
	 * Column names in tuple order: the index constants below are positions in this array, and
	 * getDataModel asks the base class for fields 0 to FIELDS.length-1, so adding or reordering a
	 * column means changing this array, the constants and the accessors together.
	 */
	public static final String[] FIELDS = {"prod_id","nome","barcode","alfa_code","ult_p_custo","pvenda","pvenda_2","pvenda_3","pvenda_4","quant","taxa_id","tipo_prod_id","uni_mov_id","data_ult_p_custo","familia_id","sub_familia_id","img_file","versao","data_versao","obs","barcode_type","marca_id","modelo_id"};
	/**
	 * Holds exactly the same names, in the same order, as FIELDS.
	 */
	public static final String[] FIELD_NAMES = {"prod_id","nome","barcode","alfa_code","ult_p_custo","pvenda","pvenda_2","pvenda_3","pvenda_4","quant","taxa_id","tipo_prod_id","uni_mov_id","data_ult_p_custo","familia_id","sub_familia_id","img_file","versao","data_versao","obs","barcode_type","marca_id","modelo_id"};
	/**
	 * Slot indexes into FIELDS and into every tuple, so FIELDS[PVENDA_2], that is FIELDS[6], is
	 * "pvenda_2" and tuple[6] holds its Double.
	 */
	public static final int PROD_ID = 0;
	public static final int NOME = 1;
	public static final int BARCODE = 2;
	public static final int ALFA_CODE = 3;
	public static final int ULT_P_CUSTO = 4;
	public static final int PVENDA = 5;
	public static final int PVENDA_2 = 6;
	public static final int PVENDA_3 = 7;
	public static final int PVENDA_4 = 8;
	public static final int QUANT = 9;
	public static final int TAXA_ID = 10;
	public static final int TIPO_PROD_ID = 11;
	public static final int UNI_MOV_ID = 12;
	public static final int DATA_ULT_P_CUSTO = 13;
	public static final int FAMILIA_ID = 14;
	public static final int SUB_FAMILIA_ID = 15;
	public static final int IMG_FILE = 16;
	public static final int VERSAO = 17;
	public static final int DATA_VERSAO = 18;
	public static final int OBS = 19;
	public static final int BARCODE_TYPE = 20;
	public static final int MARCA_ID = 21;
	public static final int MODELO_ID = 22;


	/**
	 * Holds the model most recently built by getDataModel; each call replaces it.
	 */
	TupleDataModel tdm = null;

	/**
	 * The model is built after the base constructor has run with T_NAME, because getDataModel
	 * reads the base class's field metadata through getField.
	 */
	public DbProd(Database db) throws SQLException {
		super(db,T_NAME);
		setDataModel(getDataModel());
	}

	/**
	 * Delegates to the single-argument constructor first, so the data model is registered before
	 * setTuple loads the row at the ResultSet's current position.
	 */
	public DbProd(Database db, ResultSet rs) throws SQLException {
		this(db);
		setTuple(rs);
	}

	/**
	 * Builds one TupleColDataModel per column, wrapping the DbField that the base class returns
	 * for the same index, and keeps the result in tdm as well as returning it.
	 */
	public TupleDataModel getDataModel() {
		TupleColDataModel[] tcdm = new TupleColDataModel[FIELDS.length];
		for(int f=0;f<FIELDS.length;f++){
			DbField dbField = super.getField(f);
			int len = dbField.getLen();
			// editor type 2 is a date, 3 a timestamp
			switch(dbField.getDbFieldType().getDbEditorType()){
				case 2: len=8; break;
				case 3: len=15; break;
				default:
					if(len > 40) len=40;
			}
			// Column models keep FIELDS order, so entry f describes tuple slot f.
			tcdm[f] =	new TupleColDataModel(dbField);
		}

		// The model is tied to the base class's table object and labelled with the string
		// "DbProd.class".
		tdm = new TupleDataModel(getDbTable(),"DbProd.class", tcdm);
		return tdm;
	}

	@Override
	public DbTableInterface createTab(Database db, String tableName, ResultSet rs) throws SQLException {
		DbProd dbProd = new DbProd(db, rs);
		return dbProd;
	}

	/**
	 * Name of the XML layout used for the product list view.
	 */
	public String getTabLayout() {
		return XGUI_LIST_PROD;
	}

	/**
	 * Name of the XML layout used for the single-product form.
	 */
	public String getFormLayout() {
		return XGUI_FORM_PROD;
	}

	/**
	 * Each column is resolved the same way: the qualified element "prod.<column>" is tried first,
	 * and the bare "<column>" element is used when that lookup is null or empty. The changed flag
	 * always comes from hasChanged with the bare name. Numeric text that does not parse makes the
	 * Integer or Double constructor throw NumberFormatException, so the fields after it are left
	 * untouched.
	 */
	public void setData(String xmlData) throws SQLException{
		// Both date columns are parsed with this application-wide date format.
		DateFormat df = MpAppContext.getInstance().getDateFormat();
		MpAppContext.getInstance().getTimestampFormat();

		String aux;
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[PROD_ID]);
		// A qualified value such as <prod.prod_id>42</prod.prod_id> wins; an empty one falls back
		// to <prod_id>.
		if((aux == null) || (aux.length() == 0)) aux = XmlInterpreter.getElementValue(xmlData, FIELDS[PROD_ID]);
		// An empty id becomes "0", so setValue stores Integer 0 rather than failing in new
		// Integer("").
		if(aux.length() == 0) aux = "0";
		setValue(PROD_ID, new Integer(aux)); setChangedField(PROD_ID, hasChanged(xmlData, FIELDS[PROD_ID]));
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[NOME]);
		if((aux == null) || (aux.length() == 0)) aux = XmlInterpreter.getElementValue(xmlData, FIELDS[NOME]);
		// Text columns are stored as found, with no default, so an empty element stores an empty
		// string.
		setValue(NOME, aux); 				setChangedField(NOME, hasChanged(xmlData, FIELDS[NOME]));
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[BARCODE]);
		if((aux == null) || (aux.length() == 0)) aux = XmlInterpreter.getElementValue(xmlData, FIELDS[BARCODE]);
		setValue(BARCODE, aux); 				setChangedField(BARCODE, hasChanged(xmlData, FIELDS[BARCODE]));
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[ALFA_CODE]);
		if((aux == null) || (aux.length() == 0)) aux = XmlInterpreter.getElementValue(xmlData, FIELDS[ALFA_CODE]);
		setValue(ALFA_CODE, aux); 				setChangedField(ALFA_CODE, hasChanged(xmlData, FIELDS[ALFA_CODE]));
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[ULT_P_CUSTO]);
		if((aux == null) || (aux.length() == 0)) aux = XmlInterpreter.getElementValue(xmlData, FIELDS[ULT_P_CUSTO]);
		// Empty decimal text defaults to "0.0"; for example, an empty ult_p_custo is stored as
		// Double 0.0.
		if(aux.length() == 0) aux = "0.0";
		// The text passes through DataFactory.convertToDotSeparator before new Double parses it.
		setValue(ULT_P_CUSTO, new Double(DataFactory.convertToDotSeparator(aux))); setChangedField(ULT_P_CUSTO, hasChanged(xmlData, FIELDS[ULT_P_CUSTO]));
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[PVENDA]);
		if((aux == null) || (aux.length() == 0)) aux = XmlInterpreter.getElementValue(xmlData, FIELDS[PVENDA]);
		// Each of the price columns (pvenda and pvenda_2 to pvenda_4) uses the same "0.0" default
		// and conversion.
		if(aux.length() == 0) aux = "0.0";
		setValue(PVENDA, new Double(DataFactory.convertToDotSeparator(aux))); setChangedField(PVENDA, hasChanged(xmlData, FIELDS[PVENDA]));
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[PVENDA_2]);
		if((aux == null) || (aux.length() == 0)) aux = XmlInterpreter.getElementValue(xmlData, FIELDS[PVENDA_2]);
		if(aux.length() == 0) aux = "0.0";
		setValue(PVENDA_2, new Double(DataFactory.convertToDotSeparator(aux))); setChangedField(PVENDA_2, hasChanged(xmlData, FIELDS[PVENDA_2]));
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[PVENDA_3]);
		if((aux == null) || (aux.length() == 0)) aux = XmlInterpreter.getElementValue(xmlData, FIELDS[PVENDA_3]);
		if(aux.length() == 0) aux = "0.0";
		setValue(PVENDA_3, new Double(DataFactory.convertToDotSeparator(aux))); setChangedField(PVENDA_3, hasChanged(xmlData, FIELDS[PVENDA_3]));
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[PVENDA_4]);
		if((aux == null) || (aux.length() == 0)) aux = XmlInterpreter.getElementValue(xmlData, FIELDS[PVENDA_4]);
		if(aux.length() == 0) aux = "0.0";
		setValue(PVENDA_4, new Double(DataFactory.convertToDotSeparator(aux))); setChangedField(PVENDA_4, hasChanged(xmlData, FIELDS[PVENDA_4]));
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[QUANT]);
		if((aux == null) || (aux.length() == 0)) aux = XmlInterpreter.getElementValue(xmlData, FIELDS[QUANT]);
		// Quantity is held as a Double, so fractional amounts such as "2.5" are kept.
		if(aux.length() == 0) aux = "0.0";
		setValue(QUANT, new Double(DataFactory.convertToDotSeparator(aux))); setChangedField(QUANT, hasChanged(xmlData, FIELDS[QUANT]));
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[TAXA_ID]);
		if((aux == null) || (aux.length() == 0)) aux = XmlInterpreter.getElementValue(xmlData, FIELDS[TAXA_ID]);
		// Reference ids (tax, product type, movement unit, family, subfamily, brand, model) all
		// default to 0 when empty.
		if(aux.length() == 0) aux = "0";
		setValue(TAXA_ID, new Integer(aux)); setChangedField(TAXA_ID, hasChanged(xmlData, FIELDS[TAXA_ID]));
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[TIPO_PROD_ID]);
		if((aux == null) || (aux.length() == 0)) aux = XmlInterpreter.getElementValue(xmlData, FIELDS[TIPO_PROD_ID]);
		if(aux.length() == 0) aux = "0";
		setValue(TIPO_PROD_ID, new Integer(aux)); setChangedField(TIPO_PROD_ID, hasChanged(xmlData, FIELDS[TIPO_PROD_ID]));
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[UNI_MOV_ID]);
		if((aux == null) || (aux.length() == 0)) aux = XmlInterpreter.getElementValue(xmlData, FIELDS[UNI_MOV_ID]);
		if(aux.length() == 0) aux = "0";
		setValue(UNI_MOV_ID, new Integer(aux)); setChangedField(UNI_MOV_ID, hasChanged(xmlData, FIELDS[UNI_MOV_ID]));
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[DATA_ULT_P_CUSTO]);
		if((aux == null) || (aux.length() == 0)) aux = XmlInterpreter.getElementValue(xmlData, FIELDS[DATA_ULT_P_CUSTO]);
		// A date is set only when text is present, so an empty element leaves the slot's previous
		// value in place.
		if(aux.length() > 0) {
		try {
			// The parsed value is copied into a new Date with the same milliseconds; a
			// ParseException is logged, printed and rethrown as IllegalArgumentException, which
			// leaves all later columns unset.
			setValue(DATA_ULT_P_CUSTO, new Date(df.parse(aux).getTime()));
		}catch(ParseException pe) {DebugFactory.print(T_NAME+".setValue", pe.getMessage());pe.printStackTrace();throw new IllegalArgumentException(pe.getMessage());}
		}
		// The changed flag is set even when no date value was stored above.
		setChangedField(DATA_ULT_P_CUSTO, hasChanged(xmlData, FIELDS[DATA_ULT_P_CUSTO]));
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[FAMILIA_ID]);
		if((aux == null) || (aux.length() == 0)) aux = XmlInterpreter.getElementValue(xmlData, FIELDS[FAMILIA_ID]);
		if(aux.length() == 0) aux = "0";
		setValue(FAMILIA_ID, new Integer(aux)); setChangedField(FAMILIA_ID, hasChanged(xmlData, FIELDS[FAMILIA_ID]));
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[SUB_FAMILIA_ID]);
		if((aux == null) || (aux.length() == 0)) aux = XmlInterpreter.getElementValue(xmlData, FIELDS[SUB_FAMILIA_ID]);
		if(aux.length() == 0) aux = "0";
		setValue(SUB_FAMILIA_ID, new Integer(aux)); setChangedField(SUB_FAMILIA_ID, hasChanged(xmlData, FIELDS[SUB_FAMILIA_ID]));
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[IMG_FILE]);
		if((aux == null) || (aux.length() == 0)) aux = XmlInterpreter.getElementValue(xmlData, FIELDS[IMG_FILE]);
		// Image file name stored as plain text, with no default.
		setValue(IMG_FILE, aux); 				setChangedField(IMG_FILE, hasChanged(xmlData, FIELDS[IMG_FILE]));
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[VERSAO]);
		if((aux == null) || (aux.length() == 0)) aux = XmlInterpreter.getElementValue(xmlData, FIELDS[VERSAO]);
		// The versao column is text, unlike the Integer id columns.
		setValue(VERSAO, aux); 				setChangedField(VERSAO, hasChanged(xmlData, FIELDS[VERSAO]));
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[DATA_VERSAO]);
		if((aux == null) || (aux.length() == 0)) aux = XmlInterpreter.getElementValue(xmlData, FIELDS[DATA_VERSAO]);
		// Same rule as data_ult_p_custo: parse only when the text is non-empty, and throw
		// IllegalArgumentException on bad text.
		if(aux.length() > 0) {
		try {
			setValue(DATA_VERSAO, new Date(df.parse(aux).getTime()));
		}catch(ParseException pe) {DebugFactory.print(T_NAME+".setValue", pe.getMessage());pe.printStackTrace();throw new IllegalArgumentException(pe.getMessage());}
		}
		// Changed flag for data_versao, set whether or not a date was parsed.
		setChangedField(DATA_VERSAO, hasChanged(xmlData, FIELDS[DATA_VERSAO]));
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[OBS]);
		if((aux == null) || (aux.length() == 0)) aux = XmlInterpreter.getElementValue(xmlData, FIELDS[OBS]);
		setValue(OBS, aux); 				setChangedField(OBS, hasChanged(xmlData, FIELDS[OBS]));
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[BARCODE_TYPE]);
		if((aux == null) || (aux.length() == 0)) aux = XmlInterpreter.getElementValue(xmlData, FIELDS[BARCODE_TYPE]);
		// barcode_type is an Integer code and defaults to 0 when empty.
		if(aux.length() == 0) aux = "0";
		setValue(BARCODE_TYPE, new Integer(aux)); setChangedField(BARCODE_TYPE, hasChanged(xmlData, FIELDS[BARCODE_TYPE]));
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[MARCA_ID]);
		if((aux == null) || (aux.length() == 0)) aux = XmlInterpreter.getElementValue(xmlData, FIELDS[MARCA_ID]);
		if(aux.length() == 0) aux = "0";
		setValue(MARCA_ID, new Integer(aux)); setChangedField(MARCA_ID, hasChanged(xmlData, FIELDS[MARCA_ID]));
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[MODELO_ID]);
		if((aux == null) || (aux.length() == 0)) aux = XmlInterpreter.getElementValue(xmlData, FIELDS[MODELO_ID]);
		if(aux.length() == 0) aux = "0";
		// Last column; the order of these blocks matches FIELDS but does not matter, since each
		// block addresses its slot by constant.
		setValue(MODELO_ID, new Integer(aux)); setChangedField(MODELO_ID, hasChanged(xmlData, FIELDS[MODELO_ID]));
	}

	/**
	 * Instance accessors read the current tuple through getTuple and delegate to the static form,
	 * so both give the same result.
	 */
	public Integer getProdId(){
		return getProdId(getTuple());
	}

	/**
	 * Static getters cast the slot directly: a null slot returns null, and a slot holding another
	 * type throws ClassCastException.
	 */
	public static Integer getProdId(Object[] tuple){
		Integer value = (Integer)tuple[PROD_ID];
		return value;
	}

	public void setProdId(Integer value){
		setProdId(getTuple(), value);
	}

	/**
	 * Static setters write through the base class's setValue(tuple, index, value) and work on any
	 * tuple laid out in FIELDS order.
	 */
	public static void setProdId(Object[] tuple, Integer value){
		setValue(tuple, PROD_ID, value);
	}

	public String getNome(){
		return getNome(getTuple());
	}

	public static String getNome(Object[] tuple){
		// The name slot holds a String as set by setData or the setters.
		String value = (String)tuple[NOME];
		return value;
	}

	public void setNome(String value){
		setNome(getTuple(), value);
	}

	public static void setNome(Object[] tuple, String value){
		setValue(tuple, NOME, value);
	}

	public String getBarcode(){
		return getBarcode(getTuple());
	}

	public static String getBarcode(Object[] tuple){
		String value = (String)tuple[BARCODE];
		return value;
	}

	public void setBarcode(String value){
		setBarcode(getTuple(), value);
	}

	public static void setBarcode(Object[] tuple, String value){
		setValue(tuple, BARCODE, value);
	}

	public String getAlfaCode(){
		return getAlfaCode(getTuple());
	}

	public static String getAlfaCode(Object[] tuple){
		String value = (String)tuple[ALFA_CODE];
		return value;
	}

	public void setAlfaCode(String value){
		setAlfaCode(getTuple(), value);
	}

	public static void setAlfaCode(Object[] tuple, String value){
		setValue(tuple, ALFA_CODE, value);
	}

	public Double getUltPCusto(){
		return getUltPCusto(getTuple());
	}

	/**
	 * Cast to Double because setData stores prices and cost as Double; a slot holding another type
	 * throws ClassCastException.
	 */
	public static Double getUltPCusto(Object[] tuple){
		Double value = (Double)tuple[ULT_P_CUSTO];
		return value;
	}

	public void setUltPCusto(Double value){
		setUltPCusto(getTuple(), value);
	}

	public static void setUltPCusto(Object[] tuple, Double value){
		setValue(tuple, ULT_P_CUSTO, value);
	}

	public Double getPvenda(){
		return getPvenda(getTuple());
	}

	public static Double getPvenda(Object[] tuple){
		Double value = (Double)tuple[PVENDA];
		return value;
	}

	public void setPvenda(Double value){
		setPvenda(getTuple(), value);
	}

	public static void setPvenda(Object[] tuple, Double value){
		setValue(tuple, PVENDA, value);
	}

	public Double getPvenda2(){
		return getPvenda2(getTuple());
	}

	public static Double getPvenda2(Object[] tuple){
		Double value = (Double)tuple[PVENDA_2];
		return value;
	}

	public void setPvenda2(Double value){
		setPvenda2(getTuple(), value);
	}

	public static void setPvenda2(Object[] tuple, Double value){
		setValue(tuple, PVENDA_2, value);
	}

	public Double getPvenda3(){
		return getPvenda3(getTuple());
	}

	public static Double getPvenda3(Object[] tuple){
		Double value = (Double)tuple[PVENDA_3];
		return value;
	}

	public void setPvenda3(Double value){
		setPvenda3(getTuple(), value);
	}

	public static void setPvenda3(Object[] tuple, Double value){
		setValue(tuple, PVENDA_3, value);
	}

	public Double getPvenda4(){
		return getPvenda4(getTuple());
	}

	public static Double getPvenda4(Object[] tuple){
		Double value = (Double)tuple[PVENDA_4];
		return value;
	}

	public void setPvenda4(Double value){
		setPvenda4(getTuple(), value);
	}

	public static void setPvenda4(Object[] tuple, Double value){
		setValue(tuple, PVENDA_4, value);
	}

	public Double getQuant(){
		return getQuant(getTuple());
	}

	public static Double getQuant(Object[] tuple){
		// Quantity is read as a Double, matching the "0.0" default in setData.
		Double value = (Double)tuple[QUANT];
		return value;
	}

	public void setQuant(Double value){
		setQuant(getTuple(), value);
	}

	public static void setQuant(Object[] tuple, Double value){
		setValue(tuple, QUANT, value);
	}

	public Integer getTaxaId(){
		return getTaxaId(getTuple());
	}

	public static Integer getTaxaId(Object[] tuple){
		Integer value = (Integer)tuple[TAXA_ID];
		return value;
	}

	public void setTaxaId(Integer value){
		setTaxaId(getTuple(), value);
	}

	public static void setTaxaId(Object[] tuple, Integer value){
		setValue(tuple, TAXA_ID, value);
	}

	public Integer getTipoProdId(){
		return getTipoProdId(getTuple());
	}

	public static Integer getTipoProdId(Object[] tuple){
		Integer value = (Integer)tuple[TIPO_PROD_ID];
		return value;
	}

	public void setTipoProdId(Integer value){
		setTipoProdId(getTuple(), value);
	}

	public static void setTipoProdId(Object[] tuple, Integer value){
		setValue(tuple, TIPO_PROD_ID, value);
	}

	public Integer getUniMovId(){
		return getUniMovId(getTuple());
	}

	public static Integer getUniMovId(Object[] tuple){
		Integer value = (Integer)tuple[UNI_MOV_ID];
		return value;
	}

	public void setUniMovId(Integer value){
		setUniMovId(getTuple(), value);
	}

	public static void setUniMovId(Object[] tuple, Integer value){
		setValue(tuple, UNI_MOV_ID, value);
	}

	public Date getDataUltPCusto(){
		return getDataUltPCusto(getTuple());
	}

	public static Date getDataUltPCusto(Object[] tuple){
		// Reads a java.util.Date; the slot stays null if setData never found text for it.
		Date value = (Date)tuple[DATA_ULT_P_CUSTO];
		return value;
	}

	public void setDataUltPCusto(Date value){
		setDataUltPCusto(getTuple(), value);
	}

	public static void setDataUltPCusto(Object[] tuple, Date value){
		setValue(tuple, DATA_ULT_P_CUSTO, value);
	}

	public Integer getFamiliaId(){
		return getFamiliaId(getTuple());
	}

	public static Integer getFamiliaId(Object[] tuple){
		Integer value = (Integer)tuple[FAMILIA_ID];
		return value;
	}

	public void setFamiliaId(Integer value){
		setFamiliaId(getTuple(), value);
	}

	public static void setFamiliaId(Object[] tuple, Integer value){
		setValue(tuple, FAMILIA_ID, value);
	}

	public Integer getSubFamiliaId(){
		return getSubFamiliaId(getTuple());
	}

	public static Integer getSubFamiliaId(Object[] tuple){
		Integer value = (Integer)tuple[SUB_FAMILIA_ID];
		return value;
	}

	public void setSubFamiliaId(Integer value){
		setSubFamiliaId(getTuple(), value);
	}

	public static void setSubFamiliaId(Object[] tuple, Integer value){
		setValue(tuple, SUB_FAMILIA_ID, value);
	}

	public String getImgFile(){
		return getImgFile(getTuple());
	}

	public static String getImgFile(Object[] tuple){
		String value = (String)tuple[IMG_FILE];
		return value;
	}

	public void setImgFile(String value){
		setImgFile(getTuple(), value);
	}

	public static void setImgFile(Object[] tuple, String value){
		setValue(tuple, IMG_FILE, value);
	}

	public String getVersao(){
		return getVersao(getTuple());
	}

	public static String getVersao(Object[] tuple){
		// versao is read as a String, matching how setData stores it.
		String value = (String)tuple[VERSAO];
		return value;
	}

	public void setVersao(String value){
		setVersao(getTuple(), value);
	}

	public static void setVersao(Object[] tuple, String value){
		setValue(tuple, VERSAO, value);
	}

	public Date getDataVersao(){
		return getDataVersao(getTuple());
	}

	public static Date getDataVersao(Object[] tuple){
		// Like data_ult_p_custo, this slot is written by setData only when a date parses.
		Date value = (Date)tuple[DATA_VERSAO];
		return value;
	}

	public void setDataVersao(Date value){
		setDataVersao(getTuple(), value);
	}

	public static void setDataVersao(Object[] tuple, Date value){
		setValue(tuple, DATA_VERSAO, value);
	}

	public String getObs(){
		return getObs(getTuple());
	}

	public static String getObs(Object[] tuple){
		String value = (String)tuple[OBS];
		return value;
	}

	public void setObs(String value){
		setObs(getTuple(), value);
	}

	public static void setObs(Object[] tuple, String value){
		setValue(tuple, OBS, value);
	}

	public Integer getBarcodeType(){
		return getBarcodeType(getTuple());
	}

	public static Integer getBarcodeType(Object[] tuple){
		// Integer code matching setData's "0" default for barcode_type.
		Integer value = (Integer)tuple[BARCODE_TYPE];
		return value;
	}

	public void setBarcodeType(Integer value){
		setBarcodeType(getTuple(), value);
	}

	public static void setBarcodeType(Object[] tuple, Integer value){
		setValue(tuple, BARCODE_TYPE, value);
	}

	public Integer getMarcaId(){
		return getMarcaId(getTuple());
	}

	public static Integer getMarcaId(Object[] tuple){
		Integer value = (Integer)tuple[MARCA_ID];
		return value;
	}

	public void setMarcaId(Integer value){
		setMarcaId(getTuple(), value);
	}

	public static void setMarcaId(Object[] tuple, Integer value){
		setValue(tuple, MARCA_ID, value);
	}

	public Integer getModeloId(){
		return getModeloId(getTuple());
	}

	public static Integer getModeloId(Object[] tuple){
		// Last slot in FIELDS order, index 22.
		Integer value = (Integer)tuple[MODELO_ID];
		return value;
	}

	public void setModeloId(Integer value){
		setModeloId(getTuple(), value);
	}

	public static void setModeloId(Object[] tuple, Integer value){
		// Writes the model id through the same base setValue path as every other static setter.
		setValue(tuple, MODELO_ID, value);
	}


}
