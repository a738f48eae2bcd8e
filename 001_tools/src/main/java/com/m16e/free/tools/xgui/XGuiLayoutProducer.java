package com.m16e.free.tools.xgui;

import com.m16e.free.tools.MpToolsException;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Supplies layout files and localized messages to xgui.
 */
public interface XGuiLayoutProducer {


    /**
     * Should return the complete filename for a given 
     * XGui layout file <b>fileName</b>, or raise a 
     * FileNotFoundException if file does not exists 
     * (the IOException parent is raised for construction 
     * flexibility).
     */
    public String getLayoutFilename(String fileName) throws FileNotFoundException, IOException;

    /**
     * Looks up a message key in the database-backed bundle.
     */
    public String getDbBundleMessage(String bm) throws MpToolsException;

    /**
     * Should read a layout given it's <b>name</b>.
     */
    public String readLayout(String name)
                                  throws FileNotFoundException, IOException, MpToolsException, XGuiException;

    /**
     * Should return a XGui localized message given it's <b>key</b>.
     */
    public String getXGuiBundleMessage(String bm);
}
