/*
 * Reads and writes a foreign-key constraint between two DbTable objects as XML. The constructor
 * fixes the source and target tables. Both parsers rely on them to turn "from"/"to" column names
 * into column indexes and to derive a default constraint name. fromXml and fromXmlBeforeV0r7 fill
 * the paired index lists through add, and toXml turns those indexes back into field names inside a
 * v-fk element. Pairs are kept by position, so entry f of the from list matches entry f of the to
 * list.
 */
package com.m16e.free.tools.db;

import com.m16e.free.tools.Tools;
import com.m16e.free.tools.debug.DebugFactory;
import com.m16e.free.tools.xml.XmlException;
import com.m16e.free.tools.xml.XmlInterpreter;

public class DbForeignKey extends DbConstraint {
	/**
	 * Taken from the source table at construction; the code shown does not otherwise read it.
	 */
	Database	database = null;
	
	
	/**
	 * Constructor for Foreign Key
	 * 
	 * @param fromTable
	 * @param toTable
	 * @param constraintName
	 */
	public DbForeignKey(DbTable fromTable, DbTable toTable, String constraintName) {
		super();

		// Both tables are required because every later method dereferences them, while the
		// constraint name may still be null here.
		if (fromTable == null)
			throw new IllegalArgumentException("Table-from name can NOT be null!" );
		if (toTable == null)
			throw new IllegalArgumentException("Table-to name can NOT be null!");

		this.constraintName = constraintName;
		this.fromTable = fromTable;
		this.toTable = toTable;
		database = fromTable.getDatabase();
	}


	/**
	 * Constraint definition from XML in the format used before v0.7
	 * (no constraint name attribute).
	 */
    public void fromXmlBeforeV0r7(String elFkTable){
    	
    	// Older documents carry no name attribute, so the name is always derived from the source
    	// table and the target table's name.
    	constraintName = fromTable.getSugestedConstraintName(toTable.getTableName());
    
    	String fk = XmlInterpreter.getElementValue(elFkTable);

		String elFields[] = XmlInterpreter.getElementArray(fk, "fk-field");
		// With no fk-field elements the method returns before the index lists are reset, leaving
		// any earlier pairs in place.
		if (elFields == null) return;
		// The lists are reset to empty so each parse replaces earlier pairs; add then grows them
		// by one pair per fk-field element.
		fromFields = new int[0];
		toFields = new int[0];

		int f = 0;
		toTable.getTableName();
		for (f = 0; f < elFields.length; f++) {
			String aux = XmlInterpreter.getElementValue(elFields[f], "from");
			// Each name is resolved against the table on its own side: "from" against fromTable,
			// "to" against toTable.
			int from = fromTable.getColumnIndex(aux);
			aux = XmlInterpreter.getElementValue(elFields[f], "to");
			int to = toTable.getColumnIndex(aux);
			add(from, to);
		}
	} // End void fromXmlBeforeV0r7()


    /**
	 * Constraint definition from XML
	 * 
	 * @param elFk
	 * 
	 */
    public void fromXml(String elFk ){
    	
    	constraintName =  XmlInterpreter.getAttributeValue(elFk, "name");
    	// An empty name attribute falls back to the derived name, the rule the pre-v0.7 parser
    	// applies every time.
    	if(constraintName.length() == 0)
    		constraintName = fromTable.getSugestedConstraintName(toTable.getTableName());
    	  
    	String fk = XmlInterpreter.getElementValue(elFk);

		String elFields[] = XmlInterpreter.getElementArray(fk, "fk-field");
		if (elFields == null) return;
		fromFields = new int[0];
		toFields = new int[0];

		int f = 0;
		toTable.getTableName();
		for (f = 0; f < elFields.length; f++) {
			String aux = XmlInterpreter.getElementValue(elFields[f], "from");
			int from = fromTable.getColumnIndex(aux);
			aux = XmlInterpreter.getElementValue(elFields[f], "to");
			int to = toTable.getColumnIndex(aux);
			add(from, to);
		}
	} // End void fromXml()


    /**
     * Return a string ready to be used in an XML document.
     * 
     * @param indent
     * @return
     */
	public String toXml(int indent) throws XmlException {
      DebugFactory.printDebug(5,  "DbForeignKey.toXml", "from: " + fromTable.getTableName() + "\n    to: " +
    		  toTable.getTableName());  	
      
      String sIndent = Tools.getIndentString(indent);
		
	  String s = "";
		
	  StringBuffer sb = new StringBuffer();
      // The name is written as an attribute of the start tag, the same place fromXml reads it
      // from.
      s = XmlInterpreter.composeAttribute("name", constraintName);
      
      sb.append(sIndent + XmlInterpreter.makeStartTag("v-fk", s) + "\n");

      for (int f = 0; f < fromFields.length; f++) {
        // A negative source index produces no fk-field element, and the to index at the same
        // position is skipped with it.
        if (fromFields[f] < 0) continue;
        sb.append(sIndent + "  " + XmlInterpreter.makeStartTag("fk-field", ""));
        sb.append("\n");
        try {
      	  sb.append(sIndent + "  " + "  " + XmlInterpreter.makeElement("from", "", 
      			  fromTable.getField(fromFields[f]).getFieldName()) + "\n");
        }
        catch(ArrayIndexOutOfBoundsException e) {
      	  // A field index outside the source table's fields is reported as an XmlException naming
      	  // the table and the index, so callers handle a single exception type.
      	  String msg = "Bad from field! Table: " + fromTable.getTableName() + " - field #"  + fromFields[f];
      	  DebugFactory.printError("DbForeignKey.toXml", msg);
      	  throw new XmlException(msg);
        }
        try {
      	  sb.append(sIndent + "  " + "  " + XmlInterpreter.makeElement("to", "", 
      			  toTable.getField(toFields[f]).getFieldName()) + "\n");
        }
        catch(ArrayIndexOutOfBoundsException e) {
      	  // Same handling for the target side, naming the target table and the to index.
      	  String msg = "Bad to field! Table: " + toTable.getTableName() + " - field #"  + toFields[f];
      	  DebugFactory.printError("DbForeignKey.toXml", msg);
      	  throw new XmlException(msg);
        }
        sb.append(sIndent + "  " + XmlInterpreter.makeStopTag("fk-field") + "\n");

      }
      sb.append(sIndent + XmlInterpreter.makeStopTag("v-fk") + "\n");

      return sb.toString();
    } // end String toXml()

}
