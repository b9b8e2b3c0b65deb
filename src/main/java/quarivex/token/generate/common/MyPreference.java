/*
 * Stores the app's login and setup values as typed key/value pairs in the preference store
 * inherited from ParentPreference. It also round-trips a list of DynamicForm objects through Gson
 * as a single JSON string. Every setter opens an editor, writes one key and calls apply(), so the
 * next getter sees the new value at once while the disk write runs in the background. Getters fall
 * back to 0 or an empty string when a key has never been written. Each getter/setter pair must use
 * the same key from the nested Keys class.
 */
package quarivex.token.generate.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import quarivex.app.utils.ParentPreference;
import quarivex.token.generate.models.DynamicForm;

public class MyPreference extends ParentPreference {

    public MyPreference(Context context) {
        super(context);
    }

    public int getAsccode() {
        return preference.getInt(Keys.ASCCODE, 0);
    }

    public void setAsccode(int asccode) {
        SharedPreferences.Editor spe = preference.edit();
        spe.putInt(Keys.ASCCODE, asccode);
        spe.apply();
    }

    public int getCompanyId() {
        return preference.getInt(Keys.COMPANY_ID, 0);
    }

    public void setCompanyId(int comapnyId) {
        SharedPreferences.Editor spe = preference.edit();
        spe.putInt(Keys.COMPANY_ID, comapnyId);
        spe.apply();
    }

    public String getCompanyName() {
        return preference.getString(Keys.COMPANY_NAME, "");
    }

    public void setCompanyName(String companyName) {
        SharedPreferences.Editor spe = preference.edit();
        spe.putString(Keys.COMPANY_NAME, companyName);
        spe.apply();
    }

    public int getMobile() {
        return preference.getInt(Keys.MOBILE, 0);
    }

    public void setMobile(int mobile) {
        SharedPreferences.Editor spe = preference.edit();
        spe.putInt(Keys.MOBILE, mobile);
        spe.apply();
    }

    public String getCompanyPassword() {
        return preference.getString(Keys.PASSWORD, "");
    }

    public void setCompanyPassword(String password) {
        SharedPreferences.Editor spe = preference.edit();
        spe.putString(Keys.PASSWORD, password);
        spe.apply();
    }

    public String getFirstService() {
        return preference.getString(Keys.FIRST_SERVICE, "");
    }

    public void setFirstService(String firstService) {
        SharedPreferences.Editor spe = preference.edit();
        spe.putString(Keys.FIRST_SERVICE, firstService);
        spe.apply();
    }

    public int getSubSeriesAvailable() {
        return preference.getInt(Keys.SUB_SERIES_AVAILABLE, 0);
    }

    public void setSubSeriesAvailable(int subSeriesAvailable) {
        SharedPreferences.Editor spe = preference.edit();
        spe.putInt(Keys.SUB_SERIES_AVAILABLE, subSeriesAvailable);
        spe.apply();
    }

    /**
     * Reads the JSON written by setDynamicForm. An absent or empty string yields a fresh empty
     * list without calling Gson. Malformed JSON is not caught here, so a Gson parse exception
     * reaches the caller.
     */
    public List<DynamicForm> getDynamicForm() {
        String json = preference.getString(MyPreference.Keys.DYNAMIC_FORM, "");
        List<DynamicForm> dynamicForms = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // DynamicForm objects rather than untyped maps.
            Type type = new TypeToken<List<DynamicForm>>() {
            }.getType();
            dynamicForms = gson.fromJson(json, type);

            // Gson returns null for the JSON literal null. This guard turns that into an empty
            // list, so the method never returns null.
            if (dynamicForms == null) {
                dynamicForms = new ArrayList<>();
            }
        }
        return dynamicForms;
    }

    /**
     * A null or empty list is stored as an empty string rather than removing the key. For example,
     * setDynamicForm(new ArrayList<>()) followed by getDynamicForm() gives back an empty list.
     */
    public void setDynamicForm(List<DynamicForm> form) {
        String json = "";
        if (form != null && form.size() > 0) {
            // Convert List to String using Gson
            Gson gson = new Gson();
            json = gson.toJson(form);
        }

        SharedPreferences.Editor spe = preference.edit();
        spe.putString(MyPreference.Keys.DYNAMIC_FORM, json);
        spe.apply();
    }

    /**
     * The getter/setter pairs above read and write through these names. Changing a value here
     * leaves data saved under the old name unreadable.
     */
    static class Keys {
        static String ASCCODE = "asccode";
        static String COMPANY_ID = "comapny_id";
        static String COMPANY_NAME = "comapny_name";
        static String MOBILE = "mobile";
        static String PASSWORD = "companypassword";
        static String FIRST_SERVICE = "first_service";
        static String SUB_SERIES_AVAILABLE = "subSeriesAvailable";
        static String DYNAMIC_FORM = "dynamicForm";
    }

}
