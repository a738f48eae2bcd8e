package com.m16e.free.tools.debug;

import com.m16e.free.tools.db.DbWorkingTable;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.util.Date;

/**
 * Static-only helper that writes to standard output, gated by a single global debugLevel; messages
 * print when debugLevel is at least the message level.
 */
public class DebugFactory	{

	public final static int ERROR   = 0;
	public final static int WARNING = 1;
	public final static int DEBUG   = 5;

 	/**
 	 * Defaults to WARNING, so ERROR and WARNING messages print but DEBUG ones stay silent until
 	 * the level is raised.
 	 */
 	static int debugLevel = WARNING;
	public static void setDebugLevel(int level) {
		debugLevel = level;
	}

	/**
	* Imprime el mensaje dado. Solamente si se cumple la condicion definida por nivel y debugLevel
	*/
	public static void print(int level, String classMethod, String message) {
		// Higher levels are more verbose: with debugLevel 1, level 0 and 1 print and level 5 does
		// not.
		if (debugLevel >= level) {
			System.out.println(">>> " + new Date());
			System.out.println("\n<" + classMethod + ":" + level + ">\n  " + message);
		}
	}

	/**
	* Imprime el mensaje dado como ERROR.
	*/
	public static void printError(String classMethod, String message) {
		// ERROR is 0, so this prints for any debugLevel of zero or more; only a negative level
		// silences it.
		if (debugLevel >= ERROR) {
			System.out.println(">>> " + new Date());
			System.out.println("\n<" + classMethod + ":ERROR>\n  " + message);
		}
	}

	/**
	* Imprime el mensaje dado como WARNING.
	*/
	public static void printWarning(String classMethod, String message) {
		if (debugLevel >= WARNING) {
			System.out.println(">>> " + new Date());
			// The tag uses a dot before WARNING where the other methods use a colon, so log
			// filters must allow for both.
			System.out.println("\n<" + classMethod + ".WARNING>\n  " + message);
		}
	}

	/**
	* Imprime el mensaje dado. Solamente si debugLevel alcanza el nivel DEBUG
	*/
	public static void printDebug(String classMethod, String message) {
		if (debugLevel >= DEBUG) {
			System.out.println(">>> " + new Date());
			System.out.println("\n<" + classMethod + ":DEBUG>\n  " + message);
			// At level 20 or above, each debug message also dumps JVM memory figures, which adds
			// noticeable output.
			if (debugLevel>=20)	{
				Runtime rt = Runtime.getRuntime();
				System.out.println("\n<" + classMethod + ">\n  " +
					"\n  time: " + new Date() +
					"\n  max mem: " + rt.maxMemory() +
					"\n  free    :" + rt.freeMemory() +
					"\n  total   :" + rt.totalMemory()
				);
			}
		}
	}

	/**
	* Imprime el mensaje dado. Solamente si se cumple la condicion definida por nivel y debugLevel
	*/
	public static void printDebug(int level, String classMethod, String message) {
		// The level is an offset above DEBUG: level 20 needs debugLevel 25 or more, since 5 + 20 =
		// 25.
		if (debugLevel >= DEBUG + level) {
			System.out.println(">>> " + new Date());
			System.out.println("\n<" + classMethod + ":DEBUG:" + level + ">\n  " + message);

			if (debugLevel>=20)	{
				Runtime rt = Runtime.getRuntime();
				System.out.println("\n<" + classMethod + ">\n  " +
					"\n  time: " + new Date() +
					"\n  max mem: " + rt.maxMemory() +
					"\n  free    :" + rt.freeMemory() +
					"\n  total   :" + rt.totalMemory()
				);
			}
		}
	}

	/**
	* Imprime el mensaje dado.
	*/
	public static void print(String classMethod, String message) {
		// Prints unconditionally, ignoring debugLevel.
		System.out.println(">>> " + new Date());
		System.out.println("\n<" + classMethod + ">\n  " + message);
	}

	/**
	* Imprime el contenido en formato SQL del DbWorkingTable
	*/
	public static void printTableRow(String classMethod, DbWorkingTable dwt) {
		System.out.println("\n<" + classMethod + ">\n  tuple from:" + dwt.getTableName() );
		try {
			// Any exception is reported and swallowed, so the trailing blank line is always
			// printed.
			System.out.print(dumpTableRow(dwt));
		} catch(Exception e)	{
			String msg = e.getMessage();
			System.out.println("\n<DebugFactory.printTableRow>\n  EXCEPTION: " + msg );
			e.printStackTrace();
		}
		System.out.println();
	}

	/**
	* Devuelve el contenido en formato SQL del DbWorkingTable
	*/
	public static String dumpTableRow(DbWorkingTable dwt) {
		// On a failing field the rows appended so far are still returned, so a partial dump is
		// possible.
		StringBuffer sb = new StringBuffer();
		try {
			for (int fieldIndex=0; fieldIndex < dwt.getFieldCount(); ++fieldIndex) {
				sb.append("  " + dwt.getField(fieldIndex).getFieldName() + "\t: " + dwt.toSqlString(fieldIndex) + "\n" );
			}
		} catch(Exception e)	{
			String msg = e.getMessage();
			// The message names printTableRow even when called from here directly.
			System.out.println("\n<DebugFactory.printTableRow>\n  EXCEPTION: " + msg );
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * Imprime el contenido del PageFormat proporcionado.
	 *
	 * @param classMethod Nombre de la clase y el metodo desde donde se llama.
	 * @param pageFormat El PageFormat a imprimir.
	 */
 	public static void printPageFormat(String classMethod, PageFormat pageFormat){
		try	{
			System.out.println(
				"<" + classMethod + ".printPageFormat>" +
				"\n  pageFormat- w: " +  pageFormat.getWidth() + "; h: " + pageFormat.getHeight()
				+ "\n  imageable- w: " + pageFormat.getImageableWidth() + "; h: " + pageFormat.getImageableHeight()
				+ "\n  imageable- x: " + pageFormat.getImageableX() + "; y: " + pageFormat.getImageableY()
			);
			// The Paper is printed under the same classMethod tag so both outputs group together.
			printPaper(classMethod, pageFormat.getPaper());
		} catch(Exception npe)	{
			System.out.println(
				"<" + classMethod + ".printPageFormat@DebugFactory.printPageFormat>" +
				"\n  Exception: " + npe.getMessage() +
				"\n  pageFormat: " + pageFormat
			);
		}
	}

	/**
	 * Imprime el contenido del Paper proporcionado.
	 *
	 * @param classMethod Nombre de la clase y el metodo desde donde se llama.
	 * @param paper El Paper a imprimir.
	 */
	public static void printPaper(String classMethod, Paper paper){
		try {
			System.out.println( "<" + classMethod + ".printPaper>" +
				"\n  imageable- x: " + paper.getImageableX() + "; y: " + paper.getImageableY() +
			"\n  w:" + paper.getWidth() + "; h: " + paper.getHeight()
			);
		} catch(NullPointerException npe)	{
			System.out.println( "<" + classMethod + ".printPaper>" +
				"\n  paper- null" );
		}
	}


}
