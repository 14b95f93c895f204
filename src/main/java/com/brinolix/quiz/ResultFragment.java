/*
 * Dialog that draws a random winner from stored quiz scores. The spinner lists app.references, and
 * the typed number is the exact score to match. fetchData queries the score collection for that
 * score, filtered by the chosen reference unless "Select Category" is selected, and fills the
 * shared scores list from the result. showWinner picks one entry from that list at random and
 * shows its name in an alert. Controls are disabled while a query runs and re-enabled by
 * enableControls when it ends, and changing the category hides the winner button until the next
 * fetch.
 */
package com.brinolix.quiz;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinolix.app.MyApp;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

public class ResultFragment extends DialogFragment {
    private static final String TAG = "ResultFragment";

    @BindView(com.brinolix.R.id.result_spinner_reference)
    public Spinner mReference;
    @BindView(com.brinolix.R.id.result_progressbar)
    public ProgressBar progressBar;
    @BindView(com.brinolix.R.id.result_et_numbe_of_questions)
    public EditText mNumberOfQuestions;
    @BindView(com.brinolix.R.id.result_btn_fetch_data)
    public Button mFetchData;
    @BindView(com.brinolix.R.id.result_btn_show_winner)
    public Button mShowWinner;

    public MyApp app;
    /**
     * Filled by fetchData's callback and read by showWinner; it is cleared before each new query
     * so results from different searches never mix.
     */
    public final List<ScoreModel> scores = new ArrayList<>();
    public Query query;

    public ResultFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(com.brinolix.R.layout.fragment_result, container, false);
        // Assigns the @BindView fields; every later use of the spinner, buttons and progress bar
        // depends on this running first.
        ButterKnife.bind(this, view);

        //Initialize the MyApp object
        app = (MyApp) Objects.requireNonNull(getActivity()).getApplicationContext();

        //Initialize the references
        mReference.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Each selection hides the winner button, so a winner cannot be drawn from scores
            // fetched for another category.
            @Override
            public void onItemSelected(AdapterView<?> adapterView,
                                       View view,
                                       int position,
                                       long id) {
                //Hide the show winner button
                mShowWinner.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                //Do nothing
            }
        });

        // Now disable the buttons and spinners
        mReference.setEnabled(false);
        // Controls start disabled with the progress bar shown; enableControls() near the end of
        // this method turns them back on before the view is returned.
        mFetchData.setEnabled(false);
        mShowWinner.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);

        // Spinner entries come from app.references in their list order.
        String[] groups = app.references.toArray(new String[0]);

        // The spinner adapter is attached only while a context is available.
        if (getContext() != null) {
            ArrayAdapter<String> adapter =
                    new ArrayAdapter<>(getContext(),
                            android.R.layout.simple_spinner_item,
                            groups);

            mReference.setAdapter(adapter);

            //set padding to list Padding
            mReference.setPadding(8, 16, 8, 16);

            //Notify the change in data
            adapter.notifyDataSetChanged();
        }

        //Set the spinner to default position
        mReference.setSelection(0);

        //Enable controls
        enableControls();

        //Fetch data from firestore
        mFetchData.setOnClickListener(this::fetchData);
        // Both buttons call the methods below through method references that match the
        // View.OnClickListener signature.
        mShowWinner.setOnClickListener(this::showWinner);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // getDialog() is null when the fragment is not shown as a dialog, which makes
        // requireNonNull throw; otherwise the window fills the screen width and wraps its content
        // vertically.
        Objects.requireNonNull(Objects.requireNonNull(getDialog()).getWindow())
                .setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void fetchData(View view) {

        String score;
        int minTotalCorrectAnswers;

        // Empty input, and anything that is not a decimal int (such as "12a" or "2147483648"),
        // is rejected with the same notice.
        if (TextUtils.isEmpty(mNumberOfQuestions.getText().toString())){
            Toast.makeText(getContext(), "Enter total number of questions.", Toast.LENGTH_SHORT).show();
            mNumberOfQuestions.requestFocus();
        } else {
            score = mNumberOfQuestions.getText().toString();
            try {
                // Example: "7" gives 7, and the query below then matches only scores equal to 7,
                // not 7 or more, because whereEqualTo tests equality.
                minTotalCorrectAnswers = Integer.parseInt(score);
            } catch (NumberFormatException e) {
                Toast.makeText(getContext(), "Enter total number of questions.", Toast.LENGTH_SHORT).show();
                mNumberOfQuestions.requestFocus();
                return;
            }

            //Reset the query
            query = null;

            // Get the query for the min number of correct answers
            String reference = mReference.getSelectedItem().toString();


            Log.d(TAG, "onCreateView: SCORE " + mReference.getSelectedItemPosition());

            // The placeholder entry "Select Category" means no category filter: only scoreMarks is
            // matched, across every reference.
            if (mReference.getSelectedItem().equals("Select Category")) {
                query =
                        FirebaseFirestore.getInstance().collection("score")
                                .whereEqualTo("scoreMarks", minTotalCorrectAnswers);

                Log.d(TAG, "onCreateView: getWinnerData - Query group: Select Category"
                        + " - " + minTotalCorrectAnswers);
            } else {
                // Any other entry adds an equality filter on reference, so both fields must match.
                query =
                        FirebaseFirestore.getInstance().collection("score")
                                .whereEqualTo("reference", reference)
                                .whereEqualTo("scoreMarks", minTotalCorrectAnswers);

                Log.d(TAG, "onCreateView: getWinnerData - Query group: "
                        + mReference.getSelectedItem().toString() + " - " + minTotalCorrectAnswers);
            }

            //Start getting data
            if (!scores.isEmpty()) {
                scores.clear();
            }

            // Locked while the query runs, so a second fetch or a draw cannot start on a
            // half-filled list.
            mReference.setEnabled(false);
            mFetchData.setEnabled(false);
            mShowWinner.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);

            //Get query
            Task<QuerySnapshot> task = query.get();

            // Attach an callback to get the results asynchronously.
            OnCompleteListener<QuerySnapshot> data = task1 -> {
                // A failed task has no result to read; it ends like an empty one.
                if (task1.isSuccessful() && task1.getResult() != null) {
                    Log.d(TAG, "getWinnerData: task size: " + task1.getResult().size());
                    for (DocumentSnapshot documentSnapshot : task1.getResult()) {
                        Log.d(TAG, "getWinnerData: task result Size: "
                                + task1.getResult().size());
                        // Each document is mapped to ScoreModel; one that maps to null is logged
                        // and skipped.
                        ScoreModel scoreModel = documentSnapshot.toObject(ScoreModel.class);
                        if (scoreModel != null) {
                            // The document id is not a stored field, so it is copied onto the
                            // model by hand.
                            scoreModel.setScoreId(documentSnapshot.getId());
                            scores.add(scoreModel);
                        } else {
                            Log.d(TAG, "getWinnerData: Score model null");
                        }
                    }
                }

                // The winner button is shown only when at least one score matched; otherwise a
                // toast asks for another group.
                if (scores.size() > 0) {
                    //Now unhide the Show Winner button
                    mShowWinner.setVisibility(View.VISIBLE);
                } else {
                    Log.d(TAG, "getWinnerData: ListMax Size: " + scores.size());
                    Toast.makeText(getContext(), "No entry found. Retry with another group", Toast.LENGTH_SHORT).show();
                }

                //Now enable the controls, once the results are in
                enableControls();
            };

            // The callback runs on the main thread, where it changes views.
            task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, data);
        }

    }

    public void showWinner(View view) {

        if (!scores.isEmpty()) {
            Random random = new Random();
            // nextInt(size) returns an index from 0 to size - 1; with 3 scores, each of 0, 1 and 2
            // is equally likely.
            ScoreModel scoreModel = scores.get(random.nextInt(scores.size()));
            Log.d(TAG, "getRandomEntry: " + scoreModel.getScoreName());

            //Display a dialog box with the winner
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
            // The winner dialog can only be closed with OK, since it is not cancelable.
            alertDialog.setMessage(scoreModel.getScoreName())
                    .setCancelable(false)
                    .setPositiveButton("OK", (dialogInterface, i) -> dialogInterface.dismiss());

            AlertDialog alertDialog1 = alertDialog.create();
            alertDialog1.setTitle("Winner");
            alertDialog1.show();

            //Enable the buttons
            enableControls();
        } else {
            // Reached whenever the scores list is empty, as it is before any fetch that found
            // matches.
            Toast.makeText(getContext(), "No entries found. Try another group.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shared by the end of onCreateView(), fetchData's result callback and showWinner to undo the
     * disabled loading state.
     */
    public final void enableControls() {
        mReference.setEnabled(true);
        mFetchData.setEnabled(true);
        mShowWinner.setEnabled(true);
        progressBar.setVisibility(View.GONE);
    }
}
