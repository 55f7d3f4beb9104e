/*
 * Holds the custom push-message permission name as a string constant.
 */
package com.tortalor.staff;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.tortalor.staff.permission.JPUSH_MESSAGE";
  }
}
