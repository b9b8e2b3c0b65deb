package quarivex.token.generate;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import quarivex.stub.Host;
import quarivex.stub.TokenServer;

/**
 * Runs each test against the token server stand-in, with the app started and connected to it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class KioskTestCase {

    protected static TokenServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TokenServer.start("stubs/tokens.json");
    }

    @Before
    public void startApp() {
        Host.createProviders();
        Host.awaitServer();
    }

    /** From the launcher, with the permissions granted, to the login screen. */
    protected static LoginActivity loginScreen() {
        Activity splash = Host.launch();
        Host.answerPermissions(splash, true);
        return (LoginActivity) Host.next(splash);
    }

    /** Types the ASC code and password and taps Login. */
    protected static void typeLogin(Activity activity, String asccode, String password) {
        ((TextView) activity.findViewById(R.id.txt_asccode)).setText(asccode);
        ((TextView) activity.findViewById(R.id.txt_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
    }

    /** Logs in from the launcher and returns the screen that login opens. */
    protected static LanguageActivity login(String asccode, String password) {
        LoginActivity login = loginScreen();
        typeLogin(login, asccode, password);
        Activity next = awaitNext(login);
        settle();
        return (LanguageActivity) next;
    }

    /** Lets the replies already on their way arrive and be handled. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 300;
        Host.idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** Lets that much time pass, on the clock of the main looper too. */
    protected static void settleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        Host.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return System.currentTimeMillis() > end;
        });
    }

    /** Waits for the next activity that this one starts, and starts it. */
    protected static Activity awaitNext(Activity activity) {
        Host.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return Host.next(activity);
    }

    /**
     * Lays the list out once its items have come and taps the item at that position, after the two
     * seconds that the screens drop repeated taps for.
     */
    protected static void tap(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Host.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        layOut(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        holder.itemView.performClick();
    }

    protected static void layOut(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The texts of the list's items, in order. */
    protected static List<String> texts(RecyclerView list, int textId) {
        layOut(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The requests of that usertype that the server has received, in order. */
    protected static List<JsonObject> requests(String userType) {
        List<JsonObject> found = new ArrayList<>();
        synchronized (server.received) {
            for (JsonObject request : server.received) {
                if (request.get("usertype").getAsString().equals(userType)) found.add(request);
            }
        }
        return found;
    }
}
