/*
 * Describes the columns of a table editor as a model name plus an array of per-column models. It
 * derives column names, counts and indexes from that array, and builds blank or copied rows. Row
 * operations hand each cell to the column model at the same index, so a tuple's length and order
 * must match the column array. maxRows defaults to -1 and is only stored and returned here.
 */
package com.m16e.free.tools.tedit;

import com.m16e.free.tools.debug.DebugFactory;

public class TEditDataModel {
    String modelName;
    TEditColDataModel[] tEditColDataModel = null;
    int maxRows = -1;

    public TEditDataModel(String modelName, TEditColDataModel[] tEditColDataModel) {
        this.modelName = modelName;
        this.tEditColDataModel = tEditColDataModel;
    }

    public int getMaxRows() {
        return maxRows;
    }

    public void setMaxRows(int maxRows) {
        this.maxRows = maxRows;

    }


    /**
     * @return modelName
     */
    public String getModelName() {
        return modelName;
    }




    /**
     * Returns the first column marked searchable, scanning in array order; returns null when none
     * is marked or the column array is null.
     */
    public TEditColDataModel getSearchableField () {
        for (int f=0; tEditColDataModel != null && f<tEditColDataModel.length; f++) {
            if (tEditColDataModel[f].isSearchable()) {
                return tEditColDataModel[f];
            }
        }
        return null;
    }


    /**
     * Names match exactly and case-sensitively. A non-null columnClass must also equal the
     * column's class, otherwise the search goes on to later columns with the same name. For
     * columns "id" (Integer) and "id" (String), getColumnIndex("id", String.class) returns 1.
     * Returns -1 when nothing matches.
     */
    public int getColumnIndex(String columnName, Class columnClass) {
        String[] colNames = getColNames();
        for (int f=0; f<colNames.length; f++) {
            if (colNames[f].equals(columnName)) {


                if (columnClass == null
                    || getColDataModel(f).getColumnClass().equals(columnClass))
                return f;
            }
        }
        return -1;
    }


    public String[] getColNames() {
        // Builds a new array on each call; unlike getSearchableField, this needs a non-null column
        // array.
        String[] colNames = new String[tEditColDataModel.length];

        for (int f=0; f<tEditColDataModel.length; f++) {
            colNames[f] = tEditColDataModel[f].getColumnName();
        }
        return colNames;
    }

    public TEditColDataModel[] getColDataModel() {
        return tEditColDataModel;
    }


    public TEditColDataModel getColDataModel(int col) {
        return tEditColDataModel[col];
    }

    public int getColumnCount() {
        return tEditColDataModel.length;
    }

    /**
     * Each cell's blank value comes from its own column model, so a new row starts with
     * column-specific defaults.
     */
    public Object[] getEmptyTuple() {
        int noCols = getColumnCount();

        Object[] tuple =  new Object[noCols];

        for (int f=0; f<noCols; f++) {
            tuple[f] = tEditColDataModel[f].getEmptyCell();
        }
        return tuple;
    }

    public Object[] cloneTuple(Object[] toClone) {
        int noCols = getColumnCount();

        Object[] tuple =  new Object[noCols];

        int f=0;
        // f is declared outside the loop so the catch block can report which cell failed to clone.
        try {
            for (f=0; f<noCols; f++) {
                tuple[f] = tEditColDataModel[f].cloneCell(toClone[f]);
            }
        }catch(ClassCastException e) {
            DebugFactory.printError("TEditDataModel.cloneTuple","tuple[" + f + "]: " + toClone[f]);
            e.printStackTrace();
            // The cast failure is logged with the cell index and value, then rethrown so the
            // caller still sees it.
            throw e;
        }
        return tuple;
    }
}
