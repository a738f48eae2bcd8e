/*
 * Creates customer documents through the program's own Swing frames, as a user would, after
 * logging in as admin, and then checks the resulting rows with plain SQL. Each test starts with
 * makeRows, which wipes and recreates one client and two stocked products in the reserved id
 * range, so no test depends on what another left behind. Every GUI step goes through edt, which
 * runs it on the event thread and rethrows its exception on the test thread. A frame opened by an
 * action is found by comparing the windows showing before and after it. Most tests wrap their
 * steps in a DialogAnswerer and end by requiring the exact list of messages its stop returns,
 * usually an empty one.
 */
package com.m16e.mpbiz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.m16e.free.tools.db.Database;
import com.m16e.free.tools.print.PrintPreviewer;
import com.m16e.free.tools.xgui.BasicComponent;
import com.m16e.free.tools.xgui.XGuiFrame;
import com.m16e.free.tools.xgui.XGuiTable;
import com.m16e.mpbiz.i18n.MpBizBundle;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Documents made as a user makes them: the Doc menu that MpBiz builds, the document frames with
 * their layouts, MpBizDoc/MpDocFactory (numbering, doc_rules) and the print previewer, on the
 * test database. Rows of ids 80000-89999 only.
 */
class DocumentsTest {

	/**
	 * CLIENTE and PROD_A share 80001 because they are keys of different tables (ent and prod).
	 * Both fall in the range that cleanRows wipes.
	 */
	static final int CLIENTE = 80001;
	static final int PROD_A = 80001;
	static final int PROD_B = 80002;

	/**
	 * Set once by start and shared by every test, so all tests run in one logged-in session; db
	 * comes from that session, so the SQL checks read the same database the frames write to.
	 */
	static MpBiz mpBiz;
	static Database db;

	@BeforeAll
	static void start() throws Exception {
		mpBiz = MpBizStartTest.login("admin", "admin");
		db = mpBiz.getDatabase();
	}

	@AfterAll
	static void stop() {
		mpBiz.getMainFrame().setVisible(false); // closing it logs out and exits
	}

	// ---------------------------------------------------------------------------------------
	// data of the range 80000-89999

	static void exec(String sql, Object... args) throws Exception {
		// Arguments are bound in order with setObject, at index f + 1 because JDBC parameters
		// count from 1. Ints and doubles therefore reach the driver as their own types.
		PreparedStatement ps = db.getPreparedStatement(sql);
		for(int f = 0; f < args.length; f++) {
			ps.setObject(f + 1, args[f]);
		}
		ps.executeUpdate();
		ps.close();
	}

	/**
	 * Returns the first column of the first row as a double, or 0 when there is no row. A SQL
	 * NULL, such as a sum over no rows, also reads as 0 through getDouble. Counts come back
	 * through here and callers cast them to int.
	 */
	static double value(String sql, Object... args) throws Exception {
		PreparedStatement ps = db.getPreparedStatement(sql);
		for(int f = 0; f < args.length; f++) {
			ps.setObject(f + 1, args[f]);
		}
		ResultSet rs = ps.executeQuery();
		double d = rs.next() ? rs.getDouble(1) : 0;
		rs.close();
		ps.close();
		return d;
	}

	/** Removes the documents of the client and the rows of the client and the products. */
	static void cleanRows() throws Exception {
		// The child tables come before doc because each delete picks its rows by the keys of the
		// range's documents in doc. If doc were emptied first, the subquery would find nothing and
		// the lines, taxes and payments would stay.
		String[] docTables = { "doc_pag", "doc_taxa", "doc_lin", "doc" };
		for(String t : docTables) {
			// Rows match on the full (tipo_ent_id, tipo_doc_id, doc_id) key of documents whose
			// ent_id is in the range, limited to tipo_ent_id 1. Drafts with negative doc_id are
			// included, because the range test is on ent_id.
			exec("delete from " + t + " where tipo_ent_id = 1 and (tipo_ent_id, tipo_doc_id, doc_id)"
				+ " in (select tipo_ent_id, tipo_doc_id, doc_id from doc where ent_id between 80000 and 89999)");
		}
		// The entity's totals, finance and type rows are deleted before the entity itself.
		exec("delete from tot_ent where ent_id between 80000 and 89999");
		exec("delete from ent_fin where ent_id between 80000 and 89999");
		exec("delete from ent_tipo where ent_id between 80000 and 89999");
		// The client is removed through MpBizEnt.delete when getById finds it. The plain delete
		// that follows removes any other ent row left in the range.
		MpBizEnt card = new MpBizEnt(db);
		if(card.getById(new Integer(CLIENTE))) {
			card.delete();
		}
		exec("delete from ent where ent_id between 80000 and 89999");
		// tot_prod and prod_arm rows go before their prod rows.
		exec("delete from tot_prod where prod_id between 80000 and 89999");
		exec("delete from prod_arm where prod_id between 80000 and 89999");
		exec("delete from prod where prod_id between 80000 and 89999");
	}

	/** A client (type 1) with its finance row, and two stocked products (23% tax). */
	static void makeRows() throws Exception {
		// Starting with cleanRows gives every test the same state: 50 of PROD_A, 40 of PROD_B, no
		// documents for the client, and an ent_fin row with no debit or credit set.
		cleanRows();
		MpBizEnt card = new MpBizEnt(db);
		card.setTuple(card.getNewMpBizEntTuple());
		card.setTupleValue(MpBizEnt.ENT_ID, new Integer(CLIENTE));
		card.setTupleValue(MpBizEnt.NOME, "Cliente Documentos");
		card.setTupleValue(MpBizEnt.NIF, "500000080");
		card.setTupleValue(MpBizEnt.MORADA, "Rua dos Documentos, 8");
		card.setTupleValue(MpBizEnt.LOCALIDADE, "Lisboa");
		card.insert();
		// The ent_tipo row of type 1 marks the entity as a client for the client frames. balance
		// reads its debit and credit from the ent_fin row of the same type.
		exec("insert into ent_tipo (tipo_ent_id, ent_id) values (1, ?)", CLIENTE);
		exec("insert into ent_fin (tipo_ent_id, ent_id) values (1, ?)", CLIENTE);
		// Prices are stored without tax. The tests' expected totals multiply by 1.23; for example,
		// 3 × 10.0 + 4 × 2.5 = 40.0 becomes 49.20.
		makeProd(PROD_A, "Parafuso 8000", 10.0, 50.0);
		makeProd(PROD_B, "Porca 8000", 2.5, 40.0);
	}

	static void makeProd(int prodId, String nome, double pvenda, double quant) throws Exception {
		// The barcode is "56" + id and the alfa code is "P" + id, so a test can add a product by
		// id, by barcode ("5680002") or by alfa code ("P80002"). taxa_id and tipo_prod_id are both
		// 0.
		exec("insert into prod (prod_id, nome, barcode, alfa_code, pvenda, quant, taxa_id, tipo_prod_id)"
			+ " values (?, ?, ?, ?, ?, ?, 0, 0)", prodId, nome, "56" + prodId, "P" + prodId, pvenda, quant);
		// Stock is held in two places, prod.quant and prod_arm.existencia for arm_id 1. The tests
		// check that both move.
		exec("insert into prod_arm (arm_id, prod_id, existencia) values (1, ?, ?)", prodId, quant);
	}

	// ---------------------------------------------------------------------------------------
	// driving the program, on the event thread as a user does (the previewers paint there)

	interface Action {
		/**
		 * Needed because Runnable.run cannot throw checked exceptions, while the tests' lambdas
		 * throw Exception.
		 */
		void run() throws Exception;
	}

	static void edt(final Action action) throws Exception {
		// A one-element array carries the exception out of the anonymous Runnable, since a
		// captured local must be effectively final. invokeAndWait blocks until the action has run,
		// so the check below sees its outcome. Only Exceptions are caught here; an Error would
		// reach invokeAndWait, which wraps it in InvocationTargetException.
		final Exception[] thrown = new Exception[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					action.run();
				} catch(Exception e) {
					thrown[0] = e;
				}
			}
		});
		if(thrown[0] != null) {
			throw thrown[0];
		}
	}

	/**
	 * Runs the frame's named result on the event thread, the way the frame's own controls send it.
	 */
	static void send(final XGuiFrame xgf, final String action) throws Exception {
		edt(() -> xgf.sendResult(action));
	}

	/**
	 * Only windows that are showing are collected. opened uses this snapshot to tell a newly shown
	 * frame from one that was already there.
	 */
	static Set<Window> windows() {
		Set<Window> set = new HashSet<Window>();
		for(Window w : Window.getWindows()) {
			if(w.isShowing()) {
				set.add(w);
			}
		}
		return set;
	}

	/** The XGuiFrame that the action opened. */
	static XGuiFrame opened(Set<Window> before, String frameName) {
		// The first match is returned. The result is null when the action showed no new frame of
		// that name, so callers either assert on it or try another name.
		for(Window w : Window.getWindows()) {
			if(w.isShowing() && !before.contains(w) && w instanceof XGuiFrame
				&& frameName.equals(((XGuiFrame) w).getComponentName())) {
				return (XGuiFrame) w;
			}
		}
		return null;
	}

	/** Clicks an item of one of the Doc menu's submenus, e.g. (docMenuNew, "Clientes", "Factura"). */
	static void click(JMenu menu, String... path) {
		// Matching is by item text at each level, recursing with the rest of the path. Every
		// element except the last must name a submenu, because the matched item is cast to JMenu.
		// doClick(0) fires the item with no press delay.
		Component[] items = menu.getMenuComponents();
		for(Component c : items) {
			if(c instanceof JMenuItem && path[0].equals(((JMenuItem) c).getText())) {
				if(path.length == 1) {
					((JMenuItem) c).doClick(0);
					return;
				}
				String[] rest = new String[path.length - 1];
				System.arraycopy(path, 1, rest, 0, rest.length);
				click((JMenu) c, rest);
				return;
			}
		}
		// Also reached when a level of the path has no item with that text, for example a document
		// name missing from the submenu.
		throw new IllegalArgumentException("no menu item " + path[0]);
	}

	/** Doc > New > Clientes > document: the document's frame. */
	static XGuiFrame newDoc(String docName) throws Exception {
		// A document opens one of two frames. Line documents such as "Factura" open the from-prod
		// frame, while "Recibo" opens the from-doc frame, as receiptThatPaysAnInvoiceClosesIt
		// asserts.
		Set<Window> before = windows();
		edt(() -> click((JMenu) mpBiz.docMenuNew, "Clientes", docName));
		XGuiFrame xgf = opened(before, "form-mp-doc-from-prod-frame");
		if(xgf == null) {
			xgf = opened(before, "form-mp-doc-from-doc-frame");
		}
		assertNotNull(xgf, docName);
		return xgf;
	}

	/**
	 * The text is set directly on the calling thread, not through edt, and no action is fired. The
	 * frame reads the value when a later result is sent.
	 */
	static void type(XGuiFrame xgf, String name, String text) {
		((JTextField) xgf.getComponentByName(name)).setText(text);
	}

	/**
	 * The code may be a product id, a barcode or an alfa code; the tests use all three forms.
	 */
	static void addProd(XGuiFrame xgf, String code, String quant) throws Exception {
		type(xgf, XDocFromProdFrame.PROD_CODE, code);
		type(xgf, XDocFromProdFrame.PROD_QUANT, quant);
		send(xgf, XDocFromProdFrame.ADD_PROD);
	}

	static double balance(int entId) throws Exception {
		// The balance is the debit minus the credit of the client's finance row. For example, an
		// invoice for 2 × 10.0 + 2 × 2.5 = 25.0, which is 30.75 with tax, leaves 30.75.
		return value("select debito - credito from ent_fin where tipo_ent_id = 1 and ent_id = ?", entId);
	}

	/** Doc > list (or temporary list) > Clientes > document: the list's frame. */
	static XGuiFrame listDocs(JMenuItem menu, String docName, String frameName) throws Exception {
		Set<Window> before = windows();
		edt(() -> click((JMenu) menu, "Clientes", docName));
		XGuiFrame xgf = opened(before, frameName);
		assertNotNull(xgf, docName);
		return xgf;
	}

	/** Selects the row of a list whose column has the value (as the user clicks it). */
	static void selectRow(XGuiFrame xgf, String tableName, String colName, int value) {
		XGuiTable xgt = (XGuiTable) xgf.getComponentByName(tableName);
		// The column is found by its name, so the check does not depend on the column order of the
		// layout. Cells are compared as strings, so an Integer or a Long cell matches the int
		// value.
		int col = java.util.Arrays.asList(xgt.getTEditDataModel().getColNames()).indexOf(colName);
		for(int r = 0; r < xgt.getTEdit().getRowCount(); r++) {
			if(("" + value).equals("" + xgt.getTEdit().getValueAt(r, col))) {
				// The selection set here is what the next send on the list acts on: print, edit,
				// facturar or select.
				xgt.getTable().setRowSelectionInterval(r, r);
				return;
			}
		}
		throw new IllegalArgumentException(colName + " " + value + " not listed");
	}

	/** The number of the last document of the client of that type. */
	static int lastDoc(int tipoDocId) throws Exception {
		// Drafts have negative numbers, so they count only when the client has no numbered
		// document of that type. The result is 0 when there is none at all.
		return (int) value("select coalesce(max(doc_id), 0) from doc where tipo_ent_id = 1"
			+ " and tipo_doc_id = ? and ent_id = ?", tipoDocId, CLIENTE);
	}

	/** A new document of the client with the lines (code, quantity), created. */
	static int createDoc(String docName, int tipoDocId, String... lines) throws Exception {
		// lines comes in (code, quantity) pairs, so it must have an even length. The new
		// document's number is read back with lastDoc rather than from the frame.
		XGuiFrame xgf = newDoc(docName);
		type(xgf, "ent_id", "" + CLIENTE);
		send(xgf, "total");
		for(int f = 0; f < lines.length; f += 2) {
			addProd(xgf, lines[f], lines[f + 1]);
		}
		send(xgf, "insert");
		// The frame closing is the sign that the insert was accepted; a refused insert leaves the
		// frame showing.
		assertFalse(xgf.isShowing(), docName);
		return lastDoc(tipoDocId);
	}

	/** Closes the print previewers the documents opened. */
	static int closePreviews() throws Exception {
		// The disposed previewers are counted so that tests can assert how many a document
		// printed. Windows are scanned and disposed on the event thread.
		final int[] n = new int[1];
		edt(() -> {
			for(Window w : Window.getWindows()) {
				if(w.isShowing() && w instanceof JDialog && "Print Previewer".equals(((JDialog) w).getTitle())) {
					w.dispose();
					n[0]++;
				}
			}
		});
		return n[0];
	}

	// ---------------------------------------------------------------------------------------

	@Test
	void cashSaleOfTwoProductsIsNumberedMovesStockAndBalanceAndIsReprinted() throws Exception {
		// Numbering runs per document type, not per client. The expected number is one more than
		// the highest positive cash-sale number of any client.
		makeRows();
		int number = 1 + (int) value("select coalesce(max(doc_id), 0) from doc"
			+ " where tipo_ent_id = 1 and tipo_doc_id = 3 and doc_id > 0");
		DialogAnswerer answerer = new DialogAnswerer(null);
		XGuiFrame xgf = newDoc("Venda a Dinheiro");
		type(xgf, "ent_id", "" + CLIENTE);
		send(xgf, "total");
		addProd(xgf, "" + PROD_A, "3");
		// PROD_B is added by its barcode, "5680002", to exercise lookup by barcode.
		addProd(xgf, "56" + PROD_B, "4");
		send(xgf, "insert");
		assertFalse(xgf.isShowing());
		assertEquals(1, closePreviews()); // tab_doc_props.num_copias

		// The 1.23 factor applies because both products carry the 23% tax.
		assertEquals(number, lastDoc(3));
		// prices are kept without tax (tax.inc=false); the cash sale's include it
		double total = value("select total_com_taxas from doc where tipo_ent_id = 1 and tipo_doc_id = 3"
			+ " and doc_id = ?", number);
		// (3 × 10.0 + 4 × 2.5) × 1.23 = 49.20.
		assertEquals((3 * 10.0 + 4 * 2.5) * 1.23, total, 0.005);
		assertEquals(2, (int) value("select count(*) from doc_lin where tipo_ent_id = 1 and tipo_doc_id = 3"
			+ " and doc_id = ?", number));
		// 50 − 3 = 47 and 40 − 4 = 36; the product's quantity and the store's existencia both
		// move.
		assertEquals(47.0, value("select quant from prod where prod_id = ?", PROD_A), 0.0001);
		assertEquals(36.0, value("select quant from prod where prod_id = ?", PROD_B), 0.0001);
		assertEquals(36.0, value("select existencia from prod_arm where arm_id = 1 and prod_id = ?", PROD_B), 0.0001);
		// The client's balance, the sum of the payments and the tax summary (tax plus base) must
		// each equal the total with tax.
		assertEquals(total, balance(CLIENTE), 0.005);
		assertEquals(total, value("select sum(valor) from doc_pag where tipo_ent_id = 1 and tipo_doc_id = 3"
			+ " and doc_id = ?", number), 0.005);
		assertEquals(total, value("select sum(imposto + incidencia) from doc_taxa where tipo_ent_id = 1"
			+ " and tipo_doc_id = 3 and doc_id = ?", number), 0.005);

		// Doc > list > Clientes > Venda a Dinheiro: print shows it again in the previewer
		XGuiFrame list = listDocs(mpBiz.docMenuList, "Venda a Dinheiro", MpBiz.XGUI_DOC_LIST_FRAME);
		selectRow(list, "doc-list", "doc_id", number);
		send(list, "print");
		// Reprinting from the list opens a single new previewer.
		assertEquals(1, closePreviews());
		send(list, "close");
		assertTrue(answerer.stop().isEmpty());
	}

	@Test
	void creditNoteLowersTheBalance() throws Exception {
		makeRows();
		DialogAnswerer answerer = new DialogAnswerer(null);
		// PROD_B is added by its alfa code, "P80002". The expected debt is (2 × 10.0 + 2 × 2.5) ×
		// 1.23 = 30.75, and PROD_A's stock falls from 50 to 48.
		int fact = createDoc("Factura", 2, "" + PROD_A, "2", "P" + PROD_B, "2");
		double debt = balance(CLIENTE);
		assertEquals((2 * 10.0 + 2 * 2.5) * 1.23, debt, 0.005);
		assertEquals(48.0, value("select quant from prod where prod_id = ?", PROD_A), 0.0001);

		int nc = createDoc("Nota de Crédito", 11, "" + PROD_A, "1", "" + PROD_B, "2");
		assertTrue(nc > 0 && fact > 0);
		double credit = value("select total_com_taxas from doc where tipo_ent_id = 1 and tipo_doc_id = 11"
			+ " and doc_id = ?", nc);
		// (10.0 + 2 × 2.5) × 1.23 = 18.45, which leaves a balance of 30.75 − 18.45 = 12.30.
		assertEquals((10.0 + 2 * 2.5) * 1.23, credit, 0.005);
		assertEquals(debt - credit, balance(CLIENTE), 0.005);
		closePreviews();
		assertTrue(answerer.stop().isEmpty());
	}

	@Test
	void cashSaleLineCopiedIntoACreditNoteGivesBackTheCashSalesTotal() throws Exception {
		makeRows();
		DialogAnswerer answerer = new DialogAnswerer(null);
		// the cash sale's prices include the tax (tab_doc_props.tax_inc), the credit note's don't
		int vd = createDoc("Venda a Dinheiro", 3, "" + PROD_B, "2");
		XGuiFrame nc = newDoc("Nota de Crédito");
		// the typed client's open lines are listed by the first Ajuda
		type(nc, "ent_id", "" + CLIENTE);
		Set<Window> before = windows();
		// prod-help on the credit note fills the prodHelpByDocOrg menu. Clicking "Venda a
		// Dinheiro" in it opens the list of open lines from which the cash sale's line is picked.
		send(nc, "prod-help");
		edt(() -> click(((XDocFromProdFrame) nc.getXGuiListener()).prodHelpByDocOrg, "Venda a Dinheiro"));
		XGuiFrame help = opened(before, XDocFromProdFrame.XGUI_LIST_HELP_OPEN_DOC_LIN_FRAME);
		selectRow(help, "open-doc-lin-list", "doc_id", vd);
		send(help, "select");
		send(nc, "insert");
		closePreviews();
		assertTrue(answerer.stop().isEmpty());
		String total = "select total_com_taxas from doc where tipo_ent_id = 1 and tipo_doc_id = ? and doc_id = ?";
		// 2 × 2.5 × 1.23 = 6.15, and the credit note built from that line must total the same
		// 6.15.
		assertEquals(2 * 2.5 * 1.23, value(total, 3, vd), 0.005);
		assertEquals(value(total, 3, vd), value(total, 11, lastDoc(11)), 0.005);
	}

	@Test
	void invoicePreviewShowsThePaymentDateOnceHoweverOftenItsLastPageIsDrawn() throws Exception {
		makeRows();
		DialogAnswerer answerer = new DialogAnswerer(null);
		createDoc("Factura", 2, "" + PROD_A, "1");
		// If several previewers are showing, the last one found is kept.
		XDocPrinterPanel panel = null;
		for(Window w : Window.getWindows()) {
			if(w.isShowing() && w instanceof JDialog && "Print Previewer".equals(((JDialog) w).getTitle())) {
				panel = (XDocPrinterPanel) ((PrintPreviewer) ((JDialog) w).getContentPane().getComponent(0)).getPageable();
			}
		}
		XDocPrinterPanel p = panel;
		int last = p.getNumberOfPages() - 1;
		// An off-screen 600 × 850 image serves as the page to paint on.
		Graphics g = new BufferedImage(600, 850, BufferedImage.TYPE_INT_RGB).getGraphics();
		edt(() -> {
			// The last page is drawn twice in a row. The label is read only afterwards, so text
			// repeated by the second draw would make the pattern below fail.
			p.print(g, p.getPageFormat(last), last);
			p.print(g, p.getPageFormat(last), last);
		});
		String text = null;
		for(BasicComponent bc : p.guiComponents) {
			if(XDocPrinterPanel.DATA_LIMITE.equals(bc.getComponentName())) {
				text = ((JLabel) bc).getText();
			}
		}
		// The pattern allows an optional space after the colon and requires a yyyy-mm-dd date.
		assertTrue(text.matches("Pagamento até: ?\\d{4}-\\d\\d-\\d\\d"), text);
		closePreviews();
		assertTrue(answerer.stop().isEmpty());
	}

	@Test
	void receiptThatPaysAnInvoiceClosesIt() throws Exception {
		makeRows();
		DialogAnswerer answerer = new DialogAnswerer(null);
		// (10.0 + 4 × 2.5) × 1.23 = 24.60, debited to the client.
		int fact = createDoc("Factura", 2, "" + PROD_A, "1", "" + PROD_B, "4");
		double total = value("select total_com_taxas from doc where tipo_ent_id = 1 and tipo_doc_id = 2"
			+ " and doc_id = ?", fact);
		assertEquals(total, balance(CLIENTE), 0.005);

		XGuiFrame rec = newDoc("Recibo");
		assertEquals("form-mp-doc-from-doc-frame", rec.getComponentName());
		type(rec, "ent_id", "" + CLIENTE);
		send(rec, "total");
		Set<Window> before = windows();
		send(rec, "prod-help");
		// On the from-doc frame, prod-help opens the list of the client's unpaid documents instead
		// of a product help.
		XGuiFrame help = opened(before, XDocFromDocFrame.XGUI_LIST_HELP_DOC_POR_PAGAR_FRAME);
		assertNotNull(help);
		selectRow(help, "doc-por-pagar-list", "doc_id", fact);
		send(help, "select");
		assertFalse(help.isShowing());
		send(rec, "insert");
		assertFalse(rec.isShowing());
		closePreviews();
		assertTrue(answerer.stop().isEmpty());

		int recibo = lastDoc(101);
		assertEquals(total, value("select total_com_taxas from doc where tipo_ent_id = 1 and tipo_doc_id = 101"
			+ " and doc_id = ?", recibo), 0.005);
		assertEquals(total, value("select sum(valor) from doc_pag where tipo_ent_id = 1 and tipo_doc_id = 101"
			+ " and doc_id = ?", recibo), 0.005);
		// Paying the invoice in full marks it final, records the amount paid in aux_double_1 and
		// brings the balance back to 0.
		assertEquals(1, (int) value("select count(*) from doc where tipo_ent_id = 1 and tipo_doc_id = 2"
			+ " and doc_id = ? and estado_final", fact));
		assertEquals(total, value("select aux_double_1 from doc where tipo_ent_id = 1 and tipo_doc_id = 2"
			+ " and doc_id = ?", fact), 0.005);
		assertEquals(0.0, balance(CLIENTE), 0.005);
	}

	@Test
	void draftSavedAndReopenedKeepsItsLines() throws Exception {
		makeRows();
		DialogAnswerer answerer = new DialogAnswerer(null);
		XGuiFrame enc = newDoc("Venda a Dinheiro");
		type(enc, "ent_id", "" + CLIENTE);
		send(enc, "total");
		addProd(enc, "" + PROD_A, "5");
		addProd(enc, "" + PROD_B, "6");
		send(enc, "save");
		assertFalse(enc.isShowing());
		// Drafts get negative numbers, so the client's lowest cash-sale number being below 0 shows
		// that save stored a draft.
		int draft = (int) value("select min(doc_id) from doc where tipo_ent_id = 1 and tipo_doc_id = 3"
			+ " and ent_id = ?", CLIENTE);
		assertTrue(draft < 0);

		// Saving a draft leaves the stock unchanged.
		assertEquals(50.0, value("select quant from prod where prod_id = ?", PROD_A), 0.0001);

		// Doc > temporary documents > Clientes > Venda a Dinheiro: edit reopens it in its frame
		XGuiFrame list = listDocs(mpBiz.docMenuListTmp, "Venda a Dinheiro", MpBiz.XGUI_DOC_LIST_TMP_FRAME);
		selectRow(list, "doc-tmp-list", "doc_id", draft);
		Set<Window> before = windows();
		send(list, "edit");
		XGuiFrame reopened = opened(before, "form-mp-doc-from-prod-frame");
		assertNotNull(reopened);
		assertTrue(reopened.getXGuiListener() instanceof XDocGRFactVDFrame);
		XGuiTable lines = (XGuiTable) reopened.getComponentByName(XDocFrame.DOC_LIN_TABLE);
		assertEquals(2, lines.getTEdit().getRowCount());
		// Lines come back in the order they were added. Column 0 holds the product and column 2
		// holds the quantity.
		assertEquals("" + PROD_A, "" + lines.getTEdit().getValueAt(0, 0));
		assertEquals("" + PROD_B, "" + lines.getTEdit().getValueAt(1, 0));
		assertEquals(6.0, ((Number) lines.getTEdit().getValueAt(1, 2)).doubleValue(), 0.0001);

		// created, it takes the next number and the draft goes
		send(reopened, "insert");
		assertFalse(reopened.isShowing());
		closePreviews();
		assertTrue(answerer.stop().isEmpty());
		// After the insert, no draft of the client remains and the draft's lines are gone. The
		// numbered document holds 5 + 6 = 11 units, and PROD_A's stock is 50 − 5 = 45.
		assertEquals(0, (int) value("select count(*) from doc where tipo_ent_id = 1 and ent_id = ?"
			+ " and doc_id < 0", CLIENTE));
		assertEquals(0, (int) value("select count(*) from doc_lin where tipo_ent_id = 1 and tipo_doc_id = 3"
			+ " and doc_id = ?", draft));
		int number = lastDoc(3);
		assertTrue(number > 0);
		assertEquals(11.0, value("select sum(quant) from doc_lin where tipo_ent_id = 1 and tipo_doc_id = 3"
			+ " and doc_id = ?", number), 0.0001);
		assertEquals(45.0, value("select quant from prod where prod_id = ?", PROD_A), 0.0001);
		assertEquals(value("select total_com_taxas from doc where tipo_ent_id = 1 and tipo_doc_id = 3"
			+ " and doc_id = ?", number), value("select sum(valor) from doc_pag where tipo_ent_id = 1"
			+ " and tipo_doc_id = 3 and doc_id = ?", number), 0.005);
	}

	@Test
	void receiptDraftReopenedKeepsTheDocumentItPays() throws Exception {
		makeRows();
		DialogAnswerer answerer = new DialogAnswerer(null);
		int fact = createDoc("Factura", 2, "" + PROD_A, "1");
		XGuiFrame rec = newDoc("Recibo");
		type(rec, "ent_id", "" + CLIENTE);
		Set<Window> before = windows();
		send(rec, "prod-help");
		XGuiFrame help = opened(before, XDocFromDocFrame.XGUI_LIST_HELP_DOC_POR_PAGAR_FRAME);
		selectRow(help, "doc-por-pagar-list", "doc_id", fact);
		send(help, "select");
		send(rec, "save");
		int draft = (int) value("select min(doc_id) from doc where tipo_ent_id = 1 and tipo_doc_id = 101"
			+ " and ent_id = ?", CLIENTE);
		assertTrue(draft < 0);
		// The receipt draft's line keeps the invoice it pays as its origin (org_tipo_doc_id 2 and
		// the invoice number).
		assertEquals(1, (int) value("select count(*) from doc_lin where tipo_ent_id = 1 and tipo_doc_id = 101"
			+ " and doc_id = ? and org_tipo_doc_id = 2 and org_doc_id = ?", draft, fact));

		XGuiFrame list = listDocs(mpBiz.docMenuListTmp, "Recibo", MpBiz.XGUI_DOC_LIST_TMP_FRAME);
		selectRow(list, "doc-tmp-list", "doc_id", draft);
		before = windows();
		send(list, "edit");
		XGuiFrame reopened = opened(before, "form-mp-doc-from-doc-frame");
		XGuiTable lines = (XGuiTable) reopened.getComponentByName(XDocFrame.DOC_LIN_TABLE);
		assertEquals(1, lines.getTEdit().getRowCount());
		// The frame is closed without an insert, so the draft stays in the database until the next
		// makeRows removes it.
		send(reopened, "close");
		closePreviews();
		assertTrue(answerer.stop().isEmpty());
	}

	@Test
	void proFormaInvoicedBecomesAnInvoiceWithTheSameLines() throws Exception {
		makeRows();
		DialogAnswerer answerer = new DialogAnswerer(null);
		int pf = createDoc("Factura Pró-Forma", 4, "" + PROD_A, "2", "" + PROD_B, "3");
		// A pro-forma leaves stock unchanged.
		assertEquals(50.0, value("select quant from prod where prod_id = ?", PROD_A), 0.0001);

		// Doc > list > Clientes > Factura Pro-Forma: facturar opens the invoice
		XGuiFrame list = listDocs(mpBiz.docMenuList, "Factura Pró-Forma", MpBiz.XGUI_DOC_LIST_FRAME);
		assertNotNull(list.getComponentByName("facturar"));
		selectRow(list, "doc-list", "doc_id", pf);
		Set<Window> before = windows();
		send(list, "facturar");
		XGuiFrame fact = opened(before, "form-mp-doc-from-prod-frame");
		assertNotNull(fact);
		send(fact, "insert");
		assertFalse(fact.isShowing());
		closePreviews();
		assertTrue(answerer.stop().isEmpty());

		int number = lastDoc(2);
		assertTrue(number > 0);
		// Joins each invoice line to a pro-forma line through its origin keys, requiring the same
		// item and the same quantity. Both lines must match.
		String lines = "select count(*) from doc_lin a join doc_lin b on b.tipo_ent_id = 1 and b.tipo_doc_id = 4"
			+ " and b.doc_id = ? and a.org_tipo_doc_id = 4 and a.org_doc_id = b.doc_id"
			+ " and a.org_doc_lin_id = b.doc_lin_id and a.item_id = b.item_id and a.quant = b.quant"
			+ " where a.tipo_ent_id = 1 and a.tipo_doc_id = 2 and a.doc_id = ?";
		assertEquals(2, (int) value(lines, pf, number));
		assertEquals(2, (int) value("select count(*) from doc_lin where tipo_ent_id = 1 and tipo_doc_id = 2"
			+ " and doc_id = ?", number));
		// The pro-forma is left final, in state FACTPF_FACTURADA.
		assertEquals(1, (int) value("select count(*) from doc where tipo_ent_id = 1 and tipo_doc_id = 4"
			+ " and doc_id = ? and estado_final and estado_id = ?", pf, MpDocFactory.FACTPF_FACTURADA));
		// The invoice has the pro-forma's lines, so the client owes the pro-forma's total: (2 ×
		// 10.0 + 3 × 2.5) × 1.23 = 33.825. PROD_A's stock falls to 48 only now.
		assertEquals(value("select total_com_taxas from doc where tipo_ent_id = 1 and tipo_doc_id = 4"
			+ " and doc_id = ?", pf), balance(CLIENTE), 0.005);
		assertEquals(48.0, value("select quant from prod where prod_id = ?", PROD_A), 0.0001);
	}

	@Test
	void lineOfAProductThatNoLongerExistsIsRefusedAndNothingIsWritten() throws Exception {
		makeRows();
		XGuiFrame xgf = newDoc("Factura");
		type(xgf, "ent_id", "" + CLIENTE);
		send(xgf, "total");
		addProd(xgf, "" + PROD_A, "2");
		addProd(xgf, "" + PROD_B, "1");
		// the product goes (another user) before the document is created
		exec("delete from prod_arm where prod_id = ?", PROD_B);
		exec("delete from prod where prod_id = ?", PROD_B);
		// The answerer is created just before the insert, so it collects only the messages the
		// insert shows.
		DialogAnswerer answerer = new DialogAnswerer(null);
		send(xgf, "insert");
		List<String> shown = answerer.stop();
		// Exactly one message: unknown-prod naming PROD_B. The frame stays open, nothing is
		// written, stock and balance are unchanged and no previewer opens.
		assertEquals(1, shown.size(), shown.toString());
		assertEquals(MpBizBundle.getInstance().getBundleMessage("unknown-prod",
			new Object[] { new Integer(PROD_B) }), shown.get(0));
		assertTrue(xgf.isShowing());
		send(xgf, "close");
		assertEquals(0, (int) value("select count(*) from doc where tipo_ent_id = 1 and ent_id = ?", CLIENTE));
		assertEquals(0, (int) value("select count(*) from doc_lin where item_id = ?", PROD_A));
		assertEquals(50.0, value("select quant from prod where prod_id = ?", PROD_A), 0.0001);
		assertEquals(0.0, balance(CLIENTE), 0.005);
		assertEquals(0, closePreviews());
	}
	@Test
	void lineWhoseProductIsChangedInTheTableTakesTheNewProduct() throws Exception {
		makeRows();
		XGuiFrame xgf = newDoc("Factura");
		type(xgf, "ent_id", "" + CLIENTE);
		send(xgf, "total");
		addProd(xgf, "" + PROD_A, "2");
		XGuiTable xgt = (XGuiTable) xgf.getComponentByName("doc-lin");
		int col = java.util.Arrays.asList(xgt.getTEditDataModel().getColNames()).indexOf("item_id");
		// The product cell of the only line is overwritten in the table model. The stored line
		// must then carry PROD_B and its price of 2.5, with no line left for PROD_A.
		xgt.getTEdit().setValueAt(new Integer(PROD_B), 0, col);
		send(xgf, "insert");
		assertFalse(xgf.isShowing());
		assertEquals(2.5, value("select preco_uni from doc_lin where tipo_ent_id = 1 and tipo_doc_id = 2"
			+ " and doc_id = ? and item_id = ?", lastDoc(2), PROD_B), 0.0001);
		assertEquals(0, (int) value("select count(*) from doc_lin where item_id = ?", PROD_A));
		closePreviews();
	}

	@Test
	void documentWithoutAnEntityOfItsTypeOrDatedBeforeTheLastOneIsRefused() throws Exception {
		makeRows();
		DialogAnswerer answerer = new DialogAnswerer(null);
		// The valid invoice made here becomes the latest one, which the back-dated invoice below
		// is checked against. getMessages reads the messages without stopping the answerer.
		createDoc("Factura", 2, "" + PROD_A, "1");
		closePreviews();
		assertTrue(answerer.getMessages().isEmpty());

		// a supplier's invoice: the final consumer (0) is no supplier
		Set<Window> before = windows();
		// The supplier invoice is sent without typing an entity. It is refused with the
		// unknown-ent message naming entity 0, and the frame stays open.
		edt(() -> click((JMenu) mpBiz.docMenuNew, "Fornecedores", "Factura"));
		XGuiFrame forn = opened(before, "form-mp-doc-from-prod-frame");
		addProd(forn, "" + PROD_A, "1");
		send(forn, "insert");
		assertTrue(forn.isShowing());
		send(forn, "close");

		// a client's invoice dated before the last invoice
		XGuiFrame fact = newDoc("Factura");
		type(fact, "ent_id", "" + CLIENTE);
		// A date before the invoice made above is refused with MSG_BAD_DATE.
		type(fact, "data_doc", "2000-01-01");
		addProd(fact, "" + PROD_A, "1");
		send(fact, "insert");
		assertTrue(fact.isShowing());
		send(fact, "close");

		com.m16e.free.tools.i18n.MpBundle bundle = MpBizBundle.getInstance();
		// The messages must come in the order of the two attempts, and there must be no others.
		assertEquals(java.util.Arrays.asList(
			bundle.getBundleMessage("unknown-ent", new Object[] { new Integer(0) }),
			bundle.getBundleMessage(MpBizBundle.MSG_BAD_DATE)), answerer.stop());
		// Neither refusal wrote anything: no supplier document or ent_tipo row for entity 0, only
		// the first client invoice, and PROD_A's stock at 50 − 1 = 49.
		assertEquals(0, (int) value("select count(*) from doc where tipo_ent_id = 2 and ent_id = 0"));
		assertEquals(0, (int) value("select count(*) from ent_tipo where tipo_ent_id = 2 and ent_id = 0"));
		assertEquals(1, (int) value("select count(*) from doc where tipo_ent_id = 1 and ent_id = ?", CLIENTE));
		assertEquals(49.0, value("select quant from prod where prod_id = ?", PROD_A), 0.0001);
		assertEquals(0, closePreviews());
	}
}
