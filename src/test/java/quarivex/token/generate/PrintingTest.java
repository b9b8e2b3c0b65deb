package quarivex.token.generate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import quarivex.app.activity.PrinterSettingsActivity;
import quarivex.stub.BuiltInPrinter;
import quarivex.stub.Host;
import quarivex.token.generate.common.MyPreference;

@SuppressWarnings("deprecation")
public class PrintingTest extends KioskTestCase {

    private final MockWebServer networkPrinter = new MockWebServer();

    @Before
    public void startNetworkPrinter() throws Exception {
        networkPrinter.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        networkPrinter.enqueue(new MockResponse());
    }

    @After
    public void stopNetworkPrinter() throws Exception {
        networkPrinter.shutdown();
    }

    @Test
    public void builtInPrinterPrintsTheTicketOfAnIssuedToken() {
        BuiltInPrinter printer = BuiltInPrinter.install(RuntimeEnvironment.getApplication());
        LanguageActivity languages = login("1001", "kiosk");
        setPrinter(languages, "2", "");
        ThankYouActivity thanks = tokenFromFirstService(languages);
        String token = ((TextView) thanks.findViewById(R.id.txt_token_number)).getText().toString();
        List<String> calls = printer.calls;
        assertEquals(List.of("init", "align 1", "text Welcome To @40", "wrap 1"), calls.subList(0, 4));
        assertTrue(calls.contains("text City Clinic @30"));
        assertTrue(calls.indexOf("text Token Number @30") < calls.indexOf("text " + token + " @50"));
        assertEquals(calls.indexOf("text " + token + " @50") + 3, calls.indexOf("text General @30"));
        assertTrue(calls.contains("text Please wait for your turn. @30"));
        assertEquals(List.of("text Thanks for your visit @30", "wrap 5", "cut"), calls.subList(calls.size() - 3, calls.size()));
    }

    @Test
    public void networkPrinterGetsTheEscPosTicketAsFilePart() throws Exception {
        LanguageActivity languages = login("1001", "kiosk");
        setPrinter(languages, "1", "127.0.0.1:" + networkPrinter.getPort());
        tokenFromFirstService(languages);
        RecordedRequest request = networkPrinter.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/edit", request.getPath());
        String body = request.getBody().readString(StandardCharsets.ISO_8859_1);
        assertTrue(body.contains("name=\"file\"; filename=\"token.prn\""));
        assertTrue(body.contains("\u001B@\u001B!\u0030   Welcome To\n\u001B!\u0000"));
        assertTrue(body.contains("\n" + " ".repeat(10) + "Token Number\n"));
        assertTrue(body.contains("\n\n\n\n\u001DV\u0001"));
    }

    @Test
    public void withoutPrinterNothingPrintsAndTypeTwoWithoutServiceSaysSo() throws Exception {
        LanguageActivity languages = login("1001", "kiosk");
        tokenFromFirstService(languages);
        assertEquals(null, networkPrinter.takeRequest(300, TimeUnit.MILLISECONDS));

        setPrinter(languages, "2", "");
        tokenFromFirstService(languages);
        assertEquals("Service not ready", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oneScreenKioskPrintsThroughBothPaths() throws Exception {
        BuiltInPrinter printer = BuiltInPrinter.install(RuntimeEnvironment.getApplication());
        loginScreen();
        MainActivity main = (MainActivity) Host.launch("One-Screen Kiosk");
        setPrinter(main, "2", "127.0.0.1:" + networkPrinter.getPort());
        Host.idleUntil(() -> main.findViewById(R.id.ll_login).isShown());
        typeLogin(main, "1001", "kiosk");
        tap(main.findViewById(R.id.recyclerView_language), 0);
        tap(main.findViewById(R.id.recyclerView_service), 0);
        Host.idleUntil(() -> printer.calls.contains("cut"));
        assertTrue(printer.calls.contains("text General @30"));

        new MyPreference(main).preference.edit().putString("printerTypes", "1").commit();
        tap(main.findViewById(R.id.recyclerView_language), 0);
        tap(main.findViewById(R.id.recyclerView_service), 0);
        Host.idleUntil(() -> networkPrinter.getRequestCount() > 0);
        RecordedRequest request = networkPrinter.takeRequest(10, TimeUnit.SECONDS);
        assertTrue(request.getBody().readString(StandardCharsets.ISO_8859_1).contains("General\n"));
    }

    /** Opens the printer settings from the screen's settings button and sets them as a user would. */
    private static void setPrinter(Activity screen, String type, String address) {
        screen.findViewById(R.id.btn_setting).performClick();
        PreferenceActivity settings = (PrinterSettingsActivity) Host.next(screen);
        ((CheckBoxPreference) settings.findPreference("isPrinterAvailable")).setChecked(true);
        ((ListPreference) settings.findPreference("printerTypes")).setValue(type);
        ((EditTextPreference) settings.findPreference("printerIpAddress")).setText(address);
        ((CheckBoxPreference) settings.findPreference("isPrinterAutoCutter")).setChecked(true);
        settings.finish();
        MyPreference preference = new MyPreference(screen);
        assertTrue(preference.isPrinterAvailable());
        assertEquals(Integer.parseInt(type), preference.getPrinterTypes());
        assertEquals(32, preference.getPrinterSize());
        assertEquals(address, preference.getPrinterIpAddress());
        assertTrue(preference.isPrinterWithAutoCutter());
    }

    private static ThankYouActivity tokenFromFirstService(LanguageActivity languages) {
        tap(languages.findViewById(R.id.recyclerView_language), 0);
        ServiceActivity services = (ServiceActivity) Host.next(languages);
        tap(services.findViewById(R.id.recyclerView), 0);
        ThankYouActivity thanks = (ThankYouActivity) awaitNext(services);
        assertFalse(((TextView) thanks.findViewById(R.id.txt_token_number)).getText().toString().isEmpty());
        return thanks;
    }
}
