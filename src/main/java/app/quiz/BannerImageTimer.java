/*
 * Drives the quiz banner slideshow from a CountDownTimer. The position lives in the activity's
 * slideIndex and the images in the static QuizActivity.adList, so this timer only advances and
 * wraps the index. Ticks stop once millisInFuture runs out, since onFinish does nothing.
 */
package app.quiz;

import android.os.CountDownTimer;

import com.brinolix.quiz.QuizActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads one image from QuizActivity.adList into slideshow on each tick.
 */
public class BannerImageTimer extends CountDownTimer {

    public final QuizActivity activity;

    public final int limit;

    @Override
    public void onTick(long millisUntilFinished) {
        // Show the next banner image, wrapping around past the limit
        if (this.activity.slideIndex <= this.limit) {

            RequestOptions requestOptions = new RequestOptions();


            Glide.with(this.activity.getApplicationContext()).load(QuizActivity.adList.get(this.activity.slideIndex).getImgUrl()).apply(requestOptions).into(this.activity.slideshow);

            this.activity.slideIndex += 1;

        } else {
            this.activity.slideIndex = 0;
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
