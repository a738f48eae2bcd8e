package com.m16e.free.tools.xgui;

/**
 * Callback contract between a caller window and the window it opens.
 */
public interface XGuiCaller {
    // Zero means: no action from caller
    public static final int NO_ACTION     = 0;
    /**
     * Asks the caller to reload its data.
     */
    public static final int REFRESH_DATA  = 1;

    /**
     *  Must be called by callee to notify caller about an 
     *  action result.
     */
    public void setCallerAction(int callerAction, Object value)
                                        throws XGuiException;

    /**
     *  Must be called by callee to process a result.
     */
    public void executeCallerAction(Object value) throws XGuiException;
}
