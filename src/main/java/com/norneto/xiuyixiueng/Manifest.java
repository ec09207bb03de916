/*
 * Exposes the app's custom push-message permission name as a constant.
 */
package com.norneto.xiuyixiueng;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.norneto.xiuyixiueng.permission.JPUSH_MESSAGE";
  }
}
