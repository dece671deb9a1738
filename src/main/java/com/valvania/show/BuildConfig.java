package com.valvania.show;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
