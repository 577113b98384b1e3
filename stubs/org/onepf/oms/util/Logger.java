// Stand-in for org.onepf.oms.util.Logger (OpenIAB, not served).
package org.onepf.oms.util;

/**
 * Switch for the billing library's logging.
 */
public class Logger {
    private static boolean loggable;

    private Logger() {
    }

    /**
     * The flag is only stored, while OpenIAB uses it to switch its log output.
     */
    public static void setLoggable(boolean loggable) {
        Logger.loggable = loggable;
    }
}
