/*
 * Holds the full name string of the app's C2D_MESSAGE permission, for code that checks it.
 */
package com.renmelor.shs_na_wf;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.renmelor.shs_na_wf.permission.C2D_MESSAGE";
    }
}
