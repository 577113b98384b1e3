/*
 * Paints a colored strip behind the status bar and moves a root view out from under the system
 * bars, driven by window insets. setupStatusBar installs an insets listener on the root view. Each
 * time insets arrive, the listener pads the view's bottom by the system-bar bottom inset and sets
 * its top margin to the top inset. It then recolors or adds a tagged strip in the decor view,
 * sized to that same top inset.
 */
package org.jalmeno.yar.mandala.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class StatusBarUtils {
    private static final String TAG_STATUS_BAR = "status_bar";

    /**
     * The tag lookup lets repeated inset passes recolor one strip instead of stacking new ones. An
     * existing strip keeps the height it was created with, because barSize is only used when the
     * strip is first built.
     */
    private static void applyStatusBarColor(Window window, int color, int barSize) {
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        View statusBar = decorView.findViewWithTag(TAG_STATUS_BAR);
        if (statusBar != null) {
            if (statusBar.getVisibility() == View.GONE) {
                statusBar.setVisibility(View.VISIBLE);
            }
            statusBar.setBackgroundColor(color);
        } else {
            decorView.addView(createStatusBarView(window, color, barSize));
        }
    }

    private static View createStatusBarView(Window window, int color, int barSize) {
        View space = new View(window.getContext());
        space.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                barSize));
        space.setBackgroundColor(color);
        space.setTag(TAG_STATUS_BAR);

        return space;
    }

    public static void setupStatusBar(View rootView, Window window, int statusBarColor) {
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            Insets i = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(0, 0, 0, i.bottom);

            // This cast requires the root view's layout params to be MarginLayoutParams; other
            // params types throw here.
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            mlp.topMargin = i.top;
            applyStatusBarColor(window, statusBarColor, i.top);
            v.setLayoutParams(mlp);

            // Returning CONSUMED stops these insets from being dispatched further down to the root
            // view's children.
            return WindowInsetsCompat.CONSUMED;
        });
    }
}
