/*
 * Registers the synchronization screen's Dagger module, which injects
 * SynchronizationSettingsView's members, includes no other modules, has no static injections, and
 * is neither overriding, complete nor a library module.
 */
package org.jalmeno.yar.mandala.screen;

import dagger.internal.ModuleAdapter;

public final class SynchronizationSettingsScreen$Module$$ModuleAdapter extends ModuleAdapter<SynchronizationSettingsScreen.Module> {
  private static final String[] INJECTS = { "members/org.jalmeno.yar.mandala.view.SynchronizationSettingsView", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public SynchronizationSettingsScreen$Module$$ModuleAdapter() {
    super(SynchronizationSettingsScreen.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }
}
