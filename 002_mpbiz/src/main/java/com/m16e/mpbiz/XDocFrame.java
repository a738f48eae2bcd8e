package com.m16e.mpbiz;

import com.m16e.free.tools.MpAppContext;
import com.m16e.free.tools.MpToolsException;
import com.m16e.free.tools.db.ComboData;
import com.m16e.free.tools.db.Database;
import com.m16e.free.tools.db.DbTableInterface;
import com.m16e.free.tools.debug.DebugFactory;
import com.m16e.free.tools.tedit.TEdit;
import com.m16e.free.tools.tedit.TEditDataModel;
import com.m16e.free.tools.tedit.TEditEvent;
import com.m16e.free.tools.tedit.TEditListener;
import com.m16e.free.tools.xgui.BasicComboBox;
import com.m16e.free.tools.xgui.BasicComponent;
import com.m16e.free.tools.xgui.BasicContainer;
import com.m16e.free.tools.xgui.BasicFrame;
import com.m16e.free.tools.xgui.BasicGuiException;
import com.m16e.free.tools.xgui.BasicLabel;
import com.m16e.free.tools.xgui.XGui;
import com.m16e.free.tools.xgui.XGuiBundle;
import com.m16e.free.tools.xgui.XGuiCaller;
import com.m16e.free.tools.xgui.XGuiException;
import com.m16e.free.tools.xgui.XGuiFrame;
import com.m16e.free.tools.xgui.XGuiPanel;
import com.m16e.free.tools.xgui.XGuiTable;
import com.m16e.free.tools.xml.XmlInterpreter;
import com.m16e.mpbiz.factory.DbFactory;
import com.m16e.mpbiz.i18n.MpBizBundle;
import com.m16e.mpbiz.tables.DbDoc;
import com.m16e.mpbiz.tables.DbDocLin;
import com.m16e.mpbiz.tables.DbDocPag;
import com.m16e.mpbiz.tables.DbEnt;
import com.m16e.mpbiz.tables.DbTabDocProps;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.EventObject;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 *	XDocFrame is the application layer class that controls the <i>frame</i>
 *	of one document and its layout. The document itself is held by a MpBizDoc;
 *	the frame is its view. The layout has, as separate components:
 *	<ul>
 *	<li>the header: panel "doc-panel", components named after DbDoc.FIELDS
 *	(ent_id is where the entity is typed; the totals are shown there);</li>
 *	<li>the entity: panel "ent-panel" (optional), components named after MpBizEnt.FIELDS;</li>
 *	<li>the lines: table "doc-lin" (use-table "doc_lin"), columns named after
 *	DbDocLin.FIELDS (hidden ones, visible="false", keep what the lines need).</li>
 *	</ul>
 *	The document is saved as temporary (negative id), validated, created
 *	(through MpBizDoc, in one transaction) and printed (through XDocPrinter).
 *	The fill-help key (F3) shows the entity help on the ent_id field and the
 *	help of the lines elsewhere.
 *	Subclasses supply the lines: products (XDocFromProdFrame) or other
 *	documents (XDocFromDocFrame).
 */
public abstract class XDocFrame implements XDocBehaviour, XGuiCaller {

	/** Header panel: components named after DbDoc.FIELDS. */
	public static final String DOC_PANEL = "doc-panel";
	/** Entity panel: components named after MpBizEnt.FIELDS. */
	public static final String ENT_PANEL = "ent-panel";
	/** Lines table (use-table "doc_lin"): columns named after DbDocLin.FIELDS. */
	public static final String DOC_LIN_TABLE = "doc-lin";

	/** Default layout of the documents whose lines are products (doc_lin_type 0). */
	public static final String XGUI_DOC_FROM_PROD = "xgui-form-mp-doc-from-prod.xml";
	/** Default layout of the documents whose lines are documents (doc_lin_type 1). */
	public static final String XGUI_DOC_FROM_DOC = "xgui-form-mp-doc-from-doc.xml";

	/** Entity help list (the same layout MpBizFactory.processEntListLimits opens for a XDocFrame). */
	public static final String XGUI_LIST_HELP_ENT = "xgui-list-help-ent.xml";
	public static final String XGUI_LIST_HELP_ENT_FRAME = "list-help-ent-frame";

	/** Action of a help list that takes its selected row(s). */
	public static final String ACT_SELECT = "select";

	protected XDocListener xDocListener = null;
	protected MpBizAppContext mpBizAppContext = null;
	protected MpAppContext mpAppContext = null;
	protected DbFactory dbFactory = null;
	protected MpDocFactory mpDocFactory = null;
	protected MpBizFactory mpBizFactory = null;
	protected MpBizDoc mpBizDoc = null;
	protected XGuiFrame xguiDocFrame = null;

	protected Integer tipoEntId = null;
	protected Integer tipoDocId = null;
	protected Integer docId = null;
	protected String xguiDocFile = null;
	protected String xguiDocFrameName = null;

	/** Id of the temporary document this frame works on (removed when the document is created). */
	protected Integer tmpDocId = null;

	/**
	 * Set by setCallerAction, then consumed and reset by executeCallerAction.
	 */
	int callerAction = XGuiCaller.NO_ACTION;

	/**
	 * Opens the frame of a document.
	 * @param xDocListener observer (may be null; see setXDocListener)
	 * @param mpBizAppContext application context
	 * @param tipoEntId entity type
	 * @param tipoDocId document type
	 * @param docId 0 for a new document, else the document to open (a temporary one when negative)
	 * @param xguiDocFile layout (null: getDefaultDocFile())
	 * @param xguiDocFrameName name given to the frame (null: the layout's)
	 */
	public XDocFrame(
		XDocListener xDocListener,
		MpBizAppContext mpBizAppContext,
		Integer tipoEntId,
		Integer tipoDocId,
		Integer docId,
		String xguiDocFile,
		String xguiDocFrameName
	) throws SQLException, MpDocException, XGuiException, BasicGuiException, ParseException, MpToolsException {
		this.xDocListener = xDocListener;
		this.mpBizAppContext = mpBizAppContext;
		this.mpAppContext = mpBizAppContext.getMpAppContext();
		this.dbFactory = mpBizAppContext.getDbFactory();
		this.mpDocFactory = mpBizAppContext.getMpDocFactory();
		this.mpBizFactory = mpBizAppContext.getMpBizFactory();
		this.tipoEntId = tipoEntId;
		this.tipoDocId = tipoDocId;
		this.docId = docId;
		this.xguiDocFile = xguiDocFile;
		this.xguiDocFrameName = xguiDocFrameName;

		DebugFactory.print("XDocFrame",
			"tipoEnt: " + tipoEntId + "; tipoDoc: " + tipoDocId + "; doc: " + docId
			+ "\n  layout: " + xguiDocFile + "; frame: " + xguiDocFrameName);

		mpBizDoc = new MpBizDoc(mpBizAppContext);
		// A null or 0 docId opens a new document.
		if(docId == null || docId.intValue() == 0) {
			// new document: the entity type must be set before the document type
			mpBizDoc.setTipoEntId(tipoEntId);
			mpBizDoc.setTipoDocId(tipoDocId);
			mpBizDoc.setDocId(new Integer(0));
			// The default date is stored as java.sql.Date.
			mpBizDoc.setDataDoc(new java.sql.Date(mpDocFactory.getDefaultDocDate().getTime()));
			Object[] docTuple = mpBizDoc.getDocTuple();
			if(DbDoc.getMoedaId(docTuple) == null) {
				// A document without a currency gets currency 0, and the rate is read for
				// whichever currency it has.
				DbDoc.setMoedaId(docTuple, new Integer(0));
			}
			DbDoc.setMoedaCot(docTuple, mpDocFactory.getCotacaoMoeda(DbDoc.getMoedaId(docTuple)));
			if(DbDoc.getDesconto(docTuple) == null) {
				DbDoc.setDesconto(docTuple, new Double(0.0));
			}
			// An empty array rather than null, since later steps read the lines' length.
			mpBizDoc.setDocLinTuples(new Object[0][]);
			// entity 0 is the default one (e.g. the final consumer) when the type has it
			DbDoc.setEntId(docTuple, new Integer(0));
			// A missing default entity is not an error: the frame opens without one, and
			// validateDocument(true) then refuses the creation.
			try {
				setDocEnt(new Integer(0));
			} catch(MpDocException e) {
				DebugFactory.printDebug(5, "XDocFrame", "no default entity: " + e.getMessage());
			}
		} else {
			// No frame is built for a document that is not found.
			if(!mpBizDoc.selectDoc(tipoEntId, tipoDocId, docId)) {
				throw new MpDocException("Documento inexistente: ( " + tipoEntId
					+ ", " + tipoDocId + ", " + docId + " )");
			}
			// A negative id is a temporary document: kept so the title shows it and creation
			// removes it.
			if(docId.intValue() < 0) {
				tmpDocId = docId;
			}
			if(mpBizDoc.getDocLinTuples() == null) {
				mpBizDoc.setDocLinTuples(new Object[0][]);
			}
		}
		// binds the document's DbDoc to its tuple (MpBizDoc.setEntId sets the currency on it)
		mpBizDoc.getDbDoc();

		// A null or empty layout falls back to getDefaultDocFile().
		if(this.xguiDocFile == null || this.xguiDocFile.length() == 0) {
			this.xguiDocFile = getDefaultDocFile();
		}
		BasicFrame owner = null;
		if(mpBizAppContext.getMpBiz() != null) {
			owner = mpBizAppContext.getMpBiz().getMainFrame();
		}
		if(owner != null) {
			xguiDocFrame = new XGuiFrame(owner, this, mpBizFactory, this.xguiDocFile);
		} else {
			xguiDocFrame = new XGuiFrame(this, mpBizFactory, this.xguiDocFile);
		}
		if(xguiDocFrameName != null && xguiDocFrameName.length() > 0) {
			xguiDocFrame.setComponentName(xguiDocFrameName);
		} else {
			// No name given: the frame keeps the layout's name, and that name is recorded here.
			this.xguiDocFrameName = xguiDocFrame.getComponentName();
		}
		xguiDocFrame.setLocale(mpAppContext.getLocale());
		String title = mpDocFactory.getDocName(mpBizDoc.getTipoEntId(), mpBizDoc.getTipoDocId());
		if(tmpDocId != null) {
			title = title + " (" + tmpDocId + ")";
		}
		xguiDocFrame.setTitle(title);
		xguiDocFrame.addWindowListener(this);

		initFillHelpKey();
		XGuiTable xgt = getDocLinTable();
		if(xgt != null) {
			// Every change in the lines table goes through docLinChanged, which updates the
			// document and its totals.
			xgt.getTEdit().addTEditListener(new TEditListener() {
				public void dataChanged(TEditEvent e) {
					docLinChanged(e);
				}
			});
		}

		initDocLinMenus();
		// The frame is filled last, once the key, the listener and the menus are in place.
		refreshDocFrame();
	}

	/**
	 * Layout used when the constructor gets none: tab_doc_props.form_file of the
	 * document type, else a default by the document's line type
	 * (XGUI_DOC_FROM_PROD or XGUI_DOC_FROM_DOC). A subclass may supply another.
	 */
	protected String getDefaultDocFile() throws SQLException, MpDocException {
		Object[] docProps = mpDocFactory.getDocProps(mpBizDoc.getTipoEntId(), mpBizDoc.getTipoDocId());
		if(docProps != null) {
			String formFile = DbTabDocProps.getFormFile(docProps);
			if(formFile != null && formFile.trim().length() > 0) {
				return formFile.trim();
			}
		}
		// DOC_LINE gives the from-doc layout; any other line type gives the from-prod one.
		if(mpDocFactory.getDocLinType(mpBizDoc.getTipoDocId()) == MpDocFactory.DOC_LINE) {
			return XGUI_DOC_FROM_DOC;
		}
		return XGUI_DOC_FROM_PROD;
	}

	/**
	 * Builds the help menus of the lines. Called once by the XDocFrame constructor,
	 * after the frame is built and before it is filled. NOTE: a field set here must
	 * have no initializer in the subclass (the initializer runs after this call and
	 * would reset it). Default: nothing.
	 */
	public void initDocLinMenus() throws SQLException {
	}

	/**
	 * Help of the lines, shown by the fill-help key (F3) outside the entity field and
	 * by the action "prod-help", at x, y of the frame's content pane.
	 * The subclass supplies it (products, or the documents to settle).
	 */
	protected abstract void showProdHelpMenu(int x, int y);

	/**
	 * Handles the result of a help list of the lines that the subclass opened
	 * (products, open document lines, documents to settle...) with this object as
	 * its listener: adds the lines (see addDocLine) and returns true. Returns false
	 * for any other frame (it then goes to MpBizFactory.processResult).
	 */
	protected abstract boolean processHelpResult(XGuiFrame xgf, String name, String action, String xmlResult)
		throws SQLException, MpDocException;

	/**
	 * Called inside the creation's transaction, once MpBizDoc.createDocument has written
	 * the document: a subclass updates its source documents there. Default: nothing.
	 */
	protected void afterDocCreated() throws SQLException, MpDocException {
	}

	public void setXDocListener(XDocListener xDocListener) {
		this.xDocListener = xDocListener;
	}

	public XGuiFrame getDocFrame() {
		return xguiDocFrame;
	}

	public MpBizDoc getBizDoc() {
		return mpBizDoc;
	}

	public MpBizAppContext getMpBizAppContext() {
		return mpBizAppContext;
	}

	/**
	 * Closes the frame.
	 */
	public void dispose() {
		if(xguiDocFrame != null) {
			xguiDocFrame.dispose();
		}
	}

	/**
	 * The lines table of the layout (null when it has none).
	 */
	protected XGuiTable getDocLinTable() {
		if(xguiDocFrame == null) {
			return null;
		}
		BasicComponent bc = xguiDocFrame.getComponentByName(DOC_LIN_TABLE);
		if(bc instanceof XGuiTable) {
			return (XGuiTable) bc;
		}
		return null;
	}

	private XGuiPanel getPanel(String panelName) {
		if(xguiDocFrame == null) {
			return null;
		}
		BasicComponent bc = xguiDocFrame.getComponentByName(panelName);
		if(bc instanceof XGuiPanel) {
			return (XGuiPanel) bc;
		}
		return null;
	}

	// ---------------------------------------------------
	// help

	private void initFillHelpKey() {
		// The key has no modifiers; WHEN_IN_FOCUSED_WINDOW makes it work from any field of the
		// frame.
		KeyStroke ks = KeyStroke.getKeyStroke(mpBizAppContext.getFillHelpKey(), 0);
		xguiDocFrame.getRootPane().registerKeyboardAction(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Component c = xguiDocFrame.getFocusOwner();
					Point p = getHelpPoint(c);
					if(isEntField(c)) {
						showEntHelpMenu(p.x, p.y);
					} else {
						showProdHelpMenu(p.x, p.y);
					}
				}
			},
			ks, JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	private boolean isEntField(Object c) {
		if(c instanceof BasicComponent) {
			String name = ((BasicComponent) c).getComponentName();
			// The bare name and the table-prefixed name both count.
			return name != null
				&& (name.equals(DbDoc.FIELDS[3]) || name.equals(DbDoc.T_NAME + "." + DbDoc.FIELDS[3]));
		}
		return false;
	}

	/**
	 * Point under the component, in the frame's content pane.
	 */
	private Point getHelpPoint(Component c) {
		if(c == null || xguiDocFrame == null) {
			return new Point(0, 0);
		}
		// The component's bottom-left corner, so the popup opens just below it.
		return SwingUtilities.convertPoint(c, 0, c.getHeight(), xguiDocFrame.getContentPane());
	}

	/**
	 * Popup menu of the entity help, at x, y of the frame's content pane: the list of
	 * the entities (helpEnt) or their search by limits.
	 */
	protected void showEntHelpMenu(int x, int y) {
		JPopupMenu entHelpMenu = new JPopupMenu();
		JMenuItem byList = new JMenuItem(new AbstractAction(
			MpBizBundle.getInstance().getBundleMessage(MpBizBundle.MSG_HELP_BY_LIST_ENT)) {
			public void actionPerformed(ActionEvent e) {
				helpEnt();
			}
		});
		byList.setFont(MpBiz.menuFont);
		entHelpMenu.add(byList);
		JMenuItem byLimits = new JMenuItem(new AbstractAction(
			XGuiBundle.getInstance().getBundleMessage(XGuiBundle.XGUI_ACTION_FIND)) {
			public void actionPerformed(ActionEvent e) {
				helpEntByLimits();
			}
		});
		byLimits.setFont(MpBiz.menuFont);
		entHelpMenu.add(byLimits);
		entHelpMenu.show(xguiDocFrame.getContentPane(), x, y);
	}

	/**
	 * Lists the entities of the document's entity type ("xgui-list-help-ent.xml",
	 * frame "list-help-ent-frame"); the one selected (action "select") becomes the
	 * document's entity.
	 */
	protected void helpEnt() {
		try {
			MpBizEntByType mpbe = mpBizAppContext.getDbFactory().getMpBizEntByType();
			mpbe.setTipoEntId(mpBizDoc.getTipoEntId());
			mpBizFactory.listTab(this, mpbe, XGUI_LIST_HELP_ENT, "", "",
				mpDocFactory.getTipoEntName(mpBizDoc.getTipoEntId()));
		} catch(SQLException e) {
			String msg = e.getMessage();
			DebugFactory.printError("XDocFrame.helpEnt", "SQL EXCEPTION: " + msg);
			e.printStackTrace();
			JOptionPane.showMessageDialog(xguiDocFrame, msg);
		}
	}

	/**
	 * Opens the entity limits form; MpBizFactory.processEntListLimits then lists the
	 * entities found in "xgui-list-help-ent.xml" (this object is its caller).
	 */
	private void helpEntByLimits() {
		try {
			XGuiFrame xgf = new XGuiFrame(xguiDocFrame, this, mpBizFactory,
				MpBizFactory.XGUI_FORM_GET_LIMITS_ENT);
			// Registering this object as caller lets the form reach it through setCallerAction and
			// executeCallerAction.
			xgf.setXgcCaller(this);
		} catch(XGuiException e) {
			String msg = e.getMessage();
			DebugFactory.printError("XDocFrame.helpEntByLimits", "XGUI EXCEPTION: " + msg);
			e.printStackTrace();
			JOptionPane.showMessageDialog(xguiDocFrame, msg);
		}
	}

	/**
	 * Takes the entity selected in the entity help list.
	 */
	private void processEntHelpResult(XGuiFrame xgf, String action, String xmlResult)
		throws MpDocException {
		if(action.equals("close") || action.equals("cancel")) {
			xgf.dispose();
		} else if(action.equals(ACT_SELECT) || action.equals("edit")) {
			// With no row selected the user has been told, and the list stays open.
			String[] rows = getSelectedRows(xgf, xmlResult);
			if(rows == null) {
				return;
			}
			// Only the first selected row is used.
			String selected = rows[0];
			String value = XmlInterpreter.getElementValue(selected, DbEnt.FIELDS[0]);
			if(value.trim().length() == 0) {
				value = XmlInterpreter.getElementValue(selected, DbEnt.T_NAME + "." + DbEnt.FIELDS[0]);
			}
			// The frame's edits are copied into the document before the entity changes, because
			// setDocEnt redraws the frame from the document and would lose them.
			xgf.dispose();
			getDocFromFrame();
			setDocEnt(new Integer(value.trim()));
		} else {
			mpBizFactory.processResult(xgf, xmlResult);
		}
	}

	/**
	 * The rows selected in the result of a help list; when there is none the user is
	 * told so and null is returned.
	 */
	protected static String[] getSelectedRows(XGuiFrame xgf, String xmlResult) {
		String[] rows = XmlInterpreter.getElementArray(xmlResult, "row");
		// Without row elements, getSelectedRows is not called.
		String[] selected = rows == null ? null : XGui.getSelectedRows(rows);
		if(selected == null) {
			JOptionPane.showMessageDialog(xgf, "Tem que selecionar uma linha!");
		}
		return selected;
	}

	// ---------------------------------------------------
	// document <-> frame

	/**
	 * Index in DbDocLin.FIELDS of a column name ("col" or "doc_lin.col"), or -1.
	 */
	private static int getDocLinIndex(String colName) {
		if(colName == null) {
			return -1;
		}
		// Everything after the first dot: "doc_lin.x" gives "x"; a name without a dot is kept
		// whole, since indexOf gives -1.
		String name = colName.substring(colName.indexOf('.') + 1);
		for(int f = 0; f < DbDocLin.FIELDS.length; f++) {
			if(DbDocLin.FIELDS[f].equals(name)) {
				return f;
			}
		}
		return -1;
	}

	/**
	 * Value of a table cell as stored in a tuple (a combo gives its code).
	 */
	private static Object toTupleValue(Object o) {
		// A combo gives its value first, and a ComboData value becomes its code as an Integer.
		if(o instanceof BasicComboBox) {
			o = ((BasicComboBox) o).getComponentValue();
		}
		if(o instanceof ComboData) {
			return new Integer(((ComboData) o).getCode());
		}
		return o;
	}

	/**
	 * Copies the frame (lines and header) into the MpBizDoc. The entity typed in the
	 * header (ent_id) becomes the document's entity when it changed. The keys, totals,
	 * state, user and timestamp of the document are never taken from the frame.
	 */
	protected void getDocFromFrame() throws MpDocException {
		if(xguiDocFrame == null) {
			return;
		}
		//
		// Lines: rows beyond the document's lines were added in the table
		//
		XGuiTable xgt = getDocLinTable();
		if(xgt != null) {
			JTable jTable = xgt.getTable();
			// Stopping the edit puts the value being typed into the model before rows are read.
			if(jTable.isEditing()) {
				jTable.getCellEditor().stopCellEditing();
			}
			TEdit tEdit = xgt.getTEdit();
			TEditDataModel tdm = xgt.getTEditDataModel();
			Object[][] oldLines = mpBizDoc.getDocLinTuples();
			int nOld = oldLines == null ? 0 : oldLines.length;
			int nRows = tEdit.getRowCount();
			Object[][] lines = new Object[nRows][];
			try {
				for(int r = 0; r < nRows; r++) {
					// Table rows match the document's lines by position: existing line arrays are
					// changed in place, and rows beyond them become new lines.
					Object[] line = r < nOld ? oldLines[r] : mpBizDoc.getNewDocLin();
					Object[] row = tEdit.getRow(r);
					for(int c = 0; c < tdm.getColumnCount(); c++) {
						int idx = getDocLinIndex(tdm.getColDataModel(c).getColumnName());
						// the key of a line is the document's; ts is shown formatted
						if(idx > DbDocLin.DOC_LIN_ID && idx != DbDocLin.TS) {
							// Columns not in DbDocLin.FIELDS give -1 and are skipped by the same
							// test.
							line[idx] = toTupleValue(row[c]);
						}
					}
					// Keys always come from the document, so new lines get them too.
					DbDocLin.setTipoEntId(line, mpBizDoc.getTipoEntId());
					DbDocLin.setTipoDocId(line, mpBizDoc.getTipoDocId());
					DbDocLin.setDocId(line, mpBizDoc.getDocId());
					lines[r] = line;
				}
			} catch(SQLException e) {
				throw new MpDocException(e.getMessage(), MpDocException.SQL_ERROR, e.getErrorCode());
			}
			mpBizDoc.setDocLinTuples(lines);
		}
		//
		// Header
		//
		XGuiPanel docPanel = getPanel(DOC_PANEL);
		if(docPanel != null) {
			String xml = docPanel.getComponentAsXml();
			DbDoc dbDoc = mpBizDoc.getDbDoc();
			Object[] docTuple = mpBizDoc.getDocTuple();
			Integer entId = null;
			for(int f = 0; f < DbDoc.FIELDS.length; f++) {
				// Keys, totals, state, user and timestamp are never taken from the frame.
				switch(f) {
				case DbDoc.TIPO_ENT_ID:
				case DbDoc.TIPO_DOC_ID:
				case DbDoc.DOC_ID:
				case DbDoc.TOTAL_SEM_TAXAS:
				case DbDoc.TOTAL_COM_TAXAS:
				case DbDoc.TOTAL_COM_TAXAS_M0:
				case DbDoc.ESTADO_ID:
				case DbDoc.ESTADO_FINAL:
				case DbDoc.USER_ID:
				case DbDoc.TS:
					continue;
				}
				Object o = toTupleValue(dbDoc.getField(f).fromXml(xml));
				// A field that gives null keeps the tuple's value.
				if(o == null) {
					continue;
				}
				// dates are kept as the database gives them (DbField.getFieldAsString)
				if(o instanceof java.util.Date && !(o instanceof java.sql.Date)) {
					o = new java.sql.Date(((java.util.Date) o).getTime());
				}
				// The entity is not written directly: setDocEnt checks it and sets its currency.
				if(f == DbDoc.ENT_ID) {
					entId = (Integer) o;
				} else {
					docTuple[f] = o;
				}
			}
			// Only a different entity is set, since setDocEnt redraws the whole frame.
			if(entId != null && !entId.equals(mpBizDoc.getEntId())) {
				setDocEnt(entId);
			}
		}
	}

	/**
	 * Shows the MpBizDoc (header and totals, entity and lines) in the frame.
	 */
	protected void refreshDocFrame() {
		if(xguiDocFrame == null) {
			return;
		}
		XGuiPanel docPanel = getPanel(DOC_PANEL);
		if(docPanel != null) {
			DbDoc dbDoc = mpBizDoc.getDbDoc();
			docPanel.setComponentFromXml(dbDoc.toXmlString(dbDoc, null));
		}
		XGuiPanel entPanel = getPanel(ENT_PANEL);
		// Without an entity the entity panel is left as it is.
		if(entPanel != null && mpBizDoc.getEntTuple() != null) {
			MpBizEntByType mpbe = mpBizDoc.getBizEnt();
			entPanel.setComponentFromXml(mpbe.toXmlString(mpbe, null));
		}
		refreshDocLin();
		xguiDocFrame.validate();
	}

	/**
	 * Shows the lines of the MpBizDoc in the lines table (XGuiTable takes the
	 * doc_lin tuples and shows each column by its name).
	 */
	private void refreshDocLin() {
		XGuiTable xgt = getDocLinTable();
		if(xgt == null) {
			return;
		}
		Object[][] lines = mpBizDoc.getDocLinTuples();
		if(lines == null) {
			lines = new Object[0][];
		}
		xgt.setComponentValue(lines);
	}

	/**
	 * Lines changed in the table: lines removed there leave the document, and the
	 * totals are computed again.
	 */
	private void docLinChanged(TEditEvent e) {
		DebugFactory.printDebug(15, "XDocFrame.docLinChanged", "event: " + e.getType());
		if(e.getType() == TEditEvent.DELETE) {
			Object[][] lines = mpBizDoc.getDocLinTuples();
			int nLines = lines == null ? 0 : lines.length;
			int[] rows = e.getRows();
			int n = 0;
			for(int f = 0; f < rows.length; f++) {
				if(rows[f] < nLines) {
					n++;
				}
			}
			// The first pass sizes the array, the second fills it.
			int[] toDelete = new int[n];
			n = 0;
			for(int f = 0; f < rows.length; f++) {
				if(rows[f] < nLines) {
					toDelete[n++] = rows[f];
				}
			}
			if(toDelete.length > 0) {
				mpBizDoc.deleteLinesFromDoc(toDelete);
			}
			// The event carries every deleted table row, including those that were not in the
			// document.
			fireDocEvent(MpBizDocEvent.ROW_DELETED, rows);
		}
		// after the table has finished its own change
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					computeTotal(true);
				} catch(MpDocException mde) {
					DebugFactory.print("XDocFrame.docLinChanged", "MP-DOC EXCEPTION: " + mde.getMessage());
				} catch(RuntimeException re) {
					DebugFactory.print("XDocFrame.docLinChanged", "EXCEPTION: " + re.getMessage());
				}
			}
		});
	}

	/**
	 * Sets the entity of the document (and its currency) and shows it
	 * (MpBizDoc.setEntId refuses an unknown entity).
	 */
	protected void setDocEnt(Integer entId) throws MpDocException {
		// The DbDoc is bound to the tuple before setEntId, which sets the currency on it.
		mpBizDoc.getDbDoc();
		mpBizDoc.setEntId(entId);
		Object[] docTuple = mpBizDoc.getDocTuple();
		// The rate is read again for the currency the new entity brought.
		DbDoc.setMoedaCot(docTuple, mpDocFactory.getCotacaoMoeda(DbDoc.getMoedaId(docTuple)));
		refreshDocFrame();
	}

	/**
	 * Appends a line (a DbDocLin tuple, see MpBizDoc.getNewDocLin) to the document
	 * after copying the frame into it, and shows it with the new totals
	 * (MpBizDocEvent ROW_ADDED and DOC_TOTALS).
	 */
	protected void addDocLine(Object[] line) throws MpDocException {
		// The frame is copied first, so pending edits are not lost when the lines are redrawn.
		getDocFromFrame();
		int lineNo = mpBizDoc.appendLineToDoc(line);
		refreshDocLin();
		fireDocEvent(MpBizDocEvent.ROW_ADDED, new Integer(lineNo));
		computeTotal(true);
	}

	/**
	 * Notifies the XDocListener (if any).
	 */
	protected void fireDocEvent(int eventCode, Object data) {
		if(xDocListener != null) {
			xDocListener.processDocEvent(new MpBizDocEvent(eventCode, data));
		}
	}

	/**
	 * Actions of the document's own frame (buttons, menu items, keys of the layout):
	 * insert (validate and create), save (temporary, then close), print (preview),
	 * close, ent-help, prod-help, delete-lin (the selected lines), total; ent_id (the
	 * entity field notified a change). A subclass handles its own actions and calls
	 * super for the others.
	 */
	protected void processDocAction(XGuiFrame xgf, String action, String xmlResult)
		throws SQLException, MpDocException {
		if(action.equals("insert") || action.equals("create")) {
			// Validation comes before any write; a refusal leaves nothing written.
			validateDocument(true);
			createDocument();
		} else if(action.equals("save")) {
			saveDocument();
			// If saving throws, dispose is not reached and the frame stays open with its edits.
			dispose();
		} else if(action.equals("print") || action.equals("preview")) {
			previewDocument();
		} else if(action.equals("close") || action.equals("cancel")) {
			dispose();
		} else if(action.equals("ent-help")) {
			Point p = getHelpPoint((Component) xgf.getComponentByName(DbDoc.FIELDS[3]));
			showEntHelpMenu(p.x, p.y);
		} else if(action.equals("prod-help")) {
			Point p = getHelpPoint((Component) getDocLinTable());
			showProdHelpMenu(p.x, p.y);
		} else if(action.equals("delete-lin")) {
			XGuiTable xgt = getDocLinTable();
			if(xgt != null) {
				xgt.deleteSelectedRows();
			}
		} else if(action.equals("total") || action.equals(DbDoc.FIELDS[3])) {
			computeTotal(true);
		} else if(action.equals(DOC_LIN_TABLE)) {
			// a line was appended in the table: it is read with the next change
			DebugFactory.printDebug(15, "XDocFrame.processDocAction", "table: " + action);
		} else {
			DebugFactory.print("XDocFrame.processDocAction", "UNKNOWN ACTION: " + action);
		}
	}

	/**
	 * A document date is valid when the document type has no rule on it (default: true).
	 */
	public boolean isValidDate() throws SQLException {
		return true;
	}

	/**
	 * Copies the frame into the document and validates it (MpBizDoc.validateDocument).
	 * When <i>create</i> is true it also requires an entity (msg-must-have-ent)
	 * and a valid date (isValidDate, msg-bad-date).
	 */
	public void validateDocument(boolean create) throws MpDocException {
		getDocFromFrame();
		if(create) {
			// the entity is the one set on the document (found, see setDocEnt)
			Integer entId = mpBizDoc.getEntId();
			Object[] entTuple = mpBizDoc.getEntTuple();
			// The entity tuple must be the one loaded for the document's ent_id.
			if(entId == null || entTuple == null || !entId.equals(entTuple[MpBizEnt.ENT_ID])) {
				throw new MpDocException(MpBizBundle.getInstance().getBundleMessage(
					MpBizBundle.MSG_MUST_HAVE_ENT));
			}
			try {
				if(!isValidDate()) {
					throw new MpDocException(MpBizBundle.getInstance().getBundleMessage(
						MpBizBundle.MSG_BAD_DATE));
				}
			} catch(SQLException e) {
				DebugFactory.printError("XDocFrame.validateDocument", "SQL EXCEPTION: " + e.getMessage());
				e.printStackTrace();
				throw new MpDocException(e.getMessage(), MpDocException.SQL_ERROR, e.getErrorCode());
			}
		}
		mpBizDoc.validateDocument();
	}

	// ---------------------------------------------------
	// XDocBehaviour

	/**
	 * Shows the document, as it is in the frame, in the print previewer.
	 */
	public void previewDocument() throws MpDocException {
		// computeTotal also copies the frame into the document, so the preview shows the frame as
		// it is.
		computeTotal(true);
		try {
			mpBizFactory.printDoc(xguiDocFrame, mpBizDoc, -1);
		} catch(SQLException e) {
			e.printStackTrace();
			throw new MpDocException(e.getMessage(), MpDocException.SQL_ERROR, e.getErrorCode());
		} catch(BasicGuiException e) {
			e.printStackTrace();
			throw new MpDocException(e.getMessage());
		}
	}

	public void validateDocument() throws MpDocException {
		validateDocument(false);
	}

	/**
	 * Saves the document as temporary (MpBizDoc.saveDocument, in one transaction)
	 * and returns its id (negative).
	 */
	public int saveDocument() throws MpDocException {
		writeDocument(false);
		Integer savedId = mpBizDoc.getDocId();
		DebugFactory.print("XDocFrame.saveDocument", "doc: " + savedId);
		// Only a negative id is kept as the temporary one.
		if(savedId.intValue() < 0) {
			tmpDocId = savedId;
		}
		docId = savedId;
		refreshDocFrame();
		return savedId.intValue();
	}

	/**
	 * Computes the totals (MpBizDoc.computeTotal) of the document in the frame, shows
	 * them (MpBizDocEvent DOC_TOTALS) and returns the total with or without taxes.
	 */
	public double computeTotal(boolean includeTax) throws MpDocException {
		getDocFromFrame();
		if(mpBizDoc.getDocLinTuples() == null) {
			mpBizDoc.setDocLinTuples(new Object[0][]);
		}
		mpBizDoc.computeTotal();
		refreshDocFrame();
		fireDocEvent(MpBizDocEvent.DOC_TOTALS, null);
		Double total = includeTax
			? DbDoc.getTotalComTaxas(mpBizDoc.getDocTuple())
			: DbDoc.getTotalSemTaxas(mpBizDoc.getDocTuple());
		// A missing total counts as 0.0.
		return total == null ? 0.0 : total.doubleValue();
	}

	/**
	 * The document is paid on creation (cash sales, receipts): one payment in cash
	 * (numerario) of its total with taxes.
	 */
	protected void setPagamentoNumerario() throws MpDocException {
		double total = computeTotal(true);
		try {
			DbDocPag dbDocPag = new DbDocPag(mpBizAppContext.getDatabase());
			Object[] pag = dbDocPag.getNewTuple();
			DbDocPag.setTipoEntId(pag, mpBizDoc.getTipoEntId());
			DbDocPag.setTipoDocId(pag, mpBizDoc.getTipoDocId());
			// One payment, id 1, of the total with taxes; it replaces any payments already set.
			DbDocPag.setDocPagId(pag, new Integer(1));
			DbDocPag.setMeioPagId(pag, new Integer(MpDocFactory.PAG_NUMERARIO));
			DbDocPag.setValor(pag, new Double(total));
			DbDocPag.setDataDocPag(pag, mpBizDoc.getDataDoc());
			mpBizDoc.setDocPagTuples(new Object[][] { pag });
		} catch(SQLException e) {
			DebugFactory.printError("XDocFrame.setPagamentoNumerario", e.getMessage());
			e.printStackTrace();
			throw new MpDocException(e.getMessage(), MpDocException.SQL_ERROR, e.getErrorCode());
		}
	}

	/**
	 * Creates the document (MpBizDoc.createDocument: number, doc, doc_lin, doc_taxa,
	 * doc_pag and doc_rules) in one transaction, with afterDocCreated and the removal
	 * of the temporary document it came from; then prints it (printDoc), tells the
	 * listener and closes the frame, unless the listener holds it.
	 */
	public void createDocument() throws MpDocException {
		writeDocument(true);
		// The temporary document was removed inside the transaction, so the frame drops its id.
		tmpDocId = null;
		docId = mpBizDoc.getDocId();
		DebugFactory.print("XDocFrame.createDocument", "doc: " + mpBizDoc.getTipoEntId()
			+ ", " + mpBizDoc.getTipoDocId() + ", " + docId);
		refreshDocFrame();

		// The document is already committed here; print errors are only shown and do not undo it.
		try {
			printDoc();
		} catch(SQLException e) {
			DebugFactory.printError("XDocFrame.createDocument", "SQL EXCEPTION: " + e.getMessage());
			e.printStackTrace();
			JOptionPane.showMessageDialog(xguiDocFrame, e.getMessage());
		} catch(MpDocException e) {
			DebugFactory.printError("XDocFrame.createDocument", "MP-DOC EXCEPTION: " + e.getMessage());
			e.printStackTrace();
			JOptionPane.showMessageDialog(xguiDocFrame, e.getMessage());
		} catch(BasicGuiException e) {
			DebugFactory.printError("XDocFrame.createDocument", "GUI EXCEPTION: " + e.getMessage());
			e.printStackTrace();
			JOptionPane.showMessageDialog(xguiDocFrame, e.getMessage());
		}

		if(xDocListener != null) {
			xDocListener.docCreated(mpBizDoc.getTipoEntId(), mpBizDoc.getTipoDocId(), docId);
		}
		// A listener may keep the frame open through holdFrame().
		if(xDocListener == null || !xDocListener.holdFrame()) {
			dispose();
		}
	}

	/**
	 * Copies the frame into the document and writes it in one transaction: created
	 * (MpBizDoc.createDocument, afterDocCreated and the removal of the temporary
	 * document it came from) or saved as temporary (MpBizDoc.saveDocument).
	 */
	private void writeDocument(boolean create) throws MpDocException {
		// The frame is read before the transaction starts, so an error there writes nothing.
		getDocFromFrame();
		Connection con = getDatabase().getConnection();
		// Restored in finally; if getAutoCommit throws, true is restored.
		boolean autoCommit = true;
		try {
			autoCommit = con.getAutoCommit();
			con.setAutoCommit(false);
			mpBizDoc.getDbDoc();
			if(create) {
				mpBizDoc.createDocument();
				afterDocCreated();
				if(tmpDocId != null) {
					// Removed in the same transaction, so the new document and the removal commit
					// or roll back together.
					mpBizDoc.deleteDoc(mpBizDoc.getTipoEntId(), mpBizDoc.getTipoDocId(), tmpDocId);
				}
			} else {
				mpBizDoc.saveDocument();
			}
			con.commit();
		} catch(SQLException e) {
			rollback(con);
			e.printStackTrace();
			throw new MpDocException(e.getMessage(), MpDocException.SQL_ERROR, e.getErrorCode());
		} catch(MpDocException e) {
			rollback(con);
			throw e;
		} catch(RuntimeException e) {
			// Runtime errors roll back too before going on up.
			rollback(con);
			throw e;
		} finally {
			try {
				con.setAutoCommit(autoCommit);
			} catch(SQLException e2) {}
		}
	}

	private static void rollback(Connection con) {
		try {
			con.rollback();
		} catch(SQLException e2) {
			DebugFactory.printError("XDocFrame.rollback", "SQL EXCEPTION: " + e2.getMessage());
		}
	}

	/**
	 * Prints the created document: the number of copies of its tab_doc_props
	 * (original, duplicate...), each in the print previewer.
	 */
	public void printDoc() throws SQLException, MpDocException, BasicGuiException {
		int nCopias = mpDocFactory.getDocNumCopias(mpBizDoc.getTipoEntId(), mpBizDoc.getTipoDocId());
		// One preview per copy index, from 0; 0 copies prints nothing, and previewDocument passes
		// -1 instead.
		for(int f = 0; f < nCopias; f++) {
			// not owned by the frame: it closes once the document is created
			mpBizFactory.printDoc(null, mpBizDoc, f);
		}
	}

	// ---------------------------------------------------
	// XGuiListener

	public Database getDatabase() {
		return mpBizAppContext.getDatabase();
	}

	public DbTableInterface getTableByName(String tableName) throws SQLException {
		return mpBizAppContext.getTableByName(tableName);
	}

	/**
	 * Results of the document's frame (processDocAction), of the entity help list,
	 * of the subclass' help lists (processHelpResult); any other goes to
	 * MpBizFactory.processResult.
	 */
	public void processResult(BasicContainer bc, String xmlResult) {
		String action = XmlInterpreter.getAttributeValue(xmlResult, "action");
		String name = XmlInterpreter.getAttributeValue(xmlResult, "name");
		DebugFactory.print("XDocFrame.processResult", "action: " + action + "\n  frameName: " + name);

		// Every container reaching here is taken to be an XGuiFrame.
		XGuiFrame xgf = (XGuiFrame) bc;
		try {
			// The document's own frame is matched by identity, before any name test.
			if(xgf == xguiDocFrame) {
				processDocAction(xgf, action, xmlResult);
			} else if(name.equals(XGUI_LIST_HELP_ENT_FRAME)) {
				processEntHelpResult(xgf, action, xmlResult);
			} else if(!processHelpResult(xgf, name, action, xmlResult)) {
				mpBizFactory.processResult(bc, xmlResult);
			}
		} catch(MpDocException e) {
			String msg = e.getMessage();
			DebugFactory.print("XDocFrame.processResult", "MP-DOC EXCEPTION: " + msg);
			e.printStackTrace();
			JOptionPane.showMessageDialog(xgf, msg);
		} catch(SQLException e) {
			String msg = e.getMessage();
			DebugFactory.print("XDocFrame.processResult", "SQL EXCEPTION: " + msg
				+ "\n  code: " + e.getErrorCode());
			e.printStackTrace();
			JOptionPane.showMessageDialog(xgf, msg);
		} catch(IllegalArgumentException e) {
			String msg = e.getMessage();
			DebugFactory.print("XDocFrame.processResult", "EXCEPTION: " + msg);
			e.printStackTrace();
			JOptionPane.showMessageDialog(xgf, msg);
		}
	}

	public Locale getCurrencyLocale(Object currencyId) throws SQLException {
		return mpBizFactory.getCurrencyLocale(currencyId);
	}

	public String getCurrencyAttributeName() {
		return MpBiz.SELECT_MOEDA_ID;
	}

	public void processResult(BasicComponent bc, EventObject eo) {
		DebugFactory.print("XDocFrame.processResult", "COMPONENT: " + bc.getComponentName());
	}

	public BasicLabel getDescriptionLabel() {
		return xguiDocFrame == null ? null : xguiDocFrame.getDescriptionLabel();
	}

	public void windowActivated(WindowEvent e) {}

	public void windowClosed(WindowEvent e) {}

	public void windowDeactivated(WindowEvent e) {}

	/**
	 * Closing the window closes the document's frame.
	 */
	public void windowClosing(WindowEvent e) {
		dispose();
	}

	public void windowDeiconified(WindowEvent e) {}

	public void windowIconified(WindowEvent e) {}

	public void windowOpened(WindowEvent e) {}

	// ---------------------------------------------------
	// XGuiCaller: frames opened from this one (the entity limits form)

	public void setCallerAction(int callerAction, Object value) throws XGuiException {
		this.callerAction = callerAction;
	}

	public void executeCallerAction(Object value) throws XGuiException {
		// Only REFRESH_DATA does anything; the action is reset after every call.
		if(callerAction == XGuiCaller.REFRESH_DATA) {
			refreshDocFrame();
		}
		callerAction = XGuiCaller.NO_ACTION;
	}

} // End of class XDocFrame
