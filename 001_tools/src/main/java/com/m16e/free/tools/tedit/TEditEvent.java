/*
 * Carries a change notice from a table editor to its listeners: the editor, the affected row
 * indexes, a type code and, for cell edits, the column and new value. Each constructor fills only
 * the fields its kind of event needs, and the rest keep -1 or null. A further constructor carries
 * a layout file name with lists of fields and tables instead of rows.
 */
package com.m16e.free.tools.tedit;

import java.util.EventObject;

public class TEditEvent extends EventObject {
    public static final int DELETE = 0;
    public static final int INSERT = 1;
    public static final int UPDATE = 2;
    /**
     * Indexed by type, with names for types 0 to 2 only; getEvtName needs one of those, because
     * ON_DELETE to ON_UPDATE (3 to 5) lie past the end.
     */
    public static final String[] EVT_TYPES = {"Delete","Insert","Update"};



    public static final int ON_DELETE = 3;
    public static final int ON_INSERT = 4;
    public static final int ON_UPDATE = 5;

    TEdit tEdit = null;
    int[] rows = null;
    int col = -1;
    int type = -1;
    Object newValue = null;
    String layoutFile = null;
    String[] fields = null;
    String[] tables = null;

    /**
     * Always builds an UPDATE event for a single cell, with rows holding the one index.
     */
    public TEditEvent(TEdit tEdit, int firstRow, int col, Object newValue) {
        super(tEdit);
        this.tEdit = tEdit;
        this.col = col;
        rows = new int[1];
        rows[0] = firstRow;
        type = UPDATE;
        this.newValue = newValue;
    }


    /**
     * Single-row event of the given type; col stays -1 and newValue stays null.
     */
    public TEditEvent(TEdit tEdit, int row, int type) {
        super(tEdit);
        this.tEdit = tEdit;
        rows = new int[1];
        rows[0] = row;
        this.type = type;
    }
    public TEditEvent(TEdit tEdit, int[] rows, int type) {
        super(tEdit);
        this.tEdit = tEdit;
        this.rows = rows;
        this.type = type;
    }

    /**
     * rows stays null here, so getRows returns null and getRow throws for this kind of event.
     */
    public TEditEvent(TEdit tEdit, int type, String layoutFile, String[] fields, String[] tables) {
        super(tEdit);
        this.tEdit = tEdit;
        this.type = type;
        this.layoutFile = layoutFile;
        this.fields = fields;
        this.tables = tables;
    }

    public int getColumn() {
        return col;
    }
    public String[] getFields() {
        return fields;
    }
    public String[] getTables() {
        return tables;
    }
    /**
     * row is a position in the rows array, not a table row: getRow(0) returns the first affected
     * row index.
     */
    public int getRow(int row) {
        return rows[row];
    }
    public int[] getRows() {
        return rows;
    }

    public String getLayoutFile() {
        return layoutFile;
    }

    public Object getNewValue() {
        return newValue;
    }

    public int getType() {
        return type;
    }
    public String getEvtName() {
        return EVT_TYPES[type];
    }

    public TEdit getTEdit() {
        return tEdit;
    }



}
