/*
 * Injects a ReportView's fields through Dagger's runtime binding API. attach resolves the
 * presenter binding and the CustomLinearLayout members binding through the Linker. getDependencies
 * reports both so the graph can link them, and injectMembers then fills the presenter field before
 * handing off to the superclass binding.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.bloodpressurediary.screen.ReportScreen;
import org.jalmeno.yar.mandala.widget.CustomLinearLayout;

/**
 * A binding for {@link ReportView}'s members.
 */
public final class ReportView$$InjectAdapter extends Binding<ReportView>
{
    private Binding<ReportScreen.Presenter> presenter;
    private Binding<CustomLinearLayout> supertype;

    public ReportView$$InjectAdapter() {
        // Only a members key is given, so this binding injects a ReportView that already exists
        // instead of constructing one; false marks it as not a singleton.
        super(null, "members/org.jalmeno.yar.bloodpressurediary.view.ReportView", false, ReportView.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        presenter = (Binding<ReportScreen.Presenter>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.screen.ReportScreen$Presenter", ReportView.class, ReportView$$InjectAdapter.class.getClassLoader());
        supertype = (Binding<CustomLinearLayout>) linker.requestBinding("members/org.jalmeno.yar.mandala.widget.CustomLinearLayout", ReportView.class, ReportView$$InjectAdapter.class.getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(presenter);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(ReportView object) {
        object.presenter = presenter.get();
        supertype.injectMembers(object);
    }
}
