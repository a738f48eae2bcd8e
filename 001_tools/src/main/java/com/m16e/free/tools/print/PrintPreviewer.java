package com.m16e.free.tools.print;

import com.m16e.free.tools.debug.DebugFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

/**
 * PrintPreviewer widget
 *
 */
public class PrintPreviewer extends JPanel
{
	protected Pageable		pageable;
	protected PrintComponent	printComponent;
	protected int			pageIndex;
	protected JScrollPane	scrollPane;
	protected JButton		previousButton;
	protected JButton		nextButton;
	protected JButton		sizeButton;
	protected JTextField	scaleText;

	/**
	 * Creates print preview widget
	 * @param pageable Pageable object to preview printing
	 * @param pageIndex Page number to preview
	 * @param extraCommandPanel Extra command panel shown above the preview
	 */
	public PrintPreviewer(Pageable pageable, int pageIndex, JPanel extraCommandPanel)
	{
		// Passing null Printable and PageFormat leaves PrintComponent to take both from the
		// Pageable once displayPage runs.
		this(pageable, pageIndex, extraCommandPanel, null, null);
	}

	/**
	 * Creates print preview widget for Container printing
	 * @param pageable Pageable object to preview printing
	 * @param pageIndex Page number to preview
	 * @param extraCommandPanel Extra command panel shown above the preview
	 */
	public PrintPreviewer(Pageable pageable, int pageIndex, JPanel extraCommandPanel, Printable pr, PageFormat pf)
	{
		this.pageable	= pageable;
		this.pageIndex	= pageIndex;

		setLayout(new BorderLayout());

		if (extraCommandPanel != null)
		{
			add(extraCommandPanel, BorderLayout.NORTH);
		}

		// create and layout print component
		printComponent = new PrintComponent(pr, pf);
		printComponent.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		scrollPane = new JScrollPane(getMainPanel());
		JScrollBar jsb = scrollPane.getHorizontalScrollBar();
		// A unit increment of 10 pixels keeps arrow and wheel scrolling from crawling one pixel at
		// a time over a page-sized view.
		jsb.setUnitIncrement(10);
		jsb = scrollPane.getVerticalScrollBar();
		jsb.setUnitIncrement(10);

		add(scrollPane, BorderLayout.CENTER);
		// getCommandPanel creates the buttons and the scale field, so it must run before
		// addListeners and displayPage, which use them.
		add(getCommandPanel(), BorderLayout.SOUTH);

		// tie it all together
		addListeners();

		// display initial page
		displayPage(pageIndex);
	}

	/**
	 * Gets Pageable object being previewed
	 * @return The Pageable object being previewed
	 */
	public Pageable getPageable()
	{
		return this.pageable;
	}

	/**
	 * Sets a custom PageFormat when previewing
	 * @param pageFormat The PageFormat to use in previewing
	 */
	public void setPageFormat(PageFormat pageFormat)
	{
		DebugFactory.printPageFormat("<PrintPreviewer.setPageFormat>", pageFormat);
		printComponent.setPageFormat(pageFormat);
		this.revalidate();
	}

	/**
	 * Gets the current PageFormat used when previewing
	 * @return The PageFormat used when previewing
	 */
	public PageFormat getPageFormat()
	{
		return printComponent.getPageFormat();
	}
	/**
	 * Override this to provide your own extended component
	 * that sizes itself after we step to prev/next page (in displayPage())
	 * @return The component to use in previewing
	 */
	protected JPanel getMainPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
		panel.add(printComponent);

		return panel;
	}

	protected JPanel getCommandPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 0));
		JPanel navigationPanel = new JPanel();
		navigationPanel.setLayout(new GridLayout(1, 2, 10, 0));
		previousButton = new JButton("Previous");
		navigationPanel.add(previousButton);
		nextButton = new JButton("Next");
		navigationPanel.add(nextButton);
		panel.add(navigationPanel);
		scaleText = new JTextField(3);
		panel.add(scaleText);
		sizeButton = new JButton("Size To Fit");
		panel.add(sizeButton);

		return panel;
	}

	protected void addListeners()
	{
		previousButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				// Only enabled when pageIndex > 0, so this never asks the Pageable for page -1
				// through the button.
				displayPage(pageIndex-1);
			}
		});

		nextButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				// Only enabled below getNumberOfPages() - 1, so the index stays within the
				// Pageable's range through the button.
				displayPage(pageIndex+1);
			}
		});

		sizeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				sizeToFit();
			}
		});

		scaleText.addFocusListener(new FocusListener()
		{
			public void focusGained(FocusEvent e) {}
			// The scale is applied on focus loss rather than on Enter; an empty field leaves the
			// current scale untouched.
			public void focusLost(FocusEvent e)
			{
				try
				{
					String value = scaleText.getText();
					if (value.length() > 0)
					{
						double scale = Double.parseDouble(value);
						printComponent.setScaleFactor(scale);
					}
				}
				catch (NumberFormatException ex)
				{
					JOptionPane.showMessageDialog(null, ex.getMessage());
				}
			}
		});
	}

	/**
	 * Sets pageIndex before the Pageable lookups; an index outside the Pageable's range is passed
	 * straight to getPrintable and getPageFormat.
	 */
	protected void displayPage(int page)
	{
		this.pageIndex = page;
		printComponent.setPrintable(pageable.getPrintable(pageIndex));

		PageFormat pageFormat = pageable.getPageFormat(pageIndex);
		DebugFactory.printPageFormat("PrintPreviewer.displayPage", pageFormat);
		// The PageFormat is taken from the Pageable on every page change, replacing any format set
		// through setPageFormat.
		printComponent.setPageFormat(pageFormat);
		printComponent.setDisplayPage(page);

		// Buttons are re-enabled from the new index; a single-page Pageable disables both.
		previousButton.setEnabled(pageIndex > 0);
		nextButton.setEnabled(pageIndex < (pageable.getNumberOfPages() - 1));

		repaint();
	}

	/**
	 * Chooses the largest scale at which the whole page fits inside the scroll pane, and shows it
	 * in the scale field.
	 */
	public void sizeToFit()
	{
		// calculate the amount of scaling needed to fit printComponent within the viewable area of the scrollPane
		// determine the limiting factor and scale to view the whole width/height of the component
		double	newScaleFactor = 0;

		// get scale factor from full size and scrollPane size
		Dimension	compSize = printComponent.getSizeWithScale(1);
		Dimension	viewSize = scrollPane.getSize();

		// without the scrolls, we need some border space so subtract a bit
		// this is still not perfect: if a scroll is needed on one axis, this
		// size won't be enough for the other and a scroll will be needed on that axis too...
		double	scaleX = ((double)viewSize.width-25) / (double)compSize.width;
		double	scaleY = ((double)viewSize.height-25) / (double)compSize.height;
		newScaleFactor = Math.min(scaleX, scaleY);

		// reset scale factor
		printComponent.setScaleFactor(newScaleFactor);
		// Writes the value back so a later focus loss on the field reapplies this same scale.
		scaleText.setText(""+newScaleFactor);
		this.repaint();
	}
}
