/*
 * Binds a list of users to rows of name plus edit and delete buttons. The fragment supplies the
 * click listeners and the list is swapped whole through setUsersList. Item ids and
 * getItemPositionById both rely on each user's integer identifier, so a row can be found again
 * after the list changes.
 */
package org.jalmeno.yar.bloodpressurediary.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.fragment.UsersFragment;
import org.jalmeno.yar.bloodpressurediary.model.User;

/**
 * User rows with edit and delete buttons. Button clicks go to listeners supplied by the fragment;
 * item ids are the users' identifiers.
 */
public class UsersAdapter extends BaseAdapter {
    /**
     * Held as given, with no copy. A replacement goes through setUsersList so the list view is
     * told to redraw.
     */
    private List<User> users;
    private final UsersFragment usersFragment;

    public UsersAdapter(List<User> users, UsersFragment usersFragment) {
        this.users = users;
        this.usersFragment = usersFragment;
    }

    public void setUsersList(List<User> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    /**
     * Returns -1 when no user has the given identifier.
     */
    public int getItemPositionById(int identifier) {
        // A linear scan where the first user with a matching identifier wins. An empty list gives
        // -1.
        for (int position = 0; position < users.size(); position++) {
            if (users.get(position).getIdentifier() == identifier) {
                return position;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The int identifier widens to long, so the item id equals the identifier that
        // getItemPositionById takes.
        return users.get(position).getIdentifier();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View userView = convertView;
        // A recycled row is reused as is. A new one is inflated only when the list view has none
        // to offer.
        if (userView == null) {
            userView = View.inflate(parent.getContext(), R.layout.rowuserslayout, null);
        }
        ((TextView) userView.findViewById(R.id.userNameTextView)).setText(users.get(position).getName());
        // The listeners are fetched from the fragment on each bind and carry no position, so they
        // are the same for every row.
        userView.findViewById(R.id.editUserButton).setOnClickListener(usersFragment.onEditButtonClick());
        userView.findViewById(R.id.deleteUserButton).setOnClickListener(usersFragment.onDeleteButtonClick());
        return userView;
    }
}
