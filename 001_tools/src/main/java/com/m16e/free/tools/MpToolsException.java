/*
 * Checked exception that puts an extra first line in its message when the cause is a SQLException,
 * giving that cause's vendor error code and SQL state.
 */
package com.m16e.free.tools;

import java.sql.SQLException;

/**
 *
 * Exception.
 */

public class MpToolsException extends Exception {

  public MpToolsException(String msg) {
    super(msg);
  }

  public MpToolsException(String msg, SQLException e) {
    super(msg, e);
  }


/**
 * Get SQL exception fault code.
 * @param cause Throwable
 * @return String
 */
public static String getSqlMessage(Throwable cause) {

  // The cast needs a SQLException cause; getMessage checks for that before it calls here.
  SQLException sqle=(SQLException) cause;
  int errCode=sqle.getErrorCode();
  String sqlState=sqle.getSQLState();

  String msg="SQL EXCEPTION #"+errCode+" - "+sqlState;

  return msg;
}

@Override
public String getMessage() {
  Throwable cause=getCause();
  if (cause!=null && cause instanceof SQLException) {
    String causeMsg=getSqlMessage(cause);
    return causeMsg+"\n"+super.getMessage();
  } else {
    return super.getMessage();
  }
}

}
