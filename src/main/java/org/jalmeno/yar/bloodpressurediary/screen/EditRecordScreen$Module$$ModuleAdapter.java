/*
 * Registers with Dagger the single binding that the edit-record screen's module contributes: a
 * BloodPressure key whose value comes from calling provideBloodPressure on a given module
 * instance. getBindings wraps that module in a ProvideBloodPressureProvidesAdapter and adds it
 * under the type's key, and each get on the adapter calls the module method again.
 */
package org.jalmeno.yar.bloodpressurediary.screen;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import org.jalmeno.yar.bloodpressurediary.model.BloodPressure;

public final class EditRecordScreen$Module$$ModuleAdapter extends ModuleAdapter<EditRecordScreen.Module> {
  private static final String[] INJECTS = { "members/org.jalmeno.yar.bloodpressurediary.view.EditRecordView", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = {  };

  public EditRecordScreen$Module$$ModuleAdapter() {
    // The flags passed, in order, say that this module does not override other bindings, is
    // complete, and is not a library.
    super(EditRecordScreen.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  public void getBindings(BindingsGroup map, EditRecordScreen.Module module) {
    map.contributeProvidesBinding("org.jalmeno.yar.bloodpressurediary.model.BloodPressure", new ProvideBloodPressureProvidesAdapter(module));
  }

  public static final class ProvideBloodPressureProvidesAdapter extends ProvidesBinding<BloodPressure> {
    private final EditRecordScreen.Module module;

    public ProvideBloodPressureProvidesAdapter(EditRecordScreen.Module module) {
      // Not a singleton, so every request goes back to the module method; the last two strings
      // name the module class and method that back this key.
      super("org.jalmeno.yar.bloodpressurediary.model.BloodPressure", false, "org.jalmeno.yar.bloodpressurediary.screen.EditRecordScreen.Module", "provideBloodPressure");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public BloodPressure get() {
      return module.provideBloodPressure();
    }
  }
}
