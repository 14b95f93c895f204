/*
 * Shows an About screen with two texts and a set of links, each opened through an ACTION_VIEW
 * intent. onCreate takes the texts and three social URLs from the launching intent's extras and
 * turns escaped \n pairs into line breaks. When either text is absent, it falls back to string
 * resources. The website and developer links use fixed URLs. The contact row runs openWhatsApp,
 * which opens a chat in a messaging app if its package is installed and otherwise offers to open
 * its store page.
 */
package com.brinolix;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class AboutActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public TextView text1View, text2View, developerView;
    public LinearLayout youtubeLayout, facebookLayout, instagramLayout, websiteLayout, contactLayout;
    public String youtubeUrl, facebookUrl, instagramUrl, aboutText1, aboutText2;

    /**
     * Detects the app by asking PackageManager for its package info, where NameNotFoundException
     * means it is absent. When the app is present, an ACTION_MAIN intent targets its conversation
     * activity directly, with a jid extra built from the stripped number plus a fixed domain
     * suffix.
     */
    public void openWhatsApp(View view) {
        PackageManager pm = getPackageManager();
        boolean isWhatsappInstalled;

        try {
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            isWhatsappInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isWhatsappInstalled = false;
        }

        if (isWhatsappInstalled) {

            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
            // stripSeparators drops non-dialable characters such as spaces or dashes. This literal
            // holds only digits, so it passes through unchanged.
            String phoneNumberStripped = PhoneNumberUtils.stripSeparators("910000000000");
            i.putExtra("jid", phoneNumberStripped + "@s.whatsapp.net");
            startActivity(i);

        } else {

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

            alertDialogBuilder.setMessage("WhatsApp application is not installed on your device. Would you like to install it from Google Play Store?");
            // Because the dialog is not cancelable, it closes only through Yes or No. No has an
            // empty handler because a dialog button dismisses the dialog by itself.
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton("Yes", (dialog, id) -> {
                Uri marketUri = Uri.parse("market://details?id=com.whatsapp");
                startActivity(new Intent(Intent.ACTION_VIEW, marketUri));
            });
            alertDialogBuilder.setNegativeButton("No", (dialog, id) -> { });

            alertDialogBuilder.create().show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        toolbar = findViewById(R.id.about_toolbar);
        setSupportActionBar(toolbar);
        // The guard skips the title and Up-button setup if no action bar is available.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("About");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        text1View = findViewById(R.id.about_text_1);
        text2View = findViewById(R.id.about_text_2);
        developerView = findViewById(R.id.about_developer);
        youtubeLayout = findViewById(R.id.about_text_youtube);
        facebookLayout = findViewById(R.id.about_text_facebook);
        instagramLayout = findViewById(R.id.about_text_instagram);
        websiteLayout = findViewById(R.id.about_text_website);
        contactLayout = findViewById(R.id.about_text_contact);

        if (getIntent() != null) {
            aboutText1 = getIntent().getStringExtra("text1");
            aboutText2 = getIntent().getStringExtra("text2");
            // Extras can carry a literal backslash-n pair of two characters, and replace turns
            // each pair into a real newline, so "Line\nTwo" becomes two lines.
            if (aboutText1 != null) aboutText1 = aboutText1.replace("\\n", "\n");
            if (aboutText2 != null) aboutText2 = aboutText2.replace("\\n", "\n");
            youtubeUrl = getIntent().getStringExtra("youtube");
            facebookUrl = getIntent().getStringExtra("facebook");
            instagramUrl = getIntent().getStringExtra("instagram");
            // setText with a null extra shows empty text, and in that case the fallback below
            // overwrites both views.
            text1View.setText(aboutText1);
            text2View.setText(aboutText2);
        }

        // If either text extra is missing, both texts and the three links come from resources,
        // overriding any extras.
        if (aboutText1 == null || aboutText2 == null) {
            text1View.setText(getResources().getString(R.string.about_text_1));
            text2View.setText(getResources().getString(R.string.about_text_2));
            youtubeUrl = getResources().getString(R.string.about_text_youtube);
            facebookUrl = getResources().getString(R.string.about_text_facebook);
            instagramUrl = getResources().getString(R.string.about_text_instagram);
        }

        // Each listener reads its URL field when clicked, not when set, so it sees the value left
        // after the resource fallback above.
        youtubeLayout.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(youtubeUrl));
            startActivity(intent);
        });

        facebookLayout.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(facebookUrl));
            startActivity(intent);
        });

        instagramLayout.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(instagramUrl));
            startActivity(intent);
        });

        websiteLayout.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://www.website.example"));
            startActivity(intent);
        });

        developerView.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://www.developer.example"));
            startActivity(intent);
        });

        // openWhatsApp takes a View, so a method reference fits OnClickListener directly.
        contactLayout.setOnClickListener(this::openWhatsApp);
    }
}
