/*
 * Defines the Flow path for the synchronization account screen and its singleton presenter. When a
 * view loads, the presenter sets up the password-reset button and the action bar, attaches popup
 * views, listens for activity results, builds a GoogleApiClient and asks for the synchronization
 * agreement if it has not been given. Its public methods start one of three sign-in routes: a
 * Google account on the device (after the GET_ACCOUNTS permission), the Google sign-in activity,
 * or e-mail and password login, registration and reset through MDDSynchronizer. Every route ends
 * in a result handler that sets the view's password-reset button. dropView and onExitScope undo
 * the popup, client and listener setup.
 */
package org.jalmeno.yar.mandala.screen;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;

import flow.Flow;
import flow.path.Path;

import java.util.LinkedHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jalmeno.yar.mandala.R;
import org.jalmeno.yar.mandala.actionbar.ActionBarPresenter;
import org.jalmeno.yar.mandala.flow.Layout;
import org.jalmeno.yar.mandala.lifecycle.ActivityLifecycleOwner;
import org.jalmeno.yar.mandala.lifecycle.ActivityResultListener;
import org.jalmeno.yar.mandala.mortarscreen.WithModule;
import org.jalmeno.yar.mandala.permissions.PermissionOwner;
import org.jalmeno.yar.mandala.popup.CommonPopupPresenter;
import org.jalmeno.yar.mandala.popup.ConfirmationPopup;
import org.jalmeno.yar.mandala.popup.GoogleAuthorizationPopup;
import org.jalmeno.yar.mandala.popup.ListPickerPopup;
import org.jalmeno.yar.mandala.popup.MDDAccountPopup;
import org.jalmeno.yar.mandala.popup.MDDPasswordResetInputPopup;
import org.jalmeno.yar.mandala.popup.PopupDialogInterfaceAdapter;
import org.jalmeno.yar.mandala.popup.TextInputPopup;
import org.jalmeno.yar.mandala.popupmodel.AlertDialogInfo;
import org.jalmeno.yar.mandala.popupmodel.GoogleAuthorizationInfo;
import org.jalmeno.yar.mandala.popupmodel.ListDialogInfo;
import org.jalmeno.yar.mandala.popupmodel.MDDAccountCredentials;
import org.jalmeno.yar.mandala.popupmodel.MDDAccountDialogInfo;
import org.jalmeno.yar.mandala.popupmodel.TextInputDialogInfo;
import org.jalmeno.yar.mandala.settings.qualifier.UserAgreedWithSynchronization;
import org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting;
import org.jalmeno.yar.mandala.util.SystemUtils;
import org.jalmeno.yar.mandala.view.SynchronizationSettingsView;
import org.jalmeno.yar.mddsynclib.core.MDDRequestResultHandler;
import org.jalmeno.yar.mddsynclib.core.MDDSynchronizer;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * The layout resource name and the module class are read from these annotations to inflate the
 * view and extend the object graph for this path.
 */
@Layout(resName = "synchronization_settings_view")
@WithModule(SynchronizationSettingsScreen.Module.class)
public class SynchronizationSettingsScreen extends Path {
	/**
	 * The module adds no bindings of its own. It only declares SynchronizationSettingsView as an
	 * injection target, and complete = false lets its dependencies come from the parent graph.
	 */
	@dagger.Module(complete = false, injects = SynchronizationSettingsView.class)
	public class Module {

	}

	/**
	 * Because the presenter is a singleton, its fields persist across views. For that reason the
	 * popups are attached again on every onLoad and released in dropView.
	 */
	@Singleton
	public static class Presenter extends CommonPresenter<SynchronizationSettingsView> implements
			ActivityResultListener,
			GoogleApiClient.OnConnectionFailedListener {

		@Inject protected ActionBarPresenter actionBarPresenter;
		@Inject protected ActivityLifecycleOwner activityLifecycleOwner;
		@Inject @UserAgreedWithSynchronization BooleanLocalSetting userAgreedWithSynchronizationSetting;
		@Inject protected MDDSynchronizer synchronizer;

		private final CommonPopupPresenter<ListDialogInfo<String>, String>
				internalGoogleAuthorizationPopupPresenter =
				new CommonPopupPresenter<>("internalGoogleAuthorizationPopupPresenter");

		private final CommonPopupPresenter<GoogleAuthorizationInfo, String>
				externalGoogleAuthorizationPopupPresenter =
				new CommonPopupPresenter<>("externalGoogleAuthorizationPopupPresenter");

		private final CommonPopupPresenter<MDDAccountDialogInfo, MDDAccountCredentials>
				mddAccountPopupPresenter = new CommonPopupPresenter<>("mddAccountPopupPresenter");

		private final CommonPopupPresenter<TextInputDialogInfo, String>
				mddPasswordResetPopupPresenter =
				new CommonPopupPresenter<>("mddPasswordResetPopupPresenter");

		/**
		 * The agreement dialog and the password-reset confirmation both use this presenter. Each
		 * show is preceded by setting a new result handler, so the answer goes to the dialog that
		 * is currently open.
		 */
		private final CommonPopupPresenter<AlertDialogInfo, Boolean>
				confirmationPopupPresenter = new CommonPopupPresenter<>("confirmationPopupPresenter");

		/**
		 * Stays null until initGoogleApiClient runs in onLoad, and onExitScope checks for that.
		 */
		private GoogleApiClient googleApiClient;

		@Inject
		public Presenter() {
		}

		@Override
		protected void onLoad(Bundle savedInstanceState) {
			super.onLoad(savedInstanceState);

			// The reset button is enabled only when a refresh token exists and the stored
			// authorization type is "MDDAuthorization", meaning an e-mail/password login.
			getView().setMDDPasswordResetButtonEnabled(
					synchronizer.getAuthDataSource().getRefreshToken() != null &&
							"MDDAuthorization".equals(
									synchronizer.getAuthDataSource().getAuthorizationType()));

			actionBarPresenter.setConfig(new ActionBarPresenter.Config(false, true,
													getView().getContext().getString(
															R.string.account_setup)));

			// Popups are attached before showSynchronizationAgreementDialog below, because that
			// method shows one of them at once.
			setupPopupPresenters();

			// Registration must happen before any sign-in activity is started, or its result would
			// not reach onActivityResult.
			activityLifecycleOwner.registerActivityResultListener(this);

			initGoogleApiClient();
			showSynchronizationAgreementDialog();
		}

		public void performInternalGoogleAuthentication() {
			// If the permission is already granted, authentication starts right away. Otherwise
			// the answer arrives later in onRequestPermissionsResult.
			if (ContextCompat.checkSelfPermission(activityLifecycleOwner.getActivity(),
												  android.Manifest.permission.GET_ACCOUNTS) ==
					PackageManager.PERMISSION_GRANTED) {
				authenticateViaInternalGoogleAccount();
			} else {
				ActivityCompat.requestPermissions(activityLifecycleOwner.getActivity(),
												  new String[]{
														  android.
																  Manifest.permission.GET_ACCOUNTS},
												  PermissionOwner.generateRequestCode(this));
			}
		}

		public void showExternalGoogleAuthenticationDialog() {
			// This needs googleApiClient from onLoad. The request code from getRequestCode(this)
			// is the one onActivityResult matches to pick up the result.
			Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
			activityLifecycleOwner.getActivity().startActivityForResult(signInIntent,
																		ActivityLifecycleOwner.getRequestCode(this));
		}

		public void showMDDAuthorizationDialog() {
			// Login and registration share one account popup, so each method installs its own
			// handler just before showing it.
			mddAccountPopupPresenter
					.setPopupResultHandler(new CommonPopupPresenter.PopupResultHandler<MDDAccountCredentials>() {
						@Override
						public void onPopupResult(@NonNull MDDAccountCredentials result) {
							// Passing true to the result handler enables the reset button when
							// login succeeds.
							synchronizer
									.startMDDAuthorization(activityLifecycleOwner.getActivity(),
														   new PopupDialogInterfaceAdapter(
																   mddAccountPopupPresenter),
														   result.getEmail(), result.getPassword(),
														   createMDDRequestResultHandler(true));
						}
					});
			// The second argument is false here and true for registration.
			mddAccountPopupPresenter.show(new MDDAccountDialogInfo(getView().getContext().getString(R.string.log_in),
																   false));
		}

		public void showMDDPasswordResetDialog() {
			confirmationPopupPresenter
					.setPopupResultHandler(new CommonPopupPresenter.PopupResultHandler<Boolean>() {
						@Override
						public void onPopupResult(@NonNull Boolean agreed) {
							// Nothing happens on cancel. On reset, the request uses the login of
							// the current account.
							if (agreed) {
								synchronizer.startMDDPasswordResetting(activityLifecycleOwner.getActivity(),
																	   synchronizer.getAuthDataSource()
																			   .getCurrentAccountLogin(),
																	   createMDDRequestResultHandler(
																			   false));
							}
						}
					});

			Context context = getView().getContext();

			confirmationPopupPresenter.show(
					new AlertDialogInfo(context.getString(R.string.reset_password_confirmation_title),
										context.getString(R.string.reset_password_confirmation_summary),
										context.getString(R.string.reset),
										context.getString(R.string.cancel)));
		}

		public void showMDDRegistrationDialog() {
			mddAccountPopupPresenter
					.setPopupResultHandler(new CommonPopupPresenter.PopupResultHandler<MDDAccountCredentials>() {
						@Override
						public void onPopupResult(@NonNull MDDAccountCredentials result) {
							synchronizer
									.startMDDRegistration(activityLifecycleOwner.getActivity(),
														  new PopupDialogInterfaceAdapter(
																  mddAccountPopupPresenter),
														  result.getEmail(), result.getPassword(),
														  createMDDRequestResultHandler(true));
						}
					});
			mddAccountPopupPresenter.show(new MDDAccountDialogInfo(getView().getContext().getString(R.string.register),
																   true));
		}

		/**
		 * The branch depends on the account count: 0 shows a toast, 1 authorizes directly, and 2
		 * or more open the chooser, which reads the names again itself.
		 */
		private void authenticateViaInternalGoogleAccount() {
			Context context = getView().getContext();
			String[] accountNames = SystemUtils.acquireAccountNames(context);
			if (accountNames.length == 0) {
				Toast.makeText(context, R.string.no_google_account, Toast.LENGTH_SHORT).show();
			} else if (accountNames.length == 1) {
				synchronizer.startGoogleAuthorization(activityLifecycleOwner.getActivity(), false,
													  accountNames[0],
													  createMDDRequestResultHandler(false));
			} else {
				showInternalGoogleAccountChooserDialog();
			}
		}

		/**
		 * The button state is registration == success. For login and registration (true), success
		 * enables it and failure disables it. For Google and reset requests (false), success
		 * disables it and failure enables it.
		 */
		private MDDRequestResultHandler createMDDRequestResultHandler(final boolean registration) {
			return new MDDRequestResultHandler() {
				@Override
				public void requestFinished(boolean success, Response<JSONObject> response) {
					getView().setMDDPasswordResetButtonEnabled(registration == success);
				}
			};
		}

		/**
		 * The email scope is requested because onActivityResult passes account.getEmail() to the
		 * synchronizer.
		 */
		private void initGoogleApiClient() {
			GoogleSignInOptions gso =
					new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
							.requestEmail()
							.build();

			// With auto-manage, the client follows the activity's lifecycle and reports failures
			// to onConnectionFailed here. The activity must be an AppCompatActivity for the cast
			// to succeed.
			googleApiClient =
					new GoogleApiClient.Builder(activityLifecycleOwner.getActivity()).enableAutoManage(
							(AppCompatActivity) activityLifecycleOwner.getActivity(), this)
							.addApi(Auth.GOOGLE_SIGN_IN_API, gso)
							.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
								private boolean reconnectingAfterClear;

								@Override
								public void onConnected(@Nullable Bundle bundle) {
									// Clears the default account on every connect, except the one
									// that the clearing itself triggers, so the sign-in intent asks
									// the user to pick an account.
									if (reconnectingAfterClear) {
										reconnectingAfterClear = false;
										return;
									}
									reconnectingAfterClear = true;
									googleApiClient.clearDefaultAccountAndReconnect();
								}

								@Override
								public void onConnectionSuspended(int i) {

								}
							})
							.build();
		}

		/**
		 * New popup views are built from the current view's context on each load, so they never
		 * hold a view that has been dropped.
		 */
		private void setupPopupPresenters() {
			internalGoogleAuthorizationPopupPresenter.takeView(new ListPickerPopup<String>(
					getView().getContext()));
			externalGoogleAuthorizationPopupPresenter.takeView(new GoogleAuthorizationPopup(
					getView().getContext()));
			mddAccountPopupPresenter.takeView(new MDDAccountPopup(getView().getContext()));

			TextInputPopup inputPopup =
					new MDDPasswordResetInputPopup(getView().getContext());
			// The flags combine into a text field for e-mail address input.
			inputPopup.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			mddPasswordResetPopupPresenter.takeView(inputPopup);

			confirmationPopupPresenter.takeView(new ConfirmationPopup(getView().getContext()));
		}

		private void showInternalGoogleAccountChooserDialog() {
			// The map keeps the device's account order, and each account name is also its label.
			LinkedHashMap<String, String> accountToLabelMap = new LinkedHashMap<>();
			Context context = getView().getContext();
			for (String login : SystemUtils.acquireAccountNames(context)) {
				accountToLabelMap.put(login, login);
			}

			internalGoogleAuthorizationPopupPresenter
					.setPopupResultHandler(new CommonPopupPresenter.PopupResultHandler<String>() {
						@Override
						public void onPopupResult(String result) {
							synchronizer.startGoogleAuthorization(activityLifecycleOwner.getActivity(),
																  false, result,
																  createMDDRequestResultHandler(
																		  false));
						}
					});
			internalGoogleAuthorizationPopupPresenter.show(new ListDialogInfo<>(accountToLabelMap));
		}

		/**
		 * Once the user has agreed, the stored flag skips the dialog on every later load.
		 */
		private void showSynchronizationAgreementDialog() {
			if (userAgreedWithSynchronizationSetting.get())
				return;

			confirmationPopupPresenter
					.setPopupResultHandler(new CommonPopupPresenter.PopupResultHandler<Boolean>() {
						@Override
						public void onPopupResult(@NonNull Boolean result) {
							// Agreeing stores the flag. Disagreeing leaves the screen through
							// Flow's back navigation.
							if (result) {
								userAgreedWithSynchronizationSetting.set(true);
							} else {
								Flow.get(getView()).goBack();
							}
						}
					});

			Context context = getView().getContext();
			confirmationPopupPresenter.show(
					new AlertDialogInfo(context.getString(R.string.agreement_dialog_title),
										context.getString(R.string.agreement_text),
										context.getString(R.string.agree),
										context.getString(R.string.disagree)));
		}

		@Override
		public void dropView(SynchronizationSettingsView view) {
			// These calls match the takeView calls in setupPopupPresenters and run before the
			// parent releases the view.
			internalGoogleAuthorizationPopupPresenter.dropView();
			externalGoogleAuthorizationPopupPresenter.dropView();
			mddAccountPopupPresenter.dropView();
			mddPasswordResetPopupPresenter.dropView();
			confirmationPopupPresenter.dropView();
			super.dropView(view);
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Results with other request codes are ignored.
			if (requestCode == ActivityLifecycleOwner.getRequestCode(this)) {
				GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
				if (result.isSuccess()) {
					GoogleSignInAccount account = result.getSignInAccount();
					// Authorization starts only for a successful result that carries an account.
					if (account != null) {
						synchronizer.startGoogleAuthorization(activityLifecycleOwner.getActivity(),
						                                             false,
						                                             account.getEmail(),
						                                             createMDDRequestResultHandler(false));
					}
				}
			}
		}

		@Override
		public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
			// Shows the Play services error dialog for the failure's error code, using request
			// code 0.
			GoogleApiAvailability.getInstance().getErrorDialog(activityLifecycleOwner.getActivity(),
															   connectionResult.getErrorCode(),
															   0)
					.show();
		}

		@Override
		public void onExitScope() {
			super.onExitScope();

			// The client can be null if onLoad never ran, and the activity can be gone.
			// Auto-management is stopped before disconnecting so the activity no longer drives the
			// client.
			if (activityLifecycleOwner.getActivity() != null && googleApiClient != null) {
				googleApiClient.stopAutoManage((AppCompatActivity) activityLifecycleOwner.getActivity());
				googleApiClient.disconnect();
			}

			activityLifecycleOwner.unregisterActivityResultListener(this);
		}

		@Override
		public void onRequestPermissionsResult(int requestCode,
											   @NonNull String[] permissions,
											   @NonNull int[] grantResults) {
			// Only one permission is requested, so only the first grant result is checked. An
			// empty array, as from a cancelled request, counts as a denial.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				authenticateViaInternalGoogleAccount();
			} else {
				// Permission denied; notify only when no rationale will be shown anymore
				boolean neverAskChecked = !ActivityCompat.shouldShowRequestPermissionRationale(
						activityLifecycleOwner.getActivity(), Manifest.permission.GET_ACCOUNTS);
				if (neverAskChecked) {
					Toast.makeText(getView().getContext(), R.string.get_accounts_permission_denied,
								   Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
