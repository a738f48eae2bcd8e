package com.m16e.free.tools.xgui;

import com.m16e.free.tools.DataFactory;
import com.m16e.free.tools.MpAppContext;
import com.m16e.free.tools.MpToolsException;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.Format;
import java.util.ArrayList;
import java.util.Date;
import java.util.EventObject;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.AbstractBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

/**
 * Implementa um JTextField que reconhece o tipo de dado que lança por meio da classe factory
 * DataFactory (e o Format consequente).
 */
public class BasicTextField extends JTextField implements BasicComponent,
  KeyListener, TableCellEditor
{
  /**
   * Reported by getComponentType so callers can tell this component kind apart from other
   * BasicComponent kinds.
   */
  public final static String COMPONENT_TYPE = "textfield";

  BasicContainer container = null;
  ArrayList listeners = new ArrayList();
  int type = 0;
  Format format = null;
  String componentName = null;
  /**
   * Baseline for hasChanged; only the constructors that take a value and setComponentValue set it,
   * so after the one-argument constructor it stays null and hasChanged returns true for any text.
   */
  String originalValue = null;
  int maxColumns = 0;
  boolean display0 = true;
  EventListenerList eventListenerList = new EventListenerList();
  ChangeEvent changeEvent = new ChangeEvent( this );

  /**
   * Constructor.
   *
   */
  public BasicTextField( BasicContainer container )
  {
    this.container = container;
    addKeyListener( this );
    addContainerKeyListener( container );
  }

  /**
   * Constructor.
   *
   */
  public BasicTextField( BasicContainer container, String componentName,
    String value )
  {
    super( value );
    this.container = container;
    this.componentName = componentName;
    originalValue = value;
    Locale loc = MpAppContext.getInstance().getLocale();
    setLocale( loc );
    addKeyListener( this );
    addContainerKeyListener( container );
  }

  /**
   * Constructor.
   *
   */
  public BasicTextField( BasicContainer container, String componentName,
    String value, int type )
  {
    super( value );
    this.container = container;
    this.componentName = componentName;
    setType( type );
    originalValue = value;
    addKeyListener( this );
    addContainerKeyListener( container );
  }

  /**
   * Adiciona o key listener do container, afim de enviá-los de volta.
   * @param bc
   */
  private void addContainerKeyListener( BasicContainer bc )
  {
    BasicContainer root = bc.getRootContainer();

    if( root instanceof XGuiFrame )
    {
      XGuiFrame xgf = (XGuiFrame)root;
      addKeyListener( xgf );
    }
  }

  /**
   * Solicita colocar o máximo número de columns. O valor zero significa sem máximo.
   *
   */
  public void setMaxColumns( int maxColumns ){ this.maxColumns = maxColumns; }

  /**
   * Solicita seta o tipo de dado que vai fazer formatação. Também seta o Format
   * correspondente.
   *
   */
  public void setType( int type )
  {
    this.type = type;
    format = DataFactory.getFormatFromType( type, super.getLocale() );
  }

  /**
   * Altera o valor do campo por meio de um Object. O valor será formatado de acordo
   * com o tipo seteado.
   */
  public void changeValue( Object value )
  {
    String s = null;

    try
    {
      // Uses the locale of the field, which the three-argument and one-argument constructors never
      // set from the application context.
      s = DataFactory.formatFromObject( value, type, super.getLocale(), display0 );

      switch( type )
      {
        case 2:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
          // Numeric-like types are right aligned and everything else is left aligned;
          // setComponentValue repeats the same mapping.
          super.setHorizontalAlignment( SwingConstants.RIGHT );
          break;
        default:
          super.setHorizontalAlignment( SwingConstants.LEFT );
          break;
      }

      super.setText( s );
    }
    catch( MpToolsException e )
    {
      System.out.println( "<BasicLabel.changeValue>\n  "
        + "MPTOOLS EXCEPTION:\n" + e.getMessage() );
      e.printStackTrace();
      // The checked MpToolsException is rethrown unchecked, so callers see
      // IllegalArgumentException with the same message.
      throw new IllegalArgumentException( e.getMessage() );
    }
  }

  /**
   * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
   */
  public void keyPressed( KeyEvent e )
  {
  }

  /**
   * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
   */
  public void keyReleased( KeyEvent e )
  {
    String text = super.getText();
    int len = text.length();

    int keyCode = e.getKeyCode();
    int caret = getCaretPosition();

    if( (keyCode == 110
      || keyCode == 46)
      && (type == 5
        || type == 6
        || type == 7
        || type == 8
     )
      && isEditable() && caret > 0 && text.charAt( caret - 1 ) == '.' )
    {
      // The point just typed, before the caret, becomes a comma in decimal fields, wherever the
      // caret stands.
      super.setText( text.substring( 0, caret - 1 ) + "," + text.substring( caret ) );
      setCaretPosition( caret );
    }

    // Truncation runs after the comma swap, on the length read before it; with maxColumns 5 and
    // text "123456", the dialog shows and the text becomes "12345".
    if( maxColumns > 0 && len > maxColumns )
    {
      JOptionPane.showMessageDialog( (Component)container.getRootContainer(),
      "Limite de colunas atingido para este campo (" + maxColumns + ")" );
      text = text.substring( 0, maxColumns );
      super.setText( text );
    }
  }

  /**
   * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
   */
  public void keyTyped( KeyEvent e )
  {
  }

  /**
   * @see BasicComponent#addBasicListener(BasicListener)
   */
  public void addBasicListener( BasicListener l )
  {
    listeners.add( l );
  }

  /**
   * @see BasicComponent#getBasicListeners()
   */
  public ArrayList getBasicListeners()
  {
    return listeners;
  }

  /**
   * @see BasicComponent#getComponentName()
   */
  public String getComponentName()
  {
    return componentName;
  }

  /**
   * @see BasicComponent#getComponentType()
   */
  public String getComponentType()
  {
    return COMPONENT_TYPE;
  }

  /**
   * @see BasicComponent#getBasicContainer()
   */
  public BasicContainer getBasicContainer()
  {
    return container;
  }

  /**
   * Retorna o valor do componente em um Object por meio da classe factory DataFactory.
   */
  public Object getComponentValue()
  {
    String s = super.getText();
    Object obj = null;

    try
    {
      // Parses the text according to the current type; text that does not parse ends in
      // IllegalArgumentException rather than a null value.
      obj = DataFactory.getObjectFromString( type, s, super.getLocale() );
    }
    catch( MpToolsException e )
    {
      System.out.println( "<BasicTextField.getComponentValue>\n  "
        + "MPTOOLS EXCEPTION:\n" + e.getMessage() );
      e.printStackTrace();
      throw new IllegalArgumentException( e.getMessage() );
    }

    return obj;
  }

  /**
   * @see BasicComponent#hasChanged()
   */
  public boolean hasChanged()
  {
    String s = super.getText();

    // Compares the current text with the text as last set, so reformatting alone (for example "1"
    // shown as "1,00") counts as a change.
    if( s.equals( originalValue ) )
      return false;

    return true;
  }

  /**
   * @see BasicComponent#notifyListeners(java.util.EventObject)
   */
  public void notifyListeners( EventObject e )
  {
    BasicFactory.notifyBasicListeners( this, e );
  }

  /**
   * @see BasicComponent#setComponentName(java.lang.String)
   */
  public void setComponentName( String name )
  {
    componentName = name;
  }

  /**
   * Seta o valor do componente por meio de um Object.
   */
  public void setComponentValue( Object value )
  {
    changeValue( value );

    switch( type )
    {
      case 2:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        super.setHorizontalAlignment( SwingConstants.RIGHT );
        break;
      default:
        super.setHorizontalAlignment( SwingConstants.LEFT );
        break;
    }

    // The text is stored after formatting, so hasChanged compares against the formatted text
    // rather than the raw value.
    originalValue = new String( getText() );
  }

  /**
   * @see BasicComponent#setContainer(BasicContainer)
   */
  public void setContainer( BasicContainer bc )
  {
    this.container = bc;
  }

  /**
   * @see BasicComponent#setBackground(java.awt.Color)
   */
  public void setBackground( Color bg )
  {
    super.setBackground( bg );
  }

  /**
   * @see BasicComponent#setOpaque(boolean)
   */
  public void setOpaque( boolean opaque )
  {
    super.setOpaque( opaque );
  }

  /**
   * @see BasicComponent#setBorder(javax.swing.border.AbstractBorder)
   */
  public void setBorder( AbstractBorder border )
  {
    super.setBorder( border );
  }

  /**
   * @see BasicComponent#setHorizontalAlignment(int)
   */
  public void setHorizontalAlignment( int align )
  {
    super.setHorizontalAlignment( align );
  }

  /**
   * @see BasicComponent#setFont(java.awt.Font)
   */
  public void setFont( Font font )
  {
    super.setFont( font );
  }

  /**
   * @see BasicComponent#setIcon(javax.swing.Icon)
   */
  public void setIcon( Icon icon )
  {
  }

  private void fireEditingCanceled()
  {
    Object[] cellEditorListeners = eventListenerList.getListenerList();

    // The listener list holds pairs of class then listener, so the entry after each class marker
    // is the listener itself.
    for( int f = 0; f < cellEditorListeners.length; f++ )
    {
      if( cellEditorListeners[f] == CellEditorListener.class )
      {
        CellEditorListener cel = (CellEditorListener)cellEditorListeners[f+1];
        cel.editingCanceled( changeEvent );
      }
    }

  }

  private void fireEditingStopped()
  {
    String s = super.getText();
    Object obj = null;

    try
    {
      // The parsed value is discarded; this call only makes text that does not parse throw before
      // any listener is told editing stopped.
      obj = DataFactory.getObjectFromString( type, s, super.getLocale() );
    }
    catch( MpToolsException e )
    {
      System.out.println( "<BasicTextField.fireEditingStopped>\n  "
        + "MPTOOLS EXCEPTION:\n" + e.getMessage() );
      e.printStackTrace();
      throw new IllegalArgumentException( e.getMessage() );
    }

    Object[] cellEditorListeners = eventListenerList.getListenerList();

    for( int f = 0; f < cellEditorListeners.length; f++ )
    {
      if( cellEditorListeners[f] == CellEditorListener.class )
      {
        CellEditorListener cel = (CellEditorListener)cellEditorListeners[f+1];
        cel.editingStopped( changeEvent );
      }
    }
  }

  /**
   * @see javax.swing.CellEditor#addCellEditorListener(javax.swing.event.CellEditorListener)
   */
  public void addCellEditorListener( CellEditorListener l )
  {
    eventListenerList.add( CellEditorListener.class, l );
  }

  /**
   * @see javax.swing.CellEditor#cancelCellEditing()
   */
  public void cancelCellEditing()
  {
    fireEditingCanceled();
  }

  /**
   * @see javax.swing.CellEditor#getCellEditorValue()
   */
  public Object getCellEditorValue()
  {
    return getComponentValue();
  }

  /**
   * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
   */
  public Component getTableCellEditorComponent( JTable table, Object value,
    boolean isSelected, int row, int column )
  {
    System.out.println( "<BasicComboBox.getTableCellEditorComponent>\n  "
      + "value (" + (value == null ? null : value.getClass()) + "): " + value );

    // A date (java.sql.Date from the database too) is shown in the date format and any other
    // value as its text, so the editor starts on this cell's value, not on the last cell's.
    if( value instanceof Date )
    {
      setText( MpAppContext.getInstance().getDateFormat().format( (Date)value ) );
    }
    else
    {
      setText( value == null ? "" : value.toString() );
    }

    return this;
  }

  /**
   * @see javax.swing.CellEditor#isCellEditable(java.util.EventObject)
   */
  public boolean isCellEditable( EventObject e )
  {
    return true;
  }

  /**
   * @see javax.swing.CellEditor#removeCellEditorListener(javax.swing.event.CellEditorListener)
   */
  public void removeCellEditorListener( CellEditorListener l )
  {
    eventListenerList.remove( CellEditorListener.class, l );
  }

  /**
   * @see javax.swing.CellEditor#shouldSelectCell(java.util.EventObject)
   */
  public boolean shouldSelectCell( EventObject e )
  {
    return true;
  }

  /**
   * @see javax.swing.CellEditor#stopCellEditing()
   */
  public boolean stopCellEditing()
  {
    // Text that does not parse for the field's type keeps the cell editing.
    try
    {
      getComponentValue();
    }
    catch( IllegalArgumentException e )
    {
      return false;
    }
    fireEditingStopped();
    return true;
  }

}
