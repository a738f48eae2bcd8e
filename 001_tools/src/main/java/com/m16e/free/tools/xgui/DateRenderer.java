package com.m16e.free.tools.xgui;

import com.m16e.free.tools.MpAppContext;

import java.util.Date;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows java.util.Date cells of a BasicTable with the application date format; any other value
 * (or null) is shown as the default renderer does.
 */
public class DateRenderer extends DefaultTableCellRenderer {

  public DateRenderer() {
    super();
  }

  /**
   * Any java.util.Date takes the date format, including java.sql.Date and Timestamp, which
   * subclass it. Anything else goes to the default renderer.
   */
  protected void setValue(Object value) {
    if(value instanceof Date) {
      setText(MpAppContext.getInstance().getDateFormat().format((Date) value));
    } else {
      super.setValue(value);
    }
  }
}
