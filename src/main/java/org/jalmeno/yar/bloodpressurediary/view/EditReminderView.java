/*
 * Shared base for reminder editing screens, generic over a presenter that extends
 * EditReminderPresenter. initView fills the week-day grid from the map's values and shows the
 * reminder time. A checkbox change is sent to the presenter with its week day id. Select all and
 * clear all ask the presenter to set every day, then redraw the grid. initView must run before
 * either button is clicked, because the adapter field stays null until initGridView creates it.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.model.WeekDayGridViewElement;
import org.jalmeno.yar.bloodpressurediary.screen.EditReminderPresenter;
import org.jalmeno.yar.mandala.flow.HandlesBack;
import org.jalmeno.yar.mandala.util.DateTimeFormatter;
import org.jalmeno.yar.mandala.widget.CustomLinearLayout;
import org.joda.time.DateTime;

public abstract class EditReminderView<T extends EditReminderPresenter> extends CustomLinearLayout<T> implements HandlesBack {
  @BindView(R.id.reminder_time_edit_text)
  protected EditText reminderTimeEditText;
  @BindView(R.id.days_grid_view)
  protected ExpandableHeightGridView daysGridView;

  private WeekDayGridViewElementAdapter weekDayGridViewElementAdapter;

  public EditReminderView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  private void initGridView(LinkedHashMap<Integer, WeekDayGridViewElement> weekDayGridViewElementLinkedHashMap) {
    // LinkedHashMap.values() keeps insertion order, so the grid shows days in the order the map
    // was filled. The new list holds the same element objects as the map, so changes made to those
    // objects show up on the next notifyDataSetChanged.
    weekDayGridViewElementAdapter = new WeekDayGridViewElementAdapter(getContext(), new ArrayList<>(weekDayGridViewElementLinkedHashMap.values()), new WeekDayGridViewElementAdapter.OnWeekDayCheckboxCheckedListener() {
      @Override
      public void checkBoxChecked(int weekDayId, boolean checked) {
        getPresenter().setCheckboxChecked(weekDayId, checked);
      }
    });
    daysGridView.setAdapter(weekDayGridViewElementAdapter);
  }

  public void initView(DateTime time, LinkedHashMap<Integer, WeekDayGridViewElement> weekDayGridViewElementLinkedHashMap) {
    initGridView(weekDayGridViewElementLinkedHashMap);
    // Sets the time text after the grid has been set up.
    setReminderTimeText(time);
  }

  @Override
  public boolean onBackPressed() {
    getPresenter().handleBackPressed();
    // Returning true marks back as consumed; the presenter decides what happens next.
    return true;
  }

  @OnClick(R.id.clear_all_button)
  public void onClearAllButtonClick() {
    getPresenter().setAllWeekDaysChecked(false);
    // Redraws the grid after the presenter update; without it the checkboxes would keep showing
    // their old state.
    weekDayGridViewElementAdapter.notifyDataSetChanged();
  }

  @OnClick(R.id.reminder_time_edit_text)
  public void onReminderTimeEditTextClick() {
    getPresenter().showReminderTimePicker();
  }

  @OnClick(R.id.select_all_button)
  public void onSelectAllButtonClick() {
    getPresenter().setAllWeekDaysChecked(true);
    weekDayGridViewElementAdapter.notifyDataSetChanged();
  }

  public void setReminderTimeText(DateTime dateTime) {
    Context context = getContext();
    reminderTimeEditText.setText(DateTimeFormatter.shortTimeString(dateTime, context));
  }
}
