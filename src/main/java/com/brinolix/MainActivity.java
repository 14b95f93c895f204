/*
 * Home screen for a signed-in member. A signed-out user is sent to LoginActivity; otherwise the
 * member's Firestore document is read to set the greeting, show or hide the admin tile and enable
 * the tiles. The event card is drawn from event state held on the MyApp object. Remote Config is
 * given defaults, fetched and read for the quiz title, about texts, links and version thresholds,
 * which can open an update dialog. The admin menu reuses one inline form either to edit the event
 * document or to post a notification, and formMode records which save path saveHomeForm takes.
 */
package com.brinolix;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import com.brinolix.advertisement.AdvertisementActivity;
import com.brinolix.app.MyApp;
import com.brinolix.notification.NotificationActivity;
import com.brinolix.quiz.ManageQuestionsActivity;
import com.brinolix.quiz.QuizActivity;
import com.brinolix.quiz.ScoreActivity;
import com.brinolix.user.LoginActivity;
import com.brinolix.user.ProfileWizardActivity;
import com.brinolix.user.UserListActivity;
import com.brinolix.utils.SettingFragment;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.RemoteConfigComponent;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;

import app.update.AppUpdateDialog;
import d.f.a.b.l.i0;
import d.f.a.b.l.k0;
import d.f.c.a0.c_2;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    /**
     * All four fields hold FirebaseFirestore.getInstance(), the default instance, so they reach
     * the same database; each is only used by a different read or write below.
     */
    public FirebaseFirestore membersFirestore = FirebaseFirestore.getInstance();
    public FirebaseFirestore eventsFirestore = FirebaseFirestore.getInstance();
    public FirebaseFirestore eventInfoFirestore = FirebaseFirestore.getInstance();
    public FirebaseFirestore notificationsFirestore = FirebaseFirestore.getInstance();
    public CheckBox hideEventCheckBox;
    public Button saveButton;
    public Button cancelButton;
    public EditText eventTitleInput;
    public EditText eventArtistInput;
    public EditText eventTimestampInput;
    public EditText eventVenueInput;
    public TextView eventTitleView;
    public TextView eventArtistView;
    public TextView eventTimestampView;
    public TextView eventVenueView;
    /**
     * memberFullName, memberCity and memberReference are set by onMemberLoaded and passed to
     * QuizActivity by the quiz tile; they stay null until that read succeeds.
     */
    public String memberFullName;
    public String memberCity;
    public String memberReference;
    /**
     * Null until a member document with a contactNumber loads; true when that number lacks the
     * "+91" prefix. It is passed to the profile wizard even while still null.
     */
    public Boolean isNriProfile;
    /**
     * Read from completeProfile. The quiz and notification tiles unbox it, and on first load they
     * stay disabled until onMemberLoaded sees a non-null value and enables them.
     */
    public Boolean profileComplete;
    /**
     * Copied from app.scoreCount on each loadMemberProfile and passed to ScoreActivity, so it
     * reflects the value at the last profile load.
     */
    public long quizScore;
    public Boolean eventHidden;
    public MyApp app;
    /**
     * Set only by the admin menu, to "event" or "notification". It chooses the branch in
     * saveHomeForm, and any other value makes a save do nothing.
     */
    public String formMode;
    public TextInputLayout eventTitleLayout;
    public TextInputLayout eventArtistLayout;
    public TextInputLayout eventTimestampLayout;
    public TextInputLayout eventVenueLayout;
    public TextView eventHeadingView;
    public TextView contactView;
    public TextView contactView2;
    //Homepage components
    public TextView quizTitleView;
    public TextView userNameView;
    public LinearLayout myProfileLayout;
    public LinearLayout quizLayout;
    public LinearLayout notificationsLayout;
    public LinearLayout adminLayout;
    public LinearLayout eventLayout;
    public LinearLayout eventEditLayout;
    public LinearLayout aboutLayout;
    public ProgressBar progressBar;
    //About
    public String aboutText1;
    /**
     * The about texts and the three links stay null until onConfigFetched succeeds. After that
     * each holds the fetched value, or the default when that value is empty.
     */
    public String aboutText2;
    public String youtubeLink;
    public String facebookLink;
    public String instagramLink;
    public SettingFragment settingsFragment;

    // App Update
    public FirebaseRemoteConfig remoteConfig;
    /**
     * Created only when the fetched latest_version is above 13.
     */
    public AppUpdateDialog updateDialog;

    /**
     * Every view is bound first, because loadMemberProfile and the listeners below read these
     * fields. Then either a signed-out user is sent to login with the task cleared, or the tiles
     * are disabled and the member read starts. Listener and Remote Config setup run in both
     * branches, and the config fetch later completes into onConfigFetched.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        app = (MyApp) getApplicationContext();
        progressBar = findViewById(R.id.mainProgress);
        eventEditLayout = findViewById(R.id.home_event_edit_layout);
        RelativeLayout conceptLayout = findViewById(R.id.home_concept_layout);
        // Homepage components
        eventLayout = findViewById(R.id.home_event_layout);
        quizTitleView = findViewById(R.id.home_quiz_tv);
        userNameView = findViewById(R.id.home_user_name);
        eventHeadingView = findViewById(R.id.home_event_heading);
        eventTitleView = findViewById(R.id.home_event_title);
        eventArtistView = findViewById(R.id.home_event_artist);
        eventTimestampView = findViewById(R.id.home_event_timestamp);
        eventVenueView = findViewById(R.id.home_event_venue);
        eventTitleLayout = findViewById(R.id.event_edit_title_tmp);
        eventArtistLayout = findViewById(R.id.event_edit_artist_tmp);
        eventTimestampLayout = findViewById(R.id.event_edit_timestamp_tmp);
        eventVenueLayout = findViewById(R.id.event_edit_venue_tmp);
        contactView = findViewById(R.id.concept_contact);
        contactView2 = findViewById(R.id.concept_contact_2);
        hideEventCheckBox = findViewById(R.id.home_hide_event);
        saveButton = findViewById(R.id.home_btn_save);
        cancelButton = findViewById(R.id.home_btn_cancel);
        eventTitleInput = findViewById(R.id.home_edit_event_title);
        eventArtistInput = findViewById(R.id.home_edit_event_artist);
        eventTimestampInput = findViewById(R.id.home_edit_event_timestamp);
        eventVenueInput = findViewById(R.id.home_edit_event_venue);
        myProfileLayout = findViewById(R.id.home_my_profile);
        quizLayout = findViewById(R.id.home_quiz);
        notificationsLayout = findViewById(R.id.home_notifications);
        adminLayout = findViewById(R.id.home_admin);
        aboutLayout = findViewById(R.id.home_about);
        if (FirebaseAuth.getInstance().getUid() == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            // A disabled view does not perform clicks, so no tile listener can run before
            // onMemberLoaded has set profileComplete and re-enabled the tiles.
            myProfileLayout.setEnabled(false);
            quizLayout.setEnabled(false);
            notificationsLayout.setEnabled(false);
            aboutLayout.setEnabled(false);
            adminLayout.setEnabled(false);
            loadMemberProfile();
        }
        // Event Listeners
        quizLayout.setOnClickListener(v -> {
            // The social links sent here come from Remote Config and are null if no fetch has
            // succeeded yet.
            if (profileComplete) {
                Intent intent = new Intent(MainActivity.this, QuizActivity.class);
                intent.putExtra("myName", memberFullName);
                intent.putExtra("myCity", memberCity);
                intent.putExtra("myReference", memberReference);
                intent.putExtra("youtube", youtubeLink);
                intent.putExtra("facebook", facebookLink);
                intent.putExtra("instagram", instagramLink);
                startActivity(intent);
            } else {
                Toast.makeText(MainActivity.this, "Please complete your profile.", Toast.LENGTH_SHORT).show();
            }
        });
        myProfileLayout.setOnClickListener(v -> {
            Intent intent = new Intent(MainActivity.this, ProfileWizardActivity.class);
            // The wizard gets the signed-in uid as profileId.
            intent.putExtra("profileId", FirebaseAuth.getInstance().getUid());
            intent.putExtra("isNRIProfile", isNriProfile);
            startActivity(intent);
        });
        // Both popup menus anchor on the same tile their listener is attached to.
        adminLayout.setOnClickListener(this::showAdminMenu);
        aboutLayout.setOnClickListener(this::showAboutMenu);
        notificationsLayout.setOnClickListener(v -> {
            if (profileComplete) {
                Intent intent = new Intent(MainActivity.this, NotificationActivity.class);
                intent.putExtra("memberType", (String) null);
                startActivity(intent);
            }
            else {
                Toast.makeText(MainActivity.this, "Please complete your profile.", Toast.LENGTH_SHORT).show();
            }
        });
        saveButton.setOnClickListener(this::saveHomeForm);
        // Cancel only swaps visibility back. Typed text stays in the inputs and formMode keeps its
        // value, so a later save uses the same mode.
        cancelButton.setOnClickListener((view) -> {
            eventEditLayout.setVisibility(View.GONE);
            eventLayout.setVisibility(View.VISIBLE);
        });
        // Both contact views open the dialer with a fixed number filled in; ACTION_DIAL leaves
        // placing the call to the user.
        contactView.setOnClickListener( v -> {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:9000000001"));
            startActivity(intent);
        });

        contactView2.setOnClickListener( v -> {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:9000000002"));
            startActivity(intent);
        });
        // Settings Panel
        settingsFragment = new SettingFragment();

        // Firebase App Update
        final HashMap<String, Object> firebaseDefaultMap = new HashMap<>();
        // These defaults are used twice: they are written into Remote Config's default cache
        // below, and they are passed to getRemoteString, which returns them whenever a looked-up
        // value is empty. Both version keys default to "13", and onConfigFetched shows a dialog
        // only above 13, so defaults alone never open it.
        firebaseDefaultMap.put("update_title", getString(R.string.app_update_title));
        firebaseDefaultMap.put("update_description", getString(R.string.app_update_desc));
        firebaseDefaultMap.put("force_update_version", "13");
        firebaseDefaultMap.put("latest_version", "13");
        firebaseDefaultMap.put("about_paragraph_1", "" + getResources().getString(R.string.about_text_1));
        firebaseDefaultMap.put("about_paragraph_2", "" + getResources().getString(R.string.about_text_2));
        firebaseDefaultMap.put("about_youtube_link", "" + getResources().getString(R.string.about_text_youtube));
        firebaseDefaultMap.put("about_facebook_link", "" + getResources().getString(R.string.about_text_facebook));
        firebaseDefaultMap.put("about_instagram_link", "" + getResources().getString(R.string.about_text_instagram));
        firebaseDefaultMap.put("archvied_quiz_available", "true");
        firebaseDefaultMap.put("quiz_title_homepage", "Quiz");
        // Remote Config instance and its settings
        FirebaseApp firebaseApp = FirebaseApp.getInstance();
        // checkNotDeleted throws if the default FirebaseApp was deleted, before its component
        // registry is asked for the default Remote Config instance.
        firebaseApp.checkNotDeleted();
        remoteConfig = firebaseApp.components.get(RemoteConfigComponent.class).getDefault();
        FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        // A minimum fetch interval of 3600 seconds (one hour) goes into the settings. Those
        // settings are applied by a task submitted to the config's own executor, and that task is
        // not awaited.
        settingsBuilder.minimumFetchInterval = 3600L;
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings(settingsBuilder, null);
        Tasks.call(remoteConfig.executor, new d.f.c.a0.e_2(remoteConfig, configSettings));
        // Remote Config takes its defaults as strings
        HashMap<String, String> stringDefaults = new HashMap<>();
        // Every default here is already a String, so each takes the toString branch unchanged. The
        // byte[] branch would decode with the platform charset.
        for (Map.Entry<String, Object> entry : firebaseDefaultMap.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof byte[]) {
                stringDefaults.put(entry.getKey(), new String((byte[]) value));
            } else {
                stringDefaults.put(entry.getKey(), value.toString());
            }
        }
        // Labelled block: if building the container throws JSONException, the error is logged and
        // the block is left. No defaults are then put into the cache, while the rest of onCreate
        // still runs.
        setDefaults:
        {
            ConfigContainer defaultsContainer;
            try {
                ConfigContainer.Builder containerBuilder = ConfigContainer.newBuilder();
                containerBuilder.builderConfigsJson = new JSONObject(stringDefaults);
                defaultsContainer = containerBuilder.build();
            } catch (JSONException e) {
                Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
                Tasks.forResult(null);
                break setDefaults;
            }
            // The container is written to the default configs cache asynchronously; the returned
            // task is chained but not awaited here.
            Task<ConfigContainer> putDefaultsTask = remoteConfig.defaultConfigsCache.put(defaultsContainer);
            putDefaultsTask.onSuccessTask(TaskExecutors.MAIN_THREAD, d.f.c.a0.a_2.a);
        }
        // Fetch the remote values, then check for updates
        long cacheExpiration = TimeUnit.HOURS.toSeconds(4L);
        // The cache expiration is 4 hours, or 14400 seconds, and drops to 0 when the metadata flag
        // is_developer_mode_enabled is true. The fetch step runs after the fetched-config cache
        // read completes, on the fetch handler's executor, and its outcome goes to
        // onConfigFetched.
        ConfigFetchHandler fetchHandler = remoteConfig.fetchHandler;
        long expiration = fetchHandler.frcMetadata.settings.getBoolean("is_developer_mode_enabled", false) ? 0L : cacheExpiration;
        fetchHandler.fetchedConfigsCache.get().continueWithTask(fetchHandler.executor,
                task -> ConfigFetchHandler.fetchIfCacheExpiredAndNotThrottled(fetchHandler, expiration, task))
                .onSuccessTask(d.f.c.a0.d_2.a)
                .addOnCompleteListener(task -> onConfigFetched(firebaseDefaultMap, task));
    }

    /**
     * onCreate does not run again when a stopped activity comes back, so this is where the
     * greeting, tile states and event card are refreshed.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the profile wizard or another screen: the member may have changed.
        loadMemberProfile();
    }

    /**
     * The event status and score are copied from the app object at once. The read of the member
     * document, whose collection name comes from resources and whose id is the uid, reports later
     * on the main thread to onMemberLoaded or to the failure listener. showEventCard runs right
     * away in both branches, before that read returns.
     */
    public final void loadMemberProfile() {
        hideEventCheckBox.setChecked(app.eventStatus);
        quizScore = app.scoreCount;

        String mUserID = FirebaseAuth.getInstance().getUid();
        if (mUserID == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            Task<DocumentSnapshot> memberTask = membersFirestore
                    .collection(getResources().getString(R.string.collection_members)).document(mUserID).get();
            // Both listeners use the main-thread executor, so they can touch views directly.
            memberTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, this::onMemberLoaded);
            // On failure the greeting shows an error and the spinner is hidden, but the tiles are
            // not re-enabled here.
            memberTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, (exception) -> {
                Toast.makeText(MainActivity.this, exception.getMessage(), Toast.LENGTH_LONG).show();
                userNameView.setText("Error getting data!");
                progressBar.setVisibility(View.GONE);
            });
        }
        showEventCard();
    }

    /**
     * eventHidden is assigned app.eventStatus inside the condition. The card is filled and shown
     * when that value is true, and hidden otherwise. Artist, date and venue get label prefixes,
     * while the title is shown bare. The progress bar is hidden in either case.
     */
    public final void showEventCard() {
        if (eventHidden = app.eventStatus){
            eventTitleView.setText(app.eventTitle);
            eventArtistView.setText("Artist: " + app.eventArtist);
            eventTimestampView.setText("Date: " + app.eventTimestamp);
            eventVenueView.setText("Venue: " + app.eventVenue);
            eventLayout.setVisibility(View.VISIBLE);
        } else {
            eventLayout.setVisibility(View.GONE);
        }
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Beyond the cache chain, the caller's map is a second fallback. Example: quiz_title_homepage
     * fetched as "" gives "" here, and the map then yields "Quiz". A key absent from the map
     * yields null, and the cast relies on every map value being a String.
     */
    public String getRemoteString(String key, HashMap<String, Object> defaults) {
        // firebase config
        ConfigGetParameterHandler getHandler = remoteConfig.getHandler;
        // The key is looked up in the activated configs first, then in the defaults, and only when
        // neither holds it is a warning logged and "" used.
        String firebase_config_value = ConfigGetParameterHandler.getStringFromCache(getHandler.activatedConfigsCache, key);
        if (firebase_config_value == null) {
            firebase_config_value = ConfigGetParameterHandler.getStringFromCache(getHandler.defaultConfigsCache, key);
            if (firebase_config_value == null) {
                Log.w("FirebaseRemoteConfig",
                        String.format("No value of type '%s' exists for parameter key '%s'.", "String", key));
                firebase_config_value = "";
            }
        }

        // A remote value set to the empty string is treated like a missing one, so it can never
        // blank out a default.
        return TextUtils.isEmpty(firebase_config_value)
                ? (String) defaults.get(key)
                : firebase_config_value;
    }

    /**
     * Runs when the fetch chain completes; a failed fetch is only logged. On success it starts
     * activation, then at once reads every key through getRemoteString and compares the version
     * numbers, without waiting for the activation chain.
     */
    public void onConfigFetched(HashMap<String, Object> firebaseDefaultMap, Task task) {
        if (task.isSuccessful()) {
            // Activate the fetched values
            FirebaseRemoteConfig config = remoteConfig;
            Task<ConfigContainer> fetchedTask = config.fetchedConfigsCache.get();
            Task<ConfigContainer> activeTask = config.activatedConfigsCache.get();
            // The fetched-config and activated-config cache reads are combined into one task, on
            // which the two continuations below are chained.
            Collection<Task<ConfigContainer>> tasks = Arrays.asList(fetchedTask, activeTask);
            Task allTasks;
            if (tasks.isEmpty()) {
                allTasks = Tasks.forResult(null);
            } else {
                // Any null task throws NullPointerException before anything is registered.
                for (Task pending : tasks) {
                    if (pending == null) {
                        throw new NullPointerException("null tasks are not accepted");
                    }
                }
                i0<Void> combined = new i0<>();
                allTasks = combined;
                d.f.a.b.l.n counter = new d.f.a.b.l.n(tasks.size(), combined);
                for (Task pending : tasks) {
                    d.d.a.a.a_2.K1(pending, counter);
                }
            }
            // The first continuation runs on the main thread and the second on the config executor
            // with both cache tasks. Neither is awaited, so the reads below run straight away.
            allTasks.continueWithTask(TaskExecutors.MAIN_THREAD, new k0(tasks)).continueWithTask(config.executor, new c_2(config, fetchedTask, activeTask));
            quizTitleView.setText(getRemoteString("quiz_title_homepage", firebaseDefaultMap));
            aboutText1 = getRemoteString("about_paragraph_1", firebaseDefaultMap);
            aboutText2 = getRemoteString("about_paragraph_2", firebaseDefaultMap);
            youtubeLink = getRemoteString("about_youtube_link", firebaseDefaultMap);
            facebookLink = getRemoteString("about_facebook_link", firebaseDefaultMap);
            instagramLink = getRemoteString("about_instagram_link", firebaseDefaultMap);
            getRemoteString("archvied_quiz_available", firebaseDefaultMap);

            String updateTitle = getRemoteString("update_title", firebaseDefaultMap);
            String updateDescription = getRemoteString("update_description", firebaseDefaultMap);
            // Integer.parseInt throws NumberFormatException for a non-numeric value, and nothing
            // here catches it.
            int forceUpdateVersion = Integer.parseInt(getRemoteString("force_update_version", firebaseDefaultMap));

            int latestVersion = Integer.parseInt(getRemoteString("latest_version", firebaseDefaultMap));

            // Worked cases: latest "14" and force "13" show the dialog with isUpdateCritical =
            // !(13 > 13) = true. Latest "14" and force "14" give !(14 > 13) = false. Latest "13"
            // or lower shows nothing. The dialog cannot be dismissed by back or by a tap outside,
            // and its width is set to match the parent.
            if (latestVersion > 13) {
                boolean isUpdateCritical = !(forceUpdateVersion > 13);
                updateDialog = new AppUpdateDialog(MainActivity.this, updateTitle, updateDescription, isUpdateCritical);
                updateDialog.setCancelable(false);
                updateDialog.show();
                updateDialog.getWindow()
                        .setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
        } else {
            Log.d("MainActivity", "checkAppUpdate: Task failed");
        }

    }

    /**
     * A missing document changes nothing, leaving the tiles disabled and the spinner visible. A
     * memberType of "admin" shows the admin tile, any other non-null type hides it, and null keeps
     * the current visibility.
     */
    public void onMemberLoaded(DocumentSnapshot documentSnapshot) {
        if (documentSnapshot.exists()) {
            String memberType = documentSnapshot.get("memberType", String.class);
            if (memberType != null) {
                if (memberType.equals("admin")) {
                    adminLayout.setVisibility(View.VISIBLE);
                } else {
                    adminLayout.setVisibility(View.GONE);
                }
            }
            String contactNumber = documentSnapshot.get("contactNumber", String.class);
            if (contactNumber != null) {
                // Example: "+9190..." gives false, while "+4470..." or an unprefixed "98..." gives
                // true. A missing contactNumber leaves the previous value.
                isNriProfile = !contactNumber.startsWith("+91");
            }
            String lastName = documentSnapshot.get("surname", String.class);
            String firstName = documentSnapshot.get("firstName", String.class);
            // The full name joins firstName, then the lastName field, then surname, with single
            // spaces. Java concatenation turns a missing part into "null"; for example, firstName
            // "A", no lastName and surname "B" give "A null B".
            String middleName = documentSnapshot.get("lastName", String.class);
            userNameView.setText("Welcome, " + firstName);
            memberFullName = firstName + " " + middleName + " " + lastName;
            memberCity =documentSnapshot.get("city", String.class);
            memberReference = documentSnapshot.get("reference", String.class);
            // A null completeProfile skips this block, so the tiles stay disabled and the spinner
            // keeps showing. False changes the greeting and opens the wizard without extras, while
            // true redraws the event card. Both non-null cases enable all five tiles and hide the
            // spinner.
            profileComplete = documentSnapshot.get("completeProfile", Boolean.class);
            if (profileComplete != null) {
                if (!profileComplete) {
                    userNameView.setText("Welcome");
                    Toast.makeText(MainActivity.this, "Please complete your profile first", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(MainActivity.this, ProfileWizardActivity.class);
                    startActivity(intent);
                } else {
                    showEventCard();
                }
                myProfileLayout.setEnabled(true);
                quizLayout.setEnabled(true);
                notificationsLayout.setEnabled(true);
                aboutLayout.setEnabled(true);
                adminLayout.setEnabled(true);
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * An unknown or unset mode returns before any view changes. The last line runs as soon as the
     * write has started, before any listener fires, so the event card shows during the write. In
     * notification mode the success listener hides it again.
     */
    public void saveHomeForm(View view) {
        if (formMode.equals("event")) {
            HashMap<String, Object> data = new HashMap<>();
            String eventTitle = eventTitleInput.getText().toString().trim();
            String eventArtist = eventArtistInput.getText().toString().trim();
            String eventTimestamp = eventTimestampInput.getText().toString().trim();
            String eventVenue = eventVenueInput.getText().toString().trim();
            data.put("eventTitle", eventTitle);
            data.put("eventArtist", eventArtist);
            data.put("eventTimestamp", eventTimestamp);
            data.put("eventVenue", eventVenue);
            // Stored as a Boolean object; populateEventFields reads the same field back into the
            // checkbox.
            data.put("eventStatus", hideEventCheckBox.isChecked() ? Boolean.valueOf(true) : Boolean.valueOf(false));
            // update() changes only the listed fields and fails when event/eventInfo does not
            // exist, which reaches the failure toast. This write names the collection and document
            // literally, while the admin-menu read takes them from resources.
            eventsFirestore.collection("event").document("eventInfo").update(data)
                    .addOnSuccessListener(unused -> {
                        eventEditLayout.setVisibility(View.GONE);
                        Toast.makeText(MainActivity.this, "Saved successfully.", Toast.LENGTH_SHORT).show();
                        // After a successful save, a non-cancelable dialog asks whether to notify
                        // members. Yes calls sendEventNotification, and No only closes the dialog.
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage(getResources().getString(R.string.confirmation_event_send_notification))
                                .setCancelable(false)
                                .setPositiveButton("Yes", this::sendEventNotification)
                                .setNegativeButton("No", (dialog, which) -> {});
                        //Creating dialog box
                        AlertDialog alert = builder.create();
                        //Setting the title manually
                        alert.setTitle("Harmonia");
                        alert.show();
                    })
                    .addOnFailureListener((exception) -> Toast.makeText(MainActivity.this,
                            new StringBuilder("Error while saving data.").append(exception.getMessage()).toString(), Toast.LENGTH_LONG).show());
        } else if (formMode.equals("notification")) {
            // In notification mode the title and artist inputs, relabelled by the admin menu,
            // carry the title and the description. The timestamp is the device clock at save time.
            HashMap<String, Object> data = new HashMap<>();
            String eventTitle = eventTitleInput.getText().toString().trim();
            String eventArtist = eventArtistInput.getText().toString().trim();
            Date timestamp = Calendar.getInstance().getTime();
            data.put("title", eventTitle);
            data.put("message", eventArtist);
            data.put("timestamp", timestamp);
            // add() creates a new document with a generated id on every save, so saving twice
            // posts two notifications.
            Task<DocumentReference> notificationTask = notificationsFirestore.collection("notifications").add(data);
            notificationTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, documentReference -> {
                Toast.makeText(MainActivity.this, "Notification sent.", Toast.LENGTH_SHORT).show();
                eventLayout.setVisibility(View.GONE);
            });
            notificationTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, e -> Toast.makeText(MainActivity.this, "Error: NOTIFICATION NOT SENT", Toast.LENGTH_SHORT).show());
        } else {
            return;
        }
        eventLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the inputs again when Yes is pressed; they still hold the values just saved. Example:
     * title "Concert" and time "5 pm" give "Concert - Date / Time: 5 pm" under a fixed title.
     * Success shows nothing, and failure shows a toast.
     */
    public void sendEventNotification(DialogInterface  dialog, int id) {
        Date timestamp = Calendar.getInstance().getTime();
        Map<String, Object> data = new HashMap<>();
        String eventMessage = eventTitleInput.getText().toString().trim()
                + " - Date / Time: " + eventTimestampInput.getText().toString().trim();
        data.put("title", "New event @ Harmonia");
        data.put("message", eventMessage);
        data.put("timestamp", timestamp);
        Task<DocumentReference> notificationTask = notificationsFirestore.collection("notifications").add(data);
        notificationTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, documentReference -> {
        });
        notificationTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, e -> Toast.makeText(MainActivity.this, "Error: NOTIFICATION NOT SENT", Toast.LENGTH_SHORT).show());

    }


    /**
     * The anchor is found by id rather than taken from the view parameter; since the listener sits
     * on that same tile, both are the same view.
     */
    public void showAdminMenu(View view) {
        View anchorView = findViewById(R.id.home_admin);
        PopupMenu popup = new PopupMenu(this, anchorView);
        popup.inflate(R.menu.admin_menu);
        popup.setOnMenuItemClickListener(this::onAdminMenuItemSelected);
        popup.show();
    }

    public void showAboutMenu(View view) {
        View anchorView = findViewById(R.id.home_about);
        PopupMenu popup = new PopupMenu(this, anchorView);
        popup.inflate(R.menu.menu_about);
        popup.setOnMenuItemClickListener(this::onAboutMenuItemSelected);
        popup.show();
    }

    /**
     * Returns true for the three handled ids and false for any other. The about extras are null if
     * no config fetch has succeeded.
     */
    public boolean onAboutMenuItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.menu_about_about_us:
                intent = new Intent(this, AboutActivity.class);
                intent.putExtra("text1", aboutText1);
                intent.putExtra("text2", aboutText2);
                intent.putExtra("youtube", youtubeLink);
                intent.putExtra("facebook", facebookLink);
                intent.putExtra("instagram", instagramLink);
                startActivity(intent);
                return true;
            case R.id.menu_about_tos:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.harmonia.example/p/terms-of-services.html"));
                startActivity(intent);
                return true;
            case R.id.menu_about_contact_us:
                // getPackageInfo throws NameNotFoundException when the package is absent, and that
                // decides the branch.
                boolean isWhatsappInstalled;
                PackageManager packageManager = getPackageManager();
                try {
                    packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                    isWhatsappInstalled = true;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    isWhatsappInstalled = false;
                }

                if (isWhatsappInstalled) {
                    // Opens a conversation activity of that package directly by component. It
                    // passes a jid built from the number, with separators stripped, plus a server
                    // suffix.
                    Intent sendIntent = new Intent("android.intent.action.MAIN");
                    sendIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
                    sendIntent.putExtra("jid", PhoneNumberUtils.stripSeparators("919000000001") + "@s.whatsapp.net");
                    startActivity(sendIntent);
                } else {
                    // Otherwise a non-cancelable dialog offers the store page through a market:
                    // URI, and No just closes it.
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                    builder.setMessage("WhatsApp application is not installed on your device. " +
                            "Would you like to install it from Google Play Store?");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Yes", (dialog, which) -> {
                        Uri uri = Uri.parse("market://details?id=com.whatsapp");
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(goToMarket);
                    });
                    builder.setNegativeButton("No", (dialog, which) -> {

                    });
                    builder.create().show();
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * The event and notification entries share one inline form, and only these two set formMode.
     * For notifications the title and artist inputs become title and description, and the
     * timestamp, venue and checkbox are hidden. The event entry shows them again. The other
     * entries open screens or the settings dialog.
     */
    public boolean onAdminMenuItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_edit_event:
                formMode = "event";
                eventLayout.setVisibility(View.GONE);
                hideEventCheckBox.setVisibility(View.VISIBLE);
                eventTimestampInput.setVisibility(View.VISIBLE);
                eventVenueInput.setVisibility(View.VISIBLE);
                eventTimestampLayout.setVisibility(View.VISIBLE);
                eventVenueLayout.setVisibility(View.VISIBLE);
                eventTitleLayout.setHint("Event Title");
                eventArtistLayout.setHint("Event Artist");
                // The read is asynchronous: the editor becomes visible at once and its fields fill
                // in only when populateEventFields runs. Until then they show what they held
                // before, such as text typed into a notification form.
                Task<DocumentSnapshot> eventTask = eventInfoFirestore
                        .collection(getResources().getString(R.string.collection_event))
                        .document(getResources().getString(R.string.document_eventInfo))
                        .get();
                eventTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, this::populateEventFields);
                eventTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, e -> Toast.makeText(MainActivity.this,
                        new StringBuilder("Error:").append(e.getMessage()).toString(), Toast.LENGTH_LONG).show());
                eventEditLayout.setVisibility(View.VISIBLE);
                return true;
            case R.id.menu_send_notification:
                formMode = "notification";
                eventLayout.setVisibility(View.GONE);
                hideEventCheckBox.setVisibility(View.INVISIBLE);
                eventHeadingView.setText("Send Notification");
                // The inputs are cleared so event text does not carry into the notification form.
                eventTitleInput.setText("");
                eventTitleLayout.setHint("Notification title");
                eventArtistInput.setText("");
                eventArtistLayout.setHint("Description");
                eventTimestampInput.setVisibility(View.GONE);
                eventVenueInput.setVisibility(View.GONE);
                eventTimestampLayout.setVisibility(View.GONE);
                eventVenueLayout.setVisibility(View.GONE);
                eventEditLayout.setVisibility(View.VISIBLE);
                return true;
            case R.id.menu_add_question:
                startActivity( new Intent(this, ManageQuestionsActivity.class ));
                return true;
            case R.id.menu_quiz_result:
                Intent csIntent = new Intent(this, ScoreActivity.class);
                // Passes quizScore as a long extra, the value copied at the last profile load.
                csIntent.putExtra("scoreCount", quizScore);
                startActivity(csIntent);
                return true;
            case R.id.menu_view_members:
                Intent intent = new Intent(MainActivity.this, UserListActivity.class);
                intent.putExtra("queryMode", "defaultQuery");
                startActivity(intent);
                return true;
            case R.id.menu_upload_ad:
                Intent adIntent = new Intent(this, AdvertisementActivity.class);
                startActivity(adIntent);
                return true;
            case R.id.menu_settings:
                settingsFragment.show(getSupportFragmentManager(), "SettingDialog");
                return true;
            default:
                return false;
        }
    }
    /**
     * A missing document leaves the form untouched. Otherwise eventStatus is cast to Boolean and
     * the four text fields are read as Strings into the inputs shared with the notification form.
     */
    public void populateEventFields(DocumentSnapshot documentSnapshot) {
        if (documentSnapshot.exists()) {
            hideEventCheckBox.setChecked((Boolean) documentSnapshot.get("eventStatus"));
            eventTitleInput.setText(documentSnapshot.get("eventTitle", String.class));
            eventArtistInput.setText(documentSnapshot.get("eventArtist", String.class));
            eventTimestampInput.setText(documentSnapshot.get("eventTimestamp", String.class));
            eventVenueInput.setText(documentSnapshot.get("eventVenue", String.class));
        }
    }
}
