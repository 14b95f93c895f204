/*
 * Binds the five view fields of ResultFragment by id; ButterKnife.bind(fragment, view) finds this
 * class by name and runs its constructor. Each lookup throws, naming the field, when the id is
 * absent or the view has another type.
 */
package com.brinolix.quiz;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.brinolix.R;

public class ResultFragment_ViewBinding implements Unbinder
{
    public ResultFragment_ViewBinding(final ResultFragment resultFragment, final View view) {
        resultFragment.mReference = Utils.findRequiredViewAsType(view, R.id.result_spinner_reference, "field 'mReference'", Spinner.class);
        resultFragment.mNumberOfQuestions = Utils.findRequiredViewAsType(view, R.id.result_et_numbe_of_questions, "field 'mNumberOfQuestions'", EditText.class);
        resultFragment.mFetchData = Utils.findRequiredViewAsType(view, R.id.result_btn_fetch_data, "field 'mFetchData'", Button.class);
        resultFragment.mShowWinner = Utils.findRequiredViewAsType(view, R.id.result_btn_show_winner, "field 'mShowWinner'", Button.class);
        resultFragment.progressBar = Utils.findRequiredViewAsType(view, R.id.result_progressbar, "field 'progressBar'", ProgressBar.class);
    }

    /**
     * Clears nothing, so the fragment's fields keep their views after unbind.
     */
    @Override
    public void unbind() {
    }
}
