// Stand-in for the AdWow SDK callback (ru.adwow.sdk), an ad service that is not served.
package ru.adwow.sdk;

/**
 * Result of a request to the ad service.
 */
public interface Callback {
    void onFinished(AdWow adWow, Unit unit);

    void onFailed(AdWow adWow, Exception exception);
}
