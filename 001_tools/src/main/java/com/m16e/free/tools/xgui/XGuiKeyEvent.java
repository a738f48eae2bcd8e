/*
 * Parses an accelerator description such as "[CTRL]+S" or "[ALT]-F3" into modifier flags and an
 * AWT key code, so that two descriptions can be compared with equals. Modifier tags come first in
 * any order, each followed by one separator character. After them comes a single character, one of
 * the named keys, or F plus a number.
 */
package com.m16e.free.tools.xgui;

import com.m16e.free.tools.i18n.LocaleBundle;

import java.awt.event.KeyEvent;

/**
 * Key events for XGui.
 */
public class XGuiKeyEvent {
  public static final String ALT_KEY      = "[ALT]";
  public static final String CTRL_KEY     = "[CTRL]";
  public static final String SHIFT_KEY    = "[SHIFT]";
  public static final String UP_ARROW     = "[UP]";     // 38
  public static final String DOWN_ARROW   = "[DOWN]";   // 40
  public static final String BACK_SPACE   = "[BKSP]";   //  8
  public static final String ENTER        = "[ENTER]";  // 10

  boolean   altOn           = false;
  boolean   ctrlOn          = false;
  boolean   shiftOn         = false;
  /**
   * Stays at 0xFFFF when the event is built with the no-argument constructor and never parsed.
   */
  int       keyCode         = 0xFFFF;
  String    key             = null;

  public XGuiKeyEvent() {
  }

  public XGuiKeyEvent(String key) {
    setXGuiKeyEvent(key);
  }

  public boolean getAltOn() { return altOn; }
  public boolean getCtrlOn() { return ctrlOn; }
  public boolean getShiftOn() { return shiftOn; }
  public int getKeyCode() { return keyCode; }

  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append(key);
    buf.append("\n  keyCode: ").append(keyCode);
    return buf.toString();
  }

  /**
   * Compares only the flags and the key code, so "[CTRL]+S" and "[CTRL]-S" are equal.
   */
  public boolean equals(XGuiKeyEvent key) {
    return (    altOn == key.getAltOn()
            &&  ctrlOn == key.getCtrlOn()
            &&  shiftOn == key.getShiftOn()
            &&  keyCode == key.getKeyCode());
  }

  /**
   * Translate XGuiKeyEvent into KeyEvent.
   */
  public void setXGuiKeyEvent(String key) {
    this.key = key;
    String aux = new String(key);
    // Handle modifiers
    boolean ok = true;
    while (ok) {
      if (aux.startsWith(ALT_KEY)) {
        altOn = true;
        // The +1 drops the separator after the tag, e.g. "[ALT]+X" leaves "X".
        aux = aux.substring(ALT_KEY.length()+1);
      } else
      if (aux.startsWith(CTRL_KEY)) {
        ctrlOn = true;
        aux = aux.substring(CTRL_KEY.length()+1);
      } else
      if (aux.startsWith(SHIFT_KEY)) {
        shiftOn = true;
        aux = aux.substring(SHIFT_KEY.length()+1);
      } else {
        ok = false;
      }
    }
    // Handle basic key
    if (aux.length() == 1) {
      byte[] i = aux.getBytes();
      // A single character uses the first byte of its encoded form as the code. For example "S"
      // gives 83, the value of KeyEvent.VK_S, while "s" gives 115, which is a different code.
      keyCode = i[0];
    } else 
    if (aux.equals(UP_ARROW)) {
      keyCode = KeyEvent.VK_UP;
    } else
    if (aux.equals(DOWN_ARROW)) {
      keyCode = KeyEvent.VK_DOWN;
    } else
    if (aux.equals(ENTER)) {
      keyCode = KeyEvent.VK_ENTER;
    } else
    if (aux.equals(BACK_SPACE)) {
      keyCode = KeyEvent.VK_BACK_SPACE;
    } else
    if (aux.startsWith("F")) {
      int i = Integer.parseInt(aux.substring(1));
      // Function keys count from VK_F1, so "F3" gives VK_F1 + 2. A lone "F" is taken by the
      // single-character branch, and a non-numeric suffix throws NumberFormatException.
      keyCode = KeyEvent.VK_F1 + (i-1);
    } else 
      throw new IllegalArgumentException(
                LocaleBundle.getInstance().getBundleMessage("illegal-key-accel")
                    + ": "
                    + key);
  }
}
