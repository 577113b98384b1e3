/*
 * Dagger binding that creates ColorUtils instances. attach looks up the Context binding through
 * the linker and must run before get, because the context field stays null until then. get builds
 * a new ColorUtils from that Context each time, and getDependencies reports the Context binding so
 * the graph can check it.
 */
package org.jalmeno.yar.mandala.util;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding from the generated component to the members of {@code org.jalmeno.yar.mandala.util.ColorUtils}
 */
public final class ColorUtils$$InjectAdapter extends Binding<ColorUtils> {

    private Binding<Context> context;

    public ColorUtils$$InjectAdapter() {
        super("org.jalmeno.yar.mandala.util.ColorUtils", "members/org.jalmeno.yar.mandala.util.ColorUtils", false, ColorUtils.class);
    }


    @Override
    public void attach(Linker linker) {
        context = (Binding<Context>) linker.requestBinding("android.content.Context", ColorUtils.class, ColorUtils$$InjectAdapter.class.getClassLoader());
    }


    @Override
    public ColorUtils get() {
        // A new instance is made on every call. Nothing is cached here, and there are no members
        // to inject afterwards.
        return new ColorUtils(context.get());
    }


    @Override
    public void getDependencies(Set<Binding<?>> dependencies, Set<Binding<?>> injectMembersBindings) {
        dependencies.add(context);
    }
}
