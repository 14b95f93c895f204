/*
 * ButterKnife.bind in NotificationActivity instantiates this class, which assigns the toolbar and
 * progress bar from the source view; a missing or mistyped view throws, naming the field. unbind
 * does nothing.
 */
package com.brinolix.notification;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.brinolix.R;

public class NotificationActivity_ViewBinding implements Unbinder {

  public NotificationActivity_ViewBinding(NotificationActivity target, View source) {
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.notification_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.notificationProgressbar, "field 'mProgressbar'", ProgressBar.class);
  }

    @Override
    public void unbind() {
    }
}
