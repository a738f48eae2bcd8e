/*
 * Database exception that can carry an integer code such as TOO_MANY_ROWS. Constructors without a
 * code leave it at 0, which equals UNSPECIFIED.
 */
package com.m16e.free.tools.db;

import com.m16e.free.tools.MpToolsException;

import java.sql.SQLException;

/**
 *
 * Exception for the use of database.
 */

public class DatabaseException extends MpToolsException {


  public static final int UNSPECIFIED=0;
  public static final int TOO_MANY_ROWS=1;

  int errCode=0;

  public DatabaseException(String msg) {
    super(msg);
  }

  public DatabaseException(String msg, int errorCode) {
    super(msg);
    errCode=errorCode;
  }

  public DatabaseException(String msg, SQLException e) {
    super(msg, e);
  }

  public int getErrorCode() {
    return errCode;
  }


}
