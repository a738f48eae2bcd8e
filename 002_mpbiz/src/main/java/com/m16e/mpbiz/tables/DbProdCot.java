/*
 * Maps the prod_cot table's eight columns onto a DbTab row held as an Object[] tuple: integer ids
 * prod_id, ent_id and moeda_id, decimals cotacao and custos_adicionais, text ref_forn and obs, and
 * the date data_cot. The constructors build and install a column data model from the base class's
 * fields, and the ResultSet variant then loads the current row. setData fills the tuple from an
 * XML string, parsing data_cot with the application's date format, and the typed accessors read or
 * write slots by index on this row or on any tuple passed to the static overloads.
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

public class DbProdCot extends DbTab
	implements DbTableInterface
{
	/**
	 * Layout resource names; getTabLayout returns the list one and getFormLayout the form one.
	 */
	public static final String XGUI_FORM_PROD_COT = "xgui-form-prod-cot.xml";
	public static final String XGUI_FORM_PROD_COT_FRAME = "form-prod-cot-frame";
	public static final String XGUI_LIST_PROD_COT = "xgui-list-prod-cot.xml";
	public static final String XGUI_LIST_PROD_COT_FRAME = "list-prod-cot-frame";
	
	public static final String T_NAME = "prod_cot";
	/**
	 * Column names used as XML element names by setData; their order fixes the tuple slots the
	 * constants below point at.
	 */
	public static final String[] FIELDS = {"prod_id", "ent_id", "cotacao", "moeda_id", "ref_forn", "data_cot", "custos_adicionais", "obs"};
	public static final String[] FIELD_NAMES = {"prod_id", "ent_id", "cotacao", "moeda_id", "ref_forn", "data_cot", "custos_adicionais", "obs"};
	/**
	 * Slot indexes that must equal each column's position in FIELDS, since setData and the
	 * accessors index the tuple with them.
	 */
	public static final int PROD_ID = 0;
	public static final int ENT_ID = 1;
	public static final int COTACAO = 2;
	public static final int MOEDA_ID = 3;
	public static final int REF_FORN = 4;
	public static final int DATA_COT = 5;
	public static final int CUSTOS_ADICIONAIS = 6;
	public static final int OBS = 7;
	
	/**
	 * Overwritten each time getDataModel runs; it keeps the most recent model.
	 */
	TupleDataModel tdm = null;
	
	public DbProdCot(Database db) 
		throws SQLException
	{
		super(db,T_NAME);
		// The model is installed before any row is loaded; the ResultSet constructor chains here
		// first for that reason.
		setDataModel(getDataModel());
		
	}
	
	
	public DbProdCot(Database db, ResultSet rs)
		throws SQLException
	{
		this(db);
		// Loads the tuple from rs once the model from the one-argument constructor is in place.
		setTuple(rs);
		
	}
	
	
	
	public TupleDataModel getDataModel()
	{
		int f;
		int l;
		TupleColDataModel[] tcdm  = new TupleColDataModel[FIELDS.length];
		for (f=0;f<FIELDS.length;f++)
		{
			// Column model f is built from base field f for each index below FIELDS.length, so the
			// base table needs at least eight fields.
			DbField dbField = super.getField(f);
			l = dbField.getLen();
			switch (dbField.getDbFieldType().getDbEditorType())
			{
				case 2:
					l = 8;
					break;
				case 3:
					l = 15;
					break;
				default:
					if (l > 40) l = 40;
					break;
			}

			tcdm[f] = new TupleColDataModel(dbField);
		}

		tdm = new TupleDataModel(getDbTable(),"DbProdCot.class",tcdm);
		return tdm;
	}
	
	
	
	public DbTableInterface createTab(Database db, String table, ResultSet rs)
		throws SQLException
	{
		// DbTableInterface factory: each call returns a new DbProdCot on db loaded from rs.
		DbProdCot f = new DbProdCot(db, rs);
		
		return f;
	}
	
	
	public String getTabLayout()
	{
		return XGUI_LIST_PROD_COT;
	}
	
	
	
	public String getFormLayout()
	{
		return XGUI_FORM_PROD_COT;
	}
	
	
	
	public void setData(String data)
		throws SQLException
	{
		// The application's shared date format is the one used below to parse data_cot, so the XML
		// text must follow that pattern.
		DateFormat df = MpAppContext.getInstance().getDateFormat();
		MpAppContext.getInstance().getTimestampFormat();
		String aux;
		
		// Every column is read from the qualified element, such as prod_cot.prod_id, falling back
		// to the bare name when that is null or empty.
		aux = XmlInterpreter.getElementValue(data,T_NAME + "." + FIELDS[PROD_ID]);
		if (aux == null || aux.length() == 0) aux = XmlInterpreter.getElementValue(data,FIELDS[PROD_ID]);
		// Empty ids default to "0"; non-numeric text throws NumberFormatException from the Integer
		// constructor.
		if (aux.length() == 0) aux = "0";
		setValue(PROD_ID,new Integer(aux));
		// Changed flag for each column comes from hasChanged on the bare name, set after the
		// value.
		setChangedField(PROD_ID, hasChanged(data,FIELDS[PROD_ID]));
		
		aux = XmlInterpreter.getElementValue(data,T_NAME + "." + FIELDS[ENT_ID]);
		if (aux == null || aux.length() == 0) aux = XmlInterpreter.getElementValue(data,FIELDS[ENT_ID]);
		if (aux.length() == 0) aux = "0";
		setValue(ENT_ID,new Integer(aux));
		setChangedField(ENT_ID, hasChanged(data,FIELDS[ENT_ID]));
		
		aux = XmlInterpreter.getElementValue(data,T_NAME + "." + FIELDS[COTACAO]);
		if (aux == null || aux.length() == 0) aux = XmlInterpreter.getElementValue(data,FIELDS[COTACAO]);
		if (aux.length() == 0) aux = "0.0";
		// Decimal text is switched to a dot separator first, as the Double constructor accepts
		// only a dot; an empty cotacao becomes 0.0.
		aux = DataFactory.convertToDotSeparator(aux);
		setValue(COTACAO,new Double(aux));
		setChangedField(COTACAO, hasChanged(data,FIELDS[COTACAO]));
		
		aux = XmlInterpreter.getElementValue(data,T_NAME + "." + FIELDS[MOEDA_ID]);
		if (aux == null || aux.length() == 0) aux = XmlInterpreter.getElementValue(data,FIELDS[MOEDA_ID]);
		if (aux.length() == 0) aux = "0";
		setValue(MOEDA_ID,new Integer(aux));
		setChangedField(MOEDA_ID, hasChanged(data,FIELDS[MOEDA_ID]));
		
		aux = XmlInterpreter.getElementValue(data,T_NAME + "." + FIELDS[REF_FORN]);
		if (aux == null || aux.length() == 0) aux = XmlInterpreter.getElementValue(data,FIELDS[REF_FORN]);
		// Supplier reference is text with no default, so an empty lookup result is stored as is.
		setValue(REF_FORN,aux);
		setChangedField(REF_FORN, hasChanged(data,FIELDS[REF_FORN]));
		
		aux = XmlInterpreter.getElementValue(data,T_NAME + "." + FIELDS[DATA_COT]);
		if (aux == null || aux.length() == 0) aux = XmlInterpreter.getElementValue(data,FIELDS[DATA_COT]);
		// Only a non-empty date is parsed; with an empty value the slot keeps whatever it held
		// before, though the changed flag below is still updated.
		if (aux.length() > 0)
		{
			try
			{
				// The parsed instant is stored as a java.util.Date built from its milliseconds.
				setValue(DATA_COT,new Date(df.parse(aux).getTime()));
			}
			catch (ParseException pe)
			{
				// A parse failure is logged, its stack trace printed, and it is rethrown as an
				// unchecked IllegalArgumentException with the parse message, so setData stops and
				// custos_adicionais and obs are not filled.
				DebugFactory.print(T_NAME + ".setValue",pe.getMessage());
				pe.printStackTrace();
				throw new IllegalArgumentException(pe.getMessage());
			}
		}
		setChangedField(DATA_COT, hasChanged(data,FIELDS[DATA_COT]));
		
		aux = XmlInterpreter.getElementValue(data,T_NAME + "." + FIELDS[CUSTOS_ADICIONAIS]);
		if (aux == null || aux.length() == 0) aux = XmlInterpreter.getElementValue(data,FIELDS[CUSTOS_ADICIONAIS]);
		// Extra costs follow the decimal rule: empty becomes "0.0", then the dot conversion runs
		// before parsing.
		if (aux.length() == 0) aux = "0.0";
		aux = DataFactory.convertToDotSeparator(aux);
		setValue(CUSTOS_ADICIONAIS,new Double(aux));
		setChangedField(CUSTOS_ADICIONAIS, hasChanged(data,FIELDS[CUSTOS_ADICIONAIS]));
		
		aux = XmlInterpreter.getElementValue(data,T_NAME + "." + FIELDS[OBS]);
		if (aux == null || aux.length() == 0) aux = XmlInterpreter.getElementValue(data,FIELDS[OBS]);
		// Notes are stored as raw text, with no default for an empty lookup.
		setValue(OBS,aux);
		setChangedField(OBS, hasChanged(data,FIELDS[OBS]));
		
	}
	
	//***************************************
	//******* Getters/Setters
	
	public Integer getProdId()
	{
		// Instance accessors pass this row's tuple to the static overloads.
		return getProdId(getTuple());
	}
	
	
	/**
	 * A null slot returns null; a non-Integer slot throws ClassCastException.
	 */
	public static Integer getProdId(Object[] tuple)
	{
		Integer v = (Integer)tuple[PROD_ID];
		return v;
	}
	
	public void setProdId(Integer v)
	{
		setProdId(getTuple(), v);
	}
	
	public static void setProdId(Object[] tuple, Integer v)
	{
		setValue(tuple, PROD_ID, v);
	}
	
	
	public Integer getEntId()
	{
		return getEntId(getTuple());
	}
	
	
	public static Integer getEntId(Object[] tuple)
	{
		Integer v = (Integer)tuple[ENT_ID];
		return v;
	}
	
	public void setEntId(Integer v)
	{
		setEntId(getTuple(), v);
	}
	
	public static void setEntId(Object[] tuple, Integer v)
	{
		setValue(tuple, ENT_ID, v);
	}
	
	
	public Double getCotacao()
	{
		return getCotacao(getTuple());
	}
	
	
	public static Double getCotacao(Object[] tuple)
	{
		Double v = (Double)tuple[COTACAO];
		return v;
	}
	
	public void setCotacao(Double v)
	{
		setCotacao(getTuple(), v);
	}
	
	public static void setCotacao(Object[] tuple, Double v)
	{
		setValue(tuple, COTACAO, v);
	}
	
	
	public Integer getMoedaId()
	{
		return getMoedaId(getTuple());
	}
	
	
	public static Integer getMoedaId(Object[] tuple)
	{
		Integer v = (Integer)tuple[MOEDA_ID];
		return v;
	}
	
	public void setMoedaId(Integer v)
	{
		setMoedaId(getTuple(), v);
	}
	
	public static void setMoedaId(Object[] tuple, Integer v)
	{
		setValue(tuple, MOEDA_ID, v);
	}
	
	
	public String getRefForn()
	{
		return getRefForn(getTuple());
	}
	
	
	public static String getRefForn(Object[] tuple)
	{
		String v = (String)tuple[REF_FORN];
		return v;
	}
	
	public void setRefForn(String v)
	{
		setRefForn(getTuple(), v);
	}
	
	public static void setRefForn(Object[] tuple, String v)
	{
		setValue(tuple, REF_FORN, v);
	}
	
	
	public Date getDataCot()
	{
		return getDataCot(getTuple());
	}
	
	
	public static Date getDataCot(Object[] tuple)
	{
		// The cast is to java.util.Date, which matches the value setData stores.
		Date v = (Date)tuple[DATA_COT];
		return v;
	}
	
	public void setDataCot(Date v)
	{
		setDataCot(getTuple(), v);
	}
	
	public static void setDataCot(Object[] tuple, Date v)
	{
		setValue(tuple, DATA_COT, v);
	}
	
	
	public Double getCustosAdicionais()
	{
		return getCustosAdicionais(getTuple());
	}
	
	
	public static Double getCustosAdicionais(Object[] tuple)
	{
		Double v = (Double)tuple[CUSTOS_ADICIONAIS];
		return v;
	}
	
	public void setCustosAdicionais(Double v)
	{
		setCustosAdicionais(getTuple(), v);
	}
	
	public static void setCustosAdicionais(Object[] tuple, Double v)
	{
		setValue(tuple, CUSTOS_ADICIONAIS, v);
	}
	
	
	public String getObs()
	{
		return getObs(getTuple());
	}
	
	
	public static String getObs(Object[] tuple)
	{
		// setData stores the raw String in this slot, so the cast matches rows filled from XML.
		String v = (String)tuple[OBS];
		return v;
	}
	
	public void setObs(String v)
	{
		setObs(getTuple(), v);
	}
	
	public static void setObs(Object[] tuple, String v)
	{
		// Writes through the inherited static setValue on the given tuple.
		setValue(tuple, OBS, v);
	}
	
}
