/*
 * Builds a frame from a layout resource through XGui and XGuiFactory, works its fields on the
 * Swing event thread and checks the result. In the first test a name is typed and the ok button
 * clicked, and the XML the frame hands to ResultListener.processResult must match the frame's own
 * dialog result. The second test checks how the decimal field handles the point key. Both tests
 * obtain MpAppContext before building the frame and dispose the frame in a finally block, so a
 * failed assertion leaves no window open.
 */
package com.m16e.free.tools.xgui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.m16e.free.tools.DataFactory;
import com.m16e.free.tools.MpAppContext;
import com.m16e.free.tools.db.Database;
import com.m16e.free.tools.db.DbTableInterface;
import com.m16e.free.tools.xml.XmlInterpreter;

import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.io.File;
import java.util.EventObject;
import java.util.Locale;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * A frame built from a layout file sends its fields as XML when a button is pressed.
 */
public class XGuiFrameTest {

  /**
   * Listener passed to XGui. Only the XML form of processResult does anything: it keeps the last
   * XML in result. The other methods return null, an empty name or the context locale, so the
   * frame is built without a database.
   */
  static class ResultListener extends WindowAdapter implements XGuiListener {
    String result = null;
    public Database getDatabase() { return null; }
    public DbTableInterface getTableByName(String name) { return null; }
    public void processResult(BasicContainer panel, String xml) { result = xml; }
    public Locale getCurrencyLocale(Object value) { return MpAppContext.getInstance().getLocale(); }
    public String getCurrencyAttributeName() { return ""; }
    public void processResult(BasicComponent bc, EventObject o) { }
    public BasicLabel getDescriptionLabel() { return null; }
  }

  @Test
  public void buttonSendsTheFieldsOfTheFrame() throws Exception {
    // Obtains the shared context before XGui builds the frame; the returned instance is not kept.
    MpAppContext.getInstance();
    // XGui takes the layout as an absolute file path, so the classpath resource is turned into a
    // File through its URI.
    String layout = new File(getClass().getResource("/xgui/xgui-form-test.xml").toURI()).getAbsolutePath();
    ResultListener listener = new ResultListener();
    XGuiFrame frame = new XGui(listener, XGuiFactory.getInstance(), layout).getGuiFrame();
    try {
      XGuiTextField nome = (XGuiTextField) frame.getComponentByName("nome");
      // invokeAndWait returns only after the click handler has run on the event thread, so
      // listener.result is already set when it is read below.
      SwingUtilities.invokeAndWait(() -> {
        nome.setText("Rui");
        ((XGuiButton) frame.getComponentByName("ok")).doClick();
      });

      String result = listener.result;
      assertEquals(result, frame.getDialogResult());
      assertEquals("ok", XmlInterpreter.getAttributeValue(result, "action"));
      assertEquals("form-test-frame", XmlInterpreter.getAttributeValue(result, "name"));
      assertEquals("teste", XmlInterpreter.getElementValue(
        XmlInterpreter.getElement(result, "parameter")));
      assertEquals("pessoa", XmlInterpreter.getAttributeValue(XmlInterpreter.getElement(result, "panel"), "use-table"));

      String elNome = XmlInterpreter.getElement(result, "nome");
      assertEquals("Rui", XmlInterpreter.getElementValue(elNome));
      assertEquals("true", XmlInterpreter.getAttributeValue(elNome, "changed"));
      // money goes out as a plain number that both readers of results parse back
      String elSaldo = XmlInterpreter.getElement(result, "saldo");
      assertEquals("money", XmlInterpreter.getAttributeValue(elSaldo, "type"));
      // saldo was never typed into, so its changed attribute is empty, while nome, which was typed
      // into, carries true.
      assertEquals("", XmlInterpreter.getAttributeValue(elSaldo, "changed"));
      String saldo = XmlInterpreter.getElementValue(elSaldo);
      assertEquals(12.5, ((Double) DataFactory.getObjectFromString(DataFactory.TYPE_MONEY_2, saldo, null)).doubleValue());
      assertEquals(12.5, Double.parseDouble(DataFactory.convertToDotSeparator(saldo)));
      assertEquals("true", XmlInterpreter.getElementValue(result, "activo"));
      assertEquals("linha", XmlInterpreter.getElementValue(result, "obs"));

      XGuiCheckBox activo = (XGuiCheckBox) frame.getComponentByName("activo");
      // Loading a value from XML sets the box without marking it changed; only the later
      // setSelected call counts as a change.
      activo.setComponentFromXml("<data><activo>false</activo></data>");
      assertFalse(activo.isSelected());
      assertFalse(activo.hasChanged());
      activo.setSelected(true);
      assertTrue(activo.hasChanged());
    } finally {
      frame.dispose();
    }
  }

  @Test
  public void pointTypedInADecimalFieldBecomesACommaWhereItIsTyped() throws Exception {
    MpAppContext.getInstance();
    String layout = new File(getClass().getResource("/xgui/xgui-form-test.xml").toURI()).getAbsolutePath();
    XGuiFrame frame = new XGui(new ResultListener(), XGuiFactory.getInstance(), layout).getGuiFrame();
    try {
      XGuiTextField saldo = (XGuiTextField) frame.getComponentByName("saldo");
      SwingUtilities.invokeAndWait(() -> {
        saldo.setText("125");
        // The caret at 2 in "125" puts the point between 2 and 5, so the text becomes "12.5"; the
        // key event below then turns it into "12,5".
        saldo.setCaretPosition(2);
        saldo.replaceSelection(".");
        // replaceSelection only inserts the character, so the KEY_RELEASED event that a real key
        // press would produce is dispatched by hand.
        saldo.dispatchEvent(new KeyEvent(saldo, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_PERIOD, '.'));
      });
      assertEquals("12,5", saldo.getText());
      // a point key in an empty field changes nothing
      SwingUtilities.invokeAndWait(() -> {
        saldo.setText("");
        // This uses the keypad point key code, and the empty field must stay empty.
        saldo.dispatchEvent(new KeyEvent(saldo, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_DECIMAL, '.'));
      });
      assertEquals("", saldo.getText());
    } finally {
      frame.dispose();
    }
  }
}
