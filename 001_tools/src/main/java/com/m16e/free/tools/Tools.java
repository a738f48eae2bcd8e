package com.m16e.free.tools;

import com.m16e.free.tools.debug.DebugFactory;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.logging.Logger;

/**
 *
 * This class is useful for different purposes.
 * Methods are static and never operate on input parameters.
 */

public class Tools {

  public static Logger logger=Logger.getLogger("com.m16e");

  public static byte[] arrayCopy(byte[] b, int ofs, int len) {

    // The copy is clamped to the bytes left after ofs: with a length of 10, an ofs of 8 and a len
    // of 5, it copies 2 bytes.
    int aLen=Math.min(len, b.length-ofs);
    byte[] result=new byte[aLen];
    int i=0;
    for (i=0; i<aLen; i++) {
      result[i]=b[i+ofs];
    }
    return result;
  }

  /**
   * Extract a string from a byte array
   * @param b the byte array
   * @param len max lenght of the string
   * @return String
   */
  public static String extractStringFromArray(byte[] b, int len) {

    // Decodes with the platform charset, then cuts at the first NUL char and then at len chars.
    String s=new String(b);
    int idx=s.indexOf(0);
    if (idx>=0) s=s.substring(0,idx);
    if (s.length()>len) s=s.substring(0,len);
    return s;
  }

 /**
  * Get the array of bytes from an hexadecimal string.
  * @param s One byte representation = 2 hex numbers
  * @return byte[]
  */
public static byte[] getBytesFromHexString(String s) {
  int sLen=s.length();
  // An odd trailing character is ignored: "abc" gives one byte.
  int noBytes=sLen/2;
  byte[] bytes=new byte[noBytes];
  int ofs=0;
  String aux=null;
  for (int i=0; i<noBytes; i++) {
    ofs=i*2;
    aux=s.substring(ofs,ofs+2);
    // Each pair is parsed as 0..255 and narrowed, so "ff" becomes -1.
    bytes[i]=new Short(Short.parseShort(aux, 16)).byteValue();
  }
  return bytes;
}

  public static String checkNumber(String s) {

    // An empty string becomes "0" so that it parses as a number.
    if (s.length()==0) s="0";
    return s;
  }



  /**
   * Replicate a string.
   * @param toRep String
   * @param times int
   * @return String
   */
  public static String replicate(String toRep, int times) {
    StringBuffer sb=new StringBuffer();
    for (int i=0; i<times; i++) {
      sb.append(toRep);
    }
    return sb.toString();
  }



  public static final String INDENT="  ";
  public static final int INDENT_LEN=INDENT.length() ;

  /**
   * Get a string indentation.
   * @param indent int
   * @return String
   */
  public static String getIndentString(int indent) {

    StringBuffer sb=new StringBuffer();
    for (int i=0; i<indent; i++) {
      sb.append(INDENT);
    }
    return sb.toString();
  }


/**
 * Remove a string from an another string.
 * A new string is extracted from "text".
 * @param text String
 * @param toRemove String
 * @return String
 */
public static String removeString(String text, String toRemove) {
  return replaceString(text,toRemove,"");
}

/**
 * Replace a string with an another string.
 * A new string is extracted from "text".
 * @param text String
 * @param toRemove String
 * @param toInsert String
 * @return String
 */
public static String replaceString(String text, String toRemove, String toInsert) {
  StringBuffer sb=new StringBuffer();
  // An empty toRemove would match at 0 forever, so this loop never ends on it.
  int idx=text.indexOf(toRemove);
  while (idx>=0) {
    sb.append(text.substring(0, idx)+toInsert);
    text=text.substring(idx+toRemove.length());
    idx=text.indexOf(toRemove);
  }
  String s=sb.toString();
  sb.append(text);
  s=sb.toString();
  return sb.toString();
}


/**
 * This method splits a line into many lines.
 * @param text String
 * @param splitOfs int
 * @return String[]
 */

  public static String[] splitLine(String text, int splitOfs) {

    BreakIterator wi = BreakIterator.getWordInstance();

    wi.setText(text);
    int start=wi.first();
    int end=start;
    int legalEnd=end;
    ArrayList alLines=new ArrayList();
    boolean forceBreak=false;

    while (end!=BreakIterator.DONE) {
      // A line is emitted once the current word boundary passes splitOfs, or right after a
      // newline; it ends at the last whitespace seen.
      if (  end-start>splitOfs || forceBreak  ) {
        String toAdd=text.substring(start, legalEnd).trim();
        alLines.add(toAdd);
        start=legalEnd;
        forceBreak=false;
      } else {
        // Stops at the end of the text; the remainder is added after the loop.
        if (end>=text.length()) break;
        if (Character.isWhitespace(text.charAt(end))) {
          if (text.charAt(end)=='\n') forceBreak=true;
          legalEnd=end;
        }
      }
      end=wi.next();
    }
    alLines.add(text.substring(start).trim());

    int lineNo=alLines.size();
    String[] lines=new String[lineNo];
    int i=0;
    int len=text.length();
    for (i=0; i<lineNo; i++) {
      lines[i]=(String)alLines.get(i);
    }

    return lines;
  }






  public static String[] splitString(String text, String separator) {


    ArrayList alLines=new ArrayList();
    String toParse=new String(text);
    int idx=0;
    while ((idx=toParse.indexOf(separator)) >=0) {
      // A separator at the very start is dropped, so runs of separators give no empty parts; only
      // one char is skipped, so separators are assumed to be one character long.
      if (idx==0) {
        toParse=toParse.substring(1);
      } else {
        String part=toParse.substring(0, idx);
        alLines.add(part);
        toParse=toParse.substring(idx+1);
      }
    }
    alLines.add(toParse);

    int lineNo=alLines.size();
    String[] lines=new String[lineNo];
    int i=0;
    int len=text.length();
    for (i=0; i<lineNo; i++) {
      lines[i]=(String)alLines.get(i);
    }

    return lines;
  }




  public static String rightTrim(String toTrim) {
    StringBuffer sb=new StringBuffer(toTrim);
    int len=0;
    // Strips only trailing spaces and tabs, leaving other whitespace such as newlines.
    while ( ( len=sb.length()-1 ) >=0) {
      if (sb.charAt(len)==' ' || sb.charAt(len)=='\t' ) {
        sb.setLength(len);
      } else {
        break;
       }
    }
    return sb.toString();
  }

/**
 * Get an array of integer values from a string.
 * The separator is ',' .
 * Invokes an overloaded method.
 * @param s String
 * @return int[]
 */
  public static int[] getIntArrayFromString(String s) {

    return getIntArrayFromString(s, ",");
  }

/**
 * Get an array of integer values from a string.
 * Overloaded method.
 * @param s String
 * @param sep String
 * @return int[]
 */
  public static int[] getIntArrayFromString(String s, String sep) {

    String tp=s;
    ArrayList alValues=new ArrayList();
    while (true) {
      int idx=s.indexOf(sep);
      // A separator at index 0 also ends the split, so the rest, separators included, goes to
      // parseInt and fails.
      if (idx<=0) break;
      alValues.add(s.substring(0, idx));
      s=s.substring(idx+sep.length()).trim();

    }
    alValues.add(s.trim());

    int nEls=alValues.size();
    int[] aiValues=new int[nEls];
    for (int i=0; i<nEls; i++) {
      aiValues[i]=Integer.parseInt((String)alValues.get(i));
    }

    return aiValues;
  }

/**
 * Search in an arrayInt a value "aInt".
 * Get the value position.
 * @param aInt int
 * @param theArray int[]
 * @return int Value position or -1
 */
 public static int intPosInArray(int aInt, int[] theArray) {

  int pos=-1;
  for (int i=0; i<theArray.length; i++) {
    if (theArray[i]==aInt) {
      pos=i;
      break;
    }
  }

  return pos;
}

  public static boolean isIntInArray(int aInt, int[] theArray) {

    if (intPosInArray(aInt, theArray)<0) {
      return false;
    } else {
      return true;
    }
  }

  public static double calcPercent(double value, double percent) {

    // Subtracts percent from value: 200 with 10 gives 180.
    double result=value-value*percent/100;
    return result;
  }

  public static double roundDouble(double toRound, int digits) {

    double factor=Math.pow(10,digits);
    // The small offset pushes values like 323.085, stored slightly below the exact value, up so
    // that they round to 323.09.
    double rounded=toRound*factor+0.000001;
    double tmp=(double) Math.round(rounded);
    rounded=tmp/factor;

    return rounded;
  }

  public static Double roundDouble(Double toRound, int digits) {
    return new Double(roundDouble(toRound.doubleValue(), digits));
  }

  /** Operators handled by parseExpression. */
  public static final String[] OPERANDS={"+", "-", "*", "/"};

 /**
  * Parser for simple operations expressions.
  * Only "+", "-", "*", "/" are managed with decimal numbers (ie: "100.2 - 1.56").
  * Parenthesized sub-expressions are evaluated first.
  * @param toParse String
  * @return String
  */
  public static String parseExpression(String toParse) {

    DebugFactory.print("Tools.parseExpression", "  toParse: "+toParse);
    String aux=new String(toParse);
    double left=0;
    double right=0;

    // Each outermost parenthesised group is replaced with its evaluated value until no '(' is
    // left; an unmatched '(' loops forever.
    int idxStart=-1;
    while (true) {
      idxStart=aux.indexOf('(');
      if (idxStart>=0) {
        String sLeft=aux.substring(0, idxStart);
        int count=0;
        String segment=aux.substring(idxStart+1);
        for (int i=0; i<segment.length(); i++) {
          char c=segment.charAt(i);
          if (c==')') {
            if (count==0) {
              segment=segment.substring(0, i);
              String s=parseExpression(segment);
              String sr=aux.substring(idxStart+i+2);
              aux=sLeft+s+sr;
              break;
            } else {
              count--;
            }
          } else if (c=='(') {
            count++;
          }
        }
      } else {
        break;
      }
    }

    int i=0;
    char op='\0';
    String sLeft="";
    boolean parsed=false;
    // Only the first operator splits the text, so "1+2*3" makes parseDouble fail on "2*3"; a
    // leading sign is skipped by the empty-left check.
    for (i=0; i<aux.length() && !parsed; i++) {
      char c=aux.charAt(i);
      switch (c) {
        case '+':
        case '-':
        case '*':
        case '/':
          sLeft=aux.substring(0,i).trim();
          if (sLeft.length()==0) break; // error situation !!!
          left=Double.parseDouble(sLeft);
          String sRight=aux.substring(i+1);
          right=Double.parseDouble(sRight.trim());
          op=c;
          parsed=true;
          break;
      }
    }

    double result=0;
    switch (op){
        case '+':
           result=left+right;
          break;
        case '-':
           result=left-right;
          break;
        case '*':
           result=left*right;
         break;
        case '/':
           result=left/right;
         break;
         default:
          result=Double.parseDouble(aux);
         break;
    }

    // The result is rounded to 3 decimals before being turned into text.
    String value=roundDouble(result, 3)+"";

    return value;
  }


  public static void main(String[] args) {

    double toRound=323.085;
    double rounded=roundDouble(toRound, 2);

  }

}
