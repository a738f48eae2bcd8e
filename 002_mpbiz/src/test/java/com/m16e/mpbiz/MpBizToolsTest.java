/*
 * Runs MpBizTools commands (--dump-init, -a, --rebuild, --clean-mov, -i, --imp-xbase) in child
 * JVMs through toolsUntil, then checks the shared test database. The checks use the JDBC helpers
 * exec, value and count, which go through the connection of TestProfile.getMpBiz(). Before
 * running, tests clear their own rows: ids from 130000 to 139999, SP products by barcode and
 * documents whose obs is MARK. Tests that touch shared rows put them back in finally blocks. The
 * last test builds MpBizTools in this JVM instead, logs in through its frame and clicks its menu
 * items, collecting dialogs with DialogAnswerer.
 */
package com.m16e.mpbiz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.m16e.free.tools.db.Database;
import com.m16e.free.tools.xgui.XGuiFrame;
import com.m16e.free.tools.xgui.XGuiMenu;
import com.m16e.free.tools.xgui.XGuiTable;
import com.m16e.mpbiz.i18n.MpBizBundle;
import com.m16e.mpbiz.tables.DbDocLin;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/**
 * MpBizTools as its README command runs it: each maintenance command in a JVM of its own (they
 * end with System.exit), on the test profile, on files a user made (src/test/resources); and the
 * tools window after its login.
 */
class MpBizToolsTest {

	/**
	 * Written into doc.obs by makeDoc; cleanDocs finds the test's documents by this value.
	 */
	static final String MARK = "MpBizToolsTest";
	/**
	 * All inside the 130000–139999 range that cleanEnts and cleanProds delete; MOEDA and USER
	 * share a number but live in different tables.
	 */
	static final int MOEDA = 130001, USER = 130001, PROD = 130051, PROD_INVENT = 130061;
	/**
	 * Ids the CSG import files in src/test/resources carry; they have to match those files.
	 */
	static final int CSG_PROD_1 = 130011, CSG_PROD_2 = 130012, CSG_SUPP = 130021, CSG_CLI = 130022;
	static final int SP_CLI_1 = 130031, SP_CLI_2 = 130032;
	/**
	 * The SP format numbers its products from 1, outside the test range, so its products are found
	 * and removed by these barcodes.
	 */
	static final String[] SP_BARCODES = { "5601234000011", "5601234000028" };
	/**
	 * Relative, so it resolves against this JVM's working directory.
	 */
	static final File RESOURCES = new File("src/test/resources");

	static Database db() throws Exception {
		return TestProfile.getMpBiz().getDatabase();
	}

	/**
	 * Binds args by position with setObject: args[0] goes to the first ?, args[1] to the second.
	 */
	static void exec(String sql, Object... args) throws Exception {
		PreparedStatement ps = db().getConnection().prepareStatement(sql);
		for(int f = 0; f < args.length; f++) {
			ps.setObject(f + 1, args[f]);
		}
		ps.executeUpdate();
		ps.close();
	}

	static Object value(String sql, Object... args) throws Exception {
		PreparedStatement ps = db().getConnection().prepareStatement(sql);
		for(int f = 0; f < args.length; f++) {
			ps.setObject(f + 1, args[f]);
		}
		ResultSet rs = ps.executeQuery();
		// Null when the query returns no row; otherwise the first column of the first row.
		Object o = rs.next() ? rs.getObject(1) : null;
		rs.close();
		ps.close();
		return o;
	}

	static int count(String sql, Object... args) throws Exception {
		// A query returning no row makes value return null and this cast throw, so it suits
		// aggregates such as count(*).
		return ((Number) value(sql, args)).intValue();
	}

	/**
	 * Runs MpBizTools.main with the test profile and the given arguments in its own JVM, from
	 * workDir; fails when it does not exit by itself (an error dialog waits for a user).
	 */
	static String tools(File workDir, String... args) throws Exception {
		return toolsUntil(null, workDir, args);
	}

	/**
	 * As tools, but when the program prints shown (the report that precedes its error dialog),
	 * the program is ended there, and what it printed is returned.
	 */
	static String toolsUntil(String shown, File workDir, String... args) throws Exception {
		// Uses this JVM's java binary and class path, so the child sees the same classes and
		// resources; -f with the test profile file precedes the command's own arguments.
		List<String> cmd = new ArrayList<String>(Arrays.asList(
			System.getProperty("java.home") + "/bin/java", "-Dfile.encoding=UTF-8",
			"-cp", System.getProperty("java.class.path"), MpBizTools.class.getName(),
			"-f", TestProfile.getPropsFile()));
		cmd.addAll(Arrays.asList(args));
		// Output and errors go to one file (redirectErrorStream), which can be read while the
		// child still runs.
		File out = File.createTempFile("mpbiz-tools-tools", ".out");
		out.deleteOnExit();
		Process p = new ProcessBuilder(cmd).directory(workDir).redirectErrorStream(true)
			.redirectOutput(out).start();
		boolean ended = false;
		// Up to 1200 waits of 100 ms, about two minutes; each round rereads the whole output file
		// when shown is given.
		for(int i = 0; i < 1200 && !ended; i++) {
			ended = p.waitFor(100, TimeUnit.MILLISECONDS);
			if(shown != null && new String(Files.readAllBytes(out.toPath()), "UTF-8").contains(shown)) {
				// Once shown appears, the child is killed and its output returned without the exit
				// check below, since its error dialog would keep it from exiting.
				p.destroyForcibly().waitFor();
				return new String(Files.readAllBytes(out.toPath()), "UTF-8");
			}
		}
		if(!ended) {
			p.destroyForcibly().waitFor();
		}
		String text = new String(Files.readAllBytes(out.toPath()), "UTF-8");
		// Keeps only the last 3000 characters for the failure text: with 10,000 characters of
		// output, characters 7000 onward.
		String tail = text.substring(Math.max(0, text.length() - 3000));
		// Fails when the child had to be killed or exited with a non-zero status.
		if(!ended || p.exitValue() != 0) {
			fail("MpBizTools " + Arrays.toString(args) + (ended ? " exit " + p.exitValue()
				: " did not exit") + ":\n" + tail);
		}
		return text;
	}

	static String tools(String... args) throws Exception {
		// Runs from the current directory, where the program's own files are.
		return tools(new File("."), args);
	}

	/** A working directory as a user sets it up for the imports: the program's files and theirs. */
	static File importDir() throws Exception {
		// The program's three files come from the current directory; the user's import files come
		// from src/test/resources/import.
		File dir = Files.createTempDirectory("mpbiz-tools-import").toFile();
		for(String name : new String[] { "company-data.xml", "wellcome.dat", "db-field-types.xml" }) {
			Files.copy(new File(name).toPath(), new File(dir, name).toPath());
		}
		// dump has to exist first, since Files.copy does not create the parent directory of
		// dump/articulo.txt and dump/clientes.txt.
		new File(dir, "dump").mkdir();
		for(String name : new String[] { "fstock.txt", "mcliente.txt", "dump/articulo.txt",
			"dump/clientes.txt", "artigos.txt" }) {
			Files.copy(new File(RESOURCES, "import/" + name).toPath(), new File(dir, name).toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		}
		return dir;
	}

	static void cleanEnts() throws Exception {
		// The contact rows go first, because this subquery finds them through ent_contacto, which
		// the second loop deletes.
		String contactos = "select contacto_id from ent_contacto where ent_id between 130000 and 139999";
		for(String t : new String[] { "morada", "telefone", "email", "url", "contacto" }) {
			exec("delete from " + t + " where contacto_id in (" + contactos + ")");
		}
		for(String t : new String[] { "ent_contacto", "ent_tipo", "ent_fin", "ent" }) {
			exec("delete from " + t + " where ent_id between 130000 and 139999");
		}
	}

	static void cleanProds() throws Exception {
		for(String t : new String[] { "prod_cot", "prod_arm", "tot_prod", "prod_invent", "prod" }) {
			exec("delete from " + t + " where prod_id between 130000 and 139999");
		}
		// the SP format numbers its products from 1
		exec("delete from prod where barcode in (?, ?)", SP_BARCODES[0], SP_BARCODES[1]);
	}

	static void cleanDocs() throws Exception {
		// doc is deleted last, because the subquery that selects the other tables' rows reads it.
		String docs = "(tipo_ent_id, tipo_doc_id, doc_id) in (select tipo_ent_id, tipo_doc_id, doc_id"
			+ " from doc where obs = ?)";
		for(String t : new String[] { "doc_lin", "doc_taxa", "doc_pag", "doc" }) {
			exec("delete from " + t + " where " + docs, MARK);
		}
	}

	/** An issued internal document (entity 999999) of one product line, as MpBizDoc makes it. */
	static void makeDoc(MpBizAppContext ctx, int tipoDocId, double quant) throws Exception {
		// One line for PROD at 1.5 per unit; the quantity decides whether the stock rises or
		// falls, depending on tipoDocId.
		MpBizDoc doc = new MpBizDoc(ctx);
		doc.setTipoEntId(Integer.valueOf(99));
		doc.setTipoDocId(Integer.valueOf(tipoDocId));
		doc.setEntId(Integer.valueOf(999999));
		doc.setDataDoc(new Date());
		doc.setObs(MARK);
		Object[] line = doc.getNewDocLin();
		DbDocLin.setItemId(line, Integer.valueOf(PROD));
		DbDocLin.setDescricao(line, "Caixa de clips");
		DbDocLin.setQuant(line, Double.valueOf(quant));
		DbDocLin.setPrecoUni(line, Double.valueOf(1.5));
		doc.appendLineToDoc(line);
		doc.createDocument();
	}

	static double stock() throws Exception {
		return ((Number) value("select quant from prod where prod_id = ?", PROD)).doubleValue();
	}

	static double armStock() throws Exception {
		// coalesce gives 0 when the product has no prod_arm row, as after --clean-mov.
		return ((Number) value("select coalesce(sum(existencia), 0) from prod_arm where prod_id = ?",
			PROD)).doubleValue();
	}

	/** The product and its two documents, made by a logged-in user: 10 in, 4 out. */
	static void prodWithTwoDocs() throws Exception {
		// Clears earlier documents and products, so PROD's stock comes only from the two documents
		// made here.
		cleanDocs();
		cleanProds();
		exec("insert into prod (prod_id, nome, tipo_prod_id) values (?, 'Caixa de clips', 0)", PROD);
		// Documents are made with the app context of a logged-in admin; the main frame is then
		// hidden.
		MpBiz mpBiz = MpBizStartTest.login("admin", "admin");
		mpBiz.getMainFrame().setVisible(false); // closing it logs out and exits
		// 10 in and then 4 out leave a stock of 6, which the rebuild test expects.
		makeDoc(mpBiz.getAppContext(), MpDocFactory.ENTRADA_ARMAZEM, 10);
		makeDoc(mpBiz.getAppContext(), MpDocFactory.SAIDA_ARMAZEM, 4);
	}

	/**
	 * The base rows that --dump-init writes as new rows (ids 0 and 999999): kept aside in
	 * temporary tables, so the test gives the shared database back as it found it.
	 */
	static final String[][] BASE_ROWS = {
		{ "marca", "marca_id = 0" }, { "modelo", "marca_id = 0" }, { "prod", "prod_id = 0" },
		{ "prod_arm", "prod_id = 0" }, { "ent", "ent_id in (0, 999999)" },
		{ "ent_tipo", "ent_id in (0, 999999)" }, { "contacto", "contacto_id in (0, 999999)" },
		{ "ent_contacto", "ent_id in (0, 999999)" }, { "url", "contacto_id in (0, 999999)" },
		{ "morada", "contacto_id in (0, 999999)" }, { "email", "contacto_id in (0, 999999)" },
		{ "telefone", "contacto_id in (0, 999999)" } };

	@Test
	void applyLoadsRuleAndCurrencyAndDumpInitLoadsBackTheSameRows() throws Exception {
		// Drops the currency a failed earlier run may have left.
		exec("delete from tab_moeda where moeda_id = ?", MOEDA);
		for(String[] t : BASE_ROWS) {
			// Keeps aside, in i13_<table> temporary tables, the rows that the condition in t[1]
			// selects; finally puts them back.
			exec("drop table if exists i13_" + t[0]);
			exec("create temp table i13_" + t[0] + " as select * from " + t[0] + " where " + t[1]);
		}
		File before = File.createTempFile("mpbiz-tools-before", ".xml");
		File dump1 = File.createTempFile("mpbiz-tools-dump1", ".xml");
		File dump2 = File.createTempFile("mpbiz-tools-dump2", ".xml");
		// The database's starting state, loaded back with -a in finally.
		tools("--dump-init", before.getAbsolutePath());
		// The rule count before the test; the final assertion requires it to be the same
		// afterwards.
		int rules = count("select count(*) from doc_rules");
		try {
			tools("-a", new File(RESOURCES, "init-regra-moeda.xml").getPath());
			// doc_rules is reloaded with the file's one rule; the currency is added
			assertEquals(1, count("select count(*) from doc_rules"));
			assertEquals("prod", value("select target_table from doc_rules where tipo_ent_id = 99"
				+ " and tipo_doc_id = 92 and org_tipo_doc_id = 0 and item_id = 1"));
			assertEquals("USD", value("select mnemonica from tab_moeda where moeda_id = ?", MOEDA));
			// Compared within 1e-9, since the rate is read back as a floating-point number.
			assertEquals(0.92, ((Number) value("select cotacao from tab_moeda where moeda_id = ?",
				MOEDA)).doubleValue(), 1e-9);

			// the dump holds both; loaded back into a database that lost them, it gives them back
			tools("--dump-init", dump1.getAbsolutePath());
			// Removes both, so that only loading dump1 can bring them back.
			exec("delete from doc_rules");
			exec("delete from tab_moeda where moeda_id = ?", MOEDA);
			tools("-a", dump1.getAbsolutePath());
			assertEquals(1, count("select count(*) from doc_rules"));
			// the base entities keep their contact as the principal one (the entity card's)
			assertEquals(2, count("select count(*) from ent_contacto where ent_id in (0, 999999)"
				+ " and principal"));
			// A second dump equal to the first, character for character, shows the dump-and-load
			// round trip keeps the data unchanged.
			tools("--dump-init", dump2.getAbsolutePath());
			assertEquals(new String(Files.readAllBytes(dump1.toPath()), "UTF-8"),
				new String(Files.readAllBytes(dump2.toPath()), "UTF-8"));
			assertTrue(new String(Files.readAllBytes(dump2.toPath()), "UTF-8")
				.contains("<mnemonica>USD</mnemonica>"));
		} finally {
			// Loads the starting state back, then replaces the base rows with their saved copies
			// and drops those copies.
			tools("-a", before.getAbsolutePath());
			exec("delete from tab_moeda where moeda_id = ?", MOEDA);
			for(String[] t : BASE_ROWS) {
				exec("delete from " + t[0] + " where " + t[1]);
				exec("insert into " + t[0] + " select * from i13_" + t[0]);
				exec("drop table i13_" + t[0]);
			}
		}
		assertEquals(rules, count("select count(*) from doc_rules"));
	}

	@Test
	void rebuildGivesTheStockTheDocumentsGave() throws Exception {
		prodWithTwoDocs();
		assertEquals(6, stock(), 1e-9);
		assertEquals(6, armStock(), 1e-9);

		// Sets both stocks to 99, so the rebuild must recompute them from the documents: 10 − 4 =
		// 6.
		exec("update prod set quant = 99 where prod_id = ?", PROD);
		exec("update prod_arm set existencia = 99 where prod_id = ?", PROD);
		tools("--rebuild");
		assertEquals(6, stock(), 1e-9);
		assertEquals(6, armStock(), 1e-9);
	}

	@Test
	void cleanMovLeavesNoDocumentsNorStock() throws Exception {
		prodWithTwoDocs();
		// At least 2, since documents other than the test's may exist.
		assertTrue(count("select count(*) from doc") >= 2);

		tools("--clean-mov");
		// --clean-mov removes every document, not only the test's, and brings the stock to 0.
		assertEquals(0, count("select count(*) from doc"));
		assertEquals(0, count("select count(*) from doc_lin"));
		assertEquals(0, stock(), 1e-9);
		assertEquals(0, armStock(), 1e-9);
	}

	@Test
	void csgImportBringsInProductsWithTheirSupplierAndClientsWithTheirType() throws Exception {
		cleanProds();
		cleanEnts();
		File dir = importDir();
		// Products are imported before entities; both runs read the vendor files copied into dir.
		tools(dir, "-i", "prod", "--vendor", "csg");
		tools(dir, "-i", "ent", "--vendor", "csg");

		assertEquals("Parafuso 5mm", value("select nome from prod where prod_id = ?", CSG_PROD_1));
		assertEquals("CSG-A", value("select alfa_code from prod where prod_id = ?", CSG_PROD_1));
		// Sale price read back from the CSG file, compared within 1e-9.
		assertEquals(2.4, ((Number) value("select pvenda from prod where prod_id = ?",
			CSG_PROD_1)).doubleValue(), 1e-9);
		// VAT 12% is tax 2, 23% the normal tax 0
		assertEquals(2, value("select taxa_id from prod where prod_id = ?", CSG_PROD_1));
		assertEquals(0, value("select taxa_id from prod where prod_id = ?", CSG_PROD_2));
		assertEquals(0.2, ((Number) value("select cotacao from prod_cot where prod_id = ?"
			+ " and ent_id = ?", CSG_PROD_2, CSG_SUPP)).doubleValue(), 1e-9);

		assertEquals("Ferragens do Norte Lda", value("select nome from ent where ent_id = ?", CSG_SUPP));
		assertEquals(2, value("select tipo_ent_id from ent_tipo where ent_id = ?", CSG_SUPP));
		assertEquals(1, value("select tipo_ent_id from ent_tipo where ent_id = ?", CSG_CLI));
		assertEquals("Porto", value("select localidade from ent_contacto join morada"
			+ " using (contacto_id) where ent_id = ?", CSG_CLI));
		assertEquals("joao@example.org", value("select email from ent_contacto join email"
			+ " using (contacto_id) where ent_id = ?", CSG_CLI));
	}

	@Test
	void spImportNumbersProductsAndGivesClientsWithAPaymentTermTheirAccount() throws Exception {
		cleanProds();
		cleanEnts();
		// Precondition: ids 1 and 2 must be free, since the SP import gives its products those
		// ids.
		assertEquals(0, count("select count(*) from prod where prod_id in (1, 2)"),
			"the SP format numbers its products from 1");
		File dir = importDir();
		try {
			tools(dir, "-i", "prod", "--vendor", "sp");
			tools(dir, "-i", "ent", "--vendor", "sp");

			// prices in escudos become euros
			assertEquals(1, value("select prod_id from prod where barcode = ?", SP_BARCODES[0]));
			assertEquals(2, value("select prod_id from prod where barcode = ?", SP_BARCODES[1]));
			assertEquals(0.5, ((Number) value("select ult_p_custo from prod where barcode = ?",
				SP_BARCODES[1])).doubleValue(), 1e-9);
			assertEquals(2.0, ((Number) value("select pvenda from prod where barcode = ?",
				SP_BARCODES[0])).doubleValue(), 1e-9);

			assertEquals("Papelaria Central", value("select nome from ent where ent_id = ?", SP_CLI_1));
			assertEquals("Papelaria Central Lda", value("select razaosocial from ent where ent_id = ?",
				SP_CLI_1));
			assertEquals(30, value("select prazo_pag from ent_fin where tipo_ent_id = 1"
				+ " and ent_id = ?", SP_CLI_1));
			assertEquals(1, count("select count(*) from ent_tipo where tipo_ent_id = 1 and ent_id = ?",
				SP_CLI_1));
			// "PP" (prompt payment) is no term: the client gets no account
			assertEquals("Maria Santos", value("select nome from ent where ent_id = ?", SP_CLI_2));
			assertEquals(0, count("select count(*) from ent_tipo where ent_id = ?", SP_CLI_2));
		} finally {
			// cleanProds in finally removes the SP products by barcode, since their ids lie
			// outside the test range.
			cleanProds();
		}
	}

	@Test
	void xbaseImportCreatesTheTableOfTheExportWithItsRows() throws Exception {
		// Dropped before and after, so the import always creates the table itself.
		exec("drop table if exists artigos");
		try {
			tools(importDir(), "--imp-xbase", "artigos.txt");
			assertEquals(2, count("select count(*) from artigos"));
			// Trimmed, since the stored name may carry trailing blanks.
			assertEquals("Regua 30cm", ((String) value("select nome from artigos where codigo = 130042"))
				.trim());
			assertEquals(0.45, ((Number) value("select preco from artigos where codigo = 130041"))
				.doubleValue(), 1e-9);
			// toString of the date value gives the form yyyy-mm-dd compared here.
			assertEquals("2005-03-01", value("select data from artigos where codigo = 130042")
				.toString());
		} finally {
			exec("drop table if exists artigos");
		}
	}

	@Test
	void importWhoseRowClashesWithAnExistingKeyIsRolledBackWholeAndReported() throws Exception {
		cleanProds();
		// An existing row with CSG_PROD_2's id makes the import hit a duplicate key.
		exec("insert into prod (prod_id, nome) values (?, 'Porca existente')", CSG_PROD_2);
		String shown = "IO EXCEPTION:\n  ERROR: duplicate key";
		// toolsUntil ends the child once the report is printed, since the error dialog after it
		// would wait for a user.
		assertTrue(toolsUntil(shown, importDir(), "-i", "prod", "--vendor", "csg").contains(shown));

		// No row for the first product, not even its quotation, so the whole import was undone;
		// the existing row keeps its name.
		assertEquals(0, count("select count(*) from prod where prod_id = ?", CSG_PROD_1));
		assertEquals(0, count("select count(*) from prod_cot where prod_id = ?", CSG_PROD_1));
		assertEquals("Porca existente", value("select nome from prod where prod_id = ?", CSG_PROD_2));
	}

	/** Clicks the item of a menu of the frame, as the user does. */
	static void click(XGuiFrame frame, String menuName, String title) throws Exception {
		// The menu's items are reached through XGuiMenu's private popup field, as in
		// MpBizStartTest.
		XGuiMenu menu = (XGuiMenu) frame.getComponentByName(menuName);
		Field f = XGuiMenu.class.getDeclaredField("menu");
		f.setAccessible(true);
		for(Component c : ((JPopupMenu) f.get(menu)).getComponents()) {
			// Matches by the item's visible text, so the titles used by the test are the menu's
			// displayed labels.
			if(c instanceof JMenuItem && title.equals(((JMenuItem) c).getText())) {
				((JMenuItem) c).doClick(0);
				return;
			}
		}
		// Reached only when no item has that text.
		throw new IllegalArgumentException("no menu item " + title);
	}

	static void login(MpBizTools tools, String user, String password) {
		// As MpBizStartTest.login, but on a tools instance that already shows its login frame.
		XGuiFrame loginFrame = tools.getXGui().getGuiFrame();
		((JTextField) loginFrame.getComponentByName("username")).setText(user);
		((JPasswordField) loginFrame.getComponentByName("password")).setText(password);
		loginFrame.sendResult("login");
	}

	@Test
	void toolsWindowIsForFullAccessUsersAndRunsItsMenuItems() throws Exception {
		// Clears leftovers of this user, role and inventory row, then creates gestor13 with
		// full_access false.
		exec("delete from tab_user_role where user_id = ?", USER);
		exec("delete from tab_user where user_id = ?", USER);
		exec("delete from user_roles where role_id = ?", USER);
		exec("delete from prod_invent where prod_id = ?", PROD_INVENT);
		exec("insert into user_roles (role_id, descricao, full_access, may_edit_tab, may_edit_prod,"
			+ " may_edit_ent, vendor, buyer) values (?, 'Gestor', false, true, true, true, true, true)",
			USER);
		exec("insert into tab_user (user_id, username, password, full_name, xgui_dir)"
			+ " values (?, 'gestor13', 'g13', 'Gestor', '')", USER);
		exec("insert into tab_user_role (user_id, role_id) values (?, ?)", USER, USER);

		// started as main starts it with a profile and no command: the login window
		MpBizTools tools = new MpBizTools(null, TestProfile.getPropsFile(), MpBizTools.OPT_HELP,
			null, null, null, false);
		// Kept so the test can check that a failed login replaces this frame with a new one.
		XGuiFrame firstLogin = tools.getXGui().getGuiFrame();
		DialogAnswerer answerer = new DialogAnswerer(null);
		login(tools, "gestor13", "g13");
		// gestor13 lacks full access, so the tools window refuses it with the invalid-user message
		// alone.
		assertEquals(Arrays.asList(MpBizBundle.getInstance().getBundleMessage("invalid.user")),
			answerer.stop());
		assertNull(tools.getMainFrame());
		assertNotSame(firstLogin, tools.getXGui().getGuiFrame());
		assertTrue(tools.getXGui().getGuiFrame().isShowing());

		login(tools, "admin", "admin");
		XGuiFrame toolsFrame = (XGuiFrame) tools.getMainFrame();
		assertNotNull(toolsFrame);
		assertTrue(toolsFrame.isShowing());
		assertEquals("tools-menu-frame", toolsFrame.getComponentName());
		try {
			// print asks for the document's key and refuses an unknown one
			answerer = new DialogAnswerer("139999");
			click(toolsFrame, "tools", "Imprimir documento...");
			List<String> shown = answerer.stop();
			assertEquals(4, shown.size(), shown.toString());
			assertEquals("Documento inexistente", shown.get(3));

			// the import reads the vendor's file from the working directory (SP by default)
			answerer = new DialogAnswerer(null);
			// With no vendor chosen, SP is used, and the message names its file dump/articulo.txt.
			click(toolsFrame, "tools", "Importar produtos");
			shown = answerer.stop();
			assertEquals(1, shown.size(), shown.toString());
			assertTrue(shown.get(0).contains("dump/articulo.txt"), shown.get(0));

			// the inventory list (MpBiz's item) and its refresh, which reads prod_invent again
			click(toolsFrame, "invent", "Editar todos");
			XGuiFrame list = null;
			// Scans every window for a showing XGuiFrame whose component name is the inventory
			// frame's; the last match is kept.
			for(Window w : Window.getWindows()) {
				if(w instanceof XGuiFrame && w.isShowing()
					&& MpBizTools.XGUI_INVENT_FRAME.equals(((XGuiFrame) w).getComponentName())) {
					list = (XGuiFrame) w;
				}
			}
			assertNotNull(list);
			XGuiTable xgt = (XGuiTable) list.getComponentByName("prod_invent-list");
			assertFalse(listed(xgt, PROD_INVENT));
			// Inserted after the list opened, so only the refresh can bring the row into it.
			exec("insert into prod_invent (prod_id, nome, qt1) values (?, 'Agrafos', 3)", PROD_INVENT);
			list.sendResult("refresh");
			// Looked up again, since the refresh may replace the table component.
			xgt = (XGuiTable) list.getComponentByName("prod_invent-list");
			assertTrue(listed(xgt, PROD_INVENT));
			list.dispose();
		} finally {
			// Removes the inventory row whatever the outcome of the checks.
			exec("delete from prod_invent where prod_id = ?", PROD_INVENT);
			toolsFrame.setVisible(false); // closing it goes back to the login
			tools.getXGui().getGuiFrame().dispose();
		}
	}

	static boolean listed(XGuiTable xgt, int prodId) {
		// Column 0 holds the product id, compared with Integer.equals, so only an Integer cell
		// with the same value matches.
		for(int row = 0; row < xgt.getTEdit().getRowCount(); row++) {
			if(Integer.valueOf(prodId).equals(xgt.getTEdit().getValueAt(row, 0))) {
				return true;
			}
		}
		return false;
	}
}
