/*
 * Builds and fills WebPageScreen.Presenter for the dependency graph. attach() must run first to
 * resolve three bindings by key: the String passed to the constructor, the ActionBarPresenter
 * field, and the members of the CommonPresenter superclass. get() constructs the presenter with
 * the resolved url and then calls injectMembers(), which sets the presenter's own field before
 * delegating to the superclass binding. getDependencies() reports the url as a construction
 * dependency and the other two as member dependencies.
 */
package org.jalmeno.yar.mandala.screen;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.mandala.actionbar.ActionBarPresenter;

/**
 * A {@code Binder<WebPageScreen.Presenter>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the constructor {@code org.jalmeno.yar.mandala.screen.WebPageScreen.Presenter(java.lang.String)}
 * <li>Injecting the fields {@code org.jalmeno.yar.mandala.screen.WebPageScreen$Presenter.actionBarPresenter}.
 * </ul>
 */
public final class WebPageScreen$Presenter$$InjectAdapter extends Binding<WebPageScreen.Presenter> {
  private Binding<String> urlBinding;
  private Binding<ActionBarPresenter> actionBarPresenterBinding;
  private Binding<CommonPresenter> supertypeBinding;

  public WebPageScreen$Presenter$$InjectAdapter() {
    // The true flag marks the binding singleton, matching @Singleton on Presenter; the members/
    // key is used when fields are injected into an existing instance.
    super("org.jalmeno.yar.mandala.screen.WebPageScreen$Presenter", "members/org.jalmeno.yar.mandala.screen.WebPageScreen$Presenter", true, WebPageScreen.Presenter.class);
  }

  @Override public void attach(Linker linker) {
    urlBinding = (Binding<String>) linker.requestBinding("java.lang.String", WebPageScreen.Presenter.class, getClass().getClassLoader());
    actionBarPresenterBinding = (Binding<ActionBarPresenter>) linker.requestBinding("org.jalmeno.yar.mandala.actionbar.ActionBarPresenter", WebPageScreen.Presenter.class, getClass().getClassLoader());
    // The members/ key asks for the binding that fills the fields declared in CommonPresenter
    // rather than for a way to construct one.
    supertypeBinding = (Binding<CommonPresenter>) linker.requestBinding("members/org.jalmeno.yar.mandala.screen.CommonPresenter", WebPageScreen.Presenter.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(urlBinding);
    injectMembersBindings.add(actionBarPresenterBinding);
    injectMembersBindings.add(supertypeBinding);
  }

  @Override public WebPageScreen.Presenter get() {
    // Fields are injected only after the constructor returns, so the constructor cannot use
    // actionBarPresenter or anything the superclass binding sets.
    WebPageScreen.Presenter result = new WebPageScreen.Presenter(urlBinding.get());
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(WebPageScreen.Presenter object) {
    object.actionBarPresenter = actionBarPresenterBinding.get();
    // Superclass fields are filled after the presenter's own field.
    supertypeBinding.injectMembers(object);
  }
}
