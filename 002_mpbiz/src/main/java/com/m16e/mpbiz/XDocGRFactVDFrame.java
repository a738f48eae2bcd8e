package com.m16e.mpbiz;

import com.m16e.free.tools.MpToolsException;
import com.m16e.free.tools.debug.DebugFactory;
import com.m16e.free.tools.xgui.BasicGuiException;
import com.m16e.free.tools.xgui.XGuiException;
import com.m16e.mpbiz.i18n.MpBizBundle;
import com.m16e.mpbiz.tables.DbDoc;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.Date;

/**
 *	XDocGRFactVDFrame is an application Layer class that controls the <i>frame</i>
 *	of the Guia de Remessa (21), Factura (2) and Venda a Dinheiro (3). Their lines
 *	may come from the open orders (and, for 2 and 3, delivery notes) of the entity;
 *	a document may not be dated before the last one of its type, and the cash sale
 *	is paid (doc_pag) on creation.
 */
public class XDocGRFactVDFrame extends XDocFromProdFrame{

	public XDocGRFactVDFrame(
		XDocListener xDocListener,
		MpBizAppContext mpBizAppContext,
		Integer tipoEntId,
		Integer tipoDocId,
		Integer docId,
		String xguiDocFile,
		String xguiDocFrameName
	) throws SQLException, MpDocException, XGuiException, BasicGuiException, ParseException, MpToolsException {
		super(xDocListener, mpBizAppContext, tipoEntId, tipoDocId, docId, xguiDocFile, xguiDocFrameName);
		// Only document types 2, 3 and 21 are accepted; any other type throws after the parent
		// has already been built.
		switch(tipoDocId.intValue()){
			case MpDocFactory.FACTURA:
			case MpDocFactory.V_DINHEIRO:
			case MpDocFactory.GUIA_REMESSA:{
				break;
			}
			default:{
				Object[] params={tipoDocId};
				throw new MpDocException(MpBizBundle.getInstance().getBundleMessage(MpBizBundle.MSG_INVALID_DOC, params));
			}
		}
	}

	/**
	 * A delivery note takes the lines of the open orders; an invoice or a cash sale
	 * those of the orders and of the delivery notes.
	 */
	protected int[] getOrgDocTypes(){
		// A delivery note (21) takes lines only from orders. An invoice or cash sale takes them
		// from orders and delivery notes.
		if(getBizDoc().getTipoDocId().intValue()==MpDocFactory.GUIA_REMESSA){
			return new int[]{MpDocFactory.ENCOMENDA};
		}
		return new int[]{MpDocFactory.ENCOMENDA, MpDocFactory.GUIA_REMESSA};
	}

	protected String getTitleToDocLinList(){
		if(getBizDoc().getTipoDocId().intValue()==MpDocFactory.GUIA_REMESSA){
			return MpBizBundle.getInstance().getBundleMessage(MpBizBundle.HELP_PROD_ENC_OPEN);
		}
		return MpBizBundle.getInstance().getBundleMessage(MpBizBundle.HELP_PROD_ENC_GR_OPEN);
	}

	/**
	 * Sales to clients take the products out of stock.
	 */
	protected boolean isSaidaDeStock(){
		// Only client documents take products out of stock, so supplier documents never check the
		// quantity.
		return mpBizDoc.getTipoEntId().intValue()==MpDocFactory.CLIENTES;
	}

	/**
	 * A date is valid only when no document of the same entity and document type
	 * has a later date; an equal date is allowed.
	 */
	public boolean isValidDate() throws SQLException{
		Date docDate=mpBizDoc.getDataDoc();
		DebugFactory.printDebug(
			"XDocGRFactVDFrame.isValidDate",
			"docDate: "+mpAppContext.getDateTimeFormat().format(docDate)
		);
		// FIELDS[2] is selected only to test whether a row exists. Any document of the same entity
		// type and document type dated after this one makes the date invalid.
		PreparedStatement ps=dbFactory.getDatabase().getPreparedStatement(
			"select "+DbDoc.FIELDS[2]+" from "+DbDoc.T_NAME+
			" where "+DbDoc.FIELDS[0]+" = ? and "+DbDoc.FIELDS[1]+" = ? and "+DbDoc.FIELDS[5]+" > ?"
		);
		ps.setInt(1, mpBizDoc.getTipoEntId().intValue());
		ps.setInt(2, mpBizDoc.getTipoDocId().intValue());
		ps.setDate(3, new java.sql.Date(docDate.getTime()));
		ResultSet rs=ps.executeQuery();
		// Only strictly later dates count, so several documents on the same day are allowed.
		boolean valid=!rs.next();
		rs.close();
		ps.close();
		return valid;
	}

	/**
	 * The cash sale is paid on creation: one payment in cash (numerario) of its
	 * total with taxes.
	 */
	public void createDocument() throws MpDocException{
		// The cash payment is set before super.createDocument, so the creation includes it.
		if(mpBizDoc.getTipoDocId().intValue()==MpDocFactory.V_DINHEIRO){
			setPagamentoNumerario();
		}
		super.createDocument();
	}

} // End of class XDocGRFactVDFrame
