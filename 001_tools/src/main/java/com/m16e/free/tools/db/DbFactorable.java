package com.m16e.free.tools.db;

import java.sql.SQLException;

/**
 *
 * This Interface must be implemented from every object
 * that want to make a table-object factory.
 *
 */

public interface DbFactorable {

  /**
   * Get the instance of the GenericTab relative to TABLE_NAME associated
   * to the current solution.
   *
   * @param tabName String
   * @return DbTableInterface
   */
  public DbTableInterface getTableByName(String tabName) throws SQLException;

}
