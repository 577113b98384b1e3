/*
 * Decides when to ask the user to rate the app and acts on the answer, using three local settings:
 * a show flag, a next-show time and a launch count. showIfNeeded shows the popup only when the
 * flag is set, at least ten launches are counted and the stored time has passed. onPopupResult
 * then opens the store page and clears the flag, clears the flag on refusal, or moves the
 * next-show time one day ahead.
 */
package org.jalmeno.yar.mandala.popup;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import org.jalmeno.yar.mandala.popupmodel.ParcelableStubInfo;
import org.jalmeno.yar.mandala.settings.SelectedRateButtonEnum;
import org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.DateTimeFromStringLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;
import org.jalmeno.yar.mandala.util.SystemUtils;
import org.joda.time.DateTime;

public class RatingPopupPresenter extends CommonPopupPresenter<ParcelableStubInfo, SelectedRateButtonEnum> {
    private final BooleanLocalSetting shouldShowRatingPopupSetting;
    private final DateTimeFromStringLocalSetting ratingPopupToShowDateTimeSetting;
    private final IntLocalSetting amountOfLaunchesSetting;
    private final Context context;
    private final SystemUtils systemUtils;

    public RatingPopupPresenter(Context context,
                                String presenterName,
                                BooleanLocalSetting shouldShowRatingPopupSetting,
                                DateTimeFromStringLocalSetting ratingPopupToShowDateTimeSetting,
                                IntLocalSetting amountOfLaunchesSetting) {
        super(presenterName);
        this.shouldShowRatingPopupSetting = shouldShowRatingPopupSetting;
        this.ratingPopupToShowDateTimeSetting = ratingPopupToShowDateTimeSetting;
        this.amountOfLaunchesSetting = amountOfLaunchesSetting;
        this.context = context;
        this.systemUtils = new SystemUtils(context);
    }

    /**
     * Tries the market: URI first; if no installed activity resolves it, falls back to the web
     * store page through SystemUtils.
     */
    private void openGooglePlayAppPage() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName()));
        // The new-task flag lets the intent start an activity from a context that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context
                .getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
                == null) {
            systemUtils.openLink(getView().getContext(),
                    "http://play.google.com/store/apps/details?id=" + context.getPackageName());
        } else {
            getView().getContext().startActivity(intent);
        }
    }

    @Override
    protected void onPopupResult(SelectedRateButtonEnum value) {
        // The base handling runs before any setting changes.
        super.onPopupResult(value);
        // OK and REFUSE both clear the flag, so showIfNeeded never shows the popup again.
        // REMIND_LATER leaves the flag set and only moves the time, so the popup can return on a
        // launch a day or more later.
        switch (value) {
            case OK:
                openGooglePlayAppPage();
                shouldShowRatingPopupSetting.set(false);
                break;
            case REFUSE:
                shouldShowRatingPopupSetting.set(false);
                break;
            case REMIND_LATER:
                ratingPopupToShowDateTimeSetting.set(
                        new DateTime().plusDays(1));
                break;
        }
    }

    public void showIfNeeded() {
        // Example: with the flag true, 10 launches and a stored time of yesterday, all three
        // checks pass; with 9 launches, or a stored time one hour ahead, nothing is shown.
        if (shouldShowRatingPopupSetting.get() &&
                amountOfLaunchesSetting.get() >= 10 &&
                ratingPopupToShowDateTimeSetting.get().isBefore(new DateTime())) {
            show(new ParcelableStubInfo());
        }
    }
}
