package app.quiz;

import android.os.CountDownTimer;

import com.brinolix.quiz.QuizActivity;

import d.c.a.b_2;
import d.c.a.q.e_2;

/**
 * Loads one image from QuizActivity.adList into slideshowImage on each tick.
 */
public class BannerImageTimer extends CountDownTimer {

    public final QuizActivity activity;

    public final int limit;

    @Override
    public void onTick(long millisUntilFinished) {
        QuizActivity o = this.activity;
        // Show the next banner image, wrapping around past the limit
        if (o.placeholderInt <= this.limit) {

            // Indexes 0 through limit are loaded, so adList needs at least limit + 1 entries.
            e_2 requestOptions = new e_2();


            b_2.d(this.activity.getApplicationContext()).m(QuizActivity.adList.get(this.activity.placeholderInt).getImgUrl()).b(requestOptions).u(this.activity.slideshowImage);

            QuizActivity o2 = this.activity;
            o2.placeholderInt += 1;

        } else {
            QuizActivity o3 = this.activity;
            // The reset tick loads no image, so after wrapping, the first image appears one tick
            // later.
            o3.placeholderInt = 0;
        }
    }

    @Override
    public void onFinish() {
    }

    public BannerImageTimer(QuizActivity activity, long millisInFuture, long countDownInterval, int limit) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.limit = limit;
    }
}
