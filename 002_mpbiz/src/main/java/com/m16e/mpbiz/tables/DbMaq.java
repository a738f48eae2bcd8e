/*
 * Holds one row of the "maq" table as an Object[] tuple whose slots MAQ_ID, NOME and PROD_ID
 * follow the order of FIELDS. Each constructor names the table to the base class and installs a
 * column model built from the base class's fields, and the ResultSet constructor then loads a row.
 * setData refills the same tuple from form XML and sets a changed flag per column, while the
 * static accessors read or write any tuple with this layout.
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
Table access for "maq".
*/
public class DbMaq extends DbTab implements DbTableInterface {

	public static final String XGUI_FORM_MAQ = "xgui-form-maq.xml";
	public static final String XGUI_FORM_MAQ_FRAME = "form-maq-frame";
	public static final String XGUI_LIST_MAQ = "xgui-list-maq.xml";
	public static final String XGUI_LIST_MAQ_FRAME = "list-maq-frame";

	public static final String T_NAME 		= "maq";
	/**
	 * Names in tuple order: getDataModel builds one column model per entry, and setData uses each
	 * entry as an XML element name. The index constants below must match these positions.
	 */
	public static final String[] FIELDS		= {"maq_id", "nome", "prod_id"};
	public static final String[] FIELD_NAMES 	= {"maq_id", "nome", "prod_id"};

	// [BEGIN] Constants	
	public static final int MAQ_ID    	= 0;
	public static final int NOME      	= 1;
	public static final int PROD_ID   	= 2;
	// [END] Constants	

	TupleDataModel tdm = null;

	public DbMaq(Database dbMaqId) throws SQLException {
		super(dbMaqId, "maq");
		// The base constructor has already run with the table name when getDataModel reads columns
		// back through super.getField.
		setDataModel(getDataModel());
	}

	public DbMaq(Database dbMaqId, ResultSet result) throws SQLException {
		this(dbMaqId);
		// this(...) comes first, so the column model exists before the row's values go into the
		// tuple.
		setTuple(result);
	}
	
	public TupleDataModel getDataModel() {
		TupleColDataModel[] tcdm = new TupleColDataModel[FIELDS.length];
		for (int f = 0; f < FIELDS.length; f ++) {
			int len = 0;
			DbField dbField = super.getField(f);
			len = dbField.getLen();

			// len starts at the field length, becomes 8 for editor type 2 or 15 for type 3, and is
			// otherwise capped at 40: a length of 60 gives 40, and a length of 25 stays 25.
			switch (dbField.getDbFieldType().getDbEditorType()) {
				case 2: 		len = 8; break;
				case 3: 	len = 15; break;
				default:
					if (len > 40)
						len = 40;
			}

			tcdm[f] = new TupleColDataModel(dbField);
		}
		tdm = new TupleDataModel(getDbTable(), "DbMaq.class", tcdm);
		return tdm;
	}

	public DbTableInterface createTab(Database dbMaqId, String tabName, ResultSet result) throws SQLException {
		DbMaq dataTab = new DbMaq(dbMaqId, result);
		return dataTab;
	}

	public String getTabLayout() {
		return XGUI_LIST_MAQ;
	}

	public String getFormLayout() {
		return XGUI_FORM_MAQ;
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
		aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[MAQ_ID]);
		// The qualified "maq.maq_id" element wins when it is non-empty; otherwise the bare element
		// is read, so XML holding only <maq_id>7</maq_id> still yields 7.
		if (null == aux || aux.length() == 0)
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[MAQ_ID]);
		// Empty id text becomes "0" and so Integer 0, while text that is not a whole number makes
		// new Integer throw NumberFormatException.
		if (aux.length() == 0) aux = "0";
		setValue(MAQ_ID, new Integer(aux));

		setChangedField(MAQ_ID, hasChanged(xmlData, FIELDS[MAQ_ID]));

		aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[NOME]);
		if (null == aux || aux.length() == 0)
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[NOME]);
		// The name is stored as the text found, with no default for an empty value.
		setValue(NOME, aux);

		setChangedField(NOME, hasChanged(xmlData, FIELDS[NOME]));

		aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[PROD_ID]);
		if (null == aux || aux.length() == 0)
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[PROD_ID]);
		if (aux.length() == 0) aux = "0";
		setValue(PROD_ID, new Integer(aux));

		setChangedField(PROD_ID, hasChanged(xmlData, FIELDS[PROD_ID]));

	}

	// [BEGIN] Getters & Setters

	public Integer getMaqId() { return getMaqId(getTuple()); }
	/**
	 * The static forms cast the slot directly, so a tuple holding another type there throws
	 * ClassCastException; the instance forms apply them to getTuple().
	 */
	public static Integer getMaqId(Object[] tuple) { Integer maq_id = (Integer)tuple[MAQ_ID]; return maq_id; }

	public void setMaqId(Integer maq_id) { setMaqId(getTuple(), maq_id); }
	public static void setMaqId(Object[] tuple, Integer maq_id) { setValue(tuple, MAQ_ID, maq_id); }

	public String getNome() { return getNome(getTuple()); }
	public static String getNome(Object[] tuple) { String nome = (String)tuple[NOME]; return nome; }

	public void setNome(String nome) { setNome(getTuple(), nome); }
	public static void setNome(Object[] tuple, String nome) { setValue(tuple, NOME, nome); }

	public Integer getProdId() { return getProdId(getTuple()); }
	public static Integer getProdId(Object[] tuple) { Integer prod_id = (Integer)tuple[PROD_ID]; return prod_id; }

	public void setProdId(Integer prod_id) { setProdId(getTuple(), prod_id); }
	public static void setProdId(Object[] tuple, Integer prod_id) { setValue(tuple, PROD_ID, prod_id); }

}
