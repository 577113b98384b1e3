/*
 * Serves a fixed array of slide pages to a ViewPager. The count and titles come from the array,
 * instantiateItem builds the page's view and attaches it to the pager, and destroyItem detaches
 * it. The view itself is the key object, which isViewFromObject matches by identity.
 */
package org.jalmeno.yar.mandala.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import org.jalmeno.yar.mandala.mortarscreen.ScreenScoper;
import org.jalmeno.yar.mandala.screen.SlideScreenPage;

/**
 * Shows each page of a slide screen as its @Layout view, in the page's own scope under the
 * pager's scope. A page's scope outlives its view, so its presenter keeps its state while the
 * pager recycles the view.
 */
public class SlideAdapter extends PagerAdapter {
    private final Context context;
    private final SlideScreenPage[] pages;

    public SlideAdapter(Context context, SlideScreenPage[] pages) {
        this.context = context;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The page supplies a string resource id, resolved with the context given at construction.
        return context.getString(pages[position].getTitleId());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = ScreenScoper.createView(container.getContext(), pages[position], container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view is removed. The page's scope stays, and createView finds it again through
        // the page object when the view is rebuilt.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
