/*
 * Runs a Google OAuth sign-in inside a WebView dialog and returns the authorization code to the
 * presenter. show builds the authorization URL from the client id, a localhost redirect and the
 * openid email scope, then loads it; the nested web view client checks each finished page for a
 * code or an access-denied error and handles load errors. A cancel reports null, a found code
 * reports the code, and denial or load errors dismiss the popup and show a toast.
 */
package org.jalmeno.yar.mandala.popup;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Parcelable;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import mortar.Popup;
import mortar.PopupPresenter;

import org.jalmeno.yar.mandala.R;
import org.jalmeno.yar.mandala.popupmodel.GoogleAuthorizationInfo;

public class GoogleAuthorizationPopup implements Popup {

    private static final String OAUTH_URL = "https://accounts.google.com/o/oauth2/auth";
    /**
     * The redirect target; once the sign-in redirects here, the finished page's URL carries the
     * code in its query.
     */
    private static final String REDIRECT_URI_PARAMETER = "http://localhost";
    private static final String RESPONSE_TYPE_PARAMETER = "code";
    private final Context context;

    private PopupPresenter popupPresenter;

    private Dialog dialog;

    public GoogleAuthorizationPopup(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void dismiss(boolean animated) {
        dialog.dismiss();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void show(Parcelable customData, boolean fullBack, PopupPresenter popupPresenter) {
        show((GoogleAuthorizationInfo) customData, fullBack, popupPresenter);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void show(GoogleAuthorizationInfo googleAuthorizationInfo, boolean fullBack,
                     PopupPresenter popupPresenter) {
        this.popupPresenter = popupPresenter;

        dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.google_authorization_dialog);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface cancelledDialog) {
                popupPresenter.dismiss();
                popupPresenter.onDismissed(null);
            }
        });

        WebView webView = (WebView) dialog.findViewById(R.id.authorization_web_view);

        webView.getSettings().setJavaScriptEnabled(true);
        // Query values are encoded by the builder, so the client id is passed as given.
        webView.loadUrl(Uri.parse(OAUTH_URL)
                .buildUpon()
                .appendQueryParameter("redirect_uri", REDIRECT_URI_PARAMETER)
                .appendQueryParameter("response_type", RESPONSE_TYPE_PARAMETER)
                .appendQueryParameter("client_id", googleAuthorizationInfo.getGoogleClientId())
                .appendQueryParameter("scope", "openid email")
                .build().toString());
        webView.setWebViewClient(new AuthorizationWebViewClient());

        dialog.show();
    }

    class AuthorizationWebViewClient extends WebViewClient {
        /**
         * Set once a code or denial is handled, so a later page finish with a matching URL does
         * not deliver a second result.
         */
        private boolean authComplete = false;

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Any finished URL containing code= counts; a redirect whose query holds code=abc
            // yields abc through getQueryParameter.
            if (url.contains("code=") && !authComplete) {
                authComplete = true;

                // The presenter is dismissed before the result is passed on, the same order the
                // cancel listener uses.
                popupPresenter.dismiss();

                Uri uri = Uri.parse(url);
                String authorizationCode = uri.getQueryParameter("code");

                popupPresenter.onDismissed(authorizationCode);
            } else if (url.contains("error=access_denied")) {
                authComplete = true;

                popupPresenter.dismiss();
                Toast.makeText(getContext(), R.string.access_denied_error, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Errors on the redirect URI are expected once the authorization code is received
            if (!failingUrl.contains(REDIRECT_URI_PARAMETER)) {
                popupPresenter.dismiss();

                if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                    Toast.makeText(getContext(), R.string.send_request_issue, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), description, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
