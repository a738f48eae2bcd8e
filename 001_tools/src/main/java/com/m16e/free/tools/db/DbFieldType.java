/*
 * Builds per-type descriptors that tie one editor type name from SQL_DATA_TYPES to a
 * java.sql.Types code, an index constant, the Java class of its values and a DataFactory type
 * code, along with the database's own name for that type. getFieldTypesFromXml creates the full
 * set for a database from an XML block, placing each descriptor at the index of its constant. The
 * constructor fills the shared static Class caches on first use. DbField switches on
 * getDbEditorType to pick its conversions.
 */
package com.m16e.free.tools.db;

import com.m16e.free.tools.DataFactory;
import com.m16e.free.tools.xml.XmlInterpreter;

import java.sql.Types;

/*
 * This class maps the field types of the actual data base and the
 * data index number that is compared to the data types of the this
 * application.
 */
public class
DbFieldType {

    public static final String DATA_TYPES				= "data-types";
    /**
     * Array positions must match the SQL_* index constants below; the TAG_* names and
     * getFieldTypesFromXml index into this array, so reordering one without the other mismatches
     * every type.
     */
    public static final String[] SQL_DATA_TYPES			= {	"char"
            , "varchar"
            , "int"
            , "double"
            , "boolean"
            , "timestamp"
            , "date"
            , "numeric"};
    /**
     * Index constants into SQL_DATA_TYPES, and the values that getDbEditorType returns.
     */
    public static final int    SQL_CHAR					= 0;
    public static final int    SQL_VARCHAR				= 1;
    public static final int    SQL_INT					= 2;
    public static final int    SQL_DOUBLE				= 3;
    public static final int    SQL_BOOLEAN				= 4;
    public static final int    SQL_TIMESTAMP			= 5;
    public static final int    SQL_DATE					= 6;
    public static final int    SQL_NUMERIC				= 7;

    /**
     * XML element names for each type, taken from SQL_DATA_TYPES so they stay equal to the editor
     * type names the constructor accepts.
     */
    public static final String TAG_BOOLEAN				= SQL_DATA_TYPES[SQL_BOOLEAN];
    public static final String TAG_INT					= SQL_DATA_TYPES[SQL_INT];
    public static final String TAG_CHAR					= SQL_DATA_TYPES[SQL_CHAR];
    public static final String TAG_VARCHAR				= SQL_DATA_TYPES[SQL_VARCHAR];
    public static final String TAG_DOUBLE				= SQL_DATA_TYPES[SQL_DOUBLE];
    public static final String TAG_TIMESTAMP			= SQL_DATA_TYPES[SQL_TIMESTAMP];
    public static final String TAG_DATE					= SQL_DATA_TYPES[SQL_DATE];
    public static final String TAG_NUMERIC				= SQL_DATA_TYPES[SQL_NUMERIC];

    public static final String FAM_SQL					= "sql";
    public static final String FAM_POSTGRESQL			= "postgres";
    public static final String FAM_POSTGRESQL_73		= "postgres-7.3";
    public static final String FAM_POINTBASE			= "pointbase";


    // Variables:
    private int javaType			= 0;
    /**
     * One of the SQL_* constants; javaType above holds the matching java.sql.Types code, such as
     * Types.VARCHAR.
     */
    private int dbEditorType		= 0;
    /**
     * Type code handed to DataFactory conversions; it stays the string type until the constructor
     * sets it.
     */
    private int dataFactoryType		= DataFactory.TYPE_STRING;
    /**
     * Name the database itself uses for the type, as read from XML; dbEditorTypeName holds the
     * editor name from SQL_DATA_TYPES.
     */
    private String databaseTypeName	= null;
    private String dbEditorTypeName	= null;
    private Class dbFieldClass		= null;
    private Database database		= null;		// Reference to acuall data base object.

    /**
     * Class objects shared by all instances and filled lazily by the constructor on first use of
     * each type; DOUBLE and NUMERIC share doubleClass.
     */
    static Class stringClass;
    static Class integerClass;
    static Class doubleClass;
    static Class timestampClass;
    static Class sqlDateClass;
    static Class booleanClass;



    /**
     * Matches a_edTypeName exactly and case-sensitively against SQL_DATA_TYPES, and an unknown
     * name throws IllegalArgumentException. a_dbTypeName is stored as given and is not checked.
     */
    public
    DbFieldType
            (Database a_database,
             String a_edTypeName,
             String a_dbTypeName) {
        super();
        database			= a_database;
        dbEditorTypeName	= a_edTypeName;
        databaseTypeName	= a_dbTypeName;

        if (a_edTypeName.equals(SQL_DATA_TYPES[SQL_CHAR])) {
            javaType            = Types.CHAR;
            dbEditorType		= SQL_CHAR;
            dbFieldClass		= (stringClass==null ? stringClass=classForName("java.lang.String") : stringClass);
            dataFactoryType		= DataFactory.TYPE_STRING;
        } else if (a_edTypeName.equals(SQL_DATA_TYPES[SQL_VARCHAR])) {
            javaType            = Types.VARCHAR;
            dbEditorType		= SQL_VARCHAR;
            dbFieldClass		= (stringClass==null ? stringClass=classForName("java.lang.String") : stringClass);
            dataFactoryType		= DataFactory.TYPE_STRING;
        } else if (a_edTypeName.equals(SQL_DATA_TYPES[SQL_INT])) {
            javaType            = Types.INTEGER;
            dbEditorType		= SQL_INT;
            dbFieldClass		= (integerClass==null ? integerClass=classForName("java.lang.Integer") : integerClass);
            dataFactoryType		= DataFactory.TYPE_INT;
        } else if (a_edTypeName.equals(SQL_DATA_TYPES[SQL_DOUBLE])) {
            javaType            = Types.DOUBLE;
            dbEditorType		= SQL_DOUBLE;
            dbFieldClass		= (doubleClass==null ? doubleClass=classForName("java.lang.Double") : doubleClass);
            dataFactoryType		= DataFactory.TYPE_DOUBLE;
        } else if (a_edTypeName.equals(SQL_DATA_TYPES[SQL_TIMESTAMP])) {
            javaType            = Types.TIMESTAMP;
            dbEditorType		= SQL_TIMESTAMP;
            dbFieldClass		= (timestampClass==null ? timestampClass=classForName("java.sql.Timestamp") : timestampClass);
            dataFactoryType		= DataFactory.TYPE_TIMESTAMP;
        } else if (a_edTypeName.equals(SQL_DATA_TYPES[SQL_DATE])) {
            javaType            = Types.DATE;
            dbEditorType		= SQL_DATE;
            dbFieldClass		= (sqlDateClass==null ? sqlDateClass=classForName("java.sql.Date") : sqlDateClass);
            dataFactoryType		= DataFactory.TYPE_DATE;
        } else if (a_edTypeName.equals(SQL_DATA_TYPES[SQL_NUMERIC])) {
            // NUMERIC keeps its own editor type but uses Double values, so DbField switches
            // without a NUMERIC case fall to their defaults.
            javaType            = Types.NUMERIC;
            dbEditorType		= SQL_NUMERIC;
            dbFieldClass		= (doubleClass==null ? doubleClass=classForName("java.lang.Double") : doubleClass);
            dataFactoryType		= DataFactory.TYPE_DOUBLE;
        } else if (a_edTypeName.equals(SQL_DATA_TYPES[SQL_BOOLEAN])) {
            javaType            = Types.BOOLEAN;
            dbEditorType		= SQL_BOOLEAN;
            dbFieldClass		= (booleanClass==null ? booleanClass=classForName("java.lang.Boolean") : booleanClass);
            dataFactoryType		= DataFactory.TYPE_BOOLEAN;
        } else
            throw new IllegalArgumentException("UNSUPPORTED TYPE: "+a_edTypeName);
    }



    /**
     * Creates an equal descriptor by rerunning the constructor with the same database and names;
     * the cached Class objects are shared, not copied.
     */
    public DbFieldType
    cloneType() {
        return new DbFieldType(database, dbEditorTypeName, databaseTypeName);
    }



    /**
     * Reads the database type name for each editor type from the element with the same tag in
     * a_xFieldTypes. It stores each descriptor at the index of its constant, so the result holds
     * one entry for each of the eight SQL_DATA_TYPES names.
     */
    public static DbFieldType[]
    getFieldTypesFromXml(Database database, String a_xFieldTypes) {
        DbFieldType[]	dbFieldTypes	= new DbFieldType[SQL_DATA_TYPES.length];
        String		aux		= null;

        aux						= XmlInterpreter.getElementValue(a_xFieldTypes, TAG_BOOLEAN);
        dbFieldTypes[SQL_BOOLEAN]		= new DbFieldType(database, TAG_BOOLEAN, aux);
        aux						= XmlInterpreter.getElementValue(a_xFieldTypes, TAG_INT);
        dbFieldTypes[SQL_INT]			= new DbFieldType(database, TAG_INT, aux);
        aux						= XmlInterpreter.getElementValue(a_xFieldTypes, TAG_CHAR);
        dbFieldTypes[SQL_CHAR]			= new DbFieldType(database, TAG_CHAR, aux);
        aux						= XmlInterpreter.getElementValue(a_xFieldTypes, TAG_VARCHAR);
        dbFieldTypes[SQL_VARCHAR]		= new DbFieldType(database, TAG_VARCHAR, aux);
        aux						= XmlInterpreter.getElementValue(a_xFieldTypes, TAG_DOUBLE);
        dbFieldTypes[SQL_DOUBLE]		= new DbFieldType(database, TAG_DOUBLE, aux);
        aux						= XmlInterpreter.getElementValue(a_xFieldTypes, TAG_TIMESTAMP);
        dbFieldTypes[SQL_TIMESTAMP]		= new DbFieldType(database, TAG_TIMESTAMP, aux);
        aux						= XmlInterpreter.getElementValue(a_xFieldTypes, TAG_DATE);
        dbFieldTypes[SQL_DATE]		= new DbFieldType(database, TAG_DATE, aux);
        aux						= XmlInterpreter.getElementValue(a_xFieldTypes, TAG_NUMERIC);
        dbFieldTypes[SQL_NUMERIC]		= new DbFieldType(database, TAG_NUMERIC, aux);

        return dbFieldTypes;
    }



    //----------------------------- get() / set() -----------------------------
    public int
    getJavaType() {
        return javaType;
    }



    public int
    getDbEditorType() {
        return dbEditorType;
    }



    public String
    getDatabaseTypeName() {
        return databaseTypeName;
    }



    public String
    getDbEditorTypeName() {
        return dbEditorTypeName;
    }



    public Class
    getDbFieldClass() {
        return dbFieldClass;
    }



    public int
    getDataFactoryType() {
        return dataFactoryType;
    }



    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError so the lookups can sit
     * inside the constructor's assignment expressions.
     */
    static Class
    classForName(String a_name) {
        try {
            return Class.forName(a_name);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }


}
