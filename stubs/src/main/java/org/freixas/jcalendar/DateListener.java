/*
 * Stand-in for the outside date picker library org.freixas.jcalendar, which no
 * registry serves. Written for this project from its only caller
 * (com.m16e.free.tools.MpDateChooser); not the library's code.
 */
package org.freixas.jcalendar;

import java.util.EventListener;

/**
 * Told when the date chosen in a JCalendar changes.
 */
public interface DateListener extends EventListener {

  public void dateChanged(DateEvent e);
}
