/*
 * Stand-in for the outside DataVision report writer (jimm.datavision), which no package registry
 * serves. Written for this project from the calls the application makes; not the library's code.
 */
package jimm.datavision;

import javax.swing.JOptionPane;

/**
 * Reports the errors met while reading or running a report: in a message dialog when the GUI is
 * in use, else on the error stream.
 */
public class ErrorHandler {

	static boolean useGUI = false;

	public static void useGUI(boolean b) {
		useGUI = b;
	}

	static void error(String msg, Throwable t) {
		String text = msg + (t == null ? "" : ":\n" + t.getMessage());
		System.err.println("<ErrorHandler> " + text);
		if(t != null) {
			t.printStackTrace();
		}
		if(useGUI) {
			JOptionPane.showMessageDialog(null, text, "Report", JOptionPane.ERROR_MESSAGE);
		}
	}
}
