package com.m16e.free.tools.xgui;

import com.m16e.free.tools.debug.DebugFactory;
import com.m16e.free.tools.xml.XmlInterpreter;

import java.util.LinkedHashMap;

/**
 * The variables of a layout: each <var id="...">value</var> of its vars element, kept in
 * document order by id. A repeated id keeps the last value.
 */
public class XGuiVarSet {

    /**
     * A repeated id replaces the value but keeps the position of its first occurrence in iteration
     * order.
     */
    LinkedHashMap vars = new LinkedHashMap();

    public XGuiVarSet(String[] elVars) {
        // A layout without variables gives an empty set.
        if (elVars == null) {
            return;
        }
        for (int f = 0; f < elVars.length; f++) {
            String id = XmlInterpreter.getAttributeValue(elVars[f], "id");
            // This is the trimmed content of the var element itself.
            String value = XmlInterpreter.getElementValue(elVars[f]);
            DebugFactory.printDebug(5, "XGuiVarSet", "id: " + id + "; value: " + value);
            vars.put(id, value);
        }
    }
}
