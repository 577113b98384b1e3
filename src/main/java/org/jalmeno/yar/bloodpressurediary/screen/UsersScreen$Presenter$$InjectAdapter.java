/*
 * Creates and fills UsersScreen.Presenter for Dagger's runtime. attach looks up one binding per
 * injected field by its string key, and must run before get or injectMembers, since until then
 * every binding field is null. get builds the presenter with its no-argument constructor and
 * passes it to injectMembers. injectMembers copies each resolved dependency into the presenter's
 * fields and then hands the object to the CommonPresenter members binding. getDependencies reports
 * all eight bindings so the linker can check the graph.
 */
package org.jalmeno.yar.bloodpressurediary.screen;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.bloodpressurediary.service.MeasurementReceiveServiceStarter;
import org.jalmeno.yar.mandala.actionbar.ActionBarPresenter;
import org.jalmeno.yar.mandala.persistance.UserDao;
import org.jalmeno.yar.mandala.screen.CommonPresenter;
import org.jalmeno.yar.mandala.settings.wrapper.DateTimeFromStringLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.LocalSetting;
import org.jalmeno.yar.mandala.util.GoogleAnalyticsHelper;

public final class UsersScreen$Presenter$$InjectAdapter extends Binding<UsersScreen.Presenter> {
  private Binding<ActionBarPresenter> actionBarPresenter;
  private Binding<UserDao> userDao;
  private Binding<LocalSetting<String>> userNicknameSetting;
  private Binding<DateTimeFromStringLocalSetting> profileTimestampSetting;
  private Binding<IntLocalSetting> currentUserSetting;
  private Binding<MeasurementReceiveServiceStarter> measurementReceiveServiceStarter;
  private Binding<GoogleAnalyticsHelper> googleAnalyticsHelper;
  private Binding<CommonPresenter> supertype;

  public UsersScreen$Presenter$$InjectAdapter() {
    // Passes the provide key, the "members/" key, a singleton flag of true (matching @Singleton on
    // Presenter) and the class that requires the binding.
    super("org.jalmeno.yar.bloodpressurediary.screen.UsersScreen$Presenter", "members/org.jalmeno.yar.bloodpressurediary.screen.UsersScreen$Presenter", true, UsersScreen.Presenter.class);
  }

  @Override
  public void attach(Linker linker) {
    actionBarPresenter = (Binding<ActionBarPresenter>) linker.requestBinding("org.jalmeno.yar.mandala.actionbar.ActionBarPresenter", UsersScreen.Presenter.class, UsersScreen$Presenter$$InjectAdapter.class.getClassLoader());
    userDao = (Binding<UserDao>) linker.requestBinding("org.jalmeno.yar.mandala.persistance.UserDao", UsersScreen.Presenter.class, UsersScreen$Presenter$$InjectAdapter.class.getClassLoader());
    // The key starts with the qualifier annotation, so it must match the @UserNickname qualifier
    // on the field; an unqualified LocalSetting<String> key would resolve to a different binding.
    userNicknameSetting = (Binding<LocalSetting<String>>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.UserNickname()/org.jalmeno.yar.mandala.settings.wrapper.LocalSetting<java.lang.String>", UsersScreen.Presenter.class, UsersScreen$Presenter$$InjectAdapter.class.getClassLoader());
    profileTimestampSetting = (Binding<DateTimeFromStringLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.ProfileTimestamp()/org.jalmeno.yar.mandala.settings.wrapper.DateTimeFromStringLocalSetting", UsersScreen.Presenter.class, UsersScreen$Presenter$$InjectAdapter.class.getClassLoader());
    currentUserSetting = (Binding<IntLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.CurrentUser()/org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting", UsersScreen.Presenter.class, UsersScreen$Presenter$$InjectAdapter.class.getClassLoader());
    measurementReceiveServiceStarter = (Binding<MeasurementReceiveServiceStarter>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.service.MeasurementReceiveServiceStarter", UsersScreen.Presenter.class, UsersScreen$Presenter$$InjectAdapter.class.getClassLoader());
    googleAnalyticsHelper = (Binding<GoogleAnalyticsHelper>) linker.requestBinding("org.jalmeno.yar.mandala.util.GoogleAnalyticsHelper", UsersScreen.Presenter.class, UsersScreen$Presenter$$InjectAdapter.class.getClassLoader());
    // Asks for members injection of CommonPresenter rather than a provider; the two extra
    // arguments are Dagger's mustHaveInjections and library flags, so linking still succeeds if
    // the supertype has no injected members.
    supertype = (Binding<CommonPresenter>) linker.requestBinding("members/org.jalmeno.yar.mandala.screen.CommonPresenter", UsersScreen.Presenter.class, UsersScreen$Presenter$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public UsersScreen.Presenter get() {
    // The presenter is constructed directly here because its constructor takes no arguments, so
    // nothing is added to getBindings below.
    UsersScreen.Presenter result = new UsersScreen.Presenter();
    injectMembers(result);
    return result;
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All dependencies are field injections, so each goes into injectMembersBindings and
    // getBindings stays untouched.
    injectMembersBindings.add(actionBarPresenter);
    injectMembersBindings.add(userDao);
    injectMembersBindings.add(userNicknameSetting);
    injectMembersBindings.add(profileTimestampSetting);
    injectMembersBindings.add(currentUserSetting);
    injectMembersBindings.add(measurementReceiveServiceStarter);
    injectMembersBindings.add(googleAnalyticsHelper);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(UsersScreen.Presenter object) {
    object.actionBarPresenter = actionBarPresenter.get();
    object.userDao = userDao.get();
    object.userNicknameSetting = userNicknameSetting.get();
    object.profileTimestampSetting = profileTimestampSetting.get();
    object.currentUserSetting = currentUserSetting.get();
    object.measurementReceiveServiceStarter = measurementReceiveServiceStarter.get();
    object.googleAnalyticsHelper = googleAnalyticsHelper.get();
    // The subclass fields are set first and the CommonPresenter fields after them, so code in the
    // supertype's injection sees a fully populated subclass.
    supertype.injectMembers(object);
  }
}
