/*
 * Holds one "modelo" row as an Object[] tuple ordered MARCA_ID, MODELO_ID, NOME as in FIELDS, so
 * two integer ids come before the name. The constructors hand the table name to the base class and
 * install a column model built from its fields, and the ResultSet form then loads a row. setData
 * turns form XML into tuple values plus changed flags, and the static accessors work on any tuple
 * that uses these indexes.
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
Table access for "modelo".
*/
public class DbModelo extends DbTab implements DbTableInterface {

	public static final String XGUI_FORM_MODELO = "xgui-form-modelo.xml";
	public static final String XGUI_FORM_MODELO_FRAME = "form-modelo-frame";
	public static final String XGUI_LIST_MODELO = "xgui-list-modelo.xml";
	public static final String XGUI_LIST_MODELO_FRAME = "list-modelo-frame";

	public static final String T_NAME 		= "modelo";
	/**
	 * Position in this array is the tuple slot, so marca_id is 0 and modelo_id is 1, matching the
	 * constants below. setData looks each name up first as "modelo.<name>" and then bare.
	 */
	public static final String[] FIELDS		= {"marca_id", "modelo_id", "nome"};
	public static final String[] FIELD_NAMES 	= {"marca_id", "modelo_id", "nome"};

	// [BEGIN] Constants	
	public static final int MARCA_ID	= 0;
	public static final int MODELO_ID	= 1;
	public static final int NOME      	= 2;
	// [END] Constants	

	TupleDataModel tdm = null;

	public DbModelo(Database dbModeloId) throws SQLException {
		super(dbModeloId, "modelo");
		// Runs once super(...) has registered "modelo", since getDataModel pulls each column from
		// the base class by index.
		setDataModel(getDataModel());
	}

	public DbModelo(Database dbModeloId, ResultSet result) throws SQLException {
		this(dbModeloId);
		// setTuple follows this(...) so values are read into a tuple that already has its column
		// model.
		setTuple(result);
	}
	
	public TupleDataModel getDataModel() {
		TupleColDataModel[] tcdm = new TupleColDataModel[FIELDS.length];
		for (int f = 0; f < FIELDS.length; f ++) {
			int len = 0;
			DbField dbField = super.getField(f);
			len = dbField.getLen();

			// len is chosen per editor type: 8 for type 2, 15 for type 3, and otherwise the field
			// length capped at 40, so 12 stays 12 and 50 becomes 40.
			switch (dbField.getDbFieldType().getDbEditorType()) {
				case 2: 		len = 8; break;
				case 3: 	len = 15; break;
				default:
					if (len > 40)
						len = 40;
			}

			tcdm[f] = new TupleColDataModel(dbField);
		}
		tdm = new TupleDataModel(getDbTable(), "DbModelo.class", tcdm);
		return tdm;
	}

	/**
	 * Returns a new DbModelo for the given row; the receiver serves only as a factory, and its own
	 * tuple is untouched.
	 */
	public DbTableInterface createTab(Database dbModeloId, String tabName, ResultSet result) throws SQLException {
		DbModelo dataTab = new DbModelo(dbModeloId, result);
		return dataTab;
	}

	public String getTabLayout() {
		return XGUI_LIST_MODELO;
	}

	public String getFormLayout() {
		return XGUI_FORM_MODELO;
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
		// Given XML with <modelo.marca_id>3</modelo.marca_id> and <marca_id>9</marca_id>, the
		// result is 3, because the bare element is read only when the qualified one is null or
		// empty.
		if (null == aux || aux.length() == 0)
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[MARCA_ID]);
		if (aux.length() == 0) aux = "0";
		setValue(MARCA_ID, new Integer(aux));

		setChangedField(MARCA_ID, hasChanged(xmlData, FIELDS[MARCA_ID]));

		aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[MODELO_ID]);
		if (null == aux || aux.length() == 0)
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[MODELO_ID]);
		// Both id columns share this rule: empty text stores 0, and non-digit text makes new
		// Integer throw NumberFormatException before the changed flag is set.
		if (aux.length() == 0) aux = "0";
		setValue(MODELO_ID, new Integer(aux));

		setChangedField(MODELO_ID, hasChanged(xmlData, FIELDS[MODELO_ID]));

		aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[NOME]);
		if (null == aux || aux.length() == 0)
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[NOME]);
		setValue(NOME, aux);

		// The changed flag comes from hasChanged with the bare field name, whichever element
		// supplied the value.
		setChangedField(NOME, hasChanged(xmlData, FIELDS[NOME]));

	}

	// [BEGIN] Getters & Setters

	public Integer getMarcaId() { return getMarcaId(getTuple()); }
	public static Integer getMarcaId(Object[] tuple) { Integer marca_id = (Integer)tuple[MARCA_ID]; return marca_id; }

	public void setMarcaId(Integer marca_id) { setMarcaId(getTuple(), marca_id); }
	public static void setMarcaId(Object[] tuple, Integer marca_id) { setValue(tuple, MARCA_ID, marca_id); }

	public Integer getModeloId() { return getModeloId(getTuple()); }
	/**
	 * Casts slot MODELO_ID to Integer; a tuple holding another type there throws
	 * ClassCastException.
	 */
	public static Integer getModeloId(Object[] tuple) { Integer modelo_id = (Integer)tuple[MODELO_ID]; return modelo_id; }

	public void setModeloId(Integer modelo_id) { setModeloId(getTuple(), modelo_id); }
	public static void setModeloId(Object[] tuple, Integer modelo_id) { setValue(tuple, MODELO_ID, modelo_id); }

	public String getNome() { return getNome(getTuple()); }
	public static String getNome(Object[] tuple) { String nome = (String)tuple[NOME]; return nome; }

	public void setNome(String nome) { setNome(getTuple(), nome); }
	public static void setNome(Object[] tuple, String nome) { setValue(tuple, NOME, nome); }

}
