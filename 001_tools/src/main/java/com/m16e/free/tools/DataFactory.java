/*
 * Converts between entered text and typed values for a fixed set of field types, identified by
 * TYPE_ codes that index OBJ_TYPES. getObjectFromString parses text into String, Boolean, Integer,
 * Double, java.util.Date or Timestamp values. formatFromObject turns such values back into display
 * text and can blank zeros, and isValueBlank decides whether a value counts as empty. All parsing
 * and formatting relies on the shared formats and locale of the MpAppContext singleton, so changes
 * there change results here.
 */
package com.m16e.free.tools;

import com.m16e.free.tools.i18n.LocaleBundle;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

/**
 * <p>Title: DataFactory
 * </p>
 *
 * <p>Description: Tools for Dates and Numbers management
 * </p>
 */

public class DataFactory {

	/**
	 * Each name's position equals the matching TYPE_ constant below, so adding a type means
	 * keeping both in step.
	 */
	public static final String OBJ_TYPES[] = new String[] { 
			"char", 
			"boolean",
			"int", 
			"double", 
			"decimal-0", 
			"decimal-2", 
			"decimal-3", 
			"money",
			"money-3", 
			"date", 
			"timestamp" };

	public static final int TYPE_STRING = 0;
	public static final int TYPE_BOOLEAN = 1;
	public static final int TYPE_INT = 2;
	public static final int TYPE_DOUBLE = 3;
	public static final int TYPE_DECIMAL_0 = 4;
	public static final int TYPE_DECIMAL_2 = 5;
	public static final int TYPE_DECIMAL_3 = 6;
	public static final int TYPE_MONEY_2 = 7;
	public static final int TYPE_MONEY_3 = 8;
	public static final int TYPE_DATE = 9;
	public static final int TYPE_TIMESTAMP = 10;

	/**
	 * An index outside 0..10 throws ArrayIndexOutOfBoundsException.
	 */
	public static String getTypeName(int type) {
		return OBJ_TYPES[type];
	}

	/**
	 * Returns -1 for unknown names or null.
	 */
	public static int getTypeByName(String type) {
		int cType = -1;

		for (int f = 0; f < OBJ_TYPES.length; f++) {
			if (OBJ_TYPES[f].equals(type)) {
				cType = f;
				break;
			}
		}

		return cType;
	}

	/**
	 * Only the date, timestamp, decimal and money types have a format; string, boolean, int and
	 * double return null. The date and decimal formats are the shared context instances, while
	 * money formats are built for loc on each call.
	 */
	public static Format getFormatFromType(int type, Locale loc) {
		MpAppContext mpAppContext = MpAppContext.getInstance();

		Format format = null;

		switch (type) {
		case TYPE_DATE:
			format = mpAppContext.getDateFormat();
			break;
		case TYPE_TIMESTAMP:
			format = mpAppContext.getTimestampFormat();
			break;
		case TYPE_DECIMAL_0:
			format = mpAppContext.getDecimalFormat0();
			break;
		case TYPE_DECIMAL_2:
			format = mpAppContext.getDecimalFormat2();
			break;
		case TYPE_DECIMAL_3:
			format = mpAppContext.getDecimalFormat3();
			break;
		case TYPE_MONEY_2:
			format = mpAppContext.getCurrencyFormat2(loc);
			break;
		case TYPE_MONEY_3:
			format = mpAppContext.getCurrencyFormat3(loc);
			break;
		}

		return format;
	}

	/**
	 * Replaces only the first occurrence and assumes from is one character long, so "1.234.5"
	 * becomes "1,234.5".
	 */
	public static String convertSeparator(String value, String from, String to) {
		int idx = value.indexOf(from);
		if (idx >= 0) {
			value = value.substring(0, idx) + to + value.substring(idx + 1);
		}
		return value;
	}

	public static String convertToCommaSeparator(String value) {
		return convertSeparator(value, ".", ",");
	}

	public static String convertToDotSeparator(String value) {
		return convertSeparator(value, ",", ".");
	}

	/**
	 * Only the first dot becomes a comma, so "1.234.567" gives "1,234.567".
	 */
	private static String toCommaDecimal(String value) {
		return value.indexOf(',') < 0 ? convertToCommaSeparator(value) : value.replace(".", "");
	}

	/**
	 * A null value fails with NullPointerException for every type except string, which returns it
	 * unchanged; loc only feeds the money parse and the failure messages.
	 */
	public static Object getObjectFromString(int type, String value, Locale loc)
			throws MpToolsException {
		if (loc == null)
			loc = MpAppContext.getInstance().getLocale();

		MpAppContext mpAppContext = MpAppContext.getInstance();
		Object obj = null;

		switch (type) {
		case TYPE_STRING:
			obj = value;
			break;
		case TYPE_BOOLEAN:
			// Empty text yields null, and any text other than "true" in any letter case gives
			// false.
			if (value.length() > 0) {
				obj = new Boolean(value);
			}
			break;
		case TYPE_INT:
			if (value.length() > 0) {
				try {
					obj = new Integer(value);
				} catch (NumberFormatException e) {
					// The pattern comes from the "msg-invalid-value" bundle entry, with "String"
					// and the bad text as its two arguments.
					MessageFormat messageFormat = new MessageFormat("");
					Object msgArgs[] = { "String", value };

					String pattern = LocaleBundle.getInstance()
							.getBundleMessage("msg-invalid-value");

					messageFormat.applyPattern(pattern);
					throw new MpToolsException(messageFormat.format(msgArgs));
				}
			} else {
				// Empty text counts as zero for int and the numeric types below, while boolean,
				// date and timestamp give null.
				obj = new Integer(0);
			}
			break;
		case TYPE_DECIMAL_0:
		case TYPE_DECIMAL_2:
		case TYPE_DECIMAL_3:
		case TYPE_DOUBLE:
			if (value.length() > 0) {
				// Defaults to the two-decimal format, which double shares with decimal-2.
				DecimalFormat decimalFormat = mpAppContext.getDecimalFormat2();

				if (type == TYPE_DECIMAL_0) {
					decimalFormat = mpAppContext.getDecimalFormat0();
				} else if (type == TYPE_DECIMAL_3) {
					decimalFormat = mpAppContext.getDecimalFormat3();
				}

				// The decimal formats expect a comma separator, so "12.5" is turned into "12,5"
				// before parsing; in a text that holds a comma, dots group thousands and are
				// dropped, so "1.234,5" is read as 1234,5.
				value = toCommaDecimal(value);

				try {
					// DecimalFormat.parse reads the longest valid prefix, so trailing characters
					// are ignored and only text that starts unparseable raises ParseException. The
					// Number is passed through its text to build the Double.
					Number n = decimalFormat.parse(value);
					obj = new Double(n.toString());
				} catch (ParseException e) {
					System.out
							.println("<BasicTextField.getComponentValue>\n "
									+ " FAILED TO PARSE (" + value
									+ ") as type OBJ_TYPES[ " + type + " ] "
									+ "\n  Locale: " + loc.toString()
									+ "\n  PARSE EXCEPTION: " + e.getMessage());
					e.printStackTrace();

					throw new MpToolsException(e.getMessage());
				}
			} else {
				obj = new Double(0.0);
			}

			break;
		case TYPE_MONEY_2:
		case TYPE_MONEY_3:
			// Both money types parse with the same three-decimal currency format for loc. Text
			// that does not match it falls through to decimalFormat3 below.
			NumberFormat nf = mpAppContext.getCurrencyFormat3(loc);

			if (value.length() > 0) {
				try {
					Number n;
					String s;

					n = nf.parse(value);
					s = n.toString();
					obj = new Double(s);
				} catch (ParseException eTry) {

					DecimalFormat decimalFormat = mpAppContext
							.getDecimalFormat3();

					try {
						Number n = decimalFormat.parse(toCommaDecimal(value));
						String s = n.toString();
						obj = new Double(s);
					} catch (ParseException e) {
						System.out
								.println("<BasicTextField.getComponentValue>\n "
										+ " FAILED TO PARSE (" + value
										+ ") as type OBJ_TYPES[ " + type + " ]"
										+ "\n  Locale: " + loc.toString()
										+ "\n  PARSE EXCEPTION: "
										+ e.getMessage());

						e.printStackTrace();
						throw new MpToolsException(e.getMessage());
					}
				}
			} else {
				obj = new Double(0.0);
			}

			break;

		case TYPE_DATE:
			DateFormat format = mpAppContext.getDateFormat();

			try {
				if (value.length() > 0) {
					// Parses with the context's yyyy-MM-dd pattern in its time zone; the result is
					// a plain java.util.Date, not a java.sql.Date.
					obj = format.parse(value);
				}
			} catch (ParseException e) {
				System.out.println("<BasicTextField.getComponentValue>\n "
						+ " FAILED TO PARSE (" + value + ") as type "
						+ OBJ_TYPES[TYPE_DATE] + "\n  PARSE EXCEPTION: "
						+ e.getMessage());
				e.printStackTrace();
				throw new MpToolsException(e.getMessage());
			}

			break;

		case TYPE_TIMESTAMP:
			DateFormat tsFormat = mpAppContext.getTimestampFormat();

			try {
				if (value.length() > 0) {
					// The timestamp pattern is yyyy-MM-dd HH:mm:ss.S, and the parsed instant is
					// rewrapped as java.sql.Timestamp.
					Date ts = tsFormat.parse(value);
					obj = new Timestamp(ts.getTime());
				}
			} catch (ParseException e) {
				System.out.println("<BasicTextField.getComponentValue>\n "
						+ " FAILED TO PARSE (" + value + ") as type "
						+ OBJ_TYPES[TYPE_TIMESTAMP] + "\n  PARSE EXCEPTION: "
						+ e.getMessage());
				e.printStackTrace();
				throw new MpToolsException(e.getMessage());
			}

			break;

		// Reached only for codes outside 0..10.
		default:
			throw new MpToolsException("UNSUPPORTED TYPE: " + type);
		}

		return obj;
	}

	/**
	 * With display0 false, a zero value of type int, decimal or money, or a zero Double under type
	 * string, becomes the empty string so blank fields stay blank. A null obj returns null before
	 * the locale is looked at.
	 */
	public static String formatFromObject(Object obj, int type, Locale loc,
			boolean display0) throws MpToolsException {

		if (obj == null)
			return null;

		MpAppContext mpAppContext = MpAppContext.getInstance();

		if (loc == null)
			loc = mpAppContext.getLocale();

		String s = null;

		switch (type) {
		case TYPE_STRING:
			// java.sql.Timestamp is not a java.sql.Date, so these two checks never overlap.
			if (obj instanceof java.sql.Date) {
				s = mpAppContext.getDateFormat().format((java.sql.Date) obj);
			} else if (obj instanceof Timestamp) {
				s = mpAppContext.getTimestampFormat().format((Timestamp) obj);
			} else if (obj instanceof Double) {
				double d = ((Double) obj);

				if (d == 0 && !display0) {
					s = "";
				} else {
					s = mpAppContext.getDecimalFormat2().format(d);
				}
			} else {
				s = obj.toString();
			}
			break;
		case TYPE_BOOLEAN:
			s = obj.toString();
			break;
		case TYPE_INT:
			// A value that is not an Integer is converted through its text, with empty text
			// counting as 0. Text that is not an integer throws NumberFormatException rather than
			// MpToolsException.
			if (!(obj instanceof Integer)) {
				String v = obj.toString();

				if (v.length() == 0)
					v = "0";

				obj = new Integer(v);
			}

			int i = ((Integer) obj);

			if (i == 0 && !display0) {
				s = "";
			} else {
				s = obj.toString();
			}

			break;
		// Double uses toString and ignores display0, so 0.0 prints as "0.0".
		case TYPE_DOUBLE:
			s = obj.toString();
			break;
		case TYPE_DECIMAL_0:
			// Same conversion as for int, with empty text counting as 0.0; for example an Integer
			// 5 becomes 5.0 before formatting.
			if (!(obj instanceof Double)) {
				String v = obj.toString();

				if (v.length() == 0)
					v = "0.0";

				obj = new Double(v);
			}

			double d0 = ((Double) obj);

			if (d0 == 0 && !display0) {
				s = "";
			} else {
				s = mpAppContext.getDecimalFormat0().format(d0);
			}

			break;

		case TYPE_DECIMAL_2:
			if (!(obj instanceof Double)) {
				String v = obj.toString();

				if (v.length() == 0)
					v = "0.0";

				obj = new Double(v);
			}

			double d2 = ((Double) obj);

			if (d2 == 0 && !display0) {
				s = "";
			} else {
				s = mpAppContext.getDecimalFormat2().format(d2);
			}

			break;

		case TYPE_DECIMAL_3:
			if (!(obj instanceof Double)) {
				String v = obj.toString();

				if (v.length() == 0)
					v = "0.0";

				obj = new Double(v);
			}

			double d3 = ((Double) obj);

			if (d3 == 0 && !display0) {
				s = "";
			} else {
				s = mpAppContext.getDecimalFormat3().format(d3);
			}

			break;

		case TYPE_MONEY_2:
			if (!(obj instanceof Double)) {
				String v = obj.toString();

				if (v.length() == 0)
					v = "0.0";

				obj = new Double(v);
			}

			double m2 = ((Double) obj);

			if (m2 == 0 && !display0) {
				s = "";
			} else {
				// Uses the locale's default currency digits, whereas money-3 below forces at least
				// three decimals.
				s = mpAppContext.formatCurrency2(m2, loc);
			}

			break;
		case TYPE_MONEY_3:
			if (!(obj instanceof Double)) {
				String v = obj.toString();

				if (v.length() == 0)
					v = "0.0";

				obj = new Double(v);
			}

			double m3 = ((Double) obj);

			if (m3 == 0 && !display0) {
				s = "";
			} else {
				s = mpAppContext.formatCurrency3(m3, loc);
			}

			break;

		case TYPE_DATE:
			// Strings pass through unchanged; any other type must be a java.util.Date or the cast
			// throws ClassCastException.
			if (obj instanceof String) {
				s = (String) obj;
			} else {
				Date date = ((Date) obj);
				s = mpAppContext.getDateFormat().format(date);
			}
			break;

		case TYPE_TIMESTAMP:
			if (obj instanceof String) {
				s = (String) obj;
			} else {
				// Here the object must be a Timestamp; a plain java.util.Date fails the cast.
				Timestamp ts = ((Timestamp) obj);
				s = mpAppContext.getTimestampFormat().format(ts);
			}
			break;

		default:
			throw new MpToolsException("UNSUPPORTED TYPE: " + type);
		}

		return s;
	}

	/**
	 * Null and any type not listed below count as blank. A number counts as blank only when it is
	 * zero and display0 is false, and text only when it is empty after trimming.
	 */
	public static boolean isValueBlank(Object obj, boolean display0) {
		if (obj == null) {
			return true;
		}

		MpAppContext.getInstance();

		if (obj instanceof java.sql.Date) {
			java.sql.Date sqlDate = (java.sql.Date) obj;
			java.sql.Date sqlNow = new java.sql.Date(new Date().getTime());
			if (sqlDate.compareTo(sqlNow) == 0) {
				return true;
			} else {
				return false;
			}
		} else if (obj instanceof Timestamp) {
			return true;
		} else if (obj instanceof Double) {
			double d = ((Double) obj);

			if (d == 0 && !display0) {
				return true;
			} else {
				return false;
			}

		} else if (obj instanceof Integer) {
			int i = ((Integer) obj);

			if (i == 0 && !display0) {
				return true;
			} else {
				return false;
			}
		} else if (obj instanceof Boolean) {
			boolean b = ((Boolean) obj);

			return b;
		} else if (obj instanceof String) {
			return (((String) obj).trim().length() == 0);
		} else {
			return true;
		}
	}

	/**
	 * Parses a set of sample texts as money-3 values with the context locale and prints each
	 * result, stopping at the first failure.
	 */
	public static void main(String args[]) {
		String n[] = new String[] { "12.02", "12,02", "12", "12.02 \ufffd",
				"12,02 \ufffd", "12 \ufffd", "13.4\ufffd" };

		MpAppContext mpAppContext = MpAppContext.getInstance();
		Locale loc = mpAppContext.getLocale();

		try {
			for (int f = 0; f < n.length; f++) {
				Object o = getObjectFromString(TYPE_MONEY_3, n[f], loc);
				System.out.println("" + f + ": " + o);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
