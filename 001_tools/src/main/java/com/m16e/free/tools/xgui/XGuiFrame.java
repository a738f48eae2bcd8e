/*
 * Builds a window from an XML layout, fills its components from XML data, and reports user actions
 * back to a listener as XML. Constructors either take the layout text directly or have a layout
 * producer resolve and read a file. init then substitutes variables, collects parameter elements,
 * turns the frame element into panels and tables, and shows the window. sendResult serializes the
 * frame name, the action, the parameters and every top-level component into one frame element,
 * stores it as the dialog result and hands it to the listener. Key releases are matched against
 * registered menu items and buttons to fire accelerators, and closing the window runs the caller's
 * follow-up action once.
 */
package com.m16e.free.tools.xgui;

import com.m16e.free.tools.MpToolsException;
import com.m16e.free.tools.Tools;
import com.m16e.free.tools.db.ComboData;
import com.m16e.free.tools.debug.DebugFactory;
import com.m16e.free.tools.xml.XmlInterpreter;

import java.awt.BorderLayout;
import java.awt.LayoutManager;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Properties;

import javax.swing.JOptionPane;

public class XGuiFrame
  extends BasicFrame
  implements XGuiComponent, BasicListener, KeyListener, XGuiCaller
{
  /**
   * Receives each serialized result in sendResult; while it is null, sendResult returns without
   * building anything.
   */
  XGuiListener xGuiListener = null;
  /**
   * Built from the variables found in the layout by the string-based init; the meta-value path
   * never assigns it.
   */
  XGuiVarSet  varSet = null;
  /**
   * Layout text exactly as given or read, before any substitution; getXGuiSource returns this raw
   * form.
   */
  String     xguiSource = null;
  /**
   * Name resolved by the layout producer; stays null when the frame was built from a layout
   * string.
   */
  String     filename = null;
  /**
   * Notified when the window closes, then cleared so its action runs only once.
   */
  XGuiCaller xgcCaller = null;
  /**
   * Filled from parameter elements in the layout and by setParameter, and echoed back inside every
   * result.
   */
  Properties parameters = new Properties();
  /**
   * Last XML document passed to the listener, kept so getDialogResult can return it later.
   */
  String     dialogResult = null;
  
  // menuItems contains all menu items added in this frame
  XGuiMenuItem[] menuItems = new XGuiMenuItem[0];
  
  
  // frameButtons contains all jButtons for this frame
  XGuiButton[] frameButtons = new XGuiButton[0];
  
  //=============
  
  public static final String PARAMETERS = "parameters";
  /**
   * Both element names are used when reading the layout in init and when writing results in
   * sendResult, so results carry parameters in the same shape they were declared.
   */
  public static final String PARAMETER = "parameter";

  
  /**
   * Uses the layout text as given, so filename stays null and no owner frame is passed to the
   * superclass.
   */
  public XGuiFrame( XGuiListener xGuiListener, String layout )
    throws XGuiException
  {
    init( xGuiListener, layout );
  }

  /**
   * Same flow as the owner-taking constructor below, but without an owner frame for positioning.
   */
  public XGuiFrame( XGuiListener xGuiListener, XGuiLayoutProducer xGui, String filename )
    throws XGuiException
  {
    try {
      // A null name from the producer becomes XGuiException code 2 with the bundle's
      // file-not-found message; read failures below are logged and rethrown as code 2 with a type
      // prefix, so callers handle one exception type.
      this.filename = xGui.getLayoutFilename( filename );
      if( this.filename == null )
        throw new XGuiException( 2, XGuiBundle.getInstance().getBundleMessage( "msg-file-not-found", filename ) );
        
      init( xGuiListener, xGui );
    }
    catch( FileNotFoundException e ) {
      String msg = "FILE NOT FOUND EXCEPTION:\n"+e.getLocalizedMessage();
      DebugFactory.printError( "XGuiFrame", msg );
      e.printStackTrace();
      throw new XGuiException( 2, msg );
    }
    catch( IOException e ) {
      String msg = "IO EXCEPTION:\n"+e.getLocalizedMessage();
      DebugFactory.printError( "XGuiFrame", msg );
      e.printStackTrace();
      throw new XGuiException( 2, msg );
    }
    catch( MpToolsException e ) {
      String msg = "MpTools EXCEPTION:\n"+e.getLocalizedMessage();
      DebugFactory.printError( "XGuiFrame", msg );
      e.printStackTrace();
      throw new XGuiException( 2, msg );
    }
  }

  /**
   * Passes the owner to BasicFrame before anything else; init later centres the window with
   * setLocationRelativeTo(basicFrameOwner).
   */
  public XGuiFrame( BasicFrame basicFrameOwner, XGuiListener xGuiListener, XGuiLayoutProducer xGui, String filename  )
    throws XGuiException
  {
    super( basicFrameOwner );
    
    try {
      this.filename = xGui.getLayoutFilename( filename );
      if( this.filename == null )
        throw new XGuiException( 2, XGuiBundle.getInstance().getBundleMessage( "msg-file-not-found", filename ) );
        
      init( xGuiListener, xGui );
    }
    catch( FileNotFoundException e ) {
      String msg = "FILE NOT FOUND EXCEPTION:\n"+e.getLocalizedMessage();
      DebugFactory.printError( "XGuiFrame", msg );
      e.printStackTrace();
      throw new XGuiException( 2, msg );
    }
    catch( IOException e ) {
      String msg = "IO EXCEPTION:\n"+e.getLocalizedMessage();
      DebugFactory.printError( "XGuiFrame", msg );
      e.printStackTrace();
      throw new XGuiException( 2, msg );
    }
    catch( MpToolsException e ) {
      String msg = "MpTools EXCEPTION:\n"+e.getLocalizedMessage();
      DebugFactory.printError( "XGuiFrame", msg );
      e.printStackTrace();
      throw new XGuiException( 2, msg );
    }
  }

  /**
   * Substitutes metaValues by the matching values through XmlInterpreter.replaceMetaValues instead
   * of running variable and parameter processing.
   */
  public XGuiFrame( XGuiListener xGuiListener, XGuiLayoutProducer xGui, String filename, String[] metaValues, String[] values )
    throws XGuiException
  {
    try {
      this.filename = xGui.getLayoutFilename( filename );
      if( this.filename == null )
        throw new XGuiException( 2, XGuiBundle.getInstance().getBundleMessage( "msg-file-not-found", filename ) );
        
      init( xGuiListener, xGui, metaValues, values );
    }
    catch( FileNotFoundException e ) {
      String msg = "FILE NOT FOUND EXCEPTION:\n"+e.getLocalizedMessage();
      DebugFactory.printError( "XGuiFrame", msg );
      e.printStackTrace();
      throw new XGuiException( 2, msg );
    }
    catch( IOException e ) {
      String msg = "IO EXCEPTION:\n"+e.getLocalizedMessage();
      DebugFactory.printError( "XGuiFrame", msg );
      e.printStackTrace();
      throw new XGuiException( 2, msg );
    }
    catch( MpToolsException e ) {
      String msg = "MpTools EXCEPTION:\n"+e.getLocalizedMessage();
      DebugFactory.printError( "XGuiFrame", msg );
      e.printStackTrace();
      throw new XGuiException( 2, msg );
    }
  }
  
  public String getXGuiSource()
  {
    return  xguiSource;
  }
  
  
  /**
   * The order matters here: parameters are resolved first, then variables are collected and
   * replaced. Parameter elements are read from the substituted text, so parameter values already
   * hold replaced variables. The frame registers itself as basic listener before the components
   * are built, and is only shown once building is complete.
   */
  private void init( XGuiListener xGuiListener, String layout )
    throws XGuiException
  {
    this.xGuiListener = xGuiListener;
    xguiSource = layout;
    
    // Works on a copy so that xguiSource keeps the unsubstituted layout.
    String toParse = new String( xguiSource );
    toParse = XGui.promptForParameters( null, toParse );
    
    // get variables
    varSet = new XGuiVarSet( XmlInterpreter.getVars( toParse ) );
    
    // replace them in the XML structure
    toParse = XmlInterpreter.replaceVars( toParse );
    
    // get parameters
    String el = XmlInterpreter.getElement( toParse, XGuiFrame.PARAMETERS );
    // With no parameter elements the array is null, and the map keeps only entries made through
    // setParameter; for a repeated name the later element overwrites the earlier one.
    String[] elParameters = XmlInterpreter.getElementArray( el, XGuiFrame.PARAMETER );
    if( elParameters != null ) {
      for( int f=0; f<elParameters.length; f++ ) {
        String parName = XmlInterpreter.getAttributeValue( elParameters[f], "name" );
        String parValue = XmlInterpreter.getElementValue( elParameters[f] );
        parameters.put( parName, parValue );
      }
    }
    // process the XML structure
    addBasicListener( this );
    setComponentFromXml( toParse );
    addKeyListener( this );
    setLocationRelativeTo( basicFrameOwner );
    show();
  }
  
  /**
   * Relies on the constructor having set filename before the call, since the layout is read from
   * that field and then handed to the string-based init.
   */
  private void init( XGuiListener xGuiListener, XGuiLayoutProducer xGui )
    throws XGuiException, FileNotFoundException, IOException, MpToolsException
  {
    this.xGuiListener = xGuiListener;
    
    xguiSource = xGui.readLayout( filename );
    init( xGuiListener, xguiSource );
  }
  
  /**
   * Skips parameter resolution, variable collection and parameter elements, so varSet stays null
   * and parameters stays empty unless setParameter is called later.
   */
  private void init( XGuiListener xGuiListener, XGuiLayoutProducer xGui, String[] metaValues, String[] values )
    throws XGuiException, FileNotFoundException, IOException, MpToolsException
  {
    this.xGuiListener = xGuiListener;
    
    xguiSource = xGui.readLayout( filename );
    
    String newXGui = null;
    
    newXGui = XmlInterpreter.replaceMetaValues( xguiSource, metaValues, values );
    
    addBasicListener( this );
    setComponentFromXml( newXGui );
    addKeyListener( this );
    setLocationRelativeTo( basicFrameOwner );
    show();
  }
  
  public XGuiListener getXGuiListener()
  {
    return  xGuiListener;
  }
  
  
  /*
   * Registers button internally in order to catch the keyReleased event and 
   * execute the pushButton if the KeyEvent is an accelerator event.
   */
  
  public void registerButton( XGuiButton frameButton )
  {
    // Scans the whole array with equals and returns unchanged if the button is already present.
    // Otherwise it rebuilds the array one slot longer in registration order. For example, two
    // registered buttons plus a new one give an array of three with the new one last. keyReleased
    // tests the buttons in this order, so the earliest matching accelerator wins.
    int len = frameButtons.length;
    ArrayList newButtons = new ArrayList();
    
    // copy data into a list to make place for new entry
    int f = 0;
    boolean exists = false;
    for( f=0; f<len; f++ ) {
      if( frameButtons[ f ].equals( frameButton ) )
        exists = true;
      newButtons.add( frameButtons[f] );
    }
    
    if( exists == true )
      return;
    
    // add new entry
    newButtons.add( frameButton );
    
    // create new array and copy data into it
    int size = newButtons.size();
    
    frameButtons = new XGuiButton[ size ];
    for( f=0; f<size; f++ )
      frameButtons[f] = (XGuiButton)newButtons.get( f );
  }

  /*
   * Registers menuItem internally in order to catch the keyReleased event and 
   * execute the menuItem if the KeyEvent is an accelerator event.
   */
  public void registerMenuItem( XGuiMenuItem menuItem )
  {
    // Same duplicate check and grow-by-one copy as registerButton, applied to the menu items that
    // keyReleased tests before any button.
    int len = menuItems.length;
    ArrayList newMenuItems = new ArrayList();
    
    // copy data into a list to make place for new entry
    int f = 0;
    boolean exists = false;
    for( f=0; f<len; f++ ) {
      if( menuItems[ f ].equals( menuItem ) )
        exists = true;
      newMenuItems.add( menuItems[f] );
    }
    
    if( exists == true )
      return;
    
    // add new entry
    newMenuItems.add( menuItem );
    
    // create new array and copy data into it
    int size = newMenuItems.size();
    
    menuItems = new XGuiMenuItem[ size ];
    for( f=0; f<size; f++ )
      menuItems[f] = (XGuiMenuItem)newMenuItems.get( f );
  }
  
  
  public String getFilename()
  {
    return  filename;
  }
  
  
  /**
   * Depth-first walk that appends menus in the order they are found. A component that is a
   * BasicContainer is only descended into and is never itself added, even if it is also an
   * XGuiMenu.
   */
  private void getContainerMenus( BasicContainer bc, ArrayList alMenus )
  {
    BasicComponent[] comps = bc.getBasicComponents();
    for( int f=0; f<comps.length; f++ ) {
      BasicComponent comp = comps[f];
      if( comp instanceof BasicContainer )
        getContainerMenus( (BasicContainer)comp, alMenus );
      else {
        if( comp instanceof XGuiMenu )
          alMenus.add( (XGuiMenu)comp );
      }
    }
  }
  
  /**
   * Top-level menus and menus nested in containers are collected into one list, then copied into
   * an array in discovery order; with no menus the result is an empty array, never null.
   */
  public XGuiMenu[] getMenus()
  {
    int f=0;
    ArrayList alMenus = new ArrayList();
    
    for( f=0; f<guiComponents.length; f++ ) {
      BasicComponent bc = guiComponents[f];
      if( bc instanceof BasicContainer )
        getContainerMenus( (BasicContainer)bc, alMenus );
      else if( bc instanceof XGuiMenu )
        alMenus.add( (XGuiMenu)bc );
    }

    int noMenus = alMenus.size();
    XGuiMenu[] xgm = new XGuiMenu[ noMenus ];
    
    for( f=0; f<noMenus; f++ )
      xgm[f] = (XGuiMenu)alMenus.get( f );
    
    return  xgm;
  }
  
  
  
  
  
  /**
   * Overwrites any existing value; the entry is included in the next result sent by sendResult.
   */
  public void setParameter( String key, String value )
  {
    parameters.put( key, value );
  }
  
  /**
   * Returns null when the key was never set by a layout parameter or setParameter.
   */
  public String getParameter( String key )
  {
    return  parameters.getProperty( key );
  }
  
  public void setXgcCaller( XGuiCaller caller )
  {
    xgcCaller = caller;
  }
  
  public XGuiCaller getXgcCaller()
  {
    return  xgcCaller;
  }
  
  /**
   * Searches only the top-level components, not panels nested inside panels, and returns the first
   * panel whose name matches, or null. Each top-level component is cast to XGuiComponent.
   */
  public XGuiPanel getPanel( String panelName )
  {
    int noComps = guiComponents == null ? 0 : guiComponents.length;
    
    if( guiComponents != null )
      for( int f=0; f<guiComponents.length; f++ ) {
        XGuiComponent xComp = (XGuiComponent)guiComponents[f];
        if( xComp instanceof XGuiPanel ) {
          XGuiPanel panel = (XGuiPanel)xComp;
          if( panel.getComponentName().equals( panelName ) )
            return  panel;
        }
      }
    return  null;
  }
  
  
  
  
  /**
   * data is the inner content of the data element. Each top-level panel receives the whole data
   * element to fill its own children. Then every named component looks up the child element
   * carrying its own name and takes that element's value. For example, with the element
   * <amount>12</amount>, a component named amount gets the value 12, while components without a
   * matching element keep their current value.
   */
  private void setValuesFromData( String elData )
  {
    String data = XmlInterpreter.getElementValue( elData );
    int f = 0;
    String cName = "";
    String el = "";
    String value = "";

    try {
      while( f < guiComponents.length ) {
        // panels fill their own components from the data structure
        if( guiComponents[f] instanceof XGuiPanel ) {
          ((XGuiComponent)guiComponents[f]).setComponentFromXml( elData );
        }
        cName = guiComponents[f].getComponentName();
        
          
        if( (cName != null) && (cName.length() > 0) ) {
          el = XmlInterpreter.getElement( data, cName );
          // An empty string from getElement means no element with that name is present, so the
          // component is left untouched.
          if( el.length() > 0 ) {
            value = XmlInterpreter.getElementValue( el );
            guiComponents[f].setComponentValue( value );
          }
        }
        
        f++;
      }
    }
    catch( BasicGuiException e ) {
      // The loop index and the last name, element and value are logged before the error is
      // rethrown as an IllegalArgumentException.
      String msg = e.getMessage();
      DebugFactory.print( "XGuiFrame.setValuesFromData", "Basic GUI EXCEPTION: "+msg+
          "\n\n  f: "+f+
          "\n  cName: "+cName+
          "\n  el: "+el+
          "\n  value: "+value+"" );
      e.printStackTrace();
      throw new IllegalArgumentException( msg );
    }
  }

  
  // -------------------------------------------------

  public void setComponentFromXml( String xGui )
  {
    // A root tag of data only updates the values of the existing components; any other root is
    // treated as a layout containing a frame element.
    String tag = XmlInterpreter.getElementTagName( xGui );

    if( tag.equals( "data" ) ) {
      setValuesFromData( xGui );
      return;
    }

    String elFrame = XmlInterpreter.getElement( xGui, "frame" );
    String title   = XmlInterpreter.getAttributeValue( elFrame, "title" );
    
    setComponentName( XmlInterpreter.getAttributeValue( elFrame, "name" ) );
    setTitle( title );
    // The loop consumes the frame's inner content one child element at a time and cuts the string
    // just past each handled element. For example, if a panel element of length 40 starts at index
    // 2, the next pass resumes at index 42.
    String elGui   = XmlInterpreter.getElementValue( elFrame, "frame" );

    if( elGui.length() > 0 ) {
      while( true ) {
        String elTagName = XmlInterpreter.getElementTagName( elGui );
        
        if( elTagName.equals( "panel" ) ) {
          String elPanel = XmlInterpreter.getElement( elGui, "panel" );
          // idx is the first occurrence of the extracted element's text; the substring cut below
          // depends on it pointing at the element just read.
          int idx = elGui.indexOf( elPanel );  
        
          String layout = XmlInterpreter.getAttributeValue( elPanel, "layout" );
          XGuiPanel xGuiPanel = null;
          // Only grid-bag-layout and null select special panel classes; any other value, including
          // a missing attribute, builds a plain XGuiPanel.
          if( layout.equals( "grid-bag-layout" ) )
            xGuiPanel = new XGuiPanelGbLayout( this, elPanel );
          else if( layout.equals( "null" ) )
            xGuiPanel = new XGuiPanelNoLayout( this, elPanel );
          else  // border or flow are defaulted
            xGuiPanel = new XGuiPanel( this, elPanel );

          // Panels always use their position attribute, whatever the frame's layout is; an
          // unrecognised or missing position adds the panel without a constraint.
          String position = XmlInterpreter.getAttributeValue( elPanel, "position" );
          if( position.equals( "center" ) )
            addComponent( xGuiPanel, BorderLayout.CENTER );
          else if( position.equals( "north" ) )
            addComponent( xGuiPanel, BorderLayout.NORTH );
          else if( position.equals( "south" ) )
            addComponent( xGuiPanel, BorderLayout.SOUTH );
          else if( position.equals( "east" ) )
            addComponent( xGuiPanel, BorderLayout.EAST );
          else if( position.equals( "west" ) )
            addComponent( xGuiPanel, BorderLayout.WEST );
          else
            addComponent( xGuiPanel );
          elGui = elGui.substring( elPanel.length()+idx );
          continue;
        }

        if( elTagName.equals( "table" ) ) {
        
          // Unlike panels, a table's position attribute is only honoured when the frame currently
          // uses a BorderLayout.
          LayoutManager lm = getLayout();
          String position = "";
          
          String elTable = XmlInterpreter.getElement( elGui, "table" );
          int idx = elGui.indexOf( elTable );
          XGuiTable xGuiTable = new XGuiTable( this, elTable );

          // when the PanelLayout is BorderLayout, then an optional position attribute is used
          if( lm instanceof BorderLayout ) {
            position = XmlInterpreter.getAttributeValue( elTable, "position" );
            if( position.equals( "center" ) )
              addComponent( xGuiTable, BorderLayout.CENTER );
            else if( position.equals( "north" ) )
              addComponent( xGuiTable, BorderLayout.NORTH );
            else if( position.equals( "south" ) )
              addComponent( xGuiTable, BorderLayout.SOUTH );
            else if( position.equals( "east" ) )
              addComponent( xGuiTable, BorderLayout.EAST );
            else if( position.equals( "west" ) )
              addComponent( xGuiTable, BorderLayout.WEST );
            else
              addComponent( xGuiTable );
          } else
            addComponent( xGuiTable );

          elGui = elGui.substring( elTable.length()+idx );
          continue;
        }

        // An empty tag name means nothing is left to parse and the loop breaks. vars and
        // parameters were already handled in init and are only skipped here. Any other tag aborts
        // with IllegalArgumentException, and the components added before it stay in the frame.
        if( elTagName.trim().length() > 0 ) {
          if( elTagName.equals( "vars" ) ) {
            // variables have already been replaced on the first structure
            String elVars = XmlInterpreter.getElement( elGui, "vars" );
            int idx = elGui.indexOf( elVars );
            elGui = elGui.substring( elVars.length()+idx );
            continue;
          }
          if( elTagName.equals( "parameters" ) ) {
            // parameters are skipped here
            String elPars = XmlInterpreter.getElement( elGui, "parameters" );
            int idx = elGui.indexOf( elPars );
            elGui = elGui.substring( elPars.length()+idx );
            continue;
          }
          throw new IllegalArgumentException( "UNKNOWN TAG: ["+elTagName+"]" );
        }
        break;
      }
    }
    
    // A width attribute sets an explicit size, and height must then be present and numeric or
    // parseInt throws NumberFormatException. Without a width the frame is sized by pack.
    String s = XmlInterpreter.getAttributeValue( elFrame, "width" );
    if( s.length() > 0 ) {
      int w = Integer.parseInt( s );
      s = XmlInterpreter.getAttributeValue( elFrame, "height" );
      int h = Integer.parseInt( s );
      setSize( w, h );
    } else
      pack();
    // Runs after all components are added so that the layout is recomputed for them.
    validate();
  }

  /**
   * Any exception from a component discards everything gathered so far and returns a single error
   * element carrying the message.
   */
  public String getComponentsAsXml()
  {
    StringBuffer sb = new StringBuffer();
    try {
      for( int f=0; f<guiComponents.length; f++ ) {

        XGuiComponent xgc = (XGuiComponent)guiComponents[f];

        String value = xgc.getComponentAsXml();

        sb.append( value+"\n" );
      }
    }
    catch( Exception e ) {
      String msg = e.getMessage();
      DebugFactory.print( "XGuiFrame.getComponentsAsXml", "  EXCEPTION: "+e.getClass().getName()+"\n  mag:"+msg );
      e.printStackTrace();
      return  XmlInterpreter.makeElement( "error", "", msg );
    }

    return  sb.toString();
  }

  public String getComponentAsXml()
  {
    // makeTag is called with 0 and 1 to bracket the frame element, the same pairing that
    // sendResult uses.
    StringBuffer sb = new StringBuffer( XmlInterpreter.makeTag( "frame", "name=\""+getComponentName()+"\"", 0 )+"\n" );
    
    sb.append( getComponentsAsXml()+"\n" );
    sb.append( XmlInterpreter.makeTag( "frame", "", 1 ) );
	  
    return  sb.toString();
  }

  // ---------------------------------------------------
  
  
  /**
   * Perform the specified action.
   */

  public void performAction( String action )
  {
    // Actions triggered through this method reach the listener through the same path as component
    // events.
    sendResult( action );
  }
  
  // ---------------------------------------------------
  
  private static void printComponents( BasicComponent component )
  {
    // Prints a component's name, class and type, the code of a combo box's ComboData value when
    // there is one, and then recurses into every child of a container.
    Object o = component;
    
    System.out.println( "--> BasicComponent - name: "+component.getComponentName() );
    System.out.println( "                     compClass: "+o.getClass() );
    System.out.println( "                     compType: "+component.getComponentType() );
  
    if( component instanceof BasicComboBox ) {
      ComboData cd = (ComboData)component.getComponentValue();
      
      System.out.print( "                   code: " );
      if( cd != null )
        System.out.print( cd.getCode() );
      System.out.println();
    }
    
    if( component instanceof BasicContainer ) {
      BasicContainer bc = (BasicContainer)component;
      BasicComponent[] components = bc.getBasicComponents();
      for( int f=0; f<components.length; f++ ) {
        printComponents( components[f] );
      }
    }
  }
  
  /**
   * An empty action writes only the name attribute. For example, action save on a frame named
   * customer gives a frame tag with action="save" name="customer". The parameters block is added
   * only when at least one parameter exists, followed by all component XML.
   */
  public void sendResult( String action )
  {
    if( xGuiListener == null )
      return;
    
    if( action.length() > 0 )
      action = "action=\""+action+"\" ";
    StringBuffer sb = new StringBuffer( XmlInterpreter.makeTag( "frame", action+"name=\""+getComponentName()+"\"", 0 )+"\n" );
    
    // add parameter-structure
    Enumeration pars = parameters.propertyNames();
    if( pars.hasMoreElements() ) {
      sb.append( XmlInterpreter.makeStartTag( XGuiFrame.PARAMETERS, "" )+"\n" );
      while( pars.hasMoreElements() ) {
        String parName = pars.nextElement().toString();
        String parValue = parameters.getProperty( parName );
        sb.append( XmlInterpreter.makeElement( XGuiFrame.PARAMETER, "name=\""+parName+"\"", parValue )+"\n" );
      }
      sb.append( XmlInterpreter.makeStopTag( XGuiFrame.PARAMETERS )+"\n" );
    }
    
    // add data-structure
    String s = getComponentsAsXml();
    sb.append( s );
    
    sb.append( XmlInterpreter.makeTag( "frame", "", 1 ) );
    
    // Stored before the listener is called, so the listener can already read getDialogResult while
    // handling the result.
    dialogResult = sb.toString();
    xGuiListener.processResult( this, dialogResult );
  }
  
  public String getDialogResult()
  {
    return  dialogResult;
  }
  
  
  // hold data about the invoking AwtComponent
  
  int    action    = 0;
  Object callerObject = null;
  
  /**
   * Stores an action code and its target; another frame runs them through executeCallerAction when
   * it closes with this frame as its caller.
   */
  public void setCallerAction( int action, Object o )
    throws XGuiException
  {
    this.action = action;
    callerObject = o;
  }
  
  public void executeCallerAction( Object o )
    throws XGuiException
  {
    try {
      // Only code 1 has an effect, refreshing the target when it is an XGuiComboBox; any other
      // code, or a non-combo target, does nothing.
      switch( action ) {
        case 1:
          // refresh the data of the calling combo box
          if( callerObject instanceof XGuiComboBox ) {
            XGuiComboBox xgcb = (XGuiComboBox)callerObject;
            xgcb.refreshData();
          }
          break;
      }
    }
    catch( SQLException e ) {
      // A failed refresh is shown to the user in a dialog and is not propagated to the closing
      // frame.
      String msg = "SQL EXCEPTION: "+e.getLocalizedMessage();
      DebugFactory.print( "XGuiFrame.executeCallerAction", msg );
      JOptionPane.showMessageDialog( this, msg );
    }
  }
  
  // External listener calls processResult( this, e ) for local events.
  
  public void processResult( BasicComponent component, EventObject e )
  {
    // The component's name becomes the action attribute of the result.
    sendResult( component.getComponentName() );
  }
  
  // ---------------------------------------------------
  
  public BasicLabel getDescriptionLabel()
  {
    BasicLabel bl = null;
    
    // Returns null when no component has that fixed name or when the one found is not a
    // BasicLabel.
    BasicComponent bc = getComponentByName( "description-label" );
    if( (bc != null) && (bc instanceof BasicLabel) )
      bl = (BasicLabel)bc;
    
    return  bl;
  }

  public void windowActivated( WindowEvent e  ) {
    // Invoked when the Window is set to be the active Window.
  }
  public void windowDeactivated( WindowEvent e ) {
    // Invoked when a Window is no longer the active Window.
  }
  /**
   * windowClosed and windowClosing both run the caller action, so clearing xgcCaller after the
   * first one keeps the action from running twice when both events arrive.
   */
  public void windowClosed( WindowEvent e ) {
    // Invoked when a window has been closed as the result of calling dispose on the window.
    System.out.println( "<XGuiFrame.windowClosed>\n  "+e.toString() );
    
    if( xgcCaller != null ) {
      try {
        xgcCaller.executeCallerAction( this );
      }
      catch( XGuiException e2 ) {
        String msg = "XGUI EXCEPTION:\n"+e2.getLocalizedMessage();
        DebugFactory.printError( "XGuiFrame.windowClosed", msg );
        e2.printStackTrace();
        JOptionPane.showMessageDialog( this, msg );
      }
    }
    xgcCaller = null;
  }
  /**
   * Shares the run-once guard with windowClosed, since whichever event arrives first clears
   * xgcCaller.
   */
  public void windowClosing( WindowEvent e ) {
    // Invoked when the user attempts to close the window from the window's system menu.
    System.out.println( "<XGuiFrame.windowClosing>\n  "+e.toString() );
    
    if( xgcCaller != null ) {
      try {
        xgcCaller.executeCallerAction( this );
      }
      catch( XGuiException e2 ) {
        String msg = "XGUI EXCEPTION:\n"+e2.getLocalizedMessage();
        DebugFactory.printError( "XGuiFrame.windowClosed", msg );
        e2.printStackTrace();
        JOptionPane.showMessageDialog( this, msg );
      }
    }
    xgcCaller = null;
  }
  
  public void windowDeiconified( WindowEvent e ) {
    // Invoked when a window is changed from a minimized to a normal state.
  }
  public void windowIconified( WindowEvent e ) {
    // Invoked when a window is changed from a normal to a minimized state.
  }
  public void windowOpened( WindowEvent e ) {
    // Invoked the first time a window is made visible.
  }
  
  // **************************************************
  
  public void keyPressed( KeyEvent e )
  {
  }
  
  public void keyTyped( KeyEvent e ) {}
  
  public void keyReleased( KeyEvent e )
  {
    int keyCode = e.getKeyCode();

    boolean boControl = e.isControlDown();
    boolean boShift   = e.isShiftDown();
    boolean boAlt     = e.isAltDown();
    
    DebugFactory.print( "XGuiFrame.keyReleased", "e: "+KeyEvent.getKeyText( e.getKeyCode() )+"\n  code: "+e.getKeyCode()+"\n  source: "+e.getSource().getClass().getName() );
    
    if( boControl && boShift && (keyCode == KeyEvent.VK_I) ) {
      // this is the debug combination: show the source component and its containers
      Object o = e.getSource();
      String source = o.getClass().getName();
      String srcCompName = "(unknown)";
      StringBuffer sb = new StringBuffer();
      
      if( o instanceof BasicComponent ) {
        BasicComponent bComp = (BasicComponent)o;
        srcCompName = bComp.getComponentName();
        
        sb.append( "Source: "+source+"\nSrc name: "+srcCompName+"\nComp name: "+e.getSource().getClass().getName() );
        
        BasicContainer bc = bComp.getBasicContainer();
        int i = 1;
        // Climbs from the source's container to the outermost one and adds one more dash per
        // level; for example, two levels print "-" and then "--".
        while( bc != null ) {
        
          sb.append( "\n"+Tools.replicate( "-", i++ ) );
          sb.append( bc.getComponentName()+": "+bc.getClass().getName() );

          bc = bc.getBasicContainer();
        }
      }
      // The root name, file and size are shown even when the source is not a BasicComponent, in
      // which case the component path part is empty.
      String msg = sb.toString()+"\nRoot name: "+getComponentName()+"\nFile : "+getFilename()+"\n ---"+
         "\nw: "+getWidth()+"; h: "+getHeight();
	      
      JOptionPane.showMessageDialog( this, msg );
      e.consume();
      return;
    }
    
    if( menuItems != null ) {
      // Walk all menuItems and get their keys to compare them
      // against the pressed key+modifiers.
      
      boolean eAltOn   = e.isAltDown();
      boolean eCtrlOn  = e.isControlDown();
      boolean eShiftOn = e.isShiftDown();
      int     eKeyCode = e.getKeyCode();
      
      for( int f=0; f<menuItems.length; f++ ) {
        XGuiKeyEvent xgke = menuItems[f].getKeyEvent();
        // All three modifier flags must equal exactly, so Ctrl+S does not fire an accelerator
        // defined as Ctrl+Shift+S.
        if( (eAltOn   == xgke.getAltOn())   &&
            (eCtrlOn  == xgke.getCtrlOn())  &&
            (eShiftOn == xgke.getShiftOn()) &&
            (eKeyCode == xgke.getKeyCode()) ) {
          // FOUND! Notify and consume.
          menuItems[f].notifyListeners();
          e.consume();
          return;
        }
      }
    }
    
    if( frameButtons != null ) {
      boolean eAltOn   = e.isAltDown();
      boolean eCtrlOn  = e.isControlDown();
      boolean eShiftOn = e.isShiftDown();
      int     eKeyCode = e.getKeyCode();
      
      for( int f=0; f<frameButtons.length; f++ ) {
        XGuiKeyEvent xgke = frameButtons[f].getAcceleratorKey();
        if( (eAltOn   == xgke.getAltOn())   &&
            (eCtrlOn  == xgke.getCtrlOn())  &&
            (eShiftOn == xgke.getShiftOn()) &&
            (eKeyCode == xgke.getKeyCode()) ) {
          // Unlike menu items, buttons receive the originating KeyEvent when their listeners are
          // notified.
          frameButtons[f].notifyListeners( e );
          e.consume();
          return;
        }
      }
    }
  }
}
