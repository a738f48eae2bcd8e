/*
 * Holds one accumulator definition parsed from XML: a target column, a name, an initialization
 * (type plus value) and a totalization (type, value and whether to sum). For an initialize element
 * of type "procedure" it builds a JDBC call escape string from the param elements, quoting date
 * and string parameters. "value" keeps the element text, and "calculate" keeps the whole element
 * for later interpretation. initListValue is a separate number that callers set and read.
 */
package com.m16e.free.tools.xgui;

import com.m16e.free.tools.DataFactory;
import com.m16e.free.tools.xml.XmlInterpreter;

public class XGuiAccumulator {
	 /**
	  * Indexed by the ACCT_* constants; the type attributes are compared against these strings.
	  */
	 public static final String[] ACC_TYPES = {"procedure", "calculate", "value"};
	 public static final int ACCT_PROC  = 0;
	 public static final int ACCT_CALC  = 1;
	 public static final int ACCT_VALUE = 2;
	 /**
	  * Wraps string and date parameter values in the generated procedure call.
	  */
	 public String quote = "'";

	 int col = 0;
	 String name = null;
	 /**
	  * The five-argument constructor overwrites both type defaults and leaves col at 0. totalize
	  * stays true unless a calculate totalize element has sum="false".
	  */
	 String initType  = ACC_TYPES[ACCT_CALC];
	 String initValue = null;
	 String totValue  = null;
	 String totType   = ACC_TYPES[ACCT_CALC];
	 double initListValue = 0d;
	 boolean totalize = true;
	  
	 public XGuiAccumulator (String name, String initValue, String totValue, String initType, String totType) {
		this.name      = name;
		this.initValue = initValue;
		this.totValue  = totValue;
		this.initType  = initType;
		this.totType   = totType;
	 }

	 public XGuiAccumulator (String elAccumulator) {
		this.setFromXml (elAccumulator);
	 }

	 public void setInitListValue (double d) {
		this.initListValue = d;
	 }

	 public double getInitListValue () {
		return this.initListValue;
	 }
	 
	 public String toString () {
		return "  name: "+name+"\n"+
			   "  col: "+col+"\n"+
			   "  initType: "+initType+"\n"+
			   "  initValue: "+initValue+"\n"+
			   "  totType: "+totType+"\n"+
			   "  totValue: "+totValue
			   ;
	 }

	 public void setFromXml (String elAccumulator) {
		this.name = XmlInterpreter.getAttributeValue
			(elAccumulator, XGui.NAME);
		String aux = XmlInterpreter.getAttributeValue
			(elAccumulator, XGui.COL);
		// The col attribute must parse as an integer; otherwise Integer.parseInt throws
		// NumberFormatException.
		col = Integer.parseInt (aux);
		
		// Trata o elemento 'initialize'
		String elInit = XmlInterpreter.getElement (elAccumulator, XGui.INITIALIZE);
		this.initType = XmlInterpreter.getAttributeValue (elInit, XGui.TYPE);

		// Se o type de 'initialize' for 'procedure'
		if (this.initType.equals (ACC_TYPES[ACCT_PROC])) {
		   String elProcedure = XmlInterpreter.getElement (elInit, XGui.PROCEDURE);
		   String procName    = XmlInterpreter.getAttributeValue (elProcedure, XGui.NAME);
		   // For example, procedure "p" with a string param "a" and an int param "3" gives "{call
		   // p( 'a', 3 )}".
		   StringBuffer sb    = new StringBuffer ("{call "+procName+"( ");
		   String[] params    = XmlInterpreter.getElementArray (elProcedure, XGui.PARAM);
		   if (params != null) for (int g=0; g < params.length; g++) {
			  String type = XmlInterpreter.getAttributeValue (params[g], XGui.TYPE);
		  	  if (g > 0) sb.append (", ");
		  	  String param = XmlInterpreter.getElementValue (params[g]);
		  	  // tipo data
		  	  if (type.equals (DataFactory.OBJ_TYPES[9]))
			  	 sb.append ("date "+quote+param+quote);
		  	  // tipo string
		  	  else if (type.equals (DataFactory.OBJ_TYPES[0]))
		  		 sb.append (quote+param+quote);
		  	  else sb.append (param);		  	  		  	  
		   }		   
		   sb.append (" )}");
		   initValue = sb.toString();		   
		}

		else if (this.initType.equals (ACC_TYPES[ACCT_VALUE]))
		   this.initValue = XmlInterpreter.getElementValue (elInit);

		else if (this.initType.equals (ACC_TYPES[ACCT_CALC]))
		   this.initValue = elInit;

		// Trata o elemento 'totalize'
		String elTot       = XmlInterpreter.getElement (elAccumulator, XGui.TOTALIZE);
		this.totType = XmlInterpreter.getAttributeValue (elTot, XGui.TYPE);
		// totValue and the sum flag are set only for the calculate type; other types leave
		// totValue as it was, which is null after the XML constructor.
		if (totType.equals (ACC_TYPES[ACCT_CALC])) {
		   totValue = elTot;
		   aux = XmlInterpreter.getAttributeValue (elTot, XGui.SUM);
		   if (aux.equals (XGui.FALSE)) totalize = false;
		}		
	}

	public int getCol () {
		return this.col;
	}

	public String getName () {
		return this.name;
	}

	public String getInitValue () {
		return this.initValue;
	}

	public String getInitType () {
		return this.initType;
	}

	public String getTotValue () {
		return this.totValue;
	}

	public String getTotType () {
		return this.totType;
	}

	public boolean getTotalize () {
		return this.totalize;
	}
}
