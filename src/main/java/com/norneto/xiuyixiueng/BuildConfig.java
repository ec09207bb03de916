package com.norneto.xiuyixiueng;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
