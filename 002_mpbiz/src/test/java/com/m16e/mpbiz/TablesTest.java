package com.m16e.mpbiz;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.m16e.free.tools.db.Database;
import com.m16e.free.tools.db.DbField;
import com.m16e.free.tools.db.DbTab;

import java.io.File;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * Every table class of the application opens on the schema of sql/mpbiz.sql: its table is
 * found and its columns stand in the order of the class's FIELDS (rows are read by position).
 */
class TablesTest {

	@Test
	void everyTableClassMatchesTheSchema() throws Exception {
		Properties props = TestProfile.getProps();
		Database database = new Database(props);

		// Relative to the working directory. Every file there must be a DbTab class with a
		// Database constructor and a public static FIELDS.
		File[] files = new File("src/main/java/com/m16e/mpbiz/tables").listFiles();
		int checked = 0;
		for(File file : files) {
			String name = file.getName().replace(".java", "");
			Class<?> c = Class.forName("com.m16e.mpbiz.tables." + name);
			DbTab tab = (DbTab) c.getConstructor(Database.class).newInstance(database);
			String[] fields = (String[]) c.getField("FIELDS").get(null);
			DbField[] dbFields = tab.getDbTable().getFields();
			String[] columns = new String[dbFields.length];
			for(int f = 0; f < dbFields.length; f++) {
				columns[f] = dbFields[f].getFieldName();
			}
			assertArrayEquals(fields, columns, name);
			checked++;
		}
		// A lower bound, so a directory that lost classes, or a wrong one with few files, does not
		// pass.
		assertTrue(checked >= 56);
		database.close();
	}
}
