/*
 * Empty abstract base type for classes to extend.
 */
package com.m16e.free.tools;

public abstract class MpPoolable {
  public MpPoolable() {
  }
}
