/*
 * Adds two lazily created, cached entity tables to DbFactory. getTableByName routes "mp-ent" and
 * "mp-ent-by-type" to them and passes every other name to the base class.
 */
package com.m16e.mpbiz;

import com.m16e.free.tools.db.DbTableInterface;
import com.m16e.mpbiz.factory.DbFactory;

import java.sql.SQLException;

/**
 * Factory de DbTables.
 */
public class MpBizDbFactory extends DbFactory {
	
	MpBizEnt mpBizEnt = null;
	MpBizEntByType mpBizEntByType = null;
	
	MpBizAppContext appContext = null;
	
	public MpBizDbFactory(MpBizAppContext context) {
		super(context.getDatabase());
		appContext = context;
	}
	
	public MpBizEnt getMpBizEnt() throws SQLException {
		if (mpBizEnt == null) {
			mpBizEnt = new MpBizEnt(getDatabase());
		}
		return mpBizEnt;
	}
	
	public MpBizEntByType getMpBizEntByType() throws SQLException {
		if (mpBizEntByType == null) {
			// Unlike MpBizEnt, this table receives the whole context plus a fixed 0, not just the
			// database.
			mpBizEntByType = new MpBizEntByType(appContext,new Integer(0));
		}
		return mpBizEntByType;
	}
	
	public DbTableInterface getTableByName(String tableName) throws
	SQLException {
		if ("mp-ent".equals(tableName))
			return getMpBizEnt();
		else if ("mp-ent-by-type".equals(tableName))
			return getMpBizEntByType();
		else
			return super.getTableByName(tableName);
	}
}
