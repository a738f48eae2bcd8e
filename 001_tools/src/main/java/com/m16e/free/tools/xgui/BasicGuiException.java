/*
 * Checked exception for failures while setting an xgui component's value.
 */
package com.m16e.free.tools.xgui;

public class BasicGuiException
    extends Exception {
    public BasicGuiException(String xGui) {
        super(xGui);
    }
}
