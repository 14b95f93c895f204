/*
 * Builds the first page of questions from each query event. Documents become models tagged with
 * their ids, a new adapter is set on the activity's list, and the last document becomes the paging
 * cursor. A QuestionScrollListener is then attached to load later pages into the same list. The
 * adapter, cursor, isEmpty flag and views are activity fields shared with that listener. An empty
 * result shows the empty view instead.
 */
package app.quiz;

import android.view.View;
import android.widget.Toast;

import com.brinolix.quiz.ManageQuestionsActivity;
import com.brinolix.quiz.QuizModel;

import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;

public class QuestionDataCallback implements EventListener<QuerySnapshot> {

    public final ManageQuestionsActivity activity;

    @Override
    public void onEvent(QuerySnapshot querySnapshots, FirebaseFirestoreException e) {

        // When e is non-null, the progress bar stops and the error is shown.
        if ((e == null)) {

            if (!querySnapshots.isEmpty()) {
                ArrayList questionsloadedList = new ArrayList<>();

                for (QueryDocumentSnapshot snapshot : querySnapshots) {
                    QuizModel question = snapshot.toObject(QuizModel.class);
                    // Null models are skipped, so the list can hold fewer items than the snapshot
                    // has documents.
                    if (question != null) {
                        question.setQuestionId(snapshot.getId());
                        questionsloadedList.add(question);
                    }

                }

                this.activity.adapter = this.activity.new QuestionAdapter(questionsloadedList);
                this.activity.questionList.setAdapter(this.activity.adapter);


                // The cursor is the snapshot's last document even if its model was skipped, so
                // paging does not return to it. The outer check keeps size - 1 at 0 or more.
                this.activity.lastSnapshot = querySnapshots.getDocuments().get(querySnapshots.size() - 1);

                this.activity.progressBar.setVisibility(View.GONE);
                this.activity.questionList.setVisibility(View.VISIBLE);

                // If every model was null, the list is empty and the empty view keeps whatever
                // visibility it had.
                if (questionsloadedList.size() != 0) {
                    this.activity.emptyView.setVisibility(View.GONE);
                }

                QuestionScrollListener onScrollListener = new QuestionScrollListener(this, questionsloadedList);

                // Paging starts afresh from this first page.
                this.activity.isEmpty = false;
                // Clearing first leaves a single scroll listener per event, bound to the newest
                // list.
                this.activity.questionList.clearOnScrollListeners();
                this.activity.questionList.addOnScrollListener(onScrollListener);
            } else {
                this.activity.emptyView.setVisibility(View.VISIBLE);
                this.activity.questionList.setVisibility(View.INVISIBLE);
                this.activity.progressBar.setVisibility(View.GONE);
            }
        } else {
            this.activity.progressBar.setVisibility(View.GONE);
            Toast.makeText(this.activity, "Error loading questions: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public QuestionDataCallback(ManageQuestionsActivity activity) {
        this.activity = activity;
    }
}
