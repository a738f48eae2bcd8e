package com.m16e.free.tools.xgui;

import java.awt.event.WindowListener;
import java.util.EventObject;

//
// Generic listener for xgui classes
//
public interface BasicListener extends WindowListener {
	/**
	 * Process a result
	 * @param bc BasicComponent that generated the action
	 * @param o EventObject relative to the action
	 */
	public void processResult (BasicComponent bc, EventObject o);

	/**
	 * Besides this and processResult, implementors must also handle every WindowListener event.
	 */
	public BasicLabel getDescriptionLabel();
}
