/*
 * Numeric keypad screen that collects a mobile number and, after validation, returns it to the
 * caller as the "mobile" extra with RESULT_OK. Digit buttons append their tag text. Image buttons
 * tagged B, C or F backspace, clear or close. A two-minute timer started in each onResume and
 * cancelled in onPause closes the screen with no result, however much has been typed, unless the
 * number is submitted first.
 */
package quarivex.token.generate;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import quarivex.app.utils.DeviceUtil;
import quarivex.app.utils.ValidationUtil;

public class MobileActivity extends AppCompatActivity {

    EditText txtMobileNumber;
    /**
     * Runs 2 * 60 * 1000 = 120000 ms and ticks every 1000 ms. onTick does nothing; only onFinish
     * matters.
     */
    CountDownTimer countDownTimer = new CountDownTimer(2 * 60 * 1000, 1000) {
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
        setContentView(R.layout.activity_mobile);
        init();
    }

    public void init() {
        txtMobileNumber = findViewById(R.id.txt_mobile_number);
    }

    public void buttonClick(View v){
        Button btn = (Button) v;
        if (btn == null) return;
        // The text to add comes from the view's tag, so buttons with no tag or an empty tag add
        // nothing.
        String tag = (String) btn.getTag();
        if (tag == null || tag.isEmpty()) return;
        txtMobileNumber.append(tag);
    }

    public void extraButtonClick(View v){
        ImageView btn = (ImageView) v;
        if (btn == null) return;
        String tag = (String) btn.getTag();
        if (tag == null || tag.isEmpty()) return;

        // Tags are compared upper-cased, so "b" and "B" both backspace.
        if (tag.toUpperCase().equals("B")) {
            String text = txtMobileNumber.getText().toString();
            // Drops the last character, e.g. "98765" becomes "9876"; an empty field is left
            // unchanged.
            if (!text.isEmpty())
                txtMobileNumber.setText(text.substring(0, text.length() - 1));
        } else if (tag.toUpperCase().equals("C")) {
            txtMobileNumber.setText("");
        } else if (tag.toUpperCase().equals("F")) {
            finishClick(v);
        }
    }

    public void finishClick(View v){
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DeviceUtil.hideNavigation(this);
        // Started on every resume, so returning to the screen gives a fresh two minutes.
        countDownTimer.start();
    }

    @Override
    protected void onPause() {
        countDownTimer.cancel();
        super.onPause();
    }

    public void submitClick(View v){
        if (ValidationUtil.isEmptyEditext(txtMobileNumber, "Enter Mobile Number")) return;
        // ValidationUtil checks the number against a length of 10 before anything is returned.
        if (!ValidationUtil.isValidLength(txtMobileNumber, 10, "Enter Valid Mobile Number"))
            return;
        // Cancelled before finishing so onFinish cannot fire again after the result is set.
        countDownTimer.cancel();
        Intent intent = new Intent();
        intent.putExtra("mobile", txtMobileNumber.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }
}
