/*
 * Scans each incoming SMS broadcast for a message whose body contains "shop" and whose sender
 * address is at least ten characters long. For the first such message it starts the token service
 * in the foreground, with the sender under the "mobile" extra. Broadcasts with no "pdus" extra are
 * ignored.
 */
package quarivex.token.generate.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import androidx.core.content.ContextCompat;

import quarivex.app.utils.Messages;
import quarivex.token.generate.services.BackgroundTokenGenerateService;

public class SMSReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Get the SMS message.
        Bundle bundle = intent.getExtras();
        // Retrieve the SMS message received.
        Object[] pdus = bundle != null ? (Object[]) bundle.get("pdus") : null;
        if (pdus == null) {
            return;
        }
        // Each PDU is decoded separately, and only one matching message can trigger the service,
        // because of the break below.
        for (Object pdu : pdus){
            SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu);
            String sender = message.getDisplayOriginatingAddress();
            String messageBody = message.getMessageBody();
            Messages.log("Body: "+messageBody);
            // The match is case-sensitive and can occur anywhere in the body, so "Shop" does not
            // match, while "workshop" does.
            if(messageBody.contains("shop")){
                // Shorter senders, such as a four-digit short code, are skipped, and the loop
                // moves on to the next PDU.
                if(sender.length()>=10){
                    startService(context,sender);
                    break;
                }
            }
        }
    } // end receiver


    // start service to generate token
    private void startService(Context context,String mobile) {
        Intent service = new Intent(context, BackgroundTokenGenerateService.class);
        service.putExtra("mobile",mobile);
        ContextCompat.startForegroundService(context, service);
    }
}
