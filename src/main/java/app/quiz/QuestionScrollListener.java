/*
 * Loads further question pages during scrolling. A drag sets the activity's isLoading flag;
 * onScrolled at the end of the list clears it and runs the activity's query after lastSnapshot;
 * populateQuestions then appends the results on the main thread to the list the adapter shows. The
 * cursor, page size and isEmpty stop flag are activity fields, reset whenever QuestionDataCallback
 * installs a new first page.
 */
package app.quiz;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brinolix.quiz.ManageQuestionsActivity;
import com.brinolix.quiz.QuizModel;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.List;

public class QuestionScrollListener extends RecyclerView.OnScrollListener {

    public final QuestionDataCallback owner;

    public final List items;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int firstVisible = this.owner.activity.layoutManager.findFirstVisibleItemPosition();

        int visibleCount = this.owner.activity.layoutManager.getChildCount();
        int totalCount = this.owner.activity.layoutManager.getItemCount();

        final ManageQuestionsActivity a = this.owner.activity;

        // Fetch the next page once the end of the list is reached
        if (a.isLoading && firstVisible + visibleCount == totalCount && !a.isEmpty) {

            a.isLoading = false;
            a.progressBar.setVisibility(View.VISIBLE);
            // Reassigning a.query keeps the new cursor and limit on the activity for the following
            // page.
            a.query = a.query.startAfter(a.lastSnapshot).limit(a.pageSize);
            List tempList = this.items;

            a.query
                    .get()
                    .addOnCompleteListener(TaskExecutors.MAIN_THREAD, task -> this.populateQuestions(tempList, task));
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            this.owner.activity.isLoading = true;
        }
    }

    public void populateQuestions(List tempList, Task<QuerySnapshot> task) {
        // A failed fetch or a null result is ignored, and nothing is appended or updated.
        if (task.isSuccessful() && task.getResult() != null) {

            for (QueryDocumentSnapshot snapshot : task.getResult()) {
                QuizModel question = snapshot.toObject(QuizModel.class);
                // As on the first page, null models are skipped, but they still count toward the
                // page size checked below.
                if (question != null) {
                    question.setQuestionId(snapshot.getId());
                    tempList.add(question);
                }

            }


            if (task.getResult().size() != 0) {

                // Only a non-empty page moves the cursor; with 0 results it keeps its old value.
                this.owner.activity.lastSnapshot = task.getResult().getDocuments().get(task.getResult().size() - 1);
                this.owner.activity.progressBar.setVisibility(View.GONE);

                this.owner.activity.emptyView.setVisibility(View.GONE);

                this.owner.activity.questionList.setVisibility(View.VISIBLE);
            }

            this.owner.activity.adapter.notifyDataSetChanged();

            // A short page means there is nothing more to load
            if (task.getResult().size() < this.owner.activity.pageSize) {
                // isEmpty blocks further fetches until the first page is loaded again.
                this.owner.activity.isEmpty = true;
                // For example, with pageSize 20, a page of 7 results gives 7 < 20 and sets
                // isEmpty.
                this.owner.activity.progressBar.setVisibility(View.GONE);
                this.owner.activity.emptyView.setVisibility(View.GONE);

                this.owner.activity.questionList.setVisibility(View.VISIBLE);
            }
        }
    }

    public QuestionScrollListener(QuestionDataCallback owner, List items) {
        this.owner = owner;
        this.items = items;
    }
}
