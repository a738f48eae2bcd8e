package com.m16e.free.tools.xml;

import com.m16e.free.tools.MpToolsException;

import java.sql.SQLException;

/**
 * Exception raised while reading or writing the XML form of an object.
 */
public class XmlException extends MpToolsException {

  public XmlException(String msg) {
    super(msg);
  }

  /**
   * SQLException is the only cause type this class accepts.
   */
  public XmlException(String msg, SQLException e) {
    super(msg, e);
  }
}
