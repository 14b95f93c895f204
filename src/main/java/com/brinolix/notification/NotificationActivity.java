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
import com.firebase.ui.firestore.paging.FirestorePagingAdapter;
import com.firebase.ui.firestore.paging.LoadingState;

import d.d.a.b.c.e_2;
import d.f.c.s.c_2;
import d.f.c.s.e0;
import d.f.c.s.m;
import d.f.c.s.y;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.Executor;

/**
 * Shows the "notifications" collection newest first, loading it page by page into the list as the
 * user scrolls.
 */
public class NotificationActivity extends AppCompatActivity {

    @BindView(R.id.notification_toolbar) public Toolbar mToolbar;
    @BindView(R.id.notificationProgressbar) public ProgressBar mProgressbar;

    public m firestore = m.b();
    public FirestorePagingAdapter<NotificationModel, NotificationViewHolder> adapter;
    public RecyclerView recyclerView;
    public c_2 notificationsRef = firestore.a("notifications");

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
        // The list's size does not change with its content, so item changes do not trigger a full
        // relayout.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        //firestore data source
        y query = notificationsRef.g("timestamp", y.a_2.DESCENDING);

        if (adapter != null) {
            adapter.z();
        }

        PagedList.Config config = new PagedList.Config.Builder().setPageSize(10).setPrefetchDistance(2)
                .setEnablePlaceholders(false).setInitialLoadSizeHint(30).build();

        // build the paged data and the options for the adapter
        d.d.a.b.a_2<NotificationModel> parser = new d.d.a.b.a_2<>(NotificationModel.class);
        d.d.a.b.c.b_2.e_2 dataSourceFactory = new d.d.a.b.c.b_2.e_2(query, e0.DEFAULT);
        Executor mainExecutor = ArchTaskExecutor.getIOThreadExecutor();
        LiveData data = new LivePagedListBuilder<>(dataSourceFactory, config).setFetchExecutor(mainExecutor).build();
        // A null result stops onCreate with IllegalStateException before any adapter is created or
        // attached.
        if (data == null) {
            throw new IllegalStateException("Must call setQuery() before calling build().");
        }
        d.d.a.b.c.a_2<NotificationModel> diffCallback = new d.d.a.b.c.a_2<>(parser);
        e_2<NotificationModel> options = new e_2<>(data, parser, diffCallback, this, null);

        // The list has no adapter until this assignment and the setAdapter call below, so nothing
        // renders before both run.
        this.adapter = new FirestorePagingAdapter<NotificationModel, NotificationViewHolder>(options) {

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

            // Runs again each time a row is bound or recycled. The id and both click listeners are
            // therefore rewritten so a reused holder never points at an earlier model.
            @Override
            public void onBindViewHolder(@NonNull NotificationViewHolder holder, int position, @NonNull NotificationModel model) {
                // Set an id
                model.setNotificationsId(Objects.requireNonNull(getItem(position)).j().d());

                // the timestamp is parsed from its string form and shown in local format
                SimpleDateFormat inputFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy", Locale.US);
                inputFormat.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
                SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy - hh:mm a", Locale.getDefault());
                try {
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
                // Log.e needs a non-null message, so errors without one are not logged.
                if (e.getMessage() != null) {
                    Log.e("NotificationActivity", e.getMessage());
                }
            }

            // Branches on the state's ordinal, so reordering that enum's constants changes which
            // branch runs. Ordinals outside 0 to 4 do nothing.
            @Override
            public void onLoadingStateChanged(@NonNull LoadingState state) {
                // loading shows the progress bar, loaded or failed hides it
                switch (state.ordinal()) {
                    case 0:
                    case 1:
                        mProgressbar.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                    case 3:
                        mProgressbar.setVisibility(View.GONE);
                        break;
                    // The error state hides the progress bar as well, so it never stays spinning
                    // after a failure.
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
