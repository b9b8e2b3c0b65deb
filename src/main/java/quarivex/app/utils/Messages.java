/*
 * Writes debug log lines under one fixed tag and shows short toasts; both are static, so nothing
 * has to be created first.
 */
package quarivex.app.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class Messages {

    private static final String TAG = "TokenGenerate";

    public static void log(String message) {
        // String.valueOf logs a null message as the text "null".
        Log.d(TAG, String.valueOf(message));
    }

    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
