/*
 * Dexter callback for the storage request. When every permission is granted it dismisses the
 * activity's permissionDialog; otherwise it leaves the dialog up and shows a short toast.
 */
package app.musicplayer.aidl.ui.main.permission;

import android.widget.Toast;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

import briririx.hdvideoplayer.musicplayer.activities.videoplayer.presenter.MainActivity;

/**
 * Hears the storage permission request started from the home's permission dialog.
 */
public class PermissionResultListener implements MultiplePermissionsListener {
    public final MainActivity activity;

    public PermissionResultListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        if (report.areAllPermissionsGranted()) {
            activity.permissionDialog.dismiss();
        } else {
            // A single denied permission is enough to land here, and the dialog then stays open.
            Toast.makeText(activity, "Storage permission is needed to find your media", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // Shows no rationale of its own and lets the system permission prompt continue straight
        // away.
        token.continuePermissionRequest();
    }
}
