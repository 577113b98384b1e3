/*
 * Reports whether Bluetooth scan, fine location and notification permissions are granted, denied
 * or blocked, and routes permission results to registered listeners. Each listener is keyed by a
 * request code derived from its class name; a caller requesting permissions with that same code
 * gets the result back through onRequestPermissionsResult. openAppSettings sends the user to the
 * system page where a blocked permission can still be changed.
 */
package org.jalmeno.yar.mandala.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PermissionOwner implements ActivityCompat.OnRequestPermissionsResultCallback
{
	/**
	 * Three states returned by checkPermissionStatus and compared by the is...Permission helpers.
	 */
	public static final int GRANTED = 0;
	public static final int DENIED = 1;
	public static final int BLOCKED = 2;

	/**
	 * Maps request code to listener; only one listener can be held per code.
	 */
	private final SparseArray<ActivityCompat.OnRequestPermissionsResultCallback> activityResultListeners = new SparseArray<>();

	@Inject
	public PermissionOwner()
	{
	}

	/**
	 * Not granted starts as DENIED and becomes BLOCKED whenever the platform says no rationale
	 * should be shown for the permission.
	 */
	private static int checkPermissionStatus(Activity activity, @NonNull String permission)
	{
		int permissionStatus = GRANTED;
		if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
		{
			permissionStatus = DENIED;
			if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))
			{
				permissionStatus = BLOCKED;
			}
		}
		return permissionStatus;
	}

	/**
	 * Keeps the low 8 bits of the class name's hash, so codes range 0 to 255; e.g. a hash of
	 * 0x12345678 gives 0x78, i.e. 120. Instances of one class share a code, and different classes
	 * can share one too.
	 */
	public static int generateRequestCode(ActivityCompat.OnRequestPermissionsResultCallback listener)
	{
		return (listener.getClass().getName().hashCode() & 0x00FF);
	}

	public static boolean isBluetoothPermissionBlocked(Activity activity)
	{
		String permission = Manifest.permission.BLUETOOTH_SCAN;

		return checkPermissionStatus(activity, permission) == BLOCKED;
	}

	public static boolean isBluetoothPermissionDenied(Activity activity)
	{
		String permission = Manifest.permission.BLUETOOTH_SCAN;

		return checkPermissionStatus(activity, permission) == DENIED;
	}

	public static boolean isBluetoothPermissionGranted(Activity activity)
	{
		String permission = Manifest.permission.BLUETOOTH_SCAN;

		return checkPermissionStatus(activity, permission) == GRANTED;
	}

	public static boolean isLocationPermissionDenied(Activity activity)
	{
		String permission = Manifest.permission.ACCESS_FINE_LOCATION;

		return checkPermissionStatus(activity, permission) == DENIED;
	}

	public static boolean isLocationPermissionGranted(Activity activity)
	{
		String permission = Manifest.permission.ACCESS_FINE_LOCATION;

		return checkPermissionStatus(activity, permission) == GRANTED;
	}

	public static boolean isPostNotificationPermissionBlocked(Activity activity)
	{
		String permission = Manifest.permission.POST_NOTIFICATIONS;

		return checkPermissionStatus(activity, permission) == BLOCKED;
	}

	public static boolean isPostNotificationPermissionDenied(Activity activity)
	{
		String permission = Manifest.permission.POST_NOTIFICATIONS;

		return checkPermissionStatus(activity, permission) == DENIED;
	}

	public static boolean isPostNotificationPermissionGranted(Activity activity)
	{
		String permission = Manifest.permission.POST_NOTIFICATIONS;

		return checkPermissionStatus(activity, permission) == GRANTED;
	}


	/**
	 * Opens the system details page for this app's own package.
	 */
	public static void openAppSettings(Activity activity)
	{
		activity.startActivity(new Intent().setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.fromParts("package", activity.getPackageName(), null)));
	}

	/**
	 * Results with a code that has no registered listener are dropped.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		if (activityResultListeners.indexOfKey(requestCode) >= 0)
		{
			activityResultListeners.get(requestCode).onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * A later listener with the same code replaces the earlier one.
	 */
	public void registerActivityResultListener(@NonNull ActivityCompat.OnRequestPermissionsResultCallback listener)
	{
		activityResultListeners.put(generateRequestCode(listener), listener);
	}

	/**
	 * Removes whatever listener holds this listener's code, even if a different one registered it.
	 */
	public void unregisterActivityResultListener(@NonNull ActivityCompat.OnRequestPermissionsResultCallback listener)
	{
		activityResultListeners.remove(generateRequestCode(listener));
	}
}
