/*
 * Holds the app's custom push-message permission name as a constant.
 */
package com.zendetro.r2.zsjt.activity;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.zendetro.r2.zsjt.activity.permission.JPUSH_MESSAGE";
    }
}
