/*
 * Describes UsersScreen.Module to Dagger's runtime: the module can members-inject UsersView, has
 * no static injections or included modules, and passes fixed boolean flags to the base adapter.
 */
package org.jalmeno.yar.bloodpressurediary.screen;

import dagger.internal.ModuleAdapter;

public final class UsersScreen$Module$$ModuleAdapter extends ModuleAdapter<UsersScreen.Module> {
  private static final String[] INJECTS = { "members/org.jalmeno.yar.bloodpressurediary.view.UsersView" };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {  };
  private static final Class<?>[] INCLUDES = new Class<?>[] {  };

  public UsersScreen$Module$$ModuleAdapter() {
    super(UsersScreen.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }
}
