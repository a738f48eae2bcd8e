package com.m16e.free.tools.xml;

/**
 * An object that writes itself as an XML element and reads itself back from one.
 */
public interface XmlExportable {

  /**
   * @param indent indentation level of the element (see Tools.getIndentString)
   * @return the element that represents this object
   */
  public String toXml(int indent) throws XmlException;

  /**
   * @param xml the element written by toXml
   */
  public void fromXml(String xml) throws XmlException;
}
