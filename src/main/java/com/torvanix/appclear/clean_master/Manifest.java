/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.torvanix.appclear.clean_master;

public final class Manifest {
    public static final class permission {

        public static final String C2D_MESSAGE = "com.torvanix.appclear.clean_master.permission.C2D_MESSAGE";
    }
}
