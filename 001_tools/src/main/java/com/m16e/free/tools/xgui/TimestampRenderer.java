package com.m16e.free.tools.xgui;

import com.m16e.free.tools.MpAppContext;

import java.sql.Timestamp;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows java.sql.Timestamp cells of a BasicTable with the application timestamp format. TEdit
 * stores timestamps already formatted as Strings, and those are shown as they are.
 */
public class TimestampRenderer extends DefaultTableCellRenderer {

  public TimestampRenderer() {
    super();
  }

  protected void setValue(Object value) {
    // Only Timestamp values take the timestamp format. A plain java.util.Date or a String falls to
    // the default renderer.
    if(value instanceof Timestamp) {
      setText(MpAppContext.getInstance().getTimestampFormat().format((Timestamp) value));
    } else {
      super.setValue(value);
    }
  }
}
