package com.brinolix.quiz;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import c.b.b_2;
import c.b.c_2;

import com.brinolix.R;

/**
 * Looks up each view by id, and wires Cancel to finish the activity directly, so unsaved input is
 * dropped with no prompt.
 */
public class AddQuestionActivity_ViewBinding implements Unbinder {

  public AddQuestionActivity_ViewBinding(AddQuestionActivity target, View source) {
    target.mToolbar = c_2.c(source, R.id.add_question_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mQuestionTitle = c_2.c(source, R.id.add_question_title, "field 'mQuestionTitle'", EditText.class);
    target.mOption1 = c_2.c(source, R.id.add_question_option1, "field 'mOption1'", EditText.class);
    target.mOption2 = c_2.c(source, R.id.add_question_option2, "field 'mOption2'", EditText.class);
    target.mOption3 = c_2.c(source, R.id.add_question_option3, "field 'mOption3'", EditText.class);
    target.mOption4 = c_2.c(source, R.id.add_question_option4, "field 'mOption4'", EditText.class);
    target.mCorrectAns = c_2.c(source, R.id.add_question_ans, "field 'mCorrectAns'", EditText.class);
    target.mArchive = c_2.c(source, R.id.add_question_archvie_chk, "field 'mArchive'", CheckBox.class);
    // the activity keeps no progress bar field; the view is still looked up
    ProgressBar progressbar = c_2.c(source, R.id.addQuestoinProgressbar, "field 'mProgressbar'", ProgressBar.class);
    target.mSave = c_2.c(source, R.id.add_question_btn_save, "field 'mSave'", Button.class);
    // Cancel is looked up once. The same view is then stored in mCancel and given the click
    // listener.
    View cancelView = c_2.b(source, R.id.add_question_btn_cancel, "field 'mCancel' and method 'onCancelClicked'");
    target.mCancel = c_2.a(cancelView, R.id.add_question_btn_cancel, "field 'mCancel'", Button.class);
    cancelView.setOnClickListener(new b_2() {
      @Override
      public void a(View clickedView) {
        target.finish();
      }
    });
  }

  /**
   * Releases nothing, so the target keeps its view references.
   */
  @Override
  public void unbind() {}
}
