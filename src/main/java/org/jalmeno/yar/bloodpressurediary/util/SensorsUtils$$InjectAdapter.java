/*
 * Supplies SensorsUtils instances to the Dagger object graph. attach resolves the Context binding
 * through the linker, get builds a new SensorsUtils from that Context, and getDependencies reports
 * the Context binding so the graph links it first.
 */
package org.jalmeno.yar.bloodpressurediary.util;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Binding for {@link SensorsUtils}.
 */
public final class SensorsUtils$$InjectAdapter extends Binding<SensorsUtils> {

	private Binding<Context> context;

	public SensorsUtils$$InjectAdapter() {
		super("org.jalmeno.yar.bloodpressurediary.util.SensorsUtils", "members/org.jalmeno.yar.bloodpressurediary.util.SensorsUtils", false, SensorsUtils.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		// Must run before get, because get dereferences this field.
		context = (Binding<Context>) linker.requestBinding("android.content.Context", SensorsUtils.class, SensorsUtils$$InjectAdapter.class.getClassLoader());
	}

	@Override
	public SensorsUtils get() {
		return new SensorsUtils(context.get());
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		getBindings.add(context);
	}

}
