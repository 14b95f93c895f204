// Stand-in for FirebaseUI Firestore's FirestoreDataSource: pages a Query (limit, startAfter the page's last
// document) and reports LoadingState and errors.
package com.firebase.ui.firestore.paging;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;
import androidx.paging.PageKeyedDataSource;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.Source;

import java.util.List;
import java.util.function.BiConsumer;

/**
 * Pages are keyed by the last document of the previous page, where FirebaseUI uses its own PageKey
 * type.
 */
public class FirestoreDataSource extends PageKeyedDataSource<DocumentSnapshot, DocumentSnapshot> {
    final MutableLiveData<LoadingState> loadingState = new MutableLiveData<>();
    final MutableLiveData<Exception> error = new MutableLiveData<>();
    private final Query query;

    public FirestoreDataSource(Query query) {
        this.query = query;
    }

    @Override
    public void loadInitial(LoadInitialParams<DocumentSnapshot> params,
            LoadInitialCallback<DocumentSnapshot, DocumentSnapshot> callback) {
        load(query, params.requestedLoadSize, LoadingState.LOADING_INITIAL,
                (docs, next) -> callback.onResult(docs, null, next));
    }

    @Override
    public void loadBefore(LoadParams<DocumentSnapshot> params, LoadCallback<DocumentSnapshot, DocumentSnapshot> callback) {
    }

    @Override
    public void loadAfter(LoadParams<DocumentSnapshot> params, LoadCallback<DocumentSnapshot, DocumentSnapshot> callback) {
        load(query.startAfter(params.key), params.requestedLoadSize, LoadingState.LOADING_MORE, callback::onResult);
    }

    // A short page is the last one: it has no next key and ends in FINISHED.
    private void load(Query page, int size, LoadingState start, BiConsumer<List<DocumentSnapshot>, DocumentSnapshot> done) {
        loadingState.postValue(start);
        page.limit(size).get().addOnSuccessListener(snapshot -> {
            List<DocumentSnapshot> docs = snapshot.getDocuments();
            DocumentSnapshot next = docs.size() < size ? null : docs.get(docs.size() - 1);
            done.accept(docs, next);
            loadingState.postValue(next == null ? LoadingState.FINISHED : LoadingState.LOADED);
        }).addOnFailureListener(e -> {
            error.postValue(e);
            loadingState.postValue(LoadingState.ERROR);
        });
    }

    public static class Factory extends DataSource.Factory<DocumentSnapshot, DocumentSnapshot> {
        private final Query query;

        // The stand-in store has no cache, so every source reads the same data.
        public Factory(Query query, Source source) {
            // FirebaseUI reads each page with this source; here it is dropped.
            this.query = query;
        }

        @Override
        public DataSource<DocumentSnapshot, DocumentSnapshot> create() {
            return new FirestoreDataSource(query);
        }
    }
}
