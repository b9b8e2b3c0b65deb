/*
 * Builds an input form from stored field definitions, puts a fixed 10-digit mobile field first and
 * returns the entered values to the caller. prepareView turns each DynamicForm of this series into
 * a MyControl and hands the list to DynamicFormUtil, which renders it and calls OnSubmitClick.
 * goBack copies the values onto the stored definitions and finishes with RESULT_OK, carrying
 * mobile and dynamic extras. A two-minute idle timer closes the screen without a result; each
 * onResume restarts it and onPause cancels it.
 */
package quarivex.token.generate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import quarivex.app.utils.DeviceUtil;
import quarivex.app.utils.Messages;
import quarivex.token.generate.common.DynamicFormUtil;
import quarivex.token.generate.common.MyPreference;
import quarivex.token.generate.databinding.ActivityDynamicFormBinding;
import quarivex.token.generate.models.DynamicForm;
import quarivex.token.generate.models.MyControl;

public class DynamicFormActivity extends AppCompatActivity implements DynamicFormUtil.OnSubmitClickListener {
    ActivityDynamicFormBinding binding;
    List<DynamicForm> controlList;
    DynamicFormUtil formUtil;
    /**
     * Stays 0 when no id extra is given; forms whose series is 0 are shown for every series.
     */
    String seriesId = "0";
    /**
     * Runs for 120 s with one-second ticks; only onFinish acts, ending the screen so the caller
     * gets RESULT_CANCELED.
     */
    CountDownTimer countDownTimer  = new CountDownTimer(120000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDynamicFormBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getDataIntent();
        prepareView();
    }

    private void getDataIntent() {
        if (getIntent() != null && getIntent().hasExtra("id")) {
            seriesId = getIntent().getStringExtra("id");
        }
    }

    private void prepareView() {
        MyPreference preference = new MyPreference(this);
        controlList = preference.getDynamicForm();
        // This local list shadows the controlList field, which keeps holding the stored
        // DynamicForm definitions that goBack uses later.
        List<MyControl> controlList = new ArrayList<MyControl>();

        // Adding mobile number
        MyControl fixMobileControl = new MyControl();
        // 99999 keeps this id apart from the 100 + i ids given to stored fields.
        fixMobileControl.setControlId(99999);
        fixMobileControl.setControlType("NUM");
        fixMobileControl.setKey("fix_mobile");
        fixMobileControl.setMaxLength("10");
        fixMobileControl.setRequired(true);
        fixMobileControl.setTitle("Mobile");
        controlList.add(fixMobileControl);

        for (int i = 0; i < this.controlList.size(); i++) {
            DynamicForm form = this.controlList.get(i);
            // Keeps forms meant for every series (0) or for this one; with seriesId 3, a form of
            // series 5 is skipped.
            if (!form.getSeriesId().equals("0") && !form.getSeriesId().equals(this.seriesId)) {
                continue;
            }
            MyControl control = new MyControl();
            // The id comes from the index in the full stored list, so it stays unique when forms
            // are skipped: the third stored form is always 102.
            control.setControlId(100 + i);
            if (form.getInputType().equals("number")) {
                control.setControlType("NUM");
            } else if (form.getInputType().equals("text") || form.getInputType().equals("email")) {
                control.setControlType("TXT");
            } else {
                // Input types other than number, text or email get no control.
                continue;
            }
            // The key is the form id, which goBack uses to match entered values back to their
            // forms.
            control.setKey(form.getId());
            control.setMaxLength("0");
            control.setRequired(form.getIsMandatory() == 1);
            control.setTitle(form.getLabelName());
            controlList.add(control);
        }

        MyControl submitControl = new MyControl();
        submitControl.setControlType("SUB");
        submitControl.setValue("Submit");
        controlList.add(submitControl);

        formUtil = new DynamicFormUtil(this, controlList, this);
        LinearLayout view = formUtil.getView();
        binding.lDynamicContent.removeAllViews();
        binding.lDynamicContent.addView(view);
    }

    @Override
    public void OnSubmitClick() {
        hideKeyboard(binding.getRoot());
        Map<String, String> dataMap = formUtil.getData();
        // When getData gives null, nothing happens and the form stays open.
        if (dataMap != null) {
            String mobile = dataMap.get("fix_mobile");
            if (mobile == null) mobile = "";

            // Only the length is checked here: 9 or 11 characters are rejected with a toast.
            if (mobile.length() != 10) {
                Messages.toast(this, "Enter valid mobile number.");
                return;
            }
            goBack(dataMap);
        }

    }

    public void hideKeyboard(View view) {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void goBack(Map<String, String> dataMap) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        Intent intent = new Intent();// Activity has result code of RESULT_OK
        intent.putExtra("mobile", dataMap.get("fix_mobile"));

        // Once the mobile entry is removed, only dynamic field values remain, so an empty map
        // means no extra field was submitted.
        dataMap.remove("fix_mobile");
        for (int i = 0; i < controlList.size(); i++) {
            String id = controlList.get(i).getId();
            if (dataMap.containsKey(id)) {
                // Values land on the stored forms, so the JSON covers every stored form, including
                // other series and skipped types, with values only where a key matched.
                controlList.get(i).setValue(dataMap.get(id));
            }
        }
        if (!dataMap.isEmpty()) {
            intent.putExtra("dynamic", new Gson().toJson(controlList));
        } else {
            // An empty string is sent when only the mobile number was submitted.
            intent.putExtra("dynamic", "");
        }

        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DeviceUtil.hideNavigation(this);
        countDownTimer.start();
    }

    @Override
    protected void onPause() {
        countDownTimer.cancel();
        super.onPause();
    }
}
