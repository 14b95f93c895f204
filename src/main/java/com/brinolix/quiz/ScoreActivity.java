/*
 * Shows quiz score documents from the Firestore "score" collection in a paged list whose order is
 * chosen by two buttons. Each button builds a query and passes it to setupAdapter, which first
 * stops the previous adapter. setupAdapter then wraps the query in a paged data source loaded on
 * an I/O executor and attaches a new adapter to the shared RecyclerView. The list stays empty
 * until a button is tapped, because onCreate creates no adapter. The adapter binds each snapshot
 * into a ScoreModel row and drives the progress bar from its loading state, and a toolbar menu
 * item opens a result dialog fragment.
 */
package com.brinolix.quiz;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.lifecycle.LiveData;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinolix.R;
import com.firebase.ui.firestore.ClassSnapshotParser;
import com.firebase.ui.firestore.paging.DefaultSnapshotDiffCallback;
import com.firebase.ui.firestore.paging.FirestoreDataSource;
import com.firebase.ui.firestore.paging.FirestorePagingAdapter;
import com.firebase.ui.firestore.paging.FirestorePagingOptions;
import com.firebase.ui.firestore.paging.LoadingState;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.Source;

import app.quiz.ScoreViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.Executor;

public class ScoreActivity extends AppCompatActivity {
    private static final String TAG = "ScoreActivity";
    public FirebaseFirestore firestore;
    public CollectionReference scoreCollection;
    public RecyclerView recyclerView;
    /**
     * Replaced on every sort change and null until the first button tap, which is why both click
     * handlers check it before stopping it.
     */
    public FirestorePagingAdapter<ScoreModel, ScoreViewHolder> adapter;
    /**
     * Created once in onCreate and reused each time the result menu item is selected.
     */
    public ResultFragment resultFragment;

    @BindView(R.id.score_toolbar)
    public Toolbar mToolbar;

    @BindView(R.id.score_sort_by_highscore)
    public Button mSortByHighScore;

    @BindView(R.id.score_sort_by_timestamp)
    public Button mSortByTimestamp;

    @BindView(R.id.scoreProgressbar)
    public ProgressBar progressBar;

    /**
     * Runs before onCreate, so the Firestore instance and collection reference already exist when
     * the click handlers build their queries.
     */
    public ScoreActivity() {
        this.firestore = FirebaseFirestore.getInstance();
        this.scoreCollection = firestore.collection("score");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_score);
        // Must follow setContentView, because binding looks up the annotated views in the layout
        // just set, and the toolbar and buttons are used right after.
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Result Entries");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView = findViewById(R.id.score_recyclerview);
        // Fixed size lets the list skip re-measuring itself when its rows change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        resultFragment = new ResultFragment();

        // With equal marks the older entry comes first, so two 8-mark entries appear in the order
        // they were saved.
        mSortByHighScore.setOnClickListener(view -> {
            // Update query to sort by highest score first
            Query query = scoreCollection.orderBy(ScoreModel.SCORE_MARKS, Query.Direction.DESCENDING)
                    .orderBy(ScoreModel.SCORE_TIMESTAMP, Query.Direction.ASCENDING); // tie breaker

            // Recycle old adapter
            if (adapter != null) {
                // Stopping the old adapter before replacing it keeps it from still observing its
                // paged data after it leaves the list.
                adapter.stopListening();
            }
            // Create new adapter
            setupAdapter(query);
        });

        mSortByTimestamp.setOnClickListener(view -> {
            // Update query to sort by newest entry first
            Query query = scoreCollection.orderBy(ScoreModel.SCORE_TIMESTAMP, Query.Direction.DESCENDING);

            // Recycle old adapter
            if (adapter != null) {
                adapter.stopListening();
            }
            // Create new adapter
            setupAdapter(query);
        });
    }

    @SuppressWarnings("Convert2Diamond")
    public final void setupAdapter(Query query) {
        // Pages hold 10 documents, the first load is hinted at 30 (three pages), and the next page
        // is requested when scrolling comes within 2 items of the end. Placeholders are off, so
        // only loaded rows are counted.
        PagedList.Config config = new PagedList.Config.Builder().setPageSize(10).setPrefetchDistance(2)
                .setEnablePlaceholders(false).setInitialLoadSizeHint(30).build();

        // The default source reads from the server when it can and falls back to the local cache
        // when offline.
        Source source = Source.DEFAULT;
        // Turns each document snapshot into a ScoreModel, both for binding and for diffing.
        ClassSnapshotParser<ScoreModel> parser = new ClassSnapshotParser<ScoreModel>(ScoreModel.class);

        FirestoreDataSource.Factory dataSourceFactory = new FirestoreDataSource.Factory(query, source);

        // Page fetches run on the shared I/O thread pool, which keeps the Firestore queries off
        // the main thread.
        Executor fetchExecutor = ArchTaskExecutor.getIOThreadExecutor();

        LivePagedListBuilder mLivePagedListBuilder;
        mLivePagedListBuilder = new LivePagedListBuilder<>(dataSourceFactory, config).setFetchExecutor(fetchExecutor);
        LiveData mDataLiveData = mLivePagedListBuilder.build();
        if (mDataLiveData == null) {
            throw new IllegalStateException("Must call setQuery() before calling build().");
        }

        // Compares snapshots so that, when a new page list arrives, only the rows whose documents
        // changed are redrawn.
        DefaultSnapshotDiffCallback diffCallback = new DefaultSnapshotDiffCallback<>(parser);

        // Passing this activity as the lifecycle owner ties the adapter's start and stop of
        // listening to the activity's lifecycle.
        FirestorePagingOptions mOptions = new FirestorePagingOptions<>(mDataLiveData, parser, diffCallback, this, null);

        adapter = new FirestorePagingAdapter<ScoreModel, ScoreViewHolder>(mOptions) {
            public ScoreViewHolder inflateViewHolder(ViewGroup parent) {
                View mView = getLayoutInflater().inflate(R.layout.item_score, parent, false);
                return new ScoreViewHolder(mView);
            }

            @Override
            public ScoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return inflateViewHolder(parent);
            }

            @Override
            public void onBindViewHolder(ScoreViewHolder viewHolder, int position, ScoreModel model) {
                // Overwrites scoreId with the id taken from the snapshot's reference, so the model
                // passed to openUserDetail carries it. requireNonNull throws if no snapshot is
                // loaded at this position.
                model.setScoreId(Objects.requireNonNull(getItem(position)).getReference().getId());

                viewHolder.nameView.setText(model.getScoreName());
                viewHolder.cityView.setText(model.getScoreCity());
                // A document without marks gives a null Integer, which prints as the text "null".
                viewHolder.markView.setText(String.valueOf(model.getScoreMarks()));
                // When formatDate returns null, the timestamp label shows empty text.
                viewHolder.timestampView.setText(formatDate(model.getTimestamp()));

                viewHolder.itemView.setOnClickListener(view -> viewHolder.openUserDetail(model, view));
            }

            // Reparses the date's string form and prints it in the local short format, null if it cannot be parsed
            private String formatDate(Date date) {
                String shortDate = null;
                String pattern = "EEE MMM dd HH:mm:ss zzzz yyyy";
                SimpleDateFormat formatUTC = new SimpleDateFormat(pattern, Locale.US);
                formatUTC.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));

                // Day/month/year followed by the 12-hour clock time with an AM/PM marker, in the
                // device's locale.
                SimpleDateFormat formatLocal = new SimpleDateFormat("dd/MM/yyyy - hh:mm a", Locale.getDefault());
                try {
                    // Date.toString prints the date in the default zone together with its zone
                    // name, and parsing that text with a matching layout restores the same
                    // instant. A null date becomes the text "null", fails to parse and leaves
                    // shortDate null.
                    Date myDate = formatUTC.parse(String.valueOf(date));
                    if (myDate != null) {
                        shortDate = formatLocal.format(myDate);
                    }
                } catch (ParseException ex) {
                }
                return shortDate;
            }

            @Override
            public void onLoadingStateChanged(LoadingState state) {
                // States 0 and 1 show the progress bar, 2 to 4 hide it; 4 also reports an error
                switch (state.ordinal()) {
                    // Ordinals follow LoadingState's declaration order, so reordering that enum
                    // would change which case runs.
                    case 4:
                        Toast.makeText(getApplicationContext(), "Error Occurred!", Toast.LENGTH_SHORT).show();
                    // Case 4 has no break and falls through to here, so an error both shows the
                    // toast and hides the progress bar.
                    case 2:
                    case 3:
                        progressBar.setVisibility(View.GONE);
                        break;
                    case 0:
                    case 1:
                        progressBar.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(Exception e) {
                // Only non-null messages are logged, so an exception without a message leaves no
                // log entry.
                if (e.getMessage() != null) {
                    Log.e(TAG, e.getMessage());
                }
            }
        };

        // Setting the new adapter replaces the old one, so the list starts again from the first
        // page of the new ordering.
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_score, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_score_result:
                // Shows the same fragment instance each time, under a tag the fragment manager can
                // find it by.
                resultFragment.show(getSupportFragmentManager(), "ResultFragment");
                break;
        }
        // Every item, including the one handled above, is still passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
