/*
 * Holds the state shared by table constraints: the referring and referred tables, a name, a
 * created flag, and two parallel int arrays. The arrays pair each field index in the referring
 * table with the index it refers to. Subclasses set the tables and the name; add appends a pair,
 * and clear empties both arrays.
 */
package com.m16e.free.tools.db;

import com.m16e.free.tools.xml.XmlExportable;

/**
 *
 * Represent a generic constraint: an error check or a foreign key.
 */

public abstract class DbConstraint  implements XmlExportable {

  public static final String TAG_V_CHECK="v-check";
  public static final String TAG_V_FK="v-fk";
  public static final String TAG_FK_TABLE="fk-table";
  public static final String TAG_FK_FIELD="fk-field";
  public static final String TAG_FROM="from";
  public static final String TAG_TO="to";

  //fk attributes
  public static final String ATTR_NAME="name";
  public static final String ATTR_FROM="from";
  public static final String ATTR_TO="to";
  public static final String ATTR_TYPE="type";


  // the table containing the reference
  DbTable fromTable=null;
  //the table referred
  DbTable toTable=null;

  int[] fromFields=new int[0];
  int[] toFields=new int[0];

  boolean created=false;
  String constraintName=null;

	public DbConstraint() {
	}

  /**
   * Returns the first constraint whose name equals the argument, or null if none does; every
   * element needs a non-null name.
   */
  static public DbConstraint getDbConstraint(DbConstraint[] dbcs, String constraintName) {

    for (int i=0; i<dbcs.length; i++) {
      if (dbcs[i].getConstraintName().equals(constraintName)) {
        return dbcs[i];
      }
    }
    return null;
  }


  /**
   * Builds arrays one element longer, copies the old pairs and puts the new pair last, so index i
   * stays matched in both arrays. For example, add(2,0) then add(3,1) gives from {2,3} and to
   * {0,1}. The copy loop runs over the length of fromFields, so toFields must be at least as long.
   */
  public void add(int from, int to) {

    int[] newFromFields=new int[fromFields.length + 1];
    int[] newToFields=new int[toFields.length + 1];
    int i=0;
    for (i=0; i<fromFields.length; i++) {
      newFromFields[i]=fromFields[i];
      newToFields[i]=toFields[i];
    }
    newFromFields[i]=from;
    newToFields[i]=to;
    fromFields=newFromFields;
    toFields=newToFields;
  }

  public void clear() {
    fromFields=new int[0];
    toFields=new int[0];
  }

  public DbTable getFromTable () {
    return fromTable;
  }

  public DbTable getToTable () {
    return fromTable;
  }


  public DbTable getRefTable () {
    return toTable;
  }



  public int[] getFromFields() {
    return fromFields;
  }

  public int[] getToFields() {
    return toFields;
  }

  public void setFromFields(int[] fields) {
    fromFields=fields;
  }

  public void setToFields(int[] fields) {
    toFields=fields;
  }



  public boolean isCreated() {
    return created;
  }

  public void setCreated(boolean b) {
    created=b;
  }


  public String getConstraintName() {
    return constraintName;
  }

  public void setConstraintName(String name) {
    constraintName=name;
  }

}
