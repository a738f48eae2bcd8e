package com.m16e.free.tools;

/**
 * A name and its value, e.g. one param element of a menu item.
 */
public class NameValuePair {

  String name=null;
  String value=null;

  /**
   * Both name and value are kept exactly as given, null included.
   */
  public NameValuePair(String name, String value) {
    this.name=name;
    this.value=value;
  }

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }
}
