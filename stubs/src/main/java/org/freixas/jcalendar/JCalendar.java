/*
 * Stand-in for the outside date picker library org.freixas.jcalendar, which no
 * registry serves. Written for this project from its only caller
 * (com.m16e.free.tools.MpDateChooser); not the library's code.
 */
package org.freixas.jcalendar;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A small date picker: a month with previous/next month buttons and, when
 * asked for, a grid of the month's days. Choosing a day, moving to another
 * month or calling setDate tells every DateListener the chosen date.
 */
public class JCalendar extends JPanel {

  // Bits of the selectedComponents argument.
  private static final int DATE=1;
  private static final int TIME=2;

  Locale locale=null;
  Calendar selected=null;     // chosen date; null = none
  Calendar shown=null;        // month on display
  boolean displayDayPanel=true;

  JLabel monthLabel=null;
  JPanel dayPanel=null;
  JSpinner timeSpinner=null;
  boolean settingTime=false;

  /**
   * @param calendar initial date (and time zone); null starts with no date chosen
   * @param locale month/day names and first day of the week
   * @param selectedComponents 1 = date, 2 = time, 3 = both
   * @param isTodayDisplayed shows a button that chooses today
   * @param displayDayPanel shows the grid of days; without it only the month is chosen
   * @param timePattern SimpleDateFormat pattern of the time field; null = locale's
   */
  public JCalendar(Calendar calendar, Locale locale, int selectedComponents,
                   boolean isTodayDisplayed, boolean displayDayPanel, String timePattern) {
    super(new BorderLayout());
    this.locale=(locale!=null ? locale : Locale.getDefault());
    this.displayDayPanel=displayDayPanel;
    shown=Calendar.getInstance(this.locale);
    if (calendar!=null) {
      shown.setTimeZone(calendar.getTimeZone());
      shown.setTimeInMillis(calendar.getTimeInMillis());
      selected=(Calendar)shown.clone();
    }

    if ((selectedComponents & DATE)!=0) {
      JPanel monthPanel=new JPanel(new BorderLayout());
      JButton previous=new JButton("<");
      previous.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          moveMonth(-1);
        }
      });
      JButton next=new JButton(">");
      next.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          moveMonth(1);
        }
      });
      monthLabel=new JLabel("", SwingConstants.CENTER);
      monthPanel.add(previous, BorderLayout.WEST);
      monthPanel.add(monthLabel, BorderLayout.CENTER);
      monthPanel.add(next, BorderLayout.EAST);
      add(monthPanel, BorderLayout.NORTH);
      if (displayDayPanel) {
        dayPanel=new JPanel(new GridLayout(0, 7, 2, 2));
        add(dayPanel, BorderLayout.CENTER);
      }
    }

    JPanel southPanel=new JPanel(new FlowLayout(FlowLayout.CENTER));
    if ((selectedComponents & TIME)!=0) {
      timeSpinner=new JSpinner(new SpinnerDateModel());
      String pattern=timePattern;
      if (pattern==null)
        pattern=((SimpleDateFormat)DateFormat.getTimeInstance(DateFormat.MEDIUM, this.locale)).toPattern();
      JSpinner.DateEditor editor=new JSpinner.DateEditor(timeSpinner, pattern);
      editor.getFormat().setTimeZone(shown.getTimeZone());
      timeSpinner.setEditor(editor);
      timeSpinner.addChangeListener(new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
          if (!settingTime)
            setTime((Date)timeSpinner.getValue());
        }
      });
      southPanel.add(timeSpinner);
    }
    if (isTodayDisplayed) {
      JButton today=new JButton(DateFormat.getDateInstance(DateFormat.LONG, this.locale).format(new Date()));
      today.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          setDate(new Date());
        }
      });
      southPanel.add(today);
    }
    if (southPanel.getComponentCount()>0)
      add(southPanel, BorderLayout.SOUTH);

    refresh();
  }

  /**
   * Chooses the date (null = none), shows its month and tells the listeners.
   */
  public void setDate(Date date) {
    if (date==null) {
      selected=null;
    } else {
      selected=(Calendar)shown.clone();
      selected.setTime(date);
      shown.setTime(date);
    }
    refresh();
    fireDateChanged();
  }

  public void addDateListener(DateListener l) {
    listenerList.add(DateListener.class, l);
  }

  /**
   * Moves the view, and the chosen date if there is one (day kept, or the
   * month's last day), by the given number of months.
   */
  void moveMonth(int months) {
    shown.add(Calendar.MONTH, months);
    if (selected!=null) {
      selected.add(Calendar.MONTH, months);
      shown.setTimeInMillis(selected.getTimeInMillis());
    }
    refresh();
    if (selected!=null)
      fireDateChanged();
  }

  void selectDay(int day) {
    // Keeps the time of day already chosen; a first choice takes the view's time.
    Calendar c=(Calendar)(selected!=null ? selected : shown).clone();
    c.set(Calendar.DAY_OF_MONTH, 1);
    c.set(Calendar.YEAR, shown.get(Calendar.YEAR));
    c.set(Calendar.MONTH, shown.get(Calendar.MONTH));
    c.set(Calendar.DAY_OF_MONTH, day);
    selected=c;
    refresh();
    fireDateChanged();
  }

  void setTime(Date time) {
    Calendar t=(Calendar)shown.clone();
    t.setTime(time);
    if (selected==null)
      selected=(Calendar)shown.clone();
    selected.set(Calendar.HOUR_OF_DAY, t.get(Calendar.HOUR_OF_DAY));
    selected.set(Calendar.MINUTE, t.get(Calendar.MINUTE));
    selected.set(Calendar.SECOND, t.get(Calendar.SECOND));
    refresh();
    fireDateChanged();
  }

  void fireDateChanged() {
    DateEvent e=new DateEvent(this, selected==null ? null : (Calendar)selected.clone());
    DateListener[] listeners=listenerList.getListeners(DateListener.class);
    for (int i=0; i<listeners.length; i++)
      listeners[i].dateChanged(e);
  }

  /**
   * Redraws the month name, the day grid and the time from shown/selected.
   */
  void refresh() {
    if (monthLabel!=null) {
      SimpleDateFormat sdf=new SimpleDateFormat("MMMM yyyy", locale);
      sdf.setTimeZone(shown.getTimeZone());
      monthLabel.setText(sdf.format(shown.getTime()));
    }
    if (dayPanel!=null) {
      dayPanel.removeAll();
      String[] dayNames=new DateFormatSymbols(locale).getShortWeekdays();
      int first=shown.getFirstDayOfWeek();
      for (int i=0; i<7; i++)
        dayPanel.add(new JLabel(dayNames[(first-1+i)%7+1], SwingConstants.CENTER));

      Calendar c=(Calendar)shown.clone();
      c.set(Calendar.DAY_OF_MONTH, 1);
      int blanks=(c.get(Calendar.DAY_OF_WEEK)-first+7)%7;
      for (int i=0; i<blanks; i++)
        dayPanel.add(new JLabel(""));
      boolean sameMonth=selected!=null
          && selected.get(Calendar.YEAR)==shown.get(Calendar.YEAR)
          && selected.get(Calendar.MONTH)==shown.get(Calendar.MONTH);
      int max=c.getActualMaximum(Calendar.DAY_OF_MONTH);
      for (int day=1; day<=max; day++) {
        final int d=day;
        JToggleButton b=new JToggleButton(String.valueOf(day));
        b.setMargin(new Insets(1, 1, 1, 1));
        b.setSelected(sameMonth && selected.get(Calendar.DAY_OF_MONTH)==day);
        b.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            selectDay(d);
          }
        });
        dayPanel.add(b);
      }
      dayPanel.revalidate();
      dayPanel.repaint();
    }
    if (timeSpinner!=null && selected!=null) {
      settingTime=true;
      timeSpinner.setValue(selected.getTime());
      settingTime=false;
    }
  }
}
