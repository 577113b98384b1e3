/*
 * Performs member injection for AboutView, which is created by layout inflation rather than by the
 * graph, so the binding has no provide key and no get. attach looks up the AboutScreen.Presenter
 * binding and the CustomLinearLayout members binding. injectMembers sets the presenter field and
 * then lets the superclass binding inject its own fields.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.bloodpressurediary.screen.AboutScreen;
import org.jalmeno.yar.mandala.widget.CustomLinearLayout;

/**
 * Binding for {@link AboutView}.
 */
public final class AboutView$$InjectAdapter extends Binding<AboutView> {

	private Binding<AboutScreen.Presenter> presenter;
	private Binding<CustomLinearLayout> supertype;

	public AboutView$$InjectAdapter() {
		super(null, "members/org.jalmeno.yar.bloodpressurediary.view.AboutView", false, AboutView.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		presenter = (Binding<AboutScreen.Presenter>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.screen.AboutScreen$Presenter", AboutView.class, AboutView$$InjectAdapter.class.getClassLoader());
		// The trailing false, true arguments request the superclass members binding without
		// requiring it to declare injections of its own.
		supertype = (Binding<CustomLinearLayout>) linker.requestBinding("members/org.jalmeno.yar.mandala.widget.CustomLinearLayout", AboutView.class, AboutView$$InjectAdapter.class.getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(presenter);
		injectMembersBindings.add(supertype);
	}

	@Override
	public void injectMembers(AboutView object) {
		object.presenter = presenter.get();
		supertype.injectMembers(object);
	}

}
