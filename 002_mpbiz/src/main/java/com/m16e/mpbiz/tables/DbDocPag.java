/*
 * Maps the doc_pag table onto a DbTab row. The constructors load the table's fields through DbTab,
 * build a column model from them, and can fill the current tuple from a ResultSet. setData fills
 * the same tuple from form XML, converting each element to the Java type the getters expect and
 * recording which fields the form changed. The index constants fix each column's tuple slot, in
 * FIELDS order. Both the instance accessors, which work on getTuple(), and their static forms,
 * which work on any Object[] row of this table, rely on those slots.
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

public class DbDocPag extends DbTab implements DbTableInterface
{
	public static final String XGUI_FORM_DOC_PAG = "xgui-form-doc-pag.xml";
	public static final String XGUI_FORM_DOC_PAG_FRAME = "form-doc-pag-frame";
	public static final String XGUI_LIST_DOC_PAG = "xgui-list-doc-pag.xml";
	public static final String XGUI_LIST_DOC_PAG_FRAME = "list-doc-pag-frame";
	public static final String T_NAME = "doc_pag";
	/**
	 * Column names in tuple order: the name at position i belongs to tuple slot i. setData builds
	 * both of its XML lookup names from these strings.
	 */
	public static final String[] FIELDS = {
	  "tipo_ent_id",
	  "tipo_doc_id",
	  "doc_id",
	  "doc_pag_id",
	  "meio_pag_id",
	  "valor",
	  "obs",
	  "banco_id",
	  "conta",
	  "doc_pag",
	  "data_doc_pag"
	};
	/**
	 * Same names in the same order as FIELDS, so the index constants apply to both arrays.
	 */
	public static final String[] FIELD_NAMES = {
	  "tipo_ent_id",
	  "tipo_doc_id",
	  "doc_id",
	  "doc_pag_id",
	  "meio_pag_id",
	  "valor",
	  "obs",
	  "banco_id",
	  "conta",
	  "doc_pag",
	  "data_doc_pag"
	};
	/**
	 * Tuple slots. Each must equal the position of its name in FIELDS. The types the static
	 * getters cast to (Integer, Double, String, Date) must match what setData stores in each slot.
	 */
	public static final int TIPO_ENT_ID = 0;
	public static final int TIPO_DOC_ID = 1;
	public static final int DOC_ID = 2;
	public static final int DOC_PAG_ID = 3;
	public static final int MEIO_PAG_ID = 4;
	public static final int VALOR = 5;
	public static final int OBS = 6;
	public static final int BANCO_ID = 7;
	public static final int CONTA = 8;
	public static final int DOC_PAG = 9;
	public static final int DATA_DOC_PAG = 10;

	/**
	 * Holds the last model built by getDataModel; each call replaces it.
	 */
	TupleDataModel tdm = null;

	public DbDocPag(Database db) throws SQLException
	{
		super(db, T_NAME);
		// getDataModel reads fields through super.getField, so it can only run once the super
		// constructor has set up the table.
		setDataModel(getDataModel());
	}

	public DbDocPag(Database db, ResultSet rs) throws SQLException
	{
		this(db);
		// The data model is installed by this(db) before the ResultSet row is copied into the
		// tuple.
		setTuple(rs);
	}
	
	public TupleDataModel getDataModel()
	{
		//Crea su data model en tiempo de ejecución.
		TupleColDataModel[] tcdm = new TupleColDataModel[FIELDS.length];
		for (int f=0; f<FIELDS.length; f++)
		{
			// Field f of the table is taken as the column for tuple slot f, matching FIELDS order.
			DbField dbField = super.getField(f);
			int len = dbField.getLen();
			// display width by editor type (not passed on to the column model)
			switch (dbField.getDbFieldType().getDbEditorType())
			{
				case 2: len = 8; break;
				case 3: len = 15; break;
				// Example: a field of length 255 with any other editor type gets 40. Types 2 and 3
				// take 8 and 15 whatever their length.
				default: if (len > 40) len = 40;
			}
			tcdm[f] = new TupleColDataModel(dbField);
		}
		tdm = new TupleDataModel(getDbTable(), "DbDocPag.class", tcdm);
		return tdm;
	}
	
	/**
	 * Factory reached through DbTableInterface: it builds a new DbDocPag from the current row of
	 * rs. The tableName argument is not consulted.
	 */
	public DbTableInterface createTab(Database db, String tableName, ResultSet rs) throws SQLException
	{
		DbDocPag dbDocPag = new DbDocPag(db, rs);
		return (DbTableInterface)dbDocPag;
	}
	
	public String getTabLayout()
	{
		//Nombre del template para generación de cuadro... Exemplo: template.xml .
		return XGUI_LIST_DOC_PAG;
	}
	
	public String getFormLayout()
	{
		//Nombre del template para generación de formulário... Exemplo: template.xml .
		return XGUI_FORM_DOC_PAG;
	}
	
	/**
	 * Toma un valor XML del resultado de una llamada via XGUI (formulario) y realiza el setValue.
	 */
	public void setData(String xmlData) throws SQLException
	{
		String aux;
		DateFormat df = MpAppContext.getInstance().getDateFormat();
		MpAppContext.getInstance().getTimestampFormat();
		// Each field is looked up first as doc_pag.<name>, then by the bare name if that result is
		// null or empty. Numeric fields fall back to 0 when the value is empty, so an absent
		// number is stored as 0 rather than null.
		aux = XmlInterpreter.getElementValue(xmlData, DbDocPag.T_NAME + '.' + FIELDS[TIPO_ENT_ID]);	
		if (aux==null || aux.length()==0) aux = XmlInterpreter.getElementValue(xmlData, FIELDS[TIPO_ENT_ID]);
		if (aux.length()==0) aux = "0";
		// Non-numeric text such as "12a" makes the Integer constructor throw
		// NumberFormatException, which propagates out of setData.
		setValue(TIPO_ENT_ID, new Integer(aux));
		// The changed flag is tested with the bare field name even when the value came from the
		// prefixed element.
		setChangedField(TIPO_ENT_ID, hasChanged(xmlData, FIELDS[TIPO_ENT_ID]));
		aux = XmlInterpreter.getElementValue(xmlData, DbDocPag.T_NAME + '.' + FIELDS[TIPO_DOC_ID]);	
		if (aux==null || aux.length()==0) aux = XmlInterpreter.getElementValue(xmlData, FIELDS[TIPO_DOC_ID]);
		if (aux.length()==0) aux = "0";
		setValue(TIPO_DOC_ID, new Integer(aux));
		setChangedField(TIPO_DOC_ID, hasChanged(xmlData, FIELDS[TIPO_DOC_ID]));
		aux = XmlInterpreter.getElementValue(xmlData, DbDocPag.T_NAME + '.' + FIELDS[DOC_ID]);	
		if (aux==null || aux.length()==0) aux = XmlInterpreter.getElementValue(xmlData, FIELDS[DOC_ID]);
		if (aux.length()==0) aux = "0";
		setValue(DOC_ID, new Integer(aux));
		setChangedField(DOC_ID, hasChanged(xmlData, FIELDS[DOC_ID]));
		aux = XmlInterpreter.getElementValue(xmlData, DbDocPag.T_NAME + '.' + FIELDS[DOC_PAG_ID]);	
		if (aux==null || aux.length()==0) aux = XmlInterpreter.getElementValue(xmlData, FIELDS[DOC_PAG_ID]);
		if (aux.length()==0) aux = "0";
		setValue(DOC_PAG_ID, new Integer(aux));
		setChangedField(DOC_PAG_ID, hasChanged(xmlData, FIELDS[DOC_PAG_ID]));
		aux = XmlInterpreter.getElementValue(xmlData, DbDocPag.T_NAME + '.' + FIELDS[MEIO_PAG_ID]);	
		if (aux==null || aux.length()==0) aux = XmlInterpreter.getElementValue(xmlData, FIELDS[MEIO_PAG_ID]);
		if (aux.length()==0) aux = "0";
		setValue(MEIO_PAG_ID, new Integer(aux));
		setChangedField(MEIO_PAG_ID, hasChanged(xmlData, FIELDS[MEIO_PAG_ID]));
		aux = XmlInterpreter.getElementValue(xmlData, DbDocPag.T_NAME + '.' + FIELDS[VALOR]);	
		if (aux==null || aux.length()==0) aux = XmlInterpreter.getElementValue(xmlData, FIELDS[VALOR]);
		if (aux.length()==0) aux = "0.0";
		// The text passes through DataFactory.convertToDotSeparator before Double parsing; an
		// empty value becomes 0.0.
		setValue(VALOR, new Double(DataFactory.convertToDotSeparator(aux)));
		setChangedField(VALOR, hasChanged(xmlData, FIELDS[VALOR]));
		aux = XmlInterpreter.getElementValue(xmlData, DbDocPag.T_NAME + '.' + FIELDS[OBS]);	
		if (aux==null || aux.length()==0) aux = XmlInterpreter.getElementValue(xmlData, FIELDS[OBS]);
		// Text columns get no default: whatever string the lookup returned is stored as is.
		setValue(OBS, aux);
		setChangedField(OBS, hasChanged(xmlData, FIELDS[OBS]));
		aux = XmlInterpreter.getElementValue(xmlData, DbDocPag.T_NAME + '.' + FIELDS[BANCO_ID]);	
		if (aux==null || aux.length()==0) aux = XmlInterpreter.getElementValue(xmlData, FIELDS[BANCO_ID]);
		if (aux.length()==0) aux = "0";
		setValue(BANCO_ID, new Integer(aux));
		setChangedField(BANCO_ID, hasChanged(xmlData, FIELDS[BANCO_ID]));
		aux = XmlInterpreter.getElementValue(xmlData, DbDocPag.T_NAME + '.' + FIELDS[CONTA]);	
		if (aux==null || aux.length()==0) aux = XmlInterpreter.getElementValue(xmlData, FIELDS[CONTA]);
		setValue(CONTA, aux);
		setChangedField(CONTA, hasChanged(xmlData, FIELDS[CONTA]));
		aux = XmlInterpreter.getElementValue(xmlData, DbDocPag.T_NAME + '.' + FIELDS[DOC_PAG]);	
		if (aux==null || aux.length()==0) aux = XmlInterpreter.getElementValue(xmlData, FIELDS[DOC_PAG]);
		setValue(DOC_PAG, aux);
		setChangedField(DOC_PAG, hasChanged(xmlData, FIELDS[DOC_PAG]));
		aux = XmlInterpreter.getElementValue(xmlData, DbDocPag.T_NAME + '.' + FIELDS[DATA_DOC_PAG]);	
		if (aux==null || aux.length()==0) aux = XmlInterpreter.getElementValue(xmlData, FIELDS[DATA_DOC_PAG]);
		// An empty date leaves the DATA_DOC_PAG slot holding its previous value instead of
		// clearing it, yet its changed flag is still set below.
		if (aux.length()>0)
		{
			try
			{
				// Parsed with the application-wide date format fetched at the top, then rebuilt as
				// a java.util.Date from its millisecond time.
				setValue(DATA_DOC_PAG, new Date(df.parse(aux).getTime()));
			}
			catch (ParseException pe)
			{
				DebugFactory.print("doc_pag.setValue", pe.getMessage());
				pe.printStackTrace();
				// A date that does not fit the format is logged and raised as an unchecked
				// IllegalArgumentException. The fields set earlier in this method stay written.
				throw new IllegalArgumentException(pe.getMessage());
			}
		}
		setChangedField(DATA_DOC_PAG, hasChanged(xmlData, FIELDS[DATA_DOC_PAG]));
	}
	
	
	/**
	 * The instance accessors read or write the current tuple by passing getTuple() to the static
	 * forms below.
	 */
	public Integer getTipoEntId()
	{
		return getTipoEntId(getTuple());
	}
	
	public static Integer getTipoEntId(Object[] tuple)
	{
		// The cast throws ClassCastException if the slot holds another type; a null slot returns
		// null.
		Integer value = (Integer)tuple[TIPO_ENT_ID];
	  return value;
	}
	
	public void setTipoEntId(Integer value)
	{
		setTipoEntId(getTuple(), value);
	}
	
	public static void setTipoEntId(Object[] tuple, Integer value)
	{
		// Delegates to the static setValue inherited from DbTab, passing this column's slot.
		DbDocPag.setValue(tuple, TIPO_ENT_ID, (Object)value);
	}
	
	public Integer getTipoDocId()
	{
		return getTipoDocId(getTuple());
	}
	
	public static Integer getTipoDocId(Object[] tuple)
	{
		Integer value = (Integer)tuple[TIPO_DOC_ID];
	  return value;
	}
	
	public void setTipoDocId(Integer value)
	{
		setTipoDocId(getTuple(), value);
	}
	
	public static void setTipoDocId(Object[] tuple, Integer value)
	{
		DbDocPag.setValue(tuple, TIPO_DOC_ID, (Object)value);
	}
	
	public Integer getDocId()
	{
		return getDocId(getTuple());
	}
	
	public static Integer getDocId(Object[] tuple)
	{
		Integer value = (Integer)tuple[DOC_ID];
	  return value;
	}
	
	public void setDocId(Integer value)
	{
		setDocId(getTuple(), value);
	}
	
	public static void setDocId(Object[] tuple, Integer value)
	{
		DbDocPag.setValue(tuple, DOC_ID, (Object)value);
	}
	
	public Integer getDocPagId()
	{
		return getDocPagId(getTuple());
	}
	
	public static Integer getDocPagId(Object[] tuple)
	{
		Integer value = (Integer)tuple[DOC_PAG_ID];
	  return value;
	}
	
	public void setDocPagId(Integer value)
	{
		setDocPagId(getTuple(), value);
	}
	
	public static void setDocPagId(Object[] tuple, Integer value)
	{
		DbDocPag.setValue(tuple, DOC_PAG_ID, (Object)value);
	}
	
	public Integer getMeioPagId()
	{
		return getMeioPagId(getTuple());
	}
	
	public static Integer getMeioPagId(Object[] tuple)
	{
		Integer value = (Integer)tuple[MEIO_PAG_ID];
	  return value;
	}
	
	public void setMeioPagId(Integer value)
	{
		setMeioPagId(getTuple(), value);
	}
	
	public static void setMeioPagId(Object[] tuple, Integer value)
	{
		DbDocPag.setValue(tuple, MEIO_PAG_ID, (Object)value);
	}
	
	public Double getValor()
	{
		return getValor(getTuple());
	}
	
	public static Double getValor(Object[] tuple)
	{
		// Cast to Double because setData stores VALOR as a Double.
		Double value = (Double)tuple[VALOR];
	  return value;
	}
	
	public void setValor(Double value)
	{
		setValor(getTuple(), value);
	}
	
	public static void setValor(Object[] tuple, Double value)
	{
		DbDocPag.setValue(tuple, VALOR, (Object)value);
	}
	
	public String getObs()
	{
		return getObs(getTuple());
	}
	
	public static String getObs(Object[] tuple)
	{
		String value = (String)tuple[OBS];
	  return value;
	}
	
	public void setObs(String value)
	{
		setObs(getTuple(), value);
	}
	
	public static void setObs(Object[] tuple, String value)
	{
		DbDocPag.setValue(tuple, OBS, (Object)value);
	}
	
	public Integer getBancoId()
	{
		return getBancoId(getTuple());
	}
	
	public static Integer getBancoId(Object[] tuple)
	{
		Integer value = (Integer)tuple[BANCO_ID];
	  return value;
	}
	
	public void setBancoId(Integer value)
	{
		setBancoId(getTuple(), value);
	}
	
	public static void setBancoId(Object[] tuple, Integer value)
	{
		DbDocPag.setValue(tuple, BANCO_ID, (Object)value);
	}
	
	public String getConta()
	{
		return getConta(getTuple());
	}
	
	public static String getConta(Object[] tuple)
	{
		String value = (String)tuple[CONTA];
	  return value;
	}
	
	public void setConta(String value)
	{
		setConta(getTuple(), value);
	}
	
	public static void setConta(Object[] tuple, String value)
	{
		DbDocPag.setValue(tuple, CONTA, (Object)value);
	}
	
	public String getDocPag()
	{
		return getDocPag(getTuple());
	}
	
	public static String getDocPag(Object[] tuple)
	{
		String value = (String)tuple[DOC_PAG];
	  return value;
	}
	
	public void setDocPag(String value)
	{
		setDocPag(getTuple(), value);
	}
	
	public static void setDocPag(Object[] tuple, String value)
	{
		DbDocPag.setValue(tuple, DOC_PAG, (Object)value);
	}
	
	public Date getDataDocPag()
	{
		return getDataDocPag(getTuple());
	}
	
	public static Date getDataDocPag(Object[] tuple)
	{
		// setData stores a java.util.Date here, so a slot that came from setData always passes
		// this cast.
		Date value = (Date)tuple[DATA_DOC_PAG];
	  return value;
	}
	
	public void setDataDocPag(Date value)
	{
		setDataDocPag(getTuple(), value);
	}
	
	public static void setDataDocPag(Object[] tuple, Date value)
	{
		DbDocPag.setValue(tuple, DATA_DOC_PAG, (Object)value);
	}
	
}
