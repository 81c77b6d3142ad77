/*
 * Holds string constants naming permissions, grouped under a nested permission class.
 */
package com.miveren.partycnooc;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.miveren.qixin.cnooc.permission.MIPUSH_RECEIVE";
    public static final String SERVICE = ".SERVICE";
  }
}
