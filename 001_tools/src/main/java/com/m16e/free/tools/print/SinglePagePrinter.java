/*
 * Paints a container's child components onto a single page and acts as both the Printable and the
 * Pageable for it, so the same object can be given to anything that asks for pages by index.
 * getPageFormat returns the one stored format for every index.
 */
package com.m16e.free.tools.print;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

public class SinglePagePrinter implements Printable, Pageable
{
	Container container = null;
	PageFormat pageFormat = null;

	public SinglePagePrinter(Container container, PageFormat pf)
	{
		this.container = container;
		this.pageFormat = pf;
	}

	// Printable Implementation
	public int print(Graphics g, PageFormat pf, int pageIndex)
	{
		if (pageIndex == 0)
		{
			// The origin is moved to the imageable area, and each child is then shifted by its own
			// position and shifted back after painting, so every child is drawn from the same page
			// origin.
			g.translate((int)pf.getImageableX(),(int)pf.getImageableY());
			Component [] comps = container.getComponents();
			for (int i = 0; i < comps.length; i++)
			{
				g.translate(comps[i].getX(), comps[i].getY());
				comps[i].paint(g);
				g.translate(0-comps[i].getX(), 0-comps[i].getY());
			}
			return PAGE_EXISTS;
		}
		else
		{
			return NO_SUCH_PAGE;
		}
	}

	// Pageable Implementation
    public Printable getPrintable(int pageIndex)
    {
    	return this;
	}

    public void setPageFormat(PageFormat pf)
    {
    	this.pageFormat = pf;
	}

    public PageFormat getPageFormat(int pageIndex)
    {
    	return this.pageFormat;
	}

    public int getNumberOfPages()
    {
    	return 1;
	}
}
