package org.jalmeno.yar.mddsynclib.core;

/**
 * An interface for get and save settings required for authentication.
 */

public interface AuthenticationDataSource {
    /**
     * Its value scopes the local deletions and resets done when the authorized account changes.
     */
    int getCurrentUserId();

    /*
     * Used for check if there is another account authorized in the system.
     */
    String getCurrentAccountLogin();
    /**
     * Called only after a successful authorization whose login differs from the stored one.
     */
    void saveCurrentAccountLogin(String accountName);

    String getGoogleClientId();

    String getClientId();

    String getClientSecret();

    String getRefreshToken();
    void saveRefreshToken(String refreshToken);

    /*
     * Type of the last started authorization.
     */
    String getAuthorizationType();
    /**
     * Written when an authorization task is constructed, so it holds the type of the last started
     * attempt even if that attempt fails.
     */
    void saveAuthorizationType(String authorizationType);
    boolean isAutomaticSynchronizationEnabled();
}
