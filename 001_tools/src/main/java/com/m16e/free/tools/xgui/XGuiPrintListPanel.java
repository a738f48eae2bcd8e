package com.m16e.free.tools.xgui;

import com.m16e.free.tools.MpAppContext;
import com.m16e.free.tools.MpToolsException;
import com.m16e.free.tools.Tools;
import com.m16e.free.tools.db.DbWorkingTable;
import com.m16e.free.tools.debug.DebugFactory;
import com.m16e.free.tools.xml.XmlInterpreter;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * A printable list report. The first panel of the layout is a null-layout grid (see
 * NoLayoutPanelSettings) holding labels and printable tables; each printable table names its
 * table in use-table and may hold a query element with where, order-by and
 * join table="..." using="col1,col2" children. The rows are read once, when the panel is built, and
 * every page shows the next window of rows. A label named page-no shows the page number.
 */
public class XGuiPrintListPanel extends BasicPanel implements Printable, Pageable {

    /**
     * The printable tables, with the rows of each one at the same index in tableRows.
     */
    ArrayList tables = new ArrayList();
    ArrayList tableRows = new ArrayList();
    PageFormat pageFormat = null;

    /**
     * Asks for the layout's parameters (cancelling throws XGuiException with code 0), replaces its
     * variables and reads the rows of every printable table from the listener's database.
     */
    public XGuiPrintListPanel(XGuiListener listener, String xgui) throws SQLException, XGuiException {
        // No layout manager: every component is placed by the bounds from NoLayoutPanelSettings.
        super(null);
        setLayout(null);
        pageFormat = MpAppContext.getInstance().getPageFormat();
        // The parameter prompt runs on the raw layout, and replaceVars then works on its result.
        String toParse = XGui.promptForParameters(null, xgui);
        toParse = XmlInterpreter.replaceVars(toParse);

        String elPanel = XmlInterpreter.getElement(toParse, "panel");
        setComponentName(XmlInterpreter.getAttributeValue(elPanel, "name"));
        setFont(XGui.getFontFromXml(null, elPanel));
        NoLayoutPanelSettings ps = new NoLayoutPanelSettings(elPanel);

        String[] labels = XmlInterpreter.getElementArray(elPanel, "label");
        for (int f = 0; labels != null && f < labels.length; f++) {
            XGuiLabel xGuiLabel = new XGuiLabel(this, labels[f]);
            xGuiLabel.setBounds(ps.getBounds(labels[f]));
            addComponent(xGuiLabel);
        }
        String[] elTables = XmlInterpreter.getElementArray(elPanel, "printable-table");
        for (int f = 0; elTables != null && f < elTables.length; f++) {
            String useTable = XmlInterpreter.getAttributeValue(elTables[f], "use-table");
            DbWorkingTable dwt = new DbWorkingTable(listener.getDatabase(), useTable);
            try {
                // Registered only, not added as a Swing component. It is painted directly in
                // print.
                XGuiPrintableTable xgpt = new XGuiPrintableTable(this, elTables[f], dwt, ps);
                addComponentToArray(xgpt);
                tables.add(xgpt);
            } catch (MpToolsException e) {
                String msg = e.getMessage();
                DebugFactory.printError("XGuiPrintListPanel", "MPTOOLS EXCEPTION: " + msg);
                e.printStackTrace();
                // A layout error in a printable table ends the build as a PARSE_ERROR
                // XGuiException.
                throw new XGuiException(XGuiException.PARSE_ERROR, msg);
            }
            // The rows are added right after the table, so index f matches in tables and
            // tableRows. getNumberOfPages and print rely on this.
            tableRows.add(select(dwt, XmlInterpreter.getElement(elTables[f], "query")));
        }
    }

    /**
     * Selects the rows of the table; an empty order-by gives the primary key order.
     */
    private Object[][] select(DbWorkingTable dwt, String elQuery) throws SQLException {
        String where = XmlInterpreter.getElementValue(elQuery, "where");
        String orderBy = XmlInterpreter.getElementValue(elQuery, "order-by");
        if (orderBy.length() == 0) {
            orderBy = null;
        }
        String[] elJoins = XmlInterpreter.getElementArray(elQuery, "join");
        DebugFactory.printDebug(5, "XGuiPrintListPanel.select", "table: " + dwt.getTableName()
            + "\n  where: " + where + "\n  order-by: " + orderBy);
        // With no join elements the plain select is used.
        if (elJoins == null) {
            return dwt.select(where, orderBy);
        }
        String[] auxTables = new String[elJoins.length];
        String[][] using = new String[elJoins.length][];
        for (int f = 0; f < elJoins.length; f++) {
            // using is split on commas. For example, using="a,b" joins on the two columns a and b.
            auxTables[f] = XmlInterpreter.getAttributeValue(elJoins[f], "table");
            using[f] = Tools.splitString(XmlInterpreter.getAttributeValue(elJoins[f], "using"), ",");
        }
        return dwt.select(where, orderBy, auxTables, using);
    }

    /**
     * Enough pages for the longest table, and always at least one.
     */
    public int getNumberOfPages() {
        int noPages = 1;
        for (int f = 0; f < tables.size(); f++) {
            int rowsPerPage = ((XGuiPrintableTable) tables.get(f)).getRows();
            int noRows = ((Object[][]) tableRows.get(f)).length;
            // Ceiling division: 25 rows at 10 per page gives (25 + 9) / 10 = 3 pages. A table with
            // 0 rows gives 0, and the start value of 1 still keeps one page.
            noPages = Math.max(noPages, (noRows + rowsPerPage - 1) / rowsPerPage);
        }
        return noPages;
    }

    public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException {
        // The same PageFormat, read once in the constructor, serves every page index.
        return pageFormat;
    }

    public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException {
        return this;
    }

    /**
     * Fills the tables with the rows of the page and paints labels and tables inside the
     * imageable area. Labels marked show-only-in-last-page are painted on the last page only.
     */
    public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException {
        DebugFactory.print("XGuiPrintListPanel.print", "pageIndex: " + pageIndex);
        // Also used below to find the last page for the show-only-in-last-page labels.
        int noPages = getNumberOfPages();
        if (pageIndex >= noPages) {
            return NO_SUCH_PAGE;
        }
        try {
            // Each table is refilled with the rows of pageIndex before anything is painted.
            for (int f = 0; f < tables.size(); f++) {
                ((XGuiPrintableTable) tables.get(f)).setValuesFromTuples((Object[][]) tableRows.get(f), pageIndex);
            }
            BasicComponent pageNo = getComponentByName(XGui.PAGE_NO);
            if (pageNo != null) {
                // Shown from 1, while pageIndex starts at 0.
                pageNo.setComponentValue("" + (pageIndex + 1));
            }
        } catch (BasicGuiException e) {
            DebugFactory.printError("XGuiPrintListPanel.print", "BASIC GUI EXCEPTION: " + e.getMessage());
            e.printStackTrace();
            throw new PrinterException(e.getMessage());
        }
        int offsetX = (int) pf.getImageableX();
        int offsetY = (int) pf.getImageableY();
        // Component bounds are relative to the imageable area. The translate is undone before
        // returning.
        g.translate(offsetX, offsetY);
        // Every component that is not a label is cast to XGuiPrintableTable.
        for (int f = 0; f < guiComponents.length; f++) {
            if (guiComponents[f] instanceof XGuiLabel) {
                XGuiLabel xgl = (XGuiLabel) guiComponents[f];
                if (xgl.showOnlyInLastPage() && pageIndex != (noPages - 1)) {
                    continue;
                }
                Rectangle r = xgl.getBounds();
                // A label paints at its own origin, so g is moved to its bounds and back.
                g.translate(r.x, r.y);
                xgl.paint(g);
                g.translate(-r.x, -r.y);
            } else {
                ((XGuiPrintableTable) guiComponents[f]).paint(g);
            }
        }
        g.translate(-offsetX, -offsetY);
        return PAGE_EXISTS;
    }

    /**
     * A printable table is no Swing component: it is only registered, and its labels are added to
     * this panel by the table itself.
     */
    private void addComponentToArray(BasicComponent component) {
        component.setContainer(this);
        BasicComponent[] oldGuiComponents = guiComponents;
        // guiComponents grows by one on each call, and a null array counts as empty.
        int nEls = (oldGuiComponents == null) ? 0 : oldGuiComponents.length;
        guiComponents = new BasicComponent[nEls + 1];
        for (int f = 0; f < nEls; f++) {
            guiComponents[f] = oldGuiComponents[f];
        }
        guiComponents[nEls] = component;
    }
}
