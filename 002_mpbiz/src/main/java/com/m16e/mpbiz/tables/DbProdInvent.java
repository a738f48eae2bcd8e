/*
 * Maps rows of the prod_invent table to an object whose values live in a positional tuple, with
 * one slot per entry of FIELDS, addressed by the int constants PROD_ID through AUX_INT1.
 * Construction hands the table name to DbTab, then builds a column model from the superclass's
 * fields and installs it; the ResultSet constructor also loads one row. setData fills the same
 * tuple from an XML string, converting each tag's text to Integer, Double, Date or String and
 * recording a changed flag per field. Typed getters and setters read and write single slots,
 * either on this object's tuple or on any Object[] passed in.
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
 * Implements DbTableInterface so generic table code can create instances through createTab, ask
 * for the list and form layout files, and push XML form data through setData. The tuple storage
 * and the value and field helpers come from DbTab.
 */
public class DbProdInvent extends DbTab implements DbTableInterface {

	/**
	 * Layout resources for this table. getTabLayout returns the list file and getFormLayout
	 * returns the form file; the two frame names sit beside them as public constants.
	 */
	public static final String XGUI_FORM_PROD_INVENT = "xgui-form-prod-invent.xml";
	public static final String XGUI_FORM_PROD_INVENT_FRAME = "form-prod-invent-frame";
	public static final String XGUI_LIST_PROD_INVENT = "xgui-list-prod-invent.xml";
	public static final String XGUI_LIST_PROD_INVENT_FRAME = "list-prod-invent-frame";

	/**
	 * Table name passed to DbTab and used as the prefix of qualified XML tags, so setData first
	 * looks for elements such as prod_invent.nome.
	 */
	final public static String T_NAME = "prod_invent";
	/**
	 * Column names in tuple order. Position i must match index constant i and the i-th field held
	 * by the superclass, because getDataModel and setData both look up by position. It holds 30
	 * entries, indices 0 to 29.
	 */
	final public static String FIELDS[] = {
			"prod_id",
			"nome",
			"barcode",
			"alfa_code",
			"ult_p_custo",
			"pvenda",
			"pvenda_2",
			"pvenda_3",
			"pvenda_4",
			"quant",
			"taxa_id",
			"tipo_prod_id",
			"uni_mov_id",
			"data_ult_p_custo",
			"familia_id",
			"sub_familia_id",
			"img_file",
			"versao",
			"data_versao",
			"obs",
			"barcode_type",
			"marca_id",
			"modelo_id",
			"qt1",
			"qt2",
			"qt3",
			"qt4",
			"qt5",
			"qt6",
			"aux_int1"		
	};
	/**
	 * Holds the same 30 names in the same order as FIELDS. Any column that is added or moved must
	 * be changed in both arrays and in the index constants together.
	 */
	final public static String FIELD_NAMES[] = {
			"prod_id",
			"nome",
			"barcode",
			"alfa_code",
			"ult_p_custo",
			"pvenda",
			"pvenda_2",
			"pvenda_3",
			"pvenda_4",
			"quant",
			"taxa_id",
			"tipo_prod_id",
			"uni_mov_id",
			"data_ult_p_custo",
			"familia_id",
			"sub_familia_id",
			"img_file",
			"versao",
			"data_versao",
			"obs",
			"barcode_type",
			"marca_id",
			"modelo_id",
			"qt1",
			"qt2",
			"qt3",
			"qt4",
			"qt5",
			"qt6",
			"aux_int1"		
	};

	/**
	 * Tuple positions, one per FIELDS entry. The getters cast each slot to the type setData stores
	 * there, so each slot must keep one Java type: Integer for the *_ID slots, BARCODE_TYPE and
	 * AUX_INT1; Double for ULT_P_CUSTO, the four PVENDA slots, QUANT and QT1 to QT6; Date for the
	 * two DATA_ slots; and String for the rest.
	 */
	final public static int      PROD_ID = 0;
	final public static int      NOME = 1;
	final public static int      BARCODE = 2;
	final public static int      ALFA_CODE = 3;
	final public static int      ULT_P_CUSTO = 4;
	final public static int      PVENDA = 5;
	final public static int      PVENDA_2 = 6;
	final public static int      PVENDA_3 = 7;
	final public static int      PVENDA_4 = 8;
	final public static int      QUANT = 9;
	final public static int      TAXA_ID = 10;
	final public static int      TIPO_PROD_ID = 11;
	final public static int      UNI_MOV_ID = 12;
	final public static int      DATA_ULT_P_CUSTO = 13;
	final public static int      FAMILIA_ID = 14;
	final public static int      SUB_FAMILIA_ID = 15;
	final public static int      IMG_FILE = 16;
	final public static int      VERSAO = 17;
	final public static int      DATA_VERSAO = 18;
	final public static int      OBS = 19;
	final public static int      BARCODE_TYPE = 20;
	final public static int      MARCA_ID = 21;
	final public static int      MODELO_ID = 22;
	final public static int      QT1 = 23;
	final public static int      QT2 = 24;
	final public static int      QT3 = 25;
	final public static int      QT4 = 26;
	final public static int      QT5 = 27;
	final public static int      QT6 = 28;
	/**
	 * This is the last index, so FIELDS.length is 30. A new column would take index 30.
	 */
	final public static int AUX_INT1 = 29;

	/**
	 * Holds the model built by the most recent getDataModel call; each call replaces it with a new
	 * instance.
	 */
	TupleDataModel tdm = null;

	/**
	 * Binds to the prod_invent table, then builds and installs the column model. getDataModel
	 * reads super.getField for every FIELDS position, so it relies on the superclass constructor
	 * having set up at least 30 fields in that order.
	 */
	public DbProdInvent(final Database db) throws SQLException {
		super(db, T_NAME);
		this.setDataModel( this.getDataModel() );
	}
	
	public DbProdInvent(
			final Database db,
			final ResultSet rs) throws SQLException {
		// Chains to the one-argument constructor first, so the data model is installed before
		// setTuple loads values from rs.
		this(db);
		this.setTuple(rs);
	}
	
	/**
	 * Método que retorna o TupleDataModel.
	 */
	public TupleDataModel getDataModel() {
		// Builds one column model per FIELDS entry, each wrapping the DbField at the same position
		// in the superclass.
		TupleColDataModel tcdm[] = new TupleColDataModel[FIELDS.length];
		for (int f=0; f<FIELDS.length; f++) {
			DbField dbField = super.getField(f);
			int len = dbField.getLen();
			switch (dbField.getDbFieldType().getDbEditorType()) {
			case 2:
				len = 8;
				break;
			case 3:
				len = 15;
				break;
			default:
				if (len>40) {
					len = 40;
				}
				break;
			}
			tcdm[f] = new TupleColDataModel(dbField);
		}
		// The model is tied to the table from getDbTable and the label "DbProdInvent.class". It is
		// stored in tdm as well as returned.
		tdm = new TupleDataModel(this.getDbTable(), "DbProdInvent.class", tcdm);
		return tdm;
	}

	/**
	 * Factory used through DbTableInterface; it builds a fresh instance loaded from rs. tableName
	 * is not read, so the result is always bound to prod_invent.
	 */
	public DbTableInterface createTab(Database db, String tableName, ResultSet rs) throws SQLException {
		DbProdInvent dbProdInvent = new DbProdInvent(db, rs);
		return dbProdInvent;
	}

	public String getTabLayout() {
		return XGUI_LIST_PROD_INVENT;
	}
	
	public String getFormLayout() {
		return XGUI_FORM_PROD_INVENT;
	}


	/*
	 * Espera-se que xmlData traga o nome da tabela a frente do nome do campo, como:
	 * "<tabela.campo>valor</tabela.campo>"
	 * 
	 * Caso o xmlData seja montado apenas com "<campo>valor</campo>" também
	 * é possível popular a tabela normalmente.
	 * 
	 * (non-Javadoc)
	 * @see com.m16e.free.tools.db.DbTableInterface#setData(java.lang.String)
	 */
	public void setData(String xmlData) throws SQLException
	{
		// Date columns are parsed with the application-wide DateFormat from MpAppContext, so the
		// XML text for DATA_ULT_P_CUSTO and DATA_VERSAO must match that pattern.
		DateFormat df = MpAppContext.getInstance().getDateFormat();
		MpAppContext.getInstance().getTimestampFormat();
		String aux = null;
		//-- Setando dados para a tabela dbProdInvent
		//-- Aqui a aplicacao deve desconstruir e setar os dados na tabela

		aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[PROD_ID]);
		if (aux==null) aux = "";
		if (aux.length()==0) {
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[PROD_ID]);
		}
		// An empty id becomes "0" rather than null, so a missing tag stores Integer 0. Non-numeric
		// text makes new Integer throw NumberFormatException, which leaves setData part-way.
		if (aux.length()==0) {
			aux = "0";
		} 
		this.setValue(PROD_ID, new Integer(aux));
		// The changed flag comes from hasChanged with the bare field name. It is recorded whether
		// or not the tag was found.
		this.setChangedField(PROD_ID, this.hasChanged(xmlData, FIELDS[PROD_ID]));

		// Text columns get no default. Whatever the lookup returned is stored unchanged, so an
		// absent qualified tag followed by an empty bare tag leaves an empty string in NOME.
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[NOME]);
		if (aux==null) aux = "";
		if (aux.length()==0) {
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[NOME]);
		}
                this.setValue(NOME, aux);
   		this.setChangedField(NOME, this.hasChanged(xmlData, FIELDS[NOME]));
 
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[BARCODE]);
		if (aux==null) aux = "";
		if (aux.length()==0) {
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[BARCODE]);
		}
                this.setValue(BARCODE, aux);
   		this.setChangedField(BARCODE, this.hasChanged(xmlData, FIELDS[BARCODE]));
 
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[ALFA_CODE]);
		if (aux==null) aux = "";
		if (aux.length()==0) {
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[ALFA_CODE]);
		}
                this.setValue(ALFA_CODE, aux);
   		this.setChangedField(ALFA_CODE, this.hasChanged(xmlData, FIELDS[ALFA_CODE]));
 
		// Double columns default to "0.0" when empty. The text goes through
		// DataFactory.convertToDotSeparator before new Double parses it, and unparsable text
		// throws NumberFormatException, so later fields are not set.
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[ULT_P_CUSTO]);
		if (aux==null) aux = "";
		if (aux.length()==0) {
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[ULT_P_CUSTO]);
		}
		if (aux.length()==0) {
			aux = "0.0";
		} 
		this.setValue(ULT_P_CUSTO, new Double(DataFactory.convertToDotSeparator(aux)));
		this.setChangedField(ULT_P_CUSTO, this.hasChanged(xmlData, FIELDS[ULT_P_CUSTO]));

		aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[PVENDA]);
		if (aux==null) aux = "";
		if (aux.length()==0) {
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[PVENDA]);
		}
		if (aux.length()==0) {
			aux = "0.0";
		} 
		this.setValue(PVENDA, new Double(DataFactory.convertToDotSeparator(aux)));
		this.setChangedField(PVENDA, this.hasChanged(xmlData, FIELDS[PVENDA]));

		aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[PVENDA_2]);
		if (aux==null) aux = "";
		if (aux.length()==0) {
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[PVENDA_2]);
		}
		if (aux.length()==0) {
			aux = "0.0";
		} 
		this.setValue(PVENDA_2, new Double(DataFactory.convertToDotSeparator(aux)));
		this.setChangedField(PVENDA_2, this.hasChanged(xmlData, FIELDS[PVENDA_2]));

		aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[PVENDA_3]);
		if (aux==null) aux = "";
		if (aux.length()==0) {
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[PVENDA_3]);
		}
		if (aux.length()==0) {
			aux = "0.0";
		} 
		this.setValue(PVENDA_3, new Double(DataFactory.convertToDotSeparator(aux)));
		this.setChangedField(PVENDA_3, this.hasChanged(xmlData, FIELDS[PVENDA_3]));

		aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[PVENDA_4]);
		if (aux==null) aux = "";
		if (aux.length()==0) {
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[PVENDA_4]);
		}
		if (aux.length()==0) {
			aux = "0.0";
		} 
		this.setValue(PVENDA_4, new Double(DataFactory.convertToDotSeparator(aux)));
		this.setChangedField(PVENDA_4, this.hasChanged(xmlData, FIELDS[PVENDA_4]));

		// QUANT follows the same Double path as ULT_P_CUSTO and the PVENDA slots, so an absent tag
		// stores 0.0, not null.
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[QUANT]);
		if (aux==null) aux = "";
		if (aux.length()==0) {
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[QUANT]);
		}
		if (aux.length()==0) {
			aux = "0.0";
		} 
		this.setValue(QUANT, new Double(DataFactory.convertToDotSeparator(aux)));
		this.setChangedField(QUANT, this.hasChanged(xmlData, FIELDS[QUANT]));

		// TAXA_ID and the other integer columns below take the PROD_ID path. Empty text becomes 0,
		// and the text is parsed with new Integer, so text such as "3.0" throws
		// NumberFormatException.
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[TAXA_ID]);
		if (aux==null) aux = "";
		if (aux.length()==0) {
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[TAXA_ID]);
		}
		if (aux.length()==0) {
			aux = "0";
		} 
		this.setValue(TAXA_ID, new Integer(aux));
		this.setChangedField(TAXA_ID, this.hasChanged(xmlData, FIELDS[TAXA_ID]));

		aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[TIPO_PROD_ID]);
		if (aux==null) aux = "";
		if (aux.length()==0) {
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[TIPO_PROD_ID]);
		}
		if (aux.length()==0) {
			aux = "0";
		} 
		this.setValue(TIPO_PROD_ID, new Integer(aux));
		this.setChangedField(TIPO_PROD_ID, this.hasChanged(xmlData, FIELDS[TIPO_PROD_ID]));

		aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[UNI_MOV_ID]);
		if (aux==null) aux = "";
		if (aux.length()==0) {
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[UNI_MOV_ID]);
		}
		if (aux.length()==0) {
			aux = "0";
		} 
		this.setValue(UNI_MOV_ID, new Integer(aux));
		this.setChangedField(UNI_MOV_ID, this.hasChanged(xmlData, FIELDS[UNI_MOV_ID]));

		// Date columns have no default. When the lookup is empty, setValue is skipped and the slot
		// keeps whatever it held before, unlike the numeric columns, which are reset to zero.
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[DATA_ULT_P_CUSTO]);
		if (aux==null) aux = "";
		if (aux.length()==0) {
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[DATA_ULT_P_CUSTO]);
		}
		try {
			if (aux.length()>0) {
				// The parsed value is rebuilt as a new java.util.Date from its millisecond time
				// before it is stored.
				java.util.Date date = df.parse(aux);
 	            this.setValue(DATA_ULT_P_CUSTO, new Date(date.getTime()));
			}
		} catch (ParseException pe) {
			DebugFactory.print("prod_invent.setValue", pe.getMessage());
			pe.printStackTrace();
			throw new IllegalArgumentException(pe.getMessage()); 
		}
  		// The changed flag is recorded even when no date was stored.
  		this.setChangedField(DATA_ULT_P_CUSTO, this.hasChanged(xmlData, FIELDS[DATA_ULT_P_CUSTO]));

		aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[FAMILIA_ID]);
		if (aux==null) aux = "";
		if (aux.length()==0) {
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[FAMILIA_ID]);
		}
		if (aux.length()==0) {
			aux = "0";
		} 
		this.setValue(FAMILIA_ID, new Integer(aux));
		this.setChangedField(FAMILIA_ID, this.hasChanged(xmlData, FIELDS[FAMILIA_ID]));

		aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[SUB_FAMILIA_ID]);
		if (aux==null) aux = "";
		if (aux.length()==0) {
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[SUB_FAMILIA_ID]);
		}
		if (aux.length()==0) {
			aux = "0";
		} 
		this.setValue(SUB_FAMILIA_ID, new Integer(aux));
		this.setChangedField(SUB_FAMILIA_ID, this.hasChanged(xmlData, FIELDS[SUB_FAMILIA_ID]));

		aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[IMG_FILE]);
		if (aux==null) aux = "";
		if (aux.length()==0) {
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[IMG_FILE]);
		}
                this.setValue(IMG_FILE, aux);
   		this.setChangedField(IMG_FILE, this.hasChanged(xmlData, FIELDS[IMG_FILE]));
 
		// VERSAO is stored as text without parsing, while DATA_VERSAO next to it is parsed as a
		// Date.
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[VERSAO]);
		if (aux==null) aux = "";
		if (aux.length()==0) {
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[VERSAO]);
		}
                this.setValue(VERSAO, aux);
   		this.setChangedField(VERSAO, this.hasChanged(xmlData, FIELDS[VERSAO]));
 
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[DATA_VERSAO]);
		if (aux==null) aux = "";
		if (aux.length()==0) {
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[DATA_VERSAO]);
		}
		// The same rules as DATA_ULT_P_CUSTO apply. Empty text keeps the old value, and text the
		// DateFormat rejects stops setData with IllegalArgumentException.
		try {
			if (aux.length()>0) {
				java.util.Date date = df.parse(aux);
 	            this.setValue(DATA_VERSAO, new Date(date.getTime()));
			}
		} catch (ParseException pe) {
			DebugFactory.print("prod_invent.setValue", pe.getMessage());
			pe.printStackTrace();
			throw new IllegalArgumentException(pe.getMessage()); 
		}
  		this.setChangedField(DATA_VERSAO, this.hasChanged(xmlData, FIELDS[DATA_VERSAO]));

		aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[OBS]);
		if (aux==null) aux = "";
		if (aux.length()==0) {
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[OBS]);
		}
                this.setValue(OBS, aux);
   		this.setChangedField(OBS, this.hasChanged(xmlData, FIELDS[OBS]));
 
		// BARCODE_TYPE is read as an Integer with default 0, like the id columns, and is separate
		// from the BARCODE text read earlier.
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[BARCODE_TYPE]);
		if (aux==null) aux = "";
		if (aux.length()==0) {
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[BARCODE_TYPE]);
		}
		if (aux.length()==0) {
			aux = "0";
		} 
		this.setValue(BARCODE_TYPE, new Integer(aux));
		this.setChangedField(BARCODE_TYPE, this.hasChanged(xmlData, FIELDS[BARCODE_TYPE]));

		aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[MARCA_ID]);
		if (aux==null) aux = "";
		if (aux.length()==0) {
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[MARCA_ID]);
		}
		if (aux.length()==0) {
			aux = "0";
		} 
		this.setValue(MARCA_ID, new Integer(aux));
		this.setChangedField(MARCA_ID, this.hasChanged(xmlData, FIELDS[MARCA_ID]));

		aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[MODELO_ID]);
		if (aux==null) aux = "";
		if (aux.length()==0) {
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[MODELO_ID]);
		}
		if (aux.length()==0) {
			aux = "0";
		} 
		this.setValue(MODELO_ID, new Integer(aux));
		this.setChangedField(MODELO_ID, this.hasChanged(xmlData, FIELDS[MODELO_ID]));

		// QT1 to QT6 are Double columns parsed like ULT_P_CUSTO, each defaulting to 0.0 when
		// neither tag has text.
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[QT1]);
		if (aux==null) aux = "";
		if (aux.length()==0) {
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[QT1]);
		}
		if (aux.length()==0) {
			aux = "0.0";
		} 
		this.setValue(QT1, new Double(DataFactory.convertToDotSeparator(aux)));
		this.setChangedField(QT1, this.hasChanged(xmlData, FIELDS[QT1]));

		aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[QT2]);
		if (aux==null) aux = "";
		if (aux.length()==0) {
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[QT2]);
		}
		if (aux.length()==0) {
			aux = "0.0";
		} 
		this.setValue(QT2, new Double(DataFactory.convertToDotSeparator(aux)));
		this.setChangedField(QT2, this.hasChanged(xmlData, FIELDS[QT2]));

		aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[QT3]);
		if (aux==null) aux = "";
		if (aux.length()==0) {
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[QT3]);
		}
		if (aux.length()==0) {
			aux = "0.0";
		} 
		this.setValue(QT3, new Double(DataFactory.convertToDotSeparator(aux)));
		this.setChangedField(QT3, this.hasChanged(xmlData, FIELDS[QT3]));

		aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[QT4]);
		if (aux==null) aux = "";
		if (aux.length()==0) {
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[QT4]);
		}
		if (aux.length()==0) {
			aux = "0.0";
		} 
		this.setValue(QT4, new Double(DataFactory.convertToDotSeparator(aux)));
		this.setChangedField(QT4, this.hasChanged(xmlData, FIELDS[QT4]));

		aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[QT5]);
		if (aux==null) aux = "";
		if (aux.length()==0) {
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[QT5]);
		}
		if (aux.length()==0) {
			aux = "0.0";
		} 
		this.setValue(QT5, new Double(DataFactory.convertToDotSeparator(aux)));
		this.setChangedField(QT5, this.hasChanged(xmlData, FIELDS[QT5]));

		aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[QT6]);
		if (aux==null) aux = "";
		if (aux.length()==0) {
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[QT6]);
		}
		if (aux.length()==0) {
			aux = "0.0";
		} 
		this.setValue(QT6, new Double(DataFactory.convertToDotSeparator(aux)));
		this.setChangedField(QT6, this.hasChanged(xmlData, FIELDS[QT6]));

		// AUX_INT1 is the last field, read as an Integer with default 0. Because any earlier step
		// can throw, reaching the end of setData means every slot was processed in FIELDS order.
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[AUX_INT1]);
		if (aux==null) aux = "";
		if (aux.length()==0) {
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[AUX_INT1]);
		}
		if (aux.length()==0) {
			aux = "0";
		}
		this.setValue(AUX_INT1, new Integer(aux));
		this.setChangedField(AUX_INT1, this.hasChanged(xmlData, FIELDS[AUX_INT1]));

	}	


	/**
	 * Each column has four accessors. An instance getter and setter work on this object's tuple,
	 * and static versions take any Object[] laid out by FIELDS, so callers can read raw rows
	 * without wrapping them in a DbProdInvent.
	 */
	public Integer getProdId() {
		return getProdId(this.getTuple());
	}

	public static Integer getProdId(Object[] tuple) {
		Integer value = null;
		// Casts the slot directly. A null slot returns null, a slot holding another type throws
		// ClassCastException, and a tuple shorter than the index throws
		// ArrayIndexOutOfBoundsException.
		value = (Integer) tuple[DbProdInvent.PROD_ID];
		return value;
	}

	public void setProdId(Integer n) {
		setProdId(this.getTuple(), n);
	}

	public static void setProdId(Object[] tuple, Integer n) {
		// Writes through the static DbProdInvent.setValue with the PROD_ID position. The instance
		// setter above passes getTuple() as the target.
		DbProdInvent.setValue(tuple, DbProdInvent.PROD_ID, n);
	}

	public String getNome() {
		return getNome(this.getTuple());
	}

	/**
	 * Reads the String at position 1. After setData this can be an empty string rather than null.
	 */
	public static String getNome(Object[] tuple) {
		String value = null;
		value = (String) tuple[DbProdInvent.NOME];
		return value;
	}

	public void setNome(String n) {
		setNome(this.getTuple(), n);
	}

	public static void setNome(Object[] tuple, String n) {
		DbProdInvent.setValue(tuple, DbProdInvent.NOME, n);
	}

	public String getBarcode() {
		return getBarcode(this.getTuple());
	}

	public static String getBarcode(Object[] tuple) {
		String value = null;
		value = (String) tuple[DbProdInvent.BARCODE];
		return value;
	}

	public void setBarcode(String n) {
		setBarcode(this.getTuple(), n);
	}

	public static void setBarcode(Object[] tuple, String n) {
		DbProdInvent.setValue(tuple, DbProdInvent.BARCODE, n);
	}

	public String getAlfaCode() {
		return getAlfaCode(this.getTuple());
	}

	public static String getAlfaCode(Object[] tuple) {
		String value = null;
		value = (String) tuple[DbProdInvent.ALFA_CODE];
		return value;
	}

	public void setAlfaCode(String n) {
		setAlfaCode(this.getTuple(), n);
	}

	public static void setAlfaCode(Object[] tuple, String n) {
		DbProdInvent.setValue(tuple, DbProdInvent.ALFA_CODE, n);
	}

	public Double getUltPCusto() {
		return getUltPCusto(this.getTuple());
	}

	/**
	 * Reads the Double at position 4. After setData this slot holds 0.0, not null, when the XML
	 * had no value; only a direct setUltPCusto(null) leaves it null.
	 */
	public static Double getUltPCusto(Object[] tuple) {
		Double value = null;
		value = (Double) tuple[DbProdInvent.ULT_P_CUSTO];
		return value;
	}

	public void setUltPCusto(Double n) {
		setUltPCusto(this.getTuple(), n);
	}

	public static void setUltPCusto(Object[] tuple, Double n) {
		DbProdInvent.setValue(tuple, DbProdInvent.ULT_P_CUSTO, n);
	}

	public Double getPvenda() {
		return getPvenda(this.getTuple());
	}

	public static Double getPvenda(Object[] tuple) {
		Double value = null;
		value = (Double) tuple[DbProdInvent.PVENDA];
		return value;
	}

	public void setPvenda(Double n) {
		setPvenda(this.getTuple(), n);
	}

	public static void setPvenda(Object[] tuple, Double n) {
		DbProdInvent.setValue(tuple, DbProdInvent.PVENDA, n);
	}

	public Double getPvenda2() {
		return getPvenda2(this.getTuple());
	}

	/**
	 * PVENDA_2 to PVENDA_4 follow the same Double pattern at positions 6 to 8. Each is filled
	 * independently by setData with its own 0.0 default.
	 */
	public static Double getPvenda2(Object[] tuple) {
		Double value = null;
		value = (Double) tuple[DbProdInvent.PVENDA_2];
		return value;
	}

	public void setPvenda2(Double n) {
		setPvenda2(this.getTuple(), n);
	}

	public static void setPvenda2(Object[] tuple, Double n) {
		DbProdInvent.setValue(tuple, DbProdInvent.PVENDA_2, n);
	}

	public Double getPvenda3() {
		return getPvenda3(this.getTuple());
	}

	public static Double getPvenda3(Object[] tuple) {
		Double value = null;
		value = (Double) tuple[DbProdInvent.PVENDA_3];
		return value;
	}

	public void setPvenda3(Double n) {
		setPvenda3(this.getTuple(), n);
	}

	public static void setPvenda3(Object[] tuple, Double n) {
		DbProdInvent.setValue(tuple, DbProdInvent.PVENDA_3, n);
	}

	public Double getPvenda4() {
		return getPvenda4(this.getTuple());
	}

	public static Double getPvenda4(Object[] tuple) {
		Double value = null;
		value = (Double) tuple[DbProdInvent.PVENDA_4];
		return value;
	}

	public void setPvenda4(Double n) {
		setPvenda4(this.getTuple(), n);
	}

	public static void setPvenda4(Object[] tuple, Double n) {
		DbProdInvent.setValue(tuple, DbProdInvent.PVENDA_4, n);
	}

	public Double getQuant() {
		return getQuant(this.getTuple());
	}

	/**
	 * QUANT is stored as a Double, so fractional amounts are kept. The cast fails if an Integer
	 * was stored in this slot.
	 */
	public static Double getQuant(Object[] tuple) {
		Double value = null;
		value = (Double) tuple[DbProdInvent.QUANT];
		return value;
	}

	public void setQuant(Double n) {
		setQuant(this.getTuple(), n);
	}

	public static void setQuant(Object[] tuple, Double n) {
		DbProdInvent.setValue(tuple, DbProdInvent.QUANT, n);
	}

	public Integer getTaxaId() {
		return getTaxaId(this.getTuple());
	}

	/**
	 * Integer slot. After setData a missing tag reads as 0 here, so an absent value and an
	 * explicit zero look the same.
	 */
	public static Integer getTaxaId(Object[] tuple) {
		Integer value = null;
		value = (Integer) tuple[DbProdInvent.TAXA_ID];
		return value;
	}

	public void setTaxaId(Integer n) {
		setTaxaId(this.getTuple(), n);
	}

	public static void setTaxaId(Object[] tuple, Integer n) {
		DbProdInvent.setValue(tuple, DbProdInvent.TAXA_ID, n);
	}

	public Integer getTipoProdId() {
		return getTipoProdId(this.getTuple());
	}

	public static Integer getTipoProdId(Object[] tuple) {
		Integer value = null;
		value = (Integer) tuple[DbProdInvent.TIPO_PROD_ID];
		return value;
	}

	public void setTipoProdId(Integer n) {
		setTipoProdId(this.getTuple(), n);
	}

	public static void setTipoProdId(Object[] tuple, Integer n) {
		DbProdInvent.setValue(tuple, DbProdInvent.TIPO_PROD_ID, n);
	}

	public Integer getUniMovId() {
		return getUniMovId(this.getTuple());
	}

	public static Integer getUniMovId(Object[] tuple) {
		Integer value = null;
		value = (Integer) tuple[DbProdInvent.UNI_MOV_ID];
		return value;
	}

	public void setUniMovId(Integer n) {
		setUniMovId(this.getTuple(), n);
	}

	public static void setUniMovId(Object[] tuple, Integer n) {
		DbProdInvent.setValue(tuple, DbProdInvent.UNI_MOV_ID, n);
	}

	/**
	 * Date here is java.util.Date, as imported. After setData with no date text, this returns
	 * whatever the slot held before, which may be null.
	 */
	public Date getDataUltPCusto() {
		return getDataUltPCusto(this.getTuple());
	}

	public static Date getDataUltPCusto(Object[] tuple) {
		Date value = null;
		value = (Date) tuple[DbProdInvent.DATA_ULT_P_CUSTO];
		return value;
	}

	public void setDataUltPCusto(Date n) {
		setDataUltPCusto(this.getTuple(), n);
	}

	public static void setDataUltPCusto(Object[] tuple, Date n) {
		DbProdInvent.setValue(tuple, DbProdInvent.DATA_ULT_P_CUSTO, n);
	}

	public Integer getFamiliaId() {
		return getFamiliaId(this.getTuple());
	}

	/**
	 * FAMILIA_ID and SUB_FAMILIA_ID are separate Integer slots at 14 and 15. Nothing in this code
	 * checks that they agree with each other.
	 */
	public static Integer getFamiliaId(Object[] tuple) {
		Integer value = null;
		value = (Integer) tuple[DbProdInvent.FAMILIA_ID];
		return value;
	}

	public void setFamiliaId(Integer n) {
		setFamiliaId(this.getTuple(), n);
	}

	public static void setFamiliaId(Object[] tuple, Integer n) {
		DbProdInvent.setValue(tuple, DbProdInvent.FAMILIA_ID, n);
	}

	public Integer getSubFamiliaId() {
		return getSubFamiliaId(this.getTuple());
	}

	public static Integer getSubFamiliaId(Object[] tuple) {
		Integer value = null;
		value = (Integer) tuple[DbProdInvent.SUB_FAMILIA_ID];
		return value;
	}

	public void setSubFamiliaId(Integer n) {
		setSubFamiliaId(this.getTuple(), n);
	}

	public static void setSubFamiliaId(Object[] tuple, Integer n) {
		DbProdInvent.setValue(tuple, DbProdInvent.SUB_FAMILIA_ID, n);
	}

	public String getImgFile() {
		return getImgFile(this.getTuple());
	}

	/**
	 * Returns the stored String at position 16 as is; nothing in this code opens or checks it as a
	 * file.
	 */
	public static String getImgFile(Object[] tuple) {
		String value = null;
		value = (String) tuple[DbProdInvent.IMG_FILE];
		return value;
	}

	public void setImgFile(String n) {
		setImgFile(this.getTuple(), n);
	}

	public static void setImgFile(Object[] tuple, String n) {
		DbProdInvent.setValue(tuple, DbProdInvent.IMG_FILE, n);
	}

	public String getVersao() {
		return getVersao(this.getTuple());
	}

	/**
	 * VERSAO is a String slot at position 17, unlike DATA_VERSAO at position 18, which is a Date.
	 */
	public static String getVersao(Object[] tuple) {
		String value = null;
		value = (String) tuple[DbProdInvent.VERSAO];
		return value;
	}

	public void setVersao(String n) {
		setVersao(this.getTuple(), n);
	}

	public static void setVersao(Object[] tuple, String n) {
		DbProdInvent.setValue(tuple, DbProdInvent.VERSAO, n);
	}

	public Date getDataVersao() {
		return getDataVersao(this.getTuple());
	}

	/**
	 * The same rules as getDataUltPCusto apply, at position 18. A value set before setData
	 * survives if the XML had no text for it.
	 */
	public static Date getDataVersao(Object[] tuple) {
		Date value = null;
		value = (Date) tuple[DbProdInvent.DATA_VERSAO];
		return value;
	}

	public void setDataVersao(Date n) {
		setDataVersao(this.getTuple(), n);
	}

	public static void setDataVersao(Object[] tuple, Date n) {
		DbProdInvent.setValue(tuple, DbProdInvent.DATA_VERSAO, n);
	}

	public String getObs() {
		return getObs(this.getTuple());
	}

	public static String getObs(Object[] tuple) {
		String value = null;
		value = (String) tuple[DbProdInvent.OBS];
		return value;
	}

	public void setObs(String n) {
		setObs(this.getTuple(), n);
	}

	public static void setObs(Object[] tuple, String n) {
		DbProdInvent.setValue(tuple, DbProdInvent.OBS, n);
	}

	public Integer getBarcodeType() {
		return getBarcodeType(this.getTuple());
	}

	/**
	 * Integer at position 20, separate from the BARCODE text at position 2. After setData it
	 * defaults to 0.
	 */
	public static Integer getBarcodeType(Object[] tuple) {
		Integer value = null;
		value = (Integer) tuple[DbProdInvent.BARCODE_TYPE];
		return value;
	}

	public void setBarcodeType(Integer n) {
		setBarcodeType(this.getTuple(), n);
	}

	public static void setBarcodeType(Object[] tuple, Integer n) {
		DbProdInvent.setValue(tuple, DbProdInvent.BARCODE_TYPE, n);
	}

	public Integer getMarcaId() {
		return getMarcaId(this.getTuple());
	}

	/**
	 * MARCA_ID and MODELO_ID are Integer slots at 21 and 22, each 0 after setData when its tag is
	 * absent.
	 */
	public static Integer getMarcaId(Object[] tuple) {
		Integer value = null;
		value = (Integer) tuple[DbProdInvent.MARCA_ID];
		return value;
	}

	public void setMarcaId(Integer n) {
		setMarcaId(this.getTuple(), n);
	}

	public static void setMarcaId(Object[] tuple, Integer n) {
		DbProdInvent.setValue(tuple, DbProdInvent.MARCA_ID, n);
	}

	public Integer getModeloId() {
		return getModeloId(this.getTuple());
	}

	public static Integer getModeloId(Object[] tuple) {
		Integer value = null;
		value = (Integer) tuple[DbProdInvent.MODELO_ID];
		return value;
	}

	public void setModeloId(Integer n) {
		setModeloId(this.getTuple(), n);
	}

	public static void setModeloId(Object[] tuple, Integer n) {
		DbProdInvent.setValue(tuple, DbProdInvent.MODELO_ID, n);
	}

	public Double getQt1() {
		return getQt1(this.getTuple());
	}

	/**
	 * QT1 to QT6 occupy consecutive positions 23 to 28, each holding a Double.
	 */
	public static Double getQt1(Object[] tuple) {
		Double value = null;
		value = (Double) tuple[DbProdInvent.QT1];
		return value;
	}

	public void setQt1(Double n) {
		setQt1(this.getTuple(), n);
	}

	public static void setQt1(Object[] tuple, Double n) {
		DbProdInvent.setValue(tuple, DbProdInvent.QT1, n);
	}

	public Double getQt2() {
		return getQt2(this.getTuple());
	}

	public static Double getQt2(Object[] tuple) {
		Double value = null;
		value = (Double) tuple[DbProdInvent.QT2];
		return value;
	}

	public void setQt2(Double n) {
		setQt2(this.getTuple(), n);
	}

	public static void setQt2(Object[] tuple, Double n) {
		DbProdInvent.setValue(tuple, DbProdInvent.QT2, n);
	}

	public Double getQt3() {
		return getQt3(this.getTuple());
	}

	public static Double getQt3(Object[] tuple) {
		Double value = null;
		value = (Double) tuple[DbProdInvent.QT3];
		return value;
	}

	public void setQt3(Double n) {
		setQt3(this.getTuple(), n);
	}

	public static void setQt3(Object[] tuple, Double n) {
		DbProdInvent.setValue(tuple, DbProdInvent.QT3, n);
	}

	public Double getQt4() {
		return getQt4(this.getTuple());
	}

	public static Double getQt4(Object[] tuple) {
		Double value = null;
		value = (Double) tuple[DbProdInvent.QT4];
		return value;
	}

	public void setQt4(Double n) {
		setQt4(this.getTuple(), n);
	}

	public static void setQt4(Object[] tuple, Double n) {
		DbProdInvent.setValue(tuple, DbProdInvent.QT4, n);
	}

	public Double getQt5() {
		return getQt5(this.getTuple());
	}

	public static Double getQt5(Object[] tuple) {
		Double value = null;
		value = (Double) tuple[DbProdInvent.QT5];
		return value;
	}

	public void setQt5(Double n) {
		setQt5(this.getTuple(), n);
	}

	public static void setQt5(Object[] tuple, Double n) {
		DbProdInvent.setValue(tuple, DbProdInvent.QT5, n);
	}

	public Double getQt6() {
		return getQt6(this.getTuple());
	}

	public static Double getQt6(Object[] tuple) {
		Double value = null;
		value = (Double) tuple[DbProdInvent.QT6];
		return value;
	}

	public void setQt6(Double n) {
		setQt6(this.getTuple(), n);
	}

	public static void setQt6(Object[] tuple, Double n) {
		DbProdInvent.setValue(tuple, DbProdInvent.QT6, n);
	}

	public Integer getAuxInt1() {
		return getAuxInt1(this.getTuple());
	}

	/**
	 * Reads the last slot, position 29. The tuple must have at least 30 elements, or the index
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static Integer getAuxInt1(Object[] tuple) {
		Integer value = null;
		value = (Integer) tuple[DbProdInvent.AUX_INT1];
		return value;
	}

	public void setAuxInt1(Integer n) {
		setAuxInt1(this.getTuple(), n);
	}

	/**
	 * Static writer for the last slot. Adding a column after this one means extending FIELDS,
	 * FIELD_NAMES, the index constants and setData together.
	 */
	public static void setAuxInt1(Object[] tuple, Integer n) {
		DbProdInvent.setValue(tuple, DbProdInvent.AUX_INT1, n);
	}
}
