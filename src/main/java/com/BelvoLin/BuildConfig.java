package com.BelvoLin;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
