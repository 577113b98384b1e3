/*
 * Lets the injector create AdRefreshTimer, keyed by its class name and flagged as singleton; get()
 * calls the constructor, which takes no arguments and needs no injected members.
 */
package org.jalmeno.yar.mandala.advertising;

import dagger.internal.Binding;

/**
 * A {@code javax.inject.Provider}-binding for {@link org.jalmeno.yar.mandala.advertising.AdRefreshTimer}.
 *
 */
public final class AdRefreshTimer$$InjectAdapter extends Binding<AdRefreshTimer> {

  public AdRefreshTimer$$InjectAdapter() {
    super("org.jalmeno.yar.mandala.advertising.AdRefreshTimer", "members/org.jalmeno.yar.mandala.advertising.AdRefreshTimer", true, AdRefreshTimer.class);
  }

  @Override
  public AdRefreshTimer get() {
    AdRefreshTimer result = new AdRefreshTimer();
    return result;
  }

}
