/*
 * Drives MainActivity and the push services under Robolectric and checks what the user ends up
 * with. Buy buttons end in the billing-unavailable toast. Screens gated on the pro purchase open
 * once a purchase is fed straight into the billing manager. A banner is visible when Play services
 * are reported present, analytics logging stops after its setting is toggled, and a push message
 * becomes a notification that leads back to MainActivity. The billing manager is reached through
 * reflection on MainActivity's private field, and the Play services answer comes from the nested
 * shadow class that a per-test Config enables.
 */
package org.jalmeno.yar.bloodpressurediary;

import static org.jalmeno.yar.bloodpressurediary.TestSupport.drawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.RemoteMessage;

import java.lang.reflect.Field;
import java.util.Collections;

import org.jalmeno.yar.bloodpressurediary.core.MainActivity;
import org.jalmeno.yar.bloodpressurediary.service.BloodPressureFirebaseInstanceIdService;
import org.jalmeno.yar.bloodpressurediary.service.BloodPressureFirebaseMessagingService;
import org.jalmeno.yar.bloodpressurediary.view.BuyFeaturesView;
import org.jalmeno.yar.bloodpressurediary.view.UsersView;
import org.jalmeno.yar.mandala.purchase.GooglePlayBillingManager;
import org.jalmeno.yar.mandala.view.SlideView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Buying features (billing answers unpaid), the feature gates, the ad banner, usage statistics
 * and push messages, each from MainActivity or the messaging service.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchasesAdsPushTest {

    @Test
    public void buyFeaturesPurchaseAnswersUnpaidAndPackagesStayLocked() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawer(activity).performIdentifierAction(R.id.buy_features_item, 0);
        // Runs the work the drawer action posted, so main_container shows the new screen before it
        // is read.
        ShadowLooper.idleMainLooper();
        // The current screen is read as main_container's first child.
        View screen = ((ViewGroup) activity.findViewById(R.id.main_container)).getChildAt(0);
        assertTrue(screen instanceof BuyFeaturesView);

        // Both package views share one layout, so each buy button is found inside its own package
        // view rather than by a unique id.
        Button proButton = screen.findViewById(R.id.pro_package_view).findViewById(R.id.package_buy_button);
        Button medicationButton = screen.findViewById(R.id.medication_package_view).findViewById(R.id.package_buy_button);
        proButton.performClick();
        medicationButton.performClick();
        // Idling lets both purchase attempts report back before the toast and the purchase state
        // are read.
        ShadowLooper.idleMainLooper();

        // Only the latest toast is checked, so this holds whichever click raised the
        // billing-unavailable message last.
        assertEquals(activity.getString(R.string.billing_unavailable), ShadowToast.getTextOfLatestToast());
        GooglePlayBillingManager billing = billingManager(activity);
        assertFalse(billing.isProPurchased());
        assertFalse(billing.isMedicationPurchased());
        // The pro button keeps its buy label and both buttons stay enabled, which matches no
        // purchase being recorded for either package.
        assertEquals(activity.getString(R.string.buy), proButton.getText().toString());
        assertTrue(proButton.isEnabled() && medicationButton.isEnabled());
    }

    @Test
    public void usersAskForProUntilItIsBought() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup container = activity.findViewById(R.id.main_container);
        drawer(activity).performIdentifierAction(R.id.users_item, 0);
        ShadowLooper.idleMainLooper();
        // Without the pro purchase, the users item raises the billing toast and leaves a SlideView
        // in place instead of UsersView.
        assertEquals(activity.getString(R.string.billing_unavailable), ShadowToast.getTextOfLatestToast());
        assertTrue(container.getChildAt(0) instanceof SlideView);

        // Only the test's own answer from the store records a purchase.
        Purchase purchase = new Purchase("{\"productId\":\"pro_features\",\"purchaseState\":0,"
                + "\"purchaseToken\":\"token\"}", "signature");
        // An OK response code with a purchase whose productId is pro_features and whose
        // purchaseState is 0 is what marks pro as bought here; nothing goes to the store.
        billingManager(activity).onPurchasesUpdated(BillingResult.newBuilder()
                .setResponseCode(BillingClient.BillingResponseCode.OK).build(), Collections.singletonList(purchase));
        drawer(activity).performIdentifierAction(R.id.users_item, 0);
        ShadowLooper.idleMainLooper();
        assertTrue(container.getChildAt(0) instanceof UsersView);
        // Only the pro product was in the list, so the medication package stays unbought.
        assertFalse(billingManager(activity).isMedicationPurchased());
    }

    @Test
    @Config(shadows = PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.common")
    public void bannerShowsTheAdStandIn() {
        // The Config swaps in PlayServicesPresent and instruments com.google.android.gms.common so
        // that the shadow applies to GoogleApiAvailability in this test only.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        TextView banner = activity.findViewById(R.id.banner_adview);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner view is a TextView showing the fixed text Advertisement once Play services
        // report success.
        assertEquals("Advertisement", banner.getText().toString());
    }

    @Test
    public void usageStatisticsFollowTheirSetting() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu drawer = drawer(activity);
        drawer.performIdentifierAction(R.id.statistics_navigation_item, 0);
        // Opening statistics must write at least one entry under the Analytics log tag.
        int sent = ShadowLog.getLogsForTag("Analytics").size();
        assertTrue(sent > 0);

        drawer.performIdentifierAction(R.id.settings_navigation_item, 0);
        ShadowLooper.idleMainLooper();
        // The count is taken after the click, so anything the toggle itself logs is not counted
        // against the next screen.
        activity.findViewById(R.id.send_usage_statistics_setting).performClick();
        sent = ShadowLog.getLogsForTag("Analytics").size();
        drawer.performIdentifierAction(R.id.plot_navigation_item, 0);
        // Opening the plot screen after the toggle must add no Analytics entries.
        assertEquals(sent, ShadowLog.getLogsForTag("Analytics").size());
    }

    @Test
    public void pushMessageShowsNotificationThatOpensMainActivity() {
        BloodPressureFirebaseMessagingService service =
                Robolectric.buildService(BloodPressureFirebaseMessagingService.class).create().get();
        // The data payload carries the type notify and a JSON object whose title and message
        // become the notification's title and text.
        service.onMessageReceived(new RemoteMessage.Builder("server@fcm.googleapis.com")
                .addData("type", "notify")
                .addData("data", "{\"title\":\"New schedule\",\"message\":\"Measure at 9:00\"}")
                .build());

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) fails the test if the service posted nothing.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New schedule", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Measure at 9:00", notification.extras.getString(Notification.EXTRA_TEXT));
        // The content intent is a PendingIntent whose saved Intent names MainActivity as its
        // component.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // Launching MainActivity with that exact intent must complete setup without throwing.
        Robolectric.buildActivity(MainActivity.class, opened).setup();
    }

    @Test
    public void instanceIdServiceStarts() {
        // Passes as long as creating and destroying the service throw nothing.
        Robolectric.buildService(BloodPressureFirebaseInstanceIdService.class).create().destroy();
    }

    /**
     * Reads MainActivity's private googlePlayBillingManager field; renaming that field makes
     * getDeclaredField throw NoSuchFieldException and fails these tests.
     */
    private static GooglePlayBillingManager billingManager(MainActivity activity) throws Exception {
        Field field = MainActivity.class.getDeclaredField("googlePlayBillingManager");
        field.setAccessible(true);
        return (GooglePlayBillingManager) field.get(activity);
    }

    /**
     * A device with Google Play services.
     */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesPresent {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            // Reports Play services as available for any context, so code that checks availability
            // takes its present-device branch.
            return ConnectionResult.SUCCESS;
        }
    }
}
