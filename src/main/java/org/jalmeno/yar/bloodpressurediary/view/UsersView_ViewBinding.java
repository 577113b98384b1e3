/*
 * Binds the user list and the add button of a UsersView, wiring the button to
 * onAddRecordButtonClick, and undoes both on unbind.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.jalmeno.yar.bloodpressurediary.R;

/**
 * Butter Knife view binding for {@link UsersView}.
 */
public class UsersView_ViewBinding implements Unbinder {
    private UsersView target;

    /**
     * Kept only so that unbind can remove the click listener set on it.
     */
    private View addUserButton;

    public UsersView_ViewBinding(UsersView target) {
        this(target, target);
    }

    public UsersView_ViewBinding(final UsersView target, View source) {
        this.target = target;

        target.usersRecyclerView = Utils.findRequiredViewAsType(source, R.id.users_recycler_view, "field 'usersRecyclerView'", RecyclerView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.add_user_button, "method 'onAddRecordButtonClick'");
        addUserButton = view;
        // The debouncing listener ignores a click that arrives in the same frame as an earlier
        // one, so a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onAddRecordButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        UsersView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.usersRecyclerView = null;

        // Removing the listener drops the listener's reference to the target view.
        addUserButton.setOnClickListener(null);
        addUserButton = null;
    }
}
