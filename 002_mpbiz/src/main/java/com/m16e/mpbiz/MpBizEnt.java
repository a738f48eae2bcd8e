package com.m16e.mpbiz;

import com.m16e.free.tools.db.Database;
import com.m16e.free.tools.db.DatabaseException;
import com.m16e.free.tools.db.DbField;
import com.m16e.free.tools.db.DbTab;
import com.m16e.free.tools.db.DbTableInterface;
import com.m16e.free.tools.db.TupleColDataModel;
import com.m16e.free.tools.db.TupleDataModel;
import com.m16e.free.tools.debug.DebugFactory;
import com.m16e.free.tools.i18n.LocaleBundle;
import com.m16e.free.tools.xml.XmlInterpreter;
import com.m16e.mpbiz.tables.DbContacto;
import com.m16e.mpbiz.tables.DbEmail;
import com.m16e.mpbiz.tables.DbEnt;
import com.m16e.mpbiz.tables.DbEntContacto;
import com.m16e.mpbiz.tables.DbMorada;
import com.m16e.mpbiz.tables.DbTelefone;
import com.m16e.mpbiz.tables.DbUrl;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Entity card: one tuple joins the entity (ent) with its principal contact (ent_contacto,
 * contacto) and that contact's address (morada), phones (telefone 1, 2 and 3), e-mail and url.
 * Reads go through getJoinStatement(); writes go to each joined table through its own table
 * class. The main table is "ent", so getTableName() and the primary key are those of ent.
 * Transactions are left to the callers.
 */
public class MpBizEnt extends DbTab implements DbTableInterface {

	public static final String XGUI_FORM_MP_ENT="xgui-form-mp-ent.xml";
	public static final String XGUI_FORM_MP_ENT_FRAME="form-mp-ent-frame";
	public static final String XGUI_LIST_MP_ENT="xgui-list-mp-ent.xml";
	public static final String XGUI_LIST_MP_ENT_FRAME="list-mp-ent-frame";

	public static final String T_NAME="mp-ent";

	/**
	 * Card columns, by tuple position. "contacto" is the contact's name; "telefone", "fax" and
	 * "telemovel" are the numbers of phones 1, 2 and 3 of the contact.
	 */
	public static final String[] FIELDS={
		"ent_id",
		"nif",
		"nome",
		"razaosocial",
		"contacto",
		"morada",
		"local1",
		"cod_post",
		"localidade",
		"pais",
		"telefone",
		"email",
		"url",
		"obs",
		"fax",
		"telemovel",
	};

	/**
	 * Positions in FIELDS; getSelectList and the constructor's field array follow this same order.
	 */
	public static final int ENT_ID=0;
	public static final int NIF=1;
	public static final int NOME=2;
	public static final int RAZAOSOCIAL=3;
	public static final int CONTACTO=4;
	public static final int MORADA=5;
	public static final int LOCAL1=6;
	public static final int COD_POST=7;
	public static final int LOCALIDADE=8;
	public static final int PAIS=9;
	public static final int TELEFONE=10;
	public static final int EMAIL=11;
	public static final int URL=12;
	public static final int OBS=13;
	public static final int FAX=14;
	public static final int TELEMOVEL=15;

	/**
	 * Row ids the card owns inside the contact: one address, e-mail and url, and phones 1, 2 and
	 * 3 for the columns in PHONE_COLS.
	 */
	public static final Integer MORADA_ID=new Integer(0);
	public static final Integer EMAIL_ID=new Integer(0);
	public static final Integer URL_ID=new Integer(0);
	/**
	 * Entry f is phone f+1, the telefone_id that getSelectList reads for that column.
	 */
	static final int[] PHONE_COLS={ TELEFONE, FAX, TELEMOVEL };

	// card columns written to each table, and the matching column of that table
	static final int[] ENT_COLS={ ENT_ID, NIF, NOME, RAZAOSOCIAL, OBS };
	/**
	 * Paired by index with ENT_COLS in writeRow: same length and order.
	 */
	static final int[] ENT_TAB_COLS={
		DbEnt.ENT_ID, DbEnt.NIF, DbEnt.NOME, DbEnt.RAZAOSOCIAL, DbEnt.OBS
	};
	static final int[] MORADA_COLS={ MORADA, LOCAL1, COD_POST, LOCALIDADE, PAIS };
	/**
	 * Paired by index with MORADA_COLS in writeRow: same length and order.
	 */
	static final int[] MORADA_TAB_COLS={
		DbMorada.MORADA, DbMorada.LOCAL1, DbMorada.COD_POST, DbMorada.LOCALIDADE, DbMorada.PAIS
	};

	protected Database database=null;

	DbEnt dbEnt=null;
	DbEntContacto dbEntContacto=null;
	DbContacto dbContacto=null;
	DbMorada dbMorada=null;
	DbTelefone dbTelefone=null;
	DbEmail dbEmail=null;
	DbUrl dbUrl=null;

	// one flag per card column (DbTab's own flags are sized to the ent table)
	boolean[] changed=new boolean[FIELDS.length];

	public MpBizEnt(Database db) throws SQLException{
		// Built on the ent table, so getTableName() and the primary key are those of ent.
		super(db, DbEnt.T_NAME);
		database=db;
		dbEnt=new DbEnt(db);
		dbEntContacto=new DbEntContacto(db);
		dbContacto=new DbContacto(db);
		dbMorada=new DbMorada(db);
		dbTelefone=new DbTelefone(db);
		dbEmail=new DbEmail(db);
		dbUrl=new DbUrl(db);

		// One phone number column backs three card columns; each gets its own renamed copy.
		DbField numero=dbTelefone.getField(DbTelefone.NUMERO);
		DbField[] fields={
			dbEnt.getField(DbEnt.ENT_ID),
			dbEnt.getField(DbEnt.NIF),
			dbEnt.getField(DbEnt.NOME),
			dbEnt.getField(DbEnt.RAZAOSOCIAL),
			renameField(dbContacto.getField(DbContacto.NOME), CONTACTO),
			dbMorada.getField(DbMorada.MORADA),
			dbMorada.getField(DbMorada.LOCAL1),
			dbMorada.getField(DbMorada.COD_POST),
			dbMorada.getField(DbMorada.LOCALIDADE),
			dbMorada.getField(DbMorada.PAIS),
			renameField(numero, TELEFONE),
			dbEmail.getField(DbEmail.EMAIL),
			dbUrl.getField(DbUrl.URL),
			dbEnt.getField(DbEnt.OBS),
			renameField(numero, FAX),
			renameField(numero, TELEMOVEL),
		};
		TupleColDataModel[] tcdm=new TupleColDataModel[fields.length];
		for(int f=0; f<fields.length; f++)
			tcdm[f]=new TupleColDataModel(fields[f]);
		// The data model is over the ent table but holds the card's 16 columns.
		setTupleDataModel(new TupleDataModel(getDbTable(), "MpBizEnt.class", tcdm));
	}

	/**
	 * A copy of a joined table's column under the card's own name, so the card's columns stay
	 * unique (contacto.nome against ent.nome, and the three phone numbers).
	 */
	private DbField renameField(DbField dbField, int col){
		// col is the card position, and the name is FIELDS[col].
		DbField field=new DbField(dbField.getDbTable(), col, FIELDS[col],
			dbField.getDbFieldType(), dbField.getLen(), dbField.isNullable());
		field.setLen(dbField.getLen());
		return field;
	}

	public DbTableInterface createTab(Database db, String tableName, ResultSet rs) throws SQLException{
		MpBizEnt mpBizEnt=new MpBizEnt(db);
		// readTuple reads by position, so rs must hold the columns in getSelectList order.
		mpBizEnt.setTuple(mpBizEnt.readTuple(rs));
		return mpBizEnt;
	}

	public String getTabLayout(){
		return XGUI_LIST_MP_ENT;
	}

	public String getFormLayout(){
		return XGUI_FORM_MP_ENT;
	}

	public DbField getField(int col){
		return getDataModel().getField(col);
	}

	public Object[] getNewMpBizEntTuple(){
		return getNewTuple();
	}

	public void setTupleValue(int col, Object value){
		setValue(col, value);
	}

	public Integer getEntId(){
		return (Integer)getTupleValue(ENT_ID);
	}

	public void setChangedFields(boolean b){
		for(int f=0; f<changed.length; f++)
			changed[f]=b;
	}

	public void setChangedField(int col, boolean b){
		changed[col]=b;
	}

	public boolean hasChanged(int col){
		return changed[col];
	}

	/**
	 * Reads every card column from a form's XML, as "ent.<field>" or else "<field>". An empty
	 * ent_id is read as 0.
	 */
	public void setData(String xmlData) throws SQLException{
		for(int f=0; f<FIELDS.length; f++){
			// The table-prefixed name wins; a missing or empty one falls back to the bare name.
			String aux=XmlInterpreter.getElementValue(xmlData, DbEnt.T_NAME+"."+FIELDS[f]);
			if(aux==null || aux.length()==0)
				aux=XmlInterpreter.getElementValue(xmlData, FIELDS[f]);
			if(f==ENT_ID){
				// A blank ent_id becomes 0; any other text must parse as an integer.
				if(aux==null || aux.trim().length()==0) aux="0";
				setValue(f, new Integer(aux.trim()));
			}else{
				setValue(f, aux);
			}
			setChangedField(f, hasChanged(xmlData, FIELDS[f]));
		}
	}

	/**
	 * The chain of tables the card reads from. Subclasses may add tables; the card's columns
	 * must stay reachable under the same table names.
	 */
	public String getJoinStatement(){
		// Inner joins: an entity whose principal contact lacks an address, e-mail, url or telefone
		// row gives no card.
		return
			"ent join ent_contacto using( "+DbEnt.FIELDS[0]+" )"+
			" join contacto using( "+DbContacto.FIELDS[0]+" )"+
			" join morada using( "+DbContacto.FIELDS[0]+" )"+
			" join email using( "+DbContacto.FIELDS[0]+" )"+
			" join url using( "+DbContacto.FIELDS[0]+" )"+
			" join telefone using( "+DbContacto.FIELDS[0]+" )";
	}

	/** The select list, in FIELDS order; phones 2 and 3 are read by sub-queries. */
	private String getSelectList(){
		// Phones 2 and 3 come from sub-queries, so a missing one reads as null instead of removing
		// the row.
		return
			"ent.ent_id, ent.nif, ent.nome, ent.razaosocial, contacto.nome,"+
			" morada.morada, morada.local1, morada.cod_post, morada.localidade, morada.pais,"+
			" telefone.numero, email.email, url.url, ent.obs,"+
			" ( select t.numero from telefone t where t.contacto_id = contacto.contacto_id"+
			" and t.telefone_id = 2 ),"+
			" ( select t.numero from telefone t where t.contacto_id = contacto.contacto_id"+
			" and t.telefone_id = 3 )";
	}

	/**
	 * One row per entity: its principal contact and that contact's phone 1.
	 */
	private String getFromWhere(String where){
		// where must not be null; it is added in parentheses so an "or" inside it stays under the
		// fixed filters.
		StringBuffer sb=new StringBuffer(" from "+getJoinStatement()+
			" where ent_contacto.principal and telefone.telefone_id = 1");
		if(where.length()>0)
			sb.append(" and ( "+where+" )");
		return sb.toString();
	}

	private Object[] readTuple(ResultSet rs) throws SQLException{
		// Null columns keep getNewTuple's value, and strings are trimmed.
		Object[] t=getNewTuple();
		for(int f=0; f<t.length; f++){
			Object o=rs.getObject(f+1);
			if(o instanceof String) o=((String)o).trim();
			if(o!=null) t[f]=o;
		}
		return t;
	}

	/**
	 * Runs the card query. An entId fills the "?" of the where clause; maxRows 0 reads every row.
	 */
	private Object[][] query(String where, String order, Integer entId, int maxRows)
	throws SQLException{
		// A null order sorts by primary key; "" adds no order by.
		if(order==null) order=getPKeyOrder();
		String sql="select "+getSelectList()+getFromWhere(where)+
			(order.length()>0 ? " order by "+order : "");
		DebugFactory.printDebug(1, "MpBizEnt.query", "query: "+sql+"\n  ent_id: "+entId);
		PreparedStatement ps=database.getPreparedStatement(sql);
		// Only parameter 1 is set, so a where needs at most one "?", and one is filled only when
		// entId is given.
		if(entId!=null) ps.setInt(1, entId.intValue());
		// 0 means no row limit for JDBC.
		ps.setMaxRows(maxRows);
		ResultSet rs=ps.executeQuery();
		ArrayList alTuples=new ArrayList();
		while(rs.next())
			alTuples.add(readTuple(rs));
		rs.close();
		ps.close();
		return (Object[][])alTuples.toArray(new Object[alTuples.size()][]);
	}

	public Object[][] select(String where, String order) throws SQLException{
		try{
			return select(where, order, false);
		}catch(DatabaseException e){
			System.out.println(
				"<MpBizEnt.select>"+"\n"+
				"  DATABASE EXCEPTION: "+e.getMessage()+"\n"+
				"  where: "+where
			);
			e.printStackTrace();
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	public Object[][] select(String where, String order, boolean validateMaxRows)
	throws SQLException, DatabaseException{
		if(validateMaxRows){
			// The count uses the same from and where as the query, so it counts the rows select
			// would return.
			PreparedStatement ps=database.getPreparedStatement(
				"select count(*)"+getFromWhere(where));
			ResultSet rs=ps.executeQuery();
			int nRows=0;
			if(rs.next()) nRows=rs.getInt(1);
			rs.close();
			ps.close();
			if(isMaxRowsExceeded(nRows)){
				Object[] params={ new Integer(nRows) };
				throw new DatabaseException(LocaleBundle.getInstance().getBundleMessage(
					"msg-too-many-rows", params), 1);
			}
		}
		return query(where, order, null, 0);
	}

	/**
	 * Looks the code up in a new tuple, so a record that holds the current one (the entity of a
	 * document) keeps it when the code is not found.
	 */
	public boolean getById(Integer entId) throws SQLException{
		setTuple(getNewTuple());
		setValue(ENT_ID, entId);
		return getById();
	}

	public boolean getById() throws SQLException{
		return fetch("ent.ent_id = ?", "");
	}

	public boolean fetchNext() throws SQLException{
		// The next card is the lowest ent_id above the current one; fetchPrev takes the highest
		// below it.
		return fetch("ent.ent_id > ?", "ent.ent_id");
	}

	public boolean fetchPrev() throws SQLException{
		return fetch("ent.ent_id < ?", "ent.ent_id desc");
	}

	/** Loads the first card found from the current ent_id; the tuple is kept when none is. */
	private boolean fetch(String where, String order) throws SQLException{
		Object[][] rows=query(where, order, getEntId(), 1);
		if(rows.length==0) return false;
		setTuple(rows[0]);
		return true;
	}

	/** The entity's principal contact, or null when it has none. */
	private Integer getContactoId(Integer entId) throws SQLException{
		PreparedStatement ps=database.getPreparedStatement(
			"select contacto_id from ent_contacto where ent_id = ? and principal");
		ps.setInt(1, entId.intValue());
		ResultSet rs=ps.executeQuery();
		Integer contactoId=null;
		// Only the first row is read.
		if(rs.next()) contactoId=new Integer(rs.getInt(1));
		rs.close();
		ps.close();
		return contactoId;
	}

	private Integer getNewContactoId() throws SQLException{
		PreparedStatement ps=database.getPreparedStatement(
			"select coalesce( max( contacto_id ), 0 ) + 1 from contacto");
		ResultSet rs=ps.executeQuery();
		rs.next();
		Integer contactoId=new Integer(rs.getInt(1));
		rs.close();
		ps.close();
		return contactoId;
	}

	/** Starts a fresh row of tab with its leading key columns set. */
	private static void setKeys(DbTab tab, Object[] keys){
		// A new tuple, so no value of the table's previous row carries over; keys fill the leading
		// columns in order.
		tab.setTuple(tab.getNewTuple());
		for(int f=0; f<keys.length; f++)
			tab.setValue(f, keys[f]);
	}

	/**
	 * Copies card columns into one row of a joined table and writes it: an insert, or an update
	 * of the changed columns only (nothing when none of them changed).
	 */
	private int writeRow(DbTab tab, Object[] keys, int[] cols, int[] tabCols, boolean insert)
	throws SQLException{
		setKeys(tab, keys);
		// Flags are cleared so only the card columns marked as changed are marked on tab.
		tab.setChangedFields(false);
		boolean anyChanged=false;
		Object[] tuple=getTuple();
		for(int f=0; f<cols.length; f++){
			tab.setValue(tabCols[f], tuple[cols[f]]);
			if(hasChanged(cols[f])){
				tab.setChangedField(tabCols[f], true);
				anyChanged=true;
			}
		}
		// An insert writes every copied column, changed or not.
		if(insert) return tab.insert();
		if(!anyChanged) return 0;
		return tab.update();
	}

	private void writeContacto(Integer contactoId, boolean insert) throws SQLException{
		Object[] key={ contactoId };
		writeRow(dbContacto, key, new int[]{ CONTACTO }, new int[]{ DbContacto.NOME }, insert);
		writeRow(dbMorada, new Object[]{ contactoId, MORADA_ID }, MORADA_COLS, MORADA_TAB_COLS, insert);
		for(int f=0; f<PHONE_COLS.length; f++)
			writeRow(dbTelefone, new Object[]{ contactoId, new Integer(f+1) },
				new int[]{ PHONE_COLS[f] }, new int[]{ DbTelefone.NUMERO }, insert);
		writeRow(dbEmail, new Object[]{ contactoId, EMAIL_ID },
			new int[]{ EMAIL }, new int[]{ DbEmail.EMAIL }, insert);
		writeRow(dbUrl, new Object[]{ contactoId, URL_ID },
			new int[]{ URL }, new int[]{ DbUrl.URL }, insert);
	}

	/**
	 * Inserts the entity, a new principal contact linked to it, and the contact's address, three
	 * phones, e-mail and url. The ent_id must be set.
	 */
	public int insert() throws SQLException{
		Integer entId=getEntId();
		// The returned count is that of the ent row only.
		int result=writeRow(dbEnt, new Object[]{ entId }, ENT_COLS, ENT_TAB_COLS, true);
		Integer contactoId=getNewContactoId();
		writeContacto(contactoId, true);
		// The link names the entity, the new contact and principal = true, and is written after
		// both of them.
		setKeys(dbEntContacto, new Object[]{ entId, contactoId, Boolean.TRUE });
		dbEntContacto.insert();
		DebugFactory.print("MpBizEnt.insert", "  ent_id: "+entId+"; contacto_id: "+contactoId);
		return result;
	}

	/**
	 * Writes the changed card columns to the entity and to the rows of its principal contact.
	 */
	public int update() throws SQLException{
		Integer entId=getEntId();
		int result=writeRow(dbEnt, new Object[]{ entId }, ENT_COLS, ENT_TAB_COLS, false);
		// Without a principal contact only the ent row is updated.
		Integer contactoId=getContactoId(entId);
		if(contactoId!=null)
			writeContacto(contactoId, false);
		return result;
	}

	/**
	 * Deletes the card's rows of the principal contact, the contact and its link, then the
	 * entity.
	 */
	public int delete() throws SQLException{
		Integer entId=getEntId();
		Integer contactoId=getContactoId(entId);
		// Child rows go first, then the link and the contact; the entity goes last and its count
		// is returned.
		if(contactoId!=null){
			setKeys(dbMorada, new Object[]{ contactoId, MORADA_ID });
			dbMorada.delete();
			for(int f=0; f<PHONE_COLS.length; f++){
				setKeys(dbTelefone, new Object[]{ contactoId, new Integer(f+1) });
				dbTelefone.delete();
			}
			setKeys(dbEmail, new Object[]{ contactoId, EMAIL_ID });
			dbEmail.delete();
			setKeys(dbUrl, new Object[]{ contactoId, URL_ID });
			dbUrl.delete();
			setKeys(dbEntContacto, new Object[]{ entId, contactoId });
			dbEntContacto.delete();
			setKeys(dbContacto, new Object[]{ contactoId });
			dbContacto.delete();
		}
		setKeys(dbEnt, new Object[]{ entId });
		return dbEnt.delete();
	}
}
