package com.m16e.free.tools.xgui;

import com.m16e.free.tools.db.Database;
import com.m16e.free.tools.db.DbTableInterface;

import java.sql.SQLException;
import java.util.Locale;

/**
 * Application hooks that xgui calls for database access, results and currency.
 */
public interface XGuiListener extends BasicListener {
	Database getDatabase();

	DbTableInterface getTableByName(String string) throws SQLException;

	/**
	 * Called by xgui when the component is being built and
	 * values are fetched from database (selection).
	 */
	void processResult(BasicContainer panel, String props);

	/**
	 * Return locale of a currency field by its value (not's name).
	 */
	Locale getCurrencyLocale(Object objectValue) throws SQLException;

    /**
     * Returns specific attribute name.
     */
    String getCurrencyAttributeName();
}
