package com.galvevel.quotes;

/**
 * Holds the custom C2D message permission name, scoped to the com.galvevel.quotes package.
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.galvevel.quotes.permission.C2D_MESSAGE";
    }


}
