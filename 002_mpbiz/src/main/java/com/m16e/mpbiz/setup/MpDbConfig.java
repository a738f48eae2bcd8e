/*
 * Holds one database's connection and script settings, read from a db XML element, and can write
 * them back as XML. The deploy flag given at construction decides which mode-prefixed attributes
 * fromXml prefers. fromXml also builds the nested MpInitDataConfig, so it must run before toXml,
 * and before the getters return anything but their defaults.
 */
package com.m16e.mpbiz.setup;

import com.m16e.free.tools.Tools;
import com.m16e.free.tools.xml.XmlExportable;
import com.m16e.free.tools.xml.XmlInterpreter;

public class MpDbConfig implements XmlExportable {
    public static final String DB = "db"; //$NON-NLS-1$
    public static final String NAME = "name"; //$NON-NLS-1$
    public static final String MACHINE = "machine"; //$NON-NLS-1$
    public static final String USER = "user"; //$NON-NLS-1$
    public static final String JDBC_DRIVER_CLASS = "jdbc-driver-class"; //$NON-NLS-1$
    public static final String JDBC_DRIVER_FILE = "jdbc-driver-file"; //$NON-NLS-1$
    public static final String FILE = "file"; //$NON-NLS-1$
    public static final String INIT_DATA = "init-data"; //$NON-NLS-1$
    public static final String RESULT_SET = "result-set"; //$NON-NLS-1$
    public static final String MAX_ROWS = "max-rows"; //$NON-NLS-1$

    public static final String SQL_FILE = FILE;

    String dbMachine = null;
    String dbName = null;
    String dbUser = null;
    String initData = null;
    String jdbcDriverClass = null;
    String jdbcDriverFile = null;
    String sqlFile = null;
    /**
     * Default row limit, kept when the result-set element gives no max-rows value.
     */
    int maxRows = 5000;

    MpInitDataConfig initDataConfig = null;

    boolean deploy = false;

    /**
     * A true deploy selects the "deploy-" attribute prefix in fromXml; false selects "test-".
     */
    public MpDbConfig(boolean deploy) {
        this.deploy = deploy;
    }

    public void fromXml(String elDb) {
        // mode-prefixed attributes ("test-"/"deploy-") take precedence over the plain ones
        String prefixTag = "test-"; //$NON-NLS-1$
        if (deploy)
            prefixTag = "deploy-"; //$NON-NLS-1$

        dbMachine = XmlInterpreter.getAttributeValue(elDb, prefixTag + MACHINE);
        // A blank prefixed value counts as missing: with deploy true, deploy-machine=" " and
        // machine="db1" yield "db1".
        if (dbMachine == null || dbMachine.trim().length() == 0)
            dbMachine = XmlInterpreter.getAttributeValue(elDb, MACHINE);

        // Name, driver class and SQL file have no mode-specific variants.
        dbName = XmlInterpreter.getAttributeValue(elDb, NAME);

        dbUser = XmlInterpreter.getAttributeValue(elDb, prefixTag + USER);
        if (dbUser == null || dbUser.trim().length() == 0)
            dbUser = XmlInterpreter.getAttributeValue(elDb, USER);

        jdbcDriverClass = XmlInterpreter.getAttributeValue(elDb, JDBC_DRIVER_CLASS);

        jdbcDriverFile = XmlInterpreter.getAttributeValue(elDb, prefixTag + JDBC_DRIVER_FILE);
        if (jdbcDriverFile == null || jdbcDriverFile.trim().length() == 0)
            jdbcDriverFile = XmlInterpreter.getAttributeValue(elDb, JDBC_DRIVER_FILE);

        sqlFile = XmlInterpreter.getAttributeValue(elDb, FILE);

        // The lookup is given the result-set and max-rows names; a value that is not an integer
        // throws NumberFormatException out of fromXml.
        String aux = XmlInterpreter.getAttributeValue(elDb, RESULT_SET, MAX_ROWS);
        if (aux != null && aux.length() > 0)
            maxRows = Integer.parseInt(aux);

        // Created even when there is no init-data element, so toXml can always serialise it; in
        // that case its file is never read.
        initDataConfig = new MpInitDataConfig();
        aux = XmlInterpreter.getElement(elDb, INIT_DATA);
        if (aux != null && aux.length() > 0)
            initDataConfig.fromXml(aux);
    }

    /**
     * Writes only unprefixed attribute names, so values resolved from deploy- or test- attributes
     * come back under the plain names, and the prefixed variants are not written.
     */
    public String toXml(int indent) {
        // attrs and vals must stay index-aligned; adding an attribute means adding it to both
        // arrays in the same position.
        String[] attrs = new String[] {
                NAME, MACHINE, USER, JDBC_DRIVER_CLASS, JDBC_DRIVER_FILE, FILE
        };

        String[] vals = new String[] {
                dbName, dbMachine, dbUser, jdbcDriverClass, jdbcDriverFile, sqlFile
        };

        String sIndent = Tools.getIndentString(indent);

        StringBuffer sb = new StringBuffer();

        String attrStr = XmlInterpreter.composeAttribute(attrs, vals);
        String rsAttr = XmlInterpreter.composeAttribute(MAX_ROWS, "" + maxRows);
        String elResultSet = XmlInterpreter.makeElement(RESULT_SET, rsAttr);
        // Built with indent 0 because the append below adds this element's own indentation plus
        // two spaces.
        String elInitData = initDataConfig.toXml(0);

        String tagDbConfig = XmlInterpreter.makeStartTag(DB, attrStr);
        sb.append(sIndent + tagDbConfig + "\n"); //$NON-NLS-1$
        sb.append(sIndent + "  " + elResultSet + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
        sb.append(sIndent + "  " + elInitData + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
        sb.append(sIndent + XmlInterpreter.makeStopTag("db") + "\n"); //$NON-NLS-1$ //$NON-NLS-2$

        return sb.toString();
    }

    public String getMachine() {
        return dbMachine;
    }

    public int getMaxRows() {
        return maxRows;
    }

    public String getDbName() {
        return dbName;
    }

    public String getSqlFile() {
        return sqlFile;
    }

    public String getUser() {
        return dbUser;
    }

    public String getJdbcDriverClass() {
        return jdbcDriverClass;
    }

    public String getJdbcDriverFile() {
        return jdbcDriverFile;
    }
}
