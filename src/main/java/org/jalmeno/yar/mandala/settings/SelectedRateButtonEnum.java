/*
 * Translates the Android dialog button constant from a click callback into one of three rating
 * choices.
 */
package org.jalmeno.yar.mandala.settings;

import android.content.DialogInterface;

import org.jalmeno.yar.mandala.exceptions.ShouldNotBeHereException;

/**
 * Button the user pressed in the rating popup.
 */
public enum SelectedRateButtonEnum {
    OK,
    REFUSE,
    REMIND_LATER;

    /**
     * Maps a dialog button constant: positive is OK, negative is REFUSE, neutral is REMIND_LATER.
     * Any other value throws.
     */
    public static SelectedRateButtonEnum fromDialogButton(int which) {
        // Only the three standard button constants map; any other value, such as a list item
        // index, lands in default.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                return OK;
            case DialogInterface.BUTTON_NEGATIVE:
                return REFUSE;
            case DialogInterface.BUTTON_NEUTRAL:
                return REMIND_LATER;
            default:
                // Throwing rather than returning null means callers never receive a null choice.
                throw new ShouldNotBeHereException();
        }
    }
}
