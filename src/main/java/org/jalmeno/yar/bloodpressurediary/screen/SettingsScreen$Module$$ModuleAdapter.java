/*
 * Describes SettingsScreen.Module to Dagger's runtime: the module allows members injection of
 * SettingsView only, and declares no static injections and no included modules.
 */
package org.jalmeno.yar.bloodpressurediary.screen;

import dagger.internal.ModuleAdapter;

public final class SettingsScreen$Module$$ModuleAdapter extends ModuleAdapter<SettingsScreen.Module> {
  private static final String[] INJECTS = { "members/org.jalmeno.yar.bloodpressurediary.view.SettingsView", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public SettingsScreen$Module$$ModuleAdapter() {
    super(SettingsScreen.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }
}
