// The start under the Robolectric host: starts the token server stand-in, lets Robolectric create
// the app from its manifest, launches it as the launcher would, grants what it asks for, and prints
// each screen it reaches.
package quarivex.stub;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KioskStart {

    public static void main(String[] args) throws Exception {
        TokenServer.start("stubs/tokens.json");
        Result result = JUnitCore.runClasses(KioskStart.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        Host.createProviders();
        Activity splash = Host.launch();
        System.out.println(Host.screen(splash));
        Host.answerPermissions(splash, true);
        Activity next = Host.next(splash);
        Host.awaitServer();
        System.out.println(Host.screen(next));
    }
}
