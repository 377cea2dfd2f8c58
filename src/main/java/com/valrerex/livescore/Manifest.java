package com.valrerex.livescore;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest { 
    public static final class permission { 
        /**
         * Permission name declared for GCM message delivery to this package.
         */
        public static final String C2D_MESSAGE="com.valrerex.livescore.permission.C2D_MESSAGE";
}
}
