package com.m16e.free.tools.xgui;

import com.m16e.free.tools.Tools;
import com.m16e.free.tools.xml.XmlInterpreter;

import java.awt.Rectangle;

import javax.swing.border.Border;

/**
 * Classe que guarda as configurações de um painel com layout
 * nulo.
 */
public class NoLayoutPanelSettings
{
  int[] cols = null;
  int lineHeight = 0;
  int hGap = 0;
  int vGap = 0;
  boolean titled = false;
  int rows = 0;

  /**
   * Constructor.
   *
   */
  public NoLayoutPanelSettings( String elPanel )
  {
    // line-height and cols are required; a missing or non-numeric value makes parseInt throw here.
    String aux = XmlInterpreter.getAttributeValue( elPanel, "line-height" );
    lineHeight = Integer.parseInt( aux );

    aux = XmlInterpreter.getAttributeValue( elPanel, "cols" );
    // Holds column edge positions, and the last entry is taken as the panel width; a control
    // spanning colW columns from col needs cols up to index col + colW.
    cols = Tools.getIntArrayFromString( aux, "," );

    aux = XmlInterpreter.getAttributeValue( elPanel, "hgap" );

    if( aux.length() > 0 )
      hGap = Integer.parseInt( aux );

    aux = XmlInterpreter.getAttributeValue( elPanel, "vgap" );

    if( aux.length() > 0 )
      vGap = Integer.parseInt( aux );

    aux = XmlInterpreter.getAttributeValue( elPanel, "rows" );

    if( aux.length() > 0 )
      rows = Integer.parseInt( aux );

    aux = XmlInterpreter.getAttributeValue( elPanel, "border-title" );

    // Only the presence of a border title matters; titled controls are pushed down half a line.
    if( aux.length() > 0 )
      titled = true;
  }

  /**
   * Returns the cols.
   * @return int[]
   */
  public int[] getCols() { return cols; }

  /**
   * Returns the lineHeight.
   * @return int
   */
  public int getLineHeight() { return lineHeight; }

  /**
   * Returns the hGap.
   * @return int
   */
  public int getHGap(){ return hGap; }

  /**
   * Returns the vGap.
   * @return int
   */
  public int getVGap(){ return vGap; }

  /**
   * Returns the rows.
   * @return int
   */
  public int getRows() { return rows; }

  /**
   * Retorna a largura do painel.
   */
  public int getWidth(){ return cols[cols.length-1]; }

  /**
   * Returns the panelWidth.
   * @return int
   */
  public int getPanelWidth() { return cols[cols.length-1]; }

  /**
   * Dado um <ctrl/> em um <panel/>, retorna as bounds to mesmo.
   * Devolve os limites dentro do painel.
   */
  public Rectangle getBounds( String el )
  {
    return getBounds( 0, 0, el );
  }

  /**
   * Dado um <ctrl/> em um <panel/>, retorna as bounds to mesmo.
   * Devolve os limites dentro do painel.
   */
  public Rectangle getBounds( int ofsX, int ofsY, String el )
  {
    // The tag name is read but never used.
    XmlInterpreter.getElementTagName( el );

    int colW   = 1;
    int row    = 0;

    int rowSpan = 1;
    int col = 0;
    Border border = XGui.getBorderFromXml( el );

    try
    {
      String aux = XmlInterpreter.getAttributeValue( el, "col" );
      col = Integer.parseInt( aux );

      aux = XmlInterpreter.getAttributeValue( el, "row" );

      // A row attribute places the control on the line grid; without it, an absolute y and an
      // optional height are used instead.
      if( aux.length() > 0 )
      {
        row = Integer.parseInt( aux );

        aux = XmlInterpreter.getAttributeValue( el, "width" );
        if( aux.length() > 0 )
          colW = Integer.parseInt( aux );

        aux = XmlInterpreter.getAttributeValue( el, "rows" );

        if( aux.length() > 0 )
          rowSpan = Integer.parseInt( aux );

        int x = cols[col];
        int y = lineHeight * row;
        // Width is the distance between column edges; with cols 0,100,250 and col 0, colW 2, w is
        // 250, before the gap is taken off.
        int w = cols[col + colW] - cols[col];
        int h = lineHeight * rowSpan;

        if( titled )
          y += lineHeight / 2;

        x += hGap;
        w -= hGap;
        y += vGap;
        h -= vGap;

        return new Rectangle( x + ofsX, y + ofsY, w, h );
      }
      else
      {
        aux = XmlInterpreter.getAttributeValue( el, "y" );
        int y = Integer.parseInt( aux );

        aux = XmlInterpreter.getAttributeValue( el, "width" );
        if( aux.length() > 0 )
          colW = Integer.parseInt( aux );

        aux = XmlInterpreter.getAttributeValue( el, "height" );
        int height = lineHeight;

        if( aux.length() > 0 )
          height = Integer.parseInt( aux );

        int x = cols[col];
        int w = cols[col + colW] - cols[col];

        // A bordered control gets the gaps twice, once here and once below: for y 10 with a vgap
        // of 4, the top moves to 18 and the height shrinks by 8.
        if( border != null )
        {
          x += hGap;
          w -= hGap;
          y += vGap;
          height -= vGap;
        }

        x += hGap;
        w -= hGap;
        y += vGap;
        height -= vGap;

        return new Rectangle( x + ofsX, y + ofsY, w, height );
      }
    }
    catch( ArrayIndexOutOfBoundsException e )
    {
      String msg = e.getMessage();
      System.out.println( "<XGuiPanelNoLayout.NoLayoutPanelSettings.getBounds>\n  "
        + "EXCEPTION: " + msg
        + "\n  cols.length: " + cols.length
        + "; col: " + col
        + "; colW: " + colW
        + "\n  el:\n" + el );
      e.printStackTrace();
      throw new IllegalArgumentException( msg );
    }
  }

  /**
   * Retorna os limites de um certo componente (incluindo margem passada por parâmetro).
   */
  public Rectangle getBounds( int ofsX, int ofsY, int row, int col )
  {
    return getBounds( ofsX, ofsY, row, col, 1, 1 );
  }

  /**
   * Retorna os limites de um certo componente (incluindo margem passada por parâmetro).
   */
  public Rectangle getBounds( int ofsX, int ofsY, int row, int col, int colW )
  {
    return getBounds( ofsX, ofsY, row, col, colW, 1 );
  }

  /**
   * Retorna os limites de um certo componente (incluindo margem passada por parâmetro).
   */
  public Rectangle getBounds( int ofsX, int ofsY, int row, int col, int colW, int rowH )
  {
    int x = cols[col];
    int y = lineHeight * row;
    int w = cols[col + colW] - cols[col];

    // Unlike the XML-driven overload, the gaps only shrink the size and do not shift the position,
    // and no title offset is added.
    Rectangle r = new Rectangle( x + ofsX, y + ofsY, w - hGap,
      (rowH * lineHeight) - vGap );
    return r;
  }
}
