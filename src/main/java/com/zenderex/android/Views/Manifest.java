package com.zenderex.android.Views;

/**
  * A class that defines any permissions you'd like your application to enforce
  * for use by other applications.
  */
public final class Manifest {

  public static final class permission {
    /**
     * The package name followed by ".permission.C2D_MESSAGE".
     */
    public static final String C2D_MESSAGE="com.zenderex.android.Views.permission.C2D_MESSAGE";
  }
}
