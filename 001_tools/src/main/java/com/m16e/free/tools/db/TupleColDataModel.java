package com.m16e.free.tools.db;

import com.m16e.free.tools.debug.DebugFactory;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Modelo de una columna de un <b>TupleDataModel</b>: la clase de sus celdas,
 * su nombre, su longitud y si admite nulos.
 * <p>La columna puede provenir de un campo de la base de datos
 * (<b>DbField</b>) o ser una columna virtual sin campo.</p>
 */

public class TupleColDataModel
{
  /** El campo de la base de datos, o null en una columna virtual. */
  DbField dbField = null;
  /** La clase de los objetos de cada celda. */
  Class colClass;
  String colName;
  int colLength;
  boolean nullable;



  /**
   * El constructor para una columna que representa un campo de la base de
   * datos.
   * @param dbField El campo de la tabla.
   */
  public TupleColDataModel( DbField dbField)
  {
    // Class, name, length and nullability are taken once; the title is read from the field on
    // each call, since its bundle value may be set later.
    this( dbField.getFieldClass(), dbField.getFieldName(),
          dbField.getLen(), dbField.isNullable());
    // Set after delegating, because the virtual-column constructor leaves dbField null and
    // getColumnTitle looks for it.
    this.dbField = dbField;
  }

  /**
   * El constructor para una columna virtual, sin campo en la base de datos.
   * @param colClass La clase de las celdas.
   * @param colName El nombre de la columna.
   * @param colLength La longitud de los datos a exhibir.
   * @param nullable true si la celda puede quedar nula.
   */
  public TupleColDataModel( Class colClass,
                            String colName,
                            int colLength,
                            boolean nullable)
  {
    this.colClass = colClass;
    this.colName = colName;
    this.colLength = colLength;
    this.nullable = nullable;
  }

  /**
   * Proporciona el campo de la base de datos de la columna.
   * @return el campo, o null si la columna es virtual.
   */
  public DbField getDbField()
  {
    return dbField;
  }

  public String getColumnName()
  {
    return colName;
  }

  /**
   * Proporciona el título de la columna: el valor del recurso del campo si lo
   * tiene, o si no el nombre de la columna.
   * @return el título.
   */
  public String getColumnTitle()
  {
    // A null or empty bundle value falls back to colName, so a virtual column always shows its
    // name.
    String title = (dbField != null ? dbField.getBundleValue() : null);
    if( title == null || title.length() == 0)
      return colName;
    return title;
  }

  public int getColumnLength()
  {
    return colLength;
  }

  public Class getColumnClass()
  {
    return colClass;
  }

  public boolean isNullable()
  {
    return nullable;
  }

  /**
   * Devuelve un nuevo objeto con el valor inicial de la clase de la columna.
   * @return el valor de una celda vacía.
   */
  public Object getEmptyCell()
  {
    // Timestamp and java.sql.Date columns start at the current time, as DbField does for a new
    // field; an unlisted class throws IllegalArgumentException.
    if( colClass.equals(String.class))
      return new String();
    else if( colClass.equals(Integer.class))
      return Integer.valueOf(0);
    else if( colClass.equals(Double.class))
      return Double.valueOf(0.0);
    else if( colClass.equals(Boolean.class))
      return Boolean.FALSE;
    else if( colClass.equals(Timestamp.class))
      return new Timestamp((new java.util.Date()).getTime());
    else if( colClass.equals(java.sql.Date.class))
      return new java.sql.Date((new java.util.Date()).getTime());
    else if( colClass.equals(java.util.Date.class))
      return new java.util.Date();
    else if( colClass.equals(ComboData.class))
      return new ComboData();
    else if( colClass.equals(List.class))
      return new ArrayList();
    throw new IllegalArgumentException("UNSUPPORTED CLASS: "+colClass.getName());
  }

  /**
   * Clona el contenido de una celda según la clase de la columna.
   * @param toClone el objeto a clonar (puede ser null).
   * @return el clon, o null si toClone es null.
   */
  public Object cloneCell( Object toClone)
  {
    // A null cell stays null for every column class, before any class is checked.
    if( toClone == null)
      return null;
    try
    {
      // Each branch builds a new object of the column class. A value of another class throws
      // ClassCastException. The exception is java.sql.Date columns, which accept any
      // java.util.Date, and the copy is always a java.sql.Date.
      if( colClass.equals(String.class))
        return new String((String)toClone);
      else if( colClass.equals(Integer.class))
        return Integer.valueOf(((Integer)toClone).intValue());
      else if( colClass.equals(Double.class))
        return Double.valueOf(((Double)toClone).doubleValue());
      else if( colClass.equals(Boolean.class))
        return Boolean.valueOf(((Boolean)toClone).booleanValue());
      else if( colClass.equals(Timestamp.class))
      {
        // The copy is built from getTime and then has its nanos set. For example, nanos 123456789
        // come through getTime only as 123 ms, and setNanos restores the full 123456789.
        Timestamp ts = new Timestamp(((Timestamp)toClone).getTime());
        ts.setNanos(((Timestamp)toClone).getNanos());
        return ts;
      }
      else if( colClass.equals(java.sql.Date.class))
        return new java.sql.Date(((java.util.Date)toClone).getTime());
      else if( colClass.equals(java.util.Date.class))
        return new java.util.Date(((java.util.Date)toClone).getTime());
      else if( colClass.equals(ComboData.class))
        return new ComboData((ComboData)toClone);
      else if( colClass.equals(List.class))
        // Copies only the list, so both lists share the same element objects.
        return new ArrayList((List)toClone);
    }
    catch( ClassCastException e)
    {
      // toClone cannot be null here, since null returned above. The log names both classes so a
      // column given a value of the wrong class can be traced.
      DebugFactory.printError("TupleColDataModel.cloneCell",
          "colClass: " + colClass.getName() +
          "\n  cloneClass: " + toClone.getClass().getName() +
          "\n  columnName: " + colName +
          "\n  toClone: " + toClone);
      // Rethrown unchanged, so the caller still gets the ClassCastException after the log.
      throw e;
    }
    // Reached for any colClass that none of the branches lists.
    throw new IllegalArgumentException("<TupleDataModel.cloneTuple>\nUNSUPPORTED Class:\n"+colClass.getName());
  }

}
