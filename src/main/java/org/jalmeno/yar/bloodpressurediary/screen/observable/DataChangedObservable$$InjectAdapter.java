/*
 * Dagger binding that creates DataChangedObservable through its no-argument constructor. The
 * singleton flag is true, matching @Singleton, and with no injected fields it needs no attach or
 * injectMembers.
 */
package org.jalmeno.yar.bloodpressurediary.screen.observable;

import dagger.internal.Binding;

public final class DataChangedObservable$$InjectAdapter extends Binding<DataChangedObservable> {
  public DataChangedObservable$$InjectAdapter() {
    super("org.jalmeno.yar.bloodpressurediary.screen.observable.DataChangedObservable", "members/org.jalmeno.yar.bloodpressurediary.screen.observable.DataChangedObservable", true, DataChangedObservable.class);
  }

  @Override
  public DataChangedObservable get() {
    return new DataChangedObservable();
  }
}
