/*
 * Shows a dialog for editing the quiz settings held in the Firestore document event/eventInfo.
 * onCreateView binds the views and fills them from that document without blocking. The schedule
 * field is changed through a date picker and then a time picker: onDateSet stores the date in
 * fields that onTimeSet later reads. The save, cancel and reference buttons are wired by
 * SettingFragment_ViewBinding, which calls back into onSaveSuccess, onSaveFailure, addReference
 * and removeReference. The load, the time picker and the save all use the schedule text pattern
 * dd/MM/yyyy - hh:mm a.
 */
package com.brinolix.utils;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinolix.R;
import com.brinolix.SplashActivity;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class SettingFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    /**
     * These views are filled by ButterKnife.bind in onCreateView, so they are null before that
     * call and must not be used from the constructor or onAttach.
     */
    @BindView(R.id.settings_progressbar)
    public ProgressBar mProgressbar;
    @BindView(R.id.settings_quiz_schedule_et)
    public TextView mQuizSchedule;
    @BindView(R.id.settings_no_of_questions_et)
    public EditText mQuizQuestions;
    @BindView(R.id.settings_quiz_minutes_et)
    public EditText mQuizMinutes;
    @BindView(R.id.settings_quiz_slideshow_et)
    public EditText mQuizSlideshow;
    @BindView(R.id.settings_checkbox_quiz_available)
    public CheckBox mQuizAvailable;
    @BindView(R.id.settings_checkbox_show_seat_layout)
    public CheckBox mShowSeatLayout;
    @BindView(R.id.settings_checkbox_show_category)
    public CheckBox mShowCategory;
    @BindView(R.id.settings_checkbox_slideshow_enable)
    public CheckBox mSlideshowEnable;

    /**
     * Taken once in the constructor and shared with the binding class, whose save handler writes
     * through it.
     */
    public FirebaseFirestore database;
    /**
     * Date chosen in onDateSet and read by onTimeSet. The month is 1-based here, so March is 3,
     * and all three fields are 0 until a date is picked.
     */
    public int year;
    public int month;
    public int dayOfMonth;

    public SettingFragment() {
        database = FirebaseFirestore.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_setting, group, false);
        ButterKnife.bind(this, v);

        // The bar stays visible until one of the listeners below hides it, and the views show
        // their layout defaults meanwhile.
        mProgressbar.setVisibility(View.VISIBLE);
        database.collection("event").document("eventInfo").get()
                .addOnSuccessListener((DocumentSnapshot documentSnapshot) -> {
                    // getLong gives null for a missing field, and String.valueOf then shows the
                    // text "null", which the save handler rejects as not a number.
                    mQuizQuestions.setText(String.valueOf(documentSnapshot.getLong("settingsNoOfQuestions")));
                    mQuizMinutes.setText(String.valueOf(documentSnapshot.getLong("settingsQuizTimeLimit")));
                    mQuizSlideshow.setText(String.valueOf(documentSnapshot.getLong("settingsQuizSlideshow")));
                    mQuizAvailable.setChecked((Boolean) documentSnapshot.get("settingsQuizAvailable"));
                    mSlideshowEnable.setChecked((Boolean) documentSnapshot.get("settingsSlideshowEnable"));
                    mShowSeatLayout.setChecked((Boolean) documentSnapshot.get("showSeatLayoutInProfileWizard"));
                    mShowCategory.setChecked((Boolean) documentSnapshot.get("showCategoryInProfileWizard"));
                    SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy", Locale.US);
                    sdf.setTimeZone(java.util.TimeZone.getTimeZone("Etc/UTC"));
                    SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy - hh:mm a", Locale.getDefault());
                    Date date;
                    try {
                        // String.valueOf turns the stored Date into its Date.toString text, which
                        // sdf parses back into a Date. sdf2 then renders it in the pattern that
                        // onTimeSet writes and the save handler parses. A missing startTime
                        // becomes the text "null", fails to parse, and the parser's message is
                        // shown in place of the schedule.
                        date = sdf.parse(String.valueOf(documentSnapshot.getDate("startTime")));
                        String schedule = sdf2.format(date);
                        mQuizSchedule.setText(schedule);
                    } catch (ParseException e) {
                        mQuizSchedule.setText(e.getMessage());
                    }
                    mProgressbar.setVisibility(View.GONE);
                }).addOnFailureListener(e -> {
                    mProgressbar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), new StringBuilder("Error loading settings: ").append(e.getMessage()).toString(), Toast.LENGTH_LONG).show();
                });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after the dialog window exists and widens it to the screen width, while the height
        // follows the content. getDialog is null when the fragment is added as a plain fragment
        // rather than shown as a dialog, and requireNonNull then throws.
        Objects.requireNonNull(Objects.requireNonNull(getDialog()).getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Called by the binding's save handler once the Firestore update succeeds. The progress bar is
     * not hidden here, because the whole task is replaced.
     */
    public void onSaveSuccess(Void aVoid) {
        Toast.makeText(getActivity(), "Setting saved", Toast.LENGTH_SHORT).show();
        // The splash screen reloads the event settings that MyApp holds and opens a fresh home
        // screen, so the saved values take effect.
        startActivity(new Intent(getActivity(), SplashActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /**
     * Shared failure path for both numeric text that cannot be parsed and failed writes. It hides
     * the progress bar that the save handler showed.
     */
    public void onSaveFailure(Exception e) {
        mProgressbar.setVisibility(View.GONE);
        Toast.makeText(getActivity(), new StringBuilder("Error: ").append(e.getMessage()).toString(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        this.year = year;
        // DatePicker counts months from 0, so adding 1 stores the month as it is written by hand.
        this.month = monthOfYear + 1;
        this.dayOfMonth = dayOfMonth;
        // Starts the time picker at the current hour and minute, with this fragment as listener so
        // that onTimeSet completes the schedule. The 12- or 24-hour clock follows the device
        // setting.
        final Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), this, mHour, mMinute, DateFormat.is24HourFormat(getActivity()));
        timePickerDialog.show();
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Builds day/month/year from the fields onDateSet stored; for example, day 5 and month 3
        // give 5/3/ followed by the year, with one-digit parts.
        String date = dayOfMonth + "/" + month + "/" + year;
        // Pad single-digit day and month to two digits
        if (date.charAt(1) == '/') {
            date = "0" + date;
        }
        // After any day padding, index 4 holds a slash only when the month has one digit. In that
        // case 05/3/ becomes 05/03/ by inserting 0 after the first three characters.
        if (date.charAt(4) == '/') {
            date = date.substring(0, 3) + "0" + date.substring(3);
        }
        // The minute is not padded. The "HH:mm" parser accepts one digit, as in "9:5".
        String timeText = hourOfDay + ":" + minute;
        Date time = null;
        try {
            // Parsing the H:m text gives a Date whose hour and minute are all that the reformat
            // below uses.
            SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
            time = format.parse(timeText);
            // The println lines only write to standard output; the text shown comes from the
            // formatting below.
            System.out.println(time);

            SimpleDateFormat format1 = new SimpleDateFormat("hh:mm a", Locale.getDefault());
            System.out.println(format1.format(Objects.requireNonNull(time)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Rewrites the 24-hour time as 12-hour time with AM or PM, so hour 14 and minute 30 give
        // 02:30 PM. This matches the pattern that the load and the save use.
        SimpleDateFormat format1 = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        mQuizSchedule.setText(new StringBuilder(date)
                .append(" - ")
                .append(format1.format(Objects.requireNonNull(time)))
                .toString());
    }

    /**
     * dialogInterface and i match the shape of DialogInterface.OnClickListener so the binding can
     * forward its button callback, but they are not read. Blank input shows a toast and writes
     * nothing. arrayUnion adds the trimmed text to the references array only when no equal element
     * is already there, so adding the same text twice leaves one copy.
     */
    public void addReference(EditText et, DocumentReference documentReference, DialogInterface dialogInterface, int i) {
        String reference = et.getText().toString().trim();
        if (TextUtils.isEmpty(reference)) {
            Toast.makeText(getContext(), "Can't process blank entry. Please retry.", Toast.LENGTH_LONG).show();
        } else {
            documentReference.update("references", FieldValue.arrayUnion(reference))
                    .addOnSuccessListener(v -> Toast.makeText(getContext(), "Added", Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * Has the same shape as addReference. arrayRemove deletes every element equal to the trimmed
     * text, and removing a value that is not present still succeeds and shows the toast.
     */
    public void removeReference(EditText et, DocumentReference documentReference, DialogInterface dialogInterface, int i) {
        String reference = et.getText().toString().trim();
        if (TextUtils.isEmpty(reference)) {
            Toast.makeText(getContext(), "Can't process blank entry. Please retry.", Toast.LENGTH_LONG).show();
            et.requestFocus();
        } else {
            documentReference.update("references", FieldValue.arrayRemove(reference))
                    .addOnSuccessListener(v -> Toast.makeText(getContext(), "Successfully removed", Toast.LENGTH_SHORT).show());
        }
    }

}
