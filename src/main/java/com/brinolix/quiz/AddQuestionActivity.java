/*
 * Form for creating or editing one multiple-choice question in the Firestore "quiz" collection.
 * onCreate reads the isNew and questionId extras. A new question gets an empty form labelled Save;
 * an existing one is disabled, loaded through populateFields and relabelled Update. onSaveClicked
 * picks its path from the button label and validates the six inputs. It then either writes a new
 * document and hands off to onSaveSuccess, or updates the existing one and closes. onStart sends
 * signed-out users to LoginActivity, and disableFields and enableFields lock the form around the
 * asynchronous calls.
 */
package com.brinolix.quiz;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.text.StringHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinolix.R;
import com.brinolix.user.LoginActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;

import d.f.c.s.o0.w;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class AddQuestionActivity extends AppCompatActivity {

    @BindView(R.id.add_question_toolbar) public Toolbar mToolbar;
    @BindView(R.id.add_question_title) public EditText mQuestionTitle;
    @BindView(R.id.add_question_option1) public EditText mOption1;
    @BindView(R.id.add_question_option2) public EditText mOption2;
    @BindView(R.id.add_question_option3) public EditText mOption3;
    @BindView(R.id.add_question_option4) public EditText mOption4;
    @BindView(R.id.add_question_ans) public EditText mCorrectAns;
    @BindView(R.id.add_question_archvie_chk) public CheckBox mArchive;
    @BindView(R.id.add_question_btn_save) public Button mSave;
    @BindView(R.id.add_question_btn_cancel) public Button mCancel;

    /**
     * FirebaseFirestore.getInstance returns the default instance each time, so both fields refer
     * to the same client.
     */
    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    public FirebaseFirestore questionFirestore = FirebaseFirestore.getInstance();
    public ListenerRegistration listenerRegistration;
    public String userId;

    /**
     * isNew defaults to true when the caller passes no isNew extra, so a plain launch opens the
     * empty create form.
     */
    public boolean isNew;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_question);

        // Bind view
        ButterKnife.bind(this);

        // Set-up Toolbar
        mToolbar = findViewById(R.id.add_question_toolbar);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Add Question");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        //check internet connexion
        isNetworkConnected();

        //get intent if its new question or update
        isNew = getIntent().getBooleanExtra("isNew", true);
        // questionId is read only on the update path; a new document gets its id at save time.
        final String questionId = getIntent().getStringExtra("questionId");

        if (isNew) {
            mSave.setText(getString(R.string.save));
        } else {
            // Inputs stay locked until the document arrives, and both callbacks run on the main
            // thread so they can touch views. populateFields re-enables the form only for a
            // successful read with a result, so after a failed read the form stays disabled and
            // only the error toast is shown.
            disableFields();

            // Load the question from Firestore
            questionFirestore
                    .collection("quiz")
                    .document(questionId)
                    .get().addOnCompleteListener(TaskExecutors.MAIN_THREAD, this::populateFields)
                    .addOnFailureListener(TaskExecutors.MAIN_THREAD, e ->
                            Toast
                                    .makeText(
                                            AddQuestionActivity.this,
                                            "Error loading question: " + e.getMessage(),
                                            Toast.LENGTH_LONG)
                                    .show())
                    ;

            // This label is also the switch that onSaveClicked reads. It compares the button text
            // with the literals "Save" and "Update", so the R.string.save and R.string.update
            // values must read exactly that, or a click does nothing.
            mSave.setText(getString(R.string.update));
        }

        mSave.setOnClickListener(v -> onSaveClicked(questionId,v));

        // Get Auth Instance
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        // The user id is cached here and re-read in onStart, which is where a missing user is
        // handled.
        userId = firebaseAuth.getUid();
    }

    /**
     * Runs the system ping once against a fixed address and waits for it to exit; only exit code 0
     * counts as connected. If the process can't be started or the wait is interrupted, the flag
     * stays false and the warning toast appears as well. It only warns, and onCreate carries on
     * either way.
     */
    private void isNetworkConnected() {
        boolean isConnected = false;
        try {
            Runtime runtime = Runtime.getRuntime();
            Process proc = runtime.exec("/system/bin/ping -c 1 8.8.8.8");
            int exitValue = proc.waitFor();

            if (exitValue == 0)  isConnected = true;

        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }

        if (!isConnected){
            Toast.makeText(AddQuestionActivity.this,
                    "Please check your internet connection.",
                    Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // get auth instance to check if user is signed in
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        userId = firebaseAuth.getUid();
        // getUid is null when nobody is signed in. Calling finish removes this screen, so Back
        // from the login screen does not return here.
        if (userId == null) {
            startActivity(new Intent(AddQuestionActivity.this, LoginActivity.class));
            finish();
        }
    }

    /**
     * Removes any registered listener and nulls the field, so a later onStop does not try to
     * remove it again.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (listenerRegistration != null) {
            listenerRegistration.remove();
            listenerRegistration = null;
        }
    }

    /**
     * Fills the form from a snapshot whose keys match those that onSaveClicked writes. An
     * unsuccessful or empty result changes nothing. correctAns is read as a Long and turned into
     * text: a stored 3 shows as "3", while a missing field shows "null", which later fails the 1-4
     * check on save.
     */
    public void populateFields(Task<DocumentSnapshot> task) {
        if(task.isSuccessful() && task.getResult() != null) {
            mQuestionTitle.setText(task.getResult().get("questionText", String.class));
            mOption1.setText(task.getResult().get("optionA", String.class));
            mOption2.setText(task.getResult().get("optionB", String.class));
            mOption3.setText(task.getResult().get("optionC", String.class));
            mOption4.setText(task.getResult().get("optionD", String.class));
            mCorrectAns.setText(String.valueOf(task.getResult().getLong("correctAns")));

            // isArchived must be stored as a boolean, because the value is cast to Boolean and
            // unboxed.
            if((Boolean) task.getResult().get("isArchived")){
                mArchive.setChecked(true);
            }else {
                mArchive.setChecked(false);
            }

            enableFields();
        }
    }

    /**
     * Both branches validate in the same order and stop at the first empty field, showing one
     * toast and focusing that field. correctAns is not trimmed and must be exactly one digit from
     * 1 to 4: "3" passes, while " 3" and "34" fail, so the later Integer.parseInt cannot throw.
     */
    public void onSaveClicked(String questionId,View view) {

        if(mSave.getText().equals("Save")) {

            // get data from editTexts and textviews
            String questionText = StringHelper.getTrimmedText(mQuestionTitle);
            String option1 = StringHelper.getTrimmedText(mOption1);
            String option2 = StringHelper.getTrimmedText(mOption2);
            String option3 = StringHelper.getTrimmedText(mOption3);
            String option4 = StringHelper.getTrimmedText(mOption4);
            String correctAns = mCorrectAns.getText().toString();

            //validate imputs
            if (TextUtils.isEmpty(questionText)) {
                Toast.makeText(this, "Type question title.", Toast.LENGTH_SHORT).show();
                mQuestionTitle.requestFocus();
            } else if (TextUtils.isEmpty(option1)) {
                Toast.makeText(this, "Type option 1 or A", Toast.LENGTH_SHORT).show();
                mOption1.requestFocus();
            } else if (TextUtils.isEmpty(option2)) {
                Toast.makeText(this, "Type option 2 or B", Toast.LENGTH_SHORT).show();
                mOption2.requestFocus();
            } else if (TextUtils.isEmpty(option3)) {
                Toast.makeText(this, "Type option 3 or C", Toast.LENGTH_SHORT).show();
                mOption3.requestFocus();
            } else if (TextUtils.isEmpty(option4)) {
                Toast.makeText(this, "Type option 4 or D", Toast.LENGTH_SHORT).show();
                mOption4.requestFocus();
            } else if (!correctAns.matches("[1-4]")) {
                Toast.makeText(this, "Type correct option as 1, 2, 3 or 4.", Toast.LENGTH_SHORT).show();
                mCorrectAns.requestFocus();
            } else {
                // Disable view while we save
                disableFields();


                // Create an object to be saved to database
                Map<String, Object> dataToSave = new HashMap<String, Object>();
                // The device clock is stamped on every create and every update. On create, set()
                // writes this map as the document's whole contents.
                dataToSave.put("timestamp", Calendar.getInstance().getTime());
                dataToSave.put("questionText", questionText);
                dataToSave.put("optionA", option1);
                dataToSave.put("optionB", option2);
                dataToSave.put("optionC", option3);
                dataToSave.put("optionD", option4);
                dataToSave.put("correctAns", (Integer.parseInt(correctAns)));
                dataToSave.put("isArchived", mArchive.isChecked() ? Boolean.TRUE : Boolean.FALSE);

                //Add new question to Firestore
                firestore.collection("quiz").document(w.a()).set(dataToSave)
                        .addOnSuccessListener(TaskExecutors.MAIN_THREAD, this::onSaveSuccess)
                        .addOnFailureListener(TaskExecutors.MAIN_THREAD, e -> {
                            // After a failed write the form is re-enabled so the user can retry;
                            // after a successful one, onSaveSuccess re-enables it.
                            Toast
                                .makeText(
                                        AddQuestionActivity.this,
                                        "Error: " + e.getMessage(),
                                        Toast.LENGTH_LONG)
                                .show();
                            enableFields();
                        })
                ;

            }

        }else if(mSave.getText().equals("Update")){

            // get data from editTexts and textviews
            String questionText = StringHelper.getTrimmedText(mQuestionTitle);
            String option1 = StringHelper.getTrimmedText(mOption1);
            String option2 = StringHelper.getTrimmedText(mOption2);
            String option3 = StringHelper.getTrimmedText(mOption3);
            String option4 = StringHelper.getTrimmedText(mOption4);
            String correctAns = mCorrectAns.getText().toString();

            //validate imputs
            if (TextUtils.isEmpty(questionText)) {
                Toast.makeText(this, "Type question title.", Toast.LENGTH_SHORT).show();
                mQuestionTitle.requestFocus();
            } else if (TextUtils.isEmpty(option1)) {
                Toast.makeText(this, "Type option 1 or A", Toast.LENGTH_SHORT).show();
                mOption1.requestFocus();
            } else if (TextUtils.isEmpty(option2)) {
                Toast.makeText(this, "Type option 2 or B", Toast.LENGTH_SHORT).show();
                mOption2.requestFocus();
            } else if (TextUtils.isEmpty(option3)) {
                Toast.makeText(this, "Type option 3 or C", Toast.LENGTH_SHORT).show();
                mOption3.requestFocus();
            } else if (TextUtils.isEmpty(option4)) {
                Toast.makeText(this, "Type option 4 or D", Toast.LENGTH_SHORT).show();
                mOption4.requestFocus();
            } else if (!correctAns.matches("[1-4]")) {
                Toast.makeText(this, "Type correct option as 1, 2, 3 or 4.", Toast.LENGTH_SHORT).show();
                mCorrectAns.requestFocus();
            } else {

                // Create an object to be saved to database
                Map<String, Object> dataToSave = new HashMap<String, Object>();
                // The update path does not lock the form while the request runs. update() changes
                // only these keys and fails if the document no longer exists; its listeners run on
                // the main thread by default.
                dataToSave.put("timestamp", Calendar.getInstance().getTime());
                dataToSave.put("questionText", questionText);
                dataToSave.put("optionA", option1);
                dataToSave.put("optionB", option2);
                dataToSave.put("optionC", option3);
                dataToSave.put("optionD", option4);
                dataToSave.put("correctAns", (Integer.parseInt(correctAns)));
                dataToSave.put("isArchived", mArchive.isChecked() ? Boolean.TRUE : Boolean.FALSE);


                //Update question to Firestore
                firestore
                        .collection("quiz")
                        .document(questionId)
                        .update(dataToSave)
                .addOnSuccessListener(aVoid -> {
                    // Success closes the editor, while failure only shows the error and leaves the
                    // form as it is.
                    Toast.makeText(
                            AddQuestionActivity.this,
                            "Question updated successfully.",
                            Toast.LENGTH_SHORT
                    ).show();

                    finish();
                })
                .addOnFailureListener(e -> Toast
                        .makeText(
                                AddQuestionActivity.this,
                                "Error: " + e.getMessage(),
                                Toast.LENGTH_LONG)
                        .show())
                ;

            }
        }
    }

    /**
     * Empties every input and unchecks archive, then focuses the title for the next question.
     */
    public final void clearFields() {
        mQuestionTitle.setText("");
        mOption1.setText("");
        mOption2.setText("");
        mOption3.setText("");
        mOption4.setText("");
        mCorrectAns.setText("");
        mArchive.setChecked(false);
        mQuestionTitle.requestFocus();
    }

    /**
     * Both buttons are included, so neither another save nor Cancel can fire while a request is
     * pending.
     */
    public final void disableFields() {
        mQuestionTitle.setEnabled(false);
        mOption1.setEnabled(false);
        mOption2.setEnabled(false);
        mOption3.setEnabled(false);
        mOption4.setEnabled(false);
        mCorrectAns.setEnabled(false);
        mArchive.setEnabled(false);
        mSave.setEnabled(false);
        mCancel.setEnabled(false);
    }

    public final void enableFields() {
        mQuestionTitle.setEnabled(true);
        mOption1.setEnabled(true);
        mOption2.setEnabled(true);
        mOption3.setEnabled(true);
        mOption4.setEnabled(true);
        mCorrectAns.setEnabled(true);
        mArchive.setEnabled(true);
        mSave.setEnabled(true);
        mCancel.setEnabled(true);
    }

    /**
     * The dialog can't be dismissed without a choice: YES keeps this screen for another question,
     * and NO finishes it. The form is cleared and re-enabled as soon as the dialog opens, before
     * either button is pressed.
     */
    public void onSaveSuccess(Void aVoid) {
        AlertDialog.Builder builder = new AlertDialog.Builder(AddQuestionActivity.this);
        String message_dialog = getResources().getString(R.string.add_question_success_dialog);
        builder.setMessage(message_dialog);
        builder.setCancelable(false);
        builder.setPositiveButton("YES", (dialog, which) -> clearFields());
        builder.setNegativeButton("NO", (dialog, which) -> finish());
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        clearFields();
        enableFields();
    }
}
