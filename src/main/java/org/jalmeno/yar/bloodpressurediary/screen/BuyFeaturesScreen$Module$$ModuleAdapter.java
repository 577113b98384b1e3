/*
 * Describes BuyFeaturesScreen.Module to Dagger. The module adds no bindings, so there is no
 * getBindings override. It only declares that BuyFeaturesView may be members-injected from the
 * graph it extends.
 */
package org.jalmeno.yar.bloodpressurediary.screen;

import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@code @Provides} methods for {@link BuyFeaturesScreen.Module}.
 */
public final class BuyFeaturesScreen$Module$$ModuleAdapter extends ModuleAdapter<BuyFeaturesScreen.Module> {
  private static final String[] INJECTS = new String[] {
    "members/org.jalmeno.yar.bloodpressurediary.view.BuyFeaturesView",
  };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[0];
  private static final Class<?>[] INCLUDES = new Class<?>[0];

  public BuyFeaturesScreen$Module$$ModuleAdapter() {
    super(BuyFeaturesScreen.Module.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, false /*library*/);
  }
}
