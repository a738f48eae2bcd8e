package com.m16e.mpbiz;

import com.m16e.free.tools.MpAppContext;
import com.m16e.free.tools.MpCurrency;
import com.m16e.free.tools.Tools;
import com.m16e.free.tools.db.Database;
import com.m16e.free.tools.db.DatabaseException;
import com.m16e.free.tools.db.DbField;
import com.m16e.free.tools.db.DbWorkingTable;
import com.m16e.free.tools.debug.DebugFactory;
import com.m16e.mpbiz.factory.DbFactory;
import com.m16e.mpbiz.tables.DbDoc;
import com.m16e.mpbiz.tables.DbDocLin;
import com.m16e.mpbiz.tables.DbDocRules;
import com.m16e.mpbiz.tables.DbEntFin;
import com.m16e.mpbiz.tables.DbProd;
import com.m16e.mpbiz.tables.DbProdArm;
import com.m16e.mpbiz.tables.DbProdCot;
import com.m16e.mpbiz.tables.DbTabDocProps;
import com.m16e.mpbiz.tables.DbTabEstado;
import com.m16e.mpbiz.tables.DbTabMoeda;
import com.m16e.mpbiz.tables.DbTabTax;
import com.m16e.mpbiz.tables.DbTabTipoDoc;
import com.m16e.mpbiz.tables.DbTabTipoEnt;
import com.m16e.mpbiz.tables.DbTabTipoProd;
import com.m16e.mpbiz.tables.DbTabUniMov;
import com.m16e.mpbiz.tables.DbTotEnt;
import com.m16e.mpbiz.tables.DbTotProd;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * @class MpDocFactory.java
 * @brief Class for handling business doc functionality
 *
 */
public class MpDocFactory {


  // Tipos d'Entidades;
  /** ent type id: <code>CLIENTES</code> */
  public static final int CLIENTES = 1;
  /** ent type id: <code>FORNECEDORES</code> */
  public static final int FORNECEDORES = 2;
  /** ent type id: <code>BANCO</code> */
  public static final int BANCO = 50;
  /** ent type id: <code>INTERNO</code> */
  public static final int INTERNO = 99;

  /** Entidade interna */
  public static final int ENT_INTERNA = 999999;

  // Tipos de Docs:
  /** doc type id: <code>ENCOMENDA</code> */
  public static final int ENCOMENDA = 1;
  /** doc type id: <code>FACTURA</code> */
  public static final int FACTURA = 2;
  /** doc type id: <code>V_DINHEIRO</code> */
  public static final int V_DINHEIRO = 3;
  /** doc type id: <code>FACTURA_PRO_FORMA</code> */
  public static final int FACTURA_PRO_FORMA = 4;
  /** doc type id: <code>DEVOLUCAO</code> */
  public static final int DEVOLUCAO = 5;
  /** doc type id: <code>NOTA_CREDITO</code> */
  public static final int NOTA_CREDITO = 11;
  /** doc type id: <code>NOTA_DEBITO</code> */
  public static final int NOTA_DEBITO = 12;
  /** doc type id: <code>GUIA_REMESSA</code> */
  public static final int GUIA_REMESSA = 21;
  /** doc type id: <code>GUIA_CONSIG</code> */
  public static final int GUIA_CONSIG = 25;
  /** doc type id: <code>ORDEM_TRABALHO</code> */
  public static final int ORDEM_TRABALHO = 51;
  /** doc type id: <code>SAIDA_ARMAZEM</code> */
  public static final int SAIDA_ARMAZEM = 91;
  /** doc type id: <code>ENTRADA_ARMAZEM</code> */
  public static final int ENTRADA_ARMAZEM = 92;
  /** doc type id: <code>ACERTO_INVENTARIO</code> */
  public static final int ACERTO_INVENTARIO = 99;
  /** doc type id: <code>RECIBO</code> */
  public static final int RECIBO = 101;
  /** doc type id: <code>ADIANTAMENTO</code> */
  public static final int ADIANTAMENTO = 112;
  /** doc type id: <code>ORCAMENTO</code> */
  public static final int ORCAMENTO = 501;

  /** doc type id: <code>INI_TURNO</code> */
  public static final int INI_TURNO = -901;
  /** doc type id: <code>FIM_TURNO</code> */
  public static final int FIM_TURNO = -902;

  /** Doc state: <code>EMITIDO</code> */
  public static final int EMITIDO = 1;
  /** Doc state: <code>FACTPF_FACTURADA</code> */
  public static final int FACTPF_FACTURADA = 2;
  /** Doc state: <code>FECHADO</code> */
  public static final int FECHADO = 99;

  // Tipos de Pagamento:

  public static final int PAG_NUMERARIO = 0;
  public static final int PAG_CHEQUE = 1;
  public static final int PAG_MB = 2;
  public static final int PAG_VISA = 3;
  public static final int PAG_OUTROS = 99;


  public static final int IVA_ISENTO = 10;

  public static final String ICON_FACTURAR = "img/doc-new-48x48.png";

  /** Linha de produto */
  public static final int PROD_LINE = 0;

  /** Linha de documento */
  public static final int DOC_LINE = 1;

  /** Fixed Prodname line */
  public static final int FIXED_PROD_LINE = 10;


  MpBizAppContext mpBizAppContext = null;
  DbFactory dbFactory = null;

  Object[][] taxas = null;

  Object[][] tabMoedas = null;

  Object[][] tiposDeProduto = null;

  Object[][] tiposDeDocumento = null;

  Object[][] tiposDeEntidade = null;

  Object[][] unidadesDeMovimentacao = null;

  Object[][] estadosdeDocumentos = null;

  Object[][] docProps = null;


  Date defaultDocDate = new Date();
  
  
  /**
   * Constructor
   */
  public MpDocFactory(MpBizAppContext mpBizAppContext) {
    this.mpBizAppContext = mpBizAppContext;
    this.dbFactory = mpBizAppContext.getDbFactory();
  }
  
  /**
   * getDefaultDocDate -
   *
   * @return a Date
   */
  public Date getDefaultDocDate() {
    DebugFactory.printDebug(5,"MpDocFactory.getDefaultDocDate", 
                            new StringBuffer().append("defaultDocDate: ").append(this.defaultDocDate).toString());
    return defaultDocDate;
  }
  
  /**
   * setDefaultDocDate -
   *
   * @param defaultDocdate a Date
   */
  public void setDefaultDocDate(Date defaultDocdate) {
    // A copy is stored, so later changes to the caller's Date do not move the default.
    this.defaultDocDate = new Date(defaultDocdate.getTime());
    DebugFactory.printDebug(5,"MpDocFactory.setDefaultDocDate", 
                            new StringBuffer().append("set defaultDocDate to: ").append(this.defaultDocDate).toString());
  }

  /**
   * prodAfStocks - Does the product's type affect stocks?
   *
   * @param param an int
   * @return a boolean
   * @exception SQLException if an error occurs
   * @exception MpDocException if an error occurs
   */
  public boolean prodAfStocks(int param)
    throws MpDocException, SQLException {

    ResultSet rs = mpBizAppContext.getDatabase()
      .executeProcedure("{call get_tipo_prod_af_stocks( " + param + " )}");
    boolean val = false;
    // An unknown product type returns no row and throws MpDocException.
    if (rs.next()) {
      val = rs.getBoolean(1);
      rs.close();
    }
    else throw new MpDocException("Produto desconhecido ( " + param + " )");
    return(val);
  }


  public Date getDataLimitePagamento(Integer tipoEntId, Integer entId, Date dataDoc)
    throws SQLException {
    Database database = mpBizAppContext.getDatabase();
    Statement stmt = database.getStatement();
    // This is the doc date plus the value of ent_fin column 6 for this entity, computed in SQL.
    // When no ent_fin row matches, the subquery yields NULL and the method returns null.
    String query =
      "select date '" + dataDoc + "' + ( select " + DbEntFin.FIELDS[6]+
      " from " + "ent_fin" +
      " where " + DbEntFin.FIELDS[0] + " = " + tipoEntId +
      " and " + DbEntFin.FIELDS[1] + " = " + entId + " )";
    System.out.println(new StringBuffer().append("<MpDocFactory.getDataLimitePagamento>\n  query: ").append(query).toString());
    ResultSet rs = stmt.executeQuery(query);
    Date ret = new Date(dataDoc.getTime());
    if (rs.next()) ret = rs.getDate(1);
    return(ret);
  }

  public void cleanEntMovements()
    throws SQLException {
    Database database = mpBizAppContext.getDatabase();
    Statement stmt = database.getStatement();
    // Rows whose column 4 is 0 are kept; only the others are deleted.
    String update =
      "delete from tot_ent where " + DbTotEnt.FIELDS[4] + "!= 0";
    System.out.println(new StringBuffer().append("<MpDocfactory.cleanEntMovements>\n  update: ").append(update).toString());
    stmt.executeUpdate(update);
    update =
      "update ent_fin set " +
      DbEntFin.FIELDS[2]+"=0.0, " +
      DbEntFin.FIELDS[3]+"=0.0, " +
      DbEntFin.FIELDS[4]+"=0.0";
    System.out.println(new StringBuffer().append("<MpDocfactory.cleanEntMovements>\n  update: ").append(update).toString());
     stmt.executeUpdate(update);
 }
  

  public void cleanProdMovements()
    throws SQLException {
    Database database = mpBizAppContext.getDatabase();
    Statement stmt = database.getStatement();
    // Rows whose column 3 is 0 are kept; only the others are deleted.
    String update =
      "delete from tot_prod where " + DbTotProd.FIELDS[3] + "!= 0";
    System.out.println(new StringBuffer().append("<MpDocfactory.cleanProdMovements>\n  update: ").append(update).toString());
    stmt.executeUpdate(update);
    update =
      "update prod_arm set " +
      DbProdArm.FIELDS[2]+"=0.0, " +
      DbProdArm.FIELDS[3]+"=0.0, " +
      DbProdArm.FIELDS[4]+"=0.0";
    System.out.println(new StringBuffer().append("<MpDocfactory.cleanProdMovements>\n  update: ").append(update).toString());
    stmt.executeUpdate(update);
    update = "update prod set " +
      DbProd.FIELDS[9]+" = 0";
    System.out.println(new StringBuffer().append("<MpDocFactory.cleanProdMovements>\n  update: ").append(update).toString());
    stmt.executeUpdate(update);
  }


  public void cleanDocMovements()
    throws SQLException {
    Database database = mpBizAppContext.getDatabase();
    Statement stmt = database.getStatement();
    String update = "update doc set " +
      DbDoc.FIELDS[18] + "=0.0";
    System.out.println(new StringBuffer().append("<MpDocfactory.cleanDocMovements>\n  update: ").append(update).toString());
    stmt.executeUpdate(update);
    update = "update doc_lin set " +
      DbDocLin.FIELDS[24]+"=0.0";
    System.out.println(new StringBuffer().append("<MpDocFactory.cleanDocMovements>\n  update: ").append(update).toString());
    stmt.executeUpdate(update);
    // This must follow the reset of column 24 above. Receipt lines get column 24 copied from
    // column 19, and every other line keeps 0.0.
    update =
      "update doc_lin set " + DbDocLin.FIELDS[24]+" = "+
      DbDocLin.FIELDS[19]+ " where "+
      DbDocLin.FIELDS[1]+" = " + RECIBO;
    System.out.println(new StringBuffer().append("<MpDocFactory.cleanDocMovements>\n  update: ").append(update).toString());
    stmt.executeUpdate(update);
	// doc_taxa is emptied here and refilled per doc by insertTaxas during the rebuild.
	update = "delete from doc_taxa";
    System.out.println(new StringBuffer().append("<MpDocFactory.cleanDocMovements>\n  update: ").append(update).toString());
    stmt.executeUpdate(update);
  }

  public void deleteAllDocs()
    throws SQLException {
    Database database = mpBizAppContext.getDatabase();
    Statement stmt = database.getStatement();
  	// Tables are emptied from dependent rows towards doc, which goes last. Keep this order if
  	// those tables reference their parents.
  	String update = "delete from obra_ag_var";
  	System.out.println(new StringBuffer().append("<MpDocfactory.deleteAllDocs>\n  update: ").append(update).toString());
  	stmt.executeUpdate(update);
  	update = "delete from obra_ag";
  	System.out.println(new StringBuffer().append("<MpDocfactory.deleteAllDocs>\n  update: ").append(update).toString());
  	stmt.executeUpdate(update);
  	update = "delete from doc_lin";
    System.out.println(new StringBuffer().append("<MpDocfactory.deleteAllDocs>\n  update: ").append(update).toString());
    stmt.executeUpdate(update);
    update = "delete from doc_pag";
    System.out.println(new StringBuffer().append("<MpDocfactory.deleteAllDocs>\n  update: ").append(update).toString());
    stmt.executeUpdate(update);
	update = "delete from doc_taxa";
    System.out.println(new StringBuffer().append("<MpDocFactory.deleteAllDocs>\n  update: ").append(update).toString());
    stmt.executeUpdate(update);
    update = "delete from doc";
    System.out.println(new StringBuffer().append("<MpDocFactory.deleteAllDocs>\n  update: ").append(update).toString());
    stmt.executeUpdate(update);
  }

  /**
   * deleteMovs - Removes all docs and resets the movement totals.
   *
   */
  public void deleteMovs()
    throws MpDocException, ParseException {
    Database database = mpBizAppContext.getDatabase();
    mpBizAppContext.getDbFactory();
    Connection con = database.getConnection();
    System.out.println("<MpDocFactory.deleteMovs>");

    // Entity and product totals are cleared and all docs deleted as one unit. Only an SQLException
    // triggers the rollback here.
    try {
      con.setAutoCommit(false);
      this.cleanEntMovements();
      this.cleanProdMovements();
      this.deleteAllDocs();
      con.commit();
    } catch (SQLException e) {
      String msg = e.getMessage();
      try { con.rollback(); } catch (Exception f) {}
      System.out.println(new StringBuffer().append("<MpDocFactory.rebuildMovAuxTables>\n  EXCEPTION: ").append(msg).toString());
      e.printStackTrace();
      throw new MpDocException(new StringBuffer().append("DOC EXCEPTION:\n" ).append(msg).toString());
    }
  }

  /**
   * rebuildMovAuxTables - Rebuilds the tables:
   * <ul>
   * <li>prod_arm</li>
   * <li>ent_fin</li>
   * </ul>
   *
   * @exception MpDocException if an error occurs
   */
  public void rebuildMovAuxTables()
    throws MpDocException, ParseException {
    Database database = mpBizAppContext.getDatabase();
    DbFactory dbFactory = mpBizAppContext.getDbFactory();
    Connection con = database.getConnection();
    System.out.println("<MpDocFactory.rebuildMovAuxTables>");
    // committed lets the finally block roll back on any other exception as well, including
    // MpDocException and runtime errors, not just SQLException.
    boolean committed = false;

    try {
      con.setAutoCommit(false);
      System.out.println("<MpDocFactory.rebuildMovAuxTables>\n  removing entity data...");
      this.cleanEntMovements();
      System.out.println("  DONE");
      System.out.println("<MpDocFactory.rebuildMovAuxTables>\n  removing product data...");
      this.cleanProdMovements();
      // The clean-up must come before the replay. Otherwise each doc's rules would add to totals
      // that already include it.
      this.cleanDocMovements();
      System.out.println("  DONE\n  STARTING REBUILD...\n");
      MpBizDoc mpBizDoc = new MpBizDoc(mpBizAppContext);
      DbDoc dbDoc = dbFactory.getDbDoc();
      DbDocLin dbDocLin = dbFactory.getDbDocLin();
      Object[][] docLines;
      int f = 0, g;

      // Only docs with docId > 0 are replayed, ordered by doc column 22. Temporary docs with
      // negative ids are left out.
      String where =
        DbDoc.FIELDS[2]+" > 0";
      Object[][] docs = dbDoc.select(where, DbDoc.FIELDS[22]);
      for (f = 0; f <docs.length; f++) { // Every Doc!
        Integer tipoEntId = DbDoc.getTipoEntId(docs[f]);
        Integer tipoDocId = DbDoc.getTipoDocId(docs[f]);
        Integer docId = DbDoc.getDocId(docs[f]);
		if (tipoDocId.intValue() == MpDocFactory.FACTURA_PRO_FORMA)
          DebugFactory.printDebug(10, "MpDocFactory.rebuildMovAuxTables", "Factura pro-forma #"+docId);
        // A doc that cannot be read back aborts the whole rebuild and rolls it back.
        if (!mpBizDoc.selectDoc(tipoEntId, tipoDocId, docId))
          throw new MpDocException("Documento inexistente:\n" +
                                   "  tipoEntId: " + tipoEntId+"\n" +
                                   "  tipoDocId: " + tipoDocId+"\n" +
                                   "  docId: " + docId);
        mpBizDoc.computeTotal();
		dbDoc = mpBizDoc.getDbDoc();
		tipoEntId = dbDoc.getTipoEntId();
        tipoDocId = dbDoc.getTipoDocId();
        docId = dbDoc.getDocId();
        System.out.println(
                           new StringBuffer().append("<MpDocFactory.rebuildMovAuxTables.2>\n").append("  parsing doc:\n")
        .append("    tipoEntId: ").append(tipoEntId).append("\n").append("    tipoDocId: ").append(tipoDocId)
        .append("\n").append("    docId: ").append(docId).append("\n").append("    entId: ").append(dbDoc.getEntId())
        .toString());

		docLines = mpBizDoc.getDocLinTuples();
		DbDoc.getTaxInc(mpBizDoc.getDocTuple()).booleanValue();
		for (g =0; g < docLines.length; g++) { // Every doc_line!
          // Every line is flagged as changed and written again before its rules are applied.
          dbDocLin.setTuple(docLines[g]);
          dbDocLin.setChangedFields(true);
          dbDocLin.update();

		  applyRulesToLine(dbDoc, dbDocLin, mpBizDoc.getDocRules(docLines[g]));
          checkDocOrg(tipoEntId, tipoDocId, docId);
        } // End of Every doc_line!!!!
       // All lines processed; update the doc:
        dbDoc.setChangedFields(true);
        dbDoc.update();
        // cleanDocMovements emptied doc_taxa, so tax rows are inserted again for each doc.
        mpBizDoc.insertTaxas();
      } // End of Every Doc!!!!
      // The rollback covers the clean-up steps only if getStatement() runs on this same
      // connection.
      con.commit();
      committed = true;
    } catch (SQLException e) {
      String msg = e.getMessage();
      System.out.println(new StringBuffer().append("<MpDocFactory.rebuildMovAuxTables>\n  EXCEPTION: ").append(msg).toString());
      e.printStackTrace();
      try { con.rollback(); } catch (Exception f) {}
      throw new MpDocException(new StringBuffer().append("DOC EXCEPTION:\n" ).append(msg).toString());
    } finally {
      if (!committed) {
        try { con.rollback(); } catch (Exception f) {}
      }
    }
  }

  /**
   * getNomeMoeda - Get the name of a MoedaId (assumes it
   * is already in memory)
   *
   * @param tipoMoedaId
   * @return Nome Moeda (<code>String</code>)
   */
  public String getNomeMoeda(Integer tipoMoedaId) {
	// Needs refreshTables to have run, since tabMoedas is null before that. An unknown id gives
	// "".
	for (int f = 0; f < tabMoedas.length; f++) {
	  if (DbTabMoeda.getMoedaId(tabMoedas[f]).
		  equals(tipoMoedaId))
		return(DbTabMoeda.getNome(tabMoedas[f]));
	}
	return("");
  }

  /**
   * getCotacaoMoeda -
   *
   * @param tipoMoedaId an Integer
   * @return a Double
   */
  public Double getCotacaoMoeda(Integer tipoMoedaId) {
    for (int f = 0; f < tabMoedas.length; f++) {
      if (DbTabMoeda.getMoedaId(tabMoedas[f]).
          equals(tipoMoedaId))
        return DbTabMoeda.getCotacao(tabMoedas[f]);
    }
    // An unknown currency gives rate 1.0, which leaves converted amounts unchanged.
    return new Double(1.0);
  }

  /**
   * refreshTables - read data from the database tables.
   *
   * @param dbFactory a DbFactory
   * @exception SQLException if an error occurs
   */
  public void refreshTables(DbFactory dbFactory)
    throws SQLException {
    DbTabTax dbTabTax = dbFactory.getDbTabTax();
    taxas = dbTabTax.select("", dbTabTax.getPKeyOrder());

    DbTabMoeda dbTabMoeda = dbFactory.getDbTabMoeda();
    tabMoedas = dbTabMoeda.select("", dbTabMoeda.getPKeyOrder());

    // Moedas

    MpCurrency[] mpcs = new MpCurrency[tabMoedas.length];
    MpAppContext mac = MpAppContext.getInstance();
    for (int f=0; f < tabMoedas.length; f++) {
      Locale loc = mac.getLocale(
                                 DbTabMoeda.getLanguageIso639(tabMoedas[f]),
                                 DbTabMoeda.getCountryIso3166(tabMoedas[f]),
                                 DbTabMoeda.getVariant(tabMoedas[f])
                                 );
      String cs = DbTabMoeda.getSymbol(tabMoedas[f]);
      MpCurrency mpc = new MpCurrency(loc, cs);
      mpcs[f] = mpc;
    }
    mac.setMpCurrencies(mpcs);

    // Tipos de Produto

    DbTabTipoProd dbTabTipoProd = dbFactory.getDbTabTipoProd();
    tiposDeProduto = dbTabTipoProd.select("", dbTabTipoProd.getPKeyOrder());

    DbTabTipoEnt dbTabTipoEnt = dbFactory.getDbTabTipoEnt();
    tiposDeEntidade = dbTabTipoEnt.select("", dbTabTipoEnt.getPKeyOrder());

    DbTabTipoDoc dbTabTipoDoc = dbFactory.getDbTabTipoDoc();
    tiposDeDocumento = dbTabTipoDoc.select("", dbTabTipoDoc.getPKeyOrder());

    DbTabUniMov dbTabUniMov = dbFactory.getDbTabUniMov();
    unidadesDeMovimentacao = dbTabUniMov.select("", dbTabUniMov.getPKeyOrder());

    DbTabEstado dbTabEstado = dbFactory.getDbTabEstado();
    estadosdeDocumentos = dbTabEstado.select("", dbTabEstado.getPKeyOrder());

    DbTabDocProps dbDocProps = dbFactory.getDbTabDocProps();
    docProps = dbDocProps.select("", dbDocProps.getPKeyOrder());
  }

  /**
   * getDocPropsNumCopias - Get's the number of copies of the doc
   * from the docProps object.
   *
   * @param tipoDocId an Integer
   * @return a <code>int</code>
   */
  public int getDocPropsNumCopias(Integer tipoEntId,
                                  Integer tipoDocId) throws MpDocException {
    // An unknown entity/doc type pair throws here, while getDocNumCopias returns -1 for the same
    // case.
    for (int f = 0; f < docProps.length; f++) {
      if (DbTabDocProps.getTipoEntId(docProps[f]).equals(tipoEntId) &&
          DbTabDocProps.getTipoDocId(docProps[f]).equals(tipoDocId))
        return DbTabDocProps.getNumCopias(docProps[f]);
    }
    throw new MpDocException("Tipo de Documento Desconhecido\n"+
                             "Ent: "+tipoEntId+"; Doc: "+tipoDocId);
  }

  /**
   * getDocPropsStartNumber - Get's the start number of
   * the doc from the docProps object.
   *
   * @param tipoDocId an Integer
   * @return a <code>int</code>
   */
  public int getDocPropsStartNumber(Integer tipoEntId,
                                  Integer tipoDocId) throws MpDocException {
    for (int f = 0; f < docProps.length; f++) {
      if (DbTabDocProps.getTipoEntId(docProps[f]).equals(tipoEntId) &&
          DbTabDocProps.getTipoDocId(docProps[f]).equals(tipoDocId))
        return DbTabDocProps.getStartNumber(docProps[f]);
    }
    throw new MpDocException("Tipo de Documento Desconhecido\n"+
                             "Ent: "+tipoEntId+"; Doc: "+tipoDocId);
  }

  public double getValorTaxa(Integer taxaId, Date when) throws MpDocException {
    // Uses the rate in force on the given date.
    Taxa taxa = mpBizAppContext.getMpBizFactory().getTaxa(taxaId, when);
	return(taxa.getTaxa());
  }

  /**
   * getDescricaoTaxa - descrição da taxa em vigor na data indicada.
   *
   * @param taxaId an Integer
   * @return a <code>String</code>
   */
  public String getDescricaoTaxa(Integer taxaId, Date when) throws MpDocException{
    Taxa taxa = mpBizAppContext.getMpBizFactory().getTaxa(taxaId, when);
    return taxa.getDescricao();
  }

  /**
   * getDocNumCopias - Get's the number of copies from
   * a docProps.
   *
   * @param tipo an Integer
   * @exception SQLException if an error occurs
   * @return a <code>int</code>
   */
  public int getDocNumCopias(Integer tipoEntId, Integer tipoDocId)
    throws SQLException {
    int nCopias = -1;
    Object[] o = getDocProps(tipoEntId, tipoDocId);
    if (o != null) nCopias = DbTabDocProps.getNumCopias(o);
    return nCopias;
  }

  /**
   * getDocName - Get's the name of the doc from
   * the tuple in the docProps.
   *
   * @param tipoEntId an int
   * @param tipoDocId an int
   * @return a <code>String</code>
   * @exception SQLException if an error occurs
   * @exception MpDocException if an error occurs
   */
  public String getDocName(int tipoEntId, int tipoDocId)
    throws SQLException, MpDocException {
    String name = "";
    for (int f = 0; f < docProps.length; f++) {
      if (DbTabDocProps.getTipoEntId(docProps[f]).intValue() == tipoEntId &&
          DbTabDocProps.getTipoDocId(docProps[f]).intValue() == tipoDocId) {
        name = DbTabDocProps.getDocName(docProps[f]);
        break;
      }
    }
    // An empty or missing docProps name falls back to the tipo_doc name, which is null when that
    // type is unknown too.
    if (name.length() == 0)
      name = getTipoDocName(new Integer(tipoDocId));
    return name;
  }


  /**
   * getDocName - Get's the printing name of the doc from
   * the tuple in the docProps.
   *
   * @param tipoEntId an Integer
   * @return a <code>String</code>
   */
  public String getDocName(Integer tipoEntId, Integer tipoDocId)
    throws SQLException, MpDocException {
    String name = "";
    for (int f = 0; f < docProps.length; f++) {
      if (DbTabDocProps.getTipoEntId(docProps[f]).equals(tipoEntId) &&
          DbTabDocProps.getTipoDocId(docProps[f]).equals(tipoDocId)) {
        name = DbTabDocProps.getDocName(docProps[f]);
        break;
      }
    }
    if (name.length() == 0) name = getTipoDocName(tipoDocId);
    return name;
  }

  /**
   * getDocProps -
   *
   * @param tipoDocId an Integer
   * @return an Object[]
   */
  public Object[] getDocProps(Integer tipoEntId, Integer tipoDocId)
    throws SQLException {
    for (int f = 0; f < docProps.length; f++) {
      if (DbTabDocProps.getTipoEntId(docProps[f]).equals(tipoEntId) &&
          DbTabDocProps.getTipoDocId(docProps[f]).equals(tipoDocId))
        return docProps[f];
    }
    return null;
  }
  /**
   * getTipoProdName - Get's the name of a tipo prod
   * from his ID
   *
   * @param tipoProdId an Integer
   * @return a <code>String</code>
   */
  public String getTipoProdName(Integer tipoProdId) {
    for (int f = 0; f < tiposDeProduto.length; f++) {
      if (DbTabTipoEnt.getTipoEntId(tiposDeProduto[f]).equals(tipoProdId))
        return DbTabTipoEnt.getNome(tiposDeProduto[f]);
    }
    return null;
  }

  /**
   * getTipoEntName - Obter o nome de uma tipoEnt
   * a partir do respectivo Id.
   *
   * @param tipoEntId an Integer
   * @return a <code>String</code>
   */
  public String getTipoEntName(Integer tipoEntId) {
  String s = null;
    Object[] o = getTipoEnt(tipoEntId);
    if (o != null) s = DbTabTipoEnt.getNome(o);
    return s;
  }
  
  public Object[] getTipoEnt(Integer tipoEntId) {
    for (int f = 0; f < tiposDeEntidade.length; f++) {
      if (DbTabTipoEnt.getTipoEntId(tiposDeEntidade[f]).equals(tipoEntId))
        return tiposDeEntidade[f];
    }
    return null;
  }

  /**
   * getTipoDocName - Obter o nome de uma tipodoc
   * a partir do respectivo Id.
   *
   * @param tipoDocId an Integer
   * @return a <code>String</code>
   */
  public String getTipoDocName(Integer tipoDocId)
  throws SQLException, MpDocException {
  String s = null;
    Object[] o = getTipoDoc(tipoDocId);
    if (o != null) s = DbTabTipoDoc.getNome(o);
    return s;
  }
  
  public Object[] getTipoDoc(Integer tipoDocId) 
  throws SQLException, MpDocException {
    // This is read from the database on each call, not from the cached tiposDeDocumento. The id is
    // set on the DbTabTipoDoc instance obtained from dbFactory.
    DbTabTipoDoc dbTabTipoDoc = dbFactory.getDbTabTipoDoc();
    dbTabTipoDoc.setTipoDocId(tipoDocId);
    if (dbTabTipoDoc.getById())
        return dbTabTipoDoc.getTuple();
    return null;
  }
  
  public int getDocLinType(Integer tipoDocId) 
  throws SQLException, MpDocException {
    // Returns -1 for an unknown doc type.
    int result = -1;
    Object[] o = getTipoDoc(tipoDocId);
    if (o != null) result = DbTabTipoDoc.getDocLinType(o);
    return result;
  }

  /**
   * getLastDocNumber -
   *
   * @param dbFactory a DbFactory
   * @param tipoEnt an int
   * @param tipoDoc an int
   * @return an int
   * @exception SQLException if an error occurs
   * @exception MpDocException if an error occurs
   */
  public int getLastDocNumber(DbFactory dbFactory, int tipoEntId,
                              int tipoDocId) throws SQLException, MpDocException {
    return getLastDocNumber(dbFactory, new Integer(tipoEntId), new Integer(tipoDocId));
  }

  /**
   * getLastDocNumber -
   *
   * @param dbFactory a DbFactory
   * @param tipoEnt an int
   * @param tipoDoc an int
   * @return an int
   * @exception SQLException if an error occurs
   * @exception MpDocException if an error occurs
   */
  public int getLastDocNumber(DbFactory dbFactory, Integer tipoEntId,
                              Integer tipoDocId) throws SQLException, MpDocException {
    int docId = 0;
    DbDoc dbDoc = dbFactory.getDbDoc();
    // Only numbered docs (docId > 0) are considered. Negative ids are the temporary ones counted
    // by getLastTmpDocNumber.
    String where =
      dbDoc.getSqlName(0)+"="+tipoEntId+" and "+
      dbDoc.getSqlName(1)+"="+tipoDocId+" and "+
      dbDoc.getSqlName(2)+" > 0";
    // Descending key order puts the highest docId of this type first.
    String order =
      dbDoc.getPKeyOrder() + " desc";

    Statement stmt = dbFactory.getDatabase().getStatement();
    String query =
      "select * from " + dbDoc.getTableName() + " where " +
      where + " order by " + order;
    System.out.println(
                       new StringBuffer().append("<MpDocFactory.getLastDocNumber>\n").append("  tipoEnt: ").append(tipoEntId)
    .append("\n").append("  tipoDoc: ").append(tipoDocId).append("\n").append("  query: ").append(query).toString());

    ResultSet rs = stmt.executeQuery(query);
    if (rs.next()) {
      // Columns are read by position, so the first three columns of the doc table must be entity
      // type, doc type and docId.
      docId = rs.getInt(3);
      System.out.println(new StringBuffer().append("<MpDocFactory.getLastDocNumber>\n  docId: ").append(docId).toString());
      int dbTipoEntId = rs.getInt(1);
      System.out.println(new StringBuffer().append("<MpDocFactory.getLastDocNumber>\n  tipoEnt: ").append(dbTipoEntId).toString());
      int dbTipoDocId = rs.getInt(2);
      System.out.println(new StringBuffer().append("<MpDocFactory.getLastDocNumber>\n  tipoDoc: ").append(dbTipoDocId).toString());

      if (dbTipoEntId != tipoEntId.intValue() ||
          dbTipoDocId != tipoDocId.intValue()) docId = 0;
    }
    
    // Before the first numbered doc of a type, the start number from docProps is returned. An
    // unknown type then throws MpDocException.
    if (docId == 0)
        docId =  getDocPropsStartNumber(tipoEntId, tipoDocId);
    
    System.out.println(new StringBuffer().append("<MpDocFactory.getLastDocNumber>\n  DocId: ").append(docId).toString());
    return docId;
  }

  /**
   * getLastTmpDocNumber - docId<0
   *
   * @param dbFactory a DbFactory
   * @param tipoEnt an int
   * @param tipoDoc an int
   * @return an int
   * @exception SQLException if an error occurs
   * @exception MpDocException if an error occurs
   */
  public int getLastTmpDocNumber(DbFactory dbFactory, int tipoEntId,
                                 int tipoDocId) throws SQLException, MpDocException {
    return getLastTmpDocNumber(dbFactory, new Integer(tipoEntId), new Integer(tipoDocId));
  }

  /**
   * getLastTmpDocNumber - docId<0
   *
   * @param dbFactory a DbFactory
   * @param tipoEnt an int
   * @param tipoDoc an int
   * @return an int
   * @exception SQLException if an error occurs
   * @exception MpDocException if an error occurs
   */
  public int getLastTmpDocNumber(DbFactory dbFactory, Integer tipoEntId,
                              Integer tipoDocId) throws SQLException, MpDocException {
    int docId = 0;
    DbDoc dbDoc = dbFactory.getDbDoc();
    String where =
      dbDoc.getSqlName(0)+"="+tipoEntId+" and "+
      dbDoc.getSqlName(1)+"="+tipoDocId+" and "+
      dbDoc.getSqlName(2)+"<0";
    // Ascending key order returns the most negative docId first, so -7 comes before -1. Returns 0
    // when none exists; no start number applies here.
    String order =
      dbDoc.getPKeyOrder();

    Statement stmt = dbFactory.getDatabase().getStatement();
    String query =
      "select * from " + dbDoc.getTableName() + " where " +
      where + " order by " + order;
    System.out.println(
                       new StringBuffer().append("<MpDocFactory.getLastDocNumber>\n").append("  tipoEnt: ").append(tipoEntId)
    .append("\n").append("  tipoDoc: ").append(tipoDocId).append("\n").append("  query: ").append(query).toString());

    ResultSet rs = stmt.executeQuery(query);
    if (rs.next()) {
      docId = rs.getInt(3);
      System.out.println(new StringBuffer().append("<MpDocFactory.getLastDocNumber>\n  docId: ").append(docId).toString());
      int dbTipoEntId = rs.getInt(1);
      System.out.println(new StringBuffer().append("<MpDocFactory.getLastDocNumber>\n  tipoEnt: ").append(dbTipoEntId).toString());
      int dbTipoDocId = rs.getInt(2);
      System.out.println(new StringBuffer().append("<MpDocFactory.getLastDocNumber>\n  tipoDoc: ").append(dbTipoDocId).toString());
      if (dbTipoEntId != tipoEntId.intValue() ||
          dbTipoDocId != tipoDocId.intValue()) docId = 0;
    }
    System.out.println(new StringBuffer().append("<MpDocFactory.getLastDocNumber>\n  DocId: ").append(docId).toString());
    return docId;
  }

  /**
   * FUNCTIONS - functions recognized by parseRule.
   */
  public static final String[] FUNCTIONS = {
    "now()", "getAnoDoc()", "getMesDoc()", "convMoney(", "getMoeda()"
  };
  /**
   * These are indices into FUNCTIONS; keep both in step.
   */
  public static final int FC_NOW = 0;
  public static final int FC_GET_ANO_DOC = 1;
  public static final int FC_GET_MES_DOC = 2;
  public static final int FC_CONV_MONEY = 3;
  public static final int FC_GET_MOEDA = 4;

  /**
   * parseRule - replaces the delimited fields and functions
   * of a rule by their values.
   *
   * @param dbDoc a DbDoc
   * @param dbDocLin a DbDocLin
   * @param rule a String
   * @return a <code>String</code>
   * @exception MpDocException if an error occurs
   * @exception SQLException if an error occurs
   */
  public String parseRule(DbDoc dbDoc, DbDocLin dbDocLin, String rule)
    throws MpDocException, SQLException {

    StringBuffer sb = new StringBuffer();
    String toParse = new String(rule);
    int i0 = 0;
     String start = mpBizAppContext.getMpBizFactory().getStartDelimeter();
     String stop =  mpBizAppContext.getMpBizFactory().getStopDelimeter();

    // Each pass copies the text before the next start delimiter, replaces the token up to the stop
    // delimiter, and continues after it. The loop ends once no start delimiter remains, after the
    // tail has been appended.
    while (i0 >= 0) {
      i0 = toParse.indexOf(start);
      if (i0 >= 0) {
        // The stop delimiter is searched from the start of the remaining text. One that appears
        // before the start delimiter raises ILLEGAL FORMAT even if a later one would close the
        // token.
        int i1 = toParse.indexOf(stop);
        if (i1 > i0) {
          sb.append(toParse.substring(0, i0));
          // The token name is taken from one character after the start delimiter's position.
          String temp = toParse.substring(i0 + 1, i1);
          // Only the exact "()" names in FUNCTIONS are accepted here. Any other token ending in
          // "()", including "convMoney()" with no argument, throws ILLEGAL FUNCTION.
          if (temp.endsWith("()")) {
            if (temp.equals(FUNCTIONS[0])) {
              DbField dataField = dbDoc.getField(5);
              try {
                // now() is the current time, not the doc date, formatted by the doc's column 5 so
                // that it fits that column's SQL form.
                String time = dataField.toSqlString(new Date());
                sb.append(time);
              } catch (DatabaseException e) {
                String msg = new StringBuffer().append("table: ").append(dbDoc.getTableName())
                  .append(";  col: ").append(5).append("\n  msg: ")
                  .append(e.getLocalizedMessage()).toString();
                DebugFactory.print("MpDocFactory.parseRule",
                                   new StringBuffer().append("DATABASE EXCEPTION: ").append(msg).toString());
                e.printStackTrace();
                throw new MpDocException(msg);
              }
            }

            // get ano doc
            else if (temp.equals(FUNCTIONS[1])) {
              java.util.Calendar cal = Calendar.getInstance();
              cal.setTime(dbDoc.getDataDoc());
              int ano = cal.get(Calendar.YEAR);
              sb.append(new StringBuffer().append("").append(ano).toString());
            }

            // get mes doc
            else if (temp.equals(FUNCTIONS[2])) {
              java.util.Calendar cal = Calendar.getInstance();
              cal.setTime(dbDoc.getDataDoc());
              // Calendar months start at 0, so January yields 1.
              int mes = cal.get(Calendar.MONTH) + 1;
              sb.append(new StringBuffer().append("").append(mes).toString());
            }
            // parse moeda
            else if (temp.equals(FUNCTIONS[4])) {
              sb.append(new StringBuffer().append("").append(dbDoc.getMoedaId()).toString());
            }
            // illegal function!
            else throw new MpDocException("ILLEGAL FUNCTION: (" + temp + ")");
          }
          else {
            boolean convertCurrency = false;
            // "convMoney(name)" loses its prefix and closing parenthesis, leaving the field name.
            if (temp.startsWith(FUNCTIONS[3])) { // "convMoney(", divide by the doc's currency rate
              int len = FUNCTIONS[3].length();
              convertCurrency = true;
              temp = temp.substring(len, temp.length()-1);
            }
            // doc_lin columns take precedence. doc is consulted only when the name is not a
            // doc_lin column.
            int field = dbDocLin.getColumnIndex(temp);
            String value = "";
            if (field < 0) { // Not in doc_lin!
              field = dbDoc.getColumnIndex(temp);
              if (field >= 0) value = dbDoc.toSqlString(field);
              else System.out.println(new StringBuffer().append("<MpDocFactory.parseRule>\n  FIELD NOT FOUND: ").append(temp).toString());
            }
            if (value.length() == 0) value = dbDocLin.toSqlString(field);
            if (convertCurrency) {
              // The value is divided by the doc's currency rate and rounded to 3 decimals: 100 at
              // rate 3 gives 33.333. A non-numeric value throws NumberFormatException.
              double v = Double.parseDouble(value);
              double m = dbDoc.getMoedaCot();
              double result = Tools.roundDouble(v/m, 3);
              sb.append(""+result);
            }
            else
              sb.append(value);
          }
          // Parsing resumes after the stop delimiter, so replaced text is never rescanned.
          toParse = toParse.substring(i1 + 1);
        }
        else
          throw new MpDocException("ILLEGAL FORMAT: (" + toParse + ")"+
                                   " at position " + i0);
      }
      else sb.append(toParse);
    }
    return sb.toString();
  }

  /**
   * setFieldsFromWhereClause -
   *
   * @param dwt a DbWorkingTable
   * @param where a String
   * @exception MpDocException if an error occurs
   * @exception ParseException if an error occurs
   */
  public void setFieldsFromWhereClause(DbWorkingTable dwt, String where)
    throws MpDocException, ParseException {

    // Only "name=value" pairs joined by one word are understood, for example "ent_id=7 and
    // tipo_ent_id=1". There must be no spaces around '=' and none inside a value. Each value is
    // converted by its field's own parser and stored in dwt. A name that is not a column of dwt,
    // or remaining text with no '=', throws.
    String toParse = new String(where);
    while (toParse.length() > 0) {
      toParse = toParse.trim();
      int iEqual = toParse.indexOf('=');
      if (iEqual >= 0) {
        String fieldName = toParse.substring(0, iEqual);
        int fieldNo = dwt.getColumnIndex(fieldName);
        if (fieldNo >= 0) {
          toParse = toParse.substring(iEqual + 1);
          int iSpace = toParse.indexOf(' ');
          String value = "";
          if (iSpace > 0) value = toParse.substring(0, iSpace);
          else value = toParse;
          Object o = dwt.getField(fieldNo).setFieldFromString(value);
          dwt.setValue(fieldNo, o);
          toParse = toParse.substring(iSpace + 1);
          // skip the connective ("and") before the next field
          iSpace = toParse.indexOf(' ');
          // With no further space the clause is exhausted and parsing stops.
          if (iSpace > 0) toParse = toParse.substring(iSpace + 1);
          else break;
        }
        else
          throw new MpDocException("PARSE ERROR! fieldName: " + fieldName);
      }
      else
        throw new MpDocException("PARSE ERROR! toParse: " + toParse);
    }
  }

  /**
   * testCondition - Tests the docRule Condition Expression!
   *
   * @param dbDoc a DbDoc
   * @param dbDocLin a DbDocLin
   * @param test a String
   * @return a boolean
   * @exception SQLException if an error occurs
   * @exception MpDocException if an error occurs
   */
  public boolean testCondition(DbDoc dbDoc, DbDocLin dbDocLin, String test)
    throws SQLException, MpDocException {
    // A null or empty test is false here, whereas applyRulesToLine treats an empty condition as
    // true before calling this. A parsed condition is only run when it starts with "{call ". Any
    // other text, or a call that returns no row, counts as false.
    boolean tested = false;

    if (test != null && test.length() > 0) {
      String condition = parseRule(dbDoc, dbDocLin, test);
      if (condition.startsWith("{call ")) {
        Connection con = dbDoc.getDatabase().getConnection();
        CallableStatement cs = con.prepareCall(condition);
        ResultSet rs = cs.executeQuery();
        if (rs.next()) {
          tested = rs.getBoolean(1);
        }
        rs.close();
        cs.close();
      }
    }
    return tested;
  }

  /**
   * applyRulesToLine - Faz a actualização do
   * resto dos campos.
   *
   * @param dbDoc a DbDoc
   * @param dbDocLin a DbDocLin
   * @param docRules an Object[][]
   * @exception SQLException if an error occurs
   * @exception MpDocException if an error occurs
   * @exception ParseException if an error occurs
   */
  public void applyRulesToLine(DbDoc dbDoc, DbDocLin dbDocLin,
                               Object[][] docRules) throws SQLException,
    MpDocException, ParseException {
    dbDoc.getTipoEntId();
    Integer tipoDocId = dbDoc.getTipoDocId();
    Integer docId = dbDoc.getDocId();
    dbDoc.getEntId();
    
	if (tipoDocId.intValue() == MpDocFactory.RECIBO)
          DebugFactory.printDebug(10, "MpDocFactory.applyRulesToLine", "Recibo #"+docId);
    boolean headPrinted = false;
    for (int f = 0; f < docRules.length; f++) {
      int orgTipoDocId = DbDocRules.getOrgTipoDocId(docRules[f]);
      // A rule whose origin doc type is 0 applies to every line. Otherwise it applies only to
      // lines whose origin doc type matches.
      if (orgTipoDocId == 0 ||
          orgTipoDocId == dbDocLin.getOrgTipoDocId().intValue()) {

        // Condition
        String condition = DbDocRules.getCondition(docRules[f]);

        if (condition == null || condition.length() <= 0 ||
            testCondition(dbDoc, dbDocLin, condition)) {

          // Campos a actualizar.
          String table = DbDocRules.getTargetTable(docRules[f]);
          String field = DbDocRules.getTargetField(docRules[f]);

          DbWorkingTable dwt = new DbWorkingTable(dbFactory.getDatabase(),
                                                  table);
          int fieldNo = dwt.getColumnIndex(field);
          // A blank target field is accepted for rules that only create a row. Such a rule must
          // have an empty update value, or the unknown-field check below throws.
          if (fieldNo < 0 && field.trim().length() > 0)
            throw new MpDocException( "Campo desconhecido\n" +
                                      "tab: " + table + "; field: " + field);
          int factor = DbDocRules.getFactor(docRules[f]);
          String temp = DbDocRules.getUpdateValue(docRules[f]);
          String updateValue = "";

          // Update value
          if (temp.length() > 0) {
            // A non-zero factor makes the update relative: the parsed expression is evaluated and
            // added to the current column value.
            if (factor != 0) { // relative
              DbField dbField = dwt.getField(fieldNo);
              int type = dbField.getDbFieldType().getDbEditorType();

              // Editor type 3 adds a double scaled by factor and rounded to 3 decimals. An
              // expression evaluating to 2.5 with factor -1 gives "field=field+ (-2.5)". Type 2
              // adds the value cast to int (2.9 gives 2). Any other type throws.
              if (type == 3) {
                String parsed = parseRule(dbDoc, dbDocLin, temp);
                String s = Tools.parseExpression(parsed);
                double d = Double.parseDouble(s)*factor;
                d = Tools.roundDouble(d, 3);
                updateValue = field + "=" + field + "+ (" + d + ")";
              }
              else if (type == 2) {
                String parsed = parseRule(dbDoc, dbDocLin, temp);
                String s = Tools.parseExpression(parsed);
                int i = (int)Double.parseDouble(s);
                updateValue = field + "=" + field + "+ (" + i + ")";
              }
              else {
                throw new IllegalArgumentException("<MpDocFactory.applyRulesToLine>\n"+
                                                   "  UNKNOWN TYPE: "+type);
              }
            }
            else { // absolute
              // A zero factor makes the update absolute: the column is set to the parsed rule text
              // as it stands.
              updateValue = field + "=" +
                parseRule(dbDoc, dbDocLin, temp);
              // prod column 4 and prod_cot column 2 are stored with or without tax to match the
              // application setting. A value from a doc using the other convention is converted by
              // the line's tax rate. With a rate of 0.23, 100 becomes 100 * (1 + 0.23) when only
              // the application includes tax, and 100 / (1 + 0.23) when only the doc does.
              if ((table.equals("prod") && fieldNo == 4) ||
                  (table.equals("prod_cot") && fieldNo == 2)) { 
                // check if doc is inc. taxes. If yes, normalize!
                if (mpBizAppContext.getIncludeTax()) {
                  if (!dbDoc.getTaxInc()) {
                    String s = updateValue+" * ("+1+" + "+dbDocLin.getTaxaValorPercent()+")";
                    updateValue = s;
                  }
                }
                else
                  if (dbDoc.getTaxInc()) {
                    String s = updateValue+" / ("+1+" + "+dbDocLin.getTaxaValorPercent()+")";
                    updateValue = s;
                  }
              }
                
            }
          }

          // Where clause
          String whereClause = parseRule(dbDoc, dbDocLin, DbDocRules.getWhereClause(docRules[f]));

          // Create row?
          boolean createRow = DbDocRules.getCreateRow(docRules[f]);

          // Update or Insert
          if (updateValue.length() > 0 && fieldNo < 0) {
            System.out.println(new StringBuffer().append("<MpDocFactory.applyRulesToLine>\n").append("  UNKNOWN FIELD:\n")
            .append("  rule #: ").append(DbDocRules.getItemId(docRules[f])).append("\n").append("  target table: ")
            .append(table).append("\n").append("  field: ").append(field).toString());
            throw new IllegalArgumentException("UNKNOWN FIELD " + field + " IN TABLE " + table);
          }

          // The key values are applied before getById so that the lookup searches for the row the
          // where clause names. A missing row starts from an empty tuple, which clears those
          // values, so they are applied again before insert. The update below then targets the new
          // row.
          if (createRow) {
            // insert a row and initialize with fields from
            // the whereClause!
            setFieldsFromWhereClause(dwt, whereClause);
            if (!dwt.getById()) { // row does not exist
              dwt.setTuple(dwt.getDataModel().getEmptyTuple());
              setFieldsFromWhereClause(dwt, whereClause); // again!
              dwt.insert();
            }
          }

          // With no update value the rule only creates the row, when createRow is set.
          if (updateValue.length() > 0) {
            
            // A prod_cot price is written together with the doc's currency id, so price and
            // currency stay paired.
            if (table.equals("prod_cot") && fieldNo == 2)
                updateValue += ", "+DbProdCot.FIELDS[3]+
                  " = "+dbDoc.getMoedaId();

            dwt.update(updateValue, whereClause);
          }
        }
      }
    }
  }

  /**
   * getLineOrg - Gets the origin line of a doc line.
   *
   * @param oDocLin an Object[]
   * @exception SQLException if an error occurs
   * @exception MpDocException if an error occurs
   */
  public DbDocLin getLineOrg(Object[] oDocLin) throws SQLException, MpDocException {

    if (dbFactory == null) dbFactory = mpBizAppContext.getDbFactory();
    DbDocLin orgDocLin = new DbDocLin(dbFactory.getDatabase());
    Integer tipoEntId = DbDocLin.getTipoEntId(oDocLin);
    Integer tipoDocId = DbDocLin.getOrgTipoDocId(oDocLin);
    Integer docId = DbDocLin.getOrgDocId(oDocLin);
    Integer docLinId = DbDocLin.getOrgDocLinId(oDocLin);
    // The origin line is looked up under this line's own entity type with the origin doc type, doc
    // and line ids. Returns null when no such line exists.
    orgDocLin.setTipoEntId(tipoEntId);
    orgDocLin.setTipoDocId(tipoDocId);
    orgDocLin.setDocId(docId);
    orgDocLin.setDocLinId(docLinId);
    if (!orgDocLin.getById()) orgDocLin = null; // Line does not exist!
    return orgDocLin;
  }

  /**
   * checkDocOrg - Se todas as linhas do doc origem
   * estão marcadas com o estadoFinal, actualizar estadoFinal no doc.
   *
   * @param tipoEntId an Integer
   * @param docId an Integer
   * @exception SQLException if an error occurs
   * @exception MpDocException if an error occurs
   * @exception ParseException if an error occurs
   */
  public void checkDocOrg(Integer tipoEntId, Integer tipoDocId,
                          Integer docId) throws SQLException, MpDocException,
    ParseException {
    // The doc is marked final only when every line is final. A doc with no lines also counts as
    // final.
    boolean finalState = true;
    Database db = mpBizAppContext.getDatabase();
    String where = db.getSqlFieldName(DbDocLin.FIELDS[0])+
      "="+tipoEntId+" and "+
      db.getSqlFieldName(DbDocLin.FIELDS[1])+
      "="+tipoDocId+" and "+
      db.getSqlFieldName(DbDocLin.FIELDS[2])+
      "="+docId;

    if (dbFactory == null) dbFactory = mpBizAppContext.getDbFactory();
    DbDocLin dbDocLin = dbFactory.getDbDocLin();
    // Select the lines of the doc.
    Object[][] docLines = dbDocLin.select(where, "");

    // The scan stops at the first line not in its final state.
    for (int f = 0; f < docLines.length && finalState; f++) {
      finalState = DbDocLin.getEstadoFinal(docLines[f]);
    }

    System.out.println(
                       new StringBuffer().append("<MpDocFactory.checkDocOrg>\n").append("  tipoEnt: ").append(tipoEntId)
    .append("\n").append("  docId: ").append(docId).append("\n").append("  finalState: ")
    .append(finalState).toString());

    if (finalState) { // update doc.
      DbDoc dbDoc = dbFactory.getDbDoc();
      dbDoc.setTipoEntId(tipoEntId);
      dbDoc.setTipoDocId(tipoDocId);
      dbDoc.setDocId(docId);
      if (!dbDoc.getById())
        throw new MpDocException("Documento inexistente: ( " + tipoEntId +
                                 ", " + tipoDocId +
                                 ", " + docId + " )!!!");
      dbDoc.setEstadoFinal(new Boolean(true));
      dbDoc.setChangedField(11, true);
      dbDoc.update();
    }
  }

    
}
