/*
 * Reads and writes the document flags and the product id field, all stored as attributes of a doc
 * XML element.
 */
package com.m16e.mpbiz.setup;

import com.m16e.free.tools.Tools;
import com.m16e.free.tools.xml.XmlExportable;
import com.m16e.free.tools.xml.XmlInterpreter;

public class MpDocConfig implements XmlExportable {
    public static final String DOC = "doc"; //$NON-NLS-1$
    public static final String PROD_CHECK_QUANT = "prod-check-quant"; //$NON-NLS-1$
    public static final String TAX_INC = "tax-inc"; //$NON-NLS-1$
    public static final String PROD_ID_FIELD = "prod-id-field"; //$NON-NLS-1$

    boolean checkQuant = false;
    boolean taxInc = false;
    String prodIdField = null;

    public void fromXml(String elDoc) {
        // Boolean.valueOf is true only for "true" in any case, so "yes" or "1" give false; an
        // absent or empty attribute keeps the current value.
        String aux = XmlInterpreter.getAttributeValue(elDoc, PROD_CHECK_QUANT);
        if (aux != null && aux.length() > 0)
            checkQuant = Boolean.valueOf(aux).booleanValue();

        aux = XmlInterpreter.getAttributeValue(elDoc, TAX_INC);
        if (aux != null && aux.length() > 0)
            taxInc = Boolean.valueOf(aux).booleanValue();

        // Unlike the two flags, this field is overwritten with whatever the lookup returns, even
        // when the attribute is absent.
        prodIdField = XmlInterpreter.getAttributeValue(elDoc, PROD_ID_FIELD);
    }

    /**
     * Always writes all three attributes, with the booleans as "true" or "false", as an empty doc
     * element prefixed by the indent.
     */
    public String toXml(int indent) {
        String[] attrs = new String[] {
                PROD_CHECK_QUANT, TAX_INC, PROD_ID_FIELD
        };

        String[] vals = new String[] {
                Boolean.toString(checkQuant), Boolean.toString(taxInc), prodIdField
        };

        String attrStr = XmlInterpreter.composeAttribute(attrs, vals);
        String elDocConfig = XmlInterpreter.makeElement(DOC, attrStr, ""); //$NON-NLS-1$

        return Tools.getIndentString(indent) + elDocConfig;
    }

    public boolean getCheckQuant() {
        return checkQuant;
    }

    public String getProdIdField() {
        return prodIdField;
    }

    public boolean getTaxInc() {
        return taxInc;
    }
}
