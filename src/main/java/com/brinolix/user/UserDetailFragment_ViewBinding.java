/*
 * Wires UserDetailFragment's eleven view fields, the progress bar and close button plus the nine
 * profile views, to the views with matching ids under the fragment's inflated layout, as
 * ButterKnife.bind(this, view) does in onCreateView. Each lookup throws if the id is missing or
 * the view has another type, and the message names the field.
 */
package com.brinolix.user;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brinolix.R;

public class UserDetailFragment_ViewBinding implements Unbinder {
    /**
     * The root is the view just inflated from fragment_user_detail, so every id looked up here
     * must exist in that layout.
     */
    public UserDetailFragment_ViewBinding(UserDetailFragment t, View view) {
        t.progressBar = Utils.findRequiredViewAsType(view, R.id.user_detail_progressbar, "field 'progressBar'", ProgressBar.class);
        t.mClose = Utils.findRequiredViewAsType(view, R.id.user_detail_close, "field 'mClose'", Button.class);
        t.imageView = Utils.findRequiredViewAsType(view, R.id.user_detail_image, "field 'imageView'", ImageView.class);
        t.nameView = Utils.findRequiredViewAsType(view, R.id.user_detail_name, "field 'nameView'", TextView.class);
        t.categoryView = Utils.findRequiredViewAsType(view, R.id.user_detail_category, "field 'categoryView'", TextView.class);
        t.dobView = Utils.findRequiredViewAsType(view, R.id.user_detail_dob, "field 'dobView'", TextView.class);
        t.anniversaryView = Utils.findRequiredViewAsType(view, R.id.user_detail_anniversary, "field 'anniversaryView'", TextView.class);
        t.phoneView = Utils.findRequiredViewAsType(view, R.id.user_detail_phone, "field 'phoneView'", TextView.class);
        t.cityView = Utils.findRequiredViewAsType(view, R.id.user_detail_city, "field 'cityView'", TextView.class);
        t.stateView = Utils.findRequiredViewAsType(view, R.id.user_detail_state, "field 'stateView'", TextView.class);
        t.registeredView = Utils.findRequiredViewAsType(view, R.id.user_detail_registered, "field 'registeredView'", TextView.class);
    }

    /**
     * Empty, so no field is cleared and each still points at its view after the fragment's view is
     * destroyed.
     */
    @Override
    public void unbind() {
    }
}
