/*
 * Holds the custom permission name as a constant.
 */
package com.ralvivik.tehranMap;

public final class Manifest {
    public final static class permission {
        public final static String C2D_MESSAGE = "app.base.permission.C2D_MESSAGE";
    }
}
