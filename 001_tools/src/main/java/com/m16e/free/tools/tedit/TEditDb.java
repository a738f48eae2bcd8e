/*
 * Binds a table editor to a database table. Rows read from the table are converted to the editor's
 * column types. Each edit, insert or removal goes through the table interface before the editor's
 * own data changes. Editor columns map to table columns by name: codes become ComboData labels
 * through lookup-table queries, and timestamps and SQL dates become text in the application's
 * formats. getValueToDb reverses these conversions for a single cell, and the Class objects used
 * in the type checks are loaded once by name into static fields shared by every instance.
 */
package com.m16e.free.tools.tedit;

import com.m16e.free.tools.DataFactory;
import com.m16e.free.tools.MpAppContext;
import com.m16e.free.tools.db.ComboData;
import com.m16e.free.tools.db.Database;
import com.m16e.free.tools.db.DbTableInterface;

import java.awt.Component;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JOptionPane;

public class TEditDb extends TEdit {

    /**
     * Owner component for the error and input dialogs shown by this editor.
     */
    Component parent = null;
    /**
     * Provides the Database, the table's column layout, and the current tuple that insert, update
     * and delete act on.
     */
    DbTableInterface dbTab = null;
    /**
     * When false, setValueAt changes only the editor and writes nothing to the database.
     */
    boolean doUpdate = true;

    /**
     * Each cache stays null until the first type check that needs it loads it through
     * classForName.
     */
    static Class comboDataClass = null;
    static Class timestampClass = null;
    static Class stringClass = null;
    static Class sqlDateClass = null;
    static Class utilDateClass = null;
    static Class doubleClass = null;

    public TEditDb(Component parent, TEditDataModel tEditDataModel, DbTableInterface dbTab) {
        super(tEditDataModel);
        this.parent = parent;
        this.dbTab = dbTab;
    }
    public TEditDb(Component parent, Object[][] tuples,TEditDataModel tEditDataModel, DbTableInterface dbTab) throws SQLException {
        super(tEditDataModel);
        this.dbTab = dbTab;
        this.parent = parent;

        // dbTab must already be set here, because the conversion reads its data model and
        // database.
        setDataFromDb(tuples);

    }

    public DbTableInterface getDbTab() {
        return dbTab;
    }




    public void setDoUpdate(boolean upd) {
        doUpdate = upd;
    }

    /**
     * Replaces the editor's whole row array with converted rows; null input leaves the editor with
     * null rows.
     */
    public void setDataFromDb(Object[][] newData) throws SQLException {
        tuples = getDataFromDb(newData, tEditDataModel, dbTab);
    }

    /**
     * Converts one raw table row. ComboData cells are taken from the preloaded choices in cd[f]
     * instead of being queried. Editor columns that are missing from the table, and any combo code
     * without a matching entry, stay null. Returns null for null data.
     */
    public  Object[] getTupleFromDb(Object[] data,  ComboData[][] cd) throws SQLException {
        Object[] tuple = null;
        if (data != null) {

            int noCols = tEditDataModel.getColumnCount();

            tuple = new Object[noCols];


            Statement stmt = dbTab.getDatabase().getStatement();
            Database db = dbTab.getDatabase();

            for (int f=0; f<noCols; f++) {
                String columnName = tEditDataModel.getColDataModel(f).getColumnName();

                // A result of -1 means the table has no column with this name, so the cell stays
                // null.
                int tableColumn = dbTab.getDataModel().getColumnIndex(columnName);
                if (tableColumn >= 0) {
                    Class tEditColumnClass = tEditDataModel.getColDataModel(f).getColumnClass();
                    Class tupleColumnClass = dbTab.getDataModel().getColDataModel(tableColumn).getColumnClass();
                    TEditColDataModel tecdm = tEditDataModel.getColDataModel(f);

                    if (tEditColumnClass.equals(comboDataClass==null
                                                ? (comboDataClass=classForName("com.m16e.free.tools.db.ComboData"))
                                                : comboDataClass)) {

                        ComboData[] thisCD = cd[f];
                        // The raw value for a combo column must be an Integer code, or the cast
                        // throws.
                        int code =  ((Integer) data[tableColumn]).intValue();
                        for (int g = 0; g<thisCD.length; g++) {
                            if (thisCD[g].getCode() == code) {
                                tuple[f]  = thisCD[g];
                                break;
                            }
                        }

                    }
                    else if (tEditColumnClass.equals(timestampClass==null
                                                     ? (timestampClass=classForName("java.sql.Timestamp"))
                                                     : timestampClass)
                             && tupleColumnClass.equals(timestampClass==null
                                                        ? (timestampClass=classForName("java.sql.Timestamp"))
                                                        : timestampClass)) {

                        // Although the editor column class is Timestamp, the cell stores formatted
                        // text; a raw value that is neither a Timestamp nor a String leaves the
                        // cell null.
                        Object o = data[tableColumn];

                        DateFormat df = MpAppContext.getInstance().getTimestampFormat();
                        if (o instanceof Timestamp) {
                            Timestamp timestamp = new Timestamp(((Timestamp) o).getTime());
                            tuple[f] = df.format(timestamp);
                        }
                        else if (o instanceof String) {
                            tuple[f] = o;
                        }
                    }
                    else if (tEditColumnClass.equals(stringClass == null
                                                     ? (stringClass=classForName("java.lang.String"))
                                                     : stringClass)
                             && tupleColumnClass.equals(timestampClass==null
                                                        ? (timestampClass=classForName("java.sql.Timestamp"))
                                                        : timestampClass)) {

                        tuple[f] =  MpAppContext.getInstance().getTimestampFormat().format(new Timestamp(((Timestamp) data[tableColumn]).getTime()));
                    }
                    else if (tEditColumnClass.equals(stringClass==null
                                                     ? (stringClass=classForName("java.lang.String"))
                                                     : stringClass)
                             && tupleColumnClass.equals(sqlDateClass == null
                                                        ? (sqlDateClass=classForName("java.sql.Date"))
                                                        : sqlDateClass)) {

                        tuple[f] =  MpAppContext.getInstance().getDateFormat().format(new Date(((java.sql.Date) data[tableColumn]).getTime()));
                    }
                    else {
                        tuple[f] = data[tableColumn];
                    }
                    // Text is trimmed after every conversion, so a padded value such as "ABC  " is
                    // stored as "ABC".
                    if (tuple[f] instanceof String)
                        tuple[f] = ((String) tuple[f]).trim();

                }
            }
        }
        return tuple;
    }



    /**
     * Static, so the same conversion serves any editor and table pair. Works column by column over
     * all rows and returns one row per input row with one cell per editor column. Returns null for
     * null input, and lookup-query failures propagate as SQLException.
     */
    public static Object[][] getDataFromDb(Object[][] newData, TEditDataModel tEditDataModel, DbTableInterface dbTab) throws SQLException {
        Object[][] tuples = null;
        if (newData != null) {



            int noCols = tEditDataModel.getColumnCount();


            // Every cell starts as null and stays so unless one of the branches below fills it.
            tuples = new Object[newData.length][noCols];


            Statement stmt = dbTab.getDatabase().getStatement();
            Database db = dbTab.getDatabase();

            for (int f=0; f<noCols; f++) {
                String columnName = tEditDataModel.getColDataModel(f).getColumnName();

                int tableColumn = dbTab.getDataModel().getColumnIndex(columnName);
                if (tableColumn >= 0) {
                    Class tEditColumnClass = tEditDataModel.getColDataModel(f).getColumnClass();
                    Class tupleColumnClass = dbTab.getDataModel().getColDataModel(tableColumn).getColumnClass();
                    TEditColDataModel tecdm = tEditDataModel.getColDataModel(f);



                    for (int g = 0; g<newData.length; g++) {
                        if (tEditColumnClass.equals(comboDataClass==null
                                                    ? (comboDataClass=classForName("com.m16e.free.tools.db.ComboData"))
                                                    : comboDataClass)) {

                            int code =  ((Integer) newData[g][tableColumn]).intValue();
                            int tableIndex =  dbTab.getColumnIndex(tecdm.getFieldToShow());
                            // With field to show "name", lookup table "country", key "id" and code
                            // 7, the query reads select name from country where id=7, with the
                            // field names passed through getSqlFieldName.
                            String query = "select " + db.getSqlFieldName(tecdm.getFieldToShow()) + " from " + tecdm.getTableName() + " where " + db.getSqlFieldName(tecdm.getKeyName()) + "=" + code;
                            ResultSet rs = stmt.executeQuery(query);
                            // If the lookup finds no row, the cell stays null.
                            if (rs.next()) {
                                tuples[g][f] = new ComboData(code, rs.getString(1).trim());
                            }

                            // The result set is closed before the next row's query reuses the same
                            // Statement.
                            rs.close();

                        }
                        else if (tEditColumnClass.equals(timestampClass==null
                                                         ? (timestampClass=classForName("java.sql.Timestamp"))
                                                         : timestampClass)
                                 && tupleColumnClass.equals(timestampClass==null
                                                            ? (timestampClass=classForName("java.sql.Timestamp"))
                                                            : timestampClass)) {

                            Object o = newData[g][tableColumn];

                            DateFormat df = MpAppContext.getInstance().getTimestampFormat();
                            if (o instanceof Timestamp) {
                                Timestamp timestamp = new Timestamp(((Timestamp) o).getTime());
                                tuples[g][f] = df.format(timestamp);
                            }
                            else if (o instanceof String) {
                                tuples[g][f] = o;
                            }

                        }
                        else if (tEditColumnClass.equals(stringClass == null
                                                         ? (stringClass=classForName("java.lang.String"))
                                                         : stringClass)
                                 && tupleColumnClass.equals(timestampClass==null
                                                            ? (timestampClass=classForName("java.sql.Timestamp"))
                                                            : timestampClass)) {

                            tuples[g][f] =  MpAppContext.getInstance().getTimestampFormat().format(new Timestamp(((Timestamp) newData[g][tableColumn]).getTime()));
                        }
                        else if (tEditColumnClass.equals(stringClass==null
                                                         ? (stringClass=classForName("java.lang.String"))
                                                         : stringClass)
                                 && tupleColumnClass.equals(sqlDateClass == null
                                                            ? (sqlDateClass=classForName("java.sql.Date"))
                                                            : sqlDateClass)) {

                            tuples[g][f] =  MpAppContext.getInstance().getDateFormat().format(new Date(((java.sql.Date) newData[g][tableColumn]).getTime()));
                        }
                        else {
                            tuples[g][f] = newData[g][tableColumn];
                        }
                        if (tuples[g][f] instanceof String)
                            tuples[g][f] = ((String) tuples[g][f]).trim();

                    }
                }
                else {
                    // For an editor column the table lacks, only ComboData columns are filled.
                    // They read the code from the raw row at the editor's own index f, and every
                    // other type stays null.
                    Class tEditColumnClass = tEditDataModel.getColDataModel(f).getColumnClass();
                    Class tupleColumnClass = tEditDataModel.getColDataModel(f).getColumnClass();
                    TEditColDataModel tecdm = tEditDataModel.getColDataModel(f);
                    for (int g = 0; g<newData.length; g++) {
                         if (tEditColumnClass.equals(comboDataClass==null
                                          ? (comboDataClass=classForName("com.m16e.free.tools.db.ComboData"))
                                          : comboDataClass)) {

                             Object o = newData[g][f];
                             // A raw value that is not an Integer keeps code -1, so the lookup
                             // queries key -1.
                             int code =  -1;

                             if (o instanceof Integer)
                              code =  ((Integer) o).intValue();

                             int tableIndex =  dbTab.getColumnIndex(tecdm.getFieldToShow());
                             String query = "select " + db.getSqlFieldName(tecdm.getFieldToShow()) + " from " + tecdm.getTableName() + " where " + db.getSqlFieldName(tecdm.getKeyName()) + "=" + code;
                             ResultSet rs = stmt.executeQuery(query);

                             if (rs.next()) {
                                 tuples[g][f] = new ComboData(code, rs.getString(1).trim());
                             }

                             rs.close();

                         }
                    }
                }

            }


        }
     return tuples;
    }

    /**
     * Converts one editor cell back to the form stored in the table. A ComboData becomes its
     * Integer code, and text in SQL date or timestamp columns is parsed with the application's
     * formats. Other values are returned unchanged. The table column is found by the editor
     * column's name.
     */
    public Object getValueToDb(int row, int col) {

        Object o = getValueAt(row, col);
        Class tEditColumnClass = getTEditDataModel().getColDataModel(col).getColumnClass();

        int tableColumn = dbTab.getDataModel().getColumnIndex(tEditDataModel.getColDataModel(col).getColumnName());
        Class tupleColumnClass = dbTab.getDataModel().getColDataModel(tableColumn).getColumnClass();

        if (tEditColumnClass.equals(comboDataClass==null
                                    ? (comboDataClass=classForName("com.m16e.free.tools.db.ComboData"))
                                    : comboDataClass)) {

            ComboData cd = (ComboData) o;
            // A ComboData with code 12 becomes Integer 12.
            o = new Integer(cd.getCode());
        }
        else if (tEditColumnClass.equals(utilDateClass==null
                                    ? (utilDateClass=classForName("java.util.Date"))
                                    : utilDateClass)) {

            // For a java.util.Date column the cell must already hold a java.sql.Date, or this cast
            // throws ClassCastException.
            o = (java.sql.Date) o;
        }
        else if (tEditColumnClass.equals(stringClass==null
                                         ? (stringClass=classForName("java.lang.String"))
                                         : stringClass)
                 && tupleColumnClass.equals(sqlDateClass==null
                                            ? (sqlDateClass=classForName("java.sql.Date"))
                                            : sqlDateClass)) {

            try {

                // The text must match the application's date format; the parsed instant is wrapped
                // as a java.sql.Date.
                o = new java.sql.Date(MpAppContext.getInstance().getDateFormat().parse((String)o).getTime());
            }
            catch (ParseException pse) {
                System.out.println("<TEditDb.getValueToDb>\n  PARSE EXCEPTION at " + pse.getErrorOffset() + ":\n" +  pse.getMessage());
                pse.printStackTrace();
                // Unparsable text yields null in place of the value, after the error is printed.
                o = null;
            }

        }
        else if (tEditColumnClass.equals(stringClass==null
                                         ? (stringClass=classForName("java.lang.String"))
                                         : stringClass)
                 && tupleColumnClass.equals(timestampClass==null
                                             ? (timestampClass=classForName("java.sql.Timestamp"))
                                             : timestampClass)) {

            try {

                o = new Timestamp(MpAppContext.getInstance().getTimestampFormat().parse((String)o).getTime());
            }
            catch (ParseException pse) {
                System.out.println("<TEditDb.getValueToDb>\n  PARSE EXCEPTION at " + pse.getErrorOffset() + ":\n" +  pse.getMessage());
                pse.printStackTrace();
                o = null;
            }

        }


        return o;
    }


    /**
     * Sets the value in the cell at the specified row and column in the
     * underlying data to the specified value.
     *
     * @param o A new value for cell [row, col]
     * @param row The row index of the cell
     * @param col The column index of the cell
     */
    public void setValueAt(Object o,
                           int row,
                           int col) {

        // o is printed as it is, so a null value is shown as null.
        System.out.println("<TEditDb.setValueAt>\n  row: " + row + "\n  col: " + col + "\n  val: " + o);


        if (doUpdate) {
            TEditColDataModel tcdm = tEditDataModel.getColDataModel(col);
            // Text typed into a Double column is converted after a decimal comma is replaced with
            // a dot; text that is not a number is refused with a message and the cell keeps its
            // value.
            if (tcdm.getColumnClass().equals(doubleClass==null
                                             ? (doubleClass=classForName("java.lang.Double"))
                                             : doubleClass)
                && o instanceof String) {
                try {
                    o = new Double(DataFactory.convertToDotSeparator((String) o));
                } catch (NumberFormatException e) {
                    JOptionPane.showMessageDialog(parent, e.getMessage());
                    return;
                }
            }

            // The value goes into the editor's row array first, because setTuple sends the whole
            // row; the array keeps it even if the update then fails.
            Object[] oRow = tuples[row];
            oRow[col] = o;

            // The editor's column names let the table map each row value to its own column.
            dbTab.setTuple(oRow, tEditDataModel.getColNames());

            try {
                int tableColumn = dbTab.getDataModel().getColumnIndex(tcdm.getColumnName());
                // Only the edited column is marked changed before update is called.
                dbTab.setChangedField(tableColumn, true);
                dbTab.update();
                // The editor's own setter runs only after a successful update; an SQLException
                // instead shows its message in a dialog.
                super.setValueAt(o, row, col);
            } catch (SQLException e) {

                System.out.println("<TEditDb.setValueAt>\n  SQL EXCEPTION:\n" + e.getMessage());
                e.printStackTrace();

                JOptionPane.showMessageDialog(parent, e.getMessage());
            }
        }
        else {
                super.setValueAt(o, row, col);
        }
    }

    /**
     * The row is inserted into the database first and added to the editor only if the insert
     * succeeds, so a failed insert leaves the editor unchanged.
     */
    public void add(Object[] o) {

        dbTab.setTuple(o, tEditDataModel.getColNames());

        try {
            dbTab.insert();
            super.add(o);
        } catch (SQLException e) {

            System.out.println("<TEditDb.add>\n  SQL EXCEPTION:\n" + e.getMessage());
            e.printStackTrace();

            JOptionPane.showMessageDialog(parent, e.getMessage());
        }
     }

    /**
     * Loads row i as the table's current tuple, deletes it, and removes it from the editor only if
     * the delete succeeds.
     */
    public void remove(int i) {
        dbTab.setTuple(tuples[i], tEditDataModel.getColNames());

        try {
            dbTab.delete();
            super.remove(i);
        } catch (SQLException e) {

            System.out.println("<TEditDb.remove>\n  SQL EXCEPTION:\n" + e.getMessage());
            e.printStackTrace();

            JOptionPane.showMessageDialog(parent, e.getMessage());
        }
     }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
     * cache fields can be filled inline inside conditional expressions.
     */
    static Class classForName(String className) {
    try {
        return Class.forName(className);
    } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
    }
    }
}
