// Stand-in for the built-in printer's service of another app: it records each call, in order, as
// a line of text, and is bound for the package and action that the activities ask for.
package quarivex.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

public class BuiltInPrinter extends IWoyouService.Stub {

    public final List<String> calls = new ArrayList<>();

    public static BuiltInPrinter install(Application application) {
        BuiltInPrinter printer = new BuiltInPrinter();
        Intent intent = new Intent().setPackage("woyou.aidlservice.jiuiv5").setAction("woyou.aidlservice.jiuiv5.IWoyouService");
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("woyou.aidlservice.jiuiv5", "woyou.aidlservice.jiuiv5.WoyouService"), printer);
        return printer;
    }

    @Override
    public void printerInit(ICallback callback) {
        calls.add("init");
    }

    @Override
    public void setAlignment(int alignment, ICallback callback) {
        calls.add("align " + alignment);
    }

    @Override
    public void printTextWithFont(String text, String typeface, float fontsize, ICallback callback) {
        calls.add("text " + text + " @" + (int) fontsize);
    }

    @Override
    public void printOriginalText(String text, ICallback callback) {
        calls.add("text " + text);
    }

    @Override
    public void lineWrap(int n, ICallback callback) {
        calls.add("wrap " + n);
    }

    @Override
    public void cutPaper(ICallback callback) {
        calls.add("cut");
    }
}
