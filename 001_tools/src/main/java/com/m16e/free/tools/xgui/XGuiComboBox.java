/*
 * Builds a combo box from an XML element whose choices come either from a database table
 * (combo-table) or from inline combo-data entries, each an integer code with a description.
 * Table-backed boxes keep the table and the key and shown column indices, so refreshData can
 * reload the rows later, filtered by the current value of the component named in join-on. A box
 * with notify-change-to or refresh="true" registers an XGuiActionListener on itself, and
 * notifyComponent reloads the named target combo, which chains dependent boxes. Values are written
 * back to XML as the selected item's integer code.
 */
package com.m16e.free.tools.xgui;

import com.m16e.free.tools.db.ComboData;
import com.m16e.free.tools.db.DbWorkingTable;
import com.m16e.free.tools.xml.XmlInterpreter;

import java.sql.SQLException;

/**
 * JComboBox quick implementation for xgui.
 */
public class XGuiComboBox extends BasicComboBox implements XGuiComponent {
    /**
     * Column indices of the key and displayed columns in dbwTable; they stay at -1 until a
     * combo-table element resolves them.
     */
    int pkey = -1;
    int show = -1;
    String joinOn = null;
    String notify = null;
    boolean refresh = false;
    String tableName = null;
    boolean orderByDesc = false;
    /**
     * Set only for table-backed boxes; setComponentFromXml reloads data only when it is non-null.
     */
    DbWorkingTable dbwTable = null;

    public XGuiComboBox(BasicContainer container, String xGuiComboBox) {
        super(container);
        super.setFont(menuFont);
        String cName = XmlInterpreter.getAttributeValue(xGuiComboBox, "name");
        super.setComponentName(cName);
        String aux = XmlInterpreter.getAttributeValue(xGuiComboBox, "join-on");
        if (aux != null && aux.length() > 0) {
            joinOn = aux;
        }
        aux = XmlInterpreter.getAttributeValue(xGuiComboBox, "notify-change-to");
        if (aux != null && aux.length() > 0) {
            notify = aux;
            this.enableRefresh();
        }
        aux = XmlInterpreter.getAttributeValue(xGuiComboBox, "refresh");
        if (aux != null && aux.length() > 0) {
            Boolean b = new Boolean(aux);
            if (b.booleanValue()) {
                this.enableRefresh();
            }
        }
        // Non EDITABLE case
        aux = XmlInterpreter.getAttributeValue(xGuiComboBox, "edit");
        // A missing edit attribute leaves the editable setting untouched; only "false", in any
        // case, turns editing off.
        if (aux.equalsIgnoreCase("false"))
            super.setEditable(false);

        String comboBox = XmlInterpreter.getElementValue(xGuiComboBox);
        // With no element body, the constructor sets no data model here and returns.
        if (comboBox.length() == 0) {
            return;
        }
        // Check if using DB table value source
        String elComboTable =
            XmlInterpreter.getElement(comboBox, "combo-table");
        if (elComboTable.length() > 0) {
            // Using table as value source
            tableName = XmlInterpreter.getAttributeValue(elComboTable, "table");
            String attrPKey =
                XmlInterpreter.getAttributeValue(elComboTable, "key");
            String attrShow =
                XmlInterpreter.getAttributeValue(elComboTable, "show");
            aux = XmlInterpreter.getAttributeValue(elComboTable,"order-by-description");
            // Only the exact lowercase "true" sorts by description.
            orderByDesc = aux.equals("true");
            // Initialize values
            XGuiFrame xgf = (XGuiFrame) container.getRootContainer();
            ComboData[] values = null;
            try {
                dbwTable =
                    new DbWorkingTable(
                        xgf.getXGuiListener().getDatabase(),
                        tableName);
                pkey = dbwTable.getColumnIndex(attrPKey);
                show = dbwTable.getColumnIndex(attrShow);
                this.refreshData();
            } catch (SQLException sqle) {
                System.out.println(
                    "<XGuiComboBox>\n"
                        + "  EXCEPTION: "
                        + sqle.getMessage()
                        + "\n  table: "
                        + tableName);
                sqle.printStackTrace();
                // Database errors surface as an unchecked IllegalArgumentException, so building
                // the box fails instead of continuing without data.
                throw new IllegalArgumentException(sqle.getMessage());
            }
        } else {
            // Using XML as value source
            String[] elComboData =
                XmlInterpreter.getElementArray(comboBox, "combo-data");
            // Check XML data
            if (elComboData == null || elComboData.length == 0) {
                throw new IllegalArgumentException(
                    "<XGuiComboBox> BAD XML FORMAT:\n["
                        + xGuiComboBox
                        + "]");
            }
            ComboData[] cd = new ComboData[elComboData.length];
            for (int f = 0; f < elComboData.length; f++) {
                aux = XmlInterpreter.getAttributeValue(elComboData[f], "code");
                // For example <combo-data code="2">Closed</combo-data> becomes ComboData(2,
                // "Closed"); a non-numeric code throws NumberFormatException.
                cd[f] =
                    new ComboData(
                        Integer.parseInt(aux),
                        XmlInterpreter.getElementValue(elComboData[f]));
            }
            super.setComboDataModel(cd);
        }
    }

    public void enableRefresh() {
        refresh = true;
        super.addActionListener(new XGuiActionListener(this));
    }

    public void notifyComponent() throws SQLException {
        // Returns early only when refresh is off and no notify target is named; otherwise it looks
        // up the target and reloads it only if it is an XGuiComboBox.
        if (!refresh
            && (notify == null || notify.length() == 0)) {
            return;
        }
        XGuiFrame xgf = (XGuiFrame) container.getRootContainer();
            BasicComponent bc = xgf.getComponentByName(notify);
            if (bc != null && bc instanceof XGuiComboBox) {
                XGuiComboBox xgc = (XGuiComboBox) bc;
                xgc.refreshData();
            }
    }

    public String getJoinOn() {
        return joinOn;
    }

    public String getNotifyComponent() {
        return notify;
    }

    /**
     * Rebuilds the choices from dbwTable, so it needs a table-backed box. The join-on component's
     * current value becomes a condition: a ComboData contributes its code, an Integer its number,
     * and anything else a quoted string with single quotes doubled. For example, joinOn "country"
     * with code 7 gives "country = 7", and text O'Neil gives "country = 'O''Neil'". When no such
     * component is found or its value is null, the condition passed on stays empty.
     */
    public void refreshData() throws SQLException {
        XGuiFrame xgf = (XGuiFrame) container.getRootContainer();
        ComboData[] values = null;
        BasicComponent bc = xgf.getComponentByName(joinOn);
        String where = "";
        if (bc != null) {
            Object o = bc.getComponentValue();
            if (o != null) {
                String val = o.toString();
                if (o instanceof ComboData) {
                    ComboData cd = (ComboData) o;
                    val = ""+cd.getCode();
                } else if (o instanceof Integer) {
                    Integer i = (Integer) o;
                    val = ""+i;
                } else {
                    val = "'" + val.replaceAll("'", "''") + "'";
                }
                where = joinOn + " = " + val;
            }
        }
        values = ComboData.getData(dbwTable, where, pkey, show, orderByDesc);
        super.setComboDataModel(values);
        invalidate();
    }

    public void setComponentFromXml(String el) {
        try {
            if (dbwTable != null) {
                // The list is reloaded before the value is set, so the stored value is matched
                // against the current rows, including any join-on filter.
                refreshData();
            }
        } catch (SQLException e) {
            System.out.println(
                "<XGuiComboBox.setComponentFromXml>\n"
                    + "  EXCEPTION: "
                    + e.getMessage());
            e.printStackTrace();
            throw new IllegalArgumentException(e.getMessage());
        }
        String value = XmlInterpreter.getElementValue(el, componentName);
        super.setComponentValue(value);
    }

    public String getComponentAsXml() {
        StringBuffer attrChanged = new StringBuffer();
        attrChanged.append("type=\"int\" ");
        if (hasChanged()) {
            attrChanged.append("changed=\"true\" ");
        }
        Object cd = getComponentValue();
        String result = "";
        if (cd != null) {
            // Only the code is written, e.g. <status type="int" changed="true">2</status>; with no
            // selection the result is an empty string and no element is produced.
            result =
                XmlInterpreter.makeElement(
                    componentName,
                    attrChanged.toString(),
                    "" + ((ComboData) cd).getCode());
        }
        return result;
    }

}
