/*
 * Screen view for editing one blood pressure record: systolic, diastolic and heart rate numbers,
 * date, time, a note, and a category label. Edits flow from text watchers, focus listeners and
 * click handlers to the injected presenter, and the presenter writes values back through the
 * set...Value methods. initialize needs the bound widget fields to be non-null, because it builds
 * the number input array from them and attaches watchers and focus listeners. Focus index 0 to 2
 * selects systolic, diastolic and heart rate in that order, and 3 selects the note. The same index
 * is reported to the presenter on focus changes and accepted by initialize.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import javax.inject.Inject;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.screen.EditRecordScreen;
import org.jalmeno.yar.bloodpressurediary.util.BloodPressureCategoryManager;
import org.jalmeno.yar.mandala.flow.HandlesBack;
import org.jalmeno.yar.mandala.util.DateTimeFormatter;
import org.jalmeno.yar.mandala.view.NumberInputView;
import org.jalmeno.yar.mandala.widget.CustomLinearLayout;
import org.joda.time.DateTime;

public class EditRecordView extends CustomLinearLayout<EditRecordScreen.Presenter>
    implements HandlesBack {
  @BindView(R.id.systolic_input)
  protected NumberInputView systolicInputView;
  @BindView(R.id.diastolic_input)
  protected NumberInputView diastolicInputView;
  @BindView(R.id.heart_rate_input)
  protected NumberInputView heartRateInputView;

  @BindView(R.id.date_edit_text)
  protected EditText dateEditText;
  @BindView(R.id.time_edit_text)
  protected EditText timeEditText;

  @BindView(R.id.user_note_edit_text)
  protected EditText userNoteEditText;

  @BindView(R.id.category_name)
  protected TextView categoryNameTextView;

  @Inject
  BloodPressureCategoryManager bloodPressureCategoryManager;

  @Inject
  protected EditRecordScreen.Presenter presenter;

  /**
   * Order matters: an input's position in this array is its focus index.
   */
  private NumberInputView[] numberInputViews;

  public EditRecordView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /* Requests focus for the edit text with the given index: 0-2 are number inputs, 3 is the user note */
  private void setupEditTextFocus(Integer editTextFocusIndex) {
    // Null means no field gets focus. An index outside 0 to 3 fails the array lookup with
    // ArrayIndexOutOfBoundsException.
    if(editTextFocusIndex != null) {
      if(editTextFocusIndex == 3)
        userNoteEditText.requestFocus();
      else
        numberInputViews[editTextFocusIndex].requestEditTextFocus();
    }
  }

  /* Setup focus listeners for all edit texts */
  private void setupEditTextFocusListeners() {
    // Four iterations cover the three number inputs and the note. The loop index is copied to
    // finalI because the anonymous listener can capture only an effectively final value.
    for (int i = 0; i < 4; i++) {
      final int finalI = i;
      View.OnFocusChangeListener focusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
          if (hasFocus) {
            // Moves cursor to end
            EditText editText = (EditText) view;
            // Putting the selection at the text length moves the cursor after the last character;
            // for "120" it lands at position 3.
            editText.setSelection(editText.getText().length());
            presenter.setFocusedEditTextIndex(finalI);
          } else {
            // Losing focus clears the presenter's index.
            presenter.setFocusedEditTextIndex(null);
          }
        }
      };
      if (i == 3)
        userNoteEditText.setOnFocusChangeListener(focusListener);
      else
        numberInputViews[i].setEditTextFocusListener(focusListener);
    }
  }

  private void setupNumberInputTextWatcher(final NumberInputView numberInputView) {
    numberInputView.setTextWatcher(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        // Empty text is skipped so parseInt never receives "", which means the presenter is not
        // told when a field is cleared.
        if (editable.toString().length() != 0) {
          // One watcher class serves all three inputs, so the input's id decides which presenter
          // setter receives the parsed value.
          if (numberInputView.getId() == R.id.systolic_input)
            presenter.setSystolic(Integer.parseInt(editable.toString()));
          else if (numberInputView.getId() == R.id.diastolic_input)
            presenter.setDiastolic(Integer.parseInt(editable.toString()));
          else if(numberInputView.getId() == R.id.heart_rate_input)
            presenter.setHeartRate(Integer.parseInt(editable.toString()));
        }
      }
    });
  }

  @Override
  public EditRecordScreen.Presenter getPresenter() {
    return presenter;
  }

  public void initialize(Integer editTextFocusIndex) {
    numberInputViews = new NumberInputView[]{systolicInputView, diastolicInputView, heartRateInputView};
    setupNumberInputTextWatcher(systolicInputView);
    setupNumberInputTextWatcher(diastolicInputView);
    setupNumberInputTextWatcher(heartRateInputView);
    // Focus is requested before the focus listeners are attached, so this initial focus does not
    // call presenter.setFocusedEditTextIndex.
    setupEditTextFocus(editTextFocusIndex);
    setupEditTextFocusListeners();
  }

  @OnTextChanged(value = R.id.user_note_edit_text, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
  protected void onAfterUserNoteTextChanged(Editable editable) {
    presenter.setUserNote(editable.toString());
  }

  @Override
  public boolean onBackPressed() {
    presenter.handleBackPressed();
    // Returning true marks back as consumed here; the presenter decides what happens next.
    return true;
  }

  @OnClick(R.id.date_edit_text)
  protected void onDateEditTextClick() {
    presenter.showDatePicker();
  }

  @OnClick(R.id.time_edit_text)
  protected void onTimeEditTextClick() {
    presenter.showTimePicker();
  }

  public void setCategoryNameTextViewValue(int systolic, int diastolic) {
    // The result is a string resource id, which is why it goes to the setText overload that takes
    // an int.
    int categoryName =
          bloodPressureCategoryManager.determineCategoryNameByPressure(systolic, diastolic);
    categoryNameTextView.setText(categoryName);
  }

  public void setDateEditTextValue(DateTime dateTime) {
    dateEditText.setText(DateTimeFormatter.longDateString(dateTime));
  }

  public void setDiastolicEditTextValue(int value) {
    diastolicInputView.setNumber(value);
  }

  public void setHeartRateEditTextValue(int value) {
    heartRateInputView.setNumber(value);
  }

  public void setSystolicEditTextValue(int value) {
    systolicInputView.setNumber(value);
  }

  public void setTimeEditTextValue(DateTime dateTime) {
    Context context = getContext();
    timeEditText.setText(DateTimeFormatter.shortTimeString(dateTime, context));
  }

  public void setUserNoteEditTextValue(String value) {
    userNoteEditText.setText(value);
  }
}
