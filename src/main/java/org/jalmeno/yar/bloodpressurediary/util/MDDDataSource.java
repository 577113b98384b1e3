/*
 * Feeds the synchronization library its DataSource. It supplies fixed client identifiers and the
 * blood pressure content provider URI. All other calls read or write synchronization state through
 * the Preferences singleton: the refresh token, account login, authorization type, current user
 * and two sequence counters. The class keeps no fields, so every value is re-read from Preferences
 * on each call.
 */
package org.jalmeno.yar.bloodpressurediary.util;

import android.net.Uri;

import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureDiaryContentProvider;
import org.jalmeno.yar.bloodpressurediary.preferences.Preferences;
import org.jalmeno.yar.mddsynclib.core.DataSource;

public class MDDDataSource implements DataSource {

    @Override
    public String getClientId() {
        return "YOUR_CLIENT_ID";
    }

    @Override
    public String getClientSecret() {
        return "YOUR_CLIENT_SECRET";
    }

    @Override
    public void saveRefreshToken(String refreshToken) {
        Preferences.getInstance().saveSynchronizationRefreshToken(refreshToken);
    }

    @Override
    public String getGoogleClientId() {
        return "YOUR_GOOGLE_CLIENT_ID";
    }

    @Override
    public String getCurrentAccountLogin() {
        return Preferences.getInstance().getSynchronizationAccountLogin();
    }

    @Override
    public void saveCurrentAccountLogin(String account) {
        Preferences.getInstance().saveSynchronizationAccountLogin(account);
    }

    /**
     * Resets only the main sequence and is equivalent to saveSequence(0). The context-data
     * sequence is left untouched.
     */
    @Override
    public void zeroSequenceValue() {
        Preferences.getInstance().saveSynchronizationSequence(0);
    }

    @Override
    public Uri getContentProviderUri() {
        return BloodPressureDiaryContentProvider.getBloodPressureUri();
    }

    /**
     * This is the same current user that BTDriverManager uses when the device reports user 0.
     */
    @Override
    public int getCurrentUserId() {
        return Preferences.getInstance().getCurrentUser();
    }

    @Override
    public String getRefreshToken() {
        return Preferences.getInstance().getSynchronizationRefreshToken();
    }

    /**
     * The main sequence and the context-data sequence below are stored under separate accessors
     * and advance independently.
     */
    @Override
    public void saveSequence(int sequence) {
        Preferences.getInstance().saveSynchronizationSequence(sequence);
    }

    @Override
    public int getSequence() {
        return Preferences.getInstance().getSynchronizationSequence();
    }

    @Override
    public void saveContextDataSequence(int contextDataSequence) {
        Preferences.getInstance().saveContextDataSynchronizationSequence(contextDataSequence);
    }

    @Override
    public int getContextDataSequence() {
        return Preferences.getInstance().getContextDataSynchronizationSequence();
    }

    @Override
    public void saveAuthorizationType(String type) {
        Preferences.getInstance().saveAuthorizationType(type);
    }

    @Override
    public String getAuthorizationType() {
        return Preferences.getInstance().getAuthorizationType();
    }
}
