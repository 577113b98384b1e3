/*
 * Describes ReportScreen.Module to the Dagger 1 runtime: it permits members injection of
 * ReportView and declares no static injections and no included modules.
 */
package org.jalmeno.yar.bloodpressurediary.screen;

import dagger.internal.ModuleAdapter;

public final class ReportScreen$Module$$ModuleAdapter extends ModuleAdapter<ReportScreen.Module> {
  private static final String[] INJECTS = new String[] {
    "members/org.jalmeno.yar.bloodpressurediary.view.ReportView",
  };

  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
  };

  private static final Class<?>[] INCLUDES = new Class<?>[] {
  };

  public ReportScreen$Module$$ModuleAdapter() {
    // The three flags are, in order, overrides, complete and library.
    super(ReportScreen.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }
}
