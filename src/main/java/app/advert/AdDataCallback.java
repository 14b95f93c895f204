/*
 * Turns each query event into the first page of an advertisement list. Every document becomes a
 * model tagged with its id, and a new adapter is set on the activity's recycler view. The last
 * document is kept as the paging cursor, and an AdScrollListener is attached to fetch later pages.
 * The adapter, cursor, isEmpty flag and views are activity fields shared with that listener. An
 * empty result shows the empty view instead.
 */
package app.advert;

import android.view.View;
import android.widget.Toast;

import com.brinolix.advertisement.AdvertisementActivity;
import com.brinolix.advertisement.AdvertisementModel;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;

public class AdDataCallback implements EventListener<QuerySnapshot> {

    public final AdvertisementActivity activity;

    @Override
    public void onEvent(QuerySnapshot querySnapshots, FirebaseFirestoreException e) {
        if (e != null) {
            // A failed listen carries no result: the list stays as it was and the error is shown.
            this.activity.mProgressbar2.setVisibility(View.GONE);
            Toast.makeText(this.activity, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        if (!querySnapshots.isEmpty()) {
            ArrayList adslist = new ArrayList<>();

            for (QueryDocumentSnapshot snapshot : querySnapshots) {
                AdvertisementModel ad = snapshot.toObject(AdvertisementModel.class);
                ad.setAdId(snapshot.getId());
                adslist.add(ad);
            }

            this.activity.adapter = this.activity.new AdAdapter(adslist);
            this.activity.mAdRecyclerview.setAdapter(this.activity.adapter);

            // The last document of this page is the cursor the scroll listener passes to
            // startAfter; with 10 documents it is index 9. The branch guarantees at least one
            // document, so the index is never -1.
            this.activity.numberSnapshot = querySnapshots.getDocuments().get(querySnapshots.size() - 1);

            this.activity.mProgressbar2.setVisibility(View.GONE);
            this.activity.mAdRecyclerview.setVisibility(View.VISIBLE);

            if (adslist.size() != 0) {
                this.activity.mEmptyView.setVisibility(View.GONE);
            }

            // The listener gets the same list object given to the adapter, appends later pages to
            // it and then notifies the adapter.
            AdScrollListener onScrollListener = new AdScrollListener(this, adslist);

            // Paging starts afresh from this first page.
            this.activity.isEmpty = false;
            // Earlier listeners are removed first, so each event leaves exactly one listener tied
            // to the newest list.
            this.activity.mAdRecyclerview.clearOnScrollListeners();
            this.activity.mAdRecyclerview.addOnScrollListener(onScrollListener);
        } else {
            this.activity.mEmptyView.setVisibility(View.VISIBLE);
            this.activity.mAdRecyclerview.setVisibility(View.INVISIBLE);
            this.activity.mProgressbar2.setVisibility(View.GONE);
        }
    }

    public AdDataCallback(AdvertisementActivity activity) {
        this.activity = activity;
    }
}
