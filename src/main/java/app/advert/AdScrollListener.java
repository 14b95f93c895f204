/*
 * Loads further pages of advertisements as the user scrolls. A drag sets the activity's isLoading
 * flag; onScrolled at the end of the list clears it and runs the activity's query from the stored
 * cursor; populateAds then appends the results on the main thread to the list the adapter shows.
 * The flag, cursor, page size and isEmpty are activity fields, which AdDataCallback resets when a
 * new first page arrives. A page shorter than pageSize stops further fetches.
 */
package app.advert;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.brinolix.advertisement.AdvertisementActivity;
import com.brinolix.advertisement.AdvertisementModel;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.List;

public class AdScrollListener extends RecyclerView.OnScrollListener {

    public final AdDataCallback owner;

    public final List items;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int firstVisible = this.owner.activity.layoutManager.findFirstVisibleItemPosition();
        int visibleCount = this.owner.activity.layoutManager.getChildCount();
        int totalCount = this.owner.activity.layoutManager.getItemCount();
        final AdvertisementActivity a = this.owner.activity;
        // Fetch the next page once the end of the list is reached
        if (a.isLoading) {
            // True when the last item is on screen: with 20 items, first visible position 16 and 4
            // attached children, 16 + 4 = 20.
            if (firstVisible + visibleCount == totalCount) {
                if (!a.isEmpty) {
                    // Clearing the flag before the request means later scroll callbacks start no
                    // second fetch until the next drag sets it again.
                    a.isLoading = false;
                    a.mProgressbar2.setVisibility(View.VISIBLE);
                    // The query is replaced on the activity, so it carries the new cursor and
                    // limit forward for the next page.
                    a.query = a.query.startAfter(a.numberSnapshot).limit(a.pageSize);
                    List tempList = this.items;

                    a.query
                            .get()
                            .addOnCompleteListener(TaskExecutors.MAIN_THREAD, result -> this.populateAds(tempList, result));
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            this.owner.activity.isLoading = true;
        }
    }

    public AdScrollListener(AdDataCallback owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    public void populateAds(List tempList, Task<QuerySnapshot> result) {
        if (!result.isSuccessful()) {
            // A failed fetch adds nothing; numberSnapshot stays, so the next drag asks for this
            // page again.
            this.owner.activity.mProgressbar2.setVisibility(View.GONE);
            Toast.makeText(this.owner.activity, "Error: " + result.getException().getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        QuerySnapshot querySnapshots = result.getResult();
        for (QueryDocumentSnapshot snapshot : querySnapshots) {
            AdvertisementModel ad = snapshot.toObject(AdvertisementModel.class);

            ad.setAdId(snapshot.getId());
            tempList.add(ad);
        }

        // An empty page has no last document, so numberSnapshot keeps its earlier value.
        if (result.getResult().size() !=0) {
            this.owner.activity.numberSnapshot = result.getResult().getDocuments().get(result.getResult().size() - 1);
            this.owner.activity.mProgressbar2.setVisibility(View.GONE);
            this.owner.activity.mEmptyView.setVisibility(View.GONE);
            this.owner.activity.mAdRecyclerview.setVisibility(View.VISIBLE);
        }

        // Called even when nothing was added, so the adapter is refreshed against tempList after
        // every successful fetch.
        this.owner.activity.adapter.notifyDataSetChanged();

        // A short page means there is nothing more to load
        if (result.getResult().size() < this.owner.activity.pageSize) {
            // isEmpty blocks further fetches until the first page is loaded again.
            this.owner.activity.isEmpty = true;
            // For example, with pageSize 10, a page of 4 results gives 4 < 10 and sets isEmpty; an
            // empty page (0) sets it too.
            this.owner.activity.mProgressbar2.setVisibility(View.GONE);
            this.owner.activity.mEmptyView.setVisibility(View.GONE);
            this.owner.activity.mAdRecyclerview.setVisibility(View.VISIBLE);
        }
    }
}
