/*
 * Each test feeds small literal strings to XmlInterpreter's static methods and checks the exact
 * strings returned: whole-name tag matching, nesting of same-name elements, empty results,
 * attributes of the first start tag, comment removal, and meta value and var replacement; the
 * tests share no state.
 */
package com.m16e.free.tools.xml;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/**
 * Rules of the string based XML reader that the layouts, results and init-data rely on.
 * Meta values are written #{label|default}.
 */
public class XmlInterpreterTest {

  @Test
  public void tagsAndAttributesMatchByWholeName() {
    // The ini element comes first, but its name goes on with ".ini" after "lim.prod_id", so
    // findName skips it and the value 3 is taken.
    String xml = "<data><row><lim.prod_id.ini>7</lim.prod_id.ini><lim.prod_id>3</lim.prod_id></row></data>";
    assertEquals("3", XmlInterpreter.getElementValue(xml, "lim.prod_id"));
    assertEquals("<row></row>", XmlInterpreter.getElement("<rows><row></row></rows>", "row"));
    String label = "<label font-size=\"12\" size='3' rows=\"2\"/>";
    assertEquals("3", XmlInterpreter.getAttributeValue(label, "size"));
    // The names read are font-size, size and rows, and none equals row exactly, so the result is
    // empty.
    assertEquals("", XmlInterpreter.getAttributeValue(label, "row"));
  }

  @Test
  public void nestedSameNameElementsAreReturnedWholeAndNotTwice() {
    String inner = "<menu-item name=\"b\"><menu-item name=\"c\"/></menu-item>";
    String outer = "<menu-item name=\"a\">\n  " + inner + "\n</menu-item>";
    String last = "<menu-item name=\"d\">x</menu-item>";
    String xml = "<menu>" + outer + last + "</menu>";

    // The inner menu-item raises the depth to 2, so the first stop tag closes it and outer ends
    // only at its own stop tag.
    assertEquals(outer, XmlInterpreter.getElement(xml, "menu-item"));
    assertArrayEquals(new String[] { outer, last }, XmlInterpreter.getElementArray(xml, "menu-item"));
    assertEquals(inner, XmlInterpreter.getElementValue(outer));
    // callers consume what they parsed with indexOf on the element
    String rest = xml.substring(xml.indexOf(outer) + outer.length());
    assertEquals(last, XmlInterpreter.getNextElement(rest));
    assertEquals("menu-item", XmlInterpreter.getElementTagName("  " + last));
  }

  @Test
  public void missingElementsGiveNullArraysAndEmptyStrings() {
    String xml = "<table name=\"color\"></table>";
    assertNull(XmlInterpreter.getElementArray(xml, "row"));
    assertNull(XmlInterpreter.getElementIfPresent(xml, "row"));
    assertNull(XmlInterpreter.getVars(xml));
    assertNull(XmlInterpreter.getMetaValues(XmlInterpreter.getElement(xml, "vars")));
    assertEquals("", XmlInterpreter.getElement(xml, "row"));
    assertEquals("", XmlInterpreter.getElementValue(xml, "row"));
    assertEquals("", XmlInterpreter.getElementTagName("  \n"));
  }

  @Test
  public void attributesAreReadFromTheFirstStartTagOnly() {
    String result = "<frame action=\"find\" name=\"f\">\n<panel name=\"p\" position=\"north\" if=\"a > 1\"/>\n</frame>";
    assertEquals("f", XmlInterpreter.getAttributeValue(result, "name"));
    assertEquals("", XmlInterpreter.getAttributeValue(result, "position"));
    // The quoted value holds '>', which findTagEnd skips, so the whole "a > 1" is returned.
    assertEquals("a > 1", XmlInterpreter.getAttributeValue(result, "panel", "if"));
    // a stop tag or a name-only attribute does not stand for the start tag
    assertEquals("north", XmlInterpreter.getAttributeValue("</x>\n<panel position=\"north\"/>", "position"));
    // list-frame has no '=', so the loop moves on and reads name from its first letter.
    assertEquals("x", XmlInterpreter.getAttributeValue("<frame list-frame name=\"x\">", "name"));
  }

  @Test
  public void commentsAreRemoved() {
    String xml = "<init><!-- <row>old</row>\n --><row>1</row><!-- unclosed <row>2</row>";
    String clean = XmlInterpreter.removeComments(xml);
    // The first comment ends at its "-->", and everything after the unclosed one is dropped,
    // leaving one row.
    assertEquals("<init><row>1</row>", clean);
    assertEquals(1, XmlInterpreter.getElementArray(clean, "row").length);
  }

  @Test
  public void metaValuesAndVarsAreReplaced() {
    String layout = "<frame><vars><var id=\"select.prod_id\">#{Produto|1}</var>"
                  + "<var id=\"t\">prod</var></vars>"
                  + "<table><from><var refid=\"t\"/></from><where>prod_id = <var refid=\"select.prod_id\"/></where></table>"
                  + "<label>#{Produto|1} #{Data}</label></frame>";

    String[] metaValues = XmlInterpreter.getMetaValues(XmlInterpreter.getElement(layout, "vars"));
    // Only the vars element is scanned, so #{Data} in the label is not listed.
    assertArrayEquals(new String[] { "#{Produto|1}" }, metaValues);
    assertEquals("Produto", XmlInterpreter.getMetaValueLabel(metaValues[0]));
    assertEquals("1", XmlInterpreter.getMetaValueDefault(metaValues[0]));
    assertEquals("", XmlInterpreter.getMetaValueDefault("#{Data}"));

    // literal replacement ($ is no group reference); null entries are left alone
    String replaced = XmlInterpreter.replaceMetaValues(layout,
      new String[] { metaValues[0], null }, new String[] { "$4", "x" });
    // The token appears twice, in the var and in the label, so splitting on $4 with limit -1 gives
    // three parts and two matches.
    assertEquals(2, replaced.split("\\$4", -1).length - 1);
    assertEquals(2, XmlInterpreter.getVars(replaced).length);

    String parsed = XmlInterpreter.replaceVars(replaced);
    assertEquals("prod", XmlInterpreter.getElementValue(parsed, "from"));
    // replaceVars maps t to prod and select.prod_id to $4, then replaces each refid element
    // literally.
    assertEquals("prod_id = $4", XmlInterpreter.getElementValue(parsed, "where"));
    // init-data searches its references with the element written for an empty value
    assertEquals("<var refid=\"t\"/>", XmlInterpreter.makeElement("var", "refid=\"t\"", ""));
  }
}
