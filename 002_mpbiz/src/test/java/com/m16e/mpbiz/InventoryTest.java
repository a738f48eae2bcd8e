/*
 * Drives the inventory menu items of MpBiz end to end against the application database. setUp logs
 * in, disposes any inventory frame left open, and rebuilds fixed rows in the 100000-109999 id
 * range. These rows are a supplier with its contact rows, three stock products and one service
 * with stock in warehouse 1, and two supplier quotes. Each test sends menu-item XML to
 * mpBiz.processResult on the event thread and finds the opened frame with inventFrame. An Answerer
 * replies to option dialogs and lets the test wait for a given message. The helpers query prod,
 * prod_invent and doc directly to check what each action wrote, and every test stops its Answerer
 * and hides the main frame in finally.
 */
package com.m16e.mpbiz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.m16e.free.tools.db.Database;
import com.m16e.free.tools.gui.ProgressBarFrameTextArea;
import com.m16e.free.tools.print.PrintPreviewer;
import com.m16e.free.tools.xgui.XGuiFrame;
import com.m16e.free.tools.xgui.XGuiTable;
import com.m16e.mpbiz.i18n.MpBizBundle;

import java.awt.Window;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The Inventory menu as the main menu runs it: start (prod_invent from the stock products), the
 * list by supplier or all with the counted quantities typed in, the printable list, and the
 * commit that makes the adjustment document 99/99 in its own thread.
 */
class InventoryTest {

	/**
	 * All of these ids lie in the range that setUp clears, so every test starts from the same
	 * rows.
	 */
	static final int SUPP = 100001;
	static final int P1 = 100001, P2 = 100002, P3 = 100003, SERVICE = 100004;

	MpBiz mpBiz;
	XGuiFrame menuFrame;
	Database db;

	/**
	 * Answers yes to the confirmations, and in the supplier chooser (MpEntChooser) selects the
	 * supplier's row before closing it.
	 */
	static class Answerer extends DialogAnswerer {
		/**
		 * Passes YES as the reply for ordinary option dialogs; setAnswer can change it later, as
		 * the start test does.
		 */
		Answerer() {
			super(Integer.valueOf(JOptionPane.YES_OPTION));
		}

		/**
		 * For the supplier chooser, this selects every row whose first column equals SUPP and
		 * returns OK. If no row matches, nothing is selected and OK is still returned.
		 */
		protected Object answer(JOptionPane pane) {
			if(!(pane.getMessage() instanceof MpEntChooser)) {
				return super.answer(pane);
			}
			MpEntChooser chooser = (MpEntChooser) pane.getMessage();
			JTable t = chooser.basicTable.getTable();
			for(int row = 0; row < t.getRowCount(); row++) {
				if(Integer.valueOf(SUPP).equals(chooser.tEdit.getValueAt(row, 0))) {
					t.setRowSelectionInterval(row, row);
				}
			}
			return Integer.valueOf(JOptionPane.OK_OPTION);
		}
	}

	void exec(String sql) throws Exception {
		db.getStatement().executeUpdate(sql);
	}

	/**
	 * Reads one product's stock quantity and assumes its prod row exists.
	 */
	double quant(int prodId) throws Exception {
		ResultSet rs = db.getStatement().executeQuery("select quant from prod where prod_id = " + prodId);
		rs.next();
		double d = rs.getDouble(1);
		rs.close();
		return d;
	}

	/**
	 * Only ids in the test range are read, in id order, so other data in prod_invent does not
	 * change the list compared.
	 */
	List<Integer> inventIds() throws Exception {
		List<Integer> ids = new ArrayList<Integer>();
		ResultSet rs = db.getStatement().executeQuery("select prod_id from prod_invent"
			+ " where prod_id between 100000 and 109999 order by prod_id");
		while(rs.next()) {
			ids.add(Integer.valueOf(rs.getInt(1)));
		}
		rs.close();
		return ids;
	}

	/** Runs an Inventory menu item on the event thread, as a click does. */
	void menu(String action) throws Exception {
		// The XML has the shape of a menu click: name invent, the given action and an empty
		// layout.
		SwingUtilities.invokeAndWait(() -> mpBiz.processResult(menuFrame,
			"<menu-item name=\"invent\" action=\"" + action + "\" layout=\"\"/>"));
	}

	double qt1(int prodId) throws Exception {
		ResultSet rs = db.getStatement().executeQuery("select qt1 from prod_invent where prod_id = " + prodId);
		assertTrue(rs.next());
		double d = rs.getDouble(1);
		rs.close();
		return d;
	}

	/**
	 * Returns the highest doc_id with both type ids 99, or 0 when there is none, so a commit shows
	 * up as this value plus one.
	 */
	int lastInventDoc() throws Exception {
		ResultSet rs = db.getStatement().executeQuery("select coalesce(max(doc_id), 0) from doc"
			+ " where tipo_ent_id = 99 and tipo_doc_id = 99");
		rs.next();
		int n = rs.getInt(1);
		rs.close();
		return n;
	}

	/** The inventory list frame (or its printable version) that a menu item opened. */
	static XGuiFrame inventFrame() {
		// Only a showing frame counts, so a disposed list from an earlier step is skipped; null is
		// returned when none is open.
		for(Window w : Window.getWindows()) {
			if(w instanceof XGuiFrame && w.isShowing()
				&& MpBiz.XGUI_INVENT_FRAME.equals(((XGuiFrame) w).getComponentName())) {
				return (XGuiFrame) w;
			}
		}
		return null;
	}

	/**
	 * Column 0 is read as Integer, and rows outside the test range are left out.
	 */
	static List<Integer> listedIds(XGuiTable xgt) {
		List<Integer> ids = new ArrayList<Integer>();
		for(int row = 0; row < xgt.getTEdit().getRowCount(); row++) {
			Integer id = (Integer) xgt.getTEdit().getValueAt(row, 0);
			if(id.intValue() >= 100000 && id.intValue() <= 109999) {
				ids.add(id);
			}
		}
		return ids;
	}

	/**
	 * A missing product throws AssertionError with its id, so the test fails with a clear message
	 * instead of an index error.
	 */
	static int row(XGuiTable xgt, int prodId) {
		for(int row = 0; row < xgt.getTEdit().getRowCount(); row++) {
			if(Integer.valueOf(prodId).equals(xgt.getTEdit().getValueAt(row, 0))) {
				return row;
			}
		}
		throw new AssertionError("product " + prodId + " not listed");
	}

	@BeforeEach
	void setUp() throws Exception {
		mpBiz = MpBizStartTest.login("admin", "admin");
		menuFrame = (XGuiFrame) mpBiz.getMainFrame();
		db = mpBiz.getDatabase();
		// Leftover inventory frames from an earlier test are disposed so that inventFrame cannot
		// return one of them.
		for(Window w : Window.getWindows()) {
			if(w instanceof XGuiFrame && MpBiz.XGUI_INVENT_FRAME.equals(((XGuiFrame) w).getComponentName())) {
				w.dispose();
			}
		}
		String mine = " between 100000 and 109999";
		String docs = "(tipo_ent_id, tipo_doc_id, doc_id) in (select tipo_ent_id, tipo_doc_id, doc_id"
			+ " from doc_lin where tipo_ent_id = 99 and tipo_doc_id = 99 and item_id" + mine + ")";
		exec("delete from doc_taxa where " + docs);
		exec("delete from doc where " + docs);
		exec("delete from doc_lin where " + docs);
		// Children are removed before parents: product tables end with prod, contact details come
		// before contacto, and entity tables end with ent.
		for(String t : new String[] { "prod_invent", "prod_cot", "prod_arm", "tot_prod", "prod" }) {
			exec("delete from " + t + " where prod_id" + mine);
		}
		for(String t : new String[] { "telefone", "url", "email", "morada", "contacto" }) {
			exec("delete from " + t + " where contacto_id" + mine);
		}
		for(String t : new String[] { "ent_contacto", "ent_tipo", "ent_fin", "ent" }) {
			exec("delete from " + t + " where ent_id" + mine);
		}

		// a supplier with its contact chain (MpEntChooser lists through inner joins)
		exec("insert into ent (ent_id, nome) values (" + SUPP + ", 'Fornecedor Inventario')");
		exec("insert into ent_tipo (tipo_ent_id, ent_id) values (2, " + SUPP + ")");
		exec("insert into contacto (contacto_id, nome) values (" + SUPP + ", 'Fornecedor Inventario')");
		exec("insert into ent_contacto (ent_id, contacto_id, principal) values (" + SUPP + ", " + SUPP + ", true)");
		exec("insert into morada (contacto_id, morada_id) values (" + SUPP + ", 0)");
		exec("insert into email (contacto_id, email_id) values (" + SUPP + ", 0)");
		exec("insert into url (contacto_id, url_id) values (" + SUPP + ", 0)");
		exec("insert into telefone (contacto_id, telefone_id) values (" + SUPP + ", 1)");

		// three stock products (type 0), two of them quoted by the supplier, and a service (type 1)
		int[] ids = { P1, P2, P3, SERVICE };
		// The starting quantities 5, 7, 9 and 3 are the stock against which the commit's
		// differences are checked.
		double[] qts = { 5, 7, 9, 3 };
		for(int f = 0; f < ids.length; f++) {
			exec("insert into prod (prod_id, nome, tipo_prod_id, quant, ult_p_custo) values ("
				+ ids[f] + ", 'Inventario " + f + "', " + (ids[f] == SERVICE ? 1 : 0) + ", " + qts[f] + ", 2)");
			exec("insert into prod_arm (arm_id, prod_id, existencia) values (1, " + ids[f] + ", " + qts[f] + ")");
		}
		exec("insert into prod_cot (prod_id, ent_id, cotacao) values (" + P1 + ", " + SUPP + ", 1.5)");
		exec("insert into prod_cot (prod_id, ent_id, cotacao) values (" + P2 + ", " + SUPP + ", 1.5)");
	}

	@Test
	void inventoryRoundLeavesTheStockEqualToTheCounts() throws Exception {
		Answerer answerer = new Answerer();
		try {
			menu(MpBiz.START_INVENT);
			XGuiFrame frame = inventFrame();
			XGuiTable xgt = (XGuiTable) frame.getComponentByName("prod_invent-list");

			// two counts typed into the Contagem column, the list read again (Actualizar) between them
			int qt1Col = xgt.getTable().convertColumnIndexToView(4);
			ProductsTest.typeCell(xgt, row(xgt, P1), qt1Col, "2");
			SwingUtilities.invokeAndWait(() -> frame.sendResult("refresh"));
			assertEquals(2.0, xgt.getTEdit().getValueAt(row(xgt, P1), 4));
			// a count that is not a number is refused with a message, and the count stays
			ProductsTest.typeCell(xgt, row(xgt, P1), qt1Col, "dois");
			answerer.waitFor("dois");
			assertEquals(2.0, xgt.getTEdit().getValueAt(row(xgt, P1), 4));
			assertEquals(2, qt1(P1), 1e-9);
			// The count is typed with a comma as the decimal separator and stored as 11.5.
			ProductsTest.typeCell(xgt, row(xgt, P2), qt1Col, "11,5");
			SwingUtilities.invokeAndWait(() -> frame.dispose());

			// the printable list, with the counts, in the print previewer
			menu(MpBiz.PRINT_INVENT);
			XGuiFrame print = inventFrame();
			XGuiTable pxgt = (XGuiTable) print.getComponentByName("prod_invent-list");
			// The printable list shows all three stock products, not only the supplier's, and
			// still leaves out the service.
			assertEquals(List.of(P1, P2, P3), listedIds(pxgt));
			assertEquals(11.5, ((Double) pxgt.getTEdit().getValueAt(row(pxgt, P2), 4)).doubleValue(), 1e-9);
			SwingUtilities.invokeAndWait(() -> print.sendResult("print"));
			JDialog preview = null;
			for(Window w : Window.getWindows()) {
				if(w instanceof JDialog && w.isShowing() && ((JDialog) w).getTitle().equals("Print Preview")) {
					preview = (JDialog) w;
				}
			}
			assertTrue(preview.getContentPane().getComponent(0) instanceof PrintPreviewer);
			preview.dispose();
			print.dispose();

			// The last document is recorded before the commit, so the new document can be
			// identified as lastDoc + 1.
			int lastDoc = lastInventDoc();
			menu(MpBiz.COMMIT_INVENT);
			// the commit thread ends with this message (after the progress frame and the restart)
			answerer.waitFor("Invent\u00e1rio Conclu\u00eddo!");

			assertEquals(lastDoc + 1, lastInventDoc());
			ResultSet rs = db.getStatement().executeQuery("select d.ent_id, l.item_id, l.quant"
				+ " from doc d join doc_lin l using (tipo_ent_id, tipo_doc_id, doc_id)"
				+ " where tipo_ent_id = 99 and tipo_doc_id = 99 and doc_id = " + (lastDoc + 1)
				+ " order by l.item_id");
			assertTrue(rs.next());
			assertEquals(999999, rs.getInt(1));
			assertEquals(P1, rs.getInt(2));
			// Worked differences: P1 counted 2 against a stock of 5 gives -3, and P2 counted 11.5
			// against 7 gives 4.5. P3 gets no line.
			assertEquals(-3, rs.getDouble(3), 1e-9);
			assertTrue(rs.next());
			assertEquals(P2, rs.getInt(2));
			assertEquals(4.5, rs.getDouble(3), 1e-9);
			assertFalse(rs.next());
			rs.close();

			assertEquals(2, quant(P1), 1e-9);
			assertEquals(11.5, quant(P2), 1e-9);
			assertEquals(9, quant(P3), 1e-9);
			// the inventory starts again from the new stock
			assertEquals(11.5, qt1(P2), 1e-9);
		} finally {
			answerer.stop();
			menuFrame.setVisible(false);
		}
	}

	@Test
	void startCopiesOnlyStockProductsAfterYesAndEditFiltersBySupplier() throws Exception {
		Answerer answerer = new Answerer();
		try {
			menu(MpBiz.START_INVENT);
			// Start copies the three stock products into prod_invent and leaves the service out.
			assertEquals(List.of(P1, P2, P3), inventIds());
			XGuiFrame bySupp = inventFrame();
			// The first list is filtered by the supplier the Answerer picked, so it shows only P1
			// and P2, the products SUPP quotes.
			assertEquals(List.of(P1, P2), listedIds((XGuiTable) bySupp.getComponentByName("prod_invent-list")));
			bySupp.dispose();

			menu(MpBiz.EDIT_INVENT_ALL);
			XGuiFrame all = inventFrame();
			assertEquals(List.of(P1, P2, P3), listedIds((XGuiTable) all.getComponentByName("prod_invent-list")));
			all.dispose();

			// answering no to the start keeps the counts made so far
			exec("update prod_invent set qt1 = 1 where prod_id = " + P3);
			// From here on the confirmations are answered NO, so the second start must not
			// overwrite qt1.
			answerer.setAnswer(Integer.valueOf(JOptionPane.NO_OPTION));
			menu(MpBiz.START_INVENT);
			assertEquals(1, qt1(P3), 1e-9);
			inventFrame().dispose();
		} finally {
			answerer.stop();
			menuFrame.setVisible(false);
		}
	}

	@Test
	void commitOfAProductNoLongerKnownReportsItAndChangesNothing() throws Exception {
		Answerer answerer = new Answerer();
		try {
			menu(MpBiz.START_INVENT);
			inventFrame().dispose();
			// Two counts are set, then P3 is deleted from prod, so the commit meets a product it
			// no longer finds.
			exec("update prod_invent set qt1 = 1 where prod_id in (" + P1 + ", " + P3 + ")");
			exec("delete from prod where prod_id = " + P3);
			int lastDoc = lastInventDoc();

			menu(MpBiz.COMMIT_INVENT);
			answerer.waitFor(MpBizBundle.getInstance().getBundleMessage("unknown-prod",
				new Object[] { Integer.valueOf(P3) }));

			// No document is added, and P1 keeps its stock of 5 despite its count of 1, so nothing
			// is written once P3 fails.
			assertEquals(lastDoc, lastInventDoc());
			assertEquals(5, quant(P1), 1e-9);
			assertEquals(1, qt1(P1), 1e-9); // not restarted
		} finally {
			answerer.stop();
			// Any progress window the commit left showing is disposed so that it does not carry
			// over into later tests.
			for(Window w : Window.getWindows()) {
				if(w instanceof ProgressBarFrameTextArea) {
					w.dispose();
				}
			}
			menuFrame.setVisible(false);
		}
	}
}
