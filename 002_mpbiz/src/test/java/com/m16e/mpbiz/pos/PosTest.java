/*
 * Runs the POS front end against the test database as a cashier. cleanData rebuilds the cashier,
 * role, client and two products in the 120000 range and deletes their earlier documents. login
 * fills the POS login frame, and addLine and closeSale work the sale frame as key presses and the
 * closing dialog would. Results are read back from the doc tables and, through reflection, from
 * the console printer's text area and the console display's fields. The last test also reads the
 * spool folder of a separate MpBizTools process. Each test hides its sale frame at the end, which
 * ends that POS instance.
 */
package com.m16e.mpbiz.pos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.m16e.free.tools.DataFactory;
import com.m16e.free.tools.db.Database;
import com.m16e.free.tools.devices.DeviceConsoleDisplay;
import com.m16e.free.tools.devices.DeviceConsolePrinter;
import com.m16e.free.tools.xgui.BasicTextArea;
import com.m16e.free.tools.xgui.BasicTextField;
import com.m16e.free.tools.xgui.XGuiFrame;
import com.m16e.free.tools.xgui.XGuiTable;
import com.m16e.free.tools.xgui.XGuiTextField;
import com.m16e.mpbiz.DialogAnswerer;
import com.m16e.mpbiz.MpBizAppContext;
import com.m16e.mpbiz.MpBizEnt;
import com.m16e.mpbiz.TestProfile;
import com.m16e.mpbiz.i18n.MpBizBundle;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * MpBizPOS as main starts it, on the test profile (pos.printer=-1 and pos.display=-1: the console
 * printer and display): login, sales in XDocFramePOS, the ticket, the cash total and the cash
 * sheet; and MpBizTools --pos, run as a program.
 */
class PosTest {

	/**
	 * USER is also the role id, and CLIENT has the same value. Ids from 120000 to 120002 keep
	 * these rows apart from the other tests' ranges.
	 */
	static final int USER = 120000;
	static final int CLIENT = 120000;
	static final int PROD_1 = 120001;
	static final int PROD_2 = 120002;
	static final int PRINTER = 120000;
	static final String PRINTER_NAME = "mpbiz-pos-printer";

	static void exec(Database db, String sql) throws Exception {
		db.getStatement().executeUpdate(sql);
	}

	/**
	 * Reads the first column of the first row as a double. It asserts that a row exists, so a
	 * query that finds nothing fails with the SQL as its message.
	 */
	static double number(Database db, String sql) throws Exception {
		ResultSet rs = db.getStatement().executeQuery(sql);
		assertTrue(rs.next(), sql);
		double d = rs.getDouble(1);
		rs.close();
		return d;
	}

	/** The cashier, client and products of these tests, none of their documents. */
	static void cleanData(Database db) throws Exception {
		// Matches the keys of every document of this cashier or client, so that doc_lin, doc_taxa
		// and doc_pag are cleared before doc itself.
		String myDocs = " where (tipo_ent_id, tipo_doc_id, doc_id) in (select tipo_ent_id,"
			+ " tipo_doc_id, doc_id from doc where user_id = " + USER + " or ent_id = " + CLIENT + ")";
		exec(db, "delete from doc_lin" + myDocs);
		exec(db, "delete from doc_taxa" + myDocs);
		exec(db, "delete from doc_pag" + myDocs);
		exec(db, "delete from doc where user_id = " + USER + " or ent_id = " + CLIENT);
		exec(db, "delete from tot_prod where prod_id in (" + PROD_1 + ", " + PROD_2 + ")");
		exec(db, "delete from prod_arm where prod_id in (" + PROD_1 + ", " + PROD_2 + ")");
		exec(db, "delete from prod where prod_id in (" + PROD_1 + ", " + PROD_2 + ")");
		exec(db, "delete from tot_ent where ent_id = " + CLIENT);
		exec(db, "delete from ent_fin where ent_id = " + CLIENT);
		exec(db, "delete from ent_tipo where ent_id = " + CLIENT);
		// If the client exists it is deleted through MpBizEnt; the same object is reused below to
		// insert the fresh client.
		MpBizEnt client = new MpBizEnt(db);
		if(client.getById(new Integer(CLIENT))) {
			client.delete();
		}
		exec(db, "delete from ent where ent_id = " + CLIENT);
		exec(db, "delete from tab_user_role where user_id = " + USER);
		exec(db, "delete from tab_user where user_id = " + USER);
		exec(db, "delete from user_roles where role_id = " + USER);
		exec(db, "delete from printer where printer_id = " + PRINTER);

		// A role with vendor rights only and the cashier linked to it. Then the client with entity
		// type 1, and two products priced 1.5 and 3.2, each with quantity 10 and stock 10 in store
		// 1.
		exec(db, "insert into user_roles (role_id, descricao, full_access, may_edit_tab,"
			+ " may_edit_prod, may_edit_ent, vendor, buyer)"
			+ " values (" + USER + ", 'Caixa', false, false, false, false, true, false)");
		exec(db, "insert into tab_user (user_id, username, password, full_name, xgui_dir)"
			+ " values (" + USER + ", 'caixa12', 'c12', 'Caixa 12', '')");
		exec(db, "insert into tab_user_role (user_id, role_id) values (" + USER + ", " + USER + ")");
		client.setTuple(client.getNewMpBizEntTuple());
		client.setTupleValue(MpBizEnt.ENT_ID, new Integer(CLIENT));
		client.setTupleValue(MpBizEnt.NOME, "Cliente POS");
		client.insert();
		exec(db, "insert into ent_tipo (tipo_ent_id, ent_id) values (1, " + CLIENT + ")");
		exec(db, "insert into ent_fin (tipo_ent_id, ent_id) values (1, " + CLIENT + ")");
		exec(db, "insert into prod (prod_id, nome, pvenda, quant, taxa_id, tipo_prod_id)"
			+ " values (" + PROD_1 + ", 'Caneta azul', 1.5, 10, 0, 0), (" + PROD_2
			+ ", 'Caderno A4', 3.2, 10, 0, 0)");
		exec(db, "insert into prod_arm (arm_id, prod_id, existencia) values (1, " + PROD_1
			+ ", 10), (1, " + PROD_2 + ", 10)");
	}

	/** MpBizPOS started as main does; the cashier types the user and password into the login frame. */
	static MpBizPOS login() throws Exception {
		// A new MpBizPOS for each login, on the shared test profile file.
		MpBizPOS pos = new MpBizPOS(null, TestProfile.getPropsFile(), 0, false);
		pos.login();
		XGuiFrame loginFrame = null;
		// The login frame is the showing XGuiFrame whose listener is this pos; if there are
		// several, the last one listed is used.
		for(Window w : Window.getWindows()) {
			if(w instanceof XGuiFrame && w.isShowing() && ((XGuiFrame) w).getXGuiListener() == pos) {
				loginFrame = (XGuiFrame) w;
			}
		}
		assertNotNull(loginFrame);
		((JTextField) loginFrame.getComponentByName("username")).setText("caixa12");
		((JPasswordField) loginFrame.getComponentByName("password")).setText("c12");
		loginFrame.sendResult("login");
		return pos;
	}

	/** As the cashier does: INSERT on the lines table, then the product id and the quantity. */
	static void addLine(XGuiFrame frame, int prodId, String quant) throws Exception {
		XGuiTable xgt = (XGuiTable) frame.getComponentByName("doc-lin");
		JTable table = xgt.getTable();
		// The INSERT key release adds a line at the end. The product id goes into its first column
		// in the same event-thread task, so the new last row is the one written.
		SwingUtilities.invokeAndWait(() -> {
			xgt.keyReleased(new KeyEvent(table, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_INSERT,
				KeyEvent.CHAR_UNDEFINED));
			table.setValueAt("" + prodId, table.getRowCount() - 1, 0);
		});
		// The quantity goes into column 2 in a separate task, after the product change has been
		// handled.
		SwingUtilities.invokeAndWait(() -> table.setValueAt(quant, table.getRowCount() - 1, 2));
		SwingUtilities.invokeAndWait(() -> {}); // the totals, computed after the change
	}

	/** Closes the sale (F12): the amount received is typed in, the change and the ticket shown. */
	static List<String> closeSale(MpBizPOS pos, String recebido) {
		// The answerer is given recebido as its reply; tests that only need the sale closed pass
		// an empty string.
		DialogAnswerer answerer = new DialogAnswerer(recebido);
		// insert on the sale frame closes the sale; stop then returns every message shown
		// meanwhile.
		pos.xDocFramePOS.getDocFrame().sendResult("insert");
		return answerer.stop();
	}

	/** The text the console printer shows. */
	static String printed(MpBizPOS pos) throws Exception {
		// taPrinter is private in DeviceConsolePrinter. Its text grows with each print, which is
		// why the cash sheet check below looks only past a marker.
		Field f = DeviceConsolePrinter.class.getDeclaredField("taPrinter");
		f.setAccessible(true);
		return (String) ((BasicTextArea) f.get(pos.getAppContext().getPrinter())).getComponentValue();
	}

	/**
	 * Formats the amount as TYPE_MONEY_2, so it matches the ticket and display text it is compared
	 * with.
	 */
	static String money(double d) throws Exception {
		return DataFactory.formatFromObject(new Double(d), DataFactory.TYPE_MONEY_2, null, true);
	}

	@Test
	void salesAreNumberedPrintedAndAddedToTheCash() throws Exception {
		Database db = TestProfile.getMpBiz().getDatabase();
		cleanData(db);
		String lastDoc = "select coalesce(max(doc_id), 0) from doc where tipo_ent_id = 1"
			+ " and tipo_doc_id = 3";
		// next is the highest cash sale number plus one; coalesce makes it 1 when there are none.
		int next = (int) number(db, lastDoc) + 1;

		MpBizPOS pos = login();
		XDocFramePOS sale = pos.xDocFramePOS;
		XGuiFrame frame = sale.getDocFrame();
		assertTrue(frame.isShowing());
		((XGuiTextField) frame.getComponentByName("ent_id")).setText("" + CLIENT);
		addLine(frame, PROD_1, "2");
		addLine(frame, PROD_2, "1");
		// 20,00 is the amount received, as typed with a decimal comma.
		List<String> shown = closeSale(pos, "20,00");

		// document 3 with the next number, its lines, the stock moved by doc_rules
		String doc = " from doc where tipo_ent_id = 1 and tipo_doc_id = 3 and doc_id = " + next;
		assertEquals(USER, (int) number(db, "select user_id" + doc));
		assertEquals(CLIENT, (int) number(db, "select ent_id" + doc));
		double total1 = number(db, "select total_com_taxas" + doc);
		assertEquals(2, (int) number(db, "select count(*) from doc_lin where tipo_ent_id = 1"
			+ " and tipo_doc_id = 3 and doc_id = " + next));
		// Both products started with quantity 10: 10 - 2 = 8 and 10 - 1 = 9.
		assertEquals(8.0, number(db, "select quant from prod where prod_id = " + PROD_1));
		assertEquals(9.0, number(db, "select quant from prod where prod_id = " + PROD_2));

		// the change (20,00 typed with a decimal comma), shown and on the customer display
		assertTrue(shown.contains(MpBizBundle.getInstance().getBundleMessage(
			MpBizBundle.MSG_VAL_RECEBIDO, new Object[]{new Double(20)}) + "\n"
			+ MpBizBundle.getInstance().getBundleMessage(
			MpBizBundle.MSG_TROCO, new Object[]{new Double(20 - total1)})), shown.toString());
		DeviceConsoleDisplay display = (DeviceConsoleDisplay) pos.getAppContext().getDisplay();
		assertTrue(display.getFrame().isShowing());
		Field tf = DeviceConsoleDisplay.class.getDeclaredField("tfDisplay");
		tf.setAccessible(true);
		// The display's second field ends with the change, 20 minus the first total.
		assertTrue(((BasicTextField[]) tf.get(display))[1].getText().endsWith(money(20 - total1)));

		// the ticket: one line a product, and the total
		List<String> ticket = Arrays.asList(printed(pos).split("\n"));
		// The ticket's first line ends with Dinheiro and the document number.
		assertTrue(ticket.get(0).matches(".*Dinheiro +" + next), ticket.get(0));
		assertTrue(ticket.stream().anyMatch(l -> l.matches("Caneta azul +2,00 .*")), ticket.toString());
		assertTrue(ticket.stream().anyMatch(l -> l.matches("Caderno A4 +1,00 .*")), ticket.toString());
		String total = money(total1);
		assertTrue(ticket.stream().anyMatch(l -> l.matches("TOTAL +" + total)), ticket.toString());

		// a new sale is open; the second one has the next number
		assertNotSame(sale, pos.xDocFramePOS);
		assertFalse(frame.isDisplayable());
		frame = pos.xDocFramePOS.getDocFrame();
		assertTrue(frame.isShowing());
		((XGuiTextField) frame.getComponentByName("ent_id")).setText("" + CLIENT);
		addLine(frame, PROD_2, "2");
		closeSale(pos, "50");
		double total2 = number(db, "select total_com_taxas from doc where tipo_ent_id = 1"
			+ " and tipo_doc_id = 3 and user_id = " + USER + " and doc_id = " + (next + 1));

		// the cash total is the sum of both; the cash sheet lists both
		DialogAnswerer answerer = new DialogAnswerer(null);
		// The frame of the third sale, still open, takes both cash commands; the only message
		// expected is the cash total, total1 + total2.
		frame = pos.xDocFramePOS.getDocFrame();
		frame.sendResult("calc-caixa");
		frame.sendResult("print-folha-de-caixa");
		shown = answerer.stop();
		assertEquals(Arrays.asList(MpBizBundle.getInstance().getBundleMessage(MpBizBundle.TOTAL_CASH)
			+ "\n" + money(total1 + total2)), shown);
		String text = printed(pos);
		// The printer text holds both tickets before the sheet, so only the part from FOLHA DE
		// CAIXA on is searched; each sale appears as its number followed by the client id.
		List<String> sheet = Arrays.asList(text.substring(text.indexOf("FOLHA DE CAIXA")).split("\n"));
		assertTrue(sheet.stream().anyMatch(l -> l.matches(" *" + next + " +" + CLIENT + " .*")), sheet.toString());
		assertTrue(sheet.stream().anyMatch(l -> l.matches(" *" + (next + 1) + " +" + CLIENT + " .*")), sheet.toString());
		frame.setVisible(false); // closing it ends the program
	}

	/** MpBizTools run as a program, in the working directory, with the lpr stand-in on the PATH. */
	static String runTools(String propsFile, File spool, String... args) throws Exception {
		// A child JVM from the same java.home and class path runs MpBizTools with -f and the
		// profile file, followed by the given arguments.
		List<String> cmd = new ArrayList<String>(Arrays.asList(
			System.getProperty("java.home") + "/bin/java", "-Dfile.encoding=UTF-8",
			"-cp", System.getProperty("java.class.path"), "com.m16e.mpbiz.MpBizTools",
			"-f", propsFile));
		cmd.addAll(Arrays.asList(args));
		ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
		// ../stubs/bin goes first on PATH, so it is where the child finds lpr, and LPR_SPOOL sends
		// its jobs into the given folder.
		pb.environment().put("PATH", new File("../stubs/bin").getCanonicalPath() + File.pathSeparator
			+ System.getenv("PATH"));
		pb.environment().put("LPR_SPOOL", spool.getAbsolutePath());
		File out = File.createTempFile("mpbiz-pos-tools", ".out");
		out.deleteOnExit();
		// Output and errors both go to a temporary file that is read once the process exits; the
		// assertion fails if it takes longer than 120 seconds.
		Process p = pb.redirectOutput(out).start();
		assertTrue(p.waitFor(120, TimeUnit.SECONDS));
		return new String(Files.readAllBytes(out.toPath()), "UTF-8");
	}

	/** After login on fresh data, a sale with a line of PROD_1. */
	static MpBizPOS saleOfProd1(Database db, String quant) throws Exception {
		cleanData(db);
		MpBizPOS pos = login();
		addLine(pos.xDocFramePOS.getDocFrame(), PROD_1, quant);
		return pos;
	}

	@Test
	void anUnknownClientLeavesTheSaleAbleToTakeItsClientAgain() throws Exception {
		Database db = TestProfile.getMpBiz().getDatabase();
		MpBizPOS pos = saleOfProd1(db, "1");
		XGuiFrame frame = pos.xDocFramePOS.getDocFrame();
		((XGuiTextField) frame.getComponentByName("ent_id")).setText("4242");
		List<String> shown = closeSale(pos, "");
		assertTrue(shown.stream().anyMatch(m -> m.contains("not found: 4242")), shown.toString());
		// back to the sale's own client, Consumidor final
		((XGuiTextField) frame.getComponentByName("ent_id")).setText("0");
		closeSale(pos, "");
		// A single document for client 0 by this cashier shows that the second close saved the
		// sale.
		assertEquals(1.0, number(db, "select count(*) from doc where ent_id = 0 and user_id = " + USER));
		pos.xDocFramePOS.getDocFrame().setVisible(false);
	}

	@Test
	void toolsPosReprintsTheTicketOfADocumentAndRefusesAnUnknownOne() throws Exception {
		Database db = TestProfile.getMpBiz().getDatabase();
		MpBizPOS pos = saleOfProd1(db, "3");
		closeSale(pos, "");
		// The highest cash sale number of this cashier is the sale just closed, since cleanData
		// removed the cashier's older documents.
		int docId = (int) number(db, "select max(doc_id) from doc where tipo_ent_id = 1"
			+ " and tipo_doc_id = 3 and user_id = " + USER);
		pos.xDocFramePOS.getDocFrame().setVisible(false);

		// a profile whose POS printer is a printer row: the ticket goes through lpr
		exec(db, "insert into printer (printer_id, printer_name) values (" + PRINTER + ", '"
			+ PRINTER_NAME + "')");
		Properties props = TestProfile.getProps();
		props.setProperty(MpBizAppContext.PROP_POS_PRINTER, "" + PRINTER);
		String propsFile = TestProfile.store(props);
		File spool = Files.createTempDirectory("mpbiz-pos-spool").toFile();

		// --pos is given document type 3 and the sale's number, and reprints its ticket.
		runTools(propsFile, spool, "--pos", "3", "" + docId);
		File[] jobs = new File(spool, PRINTER_NAME).listFiles();
		assertNotNull(jobs);
		boolean found = false;
		for(File job : jobs) {
			// the printer's code page
			String text = new String(Files.readAllBytes(job.toPath()), "Cp858");
			// (?s) lets .* cross newlines. A job must hold the Dinheiro line with the number, then
			// one line, a heading line and a line of dashes, then the product line with quantity
			// 3,00.
			found |= text.matches("(?s).*Dinheiro +" + docId + "\n.*\nArtigo +Qt\\. +Preço +Total\n-+\n"
				+ "Caneta azul +3,00 .*");
		}
		assertTrue(found, Arrays.toString(jobs));

		// Number 129999 is deleted first so that it cannot exist; the tool then writes its refusal
		// to the captured output.
		exec(db, "delete from doc where tipo_ent_id = 1 and tipo_doc_id = 3 and doc_id = 129999");
		String out = runTools(propsFile, spool, "--pos", "3", "129999");
		assertTrue(out.contains("Docomento desconhecido!!!"), out);
	}
}
