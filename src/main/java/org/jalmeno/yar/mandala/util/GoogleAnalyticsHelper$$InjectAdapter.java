/*
 * Dagger binding that creates GoogleAnalyticsHelper. attach resolves four bindings: three for the
 * constructor and one for a field. get calls the constructor, then injectMembers fills the field,
 * and getDependencies reports the two groups separately.
 */
package org.jalmeno.yar.mandala.util;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting;

/**
 * A binding from the generated component to the members of {@code org.jalmeno.yar.mandala.util.GoogleAnalyticsHelper}
 */
public final class GoogleAnalyticsHelper$$InjectAdapter extends Binding<GoogleAnalyticsHelper> {
    private Binding<Context> context;
    private Binding<SystemUtils> systemUtils;
    private Binding<Integer> googleAnalyticsConfigResId;
    private Binding<BooleanLocalSetting> sendUsageStatisticPreference;

    public GoogleAnalyticsHelper$$InjectAdapter() {
        super("org.jalmeno.yar.mandala.util.GoogleAnalyticsHelper", "members/org.jalmeno.yar.mandala.util.GoogleAnalyticsHelper", false, GoogleAnalyticsHelper.class);
    }


    @Override
    public void attach(Linker linker) {
        context = (Binding<Context>) linker.requestBinding("android.content.Context", GoogleAnalyticsHelper.class, GoogleAnalyticsHelper$$InjectAdapter.class.getClassLoader());
        systemUtils = (Binding<SystemUtils>) linker.requestBinding("org.jalmeno.yar.mandala.util.SystemUtils", GoogleAnalyticsHelper.class, GoogleAnalyticsHelper$$InjectAdapter.class.getClassLoader());
        // The keys include qualifier annotations, so this Integer and this BooleanLocalSetting
        // must come from providers marked @GoogleAnalyticsConfigResId and @SendUsageStatistics,
        // not from any plain Integer or setting.
        googleAnalyticsConfigResId = (Binding<Integer>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.GoogleAnalyticsConfigResId()/java.lang.Integer", GoogleAnalyticsHelper.class, GoogleAnalyticsHelper$$InjectAdapter.class.getClassLoader());
        sendUsageStatisticPreference = (Binding<BooleanLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.SendUsageStatistics()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", GoogleAnalyticsHelper.class, GoogleAnalyticsHelper$$InjectAdapter.class.getClassLoader());
    }


    @Override
    public GoogleAnalyticsHelper get() {
        // The preference field is set only after the constructor returns. Code running inside the
        // constructor sees it as null.
        GoogleAnalyticsHelper result = new GoogleAnalyticsHelper(context.get(), systemUtils.get(), googleAnalyticsConfigResId.get());
        injectMembers(result);
        return result;
    }


    @Override
    public void getDependencies(Set<Binding<?>> dependencies, Set<Binding<?>> injectMembersBindings) {
        dependencies.add(context);
        dependencies.add(systemUtils);
        dependencies.add(googleAnalyticsConfigResId);
        // The preference goes in the members set because it is filled by field injection, not
        // passed to the constructor.
        injectMembersBindings.add(sendUsageStatisticPreference);
    }


    @Override
    public void injectMembers(GoogleAnalyticsHelper object) {
        // Writes the package-private field directly, which works only because this adapter is in
        // the same package.
        object.sendUsageStatisticPreference = sendUsageStatisticPreference.get();
    }
}
