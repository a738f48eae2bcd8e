/*
 * Stand-in for the outside date picker library org.freixas.jcalendar, which no
 * registry serves. Written for this project from its only caller
 * (com.m16e.free.tools.MpDateChooser); not the library's code.
 */
package org.freixas.jcalendar;

import java.util.Calendar;
import java.util.EventObject;

/**
 * The date chosen in a JCalendar; null when no date is chosen.
 */
public class DateEvent extends EventObject {

  Calendar selectedDate=null;

  public DateEvent(Object source, Calendar selectedDate) {
    super(source);
    this.selectedDate=selectedDate;
  }

  public Calendar getSelectedDate() {
    return selectedDate;
  }
}
