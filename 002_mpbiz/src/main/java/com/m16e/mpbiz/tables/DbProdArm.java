/*
 * Maps the prod_arm table's five columns (two integer ids and three decimal quantities) onto a
 * DbTab row held as an Object[] tuple. Construction binds the table name, builds a column data
 * model from the base class's fields and installs it; the ResultSet constructor then fills the
 * tuple from the current row. setData fills the same tuple from an XML string instead. The typed
 * getters and setters read or write tuple slots by the index constants, either on this row or,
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

public class DbProdArm extends DbTab
	implements DbTableInterface
{
	/**
	 * Layout resource names; getTabLayout returns the list one and getFormLayout the form one.
	 */
	public static final String XGUI_FORM_PROD_ARM = "xgui-form-prod-arm.xml";
	public static final String XGUI_FORM_PROD_ARM_FRAME = "form-prod-arm-frame";
	public static final String XGUI_LIST_PROD_ARM = "xgui-list-prod-arm.xml";
	public static final String XGUI_LIST_PROD_ARM_FRAME = "list-prod-arm-frame";
	
	public static final String T_NAME = "prod_arm";
	/**
	 * Column names that setData uses as XML element names; their order defines the tuple slots the
	 * index constants point at.
	 */
	public static final String[] FIELDS = {"arm_id", "prod_id", "existencia", "qt_enc_cli", "qt_enc_forn"};
	public static final String[] FIELD_NAMES = {"arm_id", "prod_id", "existencia", "qt_enc_cli", "qt_enc_forn"};
	/**
	 * Tuple slot indexes; each must equal its column's position in FIELDS, because setData and the
	 * accessors index the tuple with these.
	 */
	public static final int ARM_ID = 0;
	public static final int PROD_ID = 1;
	public static final int EXISTENCIA = 2;
	public static final int QT_ENC_CLI = 3;
	public static final int QT_ENC_FORN = 4;
	
	/**
	 * Holds the last model built by getDataModel; each call builds a new one and replaces it.
	 */
	TupleDataModel tdm = null;
	
	public DbProdArm(Database db) 
		throws SQLException
	{
		super(db,T_NAME);
		// The model is installed here, before any row is loaded, and the ResultSet constructor
		// chains to this one first.
		setDataModel(getDataModel());
		
	}
	
	
	public DbProdArm(Database db, ResultSet rs)
		throws SQLException
	{
		this(db);
		// Fills the tuple from rs only after the one-argument constructor has set up the model.
		setTuple(rs);
		
	}
	
	
	
	public TupleDataModel getDataModel()
	{
		int f;
		int l;
		TupleColDataModel[] tcdm  = new TupleColDataModel[FIELDS.length];
		for (f=0;f<FIELDS.length;f++)
		{
			// Column model f is built from base field f for every index below FIELDS.length, so
			// the base table must expose at least that many fields.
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

		// The resulting model ties the column models to this table's DbTable together with a class
		// label string.
		tdm = new TupleDataModel(getDbTable(),"DbProdArm.class",tcdm);
		return tdm;
	}
	
	
	
	/**
	 * Implements the DbTableInterface factory: each call yields a new DbProdArm bound to db and
	 * loaded from rs.
	 */
	public DbTableInterface createTab(Database db, String table, ResultSet rs)
		throws SQLException
	{
		DbProdArm f = new DbProdArm(db, rs);
		
		return f;
	}
	
	
	public String getTabLayout()
	{
		return XGUI_LIST_PROD_ARM;
	}
	
	
	
	public String getFormLayout()
	{
		return XGUI_FORM_PROD_ARM;
	}
	
	
	
	public void setData(String data)
		throws SQLException
	{
		MpAppContext.getInstance().getDateFormat();
		MpAppContext.getInstance().getTimestampFormat();
		String aux;
		
		// Each column is looked up first by its table-qualified element name, for example
		// prod_arm.arm_id, and only if that is absent or empty by the bare name arm_id.
		aux = XmlInterpreter.getElementValue(data,T_NAME + "." + FIELDS[ARM_ID]);
		if (aux == null || aux.length() == 0) aux = XmlInterpreter.getElementValue(data,FIELDS[ARM_ID]);
		// An empty value becomes "0", so a missing id is stored as Integer 0; non-numeric text
		// makes the Integer constructor throw NumberFormatException.
		if (aux.length() == 0) aux = "0";
		setValue(ARM_ID,new Integer(aux));
		// The changed flag comes from hasChanged on the bare column name and is set after the
		// value is stored.
		setChangedField(ARM_ID, hasChanged(data,FIELDS[ARM_ID]));
		
		aux = XmlInterpreter.getElementValue(data,T_NAME + "." + FIELDS[PROD_ID]);
		if (aux == null || aux.length() == 0) aux = XmlInterpreter.getElementValue(data,FIELDS[PROD_ID]);
		if (aux.length() == 0) aux = "0";
		setValue(PROD_ID,new Integer(aux));
		setChangedField(PROD_ID, hasChanged(data,FIELDS[PROD_ID]));
		
		aux = XmlInterpreter.getElementValue(data,T_NAME + "." + FIELDS[EXISTENCIA]);
		if (aux == null || aux.length() == 0) aux = XmlInterpreter.getElementValue(data,FIELDS[EXISTENCIA]);
		// Decimal columns default to "0.0" and go through convertToDotSeparator before parsing, as
		// the Double constructor accepts only a dot as decimal separator; an empty existencia
		// element therefore ends as 0.0.
		if (aux.length() == 0) aux = "0.0";
		aux = DataFactory.convertToDotSeparator(aux);
		setValue(EXISTENCIA,new Double(aux));
		setChangedField(EXISTENCIA, hasChanged(data,FIELDS[EXISTENCIA]));
		
		aux = XmlInterpreter.getElementValue(data,T_NAME + "." + FIELDS[QT_ENC_CLI]);
		if (aux == null || aux.length() == 0) aux = XmlInterpreter.getElementValue(data,FIELDS[QT_ENC_CLI]);
		if (aux.length() == 0) aux = "0.0";
		aux = DataFactory.convertToDotSeparator(aux);
		setValue(QT_ENC_CLI,new Double(aux));
		setChangedField(QT_ENC_CLI, hasChanged(data,FIELDS[QT_ENC_CLI]));
		
		aux = XmlInterpreter.getElementValue(data,T_NAME + "." + FIELDS[QT_ENC_FORN]);
		if (aux == null || aux.length() == 0) aux = XmlInterpreter.getElementValue(data,FIELDS[QT_ENC_FORN]);
		if (aux.length() == 0) aux = "0.0";
		aux = DataFactory.convertToDotSeparator(aux);
		setValue(QT_ENC_FORN,new Double(aux));
		setChangedField(QT_ENC_FORN, hasChanged(data,FIELDS[QT_ENC_FORN]));
		
	}
	
	//***************************************
	//******* Getters/Setters
	
	public Integer getArmId()
	{
		// Instance accessors pass this row's tuple to the static overloads.
		return getArmId(getTuple());
	}
	
	
	/**
	 * Works on any tuple laid out like FIELDS; a null slot returns null, and a slot holding
	 * anything other than an Integer throws ClassCastException.
	 */
	public static Integer getArmId(Object[] tuple)
	{
		Integer v = (Integer)tuple[ARM_ID];
		return v;
	}
	
	public void setArmId(Integer v)
	{
		setArmId(getTuple(), v);
	}
	
	public static void setArmId(Object[] tuple, Integer v)
	{
		// Writes through the inherited static setValue for the given tuple and slot.
		setValue(tuple, ARM_ID, v);
	}
	
	
	public Integer getProdId()
	{
		return getProdId(getTuple());
	}
	
	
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
	
	
	public Double getExistencia()
	{
		return getExistencia(getTuple());
	}
	
	
	public static Double getExistencia(Object[] tuple)
	{
		Double v = (Double)tuple[EXISTENCIA];
		return v;
	}
	
	public void setExistencia(Double v)
	{
		setExistencia(getTuple(), v);
	}
	
	public static void setExistencia(Object[] tuple, Double v)
	{
		setValue(tuple, EXISTENCIA, v);
	}
	
	
	public Double getQtEncCli()
	{
		return getQtEncCli(getTuple());
	}
	
	
	public static Double getQtEncCli(Object[] tuple)
	{
		Double v = (Double)tuple[QT_ENC_CLI];
		return v;
	}
	
	public void setQtEncCli(Double v)
	{
		setQtEncCli(getTuple(), v);
	}
	
	public static void setQtEncCli(Object[] tuple, Double v)
	{
		setValue(tuple, QT_ENC_CLI, v);
	}
	
	
	public Double getQtEncForn()
	{
		return getQtEncForn(getTuple());
	}
	
	
	public static Double getQtEncForn(Object[] tuple)
	{
		// setData stores a Double in this slot, so the cast matches rows filled from XML.
		Double v = (Double)tuple[QT_ENC_FORN];
		return v;
	}
	
	public void setQtEncForn(Double v)
	{
		setQtEncForn(getTuple(), v);
	}
	
	public static void setQtEncForn(Object[] tuple, Double v)
	{
		setValue(tuple, QT_ENC_FORN, v);
	}
	
}
