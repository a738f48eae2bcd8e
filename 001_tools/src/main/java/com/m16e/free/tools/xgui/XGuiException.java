/*
 * Carries a numeric code alongside the message, so handlers can tell an aborted edit from parse,
 * I/O and GUI errors through getExceptionCode.
 */
package com.m16e.free.tools.xgui;

public class XGuiException extends BasicGuiException {
  public static final int EDIT_ABORTED  = 0;
  public static final int PARSE_ERROR   = 1;
  public static final int IO_ERROR      = 2;
  public static final int NULL_FILE_LAYOUT = 2;
  public static final int GUI_ERROR     = 99;

  int     exceptionCode   = 0;

  public XGuiException(int exceptionCode, String s) {
    super(s);
    this.exceptionCode = exceptionCode;
  }

  public int getExceptionCode() { return exceptionCode; }
}
