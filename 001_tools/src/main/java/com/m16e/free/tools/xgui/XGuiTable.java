package com.m16e.free.tools.xgui;

import com.m16e.free.tools.DataFactory;
import com.m16e.free.tools.MpToolsException;
import com.m16e.free.tools.db.ComboData;
import com.m16e.free.tools.db.Database;
import com.m16e.free.tools.db.DbTableInterface;
import com.m16e.free.tools.db.DbWorkingTable;
import com.m16e.free.tools.debug.DebugFactory;
import com.m16e.free.tools.tedit.TEdit;
import com.m16e.free.tools.tedit.TEditColDataModel;
import com.m16e.free.tools.tedit.TEditDataModel;
import com.m16e.free.tools.xml.XmlInterpreter;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.border.Border;

/**
 * BasicTable built from a table element:
 * <table name use-table use-class form max-rows may-append-lines may-remove-lines print-scale
 * border-* font-*> holding <model return-selected-only edit> with <col name title type size edit
 * visible searchable> columns (optional <combo-table table key show/>, <if> and <totalize>
 * children), an optional <query> with <where>, <group-by>, <order-by> and
 * <join table join-on join-with/>, and optional <accumulators>.
 * Column types are DataFactory names; the database editor names varchar and numeric are read as
 * char and double.
 */
public class XGuiTable extends BasicTable implements XGuiComponent, XGuiCaller {

  String 							tableName = "";
  /**
   * className and formName are written to the XML only when not empty.
   */
  String 							className = "";
  String 							formName = "";
  boolean 							returnSelectedOnly = false;
  int 								callerAction = NO_ACTION;
  XGuiAccumulator[] 				accumulators = null;

  // Query from the layout, restored by resetQuery
  String[] 							queryFieldNames = null;
  String 							where = "";
  String 							groupBy = "";
  String 							orderBy = "";
  String[] 							auxTables = null;
  String[][] 						joinFields = null;

  public XGuiTable(BasicContainer container, String elTable) {
    super(container);
    setComponentName(XmlInterpreter.getAttributeValue(elTable, "name"));
    tableName = XmlInterpreter.getAttributeValue(elTable, "use-table");
    className = XmlInterpreter.getAttributeValue(elTable, "use-class");
    formName = XmlInterpreter.getAttributeValue(elTable, "form");
    // Only the exact value "true" allows it. Any other value leaves it off.
    setAllowedToAppendLines(XmlInterpreter.getAttributeValue(elTable, "may-append-lines").equals("true"));
    setAllowedToRemoveLines(XmlInterpreter.getAttributeValue(elTable, "may-remove-lines").equals("true"));
    String aux = XmlInterpreter.getAttributeValue(elTable, "print-scale");
    if(aux.length() > 0) {
      // print-scale must parse as a double, otherwise NumberFormatException ends the build.
      setScaleFactor(Double.parseDouble(aux));
    }
    setTableFont(XGui.getFontFromXml(null, elTable));
    Border border = XGui.getBorderFromXml(elTable);
    if(border != null) {
      setBorder(border);
    }

    String elModel = XmlInterpreter.getElement(elTable, "model");
    returnSelectedOnly = XmlInterpreter.getAttributeValue(elModel, "return-selected-only").equals("true");
    boolean modelEdit = XmlInterpreter.getAttributeValue(elModel, "edit").equals("true");
    String[] elCols = XmlInterpreter.getElementArray(elModel, "col");
    // A table needs at least one col element.
    if(elCols == null) {
      throw new IllegalArgumentException("<XGuiTable> NO COLS:\n[" + elTable + "]");
    }
    TEditColDataModel[] tecdm = new TEditColDataModel[elCols.length];
    ArrayList alFields = new ArrayList();
    for(int f=0; f < elCols.length; f++) {
      tecdm[f] = getColDataModel(elCols[f], modelEdit);
      // Columns computed from if or totalize elements are not read from the database.
      if(tecdm[f].getElIf() == null && tecdm[f].getElTotalize() == null) {
        alFields.add(tecdm[f].getColumnName());
      }
    }
    TEditDataModel tedm = new TEditDataModel(getComponentName(), tecdm);
    aux = XmlInterpreter.getAttributeValue(elTable, "max-rows");
    if(aux.length() > 0) {
      tedm.setMaxRows(Integer.parseInt(aux));
    }

    // Only the database columns, in model order. requery builds its select list from these, so
    // computed columns never reach the SQL.
    queryFieldNames = (String[]) alFields.toArray(new String[alFields.size()]);
    String elQuery = XmlInterpreter.getElement(elTable, "query");
    // Without a query element, where, group-by and order-by stay empty and no joins are made.
    if(elQuery.length() > 0) {
      where = XmlInterpreter.getElementValue(elQuery, "where");
      groupBy = XmlInterpreter.getElementValue(elQuery, "group-by");
      orderBy = XmlInterpreter.getElementValue(elQuery, "order-by");
      String[] elJoins = XmlInterpreter.getElementArray(elQuery, "join");
      if(elJoins != null) {
        auxTables = new String[elJoins.length];
        // Two names per join: join-on is a column of the use-table and join-with a column of the
        // joined table.
        joinFields = new String[elJoins.length][2];
        for(int f=0; f < elJoins.length; f++) {
          auxTables[f] = XmlInterpreter.getAttributeValue(elJoins[f], "table");
          joinFields[f][0] = XmlInterpreter.getAttributeValue(elJoins[f], "join-on");
          joinFields[f][1] = XmlInterpreter.getAttributeValue(elJoins[f], "join-with");
        }
      }
    }
    String[] elAccs = XmlInterpreter.getElementArray(XmlInterpreter.getElement(elTable, "accumulators"), "accumulator");
    if(elAccs != null) {
      accumulators = new XGuiAccumulator[elAccs.length];
      for(int f=0; f < elAccs.length; f++) {
        accumulators[f] = new XGuiAccumulator(elAccs[f]);
      }
    }
    // resetQuery works on the table's TEdit, so it runs after setDataModel.
    TEdit tEdit = new TEdit(tedm);
    setDataModel(tEdit);
    resetQuery();
  }

  /**
   * Builds the column model of one col element. A combo-table child makes a ComboData column
   * whose descriptions are read from that table.
   */
  private TEditColDataModel getColDataModel(String elCol, boolean modelEdit) {
    String name = XmlInterpreter.getAttributeValue(elCol, "name");
    String title = XmlInterpreter.getAttributeValue(elCol, "title");
    if(title.length() == 0) {
      title = name;
    }
    String type = XmlInterpreter.getAttributeValue(elCol, "type");
    // A missing type or varchar reads as string, and numeric as double.
    if(type.length() == 0 || type.equals("varchar")) {
      type = DataFactory.OBJ_TYPES[DataFactory.TYPE_STRING];
    } else if(type.equals("numeric")) {
      type = DataFactory.OBJ_TYPES[DataFactory.TYPE_DOUBLE];
    }
    int cType = DataFactory.getTypeByName(type);
    Class colClass = null;
    // Any known type without a branch here gets Double cells. -1 is the unknown-name case.
    switch(cType) {
      case DataFactory.TYPE_STRING:    colClass = String.class; break;
      case DataFactory.TYPE_BOOLEAN:   colClass = Boolean.class; break;
      case DataFactory.TYPE_INT:       colClass = Integer.class; break;
      case DataFactory.TYPE_DATE:      colClass = Date.class; break;
      case DataFactory.TYPE_TIMESTAMP: colClass = Timestamp.class; break;
      case -1:
        throw new IllegalArgumentException("<XGuiTable> UNKNOWN TYPE: [" + type + "]\n" + elCol);
      default:                         colClass = Double.class; break;
    }
    String aux = XmlInterpreter.getAttributeValue(elCol, "size");
    // Without a size, the title length is used. For example, the title "Amount" gives 6.
    int size = aux.length() > 0 ? Integer.parseInt(aux) : title.length();
    aux = XmlInterpreter.getAttributeValue(elCol, "edit");
    // A col's own edit value wins. The model's edit applies only when the col has none.
    boolean edit = aux.length() > 0 ? aux.equals("true") : modelEdit;
    // Columns are visible unless visible="false", and searchable only with "true".
    boolean visible = !XmlInterpreter.getAttributeValue(elCol, "visible").equals("false");
    boolean searchable = XmlInterpreter.getAttributeValue(elCol, "searchable").equals("true");

    String elComboTable = XmlInterpreter.getElement(elCol, "combo-table");
    if(elComboTable.length() > 0) {
      colClass = ComboData.class;
      // Combo columns hold ComboData cells but an int type, so the XML output gives the code.
      cType = DataFactory.TYPE_INT;
    }
    TEditColDataModel tecdm = new TEditColDataModel(colClass, name, edit, visible, size, cType, title, searchable);
    if(elComboTable.length() > 0) {
      String comboTable = XmlInterpreter.getAttributeValue(elComboTable, "table");
      tecdm.setTable(comboTable,
                     XmlInterpreter.getAttributeValue(elComboTable, "key"),
                     XmlInterpreter.getAttributeValue(elComboTable, "show"));
      try {
        // The choices are read once, while building, through getDatabase. An SQL error ends the
        // build with IllegalArgumentException.
        tecdm.refreshComboDataModel(new DbWorkingTable(getDatabase(), comboTable));
      } catch(SQLException e) {
        DebugFactory.printError("XGuiTable.getColDataModel", "SQL EXCEPTION: " + e.getMessage() + "\n  table: " + comboTable);
        e.printStackTrace();
        throw new IllegalArgumentException(e.getMessage());
      }
    }
    String[] elIf = XmlInterpreter.getElementArray(elCol, "if");
    if(elIf != null) {
      tecdm.setElIf(elIf);
    }
    String elTotalize = XmlInterpreter.getElement(elCol, "totalize");
    if(elTotalize.length() > 0) {
      tecdm.setElTotalize(elTotalize);
    }
    return tecdm;
  }

  private XGuiListener getXGuiListener() {
    // The root container must be an XGuiFrame, otherwise this throws ClassCastException.
    return ((XGuiFrame) container.getRootContainer()).getXGuiListener();
  }

  private Database getDatabase() {
    return getXGuiListener().getDatabase();
  }

  /**
   * The use-table value: the FROM of the queries and the table the listener works on.
   */
  public String getTableName() {
    return tableName;
  }

  /**
   * Puts back the query read from the layout; the next requery or refresh uses it.
   */
  public void resetQuery() {
    tEdit.setQuery(queryFieldNames, tableName, where, groupBy, orderBy, auxTables, joinFields);
  }

  /**
   * Runs the current query of the TEdit and shows its rows. The select list follows the query
   * field names, as TEdit reads the result set by position. A use-table that names no table of
   * the database (an alias such as mp-ent) is read through the listener's table object.
   */
  public void requery() throws SQLException {
    DbTableInterface dbTab = getXGuiListener().getTableByName(tableName);
    // On this path only where and order-by apply. Group-by, joins and accumulator start values are
    // not used.
    if(dbTab != null && !tableName.equals(dbTab.getTableName())) {
      String order = tEdit.getOrderBy();
      // An empty order-by is passed as null.
      setComponentValue(dbTab.select(tEdit.getWhere(), (order == null || order.length() == 0) ? null : order));
      return;
    }
    Database db = getDatabase();
    String[] fields = tEdit.getQueryFieldNames();
    String from = tEdit.getFrom();
    StringBuffer sb = new StringBuffer("select ");
    for(int f=0; f < fields.length; f++) {
      sb.append((f > 0 ? ", " : "") + fields[f]);
    }
    sb.append(" from " + from);
    String[] aux = tEdit.getAuxTables();
    for(int f=0; aux != null && f < aux.length; f++) {
      String[] jf = tEdit.getJoinFields(f);
      // For example, use-table t with table b, join-on x and join-with y gives "join b on t.x =
      // b.y".
      sb.append(" join " + aux[f] + " on " + from + "." + jf[0] + " = " + aux[f] + "." + jf[1]);
    }
    // Each clause is added only when its text is not blank.
    if(tEdit.getWhere() != null && tEdit.getWhere().trim().length() > 0) {
      sb.append(" where " + tEdit.getWhere());
    }
    if(tEdit.getGroupBy() != null && tEdit.getGroupBy().trim().length() > 0) {
      sb.append(" group by " + tEdit.getGroupBy());
    }
    if(tEdit.getOrderBy() != null && tEdit.getOrderBy().trim().length() > 0) {
      sb.append(" order by " + tEdit.getOrderBy());
    }
    DebugFactory.printDebug(5, "XGuiTable.requery", "query: " + sb.toString());
    // Runs before the query, so the start values are set when TEdit reads the rows.
    initAccumulators(db);
    PreparedStatement ps = db.getPreparedStatement(sb.toString());
    ResultSet rs = ps.executeQuery();
    tEdit.setDataFromResultSet(db, rs, accumulators);
    rs.close();
    ps.close();
    repaint();
  }

  /**
   * An accumulator initialised by a value or by a procedure adds that value to its column in the
   * first row (see TEdit.setDataFromResultSet).
   */
  private void initAccumulators(Database db) throws SQLException {
    for(int f=0; accumulators != null && f < accumulators.length; f++) {
      XGuiAccumulator xga = accumulators[f];
      String initType = xga.getInitType();
      if(initType.equals(XGuiAccumulator.ACC_TYPES[XGuiAccumulator.ACCT_VALUE])) {
        // The value is trimmed and passed through convertToDotSeparator before parsing. A value
        // that still doesn't parse throws NumberFormatException.
        xga.setInitListValue(Double.parseDouble(DataFactory.convertToDotSeparator(xga.getInitValue().trim())));
      } else if(initType.equals(XGuiAccumulator.ACC_TYPES[XGuiAccumulator.ACCT_PROC])) {
        CallableStatement cs = db.getConnection().prepareCall(xga.getInitValue());
        ResultSet rs = cs.executeQuery();
        // Only the first column of the first row is read. An empty result leaves the start value
        // as it was.
        if(rs.next()) {
          xga.setInitListValue(rs.getDouble(1));
        }
        rs.close();
        cs.close();
      }
    }
  }

  /**
   * Rows come from a select on the use-table (in its column order); each column of the model takes
   * the tuple value of the table column with its name.
   */
  public void setComponentValue(Object value) {
    try {
      DbTableInterface dbTab = getXGuiListener().getTableByName(tableName);
      // value must be an Object[][]. dbTab is null when the listener has no table of that name,
      // and it is passed on as is.
      tEdit.setDataFromTupleArray((Object[][]) value, dbTab, accumulators);
    } catch(SQLException e) {
      DebugFactory.printError("XGuiTable.setComponentValue", "SQL EXCEPTION: " + e.getMessage() + "\n  table: " + tableName);
      e.printStackTrace();
      throw new IllegalArgumentException(e.getMessage());
    }
    repaint();
  }

  /**
   * Loads the rows of a data element: each row child holds one element per column name.
   */
  public void setComponentFromXml(String xml) {
    String[] elRows = XmlInterpreter.getElementArray(xml, "row");
    // Without row elements the current rows are left unchanged.
    if(elRows == null) {
      return;
    }
    TEditDataModel tedm = tEdit.getTEditDataModel();
    // One cell per model column, in model order, computed columns included.
    Object[][] rows = new Object[elRows.length][tedm.getColumnCount()];
    try {
      for(int f=0; f < elRows.length; f++) {
        for(int g=0; g < tedm.getColumnCount(); g++) {
          TEditColDataModel tecdm = tedm.getColDataModel(g);
          String s = XmlInterpreter.getElementValue(elRows[f], tecdm.getColumnName());
          rows[f][g] = tecdm.getObjectFromString(s, getLocale());
        }
      }
    } catch(MpToolsException e) {
      DebugFactory.printError("XGuiTable.setComponentFromXml", "MPTOOLS EXCEPTION: " + e.getMessage());
      e.printStackTrace();
      throw new IllegalArgumentException(e.getMessage());
    }
    // The superclass takes the array directly, without the tuple mapping of setComponentValue
    // here.
    super.setComponentValue(rows);
  }

  /**
   * <table name use-table [use-class] [form]> with a row element per row (only the selected rows
   * when the model has return-selected-only="true"); selected rows carry selected="true". Each
   * row holds <column type="DataFactory type">value</column>; combos give their code and money
   * is written as a plain number with a decimal comma.
   */
  public String getComponentAsXml() {
    StringBuffer attrs = new StringBuffer("name=\"" + getComponentName() + "\" use-table=\"" + tableName + "\" ");
    if(className.length() > 0) {
      attrs.append("use-class=\"" + className + "\" ");
    }
    if(formName.length() > 0) {
      attrs.append("form=\"" + formName + "\" ");
    }
    StringBuffer sb = new StringBuffer(XmlInterpreter.makeStartTag("table", attrs.toString()) + "\n");
    TEditDataModel tedm = tEdit.getTEditDataModel();
    try {
      for(int f=0; f < tEdit.getRowCount(); f++) {
        boolean selected = table.isRowSelected(f);
        if(returnSelectedOnly && !selected) {
          continue;
        }
        sb.append(XmlInterpreter.makeStartTag("row", selected ? "selected=\"true\"" : "") + "\n");
        for(int g=0; g < tedm.getColumnCount(); g++) {
          TEditColDataModel tecdm = tedm.getColDataModel(g);
          int cType = tecdm.getColType();
          Object o = tEdit.getValueAt(f, g);
          if(o instanceof BasicComboBox) {
            // A cell holding a combo box is replaced by the combo's value first.
            o = ((BasicComboBox) o).getComponentValue();
          }
          String value = "";
          if(o instanceof ComboData) {
            value = "" + ((ComboData) o).getCode();
          } else if(o != null) {
            int fType = cType;
            // Money is formatted as the decimal type with the same places, while the type
            // attribute keeps the money type.
            if(cType == DataFactory.TYPE_MONEY_2) {
              fType = DataFactory.TYPE_DECIMAL_2;
            } else if(cType == DataFactory.TYPE_MONEY_3) {
              fType = DataFactory.TYPE_DECIMAL_3;
            }
            value = DataFactory.formatFromObject(o, fType, getLocale(), true);
          }
          sb.append(XmlInterpreter.makeElement(tecdm.getColumnName(),
                                               "type=\"" + DataFactory.getTypeName(cType) + "\"", value) + "\n");
        }
        sb.append(XmlInterpreter.makeStopTag("row") + "\n");
      }
    } catch(MpToolsException e) {
      DebugFactory.printError("XGuiTable.getComponentAsXml", "MPTOOLS EXCEPTION: " + e.getMessage());
      e.printStackTrace();
      throw new IllegalArgumentException(e.getMessage());
    }
    sb.append(XmlInterpreter.makeStopTag("table"));
    return sb.toString();
  }

  public void setCallerAction(int callerAction, Object value) throws XGuiException {
    // Only the action is kept. value is not used.
    this.callerAction = callerAction;
  }

  /**
   * Called when the window opened from this table closes; REFRESH_DATA reloads the rows.
   */
  public void executeCallerAction(Object value) throws XGuiException {
    // Any other action does nothing.
    if(callerAction == REFRESH_DATA) {
      try {
        requery();
      } catch(SQLException e) {
        String msg = "SQL EXCEPTION: " + e.getMessage();
        DebugFactory.printError("XGuiTable.executeCallerAction", msg);
        e.printStackTrace();
        // An SQL error becomes a GUI_ERROR XGuiException.
        throw new XGuiException(XGuiException.GUI_ERROR, msg);
      }
    }
  }
}
