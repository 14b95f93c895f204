/*
 * Shows one member's profile full screen and keeps it current while the screen is visible.
 * onCreate binds the views and turns the "profileId" intent extra into a document reference in the
 * "members" collection. onStart registers this activity as the snapshot listener on that
 * reference, and onStop removes it. The memberDocument and listenerRegistration fields carry that
 * state across the lifecycle. Each snapshot arrives in onEvent, which maps it to a MemberModel and
 * rewrites every view, hiding rows whose data is missing or has the wrong shape.
 */
package com.brinolix.user;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinolix.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;

import d.f.c.s.j0.q;
import d.f.c.s.o0.m;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Executor;

/**
 * The activity is its own snapshot listener, through the raw EventListener type, so onEvent
 * receives a plain Object and casts it.
 */
public class UserDetailActivity extends AppCompatActivity implements EventListener {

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

    /**
     * Set in onCreate only when the intent carries a profileId; while it stays null, onStart
     * registers nothing and the views keep their layout contents.
     */
    public DocumentReference memberDocument;
    /**
     * Holds the live listener between onStart and onStop; onStop removes it and sets it back to
     * null.
     */
    public ListenerRegistration listenerRegistration;

    /**
     * Runs for each new state of the member document and for listener errors. An error is only
     * logged and leaves the views as they were. A snapshot that maps to null, as for a document
     * that does not exist, changes nothing.
     */
    @Override
    public void onEvent(Object documentSnapshots, FirebaseFirestoreException e) {
        DocumentSnapshot snapshot = (DocumentSnapshot) documentSnapshots;
        if (e != null) {
            Log.w("UserDetailActivity", "onEvent: ", e);
        } else {
            if (snapshot != null) {
                MemberModel member = snapshot.toObject(MemberModel.class);
                if (member != null) {
                    Glide.with(UserDetailActivity.this)
                            .load(member.getImage())
                            .into(imageView);
                    // Joins first name, last name and surname in that order, separated by single
                    // spaces.
                    nameView.setText(new StringBuilder().append(member.getFirstName()).append(" ").append(member.getLastName()).append(" ").append(member.getSurname()).toString());
                    // A null reference hides the category row; a value shows it again. "Select
                    // Category" is shown as "Category not selected", and any other value as
                    // "Category: <value>".
                    if (member.getReference() == null) {
                        categoryView.setVisibility(View.GONE);
                    } else {
                        // The same views are rewritten on every change, so a row hidden by an
                        // earlier snapshot has to be made visible again here.
                        categoryView.setVisibility(View.VISIBLE);
                        if (member.getReference().equals("Select Category"))
                            categoryView.setText("Category not selected");
                        else
                            categoryView.setText(new StringBuilder().append("Category: ").append(member.getReference()).toString());
                    }

                    // A value shorter than ten characters, the length of text in the dd/MM/yyyy
                    // shape, hides the row, so an empty value hides it and a full ten-character
                    // value shows it.
                    if (member.getBirthDate().length() < 10) {
                        dobView.setVisibility(View.GONE);
                    } else {
                        dobView.setVisibility(View.VISIBLE);
                        dobView.setText(new StringBuilder().append("Birthdate: ").append(member.getBirthDate()).toString());
                    }

                    // Same ten-character rule as the birth date row.
                    if (member.getAnniversary().length() < 10) {
                        anniversaryView.setVisibility(View.GONE);
                    } else {
                        anniversaryView.setVisibility(View.VISIBLE);
                        anniversaryView.setText(new StringBuilder().append("Anniversary: ").append(member.getAnniversary()).toString());
                    }

                    // These three rows are never hidden here; their text is rewritten on every
                    // snapshot.
                    phoneView.setText(new StringBuilder().append("Phone: ").append(member.getContactNumber()).toString());
                    cityView.setText(new StringBuilder().append("City: ").append(member.getCity()).toString());
                    stateView.setText(new StringBuilder().append("State: ").append(member.getState()).toString());
                    // Locale.US lets English day and month names such as "Tue" and "Mar" parse on
                    // devices set to other languages. Text in any other shape throws
                    // ParseException, which is ignored and hides the row.
                    SimpleDateFormat javatimeformat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy", Locale.US);
                    javatimeformat.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));

                    // No zone is set on this formatter, so the parsed instant is shown in the
                    // device's default time zone with a 12-hour clock; a 14:30 UTC time reads
                    // 02:30 PM on a device set to UTC.
                    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy - hh:mm a", Locale.getDefault());
                    String result = null;
                    try {
                        // The timestamp is turned into text with String.valueOf, so only text in
                        // the shape of the pattern above yields a date.
                        Date date = javatimeformat.parse(String.valueOf(member.getTimestamp()));
                        if (date != null)
                            result = format.format(date);
                    } catch (ParseException ignored) {
                    }
                    // After a failed parse, result is null and the text reads "Registered on:
                    // null", but the next line hides the row, so that text never shows.
                    registeredView.setText(new StringBuilder().append("Registered on: ").append(result).toString());
                    registeredView.setVisibility(result == null ? View.GONE : View.VISIBLE);
                }
            }
        }
    }

    /**
     * memberDocument is set in onCreate, which runs before the first onStart, so the check below
     * sees its final value.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Listen for changes to the member document
        Executor executor = m.a;
        Preconditions.checkNotNull(executor, "Provided executor must not be null.");
        Preconditions.checkNotNull(this, "Provided EventListener must not be null.");
        q.a_2 options = new q.a_2();
        options.a = false;
        options.b = false;
        options.c = false;
        // This is registered on every start that has a member document and removed in onStop, so
        // snapshots reach the views only while the activity is started.
        if (memberDocument != null)
            listenerRegistration = memberDocument.addSnapshotListenerInternal(executor,
                    options, null, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        // Must follow setContentView, because binding looks the views up in the content just set.
        ButterKnife.bind(this);
        setSupportActionBar(this.findViewById(R.id.user_detail_page_toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("User Details");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The "profileId" extra names the document in "members"; without it no document is read.
        String profileId = getIntent().getStringExtra("profileId");
        if (profileId != null) {
            memberDocument = FirebaseFirestore.getInstance().collection("members").document(profileId);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removing and clearing the registration pairs with onStart, so each later onStart adds
        // exactly one listener instead of stacking several on the same document.
        if (listenerRegistration != null) {
            listenerRegistration.remove();
            listenerRegistration = null;
        }
    }
}
