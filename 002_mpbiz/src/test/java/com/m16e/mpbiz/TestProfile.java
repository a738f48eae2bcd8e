package com.m16e.mpbiz;

import com.m16e.free.tools.db.Database;
import com.m16e.free.tools.xgui.XGuiFrame;

import java.awt.Window;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import static org.junit.jupiter.api.Assertions.assertNotNull;

/**
 * The tests' profile: the working directory's mpbiz.properties with the test database
 * (system property mpbiz.test.db, default mpbiz_test, made by sql/create-db.sh).
 */
public class TestProfile {

	/**
	 * Both the database name and the catalog are set to this name.
	 */
	public static final String TEST_DB = System.getProperty("mpbiz.test.db", "mpbiz_test");

	static String propsFile = null;
	static MpBiz mpBiz = null;

	/** Absolute path of the test properties file (written once per run). */
	public static synchronized String getPropsFile() throws IOException {
		// Synchronized so that concurrent first calls write only one file. The file is deleted
		// when the JVM exits.
		if(propsFile == null) {
			Properties props = load("mpbiz.properties");
			props.setProperty(Database.DB_NAME, TEST_DB);
			props.setProperty(Database.DB_CATALOG, TEST_DB);
			propsFile = store(props);
		}
		return propsFile;
	}

	/** The properties of the test profile, for a Database or a profile of a test's own. */
	public static Properties getProps() throws IOException {
		// Loaded anew on each call, so a caller can change its copy without touching the profile
		// file.
		return load(getPropsFile());
	}

	static Properties load(String file) throws IOException {
		Properties props = new Properties();
		InputStream is = new FileInputStream(file);
		props.load(is);
		is.close();
		return props;
	}

	/** Writes props as a profile of its own, and returns the absolute path of its file. */
	public static String store(Properties props) throws IOException {
		File f = File.createTempFile("mpbiz-test", ".properties");
		f.deleteOnExit();
		OutputStream os = new FileOutputStream(f);
		props.store(os, "test profile");
		os.close();
		return f.getAbsolutePath();
	}

	/** MpBiz started on the test profile, as main does (the first start loads init-data.xml). */
	public static synchronized MpBiz getMpBiz() throws Exception {
		if(mpBiz == null) {
			// One instance shared by all tests. Only the first start loads init-data.xml.
			mpBiz = new MpBiz(null, getPropsFile(), 0, false);
		}
		return mpBiz;
	}

	/** The showing frame of that name opened last. */
	public static XGuiFrame frame(String name) {
		XGuiFrame found = null;
		// The last showing match in Window.getWindows order wins. The assertion fails when none is
		// showing.
		for(Window w : Window.getWindows()) {
			if(w instanceof XGuiFrame && w.isShowing()
				&& name.equals(((XGuiFrame) w).getComponentName())) {
				found = (XGuiFrame) w;
			}
		}
		assertNotNull(found, name);
		return found;
	}
}
