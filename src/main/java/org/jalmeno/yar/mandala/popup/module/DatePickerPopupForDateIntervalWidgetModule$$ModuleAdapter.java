/*
 * Dagger adapter that lets the object graph use DatePickerPopupForDateIntervalWidgetModule without
 * reflection. It reports the class the module injects, that the module is complete and a library,
 * creates module instances, and registers one binding under a key made of qualifier and type. That
 * binding's get calls the module's provider method; the true singleton flag passed to its
 * constructor makes the graph keep the first result.
 */
package org.jalmeno.yar.mandala.popup.module;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import org.jalmeno.yar.mandala.popup.CommonPopupPresenter;
import org.jalmeno.yar.mandala.popupmodel.DateTimePickerDialogInfo;
import org.joda.time.DateTime;

public final class DatePickerPopupForDateIntervalWidgetModule$$ModuleAdapter extends ModuleAdapter<DatePickerPopupForDateIntervalWidgetModule> {
  /**
   * Keys are strings: "members/" plus a class name marks a class whose fields are injected.
   */
  private static final String[] INJECTS = { "members/org.jalmeno.yar.mandala.widget.DateIntervalInputWidget", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public DatePickerPopupForDateIntervalWidgetModule$$ModuleAdapter() {
    super(DatePickerPopupForDateIntervalWidgetModule.class, INJECTS, STATIC_INJECTIONS, false /* overrides */, INCLUDES, true /* complete */, true /* library */);
  }

  @Override public DatePickerPopupForDateIntervalWidgetModule newModule() {
    return new DatePickerPopupForDateIntervalWidgetModule();
  }

  @Override
  public void getBindings(BindingsGroup map, DatePickerPopupForDateIntervalWidgetModule module) {
    // The key joins the qualifier annotation and the full generic type, and must equal the key an
    // injection point builds for the same qualifier and type, or the binding is not found.
    map.contributeProvidesBinding("@org.jalmeno.yar.mandala.popup.qualifier.DatePickerForDateIntervalWidget()/org.jalmeno.yar.mandala.popup.CommonPopupPresenter<org.jalmeno.yar.mandala.popupmodel.DateTimePickerDialogInfo, org.joda.time.DateTime>", new DatePickerPopupForDateIntervalWidgetModule$$ModuleAdapter.ProviderDatePickerPopupPresenterProvidesAdapter(module));
  }

  /**
   * A {@code Binding<CommonPopupPresenter<DateTimePickerDialogInfo, DateTime>>} which was generated
   * from {@link org.jalmeno.yar.mandala.popup.module.DatePickerPopupForDateIntervalWidgetModule#providerDatePickerPopupPresenter()}.
   */
  public static final class ProviderDatePickerPopupPresenterProvidesAdapter extends ProvidesBinding<CommonPopupPresenter<DateTimePickerDialogInfo, DateTime>> {
    private final DatePickerPopupForDateIntervalWidgetModule module;

    public ProviderDatePickerPopupPresenterProvidesAdapter(DatePickerPopupForDateIntervalWidgetModule module) {
      super("@org.jalmeno.yar.mandala.popup.qualifier.DatePickerForDateIntervalWidget()/org.jalmeno.yar.mandala.popup.CommonPopupPresenter<org.jalmeno.yar.mandala.popupmodel.DateTimePickerDialogInfo, org.joda.time.DateTime>", true, "org.jalmeno.yar.mandala.popup.module.DatePickerPopupForDateIntervalWidgetModule", "providerDatePickerPopupPresenter");
      this.module = module;
      // Library bindings are not reported as unused when the graph is validated.
      setLibrary(true);
    }

    @Override
    public CommonPopupPresenter<DateTimePickerDialogInfo, DateTime> get() {
      // Delegates to the module each time; single-instance reuse comes from the singleton flag,
      // not from this method.
      return module.providerDatePickerPopupPresenter();
    }
  }
}
