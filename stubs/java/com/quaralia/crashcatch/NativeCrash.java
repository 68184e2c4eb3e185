package com.quaralia.crashcatch;

/**
 * Stand-in for the native crash catcher. The real class binds to a JNI library that installs
 * signal handlers writing native crash dumps into the given directory; no native library can be
 * loaded on the JVM, so this one only remembers the directory and catches nothing.
 */
public class NativeCrash {

    private static String crashDir;

    public static void initNativeCrash(String dir) {
        crashDir = dir;
    }
}
