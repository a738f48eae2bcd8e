package com.m16e.free.tools.xgui;

import com.m16e.free.tools.MpAppContext;

import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Right aligned renderer for numeric cells with 0, 2 or 3 decimals (column types 4, 5 and 6 of
 * BasicTable). Values that are not numbers are shown as they are.
 */
public class DoubleRenderer extends DefaultTableCellRenderer {

  /**
   * Only 0 and 3 have formats of their own. Any other value, 2 included, formats with two
   * decimals.
   */
  int decimals = 2;

  public DoubleRenderer(int decimals) {
    super();
    this.decimals = decimals;
    setHorizontalAlignment(JLabel.RIGHT);
  }

  protected void setValue(Object value) {
    if(value instanceof Number) {
      MpAppContext mpAppContext = MpAppContext.getInstance();
      DecimalFormat df = mpAppContext.getDecimalFormat2();
      // Each value reads the current format from MpAppContext rather than keeping a copy.
      if(decimals == 0) {
        df = mpAppContext.getDecimalFormat0();
      } else if(decimals == 3) {
        df = mpAppContext.getDecimalFormat3();
      }
      setText(df.format(((Number) value).doubleValue()));
    } else {
      super.setValue(value);
    }
  }
}
