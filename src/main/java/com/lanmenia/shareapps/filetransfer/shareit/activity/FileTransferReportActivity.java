/*
 * Shows a summary screen after a transfer, with the amount sent, the file count, a speed figure, a
 * star rating prompt and an optional native ad. onCreate reads the inherited counters sentCount
 * and totalFileCount and the shared DelayedAction.elapsedTime string, and derives elapsedSeconds
 * from them. It divides sentCount by elapsedSeconds and scales the result by one millionth, and
 * that figure drives both the circular progress bar and the styled speed text. When the figure
 * rounds to zero, or no time has elapsed, a random value from randomSpeedValue is shown instead.
 * Rating changes swap the feedback image, and back opens HomeActivity.
 */
package com.lanmenia.shareapps.filetransfer.shareit.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.lanmenia.shareapps.filetransfer.shareit.R;

import app.ads2.AppUtils;
import app.ads2.DelayedAction;
import app.ads2.FileSizeFormatter;
import app.ads2.NativeAdHelper;
import app.cleanup.HotspotConnectActivity;
import app.shareit.ui.listeners.RateAppClickListener;
import app.shareit.ui.listeners.ReportDoneClickListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Random;

public class FileTransferReportActivity extends HotspotConnectActivity implements RatingBar.OnRatingBarChangeListener {
    public RatingBar ratingBar;
    public ImageView ratingImage;
    public Button submitButton;
    public ImageView closeIcon;
    public CircularProgressBar speedProgress;
    public TextView speedText;
    public TextView savedDataUsageText;
    public TextView transferredFileCountText;
    public TextView transferredFileSizeText;
    public DecimalFormat decimalFormat;

    /**
     * Does not call the base back handling. It opens HomeActivity and finishes, so this report is
     * not left behind it.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this.activity, HomeActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_file_transfer_report);
        ratingBar = (RatingBar) findViewById(R.id.app_rating);
        // The rating is set before the listener is attached, so this starting value of 5 fires no
        // callback. A callback here would run onRatingChanged while ratingImage, looked up two
        // lines later, is still null.
        ratingBar.setRating(5.0f);
        ratingBar.setOnRatingBarChangeListener(this);
        ratingImage = (ImageView) findViewById(R.id.image_app_rating);
        submitButton = (Button) findViewById(R.id.btn_submit_rating);
        closeIcon = findViewById(R.id.ic_close);
        speedProgress = findViewById(R.id.file_transfer_speed_progress);
        speedText = findViewById(R.id.txt_file_transfer_speed);
        savedDataUsageText = findViewById(R.id.txt_saved_data_usage);
        transferredFileCountText = findViewById(R.id.txt_transferred_file_count);
        transferredFileSizeText = findViewById(R.id.txt_transferred_file_size);

        // Both texts show the same formatted value of the inherited sentCount.
        savedDataUsageText.setText(FileSizeFormatter.formatSize(sentCount));
        transferredFileSizeText.setText(FileSizeFormatter.formatSize(sentCount));
        transferredFileCountText.setText(new StringBuilder("").append(totalFileCount).toString());
        // Initialize the formatter; a fixed locale keeps '.' as separator so the result parses back as a float
        decimalFormat = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
        // DelayedAction.elapsedTime must read "H:M:S" with at least three numeric parts, otherwise parsing
        // throws. For example, "01:02:03" gives 3723 seconds.
        if (!DelayedAction.elapsedTime.isEmpty()) {
            String[] timeParts = DelayedAction.elapsedTime.split(":");
            int hours = Integer.parseInt(timeParts[0]);   // Extract hours
            int minutes = Integer.parseInt(timeParts[1]); // Extract minutes
            int seconds = Integer.parseInt(timeParts[2]); // Extract seconds
            // Convert the elapsed time to seconds
            long totalSeconds = (hours * 3600L) + (minutes * 60L) + seconds;
            // A time of "00:00:00" stores 0 here, and the speed code below handles that as its own
            // case. An empty string stores 1, so the division below never sees zero from that
            // path.
            elapsedSeconds = totalSeconds;
        } else {
            elapsedSeconds = 1;
        }
        String maxSpeedText ;
        int maxSpeedIntVaue;
        // With nothing sent, the text is "0" and styling covers its single character. The progress
        // bar is not touched.
        if (sentCount == 0) {
            maxSpeedText = "0";
            String[] pointsMaxSpeed = maxSpeedText.split(" ");
            maxSpeedIntVaue =  pointsMaxSpeed[0].length();
        } else {
            if (elapsedSeconds != 0L) {
                // Integer division drops the remainder. For example, sentCount 25,000,000 over 10
                // seconds gives 2,500,000.
                long lspeed = sentCount / elapsedSeconds;
                // Scales by one millionth, rounds to at most two decimals and parses back, so
                // 2,500,000 gives 2.5. A speed of 3,000 gives 0.003, which formats as "0" and
                // lands in the zero branch below.
                float maxSpeedFloat = Float.parseFloat(decimalFormat.format(lspeed * 0.000001));
                // The maximum equals the progress, so in this branch the bar shows full.
                speedProgress.setProgressMax(maxSpeedFloat);
                speedProgress.setProgress(maxSpeedFloat);
                if (maxSpeedFloat != 0.0f) {
                    String[] pointsMaxSpeed;
                    // None of these strings contain a space, so split keeps the whole text and the
                    // styled length is its full length. For example, "2.5" gives 3.
                    maxSpeedText = maxSpeedFloat + "";
                    pointsMaxSpeed = (maxSpeedFloat + "").split(" ");
                    maxSpeedIntVaue = pointsMaxSpeed[0].length();
                } else {
                    // A rounded zero is replaced in the text by a random whole number from 5 to 9.
                    // The bar keeps the zero set above.
                    maxSpeedText = randomSpeedValue() + "";
                    String[] pointsMaxSpeed = maxSpeedText.split(" ");
                    maxSpeedIntVaue = pointsMaxSpeed[0].length();
                }
            } else {
                // Reached only when "00:00:00" produced zero seconds. Bar and text take random
                // values from 5 to 9 in place of a computed speed.
                speedProgress.setProgressMax(randomSpeedValue());
                speedProgress.setProgress(randomSpeedValue());
                maxSpeedText = randomSpeedValue() + "";
                String[] pointsMaxSpeed = maxSpeedText.split(" ");
                maxSpeedIntVaue = pointsMaxSpeed[0].length();
            }
        }
        // pointIndex is derived from the text itself, so it stays within the length that setSpan
        // requires.
        applySpeedStyle(speedText, maxSpeedText, maxSpeedIntVaue);

        {
            Context ctx = getApplicationContext();
            if (ctx == null) {
                ctx = this;
            }
            ReviewManagerFactory.create(ctx);
            submitButton.setOnClickListener(new RateAppClickListener(FileTransferReportActivity.this));
            closeIcon.setOnClickListener(new ReportDoneClickListener(this));

        }

        // The ad slot is shown and filled only when a network is reported. Otherwise GONE removes
        // it from the layout so it takes no space.
        if (AppUtils.isNetworkConnected(appContext)) {
            findViewById(R.id.ad_placeholder).setVisibility(View.VISIBLE);
            NativeAdHelper.loadNativeAd(this.activity, "ca-app-pub-0000000000000000/0000000000",
                    (NativeAdView) findViewById(R.id.ad_placeholder));
        } else {
            findViewById(R.id.ad_placeholder).setVisibility(View.GONE);
        }
    }

    /**
     * Maps the rating to one of five feedback images. Values below 1 are raised to 1, and exact
     * values 1 to 4 each pick their own image. Anything else, including fractional values such as
     * 2.5 and the top value 5, shows the awesome image.
     */
    @Override
    public void onRatingChanged(RatingBar ratingBar, float f, boolean z) {
        ImageView imageView;
        int i2;
        RatingBar ratingBar2 = ratingBar;
        if (ratingBar.getRating() < 1.0f) {
            ratingBar2.setRating(1.0f);
            imageView = ratingImage;
            i2 = R.drawable.ic_feedback_bad;
        } else if (ratingBar.getRating() == 1.0f) {
            imageView = ratingImage;
            i2 = R.drawable.ic_feedback_bad;
        } else if (ratingBar.getRating() == 2.0f) {
            imageView = ratingImage;
            i2 = R.drawable.ic_feedback_not_bad;
        } else if (ratingBar.getRating() == 3.0f) {
            imageView = ratingImage;
            i2 = R.drawable.ic_feedback_nice_work;
        } else if (ratingBar.getRating() == 4.0f) {
            imageView = ratingImage;
            i2 = R.drawable.ic_feedback_love_it;
        } else {
            imageView = ratingImage;
            i2 = R.drawable.ic_feedback_awesome;
        }
        imageView.setImageDrawable(ContextCompat.getDrawable(appContext, i2));
    }

    /**
     * Stands in for a measured speed wherever none is usable. A new Random is created on each
     * call.
     */
    public final int randomSpeedValue() {
        int randomNumber = new Random().nextInt(5); // Generates a random number between 0 and 4
        int fixedValue = 5; // Base value
        return fixedValue + randomNumber; // Result lies between 5 and 9
    }

    // Colours and enlarges the first pointIndex characters of the speed text
    public final void applySpeedStyle(TextView textView, String str, int pointIndex) {
        String str2 = str;
        SpannableString spannableString = new SpannableString(str2);
        // Both spans cover the range from 0 up to pointIndex, and setSpan throws if pointIndex
        // exceeds the text length. The differing flags only matter for edited text, and a
        // SpannableString's characters cannot change.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.activity, R.color.light_green)), 0, pointIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.data_max_speed_text_size)), 0, pointIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(spannableString);
    }

}
