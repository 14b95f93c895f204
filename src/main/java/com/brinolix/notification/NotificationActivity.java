/*
 * Shows the Firestore "notifications" collection, newest first, as a paged, scrolling list.
 * onCreate sets up the toolbar and RecyclerView, orders the query by timestamp, feeds it through a
 * paging data source into LiveData, and wraps that in options for an anonymous
 * FirestorePagingAdapter attached to the list. The adapter parses each snapshot into a
 * NotificationModel, stores the document id on it, formats its timestamp and routes item and
 * delete clicks to the view holder. Its loading-state callback shows or hides the progress bar.
 */
package com.brinolix.notification;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.lifecycle.LiveData;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.notification.NotificationViewHolder;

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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.Executor;

public class NotificationActivity extends AppCompatActivity {

    @BindView(R.id.notification_toolbar) public Toolbar mToolbar;
    @BindView(R.id.notificationProgressbar) public ProgressBar mProgressbar;

    /**
     * Both fields are set at construction, before onCreate runs, on the default Firestore
     * instance.
     */
    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    public FirestorePagingAdapter<NotificationModel, NotificationViewHolder> adapter;
    public RecyclerView recyclerView;
    public CollectionReference notificationsRef = firestore.collection("notifications");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        //bind views
        ButterKnife.bind(this);

        //toolbar handling
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Notifications");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(
                getApplicationContext(),
                RecyclerView.VERTICAL,
                false
        );

        recyclerView = findViewById(R.id.notification_recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        //firestore data source
        Query query = notificationsRef.orderBy("timestamp", Query.Direction.DESCENDING);

        if (adapter != null) {
            adapter.stopListening();
        }

        // Pages hold 10 documents and the first load asks for 30. Another page is fetched once
        // binding comes within 2 items of the loaded end. With placeholders off, the list holds
        // only loaded items.
        PagedList.Config config = new PagedList.Config.Builder().setPageSize(10).setPrefetchDistance(2)
                .setEnablePlaceholders(false).setInitialLoadSizeHint(30).build();

        // build the paged data and the options for the adapter
        ClassSnapshotParser<NotificationModel> parser = new ClassSnapshotParser<>(NotificationModel.class);
        // Source.DEFAULT reads from the server when it is reachable and falls back to the local
        // cache otherwise.
        FirestoreDataSource.Factory dataSourceFactory = new FirestoreDataSource.Factory(query, Source.DEFAULT);
        // Page fetches run on the IO thread executor, off the main thread.
        Executor mainExecutor = ArchTaskExecutor.getIOThreadExecutor();
        LiveData data = new LivePagedListBuilder<>(dataSourceFactory, config).setFetchExecutor(mainExecutor).build();
        if (data == null) {
            throw new IllegalStateException("Must call setQuery() before calling build().");
        }
        DefaultSnapshotDiffCallback<NotificationModel> diffCallback = new DefaultSnapshotDiffCallback<>(parser);
        // With the activity as lifecycle owner, the adapter starts and stops listening along with
        // it; the diff callback compares items through the same parser.
        FirestorePagingOptions<NotificationModel> options = new FirestorePagingOptions<>(data, parser, diffCallback, this, null);

        this.adapter = new FirestorePagingAdapter<NotificationModel, NotificationViewHolder>(options) {

            // Rows are inflated without attaching them, since RecyclerView attaches them itself.
            public NotificationViewHolder createItemViewHolder(ViewGroup parent) {
                return new NotificationViewHolder(
                        getLayoutInflater().inflate(R.layout.item_notification, parent, false)
                );
            }

            @NonNull
            @Override
            public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return createItemViewHolder(parent);
            }

            // The document id is copied from the snapshot's reference onto the model first, so the
            // delete and detail dialogs opened by the click lambdas receive a model that carries
            // its id.
            @Override
            public void onBindViewHolder(@NonNull NotificationViewHolder holder, int position, @NonNull NotificationModel model) {
                // Set an id
                model.setNotificationsId(Objects.requireNonNull(getItem(position)).getReference().getId());

                // the timestamp is parsed from its string form and shown in local format
                SimpleDateFormat inputFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy", Locale.US);
                // String.valueOf on the Date yields Date.toString's layout, zone name included,
                // which the input pattern mirrors. The output uses the device locale and a 12-hour
                // clock, so 14:05 prints as 02:05 with the locale's PM marker.
                inputFormat.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
                SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy - hh:mm a", Locale.getDefault());
                try {
                    // A null timestamp becomes the text "null", which fails to parse, so the
                    // exception message lands in the timestamp view instead of a date.
                    String date = outputFormat.format(inputFormat.parse(String.valueOf(model.getTimestamp())));
                    holder.timestampView.setText(date);
                } catch (ParseException e) {
                    holder.timestampView.setText(e.getMessage());
                }
                holder.titleView.setText(model.getTitle());
                holder.messageView.setText(model.getMessage());
                holder.deleteView.setOnClickListener(view -> holder.showDeleteDialog(model, view));
                holder.itemView.setOnClickListener(view -> holder.showDetailDialog(model, view));
            }

            @Override
            public void onError(@NonNull Exception e) {
                // Log.e throws on a null message, so errors without one are dropped.
                if (e.getMessage() != null) {
                    Log.e("NotificationActivity", e.getMessage());
                }
            }

            @Override
            public void onLoadingStateChanged(@NonNull LoadingState state) {
                // loading shows the progress bar, loaded or failed hides it
                switch (state.ordinal()) {
                    // Cases match on ordinal, so they follow the declaration order of
                    // LoadingState's constants. Ordinal 4 also shows a toast before hiding the
                    // bar, and any other ordinal leaves the bar unchanged.
                    case 0:
                    case 1:
                        mProgressbar.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                    case 3:
                        mProgressbar.setVisibility(View.GONE);
                        break;
                    case 4:
                        Toast.makeText(
                                getApplicationContext(),
                                "Error Occurred!",
                                Toast.LENGTH_SHORT
                        ).show();

                        mProgressbar.setVisibility(View.GONE);
                        break;
                }
            }
        };

        recyclerView.setAdapter(this.adapter);

    }
}
