/*
 * Holds the file attribute of an init-data element; MpDbConfig builds one and feeds it that nested
 * element.
 */
package com.m16e.mpbiz.setup;

import com.m16e.free.tools.Tools;
import com.m16e.free.tools.xml.XmlExportable;
import com.m16e.free.tools.xml.XmlInterpreter;

public class MpInitDataConfig implements XmlExportable {
    public static final String INIT_DATA = "init-data"; //$NON-NLS-1$
    public static final String FILE = "file"; //$NON-NLS-1$

    String file = null;

    /**
     * Despite the parameter name, the string passed in is the init-data element itself; file is
     * replaced by whatever the lookup returns.
     */
    public void fromXml(String elDb) {
        file = XmlInterpreter.getAttributeValue(elDb, FILE);
    }

    /**
     * Emits an empty init-data element; MpDbConfig calls this with indent 0 and adds its own
     * indentation.
     */
    public String toXml(int indent) {
        String[] attrs = new String[]
        {
            FILE
        };

        String[] vals = new String[]
        {
            file
        };

        String attrStr = XmlInterpreter.composeAttribute(attrs, vals);
        String elInitDataConfig = XmlInterpreter.makeElement(INIT_DATA, attrStr, ""); //$NON-NLS-1$

        return Tools.getIndentString(indent) + elInitDataConfig;
    }

    public String getFile() {
        return file;
    }
}
