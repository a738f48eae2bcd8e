/*
 * Computes the check digit of EAN-8 and EAN-13 codes and returns the code with that digit
 * appended. validateEanChkDigit does the work for both lengths: it brings the input to one digit
 * short of full length, then sums the digits with alternating weights. validateEAN8 and
 * validateEAN13 only fix the type, and getTypeByName turns a type name into the same index used as
 * the type.
 */
package com.m16e.free.tools;

/**
 * <p>
 * Title: Barcode
 * </p>
 * 
 * <p>
 * Description: Barcode validation and manipulation methods
 * </p>
 */

public class Barcode {

  // CONSTANTS

  public static final String OBJ_TYPES [] = new String [] {
    "ean8",
    "ean13"};

  /**
   * These values equal the positions of "ean8" and "ean13" in OBJ_TYPES, so a getTypeByName result
   * can be passed as the type.
   */
  public static final int EAN8 = 0;
  public static final int EAN13 = 1;

  public static String validateEanChkDigit ( int type, String code, boolean fill )
    throws MpToolsException {
    // test for type len...
    String valcode = null;
    int len = -1;

    switch ( type ) {
      case EAN8:
        len = 8;
        break;
      case EAN13:
        len = 13;
        break;
      default:
        throw new MpToolsException ( "Invalid type (" + type + ")" );
    }

    int codLen = code.length();
    // A full-length code loses its last digit without comparing it to the computed one, so the
    // result always carries the recomputed digit.
    if ( codLen == len ) {
      // Strip last char
      code = code.substring ( 0, code.length() - 1 );
    }
    else if ( ( codLen < len - 2 ) && ( fill ) ) {
      // Usar prefixo 20 + '0' para atingir o len correcto.

      StringBuffer newCode = new StringBuffer ( "20" );

      // For EAN13 and "12345", 5 < 10, so 13 - 5 - 3 = 5 zeros are added, giving "200000012345". A
      // code of length len - 3 gets only the "20" prefix, and one of length len - 2 is not padded
      // and fails the length check.
      if ( codLen < len - 3 ) {
        newCode.append ( Tools.replicate ( "0", len - code.length() - 3 ) );
      }
      newCode.append ( code );

      code = newCode.toString();
    }

    // Chec Len
    if ( code.length() != ( len - 1 ) ) {
      // After stripping or padding, exactly len - 1 digits must remain.
      throw new MpToolsException ( "Invalid len for string: [" + code + "]" );
    }

    int sum = 0;

    // Walks the digits right to left: f = 0 reads the last digit with weight 3, then weights
    // alternate 1, 3. A non-digit makes Integer.parseInt throw NumberFormatException. For EAN8
    // "9638507" the sum is 7*3 + 0 + 5*3 + 8 + 3*3 + 6 + 9*3 = 86.
    for ( int f = 0; f < len - 1; f++ ) {
      int ofs = len - f - 2;

      System.out.print ( "ofs: " + ofs + " " );

      String aux = code.substring ( ofs, ofs + 1 );

      int factor = 1;
      if ( f % 2 == 0 ) {
        factor = 3;
      }

      System.out.println ( "f: " + f + " - [" + aux + "] - factor: " + factor );

      sum += Integer.parseInt ( aux ) * factor;
    }

    int calcDig = sum % 10;

    // A sum ending in 0 gives check digit 0 instead of 10. For sum 86, 86 % 10 = 6, so the digit
    // is 4 and the result is "96385074".
    if ( calcDig == 0 ) {
      calcDig = 10;
    }

    int chk = 10 - calcDig;

    valcode = code + chk;

    return valcode;
  }

  public static String validateEAN8 ( String code, boolean fill ) throws MpToolsException {
    return validateEanChkDigit ( EAN8, code, fill );
  }

  public static String validateEAN13 ( String code, boolean fill ) throws MpToolsException {
    return validateEanChkDigit ( EAN13, code, fill );
  }

  /**
   * Returns -1 for a name not in OBJ_TYPES, including null.
   */
  public static int getTypeByName ( String type ) {
    int cType = -1;

    for ( int f = 0; f < OBJ_TYPES.length; f++ ) {
      if ( OBJ_TYPES [ f ].equals ( type ) ) {
        cType = f;
        break;
      }
    }

    return cType;
  }

  /**
   * Expects the numeric type in args[0] and the code in args[1], and never pads.
   */
  public static void main ( String args [] ) {
    try {
      System.out.println ( "Code " + args [ 0 ] + ": " + args [ 1 ] );

      System.out.println (
          "Code: " + validateEanChkDigit ( Integer.parseInt ( args [ 0 ] ), args [ 1 ], false ) );
    }
    catch ( Exception e ) {
      e.printStackTrace();
    }

    System.exit ( 0 );
  }
}
