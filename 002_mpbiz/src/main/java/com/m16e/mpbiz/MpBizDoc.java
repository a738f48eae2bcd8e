/*
 * Holds one business document in memory and moves it to and from the database through table
 * helpers that share one Database. The document is a header tuple, an array of line tuples, tax
 * and payment tuple arrays, and the tuple of the chosen entity. Callers set the entity type, then
 * the document type, entity and lines. Totals come from computeTotal, which rebuilds the per-tax
 * accumulator docTaxas and writes the totals into the header; the tax rows that get stored are
 * then built from that accumulator. createDocument stores the document under a final number (last
 * + 1) and saveDocument under a temporary negative one; selectDoc reloads a stored document and
 * deleteDoc removes it. The shared helpers dbDoc and dbDocLin are reused by swapping the tuple
 * they hold, so many methods change that tuple as a side effect.
 */
package com.m16e.mpbiz;

import com.m16e.free.tools.Tools;
import com.m16e.free.tools.db.ComboData;
import com.m16e.free.tools.db.Database;
import com.m16e.free.tools.debug.DebugFactory;
import com.m16e.free.tools.gui.ProgressBarComponent;
import com.m16e.free.tools.xml.XmlException;
import com.m16e.free.tools.xml.XmlExportable;
import com.m16e.free.tools.xml.XmlInterpreter;
import com.m16e.mpbiz.factory.DbFactory;
import com.m16e.mpbiz.i18n.MpBizBundle;
import com.m16e.mpbiz.tables.DbDoc;
import com.m16e.mpbiz.tables.DbDocLin;
import com.m16e.mpbiz.tables.DbDocPag;
import com.m16e.mpbiz.tables.DbDocRules;
import com.m16e.mpbiz.tables.DbDocTaxa;
import com.m16e.mpbiz.tables.DbEntFin;
import com.m16e.mpbiz.tables.DbEntTipo;
import com.m16e.mpbiz.tables.DbObraAg;
import com.m16e.mpbiz.tables.DbObraAgVar;
import com.m16e.mpbiz.tables.DbProd;
import com.m16e.mpbiz.tables.DbTabDocProps;
import com.m16e.mpbiz.tables.DbTabTipoDoc;

import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Date;

/**
 * toXml writes the header wrapped in mp-biz-doc, doc and row tags; fromXml has an empty body and
 * leaves the object unchanged.
 */
public class MpBizDoc implements XmlExportable {
	/**
	 * Decimal places used with Tools.roundDouble: 3 for unit prices, 2 for line totals and
	 * document totals. These are public, static and not final, so a change applies to every
	 * instance at once.
	 */
	public static int ROUND_PUNI = 3;
	public static int ROUND_LINE_TOTAL = 2;
	public static int ROUND_TOTAL = 2;
	/**
	 * Header tuple read and written through the static DbDoc accessors; most getters and setters
	 * here act on it directly.
	 */
	Object[] docTuple = null;
	/**
	 * Null until the first append or setDoc. getLineCount, insertDoc, computeTotal and the create
	 * and save paths loop over it without a null check, so it must be set before they run.
	 */
	Object[][] docLinTuples = null;
	Object[] entTuple = null;
	Object[][] docTaxaTuples = null;
	Object[][] docPagTuples = null;
	Object[] tabTipoDocTuple = null;
	Object[] tabDocPropsTuple = null;
	Database database = null;
	DbFactory dbFactory = null;
	DbDoc dbDoc = null;
	/**
	 * Entity lookup helper. Its entity type must match the header's, which setTipoEntId and
	 * getBizEnt keep in step.
	 */
	MpBizEntByType mpBizEntByType = null;
	DbDocLin dbDocLin = null;
	DbDocTaxa dbDocTaxa = null;
	DbDocPag dbDocPag = null;
	DbProd dbProd = null;
	/**
	 * Set by setEntId to the entity's finance record, or left null when none is found.
	 */
	DbEntFin dbEntFin = null;
	/**
	 * Per-tax accumulator. Each compute*Total method replaces it, and insertDoc and insertTaxas
	 * store whatever it holds, so computeTotal must run before tax rows are written.
	 */
	MpBizDocTaxas docTaxas = new MpBizDocTaxas();
	MpBizAppContext mpBizAppContext = null;
	/**
	 * Optional; createProdDocument reports progress only when one has been set.
	 */
	ProgressBarComponent progressBar = null;
	
	/**
	 * Builds every table helper on the context's database and starts with an empty header tuple
	 * and the entity tuple of a helper created with entity type 0.
	 */
	public MpBizDoc( MpBizAppContext mpBizAppContext)
		throws SQLException
	{
		this.mpBizAppContext = mpBizAppContext;
		dbFactory = mpBizAppContext.getDbFactory();
		database = dbFactory.getDatabase();
		dbDoc = new DbDoc( database);
		docTuple = dbDoc.getNewTuple();
		mpBizEntByType = new MpBizEntByType( mpBizAppContext, new Integer(0));
		setEntTuple( mpBizEntByType.getTuple());
		dbDocLin = new DbDocLin( database);
		dbDocTaxa = new DbDocTaxa( database);
		dbDocPag = new DbDocPag( database);
		dbProd = new DbProd( database);
	}
	public void setProgressBarComponent( ProgressBarComponent pbc) {
		progressBar = pbc;
	}
	/**
	 * Grows the line array by one, copying the existing row references and putting the caller's
	 * array in the new last slot. Returns the index of the new line, which is the old length: with
	 * 3 lines the new one gets index 3 and the array length becomes 4.
	 */
	public int appendLineToDoc( Object[] line) {
		int noLines = 0;
		if ( docLinTuples != null) {
			noLines = docLinTuples.length;
		}
		Object[][] newLines = new Object[noLines + 1][DbDocLin.FIELDS.length];
		int f = 0;
		if ( docLinTuples != null) {
			for ( f = 0; f < docLinTuples.length; f++) {
				newLines[f] = docLinTuples[f];
			}
		}
		newLines[f] = line;
		docLinTuples = newLines;
		return f;
	}
	/**
	 * The indexes to delete must be ascending, distinct and below the line count, because the walk
	 * only ever checks the next pending index. Deleting {1, 3} from 5 lines keeps rows 0, 2 and 4.
	 * An index at or past the end is logged and the array is left unchanged.
	 */
	public int deleteLinesFromDoc( int[] lines) {
		int f = 0;
		for ( f = 0; f < lines.length; f++) {
			if ( lines[f] >= docLinTuples.length) {
				DebugFactory.printDebug(
					15,
					"MpBizDoc.deleteLinesFromDoc",
					"lines[" + f + "] (" + lines[f] + ")>= docLinTuples.length (" + docLinTuples.length + ")"
				);
				// Returns the unchanged line count, so the caller can tell that nothing was
				// removed.
				return docLinTuples.length;
			}
		}
		int noLines = 0;
		noLines = docLinTuples.length;
		Object[][] newLines = new Object[noLines - lines.length][DbDocLin.FIELDS.length];
		int removed = 0;
		int kept = 0;
		for ( f = 0; f < docLinTuples.length; f++) {
			// Keeps row f when every requested index is already consumed or f is not the next one.
			// Unsorted or duplicate indexes leave extra rows kept, and kept then runs past the end
			// of newLines and throws.
			if ( (! (removed < lines.length)) || f != lines[removed] ) {
				newLines[kept++] = docLinTuples[f];
			} else {
				removed++;
			}
		}
		docLinTuples = newLines;
		// After the loop f equals the old line count, so the caller gets the count from before the
		// deletion.
		return f;
	}
	/**
	 * Replaces the line in place when the index exists. Otherwise the line is appended at the end
	 * whatever lineNo was: lineNo 10 on a 3-line document lands at index 3.
	 */
	public void setDocLine( int lineNo, Object[] line) {
		int nLines = 0;
		if ( docLinTuples != null) {
			nLines = docLinTuples.length;
		}
		if ( lineNo < nLines) {
			docLinTuples[lineNo] = line;
		} else {
			appendLineToDoc( line);
		}
	}
	/**
	 * The new line takes its entity type, document type and document id from the current header,
	 * so those must be set before this is called.
	 */
	public Object[] getNewDocLin() throws SQLException {
		Object[] tuple = dbDocLin.getNewTuple();
		DbDocLin.setTipoEntId( tuple, getTipoEntId());
		DbDocLin.setTipoDocId( tuple, getTipoDocId());
		DbDocLin.setDocId( tuple, getDocId());
		return tuple;
	}
	public Integer getDocId() {
		return DbDoc.getDocId( docTuple);
	}
	public DbEntFin getDbEntFin() {
		return dbEntFin;
	}
	public Integer getEntId() {
		return DbDoc.getEntId( docTuple);
	}
	public int getLineCount() {
		return docLinTuples.length;
	}
	public Integer getMoedaId() { return DbDoc.getMoedaId( docTuple);
	}
	public Integer getTipoEntId() {
		return DbDoc.getTipoEntId( docTuple);
	}
	public Integer getTipoDocId() {
		return DbDoc.getTipoDocId( docTuple);
	}
	public Date getDataDoc() {
		return DbDoc.getDataDoc( docTuple);
	}
	public DbFactory getDbFactory() { return dbFactory; }
	/**
	 * The header's tax-included flag wins. When the header has none, the application context's
	 * default is used.
	 */
	public boolean getIncludeTax() {
		Boolean included = DbDoc.getTaxInc( docTuple);
		if ( included != null) {
			return included.booleanValue();
		}
		return mpBizAppContext.getIncludeTax();
	}
	public void setIncludeTax( boolean inc) { DbDoc.setTaxInc( docTuple, new Boolean( inc));
	}
	public void setDescricao( String desc) { DbDoc.setDescricao( docTuple, desc);
	}
	public void setObs( String obs) { DbDoc.setObs( docTuple, obs);
	}
	public void setEntId( int entId) throws MpDocException { setEntId( new Integer( entId));
	}
	/**
	 * Looks the entity up with the helper's current entity type, so setTipoEntId must come first.
	 * A missing entity and an SQL error both end in MpDocException.
	 */
	public void setEntId( Integer entId) throws MpDocException {
		boolean found = false;
		try {
			found = mpBizEntByType.getById(entId);
		} catch (SQLException sqle) {
			DebugFactory.print(
				"MpBizDoc.setEntId",
				"  EXCEPTION: " + sqle.getMessage()
				+ "\n  code: " + sqle.getErrorCode()
			);
			sqle.printStackTrace();
			throw new MpDocException( "<MpBizDoc.setEntId>\n  " + sqle.getMessage());
		}
		if ( found) {
			try {
				entTuple = mpBizEntByType.getTuple();
				DbDoc.setEntId( docTuple, entId);
				if(docLinTuples != null) {
					Integer zero = new Integer(0);
					for(int f = 0; f < docLinTuples.length; ++f) {
						// Every line's origin keys (document type, document and line) are reset to
						// 0, so no line stays tied to a source document once the entity changes.
						DbDocLin.setOrgTipoDocId((Object[]) docLinTuples[f], zero);
						DbDocLin.setOrgDocId((Object[]) docLinTuples[f], zero);
						DbDocLin.setOrgDocLinId((Object[]) docLinTuples[f], zero);
					}
				}
				dbEntFin = dbFactory.getDbEntFin();
				dbEntFin.setTipoEntId( getTipoEntId());
				dbEntFin.setEntId( getEntId());
				if ( dbEntFin.getById()) {
					// The finance record's currency is copied through the dbDoc helper, that is,
					// onto whatever tuple the helper currently holds.
					dbDoc.setMoedaId( dbEntFin.getMoedaId());
				} else {
					dbEntFin = null;
				}
			} catch (SQLException sqle) {
				DebugFactory.print(
					"MpBizDoc.setEntId",
					"  EXCEPTION: " + sqle.getMessage()
					+ "\n  code: " + sqle.getErrorCode()
				);
				sqle.printStackTrace();
				throw new MpDocException( "<MpBizDoc.setEntId>\n  " + sqle.getMessage());
			}
		} else {
			throw new MpDocException( "<MpBizDoc.setEntId> not found: " + entId);
		}
	}
	/**
	 * Loads the current header into the shared helper before returning it, so callers always see
	 * docTuple and not a tuple left there by another method.
	 */
	public DbDoc getDbDoc() {
		dbDoc.setTuple( docTuple);
		return dbDoc;
	}
	public DbDocLin getDbDocLin() {
		return dbDocLin;
	}
	public DbDocTaxa getDbDocTaxa() {
		return dbDocTaxa;
	}
	public DbProd getDbProd() {
		return dbProd;
	}
	/**
	 * Pushes the header's entity type and the cached entity tuple into the helper, because
	 * selectDoc and setEntId may have left it holding other values.
	 */
	public MpBizEntByType getBizEnt() {
		mpBizEntByType.setTipoEntId( getTipoEntId());
		mpBizEntByType.setTuple( entTuple);
		return mpBizEntByType;
	}
	public void setDataDoc( Date dataDoc) { DbDoc.setDataDoc( docTuple, dataDoc);
	}
	/**
	 * Sets the type on both the lookup helper and the header. It must run before setEntId, which
	 * looks the entity up by this type, and before setTipoDocId, which reads document properties
	 * per entity type.
	 */
	public void setTipoEntId( Integer tipoEntId) {
		mpBizEntByType.setTipoEntId( tipoEntId);
		DbDoc.setTipoEntId( docTuple, tipoEntId);
	}
	/**
	 * Loads the document type and its properties for the current entity type. The properties'
	 * tax-included flag then overwrites the header's flag, so any earlier setIncludeTax call is
	 * lost.
	 */
	public void setTipoDocId( Integer tipoDocId) throws SQLException, MpDocException {
		DbDoc.setTipoDocId( docTuple, tipoDocId);
		tabTipoDocTuple = mpBizAppContext.getMpDocFactory().getTipoDoc( tipoDocId);
		tabDocPropsTuple = mpBizAppContext.getMpDocFactory().getDocProps(
			getTipoEntId(), tipoDocId
		);
		Boolean tInc = DbTabDocProps.getTaxInc( tabDocPropsTuple);
		DbDoc.setTaxInc( docTuple, tInc);
	}
	
	public void setEstadoId( Integer estadoId) { DbDoc.setEstadoId( docTuple, estadoId);
	}	
	public void setEstadoFinal( Boolean estadoFinal) { DbDoc.setEstadoFinal( docTuple, estadoFinal);
	}
	public void setDocId( Integer docId) throws SQLException, MpDocException {
		// A value of 0 asks for the next final number: last number + 1, so if the last is 41 the
		// header gets 42. Any other value, negative ones included, is stored as given.
		if ( docId.intValue() == 0) {
			docId = new Integer(
				1 + mpBizAppContext.getMpDocFactory().getLastDocNumber(
					dbFactory, getTipoEntId().intValue(), getTipoDocId().intValue()
				)
			);
		}
		DbDoc.setDocId( docTuple, docId);
	}
	public Object[] getDocTuple()              { return docTuple;      }
	public void setDocTuple( Object[] tuple)   { docTuple = tuple;     }
	public Object[] getEntTuple()              { return entTuple;      }
	public void setEntTuple( Object[] tuple)   { entTuple = tuple;     }
	public Object[][] getDocLinTuples()        { return docLinTuples;  }
	public void setDocLinTuples( Object[][] tuples) { docLinTuples = tuples;     }
	public Object[][] getDocTaxaTuples()        { return docTaxaTuples;  }
	public void setDocTaxaTuples( Object[][] tuples) { docTaxaTuples = tuples;     }
	public Object[][] getDocPagTuples()        { return docPagTuples;  }
	public void setDocPagTuples( Object[][] tuples) { docPagTuples = tuples;     }
	public Database getDatabase() { return database; }
	/**
	 * Replaces the header and the lines, then reloads the entity tuple (null when the lookup
	 * fails) and the tax and payment rows that share the header's three key values.
	 */
	public void setDoc( Object[] docTuple, Object[][] docLinTuples)
		throws SQLException
	{
		this.docTuple = docTuple;
		this.docLinTuples = docLinTuples;
		dbDoc.setTuple( docTuple);
		//
		// Get Entity Tuple
		//
		if ( ! mpBizEntByType.getById( dbDoc.getEntId())) {
			entTuple = null;
		} else {
			entTuple = mpBizEntByType.getTuple();
		}
		//
		// Read taxas and payments
		//
		String where = (
			database.getSqlFieldName( dbDocTaxa.getField(0).getFieldName()) + "="
			+ DbDoc.getTipoEntId( docTuple) + " and "
			+ database.getSqlFieldName( dbDocTaxa.getField(1).getFieldName()) + "="
			+ DbDoc.getTipoDocId( docTuple) + " and "
			+ database.getSqlFieldName( dbDocTaxa.getField(2).getFieldName()) + "="
			+ DbDoc.getDocId( docTuple)
		);
		// One where clause, built from the tax table's first three key column names, is used for
		// both the tax and the payment select.
		docTaxaTuples = dbDocTaxa.select( where, dbDocTaxa.getPKeyOrder());
		docPagTuples  = dbDocPag.select( where, dbDocPag.getPKeyOrder());
	}
	/**
	 * Reads the header by its three-part key and returns false when no row matches. On a match it
	 * loads the lines in primary-key order through setDoc, then reloads the entity using the given
	 * entity type.
	 */
	public boolean selectDoc(
		Integer tipoEntId, Integer tipoDocId, Integer docId
	)
		throws SQLException
	{
		dbDoc.setTipoEntId( tipoEntId);
		dbDoc.setTipoDocId( tipoDocId);
		dbDoc.setDocId( docId);
		if ( dbDoc.getById()) {
			String where = (
				dbDocLin.getSqlName( 0) + " = " + tipoEntId + " and "
				+ dbDocLin.getSqlName( 1) + " = " + tipoDocId + " and "
				+ dbDocLin.getSqlName( 2) + " = " + docId
			);
			setDoc(
				dbDoc.getTuple(),
				dbDocLin.select( where, dbDocLin.getPKeyOrder())
			);
			//
			// Get Entity Tuple
			//
			Integer entId = dbDoc.getEntId();
			mpBizEntByType.setTipoEntId( tipoEntId);
			mpBizEntByType.getById( entId);
			entTuple = mpBizEntByType.getTuple();
			return true;
		}
		return false;
	}
	/**
	 * Writes the header, the line tuples as they are, the tax rows rebuilt from docTaxas, and the
	 * payment tuples. docPagTuples must not be null, and computeTotal must have run before for the
	 * tax rows to match the lines.
	 */
	public void insertDoc() throws SQLException {
		dbDoc.setTuple( docTuple);
		dbDoc.insert();
		//
		// Document Lines
		//
		int f = 0;
		for ( f = 0; f < docLinTuples.length; f++) {
			dbDocLin.setTuple( docLinTuples[f]);
			dbDocLin.insert();
		}
		//
		// Document Taxes
		//
		for ( f = 0; f < docTaxas.getSize(); f++) {
			MpBizDocTaxa docTaxa = docTaxas.getDocTaxa( f);
			dbDocTaxa.setTuple( dbDocTaxa.getNewTuple());
			dbDocTaxa.setTipoEntId( getTipoEntId());
			dbDocTaxa.setTipoDocId( getTipoDocId());
			dbDocTaxa.setDocId( getDocId());
			dbDocTaxa.setTaxaId( docTaxa.getTaxa().getTaxaId());
			dbDocTaxa.setIncidencia( Tools.roundDouble( docTaxa.getIncidencia(), ROUND_TOTAL));
			dbDocTaxa.setImposto( Tools.roundDouble( docTaxa.getValorTaxa(), ROUND_TOTAL));
			dbDocTaxa.insert();
		}
		//
		// Document Payments
		//
		for ( f = 0; f < docPagTuples.length; f++) {
			dbDocPag.setTuple( docPagTuples[f]);
			dbDocPag.insert();
		}
	}
	public void deleteDoc() throws SQLException {
		Integer tipoEntId = DbDoc.getTipoEntId( docTuple);
		Integer tipoDocId = DbDoc.getTipoDocId( docTuple);
		Integer docId = DbDoc.getDocId( docTuple);
		deleteDoc( tipoEntId, tipoDocId, docId);
	}
	/**
	 * Deletes child rows before the header: payments, then taxes, then lines, then the header
	 * itself, all matched on the same three key values through one Statement.
	 */
	public void deleteDoc(
		Integer tipoEntId, Integer tipoDocId, Integer docId
	)
		throws SQLException
	{
		Statement stmt = database.getStatement();
		// Type 51 also removes its auxiliary records. deleteAuxDocs takes the entity type and
		// document id from the header, not from these arguments.
		if(tipoDocId.intValue() == 51) {
			deleteAuxDocs();
		}
		String exec = (
			"delete from " + dbDocPag.getTableName()
			+ " where " + dbDocPag.getSqlName( 0) + "=" + tipoEntId + " and "
				+ dbDocPag.getSqlName( 1) + "=" + tipoDocId + " and "
				+ dbDocPag.getSqlName( 2) + "=" + docId
		);
		DebugFactory.printDebug( "MpBizDoc.deleteDoc", "exec:\n" + exec);
		stmt.executeUpdate( exec);
		
		exec = (
			"delete from " + dbDocTaxa.getTableName()
			+ " where " + dbDocTaxa.getSqlName( 0) + "=" + tipoEntId + " and "
				+ dbDocTaxa.getSqlName( 1) + "=" + tipoDocId + " and "
				+ dbDocTaxa.getSqlName( 2) + "=" + docId
		);
		DebugFactory.printDebug( "MpBizDoc.deleteDoc", "exec:\n" + exec);
		stmt.executeUpdate( exec);

		exec = (
			"delete from " + dbDocLin.getTableName()
			+ " where " + dbDocLin.getSqlName( 0) + "=" + tipoEntId + " and "
				+ dbDocLin.getSqlName( 1) + "=" + tipoDocId + " and "
				+ dbDocLin.getSqlName( 2) + "=" + docId
		);
		System.out.println( "<MpBizDoc.deleteDoc>\n  exec:\n" + exec);
		stmt.executeUpdate( exec);

		exec = (
			"delete from " + dbDoc.getTableName()
			+ " where " + dbDoc.getSqlName( 0) + "=" + tipoEntId + " and "
				+ dbDoc.getSqlName( 1) + "=" + tipoDocId + " and "
				+ dbDoc.getSqlName( 2) + "=" + docId
		);
		System.out.println( "<MpBizDoc.deleteDoc>\n  exec:\n" + exec);
		stmt.executeUpdate( exec);
	}
	/**
	 * Deletes by the header's current key and then inserts, so the key must still be the stored
	 * one for the old rows to be removed.
	 */
	public void updateDoc() throws SQLException, MpDocException {
		deleteDoc(); insertDoc();
	}
	/**
	 * Used when the unit price already includes tax. The with-tax total is quantity × price less
	 * the discount percent, and the net total divides that by 1 + rate, the rate being a fraction.
	 * For example, 2 × 12.30 = 24.60, less 10 % is 22.14, and at a rate of 0.23 the net is 22.14 /
	 * 1.23 = 18.00. Only the with-tax total is rounded.
	 */
	public void computeProdLineTotalTaxInc( DbDocLin docLin)
		throws MpDocException
	{
		double quant    = docLin.getQuant();
		double precoUni = docLin.getPrecoUni();
		double desc1    = docLin.getDesconto1();
		double subtotal     = quant * precoUni;
		double totalComTaxa = subtotal - ( subtotal * desc1 / 100.0);
		Integer taxaId = docLin.getTaxaId();
		Taxa taxa = mpBizAppContext.getMpBizFactory().getTaxa(
			taxaId, getDataDoc()
		);
		double totalSemTaxa = totalComTaxa / ( 1 + taxa.getTaxa());
		docLin.setTotalSemTaxa(
			new Double( totalSemTaxa)
		);
		docLin.setTotalComTaxa(
			new Double( Tools.roundDouble( totalComTaxa, ROUND_LINE_TOTAL))
		);
	}

	/**
	 * Computa os totais da linha quando o preco nao inclui a taxa.
	 */
	public void computeProdLineTotalTaxNInc( DbDocLin docLin)
		throws MpDocException
	{
		double quant    = docLin.getQuant().doubleValue();
		double precoUni = docLin.getPrecoUni().doubleValue();
		double desc1    = docLin.getDesconto1().doubleValue();
		double subtotal = quant * precoUni;
		double total = subtotal - ( subtotal * desc1 / 100.0);
		Integer taxaId = docLin.getTaxaId();
		Taxa taxa = mpBizAppContext.getMpBizFactory().getTaxa(
			taxaId, getDataDoc()
		);
		// The net total is the discounted amount and the with-tax total adds the rate. For
		// example, 4 × 2.50 with no discount gives a net of 10.00, and at 0.23 the with-tax total
		// is 12.30.
		double totalSemTaxa = 0.0;
		double totalComTaxa = 0.0;

			totalSemTaxa =total;
			totalComTaxa =total*(1+taxa.getTaxa());


		docLin.setTotalSemTaxa(
			new Double( Tools.roundDouble( totalSemTaxa, ROUND_LINE_TOTAL))
		);
		docLin.setTotalComTaxa(
			new Double( Tools.roundDouble( totalComTaxa, ROUND_LINE_TOTAL))
		);
	}
	public void computeDocTotal() {
		docTaxas = new MpBizDocTaxas();
		double total = 0.0;
		for ( int f = 0; f < docLinTuples.length; f++) {
			Object value = DbDocLin.getOrgTipoDocId( docLinTuples[f]);
			Integer tipoDocId = null;
			if ( value instanceof Integer) {
				tipoDocId = (Integer) value;
			} else if ( value instanceof ComboData) {
				tipoDocId = new Integer( ((ComboData)value).getCode());
			} else {
				throw new IllegalArgumentException( "UNKNOWN CLASS: "
					+ value.getClass().getName()
				);
			}
			value = DbDocLin.getTotalComTaxa( docLinTuples[f]);
			double totLinha = ((Double) value).doubleValue();
			//
			// Lines originating from document type 11 are subtracted
			//
			if ( tipoDocId.intValue() != 11) {
				total += totLinha;
			} else {
				total -= totLinha;
			}
		}
		System.out.println(
			"<MpDocFromDocFrame.computeTotal>"
			+ "\n  total: " + total
		);
		DbDoc.setTotalComTaxas( docTuple, new Double( Tools.roundDouble( total, ROUND_TOTAL)));
	}
	/**
	 * Recomputes every line with tax-included prices and sums the with-tax totals. Each line's
	 * with-tax total goes into docTaxas under its tax, with flag true. The net total is the
	 * rounded sum minus the accumulated tax: a sum of 34.44 with 6.44 of tax gives 28.00.
	 */
	public void computeProdTotalTaxInc() throws MpDocException {
		double totalComTaxas = 0.0;
		DbDoc.getDesconto( docTuple).doubleValue();
		docTaxas = new MpBizDocTaxas();
		for ( int f = 0; f < docLinTuples.length; f++) {
			// Pointing the shared line helper at row f lets the line computation write its totals
			// into that row.
			dbDocLin.setTuple( docLinTuples[f]);
			computeProdLineTotalTaxInc( dbDocLin);
			Double valBase = dbDocLin.getTotalComTaxa();
			totalComTaxas += valBase.doubleValue();
			// Column 10 of the line tuple holds the tax id; a null there is looked up as tax 0.
			Object value = docLinTuples[f][10];
			if ( value == null) {
				value = new Integer( 0);
			}
			Integer taxaId = (Integer) value;
			Taxa taxa = mpBizAppContext.getMpBizFactory().getTaxa(
				taxaId, getDataDoc()
			);
			docTaxas.addTaxa( taxa, valBase, true);
		}
		double dTotal = Tools.roundDouble( totalComTaxas, ROUND_TOTAL);
		DbDoc.setTotalSemTaxas( docTuple, new Double(
				Tools.roundDouble( dTotal - getTotalTaxas(), ROUND_TOTAL)
		));
		DbDoc.setTotalComTaxas( docTuple, new Double( Tools.roundDouble( totalComTaxas, ROUND_TOTAL)));
	}
	/**
	 * Like the tax-included version, but it sums the net totals, feeds them to docTaxas with flag
	 * false, and derives the with-tax total as the rounded net sum plus the accumulated tax.
	 */
	public void computeProdTotalTaxNInc() throws MpDocException {
		double totalSemTaxas = 0.0;
		DbDoc.getDesconto( docTuple).doubleValue();
		docTaxas = new MpBizDocTaxas();
		for ( int f = 0; f < docLinTuples.length; f++) {
			dbDocLin.setTuple( docLinTuples[f]);
			computeProdLineTotalTaxNInc( dbDocLin);
			Double totSemTaxa = dbDocLin.getTotalSemTaxa();
			dbDocLin.getTotalComTaxa();
			totalSemTaxas += totSemTaxa.doubleValue();
			//
			// Get Tax Tuple for taxes
			//
			Object value = docLinTuples[f][10];
			if ( value == null) {
				value = new Integer( 0);
			}
			Integer taxaId = (Integer) value;
			Taxa taxa = mpBizAppContext.getMpBizFactory().getTaxa(
				taxaId, getDataDoc()
			);
			//
			// Acumulate the doc taxes
			//
			docTaxas.addTaxa( taxa, totSemTaxa, false);
		}
		double dTotal = Tools.roundDouble( totalSemTaxas, ROUND_TOTAL);
		DbDoc.setTotalSemTaxas( docTuple, new Double( dTotal));
		DbDoc.setTotalComTaxas( docTuple, Tools.roundDouble( new Double( dTotal + getTotalTaxas()), ROUND_TOTAL));
	}
	
	/**
	 * Reads the header flag directly, without the context fallback in getIncludeTax, so a null
	 * flag fails on unboxing. The flag is set by setTipoDocId or setIncludeTax.
	 */
	public void computeProdTotal() throws MpDocException {
		boolean included = DbDoc.getTaxInc( docTuple);
		if ( included) {
			computeProdTotalTaxInc();
		} else {
			computeProdTotalTaxNInc();
		}
	}
	
	/**
	 * Sums the tax amounts held in docTaxas. This is 0 when it is empty, as after computeDocTotal.
	 */
	public double getTotalTaxas() {
		int nTax = docTaxas.getSize();
		double totalTaxas = 0.0;
		for ( int f = 0; f < nTax; f++) {
			MpBizDocTaxa docTaxa = docTaxas.getDocTaxa( f);
			totalTaxas += docTaxa.getValorTaxa();
		}
		return totalTaxas;
	}
	public void computeTotal() throws MpDocException {
		// Document type 101 is totalled from the line totals of its source documents; every other
		// type goes through the product path. A null document type fails on unboxing.
		switch ( getTipoDocId()) {
		case 101 :
			computeDocTotal();
			break;
		default:
			computeProdTotal();
			break;
			
		}
	}
	/**
	 * Finishes and stores one product line during createProdDocument. It requires a known document
	 * type whose line kind is 0 and an existing product, and fills in the unit price, tax percent,
	 * description, line number and base-currency price. It caps the quantity at the origin line's
	 * quantity, recomputes the line totals, applies the business rules and inserts the row.
	 */
	private void insertProdDocLine(
		int lineNo, Object[] line, Object[][] docRules
	) throws SQLException, MpDocException, ParseException {
		System.out.println( "<MpBizDoc.insertProdDocLine>\n  lineNo: " + lineNo);
		DbFactory dbFactory = mpBizAppContext.getDbFactory();
		MpDocFactory mpDocFactory = mpBizAppContext.getMpDocFactory();
		DbTabTipoDoc dbTabTipoDoc = dbFactory.getDbTabTipoDoc();
		Integer itemId = null;
		Integer docId = getDocId();
		double quant   = DbDocLin.getQuant( line).doubleValue();
		double taxaValorPercent = 0.0;
		Integer taxaId = null;
		Integer tipoDocId = getTipoDocId();
		double pUni = (DbDocLin.getPrecoUni( line)).doubleValue();
		pUni = Tools.roundDouble( pUni, ROUND_PUNI);
		Tools.roundDouble( (DbDocLin.getDesconto1(line)).doubleValue(), ROUND_PUNI);

		dbTabTipoDoc.setTipoDocId( tipoDocId);
		if ( ! dbTabTipoDoc.getById()) {
			Object[] msgArgs = { tipoDocId };
			String msg = MpBizBundle.getInstance().getBundleMessage(
				"unknown-doc-type", msgArgs
			);
			throw new MpDocException( msg);
		}
		String descricao = null;
		int docLinType = dbTabTipoDoc.getDocLinType();
		switch ( docLinType) {
		case 0:
			DbProd dbProd = dbFactory.getDbProd();
			itemId = DbDocLin.getItemId( line);
			dbProd.setProdId( itemId);
			if ( ! dbProd.getById()) {
				Object[] msgArgs = { itemId };
				String msg = MpBizBundle.getInstance().getBundleMessage(
					"unknown-prod", msgArgs
				);
				throw new MpDocException( msg);
			}
			Integer auxItemId = DbDocLin.getAuxItemId( line);

			// Registers the product with the line's auxiliary item before any line field is
			// changed.
			mpBizAppContext.getMpBizFactory().addProdToArm( auxItemId, itemId);
			
			// A unit price of zero or less is replaced by the product's sale price.
			if ( pUni <= 0) {
				pUni = dbProd.getPvenda();
			}
			
			taxaId = DbDocLin.getTaxaId( line);
			
			taxaValorPercent = mpDocFactory.getValorTaxa(
				taxaId, getDataDoc()
			);
			
			descricao = (DbDocLin.getDescricao( line)).trim();
			if ( descricao.length() == 0) {
				descricao = dbProd.getNome();
			}
			DbDocLin.setDocId( line, docId);
			DbDocLin.setDocLinId( line, new Integer( lineNo));
			DbDocLin.setItemId( line, itemId);
			DbDocLin.setDescricao( line, descricao);
			DbDocLin.setTaxaValorPercent(
				line, new Double( taxaValorPercent)
			);
			
			DbDocLin.setPrecoUni( line, new Double( pUni));
			// The base-currency unit price is the price times the header's exchange rate, so the
			// rate must not be null.
			DbDocLin.setPrecoUniM0(
				line, new Double( pUni * DbDoc.getMoedaCot( docTuple).doubleValue())
			);
			//
			// Make sure the orginal quantity is not exceeded!
			//
			boolean qtChanged = false;
			
			int orgTipoDocId = DbDocLin.getOrgTipoDocId( line);
			// For a line copied from another document, the quantity cannot exceed the origin
			// line's: 12 requested against an origin of 10 is stored as 10. A missing origin line
			// throws bad-org-type with the line's four key values.
			if ( orgTipoDocId != 0) {
				DbDocLin orgDocLin = mpDocFactory.getLineOrg( line);
				if ( orgDocLin == null) {
					Object[] args = {
						DbDocLin.getTipoEntId( line),
						DbDocLin.getTipoDocId( line),
						DbDocLin.getDocId( line),
						DbDocLin.getDocLinId( line)
					};
					throw new MpDocException(
						MpBizBundle.getInstance().getBundleMessage(
							"bad-org-type", args
						)
					);
				}
				double qt2 = orgDocLin.getQuant().doubleValue();
				if ( quant > qt2) {
					quant = qt2;
					qtChanged = true;
				}
			}
			DbDocLin.setQuant( line, new Double(quant));

			dbDocLin.setTuple( line);
		
			boolean included = DbDoc.getTaxInc( docTuple);
			if ( included) {
				computeProdLineTotalTaxInc( dbDocLin);
			} else {
				computeProdLineTotalTaxNInc( dbDocLin);
			}
			//
			// Apply business rules to line
			//
			mpDocFactory.applyRulesToLine( getDbDoc(), dbDocLin, docRules);
			DebugFactory.printTableRow(
				"MpBizDoc.insertProdDocLine." + lineNo,
				dbDocLin
			);
			dbDocLin.insert();
			//
			// If it is a transformation, check if origin document can be terminated
			//
			if (
				dbDocLin.getLineType().intValue() == 0
				 && dbDocLin.getOrgTipoDocId().intValue() > 0
			) {
				mpDocFactory.checkDocOrg(
					dbDocLin.getTipoEntId(),
					dbDocLin.getOrgTipoDocId(),
					dbDocLin.getOrgDocId()
				);
			}
			break;
		default:
			Object[] msgArgs = {
				new Integer( dbTabTipoDoc.getDocLinType())
			};
			String msg = MpBizBundle.getInstance().getBundleMessage(
				"bad-line-type", msgArgs
			);
			throw new MpDocException( msg);
		}
	}
	
	
	/**
	 * Uses the factory's tax helper rather than the field. One tuple keyed to the header is
	 * reused, and only the tax id and the amounts change between inserts.
	 */
	public void insertTaxas() throws SQLException { 
		DbDocTaxa dbDocTaxa = dbFactory.getDbDocTaxa();
		dbDocTaxa.setTuple( dbDocTaxa.getNewTuple());
		dbDocTaxa.setTipoEntId( getTipoEntId());
		dbDocTaxa.setTipoDocId( getTipoDocId());
		dbDocTaxa.setDocId( getDocId());
		for ( int f = 0; f < docTaxas.getSize(); f++) {
			MpBizDocTaxa docTaxa = docTaxas.getDocTaxa( f);
			Taxa taxa = docTaxa.getTaxa();
			dbDocTaxa.setTaxaId( taxa.getTaxaId());
			dbDocTaxa.setIncidencia( Tools.roundDouble( docTaxa.getIncidencia(), ROUND_TOTAL));
			dbDocTaxa.setImposto( Tools.roundDouble( docTaxa.getValorTaxa(), ROUND_TOTAL));
			dbDocTaxa.insert();
		}
	
	}
	/**
	 * Selects the rules for the line's entity type and document type. For line type 0 it keeps
	 * only generic rules (origin 0), plus those for the line's origin type when it has one; other
	 * line types get every rule. Results come ordered by origin type and then the fourth rule
	 * column.
	 */
	public Object[][] getDocRules( Object[] docLin) throws SQLException {
		Database db = dbDocLin.getDatabase();
		StringBuffer sbWhere = new StringBuffer(
			DbDocRules.FIELDS[0] + "=" + DbDocLin.getTipoEntId( docLin) + " and "
			+ DbDocRules.FIELDS[1] + "=" + DbDocLin.getTipoDocId( docLin)
		);
		if ( DbDocLin.getLineType( docLin).intValue() == 0 ) {
			if ( DbDocLin.getOrgTipoDocId( docLin).intValue() == 0) {
				sbWhere.append( " and " + DbDocRules.FIELDS[2] + "=" + 0);
			} else {
				sbWhere.append(
					" and (" + DbDocRules.FIELDS[2] + "=" + 0
					+ " or " + DbDocRules.FIELDS[2] + "=" +
					DbDocLin.getOrgTipoDocId( docLin) + ")"
				);
			}
		}
		String where = sbWhere.toString();
		DbDocRules dbDocRules = new DbDocRules( db);
		String order = DbDocRules.FIELDS[2] + ", " + DbDocRules.FIELDS[3];
		return dbDocRules.select( where, order);
	}

	
	/**
	 * Stores a product document under a final number. The steps are: number = last + 1, then make
	 * sure the entity type and finance records exist, compute totals, insert the header, then each
	 * line through insertProdDocLine, then the taxes and payments. It ends by reloading the stored
	 * document with selectDoc. SQL and parse errors become MpDocException.
	 */
	public void createProdDocument() throws MpDocException {
		DbFactory dbFactory = mpBizAppContext.getDbFactory();
		MpDocFactory mpDocFactory = mpBizAppContext.getMpDocFactory();
		mpBizAppContext.getMpBizFactory();

		try {
			Integer tipoEntId = getTipoEntId();
			Integer tipoDocId = getTipoDocId();
			//
			// Calculate document number
			//
			Integer docId = new Integer(
				1 + mpDocFactory.getLastDocNumber(
					dbFactory, tipoEntId, tipoDocId
				)
			);
			DbDoc.setDocId( docTuple, docId);
			//
			// Add record to entidade related tables
			//
			DbEntTipo dbEntTipo = dbFactory.getDbEntTipo();
			dbEntTipo.setTipoEntId( tipoEntId);
			Integer entId = getEntId();
			dbEntTipo.setEntId( entId);
			if ( ! dbEntTipo.getById()) { // Entity Type record does not yet exists.
				dbEntTipo.setTuple( dbEntTipo.getDataModel().getEmptyTuple());
				dbEntTipo.setTipoEntId( tipoEntId);
				dbEntTipo.setEntId( entId);
				dbEntTipo.insert();
			}
			DbEntFin dbEntFin = dbFactory.getDbEntFin();
			dbEntFin.setTipoEntId( tipoEntId);
			dbEntFin.setEntId( entId);
			// A newly created finance record takes the document's tax-included setting.
			if ( ! dbEntFin.getById()) { // Entity Finance record does not yet exists.
				dbEntFin.setTuple( dbEntFin.getDataModel().getEmptyTuple());
				dbEntFin.setTipoEntId( tipoEntId);
				dbEntFin.setEntId( entId);
				dbEntFin.setTaxInc( new Boolean( getIncludeTax()));
				dbEntFin.insert();
			}
			//
			// Processa casos especiais
			//
			switch ( tipoDocId.intValue()) {
			// Document type 2 gets a payment deadline in its first auxiliary date, derived from
			// the entity and the document date.
			case 2: // calcula data limite de pagamento
				DbDoc.setAuxData1(
					docTuple,
					mpDocFactory.getDataLimitePagamento(
						tipoEntId, getEntId(), getDataDoc()
					)
				);
				break;
			default:
				break;
			}
			//
			// Compute the total
			//
			if ( progressBar != null) {
				progressBar.addText( "\nCalculando totais...");
			}
			computeTotal();
			double totalComTaxas = DbDoc.getTotalComTaxas( docTuple).doubleValue();
			// The base-currency total is the with-tax total times the exchange rate, rounded to 2
			// places.
			DbDoc.setTotalComTaxasM0(
				docTuple,
				new Double( Tools.roundDouble( totalComTaxas * dbDoc.getMoedaCot().doubleValue(), ROUND_LINE_TOTAL))
			);
			DbDoc.setUserId( docTuple, mpBizAppContext.getMpBizUser().getUserId());
			DbDoc.setTs( docTuple, new Timestamp( (new java.util.Date()).getTime()));
			dbDoc.setTuple( docTuple);
			dbDoc.insert();
			//
			// Inserts the document lines traversing all lines.
			//
			int f = 0;
			for ( f = 0; f < docLinTuples.length; f++) {
				if ( progressBar != null) {
					progressBar.setValue( f);
					if ( f % 50 == 0) {
						progressBar.addText( "\nLinha " + (f+1));
					}
				}
				// Lines are numbered from 1, and each carries the rules selected for it before
				// insertion.
				insertProdDocLine(
					f + 1, docLinTuples[f], getDocRules( docLinTuples[f])
				);
			}
			//
			// Insert Taxas
			//
			if ( progressBar != null) {
				progressBar.addText( "\nCalculando taxas...");
			}
			insertTaxas();

			//
			// Payments set at the front-end are stored
			// for document types 101 and 3
			//
				int id = dbDoc.getTipoDocId();
			
				// Payments are stored only for document types 101 and 3, and only when some were
				// set.
				if ( docPagTuples != null && (id==101 || id==3)) {
					insertDocPag( tipoEntId, tipoDocId, docId);
			}
			//
			// Read Document
			//
			selectDoc(tipoEntId,tipoDocId,docId);
		
			
		 } catch ( ParseException pse) {
			System.out.println(
				"<MpBizDoc.createDocument>"
				+ "\n  PARSE EXCEPTION: " + pse.getMessage()
			);
			pse.printStackTrace();
			throw new MpDocException( pse.getMessage());
		} catch ( SQLException sqle) {
			sqle.printStackTrace();
			throw new MpDocException( sqle.getMessage(), 1, sqle.getErrorCode()
			);
		}
	}
	/**
	 * Stores one line of a document built from other documents. When the type's line kind is 1 and
	 * the header number is 0, the line is filed under document type 0. Rules and the
	 * origin-document check run only for positive document numbers.
	 */
	private void insertDocDocLine( int lineNo, Object[] line)
		throws SQLException, MpDocException, ParseException
	{
		MpDocFactory mpDocFactory = mpBizAppContext.getMpDocFactory();
		DbTabTipoDoc dbTabTipoDoc = dbFactory.getDbTabTipoDoc();
		Integer docId = getDocId();
		Integer tipoDocId = getTipoDocId();
		Integer tipoEntId = getTipoEntId();
		dbTabTipoDoc.setTipoDocId( tipoDocId);
		dbTabTipoDoc.getById();
		if ( dbTabTipoDoc.getDocLinType().intValue()==1
			&& docId.intValue() ==0
		) {
			tipoDocId = new Integer( 0);
		}
		DbDocLin.setDocLinId( line, new Integer( lineNo));
		DbDocLin.setDocId( line, docId);
		DbDocLin.setTipoDocId( line, tipoDocId);
		DbDocLin.setTipoEntId( line, tipoEntId);
		dbDoc.setTuple( docTuple);
		dbDocLin.setTuple( line);
		boolean qtChanged = false;
		dbFactory.getDatabase();
		if(docId.intValue() > 0) {
			mpDocFactory.applyRulesToLine(
				dbDoc, dbDocLin, getDocRules( line)
			);
			mpDocFactory.checkDocOrg(
				dbDocLin.getTipoEntId(),
				dbDocLin.getOrgTipoDocId(),
				dbDocLin.getOrgDocId()
			);
		}
		DebugFactory.printTableRow(
			"MpBizDoc.insertDocDocLine", dbDocLin
		);
		dbDocLin.insert();
	}
	/**
	 * Stores the payments set at the front-end, renumbered from 1 under the document's key.
	 */
	private void insertDocPag( Integer tipoEntId, Integer tipoDocId, Integer docId)
		throws SQLException {
		// Each payment is re-keyed to the document and renumbered 1, 2, 3…, whatever keys it
		// carried before.
		for ( int f = 0; docPagTuples != null && f < docPagTuples.length; f++) {
			dbDocPag.setTuple( docPagTuples[f]);
			dbDocPag.setTipoEntId( tipoEntId);
			dbDocPag.setTipoDocId( tipoDocId);
			dbDocPag.setDocId( docId);
			dbDocPag.setDocPagId( new Integer( f + 1));
			dbDocPag.insert();
		}
	}

	/**
	 * Final save for documents built from others: number = last + 1, totals computed, state 0, and
	 * type 101 marked final. The header, lines and payments are then inserted. Unlike the product
	 * path, the base-currency total is not rounded.
	 */
	public void createDocDocument() throws MpDocException {
		MpDocFactory mpDocFactory = mpBizAppContext.getMpDocFactory();
		mpBizAppContext.getMpBizFactory();
		try {
			Integer tipoEntId = getTipoEntId();
			Integer tipoDocId = getTipoDocId();
			//
			// Calculate document number
			//
			Integer docId = new Integer(
				1 + mpDocFactory.getLastDocNumber(
					dbFactory, tipoEntId, tipoDocId
				)
			);
			DbDoc.setDocId( docTuple, docId);
			DbDoc.setUserId( docTuple, mpBizAppContext.getMpBizUser().getUserId());
			//
			// Compute the total
			//
			computeTotal();
			double totalComTaxas = DbDoc.getTotalComTaxas( docTuple).doubleValue();
			Double moedaCot = DbDoc.getMoedaCot( docTuple);
			DbDoc.setTotalComTaxasM0( docTuple, new Double( totalComTaxas * moedaCot.doubleValue()));
			//
			// Update user reference
			//
			DbDoc.setUserId( docTuple, mpBizAppContext.getMpBizUser().getUserId());
			DbDoc.setEstadoId( docTuple, new Integer( 0));
			if ( tipoDocId.intValue() == 101) {
				DbDoc.setEstadoFinal( docTuple, new Boolean( true));
			}
			DbDoc.setTs( docTuple, new Timestamp( (new java.util.Date()).getTime()));
			dbDoc.setTuple( docTuple);
			dbDoc.insert();
			//
			// Inserts the document lines traversing all lines.
			//
			for ( int f = 0; f < docLinTuples.length; f++) {
				insertDocDocLine( f + 1, docLinTuples[f]);
			}
			//
			// Payments set at the front-end
			//
			insertDocPag( tipoEntId, tipoDocId, docId);
		} catch ( ParseException pse) {
			System.out.println(
				"<MpDocFromDocFrame.createDocument>"
				+ "\n  PARSE EXCEPTION: " + pse.getMessage()
			);
			pse.printStackTrace();
			throw new MpDocException( pse.getMessage());
		} catch ( SQLException sqle) {
			sqle.printStackTrace();
			throw new MpDocException( sqle.getMessage(), 1, sqle.getErrorCode()
			);
		}
	}
	/**
	 * Chooses the final-save path by the document type's line kind: 0 for product lines, 1 for
	 * lines that refer to other documents. Any other kind throws bad-line-type, and a document
	 * type that is not found does nothing.
	 */
	public void createDocument() throws MpDocException {
		mpBizAppContext.getMpDocFactory();
		mpBizAppContext.getMpBizFactory();
		try {
			getTipoEntId();
			getTipoDocId();
			getDocId();
			DbTabTipoDoc dbTabTipoDoc = dbFactory.getDbTabTipoDoc();
			dbTabTipoDoc.setTipoDocId( getTipoDocId());
			if ( dbTabTipoDoc.getById()) {
				int docLinType = dbTabTipoDoc.getDocLinType();
				switch ( docLinType) {
				case 0:
					createProdDocument();
					break;
				case 1:
					createDocDocument();
					break;
				default:
					Object[] msgArgs = {new Integer( docLinType)};
					String msg = MpBizBundle.getInstance().getBundleMessage(
						"bad-line-type", msgArgs
					);
					throw new MpDocException( msg);
				}
			}
		} catch ( SQLException sqle) {
			sqle.printStackTrace();
			throw new MpDocException( sqle.getMessage(), 1, sqle.getErrorCode()
			);
		}
	}
	/**
	 * Stores the line as given, setting only its line number: no rules and no total recalculation.
	 */
	private void insertTmpDocDocLine( int lineNo, Object[] line)
		throws SQLException, MpDocException
	{
		dbDocLin.setTuple( line);
		dbDocLin.setDocLinId( new Integer( lineNo));
		dbDocLin.insert();
	}
	/**
	 * Stores the document under a temporary negative number and returns it. A document that
	 * already has a negative number is first deleted and then stored again under the same number.
	 * A zero or positive number is replaced by the last temporary number minus 1: if that call
	 * returns -4, the new one is -5.
	 */
	public int saveDocDocument() throws MpDocException {
		Integer docId = null;
		MpDocFactory mpDocFactory = mpBizAppContext.getMpDocFactory();
		mpBizAppContext.getMpBizFactory();
		try {
			Integer tipoEntId = getTipoEntId();
			Integer tipoDocId = getTipoDocId();
			Integer orgDocId = getDocId();
			if ( orgDocId.intValue() < 0) {
				setDocId( orgDocId);
				deleteDoc();
			}
			docId = new Integer( orgDocId.intValue());
			if ( docId.intValue() >= 0) {
				docId = new Integer(
					-1 + mpDocFactory.getLastTmpDocNumber(
						dbFactory, tipoEntId, tipoDocId
					)
				);
			}
			DbTabTipoDoc dbTabTipoDoc = dbFactory.getDbTabTipoDoc();
			dbTabTipoDoc.setTipoDocId( getTipoDocId());
			int docLinType = 0;
			if ( dbTabTipoDoc.getById()) {
				docLinType = dbTabTipoDoc.getDocLinType();
				switch ( docLinType) {
				case 0:
					// Both line kinds take the same total computation; any other kind, or a
					// document type that is not found, throws bad-line-type.
					computeTotal();
					break;
				case 1:
					computeTotal();
					break;
				default:
					Object[] msgArgs = {new Integer( docLinType)};
					String msg = MpBizBundle.getInstance().getBundleMessage(
						"bad-line-type", msgArgs
					);
					throw new MpDocException( msg);
				}
			} else {
				Object[] msgArgs = {new Integer( docLinType)};
				String msg = MpBizBundle.getInstance().getBundleMessage(
					"bad-line-type", msgArgs
				);
				throw new MpDocException( msg);
			}
			DbDoc.setDocId( docTuple, docId);
			// The net total is forced to 0 after computeTotal, so temporary saves of this kind
			// store only the with-tax total.
			DbDoc.setTotalSemTaxas( docTuple, new Double( 0.0));
			DbDoc.setUserId( docTuple, mpBizAppContext.getMpBizUser().getUserId());
			DbDoc.setEstadoId( docTuple, new Integer( 0));
			DbDoc.setTs( docTuple, new Timestamp( (new java.util.Date()).getTime()));
			//
			// Add record to entidade related tables
			//
			Integer entId = getEntId();
			DbEntTipo dbEntTipo = dbFactory.getDbEntTipo();
			dbEntTipo.setTipoEntId( tipoEntId);
			dbEntTipo.setEntId( entId);
			if ( ! dbEntTipo.getById()) { // Entity Type record does not yet exists.
				dbEntTipo.insert();
			}
			DbEntFin dbEntFin = dbFactory.getDbEntFin();
			dbEntFin.setTipoEntId( tipoEntId);
			dbEntFin.setEntId( entId);
			if ( ! dbEntFin.getById()) { // Entity Finance record does not yet exists.
				dbEntFin.setTuple( dbEntFin.getDataModel().getEmptyTuple());
				dbEntFin.setTipoEntId( tipoEntId);
				dbEntFin.setEntId( entId);
				dbEntFin.setTaxInc( new Boolean( getIncludeTax()));
				dbEntFin.insert();
			}
			dbDoc.setTuple( docTuple);
			dbDoc.insert();
			//
			// Inserts the document lines traversing all lines.
			//
			for ( int f = 0; f < docLinTuples.length; f++) {
				// the lines take the temporary id, as in saveProdDocument
				DbDocLin.setDocId( docLinTuples[f], docId);
				insertTmpDocDocLine( f + 1, docLinTuples[f]);
			}
		} catch ( SQLException sqle) {
			sqle.printStackTrace();
			throw new MpDocException( sqle.getMessage(), 1, sqle.getErrorCode()
			);
		}
		return docId.intValue();
	}
	/**
	 * Stores a product line under a temporary document: the product must exist, and the tax
	 * percent and description are filled in. The origin keys are cleared to 0 and the line is
	 * numbered. No quantity cap, rules or total recalculation apply here.
	 */
	private void insertTmpProdDocLine( int lineNo, Object[] line)
		throws SQLException, MpDocException
	{
		MpDocFactory mpDocFactory = mpBizAppContext.getMpDocFactory();
		Integer itemId = null;
		Integer auxItemId = null;
		Integer auxItem2Id = null;
		double quant   = 1.0;
		double taxaValorPercent = 0.0;
		Integer taxaId = null;
		getTipoDocId();
		String descricao = null;
		DbProd dbProd = dbFactory.getDbProd();
		itemId = DbDocLin.getItemId( line);
		dbProd.setProdId( itemId);
		if ( ! dbProd.getById()) {
			Object[] msgArgs = { itemId };
			String msg = MpBizBundle.getInstance().getBundleMessage(
				"unknown-prod", msgArgs
			);
			throw new MpDocException( msg);
		}
		quant = DbDocLin.getQuant( line).doubleValue();
		taxaId = DbDocLin.getTaxaId( line);
		taxaValorPercent = mpDocFactory.getValorTaxa(
			taxaId, getDataDoc()
		);
		// auxItemId is never assigned in this method, so the product is registered with a null
		// auxiliary item.
		mpBizAppContext.getMpBizFactory().addProdToArm( auxItemId, itemId);
		descricao = (DbDocLin.getDescricao( line)).trim();
		if ( descricao.length() == 0) {
			descricao = dbProd.getNome();
		}
		DbDocLin.setDocLinId( line, new Integer( lineNo));
		DbDocLin.setDescricao( line, descricao);
		DbDocLin.setTaxaValorPercent( line, new Double( taxaValorPercent));
		DbDocLin.setOrgTipoDocId( line, new Integer( 0));
		DbDocLin.setOrgDocId( line, new Integer( 0));
		DbDocLin.setOrgDocLinId( line, new Integer( 0));
		dbDocLin.setTuple( line);
		dbDocLin.insert();
	}
	
	/**
	 * Deletes auxiliary rows matching the header's entity type and document id, removing the
	 * variant table's rows before the main table's.
	 */
	private void deleteAuxDocs()
		throws SQLException
	{
		Integer tipoEntId = getTipoEntId();
		Integer docId = getDocId();
		String where = (
			DbObraAg.FIELDS[0] + " = " + tipoEntId
			+ " and " + DbObraAg.FIELDS[2] + " = " + docId
		);
		DbObraAgVar dbObraAgVar = dbFactory.getDbObraAgVar();
		dbObraAgVar.delete( where);
		DbObraAg dbObraAg = dbFactory.getDbObraAg();
		dbObraAg.delete( where);
	}
	/**
	 * Temporary save for product documents, returning the number used. Negative numbers and all
	 * type 51 documents are deleted first and rewritten; type 51 with a positive number keeps it,
	 * so it is saved in place. For types other than 51, zero or positive numbers get the last
	 * temporary number minus 1. Type 51 with number 0 gets the last final number plus 1. An
	 * exchange rate of 0 becomes 1.
	 */
	public int saveProdDocument() throws MpDocException {
		int docId = 0;
		MpDocFactory mpDocFactory = mpBizAppContext.getMpDocFactory();
		mpBizAppContext.getMpBizFactory();
		try {
			Integer tipoEntId = getTipoEntId();
			Integer oTipoDocId = getTipoDocId();
			int tipoDocId = oTipoDocId.intValue();
			int orgDocId = getDocId().intValue();
			if ( orgDocId < 0 || tipoDocId == 51) {
				setDocId( new Integer( orgDocId));
				if ( tipoDocId == 51) {
					deleteAuxDocs();
				}
				deleteDoc();
			}
			docId = orgDocId;
			if ( docId >= 0 && tipoDocId != 51) {
				docId = -1 + mpDocFactory.getLastTmpDocNumber(
					dbFactory, tipoEntId, oTipoDocId
				);
			} else if ( docId == 0 && tipoDocId == 51) {
				docId = 1 + mpDocFactory.getLastDocNumber(
					dbFactory, tipoEntId, oTipoDocId
				);
			}
			double cotacao = DbDoc.getMoedaCot( docTuple).doubleValue();
			if ( cotacao == 0.0) {
				DbDoc.setMoedaCot( docTuple, new Double( 1.0));
			}
			DbDoc.setDocId( docTuple, new Integer( docId));
			DbDoc.setUserId( docTuple, mpBizAppContext.getMpBizUser().getUserId());
			computeTotal();
			int f = 0;
			DbDoc.setTs( docTuple, new Timestamp( (new java.util.Date()).getTime()));
			//
			// Add record to entidade related tables
			//
			Integer entId = getEntId();
			DbEntTipo dbEntTipo = dbFactory.getDbEntTipo();
			dbEntTipo.setTipoEntId( tipoEntId);
			dbEntTipo.setEntId( entId);
			if ( ! dbEntTipo.getById()) { // Entity Type record does not yet exists.
				dbEntTipo.setTuple( dbEntTipo.getDataModel().getEmptyTuple());
				dbEntTipo.setTipoEntId( tipoEntId);
				dbEntTipo.setEntId( entId);
				dbEntTipo.insert();
			}
			DbEntFin dbEntFin = dbFactory.getDbEntFin();
			dbEntFin.setTipoEntId( tipoEntId);
			dbEntFin.setEntId( entId);
			if ( ! dbEntFin.getById()) { // Entity Finance record does not yet exists.
				dbEntFin.setTuple( dbEntFin.getDataModel().getEmptyTuple());
				dbEntFin.setTipoEntId( tipoEntId);
				dbEntFin.setEntId( entId);
				dbEntFin.insert();
			}
			//
			// Save document data to database
			//
			dbDoc.setTuple( docTuple);
			dbDoc.insert();
			//
			// Inserts the document lines traversing all lines.
			//
				for ( f = 0; f < docLinTuples.length; f++) {
					DbDocLin.setDocId( docLinTuples[f], new Integer( docId));
					insertTmpProdDocLine( f + 1, docLinTuples[f]);
				}
		} catch ( SQLException sqle) {
			sqle.printStackTrace();
			throw new MpDocException( sqle.getMessage(), 1, sqle.getErrorCode()
			);
		}
		return docId;
	}
	/**
	 * Chooses the temporary-save path by the document type's line kind, like createDocument. The
	 * number returned by either path is discarded here.
	 */
	public void saveDocument() throws MpDocException {
		mpBizAppContext.getMpDocFactory();
		mpBizAppContext.getMpBizFactory();
		try {
			getTipoDocId();
			DbTabTipoDoc dbTabTipoDoc = dbFactory.getDbTabTipoDoc();
			dbTabTipoDoc.setTipoDocId( getTipoDocId());
			if ( dbTabTipoDoc.getById()) {
				int docLinType = dbTabTipoDoc.getDocLinType();
				switch ( docLinType) {
				case 0: 
					saveProdDocument();
			        break;
				case 1: 
					saveDocDocument();
					break;
				default:
					Object[] msgArgs = {new Integer( docLinType)};
					String msg = MpBizBundle.getInstance().getBundleMessage(
						"bad-line-type", msgArgs
					);
					throw new MpDocException( msg);
				}
			}
		} catch ( SQLException sqle) {
			sqle.printStackTrace();
			throw new MpDocException( sqle.getMessage(), 1, sqle.getErrorCode()
			);
		}
	}
	/**
	 * Checks that the entity exists under the current entity type. It then checks that every line
	 * carries the header's document id and document type, throwing doc-key-mismatch with the field
	 * name and both values at the first difference. The entity type of the lines is not compared.
	 */
	public void validateDocument()
		throws MpDocException
	{
		dbDoc.setTuple( docTuple);
		try {
			//
			// Validate Entity
			//
			MpBizEntByType mpBizEntByType = getBizEnt();
			if ( ! mpBizEntByType.getById()) {
				Object[] msgArgs = { getEntId() };
				String msg = MpBizBundle.getInstance().getBundleMessage(
					"unknown-ent", msgArgs
				);
				throw new MpDocException( msg);
			}
			//
			// Validate Doc Lines
			//
			for ( int f = 0; f < docLinTuples.length; f++) {
				Integer tipoDocId = DbDoc.getTipoDocId( docTuple);
				Integer docId = DbDoc.getDocId( docTuple);
				Integer tipoDocLinId = DbDocLin.getTipoDocId( docLinTuples[f]);
				Integer docLinId = DbDocLin.getDocId( docLinTuples[f]);
				if ( ! docId.equals( docLinId)) {
					Object[] msgArgs = {
						DbDoc.FIELDS[2], docId, docLinId
					};
					String msg = MpBizBundle.getInstance().getBundleMessage(
						"doc-key-mismatch", msgArgs
					);
					throw new MpDocException( msg);
				}
				if ( tipoDocId == null ? tipoDocLinId != null : ! tipoDocId.equals( tipoDocLinId)) {
					Object[] msgArgs = {
						DbDoc.FIELDS[1], tipoDocId, tipoDocLinId
					};	
					String msg = MpBizBundle.getInstance().getBundleMessage(
						"doc-key-mismatch", msgArgs
					);
					throw new MpDocException( msg);
				}
			}
		} catch ( SQLException sqle) {
			System.out.println(
				"<MpDocFromDocFrame.validateDocument>"
				+ "\n  " + sqle.getMessage()
			);
			sqle.printStackTrace();
			throw new MpDocException(
				sqle.getMessage(), 1, sqle.getErrorCode()
			);
		}
	}
	public static String TAG_MP_BIZ_DOC = "mp-biz-doc";
	public static String TAG_ROW = "row";
	public void fromXml( String xml) throws XmlException { 
	}
	/**
	 * Writes the tuple dbDoc currently holds, which is the header only when an earlier call has
	 * loaded it.
	 */
	public String toXml( int indent) {
		String sIndent = Tools.getIndentString( indent);
		StringBuffer sb = new StringBuffer();
		sb.append(
			sIndent
			+ XmlInterpreter.makeStartTag( TAG_MP_BIZ_DOC, "")
			+ "\n"
		);
		// Output the main document
		sb.append(
			sIndent + "  " + XmlInterpreter.makeStartTag( "doc", "")
			+ "\n"
		);
		sb.append(
			sIndent + "  " + "  " + XmlInterpreter.makeStartTag( TAG_ROW, "")
			+ "\n"
		);
		sb.append(
			dbDoc.toXml( indent + 2) + "\n"
		);
		sb.append(
			sIndent + "  " + "  " + XmlInterpreter.makeStopTag( TAG_ROW)
			+ "\n"
		);
		sb.append(
			sIndent + "  " + XmlInterpreter.makeStopTag( "doc")
			+ "\n"
		);
		int f = 0;
		// The loop only moves dbDocLin onto each line in turn and appends nothing, so the output
		// has no lines and dbDocLin is left holding the last one.
		for ( f = 0; f < docLinTuples.length; f++) {
			dbDocLin.setTuple( docLinTuples[f]);
		}
		sb.append(
			sIndent + XmlInterpreter.makeStopTag( TAG_MP_BIZ_DOC)
			+ "\n"
		);
		return sb.toString();
	}
}
