package com.m16e.mpbiz.pos;

import com.m16e.free.tools.DataFactory;
import com.m16e.free.tools.MpToolsException;
import com.m16e.free.tools.debug.DebugFactory;
import com.m16e.free.tools.devices.DeviceConsoleDisplay;
import com.m16e.mpbiz.MpBiz;
import com.m16e.mpbiz.MpBizAppContext;
import com.m16e.mpbiz.MpDocException;
import com.m16e.mpbiz.MpDocFactory;
import com.m16e.mpbiz.i18n.MpBizBundle;
import com.m16e.mpbiz.tables.DbDoc;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * Point of sale: after the login it opens a sale (a V. Dinheiro to a client) in an XDocFramePOS
 * instead of the main menu, and a new one each time a sale is created. It also prints the cash
 * sheet and shows the cash total of the day's sales of the logged user.
 */
public class MpBizPOS extends MpBiz {

	/** Layout of the cash sheet, printed by XDocPrinterPOS with a printable-table named "doc". */
	public static final String XGUI_PRINT_FOLHA_DE_CAIXA = "xgui-print-folha-de-caixa.xml";

	/**
	 * The current sale. Only this frame carries wlSale.
	 */
	XDocFramePOS xDocFramePOS = null;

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
	  * The sale replaces the main menu; the customer display, when it is the console one,
	  * is a window of its own.
	  */
	protected void openMainFrame(String login) {
		MpBizAppContext appContext = this.getAppContext();
		// Only the console display has a frame of its own to show. Other displays are left as they
		// are.
		if(appContext.getDisplay() instanceof DeviceConsoleDisplay) {
			((DeviceConsoleDisplay) appContext.getDisplay()).getFrame().setVisible(true);
		}
		this.newSale(appContext);
	}

	/**
	  * Opens a new sale (V. Dinheiro to a client) and closes the previous one, whose frame
	  * stays open while it is the current sale (XDocFramePOS holds its frame).
	  */
	public void newSale(MpBizAppContext appContext) {
		// Kept so the old sale is closed only once a new one exists.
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
		// If the new frame could not be made, xDocFramePOS still holds the previous sale. That
		// sale then stays open rather than leaving no sale at all.
		if(previous != null && previous != xDocFramePOS) {
			// Removed first so the frame leaving the stage no longer carries the listener that
			// ends the program.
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
		// doc_id > 0 leaves out temporary documents, which are numbered below zero. Only exact
		// matches on data_doc count as the day.
		String query = "select * from " + dbDoc.getTableName()
			+ " where tipo_ent_id = ? and tipo_doc_id = ? and doc_id > 0"
			+ " and data_doc = ? and user_id = ?"
			+ " order by " + dbDoc.getPKeyOrder();
		PreparedStatement ps = this.getDatabase().getPreparedStatement(query);
		ps.setInt(1, MpDocFactory.CLIENTES);
		ps.setInt(2, MpDocFactory.V_DINHEIRO);
		// The default document date is passed as a java.sql.Date, as setDate requires.
		ps.setDate(3, new Date(appContext.getMpDocFactory().getDefaultDocDate().getTime()));
		ps.setInt(4, appContext.getMpBizUser().getUserId().intValue());
		ResultSet rs = ps.executeQuery();
		ArrayList alDocs = new ArrayList();
		while(rs.next()) {
			// The copy relies on select * returning the columns in the order of dbDoc's tuple. The
			// tuple's length bounds it.
			Object[] t = dbDoc.getNewTuple();
			for(int f = 0; f < t.length; f++) {
				t[f] = rs.getObject(f + 1);
			}
			alDocs.add(t);
		}
		rs.close();
		ps.close();
		// With no sales this is an empty array, never null.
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
		// With no sales the total shown is 0.
		double total = 0;
		for(int f = 0; f < docs.length; f++) {
			total += DbDoc.getTotalComTaxas(docs[f]).doubleValue();
		}
		try {
			String[] msg = {
				MpBizBundle.getInstance().getBundleMessage(MpBizBundle.TOTAL_CASH),
				DataFactory.formatFromObject(new Double(total), 7, null, true)
			};
			// The dialog is centred on the current sale when there is one.
			JOptionPane.showMessageDialog(
				xDocFramePOS == null ? null : xDocFramePOS.getDocFrame(), msg);
		} catch(MpToolsException mte) {
			DebugFactory.printError("MpBizPOS.showTotalDeCaixa", mte.getMessage());
			mte.printStackTrace();
			// Rethrown as MpDocException, the only checked type the callers handle besides
			// SQLException.
			throw new MpDocException(mte.getMessage());
		}
	}

	/**
	  * MpBizPOS starting point: the options are those of MpBiz.
	  * @param args command line arguments
	  */
	public static void main(String[] args) {
		MpBiz.main(args, true);
	}
}
