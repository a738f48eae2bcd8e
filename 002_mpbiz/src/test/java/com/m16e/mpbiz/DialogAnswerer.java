package com.m16e.mpbiz;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Answers every JOptionPane dialog that shows up while a test runs, from another thread, and
 * keeps its message, so a test never waits on a modal dialog. The answer is an option
 * (JOptionPane.YES_OPTION ...) or, for input dialogs, the text typed in.
 */
public class DialogAnswerer {

	/**
	 * Written on the event thread and read from the test thread, so every access locks it.
	 */
	final List<String> messages = new ArrayList<String>();
	/** Panes seen showing on an earlier tick: a dialog is answered once it has finished opening. */
	final List<JOptionPane> seen = new ArrayList<JOptionPane>();
	/**
	 * A daemon timer, so a test that forgets stop() does not keep the JVM alive.
	 */
	final Timer timer = new Timer(true);
	volatile Object answer;

	public DialogAnswerer(Object answer) {
		this.answer = answer;
		timer.schedule(new TimerTask() {
			public void run() {
				// The timer thread only schedules. Windows and panes are touched on the event
				// thread alone.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						answerDialogs();
					}
				});
			}
		}, 100, 100);
	}

	public void setAnswer(Object answer) {
		this.answer = answer;
	}

	private void answerDialogs() {
		for(Window w : Window.getWindows()) {
			if(w instanceof JDialog && w.isShowing()
				&& ((JDialog) w).getContentPane().getComponentCount() > 0
				&& ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
				JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
				// A pane is answered on the tick after it is first seen, at least 100 ms after it
				// showed.
				if(!seen.contains(pane)) {
					seen.add(pane);
					continue;
				}
				Object msg = pane.getMessage();
				// An array message is joined by lines, e.g. {"Total:", "12.30"} gives
				// "Total:\n12.30".
				String text = msg instanceof Object[]
					? String.join("\n", toStrings((Object[]) msg)) : String.valueOf(msg);
				synchronized(messages) {
					messages.add(text);
				}
				Object value = answer(pane);
				// A String is an input dialog's text. It is confirmed with OK.
				if(value instanceof String) {
					pane.setInputValue(value);
					pane.setValue(new Integer(JOptionPane.OK_OPTION));
				} else if(value != null) {
					pane.setValue(value);
				}
				w.dispose();
			}
		}
	}

	/** The answer to this pane; a test's own answerer may fill the pane in first. */
	protected Object answer(JOptionPane pane) {
		return answer;
	}

	private static String[] toStrings(Object[] o) {
		String[] s = new String[o.length];
		for(int f = 0; f < o.length; f++) {
			s[f] = String.valueOf(o[f]);
		}
		return s;
	}

	/** Messages shown so far. */
	public List<String> getMessages() {
		synchronized(messages) {
			return new ArrayList<String>(messages);
		}
	}

	/** Waits (polling, never on the dialog) until a message holding text has been answered. */
	public String waitFor(String text) throws InterruptedException {
		// 600 polls of 100 ms: up to 60 s.
		for(int f = 0; f < 600; f++) {
			for(String m : getMessages()) {
				if(m.contains(text)) {
					return m;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no message \"" + text + "\"; shown: " + getMessages());
	}

	public List<String> stop() {
		timer.cancel();
		return getMessages();
	}
}
