// Stand-in for FirebaseUI Firestore's FirestorePagingAdapter: a PagedListAdapter of documents that observes
// the options' paged data while the lifecycle owner is started; stopListening() stops it.
package com.firebase.ui.firestore.paging;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;

public abstract class FirestorePagingAdapter<T, VH extends RecyclerView.ViewHolder>
        extends PagedListAdapter<DocumentSnapshot, VH> {
    private final FirestorePagingOptions<T> options;
    private final LiveData<LoadingState> loadingState;
    private final LiveData<Exception> error;

    public FirestorePagingAdapter(FirestorePagingOptions<T> options) {
        super(options.diffCallback);
        this.options = options;
        loadingState = Transformations.switchMap(options.data, list -> source(list).loadingState);
        error = Transformations.switchMap(options.data, list -> source(list).error);
        // Observers attach here, tied to the owner's lifecycle; FirebaseUI instead attaches them
        // in startListening(), which this stub lacks.
        options.data.observe(options.owner, this::submitList);
        loadingState.observe(options.owner, this::onLoadingStateChanged);
        error.observe(options.owner, this::onError);
    }

    private static FirestoreDataSource source(PagedList<DocumentSnapshot> list) {
        return (FirestoreDataSource) list.getDataSource();
    }

    public void stopListening() {
        options.data.removeObservers(options.owner);
        loadingState.removeObservers(options.owner);
        error.removeObservers(options.owner);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindViewHolder(holder, position, options.parser.parseSnapshot(getItem(position)));
    }

    protected abstract void onBindViewHolder(VH holder, int position, T model);

    protected void onLoadingStateChanged(LoadingState state) {
    }

    protected void onError(Exception e) {
        Log.w("FirestorePagingAdapter", "Unhandled error", e);
    }
}
