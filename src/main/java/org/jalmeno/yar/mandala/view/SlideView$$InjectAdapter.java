package org.jalmeno.yar.mandala.view;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.mandala.screen.SlideScreen;
import org.jalmeno.yar.mandala.widget.CustomRelativeLayout;

/**
 * Injection binding for {@link SlideView}
 */
public final class SlideView$$InjectAdapter extends Binding<SlideView> {
    private Binding<SlideScreen.Presenter> presenter;
    private Binding<CustomRelativeLayout> supertype;

    public SlideView$$InjectAdapter() {
        super(null, "members/org.jalmeno.yar.mandala.view.SlideView", false, SlideView.class);
    }

    /**
     * Links this injection binding to the other injection bindings in the object graph.
     *
     * @param linker the linker
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        presenter = (Binding<SlideScreen.Presenter>) linker.requestBinding("org.jalmeno.yar.mandala.screen.SlideScreen$Presenter", SlideView.class, SlideView$$InjectAdapter.class.getClassLoader());
        // Requested so that any @Inject members of CustomRelativeLayout are filled as well.
        supertype = (Binding<CustomRelativeLayout>) linker.requestBinding("members/org.jalmeno.yar.mandala.widget.CustomRelativeLayout", SlideView.class, SlideView$$InjectAdapter.class.getClassLoader(), false, true);
    }

    /**
     * Add the binding's dependencies to the given set.
     *
     * @param getBindings the dependency set
     * @param injectMembersBindings the members bindings dependency set
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Only members dependencies are listed, because the view is not constructed through
        // injection.
        injectMembersBindings.add(presenter);
        injectMembersBindings.add(supertype);
    }

    /**
     * Injects dependencies into the fields and methods on {@code object}.
     *
     * @param object the object
     */
    @Override
    public void injectMembers(SlideView object) {
        // The field is assigned directly, so presenter must stay non-private. The superclass is
        // injected after it.
        object.presenter = presenter.get();
        supertype.injectMembers(object);
    }
}
