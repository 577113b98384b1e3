/*
 * Users screen view that shows the user list in a RecyclerView through an injected UsersAdapter
 * and forwards clicks on the add button to the presenter.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import javax.inject.Inject;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.screen.UsersScreen;
import org.jalmeno.yar.mandala.model.User;
import org.jalmeno.yar.mandala.widget.CustomRelativeLayout;

/**
 * View responsible for presenting all possible users.
 */
public class UsersView extends CustomRelativeLayout<UsersScreen.Presenter> {
    @Inject
    protected UsersScreen.Presenter presenter;

    @Inject
    UsersAdapter adapter;

    @BindView(R.id.users_recycler_view)
    protected RecyclerView usersRecyclerView;

    public UsersView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public UsersScreen.Presenter getPresenter() {
        return presenter;
    }

    /**
     * Needs both the injected adapter and the bound recycler view. It must therefore be called
     * after injection and view binding; otherwise it throws a NullPointerException.
     */
    public void initialize() {
        usersRecyclerView.setAdapter(adapter);
        usersRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @OnClick(R.id.add_user_button)
    protected void onAddRecordButtonClick() {
        presenter.showAddUserDialog();
    }

    /**
     * Replaces the adapter's users and then redraws the whole list, since notifyDataSetChanged
     * gives the RecyclerView no finer change details.
     */
    public void setupAdapterWithUsers(List<User> users) {
        adapter.setUsers(users);
        adapter.notifyDataSetChanged();
    }
}
