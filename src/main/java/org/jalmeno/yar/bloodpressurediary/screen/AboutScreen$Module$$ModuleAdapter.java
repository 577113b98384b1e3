/*
 * Registers AboutScreen.Module with Dagger, naming AboutView's members-injection key as its only
 * injectable, with no static injections or includes.
 */
package org.jalmeno.yar.bloodpressurediary.screen;

import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@code @Provides} methods for {@link AboutScreen.Module}.
 */
public final class AboutScreen$Module$$ModuleAdapter extends ModuleAdapter<AboutScreen.Module> {
  private static final String[] INJECTS = { "members/org.jalmeno.yar.bloodpressurediary.view.AboutView", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  /**
   * In Dagger's constructor order, the flags mark the module as not overriding, complete and not a
   * library.
   */
  public AboutScreen$Module$$ModuleAdapter() {
    // No provides methods: only the view's injection key is registered.
    super(AboutScreen.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }
}
