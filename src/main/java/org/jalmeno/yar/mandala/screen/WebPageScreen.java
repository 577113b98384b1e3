/*
 * Describes a Flow screen that shows one web page and lets the user share its address. The inner
 * Module exposes the url given to the constructor to the dependency graph, which injects
 * WebPageView and passes the same String to the singleton Presenter's constructor. When the view
 * loads, the Presenter hands the url to the view and gives the action bar a config with a single
 * share item. When that item is chosen, the Presenter sends the url through a system chooser.
 */
package org.jalmeno.yar.mandala.screen;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import dagger.Provides;

import flow.path.Path;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jalmeno.yar.mandala.R;
import org.jalmeno.yar.mandala.actionbar.ActionBarPresenter;
import org.jalmeno.yar.mandala.flow.Layout;
import org.jalmeno.yar.mandala.mortarscreen.WithModule;
import org.jalmeno.yar.mandala.view.WebPageView;

@Layout(resName = "web_page_view")
@WithModule(WebPageScreen.Module.class)
public class WebPageScreen extends Path {

    /**
     * Declared as an inner class so provideURL() can read the enclosing screen's url; complete =
     * false leaves the dependencies it does not provide to other modules.
     */
    @dagger.Module(
            complete = false,
            injects = WebPageView.class
    )
    public class Module {
        @Provides
        String provideURL() {
            return url;
        }
    }

    private final String url;

    public WebPageScreen(String url) {
        this.url = url;
    }

    @Singleton
    public static class Presenter extends CommonPresenter<WebPageView> {

        @Inject ActionBarPresenter actionBarPresenter;
        private final String url;


        @Inject
        public Presenter(String url) {
            this.url = url;
        }

        /**
         * The superclass runs first. The view then receives the url, and the action bar is given
         * the url and a list whose only menu item id is R.id.share.
         */
        @Override
        protected void onLoad(Bundle savedInstanceState) {
            super.onLoad(savedInstanceState);
            getView().initialize(url);
            actionBarPresenter.setConfig(new ActionBarPresenter.Config(true, true, url, createMenuItemIds()));
        }

        private ArrayList<Integer> createMenuItemIds() {
            final ArrayList<Integer> ids = new ArrayList<>();
            ids.add(R.id.share);
            return ids;
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            // Only the share item is handled here, and returning true reports it as consumed; any
            // other item goes to the superclass.
            if (item.getItemId() == R.id.share) {
                shareUrl();
                return true;
            }
            return super.onOptionsItemSelected(item);
        }

        private void shareUrl() {
            // The url travels as plain text in EXTRA_TEXT, so any app that accepts ACTION_SEND
            // with text/plain can receive it.
            final Intent intent = new Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, url);

            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the view's context is not
            // an Activity.
            final Intent chooser = Intent.createChooser(intent, getView().getContext().getString(R.string.share))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


            getView().getContext().startActivity(chooser);
        }
    }
}
