package com.m16e.free.tools.files;

/**
 * A file filter for XML files.
 */
public class XmlFileFilter extends AnyFileFilter {
  public static final String XML_EXT = "xml";


  /**
   * Lower case so it matches the lower-case result of getExtension.
   */
  static final String[] exts = {XML_EXT};

  /**
   * Creates a file filter for XML files.
   *
   * @param descr Description of the files.
   */
  public XmlFileFilter(String descr) {
    super(descr, exts);
  }

}
