/*
 * Loads an application user's identity and role rows once, at construction, from the user table
 * object passed in. Permission checks then scan the cached role rows. If any of those roles grants
 * the flag, the permission is granted.
 */
package com.m16e.mpbiz;

import com.m16e.free.tools.db.Database;
import com.m16e.mpbiz.tables.DbTabUser;
import com.m16e.mpbiz.tables.DbTabUserRole;
import com.m16e.mpbiz.tables.DbUserRoles;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 *	MpBizUser is an <b>application user</b> abstraction. It is a <i>Business Layer Object (BO)</i>.
 */
public class MpBizUser{
    
    Database database=null;

    DbTabUser dbTabUser=null;
    DbUserRoles dbUserRoles=null;
	DbTabUserRole dbTabUserRole=null;

	Object[][] roles=null;

    Integer userId=null;
    String userXGuiDir=null;
    
    public MpBizUser(DbTabUser dbUser) throws SQLException{
        this.dbTabUser=dbUser;
        userId=dbUser.getUserId();
        userXGuiDir=dbUser.getXguiDir();
        System.out.println(
        	"<MpBizUser>"+
        	"\n  userId: "+userId
        );
        database=dbUser.getDatabase();
    	dbUserRoles=new DbUserRoles(database);
    	dbTabUserRole=new DbTabUserRole(database);
        // Fetches every user-role link for this user, then looks up each linked role. The first
        // matching role row is kept, and links whose role lookup returns nothing are skipped.
        String where=database.getSqlFieldName(DbTabUserRole.FIELDS[0])+"="+dbUser.getUserId();
        Object[][] userRoles=dbTabUserRole.select(where,"");
        ArrayList roleList=new ArrayList();
        int i=0;
        for(i=0; i<userRoles.length; i++){
			where=database.getSqlFieldName(DbUserRoles.FIELDS[0])+"="+DbTabUserRole.getRoleId(userRoles[i]);
            Object[][] aux=dbUserRoles.select(where,"");
            if(aux.length>0) roleList.add(aux[0]);
        }
        int noRoles=roleList.size();
        // Each slot is then replaced by the role row collected above, so every array entry is a
        // full role tuple.
        roles=new Object[noRoles][DbUserRoles.FIELDS.length];
        for(i=0; i<noRoles; i++){
            roles[i]=(Object[])roleList.get(i);
        }
    }
    
    public Integer getUserId(){
        return userId;
    }
    
    public String getUsername(){
        return dbTabUser.getUsername();
    }
    
    public String getUserXGuiDir(){
        return userXGuiDir;
    }
    
    public Object[][] getRoles(){
        return roles;
    }
    
    public boolean isAdmin(){
        // Returns false when the user has no roles.
        for(int i=0; i<roles.length; i++){
            if(DbUserRoles.getFullAccess(roles[i])) return true;
        }
        return false;
    }
    
    public boolean mayEditTabs(){
        // Returns true if any one role allows tab editing, and false when there are no roles.
        for(int i=0; i<roles.length; i++){
            if(DbUserRoles.getMayEditTab(roles[i])) return true;
        }
        return false;
    }
}
