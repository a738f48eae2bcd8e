package com.m16e.mpbiz;

import com.m16e.free.tools.MpToolsException;
import com.m16e.free.tools.debug.DebugFactory;
import com.m16e.free.tools.xgui.BasicGuiException;
import com.m16e.free.tools.xgui.XGuiException;
import com.m16e.mpbiz.i18n.MpBizBundle;
import com.m16e.mpbiz.tables.DbDoc;

import java.sql.SQLException;
import java.text.ParseException;

/**
 *	XDocFromFactPFFrame is an application Layer class that controls the <i>frame</i>
 *	that invoices a Factura Pro-Forma (4): a new Factura (2) of the same entity,
 *	with the pro-forma's lines (pointing to them). When the invoice is created the
 *	pro-forma is marked invoiced (estado FACTPF_FACTURADA, final).
 */
public class XDocFromFactPFFrame extends XDocGRFactVDFrame{

	/** Key of the pro-forma being invoiced. */
	Integer pfTipoEntId;
	Integer pfTipoDocId;
	Integer pfDocId;

	/**
	 * @param tipoEntId entity type of the pro-forma
	 * @param tipoDocId document type of the pro-forma (4)
	 * @param docId number of the pro-forma
	 */
	public XDocFromFactPFFrame(
		XDocListener xDocListener,
		MpBizAppContext mpBizAppContext,
		Integer tipoEntId,
		Integer tipoDocId,
		Integer docId,
		String xguiDocFile,
		String xguiDocFrameName
	) throws SQLException, MpDocException, XGuiException, BasicGuiException, ParseException, MpToolsException {
		// The new invoice is created for the pro-forma's entity type, with document number 0 until
		// it is written. The parent constructor must run first, so nothing about the pro-forma can
		// be checked before it.
		super(
			xDocListener, mpBizAppContext, tipoEntId, new Integer(MpDocFactory.FACTURA),
			new Integer(0), xguiDocFile, xguiDocFrameName
		);
		// A wrong document type throws only after the empty invoice frame has been built.
		if(tipoDocId.intValue()!=MpDocFactory.FACTURA_PRO_FORMA){
			Object[] params={tipoDocId};
			throw new MpDocException(MpBizBundle.getInstance().getBundleMessage(MpBizBundle.MSG_INVALID_DOC, params));
		}
		pfTipoEntId=tipoEntId;
		pfTipoDocId=tipoDocId;
		pfDocId=docId;
		MpBizDoc proForma=new MpBizDoc(mpBizAppContext);
		if(!proForma.selectDoc(tipoEntId, tipoDocId, docId)){
			throw new MpDocException("Documento inexistente: ( "+tipoEntId+", "+tipoDocId+", "+docId+" )");
		}
		DebugFactory.printDebug("XDocFromFactPFFrame", "pro-forma: "+tipoEntId+", "+tipoDocId+", "+docId);
		// The invoice goes to the same entity as the pro-forma.
		setDocEnt(proForma.getEntId());
		// the header is shown before the lines are added, since adding a line copies the frame
		// into the document
		mpBizDoc.setIncludeTax(proForma.getIncludeTax());
		mpBizDoc.setDescricao(proForma.getDbDoc().getDescricao());
		mpBizDoc.setObs(proForma.getDbDoc().getObs());
		refreshDocFrame();
		Object[][] lines=proForma.getDocLinTuples();
		// Each copied line points back to its pro-forma line through getLineFromOrg.
		for(int f=0; f<lines.length; f++){
			addDocLine(getLineFromOrg(lines[f]));
		}
	}

	/**
	 * Once the invoice is written (in the creation's transaction) the pro-forma is
	 * marked invoiced.
	 */
	protected void afterDocCreated() throws SQLException, MpDocException{
		super.afterDocCreated();
		DbDoc dbDoc=new DbDoc(mpBizAppContext.getDatabase());
		dbDoc.setTipoEntId(pfTipoEntId);
		dbDoc.setTipoDocId(pfTipoDocId);
		dbDoc.setDocId(pfDocId);
		// If the pro-forma is no longer found, nothing is updated and no error is raised.
		if(dbDoc.getById()){
			DebugFactory.printDebug("XDocFromFactPFFrame.afterDocCreated", "pro-forma: "+pfDocId);
			dbDoc.setEstadoId(new Integer(MpDocFactory.FACTPF_FACTURADA));
			// Each field set here is also marked as changed, so that the update includes it.
			dbDoc.setChangedField(DbDoc.ESTADO_ID, true);
			dbDoc.setEstadoFinal(new Boolean(true));
			dbDoc.setChangedField(DbDoc.ESTADO_FINAL, true);
			dbDoc.update();
		}
	}

} // End of class XDocFromFactPFFrame
