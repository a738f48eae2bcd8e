/*
 * Stand-in for the outside DataVision report writer (jimm.datavision), which no package registry
 * serves. Written for this project from the calls the application makes; not the library's code.
 */
package jimm.datavision.layout.swing;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * Swing layout engine: shows a report's rows in a window, one table column per report column,
 * with the row count below.
 */
public class SwingLE {

	JFrame frame = null;

	public SwingLE() {
	}

	/**
	 * Opens the report window (on the event thread).
	 * @param title window title
	 * @param titles column titles
	 * @param rows the rows, one value per column
	 */
	public void show(final String title, final String[] titles, final Object[][] rows) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				frame = new JFrame(title);
				JTable table = new JTable(new RowsModel(titles, rows));
				table.setAutoCreateRowSorter(true);
				frame.getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
				frame.getContentPane().add(new JLabel(" " + rows.length), BorderLayout.SOUTH);
				frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
				frame.setSize(680, 500);
				frame.setVisible(true);
			}
		});
	}

	public JFrame getFrame() {
		return frame;
	}

	static class RowsModel extends AbstractTableModel {
		String[] titles;
		Object[][] rows;

		RowsModel(String[] titles, Object[][] rows) {
			this.titles = titles;
			this.rows = rows;
		}

		public int getRowCount() { return rows.length; }

		public int getColumnCount() { return titles.length; }

		public String getColumnName(int col) { return titles[col]; }

		public Object getValueAt(int row, int col) { return rows[row][col]; }

		/** The class of the column's first value, so numbers and dates get their renderers. */
		public Class getColumnClass(int col) {
			for(int f = 0; f < rows.length; f++) {
				if(rows[f][col] != null) {
					return rows[f][col].getClass();
				}
			}
			return Object.class;
		}
	}
}
