/*
 * Groups independent static Android helpers: HTML text, a running-service check, asset and
 * resource lookups, opening a folder, a download-complete notification, clipboard copy and a plain
 * permission check. None of them share state. setNoDataView needs the activity's layout to contain
 * relative_no_data_view.
 */
package quarivex.app.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

public class MyUtil {
    @SuppressWarnings("deprecation")
    public static Spanned textToHtml(String text) {
        // The one-argument fromHtml uses legacy mode and is deprecated from API 24, hence the
        // suppression.
        return Html.fromHtml(text);
    }

    public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Compares fully qualified class names against each running service that the system
        // reports; from API 26 only the caller's own services are listed.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static Typeface getCustomFont(Context context, String font_path) {
        // font_path is relative to the assets folder, e.g. fonts/a.ttf; a missing file throws.
        return Typeface.createFromAsset(context.getAssets(), font_path);
    }

    public static int getResourceId(Context context, String resource_type, String resource) {
        // Looks a resource up by name, e.g. type drawable with name ic_file_download; gives 0 when
        // no such resource exists.
        return context.getResources().getIdentifier(resource, resource_type, context.getPackageName());
    }

    public static void openDirectory(Context context, String path) {
        Uri uri = Uri.parse(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "resource/folder");
        // Starting only after a handler resolves avoids ActivityNotFoundException, since only some
        // file managers accept resource/folder.
        if (intent.resolveActivityInfo(context.getPackageManager(), 0) != null) {
            context.startActivity(intent);
        } else {
            Messages.toast(context, "Not Found");
        }
    }

    /**
     * show_hide true shows the no-data layout and hides view; false does the reverse, so exactly
     * one of the two is visible.
     */
    public static void setNoDataView(Activity activity, View view, boolean show_hide) {
        ((RelativeLayout) activity.findViewById(R.id.relative_no_data_view)).setVisibility(show_hide ? View.VISIBLE : View.GONE);
        view.setVisibility(show_hide ? View.GONE : View.VISIBLE);
    }

    public static void setNotification(Context context, String downloadPath) {
        try {
            // Takes the last slash-separated segment: /storage/Download/a.pdf gives a.pdf, and the
            // replace leaves /storage/Download/ as the folder the notification opens.
            String fileName = downloadPath.split("/")[downloadPath.split("/").length - 1];
            String path = downloadPath.replace(fileName, "");
            Uri uri = Uri.parse(path);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "resource/folder");

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContentIntent(PendingIntent.getActivity(context,0, intent, 0));
            builder.setSmallIcon(R.drawable.ic_file_download);
            builder.setContentTitle(DeviceUtil.getAppName(context));
            builder.setContentText(fileName + " download completed.");
            builder.setAutoCancel(true);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // A fixed id of 1 means each new download notice replaces the previous one.
            notificationManager.notify(1, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void copyText(Context context, String text) {
        try {
            ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The label data only describes the clip; the copied text is stored as plain text.
            clipboard.setPrimaryClip(ClipData.newPlainText("data", text));
            Messages.toast(context, "Copied successfully.");
        } catch (Exception e) {
            Messages.toast(context, "Error in copying.");
        }
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
