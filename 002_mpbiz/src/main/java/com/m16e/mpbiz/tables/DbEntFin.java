/*
 * Holds one row of the ent_fin table as a tuple of eleven values: integer ids and a payment term,
 * double amounts, and two booleans. Construction binds the table name to the DbTab base and
 * installs a column model built from the base's field list. The second constructor then loads the
 * tuple from a ResultSet. setData copies values by position from an XML string into the tuple and
 * records which columns changed. The paired static and instance accessors read or write single
 * positions with typed casts.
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

public class DbEntFin extends DbTab implements DbTableInterface {

    public static final String XGUI_FORM_ENT_FIN = "xgui-form-ent-fin.xml";
    public static final String XGUI_FORM_ENT_FIN_FRAME = "form-ent-fin-frame";
    public static final String XGUI_LIST_ENT_FIN = "xgui-list-ent-fin.xml";
    public static final String XGUI_LIST_ENT_FIN_FRAME = "list-ent-fin-frame";

    /**
     * Used both as the table name given to the base class and as the prefix for qualified XML
     * element names in setData, e.g. "ent_fin.credito".
     */
    public static final String T_NAME = "ent_fin";

	private static final String C_TIPO_ENT_ID = "tipo_ent_id";
	private static final String C_ENT_ID = "ent_id";
	private static final String C_CREDITO = "credito";
	private static final String C_DEBITO = "debito";
	private static final String C_VOL_NEG = "vol_neg";
	private static final String C_VAL_ENC = "val_enc";
	private static final String C_PRAZO_PAG = "prazo_pag";
	private static final String C_PLAFOND = "plafond";
	private static final String C_MOEDA_ID = "moeda_id";
	private static final String C_ISENTO_IVA = "isento_iva";
	private static final String C_TAX_INC = "tax_inc";

	/**
	 * The order here defines tuple positions: setData writes FIELDS[i] into position i, and
	 * getDataModel walks the same length. A reorder or insertion must be mirrored in the index
	 * constants below and in setData.
	 */
	public static final String[] FIELDS = new String[] {
		C_TIPO_ENT_ID,
		C_ENT_ID,
		C_CREDITO,
		C_DEBITO,
		C_VOL_NEG,
		C_VAL_ENC,
		C_PRAZO_PAG,
		C_PLAFOND,
		C_MOEDA_ID,
		C_ISENTO_IVA,
		C_TAX_INC
	};

	public static final String[] FIELD_NAMES = new String[] {
		C_TIPO_ENT_ID, 		// column names
		C_ENT_ID,
		C_CREDITO,
		C_DEBITO,
		C_VOL_NEG,
		C_VAL_ENC,
		C_PRAZO_PAG,
		C_PLAFOND,
		C_MOEDA_ID,
		C_ISENTO_IVA,
		C_TAX_INC
	};

	/**
	 * Each constant is its column's position in FIELDS and in the tuple, e.g. PLAFOND = 7 and
	 * FIELDS[7] is "plafond"; the static accessors cast the element at that position.
	 */
	public static final int TIPO_ENT_ID = 0;
	public static final int ENT_ID = 1;
	public static final int CREDITO = 2;
	public static final int DEBITO = 3;
	public static final int VOL_NEG = 4;
	public static final int VAL_ENC = 5;
	public static final int PRAZO_PAG = 6;
	public static final int PLAFOND = 7;
	public static final int MOEDA_ID = 8;
	public static final int ISENTO_IVA = 9;
	public static final int TAX_INC = 10;

	/**
	 * Holds the model built by the most recent getDataModel call; each call replaces it.
	 */
	TupleDataModel tdm = null;


	//creates a new empty instance of database table
	public DbEntFin(Database conn) throws SQLException {
		// The base must be bound to the table before getDataModel runs, because the model is built
		// from the base's fields.
		super(conn, T_NAME);
		this.setDataModel(this.getDataModel());
	}

	//creates database table with first tuple from resultset
	public DbEntFin(Database conn, ResultSet rs) throws SQLException {
		this(conn);
		this.setTuple(rs);
	}



	/**
	 * Builds a fresh column model on every call: one TupleColDataModel per entry in FIELDS, then
	 * wraps them with the table in a TupleDataModel tagged with this class's name.
	 */
	public TupleDataModel getDataModel() {

		TupleColDataModel[] tcdm = new TupleColDataModel[this.FIELDS.length];
		for (int f = 0; f < this.FIELDS.length; f++) {
			// Takes the base field at position f, so the base's field order has to line up with
			// FIELDS for columns and tuple slots to match.
			DbField dbField = super.getField(f);
			int len =  dbField.getLen();
			int dbEdType = dbField.getDbFieldType().getDbEditorType();
			switch (dbEdType) {
				case 2:
					len = 8;
					break;
				case 3:
					len = 15;
					break;
				default:
					if (len > 40) {
						len = 40;
					}
			}

			tcdm[f] = new TupleColDataModel(dbField);
		}
		this.tdm = new TupleDataModel(this.getDbTable(), "DbEntFin.class", tcdm);

		return this.tdm;
	}

	/**
	 * Factory used through DbTableInterface: builds an ent_fin instance whose tuple is loaded from
	 * rs by the two-argument constructor.
	 */
	public DbTableInterface createTab(Database conn, String tableName, ResultSet rs) throws SQLException {
		DbEntFin dbEntFin = new DbEntFin(conn, rs);
		return dbEntFin;
	}

	/**
	 * Returns the XML layout name for the list view; getFormLayout returns the one for the
	 * single-record form.
	 */
	public String getTabLayout() {
		return XGUI_LIST_ENT_FIN;
	}

	public String getFormLayout() {
		return XGUI_FORM_ENT_FIN;
	}

	/**
	 * For each column in FIELDS order, reads the element qualified with the table name, and falls
	 * back to the bare column name when that value is missing or empty. An empty value becomes the
	 * column's zero ("0", "0.0" or "false") before conversion, so a blank field stores zero and
	 * does not keep the old value. Each changed flag comes from hasChanged with the bare column
	 * name.
	 */
	public void setData(String xmlData) throws SQLException {
		String aux;
		java.text.DateFormat df = MpAppContext.getInstance().getDateFormat();
		MpAppContext.getInstance().getTimestampFormat();

		aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[0]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[0]);
		}

		if (aux.length() == 0) {
			aux = "0";
		}
		// new Integer throws NumberFormatException for text such as "12.5" or "abc", which ends
		// setData with earlier columns already written.
		this.setValue(0, new Integer(aux));
		this.setChangedField(0, super.hasChanged(xmlData, FIELDS[0]));

		aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[1]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[1]);
		}

		if (aux.length() == 0) {
			aux = "0";
		}
		this.setValue(1, new Integer(aux));
		this.setChangedField(1, super.hasChanged(xmlData, FIELDS[1]));

		aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[2]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[2]);
		}

		if (aux.length() == 0) {
			aux = "0.0";
		}
		// Amount text passes through DataFactory.convertToDotSeparator before Double parsing; text
		// that still cannot be parsed throws NumberFormatException.
		this.setValue(2, new Double(DataFactory.convertToDotSeparator(aux)));
		this.setChangedField(2, super.hasChanged(xmlData, FIELDS[2]));

		aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[3]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[3]);
		}

		if (aux.length() == 0) {
			aux = "0.0";
		}
		this.setValue(3, new Double(DataFactory.convertToDotSeparator(aux)));
		this.setChangedField(3, super.hasChanged(xmlData, FIELDS[3]));

		aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[4]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[4]);
		}

		if (aux.length() == 0) {
			aux = "0.0";
		}
		this.setValue(4, new Double(DataFactory.convertToDotSeparator(aux)));
		this.setChangedField(4, super.hasChanged(xmlData, FIELDS[4]));

		aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[5]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[5]);
		}

		if (aux.length() == 0) {
			aux = "0.0";
		}
		this.setValue(5, new Double(DataFactory.convertToDotSeparator(aux)));
		this.setChangedField(5, super.hasChanged(xmlData, FIELDS[5]));

		aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[6]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[6]);
		}

		if (aux.length() == 0) {
			aux = "0";
		}
		// The payment term is parsed as an integer, so "30" is accepted but "30.0" throws
		// NumberFormatException.
		this.setValue(6, new Integer(aux));
		this.setChangedField(6, super.hasChanged(xmlData, FIELDS[6]));

		aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[7]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[7]);
		}

		if (aux.length() == 0) {
			aux = "0.0";
		}
		this.setValue(7, new Double(DataFactory.convertToDotSeparator(aux)));
		this.setChangedField(7, super.hasChanged(xmlData, FIELDS[7]));

		aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[8]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[8]);
		}

		if (aux.length() == 0) {
			aux = "0";
		}
		// A blank currency id defaults to 0, the same as the other id columns.
		this.setValue(8, new Integer(aux));
		this.setChangedField(8, super.hasChanged(xmlData, FIELDS[8]));

		aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[9]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[9]);
		}

		if (aux.length() == 0) {
			aux = "false";
		}
		// Boolean.valueOf returns true only for "true" in any letter case; "1", "yes" or "true "
		// with a trailing space all give false, and so does the blank default.
		this.setValue(9, Boolean.valueOf(aux));
		this.setChangedField(9, super.hasChanged(xmlData, FIELDS[9]));

		aux = XmlInterpreter.getElementValue(xmlData, T_NAME + "." + FIELDS[10]);
		if (aux == null || aux.length() == 0) {
			aux = XmlInterpreter.getElementValue(xmlData, FIELDS[10]);
		}

		if (aux.length() == 0) {
			aux = "false";
		}
		// The same rule applies to tax_inc: only a case-insensitive "true" sets it.
		this.setValue(10, Boolean.valueOf(aux));
		this.setChangedField(10, super.hasChanged(xmlData, FIELDS[10]));

	}


    /**
     * Instance accessors pass this object's current tuple to the static forms, so both forms share
     * the same position rules.
     */
    public Integer getTipoEntId() {
        return getTipoEntId(getTuple());
    }

	/**
	 * The static form works on any tuple array in this table's layout. It returns null for a null
	 * slot and throws ClassCastException if the slot holds another type.
	 */
	public static Integer getTipoEntId(Object[] tuple) {
		Integer value = (Integer) tuple[TIPO_ENT_ID];
		return value;
	}

    public void setTipoEntId(Integer value) {
        setTipoEntId(getTuple(), value);
    }

	public static void setTipoEntId(Object[] tuple, Integer value) {
		// Writes through the base class's static setValue at this column's position.
		DbEntFin.setValue(tuple, TIPO_ENT_ID, value);
	}



    public Integer getEntId() {
        return getEntId(getTuple());
    }

	public static Integer getEntId(Object[] tuple) {
		Integer value = (Integer) tuple[ENT_ID];
		return value;
	}

    public void setEntId(Integer value) {
        setEntId(getTuple(), value);
    }

	public static void setEntId(Object[] tuple, Integer value) {
		DbEntFin.setValue(tuple, ENT_ID, value);
	}



    /**
     * Amount columns are read as Double, so whatever setData or the ResultSet stored at these
     * positions must be a Double.
     */
    public Double getCredito() {
        return getCredito(getTuple());
    }

	public static Double getCredito(Object[] tuple) {
		Double value = (Double) tuple[CREDITO];
		return value;
	}

    public void setCredito(Double value) {
        setCredito(getTuple(), value);
    }

	public static void setCredito(Object[] tuple, Double value) {
		DbEntFin.setValue(tuple, CREDITO, value);
	}



    public Double getDebito() {
        return getDebito(getTuple());
    }

	public static Double getDebito(Object[] tuple) {
		Double value = (Double) tuple[DEBITO];
		return value;
	}

    public void setDebito(Double value) {
        setDebito(getTuple(), value);
    }

	public static void setDebito(Object[] tuple, Double value) {
		DbEntFin.setValue(tuple, DEBITO, value);
	}



    public Double getVolNeg() {
        return getVolNeg(getTuple());
    }

	public static Double getVolNeg(Object[] tuple) {
		Double value = (Double) tuple[VOL_NEG];
		return value;
	}

    public void setVolNeg(Double value) {
        setVolNeg(getTuple(), value);
    }

	public static void setVolNeg(Object[] tuple, Double value) {
		DbEntFin.setValue(tuple, VOL_NEG, value);
	}



    public Double getValEnc() {
        return getValEnc(getTuple());
    }

	public static Double getValEnc(Object[] tuple) {
		Double value = (Double) tuple[VAL_ENC];
		return value;
	}

    public void setValEnc(Double value) {
        setValEnc(getTuple(), value);
    }

	public static void setValEnc(Object[] tuple, Double value) {
		DbEntFin.setValue(tuple, VAL_ENC, value);
	}



    public Integer getPrazoPag() {
        return getPrazoPag(getTuple());
    }

	public static Integer getPrazoPag(Object[] tuple) {
		Integer value = (Integer) tuple[PRAZO_PAG];
		return value;
	}

    public void setPrazoPag(Integer value) {
        setPrazoPag(getTuple(), value);
    }

	public static void setPrazoPag(Object[] tuple, Integer value) {
		DbEntFin.setValue(tuple, PRAZO_PAG, value);
	}



    public Double getPlafond() {
        return getPlafond(getTuple());
    }

	public static Double getPlafond(Object[] tuple) {
		Double value = (Double) tuple[PLAFOND];
		return value;
	}

    public void setPlafond(Double value) {
        setPlafond(getTuple(), value);
    }

	public static void setPlafond(Object[] tuple, Double value) {
		DbEntFin.setValue(tuple, PLAFOND, value);
	}



    public Integer getMoedaId() {
        return getMoedaId(getTuple());
    }

	public static Integer getMoedaId(Object[] tuple) {
		Integer value = (Integer) tuple[MOEDA_ID];
		return value;
	}

    public void setMoedaId(Integer value) {
        setMoedaId(getTuple(), value);
    }

	public static void setMoedaId(Object[] tuple, Integer value) {
		DbEntFin.setValue(tuple, MOEDA_ID, value);
	}



    public Boolean getIsentoIva() {
        return getIsentoIva(getTuple());
    }

	public static Boolean getIsentoIva(Object[] tuple) {
		Boolean value = (Boolean) tuple[ISENTO_IVA];
		return value;
	}

    public void setIsentoIva(Boolean value) {
        setIsentoIva(getTuple(), value);
    }

	public static void setIsentoIva(Object[] tuple, Boolean value) {
		DbEntFin.setValue(tuple, ISENTO_IVA, value);
	}



    public Boolean getTaxInc() {
        return getTaxInc(getTuple());
    }

	public static Boolean getTaxInc(Object[] tuple) {
		Boolean value = (Boolean) tuple[TAX_INC];
		return value;
	}

    public void setTaxInc(Boolean value) {
        setTaxInc(getTuple(), value);
    }

	public static void setTaxInc(Object[] tuple, Boolean value) {
		DbEntFin.setValue(tuple, TAX_INC, value);
	}



}
