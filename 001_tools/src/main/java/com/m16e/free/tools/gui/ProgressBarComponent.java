package com.m16e.free.tools.gui;

/**
 * Defines the component that will be used to control the progress bar.
 */
public interface ProgressBarComponent {
  /**
   * Initializes the component
   */
  void init(int tam);


  /**
   * Sets the value of the progress bar.
   *
   * @param val Value.
   */
  void setValue(int val);


  /**
   * Appends text to the text-component of the progress bar.
   *
   * @param txt Text.
   */
  void addText(String txt);


  /**
   * Sets the text of the text-component of the progress bar.
   *
   * @param txt Text.
   */
  void setText(String txt);

}
