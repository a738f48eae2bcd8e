/*
 * Works the Tables menu of one admin session. Lists are opened by sending menu-item results to the
 * menu frame, forms are found by component name, and buttons are fired through sendResult after
 * values are typed into fields. Each change is then checked directly in the database with value.
 * loginAndClean removes rows in the 90000–99999 range once, before any test. Each test gets its
 * own DialogAnswerer, which stopAnswering ends once the event queue has drained, and the menu
 * frame is hidden after all tests.
 */
package com.m16e.mpbiz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.m16e.free.tools.db.ComboData;
import com.m16e.free.tools.db.Database;
import com.m16e.free.tools.i18n.LocaleBundle;
import com.m16e.free.tools.xgui.XGuiComboBox;
import com.m16e.free.tools.xgui.XGuiFrame;
import com.m16e.free.tools.xgui.XGuiTable;

import java.awt.Window;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Tables menu: each item opens its table's list through MpBiz.processMenuItem, and the list's
 * New/Edit open the table's form, whose buttons insert, update and delete through
 * MpBizFactory.processFormTab. Its rows use ids 90000-99999.
 */
class TablesMaintenanceTest {

	static MpBiz mpBiz;
	static XGuiFrame menuFrame;
	static Database db;
	/**
	 * A fresh answerer for each test, so messages shown in one test are not mixed with another's.
	 */
	DialogAnswerer answerer;

	@BeforeAll
	static void loginAndClean() throws Exception {
		mpBiz = MpBizStartTest.login("admin", "admin");
		menuFrame = (XGuiFrame) mpBiz.getMainFrame();
		db = mpBiz.getDatabase();
		// Rows keyed by a brand, user, role or tax are deleted before the brand, user, role or tax
		// rows themselves. modelo is cleared by marca_id, so the brand test's default model goes
		// too.
		String[] deletes = {
			"delete from tab_familia where familia_id between 90000 and 99999",
			"delete from modelo where marca_id between 90000 and 99999",
			"delete from marca where marca_id between 90000 and 99999",
			"delete from tab_user_role where user_id between 90000 and 99999",
			"delete from tab_user where user_id between 90000 and 99999",
			"delete from user_roles where role_id between 90000 and 99999",
			"delete from tab_tax_domain where tax_id between 90000 and 99999",
			"delete from tab_tax where tax_id between 90000 and 99999" };
		for(String sql : deletes) {
			db.getStatement().executeUpdate(sql);
		}
	}

	@BeforeEach
	void answerDialogs() {
		answerer = new DialogAnswerer(null);
	}

	@AfterEach
	void stopAnswering() throws Exception {
		// the closed frames' refreshes run on the event thread, over the same connection:
		// they end before the next test writes its rows
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		// Only ends the answering; the collected messages are not checked here.
		answerer.stop();
	}

	@AfterAll
	static void hideMenu() {
		menuFrame.setVisible(false); // closing it logs out and exits
	}

	static XGuiFrame frame(String name) {
		return TestProfile.frame(name);
	}

	/**
	 * With no layout the frame name comes from the table, with _ turned into -: tab_familia gives
	 * list-tab-familia-frame. With a layout file the name is cut from the file:
	 * xgui-list-mp-tab-user.xml loses its prefix and its four-character .xml and gives
	 * list-mp-tab-user-frame.
	 */
	static XGuiFrame openList(String table, String layout) {
		mpBiz.processResult(menuFrame, "<menu-item name=\"" + table
			+ "\" action=\"list\" layout=\"" + layout + "\"/>");
		return frame("list-" + (layout.length() > 0
			? layout.substring("xgui-list-".length(), layout.length() - 4)
			: table.replace('_', '-')) + "-frame");
	}

	static void type(XGuiFrame f, String name, String text) {
		((JTextField) f.getComponentByName(name)).setText(text);
	}

	/** Picks the item as a user does (the combo's baseline stays). */
	static void choose(XGuiFrame f, String name, int code) {
		// If several items share the code, the last one ends up selected. The assertion then
		// checks that an item with that code really was chosen.
		XGuiComboBox cb = (XGuiComboBox) f.getComponentByName(name);
		for(int i = 0; i < cb.getItemCount(); i++) {
			if(((ComboData) cb.getItemAt(i)).getCode() == code) {
				cb.setSelectedIndex(i);
			}
		}
		assertEquals(code, ((ComboData) cb.getSelectedItem()).getCode());
	}

	/** Selects the list's row whose first column is id; false when it is not listed. */
	static boolean select(XGuiFrame list, String tableName, int id) {
		XGuiTable xgt = (XGuiTable) list.getComponentByName(tableName);
		for(int r = 0; r < xgt.getTEdit().getRowCount(); r++) {
			// Integer.equals only matches an Integer cell, so a column holding a Long or a String
			// of the same number would not be found.
			if(Integer.valueOf(id).equals(xgt.getTEdit().getValueAt(r, 0))) {
				xgt.getTable().setRowSelectionInterval(r, r);
				return true;
			}
		}
		return false;
	}

	static String value(String sql, int id) throws Exception {
		// Returns the first column of the first row as a string, or null when no row matches; the
		// tests use null to check that a row was deleted or never written.
		PreparedStatement ps = db.getPreparedStatement(sql);
		ps.setInt(1, id);
		ResultSet rs = ps.executeQuery();
		String s = rs.next() ? rs.getString(1) : null;
		rs.close();
		ps.close();
		return s;
	}

	@Test
	void familyIsInsertedListedUpdatedAndDeletedFromItsListAndForm() throws Exception {
		XGuiFrame list = openList("tab_familia", "");
		// insert on the list opens an empty form-tab-familia-frame, which is looked up by name
		// next.
		list.sendResult("insert");
		XGuiFrame form = frame("form-tab-familia-frame");
		type(form, "familia_id", "90001");
		type(form, "nome", "Ferragens teste");
		type(form, "descricao", "Parafusos e pregos");
		form.sendResult("insert");
		assertEquals("Ferragens teste",
			value("select nome from tab_familia where familia_id = ?", 90001));

		list.sendResult("refresh");
		// The list reads its table again before select, so the new row can be found.
		assertTrue(select(list, "tab_familia-list", 90001));

		form.sendResult("find"); // reads the row back: the form's values are its own again
		type(form, "nome", "Ferragens e fixacao teste");
		form.sendResult("update");
		assertEquals("Ferragens e fixacao teste",
			value("select nome from tab_familia where familia_id = ?", 90001));
		// An unchanged descricao shows that update writes back the values find loaded, not blanks.
		assertEquals("Parafusos e pregos",
			value("select descricao from tab_familia where familia_id = ?", 90001));

		form.sendResult("delete");
		// null means no row is left with this id.
		assertEquals(null, value("select nome from tab_familia where familia_id = ?", 90001));
		list.sendResult("refresh");
		assertFalse(select(list, "tab_familia-list", 90001));
		form.dispose();
		list.dispose();
	}

	@Test
	void onUpdateAKeyChangeIsRefused() throws Exception {
		db.getStatement().executeUpdate("insert into tab_familia (familia_id, nome, descricao)"
			+ " values (90002, 'Tintas teste', '')");
		XGuiFrame list = openList("tab_familia", "");
		assertTrue(select(list, "tab_familia-list", 90002));
		list.sendResult("edit");
		XGuiFrame form = frame("form-tab-familia-frame");
		assertEquals("Tintas teste", ((JTextField) form.getComponentByName("nome")).getText());
		// Changing familia_id on an edit form is a key change: the update is refused with
		// msg-cant-update-key-changed, leaving 90002 as it was and 90003 unwritten.
		type(form, "familia_id", "90003");
		type(form, "nome", "Vernizes teste");
		form.sendResult("update");
		assertTrue(answerer.getMessages().contains(LocaleBundle.getInstance()
			.getBundleMessage("msg-cant-update-key-changed")));
		assertEquals("Tintas teste", value("select nome from tab_familia where familia_id = ?", 90002));
		assertEquals(null, value("select nome from tab_familia where familia_id = ?", 90003));
		form.dispose();
		list.dispose();

		// a tax period's end date stands before the start date, the key's second column
		db.getStatement().executeUpdate("insert into tab_tax (tax_id) values (90030)");
		db.getStatement().executeUpdate("insert into tab_tax_domain (tax_id, end_date, start_date,"
			+ " tax_percentage, description) values (90030, '2099-12-31', '2020-01-01', 0.23, 'IVA teste')");
		list = openList("tab_tax_domain", "");
		assertTrue(select(list, "tab_tax_domain-list", 90030));
		list.sendResult("edit");
		form = frame("form-tab-tax-domain-frame");
		// Editing end_date goes through, so for tab_tax_domain this edit is not treated as a key
		// change.
		type(form, "end_date", "2030-12-31");
		form.sendResult("update");
		assertEquals("2030-12-31",
			value("select end_date from tab_tax_domain where tax_id = ?", 90030));
		form.dispose();
		list.dispose();
	}

	@Test
	void brandMadeFromAModelFormGetsItsDefaultModel() throws Exception {
		XGuiFrame list = openList("modelo", "");
		list.sendResult("insert");
		XGuiFrame form = frame("form-modelo-frame");
		// new-marca opens a brand form on top of the model form.
		form.sendResult("new-marca");
		XGuiFrame marca = frame("form-marca-frame");
		type(marca, "marca_id", "90010");
		type(marca, "nome", "Marca teste");
		marca.sendResult("insert");
		// Inserting a brand also creates its model 0 with an empty name.
		assertEquals("", value("select nome from modelo where marca_id = ? and modelo_id = 0", 90010));
		// on the event thread, as a click: the closed window's refresh then reads the connection
		// after the close's own transaction ended
		SwingUtilities.invokeAndWait(() -> marca.sendResult("close"));
		SwingUtilities.invokeAndWait(new Runnable() { // the closed window's event
			public void run() {
			}
		});

		// closing the brand's form refreshed the model form's brand combo
		choose(form, "marca_id", 90010);
		form.dispose();
		list.dispose();
	}

	@Test
	void newUserWithARoleThatMayNotEditTablesHasNoTablesMenu() throws Exception {
		XGuiFrame roles = openList("user_roles", "");
		roles.sendResult("insert");
		XGuiFrame role = frame("form-user-roles-frame");
		type(role, "role_id", "90020");
		type(role, "descricao", "Balcao teste");
		((JCheckBox) role.getComponentByName("vendor")).setSelected(true);
		role.sendResult("insert");
		role.dispose();
		roles.dispose();

		XGuiFrame users = openList("tab_user", "xgui-list-mp-tab-user.xml");
		users.sendResult("insert");
		XGuiFrame user = frame("form-mp-tab-user-frame");
		type(user, "user_id", "90021");
		type(user, "username", "balcao.teste");
		type(user, "password", "b9");
		type(user, "full_name", "Balcao teste");
		choose(user, "role_id", 90020);
		user.sendResult("insert");
		user.dispose();
		// The new user's xgui_dir is stored empty, and the chosen role is written to
		// tab_user_role, read back as text.
		assertEquals("", value("select xgui_dir from tab_user where user_id = ?", 90021));
		assertEquals("90020", value("select role_id from tab_user_role where user_id = ?", 90021));

		// the user's form shows the role
		users.sendResult("refresh");
		assertTrue(select(users, "mp-tab-user-list", 90021));
		users.sendResult("edit");
		user = frame("form-mp-tab-user-frame");
		assertEquals(90020, ((ComboData) ((XGuiComboBox) user.getComponentByName("role_id"))
			.getSelectedItem()).getCode());
		user.dispose();
		users.dispose();

		// A second MpBiz logs in as the new user; its menu must show, but with the tab and INVENT
		// entries hidden.
		MpBiz balcao = MpBizStartTest.login("balcao.teste", "b9");
		XGuiFrame balcaoMenu = (XGuiFrame) balcao.getMainFrame();
		assertTrue(balcaoMenu.isShowing());
		assertFalse(((java.awt.Component) balcaoMenu.getComponentByName("tab")).isVisible());
		assertFalse(((java.awt.Component) balcaoMenu.getComponentByName(MpBiz.INVENT)).isVisible());
		// Closing this menu ends only that session; the admin menu stays for the later tests.
		balcaoMenu.setVisible(false);
	}
}
