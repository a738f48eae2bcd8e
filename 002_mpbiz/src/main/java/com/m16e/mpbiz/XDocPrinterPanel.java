/*
 * Renders a business document onto printed pages. An XML layout is turned into absolutely placed
 * labels and printable tables, which are then filled page by page from the document's header, line
 * and tax tuples. The constructor runs init to build the components in layout order. The print
 * system then calls print once per page index, which fills the header labels (initMainPanel), the
 * window of lines for that page (setDocLinPanel) and, on the last page only, the tax table
 * (setDocTaxaPanel). It then paints everything relative to the imageable origin. The page count
 * comes from the document's line count and the row count of the "doc-lin" table, so a layout used
 * for printing must contain that table.
 */
package com.m16e.mpbiz;

import com.m16e.free.tools.MpAppContext;
import com.m16e.free.tools.MpToolsException;
import com.m16e.free.tools.Tools;
import com.m16e.free.tools.db.DbWorkingTable;
import com.m16e.free.tools.debug.DebugFactory;
import com.m16e.free.tools.i18n.LocaleBundle;
import com.m16e.free.tools.print.PrintableColDataModel;
import com.m16e.free.tools.xgui.BasicComponent;
import com.m16e.free.tools.xgui.BasicContainer;
import com.m16e.free.tools.xgui.BasicFactory;
import com.m16e.free.tools.xgui.BasicGuiException;
import com.m16e.free.tools.xgui.BasicLabel;
import com.m16e.free.tools.xgui.BasicListener;
import com.m16e.free.tools.xgui.BasicPanel;
import com.m16e.free.tools.xgui.NoLayoutPanelSettings;
import com.m16e.free.tools.xgui.XGui;
import com.m16e.free.tools.xgui.XGuiException;
import com.m16e.free.tools.xgui.XGuiLabel;
import com.m16e.free.tools.xgui.XGuiPrintableTable;
import com.m16e.free.tools.xml.XmlInterpreter;
import com.m16e.mpbiz.tables.DbDoc;
import com.m16e.mpbiz.tables.DbDocLin;
import com.m16e.mpbiz.tables.DbDocTaxa;
import com.m16e.mpbiz.tables.DbTabTipoDoc;
import com.m16e.mpbiz.tables.DbTabUniMov;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Locale;

import javax.swing.JLabel;

/**
 * The panel is its own Printable and Pageable, so a print job can be handed this object directly;
 * every page shares one PageFormat and one Printable, and the page content is rebuilt inside print
 * for each index.
 */
public class XDocPrinterPanel extends BasicPanel implements BasicContainer, Printable, Pageable {

    //////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////

    /**
     *  description: The xgui-layout for printing docs
     */
    public final static String XGUI_PRINT_DOC_FROM_PROD = "xgui-print-doc-from-prod.xml";
    public final static String XGUI_PRINT_DOC_FROM_PROD_TAX_INC = "xgui-print-doc-from-prod-tax-inc.xml";
    public final static String XGUI_PRINT_DOC_FROM_PROD_TAX_NINC = "xgui-print-doc-from-prod-tax-ninc.xml";
    public final static String XGUI_PRINT_DOC_FROM_DOC = "xgui-print-doc-from-doc.xml";
    
    public final static String COMPONENT_TYPE = "panel";
    public final static String COMPONENT_NAME = "doc-printer";

    /**
     *  description: special field names (inside xgui-layout)
     */
    public final static String DOC_LIN = "doc-lin";
    /**
     * setDocLinPanel and setDocTaxaPanel look the tables up by these exact names (one hyphenated,
     * one with an underscore); a layout table named otherwise is drawn but never filled.
     */
    public final static String DOC_TAXA = "doc_taxa";

    /**
     * Indexed directly by copyNumber in initMainPanel, so a non-negative copyNumber must stay
     * below the array length of six.
     */
    public final static String COPY_NAMES [] = {
        "ORIGINAL",
        "DUPLICADO",
        "TRIPLICADO",
        "QUADRUPLICADO",
        "QUINTUPLICADO",
        "SEXTUPLICADO"
    };
    //////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////


    /**
     *  description: 'special labels' (inside gui layout)
     */
  
    
    public final static String COPY_NUMBER    = "copy-number";
    
    /**
     * initMainPanel compares every component name against these constants; a match gets a computed
     * value instead of a plain DbDoc field value.
     */
    public final static String NOME_MOEDA     = "nome_moeda";
    public final static String NOME_TIPO_DOC  = "nome_tipo_doc";
    public final static String NOME_TIPO_ENT  = "nome_tipo_ent";
    
    public final static String VALOR_TAXA     = "valor_taxa";
    public final static String DATA_LIMITE    = "data-limite";

    //////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////

    /**
     *  description: The (printing) gui components
     */
    BasicComponent       guiComponents[] = null;

    /**
     *  description: The name of this component
     */
    String               componentName = null;

    /**
     *  description: The mp-doc associated to this panel
     */
    MpBizDoc mpBizDoc = null;

    /**
     *  description: The application context
     */
    MpBizAppContext mpBizAppContext = null;

    /**
     *  description: NoLayoutPanelSettings
     */
    NoLayoutPanelSettings ps = null;
    
    /**
     *  description: PageFormat
     */
    PageFormat pageFormat = null;
    
    /**
     *  description: Duplicate Copy of documente number ( title-copy ) 
     */
    boolean segundaVia = false;
    
    /**
     *  description: Company data
     */
    MpBizCompanyData mpBizCompanyData = null;
    
    /**
     *  description: Index of the copy name to print (see COPY_NAMES); negative prints the generic copy label
     */
    int copyNumber = 0;
    
    /**
     *  description: The layout's text of the payment date label (DATA_LIMITE), read on the first render
     */
    String dataLimiteText = null;
    
    /**
     * The fields are assigned before init because init reads mpBizAppContext to load the layout
     * and mpBizDoc to bind each printable table to the document's line table.
     */
    public XDocPrinterPanel( MpBizDoc mpBizDoc_, MpBizAppContext mpBizAppContext_, String xguiLayout, int copyNumber_) throws MpDocException{
        super( null); 
        copyNumber = copyNumber_;
        mpBizDoc = mpBizDoc_;
        mpBizAppContext = mpBizAppContext_;
        DebugFactory.printDebug(15, "XDocPrinter", "  xguiLayout: " + xguiLayout);
        init( xguiLayout);
    }
    
    /**
     * Replaces the format init took from the application context; this field is what getPageFormat
     * returns and what paintDoc uses for the imageable origin, not the PageFormat argument that
     * print receives.
     */
    public void setPageFormat( PageFormat pf) {
    	pageFormat = pf;
    }
    
    public MpBizDoc getMpBizDoc(){
        return mpBizDoc;
    }
    
    /**
     * Takes effect on the next initMainPanel, i.e. the next print call, so one built panel can
     * print several numbered copies.
     */
    public void setCopyNumber( int copyNumber) {
        this.copyNumber = copyNumber;
    }

    /**
     *  description: Initialize this document printer
     *
     * @param  xguiLayout -> the name of the xgui-layout to read
     * @exception  MpDocException -> error while building the printable tables
     */
    public void init( String xguiLayout) throws MpDocException{
    	// The application-wide page format is the default until setPageFormat replaces it.
    	pageFormat = MpAppContext.getInstance().getPageFormat();

    	DebugFactory.printPageFormat("XDocPrinter.init", pageFormat);
        // The whole layout text is read once; only its "panel" element is used from here on.
        String xgui = mpBizAppContext.getMpBizFactory().readLayout( xguiLayout);
        String elPanel = XmlInterpreter.getElement( xgui, "panel");
        setComponentName( XmlInterpreter.getAttributeValue( elPanel, "name"));
        setFont( XGui.getFontFromXml( null, elPanel));

        String panelWidth = XmlInterpreter.getAttributeValue( elPanel, "width");
        // ps turns each element's placement attributes into bounds and is also handed to every
        // printable table so labels and tables share one coordinate scheme.
        ps = new NoLayoutPanelSettings( elPanel);

        // Labels are added before tables, and addComponent keeps insertion order, which is also
        // the order paintDoc draws them in.
        String labels[] = XmlInterpreter.getElementArray( elPanel, "label");
        if( labels != null) {
            for( int f=0; f<labels.length; f++) {
                String elLabel = labels[ f];
             
                XGuiLabel xGuiLabel = new XGuiLabel( this, elLabel);
                
                xGuiLabel.setBounds( ps.getBounds( elLabel));
                addComponent( xGuiLabel);
            }
        }
        // Every printable table is bound to the document's DbDocLin working table; both known
        // build failures are logged and rethrown as MpDocException with only the message kept.
        String elTables[] = XmlInterpreter.getElementArray( elPanel, "printable-table");
        if( elTables != null && elTables.length > 0) {
            try {
                for( int f=0; f<elTables.length; f++) {
                    XGuiPrintableTable xgpt = new XGuiPrintableTable( this, elTables[ f], mpBizDoc.getDbDocLin(), ps);
                    addComponent( xgpt);
                }
            } catch( MpToolsException e) {
                String msg = e.getMessage();
                System.out.println("<XDocprinter.init>\n  MPTOOLS EXCEPTION: " + msg);
                e.printStackTrace();
                throw new MpDocException( msg);
            } catch( BasicGuiException e) {
                String msg = e.getMessage();
                System.out.println("<XDocprinter.init>\n  GUI EXCEPTION: " + msg);
                e.printStackTrace();
                throw new MpDocException( msg);
            }
        }
    }


    /**
     *  description: Sets data for the main panel (not tables)
     *
     * @param  page -> The page to print (0..n)
     * @exception  MpDocException -> mpdoc error
     * @exception BasicGuiException -> gui error
     * @exception SQLException -> database error
     */
    public void initMainPanel( int page) throws MpDocException, SQLException, BasicGuiException {
    	
        // The document's currency decides the locale; it is set on the panel and on each component
        // so numbers and dates follow it, and setDocLinPanel later reads this same panel locale,
        // so initMainPanel has to run first for each page.
        Locale docLocale = mpBizAppContext.getMpBizFactory().getCurrencyLocale( mpBizDoc.getMoedaId());
        super.setLocale( docLocale);
    	
        JLabel l = null;
        BasicComponent bc = null;
        MpDocFactory mpDocFactory = mpBizAppContext.getMpDocFactory();
        MpBizCompanyData mpBizCompanyData = mpBizAppContext.getMpBizCompanyData();
        
        DbDoc dbDoc = mpBizDoc.getDbDoc();
        // Loads this document's tuple into the shared DbDoc so its getters (totals, obs, currency,
        // auxData1) return this document's values below.
        dbDoc.setTuple( mpBizDoc.getDocTuple());
        
        // The last page has index noPages - 1; totals-only values are shown only there.
        int noPages = getNumberOfPages();
        
        for( int f=0; f<guiComponents.length; f++) {
            bc = guiComponents[ f];
            bc.setLocale( docLocale);
            
            String compName = bc.getComponentName();

            if( "obs.teste".equals( compName)) {
            	System.out.println("obs");
            }
            
            // Components without a name keep the text the layout gave them.
            if( compName == null || compName.trim().length() == 0) { continue;}

            // The tax amount is the difference of the two totals, e.g. 123.00 with taxes minus
            // 100.00 without gives 23.00; on every other page the label is cleared, through
            // setText for BasicLabel and through setComponentValue otherwise.
            if( compName.equals( VALOR_TAXA)) {
            	
            	if( page == (noPages - 1)) {
            		bc.setComponentValue( new Double( dbDoc.getTotalComTaxas().doubleValue() - dbDoc.getTotalSemTaxas().doubleValue()));                          
            	} else {
                if( bc instanceof BasicLabel) {
                    BasicLabel bl = (BasicLabel)bc;
                    bl.setText("");                            	
                } else {
            		bc.setComponentValue("");
                }
            	}
            	
            } else if( compName.equals( DATA_LIMITE)) {
            	
            	// The layout's text is kept from the first render, before any page changes it
            	if( dataLimiteText == null) {
            		dataLimiteText = "" + bc.getComponentValue();
            	}
            	if( page == (noPages - 1)) {
            		
            		// The layout's text followed by the formatted date, however often the last page
            		// is rendered
            		String s = dataLimiteText + mpBizAppContext.getMpAppContext().getDateFormat().format( dbDoc.getAuxData1());
            		bc.setComponentValue( s);
            	} else {
                    bc.setComponentValue("");
            	}
            } else if( compName.equals( NOME_MOEDA)) {
                // A currency id of zero or below leaves the label with its layout text; otherwise
                // the upper-cased currency name is followed by two spaces.
                Integer moedaId = dbDoc.getMoedaId();
                if( moedaId.intValue() > 0) {
                    bc.setComponentValue( mpDocFactory.getNomeMoeda( moedaId).toUpperCase() + "  ");
                }
            } else if( compName.equals( NOME_TIPO_DOC)) {
                // Document type name (looked up by entity type and document type) followed by a
                // space, the localized abbreviation for "number" and a colon.
                bc.setComponentValue( 
                    mpDocFactory.getDocName( mpBizDoc.getTipoEntId(), mpBizDoc.getTipoDocId()) + 
                    " " +
                    LocaleBundle.getInstance().getBundleMessage("abreviated.number") + 
                    ":"
                );
            } else if( compName.equals( NOME_TIPO_ENT)) {
                // Same shape as the document type label, built from the entity type name alone.
                bc.setComponentValue( 
                    mpDocFactory.getTipoEntName( mpBizDoc.getTipoEntId()) +
                    " " +
                    LocaleBundle.getInstance().getBundleMessage("abreviated.number") +
                    ":"
                );
            } else if( compName.equals( COPY_NUMBER)) {
                // A negative copyNumber keeps the localized generic copy text; 0 gives "ORIGINAL",
                // 1 gives "DUPLICADO", and so on.
                String nCopia = LocaleBundle.getInstance().getBundleMessage("doc-copy");
                if( copyNumber >= 0) {
                    nCopia = COPY_NAMES[ copyNumber];
                }
                bc.setComponentValue( nCopia);
            } else if( compName.startsWith("ent.")) {
                // Strips the "ent." prefix, e.g. "ent.abc" becomes "abc", which is then compared
                // with MpBizEnt field names at indices 1, 2, 5, 6 and 7; any other name leaves the
                // label untouched.
                String fldName = compName.substring( "ent".length() + 1);

                if( fldName.equals( MpBizEnt.FIELDS[ 2])){
                    bc.setComponentValue( mpBizDoc.getBizEnt().getTupleValue( 2));
                } else if( fldName.equals( MpBizEnt.FIELDS[ 1])) {
                    bc.setComponentValue( mpBizDoc.getBizEnt().getTupleValue( 1));
                } else if( fldName.equals( MpBizEnt.FIELDS[ 5])) {
                    bc.setComponentValue( mpBizDoc.getBizEnt().getTupleValue( 5));
                } else if( fldName.equals( MpBizEnt.FIELDS[ 6])) {
                    bc.setComponentValue( mpBizDoc.getBizEnt().getTupleValue( 6));
                } else if( fldName.equals( MpBizEnt.FIELDS[ 7])) {
                    // Field 7 is printed joined with tuple value 8, separated by one space.
                    bc.setComponentValue( mpBizDoc.getBizEnt().getTupleValue( 7) + 
                        " " + 
                        mpBizDoc.getBizEnt().getTupleValue( 8)
                    );
                }
            } else if( compName.equals( DbDoc.FIELDS[ 16] + "_1")) { // obs inside several labels
                // Only the "_1" label triggers this: the obs text is split at that label's column
                // limit and the pieces go to the labels "_1", "_2", ... until a label is missing,
                // so with three pieces and only "_1" and "_2" in the layout the third piece is not
                // printed.
                XGuiLabel xgl = (XGuiLabel)bc;
                String s[] = Tools.splitLine( dbDoc.getObs(), xgl.getMaxCols());
                for( int g=0; g<s.length; g++) {
                    BasicComponent bcObs = getComponentByName( DbDoc.FIELDS[ 16] + "_" + (g+1));
                    if( bcObs == null) { break;}
                    bcObs.setComponentValue( s[ g]);
                }
            } else if( compName.length() > 0) {
                // Otherwise the first DbDoc field whose name equals the component name supplies
                // the tuple value at the same index; a name matching no field leaves the layout
                // text.
                Object docTuple[] = mpBizDoc.getDocTuple();
                for( int g=0; g<dbDoc.getFieldCount(); g++) {
            
                    // these two fields are printed only on the last page
                    if( page < (noPages - 1 ) && (compName.equals( DbDoc.FIELDS[ 7]) || compName.equals( DbDoc.FIELDS[ 8]))) {
                    	if( bc instanceof BasicLabel) {
                    		BasicLabel bl = (BasicLabel)bc;
                    		bl.setText("");
                    	} else {
                    	   bc.setComponentValue("");
                    	}
                    } else if( compName.equals( dbDoc.getField( g).getFieldName())) {
                        bc.setComponentValue( docTuple[ g]);
                        break;
                    } 
                }
            }
        }
    }


    /**
     *  description: Sets data for the (table) doc-lin
     *
     * @param  page -> The page to print (0..n)
     * @exception  MpDocException -> mpdoc error
     * @exception BasicGuiException -> gui error
     * @exception SQLException -> database error
     */
    public void setDocLinPanel( int page) throws MpDocException, BasicGuiException, SQLException {
        MpDocFactory mpDocFactory = mpBizAppContext.getMpDocFactory();
        Object docLinTuples[][] = mpBizDoc.getDocLinTuples();
        int f = 0;
        BasicLabel l = null;
        BasicContainer bc = (BasicContainer)getComponentByName( 
            DOC_LIN
        );
        // Layouts without a line table have nothing to fill here.
        if( bc == null) { 
            return; // the atual xgui-layout does not contain table
        }
        
        boolean enableBlankQt = false;
        boolean enableBlankDoc = false;
        
        // the line type decides which columns may be left blank
        Integer tipoDocId = mpBizDoc.getTipoDocId();
        // Line type 0 lets lines with zero quantity have their quantity-dependent columns blanked,
        // and line type 1 lets lines without an origin document have their value columns blanked;
        // any other type stops printing with an MpDocException.
        int lineType = mpDocFactory.getDocLinType( tipoDocId);
        if( lineType == 0) {
            enableBlankQt = true;
        } else if( lineType == 1) {
            enableBlankDoc = true;
        } else {
        	throw new MpDocException("Tipo de Linha desconecido ( " + lineType + " ) - tipoDoc: " + tipoDocId);
        }
        
        XGuiPrintableTable xgpt = (XGuiPrintableTable)bc;
        PrintableColDataModel pcdm[] = xgpt.getPrintableColDataModel();
	BasicComponent tableComps[] = xgpt.getBasicComponents();
	
	try {
            Object data[][] = mpBizDoc.getDocLinTuples();
            
            // Fills the table's labels for this page first; the loop below only overrides or
            // clears the texts of specific columns.
            xgpt.setValuesFromTuples( data, page);
            
            DbWorkingTable dwt = xgpt.getDbWorkingTable();

            int noRows = xgpt.getRows();
            int startIdx = page * noRows;

            for( f=startIdx; f<(startIdx + noRows) && f < data.length; f++) {
            	
                boolean printQt = true;
                
                if( enableBlankQt) {
                	double qt = DbDocLin.getQuant( data[ f]);
                	if( qt == 0) {
                		printQt = false;
                	}
                }

                boolean printValues = true;
                
                if( enableBlankDoc) {
                	int orgDocId = DbDocLin.getOrgDocId( data[ f]);
                	if( orgDocId == 0) {
                		printValues = false;
                	}
                }
                
                for( int g=0; g<pcdm.length; g++) {
                    // Maps row-within-page and column to the index of that cell's label in the
                    // table's component array.
                    int ofs = xgpt.getLabelOfs( f - startIdx, g);
                    BasicLabel bl = (BasicLabel)tableComps[ ofs];
	  
                    String compName = bl.getComponentName();
                    Object o = dwt.toObject( data[ f], compName);
                    int colType = pcdm[ g].getColType();
	  
                    String labelText = PrintableColDataModel.formatValue( 
                        colType, 
                        o, 
                        super.getLocale(),
                        true
                    );
	  
                    // The quantity rule wins over the values rule, which wins over the per-column
                    // rules below; a column matched by none keeps the text set by
                    // setValuesFromTuples.
                    if( !printQt && (
                        compName.equals(DbDocLin.FIELDS[ 9]) || 
                        compName.equals(DbDocLin.FIELDS[ 10]) || 
                        compName.equals(DbDocLin.FIELDS[ 16]) || 
                        compName.equals(DbDocLin.FIELDS[ 18]) || 
                        compName.equals(DbDocLin.FIELDS[ 19])
                    )) { 
                    		bl.setText( "");
                    } else if( !printValues && (
                            compName.equals(DbDocLin.FIELDS[ 18]) ||
                            compName.equals(DbDocLin.FIELDS[ 19]) ||
                            compName.equals(DbDocLin.FIELDS[ 24]) ||
                            compName.equals(DbDocLin.FIELDS[ 26])
                    )) {
                    	bl.setText( "");
                    } else if( compName.equals(DbDocLin.FIELDS[ 5])) {
                        // An item id of zero clears the cell; otherwise the value already set
                        // stays.
                        Integer itemId = DbDocLin.getItemId( data[ f]);
                        if( itemId.intValue() == 0) {
                            bl.setText("");
                        }
                    } else if( compName.equals(DbDocLin.FIELDS[ 7])) {
                        Integer aux2ItemId = DbDocLin.getAux2ItemId( data[ f]);
                        // The shared unit table is repositioned for every row, and the cell shows
                        // its mnemonic with a leading space, or is cleared when no unit has that
                        // id.
                        DbTabUniMov dbTabUniMov = mpBizAppContext.getDbFactory().getDbTabUniMov();
                        dbTabUniMov.setUniMovId( aux2ItemId);
                        if( dbTabUniMov.getById()) {
                            bl.setText( " " + dbTabUniMov.getMnemonica());
                        } else {
                            bl.setText("");
                        }
                    } else if( compName.equals(DbDocLin.FIELDS[ 12]) ||
                        compName.equals(DbDocLin.FIELDS[ 13]) ||
                        compName.equals(DbDocLin.FIELDS[ 14]) ||
                        compName.equals(DbDocLin.FIELDS[ 15])
                    ) {
                        Double dr = DbDocLin.getDesconto1( data[ f]); // desconto1 decides for all discount columns
	  
                        // An exact zero clears the cell; any non-zero discount keeps the value
                        // already set.
                        if( dr.doubleValue() == 0) {
                            bl.setText("");
                        }
                    } else if( compName.equals(DbDocLin.FIELDS[ 10])) {
                        Integer taxaId = DbDocLin.getTaxaId( data[ f]);
                        double vlTaxa = mpDocFactory.getValorTaxa( taxaId, mpBizDoc.getDataDoc());
                        // The rate is multiplied by 100 and truncated by the int cast, e.g. 0.135
                        // becomes 13 and is printed as "13% ".
                        int ilTaxa = (int)(vlTaxa * 100);
                        labelText = "" + ilTaxa + "% ";
                        bl.setText( labelText);
                    } else if( compName.equals( DbDocLin.FIELDS[ 25])) {
                        Integer tipoDoc = DbDocLin.getOrgTipoDocId( data[ f]);
                        // A positive origin document type prints its name; zero clears the cell.
                        if( tipoDoc.intValue() > 0) {
                            Object td[] = mpDocFactory.getTipoDoc( tipoDoc);
                            String s = DbTabTipoDoc.getNome( td);
                            bl.setText( s);
                        } else {
                            bl.setText("");
                        }
                        
                    }
	
                }
            }
            // f continues where the data ended, so the remaining rows of the last page are cleared
            // instead of keeping texts from an earlier render.
            for( ;f<(startIdx + noRows); f++) {
                for( int g=0; g<pcdm.length; g++) {
                    int ofs = xgpt.getLabelOfs( f - startIdx, g);
                    BasicLabel bl = (BasicLabel)tableComps[ ofs];
                    bl.setText("");
                }
            }
        } catch( XGuiException e) {
            String msg = e.getMessage();
            // The exception code is only logged; callers see an MpDocException carrying the
            // message.
            int code = e.getExceptionCode();
            System.out.println("<XDocPrinter.setDocLinPanel>\n  XGUI EXCEPTION (" + code + "):\n" + msg);
            e.printStackTrace();
            throw new MpDocException( msg);
        }
    }

    /**
     *  description: Sets data for the (table) doc_taxa
     *
     * @exception  MpDocException -> mpdoc error
     * @exception BasicGuiException -> gui error
     * @exception SQLException -> database error
     */
    public void setDocTaxaPanel() throws MpDocException, BasicGuiException, SQLException {
        MpDocFactory mpDocFactory = mpBizAppContext.getMpDocFactory();
        Object docTaxTuples[][] = mpBizDoc.getDocTaxaTuples();
        
        int f = 0;
        BasicLabel l = null;
        BasicContainer bc = (BasicContainer)getComponentByName( DOC_TAXA);
        if( bc == null) { 
            return; // the atual xgui-layout does not contain table
        }
        
        XGuiPrintableTable xgpt = (XGuiPrintableTable)bc;
        PrintableColDataModel pcdm[] = xgpt.getPrintableColDataModel();
	BasicComponent tableComps[] = xgpt.getBasicComponents();
	
	try {
            final int NUM_OF_TAX_COLS = 3;
            
            // Each tax row becomes three columns: the tax description valid at the document date,
            // the incidence, and the tax amount.
            Object data[][] = new Object[ docTaxTuples.length][ NUM_OF_TAX_COLS];
            for( f=0; f<docTaxTuples.length; f++) {
                data[ f][ 0] = mpDocFactory.getDescricaoTaxa( 
                    DbDocTaxa.getTaxaId( docTaxTuples[ f]), 
                    mpBizDoc.getDataDoc()
                );
                data[ f][ 1] = DbDocTaxa.getIncidencia( docTaxTuples[ f]);
                data[ f][ 2] = DbDocTaxa.getImposto( docTaxTuples[ f]);;
            }
            
            // Always filled from row 0, so the tax table is not paged; print calls this only for
            // the last page, and earlier pages leave the table as it is.
            xgpt.setRawValuesFromTuples( data, 0);
            
        } catch( XGuiException e) {
            String msg = e.getMessage();
            int code = e.getExceptionCode();
            System.out.println("<XDocPrinter.setDocTaxaPanel>\n  XGUI EXCEPTION (" + code + "):\n" + msg);
            e.printStackTrace();
            throw new MpDocException( msg);
        }
    }


    /**
     *  description: Add one component to the guiComponents list
     *
     * @param  component -> The (gui)component
     */
    private void addComponentToArray( BasicComponent component) {
        // The array grows by one with each call, copying the old entries, so component order
        // equals insertion order; the component is also pointed at this panel as its container.
        component.setContainer( this);
        BasicComponent oldGuiComponents[] = guiComponents;
        int nEls = oldGuiComponents == null ? 0 : oldGuiComponents.length;
        guiComponents = new BasicComponent[ nEls+1];
        int f;
        for( f=0; f<nEls; f++) {
            guiComponents[ f] = oldGuiComponents[ f];
        }
        guiComponents[ f] = component;
    }
    
    /**
     *  description: Removes all components from this panel
     */
    public void removeAllComponents() {
        // Clears both the name-lookup array and the Swing children, so the two stay in step.
        guiComponents = null;
        removeAll();
    }
    
    /**
     *  description: Adds a component to this panel
     *
     * @param  component -> The component to be added
     */
    public void addComponent( BasicComponent component) {
        addComponentToArray( component);
        // Only AWT components join the Swing hierarchy; other BasicComponents exist only in the
        // array used for lookup and painting.
        if( component instanceof Component) {
            add( (Component)component);
        }
    }
    
    /**
     *  description: Adds a component to this panel
     *
     * @param  component -> The component to be added
     * @param  position -> The position of this component
     */
    public void addComponent( BasicComponent component, String position) {
        addComponentToArray( component);
        // Unlike the single-argument overload, this one casts without checking, so the component
        // must be an AWT Component.
        add( (Component)component, position);
    }

    /**
     *  description: Adds a component to this panel
     *
     * @param  component -> The component to be added
     * @param  gbc -> The grid bag constraints of this component
     */
    public void addComponent( BasicComponent component, GridBagConstraints gbc) {
        addComponentToArray( component);
        add( (Component)component, gbc);
    }
    
    /**
     *  description: Gets a component of this panel by its name
     *
     * @param  name -> The component name
     * @return  The component, or null if none has that name
     */
    public BasicComponent getComponentByName( String name) {
        return BasicFactory.getComponentByName( guiComponents, name);
    }
    
    /**
     * @see BasicComponent#getRootContainer()
     */
    public BasicContainer getRootContainer() {
        // This panel is the top of its own container tree.
        return this;
    }

    /**
     *  description: Gets the basicComponents attribute of this panel
     *
     * @return  The BasicComponents value
     */
    public BasicComponent[] getBasicComponents() {
        return guiComponents;
    }
    
    /**
     *  description: Add a BasicListener
     *
     * @param  listener -> The (BasicListener)listener
     */
    public void addBasicListener( BasicListener listener) {}

    /**
     * @see BasicComponent#getBasicContainer()
     */
    public BasicContainer getBasicContainer() { return null;}
    /**
     * @see BasicComponent#getBasicListeners()
     */
    public ArrayList getBasicListeners() { return null;}
    /**
     * @see BasicComponent#getComponentName()
     */
    public String getComponentName() { return this.getClass().getName();}
    /**
     * @see BasicComponent#getComponentType()
     */
    public String getComponentType() {return this.getClass().getName();}
    /**
     * @see BasicComponent#getComponentValue()
     */
    public Object getComponentValue() { return null;}
    /**
     * @see BasicComponent#hasChanged()
     */
    public boolean hasChanged() { return false;}
    /**
     * @see BasicComponent#notifyListeners(java.util.EventObject)
     */
    public void notifyListeners( EventObject e) {}
    /**
     * @see BasicComponent#setComponentName(java.lang.String)
     */
    public void setComponentName( String name) {}
    /**
     * @see BasicComponent#setComponentValue(java.lang.Object)
     */
    public void setComponentValue( Object value) {}
    /**
     * @see BasicComponent#setContainer(BasicContainer)
     */
    public void setContainer( BasicContainer bc) {}

    
    
    /**
	 * @see java.awt.print.Pageable#getNumberOfPages()
	 */
	public int getNumberOfPages() {
		BasicComponent bc = (BasicComponent)getComponentByName( 
			DOC_LIN
		);
		XGuiPrintableTable xgpt = (XGuiPrintableTable)bc;
		
		// Integer division plus one: 25 lines with 10 rows give 3 pages, 20 lines also give 3 (the
		// last holds only totals and taxes), and 0 lines give 1; the table's row count must be
		// positive.
		int noPages = (mpBizDoc.getLineCount() / xgpt.getRows()) + 1;
		return noPages;
	}


	/**
	 * @see java.awt.print.Pageable#getPageFormat( int)
	 */
	public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException {
		// The same format for every index, with no range check.
		return pageFormat;
	}

	/**
	 * @see java.awt.print.Pageable#getPrintable(int)
	 */
	public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException {
		// One Printable for all pages; the content of each page is filled in when print is called
		// with that index.
		return this;
	}

	
	
    /**
     *  description: paints the doc on the given graphics
     *
     * @param  gr -> The (non-buffered) graphics object
     * @param  page -> The page to print (0..n)
     */
    protected void paintDoc( Graphics gr, int page) throws PrinterException {

    	int offsetX = (int)pageFormat.getImageableX();
		int offsetY = (int)pageFormat.getImageableY();
		
		// Layout coordinates are then relative to the printable area instead of the paper edge.
		gr.translate( offsetX, offsetY);
	
        if( mpBizAppContext.isDebuggingLayout()) {
            int cols[] = ps.getCols();
        
            for( int f=0; f<cols.length; f++) {
            }
        }
        int noPages = getNumberOfPages();
        // Labels flagged to show only on the last page are skipped elsewhere; each other label is
        // drawn with the graphics moved to its bounds and moved back, so every translation stays
        // relative to the imageable origin.
        for( int f=0; f<guiComponents.length; f++) {
			
        	if( guiComponents[ f] instanceof XGuiLabel) {
        		XGuiLabel xgl = (XGuiLabel)guiComponents[ f];
	        	if( xgl.showOnlyInLastPage() && page != (noPages - 1)) {
	        		continue;
	        	} else {
	        		Rectangle r = xgl.getBounds();
	        		gr.translate( r.x, r.y);
	        		
	        		xgl.paint(gr);
	        		gr.translate( -r.x, -r.y);
	        	}
        	} else if( guiComponents[ f] instanceof XGuiPrintableTable) {
        		XGuiPrintableTable xgpt = (XGuiPrintableTable)guiComponents[ f];
        		// Tables are painted without a translation of their own, so their coordinates
        		// start at the imageable origin.
        		xgpt.paint( gr);
        	} else {
        		// Any component that is neither a label nor a printable table aborts the page.
        		throw new PrinterException("UNKNOWN COMPONENT: " + guiComponents[ f].getClass().getName());
        	}
        }
    }
	/**
	 * @see java.awt.print.Printable#print(java.awt.Graphics, java.awt.print.PageFormat, int)
	 */
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
		DebugFactory.print("XDocPrinterPanel.print", "pageIndex: " + pageIndex);
		
        int noPages = getNumberOfPages();
        // NO_SUCH_PAGE past the last index tells the print system the document has ended.
        if( pageIndex >= noPages) {
        	return NO_SUCH_PAGE;
        }
        
        try {
            // All data is refilled for every call because one panel serves every page; the order
            // matters since setDocLinPanel uses the locale initMainPanel sets.
            initMainPanel( pageIndex);
            setDocLinPanel( pageIndex);
            if( pageIndex == (noPages - 1)) {
                setDocTaxaPanel();
            }
            paintDoc( graphics, pageIndex);
        } catch( MpDocException e) {
        	DebugFactory.print("XDocPrinterPanel.print", "MPDOC EXCEPTION: " + e.getMessage());
            e.printStackTrace();
        	// Each checked failure is logged and rethrown as a PrinterException carrying only the
        	// message, ending the print job.
        	throw new PrinterException( e.getMessage());
        } catch( SQLException e) {
        	DebugFactory.print("XDocPrinterPanel.print", "SQL EXCEPTION: " + e.getMessage());
            e.printStackTrace();
        	throw new PrinterException( e.getMessage());
        } catch( BasicGuiException e) {
        	DebugFactory.print("XDocPrinterPanel.print", "BASIC GUI EXCEPTION: " + e.getMessage());
            e.printStackTrace();
        	throw new PrinterException( e.getMessage());
        }
        return PAGE_EXISTS;
	}


	/**
	 * @see BasicContainer#getComponentsByClass(java.lang.Class)
	 */
	public BasicComponent[] getComponentsByClass(Class c) {
		// Searches the same component array used for name lookup and painting.
		return BasicFactory.getComponentsByClass( guiComponents, c);
	}
}
