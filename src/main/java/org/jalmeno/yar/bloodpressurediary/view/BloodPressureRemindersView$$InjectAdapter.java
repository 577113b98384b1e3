/*
 * Injects BloodPressureRemindersView's members after inflation. attach requests the screen
 * presenter, the reminder adapter and the CustomLinearLayout members binding, and getDependencies
 * lists all three as members dependencies. injectMembers assigns the presenter and adapter fields
 * and then delegates to the superclass binding. With no provide key, the graph cannot create this
 * view; it can only fill one that already exists.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.bloodpressurediary.screen.BloodPressureRemindersScreen;
import org.jalmeno.yar.mandala.widget.CustomLinearLayout;

/**
 * Binding for {@link BloodPressureRemindersView}.
 */
public final class BloodPressureRemindersView$$InjectAdapter extends Binding<BloodPressureRemindersView> {

	private Binding<BloodPressureRemindersScreen.Presenter> presenter;
	private Binding<BloodPressureReminderAdapter> remindersAdapter;
	private Binding<CustomLinearLayout> supertype;

	public BloodPressureRemindersView$$InjectAdapter() {
		super(null, "members/org.jalmeno.yar.bloodpressurediary.view.BloodPressureRemindersView", false, BloodPressureRemindersView.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		presenter = (Binding<BloodPressureRemindersScreen.Presenter>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.screen.BloodPressureRemindersScreen$Presenter", BloodPressureRemindersView.class, BloodPressureRemindersView$$InjectAdapter.class.getClassLoader());
		// That adapter binding is a singleton, so every view injected here receives the same
		// adapter instance and the records supplied to it.
		remindersAdapter = (Binding<BloodPressureReminderAdapter>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.view.BloodPressureReminderAdapter", BloodPressureRemindersView.class, BloodPressureRemindersView$$InjectAdapter.class.getClassLoader());
		supertype = (Binding<CustomLinearLayout>) linker.requestBinding("members/org.jalmeno.yar.mandala.widget.CustomLinearLayout", BloodPressureRemindersView.class, BloodPressureRemindersView$$InjectAdapter.class.getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(presenter);
		injectMembersBindings.add(remindersAdapter);
		injectMembersBindings.add(supertype);
	}

	@Override
	public void injectMembers(BloodPressureRemindersView object) {
		object.presenter = presenter.get();
		object.remindersAdapter = remindersAdapter.get();
		// Superclass fields are injected last, after this class's own two fields.
		supertype.injectMembers(object);
	}

}
