/*
 * Holds this app's custom permission names as string constants inside a nested permission class.
 */
package com.jy.patient.android;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.jy.patient.android.permission.JPUSH_MESSAGE";
        public static final String RECEIVE_MSG = "com.jy.patient.android.permission.RECEIVE_MSG";
    }
}
