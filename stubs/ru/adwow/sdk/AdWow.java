// Stand-in for the AdWow SDK (ru.adwow.sdk), an ad service that is not served.
// Sessions do nothing and no reward unit is ever delivered.
package ru.adwow.sdk;

/**
 * Entry point of the ad service. Saving a moment always fails, since there is no service.
 */
public class AdWow {
    private static final AdWow INSTANCE = new AdWow();

    private AdWow() {
    }

    public static AdWow getInstance() {
        return INSTANCE;
    }

    public void openSession(Callback callback) {
    }

    public void closeSession(Callback callback) {
    }

    public void saveMoment(String message, Callback callback) {
        callback.onFailed(this, new IllegalStateException("The AdWow service is not available"));
    }
}
