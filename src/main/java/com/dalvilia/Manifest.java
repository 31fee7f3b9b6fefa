/*
 * Exposes the application's custom C2D_MESSAGE permission name as a string constant.
 */
package com.dalvilia;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="app.base.permission.C2D_MESSAGE";
  }
}
