/*
 * Collects a feedback title and description and hands them to an email app. initViews fills the
 * two field references, which the send handler reads at click time. That handler checks the title
 * and then the description. If either is empty, it shows a toast. Otherwise it opens a chooser for
 * a mailto intent whose subject is the app name plus the title, and records through FeedbackPrefs
 * that feedback was sent.
 */
package briririx.hdvideoplayer.musicplayer.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.ui.utils.AppUtils;
import app.musicplayer.aidl.utils.FeedbackPrefs;

import briririx.hdvideoplayer.musicplayer.R;

public class FeedbackActivity extends AppCompatActivity {
    /**
     * Assigned in initViews; the send handler reads both fields only when clicked.
     */
    public EditText descriptionField;
    public EditText titleField;
    public Toolbar toolbar;

    public final void setupSendEmail() {
        findViewById(R.id.SendEmail).setOnClickListener(v -> {
            Resources resources;
            int messageResId;

            String title = titleField.getText().toString();
            String description = descriptionField.getText().toString();

            // equalsIgnoreCase("") is true only for empty text, so a title of spaces passes. The
            // title is checked first, so if both fields are empty only the title message appears.
            if (title.equalsIgnoreCase("")) {
                resources = getResources();
                messageResId = R.string.TITLE_TEXT_SET_PRE_CONDITION;
            } else if (description.equalsIgnoreCase("")) {
                resources = getResources();
                messageResId = R.string.DESCRIPTION_TEXT_SET_PRE_CONDITION;
            } else {
                // SENDTO with a bare mailto: URI limits the targets to email apps; the recipient,
                // subject and body travel as extras.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                // For example, app name "Player" and title "Crash" give the subject "Player:
                // Crash".
                intent.putExtra(Intent.EXTRA_SUBJECT, AppUtils.getAppName(this) + ": " + title);
                intent.putExtra(Intent.EXTRA_TEXT, description);
                try {
                    startActivity(Intent.createChooser(intent, "Send Email"));
                    // Recorded as soon as the chooser starts, whether or not the user actually
                    // sends. The return skips the toast below.
                    FeedbackPrefs.setFeedbackSent(this, true);
                    return;
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    resources = getResources();
                    messageResId = R.string.NO_EMAIL_FOUND_ERROR;
                }
            }
            // Reached only after a failed check or the caught exception, and each of those paths
            // assigns both resources and messageResId.
            Toast.makeText(FeedbackActivity.this, resources.getString(messageResId), Toast.LENGTH_SHORT)
                    .show();
        });
    }

    public final void hideKeyboard() {
        try {
            // When no view has focus there is no window token to hide from, so nothing is done.
            View view = getCurrentFocus();
            if (view != null) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initViews() {
        titleField = findViewById(R.id.TextTitle);
        descriptionField = findViewById(R.id.TextDescription);

        Toolbar toolbar = findViewById(R.id.toolbar);

        this.toolbar = toolbar;

        setSupportActionBar(toolbar);

        // Toolbar navigation goes through onBackPressed, which just finishes this screen.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        initViews();
        setupSendEmail();

        adjustWindowForInput();
        // hideKeyboard acts only if some view already has focus at this point.
        hideKeyboard();
    }

    /**
     * Keeps the soft keyboard hidden by default
     */
    public final void adjustWindowForInput() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
