package com.selnetro.otpoissy;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean(null);
}
