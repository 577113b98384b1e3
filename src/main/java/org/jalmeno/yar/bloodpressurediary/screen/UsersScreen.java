/*
 * Defines the Flow path for the users list screen: @Layout selects the view layout and @WithModule
 * attaches the Dagger module that lets UsersView be injected. Presenter is a singleton. When it
 * loads, it fills the view with every stored user, sets the action bar, and attaches a nickname
 * input popup. showAddUserDialog opens that popup, and its result is passed to saveUser. saveUser
 * stores the user, makes the new user current, refreshes the list, sets the measurement service
 * inactive and sends analytics events. dropView detaches the popup before the view.
 */
package org.jalmeno.yar.bloodpressurediary.screen;

import android.os.Bundle;

import flow.path.Path;

import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.core.RootModule;
import org.jalmeno.yar.bloodpressurediary.service.MeasurementReceiveServiceStarter;
import org.jalmeno.yar.bloodpressurediary.service.ServiceStateEnum;
import org.jalmeno.yar.bloodpressurediary.view.UsersView;
import org.jalmeno.yar.mandala.actionbar.ActionBarPresenter;
import org.jalmeno.yar.mandala.flow.Layout;
import org.jalmeno.yar.mandala.model.User;
import org.jalmeno.yar.mandala.mortarscreen.WithModule;
import org.jalmeno.yar.mandala.persistance.UserDao;
import org.jalmeno.yar.mandala.popup.CommonPopupPresenter;
import org.jalmeno.yar.mandala.popup.UserNicknameInputPopup;
import org.jalmeno.yar.mandala.popupmodel.TextInputDialogInfo;
import org.jalmeno.yar.mandala.screen.CommonPresenter;
import org.jalmeno.yar.mandala.settings.qualifier.CurrentUser;
import org.jalmeno.yar.mandala.settings.qualifier.ProfileTimestamp;
import org.jalmeno.yar.mandala.settings.qualifier.UserNickname;
import org.jalmeno.yar.mandala.settings.wrapper.DateTimeFromStringLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.LocalSetting;
import org.jalmeno.yar.mandala.util.GoogleAnalyticsHelper;
import org.joda.time.DateTime;

@Layout(R.layout.users_view)
@WithModule(UsersScreen.Module.class)
public class UsersScreen extends Path {
    /**
     * The empty body is intended: Dagger reads only the annotation values, and the generated
     * module adapter mirrors them.
     */
    @dagger.Module(
            addsTo = RootModule.class,
            injects = UsersView.class
    )
    public class Module {

    }

    @Singleton
    public static class Presenter extends CommonPresenter<UsersView> {
        @Inject
        protected ActionBarPresenter actionBarPresenter;

        @Inject
        @UserNickname
        protected LocalSetting<String> userNicknameSetting;

        @Inject
        @ProfileTimestamp
        protected DateTimeFromStringLocalSetting profileTimestampSetting;

        @Inject
        @CurrentUser
        protected IntLocalSetting currentUserSetting;

        @Inject
        protected UserDao userDao;

        @Inject
        MeasurementReceiveServiceStarter measurementReceiveServiceStarter;

        @Inject
        protected GoogleAnalyticsHelper googleAnalyticsHelper;

        /**
         * Because the presenter is a singleton, this popup presenter lives as long as it does and
         * is shared across successive views. onLoad gives it a fresh popup view each time.
         */
        private final CommonPopupPresenter<TextInputDialogInfo, String> addUserPopupPresenter = new CommonPopupPresenter<>(
                "AddUserPopupPresenter");

        @Override
        public void dropView(UsersView view) {
            // The popup is dropped before the presenter's own view, so the popup built from the
            // old view's context does not outlive that view.
            addUserPopupPresenter.dropView();
            super.dropView(view);
        }

        @Override
        protected void onLoad(Bundle savedState) {
            // The super call runs first, so CommonPresenter finishes its own load handling before
            // the view is used.
            super.onLoad(savedState);

            getView().initialize();
            // The list is read from the database on every load, not cached, so it reflects users
            // added while the screen was away.
            getView().setupAdapterWithUsers(userDao.retrieveAllUsers());

            actionBarPresenter.setConfig(new ActionBarPresenter.Config(false, true,
                    getView().getContext().getString(R.string.users),
                    null));

            // A new popup is created on each load from the current view's context, replacing the
            // one dropped in dropView.
            addUserPopupPresenter.takeView(new UserNicknameInputPopup(getView().getContext()));
        }

        public void showAddUserDialog() {
            // The handler is replaced on every call, so only the latest one receives the result.
            // The returned string becomes the nickname exactly as typed.
            addUserPopupPresenter.setPopupResultHandler(new CommonPopupPresenter.PopupResultHandler<String>() {
                @Override
                public void onPopupResult(String result) {
                    saveUser(new User(result));
                }
            });
            addUserPopupPresenter.show(new TextInputDialogInfo(getView().getContext().getString(R.string.new_user), null));
        }

        private void saveUser(User user) {
            userDao.create(user);
            // The id is read back through retrieveLastAddedUser rather than from the user object,
            // so this depends on create having made that user the most recently added one.
            currentUserSetting.set(userDao.retrieveLastAddedUser().getId());
            userNicknameSetting.set(user.getName());
            // The profile timestamp is reset to the current moment whenever a user is created.
            profileTimestampSetting.set(new DateTime());
            getView().setupAdapterWithUsers(userDao.retrieveAllUsers());
            // Measurement receiving is set to INACTIVE after switching to the new user.
            measurementReceiveServiceStarter.updateServiceState(ServiceStateEnum.INACTIVE);
            googleAnalyticsHelper.sendEvent("user", "create user", "");
            // The count is formatted with the default locale, so three users give "new users
            // count: 3".
            googleAnalyticsHelper.sendEvent("user", "users count is changed",
                        String.format(Locale.getDefault(),"new users count: %d",
                        userDao.numberOfRecords()));
        }
    }
}
