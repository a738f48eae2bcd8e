package com.m16e.mpbiz.pos;

import com.m16e.free.tools.DataFactory;
import com.m16e.free.tools.MpToolsException;
import com.m16e.free.tools.debug.DebugFactory;
import com.m16e.free.tools.devices.DeviceConsoleDisplay;
import com.m16e.free.tools.xgui.BasicContainer;
import com.m16e.free.tools.xgui.XGui;
import com.m16e.free.tools.xgui.XGuiFrame;
import com.m16e.free.tools.xml.XmlInterpreter;
import com.m16e.mpbiz.MpBiz;
import com.m16e.mpbiz.MpBizAppContext;
import com.m16e.mpbiz.MpBizUser;
import com.m16e.mpbiz.MpDocException;
import com.m16e.mpbiz.MpDocFactory;
import com.m16e.mpbiz.i18n.MpBizBundle;
import com.m16e.mpbiz.tables.DbDoc;
import com.m16e.mpbiz.tables.DbTabUser;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JOptionPane;

/**
 * Point of sale: after the login it opens a sale (a V. Dinheiro to a client) in an XDocFramePOS
 * instead of the main menu, and a new one each time a sale is created. It also prints the cash
 * sheet and shows the cash total of the day's sales of the logged user.
 */
public class MpBizPOS extends MpBiz {

	/** Layout of the cash sheet, printed by XDocPrinterPOS with a printable-table named "doc". */
	public static final String XGUI_PRINT_FOLHA_DE_CAIXA = "xgui-print-folha-de-caixa.xml";

	XDocFramePOS xDocFramePOS = null;

	WindowListener wlLogin = null;

	/** Closing the sale window by hand ends the program; disposing it for a new sale does not. */
	WindowListener wlSale = new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
			System.out.println("<MpBizPOS.windowClosing>\n  LOGGED OUT");
			System.exit(0);
		}
	};

	public MpBizPOS(String profileDir, String propsFile, int debug,
		boolean debugLayout) throws SQLException, IOException,
		ClassNotFoundException, MpDocException,
		MpToolsException, InterruptedException {
		super(profileDir, propsFile, debug, debugLayout);
	}

	/**
	  * Login procedure (starting point of the application): with "uid" and "pwd" in the
	  * properties it logs in at once, else it shows the login form.
	  */
	public void login() {
		Properties props = this.getAppContext().getProperties();
		String user = props.getProperty(USERNAME);
		String password = props.getProperty(PASSWORD);

		try {
			if(user != null && password != null) {
				this.processLogin(user, password);
			} else {
				XGui xGui = new XGui(this, this.getAppContext().getMpBizFactory(),
					XGUI_LOGIN);

				wlLogin = new WindowAdapter() {
					public void windowClosing(WindowEvent e) {
						System.exit(0);
					}
				};
				xGui.getGuiFrame().addWindowListener(wlLogin);
			}
		} catch(Exception e) {
			String msg = e.getMessage();
			DebugFactory.print("MpBizPOS.login", msg);
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, msg);
		}
	}

	/**
	  * The login form is answered here; every other result goes to MpBiz.
	  */
	public void processResult(BasicContainer bc, String xmlResult) {
		String name = XmlInterpreter.getAttributeValue(xmlResult, "name");
		if(name.equals(XGUI_LOGIN_FRAME)) {
			XGuiFrame xGuiFrame = (XGuiFrame) bc;
			String login = XmlInterpreter.getElementValue(xmlResult,
				DbTabUser.FIELDS[1]);
			String password = XmlInterpreter.getElementValue(xmlResult,
				DbTabUser.FIELDS[2]);
			xGuiFrame.removeWindowListener(wlLogin);
			xGuiFrame.dispose();
			this.processLogin(login, password);
		} else {
			super.processResult(bc, xmlResult);
		}
	}

	private void processLogin(String login, String password) {
		System.out.println("<MpBizPOS.processLogin>\n  user: " + login);
		MpBizAppContext appContext = this.getAppContext();
		boolean succeded = false;
		DbTabUser dbTabUser = null;

		try {
			dbTabUser = appContext.getDbFactory().getDbTabUser();
			// the login is matched against the user rows, so it never becomes part of the SQL text
			Object[][] users = dbTabUser.select("", "");
			for(int f = 0; login != null && f < users.length; f++) {
				dbTabUser.setTuple(users[f]);
				Object username = dbTabUser.toObject(1);
				if(username != null && login.equals(username.toString())) {
					succeded = true;
					break;
				}
			}

			if(succeded && dbTabUser.getPassword().equals(password)) {
				appContext.setMpBizUser(new MpBizUser(dbTabUser));
				this.initTables();
				System.out.println("<MpBizPOS.processLogin>\n  user:" + login
					+ " LOGGED IN");
				// the customer display: the console one is a window of its own
				if(appContext.getDisplay() instanceof DeviceConsoleDisplay) {
					((DeviceConsoleDisplay) appContext.getDisplay()).getFrame().setVisible(true);
				}
				this.newSale(appContext);
				return;
			}
		} catch(SQLException sqle) {
			JOptionPane.showMessageDialog(null, sqle.getMessage(), "Erro",
				JOptionPane.WARNING_MESSAGE);
			System.out.println("<MpBizPOS.processLogin>\n  SQL EXCEPTION\n"
				+ sqle.getMessage());
			sqle.printStackTrace();
		}

		JOptionPane.showMessageDialog(null,
			MpBizBundle.getInstance().getBundleMessage(MpBizBundle.MSG_INVALID_USER),
			"Erro", JOptionPane.WARNING_MESSAGE);
		this.login();
	}

	/**
	  * Opens a new sale (V. Dinheiro to a client) and closes the previous one, whose frame
	  * stays open while it is the current sale (XDocFramePOS holds its frame).
	  */
	public void newSale(MpBizAppContext appContext) {
		XDocFramePOS previous = xDocFramePOS;
		try {
			xDocFramePOS = new XDocFramePOS(this, appContext,
				new Integer(MpDocFactory.CLIENTES),
				new Integer(MpDocFactory.V_DINHEIRO),
				XDocFramePOS.XGUI_DOC_TALAO,
				XDocFramePOS.XGUI_DOC_TALAO_FRAME);
			xDocFramePOS.getDocFrame().addWindowListener(wlSale);
		} catch(Exception e) {
			String msg = e.getMessage();
			DebugFactory.printError("MpBizPOS.newSale", msg);
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, msg);
		}
		if(previous != null && previous != xDocFramePOS) {
			previous.getDocFrame().removeWindowListener(wlSale);
			previous.getDocFrame().dispose();
		}
	}

	/**
	  * The day's sales (V. Dinheiro to clients, on the default document date) of the logged
	  * user, temporary documents left out.
	  */
	private Object[][] getVendasDoDia() throws SQLException {
		MpBizAppContext appContext = this.getAppContext();
		DbDoc dbDoc = appContext.getDbFactory().getDbDoc();
		String query = "select * from " + dbDoc.getTableName()
			+ " where tipo_ent_id = ? and tipo_doc_id = ? and doc_id > 0"
			+ " and data_doc = ? and user_id = ?"
			+ " order by " + dbDoc.getPKeyOrder();
		PreparedStatement ps = this.getDatabase().getPreparedStatement(query);
		ps.setInt(1, MpDocFactory.CLIENTES);
		ps.setInt(2, MpDocFactory.V_DINHEIRO);
		ps.setDate(3, new Date(appContext.getMpDocFactory().getDefaultDocDate().getTime()));
		ps.setInt(4, appContext.getMpBizUser().getUserId().intValue());
		ResultSet rs = ps.executeQuery();
		ArrayList alDocs = new ArrayList();
		while(rs.next()) {
			Object[] t = dbDoc.getNewTuple();
			for(int f = 0; f < t.length; f++) {
				t[f] = rs.getObject(f + 1);
			}
			alDocs.add(t);
		}
		rs.close();
		ps.close();
		return (Object[][]) alDocs.toArray(new Object[alDocs.size()][]);
	}

	/**
	  * Prints the cash sheet (the day's sales) on the POS printer.
	  */
	public void printFolhaDeCaixa() throws SQLException, MpDocException {
		XDocPrinterPOS xdp = new XDocPrinterPOS(getVendasDoDia(),
			this.getAppContext(), XGUI_PRINT_FOLHA_DE_CAIXA);
		xdp.print();
	}

	/**
	  * Shows the cash total: the sum of the day's sales, taxes included.
	  */
	public void showTotalDeCaixa() throws SQLException, MpDocException {
		Object[][] docs = getVendasDoDia();
		double total = 0;
		for(int f = 0; f < docs.length; f++) {
			total += DbDoc.getTotalComTaxas(docs[f]).doubleValue();
		}
		try {
			String[] msg = {
				MpBizBundle.getInstance().getBundleMessage(MpBizBundle.TOTAL_CASH),
				DataFactory.formatFromObject(new Double(total), 7, null, true)
			};
			JOptionPane.showMessageDialog(
				xDocFramePOS == null ? null : xDocFramePOS.getDocFrame(), msg);
		} catch(MpToolsException mte) {
			DebugFactory.printError("MpBizPOS.showTotalDeCaixa", mte.getMessage());
			mte.printStackTrace();
			throw new MpDocException(mte.getMessage());
		}
	}

	/**
	  * MpBizPOS starting point: the options are those of MpBiz.
	  * @param args command line arguments
	  */
	public static void main(String[] args) {
		try {
			String profileDir = null;
			String propsFile = null;
			String browser = null;

			int debug = 1;
			boolean debugLayout = false;

			if(args.length > 0) {
				for(int f = 0; f < (args.length); f++) {
					/* data directory */
					if(args[f].equals("-p")) {
						f++;
						profileDir = args[f];
						/* properties file */
					} else if(args[f].equals("-f")) {
						f++;
						propsFile = args[f];
					} else if(args[f].equals("--browser")) {
						f++;
						browser = args[f];
					} else if(args[f].equals("-d")) {
						f++;
						debug = Integer.parseInt(args[f]);
					} else if(args[f].startsWith("-v")) {
						System.out.println("\n\nMpBizPOS version " + getVersion()
							+ "\ndate: " + getDate());
						System.exit(0);
					} else if(args[f].startsWith("-l")) {
						debugLayout = true;
						/* help message */
					} else {
						System.out.println("\n\nUsage: "
							+ "\n  MpBizPOS [-d <level> ]"
							+ " [ -p <profile dir>"
							+ " | -f <properties file>"
							+ " | -g ]"
							+ "\n    --browser <browser>: sets browser to <browser>"
							+ "\n    -d: sets debug level to <level>"
							+ "\n    -p: uses <profile dir>"
							+ " as the working directory"
							+ "\n    -f: reads properties from"
							+ " <properties file>"
							+ "\n    -h: this help message"
							+ "\n    -v: version"
							+ "\n    -l: debug layout"
							);
						System.exit(0);
					}
				}
			}

			DebugFactory.setDebugLevel(debug);

			MpBizPOS mpBizPOS
				= new MpBizPOS(profileDir, propsFile, debug, debugLayout);
			if(browser != null) {
				mpBizPOS.setBrowser(browser);
			}

			mpBizPOS.login();
		} catch(SQLException sqle) {
			System.out.println("<MpBizPOS.main>\n  SQL EXCEPTION:"
				+ "\n  " + sqle.getMessage());
			sqle.printStackTrace();
			JOptionPane.showMessageDialog(null, sqle.getMessage());
			System.exit(-5);
		} catch(IOException ioe) {
			System.out.println("<MpBizPOS.main>\n  IO EXCEPTION:"
				+ "\n  " + ioe.getMessage());
			ioe.printStackTrace();
			JOptionPane.showMessageDialog(null, ioe.getMessage());
			System.exit(-4);
		} catch(ClassNotFoundException cnfe) {
			System.out.println("<MpBizPOS.main>\n  ClassNotFound EXCEPTION:"
				+ "\n  " + cnfe.getMessage());
			cnfe.printStackTrace();
			JOptionPane.showMessageDialog(null,
				"Class not found: " + cnfe.getMessage());
			System.exit(-3);
		} catch(MpDocException mde) {
			System.out.println("<MpBizPOS.main>\n  MpDoc EXCEPTION:"
				+ "\n  " + mde.getMessage());
			mde.printStackTrace();
			JOptionPane.showMessageDialog(null, mde.getMessage());
			System.exit(-2);
		} catch(Exception e) {
			System.out.println("<MpBizPOS.main>\n  EXCEPTION:"
				+ "\n  " + e.getMessage());
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, e.getMessage());
			System.exit(-1);
		}
	}
}
