/*
 * Reads printer settings from the app's default shared preferences and can wipe that store. The
 * public preference field lets callers read other keys from the same store.
 */
package quarivex.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ParentPreference {

    private Context context;
    public SharedPreferences preference;

    public ParentPreference(Context context) {
        this.preference = PreferenceManager.getDefaultSharedPreferences(context);
        this.context = context;
    }

    public void clearAll() {
        SharedPreferences.Editor editor = preference.edit();
        editor.clear();
        // apply writes to disk in the background; reads right after already see the cleared
        // values.
        editor.apply();
    }

    public final boolean isPrinterAvailable() {
        return this.preference.getBoolean("isPrinterAvailable", false);
    }

    public final String getPrinterIpAddress() {
        return this.preference.getString("printerIpAddress", "");
    }

    public final int getPrinterSize() {
        int printerSize;
        // The size is stored as a string. A missing key gives the default 32, and an unparsable
        // value such as 32c is logged and also replaced by 32.
        String size = this.preference.getString("printerSize", "32");
        try {
            printerSize = Integer.parseInt(size);
        } catch (Exception e) {
            Messages.log(e.toString());
            printerSize = 32;
        }
        return printerSize;
    }

    public final int getPrinterTypes() {
        int printersType;
        // Same pattern as getPrinterSize, with 1 as the default for a missing or unparsable value.
        String types = this.preference.getString("printerTypes", "1");
        try {
            printersType = Integer.parseInt(types);
        } catch (Exception e) {
            Messages.log(e.toString());
            printersType = 1;
        }
        return printersType;
    }

    public final boolean isPrinterWithAutoCutter() {
        return this.preference.getBoolean("isPrinterAutoCutter", false);
    }
}
