/*
 * Lists up to ten quiz questions from the Firestore question collection, non-archived ones before
 * archived ones, and lets the user add, edit, archive or delete them. onStart checks for a
 * signed-in user, builds the query and attaches a snapshot listener through QuestionDataCallback,
 * which is handed this activity. onStop removes that listener, so updates arrive only while the
 * screen is visible. QuestionAdapter binds each QuizModel to a row, formats its timestamp and
 * wires up the row and its two buttons. Tapping the row opens AddQuestionActivity for editing,
 * while archive and delete first ask for confirmation and then write to the question's document by
 * its id; the add menu item opens the same editor in new-question mode.
 */
package com.brinolix.quiz;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quiz.NoOpCancelListener;
import app.quiz.NoOpOkListener;
import app.quiz.QuestionDataCallback;

import butterknife.ButterKnife;

import com.brinolix.R;
import com.brinolix.user.LoginActivity;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class ManageQuestionsActivity extends AppCompatActivity {
    //Variables
    public LinearLayoutManager layoutManager;
    public boolean isLoading = false;
    public boolean isRefreshing = false;
    public boolean isEmpty = false;
    public String currentUser;
    /**
     * Passed to limit() in onStart, so the listener receives at most this many questions; with 10,
     * a collection of 25 documents still yields only 10 rows.
     */
    public int pageSize = 10;
    /**
     * Default Firestore instance used by the adapter's archive and delete writes; onStart fetches
     * the same default instance again through getInstance().
     */
    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    public Query query;
    /**
     * Holds the live snapshot listener from onStart; onStop removes it and sets it to null, so
     * coming back to the screen starts from one fresh listener.
     */
    public ListenerRegistration listenerRegistration;
    public DocumentSnapshot lastSnapshot;


    //Views
    public CardView itemLayout;
    public Toolbar toolbar;
    public TextView emptyView, activeLabel;
    public RecyclerView questionList;
    public ProgressBar progressBar;
    public QuestionAdapter adapter;
    public ImageView archiveButton, deleteButton;


    //Constructor
    public ManageQuestionsActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_questions);
        ButterKnife.bind(this);

        // The lookups must follow setContentView, because before it the activity has no view
        // hierarchy and findViewById returns null.
        toolbar = findViewById(R.id.manage_question_toolbar);
        questionList = findViewById(R.id.manage_question_recyclerview);
        emptyView = findViewById(R.id.manage_question_empty_view);
        progressBar = findViewById(R.id.manage_questionProgressbar);

        //Initialize toolbar
        setSupportActionBar(toolbar);

        // getSupportActionBar() is null when no action bar is installed, so the title and Up arrow
        // are set only once the toolbar has taken that role.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Quiz Questions");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        //Initialize our LayoutManager
        layoutManager = new LinearLayoutManager(this);
        // A LinearLayoutManager built from just a context stacks rows vertically, one question per
        // row.
        questionList.setLayoutManager(layoutManager);
    }

    /**
     * Registers the questions listener that onStop removes, so the list follows every change after
     * a return. A signed-out user sees the toast and is then sent to LoginActivity while this
     * screen finishes.
     */
    @Override
    public void onStart() {
        super.onStart();
        //  Check if user is signed in
        currentUser = FirebaseAuth.getInstance().getUid();

        // getUid() returns null when nobody is signed in, which sends control to the login branch
        // below.
        if (currentUser != null) {
            // Sorting ascending on the archive flag puts false before true, so active questions
            // fill the ten slots first; Firestore's orderBy also leaves out documents that lack
            // the field.
            query = FirebaseFirestore.getInstance()
                    .collection(QuizModel.QUESTION_DATABASE)
                    .orderBy(QuizModel.QUESTION_IS_ARCHIVED, Query.Direction.ASCENDING)
                    .limit(pageSize);

            // The list is hidden and the progress bar shown before the listener is attached; this
            // class itself never shows the list again or hides the bar.
            questionList.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);

            //Get the snapshots
            listenerRegistration = query.addSnapshotListener(new QuestionDataCallback(ManageQuestionsActivity.this));
        } else {
            // Toast first, then the login screen, then finish(), so pressing Back from login does
            // not return to this list.
            Toast.makeText(this, "Unable to get user info.", Toast.LENGTH_LONG).show();
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the menu_questions items, whose add entry is handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_questions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the add entry is handled here, opening the editor with isNew true; every item, this
        // one included, is then also passed to the superclass.
        if (item.getItemId() == R.id.menu_questions_add) {
            Intent addQuestionIntent = new Intent(this, AddQuestionActivity.class);
            // isNew true tells the editor to create a question; edits from a row send false
            // together with a questionId.
            addQuestionIntent.putExtra("isNew", true);
            startActivity(addQuestionIntent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The registration is null when onStart took the signed-out branch, and clearing it turns
        // a repeated onStop into a no-op.
        if (listenerRegistration != null) {
            listenerRegistration.remove();
            listenerRegistration = null;
        }
    }

    /**
     * RecyclerView Adapter class
     */
    public class QuestionAdapter extends RecyclerView.Adapter {

        //Variables
        public List<QuizModel> questions;


        //Constructor
        public QuestionAdapter(List<QuizModel> questions) {
            // The list is used as given; a null list makes getItemCount() throw.
            this.questions = questions;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row itself; the parent is still
            // passed so the row's layout params are resolved against the list.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_question, parent, false);
            return new QuestionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates QuestionViewHolder
            // instances.
            final QuestionViewHolder questionHolder = (QuestionViewHolder) holder;

            final String question, timestamp;
            boolean isArchived;

            question = questions.get(position).getQuestionText();
            // String.valueOf turns the Date into its toString() text, which the parser below reads
            // back; a missing timestamp becomes the text "null", which fails to parse.
            timestamp = String.valueOf(questions.get(position).getTimestamp());
            // Unboxing the Boolean into a primitive needs a non-null isArchived; a null value
            // throws NullPointerException here.
            isArchived = questions.get(position).getIsArchived();

            //Initialize our views
            TextView title = questionHolder.view.findViewById(R.id.item_question_title);
            title.setText(question);

            // Lookups run on every bind, since rows are recycled and the holder stores only its
            // root view.
            archiveButton = questionHolder.view.findViewById(R.id.item_question_archive);
            deleteButton = questionHolder.view.findViewById(R.id.item_question_delete);
            activeLabel = questionHolder.view.findViewById(R.id.item_question_tv_active);
            itemLayout = questionHolder.view.findViewById(R.id.item_question_layout);
            TextView timestampView = questionHolder.view.findViewById(R.id.item_question_timestamp);

            //Format  Date
            //"EEE MMM dd HH:mm:ss zzzz yyyy" - format produced by Date.toString().
            SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
            // Output uses the device locale and default time zone with a 12-hour clock, giving
            // text shaped as day/month/year - hour:minute followed by AM or PM.
            SimpleDateFormat formattedFormat = new SimpleDateFormat("dd/MM/yyyy - hh:mm a", Locale.getDefault());
            try {
                Date _date = format.parse(timestamp);
                timestampView.setText("Created on:" + formattedFormat.format(_date));
            } catch (ParseException error) {
                // On a parse failure the row shows the exception message in place of the date, so
                // a malformed or missing timestamp shows up in the list.
                timestampView.setText(error.getMessage());
            }

            boolean _isArchived = Boolean.valueOf(isArchived);

            // The active label appears only on questions that are not archived.
            if (_isArchived) {
                activeLabel.setVisibility(View.GONE);
            } else {
                activeLabel.setVisibility(View.VISIBLE);
            }

            // The lambda captures the bind-time position and reads the question id at that index
            // when tapped, so the editor opens on the question that index holds at that moment.
            itemLayout.setOnClickListener(v -> {
                //Open the activity for editing
                Intent editQuestionIntent = new Intent(ManageQuestionsActivity.this, AddQuestionActivity.class);
                editQuestionIntent.putExtra("isNew", false);
                editQuestionIntent.putExtra("questionId", questions.get(position).getQuestionId());
                startActivity(editQuestionIntent);
            });

            // Neither button writes anything directly; the Firestore change happens only from the
            // YES button of its confirmation dialog.
            deleteButton.setOnClickListener(v -> {
                //show confirmation
                showDeleteConfirmation(position, v);
            });

            archiveButton.setOnClickListener(v -> {
                //Show the confirmation dialog
                showArchiveConfirmation(position, v);
            });
        }


        @Override
        public int getItemCount() {
            return questions.size();
        }

        public void showArchiveConfirmation(final int position, View view) {
            AlertDialog.Builder confirmationDialog = new AlertDialog.Builder(ManageQuestionsActivity.this);
            final String confirmation = ManageQuestionsActivity.this.getResources().getString(R.string.add_question_archive_confirmation);

            //Set message and cancelable flag
            confirmationDialog.setMessage(confirmation).setCancelable(false);

            // YES sends a partial update that sets only isArchived to true and leaves the other
            // fields as they are, after which the question sorts after the active ones in the
            // listener's query. Firestore's update fails on a missing document, and that failure
            // reaches the error toast.
            DialogInterface.OnClickListener archiveListener = (dialog, which) -> {
                Map<String, Object> updateForArchive = new HashMap<>();
                updateForArchive.put(QuizModel.QUESTION_IS_ARCHIVED, Boolean.TRUE);

                //Get the reference and update
                firestore.collection(QuizModel.QUESTION_DATABASE)
                        .document(questions.get(position).getQuestionId())
                        .update(updateForArchive)
                        .addOnSuccessListener(update ->
                                Toast.makeText(ManageQuestionsActivity.this,
                                        "Archived successfully.",
                                        Toast.LENGTH_SHORT).show())
                        .addOnFailureListener(error ->
                                Toast.makeText(ManageQuestionsActivity.this,
                                        "Error: " + error.getMessage(),
                                        Toast.LENGTH_LONG).show());
            };

            //Positive and negative buttons
            confirmationDialog.setPositiveButton("YES", archiveListener).setNegativeButton("NO", NoOpCancelListener.instance);

            // Because of setCancelable(false) above, Back or a tap outside does not close this
            // dialog; only YES or NO does.
            confirmationDialog.create().show();
        }

        public void showDeleteConfirmation(final int position, View view) {
            AlertDialog.Builder confirmationDialog = new AlertDialog.Builder(ManageQuestionsActivity.this);
            final String confirmation = ManageQuestionsActivity.this.getResources().getString(R.string.add_question_delete_confirmation);

            //Set message and cancelable flag
            confirmationDialog.setMessage(confirmation).setCancelable(false);

            // YES hands off to deleteQuestion with the same position.
            DialogInterface.OnClickListener deleteListener = (dialog, which) -> deleteQuestion(position, dialog, which);

            //Positive and negative buttons
            confirmationDialog.setPositiveButton("YES", deleteListener).setNegativeButton("NO", NoOpOkListener.instance);

            confirmationDialog.create().show();
        }

        public void deleteQuestion(final int position, DialogInterface dialog, int which) {
            // Deletes the whole document named by the question id at position; Firestore reports
            // success even when that document no longer exists.
            Task<Void> task = firestore.collection(QuizModel.QUESTION_DATABASE)
                    .document(questions.get(position).getQuestionId()).delete();

            OnSuccessListener<Void> successListener = aVoid -> Toast.makeText(ManageQuestionsActivity.this,
                    "Deleted successfully.", Toast.LENGTH_SHORT).show();

            // Both listeners run on the main-thread executor, so the toasts are posted from the UI
            // thread.
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, successListener);
            OnFailureListener listener = e ->
                    Toast.makeText(ManageQuestionsActivity.this,
                            "Error: " + e.getMessage(),
                            Toast.LENGTH_LONG).show();

            task.addOnFailureListener(TaskExecutors.MAIN_THREAD, listener);
        }
    }


    /**
     * QuestionViewHolder class
     */
    public class QuestionViewHolder extends RecyclerView.ViewHolder {

        /**
         * Root of the inflated item_question layout; onBindViewHolder searches its children on
         * each bind.
         */
        public View view;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
        }
    }

}
