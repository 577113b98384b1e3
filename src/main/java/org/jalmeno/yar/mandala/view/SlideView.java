/*
 * Hosts a ViewPager of slide pages with a tab strip bound to it. onFinishInflate finds both views
 * and initView fills them. The injected presenter listens for page changes, and callers can read
 * or set the current page index.
 */
package org.jalmeno.yar.mandala.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import javax.inject.Inject;

import org.jalmeno.yar.mandala.R;
import org.jalmeno.yar.mandala.adapter.SlideAdapter;
import org.jalmeno.yar.mandala.screen.SlideScreen;
import org.jalmeno.yar.mandala.screen.SlideScreenPage;
import org.jalmeno.yar.mandala.widget.CustomRelativeLayout;

public class SlideView extends CustomRelativeLayout {
    private ViewPager screenPager;
    private TabLayout tabLayout;

    @Inject
    protected SlideScreen.Presenter presenter;

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCurrentScreenIndex() {
        return screenPager.getCurrentItem();
    }

    @Override
    public SlideScreen.Presenter getPresenter() {
        return presenter;
    }

    /**
     * Needs onFinishInflate to have run and the presenter to be injected, since both fields are
     * dereferenced here.
     */
    public void initView(SlideScreenPage[] pages, int initialScreenIndex) {
        screenPager.addOnPageChangeListener(presenter);
        screenPager.setAdapter(new SlideAdapter(getContext(), pages));
        screenPager.setCurrentItem(initialScreenIndex);
        // setupWithViewPager builds one tab per adapter page, so the labelling loop below must
        // come after it and assumes tab i matches pages[i].
        tabLayout.setupWithViewPager(screenPager);
        for (int i = 0; i < pages.length; i++) {
            // An icon id of 0 means no icon, so the page title is set instead; any other id sets
            // the icon.
            if (pages[i].getIconDrawableId() == 0) {
                tabLayout.getTabAt(i).setText(pages[i].getTitleId());
            } else {
                tabLayout.getTabAt(i).setIcon(pages[i].getIconDrawableId());
            }
        }
        ViewCompat.setElevation(tabLayout, 4);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        screenPager = findViewById(R.id.slide_pager);
        tabLayout = findViewById(R.id.tab_layout);
    }

    /**
     * ViewPager clamps an index outside the page range to the nearest page.
     */
    public void showScreenByIndex(int screenIndex) {
        screenPager.setCurrentItem(screenIndex);
    }
}
