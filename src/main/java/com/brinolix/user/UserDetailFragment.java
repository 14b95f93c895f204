/*
 * Shows one member's profile in a dialog, read once when its view is created. onCreateView binds
 * the views, reads the member id from the application's locale field and starts a single Firestore
 * get on the "members" collection. Success reaches onMemberLoaded on the main thread, which fills
 * the views and hides the progress bar; failure only hides the progress bar. onResume sizes the
 * dialog to the screen width, and the close button dismisses it. There is no live listener, so
 * later changes to the document do not appear.
 */
package com.brinolix.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinolix.R;
import com.brinolix.app.MyApp;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

public class UserDetailFragment extends DialogFragment {

    /**
     * Keeps the visibility the layout gives it until the read succeeds with a member or fails.
     */
    @BindView(R.id.user_detail_progressbar)
    public ProgressBar progressBar;
    @BindView(R.id.user_detail_close)
    public Button mClose;
    @BindView(R.id.user_detail_image)
    public ImageView imageView;
    @BindView(R.id.user_detail_name)
    public TextView nameView;
    @BindView(R.id.user_detail_category)
    public TextView categoryView;
    @BindView(R.id.user_detail_dob)
    public TextView dobView;
    @BindView(R.id.user_detail_anniversary)
    public TextView anniversaryView;
    @BindView(R.id.user_detail_phone)
    public TextView phoneView;
    @BindView(R.id.user_detail_city)
    public TextView cityView;
    @BindView(R.id.user_detail_state)
    public TextView stateView;
    @BindView(R.id.user_detail_registered)
    public TextView registeredView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment adds the returned view to its container
        // itself.
        View view = inflater.inflate(R.layout.fragment_user_detail, container, false);
        // Fills every @BindView field from the inflated view, so mClose is set before its listener
        // is attached below.
        ButterKnife.bind(this, view);

        // The id comes only from the application object, so it must be stored there before this
        // dialog is shown; a null id skips the read and leaves the progress bar as the layout set
        // it.
        String memberId = ((MyApp) (Objects.requireNonNull(getActivity()).getApplicationContext())).locale;
        if (memberId != null) {

            Task<DocumentSnapshot> documentSnapshotTask = FirebaseFirestore.getInstance().collection("members").document(memberId).get();

            // Both listeners run on the main thread, so they can touch the views directly.
            documentSnapshotTask
                    .addOnSuccessListener(TaskExecutors.MAIN_THREAD,
                            this::onMemberLoaded);
            documentSnapshotTask.addOnFailureListener(TaskExecutors.MAIN_THREAD,
                    v -> {
                        progressBar.setVisibility(View.GONE);
                    });
        }
        mClose.setOnClickListener(this::onCloseClicked);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // DialogFragment shows its dialog in onStart, so by onResume the window exists and this
        // size applies to it: full width, height wrapping the content.
        Objects.requireNonNull(Objects.requireNonNull(getDialog()).getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * A snapshot of a missing document maps to null, and then no view changes, the progress bar
     * included.
     */
    public void onMemberLoaded(DocumentSnapshot snapshot) {
        MemberModel member = snapshot.toObject(MemberModel.class);
        if (member != null) {
            // Glide is called only when getContext() is non-null. The text fields below are filled
            // either way.
            if (getContext() != null)
                Glide.with(getContext())
                        .load(member.getImage())
                        .into(imageView);

            nameView.setText(new StringBuilder().append(member.getFirstName()).append(" ").append(member.getLastName()).append(" ").append(member.getSurname()).toString());
            // Each view is written once per dialog, so a row hidden here needs no later reset to
            // visible.
            if (member.getReference() == null) {
                categoryView.setVisibility(View.GONE);
            } else {
                if (member.getReference().equals("Select Category"))
                    categoryView.setText("Category not selected");
                else
                    categoryView.setText(new StringBuilder().append("Category: ").append(member.getReference()).toString());
            }

            // Values shorter than ten characters, the length of dd/MM/yyyy text, hide the row.
            if (member.getBirthDate().length() < 10) {
                dobView.setVisibility(View.GONE);
            } else {
                dobView.setText(new StringBuilder().append("Birthdate: ").append(member.getBirthDate()).toString());
            }

            // Same ten-character rule as the birth date row.
            if (member.getAnniversary().length() < 10) {
                anniversaryView.setVisibility(View.GONE);
            } else {
                anniversaryView.setText(new StringBuilder().append("Anniversary: ").append(member.getAnniversary()).toString());
            }

            phoneView.setText(new StringBuilder().append("Phone: ").append(member.getContactNumber()).toString());
            cityView.setText(new StringBuilder().append("City: ").append(member.getCity()).toString());
            stateView.setText(new StringBuilder().append("State: ").append(member.getState()).toString());
            // Same parse and display pair as UserDetailActivity. A ParseException is ignored here
            // too and hides the row.
            SimpleDateFormat javatimeformat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy", Locale.US);
            javatimeformat.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));

            // Day first, then a 12-hour clock with AM/PM, in the device's default time zone and
            // locale.
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy - hh:mm a", Locale.getDefault());
            String result = null;
            try {
                Date date = javatimeformat.parse(String.valueOf(member.getTimestamp()));
                if (date != null)
                    result = format.format(date);
            } catch (ParseException ignored) {
            }
            // After a failed parse, result is null and the row is hidden by the next line, so the
            // "null" text never shows.
            registeredView.setText(new StringBuilder().append("Registered on: ").append(result).toString());
            registeredView.setVisibility(result == null ? View.GONE : View.VISIBLE);
            // The bar is hidden only after every view has been filled.
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Attached to the close button in onCreateView; dismiss closes the dialog and removes this
     * fragment.
     */
    public void onCloseClicked(View view) {
        dismiss();
    }

}
