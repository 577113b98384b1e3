package org.jalmeno.yar.mandala.view;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.mandala.screen.SynchronizationSettingsScreen;
import org.jalmeno.yar.mandala.widget.CustomLinearLayout;

/**
 * Injection binding for {@link SynchronizationSettingsView}
 */
public final class SynchronizationSettingsView$$InjectAdapter extends Binding<SynchronizationSettingsView> {
    private Binding<SynchronizationSettingsScreen.Presenter> presenter;
    private Binding<CustomLinearLayout> supertype;

    public SynchronizationSettingsView$$InjectAdapter() {
        super(null, "members/org.jalmeno.yar.mandala.view.SynchronizationSettingsView", false, SynchronizationSettingsView.class);
    }

    /**
     * Links this injection binding to the other injection bindings in the object graph.
     *
     * @param linker the linker
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        presenter = (Binding<SynchronizationSettingsScreen.Presenter>) linker.requestBinding("org.jalmeno.yar.mandala.screen.SynchronizationSettingsScreen$Presenter", SynchronizationSettingsView.class, SynchronizationSettingsView$$InjectAdapter.class.getClassLoader());
        // Requested so that CustomLinearLayout's own @Inject members are filled too. Its key must
        // match that class's members key.
        supertype = (Binding<CustomLinearLayout>) linker.requestBinding("members/org.jalmeno.yar.mandala.widget.CustomLinearLayout", SynchronizationSettingsView.class, SynchronizationSettingsView$$InjectAdapter.class.getClassLoader(), false, true);
    }

    /**
     * Add the binding's dependencies to the given set.
     *
     * @param getBindings the dependency set
     * @param injectMembersBindings the members bindings dependency set
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Only members dependencies are listed, because no constructor injection takes place.
        injectMembersBindings.add(presenter);
        injectMembersBindings.add(supertype);
    }

    /**
     * Injects dependencies into the fields and methods on {@code object}.
     *
     * @param object the object
     */
    @Override
    public void injectMembers(SynchronizationSettingsView object) {
        // The presenter field is assigned directly, so it must stay non-private. The superclass
        // members are injected afterwards.
        object.presenter = presenter.get();
        supertype.injectMembers(object);
    }
}
