/*
 * Lazily builds and caches one table-access object per database table, and all of them share the
 * single Database held by the factory. Each getter checks its own field, builds the object from
 * the current database on first use, and returns that same instance afterwards. getTableByName
 * maps a table name string onto those getters, so a lookup by name and a direct getter call give
 * back the same cached object. The database must be supplied, through the constructor or
 * setDatabase, before a table is first requested, because each table object is built with the
 * Database that is set at that moment.
 */
package com.m16e.mpbiz.factory;

import com.m16e.free.tools.db.Database;
import com.m16e.free.tools.db.DbFactorable;
import com.m16e.free.tools.db.DbTableInterface;
import com.m16e.mpbiz.tables.DbContacto;
import com.m16e.mpbiz.tables.DbDisplay;
import com.m16e.mpbiz.tables.DbDoc;
import com.m16e.mpbiz.tables.DbDocAglut;
import com.m16e.mpbiz.tables.DbDocAglutAssociated;
import com.m16e.mpbiz.tables.DbDocLin;
import com.m16e.mpbiz.tables.DbDocLinSn;
import com.m16e.mpbiz.tables.DbDocPag;
import com.m16e.mpbiz.tables.DbDocPerm;
import com.m16e.mpbiz.tables.DbDocRules;
import com.m16e.mpbiz.tables.DbDocTaxa;
import com.m16e.mpbiz.tables.DbEmail;
import com.m16e.mpbiz.tables.DbEnt;
import com.m16e.mpbiz.tables.DbEntContacto;
import com.m16e.mpbiz.tables.DbEntFin;
import com.m16e.mpbiz.tables.DbEntTipo;
import com.m16e.mpbiz.tables.DbInst;
import com.m16e.mpbiz.tables.DbMaq;
import com.m16e.mpbiz.tables.DbMarca;
import com.m16e.mpbiz.tables.DbModelo;
import com.m16e.mpbiz.tables.DbMorada;
import com.m16e.mpbiz.tables.DbObraAg;
import com.m16e.mpbiz.tables.DbObraAgVar;
import com.m16e.mpbiz.tables.DbObraProd;
import com.m16e.mpbiz.tables.DbPrinter;
import com.m16e.mpbiz.tables.DbProd;
import com.m16e.mpbiz.tables.DbProdArm;
import com.m16e.mpbiz.tables.DbProdArmSn;
import com.m16e.mpbiz.tables.DbProdCot;
import com.m16e.mpbiz.tables.DbProdInst;
import com.m16e.mpbiz.tables.DbProdInvent;
import com.m16e.mpbiz.tables.DbProdSn;
import com.m16e.mpbiz.tables.DbTabArm;
import com.m16e.mpbiz.tables.DbTabBanco;
import com.m16e.mpbiz.tables.DbTabDocProps;
import com.m16e.mpbiz.tables.DbTabEstado;
import com.m16e.mpbiz.tables.DbTabFamilia;
import com.m16e.mpbiz.tables.DbTabMeioPag;
import com.m16e.mpbiz.tables.DbTabMoeda;
import com.m16e.mpbiz.tables.DbTabTax;
import com.m16e.mpbiz.tables.DbTabTaxDomain;
import com.m16e.mpbiz.tables.DbTabTipoDoc;
import com.m16e.mpbiz.tables.DbTabTipoEnt;
import com.m16e.mpbiz.tables.DbTabTipoProd;
import com.m16e.mpbiz.tables.DbTabUniMov;
import com.m16e.mpbiz.tables.DbTabUser;
import com.m16e.mpbiz.tables.DbTabUserRole;
import com.m16e.mpbiz.tables.DbTelefone;
import com.m16e.mpbiz.tables.DbTinta;
import com.m16e.mpbiz.tables.DbTotEnt;
import com.m16e.mpbiz.tables.DbTotProd;
import com.m16e.mpbiz.tables.DbUrl;
import com.m16e.mpbiz.tables.DbUserRoles;

import java.sql.SQLException;

/**
 * Each factory instance keeps its own cache, so two factories over the same Database build
 * separate table objects, and state held inside one table object is not seen through the other
 * factory.
 */
public class DbFactory  implements DbFactorable    {

    /**
     * Shared by every table object created here; stays null until given through the parameterised
     * constructor or setDatabase.
     */
    Database database=null;

    // ver como criar objectos "rapidamente"
    DbEnt dbEnt=null;
    /**
     * Each cache field below starts null and is filled only by its matching getter; a null field
     * means that table object has not been built yet, or that its last construction attempt threw.
     */
    DbTabTipoDoc dbTabTipoDoc =null;
    DbTabTipoEnt dbTabTipoEnt=null;
    DbDoc dbDoc=null;
    DbDocLin dbDocLin=null;
    DbTabArm dbTabArm=null;
    DbEntFin dbEntFin=null;
    DbContacto dbContacto=null;
    DbMorada dbMorada=null;
    DbEmail dbEmail=null;
    DbUrl dbUrl=null;
    DbTelefone dbTelefone=null;
    DbTabTipoProd dbTabTipoProd=null;
    DbProd dbProd=null;
    DbProdArm dbProdArm=null;
    DbTabUniMov dbTabUniMov=null;
    DbUserRoles dbUserRoles=null;
    DbTabUserRole dbTabUserRole=null;
    DbEntTipo dbEntTipo=null;
    DbDocTaxa dbDocTaxa=null;
    DbDocPerm dbDocPerm=null;
    DbTabTax dbTabTax=null;
    DbTabUser dbTabUser=null;
    DbTabEstado dbTabEstado=null;
    DbEntContacto dbEntContacto=null;
    DbDocRules dbDocRules=null;
    DbTabFamilia dbTabFamilia=null;
    DbTotEnt dbTotEnt=null;
    DbTotProd dbTotProd=null;
    DbTabDocProps dbTabDocProps=null;
    DbTabTaxDomain dbTabTaxDomain=null;
    DbTabBanco dbTabBanco=null;
    DbDocPag dbDocPag=null;
    DbTabMeioPag dbTabMeioPag=null;
    DbInst dbInst=null;
    DbProdInst dbProdInst=null;
    DbTabMoeda dbTabMoeda=null;
    DbProdCot dbProdCot=null;
    DbProdInvent dbProdInvent=null;
    DbObraAg dbObraAg=null;
    DbObraAgVar dbObraAgVar=null;
    DbMaq dbMaq=null;
    DbTinta dbTinta=null;
    DbDocAglut dbDocAglut=null;
    DbDocAglutAssociated dbDocAglutAssociated=null;
    DbObraProd dbObraProd=null;
    DbProdSn dbProdSn=null;
    DbProdArmSn dbProdArmSn=null;
    DbDocLinSn dbDocLinSn=null;
    DbMarca dbMarca=null;
    DbModelo dbModelo=null;
    DbDisplay dbDisplay=null;

    /**
     * Follows the same lazy pattern as the fields above: only getDbPrinter assigns it, and
     * getTableByName reaches it through the name "printer".
     */
    DbPrinter dbPrinter=null;




    /**
     * Class constructor
     */
    public DbFactory() {}


    /**
     * Class constructor
     */
    public DbFactory(Database database) {
        // No null check is made, so a null argument is stored and later passed to every table
        // constructor that runs after this.
        this.database=database;
    }

    /**
     * Returns the Database that the next newly built table objects will receive; table objects
     * already cached may hold a different one if setDatabase ran after they were created.
     */
    public Database getDatabase() {
        return database;
    }

    /**
     * Replacing the database neither clears nor rebuilds the cached table objects; only tables
     * first requested after this call are built with db, so mixing old and new databases is
     * possible when this is called mid-use.
     */
    public void setDatabase(Database db) {
        this.database=db;
    }

    /**
     * Lazy getter: the first call builds DbEnt from database and stores it, and every later call
     * returns that stored instance without reading database again. The same check, build, store
     * and return pattern is used by every getter below.
     */
    public DbEnt getDbEnt() throws SQLException {
        // If the constructor throws SQLException, the assignment never happens, so dbEnt stays
        // null and the next call tries to build it again rather than returning a half-built
        // object.
        if(dbEnt==null)
            dbEnt=new DbEnt(database);

        // This is the same reference getTableByName("ent") returns, so changes made through either
        // path are visible through the other.
        return(dbEnt);
    }

    public DbTabTipoDoc getDbTabTipoDoc() throws SQLException{
        if(dbTabTipoDoc ==null)
            dbTabTipoDoc =new DbTabTipoDoc(database);

        return(dbTabTipoDoc);
    }

    public DbTabTipoEnt getDbTabTipoEnt() throws SQLException {
        if(dbTabTipoEnt==null)
            dbTabTipoEnt=new DbTabTipoEnt(database);

        return(dbTabTipoEnt);
    }

    /**
     * Example trace: the first getDbDoc() sees dbDoc null and stores new DbDoc(database); a second
     * call sees it non-null and returns the identical reference, even if the database has been
     * replaced since.
     */
    public DbDoc getDbDoc() throws SQLException {
        if(dbDoc==null)
            dbDoc=new DbDoc(database);

        return(dbDoc);
    }

    /**
     * Document lines get their own cache separate from getDbDoc, and neither getter builds the
     * other, so requesting one never builds the other.
     */
    public DbDocLin getDbDocLin() throws SQLException {
        if(dbDocLin==null)
            dbDocLin=new DbDocLin(database);

        return(dbDocLin);
    }

    public DbTabArm getDbTabArm() throws SQLException {
        if(dbTabArm==null)
            dbTabArm=new DbTabArm(database);

        return(dbTabArm);
    }
    public DbEntFin getDbEntFin() throws SQLException {
        if(dbEntFin==null)
            dbEntFin=new DbEntFin(database);

        return(dbEntFin);
    }

    public DbContacto getDbContacto() throws SQLException {
        if(dbContacto==null)
            dbContacto=new DbContacto(database);

        return(dbContacto);
    }

    public DbMorada getDbMorada() throws SQLException {
        if(dbMorada==null)
            dbMorada=new DbMorada(database);

        return(dbMorada);
    }

    public DbEmail getDbEmail() throws SQLException {
        if(dbEmail==null)
            dbEmail=new DbEmail(database);

        return(dbEmail);
    }

    public DbUrl getDbUrl() throws SQLException {
        if(dbUrl==null)
            dbUrl=new DbUrl(database);

        return(dbUrl);
    }

    public DbTelefone getDbTelefone() throws SQLException {
        if(dbTelefone==null)
            dbTelefone=new DbTelefone(database);

        return(dbTelefone);
    }

    public DbTabTipoProd getDbTabTipoProd() throws SQLException {
        if(dbTabTipoProd==null)
            dbTabTipoProd=new DbTabTipoProd(database);

        return(dbTabTipoProd);
    }

    public DbProd getDbProd() throws SQLException {
        if(dbProd==null)
            dbProd=new DbProd(database);

        return(dbProd);
    }

    public DbProdArm getDbProdArm() throws SQLException {
        if(dbProdArm==null)
            dbProdArm=new DbProdArm(database);

        return(dbProdArm);
    }

    public DbTabUniMov getDbTabUniMov() throws SQLException {
        if(dbTabUniMov==null)
            dbTabUniMov=new DbTabUniMov(database);

        return(dbTabUniMov);
    }

    /**
     * DbUserRoles and DbTabUserRole are distinct classes with distinct caches, reached by name as
     * "user_roles" and "tab_user_role" respectively.
     */
    public DbUserRoles getDbUserRoles() throws SQLException {
        if(dbUserRoles==null)
            dbUserRoles=new DbUserRoles(database);

        return dbUserRoles;
    }

    public DbTabUserRole getDbTabUserRole() throws SQLException {
        if(dbTabUserRole==null)
            dbTabUserRole=new DbTabUserRole(database);

        return(dbTabUserRole);
    }

    public DbEntTipo getDbEntTipo() throws SQLException {
        if(dbEntTipo==null)
            dbEntTipo=new DbEntTipo(database);

        return dbEntTipo;
    }


    public DbDocTaxa getDbDocTaxa() throws SQLException {
        if(dbDocTaxa==null)
            dbDocTaxa=new DbDocTaxa(database);

        return dbDocTaxa;
    }

    public DbDocPerm getDbDocPerm() throws SQLException {
        if(dbDocPerm==null)
            dbDocPerm=new DbDocPerm(database);

        return dbDocPerm;
    }

    public DbTabTax getDbTabTax() throws SQLException {
        if(dbTabTax==null)
            dbTabTax=new DbTabTax(database);

        return dbTabTax;
    }

    public DbTabUser getDbTabUser() throws SQLException {
        if(dbTabUser==null)
            dbTabUser=new DbTabUser(database);

        return dbTabUser;
    }

    public DbTabEstado getDbTabEstado() throws SQLException {
        if(dbTabEstado==null)
            dbTabEstado=new DbTabEstado(database);

        return dbTabEstado;
    }

    public DbEntContacto getDbEntContacto() throws SQLException {
        if(dbEntContacto==null)
            dbEntContacto=new DbEntContacto(database);

        return dbEntContacto;
    }

    public DbDocRules getDbDocRules() throws SQLException {
        if(dbDocRules==null)
            dbDocRules=new DbDocRules(database);

        return dbDocRules;
    }

    public DbTabFamilia getDbTabFamilia() throws SQLException {
        if(dbTabFamilia==null)
            dbTabFamilia=new DbTabFamilia(database);

        return dbTabFamilia;
    }

    public DbTotEnt getDbTotEnt() throws SQLException {
        if(dbTotEnt==null)
            dbTotEnt=new DbTotEnt(database);

        return dbTotEnt;
    }

    public DbTotProd getDbTotProd() throws SQLException {
        if(dbTotProd==null)
            dbTotProd=new DbTotProd(database);

        return dbTotProd;
    }

    public DbTabDocProps getDbTabDocProps() throws SQLException {
        if(dbTabDocProps==null)
            dbTabDocProps=new DbTabDocProps(database);

        return dbTabDocProps;
    }


    public DbTabTaxDomain getDbTabTaxDomain() throws SQLException {
        if(dbTabTaxDomain==null)
            dbTabTaxDomain=new DbTabTaxDomain(database);

        return dbTabTaxDomain;
    }

    public DbTabBanco getDbTabBanco() throws SQLException {
        if(dbTabBanco==null)
            dbTabBanco=new DbTabBanco(database);

        return dbTabBanco;
    }

    /**
     * Built only when requested, whether through this getter or the name "doc_pag"; nothing in the
     * factory creates it as a side effect of building DbDoc.
     */
    public DbDocPag getDbDocPag() throws SQLException {
        if(dbDocPag==null)
            dbDocPag=new DbDocPag(database);

        return dbDocPag;
    }

    public DbTabMeioPag getDbTabMeioPag() throws SQLException {
        if(dbTabMeioPag==null)
            dbTabMeioPag=new DbTabMeioPag(database);

        return dbTabMeioPag;
    }

    public DbInst getDbInst() throws SQLException {
        if(dbInst==null)
            dbInst=new DbInst(database);

        return dbInst;
    }

    public DbProdInst getDbProdInst() throws SQLException {
        if(dbProdInst==null)
            dbProdInst=new DbProdInst(database);

        return dbProdInst;
    }

    public DbTabMoeda getDbTabMoeda() throws SQLException {
        if(dbTabMoeda==null)
            dbTabMoeda=new DbTabMoeda(database);

        return dbTabMoeda;
    }


    public DbProdCot getDbProdCot() throws SQLException {
        if(dbProdCot==null)
            dbProdCot=new DbProdCot(database);

        return dbProdCot;
    }

    public DbProdInvent getDbProdInvent() throws SQLException {
        if(dbProdInvent==null)
            dbProdInvent=new DbProdInvent(database);

        return dbProdInvent;
    }
    public DbObraAg getDbObraAg() throws SQLException {
        if(dbObraAg==null)
            dbObraAg=new DbObraAg(database);

        return dbObraAg;
    }

    public DbObraAgVar getDbObraAgVar() throws SQLException {
        if(dbObraAgVar==null)
            dbObraAgVar=new DbObraAgVar(database);

        return dbObraAgVar;
    }

    public DbMaq getDbMaq() throws SQLException {
        if(dbMaq==null)
            dbMaq=new DbMaq(database);

        return dbMaq;
    }

    public DbTinta getDbTinta() throws SQLException {
        if(dbTinta==null)
            dbTinta=new DbTinta(database);

        return dbTinta;
    }
    public DbDocAglut getDbDocAglut() throws SQLException {
        if(dbDocAglut==null)
            dbDocAglut=new DbDocAglut(database);

        return dbDocAglut;
    }

    /**
     * Built independently of DbDocAglut; the two share only the Database, and getTableByName
     * reaches this one through "doc_aglut_associated".
     */
    public DbDocAglutAssociated getDbDocAglutAssociated() throws SQLException {
        if(dbDocAglutAssociated==null)
            dbDocAglutAssociated=new DbDocAglutAssociated(database);

        return dbDocAglutAssociated;
    }


    public DbObraProd getDbObraProd() throws SQLException {
        if(dbObraProd==null)
            dbObraProd=new DbObraProd(database);

        return dbObraProd;
    }
    /**
     * The three serial-number tables, product, product-per-warehouse and document-line, each hold
     * their own field, so building one leaves the other two null until they are asked for.
     */
    public DbProdSn getDbProdSn() throws SQLException {
        if(dbProdSn==null)
            dbProdSn=new DbProdSn(database);

        return dbProdSn;
    }

    public DbProdArmSn getDbProdArmSn() throws SQLException {
        if(dbProdArmSn==null)
            dbProdArmSn=new DbProdArmSn(database);

        return dbProdArmSn;
    }

    public DbDocLinSn getDbDocLinSn() throws SQLException {
        if(dbDocLinSn==null)
            dbDocLinSn=new DbDocLinSn(database);

        return dbDocLinSn;
    }

    public DbMarca getDbMarca() throws SQLException {
        if(dbMarca==null)
            dbMarca=new DbMarca(database);

        return dbMarca;
    }

    public DbModelo getDbModelo() throws SQLException {
        if(dbModelo==null)
            dbModelo=new DbModelo(database);

        return dbModelo;
    }


    public DbDisplay getDbDisplay() throws SQLException {
        if(dbDisplay==null)
            dbDisplay=new DbDisplay(database);

        return dbDisplay;
    }


    /**
     * Last lazy getter; a table class added later needs a field, a getter like this and a branch
     * in getTableByName to be reachable both ways.
     */
    public DbPrinter getDbPrinter() throws SQLException {
        if(dbPrinter==null)
            dbPrinter=new DbPrinter(database);

        return dbPrinter;
    }


    /**
     * Return tables as a DbTableInterface object.
     * Return null if not found.
     * need to be casted to be used.
     * Example : dbEnt=(DbEnt) getTableByName("ent");
     */
    public DbTableInterface getTableByName(String tableName) throws SQLException {

        // Names are compared exactly and case-sensitively against lowercase snake-case strings,
        // top to bottom, and each branch delegates to the matching getter, so a first lookup by
        // name also builds and caches the table object. Example: "doc_lin" fails the first four
        // tests and returns getDbDocLin(), while "Doc_Lin" matches nothing. Calling equals on the
        // literal means a null tableName fails every test instead of throwing. A SQLException
        // thrown while building a table passes straight out of this method.
        if("ent".equals(tableName))
            return(getDbEnt());
        else if("tab_tipo_doc".equals(tableName))
            return(getDbTabTipoDoc());
        else if("tab_tipo_ent".equals(tableName))
            return(getDbTabTipoEnt());
        else if("doc".equals(tableName))
            return(getDbDoc());
        else if("doc_lin".equals(tableName))
            return(getDbDocLin());
        else if("tab_arm".equals(tableName))
            return(getDbTabArm());
        else if("ent_fin".equals(tableName))
            return(getDbEntFin());
        else if("contacto".equals(tableName))
            return(getDbContacto());
        else if("morada".equals(tableName))
            return(getDbMorada());
        else if("email".equals(tableName))
            return(getDbEmail());
        else if("url".equals(tableName))
            return(getDbUrl());
        else if("telefone".equals(tableName))
            return(getDbTelefone());
        else if("tab_tipo_prod".equals(tableName))
            return(getDbTabTipoProd());
        else if("prod".equals(tableName))
            return(getDbProd());
        else if("prod_arm".equals(tableName))
            return(getDbProdArm());
        else if("tab_uni_mov".equals(tableName))
            return(getDbTabUniMov());
        else if("user_roles".equals(tableName))
            return(getDbUserRoles());
        else if("tab_user_role".equals(tableName))
            return(getDbTabUserRole());
        else if("ent_tipo".equals(tableName))
            return(getDbEntTipo());
        else if("doc_taxa".equals(tableName))
            return(getDbDocTaxa());
        else if("doc_perm".equals(tableName))
            return(getDbDocPerm());
        else if("tab_tax".equals(tableName))
            return(getDbTabTax());
        else if("tab_user".equals(tableName))
            return(getDbTabUser());
        else if("tab_estado".equals(tableName))
            return(getDbTabEstado());
        else if("ent_contacto".equals(tableName))
            return(getDbEntContacto());
        else if("doc_rules".equals(tableName))
            return(getDbDocRules());
        else if("tab_familia".equals(tableName))
            return(getDbTabFamilia());
        else if("tot_ent".equals(tableName))
            return(getDbTotEnt());
        else if("tot_prod".equals(tableName))
            return(getDbTotProd());
        else if("tab_doc_props".equals(tableName))
            return(getDbTabDocProps());
        else if("tab_tax_domain".equals(tableName))
            return(getDbTabTaxDomain());
        else if("tab_banco".equals(tableName))
            return(getDbTabBanco());
        else if("doc_pag".equals(tableName))
            return(getDbDocPag());
        else if("tab_meio_pag".equals(tableName))
            return(getDbTabMeioPag());
        else if("inst".equals(tableName))
            return(getDbInst());
        else if("prod_inst".equals(tableName))
            return(getDbProdInst());
        else if("tab_moeda".equals(tableName))
            return(getDbTabMoeda());
        else if("prod_cot".equals(tableName))
            return(getDbProdCot());

        else if("prod_invent".equals(tableName))
            return(getDbProdInvent());
        else if("obra_ag".equals(tableName))
            return(getDbObraAg());
        else if("obra_ag_var".equals(tableName))
            return(getDbObraAgVar());
        else if("maq".equals(tableName))
            return(getDbMaq());
        else if("tinta".equals(tableName))
            return(getDbTinta());
        else if("doc_aglut".equals(tableName))
            return(getDbDocAglut());
        else if("doc_aglut_associated".equals(tableName))
            return(getDbDocAglutAssociated());
        else if("obra_prod".equals(tableName))
            return(getDbObraProd());
        else if("prod_sn".equals(tableName))
            return(getDbProdSn());
        else if("prod_arm_sn".equals(tableName))
            return(getDbProdArmSn());
        else if("doc_lin_sn".equals(tableName))
            return(getDbDocLinSn());
        else if("marca".equals(tableName))
            return(getDbMarca());
        else if("modelo".equals(tableName))
            return(getDbModelo());
        else if("display".equals(tableName))
            return(getDbDisplay());
        else if("printer".equals(tableName))
            return(getDbPrinter());

        // Reached for null or for any name without a branch; callers must check for null before
        // casting, since casting null succeeds and the failure only appears on first use.
        return(null);

    }


}
