/*
 * Holds the barcode settings and the auto-gen-id flag of a prod XML element, read by fromXml and
 * written back by toXml.
 */
package com.m16e.mpbiz.setup;

import com.m16e.free.tools.Tools;
import com.m16e.free.tools.xml.XmlExportable;
import com.m16e.free.tools.xml.XmlInterpreter;

public class MpProdConfig implements XmlExportable {
    public static final String PROD = "prod"; //$NON-NLS-1$
    public static final String AUTO_GEN_BARCODE = "auto-gen-barcode"; //$NON-NLS-1$
    public static final String BARCODE = "barcode"; //$NON-NLS-1$

    boolean autoGenBarcode = false;
    boolean autoGenId = false;
    String barcode = null;

    public void fromXml(String elProd) {
        // Each flag changes only when its attribute is non-empty; Boolean.valueOf makes anything
        // but "true", in any case, false.
        String aux = XmlInterpreter.getAttributeValue(elProd, AUTO_GEN_BARCODE);
        if (aux != null && aux.length() > 0)
            autoGenBarcode = Boolean.valueOf(aux).booleanValue();

        aux = XmlInterpreter.getAttributeValue(elProd, "auto-gen-id"); //$NON-NLS-1$
        if (aux != null && aux.length() > 0)
            autoGenId = Boolean.valueOf(aux).booleanValue();

        // barcode is replaced by the lookup result unconditionally, unlike the two flags.
        barcode = XmlInterpreter.getAttributeValue(elProd, BARCODE);
    }

    public String toXml(int indent) {
        // The write order differs from the read order, which is harmless as long as attrs and vals
        // stay index-aligned; e.g. autoGenId pairs with "auto-gen-id" in slot 0.
        String[] attrs = new String[] {
                "auto-gen-id", AUTO_GEN_BARCODE, BARCODE //$NON-NLS-1$
        };

        String[] vals = new String[] {
                Boolean.toString(autoGenId), Boolean.toString(autoGenBarcode), barcode
        };

        String attrStr = XmlInterpreter.composeAttribute(attrs, vals);
        String elProdConfig = XmlInterpreter.makeElement(PROD, attrStr, ""); //$NON-NLS-1$

        return Tools.getIndentString(indent) + elProdConfig;
    }

    public boolean getAutoGenBarcode() {
        return autoGenBarcode;
    }

    public boolean getAutoGenId() {
        return autoGenId;
    }

    public String getBarcode() {
        return barcode;
    }
}
