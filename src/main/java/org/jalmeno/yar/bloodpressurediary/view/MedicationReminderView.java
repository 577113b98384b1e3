/*
 * Screen view whose title and description the presenter fills through initView, and whose three
 * buttons each call presenter.createMedication with a different result value. The annotated fields
 * and click methods are wired by MedicationReminderView_ViewBinding, so they can be used only
 * after that binding has run.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import javax.inject.Inject;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.screen.MedicationReminderScreen;
import org.jalmeno.yar.bloodpressurediary.util.MedicationEventResultEnum;
import org.jalmeno.yar.mandala.widget.CustomLinearLayout;

/**
 * Shows a medication reminder that went off and lets the user record the medication as taken,
 * skipped or postponed.
 */
public class MedicationReminderView extends CustomLinearLayout<MedicationReminderScreen.Presenter> {
    @BindView(R.id.medication_title_text_view)
    protected TextView titleTextView;
    @BindView(R.id.medication_description_text_view)
    protected TextView descriptionTextView;

    @Inject
    protected MedicationReminderScreen.Presenter presenter;

    public MedicationReminderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public MedicationReminderScreen.Presenter getPresenter() {
        return presenter;
    }

    /**
     * The text fields are null until the binding has run, so calling this earlier throws.
     */
    public void initView(String title, String description) {
        titleTextView.setText(title);
        descriptionTextView.setText(description);
    }

    @OnClick(R.id.medication_done_button)
    public void onDoneButtonClick() {
        // The done button records DONE; the two handlers below differ only in passing CANCEL and
        // LATER.
        presenter.createMedication(MedicationEventResultEnum.DONE);
    }

    @OnClick(R.id.medication_cancel_button)
    public void onCancelButtonClick() {
        presenter.createMedication(MedicationEventResultEnum.CANCEL);
    }

    @OnClick(R.id.medication_later_button)
    public void onLaterButtonClick() {
        presenter.createMedication(MedicationEventResultEnum.LATER);
    }
}
