/*
 * Tests the mobile-number paths: the series form that a bank service opens, the dial pad screen
 * and the date and time controls of DynamicFormUtil. Each form test logs in with the KioskTestCase
 * helpers against the test token server and taps list items. It then checks the toasts, whether
 * the screen finishes, and the JSON of the last "token" request the server received. The dial pad
 * and control tests start their screen or form directly, without logging in.
 */
package quarivex.token.generate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import quarivex.stub.Host;
import quarivex.token.generate.common.DynamicFormUtil;
import quarivex.token.generate.models.MyControl;

public class MobileEntryTest extends KioskTestCase {

    @Test
    public void formAsksForTheMobileAndTheSeriesFieldsThenTheTokenCarriesThem() {
        // Tapping the bank's first service opens DynamicFormActivity itself, with the service id
        // "21" in the extras, rather than issuing a token at once.
        ServiceActivity services = bankServices();
        tap(services.findViewById(R.id.recyclerView), 0);
        DynamicFormActivity form = (DynamicFormActivity) Host.next(services);
        assertEquals("21", form.getIntent().getStringExtra("id"));
        // The built fields sit inside the first child of l_dynamic_content. EditText and Button
        // are checked first because both are TextViews too, so any other view is read as a
        // caption.
        ViewGroup fields = (ViewGroup) ((ViewGroup) form.findViewById(R.id.l_dynamic_content)).getChildAt(0);
        List<String> captions = new ArrayList<>();
        List<EditText> inputs = new ArrayList<>();
        Button submit = null;
        for (int i = 0; i < fields.getChildCount(); i++) {
            View view = fields.getChildAt(i);
            if (view instanceof EditText) inputs.add((EditText) view);
            else if (view instanceof Button) submit = (Button) view;
            else captions.add(((TextView) view).getText().toString());
        }
        // The mobile caption comes first, followed by the series' own fields in server order.
        assertEquals(List.of("Mobile", "Name", "Account Number"), captions);

        // Validation stops at the first failure: an empty mobile, then a mobile that is not ten
        // digits long (here "98765"), then an empty Name. Each failure shows only its toast, and
        // the form stays open.
        submit.performClick();
        assertEquals("Mobile is required.", ShadowToast.getTextOfLatestToast());
        inputs.get(0).setText("98765");
        inputs.get(1).setText("Asha");
        submit.performClick();
        assertEquals("Enter valid mobile number.", ShadowToast.getTextOfLatestToast());
        inputs.get(0).setText("9876543210");
        inputs.get(1).setText("");
        submit.performClick();
        assertEquals("Name is required.", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        // Account Number is filled here but was left empty in the failed tries without being
        // reported.
        inputs.get(1).setText("Asha");
        inputs.get(2).setText("4411");
        submit.performClick();
        assertTrue(form.isFinishing());
        // The result has to be handed back by hand before the service screen asks for the token
        // and opens ThankYouActivity. The "C" prefix comes from the server's test data for this
        // series.
        Host.returnResult(form, services);
        ThankYouActivity thanks = (ThankYouActivity) awaitNext(services);
        assertTrue(((TextView) thanks.findViewById(R.id.txt_token_number)).getText().toString().startsWith("C"));

        List<JsonObject> tokens = requests("token");
        JsonObject token = tokens.get(tokens.size() - 1);
        assertEquals("9876543210", token.get("mobileno").getAsString());
        // extrainput is a JSON string, not a nested object. Its array keeps field order, so Name
        // is at 0 and Account Number is at 1.
        JsonArray extra = JsonParser.parseString(token.get("extrainput").getAsString()).getAsJsonArray();
        assertEquals("Asha", extra.get(0).getAsJsonObject().get("value").getAsString());
        assertEquals("4411", extra.get(1).getAsJsonObject().get("value").getAsString());
    }

    @Test
    public void leavingTheFormSendsNoToken() {
        ServiceActivity services = bankServices();
        tap(services.findViewById(R.id.recyclerView), 1);
        Activity form = Host.next(services);
        // The count is taken before going back, so only a token sent because of the back press
        // would change it.
        int sent = requests("token").size();
        form.onBackPressed();
        Host.returnResult(form, services);
        settle();
        assertEquals(sent, requests("token").size());
        assertFalse(services.isFinishing());
    }

    @Test
    public void dialPadTypesErasesAndSubmitsTenDigits() {
        MobileActivity mobile = (MobileActivity) Host.start(new Intent(RuntimeEnvironment.getApplication(), MobileActivity.class));
        EditText number = mobile.findViewById(R.id.txt_mobile_number);
        View pad = mobile.getWindow().getDecorView();
        // Each key is found by its tag. Splitting "1239" on "" gives one tag per digit, then "B"
        // drops only the last digit and "C" clears the field.
        for (String key : "1239".split("")) pad.findViewWithTag(key).performClick();
        pad.findViewWithTag("B").performClick();
        assertEquals("123", number.getText().toString());
        pad.findViewWithTag("C").performClick();
        assertEquals("", number.getText().toString());

        mobile.findViewById(R.id.btn_finish).performClick();
        assertEquals("Enter Mobile Number", number.getError().toString());
        // A single "4" is too short. The nine digits typed next complete "4987654321", ten digits,
        // which finishes with RESULT_OK and the number in the "mobile" extra.
        pad.findViewWithTag("4").performClick();
        mobile.findViewById(R.id.btn_finish).performClick();
        assertEquals("Enter Valid Mobile Number", number.getError().toString());
        assertFalse(mobile.isFinishing());

        for (String key : "987654321".split("")) pad.findViewWithTag(key).performClick();
        mobile.findViewById(R.id.btn_finish).performClick();
        assertTrue(mobile.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(mobile).getResultCode());
        assertEquals("4987654321", shadowOf(mobile).getResultIntent().getStringExtra("mobile"));
    }

    @Test
    public void dateAndTimeFieldsAreAskedForAndRead() {
        List<MyControl> controls = new ArrayList<>();
        for (String type : new String[]{DynamicFormUtil.ControlType.DATE_PICKER, DynamicFormUtil.ControlType.TIME_PICKER}) {
            MyControl control = new MyControl();
            // The control ids 100 and 101 are what the inputs are found by below. Each key equals
            // its type code, so getData returns the values under "DT" and "TM".
            control.setControlId(100 + controls.size());
            control.setControlType(type);
            control.setKey(type);
            control.setTitle(type.equals("DT") ? "Visit Date" : "Visit Time");
            control.setRequired(true);
            controls.add(control);
        }
        DynamicFormUtil form = new DynamicFormUtil(RuntimeEnvironment.getApplication(), controls, null);
        ViewGroup view = form.getView();
        // getData gives null while a required field is empty and toasts the first such field's
        // title.
        assertNull(form.getData());
        assertEquals("Visit Date is required.", ShadowToast.getTextOfLatestToast());
        ((EditText) view.findViewById(controls.get(0).getControlId())).setText("17-12-2026");
        ((EditText) view.findViewById(controls.get(1).getControlId())).setText("10:30");
        Map<String, String> data = form.getData();
        assertEquals("17-12-2026", data.get("DT"));
        assertEquals("10:30", data.get("TM"));
    }

    /**
     * Logs in as 1002/bank and picks the first language to reach that kiosk's service list.
     */
    private static ServiceActivity bankServices() {
        LanguageActivity languages = login("1002", "bank");
        tap(languages.findViewById(R.id.recyclerView_language), 0);
        return (ServiceActivity) Host.next(languages);
    }
}
