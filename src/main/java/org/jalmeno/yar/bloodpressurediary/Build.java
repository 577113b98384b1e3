/*
 * Reads the build type integer from app resources, for comparison with the LITE and PRO constants.
 */
package org.jalmeno.yar.bloodpressurediary;

import android.content.Context;

public final class Build {
    public static final int LITE = 1;
    public static final int PRO = 2;

    private Build() {
    }

    public static int getBuild(Context context) {
        return context.getResources().getInteger(R.integer.build);
    }
}
