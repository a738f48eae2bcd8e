/*
 * Maps rows of the obra_ag_var table onto the object array (tuple) kept by DbTab, using index
 * constants that match the positions in FIELDS. The constructors load the table structure through
 * the superclass and build a TupleDataModel of columns; one of them also fills the tuple from a
 * ResultSet. setData fills the tuple one field at a time from an XML string and marks which fields
 * changed. Typed accessors read and write single slots, either on this instance's tuple or,
 * through the static overloads, on any tuple with the same layout.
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
 * Each instance holds one row, and through createTab it also builds further rows of the same
 * table.
 */
public class DbObraAgVar extends DbTab implements DbTableInterface{
	
	//Campos estaticos com identificador de formulario e tabela
	public static final String XGUI_FORM_OBRA_AG_VAR="xgui-form-obra-ag-var.xml"; 
	public static final String XGUI_FORM_OBRA_AG_VAR_FRAME="form-obra-ag-var-frame";
	public static final String XGUI_LIST_OBRA_AG_VAR="xgui-list-obra-ag-var.xml"; 
	public static final String XGUI_LIST_OBRA_AG_VAR_FRAME="list-obra-ag-var-frame";
	/**
	 * Passed to the superclass to load the table structure, and used in setData as the prefix of
	 * qualified XML element names such as "obra_ag_var.quant".
	 */
	public static final String T_NAME="obra_ag_var";

	//Campos estaticos com nome dos campos da tabela
	public static final String[] FIELDS={"tipo_ent_id","doc_id","doc_lin_id","familia_id","prod_id","quant","valor","descricao"};
	//Campos estaticos com nome alternativo
	public static final String[] FIELD_NAMES={"tipo_ent_id","doc_id","doc_lin_id","familia_id","prod_id","quant","valor","descricao"};

	//Campos estaticos com indice dos campos
	public static final int TIPO_ENT_ID=0;
	/**
	 * These indexes are positions both in FIELDS and in the tuple; for example DOC_ID=1 selects
	 * "doc_id". Adding or reordering a column means keeping FIELDS, FIELD_NAMES and these
	 * constants in the same order.
	 */
	public static final int DOC_ID=1;
	public static final int DOC_LIN_ID=2;
	public static final int FAMILIA_ID=3;
	public static final int PROD_ID=4;
	/**
	 * QUANT and VALOR hold Double values, the id columns hold Integer and DESCRICAO holds String,
	 * which matches the casts in the accessors and the parsing in setData.
	 */
	public static final int QUANT=5;
	public static final int VALOR=6;
	public static final int DESCRICAO=7;

	//Modelo de dados para GUI de tabelas
	TupleDataModel tdm=null;

	//Construtor
	//Cria a partir da estrutura da tabela e nao tem dados
	public DbObraAgVar(Database db)throws SQLException{
		// The superclass call has to come first, because getDataModel reads the field definitions
		// through super.getField.
		super(db, T_NAME);
		// Builds the column model once and registers it with the superclass; the tdm field keeps
		// the same reference.
		setDataModel(getDataModel());
	}//constructor
	
	
	//Construtor
	//Cria a partir da estrutura da tabela e mais o resultset que extrai dados
	public DbObraAgVar(Database db,ResultSet rs)throws SQLException{
		// Reusing the structure constructor means the data model exists before setTuple fills the
		// tuple from rs.
		this(db);
		this.setTuple(rs);
	}//construtor
	
	
//Extrair colunas para JTable
//esta versao cria a partir dos campos da estrutura da tabela
public TupleDataModel getDataModel(){
		int len;

		//Cria array vazia para modelo de dados
		TupleColDataModel[] tcdm=new TupleColDataModel[FIELDS.length];

		//iterar atributos, um campo de cada vez
		// prenchendo a array para criar JTable
		for(int f=0;f<FIELDS.length;f++){

			// Each field is taken by position f, so this relies on the superclass holding the
			// table's fields in the same order as FIELDS.
			DbField dbField=super.getField(f);

			len=dbField.getLen();

			//tipo de editor: 2 = data, 3 = timestamp
			switch(dbField.getDbFieldType().getDbEditorType()){
				case 2:
					len=8;
					break;
				case 3:
					len=15;
					break;
				default:
					if(len>40) len=40;
					break;
			}//switch dbFieldType

			//cria coluna e acrescenta array para dados da tabela
			tcdm[f]=new TupleColDataModel(dbField);

		}//for

		//instancia modelo de dados
		tdm=new TupleDataModel(this.getDbTable(),"DbObraAgVar.class",tcdm);

		//retorna modelo de dados para tabela
		return tdm;
	}//getDataModel
	
	
	/**
	 * Factory method reached through DbTableInterface. tableName plays no part; every call builds
	 * a DbObraAgVar from the given result set.
	 */
	public DbTableInterface createTab(Database db,String tableName,ResultSet rs)throws SQLException{
		return new DbObraAgVar(db,rs);
	}//createTab
	
	
	//obter informacao para criar formulario
	public String getTabLayout(){
		// Layout file for the list view; getFormLayout returns the layout for the single-record
		// form.
		return XGUI_LIST_OBRA_AG_VAR;
	}
	public String getFormLayout(){
		return XGUI_FORM_OBRA_AG_VAR;
	}//get form layout definicao
	
	
	//Interpretar XML para mudar valores
	public void setData(String xmlData) throws SQLException{
		String aux;
		MpAppContext.getInstance().getDateFormat();
		MpAppContext.getInstance().getTimestampFormat();
		
		//Indice de campo
		int f=TIPO_ENT_ID;
		//##############################################################
			aux=XmlInterpreter.getElementValue(xmlData,T_NAME+"."+FIELDS[f]);
			// The qualified name is tried first, for example "obra_ag_var.tipo_ent_id". If that
			// gives null or an empty string, the bare element "tipo_ent_id" is read instead.
			if(aux==null || aux.length()==0){
				aux=XmlInterpreter.getElementValue(xmlData,FIELDS[f]);
			}
			// An empty value becomes "0", so a missing id is stored as Integer 0 and not as null.
			// Text that is not an integer makes new Integer throw NumberFormatException.
			if(aux.length()==0) aux="0";
			this.setValue(f,new Integer(aux));
			// The changed flag is looked up by the bare field name only, whichever of the two
			// element names supplied the value.
			this.setChangedField(f, hasChanged(xmlData, FIELDS[f]));
		//##############################################################
		
		//Indice de campo
		f=DOC_ID;
		//##############################################################
			aux=XmlInterpreter.getElementValue(xmlData,T_NAME+"."+FIELDS[f]);
			// Same two-step lookup, zero default and change flag as tipo_ent_id, here for doc_id.
			if(aux==null || aux.length()==0){
				aux=XmlInterpreter.getElementValue(xmlData,FIELDS[f]);
			}
			if(aux.length()==0) aux="0";
			this.setValue(f,new Integer(aux));
			this.setChangedField(f, hasChanged(xmlData, FIELDS[f]));
		//##############################################################
		
		//Indice de campo
		f=DOC_LIN_ID;
		//##############################################################
			aux=XmlInterpreter.getElementValue(xmlData,T_NAME+"."+FIELDS[f]);
			// Same pattern for doc_lin_id.
			if(aux==null || aux.length()==0){
				aux=XmlInterpreter.getElementValue(xmlData,FIELDS[f]);
			}
			if(aux.length()==0) aux="0";
			this.setValue(f,new Integer(aux));
			this.setChangedField(f, hasChanged(xmlData, FIELDS[f]));
		//##############################################################
		
		//Indice de campo
		f=FAMILIA_ID;
		//##############################################################
			aux=XmlInterpreter.getElementValue(xmlData,T_NAME+"."+FIELDS[f]);
			// Same pattern for familia_id.
			if(aux==null || aux.length()==0){
				aux=XmlInterpreter.getElementValue(xmlData,FIELDS[f]);
			}
			if(aux.length()==0) aux="0";
			this.setValue(f,new Integer(aux));
			this.setChangedField(f, hasChanged(xmlData, FIELDS[f]));
		//##############################################################
		
		//Indice de campo
		f=PROD_ID;
		//##############################################################
			aux=XmlInterpreter.getElementValue(xmlData,T_NAME+"."+FIELDS[f]);
			// Same pattern for prod_id.
			if(aux==null || aux.length()==0){
				aux=XmlInterpreter.getElementValue(xmlData,FIELDS[f]);
			}
			if(aux.length()==0) aux="0";
			this.setValue(f,new Integer(aux));
			this.setChangedField(f, hasChanged(xmlData, FIELDS[f]));
		//##############################################################
		
		//Indice de campo
		f=QUANT;
		//##############################################################
			aux=XmlInterpreter.getElementValue(xmlData,T_NAME+"."+FIELDS[f]);
			if(aux==null || aux.length()==0){
				aux=XmlInterpreter.getElementValue(xmlData,FIELDS[f]);
			}
			// Decimal fields default to "0.0" instead of "0", so an empty quant is stored as
			// Double 0.0.
			if(aux.length()==0) aux="0.0";
			// The text goes through DataFactory.convertToDotSeparator before new Double parses it;
			// text that cannot be parsed throws NumberFormatException.
			this.setValue(f,new Double(DataFactory.convertToDotSeparator(aux)));
			this.setChangedField(f, hasChanged(xmlData, FIELDS[f]));
		//##############################################################
		
		//Indice de campo
		f=VALOR;
		//##############################################################
			aux=XmlInterpreter.getElementValue(xmlData,T_NAME+"."+FIELDS[f]);
			if(aux==null || aux.length()==0){
				aux=XmlInterpreter.getElementValue(xmlData,FIELDS[f]);
			}
			// Same default and conversion as quant, here for valor.
			if(aux.length()==0) aux="0.0";
			this.setValue(f,new Double(DataFactory.convertToDotSeparator(aux)));
			this.setChangedField(f, hasChanged(xmlData, FIELDS[f]));
		//##############################################################
		
		//Indice de campo
		f=DESCRICAO;
		//##############################################################
			aux=XmlInterpreter.getElementValue(xmlData,T_NAME+"."+FIELDS[f]);
			if(aux==null || aux.length()==0){
				aux=XmlInterpreter.getElementValue(xmlData,FIELDS[f]);
			}
			// The text field has no default: whatever the lookups return is stored as it is, so an
			// empty element stays an empty string.
			this.setValue(f,aux);
			this.setChangedField(f, hasChanged(xmlData, FIELDS[f]));
		//##############################################################
		
	}//setData

	
//##########################################################################################	
//##########################################################################################	
//##########################################################################################	

	
	//########
	//TIPO_ENT_ID
	//########
	public Integer getTipoEntId() {
		// Instance accessors pass this row's tuple to the static versions, so both paths read the
		// same slot.
		return getTipoEntId(getTuple());
	}//getTipoEntId
	
	/**
	 * Works on any tuple of this layout, for example rows held outside a DbObraAgVar instance.
	 */
	public static Integer getTipoEntId(Object []tuple) {	
		Integer value=null;
		// A plain cast: a null slot returns null, and a value of another type throws
		// ClassCastException.
		value=(Integer)tuple[TIPO_ENT_ID];
		return value;
	}//getTipoEntId(t)
	//--------------------------
	public void setTipoEntId(Integer value) {
		setTipoEntId(getTuple(), value);
	}//setTipoEntId
	
	public static void setTipoEntId(Object []tuple, Integer value) {
		// Writes through the inherited static setValue at this field's index.
		setValue(tuple,TIPO_ENT_ID,value);
	}//setTipoEntId(t)
	//##########################################################################################	
	
	//########
	//DOC_ID
	//########
	public Integer getDocId() {
		return getDocId(getTuple());
	}//getDocId
	
	public static Integer getDocId(Object []tuple) {	
		Integer value=null;
		value=(Integer)tuple[DOC_ID];
		return value;
	}//getDocId(t)
	//--------------------------
	public void setDocId(Integer value) {
		setDocId(getTuple(), value);
	}//setDocId
	
	public static void setDocId(Object []tuple, Integer value) {
		// Same write path as setTipoEntId, at index DOC_ID.
		setValue(tuple,DOC_ID,value);
	}//setDocId(t)
	//##########################################################################################	
	
	//########
	//DOC_LIN_ID
	//########
	public Integer getDocLinId() {
		return getDocLinId(getTuple());
	}//getDocLinId
	
	public static Integer getDocLinId(Object []tuple) {	
		Integer value=null;
		// Cast to Integer; after setData this is never null, because an empty value was stored as
		// 0.
		value=(Integer)tuple[DOC_LIN_ID];
		return value;
	}//getDocLinId(t)
	//--------------------------
	public void setDocLinId(Integer value) {
		setDocLinId(getTuple(), value);
	}//setDocLinId
	
	public static void setDocLinId(Object []tuple, Integer value) {
		setValue(tuple,DOC_LIN_ID,value);
	}//setDocLinId(t)
	//##########################################################################################	
	
	//########
	//FAMILIA_ID
	//########
	public Integer getFamiliaId() {
		return getFamiliaId(getTuple());
	}//getFamiliaId
	
	public static Integer getFamiliaId(Object []tuple) {	
		Integer value=null;
		// Same cast pattern at index FAMILIA_ID.
		value=(Integer)tuple[FAMILIA_ID];
		return value;
	}//getFamiliaId(t)
	//--------------------------
	public void setFamiliaId(Integer value) {
		setFamiliaId(getTuple(), value);
	}//setFamiliaId
	
	public static void setFamiliaId(Object []tuple, Integer value) {
		setValue(tuple,FAMILIA_ID,value);
	}//setFamiliaId(t)
	//##########################################################################################	
	
	//########
	//PROD_ID
	//########
	public Integer getProdId() {
		return getProdId(getTuple());
	}//getProdId
	
	public static Integer getProdId(Object []tuple) {	
		Integer value=null;
		// Same cast pattern at index PROD_ID.
		value=(Integer)tuple[PROD_ID];
		return value;
	}//getProdId(t)
	//--------------------------
	public void setProdId(Integer value) {
		setProdId(getTuple(), value);
	}//setProdId
	
	public static void setProdId(Object []tuple, Integer value) {
		setValue(tuple,PROD_ID,value);
	}//setProdId(t)
	//##########################################################################################	
	
	//########
	//QUANT
	//########
	public Double getQuant() {
		return getQuant(getTuple());
	}//getQuant
	
	public static Double getQuant(Object []tuple) {	
		Double value=null;
		// Cast to Double; a tuple filled by setData from an empty element reads back 0.0 here.
		value=(Double)tuple[QUANT];
		return value;
	}//getQuant(t)
	//--------------------------
	public void setQuant(Double value) {
		setQuant(getTuple(), value);
	}//setQuant
	
	public static void setQuant(Object []tuple, Double value) {
		setValue(tuple,QUANT,value);
	}//setQuant(t)
	//##########################################################################################	
	
	//########
	//VALOR
	//########
	public Double getValor() {
		return getValor(getTuple());
	}//getValor
	
	public static Double getValor(Object []tuple) {	
		Double value=null;
		// Same Double cast as getQuant, at index VALOR.
		value=(Double)tuple[VALOR];
		return value;
	}//getValor(t)
	//--------------------------
	public void setValor(Double value) {
		setValor(getTuple(), value);
	}//setValor
	
	public static void setValor(Object []tuple, Double value) {
		setValue(tuple,VALOR,value);
	}//setValor(t)
	//##########################################################################################	
	
	//########
	//DESCRICAO
	//########
	public String getDescricao() {
		return getDescricao(getTuple());
	}//getDescricao
	
	public static String getDescricao(Object []tuple) {	
		String value=null;
		// Unlike the numeric fields, this slot has no default from setData, so it may hold an
		// empty string.
		value=(String)tuple[DESCRICAO];
		return value;
	}//getDescricao(t)
	//--------------------------
	public void setDescricao(String value) {
		setDescricao(getTuple(), value);
	}//setDescricao
	
	public static void setDescricao(Object []tuple, String value) {
		// Stores the string as given; no trimming or length check happens here.
		setValue(tuple,DESCRICAO,value);
	}//setDescricao(t)
	//##########################################################################################	
	
}//class
