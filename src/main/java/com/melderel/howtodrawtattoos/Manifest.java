/*
 * Holds the custom C2D_MESSAGE permission name as a string constant for lookup in code.
 */
package com.melderel.howtodrawtattoos;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.melderel.howtodrawtattoos.permission.C2D_MESSAGE";
  }
}
