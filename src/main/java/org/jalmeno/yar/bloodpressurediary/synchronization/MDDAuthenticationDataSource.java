/*
 * Supplies the sync library with the app's client credentials and the account state it keeps. The
 * refresh token, authorization type and login are both read and saved through injected settings.
 * The automatic-sync flag and current user id are only read. Every getter except the three
 * credential methods delegates to a setting field, so those need an injected instance.
 */
package org.jalmeno.yar.bloodpressurediary.synchronization;

import javax.inject.Inject;

import org.jalmeno.yar.mandala.settings.qualifier.AuthorizationType;
import org.jalmeno.yar.mandala.settings.qualifier.CurrentUser;
import org.jalmeno.yar.mandala.settings.qualifier.Login;
import org.jalmeno.yar.mandala.settings.qualifier.RefreshToken;
import org.jalmeno.yar.mandala.settings.qualifier.SynchronizationEnabled;
import org.jalmeno.yar.mandala.settings.wrapper.AuthorizationTypeSetting;
import org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.StringLocalSetting;
import org.jalmeno.yar.mddsynclib.core.AuthenticationDataSource;

public class MDDAuthenticationDataSource implements AuthenticationDataSource {
	public static final String APP_ID = "YOUR_CLIENT_ID";
	public static final String APP_SECRET = "YOUR_CLIENT_SECRET";

	@Inject @RefreshToken
	StringLocalSetting refreshTokenSetting;

	@Inject @AuthorizationType
	AuthorizationTypeSetting authorizationTypeSetting;

	@Inject @Login
	StringLocalSetting currentLoginSetting;

	@Inject @SynchronizationEnabled
	BooleanLocalSetting synchronizationEnabledSetting;

    @Inject @CurrentUser
    protected IntLocalSetting currentUserSetting;

	/**
	 * A public no-argument constructor lets the injection adapter create the object before it
	 * fills the fields.
	 */
	@Inject
	public MDDAuthenticationDataSource() {
	}

	@Override
	public String getClientId() {
		return APP_ID;
	}

	@Override
	public String getClientSecret() {
		return APP_SECRET;
	}

	@Override
	public String getGoogleClientId() {
		return "YOUR_GOOGLE_CLIENT_ID";
	}

	@Override
	public String getRefreshToken() {
		return refreshTokenSetting.get();
	}

	@Override
	public String getAuthorizationType() {
		return authorizationTypeSetting.get();
	}

	@Override
	public String getCurrentAccountLogin() {
		return currentLoginSetting.get();
	}

	@Override
	public boolean isAutomaticSynchronizationEnabled() {
		return synchronizationEnabledSetting.get();
	}

    @Override
    public int getCurrentUserId() {
        return currentUserSetting.get();
    }

    /**
     * Each save method writes the same setting that the matching getter reads, so
     * getAuthorizationType returns the type saved here.
     */
    @Override
	public void saveAuthorizationType(String type) {
		authorizationTypeSetting.set(type);
	}

	@Override
	public void saveRefreshToken(String token) {
		refreshTokenSetting.set(token);
	}

	@Override
	public void saveCurrentAccountLogin(String login) {
		currentLoginSetting.set(login);
	}
}
