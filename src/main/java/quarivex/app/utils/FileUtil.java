/*
 * Wraps file tasks for an activity: storage permission checks that also start a permission request
 * when they fail, a system file picker, file name and extension helpers, and opening a local file
 * in another app. The permission checks return false straight after asking, without waiting for
 * the answer. Callers such as chooseFile therefore just stop, and the user has to retry after
 * granting. openFile uses getMimeType to label the FileProvider URI that it hands to the viewer
 * app.
 */
package quarivex.app.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;

public class FileUtil {

    /**
     * Returns true only if write access is already granted; otherwise it asks for both storage
     * permissions and returns false at once.
     */
    public static boolean hasWritePermission(Context context) {
        boolean isWritersPermissionGiven = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        if (!isWritersPermissionGiven) {
            requestExternalStoragePermission(context);
            return false;
        } else {
            return true;
        }
    }

    public static boolean hasReadPermission(Context context) {
        boolean isReadPermissionGiven = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!isReadPermissionGiven) {
            requestExternalStoragePermission(context);
            return false;
        } else {
            return true;
        }
    }

    /**
     * The context is cast to Activity, so a non-activity context throws here and the failure is
     * only logged. Below API 23 nothing is requested, since permissions are granted at install.
     * Request code 1 is the code onRequestPermissionsResult receives.
     */
    private static void requestExternalStoragePermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                ActivityCompat.requestPermissions(
                        (Activity) context,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            } catch (Exception e) {
                Messages.log(e.toString());
            }
        }
    }

    public static void chooseFile(Activity activity, String fileType, int number) {
        boolean hasReadPermission = FileUtil.hasReadPermission(activity);
        if (!hasReadPermission) return;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(fileType);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            activity.startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), number);
        } catch (ActivityNotFoundException ex) {
            Messages.toast(activity, "Please install a File Manager.");
        }
    }

    public static void chooseFile(Activity activity, int number) {
        FileUtil.chooseFile(activity, "*/*", number);
    }

    /**
     * Drops the last dot and everything after it: a/b.tar.gz gives a/b.tar, a name without a dot
     * comes back unchanged, and null gives an empty string. The character class also matches
     * slashes, so a/x.d/file gives a/x.
     */
    public static String removeExtension(String filePath) {
        filePath = (filePath == null) ? "" : filePath;
        return filePath.replaceFirst("[.][^.]+$", "");
    }

    public static String getFileNameFromUrl(String url) {
        if (url == null || url.isEmpty()) return "";
        // The two nulls mean no Content-Disposition header and no MIME type, so the name is
        // guessed from the URL alone.
        return URLUtil.guessFileName(url, null, null);
    }

    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        // The helper gives "" for a name that it rejects, such as one with a space; the text after
        // the last dot is taken then.
        if (extension != null && extension.isEmpty() && url != null) {
            // With no dot at all, lastIndexOf gives -1 and the whole string becomes the extension.
            extension = url.substring(url.lastIndexOf('.') + 1);
        }
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        // Null when the system map does not know the extension.
        return type;
    }

    public static void openFile(Context context, File file) {
        if (!file.exists()) {
            Messages.toast(context, "File not found.");
            return;
        }
        String packageName = DeviceUtil.getAppPackageName(context);
        // The authority must match a provider authority declared in the manifest, and the file
        // must lie under a path that provider exposes; otherwise getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, packageName + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // setFlags replaces every flag, so it must come before addFlags; the read grant lets the
        // viewer app open the content URI.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, getMimeType(file.getAbsolutePath()));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Messages.toast(context, "No application is available to open this file.");
        }
    }
}
