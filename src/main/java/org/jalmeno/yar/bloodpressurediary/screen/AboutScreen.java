/*
 * Defines the About screen as a Flow path whose layout and Dagger module come from annotations.
 * The module adds to RootModule so that AboutView can be injected. Each time the view loads, the
 * singleton Presenter hands the view the current activity from the lifecycle owner and sets the
 * action bar.
 */
package org.jalmeno.yar.bloodpressurediary.screen;

import android.os.Bundle;

import flow.path.Path;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.core.RootModule;
import org.jalmeno.yar.bloodpressurediary.view.AboutView;
import org.jalmeno.yar.mandala.actionbar.ActionBarPresenter;
import org.jalmeno.yar.mandala.flow.Layout;
import org.jalmeno.yar.mandala.lifecycle.ActivityLifecycleOwner;
import org.jalmeno.yar.mandala.mortarscreen.WithModule;
import org.jalmeno.yar.mandala.screen.CommonPresenter;

/**
 * Screen with the authors, contacts and links of the application. Its links open the web page
 * screen.
 */
@Layout(R.layout.about_view)
@WithModule(AboutScreen.Module.class)
public class AboutScreen extends Path {

    @Singleton
    public static class Presenter extends CommonPresenter<AboutView> {

        @Inject
        protected ActionBarPresenter actionBarPresenter;
        @Inject
        protected ActivityLifecycleOwner activityLifecycleOwner;

        /**
         * The empty injectable constructor lets Dagger build the presenter and then fill its
         * protected fields.
         */
        @Inject
        public Presenter() {
        }

        @Override
        protected void onLoad(Bundle savedInstanceState) {
            // Runs the base load first, then sets up the view and an action bar title read from
            // the view's context.
            super.onLoad(savedInstanceState);

            // The links open their pages through the activity's flow.
            getView().initialize(activityLifecycleOwner.getActivity());
            actionBarPresenter.setConfig(new ActionBarPresenter.Config(false, true,
                    getView().getContext().getString(R.string.about)));
        }
    }

    /**
     * Has no provides methods; it only registers the view for injection with the bindings of
     * RootModule.
     */
    @dagger.Module(
            addsTo = RootModule.class,
            injects = AboutView.class
    )
    public class Module {
    }
}
