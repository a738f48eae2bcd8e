package com.m16e.free.tools.tedit;

import com.m16e.free.tools.DataFactory;
import com.m16e.free.tools.MpAppContext;
import com.m16e.free.tools.MpToolsException;
import com.m16e.free.tools.Tools;
import com.m16e.free.tools.db.ComboData;
import com.m16e.free.tools.db.Database;
import com.m16e.free.tools.db.DbTableInterface;
import com.m16e.free.tools.debug.DebugFactory;
import com.m16e.free.tools.xgui.BasicComboBox;
import com.m16e.free.tools.xgui.XGuiAccumulator;
import com.m16e.free.tools.xml.XmlInterpreter;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

/**
This is the wrapper of a TEditDataModel to be used as model in a JTable component.
*/
public class TEdit extends AbstractTableModel implements java.io.Serializable {
    
    /**
     * Each row holds one Object per model column, in model column order. The array is null before
     * any data is loaded and after the last row is removed.
     */
    Object[][] tuples = null;    // The actual table data model
    TEditDataModel tEditDataModel = null;   // Columns structure
    /**
     * Holds TEditListener objects. addTEditListener never adds the same listener twice, so each
     * one is called once per event.
     */
    ArrayList listeners = new ArrayList();  // Things to be notified when some
                                            // data change
    
    // Database Query
    String[] queryFieldNames   = null;
    String   from              = null;
    String   where             = null;
    String   groupBy           = null;
    String   orderBy           = null;
    String[] auxTables         = null;   // Aux. tables that make joins
    /**
     * Index i here matches index i in auxTables. Each entry is a pair {main table field, aux table
     * field}.
     */
    String[][] joinFields      = null;   // For each "auxTable", joinFields have
                           // first cell with name of main table field to join with
                           // auxJoinTable, second cell with field of the latter
    
    int sortColumn = 0;    // 0 for not sorted
    /**
     * This is only a flag that callers set and read. Nothing in this class checks it.
     */
    boolean updating = false;
    
    // Cached class objects used for type comparisons
    static Class integerClass, doubleClass, comboDataClass, timestampClass,
                 stringClass, sqlDateClass, basicComboBoxClass;
    
    /** Creates new TEdit */
    public TEdit(TEditDataModel _tEditDataModel) {
        tEditDataModel = _tEditDataModel;
    }
    
    /**
     * This constructor copies through setData, so the tuples array is sized from _data and the
     * column count of the model.
     */
    public TEdit(Object[][] _data, TEditDataModel _tEditDataModel) {
        this(_tEditDataModel);
        setData(_data);
    }
    
    public int getSortColumn() { return sortColumn; }
    public boolean isUpdating() { return updating; }
    public void setUpdating(boolean upd) { updating = upd; }
    
    public void setSortColumn(int col) { sortColumn = col; }
    
    /**
     * Computes a running total for one cell. It starts from the value already stored in the
     * totalizer column of the previous row, so rows must be filled in order (row 0 first) and that
     * column must already hold its value. The result is rounded to 3 decimals and converted to the
     * column class. If the column is neither Integer nor Double, null is returned.
     */
    public Object parseTotalizer(String elTotalizer, Object[] tuple, int row) {
        
        Object o = null;
        String totFrom = XmlInterpreter.getAttributeValue(elTotalizer, "from");
        String resetOn = XmlInterpreter.getAttributeValue(elTotalizer,
            "reset-on");
        int idx = getColumnIndex(totFrom, null);
        int idxReset = -1;
        // An empty "reset-on" attribute means the total is never restarted.
        if (resetOn.length() > 0)
            idxReset = getColumnIndex(resetOn, null);
            
        Object oPrev = null;
        // Row 0 has no previous row, so its total starts from 0.
        if (row > 0) oPrev = tuples[row-1][idx];
        
        // Read initial value from previous row
        double prevValue = 0;
        if (oPrev instanceof Integer) {
            prevValue = ((Integer)oPrev).intValue();
        } else if (oPrev instanceof Double) {
            prevValue = ((Double)oPrev).doubleValue();
        } else if (oPrev != null) {
            throw new IllegalArgumentException("<TEdit.parseTotalizer>\n" +
                "UNEXPECTED CLASS:\n" + oPrev.toString());
        }
        
        // Initialize new value as previous one
        double newValue = prevValue;
        
        // All oper(s)
        String[] opers = XmlInterpreter.getElementArray(elTotalizer, "oper");
        for (int f=0; f<opers.length; f++) {
            
            String sourceField = XmlInterpreter.getElementValue(opers[f]);
            String action = XmlInterpreter.getAttributeValue(opers[f], "action");
            // Each oper body must be written exactly as ${columnName}. Anything else is rejected.
            if (!sourceField.startsWith("${") || !sourceField.endsWith("}"))
                throw new IllegalArgumentException("<tEdit.parseTotalizer>\n" +
                    "UNKNOWN SOURCE FIELD:\n" + sourceField);
            String colName = sourceField.substring(2, sourceField.length() - 1);
            int srcIdx = getColumnIndex(colName, null);
            // New value to add/subtract
            String aux = "0.0";
            // A null source cell counts as 0.0.
            if (tuples[row][srcIdx] != null)
                aux = tuples[row][srcIdx].toString();
            // When the reset column changes between the previous row and this one, the total
            // restarts from 0. For example, previous total 10 with the reset key changing from "A"
            // to "B" and "+ 4" gives 4, not 14.
            if (idxReset >= 0 && row > 0) {
                String sPrev = tuples[row-1][idxReset].toString();
                String sCurr = tuples[row][idxReset].toString();
                // Both reset cells must be non-null here, because toString is called on them.
                if (!sPrev.equals(sCurr)) newValue = 0;
            }
            double actValue = Double.parseDouble(aux);
            // An action other than "+" or "-" leaves the value unchanged, except for the rounding
            // below.
            if (action.equals("+"))
                newValue = newValue + actValue;
            else if (action.equals("-"))
                newValue = newValue - actValue;
            // Rounding happens after every oper, not only once at the end.
            newValue = Tools.roundDouble(newValue, 3);
            
        } // End for (f=0; f<opers.length; f++)
        
        // An Integer column truncates the total, so 12.7 is stored as 12.
        if (tEditDataModel.getColDataModel(idx).getColumnClass().equals(
                ((integerClass == null)?
                (integerClass=loadClass("java.lang.Integer")):
                    integerClass)))
            o = new Integer((int)newValue);
        else if (tEditDataModel.getColDataModel(idx).getColumnClass().equals(
                ((doubleClass == null)?(doubleClass=loadClass("java.lang.Double")):
                    doubleClass)))
            o = new Double(newValue);
        
        return o;
        
    } // End parseTotalizer
    
    // Utility method to extract index of a field in result set
    public int getResultSetIndex(String colName) {
        
        // This is a linear search. It returns the position of colName in queryFieldNames, which is
        // also its position in a raw tuple, or -1 when the name is absent.
        for (int f=0; f<queryFieldNames.length; f++) {
            
            if (queryFieldNames[f].equals(colName))
                return f;
        }
        
        return -1;
    }
    
    // Returns the index of the named column in the data model
    public int getColumnIndex(String columnName, Class parentClass) {
        
        return tEditDataModel.getColumnIndex(columnName, parentClass);
    }
    
    // IF processing:
    // Parses the condition included among the given elIf tags, and if it is
    // True it builds the value to be inserted in the TEdit column the elIf
    // belongs to
    
    public Object parseIfCondition(String elIf, Object[] tuple) {
        
        Object o = null; // Returned value
        String toParse = XmlInterpreter.getAttributeValue(elIf, "condition");
        
        // Split into single conditions
        ArrayList alConditions = new ArrayList();
        
        while (true) {
            
            // The separator must be exactly " and ", lower case with one space on each side. Any
            // other spelling stays inside a single condition.
            int idx = toParse.indexOf(" and ");
            
            if (idx < 0) {
                alConditions.add(toParse);
                break;
            }
            else {
                alConditions.add(toParse.substring(0, idx));
                // 5 is the length of " and ".
                toParse = toParse.substring(idx + 5);
            }
        }
        
        // For each single condition
        int nEls = alConditions.size();
        boolean checked = true;
        for (int f=0; f<nEls && checked; f++) {
            
            String condition = (String)alConditions.get(f);
            
            // Extract left and right part
            int idx = condition.indexOf("=");
            if (idx < 0)
                throw new IllegalArgumentException(
                    "<TEdit.parseIfCondition>\nUNEXPECTED CONDITION:\n" + condition);
            String field = condition.substring(0, idx).trim();
            String value = condition.substring(idx + 1).trim();
            
            // Get value of field to check
            int fldIdx = getResultSetIndex(field);
            // A field missing from the tuple is reported as an error
            try {
                Object oValue = tuple[fldIdx];
                
                if (oValue instanceof Integer) {
                    int tupleValue = ((Integer)oValue).intValue();
                    // The right-hand side must parse as a number of the field's type, or a
                    // NumberFormatException propagates.
                    int condValue = Integer.parseInt(value);
                    int diff = tupleValue - condValue;
                    checked = (diff == 0);
                } else if (oValue instanceof Double) {
                    double tupleValue = ((Double)oValue).doubleValue();
                    double condValue = Double.parseDouble(value);
                    double diff = tupleValue - condValue;
                    checked = (diff == 0);
                } else {
                    // A null field value also ends up in this branch.
                    throw new IllegalArgumentException(
                        "<TEdit.parseIfCondition>\nUNEXPECTED CLASS:\n" +
                        oValue.toString());
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                String eMsg = e.getMessage();
                String msg = "ArrayIndexOutOfBoundsException: " + eMsg + "\n" +
                    "  fldIdx: " + fldIdx + "\n" +
                    "  field:  " + field;
                System.out.println("<TEdit.parseIfCondition>\n  " + msg);
                e.printStackTrace();
                throw new IllegalArgumentException(msg);
            }
            
            // Stop if the row doesn't satisfy the check
            if (!checked) return null;
        }
        
        // Well, the condition is OK, let's fetch the returned value. The
        // returned value can be:
        // - a field in tuple(s)
        String sourceField = XmlInterpreter.getElementValue(elIf);
        String oper = "+";
        // Text in front of ${ is treated as an operator. Only "-" changes anything: it negates an
        // Integer or Double value. Any other prefix returns the value as is.
        int idx = sourceField.indexOf("${");
        if (idx > 0) {
            oper = sourceField.substring(0, idx);
            sourceField = sourceField.substring(idx);
        }
         
        // A body that is not a ${field} reference yields null, so a triggered condition with
        // literal text produces no value.
        if (!sourceField.startsWith("${") || !sourceField.endsWith("}")) return o;
         
        // An unknown field here gives index -1, and tuple[-1] throws.
        idx = getResultSetIndex(sourceField.substring(2,
            sourceField.length() - 1).trim());
        o = tuple[idx];
        if (oper.equals("-")) {
            if (o instanceof Integer) {
                int i = ((Integer)o).intValue();
                o = new Integer(-i);
            } else if (o instanceof Double) {
                double d = ((Double)o).doubleValue();
                o = new Double(-d);
            }
        }
        
        return o;
    }
    
    /**
     * Reads every result set row into a raw tuple of queryFieldNames.length values, taken by
     * position. The i-th query field is read from result set column i+1, so the select list must
     * follow queryFieldNames order. Then one cell is built per model column, in row order, so that
     * totalizers can read the previous row. Derived cells that refer to ComboData columns run one
     * extra query per cell on db.
     */
    public void setDataFromResultSet(Database db, ResultSet rs,
            XGuiAccumulator[] accumulators) throws SQLException {
        
        if (accumulators == null)
            System.out.println("<TEdit.setDataFromResultSet>\n" +
                "  accumulators = null!");
        else
            System.out.println("<TEdit.setDataFromResultSet>\n" +
                "  accumulators.length: " + accumulators.length);
        
        // Load tuples
        ArrayList alTuples = new ArrayList();
        int noCols = tEditDataModel.getColumnCount();
        while (rs.next()) {
            
            Object[] tuple = new Object[queryFieldNames.length];
            for (int f=0; f<queryFieldNames.length; f++) {
                Object o = rs.getObject(f + 1);
                tuple[f] = o;
            }
            alTuples.add(tuple);
        }
        
        // Store tuples in this.tuples
        int noTuples = alTuples.size();
        // The raw tuples are collected first because the row count is not known until the result
        // set has been read.
        tuples = new Object[noTuples][noCols];
        
        for (int f=0; f<noTuples; f++) {
            
            Object[] tuple = (Object[])alTuples.get(f);
            for (int g=0; g<noCols; g++) {
                Object o = null;
                // if the column name is among the query fields,
                // then put data in raw mode
                int rsIdx =
                    getResultSetIndex(tEditDataModel.getColDataModel(g).getColumnName());
                // A model column whose name matches a query field is copied raw. Only the other
                // columns are computed from their elIf or elTotalize definitions.
                if (rsIdx >= 0) {
                    o = tuple[rsIdx];
                } else { // Parse from elIf or elTotalizer
                    // el-IF
                    String[] elIf = tEditDataModel.getColDataModel(g).getElIf();
                    // Columns that have an elIf array never reach the totalizer branch, even when
                    // every elIf yields null.
                    if (elIf != null && elIf.length > 0) {
                        for (int h=0; h<elIf.length; h++) {
                            String el = elIf[h];
                            if (el != null && el.length() > 0) {
                                o = parseIfCondition(el, tuple);
                            }
                            // If something has been found, we want exit the
                            // loop because only the first occurrence of a
                            // triggered elIf must be taken into account.
                            if (o != null) {
                                break;
                            }
                        }
                    } else { // isTotalizer?
                        String elTotalize =
                            tEditDataModel.getColDataModel(g).getElTotalize();
                        if (elTotalize != null && elTotalize.length() > 0) {
                            o = parseTotalizer(elTotalize, tuple, f);
                        }
                    }
                }
                
                // Gets column model info
                Class tEditColumnClass =
                    tEditDataModel.getColDataModel(g).getColumnClass();
                // If o are from processed field, convert it to format class
                // (ie: from code to ComboData or from date to formatted date)
                if (o != null) {
                    Class tupleColumnClass = o.getClass();
                    TEditColDataModel tecdm = tEditDataModel.getColDataModel(g);
                    // A ComboData column expects an Integer code in the cell. The description is
                    // fetched by key. If no row matches, the raw Integer stays in the cell.
                    if (tEditColumnClass.equals(
                            ((comboDataClass == null)?(comboDataClass=
                            loadClass("com.m16e.free.tools.db.ComboData")):
                                comboDataClass))) {
                        // If column class is a ComboData, than retrieve
                        // the description field
                        int code = ((Integer)o).intValue();
                        String query = "select " +
                            db.getSqlFieldName(tecdm.getFieldToShow()) +
                            " from " +
                            tecdm.getTableName() + " where " +
                            db.getSqlFieldName(tecdm.getKeyName()) + "=" + code;
                        Statement stmt = db.getStatement();
                        ResultSet rs2 = stmt.executeQuery(query);
                        if (rs2.next()) {
                            // A null description column would throw here, because of trim.
                            o = new ComboData(code, rs2.getString(1).trim());
                        }
                        rs2.close();
                    } else if (tEditColumnClass.equals(
                            ((timestampClass == null)?
                            (timestampClass=loadClass("java.sql.Timestamp")):
                                timestampClass)) &&
                            tupleColumnClass.equals(
                            ((timestampClass == null)?
                            (timestampClass=loadClass("java.sql.Timestamp")):
                                timestampClass))) {
                        // If column class is a TimeStamp, than reformat it
                        o = MpAppContext.getInstance().getTimestampFormat().
                            format(new Timestamp(
                            ((Timestamp)o).getTime()));
                    } else if (tEditColumnClass.equals(
                            ((stringClass == null)?
                            (stringClass=loadClass("java.lang.String")):stringClass)) &&
                            tupleColumnClass.equals(
                            ((timestampClass == null)?
                            (timestampClass=loadClass("java.sql.Timestamp")):
                                timestampClass))) {
                        // If value is a TimeStamp, format it as a string
                        o = MpAppContext.getInstance().getTimestampFormat().
                            format(new Timestamp(
                            ((Timestamp)o).getTime()));
                    } else if (tEditColumnClass.equals(
                            ((stringClass == null)?
                            (stringClass=loadClass("java.lang.String")):stringClass)) &&
                            tupleColumnClass.equals(
                            ((sqlDateClass == null)?
                            (sqlDateClass=loadClass("java.sql.Date")):sqlDateClass))) {
                        // If value is a java.sql.Date, format it as a string
                        o = MpAppContext.getInstance().getDateFormat().format(
                            new Date(((java.sql.Date)o).getTime()));
                    }
                    // Every String is trimmed, including values that were just formatted.
                    if (o instanceof String) o = ((String)o).trim();
                }
                
                tuples[f][g] = o;
                
                // Accumulators change only row 0. The first non-totalizing accumulator bound to
                // column g adds its initial list value to that cell. The cell must then be null or
                // a Double. For example, an initial value of 100 and a cell of 25.0 give 125.0.
                if (accumulators != null) {
                    if (f == 0)
                        for (int h=0; h<accumulators.length; h++) {
                            XGuiAccumulator xga = accumulators[h];
                            if (xga.getCol() == g && !xga.getTotalize()) {
                                System.out.println("<TEdit.setDataFromResultSet>\n" +
                                    "  g: " + g + "\n" +
                                    "  xga.getCol: " + xga.getCol() + "\n" +
                                    "  tuples[f][g]: " + tuples[f][g]);
                                double d = xga.getInitListValue();
                                if (tuples[f][g] != null)
                                    d+= ((Double)tuples[f][g]).doubleValue();
                                tuples[f][g] = new Double(d);
                                // Only the first matching accumulator applies to a column.
                                break;
                            }
                        }
                }
                
            } // End for (int g=0; g<noCols; g++)
        }
        // Notify table listeners
        notifyObjChanged();
        
    } // End setDataFromResultSet
    
    /**
     * It allows to set tuples of a TEdit starting from an array of tuples that
     * has been extracted from a result set.
     * The main difference with setDataFromResultSet method is that te method
     * expect an array of objects instead of a ResultSet, which is closed.
     */
    
    public void setDataFromTupleArray(Object[][] data,
            DbTableInterface dbt, XGuiAccumulator[]accumulators)
            throws SQLException {
        
        int noCols = tEditDataModel.getColumnCount();
        tuples = new Object[data.length][noCols];
        
        for (int f=0; f<data.length; f++) {
            
            Object[] tuple = data[f];
            
            for (int g=0; g<noCols; g++) {
                
                Object o = null;
                
                /**
                 * Keep in mind that data from result set are taken using
                 * column name, while here I'm using column index. So:
                 * I take column name trough tEditDataModel... then I check if
                 * that name is recorded in resultSet, using index... if not I
                 * use field index to retrieve the value corresponding to
                 * current field
                 */
                
                String columnName = tEditDataModel.getColDataModel(g).getColumnName();
                int rsIdx =
                    getResultSetIndex(columnName);
                if (rsIdx >= 0) {
                    // A query field that dbt does not know (index -1) leaves the cell null instead
                    // of failing.
                    int tupleIdx = dbt.getColumnIndex(columnName);
                    /**
                     * In case of column summary, the source is defined by
                     * queryFieldNames; but the tuple built within interface
                     * can have less columns... In that case the value of tupleIdx
                     * can't be acceptable, because it corresponds to #column
                     * in queryFieldNames, but not in tuple
                     */
                    if (tupleIdx >= 0) {
                        o = tuple[tupleIdx];
                    }
                } else { // Parse from elIf or elTotalizer
                    // el-IF
                    String[] elIf = tEditDataModel.getColDataModel(g).getElIf();
                    // Unlike setDataFromResultSet, an empty non-null elIf array also skips the
                    // totalizer.
                    if (elIf != null) {
                        for (int h=0; h<elIf.length; h++) {
                            String el = elIf[h];
                            if (el != null && el.length() > 0) {
                                o = parseIfCondition(el, tuple);
                            }
                            // If something has been found, we want exit the
                            // loop because only the first occurrence of a
                            // triggered elIf must be taken into account.
                            if (o != null) {
                                break;
                            }
                        }
                    } else { // isTotalizer?
                        String elTotalize =
                            tEditDataModel.getColDataModel(g).getElTotalize();
                        if (elTotalize != null && elTotalize.length() > 0) {
                            o = parseTotalizer(elTotalize, tuple, f);
                        }
                    }
                }
                
                // Gets TEdit column class and tuple column class
                Class tEditColumnClass =
                    tEditDataModel.getColDataModel(g).getColumnClass();
                
                // If o are from processed field, convert it to format class
                // (ie: from code to ComboData or from date to formatted date)
                if (o != null) {
                    
                    Class tupleColumnClass = o.getClass();
                    
                    TEditColDataModel tecdm = tEditDataModel.getColDataModel(g);
                    if (tEditColumnClass.equals(
                            ((comboDataClass == null)?(comboDataClass=
                            loadClass("com.m16e.free.tools.db.ComboData")):
                                comboDataClass))) { // If column class is a ComboData, than retrieve
                        // the description field
                        Database db = dbt.getDatabase();
                        int code = ((Integer)o).intValue();
                        String query = "select " +
                            db.getSqlFieldName(tecdm.getFieldToShow()) +
                            " from " +
                            tecdm.getTableName() + " where " +
                            db.getSqlFieldName(tecdm.getKeyName()) + "=" + code;
                        Statement stmt = db.getStatement();
                        ResultSet rs2 = stmt.executeQuery(query);
                        if (rs2.next()) {
                            o = new ComboData(code, rs2.getString(1).trim());
                        }
                        rs2.close();
                    } else if (tEditColumnClass.equals(
                            ((timestampClass == null)?(timestampClass=loadClass(
                            "java.sql.Timestamp")):timestampClass)) &&
                            tupleColumnClass.equals(
                            ((timestampClass == null)?(timestampClass=loadClass(
                            "java.sql.Timestamp")):timestampClass))) {
                        // If column class is a TimeStamp, than reformat it
                        o = MpAppContext.getInstance().getTimestampFormat().format(
                            new Timestamp(((Timestamp)o).getTime()));
                    } else if (tEditColumnClass.equals(
                            ((stringClass == null)?(stringClass=
                            loadClass("java.lang.String")):stringClass)) &&
                            tupleColumnClass.equals(
                            ((timestampClass == null)?(timestampClass=loadClass(
                            "java.sql.Timestamp")):timestampClass))) {
                        // If value is a TimeStamp, format it as a string
                        o = MpAppContext.getInstance().getTimestampFormat().format(
                            new Timestamp(((Timestamp)o).getTime()));
                    } else if (tEditColumnClass.equals(
                            ((stringClass == null)?(stringClass=
                            loadClass("java.lang.String")):stringClass)) &&
                            tupleColumnClass.equals(
                            ((sqlDateClass == null)?(sqlDateClass=
                            loadClass("java.sql.Date")):sqlDateClass))) {
                        // If value is a java.sql.Date, format it as a string
                        o = MpAppContext.getInstance().getDateFormat().format(
                            new Date(((java.sql.Date)o).getTime()));
                    }
                    if (o instanceof String) o = ((String)o).trim();
                }
                
                tuples[f][g] = o;
                
                if (accumulators != null) {
                    if (f == 0)
                        for (int h=0; h<accumulators.length; h++) {
                            XGuiAccumulator xga = accumulators[h];
                            if (xga.getCol() == g && !xga.getTotalize()) {
                                System.out.println("<TEdit.setDataFromResultSet>\n" +
                                    "  g: " + g + "\n" +
                                    "  xga.getCol: " + xga.getCol() + "\n" +
                                    "  tuples[f][g]: " + tuples[f][g]);
                                double d = xga.getInitListValue();
                                if (tuples[f][g] != null)
                                    d+=((Double)tuples[f][g]).doubleValue();
                                tuples[f][g] = new Double(d);
                                break;
                            }
                        }
                } // End if accumulators != null
            } // End for (int g=0; g<noCols; g++)
        }
        // Notify table listeners
        notifyObjChanged();
        
    } // End setDataFromTupleArray
    
    /**
     * Return predefined sorted column based on content of orderBy; 0, that is
     * not sorted, is default if orderBy is empty.
     */
    
    public int getSortColumn(String orderBy) {
        
        // Only the first comma-separated part is used, and it must be exactly a column name. Note
        // that getColumnIndex decides what an unknown name returns.
        int sort = 0;
        
        if (orderBy != null && orderBy.length() > 0) {
            
            // If it's a compound field, cut it at the first comma
            String orderCol = orderBy;
            int idx = orderBy.indexOf(',');
            if (idx > 0) orderCol = orderBy.substring(0, idx);
            
            // Find column index
            sort = getColumnIndex(orderCol, null);
        }
        
        return sort;
    }
    
    public void setQuery(String[] _queryFieldNames, String _from,
            String _where, String _groupBy, String _orderBy) {
        
        queryFieldNames = _queryFieldNames;
        from = _from;
        where = _where;
        groupBy = _groupBy;
        orderBy = _orderBy;
        // The sort column is always derived again from the order clause. Any value set earlier
        // with setSortColumn is overwritten.
        sortColumn = getSortColumn(_orderBy);
    }
    
    public void setQuery(String[] _queryFieldNames, String _from,
            String _where, String _groupBy, String _orderBy, String[] _auxTables,
            String[][] _joinFields) {
        
        // The aux tables and join fields are stored after the base query. Calling the
        // five-argument setQuery alone leaves any earlier joins in place.
        setQuery(_queryFieldNames, _from, _where, _groupBy, _orderBy);
        
        auxTables = _auxTables;
        joinFields = _joinFields;
    }
    
    public String[] getQueryFieldNames() {
        
        return queryFieldNames;
    }
    
    public String getFrom() { return from; }
    public String getWhere() { return where; }
    public String getGroupBy() { return groupBy; }
    public String getOrderBy() { return orderBy; }
    public String[] getAuxTables() { return auxTables; }
    public String[][] getJoinFields() { return joinFields; }
    /**
     * i indexes auxTables. It throws when no joins were set.
     */
    public String[] getJoinFields(int i) { return joinFields[i]; }
    public void setFrom(String _from) { from = _from; }
    public void setWhere(String _where) { where = _where; }
    
    public void addTEditListener(TEditListener listener) {
        
        if (!listeners.contains(listener))
            listeners.add(listener);
    }
    
    public void notifyTEditListeners(TEditEvent e) {
        
        // Listeners are called synchronously, in the order they were added.
        for (int f=0; f<listeners.size(); f++) {
            
            TEditListener l = (TEditListener)listeners.get(f);
            l.dataChanged(e);
        }
    }
    // Returns the TEditDataModel linked to this object
    public TEditDataModel getTEditDataModel() {
        
        return tEditDataModel;
    }
    
    public String getColumnName(int col) {
        
        return getTEditDataModel().getColDataModel(col).getColumnTitle();
    }
    
    public Class getColumnClass(int i) {
        
        Class c = getTEditDataModel().getColDataModel(i).getColumnClass();
        
        return c;
    }
    
    public Object getValueAt(int row, int col) {
        
        Object o = null;
        // The cell is returned as stored. No copy or formatting is made.
        o = tuples[row][col];
        
        return o;
    }
    
    /**
     * Strings typed into Double or Integer columns are converted first. Double text may use a
     * non-dot decimal separator. Integer text that does not parse throws NumberFormatException. A
     * BasicComboBox column forwards the value to the component stored in the cell. Any other value
     * must have exactly the column class. A negative row is ignored silently. Only the direct
     * assignment path notifies listeners, not fireTableDataChanged.
     */
    public void setValueAt(Object o, int row, int col) {
        
        try {
            // Gets column model info
            TEditColDataModel tcdm = tEditDataModel.getColDataModel(col);
            
            // Solving problem with Column class: if o is instance of String, but
            // class Column is Double, convert o to Double.
            if (o instanceof String) {
                if (tcdm.getColumnClass().equals(
                        ((doubleClass == null)?(doubleClass=
                        loadClass("java.lang.Double")):doubleClass)))
                    o = new Double(DataFactory.convertToDotSeparator((String)o));
                else if (tcdm.getColumnClass().equals(
                        ((integerClass == null)?(integerClass=
                        loadClass("java.lang.Integer")):integerClass)))
                    o = new Integer(((String)o));
            }
            
            Class dmClass = this.getColumnClass(col);
            
            // This path neither stores o nor notifies listeners. The stored component is
            // responsible for the new value.
            if (dmClass.equals(((basicComboBoxClass == null)?(basicComboBoxClass=
                    loadClass("com.m16e.free.tools.xgui.BasicComboBox")):
                        basicComboBoxClass))) {
                Object oAux = tuples[row][col];
                if (oAux instanceof BasicComboBox) {
                    BasicComboBox bcc = (BasicComboBox)oAux;
                    bcc.setComponentValue(o);
                } else if (oAux instanceof Integer) {
                    throw new IllegalArgumentException("<TEdit.setValueAt>\n" +
                        "row: " + row + "; col: " + col + "\n" +
                        "oAux.class: " + oAux.getClass().getName() + "\n" +
                        "oAux: " + oAux.toString());
                }
            } else if (o.getClass().equals(dmClass)) {
                if (row >= 0) {
                    tuples[row][col] = o;
                    // notify listeners
                    notifyTEditListeners(new TEditEvent(this, row, col, o));
                }
            } else
                throw new IllegalArgumentException("<TEdit.setValueAt>\n" +
                    "row: " + row + "; col: " + col + "\n" +
                    "o.class: " + o.getClass().getName() + "\n" +
                    "o: " + o.toString());
        } catch (ArrayIndexOutOfBoundsException e) {
            String msg = e.getMessage();
            System.out.println("<TEdit.setValueAt>\n" +
                "  " + msg + "\n" +
                "  row: " + row + "\n" +
                "  col: " + col);
            e.printStackTrace();
            throw new IllegalArgumentException(msg);
        }
    } // End setValueAt
    
    public Object[] getRow(int row) {
        
        return tuples[row];
    }
    
    public int getRowCount() {
        
        return (tuples == null)?0:tuples.length;
    }
    
    public int getColumnCount() {
        
        return getTEditDataModel().getColumnCount();
    }
    
    public boolean isCellEditable(final int row, final int col) {
        
        return
            getTEditDataModel().getColDataModel(col).isEditable();
    }
    
    /**
     * This path does not check types, except in one case. In a column of col type 2, a Double is
     * truncated to an Integer, so 7.9 becomes 7. An index outside the array becomes an
     * MpToolsException.
     */
    public void setRawValueAt(final Object o, final int row, final int col)
            throws MpToolsException {
        
        TEditColDataModel tedm = tEditDataModel.getColDataModel(col);
        
        DebugFactory.printDebug(25, "TEdit.setRawValueAt",
            "row  > tuples.length!\n" +
            "  row: " + row + "\n" +
            "  col: " + col);
        try {
            if (tedm.getColType() == 2 &&
                    o instanceof Double) {
                tuples[row][col] =
                    new Integer((int)(
                    ((Double)o).doubleValue()));
            } else {
                tuples[row][col] = o;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            throw new MpToolsException(e.getMessage());
        }
    } // End setRawValueAt
    
    public Object[][] getData() {
        
        return tuples;
    }
    
    public void setData(Object[][] newData) {
        
        int nCols = tEditDataModel.getColumnCount();
        
        // The array is made anew when newData has another number of rows, so that every row of
        // newData is kept and no old row is left over.
        if (tuples == null || tuples.length != newData.length)
            tuples = new Object[newData.length][nCols];
        
        try {
            
            for (int f=0; f<newData.length; f++) {
                
                for (int g=0; g<nCols; g++) {
                    /**
                     * Here I use setRawValueAt, so no format conversion
                     * is applied
                     */
                    setRawValueAt(newData[f][g], f, g);
                }
            }
            
            notifyObjChanged();
        } catch (MpToolsException e) {
            DebugFactory.printError("TEdit.setData", e.getMessage());
            e.printStackTrace();
        }
    }
    
    public Object[] getEmptyInstance() {
        
        return getTEditDataModel().getEmptyTuple();
    }
    
    public int getColumnLength(int i) {
        
        return getTEditDataModel().getColDataModel(i).getColumnLength();
    }
    
    public void notifyObjChanged() {
        
        fireTableDataChanged();
    }
    
    /**
     * The row at position at is replaced by the new rows instead of being shifted down, so the
     * table grows by o.length - 1. For example, with 5 old rows, inserting 2 at index 2 gives 6
     * rows: old 0 and 1, the 2 new rows, then old 3 and 4.
     */
    public void add(Object[][] o, int at, boolean notify) {
        
        int oldRowNumber = tuples == null?0:tuples.length;
        int newRowNumber = oldRowNumber + o.length - (oldRowNumber > 0 ? 1 : 0);
        Object[][] newTuples = new Object[newRowNumber][getColumnCount()];
        
        int src = 0;
        int dest = 0;
        for (int f=0; f<at; f++)
            newTuples[dest++] = tuples[src++];
        // This skips the replaced row in the source, and only when there were old rows.
        if (oldRowNumber > 0) src++;
        int[] newRows = new int[o.length];
        for (int f=0; f<o.length; f++) {
            newTuples[dest++] = tEditDataModel.cloneTuple(o[f]);
            // The event carries 0..o.length-1, the offsets within o, and not the new positions in
            // the table.
            newRows[f] = f;
        }
        for (int f=at + 1; f<oldRowNumber; f++)
            newTuples[dest++] = tuples[src++];
        
        tuples = newTuples;
        if (notify) {
            notifyObjChanged();
            // 1: rows added
            notifyTEditListeners(
                new TEditEvent(this, newRows, 1));
        }
    }
    
    public void add(Object[][] o, boolean notify) {
        
        Object[][] oldTuples = tuples;
        int oldRowNumber = (oldTuples == null)?0:oldTuples.length;
        int newRowNumber = o.length;
        // The new rows are appended after the existing ones. Existing row arrays are shared, and
        // only the added tuples are cloned through the model.
        tuples = new Object[oldRowNumber + newRowNumber][getColumnCount()];
        for (int f=0; f<oldRowNumber; f++)
            tuples[f] = oldTuples[f];
        int[] newRows = new int[o.length];
        for (int f=0; f<newRowNumber; f++) {
            Object[] clone = tEditDataModel.cloneTuple(o[f]);
            tuples[f + oldRowNumber] = clone;
            // These are offsets within o, not table positions. For 3 old rows plus 2 new ones, the
            // event still carries {0, 1}.
            newRows[f] = f;
        }
        if (notify) {
            notifyObjChanged();
            // 1: rows added
            notifyTEditListeners(
                new TEditEvent(this, newRows, 1));
        }
    }
    
    public void add(Object[] o, boolean notify) {
        
        Object[][] oArr = new Object[1][o.length];
        // The caller's array is wrapped without copying. The add below clones it.
        oArr[0] = o;
        add(oArr, notify);
    }
    
    public void add(Object[][] o) {
        
        add(o, true);
    }
    
    public void add(Object[] o) {
        
        Object[][] oArr = new Object[1][o.length];
        oArr[0] = o;
        add(oArr);
    }
    
    public void add() {
        
        // A fresh empty tuple from the model is appended, and listeners are notified.
        Object[] tuple = tEditDataModel.getEmptyTuple();
        add(tuple);
    }
    
    public void remove(int i) {
        
        remove(i, true);
    }
    
    public void remove(int i, boolean notifyListeners) {
        
        Object[][] oldTuples = tuples;
        int noRows = tuples.length;
        // Removing the only row leaves tuples null rather than an empty array, and getRowCount
        // reports 0.
        if (noRows > 1) {
            
            tuples = new Object[noRows - 1][getColumnCount()];
            
            for (int f=0; f<i; f++) tuples[f] = oldTuples[f];
            for (int f=i + 1; f<noRows; f++) tuples[f-1] = oldTuples[f];
        } else
            tuples = null;
        
        notifyObjChanged();
        
        // 0: rows removed
        if (notifyListeners)
            notifyTEditListeners(
                new TEditEvent(this, i, 0));
    }
    
    /**
     * The indexes must be sorted ascending, in range and without duplicates. The scan advances
     * through remove only when it meets the next expected index. An unsorted list, like {3, 1},
     * keeps row 1 and fails when too many rows are copied.
     */
    public void remove(int[] remove, boolean notifyListeners) {
        
        Object[][] oldTuples = tuples;
        int newRowNo = tuples.length - remove.length;
        // When every row is removed, tuples becomes null, as in remove(int).
        if (newRowNo > 0) {
            
            tuples = new Object[newRowNo][getColumnCount()];
            
            int i = 0;
            int f = 0;
            
            // Next free position in the new tuples array
            int n = 0;
            
            for (f=0; f<oldTuples.length; f++) {
                if (i < remove.length && remove[i] == f)
                    i++;
                else
                    tuples[n++] = oldTuples[f];
            }
        } else
            tuples = null;
        
        notifyObjChanged();
        // 0: rows removed
        if (notifyListeners)
            notifyTEditListeners(
                new TEditEvent(this, remove, 0));
    }
    
    public Object[] get(int i) {
        
        return tuples[i];
    }
    
    public Object[] cloneTuple(int i) {
        
        int noCols = tEditDataModel.getColumnCount();
        
        Object[] cloned = new Object[noCols];
        
        for (int f=0; f<noCols; f++) {
            
            TEditColDataModel tecdm = tEditDataModel.getColDataModel(f);
            
            // Each cell is copied by its own column model, so the result does not share cells that
            // the model chooses to copy.
            cloned[f] = tecdm.cloneCell(tuples[i][f]);
        }
        
        return cloned;
    }
    
    public void sort(final int col, final boolean ascending) {
        
        // Row 0 is passed to the comparator as a sample row. The rows are sorted in place, and
        // listeners are not notified.
        if (tuples != null && tuples.length > 0)
            Arrays.sort(tuples,
                new TEditComparator(tuples[0], col, ascending));
    }
    
    /**
     * Utility method to print row in a joined array list
     * (field from field to field)
     */
    
    public String tupleToString(int row) {
        
        StringBuffer sb = new StringBuffer();
        
        // Every cell must be non-null, because toString is called on each one.
        for (int f=0; f<this.getColumnCount(); f++) {
            if (f >1)
                sb.append(" | ");
            sb.append(this.getValueAt(row, f).toString() + " | ");
        }
        
        return sb.toString();
    }
    
    /**
     * Same, using a tuple already pulled out
     */
    
    public String tupleToString(Object[] t) {
        
        StringBuffer sb = new StringBuffer();
        
        for (int f=0; f<this.getColumnCount(); f++) {
            if (f >1)
                sb.append(" | ");
            sb.append(t[f].toString() + " | ");
        }
        
        return sb.toString();
    }
    
    /**
     * A missing core or library class is turned into an Error, so callers do not have to declare a
     * checked exception.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
