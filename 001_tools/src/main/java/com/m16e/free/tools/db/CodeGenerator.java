package com.m16e.free.tools.db;

/**
 *
 * Converts database field names to widget and constant names.
 *
 */

public class CodeGenerator {


  /**
   * Transform a string from SQL pointed field name to name of widget.
   * @param name String
   * @return String
   */
  public static String toXGuiName(String name) {
    // For example, "CUST_NAME" becomes "cust-name".
    return name.toLowerCase().replace('_', '-');
  }


  /** Generate a constant name from the name of the field. */
  public static String toConst(String name) {
    // For example, "cust_name" becomes "CUST_NAME".
    return name.toUpperCase();
  }

}
