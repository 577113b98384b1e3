/*
 * A TextView with a fixed grey colour and no extra font padding, whose Roboto typeface is chosen
 * from a font-weight attribute in the layout XML.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import org.jalmeno.yar.bloodpressurediary.R;

public class BackScreenTextView extends TextView{

	private static final String LIGHT_FONT_WEIGHT = "light";
	private static final String MEDIUM_FONT_WEIGHT = "medium";
	private static final String REGULAR_FONT_WEIGHT = "regular";

	private String fontWeight;

	public BackScreenTextView(Context context) {
		this(context, null);
	}

	public BackScreenTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public BackScreenTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

        setIncludeFontPadding(false);
        setTextColor(Color.parseColor("#B3B3B2"));

		// The weight must be read before initFont, which picks the typeface from it.
		fontWeight = extractFontWeightFromAttributes(attrs);
		initFont();
	}

	private String extractFontWeightFromAttributes(AttributeSet attrs) {
		String fontWeight;
		TypedArray attrsArray = getContext().obtainStyledAttributes(attrs, R.styleable.BackScreenTextView, 0, 0);
		// Index 0 is the styleable's first attribute. An absent value reads as null and falls back
		// to regular.
		if (attrsArray.getString(0) == null) {
			fontWeight =  REGULAR_FONT_WEIGHT;
		} else {
			fontWeight = attrsArray.getString(0);
		}
		// The TypedArray is recycled once its value is read, returning it to the shared pool.
		attrsArray.recycle();
		return fontWeight;
	}

	private void initFont() {
		// Only "light" and "medium" select other files. Any other value, including an unknown
		// spelling, loads Roboto-Regular. Each view loads its typeface from the assets anew.
		if (LIGHT_FONT_WEIGHT.equals(fontWeight)) {
			setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Light.ttf"));
		} else if (MEDIUM_FONT_WEIGHT.equals(fontWeight)) {
			setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Medium.ttf"));
		} else {
			setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf"));
		}
	}
}
