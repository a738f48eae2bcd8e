/*
 * Maps one row of the doc_lin table onto a 29-slot tuple whose positions are fixed by the FIELDS
 * array and the matching index constants. Construction binds the base table object to doc_lin and
 * builds a column model with one column per field. The second constructor then loads a row from a
 * ResultSet, and createTab exposes that path to generic table code. setData fills every slot from
 * XML text: it tries the table-prefixed element name before the bare one, puts a zero or false
 * default in place of empty numeric and boolean text, and records a changed flag for each field.
 * Each column has an instance getter and setter that delegate to static versions, which work on
 * any raw tuple array by index.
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

/**
 * class interface for the doc_lin database table, with static accessors
 * working on raw tuples.
 */
public class DbDocLin extends DbTab implements DbTableInterface {
    
    /**
     * Layout resource for the single-row form; getFormLayout returns it, so renaming the resource
     * means changing only this constant.
     */
    public final static String  XGUI_FORM_DOC_LIN = "xgui-form-doc-lin.xml";
    public final static String  XGUI_FORM_DOC_LIN_FRAME = "form-doc-lin-frame";
    /**
     * Layout resource for the multi-row list; getTabLayout returns it.
     */
    public final static String  XGUI_LIST_DOC_LIN = "xgui-list-doc-lin.xml";
    public final static String  XGUI_LIST_DOC_LIN_FRAME = "list-doc-lin-frame";
    
    /**
     * Table name passed to the base constructor, and also the prefix setData puts before each
     * field name when it looks for an XML element, as in "doc_lin.quant".
     */
    public final static String  T_NAME = "doc_lin";
    
    // array/tabl header data
    public final static String FIELDS[] = {
        "tipo_ent_id", // 0
        "tipo_doc_id", // 1
        "doc_id", // 2
        "doc_lin_id", // 3
        "line_type", // 4
        "item_id", // 5
        "aux_item_id", // 6
        "aux2_item_id", // 7
        "descricao", // 8
        "quant", // 9
        "taxa_id", // 10
        "taxa_valor_percent", // 11
        "desconto1", // 12
        "desconto2", // 13
        "desconto3", // 14
        "desconto4", // 15
        "preco_uni", // 16
        "preco_uni_m0", // 17
        "total_sem_taxa", // 18
        "total_com_taxa", // 19
        "estado_final", // 20
        "hide", // 21
        "barcode", // 22
        "alfa_code", // 23
        "aux_double_1", // 24
        "org_tipo_doc_id", // 25
        "org_doc_id", // 26
        "org_doc_lin_id", // 27
        "ts", // 28
    };
    
    /**
     * Holds the same 29 names in the same order as FIELDS. If a column is added or moved, this
     * array, FIELDS and the index constants below must change together, or indexes will point at
     * the wrong names.
     */
    public final static String FIELD_NAMES[] = {
        "tipo_ent_id", // 0
        "tipo_doc_id", // 1
        "doc_id", // 2
        "doc_lin_id", // 3
        "line_type", // 4
        "item_id", // 5
        "aux_item_id", // 6
        "aux2_item_id", // 7
        "descricao", // 8
        "quant", // 9
        "taxa_id", // 10
        "taxa_valor_percent", // 11
        "desconto1", // 12
        "desconto2", // 13
        "desconto3", // 14
        "desconto4", // 15
        "preco_uni", // 16
        "preco_uni_m0", // 17
        "total_sem_taxa", // 18
        "total_com_taxa", // 19
        "estado_final", // 20
        "hide", // 21
        "barcode", // 22
        "alfa_code", // 23
        "aux_double_1", // 24
        "org_tipo_doc_id", // 25
        "org_doc_id", // 26
        "org_doc_lin_id", // 27
        "ts", // 28
    };
    
    // public access to field colum numbers on table 
    public final static int TIPO_ENT_ID             = 0;
    /**
     * Each constant equals the position of its name in FIELDS. setData and every accessor index
     * the tuple through these constants, so they are the only link between a column name and its
     * slot.
     */
    public final static int TIPO_DOC_ID             = 1;
    public final static int DOC_ID                  = 2;
    public final static int DOC_LIN_ID              = 3;
    public final static int LINE_TYPE               = 4;
    public final static int ITEM_ID                 = 5;
    public final static int AUX_ITEM_ID             = 6;
    public final static int AUX2_ITEM_ID            = 7;
    public final static int DESCRICAO               = 8;
    public final static int QUANT                   = 9;
    public final static int TAXA_ID                 = 10;
    public final static int TAXA_VALOR_PERCENT      = 11;
    public final static int DESCONTO1               = 12;
    public final static int DESCONTO2               = 13;
    public final static int DESCONTO3               = 14;
    public final static int DESCONTO4               = 15;
    public final static int PRECO_UNI               = 16;
    public final static int PRECO_UNI_M0            = 17;
    public final static int TOTAL_SEM_TAXA          = 18;
    public final static int TOTAL_COM_TAXA          = 19;
    public final static int ESTADO_FINAL            = 20;
    public final static int HIDE                    = 21;
    public final static int BARCODE                 = 22;
    public final static int ALFA_CODE               = 23;
    public final static int AUX_DOUBLE_1            = 24;
    public final static int ORG_TIPO_DOC_ID         = 25;
    public final static int ORG_DOC_ID              = 26;
    public final static int ORG_DOC_LIN_ID          = 27;
    /**
     * Highest index, so a tuple needs 29 slots, which matches FIELDS.length used when the column
     * model is sized.
     */
    public final static int TS                      = 28;
        
    /**
     * Holds the most recent model built by getDataModel. Each call replaces it, so the field and
     * the value passed to setDataModel in the constructor are the same object only until
     * getDataModel is called again.
     */
    TupleDataModel tdm = null;
    
    /**
     * constructor.
     * @param db database holding the doc_lin table
     */
    public DbDocLin(Database db) throws SQLException {
        // Binds the base object to doc_lin. getDataModel, run on the next line, asks the base for
        // field f at every index from 0 to 28, so the base must already know the table's fields
        // when super returns.
        super(db, T_NAME);
        // Builds the column model once, at construction. It is kept both by the base, through
        // setDataModel, and in the tdm field.
        setDataModel( getDataModel() );
    }
    
    /**
     * Builds an instance from the row at which the caller has already placed rs, and propagates
     * any SQLException from reading it.
     */
    public DbDocLin(Database db, ResultSet rs) throws SQLException {
        this(db);
       
        // Runs only after this(db) has finished, so the data model exists before the row values
        // are loaded.
        setTuple(rs);
    }
    
    /**
     * method returns a new table data model, use this to popultate GUI tables.
     */
    public TupleDataModel getDataModel() {
        DbField dbField = null;
        int len = 0;
        
        // Sized by FIELDS.length, so model column f lines up with tuple index f and with the index
        // constants.
        TupleColDataModel tcdm[] = new TupleColDataModel[FIELDS.length];  
        
        for (int f = 0; f<FIELDS.length; f++) {
            // Column f takes the base's field at position f. The model therefore follows the
            // base's own field order, and FIELDS supplies only the count.
            dbField = super.getField(f);
            
            len = dbField.getLen();
            // check type of table data
            switch(dbField.getDbFieldType().getDbEditorType() ) {
                case 2:
                    len = 8;
                    break;
                    
                case 3:
                    len = 15;
                    break;
                    
                default:
                    if (len>40) len = 40;
                    break;
            }
            
            // Each column model is built from the DbField alone.
            tcdm[f] = new TupleColDataModel( dbField );
        }
        
        // Ties the new model to the base's table and to the tag string "DbDocLin.class", then
        // stores it in tdm. Every call creates a fresh model rather than reusing the old one.
        tdm = new TupleDataModel(getDbTable(), "DbDocLin.class", tcdm);
        
        return tdm;
    }
    
    /**
     * create a new instance of this table holding the current row of the result set.
     */
    public DbTableInterface createTab(Database db, String tableName, ResultSet rs) throws SQLException {
        // Factory hook for generic code that walks a result set: each call builds a new DbDocLin
        // bound to db and loaded from the current row of rs.
        DbDocLin dbDocLin = new DbDocLin(db, rs);
        
        return (DbTableInterface)dbDocLin;
    }

    /**
     * get XGUI layout definition to tab representation of this table.
     */
    public String getTabLayout() {
        // The list layout, used when several doc_lin rows are shown together.
        return XGUI_LIST_DOC_LIN;
    }
    
    /**
     * get XGUI layout definition to form instance of this table.
     */
    public String getFormLayout() {
        // The form layout, used when one doc_lin row is edited.
        return XGUI_FORM_DOC_LIN;
    }
    
    
    /**
     * Fills all 29 slots from one XML string, in index order. Fields are written one by one, so if
     * a parse fails partway through, the earlier slots keep their new values and the later ones
     * keep their old ones. For example, with <item_id>17</item_id> and no doc_lin.item_id element,
     * ITEM_ID becomes 17; with neither element present, and the lookup giving an empty string, it
     * becomes 0.
     */
    public void setData(String xmlData) throws SQLException {
        MpAppContext.getInstance().getDateFormat();
        // Fetched once at the start; only the final TS field uses it, to parse timestamp text.
        DateFormat tsf = MpAppContext.getInstance().getTimestampFormat();
        String aux = null;
        
        // The qualified name "doc_lin.tipo_ent_id" takes priority. This lets a document holding
        // several tables' fields tell this table's values apart.
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[DbDocLin.TIPO_ENT_ID] );
        // Falls back to the bare field name when the qualified element is missing or empty. The
        // same pattern repeats for every field below.
        if (aux==null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[DbDocLin.TIPO_ENT_ID] );
        }
        
        // Empty text becomes "0", so an absent integer field is stored as 0 rather than left
        // unset.
        if (aux.length()==0)
            aux = "0";
        // The Integer constructor throws NumberFormatException on text that is not a whole number,
        // such as "1.5" or " 3". That stops setData with the earlier slots already set.
        setValue(DbDocLin.TIPO_ENT_ID, new Integer(aux));
        // The changed flag is looked up under the bare field name, even when the value itself came
        // from the prefixed element.
        setChangedField(DbDocLin.TIPO_ENT_ID, hasChanged(xmlData, FIELDS[DbDocLin.TIPO_ENT_ID]));
        
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[DbDocLin.TIPO_DOC_ID] );
        if (aux==null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[DbDocLin.TIPO_DOC_ID] );
        }
        
        if (aux.length()==0)
            aux = "0";
        setValue(DbDocLin.TIPO_DOC_ID, new Integer(aux));
        setChangedField(DbDocLin.TIPO_DOC_ID, hasChanged(xmlData, FIELDS[DbDocLin.TIPO_DOC_ID]));
        
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[DbDocLin.DOC_ID] );
        if (aux==null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[DbDocLin.DOC_ID] );
        }
        
        if (aux.length()==0)
            aux = "0";
        setValue(DbDocLin.DOC_ID, new Integer(aux));
        setChangedField(DbDocLin.DOC_ID, hasChanged(xmlData, FIELDS[DbDocLin.DOC_ID]));
        
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[DbDocLin.DOC_LIN_ID] );
        if (aux==null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[DbDocLin.DOC_LIN_ID] );
        }
        
        if (aux.length()==0)
            aux = "0";
        setValue(DbDocLin.DOC_LIN_ID, new Integer(aux));
        setChangedField(DbDocLin.DOC_LIN_ID, hasChanged(xmlData, FIELDS[DbDocLin.DOC_LIN_ID]));
        
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[DbDocLin.LINE_TYPE] );
        if (aux==null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[DbDocLin.LINE_TYPE] );
        }
        
        if (aux.length()==0)
            aux = "0";
        setValue(DbDocLin.LINE_TYPE, new Integer(aux));
        setChangedField(DbDocLin.LINE_TYPE, hasChanged(xmlData, FIELDS[DbDocLin.LINE_TYPE]));
        
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[DbDocLin.ITEM_ID] );
        if (aux==null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[DbDocLin.ITEM_ID] );
        }
        
        if (aux.length()==0)
            aux = "0";
        setValue(DbDocLin.ITEM_ID, new Integer(aux));
        setChangedField(DbDocLin.ITEM_ID, hasChanged(xmlData, FIELDS[DbDocLin.ITEM_ID]));
        
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[DbDocLin.AUX_ITEM_ID] );
        if (aux==null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[DbDocLin.AUX_ITEM_ID] );
        }
        
        if (aux.length()==0)
            aux = "0";
        setValue(DbDocLin.AUX_ITEM_ID, new Integer(aux));
        setChangedField(DbDocLin.AUX_ITEM_ID, hasChanged(xmlData, FIELDS[DbDocLin.AUX_ITEM_ID]));
        
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[DbDocLin.AUX2_ITEM_ID] );
        if (aux==null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[DbDocLin.AUX2_ITEM_ID] );
        }
        
        if (aux.length()==0)
            aux = "0";
        setValue(DbDocLin.AUX2_ITEM_ID, new Integer(aux));
        setChangedField(DbDocLin.AUX2_ITEM_ID, hasChanged(xmlData, FIELDS[DbDocLin.AUX2_ITEM_ID]));
        
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[DbDocLin.DESCRICAO] );
        if (aux==null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[DbDocLin.DESCRICAO] );
        }
        
        // Text fields take no default: whatever the lookup returned, including an empty string, is
        // stored as it is.
        setValue(DbDocLin.DESCRICAO, aux);
        setChangedField(DbDocLin.DESCRICAO, hasChanged(xmlData, FIELDS[DbDocLin.DESCRICAO]));
        
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[DbDocLin.QUANT] );
        if (aux==null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[DbDocLin.QUANT] );
        }
        
        // Decimal fields default to "0.0" when empty.
        if (aux.length()==0)
            aux = "0.0";
        // The text goes through DataFactory.convertToDotSeparator first, and the Double
        // constructor parses its result. Text that still fails to parse throws
        // NumberFormatException.
        setValue(DbDocLin.QUANT, new Double( DataFactory.convertToDotSeparator(aux) ));
        setChangedField(DbDocLin.QUANT, hasChanged(xmlData, FIELDS[DbDocLin.QUANT]));
        
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[DbDocLin.TAXA_ID] );
        if (aux==null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[DbDocLin.TAXA_ID] );
        }
        
        if (aux.length()==0)
            aux = "0";
        // The tax id follows the integer pattern: an empty value gives 0.
        setValue(DbDocLin.TAXA_ID, new Integer(aux));
        setChangedField(DbDocLin.TAXA_ID, hasChanged(xmlData, FIELDS[DbDocLin.TAXA_ID]));
        
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[DbDocLin.TAXA_VALOR_PERCENT] );
        if (aux==null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[DbDocLin.TAXA_VALOR_PERCENT] );
        }
        
        if (aux.length()==0)
            aux = "0.0";
        // Same decimal path as quant: an empty value gives 0.0, and anything else must parse as a
        // Double after the separator conversion.
        setValue(DbDocLin.TAXA_VALOR_PERCENT, new Double( DataFactory.convertToDotSeparator(aux) ));
        setChangedField(DbDocLin.TAXA_VALOR_PERCENT, hasChanged(xmlData, FIELDS[DbDocLin.TAXA_VALOR_PERCENT]));
        
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[DbDocLin.DESCONTO1] );
        if (aux==null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[DbDocLin.DESCONTO1] );
        }
        
        if (aux.length()==0)
            aux = "0.0";
        // The four discount slots, of which this is the first, each follow the decimal pattern on
        // their own; an empty value in one does not affect the others.
        setValue(DbDocLin.DESCONTO1, new Double( DataFactory.convertToDotSeparator(aux) ));
        setChangedField(DbDocLin.DESCONTO1, hasChanged(xmlData, FIELDS[DbDocLin.DESCONTO1]));
        
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[DbDocLin.DESCONTO2] );
        if (aux==null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[DbDocLin.DESCONTO2] );
        }
        
        if (aux.length()==0)
            aux = "0.0";
        setValue(DbDocLin.DESCONTO2, new Double( DataFactory.convertToDotSeparator(aux) ));
        setChangedField(DbDocLin.DESCONTO2, hasChanged(xmlData, FIELDS[DbDocLin.DESCONTO2]));
        
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[DbDocLin.DESCONTO3] );
        if (aux==null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[DbDocLin.DESCONTO3] );
        }
        
        if (aux.length()==0)
            aux = "0.0";
        setValue(DbDocLin.DESCONTO3, new Double( DataFactory.convertToDotSeparator(aux) ));
        setChangedField(DbDocLin.DESCONTO3, hasChanged(xmlData, FIELDS[DbDocLin.DESCONTO3]));
        
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[DbDocLin.DESCONTO4] );
        if (aux==null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[DbDocLin.DESCONTO4] );
        }
        
        if (aux.length()==0)
            aux = "0.0";
        setValue(DbDocLin.DESCONTO4, new Double( DataFactory.convertToDotSeparator(aux) ));
        setChangedField(DbDocLin.DESCONTO4, hasChanged(xmlData, FIELDS[DbDocLin.DESCONTO4]));
        
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[DbDocLin.PRECO_UNI] );
        if (aux==null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[DbDocLin.PRECO_UNI] );
        }
        
        if (aux.length()==0)
            aux = "0.0";
        // The unit price follows the decimal pattern; the preco_uni_m0 slot next to it is read
        // separately with the same rules.
        setValue(DbDocLin.PRECO_UNI, new Double( DataFactory.convertToDotSeparator(aux) ));
        setChangedField(DbDocLin.PRECO_UNI, hasChanged(xmlData, FIELDS[DbDocLin.PRECO_UNI]));
        
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[DbDocLin.PRECO_UNI_M0] );
        if (aux==null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[DbDocLin.PRECO_UNI_M0] );
        }
        
        if (aux.length()==0)
            aux = "0.0";
        setValue(DbDocLin.PRECO_UNI_M0, new Double( DataFactory.convertToDotSeparator(aux) ));
        setChangedField(DbDocLin.PRECO_UNI_M0, hasChanged(xmlData, FIELDS[DbDocLin.PRECO_UNI_M0]));
        
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[DbDocLin.TOTAL_SEM_TAXA] );
        if (aux==null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[DbDocLin.TOTAL_SEM_TAXA] );
        }
        
        if (aux.length()==0)
            aux = "0.0";
        // The two totals are stored as read from the XML. Nothing here recomputes them from
        // quantity, price, discounts or tax.
        setValue(DbDocLin.TOTAL_SEM_TAXA, new Double( DataFactory.convertToDotSeparator(aux) ));
        setChangedField(DbDocLin.TOTAL_SEM_TAXA, hasChanged(xmlData, FIELDS[DbDocLin.TOTAL_SEM_TAXA]));
        
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[DbDocLin.TOTAL_COM_TAXA] );
        if (aux==null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[DbDocLin.TOTAL_COM_TAXA] );
        }
        
        if (aux.length()==0)
            aux = "0.0";
        setValue(DbDocLin.TOTAL_COM_TAXA, new Double( DataFactory.convertToDotSeparator(aux) ));
        setChangedField(DbDocLin.TOTAL_COM_TAXA, hasChanged(xmlData, FIELDS[DbDocLin.TOTAL_COM_TAXA]));
        
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[DbDocLin.ESTADO_FINAL] );
        if (aux==null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[DbDocLin.ESTADO_FINAL] );
        }
        
        if (aux.length()==0)
            aux = "false";
        // Boolean.valueOf gives true only for "true" in any letter case. "1", "yes" or "sim" all
        // store false, just like the empty default.
        setValue(DbDocLin.ESTADO_FINAL, Boolean.valueOf(aux));
        setChangedField(DbDocLin.ESTADO_FINAL, hasChanged(xmlData, FIELDS[DbDocLin.ESTADO_FINAL]));
        
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[DbDocLin.HIDE] );
        if (aux==null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[DbDocLin.HIDE] );
        }
        
        if (aux.length()==0)
            aux = "false";
        // The hide flag follows the same rule: only "true", ignoring case, gives true.
        setValue(DbDocLin.HIDE, Boolean.valueOf(aux));
        setChangedField(DbDocLin.HIDE, hasChanged(xmlData, FIELDS[DbDocLin.HIDE]));
        
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[DbDocLin.BARCODE] );
        if (aux==null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[DbDocLin.BARCODE] );
        }
        
        // Stored as it is, like descricao; an empty barcode stays an empty string.
        setValue(DbDocLin.BARCODE, aux);
        setChangedField(DbDocLin.BARCODE, hasChanged(xmlData, FIELDS[DbDocLin.BARCODE]));
        
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[DbDocLin.ALFA_CODE] );
        if (aux==null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[DbDocLin.ALFA_CODE] );
        }
        
        // Stored as it is, with no default and no trimming.
        setValue(DbDocLin.ALFA_CODE, aux);
        setChangedField(DbDocLin.ALFA_CODE, hasChanged(xmlData, FIELDS[DbDocLin.ALFA_CODE]));
        
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[DbDocLin.AUX_DOUBLE_1] );
        if (aux==null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[DbDocLin.AUX_DOUBLE_1] );
        }
        
        if (aux.length()==0)
            aux = "0.0";
        // The auxiliary decimal follows the decimal pattern and defaults to 0.0.
        setValue(DbDocLin.AUX_DOUBLE_1, new Double( DataFactory.convertToDotSeparator(aux) ));
        setChangedField(DbDocLin.AUX_DOUBLE_1, hasChanged(xmlData, FIELDS[DbDocLin.AUX_DOUBLE_1]));
        
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[DbDocLin.ORG_TIPO_DOC_ID] );
        if (aux==null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[DbDocLin.ORG_TIPO_DOC_ID] );
        }
        
        if (aux.length()==0)
            aux = "0";
        // The three org_* ids are read with the integer pattern. Each defaults to 0 when empty.
        setValue(DbDocLin.ORG_TIPO_DOC_ID, new Integer(aux));
        setChangedField(DbDocLin.ORG_TIPO_DOC_ID, hasChanged(xmlData, FIELDS[DbDocLin.ORG_TIPO_DOC_ID]));
        
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[DbDocLin.ORG_DOC_ID] );
        if (aux==null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[DbDocLin.ORG_DOC_ID] );
        }
        
        if (aux.length()==0)
            aux = "0";
        setValue(DbDocLin.ORG_DOC_ID, new Integer(aux));
        setChangedField(DbDocLin.ORG_DOC_ID, hasChanged(xmlData, FIELDS[DbDocLin.ORG_DOC_ID]));
        
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[DbDocLin.ORG_DOC_LIN_ID] );
        if (aux==null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[DbDocLin.ORG_DOC_LIN_ID] );
        }
        
        if (aux.length()==0)
            aux = "0";
        setValue(DbDocLin.ORG_DOC_LIN_ID, new Integer(aux));
        setChangedField(DbDocLin.ORG_DOC_LIN_ID, hasChanged(xmlData, FIELDS[DbDocLin.ORG_DOC_LIN_ID]));
        
        aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[DbDocLin.TS] );
        if (aux==null || aux.length() == 0) {
            aux = XmlInterpreter.getElementValue(xmlData, FIELDS[DbDocLin.TS] );
        }
        
        // Unlike every other field, empty timestamp text gets no default. The TS slot is then left
        // holding whatever value it had before this call.
        if (aux.length()>0) {
            try {
                // Parses with the application's timestamp format and keeps the millisecond instant
                // as a java.sql.Timestamp. The getters expect exactly this type in the slot.
                setValue(DbDocLin.TS, new Timestamp( tsf.parse( aux ).getTime() ) );
            } catch (ParseException pe) {
                DebugFactory.print("doc_lin.setValue", pe.getMessage());
                pe.printStackTrace();
                // Logs the failure, then rethrows it as IllegalArgumentException with the parse
                // message. The throw skips the TS changed-flag update below, while all 28 earlier
                // fields are already set.
                throw new IllegalArgumentException(pe.getMessage());
            }
        }
        // Runs even when the timestamp text was empty, so TS gets its changed flag whether or not
        // its value was replaced.
        setChangedField(DbDocLin.TS, hasChanged(xmlData, FIELDS[DbDocLin.TS]));

    }
    
    // convenience methods on table instance data access
    
    public Integer getTipoEntId() {
        // The instance form reads this object's current tuple and delegates to the static form, so
        // both routes share the same cast.
        return getTipoEntId( getTuple() );
    }
    
    public static Integer getTipoEntId(Object tuple[]) {
        // The cast throws ClassCastException if the slot holds any type other than Integer. A null
        // slot is returned as null.
        Integer value = (Integer)tuple[DbDocLin.TIPO_ENT_ID];
        return value;
    }
    
    public void setTipoEntId(Integer value) {
        // The instance setter writes into this object's own tuple through the static setter.
        setTipoEntId( getTuple(), value );
    }
    
    public static void setTipoEntId(Object tuple[], Integer value) {
        // Delegates to the inherited static setValue with the fixed index. Every other static
        // setter below follows the same form, differing only in index and value type.
        setValue(tuple, DbDocLin.TIPO_ENT_ID, value);
    }
    
    public Integer getTipoDocId() {
        return getTipoDocId( getTuple() );
    }
    
    public static Integer getTipoDocId(Object tuple[]) {
        Integer value = (Integer)tuple[DbDocLin.TIPO_DOC_ID];
        return value;
    }
    
    public void setTipoDocId(Integer value) {
        setTipoDocId( getTuple(), value );
    }
    
    public static void setTipoDocId(Object tuple[], Integer value) {
        setValue(tuple, DbDocLin.TIPO_DOC_ID, value);
    }
    
    public Integer getDocId() {
        return getDocId( getTuple() );
    }
    
    public static Integer getDocId(Object tuple[]) {
        Integer value = (Integer)tuple[DbDocLin.DOC_ID];
        return value;
    }
    
    public void setDocId(Integer value) {
        setDocId( getTuple(), value );
    }
    
    public static void setDocId(Object tuple[], Integer value) {
        setValue(tuple, DbDocLin.DOC_ID, value);
    }
    
    public Integer getDocLinId() {
        return getDocLinId( getTuple() );
    }
    
    public static Integer getDocLinId(Object tuple[]) {
        Integer value = (Integer)tuple[DbDocLin.DOC_LIN_ID];
        return value;
    }
    
    public void setDocLinId(Integer value) {
        setDocLinId( getTuple(), value );
    }
    
    public static void setDocLinId(Object tuple[], Integer value) {
        setValue(tuple, DbDocLin.DOC_LIN_ID, value);
    }
    
    public Integer getLineType() {
        return getLineType( getTuple() );
    }
    
    public static Integer getLineType(Object tuple[]) {
        Integer value = (Integer)tuple[DbDocLin.LINE_TYPE];
        return value;
    }
    
    public void setLineType(Integer value) {
        setLineType( getTuple(), value );
    }
    
    public static void setLineType(Object tuple[], Integer value) {
        setValue(tuple, DbDocLin.LINE_TYPE, value);
    }
    
    public Integer getItemId() {
        return getItemId( getTuple() );
    }
    
    public static Integer getItemId(Object tuple[]) {
        Integer value = (Integer)tuple[DbDocLin.ITEM_ID];
        return value;
    }
    
    public void setItemId(Integer value) {
        setItemId( getTuple(), value );
    }
    
    public static void setItemId(Object tuple[], Integer value) {
        setValue(tuple, DbDocLin.ITEM_ID, value);
    }
    
    public Integer getAuxItemId() {
        return getAuxItemId( getTuple() );
    }
    
    public static Integer getAuxItemId(Object tuple[]) {
        Integer value = (Integer)tuple[DbDocLin.AUX_ITEM_ID];
        return value;
    }
    
    public void setAuxItemId(Integer value) {
        setAuxItemId( getTuple(), value );
    }
    
    public static void setAuxItemId(Object tuple[], Integer value) {
        setValue(tuple, DbDocLin.AUX_ITEM_ID, value);
    }
    
    public Integer getAux2ItemId() {
        return getAux2ItemId( getTuple() );
    }
    
    public static Integer getAux2ItemId(Object tuple[]) {
        Integer value = (Integer)tuple[DbDocLin.AUX2_ITEM_ID];
        return value;
    }
    
    public void setAux2ItemId(Integer value) {
        setAux2ItemId( getTuple(), value );
    }
    
    public static void setAux2ItemId(Object tuple[], Integer value) {
        setValue(tuple, DbDocLin.AUX2_ITEM_ID, value);
    }
    
    public String getDescricao() {
        return getDescricao( getTuple() );
    }
    
    public static String getDescricao(Object tuple[]) {
        // The String cast matches what setData stores for descricao, which is always the raw
        // lookup text.
        String value = (String)tuple[DbDocLin.DESCRICAO];
        return value;
    }
    
    public void setDescricao(String value) {
        setDescricao( getTuple(), value );
    }
    
    public static void setDescricao(Object tuple[], String value) {
        setValue(tuple, DbDocLin.DESCRICAO, value);
    }
    
    public Double getQuant() {
        return getQuant( getTuple() );
    }
    
    public static Double getQuant(Object tuple[]) {
        // Expects a Double, which setData always supplies for quant, using 0.0 when the text was
        // empty.
        Double value = (Double)tuple[DbDocLin.QUANT];
        return value;
    }
    
    public void setQuant(Double value) {
        setQuant( getTuple(), value );
    }
    
    public static void setQuant(Object tuple[], Double value) {
        setValue(tuple, DbDocLin.QUANT, value);
    }
    
    public Integer getTaxaId() {
        return getTaxaId( getTuple() );
    }
    
    public static Integer getTaxaId(Object tuple[]) {
        Integer value = (Integer)tuple[DbDocLin.TAXA_ID];
        return value;
    }
    
    public void setTaxaId(Integer value) {
        setTaxaId( getTuple(), value );
    }
    
    public static void setTaxaId(Object tuple[], Integer value) {
        setValue(tuple, DbDocLin.TAXA_ID, value);
    }
    
    public Double getTaxaValorPercent() {
        return getTaxaValorPercent( getTuple() );
    }
    
    public static Double getTaxaValorPercent(Object tuple[]) {
        Double value = (Double)tuple[DbDocLin.TAXA_VALOR_PERCENT];
        return value;
    }
    
    public void setTaxaValorPercent(Double value) {
        setTaxaValorPercent( getTuple(), value );
    }
    
    public static void setTaxaValorPercent(Object tuple[], Double value) {
        setValue(tuple, DbDocLin.TAXA_VALOR_PERCENT, value);
    }
    
    public Double getDesconto1() {
        return getDesconto1( getTuple() );
    }
    
    public static Double getDesconto1(Object tuple[]) {
        Double value = (Double)tuple[DbDocLin.DESCONTO1];
        return value;
    }
    
    public void setDesconto1(Double value) {
        setDesconto1( getTuple(), value );
    }
    
    public static void setDesconto1(Object tuple[], Double value) {
        setValue(tuple, DbDocLin.DESCONTO1, value);
    }
    
    public Double getDesconto2() {
        return getDesconto2( getTuple() );
    }
    
    public static Double getDesconto2(Object tuple[]) {
        Double value = (Double)tuple[DbDocLin.DESCONTO2];
        return value;
    }
    
    public void setDesconto2(Double value) {
        setDesconto2( getTuple(), value );
    }
    
    public static void setDesconto2(Object tuple[], Double value) {
        setValue(tuple, DbDocLin.DESCONTO2, value);
    }
    
    public Double getDesconto3() {
        return getDesconto3( getTuple() );
    }
    
    public static Double getDesconto3(Object tuple[]) {
        Double value = (Double)tuple[DbDocLin.DESCONTO3];
        return value;
    }
    
    public void setDesconto3(Double value) {
        setDesconto3( getTuple(), value );
    }
    
    public static void setDesconto3(Object tuple[], Double value) {
        setValue(tuple, DbDocLin.DESCONTO3, value);
    }
    
    public Double getDesconto4() {
        return getDesconto4( getTuple() );
    }
    
    public static Double getDesconto4(Object tuple[]) {
        Double value = (Double)tuple[DbDocLin.DESCONTO4];
        return value;
    }
    
    public void setDesconto4(Double value) {
        setDesconto4( getTuple(), value );
    }
    
    public static void setDesconto4(Object tuple[], Double value) {
        setValue(tuple, DbDocLin.DESCONTO4, value);
    }
    
    public Double getPrecoUni() {
        return getPrecoUni( getTuple() );
    }
    
    /**
     * Returns the unit price as stored. Nothing here combines it with quantity or discounts.
     */
    public static Double getPrecoUni(Object tuple[]) {
        Double value = (Double)tuple[DbDocLin.PRECO_UNI];
        return value;
    }
    
    public void setPrecoUni(Double value) {
        setPrecoUni( getTuple(), value );
    }
    
    public static void setPrecoUni(Object tuple[], Double value) {
        setValue(tuple, DbDocLin.PRECO_UNI, value);
    }
    
    public Double getPrecoUniM0() {
        return getPrecoUniM0( getTuple() );
    }
    
    public static Double getPrecoUniM0(Object tuple[]) {
        Double value = (Double)tuple[DbDocLin.PRECO_UNI_M0];
        return value;
    }
    
    public void setPrecoUniM0(Double value) {
        setPrecoUniM0( getTuple(), value );
    }
    
    public static void setPrecoUniM0(Object tuple[], Double value) {
        setValue(tuple, DbDocLin.PRECO_UNI_M0, value);
    }
    
    public Double getTotalSemTaxa() {
        return getTotalSemTaxa( getTuple() );
    }
    
    public static Double getTotalSemTaxa(Object tuple[]) {
        Double value = (Double)tuple[DbDocLin.TOTAL_SEM_TAXA];
        return value;
    }
    
    public void setTotalSemTaxa(Double value) {
        setTotalSemTaxa( getTuple(), value );
    }
    
    public static void setTotalSemTaxa(Object tuple[], Double value) {
        setValue(tuple, DbDocLin.TOTAL_SEM_TAXA, value);
    }
    
    public Double getTotalComTaxa() {
        return getTotalComTaxa( getTuple() );
    }
    
    public static Double getTotalComTaxa(Object tuple[]) {
        Double value = (Double)tuple[DbDocLin.TOTAL_COM_TAXA];
        return value;
    }
    
    public void setTotalComTaxa(Double value) {
        setTotalComTaxa( getTuple(), value );
    }
    
    public static void setTotalComTaxa(Object tuple[], Double value) {
        setValue(tuple, DbDocLin.TOTAL_COM_TAXA, value);
    }
    
    public Boolean getEstadoFinal() {
        return getEstadoFinal( getTuple() );
    }
    
    public static Boolean getEstadoFinal(Object tuple[]) {
        // Expects a Boolean, which setData fills through Boolean.valueOf.
        Boolean value = (Boolean)tuple[DbDocLin.ESTADO_FINAL];
        return value;
    }
    
    public void setEstadoFinal(Boolean value) {
        setEstadoFinal( getTuple(), value );
    }
    
    public static void setEstadoFinal(Object tuple[], Boolean value) {
        setValue(tuple, DbDocLin.ESTADO_FINAL, value);
    }
    
    public Boolean getHide() {
        return getHide( getTuple() );
    }
    
    public static Boolean getHide(Object tuple[]) {
        Boolean value = (Boolean)tuple[DbDocLin.HIDE];
        return value;
    }
    
    public void setHide(Boolean value) {
        setHide( getTuple(), value );
    }
    
    public static void setHide(Object tuple[], Boolean value) {
        setValue(tuple, DbDocLin.HIDE, value);
    }
    
    public String getBarcode() {
        return getBarcode( getTuple() );
    }
    
    public static String getBarcode(Object tuple[]) {
        String value = (String)tuple[DbDocLin.BARCODE];
        return value;
    }
    
    public void setBarcode(String value) {
        setBarcode( getTuple(), value );
    }
    
    public static void setBarcode(Object tuple[], String value) {
        setValue(tuple, DbDocLin.BARCODE, value);
    }
    
    public String getAlfaCode() {
        return getAlfaCode( getTuple() );
    }
    
    public static String getAlfaCode(Object tuple[]) {
        // Returns the alfa_code text exactly as it was stored.
        String value = (String)tuple[DbDocLin.ALFA_CODE];
        return value;
    }
    
    public void setAlfaCode(String value) {
        setAlfaCode( getTuple(), value );
    }
    
    public static void setAlfaCode(Object tuple[], String value) {
        setValue(tuple, DbDocLin.ALFA_CODE, value);
    }
    
    public Double getAuxDouble1() {
        return getAuxDouble1( getTuple() );
    }
    
    public static Double getAuxDouble1(Object tuple[]) {
        Double value = (Double)tuple[DbDocLin.AUX_DOUBLE_1];
        return value;
    }
    
    public void setAuxDouble1(Double value) {
        setAuxDouble1( getTuple(), value );
    }
    
    public static void setAuxDouble1(Object tuple[], Double value) {
        setValue(tuple, DbDocLin.AUX_DOUBLE_1, value);
    }
    
    public Integer getOrgTipoDocId() {
        return getOrgTipoDocId( getTuple() );
    }
    
    public static Integer getOrgTipoDocId(Object tuple[]) {
        Integer value = (Integer)tuple[DbDocLin.ORG_TIPO_DOC_ID];
        return value;
    }
    
    public void setOrgTipoDocId(Integer value) {
        setOrgTipoDocId( getTuple(), value );
    }
    
    public static void setOrgTipoDocId(Object tuple[], Integer value) {
        setValue(tuple, DbDocLin.ORG_TIPO_DOC_ID, value);
    }
    
    public Integer getOrgDocId() {
        return getOrgDocId( getTuple() );
    }
    
    public static Integer getOrgDocId(Object tuple[]) {
        Integer value = (Integer)tuple[DbDocLin.ORG_DOC_ID];
        return value;
    }
    
    public void setOrgDocId(Integer value) {
        setOrgDocId( getTuple(), value );
    }
    
    public static void setOrgDocId(Object tuple[], Integer value) {
        setValue(tuple, DbDocLin.ORG_DOC_ID, value);
    }
    
    public Integer getOrgDocLinId() {
        return getOrgDocLinId( getTuple() );
    }
    
    public static Integer getOrgDocLinId(Object tuple[]) {
        Integer value = (Integer)tuple[DbDocLin.ORG_DOC_LIN_ID];
        return value;
    }
    
    public void setOrgDocLinId(Integer value) {
        setOrgDocLinId( getTuple(), value );
    }
    
    public static void setOrgDocLinId(Object tuple[], Integer value) {
        setValue(tuple, DbDocLin.ORG_DOC_LIN_ID, value);
    }
    
    public Timestamp getTs() {
        return getTs( getTuple() );
    }
    
    public static Timestamp getTs(Object tuple[]) {
        // Expects a java.sql.Timestamp. It may be null if nothing has filled the slot, because
        // setData skips TS when its text is empty.
        Timestamp value = (Timestamp)tuple[DbDocLin.TS];
        return value;
    }
    
    public void setTs(Timestamp value) {
        setTs( getTuple(), value );
    }
    
    public static void setTs(Object tuple[], Timestamp value) {
        // The last slot, index 28. Any new column would need its own index constant, FIELDS and
        // FIELD_NAMES entries, a setData block and an accessor group like this one.
        setValue(tuple, DbDocLin.TS, value);
    }
    

}
