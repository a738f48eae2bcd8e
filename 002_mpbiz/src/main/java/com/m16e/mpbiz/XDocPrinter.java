package com.m16e.mpbiz;

import com.m16e.free.tools.debug.DebugFactory;
import com.m16e.free.tools.print.PrintPreviewer;
import com.m16e.free.tools.xgui.XGuiFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Prints a document: print(n) lays the document out in an XDocPrinterPanel for copy n and shows
 * it in a preview dialog, whose "Imprime" button (or doPrint()) sends it to the printer and whose
 * buttons both close it. The dialog is not modal, so a caller may keep it as the parent of its own
 * prompts and dispose it later.
 */
public class XDocPrinter implements ActionListener {

	XGuiFrame owner=null;
	MpBizDoc mpBizDoc=null;
	MpBizAppContext mpBizAppContext=null;
	String xguiLayout=null;

	XDocPrinterPanel docPanel=null;
	JDialog jDialog=null;

	JButton bPrint=new JButton("Imprime");
	JButton bCancel=new JButton("Cancelar");

	/**
	 * @param owner the frame that owns the preview dialog, or null
	 * @param xguiLayout the print layout (xgui-print-doc-*.xml)
	 */
	public XDocPrinter(XGuiFrame owner, MpBizDoc mpBizDoc, MpBizAppContext mpBizAppContext,
					   String xguiLayout){
		this.owner=owner;
		this.mpBizDoc=mpBizDoc;
		this.mpBizAppContext=mpBizAppContext;
		this.xguiLayout=xguiLayout;
		bPrint.addActionListener(this);
		bCancel.addActionListener(this);
	}

	/**
	 * Previews copy nCopy of the document: 0 is the original, 1 the duplicate and so on, and a
	 * negative number prints the generic copy label.
	 */
	public void print(int nCopy) throws MpDocException{
		DebugFactory.print("XDocPrinter.print", "  layout: "+xguiLayout+"; copy: "+nCopy);
		docPanel=new XDocPrinterPanel(mpBizDoc, mpBizAppContext, xguiLayout, nCopy);

		JPanel commandPanel=new JPanel();
		commandPanel.add(bPrint);
		commandPanel.add(bCancel);
		PrintPreviewer printPreviewer=new PrintPreviewer(docPanel, 0, commandPanel);

		// Without an owner the dialog is ownerless. Either way it is not modal, so print() returns
		// as soon as it shows and the caller can still reach it through getDialog().
		jDialog=(owner==null ? new JDialog() : new JDialog(owner));
		jDialog.setTitle("Print Previewer");
		jDialog.getContentPane().add(printPreviewer);
		jDialog.setSize(680, 700);
		jDialog.setVisible(true);
	}

	public JDialog getDialog(){
		return jDialog;
	}

	/**
	 * Sends every page of the previewed document to the printer, on its own thread so the
	 * print dialogs do not block the event thread.
	 */
	public void doPrint(){
		// Copied so that this thread prints the panel previewed now, even if a later print()
		// replaces docPanel.
		final XDocPrinterPanel panel=docPanel;
		Thread t=new Thread(new Runnable(){
			public void run(){
				PrinterJob pj=PrinterJob.getPrinterJob();
				pj.setPageable(panel);
				try{
					pj.print();
				}catch(PrinterException e){
					DebugFactory.printError("XDocPrinter.doPrint", "EXCEPTION: "+e.getMessage());
					e.printStackTrace();
					// Shown without a parent: the Imprime button disposes the preview dialog right
					// after starting this thread.
					JOptionPane.showMessageDialog(null, e.getMessage());
				}
			}
		});
		t.start();
	}

	/**
	 * Imprime starts printing and then closes the dialog. Cancelar only closes it.
	 */
	public void actionPerformed(ActionEvent e){
		if(e.getSource().equals(bPrint)){
			doPrint();
		}
		// Null until print() has run, so doPrint() called directly may arrive here with no dialog.
		if(jDialog!=null){
			jDialog.dispose();
		}
	}
}
