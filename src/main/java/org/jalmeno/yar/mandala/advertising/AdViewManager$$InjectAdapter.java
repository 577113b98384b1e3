/*
 * Builds AdViewManager for the injector and fills its two injected fields. attach must run first:
 * it asks the linker for the AdRefreshTimer and SystemUtils bindings, which get() then uses
 * through injectMembers after calling the no-argument constructor. getDependencies reports both as
 * member-injection dependencies so the graph can check them.
 */
package org.jalmeno.yar.mandala.advertising;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.mandala.util.SystemUtils;

/**
 * A {@code javax.inject.Provider}-binding for {@link org.jalmeno.yar.mandala.advertising.AdViewManager}.
 *
 */
public final class AdViewManager$$InjectAdapter extends Binding<AdViewManager> {
  private Binding<AdRefreshTimer> adRefreshTimer;
  private Binding<SystemUtils> systemUtils;

  public AdViewManager$$InjectAdapter() {
    super("org.jalmeno.yar.mandala.advertising.AdViewManager", "members/org.jalmeno.yar.mandala.advertising.AdViewManager", true, AdViewManager.class);
  }

  @Override
  public void attach(Linker linker) {
    // The second argument records AdViewManager as the type requiring this binding.
    adRefreshTimer = (Binding<AdRefreshTimer>) linker.requestBinding("org.jalmeno.yar.mandala.advertising.AdRefreshTimer", AdViewManager.class, AdViewManager$$InjectAdapter.class.getClassLoader());
    systemUtils = (Binding<SystemUtils>) linker.requestBinding("org.jalmeno.yar.mandala.util.SystemUtils", AdViewManager.class, AdViewManager$$InjectAdapter.class.getClassLoader());
  }

  @Override
  public AdViewManager get() {
    AdViewManager result = new AdViewManager();
    // Fields are injected only after construction, so the constructor cannot use adRefreshTimer or
    // systemUtils.
    injectMembers(result);
    return result;
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(adRefreshTimer);
    injectMembersBindings.add(systemUtils);
  }

  @Override
  public void injectMembers(AdViewManager object) {
    object.adRefreshTimer = adRefreshTimer.get();
    object.systemUtils = systemUtils.get();
  }

}
