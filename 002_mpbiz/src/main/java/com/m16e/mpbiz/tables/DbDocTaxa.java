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
 * DbDocTaxa represents Tab doc_taxa.<br>
 * Contains methods to get value for
 * all fields in the Tab/Query.
 */

public class DbDocTaxa extends DbTab implements DbTableInterface {

	// Constants
	public static final String XGUI_FORM_DOC_TAXA = "xgui-form-doc-taxa.xml";
	public static final String XGUI_FORM_DOC_TAXA_FRAME = "form-doc-taxa-frame";
	public static final String XGUI_LIST_DOC_TAXA = "xgui-list-doc-taxa.xml";
	public static final String XGUI_LIST_DOC_TAXA_FRAME = "list-doc-taxa-frame";
	public static final String T_NAME = "doc_taxa";
	/**
	 * FIELDS order is the column order: the index constants below and getDataModel's getField(f)
	 * both rely on it, so any change here means renumbering those constants.
	 */
	public static final String[] FIELDS = {"tipo_ent_id", "tipo_doc_id", "doc_id", "taxa_id", "incidencia", "imposto"};
	/**
	 * Kept parallel to FIELDS, entry for entry.
	 */
	public static final String[] FIELD_NAMES = {"tipo_ent_id", "tipo_doc_id", "doc_id", "taxa_id", "incidencia", "imposto"};
	
	// Indexes
	public static final int TIPO_ENT_ID = 0;
	public static final int TIPO_DOC_ID = 1;
	public static final int DOC_ID = 2;
	public static final int TAXA_ID = 3;
	public static final int INCIDENCIA = 4;
	public static final int IMPOSTO = 5;
	
	TupleDataModel tdm = null;

	/**
	 * Constructor
	 *
	 * @param db Database
	 * 
	 * @exception SQLException 
	 */
	public DbDocTaxa(Database db) throws SQLException {
		// The base constructor must run first, because getDataModel reads field metadata through
		// super.getField.
		super(db, T_NAME);
		setDataModel(getDataModel());
	}
	
	/**
	 * Constructor
	 *
	 * @param db Database
	 * @param rs ResultSet with one tuple
	 * 
	 * @exception SQLException
	 */
	public DbDocTaxa(Database db, ResultSet rs) throws SQLException {
		// Chains to the one-argument constructor so the data model exists before the row is
		// loaded.
		this(db);
		setTuple(rs);
	}
	
	/**
	 * Create a TupleDataModel for this Tab
	 *
	 * @return TupleDataModel
	 */
	public TupleDataModel getDataModel() {
		TupleColDataModel[] tcdm = new TupleColDataModel[FIELDS.length];
		for (int f = 0; f < FIELDS.length; f++) {
			DbField dbField = super.getField(f);
			// Maximal Length for the Column
			int len = dbField.getLen();
			// Width rule by editor type: type 2 gets 8, type 3 gets 15, and any other type keeps
			// its length capped at 40. For example, 100 becomes 40.
			switch (dbField.getDbFieldType().getDbEditorType()) {
			case 2:
				len = 8; 
				break;
			case 3:
				len = 15; 
				break;
			default:
				if (len > 40)
					len = 40;
			}
			// One column model per field, in FIELDS order.
			tcdm[f] = new TupleColDataModel(dbField);
		}
		tdm = new TupleDataModel(getDbTable(), "DbDocTaxa.class", tcdm);
		return tdm;
	}
		
	/**
	 * Create a DbTableInterface for this Tab
	 *
	 * @return DbTableInterface
	 */
	public DbTableInterface createTab(Database db, String tableName, ResultSet rs) throws SQLException {  
		// Factory used through DbTableInterface: it builds a new instance from the current row of
		// rs.
		DbDocTaxa dbDocTaxa = new DbDocTaxa(db, rs);
		return dbDocTaxa;
	}

	/**
	 * Get XGUI Layout for the Tab
	 *
	 * @return String with layout
	 */
	public String getTabLayout() {
		return XGUI_LIST_DOC_TAXA;
	}

	/**
	 * Get XGUI Layout for the Form
	 *
	 * @return String with layout
	 */
	public String getFormLayout() {
		return XGUI_FORM_DOC_TAXA;
	}

	/**
	 * Set Data to the Object from an XML String
	 *
	 * @param xmlData String
	 * 
	 * @exception SQLException
	 */
	public void setData(String xmlData) throws SQLException {
		MpAppContext.getInstance().getDateFormat();
		MpAppContext.getInstance().getTimestampFormat();
		// Looks up the table-qualified name, for example "doc_taxa.tipo_ent_id", first, then falls
		// back to the bare column name.
		String aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[TIPO_ENT_ID]);
		if (aux == null || aux.length() == 0)
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[TIPO_ENT_ID]);
		// An empty id becomes 0. Non-numeric text throws NumberFormatException and leaves the
		// earlier fields already set.
		if (aux.length() == 0)
			aux = "0";
		setValue(TIPO_ENT_ID, new Integer(aux));
		setChangedField(TIPO_ENT_ID, hasChanged(xmlData, FIELDS[TIPO_ENT_ID]));
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[TIPO_DOC_ID]);
		if (aux == null || aux.length() == 0)
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[TIPO_DOC_ID]);
		if (aux.length() == 0)
			aux = "0";
		setValue(TIPO_DOC_ID, new Integer(aux));
		setChangedField(TIPO_DOC_ID, hasChanged(xmlData, FIELDS[TIPO_DOC_ID]));
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[DOC_ID]);
		if (aux == null || aux.length() == 0)
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[DOC_ID]);
		if (aux.length() == 0)
			aux = "0";
		setValue(DOC_ID, new Integer(aux));
		setChangedField(DOC_ID, hasChanged(xmlData, FIELDS[DOC_ID]));
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[TAXA_ID]);
		if (aux == null || aux.length() == 0)
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[TAXA_ID]);
		if (aux.length() == 0)
			aux = "0";
		setValue(TAXA_ID, new Integer(aux));
		setChangedField(TAXA_ID, hasChanged(xmlData, FIELDS[TAXA_ID]));
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[INCIDENCIA]);
		if (aux == null || aux.length() == 0)
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[INCIDENCIA]);
		// An empty decimal value becomes 0.0.
		if (aux.length() == 0)
			aux = "0.0";
		// The text passes through DataFactory.convertToDotSeparator before Double parsing, which
		// accepts only '.' as the decimal point. Unparsable text throws NumberFormatException.
		setValue(INCIDENCIA, new Double(DataFactory.convertToDotSeparator(aux)));
		setChangedField(INCIDENCIA, hasChanged(xmlData, FIELDS[INCIDENCIA]));
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[IMPOSTO]);
		if (aux == null || aux.length() == 0)
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[IMPOSTO]);
		if (aux.length() == 0)
			aux = "0.0";
		// IMPOSTO follows the same rule as INCIDENCIA: empty becomes 0.0, and the separator is
		// converted before parsing.
		setValue(IMPOSTO, new Double(DataFactory.convertToDotSeparator(aux)));
		setChangedField(IMPOSTO, hasChanged(xmlData, FIELDS[IMPOSTO]));
	}
	
	/**
	 * Get field value - Type Integer
	 * from Tuple that is saved in this object
	 * 
	 * @return Integer 
	 */
	public Integer getTipoEntId() { return getTipoEntId(getTuple()); }
	/**
	 * Get field value - Type Integer
	 * from the Tuple from the param given
	 * 
	 * @return Integer 
	 */
	public static Integer getTipoEntId(Object[] tuple) {
		Integer value = (Integer)tuple[TIPO_ENT_ID];
		return value;
	}
	/**
	 * Set field value - Type Integer
	 * in Tuple that is saved in this object
	 */
	public void setTipoEntId(Integer value) { setTipoEntId(getTuple(), value); }
	/**
	 * Set field value - Type Integer
	 * in the Tuple from the param given
	 */
	public static void setTipoEntId(Object[] tuple, Integer value) {
		setValue(tuple, TIPO_ENT_ID, value);
	}
	/**
	 * Get field value - Type Integer
	 * from Tuple that is saved in this object
	 * 
	 * @return Integer 
	 */
	public Integer getTipoDocId() { return getTipoDocId(getTuple()); }
	/**
	 * Get field value - Type Integer
	 * from the Tuple from the param given
	 * 
	 * @return Integer 
	 */
	public static Integer getTipoDocId(Object[] tuple) {
		Integer value = (Integer)tuple[TIPO_DOC_ID];
		return value;
	}
	/**
	 * Set field value - Type Integer
	 * in Tuple that is saved in this object
	 */
	public void setTipoDocId(Integer value) { setTipoDocId(getTuple(), value); }
	/**
	 * Set field value - Type Integer
	 * in the Tuple from the param given
	 */
	public static void setTipoDocId(Object[] tuple, Integer value) {
		setValue(tuple, TIPO_DOC_ID, value);
	}
	/**
	 * Get field value - Type Integer
	 * from Tuple that is saved in this object
	 * 
	 * @return Integer 
	 */
	public Integer getDocId() { return getDocId(getTuple()); }
	/**
	 * Get field value - Type Integer
	 * from the Tuple from the param given
	 * 
	 * @return Integer 
	 */
	public static Integer getDocId(Object[] tuple) {
		Integer value = (Integer)tuple[DOC_ID];
		return value;
	}
	/**
	 * Set field value - Type Integer
	 * in Tuple that is saved in this object
	 */
	public void setDocId(Integer value) { setDocId(getTuple(), value); }
	/**
	 * Set field value - Type Integer
	 * in the Tuple from the param given
	 */
	public static void setDocId(Object[] tuple, Integer value) {
		setValue(tuple, DOC_ID, value);
	}
	/**
	 * Get field value - Type Integer
	 * from Tuple that is saved in this object
	 * 
	 * @return Integer 
	 */
	public Integer getTaxaId() { return getTaxaId(getTuple()); }
	/**
	 * Get field value - Type Integer
	 * from the Tuple from the param given
	 * 
	 * @return Integer 
	 */
	public static Integer getTaxaId(Object[] tuple) {
		Integer value = (Integer)tuple[TAXA_ID];
		return value;
	}
	/**
	 * Set field value - Type Integer
	 * in Tuple that is saved in this object
	 */
	public void setTaxaId(Integer value) { setTaxaId(getTuple(), value); }
	/**
	 * Set field value - Type Integer
	 * in the Tuple from the param given
	 */
	public static void setTaxaId(Object[] tuple, Integer value) {
		setValue(tuple, TAXA_ID, value);
	}
	/**
	 * Get field value - Type Double
	 * from Tuple that is saved in this object
	 * 
	 * @return Double 
	 */
	public Double getIncidencia() { return getIncidencia(getTuple()); }
	/**
	 * Get field value - Type Double
	 * from the Tuple from the param given
	 * 
	 * @return Double 
	 */
	public static Double getIncidencia(Object[] tuple) {
		// The cast throws ClassCastException if this slot holds a non-Double.
		Double value = (Double)tuple[INCIDENCIA];
		return value;
	}
	/**
	 * Set field value - Type Double
	 * in Tuple that is saved in this object
	 */
	public void setIncidencia(Double value) { setIncidencia(getTuple(), value); }
	/**
	 * Set field value - Type Double
	 * in the Tuple from the param given
	 */
	public static void setIncidencia(Object[] tuple, Double value) {
		// Writes into the array passed in, not necessarily this object's own tuple.
		setValue(tuple, INCIDENCIA, value);
	}
	/**
	 * Get field value - Type Double
	 * from Tuple that is saved in this object
	 * 
	 * @return Double 
	 */
	public Double getImposto() { return getImposto(getTuple()); }
	/**
	 * Get field value - Type Double
	 * from the Tuple from the param given
	 * 
	 * @return Double 
	 */
	public static Double getImposto(Object[] tuple) {
		Double value = (Double)tuple[IMPOSTO];
		return value;
	}
	/**
	 * Set field value - Type Double
	 * in Tuple that is saved in this object
	 */
	public void setImposto(Double value) { setImposto(getTuple(), value); }
	/**
	 * Set field value - Type Double
	 * in the Tuple from the param given
	 */
	public static void setImposto(Object[] tuple, Double value) {
		setValue(tuple, IMPOSTO, value);
	}
}
