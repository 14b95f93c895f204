/*
 * Runs a two-page profile form for a member, backed by Firestore and Firebase Storage. onCreate
 * binds the views, loads the member document into the form through loadProfile and
 * fillProfileForm, and fills the category spinner either from cached references or from the event
 * settings document via onSettingsLoaded. The photo button opens an image chooser, and
 * onActivityResult then crops, compresses and uploads the picture; onPhotoUploaded stores the
 * resulting Uri string in imageUrl. onNextClicked validates page one, switches to page two, then
 * validates page two and asks for confirmation before saveProfile writes the fields and
 * onProfileSaved closes the screen. The Next button's label and the firstStepActive and
 * reviewStepActive flags together track which page is showing.
 */
package com.brinolix.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brinolix.R;
import com.brinolix.app.MyApp;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;

import d.f.c.b0.c0;
import d.f.c.b0.d_2;
import d.f.c.y.t;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

@SuppressWarnings("ALL")
public class ProfileWizardActivity extends AppCompatActivity {

    /**
     * Only one of the two pages is visible at a time; showFirstStep shows this one, and
     * onNextClicked swaps to wizardPage2 once the page-one checks pass.
     */
    public RelativeLayout wizardPage1;
    public LinearLayout wizardPage2;
    public Button backButton;
    /**
     * Its text also serves as step state: onNextClicked compares it with profile_next and
     * profile_submit to choose between page-one validation and the submit path.
     */
    public Button nextButton;
    public ImageView photoView;
    public Spinner genderSpinner;
    public Spinner stateSpinner;
    public Spinner categorySpinner;
    /**
     * A selection of "-" is saved as null by saveProfile.
     */
    public Spinner seatAlphabetSpinner;
    /**
     * Its visibility comes from app.showSeatLayoutInProfileWizard in onCreate.
     */
    public LinearLayout seatLayout;

    public EditText firstNameField;
    public EditText surnameField;
    public EditText lastNameField;
    /**
     * Typed as dd/mm/yyyy, with the slashes inserted by the TextWatcher set in onCreate; page two
     * requires all 10 characters.
     */
    public EditText birthdateField;
    public EditText anniversaryField;
    public TextView contactNumberView;
    public EditText cityField;
    public EditText seatNumberField;
    /**
     * Used instead of stateSpinner when isNriProfile is true.
     */
    public EditText stateField;
    public CheckBox whatsAppCheckBox;

    public MyApp app;
    public Button selectImageButton;
    public StorageReference storageRef;
    public Toolbar toolbar;
    public ProgressBar uploadProgress;
    public ProgressBar wizardProgress;

    public String userId;
    public FirebaseFirestore firestore;

    /**
     * Stays null until an upload returns its Uri or fillProfileForm loads a completed profile.
     * Page-one validation refuses to advance while it is null, and saveProfile writes it as the
     * image field.
     */
    public String imageUrl = null;

    /**
     * These two flags are kept opposite by showFirstStep and by the page switch in onNextClicked;
     * the back button reads them to decide whether to return to page one.
     */
    public Boolean firstStepActive = false;
    public Boolean reviewStepActive = false;
    /**
     * Holds the first five characters of the birth date, for example "25/12" from "25/12/1990",
     * and is rebuilt on every save.
     */
    public String birthdayDdmm;
    public String anniversaryDdmm;
    public Button clearBirthdateButton;
    public Button clearAnniversaryButton;
    /**
     * Read from the isNRIProfile intent extra in onCreate, so it is non-null before any method
     * unboxes it. True picks the free-text state field and false picks the state spinner.
     */
    public Boolean isNriProfile;
    /**
     * The reference stored in the loaded profile. It is kept so that onSettingsLoaded can select
     * it when the category spinner gets its adapter only after fillProfileForm has run.
     */
    public String referenceData;

    /**
     * Getting the Firestore instance here makes firestore usable from onCreate onward, before
     * loadProfile runs.
     */
    public ProfileWizardActivity() {
        firestore = FirebaseFirestore.getInstance();
    }

    /**
     * Called by the confirmation dialog's Yes button after onNextClicked has validated page two.
     * It reads every field again rather than reusing the values checked earlier, and builds a map
     * of Firestore fields. It sends the map with update, which changes only the listed fields of
     * the existing member document and fails if that document does not exist. Success goes to
     * onProfileSaved; failure shows a toast and hides the progress bar.
     */
    public void saveProfile(DialogInterface dialog, int id) {

        // Stays shown until the write completes; onProfileSaved or the failure listener hides it
        // again.
        wizardProgress.setVisibility(View.VISIBLE);

        String reference = categorySpinner.getSelectedItem().toString().trim();

        String surname = surnameField.getText().toString().trim();
        String firstName = firstNameField.getText().toString().trim();
        String lastName = lastNameField.getText().toString().trim();
        String gender = genderSpinner.getSelectedItem().toString();

        String city = cityField.getText().toString().trim();
        String selectState = stateSpinner.getSelectedItem().toString().trim();
        String enterState = stateField.getText().toString().trim();

        String seatAlphabet = seatAlphabetSpinner.getSelectedItem().toString();
        String seatNumber = seatNumberField.getText().toString().trim();


        // profile is valid, start submitting the data
        HashMap<String, Object> profile = new HashMap<>();
        profile.put("reference", reference);
        profile.put("surname", surname);
        profile.put("firstName", firstName);
        profile.put("lastName", lastName);
        profile.put("image", imageUrl);
        profile.put("gender", gender);
        profile.put("city", city);
        // The stored state comes from whichever control onCreate made visible: the text field for
        // NRI profiles, the spinner otherwise.
        if(isNriProfile){
            profile.put("state", enterState);
        }
        else {
            profile.put("state", selectState);
        }
        // Marks the profile as complete; fillProfileForm refills the whole form only when this
        // field is true.
        profile.put("completeProfile", true);


        // A "-" choice and an empty seat number are saved as null, so Firestore holds null fields
        // rather than placeholder text.
        if(seatAlphabet.equals("-")){
            profile.put("seatAlphabet", null);
        } else {
            profile.put("seatAlphabet", seatAlphabet);
        }
        if (seatNumber.equals("")) {
            profile.put("seatNumber", null);
        } else {
            profile.put("seatNumber", seatNumber);
        }

        profile.put("isWhatsApp", whatsAppCheckBox.isChecked());

        String birthDate = birthdateField.getText().toString();
        // Keeps only the day and month, for example "25/12/1990" gives "25/12". A shorter text is
        // stored as it is, so an empty anniversary gives an empty string.
        if (birthDate.length() >= 5) {
             birthdayDdmm = birthDate.substring(0, 5);
        } else {
            birthdayDdmm = birthDate;
        }

        String anniversary = anniversaryField.getText().toString();
        if (anniversary.length() >= 5) {
            anniversaryDdmm = anniversary.substring(0, 5);
        } else {
            anniversaryDdmm = anniversary;
        }

        profile.put("birthdayDDMM", birthdayDdmm);
        profile.put("anniversaryDDMM", anniversaryDdmm);
        // The full date texts are stored alongside the five-character forms.
        profile.put("birthDate", birthdateField.getText().toString());
        profile.put("anniversary", anniversaryField.getText().toString());

        // update profile in firestore
        if (FirebaseAuth.getInstance().getUid() != null) {
            firestore.collection(getResources().getString(R.string.collection_members))
                    .document(FirebaseAuth.getInstance().getUid())
                    .update(profile)
                    .addOnSuccessListener(this::onProfileSaved)
                    .addOnFailureListener(e -> {
                        Toast.makeText(ProfileWizardActivity.this, "Error occurred " +
                                "while saving profile wizard.", Toast.LENGTH_LONG)
                                .show();
                        wizardProgress.setVisibility(View.GONE);
                    });
        }
    }

    /**
     * Runs when the upload task succeeds, with the reference the bytes were written to. It creates
     * a TaskCompletionSource and passes photoRef and urlSource to a d_2 run on c0.c. The listeners
     * below are attached to urlSource's task, so they run only once that source is completed.
     * Progress and button state are reset right away, without waiting for the Uri.
     */
    public void onPhotoUploaded(StorageReference photoRef, UploadTask.TaskSnapshot taskSnapshot) {
        // Photo uploaded successfully; get the downloadUrl
        TaskCompletionSource<Uri> urlSource = new TaskCompletionSource<>();
        c0.c.execute(new d_2(photoRef, urlSource));
        Task<Uri> urlTask = urlSource.getTask();

        // MAIN_THREAD makes both listeners run on the UI thread, which they need because they
        // change views.
        urlTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, uri -> {
                    // Setting imageUrl here is what lets page-one validation pass the photo check.
                    imageUrl = uri.toString();
                    RequestOptions options =
                            new RequestOptions()
                                    .placeholder(R.drawable.user_photo_placeholder);
                    // The placeholder is shown while Glide loads the image.
                    Glide.with(getApplicationContext())
                            .load(imageUrl)
                            .apply(options)
                            .into(photoView);
                    selectImageButton.setText(getString(R.string.profile_upload_image));
                    nextButton.setEnabled(true);
                    photoView.setVisibility(View.VISIBLE);
                });
        urlTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, exception -> {
                    Toast.makeText(ProfileWizardActivity.this, "Error!!!", Toast.LENGTH_SHORT).show();
                    selectImageButton.setText(getString(R.string.profile_upload_image));
                    nextButton.setEnabled(true);
                });

        // The bar is hidden at once below, and its value is reset to 0 half a second later, so the
        // next upload starts from an empty bar.
        new Handler().postDelayed(() -> uploadProgress.setProgress(0), 500);
        Toast.makeText(ProfileWizardActivity.this, "Photo uploaded.", Toast.LENGTH_LONG)
                .show();

        uploadProgress.setVisibility(View.GONE);
        nextButton.setEnabled(true);
        selectImageButton.setEnabled(true);

    }

    /**
     * Multiplying by 100.0 first makes the division floating point, so a fraction below one is not
     * cut to zero; for example 50 bytes transferred of 200 gives 25.0, which is cast to 25.
     */
    public void updateUploadProgress(UploadTask.TaskSnapshot taskSnapshot) {

        double progress = (100.0 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount());
        uploadProgress.setProgress((int)progress);
    }

    /**
     * Chooses its path by the button's label, not by the flags: profile_next runs the page-one
     * checks and profile_submit runs the page-two checks. Within each page the checks run in order
     * and only the first failure is reported. For example, with both surname and first name empty,
     * only "Type your surname" is shown and focus goes to surnameField. With the next label
     * showing but firstStepActive false, nothing happens.
     */
    public void onNextClicked(View v) {
        // Validate profile fields
        if (nextButton.getText().equals(getString(R.string.profile_next))) {
            // The button shows the "next" label
            if (firstStepActive) {
                // Validate page 1 fields
                boolean hasError = true;
                String reference = categorySpinner.getSelectedItem().toString().trim();
                String surname = surnameField.getText().toString().trim();
                String firstName = firstNameField.getText().toString().trim();
                String lastName = lastNameField.getText().toString().trim();
                String gender = genderSpinner.getSelectedItem().toString();

                // The photo must be uploaded before any text field is checked.
                if (imageUrl == null) {
                    Toast.makeText(ProfileWizardActivity.this, "Upload your photograph",
                            Toast.LENGTH_SHORT).show();
                    selectImageButton.requestFocus();
                } else if (reference.isEmpty()) {
                    Toast.makeText(ProfileWizardActivity.this, "Enter reference or type OTHER",
                            Toast.LENGTH_SHORT).show();
                    categorySpinner.requestFocus();

                } else if (surname.isEmpty()) {
                    Toast.makeText(ProfileWizardActivity.this, "Type your surname",
                            Toast.LENGTH_SHORT).show();
                    surnameField.requestFocus();
                } else if (firstName.isEmpty()) {
                    Toast.makeText(ProfileWizardActivity.this, "Type your name",
                            Toast.LENGTH_SHORT).show();
                    firstNameField.requestFocus();
                } else if (lastName.isEmpty()) {
                    Toast.makeText(ProfileWizardActivity.this, "Type your father / husband's name",
                            Toast.LENGTH_SHORT).show();
                    lastNameField.requestFocus();
                } else if (gender.equals(getString(R.string.select_gender))) {
                    Toast.makeText(ProfileWizardActivity.this, "Select gender from list",
                            Toast.LENGTH_SHORT).show();
                    genderSpinner.requestFocus();
                } else {
                    // go to second page
                    hasError = false;
                }

                // Switching pages also changes the label to profile_submit, so the next click
                // takes the second branch.
                if (!hasError) {
                    wizardPage1.setVisibility(View.GONE);
                    wizardPage2.setVisibility(View.VISIBLE);

                    firstStepActive = false;
                    reviewStepActive = true;

                    backButton.setVisibility(View.VISIBLE);
                    nextButton.setText(getString(R.string.profile_submit));
                }
            }

        } else if (nextButton.getText().equals(getString(R.string.profile_submit))) {
            // The button shows the "submit" label

            // validate page 2
            String city = cityField.getText().toString().trim();
            String selectState = stateSpinner.getSelectedItem().toString().trim();
            String enterState = stateField.getText().toString().trim();

            boolean hasError = true;

            // Ten characters is the full dd/mm/yyyy form, for example "25/12/1990". The
            // anniversary field is not required.
            if (birthdateField.getText().length() < 10) {
                Toast.makeText(ProfileWizardActivity.this, "Enter valid birth date",
                        Toast.LENGTH_SHORT).show();
                birthdateField.requestFocus();
            } else if (city.isEmpty()) {
                Toast.makeText(ProfileWizardActivity.this, "Type your residence city",
                        Toast.LENGTH_SHORT).show();
                cityField.requestFocus();
            } else if (selectState.equals("Select State") && enterState.isEmpty()) {
                if(isNriProfile){
                    Toast.makeText(ProfileWizardActivity.this, "Type your residence state / province",
                            Toast.LENGTH_SHORT).show();
                    stateField.requestFocus();
                }
                else {
                    Toast.makeText(ProfileWizardActivity.this, "Select / Type your residence state",
                            Toast.LENGTH_SHORT).show();
                    stateSpinner.requestFocus();
                }

            } else {

                hasError = false;
            }

            // Nothing is saved here. The back key or an outside tap cannot dismiss the dialog; Yes
            // calls saveProfile, and No only closes it.
            if (!hasError) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ProfileWizardActivity.this);

                builder.setMessage(getResources().getString(R.string.profile_submit_confirm))
                        .setCancelable(false)
                        .setPositiveButton("Yes", this::saveProfile)
                        .setNegativeButton("No", (dialog, id) -> {

                        });

                // Create the AlertDialog object and show it
                AlertDialog alert = builder.create();
                alert.setTitle("IMPORTANT");
                alert.show();
            }
        }
    }

    /**
     * Success path of saveProfile's update: it tells the user, runs the topic step below, closes
     * the wizard and hides the progress bar.
     */
    public void onProfileSaved(Void aVoid) {
        // Notify to user

        Toast.makeText(ProfileWizardActivity.this, "Profile updated successfully.",
                Toast.LENGTH_LONG).show();
        // unsubscribe from the "pending" topic
        t topicManager = FirebaseMessaging.getInstance().c;
        String topic = t.b("pending", "unsubscribeFromTopic");
        topicManager.g("U!" + topic);
        topicManager.c();
        // close the wizard
        finish();
        // finish() only schedules the activity to close, so this line still runs.
        wizardProgress.setVisibility(View.GONE);
    }

    /**
     * Load profile of member
     * @param userId - member id
     */
    public final void loadProfile(String userId) {
        // The id may come from the profileId extra rather than the signed-in user. The result goes
        // to fillProfileForm, and a failure shows the exception's message.
        firestore.collection(getResources().getString(R.string.collection_members)).document(userId)
                .get()
                .addOnSuccessListener(this::fillProfileForm)
                .addOnFailureListener(exception -> {
                    Toast.makeText(ProfileWizardActivity.this, exception.getMessage(), Toast.LENGTH_LONG)
                            .show();
                });
    }

    /**
     * There are two request codes here. Code 1 comes from the image chooser and starts the crop
     * screen with code 203. Code 203 returns the cropped image, which is compressed and uploaded.
     * Every result first shows the loading label and disables Next. The cancel and error paths and
     * the upload callbacks re-enable Next.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("ProfileWizardActivity", "onActivityResult: OnactivityResult Called");
        selectImageButton.setText(getResources().getString(R.string.loading));
        nextButton.setEnabled(false);
        // Both conditions must hold. A chooser result with RESULT_CANCELED falls through to the
        // last else branch, which restores the button.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

            Log.d("ProfileWizardActivity",
                    "onActivityResult: requestCode:"+requestCode+" - resultCode:"+resultCode);

            Uri imageFile = data.getData();
            CropImageOptions options = new CropImageOptions();
            // The crop is fixed to a 2:3 portrait ratio, and the result is capped at 300 by 500
            // pixels.
            options.aspectRatioX = 2;
            options.aspectRatioY = 3;
            options.fixAspectRatio = true;
            options.maxCropResultWidth = 300;
            options.maxCropResultHeight = 500;

            options.validate();
            options.validate();

            // The crop screen is started with an explicit intent. Its source, options and bundle
            // use the key strings the cropper library reads, and its result comes back to this
            // method under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
            Intent intent = new Intent();
            intent.setClass(this, CropImageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", imageFile);
            bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
            intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);

            startActivityForResult(intent, CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }

        // Profile photograph is cropped and selected by user
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

            // The result parcel is read only when data is present; it carries the cropped file's
            // Uri or the crop error.
            CropImage.ActivityResult result = null;
            if (data != null) {
                result = data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
            }
            if (resultCode == Activity.RESULT_OK) {

                uploadProgress.setVisibility(View.VISIBLE);

                // use Uri to get path of file
                Uri resultUri = result.getUri();
                // requireNonNull throws when the Uri has no path.
                File file = new File(Objects.requireNonNull(resultUri.getPath()));

                // compress the file
                Bitmap compressedBitmap = null;
                // The user id is used for creating a name for profile image
                String uploadKey = userId;

                try {
                    // Compressor bounds the image to at most 400 wide and 250 high. An IOException
                    // ends the flow here with the progress bar, label and Next button restored.
                    id.zelory.compressor.Compressor compressor = new id.zelory.compressor.Compressor(this);
                    compressor.setMaxWidth(400);
                    compressor.setMaxHeight(250);
                    compressedBitmap = compressor.compressToBitmap(file);
                } catch (IOException e) {
                    Toast.makeText(ProfileWizardActivity.this, e.getMessage(), Toast.LENGTH_LONG)
                            .show();
                    uploadProgress.setVisibility(View.GONE);
                    selectImageButton.setText(getString(R.string.profile_upload_image));
                    nextButton.setEnabled(true);
                    return;
                }

                // convert bitmap to byte format to upload in cloud storage
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Quality 100 is the highest JPEG setting; the resulting byte array is what
                // putBytes sends.
                Objects.requireNonNull(compressedBitmap).compress(
                        Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] imagedata = stream.toByteArray();

                StorageReference photoRef = storageRef.child("photographs")
                        .child(uploadKey + ".jpg");

                // start uploading photo
                UploadTask uploadTask = photoRef.putBytes(imagedata);
                // photoRef is captured so that onPhotoUploaded can pass it on together with
                // urlSource.
                uploadTask.addOnSuccessListener(taskSnapshot -> onPhotoUploaded(photoRef, taskSnapshot));
                // handle unsuccessful task
                uploadTask.addOnFailureListener(exception -> {
                            Toast.makeText(ProfileWizardActivity.this,
                                    "Upload failed, please retry", Toast.LENGTH_SHORT)
                                    .show();
                            uploadProgress.setVisibility(View.GONE);
                            nextButton.setEnabled(true);
                            selectImageButton.setEnabled(true);
                            selectImageButton.setText(getString(R.string.profile_upload_image));
                        });
                // report upload progress
                OnProgressListener<UploadTask.TaskSnapshot> progressListener = this::updateUploadProgress;
                Preconditions.checkNotNull(progressListener);
                uploadTask.f.a(null, null, progressListener);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // For the error code, the cropper's error is only logged, and the label and Next
                // are restored.
                Log.d("ProfileWizardActivity", "onActivityResult: " + result.getError());
                selectImageButton.setText(getString(R.string.profile_upload_image));
                nextButton.setEnabled(true);
                return;
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // User has cancelled the process
                selectImageButton.setText(getString(R.string.profile_upload_image));
                nextButton.setEnabled(true);
                return;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // User has cancelled the process
            selectImageButton.setText(getString(R.string.profile_upload_image));
            nextButton.setEnabled(true);
        }
    }

    /**
     * Wires the wizard: binds views, reads the intent extras, and sets visibility from MyApp flags
     * and isNriProfile. It starts loading the profile and shows page one before the load returns,
     * so fillProfileForm later fills fields on a page that is already visible. The category
     * spinner is filled at the end, either at once from app.references or after the settings
     * document arrives.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_wizard);
        // MyApp holds the cached settings read here and written by onSettingsLoaded.
        app = (MyApp) getApplicationContext();

        toolbar = findViewById(R.id.profile_page_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("My Profile");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }


        storageRef = FirebaseStorage.getInstance().getReference();

        wizardProgress = findViewById(R.id.wizardProgress);
        uploadProgress = findViewById(R.id.profile_wiz_progress);
        photoView = findViewById(R.id.profile_wiz_image);
        backButton = findViewById(R.id.profile_wizard_btn_back);
        nextButton = findViewById(R.id.profile_wizard_btn_next);
        selectImageButton = findViewById(R.id.profile_wiz_btn_select_image);
        seatLayout = findViewById(R.id.profile_seat_layout);

        wizardPage1 = findViewById(R.id.profile_wizard_1);
        wizardPage2 = findViewById(R.id.profile_wizard_2);

        genderSpinner = findViewById(R.id.profile_gender);
        categorySpinner = findViewById(R.id.profile_wiz_category);

        surnameField = findViewById(R.id.profile_surname);
        firstNameField = findViewById(R.id.profile_first_name);
        lastNameField = findViewById(R.id.profile_last_name);
        seatAlphabetSpinner = findViewById(R.id.profile_seat_alphabet);
        seatNumberField = findViewById(R.id.profile_seat_number);
        clearBirthdateButton = findViewById(R.id.birthdate_clear);
        clearAnniversaryButton = findViewById(R.id.anniversary_clear);
        birthdateField = findViewById(R.id.profile_birthdate);
        anniversaryField = findViewById(R.id.profile_anniversary);
        contactNumberView = findViewById(R.id.profile_contact_number);

        whatsAppCheckBox = findViewById(R.id.profile_is_whatsapp);

        cityField = findViewById(R.id.profile_city);
        stateSpinner = findViewById(R.id.profile_state);
        stateField = findViewById(R.id.profile_state_et);

        // The signed-in user's id names the uploaded photo, and it may differ from the profile
        // being loaded.
        userId = FirebaseAuth.getInstance().getUid();

        // get intent data
        Intent mIntent = getIntent();
        // profileId selects which member document is loaded; without it, the user's own document
        // is used.
        String id = mIntent.getStringExtra("profileId");
        boolean fromProfileActivity = mIntent.getBooleanExtra("fromProfileActivity", false);
        isNriProfile = mIntent.getBooleanExtra("isNRIProfile",false);

        // These flags are read from MyApp as they are when the screen opens. onSettingsLoaded
        // updates them later but does not change this visibility again.
        if(app.showSeatLayoutInProfileWizard){
            seatLayout.setVisibility(View.VISIBLE);
        } else {
            seatLayout.setVisibility(View.GONE);
        }

        if(app.showCategoryInProfileWizard){
            categorySpinner.setVisibility(View.VISIBLE);
        } else {
            categorySpinner.setVisibility(View.GONE);
        }

        // Only one state control is visible, and saveProfile and onNextClicked read the same one,
        // chosen by the same flag.
        if(isNriProfile){
            stateSpinner.setVisibility(View.GONE);
            stateField.setVisibility(View.VISIBLE);
        }
        else{
            stateSpinner.setVisibility(View.VISIBLE);
            stateField.setVisibility(View.GONE);
        }



        // Load user profile to complete
        if (id == null) {
            id = userId;
        }
        // The load is asynchronous. showFirstStep runs at once, and the fields fill in when
        // fillProfileForm is called.
        loadProfile(id);

        showFirstStep();

        // validates the current step and moves on or submits
        nextButton.setOnClickListener(this::onNextClicked);

        // From page two this returns to page one; on page one it only hides the button, which
        // showFirstStep already does.
        backButton.setOnClickListener(v -> {
            if (reviewStepActive) {
                showFirstStep();
            } else if (firstStepActive) {
                backButton.setVisibility(View.INVISIBLE);
            }
        });

        // select image
        selectImageButton.setOnClickListener(v -> {

            Intent photoIntent = new Intent();
            photoIntent.setType("image/*");
            photoIntent.setAction(Intent.ACTION_GET_CONTENT);

            // Request code 1 is the value onActivityResult checks before starting the crop.
            startActivityForResult(Intent.createChooser(photoIntent, "SELECT IMAGE"), 1);
        });

        // Auto Date formatter for DOB and Anniversary
        birthdateField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The check uses the whole field length, not start or count. So text of length 2
                // or 5 set by fillProfileForm also gets a slash.
                if (birthdateField.length() == 2 || birthdateField.length() == 5) {
                    birthdateField.append("/");
                }

                if(birthdateField.length() == 10){
                    anniversaryField.requestFocus();
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });

        // Formats the same way as the birth date, except that the tenth character moves focus to
        // cityField.
        anniversaryField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (anniversaryField.length() == 2 || anniversaryField.length() == 5) {
                    anniversaryField.append("/");
                }
                if(anniversaryField.length() == 10){
                    cityField.requestFocus();
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });

        // Clearing also passes through the watcher, but an empty field has length 0, so no slash
        // is added.
        clearBirthdateButton.setOnClickListener(v -> {
            birthdateField.setText("");
            birthdateField.requestFocus();
        });

        clearAnniversaryButton.setOnClickListener(v -> {
            anniversaryField.setText("");
            anniversaryField.requestFocus();
        });

        // When app.references is null, the event settings document is fetched and
        // onSettingsLoaded fills the spinner.
        List<String> references = app.references;

        Log.d("ProfileWizardActivity", "fetchReferences: " + references);

        if (references != null) {
            // The spinner shows the references in list order.
            String[] referenceArray = references.toArray(new String[0]);

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_item, referenceArray);
            categorySpinner.setAdapter(dataAdapter);
            categorySpinner.setPadding(8,8,8,16);
            dataAdapter.notifyDataSetChanged();
        } else {
            // Load data asynchronously
            // Global Initiation by calling general settings from database
            app = (MyApp) getApplicationContext();

            // The event/eventInfo document is read only when no list is cached. onSettingsLoaded
            // stores the references in MyApp, so a wizard opened later in the same process takes
            // the cached branch above.
            FirebaseFirestore.getInstance().collection("event")
                    .document("eventInfo")
                    .get()
                    .addOnSuccessListener(this::onSettingsLoaded)
                    .addOnFailureListener(exception -> {
                        Toast.makeText(ProfileWizardActivity.this, "Error loading general settings. Please retry",
                                Toast.LENGTH_SHORT).show();
                    });

        }
    }

    /**
     * This copies the event settings into MyApp fields and then rebuilds the category spinner from
     * the new references. Nothing happens when documentSnapshot.exists() is false.
     */
    public void onSettingsLoaded(DocumentSnapshot documentSnapshot) {

        if (documentSnapshot.exists()) {
            app.eventArtist = documentSnapshot.get("eventArtist", String.class);
            app.eventStatus = (Boolean) documentSnapshot.get("eventStatus");
            app.eventTimestamp = documentSnapshot.get("eventTimestamp", String.class);
            app.eventTitle = documentSnapshot.get("eventTitle", String.class);
            app.eventVenue = documentSnapshot.get("eventVenue", String.class);

            // The list is cast without a check to a list of strings, stored in MyApp, and read
            // back from app below to build the adapter.
            List<String> references = (List<String>) documentSnapshot.get("references");
            Log.d("Splash", "loadGeneralData: " + references);
            app.references = references;
            app.scoreCount = (Long) documentSnapshot.get("scoreCount");
            // read but not stored
            ((Long) documentSnapshot.get("settingsNoOfQuestions")).longValue();
            app.settingsQuizAvailable = (Boolean) documentSnapshot.get("settingsQuizAvailable");
            app.settingsQuizSlideshow = (Long) documentSnapshot.get("settingsQuizSlideshow");
            app.settingsQuizTimeLimit = (Long) documentSnapshot.get("settingsQuizTimeLimit");
            app.settingsSlideshowEnable = (Boolean) documentSnapshot.get("settingsSlideshowEnable");
            app.showSeatLayoutInProfileWizard = (Boolean) documentSnapshot.get("showSeatLayoutInProfileWizard");
            app.showCategoryInProfileWizard = (Boolean) documentSnapshot.get("showCategoryInProfileWizard");
            app.startTime =  documentSnapshot.getDate("startTime");
            // read but not stored
            ((Long) documentSnapshot.get("totalMembers")).longValue();

            List<String> references_ = app.references;

            Log.d("ProfileWizardActivity", "fetchReferences: " + references_);

            String[] referenceArray = references_.toArray(new String[0]);

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_item, referenceArray);
            categorySpinner.setAdapter(dataAdapter);
            categorySpinner.setPadding(8,8,8,16);
            dataAdapter.notifyDataSetChanged();
            // Covers the case where fillProfileForm ran first and found no adapter; getPosition
            // looks up the stored reference in the new list.
            if (referenceData != null)
                categorySpinner.setSelection(dataAdapter.getPosition(referenceData));
        }
    }


    // fill profile form from firestore
    public void fillProfileForm(DocumentSnapshot documentSnapshot) {

        // Runs with the loaded member document. Only a document whose completeProfile is true
        // refills every field; otherwise only the contact number is shown, and the rest is left
        // for the user to enter.
        if (documentSnapshot.exists()) {
            if ((Boolean) documentSnapshot.get("completeProfile")) {

                Glide.with(this)
                        .load(documentSnapshot.get("image", String.class))
                        .into(photoView);

                // Setting imageUrl lets a completed profile pass the photo check without a new
                // upload.
                imageUrl = documentSnapshot.get("image", String.class);
                surnameField.setText(documentSnapshot.get("surname", String.class));
                firstNameField.setText(documentSnapshot.get("firstName", String.class));
                lastNameField.setText(documentSnapshot.get("lastName", String.class));

                referenceData = documentSnapshot.get("reference", String.class);

                // Spinner adapter
                ArrayAdapter dataAdapter = (ArrayAdapter<String>) categorySpinner.getAdapter();
                // This uses the category adapter set in onCreate when references were cached. If
                // they were not and the settings have not arrived yet, onSettingsLoaded selects it.
                if (dataAdapter != null)
                    categorySpinner.setSelection(dataAdapter.getPosition(referenceData));

                // setText passes through the date watchers, so a full 10-character birth date
                // moves focus to the anniversary field, and a full anniversary then moves it to
                // cityField.
                birthdateField.setText(documentSnapshot.get("birthDate", String.class));
                anniversaryField.setText(documentSnapshot.get("anniversary", String.class));

                String genderValue = documentSnapshot.get("gender", String.class);
                // The gender adapter is rebuilt from the profile_gender array, and the stored
                // value is selected by matching its text.
                ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.profile_gender, android.R.layout.simple_spinner_item);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                genderSpinner.setAdapter(adapter);
                if(genderValue != null){
                    int spinnerPosition = adapter.getPosition(genderValue);
                    genderSpinner.setSelection(spinnerPosition);
                }

                String seatAlphabetValue = documentSnapshot.get("seatAlphabet", String.class);

                ArrayAdapter<CharSequence> seatAlphabetAdapter = ArrayAdapter.createFromResource(this, R.array.seat_alphabet, android.R.layout.simple_spinner_item);
                seatAlphabetAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                seatAlphabetSpinner.setAdapter(seatAlphabetAdapter);

                if(seatAlphabetValue != null){
                    int spinnerPosition2 = seatAlphabetAdapter.getPosition(seatAlphabetValue);
                    seatAlphabetSpinner.setSelection(spinnerPosition2);
                }

                seatNumberField.setText(documentSnapshot.get("seatNumber", String.class));

                contactNumberView.setText(documentSnapshot.get("contactNumber", String.class));

                // The value is read twice, once typed to test for null and once cast for the
                // check; a missing field leaves the checkbox as it was.
                Boolean isWhatsApp = documentSnapshot.get("isWhatsApp", Boolean.class);
                if(isWhatsApp != null){
                    boolean whatsApp = (Boolean) documentSnapshot.get("isWhatsApp");
                    if (whatsApp)
                        whatsAppCheckBox.setChecked(true);
                    else
                        whatsAppCheckBox.setChecked(false);
                }

                cityField.setText(documentSnapshot.get("city", String.class));

                // Repeats the visibility choice made in onCreate, then fills only the control in
                // use.
                if(isNriProfile){
                    stateField.setVisibility(View.VISIBLE);
                    stateSpinner.setVisibility(View.GONE);
                    stateField.setText(documentSnapshot.get("state", String.class));
                }
                else {
                    stateSpinner.setVisibility(View.VISIBLE);
                    stateField.setVisibility(View.GONE);

                    String stateValue = documentSnapshot.get("state", String.class);
                    // The stored state is matched by its text against the state_list entries.
                    ArrayAdapter<CharSequence> stateAdapter = ArrayAdapter.createFromResource(this, R.array.state_list, android.R.layout.simple_spinner_item);
                    stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    stateSpinner.setAdapter(stateAdapter);

                    if (stateValue != null) {
                        int spinnerPosition = stateAdapter.getPosition(stateValue);
                        stateSpinner.setSelection(spinnerPosition);
                    }
                }
            } else {
                // User has not completed profile
                contactNumberView.setText(documentSnapshot.get("contactNumber", String.class));
            }
        }
    }

    /**
     * Returns the UI to page one by resetting both flags and the Next label, which onNextClicked
     * reads to run the page-one checks next. It is called from onCreate and from the back button
     * on page two.
     */
    public final void showFirstStep() {
        wizardPage1.setVisibility(View.VISIBLE);
        wizardPage2.setVisibility(View.GONE);

        firstStepActive = true;
        reviewStepActive = false;

        // INVISIBLE, unlike GONE, keeps the button's space in the layout.
        backButton.setVisibility(View.INVISIBLE);
        nextButton.setText(getString(R.string.profile_next));
    }
}
