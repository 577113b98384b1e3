/*
 * Adapter that lets Dagger inject a UsersView. attach resolves bindings for the presenter, for the
 * UsersAdapter and for the members of the CustomRelativeLayout superclass, and getDependencies
 * reports all three to the graph. injectMembers assigns the two fields and then lets the
 * superclass binding inject its own members. attach must run before injectMembers, since the three
 * binding fields are null until then.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.bloodpressurediary.screen.UsersScreen;
import org.jalmeno.yar.mandala.widget.CustomRelativeLayout;

/**
 * Dagger binding adapter for {@link UsersView}.
 */
public final class UsersView$$InjectAdapter extends Binding<UsersView> {
    private Binding<UsersScreen.Presenter> presenter;
    private Binding<UsersAdapter> adapter;
    private Binding<CustomRelativeLayout> supertype;

    public UsersView$$InjectAdapter() {
        super(null, "members/org.jalmeno.yar.bloodpressurediary.view.UsersView", false,
              UsersView.class);
    }

    @Override
    public void attach(Linker linker) {
        presenter = (Binding<UsersScreen.Presenter>) linker.requestBinding(
                "org.jalmeno.yar.bloodpressurediary.screen.UsersScreen$Presenter",
                UsersView.class, UsersView$$InjectAdapter.class.getClassLoader());
        adapter = (Binding<UsersAdapter>) linker.requestBinding(
                "org.jalmeno.yar.bloodpressurediary.view.UsersAdapter", UsersView.class,
                UsersView$$InjectAdapter.class.getClassLoader());
        // The trailing false and true request a members binding that need not have injectable
        // fields and is treated as library code, so it raises no error if it goes unused.
        supertype = (Binding<CustomRelativeLayout>) linker.requestBinding(
                "members/org.jalmeno.yar.mandala.widget.CustomRelativeLayout", UsersView.class,
                UsersView$$InjectAdapter.class.getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings,
                                Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(presenter);
        injectMembersBindings.add(adapter);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(UsersView object) {
        object.presenter = presenter.get();
        object.adapter = adapter.get();
        supertype.injectMembers(object);
    }
}
