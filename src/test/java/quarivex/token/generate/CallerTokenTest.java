/*
 * Drives the path from an incoming call or text to a token. A ringing PHONE_STATE broadcast, or an
 * SMS naming "shop" from a ten-digit sender, makes the app start BackgroundTokenGenerateService
 * with that number under "mobile". The service then sends a "token" request built from the stored
 * company and first service, and stops itself. The tests feed the receivers hand-built broadcasts,
 * build the service directly with Robolectric, and read what the shared server recorded.
 */
package quarivex.token.generate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.TelephonyManager;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import quarivex.stub.Host;
import quarivex.token.generate.common.MyPreference;
import quarivex.token.generate.services.BackgroundTokenGenerateService;

public class CallerTokenTest extends KioskTestCase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void ringingCallGetsATokenForTheCallerAndTheServiceStops() {
        MyPreference preference = new MyPreference(app);
        // The service takes the company code and first service from these preferences; they come
        // back as asccode and type in the request.
        preference.setAsccode(1001);
        preference.setFirstService("G");
        // The server's record outlives each test, so counting the earlier token requests first
        // lets the test pick out the one this call causes.
        int sent = requests("token").size();
        app.sendBroadcast(call(TelephonyManager.EXTRA_STATE_RINGING, "9000000001"));
        // The broadcast is delivered on the main looper, which must be idled before a started
        // service is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals("9000000001", start.getStringExtra("mobile"));

        BackgroundTokenGenerateService service = Robolectric.buildService(BackgroundTokenGenerateService.class, start)
                .create().startCommand(0, 1).get();
        // The request leaves off the main thread, so the test polls until the server holds one
        // more token request.
        Host.idleUntil(() -> requests("token").size() > sent);
        JsonObject token = requests("token").get(sent);
        assertEquals("1001", token.get("asccode").getAsString());
        assertEquals("G", token.get("type").getAsString());
        // The test sets neither language nor priority; these are the values the service sends for
        // a call.
        assertEquals("en", token.get("lang").getAsString());
        assertEquals("999", token.get("priority").getAsString());
        assertEquals("9000000001", token.get("mobileno").getAsString());
        // Three seconds of main-looper time let the service's delayed stop run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void serviceStopsWhenTheServerTurnsItAway() {
        // While refusing, the server turns the token request away, and the service must still stop
        // itself.
        server.refusing = true;
        try {
            BackgroundTokenGenerateService service = Robolectric.buildService(BackgroundTokenGenerateService.class,
                    new Intent(app, BackgroundTokenGenerateService.class).putExtra("mobile", "9000000002")).create().startCommand(0, 1).get();
            Host.idleUntil(() -> shadowOf(service).isStoppedBySelf());
        } finally {
            server.refusing = false;
        }
    }

    @Test
    public void otherCallStatesAndHiddenNumbersStartNothing() {
        // An answered call and a ringing call without a number are both ignored.
        app.sendBroadcast(call(TelephonyManager.EXTRA_STATE_OFFHOOK, "9000000001"));
        app.sendBroadcast(call(TelephonyManager.EXTRA_STATE_RINGING, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());

        // Started with no "mobile" extra, the service stops during startCommand, without asking
        // the server.
        BackgroundTokenGenerateService service = Robolectric.buildService(BackgroundTokenGenerateService.class,
                new Intent(app, BackgroundTokenGenerateService.class)).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void smsWithShopStartsTheServiceForTheSender() {
        // A body without "shop", and a five-digit sender, both start nothing.
        app.sendBroadcast(sms("9876543210", "hello"));
        app.sendBroadcast(sms("12345", "shop token"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());

        app.sendBroadcast(sms("9876543210", "token from shop please"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("9876543210", shadowOf(app).getNextStartedService().getStringExtra("mobile"));
    }

    /**
     * A null number still puts the extra in the intent, holding null.
     */
    private static Intent call(String state, String number) {
        return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
    }

    /** An SMS_RECEIVED broadcast holding one GSM SMS-DELIVER PDU in the 7-bit alphabet. */
    private static Intent sms(String sender, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);
        pdu.write(0x04);
        // The address length counts digits, not bytes: 5 for "12345".
        pdu.write(sender.length());
        pdu.write(0x81);
        // Digits go two per byte, the second digit in the high nibble. An odd count is padded with
        // F, so "12345" becomes "12345F" and is written as 0x21, 0x43, 0xF5.
        String digits = sender.length() % 2 == 0 ? sender : sender + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(0x00);
        pdu.write(0x00);
        pdu.writeBytes(new byte[]{0x62, 0x21, 0x71, 0x41, 0x11, 0x00, 0x00});
        // The user data length counts characters, not the packed bytes that follow.
        pdu.write(body.length());
        int bits = 0;
        int buffer = 0;
        // Packs the characters seven bits at a time into a running buffer and writes each full
        // byte, low bits first. For "he": 'h' (0x68) holds 7 bits. 'e' (0x65) shifted by 7 makes
        // 0x32E8 with 14 bits, so 0xE8 is written and 0x32 carries 6 bits on.
        for (char c : body.toCharArray()) {
            buffer |= c << bits;
            bits += 7;
            while (bits >= 8) {
                pdu.write(buffer & 0xFF);
                buffer >>= 8;
                bits -= 8;
            }
        }
        // Bits that do not fill a byte go out as a last partial byte.
        if (bits > 0) pdu.write(buffer & 0xFF);
        return new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{pdu.toByteArray()})
                .putExtra("format", "3gpp");
    }
}
