package org.jalmeno.yar.bloodpressurediary.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.activity.BloodPressureActivity;
import org.jalmeno.yar.bloodpressurediary.adapter.UsersAdapter;
import org.jalmeno.yar.bloodpressurediary.dialog.UserAddDialog;
import org.jalmeno.yar.bloodpressurediary.dialog.UserDeleteWarningDialog;
import org.jalmeno.yar.bloodpressurediary.dialog.UserEditDialog;
import org.jalmeno.yar.bloodpressurediary.model.User;
import org.jalmeno.yar.bloodpressurediary.persistence.UsersDao;
import org.jalmeno.yar.bloodpressurediary.preferences.Preferences;

/**
 * Fragment that displays list of users and allows to change/add/delete user
 */
public class UsersFragment extends AdvertisingFragment {
    /**
     * Bundle key under which lastClicked survives a configuration change.
     */
    public static final String LAST_CLICKED = "last_clicked";

    /**
     * Request codes that the dialogs send back through onActivityResult. The target fragment set
     * on each dialog routes the result here.
     */
    private static final int REQUEST_ADD_USER = 0; // Request code for activity result
    private static final int REQUEST_DELETE_USER = 1;
    private static final int REQUEST_EDIT_USER = 2;

    private UsersAdapter adapter;
    private ListView usersList;
    private UsersDao usersDao;
    /**
     * List position of the row whose edit or delete button was pressed last. The delete and edit
     * result handlers turn it back into a user id.
     */
    private int lastClicked;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag onCreateOptionsMenu and onPrepareOptionsMenu are never called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.users_fragment, container, false);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initActionBar();
        usersList = (ListView) getView().findViewById(R.id.userList);

        // get application database
        usersDao = new UsersDao();
        adapter = new UsersAdapter(usersDao.getAllUsers(), this);

        initListView();

        // Restores the clicked row so that a dialog result arriving after a rotation still refers
        // to the same user.
        if (savedInstanceState != null) {
            lastClicked = savedInstanceState.getInt(LAST_CLICKED);
        }

    }

    /**
     * Change action bar.
     */
    private void initActionBar() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setTitle(getString(R.string.users));
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    }

    /**
     * Creates and configure list view with users.
     */
    private void initListView() {
        // Rows may hold focus so the buttons inside them receive clicks. The list itself takes
        // neither focus nor clicks.
        usersList.setItemsCanFocus(true);
        usersList.setFocusable(false);
        usersList.setFocusableInTouchMode(false);
        usersList.setClickable(false);
        usersList.setAdapter(adapter);
    }

    /**
     * Show dialog about deleting this user.
     */
    public void showDeleteUserDialog() {
        UserDeleteWarningDialog dialogFragment = new UserDeleteWarningDialog();
        dialogFragment.setTargetFragment(this, REQUEST_DELETE_USER);
        dialogFragment.show(getFragmentManager(), UserDeleteWarningDialog.class.getName());
    }

    /**
     * If the user being deleted is the current one, the current user changes to the next user
     * in the list, or to the previous one if the deleted user is the last in the list.
     */
    private void changeUserIfCurrentIsDeleted() {
        // This runs while the adapter still holds the user being deleted, so positions are
        // unchanged. With 3 users: deleting position 0 or 1 selects the next row, and deleting
        // position 2 (the last) selects position 1. The caller allows deletion only when at least
        // 2 users exist, so userPos stays in range.
        if (Preferences.getInstance().getCurrentUser() == (int) adapter.getItemId(lastClicked)) {
            int userPos = lastClicked + 1;
            if (lastClicked == usersList.getCount() - 1) {
                userPos = lastClicked - 1;
            }
            Preferences.getInstance().setCurrentUser((int) adapter.getItemId(userPos));
        }
    }

    /**
     * Shows dialog with text fields for adding new user.
     */
    public void showAddUserDialog() {
        UserAddDialog dialogFragment = new UserAddDialog();
        dialogFragment.setTargetFragment(this, REQUEST_ADD_USER);
        dialogFragment.show(getFragmentManager(), UserAddDialog.class.getName());
    }

    /**
     * Shows dialog with text field for editing existing user.
     */
    public void showEditUserDialog() {
        UserEditDialog dialog = new UserEditDialog();
        dialog.setUserName(usersDao.getUserById((int) adapter.getItemId(lastClicked)).getName());
        dialog.setTargetFragment(this, REQUEST_EDIT_USER);
        dialog.show(getFragmentManager(), UserEditDialog.class.getName());
    }

    /**
     * Updates list view with users.
     */
    private void updateUsersListView() {
        adapter.setUsersList(usersDao.getAllUsers());
        // Re-checks the current user's row, because reloading the adapter does not keep the
        // selection.
        usersList.setItemChecked(adapter.getItemPositionById(Preferences.getInstance()
                .getCurrentUser()), true);
    }

    /**
     * Creates click listener for delete button.
     * @return created click listener for delete button
     */
    public View.OnClickListener onDeleteButtonClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The button sits inside the row view, so the parent's position identifies the
                // row. It is stored before any dialog opens because the result handler reads it.
                lastClicked = usersList.getPositionForView((View) v.getParent());
                // It is prohibited to delete the last user
                if (usersDao.getUsersCount() < 2) {
                    Toast.makeText(getActivity(), R.string.delete_last_user_warning,
                            Toast.LENGTH_LONG).show();
                } else {
                    showDeleteUserDialog();
                }
            }
        };
    }

    /**
     * Creates click listener for edit button.
     *
     * @return created click listener for edit button
     */
    public View.OnClickListener onEditButtonClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                lastClicked = usersList.getPositionForView((View) v.getParent());
                showEditUserDialog();
            }
        };
    }

    /**
     * Creates menu and hides its first item while the navigation drawer is opened.
     *
     * @param menu This is the menu where to place your items
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.usersmenu, menu);
        if (((BloodPressureActivity) getActivity()).isNavigationOpened()) {
            // The first menu item is hidden while the navigation drawer is open.
            menu.getItem(0).setVisible(false);
        }
    }

    /**
     * Makes the "new user" menu item open the dialog for adding a new user.
     * @param menu link to menu
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The listener is set again on every prepare. Returning false leaves the click to normal
        // menu processing as well.
        menu.findItem(R.id.new_user).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                showAddUserDialog();
                return false;
            }
        });
    }

    /**
     * Saves the user position when the configuration is changed.
     * @param outState Bundle in which to place your saved state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored before super so the value is part of the saved state.
        outState.putInt(LAST_CLICKED, lastClicked);
        super.onSaveInstanceState(outState);
    }

    /**
     * Updates user list when add, delete or edit user.
     *
     * @param requestCode code of actual call for activity
     * @param resultCode result of user action in dialog
     * @param data intent with some parameters
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled dialog changes nothing, and the list is not reloaded.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_ADD_USER) {
                String userName = data.getStringExtra("userName");
                // Blank or whitespace-only names are ignored, but the list is still refreshed
                // below.
                if (userName.trim().length() != 0) {
                    usersDao.addUser(new User(userName));
                }
            } else if (requestCode == REQUEST_DELETE_USER) {
                // The id is resolved from the adapter before anything is deleted or reloaded.
                removeUser((int) adapter.getItemId(lastClicked));
            } else if (requestCode == REQUEST_EDIT_USER) {
                String newName = data.getStringExtra("userName");
                User updateUser = usersDao.getUserById((int) adapter.getItemId(lastClicked));
                updateUser.setName(newName);
                usersDao.updateUser(updateUser);
            }
            // Every successful add, delete or edit reloads the list and notifies the activity.
            updateUsersListView();
            ((BloodPressureActivity) getActivity()).usersChanged();
        }
    }

    /**
     * Deletes user.
     *
     * @param userNumber id of the user to delete
     */
    private void removeUser(int userNumber) {
        // The current user has to be moved first, because the next step removes the user from the
        // database. The user's synchronization entry, keyed by the id as a string, is removed as
        // well.
        changeUserIfCurrentIsDeleted();
        usersDao.deleteUserById(userNumber);
        SharedPreferences syncPreferences = getActivity().getSharedPreferences("SynchronizationAccounts", Context.MODE_PRIVATE);
        syncPreferences.edit().remove(String.valueOf(userNumber)).commit();
    }

}
