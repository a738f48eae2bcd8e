/*
 * Defines the element and attribute names used in the XML form descriptions, plus static helpers
 * that turn XML element strings into Swing objects (Color, Font, Border) and rewrite XML text
 * before it is interpreted: expanding include elements, replacing i18n-marked keys with bundle
 * messages, and prompting the user for parameter values. An instance only wraps an XGuiFrame built
 * from a listener, a layout producer and a filename, with its locale taken from the MpAppContext
 * singleton. The default font name, size and style are mutable static fields shared by every
 * caller. getFontFromXml and the component-based getters fall back to these defaults when nothing
 * more specific is given.
 */
package com.m16e.free.tools.xgui;

import com.m16e.free.tools.MpAppContext;
import com.m16e.free.tools.MpToolsException;
import com.m16e.free.tools.Tools;
import com.m16e.free.tools.db.DbBundle;
import com.m16e.free.tools.debug.DebugFactory;
import com.m16e.free.tools.files.FileUtils;
import com.m16e.free.tools.xml.XmlInterpreter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.MissingResourceException;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;

/**
 * Classe de fábrica de componentes de interface gráfica em SWING.<br>
 *
 */
public class XGui {
	/**
	 * These font defaults are shared process-wide, so the setters below change the result of every
	 * later getFontFromXml call and of every no-argument getter.
	 */
	public static String defaultFontName = "dialog";
	public static int defaultFontSize = 12;
	public static int defaultFontStyle = Font.PLAIN;

	public static final String XGUI_DIR = "xgui.dir";

	/**
	 * The constants from here on are element and attribute names passed to XmlInterpreter. Those
	 * used in this class include VARS, INCLUDE, FILE, SELECTED, TRUE, the font names and the
	 * border names.
	 */
	public static final String QUERY = "query";
	public static final String WHERE = "where";
	public static final String GROUP_BY = "group-by";
	public static final String ORDER_BY = "order-by";
	public static final String ORDER_BY_DESCRIPTION = "order-by-description";
	public static final String CONDITION = "condition";
	public static final String IF = "if";
	public static final String PAGE_NO = "page-no";

	public static final String CMD_PANEL = "cmd-panel";
	
	public static final String PROCEDURE = "procedure";
	public static final String FILE = "file";
	public static final String NAME = "name";
	public static final String PKEY = "pkey";
	public static final String MODEL = "model";
	public static final String OPER = "oper";
	public static final String BODY = "body";
	public static final String EMPTY = "empty";
	public static final String HEADER = "header";
	public static final String FOOTER = "footer";
	public static final String TITLE = "title";
	public static final String RUN_EXT = "run-ext";
	public static final String USE_TABLE = "use-table";
	public static final String USE_CLASS = "use-class";
	public static final String METHOD = "method";
	public static final String LIST = "list";
	public static final String COMBO_DATA = "combo-data";
	public static final String COMBO_MODEL = "combo-model";
	public static final String ITALIC = "italic";
	public static final String BOLD = "bold";
	public static final String BOLD_ITALIC = "bold-italic";
	public static final String PLAIN = "plain";

	public static final String CHANGED = "changed";
	public static final String USING = "using";

	public static final String TRUE = "true";
	public static final String FALSE = "false";
	public static final String NEW = "new";

	public static final String VAR = "var";
	public static final String VALUE = "value";
	public static final String TYPE = "type";

	public static final String ERROR = "error";

	public static final String BORDER_TITLE = "border-title";
	public static final String BORDER_SIZE = "border-size";
	public static final String BORDER_COLOR = "border-color";
	public static final String BORDER_STYLE = "border-style";
	public static final String MATTE = "matte";
	public static final String ETCHED = "etched";
	public static final String BG_COLOR = "bg-color";
	public static final String FLD_COUNT = "fld-count";
	public static final String JOIN_FIELD = "join-field";
	public static final String JOIN = "join";
	public static final String JOIN_ON = "join-on";
	public static final String JOIN_WITH = "join-with";
	public static final String FROM = "from";
	public static final String CALCULATE = "calculate";
	public static final String VARS = "vars";
	public static final String PARAM = "param";
	public static final String WIDTH = "width";
	public static final String HEIGHT = "height";
	public static final String INITIALIZE = "initialize";
	public static final String INITIALIZERS = "initializers";
	public static final String ACCUMULATOR = "accumulator";
	public static final String ACCUMULATORS = "accumulators";
	public static final String VISIBLE = "visible";
	public static final String RESET_ON = "reset-on";
	public static final String SHOW = "show";
	public static final String TOTALIZE = "totalize";
	public static final String HORIZONTAL = "horizontal";
	public static final String VERTICAL = "vertical";
	public static final String ALIGN = "align";
	public static final String ID = "id";
	public static final String REFID = "refid";
	public static final String RELATIVE = "relative";
	public static final String BOOLEAN = "boolean";
	public static final String LAYOUT = "layout";
	public static final String POSITION = "position";
	public static final String ANCHOR = "anchor";
	public static final String FILL = "fill";
	public static final String FOCUS = "focus";
	public static final String TOOLTIP = "tooltip";
	public static final String DESCRIPTION = "description";
	/**
	 * Evaluates to "description-label".
	 */
	public static final String DESCRIPTION_LABEL = DESCRIPTION+"-label";
	public static final String META_INFO = "meta-info";

	public static final String FRAME = "frame";
	public static final String TEXTFIELD = "textfield";
	public static final String TEXTAREA = "textarea";
	public static final String PASSWORD = "password";
	public static final String LIST_ITEM = "list-item";
	public static final String MENU_ITEM = "menu-item";
	public static final String MENU = "menu";
	
	public static final String COLS = "cols";
	public static final String ROWS = "rows";

	public static final String GRID = "grid";
	public static final String GRID_BAG_LAYOUT = "grid-bag-layout";
	public static final String GRID_LAYOUT = "grid-layout";

	public static final String GRIDX = "gridx";
	public static final String GRIDY = "gridy";
	public static final String GRIDWIDTH = "gridwidth";
	public static final String GRIDHEIGHT = "gridheight";
	public static final String Y = "y";
	public static final String WEIGHTX = "weightx";
	public static final String WEIGHTY = "weighty";
	public static final String ROW = "row";
	public static final String COL = "col";
	public static final String CELL = "cell";
	public static final String DATA = "data";
	public static final String FIELD = "field";
	public static final String TABLE = "table";
	public static final String HGAP = "hgap";
	public static final String VGAP = "vgap";
	public static final String RIGHT = "right";
	public static final String LEFT = "left";
	public static final String EAST = "east";
	public static final String WEST = "west";
	public static final String CENTER = "center";
	public static final String NORTH = "north";
	public static final String NORTHEAST = "northeast";
	public static final String NORTHWEST = "northwest";
	public static final String SOUTH = "south";
	public static final String SOUTHEAST = "southeast";
	public static final String SOUTHWEST = "southwest";
	public static final String DATE = "date";
	public static final String DATE_NOW = "date-now";
	public static final String TIMESTAMP = "timestamp";
	public static final String MAX_ROWS = "max-rows";
	public static final String MAX_COLS = "max-cols";
	public static final String KEY = "key";
	public static final String SELECTED = "selected";
	public static final String HELP_LIST = "help-list";
	public static final String FONT_SIZE = "font-size";
	public static final String FONT_STYLE = "font-style";
	public static final String FONT_NAME = "font-name";
	public static final String SEARCHABLE = "searchable";
	public static final String ENABLE_ESCAPE = "enable-escape";
	public static final String LINE_HEIGHT = "line-height";
	public static final String PRINT_SCALE = "print-scale";
	public static final String SHOW_ONLY_IN_LAST_PAGE = "show-only-in-last-page";

	public static final String ON_INSERT = "on-insert";
	public static final String NOTIFY_CHANGE_TO = "notify-change-to";
	public static final String RET_SEL_ONLY = "return-selected-only";
	public static final String COMBO = "combo";
	public static final String COMBOBOX = "combobox";
	public static final String CHAR = "char";
	public static final String INT = "int";
	public static final String DOUBLE = "double";
	public static final String MONEY = "money";
	public static final String DECIMAL_0 = "decimal-0";
	public static final String DECIMAL_2 = "decimal-2";
	public static final String DECIMAL_3 = "decimal-3";
	public static final String SUM = "sum";

	public static final String PANEL = "panel";
	public static final String LABEL = "label";
	public static final String CHECKBOX = "checkbox";
	public static final String INPUT = "input";
	public static final String BUTTON = "button";
	public static final String EDIT = "edit";
	public static final String FORM = "form";

	public static final String PREV = "prev";
	public static final String NEXT = "next";
	public static final String PRINT = "print";
	public static final String PRINTABLE_TABLE = "printable-table";
	public static final String REFRESH = "refresh";
	public static final String UPDATE = "update";
	public static final String ICON = "icon";
	public static final String CC_ENT = "cc-ent";
	public static final String CC_PROD = "cc-prod";

	public static final String LIST2LIST = "list2list";
	public static final String COMBO_TABLE = "combo-table";
	public static final String SIZE = "size";
	public static final String INCLUDE = "include";
	public static final String NULL = "null";
	public static final String NULLABLE = "nullable";
	public static final String MAY_APPEND_LINES = "may-append-lines";
	public static final String MAY_REMOVE_LINES = "may-remove-lines";

	public static final String ACTION = "action";
	public static final String TARGET = "target";
	/**
	 * ACT_REFRESH, ACT_PRINT and ACT_UPDATE have the same string values as REFRESH, PRINT and
	 * UPDATE, so a comparison against either constant gives the same result.
	 */
	public static final String ACT_REFRESH = "refresh";
	public static final String ACT_REFRESH_QUERY = "act-refresh-query";
	public static final String ACT_PRINT = "print";
	public static final String ACT_INSERT = "insert";
	public static final String ACT_UPDATE = "update";
	public static final String ACT_CLOSE = "close";
	public static final String ACT_FIND = "find";
	public static final String ACT_DELETE = "delete";
	public static final String ACT_CANCEL = "cancel";

	/**
	 * Array de String caracterizando os delimitadores das Strings de caracteres
	 * traduzíveis<br>
	 * Estes delimitadores poderão ser extensivamente utilizados nos arquivos .xml<br>
	 *
	 */
	public static final String[] I18N_DELIMITERS = {"_[i18n[","]i18n]_"};

	/**
	 * Set by the constructor; setGuiFrame may replace it, and getGuiFrame returns whichever frame
	 * is current.
	 */
	XGuiFrame xGuiFrame = null;
	
	/**
	 * Construtor.<br>
	 *
	 * @param listener	Objeto implementando um listener personalizado para o botões do form
	 * @param xGui Produtor do layout do form a ser interpretado
	 */
	public XGui (XGuiListener listener, XGuiLayoutProducer xGui, String filename) throws XGuiException {
		// The frame is built first and its locale is set afterwards from the application context;
		// an XGuiException thrown by the frame constructor propagates to the caller.
		xGuiFrame = new XGuiFrame (listener, xGui, filename);
		xGuiFrame.setLocale (MpAppContext.getInstance().getLocale());
	}	
	
	/**
	 * Obtem uma java.awt.Color a partir de String com componentes separados por vírgula<br>
	 *
	 * @param sColor String contendo os campos da mascarar (ex. 255,0,0)
	 *
	 * @return java.awt.Color correspondente à String informada
	 */
	public static Color getColorFromString (String sColor) {
		// Only the first three parsed values are used, as red, green and blue; for example
		// "255,0,0" gives pure red. The Color constructor rejects components outside 0–255.
		int[] colors = Tools.getIntArrayFromString (sColor, ",");
		return new Color (colors[0], colors[1], colors[2]);
	}
	
	/**
	 * @return	Tamanho de fonte padrão das janelas - default = 12.
	 */
	public static int getDefaultFontSize () {
		return defaultFontSize;
	}

	/**
	 * @return	Tamanho de fonte do Componente informado.
	 */
	public static int getDefaultFontSize (Component c) {
		// A null component falls back to the static default; otherwise the component's current
		// font is read, so the component must already have a font.
		if (c == null) return getDefaultFontSize();
		return c.getFont().getSize();
	}

	/**
	 * @return	Estilo de fonte padrão das janelas - default = Font.PLAIN.
	 */
	public static int getDefaultFontStyle () {
		return defaultFontStyle;
	}

	/**
	 * @return	Estilo de fonte padrão do Componente informado.
	 */
	public static int getDefaultFontStyle (Component c) {
		if (c == null) return getDefaultFontStyle();
		return c.getFont().getStyle();
	}
	
	
	/**
	 * Solicita por meio de janelas de um nome do parâmetro, sua descrição e seu valor padrão.<br>
	 *
	 * @param frame - Janela de onde será exibido o JOptionPane
	 * @param xgui String XML
	 * 
	 * @return String XML contendo o novo formulário com os valores informados pelo usuário
	 *
	 */
	public static String promptForParameters (JFrame frame, String xgui) throws XGuiException {
		   // This working copy is returned unchanged when the vars element yields no meta values.
		   String newXGui = new String (xgui);
		   // Each meta value declared inside the vars element produces one input dialog.
		   String elVars = XmlInterpreter.getElement (xgui, VARS);
		   String[] metaValues = XmlInterpreter.getMetaValues (elVars);
		   if (metaValues != null && metaValues.length > 0) {
			  String[] values = new String [metaValues.length];
			  // Dialogs are shown one after another in declaration order, each with the meta
			  // value's label as its message and its default as the initial text.
			  for (int f=0; f < values.length; f++) {
				   values [f] = JOptionPane.showInputDialog (frame,
															 XmlInterpreter.getMetaValueLabel (metaValues[f]),
															 XmlInterpreter.getMetaValueDefault (metaValues[f]));
				   System.out.println ("<XGui.promptForParameters>\n  values["+" "+f+" ]: "+values[f]);
				   // showInputDialog returns null on cancel. Throwing here aborts the whole
				   // prompt, so a partly substituted XML is never returned.
				   if (values[f] == null) throw new XGuiException (0, "Cancelado!");
			  }
			  // Substitution is positional: values[i] replaces metaValues[i].
			  newXGui = XmlInterpreter.replaceMetaValues (newXGui, metaValues, values);
		   }
		   return newXGui;
	} 

	/**
	 * Seta o nome do fonte padrão das janelas - default = dialog.
	 */
	public static void setDefaultFontName (String name) {
		defaultFontName = name;
	}

	/**
	 * Seta o tamanho do fonte padrão das janelas - default = 12.
	 */
	public static void setDefaultFontSize (int size) {
		defaultFontSize = size;
	}

	/**
	 * Seta o estilo do fonte padrão das janelas - default = Font.PLAIN.
	 */
	public static void setDefaultFontStyle (int style) {
		defaultFontStyle = style;
	}

	/**
	 * @return	Nome do fonte padrão das janelas - default = dialog.
	 */
	public static String getDefaultFontName () {
		return defaultFontName;
	}

	/**
	 * @return	Nome do fonte do Componente informado
	 */
	public static String getDefaultFontName (Component c) {
		if (c == null) return getDefaultFontName();
		// getFontName returns the face name (for example "Dialog.plain") rather than the family
		// name.
		return c.getFont().getFontName();
	}

	/**
	 * Starts from defaultFont and applies font-size and then font-style on top of it, leaving
	 * absent attributes untouched. defaultFont must be non-null whenever either attribute is
	 * present.
	 */
	public static Font deriveFontFromXml (Font defaultFont, String el) {
		Font derivedFont = defaultFont;
		String aux = XmlInterpreter.getAttributeValue (el, FONT_SIZE);
		// The size is parsed as an int and cast to float because deriveFont(float) changes the
		// size while deriveFont(int) changes the style; for example "14" becomes 14.0f.
		if (aux.length() > 0) derivedFont = defaultFont.deriveFont ((float) Integer.parseInt (aux));
		
		aux = XmlInterpreter.getAttributeValue (el, FONT_STYLE);
		if (aux.length() > 0) {
		   boolean derive = true;
		   int fontStyle = Font.PLAIN;
		   // Only bold, bold-italic and plain are recognised. Any other value, including "italic",
		   // sets derive to false and keeps the style the font already had.
		   if (aux.equals(BOLD)) fontStyle = Font.BOLD;
		   else if (aux.equals(BOLD_ITALIC)) fontStyle = Font.BOLD | Font.ITALIC;
		   else if (aux.equals(PLAIN)) fontStyle = Font.PLAIN;
		   else derive = false;
		   // derivedFont already carries the size from the step above, so size and style combine
		   // into one font.
		   if (derive) derivedFont = derivedFont.deriveFont (fontStyle);
		}
		return derivedFont;
	}
	
	public XGuiFrame getGuiFrame () {
		return this.xGuiFrame;
	}

	public void setGuiFrame (XGuiFrame x) {
		this.xGuiFrame = x;
	}

	/**
	 * Returns the first selected row in array order, or null when no row is selected.
	 */
	public static String getSelectedRow (String[] rows) {
		String[] sel = getSelectedRows (rows);
		if (sel != null && sel.length > 0) return sel[0]; 
		return null;
	}
	

	public static String[] getSelectedRows (String[] rows) {
		ArrayList alSel = new ArrayList();
		int noSel = 0;
		String attr;
		int selected = -1;
		// The first pass counts the rows whose selected attribute is exactly "true",
		// case-sensitive; the second pass runs only when that count is above zero. rows must not
		// be null.
		for (int f=0; f < rows.length; f++) {
			attr = XmlInterpreter.getAttributeValue (rows[f], SELECTED);
			if (attr.equals(TRUE)) noSel++;
		}
		
		if (noSel > 0) {
			for (int f = 0; f < rows.length; f++) {
				attr = XmlInterpreter.getAttributeValue(rows[f], SELECTED);
				if (attr.equals (TRUE)) {
					System.out.println("<XGui.getSelectedRows>\n  selected row #" + f +"\n  row: " + rows[f]);
					alSel.add(rows[f]);
				}
			}
		}
		
		int nEls = alSel.size();
		// Returns null rather than an empty array when nothing is selected; getSelectedRow relies
		// on this null check.
		if (nEls == 0) return null;

		String[] sel = new String[nEls];
		for (int f=0; f < nEls; f++) {
			sel[f] = (String) alSel.get(f);
		}
		
		return sel;
	}

	/**
	 * Funções gerais: usadas pela classe XGui, por outras classes e externamente<br>
	 */
	/**
	 * Reconstrói uma String abstraindo as etiquetas include presentes no texto original<br>
	 *
	 * @param xguiString String a ser processada
	 * @return String com etiquetas del tipo include removidas e seus valores correspondentes<br>
	 * @throws FileNotFoundException
	 * @throws MpToolsException
	 */
	public static String resolveIncludes (String xguiString, String path) throws FileNotFoundException, IOException, MpToolsException {
		String inc, file, toInc;
		String toParse = xguiString;
		StringBuffer sb = new StringBuffer ();
		
		int idx;
		// A null path makes include files resolve relative to the current directory.
		if (path == null) path = ".";
		
		while (true) {
			// Each pass takes the first include element in the remaining text and copies the text
			// before it. It then appends the referenced file's contents and continues after the
			// element. Included contents go into the buffer, not back into toParse, so include
			// elements inside an included file are left as written.
			inc = XmlInterpreter.getElement (toParse, INCLUDE);
			if (inc.length() > 0) {
				// Locates the matched element text so the input can be split at that point.
				idx = toParse.indexOf (inc);
				sb.append (toParse.substring (0, idx));
				// For example, path "forms" and file="hdr.xml" give "forms/hdr.xml"; a read
				// failure propagates as an IOException.
				file = path + "/" + XmlInterpreter.getAttributeValue (inc, FILE);
				toInc = FileUtils.readFile (file);
				sb.append (toInc);
				toParse = toParse.substring (idx + inc.length());
			}
			else {
				sb.append (toParse);
				break;
			}
		}
		
		return sb.toString();
	}

	/**
	 * Reconstrói uma String teste abstraindo qualquer trecho de texto cercado por delimitadores de mensagens traduzíveis.<br>
	 *
	 * @param xguiString String a ser processada
	 * 
	 * @return	Resultado - String com os trechos marcados de mensagens traduzíveis substituídos<br>
	 *
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public static String resolveI18n (String xguiString) throws FileNotFoundException, IOException {
		String key, value;
		String toParse = xguiString;
		StringBuffer sb = new StringBuffer ();
		int idxStart, idxStop;
		
		while (true) {
			// Both markers are searched from the start of the remaining text on every pass, and
			// each pass replaces one marked key.
			idxStart = toParse.indexOf (I18N_DELIMITERS[0]);
			idxStop =  toParse.indexOf (I18N_DELIMITERS[1]);
			// The loop continues only while an opening marker comes before the first closing
			// marker; otherwise the remainder is appended verbatim.
			if (idxStart >= 0 && idxStart < idxStop) {
				// The key is trimmed; for example "a _[i18n[ ok ]i18n]_ b" gives the key "ok".
				key = toParse.substring (idxStart + I18N_DELIMITERS[0].length(), idxStop).trim();
				value = null;
				// chave ausente no bundle: usa a própria chave como texto
				try {
					value = DbBundle.getInstance().getBundleMessage (key);
				}
				catch (java.util.MissingResourceException e) {
					String msg = e.getMessage();
					DebugFactory.printWarning ("XGui.resolveI18n", msg);
					e.printStackTrace();
					value = key;
				}
				// When the bundle returns null, the whole marked segment, delimiters included, is
				// copied unchanged and scanning resumes after it.
				if (value != null) {
					sb.append(toParse.substring(0, idxStart));
					sb.append(value);
					toParse = toParse.substring (idxStop + I18N_DELIMITERS[1].length());
				}
				else {
					sb.append (toParse.substring (0, idxStop + I18N_DELIMITERS[1].length()));
					toParse = toParse.substring (idxStop + I18N_DELIMITERS[1].length());
				}
			}
			else break;
		}
		
		sb.append (toParse);
		
		return sb.toString();
	}

	/**
	 * Obtem uma javax.swing.border.Border a partir dos atributos border Contidos no XML passado
	 *
	 * @param el String contendo o elemento XML 
	 *
	 * @return javax.swing.border.Border montada pelo método
	 */
	public static Border getBorderFromXml (String el) {
		   // Stays null when border-style is empty or matches none of matte, empty or etched.
		   Border border = null;
		   String borderColor = XmlInterpreter.getAttributeValue (el, BORDER_COLOR);
		   String borderStyle = XmlInterpreter.getAttributeValue (el, BORDER_STYLE);
		   String borderTitle = XmlInterpreter.getAttributeValue (el, BORDER_TITLE);
		   if (borderStyle.length() > 0) {
			  if (borderStyle.startsWith(MATTE)) {
				 // One character after "matte" is skipped, and the rest is parsed as four insets
				 // in MatteBorder order: top, left, bottom, right. border-color supplies the RGB
				 // triple, read the same way as in getColorFromString.
				 int[] insets = Tools.getIntArrayFromString (borderStyle.substring(MATTE.length()+1));
				 int[] color = Tools.getIntArrayFromString (borderColor, ",");
				 Border auxBorder = new MatteBorder (insets[0], insets[1], insets[2], insets[3], new Color (color[0], color[1], color[2]));
				 if (borderTitle.length() > 0) border = new TitledBorder (auxBorder, borderTitle);
				 else border = auxBorder;
			  }
			  else if (borderStyle.startsWith(EMPTY)) {
				 // A bare "empty" uses border-size on all four sides, defaulting to 0; for example
				 // border-size="5" gives 5 pixels per side.
				 if (borderStyle.length() == EMPTY.length()) {
				 	String borderSize = XmlInterpreter.getAttributeValue (el, BORDER_SIZE);
				 	if (borderSize.length() == 0) borderSize = "0";
				 	int size = Integer.parseInt (borderSize);
				 	border = new EmptyBorder (size, size, size, size);
				 }
				 else {
					 // Otherwise one character after "empty" is skipped and four explicit insets
					 // are read.
					 int[] insets = Tools.getIntArrayFromString (borderStyle.substring(EMPTY.length()+1));
					 border = new EmptyBorder (insets[0], insets[1], insets[2], insets[3]);
				 }
			  }
			  else if (borderStyle.startsWith(ETCHED)) {
				 // Etched borders are always lowered, with a title added only when border-title is
				 // non-empty.
				 Border auxBorder = new EtchedBorder(EtchedBorder.LOWERED);
				 if (borderTitle.length() > 0) border = new TitledBorder (auxBorder, borderTitle);
				 else border = auxBorder;
			  }
		   }
		   return border; 
	}

	/**
	 * Obtem uma java.awt.Font a partir das configurações contidas no elemento XML informado<br>
	 *
	 * @param defaultFont - Fonte padrão, com nome, tamanho e estilo atribuídos aos atributos ausentes do elemento xml
	 * @param el		- String xml contendo as especificações desejadas
	 *
	 * @return java.awt.Font montada pelo método
	 */
	public static Font getFontFromXml (Font defaultFont, String el) {
		// Each property is resolved separately: the explicit XML attribute first, then
		// defaultFont's value, then the static default. For example, a null defaultFont with
		// font-size="14" and no other attributes gives defaultFontName, size 14 and
		// defaultFontStyle.
		Font font = defaultFont;
		String fontName = getDefaultFontName();
		String aux = XmlInterpreter.getAttributeValue (el, FONT_NAME);
		if (aux.length() > 0) fontName= new String (aux); 
		else if (font != null) fontName = font.getFontName();

		int fontSize = getDefaultFontSize();
		aux = XmlInterpreter.getAttributeValue (el, FONT_SIZE);
		if (aux.length() > 0) fontSize = Integer.parseInt (aux);
		else if (font != null) fontSize = font.getSize();

		int fontStyle = getDefaultFontStyle();

		aux = XmlInterpreter.getAttributeValue (el, FONT_STYLE);
		if (aux.length() > 0) {
		   // Only bold and bold-italic are recognised here. Any other non-empty value, including
		   // "plain" or "italic", leaves the static default style rather than defaultFont's style.
		   if (aux.equals(BOLD)) fontStyle = Font.BOLD;
		   else if (aux.equals(BOLD_ITALIC)) fontStyle = Font.BOLD | Font.ITALIC;
		}
		else if (font != null) fontStyle = font.getStyle();

		// A new Font is always built, even when the element carries no font attributes.
		font = new Font (fontName, fontStyle, fontSize);
		return font;
	}
	
	/**
	 * Configura atributos gerais do BasicComponent bc a partir do elemento XML el<br>
	 *
	 * @param bc Objeto BasicComponent a ser configurado
	 * @param el String xml contendo o elemento a ser configurado
	 */
	public static void setComponentFromXml (BasicComponent bc, String el) {
		String name = XmlInterpreter.getAttributeValue (el, NAME);
		// The name is set even when the attribute is absent, as an empty string.
		bc.setComponentName (name);
		
		String icon = XmlInterpreter.getAttributeValue (el, ICON);
		// The icon attribute value is passed to ImageIcon as the image location.
		if (icon.length() > 0) bc.setIcon (new ImageIcon (icon));

		String bgColor = XmlInterpreter.getAttributeValue (el, BG_COLOR);
		if (bgColor.length() > 0) {
			bc.setBackground (XGui.getColorFromString (bgColor));
			// Opacity is switched on together with the colour so the background is actually
			// filled.
			bc.setOpaque (true);
		}
		
		String align = XmlInterpreter.getAttributeValue (el, ALIGN);
		// Only right and center change the alignment; any other value leaves the component's
		// current alignment.
		if (align.equals (RIGHT)) bc.setHorizontalAlignment (SwingConstants.RIGHT);
		else if (align.equals (CENTER)) bc.setHorizontalAlignment (SwingConstants.CENTER);
		
		BasicContainer container = bc.getBasicContainer();
		Font font = null;
		// The base font comes from the container only when it is a BasicPanel; otherwise it is
		// null and getFontFromXml falls back to the static defaults.
		if (container instanceof BasicPanel) font = ((BasicPanel) container).getFont();
		
		bc.setFont (XGui.getFontFromXml (font, el));
	}
}
