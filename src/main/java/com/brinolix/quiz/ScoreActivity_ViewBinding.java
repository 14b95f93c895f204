/*
 * Binds the score layout's views into ScoreActivity's annotated fields by id. Each lookup fails
 * with the quoted field name if the view is missing or has the wrong type.
 */
package com.brinolix.quiz;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.brinolix.R;

public class ScoreActivity_ViewBinding implements Unbinder {
    public ScoreActivity_ViewBinding(ScoreActivity target, View source) {
        // Views are looked up under source, the root that is passed in, and are assigned directly
        // to the target's public fields.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.score_toolbar, "field 'mToolbar'", Toolbar.class);
        target.mSortByHighScore = Utils.findRequiredViewAsType(source, R.id.score_sort_by_highscore, "field 'mSortByHighScore'", Button.class);
        target.mSortByTimestamp = Utils.findRequiredViewAsType(source, R.id.score_sort_by_timestamp, "field 'mSortByTimestamp'", Button.class);
        TextView emptyView = Utils.findRequiredViewAsType(source, R.id.score_empty_view, "field 'mEmptyView'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.scoreProgressbar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
    }
}
