/*
 * Dagger binding that builds BackScreenDrawingService with its no-argument constructor and then
 * fills its two injected fields. The linker must call attach first, which resolves the reminders
 * DAO and the CurrentUser-qualified int setting. get and injectMembers read those bindings, so
 * calling them before attach would fail. getDependencies reports both as members-injection
 * dependencies so the graph can check them.
 */
package org.jalmeno.yar.bloodpressurediary.service;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.bloodpressurediary.persistence.RemindersDao;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;

/**
 * Binding for BackScreenDrawingService. The service has no constructor dependencies, only injected
 * fields.
 */
public final class BackScreenDrawingService$$InjectAdapter extends Binding<BackScreenDrawingService> {
    private Binding<RemindersDao> remindersDao;
    private Binding<IntLocalSetting> currentUserSetting;

    public BackScreenDrawingService$$InjectAdapter() {
        // The arguments are the provides key, the members key, an unscoped flag so each get makes
        // a new instance, and the class that requires the binding.
        super("org.jalmeno.yar.bloodpressurediary.service.BackScreenDrawingService", "members/org.jalmeno.yar.bloodpressurediary.service.BackScreenDrawingService", false, BackScreenDrawingService.class);
    }

    public void attach(Linker linker) {
        this.remindersDao = (Binding<RemindersDao>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.persistence.RemindersDao", BackScreenDrawingService.class, BackScreenDrawingService$$InjectAdapter.class.getClassLoader());
        // The qualifier prefix in the key selects the setting bound under CurrentUser rather than
        // any other IntLocalSetting.
        this.currentUserSetting = (Binding<IntLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.CurrentUser()/org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting", BackScreenDrawingService.class, BackScreenDrawingService$$InjectAdapter.class.getClassLoader());
    }

    public BackScreenDrawingService get() {
        BackScreenDrawingService result = new BackScreenDrawingService();
        injectMembers(result);
        return result;
    }

    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(this.remindersDao);
        injectMembersBindings.add(this.currentUserSetting);
    }

    public void injectMembers(BackScreenDrawingService object) {
        object.remindersDao = this.remindersDao.get();
        object.currentUserSetting = this.currentUserSetting.get();
    }
}
