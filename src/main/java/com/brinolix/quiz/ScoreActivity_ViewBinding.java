package com.brinolix.quiz;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import c.b.c_2;

import com.brinolix.R;

public class ScoreActivity_ViewBinding implements Unbinder {
    public ScoreActivity_ViewBinding(ScoreActivity target, View source) {
        target.mToolbar = c_2.c(source, R.id.score_toolbar, "field 'mToolbar'", Toolbar.class);
        target.mSortByHighScore = c_2.c(source, R.id.score_sort_by_highscore, "field 'mSortByHighScore'", Button.class);
        target.mSortByTimestamp = c_2.c(source, R.id.score_sort_by_timestamp, "field 'mSortByTimestamp'", Button.class);
        TextView emptyView = c_2.c(source, R.id.score_empty_view, "field 'mEmptyView'", TextView.class);
        target.progressBar = c_2.c(source, R.id.scoreProgressbar, "field 'progressBar'", ProgressBar.class);
    }
}
