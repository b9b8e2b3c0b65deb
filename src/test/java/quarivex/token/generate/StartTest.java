/*
 * Tests start-up and the app utilities. Launching shows a permission request and then the login
 * screen, whether the permissions are granted or denied. Other tests check how the app's WebSocket
 * connection behaves after a stop and while the server refuses, the download notification from
 * MyUtil, and how FileUtil.openFile hands a file to a viewer through the app's provider.
 */
package quarivex.token.generate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import quarivex.app.utils.FileUtil;
import quarivex.app.utils.MyUtil;
import quarivex.stub.Host;
import quarivex.token.generate.application.MyApplication;

public class StartTest extends KioskTestCase {

    @Test
    public void launcherAsksForEightPermissionsThenOpensLogin() {
        Activity splash = Host.launch();
        assertTrue(splash instanceof SplashActivity);
        assertEquals(8, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);
        Host.answerPermissions(splash, true);
        // The splash finishes itself, so it is not left under the login screen.
        assertTrue(splash.isFinishing());
        Activity login = Host.next(splash);
        assertTrue(login instanceof LoginActivity);
        assertTrue(Host.screen(login).contains("Login"));
    }

    @Test
    public void deniedPermissionsStillOpenLogin() {
        Activity splash = Host.launch();
        Host.answerPermissions(splash, false);
        assertTrue(Host.next(splash) instanceof LoginActivity);
    }

    @Test
    public void stoppedConnectionStaysClosedAndARefusedOneIsRetriedWithAPause() {
        // Both real time and main looper time pass. isConnected then staying false shows that a
        // stopped connection is not reopened on its own.
        MyApplication.stopServer();
        settleFor(1500);
        assertFalse(MyApplication.isConnected);

        server.refusing = true;
        int closes = disconnects();
        MyApplication.startServer();
        settleFor(1200);
        server.refusing = false;
        // While the server refuses, each failed attempt logs "Server disconnected.". At most four
        // such lines in 1.2 s bounds how quickly retries follow each other.
        assertTrue(disconnects() - closes <= 4);
        // The refusal is lifted and the test waits for the connection to reopen.
        Host.awaitServer();
    }

    private static int disconnects() {
        return (int) ShadowLog.getLogsForTag("TokenGenerate").stream().filter(log -> log.msg.equals("Server disconnected.")).count();
    }

    @Test
    public void downloadNotificationCarriesAppNameAndIcon() {
        Context context = RuntimeEnvironment.getApplication();
        // The notification takes id 1, the app's label as its title and the part of the path after
        // the last slash in its text.
        MyUtil.setNotification(context, "Download/tokens/report.pdf");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("Token Kiosk", shadowOf(notification).getContentTitle());
        assertEquals("report.pdf download completed.", shadowOf(notification).getContentText());
        assertEquals(quarivex.app.utils.R.drawable.ic_file_download, notification.getSmallIcon().getResId());
    }

    @Test
    public void openFileViewsAnExistingFileThroughTheAppsProvider() throws Exception {
        Activity login = loginScreen();
        File file = new File(login.getFilesDir(), "ticket.pdf");
        Files.write(file.toPath(), new byte[]{1});
        FileUtil.openFile(login, file);
        Intent view = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The URI uses the provider authority with the "files" path for the app's files folder,
        // and the read grant lets the viewing app open it.
        assertEquals("content://quarivex.token.generate.provider/files/ticket.pdf", view.getData().toString());
        assertEquals("application/pdf", view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // A space in the file name must not stop the MIME type being found from the extension.
        File spaced = new File(login.getFilesDir(), "ticket 2.pdf");
        Files.write(spaced.toPath(), new byte[]{1});
        FileUtil.openFile(login, spaced);
        assertEquals("application/pdf", shadowOf(login).getNextStartedActivity().getType());

        // A file that does not exist starts no activity and only shows a toast.
        FileUtil.openFile(login, new File(login.getFilesDir(), "missing.pdf"));
        assertEquals("File not found.", ShadowToast.getTextOfLatestToast());
    }
}
