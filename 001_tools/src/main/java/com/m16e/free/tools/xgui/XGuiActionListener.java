/*
 * Listens for actions and reacts only to events whose source equals the component it was created
 * for. When that source is an XGuiComboBox it calls notifyComponent, and an SQLException from that
 * call is logged and rethrown unchecked.
 */
package com.m16e.free.tools.xgui;

import com.m16e.free.tools.debug.DebugFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

/**
 * Notifica a XGuiComboBox de origem sempre que ela própria dispara uma ação.
 */

public class XGuiActionListener implements ActionListener {
	XGuiComponent source = null;
	
	public XGuiActionListener (XGuiComponent source) {
		this.source = source;
	}
	
	public void actionPerformed (ActionEvent e) {
		Object o = e.getSource();
		// Events from any other source are ignored, so one listener instance serves exactly one
		// component.
		if (!o.equals (source)) return;

		try {
			if (o instanceof XGuiComboBox) {
				XGuiComboBox xgc = (XGuiComboBox) o;
				xgc.notifyComponent();
			}
		}
		
		catch (SQLException e2) {
		 String msg = "SQL EXCEPTION: "+e2.getLocalizedMessage();
		 DebugFactory.printError ("XGuiActionListener.actionPerformed", msg);
		 e2.printStackTrace();
		 // actionPerformed cannot declare checked exceptions, so the SQL failure is rethrown as an
		 // unchecked IllegalArgumentException.
		 throw new IllegalArgumentException (msg);
		}
	}
}
