package com.m16e.free.tools.files;

/**
 * A file filter for Properties files.
 */
public class PropertiesFileFilter extends AnyFileFilter {
  public static final String PROPS_EXT = "properties";


  /**
   * Lower case so it matches the lower-case result of getExtension.
   */
  static final String[] exts = {PROPS_EXT};

  /**
   * Creates a file filter for Properties files.
   *
   * @param description Description of the files.
   */
  public PropertiesFileFilter(String description) {
    super(description, exts);
  }

}
