/*
 * Shows the languages fetched over the app's socket connection and opens ServiceActivity for the
 * one tapped. onCreate registers socketServerResponse with MyApplication, then sends a
 * get_languages request. The reply arrives in onMessage, replaces languageList and rebuilds the
 * adapter through languageResponse. A long press on the settings button opens a context menu whose
 * logout entry, like logoutClick, asks for confirmation, then clears preferences and returns to
 * LoginActivity. Navigation is hidden again on resume and after the context menu closes.
 */
package quarivex.token.generate;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quarivex.app.activity.PrinterSettingsActivity;
import quarivex.app.utils.DeviceUtil;
import quarivex.app.utils.Messages;
import quarivex.token.generate.Interface.OnViewClickListener;
import quarivex.token.generate.Interface.SocketServerResponse;
import quarivex.token.generate.adapter.LanguageAdapter;
import quarivex.token.generate.application.MyApplication;
import quarivex.token.generate.common.MyPreference;
import quarivex.token.generate.databinding.ActivityLanguageBinding;
import quarivex.token.generate.modelResponse.ServiceResponse;
import quarivex.token.generate.models.Language;

public class LanguageActivity extends AppCompatActivity {

    /**
     * Guards against double taps: it is set on a tap and cleared 2 s later, and taps in between
     * are ignored.
     */
    boolean isClicked = false;
    List<Language> languageList = new ArrayList<>();
    ActivityLanguageBinding binding;

    /**
     * Returning false leaves the long press unconsumed, so the view goes on to show the context
     * menu registered in init.
     */
    View.OnLongClickListener txt_footer_long_click = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            return false;
        }
    };

    SocketServerResponse socketServerResponse = new SocketServerResponse() {
        @Override
        public void onConnect() {
        }

        @Override
        public void onMessage(final String message) {
            // Views may only be touched on the main thread, so all handling of the message is
            // posted there.
            LanguageActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        JsonObject jsonObject = new Gson().fromJson(message, JsonObject.class);
                        String usertype;
                        // Messages without usertype are ignored; this return ends only the
                        // handling of this one message.
                        if (!jsonObject.has("usertype")) {
                            return;
                        }
                        // Lowercasing makes GET_LANGUAGES and get_languages match alike.
                        usertype = jsonObject.get("usertype").getAsString().toLowerCase();
                        ServiceResponse response = new Gson().fromJson(jsonObject, ServiceResponse.class);

                        // Replies of other usertypes, and unsuccessful replies, leave the list as
                        // it is.
                        if (usertype.equals("get_languages")) {
                            if (response.isSuccess()) {
                                Type type = new TypeToken<List<Language>>() {
                                }.getType();
                                // The TypeToken carries the generic element type, which a plain
                                // class literal cannot, so the data array is read as a List of
                                // Language.
                                languageList = new Gson().fromJson(jsonObject.get("data").getAsJsonArray(), type);
                                languageResponse();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Messages.log("socketServerResponse:" + e.toString());
                    }
                }
            });

        }
    };

    OnViewClickListener listenerLanguage = new OnViewClickListener() {
        @Override
        public void setOnViewClickListener(View common_view, int position) {
            if (isClicked) return;
            isClicked = true;
            // The Handler is created on the main thread, so the reset runs there too.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isClicked = false;
                }
            }, 2_000);
            // The first tap still navigates; only repeat taps within the 2 s window are dropped.
            goToServiceList(position);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLanguageBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        init();

        // Registering before getLanguageList sends the request lets the reply reach this handler.
        MyApplication.receive(socketServerResponse);
        getLanguageList();
        setData();
    }

    public void init() {
        // Tells the RecyclerView that adapter changes do not change its own size.
        binding.recyclerViewLanguage.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        binding.recyclerViewLanguage.setLayoutManager(layoutManager);

        binding.btnSetting.setLongClickable(true);
        binding.btnSetting.setOnLongClickListener(txt_footer_long_click);
        // This call makes a long press on the settings button open the menu built in
        // onCreateContextMenu.
        registerForContextMenu(binding.btnSetting);
    }

    private void setData() {
        MyPreference myPreference = new MyPreference(this);
        binding.txtCompanyName.setText(myPreference.getCompanyName());
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
    }

    /**
     * Returns true for every item, marking it handled; only logout has an action.
     */
    public boolean onContextItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.logout) {
            logoutConfirmationDialog();
        }

        return true;
    }

    @Override
    public void onContextMenuClosed(Menu menu) {
        // Hides the navigation bar again once the menu is dismissed.
        DeviceUtil.hideNavigation(this);
        super.onContextMenuClosed(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // receive is called again on each resume, not only in onCreate, so the handler is passed
        // to MyApplication whenever the screen returns to the front.
        MyApplication.receive(socketServerResponse);
        DeviceUtil.hideNavigation(this);
    }

    private void languageResponse() {
        try {
            // The null guard means the adapter always gets a list; an empty list turns on the
            // no-data view.
            if (languageList == null)
                languageList = new ArrayList<>();
            LanguageAdapter languageAdapter = new LanguageAdapter(languageList, listenerLanguage);
            binding.recyclerViewLanguage.setAdapter(languageAdapter);
            boolean isEmpty = languageAdapter.getItemCount() == 0;
            setNoDataViewLanguage(isEmpty);
        } catch (Exception e) {
            e.printStackTrace();
            Messages.log("languageResponse:" + e.toString());

        }
    }

    private void setNoDataViewLanguage(boolean show_hide) {
      // The message text is blanked, so the no-data view shows no words and simply takes the
      // list's place.
      binding.txtNoDataMsg.setText("");
        binding. txtNoDataMsg.setVisibility(show_hide ? View.VISIBLE : View.GONE);
        binding.recyclerViewLanguage.setVisibility(show_hide ? View.GONE : View.VISIBLE);
    }

    private void goToServiceList(int position) {
        Intent intent = new Intent(this, ServiceActivity.class);
        // position indexes languageList, the same list that was passed to the adapter reporting
        // the tap.
        intent.putExtra("languageCode", languageList.get(position).getCode());
        startActivity(intent);
    }

    private void getLanguageList() {
        try {
            // The list is emptied and the no-data state shown until the server replies.
            languageList = new ArrayList<>();
            languageResponse();

            MyPreference myPreference = new MyPreference(this);
            Map<String, String> stringMap = new HashMap<>();
            // The request goes out as JSON with usertype get_languages plus asccode and
            // company_id, both converted to strings from the stored values.
            stringMap.put("usertype", "get_languages");
            stringMap.put("asccode", String.valueOf(myPreference.getAsccode()));
            stringMap.put("company_id", String.valueOf(myPreference.getCompanyId()));

            String data = new Gson().toJson(stringMap);
            sendMessage(data);
        } catch (Exception e) {
            e.printStackTrace();
            Messages.log("getLanguageList:" + e.toString());
        }
    }

    private void sendMessage(String data) {
        MyApplication.sendMessageToServer(data);
    }

    public void logoutClick(View view) {
        logoutConfirmationDialog();
    }

    public void logoutConfirmationDialog() {
        try {
            MyPreference myPreference = new MyPreference(this);
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("Logout?");
            alertDialog.setMessage("Are you sure you want to logout from " + myPreference.getCompanyName() + "?");
            alertDialog.setPositiveButton("Logout", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    logout();
                }
            });
            // A null listener just dismisses the dialog.
            alertDialog.setNegativeButton("Cancel", null);
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            Messages.log("logoutConfirmationDialog:" + e.toString());
        }
    }

    private void logout() {
        try {
            MyPreference myPreference = new MyPreference(this);
            // Every stored value is cleared before LoginActivity opens; finish removes this screen
            // so Back does not return to it.
            myPreference.clearAll();
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            Messages.log("logoutClick:" + e.toString());
        }
    }

    public void settingClick(View view) {
        startActivity(new Intent(this, PrinterSettingsActivity.class));
    }
}
