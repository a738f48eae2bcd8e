/*
 * Describes one table column (its position, name, type, display length, nullability, default value
 * and check text) and converts its values between Java objects, display strings, SQL literal text
 * and XML. A field is built either from explicit arguments or from a JDBC column-metadata row. The
 * type-specific behaviour all switches on the editor type of the attached DbFieldType. The owning
 * DbTable supplies the database's unicode flag, the table name for bundle keys and XML lookup, and
 * the primary-key positions. Null values are resolved through defaultValue and, for SQL text,
 * through getInstatiatedField.
 */
package com.m16e.free.tools.db;

import com.m16e.free.tools.DataFactory;
import com.m16e.free.tools.MpAppContext;
import com.m16e.free.tools.MpToolsException;
import com.m16e.free.tools.debug.DebugFactory;
import com.m16e.free.tools.xml.XmlInterpreter;

import java.io.Serializable;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;

import javax.swing.JComboBox;

public class
DbField
        implements Serializable {

    /**
     * Name of the XML attribute that fromXml reads to pick the DataFactory type of an element's
     * value.
     */
    private static final String TAG_DATA_TYPE					= "type";


    /**
     * Owning table; supplies the unicode flag for length scaling, the table name for bundle keys
     * and XML fallback lookup, and the primary key checked by isPrimaryKey.
     */
    private DbTable dbTable         = null;		// E.g. ATTENDEE
    /**
     * Zero-based column position; the metadata constructor subtracts one from the one-based
     * ORDINAL_POSITION, so ordinal 3 becomes 2.
     */
    private int	id;
    private String  fieldName       = null;		// E.g. person.
    private DbFieldType dbFieldType = null;
    /**
     * After construction this is a display length: fixed per type for numbers, booleans and dates,
     * and halved for character columns of a unicode database.
     */
    private int 	len;						// Character length of column.
    private boolean nullable        = false;
    private boolean unique          = false;
    private String  bundleValue     = null;		// Value of resource bundle.
    private String  defaultValue    = null;		// Default value of column.
    private String  checkCondition  = null;		// E.g. "BETWEEN 1,2,3,5"
    private String  description    = null;		// Description of column.



    /**
     * a_fldType must be non-null because the debug print and the length switch dereference it;
     * a_tbl may be null, and then character lengths are kept unscaled. The unique flag, default,
     * check condition and description start unset.
     */
    public
    DbField
            (DbTable a_tbl,
             int a_fldId,
             String a_fldName,
             DbFieldType a_fldType,
             int a_len,
             boolean a_nullable) {
        dbTable         = a_tbl;
        id				= a_fldId;
        dbFieldType		= a_fldType;
        fieldName		= a_fldName;
        len				= a_len;
        DebugFactory.print("DbField", "Field name:   "+a_fldName+"\n"+
                "  db type:    "+a_fldType.getDatabaseTypeName()+"\n"+
                "  gaudi type: "+a_fldType.getDbEditorTypeName());
        // Normalises len by editor type: a VARCHAR of 40 on a unicode database becomes 20, INT is
        // always 8, DOUBLE 15, BOOLEAN 1, TIMESTAMP and DATE 12; NUMERIC keeps a_len.
        switch (dbFieldType.getDbEditorType()) {
            case DbFieldType.SQL_CHAR:
            case DbFieldType.SQL_VARCHAR:
                if (dbTable != null && dbTable.getDatabase().isUnicode())
                    len = len / 2;
                break;
            case DbFieldType.SQL_INT:
                len = 8;
                break;
            case DbFieldType.SQL_DOUBLE:
                len = 15;
                break;
            case DbFieldType.SQL_BOOLEAN:
                len = 1;
                break;
            case DbFieldType.SQL_TIMESTAMP:
            case DbFieldType.SQL_DATE:
                len = 12;
                break;
        }
        nullable        = a_nullable;
    }



    /**
     * Reads one row laid out as DatabaseMetaData.getColumns returns it, using the fixed JDBC
     * column indexes noted beside each read; the cursor must already be on that row.
     */
    public
    DbField
            (DbTable a_dbTbl,
             ResultSet a_rs)
            throws SQLException {
        dbTable         = a_dbTbl;
        id				= a_rs.getInt(17)-1;	// ORDINAL_POSITION
        int type       	= a_rs.getInt(5);		// DATA_TYPE
        String typeName = a_rs.getString(6);	// TYPE_NAME
        fieldName		= a_rs.getString(4);	// COLUMN_NAME
        // Column names are stored lower-case, whatever case the driver reports.
        fieldName		= fieldName.toLowerCase();
        a_rs.getString(1);	// TABLE_CAT
        a_rs.getString(2);	// TABLE_SCHEM
        a_rs.getString(3);	// TABLE_NAME

        // The Database resolves the JDBC type code and the driver's type name to one of its
        // DbFieldType entries; a null result leaves len as COLUMN_SIZE, and methods that switch on
        // the editor type need a non-null type.
        dbFieldType     = a_dbTbl.getDatabase().getDbFieldType(type, typeName);
        len				= a_rs.getInt(7);		// COLUMN_SIZE

        if (dbFieldType!=null) {
            // Same length normalisation as the explicit constructor, except that dbTable is
            // dereferenced without a null check here.
            switch (dbFieldType.getDbEditorType()) {
                case DbFieldType.SQL_CHAR:
                case DbFieldType.SQL_VARCHAR:
                    if (dbTable.getDatabase().isUnicode())
                        len = len / 2;
                    break;
                case DbFieldType.SQL_INT:
                    len = 8;
                    break;
                case DbFieldType.SQL_DOUBLE:
                    len = 15;
                    break;
                case DbFieldType.SQL_BOOLEAN:
                    len = 1;
                    break;
                case DbFieldType.SQL_TIMESTAMP:
                case DbFieldType.SQL_DATE:
                    len = 12;
                    break;
            }
        }

        String aux;

        // Nullable:
        aux				= a_rs.getString(18);	// IS_NULLABLE
        // JDBC reports IS_NULLABLE as "YES", "NO" or an empty string when unknown; only "NO" in
        // any case makes the field non-nullable, so unknown counts as nullable.
        if (aux.toLowerCase().equals("no"))
            nullable = false;
        else
            nullable = true;

    }



    public String
    getBundleKey() {
        // For example, table ATTENDEE and field person give "ATTENDEE.person".
        return dbTable.getTableName()+"."+fieldName;
    }



    public String
    getBundleValue() {
        return bundleValue;
    }



    public void setBundleValue(String a_val) {
        bundleValue = a_val;
    }



    public String
    getDefaultValue() {
        return defaultValue;
    }



    public DbTable getDbTable() {
        return dbTable;
    }



    public void setDbTable(DbTable tbl) {
        dbTable = tbl;
    }



    public int getFieldId() {
        return id;
    }
    public void setFieldId(int a_i) {
        id				= a_i;
    }



    /**
     * Scans the table's primary-key column positions for this field's id. An SQLException from the
     * table is logged and rethrown unchecked as IllegalArgumentException with the same message.
     */
    public boolean isPrimaryKey() {
        try {
            int[] primKey	= dbTable.getPrimaryKey();

            for (int f=0; f<primKey.length; f++)
                if (primKey[f]==id)
                    return true;
            return false;

        } catch (SQLException a_e) {
            String message	= a_e.getLocalizedMessage();
            com.m16e.free.tools.debug.DebugFactory.printError("DbField.isPrimaryKey", message);
            a_e.printStackTrace();
            throw new IllegalArgumentException(message);
        }
    }



    public void setDefaultValue(String a_defaultValue) {
        defaultValue = a_defaultValue;
    }



    public String getCheckCondition() {
        return checkCondition;
    }
    public void setCheckCondition(String a_checkCondition) {
        checkCondition = a_checkCondition;
    }



    public String getDescription() {
        return description;
    }



    public void setDescription(String a_descr) {
        description = a_descr;
    }



    /**
     * Turns a snake_case column name into a capitalised camel-case name: "first_name" appends "F",
     * "irst", then "N", "ame", giving "FirstName". The name must be non-empty and must not end
     * with an underscore, otherwise substring throws StringIndexOutOfBoundsException.
     */
    public String
    getSugestedFieldName() {
        StringBuffer	a_strBuf1	= new StringBuffer();
        int				idx			= 0;
        String			sugested	= "";
        String			aux			= new String(fieldName);

        do {
            a_strBuf1.append(aux.substring(0, 1).toUpperCase());
            aux			= aux.substring(1);
            idx			= aux.indexOf('_');
            if (idx<0) {
                a_strBuf1.append(aux);
                sugested	= a_strBuf1.toString();
                break;
            }
            a_strBuf1.append(aux.substring(0, idx));
            aux	= aux.substring(idx+1);
        } while (true);
        return sugested;
    }



    /**
     * Gives the Java type name as source text for each editor type; NUMERIC and any other type
     * give null, although getFieldClass reports Double for NUMERIC.
     */
    public String
    getFieldType() {
        switch (dbFieldType.getDbEditorType()) {
            case DbFieldType.SQL_CHAR:
            case DbFieldType.SQL_VARCHAR:
                return "String";
            case DbFieldType.SQL_INT:
                return "Integer";
            case DbFieldType.SQL_DOUBLE:
                return "Double";
            case DbFieldType.SQL_BOOLEAN:
                return "Boolean";
            case DbFieldType.SQL_TIMESTAMP:
                return "Timestamp";
            case DbFieldType.SQL_DATE:
                return "java.sql.Date";
            default:
                return null;
        }
    }



    /**
     * Same mapping as getFieldType, but as class-literal text such as "Integer.class"; NUMERIC
     * gives null.
     */
    public String
    getFieldClassAsString() {
        switch (dbFieldType.getDbEditorType()) {
            case DbFieldType.SQL_CHAR:
            case DbFieldType.SQL_VARCHAR:
                return "String.class";
            case DbFieldType.SQL_INT:
                return "Integer.class";
            case DbFieldType.SQL_DOUBLE:
                return "Double.class";
            case DbFieldType.SQL_BOOLEAN:
                return "Boolean.class";
            case DbFieldType.SQL_TIMESTAMP:
                return "Timestamp.class";
            case DbFieldType.SQL_DATE:
                return "java.sql.Date.class";
            default:
                return null;
        }
    }



    public Class
    getFieldClass() {
        return dbFieldType.getDbFieldClass();
    }



    /**
     * Builds a new model bound to this field on every call.
     */
    public TupleColDataModel
    getTupleDataModel() {
        return new TupleColDataModel(this);
    }



    //----------------------------- get() / set() -----------------------------
    public int
    getId() {
        return id;
    }



    public String
    getFieldName() {
        return fieldName;
    }



    /**
     * Formats a value for display. Null becomes the default value or "". Otherwise the object must
     * be of the class matching the editor type, or a ClassCastException escapes. Dates and
     * timestamps use the application-wide formats from MpAppContext, and NUMERIC yields null.
     */
    public String
    getFieldAsString(Object a_o) {
        if (a_o==null) {
            if (defaultValue==null)
                return"";
            else
                return defaultValue;
        }
        String aux			= null;
        switch (dbFieldType.getDbEditorType()) {
            case DbFieldType.SQL_CHAR:
            case DbFieldType.SQL_VARCHAR:
                aux		= (String)a_o;
                break;
            case DbFieldType.SQL_INT:
                aux		= ((Integer)a_o).toString().trim();
                break;
            case DbFieldType.SQL_DOUBLE:
                aux		= ((Double)a_o).toString();
                break;
            case DbFieldType.SQL_BOOLEAN:
                aux		= ((Boolean)a_o).toString();
                break;
            case DbFieldType.SQL_TIMESTAMP:
                // The timestamp is rebuilt from its millisecond time, so nanoseconds below one
                // millisecond are dropped before formatting.
                aux		= MpAppContext.getInstance().getTimestampFormat().format(
                        new Timestamp(((java.sql.Timestamp)a_o).getTime()) );
                break;
            case DbFieldType.SQL_DATE:
                aux		= MpAppContext.getInstance().getDateFormat().format( (java.sql.Date)a_o );
                break;
        }
        return aux;
    }



    /**
     * Inverse of getFieldAsString. An empty string gives 0, 0.0, false, or the current time for
     * TIMESTAMP and DATE. Malformed numbers throw NumberFormatException and malformed dates throw
     * ParseException; NUMERIC gives null.
     */
    public Object
    setFieldFromString(String a_str)
            throws ParseException {
        Object o	= null;

        switch (dbFieldType.getDbEditorType()) {
            case DbFieldType.SQL_CHAR:
            case DbFieldType.SQL_VARCHAR:
                o 			= a_str;
                break;
            case DbFieldType.SQL_INT:
                a_str		= a_str.length()==0 ? "0" : a_str;
                o			= new Integer(a_str);
                break;
            case DbFieldType.SQL_DOUBLE:
                a_str		= a_str.length()==0 ? "0.0" : a_str;
                // Decimal text passes through DataFactory.convertToDotSeparator before Double
                // parses it.
                a_str		= DataFactory.convertToDotSeparator(a_str);
                o			= new Double(a_str);
                break;
            case DbFieldType.SQL_BOOLEAN:
                a_str		= a_str.length()==0 ? "false" : a_str;
                // Boolean(String) is true only for "true" ignoring case; any other text gives
                // false.
                o			= new Boolean(a_str);
                break;
            case DbFieldType.SQL_TIMESTAMP:
                if (a_str.length()==0)
                    o = new Timestamp((new java.util.Date()).getTime());
                else
                    o = new Timestamp(MpAppContext.getInstance().getTimestampFormat().parse(a_str).getTime());
                break;
            case DbFieldType.SQL_DATE:
                if (a_str.length()==0)
                    o = new Date((new java.util.Date()).getTime());
                else
                    o = new Date(MpAppContext.getInstance().getDateFormat().parse(a_str).getTime());
                break;
        }
        return o;
    }



    /**
     * Creates the value a new row gets: the default value parsed for the type, or an empty string,
     * 0, 0.0 or false when there is none. TIMESTAMP and DATE ignore the default and use the
     * current time. NUMERIC and unknown types throw IllegalArgumentException, and a default that
     * does not parse throws NumberFormatException.
     */
    public Object
    getInstatiatedField() {
        Object o	= null;
        int dbEditorType	= dbFieldType.getDbEditorType();
        String defVal   = (defaultValue!=null ? defaultValue : "");

        switch (dbEditorType) {
            case DbFieldType.SQL_CHAR:
            case DbFieldType.SQL_VARCHAR:
                o		= new String(defVal);
                break;
            case DbFieldType.SQL_INT:
                if (defVal.equals(""))
                    defVal	= "0";
                o		= new Integer(defVal);
                break;
            case DbFieldType.SQL_DOUBLE:
                if (defVal.equals(""))
                    defVal	= "0.0";
                o		= new Double(defVal);
                break;
            case DbFieldType.SQL_BOOLEAN:
                if (defVal.equals(""))
                    defVal	= "false";
                o		= new Boolean(defVal);
                break;
            case DbFieldType.SQL_TIMESTAMP:
                o = new Timestamp((new java.util.Date()).getTime());
                break;
            case DbFieldType.SQL_DATE:
                o = new Date((new java.util.Date()).getTime());
                break;
            default:
                throw new IllegalArgumentException("UNSUPPORTED TYPE: "+dbFieldType.getDbEditorType());
        }
        com.m16e.free.tools.debug.DebugFactory.printDebug(10,
                "DbField.getInstatiatedField",
                "  value: "+o.toString()+
                "\n  dbEditorType: "+dbEditorType);

        return o;
    }



    public void
    setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }



    public DbFieldType
    getDbFieldType() {
        return dbFieldType;
    }



    public void
    setDbFieldType(DbFieldType a_type) {
        this.dbFieldType = a_type;
    }



    public int
    getLen() {
        return len;
    }



    public void
    setLen(int len) {
        this.len = len;
    }



    public boolean
    isNullable() {
        return nullable;
    }



    public void
    setNullable(boolean nullable) {
        this.nullable = nullable;
    }



    public boolean
    isUnique() {
        return this.unique;
    }



    public void
    setUnique(boolean a_isUnique) {
        this.unique = a_isUnique;
    }



    /**
     * Renders a value as SQL literal text for building statements, with the form chosen by editor
     * type and by the value's runtime class.
     */
    public String
    toSqlString(Object a_o)
            throws DatabaseException {
        try {
            String s = null;

            // Returns Java null, not the text NULL, when the value is null, the column is nullable
            // and it has no default; any other null is replaced by getInstatiatedField first.
            if (a_o==null && nullable && defaultValue==null)
                return null;
            if (a_o==null)
                a_o	= getInstatiatedField();

            switch (dbFieldType.getDbEditorType()) {
                case DbFieldType.SQL_CHAR:
                case DbFieldType.SQL_VARCHAR:
                    // Quotes the text with its apostrophes doubled, so O'Neil becomes 'O''Neil'.
                    s = "'"+replaceSQLSpecial(a_o.toString())+"'";
                    break;
                case DbFieldType.SQL_INT:
                    // INT columns also accept a combo box or its ComboData item and write the
                    // item's code; with nothing selected, the default value or an empty string is
                    // written.
                    if (a_o instanceof JComboBox) {
                        JComboBox jcb = (JComboBox)a_o;
                        ComboData cd = (ComboData)jcb.getSelectedItem();
                        if (cd!=null)
                            s = ""+cd.getCode();
                        else if (defaultValue!=null)
                            s = defaultValue;
                        else
                            s = "";
                    }
                    else if (a_o instanceof ComboData)
                        s = ""+((ComboData)a_o).getCode();
                    else
                        s = a_o.toString();
                    break;
                case DbFieldType.SQL_DOUBLE:
                    s = a_o.toString();
                    break;
                case DbFieldType.SQL_BOOLEAN:
                    s = a_o.toString();
                    break;
                case	DbFieldType.SQL_TIMESTAMP:
                    // A Timestamp is written as a TIMESTAMP literal in the application format, and
                    // a String is only quoted. Anything else throws IllegalArgumentException,
                    // which the handler below does not catch.
                    if (a_o instanceof Timestamp)
                    {
                        s = "TIMESTAMP '"+MpAppContext.getInstance().getTimestampFormat().format( (java.sql.Timestamp)a_o) + "'";
                    }
                    else if (a_o instanceof String)
                        s = "'"+replaceSQLSpecial((String)a_o)+"'";
                    else
                        throw new IllegalArgumentException ("BAD CLASS: "+a_o.getClass());
                    break;
                case	DbFieldType.SQL_DATE:
                    // java.util.Date also matches java.sql.Date and Timestamp instances, which are
                    // formatted and quoted, while a String gets the DATE prefix.
                    if (a_o instanceof java.util.Date)
                    {
                        java.util.Date aDate = (java.util.Date)a_o;
                        s = "'"+MpAppContext.getInstance().getDateFormat().format( aDate) + "'";
                    }
                    else if (a_o instanceof String)
                        s = "DATE '"+replaceSQLSpecial((String)a_o)+"'";
                    else
                        throw new DatabaseException ("BAD CLASS: "+a_o.getClass());
                    break;
                default:
                    throw new DatabaseException ("UNSUPPORTED TYPE: "+dbFieldType.getDbEditorType());
            }
            return s;
        } catch (ClassCastException cce) {
            // Cast failures, such as a selected combo item that is not ComboData, are logged and
            // turned into a DatabaseException naming the field class and the value's class.
            Class c = getFieldClass();
            com.m16e.free.tools.debug.DebugFactory.print("DbField.toSqlString", "CLASS CAST EXCEPTION:\n"+cce.getMessage());

            cce.printStackTrace();
            throw new DatabaseException ("Cast exception: field= "+c.getName()+"; obj.= "+a_o.getClass().getName());
        }
    }



    /**
     * Doubles every apostrophe so the text can sit inside an SQL string literal: "it's" becomes
     * "it''s". Each pass copies the text up to the next apostrophe, adds two, and continues after
     * it.
     */
    public static String
    replaceSQLSpecial(String a_sqlStr) {
        StringBuffer	strBuf1	= new StringBuffer();
        String 			s		= new String(a_sqlStr);
        int 			idx1;

        while (true) {
            idx1 = s.indexOf("'");
            if (idx1<0) {
                strBuf1.append(s);
                return strBuf1.toString();
            } else {
                strBuf1.append(s.substring(0, idx1) + "''");
                s = s.substring(idx1+1);
            }
        }
    }



    /**
     * Maps an editor type to the DataFactory type code that fromXml falls back on when an element
     * has no usable type attribute; NUMERIC and unknown types give -1.
     */
    public static int
    getFactoryType(int a_dbEditorType) {
        int factoryType	= -1;

        switch (a_dbEditorType) {
            case DbFieldType.SQL_CHAR:
            case DbFieldType.SQL_VARCHAR:
                factoryType = 0;
                break;
            case DbFieldType.SQL_INT:
                factoryType = 2;
                break;
            case DbFieldType.SQL_DOUBLE:
                factoryType = 6;
                break;
            case DbFieldType.SQL_BOOLEAN:
                factoryType = 1;
                break;
            case DbFieldType.SQL_TIMESTAMP:
                factoryType = 10;
                break;
            case DbFieldType.SQL_DATE:
                factoryType = 9;
                break;
        }
        return factoryType;
    }



    /**
     * Reads this field's value from one XML tuple. It looks first for an element named after the
     * field, then for one named table.field, and returns null if neither is present and non-empty.
     * The element's type attribute picks the DataFactory type, falling back on getFactoryType;
     * when both fail it throws IllegalArgumentException.
     */
    public Object
    fromXml(String a_xmlTuple) {
        String el;
        Object o	= null;

        // Try to get element:
        String colName		= getFieldName();
        el					= XmlInterpreter.getElement(a_xmlTuple, colName);
        if (el==null || el.length()==0) {
            colName				= dbTable.getTableName()+"."+colName;
            el					= XmlInterpreter.getElement(a_xmlTuple, colName);
        }
        if (el==null || el.length()==0)		// Empty element or tag not available at all
            return null;
        String value		= XmlInterpreter.getElementValue(el);
        String sType		= XmlInterpreter.getAttributeValue(el, TAG_DATA_TYPE);
        int type		= DataFactory.getTypeByName(sType);
        if (type<0) {
            type			= getFactoryType(dbFieldType.getDbEditorType());
            if (type<0)
                throw new IllegalArgumentException("Unknown type ("+sType+") for tuple (col: "+colName+"):\n"+a_xmlTuple);
        }

        // Get object :
        try {
            // Null value if date:
            if (dbFieldType.getDbEditorType()==DbFieldType.SQL_DATE && (value.length()==0 || value.equals("null"))) {
                // An empty or "null" DATE value becomes the current time as a java.util.Date
                // rather than going through DataFactory.
                o = new java.util.Date();
            } else {
                o			= DataFactory.getObjectFromString(type, value, null);
            }
        } catch (MpToolsException a_m16ee) {
            // Conversion failures from DataFactory are rethrown unchecked, with the message
            // prefixed.
            String message	= "MPTOOLS EXCEPTION: "+a_m16ee.getMessage();
            a_m16ee.printStackTrace();
            throw new IllegalArgumentException(message);
        }

        return o;
    }


}
