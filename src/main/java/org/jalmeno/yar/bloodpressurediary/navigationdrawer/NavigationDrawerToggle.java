/*
 * Adjusts the support action bar whenever the side drawer settles open or closed, choosing a
 * handler by the current fragment's simple name. Opening mostly shows the app name. Closing
 * restores the fragment's own title, or, on list-navigation screens, hides the title and switches
 * back to list mode with a refreshed user list. Fragments without a handler get only the
 * options-menu invalidation. The handler map is filled in two stages: the field initializer runs
 * before the constructor body, which then adds the remaining entries.
 */
package org.jalmeno.yar.bloodpressurediary.navigationdrawer;

import androidx.legacy.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import android.view.View;

import com.fileexplorer.FileDialogFragment;

import java.util.HashMap;
import java.util.Map;

import org.jalmeno.yar.bloodpressurediary.BloodPressureDiary;
import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.activity.BloodPressureActivity;
import org.jalmeno.yar.bloodpressurediary.fragment.AboutFragment;
import org.jalmeno.yar.bloodpressurediary.fragment.BloodPressureFragment;
import org.jalmeno.yar.bloodpressurediary.fragment.EditRecordFragment;
import org.jalmeno.yar.bloodpressurediary.fragment.HelpFragment;
import org.jalmeno.yar.bloodpressurediary.fragment.PreferenceFragment;
import org.jalmeno.yar.bloodpressurediary.fragment.RemindersEditFragment;
import org.jalmeno.yar.bloodpressurediary.fragment.RemindersFragment;
import org.jalmeno.yar.bloodpressurediary.fragment.UsersFragment;

public class NavigationDrawerToggle extends ActionBarDrawerToggle {

	protected BloodPressureActivity activity;

	private String fragmentActionBarTitle;

	public NavigationDrawerToggle(BloodPressureActivity activity) {
		// Passes 0 for both drawer open and close description strings.
		super(activity, (DrawerLayout) activity.findViewById(R.id.drawer_layout), R.drawable.ic_navigation_drawer, 0, 0);
		this.activity = activity;
		// The field initializer has already filled the map by this point, so these calls add to
		// it. No key is put in both places.
		drawerHandlers.put(BloodPressureFragment.class.getSimpleName(), actionBarComboBoxFragmentDrawerHandler());
		drawerHandlers.put(UsersFragment.class.getSimpleName(), usersFragmentDrawerHandler());
		drawerHandlers.put(RemindersFragment.class.getSimpleName(), actionBarComboBoxFragmentDrawerHandler());
		drawerHandlers.put(RemindersEditFragment.class.getSimpleName(), editRecordFragmentDrawerHandler());
	}


	/**
	 * Double-brace initialization creates an anonymous HashMap subclass whose puts run before
	 * activity is assigned. This works because the handlers read activity only when they are
	 * called.
	 */
	protected Map<String, DrawerStateHandler> drawerHandlers = new HashMap<String, DrawerStateHandler>() {{
		put(PreferenceFragment.class.getSimpleName(), preferenceFragmentDrawerHandler());
		put(HelpFragment.class.getSimpleName(), helpFragmentDrawerHandler());
		put(AboutFragment.class.getSimpleName(), aboutFragmentDrawerHandler());
		put(FileDialogFragment.class.getSimpleName(), fileDialogFragmentDrawerHandler());
		put(EditRecordFragment.class.getSimpleName(), editRecordFragmentDrawerHandler());
	}};

	protected interface DrawerStateHandler {
		void closed();

		void opened();
	}

	/**
	 * Called when a drawer has settled in a completely closed state.
	 */
	@Override
	public void onDrawerClosed(View view) {
		// The current fragment name is read at settle time, so the chosen handler follows whatever
		// screen is showing when the drawer stops.
		if (drawerHandlers.containsKey(activity.getCurrentFragmentName())) {
			drawerHandlers.get(activity.getCurrentFragmentName()).closed();
		}
		activity.supportInvalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
	}

	/**
	 * Called when a drawer has settled in a completely open state.
	 */
	@Override
	public void onDrawerOpened(View drawerView) {
		if (drawerHandlers.containsKey(activity.getCurrentFragmentName())) {
			drawerHandlers.get(activity.getCurrentFragmentName()).opened();
		}
		activity.supportInvalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
	}

	protected DrawerStateHandler aboutFragmentDrawerHandler() {
		return new DrawerStateHandler() {
			@Override
			public void closed() {
				activity.getSupportActionBar().setTitle(R.string.about);
			}

			@Override
			public void opened() {
				activity.getSupportActionBar().setTitle(BloodPressureDiary.getAppName());
			}
		};
	}

	protected DrawerStateHandler helpFragmentDrawerHandler() {
		return new DrawerStateHandler() {
			@Override
			public void closed() {
				activity.getSupportActionBar().setTitle(R.string.help);
			}

			@Override
			public void opened() {
				activity.getSupportActionBar().setTitle(BloodPressureDiary.getAppName());
			}
		};
	}

	protected DrawerStateHandler preferenceFragmentDrawerHandler() {
		return new DrawerStateHandler() {
			@Override
			public void closed() {
				drawerClosedInPreferenceFragment();
			}

			@Override
			public void opened() {
				drawerOpenedInPreferenceFragment();
			}
		};
	}

	protected void drawerClosedInPreferenceFragment() {
		updateActionBarWithClosedDrawer();
		activity.getSupportActionBar().setTitle(R.string.settings);
	}

	protected void drawerOpenedInPreferenceFragment() {
		activity.getSupportActionBar().setTitle(BloodPressureDiary.getAppName());
		updateActionBarWithOpenedDrawer();
	}


	protected DrawerStateHandler fileDialogFragmentDrawerHandler() {
		return new DrawerStateHandler() {
			@Override
			public void closed() {
				drawerClosedInFileDialogFragment();
			}

			@Override
			public void opened() {
				drawerOpenedInFileDialogFragment();
			}
		};
	}

	protected void drawerClosedInFileDialogFragment() {
		updateActionBarWithClosedDrawer();
		activity.getSupportActionBar().setTitle(R.string.file_dialog);
	}

	protected void drawerOpenedInFileDialogFragment() {
		activity.getSupportActionBar().setTitle(BloodPressureDiary.getAppName());
		updateActionBarWithOpenedDrawer();
	}

	/**
	 * opened saves the current title and closed puts it back. That saved title is a single field
	 * on the toggle, shared by the edit-record and reminders-edit handlers.
	 */
	protected DrawerStateHandler editRecordFragmentDrawerHandler() {
		return new DrawerStateHandler() {
			@Override
			public void closed() {
				activity.getSupportActionBar().setTitle(NavigationDrawerToggle.this.fragmentActionBarTitle);
			}

			@Override
			public void opened() {
				fragmentActionBarTitle = activity.getSupportActionBar().getTitle().toString();
				activity.getSupportActionBar().setTitle(BloodPressureDiary.getAppName());
			}

		};
	}

	protected DrawerStateHandler usersFragmentDrawerHandler() {
		return new DrawerStateHandler() {
			@Override
			public void closed() {
				activity.getSupportActionBar().setTitle(R.string.users);
			}

			@Override
			public void opened() {
				activity.getSupportActionBar().setTitle(BloodPressureDiary.getAppName());
			}
		};
	}

	/**
	 * Both callbacks apply the closed-drawer layout, so on these screens the bar stays in list
	 * mode even while the drawer is open.
	 */
	protected DrawerStateHandler actionBarComboBoxFragmentDrawerHandler() {
		return new DrawerStateHandler() {
			@Override
			public void closed() {
				updateActionBarWithClosedDrawer();
			}

			@Override
			public void opened() {
				updateActionBarWithClosedDrawer();
			}
		};
	}


	/**
	 * Used by the preference and file-dialog handlers when the drawer opens, reversing
	 * updateActionBarWithClosedDrawer.
	 */
	protected void updateActionBarWithOpenedDrawer() {
		// 0 is the standard navigation mode
		activity.getSupportActionBar().setNavigationMode(0);
		activity.getSupportActionBar().setDisplayShowTitleEnabled(true);
		activity.getSupportActionBar().setTitle(BloodPressureDiary.getAppName());
	}

	protected void updateActionBarWithClosedDrawer() {
		activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
		// 1 is the list navigation mode
		activity.getSupportActionBar().setNavigationMode(1);
		// Refreshes the users list shown in the bar's list navigation each time list mode is
		// restored.
		activity.updateUsersList();
	}

}
