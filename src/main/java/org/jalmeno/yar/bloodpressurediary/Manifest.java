package org.jalmeno.yar.bloodpressurediary;

/**
 * Extension of generated R class with AndroidManifest.xml definitions.
 */
public final class Manifest {
    /**
     * Permission definition
     */
    public static final class permission {
        /**
         * Fully qualified with the app package, as Android permission names are.
         */
        public static final String C2D_MESSAGE = "org.jalmeno.yar.bloodpressurediary.permission.C2D_MESSAGE";
    }
}
