/*
 * Resolves the layout resource id named by a Layout annotation. It uses the numeric id when one is
 * set, and otherwise looks the layout up by its resource name in the app's package.
 */
package org.jalmeno.yar.mandala.util;

import static java.lang.String.format;

import android.content.Context;

import org.jalmeno.yar.mandala.flow.Layout;

public final class ResourceUtils {

    private ResourceUtils() {
        // empty
    }

    public static int retrieveLayoutResId(Context context, Layout layoutAnnotation) {
        // -1 means no numeric id was given. An empty resName as well throws
        // IllegalArgumentException.
        if (layoutAnnotation.value() == -1) {
            if (layoutAnnotation.resName().isEmpty()) {
                throw new IllegalArgumentException(format("@%s annotation has no attribute", Layout.class.getSimpleName()));
            }

            // Returns 0 if no layout with that name exists in the package.
            return context.getResources().getIdentifier(layoutAnnotation.resName(), "layout", context.getPackageName());
        }

        // A numeric id is returned as given, and resName is ignored.
        return layoutAnnotation.value();
    }
}
