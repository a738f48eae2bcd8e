/*
 * Maps a user record onto a generic table wrapper. Four scalar columns live in tab_user, while
 * role ids live in the link table tab_user_role and are held in the tuple as a List at index
 * ROLE_IDS. Reads go through the superclass first; selectTabUser then reloads the scalar columns
 * by user id and fills the role list, and setFields, fetchNext, fetchPrev, select and getById all
 * route through it. Writes call the superclass for the main row, then change link rows on the
 * shared connection with auto-commit off, committing or rolling back and restoring auto-commit
 * afterwards. setData and toXmlString convert between the tuple and the XML used by forms.
 */
package com.m16e.mpbiz;

import com.m16e.free.tools.db.Database;
import com.m16e.free.tools.db.DbTab;
import com.m16e.free.tools.db.DbTableInterface;
import com.m16e.free.tools.db.TupleColDataModel;
import com.m16e.free.tools.db.TupleDataModel;
import com.m16e.free.tools.xml.XmlInterpreter;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class DbMpTabUser extends DbTab {

	/**
	 * Layout resource names; getFormLayout and getTabLayout return the two .xml names.
	 */
	public static final String XGUI_FORM_MP_TAB_USER = "xgui-form-mp-tab-user.xml";
	public static final String XGUI_FORM_MP_TAB_USER_FRAME = "form-mp-tab-user-frame";
	public static final String XGUI_LIST_MP_TAB_USER = "xgui-list-mp-tab-user.xml";
	public static final String XGUI_LIST_MP_TAB_USER_FRAME = "list-mp-tab-user-frame";

	@Override
	public String getFormLayout() {
		return DbMpTabUser.XGUI_FORM_MP_TAB_USER;
	}
	@Override
	public String getTabLayout() {
		return DbMpTabUser.XGUI_LIST_MP_TAB_USER;
	}

	/**
	 * T_USER is the table handed to the superclass and queried by selectTabUser; T_USER_ROLE holds
	 * one row per user and role pair.
	 */
	public static final String T_NAME = "mp-tab_user";
	public static final String T_USER = "tab_user";
	public static final String T_USER_ROLE = "tab_user_role";
	/**
	 * Column names in tuple order; the index constants below index this array, _class, _colLen and
	 * TCDM, so all of them must stay aligned.
	 */
	public static final String[] FIELDS =
	{ "user_id", "username", "password", "full_name", "role_id" };
	public static final String[] FIELD_NAMES =
	{ "user_id", "username", "password", "full_name", "role_id" };
	public static final int USER_ID = 0;
	public static final int USERNAME = 1;
	public static final int PASSWORD = 2;
	public static final int FULL_NAME = 3;
	/**
	 * ROLE_IDS is not a column of tab_user; its FIELDS name is used as the role column of
	 * tab_user_role.
	 */
	public static final int ROLE_IDS = 4;
	public final static int FIELD_COUNT = 5;
	static Class integerClass;
	static Class stringClass;
	static Class listClass;
	/**
	 * The cache fields are still null when this runs, so the first String entry loads the class
	 * and the next two reuse stringClass.
	 */
	private static final Class[] _class =
		{ integerClass==null?integerClass=classForName("java.lang.Integer"):integerClass,
	      stringClass==null?stringClass=classForName("java.lang.String"):stringClass,
          stringClass==null?stringClass=classForName("java.lang.String"):stringClass,
          stringClass==null?stringClass=classForName("java.lang.String"):stringClass,
          listClass==null?listClass=classForName("java.util.List"):listClass
		};
	private static final int [] _colLen = {6,8,8,20,16};
	public static final TupleColDataModel[] TCDM = {
	    new TupleColDataModel( _class[ USER_ID    ], FIELDS[ USER_ID    ], _colLen[ USER_ID    ], false  ),
        new TupleColDataModel( _class[ USERNAME   ], FIELDS[ USERNAME   ], _colLen[ USERNAME   ], false  ),
        new TupleColDataModel( _class[ PASSWORD   ], FIELDS[ PASSWORD   ], _colLen[ PASSWORD   ], false  ),
        new TupleColDataModel( _class[ FULL_NAME  ], FIELDS[ FULL_NAME  ], _colLen[ FULL_NAME  ], false  ),
        new TupleColDataModel( _class[ ROLE_IDS   ], FIELDS[ ROLE_IDS   ], _colLen[ ROLE_IDS   ], false  )
	};
	/**
	 * One data model shared by every instance; getDataModel returns it.
	 */
	public static final TupleDataModel TDM =
		new TupleDataModel( "DbTabUser.class", TCDM );

	public DbMpTabUser(Database db) throws SQLException {
		super( db, T_USER );
		setDataModel( TDM );
	}
	/**
	 * Role ids are boxed into a List of Integer, the same shape selectTabUser builds; an empty
	 * array gives an empty list, and roleIds must not be null.
	 */
	public DbMpTabUser(Database db,
					   Integer userId,
					   String username,
					   String password,
					   String fullName,
					   int[] roleIds) throws SQLException {
		this( db );
		setValue( USER_ID, userId );
		setValue( USERNAME, username );
		setValue( PASSWORD, password );
		setValue( FULL_NAME, fullName );
		ArrayList alList = new ArrayList();
		for (int i = 0; i<roleIds.length; ++i) {
			alList.add( new Integer( roleIds[ i ] ) );
		}
		setValue( ROLE_IDS, alList );
	}
	public DbMpTabUser(Database db, ResultSet rs) throws SQLException {
		this( db );
		setFields( rs );
	}

	/**
	 * Builds a fully loaded instance from rs; tableName is not used.
	 */
	@Override
	public DbTableInterface createTab(Database db, String tableName, ResultSet rs)
		throws SQLException {
		DbMpTabUser dTab = new DbMpTabUser( db, rs );
		return dTab;
	}

	/**
	 * Only the first four fields are columns of tab_user; the role list is excluded.
	 */
	@Override
	public int getMainTableFieldCount() {
		return 4;
	}

	@Override
	public TupleDataModel getDataModel() {
		return TDM;
	}

	/**
	 * Each value is read from the element named after its field, and its changed flag comes from
	 * hasChanged. user_id must parse as an integer or NumberFormatException is thrown.
	 */
	@Override
	public void setData(String xmlData) throws SQLException {
		String aux = XmlInterpreter.getElementValue( xmlData, FIELDS[ USER_ID ] );
		setValue( USER_ID, new Integer( aux ) );
		setChangedField( USER_ID, hasChanged( xmlData, FIELDS[ USER_ID ] ) );
		setValue( USERNAME, XmlInterpreter.getElementValue( xmlData, FIELDS[ USERNAME ] ) );
		setChangedField( USERNAME, hasChanged( xmlData, FIELDS[ USERNAME ] ) );
		setValue( PASSWORD, XmlInterpreter.getElementValue( xmlData, FIELDS[ PASSWORD ] ) );
		setChangedField( PASSWORD, hasChanged( xmlData, FIELDS[ PASSWORD ] ) );
		setValue( FULL_NAME, XmlInterpreter.getElementValue( xmlData, FIELDS[ FULL_NAME ] ) );
		setChangedField( FULL_NAME, hasChanged( xmlData, FIELDS[ FULL_NAME ] ) );
		int[] newRoleIds = null;
		String vRoleIds = XmlInterpreter.getElementValue( xmlData, FIELDS[ ROLE_IDS ] );
		setChangedField( ROLE_IDS, hasChanged( xmlData, FIELDS[ ROLE_IDS ] ) );
		System.out.println( "<DbTabUser.setData>\n"
			+ "  roleIds: " + vRoleIds );
		ArrayList alRoleIds = new ArrayList();
		// With list-item elements, each is parsed, so two items holding 3 and 5 give [3, 5];
		// without them the trimmed text is a single id, so "4" gives [4], and blank text gives an
		// empty list.
		String[] items = XmlInterpreter.getElementArray( vRoleIds, "list-item" );
		if (items != null) {
			for (int i = 0; i<items.length; ++i) {
				String s = XmlInterpreter.getElementValue( items[ i ], "list-item" );
				alRoleIds.add( new Integer( s ) );
			}
		} else if (vRoleIds.trim().length()>0) {
			// a combo box sends the role id itself
			alRoleIds.add( new Integer( vRoleIds.trim() ) );
		}
		setValue( ROLE_IDS, alRoleIds );
	}

	/**
	 * setTuple fills the tuple from the current row, then selectTabUser overwrites the four
	 * columns and adds the role list, looked up by the id just read.
	 */
	public void setFields(ResultSet rs)
		throws SQLException {
		setTuple( rs );
		selectTabUser( (Integer) toObject( USER_ID ) );
	}

	public Integer getUserId() {
		return (Integer) toObject( USER_ID );
	}
	public String getPassword() {
		return (String) toObject( PASSWORD );
	}
	public String getUsername() {
		return (String) toObject( USERNAME );
	}

	public void setUsername(String username) {
		setValue( USERNAME, username );
	}

	@Override
	public boolean fetchNext()
		throws SQLException {
		System.out.println( "<DbFetchNext>" );
		boolean selected = false;
		// True only when the superclass moved to a row and that user's row was found again by id;
		// fetchPrev below works the same way.
		if (super.fetchNext()) selected = selectTabUser( (Integer) toObject( USER_ID ) );
		return selected;
	}
	@Override
	public boolean fetchPrev()
		throws SQLException {
		System.out.println( "<DbFetchPrev>" );
		boolean selected = false;
		if (super.fetchPrev()) selected = selectTabUser( (Integer) toObject( USER_ID ) );
		return selected;
	}

	/**
	 * The main row is inserted first, then one link row per role id, all in one transaction; any
	 * SQLException rolls back and is rethrown, and finally restores the earlier auto-commit mode.
	 */
	@Override
	public int insert()
		throws SQLException {
		System.out.println( "<DbTabUser.insert>" );
		Connection con = getDatabase().getConnection();
		// the caller's transaction (a form's) is kept open
		boolean autoCommit = con.getAutoCommit();
		con.setAutoCommit( false );
		int ret = 0;
		Statement stmt = getDatabase().getStatement();
		try {
			ret = super.insert();
			Object[] oTuple = getTuple();
			// The id is read from the tuple after super.insert, so any id the superclass stores
			// there is what the link rows use.
			int auxUserId = ((Integer) oTuple[ USER_ID ]).intValue();
			List lRoleIds = (List) oTuple[ ROLE_IDS ];
			String query;
			// For user 7 with roles [2, 5] this runs two inserts, with values (7, 2) and (7, 5).
			for (int i = 0; i<lRoleIds.size(); ++i) {
				query = "insert into " + T_USER_ROLE
					+ " ("
					+ getDatabase().getSqlFieldName(getField( USER_ID ).getFieldName())
					+ ", "
					+ getDatabase().getSqlFieldName(FIELDS[ ROLE_IDS ])
					+ ") "
					+ "values ( " + auxUserId + ", " + ((Integer) lRoleIds.get( i )).intValue() + " )";
				System.out.println( "<DbTabUser.insert>\n"
					+ ">>>> query: " + query );
				stmt.executeUpdate( query );
			}
			con.commit();
		} catch (SQLException sqle) {
			con.rollback();
			System.out.println( "<DbTabUser.insert>\n"
				+ "  " );
			sqle.printStackTrace();
			throw sqle;
		} finally {
			con.setAutoCommit( autoCommit );
		}
		return ret;
	}

	/**
	 * Link rows are rewritten only when the ROLE_IDS field is flagged as changed, by deleting all
	 * of the user's rows and inserting one per id in the current list.
	 */
	@Override
	public int update()
		throws SQLException {
		System.out.println( "\n<DbTabUser.update>\n"
			+ "  " );
		String query;
		Connection con = getDatabase().getConnection();
		Statement stmt = getDatabase().getStatement();
		boolean autoCommit = con.getAutoCommit();
		con.setAutoCommit( false );
		int ret = super.update();
		try {
			if (hasChanged( ROLE_IDS )) {
				Object[] oTuple = getTuple();
				int auxUserId = ((Integer) oTuple[ USER_ID ]).intValue();
				// replace the user's role rows with the current list
				query = "delete from " + T_USER_ROLE
						+ " where "
						+ getDatabase().getSqlFieldName(getField( USER_ID ).getFieldName())
						+ "=" + toObject( USER_ID ).toString();
				stmt.executeUpdate( query );
				// An empty list leaves the user with no role rows after the delete above.
				List l = (List) toObject( ROLE_IDS );
				Integer i;
				for (int w = 0; w<l.size(); ++w) {
					i = (Integer) l.get( w );
					String fields =
						getDatabase().getSqlFieldName(getField( DbMpTabUser.USER_ID ).getFieldName())
						+ ", "
						+ getDatabase().getSqlFieldName(DbMpTabUser.FIELDS[ DbMpTabUser.ROLE_IDS ]);
					String values = "" + auxUserId + ", "
									+ i.intValue();
					query = "insert into " + T_USER_ROLE
							+ " (" + fields + ") "
							+ "values( " + values + ")";
					System.out.println( "<DbTabUser.update>\n"
						+ ">>>> query: " + query );
					stmt.executeUpdate( query );
				}
			}
			con.commit();
		} catch (SQLException sqle) {
			con.rollback();
			System.out.println( "<DbTabUser.insert> " );
			sqle.printStackTrace();
			throw sqle;
		} finally {
			con.setAutoCommit( autoCommit );
		}
		return ret;
	}

	/**
	 * Removes the main row through the superclass, then every link row for the user id in the
	 * tuple, committing both together.
	 */
	@Override
	public int delete()
		throws SQLException {
		String query;
		Connection con = getDatabase().getConnection();
		Statement stmt = getDatabase().getStatement();
		boolean autoCommit = con.getAutoCommit();
		con.setAutoCommit( false );
		int ret = super.delete();
		try {
			query = "delete from " + T_USER_ROLE
					+ " where "
					+ getDatabase().getSqlFieldName(getField( USER_ID ).getFieldName())
					+ "=" + toObject( USER_ID ).toString();
			System.out.println( "<DbdeleteTabUser>\n"
				+ ">>>> query: " + query );
			stmt.executeUpdate( query );
			con.commit();
		} catch (SQLException sqle) {
			con.rollback();
			System.out.println( "<DbdeleteTabUser> " + sqle.getMessage() );
			sqle.printStackTrace();
			throw sqle;
		} finally {
			con.setAutoCommit( autoCommit );
		}
		return ret;
	}

	/**
	 * Each row from the superclass is reloaded by its id, so the returned rows also carry the role
	 * list; afterwards the current tuple holds the last row's data.
	 */
	@Override
	public Object[][] select(String where,
							 String order)
		throws SQLException {
		System.out.println( "\n<DbTabUser.select>\n"
			+ "  where: " + where + "\n"
			+ "  order: " + order
			);
		Object[][] oTuples = super.select( where, order );
		for (int r = 0; r<oTuples.length; ++r) {
			Integer id = (Integer) oTuples[ r ][ USER_ID ];
			selectTabUser( id );
			// The row is replaced by a fresh array and filled element by element, so it holds the
			// values rather than the tuple array itself.
			oTuples[ r ] = getNewTuple();
			Object[] oTuple = getTuple();
			for (int o = 0; o<oTuple.length; ++o) {
				oTuples[ r ][ o ] = oTuple[ o ];
			}
		}
		return oTuples;
	}

	/**
	 * Returns false and leaves the tuple unchanged when no user row matches the id; otherwise it
	 * fills the tuple and returns true.
	 */
	private boolean selectTabUser(Integer id) throws SQLException {
		String query;
		Database db = getDatabase();
		Statement stmt = db.getStatement();
		Object[] oTuple = getTuple();
		query = "select "
			+ getDatabase().getSqlFieldName(getField( USER_ID ).getFieldName()) + ", "
			+ getDatabase().getSqlFieldName(getField( USERNAME ).getFieldName()) + ", "
			+ getDatabase().getSqlFieldName(getField( PASSWORD ).getFieldName()) + ", "
			+ getDatabase().getSqlFieldName(getField( FULL_NAME ).getFieldName())
			+ " from "
			+ T_USER
			+ " where "
			+ getDatabase().getSqlFieldName(getField( USER_ID ).getFieldName()) + "=" + id;
		System.out.println( "<DbTabUser.selectTabUser>\n"
			+ "  query: " + query );
		ResultSet rs = stmt.executeQuery( query );
		if (rs.next()) {
			// Indices 0 to 3 match the select column order; getObject is 1-based, hence i + 1.
			// Strings are trimmed, so padded values come back without trailing blanks.
			for (int i = 0; i<=FULL_NAME; ++i) {
				oTuple[ i ] = rs.getObject( i + 1 );
				if (oTuple[ i ] instanceof String) {
					String s = (String) oTuple[ i ];
					oTuple[ i ] = s.trim();
				}
			}
			// role ids are kept in a separate table
			query = "select "
					+ db.getSqlFieldName(DbMpTabUser.FIELDS[ DbMpTabUser.ROLE_IDS ])
					+ " from "
					+ T_USER_ROLE
					+ " where "
					+ db.getSqlFieldName(DbMpTabUser.FIELDS[ USER_ID ]) + "=" + id;
			System.out.println( "<DbTabUser.selectTabUser>\n"
				+ "  query: " + query );
			rs = stmt.executeQuery( query );
			// A user with no link rows gets an empty list.
			ArrayList alRoleIds = new ArrayList();
			int roleId;
			while (rs.next()) {
				roleId = rs.getInt( 1 );
				alRoleIds.add( new Integer( roleId ) );
			}
			oTuple[ ROLE_IDS ] = alRoleIds;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Reloads the record whose id is currently in the tuple.
	 */
	public boolean getById() throws SQLException {
		Object[] oTuple = getTuple();
		Integer userId = (Integer) oTuple[ USER_ID ];
		return selectTabUser( userId );
	}

	@Override
	public String toXmlString(DbTableInterface[] tabs, int[] fields) {
		// A null tabs array gives an empty string; a null fields array selects all five fields in
		// order.
		if (tabs == null) return new String();
		int rows = tabs.length;
		if (fields == null) {
			fields = new int[ FIELD_COUNT ];
			for (int i = 0; i<FIELD_COUNT; ++i) {
				fields[ i ] = i;
			}
		}
		int cols = fields.length;
		StringBuffer sb = new StringBuffer();
		sb.append( XmlInterpreter.makeStartTag( "data", "rows=\"" + tabs.length + "\"" ) + "\n" );
		for (int r = 0; r<rows; ++r) {
			sb.append( XmlInterpreter.makeStartTag( "row", "" ) );
			int col;
			// The last selected field is not written here; the role element is always written
			// after the loop.
			for (col = 0; col<cols-1; ++col) {
				sb.append( XmlInterpreter.makeElement(
					tabs[ r ].getDataModel().getColDataModel( fields[ col ] ).getColumnName(), "",
					tabs[ r ].toObject( fields[ col ] ).toString() ) + "\n" );
			}
			// the form shows the role in a combo box, which takes the role id itself
			List l = (List) tabs[ r ].toObject( fields[ ROLE_IDS ] );
			// Only the first role id is sent: roles [4, 9] give "4", and an empty list gives an
			// empty element.
			sb.append( XmlInterpreter.makeElement(
				tabs[ r ].getDataModel().getColDataModel( ROLE_IDS ).getColumnName(), "",
				l.isEmpty() ? "" : l.get( 0 ).toString() ) + "\n" );
			sb.append( XmlInterpreter.makeStopTag( "row" ) );
		}
		sb.append( XmlInterpreter.makeStopTag( "data" ) + "\n" );
		return sb.toString();
	}

	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError, an unchecked Error, so it can be
	 * called from the static field initializers.
	 */
	static Class classForName(String className) {
		try {
			return java.lang.Class.forName(className);
		}
		catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
