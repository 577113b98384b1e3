/*
 * Supplies the sync library with authentication data. Client identifiers are returned as fixed
 * literals. The refresh token, account login, current user id and authorization type are read from
 * and written to Preferences. Each read and each save of the refresh token also sends an analytics
 * event that carries only a masked form of the token. Automatic synchronization is always reported
 * as enabled.
 */
package org.jalmeno.yar.bloodpressurediary.util;

import org.jalmeno.yar.bloodpressurediary.BloodPressureDiary;
import org.jalmeno.yar.bloodpressurediary.preferences.Preferences;
import org.jalmeno.yar.mddsynclib.core.AuthenticationDataSource;
import org.jalmeno.yar.mddsynclib.util.GoogleAnalyticsHelper;

public class MDDAuthenticationDataSource implements AuthenticationDataSource {

    @Override
    public String getClientId() {
        return "YOUR_CLIENT_ID";
    }

    @Override
    public String getClientSecret() {
        return "YOUR_CLIENT_SECRET";
    }

    @Override
    public String getGoogleClientId() {
        return "YOUR_GOOGLE_CLIENT_ID";
    }

    @Override
    public String getRefreshToken() {
        String refreshToken = Preferences.getInstance().getSynchronizationRefreshToken();
        // The analytics event receives only the masked form, so the token text itself never enters
        // the event.
        GoogleAnalyticsHelper.sendRefreshTokenEvent(BloodPressureDiary.getAppContext(), "get", maskToken(refreshToken));
        return refreshToken;
    }

    /**
     * null and empty values are returned unchanged, so the event still shows whether a token
     * existed. Any other token, of any length, becomes "***".
     */
    private static String maskToken(String token) {
        if (token == null || token.isEmpty())
            return token;
        return "***";
    }

    @Override
    public void saveRefreshToken(String refreshToken) {
        // The event is sent before the token is stored.
        GoogleAnalyticsHelper.sendRefreshTokenEvent(BloodPressureDiary.getAppContext(), "save", maskToken(refreshToken));
        Preferences.getInstance().saveSynchronizationRefreshToken(refreshToken);
    }

    @Override
    public String getCurrentAccountLogin() {
        return Preferences.getInstance().getSynchronizationAccountLogin();
    }

    @Override
    public void saveCurrentAccountLogin(String login) {
        Preferences.getInstance().saveSynchronizationAccountLogin(login);
    }

    @Override
    public int getCurrentUserId() {
        return Preferences.getInstance().getCurrentUser();
    }

    @Override
    public void saveAuthorizationType(String type) {
        Preferences.getInstance().saveAuthorizationType(type);
    }

    @Override
    public String getAuthorizationType() {
        return Preferences.getInstance().getAuthorizationType();
    }

    @Override
    public boolean isAutomaticSynchronizationEnabled() {
        return true;
    }
}
