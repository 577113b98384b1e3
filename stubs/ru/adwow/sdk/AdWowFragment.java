// Stand-in for the AdWow SDK fragment (ru.adwow.sdk), an ad service that is not served.
package ru.adwow.sdk;

import android.app.Fragment;

/**
 * Headless fragment that the ad service would hook into the activity; it does nothing.
 */
public class AdWowFragment extends Fragment {
}
