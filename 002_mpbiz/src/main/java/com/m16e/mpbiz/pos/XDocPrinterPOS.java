/*
 * Renders a business document as fixed-width plain text for a point-of-sale printer, following an
 * XML layout. print(String) reads the panel's width and then walks the panel's child elements in
 * order. Each label element is placed at a column on the current text line. Its value comes from
 * the document's entity row, from the document row, or from the element's literal text. Each
 * printable-table element first flushes the current line and then appends a table built by
 * getTableValues. All text collects in printBuffer and is sent to the context's printer once, at
 * the end.
 */
package com.m16e.mpbiz.pos;

import com.m16e.free.tools.DataFactory;
import com.m16e.free.tools.MpToolsException;
import com.m16e.free.tools.Tools;
import com.m16e.free.tools.db.DbTab;
import com.m16e.free.tools.debug.DebugFactory;
import com.m16e.free.tools.devices.Printer;
import com.m16e.free.tools.print.PrintableColDataModel;
import com.m16e.free.tools.xgui.BasicGuiException;
import com.m16e.free.tools.xgui.XGuiException;
import com.m16e.free.tools.xml.XmlInterpreter;
import com.m16e.mpbiz.MpBizAppContext;
import com.m16e.mpbiz.MpBizDoc;
import com.m16e.mpbiz.MpBizEnt;
import com.m16e.mpbiz.MpBizUser;
import com.m16e.mpbiz.MpDocException;
import com.m16e.mpbiz.MpDocFactory;
import com.m16e.mpbiz.Taxa;
import com.m16e.mpbiz.tables.DbDoc;
import com.m16e.mpbiz.tables.DbDocTaxa;

import java.awt.Dialog;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Date;
import java.util.Locale;

public class XDocPrinterPOS{
	
	/**
	 * Label name that selects the document type's name instead of a column value.
	 */
	public static final String NOME_TIPO_DOC="nome_tipo_doc";
	public static final String XGUI_PRINT_DOC_TALAO="xgui-print-doc-talao.xml";
	
	MpBizAppContext mpBizAppContext=null;
	Dialog dialogOwner=null;
	String xguiLayout=null;
	MpBizDoc mpBizDoc=null;
	
	/**
	 * Rows for printable tables. It is set by the second constructor, and print overwrites it when
	 * a table is named doc_lin or doc_taxa.
	 */
	Object[][] data=null;
	
	/**
	 * Holds all text appended during print; nothing in the class resets it.
	 */
	StringBuffer printBuffer=new StringBuffer();
	/**
	 * Width of the table separator line; print replaces the default of 40 with the panel's width
	 * attribute.
	 */
	int pageWidth=40;
	
	/**
	 * Use for a loaded document, so that named labels and doc_lin or doc_taxa tables can read from
	 * mpBizDoc.
	 */
	public XDocPrinterPOS(MpBizDoc mpBizDoc,
							MpBizAppContext mpBizAppContext,
							String xguiLayout) throws MpDocException{
		this.dialogOwner=dialogOwner;
		this.mpBizAppContext=mpBizAppContext;
		this.xguiLayout=xguiLayout;
		this.mpBizDoc=mpBizDoc;
		DebugFactory.print("XDocPrinterPOS", "  xguiLayout: "+xguiLayout);
	}
	
	/**
	 * Use for a plain row array; mpBizDoc stays null, so named labels reach the user and
	 * current-date branches of getLabelValue.
	 */
	public XDocPrinterPOS(Object[][] data,
							MpBizAppContext mpBizAppContext,
							String xguiLayout) throws MpDocException{
		this.dialogOwner=dialogOwner;
		this.mpBizAppContext=mpBizAppContext;
		this.xguiLayout=xguiLayout;
		this.data=data;
		DebugFactory.print("XDocPrinterPOS", "  xguiLayout: "+xguiLayout);
	}
	
	/**
	 * Resolves a named label in a fixed order: the document type name, then a column of the
	 * business entity, then a column of the document row, each formatted for the application
	 * locale by type. Without a document it can give "userId - username" or the current date
	 * formatted with type 9. It returns null when no branch matches.
	 */
	private String getLabelValue(String name, int type) 
	throws SQLException, MpDocException, MpToolsException{
		String labelValue=null;
		Locale loc=mpBizAppContext.getMpAppContext().getLocale();
		if(name.equals(NOME_TIPO_DOC)){
			MpDocFactory mpDocFactory=mpBizAppContext.getMpDocFactory();
			labelValue=mpDocFactory.getDocName(mpBizDoc.getTipoEntId(), mpBizDoc.getTipoDocId());
		}else if(mpBizDoc!=null){
			MpBizEnt bizEnt=mpBizDoc.getBizEnt();
			int colIdx=bizEnt.getColumnIndex(name);
			// The entity's columns win over document columns of the same name.
			if(colIdx>=0){
				Object o=bizEnt.getTupleValue(colIdx);
				labelValue=DataFactory.formatFromObject(o, type, loc, true);
			}else {
				DbDoc dbDoc=mpBizDoc.getDbDoc();
				colIdx=dbDoc.getColumnIndex(name);
				if(colIdx>=0){
					Object o=dbDoc.getTupleValue(colIdx);
					labelValue=DataFactory.formatFromObject(o, type, loc, true);
				}
			}
		}else if(name.equals(DbDoc.FIELDS[14])){
			MpBizUser mbu=mpBizAppContext.getMpBizUser();
			labelValue=new StringBuffer().append(mbu.getUserId().toString())
						.append(" - ")
						.append(mbu.getUsername()).toString();
		}else if(name.equals(DbDoc.FIELDS[5])){
			labelValue=DataFactory.formatFromObject(new java.util.Date(), 9, null, true);
		}
		return labelValue;
	}

	/*
	 * Builds the text of a printable table: column titles, a separator
	 * line and one line per data row
	 */
	private String getTableValues(String elTable, DbTab dbTab, Object[][] data) 
	throws XGuiException, MpToolsException, MpDocException, BasicGuiException{
		// Each col element describes one column through PrintableColDataModel: its name, title,
		// type, width and alignment.
		String[] colsToParse=XmlInterpreter.getElementArray(elTable, "col");
		if(colsToParse==null){
			throw new XGuiException(1, "No cols to parse");
		}
		PrintableColDataModel[] pcdm=new PrintableColDataModel[colsToParse.length];
		int f=0;
		for(f=0;f<colsToParse.length;f++){
			pcdm[f]=new PrintableColDataModel(colsToParse[f]);
		}
		String s=null;
		StringBuffer sbTable=new StringBuffer("\n");
		// Titles
		for(f=0;f<colsToParse.length;f++){
			String title=pcdm[f].getColumnTitle();
			pcdm[f].getColType();
			int width=pcdm[f].getColumnWidth();
			String align=pcdm[f].getAlign();
			// Titles are padded to the column width, on the left for right alignment and on the
			// right otherwise. Columns are joined by one space, with none after the last.
			if(align.equals("right")){
				s=new StringBuffer().append(Tools.replicate(" ", width-title.length()))
									.append(title).toString();
				sbTable.append(s);
			}else{
				s=new StringBuffer().append(title)
									.append(Tools.replicate(" ", width-title.length())).toString();
				sbTable.append(s);
			}
			if(f<colsToParse.length-1)sbTable.append(" ");
		}
		// The separator spans pageWidth, not the sum of the column widths.
		sbTable.append(new StringBuffer().append("\n").append(Tools.replicate("-", pageWidth)).toString());
		// Data
		StringBuffer line=new StringBuffer("\n");
		Locale loc=mpBizAppContext.getMpAppContext().getLocale();
		for(f=0;f<data.length;f++){
			for(int g=0;g<pcdm.length;g++){
				DebugFactory.print(5, "XDocPrinterPOS.getTableValues", "f: "+f+"; g: "+g);
				Object o=null;
				String colName=pcdm[g].getColName();
				String labelText=null;
				// With a table model, values are looked up by column name in the row, and the tax
				// column shows the description of the row's tax id as of now. Without a model,
				// column g of the row is taken by position.
				if(dbTab!=null){
					if(colName.equals(DbDocTaxa.FIELDS[3])){
						Taxa taxa=mpBizAppContext.getMpBizFactory().getTaxa(DbDocTaxa.getTaxaId(data[f]), new java.util.Date());
						labelText=taxa.getDescricao();
					}else {
						o=dbTab.toObject(data[f], colName);
					}
				}else {
					o=data[f][g];
				}
				int colType=pcdm[g].getColType();
				if(labelText==null)labelText=PrintableColDataModel.formatValue(colType, o, loc, true);
				int width=pcdm[g].getColumnWidth();
				// A value longer than a positive width is cut: width 5 and "Coffee" give "Coffe".
				// Width 0 leaves it whole.
				if(width>0)if(labelText.length()>width)labelText=labelText.substring(0, width);
				String align=pcdm[g].getAlign();
				// Right alignment pads on the left: width 6 and "12.5" give two spaces, then
				// "12.5".
				if(align.equals("right")){
					s=new StringBuffer().append(Tools.replicate(" ", width-labelText.length()))
										.append(labelText).toString();
					line.append(s);
				}else{
					s=new StringBuffer().append(labelText)
										.append(Tools.replicate(" ", width-labelText.length())).toString();
					line.append(s);
				}
				line.append(" ");
			}
			// Drops the trailing separator and padding; the line feed that starts the first row
			// ends the separator line.
			String aux=line.toString().stripTrailing();
			sbTable.append(new StringBuffer().append(aux).append("\n").toString());
			line.setLength(0);
		}
		return sbTable.toString();
	}

	/**
	 * Hands the finished text to the context's printer in a single call.
	 */
	private void printDoc(String docContents) throws IOException, InterruptedException{
		Printer p=mpBizAppContext.getPrinter();
		p.printDoc(docContents);
	}

	/**
	 * Loads the layout text named by xguiLayout through the business factory, then prints it.
	 */
	public void print() throws MpDocException{
		print(mpBizAppContext.getMpBizFactory().readLayout(xguiLayout));
	}
	
	public void print(String xgui) throws MpDocException{
		String elPanel=XmlInterpreter.getElement(xgui, "panel");
		XmlInterpreter.getAttributeValue(elPanel, "name");
		String aux=XmlInterpreter.getAttributeValue(elPanel, "width");
		// The panel's width attribute must be numeric; a NumberFormatException here is not among
		// the exceptions caught below.
		pageWidth=Integer.parseInt(aux);
		String tableName=null;
		boolean firstLine=true;
		StringBuffer line=new StringBuffer();
		String toParse=XmlInterpreter.getElementValue(elPanel, "panel");
		try{
			// Consumes toParse one element at a time; tags other than label and printable-table
			// produce no output but are still cut away.
			while(toParse.trim().length()>0){
				String next=XmlInterpreter.getNextElement(toParse);
				String tagName=XmlInterpreter.getElementTagName(next);
				if(tagName.equals("label")){
					int col=0;
					DebugFactory.printDebug("XDocprinterPOS.print", "Label: "
							+next);
					aux=XmlInterpreter.getAttributeValue(next, "col");
					if(aux.length()>0)col=Integer.parseInt(aux);
					// A label with col 0 or no col starts a new line, except the very first label;
					// a nonzero col keeps it on the current line.
					if(firstLine){
						firstLine=false;
					}else if(col==0)
					{
						printBuffer.append(new StringBuffer().append(line.toString())
								.append("\n").toString());
						line.setLength(0);
					}
					int type=DataFactory.getTypeByName(XmlInterpreter.getAttributeValue(next, "type"));
					// Unknown type names fall back to type 0.
					if(type<0)type=0;
					int width=0;
					aux=XmlInterpreter.getAttributeValue(next, "width");
					if(aux.length()>0)width=Integer.parseInt(aux);
					// Pad the line up to the label's column
					int lineLen=line.length();
					// With col 20 and 12 characters already on the line, 8 spaces are added; if
					// the line is already past col, the label follows directly with no gap.
					if(col>lineLen){
						line.append(Tools.replicate(" ", col-lineLen));
					}
					String name=XmlInterpreter.getAttributeValue(next, "name");
					String labelValue=null;
					// A named label takes a data value; an unnamed one prints the element's own
					// text.
					if(name.length()>0){
						labelValue=getLabelValue(name, type);
					}else{
						labelValue=XmlInterpreter.getElementValue(next);
					}
					if(width>0)if(labelValue.length()>width)labelValue=labelValue.substring(0, width);
					String align=XmlInterpreter.getAttributeValue(next, "align");
					// Alignment applies only with a positive width. Center pads only on the left:
					// width 10 and "ABCD" give 3 spaces, then "ABCD". Any other align value adds
					// no padding.
					if(align!=null){
						if(width>0){
							if(align!=null){
								if(align.equals("right")){
									labelValue=new StringBuffer()
												.append(Tools.replicate(" ", width-labelValue.length()))
												.append(labelValue).toString();
								}else if(align.equals("center")){
									int pad=(width-labelValue.length())/2;
									labelValue=new StringBuffer()
												.append(Tools.replicate(" ", pad))
												.append(labelValue).toString();
								}
							}
						}
					}
					line.append(labelValue);
				}else if(tagName.equals("printable-table")){
					// A table always starts on its own line, so the pending line is flushed first,
					// even when it is empty.
					printBuffer.append(new StringBuffer().append(line.toString()).append("\n").toString());
					line.setLength(0);
					tableName=XmlInterpreter.getAttributeValue(next, "name");
					DbTab dbTab=null;
					// doc_lin and doc_taxa replace data with the document's tuples. "doc" keeps
					// the current data but reads it through the DbDoc model. Other names leave
					// dbTab null, so columns are read by position.
					if(tableName.equals("doc_lin")){
						dbTab=mpBizDoc.getDbDocLin();
						data=mpBizDoc.getDocLinTuples();
					}else if(tableName.equals("doc_taxa")){
						dbTab=mpBizDoc.getDbDocTaxa();
						data=mpBizDoc.getDocTaxaTuples();
					}else if(tableName.equals("doc")){
						dbTab=mpBizAppContext.getDbFactory().getDbDoc();
					}
					printBuffer.append(getTableValues(next, dbTab, data));
				}
				// Cuts toParse just past the first occurrence of the handled element's text.
				int ofs=toParse.indexOf(next);
				int len=next.length();
				toParse=toParse.substring(ofs+len);
			}
			// Flushes the last line, then prints the whole buffer.
			printBuffer.append(new StringBuffer().append(line.toString()).append("\n").toString());
			printDoc(printBuffer.toString());
		}catch(InterruptedException e){
			String msg=new StringBuffer().append("INTR EXCEPTION:\n")
					.append(e.getLocalizedMessage()).toString();
			DebugFactory.print("XDocPrinterPOS.print", msg);
			e.printStackTrace();
			throw new MpDocException(msg);
		}catch(SQLException e){
			String msg=new StringBuffer().append("SQL EXCEPTION:\n")
					.append(e.getLocalizedMessage()).toString();
			DebugFactory.print("XDocPrinterPOS.print", msg);
			e.printStackTrace();
			throw new MpDocException(msg, 1, e.getErrorCode());
		}catch(IOException e){
			String msg=new StringBuffer().append("IO EXCEPTION:\n")
					.append(e.getLocalizedMessage()).toString();
			DebugFactory.print("XDocPrinterPOS.print", msg);
			e.printStackTrace();
			throw new MpDocException(msg);
		}catch(MpToolsException e){
			String msg=new StringBuffer().append("MP-TOOLS EXCEPTION:\n")
					.append(e.getLocalizedMessage()).toString();
			DebugFactory.print("XDocPrinterPOS.print", msg);
			e.printStackTrace();
			throw new MpDocException(msg);
		}catch(XGuiException e){
			String msg=new StringBuffer().append("XGUI EXCEPTION:\n")
					.append(e.getLocalizedMessage()).toString();
			DebugFactory.print("XDocPrinterPOS.print", msg);
			e.printStackTrace();
			throw new MpDocException(msg);
		}catch(BasicGuiException e){
			String msg=new StringBuffer().append("BASIC GUI EXCEPTION:\n")
				.append(e.getLocalizedMessage()).toString();
				DebugFactory.print("XDocPrinterPOS.print", msg);
				e.printStackTrace();
				throw new MpDocException(msg);
			}
	}
}
