/*
 * Robolectric tests that run the real help pager, the about screen with its privacy link, the
 * rating and translation popups shown at launch, and the drawer item for the companion app. Each
 * MainActivity comes from start(), which builds it and drains the main looper so anything posted
 * at launch, such as a popup, is already on screen. Settings persist between the activities built
 * within one test, and they are read and moved through TestSupport.field reflection. A popup check
 * compares ShadowDialog.getLatestDialog() before and after a launch: the same object means no new
 * dialog appeared.
 */
package org.jalmeno.yar.bloodpressurediary;

import static org.jalmeno.yar.bloodpressurediary.TestSupport.drawer;
import static org.jalmeno.yar.bloodpressurediary.TestSupport.field;
import static org.jalmeno.yar.bloodpressurediary.TestSupport.findFirst;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.text.Spannable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import java.util.Locale;

import org.jalmeno.yar.bloodpressurediary.activity.HelpActivity;
import org.jalmeno.yar.bloodpressurediary.core.MainActivity;
import org.jalmeno.yar.bloodpressurediary.view.AboutView;
import org.jalmeno.yar.mandala.view.SlideView;
import org.jalmeno.yar.mandala.view.WebPageView;
import org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.DateTimeFromStringLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;
import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Help pages, the about screen and its links, the rating and translation invitation popups and the
 * companion apps of the drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpAboutTest {

    @Test
    public void helpPagesAreTurnedThrough() {
        // The extra asks the activity to open on page index 1; the assertion below checks this
        // before any paging.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class,
                new Intent().putExtra(HelpActivity.CURRENT_ITEM_EXTRA, 1)).setup().get();
        ViewPager pager = help.findViewById(R.id.help_pager);
        // There are ten pages, and the about page at index 9 is the last one. The loop ends on it,
        // so its views are still attached when the credits are looked up.
        assertEquals(10, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            // Jumping without smooth scrolling and then idling the looper makes the pager build
            // and attach each page in turn, so every page's setup runs.
            pager.setCurrentItem(page, false);
            ShadowLooper.idleMainLooper();
            assertEquals(page, pager.getCurrentItem());
        }
        assertEquals(help.getString(R.string.about), pager.getAdapter().getPageTitle(9));
        // The about page's credits are made clickable when the page is built.
        TextView credits = pager.findViewById(R.id.credits);
        assertTrue(credits.getText().length() > 0);
    }

    @Test
    public void aboutLinkOpensWebPageScreen() {
        MainActivity activity = start();
        // Performs the drawer item's action as a tap would. The idle lets the screen change finish
        // before the about view is searched for.
        drawer(activity).performIdentifierAction(R.id.about_navigation_item, 0);
        ShadowLooper.idleMainLooper();
        AboutView about = findFirst(activity.getWindow().getDecorView(), AboutView.class);
        assertNotNull(about);
        TextView privacy = about.findViewById(R.id.privacyPolicyTextView);
        // A TextView has no text layout until it is measured and laid out, and the movement method
        // needs that layout to map the tap to a character. Measuring 800 wide and at most 200 high
        // gives it one.
        privacy.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        privacy.layout(0, 0, privacy.getMeasuredWidth(), privacy.getMeasuredHeight());

        long now = SystemClock.uptimeMillis();
        // A lone ACTION_UP two pixels inside the padding lands on the first character. The test
        // therefore depends on the link span covering the start of the text.
        MotionEvent tap = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, privacy.getTotalPaddingLeft() + 2,
                privacy.getTotalPaddingTop() + 2, 0);
        // The tap goes straight to the view's movement method rather than through touch dispatch.
        // The cast works only because the text holds link spans.
        privacy.getMovementMethod().onTouchEvent(privacy, (Spannable) privacy.getText(), tap);
        ShadowLooper.idleMainLooper();

        WebPageView webPage = findFirst(activity.getWindow().getDecorView(), WebPageView.class);
        assertNotNull(webPage);
        // The web page screen that opened must have loaded the privacy policy address into its
        // WebView.
        assertEquals("https://policy.example/privacy-policy/",
                shadowOf((android.webkit.WebView) webPage.findViewById(org.jalmeno.yar.mandala.R.id.web_page_web_view))
                        .getLastLoadedUrl());
    }

    @Test
    public void ratingPopupShowsAfterTenLaunchesAndRemembersTheAnswer() {
        MainActivity first = start();
        // The rating schedule and flag are fields of the SlideView presenter's
        // ratingPopupPresenter, while the launch counter belongs to MainActivity. All three keep
        // their values across the start() calls in this test.
        Object ratingPresenter = field(findFirst(first.getWindow().getDecorView(), SlideView.class).getPresenter(),
                "ratingPopupPresenter");
        IntLocalSetting launches = (IntLocalSetting) field(first, "amountOfLaunchesSetting");
        DateTimeFromStringLocalSetting when =
                (DateTimeFromStringLocalSetting) field(ratingPresenter, "ratingPopupToShowDateTimeSetting");
        BooleanLocalSetting shouldShow = (BooleanLocalSetting) field(ratingPresenter, "shouldShowRatingPopupSetting");
        assertEquals(1, (int) launches.get());
        // The first launch schedules the popup a week ahead.
        assertTrue(when.get().isAfter(new DateTime().plusDays(6)));
        // Moving the due time one minute into the past leaves the launch count as the only thing
        // holding the popup back.
        when.set(new DateTime().minusMinutes(1));

        // With the counter at 8, the next start() makes it 9 and the one after makes it 10.
        launches.set(8);
        Dialog before = ShadowDialog.getLatestDialog();
        start();
        // The same object, or null both times, means no new dialog was shown.
        assertSame("nine launches are not enough", before, ShadowDialog.getLatestDialog());

        start();
        AlertDialog rating = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(before, rating);
        assertTrue(rating.isShowing());
        // The negative button is the refusal, and it must clear the flag that allows the popup.
        rating.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(shouldShow.get());

        // This eleventh launch meets both the count and the time, yet the cleared flag keeps the
        // popup away.
        start();
        assertSame("a refusal is remembered", rating, ShadowDialog.getLatestDialog());
    }

    @Test
    public void rateOpensTheStoresWebPageWhenNoStoreAppIsThere() {
        // Setting the counter to 9 and the due time into the past makes the next start() the tenth
        // launch, so the popup shows at once.
        MainActivity first = start();
        ((IntLocalSetting) field(first, "amountOfLaunchesSetting")).set(9);
        ((DateTimeFromStringLocalSetting) field(field(findFirst(first.getWindow().getDecorView(), SlideView.class)
                .getPresenter(), "ratingPopupPresenter"), "ratingPopupToShowDateTimeSetting")).set(new DateTime().minusMinutes(1));
        MainActivity activity = start();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("http://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void translationInvitationShowsOnceAsItsSettingSays() {
        // Locale.setDefault changes the whole JVM, so the finally block puts the old default back
        // for the other tests.
        Locale locale = Locale.getDefault();
        try {
            start();
            // Under the test run's own default locale no dialog has been shown at all in this
            // test.
            assertEquals("not for a language the app is written in", null, ShadowDialog.getLatestDialog());

            // Under the German locale the next launch shows the invitation.
            Locale.setDefault(Locale.GERMANY);
            MainActivity activity = start();
            AlertDialog invitation = (AlertDialog) ShadowDialog.getLatestDialog();
            assertNotNull(invitation);
            // The positive button means "later": it reschedules the invitation instead of turning
            // it off.
            invitation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            start();
            assertSame("later means not at the next launch", invitation, ShadowDialog.getLatestDialog());

            DateTimeFromStringLocalSetting when =
                    (DateTimeFromStringLocalSetting) field(activity, "translateInvitationToShowDateTimeSetting");
            // "Later" moves the next showing about 60 days ahead. Setting it one minute into the
            // past makes it due again.
            assertTrue(when.get().isAfter(new DateTime().plusDays(59)));
            when.set(new DateTime().minusMinutes(1));
            start();
            invitation = (AlertDialog) ShadowDialog.getLatestDialog();
            // The negative button means "never" and clears the show flag.
            invitation.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(((BooleanLocalSetting) field(activity, "shouldShowTranslateInvitationSetting")).get());

            when.set(new DateTime().minusMinutes(1));
            start();
            assertSame("never means never", invitation, ShadowDialog.getLatestDialog());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void companionAppItemOffersDownloadOrOpensTheApp() {
        MainActivity activity = start();
        Application app = RuntimeEnvironment.getApplication();
        // The companion app is not installed yet, so its drawer item offers a download instead of
        // opening it.
        drawer(activity).performIdentifierAction(R.id.weight_diary, 0);
        ShadowLooper.idleMainLooper();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // This start is recorded on the application's shadow, not on the activity's.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // No store app here, so the spare web link is opened.
        assertEquals("https://play.google.com/store/apps/details?id=org.jalmeno.yar.weightdiary",
                store.getDataString());

        // Registering an activity with a MAIN/LAUNCHER filter for the companion package lets the
        // package manager resolve a launch intent for it.
        ComponentName launcher = new ComponentName("org.jalmeno.yar.weightdiary", "org.jalmeno.yar.weightdiary.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        // Now the item opens the installed app directly, with no dialog and no idle needed, and
        // MainActivity finishes itself.
        drawer(activity).performIdentifierAction(R.id.weight_diary, 0);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("org.jalmeno.yar.weightdiary", opened.getComponent().getPackageName());
        assertTrue(activity.isFinishing());
    }

    /**
     * Each call creates, starts and resumes a new MainActivity in the same application, so
     * settings written by earlier calls in the same test carry over.
     */
    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }
}
