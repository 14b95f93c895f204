/*
 * Holds the views of one member row in a list and offers two ways to show a member: a detail
 * fragment or a plain alert. The constructor looks up the row's views once and creates the
 * fragment that openUserDetail reuses. openUserDetail passes the chosen member's id through a
 * field on the application object and then shows the fragment. showUserInfo is static, needs no
 * holder and builds its text from the member's getters.
 */
package app.user.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinolix.R;
import com.brinolix.app.MyApp;
import com.brinolix.user.MemberModel;
import com.brinolix.user.UserDetailFragment;

import java.util.Objects;

public class UserViewHolder extends RecyclerView.ViewHolder {

    public ImageView image;
    public TextView name;
    public TextView dob;
    public TextView anniversary;
    public TextView phone;
    public TextView city;
    public TextView seatNumber;
    public ImageView editButton;

    public MyApp app;

    public UserDetailFragment detailFragment;

    public UserViewHolder(View itemView) {
        super(itemView);

        // One fragment instance per holder, reused on every openUserDetail call for whichever
        // member is bound; it is shown only while not already added.
        detailFragment = new UserDetailFragment();

        image = itemView.findViewById(R.id.item_user_image);
        name = itemView.findViewById(R.id.item_user_name);
        dob = itemView.findViewById(R.id.item_user_dob);
        anniversary = itemView.findViewById(R.id.item_user_anniversary);
        phone = itemView.findViewById(R.id.item_user_phone);
        city = itemView.findViewById(R.id.item_user_city);
        seatNumber = itemView.findViewById(R.id.item_user_seat_number);
        editButton = itemView.findViewById(R.id.item_user_edit);

        // The application context is cast to MyApp. requireNonNull throws NullPointerException at
        // once if it is null, and any other application class fails the cast.
        app = (MyApp) Objects.requireNonNull(itemView.getContext().getApplicationContext());
    }

    public void openUserDetail(MemberModel model, View itemView) {
        // The row's view must carry an AppCompatActivity context, or this cast throws
        // ClassCastException.
        AppCompatActivity activity = (AppCompatActivity) itemView.getContext();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // The id is written to the shared application field before show, so anything that reads it
        // later sees the member of the row that was clicked last.
        app.locale = model.getMemberId();
        // Show is skipped while the fragment is already added, because adding the same instance a
        // second time would throw.
        if (!detailFragment.isAdded())
            detailFragment.show(fragmentManager, "UserDetailFragment");
    }

    public static void showUserInfo(MemberModel member, View view) {
        String lastname = member.getSurname();
        String firstname = member.getFirstName();
        String fathername = member.getLastName();
        String city = member.getCity();
        String contact = member.getContactNumber();
        String emailAddress = member.getEmail();
        // The raw timestamp number is shown as it is, with no date formatting.
        String registrationDate = String.valueOf(member.getTimestamp());
        // Any null from a getter appears as the text null, because string concatenation converts
        // it that way.
        String fullName = firstname + " " + fathername + " " + lastname;

        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setMessage(fullName + "\nCity: " + city + "\nContact: " + contact + "\nEmail: " + emailAddress + "\nRegistered on: " + registrationDate)
                .setCancelable(false)
                .setPositiveButton("OK", (dialog, id) -> {
                    dialog.dismiss();
                });

        AlertDialog alert = builder.create();
        alert.setTitle("User Info");
        alert.show();
    }
}
