package com.m16e.free.tools.print;

import com.m16e.free.tools.debug.DebugFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JComponent;

/**
 * Paints one page of a Printable, laid out by a PageFormat, at a scale factor.
 * Used by PrintPreviewer to show the page being previewed.
 */
public class PrintComponent extends JComponent
{
	protected Printable		printable;
	protected PageFormat	pageFormat;
	protected int			displayPage = 0;
	protected double		scaleFactor = 1.0;

	/**
	 * Creates the component
	 * @param pr Printable to paint (may be null until set)
	 * @param pf PageFormat of the page (a default one is used while null)
	 */
	public PrintComponent(Printable pr, PageFormat pf)
	{
		this.printable	= pr;
		this.pageFormat	= pf;
	}

	public void setPrintable(Printable pr)
	{
		this.printable = pr;
		revalidate();
		repaint();
	}

	public void setPageFormat(PageFormat pf)
	{
		this.pageFormat = pf;
		revalidate();
		repaint();
	}

	public PageFormat getPageFormat()
	{
		return this.pageFormat;
	}

	public void setDisplayPage(int page)
	{
		this.displayPage = page;
		repaint();
	}

	/**
	 * Sets the scale the page is painted at; the preferred size follows it.
	 * @param scale 1 paints the page at its size in points
	 */
	public void setScaleFactor(double scale)
	{
		this.scaleFactor = scale;
		revalidate();
		repaint();
	}

	/**
	 * Gets the size of the whole page at the given scale, border included
	 * @param scale Scale factor
	 * @return The component size at that scale
	 */
	public Dimension getSizeWithScale(double scale)
	{
		// While no PageFormat is set, the size comes from a default PageFormat.
		PageFormat pf = (pageFormat != null ? pageFormat : new PageFormat());
		Insets insets = getInsets();
		// Rounded up so the scaled page is never cut short. For example, 595.0 points at scale
		// 0.75 gives 446.25, so 447 plus the insets.
		int width	= (int)Math.ceil(pf.getWidth() * scale) + insets.left + insets.right;
		int height	= (int)Math.ceil(pf.getHeight() * scale) + insets.top + insets.bottom;
		return new Dimension(width, height);
	}

	public Dimension getPreferredSize()
	{
		return getSizeWithScale(scaleFactor);
	}

	/**
	 * Paints a white page and the Printable's page on it, as the printer would get it
	 * (origin at the paper's corner), scaled by the scale factor.
	 */
	protected void paintComponent(Graphics g)
	{
		PageFormat pf = (pageFormat != null ? pageFormat : new PageFormat());
		Insets insets = getInsets();
		// Painting goes on a copy, disposed in finally, so the translate, scale and clip never
		// reach the caller's Graphics.
		Graphics2D g2 = (Graphics2D)g.create();
		try
		{
			// The insets are applied before scaling, so the border keeps its size at any scale
			// factor.
			g2.translate(insets.left, insets.top);
			g2.scale(scaleFactor, scaleFactor);
			// Clip and fill are given in page units because they follow the scale. The printable
			// cannot paint outside the page.
			g2.clipRect(0, 0, (int)Math.ceil(pf.getWidth()), (int)Math.ceil(pf.getHeight()));
			g2.setColor(Color.white);
			g2.fillRect(0, 0, (int)Math.ceil(pf.getWidth()), (int)Math.ceil(pf.getHeight()));
			if (printable != null)
			{
				g2.setColor(Color.black);
				// The result is ignored, so a page index past the end just shows a white page.
				printable.print(g2, pf, displayPage);
			}
		}
		catch (PrinterException e)
		{
			// A PrinterException is only logged, and the white page stays painted.
			DebugFactory.printError("PrintComponent.paintComponent",
				"PRINTER EXCEPTION (page " + displayPage + "):\n" + e.getMessage());
			e.printStackTrace();
		}
		finally
		{
			g2.dispose();
		}
	}
}
