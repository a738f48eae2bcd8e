/*
 * Stand-in for the outside DataVision report writer (jimm.datavision), which no package registry
 * serves. Written for this project from the calls the application makes; not the library's code.
 */
package jimm.datavision;

import jimm.datavision.layout.swing.SwingLE;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * A report read from an XML file, run over JDBC and shown by its layout engine.
 * <p>Report file grammar (the root element's name is free):</p>
 * <pre>
 * &lt;report title="Window title"&gt;
 *   &lt;database driverClassName="org.postgresql.Driver"
 *             connInfo="jdbc:postgresql://localhost/mpbiz" name="" username="mpbiz"/&gt;
 *   &lt;query&gt;select prod_id, exist_on_date from tmp_exist_on_date order by prod_id&lt;/query&gt;
 *   &lt;column name="prod_id" title="Produto"/&gt;
 *   &lt;column name="exist_on_date" title="Exist&ecirc;ncia"/&gt;
 * &lt;/report&gt;
 * </pre>
 * <ul>
 * <li><code>database</code> (required): the connection; the element the setup tool rewrites into
 * deployed report files. <code>name</code> is not used; the password is the one given to
 * setDatabasePassword.</li>
 * <li><code>query</code> (required): the SQL select text, run as written (CDATA allowed).</li>
 * <li><code>column</code> (optional, repeated): the columns shown, in order, by result column
 * <code>name</code>, headed by <code>title</code> (default: the name). Without any, every result
 * column is shown under its own label.</li>
 * <li><code>title</code> on the root (optional): the window title; default: the file name.</li>
 * </ul>
 */
public class Report {

	String databasePassword = "";
	String driverClassName = null;
	String connInfo = null;
	String username = null;
	String query = null;
	String title = null;
	String[] colNames = new String[0];
	String[] colTitles = new String[0];
	SwingLE layoutEngine = null;

	public Report() {
	}

	public void setDatabasePassword(String password) {
		databasePassword = password;
	}

	public void setLayoutEngine(SwingLE le) {
		layoutEngine = le;
	}

	/**
	 * Reads the report definition.
	 * @param fileName the report XML file
	 * @throws SAXException when the file is not well formed or lacks the database or query element
	 * @throws FileNotFoundException when the file does not exist
	 */
	public void read(String fileName) throws SAXException, IOException {
		Document doc;
		InputStream is = new FileInputStream(fileName);
		try {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
		} catch(ParserConfigurationException e) {
			throw new SAXException(e);
		} finally {
			is.close();
		}
		Element root = doc.getDocumentElement();
		Element db = (Element) firstElement(root, "database", fileName);
		driverClassName = db.getAttribute("driverClassName");
		connInfo = db.getAttribute("connInfo");
		username = db.getAttribute("username");
		query = firstElement(root, "query", fileName).getTextContent().trim();
		title = root.getAttribute("title");
		if(title.length() == 0) {
			title = new File(fileName).getName();
		}
		NodeList cols = root.getElementsByTagName("column");
		colNames = new String[cols.getLength()];
		colTitles = new String[cols.getLength()];
		for(int f = 0; f < colNames.length; f++) {
			Element col = (Element) cols.item(f);
			colNames[f] = col.getAttribute("name");
			colTitles[f] = col.getAttribute("title");
			if(colTitles[f].length() == 0) {
				colTitles[f] = colNames[f];
			}
		}
	}

	private static Element firstElement(Element root, String tag, String fileName)
		throws SAXException {
		NodeList nl = root.getElementsByTagName(tag);
		if(nl.getLength() == 0) {
			throw new SAXException(fileName + ": no <" + tag + "> element");
		}
		return (Element) nl.item(0);
	}

	/**
	 * Runs the query and hands the rows to the layout engine. Errors go to the ErrorHandler.
	 */
	public void run() {
		try {
			if(driverClassName.length() > 0) {
				Class.forName(driverClassName);
			}
			Connection con = DriverManager.getConnection(connInfo, username, databasePassword);
			try {
				Statement stmt = con.createStatement();
				ResultSet rs = stmt.executeQuery(query);
				ResultSetMetaData md = rs.getMetaData();
				String[] names = colNames;
				String[] titles = colTitles;
				if(names.length == 0) {
					names = new String[md.getColumnCount()];
					for(int f = 0; f < names.length; f++) {
						names[f] = md.getColumnLabel(f + 1);
					}
					titles = names;
				}
				ArrayList alRows = new ArrayList();
				while(rs.next()) {
					Object[] row = new Object[names.length];
					for(int f = 0; f < names.length; f++) {
						row[f] = rs.getObject(names[f]);
					}
					alRows.add(row);
				}
				rs.close();
				stmt.close();
				Object[][] rows = (Object[][]) alRows.toArray(new Object[alRows.size()][]);
				if(layoutEngine != null) {
					layoutEngine.show(title, titles, rows);
				}
			} finally {
				con.close();
			}
		} catch(SQLException e) {
			ErrorHandler.error("Report " + title, e);
		} catch(ClassNotFoundException e) {
			ErrorHandler.error("Report " + title + ": no driver", e);
		}
	}
}
