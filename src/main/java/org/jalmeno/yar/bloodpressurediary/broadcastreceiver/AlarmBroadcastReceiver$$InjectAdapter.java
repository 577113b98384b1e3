package org.jalmeno.yar.bloodpressurediary.broadcastreceiver;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.bloodpressurediary.persistence.RemindersDao;
import org.jalmeno.yar.mandala.persistance.UserDao;
import org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting;

/**
 * A {@code dagger.internal.Binding} implementation which injects the members of
 * {@code AlarmBroadcastReceiver}.
 */
public final class AlarmBroadcastReceiver$$InjectAdapter extends Binding<AlarmBroadcastReceiver> {
  private Binding<RemindersDao> remindersDao;
  private Binding<UserDao> userDao;
  private Binding<BooleanLocalSetting> medicationPackagePurchasedSetting;
  private Binding<BooleanLocalSetting> vibrateOnNotificationSetting;

  /**
   * Creates a new binding to {@code AlarmBroadcastReceiver}'s constructor and its
   * members.
   */
  public AlarmBroadcastReceiver$$InjectAdapter() {
    // The arguments are the provide key, the members-injection key, false for not singleton, and
    // the class. So each get() builds a new receiver.
    super("org.jalmeno.yar.bloodpressurediary.broadcastreceiver.AlarmBroadcastReceiver", "members/org.jalmeno.yar.bloodpressurediary.broadcastreceiver.AlarmBroadcastReceiver", false, AlarmBroadcastReceiver.class);
  }

  /**
   * {@inheritDoc}
   *
   * <p>This method is invoked by the default Linker implementation to retrieve this
   * binding's dependencies. This method is invoked early during injector creation
   * to construct the bindings graph, which is then traversed to ensure all
   * dependencies are satisfied.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Keys are matched as strings against the module bindings. A qualifier becomes an
    // "@Qualifier()/" prefix, which is all that tells the two BooleanLocalSetting bindings apart.
    remindersDao = (Binding<RemindersDao>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.persistence.RemindersDao", AlarmBroadcastReceiver.class, AlarmBroadcastReceiver$$InjectAdapter.class.getClassLoader());
    userDao = (Binding<UserDao>) linker.requestBinding("org.jalmeno.yar.mandala.persistance.UserDao", AlarmBroadcastReceiver.class, AlarmBroadcastReceiver$$InjectAdapter.class.getClassLoader());
    medicationPackagePurchasedSetting = (Binding<BooleanLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.MedicationPackagePurchased()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", AlarmBroadcastReceiver.class, AlarmBroadcastReceiver$$InjectAdapter.class.getClassLoader());
    vibrateOnNotificationSetting = (Binding<BooleanLocalSetting>) linker.requestBinding("@org.jalmeno.yar.bloodpressurediary.settings.qualifier.VibrateOnNotification()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", AlarmBroadcastReceiver.class, AlarmBroadcastReceiver$$InjectAdapter.class.getClassLoader());
  }

  /**
   * {@inheritDoc}
   *
   * <p>Collects the bindings needed to inject the members of
   * {@code AlarmBroadcastReceiver}.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Nothing goes into getBindings, because the receiver is built with its no-argument
    // constructor.
    injectMembersBindings.add(remindersDao);
    injectMembersBindings.add(userDao);
    injectMembersBindings.add(medicationPackagePurchasedSetting);
    injectMembersBindings.add(vibrateOnNotificationSetting);
  }

  /**
   * {@inheritDoc}
   *
   * <p>This method is invoked by the default Linker implementation to create an
   * instance of {@code AlarmBroadcastReceiver} and to inject its dependencies
   * into its {@code @Inject}-annotated fields.
   */
  @Override
  public AlarmBroadcastReceiver get() {
    AlarmBroadcastReceiver result = new AlarmBroadcastReceiver();
    injectMembers(result);
    return result;
  }

  /**
   * {@inheritDoc}
   *
   * <p>This method is invoked by the default Linker implementation to inject
   * members on {@code AlarmBroadcastReceiver} instance,
   * which is not constructed by Dagger.
   */
  @Override
  public void injectMembers(AlarmBroadcastReceiver object) {
    // This must set the same four fields as the @Inject list in AlarmBroadcastReceiver. onReceive
    // checks remindersDao for null to decide whether to inject.
    object.remindersDao = remindersDao.get();
    object.userDao = userDao.get();
    object.medicationPackagePurchasedSetting = medicationPackagePurchasedSetting.get();
    object.vibrateOnNotificationSetting = vibrateOnNotificationSetting.get();
  }
}
