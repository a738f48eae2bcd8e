package com.m16e.free.tools.gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Progress bar dialog that shows its text in a text area.
 */
public class ProgressBarFrameTextArea extends JDialog implements ProgressBarComponent {
  int taskLen = 100;
  JProgressBar jpb = null;
  JTextArea jta = null;
  Window windowOwner = null;


  /**
   * Non-modal, so the caller can keep working and updating the bar.
   */
  public ProgressBarFrameTextArea(JDialog jd) {
    super(jd, false);
    this.windowOwner = jd;
  }


  public ProgressBarFrameTextArea(JDialog jd, String title) {
    super(jd, title, false);
    this.windowOwner = jd;
  }


  public ProgressBarFrameTextArea(JFrame jf, String title) {
    super(jf, title, false);
    this.windowOwner = jf;
  }


  /**
   * Initializes this frame.
   *
   * @param len Progress bar size.
   */
  public void init(int len) {
    Container cp = getContentPane();
    cp.setLayout(new BorderLayout());

    JPanel pNorth = new JPanel();
    jpb = new JProgressBar(0, len);
    jpb.setValue(0);
    jpb.setStringPainted(true);
    pNorth.add(jpb);

    JPanel pCenter = new JPanel();
    // The text area is created here, so addText and setText throw NullPointerException before
    // init.
    jta = new JTextArea( 5, 30 );
    jta.setMargin( new Insets( 5, 5, 5, 5 ) );
    // Read-only: the area only shows progress messages.
    jta.setEditable( false );
    pCenter.add(new JScrollPane( jta ));

    cp.add(pNorth, BorderLayout.NORTH);
    cp.add(pCenter, BorderLayout.CENTER);

    pack();
    // With a JFrame owner the dialog is centred on the frame; a null owner centres it on the
    // screen.
    setLocationRelativeTo(windowOwner);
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
   * Appends text to the text area and scrolls to its end.
   *
   * @param txt Text.
   */
  public void addText(String txt) {
    jta.append( txt );
    // Moving the caret to the end makes the scroll pane follow the newest text.
    jta.setCaretPosition( jta.getDocument().getLength() );  }


  /**
   * Sets the text of the text-component of the progress bar.
   *
   * @param txt Text.
   */
  public void setText(String txt) {
    jta.setText( txt );
    // Keeps the view at the end after replacing the text, the same as addText.
    jta.setCaretPosition( jta.getDocument().getLength() );
  }

}
