package com.m16e.mpbiz;

import com.m16e.free.tools.MpToolsException;
import com.m16e.free.tools.debug.DebugFactory;
import com.m16e.free.tools.xgui.BasicGuiException;
import com.m16e.free.tools.xgui.XGuiException;
import com.m16e.free.tools.xgui.XGuiFrame;
import com.m16e.free.tools.xml.XmlInterpreter;
import com.m16e.mpbiz.i18n.MpBizBundle;
import com.m16e.mpbiz.tables.DbDoc;
import com.m16e.mpbiz.tables.DbDocLin;

import java.sql.SQLException;
import java.text.ParseException;

import javax.swing.JOptionPane;

/**
 *	XDocFromDocFrame is an application Layer class that controls the <i>frame</i>
 *	of the documents whose lines are other documents (tab_tipo_doc.doc_lin_type 1),
 *	e.g. the Recibo (101): its lines are the entity's documents still to be paid
 *	(invoices and debit notes; credit notes are subtracted), chosen from the help
 *	list "list-help-doc-por-pagar-frame". The receipt is paid (doc_pag) on creation.
 */
public class XDocFromDocFrame extends XDocFrame{

	/** Help list of the entity's documents still to be paid. */
	public static final String XGUI_LIST_HELP_DOC_POR_PAGAR = "xgui-list-help-doc-por-pagar.xml";
	public static final String XGUI_LIST_HELP_DOC_POR_PAGAR_FRAME = "list-help-doc-por-pagar-frame";

	/** Types of the documents that are paid by these documents. */
	static final int[] DOC_TYPES_POR_PAGAR={
		MpDocFactory.FACTURA, MpDocFactory.NOTA_CREDITO, MpDocFactory.NOTA_DEBITO
	};

	public XDocFromDocFrame(
		XDocListener xDocListener,
		MpBizAppContext mpBizAppContext,
		Integer tipoEntId,
		Integer tipoDocId,
		Integer docId
	) throws SQLException, MpDocException, XGuiException, BasicGuiException, ParseException, MpToolsException {
		super(xDocListener, mpBizAppContext, tipoEntId, tipoDocId, docId, null, null);
	}

	/**
	 * The help of the lines lists the documents to be paid.
	 */
	protected void showProdHelpMenu(int x, int y){
		helpDocPorPagar();
	}

	/**
	 * Lists the created documents of the entity that are not closed (estado_final)
	 * and are paid by this one; the ones chosen become lines (processHelpResult).
	 */
	protected void helpDocPorPagar(){
		try{
			// the entity typed in the header is the one whose documents are listed
			getDocFromFrame();
			StringBuffer sbTypes=new StringBuffer();
			for(int i=0; i<DOC_TYPES_POR_PAGAR.length; i++){
				// Joins the type codes with ", " and no separator before the first, so three types
				// give "A, B, C" for the SQL in-list.
				sbTypes.append(i>0 ? ", " : "").append(DOC_TYPES_POR_PAGAR[i]);
			}
			// The filter keeps only rows of the header's entity type and entity with a positive
			// doc id whose FIELDS[11] is false; the values are concatenated into the SQL text.
			String where=
				DbDoc.FIELDS[0]+" = "+mpBizDoc.getTipoEntId()+
				" and "+
				DbDoc.FIELDS[3]+" = "+mpBizDoc.getEntId()+
				" and "+
				DbDoc.FIELDS[1]+" in ("+sbTypes+")"+
				" and "+
				DbDoc.FIELDS[2]+" > 0"+
				" and "+
				DbDoc.FIELDS[11]+" = false";
			String order=DbDoc.FIELDS[5]+", "+DbDoc.FIELDS[1]+", "+DbDoc.FIELDS[2];
			mpBizFactory.listTab(
				this, dbFactory.getDbDoc(), XGUI_LIST_HELP_DOC_POR_PAGAR, where, order,
				MpBizBundle.getInstance().getBundleMessage(MpBizBundle.MENU_LIST_UNPAIED_DOCS)
			);
		}catch(SQLException e){
			DebugFactory.printError("XDocFromDocFrame.helpDocPorPagar", e.getMessage());
			e.printStackTrace();
			JOptionPane.showMessageDialog(xguiDocFrame, e.getMessage());
		}catch(MpDocException e){
			DebugFactory.printError("XDocFromDocFrame.helpDocPorPagar", e.getMessage());
			e.printStackTrace();
			JOptionPane.showMessageDialog(xguiDocFrame, e.getMessage());
		}
	}

	/**
	 * Documents to be paid: each one chosen becomes a line.
	 */
	protected boolean processHelpResult(XGuiFrame xgf, String name, String action, String xmlResult)
		throws SQLException, MpDocException{
		// Any other list or action returns false so the caller can handle it; "edit" and select
		// both add lines.
		if(!name.equals(XGUI_LIST_HELP_DOC_POR_PAGAR_FRAME)
			|| !(action.equals("edit") || action.equals(ACT_SELECT))){
			return false;
		}
		String[] selected=getSelectedRows(xgf, xmlResult);
		// With no selection the event still counts as handled, and the list frame stays open.
		if(selected==null){
			return true;
		}
		xgf.dispose();
		// One DbDoc is reused, and each row overwrites its three key fields before the lookup.
		DbDoc dbDoc=new DbDoc(mpBizAppContext.getDatabase());
		for(int i=0; i<selected.length; i++){
			dbDoc.setTipoEntId(new Integer(XmlInterpreter.getElementValue(selected[i], DbDoc.FIELDS[0])));
			dbDoc.setTipoDocId(new Integer(XmlInterpreter.getElementValue(selected[i], DbDoc.FIELDS[1])));
			dbDoc.setDocId(new Integer(XmlInterpreter.getElementValue(selected[i], DbDoc.FIELDS[2])));
			// Chosen documents no longer found by id are skipped without notice.
			if(dbDoc.getById()){
				addDocLine(getLineFromDoc(dbDoc));
			}
		}
		return true;
	}

	/**
	 * A new line (doc_lin line_type 1) for the document <i>dbDoc</i>, pointing to it
	 * (org_tipo_doc_id, org_doc_id), of its value with taxes.
	 */
	protected Object[] getLineFromDoc(DbDoc dbDoc) throws SQLException, MpDocException{
		Object[] line=mpBizDoc.getNewDocLin();
		DbDocLin.setLineType(line, new Integer(MpDocFactory.DOC_LINE));
		DbDocLin.setDescricao(
			line,
			mpDocFactory.getDocName(dbDoc.getTipoEntId(), dbDoc.getTipoDocId())+" "+dbDoc.getDocId()
		);
		// Quantity 1 at a unit price equal to the document's total with taxes makes the line total
		// match it; a total of 120.00 gives 1 x 120.00.
		DbDocLin.setQuant(line, new Double(1.0));
		DbDocLin.setPrecoUni(line, dbDoc.getTotalComTaxas());
		DbDocLin.setTotalSemTaxa(line, dbDoc.getTotalSemTaxas());
		DbDocLin.setTotalComTaxa(line, dbDoc.getTotalComTaxas());
		DbDocLin.setOrgTipoDocId(line, dbDoc.getTipoDocId());
		DbDocLin.setOrgDocId(line, dbDoc.getDocId());
		return line;
	}

	/**
	 * The receipt is paid on creation: one payment in cash (numerario) of its total.
	 */
	public void createDocument() throws MpDocException{
		// The cash payment must be set before super.createDocument() so it is saved with the
		// receipt; other types get no automatic payment.
		if(mpBizDoc.getTipoDocId().intValue()==MpDocFactory.RECIBO){
			setPagamentoNumerario();
		}
		super.createDocument();
	}

} // End of class XDocFromDocFrame
