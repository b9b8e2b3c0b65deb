/*
 * Runs a kiosk screen that logs in over a web socket, lists languages, then lists services, and
 * issues a token for the tapped service. Each request is a JSON map sent through sendDataToServer,
 * and every reply comes back through onMessage, which routes on its "usertype" field to the
 * handler that updates preferences or the views. manageView switches among three screens (1 login,
 * 2 language, 3 service), and currentIndex remembers which one is showing for back navigation. A
 * successful token reply is printed, either through the AIDL printer service bound in onCreate or
 * as a generated file posted to a network printer, and then shown in a dialog for three seconds.
 */
package quarivex.token.generate;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quarivex.app.activity.PrinterSettingsActivity;
import quarivex.app.utils.DeviceUtil;
import quarivex.app.utils.Messages;
import quarivex.app.utils.MyDialog;
import quarivex.app.utils.MyUtil;
import quarivex.app.utils.PrinterUtilNew;
import quarivex.app.utils.ValidationUtil;
import quarivex.token.generate.Interface.OnViewClickListener;
import quarivex.token.generate.adapter.LanguageAdapter;
import quarivex.token.generate.adapter.ServiceAdapter;
import quarivex.token.generate.common.Constants;
import quarivex.token.generate.common.MyPreference;
import quarivex.token.generate.modelResponse.ServiceResponse;
import quarivex.token.generate.models.DynamicForm;
import quarivex.token.generate.models.GenerateToken;
import quarivex.token.generate.models.Language;
import quarivex.token.generate.models.Services;
import quarivex.token.generate.retrofit.ApiClient;
import quarivex.token.generate.retrofit.ApiInterface;
import quarivex.token.generate.retrofit.RequestBodyPart;
import quarivex.token.generate.webSocket.WebClient;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

public class MainActivity extends AppCompatActivity implements WebClient.OnSocketServerStatus {

    /**
     * Login inputs read by loginClick; the password is sent to the server but never stored by this
     * class.
     */
    TextInputEditText txtAsccode,txtPassword;
    TextView txtStatus;
    RecyclerView recyclerViewLanguage,recyclerViewService;
    private WebClient webClient;
    MyDialog dialog;
    List<Language> languageList = new ArrayList<>();
    List<Services> servicesList = new ArrayList<>();
    /**
     * Selection state: languageCode is the language whose services were last fetched, and type,
     * lang and priority are copied from the tapped service just before getGenerateToken puts them
     * into the token request.
     */
    String languageCode,type,lang,priority;
    /**
     * Service last tapped; its name replaces the series shown in the token dialog when that name
     * is non-empty.
     */
    Services currentService;
    /**
     * Screen index last passed to manageView, read by onBackPressed to decide whether to step back
     * or exit.
     */
    Integer currentIndex = 1;
    /**
     * Shared tap lock for the login button, language list and service list. It is set on a tap,
     * cleared by a 2000 ms timer and also cleared by every incoming socket message, so a fast
     * reply unlocks input before the timer does.
     */
    boolean isClicked = false;
    /**
     * Stays null until connService receives the binder, and becomes null again on disconnect;
     * printTokenSUNMIT1nmini checks it before printing.
     */
    private IWoyouService woyouService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Binds the AIDL printer service by explicit package and action; BIND_AUTO_CREATE starts
        // it if needed, and onDestroy undoes the binding.
        Intent intent = new Intent();
        intent.setPackage("woyou.aidlservice.jiuiv5");
        intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
        bindService(intent, connService, Context.BIND_AUTO_CREATE);

        // init runs after binding starts, but the binder arrives later through connService, so
        // printing cannot assume woyouService is set yet.
        init();
    }

    private void init(){
        currentService = new Services();
        txtStatus = findViewById(R.id.txt_status);
        txtAsccode = findViewById(R.id.txt_asccode);
        txtPassword = findViewById(R.id.txt_password);
        recyclerViewLanguage = findViewById(R.id.recyclerView_language);
        recyclerViewLanguage.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerViewLanguage.setLayoutManager(layoutManager);

        recyclerViewService = findViewById(R.id.recyclerView_service);
        // This span-1 manager is replaced at once by the orientation check below, which picks 1
        // column in portrait and 2 in landscape.
        final GridLayoutManager layoutManagerService = new GridLayoutManager(this, 1);
        recyclerViewService.setLayoutManager(layoutManagerService);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            recyclerViewService.setLayoutManager(new GridLayoutManager(this, 1));
        } else {
            recyclerViewService.setLayoutManager(new GridLayoutManager(this, 2));
        }

        dialog = new MyDialog(this);
        // Connecting last means the views are already found when onConnect and onMessage start
        // touching them.
        connectToServer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on each resume because the system may bring the navigation bar back while the
        // activity is in the background.
        DeviceUtil.hideNavigation(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding and closing the socket together ensure no printer binding or server connection
        // outlives the activity.
        unbindService(connService);
        stopServer();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Fills the header with the company name stored by loginResponse; getLanguageList calls it so
     * the header is refreshed on each entry to the language screen.
     */
    private void setData(){
        MyPreference pref = new MyPreference(this);
        TextView txtCompanyName = findViewById(R.id.txtCompanyName);
        txtCompanyName.setText(pref.getCompanyName());
    }

    /*---------------------Server---------------------------*/
    private void connectToServer(){
        try {
            Messages.log("Trying to connect server...");
            // Any previous client is closed first so only one socket stays live; each call builds
            // a new WebClient because this code never reuses a closed one.
            stopServer();
            webClient = null;
            URI uri =  new URI(Constants.getServerUrl());
            webClient = new WebClient(uri, this);
            webClient.connect();
        }catch (Exception ex){
            ex.printStackTrace();
            Messages.log("startServer:"+ex.toString());
        }
    }

    /**
     * Sends one JSON request if the socket is open. A null client or null data is dropped
     * silently. On a closed socket it shows a toast and asks the client to reconnect, but only
     * when isAllReadyCalling reports that 500 ms have passed since its last accepted call, so
     * repeated taps do not stack reconnect attempts. Any exception from sending rebuilds the
     * connection through connectToServer.
     */
    private void sendDataToServer(final String data){
        try {
            if(webClient != null && data != null) {
                if (!webClient.isClosed()) {
                    webClient.send(data);
                    Messages.log("Request: " + data);
                } else {
                    Messages.toast(this, "Server not connected.");
                    try {
                        if (isAllReadyCalling()){
                            webClient.tryToReconnect();
                        }
                    }catch (Exception ex){ex.printStackTrace();}
                }
            }
        }catch (Exception ex){
            connectToServer();
            ex.printStackTrace();
        }
    }

    private void stopServer(){
        try {
            // Closes only an open client, so calling this twice or before any connect is harmless.
            if(webClient != null && !webClient.isClosed()) {
                webClient.close();
            }
        }catch (Exception ex){
            ex.printStackTrace();
            Messages.log("stopServer:"+ex.toString());
        }
    }

    @Override
    public void onConnect() {

        // Socket callbacks are posted through runOnUiThread so views are touched on the main
        // thread whatever thread the client calls back on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Starts on the login screen; a stored asccode above 0 means an earlier login
                // succeeded, so the code goes on to the language screen without asking for
                // credentials again.
                manageView(1);
                MyPreference pref = new MyPreference(MainActivity.this);
                if(pref.getAsccode() > 0){
                    getLanguageList();
                }
            }
        });
    }

    @Override
    public void onMessage(final String message) {

        // Single entry point for every server reply. Non-object text and objects without
        // "usertype" are ignored. The type is lowercased before matching, so "Company" and
        // "company" take the same branch, and an unknown type does nothing. Any parsing error in a
        // branch is caught and logged, leaving the current screen unchanged.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    // Cleared before any check, so even an ignored message unlocks taps.
                    isClicked = false;

                    if(!isJsonObject(message)){ return;}
                    JsonObject object = new Gson().fromJson(message, JsonObject.class);

                    if(!object.has("usertype")){ return;}
                    String userType = object.get("usertype").getAsString().toLowerCase();
                    // The same JSON object is read twice: as a ServiceResponse for the success
                    // flag and message, and directly for the "data" payload.
                    ServiceResponse serviceResponse = new Gson().fromJson(object, ServiceResponse.class);

                    if(userType.equals("company")){
                        // A failed login only shows the server's message under the form;
                        // preferences are left untouched.
                        if(!serviceResponse.isSuccess()){
                            txtStatus.setText(serviceResponse.getMessage());
                        }else {
                            loginResponse(object.getAsJsonObject("data"));
                        }
                    }
                    else if(userType.equals("dynamic_form")){
                        MyPreference myPreference = new MyPreference(MainActivity.this);
                        if(!serviceResponse.isSuccess()){
                            // A failed dynamic-form reply stores an empty list, so forms from an
                            // earlier session are not kept.
                            myPreference.setDynamicForm(new ArrayList<>());
                        }else {
                            Type listType = new TypeToken<List<DynamicForm>>(){}.getType();
                            List<DynamicForm> data = new Gson().fromJson(object.get("data").getAsJsonArray(), listType);
                            myPreference.setDynamicForm(data);
                        }
                    }
                    else if(userType.equals("get_languages")){
                        // Failures are ignored here, leaving the empty list that getLanguageList
                        // showed before sending the request.
                        if(!serviceResponse.isSuccess()){return;
                        }else {
                            Type listType = new TypeToken<List<Language>>(){}.getType();
                            languageList = new Gson().fromJson(object.get("data").getAsJsonArray(), listType);
                            languageResponse();
                        }
                    }
                    else if(userType.equals("get_services")){
                        if(!serviceResponse.isSuccess()){
                            return;
                        }else {
                            Type listType = new TypeToken<List<Services>>(){}.getType();
                            servicesList = new Gson().fromJson(object.get("data").getAsJsonArray(), listType);

                            try {
                                // The first service's abbreviation is saved separately; an empty
                                // list skips this and keeps whatever value was stored before.
                                if (servicesList.size() > 0) {
                                    MyPreference myPreference = new MyPreference(getApplicationContext());
                                    String firstService = servicesList.get(0).getAbb();
                                    Messages.log("FS: " + firstService);
                                    myPreference.setFirstService(firstService);
                                }
                            }catch (Exception ex){
                                Messages.log("first_service: "+ ex.toString());
                                ex.printStackTrace();
                            }

                            serviceResponse();
                        }
                    }
                    else if(userType.equals("token")){
                        // This branch reads "isSuccess" straight from the JSON rather than through
                        // serviceResponse, so a token reply without that key throws and ends up in
                        // the outer catch.
                        boolean isSuccess = object.get("isSuccess").getAsBoolean();

                        if(isSuccess){
                            GenerateToken generateToken = new Gson().fromJson(object.get("data").getAsJsonObject(), GenerateToken.class);

                            //print Token No
                            readyToPrint(generateToken);

                            if(currentService != null && !TextUtils.isEmpty(currentService.getServiceName())){
                                generateToken.setSeries(currentService.getServiceName());
                            }

                            generateTokenResponse(generateToken);
                        }else {
                            Messages.toast(MainActivity.this,object.get("message").getAsString());
                        }
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                    Messages.log("onMessage:"+ex.toString());
                }
            }
        });
    }

    @Override
    public void onError(Exception ex) {
    }

    /*-----------------------------------------------------*/

    private void loginResponse(JsonObject json){
        try {
            MyPreference pref = new MyPreference(this);
            pref.setAsccode(json.get("asccode").getAsInt());
            pref.setSubSeriesAvailable(json.get("parent_sub_series").getAsInt());
            pref.setCompanyId(json.get("company_id").getAsInt());
            pref.setCompanyName(json.get("company_name").getAsString());
            pref.setMobile(json.has("ismobile") ? json.get("ismobile").getAsInt() : 0);
            getLanguageList();

        }catch (Exception ex){
            ex.printStackTrace();
            Messages.log("loginResponse:"+ex.toString());
        }
    }

    /**
     * Rebuilds the language adapter from languageList, treating null as empty, and swaps in the
     * no-data text when the list has no items.
     */
    private void languageResponse(){
        try {
            if(languageList == null){languageList = new ArrayList<>();}
            LanguageAdapter languageAdapter = new LanguageAdapter(languageList, listenerLanguage);
            recyclerViewLanguage.setAdapter(languageAdapter);
            setNoDataViewLanguage(languageAdapter.getItemCount() == 0);
        }catch (Exception ex){
            ex.printStackTrace();
            Messages.log("languageResponse:"+ex.toString());
        }
    }

    /**
     * Same rebuild for services; clearing selections or re-entering a language reuses servicesList
     * without a new request.
     */
    private void serviceResponse(){
        try {
            if(servicesList == null){servicesList = new ArrayList<>();}
            ServiceAdapter serviceAdapter = new ServiceAdapter(this,servicesList, listenerService);
            recyclerViewService.setAdapter(serviceAdapter);
            setNoDataViewService(serviceAdapter.getItemCount() == 0);
        }catch (Exception ex){
            ex.printStackTrace();
            Messages.log("serviceResponse:"+ex.toString());
        }
    }

    /**
     * Shows the issued token for 3000 ms in a dialog that cannot be cancelled, then dismisses it
     * and returns to the language screen for the next visitor. The Handler is created on the main
     * thread, since onMessage calls this inside runOnUiThread.
     */
    private synchronized void generateTokenResponse(final GenerateToken genToken) {
        try {
            final MyPreference pref = new MyPreference(this);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_token_detail, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppTheme_Dialog);
            builder.setView(dialogView);
            final TextView txtName = dialogView.findViewById(R.id.txt_name);
            final TextView txtTime = dialogView.findViewById(R.id.txt_time);
            final TextView txtSeries = dialogView.findViewById(R.id.txt_series);
            final TextView txtCompanyName = dialogView.findViewById(R.id.txt_company_name);

            final AlertDialog alert = builder.create();
            alert.setCancelable(false);

            txtName.setText(genToken.getName());
            // For example a date "2" and time "10:05" would display as "2 10:05"; the two fields
            // are joined with a single space.
            txtTime.setText(genToken.getDate() + " " + genToken.getTime());
            txtSeries.setText(genToken.getSeries());
            txtCompanyName.setText(pref.getCompanyName());
            if(!alert.isShowing()){alert.show();}
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(alert.isShowing()){alert.dismiss();}
                    manageView(2);
                }
            }, 3000);

        }catch (Exception ex){
            ex.printStackTrace();
            Messages.log("generateTokenResponse:"+ex.toString());
        }
    }

    /**
     * Shows either the list or the empty-state text, never both; the text is blanked so only its
     * visibility signals that no items came back.
     */
    private void setNoDataViewLanguage(boolean flag){
        TextView txtNoData = findViewById(R.id.txt_no_data_msg);
        txtNoData.setText("");
        txtNoData.setVisibility(flag ? View.VISIBLE : View.GONE);
        recyclerViewLanguage.setVisibility(flag ? View.GONE : View.VISIBLE);
    }

    private void setNoDataViewService(boolean flag){
        TextView txtNoData = findViewById(R.id.txt_no_data_msg_service);
        txtNoData.setText("");
        txtNoData.setVisibility(flag ? View.VISIBLE : View.GONE);
        recyclerViewService.setVisibility(flag ? View.GONE : View.VISIBLE);
    }

    /**
     * Enters the language screen, clears any list from a previous session at once so stale entries
     * never show, then asks the server for languages of the stored asccode and company id. The
     * reply is handled in onMessage's "get_languages" branch.
     */
    private void getLanguageList(){
        try {
            setData();
            manageView(2);

            languageList = new ArrayList<>();
            languageResponse();
            MyPreference pref = new MyPreference(this);
            Map<String, String> params = new HashMap<>();
            params.put("usertype", "get_languages");
            params.put("asccode", String.valueOf(pref.getAsccode()));
            params.put("company_id", String.valueOf(pref.getCompanyId()));
            String body =  new Gson().toJson(params);
            sendDataToServer(body);

        }catch (Exception ex){
            ex.printStackTrace();
            Messages.log("getlanguageList:"+ex.toString());
        }
    }

    /**
     * Switches to the service screen with an empty list and requests services for the stored
     * asccode in languageCode; the list fills when the "get_services" reply arrives.
     */
    private void getServiceList(){
        try {
            manageView(3);

            servicesList = new ArrayList<>();
            serviceResponse();
            MyPreference pref = new MyPreference(this);
            Map<String, String> params = new HashMap<>();
            params.put("usertype", "get_services");
            params.put("asccode", String.valueOf(pref.getAsccode()));
            params.put("lang", languageCode);

            String body =  new Gson().toJson(params);
            sendDataToServer(body);

        }catch (Exception ex){
            ex.printStackTrace();
            Messages.log("getserviceList:"+ex.toString());
        }
    }

    /**
     * Builds the token request from the fields set by listenerService. When the stored mobile flag
     * is 1, the request is handed to a dialog that adds the number before sending; otherwise an
     * empty "mobileno" is added and the request goes out at once.
     */
    private void getGenerateToken(){
        try {
            MyPreference pref = new MyPreference(this);
            Map<String, String> params = new HashMap<>();
            params.put("usertype", "token");
            params.put("asccode", String.valueOf(pref.getAsccode()));
            params.put("type",type);
            params.put("lang", lang);
            params.put("priority", priority);

            if(pref.getMobile() == 1){
                showDialogForMobile(params);
            }else {
                params.put("mobileno", "");
                String body = new Gson().toJson(params);
                sendDataToServer(body);
            }

        }catch (Exception ex){
            ex.printStackTrace();
            Messages.log("getGenerateToken:"+ex.toString());
        }
    }

    /**
     * The params map is filled in and sent only on submit after both checks pass; closing the
     * dialog drops the request, so no token is issued.
     */
    public void showDialogForMobile(Map<String, String> params){
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_mobile, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        final TextView btn_submit = dialogView.findViewById(R.id.btn_submit);
        final TextView btn_close = dialogView.findViewById(R.id.btn_close);
        final EditText txt_reason = dialogView.findViewById(R.id.txt_reason);
        final AlertDialog alert = builder.create();
        alert.setCancelable(false);
        alert.show();

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ValidationUtil.isEmptyEditext(txt_reason, "Enter Mobile Number")){return;}
                // The length check with 10 is applied through ValidationUtil after the empty
                // check, so an empty field shows the first message, not the second.
                if(!ValidationUtil.isValidLength(txt_reason, 10 ,"Enter Valid Mobile Number")){return;}

                params.put("mobileno", txt_reason.getText().toString());
                String body =  new Gson().toJson(params);
                sendDataToServer(body);
                alert.dismiss();
            }
        });

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(alert.isShowing()){alert.dismiss();}
            }
        });
    }

    /*-----------------------Listener-----------------------*/

    OnViewClickListener listenerLanguage = new OnViewClickListener() {
        @Override
        public void setOnViewClickListener(View view, int position) {

            if(isClicked){ return;}
            isClicked = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isClicked = false;
                }
            }, 2000);

            // languageCode starts null and is set to an empty string here so the equals call below
            // cannot throw.
            if (languageCode == null){languageCode = "";}
            if(languageCode.equals(languageList.get(position).getCode())){
                isClicked = false;
                manageView(3);
                serviceResponse();
                return;
            }
            languageCode = languageList.get(position).getCode();
            getServiceList();
        }
    };

    /**
     * Service tap handler: records the tapped service and copies its abbreviation, language and
     * priority into the fields that getGenerateToken sends.
     */
    OnViewClickListener listenerService = new OnViewClickListener() {
        @Override
        public void setOnViewClickListener(View view, int position) {
            if(isClicked){ return;}
            isClicked = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isClicked = false;
                }
            }, 2000);

            try {
                currentService = servicesList.get(position);
            }catch (Exception ex){ex.printStackTrace();}

            type = servicesList.get(position).getAbb();
            lang = servicesList.get(position).getLang();
            priority = servicesList.get(position).getPriority();
            getGenerateToken();
        }
    };

    /**
     * Uses org.json only to test the shape: a JSON array or plain text fails to parse as an object
     * and returns false, so onMessage drops it.
     */
    public static boolean isJsonObject(String jsonInString) {
        try {
            new JSONObject(jsonInString);
            return true;
        } catch (JSONException ex) {
            return false;
        }
    }

    public void settingClick(View view) {
        startActivity(new Intent(this, PrinterSettingsActivity.class));

    }

    /**
     * Validates both fields before taking the tap lock, so a validation message does not block the
     * next tap for 2000 ms. The request carries the typed asccode and password under usertype
     * "company".
     */
    public void loginClick(View view) {
        txtStatus.setText("");

        if (ValidationUtil.isEmptyEditext(txtAsccode, "Asccode required.")) {return;}
        if (ValidationUtil.isEmptyEditext(txtPassword, "Password required")) {return;}

        if(isClicked){ return;}
        isClicked = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isClicked = false;
            }
        }, 2000);

        Map<String, String> params = new HashMap<>();
        params.put("usertype", "company");
        params.put("asccode", txtAsccode.getText().toString());
        params.put("password", txtPassword.getText().toString());

        String body =  new Gson().toJson(params);
        sendDataToServer(body);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.logout) {
            logoutConfirmationDialog();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Joins every selected service's values with a trailing comma; for example selected
     * abbreviations "A" and "B" give type "A,B," and an empty selection leaves all three fields
     * empty.
     */
    public void submitClick(View view) {
        type = "";
        lang = "";
        priority = "";

        for (int i = 0; i < servicesList.size(); i++){
            if(servicesList.get(i).isSelected()){
                type += servicesList.get(i).getAbb()+",";
                lang += servicesList.get(i).getLang()+",";
                priority += servicesList.get(i).getPriority()+",";
            }
        }
    }

    public void clearClick(View view) {
        for (Services s : servicesList){
            s.setSelected(false);
            serviceResponse();
        }
    }

    /**
     * Shows exactly one of the three layouts: 1 login, 2 language, 3 service. Any other index
     * hides all three and sets the app name as the title.
     */
    private void manageView(int index){
        currentIndex = index;

        LinearLayout loginLayout = findViewById(R.id.ll_login);
        LinearLayout languageLayout = findViewById(R.id.ll_language);
        LinearLayout serviceLayout = findViewById(R.id.ll_service);

        loginLayout.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        languageLayout.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
        serviceLayout.setVisibility(index == 3 ? View.VISIBLE : View.GONE);

        if(getSupportActionBar() != null){
            if(index == 1){
                getSupportActionBar().setTitle("Login");
            }else if(index == 2){
                getSupportActionBar().setTitle("Language");
            }else if(index == 3){
                getSupportActionBar().setTitle("Service");
            }else {
                getSupportActionBar().setTitle(getString(R.string.app_name));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back from services returns to languages, back from languages asks before exiting, and
        // back from login uses the default behaviour.
        if(currentIndex == 3){
            manageView(2);
        }else if(currentIndex == 2){
            exitConfirmationDialog();
        }else {
            super.onBackPressed();
        }
    }

    /////////////////Exit Dialog
    public void exitConfirmationDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Exit");
            builder.setMessage("Are you sure you want to exit?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    finish();
                }
            });
            builder.setNegativeButton("No", null);
            builder.show();

        }catch (Exception ex){
            ex.printStackTrace();
            Messages.log("exitConfirmationDialog:"+ex.toString());
        }
    }

    /////////////////Reconnect ServerDialog
    public void reconnectServerDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("No Internet Connection");
            builder.setMessage("You are not connected to the internet.\nMake sure Wi-Fi is on, Airplane Mode is off and try again.");
            builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    connectToServer();
                }
            });
            builder.setNegativeButton("Cancel", null);
            builder.setCancelable(false);
            builder.show();

        }catch (Exception ex){
            ex.printStackTrace();
            Messages.log("reconnectServerDialog:"+ex.toString());
        }
    }

    public void logoutClick(View view){
        logoutConfirmationDialog();
    }

    /**
     * Wiping preferences drops the stored asccode, so the next onConnect stays on the login
     * screen. Resetting languageCode makes the next tap on any language with a non-empty code
     * fetch services again instead of reusing the old list.
     */
    private void logout(){
        try {
            MyPreference pref = new MyPreference(this);
            pref.clearAll();
            languageCode = "";
            manageView(1);
        }catch (Exception ex){
            ex.printStackTrace();
            Messages.log("logoutClick:"+ex.toString());
        }
    }

    public void logoutConfirmationDialog() {
        try {
            MyPreference pref = new MyPreference(this);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Logout?");
            builder.setMessage("Are you sure you want to logout from "+pref.getCompanyName()+"?");
            builder.setPositiveButton("Logout", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    logout();
                }
            });
            builder.setNegativeButton("Cancel", null);
            builder.show();

        }catch (Exception ex){
            ex.printStackTrace();
            Messages.log("logoutConfirmationDialog:"+ex.toString());
        }
    }

    /**
     * Prints nothing when the printer is turned off in preferences. The storage permissions are
     * requested only when neither is granted on Android 6 or later, and that path skips printing
     * for this token. Printer type 2 prints through the bound AIDL service; every other type
     * builds a file and posts it to the network printer.
     */
    public void readyToPrint(GenerateToken generateToken){
        MyPreference pref = new MyPreference(this);

        if(!pref.isPrinterAvailable())return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !MyUtil.isPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && !MyUtil.isPermissionGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},1);
        }else if(pref.getPrinterTypes() == 2){
            // check if printer is connect type sunmit or mini
            printTokenSUNMIT1nmini(generateToken);
        }else {
            printToken(generateToken);
        }
    }

    /**
     * Sends a fixed ticket layout line by line to the bound service: alignment 1 before each line,
     * sizes 40 for the greeting, 30 for the text lines and 50 for the token number, with a 5-line
     * feed before the paper cut. Any remote error is logged and the ticket is not retried.
     */
    private void printTokenSUNMIT1nmini(GenerateToken token){
        MyPreference pref = new MyPreference(this);

        if (woyouService == null) {
            Toast.makeText(this, "Service not ready", Toast.LENGTH_SHORT).show();
            return;
        }
        try {

            woyouService.printerInit(callback);

            woyouService.setAlignment(1, callback);
            woyouService.printTextWithFont("Welcome To", null, 40f, callback);
            woyouService.lineWrap(1, callback);

            //company name
            woyouService.setAlignment(1, callback);
            woyouService.printTextWithFont(pref.getCompanyName(), null, 30f, callback);
            woyouService.lineWrap(1, callback);

            woyouService.setAlignment(1, callback);
            woyouService.printOriginalText(" ", callback);
            woyouService.lineWrap(1, callback);

            woyouService.setAlignment(1, callback);
            woyouService.printTextWithFont("Date/Time : " + token.getDate() + " " + token.getTime(), null, 30f, callback);
            woyouService.lineWrap(1, callback);

            woyouService.setAlignment(1, callback);
            woyouService.printOriginalText(" ", callback);
            woyouService.lineWrap(1, callback);

            woyouService.setAlignment(1, callback);
            woyouService.printTextWithFont("Token Number", null, 30f, callback);
            woyouService.lineWrap(1, callback);

            woyouService.setAlignment(1, callback);
            woyouService.printTextWithFont(token.getName(), null, 50f, callback);
            woyouService.lineWrap(1, callback);

            woyouService.setAlignment(1, callback);
            woyouService.printTextWithFont(token.getSeries(), null, 30f, callback);
            woyouService.lineWrap(1, callback);

            //wait for your turn
            woyouService.setAlignment(1, callback);
            woyouService.printTextWithFont("Please wait for your turn.", null, 30f, callback);
            woyouService.lineWrap(1, callback);

            //Thanks message
            woyouService.setAlignment(1, callback);
            woyouService.printTextWithFont("Thanks for your visit", null, 30f, callback);
            woyouService.lineWrap(5, callback);

            //cut paper
            woyouService.cutPaper(null);

        } catch (Exception e) {
            Messages.log("printTokenSUNMIT1nmini: " + e.toString());
        }
    }

    /**
     * Builds the same ticket through PrinterUtilNew sized from preferences, feeds four blank
     * lines, cuts only when the printer has an auto-cutter, then uploads the resulting file. Only
     * FileNotFoundException is caught here, and it is reported with a toast.
     */
    private void printToken(GenerateToken token){
        try {
            MyPreference pref = new MyPreference(this);
            int printerSize = pref.getPrinterSize();
            PrinterUtilNew pun = new PrinterUtilNew(this, printerSize);
            pun.bigFont();
            pun.alignCenter("Welcome To");

            pun.smallFont();
            pun.alignCenter(pref.getCompanyName());

            // add space
            pun.alignCenter("");

            pun.alignCenter("Date/Time : " + token.getDate()  + " "+ token.getTime());

            // add space
            pun.alignCenter("");

            pun.alignCenter("Token Number");

            pun.bigFont();
            pun.alignCenter(token.getName());

            pun.smallFont();
            pun.alignCenter(token.getSeries());

            // wait for your turn
            pun.alignCenter("Please wait for your turn.");

            pun.alignCenter("Thanks for your visit");

            pun.printLine();
            pun.printLine();
            pun.printLine();
            pun.printLine();

            if(pref.isPrinterWithAutoCutter()){
                pun.cutPaper();
            }

            printToken(pun.getFile().getPath());

        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            Messages.toast(this, "Error: " + ex.getMessage());
        }
    }

    private void printToken(String filePath){
        MyPreference pref = new MyPreference(this);
        String url = "http://"+pref.getPrinterIpAddress()+"/edit";
        Messages.log("url : "+url);

        ApiInterface apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
        Call<ResponseBody> call = apiInterface.print(url, RequestBodyPart.prepareFilePart("file", filePath));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Messages.toast(MainActivity.this, "Error: " + t.getMessage());
            }
        });
    }

    private ServiceConnection connService = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            woyouService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface turns the raw binder into the typed printer API used by
            // printTokenSUNMIT1nmini.
            woyouService = IWoyouService.Stub.asInterface(service);
        }
    };

    /**
     * Passed to every printer call; all its result methods do nothing, so print outcomes are not
     * observed.
     */
    ICallback callback = new ICallback() {

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onRunResult(final boolean isSuccess) throws RemoteException {}

        @Override
        public void onReturnString(final String value) throws RemoteException {}

        @Override
        public void onRaiseException(final int code, final String msg) throws RemoteException {}

        @Override
        public void onPrintResult(int i, String s) throws RemoteException {}
    };

    /**
     * Time of the last accepted call to isAllReadyCalling, on the elapsedRealtime clock, so
     * wall-clock changes do not affect it.
     */
    private long mLastClickTime = 0;
    /**
     * Returns true and restarts the window when at least 500 ms have passed since the last true
     * result. For example, with the last accepted call at 700 ms, a call at 1000 ms returns false
     * and leaves 700 stored, while a call at 1300 ms returns true and stores 1300.
     */
    public boolean isAllReadyCalling(){
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500){
            return false;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        return true;
    }
}
