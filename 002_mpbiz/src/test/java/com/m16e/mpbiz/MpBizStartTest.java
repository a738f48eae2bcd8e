/*
 * Starts MpBiz as main does, from the test profile's properties file, and logs in by filling the
 * login frame's fields and sending its "login" result. With a valid user, the tests check the main
 * menu frame and the "new document" submenu against tab_doc_props. They also check the About and
 * DB info messages, which DialogAnswerer collects. With a wrong password, they check the
 * invalid-user message, and that stored wrong credentials give one message and leave the login
 * frame showing. The last test checks that a role without table rights sees fewer menus.
 */
package com.m16e.mpbiz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.m16e.free.tools.db.Database;
import com.m16e.free.tools.xgui.XGuiFrame;
import com.m16e.free.tools.xgui.XGuiMenu;
import com.m16e.mpbiz.i18n.MpBizBundle;

import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.time.Duration;
import java.util.Properties;

import javax.swing.JMenu;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/**
 * MpBiz as main starts it, on the test profile: login through the login frame's result, then
 * the main menu.
 */
class MpBizStartTest {

	/** Types the user and password into the login frame and sends its result, as OK does. */
	static MpBiz login(String user, String password) throws Exception {
		// Each call builds a separate MpBiz on the same profile file.
		MpBiz mpBiz = new MpBiz(null, TestProfile.getPropsFile(), 0, false);
		mpBiz.login();
		// After login() the XGui's current frame is the login frame, whose fields are found by
		// component name.
		XGuiFrame loginFrame = mpBiz.getXGui().getGuiFrame();
		((JTextField) loginFrame.getComponentByName("username")).setText(user);
		((JPasswordField) loginFrame.getComponentByName("password")).setText(password);
		// Sending "login" does what the OK button does; on success the returned MpBiz has a main
		// frame, on failure getMainFrame() is null.
		loginFrame.sendResult("login");
		return mpBiz;
	}

	/**
	 * Runs a query without parameters and returns the first column of its first row, as for a
	 * count.
	 */
	static int count(Database db, String sql) throws Exception {
		ResultSet rs = db.getStatement().executeQuery(sql);
		rs.next();
		int n = rs.getInt(1);
		rs.close();
		return n;
	}

	@Test
	void seededUserReachesTheMainMenuWithTheDocMenu() throws Exception {
		MpBiz mpBiz = login("admin", "admin");
		XGuiFrame menuFrame = (XGuiFrame) mpBiz.getMainFrame();
		assertTrue(menuFrame.isShowing());
		// For this user the "tab" menu is visible, the opposite of what the restricted role in the
		// last test sees.
		assertTrue(((java.awt.Component) menuFrame.getComponentByName("tab")).isVisible());

		// "new document" holds one submenu per entity type that has document properties
		XGuiMenu docMenu = (XGuiMenu) menuFrame.getComponentByName(MpBiz.DOC_MENU);
		// XGuiMenu keeps its JPopupMenu in a private field named "menu", reached by reflection;
		// MpBizToolsTest.click relies on the same field.
		Field f = XGuiMenu.class.getDeclaredField("menu");
		f.setAccessible(true);
		// The popup's first component is taken as the "new document" submenu.
		JMenu newDoc = (JMenu) ((JPopupMenu) f.get(docMenu)).getComponent(0);
		// Distinct entity types above 0 in tab_doc_props give the expected submenu count: rows for
		// types 1, 1 and 2 mean two submenus.
		int tiposEnt = count(mpBiz.getDatabase(), "select count(distinct tipo_ent_id)"
			+ " from tab_doc_props where tipo_ent_id > 0");
		assertTrue(tiposEnt > 0);
		assertEquals(tiposEnt, newDoc.getMenuComponentCount());

		// Help > About and Help > DB info answer with their messages
		DialogAnswerer answerer = new DialogAnswerer(null);
		mpBiz.processResult(menuFrame, "<menu-item name=\"about\" action=\"\" layout=\"\"/>");
		mpBiz.processResult(menuFrame, "<menu-item name=\"db-info\" action=\"\" layout=\"\"/>");
		java.util.List<String> shown = answerer.stop();
		assertEquals(2, shown.size());
		// The second message belongs to db-info and must name the test database; the message
		// itself is the failure text.
		assertTrue(shown.get(1).contains(TestProfile.TEST_DB), shown.get(1));
		menuFrame.setVisible(false); // closing it logs out and exits
	}

	@Test
	void wrongPasswordShowsTheInvalidUserMessage() throws Exception {
		// Created before login, because the invalid-user dialog appears while login runs.
		DialogAnswerer answerer = new DialogAnswerer(null);
		MpBiz mpBiz = login("admin", "wrong");
		assertTrue(answerer.stop().contains(
			MpBizBundle.getInstance().getBundleMessage("invalid.user")));
		// A failed login leaves no main frame, only the login frame, which is disposed below.
		assertNull(mpBiz.getMainFrame());
		mpBiz.getXGui().getGuiFrame().dispose();
	}

	@Test
	void storedUserWithAWrongPasswordIsToldOnceAndGetsTheLoginFrame() throws Exception {
		// Username and password are stored in the profile, so login() tries them without the user
		// typing anything.
		Properties props = TestProfile.getProps();
		props.setProperty(MpBiz.USERNAME, "admin");
		props.setProperty(MpBiz.PASSWORD, "wrong");

		DialogAnswerer answerer = new DialogAnswerer(null);
		MpBiz mpBiz = new MpBiz(null, TestProfile.store(props), 0, false);
		// Runs login in another thread and ends it after 30 seconds, so a login that keeps
		// retrying the stored credentials fails the test instead of hanging it.
		assertTimeoutPreemptively(Duration.ofSeconds(30), () -> mpBiz.login());
		// Exactly one message for the rejected stored credentials, after which the login frame is
		// showing.
		assertEquals(1, answerer.stop().size());
		assertTrue(mpBiz.getXGui().getGuiFrame().isShowing());
		mpBiz.getXGui().getGuiFrame().dispose();
	}

	@Test
	void userWhoMayNotEditTablesHasNoTablesNorInventoryMenu() throws Exception {
		MpBiz mpBiz = new MpBiz(null, TestProfile.getPropsFile(), 0, false);
		Database db = mpBiz.getDatabase();
		// Removes rows left by an earlier run, link rows first, so the inserts below find user and
		// role id 5501 free.
		db.getStatement().executeUpdate("delete from tab_user_role where user_id = 5501");
		db.getStatement().executeUpdate("delete from tab_user where user_id = 5501");
		db.getStatement().executeUpdate("delete from user_roles where role_id = 5501");
		// The role has full_access, may_edit_tab and may_edit_prod false, and may_edit_ent and
		// vendor true.
		db.getStatement().executeUpdate("insert into user_roles (role_id, descricao, full_access,"
			+ " may_edit_tab, may_edit_prod, may_edit_ent, vendor, buyer)"
			+ " values (5501, 'Vendas', false, false, false, true, true, false)");
		db.getStatement().executeUpdate("insert into tab_user (user_id, username, password,"
			+ " full_name, xgui_dir) values (5501, 'vendas', 'v1', 'Vendedor', '')");
		db.getStatement().executeUpdate("insert into tab_user_role (user_id, role_id)"
			+ " values (5501, 5501)");

		// The first MpBiz served only to reach the database; the login builds a new one.
		mpBiz = login("vendas", "v1");
		XGuiFrame menuFrame = (XGuiFrame) mpBiz.getMainFrame();
		assertTrue(menuFrame.isShowing());
		// With this role the tables and inventory menus are hidden while the entities menu stays
		// visible.
		assertFalse(((java.awt.Component) menuFrame.getComponentByName("tab")).isVisible());
		assertFalse(((java.awt.Component) menuFrame.getComponentByName(MpBiz.INVENT)).isVisible());
		assertTrue(((java.awt.Component) menuFrame.getComponentByName("ent")).isVisible());
		menuFrame.setVisible(false); // closing it logs out and exits
	}
}
