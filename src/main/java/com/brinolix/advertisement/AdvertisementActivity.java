/*
 * Lets a user pick an image, crop and shrink it, upload it to Firebase Storage and record it as a
 * numbered Firestore document under "advertisements". It also lists the stored ads in a
 * RecyclerView, each with a delete action. The crop result drives a chain of callbacks: storage
 * upload, download-URL fetch, ad document write, then a counter write to the "adNumbers" document,
 * after which the activity finishes. The number used throughout is adNumber, which each activity
 * result first refreshes by reading that counter and adding one. Listed ads reach the adapter
 * through AdDataCallback, attached as a snapshot listener on a query.
 */
package com.brinolix.advertisement;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.advert.AdDataCallback;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinolix.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.theartofdev.edmodo.cropper.CropImage;
import id.zelory.compressor.Compressor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class AdvertisementActivity extends AppCompatActivity {

    /**
     * Request code for the image chooser; the crop result comes back under the cropper's own
     * request code instead.
     */
    private static final int SELECT_IMAGE = 1;
    public Toolbar toolbar;
    @BindView(R.id.ad_recyclerview)
    public RecyclerView mAdRecyclerview;
    @BindView(R.id.ad_empty_view)
    public TextView mEmptyView;
    @BindView(R.id.adProgressbar)
    public ProgressBar mProgressbar2;
    @BindView(R.id.advertisement_btn_upload)
    public Button mUpload;
    @BindView(R.id.advertisement_imageview)
    public ImageView mImageView;
    @BindView(R.id.advertisement_progress)
    public ProgressBar mProgressbar;

    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    public StorageReference storageRef;
    /**
     * Download URL of the last uploaded image, set in showUploadedAd and also used to load the
     * preview.
     */
    public String uploadedImageUrl = null;
    /**
     * Number the next upload is stored under: the counter's total plus one, or 1 when the counter
     * document is missing. It stays 0 until a counter read succeeds, which the crop branch checks
     * before uploading.
     */
    public long adNumber;
    public Query query;
    public int pageSize = 10;
    public LinearLayoutManager layoutManager;
    public boolean isLoading;
    public boolean isEmpty;
    /**
     * These three hold the views of the most recently bound row; each onBindViewHolder call
     * overwrites them.
     */
    public ImageView deleteButton;
    public ImageView adImageView;
    public CardView adCardView;
    public DocumentSnapshot numberSnapshot;

    //adapter
    public AdAdapter adapter;

    /**
     * Comes from the same getInstance() call as firestore, so both refer to the default instance;
     * deleteAd uses this one.
     */
    public FirebaseFirestore deleteFirestore = FirebaseFirestore.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement);

        toolbar = findViewById(R.id.advertisement_page_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setTitle("Upload Ad.");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Runs the generated AdvertisementActivity_ViewBinding, which fills the @BindView fields.
        // It must come after setContentView and before any of those fields is used below.
        ButterKnife.bind(this);

        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mAdRecyclerview.setLayoutManager(layoutManager);
        mAdRecyclerview.setHasFixedSize(true);
        mAdRecyclerview.setVisibility(View.INVISIBLE);
        mProgressbar.setVisibility(View.VISIBLE);

        query = null;
        // Ordering by timestamp also leaves out documents lacking that field, such as the
        // "adNumbers" counter document. The limit keeps at most pageSize (10) of the oldest ads.
        query = FirebaseFirestore.getInstance()
                .collection("advertisements")
                .orderBy("timestamp", Query.Direction.ASCENDING)
                .limit(pageSize);

        mAdRecyclerview.setVisibility(View.INVISIBLE);
        mProgressbar2.setVisibility(View.VISIBLE);
        // Fills the list with the stored ads whenever the collection changes
        query.addSnapshotListener(new AdDataCallback(AdvertisementActivity.this));
        storageRef = FirebaseStorage.getInstance().getReference();
        // Opens the system picker for any image type; its result returns to onActivityResult under
        // SELECT_IMAGE.
        mUpload.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setType("image/*");

            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "SELECT IMAGE"), SELECT_IMAGE);
        });
    }

    /**
     * Handles two result rounds in turn: the picker's result (SELECT_IMAGE) starts the cropper,
     * and the cropper's result compresses and uploads the image. Both rounds first start a counter
     * read and set the button text to loading.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Asynchronous: adNumber changes only once this read succeeds. The upload below needs a
        // number from such a read, normally the one made when the picked image came back.
        firestore.collection("advertisements")
                .document("adNumbers")
                .get()
                .addOnSuccessListener(t -> {
                    // Example: a stored total of 6 makes adNumber 7; a missing document makes it
                    // 1.
                    if (t.exists()) {
                        adNumber = t.getLong("total");
                        adNumber = t.getLong("total");
                        adNumber++;

                    } else {
                        adNumber = 1;
                    }
                }).addOnFailureListener(e -> {
            Toast.makeText(AdvertisementActivity.this, "Error getting Image number: " + e.getMessage(), Toast.LENGTH_LONG).show();
        });


        // Stays until a branch below restores the upload label; after a successful upload,
        // showUploadedAd restores it.
        mUpload.setText(getResources().getString(R.string.loading));
        if (requestCode == SELECT_IMAGE && resultCode == Activity.RESULT_OK) {
            Uri imageUri = data.getData();

            // Locks the cropper to a 3:2 frame and caps its output at 500x300 pixels; its result
            // comes back to this method under the cropper's request code.
            CropImage.activity(imageUri)
                    .setAspectRatio(3, 2)
                    .setMaxCropResultSize(500, 300)
                    .start(this);
        }
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

            CropImage.ActivityResult result = null;
            if (data != null) {
                result = CropImage.getActivityResult(data);
            }
            if (resultCode == Activity.RESULT_OK) {
                if (adNumber == 0) {
                    // No counter read has succeeded yet, so there is no number to upload under.
                    Toast.makeText(this, "Image number not loaded yet, please retry", Toast.LENGTH_LONG).show();
                    mUpload.setText(getString(R.string.profile_upload_image));
                    return;
                }

                mProgressbar.setVisibility(View.VISIBLE);
                final Uri resultUri = result.getUri();
                File thumb_bitmap_file = new File(resultUri.getPath());
                Bitmap compressedImageBitmap = null;
                try {
                    // Shrinks the cropped image to fit within 400x250 pixels, below the cropper's
                    // 500x300 cap.
                    compressedImageBitmap = new Compressor(AdvertisementActivity.this)
                            .setMaxHeight(250)
                            .setMaxWidth(400)
                            .compressToBitmap(thumb_bitmap_file);
                } catch (IOException e) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                    mProgressbar.setVisibility(View.GONE);
                    mUpload.setText(getString(R.string.profile_upload_image));
                    return;
                }
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // Encodes the bitmap as JPEG at maximum quality into memory, so the upload sends
                // bytes rather than a file.
                compressedImageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                final byte[] bytes = byteArrayOutputStream.toByteArray();

                // Stores the image as advertisements/<number>.jpg, so adNumber 7 gives
                // advertisements/7.jpg; the Firestore document later uses the same number as its
                // id.
                final StorageReference advertisementRef = storageRef.child("advertisements").child(adNumber + ".jpg");
                UploadTask uploadTask = advertisementRef.putBytes(bytes);
                // Success continues in fetchDownloadUrl; on failure the handler restores the
                // button so the user can retry.
                uploadTask.addOnSuccessListener(taskSnapshot -> fetchDownloadUrl(advertisementRef, taskSnapshot))
                        .addOnFailureListener(e -> {
                    Toast.makeText(AdvertisementActivity.this, "Upload failed, please retry", Toast.LENGTH_SHORT).show();
                    mUpload.setEnabled(true);
                    mUpload.setText(getString(R.string.profile_upload_image));
                });

                // Drives the determinate progress bar as bytes are sent.
                OnProgressListener<UploadTask.TaskSnapshot> progressListener = this::updateUploadProgress;

                uploadTask.addOnProgressListener(progressListener);

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                Toast.makeText(this, error.getMessage(), Toast.LENGTH_LONG).show();
                mUpload.setText(getString(R.string.profile_upload_image));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                mUpload.setText(getString(R.string.profile_upload_image));
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            mUpload.setText(getString(R.string.profile_upload_image));
        }
    }

    /**
     * Last step of an upload: stores adNumber as the new total, so the next upload reads it and
     * adds one, then closes the activity on success. The Void parameter only lets it serve as the
     * success listener of the ad document write.
     */
    public void updateAdNumber(Void aVoid) {
        Map<String, Object> number = new HashMap<>();
        number.put("total", adNumber);

        // set() also creates "adNumbers" on the first upload; it holds no other field.
        firestore.collection("advertisements")
                .document("adNumbers")
                .set(number)
                .addOnSuccessListener(aVoid1 -> {
                    Toast.makeText(AdvertisementActivity.this, "Advertisement uploaded successfully.", Toast.LENGTH_SHORT).show();
                    finish();
                })
                .addOnFailureListener(e -> Toast.makeText(AdvertisementActivity.this, "Error setting image number.", Toast.LENGTH_SHORT).show());
    }

    /**
     * Success listener shared by deleteAd and decrementCounter.
     */
    public void onDeleteSuccess(Void aVoid) {
        Toast.makeText(AdvertisementActivity.this, "Deleted successfully.", Toast.LENGTH_SHORT).show();
    }

    public void onCounterError(Exception e) {
        Toast.makeText(AdvertisementActivity.this, "Error updating counter: " + e.getMessage(), Toast.LENGTH_LONG).show();
    }

    /**
     * Converts bytes sent into a percent: 30,000 of 120,000 bytes gives 25.0, cast down to 25 for
     * the bar.
     */
    public void updateUploadProgress(@NonNull UploadTask.TaskSnapshot taskSnapshot) {
        final double progress = 100.0 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount();
        mProgressbar.setProgress((int) progress);
    }

    /**
     * Second upload step: asks Storage for the uploaded file's download URL and passes it to
     * showUploadedAd. The progress reset and the button re-enable are scheduled right away, not
     * after the URL arrives; the bar drops to 0 half a second later.
     */
    public void fetchDownloadUrl(@NonNull StorageReference ref, @NonNull UploadTask.TaskSnapshot taskSnapshot) {
        ref.getDownloadUrl()
                .addOnSuccessListener(this::showUploadedAd)
                .addOnFailureListener(e -> {
                    Toast.makeText(AdvertisementActivity.this, "Error!!!", Toast.LENGTH_SHORT).show();
                    mUpload.setText(getString(R.string.profile_upload_image));
                });
        new Handler().postDelayed(() -> mProgressbar.setProgress(0), 500);

        mUpload.setEnabled(true);
    }

    /**
     * Third upload step: writes the ad document {timestamp, imgUrl} under id adNumber, and
     * updateAdNumber runs when that write succeeds. Meanwhile it shows the uploaded image in the
     * preview and restores the button label.
     */
    public void showUploadedAd(@NonNull Uri uri) {
        uploadedImageUrl = uri.toString();
        String url = uri.toString();

        Map<String, Object> docData = new HashMap<>();
        // Stored as a Date, which Firestore saves as a timestamp and AdvertisementModel reads back
        // as a Date.
        docData.put("timestamp", Calendar.getInstance().getTime());
        docData.put("imgUrl", url);

        firestore.collection("advertisements")
                .document(String.valueOf(adNumber))
                .set(docData)
                .addOnSuccessListener(this::updateAdNumber)
                .addOnFailureListener(e -> Toast.makeText(AdvertisementActivity.this, "Failed to add advertisement upload entry to database.", Toast.LENGTH_SHORT).show());

        RequestOptions requestOptions = new RequestOptions();
        Glide.with(mImageView.getContext())
                .load(uploadedImageUrl)
                .apply(requestOptions)
                .into(mImageView);

        mUpload.setText(getString(R.string.profile_upload_image));
        mImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Holds only the inflated row; onBindViewHolder looks up the child views on each bind.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {

        public View rootView;

        public AdViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
        }

    }

    /**
     * Adapter over a list of AdvertisementModel; each row shows the ad id, a formatted time, the
     * image and a delete button.
     */
    public class AdAdapter extends RecyclerView.Adapter {

        public List<AdvertisementModel> ads;

        public AdAdapter(List<AdvertisementModel> ads) {
            this.ads = ads;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(
                            R.layout.item_advertisement,
                            parent,
                            false
                    );
            return new AdViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final AdViewHolder adHolder = (AdViewHolder) holder;

            final String adId = ads.get(position).getAdId();
            // String.valueOf uses Date.toString(), giving text in the "EEE MMM dd HH:mm:ss zzz
            // yyyy" shape, or "null" when the timestamp is missing; oldFormat parses that text
            // back.
            String timestamp = String.valueOf(ads.get(position).getTimestamp());
            String imgUrl = ads.get(position).getImgUrl();

            adCardView = adHolder.rootView.findViewById(R.id.item_ad_layout);
            deleteButton = adHolder.rootView.findViewById(R.id.item_ad_delete);

            ((TextView) adHolder.rootView.findViewById(R.id.item_ad_number)).setText(adId);

            TextView adTimestamp = adHolder.rootView.findViewById(R.id.item_ad_timestamp);
            // The pattern matches Date.toString(), and Locale.US keeps English day and month names
            // parseable whatever the device locale.
            SimpleDateFormat oldFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy", Locale.US);
            oldFormat.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
            // Output uses the device's default locale and time zone on a 12-hour clock, so 13:05
            // shows as 01:05 followed by the PM marker.
            SimpleDateFormat newFormat = new SimpleDateFormat("dd/MM/yyyy - hh:mm a");

            Date dateTime;
            try {
                dateTime = oldFormat.parse(timestamp);
                String newDateTime = newFormat.format(dateTime);
                adTimestamp.setText(newDateTime);
            } catch (ParseException e) {
                // An unparseable value, such as "null" for a missing timestamp, shows the parse
                // error text in place of the time.
                adTimestamp.setText(e.getMessage());
            }

            adImageView = adHolder.rootView.findViewById(R.id.item_ad_img);
            RequestOptions requestOptions = new RequestOptions();
            Glide.with(AdvertisementActivity.this)
                    .load(imgUrl)
                    .apply(requestOptions)
                    .into(adImageView);

            // The lambda keeps the position this row had when it was bound.
            deleteButton.setOnClickListener(view -> {
                confirmDelete(position, view);
            });
        }

        /**
         * Positive-button handler of confirmDelete; dialogInterface and i only match the click
         * listener's shape. The document id comes from adId, which Firestore fills from the
         * document id.
         */
        public void deleteAd(int position, DialogInterface dialogInterface, int i) {
            // Deletes the ad document. The counter is not lowered, so the next upload never reuses
            // the number of an ad that still exists. The stored image file is left in place.
            deleteFirestore.collection("advertisements")
                    .document(ads.get(position).getAdId())
                    .delete()
                    .addOnSuccessListener(AdvertisementActivity.this::onDeleteSuccess)
                    .addOnFailureListener(TaskExecutors.MAIN_THREAD, e -> Toast.makeText(AdvertisementActivity.this, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show());
        }

        /**
         * Lowers "total" by one with a server-side increment of -1, so no read is needed first.
         * Success reports the same message as a delete; failure goes to onCounterError.
         */
        public void decrementCounter(Void aVoid) {
            firestore.collection("advertisements")
                    .document("adNumbers")
                    .update("total", FieldValue.increment(-1))
                    .addOnSuccessListener(AdvertisementActivity.this::onDeleteSuccess)
                    .addOnFailureListener(AdvertisementActivity.this::onCounterError);
        }

        /**
         * Asks for confirmation in a non-cancelable dialog, so only YES or NO closes it; YES calls
         * deleteAd for the given position.
         */
        public void confirmDelete(int position, View view) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AdvertisementActivity.this);
            builder.setMessage(getResources().getString(R.string.ad_delete_confirmation))
                    .setCancelable(false)
                    .setPositiveButton("YES", (dialogInterface, i) -> deleteAd(position, dialogInterface, i))
                    .setNegativeButton("NO", (dialogInterface, i) -> dialogInterface.dismiss())
                    .create()
                    .show();
        }

        @Override
        public int getItemCount() {
            return ads.size();
        }
    }
}
