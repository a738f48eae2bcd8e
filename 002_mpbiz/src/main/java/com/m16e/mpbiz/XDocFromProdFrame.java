package com.m16e.mpbiz;

import com.m16e.free.tools.DataFactory;
import com.m16e.free.tools.MpToolsException;
import com.m16e.free.tools.db.Database;
import com.m16e.free.tools.debug.DebugFactory;
import com.m16e.free.tools.i18n.MpBundle;
import com.m16e.free.tools.xgui.BasicGuiException;
import com.m16e.free.tools.xgui.BasicTable;
import com.m16e.free.tools.xgui.XGuiException;
import com.m16e.free.tools.xgui.XGuiFrame;
import com.m16e.free.tools.xml.XmlInterpreter;
import com.m16e.mpbiz.i18n.MpBizBundle;
import com.m16e.mpbiz.tables.DbDoc;
import com.m16e.mpbiz.tables.DbDocLin;
import com.m16e.mpbiz.tables.DbTabDocProps;
import com.m16e.mpbiz.tables.DbProd;
import com.m16e.mpbiz.tables.DbProdCot;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 *	XDocFromProdFrame is an application Layer class that controls the <i>frame</i>
 *	of the documents whose lines are products (tab_tipo_doc.doc_lin_type 0).
 *	A product is added by its id, barcode or alfa code (action "add-prod" with the
 *	fields "prod-code" and "prod-quant"), from the product help list, or by copying
 *	the open lines of other documents of the entity (help list
 *	"list-help-open-doc-lin-frame"); lines typed in the table are completed from
 *	their product.
 */
public class XDocFromProdFrame extends XDocFrame{

	/** Product help list (the same the POS frame opens). */
	public static final String XGUI_LIST_MP_PROD = "xgui-list-mp-prod.xml";
	/**
	 * Frame name of the product help list. processHelpResult compares against it to tell the
	 * product list's results apart.
	 */
	public static final String XGUI_LIST_MP_PROD_FRAME = "list-mp-prod-frame";

	/** Help list of the open lines of other documents (layout: "xgui-" + frame name without "-frame" + ".xml"). */
	public static final String XGUI_LIST_HELP_OPEN_DOC_LIN_FRAME = "list-help-open-doc-lin-frame";

	/** Action and fields of the layout that add a product by its code. */
	public static final String ADD_PROD = "add-prod";
	public static final String PROD_CODE = "prod-code";
	public static final String PROD_QUANT = "prod-quant";

	/** Lines' help menu; built by initDocLinMenus, called from the XDocFrame constructor (no initializer here). */
	JPopupMenu prodHelpMenu;

	/** 'Help->Opened Documents' submenu of prodHelpMenu. */
	JMenu prodHelpByDocOrg;

	/** Document type whose open lines are listed (see showHelpOpenDocLinList). */
	Integer sourceTipoDocId;

	public XDocFromProdFrame(
		XDocListener xDocListener,
		MpBizAppContext mpBizAppContext,
		Integer tipoEntId,
		Integer tipoDocId,
		Integer docId,
		String xguiDocFile,
		String xguiDocFrameName
	) throws SQLException, MpDocException, XGuiException, BasicGuiException, ParseException, MpToolsException {
		super(xDocListener, mpBizAppContext, tipoEntId, tipoDocId, docId, xguiDocFile, xguiDocFrameName);
	}

	/**
	 * Creates the lines' help menu: the product list and, when the type has source
	 * documents (getOrgDocTypes), their open lines.
	 */
	public void initDocLinMenus() throws SQLException{
		super.initDocLinMenus();
		prodHelpMenu=new JPopupMenu();
		Action prodHelpAction=new AbstractAction("Lista de produtos"){
			public void actionPerformed(ActionEvent e){
				helpProd();
			}
		};
		JMenuItem menuItem=new JMenuItem(prodHelpAction);
		menuItem.setFont(MpBiz.menuFont);
		menuItem.setMnemonic(KeyEvent.VK_P);
		prodHelpMenu.add(menuItem);

		// With no source types the menu holds only the product list, and prodHelpByDocOrg stays
		// null.
		int[] orgTypes=getOrgDocTypes();
		if(orgTypes.length==0){
			return;
		}
		int tipoEntId=getBizDoc().getTipoEntId().intValue();
		prodHelpByDocOrg=new JMenu(getTitleToDocLinList());
		prodHelpByDocOrg.setFont(MpBiz.menuFont);
		for(int i=0; i<orgTypes.length; i++){
			// A final copy, so the anonymous action can capture the type of its own menu item.
			final Integer docType=new Integer(orgTypes[i]);
			String docName=docType.toString();
			// If the name lookup fails, the item shows the numeric type and the menu is still
			// built.
			try{
				docName=mpDocFactory.getDocName(tipoEntId, orgTypes[i]);
			}catch(MpDocException e){
				DebugFactory.print(
					"XDocFromProdFrame.initDocLinMenus",
					"MP-DOC EXCEPTION:\n  "+e.getMessage());
				e.printStackTrace();
			}
			Action prodHelpByDocOrgAction=new AbstractAction(docName){
				public void actionPerformed(ActionEvent e){
					showHelpOpenDocLinList(docType);
				}
			};
			menuItem=new JMenuItem(prodHelpByDocOrgAction);
			menuItem.setFont(MpBiz.menuFont);
			prodHelpByDocOrg.add(menuItem);
		}
		prodHelpMenu.add(prodHelpByDocOrg);
	}

	/**
	 * Types of the documents whose open lines may be copied into this one
	 * (none here; see the subclasses).
	 */
	protected int[] getOrgDocTypes(){
		return new int[0];
	}

	/**
	 * Shows the help menu at x, y of the frame's content pane. If the header cannot be read, the
	 * error is shown and no menu opens.
	 */
	protected void showProdHelpMenu(int x, int y){
		try{
			// the entity typed in the header is the one whose open lines are listed
			getDocFromFrame();
		}catch(MpDocException e){
			DebugFactory.printError("XDocFromProdFrame.showProdHelpMenu", e.getMessage());
			e.printStackTrace();
			JOptionPane.showMessageDialog(xguiDocFrame, e.getMessage());
			return;
		}
		prodHelpMenu.show(xguiDocFrame.getContentPane(), x, y);
	}

	/**
	 * Lists the products ordered by the product id field (prod_id.field); the ones
	 * chosen become lines (processHelpResult).
	 */
	protected void helpProd(){
		try{
			DbProd dbProd=dbFactory.getDbProd();
			// The product id field chosen in the configuration decides the list's sort column.
			String orderBy=DbProd.FIELDS[mpBizAppContext.getProdIdField()];
			mpBizFactory.listTab(this, dbProd, XGUI_LIST_MP_PROD, "", orderBy, "");
		}catch(SQLException e){
			DebugFactory.printError("XDocFromProdFrame.helpProd", e.getMessage());
			e.printStackTrace();
			JOptionPane.showMessageDialog(xguiDocFrame, e.getMessage());
		}
	}

	protected void showHelpOpenDocLinList(Integer tipoDocId){
		// Stored so getWhereClause, called next, filters by the chosen source document type.
		sourceTipoDocId=tipoDocId;
		Database database=mpBizAppContext.getDatabase();
		String where=getWhereClause();
		// The lines are sorted by source document type, then document number, then line number.
		String order=
			database.getSqlFieldName("doc_lin."+DbDocLin.FIELDS[1])+", "+
			database.getSqlFieldName("doc_lin."+DbDocLin.FIELDS[2])+", "+
			database.getSqlFieldName(DbDocLin.FIELDS[3]);
		helpDocLin(XGUI_LIST_HELP_OPEN_DOC_LIN_FRAME, where, order);
	}

	/**
	 * Open lines of the current entity and entity type, from the chosen source
	 * document type, not closed, of created documents (doc_id &gt; 0).
	 */
	protected String getWhereClause(){
		// The values are written into the SQL text. A null entity gives "= null", which matches no
		// row.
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
		return MpBizBundle.getInstance().getBundleMessage(MpBizBundle.HELP_PROD_DOC_OPEN);
	}

	/**
	 * Opens the help list <i>helpFrameName</i> (layout "xgui-list-help-...xml")
	 * with the document lines (doc_lin join doc) of <i>where</i>, in DbDocLin.FIELDS
	 * order; the ones chosen are copied into this document (processHelpResult).
	 */
	protected void helpDocLin(String helpFrameName, String where, String order){
		try{
			DbDocLin dbDocLin=new DbDocLin(mpBizAppContext.getDatabase());
			// The lines are joined with doc on its three key fields, and each row's columns follow
			// DbDocLin.FIELDS.
			Object[][] rows=dbDocLin.select(
				where,
				order,
				new String[]{DbDoc.T_NAME},
				new String[][]{{DbDoc.FIELDS[0], DbDoc.FIELDS[1], DbDoc.FIELDS[2]}}
			);
			// Turns "list-help-open-doc-lin-frame" into "xgui-list-help-open-doc-lin.xml". A name
			// without "-frame" makes substring throw StringIndexOutOfBoundsException.
			String layout="xgui-"+helpFrameName.substring(0, helpFrameName.lastIndexOf("-frame"))+".xml";
			XGuiFrame xgf=new XGuiFrame(xguiDocFrame, this, mpBizFactory, layout);
			// The rows go to the first table element of the layout.
			String elTable=XmlInterpreter.getElement(xgf.getComponentAsXml(), "table");
			BasicTable bt=(BasicTable)xgf.getComponentByName(XmlInterpreter.getAttributeValue(elTable, "name"));
			bt.setComponentValue(rows);
		}catch(SQLException e){
			DebugFactory.printError("XDocFromProdFrame.helpDocLin", e.getMessage());
			e.printStackTrace();
			JOptionPane.showMessageDialog(xguiDocFrame, e.getMessage());
		}catch(XGuiException e){
			DebugFactory.printError("XDocFromProdFrame.helpDocLin", e.getMessage());
			e.printStackTrace();
			JOptionPane.showMessageDialog(xguiDocFrame, e.getMessage());
		}
	}

	/**
	 * Product help list: the chosen products become lines of quantity 1.
	 * Open lines help list: the chosen lines are copied, pointing to their origin.
	 */
	protected boolean processHelpResult(XGuiFrame xgf, String name, String action, String xmlResult)
		throws SQLException, MpDocException{
		// The product list is handled only for "edit" and select. The open lines list is handled
		// for every action.
		boolean prodList=name.equals(XGUI_LIST_MP_PROD_FRAME);
		if(!prodList && !name.equals(XGUI_LIST_HELP_OPEN_DOC_LIN_FRAME)){
			return false;
		}
		if(prodList && !(action.equals("edit") || action.equals(ACT_SELECT))){
			// the product list's own actions (refresh, find, insert...)
			return false;
		}
		if(action.equals("close") || action.equals("cancel")){
			xgf.dispose();
			return true;
		}
		String[] selected=getSelectedRows(xgf, xmlResult);
		// On null the help frame stays open and the result still counts as handled.
		if(selected==null){
			return true;
		}
		// The list is closed before the lines are added, so an error on one line leaves the
		// earlier lines added and the list gone.
		xgf.dispose();
		for(int i=0; i<selected.length; i++){
			if(prodList){
				DbProd dbProd=mpBizDoc.getDbProd();
				dbProd.setProdId(new Integer(XmlInterpreter.getElementValue(selected[i], DbProd.FIELDS[0])));
				// A product that is no longer found is skipped without a message; the same goes
				// for a source line below.
				if(dbProd.getById()){
					addProdLine(dbProd, 1.0);
				}
			}else{
				DbDocLin orgDocLin=new DbDocLin(mpBizAppContext.getDatabase());
				orgDocLin.setTipoEntId(new Integer(XmlInterpreter.getElementValue(selected[i], DbDocLin.FIELDS[0])));
				orgDocLin.setTipoDocId(new Integer(XmlInterpreter.getElementValue(selected[i], DbDocLin.FIELDS[1])));
				orgDocLin.setDocId(new Integer(XmlInterpreter.getElementValue(selected[i], DbDocLin.FIELDS[2])));
				orgDocLin.setDocLinId(new Integer(XmlInterpreter.getElementValue(selected[i], DbDocLin.FIELDS[3])));
				if(orgDocLin.getById()){
					addDocLine(getLineFromOrg(orgDocLin.getTuple()));
				}
			}
		}
		return true;
	}

	/**
	 * A new line of this document copied from the line <i>org</i> of another one,
	 * pointing to it (org_tipo_doc_id, org_doc_id, org_doc_lin_id).
	 */
	protected Object[] getLineFromOrg(Object[] org) throws SQLException{
		// Only the columns listed are copied. The key, state and the rest keep the values of a new
		// line.
		Object[] line=mpBizDoc.getNewDocLin();
		int[] cols={
			DbDocLin.LINE_TYPE, DbDocLin.ITEM_ID, DbDocLin.AUX_ITEM_ID, DbDocLin.AUX2_ITEM_ID,
			DbDocLin.DESCRICAO, DbDocLin.QUANT, DbDocLin.TAXA_ID, DbDocLin.TAXA_VALOR_PERCENT,
			DbDocLin.DESCONTO1, DbDocLin.DESCONTO2, DbDocLin.DESCONTO3, DbDocLin.DESCONTO4,
			DbDocLin.PRECO_UNI, DbDocLin.PRECO_UNI_M0, DbDocLin.TOTAL_SEM_TAXA, DbDocLin.TOTAL_COM_TAXA,
			DbDocLin.BARCODE, DbDocLin.ALFA_CODE
		};
		for(int i=0; i<cols.length; i++){
			line[cols[i]]=org[cols[i]];
		}
		// the same real price when one kind of document includes the tax and the other doesn't
		// (as MpDocFactory.applyRulesToLine converts); the totals are computed again when it is added
		boolean orgTaxInc=DbTabDocProps.getTaxInc(mpDocFactory.getDocProps(
			DbDocLin.getTipoEntId(org), DbDocLin.getTipoDocId(org))).booleanValue();
		if(orgTaxInc!=mpBizDoc.getIncludeTax()){
			// Example: with a rate of 0.23 the factor is 1.23. A tax-inclusive 12.30 becomes
			// 10.00, and a tax-exclusive 10.00 becomes 12.30.
			double taxa=1+DbDocLin.getTaxaValorPercent(org).doubleValue();
			double precoUni=DbDocLin.getPrecoUni(org).doubleValue();
			DbDocLin.setPrecoUni(line, new Double(orgTaxInc ? precoUni/taxa : precoUni*taxa));
		}
		DbDocLin.setOrgTipoDocId(line, DbDocLin.getTipoDocId(org));
		DbDocLin.setOrgDocId(line, DbDocLin.getDocId(org));
		DbDocLin.setOrgDocLinId(line, DbDocLin.getDocLinId(org));
		return line;
	}

	protected void processDocAction(XGuiFrame xgf, String action, String xmlResult)
		throws SQLException, MpDocException{
		if(action.equals(ADD_PROD)){
			// An empty code finds no product and ends in MSG_NO_SUCH_PROD.
			String code=XmlInterpreter.getElementValue(xmlResult, PROD_CODE).trim();
			String sQuant=XmlInterpreter.getElementValue(xmlResult, PROD_QUANT).trim();
			// A blank quantity means 1. A comma is accepted as the decimal separator, and text
			// that is not a number is reported with the text itself.
			double quant=1.0;
			try{
				if(sQuant.length()>0){
					quant=Double.parseDouble(DataFactory.convertToDotSeparator(sQuant));
				}
			}catch(NumberFormatException e){
				throw new MpDocException(sQuant+": "+e.getMessage());
			}
			addProdLine(code, quant);
		}else{
			super.processDocAction(xgf, action, xmlResult);
		}
	}

	/**
	 * Adds a line of <i>quant</i> of the product whose id, barcode or alfa code is
	 * <i>code</i> (the field of prod_id.field first).
	 */
	public void addProdLine(String code, double quant) throws SQLException, MpDocException{
		DebugFactory.printDebug("XDocFromProdFrame.addProdLine", "code: "+code+"; quant: "+quant);
		DbProd dbProd=getProd(code);
		if(dbProd==null){
			throw new MpDocException(MpBizBundle.getInstance().getBundleMessage(MpBizBundle.MSG_NO_SUCH_PROD)+" ("+code+")");
		}
		addProdLine(dbProd, quant);
	}

	/**
	 * Adds a line of <i>quant</i> of the product <i>dbProd</i>.
	 */
	public void addProdLine(DbProd dbProd, double quant) throws SQLException, MpDocException{
		checkQuant(dbProd, quant);
		Object[] line=mpBizDoc.getNewDocLin();
		DbDocLin.setQuant(line, new Double(quant));
		setProdLine(line, dbProd);
		addDocLine(line);
	}

	/**
	 * The product of <i>code</i>: tried on the field of prod_id.field, then on
	 * prod_id, barcode and alfa_code; null when there is none.
	 */
	protected DbProd getProd(String code) throws SQLException{
		// The configured field comes first. When it is the id itself, the id is tried twice.
		int[] fields={mpBizAppContext.getProdIdField(), DbProd.PROD_ID, DbProd.BARCODE, DbProd.ALFA_CODE};
		Integer prodId=null;
		// An empty code skips every lookup and returns null. The loop stops at the first field
		// that matches, and when several products share a code only the first row returned is
		// used.
		for(int i=0; i<fields.length && prodId==null && code.length()>0; i++){
			PreparedStatement ps=mpBizAppContext.getDatabase().getPreparedStatement(
				"select "+DbProd.FIELDS[0]+" from "+DbProd.T_NAME+" where "+DbProd.FIELDS[fields[i]]+" = ?"
			);
			// A code that is not a number skips the id lookup instead of failing. A code such as
			// "007" is looked up as id 7.
			if(fields[i]==DbProd.PROD_ID){
				try{
					ps.setInt(1, Integer.parseInt(code));
				}catch(NumberFormatException e){
					ps.close();
					continue;
				}
			}else{
				ps.setString(1, code);
			}
			ResultSet rs=ps.executeQuery();
			if(rs.next()){
				prodId=new Integer(rs.getInt(1));
			}
			rs.close();
			ps.close();
		}
		if(prodId==null){
			return null;
		}
		DbProd dbProd=mpBizDoc.getDbProd();
		dbProd.setProdId(prodId);
		return dbProd.getById() ? dbProd : null;
	}

	/**
	 * Fills a line from its product: id, main store (1), unit, name, tax, codes and
	 * the price (sale price; for suppliers their quote or the last cost), with or
	 * without the tax as the document has it.
	 */
	protected void setProdLine(Object[] line, DbProd dbProd) throws SQLException, MpDocException{
		DbDocLin.setLineType(line, new Integer(MpDocFactory.PROD_LINE));
		DbDocLin.setItemId(line, dbProd.getProdId());
		// armazem principal
		DbDocLin.setAuxItemId(line, new Integer(1));
		DbDocLin.setAux2ItemId(line, dbProd.getUniMovId());
		DbDocLin.setDescricao(line, dbProd.getNome());
		DbDocLin.setTaxaId(line, dbProd.getTaxaId());
		DbDocLin.setBarcode(line, dbProd.getBarcode());
		DbDocLin.setAlfaCode(line, dbProd.getAlfaCode());
		Double precoUni=dbProd.getPvenda();
		// For suppliers the price is this supplier's quote, or else the product's last cost.
		// Either may be null, which leaves the line with no price.
		if(mpBizDoc.getTipoEntId().intValue()==MpDocFactory.FORNECEDORES){
			DbProdCot dbProdCot=mpBizFactory.getCotacaoForn(
				dbProd.getProdId().intValue(), mpBizDoc.getEntId().intValue());
			precoUni=(dbProdCot!=null ? dbProdCot.getCotacao() : dbProd.getUltPCusto());
		}
		// prices are kept as tax.inc says (MpDocFactory.applyRulesToLine); a document of the other kind converts them
		if(precoUni!=null && mpBizDoc.getIncludeTax()!=mpBizAppContext.getIncludeTax()){
			// The rate in force on the document's date is used. Example: with a rate of 0.23, a
			// stored 10.00 excluding tax becomes 12.30 in a document that includes it.
			double taxa=1+mpDocFactory.getValorTaxa(dbProd.getTaxaId(), mpBizDoc.getDataDoc());
			precoUni=new Double(mpBizDoc.getIncludeTax() ? precoUni.doubleValue()*taxa : precoUni.doubleValue()/taxa);
		}
		DbDocLin.setPrecoUni(line, precoUni);
	}

	/**
	 * Documents that take products out of stock check the quantity in stock when
	 * prod.check.quant is set (none here; see the subclasses).
	 */
	protected boolean isSaidaDeStock(){
		return false;
	}

	/**
	 * When the product has not <i>quant</i> in stock, asks whether to go on;
	 * a no aborts (msg-op-aborted).
	 */
	protected void checkQuant(DbProd dbProd, double quant) throws SQLException, MpDocException{
		// The stock is checked only when all three conditions hold.
		if(!isSaidaDeStock() || !mpBizAppContext.getProdCheckQuant()
			|| !mpDocFactory.prodAfStocks(dbProd.getProdId().intValue())){
			return;
		}
		double exist=dbProd.getQuant().doubleValue();
		// Stock equal to the quantity passes without asking.
		if(exist>=quant){
			return;
		}
		MpBundle bundle=MpBizBundle.getInstance();
		String msg=
			bundle.getBundleMessage(MpBizBundle.MSG_QT_INSUFICIENT_PROD)+"\n"+
			dbProd.getProdId()+" - "+dbProd.getNome()+": "+exist+"\n"+
			bundle.getBundleMessage(MpBizBundle.MSG_ASK_FORCE);
		int op=JOptionPane.showConfirmDialog(
			xguiDocFrame, msg, bundle.getBundleMessage(MpBizBundle.TITLE_QT_INSUFICIENT), JOptionPane.YES_NO_OPTION);
		// Closing the dialog counts as no.
		if(op!=JOptionPane.YES_OPTION){
			throw new MpDocException(bundle.getBundleMessage(MpBizBundle.MSG_OP_ABORTED));
		}
	}

	/**
	 * Besides copying the frame, completes the product lines typed in the table
	 * (item_id with no description, or whose item_id was changed) from their product.
	 */
	protected void getDocFromFrame() throws MpDocException{
		// The item ids are saved before super copies the table into the document, so that rows
		// whose product was changed can be found.
		Object[][] before=mpBizDoc.getDocLinTuples();
		Integer[] itemsBefore=new Integer[before==null ? 0 : before.length];
		for(int f=0; f<itemsBefore.length; f++){
			itemsBefore[f]=DbDocLin.getItemId(before[f]);
		}
		super.getDocFromFrame();
		Object[][] lines=mpBizDoc.getDocLinTuples();
		if(lines==null){
			return;
		}
		try{
			DbProd dbProd=mpBizDoc.getDbProd();
			for(int f=0; f<lines.length; f++){
				String descricao=DbDocLin.getDescricao(lines[f]);
				Integer lineType=DbDocLin.getLineType(lines[f]);
				Integer itemId=DbDocLin.getItemId(lines[f]);
				// a line whose product was changed in the table takes the new product's data
				boolean changed=f<itemsBefore.length && itemsBefore[f]!=null
					&& itemsBefore[f].intValue()!=0 && !itemsBefore[f].equals(itemId);
				// Lines of another type are left alone. Product lines that already have a
				// description are left alone too, unless their product changed.
				if((lineType!=null && lineType.intValue()!=MpDocFactory.PROD_LINE)
					|| (!changed && descricao!=null && descricao.trim().length()>0)){
					continue;
				}
				if(itemId==null || itemId.intValue()==0){
					// a blank row of the table
					continue;
				}
				dbProd.setProdId(itemId);
				if(!dbProd.getById()){
					Object[] args={itemId};
					throw new MpDocException(MpBizBundle.getInstance().getBundleMessage(MpBizBundle.UNKNOWN_PROD, args));
				}
				// a price typed in the line is kept, unless the product was changed
				Double precoUni=changed ? null : DbDocLin.getPrecoUni(lines[f]);
				setProdLine(lines[f], dbProd);
				// A typed price of zero or less is replaced by the product's price.
				if(precoUni!=null && precoUni.doubleValue()>0){
					DbDocLin.setPrecoUni(lines[f], precoUni);
				}
			}
		}catch(SQLException e){
			DebugFactory.printError("XDocFromProdFrame.getDocFromFrame", e.getMessage());
			e.printStackTrace();
			// SQL errors are rethrown as MpDocException, keeping the database error code.
			throw new MpDocException(e.getMessage(), MpDocException.SQL_ERROR, e.getErrorCode());
		}
	}

} // End of class XDocFromProdFrame
