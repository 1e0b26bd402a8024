/*
 * Feeds each frame of a ValueAnimator into a CircularProgressBar. A Float animated value becomes
 * the bar's progress. In indeterminate mode, the same value also rotates the bar's start angle.
 */
package ui.progress;

import android.animation.ValueAnimator;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

public final class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final CircularProgressBar progressBar;

    public ProgressAnimatorListener(CircularProgressBar circularProgressBar) {
        this.progressBar = circularProgressBar;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        Object animatedValue = valueAnimator.getAnimatedValue();
        // Non-Float values become null and the frame is skipped.
        if (!(animatedValue instanceof Float)) {
            animatedValue = null;
        }
        Float progressValue = (Float) animatedValue;
        if (progressValue != null) {
            float floatValue = progressValue.floatValue();
            if (this.progressBar.getIndeterminateMode()) {
                this.progressBar.setProgress(floatValue);
            } else {
                this.progressBar.setProgress(floatValue);
            }
            if (this.progressBar.getIndeterminateMode()) {
                // Progress is taken as a share of 100 of a full turn. For example, 25 gives 90
                // degrees, so the start angle goes to 360 when the direction is TO_RIGHT and to
                // 180 otherwise.
                float angle = (360 * floatValue) / 100;
                CircularProgressBar circularProgressBar = this.progressBar;
                if (circularProgressBar.getProgressDirection() != CircularProgressBar.ProgressDirection.TO_RIGHT) {
                    angle = -angle;
                }
                this.progressBar.setStartAngle((270.0f + angle) + 0.0f);
            }
        }
    }
}
