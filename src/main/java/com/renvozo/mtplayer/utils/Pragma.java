package com.renvozo.mtplayer.utils;

/**
 * Global switches: a mutable verbose flag and a constant HEVC enable.
 */
public class Pragma {

    public static boolean ENABLE_VERBOSE;
    public static final boolean ENABLE_HEVC = true;
}
