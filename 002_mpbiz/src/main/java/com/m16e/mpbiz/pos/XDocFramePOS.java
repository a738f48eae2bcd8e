/*
 * A point-of-sale document window that extends the GR/Fact/VD document frame, starts a new
 * document, registers itself as that frame's document listener and drives an optional customer
 * display. processResult sends form actions to the cash-register reports of the owning MpBizPOS,
 * to validate-then-create on the talão frame, or back to the parent. Once a document is created,
 * docCreated asks the application's POS object to start a new sale. printDoc shows the totals and
 * asks for the amount received until it covers the total, then shows the change and prints, either
 * through the factory's print dialog or, when a printer device is configured, through
 * XDocPrinterPOS. All display output goes through writeDisplay, which does nothing when no display
 * is configured.
 */
package com.m16e.mpbiz.pos;

import com.m16e.free.tools.DataFactory;
import com.m16e.free.tools.MpToolsException;
import com.m16e.free.tools.Tools;
import com.m16e.free.tools.debug.DebugFactory;
import com.m16e.free.tools.devices.Display;
import com.m16e.free.tools.devices.Printer;
import com.m16e.free.tools.xgui.BasicContainer;
import com.m16e.free.tools.xgui.BasicGuiException;
import com.m16e.free.tools.xgui.XGuiException;
import com.m16e.free.tools.xgui.XGuiFrame;
import com.m16e.free.tools.xgui.XGuiPanel;
import com.m16e.free.tools.xgui.XGuiTextField;
import com.m16e.free.tools.xml.XmlInterpreter;
import com.m16e.mpbiz.MpBizAppContext;
import com.m16e.mpbiz.MpBizDoc;
import com.m16e.mpbiz.MpBizDocEvent;
import com.m16e.mpbiz.MpDocException;
import com.m16e.mpbiz.MpDocFactory;
import com.m16e.mpbiz.XDocGRFactVDFrame;
import com.m16e.mpbiz.XDocListener;
import com.m16e.mpbiz.XDocPrinter;
import com.m16e.mpbiz.i18n.MpBizBundle;
import com.m16e.mpbiz.tables.DbDoc;
import com.m16e.mpbiz.tables.DbProd;
import com.m16e.mpbiz.tables.DbTabDocProps;

import java.awt.Component;
import java.io.IOException;
import java.sql.SQLException;
import java.text.ParseException;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class XDocFramePOS extends XDocGRFactVDFrame implements XDocListener {

   /**
    * Arquivo xml contendo a definição do formulário de
    * documento com talão
    */
   public final static String XGUI_DOC_TALAO = "xgui-form-mp-doc-talao.xml";

   /**
    * Nome do gestor XML referente aos documentos com Talao
    */
   public final static String XGUI_DOC_TALAO_FRAME = "form-mp-doc-talao-frame";

   /**
    * Assigned after the parent constructor returns; processResult calls it for the
    * print-folha-de-caixa and calc-caixa actions.
    */
   MpBizPOS mpBizPOS = null;

   public XDocFramePOS(MpBizPOS mpBizPOS,
                       MpBizAppContext mpBizAppContext,
                       Integer tipoEntId,
                       Integer tipoDocId,
                       String xguiDocFile,
                       String xguiDocFrameName) throws SQLException,
				MpDocException,
				XGuiException,
				BasicGuiException,
				ParseException,
				MpToolsException {

	  super(null,
            mpBizAppContext,
            tipoEntId,
            tipoDocId,
            new Integer(0),
            xguiDocFile,
            xguiDocFrameName);

      // Registering this frame as the listener sends the parent's document events to
      // processDocEvent, which refreshes the display totals on event code 10.
      super.setXDocListener(this);
      this.mpBizPOS = mpBizPOS;

	  XGuiFrame xgf = this.getDocFrame();
	  // Appends the document id to the frame title, so a frame titled T showing document 42
	  // becomes "T #42".
	  xgf.setTitle(xgf.getTitle()+" #"+this.getBizDoc().getDocId());

   }


   /**
    * Empty override: calling dispose on this frame does nothing, and the parent's dispose is never
    * run.
    */
   @Override
   public void dispose() {
   }

   @Override
   protected void showEntHelpMenu(int x, int y) {
	  // The click coordinates are ignored; entity help always opens through helpEnt.
	  this.helpEnt();
   }

   public void showProdHelpMenu(int x, int y) {
      try {
         MpBizAppContext appCtx = this.getMpBizAppContext();

         DbProd dbProd = appCtx.getDbFactory().getDbProd();

         // Sorts the product list by the configured product-id column, since getProdIdField gives
         // the index into DbProd.FIELDS.
         String orderBy = DbProd.FIELDS[appCtx.getProdIdField()];
         appCtx.getMpBizFactory().listTab(this,
                                          dbProd,
                                          "xgui-list-mp-prod.xml",
                                          "",
                                          orderBy,
                                          "");
      } catch (SQLException sqle) {
         sqle.printStackTrace();
         // A SQLException is rethrown unchecked, so callers of this menu action do not have to
         // declare it.
         throw new IllegalArgumentException(sqle.getMessage());
      }

   }

   public void printDoc() throws SQLException,
		MpDocException,
		BasicGuiException {

	  Printer printer = this.getMpBizAppContext().getPrinter();

	  MpBizDoc mpBizDoc = this.getBizDoc();

	  Component comp = this.getDocFrame();

	  XDocPrinter xDocPrinter = null;

	  // Without a printer device, the factory builds a print dialog instead, and that dialog
	  // becomes the parent of every prompt below.
	  if (printer == null) {
		 xDocPrinter = this.getMpBizAppContext().getMpBizFactory().printDoc(null,
																			mpBizDoc,
																			0);
		 comp = xDocPrinter.getDialog();
	  }

	  // O documento que esta sendo impresso
	  DbDoc dbDoc = mpBizDoc.getDbDoc();

	   // Refreshes the customer display before the amount prompt.
	   this.displayDocTotals();

	   Object[] args = new Object[1];
	   args[0] = dbDoc.getTotalComTaxas();

	   String msg = MpBizBundle.getInstance().getBundleMessage(
			 MpBizBundle.MSG_INPUT_VAL_RECEBIDO, args);

	   // Cancelling or leaving the field empty skips the loop, so recebido and troco stay 0.0 in
	   // the summary dialog.
	   String aux = JOptionPane.showInputDialog(comp, msg);

	   double recebido = 0.0, troco = 0.0;


	   // Repeats until the amount covers the total. Example with a total of 12.50: typing "10"
	   // gives troco -2.50 and asks again; typing "20,00" gives 20.0 and troco 7.50, shows both on
	   // the display, and leaves the loop.
	   while (aux != null && aux.length() > 0) {
		  if (aux.length() > 0) {
			 try {
				// The amount may be typed with a decimal comma; a non-numeric entry throws
				// NumberFormatException, which asks for the amount again.
				recebido = Double.parseDouble(DataFactory.convertToDotSeparator(aux));

			 troco = recebido - dbDoc.getTotalComTaxas();
				if (troco >= 0) {
				   aux = DataFactory.formatFromObject(new Double(recebido),
														 7,
														 null,
														 true);

				   this.writeDisplay(0,
							  "Recebido: "+Tools.replicate(" ", (9 - aux.length()))+aux);

				   aux = DataFactory.formatFromObject(new Double(troco),
														 7,
														 null,
														 true);

				   this.writeDisplay(1,
									 "Troco   : "+Tools.replicate(" ", (9 - aux.length()))+aux);
				   break;
				} else {
				   aux = JOptionPane.showInputDialog(comp, msg);
				}
			 } catch (MpToolsException mte) {
				 String errMsg = mte.getMessage();
				 DebugFactory.printError("XDocFramePOS.printDoc", errMsg);
				 mte.printStackTrace();
				 throw new MpDocException(errMsg);
			 } catch (NumberFormatException nfe) {
				aux = JOptionPane.showInputDialog(comp, msg);
			 }
		  } else {
			 break;
		  }
	   }

	   Object[] argsRec = new Object[1];
	   argsRec[0] = new Double(recebido);

	   Object[] argsChg = new Object[1];
	   argsChg[0] = new Double(troco);

	   // The summary always shows both values, including 0.0 when the entry was cancelled.
	   String[] msgChange = new String[]{
			MpBizBundle.getInstance().getBundleMessage(
				MpBizBundle.MSG_VAL_RECEBIDO, argsRec),

				MpBizBundle.getInstance().getBundleMessage(
					MpBizBundle.MSG_TROCO, argsChg)
	   };

	   JOptionPane.showMessageDialog(comp, msgChange);

	   // Only in the dialog path: the dialog is printed only on OK, but it is disposed either way.
	   if (xDocPrinter != null) {
		  JDialog dialog = xDocPrinter.getDialog();
		  int op = JOptionPane.showConfirmDialog(comp,
										  "Imprime V. Dinheiro?",
										  "Imprimir Documento",
										  JOptionPane.OK_CANCEL_OPTION);
		  if (op == JOptionPane.OK_OPTION) {
			 xDocPrinter.doPrint();
		  }
	dialog.dispose();
	   }

	   // In the dialog path the work is done; the steps below print on the configured printer
	   // device.
	   if (printer == null) {
		  return;
	   }

	  MpBizAppContext appContext = this.getMpBizAppContext();

	  MpDocFactory mpDocFactory = appContext.getMpDocFactory();

	  mpDocFactory.getTipoDoc(dbDoc.getTipoDocId());

	  Object[] docProps = mpDocFactory.getDocProps(
						dbDoc.getTipoEntId(),
						dbDoc.getTipoDocId());

	  // Nome do arquivo que contem a descricao
	  // para impressao do documento
	  String docFile = DbTabDocProps.getPrintFile(docProps);

	  // Document types with no print file configured fall back to the talão layout.
	  if (docFile == null || docFile.length() == 0) {
		 docFile = "xgui-print-doc-talao.xml";
	  }

	  XDocPrinterPOS xdp = new XDocPrinterPOS(mpBizDoc,
											  appContext,
											  docFile);

	  xdp.print();

	  // Confirms the ticket only after print returns without throwing.
	  JOptionPane.showMessageDialog(comp,
									MpBizBundle.getInstance().getBundleMessage(MpBizBundle.TICKET_PRINTED));

   }


   /**
    * The action attribute is checked before the frame name, so the two cash-register actions run
    * from any frame. On the talão frame only insert does anything, and other names go to the
    * parent. Document and SQL errors are shown in a dialog and logged, not rethrown.
    */
   public void processResult(BasicContainer bc, String xmlResult) {

	  System.out.println("\n<XDocFramePOS.processResult>"+
						 " result:\n"+
						 xmlResult);

	  XGuiFrame xGuiFrame = (XGuiFrame) bc;

	  String name = XmlInterpreter.getAttributeValue(xmlResult, "name");
	  String action = XmlInterpreter.getAttributeValue(xmlResult, "action");

	  XGuiFrame xguiDocFrame;

	  xguiDocFrame = this.getDocFrame();

	  try {

		 if (action.equals("print-folha-de-caixa")) {
			mpBizPOS.printFolhaDeCaixa();
		 } else if (action.equals("calc-caixa")) {
			mpBizPOS.showTotalDeCaixa();
		 } else if (name.equals(XDocFramePOS.XGUI_DOC_TALAO_FRAME)) {
			if (action.equals("insert")) {

	  	   // Validation runs first, so an invalid document throws MpDocException before
	  	   // createDocument is reached.
	  	   this.validateDocument(true);
			   this.createDocument();
			}

		 } else {
			super.processResult(bc, xmlResult);
		 }

	  } catch (MpDocException mbde) {
		 JOptionPane.showMessageDialog(xguiDocFrame, mbde.getMessage());
		 System.out.println("<XDocFramePOS.processResult>\n"+
							"  message: "+mbde.getMessage());
		 mbde.printStackTrace();
	  } catch (SQLException mbde) {
		 JOptionPane.showMessageDialog(xguiDocFrame, mbde.getMessage());
		 System.out.println("<XDocFramePOS.processResult>\n"+
							"  message: "+mbde.getMessage());
		 mbde.printStackTrace();
	  }

   }

   /**
	* Mostra os totais criticos deste documento
	*/
   public void displayDocTotals() {
	  XGuiFrame xguiDocFrame = this.getDocFrame();

	  try {
		 Display display = this.getMpBizAppContext().getDisplay();
		 if (display == null) {
			return;
		 }

		 display.stopDisplaying();

		 // limpa a mensagem anterior
		 this.writeDisplay(-1, "");

		  XGuiPanel xgp = (XGuiPanel) xguiDocFrame.getComponentByName("doc-panel");

		  XGuiTextField xgtf = (XGuiTextField)
			  xgp.getComponentByName(DbDoc.FIELDS[8]);

		  String s = DataFactory.formatFromObject(xgtf.getComponentValue(),
												  7,
												  null,
												  true);

	  this.writeDisplay(1,
						"Total: "+Tools.replicate(" ", (13 - s.length()))+s);

  	 } catch (MpToolsException mte) {
	  String msg = mte.getLocalizedMessage();
	  DebugFactory.printError("XDocFramePOS.displayDocTotals", msg);
	  mte.printStackTrace();
	  JOptionPane.showMessageDialog(xguiDocFrame, mte.getMessage());
 	 }
   }

   public boolean holdFrame() {
	  // Always true.
	  return true;
   }


   /**
    * The ids are not used; each created document simply starts a new sale. getMpBiz must return an
    * MpBizPOS, or the cast throws ClassCastException.
    */
   public void docCreated(Integer tipoEntId,
						  Integer tipoDocId,
						  Integer docId) {
	  MpBizAppContext appContext = this.getMpBizAppContext();
	  MpBizPOS mpBiz = (MpBizPOS) appContext.getMpBiz();
	  mpBiz.newSale(appContext);
   }

   /**
    * A line of 0 or more writes text to that display line, and a negative line clears the whole
    * display. I/O and interruption errors are rethrown as MpToolsException, so callers handle a
    * single exception type.
    */
   public void writeDisplay(int line, String text) throws
		   MpToolsException {

	  try {
		 this.getDocFrame();
		 Display display = this.getMpBizAppContext().getDisplay();

     if (display != null) {

  		 if (line >= 0) {
  			display.writeLine(line, -1, text);
  		 } else {
  			display.clear();
  		 }

		 }

 	 } catch (IOException ioe) {
 	  String msg = ioe.getLocalizedMessage();
 	  DebugFactory.printError("XDocFramePOS.displayDocTotals", msg);
 	  ioe.printStackTrace();
 	  throw new MpToolsException(msg);
 	 } catch (InterruptedException ite) {
 	  String msg = ite.getLocalizedMessage();
 	  DebugFactory.printError("XDocFramePOS.displayDocTotals", msg);
 	  ite.printStackTrace();
 	  throw new MpToolsException(msg);
 	 }
   }


   // implementacao da interface XDocListener
   @Override
   public void processDocEvent(MpBizDocEvent e) {
	  int op = e.getEventCode();

	  // Event code 10 refreshes the display totals; every other event code is ignored.
	  if (op == 10) {
		 this.displayDocTotals();
	  }
   }
}
