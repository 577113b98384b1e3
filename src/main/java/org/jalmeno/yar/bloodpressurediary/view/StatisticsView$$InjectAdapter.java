/*
 * Adapter that lets Dagger fill the injectable members of a StatisticsView. attach resolves a
 * binding for the screen's presenter and a members binding for the CustomRelativeLayout
 * superclass, and getDependencies reports both to the graph. injectMembers sets the presenter
 * field and then hands the object to the superclass binding. attach must run before injectMembers,
 * since both binding fields stay null until then.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.bloodpressurediary.screen.StatisticsScreen;
import org.jalmeno.yar.mandala.widget.CustomRelativeLayout;

/**
 * Dagger binding adapter for {@link StatisticsView}.
 */
public final class StatisticsView$$InjectAdapter extends Binding<StatisticsView> {
    private Binding<StatisticsScreen.Presenter> presenter;
    private Binding<CustomRelativeLayout> supertype;

    public StatisticsView$$InjectAdapter() {
        // The null provide key registers this binding only under its members key, so it fills
        // fields of an existing view rather than constructing one.
        super(null, "members/org.jalmeno.yar.bloodpressurediary.view.StatisticsView", false,
              StatisticsView.class);
    }

    @Override
    public void attach(Linker linker) {
        presenter = (Binding<StatisticsScreen.Presenter>) linker.requestBinding(
                "org.jalmeno.yar.bloodpressurediary.screen.StatisticsScreen$Presenter",
                StatisticsView.class, StatisticsView$$InjectAdapter.class.getClassLoader());
        supertype = (Binding<CustomRelativeLayout>) linker.requestBinding(
                "members/org.jalmeno.yar.mandala.widget.CustomRelativeLayout",
                StatisticsView.class, StatisticsView$$InjectAdapter.class.getClassLoader(), false,
                true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings,
                                Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(presenter);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(StatisticsView object) {
        object.presenter = presenter.get();
        supertype.injectMembers(object);
    }
}
