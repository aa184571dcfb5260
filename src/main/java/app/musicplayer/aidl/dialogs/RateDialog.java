/*
 * Wraps the dialog_rate layout in the mydialog style and acts on the first rating the user sets.
 * The listener picks a destination, records a high rating in FeedbackPrefs and closes the dialog,
 * so a single change settles it.
 */
package app.musicplayer.aidl.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RatingBar;

import app.musicplayer.aidl.utils.FeedbackPrefs;

import briririx.hdvideoplayer.musicplayer.R;
import briririx.hdvideoplayer.musicplayer.activities.FeedbackActivity;

/**
 * Asks for stars: four or five open the app's store page and mark the app rated, fewer open the
 * feedback screen.
 */
public class RateDialog extends Dialog {
    public final Activity activity;

    public RateDialog(Activity activity) {
        super(activity, R.style.mydialog);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rate);
        ((RatingBar) findViewById(R.id.rating_bar)).setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            // Ratings are floats, so 3.5 stars go to feedback and 4.0 to the store.
            if (rating >= 4) {
                openStorePage();
                FeedbackPrefs.setAppRated(activity);
            } else {
                activity.startActivity(new Intent(activity, FeedbackActivity.class));
            }
            // Dismissing on both paths means each dialog handles a single rating.
            dismiss();
        });
    }

    public void openStorePage() {
        String packageName = activity.getPackageName();
        try {
            // The market scheme needs a store app to handle it; without one, startActivity throws
            // ActivityNotFoundException and the store's web page is opened instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
