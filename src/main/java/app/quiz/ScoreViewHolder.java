/*
 * Holds the views of one score row and opens a user detail dialog fragment for that row's user.
 * The user id is handed over through the application object's locale field before the fragment is
 * shown.
 */
package app.quiz;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinolix.R;
import com.brinolix.app.MyApp;
import com.brinolix.quiz.ScoreModel;
import com.brinolix.user.UserDetailFragment;

import java.util.Objects;

public class ScoreViewHolder extends RecyclerView.ViewHolder {
    /**
     * One fragment per holder is reused; the isAdded check keeps a second tap from showing it
     * twice.
     */
    public UserDetailFragment detailFragment = new UserDetailFragment();
    public TextView nameView;

    public TextView cityView;

    public TextView markView;

    public TextView timestampView;

    public MyApp app;

    public ScoreViewHolder(View itemView) {
        super(itemView);
        this.nameView = itemView.findViewById(R.id.item_score_name);
        this.cityView = itemView.findViewById(R.id.item_score_city);
        this.markView = itemView.findViewById(R.id.item_score_mark);
        this.timestampView = itemView.findViewById(R.id.item_score_timestamp);

        Context context = itemView.getContext().getApplicationContext();
        Objects.requireNonNull(context);
        // The application context must be a MyApp, or this cast throws ClassCastException.
        this.app = (MyApp) context;
    }

    public void openUserDetail(ScoreModel scoreModel, View view) {
        // The view's context must be an AppCompatActivity for this cast to succeed.
        final FragmentManager fm = ((AppCompatActivity) view.getContext()).getSupportFragmentManager();

        this.app.locale = scoreModel.getUserId();
        if (!this.detailFragment.isAdded())
            this.detailFragment.show(fm, "UserDetailFragment");
    }
}
