/*
 * Holds a custom permission name as a constant inside a nested JPush class.
 */
package com.elberex.travel;

public final class Permissions {

  public static final class JPush {
    public static final String JPUSH_MESSAGE = "com.elberex.travel.permission.JPUSH_MESSAGE";
  }
}
