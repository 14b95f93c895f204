/*
 * Counts down the time allowed for answering. Each tick writes the remaining time to timerText as
 * minutes and seconds and stores the remaining milliseconds in the activity's countdownTime. On
 * finish the countdown is zeroed, the submission time is recorded and the summary is shown.
 */
package app.quiz;

import android.os.CountDownTimer;
import android.view.View;

import com.brinolix.quiz.QuizActivity;

import app.text.StringHelper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class QuizTimer extends CountDownTimer {

    public final QuizActivity activity;

    public QuizTimer(QuizActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long timerMillis = millisUntilFinished;
        long expireTime = TimeUnit.MILLISECONDS.toMinutes(timerMillis);
        // Seconds left after whole minutes: for 125,400 ms this is 125 − 120 = 5, shown as "2 min,
        // 5 sec".
        long secondsPart = TimeUnit.MILLISECONDS.toSeconds(timerMillis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timerMillis));

        String timerText = StringHelper.newBuilder("").append(String.format("%d min, %d sec", expireTime, secondsPart)).toString();
        this.activity.timerText.setText(timerText);
        this.activity.countdownTime = millisUntilFinished;
        this.activity.pg.setVisibility(View.GONE);
    }

    @Override
    public void onFinish() {
        // onTick is not called at zero, so the final remaining time is written here.
        this.activity.countdownTime = 0L;
        // submittedTime and a zero countdownTime are set before showSummary is called.
        this.activity.submittedTime = Calendar.getInstance().getTime();
        this.activity.showSummary();
    }
}
