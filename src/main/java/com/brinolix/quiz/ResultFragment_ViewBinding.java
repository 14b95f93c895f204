package com.brinolix.quiz;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;

import butterknife.Unbinder;

import c.b.c_2;

import com.brinolix.R;

/**
 * Binding for ResultFragment's views.
 */
public class ResultFragment_ViewBinding implements Unbinder
{
    public ResultFragment_ViewBinding(final ResultFragment resultFragment, final View view) {
        resultFragment.mReference = c_2.c(view, R.id.result_spinner_reference, "field 'mReference'", Spinner.class);
        resultFragment.mNumberOfQuestions = c_2.c(view, R.id.result_et_numbe_of_questions, "field 'mNumberOfQuestions'", EditText.class);
        resultFragment.mFetchData = c_2.c(view, R.id.result_btn_fetch_data, "field 'mFetchData'", Button.class);
        resultFragment.mShowWinner = c_2.c(view, R.id.result_btn_show_winner, "field 'mShowWinner'", Button.class);
        resultFragment.progressBar = c_2.c(view, R.id.result_progressbar, "field 'progressBar'", ProgressBar.class);
    }
}
