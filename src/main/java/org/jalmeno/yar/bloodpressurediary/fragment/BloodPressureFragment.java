/*
 * Hosts the main diary screen: a tab pager with four child pages (history, plot, statistics,
 * classification), the action bar items that filter them, and the buttons for adding a measurement
 * by hand, by camera, by speech or from a Bluetooth monitor. Data changes reach the children along
 * two routes: a content observer on the blood pressure URI refreshes every page, and
 * shared-preference changes refresh only the statistics and classification pages. Results of the
 * dialogs and activities it starts come back through onActivityResult, keyed by the request codes
 * below, and lead to export, period filtering or opening the record editor. The pager, the menu
 * and measurementDao are set up across onViewCreated, onActivityCreated and onCreateOptionsMenu,
 * so menu updates check that the menu exists before touching it.
 */
package org.jalmeno.yar.bloodpressurediary.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.fileexplorer.FileDialogFragment;
import com.viewpagerindicator.TabPageIndicator;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jalmeno.yar.bloodpressurediary.BloodPressureDiary;
import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.activity.BloodPressureActivity;
import org.jalmeno.yar.bloodpressurediary.activity.CameraActivity;
import org.jalmeno.yar.bloodpressurediary.asynctask.ImportProgressDialogAsyncTask;
import org.jalmeno.yar.bloodpressurediary.dialog.BluetoothListeningDialog;
import org.jalmeno.yar.bloodpressurediary.dialog.ExportContextMenuDialog;
import org.jalmeno.yar.bloodpressurediary.dialog.ExportDialog;
import org.jalmeno.yar.bloodpressurediary.dialog.PlotHintsDialog;
import org.jalmeno.yar.bloodpressurediary.dialog.TimePeriodDialog;
import org.jalmeno.yar.bloodpressurediary.export.ExportManager;
import org.jalmeno.yar.bloodpressurediary.model.BloodPressureMeasurement;
import org.jalmeno.yar.bloodpressurediary.monitor.AnDBluetoothBloodPressureMonitor;
import org.jalmeno.yar.bloodpressurediary.monitor.MeasurementReceiveHandler;
import org.jalmeno.yar.bloodpressurediary.model.BloodPressure;
import org.jalmeno.yar.bloodpressurediary.util.MonitorDeviceEnum;
import org.jalmeno.yar.bloodpressurediary.navigationdrawer.DrawerItemsAdapter;
import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureDiaryContentProvider;
import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureMeasurementDao;
import org.jalmeno.yar.bloodpressurediary.preferences.OnProPreferenceChangeListener;
import org.jalmeno.yar.bloodpressurediary.preferences.Preferences;
import org.jalmeno.yar.bloodpressurediary.service.ServiceStarter;
import org.jalmeno.yar.bloodpressurediary.bluetoothdriver.BTDriverManager;
import org.jalmeno.yar.bloodpressurediary.util.DeviceType;
import org.jalmeno.yar.bloodpressurediary.util.GoogleAnalyticsHelper;
import org.jalmeno.yar.bloodpressurediary.util.MainPagerFragmentsEnum;
import org.jalmeno.yar.bloodpressurediary.util.TimeOfDay;
import org.jalmeno.yar.bloodpressurediary.util.Updatable;
import org.jalmeno.yar.bloodpressurediary.view.SwitchableViewPager;

/**
 * Fragment that contains blood pressure fragments: history, plot, statistics and classification
 *
 * @see HistoryFragment
 * @see StatisticsFragment
 */
public class BloodPressureFragment extends AdvertisingFragment implements SharedPreferences.OnSharedPreferenceChangeListener, Updatable,
                                                                         OnProPreferenceChangeListener {
	/**
	 * Argument key whose value is the simple class name of the page to show; setUpFragment reads
	 * it once on resume and then removes it.
	 */
	public static final String CURRENT_PAGE = "currentPage";
	/**
	 * Request codes sent with startActivityForResult and setTargetFragment; onActivityResult tells
	 * results apart by these values, so each of the six must stay distinct.
	 */
	public static final int REQUEST_EXPORT_TIME_PERIOD = 0;
	public static final int REQUEST_CAMERA_ACTIVITY = 3;
	public static final int REQUEST_SPEECH_RECOGNITION = 5;
	private static final int REQUEST_EXPORT_WITH_EMAIL = 1;
	private static final int REQUEST_TIME_PERIOD = 2;
	private static final int REQUEST_AND_RECEIVE = 4;

	/**
	 * Pager positions; they must match the order in which createFragments adds the pages.
	 */
	private static final int HISTORY_PAGE = 0;
	private static final int PLOT_PAGE = 1;
	private static final int STATISTIC_PAGE = 2;
	public static final int CLASSIFICATION_PAGE = 3;

	// Order in action bar
	private static final int TIME_PERIOD_ITEM = 0;
	private static final int TIME_OF_DAY_ITEM = 1;
	private static final int NORMS_ITEM = 2;
	/**
	 * These four indexes go straight into actionBarMenu.getItem, so they rely on the item order of
	 * the inflated menu, and updateActionBarItems only acts when that menu has exactly four items.
	 */
	private static final int SUBMENU_ITEM = 3;


	/**
	 * Null until onCreateOptionsMenu runs, which is why every menu update checks it first.
	 */
	protected Menu actionBarMenu;
	protected SwitchableViewPager pager;
	protected BloodPressureMeasurementDao measurementDao;
	/**
	 * Export and e-mail sending manager
	 */
	private ExportManager exportManager;
	/**
	 * Only the one matching the chosen device type is created in startMeasurementRetrievalFromAND;
	 * the other keeps whatever value it already had.
	 */
	private AnDBluetoothBloodPressureMonitor monitor;
	private BTDriverManager btDriverManager;
	/**
	 * True if the fragment is currently active.
	 */
	private boolean isFragmentVisible;

	/**
	 * Set when updateAllFragments runs while the fragment has no activity; onResume sees it and
	 * repeats the update.
	 */
	private boolean isFragmentsUpdateNeeded = false;

	/**
	 * Created together with the fragment, so its Handler binds to the looper of the thread that
	 * constructs the fragment.
	 */
	private final MeasurementsChangeListener measurementsChangeListener = new MeasurementsChangeListener();

	/**
	 * Maps the statistic period selection (0 to 4) to its action bar icon; SparseIntArray.get
	 * returns 0 for any other key, so an unknown period gives no icon resource.
	 */
	public static final SparseIntArray TIME_PERIOD_MAP = new SparseIntArray() {{
		put(0, R.drawable.ic_action_all_time);
		put(1, R.drawable.ic_action_week);
		put(2, R.drawable.ic_action_month);
		put(3, R.drawable.ic_action_year);
		put(4, R.drawable.ic_action_custom);
	}};

	/**
	 * Icon per time-of-day filter, looked up with the plot page's current filter when the action
	 * bar is refreshed.
	 */
	public static final Map<TimeOfDay, Integer> TIME_OF_DAY_MAP = new HashMap<TimeOfDay, Integer>() {{
		put(TimeOfDay.ALL_DAY, R.drawable.ic_action_clock);
		put(TimeOfDay.MORNING, R.drawable.ic_action_morning);
		put(TimeOfDay.DAY, R.drawable.ic_action_day_time);
		put(TimeOfDay.EVENING, R.drawable.ic_action_evening);
		put(TimeOfDay.NIGHT, R.drawable.ic_action_night);
	}};

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this call, onCreateOptionsMenu and onPrepareOptionsMenu are never invoked for
		// this fragment.
		setHasOptionsMenu(true);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.blood_pressure_fragment, container, false);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The pager is built here rather than in onCreateView because setUpPager finds its views
		// through getView, which is only set once onCreateView has returned.
		setUpPager(savedInstanceState);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registers the content observer and the preference listener before the rest of the setup,
		// so changes made during setup already reach the pages.
		subscribe();

		initActionBar();
		initCameraButton();
		initSpeechRecognitionButton();

		// Must exist before updateActionBarItems runs, because the menu visibility check queries
		// it for stored measurements.
		measurementDao = new BloodPressureMeasurementDao();
		setExportManager(new ExportManager((AppCompatActivity) getActivity()));
		setupListenersForButtons();
		if (savedInstanceState != null) {
			// Restores the flag that onSaveInstanceState wrote, so a pending export by e-mail
			// carries on after recreation.
			exportManager.emailSendingNeeded(savedInstanceState.getBoolean("SendEmail"));
		}
		// Handles a file chosen in the file dialog that was passed back through this fragment's
		// arguments.
		onImportFileFragmentResult();

		// Pro preference changes are routed into onSharedPreferenceChanged with a null
		// SharedPreferences, which that method never reads.
		Preferences.getInstance().registerOnProPreferenceChangeListener(this);

		startMeasurementReceivingIfNeeded();
	}

	/**
	 * Does nothing when measurement receiving is turned off; otherwise it either shows the manual
	 * receiving button or starts receiving through ServiceStarter.
	 */
	private void startMeasurementReceivingIfNeeded() {
		if (Preferences.getInstance().isMeasurementReceivingEnabled()) {
			// deactivated free version falls back to the manual receiving button
			if (!Preferences.getInstance().isPurchased() && Preferences.getInstance().isDeactivated()) {
				setUpAutomaticallyButton();
			} else {
				// ServiceStarter is launched as an activity with the state name "previousState" as
				// its only extra.
				Intent starter = new Intent(getActivity(), ServiceStarter.class);
				starter.putExtra("stateName", "previousState");
				startActivity(starter);
			}
		}
	}

	private void setUpAutomaticallyButton() {
		// The button is hidden unless this branch runs, so it appears only for a deactivated free
		// version.
		getActivity().findViewById(R.id.add_automaticaly_button).setVisibility(View.VISIBLE);
		getActivity().findViewById(R.id.add_automaticaly_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleClickOnAddAutomaticallyButton();
			}
		});
	}

	private void handleClickOnAddAutomaticallyButton() {
		// A null default adapter means the device has no Bluetooth, so only a toast is shown.
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null) {
			Toast.makeText(getActivity(), R.string.bluetooth_not_available, Toast.LENGTH_LONG).show();
		} else {
			// Listening starts at once only if the adapter is already connectable and
			// discoverable; otherwise the user is asked to allow discovery first, and the answer
			// arrives in onActivityResult under REQUEST_AND_RECEIVE.
			if (BluetoothAdapter.getDefaultAdapter().getScanMode() ==
				BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
				startMeasurementRetrievalFromAND();
			} else {
				makeBluetoothDiscoverable();
			}
		}
	}

	private void makeBluetoothDiscoverable() {
		BluetoothAdapter.getDefaultAdapter().disable();
		// The result of this system request returns under REQUEST_AND_RECEIVE, and
		// onRequestAndReceiveActivityResult resumes retrieval unless the user cancelled.
		Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
		discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 0);
		startActivityForResult(discoverableIntent, REQUEST_AND_RECEIVE);
	}

	private void startMeasurementRetrievalFromAND() {
		// Chooses between the older monitor class and the newer driver manager by the device type
		// stored in preferences; both report back through a new
		// BluetoothMeasurementReceivedHandler.
		DeviceType selectedDeviceType = Preferences.getInstance().getChosenBPMonitorType();
		if (selectedDeviceType == DeviceType.BLUETOOTH_DEVICE) {
			monitor = new AnDBluetoothBloodPressureMonitor(getActivity(), new BluetoothMeasurementReceivedHandler());
			monitor.startListening();
		} else if (selectedDeviceType == DeviceType.NEW_BLUETOOTH_DEVICE) {
			btDriverManager = new BTDriverManager(getActivity(), new BluetoothMeasurementReceivedHandler());
			btDriverManager.startDriver();
		} else {
			// For any other device type nothing is started and no listening dialog is shown.
			return;
		}
		showBluetoothListeningDialog();
	}

	private void showBluetoothListeningDialog() {
		BluetoothListeningDialog dialog = new BluetoothListeningDialog();
		// The dialog receives both fields, though only the one matching the chosen type was set up
		// by this call.
		dialog.setMonitor(monitor);
		dialog.setBtDriverManager(btDriverManager);
		dialog.show(getActivity().getSupportFragmentManager(), BluetoothListeningDialog.class.getName());
	}

	private void initActionBar() {
		ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		// List navigation mode with the title hidden; the drawer and user list are managed by
		// BloodPressureActivity.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
	}

	@Override
	public void onProPreferenceChanged(String key) {
		// Reuses the shared-preference logic, which only reads the key.
		onSharedPreferenceChanged(null, key);
	}

	private void initCameraButton() {
		ImageButton cameraButton = (ImageButton) getView().findViewById(R.id.camera_button);
		// The camera button shows only when the user enabled camera use and the device has a
		// camera; the listener is set either way, so a later call can simply make the button
		// visible.
		if (Preferences.getInstance().isUsageCameraChecked() &&
			getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			cameraButton.setVisibility(View.VISIBLE);
		} else {
			cameraButton.setVisibility(View.GONE);
		}

		// Called again from onSharedPreferenceChanged and update, so the listener is replaced each
		// time rather than added twice.
		cameraButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				handleCameraButtonClick();
			}
		});
	}

	private void initSpeechRecognitionButton() {
		ImageButton speechRecognitionButton = (ImageButton) getView().findViewById(R.id.mic_button);
		if (Preferences.getInstance().isShownSpeechRecognitionButton() &&
			SpeechRecognizer.isRecognitionAvailable(getActivity())) {
			speechRecognitionButton.setVisibility(View.VISIBLE);
		} else {
			speechRecognitionButton.setVisibility(View.GONE);
		}

		speechRecognitionButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				handleSpeechRecognitionButtonClick();
			}
		});
	}

	private void handleCameraButtonClick() {
		// Camera recognition opens while free attempts remain or after a purchase; otherwise the
		// purchase dialog is shown.
		if (BloodPressureDiary.areFreeRecognitionAttemptsAvailable() ||
			Preferences.getInstance().isPurchased()) {
			startActivityForResult(new Intent(getActivity(), CameraActivity.class), REQUEST_CAMERA_ACTIVITY);
		} else {
			((BloodPressureActivity) getActivity()).showInAppBillingDialog();
		}
	}

	private void handleSpeechRecognitionButtonClick() {
		// Recognition is started only with an active internet connection; the matches come back
		// under REQUEST_SPEECH_RECOGNITION.
		if (BloodPressureDiary.isInternetConnectionActive()) {
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.google_speech_recognition_dialog_hint));
			startActivityForResult(intent, REQUEST_SPEECH_RECOGNITION);
		} else {
			Toast.makeText(getActivity(), R.string.speech_recognition_requires_internet, Toast.LENGTH_SHORT).show();
		}
	}

	private void setExportManager(ExportManager exporter) {
		exportManager = exporter;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the e-mail flag and the added child fragments; the pager adapter itself saves no
		// state, so this bundle is how the pages are found again in initiateFragments.
		outState.putBoolean("SendEmail", exportManager.isEmailSendingNeeded());
		((MainPagerAdapter) pager.getAdapter()).saveFragments(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The page kept here is restored as the starting tab in setUpPager.
		Preferences.getInstance().setLastPage(getCurrentTab());
		isFragmentVisible = false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onResume() {
		super.onResume();

		updateNavigationDrawer();

		// Applies any page requested through CURRENT_PAGE and reinstalls the menu key handler on
		// the root view.
		setUpFragment();
		onEditorFragmentResult();

		isFragmentVisible = true;

		// If the menu already exists, the plot page gets it again and its items are refreshed for
		// the current page.
		if (actionBarMenu != null) {
			setMenuForFragments();
			updateActionBarItems();
		}

		// The user list is refreshed only while the navigation drawer is closed.
		if (!((BloodPressureActivity) getActivity()).isNavigationOpened()) {
			((BloodPressureActivity) getActivity()).updateUsersList();
		}

		// Catches up on an update that came in while the fragment had no activity.
		if (isFragmentsUpdateNeeded) {
			updateAllFragments();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the preference listener is removed here; the content observer is removed in
		// unsubscribe.
		Preferences.getInstance().getSharedPreferences()
			.unregisterOnSharedPreferenceChangeListener(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		menuInflater.inflate(R.menu.bloodpressureactivity, menu);
		actionBarMenu = menu;
		// The pager is looked up through the view, so menu setup waits until the view exists;
		// otherwise onResume does it later.
		if (getView() != null) {
			setMenuForFragments();
			updateActionBarItems();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// setMenuItemListener skips ids that are missing from the menu, so this works with any
		// subset of the items.
		setMenuItemListener(menu, R.id.time_of_day, new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				showTimeOfDayDialog();
				return true;
			}
		});
		setMenuItemListener(menu, R.id.customize_norms, new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				showCustomizeNormsDialog();
				return true;
			}
		});
		setMenuItemListener(menu, R.id.period, new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				showTimePeriodDialog();
				return true;
			}
		});
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Clears the support library's private child fragment manager field by reflection once
			// the fragment detaches; if the field is missing or not accessible, only a stack trace
			// is printed.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	private void setMenuItemListener(Menu menu, int menuItemId, MenuItem.OnMenuItemClickListener listener) {
		// findItem returns null for an id that is not in the menu, so the listener is only set
		// when the item exists.
		if (menu.findItem(menuItemId) != null) {
			menu.findItem(menuItemId).setOnMenuItemClickListener(listener);
		}
	}

	private void setMenuForFragments() {
		((PlotFragment) getFragmentByEnum(MainPagerFragmentsEnum.Plot)).setActionBarMenu(actionBarMenu);
	}

	private void showTimeOfDayDialog() {
		((PlotFragment) getFragmentByEnum(MainPagerFragmentsEnum.Plot)).showFilterDialog();
	}

	private void showCustomizeNormsDialog() {
		((PlotFragment) getFragmentByEnum(MainPagerFragmentsEnum.Plot)).showCustomizeNormsDialog();
	}

	private void showTimePeriodDialog() {
		GoogleAnalyticsHelper.sendEvent(getActivity(), "filter", "changed", "analytic fragments");
		TimePeriodDialog dialog = new TimePeriodDialog();
		dialog.setTargetFragment(this, REQUEST_TIME_PERIOD);
		dialog.setArguments(new Bundle());
		dialog.show(getActivity().getSupportFragmentManager(), TimePeriodDialog.class.getName());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		if (item.getItemId() == R.id.export) {
			// Returns true for the two items handled here and false otherwise, so other fragments
			// or the activity can handle the rest.
			showExportActionDialog();
		} else if (item.getItemId() == R.id.import_records) {
			chooseImportFile();
		} else {
			result = false;
		}
		return result;
	}

	private void showExportActionDialog() {
		ExportContextMenuDialog dialog = new ExportContextMenuDialog();
		dialog.setTargetFragment(this, REQUEST_EXPORT_WITH_EMAIL);
		dialog.show(getActivity().getSupportFragmentManager(), ExportContextMenuDialog.class.getName());
	}

	public int getCurrentTab() {
		return pager.getCurrentItem();
	}

	private void chooseImportFile() {
		// Read-only storage is enough for importing, hence the false argument.
		if (!hasStorage(false)) {
			Toast.makeText(getActivity(), R.string.importdata_not_available, Toast.LENGTH_LONG).show();
		} else {
			Bundle args = new Bundle();
			args.putString("START_PATH",
						   Environment.getExternalStorageDirectory() + "/BPDiary/");
			// Arguments for the file dialog: the start folder under external storage, selection
			// mode 1, and a filter that lists csv files only.
			args.putInt("SELECTION_MODE",
						1);
			args.putStringArray("FORMAT_FILTER", new String[]{"csv"});
			showImportFragment(args);
		}
	}

	private void showImportFragment(Bundle args) {
		((BloodPressureActivity) getActivity()).setCurrentFragment(FileDialogFragment.class, args);
	}

	private boolean hasStorage(boolean requireWriteAccess) {
		String state = Environment.getExternalStorageState();
		// By Java precedence this reads MEDIA_MOUNTED || (!requireWriteAccess &&
		// MEDIA_MOUNTED_READ_ONLY); for example, a read-only card passes for hasStorage(false) but
		// fails for hasStorage(true).
		return Environment.MEDIA_MOUNTED.equals(state)
			|| !requireWriteAccess && Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
	}

	private void setupListenersForButtons() {
		getView().findViewById(R.id.add_button).setOnClickListener(addButtonClickListener());
	}

	private void onImportFileFragmentResult() {
		if (getArguments() != null) {
			if (getArguments().containsKey("RESULT_PATH")) {
				// Runs the import in the background with this fragment as its owner.
				new ImportProgressDialogAsyncTask(this,
												  getArguments().getString("RESULT_PATH"))
					.execute();
				// The key is removed after starting the task, so a later call with the same
				// arguments does not import the file again.
				getArguments().remove("RESULT_PATH");
			}
		}
	}

	private void onEditorFragmentResult() {
		if (getArguments() != null) {
			if (getArguments().containsKey("edit_record_result_ok")) {
				// After a successful edit the pager returns to the history page at position 0.
				pager.setCurrentItem(0);
				getArguments().remove("edit_record_result_ok");
			}
		}
	}

	public void setCurrentPagerItemByFragmentName(String fragmentName) {
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			// Compares against each page's simple class name; if none matches, the current page
			// stays as it is.
			if (fragmentName.equals(((MainPagerAdapter) pager.getAdapter()).getItem(i).getClass().getSimpleName())) {
				pager.setCurrentItem(i);
				break;
			}
		}
	}

	public View.OnClickListener addButtonClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((BloodPressureActivity) getActivity()).setCurrentFragment(EditRecordFragment.class, null);
			}
		};
	}

	private void setUpFragment() {
		if (getArguments() != null && getArguments().containsKey(CURRENT_PAGE)) {
			// The key is consumed so that a later resume does not jump back to this page.
			setCurrentPagerItemByFragmentName(getArguments().getString(CURRENT_PAGE));
			getArguments().remove(CURRENT_PAGE);
		}
		setupMenuButtonListener();
	}

	private void setupMenuButtonListener() {
		// The root view must be focusable and hold focus, or it never receives the key events
		// handled below.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				// Acts on the menu key only when the event is not a key-down, that is on release;
				// all other keys pass through unhandled.
				if (event.getAction() != KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_MENU) {
					showActionBarMenu();
					result = true;
				}
				return result;
			}
		});
	}

	public void showActionBarMenu() {
		// Opens the overflow submenu only while its item is visible, which
		// updateActionBarMenuVisibility allows on the history page alone.
		if (actionBarMenu != null && actionBarMenu.getItem(SUBMENU_ITEM).isVisible()) {
			actionBarMenu.performIdentifierAction(R.id.submenu, 0);
		}
	}

	private Fragment[] createFragments() {
		// The order here sets the page positions that HISTORY_PAGE through CLASSIFICATION_PAGE
		// refer to.
		ArrayList<Fragment> fragments = new ArrayList<>();
		fragments.add(Fragment.instantiate(getActivity(), HistoryFragment.class.getName()));
		fragments.add(Fragment.instantiate(getActivity(), PlotFragment.class.getName()));
		fragments.add(Fragment.instantiate(getActivity(), StatisticsFragment.class.getName()));
		fragments.add(Fragment.instantiate(getActivity(), ClassificationFragment.class.getName()));
		return fragments.toArray(new Fragment[0]);
	}

	private void setUpPager(Bundle savedInstanceState) {
		// The adapter either restores the pages saved in savedInstanceState or creates new ones.
		final MainPagerAdapter pagerAdapter = new MainPagerAdapter(getChildFragmentManager(), savedInstanceState);
		pager = (SwitchableViewPager) getView().findViewById(R.id.main_pager);
		pager.setAdapter(pagerAdapter);
		// A limit equal to the page count keeps all four pages alive, so getFragment and the
		// update methods can reach every page, not only the visible one.
		pager.setOffscreenPageLimit(pager.getAdapter().getCount());
		TabPageIndicator tabPageIndicator = (TabPageIndicator) getView().findViewById(R.id.tab_indicator);
		tabPageIndicator.setViewPager(pager);
		// Opens on the page saved in onPause; the page change listener is attached afterwards.
		tabPageIndicator.setCurrentItem(Preferences.getInstance().getLastPage());
		tabPageIndicator.setOnPageChangeListener(new PageChangeListener());

		GoogleAnalyticsHelper.sendView(getActivity(), pagerAdapter.getItem(getCurrentTab()).getClass().getName());
	}

	public void updateActionBarItems() {
		// Acts only on the expected four-item menu; while the navigation drawer is open, all items
		// are hidden instead.
		if (actionBarMenu != null && actionBarMenu.size() == 4) {
			if (((BloodPressureActivity) getActivity()).isNavigationOpened()) {
				hideActionBarItems();
			} else {
				int currentPage = getCurrentTab();
				// The period icon comes from the stored spinner selection and the time-of-day icon
				// from the plot page's current filter.
				actionBarMenu.getItem(TIME_PERIOD_ITEM)
					.setIcon(TIME_PERIOD_MAP.get(Preferences.getInstance().getStatisticPeriodSpinnerSelection()));
				actionBarMenu.findItem(R.id.time_of_day)
					.setIcon(TIME_OF_DAY_MAP
								 .get(((PlotFragment) getFragmentByEnum(MainPagerFragmentsEnum.Plot))
										  .getTimeOfDay()));
				updateActionBarMenuVisibility(currentPage);
			}
		}
	}

	private void updateActionBarMenuVisibility(int currentPage) {
		// Example: on the plot page (1) with stored measurements, time of day and norms become
		// visible while the submenu and period items are hidden; with no measurements, only the
		// history page's submenu can be visible, and export is disabled.
		boolean areMeasurementsExist = measurementDao.isMeasurementsExist();
		updateActionBarMenuItemVisibility(SUBMENU_ITEM, currentPage == HISTORY_PAGE);
		updateActionBarMenuItemVisibility(TIME_OF_DAY_ITEM, currentPage == PLOT_PAGE && areMeasurementsExist);
		updateActionBarMenuItemVisibility(NORMS_ITEM, currentPage == PLOT_PAGE && areMeasurementsExist);
		// The period filter applies to the statistics and classification pages only.
		updateActionBarMenuItemVisibility(TIME_PERIOD_ITEM, (currentPage == STATISTIC_PAGE ||
															 currentPage == CLASSIFICATION_PAGE)
															   && areMeasurementsExist);
		// Export stays in the menu but is disabled while there is nothing to export.
		actionBarMenu.findItem(R.id.export).setEnabled(areMeasurementsExist);
	}

	private void updateActionBarMenuItemVisibility(int menuItemId, boolean shouldBeVisible) {
		MenuItem menuItem = actionBarMenu.getItem(menuItemId);
		// Visibility is only changed when it differs from the current state.
		if (shouldBeVisible && !menuItem.isVisible()) {
			menuItem.setVisible(true);
		} else if (!shouldBeVisible && menuItem.isVisible()) {
			menuItem.setVisible(false);
		}
	}

	public void hideActionBarItems() {
		if (actionBarMenu != null) {
			actionBarMenu.getItem(SUBMENU_ITEM).setVisible(false);
			actionBarMenu.getItem(TIME_OF_DAY_ITEM).setVisible(false);
			actionBarMenu.getItem(NORMS_ITEM).setVisible(false);
			actionBarMenu.getItem(TIME_PERIOD_ITEM).setVisible(false);
		}
	}

	/**
	 * Returns null when no page matches the enum; callers cast the result and call it without a
	 * check.
	 */
	private Fragment getFragmentByEnum(MainPagerFragmentsEnum fragmentEnum) {
		return ((MainPagerAdapter) pager.getAdapter()).getFragment(fragmentEnum);
	}

	private void showPlotHintsIfNeeded() {
		if (Preferences.getInstance()
				.isFirstTimePlotPage() && getView().findViewById(R.id.plotPageView) != null) {
			// The hint dialog is shown only on the first visit to the plot page, when the
			// empty-history label is invisible, the device supports multitouch and no dialog with
			// the same tag is already shown; after that the first-time flag is cleared.
			if (getView().findViewById(R.id.empty_history_label).getVisibility() ==
				View.INVISIBLE && BloodPressureDiary.isMultitouch() &&
				getActivity().getSupportFragmentManager().findFragmentByTag(PlotHintsDialog.class.getName())
					== null) {
				new PlotHintsDialog().show(getActivity().getSupportFragmentManager(), PlotHintsDialog.class.getName());
				Preferences.getInstance().setFirstTimePlotPage(false);
			}
		}
	}

	public void updateAllFragments() {
		// Without an activity the pages cannot be updated now, so the work is flagged and done in
		// onResume.
		if (getActivity() == null) {
			isFragmentsUpdateNeeded = true;
		} else {
			updateActionBarItems();
			// Every page must implement Updatable, or this cast throws.
			for (MainPagerFragmentsEnum fragmentEnum : MainPagerFragmentsEnum.values()) {
				Fragment fragment = ((MainPagerAdapter) pager.getAdapter()).getFragment(fragmentEnum);
				((Updatable) fragment).update();

			}
			isFragmentsUpdateNeeded = false;
		}
	}

	/**
	 * Refreshes only the listed pages, for example statistics and classification after the period
	 * changes.
	 */
	private void updateFragmentsAt(MainPagerFragmentsEnum... fragmentList) {
		for (MainPagerFragmentsEnum fragmentEnum : fragmentList) {
			Fragment fragment = ((MainPagerAdapter) pager.getAdapter()).getFragment(fragmentEnum);
			((Updatable) fragment).update();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// The three statistic period keys refresh statistics and classification; the camera usage
		// key rebuilds the camera button if the view exists; other keys are ignored.
		if (key.equals("statisticPeriodSpinner") || key.equals("statisticPeriodEndDate") ||
			key.equals("statisticPeriodStartDate")) {
			updateFragmentsAt(MainPagerFragmentsEnum.Statistics, MainPagerFragmentsEnum.Classification);
		} else if (key.equals("isUsageCamera") && getView() != null) {
			initCameraButton();
		}
	}

	public void updateNavigationDrawer() {
		ListView drawerList = (ListView) getActivity().findViewById(R.id.left_drawer);
		DrawerItemsAdapter adapter = (DrawerItemsAdapter) drawerList.getAdapter();
		// Highlights the drawer entry whose tag equals the simple class name of the current page.
		adapter.setSelectionByFragmentTag(((MainPagerAdapter) pager.getAdapter()).
											  getItem(pager.getCurrentItem()).getClass().getSimpleName());
	}

	public void unsubscribe() {
		// Counterpart of subscribe; both the content observer and the preference listener are
		// removed.
		BloodPressureDiary.getAppContext().getContentResolver().unregisterContentObserver(measurementsChangeListener);
		Preferences.getInstance().getSharedPreferences()
			.unregisterOnSharedPreferenceChangeListener(this);
	}

	public void subscribe() {
		// The false argument means only the blood pressure URI itself is observed, not URIs below
		// it.
		BloodPressureDiary.getAppContext().getContentResolver()
			.registerContentObserver(BloodPressureDiaryContentProvider.getBloodPressureUri(),
									 false, measurementsChangeListener);
		Preferences.getInstance().getSharedPreferences()
			.registerOnSharedPreferenceChangeListener(this);
	}

	private void showExportDialog() {
		ExportDialog dialog = new ExportDialog();
		dialog.setTargetFragment(this, REQUEST_EXPORT_TIME_PERIOD);
		dialog.setArguments(new Bundle());
		dialog.show(getActivity().getSupportFragmentManager(), ExportDialog.class.getName());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// This request code is checked before the result code, because the discoverable request
		// reports a result other than cancel, not RESULT_OK, when the user agrees.
		if (requestCode == REQUEST_AND_RECEIVE) {
			onRequestAndReceiveActivityResult(resultCode);
		} else if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_EXPORT_TIME_PERIOD) {
				exportMeasurements(intent);
			} else if (requestCode == REQUEST_EXPORT_WITH_EMAIL) {
				// The export menu dialog only decides whether to send e-mail; the export dialog it
				// opens then reports under REQUEST_EXPORT_TIME_PERIOD, which leads to
				// exportMeasurements.
				exportManager.emailSendingNeeded(intent
												.getBooleanExtra("withEmail", false));
				showExportDialog();
			} else if (requestCode == REQUEST_TIME_PERIOD) {
				// The chosen period sets the icon and refreshes statistics and classification; 0
				// is used when the extra is missing.
				updateFragmentsAfterChangingTimePeriod(intent.getIntExtra("timePeriod", 0));
			} else if (requestCode == REQUEST_CAMERA_ACTIVITY) {
				showEditFragmentAfterRecognition(intent);
			} else if (requestCode == REQUEST_AND_RECEIVE) {
				onRequestAndReceiveActivityResult(resultCode);
			} else if (requestCode == REQUEST_SPEECH_RECOGNITION) {
				openEditRecordFragmentWithDataFromIntent(intent);
			}
		}
	}

	private void openEditRecordFragmentWithDataFromIntent(Intent intent) {
		ArrayList<String> matches = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
		// Only the first, usually the most likely, recognition match is used.
		String recognizedString = matches.get(0);
		// Leading non-digits are removed and the rest is split on runs of non-digits; for example,
		// "pressure 120 over 80 pulse 70" becomes "120 over 80 pulse 70", then 120, 80 and 70.
		String[] recognizedValues = recognizedString.replaceFirst("^\\D+", "").split("\\D+");
		// Exactly three numbers are read as systolic, diastolic and pulse; any other count, such
		// as a phrase with no digits that splits into a single empty string, shows a toast with
		// the recognized text.
		if (recognizedValues.length == 3) {
			Bundle args = new Bundle();
			args.putBoolean("isRecognizedUsingSpeech", true);
			args.putInt(getString(R.string.systolic), Integer.parseInt(recognizedValues[0]));
			args.putInt(getString(R.string.diastolic), Integer.parseInt(recognizedValues[1]));
			args.putInt(getString(R.string.pulse), Integer.parseInt(recognizedValues[2]));
			((BloodPressureActivity) getActivity()).setCurrentFragment(EditRecordFragment.class, args);
			GoogleAnalyticsHelper.sendInfoAboutSpeechRecognition(true, recognizedString);
		} else {
			Toast.makeText(getActivity(),
						   getString(R.string.speech_recognition_is_not_success, recognizedString),
						   Toast.LENGTH_LONG)
				.show();
			GoogleAnalyticsHelper.sendInfoAboutSpeechRecognition(false, recognizedString);
		}
	}

	private void onRequestAndReceiveActivityResult(int resultCode) {
		// Any result other than cancel starts retrieval, which then shows the listening dialog.
		if (resultCode != Activity.RESULT_CANCELED) {
			startMeasurementRetrievalFromAND();
		}
	}

	private void updateFragmentsAfterChangingTimePeriod(int timePeriod) {
		// The menu must already exist here, because the period dialog is opened from one of its
		// items.
		actionBarMenu.getItem(TIME_PERIOD_ITEM).setIcon(TIME_PERIOD_MAP.get(timePeriod));
		updateFragmentsAt(MainPagerFragmentsEnum.Statistics, MainPagerFragmentsEnum.Classification);
	}

	private void showEditFragmentAfterRecognition(Intent intent) {
		((BloodPressureActivity) getActivity())
			.setCurrentFragment(EditRecordFragment.class, intent.getBundleExtra("measurementBundle"));
	}

	private void exportMeasurements(Intent intent) {
		// The format index and the period dates come from the export dialog's result; the
		// measurements in that period are queried afresh and handed to the export manager.
		int selectedFormatSpinnerItem = intent
			.getIntExtra("selectedFormatSpinnerItem", 0);
		Date startPeriodDate = (Date) intent
			.getSerializableExtra("startPeriodDate");
		Date endPeriodDate = (Date) intent
			.getSerializableExtra("endPeriodDate");
		ArrayList<BloodPressureMeasurement> measurements =
			new BloodPressureMeasurementDao().getBloodPressureMeasurementInTimePeriod(startPeriodDate,
																					  endPeriodDate);
		exportManager.exportMeasurements(measurements, selectedFormatSpinnerItem);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void update() {
		((MainPagerAdapter) pager.getAdapter()).updateFragments();
		// Besides refreshing every page, the action bar and the camera button are brought in line
		// with the current data and preferences.
		updateActionBarItems();
		initCameraButton();
	}

	private class BluetoothMeasurementReceivedHandler implements MeasurementReceiveHandler {
		@Override
		public void measurementReceived(BloodPressure measurement, MonitorDeviceEnum type) {
			// The toast shows the measurement time in the short date and time format of the
			// default locale.
			String date = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(measurement.getDatetime().toDate());
			Toast.makeText(getActivity(), getActivity().getString(R.string.added_measurement_from, date), Toast.LENGTH_LONG).show();

			// A beep is played on each received measurement.
			MediaPlayer mp = MediaPlayer.create(getActivity(), R.raw.beep);
			mp.start();

			GoogleAnalyticsHelper.sendEvent(BloodPressureDiary.getAppContext(), "measurement", "received from monitors", type.toString());
		}
	}

	private class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
		@Override
		public void onPageSelected(int currentPage) {
			// On each page change the new page is logged as a view, the plot page may show its
			// hints, and the classification page refreshes itself if it has not yet done so.
			Fragment currentFragment = ((MainPagerAdapter) pager.getAdapter()).getItem(currentPage);
			GoogleAnalyticsHelper.sendView(getActivity(), currentFragment.getClass().getName());
			if (currentFragment instanceof PlotFragment) {
				showPlotHintsIfNeeded();
			} else if (currentFragment instanceof ClassificationFragment) {
				((ClassificationFragment) currentFragment).updateIfNotUpdated();
			}
			// Before the menu exists, the activity is asked to open the options menu; afterwards
			// its items are refreshed for the new page.
			if (actionBarMenu == null) {
				getActivity().openOptionsMenu();
			} else {
				updateActionBarItems();
			}

            // Keeps the drawer selection in step with the visible page.
            updateNavigationDrawer();
		}
	}

	protected class MeasurementsChangeListener extends ContentObserver {
		public MeasurementsChangeListener() {
			// The Handler delivers onChange on the looper of the thread that built the fragment.
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// Refreshes pages only while the fragment is resumed; changes that arrive while it is
			// paused do not trigger a refresh from here.
			if (isFragmentVisible) {
				updateAllFragments();
			}
		}
	}

	/**
	 * Holds a fixed array of the four pages so that the fragment can look them up by enum and
	 * update them directly.
	 */
	protected class MainPagerAdapter extends FragmentPagerAdapter {
		private Fragment[] fragments;

		public MainPagerAdapter(FragmentManager fragmentManager, Bundle savedInstanceState) {
			super(fragmentManager);
			initiateFragments(savedInstanceState);
		}

		private void initiateFragments(Bundle savedInstanceState) {
			// Restoring is triggered by the History key; each enum's toString value is then read
			// as a key, so it must match the names saveFragments writes.
			if (savedInstanceState != null &&
				savedInstanceState.containsKey(MainPagerFragmentsEnum.History.toString())) {
				List<Fragment> fragmentList = new ArrayList<>();
				for (MainPagerFragmentsEnum fragmentsEnum : MainPagerFragmentsEnum.values()) {
					fragmentList.
						add(getChildFragmentManager()
								.getFragment(savedInstanceState, fragmentsEnum.toString()));
				}
				// When restoring, the array follows the enum order rather than the order used in
				// createFragments.
				fragments = fragmentList.toArray(new Fragment[fragmentList.size()]);
			} else if (fragments == null) {
				fragments = createFragments();
			}
		}

		/**
		 * Matches each page by converting it to its enum, returning the first match.
		 */
		public Fragment getFragment(MainPagerFragmentsEnum fragmentEnum) {
			for (Fragment fragment : fragments) {
				if (MainPagerFragmentsEnum.convert(fragment).equals(fragmentEnum)) {
					return fragment;
				}
			}
			return null;
		}

		/**
		 * Only fragments already added to the manager are saved, each under its page name.
		 */
		public void saveFragments(Bundle outState) {
			for (Fragment fragment : fragments) {
				if (fragment.isAdded()) {
					getChildFragmentManager().
						putFragment(outState, MainPagerFragmentsEnum.getFragmentName(fragment), fragment);
				}
			}
		}

		@Override
		public Fragment getItem(int position) {
			return fragments[position];
		}

		@Override
		public int getCount() {
			return fragments.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return MainPagerFragmentsEnum.getFragmentName(fragments[position]);
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		/**
		 * Casts every page to Updatable and refreshes it; the action bar is left to the caller.
		 */
		public void updateFragments() {
			for (Fragment fragment : fragments) {
				((Updatable) fragment).update();
			}
		}
	}
}
