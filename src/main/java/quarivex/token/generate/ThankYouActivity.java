/*
 * Shows the issued token number from the tokenName extra and keeps navigation hidden while
 * visible. Four seconds after creation it sets RESULT_OK and closes itself.
 */
package quarivex.token.generate;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import quarivex.app.utils.DeviceUtil;

public class ThankYouActivity extends AppCompatActivity {
    TextView text_name,txt_series,txt_token_number,txt_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank_you);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DeviceUtil.hideNavigation(this);
    }

    public void init(){
        txt_token_number = findViewById(R.id.txt_token_number);
        txt_token_number.setText(getIntent().getStringExtra("tokenName"));

        // Auto-dismiss: 4000 ms after init the screen reports RESULT_OK and finishes, with no user
        // action needed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK);
                finish();
            }
        },4000);
    }
}
