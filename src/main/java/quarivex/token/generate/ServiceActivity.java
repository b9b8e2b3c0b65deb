/*
 * Kiosk screen where a visitor picks a service and gets a queue token over the socket connection
 * that MyApplication holds. onCreate binds the AIDL printer service, registers the socket listener
 * and asks for the service list. The reply fills servicesList, and serviceResponse shows the
 * children of one parent id, starting at "0". Tapping a leaf sends a token request, either
 * directly or after DynamicFormActivity returns. The token reply is printed by readyToPrint, then
 * ThankYouActivity opens and this screen finishes. A 60-second timer closes the screen when idle;
 * each re-render restarts it, and taps and pause cancel it.
 */
package quarivex.token.generate;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quarivex.app.utils.DeviceUtil;
import quarivex.app.utils.Messages;
import quarivex.app.utils.MyDialog;
import quarivex.app.utils.MyUtil;
import quarivex.app.utils.PrinterUtilNew;
import quarivex.token.generate.Interface.OnViewClickListener;
import quarivex.token.generate.Interface.SocketServerResponse;
import quarivex.token.generate.adapter.ServiceAdapter;
import quarivex.token.generate.adapter.ServiceImageAdapter;
import quarivex.token.generate.application.MyApplication;
import quarivex.token.generate.common.MyPreference;
import quarivex.token.generate.databinding.ActivityServiceBinding;
import quarivex.token.generate.modelResponse.ServiceResponse;
import quarivex.token.generate.models.GenerateToken;
import quarivex.token.generate.models.Services;
import quarivex.token.generate.retrofit.ApiClient;
import quarivex.token.generate.retrofit.ApiInterface;
import quarivex.token.generate.retrofit.RequestBodyPart;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

public class ServiceActivity extends AppCompatActivity {
    ActivityServiceBinding binding;
    /**
     * Leaf service tapped last. Both print paths read its name as the series line, and
     * callGenerateToken passes its id to the dynamic form.
     */
    Services currentService;
    MyDialog dialog;
    /**
     * type, lang and priority are copied from the tapped leaf and reused by both token request
     * paths, callGenerateToken and onActivityResult, so a tap must set them before either runs.
     */
    String type;
    String lang;
    String priority;
    /**
     * Debounce flag: a tap sets it and a posted runnable clears it 800 ms later, so further taps
     * in that window are ignored.
     */
    boolean isClicked = false;
    /**
     * Flat list of the whole service tree from the server. Each entry names its parent through
     * getParentSeriesId, and serviceResponse filters it one level at a time.
     */
    List<Services> servicesList = new ArrayList<>();
    /**
     * Listener for socket replies. Work is posted to the UI thread because it touches views and
     * starts activities.
     */
    SocketServerResponse socketServerResponse = new SocketServerResponse() {
        @Override
        public void onConnect() {

        }

        @Override
        public void onMessage(String response) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JsonObject json = new Gson().fromJson(response, JsonObject.class);
                        // Messages without a usertype field are dropped, so this screen only
                        // handles typed replies.
                        if (!json.has("usertype")) {
                            return;
                        }
                        // Lowercased so the dispatch below matches however the server capitalises
                        // the type.
                        String type = json.get("usertype").getAsString().toLowerCase();
                        ServiceResponse userResponse = new Gson().fromJson(json, ServiceResponse.class);

                        if (type.equals("get_services")) {
                            if (!userResponse.isSuccess()) {
                                return;
                            }
                            Type listType = new TypeToken<List<Services>>() {
                            }.getType();
                            // Replaces the whole list, so any earlier tree is discarded.
                            servicesList = new Gson().fromJson(json.get("data").getAsJsonArray(), listType);
                            try {
                                if (servicesList.size() > 0) {
                                    // The first entry's abbreviation is stored in preferences. A
                                    // failure here is only logged and does not stop the list from
                                    // being shown.
                                    MyPreference preference = new MyPreference(getApplicationContext());
                                    String firstService = servicesList.get(0).getAbb();
                                    Messages.log("FS: " + firstService);
                                    preference.setFirstService(firstService);
                                }
                            } catch (Exception e) {
                                Messages.log("first_service: " + e.toString());
                                e.printStackTrace();
                            }
                            // Re-render from the top level, whose entries have parent id "0".
                            serviceResponse("0");
                            return;
                        }

                        if (type.equals("token")) {
                            if (json.get("isSuccess").getAsBoolean()) {
                                GenerateToken token = new Gson().fromJson(json.get("data").getAsJsonObject(), GenerateToken.class);
                                // Printing runs before setSeries, so both printers take the series
                                // from currentService rather than from the token.
                                readyToPrint(token);
                                if (currentService != null && !TextUtils.isEmpty(currentService.getServiceName())) {
                                    token.setSeries(currentService.getServiceName());
                                }
                                Intent intent = new Intent(ServiceActivity.this, ThankYouActivity.class);
                                // Only the token name is passed to the thank-you screen.
                                intent.putExtra("tokenName", token.getName());
                                startActivityForResult(intent, 101);
                                finish();
                            } else {
                                // On failure the server's message is shown and the visitor stays
                                // on the service list.
                                Messages.toast(ServiceActivity.this, json.get("message").getAsString());
                            }
                            return;
                        }

                    } catch (Exception e) {
                        // Malformed JSON or a missing field ends up here and is only logged, so
                        // the screen stays as it was.
                        e.printStackTrace();
                        Messages.log("socketServerResponse:"+e.toString());
                    }

                }
            });

        }
    };
    /**
     * Tap handler shared by both adapters. The tapped Services object is read from the view's tag,
     * so the adapters must set it.
     */
    OnViewClickListener listenerService = new OnViewClickListener() {
        @Override
        public void setOnViewClickListener(View view, int position) {
            if (isClicked) {
                return;
            }
            isClicked = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isClicked = false;
                }
            }, 800);
            try {
                // Stops the idle timer while the tap is handled. If a sub-level opens,
                // serviceResponse starts it again.
                countDownTimer.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Services services = (Services) view.getTag();
            boolean isParent = false;
            // A service is a parent if any entry names its id as parent. Example: tapping id "5"
            // while another entry has parent "5" opens that sub-level instead of requesting a
            // token.
            for (int i = 0; i < servicesList.size(); i++) {
                Services service = servicesList.get(i);
                if (services.getServiceId().equals(service.getParentSeriesId())) {
                    isParent = true;
                    break;
                }
            }
            // A leaf starts token generation using its abbreviation, language and priority.
            if (!isParent) {
                currentService = services;
                type = services.getAbb();
                lang = services.getLang();
                priority = services.getPriority();
                callGenerateToken();
            } else {
                serviceResponse(services.getServiceId());
            }
        }
    };
    /**
     * Idle timeout: 60000 ms in total with 1000 ms ticks that do nothing. When it runs out, the
     * screen closes.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            finish();
        }
    };
    /**
     * Holds the printer interface while the service is bound and is null otherwise.
     * printTokenSUNMIT1nmini checks it before printing.
     */
    private IWoyouService woyouService;
    //region set AIDL
    private ServiceConnection connService = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            woyouService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            woyouService = IWoyouService.Stub.asInterface(service);
        }

    };

    /**
     * Callback passed to every printer call. All of its result methods are empty, so print
     * outcomes are not reported.
     */
    ICallback callback = new ICallback() {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onRunResult(final boolean isSuccess) throws RemoteException {
        }

        @Override
        public void onReturnString(final String result) throws RemoteException {
        }

        @Override
        public void onRaiseException(int code, final String msg) throws RemoteException {
        }

        @Override
        public void onPrintResult(int code, String msg) throws RemoteException {
        }
    };

    /**
     * Binds by package and action. BIND_AUTO_CREATE starts the service if needed, and the binder
     * arrives later in connService.
     */
    private void startPrintService() {
        Intent intent = new Intent();
        intent.setPackage("woyou.aidlservice.jiuiv5");
        intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
        bindService(intent, connService, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityServiceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        startPrintService();
        init();

        // The listener is registered before getServiceList sends its request, so the reply has
        // somewhere to go.
        MyApplication.receive(socketServerResponse);

        getServiceList();
    }

    public void init() {
        dialog = new MyDialog(this);
    }
    //endregion Set AIDL

    @Override
    protected void onResume() {
        super.onResume();
        // Registered again on each resume as well as in onCreate, so replies still reach this
        // screen after it returns to the foreground.
        MyApplication.receive(socketServerResponse);
        DeviceUtil.hideNavigation(this);
        // The idle countdown runs only while the screen is in the foreground, because onPause
        // cancels it.
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bindService call made in startPrintService from onCreate.
        unbindService(connService);
    }

    @Override
    protected void onPause() {
        countDownTimer.cancel();
        super.onPause();
    }


    //region Get Service List
    private void getServiceList() {

        try {
            // Clears the list and renders first, so the empty-state message shows until the
            // server's get_services reply arrives.
            servicesList = new ArrayList<>();
            serviceResponse("0");
            MyPreference preference = new MyPreference(this);
            Map<String, String> params = new HashMap<>();
            params.put("usertype", "get_services");
            params.put("asccode", String.valueOf(preference.getAsccode()));
            // The language comes from the languageCode extra of the launching intent.
            params.put("lang", getIntent().getStringExtra("languageCode"));
            sendMessage(new Gson().toJson(params));
        } catch (Exception e) {
            e.printStackTrace();
            Messages.log("getserviceList:"+e.toString());
        }
    }
    //endregion Get Services List


    private void sendMessage(String message) {
        MyApplication.sendMessageToServer(message);
    }

    /**
     * Shows either the no-data message or the grid, never both.
     */
    private void setNoDataViewService(boolean isEmpty) {
        binding.txtNoDataMsgService.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        binding.recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * Builds the token request from the fields set on tap. When getMobile() is 1 nothing is sent
     * here. Instead DynamicFormActivity collects input, and onActivityResult sends the request
     * with it.
     */
    private void callGenerateToken() {
        try {
            MyPreference preference = new MyPreference(this);
            Map<String, String> params = new HashMap<>();
            params.put("usertype", "token");
            params.put("asccode", String.valueOf(preference.getAsccode()));
            params.put("type", type);
            params.put("lang", lang);
            params.put("priority", priority);

            if (preference.getMobile() == 1) {
                Intent intent = new Intent(ServiceActivity.this, DynamicFormActivity.class);
                intent.putExtra("id", currentService.getServiceId());
                startActivityForResult(intent, 102);
            } else {
                // Without the form, the mobile number is sent as an empty string.
                params.put("mobileno", "");
                sendMessage(new Gson().toJson(params));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Messages.log("getGenerateToken:"+e.toString());
        }

    }

    /**
     * Shows the direct children of serviceId and restarts the idle timer, because each change of
     * level counts as activity.
     */
    private void serviceResponse(String serviceId) {
        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer.start();
            }

        } catch (Exception e) {
        }

        try {
            // A null list is treated as empty, which shows the no-data message.
            if (servicesList == null) {
                servicesList = new ArrayList<>();
            }
            List<Services> list = new ArrayList<>();

            for (int i = 0; i < servicesList.size(); i++) {
                Services service = servicesList.get(i);
                // Only an exact string match on the parent id counts, so entries from other levels
                // are left out.
                if (service.getParentSeriesId().equals(serviceId)) {
                    list.add(service);
                }
            }

            // The image adapter is used if at least one child has a non-empty image; otherwise the
            // text adapter is used.
            boolean isImageNull = true;
            for (int i = 0; i < list.size(); i++) {
                if (!TextUtils.isEmpty(list.get(i).getImage())) {
                    isImageNull = false;
                    break;
                }
            }

            if (isImageNull) {
                // Text layout uses one column in portrait and two in landscape.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    binding.recyclerView.setLayoutManager(new GridLayoutManager(ServiceActivity.this, 1));
                } else {
                    binding.recyclerView.setLayoutManager(new GridLayoutManager(ServiceActivity.this, 2));
                }
                ServiceAdapter adapter = new ServiceAdapter(ServiceActivity.this, list, listenerService);
                binding.recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // A level with no children shows the no-data message instead of the grid.
                setNoDataViewService(adapter.getItemCount() == 0);
            } else {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    binding.recyclerView.setLayoutManager(new GridLayoutManager(ServiceActivity.this, 2));
                } else {
                    // The landscape image grid widens with the content. Example: 5 items give 4
                    // columns, while 3 items give 2.
                    int spanCount = list.size() > 3 ? 4 : 2;
                    binding.recyclerView.setLayoutManager(new GridLayoutManager(ServiceActivity.this, spanCount));
                }
                ServiceImageAdapter adapter = new ServiceImageAdapter(list, listenerService);
                binding.recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                setNoDataViewService(adapter.getItemCount() == 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Messages.log("serviceResponse:"+e.toString());
        }


    }

    /**
     * Prints the token only if a printer is configured. Printer type 2 goes through the bound AIDL
     * service; any other type builds a file and posts it to a network printer.
     */
    public void readyToPrint(GenerateToken token) {
        MyPreference preference = new MyPreference(this);
        if (!preference.isPrinterAvailable()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On M and later, if neither storage permission is granted, both are requested and
            // this token is not printed.
            if (!MyUtil.isPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && !MyUtil.isPermissionGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }, 1);
            } else {
                if(preference.getPrinterTypes() == 2) {
                    printTokenSUNMIT1nmini(token);
                }
                else {
                    printToken(token);
                }
            }
        } else {
            if(preference.getPrinterTypes() == 2) {
                printTokenSUNMIT1nmini(token);
            }
            else {
                printToken(token);
            }
        }
    }

    /**
     * Sends a fixed ticket layout through the AIDL service: welcome text, company name, date and
     * time, the token name, the series and closing lines. Each line is one text call followed by a
     * line wrap, with the paper cut at the end.
     */
    private void printTokenSUNMIT1nmini(GenerateToken token) {

        MyPreference preference = new MyPreference(this);

        // Binding finishes asynchronously. If the service is not bound yet, or was lost, printing
        // is skipped with a toast.
        if (woyouService == null) {
            Toast.makeText(this, "Service not ready", Toast.LENGTH_SHORT).show();
            return;
        }

        try {

            // The series stays empty when no service name is available.
            String series = "";
            if (currentService != null && currentService.getServiceName() != null) {
                series = currentService.getServiceName();
            }

            woyouService.printerInit(callback);
            woyouService.setAlignment(1, callback);
            woyouService.printTextWithFont("Welcome To", null,40, callback);
            woyouService.lineWrap(1, callback);

            woyouService.setAlignment(1, callback);
            woyouService.printTextWithFont(preference.getCompanyName(), null,30, callback);
            woyouService.lineWrap(1, callback);

            woyouService.setAlignment(1, callback);
            woyouService.printOriginalText(" ", callback);
            woyouService.lineWrap(1, callback);

            woyouService.setAlignment(1, callback);
            woyouService.printTextWithFont("Date/Time : " + token.getDate() + " " + token.getTime(), null,30, callback);
            woyouService.lineWrap(1, callback);

            woyouService.setAlignment(1, callback);
            woyouService.printOriginalText(" ", callback);
            woyouService.lineWrap(1, callback);

            woyouService.setAlignment(1, callback);
            woyouService.printTextWithFont("Token Number", null,30, callback);
            woyouService.lineWrap(1, callback);

            woyouService.setAlignment(1, callback);
            woyouService.printTextWithFont(token.getName(), null,50, callback);
            woyouService.lineWrap(1, callback);

            woyouService.setAlignment(1, callback);
            woyouService.printTextWithFont(series, null,30, callback);
            woyouService.lineWrap(1, callback);

            woyouService.setAlignment(1, callback);
            woyouService.printTextWithFont("Please wait for your turn.", null,30, callback);
            woyouService.lineWrap(1, callback);

            woyouService.setAlignment(1, callback);
            woyouService.printTextWithFont("Thanks for your visit", null, 30, callback);
            woyouService.lineWrap(5, callback);

            woyouService.cutPaper(null);

        }catch (Exception e){
            // Remote errors are only logged. readyToPrint returns normally, so the thank-you flow
            // still goes on.
            Messages.log("printTokenSUNMIT1nmini: " + e.toString());
        }
    }

    /**
     * Builds the same ticket content into a file with PrinterUtilNew, sized by the stored printer
     * size, then uploads that file.
     */
    private void printToken(GenerateToken token) {
        try {
            String series = "";
            if (currentService != null && currentService.getServiceName() != null) {
                series = currentService.getServiceName();
            }

            MyPreference preference = new MyPreference(this);
            PrinterUtilNew pun = new PrinterUtilNew(this, preference.getPrinterSize());

            pun.bigFont();
            pun.alignCenter("Welcome To");
            pun.smallFont();
            pun.alignCenter(preference.getCompanyName());
            pun.alignCenter("");
            pun.alignCenter("Date/Time : " + token.getDate() + " " + token.getTime());
            pun.alignCenter("");
            pun.alignCenter("Token Number");
            pun.bigFont();
            pun.alignCenter(token.getName());
            pun.smallFont();
            pun.alignCenter(series);

            pun.alignCenter("Please wait for your turn.");
            pun.alignCenter("Thanks for your visit");
            pun.printLine();
            pun.printLine();
            pun.printLine();
            pun.printLine();
            // The cut command is added only when the printer is set up with an auto cutter.
            if (preference.isPrinterWithAutoCutter()) {
                pun.cutPaper();
            }

            printToken(pun.getFile().getPath());

        } catch (FileNotFoundException e) {
            // If the file cannot be written, a toast is shown and nothing is uploaded.
            e.printStackTrace();
            Messages.toast(ServiceActivity.this, "Error: " + e.getMessage());
        }
    }

    /**
     * Posts the file as multipart part "file" to the /edit path at the stored printer IP over
     * plain HTTP. The response is ignored; only a failed call shows a toast.
     */
    private void printToken(String path) {
        MyPreference preference = new MyPreference(this);
        String url = "http://" + preference.getPrinterIpAddress() + "/edit";
        Messages.log("url : " + url);
        ApiInterface apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
        Call<ResponseBody> call = apiInterface.print(url, RequestBodyPart.prepareFilePart("file", path));
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Messages.toast(ServiceActivity.this, "Error: " + t.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the result of the DynamicFormActivity started by callGenerateToken with request
        // code 102. A cancelled form sends no request.
        if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                MyPreference preference = new MyPreference(this);
                Map<String, String> params = new HashMap<>();
                params.put("usertype", "token");
                params.put("asccode", String.valueOf(preference.getAsccode()));
                params.put("type", type);
                params.put("lang", lang);
                params.put("priority", priority);

                // The mobile number comes from the mobile extra of the form result.
                if (data != null) params.put("mobileno", String.valueOf(data.getStringExtra("mobile")));
                else params.put("mobileno", "");


                try {
                    // The dynamic extra carries the form's extra input, and an empty or missing
                    // value becomes an empty string. An exception here is logged, and the request
                    // is still sent.
                    String extras = data.getStringExtra("dynamic");
                    if(TextUtils.isEmpty(extras)) extras = "";
                    params.put("extrainput", extras);
                }catch (Exception e){
                    e.printStackTrace();
                    Messages.log("onActivityResult: " + e.toString());
                }

                // The reply comes back through socketServerResponse as a token message.
                sendMessage(new Gson().toJson(params));

            }
        }
    }
}
