/*
 * Runs as a foreground service that handles each start carrying a "mobile" extra by opening a
 * WebSocket to Constants.getServerUrl(). Once connected, it sends one JSON token request built
 * from stored preferences and that number. After sending, it schedules its own stop three seconds
 * later. A closed or unreachable connection stops it at once, and onDestroy closes any socket
 * still open. A start without the extra, including a sticky restart with a null intent, stops the
 * service immediately.
 */
package quarivex.token.generate.services;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import quarivex.app.utils.Messages;
import quarivex.token.generate.R;
import quarivex.token.generate.common.Constants;
import quarivex.token.generate.common.MyPreference;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class BackgroundTokenGenerateService extends Service {

    WebClient webClient;

    @Override
    public void onCreate() {
        super.onCreate();
        Messages.log("Background Service Started.");
        // Both receivers start this service with startForegroundService, which requires
        // startForeground to be called soon after. The notification is therefore posted in
        // onCreate, before any start command runs.
        buildNotification();
    }

    // show the foreground notification
    private void buildNotification() {
        try{
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Before Android O the builder ignores the channel ID, so the empty string stays. On O
            // and later it stays empty only if creating the channel failed.
            String NOTIFICATION_CHANNEL_ID = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //If on Oreo then notification channel is needed.
                NOTIFICATION_CHANNEL_ID = createNotificationChannel(mNotificationManager);
            }

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);

            Notification notification = mBuilder.setContentTitle("Generating Token")
                    .setContentText("Processing...").setOngoing(true)
                    .setColor(getResources().getColor(android.R.color.holo_blue_dark))
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setSmallIcon(R.mipmap.ic_launcher).build();

            // The notification ID is fixed at 1. An exception anywhere in this method is printed,
            // and the service keeps running without foreground status.
            startForeground(1, notification);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private String createNotificationChannel(NotificationManager mNotificationManager) {
        String id = "alert_channel_id";
        String name = "alert_channel_id";
        try {
            NotificationChannel notificationChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
            // The importance passed to the constructor is replaced before registration, so
            // IMPORTANCE_NONE is the value the channel is created with.
            notificationChannel.setImportance(NotificationManager.IMPORTANCE_NONE);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            mNotificationManager.createNotificationChannel(notificationChannel);
        } catch (Exception e) {
            // Returning an empty ID tells the caller that no channel exists.
            id = "";
        }
        return id;
    }

    /**
     * Unregisters itself before stopping, so it must have been registered through
     * registerReceiver, or unregisterReceiver throws IllegalArgumentException.
     */
    protected BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // stop service and unregister receiver
            unregisterReceiver(stopReceiver);
            stopSelf();
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system recreates this sticky service after killing it.
        // That case, like a missing number, ends the service instead of connecting.
        if(intent != null && intent.hasExtra("mobile")){
            String mobileNumber = intent.getStringExtra("mobile");
            Messages.log("Receive "+mobileNumber+" in background.");
            startServer(mobileNumber);
        }else{
            stopSelf();
            return START_NOT_STICKY;
        }

        // START_STICKY lets the system restart the service after it is killed. The restart comes
        // with a null intent, which the branch above turns into an immediate stop.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        stopServer();
        Messages.log("Background Service Closed.");
        super.onDestroy();
    }

    public void startServer(String mobileNumber){
        try{
            // A malformed server URL or a connect failure is only logged. connect() returns at
            // once and opens the socket on its own thread, so later outcomes arrive through
            // WebClient's callbacks.
            URI uri = new URI(Constants.getServerUrl());
            webClient = new WebClient(uri,mobileNumber);
            webClient.connect();
        }catch (Exception e){
            e.printStackTrace();
            Messages.log("startServer:"+e.toString());
        }
    }

    public void stopServer(){
        try{
            // The isClosed check skips close when the socket has already shut, for example after
            // onClose triggered the stop that led to onDestroy.
            if(webClient != null && !webClient.isClosed()){
                webClient.close();
            }
        }catch (Exception e){
            e.printStackTrace();
            Messages.log("stopServer:"+e.toString());
        }
    }

    private void stopThisService(){
        Messages.log("stopThisService");
        stopSelf();
    }

    /**
     * Sends the token request as soon as the socket opens and stops the service when the socket
     * closes. The number it carries is fixed at construction.
     */
    class WebClient extends WebSocketClient {

        String mobileNumber = "";
        Handler handler;

        public WebClient(URI serverUri, String mobileNumber) {
            super(serverUri);
            this.mobileNumber = mobileNumber;
            // The Handler binds to the looper of the constructing thread, which is the service's
            // main thread when called from onStartCommand. The delayed stop therefore runs there,
            // not on the socket thread.
            handler = new Handler();
        }

        @Override
        public void onOpen(ServerHandshake handshakedata) {
            Messages.log("Background connection open");
            send(generateTokenString());

            try{
                if(handler!=null){
                    // Replies that arrive during the 3000 ms delay are still logged by onMessage.
                    // stopSelf then triggers onDestroy, which closes the socket.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stopThisService();
                        }
                    },3000);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        private String generateTokenString(){
            MyPreference pref = new MyPreference(getApplicationContext());
            // Every value is stored as a string, so the stored asccode is converted with
            // String.valueOf, and priority is the string "999", not a number. Gson writes a flat
            // JSON object, and HashMap gives no fixed key order.
            Map<String, String> map = new HashMap<>();
            map.put("usertype", "token");
            map.put("asccode", String.valueOf(pref.getAsccode()));
            map.put("type", pref.getFirstService());
            map.put("lang", "en");
            map.put("priority", "999");
            map.put("mobileno", mobileNumber);

            Gson gson = new Gson();
            String data = gson.toJson(map);
            Messages.log("Background Send: "+data);
            return data;
        }

        @Override
        public void onMessage(String message) {
            Messages.log("Background Message: "+message);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            // Runs on the socket thread both after a normal close and when the connection could
            // not be made. stopSelf may be called from any thread.
            Messages.log("Background Connection close.");
            // Nothing is left to do once the connection has closed or could not be made.
            stopThisService();
        }

        @Override
        public void onError(Exception ex) {
            // Errors are only logged here and do not stop the service themselves.
            Messages.log("Background Error: " + ex.toString());
        }
    }
}
