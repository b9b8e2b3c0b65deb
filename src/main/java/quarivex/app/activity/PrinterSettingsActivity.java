package quarivex.app.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import quarivex.app.utils.R;

/**
 * Edits the printer keys that ParentPreference reads from the default preferences.
 */
public class PrinterSettingsActivity extends PreferenceActivity {

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.printer_settings);
    }
}
