/*
 * Exercises MainActivity, a one-screen kiosk whose login, language and service panes are swapped
 * by visibility, over WebSocket connections to the shared server. Tests move between panes with
 * typed logins, list taps and Back. They check the token dialog and the mobile-number dialog. They
 * also cover reconnection after the server drops its sockets, logout from the options menu, and
 * the connection count across recreation. pane reports which pane shows, and requests counts what
 * the server received.
 */
package quarivex.token.generate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.java_websocket.WebSocket;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import java.time.Duration;
import java.util.List;

import quarivex.stub.Host;
import quarivex.token.generate.common.MyPreference;

public class MainActivityTest extends KioskTestCase {

    @Test
    public void loginLanguagesServicesTokenDialogAndBack() {
        MainActivity main = start();
        Host.idleUntil(() -> pane(main) == R.id.ll_login);
        typeLogin(main, "", "kiosk");
        assertEquals("Asccode required.", ((TextView) main.findViewById(R.id.txt_asccode)).getError().toString());
        typeLogin(main, "1001", "wrong");
        TextView status = main.findViewById(R.id.txt_status);
        Host.idleUntil(() -> status.getText().length() > 0);
        assertEquals("Invalid ASC code or password.", status.getText().toString());

        typeLogin(main, "1001", "kiosk");
        // Here company 1001 offers English and Hindi, and the list fills in a later reply, so the
        // wait also checks the item count.
        Host.idleUntil(() -> pane(main) == R.id.ll_language && main.<RecyclerView>findViewById(R.id.recyclerView_language).getAdapter().getItemCount() == 2);
        // The login also stores the company's sub-series flag.
        assertEquals(1, new MyPreference(main).getSubSeriesAvailable());
        assertEquals("City Clinic", ((TextView) main.findViewById(R.id.txtCompanyName)).getText().toString());
        assertEquals(List.of("English", "Hindi"), texts(main.findViewById(R.id.recyclerView_language), R.id.btn_language));

        tap(main.findViewById(R.id.recyclerView_language), 0);
        assertEquals(R.id.ll_service, pane(main));
        Host.idleUntil(() -> main.<RecyclerView>findViewById(R.id.recyclerView_service).getAdapter().getItemCount() == 5);
        // Back from services returns to the languages pane instead of leaving.
        main.onBackPressed();
        assertEquals(R.id.ll_language, pane(main));
        // Tapping the same language again reuses the loaded services, so no new get_services
        // request is sent.
        int asked = requests("get_services").size();
        tap(main.findViewById(R.id.recyclerView_language), 0);
        assertEquals(R.id.ll_service, pane(main));
        assertEquals(asked, requests("get_services").size());

        // Company 1001 needs no mobile number, so tapping the first service sends the token at
        // once and the token dialog opens.
        tap(main.findViewById(R.id.recyclerView_service), 0);
        Host.idleUntil(() -> latestDialog() != null && latestDialog().findViewById(R.id.txt_name) != null);
        Dialog token = latestDialog();
        assertTrue(((TextView) token.findViewById(R.id.txt_name)).getText().toString().matches("G\\d{3}"));
        assertEquals("General", ((TextView) token.findViewById(R.id.txt_series)).getText().toString());
        assertEquals("City Clinic", ((TextView) token.findViewById(R.id.txt_company_name)).getText().toString());
        assertTrue(((TextView) token.findViewById(R.id.txt_time)).getText().toString().matches("\\S+ \\d\\d:\\d\\d"));
        // Three seconds later the dialog has closed and the languages pane shows again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(token.isShowing());
        assertEquals(R.id.ll_language, pane(main));

        // Back on the languages pane asks for confirmation; confirming finishes the activity.
        main.onBackPressed();
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void mobileDialogRefusesBadNumbersAndSendsTheGoodOne() {
        MainActivity main = start();
        Host.idleUntil(() -> pane(main) == R.id.ll_login);
        // Company 1002 asks for a mobile number before a token. tap waits for the language list to
        // fill, so no pane wait is needed after login.
        typeLogin(main, "1002", "bank");
        tap(main.findViewById(R.id.recyclerView_language), 0);
        int sent = requests("token").size();
        tap(main.findViewById(R.id.recyclerView_service), 0);
        Dialog ask = latestDialog();
        // An empty field and then a five-digit number each show their own error and send nothing;
        // the close button dismisses the dialog.
        ask.findViewById(R.id.btn_submit).performClick();
        EditText number = ask.findViewById(R.id.txt_reason);
        assertEquals("Enter Mobile Number", number.getError().toString());
        number.setText("12345");
        ask.findViewById(R.id.btn_submit).performClick();
        assertEquals("Enter Valid Mobile Number", number.getError().toString());
        ask.findViewById(R.id.btn_close).performClick();
        assertFalse(ask.isShowing());

        // A second tap opens a new dialog, found again through latestDialog.
        tap(main.findViewById(R.id.recyclerView_service), 0);
        Dialog again = latestDialog();
        ((EditText) again.findViewById(R.id.txt_reason)).setText("9123456780");
        again.findViewById(R.id.btn_submit).performClick();
        Host.idleUntil(() -> latestDialog().findViewById(R.id.txt_name) != null);
        List<com.google.gson.JsonObject> tokens = requests("token");
        assertEquals(sent + 1, tokens.size());
        // Exactly one token request goes out, and it carries the typed number as mobileno.
        assertEquals("9123456780", tokens.get(sent).get("mobileno").getAsString());
    }

    @Test
    public void storedCompanyReconnectsAfterServerCloseAndLogsOutFromTheOverflow() {
        MainActivity main = startAsStoredCompany();
        tap(main.findViewById(R.id.recyclerView_language), 0);
        Host.idleUntil(() -> main.<RecyclerView>findViewById(R.id.recyclerView_service).getAdapter().getItemCount() == 5);

        int asked = requests("get_languages").size();
        // Closing every socket on the server side makes the app reconnect; with a stored company
        // it then asks for languages again.
        for (WebSocket connection : server.getConnections()) connection.close();
        Host.idleUntil(() -> {
            // Main-looper time is advanced on each poll so that timers posted there can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return requests("get_languages").size() > asked;
        });

        RoboMenu overflow = new RoboMenu(main);
        // The options menu is built into a RoboMenu, and its first item is Logout.
        main.onCreateOptionsMenu(overflow);
        assertEquals("Logout", overflow.getItem(0).getTitle().toString());
        main.onOptionsItemSelected(overflow.getItem(0));
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, new MyPreference(main).getAsccode());
        assertEquals(R.id.ll_login, pane(main));

        // Logging in as 1002 after logout shows that company's services, Cash and Loans, so
        // nothing of 1001's list is kept.
        typeLogin(main, "1002", "bank");
        Host.idleUntil(() -> pane(main) == R.id.ll_language);
        tap(main.findViewById(R.id.recyclerView_language), 0);
        RecyclerView services = main.findViewById(R.id.recyclerView_service);
        Host.idleUntil(() -> services.getAdapter().getItemCount() == 2);
        assertEquals(List.of("Cash", "Loans"), texts(services, R.id.txt_service));
    }

    @Test
    public void turningTheScreenLeavesOneConnection() {
        MainActivity main = startAsStoredCompany();
        // After recreation and 1.5 s, the server must see as many connections as before, so the
        // old one does not linger beside a new one.
        int open = server.getConnections().size();
        main.recreate();
        settleFor(1500);
        assertEquals(open, server.getConnections().size());
    }

    private static MainActivity start() {
        return (MainActivity) Host.launch("One-Screen Kiosk");
    }

    /** Opens the screen with company 1001 stored, as after an earlier login, once its languages show. */
    private static MainActivity startAsStoredCompany() {
        // Code 1001 and company id 1 are stored as an earlier login leaves them, so the activity
        // goes to the languages pane without a login.
        MyPreference preference = new MyPreference(RuntimeEnvironment.getApplication());
        preference.setAsccode(1001);
        preference.setCompanyId(1);
        MainActivity main = start();
        Host.idleUntil(() -> pane(main) == R.id.ll_language);
        return main;
    }

    /** The id of the pane that shows. */
    private static int pane(MainActivity main) {
        // Checks the panes in this order and returns the first visible one, or 0 when none shows.
        for (int id : new int[]{R.id.ll_login, R.id.ll_language, R.id.ll_service}) {
            if (main.findViewById(id).getVisibility() == View.VISIBLE) return id;
        }
        return 0;
    }
}
