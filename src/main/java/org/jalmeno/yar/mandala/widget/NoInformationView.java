/*
 * Shows a card whose title, contents and extra note come from XML attributes. The constructor
 * reads the attributes into final fields before inflating, and onFinishInflate copies them into
 * the three text views.
 */
package org.jalmeno.yar.mandala.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.jalmeno.yar.mandala.R;

/**
 * Widget that notifies the user about a lack of information.
 */
public class NoInformationView extends LinearLayout {
	private final String cardTitleValue;
	private final String cardContentsValue;
	private final String extraInformationValue;

	public NoInformationView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NoInformationView);
		// The finally block recycles the TypedArray even if a read throws. An attribute left unset
		// in XML yields null.
		try {
			cardTitleValue = a.getString(R.styleable.NoInformationView_card_title);
			cardContentsValue = a.getString(R.styleable.NoInformationView_card_contents);
			extraInformationValue = a.getString(R.styleable.NoInformationView_extra_info);
		} finally {
			a.recycle();
		}

		inflate(context, R.layout.no_information_view, this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		TextView cardTitle = (TextView) findViewById(R.id.card_title);
		TextView cardContents = (TextView) findViewById(R.id.card_contents);
		TextView extraInformation = (TextView) findViewById(R.id.extra_info);

		// The text views exist only after inflation, so the stored values are applied here rather
		// than in the constructor.
		cardTitle.setText(cardTitleValue);
		cardContents.setText(cardContentsValue);
		extraInformation.setText(extraInformationValue);
	}
}
