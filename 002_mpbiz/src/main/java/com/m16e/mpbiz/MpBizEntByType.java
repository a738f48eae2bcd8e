/*
 * Represents business entities limited to one entity type, taken from the constructor's tipoEntId.
 * Every lookup, fetch and select runs through the base entity class and then checks or filters
 * against the ent_tipo link. That link is kept in step on insert and delete. getIncludeTax reads
 * the entity's finance row for this type and falls back to the application-wide setting.
 */
package com.m16e.mpbiz;

import com.m16e.free.tools.db.DatabaseException;
import com.m16e.free.tools.debug.DebugFactory;
import com.m16e.mpbiz.tables.DbContacto;
import com.m16e.mpbiz.tables.DbEnt;
import com.m16e.mpbiz.tables.DbEntFin;
import com.m16e.mpbiz.tables.DbEntTipo;

import java.sql.SQLException;

public class MpBizEntByType extends MpBizEnt{
	
	public static final String XGUI_FORM_MP_ENT_BY_TYPE="xgui-form-mp-ent-by-type.xml";
	public static final String XGUI_FORM_MP_ENT_BY_TYPE_FRAME=
		"form-mp-ent-by-type-frame";

	public static final String XGUI_LIST_MP_ENT_BY_TYPE="xgui-list-mp-ent-by-type.xml";
	public static final String XGUI_LIST_MP_ENT_BY_TYPE_FRAME=
		"list-mp-ent-by-type-frame";

	public static final String T_NAME="mp-ent-by-type";

	/**
	 * Reused as a probe object by belongsToType and delete, so each call overwrites the entity id
	 * and type it holds.
	 */
	DbEntTipo dbEntTipo=null;
	Integer tipoEntId=null;
	MpBizAppContext appContext=null;
    
	public MpBizEntByType(MpBizAppContext context, Integer tipoEntId) 
	throws SQLException
	{
		super(context.getDatabase());
		this.tipoEntId=tipoEntId;
		appContext=context;
		dbEntTipo=new DbEntTipo(database);
	}
	
	/**
	 * Starts from the application default and replaces it only when a finance row keyed by this
	 * type and the current entity id is found. An SQLException is logged and the default is
	 * returned.
	 */
	public boolean getIncludeTax() {
		boolean includeTax=appContext.getIncludeTax();
		try{
			DbEntFin dbEntFin=appContext.getDbFactory().getDbEntFin();
			dbEntFin.setTipoEntId(tipoEntId);
			dbEntFin.setEntId(super.getEntId());
			if(dbEntFin.getById()) 
				includeTax=dbEntFin.getTaxInc();
		}catch(SQLException e){
			DebugFactory.print(
				"MpBizEntByType.getIncludeTax",
				"SQL EXCEPTION:\n"+e.getLocalizedMessage()
			);
			e.printStackTrace();
		}
		return includeTax;
	}
    
	public Integer getTipoEntId() {
		return tipoEntId;
	}
    
	public void setTipoEntId(Integer tipo) {
		this.tipoEntId=tipo;
	}
    
	public String getTabLayout() {
		return MpBizEntByType.XGUI_LIST_MP_ENT_BY_TYPE;
	}
    
	public String getFormLayout() {
		return MpBizEntByType.XGUI_FORM_MP_ENT_BY_TYPE;
	}
	
	public int insert() throws SQLException{
		// The base insert runs first so that tuple column 0 holds the new entity id. The ent_tipo
		// link that ties it to this type is written only after that.
		int result=super.insert();
		dbEntTipo=new DbEntTipo(database);
		dbEntTipo.setEntId((Integer)getTupleValue(0));
		dbEntTipo.setTipoEntId(tipoEntId);
		dbEntTipo.insert();
		return result;
	}
	
	public int delete() throws SQLException{
		// The id is read from the tuple before the base delete runs, and that saved id keys the
		// ent_tipo link removed afterwards.
		Integer entId=(Integer)getTupleValue(0);
		int result=super.delete();
		dbEntTipo.setEntId(entId);
		dbEntTipo.setTipoEntId(tipoEntId);
		dbEntTipo.delete();
		return result;
	}
        
	private boolean belongsToType(Integer entId) throws SQLException{
		// Tests for an ent_tipo row keyed by (entId, tipoEntId), using the shared dbEntTipo
		// object.
		dbEntTipo.setEntId(entId);
		dbEntTipo.setTipoEntId(tipoEntId);
		return dbEntTipo.getById();
	}
    
	/**
	 * Only an entity of this type is found (a document of suppliers takes no client).
	 */
	public boolean getById() throws SQLException {
		// Short-circuit evaluation means the type check runs only when the base lookup found a
		// row.
		return super.getById() && belongsToType(getEntId());
	}

	public boolean fetchNext() throws SQLException {
		boolean result=true;
		while(result){
			// Rows of other types are skipped until one matches or the base cursor runs out.
			// Running out returns false.
			result=super.fetchNext();
			if(result) if(belongsToType(getEntId())) break;
		}
		return result;
	}

	public boolean fetchPrev() throws SQLException {
		// Copies tuple column 0 into value 0 before moving, then steps backward with the same
		// skip-until-match loop as fetchNext.
		setValue(0, getTupleValue(0));
		boolean result=true;
		while(result){
			result=super.fetchPrev();
			if(result) if(belongsToType(getEntId())) break;
		}
		return result;
	}

	public String getJoinStatement(){
		// Every join is an inner join. An entity lacking a row in any one of the contact, address,
		// email, url or phone tables is left out.
		String join=new String(
			"ent join ent_tipo using( "+DbEnt.FIELDS[0]+" )"+
			" join ent_contacto using( "+DbEnt.FIELDS[0]+" )"+
			" join contacto using( "+DbContacto.FIELDS[0]+" )"+
			" join morada using( "+DbContacto.FIELDS[0]+" )"+
			" join email using( "+DbContacto.FIELDS[0]+" )"+
			" join url using( "+DbContacto.FIELDS[0]+" )"+
			" join telefone using( "+DbContacto.FIELDS[0]+" )"
                );
		return join;
	}

	public Object[][] select(String where, String orderBy) throws SQLException{
		try{
			// A DatabaseException is logged and rethrown as IllegalArgumentException, so callers
			// of this overload see only SQLException as a checked exception.
			return select(where, orderBy, false);
		}catch(DatabaseException e){
			System.out.println(
				"<MpBizEntByType.select>"+"\n"+
				"  DATABASE EXCEPTION: "+e.getMessage()+"\n"+
				"  table: "+getTableName()+"\n"+
				"  where: "+where+"\n"+
				"  msg: "+e.getLocalizedMessage()
                        );
			e.printStackTrace();
			throw new IllegalArgumentException(e.getMessage());
		}
	}
    
	public Object[][] select(String where, String orderBy, boolean validateMaxRows) throws SQLException, DatabaseException{
		StringBuffer sb=new StringBuffer();
		// The type filter is always ANDed in. With where "x=1" and tipoEntId 3 the clause becomes
		// " ( x=1 ) and <type field> = 3". An empty where leaves only the type condition, and a
		// null where throws NullPointerException.
		if(where.length()>0) sb.append(" ( "+where+" ) and ");
		sb.append(DbEntTipo.FIELDS[0]+" = "+tipoEntId);
		return super.select(sb.toString(), orderBy, validateMaxRows);
	}
}
