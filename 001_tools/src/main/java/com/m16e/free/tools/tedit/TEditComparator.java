/*
 * Orders table rows, each an Object array, by the value in one chosen column. compare checks only
 * the first row's cell to pick a comparison: case-insensitive collation for strings, numeric order
 * for Integer and Double, text order for ComboData, and time order for Timestamp and SQL Date. It
 * negates the result when the order is descending. Both cells are cast to the first cell's type,
 * so a sorted column must hold a single type. setColumn retargets an existing instance without
 * changing its direction.
 */
package com.m16e.free.tools.tedit;

import com.m16e.free.tools.db.ComboData;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.Collator;
import java.util.Comparator;

public class TEditComparator implements Comparator {
    Object obj[] = null;
    int column = 0;
    /**
     * True returns each comparison as computed; false negates every non-null comparison.
     */
    boolean ascending;



    public TEditComparator(Object[] o, int col, boolean ascending) {
        obj = o;
        column = col;
        this.ascending = ascending;
    }


    public int compare(Object o1, Object o2) {

        // Both rows must be Object arrays with column as a valid index, or the cast or the array
        // access throws.
        Object oComp1 = ((Object[])o1)[column];
        Object oComp2 = ((Object[])o2)[column];

        // A null in the first row sorts before anything, and this applies in both ascending and
        // descending order. When both values are null the result is 0.
        if (oComp1 == null)
            return oComp2 == null ? 0 : -1;
        if (oComp2 == null)
            return 1;

        if (oComp1 instanceof String) {
            String s1 = (String) oComp1;
            String s2 = (String) oComp2;

            // The collator uses the default locale, and both strings are lowercased first, so
            // "Apple" and "apple" compare as equal.
            Collator myCollator = Collator.getInstance();
            int comp =  myCollator.compare(s1.toLowerCase(),
                             s2.toLowerCase());


            if (ascending) {
                return comp;
            }
            else {
                return -comp;
            }

        }
        else if (oComp1 instanceof Integer) {
            Integer i1 = (Integer) oComp1;
            Integer i2 = (Integer) oComp2;

            // The sign of the difference gives the order: 3 against 7 yields -4, so 3 sorts first
            // when ascending.
            int comp = i1.intValue() - i2.intValue();


            if (ascending) {
                return comp;
            }
            else {
                return -comp;
            }

        }
        else if (oComp1 instanceof ComboData) {
            ComboData i1 = (ComboData) oComp1;
            ComboData i2 = (ComboData) oComp2;

            // ComboData cells are ordered by their toString text, compared character by character
            // and case-sensitively.
            int comp = i1.toString().compareTo(i2.toString());


            if (ascending) {
                return comp;
            }
            else {
                return -comp;
            }

        }
        else if (oComp1 instanceof Double) {
            Double d1 = (Double) oComp1;
            Double d2 = (Double) oComp2;

            // Double.compare places NaN above every other value and -0.0 below 0.0.
            int comp = Double.compare(d1.doubleValue(), d2.doubleValue());


            if (ascending) {
                return comp;
            }
            else {
                return -comp;
            }

        }
        else if (oComp1 instanceof Timestamp) {
            Timestamp t1 = (Timestamp) oComp1;
            Timestamp t2 = (Timestamp) oComp2;

            // Equal timestamps give 0, so a tie reports as equal.
            int comp =  t1.compareTo(t2);

            if (t1.before(t2))
                comp = -1;

            if (ascending) {
                return comp;
            }
            else {
                return -comp;
            }

        }

        else if (oComp1 instanceof Date) {
            Date d1 = (Date) oComp1;
            Date d2 = (Date) oComp2;

            int comp =  d1.compareTo(d2);

            if (d1.before(d2))
                comp = -1;

            if (ascending) {
                return comp;
            }
            else {
                return -comp;
            }

        }
        else {
            // Unhandled types only print a notice and fall through to 0, so such rows count as
            // equal to each other.
            System.out.println("\n<TEditComparator.compare>\n  UNKOWN CLASS: " + oComp1.getClass().getName());
        }

        return 0;
    }


    /**
     * Always false, so this comparator is never reported equal to any object, itself included.
     */
    public boolean equals(Object obj) {
        return false;
    }

    /**
     * Later compare calls read the new column; the ascending flag keeps its value.
     */
    public void setColumn(int c) {
        column = c;
    }
}
