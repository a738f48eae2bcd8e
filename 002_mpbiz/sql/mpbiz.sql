-- mpbiz.sql - tables and functions of the MpBiz database (PostgreSQL).
-- Loaded by sql/create-db.sh into an empty database, as the application's role.
--
-- One table per table class (com.m16e.mpbiz.tables.Db*): the columns are exactly the class's
-- FIELDS, in the same order, because rows are read with "select *" and indexed by position.
-- Types follow the classes' accessors: Integer -> integer, Double -> double precision (never
-- numeric: the (Double) casts need float8), Boolean -> boolean, Date -> date,
-- Timestamp -> timestamp, String -> varchar (lengths only size the editors).
-- Every column is NOT NULL with a default: the code unboxes values without null checks.
-- No sequences (the application makes every id) and no foreign keys (Database.getKeyInfo
-- follows them table by table, and the code writes 0 for "none" in reference columns);
-- the logical references are noted as comments. Identifiers are plain lower case, as the
-- empty quote-string of db-field-types.xml needs.

BEGIN;

-- tab_user  (DbTabUser)  login table; password compared in plain text (MpBiz.java); xgui_dir = per-user XGui dir (MpBizUser)
CREATE TABLE tab_user (
    user_id                integer            NOT NULL DEFAULT 0,
    username               varchar(20)        NOT NULL DEFAULT '',
    password               varchar(40)        NOT NULL DEFAULT '',
    full_name              varchar(80)        NOT NULL DEFAULT '',
    xgui_dir               varchar(120)       NOT NULL DEFAULT '',
    PRIMARY KEY (user_id)
);

-- user_roles  (DbUserRoles)  role definitions; full_access => isAdmin (MpBizTools needs it), may_edit_tab => "tab"/"invent" menus visible
CREATE TABLE user_roles (
    role_id                integer            NOT NULL DEFAULT 0,
    descricao              varchar(80)        NOT NULL DEFAULT '',
    full_access            boolean            NOT NULL DEFAULT false,
    may_edit_tab           boolean            NOT NULL DEFAULT false,
    may_edit_prod          boolean            NOT NULL DEFAULT false,
    may_edit_ent           boolean            NOT NULL DEFAULT false,
    vendor                 boolean            NOT NULL DEFAULT false,
    buyer                  boolean            NOT NULL DEFAULT false,
    PRIMARY KEY (role_id)
);

-- tab_user_role  (DbTabUserRole)  user <-> role link
--   ref: user_id -> tab_user(user_id)
--   ref: role_id -> user_roles(role_id)
CREATE TABLE tab_user_role (
    user_id                integer            NOT NULL DEFAULT 0,
    role_id                integer            NOT NULL DEFAULT 0,
    PRIMARY KEY (user_id, role_id)
);

-- tab_tipo_ent  (DbTabTipoEnt)  entity types: 1 clientes, 2 fornecedores, 50 banco, 99 interno; rows with id>0 become doc menus
CREATE TABLE tab_tipo_ent (
    tipo_ent_id            integer            NOT NULL DEFAULT 0,
    nome                   varchar(60)        NOT NULL DEFAULT '',
    descricao              varchar(120)       NOT NULL DEFAULT '',
    ent_role               integer            NOT NULL DEFAULT 0,
    PRIMARY KEY (tipo_ent_id)
);

-- tab_tipo_doc  (DbTabTipoDoc)  document types; doc_lin_type 0 = lines are products, 1 = lines are documents (e.g. 101 recibo)
CREATE TABLE tab_tipo_doc (
    tipo_doc_id            integer            NOT NULL DEFAULT 0,
    nome                   varchar(60)        NOT NULL DEFAULT '',
    descricao              varchar(120)       NOT NULL DEFAULT '',
    doc_lin_type           integer            NOT NULL DEFAULT 0,
    PRIMARY KEY (tipo_doc_id)
);

-- tab_doc_props  (DbTabDocProps)  one row per (entity type, doc type) that may be issued; drives the "new document" menu; first doc number = start_number+1
--   ref: tipo_ent_id -> tab_tipo_ent(tipo_ent_id)
--   ref: tipo_doc_id -> tab_tipo_doc(tipo_doc_id)
CREATE TABLE tab_doc_props (
    tipo_ent_id            integer            NOT NULL DEFAULT 0,
    tipo_doc_id            integer            NOT NULL DEFAULT 0,
    num_copias             integer            NOT NULL DEFAULT 0,
    start_number           integer            NOT NULL DEFAULT 0,
    doc_name               varchar(60)        NOT NULL DEFAULT '',
    form_file              varchar(80)        NOT NULL DEFAULT '',
    print_file             varchar(80)        NOT NULL DEFAULT '',
    item_col               varchar(40)        NOT NULL DEFAULT '',
    tax_inc                boolean            NOT NULL DEFAULT false,
    PRIMARY KEY (tipo_ent_id, tipo_doc_id)
);

-- tab_estado  (DbTabEstado)  document states per doc type (code uses estado 0 for new docs, constants 1 EMITIDO, 2 FACTPF_FACTURADA, 99 FECHADO)
CREATE TABLE tab_estado (
    tipo_doc_id            integer            NOT NULL DEFAULT 0,
    estado_id              integer            NOT NULL DEFAULT 0,
    nome                   varchar(60)        NOT NULL DEFAULT '',
    descricao              varchar(120)       NOT NULL DEFAULT '',
    estado_final           boolean            NOT NULL DEFAULT false,
    modifiable             boolean            NOT NULL DEFAULT false,
    PRIMARY KEY (tipo_doc_id, estado_id)
);

-- tab_moeda  (DbTabMoeda)  currencies; cotacao = factor to base currency (price_m0 = price * cotacao); locale columns build the currency Locale
CREATE TABLE tab_moeda (
    moeda_id               integer            NOT NULL DEFAULT 0,
    nome                   varchar(40)        NOT NULL DEFAULT '',
    mnemonica              varchar(10)        NOT NULL DEFAULT '',
    symbol                 varchar(5)         NOT NULL DEFAULT '',
    cotacao                double precision   NOT NULL DEFAULT 0,
    language_iso639        varchar(3)         NOT NULL DEFAULT '',
    country_iso3166        varchar(3)         NOT NULL DEFAULT '',
    variant                varchar(10)        NOT NULL DEFAULT '',
    PRIMARY KEY (moeda_id)
);

-- tab_tax  (DbTabTax)  tax ids only (exactly ONE column: the class reads 1 field)
CREATE TABLE tab_tax (
    tax_id                 integer            NOT NULL DEFAULT 0,
    PRIMARY KEY (tax_id)
);

-- tab_tax_domain  (DbTabTaxDomain)  tax rate periods; tax_percentage is a FRACTION (0.23); valid strictly between start_date and end_date (MpBizFactory.getTaxa); end_date must not be NULL
--   ref: tax_id -> tab_tax(tax_id)
CREATE TABLE tab_tax_domain (
    tax_id                 integer            NOT NULL DEFAULT 0,
    end_date               date               NOT NULL DEFAULT current_date,
    start_date             date               NOT NULL DEFAULT current_date,
    tax_percentage         double precision   NOT NULL DEFAULT 0,
    description            varchar(80)        NOT NULL DEFAULT '',
    PRIMARY KEY (tax_id, start_date)
);

-- tab_tipo_prod  (DbTabTipoProd)  product types; controla_stocks is what get_tipo_prod_af_stocks() returns
CREATE TABLE tab_tipo_prod (
    tipo_prod_id           integer            NOT NULL DEFAULT 0,
    descricao              varchar(80)        NOT NULL DEFAULT '',
    controla_stocks        boolean            NOT NULL DEFAULT false,
    controla_num_serie     boolean            NOT NULL DEFAULT false,
    margem                 double precision   NOT NULL DEFAULT 0,
    PRIMARY KEY (tipo_prod_id)
);

-- tab_uni_mov  (DbTabUniMov)  units of measure (doc_lin.aux2_item_id, prod.uni_mov_id)
CREATE TABLE tab_uni_mov (
    uni_mov_id             integer            NOT NULL DEFAULT 0,
    descricao              varchar(60)        NOT NULL DEFAULT '',
    mnemonica              varchar(10)        NOT NULL DEFAULT '',
    PRIMARY KEY (uni_mov_id)
);

-- tab_familia  (DbTabFamilia)  product families (prod.familia_id / sub_familia_id)
CREATE TABLE tab_familia (
    familia_id             integer            NOT NULL DEFAULT 0,
    nome                   varchar(60)        NOT NULL DEFAULT '',
    descricao              varchar(120)       NOT NULL DEFAULT '',
    PRIMARY KEY (familia_id)
);

-- tab_meio_pag  (DbTabMeioPag)  payment methods (constants 0 numerario,1 cheque,2 MB,3 visa,99 outros)
CREATE TABLE tab_meio_pag (
    meio_pag_id            integer            NOT NULL DEFAULT 0,
    nome                   varchar(40)        NOT NULL DEFAULT '',
    descricao              varchar(120)       NOT NULL DEFAULT '',
    PRIMARY KEY (meio_pag_id)
);

-- tab_banco  (DbTabBanco)  banks (doc_pag.banco_id)
CREATE TABLE tab_banco (
    banco_id               integer            NOT NULL DEFAULT 0,
    nome                   varchar(60)        NOT NULL DEFAULT '',
    mnemonic               varchar(10)        NOT NULL DEFAULT '',
    PRIMARY KEY (banco_id)
);

-- tab_arm  (DbTabArm)  warehouses; arm 1 = main warehouse (MpBizFactory), arm 0 used for temp docs
CREATE TABLE tab_arm (
    arm_id                 integer            NOT NULL DEFAULT 0,
    descricao              varchar(60)        NOT NULL DEFAULT '',
    PRIMARY KEY (arm_id)
);

-- ent  (DbEnt)  entities (shared by all entity types; the type link is ent_tipo); 0 = generic client, 999999 = internal entity
CREATE TABLE ent (
    ent_id                 integer            NOT NULL DEFAULT 0,
    nome                   varchar(80)        NOT NULL DEFAULT '',
    razaosocial            varchar(120)       NOT NULL DEFAULT '',
    nif                    varchar(20)        NOT NULL DEFAULT '',
    obs                    varchar(255)       NOT NULL DEFAULT '',
    PRIMARY KEY (ent_id)
);

-- ent_tipo  (DbEntTipo)  entity <-> entity type
--   ref: tipo_ent_id -> tab_tipo_ent(tipo_ent_id)
--   ref: ent_id -> ent(ent_id)
CREATE TABLE ent_tipo (
    tipo_ent_id            integer            NOT NULL DEFAULT 0,
    ent_id                 integer            NOT NULL DEFAULT 0,
    PRIMARY KEY (tipo_ent_id, ent_id)
);

-- ent_fin  (DbEntFin)  financial summary per (type, entity); prazo_pag MUST be integer (date + prazo_pag in MpDocFactory.getDataLimitePagamento)
--   ref: (tipo_ent_id, ent_id) -> ent_tipo(tipo_ent_id, ent_id)
--   ref: moeda_id -> tab_moeda(moeda_id)
CREATE TABLE ent_fin (
    tipo_ent_id            integer            NOT NULL DEFAULT 0,
    ent_id                 integer            NOT NULL DEFAULT 0,
    credito                double precision   NOT NULL DEFAULT 0,
    debito                 double precision   NOT NULL DEFAULT 0,
    vol_neg                double precision   NOT NULL DEFAULT 0,
    val_enc                double precision   NOT NULL DEFAULT 0,
    prazo_pag              integer            NOT NULL DEFAULT 0,
    plafond                double precision   NOT NULL DEFAULT 0,
    moeda_id               integer            NOT NULL DEFAULT 0,
    isento_iva             boolean            NOT NULL DEFAULT false,
    tax_inc                boolean            NOT NULL DEFAULT false,
    PRIMARY KEY (tipo_ent_id, ent_id)
);

-- contacto  (DbContacto)  contacts
CREATE TABLE contacto (
    contacto_id            integer            NOT NULL DEFAULT 0,
    nome                   varchar(80)        NOT NULL DEFAULT '',
    descricao              varchar(120)       NOT NULL DEFAULT '',
    PRIMARY KEY (contacto_id)
);

-- ent_contacto  (DbEntContacto)  entity <-> contact
--   ref: ent_id -> ent(ent_id)
--   ref: contacto_id -> contacto(contacto_id)
CREATE TABLE ent_contacto (
    ent_id                 integer            NOT NULL DEFAULT 0,
    contacto_id            integer            NOT NULL DEFAULT 0,
    principal              boolean            NOT NULL DEFAULT false,
    PRIMARY KEY (ent_id, contacto_id)
);

-- morada  (DbMorada)  addresses
--   ref: contacto_id -> contacto(contacto_id)
CREATE TABLE morada (
    contacto_id            integer            NOT NULL DEFAULT 0,
    morada_id              integer            NOT NULL DEFAULT 0,
    descricao              varchar(80)        NOT NULL DEFAULT '',
    morada                 varchar(120)       NOT NULL DEFAULT '',
    local1                 varchar(80)        NOT NULL DEFAULT '',
    cod_post               varchar(20)        NOT NULL DEFAULT '',
    localidade             varchar(60)        NOT NULL DEFAULT '',
    pais                   varchar(40)        NOT NULL DEFAULT '',
    PRIMARY KEY (contacto_id, morada_id)
);

-- email  (DbEmail)  e-mails
--   ref: contacto_id -> contacto(contacto_id)
CREATE TABLE email (
    contacto_id            integer            NOT NULL DEFAULT 0,
    email_id               integer            NOT NULL DEFAULT 0,
    email                  varchar(80)        NOT NULL DEFAULT '',
    descricao              varchar(80)        NOT NULL DEFAULT '',
    PRIMARY KEY (contacto_id, email_id)
);

-- url  (DbUrl)  urls
--   ref: contacto_id -> contacto(contacto_id)
CREATE TABLE url (
    contacto_id            integer            NOT NULL DEFAULT 0,
    url_id                 integer            NOT NULL DEFAULT 0,
    url                    varchar(120)       NOT NULL DEFAULT '',
    descricao              varchar(80)        NOT NULL DEFAULT '',
    PRIMARY KEY (contacto_id, url_id)
);

-- telefone  (DbTelefone)  phones; MpBiz.listEnt joins with "telefone_id = 1", seed rows 1..3 per contact
--   ref: contacto_id -> contacto(contacto_id)
CREATE TABLE telefone (
    contacto_id            integer            NOT NULL DEFAULT 0,
    telefone_id            integer            NOT NULL DEFAULT 0,
    numero                 varchar(30)        NOT NULL DEFAULT '',
    descricao              varchar(80)        NOT NULL DEFAULT '',
    PRIMARY KEY (contacto_id, telefone_id)
);

-- marca  (DbMarca)  brands (0 = none)
CREATE TABLE marca (
    marca_id               integer            NOT NULL DEFAULT 0,
    nome                   varchar(60)        NOT NULL DEFAULT '',
    PRIMARY KEY (marca_id)
);

-- modelo  (DbModelo)  models per brand
--   ref: marca_id -> marca(marca_id)
CREATE TABLE modelo (
    marca_id               integer            NOT NULL DEFAULT 0,
    modelo_id              integer            NOT NULL DEFAULT 0,
    nome                   varchar(60)        NOT NULL DEFAULT '',
    PRIMARY KEY (marca_id, modelo_id)
);

-- prod  (DbProd)  products; quant = current stock (rules); taxa_id -> tab_tax; 0 = "services" product
--   ref: taxa_id -> tab_tax(tax_id)
--   ref: tipo_prod_id -> tab_tipo_prod(tipo_prod_id)
--   ref: uni_mov_id -> tab_uni_mov(uni_mov_id)
--   ref: familia_id -> tab_familia(familia_id)
--   ref: (marca_id, modelo_id) -> modelo(marca_id, modelo_id)
CREATE TABLE prod (
    prod_id                integer            NOT NULL DEFAULT 0,
    nome                   varchar(80)        NOT NULL DEFAULT '',
    barcode                varchar(30)        NOT NULL DEFAULT '',
    alfa_code              varchar(30)        NOT NULL DEFAULT '',
    ult_p_custo            double precision   NOT NULL DEFAULT 0,
    pvenda                 double precision   NOT NULL DEFAULT 0,
    pvenda_2               double precision   NOT NULL DEFAULT 0,
    pvenda_3               double precision   NOT NULL DEFAULT 0,
    pvenda_4               double precision   NOT NULL DEFAULT 0,
    quant                  double precision   NOT NULL DEFAULT 0,
    taxa_id                integer            NOT NULL DEFAULT 0,
    tipo_prod_id           integer            NOT NULL DEFAULT 0,
    uni_mov_id             integer            NOT NULL DEFAULT 0,
    data_ult_p_custo       date               NOT NULL DEFAULT current_date,
    familia_id             integer            NOT NULL DEFAULT 0,
    sub_familia_id         integer            NOT NULL DEFAULT 0,
    img_file               varchar(120)       NOT NULL DEFAULT '',
    versao                 varchar(20)        NOT NULL DEFAULT '',
    data_versao            date               NOT NULL DEFAULT current_date,
    obs                    varchar(255)       NOT NULL DEFAULT '',
    barcode_type           integer            NOT NULL DEFAULT 0,
    marca_id               integer            NOT NULL DEFAULT 0,
    modelo_id              integer            NOT NULL DEFAULT 0,
    PRIMARY KEY (prod_id)
);

-- prod_arm  (DbProdArm)  stock per warehouse (auto-inserted by MpBizFactory.addProdToArm)
--   ref: arm_id -> tab_arm(arm_id)
--   ref: prod_id -> prod(prod_id)
CREATE TABLE prod_arm (
    arm_id                 integer            NOT NULL DEFAULT 0,
    prod_id                integer            NOT NULL DEFAULT 0,
    existencia             double precision   NOT NULL DEFAULT 0,
    qt_enc_cli             double precision   NOT NULL DEFAULT 0,
    qt_enc_forn            double precision   NOT NULL DEFAULT 0,
    PRIMARY KEY (arm_id, prod_id)
);

-- prod_cot  (DbProdCot)  supplier quotes; get_prod_supplier() reads it; doc rules may update cotacao (field #2)
--   ref: prod_id -> prod(prod_id)
--   ref: ent_id -> ent(ent_id)
--   ref: moeda_id -> tab_moeda(moeda_id)
CREATE TABLE prod_cot (
    prod_id                integer            NOT NULL DEFAULT 0,
    ent_id                 integer            NOT NULL DEFAULT 0,
    cotacao                double precision   NOT NULL DEFAULT 0,
    moeda_id               integer            NOT NULL DEFAULT 0,
    ref_forn               varchar(30)        NOT NULL DEFAULT '',
    data_cot               date               NOT NULL DEFAULT current_date,
    custos_adicionais      double precision   NOT NULL DEFAULT 0,
    obs                    varchar(255)       NOT NULL DEFAULT '',
    PRIMARY KEY (prod_id, ent_id)
);

-- prod_invent  (DbProdInvent)  inventory work table: exact copy of prod columns (same order!) + qt1..qt6 (qt1 = counted qty) + aux_int1 (= supplier, from get_prod_supplier)
CREATE TABLE prod_invent (
    prod_id                integer            NOT NULL DEFAULT 0,
    nome                   varchar(80)        NOT NULL DEFAULT '',
    barcode                varchar(30)        NOT NULL DEFAULT '',
    alfa_code              varchar(30)        NOT NULL DEFAULT '',
    ult_p_custo            double precision   NOT NULL DEFAULT 0,
    pvenda                 double precision   NOT NULL DEFAULT 0,
    pvenda_2               double precision   NOT NULL DEFAULT 0,
    pvenda_3               double precision   NOT NULL DEFAULT 0,
    pvenda_4               double precision   NOT NULL DEFAULT 0,
    quant                  double precision   NOT NULL DEFAULT 0,
    taxa_id                integer            NOT NULL DEFAULT 0,
    tipo_prod_id           integer            NOT NULL DEFAULT 0,
    uni_mov_id             integer            NOT NULL DEFAULT 0,
    data_ult_p_custo       date               NOT NULL DEFAULT current_date,
    familia_id             integer            NOT NULL DEFAULT 0,
    sub_familia_id         integer            NOT NULL DEFAULT 0,
    img_file               varchar(120)       NOT NULL DEFAULT '',
    versao                 varchar(20)        NOT NULL DEFAULT '',
    data_versao            date               NOT NULL DEFAULT current_date,
    obs                    varchar(255)       NOT NULL DEFAULT '',
    barcode_type           integer            NOT NULL DEFAULT 0,
    marca_id               integer            NOT NULL DEFAULT 0,
    modelo_id              integer            NOT NULL DEFAULT 0,
    qt1                    double precision   NOT NULL DEFAULT 0,
    qt2                    double precision   NOT NULL DEFAULT 0,
    qt3                    double precision   NOT NULL DEFAULT 0,
    qt4                    double precision   NOT NULL DEFAULT 0,
    qt5                    double precision   NOT NULL DEFAULT 0,
    qt6                    double precision   NOT NULL DEFAULT 0,
    aux_int1               integer            NOT NULL DEFAULT 0,
    PRIMARY KEY (prod_id)
);

-- prod_sn  (DbProdSn)  serial numbers
--   ref: prod_id -> prod(prod_id)
CREATE TABLE prod_sn (
    prod_id                integer            NOT NULL DEFAULT 0,
    prod_sn                varchar(40)        NOT NULL DEFAULT '',
    estado_id              integer            NOT NULL DEFAULT 0,
    PRIMARY KEY (prod_id, prod_sn)
);

-- prod_arm_sn  (DbProdArmSn)  serial numbers per warehouse
CREATE TABLE prod_arm_sn (
    arm_id                 integer            NOT NULL DEFAULT 0,
    prod_id                integer            NOT NULL DEFAULT 0,
    prod_sn                varchar(40)        NOT NULL DEFAULT '',
    estado_id              integer            NOT NULL DEFAULT 0,
    PRIMARY KEY (arm_id, prod_id, prod_sn)
);

-- tot_prod  (DbTotProd)  monthly stock movements; (ano=0, mes=0) = opening stock (kept by cleanProdMovements); read by get_tot_prod_by_date_ym()
CREATE TABLE tot_prod (
    prod_id                integer            NOT NULL DEFAULT 0,
    arm_id                 integer            NOT NULL DEFAULT 0,
    ano                    integer            NOT NULL DEFAULT 0,
    mes                    integer            NOT NULL DEFAULT 0,
    total                  double precision   NOT NULL DEFAULT 0,
    PRIMARY KEY (prod_id, arm_id, ano, mes)
);

-- tot_ent  (DbTotEnt)  monthly entity movements; (ano=0, mes=0) = opening balance
CREATE TABLE tot_ent (
    tipo_ent_id            integer            NOT NULL DEFAULT 0,
    ent_id                 integer            NOT NULL DEFAULT 0,
    moeda_id               integer            NOT NULL DEFAULT 0,
    ano                    integer            NOT NULL DEFAULT 0,
    mes                    integer            NOT NULL DEFAULT 0,
    credito                double precision   NOT NULL DEFAULT 0,
    debito                 double precision   NOT NULL DEFAULT 0,
    vol_neg                double precision   NOT NULL DEFAULT 0,
    PRIMARY KEY (tipo_ent_id, ent_id, moeda_id, ano, mes)
);

-- doc  (DbDoc)  document header; doc_id > 0 issued, < 0 temporary/saved drafts; PK order matters (MpDocFactory.getLastDocNumber reads column 3 after ORDER BY pk DESC); aux_double_1 = amount settled; aux_data_1 = payment due date; column name "enttrega_contacto" (sic)
--   ref: (tipo_ent_id, ent_id) -> ent_tipo(tipo_ent_id, ent_id)
--   ref: tipo_doc_id -> tab_tipo_doc(tipo_doc_id)
--   ref: moeda_id -> tab_moeda(moeda_id)
--   ref: user_id -> tab_user(user_id)
CREATE TABLE doc (
    tipo_ent_id            integer            NOT NULL DEFAULT 0,
    tipo_doc_id            integer            NOT NULL DEFAULT 0,
    doc_id                 integer            NOT NULL DEFAULT 0,
    ent_id                 integer            NOT NULL DEFAULT 0,
    cod_ext_doc            varchar(30)        NOT NULL DEFAULT '',
    data_doc               date               NOT NULL DEFAULT current_date,
    desconto               double precision   NOT NULL DEFAULT 0,
    total_sem_taxas        double precision   NOT NULL DEFAULT 0,
    total_com_taxas        double precision   NOT NULL DEFAULT 0,
    total_com_taxas_m0     double precision   NOT NULL DEFAULT 0,
    estado_id              integer            NOT NULL DEFAULT 0,
    estado_final           boolean            NOT NULL DEFAULT false,
    moeda_id               integer            NOT NULL DEFAULT 0,
    moeda_cot              double precision   NOT NULL DEFAULT 0,
    user_id                integer            NOT NULL DEFAULT 0,
    tax_inc                boolean            NOT NULL DEFAULT false,
    obs                    varchar(255)       NOT NULL DEFAULT '',
    descricao              varchar(120)       NOT NULL DEFAULT '',
    aux_double_1           double precision   NOT NULL DEFAULT 0,
    aux_data_1             date               NOT NULL DEFAULT current_date,
    enttrega_contacto      integer            NOT NULL DEFAULT 0,
    entrega_morada         integer            NOT NULL DEFAULT 0,
    ts                     timestamp          NOT NULL DEFAULT now(),
    PRIMARY KEY (tipo_ent_id, tipo_doc_id, doc_id)
);

-- doc_lin  (DbDocLin)  document lines; item_id = prod_id (line_type 0) or doc id (doc lines); aux_item_id = arm_id; aux2_item_id = uni_mov_id; org_* = origin line (0 = none); taxa_valor_percent is a fraction
--   ref: (tipo_ent_id, tipo_doc_id, doc_id) -> doc
--   ref: item_id -> prod(prod_id) when line_type=0
--   ref: aux_item_id -> tab_arm(arm_id)
--   ref: (tipo_ent_id, org_tipo_doc_id, org_doc_id, org_doc_lin_id) -> doc_lin (self, 0 = none)
CREATE TABLE doc_lin (
    tipo_ent_id            integer            NOT NULL DEFAULT 0,
    tipo_doc_id            integer            NOT NULL DEFAULT 0,
    doc_id                 integer            NOT NULL DEFAULT 0,
    doc_lin_id             integer            NOT NULL DEFAULT 0,
    line_type              integer            NOT NULL DEFAULT 0,
    item_id                integer            NOT NULL DEFAULT 0,
    aux_item_id            integer            NOT NULL DEFAULT 0,
    aux2_item_id           integer            NOT NULL DEFAULT 0,
    descricao              varchar(120)       NOT NULL DEFAULT '',
    quant                  double precision   NOT NULL DEFAULT 0,
    taxa_id                integer            NOT NULL DEFAULT 0,
    taxa_valor_percent     double precision   NOT NULL DEFAULT 0,
    desconto1              double precision   NOT NULL DEFAULT 0,
    desconto2              double precision   NOT NULL DEFAULT 0,
    desconto3              double precision   NOT NULL DEFAULT 0,
    desconto4              double precision   NOT NULL DEFAULT 0,
    preco_uni              double precision   NOT NULL DEFAULT 0,
    preco_uni_m0           double precision   NOT NULL DEFAULT 0,
    total_sem_taxa         double precision   NOT NULL DEFAULT 0,
    total_com_taxa         double precision   NOT NULL DEFAULT 0,
    estado_final           boolean            NOT NULL DEFAULT false,
    hide                   boolean            NOT NULL DEFAULT false,
    barcode                varchar(30)        NOT NULL DEFAULT '',
    alfa_code              varchar(30)        NOT NULL DEFAULT '',
    aux_double_1           double precision   NOT NULL DEFAULT 0,
    org_tipo_doc_id        integer            NOT NULL DEFAULT 0,
    org_doc_id             integer            NOT NULL DEFAULT 0,
    org_doc_lin_id         integer            NOT NULL DEFAULT 0,
    ts                     timestamp          NOT NULL DEFAULT now(),
    PRIMARY KEY (tipo_ent_id, tipo_doc_id, doc_id, doc_lin_id)
);

-- doc_taxa  (DbDocTaxa)  tax summary per document (one row per tax id)
--   ref: (tipo_ent_id, tipo_doc_id, doc_id) -> doc
--   ref: taxa_id -> tab_tax(tax_id)
CREATE TABLE doc_taxa (
    tipo_ent_id            integer            NOT NULL DEFAULT 0,
    tipo_doc_id            integer            NOT NULL DEFAULT 0,
    doc_id                 integer            NOT NULL DEFAULT 0,
    taxa_id                integer            NOT NULL DEFAULT 0,
    incidencia             double precision   NOT NULL DEFAULT 0,
    imposto                double precision   NOT NULL DEFAULT 0,
    PRIMARY KEY (tipo_ent_id, tipo_doc_id, doc_id, taxa_id)
);

-- doc_pag  (DbDocPag)  payments (stored for doc types 3 and 101)
--   ref: (tipo_ent_id, tipo_doc_id, doc_id) -> doc
--   ref: meio_pag_id -> tab_meio_pag(meio_pag_id)
--   ref: banco_id -> tab_banco(banco_id)
CREATE TABLE doc_pag (
    tipo_ent_id            integer            NOT NULL DEFAULT 0,
    tipo_doc_id            integer            NOT NULL DEFAULT 0,
    doc_id                 integer            NOT NULL DEFAULT 0,
    doc_pag_id             integer            NOT NULL DEFAULT 0,
    meio_pag_id            integer            NOT NULL DEFAULT 0,
    valor                  double precision   NOT NULL DEFAULT 0,
    obs                    varchar(255)       NOT NULL DEFAULT '',
    banco_id               integer            NOT NULL DEFAULT 0,
    conta                  varchar(40)        NOT NULL DEFAULT '',
    doc_pag                varchar(40)        NOT NULL DEFAULT '',
    data_doc_pag           date               NOT NULL DEFAULT current_date,
    PRIMARY KEY (tipo_ent_id, tipo_doc_id, doc_id, doc_pag_id)
);

-- doc_rules  (DbDocRules)  business rules applied to every doc line (MpDocFactory.applyRulesToLine)
CREATE TABLE doc_rules (
    tipo_ent_id            integer            NOT NULL DEFAULT 0,
    tipo_doc_id            integer            NOT NULL DEFAULT 0,
    org_tipo_doc_id        integer            NOT NULL DEFAULT 0,
    item_id                integer            NOT NULL DEFAULT 0,
    rule_name              varchar(40)        NOT NULL DEFAULT '',
    rule_description       varchar(120)       NOT NULL DEFAULT '',
    create_row             boolean            NOT NULL DEFAULT false,
    target_table           varchar(40)        NOT NULL DEFAULT '',
    target_field           varchar(40)        NOT NULL DEFAULT '',
    factor                 integer            NOT NULL DEFAULT 0,
    update_value           varchar(255)       NOT NULL DEFAULT '',
    where_clause           varchar(255)       NOT NULL DEFAULT '',
    condition              varchar(255)       NOT NULL DEFAULT '',
    PRIMARY KEY (tipo_ent_id, tipo_doc_id, org_tipo_doc_id, item_id)
);

-- doc_perm  (DbDocPerm)  doc transformation permissions (not read by the shipped code)
CREATE TABLE doc_perm (
    tipo_ent_id            integer            NOT NULL DEFAULT 0,
    org_tipo_doc_id        integer            NOT NULL DEFAULT 0,
    org_estado_id          integer            NOT NULL DEFAULT 0,
    tipo_doc_id            integer            NOT NULL DEFAULT 0,
    prox_estado_id         integer            NOT NULL DEFAULT 0,
    role_id                integer            NOT NULL DEFAULT 0,
    PRIMARY KEY (tipo_ent_id, org_tipo_doc_id, org_estado_id, tipo_doc_id, prox_estado_id, role_id)
);

-- doc_lin_sn  (DbDocLinSn)  serial numbers per doc line (not read by shipped code)
CREATE TABLE doc_lin_sn (
    tipo_ent_id            integer            NOT NULL DEFAULT 0,
    tipo_doc_id            integer            NOT NULL DEFAULT 0,
    doc_id                 integer            NOT NULL DEFAULT 0,
    doc_lin_id             integer            NOT NULL DEFAULT 0,
    prod_sn                varchar(40)        NOT NULL DEFAULT '',
    prod_id                integer            NOT NULL DEFAULT 0,
    PRIMARY KEY (tipo_ent_id, tipo_doc_id, doc_id, doc_lin_id, prod_sn)
);

-- doc_aglut  (DbDocAglut)  document groupings (not read by shipped code)
CREATE TABLE doc_aglut (
    tipo_aglut_id          integer            NOT NULL DEFAULT 0,
    doc_aglut_id           integer            NOT NULL DEFAULT 0,
    estado_id              integer            NOT NULL DEFAULT 0,
    descricao              varchar(120)       NOT NULL DEFAULT '',
    PRIMARY KEY (tipo_aglut_id, doc_aglut_id)
);

-- doc_aglut_associated  (DbDocAglutAssociated)  grouping <-> doc line
CREATE TABLE doc_aglut_associated (
    tipo_aglut_id          integer            NOT NULL DEFAULT 0,
    doc_aglut_id           integer            NOT NULL DEFAULT 0,
    tipo_ent_id            integer            NOT NULL DEFAULT 0,
    tipo_doc_id            integer            NOT NULL DEFAULT 0,
    doc_id                 integer            NOT NULL DEFAULT 0,
    doc_lin_id             integer            NOT NULL DEFAULT 0,
    PRIMARY KEY (tipo_aglut_id, doc_aglut_id, tipo_ent_id, tipo_doc_id, doc_id, doc_lin_id)
);

-- obra_ag  (DbObraAg)  print-shop job costing attached to doc type 51 (ORDEM_TRABALHO); deleted with it
CREATE TABLE obra_ag (
    tipo_ent_id            integer            NOT NULL DEFAULT 0,
    tipo_doc_id            integer            NOT NULL DEFAULT 0,
    doc_id                 integer            NOT NULL DEFAULT 0,
    descricao              varchar(120)       NOT NULL DEFAULT '',
    filename               varchar(120)       NOT NULL DEFAULT '',
    num_from               integer            NOT NULL DEFAULT 0,
    num_to                 integer            NOT NULL DEFAULT 0,
    foto_comp_horas        double precision   NOT NULL DEFAULT 0,
    foto_comp_valor        double precision   NOT NULL DEFAULT 0,
    pelicula               double precision   NOT NULL DEFAULT 0,
    kimolec                double precision   NOT NULL DEFAULT 0,
    chapas                 double precision   NOT NULL DEFAULT 0,
    acab_cos_arame         double precision   NOT NULL DEFAULT 0,
    acab_colar             double precision   NOT NULL DEFAULT 0,
    acab_numerar           double precision   NOT NULL DEFAULT 0,
    acab_furar             double precision   NOT NULL DEFAULT 0,
    acab_corte_final       double precision   NOT NULL DEFAULT 0,
    acab_alcar             double precision   NOT NULL DEFAULT 0,
    acab_picotar           double precision   NOT NULL DEFAULT 0,
    acab_total             double precision   NOT NULL DEFAULT 0,
    impressao              double precision   NOT NULL DEFAULT 0,
    tinta                  double precision   NOT NULL DEFAULT 0,
    percent                double precision   NOT NULL DEFAULT 0,
    papel                  double precision   NOT NULL DEFAULT 0,
    diversos               double precision   NOT NULL DEFAULT 0,
    doc_orc_id             integer            NOT NULL DEFAULT 0,
    doc_enc_id             integer            NOT NULL DEFAULT 0,
    doc_gr_id              integer            NOT NULL DEFAULT 0,
    doc_fact_id            integer            NOT NULL DEFAULT 0,
    doc_rec_id             integer            NOT NULL DEFAULT 0,
    acab_externo           double precision   NOT NULL DEFAULT 0,
    sub_total              double precision   NOT NULL DEFAULT 0,
    total                  double precision   NOT NULL DEFAULT 0,
    soma                   double precision   NOT NULL DEFAULT 0,
    PRIMARY KEY (tipo_ent_id, tipo_doc_id, doc_id)
);

-- obra_ag_var  (DbObraAgVar)  job cost variables (no tipo_doc_id column; deleted by tipo_ent_id+doc_id)
CREATE TABLE obra_ag_var (
    tipo_ent_id            integer            NOT NULL DEFAULT 0,
    doc_id                 integer            NOT NULL DEFAULT 0,
    doc_lin_id             integer            NOT NULL DEFAULT 0,
    familia_id             integer            NOT NULL DEFAULT 0,
    prod_id                integer            NOT NULL DEFAULT 0,
    quant                  double precision   NOT NULL DEFAULT 0,
    valor                  double precision   NOT NULL DEFAULT 0,
    descricao              varchar(120)       NOT NULL DEFAULT '',
    PRIMARY KEY (tipo_ent_id, doc_id, doc_lin_id)
);

-- obra_prod  (DbObraProd)  job -> produced product
CREATE TABLE obra_prod (
    tipo_ent_id            integer            NOT NULL DEFAULT 0,
    tipo_doc_id            integer            NOT NULL DEFAULT 0,
    doc_id                 integer            NOT NULL DEFAULT 0,
    make_prod_id           integer            NOT NULL DEFAULT 0,
    PRIMARY KEY (tipo_ent_id, tipo_doc_id, doc_id, make_prod_id)
);

-- maq  (DbMaq)  machines (print shop)
CREATE TABLE maq (
    maq_id                 integer            NOT NULL DEFAULT 0,
    nome                   varchar(60)        NOT NULL DEFAULT '',
    prod_id                integer            NOT NULL DEFAULT 0,
    PRIMARY KEY (maq_id)
);

-- tinta  (DbTinta)  inks (print shop)
CREATE TABLE tinta (
    tinta_id               integer            NOT NULL DEFAULT 0,
    nome                   varchar(60)        NOT NULL DEFAULT '',
    prod_id                integer            NOT NULL DEFAULT 0,
    PRIMARY KEY (tinta_id)
);

-- inst  (DbInst)  installations (column literally named "date")
CREATE TABLE inst (
    inst_id                integer            NOT NULL DEFAULT 0,
    date                   date               NOT NULL DEFAULT current_date,
    ent_id                 integer            NOT NULL DEFAULT 0,
    obs                    varchar(255)       NOT NULL DEFAULT '',
    PRIMARY KEY (inst_id)
);

-- prod_inst  (DbProdInst)  products per installation
CREATE TABLE prod_inst (
    inst_id                integer            NOT NULL DEFAULT 0,
    prod_id                integer            NOT NULL DEFAULT 0,
    prod_inst_id           integer            NOT NULL DEFAULT 0,
    install_date           date               NOT NULL DEFAULT current_date,
    uninstall_date         date               NOT NULL DEFAULT current_date,
    obs                    varchar(255)       NOT NULL DEFAULT '',
    PRIMARY KEY (inst_id, prod_id, prod_inst_id)
);

-- display  (DbDisplay)  POS customer displays (property pos.display = display_id, -1 = console)
CREATE TABLE display (
    display_id             integer            NOT NULL DEFAULT 0,
    marca_id               integer            NOT NULL DEFAULT 0,
    modelo_id              integer            NOT NULL DEFAULT 0,
    device                 varchar(80)        NOT NULL DEFAULT '',
    PRIMARY KEY (display_id)
);

-- printer  (DbPrinter)  POS printers (property pos.printer = printer_id, -1 = console)
CREATE TABLE printer (
    printer_id             integer            NOT NULL DEFAULT 0,
    printer_name           varchar(80)        NOT NULL DEFAULT '',
    paper_cut              varchar(40)        NOT NULL DEFAULT '',
    open_drawer            varchar(40)        NOT NULL DEFAULT '',
    set_printer_charset    varchar(40)        NOT NULL DEFAULT '',
    PRIMARY KEY (printer_id)
);

-- seller  (DbSeller)  sellers (class not referenced by DbFactory)
CREATE TABLE seller (
    seller_id              integer            NOT NULL DEFAULT 0,
    comission              double precision   NOT NULL DEFAULT 0,
    ent_id                 integer            NOT NULL DEFAULT 0,
    PRIMARY KEY (seller_id)
);

-- vendor  (DbVendor)  vendors; column "ent_is" (sic) (class not referenced by DbFactory)
CREATE TABLE vendor (
    vendor_id              integer            NOT NULL DEFAULT 0,
    ent_is                 integer            NOT NULL DEFAULT 0,
    PRIMARY KEY (vendor_id, ent_is)
);

-- vendor_client  (DbVendorClient)  vendor <-> client (class not referenced by DbFactory)
CREATE TABLE vendor_client (
    vendor_id              integer            NOT NULL DEFAULT 0,
    client_id              integer            NOT NULL DEFAULT 0,
    PRIMARY KEY (vendor_id, client_id)
);

-- ---------------------------------------------------------------------------------------------
-- Functions called by the SQL of MpBiz and MpDocFactory.
-- ---------------------------------------------------------------------------------------------

-- get_tipo_prod_af_stocks(prod_id): does the product's type move stock (tab_tipo_prod.controla_stocks)?
-- false for an unknown product. Scalar, because MpBiz uses it in WHERE clauses (start of the
-- inventory, stock on a date); MpDocFactory.prodAfStocks and doc_rules conditions run it as
-- "{call get_tipo_prod_af_stocks( N )}" and read getBoolean(1).
CREATE OR REPLACE FUNCTION get_tipo_prod_af_stocks(p_prod_id integer)
RETURNS boolean LANGUAGE sql STABLE AS $$
    SELECT coalesce((SELECT tp.controla_stocks
                       FROM prod p JOIN tab_tipo_prod tp ON tp.tipo_prod_id = p.tipo_prod_id
                      WHERE p.prod_id = p_prod_id), false)
$$;

-- get_prod_supplier(prod_id): ent_id of the product's supplier, NULL when it has no quote.
-- The best quote in prod_cot in the base currency (as MpBizFactory.getMelhorCotacao), then the
-- latest one. MpBiz stores it, coalesced to 0, in prod_invent.aux_int1 at the start of the
-- inventory and lists the inventory by supplier.
CREATE OR REPLACE FUNCTION get_prod_supplier(p_prod_id integer)
RETURNS integer LANGUAGE sql STABLE AS $$
    SELECT pc.ent_id
      FROM prod_cot pc LEFT JOIN tab_moeda m ON m.moeda_id = pc.moeda_id
     WHERE pc.prod_id = p_prod_id
     ORDER BY pc.cotacao * coalesce(nullif(m.cotacao, 0), 1), pc.data_cot DESC, pc.ent_id
     LIMIT 1
$$;

-- get_tot_prod_by_date_ym(prod_id, ano, mes): stock of the product at the end of that month, in
-- all warehouses: the opening rows of tot_prod (ano = 0, mes = 0) plus the monthly movements up
-- to (ano, mes). MpBiz fills tmp_exist_on_date with it for the stock-on-date report.
CREATE OR REPLACE FUNCTION get_tot_prod_by_date_ym(p_prod_id integer, p_ano integer, p_mes integer)
RETURNS double precision LANGUAGE sql STABLE AS $$
    SELECT coalesce(sum(t.total), 0)::double precision
      FROM tot_prod t
     WHERE t.prod_id = p_prod_id
       AND (t.ano < p_ano OR (t.ano = p_ano AND t.mes <= p_mes))
$$;

COMMIT;
