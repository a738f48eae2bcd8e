/*
 * Runs the entity screens as the menu would, by passing menu-item XML to MpBiz.processResult. The
 * tests then type into the opened frames, send their results on the test thread, and check the
 * rows with SQL. start clears every table holding rows of entities in the range, with the child
 * tables before ent. It then creates entity 60010 with two numbered invoices and a draft (negative
 * number), which the find, update, quotes and cc-ent tests rely on. Each frame an action opens is
 * looked up by name through TestProfile.frame.
 */
package com.m16e.mpbiz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.m16e.free.tools.db.Database;
import com.m16e.free.tools.i18n.LocaleBundle;
import com.m16e.free.tools.print.PrintPreviewer;
import com.m16e.free.tools.xgui.XGuiFrame;
import com.m16e.free.tools.xgui.XGuiPrintListPanel;
import com.m16e.free.tools.xgui.XGuiTable;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Entities menu as a user runs it, on the test profile: menu items through MpBiz.processResult
 * and the frames' own results (sendResult) after typing into their components. Entity ids
 * 60000-69999.
 */
class EntitiesTest {

	/**
	 * Appended right after "ent_id" in the SQL, so it must read as a complete condition.
	 */
	static final String RANGE = "between 60000 and 69999";

	static MpBiz mpBiz;
	static XGuiFrame menuFrame;
	static Database db;

	@BeforeAll
	static void start() throws Exception {
		mpBiz = MpBizStartTest.login("admin", "admin");
		menuFrame = (XGuiFrame) mpBiz.getMainFrame();
		db = mpBiz.getDatabase();
		// Contact rows are found through ent_contacto, so ent_contacto is deleted only after
		// morada, telefone, email, url and contacto. Deleting it earlier would leave those rows
		// unmatched.
		String contactos = "contacto_id in (select contacto_id from ent_contacto where ent_id " + RANGE + ")";
		String[] sql = {
			"delete from morada where " + contactos, "delete from telefone where " + contactos,
			"delete from email where " + contactos, "delete from url where " + contactos,
			"delete from contacto where " + contactos, "delete from ent_contacto where ent_id " + RANGE,
			"delete from ent_tipo where ent_id " + RANGE, "delete from ent_fin where ent_id " + RANGE,
			"delete from tot_ent where ent_id " + RANGE, "delete from doc where ent_id " + RANGE,
			"delete from prod_cot where ent_id " + RANGE,
			"delete from ent where ent_id " + RANGE };
		for(String s : sql) {
			db.getStatement().executeUpdate(s);
		}
		// entity 60010 with two issued documents and a draft, for the find, the update and cc-ent
		MpBizEnt card = new MpBizEnt(db);
		card.setTuple(card.getNewMpBizEntTuple());
		card.setTupleValue(MpBizEnt.ENT_ID, new Integer(60010));
		card.setTupleValue(MpBizEnt.NOME, "Gama Seis Lda");
		card.setTupleValue(MpBizEnt.LOCALIDADE, "Faro");
		card.insert();
		// Three client invoices worth 10 each. The draft, -60003, is the one that cc-ent must
		// leave out.
		for(int docId : new int[] { 60001, 60002, -60003 }) {
			db.getStatement().executeUpdate("insert into doc (tipo_ent_id, tipo_doc_id, doc_id,"
				+ " ent_id, total_com_taxas) values (1, 2, " + docId + ", 60010, 10)");
		}
	}

	@AfterAll
	static void stop() {
		menuFrame.setVisible(false); // closing it logs out and exits
	}

	static XGuiFrame frame(String name) {
		return TestProfile.frame(name);
	}

	/**
	 * Builds the same menu-item element the menu sends. The find test passes an empty layout.
	 */
	static void menu(String name, String action, String layout) {
		mpBiz.processResult(menuFrame, "<menu-item name=\"" + name + "\" action=\"" + action
			+ "\" layout=\"" + layout + "\"/>");
	}

	static void type(XGuiFrame xgf, String component, String text) {
		((JTextField) xgf.getComponentByName(component)).setText(text);
	}

	/**
	 * Column 0 must hold the ent_id as an Integer, or the cast fails.
	 */
	static List<Integer> entIds(XGuiFrame list) {
		XGuiTable xgt = (XGuiTable) list.getComponentByName("mp-ent-list");
		List<Integer> ids = new ArrayList<Integer>();
		for(int f = 0; f < xgt.getTEdit().getRowCount(); f++) {
			ids.add((Integer) xgt.getTEdit().getValueAt(f, 0));
		}
		return ids;
	}

	/**
	 * Returns null when the query finds no row. updateThatChangesTheKeyIsRefused relies on this to
	 * show that 60011 was never written.
	 */
	static String value(String sql) throws Exception {
		ResultSet rs = db.getStatement().executeQuery(sql);
		String s = rs.next() ? rs.getString(1) : null;
		rs.close();
		return s;
	}

	@Test
	void newEntitiesFromTheFormAreListed() throws Exception {
		menu("ent", "edit", "xgui-form-mp-ent.xml");
		XGuiFrame form = frame("form-mp-ent-frame");
		DialogAnswerer answerer = new DialogAnswerer(""); // no opening balances
		type(form, "ent_id", "60001");
		type(form, "nome", "Alfa Seis");
		type(form, "localidade", "Braga");
		type(form, "telefone", "253000001");
		type(form, "email", "alfa@seis.example");
		form.sendResult("insert");
		type(form, "ent_id", "60002");
		type(form, "nome", "Beta Seis");
		answerer.setAnswer("12,5"); // opening balances with decimals
		form.sendResult("insert");
		List<String> shown = answerer.stop();
		String inserted = LocaleBundle.getInstance().getBundleMessage("record-inserted");
		// Exactly two record-inserted messages, one for each insert.
		assertEquals(2, shown.stream().filter(m -> m.equals(inserted)).count(), shown.toString());
		assertEquals("Braga", value("select m.localidade from morada m join ent_contacto c"
			+ " using (contacto_id) where c.ent_id = 60001"));
		assertEquals("alfa@seis.example", value("select e.email from email e join ent_contacto c"
			+ " using (contacto_id) where c.ent_id = 60001"));
		// The result is "0" only if "12,5", typed with a decimal comma, was stored as a credit of
		// 12.5.
		assertEquals("0", value("select credito - 12.5 from tot_ent where ent_id = 60002"
			+ " and tipo_ent_id = 1"));
		form.dispose();

		menu("ent", "list", "xgui-list-mp-ent.xml");
		XGuiFrame list = frame("list-mp-ent-frame");
		assertTrue(entIds(list).contains(60001) && entIds(list).contains(60002), "" + entIds(list));
		list.dispose();
	}

	@Test
	void findByNameListsOnlyTheMatch() throws Exception {
		menu("ent", "find-ent-by-limit", "");
		XGuiFrame limits = frame("form-get-list-ent-by-limits-frame");
		((JCheckBox) limits.getComponentByName("lim.nome")).setSelected(true);
		((JComboBox) limits.getComponentByName("lim.nome.op")).setSelectedIndex(1); // contains
		// "ama Seis" is part of "Gama Seis Lda" but not of "Alfa Seis" or "Beta Seis", so only
		// 60010 may be listed.
		type(limits, "lim.nome.value", "ama Seis");
		limits.sendResult("find");
		XGuiFrame list = frame("list-mp-ent-frame");
		assertEquals(List.of(60010), entIds(list));
		list.dispose();
	}

	@Test
	void listFilterKeepsOnlyTheMatch() throws Exception {
		menu("ent", "list", "xgui-list-mp-ent.xml");
		XGuiFrame list = frame("list-mp-ent-frame");
		// find on the list opens the limits form, whose find then refilters the same list frame.
		list.sendResult("find");
		XGuiFrame limits = frame("form-get-list-limits-frame");
		((JComboBox) limits.getComponentByName("lim.field.1")).setSelectedIndex(2); // ent's nome
		// The value carries its own operator and quoted string.
		type(limits, "lim.value.1", "= 'Gama Seis Lda'");
		limits.sendResult("find");
		assertEquals(List.of(60010), entIds(list));
		list.dispose();
	}

	@Test
	void updateThatChangesTheKeyIsRefused() throws Exception {
		menu("ent", "edit", "xgui-form-mp-ent.xml");
		XGuiFrame form = frame("form-mp-ent-frame");
		DialogAnswerer answerer = new DialogAnswerer(null);
		type(form, "ent_id", "60010");
		form.sendResult("find");
		// The key is changed after find loaded 60010. The update is refused with
		// msg-cant-update-key-changed, so 60010 keeps its name and no 60011 appears.
		type(form, "ent_id", "60011");
		type(form, "nome", "Outro nome");
		form.sendResult("update");
		List<String> shown = answerer.stop();
		assertTrue(shown.contains(LocaleBundle.getInstance().getBundleMessage("msg-cant-update-key-changed")),
			shown.toString());
		assertEquals("Gama Seis Lda", value("select nome from ent where ent_id = 60010"));
		assertNull(value("select nome from ent where ent_id = 60011"));
		form.dispose();
	}

	@Test
	void supplierQuotesKeepTheCurrencyPickedInItsCell() throws Exception {
		menu("ent", "edit", "xgui-form-mp-ent.xml");
		XGuiFrame form = frame("form-mp-ent-frame");
		type(form, "ent_id", "60010");
		form.sendResult("find");
		mpBiz.processResult(form, "<menu-item name=\"prod_cot\" action=\"list\""
			+ " layout=\"xgui-list-mp-ent-cot.xml\"/>");
		XGuiTable quotes = (XGuiTable) frame("list-mp-ent-cot-frame").getComponentByName("prod_cot-list");
		// A row is added with the Insert key, then its cells are typed and picked using
		// ProductsTest's helpers.
		ProductsTest.key(quotes, KeyEvent.VK_INSERT);
		ProductsTest.typeCell(quotes, 0, 0, "60001");
		ProductsTest.typeCell(quotes, 0, 1, "2,5");
		ProductsTest.pick(quotes, 0, 2, "Euro");
		frame("list-mp-ent-cot-frame").sendResult("save");
		// The quote "2,5" must be stored as 2.5, and the currency picked by name must be stored by
		// its id.
		assertEquals("2.5 0", value("select cotacao || ' ' || moeda_id from prod_cot"
			+ " where ent_id = 60010 and prod_id = 60001"));
		form.dispose();
	}

	@Test
	void ccEntPrintsTheIssuedDocumentsOfTheSelectedEntity() throws Exception {
		menu("ent", "list", "xgui-list-mp-ent.xml");
		XGuiFrame list = frame("list-mp-ent-frame");
		int row = entIds(list).indexOf(60010);
		((XGuiTable) list.getComponentByName("mp-ent-list")).getTable().setRowSelectionInterval(row, row);
		list.sendResult("cc-ent");
		JDialog previewer = null;
		for(Window w : Window.getWindows()) {
			if(w instanceof JDialog && w.isShowing() && "Print Previewer".equals(((JDialog) w).getTitle())) {
				previewer = (JDialog) w;
			}
		}
		assertNotNull(previewer);
		XGuiPrintListPanel panel = (XGuiPrintListPanel)
			((PrintPreviewer) previewer.getContentPane().getComponent(0)).getPageable();
		// tableRows is private, so it is read by reflection. Its first element holds the rows of
		// the first printed table.
		Field f = XGuiPrintListPanel.class.getDeclaredField("tableRows");
		f.setAccessible(true);
		Object[][] rows = (Object[][]) ((List<?>) f.get(panel)).get(0);
		assertEquals(2, rows.length); // the draft (doc_id < 0) is not in the account
		previewer.dispose();
		list.dispose();
	}
}
