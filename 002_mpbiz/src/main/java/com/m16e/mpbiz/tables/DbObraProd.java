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
 * Row wrapper for table obra_prod. Its index constants must follow the order of FIELDS, because
 * one index serves FIELDS, super.getField and the tuple.
 */
public class DbObraProd extends DbTab implements DbTableInterface{
	
	//Campos estaticos com identificador de formulario e tabela
	public static final String XGUI_FORM_OBRA_PROD="xgui-form-obra-prod.xml"; 
	public static final String XGUI_FORM_OBRA_PROD_FRAME="form-obra-prod-frame";
	public static final String XGUI_LIST_OBRA_PROD="xgui-list-obra-prod.xml"; 
	public static final String XGUI_LIST_OBRA_PROD_FRAME="list-obra-prod-frame";
	public static final String T_NAME="obra_prod";

	//Campos estaticos com nome dos campos da tabela
	public static final String[] FIELDS={"tipo_ent_id","tipo_doc_id","doc_id","make_prod_id"};
	//Campos estaticos com nome alternativo
	public static final String[] FIELD_NAMES={"tipo_ent_id","tipo_doc_id","doc_id","make_prod_id"};

	//Campos estaticos com indice dos campos
	public static final int TIPO_ENT_ID=0;
	/**
	 * Each index must equal the position of its name in FIELDS.
	 */
	public static final int TIPO_DOC_ID=1;
	public static final int DOC_ID=2;
	public static final int MAKE_PROD_ID=3;

	//Modelo de dados para GUI de tabelas
	TupleDataModel tdm=null;

	//Construtor
	//Cria a partir da estrutura da tabela e nao tem dados
	public DbObraProd(Database db)throws SQLException{
		// The parent loads the fields of obra_prod, which getDataModel then reads by index.
		super(db, T_NAME);
		// Built after super returns, because it reads the fields the parent loaded.
		setDataModel(getDataModel());
	}//constructor
	
	
	//Construtor
	//Cria a partir da estrutura da tabela e mais o resultset que extrai dados
	public DbObraProd(Database db,ResultSet rs)throws SQLException{
		// The empty structure must exist before setTuple reads the current row of rs.
		this(db);
		this.setTuple(rs);
	}//construtor
	
	
//Extrair colunas para JTable
//esta versao cria a partir dos campos da estrutura da tabela
public TupleDataModel getDataModel(){
		// The width worked out here is never passed to the column model.
		int len;

		//Cria array vazia para modelo de dados
		TupleColDataModel[] tcdm=new TupleColDataModel[FIELDS.length];

		//iterar atributos, um campo de cada vez
		// prenchendo a array para criar JTable
		for(int f=0;f<FIELDS.length;f++){

			// Reads fields by position; the table must have at least four columns in FIELDS order.
			DbField dbField=super.getField(f);

			len=dbField.getLen();

			//tipo de editor: 2 = data, 3 = timestamp
			switch(dbField.getDbFieldType().getDbEditorType()){
				// Date editor type gets width 8, timestamp gets 15, and other types are capped at
				// 40.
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
		tdm=new TupleDataModel(this.getDbTable(),"DbObraProd.class",tcdm);

		//retorna modelo de dados para tabela
		return tdm;
	}//getDataModel
	
	
	/**
	 * tableName is ignored; the result always maps obra_prod.
	 */
	public DbTableInterface createTab(Database db,String tableName,ResultSet rs)throws SQLException{
		return new DbObraProd(db,rs);
	}//createTab
	
	
	//obter informacao para criar formulario
	public String getTabLayout(){
		return XGUI_LIST_OBRA_PROD;
	}
	public String getFormLayout(){
		return XGUI_FORM_OBRA_PROD;
	}//get form layout definicao
	
	
	//Interpretar XML para mudar valores
	public void setData(String xmlData) throws SQLException{
		String aux;
		// These two calls return values that are not kept.
		MpAppContext.getInstance().getDateFormat();
		MpAppContext.getInstance().getTimestampFormat();
		
		//Indice de campo
		int f=TIPO_ENT_ID;
		//##############################################################
			aux=XmlInterpreter.getElementValue(xmlData,T_NAME+"."+FIELDS[f]);
			// "obra_prod.tipo_ent_id" is tried before the bare "tipo_ent_id".
			if(aux==null || aux.length()==0){
				aux=XmlInterpreter.getElementValue(xmlData,FIELDS[f]);
			}
			// Empty becomes 0, so a blank form field is saved as 0 rather than null. Non-numeric
			// text makes new Integer throw NumberFormatException.
			if(aux.length()==0) aux="0";
			this.setValue(f,new Integer(aux));
			// The flag is taken from hasChanged on the bare tag, not from a value comparison.
			this.setChangedField(f, hasChanged(xmlData, FIELDS[f]));
		//##############################################################
		
		//Indice de campo
		f=TIPO_DOC_ID;
		//##############################################################
			aux=XmlInterpreter.getElementValue(xmlData,T_NAME+"."+FIELDS[f]);
			// Same qualified-then-bare lookup.
			if(aux==null || aux.length()==0){
				aux=XmlInterpreter.getElementValue(xmlData,FIELDS[f]);
			}
			// Empty becomes 0.
			if(aux.length()==0) aux="0";
			this.setValue(f,new Integer(aux));
			this.setChangedField(f, hasChanged(xmlData, FIELDS[f]));
		//##############################################################
		
		//Indice de campo
		f=DOC_ID;
		//##############################################################
			aux=XmlInterpreter.getElementValue(xmlData,T_NAME+"."+FIELDS[f]);
			// Same qualified-then-bare lookup.
			if(aux==null || aux.length()==0){
				aux=XmlInterpreter.getElementValue(xmlData,FIELDS[f]);
			}
			// Empty becomes 0.
			if(aux.length()==0) aux="0";
			this.setValue(f,new Integer(aux));
			this.setChangedField(f, hasChanged(xmlData, FIELDS[f]));
		//##############################################################
		
		//Indice de campo
		f=MAKE_PROD_ID;
		//##############################################################
			aux=XmlInterpreter.getElementValue(xmlData,T_NAME+"."+FIELDS[f]);
			// Same qualified-then-bare lookup.
			if(aux==null || aux.length()==0){
				aux=XmlInterpreter.getElementValue(xmlData,FIELDS[f]);
			}
			// Empty becomes 0.
			if(aux.length()==0) aux="0";
			this.setValue(f,new Integer(aux));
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
		return getTipoEntId(getTuple());
	}//getTipoEntId
	
	/**
	 * The slot must hold an Integer or null, or the cast throws ClassCastException; the other
	 * getters below follow the same rule.
	 */
	public static Integer getTipoEntId(Object []tuple) {	
		Integer value=null;
		value=(Integer)tuple[TIPO_ENT_ID];
		return value;
	}//getTipoEntId(t)
	//--------------------------
	public void setTipoEntId(Integer value) {
		setTipoEntId(getTuple(), value);
	}//setTipoEntId
	
	public static void setTipoEntId(Object []tuple, Integer value) {
		setValue(tuple,TIPO_ENT_ID,value);
	}//setTipoEntId(t)
	//##########################################################################################	
	
	//########
	//TIPO_DOC_ID
	//########
	public Integer getTipoDocId() {
		return getTipoDocId(getTuple());
	}//getTipoDocId
	
	public static Integer getTipoDocId(Object []tuple) {	
		Integer value=null;
		value=(Integer)tuple[TIPO_DOC_ID];
		return value;
	}//getTipoDocId(t)
	//--------------------------
	public void setTipoDocId(Integer value) {
		setTipoDocId(getTuple(), value);
	}//setTipoDocId
	
	public static void setTipoDocId(Object []tuple, Integer value) {
		setValue(tuple,TIPO_DOC_ID,value);
	}//setTipoDocId(t)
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
		setValue(tuple,DOC_ID,value);
	}//setDocId(t)
	//##########################################################################################	
	
	//########
	//MAKE_PROD_ID
	//########
	public Integer getMakeProdId() {
		return getMakeProdId(getTuple());
	}//getMakeProdId
	
	public static Integer getMakeProdId(Object []tuple) {	
		Integer value=null;
		value=(Integer)tuple[MAKE_PROD_ID];
		return value;
	}//getMakeProdId(t)
	//--------------------------
	public void setMakeProdId(Integer value) {
		setMakeProdId(getTuple(), value);
	}//setMakeProdId
	
	public static void setMakeProdId(Object []tuple, Integer value) {
		setValue(tuple,MAKE_PROD_ID,value);
	}//setMakeProdId(t)
	//##########################################################################################	
	
}//class
