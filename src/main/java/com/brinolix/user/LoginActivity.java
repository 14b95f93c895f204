/*
 * Signs a user in by phone number with a one-time code, then routes them by their member record.
 * The Send button drives two steps chosen by verificationState: the first click starts
 * verification for the number from the country code picker, and once onCodeSent has stored the
 * verification id, the next click builds a credential from the typed code. That credential, or one
 * delivered directly to onVerificationCompleted, goes to signInWithCredential, whose completion
 * lands in onSignInComplete. That method looks up members/<uid> in Firestore, creates a basic
 * record for new users, refreshes the stored messaging token for known ones, loads event settings
 * into the shared MyApp object and opens either MainActivity or ProfileWizardActivity.
 */
package com.brinolix.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brinolix.MainActivity;
import com.brinolix.R;
import com.brinolix.app.MyApp;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.LifecycleFragment;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.hbb20.CountryCodePicker;

import app.user.ui.TermsSpan;
import d.f.a.b.g.d.n1;
import d.f.a.b.l.i0;
import d.f.c.m.c0.a.j0;
import d.f.c.m.c0.a.w0;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * Task listeners in this class are registered with TaskExecutors.MAIN_THREAD, so they update the
 * views directly.
 */
public class LoginActivity extends AppCompatActivity {

    private static final String TAG = "StartActivity";

    public EditText etPhone, etCode;
    public ProgressBar progressBar;
    /**
     * Set by onCodeSent and paired with the typed code in onSendClicked; null until a code has
     * been sent.
     */
    public String verificationId;
    /**
     * 0 until a code is sent, then 1; onSendClicked checks it to choose between starting
     * verification and submitting the code.
     */
    public int verificationState = 0;
    /**
     * Full number with leading plus from the picker, captured when verification starts and later
     * written into a new member record.
     */
    public String phoneNumber;
    public CountryCodePicker countryCodePicker;
    public TextView tvError;
    public Button sendButton, startErrorExitButton;
    /**
     * Used for sign-in; other places fetch the uid through FirebaseAuth.getInstance() again.
     */
    public FirebaseAuth auth = FirebaseAuth.getInstance();
    // Access a Cloud Firestore instance from your Activity
    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    /**
     * Application-wide object; loadGeneralSettings copies event settings into its fields.
     */
    public MyApp app;

    /**
     * Built at the end of onCreate and passed as the callbacks when verification starts in
     * onSendClicked.
     */
    public PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        app = (MyApp) getApplicationContext();

        RelativeLayout layout = findViewById(R.id.start_otp_layout);
        sendButton = findViewById(R.id.btnStartSend);
        etPhone = findViewById(R.id.etStartPhone);
        etCode = findViewById(R.id.etStartCode);
        countryCodePicker = findViewById(R.id.etStartCountryCode);
        // Ties the picker to the phone field so getFullNumberWithPlus later combines the chosen
        // country code with the typed number.
        countryCodePicker.registerCarrierNumberEditText(etPhone);

        progressBar = findViewById(R.id.startProgress);
        tvError = findViewById(R.id.tvStartError);
        TextView tvTerms = findViewById(R.id.startTerms);
        startErrorExitButton = findViewById(R.id.startErrorExit);

        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(200); //You can manage the blinking time with this parameter
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);

        // The prefix is 56 characters and the link text 16, so TermsSpan covers indices 56 to 72.
        SpannableStringBuilder spanTxt = new SpannableStringBuilder("By verifying mobile number, you are agree with Brinolix ");
        spanTxt.append("Term of services");
        spanTxt.setSpan(new TermsSpan(this), spanTxt.length() - "Term of services".length(), spanTxt.length(), 0);
        spanTxt.append("");
        // Black starts at index 32, the first letter of "are", and runs to the current end, so it
        // also covers the link text.
        spanTxt.setSpan(new ForegroundColorSpan(Color.BLACK), 32, spanTxt.length(), 0);
        spanTxt.append(".");
        // Without LinkMovementMethod, clickable spans in the text receive no taps.
        tvTerms.setMovementMethod(LinkMovementMethod.getInstance());
        tvTerms.setText(spanTxt, TextView.BufferType.SPANNABLE);


        // One listener serves both steps; onSendClicked picks the step from verificationState.
        sendButton.setOnClickListener(this::onSendClicked);

        // Only reminds the user when the code field is tapped while empty; submitting happens
        // through the Send button.
        etCode.setOnClickListener(v -> {
            if (TextUtils.isEmpty(etCode.getText().toString())) {
                Toast.makeText(this, "Please enter OTP", Toast.LENGTH_SHORT).show();
                etCode.requestFocus();
            }
        });

        // Ends the whole process, not just this activity.
        startErrorExitButton.setOnClickListener(view -> System.exit(0));

        mCallback = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onCodeSent(String id, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                // Stored for the second Send click, and verificationState 1 routes that click to
                // the code branch; Send, disabled while waiting, becomes usable again.
                verificationId = id;
                verificationState = 1;
                progressBar.setVisibility(View.INVISIBLE);
                etCode.setVisibility(View.VISIBLE);
                etCode.requestFocus();
                sendButton.setText("Enter OTP");
                sendButton.setEnabled(true);

            }

            @Override
            public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
                // The credential arrives without the user typing a code, so it goes straight to
                // sign-in, bypassing the code branch of onSendClicked.
                signInFromCallback(LoginActivity.this, phoneAuthCredential);
            }

            // Every failure type ends in the same state. The message is shown, the exit button
            // appears, and the phone field is cleared and, with Send, enabled again for re-entry.
            @Override
            public void onVerificationFailed(FirebaseException e) {
                etPhone.setEnabled(true);
                sendButton.setText("Send OTP");
                sendButton.setEnabled(true);
                if (e instanceof FirebaseAuthInvalidCredentialsException) {
                    tvError.setText(e.getMessage());
                    tvError.setVisibility(View.VISIBLE);
                    startErrorExitButton.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    etPhone.setText("");
                    etPhone.requestFocus();
                } else if (e instanceof FirebaseTooManyRequestsException) {
                    tvError.setText(e.getMessage());
                    tvError.setVisibility(View.VISIBLE);
                    startErrorExitButton.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    etPhone.setText("");
                    etPhone.requestFocus();
                } else {
                    tvError.setText(e.getMessage());
                    tvError.setVisibility(View.VISIBLE);
                    startErrorExitButton.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    etPhone.setText("");
                    etPhone.requestFocus();
                }
            }
        };
    }

    public void onSendClicked(View view) {
        // Checks the raw text of the phone field: empty gives one message, fewer than 10
        // characters another, so "98765" is refused while "9876543210" passes to the next step.
        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            Toast.makeText(this, "Enter mobile number", Toast.LENGTH_SHORT).show();
            etPhone.requestFocus();
        } else if (etPhone.getText().toString().length() < 10) {
            Toast.makeText(this, "Enter valid mobile number", Toast.LENGTH_SHORT).show();

        } else {
            // State 0: lock the phone field and Send while verification starts; onCodeSent or
            // onVerificationFailed re-enables them.
            if (verificationState == 0) {
                progressBar.setVisibility(View.VISIBLE);
                etPhone.setEnabled(false);
                sendButton.setText("Please wait...");
                sendButton.setEnabled(false);
                // Read only now, after the length check, and includes the country code with a
                // leading plus.
                phoneNumber = countryCodePicker.getFullNumberWithPlus();
                FirebaseAuth firebaseAuth = FirebaseAuth.getInstance(FirebaseApp.getInstance());

                // Starts phone number verification with a 60 second auto-retrieval timeout
                TimeUnit timeUnit = TimeUnit.SECONDS;
                PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks = mCallback;
                // These checks stop with an exception before any request is built if the number is
                // empty.
                Preconditions.checkNotEmpty(phoneNumber);
                Preconditions.checkNotNull(this);
                Executor executor = TaskExecutors.MAIN_THREAD;
                Preconditions.checkNotNull(callbacks);
                // Converting 60 seconds to seconds gives 60, inside the 0 to 120 range, so the
                // check passes.
                long timeoutSeconds = TimeUnit.SECONDS.convert(60L, timeUnit);
                if (timeoutSeconds < 0L || timeoutSeconds > 120L) {
                    throw new IllegalArgumentException("We only support 0-120 seconds for sms-auto-retrieval timeout");
                }
                n1 verifyRequest = new n1(phoneNumber, timeoutSeconds, false, null, firebaseAuth.i, null);
                d.f.c.m.c0.a.h_2 authApi = firebaseAuth.e;
                FirebaseApp firebaseApp = firebaseAuth.a;
                w0 verifyCall = new j0(verifyRequest);
                verifyCall.c(firebaseApp);
                // The list is itself the lock, so the add is guarded against other code that also
                // synchronizes on it.
                synchronized (verifyCall.h) {
                    List pendingCallbacks = verifyCall.h;
                    Preconditions.checkNotNull(callbacks);
                    pendingCallbacks.add(callbacks);
                }
                verifyCall.i = this;
                List callbackList = verifyCall.h;
                // Looked up by key in this activity's lifecycle fragment; a new one is created
                // with the callback list only when that lookup returns null.
                LifecycleFragment lifecycleFragment = LifecycleCallback.getFragment(this);
                if ((w0.a_2) lifecycleFragment.getCallbackOrNull("PhoneAuthActivityStopCallback", w0.a_2.class) == null) {
                    new w0.a_2(lifecycleFragment, callbackList);
                }
                Preconditions.checkNotNull(executor);
                verifyCall.j = executor;
                authApi.d(verifyCall).continueWithTask(new d.f.c.m.c0.a.g_2(authApi, verifyCall));

            } else {
                // State 1: submit the code. verificationId must already hold the id from
                // onCodeSent.
                sendButton.setEnabled(true);
                etCode.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                String verificationCode = etCode.getText().toString();
                PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, verificationCode);
                signInWithCredential(credential);
            }
        }
    }

    /**
     * Both sign-in paths, typed code and automatic credential, meet here, and the listener hands
     * the result to onSignInComplete on the main thread.
     */
    public final void signInWithCredential(PhoneAuthCredential credential) {
        Task signInTask = auth.signInWithCredential(credential);
        OnCompleteListener listener = this::onSignInComplete;
        // The cast requires the Task from signInWithCredential to be an i0; any other Task type
        // throws ClassCastException here.
        i0 signInTaskImpl = (i0) signInTask;
        // Completion listener bound to this activity's lifecycle
        d.f.a.b.l.w completeListener = new d.f.a.b.l.w<>(TaskExecutors.MAIN_THREAD, listener);
        signInTaskImpl.b.b(completeListener);
        // The stop callback is found by key or created once, and only a weak reference to the
        // listener is added to it, under a lock on its list.
        LifecycleFragment lifecycleFragment = LifecycleCallback.getFragment(this);
        i0.a_2 stopCallback = (i0.a_2) lifecycleFragment.getCallbackOrNull("TaskOnStopCallback", i0.a_2.class);
        if (stopCallback == null) {
            stopCallback = new i0.a_2(lifecycleFragment);
        }
        synchronized (stopCallback.c) {
            stopCallback.c.add(new WeakReference(completeListener));
        }
        // Called last, after the listener and its weak reference are both registered.
        signInTaskImpl.y();
    }

    /**
     * Static bridge used by the anonymous callback, which passes the enclosing activity
     * explicitly.
     */
    public static void signInFromCallback(LoginActivity activity, PhoneAuthCredential phoneAuthCredential) {
        activity.signInWithCredential(phoneAuthCredential);
    }

    /**
     * Routes the signed-in user by the state of members/<uid>: a complete profile goes on to
     * MainActivity through loadGeneralSettings, an incomplete or missing one to
     * ProfileWizardActivity.
     */
    public void onSignInComplete(Task task) {
        if (task.isSuccessful()) {
            // A successful task with no current uid does nothing further.
            if (FirebaseAuth.getInstance().getUid() != null) {

                Task<DocumentSnapshot> memberTask = firestore.collection(MemberModel.MEMBER_DATABASE)
                        .document(FirebaseAuth.getInstance().getUid())
                        .get();
                memberTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, documentSnapshot -> {
                    // Existing document: the token is refreshed with update, which needs the
                    // document to exist.
                    if (documentSnapshot.exists()) {
                        Log.d(TAG, "onSuccess: Document exist");
                        // The document must hold completeProfile as a boolean; the cast unboxes
                        // the stored value directly.
                        if ((boolean) documentSnapshot.get(MemberModel.MEMBER_COMPLETE_PROFILE)) {
                            Log.d(TAG, "onSuccess: Profile completed");
                            updateTokenId();
                            loadGeneralSettings();
                            // loadGeneralSettings closes this screen once it opens MainActivity.
                            return;
                        } else {
                            Log.d(TAG, "onSuccess: Profile NOT completed");
                            updateTokenId();
                            loadGeneralSettings();
                            // NEW_TASK with CLEAR_TASK removes this activity and anything under it
                            // from the back stack.
                            Intent i = new Intent(LoginActivity.this, ProfileWizardActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);

                        }
                    } else {
                        Log.d(TAG, "onSuccess: Document NOT exist");
                        // New user: write a record with completeProfile false, so a later sign-in
                        // finds the document and, while that flag stays false, takes the
                        // incomplete-profile branch.
                        createBasicCandidateProfile();
                        loadGeneralSettings();
                        // Unlike the existing-profile branch, this intent sets no flags, so the
                        // task is not cleared.
                        Intent i = new Intent(LoginActivity.this, ProfileWizardActivity.class);
                        startActivity(i);
                    }
                    // Reached in both profile wizard branches, so the login screen closes even
                    // while settings are still loading.
                    finish();
                });
                // A failed lookup only shows a toast; progress and the input fields stay as they
                // are.
                memberTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, e -> {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                });
            }
        } else {
            // Failure resets the phone field for a new number; the extra toast below singles out a
            // wrong code.
            Toast.makeText(this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
            tvError.setText(task.getException().getMessage());
            tvError.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            startErrorExitButton.setVisibility(View.VISIBLE);
            etPhone.setText("");
            etPhone.setEnabled(true);
            etPhone.requestFocus();
            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                Toast.makeText(this, "Invalid OTP / Verification Code. Please retry", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reads event/eventInfo, copies it into the shared MyApp fields, then opens MainActivity and
     * clears the task. Only an existing document moves on; a missing one leaves this screen
     * showing, and a failed read shows a toast.
     */
    public final void loadGeneralSettings() {
        app = (MyApp) getApplicationContext();
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        Task<DocumentSnapshot> settingsTask = firestore.collection("event")
                .document("eventInfo")
                .get();
        settingsTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, documentSnapshot -> {
            if (documentSnapshot.exists()) {
                app.eventArtist = documentSnapshot.get("eventArtist", String.class);
                // Each cast assumes the stored value has that type; Firestore returns whole
                // numbers as Long, so the Long casts match integer fields.
                app.eventStatus = (Boolean) documentSnapshot.get("eventStatus");
                app.eventTimestamp = documentSnapshot.get("eventTimestamp", String.class);
                app.eventTitle = documentSnapshot.get("eventTitle", String.class);
                app.eventVenue = documentSnapshot.get("eventVenue", String.class);
                // references is kept as an untyped List, logged, and stored as is.
                List list = (List) documentSnapshot.get("references");
                Log.d("Splash", "loadGeneralData: " + list);
                app.references = list;
                app.scoreCount = (Long) documentSnapshot.get("scoreCount");
                // Read and unboxed, but not stored
                ((Long) documentSnapshot.get("settingsNoOfQuestions")).longValue();
                app.settingsQuizAvailable = (Boolean) documentSnapshot.get("settingsQuizAvailable");
                app.settingsQuizSlideshow = (Long) documentSnapshot.get("settingsQuizSlideshow");
                app.settingsQuizTimeLimit = (Long) documentSnapshot.get("settingsQuizTimeLimit");
                app.settingsSlideshowEnable = (Boolean) documentSnapshot.get("settingsSlideshowEnable");
                app.showSeatLayoutInProfileWizard = (Boolean) documentSnapshot.get("showSeatLayoutInProfileWizard");
                app.showCategoryInProfileWizard = (Boolean) documentSnapshot.get("showCategoryInProfileWizard");
                // getDate converts a stored timestamp into a java.util.Date.
                app.startTime = documentSnapshot.getDate("startTime");
                // Read and unboxed, but not stored
                ((Long) documentSnapshot.get("totalMembers")).longValue();
                // Starting MainActivity with NEW_TASK and CLEAR_TASK, then finish, closes the
                // login screen whichever branch called this method.
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();

            }
        });
        settingsTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, e -> {
            Toast.makeText(this, "Error loading general settings. Please retry", Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Creates members/<uid> with four fields, then subscribes to the messaging topics and stores
     * the token. The token write runs only after the profile write succeeds because update needs
     * the document to exist; set replaces any document already at that id.
     */
    private void createBasicCandidateProfile() {
        Log.d(TAG, "createBasicCandidateProfile: INITIATED");
        if (FirebaseAuth.getInstance().getUid() != null) {
            Date date = Calendar.getInstance().getTime();
            Map profileMap = new HashMap<>();
            profileMap.put(MemberModel.MEMBER_REGISTER_TIMESTAMP, date);
            // phoneNumber is the picker value saved when Send started verification.
            profileMap.put(MemberModel.MEMBER_PHONE, phoneNumber);
            profileMap.put(MemberModel.MEMBER_TYPE, "member");
            profileMap.put(MemberModel.MEMBER_COMPLETE_PROFILE, false);
            Task<Void> profileTask = firestore.collection(MemberModel.MEMBER_DATABASE)
                    .document(FirebaseAuth.getInstance().getUid())
                    .set(profileMap);
            profileTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, aVoid -> {
                Log.d(TAG, "onSuccess: DOCUMENT WRITTEN");
                // Four topic subscriptions, with names from string resources, made only after a
                // new record is written.
                FirebaseMessaging.getInstance().subscribeToTopic(getResources().getString(R.string.topic_global));
                FirebaseMessaging.getInstance().subscribeToTopic(getResources().getString(R.string.topic_members));
                FirebaseMessaging.getInstance().subscribeToTopic(getResources().getString(R.string.topic_pending));
                FirebaseMessaging.getInstance().subscribeToTopic(getResources().getString(R.string.topic_notification));

                Task<InstanceIdResult> instanceIdTask = FirebaseInstanceId.getInstance().getInstanceId();
                instanceIdTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, task -> {
                    // A failed token fetch is logged and skipped; the member record stays without
                    // a token.
                    if (!task.isSuccessful()){
                        Log.w(TAG, "getInstanceId failed", task.getException());
                        return;
                    }
                    if(task.getResult()!=null) {
                        // Get the Instance ID Token
                        String token = task.getResult().getToken();
                        final Map<String, Object> tokenMap = new HashMap<>();
                        tokenMap.put(MemberModel.MEMBER_TOKEN_ID, token);
                        // Checked again because this nested callback runs after two asynchronous
                        // steps.
                        if (FirebaseAuth.getInstance().getUid() != null) {
                            firestore.collection(MemberModel.MEMBER_DATABASE)
                                    .document(FirebaseAuth.getInstance().getUid())
                                    .update(tokenMap)
                                    .addOnSuccessListener(aVoid2 -> {
                                        Log.d(TAG, "onSuccess: TOKEN ID GENERATED");
                                    })
                                    .addOnFailureListener(e -> {
                                    });
                        }
                    }
                });
            });
            profileTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, e -> {
                Toast.makeText(this, "Error occurred while creating basic profile", Toast.LENGTH_LONG).show();
            });
        }
    }

    /**
     * Writes the current messaging token to tokenId of members/<uid> with update, so it is only
     * called on branches where that document already exists; a failed write shows a toast.
     */
    public final void updateTokenId() {
        Task<InstanceIdResult> instanceIdTask = FirebaseInstanceId.getInstance().getInstanceId();
        instanceIdTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, task -> {
            if (!task.isSuccessful()){
                Log.w(TAG, "getInstanceId failed", task.getException());
                return;
            }
            if(task.getResult()!=null){
                // Get the Instance ID Token
                String token = task.getResult().getToken();
                final Map<String, Object> tokenMap = new HashMap<>();
                tokenMap.put(MemberModel.MEMBER_TOKEN_ID, token);
                if (FirebaseAuth.getInstance().getUid() != null) {
                    firestore.collection(MemberModel.MEMBER_DATABASE)
                            .document(FirebaseAuth.getInstance().getUid())
                            .update(tokenMap)
                            .addOnSuccessListener(aVoid2 -> {
                                Log.d(TAG, "onSuccess: TOKEN ID UPDATED");
                            })
                            .addOnFailureListener(e -> {
                                Toast.makeText(this, "Error occurred while updating Token Id.", Toast.LENGTH_LONG).show();
                            });
                }
            }
        });
    }

}
