/*
 * Provides BloodPressureReminderAdapter to the graph as a singleton. get calls the no-argument
 * constructor and then injectMembers. injectMembers only forwards to the RemindersAdapter members
 * binding, because the subclass declares no injected fields of its own.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Binding for {@link BloodPressureReminderAdapter}.
 */
public final class BloodPressureReminderAdapter$$InjectAdapter extends Binding<BloodPressureReminderAdapter> {

	private Binding<RemindersAdapter> supertype;

	public BloodPressureReminderAdapter$$InjectAdapter() {
		// The third argument true marks the binding as a singleton, matching @Singleton on the
		// class, so injection points within the graph share one adapter instance.
		super("org.jalmeno.yar.bloodpressurediary.view.BloodPressureReminderAdapter", "members/org.jalmeno.yar.bloodpressurediary.view.BloodPressureReminderAdapter", true, BloodPressureReminderAdapter.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		supertype = (Binding<RemindersAdapter>) linker.requestBinding("members/org.jalmeno.yar.bloodpressurediary.view.RemindersAdapter", BloodPressureReminderAdapter.class, BloodPressureReminderAdapter$$InjectAdapter.class.getClassLoader(), false, true);
	}

	@Override
	public BloodPressureReminderAdapter get() {
		BloodPressureReminderAdapter result = new BloodPressureReminderAdapter();
		injectMembers(result);
		return result;
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(supertype);
	}

	@Override
	public void injectMembers(BloodPressureReminderAdapter object) {
		supertype.injectMembers(object);
	}

}
