/*
 * Builds SlideScreen.Presenter instances for Dagger's runtime object graph. attach looks up one
 * binding per constructor argument plus the members binding of CommonPresenter, get calls the
 * constructor with their values and then injects the inherited fields, and getDependencies reports
 * both sets to the graph. attach must run before get or injectMembers, because every binding field
 * stays null until then. The keys for the page array and the two observables match the strings
 * SlideScreen.Module's adapter contributes, so those arguments come from the module of the current
 * SlideScreen.
 */
package org.jalmeno.yar.mandala.screen;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.mandala.screen.observable.ActiveScreenObservable;
import org.jalmeno.yar.mandala.screen.observable.CurrentPageObservable;
import org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.DateTimeFromStringLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;

/**
 * A {@code Binding<SlideScreen$Presenter>} implementation which satisfies Dagger's requirements
 * for creating and injecting instances of SlideScreen$Presenter.
 */
public final class SlideScreen$Presenter$$InjectAdapter extends Binding<SlideScreen.Presenter> {
  /**
   * Each of these fields holds the binding for one constructor argument and is filled in by
   * attach.
   */
  private Binding<Context> context;
  private Binding<SlideScreenPage[]> screens;
  private Binding<CurrentPageObservable> currentPageObservable;
  private Binding<ActiveScreenObservable> activeScreenObservable;
  private Binding<BooleanLocalSetting> shouldShowRatingPopupSetting;
  private Binding<DateTimeFromStringLocalSetting> ratingPopupToShowDateTimeSetting;
  private Binding<IntLocalSetting> amountOfLaunchesSetting;
  /**
   * Members binding of the parent class, which injects CommonPresenter's fields and takes no part
   * in construction.
   */
  private Binding<CommonPresenter> supertype;

  public SlideScreen$Presenter$$InjectAdapter() {
    // The true flag marks the binding as singleton, matching the @Singleton on Presenter, so the
    // graph reuses one instance.
    super("org.jalmeno.yar.mandala.screen.SlideScreen$Presenter", "members/org.jalmeno.yar.mandala.screen.SlideScreen$Presenter", true, SlideScreen.Presenter.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    context = (Binding<Context>) linker.requestBinding("android.content.Context", SlideScreen.Presenter.class, getClass().getClassLoader());
    screens = (Binding<SlideScreenPage[]>) linker.requestBinding("org.jalmeno.yar.mandala.screen.SlideScreenPage[]", SlideScreen.Presenter.class, getClass().getClassLoader());
    currentPageObservable = (Binding<CurrentPageObservable>) linker.requestBinding("org.jalmeno.yar.mandala.screen.observable.CurrentPageObservable", SlideScreen.Presenter.class, getClass().getClassLoader());
    activeScreenObservable = (Binding<ActiveScreenObservable>) linker.requestBinding("org.jalmeno.yar.mandala.screen.observable.ActiveScreenObservable", SlideScreen.Presenter.class, getClass().getClassLoader());
    // Qualified settings use keys of the form "@Qualifier()/type", so each of the three settings
    // resolves to the binding marked with its own qualifier annotation.
    shouldShowRatingPopupSetting = (Binding<BooleanLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.ShouldShowRatingPopup()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", SlideScreen.Presenter.class, getClass().getClassLoader());
    ratingPopupToShowDateTimeSetting = (Binding<DateTimeFromStringLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.RatingPopupToShowDateTime()/org.jalmeno.yar.mandala.settings.wrapper.DateTimeFromStringLocalSetting", SlideScreen.Presenter.class, getClass().getClassLoader());
    amountOfLaunchesSetting = (Binding<IntLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.AmountOfLaunches()/org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting", SlideScreen.Presenter.class, getClass().getClassLoader());
    // Requested with mustHaveInjections false and library true, so a parent class with no
    // injectable members is still accepted.
    supertype = (Binding<CommonPresenter>) linker.requestBinding("members/org.jalmeno.yar.mandala.screen.CommonPresenter", SlideScreen.Presenter.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<SlideScreen.Presenter>}.
   */
  @Override public org.jalmeno.yar.mandala.screen.SlideScreen.Presenter get() {
    SlideScreen.Presenter result = new SlideScreen.Presenter(context.get(), screens.get(), currentPageObservable.get(), activeScreenObservable.get(), shouldShowRatingPopupSetting.get(), ratingPopupToShowDateTimeSetting.get(), amountOfLaunchesSetting.get());
    // Members injection runs after the constructor, so inherited fields are not yet set while the
    // constructor body runs.
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance of SlideScreen$Presenter.
   */
  @Override public void injectMembers(SlideScreen.Presenter object) {
    supertype.injectMembers(object);
  }

  /**
   * Constructor arguments go to getBindings and the parent's members binding to
   * injectMembersBindings, so the graph can tell construction needs from field-injection needs.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(context);
    getBindings.add(screens);
    getBindings.add(currentPageObservable);
    getBindings.add(activeScreenObservable);
    getBindings.add(shouldShowRatingPopupSetting);
    getBindings.add(ratingPopupToShowDateTimeSetting);
    getBindings.add(amountOfLaunchesSetting);
    injectMembersBindings.add(supertype);
  }

}
