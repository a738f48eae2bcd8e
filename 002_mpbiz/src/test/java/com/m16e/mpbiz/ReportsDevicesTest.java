/*
 * Drives the main menu of one MpBiz instance, logged in as admin, to run the stock-by-date report
 * and the POS device items. start clears the 110000–119999 id range and adds a printer row and a
 * display row whose device is a file in a temporary directory. It copies the report into that
 * directory with its connInfo pointed at the test database, then writes a profile naming that
 * directory, printer and display before logging in. The tests call menu items through
 * processResult and read the results back from Swing windows, the lpr spool folder and the display
 * file.
 */
package com.m16e.mpbiz;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.m16e.free.tools.db.Database;
import com.m16e.free.tools.devices.DeviceConsoleDisplay;
import com.m16e.free.tools.xgui.XGuiFrame;
import com.m16e.mpbiz.i18n.MpBizBundle;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.freixas.jcalendar.JCalendar;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The main menu's report and device items, on a profile whose reports directory holds
 * the report pointed at the test database (as the setup tool writes it) and whose POS printer and
 * display are database rows: the printer prints through the lpr stand-in (stubs/bin on the
 * PATH), the display writes to a file through display-write.sh.
 */
class ReportsDevicesTest {

	/**
	 * Also names the spool subfolder the drawer test reads jobs from, so it must match the printer
	 * row inserted in start.
	 */
	static final String PRINTER_NAME = "mpbiz-reports-pos";
	/** The display's {yyyy-mm-dd hh:mm} line. */
	static final String DATE_TIME = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d";

	/**
	 * Set once by start; the first two tests share this instance and its menu frame, while the
	 * console display test starts its own.
	 */
	static MpBiz mpBiz;
	static XGuiFrame menuFrame;
	static File reportsDir;
	/**
	 * Stored as the display row's device. It sits inside reportsDir and exists only once the
	 * display has written to it, which is why the drawer test checks exists before reading.
	 */
	static File displayDevice;

	@BeforeAll
	static void start() throws Exception {
		// The shared instance from TestProfile only lends its connection for cleanup and inserts;
		// the MpBiz the tests drive is built separately below.
		Database db = TestProfile.getMpBiz().getDatabase();
		// Removes rows left in this id range by earlier runs, tot_prod before prod, so the inserts
		// with fixed ids below do not collide.
		exec(db, "delete from tot_prod where prod_id between 110000 and 119999");
		exec(db, "delete from prod where prod_id between 110000 and 119999");
		exec(db, "delete from printer where printer_id between 110000 and 119999");
		exec(db, "delete from display where display_id between 110000 and 119999");
		// paper_cut and open_drawer name files in the working directory; the drawer test compares
		// the spooled job with pos-open.dat byte for byte.
		exec(db, "insert into printer (printer_id, printer_name, paper_cut, open_drawer)"
			+ " values (110001, '" + PRINTER_NAME + "', 'pos-pcut.dat', 'pos-open.dat')");
		reportsDir = Files.createTempDirectory("mpbiz-reports").toFile();
		displayDevice = new File(reportsDir, "display-device");
		exec(db, "insert into display (display_id, device)"
			+ " values (110001, '" + displayDevice.getAbsolutePath() + "')");

		// the report file as deployed for the test database
		String report = new String(Files.readAllBytes(
			new File("reports/report-prod-exist-by-date.xml").toPath()), "UTF-8");
		// replaceFirst swaps only the first connInfo value, whatever it held, for a localhost URL
		// to TEST_DB; the pattern stops at the next double quote.
		report = report.replaceFirst("connInfo=\"[^\"]*\"",
			"connInfo=\"jdbc:postgresql://localhost/" + TestProfile.TEST_DB + "\"");
		Files.write(new File(reportsDir, "report-prod-exist-by-date.xml").toPath(),
			report.getBytes("UTF-8"));

		// getProps loads a fresh Properties from the shared profile file on each call, so the
		// three settings below change only this copy, which store writes to a new temporary file.
		Properties props = TestProfile.getProps();
		props.setProperty(MpBizAppContext.PROP_REPORTS_DIR, reportsDir.getAbsolutePath());
		// Both ids point at the rows inserted above with id 110001.
		props.setProperty(MpBizAppContext.PROP_POS_PRINTER, "110001");
		props.setProperty(MpBizAppContext.PROP_POS_DISPLAY, "110001");

		// Built with the same arguments TestProfile.getMpBiz uses, but on this test's own profile.
		mpBiz = new MpBiz(null, TestProfile.store(props), 0, false);
		mpBiz.login();
		// login shows the login frame; filling its fields and sending the login result does what
		// the user's click would, after which getMainFrame returns the menu.
		XGuiFrame loginFrame = mpBiz.getXGui().getGuiFrame();
		((JTextField) loginFrame.getComponentByName("username")).setText("admin");
		((JPasswordField) loginFrame.getComponentByName("password")).setText("admin");
		loginFrame.sendResult("login");
		menuFrame = (XGuiFrame) mpBiz.getMainFrame();
		assertNotNull(menuFrame);
	}

	@AfterAll
	static void stop() {
		// Guards the case where start failed before the menu appeared.
		if(menuFrame != null) {
			menuFrame.setVisible(false); // closing it logs out and exits
		}
	}

	/**
	 * Runs the SQL on the database's statement; the update count is ignored.
	 */
	static void exec(Database db, String sql) throws Exception {
		db.getStatement().executeUpdate(sql);
	}

	/** The display's first line: the first line of wellcome.dat. */
	static String welcome() throws Exception {
		// Keeps only the text before the first newline, trimmed, so trailing spaces or a carriage
		// return in the file do not affect comparisons.
		return new String(Files.readAllBytes(new File("wellcome.dat").toPath()), "UTF-8")
			.split("\n")[0].trim();
	}

	/**
	 * Builds the same menu-item XML a click hands to processResult. name and action are inserted
	 * unescaped, so they must not contain double quotes.
	 */
	static void menuItem(String name, String action) {
		mpBiz.processResult(menuFrame,
			"<menu-item name=\"" + name + "\" action=\"" + action + "\" layout=\"\"/>");
	}

	/**
	 * Depth-first walk over every descendant; a matching container is added before its own
	 * children, so the list follows the component tree's order.
	 */
	static <T extends Component> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for(Component child : c.getComponents()) {
			if(type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if(child instanceof Container) {
				found.addAll(find((Container) child, type));
			}
		}
		return found;
	}

	/**
	 * The month chooser's dialog, answered as a user does: one month back, then OK. Any message
	 * shown after it goes to the DialogAnswerer left in answerers.
	 */
	static Thread answerMonthChooser(final List<String> titles,
		final List<DialogAnswerer> answerers) {
		// Polls up to 300 times, 100 ms apart (about 30 seconds), and stops as soon as one dialog
		// has been answered, that is once titles is not empty.
		Thread t = new Thread() {
			public void run() {
				try {
					for(int n = 0; n < 300 && titles.isEmpty(); n++) {
						Thread.sleep(100);
						for(final Window w : Window.getWindows()) {
							// Only a showing dialog that holds a JCalendar counts as the month
							// chooser.
							if(w instanceof JDialog && w.isShowing()
								&& !find((Container) w, JCalendar.class).isEmpty()) {
								// The clicks and the pane value are set on the event thread.
								// invokeAndWait keeps the poll from looking again before the
								// dialog has been disposed.
								SwingUtilities.invokeAndWait(new Runnable() {
									public void run() {
										titles.add(((JDialog) w).getTitle());
										JCalendar cal = find((Container) w, JCalendar.class).get(0);
										for(AbstractButton b : find(cal, AbstractButton.class)) {
											// Clicks every button labelled < inside the calendar.
											// The test expects exactly one month back, so this
											// relies on there being a single such button.
											if(b.getText().equals("<")) {
												b.doClick();
											}
										}
										// Setting the pane's value to OK_OPTION makes it report
										// OK, and disposing the window ends the wait in the code
										// that showed the dialog.
										find((Container) w, JOptionPane.class).get(0)
											.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
										w.dispose();
									}
								});
							}
						}
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
				// Added whether or not a dialog was found, so the test's errors.get(0) always has
				// an answerer. Being created here, it collects only messages shown after the
				// chooser closed.
				answerers.add(new DialogAnswerer(null));
			}
		};
		t.start();
		return t;
	}

	@Test
	void stockReportShowsEachProductsStockAtTheEndOfTheChosenMonth() throws Exception {
		Database db = mpBiz.getDatabase();
		// Products 110001 and 110002 have type 0; 110003 has type 1, the one whose absence is
		// asserted at the end.
		exec(db, "insert into prod (prod_id, nome, tipo_prod_id) values"
			+ " (110001, 'Parafuso teste', 0), (110002, 'Porca teste', 0), (110003, 'Montagem teste', 1)");
		Calendar month = new GregorianCalendar(); // the month the chooser goes back to
		month.add(Calendar.MONTH, -1);
		// mes is 1-based because Calendar.MONTH counts from 0. before and after are the
		// neighbouring months, and Calendar.add carries across a year boundary, so January's
		// before is December of the previous year.
		int ano = month.get(Calendar.YEAR), mes = month.get(Calendar.MONTH) + 1;
		Calendar before = (Calendar) month.clone();
		before.add(Calendar.MONTH, -1);
		Calendar after = (Calendar) month.clone();
		after.add(Calendar.MONTH, 1);
		// opening stock, a month before (two stores), the month itself, and a month after it
		exec(db, "insert into tot_prod (prod_id, arm_id, ano, mes, total) values"
			+ " (110001, 1, 0, 0, 10),"
			+ " (110001, 1, " + before.get(Calendar.YEAR) + ", " + (before.get(Calendar.MONTH) + 1) + ", 5),"
			+ " (110001, 2, " + before.get(Calendar.YEAR) + ", " + (before.get(Calendar.MONTH) + 1) + ", -2),"
			+ " (110001, 1, " + ano + ", " + mes + ", -1.5),"
			+ " (110001, 1, " + after.get(Calendar.YEAR) + ", " + (after.get(Calendar.MONTH) + 1) + ", 100),"
			+ " (110003, 1, 0, 0, 7)");

		List<String> titles = new ArrayList<String>();
		List<DialogAnswerer> errors = new ArrayList<DialogAnswerer>();
		Thread answerer = answerMonthChooser(titles, errors);
		// The chooser is answered by the thread started just before, since this call may not
		// return until the dialog closes.
		menuItem(MpBiz.REPORT_PROD_EXIST_BY_DATE, "run-ext");
		// Once the answering thread has ended, the DialogAnswerer for any later message is in
		// errors.
		answerer.join();
		// An empty task on the event thread runs after any work already queued there, such as
		// opening the report window.
		SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
		// stop returns the messages shown; an empty list means the report ran without an error
		// dialog.
		assertEquals(new ArrayList<String>(), errors.get(0).stop());
		assertEquals(Arrays.asList(MpBizBundle.getInstance().getBundleMessage("input_ym")), titles);

		JFrame reportFrame = null;
		// If several showing frames carry this title, the last one listed is used.
		for(Frame f : Frame.getFrames()) {
			if(f.isShowing() && "Existências à data".equals(f.getTitle())) {
				reportFrame = (JFrame) f;
			}
		}
		assertNotNull(reportFrame);
		TableModel rows = find(reportFrame.getContentPane(), JTable.class).get(0).getModel();
		assertEquals("Existência", rows.getColumnName(2));
		Map<Integer, Object[]> byProd = new HashMap<Integer, Object[]>();
		for(int r = 0; r < rows.getRowCount(); r++) {
			Object[] row = new Object[rows.getColumnCount()];
			for(int c = 0; c < row.length; c++) {
				row[c] = rows.getValueAt(r, c);
			}
			// Rows are keyed by the product id in column 0; columns 1 to 3 hold the name, the
			// stock and the date checked below.
			byProd.put(((Number) row[0]).intValue(), row);
		}
		// lastDay is the chosen month's last day, taken from getActualMaximum (for a February, 28
		// or 29), written yyyy-mm-dd to match the date column.
		month.set(Calendar.DAY_OF_MONTH, month.getActualMaximum(Calendar.DAY_OF_MONTH));
		String lastDay = String.format("%04d-%02d-%02d", ano, mes, month.get(Calendar.DAY_OF_MONTH));
		// 11.5 is the opening 10, plus 5 and -2 from the month before in both stores, plus -1.5 in
		// the month itself. The 100 of the following month is left out.
		assertEquals(11.5, ((Number) byProd.get(110001)[2]).doubleValue(), 1e-9);
		assertEquals("Parafuso teste", byProd.get(110001)[1]);
		assertEquals(lastDay, String.valueOf(byProd.get(110001)[3]));
		// 110002 has no tot_prod rows, yet it is listed with stock 0.
		assertEquals(0.0, ((Number) byProd.get(110002)[2]).doubleValue(), 1e-9);
		// a product whose type moves no stock is not in the report
		assertFalse(byProd.containsKey(110003));
		reportFrame.dispose();
	}

	@Test
	void databaseDevicesGetTheDrawerCodeAndTheDisplayLines() throws Exception {
		// The spool root is LPR_SPOOL, else TMPDIR plus /lpr-spool, else /tmp/lpr-spool; this
		// printer's jobs go into a subfolder named after it.
		String spool = System.getenv("LPR_SPOOL");
		if(spool == null) {
			String tmp = System.getenv("TMPDIR");
			spool = (tmp == null ? "/tmp" : tmp) + "/lpr-spool";
		}
		File dir = new File(spool, PRINTER_NAME);
		// Old jobs are removed first, so the single job expected below is this run's. listFiles
		// gives null while the folder does not exist, and the loop allows that.
		File[] old = dir.listFiles();
		for(int f = 0; old != null && f < old.length; f++) {
			old[f].delete();
		}

		// Created before the menu item so that any error message shown while printing is
		// collected.
		DialogAnswerer errors = new DialogAnswerer(null);
		menuItem(MpBiz.PRINTER_OPEN_DRAWER, "");
		assertEquals(new ArrayList<String>(), errors.stop());

		File[] jobs = dir.listFiles();
		assertNotNull(jobs, "no spool folder " + dir);
		assertEquals(1, jobs.length);
		byte[] drawerCode = Files.readAllBytes(new File("pos-open.dat").toPath());
		// A non-empty drawer code keeps the byte comparison from passing trivially on two empty
		// files.
		assertTrue(drawerCode.length > 0);
		assertArrayEquals(drawerCode, Files.readAllBytes(jobs[0].toPath()));

		// the display's welcome loop, started with the program, writes its lines to the device
		String line = "";
		// Accepts either display line after the fixed prefix: the welcome text, quoted literally,
		// or a date and time, with optional spaces before it and a carriage return at the end.
		// matches needs the whole file to fit, so the file must hold just one such write.
		String expected = "\u001bQ[AB] *(" + Pattern.quote(welcome()) + "|" + DATE_TIME + ")\r";
		// Polls up to 50 times, 100 ms apart (about 5 seconds), rereading the whole file each
		// time.
		for(int n = 0; n < 50 && !line.matches(expected); n++) {
			Thread.sleep(100);
			if(displayDevice.exists()) {
				// ISO-8859-1 maps every byte to one char, so control bytes survive for the
				// pattern.
				line = new String(Files.readAllBytes(displayDevice.toPath()), "ISO-8859-1");
			}
		}
		assertTrue(line.matches(expected), line);
	}

	@Test
	void displayTestShowsTheConsoleDisplayWithTheWelcomeText() throws Exception {
		MpBiz consoleMpBiz = MpBizStartTest.login("admin", "admin"); // pos.display=-1
		// With the console display selected in its profile, getDisplay returns a
		// DeviceConsoleDisplay, so the cast below holds.
		XGuiFrame consoleMenuFrame = (XGuiFrame) consoleMpBiz.getMainFrame();
		consoleMpBiz.processResult(consoleMenuFrame,
			"<menu-item name=\"" + MpBiz.DISPLAY_TEST + "\" action=\"\" layout=\"\"/>");

		DeviceConsoleDisplay display
			= (DeviceConsoleDisplay) consoleMpBiz.getAppContext().getDisplay();
		assertTrue(display.getFrame().isShowing());
		List<JTextField> lines = find(display.getFrame().getContentPane(), JTextField.class);
		// One text field per display line: index 0 holds the welcome line and index 1 the date and
		// time.
		assertEquals(2, lines.size());
		// Waits up to about 5 seconds for the second line to show the date and time, since the
		// loop fills it after the frame appears.
		for(int n = 0; n < 50 && !lines.get(1).getText().trim().matches(DATE_TIME); n++) {
			Thread.sleep(100);
		}
		assertEquals(welcome(), lines.get(0).getText().trim());
		// the {yyyy-mm-dd hh:mm} line shows the date and time
		assertTrue(lines.get(1).getText().trim().matches(DATE_TIME),
			lines.get(1).getText());
		display.getFrame().setVisible(false);
		consoleMenuFrame.setVisible(false); // closing it logs out and exits
	}
}
