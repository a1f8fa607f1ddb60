package com.zendetro.r2.zsjt.activity;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
