/*
 * onTouchEvent acts only on a finger lift: findLinksAt turns the touch point into a character
 * offset, and the first URLSpan there is handed to the activity's Flow as a new WebPageScreen.
 * Everything else goes to LinkMovementMethod, including the down event of the same tap and a lift
 * that is not on a link.
 */
package org.jalmeno.yar.mandala.util;

import android.app.Activity;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import flow.Flow;

import org.jalmeno.yar.mandala.screen.WebPageScreen;

/**
 * Link movement method that opens a tapped web link in the application's web page screen instead
 * of an outside browser. Other taps behave as in LinkMovementMethod.
 */
public class WebPageLinkMovementMethod extends LinkMovementMethod {
    private final Activity activity;

    public WebPageLinkMovementMethod(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            URLSpan[] links = findLinksAt(widget, buffer, event);
            if (links.length != 0) {
                // When spans overlap, the first one returned wins; returning true consumes the
                // lift, so the superclass does not also act on the link.
                Flow.get(activity).set(new WebPageScreen(links[0].getURL()));
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    private URLSpan[] findLinksAt(TextView widget, Spannable buffer, MotionEvent event) {
        // Touch coordinates are relative to the view; removing the padding and adding the scroll
        // gives layout coordinates, e.g. x 50 with left padding 10 and scroll 0 gives 40.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);

        // Start equals end, so only spans covering that offset come back; an empty array means
        // there is no link.
        return buffer.getSpans(offset, offset, URLSpan.class);
    }
}
