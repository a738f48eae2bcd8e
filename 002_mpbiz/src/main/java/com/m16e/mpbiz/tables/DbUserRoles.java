/*
 * Maps one row of the user_roles table onto a positional tuple held by the DbTab base class: a
 * role id, a description and six Boolean flags. Construction builds one column model per field
 * from the base table's fields. createTab binds a new instance to a ResultSet row, and setData
 * refills the tuple from XML form data. Every field has an instance getter and setter that
 * delegate to a static form working on any tuple array at that field's index constant.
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

public class DbUserRoles extends DbTab implements DbTableInterface {
	/**
	 * Layout resource names: getTabLayout returns the list name and getFormLayout the form name.
	 */
	public static final String XGUI_FORM_USER_ROLES="xgui-form-user-roles.xml";
	public static final String XGUI_FORM_USER_ROLES_FRAME="form-user-roles-frame";
	public static final String XGUI_LIST_USER_ROLES="xgui-list-user-roles.xml";
	public static final String XGUI_LIST_USER_ROLES_FRAME="list-user-roles-frame";
	public static final String T_NAME="user_roles";
	/**
	 * Column names in tuple order. ROLE_ID through BUYER are positions in this array and in each
	 * tuple, so inserting a column means renumbering every constant after it. FIELD_NAMES repeats
	 * the same list.
	 */
	public static final String [] FIELDS = {
		"role_id",
		"descricao",
		"full_access",
		"may_edit_tab",
		"may_edit_prod",
		"may_edit_ent",
		"vendor",
		"buyer",
	};								  		
	public static final String [] FIELD_NAMES = {
		"role_id",
		"descricao",
		"full_access",
		"may_edit_tab",
		"may_edit_prod",
		"may_edit_ent",
		"vendor",
		"buyer",
	};		
	public static final int	 ROLE_ID	 = 0;
	public static final int	 DESCRICAO	 = 1;
	public static final int	 FULL_ACCESS	 = 2;
	public static final int	 MAY_EDIT_TAB	 = 3;
	public static final int	 MAY_EDIT_PROD	 = 4;
	public static final int	 MAY_EDIT_ENT	 = 5;
	public static final int	 VENDOR	 = 6;
	public static final int	 BUYER	 = 7;

	/**
	 * Holds the model from the latest getDataModel call.
	 */
	TupleDataModel tdm = null;
 
	 /**
	  * getDataModel runs after the base constructor for T_NAME, since it reads this table's fields
	  * through getField, and its model goes to setDataModel.
	  */
	 public DbUserRoles( Database database ) throws SQLException  {
		super( database, T_NAME );
		super.setDataModel( getDataModel() ); 
	}
	 /**
	  * Builds the model, then fills the tuple from the current row of rs via setTuple.
	  */
	 public DbUserRoles( Database database, ResultSet rs ) throws SQLException  {
		this( database );
		setTuple( rs );
	}
	
	/**
	 * Creates one TupleColDataModel per FIELDS entry from the base field at the same index, so the
	 * eight columns follow the base class's field order. Returns a new TupleDataModel, which is
	 * also stored in tdm.
	 */
	public  TupleDataModel   getDataModel(){
		TupleColDataModel [] tcdm = new TupleColDataModel[FIELDS.length];
		for ( int f = 0; f < FIELDS.length; f++ ) {
			DbField dbField = super.getField( f );
			int len = dbField.getLen();
			switch ( dbField.getDbFieldType().getDbEditorType() ) {
				case 2: {
					len = 8;
					break;
				}
				case 3: {
					len = 15;
					break;
				}
				default: {
					if ( len > 40 ) {
						len = 40;
					}
					break;
				}
			}
			tcdm[f] = new TupleColDataModel( dbField );
		}
		tdm = new TupleDataModel( getDbTable(),"DbUserRoles.class", tcdm );
		return tdm;
	}    
	
	/**
	 * Factory used through DbTableInterface: returns a new DbUserRoles holding the current row of
	 * rs.
	 */
	public DbTableInterface createTab( Database database, String tableName, ResultSet rs ) throws SQLException {
		DbUserRoles dbUserRoles = new DbUserRoles( database, rs );
		return dbUserRoles;
	}
	
	public String getTabLayout () {
		return XGUI_LIST_USER_ROLES;
	}
	public String getFormLayout () {
		return XGUI_FORM_USER_ROLES;
	}
	
	/**
	 * Each field is read by the qualified key first (for example user_roles.vendor) and by the
	 * bare key only when that gives null or empty. Change flags come from hasChanged with the bare
	 * key.
	 */
	public void setData( String xmlData ) throws SQLException {
		String aux = null;
		MpAppContext.getInstance().getDateFormat();
 		MpAppContext.getInstance().getTimestampFormat();
		aux = XmlInterpreter.getElementValue( xmlData, T_NAME + "." + FIELDS[ROLE_ID] );
		if ( aux == null || aux.length() == 0 ) {
			aux = XmlInterpreter.getElementValue( xmlData, FIELDS[ROLE_ID] );
		}
		// An empty role id becomes 0; non-numeric text makes new Integer throw
		// NumberFormatException.
		if ( aux.length() == 0 )
			aux = "0"; 
		this.setValue( ROLE_ID, new Integer( aux ) );
		this.setChangedField( ROLE_ID, hasChanged( xmlData, FIELDS[ROLE_ID] ) ); 

		aux = XmlInterpreter.getElementValue( xmlData, T_NAME + "." + FIELDS[DESCRICAO] );
		if ( aux == null || aux.length() == 0 ) {
			aux = XmlInterpreter.getElementValue( xmlData, FIELDS[DESCRICAO] );
		}
		// The description takes no default and is stored as found: possibly empty, or null when
		// neither key yields a value.
		this.setValue( DESCRICAO, aux );
		this.setChangedField( DESCRICAO, hasChanged( xmlData, FIELDS[DESCRICAO] ) ); 
		aux = XmlInterpreter.getElementValue( xmlData, T_NAME + "." + FIELDS[FULL_ACCESS] );
		if ( aux == null || aux.length() == 0 ) {
			aux = XmlInterpreter.getElementValue( xmlData, FIELDS[FULL_ACCESS] );
		}
		// An empty flag becomes "false". Boolean.valueOf gives true only for "true" in any letter
		// case, so "TRUE" gives true while "1" or "yes" give false.
		if ( aux.length() == 0 )
			aux = "false"; 
		this.setValue( FULL_ACCESS, Boolean.valueOf( aux ) );
		this.setChangedField( FULL_ACCESS, hasChanged( xmlData, FIELDS[FULL_ACCESS] ) ); 
		aux = XmlInterpreter.getElementValue( xmlData, T_NAME + "." + FIELDS[MAY_EDIT_TAB] );
		if ( aux == null || aux.length() == 0 ) {
			aux = XmlInterpreter.getElementValue( xmlData, FIELDS[MAY_EDIT_TAB] );
		}
		if ( aux.length() == 0 )
			aux = "false"; 
		// Same rule as full_access: empty text, or any text other than "true" ignoring case,
		// stores false.
		this.setValue( MAY_EDIT_TAB, Boolean.valueOf( aux ) );
		this.setChangedField( MAY_EDIT_TAB, hasChanged( xmlData, FIELDS[MAY_EDIT_TAB] ) ); 
		aux = XmlInterpreter.getElementValue( xmlData, T_NAME + "." + FIELDS[MAY_EDIT_PROD] );
		if ( aux == null || aux.length() == 0 ) {
			aux = XmlInterpreter.getElementValue( xmlData, FIELDS[MAY_EDIT_PROD] );
		}
		if ( aux.length() == 0 )
			aux = "false"; 
		this.setValue( MAY_EDIT_PROD, Boolean.valueOf( aux ) );
		this.setChangedField( MAY_EDIT_PROD, hasChanged( xmlData, FIELDS[MAY_EDIT_PROD] ) ); 
		aux = XmlInterpreter.getElementValue( xmlData, T_NAME + "." + FIELDS[MAY_EDIT_ENT] );
		if ( aux == null || aux.length() == 0 ) {
			aux = XmlInterpreter.getElementValue( xmlData, FIELDS[MAY_EDIT_ENT] );
		}
		if ( aux.length() == 0 )
			aux = "false"; 
		this.setValue( MAY_EDIT_ENT, Boolean.valueOf( aux ) );
		this.setChangedField( MAY_EDIT_ENT, hasChanged( xmlData, FIELDS[MAY_EDIT_ENT] ) ); 
		// vendor and buyer follow the same Boolean parsing and bare-key change tracking as the
		// other flags.
		aux = XmlInterpreter.getElementValue( xmlData, T_NAME + "." + FIELDS[VENDOR] );
		if ( aux == null || aux.length() == 0 ) {
			aux = XmlInterpreter.getElementValue( xmlData, FIELDS[VENDOR] );
		}
		if ( aux.length() == 0 )
			aux = "false"; 
		this.setValue( VENDOR, Boolean.valueOf( aux ) );
		this.setChangedField( VENDOR, hasChanged( xmlData, FIELDS[VENDOR] ) ); 
		aux = XmlInterpreter.getElementValue( xmlData, T_NAME + "." + FIELDS[BUYER] );
		if ( aux == null || aux.length() == 0 ) {
			aux = XmlInterpreter.getElementValue( xmlData, FIELDS[BUYER] );
		}
		if ( aux.length() == 0 )
			aux = "false"; 
		this.setValue( BUYER, Boolean.valueOf( aux ) );
		this.setChangedField( BUYER, hasChanged( xmlData, FIELDS[BUYER] ) ); 

	}

	public Integer getRoleId() {
		return getRoleId( getTuple() );
	}
	/**
	 * Static forms read any tuple array by index; a slot holding another type makes the cast throw
	 * ClassCastException.
	 */
	static public Integer getRoleId( Object [] tuple ) {
		Integer value = (Integer) tuple[ ROLE_ID ];
		return value;
	}
	public void setRoleId( Integer roleId ) {
		setRoleId( getTuple(), roleId );
	}
	static public void setRoleId( Object [] tuple, Integer roleId ) {
		setValue( tuple, ROLE_ID, roleId );
	}
	public String  getDescricao() {
		return getDescricao( getTuple() );
	}
	static public  String  getDescricao( Object [] tuple ) {
		String  value = (String ) tuple[ DESCRICAO ];
		return value;
	}
	public void setDescricao( String  descricao ) {
		setDescricao( getTuple(), descricao );
	}
	static public void setDescricao( Object [] tuple, String  descricao ) {
		setValue( tuple, DESCRICAO, descricao );
	}
	public Boolean  getFullAccess() {
		return getFullAccess( getTuple() );
	}
	/**
	 * After a completed setData, this slot holds TRUE or FALSE and never null, because every path
	 * ends in Boolean.valueOf of a non-empty string.
	 */
	static public  Boolean  getFullAccess( Object [] tuple ) {
		Boolean  value = (Boolean ) tuple[ FULL_ACCESS ];
		return value;
	}
	public void setFullAccess( Boolean  fullAccess ) {
		setFullAccess( getTuple(), fullAccess );
	}
	/**
	 * Writes at FULL_ACCESS through the base class's static setValue; every setter below follows
	 * the same pattern.
	 */
	static public void setFullAccess( Object [] tuple, Boolean  fullAccess ) {
		setValue( tuple, FULL_ACCESS, fullAccess );
	}
	public Boolean  getMayEditTab() {
		return getMayEditTab( getTuple() );
	}
	static public  Boolean  getMayEditTab( Object [] tuple ) {
		Boolean  value = (Boolean ) tuple[ MAY_EDIT_TAB ];
		return value;
	}
	public void setMayEditTab( Boolean  mayEditTab ) {
		setMayEditTab( getTuple(), mayEditTab );
	}
	static public void setMayEditTab( Object [] tuple, Boolean  mayEditTab ) {
		setValue( tuple, MAY_EDIT_TAB, mayEditTab );
	}
	public Boolean  getMayEditProd() {
		return getMayEditProd( getTuple() );
	}
	static public  Boolean  getMayEditProd( Object [] tuple ) {
		Boolean  value = (Boolean ) tuple[ MAY_EDIT_PROD ];
		return value;
	}
	public void setMayEditProd( Boolean  mayEditProd ) {
		setMayEditProd( getTuple(), mayEditProd );
	}
	static public void setMayEditProd( Object [] tuple, Boolean  mayEditProd ) {
		setValue( tuple, MAY_EDIT_PROD, mayEditProd );
	}
	public Boolean  getMayEditEnt() {
		return getMayEditEnt( getTuple() );
	}
	static public  Boolean  getMayEditEnt( Object [] tuple ) {
		Boolean  value = (Boolean ) tuple[ MAY_EDIT_ENT ];
		return value;
	}
	public void setMayEditEnt( Boolean  mayEditEnt ) {
		setMayEditEnt( getTuple(), mayEditEnt );
	}
	static public void setMayEditEnt( Object [] tuple, Boolean  mayEditEnt ) {
		setValue( tuple, MAY_EDIT_ENT, mayEditEnt );
	}
	public Boolean  getVendor() {
		return getVendor( getTuple() );
	}
	static public  Boolean  getVendor( Object [] tuple ) {
		Boolean  value = (Boolean ) tuple[ VENDOR ];
		return value;
	}
	public void setVendor( Boolean  vendor ) {
		setVendor( getTuple(), vendor );
	}
	static public void setVendor( Object [] tuple, Boolean  vendor ) {
		setValue( tuple, VENDOR, vendor );
	}
	public Boolean  getBuyer() {
		return getBuyer( getTuple() );
	}
	/**
	 * Like the other flags, buyer is read as a Boolean object; unboxing a null slot into a boolean
	 * would throw NullPointerException.
	 */
	static public  Boolean  getBuyer( Object [] tuple ) {
		Boolean  value = (Boolean ) tuple[ BUYER ];
		return value;
	}
	public void setBuyer( Boolean  buyer ) {
		setBuyer( getTuple(), buyer );
	}
	static public void setBuyer( Object [] tuple, Boolean  buyer ) {
		setValue( tuple, BUYER, buyer );
	}
}
