package com.draralin.lsq;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
