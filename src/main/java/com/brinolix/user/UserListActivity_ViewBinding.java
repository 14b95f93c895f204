/*
 * Wires UserListActivity's toolbar, three filter buttons and progress bar to the views with
 * matching ids, as ButterKnife.bind does in onCreate. Each lookup throws if the id is missing or
 * the view has another type.
 */
package com.brinolix.user;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brinolix.R;

public class UserListActivity_ViewBinding implements Unbinder {
    /**
     * The RecyclerView is not bound here; onCreate looks it up with findViewById.
     */
    public UserListActivity_ViewBinding(UserListActivity t, View view) {
        t.mToolbar = Utils.findRequiredViewAsType(view, R.id.user_toolbar, "field 'mToolbar'", Toolbar.class);
        t.mShowAll = Utils.findRequiredViewAsType(view, R.id.user_show_all, "field 'mShowAll'", Button.class);
        t.mShowPending = Utils.findRequiredViewAsType(view, R.id.user_show_pending, "field 'mShowPending'", Button.class);
        t.mShowCompleted = Utils.findRequiredViewAsType(view, R.id.user_show_completed, "field 'mShowCompleted'", Button.class);
        t.mProgressbar = Utils.findRequiredViewAsType(view, R.id.userProgressbar, "field 'mProgressbar'", ProgressBar.class);
    }

    /**
     * Empty, so unbinding leaves the fields set.
     */
    @Override
    public void unbind() {
    }
}
