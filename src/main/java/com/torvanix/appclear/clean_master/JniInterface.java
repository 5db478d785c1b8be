package com.torvanix.appclear.clean_master;

/**
 * Native access to the process killer library.
 */
public class JniInterface {
    static {
        // Loads the native library the first time this class is used.
        System.loadLibrary("ProcessKiller");
    }

    /**
     * Implemented in native code from the ProcessKiller library.
     */
    public static native String KillAll();

}
