/*
 * Creates MDDAuthenticationDataSource objects for the Dagger graph and sets their five settings
 * fields. attach must run before get or injectMembers; it asks the linker for bindings keyed by
 * qualifier and type. get calls the no-argument constructor and then injectMembers, which assigns
 * each binding's value to the field of the same name. getDependencies lists all five as
 * member-injection dependencies.
 */
package org.jalmeno.yar.bloodpressurediary.synchronization;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.mandala.settings.wrapper.AuthorizationTypeSetting;
import org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.StringLocalSetting;

public final class MDDAuthenticationDataSource$$InjectAdapter extends Binding<MDDAuthenticationDataSource> {
  private Binding<StringLocalSetting> refreshTokenSetting;
  private Binding<AuthorizationTypeSetting> authorizationTypeSetting;
  private Binding<StringLocalSetting> currentLoginSetting;
  private Binding<BooleanLocalSetting> synchronizationEnabledSetting;
  private Binding<IntLocalSetting> currentUserSetting;

  public MDDAuthenticationDataSource$$InjectAdapter() {
    // The provide key is the class name and the members key adds the members/ prefix. false means
    // not a singleton, so each get returns a fresh object.
    super("org.jalmeno.yar.bloodpressurediary.synchronization.MDDAuthenticationDataSource", "members/org.jalmeno.yar.bloodpressurediary.synchronization.MDDAuthenticationDataSource", false, MDDAuthenticationDataSource.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each key has the form @qualifier()/type and must match the field's annotations, or the
    // linker looks up a different binding.
    refreshTokenSetting = (Binding<StringLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.RefreshToken()/org.jalmeno.yar.mandala.settings.wrapper.StringLocalSetting", MDDAuthenticationDataSource.class, getClass().getClassLoader());
    authorizationTypeSetting = (Binding<AuthorizationTypeSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.AuthorizationType()/org.jalmeno.yar.mandala.settings.wrapper.AuthorizationTypeSetting", MDDAuthenticationDataSource.class, getClass().getClassLoader());
    currentLoginSetting = (Binding<StringLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.Login()/org.jalmeno.yar.mandala.settings.wrapper.StringLocalSetting", MDDAuthenticationDataSource.class, getClass().getClassLoader());
    synchronizationEnabledSetting = (Binding<BooleanLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.SynchronizationEnabled()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", MDDAuthenticationDataSource.class, getClass().getClassLoader());
    currentUserSetting = (Binding<IntLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.CurrentUser()/org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting", MDDAuthenticationDataSource.class, getClass().getClassLoader());
  }

  @Override
  public MDDAuthenticationDataSource get() {
    // All values arrive through the fields after construction, not as constructor arguments.
    MDDAuthenticationDataSource result = new MDDAuthenticationDataSource();
    injectMembers(result);
    return result;
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(refreshTokenSetting);
    injectMembersBindings.add(authorizationTypeSetting);
    injectMembersBindings.add(currentLoginSetting);
    injectMembersBindings.add(synchronizationEnabledSetting);
    injectMembersBindings.add(currentUserSetting);
  }

  @Override
  public void injectMembers(MDDAuthenticationDataSource object) {
    // The target fields are package-private or protected, so this adapter must share the class's
    // package to assign them.
    object.refreshTokenSetting = refreshTokenSetting.get();
    object.authorizationTypeSetting = authorizationTypeSetting.get();
    object.currentLoginSetting = currentLoginSetting.get();
    object.synchronizationEnabledSetting = synchronizationEnabledSetting.get();
    object.currentUserSetting = currentUserSetting.get();
  }
}
