/*
 * Holds the single auto-gen-id flag of an ent XML element, read by fromXml and written back by
 * toXml.
 */
package com.m16e.mpbiz.setup;

import com.m16e.free.tools.Tools;
import com.m16e.free.tools.xml.XmlExportable;
import com.m16e.free.tools.xml.XmlInterpreter;

public class MpEntConfig implements XmlExportable {
    public static final String ENT = "ent"; //$NON-NLS-1$

    boolean autoGenId = false;

    /**
     * Only "true", in any case, sets the flag; an empty or missing attribute leaves the previous
     * value, which is false by default.
     */
    public void fromXml(String elEnt) {
        String aux = XmlInterpreter.getAttributeValue(elEnt, "auto-gen-id"); //$NON-NLS-1$
        if (aux != null && aux.length() > 0)
            autoGenId = Boolean.valueOf(aux).booleanValue();
    }

    /**
     * The flag is always written, so input with no auto-gen-id attribute comes back as
     * auto-gen-id="false".
     */
    public String toXml(int indent) {
        String[] attrs = new String[] {
                "auto-gen-id" //$NON-NLS-1$
        };

        String[] vals = new String[] {
                Boolean.toString(autoGenId)
        };

        String attrStr = XmlInterpreter.composeAttribute(attrs, vals);
        String elEntConfig = XmlInterpreter.makeElement(ENT, attrStr, ""); //$NON-NLS-1$

        return Tools.getIndentString(indent) + elEntConfig;
    }

    public boolean getAutoGenId() {
        return autoGenId;
    }
}
