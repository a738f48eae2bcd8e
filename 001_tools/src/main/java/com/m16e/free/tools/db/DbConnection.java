package com.m16e.free.tools.db;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

/**
 *
 * Manages connection to Database.
 */

public class DbConnection  {

  Connection con=null;


/**
 * Connection to a Database.
 * @param driverName String
 * @param driverUrl String
 * @param user String
 * @param password String
 */
  public DbConnection(String driverName, String driverUrl, String user, String password) throws ClassNotFoundException, SQLException {

    connect(driverName, driverUrl, user, password);
  }

/**
 * Open the connection.
 * @param driverName String
 * @param driverUrl String
 * @param user String
 * @param password String
 * @throws SQLException
 */
  public void connect(String driverName, String driverUrl, String user, String password) throws ClassNotFoundException, SQLException {

    // Loads the driver class so that it can register with DriverManager before the connection is
    // opened.
    Class.forName(driverName);

    System.out.println("<DbConnection.connect> url: "+driverUrl) ;
    con = DriverManager.getConnection(driverUrl, user, password);
  }

  /**
   * con is null until connect succeeds, so close before that throws NullPointerException.
   */
  public void close() throws SQLException {
    con.close();
  }

  public Connection getConnection() {
    return con;
  }

  public PreparedStatement getPreparedStatement(String query) throws SQLException{
    return con.prepareStatement(query);
  }

  public DatabaseMetaData getMetaData() throws SQLException {
    return con.getMetaData();
  }

  public Statement createStatement() throws SQLException {
    return con.createStatement();
  }

}
