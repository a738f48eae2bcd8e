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
 * Row wrapper for table printer. Only printer_id is numeric; the other four columns are read and
 * stored as raw strings.
 */
public class DbPrinter extends DbTab implements DbTableInterface{
	
	//Campos estaticos com identificador de formulario e tabela
	public static final String XGUI_FORM_PRINTER="xgui-form-printer.xml"; 
	public static final String XGUI_FORM_PRINTER_FRAME="form-printer-frame";
	public static final String XGUI_LIST_PRINTER="xgui-list-printer.xml"; 
	public static final String XGUI_LIST_PRINTER_FRAME="list-printer-frame";
	public static final String T_NAME="printer";

	//Campos estaticos com nome dos campos da tabela
	public static final String[] FIELDS={"printer_id","printer_name","paper_cut","open_drawer","set_printer_charset"};
	//Campos estaticos com nome alternativo
	public static final String[] FIELD_NAMES={"printer_id","printer_name","paper_cut","open_drawer","set_printer_charset"};

	//Campos estaticos com indice dos campos
	public static final int PRINTER_ID=0;
	/**
	 * Each index must equal the position of its name in FIELDS, because setData and the accessors
	 * use the same index.
	 */
	public static final int PRINTER_NAME=1;
	public static final int PAPER_CUT=2;
	public static final int OPEN_DRAWER=3;
	public static final int SET_PRINTER_CHARSET=4;

	//Modelo de dados para GUI de tabelas
	TupleDataModel tdm=null;

	//Construtor
	//Cria a partir da estrutura da tabela e nao tem dados
	public DbPrinter(Database db)throws SQLException{
		// The parent loads the printer table's fields, which getDataModel then reads by position.
		super(db, T_NAME);
		// Built after super returns, because it needs those fields.
		setDataModel(getDataModel());
	}//constructor
	
	
	//Construtor
	//Cria a partir da estrutura da tabela e mais o resultset que extrai dados
	public DbPrinter(Database db,ResultSet rs)throws SQLException{
		// The structure must exist before setTuple copies the current row of rs.
		this(db);
		this.setTuple(rs);
	}//construtor
	
	
//Extrair colunas para JTable
//esta versao cria a partir dos campos da estrutura da tabela
public TupleDataModel getDataModel(){
		// The width worked out in the loop is not handed to TupleColDataModel.
		int len;

		//Cria array vazia para modelo de dados
		TupleColDataModel[] tcdm=new TupleColDataModel[FIELDS.length];

		//iterar atributos, um campo de cada vez
		// prenchendo a array para criar JTable
		for(int f=0;f<FIELDS.length;f++){

			// Needs at least five columns in FIELDS order.
			DbField dbField=super.getField(f);

			len=dbField.getLen();

			//tipo de editor: 2 = data, 3 = timestamp
			switch(dbField.getDbFieldType().getDbEditorType()){
				// Date editor type gets width 8, timestamp gets 15, and other types are capped at
				// 40, so a 100-length name becomes 40.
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
		tdm=new TupleDataModel(this.getDbTable(),"DbPrinter.class",tcdm);

		//retorna modelo de dados para tabela
		return tdm;
	}//getDataModel
	
	
	/**
	 * tableName is ignored; the result always maps printer.
	 */
	public DbTableInterface createTab(Database db,String tableName,ResultSet rs)throws SQLException{
		return new DbPrinter(db,rs);
	}//createTab
	
	
	//obter informacao para criar formulario
	public String getTabLayout(){
		return XGUI_LIST_PRINTER;
	}
	public String getFormLayout(){
		return XGUI_FORM_PRINTER;
	}//get form layout definicao
	
	
	//Interpretar XML para mudar valores
	public void setData(String xmlData) throws SQLException{
		String aux;
		// These two calls return values that are not kept.
		MpAppContext.getInstance().getDateFormat();
		MpAppContext.getInstance().getTimestampFormat();
		
		//Indice de campo
		int f=PRINTER_ID;
		//##############################################################
			aux=XmlInterpreter.getElementValue(xmlData,T_NAME+"."+FIELDS[f]);
			// "printer.printer_id" is tried first, then the bare "printer_id".
			if(aux==null || aux.length()==0){
				aux=XmlInterpreter.getElementValue(xmlData,FIELDS[f]);
			}
			// Empty becomes 0. Text that is not an integer makes new Integer throw
			// NumberFormatException.
			if(aux.length()==0) aux="0";
			this.setValue(f,new Integer(aux));
			// The change flag comes from hasChanged on the bare tag name.
			this.setChangedField(f, hasChanged(xmlData, FIELDS[f]));
		//##############################################################
		
		//Indice de campo
		f=PRINTER_NAME;
		//##############################################################
			aux=XmlInterpreter.getElementValue(xmlData,T_NAME+"."+FIELDS[f]);
			// Same lookup order; the name is stored unparsed, and an empty value stays an empty
			// string.
			if(aux==null || aux.length()==0){
				aux=XmlInterpreter.getElementValue(xmlData,FIELDS[f]);
			}
			this.setValue(f,aux);
			this.setChangedField(f, hasChanged(xmlData, FIELDS[f]));
		//##############################################################
		
		//Indice de campo
		f=PAPER_CUT;
		//##############################################################
			aux=XmlInterpreter.getElementValue(xmlData,T_NAME+"."+FIELDS[f]);
			// paper_cut is kept as text exactly as found; the code does not convert it to a number
			// or a boolean.
			if(aux==null || aux.length()==0){
				aux=XmlInterpreter.getElementValue(xmlData,FIELDS[f]);
			}
			this.setValue(f,aux);
			this.setChangedField(f, hasChanged(xmlData, FIELDS[f]));
		//##############################################################
		
		//Indice de campo
		f=OPEN_DRAWER;
		//##############################################################
			aux=XmlInterpreter.getElementValue(xmlData,T_NAME+"."+FIELDS[f]);
			// open_drawer is kept as raw text like paper_cut.
			if(aux==null || aux.length()==0){
				aux=XmlInterpreter.getElementValue(xmlData,FIELDS[f]);
			}
			this.setValue(f,aux);
			this.setChangedField(f, hasChanged(xmlData, FIELDS[f]));
		//##############################################################
		
		//Indice de campo
		f=SET_PRINTER_CHARSET;
		//##############################################################
			aux=XmlInterpreter.getElementValue(xmlData,T_NAME+"."+FIELDS[f]);
			// The charset value is stored as text without any check.
			if(aux==null || aux.length()==0){
				aux=XmlInterpreter.getElementValue(xmlData,FIELDS[f]);
			}
			this.setValue(f,aux);
			this.setChangedField(f, hasChanged(xmlData, FIELDS[f]));
		//##############################################################
		
	}//setData

	
//##########################################################################################	
//##########################################################################################	
//##########################################################################################	

	
	//########
	//PRINTER_ID
	//########
	public Integer getPrinterId() {
		return getPrinterId(getTuple());
	}//getPrinterId
	
	/**
	 * The slot must hold an Integer or null; setData always stores an Integer there.
	 */
	public static Integer getPrinterId(Object []tuple) {	
		Integer value=null;
		value=(Integer)tuple[PRINTER_ID];
		return value;
	}//getPrinterId(t)
	//--------------------------
	public void setPrinterId(Integer value) {
		setPrinterId(getTuple(), value);
	}//setPrinterId
	
	public static void setPrinterId(Object []tuple, Integer value) {
		setValue(tuple,PRINTER_ID,value);
	}//setPrinterId(t)
	//##########################################################################################	
	
	//########
	//PRINTER_NAME
	//########
	public String getPrinterName() {
		return getPrinterName(getTuple());
	}//getPrinterName
	
	/**
	 * The text slots must hold a String or null, or the cast throws ClassCastException.
	 */
	public static String getPrinterName(Object []tuple) {	
		String value=null;
		value=(String)tuple[PRINTER_NAME];
		return value;
	}//getPrinterName(t)
	//--------------------------
	public void setPrinterName(String value) {
		setPrinterName(getTuple(), value);
	}//setPrinterName
	
	public static void setPrinterName(Object []tuple, String value) {
		setValue(tuple,PRINTER_NAME,value);
	}//setPrinterName(t)
	//##########################################################################################	
	
	//########
	//PAPER_CUT
	//########
	public String getPaperCut() {
		return getPaperCut(getTuple());
	}//getPaperCut
	
	public static String getPaperCut(Object []tuple) {	
		String value=null;
		value=(String)tuple[PAPER_CUT];
		return value;
	}//getPaperCut(t)
	//--------------------------
	public void setPaperCut(String value) {
		setPaperCut(getTuple(), value);
	}//setPaperCut
	
	public static void setPaperCut(Object []tuple, String value) {
		setValue(tuple,PAPER_CUT,value);
	}//setPaperCut(t)
	//##########################################################################################	
	
	//########
	//OPEN_DRAWER
	//########
	public String getOpenDrawer() {
		return getOpenDrawer(getTuple());
	}//getOpenDrawer
	
	public static String getOpenDrawer(Object []tuple) {	
		String value=null;
		value=(String)tuple[OPEN_DRAWER];
		return value;
	}//getOpenDrawer(t)
	//--------------------------
	public void setOpenDrawer(String value) {
		setOpenDrawer(getTuple(), value);
	}//setOpenDrawer
	
	public static void setOpenDrawer(Object []tuple, String value) {
		setValue(tuple,OPEN_DRAWER,value);
	}//setOpenDrawer(t)
	//##########################################################################################	
	
	//########
	//SET_PRINTER_CHARSET
	//########
	public String getSetPrinterCharset() {
		return getSetPrinterCharset(getTuple());
	}//getSetPrinterCharset
	
	public static String getSetPrinterCharset(Object []tuple) {	
		String value=null;
		value=(String)tuple[SET_PRINTER_CHARSET];
		return value;
	}//getSetPrinterCharset(t)
	//--------------------------
	public void setSetPrinterCharset(String value) {
		setSetPrinterCharset(getTuple(), value);
	}//setSetPrinterCharset
	
	public static void setSetPrinterCharset(Object []tuple, String value) {
		setValue(tuple,SET_PRINTER_CHARSET,value);
	}//setSetPrinterCharset(t)
	//##########################################################################################	
	
}//class
