/*
 * Lets the user enter a height either in centimetres or in feet and inches, with heightValue
 * always kept in centimetres. Only one group of fields is visible, chosen by the unit system.
 * initialize must be called after inflation: it fills the fields, attaches the watchers and sets
 * the visibility. The watchers copy values between the two groups, and each one compares values
 * before writing back, so the copying stops after one round.
 */
package org.jalmeno.yar.mandala.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.jalmeno.yar.mandala.R;
import org.jalmeno.yar.mandala.settings.UnitsEnum;

import static org.jalmeno.yar.mandala.settings.UnitsEnum.BRITISH_IMPERIAL;
import static org.jalmeno.yar.mandala.settings.UnitsEnum.METRIC;
import static org.jalmeno.yar.mandala.settings.UnitsEnum.US_CUSTOMARY;
import static org.jalmeno.yar.mandala.util.HeightFormatter.convertFeetAndInchesToCentimeters;
import static org.jalmeno.yar.mandala.util.HeightFormatter.extractFeetFromCentimeters;
import static org.jalmeno.yar.mandala.util.HeightFormatter.extractInchesFromCentimeters;

/**
 * Custom widget for obtaining from user a person's height.
 */
public class HeightInputWidget extends LinearLayout {
	private EditText centimetersEditText;
	private EditText feetEditText;
	private EditText inchesEditText;
	/**
	 * Height in centimetres. It is null until initialize or the first edit, and getHeightValue
	 * unboxes it, so calling that method while the value is null throws NullPointerException.
	 */
	private Integer heightValue;
	private UnitsEnum unitsValue;

	public HeightInputWidget(Context context, AttributeSet attrs) {
		super(context, attrs);

		inflate(context, R.layout.height_input_widget, this);
	}

	/**
	 * An empty field reads as 0. Any other text is passed to Integer.parseInt, which throws on
	 * non-digits.
	 */
	private int extractValueFromField(EditText editText) {
		String stringValue = editText.getText().toString();

		return stringValue.length() == 0 ? 0 : Integer.parseInt(stringValue);
	}

	/**
	 * In metric mode a centimetre edit is mirrored into feet and inches. The feet watcher then
	 * finds the two fields agreeing and does not write back, so the chain stops.
	 */
	private void setCentimetersEditTextWatcher() {
		centimetersEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				heightValue = extractHeightValueFromFields();

				if (unitsValue == METRIC) {
					feetEditText.setText(String.valueOf(extractFeetFromCentimeters(heightValue)));
					inchesEditText.setText(String.valueOf(extractInchesFromCentimeters(heightValue)));
				}
			}
		});
	}

	/**
	 * If the feet implied by the centimetre field differ from the feet field, the centimetre field
	 * is rewritten with the recomputed height. In metric mode the two already agree after
	 * mirroring, so this branch is skipped.
	 */
	private void setFeetEditTextWatcher() {
		feetEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				heightValue = extractHeightValueFromFields();
				int feetFromField = extractValueFromField(centimetersEditText);

				if (extractFeetFromCentimeters(feetFromField) != extractValueFromField(feetEditText)) {
					centimetersEditText.setText(String.valueOf(heightValue));
				}
			}
		});
	}

	/**
	 * The fields are filled before any watcher is attached, so the initial values do not set off
	 * the copying between groups.
	 */
	private void setupEditTexts() {
		if (heightValue != null) {
			centimetersEditText.setText(String.valueOf(heightValue));
			feetEditText.setText(String.valueOf(extractFeetFromCentimeters(heightValue)));
			inchesEditText.setText(String.valueOf(extractInchesFromCentimeters(heightValue)));
		}

		// Places each cursor after the existing text.
		centimetersEditText.setSelection(centimetersEditText.getText().length());
		feetEditText.setSelection(feetEditText.getText().length());
		inchesEditText.setSelection(inchesEditText.getText().length());

		setCentimetersEditTextWatcher();
		setFeetEditTextWatcher();
		setInchesEditTextWatcher();
	}

	/**
	 * Both imperial systems read feet and inches. Any other unit value, including null, reads the
	 * centimetre field.
	 */
	public int extractHeightValueFromFields() {
		if (unitsValue == BRITISH_IMPERIAL || unitsValue == US_CUSTOMARY)
			return convertFeetAndInchesToCentimeters(extractValueFromField(feetEditText),
					extractValueFromField(inchesEditText));

		return extractValueFromField(centimetersEditText);
	}

	public int getHeightValue() {
		return heightValue;
	}

	/**
	 * Call this once, because each call attaches another set of watchers to the fields.
	 */
	public void initialize(Integer heightValue, UnitsEnum unitsValue) {
		this.unitsValue = unitsValue;
		this.heightValue = heightValue;
		setupEditTexts();
		setupHeightInputVisibility();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		centimetersEditText = (EditText) findViewById(R.id.centimeters_height);
		feetEditText = (EditText) findViewById(R.id.feet_height);
		inchesEditText = (EditText) findViewById(R.id.inches_height);
	}

	/**
	 * The same watcher goes on all three fields, so it also fires on the values that the internal
	 * watchers copy across.
	 */
	public void setEditTextWatchers(TextWatcher textWatcher) {
		for (EditText editText : new EditText[] {centimetersEditText, feetEditText, inchesEditText})
			editText.addTextChangedListener(textWatcher);
	}

	/**
	 * Mirrors the feet watcher, comparing inches instead of feet.
	 */
	public void setInchesEditTextWatcher() {
		inchesEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				heightValue = extractHeightValueFromFields();
				int inchesFromField = extractValueFromField(centimetersEditText);

				if (extractInchesFromCentimeters(inchesFromField) != extractValueFromField(inchesEditText)) {
					centimetersEditText.setText(String.valueOf(heightValue));
				}
			}
		});
	}

	/**
	 * Changes only the stored unit system; the visible fields stay the same until
	 * setupHeightInputVisibility runs.
	 */
	public void setUnitsValue(UnitsEnum unitsValue) {
		this.unitsValue = unitsValue;
	}

	/**
	 * Exactly one group is shown; any value other than METRIC, including null, shows the feet and
	 * inches group.
	 */
	public void setupHeightInputVisibility() {
		findViewById(R.id.metric_height_input).setVisibility(unitsValue == METRIC ? VISIBLE : GONE);
		findViewById(R.id.imperial_height_input).setVisibility(unitsValue != METRIC ? VISIBLE : GONE);
	}
}
