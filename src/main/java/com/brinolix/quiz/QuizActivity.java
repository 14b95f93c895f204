/*
 * Runs a timed multiple-choice quiz screen: a wait for a scheduled start with an optional rotating
 * ad slideshow, then questions one at a time, then a summary whose score is saved to Firestore for
 * the signed-in user. onCreate reads the quiz settings and start time from the application object
 * and starts a schedule timer. Question data arrives through onQuestionsLoaded, and the start
 * button runs startCountdown, which starts the quiz timer. Each question is filled by showQuestion
 * only after the ad image at currentAdIndex loads or fails. submitAnswer records the choice, moves
 * currentIndex and the ad index on, and calls showQuestion again, or showSummary after the last
 * question. The three static lists for questions, ads and summary lines are shared by every
 * instance of the activity, so resetQuizState clears them together with the counters.
 */
package com.brinolix.quiz;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.brinolix.R;
import com.brinolix.advertisement.AdvertisementModel;
import com.brinolix.app.MyApp;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import app.quiz.BannerImageTimer;
import app.quiz.QuizCountdownTimer;
import app.quiz.QuizTimer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

/**
 * Implements View.OnClickListener only for the four option cards, which onCreate registers with
 * this; every other button gets its own lambda or method reference.
 */
public class QuizActivity extends AppCompatActivity implements View.OnClickListener
{
    public ProgressBar pg;
    public TextView scoreText, toolbarHeading, timerText,questionNumberText,summaryText;
    public TextView questionText, answerLabelA, answerLabelB, answerLabelC, answerLabelD,countdownHeadingText,countdownTimeText;
    public RelativeLayout mainLayout,summaryLayout,countdownLayout;
    public CardView card1, card2, card3, card4;
    public RelativeLayout cl1, cl2, cl3, cl4;
    public TextView answerA, answerB, answerC, answerD;
    public TextView summaryScore,submitTime;
    public Button nextButton;
    public Button summaryOk,countdownStartButton;
    public ImageView back, fb, insta, you, slideshow, adImg;
    /**
     * Holds the quiz time limit once startCountdown starts it; it is cancelled in showSummary,
     * resetQuizState and onDestroy.
     */
    public CountDownTimer quizTimer;
    public MyApp app;

    /**
     * 1-based number of the question being shown or just answered; it is compared with
     * quizTotalItems to detect the last question.
     */
    public long itemNumber = 0;
    /**
     * Set to the number of question documents loaded; it stays 0 until onQuestionsLoaded runs.
     */
    public long quizTotalItems = 0;

    /**
     * These lists are static, so their contents outlive one activity instance; resetQuizState
     * clears all three on each onCreate.
     */
    public static List<QuizModel> questionList = new ArrayList<>();
    public static List<AdvertisementModel> adList = new ArrayList<>();
    public static List<String> summaryList = new ArrayList<>();
    /**
     * Code 1 to 4 of the current question's correct option, set when showQuestion fills that
     * question.
     */
    public long correctAnswer = 0L;
    /**
     * Quiz time limit in milliseconds; for example, a 10 minute setting gives 600000.
     */
    public long quizTime = 0;
    /**
     * Milliseconds between slideshow images: the setting in seconds times 1000.
     */
    public long slideInterval = 0;
    /**
     * Milliseconds from onCreate until the scheduled start; negative once the start has passed.
     */
    public long showTime = 0;
    public long currentTime;
    /**
     * Scheduled start as epoch milliseconds, cut to whole seconds by the round trip through the
     * display format in onCreate; it stays 0 if parsing fails.
     */
    public long scheduleTime=0;
    public int score = 0;
    /**
     * 0 means no option is chosen; 1 to 4 match cards 1 to 4.
     */
    public int selectedItem = 0;
    /**
     * 0-based index into questionList of the question on screen.
     */
    public int currentIndex = 0;
    /**
     * One less than the number of ads loaded; currentAdIndex wraps to 0 when it reaches this
     * value.
     */
    public int adCount = 0;
    public int currentAdIndex=0;
    public boolean  brinolixQuiz, slideShow;
    public Date submittedTime;

    //FirebaseFirestoreRef
    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    /**
     * userCollection and adFirestore both hold the default instance returned by getInstance; the
     * first serves the score lookup, the second the ads query.
     */
    public FirebaseFirestore userCollection = FirebaseFirestore.getInstance();
    public FirebaseFirestore adFirestore = FirebaseFirestore.getInstance();


    public CountDownTimer quizSchedule, bannerTimer;
    /**
     * The length handed to QuizTimer by startCountdown; it is copied from quizTime only in
     * onQuestionsLoaded, so it is 0 until questions load.
     */
    public long countdownTime;
    /**
     * The start time as the Date read from the application object.
     */
    public Date scheduledTime;
    public boolean ads;
    public Integer slideIndex=0;
    public String userName,userCity,userReference,quizSubmitTime;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        // The quiz settings and start time read below come from this application object.
        app = (MyApp) getApplicationContext();

        slideshow = findViewById(R.id.quiz_slideshow_img);
        nextButton = findViewById(R.id.quiz_btn_next);
        pg = findViewById(R.id.quizProgress);
        toolbarHeading = findViewById(R.id.quiz_toolbar_heading);
        back = findViewById(R.id.quiz_toolbar_back);
        you = findViewById(R.id.quiz_img_youtube);
        fb = findViewById(R.id.quiz_img_facebook);
        insta = findViewById(R.id.quiz_img_instagram);

        adImg = findViewById(R.id.quiz_ad_imageview);
        timerText = findViewById(R.id.mcq_quiz_Timer);
        questionText = findViewById(R.id.quizQuestionText);

        card1 = findViewById(R.id.cardview_option1);
        card2 = findViewById(R.id.cardview_option2);
        card3 = findViewById(R.id.cardview_option3);
        card4 = findViewById(R.id.cardview_option4);

        answerA = findViewById(R.id.quizAnswerTextA);
        answerB = findViewById(R.id.quizAnswerTextB);
        answerC = findViewById(R.id.quizAnswerTextC);
        answerD = findViewById(R.id.quizAnswerTextD);

        countdownHeadingText= findViewById(R.id.quiz_countdown_heading);
        countdownTimeText = findViewById(R.id.quiz_countdown_time);
        countdownLayout = findViewById(R.id.quiz_countdown_layout);
        countdownStartButton = findViewById(R.id.quiz_countdown_btn_start);


        cl1 = findViewById(R.id.quiz_cl_1);
        cl2 = findViewById(R.id.quiz_cl_2);
        cl3 = findViewById(R.id.quiz_cl_3);
        cl4 = findViewById(R.id.quiz_cl_4);

        answerLabelA = findViewById(R.id.quizAnswerA);
        answerLabelB = findViewById(R.id.quizAnswerB);
        answerLabelC = findViewById(R.id.quizAnswerC);
        answerLabelD = findViewById(R.id.quizAnswerD);
        scoreText = findViewById(R.id.mcq_quiz_score);
        questionNumberText = findViewById(R.id.mcq_quiz_question_number);
        mainLayout = findViewById(R.id.mcq_quiz_main_layout);

        summaryLayout = findViewById(R.id.mcq_quiz_summary_layout);
        summaryText = findViewById(R.id.mcq_quiz_summary);
        summaryScore = findViewById(R.id.mcq_quiz_summary_score);
        submitTime = findViewById(R.id.mcq_quiz_submit_timestamp);
        summaryOk = findViewById(R.id.mcq_quiz_summary_ok);

        setSupportActionBar(null);
        if(getSupportActionBar()!=null) {
            getSupportActionBar().setTitle("Quiz");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        card1.setOnClickListener(this);
        card2.setOnClickListener(this);
        card3.setOnClickListener(this);
        card4.setOnClickListener(this);

        // The social links and user details come from intent extras; showSummary saves the user
        // details with the score.
        String youtubeUrl = getIntent().getStringExtra("youtube");
        String facebookUrl = getIntent().getStringExtra("facebook");
        String instagramUrl = getIntent().getStringExtra("instagram");
        userName = getIntent().getStringExtra("myName");
        userCity = getIntent().getStringExtra("myCity");
        userReference = getIntent().getStringExtra("myReference");

        // Clears the static lists and counters left by an earlier quiz before any new data
        // arrives.
        resetQuizState();

        pg.setVisibility(View.VISIBLE);
       brinolixQuiz = app.settingsQuizAvailable;
        if (brinolixQuiz) {
            long totalMinutes = app.settingsQuizTimeLimit;
            Log.d("QuizActivity", "quizSchedule: QuizMins " + totalMinutes);
            quizTime = totalMinutes * 60L * 1000L;
            Log.d("QuizActivity", "quizSchedule: " + quizTime);
            ads = app.settingsSlideshowEnable;
            slideInterval = app.settingsQuizSlideshow * 1000L;
            // String.valueOf on a Date gives its toString text, which inputDate parses. Formatting
            // that into the local display pattern and parsing it back yields epoch milliseconds
            // without the sub-second part. quizSubmitTime keeps the display text. A null start
            // time becomes the text "null", which fails to parse.
            SimpleDateFormat inputDate = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy", Locale.US);
            inputDate.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
            SimpleDateFormat formatDate = new SimpleDateFormat("dd/MM/yyyy - hh:mm:ss a", Locale.getDefault());
            try {
                quizSubmitTime = formatDate.format(inputDate.parse(String.valueOf(app.startTime)));
                Date parseDate = formatDate.parse(quizSubmitTime);
                scheduledTime = app.startTime;
                scheduleTime = Objects.requireNonNull(parseDate).getTime();
                Log.d("QuizActivity", "quizSchedule: MILLISECONDS " + scheduleTime);
            } catch (ParseException e) {
                // On a parse failure scheduleTime keeps the 0 set by resetQuizState, so showTime
                // turns negative and no slideshow starts.
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
            currentTime = System.currentTimeMillis();
            // Example: a start 60000 ms from now gives showTime 60000, so the slideshow path runs;
            // a start already in the past gives a negative value and skips it.
            showTime = scheduleTime - currentTime;
            // the slideshow runs only if the quiz starts more than three seconds from now
            if (showTime > 3000L) {
                slideShow = true;
                if (ads) {
                    // The ads load asynchronously, and the banner timer is started from the fetch
                    // callback once adList is filled.
                    getAllAdData();
                } else {
                    slideshow.setVisibility(View.GONE);
                }
            }
            Log.d("QuizActivity", "quizSchedule: DIFF:" + showTime);
            // This timer receives the scheduled start in epoch milliseconds and a one-second tick.
            // It is started even when parsing failed and scheduleTime is 0.
            quizSchedule = new QuizCountdownTimer(this, scheduleTime, 1000L).start();
        } else {
            countdownHeadingText.setText("Brinolix quiz is not available right now. Please come back later. Thank you :)");
            countdownTimeText.setVisibility(View.GONE);
            pg.setVisibility(View.GONE);
        }

        // Cancels the timers and empties the shared lists before the screen closes.
        summaryOk.setOnClickListener(v -> {
            resetQuizState();
            summaryLayout.setVisibility(View.GONE);
            finish();
        });

        // The quiz timer begins when the user taps start, using the countdownTime set by
        // onQuestionsLoaded.
        countdownStartButton.setOnClickListener(this::startCountdown);

        nextButton.setOnClickListener(this::submitAnswer);

        back.setOnClickListener(v->{
            finish();
        });

        if (summaryList.size() != 0) {
            summaryList.clear();
        }
        // Each icon opens its link with an ACTION_VIEW intent, and the system chooses the app that
        // handles it.
        you.setOnClickListener(v -> {
            Intent intent1 = new Intent(Intent.ACTION_VIEW);
            intent1.setData(Uri.parse(youtubeUrl));
            startActivity(intent1);
        });

        fb.setOnClickListener(v -> {
            Intent intent1 = new Intent(Intent.ACTION_VIEW);
            intent1.setData(Uri.parse(facebookUrl));
            startActivity(intent1);
        });

        insta.setOnClickListener(v -> {
            Intent intent1 = new Intent(Intent.ACTION_VIEW);
            intent1.setData(Uri.parse(instagramUrl));
            startActivity(intent1);
        });

    }


    /**
     * Cancels the quiz and schedule timers and returns the lists and counters to their start
     * values; bannerTimer, selectedItem and correctAnswer keep their values.
     */
    public final void resetQuizState() {
        //cancel timer
        if (quizTimer != null) {
            quizTimer.cancel();
        }
        if(quizSchedule!=null)
        {
            quizSchedule.cancel();
        }
        //clear lists
        if (questionList.size() != 0) {
            questionList.clear();
        }
        if (adList.size() != 0) {
            adList.clear();
        }
        if (summaryList.size() != 0) {
            summaryList.clear();
        }
        //reset values to initial state
        score = 0;
        quizTotalItems = 0;
        currentIndex = 0;
        itemNumber = 0;
        scheduleTime=0;
        quizTime = 0;
        adCount = 0;
        currentAdIndex=0;
    }

    /**
     * Fetches every document in the advertisements collection into adList. When the slideshow is
     * on, it then starts BannerImageTimer with showTime, slideInterval and the last ad index.
     */
    public final void getAllAdData()
    {
        adFirestore.collection("advertisements").get().addOnCompleteListener(task ->
        {
            if (task.isSuccessful() && task.getResult() != null)
            {
                // Entries are appended, so adList must have been emptied first, which
                // resetQuizState does.
                for (DocumentSnapshot adSnapshot : task.getResult())
                {
                    AdvertisementModel ad = adSnapshot.toObject(AdvertisementModel.class);
                    adList.add(ad);
                    // This is the same value on every pass; for example, 4 documents give adCount
                    // 3.
                    adCount = task.getResult().size() - 1;
                }
                if (slideShow)
                {
                    Log.d("QuizActivity", "loadSlideShow: ADCOUNT: " + adList.size());
                    // This local hides the field of the same name but holds the same value, the
                    // last valid index into adList.
                    int adCount=adList.size()-1;
                    bannerTimer = new BannerImageTimer(QuizActivity.this, showTime, slideInterval, adCount).start();
                }
                Log.d("QuizActivity", "getAllAdData: SLIDE:" + adList.size());
                Log.d("QuizActivity", "getAllAdData: TOTAL ADS: " + adCount);
            }
        }).addOnFailureListener(e -> {
            // On failure the ad view is hidden and the error message is shown; adList stays empty,
            // so showQuestion has no image address to load.
            adImg.setVisibility(View.GONE);
            Toast.makeText(QuizActivity.this, "ERROR LOADING QUESTIONS: " + e.getMessage(), Toast.LENGTH_LONG).show();
        });
    }

    // Fills the question list from a loaded question query and shows the first question
    public void onQuestionsLoaded(Task<QuerySnapshot> task)
    {
        // An unsuccessful task or a null result changes nothing here.
        if (task.isSuccessful() && task.getResult() != null) {
            if (task.getResult().size() >= 1) {
                // Documents are appended in query order, so a question's list index is its shown
                // number minus one.
                for (DocumentSnapshot questionSnapshot : task.getResult()) {
                    QuizModel model = questionSnapshot.toObject(QuizModel.class);
                    questionList.add(model);
                    quizTotalItems = task.getResult().size();
                    Log.d("QuizActivity", "getAllQuestions: QuestionCount: " + quizTotalItems);
                    // countdownTime takes the time limit here, so startCountdown can use it once
                    // questions exist.
                    countdownTime = quizTime;

                    int displayTime = 1000;
                    // The Handler posts to the calling thread's looper. One runnable is posted for
                    // each document, so a second later showQuestion runs once for each loaded
                    // question.
                    new Handler().postDelayed(() -> {
                        if (currentIndex <= 0) {
                            currentIndex = 0;

                        }
                        showQuestion();
                    }, displayTime);
                }
            }
            if (task.getResult().size() == 0) {
                Toast.makeText(QuizActivity.this, "No questions found", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Only reports the error; the activity stays open with questionList empty.
     */
    public void onQuestionsLoadFailed(Exception e)
    {
        Toast.makeText(QuizActivity.this, "ERROR LOADING QUESTIONS: " + e.getMessage(), Toast.LENGTH_LONG).show();
    }


    public void startCountdown(View view)
    {
        pg.setVisibility(View.VISIBLE);
        countdownLayout.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
        // Cancelling first keeps a second tap from leaving two quiz timers running.
        if(quizTimer!=null)
        {
            quizTimer.cancel();
        }
        quizTimer = new QuizTimer(QuizActivity.this, countdownTime, 1000L).start();

    }


    public void submitAnswer(View view)
    {
        // With no option chosen the user only gets a prompt, and nothing advances.
        if(selectedItem==0)
        {
            Toast.makeText(this, "Select answer", Toast.LENGTH_SHORT).show();
        }else {
            long selected = selectedItem;

            if(selected==1)
            {
                // The question is read from the screen, so the summary line includes the number
                // prefix that showQuestion adds, such as "3 - ".
                recordAnswer(questionText.getText().toString(),correctAnswer, answerA.getText().toString());
            }else if(selected==2)
            {
                recordAnswer(questionText.getText().toString(),correctAnswer, answerB.getText().toString());
            }else if(selected==3)
            {
                recordAnswer(questionText.getText().toString(),correctAnswer, answerC.getText().toString());
            }
            else if(selected==4)
            {
                recordAnswer(questionText.getText().toString(),correctAnswer, answerD.getText().toString());
            }
            // The choice is used up, so a second tap before the next question is filled records nothing.
            selectedItem = 0;

            // Example with 5 questions: answering the fifth has currentIndex 4, so nextIndex and
            // itemNumber become 5, which reaches quizTotalItems and ends the quiz.
            int nextIndex = currentIndex + 1;
            itemNumber = nextIndex;
            // The score compares option codes, while recordAnswer builds the summary text by
            // comparing option text.
            if (correctAnswer == selected) {
                score++;
                currentIndex = nextIndex;
                // The ad index wraps at adCount. With 3 ads adCount is 2, so the index runs 0, 1,
                // 0, 1; with no ads it stays 0.
                currentAdIndex++;
                if (currentAdIndex >= adCount)
                {
                    currentAdIndex=0;
                }
                Log.d("QuizActivity", "submitAnswer: CURRENT AD:" + currentAdIndex);
                updateScore();
                questionNumberText.setText(currentIndex + 1 + "/" + quizTotalItems);
                // Clears the highlight at once. In the wrong-answer branch the highlight is
                // cleared by showQuestion when it fills the next question.
                resetOptions();

                if (itemNumber >= quizTotalItems) {
                    submittedTime = Calendar.getInstance().getTime();
                    showSummary();
                } else {
                        showQuestion();
                }

            } else {
                currentIndex = nextIndex;
                currentAdIndex++;
                if (currentAdIndex >= adCount)
                {
                    currentAdIndex=0;
                }
                Log.d("QuizActivity", "submitAnswer: CURRENT AD:" + currentAdIndex);
                if (itemNumber >= quizTotalItems)
                {
                    submittedTime = Calendar.getInstance().getTime();
                    showSummary();
                }
                else
                    {
                            showQuestion();
                    }

                // Writes the same counter showQuestion shows: currentIndex + 1 over the total.
                questionNumberText.setText(currentIndex + 1 + "/" + quizTotalItems);
            }
        }
    }

    public final void updateScore() {
        scoreText.setText("Score: " + score);
    }

    /**
     * Loads the current ad image first. The question and options are filled only once that image
     * is ready or its load has failed.
     */
    public final void showQuestion()
    {
        // Example: currentIndex 2 of 5 shows "3/5". At currentIndex 4, itemNumber 5 reaches the
        // total and the button reads Submit.
        itemNumber = currentIndex + 1;
        questionNumberText.setText(itemNumber + "/" + quizTotalItems);
        String imgUrl;
        if (currentIndex <= 0) {
            currentIndex = 0;
        }

        if (itemNumber >= quizTotalItems)
        {
            nextButton.setText("Submit");
        }

        // Only getAllAdData fills adList. With no ad loaded there is no image to show: the null
        // address fails the load, and the failure callback fills the question all the same.
        imgUrl= adList.isEmpty() ? null : adList.get(currentAdIndex).getImgUrl();

        RequestOptions ro = new RequestOptions();
        // the question is shown once the ad image has loaded or failed to load
        RequestBuilder<Drawable> rb = Glide.with(getApplicationContext()).load(imgUrl).apply(ro).listener(new RequestListener<Drawable>()
        {
            @Override
            public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b)
            {
                // The question is filled as for a loaded image. Returning false lets Glide handle
                // the failure as usual.
                return onResourceReady(null, o, target, null, b);
            }

            @Override
            public boolean onResourceReady(Drawable o, Object o1, Target<Drawable> target, DataSource dataSource, boolean b) {
                // Guards the questionList reads: with 5 questions, index 5 is past the end, so
                // nothing is filled.
                if (currentIndex != quizTotalItems) {
                    questionText.setText(currentIndex + 1 + " - " + questionList.get(currentIndex).getQuestionText());
                    answerA.setText(questionList.get(currentIndex).getOptionA());
                    answerB.setText(questionList.get(currentIndex).getOptionB());
                    answerC.setText(questionList.get(currentIndex).getOptionC());
                    answerD.setText(questionList.get(currentIndex).getOptionD());
                    correctAnswer = questionList.get(currentIndex).getCorrectAns();
                    // Clears any choice made before this question was filled, so its answer must
                    // be picked again.
                    selectedItem = 0;
                    resetOptions();
                }
                // Returning false lets Glide set the drawable on adImg as usual.
                return false;
            }
        });

        // The request is built with the application context, so Glide ties it to the application
        // rather than to this activity's lifecycle.
        rb.into(adImg);

    }

    /**
     * Saves the score at most once per user and shows the summary at once, while the Firestore
     * calls finish in the background.
     */
    public final void showSummary() {
        //Upload user results to Firestore
        String userId = FirebaseAuth.getInstance().getUid();
        // Without a signed-in user nothing is uploaded, but the summary still shows.
        if(userId!=null)
        {

            Map<String,Object> user= new HashMap<>();
            // The server fills in the timestamp when the write arrives; the device clock is not
            // used.
            user.put("timestamp",FieldValue.serverTimestamp());
            user.put("userId",userId);
            user.put("scoreName",userName);
            user.put("reference",userReference);
            user.put("scoreCity", userCity);
            user.put("scoreMarks",score);

            // If a document for this uid already exists in the score collection, only a dialog is
            // shown and nothing is written.
            userCollection.collection("score").document(userId).get().addOnSuccessListener(documentSnapshot -> {
                if(documentSnapshot.exists())
                {
                   // The dialog can't be closed by the back button or an outside tap, only by its
                   // OK button.
                   AlertDialog.Builder alert = new AlertDialog.Builder(QuizActivity.this,R.style.AppCompatAlertDialogStyle);
                    alert.setMessage((getResources().getString(R.string.score_already_exist)))
                            .setCancelable(false).setNeutralButton("OK", (dialog, which) -> {
                        dialog.dismiss();
                    });
                  AlertDialog dialog=  alert.create();
                  dialog.setTitle("ध्यान दे");
                  dialog.show();
                }else{
                    // Writes the map with set, using the uid as the document id, into the
                    // collection named by the string resource.
                    FirebaseFirestore.getInstance().collection(getResources().getString(R.string.colelction_score)).document(userId).set(user).addOnSuccessListener(aVoid -> {


                    }).addOnFailureListener(e -> Toast.makeText(QuizActivity.this, "Error while saving result", Toast.LENGTH_LONG).show());
                }
            }).addOnFailureListener(e -> Toast.makeText(QuizActivity.this, "Error while saving result", Toast.LENGTH_LONG).show());
        }

        //stop countdown
        if(quizTimer!=null)
        {
            // Stops the quiz clock so it doesn't keep ticking behind the summary.
            quizTimer.cancel();
        }

        //Set summary screen elements
        summaryScore.setText("Score: " + score);
        // Same round trip as in onCreate: the Date's text form is parsed and shown again in the
        // local pattern. A null submittedTime becomes the text "null", which fails to parse, so
        // the exception message is shown instead.
        SimpleDateFormat inputDate = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy", Locale.US);
        inputDate.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
        SimpleDateFormat formatDate = new SimpleDateFormat("dd/MM/yyyy - hh:mm:ss a", Locale.getDefault());
        try {
            String finalDate = formatDate.format(inputDate.parse(String.valueOf(submittedTime)));
            submitTime.setText("Answers submited on: "+finalDate);
        } catch (ParseException e) {
            submitTime.setText(e.getMessage());
        }

        toolbarHeading.setText("Quiz Summary");

        summaryLayout.setVisibility(View.VISIBLE);
        // Entries keep the order of the answers and are separated by a blank line.
        StringBuilder summaryData= new StringBuilder();
        for(String s : summaryList)
        {
            summaryData.append(s).append("\n\n");
        }
        summaryText.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        summaryText.setText(summaryData.toString());

    }


    //card click implementation
    @Override
    public void onClick(View v) {
        // Views are matched by identity against the four cards; any other view changes nothing.
        if (v == card1) {
            highlightOption(1);
            selectedItem = 1;
        } else if (v == card2) {
            highlightOption(2);
            selectedItem = 2;
        } else if (v == card3) {
            highlightOption(3);
            selectedItem = 3;
        } else if (v == card4) {
            highlightOption(4);
            selectedItem = 4;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The quiz, schedule and banner timers are cancelled here.
        if (quizTimer != null) {
            // Each of these is a CountDownTimer, which keeps ticking until cancelled, even after
            // the activity is gone.
            quizTimer.cancel();
        }
        if (quizSchedule != null) {
            quizSchedule.cancel();
        }
        if (bannerTimer != null) {
            bannerTimer.cancel();
        }
    }

    /**
     * Enables all four cards and gives every row a white background with black text again, undoing
     * highlightOption.
     */
    public final void resetOptions() {
        card1.setEnabled(true);
        card2.setEnabled(true);
        card3.setEnabled(true);
        card4.setEnabled(true);

        cl1.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        answerLabelA.setTextColor(getResources().getColor(R.color.colorBlack));
        answerA.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        answerA.setTextColor(getResources().getColor(R.color.colorBlack));

        cl2.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        answerLabelB.setTextColor(getResources().getColor(R.color.colorBlack));
        answerB.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        answerB.setTextColor(getResources().getColor(R.color.colorBlack));

        cl3.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        answerLabelC.setTextColor(getResources().getColor(R.color.colorBlack));
        answerC.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        answerC.setTextColor(getResources().getColor(R.color.colorBlack));

        cl4.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        answerLabelD.setTextColor(getResources().getColor(R.color.colorBlack));
        answerD.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        answerD.setTextColor(getResources().getColor(R.color.colorBlack));
    }

    /**
     * Builds one summary line: the correct option's text is looked up from the code, and the
     * user's answer is added only when its text differs. It expects a code from 1 to 4, and two
     * options with equal text count as a match.
     */
    public final void recordAnswer(String question,Long correctCode, String yourAnswer)
    {
        String correctAns = null;
        if (correctCode == 1)
        {
            correctAns = answerA.getText().toString();
        } else if (correctCode == 2)
        {
            correctAns = answerB.getText().toString();
        } else if (correctCode == 3)
        {
            correctAns = answerC.getText().toString();
        } else if (correctCode == 4)
        {
            correctAns = answerD.getText().toString();
        }
        if (correctAns.equals(yourAnswer))
        {
            summaryList.add("Question: " + question + "\n" +
                    "Correct Answer: " + correctAns);
        } else
        {
            summaryList.add("Question: " + question + "\n" +
                    "Correct Answer: " + correctAns + "\n" +
                    "Your Answer: " + yourAnswer);
        }
    }

    /**
     * Gives the chosen row a primary background with white text and the other three a white
     * background with primary text; values other than 1 to 4 change nothing.
     */
    public final void highlightOption(long op) {
        if (op == 1) {
            cl1.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            answerLabelA.setTextColor(getResources().getColor(R.color.colorWhite));
            answerA.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            answerA.setTextColor(getResources().getColor(R.color.colorWhite));

            cl2.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            answerLabelB.setTextColor(getResources().getColor(R.color.colorPrimary));
            answerB.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            answerB.setTextColor(getResources().getColor(R.color.colorPrimary));

            cl3.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            answerLabelC.setTextColor(getResources().getColor(R.color.colorPrimary));
            answerC.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            answerC.setTextColor(getResources().getColor(R.color.colorPrimary));

            cl4.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            answerLabelD.setTextColor(getResources().getColor(R.color.colorPrimary));
            answerD.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            answerD.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (op == 2) {
            cl1.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            answerLabelA.setTextColor(getResources().getColor(R.color.colorPrimary));
            answerA.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            answerA.setTextColor(getResources().getColor(R.color.colorPrimary));

            cl2.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            answerLabelB.setTextColor(getResources().getColor(R.color.colorWhite));
            answerB.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            answerB.setTextColor(getResources().getColor(R.color.colorWhite));

            cl3.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            answerLabelC.setTextColor(getResources().getColor(R.color.colorPrimary));
            answerC.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            answerC.setTextColor(getResources().getColor(R.color.colorPrimary));

            cl4.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            answerLabelD.setTextColor(getResources().getColor(R.color.colorPrimary));
            answerD.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            answerD.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (op == 3) {

            cl1.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            answerLabelA.setTextColor(getResources().getColor(R.color.colorPrimary));
            answerA.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            answerA.setTextColor(getResources().getColor(R.color.colorPrimary));

            cl2.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            answerLabelB.setTextColor(getResources().getColor(R.color.colorPrimary));
            answerB.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            answerB.setTextColor(getResources().getColor(R.color.colorPrimary));

            cl3.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            answerLabelC.setTextColor(getResources().getColor(R.color.colorWhite));
            answerC.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            answerC.setTextColor(getResources().getColor(R.color.colorWhite));

            cl4.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            answerLabelD.setTextColor(getResources().getColor(R.color.colorPrimary));
            answerD.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            answerD.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (op == 4) {
            cl1.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            answerLabelA.setTextColor(getResources().getColor(R.color.colorPrimary));
            answerA.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            answerA.setTextColor(getResources().getColor(R.color.colorPrimary));

            cl2.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            answerLabelB.setTextColor(getResources().getColor(R.color.colorPrimary));
            answerB.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            answerB.setTextColor(getResources().getColor(R.color.colorPrimary));

            cl3.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            answerLabelC.setTextColor(getResources().getColor(R.color.colorPrimary));
            answerC.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            answerC.setTextColor(getResources().getColor(R.color.colorPrimary));

            cl4.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            answerLabelD.setTextColor(getResources().getColor(R.color.colorWhite));
            answerD.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            answerD.setTextColor(getResources().getColor(R.color.colorWhite));
        }
    }

}
