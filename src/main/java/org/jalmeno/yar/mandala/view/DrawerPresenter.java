/*
 * Mortar presenter that drives an activity's navigation drawer. onLoad finds the drawer layout,
 * the navigation view and its header, then wires the drawer toggle and the item-selection
 * listener. Each selected item is handed to the delegate, and the drawer is closed. Once
 * setupCurrentPageObserver is called, the presenter observes the delegate's current-page
 * observable and checks the menu item for each new page; dropView unregisters it. The header
 * setters, setLocked and removeItemFromDrawer dereference views found in onLoad, so they need
 * onLoad to have run.
 */
package org.jalmeno.yar.mandala.view;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import dagger.Provides;

import java.util.Observable;
import java.util.Observer;

import javax.inject.Singleton;

import mortar.Presenter;
import mortar.bundler.BundleService;

import org.jalmeno.yar.mandala.R;
import org.jalmeno.yar.mandala.navigationdrawer.DrawerPresenterDelegate;
import org.jalmeno.yar.mandala.screen.observable.CurrentPageObservable;

public final class DrawerPresenter extends Presenter implements NavigationView.OnNavigationItemSelectedListener, Observer {
    private final DrawerPresenterDelegate drawerPresenterDelegate;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationHeaderViewHolder viewHolder;
    /**
     * When true, update() hides the drawer indicator and locks the drawer closed; otherwise the
     * indicator is shown and the drawer is unlocked.
     */
    private boolean locked;

    private DrawerPresenter(DrawerPresenterDelegate drawerPresenterDelegate) {
        super();
        this.drawerPresenterDelegate = drawerPresenterDelegate;
    }

    /**
     * The delegate maps a page index to a menu item id, and that item is then checked in the
     * navigation menu.
     */
    private void highlightSlidePageMenuItem(int currentPage) {
        int itemId = drawerPresenterDelegate.getNavigationItemIdByPage(currentPage);
        navigationView.getMenu().findItem(itemId).setChecked(true);
    }

    private void setupDrawerLayout() {
        // The cast requires the presenter's view to be an Activity.
        drawerToggle = new ActionBarDrawerToggle((Activity) getView(), drawerLayout, R.string.open_drawer, R.string.close_drawer);
        // Using the toggle as the drawer listener keeps the indicator icon in step with the
        // drawer's slide state.
        drawerLayout.setDrawerListener(drawerToggle);

        navigationView.setNavigationItemSelectedListener(this);
        setupNonTintableItemsAppearance();
    }

    /**
     * Icons in non_tintable_group are wrapped and given tint mode DST. DST keeps the icon's own
     * pixels and ignores the tint color, so the navigation view's item tint leaves these icons
     * their original colors.
     */
    private void setupNonTintableItemsAppearance() {
        for (int i = 0; i < navigationView.getMenu().size(); i++) {
            MenuItem menuItem = navigationView.getMenu().getItem(i);

            if (navigationView.getMenu().getItem(i).getGroupId() == R.id.non_tintable_group) {
                Drawable menuIcon = DrawableCompat.wrap(menuItem.getIcon());

                DrawableCompat.setTintMode(menuIcon, PorterDuff.Mode.DST);
                menuItem.setIcon(menuIcon);
            }
        }
    }

    private void update() {
        drawerToggle.setDrawerIndicatorEnabled(!locked);
        drawerLayout.setDrawerLockMode(locked ?
                DrawerLayout.LOCK_MODE_LOCKED_CLOSED :
                DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * The observer is removed before the view is dropped, so no page change reaches a presenter
     * whose views are going away.
     */
    public void dropView(Activity view) {
        drawerPresenterDelegate.getCurrentPageObservable().deleteObserver(this);
        super.dropView(view);
    }

    /**
     * Bridges Presenter's Object-typed hook to the Activity version; a non-Activity view fails the
     * cast.
     */
    @Override
    public void dropView(Object view) {
        dropView((Activity) view);
    }

    /**
     * State save and restore uses the bundle service scoped to the activity.
     */
    protected BundleService extractBundleService(Activity view) {
        return BundleService.getBundleService(view);
    }

    @Override
    protected BundleService extractBundleService(Object view) {
        return extractBundleService((Activity) view);
    }

    public ActionBarDrawerToggle getDrawerToggle() {
        return drawerToggle;
    }

    public boolean isLocked() {
        return locked;
    }

    @Override
    public void onLoad(Bundle savedInstanceState) {
        super.onLoad(savedInstanceState);

        drawerLayout = ((Activity) getView()).findViewById(R.id.drawer_layout);
        navigationView = ((Activity) getView()).findViewById(R.id.drawer_navigation_view);
        // Requires the navigation view to have at least one header; the view holder reads the
        // first one.
        viewHolder = new NavigationHeaderViewHolder(navigationView.getHeaderView(0));

        setupDrawerLayout();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Returning true below lets the navigation view show the tapped item as selected.
        drawerPresenterDelegate.onNavigationItemSelected(item);

        drawerLayout.closeDrawer(navigationView);

        return true;
    }

    public void removeItemFromDrawer(int menuItemId) {
        navigationView.getMenu().removeItem(menuItemId);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        update();
    }

    public void setOnHeaderClickListener(View.OnClickListener onHeaderClickListener) {
        viewHolder.headerView.setOnClickListener(onHeaderClickListener);
    }

    /**
     * INVISIBLE rather than GONE keeps the header's layout space when the image is hidden.
     */
    public void setProfileImageVisibility(boolean profileImageVisible) {
        viewHolder.profileImageView.setVisibility(profileImageVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Setting a value also makes the text view visible, so no separate visibility call is needed.
     */
    public void setSynchronizationAccountTextViewValue(String value) {
        viewHolder.synchronizationAccountTextView.setVisibility(View.VISIBLE);
        viewHolder.synchronizationAccountTextView.setText(value);
    }

    public void setSynchronizationAccountVisibility(boolean synchronizationAccountVisible) {
        viewHolder.synchronizationAccountTextView.setVisibility(synchronizationAccountVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setUserNicknameTextViewValue(String value) {
        viewHolder.userNicknameTextView.setVisibility(View.VISIBLE);
        viewHolder.userNicknameTextView.setText(value);
    }

    public void setUserNicknameVisibility(boolean userNicknameVisible) {
        viewHolder.userNicknameTextView.setVisibility(userNicknameVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * onLoad does not register the observer, so this has to be called explicitly.
     */
    public void setupCurrentPageObserver() {
        drawerPresenterDelegate.getCurrentPageObservable().addObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Assumes that only a CurrentPageObservable notifies this presenter, which holds as long
        // as setupCurrentPageObserver is the only registration.
        CurrentPageObservable currentPageObservable = (CurrentPageObservable) observable;
        highlightSlidePageMenuItem(currentPageObservable.getCurrentPage());
    }

    @dagger.Module(complete = false, library = true)
    public static class DrawerModule {
        @Provides
        @Singleton
        protected DrawerPresenter provideDrawerPresenter(DrawerPresenterDelegate drawerPresenterDelegate) {
            return new DrawerPresenter(drawerPresenterDelegate);
        }
    }

    /**
     * Non-static holder for the header's views, looked up once from the header view passed to it.
     */
    public class NavigationHeaderViewHolder {
        private final View headerView;
        private final ImageView profileImageView;
        private final TextView userNicknameTextView;
        private final TextView synchronizationAccountTextView;

        public NavigationHeaderViewHolder(View headerView) {
            this.headerView = headerView;
            profileImageView = headerView.findViewById(R.id.profile_image);
            userNicknameTextView = headerView.findViewById(R.id.username);
            synchronizationAccountTextView = headerView.findViewById(R.id.profile_email);
        }
    }
}
