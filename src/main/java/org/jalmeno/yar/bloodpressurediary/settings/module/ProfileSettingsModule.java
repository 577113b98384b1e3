/*
 * Replaces the library's UserNickname setting with one backed by UserNicknameDaoSetting, which is
 * built from the user DAO and the current-user setting.
 */
package org.jalmeno.yar.bloodpressurediary.settings.module;

import dagger.Module;
import dagger.Provides;

import org.jalmeno.yar.bloodpressurediary.settings.wrapper.UserNicknameDaoSetting;
import org.jalmeno.yar.mandala.persistance.UserDao;
import org.jalmeno.yar.mandala.settings.qualifier.CurrentUser;
import org.jalmeno.yar.mandala.settings.qualifier.UserNickname;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.LocalSetting;

/**
 * overrides = true gives this module's UserNickname binding precedence over the binding from the
 * included library module.
 */
@Module(library = true, complete = false, includes = org.jalmeno.yar.mandala.settings.module.ProfileSettingsModule.class, overrides = true)
public class ProfileSettingsModule {
	@Provides
	@UserNickname
	LocalSetting<String> provideUserName(UserDao userDao,
	                                     @CurrentUser IntLocalSetting currentUser) {
		// A new wrapper is built on each request, since the binding is not a singleton.
		return new UserNicknameDaoSetting(userDao, currentUser);
	}
}
