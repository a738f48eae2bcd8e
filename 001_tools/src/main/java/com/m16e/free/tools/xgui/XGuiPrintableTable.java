package com.m16e.free.tools.xgui;

import com.m16e.free.tools.MpAppContext;
import com.m16e.free.tools.MpToolsException;
import com.m16e.free.tools.db.DbWorkingTable;
import com.m16e.free.tools.print.PrintableColDataModel;
import com.m16e.free.tools.xml.XmlInterpreter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Rectangle;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;

/**
 * A "lighter" JTable. This class implements a (basic) container for BasicLabel elements. It is used to print
 * table data.
 */
public class XGuiPrintableTable implements BasicContainer {

    /**
     * The component type. I.e. type="printable-table". 
     */
    public static final String COMPONENT_TYPE = "printable-table";
    /**
     * The container of this container :)
     */
    BasicContainer container = null;
    /**
     * The subcomponents; all of them are BasicLabel objects.
     */
    BasicComponent[] guiComponents = null;
    /**
     * The name of this container. Defaults to null.
     */
    String componentName = null;
    /**
     * The {@link com.m16e.free.tools.print.PrintableColDataModel} array.
     */
    PrintableColDataModel[] pcdm = null;
    /**
     * The NoLayoutPanelSettings object from the {@link com.m16e.free.tools.xgui.NoLayoutPanelSettings NoLayoutPanelSettings}
     * data structure.
     */
    NoLayoutPanelSettings ps = null;
    /**
     * The DbWorkingTable object. I need to access it at run-time to change its label contents because
     * rows values in the XGuiPrintableTable are a "window" to that rows.
     * @see com.m16e.free.tools.db.DbWorkingTable
     */
    DbWorkingTable dwt = null;
    /**
     * The MpAppContext singleton instance locale.
     * @see com.m16e.free.tools.MpAppContext
     */
    Locale locale = MpAppContext.getInstance().getLocale();
    /**
     * The font for the columns titles.
     */
    Font headerFont = null;
    /**
     * The font for the columns body.
     */
    Font bodyFont = null;
    /**
     * The background color.
     */
    Color bgColor = null;
    /**
     * Opaque
     */
    boolean opaque = false;
    /**
     * The row number of the column headings. (ZERO-based).
     */
    int row = 0;
    /**
     * The page "window": the number of rows <em>per page</em>.
     */
    int rows = 1;
    /**
     * The total width.
     */
    int width = 1;
    /**
     * The possible border style.
     */
    static final int BORDER_NONE = 0;
    /**
     * The possible border style.
     */
    static final int BORDER_VERTICAL = 1;
    /**
     * The possible border style.
     */
    static final int BORDER_GRID = 2;

    /**
     * The XGuiPrintableTable constructor.
     * @param container The container.
     * @param xguiTable The XML descriptor.
     * @throws MpToolsException If some error occurs. 
     * @throws XGuiException If some error occurs. 
     */
    public XGuiPrintableTable(BasicContainer container, String xguiTable, DbWorkingTable dwt, NoLayoutPanelSettings ps) 
            throws MpToolsException, XGuiException {
        this.container = container;
        this.ps = ps;
        this.dwt = dwt;
        setComponentFromXml(xguiTable);
    }

    /**
     * Gets the DbWorkingTable object.
     * @return The DbWorkingTable object.
     */
    public DbWorkingTable getDbWorkingTable() {
        return dwt;
    }
    
    /**
     * Gets the PrintableColDataModel array.
     * @return The PrintableColDataModel array.
     */
    public PrintableColDataModel[] getPrintableColDataModel() {
        return pcdm;
    }
    
    /**
     * Gets the row number of the heading row(0-based). <em>This row is not included in the rows count!</em>
     * @return The row number.
     */
    public int getRow() {
        return row;
    }
    
    /**
     * Gets the rows count. This is the one to use in loops for the labels (the body part).
     * @return The rows count (a rows value).
     */
    public int getRows() {
        return rows;
    }
    
    /**
     * Gets the width.
     * @return The f*ckin' width.
     */
    public int getWidth() {
        return width;
    }
    
    /**
     * Column types 2 and 4 to 8 align right; every other type aligns left. Both the header and
     * body cells use this, and so does the padding side when values are filled in.
     */
    private int getAlign(int col) {
        switch(pcdm[col].getColType()) {
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            return SwingConstants.RIGHT;
            default:
            return SwingConstants.LEFT;
        }
    }
    
    /**
     * Builds the title and body labels from the XML descriptor.
     * @param elPrintableTable  The XML descriptor of the XGuiPrintableTable.
     * @throws MpToolsException If some error occurs. 
     * @throws XGuiException If some error occurs. 
     */
    public void setComponentFromXml(String elPrintableTable) throws MpToolsException, XGuiException {
        String name = XmlInterpreter.getAttributeValue(elPrintableTable, "name");
        setComponentName(name);
        String aux = XmlInterpreter.getAttributeValue(elPrintableTable, "row");
        if(aux.length() > 0) {
            row = Integer.parseInt(aux);
        }
        aux = XmlInterpreter.getAttributeValue(elPrintableTable, "rows");
        if(aux.length() > 0) {
            rows = Integer.parseInt(aux);
        }
        String[] colsToParse = XmlInterpreter.getElementArray(elPrintableTable, "col");
        if(colsToParse == null) {
            // A table with no col elements is rejected, because the offset arithmetic and the
            // layout both need at least one column.
            throw new XGuiException(1, "No cols to parse");
        }
        pcdm = new PrintableColDataModel[colsToParse.length];
        int f = 0;
        for(f = 0; f < colsToParse.length; f++) {
            pcdm[f] = new PrintableColDataModel(colsToParse[f]);
        }
        // Get the modelCols
        int[] modelCols = PrintableColDataModel.getColsFromModel(ps.getCols(),
                pcdm);
        int lineHeight = ps.getLineHeight();
        // Border style
        String border = XmlInterpreter.getAttributeValue(elPrintableTable, "border-style");
        int borderType = BORDER_NONE;
        if(border.equals("vertical")) {
            borderType = BORDER_VERTICAL;
        }
        else
        if(border.equals("grid")) {
            // Only the "vertical" and "grid" values change the border; any other value, including
            // an empty attribute, leaves the cells without borders.
            borderType = BORDER_GRID;
        }
        // Font
        Font font = null;
        if(container instanceof BasicPanel) {
            font = ((BasicPanel) container).getFont();
        }
        // Header element
        String elHeader = XmlInterpreter.getElement(elPrintableTable, "header");
        Font titlesFont = XGui.getFontFromXml(font, elHeader);
        // Body element
        String elBody = XmlInterpreter.getElement(elPrintableTable, "body");
        Font bodyFont = XGui.getFontFromXml(font, elBody);
        // Titles, padded with a space on each side
        int auxWidth = 0;
        BasicLabel basicLabel = null;
        for(f = 0; f < colsToParse.length; f++) {
            basicLabel = new BasicLabel(this, " " + pcdm[f].getColumnTitle() + " ");
            // modelCols holds one more entry than there are columns, so column f spans from
            // modelCols[f] to modelCols[f + 1]; for example, 10 and 60 give a width of 50.
            auxWidth = modelCols[(f + 1)] - modelCols[f];
            if(f > 0) {
                // Every column after the first gives up the horizontal gap, leaving the gap
                // between neighbouring cells uncovered; with 50 and an hgap of 4 the cell is 46
                // wide.
                auxWidth -= ps.getHGap();
            }
            Rectangle rect = new Rectangle(
                modelCols[f],
                row * lineHeight,
                auxWidth,
                lineHeight);
            basicLabel.setBounds(rect);
            basicLabel.setFont(titlesFont);
            // Title cells get a thick black border on top and bottom
            Border cellBorder = null;
            switch(borderType) {
                case BORDER_VERTICAL:
                case BORDER_GRID:
                // MatteBorder takes top, left, bottom, right: the first column gets a 2-pixel left
                // edge, the last a 2-pixel right edge, and inner columns a 1-pixel right edge, so
                // each divider is drawn once.
                cellBorder = new MatteBorder(
                    2,
                    f == 0? 2 : 0,
                    2,
                    f == colsToParse.length -1? 2: 1,
                    Color.black
                );
                basicLabel.setBorder(cellBorder);
                break;
            }
            basicLabel.setHorizontalAlignment(getAlign(f));
            addComponent(basicLabel);
        }
        // Body labels are shorter than the line by the vertical gap, so rows keep a visible
        // spacing; a line of 20 with a vgap of 3 gives labels 17 high.
        int bodyLineHeight = lineHeight - ps.getVGap();
        // The body (rows * cols)
        for(f = 0; f < rows; f++) {
            auxWidth = 0;
            for(int g = 0; g < colsToParse.length; g++) {
                // Each body label is named after its column so that setValuesFromTuples can look
                // up the cell value by that name.
                basicLabel = new BasicLabel(this, pcdm[g].getColName(), "");
                auxWidth = modelCols[(g + 1)] - modelCols[g];
                if(g > 0) {
                    auxWidth -= ps.getHGap();
                }
                Rectangle rect = new Rectangle(
                    modelCols[g],
                    (row + f + 1) * lineHeight,
                    auxWidth,
                    bodyLineHeight);
                basicLabel.setBounds(rect);
                basicLabel.setFont(bodyFont);
                basicLabel.setHorizontalAlignment(getAlign(g));
                if(borderType > BORDER_NONE) {
                    Border cellBorder = null;
                    if(borderType == BORDER_VERTICAL) {
                        cellBorder = new MatteBorder(
                            0,
                            g == 0? 2 : 0,
                            f == rows -1? 2: 0,
                            g == colsToParse.length -1? 2: 1,
                            Color.black
                        );
                    }
                    else
                    if(borderType == BORDER_GRID) {
                        cellBorder = new MatteBorder(
                            0,
                            g == 0? 2 : 0,
                            f == rows -1? 2: 1,
                            g == colsToParse.length -1? 2: 1,
                            Color.black
                        );
                    }
                    basicLabel.setBorder(cellBorder);
                }
                addComponent(basicLabel);
            }
        }
    }

    /**
     * Gets the offset inside the guiComponents array for a label row/column pair.
     * @param row The row number.
     * @param col The column number
     * @return The labels offset.
     */
    public int getLabelOfs(int row, int col) {
        // The header labels take the first pcdm.length slots and body rows follow in row-major
        // order; for row 1, col 2 with 3 columns the offset is (1 + 1) * 3 + 2 = 8. This works
        // only while the array holds just what setComponentFromXml added.
        int ofs = ((row + 1) * pcdm.length) + col;
        return ofs;
    }
    
    /**
     * Sets the guiComponents array values from a 2-dimensions Object array. Used to assign the rows of a 
     * DbWorkingTable.
     * @param data The Object array of arrays with the labels values from the DbWorkingTable.
     * @param page The page "window" to use; if page = 0, the first window will be showed and so on.
     * @throws BasicGuiException If some error occurs.
     */
    public void setValuesFromTuples(Object[][] data, int page) 
            throws BasicGuiException {
        String aux = null;
        // The page selects a block of rows rows; with rows 10, page 2 covers data rows 20 to 29.
        int startRow = page * rows;
        int f = 0;
        // The loop stops at the end of the data, so a short last page leaves f below startRow +
        // rows, and the loop further down blanks those labels.
        for(f = startRow; f < startRow + rows && f < data.length; f++) { 
            Object[] oRow = data[f];
            for(int g = 0; g < pcdm.length; g++) {
                int ofs = getLabelOfs(f - startRow, g);
                BasicLabel bl = (BasicLabel) guiComponents[ofs];
                String compName = bl.getComponentName();
                // The value is looked up by the label's component name through the working table,
                // not by position, so the column order in data does not need to match the layout.
                Object o = dwt.toObject(data[f], compName);
                int colType = pcdm[g].getColType();
                String labelText = null;
                aux = PrintableColDataModel.formatValue(
                    colType,
                    o,
                    locale,
                    true);
                // Pad with a space on the aligned side
                if(getAlign(g) == SwingConstants.RIGHT) {
                    labelText = aux + " ";
                }
                else {
                    labelText = " " + aux;
                }
                bl.setComponentValue(labelText);
            }
        }
        // Clean the remnant labels
        for(; f < startRow + rows; f++) { 
            for(int g = 0; g < pcdm.length; g++) {
                int ofs = getLabelOfs(f - startRow, g);
                BasicLabel bl = (BasicLabel) guiComponents[ofs];
                bl.setText("");
            }
        }
    }

    /**
     * Sets the guiComponents array values from a 2-dimensions Object array of the RAW values extracted from the database.
     * @param data The Object array of arrays with the labels values from the DbWorkingTable.
     * @param page The page "window" to use; if page = 0, the first window will be showed and so on.
     * @throws BasicGuiException If some error occurs.
     */
    public void setRawValuesFromTuples(Object[][] data, int page) 
            throws BasicGuiException {
        String aux = null;
        int startRow = page * rows;
        int f = 0;
        for(f = startRow; f < startRow + rows && f < data.length; f++) { 
            Object[] oRow = data[f];
            for(int g = 0; g < pcdm.length; g++) {
                int ofs = getLabelOfs(f - startRow, g);
                BasicLabel bl = (BasicLabel) guiComponents[ofs];
                bl.getComponentName();
                // Values are taken by column position
                Object o = data[f][g];
                int colType = pcdm[g].getColType();
                String labelText = null;
                aux = PrintableColDataModel.formatValue(
                    colType,
                    o,
                    locale,
                    true);
                // Pad with a space on the aligned side
                if(getAlign(g) == SwingConstants.RIGHT) {
                    labelText = aux + " ";
                }
                else {
                    labelText = " " + aux;
                }
                bl.setComponentValue(labelText);
            }
        }
        // Clean the remnant labels
        for(; f < startRow + rows; f++) { 
            for(int g = 0; g < pcdm.length; g++) {
                int ofs = getLabelOfs(f - startRow, g);
                BasicLabel bl = (BasicLabel) guiComponents[ofs];
                bl.setText("");
            }
        }
    }
    
    /**
     * Gets the XML of all contained components.
     * @return	The XML of the contained components.
     */
    public String getComponentsAsXml() {
        StringBuffer sb = new StringBuffer();
        for(int f = 0; f < guiComponents.length; f++) {
            XGuiComponent xgc = (XGuiComponent) guiComponents[f];
            sb.append(xgc.getComponentAsXml() + "\n");
        }
        return sb.toString();
    }

    /**
     * Gets the XML descriptor of this component.
     */
    public String getComponentAsXml() {
        if(guiComponents.length < 1) {
            return "";
        }
        StringBuffer s = new StringBuffer();
        if(getComponentName().length() > 0) {
            s.append("name=\"" + getComponentName() + "\"");
        }
        StringBuffer sb = new StringBuffer(XmlInterpreter.makeTag("panel", s.toString(), 0) + "\n");
        sb.append(getComponentsAsXml());
        sb.append(XmlInterpreter.makeTag("panel", "", 1));
        return sb.toString();
    }

    /**
     * Not implemented; does nothing.
     */
    public void addBasicListener(BasicListener l) {
    }
    
    /**
     * Not implemented; returns null.
     */
    public ArrayList getBasicListeners() {
        return null;
    }

    /**
     * Gets the component name.
     */
    public String getComponentName() {
        return componentName;
    }

    /**
     * Gets the guiComponents array.
     */
    public BasicComponent[] getBasicComponents() {
        return guiComponents;
    }
    
    /**
     * Gets the component type.
     * @return The component type.
     */
    public String getComponentType() {
        return COMPONENT_TYPE;
    }
    
    /**
     * Gets this object as the component value.
     */
    public Object getComponentValue() {
        return this;
    }
    
    
    /**
     * Gets the container.
     */
    public BasicContainer getBasicContainer() {
        return container;
    }

    /**
     * Not implemented; always returns <code>false</code> (unchanged).
     */
    public boolean hasChanged() {
        return false;
    }

    /**
     * Not implemented; does nothing.
     */
    public void notifyListeners(EventObject e) {
    }

    /**
     * Sets the components array.
     */
    public void setBasicComponents(BasicComponent[] components) {
        guiComponents = components;
    }

    /**
     * Sets the component name.
     */
    public void setComponentName(String name) {
        componentName = name;
    }

    /**
     * Value can't be set; does nothing.
     */
    public void setComponentValue(Object value) {
    }

    /**
     * Sets the container.
     */
    public void setContainer(BasicContainer container) {
        this.container = container;
    }

    /**
     * Sets the locale.
     * @param locale The f*ckin' java.util.Locale object.
     */
    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    /**
     * Gets the locale.
     * @return The f*ckin' java.util.Locale object.
     */
    public Locale getLocale() {
        return locale;
    }

    /**
     * Not implemented; does nothing.
     */
    public void setVisible(boolean visible) {
    }

    /**
     * Stores the background color and applies it to the first subcomponent.
     */
    public void setBackground(Color bgColor) {
        this.bgColor = bgColor;
        if(guiComponents != null && guiComponents.length > 0) {
            // Only the first subcomponent, the first header label, receives the colour; the other
            // labels keep their own.
            guiComponents[0].setBackground(bgColor);
        }
    }
    
    /**
     * Stores the opacity and applies it to the first subcomponent.
     */
    public void setOpaque(boolean opaque) {
        this.opaque = opaque;
        if(guiComponents != null && guiComponents.length > 0) {
            guiComponents[0].setOpaque(opaque);
        }
    }

    /**
     * Not implemented; does nothing.
     */
    public void setBorder(Border border) {
    }

    /**
     * Not implemented; does nothing.
     */
    public void setHorizontalAlignment(int alignment) {
    }
    
    /**
     * Not implemented; does nothing.
     */
    public void setFont(Font font) {
    }

    /**
     * Not implemented; does nothing.
     */
    public void setIcon(Icon icon) {
    }
    
    /**
     * Adds a new component to the guiComponents array.
     * @param component The component to add.
     */
    private void addComponentToArray(BasicComponent component) {
        component.setContainer(this);
        BasicComponent[] oldGuiComponents = guiComponents;
        int nEls = (oldGuiComponents == null)? 0: oldGuiComponents.length;
        // The array grows by one on every add, so building rows × cols labels copies the array
        // again each time; the order of insertion is what getLabelOfs relies on.
        guiComponents = new BasicComponent[nEls + 1];
        int f = 0;
        for(f = 0; f < nEls; f++) {
            guiComponents[f] = oldGuiComponents[f];
        }
        guiComponents[f] = component;
    }

    /**
     * Removes all components.
     */
    public void removeAllComponents() {
        guiComponents = null;
    }

    /**
     * Removes the specified component.
     * @param component The component to remove.
     */
    public void removeComponent(BasicComponent component) {
        XGuiFactory.getInstance().removeComponent(this, component);
    }
    
    /**
     * Adds a new component to the container, with no layout.
     */
    public void addComponent(BasicComponent component) {
        addComponentToArray(component);
        ((Container) container).add((Component) component);
    }

    /**
     * Not implemented; does nothing.
     * @param component The component to add.
     * @param position Ignored.
     */
    public void addComponent(BasicComponent component, String position) {
    }

    /**
     * Not implemented; does nothing.
     */
    public void addComponent(BasicComponent component, GridBagConstraints gbc) {
    }

    /**
     * Gets a component by its name.
     * @param name The comonent name.
     * @return The component with the requested name.
     */
    public BasicComponent getComponentByName(String name) {
        return BasicFactory.getComponentByName(guiComponents, name);
    }
    
    /**
     * Gets the root object for this hierarchy of nested containers.
     * @return The root container.
     */
    public BasicContainer getRootContainer() {
        BasicContainer rootContainer = this;
        BasicContainer bc = container;
        // The loop walks up the parent links until it reaches one with no parent; a table with no
        // container is its own root.
        while(bc != null) {
            rootContainer = bc;
            bc = bc.getBasicContainer();
        }
        return rootContainer;
    }
    
    /**
     * Paints the component.
     */
    public void paint(Graphics g) {
        // Only BasicLabel children are expected; any other type stops painting with
        // IllegalArgumentException. Each label is drawn in its own coordinates by shifting the
        // origin to its bounds and then restoring it.
        for(int f = 0; f < guiComponents.length; f++) {
            if(!(guiComponents[f] instanceof BasicLabel)) {
                throw new IllegalArgumentException("UNKNOWN COMPONENT: " +
                    guiComponents[f].getClass().getName());
            }
            BasicLabel bl = (BasicLabel) guiComponents[f];
            bl.getText();
            Rectangle r = bl.getBounds();
            g.translate(r.x, r.y);
            bl.paint(g);
            g.translate(-r.x, -r.y);
        }
    }

    /**
     * Gets an array of all BasicComponents of the specified class/interface.
     * @param c The component class.
     * @return The components array of the requested class.
     */
    public BasicComponent[] getComponentsByClass(Class c) {
        return BasicFactory.getComponentsByClass(guiComponents, c);
    }

    /**
     * Adds the key listener to the container.
     */
    public void addKeyListener(KeyListener l) {
        container.addKeyListener(l);
    }
    
}
