/*
 * A combo box over an array of ComboData items that serves three roles: an xgui component whose
 * value is the selected item, a table cell renderer and a table cell editor. Values set through
 * setComponentValue are matched by ComboData code to an index, and that code becomes the baseline
 * for hasChanged. In a table, the same instance is returned for both rendering and editing. Cells
 * carry a selected index as an Integer, and editing listeners are kept in an EventListenerList and
 * fired on stop or cancel.
 */
package com.m16e.free.tools.xgui;

import com.m16e.free.tools.db.ComboData;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.EventObject;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.border.AbstractBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class BasicComboBox
    extends JComboBox
    implements BasicComponent, TableCellRenderer, TableCellEditor {
    /**
     * ComboBox type
     */
    public static final String COMPONENT_TYPE = "combobox";

    /**
     * Shared plain 10-point font applied by the one-argument constructor, which every other
     * constructor chains to.
     */
    static Font menuFont = new Font("Helvetica", Font.PLAIN, 10);

    BasicContainer container = null;
    ArrayList listeners = new ArrayList();
    String componentName = null;
    /**
     * ComboData code last matched by setComponentValue; hasChanged compares the selected item's
     * code against it.
     */
    int originalValue = 0;
    int currentIndex = -1;
    /**
     * Array given to setComboDataModel; setComponentValue searches it by code, so it must be set
     * before values are assigned.
     */
    ComboData[] comboDataModel = null;

    EventListenerList eventListenerList = new EventListenerList();
    /**
     * A single event, with this combo as its source, reused for every editingStopped and
     * editingCanceled notification.
     */
    ChangeEvent changeEvent = new ChangeEvent(this);

    public BasicComboBox(BasicContainer container) {
        super();
        this.setFont(menuFont);
        this.container = container;
        this.addContainerKeyListener(container);
    }

    /**
     * Calling this(container) already adds the frame key listener.
     */
    public BasicComboBox(BasicContainer container, String componentName,
                         ComboData[] comboData) {
        this(container);
        this.componentName = componentName;
        this.setComboDataModel(comboData);
    }

    /**
     * Copy constructor: reuses the other combo's name and the same ComboData array, then selects
     * the item whose code matches the other's selection, or clears the selection when the other
     * has none.
     */
    public BasicComboBox(BasicContainer container, BasicComboBox bcb) {
        this(container, bcb.componentName, bcb.comboDataModel);
        if (bcb.getComponentValue() != null) {
            setComponentValue(bcb.getComponentValue());
        }
        else {
            super.setSelectedIndex(-1);
        }
    }

    /**
     * A null container is allowed here, unlike in BasicButton; only an XGuiFrame root is added as
     * a key listener.
     */
    private void addContainerKeyListener(BasicContainer container) {
        if (container != null) {
            BasicContainer root = container.getRootContainer();
            if (root instanceof XGuiFrame) {
                XGuiFrame xgf = (XGuiFrame) root;
                addKeyListener(xgf);
            }
        }
    }

    /**
     * Items are cleared before the array is stored, and a null array leaves the combo empty.
     */
    public void setComboDataModel(ComboData[] comboData) {
        this.removeAllItems();

        comboDataModel = comboData;
        if (comboData != null) {
            for (int i = 0; i < comboData.length; i++) {
                this.addItem(comboData[i]);
            }
        }
    }

    public String toString() {
        return ( (ComboData) this.getComponentValue()).toString();
    }

    public void addBasicListener(BasicListener listener) {
        listeners.add(listener);
    }

    public ArrayList getBasicListeners() {
        return listeners;
    }

    public String getComponentName() {
        return componentName;
    }

    public String getComponentType() {
        return COMPONENT_TYPE;
    }

    public Object getComponentValue() {
        return super.getSelectedItem();
    }

    public BasicContainer getBasicContainer() {
        return container;
    }

    /**
     * Reports a change when nothing is selected, or when the selected item's code differs from
     * originalValue.
     */
    public boolean hasChanged() {
        ComboData cd = (ComboData) getComponentValue();

        if (cd != null && cd.getCode() == originalValue) {
            return false;
        }
        return true;
    }

    public void notifyListeners(EventObject e) {
        BasicFactory.notifyBasicListeners(this, e);
    }

    public void setComponentName(String name) {
        componentName = name;
    }

    /**
     * An empty string is read as code 0, and a non-numeric string makes Integer.parseInt throw
     * NumberFormatException. Example: "3" gives code 3; if the item at index 2 has code 3, index 2
     * is selected and originalValue becomes 3. With no match, the selection is cleared to -1 and
     * originalValue keeps its old value.
     */
    public void setComponentValue(Object value) {
        int code = 0;
        if (value instanceof ComboData) {
            code = ( (ComboData) value).getCode();
        }
        else {
            String aux = value.toString();
            if (aux.length() == 0) {
                aux = "0";
            }
            code = Integer.parseInt(aux);
        }

        int idx = -1;
        for (int i = 0; i < comboDataModel.length; i++) {
            if (comboDataModel[i].getCode() == code) {
                originalValue = code;
                idx = i;
                break;
            }
        }

        currentIndex = idx;
        super.setSelectedIndex(idx);

        revalidate();
    }

    public void setContainer(BasicContainer container) {
        this.container = container;
    }

    public void setBackground(Color bg) {
        super.setBackground(bg);
    }

    public void setOpaque(boolean opaque) {
        super.setOpaque(opaque);
    }

    public void setBorder(AbstractBorder border) {
        super.setBorder(border);
    }

    /**
     * JComboBox has no horizontal alignment or icon, so this method and setIcon ignore their
     * arguments.
     */
    public void setHorizontalAlignment(int align) {
        ;
    }

    public void setFont(Font font) {
        super.setFont(font);
    }

    public void setIcon(Icon icon) {
        ;
    }

    /**
     * An Integer value is taken as the index to select, a BasicComboBox value passes on its own
     * selected index, and any other value leaves the current selection as it is.
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column) {
        if (value instanceof Integer) {
            this.setSelectedIndex( ( (Integer) value).intValue());
        }
        else if (value instanceof BasicComboBox) {
            BasicComboBox bcb = (BasicComboBox) value;
            int i = bcb.getSelectedIndex();
            this.setSelectedIndex(i);
        }
        return this;
    }

    /**
     * getListenerList holds class and listener pairs, so a match at i means the listener sits at i
     * + 1. The class object is loaded on first use and then cached.
     */
    private void fireEditingCanceled() {
        Object[] cellEditorListeners = eventListenerList.getListenerList();
        for (int i = 0; i < cellEditorListeners.length; i++) {
            if (cellEditorListeners[i] ==
                (cellEditorListenerClass == null ?
                 (cellEditorListenerClass =
                  loadClass(
                      "javax.swing.event.CellEditorListener")) :
                 cellEditorListenerClass)) {
                CellEditorListener cel = (CellEditorListener)
                    cellEditorListeners[i + 1];
                cel.editingCanceled(changeEvent);
            }
        }
    }

    private void fireEditingStopped() {
        Object[] cellEditorListeners = eventListenerList.getListenerList();
        for (int i = 0; i < cellEditorListeners.length; i++) {
            if (cellEditorListeners[i] ==
                (cellEditorListenerClass == null ?
                 (cellEditorListenerClass =
                  loadClass(
                      "javax.swing.event.CellEditorListener")) :
                 cellEditorListenerClass)) {
                CellEditorListener cel = (CellEditorListener)
                    cellEditorListeners[i + 1];
                cel.editingStopped(changeEvent);
            }
        }
    }

    public void addCellEditorListener(CellEditorListener l) {
        eventListenerList.add(cellEditorListenerClass == null ?
                              (cellEditorListenerClass =
                               loadClass("javax.swing.event.CellEditorListener")) :
                              cellEditorListenerClass, l);
    }

    public void cancelCellEditing() {
        this.fireEditingCanceled();
    }

    /**
     * Returns the selected index, not the item, so the table model stores the same Integer that
     * the renderer and editor read back.
     */
    public Object getCellEditorValue() {
        return new Integer(super.getSelectedIndex());
    }

    public Component getTableCellEditorComponent(final JTable table,
        Object value, boolean isSelected, int row, int column) {
        if (value instanceof Integer) {
            this.setSelectedIndex( ( (Integer) value).intValue());
        }
        else if (value instanceof BasicComboBox) {
            BasicComboBox bcb = (BasicComboBox) value;
            int i = bcb.getSelectedIndex();
            this.setSelectedIndex(i);
        }
        return this;
    }

    public boolean isCellEditable(EventObject e) {
        return true;
    }

    public void removeCellEditorListener(CellEditorListener l) {
        eventListenerList.remove(cellEditorListenerClass == null ?
                                 (cellEditorListenerClass =
                                  loadClass("javax.swing.event.CellEditorListener")) :
                                 cellEditorListenerClass, l);
    }

    public boolean shouldSelectCell(EventObject e) {
        return true;
    }

    /**
     * Notifies every registered CellEditorListener, then always accepts the stop.
     */
    public boolean stopCellEditing() {
        this.fireEditingStopped();
        return true;
    }

    static Class cellEditorListenerClass;
    /**
     * A Class.forName failure is rethrown as NoClassDefFoundError.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
