package com.m16e.free.tools.db;

import com.m16e.free.tools.xml.XmlInterpreter;

import java.sql.SQLException;

import javax.swing.DefaultListModel;

/**
 *
 * This class is a model of data for a combo box.
 * It is a pair of values: <code>code</code> and <code>description</code>.
 */

public class ComboData {

  public static final String CODE = "code";

  int code = -1;
  String description = "";

  public ComboData() {
  }

  /**
   * The code attribute must hold an integer, or NumberFormatException is thrown.
   */
  public ComboData(String xmlEl) {
    String aux=XmlInterpreter.getAttributeValue(xmlEl, CODE);
    code=Integer.parseInt(aux);
    description=XmlInterpreter.getElementValue(xmlEl);
  }


  public ComboData(int code, String description) {
    this.code = code;
    this.description = description;
  }

  /**
   * Copies the code and a new description string; cd and its description must not be null.
   */
  public ComboData(ComboData cd) {
    code=cd.getCode();
    description=new String(cd.getDescription());
  }


  public int getCode() {
    return code;
  }

  public String getDescription() {
    return description;
  }

  /**
   * The description is what list and combo widgets display.
   */
  @Override
public String toString() {
    return description;
  }


  /**
   * Search into array of data to find a pointed code.
   * @param cds ComboData[]
   * @param code int
   * @return ComboData
   */
  public static ComboData getDataByCode(ComboData[] cds, int code) {

    // Returns the first match, or null when no entry matches.
    for (int i=0; i<cds.length; i++) {
      if (cds[i].getCode()==code) return cds[i];
    }
    return null;
  }


/**
 * Get one datum of a database table and create a ComboData.
 * @param dbwTable DbWorkingTable
 * @param idxCode int Field index
 * @param idxDescription int Field index
 * @param value String Code value to search for
 * @return ComboData
 */
public static ComboData getData(	DbWorkingTable dbwTable,
                                 int idxCode, int idxDescription,
                                       String value
                                      ) throws SQLException {


  // The value is parsed as an int before going into the WHERE clause, so only digits and a sign
  // reach the SQL; a non-numeric value throws NumberFormatException.
  int codeValue=Integer.parseInt(value.trim());
  String where=dbwTable.getField(idxCode).getFieldName()+" = "+codeValue;
  Object[][] values=dbwTable.select(where, "");

  if (values!=null && values.length>0) {
      // The code column must come back as an Integer or a ClassCastException is thrown.
      Integer iCode = (Integer) values[0][idxCode];
      int vCode = iCode.intValue();
      String vDescription = values[0][idxDescription].toString();

      ComboData comboDatum = new ComboData(vCode, vDescription.trim());
    return comboDatum;
  } else {
    return null;
  }
}

/**
 * Get a set of data from a database table and create an array of ComboData.
 * @param dbwTable DbWorkingTable
 * @param idxCode int Field index
 * @param idxDescription int Field index
 * @return ComboData[]
 */
  public static ComboData[] getData(	DbWorkingTable dbwTable,
                                       int idxCode, int idxDescription,
                                       boolean orderByDescription
                                      ) throws SQLException {

    // An empty where string is passed for the unfiltered case.
    return getData(dbwTable, "", idxCode, idxDescription, orderByDescription);
  }


/**
 * Get a set of data from a database table and create an array of ComboData.
 * @param dbwTable DbWorkingTable
 * @param idxCode int Field index
 * @param idxDescription int Field index
 * @return ComboData[]
 */
  public static ComboData[] getData(	DbWorkingTable dbwTable,
                                      String where,
                                      int idxCode, int idxDescription,
                                      boolean orderByDescription
                                      ) throws SQLException {

    String order="";
    if (orderByDescription) {
      order=dbwTable.getSqlName(idxDescription);
    } else {
      order=dbwTable.getSqlName(idxCode);
    }

    ComboData[] comboData = null;
    try {
      // The rows come back sorted by the description or code column, depending on
      // orderByDescription.
      Object[][] values = dbwTable.select(where, order);

      int noRows = values.length;
      comboData = new ComboData[noRows];
      for (int i = 0; i < noRows; i++) {
        Integer iCode = (Integer) values[i][idxCode];
        int vCode = iCode.intValue();
        String vDescription = values[i][idxDescription].toString();

        comboData[i] = new ComboData(vCode, vDescription.trim());
      }
    } catch (ArrayIndexOutOfBoundsException e) {
      String msg=e.getMessage();
      System.out.println("<Combodata.getData>\n"
                         +"  EXCEPTION: "+msg+"\n"
                         +"  table: "+dbwTable.getTableName()+"\n"
                         +"  where: "+where+"\n"
                         +"  idxCode: "+idxCode+"\n"
                         +"  idxDescription: "+idxDescription+""
                         );
      throw new IllegalArgumentException("COMBO EXCEPTION: "+msg);
    }

    return comboData;
  }

public static DefaultListModel getDataToListModel(  DbGenericTab gTab,
                                                    int idxCode, int idxDescription,
                                                    boolean orderByDescription      ) throws SQLException {

  // Loads all rows, with no filter, in the requested order.
  ComboData[] comboData=getData(gTab, idxCode, idxDescription, orderByDescription);
  DefaultListModel listModel=new DefaultListModel();
  for (int i=0; i<comboData.length; i++) {
    listModel.addElement(comboData[i]);
  }
  return listModel;
}

/**
 * Transforms a ComboData in a DefaultListModel.
 * @param comboData ComboData[]
 * @return DefaultListModel
 */
  public static DefaultListModel getDataToListModel(ComboData[] comboData) {
    DefaultListModel listModel=new DefaultListModel();
    for (int i=0; i<comboData.length; i++) {
      listModel.addElement(comboData[i]);
    }
    return listModel;
  }

}
