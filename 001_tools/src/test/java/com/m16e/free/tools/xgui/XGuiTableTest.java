/*
 * Tests the database-backed list and form frames against a scratch PostgreSQL table. createTable
 * opens a Database from props, rebuilds xgt_scratch with three rows, and points the shared
 * XGuiFactory at that database and at the xgui resource directory. dropTable removes the table and
 * closes the connection after all tests. The tests rely on that setup, because the factory
 * singleton keeps the database set in createTable. Each GUI test runs a ModalDialogCloser around
 * its body and expects the list returned by its stop to be empty. The last two tests cover a
 * database family that the types file lacks and the paging of a printable list.
 */
package com.m16e.free.tools.xgui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.m16e.free.tools.MpAppContext;
import com.m16e.free.tools.MpToolsException;
import com.m16e.free.tools.db.Database;
import com.m16e.free.tools.db.DbGenericTab;
import com.m16e.free.tools.tedit.TEdit;
import com.m16e.free.tools.xml.XmlInterpreter;

import java.awt.image.BufferedImage;
import java.awt.print.Printable;
import java.io.File;
import java.sql.PreparedStatement;
import java.util.List;
import java.util.Properties;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A list frame shows the rows of a table as XGuiFactory joins them: the layout names the table,
 * its rows go to the XGuiTable by column name, and a selected row goes back to the table as XML.
 */
public class XGuiTableTest {

  /**
   * Shared by every test and by insert; it is set in createTable and closed in dropTable.
   */
  static Database db = null;

  /**
   * Connection settings for the local test database, with the field types file taken from the test
   * resources. aFamilyThatTheTypesFileLacksIsRefusedByName reuses these settings with only
   * db.family changed.
   */
  static Properties props() throws Exception {
    Properties props = new Properties();
    props.setProperty("db.driver.name", "org.postgresql.Driver");
    props.setProperty("db.driver.url", "jdbc:postgresql://127.0.0.1:5432/");
    props.setProperty("db.name", "mpbiz_test");
    props.setProperty("db.user", "mpbiz");
    props.setProperty("db.password", "mpbiz");
    props.setProperty("db.catalog", "mpbiz_test");
    props.setProperty("db.schema", "public");
    props.setProperty("db.family", "postgres");
    props.setProperty(Database.FIELD_TYPES_FILE,
      new File(XGuiTableTest.class.getResource("/db-field-types.xml").toURI()).getAbsolutePath());
    return props;
  }

  @BeforeAll
  static void createTable() throws Exception {
    MpAppContext.getInstance();
    db = new Database(props());
    // The table is dropped first so that create does not fail on a table left behind by an earlier
    // run.
    db.getStatement().executeUpdate("drop table if exists xgt_scratch");
    db.getStatement().executeUpdate("create table xgt_scratch (id int4 primary key, nome varchar(30), "
      + "valor float8, dia date, activo bool)");
    insert(1, "Ana", 12.5, "2024-01-05", true);
    insert(2, "Rui", 7.25, "2024-02-01", false);
    insert(3, "Eva", 100.0, "2024-02-20", true);
    // The factory is a singleton, so these two settings hold for listTab, editTab and
    // XGuiPrintListPanel in every test.
    XGuiFactory.getInstance().setDatabase(db);
    XGuiFactory.getInstance().setXGuiDir(
      new File(XGuiTableTest.class.getResource("/xgui").toURI()).getAbsolutePath() + "/");
  }

  /**
   * Adds one row through a prepared statement and closes it. dia must be in year-month-day form,
   * because java.sql.Date.valueOf throws IllegalArgumentException for any other form. The list
   * test also calls this halfway through to check refresh.
   */
  static void insert(int id, String nome, double valor, String dia, boolean activo) throws Exception {
    PreparedStatement ps = db.getPreparedStatement("insert into xgt_scratch values (?, ?, ?, ?, ?)");
    ps.setInt(1, id);
    ps.setString(2, nome);
    ps.setDouble(3, valor);
    ps.setDate(4, java.sql.Date.valueOf(dia));
    ps.setBoolean(5, activo);
    ps.executeUpdate();
    ps.close();
  }

  @AfterAll
  static void dropTable() throws Exception {
    db.getStatement().executeUpdate("drop table if exists xgt_scratch");
    db.close();
  }

  @Test
  public void listShowsRowsByColumnNameAndReturnsTheSelectedRow() throws Exception {
    XGuiFactory factory = XGuiFactory.getInstance();
    ModalDialogCloser closer = new ModalDialogCloser();
    XGuiFrame frame = factory.listTab(factory, "xgui-list-xgt-scratch.xml");
    try {
      XGuiTable xgt = (XGuiTable) frame.getComponentByName("xgt_scratch-list");
      assertEquals("xgt_scratch", xgt.getTableName());
      TEdit tEdit = xgt.getTEdit();
      assertEquals(3, tEdit.getRowCount());
      // layout order is nome, valor, id: the rows follow the column names, not the table order
      assertEquals("Rui", tEdit.getValueAt(1, 0));
      assertEquals(Double.valueOf(7.25), tEdit.getValueAt(1, 1));
      assertEquals(Integer.valueOf(2), tEdit.getValueAt(1, 2));

      // Selecting row 1 (Rui) makes the table element carry exactly one row. That row's XML is fed
      // back through XGui.getSelectedRow into a DbGenericTab, whose columns follow the table order
      // id, nome, valor, dia, activo.
      SwingUtilities.invokeAndWait(() -> xgt.getTable().setRowSelectionInterval(1, 1));
      String elTable = XmlInterpreter.getElement(frame.getComponentsAsXml(), "table");
      assertEquals("xgui-form-xgt-scratch.xml", XmlInterpreter.getAttributeValue(elTable, "form"));
      String[] rows = XmlInterpreter.getElementArray(elTable, "row");
      assertEquals(1, rows.length);
      DbGenericTab tab = new DbGenericTab(db, "xgt_scratch");
      tab.setData(XGui.getSelectedRow(rows));
      assertEquals(Integer.valueOf(2), tab.toObject(0));
      assertEquals("Rui", tab.toObject(1));
      assertEquals(Double.valueOf(7.25), tab.toObject(2));
      // The date comes back as an object and is compared through the context's date format, so
      // this check expects that format to write year-month-day.
      assertEquals("2024-02-01", MpAppContext.getInstance().getDateFormat().format(tab.toObject(3)));
      assertEquals(Boolean.FALSE, tab.toObject(4));

      // a refresh after an insert shows every row
      insert(4, "Ivo", 1.0, "2024-12-01", true);
      // performAction runs the refresh directly rather than through a button, and it must reload
      // the rows from the table, including the one just inserted.
      frame.performAction("refresh");
      assertEquals(4, tEdit.getRowCount());
      assertEquals("Ivo", tEdit.getValueAt(3, 0));

      // requery runs the TEdit query with its where; resetQuery brings back the layout's
      tEdit.setWhere("activo");
      // The where is the bare boolean column, so only active rows remain (Ana, Eva and Ivo), and
      // Eva is at index 1.
      xgt.requery();
      assertEquals(3, tEdit.getRowCount());
      assertEquals("Eva", tEdit.getValueAt(1, 0));
      xgt.resetQuery();
      assertEquals("", tEdit.getWhere());
      xgt.requery();
      assertEquals(4, tEdit.getRowCount());

      // rows given as data replace the shown ones, whatever their number
      xgt.setComponentFromXml("<data>" + "<row><nome>Zé</nome><id>9</id></row>".repeat(5) + "</data>");
      assertEquals(5, tEdit.getRowCount());
      assertEquals("Zé", tEdit.getValueAt(4, 0));
    } finally {
      frame.dispose();
      // stop runs after dispose, so a dialog shown at any point during the test is included in the
      // list.
      List<String> shown = closer.stop();
      assertEquals("[]", shown.toString());
    }
  }

  @Test
  public void findInAFormLooksUpTheTextTypedInTheFocusedField() throws Exception {
    XGuiFactory factory = XGuiFactory.getInstance();
    ModalDialogCloser closer = new ModalDialogCloser();
    // Opens the scratch table's form with a fresh DbGenericTab; the find button below fills it
    // from the database.
    XGuiFrame form = factory.editTab(null, factory, new DbGenericTab(db, "xgt_scratch"),
      "xgui-form-xgt-scratch.xml", true);
    try {
      XGuiTextField nome = (XGuiTextField) form.getComponentByName("nome");
      SwingUtilities.invokeAndWait(() -> {
        nome.setText("Rui");
        nome.requestFocusInWindow();
      });
      // Focus is granted asynchronously, so this polls up to 50 times at 100 ms, about five
      // seconds, because find looks up the text of the focused field.
      for(int i = 0; i < 50 && !nome.isFocusOwner(); i++) {
        Thread.sleep(100);
      }
      SwingUtilities.invokeAndWait(() -> ((XGuiButton) form.getComponentByName("find")).doClick());
      // Rui was inserted with id 2 in createTable, so a find on "Rui" fills id with 2.
      assertEquals("2", ((XGuiTextField) form.getComponentByName("id")).getText());
    } finally {
      form.dispose();
      assertEquals("[]", closer.stop().toString());
    }
  }

  @Test
  public void aFamilyThatTheTypesFileLacksIsRefusedByName() throws Exception {
    Properties props = props();
    props.setProperty("db.family", "nenhuma");
    // The Database constructor must fail, and its message must name the unknown family.
    MpToolsException e = assertThrows(MpToolsException.class, () -> new Database(props));
    assertTrue(e.getMessage().contains("nenhuma"), e.getMessage());
  }

  @Test
  public void printListPagesTheRowsOfItsQuery() throws Exception {
    // The where reads the var select.id, which is 2, so the query covers ids 2 and 3, ordered by
    // name descending: Rui, then Eva. With rows="1", each page holds one body row, which gives two
    // pages.
    String layout = "<xgui><vars><var id=\"select.id\">2</var></vars>"
      + "<panel name=\"list\" layout=\"null\" line-height=\"14\" cols=\"0,100,200,300\">"
      + "<label name=\"page-no\" col=\"2\" row=\"0\"></label>"
      + "<printable-table name=\"t\" use-table=\"xgt_scratch\" row=\"1\" rows=\"1\">"
      + "<query><where>id between <var refid=\"select.id\"/> and 3</where><order-by>nome desc</order-by></query>"
      + "<col name=\"nome\" width=\"1\" title=\"Nome\" type=\"char\"/></printable-table></panel></xgui>";
    XGuiPrintListPanel xgplp = new XGuiPrintListPanel(XGuiFactory.getInstance(), layout);
    assertEquals(2, xgplp.getNumberOfPages());
    BufferedImage img = new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB);
    // Page index 1 is the second page, and its page-no label reads 2 after printing, so labels are
    // filled as each page is printed.
    assertEquals(Printable.PAGE_EXISTS, xgplp.print(img.getGraphics(), xgplp.getPageFormat(1), 1));
    assertEquals("2", ((BasicLabel) xgplp.getComponentByName("page-no")).getText());
    // the label after the title is the only body cell: the second row of the query
    BasicComponent[] cells = ((XGuiPrintableTable) xgplp.getComponentByName("t")).getBasicComponents();
    assertEquals(" Eva", ((BasicLabel) cells[1]).getText());
    // Index 2 is past the two pages, so print returns NO_SUCH_PAGE.
    assertEquals(Printable.NO_SUCH_PAGE, xgplp.print(img.getGraphics(), xgplp.getPageFormat(2), 2));
  }
}
