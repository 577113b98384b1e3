/*
 * Lists the authentication and account choices for synchronization. Once inflation finishes, each
 * entry's click is forwarded to a matching presenter call. The password reset entry is kept in a
 * field so its enabled state can be switched later.
 */
package org.jalmeno.yar.mandala.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import javax.inject.Inject;

import org.jalmeno.yar.mandala.R;
import org.jalmeno.yar.mandala.screen.SynchronizationSettingsScreen;
import org.jalmeno.yar.mandala.settings.view.ButtonSettingItemView;
import org.jalmeno.yar.mandala.widget.CustomLinearLayout;

public class SynchronizationSettingsView extends CustomLinearLayout<SynchronizationSettingsScreen.Presenter> {
    /**
     * Null until onFinishInflate runs; setMDDPasswordResetButtonEnabled depends on it.
     */
    protected ButtonSettingItemView mddPasswordResetButton;

    @Inject
    protected SynchronizationSettingsScreen.Presenter presenter;

    public SynchronizationSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void setupListeners() {
        // The other four entries are looked up only to attach listeners and are not kept.
        findViewById(R.id.internal_google_account_authentication).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.performInternalGoogleAuthentication();
            }
        });
        findViewById(R.id.external_google_account_authentication).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showExternalGoogleAuthenticationDialog();
            }
        });
        findViewById(R.id.mdd_registration).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.showMDDRegistrationDialog();
            }
        });
        findViewById(R.id.mdd_authorization).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.showMDDAuthorizationDialog();
            }
        });
        mddPasswordResetButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showMDDPasswordResetDialog();
            }
        });
    }

    @Override
    public SynchronizationSettingsScreen.Presenter getPresenter() {
        return presenter;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The lookup must come before setupListeners, which attaches a listener to this field.
        mddPasswordResetButton = findViewById(R.id.mdd_password_reset);
        setupListeners();
    }

    /**
     * Must be called after inflation, because the field is null before that.
     */
    public void setMDDPasswordResetButtonEnabled(boolean enabled) {
        mddPasswordResetButton.setEnabled(enabled);
    }
}
