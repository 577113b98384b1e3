/*
 * Shows the help screen as ten swipeable pages, each inflated from its own layout by an inner
 * adapter, with an underline indicator below them and an ad view. The page to open first comes
 * from an int intent extra. As each page is inflated, the adapter attaches it to the pager and
 * then fixes up that page: it enables web links in the text of three pages and swaps the gesture
 * hints on the plot page for non-touch text on devices without multitouch.
 */
package org.jalmeno.yar.bloodpressurediary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.viewpagerindicator.UnderlinePageIndicator;

import org.jalmeno.yar.bloodpressurediary.BloodPressureDiary;
import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.advertising.MobclixAdViewManager;

/**
 * Shows additional information about application. Such information as credits,
 * help notes and so on.
 */
public class HelpActivity extends Activity {

  /**
   * Intent extra holding the index (0 to 9) of the page to open first, as mapped in pageLayoutId;
   * when it is absent the first page opens, and 3 opens the plot page.
   */
  public static final String CURRENT_ITEM_EXTRA = "current_item_extra";

  private ViewPager pager;
  private InfoPagerAdapter adapter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.help);

    // The adapter has to exist before setUpPager, which hands it to the pager.
    adapter = new InfoPagerAdapter();

    setUpPager();

    UnderlinePageIndicator indicator = (UnderlinePageIndicator) findViewById(R.id.underline_indicator);
    // The indicator follows the pager's page changes, so the pager must already have its adapter.
    indicator.setViewPager(pager);

    MobclixAdViewManager.getInstance().manageAd(this);
  }

  /**
   * Only the three layouts listed have link text; other layouts pass through untouched.
   */
  private void makeLinksClickable(int layout) {
    switch (layout) {
      case R.layout.infoaddrecord:
        enableWebLinksOnPagerView(R.id.new_record_info, R.string.new_record_info_3);
        break;
      case R.layout.infoclassification:
        enableWebLinksOnPagerView(R.id.classification_note, R.string.classification_info_3);
        break;
      case R.layout.infoabout:
        enableWebLinksOnPagerView(R.id.credits, R.string.credits);
        break;
    }
  }

  /**
   * Looks the view up inside the pager, so it only works once the page has been added to it, which
   * instantiateItem does first. Setting the text from the resource again after the movement method
   * is set lets its links respond to taps.
   */
  private void enableWebLinksOnPagerView(int textViewId, int stringId) {
    TextView textView = (TextView) pager.findViewById(textViewId);
    textView.setMovementMethod(LinkMovementMethod.getInstance());
    textView.setText(getText(stringId));
  }

  private void setUpPlotInfoPage() {
    // Multitouch devices keep the layout as inflated; other devices hide the pinch and two-finger
    // hints and their images and show the non-touch texts.
    if (!BloodPressureDiary.isMultitouch()) {
      findViewById(R.id.plot_info_text_3).setVisibility(View.GONE);
      findViewById(R.id.plot_info_text_4).setVisibility(View.GONE);
      findViewById(R.id.plot_info_image_pinch_to_zoom).setVisibility(View.GONE);
      findViewById(R.id.plot_info_image_two_fingers_drug).setVisibility(View.GONE);

      findViewById(R.id.plot_info_text_3_non_touch).setVisibility(View.VISIBLE);
      findViewById(R.id.plot_info_text_4_non_touch).setVisibility(View.VISIBLE);
    }
  }

  private void setUpPager() {
    pager = (ViewPager) findViewById(R.id.help_pager);
    pager.setAdapter(adapter);

    Intent i = getIntent();
    if (i != null) {
      int currentItem = i.getIntExtra(CURRENT_ITEM_EXTRA, 0);
      pager.setCurrentItem(currentItem);
    }
  }

  private class InfoPagerAdapter extends PagerAdapter {
    /**
     * Must match the cases in pageLayoutId and getPageTitle, which cover positions 0 to 9.
     */
    private static final int PAGE_COUNT = 10;

    @Override
    public int getCount() {
      return PAGE_COUNT;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
      LayoutInflater inflater = (LayoutInflater) collection.getContext().getSystemService(
          Context.LAYOUT_INFLATER_SERVICE);
      int layout = pageLayoutId(position);
      // Inflated with no parent, then added at index 0 so the lookups in makeLinksClickable and
      // setUpPage can find the page's views.
      View view = inflater.inflate(layout, null);
      ((ViewPager) collection).addView(view, 0);
      makeLinksClickable(layout);
      setUpPage(layout);
      return view;
    }

    private void setUpPage(int layout) {
      switch (layout) {
        case R.layout.infoplot:
          setUpPlotInfoPage();
          break;
      }
    }

    /** {@inheritDoc} */
    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
      ((ViewPager) container).removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      // instantiateItem returns the page view itself as its key, so identity comparison is enough.
      return view == ((View) object);
    }

    @Override
    public Parcelable saveState() {
      // No adapter state is saved; on restore the pages are simply inflated again.
      return null;
    }

    protected int pageLayoutId(int position) {
      switch (position) {
        case 0:
          return R.layout.infoapplication;
        case 1:
          return R.layout.infomainwindow;
        case 2:
          return R.layout.infohistory;
        case 3:
          return R.layout.infoplot;
        case 4:
          return R.layout.infostatistic;
        case 5:
          return R.layout.infoclassification;
        case 6:
          return R.layout.infoaddrecord;
        case 7:
          return R.layout.infoexport;
        case 8:
          return R.layout.infoimport;
        case 9:
          return R.layout.infoabout;
        default:
          return 0;
      }
    }

    @Override
    public CharSequence getPageTitle(int position) {
      switch (position) {
        case 0:
          return getString(R.string.welcome);
        case 1:
          return getString(R.string.main_window);
        case 2:
          return getString(R.string.history);
        case 3:
          return getString(R.string.plot);
        case 4:
          return getString(R.string.statistic);
        case 5:
          return getString(R.string.classification);
        case 6:
          return getString(R.string.new_record);
        case 7:
          return getString(R.string.export);
        case 8:
          return getString(R.string.import_records);
        case 9:
          return getString(R.string.about);
      }
      return null;
    }
  }
}
