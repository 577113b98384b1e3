/*
 * Provides BloodPressureFromSpeechRecognizer to Dagger 1 in two steps: get constructs the object
 * with the linked Context, then injectMembers fills its SpeechRecognitionManager and
 * GoogleAnalyticsHelper fields. attach must run first, because it resolves all three bindings
 * through the Linker. getDependencies reports the constructor binding and the field bindings in
 * separate sets, so the graph knows which are needed to construct the object and which only to
 * inject its members.
 */
package org.jalmeno.yar.bloodpressurediary.util;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.mandala.util.GoogleAnalyticsHelper;
import org.jalmeno.yar.mandala.util.SpeechRecognitionManager;

public final class BloodPressureFromSpeechRecognizer$$InjectAdapter extends Binding<BloodPressureFromSpeechRecognizer> {
  private Binding<Context> parameter_context;
  private Binding<SpeechRecognitionManager> field_speechRecognitionManager;
  private Binding<GoogleAnalyticsHelper> field_googleAnalyticsHelper;

  public BloodPressureFromSpeechRecognizer$$InjectAdapter() {
    super("org.jalmeno.yar.bloodpressurediary.util.BloodPressureFromSpeechRecognizer", "members/org.jalmeno.yar.bloodpressurediary.util.BloodPressureFromSpeechRecognizer", false, BloodPressureFromSpeechRecognizer.class);
  }

  @Override
  public void attach(Linker linker) {
    parameter_context = (Binding<Context>) linker.requestBinding("android.content.Context", BloodPressureFromSpeechRecognizer.class, BloodPressureFromSpeechRecognizer$$InjectAdapter.class.getClassLoader());
    field_speechRecognitionManager = (Binding<SpeechRecognitionManager>) linker.requestBinding("org.jalmeno.yar.mandala.util.SpeechRecognitionManager", BloodPressureFromSpeechRecognizer.class, BloodPressureFromSpeechRecognizer$$InjectAdapter.class.getClassLoader());
    field_googleAnalyticsHelper = (Binding<GoogleAnalyticsHelper>) linker.requestBinding("org.jalmeno.yar.mandala.util.GoogleAnalyticsHelper", BloodPressureFromSpeechRecognizer.class, BloodPressureFromSpeechRecognizer$$InjectAdapter.class.getClassLoader());
  }

  @Override
  public BloodPressureFromSpeechRecognizer get() {
    // The two fields are assigned only after the constructor returns, so the constructor must not
    // use them.
    BloodPressureFromSpeechRecognizer result = new BloodPressureFromSpeechRecognizer(parameter_context.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(parameter_context);
    injectMembersBindings.add(field_speechRecognitionManager);
    injectMembersBindings.add(field_googleAnalyticsHelper);
  }

  @Override
  public void injectMembers(BloodPressureFromSpeechRecognizer object) {
    // Writes the fields directly, so they must stay non-private and the class must stay in this
    // package; the method also serves instances that were built outside get.
    object.speechRecognitionManager = field_speechRecognitionManager.get();
    object.googleAnalyticsHelper = field_googleAnalyticsHelper.get();
  }
}
