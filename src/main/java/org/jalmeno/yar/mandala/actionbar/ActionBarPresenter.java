/*
 * Holds the action-bar settings for the current screen and pushes them to whatever view is
 * attached. setConfig stores a Config and applies it at once if a view is present; onLoad
 * reapplies the stored Config once a view is taken, so a config set before the view exists still
 * reaches it. The view's Context supplies the bundle service that the Mortar presenter base needs.
 * ActionBarModule provides the presenter as a singleton.
 */
package org.jalmeno.yar.mandala.actionbar;

import android.content.Context;
import android.os.Bundle;

import dagger.Provides;

import java.util.ArrayList;

import javax.inject.Singleton;

import mortar.Presenter;
import mortar.bundler.BundleService;

public class ActionBarPresenter extends Presenter<ActionBarPresenter.Activity> {

    public interface Activity {
        public void setTitle(CharSequence message);
        public void setMenuItemIds(ArrayList<Integer> ids);
        public void setModalScreen(boolean isModal);
        public void setActionBarElevation(boolean elevationDisplayed);

        Context getContext();
    }

    public static class Config {
        /**
         * Keeps the list reference as given, without copying it.
         */
        public Config(boolean modalScreen, boolean elevationDisplayed, CharSequence title, ArrayList<Integer> menuItemIds) {
            this.modalScreen = modalScreen;
            this.title = title;
            this.menuItemIds = menuItemIds;
            this.elevationDisplayed = elevationDisplayed;
        }

        public Config(boolean modalScreen, boolean elevationDisplayed, CharSequence title) {
            // Defaults to an empty menu-item list instead of null.
            this(modalScreen, elevationDisplayed, title, new ArrayList<Integer>());
        }

        private final boolean modalScreen;
        private final boolean elevationDisplayed;
        private final CharSequence title;
        private final ArrayList<Integer> menuItemIds;
    }

    private Config config;

    @Override
    protected BundleService extractBundleService(Activity view) {
        Context context = view.getContext();
        return  BundleService.getBundleService(context);
    }

    @Override
    public void onLoad(Bundle savedInstanceState) {
        if (config != null) {
            update();
        }
    }

    private void update() {
        // With no view attached there is nothing to update; the stored config is applied later by
        // onLoad.
        if (!hasView()) {
            return;
        }

        Activity activity = getView();
        activity.setModalScreen(config.modalScreen);
        activity.setTitle(config.title);
        activity.setMenuItemIds(config.menuItemIds);
        activity.setActionBarElevation(config.elevationDisplayed);
    }

    public void setConfig(Config config) {
        this.config = config;
        update();
    }

    @dagger.Module(
            library = true
    )
    public static class ActionBarModule {
        @Provides @Singleton
        protected ActionBarPresenter provideActionBarPresenter() {
            return new ActionBarPresenter();
        }
    }
}
