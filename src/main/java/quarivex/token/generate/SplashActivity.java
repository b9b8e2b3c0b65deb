/*
 * Startup screen that asks for phone, call log, SMS and storage permissions, then opens
 * LoginActivity and finishes. On Android M and later, if any of the eight is missing, all of them
 * are requested together and the answer is handled in onRequestPermissionsResult. Older versions,
 * and devices where all are already granted, go straight to the login screen.
 */
package quarivex.token.generate;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import quarivex.app.utils.Messages;
import quarivex.app.utils.MyUtil;

public class SplashActivity extends AppCompatActivity {
    public static final int PERMISSION_REQUEST = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Runs only on a fresh start, so recreating the screen after a configuration change does
        // not ask again.
        if (savedInstanceState == null) {
            checkPermission();
        }

    }

    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!MyUtil.isPermissionGranted(this, Manifest.permission.READ_PHONE_STATE)
                    || !MyUtil.isPermissionGranted(this, Manifest.permission.READ_CALL_LOG)
                    || !MyUtil.isPermissionGranted(this, Manifest.permission.READ_SMS)
                    || !MyUtil.isPermissionGranted(this, Manifest.permission.SEND_SMS)
                    || !MyUtil.isPermissionGranted(this, Manifest.permission.CALL_PHONE)
                    || !MyUtil.isPermissionGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    || !MyUtil.isPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || !MyUtil.isPermissionGranted(this, Manifest.permission.RECEIVE_SMS)) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_CALL_LOG,
                        Manifest.permission.READ_SMS,
                        Manifest.permission.SEND_SMS,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.RECEIVE_SMS,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, PERMISSION_REQUEST);
            } else {
                nextActivity();
            }
        } else {
            nextActivity();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Moves on to login once this request returns any result entries, whichever of them were
        // granted. An empty result or another request code shows a toast and stays here.
        if (requestCode == PERMISSION_REQUEST && grantResults.length > 0) {
            nextActivity();
        } else {
            Messages.toast(this, "Permission required");
        }
    }

    /**
     * finish removes the splash from the back stack, so Back from login does not return to it.
     */
    private void nextActivity() {
        startActivity(new Intent(SplashActivity.this,LoginActivity.class));
        finish();
    }
}
