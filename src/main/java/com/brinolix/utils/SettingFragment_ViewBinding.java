/*
 * Wires the settings dialog's views and buttons to a SettingFragment; ButterKnife.bind in the
 * fragment finds this class by the fragment's class name plus _ViewBinding and calls its
 * constructor. The constructor looks up each view by id, stores it in the fragment's fields and
 * attaches click handlers. The schedule field opens a date picker whose result reaches the
 * fragment's onDateSet, and the add-reference button opens an input dialog. Cancel dismisses the
 * fragment, while save gathers every field into a map and updates event/eventInfo, reporting back
 * through the fragment's callbacks.
 */
package com.brinolix.utils;

import android.app.DatePickerDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinolix.R;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class SettingFragment_ViewBinding implements Unbinder {
    /**
     * findRequiredView throws if an id is missing from the layout, and the cast helpers throw if
     * the view has another type. The quoted strings only label those error messages.
     */
    public SettingFragment_ViewBinding(SettingFragment settingFragment, View view) {
        settingFragment.mProgressbar = Utils.findRequiredViewAsType(view, R.id.settings_progressbar, "field 'mProgressbar'", ProgressBar.class);
        View findRequiredView = Utils.findRequiredView(view, R.id.settings_quiz_schedule_et, "field 'mQuizSchedule' and method 'onQuizScheduleClicked'");
        settingFragment.mQuizSchedule = (TextView) Utils.castView(findRequiredView, R.id.settings_quiz_schedule_et, "field 'mQuizSchedule'", TextView.class);
        // The debouncing listener ignores further clicks until the first has been handled, so a
        // quick double tap opens one picker.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                Calendar calendar = Calendar.getInstance();
                // Calendar.MONTH is 0-based, as DatePickerDialog expects, so the picker opens on
                // today. The fragment is the listener, so choosing a date runs onDateSet and then
                // its time picker.
                DatePickerDialog datePickerDialog = new DatePickerDialog(Objects.requireNonNull(settingFragment.getActivity()), settingFragment, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });
        settingFragment.mQuizQuestions = (EditText) Utils.findRequiredViewAsType(view, R.id.settings_no_of_questions_et, "field 'mQuizQuestions'", EditText.class);
        settingFragment.mQuizMinutes = (EditText) Utils.findRequiredViewAsType(view, R.id.settings_quiz_minutes_et, "field 'mQuizMinutes'", EditText.class);
        settingFragment.mQuizSlideshow = (EditText) Utils.findRequiredViewAsType(view, R.id.settings_quiz_slideshow_et, "field 'mQuizSlideshow'", EditText.class);
        settingFragment.mQuizAvailable = (CheckBox) Utils.findRequiredViewAsType(view, R.id.settings_checkbox_quiz_available, "field 'mQuizAvailable'", CheckBox.class);
        settingFragment.mShowSeatLayout = (CheckBox) Utils.findRequiredViewAsType(view, R.id.settings_checkbox_show_seat_layout, "field 'mShowSeatLayout'", CheckBox.class);
        settingFragment.mShowCategory = (CheckBox) Utils.findRequiredViewAsType(view, R.id.settings_checkbox_show_category, "field 'mShowCategory'", CheckBox.class);
        settingFragment.mSlideshowEnable = (CheckBox) Utils.findRequiredViewAsType(view, R.id.settings_checkbox_slideshow_enable, "field 'mSlideshowEnable'", CheckBox.class);
        View findRequiredView3 = Utils.findRequiredView(view, R.id.settings_btn_add_reference, "field 'mAddReference' and method 'onAddReferenceClicked'");
        // Only checks that the view is a Button; no field keeps it.
        Utils.castView(findRequiredView3, R.id.settings_btn_add_reference, "field 'mAddReference'", Button.class);

        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(settingFragment.getContext()));
                builder.setTitle("Enter category");
                // The input box lives only in this dialog, and addReference or removeReference
                // reads its text when a button is pressed.
                final EditText edittext = new EditText(settingFragment.getContext());
                // These padding values are in pixels.
                edittext.setPadding(16, 0, 16, 0);
                // This is the same document the settings load from and save to, and its references
                // array is what ADD and REMOVE edit.
                DocumentReference dr = FirebaseFirestore.getInstance().collection("event").document("eventInfo");
                edittext.requestFocus();
                builder.setView(edittext);
                // ADD is the positive button and REMOVE the negative one, so the same typed text
                // can be added or removed.
                builder.setPositiveButton("ADD", (dialog, which) -> settingFragment.addReference(edittext, dr, dialog, which));
                builder.setNegativeButton("REMOVE", (dialog, which) -> settingFragment.removeReference(edittext, dr, dialog, which));
                builder.create().show();
            }
        });

        Utils.findRequiredView(view, R.id.settings_btn_cancel, "method 'onCancelClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Closes without writing, so edits made in the views are discarded.
                settingFragment.dismiss();
            }
        });

        Utils.findRequiredView(view, R.id.settings_btn_save, "method 'onSaveClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The bar is hidden again only by onSaveFailure; on success the task is restarted.
                settingFragment.mProgressbar.setVisibility(View.VISIBLE);
                Map<String, Object> event = new HashMap<>();
                // Each field must hold an integer in int range. Empty or non-numeric text fails the
                // save as a failed write does: nothing is written and the error is shown.
                int noOfQuestions, quizTimeLimit, slideshowInterval;
                try {
                    noOfQuestions = Integer.parseInt(settingFragment.mQuizQuestions.getText().toString());
                    quizTimeLimit = Integer.parseInt(settingFragment.mQuizMinutes.getText().toString());
                    slideshowInterval = Integer.parseInt(settingFragment.mQuizSlideshow.getText().toString());
                } catch (NumberFormatException e) {
                    settingFragment.onSaveFailure(e);
                    return;
                }
                // Uses the pattern that onCreateView and onTimeSet write. If the field holds text
                // that does not match it, such as a parse error message from loading, the
                // exception is only logged and date stays null, so startTime is written as null.
                SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy - hh:mm a", Locale.getDefault());
                Date date = null;
                try {
                    date = sdf2.parse(settingFragment.mQuizSchedule.getText().toString());
                } catch (ParseException e) {
                    Log.v("Exception", Objects.requireNonNull(e.getLocalizedMessage()));
                }

                event.put("settingsNoOfQuestions", noOfQuestions);
                event.put("startTime", date);
                event.put("settingsQuizTimeLimit", quizTimeLimit);
                event.put("settingsQuizSlideshow", slideshowInterval);
                // Stored as boxed Booleans so the map holds Firestore boolean values.
                event.put("settingsQuizAvailable", settingFragment.mQuizAvailable.isChecked() ? Boolean.TRUE : Boolean.FALSE);
                event.put("showSeatLayoutInProfileWizard", settingFragment.mShowSeatLayout.isChecked() ? Boolean.TRUE : Boolean.FALSE);
                event.put("showCategoryInProfileWizard", settingFragment.mShowCategory.isChecked() ? Boolean.TRUE : Boolean.FALSE);
                event.put("settingsSlideshowEnable", settingFragment.mSlideshowEnable.isChecked() ? Boolean.TRUE : Boolean.FALSE);
                // Firestore's update fails when the document does not exist, and that failure
                // reaches onSaveFailure like any other write error.
                DocumentReference setDocRef = settingFragment.database.collection("event").document("eventInfo");
                // update writes only these fields; the rest of the event document stays.
                setDocRef.update(event)
                        .addOnSuccessListener(v -> settingFragment.onSaveSuccess(v))
                        .addOnFailureListener(error -> settingFragment.onSaveFailure(error));
            }
        });
    }

    @Override
    public void unbind() {
        // Bound views and listeners are not released.
    }

}
