/*
 * Fills the About screen's text views with the author list, the support contact, a
 * translation-help link, the web interface text and a privacy policy link. Dagger injects the
 * presenter, and AboutView_ViewBinding fills the five TextView fields. initialize must run after
 * both, since it dereferences those fields. The Activity it receives is passed to each
 * WebPageLinkMovementMethod so the link views can handle taps.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import java.util.Locale;

import javax.inject.Inject;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.screen.AboutScreen;
import org.jalmeno.yar.mandala.util.WebPageLinkMovementMethod;
import org.jalmeno.yar.mandala.widget.CustomLinearLayout;

public class AboutView extends CustomLinearLayout<AboutScreen.Presenter> {
    private static final String SUPPORT_EMAIL = "support@diary.example";
    /**
     * Used when the default locale's country is ru or ua. The separators are non-breaking spaces,
     * so a first name and surname never wrap onto separate lines.
     */
    private static final String AUTHORS_RU = "Пётр\u00A0Петров, " +
            "Мария\u00A0Смирнова, " +
            "Олег\u00A0Кузнецов, " +
            "Анна\u00A0Попова, " +
            "Николай\u00A0Соколов, " +
            "Елена\u00A0Морозова.";
    /**
     * Latin-script list shown for every other country.
     */
    private static final String AUTHORS_EN = "Petr\u00A0Petrov, " +
            "Maria\u00A0Smirnova, " +
            "Oleg\u00A0Kuznetsov, " +
            "Anna\u00A0Popova, " +
            "Nikolay\u00A0Sokolov, " +
            "Elena\u00A0Morozova.";
    public static final String TRANSLATION_PORTAL_URL = "https://translate.example/translate/projects/diaries/";
    private static final String PRIVACY_POLICY_URL = "https://policy.example/privacy-policy/";

    public AboutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @BindView(R.id.authorsTextView)
    protected TextView authorsTextView;
    @BindView(R.id.supportEmailTextView)
    protected TextView supportEmailTextView;
    @BindView(R.id.helpWithTranslationTextViewing)
    protected TextView helpWithTranslationTextView;
    @BindView(R.id.webInterfaceTextView)
    protected TextView webInterfaceTextView;
    @BindView(R.id.privacyPolicyTextView)
    protected TextView privacyPolicyTextView;

    @Inject
    protected AboutScreen.Presenter presenter;

    @Override
    public AboutScreen.Presenter getPresenter() {
        return presenter;
    }

    public void initialize(Activity activity) {
        // The country decides, not the language: a device set to Russian with another region gets
        // the Latin-script list.
        if (Locale.getDefault().getCountry().equalsIgnoreCase("ru") ||
                Locale.getDefault().getCountry().equalsIgnoreCase("ua")) {
            authorsTextView.setText(getContext().getString(R.string.authors, AUTHORS_RU));
        } else {
            authorsTextView.setText(getContext().getString(R.string.authors, AUTHORS_EN));
        }

        supportEmailTextView.setText(getContext().getString(R.string.contacts, SUPPORT_EMAIL));

        // The resource is formatted with the portal URL and parsed as HTML, so any anchor markup
        // in it becomes link spans; the movement method makes those spans respond to taps.
        final String helpWithTranslationText = getContext().getString(R.string.help_with_translation, TRANSLATION_PORTAL_URL);
        helpWithTranslationTextView.setText(Html.fromHtml(helpWithTranslationText));
        helpWithTranslationTextView.setMovementMethod(new WebPageLinkMovementMethod(activity));

        // The nested getString supplies the web-interface resource as the format argument of the
        // outer text.
        final String webInterfaceText = getContext().getString(R.string.web_interface_about_text, getContext().getString(R.string.mdd_web_interface));
        webInterfaceTextView.setText(Html.fromHtml(webInterfaceText));
        webInterfaceTextView.setMovementMethod(new WebPageLinkMovementMethod(activity));

        // Builds the anchor markup in code: the URL goes into href, and the localised
        // privacy_policy label becomes the visible link text.
        final String privacyPolicyText = String.format(
                Locale.getDefault(),
                "<a href=\"%s\">%s</a>",
                PRIVACY_POLICY_URL,
                getContext().getString(R.string.privacy_policy));
        privacyPolicyTextView.setText(Html.fromHtml(privacyPolicyText));
        privacyPolicyTextView.setMovementMethod(new WebPageLinkMovementMethod(activity));
    }
}
