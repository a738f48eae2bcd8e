/*
 * Maps rows of the tab_tipo_ent table to a four-slot tuple of tipo_ent_id, nome, descricao and
 * ent_role, for the list and form layouts named below. Building an instance creates a column model
 * from the base table's fields; the ResultSet constructor then loads one row. setData replaces the
 * tuple from an XML document, turning the two integer fields into Integer values, keeping nome and
 * descricao as text, and marking each field changed or unchanged. The typed accessors depend on
 * the index constants lining up with FIELDS.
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
 * <b>tab_tipo_ent</b>
 * 
 * TIPO_ENT
 * 
 * 
 * @see DbTabTipoEnt 
 */
public class DbTabTipoEnt extends DbTab implements DbTableInterface
{
	public static final String XGUI_FORM_TAB_TIPO_ENT = "xgui-form-tab-tipo-ent.xml";
	public static final String XGUI_FORM_TAB_TIPO_ENT_FRAME = "form-tab-tipo-ent-frame";
	
	public static final String XGUI_LIST_TAB_TIPO_ENT = "xgui-list-tab-tipo-ent.xml";
	public static final String XGUI_LIST_TAB_TIPO_ENT_FRAME = "list-tab-tipo-ent-frame";
	
	public static final String T_NAME = "tab_tipo_ent";
	/**
	 * Tuple order; each name is looked up in the XML as "tab_tipo_ent.<name>" and, failing that,
	 * bare.
	 */
	public static final String[] FIELDS = {
	    "tipo_ent_id",
	    "nome",
	    "descricao",
	    "ent_role"
		};
	
	public static final String[] FIELD_NAMES = {
	    "tipo_ent_id",
	    "nome",
	    "descricao",
	    "ent_role"
		};
	
	/**
	 * Indexes into FIELDS and the tuple; ENT_ROLE is 3 because "ent_role" is the fourth entry.
	 */
	public static final int TIPO_ENT_ID = 0;
	public static final int NOME = 1;
	public static final int DESCRICAO = 2;
	public static final int ENT_ROLE = 3;

    /**
     * Assigned by getDataModel; the null initializer runs before the constructor body, so the
     * model built there survives.
     */
    TupleDataModel tdm = null;
    
	/**
	 * The superclass receives the table name before getDataModel reads fields through
	 * super.getField.
	 */
	public DbTabTipoEnt(  Database db ) throws SQLException  {
		super( db, T_NAME );
        setDataModel( getDataModel() );
	}
	

	public DbTabTipoEnt( Database db, ResultSet rs ) throws SQLException  {
		this( db );
		setTuple( rs );
	}
	
	
	/**
	 * Builds a new TupleDataModel per call from one column model per field, in FIELDS order, and
	 * keeps it in tdm.
	 */
	public TupleDataModel getDataModel(){
        TupleColDataModel[] tcdm = new TupleColDataModel[FIELDS.length];
    	
    	for (int f = 0; f < FIELDS.length; f++) {
        	DbField dbField = super.getField(f);
        	// display length by editor type; not passed on to the column model
        	int len = dbField.getLen();
        	
        	switch ( dbField.getDbFieldType().getDbEditorType() ) {
	    		case 2:
	    			len = 8;
	    			break;
	    		case 3:
	    			len = 15;
	        		break;
	    		default:
	    			if ( len > 40 ) len = 40;
        	}
        	
        	tcdm[f] = new TupleColDataModel( dbField );
    	}
    	
    	tdm = new TupleDataModel( getDbTable(), "DbTabTipoEnt.class", tcdm );
    	
		return tdm;
	}

	
    /**
     * DbTableInterface factory: a new instance for the row at rs, leaving this object as it was.
     */
    public DbTableInterface createTab( Database db, String tableName, ResultSet rs ) throws SQLException {
        DbTabTipoEnt dbTabTipoEnt = new DbTabTipoEnt( db, rs );
        return dbTabTipoEnt;
    }

    
	public String getTabLayout(){
		return XGUI_LIST_TAB_TIPO_ENT;
	}
    
	public String getFormLayout(){
		return XGUI_FORM_TAB_TIPO_ENT;
	}
	
	/**
	 * Processes fields in FIELDS order, so if ent_role text is not numeric the id, nome and
	 * descricao have already been overwritten. Each changed flag comes from hasChanged with the
	 * bare field name.
	 */
	public void setData(String xmlData) throws SQLException {
    	
    	MpAppContext.getInstance().getDateFormat();    	
    	MpAppContext.getInstance().getTimestampFormat();    	

    	String aux = XmlInterpreter.getElementValue( xmlData, T_NAME + "." + FIELDS[TIPO_ENT_ID] );
		if ( aux == null || aux.length() == 0 ) {
			aux = XmlInterpreter.getElementValue( xmlData, FIELDS[TIPO_ENT_ID] );
		}
    	// Empty text becomes 0, e.g. a blank id stores Integer 0; non-numeric text throws
    	// NumberFormatException.
    	if ( aux.length() == 0 ) aux = "0";
    	setValue(TIPO_ENT_ID, new Integer( aux ) );
    	setChangedField( TIPO_ENT_ID, hasChanged(xmlData, FIELDS[TIPO_ENT_ID]) );

    	aux = XmlInterpreter.getElementValue( xmlData, T_NAME + "." + FIELDS[NOME] );
		if ( aux == null || aux.length() == 0 ) {
			aux = XmlInterpreter.getElementValue( xmlData, FIELDS[NOME] );
		}
    	// No default for text; the value from the lookup is stored as is.
    	setValue(NOME, aux );
    	setChangedField( NOME, hasChanged(xmlData, FIELDS[NOME]) );

    	aux = XmlInterpreter.getElementValue( xmlData, T_NAME + "." + FIELDS[DESCRICAO] );
		if ( aux == null || aux.length() == 0 ) {
			aux = XmlInterpreter.getElementValue( xmlData, FIELDS[DESCRICAO] );
		}
    	setValue(DESCRICAO, aux );
    	setChangedField( DESCRICAO, hasChanged(xmlData, FIELDS[DESCRICAO]) );

    	aux = XmlInterpreter.getElementValue( xmlData, T_NAME + "." + FIELDS[ENT_ROLE] );
		if ( aux == null || aux.length() == 0 ) {
			aux = XmlInterpreter.getElementValue( xmlData, FIELDS[ENT_ROLE] );
		}
    	// Follows the id rule: empty gives 0, any other text must parse as an integer.
    	if ( aux.length() == 0 ) aux = "0";
    	setValue(ENT_ROLE, new Integer( aux ) );
    	setChangedField( ENT_ROLE, hasChanged(xmlData, FIELDS[ENT_ROLE]) );
	}
	
    /**
     * Instance forms use getTuple(); static forms accept any tuple array in FIELDS order and write
     * via the base class's setValue.
     */
    public Integer getTipoEntId() {
        return getTipoEntId( getTuple() );
    }
    public static Integer getTipoEntId( Object[] tuple ) {
		Integer value = (Integer) tuple[TIPO_ENT_ID];
		return value;
	}
	
    public void setTipoEntId( Integer value ) {
		setTipoEntId( getTuple(), value );
    }
	
    public static void setTipoEntId( Object[] tuple, Integer value ) {
		setValue( tuple, TIPO_ENT_ID, value );
    }
    public String getNome() {
        return getNome( getTuple() );
    }
    public static String getNome( Object[] tuple ) {
		String value = (String) tuple[NOME];
		return value;
	}
	
    public void setNome( String value ) {
		setNome( getTuple(), value );
    }
	
    public static void setNome( Object[] tuple, String value ) {
		setValue( tuple, NOME, value );
    }
    public String getDescricao() {
        return getDescricao( getTuple() );
    }
    public static String getDescricao( Object[] tuple ) {
		String value = (String) tuple[DESCRICAO];
		return value;
	}
	
    public void setDescricao( String value ) {
		setDescricao( getTuple(), value );
    }
	
    public static void setDescricao( Object[] tuple, String value ) {
		setValue( tuple, DESCRICAO, value );
    }
    public Integer getEntRole() {
        return getEntRole( getTuple() );
    }
    public static Integer getEntRole( Object[] tuple ) {
		// Throws ClassCastException for a non-Integer slot and returns null for an unset one.
		Integer value = (Integer) tuple[ENT_ROLE];
		return value;
	}
	
    public void setEntRole( Integer value ) {
		setEntRole( getTuple(), value );
    }
	
    public static void setEntRole( Object[] tuple, Integer value ) {
		setValue( tuple, ENT_ROLE, value );
    }
}
