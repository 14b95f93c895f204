/*
 * Lists members of the "members" collection, newest timestamp first, in a paged RecyclerView.
 * onCreate binds the views and sets up the list but installs no adapter. Each of the three buttons
 * builds a query (all members, incomplete profiles, complete profiles) and passes it to showQuery.
 * showQuery stops the previous adapter and builds a FirestorePagingAdapter that loads pages off
 * the main thread, binds each document to a UserViewHolder and shows or hides the progress bar as
 * the loading state changes.
 */
package com.brinolix.user;

import android.os.Bundle;
import android.util.Log;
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

import app.user.ui.UserViewHolder;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinolix.R;
import com.bumptech.glide.Glide;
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

import java.util.Objects;
import java.util.concurrent.Executor;

public class UserListActivity extends AppCompatActivity {

    //Views
    @BindView(R.id.user_toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.user_show_all)
    public Button mShowAll;
    @BindView(R.id.user_show_pending)
    public Button mShowPending;
    @BindView(R.id.user_show_completed)
    public Button mShowCompleted;
    @BindView(R.id.userProgressbar)
    public ProgressBar mProgressbar;


    //Firebase
    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    /**
     * The adapter currently attached to recyclerView; null until the first showQuery, then
     * replaced on each later call.
     */
    public FirestorePagingAdapter<MemberModel, UserViewHolder> pagingAdapter;
    /**
     * Field initializers run top to bottom, so firestore is already set when this line uses it.
     */
    public CollectionReference membersCollection = firestore.collection("members");

    public RecyclerView recyclerView;

    /**
     * The last query a button chose; showQuery reads only its argument, not this field.
     */
    public Query currentQuery;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Members");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        recyclerView = findViewById(R.id.user_recyclerview);
        // Tells RecyclerView that adapter changes never change its own size, so it can skip a full
        // layout pass when items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);

        mShowAll.setOnClickListener(view -> {
            currentQuery = null;
            // All members, newest timestamp first.
            currentQuery = membersCollection.orderBy("timestamp", Query.Direction.DESCENDING);
            showQuery(currentQuery);
        });

        mShowPending.setOnClickListener(view -> {
            currentQuery = null;
            // Only documents whose completeProfile is false, in the same newest-first order.
            currentQuery = membersCollection.whereEqualTo("completeProfile", false).orderBy("timestamp", Query.Direction.DESCENDING);
            showQuery(currentQuery);
        });

        mShowCompleted.setOnClickListener(view -> {
            currentQuery = null;
            // Only documents whose completeProfile is true, newest first.
            currentQuery = membersCollection.whereEqualTo("completeProfile", true).orderBy("timestamp", Query.Direction.DESCENDING);
            showQuery(currentQuery);
        });

    }

    /**
     * Builds a fresh adapter for the query. The previous adapter gets stopListening() before the
     * field is reassigned.
     */
    public final void showQuery(Query query) {

        if (pagingAdapter != null)
            pagingAdapter.stopListening();

        // Pages hold 10 items and the first load asks for about 30; when scrolling comes within 2
        // items of the loaded end, the next 10 are requested. With placeholders off, the list
        // counts only items already loaded.
        PagedList.Config config = new PagedList.Config.Builder().setPageSize(10).setPrefetchDistance(2)
                .setEnablePlaceholders(false).setInitialLoadSizeHint(30).build();

        // Paged data for the query, loaded in the background and delivered to the adapter
        Source source = Source.DEFAULT;
        // Turns each snapshot into a MemberModel, for binding and for the diff callback.
        ClassSnapshotParser parser = new ClassSnapshotParser<>(MemberModel.class);
        // Source.DEFAULT reads from the server and falls back to the local cache when the server
        // cannot be reached.
        FirestoreDataSource.Factory dataSourceFactory = new FirestoreDataSource.Factory(query, source);
        // Pages are fetched on the IO thread pool, never on the main thread.
        Executor fetchExecutor = ArchTaskExecutor.getIOThreadExecutor();
        LiveData pagedListData = new LivePagedListBuilder<>(dataSourceFactory, config).setFetchExecutor(fetchExecutor).build();
        if (pagedListData == null) {
            throw new IllegalStateException("Must call setQuery() before calling build().");
        }
        DefaultSnapshotDiffCallback diffCallback = new DefaultSnapshotDiffCallback<>(parser);
        // Passing this activity as lifecycle owner ties the adapter's listening to the activity's
        // lifecycle.
        FirestorePagingOptions<MemberModel> firestorePagingOptions =
                new FirestorePagingOptions<>(pagedListData, parser, diffCallback, this, null);

        pagingAdapter = new FirestorePagingAdapter<MemberModel, UserViewHolder>(firestorePagingOptions) {

            @Override
            public void onError(Exception e) {
                // The message is logged only when it is present.
                if (e.getMessage() != null)
                    Log.e("NotificationActivity", e.getMessage());
            }

            @Override
            public void onLoadingStateChanged(LoadingState state) {
                // For example, scrolling near the end reports LOADING_MORE, which shows the bar,
                // and LOADED then hides it; ERROR also shows a short toast.
                switch (state) {
                    case ERROR:
                        Toast.makeText(getApplicationContext(), "Error Occurred!", Toast.LENGTH_SHORT).show();
                        mProgressbar.setVisibility(View.GONE);
                        break;
                    case LOADED:
                    case FINISHED:
                        mProgressbar.setVisibility(View.GONE);
                        break;
                    case LOADING_INITIAL:
                    case LOADING_MORE:
                        mProgressbar.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onBindViewHolder(UserViewHolder holder, int position, MemberModel model) {
                // The id of the document at this position is stored on the model before the click
                // handlers below receive it.
                model.setMemberId(Objects.requireNonNull(getItem(position)).getReference().getId());

                Glide.with(holder.itemView.getContext())
                        .load(model.getImage())
                        .into(holder.image);

                // Only first and last name here; the surname is left out.
                holder.name.setText(model.getFirstName() + " " + model.getLastName());
                holder.dob.setText(model.getBirthDate());
                holder.anniversary.setText(model.getAnniversary());
                holder.phone.setText(model.getContactNumber());
                holder.city.setText(model.getCity());
                // The seat letter and number are joined by a hyphen, so B and 12 give B-12.
                holder.seatNumber.setText(new StringBuilder().append(model.getSeatAlphabet()).append("-").append(model.getSeatNumber()).toString());

                // Holders are reused for other members, so the edit button's visibility is set on
                // every bind; it shows only for complete profiles.
                if (!model.isCompleteProfile()) {
                    holder.editButton.setVisibility(View.GONE);
                } else {
                    holder.editButton.setVisibility(View.VISIBLE);
                }

                // Listeners are replaced on each bind so a reused holder acts on the model it now
                // shows.
                holder.editButton.setOnClickListener(v -> {
                    holder.openUserDetail(model, v);
                });
                holder.itemView.setOnClickListener(v -> UserViewHolder.showUserInfo(model, v));

            }

            @Override
            public UserViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                return inflateItemHolder(viewGroup);
            }

            // attachToRoot is false because RecyclerView adds the item view itself.
            public UserViewHolder inflateItemHolder(ViewGroup parent) {
                View view = getLayoutInflater().inflate(R.layout.item_user, parent, false);
                return new UserViewHolder(view);
            }

        };
        // Replacing the adapter drops the rows of the previous query.
        recyclerView.setAdapter(pagingAdapter);
    }

}
