package com.valrerex.livescore;

public final class BuildConfig
{
    public final static boolean DEBUG = true;

}
