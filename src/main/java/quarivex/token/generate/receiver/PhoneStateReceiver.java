/*
 * Listens for phone-state broadcasts and, when a call is ringing with a non-empty caller number,
 * starts the token service in the foreground. It passes the caller's number under the "mobile"
 * extra. Broadcasts for other states, or ringing broadcasts with no number, do nothing.
 */
package quarivex.token.generate.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import quarivex.app.utils.Messages;
import quarivex.token.generate.services.BackgroundTokenGenerateService;

public class PhoneStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
            String mobile = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            // The incoming-number extra may be absent or empty, so the service is started only
            // when a number is actually present.
            if(!TextUtils.isEmpty(mobile)){
                Messages.log("Ringing State Number is -" + mobile);
                startService(context,mobile);
            }
        }
    }

    // start service to generate token
    private void startService(Context context,String mobile) {
        Intent service = new Intent(context, BackgroundTokenGenerateService.class);
        service.putExtra("mobile",mobile);
        // The service must call startForeground soon after this call, which it does from its
        // onCreate.
        ContextCompat.startForegroundService(context, service);
    }
}
