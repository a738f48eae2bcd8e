/*
 * Maps the prod_arm_sn table's four columns (three integer ids and a text serial number) onto a
 * DbTab row held as an Object[] tuple. The constructors build and install a column data model from
 * the base class's fields, and the ResultSet variant then loads the current row. setData fills the
 * tuple from an XML string, and the typed accessors read or write slots by index, on this row or
 * on any tuple passed to the static overloads.
 */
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

public class DbProdArmSn extends DbTab
	implements DbTableInterface
{
	public static final String XGUI_FORM_PROD_ARM_SN = "xgui-form-prod-arm-sn.xml";
	public static final String XGUI_FORM_PROD_ARM_SN_FRAME = "form-prod-arm-sn-frame";
	public static final String XGUI_LIST_PROD_ARM_SN = "xgui-list-prod-arm-sn.xml";
	public static final String XGUI_LIST_PROD_ARM_SN_FRAME = "list-prod-arm-sn-frame";
	
	/**
	 * Table name; setData also uses it as the prefix of qualified element names such as
	 * prod_arm_sn.prod_sn.
	 */
	public static final String T_NAME = "prod_arm_sn";
	public static final String[] FIELDS = {"arm_id", "prod_id", "prod_sn", "estado_id"};
	public static final String[] FIELD_NAMES = {"arm_id", "prod_id", "prod_sn", "estado_id"};
	/**
	 * Slot indexes that must match each column's position in FIELDS, as setData and the accessors
	 * index the tuple with them.
	 */
	public static final int ARM_ID = 0;
	public static final int PROD_ID = 1;
	public static final int PROD_SN = 2;
	public static final int ESTADO_ID = 3;
	
	/**
	 * Replaced by every getDataModel call; it holds the most recently built model.
	 */
	TupleDataModel tdm = null;
	
	public DbProdArmSn(Database db) 
		throws SQLException
	{
		super(db,T_NAME);
		// Installing the model here means it exists before the ResultSet constructor loads a row.
		setDataModel(getDataModel());
		
	}
	
	
	public DbProdArmSn(Database db, ResultSet rs)
		throws SQLException
	{
		this(db);
		setTuple(rs);
		
	}
	
	
	
	public TupleDataModel getDataModel()
	{
		int f;
		int l;
		TupleColDataModel[] tcdm  = new TupleColDataModel[FIELDS.length];
		for (f=0;f<FIELDS.length;f++)
		{
			// Column model f comes from base field f for each index below FIELDS.length, so the
			// base table needs at least four fields.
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

		tdm = new TupleDataModel(getDbTable(),"DbProdArmSn.class",tcdm);
		return tdm;
	}
	
	
	
	public DbTableInterface createTab(Database db, String table, ResultSet rs)
		throws SQLException
	{
		// Factory for DbTableInterface: each call builds a new DbProdArmSn on db and loads it from
		// rs.
		DbProdArmSn f = new DbProdArmSn(db, rs);
		
		return f;
	}
	
	
	public String getTabLayout()
	{
		return XGUI_LIST_PROD_ARM_SN;
	}
	
	
	
	public String getFormLayout()
	{
		return XGUI_FORM_PROD_ARM_SN;
	}
	
	
	
	public void setData(String data)
		throws SQLException
	{
		MpAppContext.getInstance().getDateFormat();
		MpAppContext.getInstance().getTimestampFormat();
		String aux;
		
		// The qualified name is tried first, and the bare column name only when the qualified
		// lookup gives null or an empty string.
		aux = XmlInterpreter.getElementValue(data,T_NAME + "." + FIELDS[ARM_ID]);
		if (aux == null || aux.length() == 0) aux = XmlInterpreter.getElementValue(data,FIELDS[ARM_ID]);
		// Empty ids default to "0"; any other non-numeric text throws NumberFormatException from
		// the Integer constructor.
		if (aux.length() == 0) aux = "0";
		setValue(ARM_ID,new Integer(aux));
		// Changed flag is taken from hasChanged on the bare column name, after the value is
		// stored.
		setChangedField(ARM_ID, hasChanged(data,FIELDS[ARM_ID]));
		
		aux = XmlInterpreter.getElementValue(data,T_NAME + "." + FIELDS[PROD_ID]);
		if (aux == null || aux.length() == 0) aux = XmlInterpreter.getElementValue(data,FIELDS[PROD_ID]);
		if (aux.length() == 0) aux = "0";
		setValue(PROD_ID,new Integer(aux));
		setChangedField(PROD_ID, hasChanged(data,FIELDS[PROD_ID]));
		
		// The serial number is text, so it gets no default: whatever the fallback lookup returns,
		// an empty string included, is stored as it is.
		aux = XmlInterpreter.getElementValue(data,T_NAME + "." + FIELDS[PROD_SN]);
		if (aux == null || aux.length() == 0) aux = XmlInterpreter.getElementValue(data,FIELDS[PROD_SN]);
		setValue(PROD_SN,aux);
		setChangedField(PROD_SN, hasChanged(data,FIELDS[PROD_SN]));
		
		aux = XmlInterpreter.getElementValue(data,T_NAME + "." + FIELDS[ESTADO_ID]);
		if (aux == null || aux.length() == 0) aux = XmlInterpreter.getElementValue(data,FIELDS[ESTADO_ID]);
		// estado_id follows the id rule, so an absent state is stored as Integer 0.
		if (aux.length() == 0) aux = "0";
		setValue(ESTADO_ID,new Integer(aux));
		setChangedField(ESTADO_ID, hasChanged(data,FIELDS[ESTADO_ID]));
		
	}
	
	//***************************************
	//******* Getters/Setters
	
	public Integer getArmId()
	{
		// Delegates to the static overload with this row's tuple.
		return getArmId(getTuple());
	}
	
	
	/**
	 * A null slot returns null; a slot holding a non-Integer throws ClassCastException.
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
	
	
	public String getProdSn()
	{
		return getProdSn(getTuple());
	}
	
	
	public static String getProdSn(Object[] tuple)
	{
		// setData stores the raw String here, so this cast matches rows filled from XML.
		String v = (String)tuple[PROD_SN];
		return v;
	}
	
	public void setProdSn(String v)
	{
		setProdSn(getTuple(), v);
	}
	
	public static void setProdSn(Object[] tuple, String v)
	{
		setValue(tuple, PROD_SN, v);
	}
	
	
	public Integer getEstadoId()
	{
		return getEstadoId(getTuple());
	}
	
	
	public static Integer getEstadoId(Object[] tuple)
	{
		Integer v = (Integer)tuple[ESTADO_ID];
		return v;
	}
	
	public void setEstadoId(Integer v)
	{
		setEstadoId(getTuple(), v);
	}
	
	public static void setEstadoId(Object[] tuple, Integer v)
	{
		// Writes through the inherited static setValue on the given tuple.
		setValue(tuple, ESTADO_ID, v);
	}
	
}
