/*
 * Maps one row of the "marca" table to an Object[] tuple with MARCA_ID at 0 and NOME at 1,
 * matching FIELDS. Construction passes the table name to the base class and sets a column model
 * built from its fields, and the ResultSet constructor then copies a row in. setData fills the
 * tuple from form XML and records which columns changed, and the static accessors serve any tuple
 * of this shape.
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

/**
Table access for "marca".
*/
public class DbMarca extends DbTab implements DbTableInterface {

	public static final String XGUI_FORM_MARCA = "xgui-form-marca.xml";
	public static final String XGUI_FORM_MARCA_FRAME = "form-marca-frame";
	public static final String XGUI_LIST_MARCA = "xgui-list-marca.xml";
	public static final String XGUI_LIST_MARCA_FRAME = "list-marca-frame";

	public static final String T_NAME 		= "marca";
	/**
	 * Order here fixes tuple positions: MARCA_ID and NOME must equal each name's index, and
	 * getDataModel asks the base class for exactly FIELDS.length fields.
	 */
	public static final String[] FIELDS		= {"marca_id", "nome"};
	public static final String[] FIELD_NAMES 	= {"marca_id", "nome"};

	// [BEGIN] Constants	
	public static final int MARCA_ID    	= 0;
	public static final int NOME      	= 1;
	// [END] Constants	

	TupleDataModel tdm = null;

	public DbMarca(Database dbMarcaId) throws SQLException {
		super(dbMarcaId, "marca");
		setDataModel(getDataModel());
	}

	public DbMarca(Database dbMarcaId, ResultSet result) throws SQLException {
		this(dbMarcaId);
		// Calling this(...) first puts the column model in place before the row is loaded.
		setTuple(result);
	}
	
	public TupleDataModel getDataModel() {
		TupleColDataModel[] tcdm = new TupleColDataModel[FIELDS.length];
		for (int f = 0; f < FIELDS.length; f ++) {
			int len = 0;
			DbField dbField = super.getField(f);
			len = dbField.getLen();

			// Editor type 2 sets len to 8 and type 3 sets it to 15, while any other type keeps the
			// field length up to a ceiling of 40, so 120 becomes 40.
			switch (dbField.getDbFieldType().getDbEditorType()) {
				case 2: 		len = 8; break;
				case 3: 	len = 15; break;
				default:
					if (len > 40)
						len = 40;
			}

			tcdm[f] = new TupleColDataModel(dbField);
		}
		// The model is stored in tdm as well as returned.
		tdm = new TupleDataModel(getDbTable(), "DbMarca.class", tcdm);
		return tdm;
	}

	public DbTableInterface createTab(Database dbMarcaId, String tabName, ResultSet result) throws SQLException {
		DbMarca dataTab = new DbMarca(dbMarcaId, result);
		return dataTab;
	}

	public String getTabLayout() {
		return XGUI_LIST_MARCA;
	}

	public String getFormLayout() {
		return XGUI_FORM_MARCA;
	}

	/**
		Pre-process incomming control's xml data to populate table tuple.
		@param xmlData
		@throws SQLException
	*/
	public void setData(String xmlData) throws SQLException {

		MpAppContext mpAppContext = MpAppContext.getInstance();
		mpAppContext.getDateFormat();
		mpAppContext.getTimestampFormat();

		String aux;

		// Master table field data
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[MARCA_ID]);
		// "marca.marca_id" is tried first; the bare "marca_id" element is read only if that lookup
		// gives null or empty text.
		if (null == aux || aux.length() == 0)
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[MARCA_ID]);
		// Empty id text is stored as 0; a non-numeric value makes new Integer throw
		// NumberFormatException.
		if (aux.length() == 0) aux = "0";
		setValue(MARCA_ID, new Integer(aux));

		setChangedField(MARCA_ID, hasChanged(xmlData, FIELDS[MARCA_ID]));

		aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[NOME]);
		if (null == aux || aux.length() == 0)
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[NOME]);
		setValue(NOME, aux);

		setChangedField(NOME, hasChanged(xmlData, FIELDS[NOME]));

	}

	// [BEGIN] Getters & Setters

	public Integer getMarcaId() { return getMarcaId(getTuple()); }
	/**
	 * Casts slot MARCA_ID straight to Integer, throwing ClassCastException for any other type; the
	 * instance getter passes getTuple().
	 */
	public static Integer getMarcaId(Object[] tuple) { Integer marca_id = (Integer)tuple[MARCA_ID]; return marca_id; }

	public void setMarcaId(Integer marca_id) { setMarcaId(getTuple(), marca_id); }
	public static void setMarcaId(Object[] tuple, Integer marca_id) { setValue(tuple, MARCA_ID, marca_id); }

	public String getNome() { return getNome(getTuple()); }
	public static String getNome(Object[] tuple) { String nome = (String)tuple[NOME]; return nome; }

	public void setNome(String nome) { setNome(getTuple(), nome); }
	public static void setNome(Object[] tuple, String nome) { setValue(tuple, NOME, nome); }

}
