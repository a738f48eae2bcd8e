/*
 * Holds one "morada" row as an Object[] tuple of eight slots, with two integer ids followed by six
 * text columns, in FIELDS order. The constructors pass the table name to the base class and
 * install a column model built from its fields, and the ResultSet constructor then loads a row.
 * setData fills every slot from form XML, preferring "morada.<name>" elements over bare ones, and
 * sets each column's changed flag. The static accessors read and write any tuple that uses these
 * indexes.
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
Table access for "morada".
*/
public class DbMorada extends DbTab implements DbTableInterface {

	public static final String XGUI_FORM_MORADA = "xgui-form-morada.xml";
	public static final String XGUI_FORM_MORADA_FRAME = "form-morada-frame";
	public static final String XGUI_LIST_MORADA = "xgui-list-morada.xml";
	public static final String XGUI_LIST_MORADA_FRAME = "list-morada-frame";

	public static final String T_NAME 			= "morada";
	/**
	 * Array order defines tuple slots 0 to 7. Every constant from CONTACTO_ID through PAIS must
	 * equal its name's position here, and FIELD_NAMES lists the same names in the same order.
	 */
	public static final String[] FIELDS		= {"contacto_id", "morada_id", "descricao", "morada", "local1", 
	"cod_post", "localidade", "pais"};
	public static final String[] FIELD_NAMES 	= {"contacto_id", "morada_id", "descricao", "morada", "local1", 
	"cod_post", "localidade", "pais"};

	// [BEGIN] Constants
	public static final int CONTACTO_ID	= 0;
	public static final int MORADA_ID	= 1;
	public static final int DESCRICAO	= 2;
	public static final int MORADA		= 3;
	public static final int LOCAL1		= 4;
	public static final int COD_POST	= 5;
	public static final int LOCALIDADE	= 6;
	public static final int PAIS      	= 7;
	// [END] Constants

	TupleDataModel tdm = null;

	public DbMorada(Database dbModeloId) throws SQLException {
		super(dbModeloId, "morada");
		// The column model is built after super(...) has run with "morada", since getDataModel
		// reads each column back from the base class.
		setDataModel(getDataModel());
	}

	public DbMorada(Database dbModeloId, ResultSet result) throws SQLException {
		this(dbModeloId);
		// Loading the row after this(...) means the tuple is filled with the column model already
		// set.
		setTuple(result);
	}
	
	public TupleDataModel getDataModel() {
		TupleColDataModel[] tcdm = new TupleColDataModel[FIELDS.length];
		// Loops over all eight names and asks the base class for field f at each index, so
		// FIELDS.length decides how many columns the model gets.
		for (int f = 0; f < FIELDS.length; f ++) {
			int len = 0;
			DbField dbField = super.getField(f);
			len = dbField.getLen();

			// len is picked by editor type: 8 for type 2, 15 for type 3, and otherwise the field
			// length with 40 as a ceiling, so 100 gives 40 and 30 stays 30.
			switch (dbField.getDbFieldType().getDbEditorType()) {
				case 2: 		len = 8; break;
				case 3: 	len = 15; break;
				default:
					if (len > 40)
						len = 40;
			}

			tcdm[f] = new TupleColDataModel(dbField);
		}
		// The model is both stored in tdm and returned for setDataModel.
		tdm = new TupleDataModel(getDbTable(), "DbMorada.class", tcdm);
		return tdm;
	}

	public DbTableInterface createTab(Database dbModeloId, String tabName, ResultSet result) throws SQLException {
		// A fresh DbMorada is built from the given row, so this instance's tuple stays as it was.
		DbMorada dataTab = new DbMorada(dbModeloId, result);
		return dataTab;
	}

	public String getTabLayout() {
		return XGUI_LIST_MORADA;
	}

	public String getFormLayout() {
		return XGUI_FORM_MORADA;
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
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[CONTACTO_ID]);
		// "morada.contacto_id" is read first; if it is null or empty, the bare "contacto_id"
		// element is used instead.
		if (null == aux || aux.length() == 0)
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[CONTACTO_ID]);
		// Empty id text is stored as Integer 0, so a form without the element yields 0. Text such
		// as "12a" makes new Integer throw NumberFormatException, which leaves the later columns
		// unset.
		if (aux.length() == 0) aux = "0";
		setValue(CONTACTO_ID, new Integer(aux));
		// The changed flag is taken from hasChanged with the bare name, even when the value came
		// from the qualified element.
		setChangedField(CONTACTO_ID, hasChanged(xmlData, FIELDS[CONTACTO_ID]));

		aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[MORADA_ID]);
		if (null == aux || aux.length() == 0)
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[MORADA_ID]);
		// morada_id follows the same empty-to-0 rule as contacto_id.
		if (aux.length() == 0) aux = "0";
		setValue(MORADA_ID, new Integer(aux));
		setChangedField(MORADA_ID, hasChanged(xmlData, FIELDS[MORADA_ID]));

		aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[DESCRICAO]);
		if (null == aux || aux.length() == 0)
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[DESCRICAO]);
		// Text columns are stored as found, with no default for empty input. For example,
		// <descricao>Casa</descricao> alone gives "Casa", while a non-empty <morada.descricao>
		// would take precedence.
		setValue(DESCRICAO, aux);
		setChangedField(DESCRICAO, hasChanged(xmlData, FIELDS[DESCRICAO]));

		// This column shares its name with the table, so its qualified element is "morada.morada".
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[MORADA]);
		if (null == aux || aux.length() == 0)
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[MORADA]);
		setValue(MORADA, aux);
		setChangedField(MORADA, hasChanged(xmlData, FIELDS[MORADA]));

		aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[LOCAL1]);
		if (null == aux || aux.length() == 0)
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[LOCAL1]);
		setValue(LOCAL1, aux);
		setChangedField(LOCAL1, hasChanged(xmlData, FIELDS[LOCAL1]));

		aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[COD_POST]);
		if (null == aux || aux.length() == 0)
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[COD_POST]);
		setValue(COD_POST, aux);
		setChangedField(COD_POST, hasChanged(xmlData, FIELDS[COD_POST]));

		aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[LOCALIDADE]);
		if (null == aux || aux.length() == 0)
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[LOCALIDADE]);
		setValue(LOCALIDADE, aux);
		setChangedField(LOCALIDADE, hasChanged(xmlData, FIELDS[LOCALIDADE]));

		aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[PAIS]);
		if (null == aux || aux.length() == 0)
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[PAIS]);
		// pais fills the last slot, index 7, so adding a column means extending FIELDS,
		// FIELD_NAMES, the constants and this sequence together.
		setValue(PAIS, aux);
		setChangedField(PAIS, hasChanged(xmlData, FIELDS[PAIS]));

	}

	// [BEGIN] Getters & Setters

	public Integer getContactoId() { return getContactoId(getTuple()); }
	/**
	 * Casts slot CONTACTO_ID to Integer, so a tuple holding another type there throws
	 * ClassCastException; the instance getter applies this to getTuple().
	 */
	public static Integer getContactoId(Object[] tuple) { Integer contacto_id = (Integer)tuple[CONTACTO_ID]; return contacto_id; }

	public void setContactoId(Integer contacto_id) { setContactoId(getTuple(), contacto_id); }
	public static void setContactoId(Object[] tuple, Integer contacto_id) { setValue(tuple, CONTACTO_ID, contacto_id); }

	public Integer getMoradaId() { return getMoradaId(getTuple()); }
	public static Integer getMoradaId(Object[] tuple) { Integer morada_id = (Integer)tuple[MORADA_ID]; return morada_id; }

	public void setMoradaId(Integer morada_id) { setMoradaId(getTuple(), morada_id); }
	public static void setMoradaId(Object[] tuple, Integer morada_id) { setValue(tuple, MORADA_ID, morada_id); }

	public String getDescricao() { return getDescricao(getTuple()); }
	/**
	 * The String getters cast the same way, so a non-String value in a text slot throws
	 * ClassCastException.
	 */
	public static String getDescricao(Object[] tuple) { String descricao = (String)tuple[DESCRICAO]; return descricao; }

	public void setDescricao(String descricao) { setDescricao(getTuple(), descricao); }
	public static void setDescricao(Object[] tuple, String descricao) { setValue(tuple, DESCRICAO, descricao); }

	public String getMorada() { return getMorada(getTuple()); }
	public static String getMorada(Object[] tuple) { String morada = (String)tuple[MORADA]; return morada; }

	public void setMorada(String morada) { setMorada(getTuple(), morada); }
	public static void setMorada(Object[] tuple, String morada) { setValue(tuple, MORADA, morada); }

	public String getLocal1() { return getLocal1(getTuple()); }
	public static String getLocal1(Object[] tuple) { String local1 = (String)tuple[LOCAL1]; return local1; }

	public void setLocal1(String local1) { setLocal1(getTuple(), local1); }
	public static void setLocal1(Object[] tuple, String local1) { setValue(tuple, LOCAL1, local1); }

	public String getCodPost() { return getCodPost(getTuple()); }
	public static String getCodPost(Object[] tuple) { String cod_post = (String)tuple[COD_POST]; return cod_post; }

	public void setCodPost(String cod_post) { setCodPost(getTuple(), cod_post); }
	public static void setCodPost(Object[] tuple, String cod_post) { setValue(tuple, COD_POST, cod_post); }

	public String getLocalidade() { return getLocalidade(getTuple()); }
	public static String getLocalidade(Object[] tuple) { String localidade = (String)tuple[LOCALIDADE]; return localidade; }

	public void setLocalidade(String localidade) { setLocalidade(getTuple(), localidade); }
	public static void setLocalidade(Object[] tuple, String localidade) { setValue(tuple, LOCALIDADE, localidade); }

	public String getPais() { return getPais(getTuple()); }
	public static String getPais(Object[] tuple) { String pais = (String)tuple[PAIS]; return pais; }

	public void setPais(String pais) { setPais(getTuple(), pais); }
	public static void setPais(Object[] tuple, String pais) { setValue(tuple, PAIS, pais); }

}
