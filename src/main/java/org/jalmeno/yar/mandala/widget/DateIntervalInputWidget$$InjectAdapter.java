package org.jalmeno.yar.mandala.widget;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.mandala.popup.CommonPopupPresenter;
import org.jalmeno.yar.mandala.popupmodel.DateTimePickerDialogInfo;
import org.joda.time.DateTime;

/**
 * A binding from the fields annotated with {@code @Inject} to their values.
 */
public final class DateIntervalInputWidget$$InjectAdapter extends Binding<DateIntervalInputWidget> {
  private Binding<CommonPopupPresenter<DateTimePickerDialogInfo, DateTime>> datePickerPopupPresenter;

  public DateIntervalInputWidget$$InjectAdapter() {
    // Only a members key is given, so this binding fills fields of an existing widget and never
    // constructs one. It is not a singleton.
    super(null, "members/org.jalmeno.yar.mandala.widget.DateIntervalInputWidget", false, DateIntervalInputWidget.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    // The key pairs the qualifier with the full generic type, so only the presenter bound under
    // DatePickerForDateIntervalWidget matches.
    datePickerPopupPresenter = (Binding<CommonPopupPresenter<DateTimePickerDialogInfo, DateTime>>) linker.requestBinding("@org.jalmeno.yar.mandala.popup.qualifier.DatePickerForDateIntervalWidget()/org.jalmeno.yar.mandala.popup.CommonPopupPresenter<org.jalmeno.yar.mandala.popupmodel.DateTimePickerDialogInfo, org.joda.time.DateTime>", DateIntervalInputWidget.class, DateIntervalInputWidget$$InjectAdapter.class.getClassLoader());
  }

  /**
   * Returns the binding's transitive dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listed as a members dependency so the linker resolves it before injectMembers runs.
    injectMembersBindings.add(datePickerPopupPresenter);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * recursively injecting any of its superclasses.
   */
  @Override
  public void injectMembers(DateIntervalInputWidget object) {
    // The field is written directly, so it must not be private in the widget.
    object.datePickerPopupPresenter = datePickerPopupPresenter.get();
  }

}
