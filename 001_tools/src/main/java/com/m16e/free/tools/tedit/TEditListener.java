/*
 * Callback through which code receives TEditEvent notices of table editor changes.
 */
package com.m16e.free.tools.tedit;

public interface TEditListener {

    public void dataChanged(TEditEvent tEditEvent);

}
