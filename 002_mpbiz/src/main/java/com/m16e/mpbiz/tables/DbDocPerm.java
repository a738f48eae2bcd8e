/*
 * Maps the doc_perm table, six integer columns, onto a DbTab row. The constructors load the
 * table's fields, build a column model and can copy in a ResultSet row. setData fills the row from
 * form XML, and typed accessors read or write the tuple by fixed slot. Every column is an Integer,
 * and setData turns each empty value into 0.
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

public class DbDocPerm extends DbTab implements DbTableInterface
{
	public static final String XGUI_FORM_DOC_PERM = "xgui-form-doc-perm.xml";
	public static final String XGUI_FORM_DOC_PERM_FRAME = "form-doc-perm-frame";
	public static final String XGUI_LIST_DOC_PERM = "xgui-list-doc-perm.xml";
	public static final String XGUI_LIST_DOC_PERM_FRAME = "list-doc-perm-frame";
	public static final String T_NAME = "doc_perm";
	/**
	 * Column names in tuple order; the index constants below give each one's slot, and setData
	 * derives its XML element names from these strings.
	 */
	public static final String[] FIELDS = {
	  "tipo_ent_id",
	  "org_tipo_doc_id",
	  "org_estado_id",
	  "tipo_doc_id",
	  "prox_estado_id",
	  "role_id"
	};
	/**
	 * Kept identical in content and order to FIELDS so that the same index constants apply.
	 */
	public static final String[] FIELD_NAMES = {
	  "tipo_ent_id",
	  "org_tipo_doc_id",
	  "org_estado_id",
	  "tipo_doc_id",
	  "prox_estado_id",
	  "role_id"
	};
	/**
	 * Each constant must equal its name's position in FIELDS, because the accessors index the
	 * tuple directly with it.
	 */
	public static final int TIPO_ENT_ID = 0;
	public static final int ORG_TIPO_DOC_ID = 1;
	public static final int ORG_ESTADO_ID = 2;
	public static final int TIPO_DOC_ID = 3;
	public static final int PROX_ESTADO_ID = 4;
	public static final int ROLE_ID = 5;

	/**
	 * Holds the last model built by getDataModel; each call replaces it.
	 */
	TupleDataModel tdm = null;

	public DbDocPerm(Database db) throws SQLException
	{
		super(db, T_NAME);
		// Runs after super(db, T_NAME) because getDataModel reads the table's fields through
		// super.getField.
		setDataModel(getDataModel());
	}

	public DbDocPerm(Database db, ResultSet rs) throws SQLException
	{
		this(db);
		// The data model already exists from this(db) when the ResultSet row is copied in.
		setTuple(rs);
	}
	
	public TupleDataModel getDataModel()
	{
		//Crea su data model en tiempo de ejecución.
		TupleColDataModel[] tcdm = new TupleColDataModel[FIELDS.length];
		for (int f=0; f<FIELDS.length; f++)
		{
			// Table field f is paired with tuple slot f, so the table's column order must follow
			// FIELDS.
			DbField dbField = super.getField(f);
			int len = dbField.getLen();
			// display width by editor type (not passed on to the column model)
			switch (dbField.getDbFieldType().getDbEditorType())
			{
				case 2: len = 8; break;
				case 3: len = 15; break;
				// Example: a field of length 60 with any other editor type gets 40; types 2 and 3
				// always take 8 and 15.
				default: if (len > 40) len = 40;
			}
			tcdm[f] = new TupleColDataModel(dbField);
		}
		tdm = new TupleDataModel(getDbTable(), "DbDocPerm.class", tcdm);
		return tdm;
	}
	
	/**
	 * Factory used through DbTableInterface: it wraps the current row of rs in a new DbDocPerm,
	 * whatever tableName says.
	 */
	public DbTableInterface createTab(Database db, String tableName, ResultSet rs) throws SQLException
	{
		DbDocPerm dbDocPerm = new DbDocPerm(db, rs);
		return (DbTableInterface)dbDocPerm;
	}
	
	public String getTabLayout()
	{
		//Nombre del template para generación de cuadro... Exemplo: template.xml .
		return XGUI_LIST_DOC_PERM;
	}
	
	public String getFormLayout()
	{
		//Nombre del template para generación de formulário... Exemplo: template.xml .
		return XGUI_FORM_DOC_PERM;
	}
	
	/**
	 * Toma un valor XML del resultado de una llamada via XGUI (formulario) y realiza el setValue.
	 */
	public void setData(String xmlData) throws SQLException
	{
		String aux;
		MpAppContext.getInstance().getDateFormat();
		MpAppContext.getInstance().getTimestampFormat();
		// Looks up doc_perm.<name> first and falls back to the bare name when that is null or
		// empty. If both are empty the value becomes "0", so a missing id is stored as Integer 0.
		aux = XmlInterpreter.getElementValue(xmlData, DbDocPerm.T_NAME + '.' + FIELDS[TIPO_ENT_ID]);	
		if (aux==null || aux.length()==0) aux = XmlInterpreter.getElementValue(xmlData, FIELDS[TIPO_ENT_ID]);
		if (aux.length()==0) aux = "0";
		// Text that is not an integer, for example "3x", throws NumberFormatException out of
		// setData, leaving the fields before it already set.
		setValue(TIPO_ENT_ID, new Integer(aux));
		// The changed flag is always checked under the bare field name, whichever element supplied
		// the value.
		setChangedField(TIPO_ENT_ID, hasChanged(xmlData, FIELDS[TIPO_ENT_ID]));
		aux = XmlInterpreter.getElementValue(xmlData, DbDocPerm.T_NAME + '.' + FIELDS[ORG_TIPO_DOC_ID]);	
		if (aux==null || aux.length()==0) aux = XmlInterpreter.getElementValue(xmlData, FIELDS[ORG_TIPO_DOC_ID]);
		if (aux.length()==0) aux = "0";
		setValue(ORG_TIPO_DOC_ID, new Integer(aux));
		setChangedField(ORG_TIPO_DOC_ID, hasChanged(xmlData, FIELDS[ORG_TIPO_DOC_ID]));
		aux = XmlInterpreter.getElementValue(xmlData, DbDocPerm.T_NAME + '.' + FIELDS[ORG_ESTADO_ID]);	
		if (aux==null || aux.length()==0) aux = XmlInterpreter.getElementValue(xmlData, FIELDS[ORG_ESTADO_ID]);
		if (aux.length()==0) aux = "0";
		setValue(ORG_ESTADO_ID, new Integer(aux));
		setChangedField(ORG_ESTADO_ID, hasChanged(xmlData, FIELDS[ORG_ESTADO_ID]));
		aux = XmlInterpreter.getElementValue(xmlData, DbDocPerm.T_NAME + '.' + FIELDS[TIPO_DOC_ID]);	
		if (aux==null || aux.length()==0) aux = XmlInterpreter.getElementValue(xmlData, FIELDS[TIPO_DOC_ID]);
		if (aux.length()==0) aux = "0";
		setValue(TIPO_DOC_ID, new Integer(aux));
		setChangedField(TIPO_DOC_ID, hasChanged(xmlData, FIELDS[TIPO_DOC_ID]));
		aux = XmlInterpreter.getElementValue(xmlData, DbDocPerm.T_NAME + '.' + FIELDS[PROX_ESTADO_ID]);	
		if (aux==null || aux.length()==0) aux = XmlInterpreter.getElementValue(xmlData, FIELDS[PROX_ESTADO_ID]);
		if (aux.length()==0) aux = "0";
		setValue(PROX_ESTADO_ID, new Integer(aux));
		setChangedField(PROX_ESTADO_ID, hasChanged(xmlData, FIELDS[PROX_ESTADO_ID]));
		aux = XmlInterpreter.getElementValue(xmlData, DbDocPerm.T_NAME + '.' + FIELDS[ROLE_ID]);	
		if (aux==null || aux.length()==0) aux = XmlInterpreter.getElementValue(xmlData, FIELDS[ROLE_ID]);
		if (aux.length()==0) aux = "0";
		// All six columns go through the same lookup, default, parse and flag steps, so a new
		// column needs its own block here with the same order.
		setValue(ROLE_ID, new Integer(aux));
		setChangedField(ROLE_ID, hasChanged(xmlData, FIELDS[ROLE_ID]));
	}
	
	
	/**
	 * The instance accessors pass getTuple() to the static forms, which work on any doc_perm row
	 * array.
	 */
	public Integer getTipoEntId()
	{
		return getTipoEntId(getTuple());
	}
	
	public static Integer getTipoEntId(Object[] tuple)
	{
		// Throws ClassCastException if the slot holds a non-Integer; a null slot returns null.
		Integer value = (Integer)tuple[TIPO_ENT_ID];
	  return value;
	}
	
	public void setTipoEntId(Integer value)
	{
		setTipoEntId(getTuple(), value);
	}
	
	public static void setTipoEntId(Object[] tuple, Integer value)
	{
		// Delegates to the static setValue inherited from DbTab, using this column's slot.
		DbDocPerm.setValue(tuple, TIPO_ENT_ID, (Object)value);
	}
	
	public Integer getOrgTipoDocId()
	{
		return getOrgTipoDocId(getTuple());
	}
	
	public static Integer getOrgTipoDocId(Object[] tuple)
	{
		Integer value = (Integer)tuple[ORG_TIPO_DOC_ID];
	  return value;
	}
	
	public void setOrgTipoDocId(Integer value)
	{
		setOrgTipoDocId(getTuple(), value);
	}
	
	public static void setOrgTipoDocId(Object[] tuple, Integer value)
	{
		DbDocPerm.setValue(tuple, ORG_TIPO_DOC_ID, (Object)value);
	}
	
	public Integer getOrgEstadoId()
	{
		return getOrgEstadoId(getTuple());
	}
	
	public static Integer getOrgEstadoId(Object[] tuple)
	{
		Integer value = (Integer)tuple[ORG_ESTADO_ID];
	  return value;
	}
	
	public void setOrgEstadoId(Integer value)
	{
		setOrgEstadoId(getTuple(), value);
	}
	
	public static void setOrgEstadoId(Object[] tuple, Integer value)
	{
		DbDocPerm.setValue(tuple, ORG_ESTADO_ID, (Object)value);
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
		DbDocPerm.setValue(tuple, TIPO_DOC_ID, (Object)value);
	}
	
	public Integer getProxEstadoId()
	{
		return getProxEstadoId(getTuple());
	}
	
	public static Integer getProxEstadoId(Object[] tuple)
	{
		Integer value = (Integer)tuple[PROX_ESTADO_ID];
	  return value;
	}
	
	public void setProxEstadoId(Integer value)
	{
		setProxEstadoId(getTuple(), value);
	}
	
	public static void setProxEstadoId(Object[] tuple, Integer value)
	{
		DbDocPerm.setValue(tuple, PROX_ESTADO_ID, (Object)value);
	}
	
	/**
	 * Reads the ROLE_ID slot, the last column in FIELDS order.
	 */
	public Integer getRoleId()
	{
		return getRoleId(getTuple());
	}
	
	public static Integer getRoleId(Object[] tuple)
	{
		Integer value = (Integer)tuple[ROLE_ID];
	  return value;
	}
	
	public void setRoleId(Integer value)
	{
		setRoleId(getTuple(), value);
	}
	
	public static void setRoleId(Object[] tuple, Integer value)
	{
		DbDocPerm.setValue(tuple, ROLE_ID, (Object)value);
	}
	
}
