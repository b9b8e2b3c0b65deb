/*
 * Walks the multi-screen kiosk from login through languages and services to the thank-you screen
 * that shows a token. It uses the companies 1001/kiosk, 1002/bank and 1003/empty from the server's
 * data. Each test starts at the launcher through loginScreen or login, then taps lists and
 * buttons. It checks the next activity, stored preferences, views, toasts and the requests the
 * server saw. Replies arrive on other threads, so waits go through Host.idleUntil. The main
 * looper's clock is advanced to pass the screens' timed steps.
 */
package quarivex.token.generate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import java.util.Arrays;

import quarivex.stub.Host;
import quarivex.token.generate.adapter.ServiceAdapter;
import quarivex.token.generate.adapter.ServiceImageAdapter;
import quarivex.token.generate.application.MyApplication;
import quarivex.token.generate.common.MyPreference;

public class KioskFlowTest extends KioskTestCase {

    @Test
    public void loginStoresTheCompanyAndItsFormsThenListsLanguages() {
        // Login stores company 1002's code, id, name, mobile flag and dynamic forms in preferences
        // before the language screen opens.
        LanguageActivity languages = login("1002", "bank");
        MyPreference preference = new MyPreference(languages);
        assertEquals(1002, preference.getAsccode());
        assertEquals(2, preference.getCompanyId());
        assertEquals("Town Bank", preference.getCompanyName());
        assertEquals(1, preference.getMobile());
        assertEquals(4, preference.getDynamicForm().size());
        assertEquals("Account Number", preference.getDynamicForm().get(1).getLabelName());
        assertEquals("Town Bank", ((TextView) languages.findViewById(R.id.txtCompanyName)).getText().toString());
        RecyclerView list = languages.findViewById(R.id.recyclerView_language);
        // Languages come in a later reply after the screen opens, so the test waits for the
        // adapter to fill.
        Host.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("English"), texts(list, R.id.btn_language));
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndEmptyFieldsSendNothing() {
        LoginActivity login = loginScreen();
        TextView status = login.findViewById(R.id.txt_status);
        typeLogin(login, "1001", "nope");
        Host.idleUntil(() -> status.getText().length() > 0);
        assertEquals("Invalid ASC code or password.", status.getText().toString());
        // A refused login must not open another screen.
        assertNull(Host.next(login));

        // Empty fields are refused on the device, so the count of company requests must not grow.
        int sent = requests("company").size();
        typeLogin(login, "", "kiosk");
        assertEquals("Asccode required.", ((TextView) login.findViewById(R.id.txt_asccode)).getError().toString());
        typeLogin(login, "1001", "");
        assertEquals("Password required", ((TextView) login.findViewById(R.id.txt_password)).getError().toString());
        // Gives any request the taps might have sent time to reach the server before the count is
        // compared.
        settle();
        assertEquals(sent, requests("company").size());
    }

    @Test
    public void storedCompanyLogsInAgainAtOnceWhenConnected() {
        // With code and password already stored, the login screen logs in by itself, with nothing
        // typed.
        storeCompany();
        assertTrue(awaitNext(loginScreen()) instanceof LanguageActivity);
    }

    @Test
    public void storedCompanyWaitsForTheConnectionBehindTheWaitDialog() {
        storeCompany();
        // Marking the app disconnected makes the stored login wait behind the wait dialog until
        // startServer connects.
        MyApplication.isConnected = false;
        LoginActivity login = loginScreen();
        assertTrue(latestDialog().isShowing());
        MyApplication.startServer();
        assertTrue(awaitNext(login) instanceof LanguageActivity);
        // The dialog is gone once the login goes through.
        assertFalse(latestDialog().isShowing());
    }

    @Test
    public void companyWithoutLanguagesShowsTheNoDataView() {
        // Company 1003 has no languages, so the list is hidden and the no-data message is shown.
        LanguageActivity languages = login("1003", "empty");
        settle();
        assertEquals(View.VISIBLE, languages.findViewById(R.id.txt_no_data_msg).getVisibility());
        assertEquals(View.GONE, languages.findViewById(R.id.recyclerView_language).getVisibility());
    }

    @Test
    public void languageOpensServicesWhereParentsDrillDownAndLeavesGiveTokens() throws Exception {
        // The service images point to this local address. Its one queued reply carries the app's
        // own placeholder image bytes.
        MockWebServer images = new MockWebServer();
        images.enqueue(new MockResponse().setBody(new Buffer().write(
                Files.readAllBytes(Paths.get("src/main/res/drawable/no_image.png")))));
        images.start(InetAddress.getByName("127.0.0.1"), 1708);
        LanguageActivity languages = login("1001", "kiosk");
        tap(languages.findViewById(R.id.recyclerView_language), 0);
        ServiceActivity services = (ServiceActivity) Host.next(languages);
        assertEquals("en", services.getIntent().getStringExtra("languageCode"));
        RecyclerView list = services.findViewById(R.id.recyclerView);
        // Three top-level services show with the plain adapter, and "G" is stored as the first
        // service.
        Host.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        assertTrue(list.getAdapter() instanceof ServiceAdapter);
        assertEquals(Arrays.asList("General", "Laboratory", "Pharmacy"), texts(list, R.id.txt_service));
        assertEquals("G", new MyPreference(services).getFirstService());

        // Tapping the parent Laboratory swaps in the image adapter with its two children.
        tap(list, 1);
        assertTrue(list.getAdapter() instanceof ServiceImageAdapter);
        assertEquals(Arrays.asList("Blood Test", "X-Ray"), texts(list, R.id.txt_service));
        assertEquals("/blood.png", images.takeRequest(10, TimeUnit.SECONDS).getPath());
        // Once the image server is shut down, the X-Ray item shows the bundled no_image drawable.
        images.shutdown();
        ImageView noImage = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_service);
        assertEquals(R.drawable.no_image, shadowOf(noImage.getDrawable()).getCreatedFromResId());

        // The second tap hits the leaf X-Ray; the token number is the series letter X and three
        // digits.
        tap(list, 1);
        ThankYouActivity thanks = (ThankYouActivity) awaitNext(services);
        String first = ((TextView) thanks.findViewById(R.id.txt_token_number)).getText().toString();
        assertTrue(first.matches("X\\d{3}"));
        assertTrue(services.isFinishing());
        // After four seconds of main-looper time, the thank-you screen has closed itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(thanks.isFinishing());

        // Reopening the services with the same intent and drilling down again gives the next
        // number of the series. After "X007", parseInt("007") is 7, so "X008" is expected.
        ServiceActivity again = (ServiceActivity) Host.start(services.getIntent());
        RecyclerView list2 = again.findViewById(R.id.recyclerView);
        tap(list2, 1);
        tap(list2, 1);
        ThankYouActivity second = (ThankYouActivity) awaitNext(again);
        assertEquals(String.format("X%03d", Integer.parseInt(first.substring(1)) + 1),
                ((TextView) second.findViewById(R.id.txt_token_number)).getText().toString());
    }

    @Test
    public void refusedTokenToastsTheServerMessage() {
        LanguageActivity languages = login("1001", "kiosk");
        tap(languages.findViewById(R.id.recyclerView_language), 0);
        Activity services = Host.next(languages);
        // The server refuses tokens for Pharmacy; its message is toasted and the services screen
        // stays open.
        tap(services.findViewById(R.id.recyclerView), 2);
        Host.idleUntil(() -> "Pharmacy is closed now.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(services.isFinishing());
    }

    @Test
    public void logoutFromTheSettingsContextMenuClearsTheCompany() {
        LanguageActivity languages = login("1001", "kiosk");
        // A long click on the settings button opens its context menu; the logout item is then
        // selected directly.
        assertTrue(languages.findViewById(R.id.btn_setting).performLongClick());
        languages.onContextItemSelected(new RoboMenuItem(R.id.logout));
        AlertDialog confirm = (AlertDialog) latestDialog();
        // Confirming clears the stored code to 0 and returns to the login screen.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, new MyPreference(languages).getAsccode());
        assertTrue(Host.next(languages) instanceof LoginActivity);
        assertTrue(languages.isFinishing());
    }

    /**
     * Stores company 1001's code and password as an earlier session would leave them.
     */
    private static void storeCompany() {
        MyPreference preference = new MyPreference(org.robolectric.RuntimeEnvironment.getApplication());
        preference.setAsccode(1001);
        preference.setCompanyPassword("kiosk");
    }
}
