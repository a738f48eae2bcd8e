package com.m16e.mpbiz;

import com.m16e.free.tools.MpToolsException;
import com.m16e.free.tools.xgui.BasicGuiException;
import com.m16e.free.tools.xgui.XGuiException;
import com.m16e.mpbiz.i18n.MpBizBundle;

import java.sql.SQLException;
import java.text.ParseException;

/**
 *	XDocNCredFrame is an application Layer class that controls the <i>frame</i>
 *	of the Nota de Credito (11). Its lines may come from the open lines of the
 *	entity's invoices (2) and cash sales (3).
 */
public class XDocNCredFrame extends XDocFromProdFrame{

	public XDocNCredFrame(
		XDocListener xDocListener,
		MpBizAppContext mpBizAppContext,
		Integer tipoEntId,
		Integer tipoDocId,
		Integer docId,
		String xguiDocFile,
		String xguiDocFrameName
	) throws SQLException, MpDocException, XGuiException, BasicGuiException, ParseException, MpToolsException {
		super(xDocListener, mpBizAppContext, tipoEntId, tipoDocId, docId, xguiDocFile, xguiDocFrameName);
		// Only document type 11 is accepted; any other type throws after the parent has already
		// been built.
		if(tipoDocId.intValue()!=MpDocFactory.NOTA_CREDITO){
			Object[] params={tipoDocId};
			throw new MpDocException(MpBizBundle.getInstance().getBundleMessage(MpBizBundle.MSG_INVALID_DOC, params));
		}
	}

	/**
	 * The credit note's lines may come from invoices (2) and cash sales (3). The list holds
	 * constants only, so it is filled the same whatever the state of this object.
	 */
	protected int[] getOrgDocTypes(){
		return new int[]{MpDocFactory.FACTURA, MpDocFactory.V_DINHEIRO};
	}

	/**
	 * Title of the submenu that lists the open lines of invoices and cash sales.
	 */
	protected String getTitleToDocLinList(){
		return MpBizBundle.getInstance().getBundleMessage(MpBizBundle.HELP_PROD_FACT_VD);
	}

} // End of class XDocNCredFrame
