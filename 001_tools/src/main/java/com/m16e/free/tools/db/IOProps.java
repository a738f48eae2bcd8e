/*
 * Holds the delimiter settings used to write table data out: the field-name delimiter, the field
 * delimiter, the row terminator and whether the table must be created. KNOWN_DBS provides presets,
 * and the POSTGRESQL and POINTBASE constants index into it. editProps opens an XGui form described
 * by DB_PROPS_FILE, and toString returns the description.
 */
package com.m16e.free.tools.db;

import com.m16e.free.tools.xgui.XGui;
import com.m16e.free.tools.xgui.XGuiException;
import com.m16e.free.tools.xgui.XGuiFactory;
import com.m16e.free.tools.xgui.XGuiListener;

import java.io.FileNotFoundException;
import java.io.IOException;

public class IOProps
{
  public static final String DB_PROPS_FILE = "xgui/xgui-dbed-ed-db-props.xml";
  public static final String DB_PROPS_FRAME= "dbed-export-props-frame";

  /**
   * Entry order must match the POSTGRESQL (0) and POINTBASE (1) indices.
   */
  public static final IOProps[] KNOWN_DBS =
  {
    new IOProps("PostgreSQL", "", ",",";"),
    new IOProps("PointBase",  "\"", ",",";")
  };
  public static final int POSTGRESQL=0;
  public static final int POINTBASE=1;

  /**
   * These keys name the settings in the metaValues array built by editProps.
   */
  public static final String FLD_NAME_DEL = "fld_name_del";
  public static final String FLD_DEL      = "fld_del";
  public static final String STR_DEL      = "str_del";
  public static final String ROW_TERM     = "row_term";
  public static final String CREATE_TABLE = "create_table";

  String description="(unknown)";
  String fieldNameDelimiter = "\"";
  String ioFieldDelimiter = ",";
  String rowTerminator = ";";
  boolean createTable=true;

  public IOProps()
  {
  }

  public IOProps(  String description,
                   String fieldNameDelimiter,
                   String ioFieldDelimiter,
                   String rowTerminator)
  {
    // A null description keeps the default "(unknown)".
    if( description != null)
      this.description = new String(description);
    setProps( fieldNameDelimiter, ioFieldDelimiter, rowTerminator);
  }

  public String getFieldDelimiter()
  {
    return ioFieldDelimiter;
  }

  public String getFieldNameDelimiter()
  {
    return fieldNameDelimiter;
  }

  public String getRowTerminator()
  {
    return rowTerminator;
  }

  public boolean mustCreateTable()
  {
    return createTable;
  }

  public void setCreateTable(boolean create)
  {
    createTable = create;
  }

  public String toString()
  {
    return description;
  }

  /**
   * A null ioStringDelimiter keeps the current field delimiter. The other two arguments must be
   * non-null, because new String(null) throws NullPointerException.
   */
  public void setProps( String fieldNameDelimiter,
                        String ioStringDelimiter,
                        String rowTerminator)
  {
    this.fieldNameDelimiter = new String(fieldNameDelimiter);
    if( ioStringDelimiter != null)
      this.ioFieldDelimiter = new String(ioStringDelimiter);
    this.rowTerminator = new String(rowTerminator);
  }

  public void editProps( XGuiListener xGuiListener)
          throws IOException, FileNotFoundException, XGuiException
  {
    String[] metaValues = { FLD_NAME_DEL, FLD_DEL, STR_DEL, ROW_TERM, CREATE_TABLE };
    String[] values = {fieldNameDelimiter,
            ioFieldDelimiter,
            rowTerminator,
            Boolean.toString(createTable)};

    // Builds the form from the XML resource named by DB_PROPS_FILE, wiring in the caller's
    // listener and the shared XGuiFactory instance.
    new XGui( xGuiListener, XGuiFactory.getInstance(), DB_PROPS_FILE);
  }

}
