/*
 * Describes one column of a TEdit table: its Java value class, name, title, length, editable and
 * visible flags and a numeric type code, plus lookup-table settings for combo columns. The type
 * code is either passed in, looked up by name through DataFactory, or derived from the value
 * class. Value classes are compared against static Class fields that loadClass fills by name on
 * first use and that every instance then reuses. getObjectFromString, getEmptyCell and cloneCell
 * branch on the column class to parse, create and copy cell values, and formatValue turns a value
 * into text, rewrapping any failure as BasicGuiException.
 */
package com.m16e.free.tools.tedit;

import com.m16e.free.tools.DataFactory;
import com.m16e.free.tools.MpAppContext;
import com.m16e.free.tools.MpToolsException;
import com.m16e.free.tools.db.ComboData;
import com.m16e.free.tools.db.DbWorkingTable;
import com.m16e.free.tools.debug.DebugFactory;
import com.m16e.free.tools.xgui.BasicComboBox;
import com.m16e.free.tools.xgui.BasicContainer;
import com.m16e.free.tools.xgui.BasicGuiException;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Define columns for TEdit.
 */
public class TEditColDataModel
{
	/**
	 * Chooses the branch taken by getEmptyCell, cloneCell, getObjectFromString and
	 * refreshComboDataModel; those methods call equals on it, so it must not be null.
	 */
	Class colClass = null;
	boolean editable;
	boolean visible;

	String columnName = null;
	String colTitle =null;
	int colLength;
	/**
	 * Type code passed to DataFactory for parsing and formatting; 0 is what the main constructor
	 * stores when the class matches none of its known types.
	 */
	int colType = 0;

	String tableName = null;
	String keyName = null;
	String fieldToShow = null;
	/**
	 * Options for ComboData and BasicComboBox columns, either set directly or rebuilt by
	 * refreshComboDataModel from the table set in setTable.
	 */
	ComboData [] comboDataModel = null;

	String [] elIf = null;
	String elTotalize = null;
	boolean display0 = true;
	boolean searchable = false;

	/**
	 * These caches start null and are loaded by loadClass the first time a branch needs them;
	 * being static, they are shared by all columns.
	 */
	static Class integerClass;
	static Class booleanClass;
	static Class doubleClass;
	static Class sqlDateClass;
	static Class sqlTimestampClass;
	static Class comboDataClass;
	static Class stringClass;
	static Class utilDateClass;
	static Class basicComboBoxClass;
	static Class listClass;

	/**
	 * Main constructor
	 */
	public TEditColDataModel(Class colClass,
			String colName, boolean editable, boolean visible,
			int length, int cType, String title)
	{
		super();
		this.colClass = colClass;
		this.columnName = colName;
		this.editable = editable;
		this.visible = visible;
		this.colLength = length;
		this.colTitle = title;
		// A negative cType asks for the code to be derived from the class: Integer gives 2,
		// Boolean 1, Double 5, java.sql.Date 9, Timestamp 10, anything else 0. Example:
		// Double.class with cType -1 stores colType 5.
		if (cType < 0)
		{
			// derive the type from the column class
			if (colClass.equals((integerClass != null? integerClass : (integerClass = loadClass("java.lang.Integer")))))
			{
				colType = 2;
			}
			else if (colClass.equals(booleanClass != null? booleanClass : (booleanClass = loadClass("java.lang.Boolean"))))
			{
				colType = 1;
			}
			else if (colClass.equals(doubleClass != null? doubleClass : (doubleClass = loadClass("java.lang.Double"))))
			{
				colType = 5;
			}
			else if (colClass.equals(sqlDateClass != null? sqlDateClass : (sqlDateClass = loadClass("java.sql.Date"))))
			{
				colType = 9;
			}
			else if (colClass.equals(sqlTimestampClass != null? sqlTimestampClass : (sqlTimestampClass = loadClass("java.sql.Timestamp"))))
			{
				colType = 10;
			}
			else
			{
				colType = 0;
			}
		}
		else
		{
			this.colType = cType;
		}
		MpAppContext.getInstance().getLocale();
	}
	public TEditColDataModel(Class colClass,
			String colName, boolean editable, boolean visible,
			int length, int cType, String title, boolean searchable)
	{
		// Delegating keeps the type derivation identical; only this constructor sets searchable,
		// which otherwise stays false.
		this(colClass, colName, editable, visible, length, cType, title);
		this.searchable = searchable;
	}

	public TEditColDataModel(Class colClass,
			String colName, boolean editable, boolean visible,
			int length, String type, String title)
	{
		super();
		this.colClass = colClass;
		this.columnName = colName;
		this.editable = editable;
		this.visible = visible;
		this.colLength = length;
		this.colTitle = title;
		// There is no class-based fallback here: the code DataFactory returns for the name is
		// stored as returned.
		this.colType = DataFactory.getTypeByName(type);
	}

	public boolean isSearchable()
	{
		return this.searchable;
	}
	/**
	 * Get Object from val, column type and locale
	 * @param val value to convert in specific class
	 * @param loc Locale to use for conversion
	 * @return object with info
	 */
	public Object getObjectFromString(String val, Locale loc)
		throws MpToolsException
	{
		// The string is parsed by type code first; for ComboData columns that result is replaced
		// by the comboDataModel entry whose code equals val read as an integer, so val must then
		// be an integer string or NumberFormatException propagates.
		Object o = DataFactory.getObjectFromString(colType,val, loc);
		if (colClass.equals((comboDataClass != null ? comboDataClass : (comboDataClass = loadClass("com.m16e.free.tools.db.ComboData")))))
		{
			o = ComboData.getDataByCode(comboDataModel, Integer.parseInt(val)); // init with ComboData
		}
		return o;
	}

	public static String formatValue(int type, Object o, Locale loc, boolean display0)
		throws BasicGuiException
	{
		String text = null;
		try
		{
			// Each failure below is logged with its stack trace and rethrown as BasicGuiException,
			// so callers handle a single exception type.
			text = DataFactory.formatFromObject(o, type, loc, display0);
		}
		catch (MpToolsException e)
		{
			System.out.println("<TEditColDataModel.formatValue>\n"+
						"  MPTOOLS EXCEPTION:\n"+e.getMessage());
			e.printStackTrace();
			throw new BasicGuiException(e.getMessage());
		}
		catch (ClassCastException e)
		{
			e.getMessage();
			DebugFactory.print("TEditColDataModel.formatValue",
				"\n  CLASS CAST: "+o.getClass().getName()+
				"\n  type: "+type+
				"\n  value: "+o);
			e.printStackTrace();
			// The message carries the type code and the value's runtime class, which shows which
			// type and value did not match.
			throw new BasicGuiException("CLASS CAST: tipe = "+type+"; o = "+o.getClass().getName());
		}
		catch (NumberFormatException e)
		{
			e.getMessage();
			DebugFactory.print("TEditColDataModel.formatValue",
				"\n  NumberFormat: "+o.getClass().getName()+
				"\n  type: "+type+
				"\n  value: "+o);
			e.printStackTrace();
			throw new BasicGuiException("NumberFormat: tipe = "+type+"; o = "+o.getClass().getName());
		}
		return text;
	}

	public int getColType()
	{
		return this.colType;
	}

	public String[] getElIf()
	{
		return this.elIf;
	}

	public String getElTotalize()
	{
		return elTotalize;
	}

	public void setColType(int type)
	{
		this.colType = type;
	}

	public void setElIf(String [] elIf)
	{
		this.elIf = elIf;
	}

	public void setElTotalize(String tot)
	{
		this.elTotalize = tot;
	}

	public void setComboDataModel(ComboData [] dataModel)
	{
		this.comboDataModel = dataModel;
	}

	public ComboData [] getComboDataModel()
	{
		return this.comboDataModel;
	}

	public void refreshComboDataModel(DbWorkingTable dbwTable)
		throws SQLException
	{
		// Only ComboData columns with a non-empty tableName are reloaded; keyName and fieldToShow
		// are resolved to column indexes in dbwTable, and ComboData.getData builds the new list
		// from those two columns.
		if (colClass.equals((comboDataClass != null ? comboDataClass : (comboDataClass = loadClass("com.m16e.free.tools.db.ComboData")))))
		{
			if (tableName != null && tableName.length() > 0)
			{
				int pkey = dbwTable.getColumnIndex(keyName);
				int show = dbwTable.getColumnIndex(fieldToShow);
				comboDataModel = ComboData.getData(dbwTable, pkey, show, false);
			}
		}
	}

	public void setTable(String tableName, String keyName, String fieldToShow)
	{
		// refreshComboDataModel does nothing until a non-empty tableName is set here.
		this.tableName = tableName;
		this.keyName = keyName;
		this.fieldToShow = fieldToShow;
	}

	// ---------- get/set
	public String getColumnTitle()
	{
		return colTitle;
	}

	public String getColumnName()
	{
		return columnName;
	}

	public Class getColumnClass()
	{
		return colClass;
	}

	public int getColumnLength()
	{
		return this.colLength;
	}

	public String getFieldToShow()
	{
		return fieldToShow;
	}

	public String getKeyName()
	{
		return keyName;
	}

	public String getTableName()
	{
		return tableName;
	}

	public void setColumnName(String name)
	{
		columnName = name;
	}

	public boolean isEditable()
	{
		return editable;
	}

	public void setEditable(boolean b)
	{
		editable = b;
	}

	public boolean isVisible()
	{
		return visible;
	}

	public Object getEmptyCell()
	{
		Object o = null;

		// Each branch returns a fresh default: an empty string, zero for numbers, the current time
		// for the date types, false, an empty ComboData, or a BasicComboBox over comboDataModel;
		// any other class, List included, raises IllegalArgumentException.
		if (colClass.equals(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))))
		{
			o = new String();
		}
		else if (colClass.equals(integerClass != null? integerClass : (integerClass = loadClass("java.lang.Integer"))))
		{
			o = new Integer(0);
		}
		else if (colClass.equals(doubleClass != null? doubleClass : (doubleClass = loadClass("java.lang.Double"))))
		{
			o = new Double(0.0);
		}
		else if (colClass.equals(sqlTimestampClass != null? sqlTimestampClass : (sqlTimestampClass = loadClass("java.sql.Timestamp"))))
		{
			o = new Timestamp((new java.util.Date()).getTime());
		}
		else if (colClass.equals(sqlDateClass != null? sqlDateClass : (sqlDateClass = loadClass("java.sql.Date"))))
		{
			o = new java.sql.Date((new java.util.Date()).getTime());
		}
		else if (colClass.equals((utilDateClass != null ? utilDateClass : (utilDateClass = loadClass("java.util.Date")))))
		{
			o = new java.util.Date();
		}
		else if (colClass.equals((booleanClass != null ? booleanClass : (booleanClass = loadClass("java.lang.Boolean")))))
		{
			o = new Boolean(false);
		}
		else if (colClass.equals((comboDataClass != null ? comboDataClass : (comboDataClass = loadClass("com.m16e.free.tools.db.ComboData")))))
		{
			o = new ComboData();
		}
		else if (colClass.equals(basicComboBoxClass != null ? basicComboBoxClass : (basicComboBoxClass = loadClass("com.m16e.free.tools.xgui.BasicComboBox"))))
		{
			o = new BasicComboBox(null, "AUTO-TEditColDataModel", comboDataModel);
		}
		else throw new IllegalArgumentException("UNSUPPORTED CLASS: "+colClass.getName());
		return o;
	}

	/**
	 * Clone cell value
	 * @param toClone value to clone
	 */
	public Object cloneCell(Object toClone)
	{
		Object cloned = null;
		colClass.getName();
		// A null value is returned as null without looking at the class.
		if (toClone != null)
		{
			try
			{
				if (colClass.equals(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))))
				{
					// Every branch builds a new object, so changes made through the copy do not
					// reach the original cell.
					cloned = new String((String)toClone);
				}
				else if (colClass.equals(integerClass != null ? integerClass : (integerClass = loadClass("java.lang.Integer"))))
				{
					cloned = new Integer(((Integer)toClone).intValue());
				}
				else if (colClass.equals(doubleClass != null ? doubleClass : (doubleClass = loadClass("java.lang.Double"))))
				{
					cloned = new Double(((Double)toClone).doubleValue());
				}
				else if (colClass.equals(sqlTimestampClass != null ? sqlTimestampClass : (sqlTimestampClass = loadClass("java.sql.Timestamp")))
					|| colClass.equals(sqlDateClass != null ? sqlDateClass : (sqlDateClass = loadClass("java.sql.Date"))))
				{
					// Object.clone keeps the runtime subclass and all its fields, so a Timestamp
					// stays a Timestamp with its nanoseconds.
					cloned = ((java.util.Date)toClone).clone();
				}
				else if (colClass.equals((utilDateClass != null ? utilDateClass : (utilDateClass = loadClass("java.util.Date")))))
				{
					cloned = new java.util.Date(((java.util.Date)toClone).getTime());
				}
				else if (colClass.equals((booleanClass != null ? booleanClass : (booleanClass = loadClass("java.lang.Boolean")))))
				{
					cloned = new Boolean(((Boolean)toClone).booleanValue());
				}
				else if (colClass.equals((comboDataClass != null ? comboDataClass : (comboDataClass = loadClass("com.m16e.free.tools.db.ComboData")))))
				{
					cloned = new ComboData((ComboData)toClone);
				}
				else if (colClass.equals(basicComboBoxClass != null ? basicComboBoxClass : (basicComboBoxClass = loadClass("com.m16e.free.tools.xgui.BasicComboBox"))))
				{
					BasicComboBox bcb = (BasicComboBox)toClone;
					BasicContainer cont = bcb.getBasicContainer();

					// The copy is attached to the root of the source box's container, or to null
					// when the box has no container.
					BasicContainer root = null;
					if (cont != null)
					{
						root = cont.getRootContainer();
					}

					if (toClone instanceof BasicComboBox)
					{
						cloned = new BasicComboBox(root,
							(BasicComboBox)toClone);
					}
					else
					{
						BasicComboBox bc = new BasicComboBox(
							root,
							columnName, comboDataModel);
						bc.setComponentValue(toClone);
						cloned = bc;
					}
				}
				else if (colClass.equals(listClass != null ? listClass : (listClass = loadClass("java.util.List"))))
				{
					// Only ArrayList values are copied, into a new ArrayList; the elements
					// themselves are shared, not copied, and other List types are rejected.
					if (toClone instanceof ArrayList)
					{
						ArrayList al = (ArrayList)toClone;
						ArrayList newAl = new ArrayList();
						for (int i = 0; i < al.size(); i++)
						{
							newAl.add(al.get(i));
						}
						cloned = newAl;
					}
					else
					{
						throw new IllegalArgumentException("<TupleDataModel.cloneTuple>\nUNSUPPORTED Class:\n"+toClone.getClass().getName());
					}
				}
				else throw new IllegalArgumentException("<TupleDataModel.cloneTuple>\nUNSUPPORTED Class:\n"+toClone.getClass().getName());
			}
			catch (ClassCastException e)
			{
				// A ClassCastException means the value's runtime class differs from colClass; both
				// classes are logged and the exception is rethrown unchanged.
				DebugFactory.printError("TEditColDataModel.cloneTuple",
						"thisClass:"+colClass+
						"\n  cloneClass:"+toClone.getClass().getName()+
						"\n  columnName: "+columnName+
						"\n  colType: "+colType+
						"toClone: "+toClone);
				e.printStackTrace();
				throw e;
			}
		}
		return cloned;
	}

	/**
	 * Load class by name, converting ClassNotFoundException into NoClassDefFoundError
	 */
	static Class loadClass(String name)
	{
		// Throwing an Error instead of a checked exception lets this be called inside the
		// conditional expressions that fill the static class caches.
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
