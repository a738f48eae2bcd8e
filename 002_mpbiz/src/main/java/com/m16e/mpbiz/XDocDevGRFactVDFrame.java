/*
 * Document frame built on XDocFromProdFrame that accepts only document type 5. It adds a help
 * submenu listing open lines from four source document types. Choosing an entry stores that type
 * and queries lines matching the current document's entity. isValidDate rejects a date when an
 * existing document of the same entity and document type is dated later.
 */
package com.m16e.mpbiz;

import com.m16e.free.tools.MpToolsException;
import com.m16e.free.tools.db.Database;
import com.m16e.free.tools.debug.DebugFactory;
import com.m16e.free.tools.xgui.BasicGuiException;
import com.m16e.free.tools.xgui.XGuiException;
import com.m16e.mpbiz.i18n.MpBizBundle;
import com.m16e.mpbiz.tables.DbDoc;
import com.m16e.mpbiz.tables.DbDocLin;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 *	XDocDevGRFactVDFrame is an application Layer class that controls the <i>frame</i>
 *	and its layout. It controls the programmatical behaviour required by its
 *	<i>X-GUI (XGui)</i> specific layout. All <i>widget</i> manipulation is done
 *	by the <i>presentation layer</i>.
 */
public class XDocDevGRFactVDFrame extends XDocFromProdFrame{
    
	public XDocDevGRFactVDFrame(
		XDocListener xDocListener,
		MpBizAppContext mpBizAppContext,
		Integer tipoEntId,
		Integer tipoDocId,
		Integer docId,
		String xguiDocFile,
		String xguiDocFrameName
	) throws SQLException, MpDocException, XGuiException, BasicGuiException, ParseException, MpToolsException {
		super(xDocListener, mpBizAppContext, tipoEntId, tipoDocId, docId, xguiDocFile, xguiDocFrameName);
		// Any document type other than 5 throws MpDocException with the localized
		// "msg-invalid-doc" message, given the type as its parameter.
		switch(tipoDocId.intValue()){
			case 5:{
				break;
			}
			default:{
				Object[] params={tipoDocId};
				throw new MpDocException(MpBizBundle.getInstance().getBundleMessage("msg-invalid-doc", params));
			}
		}
	}
    
	/**
	* Creates and initializes 'Help->Opened Documents' menus for products.
	*/
	public void initDocLinMenus() throws SQLException{
		super.initDocLinMenus();
		int tipoEntId=super.getBizDoc().getTipoEntId().intValue();
		MpDocFactory mpDocFactory=getMpBizAppContext().getMpDocFactory();
		String title=getTitleToDocLinList();
		prodHelpByDocOrg=new JMenu(title);
		String[] dTypes=new String[4];
		try{
			// If a name lookup fails, an error dialog is shown. The names that follow the failed
			// one stay null, and their menu items are still created.
			dTypes[0]=mpDocFactory.getDocName(tipoEntId, 25);
			dTypes[1]=mpDocFactory.getDocName(tipoEntId, 21);
			dTypes[2]=mpDocFactory.getDocName(tipoEntId, 2);
			dTypes[3]=mpDocFactory.getDocName(tipoEntId, 3);
		}catch(MpDocException e){
			DebugFactory.print(
				"XDocDevGRFactVDFrame.initDocLinMenus",
	            "MP-DOC EXCEPTION:\n  "+e.getMessage());
			e.printStackTrace();
			JOptionPane.showMessageDialog(super.getDocFrame(), e.getMessage());
		}
		Object[][] docTypes=new Object[][]{
			{new Integer(25), dTypes[0]},
			{new Integer(21), dTypes[1]},
			{new Integer(2), dTypes[2]},
			{new Integer(3), dTypes[3]}
            	};
		JMenuItem[] menuItems=new JMenuItem[docTypes.length];
		for(int i=0; i<docTypes.length; i++){
			final String docName=(String)docTypes[i][1];
			final Integer docType=(Integer)docTypes[i][0];
			// Each action captures its own docType through final locals, so every menu item opens
			// lines of its own source type.
			Action prodHelpByDocOrgAction=new AbstractAction(docName){
				public void actionPerformed(ActionEvent e){
					showHelpOpenDocLinList(docType);
				}
			};
			menuItems[i]=new JMenuItem(prodHelpByDocOrgAction);
			menuItems[i].setFont(MpBiz.menuFont);
			menuItems[i].setMnemonic(KeyEvent.VK_E);
			prodHelpByDocOrg.add(menuItems[i]);
		}
		prodHelpMenu.add(prodHelpByDocOrg);
	}
	
	Integer sourceTipoDocId=null;
    
	protected void showHelpOpenDocLinList(Integer tipoDocId){
		// Sets the source type before getWhereClause runs, because the where clause reads this
		// field.
		sourceTipoDocId=tipoDocId;
		Database database=mpBizAppContext.getDatabase();
		String where=getWhereClause();
		String order=
			database.getSqlFieldName("doc_lin."+DbDocLin.FIELDS[1])+", "+
			database.getSqlFieldName("doc_lin."+DbDocLin.FIELDS[2])+", "+
			database.getSqlFieldName(DbDocLin.FIELDS[3]);
		helpDocLin("list-help-open-doc-lin-frame", where, order);
	}

	protected String getWhereClause(){
        // Selects lines whose document belongs to the current entity. The line's entity type must
        // match, its document type must equal sourceTipoDocId, line field 20 must be false and
        // line field 2 must be above zero.
        StringBuffer sbWhere=new StringBuffer(
			"doc."+DbDoc.FIELDS[3]+"="+mpBizDoc.getEntId()+
			" and "+
			"doc_lin."+DbDocLin.FIELDS[0]+"="+mpBizDoc.getTipoEntId()+
			" and "+
			"doc_lin."+DbDocLin.FIELDS[1]+" = "+sourceTipoDocId+
			" and "+
			"doc_lin."+DbDocLin.FIELDS[20]+" = false"+
			" and "+
			"doc_lin."+DbDocLin.FIELDS[2]+" > 0"
		);
		return sbWhere.toString();
	}

	protected String getTitleToDocLinList(){
		String title=MpBizBundle.getInstance().getBundleMessage(
			"help-prod-doc-open"
		);
		return title;
	}
	
	public boolean isValidDate() throws SQLException{

		// check if a document with a greater date already exists
		boolean valid=true;
		Date docDate=mpBizDoc.getDataDoc();
		DebugFactory.printDebug(
			"XDocGRFactVDFrame.isValidDate",
			"docDate: "+mpAppContext.getDateTimeFormat().format(docDate)
		);
		
		new DbDoc(dbFactory.getDatabase());
		Integer tipoEntId=mpBizDoc.getTipoEntId();
		Integer tipoDocId=mpBizDoc.getTipoDocId();

		// Matches documents of the same entity type and document type whose field 5 is later than
		// the document date, formatted with the application date format.
		String query=
			"select * from doc"+
			" where "+
			DbDoc.FIELDS[0]+" = "+tipoEntId+
			" and "+
			DbDoc.FIELDS[1]+" = "+tipoDocId+
			" and "+
			DbDoc.FIELDS[5]+" > date '"+mpAppContext.getDateFormat().format(docDate)+"'";
		DebugFactory.printDebug(
			"XDocGRFactVDFrame.isValidDate",
			"query: "+query
		);

		Statement stmt=dbFactory.getDatabase().getStatement();
		ResultSet rs=stmt.executeQuery(query);

		// Any one matching row makes the date invalid.
		if(rs.next()) valid=false;
		rs.close();

		return valid;
	}
	
	public void validateDocument(boolean create) throws MpDocException{
		super.validateDocument(create);
	}

    
} // End of class XDocDevGRFactVDFrame
