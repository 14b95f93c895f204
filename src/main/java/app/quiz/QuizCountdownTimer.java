package app.quiz;

import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;

import com.brinolix.quiz.QuizActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.firestore.QuerySnapshot;

import app.text.StringHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shows the time left before the scheduled quiz and its start date. Once the time left reaches
 * zero, it loads the quiz and readies the start button.
 */
public class QuizCountdownTimer extends CountDownTimer {

    public final QuizActivity activity;

    @Override
    public void onTick(long millisUntilFinished) {
        this.activity.pg.setVisibility(View.GONE);

        // Drops by one on every tick, whatever the tick interval.
        this.activity.currentTime -= 1;

        long difference = millisUntilFinished - this.activity.currentTime;
        // Now in seconds. For example, 90061 gives day 1, hour 1, minute 1 and second 1.
        difference /= 1000L;

        String day = String.format("%d", difference / 86400L);

        // Hours are taken modulo a day, so whole days never appear in the hour part.
        String hour = String.format("%d", difference % 86400L / 3600L);

        String minute = String.format("%d", difference % 3600L / 60L);

        String second = String.format("%d", difference % 60L);

        // Locale.US lets English day and month names parse whatever the device language. The
        // output format follows the device locale.
        SimpleDateFormat readFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy", Locale.US);
        readFormat.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));

        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy - hh:mm a", Locale.getDefault());
        // Shown in India's time, as the "(IST)" label says, whatever the device's zone.
        format.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            // A scheduledTime that fails to parse leaves the heading unchanged, and the countdown
            // below still updates.
            Date showTime = readFormat.parse(String.valueOf(this.activity.scheduledTime));
            String newTime = format.format(showTime);

            String date = StringHelper.newBuilder("Quiz will be available on ").append(newTime).append("(IST)").toString();
            this.activity.countdownHeadingText.setText(date);
        } catch (ParseException ignored) {
        }

        String time = StringHelper.newBuilderWith(hour, ":").append(minute)
                .append(":").append(second)
                .toString();
        this.activity.countdownTimeText.setText(time);

        // Using <= also covers a start time already past.
        if (difference <= 0L) {
            if (!this.activity.countdownTimeText.getText().toString().equals("HH:mm:ss")) {
                // quizSchedule is cancelled before the quiz request is issued.
                if (this.activity.quizSchedule != null) {
                    this.activity.quizSchedule.cancel();
                }

                // Queries "quiz" with "isArchived" false; success and failure go to the activity's
                // handlers.
                Task<QuerySnapshot> task = this.activity.firestore.collection("quiz")
                        .whereEqualTo("isArchived", Boolean.FALSE)
                        .get();
                task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, result -> this.activity.onQuestionsLoaded(result));
                task.addOnFailureListener(TaskExecutors.MAIN_THREAD, e -> this.activity.onQuestionsLoadFailed(e));

                // The banner slideshow belongs to the wait before the start.
                this.activity.slideShow = false;
                this.activity.getAllAdData();
                this.activity.slideshow.setVisibility(View.GONE);

                this.activity.countdownHeadingText.setVisibility(View.GONE);
                this.activity.countdownTimeText.setVisibility(View.GONE);
                this.activity.countdownStartButton.setEnabled(false);
                this.activity.countdownStartButton.setText("Please wait...");
                this.activity.countdownStartButton.setVisibility(View.VISIBLE);
                // Enable the start button after a short delay
                new Handler().postDelayed(() -> {
                    this.activity.countdownStartButton.setText("START");
                    this.activity.countdownStartButton.setVisibility(View.VISIBLE);
                    this.activity.countdownStartButton.setEnabled(true);
                    this.activity.pg.setVisibility(View.GONE);
                }, 2000L);
            }
        }
    }

    @Override
    public void onFinish() {
    }

    public QuizCountdownTimer(QuizActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }
}
