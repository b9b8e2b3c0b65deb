/*
 * Wraps one activity's progress dialog. The user cannot cancel it, so only close removes it. show
 * runs only while the activity is not finishing and the dialog is not already up. close posts the
 * dismissal to the activity's UI thread.
 */
package quarivex.app.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Wait dialog shown while the server connects. close() may be called from any thread.
 */
public class MyDialog {

    private final Activity activity;
    private final ProgressDialog dialog;

    public MyDialog(Activity activity) {
        this.activity = activity;
        dialog = new ProgressDialog(activity);
        dialog.setMessage("Connecting to server...");
        dialog.setCancelable(false);
    }

    public void show() {
        // Skipping a finishing activity avoids showing a window over a dying one, and the
        // isShowing check keeps repeated calls from stacking.
        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void close() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
