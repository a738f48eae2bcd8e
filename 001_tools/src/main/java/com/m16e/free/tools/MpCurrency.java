package com.m16e.free.tools;

import java.util.Locale;

/**
 *
 * Define the type of currency used in different locale.
 */
public class MpCurrency {

  Locale locale=null;
  String currencySymbol="";

  public MpCurrency(Locale locale, String currencySymbol) {
    this.locale=locale;
    this.currencySymbol=currencySymbol;
  }

  public String getCountry() {
    return locale.getCountry();
  }

  public String getCurrencySymbol() {
    return currencySymbol;
  }


/**
 * Get the currency symbol relative to the list and to the given locale.
 * @param MpCurrency[] mpc
 * @param Locale loc
 * @return String
 */
  public static String getSymbol(MpCurrency[] mpc, Locale loc) {
    // Returns the symbol of the first entry whose country matches the locale's country, or an
    // empty string when none matches or the array is empty.
    String symbol="";
    for (int i=0; i<mpc.length; i++) {
       // Only the country is compared, so locales that share a country but differ in language give
       // the same symbol.
       if (mpc[i].getCountry().equals(loc.getCountry())) {
         symbol=mpc[i].getCurrencySymbol();
         break;
       }
    }
    return symbol;
  }



}
