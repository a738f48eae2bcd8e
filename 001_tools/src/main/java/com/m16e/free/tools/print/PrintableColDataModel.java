/*
 * Describes one column of a printed table: its name, title, alignment, a numeric type code and a
 * width measured in entries of an underlying column array. A column is built either from explicit
 * values or from an XML fragment read through XmlInterpreter, and both paths turn the type name
 * into a code with DataFactory.getTypeByName and reject a negative code with MpToolsException.
 * getColsFromModel turns a list of these columns into start positions, and formatValue passes
 * value formatting on to TEditColDataModel.
 */
package com.m16e.free.tools.print;

import com.m16e.free.tools.DataFactory;
import com.m16e.free.tools.MpToolsException;
import com.m16e.free.tools.tedit.TEditColDataModel;
import com.m16e.free.tools.xgui.BasicGuiException;
import com.m16e.free.tools.xml.XmlInterpreter;

import java.util.Locale;

/**
 * Defines a printable column.
 *
 *
 */
public class PrintableColDataModel
{
	String colName = null;
	String colTitle =null;
	String align = null;
	/**
	 * Number of entries of the column array handed to getColsFromModel that this printable column
	 * spans; the default of 1 maps it onto a single entry.
	 */
	int colWidth = 1;
	int colType = 0;

	String tableName = null;

	public PrintableColDataModel()
	{
		super();
	}

	/**
	 * Main constructor
	 */
	public PrintableColDataModel(String xmlColModel) throws MpToolsException
	{
		super();
		setColModelFromXml(xmlColModel);
	}

	public PrintableColDataModel(String colName, int colWidth, String type, String colTitle)
		throws MpToolsException
	{
		super();
		this.colName = colName;
		this.colWidth = colWidth;
		this.colTitle = colTitle;
		this.colType = DataFactory.getTypeByName(type);
		// A negative code means DataFactory did not recognise the type name.
		if (colType < 0)
		{
			throw new MpToolsException("UNKNOWN TYPE: "+type);
		}
	}

	/**
	 * Maps each printable column to its start position in the given column array,
	 * advancing by the width of every printable column
	 */
	public static int [] getColsFromModel(int [] cols, PrintableColDataModel [] pcdm)
	{
		// The result has one more slot than there are columns, so entry i is where column i starts
		// and the last entry is where the last column ends. Example: widths 2 and 1 with cols
		// {0,40,80,120} give {0,80,120}. cols must hold at least the total width plus one entries.
		int [] modelCols = new int [pcdm.length+1];
		int currCol = 0;
		modelCols[0] = cols[currCol];
		for (int i = 0; i < pcdm.length; i++)
		{
			currCol += pcdm[i].getColumnWidth();
			modelCols[i+1] = cols[currCol];
		}
		return modelCols;
	}

	public static String formatValue(int type, Object o, Locale loc, boolean display)
		throws BasicGuiException
	{
		return TEditColDataModel.formatValue(type, o, loc, display );
	}

	/**
	* Init with XML
	*/
	public void setColModelFromXml(String xmlColModel) throws MpToolsException
	{
		colName = XmlInterpreter.getAttributeValue(xmlColModel, "name");
		colWidth	= Integer.parseInt(XmlInterpreter.getAttributeValue(xmlColModel, "width"));
		colTitle 	= XmlInterpreter.getAttributeValue(xmlColModel, "title");
		align = XmlInterpreter.getAttributeValue(xmlColModel, "align");
		String type	= XmlInterpreter.getAttributeValue(xmlColModel, "type");
		colType = DataFactory.getTypeByName(type);
		if (colType < 0)
		{
			throw new MpToolsException("UNKNOWN TYPE: "+type);
		}
		// Any non-zero type code forces right alignment, whatever the XML said; only type 0 keeps
		// the given alignment, and an empty one falls back to left.
		if (colType != 0)	align = "right";
		if (align.length() == 0) align = "left";
	}

	public int getColType()
	{
		return colType;
	}

	public String getAlign()
	{
		return align;
	}

	// ---------- get/set
	public String getColumnTitle()
	{
		return colTitle;
	}

	public String getColName()
	{
		return colName;
	}

	public int getColumnWidth()
	{
		return this.colWidth;
	}
}
