/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.pelrovo.sms_mazaa;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.pelrovo.sms_mazaa.permission.C2D_MESSAGE";
  }
}
