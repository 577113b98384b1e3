/*
 * Lets the injector supply ActionBarItemOwner under its class-name key, flagged as a singleton;
 * get() just calls the no-argument constructor, so nothing needs linking or member injection.
 */
package org.jalmeno.yar.mandala.actionbar;

import dagger.internal.Binding;

/**
 * A {@code javax.inject.Provider}-binding for {@link org.jalmeno.yar.mandala.actionbar.ActionBarItemOwner}.
 *
 */
public final class ActionBarItemOwner$$InjectAdapter extends Binding<ActionBarItemOwner> {

  public ActionBarItemOwner$$InjectAdapter() {
    super("org.jalmeno.yar.mandala.actionbar.ActionBarItemOwner", "members/org.jalmeno.yar.mandala.actionbar.ActionBarItemOwner", true, ActionBarItemOwner.class);
  }

  @Override
  public ActionBarItemOwner get() {
    return new ActionBarItemOwner();
  }

}
