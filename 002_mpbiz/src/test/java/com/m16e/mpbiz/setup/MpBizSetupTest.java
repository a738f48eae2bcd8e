/*
 * Runs the setup tool by building MpBizSetup objects directly with its option constants, then
 * checks the files it writes into temporary folders and the rows it loads into a database of its
 * own. Every run reads a copy of the shipped deploy file in which the test folder, database name,
 * test machine and encoding are replaced with the test's values. The build-script run has to come
 * first, because the deploy run reads the mpbiz.properties that it writes. The layout factory's
 * shared database is saved before each test and put back after it, since a setup run replaces it.
 */
package com.m16e.mpbiz.setup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.m16e.free.tools.db.Database;
import com.m16e.free.tools.files.FileUtils;
import com.m16e.free.tools.xgui.XGuiFactory;
import com.m16e.mpbiz.MpDocException;
import com.m16e.mpbiz.TestProfile;

import java.io.File;
import java.io.FileInputStream;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * MpBizSetup as main runs it (-s, -x -r), on the shipped deploy-data.xml with the test folder,
 * the database (TEST_DB + "_deploy", made here by sql/create-db.sh) and the test machine changed.
 */
class MpBizSetupTest {

	/**
	 * A name apart from TEST_DB, passed both to create-db.sh and into the rewritten deploy file,
	 * so the loads in these tests only touch this database.
	 */
	static final String DEPLOY_DB = TestProfile.TEST_DB + "_deploy";

	/** The context of a setup hands the shared layout factory its database: given back after each test. */
	Database xguiDatabase = null;

	@BeforeEach
	void keepXGuiDatabase() {
		// Saved before any setup run swaps in the database of its own context.
		xguiDatabase = XGuiFactory.getInstance().getDatabase();
	}

	@AfterEach
	void restoreXGuiDatabase() {
		XGuiFactory.getInstance().setDatabase(xguiDatabase);
	}

	/** The shipped deploy file, for dir as test folder, DEPLOY_DB and the test machine "localhost". */
	static String deployFile(File dir, String encoding) throws Exception {
		// Each replace must match the shipped text exactly; if that text changes, String.replace
		// does nothing, and the run quietly uses the shipped value.
		String data = FileUtils.readFile("deploy-data.xml")
			.replace("test=\"/tmp/mpbiz-test\"", "test=\"" + dir.getPath() + "\"")
			.replace("<db name=\"mpbiz_deploy\"", "<db name=\"" + DEPLOY_DB + "\"")
			.replace("test-machine=\"localhost:5432\"", "test-machine=\"localhost\"")
			.replace("<encoding>utf-8</encoding>", "<encoding>" + encoding + "</encoding>");
		// The copy goes into dir, which is also the test folder it now names.
		File file = new File(dir, "deploy-data.xml");
		FileUtils.writeFile(file.getPath(), data);
		return file.getPath();
	}

	static Properties load(File file) throws Exception {
		Properties props = new Properties();
		FileInputStream is = new FileInputStream(file);
		props.load(is);
		is.close();
		return props;
	}

	static int count(Database db, String sql) throws Exception {
		Statement st = db.getConnection().createStatement();
		ResultSet rs = st.executeQuery(sql);
		// Reads only the first column of the first row, so sql must be a one-row aggregate such as
		// count(*).
		rs.next();
		int n = rs.getInt(1);
		st.close();
		return n;
	}

	@Test
	void scriptsStartMpBizOnTheDeployDatabaseOfTheChosenMode(@TempDir File dir, @TempDir File deployDir) throws Exception {
		String config = deployFile(dir, "utf-8");
		// In test mode the output goes to dir, whose path the rewritten file gives as the test
		// folder.
		new MpBizSetup(null, TestProfile.getPropsFile(), MpBizSetup.OPT_BUILD_SCRIPT, config, dir.getPath(), "test", false);

		String script = FileUtils.readFile(new File(dir, "mpbiz-nolog.sh").getPath());
		assertTrue(script.contains("\nEVARISTO_HOME=" + dir.getPath() + "\n"));
		// The match is exact, including the backslash line break and the tab before -f.
		assertTrue(script.contains("java -Xint -classpath $MPBIZ_CLASSPATH com.m16e.mpbiz.MpBiz \\\n\t-f mpbiz.properties"));
		assertTrue(new File(dir, "mpbiz.sh").isFile());
		Properties props = load(new File(dir, "mpbiz.properties"));
		assertEquals(DEPLOY_DB, props.getProperty("db.name"));
		assertEquals(DEPLOY_DB, props.getProperty("db.catalog"));
		assertEquals("localhost", props.getProperty("db.machine"));
		assertEquals(dir.getPath() + "/xgui", props.getProperty("xgui.dir"));
		// the lines the deploy file does not set are kept
		assertEquals("org.postgresql.Driver", props.getProperty("db.driver.name"));

		// -m deploy: the deploy folder and machine
		new MpBizSetup(null, TestProfile.getPropsFile(), MpBizSetup.OPT_BUILD_SCRIPT, config, deployDir.getPath(), "deploy", false);
		script = FileUtils.readFile(new File(deployDir, "mpbiz-nolog.sh").getPath());
		// Deploy mode keeps the shipped folder and machine, because deployFile rewrites only the
		// test ones.
		assertTrue(script.contains("\nEVARISTO_HOME=/opt/mpbiz\n"));
		props = load(new File(deployDir, "mpbiz.properties"));
		assertEquals("localhost:5432", props.getProperty("db.machine"));
		assertEquals("/opt/mpbiz/reports", props.getProperty("reports.dir"));
	}

	@Test
	void deployCopiesTheLayoutsAndLoadsInitDataInOneTransaction(@TempDir File dir) throws Exception {
		// The database is built first, and a nonzero exit stops the test before any setup runs.
		Process p = new ProcessBuilder("bash", "sql/create-db.sh", DEPLOY_DB).inheritIO().start();
		assertEquals(0, p.waitFor());
		String config = deployFile(dir, "utf-8");
		// -s writes the properties of the deploy database, which -x -r reads (-p the deploy folder)
		new MpBizSetup(null, TestProfile.getPropsFile(), MpBizSetup.OPT_BUILD_SCRIPT, config, dir.getPath(), "test", false);
		MpBizSetup setup = new MpBizSetup(dir.getPath(), "mpbiz.properties", MpBizSetup.OPT_DEPLOY, config, dir.getPath(), "test", true);

		Properties props = load(new File(dir, "mpbiz.properties"));
		assertTrue(new File(props.getProperty("xgui.dir"), "xgui-main-menu.xml").isFile());
		assertTrue(new File(props.getProperty("xgui.dir"), "xgui-login.xml").isFile());
		// Every copied report must carry a connInfo rewritten to this database on the test
		// machine.
		File[] reports = new File(props.getProperty("reports.dir")).listFiles();
		for(int f = 0; f < reports.length; f++) {
			assertTrue(FileUtils.readFile(reports[f].getPath()).contains(
				"connInfo=\"jdbc:postgresql://localhost/" + DEPLOY_DB + "\""), reports[f].getName());
		}

		// The connection comes from the context of the deploy run, so the checks read the rows
		// that run loaded.
		Database db = setup.appContext.getDbFactory().getDatabase();
		assertEquals(DEPLOY_DB, db.getConnection().getCatalog());
		assertEquals(1, count(db, "select count(*) from tab_user where username = 'admin' and password = 'admin'"));
		int docRules = count(db, "select count(*) from doc_rules");
		assertTrue(docRules > 0);

		// a load that fails half way (the users load, the roles are there) leaves nothing behind
		db.getConnection().createStatement().executeUpdate("delete from tab_user");
		// A second deploy on the emptied users table has to fail as a whole.
		assertThrows(MpDocException.class, () -> new MpBizSetup(dir.getPath(), "mpbiz.properties",
			MpBizSetup.OPT_DEPLOY, config, dir.getPath(), "test", true));
		// tab_user is still empty after the failure, so no user row from the failed run remains.
		assertEquals(0, count(db, "select count(*) from tab_user"));
		// An unchanged doc_rules count shows that the rows loaded before the failure were undone
		// as well.
		assertEquals(docRules, count(db, "select count(*) from doc_rules"));
		db.getConnection().close();
	}

	@Test
	void unknownEncodingKeepsUtf8(@TempDir File dir) throws Exception {
		MpConfig config = new MpConfig();
		config.setConfig(deployFile(dir, "iso-8859-15"));
		assertEquals("iso-8859-15", config.encoding);

		config = new MpConfig();
		config.setConfig(deployFile(dir, "latin-9"));
		// An encoding name that is not recognised, such as latin-9, falls back to utf-8. A known
		// name such as iso-8859-15 is kept.
		assertEquals("utf-8", config.encoding);
	}
}
