/*
 * Shows a JCalendar in a panel and returns the date the user picked from a blocking question
 * dialog. The panel registers itself as the calendar's listener, so dateChanged updates the shared
 * date field while the dialog is open, and getDate reads that field once the dialog closes. Until
 * the user picks a date, the field holds the time the panel was built.
 */
package com.m16e.free.tools;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.freixas.jcalendar.DateEvent;
import org.freixas.jcalendar.DateListener;
import org.freixas.jcalendar.JCalendar;

/**
 * Class for date management
 */
public class MpDateChooser extends JPanel implements DateListener {

  Date date=new Date();
  JCalendar calendar=null;

  public MpDateChooser() {
    this(true);
  }

  /**
   * The day panel is shown or hidden by the flag, and the calendar starts on the panel's current
   * date.
   */
  public MpDateChooser(boolean displayDayPanel) {
    calendar = new JCalendar(Calendar.getInstance(),Locale.getDefault(),
                  1,false,displayDayPanel,null);
    calendar.setDate(date);
    calendar.addDateListener(this);
    add(calendar);

    System.out.println("Data: "+date);
  }


  @Override
public void dateChanged(DateEvent e) {
    Calendar c = e.getSelectedDate();
    if (c!=null) {
      System.out.println(c.getTime());
      date=c.getTime();
    } else {
      System.out.println("No time selected.");
    }
     System.out.println("Data: "+date);
  }


    public Date getDate(String message) {
      JOptionPane jop=new JOptionPane(this, JOptionPane.QUESTION_MESSAGE);
      jop.setSelectionValues(null);

      jop.setInitialSelectionValue(this);
      JDialog jd=jop.createDialog(this, message);
      jop.selectInitialValue();
      // The dialog from createDialog is modal, so this call blocks until the user closes it.
      jd.show();
      jd.dispose();
      jop.getInputValue();

      return date;
    }


    public static void main(String[] args) {

      MpDateChooser mdc=new MpDateChooser(false);
      Date date=mdc.getDate("Data");
      System.out.println("Data: "+date);
    }
}
