/*
 * Wraps a Swing JTable in a scrolling panel that shows and edits the rows of a TEdit model, and
 * plugs it into the xgui component framework as a BasicComponent. setDataModel installs the TEdit
 * and rebuilds every column with its editor and renderer, hides invisible columns and hooks header
 * clicks to sort(). keyReleased turns keystrokes into copy, paste, cut, delete and append of rows,
 * with tuplesSelected as a row clipboard shared by selectRows and insertLines. For printing,
 * getPrintSize cuts the table into page-sized slices, print and getNumberOfPages walk those slices
 * in the same order, and paintTable draws one slice under a title/date/page line; all of this
 * needs setPageFormat to have been called first.
 */
package com.m16e.free.tools.xgui;

import com.m16e.free.tools.MpAppContext;
import com.m16e.free.tools.db.ComboData;
import com.m16e.free.tools.debug.DebugFactory;
import com.m16e.free.tools.i18n.LocaleBundle;
import com.m16e.free.tools.tedit.TEdit;
import com.m16e.free.tools.tedit.TEditColDataModel;
import com.m16e.free.tools.tedit.TEditDataModel;
import com.m16e.free.tools.tedit.TEditEvent;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.util.ArrayList;

import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Serves as its own Printable and Pageable: every page index gets this same object and the one
 * stored PageFormat, and print picks the slice from the index.
 */
public class BasicTable extends javax.swing.JPanel implements BasicComponent, KeyListener, java.awt.print.Printable, Pageable {

  public static final String 		COMPONENT_TYPE = "table";

  /**
   * Static, so one font is shared by the page-title labels of every table instance.
   */
  public static java.awt.Font 		titleFont = new java.awt.Font("Helvetica", java.awt.Font.PLAIN, 9);
  BasicContainer 					container = null;
  java.util.ArrayList 				listeners = new java.util.ArrayList();
  String 							componentName = null;
  Object[][] 						originalValue = null;
  TEdit 							tEdit = null;
  JTable 							table = null;
  boolean 							allowedToAppendLines = false;
  boolean 							allowedToRemoveLines = false;
  boolean 							totalizeColumns = false;
  Object[] 							totalizers = null;
  int[] 							totCols = null;
  /**
   * Both heights are taken off the imageable height in getPrintSize; the header height is also the
   * band in which paintTable draws the title, date and page number.
   */
  int 								pageHeaderHeight = 32;
  int 								pageFooterHeight = 20;
  /**
   * Set by keyReleased when a TAB leaves the selection on the last cell; the next TAB then appends
   * a line.
   */
  boolean 							lastCell = false;
  /**
   * Row clipboard: setDataModel seeds it with one empty tuple, selectRows replaces it with copies
   * of the selected rows and insertLines pastes it.
   */
  Object[][] 						tuplesSelected = null;
  JScrollPane 						jsp = new JScrollPane();

  PageFormat 						pageFormat = null;
  /**
   * Divides the page limits in getPrintSize and scales the drawing in paintTable; 0.5 fits twice
   * as many table pixels on a page.
   */
  double 							scaleFactor = 1.0;
  
  /**
   * When insertAction is non-empty, appendLine adds no row itself and instead notifies listeners
   * with an event carrying the layout, fields and tables below.
   */
  String 							insertAction = null;
  String 							insertLayout = null;
  String[] 							insertGetFields = null;
  String[] 							insertGetTables = null;

  boolean							sortable = true;
  
  /**
   * Class objects cached lazily through loadClass on first use and shared by all instances.
   */
  static Class 						dateClass;
  static Class 						timestampClass;
  static Class 						basicComboBoxClass;
  static Class 						comboDataClass;
  static Class 						jScrollPaneClass;
  
  /**
   * container must not be null, as its root container is read here; when that root is an XGuiFrame
   * it is also registered on the table, so the frame gets the keys typed into the table as well as
   * this panel.
   */
  public BasicTable (BasicContainer container) {
    super();
    this.container = container;
    setLayout(new java.awt.BorderLayout());
    table = new JTable();
    table.addKeyListener(this);
    table.setColumnSelectionAllowed(true);
    table.setRowSelectionAllowed(true);
    BasicContainer root = container.getRootContainer();
    if(root instanceof XGuiFrame) {
      table.addKeyListener(((XGuiFrame) root));
    }
    jsp.getViewport().add(table);
    add(jsp, java.awt.BorderLayout.CENTER);
  }

  public BasicTable (BasicContainer container, String componentName) {
    this(container);
    this.componentName = componentName;
  }

  public boolean isSortable() {
    return sortable;
  }
  
  public void setSortable(boolean sortable) {
    this.sortable = sortable;
  }
  
  public String getInsertAction() {
    return insertAction;
  }

  public void setInsertAction(String action) {
    insertAction = action;
  }

  public String getInsertLayout() {
    return insertLayout;
  }

  public void setInsertLayout(String layout) {
    insertLayout = layout;
  }

  public String[] getInsertGetFields() {
    return insertGetFields;
  }

  public String[] getInsertGetTables() {
    return insertGetTables;
  }

  public void setInsertGetFields(String[] getFields) {
    insertGetFields = getFields;
  }

  public void setInsertGetTables(String[] getTables) {
    insertGetTables = getTables;
  }

  public void setTotalizeColumns(boolean t) {
    totalizeColumns = t;
  }

  public void setTotalizers(Object[] o) {
    totalizers = o;
  }

  public void setTotColumns(int[] i) {
    totCols = i;
  }

  /**
   * Sets the inner JTable's font, while setFont sets the panel's own font.
   */
  public void setTableFont(java.awt.Font font) {
    table.setFont(font);
  }
  
  public double getScaleFactor() {
    return scaleFactor;
  }
  
  public void setScaleFactor(double factor) {
    scaleFactor = factor;
  }

  public boolean isAllowedToAppendLines() {
    return allowedToAppendLines;
  }

  public boolean isAllowedToRemoveLines() {
    return allowedToRemoveLines;
  }

  public void setAllowedToAppendLines(boolean b) {
    allowedToAppendLines = b;
  }

  public void setAllowedToRemoveLines(boolean b) {
    allowedToRemoveLines = b;
  }

  public void setPageFormat(PageFormat pf) {
    pageFormat = pf;
  }

  public JTable getTable() {
    return table;
  }

  public TEdit getTEdit() {
    return tEdit;
  }

  /**
   * Walks the table band by band from the top and, within a band, slice by slice from the left,
   * counting page indexes until it reaches index. With slices 400, 400 and 200 wide on a 1000-wide
   * table, each band has three pages, so index 4 is the second slice of the second band. A band's
   * height is the height of its last slice.
   */
  public int print(java.awt.Graphics g, PageFormat pf, int index) {
    java.awt.Dimension size = null;
    // A table never laid out on screen has zero size; giving it its preferred size lets the point
    // and cell-rectangle lookups in getPrintSize work.
    if(table.getWidth() == 0 || table.getHeight() == 0) {
      table.setSize(table.getPreferredSize());
    }
    int tableWidth = table.getWidth();
    int tableHeight = table.getHeight();
    int positionX = 0;
    int pageIndex = 0;
    for(int positionY=0; positionY < tableHeight; positionY += size.height) {
      positionX = 0;
      int subPage = 1;
      while(positionX < tableWidth) {
        size = getPrintSize(positionX, positionY);
        if(pageIndex == index) {
          paintTable(g, positionX, positionY, size, index, subPage++);
          return Printable.PAGE_EXISTS;
        } else {
          positionX += size.width;
          pageIndex++;
        }
      }
    }
    return Printable.NO_SUCH_PAGE;
  }

  /**
   * Finds the slice of the table, in table pixels, that starts at (positionX, positionY) and fits
   * the page. With an imageable area of 540 by 720, scale 1 and a 20-pixel column header, the
   * limits are 540 wide and 720 - 32 - 20 - 20 = 648 high.
   */
  protected java.awt.Dimension getPrintSize(int positionX, int positionY) {
    int startCol = table.columnAtPoint(new java.awt.Point(positionX, positionY));
    int startRow = table.rowAtPoint(new java.awt.Point(positionX, positionY));

      int maxWidth = (int) (pageFormat.getImageableWidth() / scaleFactor);
    int maxHeight = (int) pageFormat.getImageableHeight();
    maxHeight -= (pageHeaderHeight + pageFooterHeight);
    maxHeight = (int) (maxHeight / scaleFactor);
    maxHeight -= table.getTableHeader().getHeight();

    // Find out last column of this page
    int lastCol = table.columnAtPoint(new java.awt.Point(positionX + maxWidth, positionY));
    int printWidth = 0;
    // -1 means the limit lies past the last column, so the rest of the table fits and the slice
    // runs to the table's edge.
    if(lastCol == -1) {
      printWidth = table.getWidth() - positionX;
    } else {
      // Ends the slice at the right edge of the column before the one the limit falls in, so no
      // column is split: with 100-wide columns and maxWidth 250 from x 0, the limit is in column 2
      // and the slice is 200 wide.
      Rectangle rect = table.getCellRect(0, lastCol - 1, true);
      printWidth = (rect.x + rect.width) - positionX;
      // A width of zero or less, when the limit falls inside the slice's first column, is replaced
      // by maxWidth, so the walk in print and getNumberOfPages always moves right.
      if(printWidth <= 0 || printWidth > maxWidth) {
        printWidth = maxWidth;
      }
    }

    // Find out last row of this page
    int lastRow = table.rowAtPoint(new java.awt.Point(positionX, positionY + maxHeight));
    int printHeight = 0;
    // Rows follow the same rule without a clamp: with 16-pixel rows and maxHeight 648 from y 0,
    // the limit falls in row 40, row 39 ends at 640, and the slice is 640 high.
    if(lastRow == -1) {
      printHeight = table.getHeight() - positionY;
    } else {
      Rectangle rect = table.getCellRect(lastRow - 1, 0, true);
      printHeight = (rect.y + rect.height) - positionY;
    }
    // The slice is given in table coordinates; scaleFactor is applied only when painting, so the
    // caller advances through the table by unscaled amounts.
    return new java.awt.Dimension(printWidth, printHeight);
  }

  /**
   * Draws the frame title left, today's date centred and the page number right, each in a third of
   * the imageable width, then moves down by pageHeaderHeight, scales, and paints the clipped
   * column header and rows of the slice. The root container must be a BasicFrame, as it is cast to
   * one for the title.
   */
  protected void paintTable(java.awt.Graphics g, int positionX, int positionY, java.awt.Dimension size, int index, int subIndex) {
    System.out.println("<BasicTable.paintTable>\n  positionX: " + positionX + "; positionY: " + positionY);
    int offsetX = (int) pageFormat.getImageableX();
    int offsetY = (int) pageFormat.getImageableY();
    System.out.println("<BasicTable.paintTable>\n  offsetX: " + offsetX + "; offsetY: " + offsetY);
    JTableHeader header = table.getTableHeader();
    if(header.getWidth() == 0 || header.getHeight() == 0) {
      header.setSize(header.getPreferredSize());
    }
    g.translate(offsetX, offsetY);
    BasicFrame bf = (BasicFrame) getBasicContainer().getRootContainer();
    JLabel label = new JLabel(bf.getTitle(), JLabel.LEFT);
    label.setFont(titleFont);
    // The width is cast to int before dividing, so 540.7 gives 540 / 3 = 180.
    int w3 = (int) pageFormat.getImageableWidth() / 3;
    label.setBounds(offsetX, offsetY, w3 + offsetX, pageHeaderHeight);
    label.paint(g);
    g.translate(w3, 0);
    String date = MpAppContext.getInstance().getDateFormat().format(new java.util.Date());
    label = new JLabel(date, JLabel.CENTER);
    label.setFont(titleFont);
    label.setBounds(w3 + offsetX, offsetY, w3, pageHeaderHeight);
    label.paint(g);
    g.translate(w3, 0);
    // Printable page indexes start at 0, while the printed number starts at 1.
    int pageNo = index+1;
    StringBuffer sb = new StringBuffer("Page " + pageNo);
    label = new JLabel(sb.toString(), JLabel.RIGHT);
    label.setFont(titleFont);
    label.setBounds(w3*2 + offsetX, offsetY, w3, pageHeaderHeight);
    label.paint(g);
    g.translate(- (w3*3) + offsetX*2, offsetY-pageHeaderHeight);
    offsetY += pageHeaderHeight;
    // Shifting left by positionX puts the slice's first column at the left margin.
    g.translate(offsetX-positionX, offsetY);
    int headerHeight = header.getHeight();
    Graphics2D g2 = (Graphics2D) g;
    // Scaling comes after the translations, so margins and the title line stay unscaled while the
    // header and rows are scaled.
    g2.scale(scaleFactor, scaleFactor);
    // Draw header
    g.clipRect(positionX, 0, size.width, size.height + headerHeight);
    header.paint(g);

    // Moves the rows up by positionY and down by the header height, so the slice's first row sits
    // directly under the header.
    g.translate(0, headerHeight - positionY);
    // Draw data lines
    g.clipRect(positionX, positionY, size.width, size.height);

    table.paint(g);
    g2.scale(1.0, 1.0);
  }

  /**
   * Counts slices with the same walk as print, so page indexes from both agree; the 1000-wide,
   * two-band example gives 6.
   */
  public int getNumberOfPages() {
    java.awt.Dimension size = null;
    if(table.getWidth() == 0 || table.getHeight() == 0) {
      table.setSize(table.getPreferredSize());
    }
    int tableWidth = table.getWidth();
    int tableHeight = table.getHeight();
    int positionX = 0;
    int pageIndex = 0;
    for(int positionY=0; positionY < tableHeight; positionY += size.height) {
      positionX = 0;
      while(positionX < tableWidth) {
        size = getPrintSize(positionX, positionY);
        positionX += size.width;
        pageIndex++;
      }
    }
    return pageIndex;
  }

  public Printable getPrintable(int index) {
    return this;
  }

  public PageFormat getPageFormat(int index) {
    return pageFormat;
  }

  public TEditDataModel getTEditDataModel() {
    return tEdit.getTEditDataModel();
  }

  /**
   * Only swaps the model; unlike setDataModel it installs no editors or renderers and keeps no
   * clipboard.
   */
  public void setTableModel(TEdit model) {
    tEdit = model;
    table.setModel(model);
    repaint();
  }

  /**
   * Must run before the other data methods, which read tEdit. Each column is columnLength * 8
   * pixels wide, with columnLength the larger of the declared length and the title length: length
   * 10 with an 11-letter title gives 88.
   */
  public void setDataModel(TEdit tEdit) {
    this.tEdit = tEdit;
    Object[] empty = tEdit.getEmptyInstance();
    tuplesSelected = new Object[1][empty.length];
    tuplesSelected[0] = empty;
    String name;
    name = tEdit.getColumnName(0);

      // Drop all columns currently in the column model
      ArrayList alRemove = new ArrayList();
      TableColumnModel tcm = table.getColumnModel();
      int f;
      for(f=0; f < tcm.getColumnCount(); f++) {
        TableColumn tc = tcm.getColumn(f);
        alRemove.add(tc);
      }
      for(f=0; f < alRemove.size(); f++) {
        tcm.removeColumn((TableColumn) alRemove.get(f));
      }
      alRemove = new ArrayList();
    int columnLength;
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    // Turning off auto-creation keeps setModel and later structure-change events from replacing
    // the hand-built columns.
    table.setAutoCreateColumnsFromModel(false);
    table.setModel(tEdit);
    // The Date and Timestamp renderers apply to every column whose class is one of these.
    table.setDefaultRenderer((dateClass == null) ? (dateClass=loadClass("java.util.Date")) : dateClass, new DateRenderer());
    table.setDefaultRenderer((timestampClass == null) ? (timestampClass=loadClass("java.sql.Timestamp")) : timestampClass, new TimestampRenderer());
    TEditDataModel tdm = tEdit.getTEditDataModel();
    for(f=0; f < tdm.getColumnCount(); f++) {
      TEditColDataModel tcdm = tdm.getColDataModel(f);
      columnLength = tcdm.getColumnLength();
      Class columnClass = tcdm.getColumnClass();
      columnLength = Math.max(columnLength, tcdm.getColumnTitle().length());
      TableColumn tc = new TableColumn(f, columnLength * 8, null, null);
      String colTitle = tEdit.getColumnName(f);

      tc.setHeaderValue(colTitle);

      String dataName = tcdm.getColumnName();
      int columnType = tcdm.getColType();
      // Columns whose class is BasicComboBox get a combo box, built from the column's ComboData
      // list, as both renderer and editor; setComponentValue fills such cells with BasicComboBox
      // objects.
      if(columnClass.equals(basicComboBoxClass == null ? (basicComboBoxClass=loadClass("com.m16e.free.tools.xgui.BasicComboBox")) : basicComboBoxClass)) {
        ComboData[] cd = tcdm.getComboDataModel();
        tc.setCellRenderer(new BasicComboBox(container, "renderer-" +  dataName, cd));
        tc.setCellEditor(new BasicComboBox(container, "editor-" +  dataName, cd));
      } else if(columnClass.equals(comboDataClass == null ? (comboDataClass=loadClass("com.m16e.free.tools.db.ComboData")) : comboDataClass)) {
        // A combo-table column (XGuiTable) is picked from its combo list: the editor starts on the
        // cell's code and gives the selected ComboData, the column's class.
        final BasicComboBox bcb = new BasicComboBox(container, "editor-" +  dataName, tcdm.getComboDataModel());
        tc.setCellEditor(new DefaultCellEditor(bcb) {
          public Component getTableCellEditorComponent(JTable t, Object value, boolean isSelected, int row, int column) {
            bcb.setComponentValue(value);
            return bcb;
          }
        });
      } else if(columnType != 1) {
        BasicTextField btf = new BasicTextField(container, "editor-" +  dataName, "", tcdm.getColType());
        // A date column is edited by the field itself, which shows the date formatted and gives
        // back a Date; the other columns get the typed text.
        tc.setCellEditor(columnType == 9 ? (TableCellEditor) btf : new DefaultCellEditor(btf));
      }

      // Only the listed types get a numeric or money renderer; any other type keeps the renderer
      // set above or the table default for its class.
      switch(tcdm.getColType()) {
        case 4: {
          tc.setCellRenderer(new DoubleRenderer(0));
          break;
        }

        case 5: {
          tc.setCellRenderer(new DoubleRenderer(2));
          break;
        }

        case 6: {
          tc.setCellRenderer(new DoubleRenderer(3));
          break;
        }
        case 7: {
          // The money renderer uses the panel's locale.
          tc.setCellRenderer(new MoneyRenderer(super.getLocale(), 2));
          break;
        }
        case 8: {
          tc.setCellRenderer(new MoneyRenderer(super.getLocale(), 3));
          break;
        }
      }
      table.addColumn(tc);
      if(!tcdm.isVisible()) {
        // Hidden columns are removed only after the loop, so index f still finds the column just
        // added here.
        alRemove.add(tcm.getColumn(f));
      }
    }
    for(f=0; f < alRemove.size(); f++) {
      tcm.removeColumn((TableColumn) alRemove.get(f));
    }
    // Header clicks sort by the clicked column's model index.
    addMouseListenerToHeaderInTable(table);
  }

  public void addBasicListener(BasicListener l) {
    listeners.add(l);
  }

  public java.util.ArrayList getBasicListeners() {
    return listeners;
  }

  public String getComponentName() {
    return componentName;
  }

  public String getComponentType() {
    return COMPONENT_TYPE;
  }

  /**
   * Gives the model's data; tEdit must already be set.
   */
  public Object getComponentValue() {
    return tEdit.getData();
  }

  public BasicContainer getBasicContainer() {
    return container;
  }

  public boolean hasChanged() {
    return true;
  }

  public void notifyListeners(java.util.EventObject e) {
    BasicFactory.notifyBasicListeners(this, e);
  }

  public void setComponentName(String name) {
    componentName = name;
  }

  /**
   * Takes rows in model column order and rewrites the given array in place before handing it to
   * the model. In a ComboData column each Integer code is replaced by the ComboData with that
   * code. In a BasicComboBox column an Integer or ComboData code is matched against the list, and
   * the cell becomes a new combo box selected there: codes 10, 20, 30 and value 20 select index 1.
   * A code with no match leaves the cell unchanged.
   */
  public void setComponentValue(Object value) {
    Object[][] rows = (Object[][]) value;

    TEditDataModel tdm = tEdit.getTEditDataModel();
    for(int f=0; f < tdm.getColumnCount(); f++) {
      Class columnClass = tdm.getColDataModel(f).getColumnClass();
      ComboData cd[] = tdm.getColDataModel(f).getComboDataModel();

      if(columnClass.equals(comboDataClass == null ? (comboDataClass=loadClass("com.m16e.free.tools.db.ComboData")) : comboDataClass)) {
        for(int g=0; g < rows.length; g++) {
          if(rows[g][f] instanceof Integer) {
            int iValue = ((Integer) rows[g][f]).intValue();
            rows[g][f] = ComboData.getDataByCode(cd, iValue);
          }
        }
      } else if(columnClass.equals(basicComboBoxClass == null ? (basicComboBoxClass=loadClass("com.m16e.free.tools.xgui.BasicComboBox")) : basicComboBoxClass)) {
        for(int g=0; g < rows.length; g++) {
          String dataName = tdm.getColDataModel(f).getColumnName();
          BasicComboBox bcb = new BasicComboBox(container, "auto-" +  dataName, cd);
          Object o = rows[g][f];
          int iValue = -1;
          if(o instanceof Integer) {
            iValue = ((Integer) o).intValue();
          } else {
            if(o instanceof ComboData) {
              iValue = ((ComboData) o).getCode();
            }
          }
          for(int h=0; h < cd.length; h++) {
            if(cd[h].getCode() == iValue) {
              bcb.setSelectedIndex(h);
              rows[g][f] = bcb;
            }
          }
        }
      }
    }
    tEdit.setData(rows);
    repaint();
  }

  public void setContainer(BasicContainer bc) {
    container = bc;
  }

  public void setBackground(java.awt.Color bg) {
    super.setBackground(bg);
  }

  public void setOpaque(boolean opaque) {
    super.setOpaque(opaque);
  }

  public void setBorder(javax.swing.border.AbstractBorder border) {
    super.setBorder(border);
  }

  /**
   * Alignment and icon are accepted and ignored.
   */
  public void setHorizontalAlignment (int align) {
  }

  public void setFont(java.awt.Font font) {
    super.setFont(font);
  }

  public void setIcon(javax.swing.Icon icon) {
  }

  /**
   * Listeners go to the inner JTable, so they get the key events the table receives.
   */
  public void addKeyListener(KeyListener l) {
    table.addKeyListener(l);
  }

  public void setComponentValue(int row, int col, Object value) {
    tEdit.setValueAt(value, row, col);
  }

  /**
   * Pastes the clipboard rows. With maxRows positive it refuses once clipboard plus current rows
   * reach maxRows: 8 rows plus 2 copied with maxRows 10 is refused. The message comes from the
   * locale bundle, formatted with maxRows as its only argument.
   */
  private void insertLines() throws BasicGuiException {
    int maxRows = tEdit.getTEditDataModel().getMaxRows();
    int noRows = tEdit.getRowCount();
    if(maxRows > 0 && tuplesSelected.length + noRows >= maxRows) {
      java.text.MessageFormat messageFormat = new java.text.MessageFormat("");
      Object[] msgArgs = { new Integer(maxRows) };
      String pattern = LocaleBundle.getInstance().getBundleMessage("msg.max.lines.reached");
      messageFormat.applyPattern(pattern);
      throw new BasicGuiException(messageFormat.format(msgArgs));
    } else {
      tEdit.add(tuplesSelected);
      tEdit.fireTableDataChanged();
    }
  }

  /**
   * Does nothing unless appending is allowed. With an insert action set, the row is left to
   * listeners; otherwise one empty tuple is added while fewer than maxRows rows exist, then it is
   * selected, scrolled into view and announced to listeners.
   */
  protected void appendLine() throws BasicGuiException {
    System.out.println("<BasicTable.appendLine>\n  allowedToAppendLines: " + allowedToAppendLines);
    if(allowedToAppendLines) {
      if(insertAction != null && insertAction.length() > 0) {
        notifyListeners(new TEditEvent(tEdit, 4, insertLayout, insertGetFields, insertGetTables));
      } else {
        TEditDataModel tedm = tEdit.getTEditDataModel();
        int maxRows = tedm.getMaxRows();
        int noRows = tEdit.getRowCount();
        if(maxRows > 0 && noRows >= maxRows) {
          java.text.MessageFormat messageFormat = new java.text.MessageFormat("");
          Object[] msgArgs = { new Integer(maxRows) };
          String pattern = LocaleBundle.getInstance().getBundleMessage("msg.max.lines.reached");
          messageFormat.applyPattern(pattern);
          throw new BasicGuiException(messageFormat.format(msgArgs));
        } else {
          // Stopping the edit first stores a value still being typed in the editor before the
          // data-changed event rebuilds the view.
          table.editingStopped(new javax.swing.event.ChangeEvent(this));
          Object[][] o = new Object[1][tedm.getColumnCount()];
          o[0] = tedm.getEmptyTuple();
          tEdit.add(o, false);
          tEdit.fireTableDataChanged();
          int lastRow = tEdit.getRowCount() - 1;
          setSelectedRow(lastRow);
          notifyListeners(new TEditEvent(tEdit, lastRow, 1));
        }
      }
    }
  }

  /**
   * Works out a viewport y from the row's top, the viewport height and the row height, then folds
   * it into 0..portHeight. With 16-pixel rows, margin 1 and a 200-high viewport, row 5 gives 80 -
   * 183 = -103, plus 200, so 97. The table must sit inside a JScrollPane, as the ancestor found is
   * cast to one.
   */
  public int getRowY(int row) {
    int position = 0;
    int cellTop = table.getCellRect(row, 0, true).y;
    JScrollPane jsp = (JScrollPane) SwingUtilities.getAncestorOfClass(jScrollPaneClass == null ? (jScrollPaneClass=loadClass("javax.swing.JScrollPane")) : jScrollPaneClass, table);
    JViewport jvp = jsp.getViewport();
    int portHeight = jvp.getSize().height;
    position = cellTop - (portHeight - table.getRowHeight() - table.getRowMargin());
    if(position < 0) {
      position += portHeight;
    }
    if(position > portHeight) {
      position %= portHeight;
    }
    DebugFactory.printDebug(5, "BasicTable.getRowY", "row: " + row + "\n" +
        "  position: " + position + "\n" +
        "  cellTop: " + cellTop + "\n" +
        "  portHeight: " + portHeight);
    return position > 0 ? position : 0;
  }

  /**
   * Scrolls the viewport to getRowY's position, then selects the row at column 0, dropping any
   * other selection.
   */
  public void setSelectedRow(int row) {
    int position = getRowY(row);
    JScrollPane jsp = (JScrollPane) SwingUtilities.getAncestorOfClass(jScrollPaneClass == null ? (jScrollPaneClass=loadClass("javax.swing.JScrollPane")) : jScrollPaneClass, table);
    JViewport jvp = jsp.getViewport();
    DebugFactory.printDebug(5, "BasicTable.setSelectedRow", "row: " + row + "\n" +
        "  position: " + position);
    if(position >= 0) {
      jvp.setViewPosition(new java.awt.Point(0, position));
    }
    table.changeSelection(row, 0, false, false);
  }

  public void deleteSelectedRows() {
    deleteRows();
  }

  /**
   * Does nothing unless removing is allowed. Cancelling the edit first drops the editor's value
   * instead of writing it into a row about to go. The first selected row stays selected, clamped
   * to the last remaining row: with 5 rows and rows 3 and 4 removed, row 3 becomes row 2. An
   * emptied table leaves nothing selected.
   */
  private void deleteRows() {
    if(allowedToRemoveLines) {
      int rows = -1;
      int selRow = -1;
      int[] selectedRows = table.getSelectedRows();
      selRow = table.getSelectedRow();
      if(selRow >= 0 && selectedRows != null && selectedRows.length > 0) {
        table.editingCanceled(new javax.swing.event.ChangeEvent(this));
        tEdit.remove(selectedRows, true);
      }
      int noRows = tEdit.getRowCount();
      if(selRow >= noRows)
        selRow = noRows - 1;

      if(selRow >= 0) {
        table.setEditingRow(selRow);
        table.setEditingColumn(0);
        table.setRowSelectionInterval(selRow, selRow);
      }
      // Auto-creation is off, so this structure event refreshes the view without rebuilding the
      // columns.
      tEdit.fireTableStructureChanged();
      table.revalidate();
    }
  }

  /**
   * Fills the clipboard with a copy of each selected row, cloned through the model; with no
   * selection the clipboard is empty.
   */
  private void selectRows() {
    int[] selectedRows = table.getSelectedRows();
    tuplesSelected = new Object[selectedRows.length][tEdit.getColumnCount()];
    for(int i = 0; i < selectedRows.length; i++)
      tuplesSelected[i] = tEdit.cloneTuple(selectedRows[i]);
  }

  /**
   * All key handling happens in keyReleased.
   */
  public void keyPressed(KeyEvent e) {

  }

  public void keyTyped(KeyEvent e) {

  }

  public void keyReleased(KeyEvent e) {
    DebugFactory.printDebug(5, "BasicTable.keyReleased", "e: " + java.awt.event.KeyEvent.getKeyText(e.getKeyCode())
        + "\n  source: " + e.getSource().getClass().getName());
    if(e.getSource() instanceof JTable && e.getSource().equals(table)) {
      int keyCode = e.getKeyCode();
      int keyChar = e.getKeyChar();
      boolean boControl = e.isControlDown();
      boolean boShift = e.isShiftDown();
      boolean boAlt = e.isAltDown();

      if(boControl && boShift && keyCode == KeyEvent.VK_I) {
        String filename = "(unknown)";
        BasicContainer root = container.getRootContainer();
        if(root instanceof XGuiFrame) {
          XGuiFrame xgf = (XGuiFrame) root;
          filename = xgf.getFilename();
        }
        String source = getClass().getName();
        String srcCompName = getComponentName();
        int ofs = 0;
        int noCols = table.getColumnCount();
        StringBuffer sbCols = new StringBuffer();
        for(int f=0; f < noCols; f++) {
          ofs += table.getColumnModel().getColumn(f).getWidth();
          if(f > 0) {
            sbCols.append(", ");
          }
          sbCols.append("" + ofs);
        }
        String msg = "Source: " + source + "\n"
                   + "Src name: " + srcCompName + "\n"
                   + "Comp name: " + getComponentName() + "\n"
                   + "Root name: " + getComponentName() + "\n"
                   + "File : " + filename + "\n"
                   + " ---" + "\n"
                   + "w: " + getWidth() + "; h: " + getHeight() + "\n"
                   + "cols: " + sbCols.toString();
        JOptionPane.showMessageDialog(this, msg);
        e.consume();
        return;
      }

      try {
        // && binds tighter than ||, so each test reads as one key combination or the other.
        if(boControl && keyCode == KeyEvent.VK_INSERT || boControl && keyCode == KeyEvent.VK_C) { // COPY (CTRL-Ins, CTRL-C)
          selectRows();
        } else if(boShift && keyCode == KeyEvent.VK_INSERT || boControl && keyCode == KeyEvent.VK_V) { // PASTE (SHIFT-Ins, CTRL-V)
          insertLines();
        } else if(boShift && keyCode == KeyEvent.VK_DELETE || boControl && keyCode == KeyEvent.VK_X) { // CUT (SHIFT-Del, CTRL-X)
          selectRows();
          deleteRows();
        } else if(keyCode == KeyEvent.VK_DELETE) { // BASIC DELETE
          deleteRows();
        } else if(keyCode == KeyEvent.VK_INSERT) {
          appendLine();
        } else if(keyCode == KeyEvent.VK_TAB && isAllowedToAppendLines()) {
          int noRows = table.getRowCount();
          if(lastCell) {
            appendLine();
            lastCell = false;
            table.changeSelection(noRows, 0, false, false);
            table.setEditingColumn(0);
            table.setEditingRow(noRows);
          }
          int selCol = table.getSelectedColumn() + 1;
          int selRow = table.getSelectedRow() + 1;
          int noCols = table.getColumnCount();
          if(selCol == noCols && selRow == noRows) {
            lastCell = true;
          }
        }
      } catch(BasicGuiException ex) {
        System.out.println("<BasicTable.keyReleased>\n  BASIC GUI EXCEPTION:\n  " + ex.getMessage());
        ex.printStackTrace();
        JOptionPane.showMessageDialog(this, ex.getMessage());
      }
    }
  }

  /**
   * Shows a wait cursor on the root container, which must be a Component, while the model sorts.
   * When sorting is off only the cursor changes.
   */
  public void sort(int col, boolean ascending) {
    Component bc = (Component) getBasicContainer().getRootContainer();
    java.awt.Cursor c = bc.getCursor();
    bc.setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
    if(sortable)
      tEdit.sort(col, ascending);
    bc.setCursor(c);
  }

  /**
   * Turns column selection off for this table, though the constructor turned it on. Each click's
   * view column is converted to a model index, so with model column 2 hidden, a click on view
   * column 2 sorts model column 3.
   */
  public void addMouseListenerToHeaderInTable(JTable table) {
     final JTable tableView = table;
     tableView.setColumnSelectionAllowed(false);
     // A single click on a header sorts by that column; with SHIFT held it sorts descending
     MouseAdapter listMouseListener = new MouseAdapter() {
         public void mouseClicked(MouseEvent e) {
             TableColumnModel columnModel = tableView.getColumnModel();
             int viewColumn = columnModel.getColumnIndexAtX(e.getX());
             int column = tableView.convertColumnIndexToModel(viewColumn);
             if(e.getClickCount() == 1 && column != -1) {
                 int shiftPressed = e.getModifiers()&InputEvent.SHIFT_MASK;
                 boolean ascending = (shiftPressed == 0);
                 sort(column, ascending);
             }
         }
     };
     JTableHeader th = tableView.getTableHeader();
     th.addMouseListener(listMouseListener);
  }

  /**
   * Turns the checked ClassNotFoundException into an error, so the inline class lookups in the
   * expressions above need no try blocks.
   */
  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Left-aligned table-cell renderer that keeps a reference to the table it belongs to.
   */
  private static class ComboDataCellRenderer extends DefaultTableCellRenderer {

    private final BasicTable owner;

    public ComboDataCellRenderer( BasicTable owner ) {
      this.owner = owner;
      setHorizontalAlignment( JLabel.LEFT );
    }
  }


}
