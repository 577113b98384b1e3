package org.jalmeno.yar.bloodpressurediary.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.jalmeno.yar.bloodpressurediary.BloodPressureDiary;
import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.view.AboutView;

public class AboutFragment extends AdvertisingFragment
{
	private static final String AUTHORS_EN = "Alex\u00A0Example, Maria\u00A0Sample, Peter\u00A0Placeholder.",
                                AUTHORS_RU = "Алексей\u00A0Пример, Мария\u00A0Образец, Пётр\u00A0Заглушкин.",
	                            COPYRIGHT_EN = "© 2013-2015 Example\u00A0LLC and Sample Lab.",
	                            COPYRIGHT_RU = "© 2013-2015 ООО\u00A0«Пример» и Образец.",
	                            CREDITS_LINKS = " <a href='http://www.viewpagerindicator.com'>ViewPagerIndicator widgets</a>," +
	                                            "<a href='http://opencsv.sourceforge.net/'> OpenCSV library</a>," +
	                                            "<a href='http://android-ui-utils.googlecode.com/hg/asset-studio/dist/index.html'> Android Asset Studio icons</a>," +
	                                            "<a href='https://github.com/Machinarius/PreferenceFragment-Compat'> PreferenceFragment-Compat</a>.",
	                            TRANSLATORS = " Jane Doe, John Roe, Chris Sample, Pat Example," +
	                                          " Sam Placeholder.";
		
	private static final String RU_LOCALE = "ru",
	                            UA_LOCALE = "ua";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		return inflater.inflate(R.layout.about, container, false);
    }
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		// Sets the action bar title to the about string and switches it to standard navigation.
		initActionBar();
		((ImageView)getActivity().findViewById(R.id.about_icon)).setImageDrawable(BloodPressureDiary.getAppIcon());
		appendApplicationNameToAboutScreen();
		enableWebLinksOnView(R.id.credits,R.string.credits);
		enableWebLinksOnView(R.id.help_with_translation_textview,R.string.help_with_translation);
		changeCopyright();
		changeAuthors();
		appendTranslators();
	}
	
	protected void initActionBar()
	{
		// The cast requires the host to be an AppCompatActivity.
		ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
		actionBar.setTitle(R.string.about);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
	}
	protected void appendApplicationNameToAboutScreen()
	{
		PackageInfo packageInfo;
		try 
		{
			// Flag 0 asks for no optional package data; only versionName is used. For example, app
			// name "Diary" and version "2.1" append "Diary 2.1." after the layout's existing text.
			packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
			((TextView)getView().findViewById(R.id.application_name)).
			append(BloodPressureDiary.getAppName()+" "+packageInfo.versionName+ ".");
		}

		catch (PackageManager.NameNotFoundException e) 
		{
			// If the package lookup fails, the name line keeps only the text from the layout.
			e.printStackTrace();
		}
	}
	private void changeAuthors()
	{
		TextView authorsView = ((TextView)getView().findViewById(R.id.authors));
		// "RU", "ru" or "UA" all pick AUTHORS_RU, and any other locale gets AUTHORS_EN. Either
		// string fills the format argument of R.string.authors.
		if(BloodPressureDiary.getLocaleFromSystemPreferences().equalsIgnoreCase(RU_LOCALE)
		   ||BloodPressureDiary.getLocaleFromSystemPreferences().equalsIgnoreCase(UA_LOCALE))
		    authorsView.setText(getString(R.string.authors, AUTHORS_RU));
		else
		{
			authorsView.setText(getString(R.string.authors, AUTHORS_EN));
			
		}
	}
	private void appendTranslators()
	{
		TextView translatorsView = ((TextView)getView().findViewById(R.id.translators));
		// Appends to the layout's text rather than replacing it, so the translators label stays in
		// front.
		translatorsView.append(TRANSLATORS);
	}
	private void changeCopyright()
	{
		TextView copyright = ((TextView)getView().findViewById(R.id.copyright));
		if(BloodPressureDiary.getLocaleFromSystemPreferences().equalsIgnoreCase(RU_LOCALE)
		   ||BloodPressureDiary.getLocaleFromSystemPreferences().equalsIgnoreCase(UA_LOCALE))
			copyright.setText(COPYRIGHT_RU);
		else
			copyright.setText(COPYRIGHT_EN);
			
	}
	/**
	 * LinkMovementMethod makes link spans respond to taps. The credits resource gets the extra
	 * library links. Any other resource is formatted with the translation portal URL as its
	 * argument and then parsed as HTML.
	 */
	private void enableWebLinksOnView(int viewId,int viewTextId) {
		TextView view = (TextView) getView().findViewById(viewId);
		view.setMovementMethod(LinkMovementMethod.getInstance());
		view.setText(viewTextId==R.string.credits?creditTextWithNotInternationalLinks():Html.fromHtml(getString(viewTextId, AboutView.TRANSLATION_PORTAL_URL)));
	}
	
	private CharSequence creditTextWithNotInternationalLinks() 
	{
		// Read without format arguments; the links are added as HTML text after it.
		String internationalCreditsText = getString(R.string.credits);
		return Html.fromHtml(internationalCreditsText+CREDITS_LINKS);
	}
}
