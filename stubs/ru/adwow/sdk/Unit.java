// Stand-in for the AdWow SDK reward unit (ru.adwow.sdk), an ad service that is not served.
package ru.adwow.sdk;

import android.app.Activity;

/**
 * A reward unit; the stand-in never hands one out, and showing one does nothing.
 */
public class Unit {
    public void show(Activity activity) {
    }
}
