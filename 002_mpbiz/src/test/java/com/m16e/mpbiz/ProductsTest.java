/*
 * Exercises the product screens of MpBiz through the same menu-item XML and form actions a user
 * triggers, and checks each step in the database through a separate Database connection opened for
 * each test. openDatabase creates the DialogAnswerer, sets a lock timeout and clears the test
 * rows, and each test calls start to log in. closeWindows stops the answerer, disposes every other
 * shown window, hides the main frame, clears the rows again and closes the connection. The static
 * helpers type into fields, press keys in tables, and edit table cells through their editors on
 * the event thread; InventoryTest reuses row lookups and typeCell across the two classes.
 */
package com.m16e.mpbiz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.m16e.free.tools.db.Database;
import com.m16e.free.tools.tedit.TEdit;
import com.m16e.free.tools.xgui.BasicComponent;
import com.m16e.free.tools.xgui.BasicContainer;
import com.m16e.free.tools.xgui.BasicLabel;
import com.m16e.free.tools.xgui.XGuiFrame;
import com.m16e.free.tools.xgui.XGuiPrintListPanel;
import com.m16e.free.tools.xgui.XGuiTable;
import com.m16e.free.tools.xgui.XGuiTextField;

import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The Products menu as a user works it: the product form (insert, update, check digit), the
 * product list and its search, the supplier quotes and the product statement (cc-prod). Its rows:
 * ids 70000-79999 and products named "Teste ...".
 */
class ProductsTest {

	/**
	 * Names of the product form and list frames, passed to frame to find the window that a menu
	 * item opened.
	 */
	static final String FORM = "form-mp-prod-frame";
	static final String LIST = "list-mp-prod-frame";

	MpBiz mpBiz;
	XGuiFrame menu;
	Database db;
	DialogAnswerer answerer;

	@BeforeEach
	void openDatabase() throws Exception {
		// Created before anything can open a dialog; the check-digit test reads the messages it
		// collected.
		answerer = new DialogAnswerer(null);
		Properties props = TestProfile.getProps();
		db = new Database(props);
		exec("set lock_timeout = '10s'"); // rows the program left locked fail the test, not hang it
		clean();
	}

	/** Logs in as a user does; the start reads the tables it keeps (currencies ...). */
	void start() throws Exception {
		mpBiz = MpBizStartTest.login("admin", "admin");
		menu = (XGuiFrame) mpBiz.getMainFrame();
	}

	@AfterEach
	void closeWindows() throws Exception {
		answerer.stop();
		for(Window w : Window.getWindows()) {
			// Every shown window except the main frame is disposed, so no form or list carries
			// over into the next test.
			if(w != menu && w.isShowing()) {
				w.dispose();
			}
		}
		menu.setVisible(false); // closing it logs out and exits
		clean();
		db.close();
	}

	/**
	 * Dependent rows are deleted before prod. Products are matched by name as well as by id range,
	 * so a product inserted with the form's automatic id is also removed. Documents are matched on
	 * abs(doc_id), so the negative temporary document is cleared too.
	 */
	void clean() throws Exception {
		String range = " between 70000 and 79999";
		exec("delete from prod_arm where prod_id in (select prod_id from prod where nome like 'Teste %')");
		exec("delete from tot_prod where prod_id in (select prod_id from prod where nome like 'Teste %')");
		exec("delete from prod where nome like 'Teste %'");
		exec("delete from prod_arm where prod_id" + range);
		exec("delete from tot_prod where prod_id" + range);
		exec("delete from prod_cot where prod_id" + range);
		exec("delete from prod_invent where prod_id" + range);
		exec("delete from prod where prod_id" + range);
		exec("delete from ent where ent_id" + range);
		exec("delete from tab_moeda where moeda_id" + range);
		exec("delete from doc_lin where abs(doc_id)" + range);
		exec("delete from doc where abs(doc_id)" + range);
	}

	void exec(String sql) throws Exception {
		db.getStatement().executeUpdate(sql);
	}

	/**
	 * Runs a query with one integer parameter and returns the first column of the first row, or
	 * null when there is none. Values keep the driver's types, for example Double for a float
	 * column and Long for count(*), as the assertions expect.
	 */
	Object value(String sql, int id) throws Exception {
		PreparedStatement ps = db.getPreparedStatement(sql);
		ps.setInt(1, id);
		ResultSet rs = ps.executeQuery();
		Object o = rs.next() ? rs.getObject(1) : null;
		rs.close();
		ps.close();
		return o;
	}

	static XGuiFrame frame(String name) {
		return TestProfile.frame(name);
	}

	/**
	 * Sets the text directly, with no key events and off the event thread.
	 */
	static void type(XGuiFrame frame, String field, String text) {
		((JTextField) frame.getComponentByName(field)).setText(text);
	}

	static String text(XGuiFrame frame, String field) {
		return ((JTextField) frame.getComponentByName(field)).getText();
	}

	/**
	 * Sends the menu-item XML straight to processResult on the calling thread, unlike
	 * InventoryTest.menu.
	 */
	void menuItem(String name, String action, String layout) {
		mpBiz.processResult(menu, "<menu-item name=\"" + name + "\" action=\"" + action
			+ "\" layout=\"" + layout + "\"/>");
	}

	XGuiFrame newProduct() {
		menuItem("prod", "edit", "xgui-form-mp-prod.xml");
		return frame(FORM);
	}

	/**
	 * Column 0 of the product list's TEdit holds the product id as an Integer.
	 */
	static List<Integer> listedIds(XGuiFrame list) {
		TEdit tEdit = ((XGuiTable) list.getComponentByName("prod-list")).getTEdit();
		List<Integer> ids = new ArrayList<Integer>();
		for(int f = 0; f < tEdit.getRowCount(); f++) {
			ids.add((Integer) tEdit.getValueAt(f, 0));
		}
		return ids;
	}

	static XGuiTable table(XGuiFrame frame, String name) {
		return (XGuiTable) frame.getComponentByName(name);
	}

	/**
	 * Only a KEY_RELEASED event with no key char is dispatched, and the table is expected to act
	 * on it.
	 */
	static void key(XGuiTable table, int keyCode) throws Exception {
		JTable jTable = table.getTable();
		SwingUtilities.invokeAndWait(() -> jTable.dispatchEvent(new KeyEvent(jTable, KeyEvent.KEY_RELEASED,
			System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED)));
	}

	/** A new line (Insert key) filled in as a user does, through the cell editors. */
	static void addQuote(XGuiTable quotes, String fornecedor, String cotacao, String moeda, String ref)
		throws Exception {
		key(quotes, KeyEvent.VK_INSERT);
		// The Insert key appends a line, so the new line is the last row.
		int row = quotes.getTEdit().getRowCount() - 1;
		// The quote columns are, in order: 0 supplier, 1 quote, 2 currency, 3 supplier reference
		// and 4 date.
		pick(quotes, row, 0, fornecedor);
		typeCell(quotes, row, 1, cotacao);
		pick(quotes, row, 2, moeda);
		typeCell(quotes, row, 3, ref);
		typeCell(quotes, row, 4, "2024-03-01");
	}

	/** Opens a combo cell's editor and picks the entry shown as item. */
	static void pick(XGuiTable t, int row, int col, String item) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			t.getTable().editCellAt(row, col);
			JComboBox combo = (JComboBox) t.getTable().getEditorComponent();
			for(int f = 0; f < combo.getItemCount(); f++) {
				// Items are matched by their toString. If several match, the last one stays
				// selected; if none matches, the combo keeps its current selection.
				if(combo.getItemAt(f).toString().equals(item)) {
					combo.setSelectedIndex(f);
				}
			}
		});
	}

	/** Opens a cell's editor, types the text and leaves the cell. */
	static void typeCell(XGuiTable t, int row, int col, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			t.getTable().editCellAt(row, col);
			((JTextField) t.getTable().getEditorComponent()).setText(text);
			// stopCellEditing commits the typed text to the model, which is where a write to the
			// database or a refusal happens.
			t.getTable().getCellEditor().stopCellEditing();
		});
	}

	@Test
	void insertTwoProductsFromTheFormThenListAndFindThem() throws Exception {
		start();
		XGuiFrame form = newProduct();
		type(form, "prod_id", "70001");
		type(form, "nome", "Teste Parafuso");
		type(form, "quant", "5");
		// The price is typed with a comma and stored as 1.5.
		type(form, "pvenda", "1,5");
		form.sendResult("insert");
		assertEquals("Teste Parafuso", value("select nome from prod where prod_id = ?", 70001));
		assertEquals(1.5, value("select pvenda from prod where prod_id = ?", 70001));
		// the warehouse row of arm 1 and the opening stock total
		assertEquals(5.0, value("select existencia from prod_arm where arm_id = 1 and prod_id = ?", 70001));
		assertEquals(5.0, value("select total from tot_prod where arm_id = 1 and ano = 0 and mes = 0"
			+ " and prod_id = ?", 70001));

		// the second one takes the id the form proposes (auto.gen.prod_id=true)
		form = newProduct();
		// The form proposes an id that must not exist in prod yet.
		Integer autoId = (Integer) ((XGuiTextField) form.getComponentByName("prod_id")).getComponentValue();
		assertEquals(null, value("select nome from prod where prod_id = ?", autoId.intValue()));
		type(form, "nome", "Teste Anilha");
		form.sendResult("insert");
		assertEquals("Teste Anilha", value("select nome from prod where prod_id = ?", autoId.intValue()));
		// With no quantity typed, the warehouse row holds 0 and no opening total row is written.
		assertEquals(0.0, value("select existencia from prod_arm where arm_id = 1 and prod_id = ?", autoId.intValue()));
		assertEquals(null, value("select total from tot_prod where prod_id = ?", autoId.intValue()));

		// update writes the changed fields
		type(form, "nome", "Teste Anilha larga");
		form.sendResult("update");
		assertEquals("Teste Anilha larga", value("select nome from prod where prod_id = ?", autoId.intValue()));

		menuItem("prod", "list", "xgui-list-mp-prod.xml");
		XGuiFrame list = frame(LIST);
		List<Integer> ids = listedIds(list);
		assertTrue(ids.contains(70001), ids.toString());
		assertTrue(ids.contains(autoId), ids.toString());

		// find by limits: name contains "Teste Anilha"
		list.sendResult("find-prod-by-limit");
		XGuiFrame limits = frame("form-get-list-prod-by-limits-frame");
		((JCheckBox) limits.getComponentByName("lim.nome")).setSelected(true);
		((JComboBox) limits.getComponentByName("lim.nome.op")).setSelectedIndex(1);
		type(limits, "lim.nome.value", "Teste Anilha");
		limits.sendResult("find");
		ids = listedIds(list);
		assertEquals(1, ids.size(), ids.toString());
		assertEquals(autoId, ids.get(0));
	}

	@Test
	void savedQuotesRewriteTheProductsQuotesAndShowTheBestOne() throws Exception {
		exec("insert into ent (ent_id, nome) values (70001, 'Teste Fornecedor A')");
		exec("insert into ent (ent_id, nome) values (70002, 'Teste Fornecedor B')");
		// 2 euros a unit of this currency
		exec("insert into tab_moeda (moeda_id, nome, mnemonica, cotacao) values (70001, 'Teste Dolar', 'TDL', 2)");
		start();
		XGuiFrame form = newProduct();
		type(form, "prod_id", "70002");
		type(form, "nome", "Teste Broca");
		form.sendResult("insert");

		// the form's quotes menu
		mpBiz.processResult(form, "<menu-item name=\"prod_cot\" action=\"list\""
			+ " layout=\"xgui-list-mp-prod-cot.xml\"/>");
		XGuiFrame cot = frame("list-mp-prod-cot-frame");
		assertEquals(0, table(cot, "prod_cot-list").getTEdit().getRowCount());
		// A: 10 euros; B: 9 of the other currency, 18 euros
		XGuiTable quotes = table(cot, "prod_cot-list");
		addQuote(quotes, "Teste Fornecedor A", "10", "EUR", "A-1");
		addQuote(quotes, "Teste Fornecedor B", "9", "TDL", "B-1");
		// Update writes the quotes and closes the quotes frame.
		cot.sendResult("update");
		assertFalse(cot.isShowing());
		assertEquals(2L, value("select count(*) from prod_cot where prod_id = ?", 70002));
		assertEquals("B-1", value("select ref_forn from prod_cot where ent_id = 70002 and moeda_id = 70001"
			+ " and data_cot = '2024-03-01' and prod_id = ?", 70002));
		// The best quote is compared in euros: A at 10 euros beats B at 9 × 2 = 18 euros, so the
		// supplier shown is A and the currency Euro.
		assertEquals("Teste Fornecedor A", text(form, "melhor_fornecedor"));
		assertEquals("Euro", text(form, "moeda_cotacao"));
		assertEquals(10.0, ((XGuiTextField) form.getComponentByName("melhor_cotacao")).getComponentValue());

		// the list shows the saved quotes; saving only B's replaces them
		mpBiz.processResult(form, "<menu-item name=\"prod_cot\" action=\"list\""
			+ " layout=\"xgui-list-mp-prod-cot.xml\"/>");
		cot = frame("list-mp-prod-cot-frame");
		assertEquals(2, table(cot, "prod_cot-list").getTEdit().getRowCount());
		quotes = table(cot, "prod_cot-list");
		// the date editor starts on the saved date; a date that does not parse keeps it editing
		JTable qt = quotes.getTable();
		SwingUtilities.invokeAndWait(() -> {
			qt.editCellAt(0, 4);
			JTextField date = (JTextField) qt.getEditorComponent();
			assertEquals("2024-03-01", date.getText());
			date.setText("amanha");
			// An unparseable date makes stopCellEditing return false and keeps the editor open, so
			// the edit is cancelled to leave the cell.
			assertFalse(qt.getCellEditor().stopCellEditing());
			assertTrue(qt.isEditing());
			qt.getCellEditor().cancelCellEditing();
		});
		quotes.getTable().setRowSelectionInterval(0, 0); // A's
		key(quotes, KeyEvent.VK_DELETE);
		assertEquals(1, quotes.getTEdit().getRowCount());
		// Only B's line remains, now at row 0, and its quote becomes 4 in the other currency,
		// which makes B the best quote.
		typeCell(quotes, 0, 1, "4");
		cot.sendResult("update");
		assertEquals(1L, value("select count(*) from prod_cot where prod_id = ?", 70002));
		assertEquals("Teste Fornecedor B", text(form, "melhor_fornecedor"));
		assertEquals("Teste Dolar", text(form, "moeda_cotacao"));
		assertEquals(4.0, ((XGuiTextField) form.getComponentByName("melhor_cotacao")).getComponentValue());

		// a later write (a count typed in the inventory list) is seen from another connection
		exec("insert into prod_invent (prod_id, nome) values (70002, 'Teste Broca')");
		menuItem("invent", MpBiz.EDIT_INVENT_ALL, "");
		XGuiTable invent = table(frame(MpBiz.XGUI_INVENT_FRAME), "prod_invent-list");
		// The count goes into model column 4 at the product's row, found with InventoryTest.row.
		typeCell(invent, InventoryTest.row(invent, 70002), invent.getTable().convertColumnIndexToView(4), "3");
		// The value is read through this test's own connection, so the list's write must already
		// be committed.
		assertEquals(3.0, value("select qt1 from prod_invent where prod_id = ?", 70002));

		// deleting the last quote is saved too
		mpBiz.processResult(form, "<menu-item name=\"prod_cot\" action=\"list\""
			+ " layout=\"xgui-list-mp-prod-cot.xml\"/>");
		cot = frame("list-mp-prod-cot-frame");
		quotes = table(cot, "prod_cot-list");
		// Deleting the only line and saving must remove the product's quotes from the table as
		// well.
		quotes.getTable().setRowSelectionInterval(0, 0);
		key(quotes, KeyEvent.VK_DELETE);
		cot.sendResult("update");
		assertEquals(0L, value("select count(*) from prod_cot where prod_id = ?", 70002));
	}

	@Test
	void checkDigitFillsAnEan13AndRefusesAWrongLength() throws Exception {
		start();
		XGuiFrame form = newProduct();
		// Twelve digits get a thirteenth appended. With EAN-13 weights of 1 and 3 from the left,
		// 400638133393 sums to 89, so the check digit is 1.
		type(form, "barcode", "400638133393");
		form.sendResult("calc-check-digit");
		assertEquals("4006381333931", text(form, "barcode"));
		// a full code gets its check digit recomputed
		type(form, "barcode", "4006381333930");
		form.sendResult("calc-check-digit");
		assertEquals("4006381333931", text(form, "barcode"));

		// An eight-digit code is left unchanged, and the last message shown must report the
		// invalid length.
		type(form, "barcode", "40063813");
		form.sendResult("calc-check-digit");
		assertEquals("40063813", text(form, "barcode"));
		List<String> shown = answerer.getMessages();
		assertTrue(shown.get(shown.size() - 1).contains("Invalid len"), shown.toString());
	}

	@Test
	void ccProdPrintsTheDocumentLinesOfTheSelectedProduct() throws Exception {
		exec("insert into prod (prod_id, nome) values (70003, 'Teste Martelo')");
		exec("insert into prod (prod_id, nome) values (70004, 'Teste Serrote')");
		exec("insert into ent (ent_id, nome) values (70001, 'Teste Cliente')");
		// Documents 70001 and 70002 hold lines for product 70003 with quantities 2 and 3. The
		// 70004 line belongs to another product and must not appear.
		exec("insert into doc (tipo_ent_id, tipo_doc_id, doc_id, ent_id) values (1, 4, 70001, 70001)");
		exec("insert into doc (tipo_ent_id, tipo_doc_id, doc_id, ent_id) values (1, 4, 70002, 70001)");
		exec("insert into doc (tipo_ent_id, tipo_doc_id, doc_id, ent_id) values (1, 4, -70003, 70001)");
		exec("insert into doc_lin (tipo_ent_id, tipo_doc_id, doc_id, doc_lin_id, item_id, descricao, quant)"
			+ " values (1, 4, 70001, 1, 70003, 'Teste Martelo', 2)");
		exec("insert into doc_lin (tipo_ent_id, tipo_doc_id, doc_id, doc_lin_id, item_id, descricao, quant)"
			+ " values (1, 4, 70001, 2, 70004, 'Teste Serrote', 1)");
		exec("insert into doc_lin (tipo_ent_id, tipo_doc_id, doc_id, doc_lin_id, item_id, descricao, quant)"
			+ " values (1, 4, 70002, 1, 70003, 'Teste Martelo', 3)");
		// a temporary document is no movement
		exec("insert into doc_lin (tipo_ent_id, tipo_doc_id, doc_id, doc_lin_id, item_id, descricao, quant)"
			+ " values (1, 4, -70003, 1, 70003, 'Teste Martelo', 7)");
		start();
		menuItem("prod", "list", "xgui-list-mp-prod.xml");
		XGuiFrame list = frame(LIST);
		// The row is found by position in the listed ids, because the list order is not known in
		// advance.
		int row = listedIds(list).indexOf(70003);
		table(list, "prod-list").getTable().setRowSelectionInterval(row, row);
		list.sendResult("cc-prod");

		// The statement is reached as the pageable of the factory's print previewer that cc-prod
		// filled.
		XGuiPrintListPanel statement = (XGuiPrintListPanel)
			mpBiz.getAppContext().getMpBizFactory().printPreviewer.getPageable();
		assertEquals(1, statement.getNumberOfPages());
		BufferedImage page = new BufferedImage(600, 850, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = page.createGraphics();
		// The page is printed first, because the line labels hold their text only after printing,
		// as in the printable list test.
		statement.print(g, statement.getPageFormat(0), 0);
		g.dispose();
		List<String> docs = new ArrayList<String>();
		List<String> quants = new ArrayList<String>();
		BasicContainer lines = (BasicContainer) statement.getComponentByName("doc-lin");
		for(BasicComponent bc : lines.getBasicComponents()) {
			String text = ((BasicLabel) bc).getText().trim();
			// Blank labels are skipped, so only filled lines are counted.
			if("doc_id".equals(bc.getComponentName()) && text.length() > 0) {
				docs.add(text);
			} else if("quant".equals(bc.getComponentName()) && text.length() > 0) {
				quants.add(text);
			}
		}
		assertEquals(2, docs.size(), docs.toString());
		assertTrue(docs.contains("70001") && docs.contains("70002"), docs.toString());
		// Quantities are shown with a comma and three decimals, so 2 appears as "2,000".
		assertTrue(quants.contains("2,000") && quants.contains("3,000"), quants.toString());
	}
}
