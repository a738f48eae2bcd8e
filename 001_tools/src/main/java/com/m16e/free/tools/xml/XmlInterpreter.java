package com.m16e.free.tools.xml;

import com.m16e.free.tools.Tools;
import com.m16e.free.tools.debug.DebugFactory;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * String based XML reader and writer: every method takes and gives plain strings, no DOM is built
 * and no entity is escaped or unescaped.
 * <p>
 * Reading rules:
 * <ul>
 * <li>A tag matches by its whole name: after <code>&lt;name</code> must come a blank, <code>&gt;</code>
 * or <code>/</code>, so <code>var</code> never matches <code>vars</code>.</li>
 * <li>An element is the exact substring of the source from its start tag to the end of the matching
 * stop tag (nested elements of the same name are counted), or the whole <code>&lt;name .../&gt;</code>
 * tag, so callers may look it up again with indexOf.</li>
 * <li>Searches run over the whole string, at any depth, in document order. <code>&lt;?</code>,
 * <code>&lt;!</code> and stop tags never start an element; comments are dropped by removeComments
 * before parsing. A <code>&gt;</code> inside a quoted attribute value does not end a tag.</li>
 * </ul>
 * <p>
 * Meta values: a layout may hold tokens <code>#{label|default}</code> (the <code>|default</code> part
 * is optional, neither part may hold <code>}</code>). getMetaValues lists the tokens found in a
 * <code>&lt;vars&gt;</code> element, getMetaValueLabel and getMetaValueDefault give the prompt text and
 * the default answer, and replaceMetaValues replaces each whole token literally by its value. The
 * syntax keeps clear of TEdit's <code>${column}</code> field references.
 * <p>
 * Variables: <code>&lt;vars&gt;&lt;var id="ID"&gt;value&lt;/var&gt;&lt;/vars&gt;</code> defines them and
 * each <code>&lt;var refid="ID"/&gt;</code> elsewhere is replaced by the value (replaceVars).
 */
public final class XmlInterpreter {

  private static final String META_START = "#{";
  private static final String META_STOP  = "}";
  private static final String META_SEP   = "|";

  private XmlInterpreter() {
  }

  // ------------------------------------------------- scanning

  private static boolean isNameEnd(char c) {
    // The '/' is here so that a self-closing tag such as <br/> yields the name br.
    return Character.isWhitespace(c) || c == '>' || c == '/';
  }

  private static int getNameEnd(String xml, int from) {
    int i = from;
    while (i < xml.length() && !isNameEnd(xml.charAt(i))) i++;
    return i;
  }

  /**
   * Index of the first start tag at or after from, named tag (any name when tag is null), or -1.
   */
  private static int findStartTag(String xml, String tag, int from) {
    if (xml == null) return -1;
    // A named search goes through findName, so the prefix <var never matches <vars.
    if (tag != null) return findName(xml, "<" + tag, from);
    int idx = xml.indexOf('<', from);
    // Only '<' followed by a letter, '_' or ':' counts. This skips <?, <! and stop tags.
    while (idx >= 0 && idx + 1 < xml.length()) {
      char c = xml.charAt(idx + 1);
      if (Character.isLetter(c) || c == '_' || c == ':') return idx;
      idx = xml.indexOf('<', idx + 1);
    }
    return -1;
  }

  /**
   * Index of prefix ("&lt;name" or "&lt;/name") followed by the end of the name, or -1.
   */
  private static int findName(String xml, String prefix, int from) {
    int idx = xml.indexOf(prefix, from);
    while (idx >= 0) {
      int end = idx + prefix.length();
      // A prefix at the very end of xml never matches, because no character follows to end the
      // name.
      if (end < xml.length() && isNameEnd(xml.charAt(end))) return idx;
      idx = xml.indexOf(prefix, idx + 1);
    }
    return -1;
  }

  /**
   * Index of the '>' that closes the tag starting at idx (quoted values skipped), or -1.
   */
  private static int findTagEnd(String xml, int idx) {
    // An unclosed quote makes the rest of xml part of the tag, and the result is -1.
    char quote = 0;
    for (int i = idx + 1; i < xml.length(); i++) {
      char c = xml.charAt(i);
      if (quote != 0) {
        if (c == quote) quote = 0;
      }
      else if (c == '"' || c == '\'') quote = c;
      else if (c == '>') return i;
    }
    return -1;
  }

  /**
   * Bounds {start, value start, value end, end} of the first element named tag (any name when
   * tag is null) at or after from; null when there is none. An element that is not closed runs
   * to the end of xml.
   */
  private static int[] findElement(String xml, String tag, int from) {
    int idx = findStartTag(xml, tag, from);
    if (idx < 0) return null;
    String name = xml.substring(idx + 1, getNameEnd(xml, idx + 1));
    int len = xml.length();
    int tagEnd = findTagEnd(xml, idx);
    if (tagEnd < 0) {
      DebugFactory.printWarning("XmlInterpreter.findElement", "Unclosed tag: <" + name);
      // Unclosed start tag: the value is empty and the element runs to the end of xml.
      return new int[] { idx, len, len, len };
    }
    // For a self-closing tag the value is empty. For example, "<a/>" at 0 gives {0, 4, 4, 4}.
    if (xml.charAt(tagEnd - 1) == '/')
      return new int[] { idx, tagEnd + 1, tagEnd + 1, tagEnd + 1 };
    // A nested start tag of the same name raises depth unless it is self-closing. Each stop tag
    // lowers it.
    int depth = 1;
    int pos = tagEnd + 1;
    while (true) {
      int stop = findName(xml, "</" + name, pos);
      if (stop < 0) break;
      int start = findName(xml, "<" + name, pos);
      if (start >= 0 && start < stop) {
        int end = findTagEnd(xml, start);
        if (end < 0) break;
        if (xml.charAt(end - 1) != '/') depth++;
        pos = end + 1;
      }
      else {
        // A stop tag has no attributes, so its first '>' ends it without any quote handling.
        int end = xml.indexOf('>', stop);
        if (end < 0) break;
        depth--;
        // For example, "<a><a/></a>" gives {0, 3, 7, 11}, and the value is "<a/>".
        if (depth == 0) return new int[] { idx, tagEnd + 1, stop, end + 1 };
        pos = end + 1;
      }
    }
    DebugFactory.printWarning("XmlInterpreter.findElement", "Unclosed element: <" + name);
    // The value runs to the end of xml.
    return new int[] { idx, tagEnd + 1, len, len };
  }

  // ------------------------------------------------- readers

  /**
   * @return the first element named tag, "" when there is none
   */
  public static String getElement(String xml, String tag) {
    int[] b = findElement(xml, tag, 0);
    return (b == null) ? "" : xml.substring(b[0], b[3]);
  }

  /**
   * @return the first element named tag, null when there is none
   */
  public static String getElementIfPresent(String xml, String tag) {
    int[] b = findElement(xml, tag, 0);
    return (b == null) ? null : xml.substring(b[0], b[3]);
  }

  /**
   * @return all the elements named tag, in document order; an element nested in one already taken
   *         stays inside it. null when there is none
   */
  public static String[] getElementArray(String xml, String tag) {
    ArrayList<String> elements = new ArrayList<String>();
    int[] b = findElement(xml, tag, 0);
    while (b != null) {
      elements.add(xml.substring(b[0], b[3]));
      // The next search starts at the end of this element, so same-name elements nested in it are
      // not listed separately.
      b = findElement(xml, tag, b[3]);
    }
    return (elements.size() == 0) ? null : elements.toArray(new String[elements.size()]);
  }

  /**
   * @return the trimmed content of the first element named tag, "" when there is none
   */
  public static String getElementValue(String xml, String tag) {
    int[] b = findElement(xml, tag, 0);
    // A self-closing or unclosed start tag gives "".
    return (b == null) ? "" : xml.substring(b[1], b[2]).trim();
  }

  /**
   * @return the trimmed content of the first element of el, "" when there is none
   */
  public static String getElementValue(String el) {
    // A null tag matches the first element of any name, normally el itself.
    return getElementValue(el, null);
  }

  /**
   * @return the first element of xml, whatever its name, "" when there is none
   */
  public static String getNextElement(String xml) {
    return getElement(xml, null);
  }

  /**
   * @return the name of the first start tag of xml, "" when there is none
   */
  public static String getElementTagName(String xml) {
    int idx = findStartTag(xml, null, 0);
    return (idx < 0) ? "" : xml.substring(idx + 1, getNameEnd(xml, idx + 1));
  }

  /**
   * @return the value of attribute attr of the first start tag of xml, "" when absent
   */
  public static String getAttributeValue(String xml, String attr) {
    // Only the first start tag is read, so attributes of nested elements are never returned.
    int idx = findStartTag(xml, null, 0);
    if (idx < 0) return "";
    int end = findTagEnd(xml, idx);
    // Without a closing '>', the attributes run to the end of xml.
    if (end < 0) end = xml.length();
    int i = getNameEnd(xml, idx + 1);
    while (i < end) {
      char c = xml.charAt(i);
      // Blanks and the '/' of a self-closing tag come between attributes.
      if (Character.isWhitespace(c) || c == '/') {
        i++;
        continue;
      }
      int nameStart = i;
      while (i < end && xml.charAt(i) != '=' && !Character.isWhitespace(xml.charAt(i))) i++;
      String name = xml.substring(nameStart, i);
      while (i < end && Character.isWhitespace(xml.charAt(i))) i++;
      if (i >= end || xml.charAt(i) != '=') continue;   // attribute without value
      i++;
      while (i < end && Character.isWhitespace(xml.charAt(i))) i++;
      if (i >= end) break;
      char quote = xml.charAt(i);
      int valStart = i + 1;
      int valEnd;
      if (quote == '"' || quote == '\'') {
        valEnd = xml.indexOf(quote, valStart);
        // An unclosed quote makes the value run to the end of the tag.
        if (valEnd < 0 || valEnd > end) valEnd = end;
        i = valEnd + 1;
      }
      else {
        valStart = i;
        // An unquoted value ends at a blank, '>' or '/'.
        valEnd = getNameEnd(xml, i);
        if (valEnd > end) valEnd = end;
        i = valEnd;
      }
      // Names are compared case-sensitively, and the first attribute with the name wins.
      if (name.equals(attr)) return xml.substring(valStart, valEnd);
    }
    return "";
  }

  /**
   * @return the value of attribute attr of the first element named tag, "" when absent
   */
  public static String getAttributeValue(String xml, String tag, String attr) {
    return getAttributeValue(getElement(xml, tag), attr);
  }

  // ------------------------------------------------- writers

  public static String makeStartTag(String tag, String attrs) {
    // Null or blank attrs give a bare tag. Trimming leaves exactly one blank after the name.
    if (attrs == null || attrs.trim().length() == 0) return "<" + tag + ">";
    return "<" + tag + " " + attrs.trim() + ">";
  }

  public static String makeStopTag(String tag) {
    return "</" + tag + ">";
  }

  /**
   * @param type 0 for the start tag, 1 for the stop tag
   */
  public static String makeTag(String tag, String attrs, int type) {
    // Any type other than 1 gives the start tag.
    return (type == 1) ? makeStopTag(tag) : makeStartTag(tag, attrs);
  }

  /**
   * Start of a start tag, with no '&gt;', after indent levels of indentation.
   */
  public static String makeOpenTag(String tag, int indent) {
    // The missing '>' lets the caller append attributes.
    return Tools.getIndentString(indent) + "<" + tag;
  }

  /**
   * @return the empty element &lt;tag attrs/&gt;
   */
  public static String makeElement(String tag, String attrs) {
    if (attrs == null || attrs.trim().length() == 0) return "<" + tag + "/>";
    return "<" + tag + " " + attrs.trim() + "/>";
  }

  /**
   * @return &lt;tag attrs&gt;value&lt;/tag&gt;, or &lt;tag attrs/&gt; when value is empty
   */
  public static String makeElement(String tag, String attrs, String value) {
    // A null or empty value gives a self-closing element, which getElementValue reads back as "".
    if (value == null || value.length() == 0) return makeElement(tag, attrs);
    return makeStartTag(tag, attrs) + value + makeStopTag(tag);
  }

  /**
   * @return name="value" (a null value is written empty)
   */
  public static String composeAttribute(String name, String value) {
    return name + "=\"" + ((value == null) ? "" : value) + "\"";
  }

  /**
   * @return the pairs name="value", separated by one blank
   */
  public static String composeAttribute(String[] names, String[] values) {
    StringBuffer sb = new StringBuffer();
    // values must have at least as many entries as names.
    for (int f = 0; f < names.length; f++) {
      if (f > 0) sb.append(" ");
      sb.append(composeAttribute(names[f], values[f]));
    }
    return sb.toString();
  }

  // ------------------------------------------------- transformers

  /**
   * Removes every &lt;!-- ... --&gt;; an unclosed comment runs to the end.
   */
  public static String removeComments(String xml) {
    StringBuffer sb = new StringBuffer();
    int pos = 0;
    int idx = xml.indexOf("<!--");
    while (idx >= 0) {
      sb.append(xml.substring(pos, idx));
      // The search starts after "<!--", so "<!-->" does not close itself.
      int end = xml.indexOf("-->", idx + 4);
      if (end < 0) {
        pos = xml.length();
        break;
      }
      pos = end + 3;
      idx = xml.indexOf("<!--", pos);
    }
    sb.append(xml.substring(pos));
    return sb.toString();
  }

  /**
   * @return the distinct meta value tokens #{label|default} in xml, in order, null when none
   */
  public static String[] getMetaValues(String xml) {
    ArrayList<String> metaValues = new ArrayList<String>();
    int idx = xml.indexOf(META_START);
    while (idx >= 0) {
      // The token ends at the first '}' after "#{", which is why no part of it may contain '}'.
      int end = xml.indexOf(META_STOP, idx + META_START.length());
      if (end < 0) break;
      String metaValue = xml.substring(idx, end + META_STOP.length());
      // A token that repeats is listed once, at its first position. For example, "#{Nome|Rui}"
      // written twice gives one entry.
      if (!metaValues.contains(metaValue)) metaValues.add(metaValue);
      idx = xml.indexOf(META_START, end + META_STOP.length());
    }
    return (metaValues.size() == 0) ? null : metaValues.toArray(new String[metaValues.size()]);
  }

  private static String getMetaValueBody(String metaValue) {
    // metaValue must start with "#{" and end with "}". For example, "#{Nome|Rui}" gives the body
    // "Nome|Rui".
    return metaValue.substring(META_START.length(), metaValue.length() - META_STOP.length());
  }

  /**
   * @return the label of a meta value token
   */
  public static String getMetaValueLabel(String metaValue) {
    String body = getMetaValueBody(metaValue);
    int idx = body.indexOf(META_SEP);
    // The label ends at the first '|'. For example, "#{Nome|Rui}" gives "Nome", and "#{Nome}"
    // gives "Nome".
    return (idx < 0) ? body : body.substring(0, idx);
  }

  /**
   * @return the default of a meta value token, "" when it has none
   */
  public static String getMetaValueDefault(String metaValue) {
    String body = getMetaValueBody(metaValue);
    int idx = body.indexOf(META_SEP);
    // The default is everything after the first '|' and may itself hold further '|'. For example,
    // "#{Nome|Rui}" gives "Rui".
    return (idx < 0) ? "" : body.substring(idx + META_SEP.length());
  }

  /**
   * Replaces, literally, every occurrence of metaValues[f] by values[f]; null entries are skipped.
   */
  public static String replaceMetaValues(String xml, String[] metaValues, String[] values) {
    if (metaValues == null || values == null) return xml;
    // Entries past the end of the shorter array are ignored.
    for (int f = 0; f < metaValues.length && f < values.length; f++) {
      if (metaValues[f] != null && metaValues[f].length() > 0 && values[f] != null)
        xml = Tools.replaceString(xml, metaValues[f], values[f]);
    }
    return xml;
  }

  /**
   * @return the var elements of the first vars element, null when none
   */
  public static String[] getVars(String xml) {
    // Only the first vars element counts. Without one, getElement gives "" and the result is null.
    return getElementArray(getElement(xml, "vars"), "var");
  }

  /**
   * Replaces every &lt;var refid="ID"/&gt; by the value of the var with id ID in the vars element.
   */
  public static String replaceVars(String xml) {
    String[] vars = getVars(xml);
    if (vars == null) return xml;
    HashMap<String, String> values = new HashMap<String, String>();
    for (int f = 0; f < vars.length; f++)
      values.put(getAttributeValue(vars[f], "id"), getElementValue(vars[f]));
    // refs also holds the var definitions. They have no refid, so the length check below skips
    // them.
    String[] refs = getElementArray(xml, "var");
    for (int f = 0; f < refs.length; f++) {
      String refId = getAttributeValue(refs[f], "refid");
      String value = values.get(refId);
      if (refId.length() > 0 && value != null)
        xml = Tools.replaceString(xml, refs[f], value);
    }
    return xml;
  }
}
