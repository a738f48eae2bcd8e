/*
 * A test creates one closer before code that may open a JOptionPane and calls stop afterwards to
 * read the messages; until then a daemon timer polls every 100 ms and disposes each option pane
 * dialog it finds.
 */
package com.m16e.free.tools.xgui;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Closes every JOptionPane dialog that shows up while a test runs and keeps its message, so a
 * test never waits on a modal dialog.
 */
class ModalDialogCloser {

  final List<String> messages = new ArrayList<String>();
  final Timer timer = new Timer(true);

  ModalDialogCloser() {
    timer.schedule(new TimerTask() {
      public void run() {
        // Windows are inspected and disposed on the event dispatch thread, so the timer thread
        // never touches Swing itself.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            closeDialogs();
          }
        });
      }
    }, 100, 100);
  }

  private void closeDialogs() {
    for(Window w : Window.getWindows()) {
      if(w instanceof JDialog && w.isShowing()
          && ((JDialog) w).getContentPane().getComponentCount() > 0
          && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
        JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
        // The list is locked because the event thread adds to it while stop copies it on the test
        // thread.
        synchronized(messages) {
          messages.add(String.valueOf(pane.getMessage()));
        }
        w.dispose();
      }
    }
  }

  List<String> stop() {
    timer.cancel();
    synchronized(messages) {
      return new ArrayList<String>(messages);
    }
  }
}
