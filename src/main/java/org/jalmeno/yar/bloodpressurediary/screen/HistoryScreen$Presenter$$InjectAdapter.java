/*
 * Builds and fills HistoryScreen.Presenter for Dagger. The linker first calls attach, which looks
 * up one binding per injected field plus one for the SlidePagePresenter superclass. After that,
 * get creates the presenter with its no-argument constructor and passes it to injectMembers.
 * injectMembers sets each field from its binding and then lets the superclass binding fill the
 * inherited members. getDependencies reports the same seven bindings so the graph can check them.
 */
package org.jalmeno.yar.bloodpressurediary.screen;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureDao;
import org.jalmeno.yar.bloodpressurediary.screen.observable.DataChangedObservable;
import org.jalmeno.yar.bloodpressurediary.util.BloodPressureFromSpeechRecognizer;
import org.jalmeno.yar.mandala.actionbar.ActionBarPresenter;
import org.jalmeno.yar.mandala.lifecycle.ActivityLifecycleOwner;
import org.jalmeno.yar.mandala.screen.SlidePagePresenter;
import org.jalmeno.yar.mandala.util.SpeechRecognitionManager;

public final class HistoryScreen$Presenter$$InjectAdapter extends Binding<HistoryScreen.Presenter> {
  private Binding<ActionBarPresenter> actionBarPresenter;

  private Binding<ActivityLifecycleOwner> activityLifecycleOwner;

  private Binding<BloodPressureDao> bloodPressureDao;

  private Binding<SpeechRecognitionManager> speechRecognitionManager;

  private Binding<BloodPressureFromSpeechRecognizer> bloodPressureFromSpeechRecognizer;

  private Binding<DataChangedObservable> dataChangedObservable;

  private Binding<SlidePagePresenter> supertype;

  public HistoryScreen$Presenter$$InjectAdapter() {
    // The first key is the one used to provide the type and the second is used for members
    // injection; true marks the binding as a singleton, matching @Singleton on Presenter.
    super("org.jalmeno.yar.bloodpressurediary.screen.HistoryScreen$Presenter", "members/org.jalmeno.yar.bloodpressurediary.screen.HistoryScreen$Presenter", true, HistoryScreen.Presenter.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // attach must run before get or injectMembers, because every binding field stays null until it
    // has been requested here.
    actionBarPresenter = (Binding<ActionBarPresenter>) linker.requestBinding("org.jalmeno.yar.mandala.actionbar.ActionBarPresenter", HistoryScreen.Presenter.class, getClass().getClassLoader());
    activityLifecycleOwner = (Binding<ActivityLifecycleOwner>) linker.requestBinding("org.jalmeno.yar.mandala.lifecycle.ActivityLifecycleOwner", HistoryScreen.Presenter.class, getClass().getClassLoader());
    bloodPressureDao = (Binding<BloodPressureDao>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureDao", HistoryScreen.Presenter.class, getClass().getClassLoader());
    speechRecognitionManager = (Binding<SpeechRecognitionManager>) linker.requestBinding("org.jalmeno.yar.mandala.util.SpeechRecognitionManager", HistoryScreen.Presenter.class, getClass().getClassLoader());
    bloodPressureFromSpeechRecognizer = (Binding<BloodPressureFromSpeechRecognizer>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.util.BloodPressureFromSpeechRecognizer", HistoryScreen.Presenter.class, getClass().getClassLoader());
    dataChangedObservable = (Binding<DataChangedObservable>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.screen.observable.DataChangedObservable", HistoryScreen.Presenter.class, getClass().getClassLoader());
    // The superclass is requested with its members key and two extra flags, so only the inherited
    // fields are injected and no new SlidePagePresenter is built.
    supertype = (Binding<SlidePagePresenter>) linker.requestBinding("members/org.jalmeno.yar.mandala.screen.SlidePagePresenter", HistoryScreen.Presenter.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public HistoryScreen.Presenter get() {
    // The constructor is empty, so every field the presenter uses is set only by the injectMembers
    // call that follows.
    HistoryScreen.Presenter result = new HistoryScreen.Presenter();
    injectMembers(result);
    return result;
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency counts as a members-injection dependency and none as a constructor one,
    // because the presenter receives them all through fields.
    injectMembersBindings.add(actionBarPresenter);
    injectMembersBindings.add(activityLifecycleOwner);
    injectMembersBindings.add(bloodPressureDao);
    injectMembersBindings.add(speechRecognitionManager);
    injectMembersBindings.add(bloodPressureFromSpeechRecognizer);
    injectMembersBindings.add(dataChangedObservable);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(HistoryScreen.Presenter object) {
    // Each get() here is resolved through the binding found in attach, so singletons in the graph
    // are shared rather than newly built.
    object.actionBarPresenter = actionBarPresenter.get();
    object.activityLifecycleOwner = activityLifecycleOwner.get();
    object.bloodPressureDao = bloodPressureDao.get();
    object.speechRecognitionManager = speechRecognitionManager.get();
    object.bloodPressureFromSpeechRecognizer = bloodPressureFromSpeechRecognizer.get();
    object.dataChangedObservable = dataChangedObservable.get();
    // The superclass fields are filled last, after this class's own fields.
    supertype.injectMembers(object);
  }
}
