package com.m16e.free.tools.i18n;

import com.m16e.free.tools.debug.DebugFactory;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Parent for bundles from the tools project.
 */
public abstract class MpBundle {
	String bundleFile = null;
	ResourceBundle resourceBundle = null;


	/**
	 * Возвращает сам бандл
	 * @return ResourceBundle
	 */
	private ResourceBundle getBundle() {
		return resourceBundle;
	}


	/**
	 * Возвращает значение
	 * @return String
	 */
	public String getBundleFile() {
		return bundleFile;
	}


	/**
	 * Устанавливает значение
	 * @param file String
	 */
	public void setBundleFile( String file ) {
		System.out.println("<MpBundle> 2");
		bundleFile = file;
		// Loads with the default locale; a missing bundle throws MissingResourceException.
		resourceBundle = ResourceBundle.getBundle(file);
	}


	/**
	 * Returns a localized message from a defined bundle.
	 * @param key Message key.
	 * @return Localized message.
	 */
	private String getLocalizedMessage( String key ) {
		return getLocalizedMessage( key, null );
	}


	/**
	 * Returns a localized message from a defined bundle.
	 * @param key Message key.
	 * @param params Parameters.
	 * @return Localized message.
	 */
	private String getLocalizedMessage( String key, Object[] params ) {
		ResourceBundle rb = getBundle();
		String msg = null;

		// An unknown key throws MissingResourceException; rb is null if setBundleFile was never
		// called.
		String pattern = rb.getString( key );
		// Without params the raw pattern is returned, so apostrophes and braces are not processed
		// as MessageFormat syntax.
		if ( params != null ) {
			MessageFormat messageFormat = new MessageFormat( "" );
			messageFormat.applyPattern( pattern );

			// With params, single quotes in the pattern are escapes, so a literal apostrophe must
			// be written as two.
			msg = messageFormat.format( params );
		} else {
			msg = pattern;
		}

		return msg;
	}


	/**
	 * getBundleInstance необходим для возврата instance дочернего класса
	 * @return MpBundle
	 */
	public abstract MpBundle getBundleInstance();

/**
 * Гетер
 * @param key String
 * @return String
 */
	public String getBundleMessage( String key ) {
		// Lookup goes to the instance returned by the subclass, not necessarily this one.
		MpBundle mpb = getBundleInstance();
		DebugFactory.printDebug( 20, "MpBundle.getBundleMessage", "file: " + mpb.getBundleFile() );
		return mpb.getLocalizedMessage( key, null );
	}

/**
 * Гетер
 * @param key String
 * @param param Object
 * @return String
 */
	public String getBundleMessage( String key, Object param ) {
		// Wrapped in an array, so a null param still goes through MessageFormat and fills {0} with
		// "null".
		Object[] params = { param };
		MpBundle mpb = getBundleInstance();
		return mpb.getLocalizedMessage( key, params );
	}

/**
 * Гетер
 * @param key String
 * @param params Object[]
 * @return String
 */
	public String getBundleMessage( String key, Object[] params ) {
		MpBundle mpb = getBundleInstance();
		return mpb.getLocalizedMessage( key, params );
	}

}
