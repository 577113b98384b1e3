package org.jalmeno.yar.bloodpressurediary.settings.wrapper;

import org.jalmeno.yar.mandala.model.User;
import org.jalmeno.yar.mandala.persistance.UserDao;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.LocalSetting;

/**
 * It uses userDao and local setting currentUserSetting
 * to retrieve selected user (retrieveUser()) and acts as a string local setting.
 * It returns name of selected user for getter and sets name of selected user for
 * setter.
 */
public class UserNicknameDaoSetting implements LocalSetting<String> {
	private final UserDao userDao;
	private final IntLocalSetting currentUserSetting;

	public UserNicknameDaoSetting(UserDao userDao, IntLocalSetting currentUserSetting) {
		this.userDao = userDao;
		this.currentUserSetting = currentUserSetting;
	}
	
	@Override
	public final String get() {
		return retrieveUser().getName();
	}

	@Override
	public void remove() {
		set(null);
	}
	
	/**
	 * Retrieves user by user's id from local setting currentUserSetting.
	 * @return user from database
	 */
	public User retrieveUser() {
		return userDao.retrieveUserById(currentUserSetting.get());
	}
	
	@Override
	public final void set(String value) {
		// Read-modify-write: the whole user row is loaded and written back with only its name
		// changed.
		User user = retrieveUser();
		user.setName(value);
		userDao.update(user);
	}
}
