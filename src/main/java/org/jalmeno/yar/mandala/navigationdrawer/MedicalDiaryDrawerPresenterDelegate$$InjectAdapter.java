/*
 * Dagger binding that fills the three injected fields of an existing
 * MedicalDiaryDrawerPresenterDelegate rather than creating one. attach looks up the dependency
 * bindings, getDependencies reports them to the graph, and injectMembers copies their values into
 * the target, so attach must run first.
 */
package org.jalmeno.yar.mandala.navigationdrawer;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.mandala.util.GoogleAnalyticsHelper;
import org.jalmeno.yar.mandala.util.SystemUtils;

public final class MedicalDiaryDrawerPresenterDelegate$$InjectAdapter extends Binding<MedicalDiaryDrawerPresenterDelegate> {
	private Binding<GoogleAnalyticsHelper> googleAnalyticsHelper;
	private Binding<SystemUtils> systemUtils;
	private Binding<Context> context;

	public MedicalDiaryDrawerPresenterDelegate$$InjectAdapter() {
		// The null provide key means this binding offers only members injection, which fits the
		// abstract target that cannot be constructed here; false marks it as not a singleton.
		super(null, "members/org.jalmeno.yar.mandala.navigationdrawer.MedicalDiaryDrawerPresenterDelegate", false, MedicalDiaryDrawerPresenterDelegate.class);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void attach(Linker linker) {
		// Each dependency is resolved by its fully qualified key, with the target class recorded
		// as the requester for error reporting.
		googleAnalyticsHelper = (Binding<GoogleAnalyticsHelper>) linker.requestBinding("org.jalmeno.yar.mandala.util.GoogleAnalyticsHelper", MedicalDiaryDrawerPresenterDelegate.class, MedicalDiaryDrawerPresenterDelegate$$InjectAdapter.class.getClassLoader());
		systemUtils = (Binding<SystemUtils>) linker.requestBinding("org.jalmeno.yar.mandala.util.SystemUtils", MedicalDiaryDrawerPresenterDelegate.class, MedicalDiaryDrawerPresenterDelegate$$InjectAdapter.class.getClassLoader());
		context = (Binding<Context>) linker.requestBinding("android.content.Context", MedicalDiaryDrawerPresenterDelegate.class, MedicalDiaryDrawerPresenterDelegate$$InjectAdapter.class.getClassLoader());
	}

	/**
	 * All three are field injections, so they go into the members set and nothing is added to the
	 * get set.
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(googleAnalyticsHelper);
		injectMembersBindings.add(systemUtils);
		injectMembersBindings.add(context);
	}

	/**
	 * Uses the bindings stored by attach; calling this before attach would dereference null
	 * fields.
	 */
	@Override
	public void injectMembers(MedicalDiaryDrawerPresenterDelegate object) {
		object.googleAnalyticsHelper = googleAnalyticsHelper.get();
		object.systemUtils = systemUtils.get();
		object.context = context.get();
	}
}
