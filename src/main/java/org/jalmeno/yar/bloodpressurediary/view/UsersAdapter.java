/*
 * Shows each user as a radio-button row, checked when the user's id matches the current user
 * setting. setUsers replaces the list the rows are built from. A tap on the row or its button
 * calls switchToUser, which writes the setting, sends an analytics event and rebinds every row, so
 * the check moves to the chosen user.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.mandala.model.User;
import org.jalmeno.yar.mandala.settings.qualifier.CurrentUser;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;
import org.jalmeno.yar.mandala.util.GoogleAnalyticsHelper;

/**
 * Rows of the users list. The current user's row is checked, and tapping another row makes that
 * user the current one; every screen reads its data through the current user setting.
 */
public class UsersAdapter extends RecyclerView.Adapter<UsersAdapter.UserViewHolder> {
    @Inject
    @CurrentUser
    IntLocalSetting currentUserSetting;

    @Inject
    GoogleAnalyticsHelper googleAnalyticsHelper;

    /**
     * Starts empty, so getItemCount is 0 before setUsers is called.
     */
    private List<User> users = new ArrayList<>();

    @Inject
    public UsersAdapter() {
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.user_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        holder.bind(users.get(position));
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    private void switchToUser(User user) {
        // Tapping the current user's row writes nothing and sends no event; only a real switch
        // does.
        if (currentUserSetting.get() != user.getId().intValue()) {
            currentUserSetting.set(user.getId());
            googleAnalyticsHelper.sendEvent("action", "switch to another user", "");
        }
        // Runs even when nothing changed. A button is checked only from the setting in bind, so
        // rebinding all rows is what unchecks the previous user's button after another one was
        // tapped.
        notifyDataSetChanged();
    }

    class UserViewHolder extends RecyclerView.ViewHolder {
        private final RadioButton userNameRadioButton;

        UserViewHolder(View itemView) {
            super(itemView);
            userNameRadioButton = itemView.findViewById(R.id.user_name_radio_button);
        }

        void bind(final User user) {
            userNameRadioButton.setText(user.getName());
            userNameRadioButton.setChecked(currentUserSetting.get() == user.getId().intValue());
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchToUser(user);
                }
            };
            userNameRadioButton.setOnClickListener(listener);
            // The same listener goes on the row and on its button, so a tap anywhere on the row
            // switches user.
            itemView.setOnClickListener(listener);
        }
    }
}
