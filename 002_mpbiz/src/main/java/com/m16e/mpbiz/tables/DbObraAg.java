/*
 * Maps one row of the obra_ag table onto a 34-slot tuple whose positions are fixed by the FIELDS
 * array and the matching index constants. The constructors give the table name to DbTab and
 * install a column data model built from the superclass's fields. The ResultSet constructor then
 * loads a row through setTuple, and createTab uses that constructor to build one record per row.
 * setData fills the same tuple from XML form text, converting each element to the Integer, Double
 * or String type that the paired static and instance accessors later cast back out, so FIELDS
 * order, the constants and the superclass field indexes must stay aligned.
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
 * Binds the obra_ag table to the generic DbTab machinery and names the XGUI layout files used for
 * its form and list screens; all row data lives in the inherited tuple, addressed only through the
 * index constants below.
 */
public class DbObraAg extends DbTab implements DbTableInterface {
	/**
	 * XGUI-Layout for the obra_ag form
	 */
	public final static String XGUI_FORM_OBRA_AG = "xgui-form-obra-ag.xml";

	/**
	 * Frame for the obra_ag form
	 */
	public final static String XGUI_FORM_OBRA_AG_FRAME = "form-obra-ag-frame";

	/**
	 * XGUI-Layout for listing obra_ag
	 */
	public final static String XGUI_LIST_OBRA_AG = "xgui-list-obra-ag.xml";

	/**
	 * Frame for listing objects of obra_ag
	 */
	public final static String XGUI_LIST_OBRA_AG_FRAME = "list-obra-ag-frame";

	/**
	 * Table for OBRA_AG
	 */
	public final static String T_NAME = "obra_ag";

	/**
	 * Column names in tuple order. Entry i is the element name setData looks up for the slot whose
	 * constant equals i, and getDataModel sizes its column array from this length, 34.
	 */
	public final static String[] FIELDS = { 
		"tipo_ent_id", "tipo_doc_id", "doc_id", "descricao", "filename", 
		"num_from", "num_to", "foto_comp_horas", "foto_comp_valor", "pelicula", 
		"kimolec", "chapas", "acab_cos_arame", "acab_colar", "acab_numerar", 
		"acab_furar", "acab_corte_final", "acab_alcar", "acab_picotar", "acab_total", 
		"impressao", "tinta", "percent", "papel", "diversos", 
		"doc_orc_id", "doc_enc_id", "doc_gr_id", "doc_fact_id", "doc_rec_id", 
		"acab_externo", "sub_total", "total", "soma"
		};

	/**
	 * Holds the same 34 names in the same order as FIELDS; the trailing comma adds no element, so
	 * any edit to one array has to be repeated in the other.
	 */
	public final static String[] FIELD_NAMES = { 
		"tipo_ent_id", "tipo_doc_id", "doc_id", "descricao", "filename", 
		"num_from", "num_to", "foto_comp_horas", "foto_comp_valor", "pelicula", 
		"kimolec", "chapas", "acab_cos_arame", "acab_colar", "acab_numerar", 
		"acab_furar", "acab_corte_final", "acab_alcar", "acab_picotar", "acab_total", 
		"impressao", "tinta", "percent", "papel", "diversos", 
		"doc_orc_id", "doc_enc_id", "doc_gr_id", "doc_fact_id", "doc_rec_id", 
		"acab_externo", "sub_total", "total", "soma",
		};

	/**
	 * Slot indexes into the tuple, 0 to 33, one per FIELDS entry; each value must equal the
	 * position of its name in FIELDS, for example NUM_FROM is 5 and FIELDS[5] is num_from.
	 */
	public final static int TIPO_ENT_ID 					= 0;
	public final static int TIPO_DOC_ID 					= 1;
	public final static int DOC_ID 								= 2;
	/**
	 * DESCRICAO and FILENAME are the only String slots; setData stores them without a default or
	 * conversion.
	 */
	public final static int DESCRICAO 						= 3;
	public final static int FILENAME 							= 4;
	/**
	 * NUM_FROM and NUM_TO hold Integer values like the id slots, parsed from text with a 0
	 * default.
	 */
	public final static int NUM_FROM 							= 5;
	public final static int NUM_TO 								= 6;
	/**
	 * Slots 7 through 24 all hold Double values parsed after DataFactory.convertToDotSeparator,
	 * defaulting to 0.0.
	 */
	public final static int FOTO_COMP_HORAS 			= 7;
	public final static int FOTO_COMP_VALOR 			= 8;
	public final static int PELICULA 							= 9;
	public final static int KIMOLEC 							= 10;
	public final static int CHAPAS  							= 11;
	public final static int ACAB_COS_ARAME 				= 12;
	public final static int ACAB_COLAR 						= 13;
	public final static int ACAB_NUMERAR 					= 14;
	public final static int ACAB_FURAR 						= 15;
	public final static int ACAB_CORTE_FINAL 			= 16;
	public final static int ACAB_ALCAR 						= 17;
	public final static int ACAB_PICOTAR 					= 18;
	public final static int ACAB_TOTAL 						= 19;
	public final static int IMPRESSAO 						= 20;
	public final static int TINTA 								= 21;
	public final static int PERCENT 							= 22;
	public final static int PAPEL 								= 23;
	public final static int DIVERSOS 							= 24;
	/**
	 * Slots 25 to 29 hold Integer values that default to 0 when the XML carries no text for them.
	 */
	public final static int DOC_ORC_ID 						= 25;
	public final static int DOC_ENC_ID 						= 26;
	public final static int DOC_GR_ID 						= 27;
	public final static int DOC_FACT_ID 					= 28;
	public final static int DOC_REC_ID 						= 29;
	/**
	 * Slots 30 to 33 are Double again, handled like slots 7 to 24.
	 */
	public final static int ACAB_EXTERNO 					= 30;
	public final static int SUB_TOTAL 						= 31;
	public final static int TOTAL 								= 32;
	public final static int SOMA 									= 33;
	
	
	/**
	 * Column model built by the latest getDataModel call; the constructor calls getDataModel, so
	 * it is set once construction finishes, and each later call replaces it with a new model.
	 */
	TupleDataModel tdm = null;

	public DbObraAg(Database db) throws SQLException {
		super(db, T_NAME);
		// getDataModel reads columns through super.getField, so it can only run after the DbTab
		// constructor has been given T_NAME; its result is then installed with setDataModel.
		setDataModel(getDataModel());
	}

	public DbObraAg(Database db, ResultSet rs) throws SQLException {
		this(db);
		// Builds the record first, then copies the row under the cursor of rs into the tuple;
		// nothing here calls rs.next(), so the caller must position the cursor.
		setTuple(rs);
	}

	
	@Override
	public TupleDataModel getDataModel() {
		// One column model per FIELDS entry, in the same order, so column f describes tuple slot
		// f.
		TupleColDataModel [] tcdm = new TupleColDataModel[FIELDS.length];
		int len;

		for (int f = 0; f < FIELDS.length; f++) {
			// Relies on the superclass returning the field for index f in the same order the index
			// constants use.
			DbField dbField = super.getField(f);
			len = dbField.getLen();
			switch (dbField.getDbFieldType().getDbEditorType()) {
			case 2:
				len = 8;
				break;
			case 3:
				len = 15;
				break;
			default:
				if (len > 40) {
					len = 40;
				}
				break;
			}
			// Each column model is built straight from its DbField descriptor.
			tcdm[f] = new TupleColDataModel (dbField);
		}
		// The model is tied to this table through getDbTable and labelled with the text
		// DbObraAg.class; it is stored in tdm and returned, so every call yields a fresh model.
		tdm = new TupleDataModel (this.getDbTable(), "DbObraAg.class", tcdm);
		return tdm;
	}

	@Override
	public DbTableInterface createTab(Database db, String table, ResultSet rs) throws SQLException {
		// Factory the generic code uses to get a typed record for a row: the table argument is not
		// used, since the new record always takes T_NAME, and rs must already sit on the row to
		// copy.
		DbObraAg dbObraAg = new DbObraAg(db, rs);
		return dbObraAg;
	}

	
	@Override
	public String getTabLayout() {
		// Returns the list layout file name, not the XGUI_LIST_OBRA_AG_FRAME frame name.
		return XGUI_LIST_OBRA_AG;
	}
	
	@Override
	public String getFormLayout() {
		// Returns the form layout file name, not the XGUI_FORM_OBRA_AG_FRAME frame name.
		return XGUI_FORM_OBRA_AG;
	}

	@Override
	public void setData(String data) throws SQLException {
		String aux;
		MpAppContext.getInstance().getDateFormat();
		MpAppContext.getInstance().getTimestampFormat();

		// Every field below follows the same steps: read the table-qualified element such as
		// obra_ag.tipo_ent_id, fall back to the bare name, default empty text to zero, convert,
		// store with setValue, then record the change flag. Example: data holding only a bare
		// tipo_ent_id element with 7 gets an empty result from the first lookup and ends up
		// storing Integer 7.
		aux = XmlInterpreter.getElementValue(data,T_NAME+ "." +FIELDS[TIPO_ENT_ID]);
		// A blank qualified value counts as missing, so an empty obra_ag.* element still falls
		// back to the bare name.
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(data, FIELDS[TIPO_ENT_ID]);
		}
		// Empty text becomes 0 so new Integer never sees an empty string; non-numeric text such as
		// abc still throws NumberFormatException, leaving earlier slots already changed and later
		// ones untouched.
		if (aux.length() == 0) {
			aux = "0";
		}
		// new Integer parses decimal text, so 42 gives 42; storing an Integer keeps the cast in
		// getTipoEntId valid.
		this.setValue(TIPO_ENT_ID, new Integer( aux));
		// The change flag comes from hasChanged on the bare element name only, not on the
		// obra_ag-qualified name that may have supplied the value.
		setChangedField(TIPO_ENT_ID,hasChanged(data,FIELDS[TIPO_ENT_ID]));
		aux = XmlInterpreter.getElementValue(data,T_NAME+ "." +FIELDS[TIPO_DOC_ID]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(data, FIELDS[TIPO_DOC_ID]);
		}
		if (aux.length() == 0) {
			aux = "0";
		}
		// tipo_doc_id takes the same integer path: qualified name, bare name, then 0 when empty.
		this.setValue(TIPO_DOC_ID, new Integer( aux));
		setChangedField(TIPO_DOC_ID,hasChanged(data,FIELDS[TIPO_DOC_ID]));
		aux = XmlInterpreter.getElementValue(data,T_NAME+ "." +FIELDS[DOC_ID]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(data, FIELDS[DOC_ID]);
		}
		if (aux.length() == 0) {
			aux = "0";
		}
		// doc_id must fit an int; text such as 3000000000 overflows and makes new Integer throw
		// NumberFormatException.
		this.setValue(DOC_ID, new Integer( aux));
		setChangedField(DOC_ID,hasChanged(data,FIELDS[DOC_ID]));
		aux = XmlInterpreter.getElementValue(data,T_NAME+ "." +FIELDS[DESCRICAO]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(data, FIELDS[DESCRICAO]);
		}
		// Text fields get no default: whatever the second lookup yields is stored as is, and
		// getDescricao returns that same object.
		this.setValue(DESCRICAO, aux);
		setChangedField(DESCRICAO,hasChanged(data,FIELDS[DESCRICAO]));
		aux = XmlInterpreter.getElementValue(data,T_NAME+ "." +FIELDS[FILENAME]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(data, FIELDS[FILENAME]);
		}
		// filename is handled like descricao, with no conversion or length check in this method.
		this.setValue(FILENAME, aux);
		setChangedField(FILENAME,hasChanged(data,FIELDS[FILENAME]));
		aux = XmlInterpreter.getElementValue(data,T_NAME+ "." +FIELDS[NUM_FROM]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(data, FIELDS[NUM_FROM]);
		}
		if (aux.length() == 0) {
			aux = "0";
		}
		// Empty num_from becomes 0; nothing here compares it with num_to, so the two are parsed
		// independently.
		this.setValue(NUM_FROM, new Integer( aux));
		setChangedField(NUM_FROM,hasChanged(data,FIELDS[NUM_FROM]));
		aux = XmlInterpreter.getElementValue(data,T_NAME+ "." +FIELDS[NUM_TO]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(data, FIELDS[NUM_TO]);
		}
		if (aux.length() == 0) {
			aux = "0";
		}
		// num_to defaults to 0 on its own, so a range sent with only num_from stores 0 as its end.
		this.setValue(NUM_TO, new Integer( aux));
		setChangedField(NUM_TO,hasChanged(data,FIELDS[NUM_TO]));
		aux = XmlInterpreter.getElementValue(data,T_NAME+ "." +FIELDS[FOTO_COMP_HORAS]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(data, FIELDS[FOTO_COMP_HORAS]);
		}
		if (aux.length() == 0) {
			// Double fields default to 0.0 rather than 0, and their text passes through
			// DataFactory.convertToDotSeparator before new Double parses it, so the parser sees
			// the converted form.
			aux = "0.0";
		}
		// new Double turns text like 12.5 into 12.5; converted text it cannot parse throws
		// NumberFormatException and stops the remaining fields.
		this.setValue(FOTO_COMP_HORAS, new Double( DataFactory.convertToDotSeparator( aux)));
		setChangedField(FOTO_COMP_HORAS,hasChanged(data,FIELDS[FOTO_COMP_HORAS]));
		aux = XmlInterpreter.getElementValue(data,T_NAME+ "." +FIELDS[FOTO_COMP_VALOR]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(data, FIELDS[FOTO_COMP_VALOR]);
		}
		if (aux.length() == 0) {
			aux = "0.0";
		}
		// foto_comp_valor is read as sent; nothing here derives it from foto_comp_horas.
		this.setValue(FOTO_COMP_VALOR, new Double( DataFactory.convertToDotSeparator( aux)));
		setChangedField(FOTO_COMP_VALOR,hasChanged(data,FIELDS[FOTO_COMP_VALOR]));
		aux = XmlInterpreter.getElementValue(data,T_NAME+ "." +FIELDS[PELICULA]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(data, FIELDS[PELICULA]);
		}
		if (aux.length() == 0) {
			aux = "0.0";
		}
		// pelicula uses the same Double path with a 0.0 default.
		this.setValue(PELICULA, new Double( DataFactory.convertToDotSeparator( aux)));
		setChangedField(PELICULA,hasChanged(data,FIELDS[PELICULA]));
		aux = XmlInterpreter.getElementValue(data,T_NAME+ "." +FIELDS[KIMOLEC]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(data, FIELDS[KIMOLEC]);
		}
		if (aux.length() == 0) {
			aux = "0.0";
		}
		// kimolec is parsed like every other Double slot, so its type matches the cast in
		// getKimolec.
		this.setValue(KIMOLEC, new Double( DataFactory.convertToDotSeparator( aux)));
		setChangedField(KIMOLEC,hasChanged(data,FIELDS[KIMOLEC]));
		aux = XmlInterpreter.getElementValue(data,T_NAME+ "." +FIELDS[CHAPAS]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(data, FIELDS[CHAPAS]);
		}
		if (aux.length() == 0) {
			aux = "0.0";
		}
		// chapas is stored as a Double even when the text is a whole number, for example 3 becomes
		// 3.0.
		this.setValue(CHAPAS, new Double( DataFactory.convertToDotSeparator( aux)));
		setChangedField(CHAPAS,hasChanged(data,FIELDS[CHAPAS]));
		aux = XmlInterpreter.getElementValue(data,T_NAME+ "." +FIELDS[ACAB_COS_ARAME]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(data, FIELDS[ACAB_COS_ARAME]);
		}
		if (aux.length() == 0) {
			aux = "0.0";
		}
		// Each acab_* value from here to acab_picotar is stored independently, in FIELDS order.
		this.setValue(ACAB_COS_ARAME, new Double( DataFactory.convertToDotSeparator( aux)));
		setChangedField(ACAB_COS_ARAME,hasChanged(data,FIELDS[ACAB_COS_ARAME]));
		aux = XmlInterpreter.getElementValue(data,T_NAME+ "." +FIELDS[ACAB_COLAR]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(data, FIELDS[ACAB_COLAR]);
		}
		if (aux.length() == 0) {
			aux = "0.0";
		}
		// acab_colar keeps the 0.0 default, so an absent element and an explicit zero store the
		// same value.
		this.setValue(ACAB_COLAR, new Double( DataFactory.convertToDotSeparator( aux)));
		setChangedField(ACAB_COLAR,hasChanged(data,FIELDS[ACAB_COLAR]));
		aux = XmlInterpreter.getElementValue(data,T_NAME+ "." +FIELDS[ACAB_NUMERAR]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(data, FIELDS[ACAB_NUMERAR]);
		}
		if (aux.length() == 0) {
			aux = "0.0";
		}
		// acab_numerar is parsed after conversion; no range or sign check is applied.
		this.setValue(ACAB_NUMERAR, new Double( DataFactory.convertToDotSeparator( aux)));
		setChangedField(ACAB_NUMERAR,hasChanged(data,FIELDS[ACAB_NUMERAR]));
		aux = XmlInterpreter.getElementValue(data,T_NAME+ "." +FIELDS[ACAB_FURAR]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(data, FIELDS[ACAB_FURAR]);
		}
		if (aux.length() == 0) {
			aux = "0.0";
		}
		// acab_furar follows the Double pattern; its flag, set next, reflects only the bare
		// element name.
		this.setValue(ACAB_FURAR, new Double( DataFactory.convertToDotSeparator( aux)));
		setChangedField(ACAB_FURAR,hasChanged(data,FIELDS[ACAB_FURAR]));
		aux = XmlInterpreter.getElementValue(data,T_NAME+ "." +FIELDS[ACAB_CORTE_FINAL]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(data, FIELDS[ACAB_CORTE_FINAL]);
		}
		if (aux.length() == 0) {
			aux = "0.0";
		}
		// acab_corte_final is stored exactly as parsed, with no rounding.
		this.setValue(ACAB_CORTE_FINAL, new Double( DataFactory.convertToDotSeparator( aux)));
		setChangedField(ACAB_CORTE_FINAL,hasChanged(data,FIELDS[ACAB_CORTE_FINAL]));
		aux = XmlInterpreter.getElementValue(data,T_NAME+ "." +FIELDS[ACAB_ALCAR]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(data, FIELDS[ACAB_ALCAR]);
		}
		if (aux.length() == 0) {
			aux = "0.0";
		}
		// acab_alcar uses the same lookup order, qualified name before bare name.
		this.setValue(ACAB_ALCAR, new Double( DataFactory.convertToDotSeparator( aux)));
		setChangedField(ACAB_ALCAR,hasChanged(data,FIELDS[ACAB_ALCAR]));
		aux = XmlInterpreter.getElementValue(data,T_NAME+ "." +FIELDS[ACAB_PICOTAR]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(data, FIELDS[ACAB_PICOTAR]);
		}
		if (aux.length() == 0) {
			aux = "0.0";
		}
		// acab_picotar is the last acab_* slot before acab_total, at index 18.
		this.setValue(ACAB_PICOTAR, new Double( DataFactory.convertToDotSeparator( aux)));
		setChangedField(ACAB_PICOTAR,hasChanged(data,FIELDS[ACAB_PICOTAR]));
		aux = XmlInterpreter.getElementValue(data,T_NAME+ "." +FIELDS[ACAB_TOTAL]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(data, FIELDS[ACAB_TOTAL]);
		}
		if (aux.length() == 0) {
			aux = "0.0";
		}
		// acab_total is taken from the input like any other field; this method does not add up the
		// acab_* values, so the stored total is whatever the XML carried.
		this.setValue(ACAB_TOTAL, new Double( DataFactory.convertToDotSeparator( aux)));
		setChangedField(ACAB_TOTAL,hasChanged(data,FIELDS[ACAB_TOTAL]));
		aux = XmlInterpreter.getElementValue(data,T_NAME+ "." +FIELDS[IMPRESSAO]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(data, FIELDS[IMPRESSAO]);
		}
		if (aux.length() == 0) {
			aux = "0.0";
		}
		// impressao is parsed independently of tinta and papel; no costs are combined here.
		this.setValue(IMPRESSAO, new Double( DataFactory.convertToDotSeparator( aux)));
		setChangedField(IMPRESSAO,hasChanged(data,FIELDS[IMPRESSAO]));
		aux = XmlInterpreter.getElementValue(data,T_NAME+ "." +FIELDS[TINTA]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(data, FIELDS[TINTA]);
		}
		if (aux.length() == 0) {
			aux = "0.0";
		}
		// tinta keeps the 0.0 default when both lookups yield empty text.
		this.setValue(TINTA, new Double( DataFactory.convertToDotSeparator( aux)));
		setChangedField(TINTA,hasChanged(data,FIELDS[TINTA]));
		aux = XmlInterpreter.getElementValue(data,T_NAME+ "." +FIELDS[PERCENT]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(data, FIELDS[PERCENT]);
		}
		if (aux.length() == 0) {
			aux = "0.0";
		}
		// percent is stored as sent, so 15 gives 15.0; no scaling to a fraction or range check
		// happens here.
		this.setValue(PERCENT, new Double( DataFactory.convertToDotSeparator( aux)));
		setChangedField(PERCENT,hasChanged(data,FIELDS[PERCENT]));
		aux = XmlInterpreter.getElementValue(data,T_NAME+ "." +FIELDS[PAPEL]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(data, FIELDS[PAPEL]);
		}
		if (aux.length() == 0) {
			aux = "0.0";
		}
		// papel follows the Double pattern at index 23.
		this.setValue(PAPEL, new Double( DataFactory.convertToDotSeparator( aux)));
		setChangedField(PAPEL,hasChanged(data,FIELDS[PAPEL]));
		aux = XmlInterpreter.getElementValue(data,T_NAME+ "." +FIELDS[DIVERSOS]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(data, FIELDS[DIVERSOS]);
		}
		if (aux.length() == 0) {
			aux = "0.0";
		}
		// diversos closes the first Double run; the next five slots switch back to Integer
		// parsing.
		this.setValue(DIVERSOS, new Double( DataFactory.convertToDotSeparator( aux)));
		setChangedField(DIVERSOS,hasChanged(data,FIELDS[DIVERSOS]));
		aux = XmlInterpreter.getElementValue(data,T_NAME+ "." +FIELDS[DOC_ORC_ID]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(data, FIELDS[DOC_ORC_ID]);
		}
		if (aux.length() == 0) {
			aux = "0";
		}
		// Document link ids 25 to 29 default to 0, so 0 here means either no value was supplied or
		// an explicit 0 was sent.
		this.setValue(DOC_ORC_ID, new Integer( aux));
		setChangedField(DOC_ORC_ID,hasChanged(data,FIELDS[DOC_ORC_ID]));
		aux = XmlInterpreter.getElementValue(data,T_NAME+ "." +FIELDS[DOC_ENC_ID]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(data, FIELDS[DOC_ENC_ID]);
		}
		if (aux.length() == 0) {
			aux = "0";
		}
		// doc_enc_id is parsed with new Integer, so decimal text such as 4.0 throws
		// NumberFormatException.
		this.setValue(DOC_ENC_ID, new Integer( aux));
		setChangedField(DOC_ENC_ID,hasChanged(data,FIELDS[DOC_ENC_ID]));
		aux = XmlInterpreter.getElementValue(data,T_NAME+ "." +FIELDS[DOC_GR_ID]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(data, FIELDS[DOC_GR_ID]);
		}
		if (aux.length() == 0) {
			aux = "0";
		}
		// doc_gr_id uses the same integer path and 0 default.
		this.setValue(DOC_GR_ID, new Integer( aux));
		setChangedField(DOC_GR_ID,hasChanged(data,FIELDS[DOC_GR_ID]));
		aux = XmlInterpreter.getElementValue(data,T_NAME+ "." +FIELDS[DOC_FACT_ID]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(data, FIELDS[DOC_FACT_ID]);
		}
		if (aux.length() == 0) {
			aux = "0";
		}
		// doc_fact_id is stored as Integer to match the cast in getDocFactId.
		this.setValue(DOC_FACT_ID, new Integer( aux));
		setChangedField(DOC_FACT_ID,hasChanged(data,FIELDS[DOC_FACT_ID]));
		aux = XmlInterpreter.getElementValue(data,T_NAME+ "." +FIELDS[DOC_REC_ID]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(data, FIELDS[DOC_REC_ID]);
		}
		if (aux.length() == 0) {
			aux = "0";
		}
		// doc_rec_id is the last Integer slot, index 29.
		this.setValue(DOC_REC_ID, new Integer( aux));
		setChangedField(DOC_REC_ID,hasChanged(data,FIELDS[DOC_REC_ID]));
		aux = XmlInterpreter.getElementValue(data,T_NAME+ "." +FIELDS[ACAB_EXTERNO]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(data, FIELDS[ACAB_EXTERNO]);
		}
		if (aux.length() == 0) {
			aux = "0.0";
		}
		// acab_externo returns to Double parsing and is kept apart from the acab_* values above.
		this.setValue(ACAB_EXTERNO, new Double( DataFactory.convertToDotSeparator( aux)));
		setChangedField(ACAB_EXTERNO,hasChanged(data,FIELDS[ACAB_EXTERNO]));
		aux = XmlInterpreter.getElementValue(data,T_NAME+ "." +FIELDS[SUB_TOTAL]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(data, FIELDS[SUB_TOTAL]);
		}
		if (aux.length() == 0) {
			aux = "0.0";
		}
		// sub_total is read, not computed; no other slot feeds it in this method.
		this.setValue(SUB_TOTAL, new Double( DataFactory.convertToDotSeparator( aux)));
		setChangedField(SUB_TOTAL,hasChanged(data,FIELDS[SUB_TOTAL]));
		aux = XmlInterpreter.getElementValue(data,T_NAME+ "." +FIELDS[TOTAL]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(data, FIELDS[TOTAL]);
		}
		if (aux.length() == 0) {
			aux = "0.0";
		}
		// total is likewise stored as sent, with no check against sub_total or percent.
		this.setValue(TOTAL, new Double( DataFactory.convertToDotSeparator( aux)));
		setChangedField(TOTAL,hasChanged(data,FIELDS[TOTAL]));
		aux = XmlInterpreter.getElementValue(data,T_NAME+ "." +FIELDS[SOMA]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(data, FIELDS[SOMA]);
		}
		if (aux.length() == 0) {
			aux = "0.0";
		}
		// soma is the final slot, index 33; after it every slot holds a value of its declared
		// type, or the String slots hold what the lookup returned.
		this.setValue(SOMA, new Double( DataFactory.convertToDotSeparator( aux)));
		setChangedField(SOMA,hasChanged(data,FIELDS[SOMA]));
	}

    /**
      * getTipoEntId.
      */
	public Integer getTipoEntId() {
		// Delegates to the static form with this record's tuple, so the instance and static
		// getters always read the same slot.
		return DbObraAg.getTipoEntId(this.getTuple());
	}

	/**
     * getTipoEntId.
	 * @param currentTuple Current Tuple
	 * @return TipoEntId
	 */
	public static Integer getTipoEntId(Object[] currentTuple) {
		// The cast succeeds only while the slot holds an Integer, as setData stores; any other
		// type throws ClassCastException, and an unset slot returns null.
		Integer value = (Integer) currentTuple[TIPO_ENT_ID];
		return value;
	}

    /**
     * setTipoEntId.
     * @param value TipoEntId
     */
	public void setTipoEntId(Integer value) {
		// Writes into this record's own tuple through the static setter.
		DbObraAg.setTipoEntId(this.getTuple(), value);
	}

	/**
     * setTipoEntId.
     * @param currentTuple Current Tuple
     * @param value TipoEntId
     */
	public static void setTipoEntId(Object[] currentTuple, Integer value) {
		// Works on any array laid out by FIELDS, not only this record's tuple; no setChangedField
		// call is made here, unlike setData.
		setValue(currentTuple, TIPO_ENT_ID, value);
	}

    /**
      * getTipoDocId.
      */
	public Integer getTipoDocId() {
		return DbObraAg.getTipoDocId(this.getTuple());
	}

	/**
     * getTipoDocId.
	 * @param currentTuple Current Tuple
	 * @return TipoDocId
	 */
	public static Integer getTipoDocId(Object[] currentTuple) {
		// Integer cast matching setData, where empty tipo_doc_id text becomes 0.
		Integer value = (Integer) currentTuple[TIPO_DOC_ID];
		return value;
	}

    /**
     * setTipoDocId.
     * @param value TipoDocId
     */
	public void setTipoDocId(Integer value) {
		DbObraAg.setTipoDocId(this.getTuple(), value);
	}

	/**
     * setTipoDocId.
     * @param currentTuple Current Tuple
     * @param value TipoDocId
     */
	public static void setTipoDocId(Object[] currentTuple, Integer value) {
		// Calls the inherited static setValue with slot 1; callers must pass an array of at least
		// 34 slots laid out by FIELDS.
		setValue(currentTuple, TIPO_DOC_ID, value);
	}

    /**
      * getDocId.
      */
	public Integer getDocId() {
		return DbObraAg.getDocId(this.getTuple());
	}

	/**
     * getDocId.
	 * @param currentTuple Current Tuple
	 * @return DocId
	 */
	public static Integer getDocId(Object[] currentTuple) {
		// Returns the stored Integer as is, 0 if setData found no text.
		Integer value = (Integer) currentTuple[DOC_ID];
		return value;
	}

    /**
     * setDocId.
     * @param value DocId
     */
	public void setDocId(Integer value) {
		DbObraAg.setDocId(this.getTuple(), value);
	}

	/**
     * setDocId.
     * @param currentTuple Current Tuple
     * @param value DocId
     */
	public static void setDocId(Object[] currentTuple, Integer value) {
		// Stores into slot 2; the instance setDocId routes here with getTuple().
		setValue(currentTuple, DOC_ID, value);
	}

    /**
      * getDescricao.
      */
	public String getDescricao() {
		return DbObraAg.getDescricao(this.getTuple());
	}

	/**
     * getDescricao.
	 * @param currentTuple Current Tuple
	 * @return Descricao
	 */
	public static String getDescricao(Object[] currentTuple) {
		// Returns the stored String unchanged, which may be empty or null, since setData gives
		// text fields no default.
		String value = (String) currentTuple[DESCRICAO];
		return value;
	}

    /**
     * setDescricao.
     * @param value Descricao
     */
	public void setDescricao(String value) {
		DbObraAg.setDescricao(this.getTuple(), value);
	}

	/**
     * setDescricao.
     * @param currentTuple Current Tuple
     * @param value Descricao
     */
	public static void setDescricao(Object[] currentTuple, String value) {
		// Stores the String in slot 3 without trimming or a length check in this method.
		setValue(currentTuple, DESCRICAO, value);
	}

    /**
      * getFilename.
      */
	public String getFilename() {
		return DbObraAg.getFilename(this.getTuple());
	}

	/**
     * getFilename.
	 * @param currentTuple Current Tuple
	 * @return Filename
	 */
	public static String getFilename(Object[] currentTuple) {
		// String cast for slot 4, filled by setData without conversion.
		String value = (String) currentTuple[FILENAME];
		return value;
	}

    /**
     * setFilename.
     * @param value Filename
     */
	public void setFilename(String value) {
		DbObraAg.setFilename(this.getTuple(), value);
	}

	/**
     * setFilename.
     * @param currentTuple Current Tuple
     * @param value Filename
     */
	public static void setFilename(Object[] currentTuple, String value) {
		// Any String, including null, is passed straight to setValue.
		setValue(currentTuple, FILENAME, value);
	}

    /**
      * getNumFrom.
      */
	public Integer getNumFrom() {
		return DbObraAg.getNumFrom(this.getTuple());
	}

	/**
     * getNumFrom.
	 * @param currentTuple Current Tuple
	 * @return NumFrom
	 */
	public static Integer getNumFrom(Object[] currentTuple) {
		// Integer cast for slot 5; setData writes 0 when num_from is absent.
		Integer value = (Integer) currentTuple[NUM_FROM];
		return value;
	}

    /**
     * setNumFrom.
     * @param value NumFrom
     */
	public void setNumFrom(Integer value) {
		DbObraAg.setNumFrom(this.getTuple(), value);
	}

	/**
     * setNumFrom.
     * @param currentTuple Current Tuple
     * @param value NumFrom
     */
	public static void setNumFrom(Object[] currentTuple, Integer value) {
		// No ordering against num_to is enforced when setting num_from.
		setValue(currentTuple, NUM_FROM, value);
	}

    /**
      * getNumTo.
      */
	public Integer getNumTo() {
		return DbObraAg.getNumTo(this.getTuple());
	}

	/**
     * getNumTo.
	 * @param currentTuple Current Tuple
	 * @return NumTo
	 */
	public static Integer getNumTo(Object[] currentTuple) {
		// Integer cast for slot 6, parsed independently of num_from.
		Integer value = (Integer) currentTuple[NUM_TO];
		return value;
	}

    /**
     * setNumTo.
     * @param value NumTo
     */
	public void setNumTo(Integer value) {
		DbObraAg.setNumTo(this.getTuple(), value);
	}

	/**
     * setNumTo.
     * @param currentTuple Current Tuple
     * @param value NumTo
     */
	public static void setNumTo(Object[] currentTuple, Integer value) {
		// Stores slot 6; a value smaller than num_from is accepted here.
		setValue(currentTuple, NUM_TO, value);
	}

    /**
      * getFotoCompHoras.
      */
	public Double getFotoCompHoras() {
		return DbObraAg.getFotoCompHoras(this.getTuple());
	}

	/**
     * getFotoCompHoras.
	 * @param currentTuple Current Tuple
	 * @return FotoCompHoras
	 */
	public static Double getFotoCompHoras(Object[] currentTuple) {
		// Double cast for slot 7; a slot holding an Integer would fail this cast even though both
		// are numbers.
		Double value = (Double) currentTuple[FOTO_COMP_HORAS];
		return value;
	}

    /**
     * setFotoCompHoras.
     * @param value FotoCompHoras
     */
	public void setFotoCompHoras(Double value) {
		DbObraAg.setFotoCompHoras(this.getTuple(), value);
	}

	/**
     * setFotoCompHoras.
     * @param currentTuple Current Tuple
     * @param value FotoCompHoras
     */
	public static void setFotoCompHoras(Object[] currentTuple, Double value) {
		// Callers must box as Double, for example 2.0 rather than 2, to keep the getter's cast
		// valid.
		setValue(currentTuple, FOTO_COMP_HORAS, value);
	}

    /**
      * getFotoCompValor.
      */
	public Double getFotoCompValor() {
		return DbObraAg.getFotoCompValor(this.getTuple());
	}

	/**
     * getFotoCompValor.
	 * @param currentTuple Current Tuple
	 * @return FotoCompValor
	 */
	public static Double getFotoCompValor(Object[] currentTuple) {
		// Double cast for slot 8, filled independently of slot 7.
		Double value = (Double) currentTuple[FOTO_COMP_VALOR];
		return value;
	}

    /**
     * setFotoCompValor.
     * @param value FotoCompValor
     */
	public void setFotoCompValor(Double value) {
		DbObraAg.setFotoCompValor(this.getTuple(), value);
	}

	/**
     * setFotoCompValor.
     * @param currentTuple Current Tuple
     * @param value FotoCompValor
     */
	public static void setFotoCompValor(Object[] currentTuple, Double value) {
		// Stores foto_comp_valor without recomputing any other slot.
		setValue(currentTuple, FOTO_COMP_VALOR, value);
	}

    /**
      * getPelicula.
      */
	public Double getPelicula() {
		return DbObraAg.getPelicula(this.getTuple());
	}

	/**
     * getPelicula.
	 * @param currentTuple Current Tuple
	 * @return Pelicula
	 */
	public static Double getPelicula(Object[] currentTuple) {
		// Double cast for slot 9, 0.0 by default after setData.
		Double value = (Double) currentTuple[PELICULA];
		return value;
	}

    /**
     * setPelicula.
     * @param value Pelicula
     */
	public void setPelicula(Double value) {
		DbObraAg.setPelicula(this.getTuple(), value);
	}

	/**
     * setPelicula.
     * @param currentTuple Current Tuple
     * @param value Pelicula
     */
	public static void setPelicula(Object[] currentTuple, Double value) {
		setValue(currentTuple, PELICULA, value);
	}

    /**
      * getKimolec.
      */
	public Double getKimolec() {
		return DbObraAg.getKimolec(this.getTuple());
	}

	/**
     * getKimolec.
	 * @param currentTuple Current Tuple
	 * @return Kimolec
	 */
	public static Double getKimolec(Object[] currentTuple) {
		// Double cast for slot 10.
		Double value = (Double) currentTuple[KIMOLEC];
		return value;
	}

    /**
     * setKimolec.
     * @param value Kimolec
     */
	public void setKimolec(Double value) {
		DbObraAg.setKimolec(this.getTuple(), value);
	}

	/**
     * setKimolec.
     * @param currentTuple Current Tuple
     * @param value Kimolec
     */
	public static void setKimolec(Object[] currentTuple, Double value) {
		setValue(currentTuple, KIMOLEC, value);
	}

    /**
      * getChapas.
      */
	public Double getChapas() {
		return DbObraAg.getChapas(this.getTuple());
	}

	/**
     * getChapas.
	 * @param currentTuple Current Tuple
	 * @return Chapas
	 */
	public static Double getChapas(Object[] currentTuple) {
		// Double cast for slot 11; setData stores even whole numbers as Double.
		Double value = (Double) currentTuple[CHAPAS];
		return value;
	}

    /**
     * setChapas.
     * @param value Chapas
     */
	public void setChapas(Double value) {
		DbObraAg.setChapas(this.getTuple(), value);
	}

	/**
     * setChapas.
     * @param currentTuple Current Tuple
     * @param value Chapas
     */
	public static void setChapas(Object[] currentTuple, Double value) {
		setValue(currentTuple, CHAPAS, value);
	}

    /**
      * getAcabCosArame.
      */
	public Double getAcabCosArame() {
		return DbObraAg.getAcabCosArame(this.getTuple());
	}

	/**
     * getAcabCosArame.
	 * @param currentTuple Current Tuple
	 * @return AcabCosArame
	 */
	public static Double getAcabCosArame(Object[] currentTuple) {
		// Double cast for slot 12, the first acab_* slot.
		Double value = (Double) currentTuple[ACAB_COS_ARAME];
		return value;
	}

    /**
     * setAcabCosArame.
     * @param value AcabCosArame
     */
	public void setAcabCosArame(Double value) {
		DbObraAg.setAcabCosArame(this.getTuple(), value);
	}

	/**
     * setAcabCosArame.
     * @param currentTuple Current Tuple
     * @param value AcabCosArame
     */
	public static void setAcabCosArame(Object[] currentTuple, Double value) {
		// Setting one acab_* slot leaves acab_total unchanged; nothing here recalculates it.
		setValue(currentTuple, ACAB_COS_ARAME, value);
	}

    /**
      * getAcabColar.
      */
	public Double getAcabColar() {
		return DbObraAg.getAcabColar(this.getTuple());
	}

	/**
     * getAcabColar.
	 * @param currentTuple Current Tuple
	 * @return AcabColar
	 */
	public static Double getAcabColar(Object[] currentTuple) {
		// Double cast for slot 13.
		Double value = (Double) currentTuple[ACAB_COLAR];
		return value;
	}

    /**
     * setAcabColar.
     * @param value AcabColar
     */
	public void setAcabColar(Double value) {
		DbObraAg.setAcabColar(this.getTuple(), value);
	}

	/**
     * setAcabColar.
     * @param currentTuple Current Tuple
     * @param value AcabColar
     */
	public static void setAcabColar(Object[] currentTuple, Double value) {
		setValue(currentTuple, ACAB_COLAR, value);
	}

    /**
      * getAcabNumerar.
      */
	public Double getAcabNumerar() {
		return DbObraAg.getAcabNumerar(this.getTuple());
	}

	/**
     * getAcabNumerar.
	 * @param currentTuple Current Tuple
	 * @return AcabNumerar
	 */
	public static Double getAcabNumerar(Object[] currentTuple) {
		// Double cast for slot 14.
		Double value = (Double) currentTuple[ACAB_NUMERAR];
		return value;
	}

    /**
     * setAcabNumerar.
     * @param value AcabNumerar
     */
	public void setAcabNumerar(Double value) {
		DbObraAg.setAcabNumerar(this.getTuple(), value);
	}

	/**
     * setAcabNumerar.
     * @param currentTuple Current Tuple
     * @param value AcabNumerar
     */
	public static void setAcabNumerar(Object[] currentTuple, Double value) {
		setValue(currentTuple, ACAB_NUMERAR, value);
	}

    /**
      * getAcabFurar.
      */
	public Double getAcabFurar() {
		return DbObraAg.getAcabFurar(this.getTuple());
	}

	/**
     * getAcabFurar.
	 * @param currentTuple Current Tuple
	 * @return AcabFurar
	 */
	public static Double getAcabFurar(Object[] currentTuple) {
		// Double cast for slot 15.
		Double value = (Double) currentTuple[ACAB_FURAR];
		return value;
	}

    /**
     * setAcabFurar.
     * @param value AcabFurar
     */
	public void setAcabFurar(Double value) {
		DbObraAg.setAcabFurar(this.getTuple(), value);
	}

	/**
     * setAcabFurar.
     * @param currentTuple Current Tuple
     * @param value AcabFurar
     */
	public static void setAcabFurar(Object[] currentTuple, Double value) {
		setValue(currentTuple, ACAB_FURAR, value);
	}

    /**
      * getAcabCorteFinal.
      */
	public Double getAcabCorteFinal() {
		return DbObraAg.getAcabCorteFinal(this.getTuple());
	}

	/**
     * getAcabCorteFinal.
	 * @param currentTuple Current Tuple
	 * @return AcabCorteFinal
	 */
	public static Double getAcabCorteFinal(Object[] currentTuple) {
		// Double cast for slot 16.
		Double value = (Double) currentTuple[ACAB_CORTE_FINAL];
		return value;
	}

    /**
     * setAcabCorteFinal.
     * @param value AcabCorteFinal
     */
	public void setAcabCorteFinal(Double value) {
		DbObraAg.setAcabCorteFinal(this.getTuple(), value);
	}

	/**
     * setAcabCorteFinal.
     * @param currentTuple Current Tuple
     * @param value AcabCorteFinal
     */
	public static void setAcabCorteFinal(Object[] currentTuple, Double value) {
		setValue(currentTuple, ACAB_CORTE_FINAL, value);
	}

    /**
      * getAcabAlcar.
      */
	public Double getAcabAlcar() {
		return DbObraAg.getAcabAlcar(this.getTuple());
	}

	/**
     * getAcabAlcar.
	 * @param currentTuple Current Tuple
	 * @return AcabAlcar
	 */
	public static Double getAcabAlcar(Object[] currentTuple) {
		// Double cast for slot 17.
		Double value = (Double) currentTuple[ACAB_ALCAR];
		return value;
	}

    /**
     * setAcabAlcar.
     * @param value AcabAlcar
     */
	public void setAcabAlcar(Double value) {
		DbObraAg.setAcabAlcar(this.getTuple(), value);
	}

	/**
     * setAcabAlcar.
     * @param currentTuple Current Tuple
     * @param value AcabAlcar
     */
	public static void setAcabAlcar(Object[] currentTuple, Double value) {
		setValue(currentTuple, ACAB_ALCAR, value);
	}

    /**
      * getAcabPicotar.
      */
	public Double getAcabPicotar() {
		return DbObraAg.getAcabPicotar(this.getTuple());
	}

	/**
     * getAcabPicotar.
	 * @param currentTuple Current Tuple
	 * @return AcabPicotar
	 */
	public static Double getAcabPicotar(Object[] currentTuple) {
		// Double cast for slot 18, the last acab_* slot that setData reads before acab_total.
		Double value = (Double) currentTuple[ACAB_PICOTAR];
		return value;
	}

    /**
     * setAcabPicotar.
     * @param value AcabPicotar
     */
	public void setAcabPicotar(Double value) {
		DbObraAg.setAcabPicotar(this.getTuple(), value);
	}

	/**
     * setAcabPicotar.
     * @param currentTuple Current Tuple
     * @param value AcabPicotar
     */
	public static void setAcabPicotar(Object[] currentTuple, Double value) {
		setValue(currentTuple, ACAB_PICOTAR, value);
	}

    /**
      * getAcabTotal.
      */
	public Double getAcabTotal() {
		return DbObraAg.getAcabTotal(this.getTuple());
	}

	/**
     * getAcabTotal.
	 * @param currentTuple Current Tuple
	 * @return AcabTotal
	 */
	public static Double getAcabTotal(Object[] currentTuple) {
		// Returns the stored acab_total, not a sum of slots 12 to 18.
		Double value = (Double) currentTuple[ACAB_TOTAL];
		return value;
	}

    /**
     * setAcabTotal.
     * @param value AcabTotal
     */
	public void setAcabTotal(Double value) {
		DbObraAg.setAcabTotal(this.getTuple(), value);
	}

	/**
     * setAcabTotal.
     * @param currentTuple Current Tuple
     * @param value AcabTotal
     */
	public static void setAcabTotal(Object[] currentTuple, Double value) {
		// Callers changing acab_* slots must update this one themselves if it is meant to match.
		setValue(currentTuple, ACAB_TOTAL, value);
	}

    /**
      * getImpressao.
      */
	public Double getImpressao() {
		return DbObraAg.getImpressao(this.getTuple());
	}

	/**
     * getImpressao.
	 * @param currentTuple Current Tuple
	 * @return Impressao
	 */
	public static Double getImpressao(Object[] currentTuple) {
		// Double cast for slot 20.
		Double value = (Double) currentTuple[IMPRESSAO];
		return value;
	}

    /**
     * setImpressao.
     * @param value Impressao
     */
	public void setImpressao(Double value) {
		DbObraAg.setImpressao(this.getTuple(), value);
	}

	/**
     * setImpressao.
     * @param currentTuple Current Tuple
     * @param value Impressao
     */
	public static void setImpressao(Object[] currentTuple, Double value) {
		setValue(currentTuple, IMPRESSAO, value);
	}

    /**
      * getTinta.
      */
	public Double getTinta() {
		return DbObraAg.getTinta(this.getTuple());
	}

	/**
     * getTinta.
	 * @param currentTuple Current Tuple
	 * @return Tinta
	 */
	public static Double getTinta(Object[] currentTuple) {
		// Double cast for slot 21.
		Double value = (Double) currentTuple[TINTA];
		return value;
	}

    /**
     * setTinta.
     * @param value Tinta
     */
	public void setTinta(Double value) {
		DbObraAg.setTinta(this.getTuple(), value);
	}

	/**
     * setTinta.
     * @param currentTuple Current Tuple
     * @param value Tinta
     */
	public static void setTinta(Object[] currentTuple, Double value) {
		setValue(currentTuple, TINTA, value);
	}

    /**
      * getPercent.
      */
	public Double getPercent() {
		return DbObraAg.getPercent(this.getTuple());
	}

	/**
     * getPercent.
	 * @param currentTuple Current Tuple
	 * @return Percent
	 */
	public static Double getPercent(Object[] currentTuple) {
		// Returns percent as stored, for example 15.0 for an input of 15.
		Double value = (Double) currentTuple[PERCENT];
		return value;
	}

    /**
     * setPercent.
     * @param value Percent
     */
	public void setPercent(Double value) {
		DbObraAg.setPercent(this.getTuple(), value);
	}

	/**
     * setPercent.
     * @param currentTuple Current Tuple
     * @param value Percent
     */
	public static void setPercent(Object[] currentTuple, Double value) {
		setValue(currentTuple, PERCENT, value);
	}

    /**
      * getPapel.
      */
	public Double getPapel() {
		return DbObraAg.getPapel(this.getTuple());
	}

	/**
     * getPapel.
	 * @param currentTuple Current Tuple
	 * @return Papel
	 */
	public static Double getPapel(Object[] currentTuple) {
		// Double cast for slot 23.
		Double value = (Double) currentTuple[PAPEL];
		return value;
	}

    /**
     * setPapel.
     * @param value Papel
     */
	public void setPapel(Double value) {
		DbObraAg.setPapel(this.getTuple(), value);
	}

	/**
     * setPapel.
     * @param currentTuple Current Tuple
     * @param value Papel
     */
	public static void setPapel(Object[] currentTuple, Double value) {
		setValue(currentTuple, PAPEL, value);
	}

    /**
      * getDiversos.
      */
	public Double getDiversos() {
		return DbObraAg.getDiversos(this.getTuple());
	}

	/**
     * getDiversos.
	 * @param currentTuple Current Tuple
	 * @return Diversos
	 */
	public static Double getDiversos(Object[] currentTuple) {
		// Double cast for slot 24, the last of the first Double run.
		Double value = (Double) currentTuple[DIVERSOS];
		return value;
	}

    /**
     * setDiversos.
     * @param value Diversos
     */
	public void setDiversos(Double value) {
		DbObraAg.setDiversos(this.getTuple(), value);
	}

	/**
     * setDiversos.
     * @param currentTuple Current Tuple
     * @param value Diversos
     */
	public static void setDiversos(Object[] currentTuple, Double value) {
		setValue(currentTuple, DIVERSOS, value);
	}

    /**
      * getDocOrcId.
      */
	public Integer getDocOrcId() {
		return DbObraAg.getDocOrcId(this.getTuple());
	}

	/**
     * getDocOrcId.
	 * @param currentTuple Current Tuple
	 * @return DocOrcId
	 */
	public static Integer getDocOrcId(Object[] currentTuple) {
		// Integer cast for slot 25; 0 after setData when the element was absent.
		Integer value = (Integer) currentTuple[DOC_ORC_ID];
		return value;
	}

    /**
     * setDocOrcId.
     * @param value DocOrcId
     */
	public void setDocOrcId(Integer value) {
		DbObraAg.setDocOrcId(this.getTuple(), value);
	}

	/**
     * setDocOrcId.
     * @param currentTuple Current Tuple
     * @param value DocOrcId
     */
	public static void setDocOrcId(Object[] currentTuple, Integer value) {
		setValue(currentTuple, DOC_ORC_ID, value);
	}

    /**
      * getDocEncId.
      */
	public Integer getDocEncId() {
		return DbObraAg.getDocEncId(this.getTuple());
	}

	/**
     * getDocEncId.
	 * @param currentTuple Current Tuple
	 * @return DocEncId
	 */
	public static Integer getDocEncId(Object[] currentTuple) {
		// Integer cast for slot 26.
		Integer value = (Integer) currentTuple[DOC_ENC_ID];
		return value;
	}

    /**
     * setDocEncId.
     * @param value DocEncId
     */
	public void setDocEncId(Integer value) {
		DbObraAg.setDocEncId(this.getTuple(), value);
	}

	/**
     * setDocEncId.
     * @param currentTuple Current Tuple
     * @param value DocEncId
     */
	public static void setDocEncId(Object[] currentTuple, Integer value) {
		setValue(currentTuple, DOC_ENC_ID, value);
	}

    /**
      * getDocGrId.
      */
	public Integer getDocGrId() {
		return DbObraAg.getDocGrId(this.getTuple());
	}

	/**
     * getDocGrId.
	 * @param currentTuple Current Tuple
	 * @return DocGrId
	 */
	public static Integer getDocGrId(Object[] currentTuple) {
		// Integer cast for slot 27.
		Integer value = (Integer) currentTuple[DOC_GR_ID];
		return value;
	}

    /**
     * setDocGrId.
     * @param value DocGrId
     */
	public void setDocGrId(Integer value) {
		DbObraAg.setDocGrId(this.getTuple(), value);
	}

	/**
     * setDocGrId.
     * @param currentTuple Current Tuple
     * @param value DocGrId
     */
	public static void setDocGrId(Object[] currentTuple, Integer value) {
		setValue(currentTuple, DOC_GR_ID, value);
	}

    /**
      * getDocFactId.
      */
	public Integer getDocFactId() {
		return DbObraAg.getDocFactId(this.getTuple());
	}

	/**
     * getDocFactId.
	 * @param currentTuple Current Tuple
	 * @return DocFactId
	 */
	public static Integer getDocFactId(Object[] currentTuple) {
		// Integer cast for slot 28.
		Integer value = (Integer) currentTuple[DOC_FACT_ID];
		return value;
	}

    /**
     * setDocFactId.
     * @param value DocFactId
     */
	public void setDocFactId(Integer value) {
		DbObraAg.setDocFactId(this.getTuple(), value);
	}

	/**
     * setDocFactId.
     * @param currentTuple Current Tuple
     * @param value DocFactId
     */
	public static void setDocFactId(Object[] currentTuple, Integer value) {
		setValue(currentTuple, DOC_FACT_ID, value);
	}

    /**
      * getDocRecId.
      */
	public Integer getDocRecId() {
		return DbObraAg.getDocRecId(this.getTuple());
	}

	/**
     * getDocRecId.
	 * @param currentTuple Current Tuple
	 * @return DocRecId
	 */
	public static Integer getDocRecId(Object[] currentTuple) {
		// Integer cast for slot 29, the last Integer slot.
		Integer value = (Integer) currentTuple[DOC_REC_ID];
		return value;
	}

    /**
     * setDocRecId.
     * @param value DocRecId
     */
	public void setDocRecId(Integer value) {
		DbObraAg.setDocRecId(this.getTuple(), value);
	}

	/**
     * setDocRecId.
     * @param currentTuple Current Tuple
     * @param value DocRecId
     */
	public static void setDocRecId(Object[] currentTuple, Integer value) {
		setValue(currentTuple, DOC_REC_ID, value);
	}

    /**
      * getAcabExterno.
      */
	public Double getAcabExterno() {
		return DbObraAg.getAcabExterno(this.getTuple());
	}

	/**
     * getAcabExterno.
	 * @param currentTuple Current Tuple
	 * @return AcabExterno
	 */
	public static Double getAcabExterno(Object[] currentTuple) {
		// Double cast for slot 30, separate from the acab_* run at 12 to 19.
		Double value = (Double) currentTuple[ACAB_EXTERNO];
		return value;
	}

    /**
     * setAcabExterno.
     * @param value AcabExterno
     */
	public void setAcabExterno(Double value) {
		DbObraAg.setAcabExterno(this.getTuple(), value);
	}

	/**
     * setAcabExterno.
     * @param currentTuple Current Tuple
     * @param value AcabExterno
     */
	public static void setAcabExterno(Object[] currentTuple, Double value) {
		setValue(currentTuple, ACAB_EXTERNO, value);
	}

    /**
      * getSubTotal.
      */
	public Double getSubTotal() {
		return DbObraAg.getSubTotal(this.getTuple());
	}

	/**
     * getSubTotal.
	 * @param currentTuple Current Tuple
	 * @return SubTotal
	 */
	public static Double getSubTotal(Object[] currentTuple) {
		// Returns sub_total as stored; nothing here derives it from other slots.
		Double value = (Double) currentTuple[SUB_TOTAL];
		return value;
	}

    /**
     * setSubTotal.
     * @param value SubTotal
     */
	public void setSubTotal(Double value) {
		DbObraAg.setSubTotal(this.getTuple(), value);
	}

	/**
     * setSubTotal.
     * @param currentTuple Current Tuple
     * @param value SubTotal
     */
	public static void setSubTotal(Object[] currentTuple, Double value) {
		setValue(currentTuple, SUB_TOTAL, value);
	}

    /**
      * getTotal.
      */
	public Double getTotal() {
		return DbObraAg.getTotal(this.getTuple());
	}

	/**
     * getTotal.
	 * @param currentTuple Current Tuple
	 * @return Total
	 */
	public static Double getTotal(Object[] currentTuple) {
		// Returns total as stored, with no check against sub_total.
		Double value = (Double) currentTuple[TOTAL];
		return value;
	}

    /**
     * setTotal.
     * @param value Total
     */
	public void setTotal(Double value) {
		DbObraAg.setTotal(this.getTuple(), value);
	}

	/**
     * setTotal.
     * @param currentTuple Current Tuple
     * @param value Total
     */
	public static void setTotal(Object[] currentTuple, Double value) {
		// Stores total without touching sub_total or soma.
		setValue(currentTuple, TOTAL, value);
	}

    /**
      * getSoma.
      */
	public Double getSoma() {
		return DbObraAg.getSoma(this.getTuple());
	}

	/**
     * getSoma.
	 * @param currentTuple Current Tuple
	 * @return Soma
	 */
	public static Double getSoma(Object[] currentTuple) {
		// Double cast for slot 33, the highest index, so any tuple passed in needs at least 34
		// slots.
		Double value = (Double) currentTuple[SOMA];
		return value;
	}

    /**
     * setSoma.
     * @param value Soma
     */
	public void setSoma(Double value) {
		DbObraAg.setSoma(this.getTuple(), value);
	}

	/**
     * setSoma.
     * @param currentTuple Current Tuple
     * @param value Soma
     */
	public static void setSoma(Object[] currentTuple, Double value) {
		// Writes slot 33; with SOMA at 33, an array shorter than 34 slots cannot hold it.
		setValue(currentTuple, SOMA, value);
	}

}
