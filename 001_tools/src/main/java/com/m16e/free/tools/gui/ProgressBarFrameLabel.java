package com.m16e.free.tools.gui;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;

/**
 * Progress bar dialog that shows its text in a label.
 */
public class ProgressBarFrameLabel extends JDialog implements ProgressBarComponent {
  int taskLen = 100;
  JProgressBar jpb = null;
  JLabel jl = new JLabel();
  JDialog frameOwner = null;


  /**
   * Non-modal, so the owner keeps running while progress is shown.
   */
  public ProgressBarFrameLabel(JDialog jd) {
    super(jd, false);
    this.frameOwner = jd;
  }


  public ProgressBarFrameLabel(JDialog jd, String title) {
    super(jd, title, false);
    this.frameOwner = jd;
  }


  /**
   * Initializes this frame.
   *
   * @param len Progress bar size.
   */
  public void init(int len) {
    // init builds the content each time; calling it twice adds a second set of components.
    Container cp = getContentPane();
    cp.setLayout(new BorderLayout());

    JPanel pNorth = new JPanel();
    // The bar runs from 0 to len; taskLen is not used for the range.
    jpb = new JProgressBar(0, len);
    jpb.setValue(0);
    jpb.setStringPainted(true);
    pNorth.add(jpb);

    JPanel pCenter = new JPanel();
    pCenter.add(new JScrollPane(jl));

    cp.add(pNorth, BorderLayout.NORTH);
    cp.add(pCenter, BorderLayout.CENTER);

    pack();
    setLocationRelativeTo(frameOwner);
    // setValue and setText use jpb and jl, so init must run first or setValue throws
    // NullPointerException.
    setVisible(true);
  }


  /**
   * Sets the value of the progress bar.
   *
   * @param val Value.
   */
  public void setValue(int val) {
    jpb.setValue(val);

  }


  /**
   * Replaces the label text, since a label cannot append.
   *
   * @param txt Text.
   */
  public void addText(String txt) {
    // A label cannot append, so the previous text is replaced.
    jl.setText(txt);
  }


  /**
   * Sets the text of the text-component of the progress bar.
   *
   * @param txt Text.
   */
  public void setText(String txt) {
    jl.setText(txt);
  }

}
