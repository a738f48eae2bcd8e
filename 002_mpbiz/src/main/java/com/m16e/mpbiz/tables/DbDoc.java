/*
 * Maps one row of the "doc" table onto the tuple held by its DbTab base. FIELDS and the index
 * constants fix the column order used everywhere else in the class. The constructors set up the
 * base for table "doc", install a column data model built by getDataModel, and optionally load a
 * row from a ResultSet. setData fills the same tuple from an XML string, converting each element
 * to the field's Java type. The accessor pairs then read or write single slots, either on this
 * object's tuple or on any Object[] laid out in the same order.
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
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

/**
 * One instance holds one tuple of table "doc". The static accessors also let callers work on bare
 * row arrays without creating an instance.
 */
public class DbDoc extends DbTab implements DbTableInterface {
    /**
     * getFormLayout and getTabLayout return these layout file names; each frame-name constant sits
     * next to the file it belongs with.
     */
    public static final String XGUI_FORM_DOC = "xgui-form-doc.xml"; 
    public static final String XGUI_FORM_DOC_FRAME = "form-doc-frame";
    public static final String XGUI_LIST_DOC = "xgui-list-doc.xml"; 
    public static final String XGUI_LIST_DOC_FRAME = "list-doc-frame";
    public static final String T_NAME = "doc";
    /**
     * Position in this array is the tuple slot and the index used by setValue, getField and the
     * accessors. Adding a column means inserting its name here, renumbering the constants after
     * it, and adding a matching block to setData and to the accessors.
     */
    public static final String[] FIELDS = new String[] {"tipo_ent_id","tipo_doc_id","doc_id","ent_id","cod_ext_doc","data_doc","desconto","total_sem_taxas","total_com_taxas","total_com_taxas_m0","estado_id","estado_final","moeda_id","moeda_cot","user_id","tax_inc","obs","descricao","aux_double_1","aux_data_1","enttrega_contacto","entrega_morada","ts"};
    /**
     * Holds the same strings in the same order as FIELDS, so the two arrays must be edited
     * together.
     */
    public static final String[] FIELD_NAMES = new String[] {"tipo_ent_id","tipo_doc_id","doc_id","ent_id","cod_ext_doc","data_doc","desconto","total_sem_taxas","total_com_taxas","total_com_taxas_m0","estado_id","estado_final","moeda_id","moeda_cot","user_id","tax_inc","obs","descricao","aux_double_1","aux_data_1","enttrega_contacto","entrega_morada","ts"};
	/**
	 * Each constant below is the position of its column in FIELDS and in the tuple; for example
	 * DOC_ID = 2 selects FIELDS[2], "doc_id", and tuple[2].
	 */
	public static final int TIPO_ENT_ID = 0;
	public static final int TIPO_DOC_ID = 1;
	public static final int DOC_ID = 2;
	public static final int ENT_ID = 3;
	public static final int COD_EXT_DOC = 4;
	public static final int DATA_DOC = 5;
	public static final int DESCONTO = 6;
	public static final int TOTAL_SEM_TAXAS = 7;
	public static final int TOTAL_COM_TAXAS = 8;
	public static final int TOTAL_COM_TAXAS_M0 = 9;
	public static final int ESTADO_ID = 10;
	public static final int ESTADO_FINAL = 11;
	public static final int MOEDA_ID = 12;
	public static final int MOEDA_COT = 13;
	public static final int USER_ID = 14;
	public static final int TAX_INC = 15;
	public static final int OBS = 16;
	public static final int DESCRICAO = 17;
	public static final int AUX_DOUBLE_1 = 18;
	public static final int AUX_DATA_1 = 19;
	public static final int ENTTREGA_CONTACTO = 20;
	public static final int ENTREGA_MORADA = 21;
	public static final int TS = 22;
    /**
     * Holds the most recent model built by getDataModel; every call to getDataModel replaces it
     * with a new one.
     */
    TupleDataModel tdm = null;

    /**
     * The base class is told the table name "doc" first, so the field list read in getDataModel is
     * available before the model is built.
     */
    public DbDoc(Database db) throws SQLException {
        super(db, T_NAME);
        // The call resolves to this class's getDataModel override, so a fresh model is built,
        // cached in tdm and installed before anything else touches the tuple.
        setDataModel(this.getDataModel()); 
    }

    /**
     * The order matters: this(db) installs the data model before setTuple loads the current row's
     * values into the tuple.
     */
    public DbDoc(Database db, ResultSet rs) throws SQLException {
        this(db);
        setTuple(rs);
    }

    /**
     * Builds one TupleColDataModel per entry of FIELDS and wraps them in a TupleDataModel. The
     * wrapper is tagged with the table from getDbTable and the text "DbDoc.class".
     */
    public TupleDataModel getDataModel() {

        TupleColDataModel[] tcdm = new TupleColDataModel[FIELDS.length];

        for (int f=0; f<FIELDS.length; f++) {
            // The loop takes field f from the superclass as the column for FIELDS[f]. The base
            // field list therefore has to follow the same order and hold at least FIELDS.length
            // entries.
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
                    if (len > 40) len = 40;
            }
            tcdm[f] = new TupleColDataModel(dbField); 
        }

        // A new model object is created on every call and kept in tdm, replacing whatever was
        // there before.
        tdm = new TupleDataModel(this.getDbTable(), "DbDoc.class", tcdm);
        return tdm;
    }
    
    /**
     * Factory hook for generic code that holds a DbTableInterface: each result row becomes its own
     * DbDoc, loaded through the two-argument constructor.
     */
    public DbTableInterface createTab(Database db, String table, ResultSet rs) throws SQLException {
        DbDoc dbDoc = new DbDoc(db, rs);
        return dbDoc;
    }
    
    /**
     * Layout used for the list view of documents.
     */
    public String getTabLayout() {
        return XGUI_LIST_DOC;
    }
    
    /**
     * Layout used for the single-document form.
     */
    public String getFormLayout() {
        return XGUI_FORM_DOC;
    }
    
    /**
     * Runs through the fields in FIELDS order. Each value is looked up first as element
     * "doc.<name>", falling back to "<name>". It is then converted to the field's type, stored
     * with setValue, and its change flag is set from hasChanged using the unprefixed name. If a
     * conversion throws partway through, fields earlier in the order keep their new values and
     * later ones are left untouched.
     */
    public void setData(String xmlData) throws SQLException {

        MpAppContext mpc = MpAppContext.getInstance();
        // df parses the two date fields (data_doc, aux_data_1), and tsf parses only ts.
        DateFormat df = mpc.getDateFormat();
        DateFormat tsf = mpc.getTimestampFormat();
        String aux = "";

        // tipo_ent_id
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[TIPO_ENT_ID]);
        // The qualified element wins whenever it is non-empty; the bare name is read only as a
        // fallback. For example, with <doc.tipo_ent_id>3 and <tipo_ent_id>5 both present, the
        // field gets 3.
        if (aux == null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[TIPO_ENT_ID]);
        }
        // Empty integer text becomes "0", so a missing id is stored as 0 rather than null. Text
        // that is not a whole number makes new Integer throw NumberFormatException.
        if (aux.length() == 0) aux = "0";
        setValue(TIPO_ENT_ID, new Integer(aux));
        // The change flag comes from hasChanged, not from comparing the old and new value. It is
        // always queried with the plain column name, even when the value came from the prefixed
        // element.
        setChangedField(TIPO_ENT_ID, hasChanged(xmlData, FIELDS[TIPO_ENT_ID]));

        // tipo_doc_id
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[TIPO_DOC_ID]);
        if (aux == null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[TIPO_DOC_ID]);
        }
        if (aux.length() == 0) aux = "0";
        setValue(TIPO_DOC_ID, new Integer(aux));
        setChangedField(TIPO_DOC_ID, hasChanged(xmlData, FIELDS[TIPO_DOC_ID]));

        // doc_id
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[DOC_ID]);
        if (aux == null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[DOC_ID]);
        }
        if (aux.length() == 0) aux = "0";
        setValue(DOC_ID, new Integer(aux));
        setChangedField(DOC_ID, hasChanged(xmlData, FIELDS[DOC_ID]));

        // ent_id
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[ENT_ID]);
        if (aux == null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[ENT_ID]);
        }
        if (aux.length() == 0) aux = "0";
        setValue(ENT_ID, new Integer(aux));
        setChangedField(ENT_ID, hasChanged(xmlData, FIELDS[ENT_ID]));

        // cod_ext_doc
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[COD_EXT_DOC]);
        if (aux == null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[COD_EXT_DOC]);
        }
        // String fields get no default: the text is stored exactly as read, and empty text stays
        // empty.
        setValue(COD_EXT_DOC, aux);
        setChangedField(COD_EXT_DOC, hasChanged(xmlData, FIELDS[COD_EXT_DOC]));

        // data_doc
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[DATA_DOC]);
        if (aux == null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[DATA_DOC]);
        }
        // A date is stored only when text is present. Empty text leaves the slot with whatever
        // value it already held.
        if (aux.length() > 0) {
            try {
                setValue(DATA_DOC, new Date(df.parse(aux).getTime()));
            } catch (ParseException pe) {
                DebugFactory.print("doc.setValue", pe.getMessage());
                pe.printStackTrace();
                // The parse failure is logged, its stack trace printed, and it is rethrown as
                // IllegalArgumentException carrying the same message. Callers therefore see an
                // unchecked exception rather than ParseException.
                throw new IllegalArgumentException(pe.getMessage());
            }
        }
        setChangedField(DATA_DOC, hasChanged(xmlData, FIELDS[DATA_DOC]));

        // desconto
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[DESCONTO]);
        if (aux == null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[DESCONTO]);
        }
        // Empty decimal text defaults to "0.0". Any text is first passed through
        // DataFactory.convertToDotSeparator, then new Double, which throws NumberFormatException
        // on text it cannot parse.
        if (aux.length() == 0) aux = "0.0";
        setValue(DESCONTO, new Double(DataFactory.convertToDotSeparator(aux)));
        setChangedField(DESCONTO, hasChanged(xmlData, FIELDS[DESCONTO]));

        // total_sem_taxas
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[TOTAL_SEM_TAXAS]);
        if (aux == null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[TOTAL_SEM_TAXAS]);
        }
        if (aux.length() == 0) aux = "0.0";
        setValue(TOTAL_SEM_TAXAS, new Double(DataFactory.convertToDotSeparator(aux)));
        setChangedField(TOTAL_SEM_TAXAS, hasChanged(xmlData, FIELDS[TOTAL_SEM_TAXAS]));

        // total_com_taxas
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[TOTAL_COM_TAXAS]);
        if (aux == null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[TOTAL_COM_TAXAS]);
        }
        if (aux.length() == 0) aux = "0.0";
        setValue(TOTAL_COM_TAXAS, new Double(DataFactory.convertToDotSeparator(aux)));
        setChangedField(TOTAL_COM_TAXAS, hasChanged(xmlData, FIELDS[TOTAL_COM_TAXAS]));

        // total_com_taxas_m0
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[TOTAL_COM_TAXAS_M0]);
        if (aux == null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[TOTAL_COM_TAXAS_M0]);
        }
        if (aux.length() == 0) aux = "0.0";
        setValue(TOTAL_COM_TAXAS_M0, new Double(DataFactory.convertToDotSeparator(aux)));
        setChangedField(TOTAL_COM_TAXAS_M0, hasChanged(xmlData, FIELDS[TOTAL_COM_TAXAS_M0]));

        // estado_id
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[ESTADO_ID]);
        if (aux == null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[ESTADO_ID]);
        }
        if (aux.length() == 0) aux = "0";
        setValue(ESTADO_ID, new Integer(aux));
        setChangedField(ESTADO_ID, hasChanged(xmlData, FIELDS[ESTADO_ID]));

        // estado_final
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[ESTADO_FINAL]);
        if (aux == null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[ESTADO_FINAL]);
        }
        // Boolean.valueOf yields true only for "true", ignoring case; "1", "yes" or an empty
        // element all become false.
        if (aux.length() == 0) aux = "false";
        setValue(ESTADO_FINAL, Boolean.valueOf(aux));
        setChangedField(ESTADO_FINAL, hasChanged(xmlData, FIELDS[ESTADO_FINAL]));

        // moeda_id
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[MOEDA_ID]);
        if (aux == null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[MOEDA_ID]);
        }
        if (aux.length() == 0) aux = "0";
        // Currency id follows the same integer pattern, defaulting to 0 when absent.
        setValue(MOEDA_ID, new Integer(aux));
        setChangedField(MOEDA_ID, hasChanged(xmlData, FIELDS[MOEDA_ID]));

        // moeda_cot
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[MOEDA_COT]);
        if (aux == null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[MOEDA_COT]);
        }
        if (aux.length() == 0) aux = "0.0";
        // Exchange rate follows the decimal pattern; a missing element gives 0.0 rather than a
        // neutral 1.0.
        setValue(MOEDA_COT, new Double(DataFactory.convertToDotSeparator(aux)));
        setChangedField(MOEDA_COT, hasChanged(xmlData, FIELDS[MOEDA_COT]));

        // user_id
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[USER_ID]);
        if (aux == null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[USER_ID]);
        }
        if (aux.length() == 0) aux = "0";
        setValue(USER_ID, new Integer(aux));
        setChangedField(USER_ID, hasChanged(xmlData, FIELDS[USER_ID]));

        // tax_inc
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[TAX_INC]);
        if (aux == null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[TAX_INC]);
        }
        if (aux.length() == 0) aux = "false";
        // Same boolean rule as estado_final: only "true" in any case sets it.
        setValue(TAX_INC, Boolean.valueOf(aux));
        setChangedField(TAX_INC, hasChanged(xmlData, FIELDS[TAX_INC]));

        // obs
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[OBS]);
        if (aux == null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[OBS]);
        }
        // Free-text notes are stored unchanged, including surrounding whitespace and the empty
        // string.
        setValue(OBS, aux);
        setChangedField(OBS, hasChanged(xmlData, FIELDS[OBS]));

        // descricao
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[DESCRICAO]);
        if (aux == null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[DESCRICAO]);
        }
        setValue(DESCRICAO, aux);
        setChangedField(DESCRICAO, hasChanged(xmlData, FIELDS[DESCRICAO]));

        // aux_double_1
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[AUX_DOUBLE_1]);
        if (aux == null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[AUX_DOUBLE_1]);
        }
        if (aux.length() == 0) aux = "0.0";
        setValue(AUX_DOUBLE_1, new Double(DataFactory.convertToDotSeparator(aux)));
        setChangedField(AUX_DOUBLE_1, hasChanged(xmlData, FIELDS[AUX_DOUBLE_1]));

        // aux_data_1
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[AUX_DATA_1]);
        if (aux == null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[AUX_DATA_1]);
        }
        // Same handling as data_doc: parsed with the date format df and skipped when empty.
        if (aux.length() > 0) {
            try {
                setValue(AUX_DATA_1, new Date(df.parse(aux).getTime()));
            } catch (ParseException pe) {
                DebugFactory.print("doc.setValue", pe.getMessage());
                pe.printStackTrace();
                throw new IllegalArgumentException(pe.getMessage());
            }
        }
        setChangedField(AUX_DATA_1, hasChanged(xmlData, FIELDS[AUX_DATA_1]));

        // enttrega_contacto
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[ENTTREGA_CONTACTO]);
        if (aux == null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[ENTTREGA_CONTACTO]);
        }
        // Both delivery fields are integer columns here, so their text must be numeric; an empty
        // element defaults to 0.
        if (aux.length() == 0) aux = "0";
        setValue(ENTTREGA_CONTACTO, new Integer(aux));
        setChangedField(ENTTREGA_CONTACTO, hasChanged(xmlData, FIELDS[ENTTREGA_CONTACTO]));

        // entrega_morada
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[ENTREGA_MORADA]);
        if (aux == null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[ENTREGA_MORADA]);
        }
        if (aux.length() == 0) aux = "0";
        setValue(ENTREGA_MORADA, new Integer(aux));
        setChangedField(ENTREGA_MORADA, hasChanged(xmlData, FIELDS[ENTREGA_MORADA]));

        // ts
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME+"."+FIELDS[TS]);
        if (aux == null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[TS]);
        }
        // ts uses the timestamp format tsf and is stored as java.sql.Timestamp, unlike the two
        // date fields, which are stored as java.util.Date.
        if (aux.length() > 0) {
            try {
                setValue(TS, new java.sql.Timestamp(tsf.parse(aux).getTime()));
            } catch (ParseException pe) {
                DebugFactory.print("doc.setValue", pe.getMessage());
                pe.printStackTrace();
                throw new IllegalArgumentException(pe.getMessage());
            }
        }
        // ts is the last column in FIELDS, so reaching this line means every field has been
        // converted without an exception.
        setChangedField(TS, hasChanged(xmlData, FIELDS[TS]));

    }
	
	//
	// Getter and Setter Methods
	//
	public Integer getTipoEntId() {
	    // Each instance getter passes this object's tuple to the static getter of the same name,
	    // so both forms read the same slot.
	    return this.getTipoEntId(getTuple());
	}
	/**
	 * The static getters cast the slot at the fixed index. A slot holding another type throws
	 * ClassCastException, a null slot returns null, and an array shorter than FIELDS throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static Integer getTipoEntId(Object[] tuple) {
	    Integer value;
	    value = (Integer) tuple[TIPO_ENT_ID];
	    return value;
	}
	public void setTipoEntId(Integer value) {
	    setTipoEntId(getTuple(), value);
	}
	/**
	 * The static setters write through DbTab's static setValue with the fixed index. This lets a
	 * row array from this table be edited without a DbDoc instance.
	 */
	public static void setTipoEntId(Object[] tuple, Integer value) {
	    setValue(tuple, TIPO_ENT_ID, value);
	}
	public Integer getTipoDocId() {
	    return this.getTipoDocId(getTuple());
	}
	public static Integer getTipoDocId(Object[] tuple) {
	    Integer value;
	    value = (Integer) tuple[TIPO_DOC_ID];
	    return value;
	}
	public void setTipoDocId(Integer value) {
	    setTipoDocId(getTuple(), value);
	}
	public static void setTipoDocId(Object[] tuple, Integer value) {
	    setValue(tuple, TIPO_DOC_ID, value);
	}
	public Integer getDocId() {
	    return this.getDocId(getTuple());
	}
	/**
	 * doc_id sits at slot 2, after the two type ids, so code that builds a tuple by hand has to
	 * keep that order.
	 */
	public static Integer getDocId(Object[] tuple) {
	    Integer value;
	    value = (Integer) tuple[DOC_ID];
	    return value;
	}
	public void setDocId(Integer value) {
	    setDocId(getTuple(), value);
	}
	public static void setDocId(Object[] tuple, Integer value) {
	    setValue(tuple, DOC_ID, value);
	}
	public Integer getEntId() {
	    return this.getEntId(getTuple());
	}
	public static Integer getEntId(Object[] tuple) {
	    Integer value;
	    value = (Integer) tuple[ENT_ID];
	    return value;
	}
	public void setEntId(Integer value) {
	    setEntId(getTuple(), value);
	}
	public static void setEntId(Object[] tuple, Integer value) {
	    setValue(tuple, ENT_ID, value);
	}
	public String getCodExtDoc() {
	    return this.getCodExtDoc(getTuple());
	}
	public static String getCodExtDoc(Object[] tuple) {
	    String value;
	    value = (String) tuple[COD_EXT_DOC];
	    return value;
	}
	public void setCodExtDoc(String value) {
	    setCodExtDoc(getTuple(), value);
	}
	public static void setCodExtDoc(Object[] tuple, String value) {
	    setValue(tuple, COD_EXT_DOC, value);
	}
	/**
	 * Returns java.util.Date, the type setData stores after parsing with df.
	 */
	public Date getDataDoc() {
	    return this.getDataDoc(getTuple());
	}
	public static Date getDataDoc(Object[] tuple) {
	    Date value;
	    value = (Date) tuple[DATA_DOC];
	    return value;
	}
	public void setDataDoc(Date value) {
	    setDataDoc(getTuple(), value);
	}
	public static void setDataDoc(Object[] tuple, Date value) {
	    setValue(tuple, DATA_DOC, value);
	}
	public Double getDesconto() {
	    return this.getDesconto(getTuple());
	}
	/**
	 * Like every decimal field filled by setData, this slot holds 0.0 rather than null after an
	 * empty element.
	 */
	public static Double getDesconto(Object[] tuple) {
	    Double value;
	    value = (Double) tuple[DESCONTO];
	    return value;
	}
	public void setDesconto(Double value) {
	    setDesconto(getTuple(), value);
	}
	public static void setDesconto(Object[] tuple, Double value) {
	    setValue(tuple, DESCONTO, value);
	}
	public Double getTotalSemTaxas() {
	    return this.getTotalSemTaxas(getTuple());
	}
	public static Double getTotalSemTaxas(Object[] tuple) {
	    Double value;
	    value = (Double) tuple[TOTAL_SEM_TAXAS];
	    return value;
	}
	public void setTotalSemTaxas(Double value) {
	    setTotalSemTaxas(getTuple(), value);
	}
	public static void setTotalSemTaxas(Object[] tuple, Double value) {
	    setValue(tuple, TOTAL_SEM_TAXAS, value);
	}
	public Double getTotalComTaxas() {
	    return this.getTotalComTaxas(getTuple());
	}
	public static Double getTotalComTaxas(Object[] tuple) {
	    Double value;
	    value = (Double) tuple[TOTAL_COM_TAXAS];
	    return value;
	}
	public void setTotalComTaxas(Double value) {
	    setTotalComTaxas(getTuple(), value);
	}
	public static void setTotalComTaxas(Object[] tuple, Double value) {
	    setValue(tuple, TOTAL_COM_TAXAS, value);
	}
	public Double getTotalComTaxasM0() {
	    return this.getTotalComTaxasM0(getTuple());
	}
	public static Double getTotalComTaxasM0(Object[] tuple) {
	    Double value;
	    value = (Double) tuple[TOTAL_COM_TAXAS_M0];
	    return value;
	}
	public void setTotalComTaxasM0(Double value) {
	    setTotalComTaxasM0(getTuple(), value);
	}
	public static void setTotalComTaxasM0(Object[] tuple, Double value) {
	    setValue(tuple, TOTAL_COM_TAXAS_M0, value);
	}
	public Integer getEstadoId() {
	    return this.getEstadoId(getTuple());
	}
	public static Integer getEstadoId(Object[] tuple) {
	    Integer value;
	    value = (Integer) tuple[ESTADO_ID];
	    return value;
	}
	public void setEstadoId(Integer value) {
	    setEstadoId(getTuple(), value);
	}
	public static void setEstadoId(Object[] tuple, Integer value) {
	    setValue(tuple, ESTADO_ID, value);
	}
	/**
	 * After setData this slot is never null: an absent or empty element stores Boolean.FALSE.
	 */
	public Boolean getEstadoFinal() {
	    return this.getEstadoFinal(getTuple());
	}
	public static Boolean getEstadoFinal(Object[] tuple) {
	    Boolean value;
	    value = (Boolean) tuple[ESTADO_FINAL];
	    return value;
	}
	public void setEstadoFinal(Boolean value) {
	    setEstadoFinal(getTuple(), value);
	}
	public static void setEstadoFinal(Object[] tuple, Boolean value) {
	    setValue(tuple, ESTADO_FINAL, value);
	}
	public Integer getMoedaId() {
	    return this.getMoedaId(getTuple());
	}
	public static Integer getMoedaId(Object[] tuple) {
	    Integer value;
	    value = (Integer) tuple[MOEDA_ID];
	    return value;
	}
	public void setMoedaId(Integer value) {
	    setMoedaId(getTuple(), value);
	}
	public static void setMoedaId(Object[] tuple, Integer value) {
	    setValue(tuple, MOEDA_ID, value);
	}
	public Double getMoedaCot() {
	    return this.getMoedaCot(getTuple());
	}
	/**
	 * The exchange rate is read back as parsed, with no rounding applied here.
	 */
	public static Double getMoedaCot(Object[] tuple) {
	    Double value;
	    value = (Double) tuple[MOEDA_COT];
	    return value;
	}
	public void setMoedaCot(Double value) {
	    setMoedaCot(getTuple(), value);
	}
	public static void setMoedaCot(Object[] tuple, Double value) {
	    setValue(tuple, MOEDA_COT, value);
	}
	public Integer getUserId() {
	    return this.getUserId(getTuple());
	}
	public static Integer getUserId(Object[] tuple) {
	    Integer value;
	    value = (Integer) tuple[USER_ID];
	    return value;
	}
	public void setUserId(Integer value) {
	    setUserId(getTuple(), value);
	}
	public static void setUserId(Object[] tuple, Integer value) {
	    setValue(tuple, USER_ID, value);
	}
	public Boolean getTaxInc() {
	    return this.getTaxInc(getTuple());
	}
	public static Boolean getTaxInc(Object[] tuple) {
	    Boolean value;
	    value = (Boolean) tuple[TAX_INC];
	    return value;
	}
	public void setTaxInc(Boolean value) {
	    setTaxInc(getTuple(), value);
	}
	public static void setTaxInc(Object[] tuple, Boolean value) {
	    setValue(tuple, TAX_INC, value);
	}
	public String getObs() {
	    return this.getObs(getTuple());
	}
	public static String getObs(Object[] tuple) {
	    String value;
	    value = (String) tuple[OBS];
	    return value;
	}
	public void setObs(String value) {
	    setObs(getTuple(), value);
	}
	public static void setObs(Object[] tuple, String value) {
	    setValue(tuple, OBS, value);
	}
	public String getDescricao() {
	    return this.getDescricao(getTuple());
	}
	public static String getDescricao(Object[] tuple) {
	    String value;
	    value = (String) tuple[DESCRICAO];
	    return value;
	}
	public void setDescricao(String value) {
	    setDescricao(getTuple(), value);
	}
	public static void setDescricao(Object[] tuple, String value) {
	    setValue(tuple, DESCRICAO, value);
	}
	public Double getAuxDouble1() {
	    return this.getAuxDouble1(getTuple());
	}
	public static Double getAuxDouble1(Object[] tuple) {
	    Double value;
	    value = (Double) tuple[AUX_DOUBLE_1];
	    return value;
	}
	public void setAuxDouble1(Double value) {
	    setAuxDouble1(getTuple(), value);
	}
	public static void setAuxDouble1(Object[] tuple, Double value) {
	    setValue(tuple, AUX_DOUBLE_1, value);
	}
	public Date getAuxData1() {
	    return this.getAuxData1(getTuple());
	}
	/**
	 * Holds java.util.Date, parsed the same way as data_doc; it stays unchanged when setData sees
	 * empty text.
	 */
	public static Date getAuxData1(Object[] tuple) {
	    Date value;
	    value = (Date) tuple[AUX_DATA_1];
	    return value;
	}
	public void setAuxData1(Date value) {
	    setAuxData1(getTuple(), value);
	}
	public static void setAuxData1(Object[] tuple, Date value) {
	    setValue(tuple, AUX_DATA_1, value);
	}
	/**
	 * The accessor names follow the column strings in FIELDS. setData also uses those strings as
	 * XML element names, so renaming one without the other breaks the lookup.
	 */
	public Integer getEnttregaContacto() {
	    return this.getEnttregaContacto(getTuple());
	}
	public static Integer getEnttregaContacto(Object[] tuple) {
	    Integer value;
	    value = (Integer) tuple[ENTTREGA_CONTACTO];
	    return value;
	}
	public void setEnttregaContacto(Integer value) {
	    setEnttregaContacto(getTuple(), value);
	}
	public static void setEnttregaContacto(Object[] tuple, Integer value) {
	    setValue(tuple, ENTTREGA_CONTACTO, value);
	}
	public Integer getEntregaMorada() {
	    return this.getEntregaMorada(getTuple());
	}
	public static Integer getEntregaMorada(Object[] tuple) {
	    Integer value;
	    value = (Integer) tuple[ENTREGA_MORADA];
	    return value;
	}
	public void setEntregaMorada(Integer value) {
	    setEntregaMorada(getTuple(), value);
	}
	public static void setEntregaMorada(Object[] tuple, Integer value) {
	    setValue(tuple, ENTREGA_MORADA, value);
	}
	/**
	 * The cast is to java.sql.Timestamp, matching what setData stores from tsf. A plain
	 * java.util.Date placed in this slot would fail the cast.
	 */
	public Timestamp getTs() {
	    return this.getTs(getTuple());
	}
	public static Timestamp getTs(Object[] tuple) {
	    Timestamp value;
	    value = (Timestamp) tuple[TS];
	    return value;
	}
	public void setTs(Timestamp value) {
	    setTs(getTuple(), value);
	}
	/**
	 * Last of the setter pairs; as with the others, the value is written without checking its type
	 * against the column.
	 */
	public static void setTs(Object[] tuple, Timestamp value) {
	    setValue(tuple, TS, value);
	}

}
