/*
 * Fills the six @BindView fields of AdvertisementActivity by finding each view by id in the given
 * root view; ButterKnife.bind(this) runs this after setContentView. findRequiredViewAsType throws
 * if a view is missing or has the wrong type. A layout lacking one of these ids therefore fails at
 * bind time rather than later.
 */
package com.brinolix.advertisement;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brinolix.R;

public class AdvertisementActivity_ViewBinding implements Unbinder {
    /**
     * The string passed with each id names the field in that error message.
     */
    public AdvertisementActivity_ViewBinding(AdvertisementActivity target, View source) {
        target.mAdRecyclerview = Utils.findRequiredViewAsType(source,
                R.id.ad_recyclerview, "field 'mAdRecyclerview'", RecyclerView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source,
                R.id.ad_empty_view, "field 'mEmptyView'", TextView.class);
        target.mProgressbar2 = Utils.findRequiredViewAsType(source,
                R.id.adProgressbar, "field 'mProgressbar2'", ProgressBar.class);
        target.mUpload = Utils.findRequiredViewAsType(source,
                R.id.advertisement_btn_upload, "field 'mUpload'", Button.class);
        target.mImageView = Utils.findRequiredViewAsType(source,
                R.id.advertisement_imageview, "field 'mImageView'", ImageView.class);
        target.mProgressbar = Utils.findRequiredViewAsType(source,
                R.id.advertisement_progress, "field 'mProgressbar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        // Bound views are left in place; nothing to release.
    }
}
