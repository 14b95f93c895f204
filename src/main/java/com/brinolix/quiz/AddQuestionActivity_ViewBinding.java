/*
 * ButterKnife.bind in AddQuestionActivity instantiates this class to assign the activity's widgets
 * from its inflated layout and to wire the cancel button. Each required lookup throws if the id is
 * absent or the view has another type, quoting the field description. The cancel view is fetched
 * untyped first, so the same instance can be cast into mCancel and given the click handler. unbind
 * does nothing, so the fields and the listener stay set.
 */
package com.brinolix.quiz;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinolix.R;

public class AddQuestionActivity_ViewBinding implements Unbinder {

  public AddQuestionActivity_ViewBinding(AddQuestionActivity target, View source) {
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.add_question_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mQuestionTitle = Utils.findRequiredViewAsType(source, R.id.add_question_title, "field 'mQuestionTitle'", EditText.class);
    target.mOption1 = Utils.findRequiredViewAsType(source, R.id.add_question_option1, "field 'mOption1'", EditText.class);
    target.mOption2 = Utils.findRequiredViewAsType(source, R.id.add_question_option2, "field 'mOption2'", EditText.class);
    target.mOption3 = Utils.findRequiredViewAsType(source, R.id.add_question_option3, "field 'mOption3'", EditText.class);
    target.mOption4 = Utils.findRequiredViewAsType(source, R.id.add_question_option4, "field 'mOption4'", EditText.class);
    target.mCorrectAns = Utils.findRequiredViewAsType(source, R.id.add_question_ans, "field 'mCorrectAns'", EditText.class);
    target.mArchive = Utils.findRequiredViewAsType(source, R.id.add_question_archvie_chk, "field 'mArchive'", CheckBox.class);
    // the activity keeps no progress bar field; the view is still looked up
    ProgressBar progressbar = Utils.findRequiredViewAsType(source, R.id.addQuestoinProgressbar, "field 'mProgressbar'", ProgressBar.class);
    target.mSave = Utils.findRequiredViewAsType(source, R.id.add_question_btn_save, "field 'mSave'", Button.class);
    View cancelView = Utils.findRequiredView(source, R.id.add_question_btn_cancel, "field 'mCancel' and method 'onCancelClicked'");
    target.mCancel = Utils.castView(cancelView, R.id.add_question_btn_cancel, "field 'mCancel'", Button.class);
    // The debouncing listener drops further clicks until the first has been handled, and Cancel
    // finishes the activity without saving.
    cancelView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.finish();
      }
    });
  }

  @Override
  public void unbind() {}
}
