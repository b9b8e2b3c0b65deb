/*
 * Signs a company in over the socket connection kept by MyApplication and opens LanguageActivity
 * once the server accepts. onCreate registers socketServerResponse as the listener. If an asccode
 * is already stored, it resends the stored credentials at once when connected; otherwise it shows
 * the dialog until onConnect closes it and sends them. loginClick builds a JSON form from the
 * typed fields. Replies reach onMessage, run on the UI thread and are routed by their "usertype":
 * "company" replies go to loginResponse, and "dynamic_form" replies store a form list in
 * MyPreference.
 */
package quarivex.token.generate;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quarivex.app.utils.Messages;
import quarivex.app.utils.MyDialog;
import quarivex.app.utils.ValidationUtil;
import quarivex.token.generate.Interface.SocketServerResponse;
import quarivex.token.generate.application.MyApplication;
import quarivex.token.generate.common.MyPreference;
import quarivex.token.generate.modelResponse.ServiceResponse;
import quarivex.token.generate.models.DynamicForm;

public class LoginActivity extends AppCompatActivity {
    TextInputEditText txtAsccode, txtPassword;
    TextView txtStatus;
    MyDialog dialog;
    /**
     * Set on each accepted login tap and cleared 2000 ms later, so taps inside that window send no
     * second request.
     */
    boolean isClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        init();
        // Registered before the auto-login check so the reply to sendRequest, or the onConnect
        // callback, reaches this activity.
        MyApplication.receive(socketServerResponse);
        // A stored asccode above zero comes from an earlier successful login; zero or less leaves
        // the user to type credentials.
        if (new MyPreference(this).getAsccode() > 0) {
            if (MyApplication.isConnected) {
                sendRequest();
            } else {
                dialog.show();
            }
        }
    }

    public void init() {
        txtStatus = findViewById(R.id.txt_status);
        txtAsccode = findViewById(R.id.txt_asccode);
        txtPassword = findViewById(R.id.txt_password);

        dialog = new MyDialog(this);

    }

    SocketServerResponse socketServerResponse = new SocketServerResponse() {
        @Override
        public void onMessage(String message) {
            // Views and the dialog are changed only inside runOnUiThread, since Android allows
            // view updates only on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JsonObject jMain = new Gson().fromJson(message, JsonObject.class);
                        // Messages without a "usertype" key are dropped silently.
                        if (!jMain.has("usertype")) return;
                        // Lower-cased so "Company" and "COMPANY" take the same branch.
                        String userType = jMain.get("usertype").getAsString().toLowerCase();
                        ServiceResponse serviceResponse = new Gson().fromJson(jMain, ServiceResponse.class);
                        if (userType.equals("company")) {
                            // On a failed company reply the server's message is shown and the
                            // typed fields are kept for correction.
                            if (!serviceResponse.isSuccess()) {
                                txtStatus.setText(serviceResponse.getMessage());
                                return;
                            }
                            txtAsccode.setText("");
                            txtPassword.setText("");
                            loginResponse(jMain.getAsJsonObject("data"));
                        } else if (userType.equals("dynamic_form")) {
                            MyPreference myPreference = new MyPreference(LoginActivity.this);
                            if (!serviceResponse.isSuccess()) {
                                // A failed dynamic_form reply replaces any stored forms with an
                                // empty list rather than keeping old ones.
                                myPreference.setDynamicForm(new ArrayList<>());
                                return;
                            }

                            // The TypeToken carries the generic element type so Gson builds
                            // DynamicForm objects instead of plain maps.
                            Type listType = new TypeToken<List<DynamicForm>>() {
                            }.getType();
                            List<DynamicForm> list = new Gson().fromJson(jMain.get("data").getAsJsonArray(), listType);
                            myPreference.setDynamicForm(list);

                            Messages.log("Dynamic data saved");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Messages.log("socketServerResponse:" + ex.toString());
                    }
                }
            });
        }

        @Override
        public void onConnect() {
            dialog.close();
            MyPreference myPreference = new MyPreference(LoginActivity.this);
            // Resends stored credentials so auto-login continues once the connection comes up.
            if (myPreference.getAsccode() > 0) sendRequest();
        }
    };

    public void loginClick(View v) {
        txtStatus.setText("");
        // Validation runs before the debounce flag is set, so an empty field does not block the
        // next tap.
        if (ValidationUtil.isEmptyEditext(txtAsccode, "Asccode required.")) return;
        if (ValidationUtil.isEmptyEditext(txtPassword, "Password required"))
            return;

        if (isClicked) return;
        isClicked = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isClicked = false;
            }
        }, 2000);
        MyPreference prefs = new MyPreference(this);
        Map<String, String> form = new HashMap<>();
        form.put("usertype", "company");
        form.put("asccode", txtAsccode.getText().toString());
        form.put("password", txtPassword.getText().toString());
        // The password is saved now so sendRequest can repeat the login later. The asccode is
        // saved only after a successful reply, in loginResponse.
        prefs.setCompanyPassword(txtPassword.getText().toString());

        String request = new Gson().toJson(form);
        sendMessage(request);
    }

    private void sendMessage(String request) {
        MyApplication.sendMessageToServer(request);
    }

    private void loginResponse(JsonObject data) {
        try {
            MyPreference prefs = new MyPreference(LoginActivity.this);
            // asccode, company_id and company_name must be present. A missing key throws into the
            // catch below, so nextActivity is skipped, but values written before that key stay
            // stored.
            prefs.setAsccode(data.get("asccode").getAsInt());
            prefs.setCompanyId(data.get("company_id").getAsInt());
            prefs.setCompanyName(data.get("company_name").getAsString());
            // "ismobile" is optional and defaults to 0.
            prefs.setMobile(data.has("ismobile") ? data.get("ismobile").getAsInt() : 0);

            nextActivity();
        } catch (Exception ex) {
            ex.printStackTrace();
            Messages.log("loginResponse:" + ex.toString());
        }
    }

    private void sendRequest() {
        MyPreference prefs = new MyPreference(this);
        Map<String, String> form = new HashMap<>();
        form.put("usertype", "company");
        // The int is turned into a String so every form value is text, e.g. 1024 becomes "1024".
        form.put("asccode", prefs.getAsccode() + "");
        form.put("password", prefs.getCompanyPassword());

        String request = new Gson().toJson(form);
        sendMessage(request);
    }

    private void nextActivity(){
        startActivity(new Intent(this,LanguageActivity.class));
        // Finishing removes this screen, so Back from LanguageActivity does not return to the
        // login form.
        finish();
    }

}
