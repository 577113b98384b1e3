/*
 * Screen view that hosts a WebView: the presenter is injected by the base constructor, the WebView
 * reference is filled once inflation finishes, and initialize then points it at a URL.
 */
package org.jalmeno.yar.mandala.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import javax.inject.Inject;

import org.jalmeno.yar.mandala.R;
import org.jalmeno.yar.mandala.screen.WebPageScreen;
import org.jalmeno.yar.mandala.widget.CustomLinearLayout;

/**
 * Shows one web page inside the application. The web view is looked up in onFinishInflate(), so
 * initialize() must run after inflation.
 */
public class WebPageView extends CustomLinearLayout<WebPageScreen.Presenter> {
    private WebView webView;

    @Inject
    protected WebPageScreen.Presenter presenter;

    public WebPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public WebPageScreen.Presenter getPresenter() {
        return presenter;
    }

    /**
     * Loads the page; links followed on it stay in this view.
     */
    public void initialize(String url) {
        // With a default WebViewClient, the WebView loads navigations itself instead of asking the
        // system to open them elsewhere.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Until this runs, webView is null, so a call to initialize made earlier throws
        // NullPointerException.
        webView = findViewById(R.id.web_page_web_view);
    }
}
