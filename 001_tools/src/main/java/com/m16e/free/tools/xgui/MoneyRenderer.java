package com.m16e.free.tools.xgui;

import com.m16e.free.tools.MpAppContext;

import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Right aligned renderer for money cells with 2 or 3 decimals (column types 7 and 8 of
 * BasicTable), in the currency of the given locale. Values that are not numbers are shown as they
 * are.
 */
public class MoneyRenderer extends DefaultTableCellRenderer {

  Locale locale = null;
  int decimals = 2;

  public MoneyRenderer(Locale locale, int decimals) {
    super();
    // The locale is kept as given and passed to the currency formatting on every call.
    this.locale = locale;
    this.decimals = decimals;
    setHorizontalAlignment(JLabel.RIGHT);
  }

  protected void setValue(Object value) {
    if(value instanceof Number) {
      double d = ((Number) value).doubleValue();
      MpAppContext mpAppContext = MpAppContext.getInstance();
      // Only 3 selects three decimals. Any other value, 0 included, formats with two.
      if(decimals == 3) {
        setText(mpAppContext.formatCurrency3(d, locale));
      } else {
        setText(mpAppContext.formatCurrency2(d, locale));
      }
    } else {
      super.setValue(value);
    }
  }
}
