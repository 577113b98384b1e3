/*
 * Keeps a swipeable screen's pages and its selected page index in step across a Flow path, its
 * Dagger module and a singleton presenter. The path owns both observables. Its inner Module hands
 * them and the page array to the graph, seeding them from the stored index. The presenter
 * subscribes to the page observable, and on each notification shows the selected page and marks it
 * active, while ViewPager selections write new indexes into the observable.
 */
package org.jalmeno.yar.mandala.screen;

import android.content.Context;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import dagger.Provides;

import flow.path.Path;

import java.util.Observable;
import java.util.Observer;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jalmeno.yar.mandala.popup.RatingPopup;
import org.jalmeno.yar.mandala.popup.RatingPopupPresenter;
import org.jalmeno.yar.mandala.screen.observable.ActiveScreenObservable;
import org.jalmeno.yar.mandala.screen.observable.CurrentPageObservable;
import org.jalmeno.yar.mandala.settings.qualifier.AmountOfLaunches;
import org.jalmeno.yar.mandala.settings.qualifier.RatingPopupToShowDateTime;
import org.jalmeno.yar.mandala.settings.qualifier.ShouldShowRatingPopup;
import org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.DateTimeFromStringLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;
import org.jalmeno.yar.mandala.view.SlideView;
import org.joda.time.DateTime;

public class SlideScreen extends Path implements Observer {
    /**
     * Plain copy of the selected index, kept in sync by setCurrentPage and update; unlike the
     * transient fields below, Java serialization keeps it.
     */
    private int currentPage;
    private final transient CurrentPageObservable currentPageObservable = new CurrentPageObservable();
    private final transient ActiveScreenObservable activeScreenObservable = new ActiveScreenObservable();
    private final transient SlideScreenPage[] screens;

    public SlideScreen(SlideScreenPage[] screens) {
        this.screens = screens;
        for (SlideScreenPage screen : screens) {
            screen.setActiveScreenObservable(activeScreenObservable);
        }
    }

    public CurrentPageObservable getCurrentPageObservable() {
        return currentPageObservable;
    }

    public int getCurrentScreenTitleId() {
        // Reads the index from the observable, not from currentPage; an index past the array end
        // throws ArrayIndexOutOfBoundsException.
        return screens[currentPageObservable.getCurrentPage()].getTitleId();
    }

    /**
     * Updates both the observable and the stored copy, so the next provideCurrentPageObservable
     * call does not seed an old index.
     */
    public void setCurrentPage(int currentPageInCustomTransition) {
        currentPageObservable.setCurrentPage(currentPageInCustomTransition);
        currentPage = currentPageInCustomTransition;
    }

    public void setupAppearance() {
        currentPageObservable.notifyObserversWithChanges();
    }

    @Override
    public void update(Observable observable, Object o) {
        currentPage = currentPageObservable.getCurrentPage();
    }

    /**
     * An inner class, so each module serves the objects of the SlideScreen that made it; complete
     * = false lets it rely on other modules for bindings such as Context and the settings.
     */
    @dagger.Module(complete = false, injects = {SlideView.class})
    public class Module {

        @Provides CurrentPageObservable provideCurrentPageObservable() {
            // Subscribing this path makes update copy each later page change back into
            // currentPage.
            currentPageObservable.setCurrentPage(currentPage);
            currentPageObservable.addObserver(SlideScreen.this);
            return currentPageObservable;
        }

        @Provides SlideScreenPage[] provideScreens() {
            return screens;
        }

        @Provides ActiveScreenObservable provideActiveScreenObservable() {
            // Example: with currentPage 1, screens[1] becomes the active screen.
            activeScreenObservable.setActiveScreen(screens[currentPage]);
            return activeScreenObservable;
        }

    }

    @Singleton
    public static class Presenter extends CommonPresenter<SlideView>
            implements ViewPager.OnPageChangeListener, Observer {
        private final SlideScreenPage[] screens;
        private final CurrentPageObservable currentPageObservable;
        private final ActiveScreenObservable activeScreenObservable;
        private final RatingPopupPresenter ratingPopupPresenter;

        @Inject
        protected Presenter(
                Context context, SlideScreenPage[] screens,
                CurrentPageObservable currentPageObservable,
                ActiveScreenObservable activeScreenObservable,
                @ShouldShowRatingPopup BooleanLocalSetting shouldShowRatingPopupSetting,
                @RatingPopupToShowDateTime DateTimeFromStringLocalSetting ratingPopupToShowDateTimeSetting,
                @AmountOfLaunches IntLocalSetting amountOfLaunchesSetting
        ) {
            this.screens = screens;
            this.currentPageObservable = currentPageObservable;
            this.activeScreenObservable = activeScreenObservable;
            // On the first run there is no stored date, so the rating popup is scheduled seven
            // days ahead: created on day 1, it is due on day 8.
            if (ratingPopupToShowDateTimeSetting.get() == null) {
                ratingPopupToShowDateTimeSetting.set(new DateTime().plusDays(7));
            }
            ratingPopupPresenter = new RatingPopupPresenter(context, "RatingPopupPresenter", shouldShowRatingPopupSetting, ratingPopupToShowDateTimeSetting, amountOfLaunchesSetting);
        }

        @Override
        protected boolean shouldHandleViewAppearanceAutomatically() {
            return false;
        }

        @Override
        public void update(Observable observable, Object data) {
            // Without a view, getView below has nothing to act on, so notifications are ignored.
            if (!hasView()) {
                return;
            }

            getView().showScreenByIndex(currentPageObservable.getCurrentPage());
            // Example: with page 2 selected, the view shows index 2 and screens[2] becomes active.
            activeScreenObservable.setActiveScreen(screens[currentPageObservable.getCurrentPage()]);
        }

        @Override
        public void dropView(SlideView view) {
            // Unsubscribes before the view is dropped, so later page changes no longer reach this
            // presenter.
            currentPageObservable.deleteObserver(this);
            ratingPopupPresenter.dropView();
            super.dropView(view);
        }

        @Override
        public void onLoad(Bundle savedInstanceState) {
            super.onLoad(savedInstanceState);
            // The view gets its pages before the presenter subscribes and notifies, so the first
            // update runs against a ready view.
            getView().initView(screens, currentPageObservable.getCurrentPage());
            ratingPopupPresenter.takeView(new RatingPopup(getView().getContext()));
            ratingPopupPresenter.showIfNeeded();
            currentPageObservable.addObserver(this);
            currentPageObservable.notifyObserversWithChanges();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int page) {
            // Only stores the index; the view and the active screen follow through update when the
            // observable notifies.
            currentPageObservable.setCurrentPage(page);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
