package com.m16e.free.tools.db;

/**
 *
 * Represents a check constraint.
 */

public class DbCheck extends DbConstraint {

  String checkCondition=null;


  public DbCheck(DbTable fromTable, String constraintName, String checkCondition) {

    // fromTable is required; the name and condition may be null.
    if (fromTable==null) throw new IllegalArgumentException("Table-from name can NOT be null!");

    this.checkCondition=checkCondition;
    this.constraintName=constraintName;
    this.fromTable=fromTable;
  }

  @Override
public String toXml(int indent) {
    // TODO: toXml not implemented
    return null;


  }

  @Override
public void fromXml(String elFkTable) {
    // TODO: fromXml not implemented

  }


}
