package com.m16e.free.tools.db;

import com.m16e.free.tools.i18n.MpBundle;

/**
 *
 * To create an instance of this class use:<br>
 * <CODE>MpBundle bundle=DbBundle.getInstance();</CODE><br>
 * and <br>
 * <CODE>bundle.getString("SOMETHING");</CODE><br>
 *
 * This is a Singleton class !
 */

public class DbBundle extends MpBundle {

  public static final String BUNDLE_NAME="db-locale";
  public static final String BUNDLE_FILE="i18n/"+BUNDLE_NAME;

  /**
   * Created eagerly during class loading, so the bundle file is set before any getInstance call.
   */
  private static DbBundle onlyInstance=new DbBundle();

  private DbBundle() {

    System.out.println("<DbBundle>");

    setBundleFile(BUNDLE_FILE);

  }


  public static MpBundle getInstance() {
    return onlyInstance;
  }


  /*
   * @see com.m16e.free.tools.i18n.MpBundle#getBundleInstance()
   */
  @Override
public MpBundle getBundleInstance() {
    return onlyInstance;
  }




}
