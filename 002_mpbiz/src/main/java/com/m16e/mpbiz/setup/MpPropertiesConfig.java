/*
 * Reads a properties element into an array of MpPropertyConfig, one per property child, and writes
 * them back inside a properties wrapper. Each entry inherits the deploy flag given at
 * construction.
 */
package com.m16e.mpbiz.setup;

import com.m16e.free.tools.Tools;
import com.m16e.free.tools.xml.XmlException;
import com.m16e.free.tools.xml.XmlExportable;
import com.m16e.free.tools.xml.XmlInterpreter;

public class MpPropertiesConfig implements XmlExportable {
    public static final String PROPERTIES = "properties"; //$NON-NLS-1$
    MpPropertyConfig[] propertyConfig = null;

    boolean deploy = false;

    public MpPropertiesConfig(boolean deploy) {
        this.deploy = deploy;
    }

    public void fromXml(String elProperties)
        throws XmlException
    {
        String[] props = XmlInterpreter.getElementArray(elProperties, "property"); //$NON-NLS-1$

        // The array is replaced on each call and sized to the child count; with no property
        // children it is empty, not null.
        propertyConfig = new MpPropertyConfig[props.length];
        for (int i = 0; i < props.length; i++)
        {
            propertyConfig[i] = new MpPropertyConfig(deploy);
            propertyConfig[i].fromXml(props[i]);
        }
    }

    /**
     * Children are written one indent level deeper than the wrapper tags. fromXml must have run
     * first because propertyConfig starts null; the same holds for getLen and the getters.
     */
    public String toXml(int indent) {
        String sIndent = Tools.getIndentString(indent);
        StringBuffer sb = new StringBuffer();

        sb.append(sIndent + XmlInterpreter.makeStartTag(PROPERTIES, "") + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
        for (int i = 0; i < propertyConfig.length; i++)
            sb.append(propertyConfig[i].toXml(indent + 1) + "\n"); //$NON-NLS-1$

        sb.append(sIndent + XmlInterpreter.makeStopTag(PROPERTIES) + "\n"); //$NON-NLS-1$
        return sb.toString();
    }

    public int getLen() {
        return propertyConfig.length;
    }

    public MpPropertyConfig[] getPropertyConfig() {
        return propertyConfig;
    }

    /**
     * i must lie between 0 and getLen()-1; outside that range the array access throws.
     */
    public MpPropertyConfig getPropertyConfig(int i) {
        return propertyConfig[i];
    }
}
