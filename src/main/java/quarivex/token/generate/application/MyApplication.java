package quarivex.token.generate.application;

import android.app.Application;
import android.content.Context;

import java.net.URI;

import quarivex.app.utils.Messages;
import quarivex.token.generate.Interface.SocketServerResponse;
import quarivex.token.generate.common.Constants;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class MyApplication extends Application {

    private static Context context;
    private static SocketServerResponse socketServerResponse;
    public static boolean isConnected;
    private static WebClient webClient;
    private static boolean stopped;

    @Override
    public void onCreate() {
        super.onCreate();
        startServer();

        context = getApplicationContext();
    }

    public static void receive(SocketServerResponse response) {
        socketServerResponse = response;
    }

    public static void sendMessageToServer(String client_id) {
        try {
            if (webClient != null && client_id != null) {
                if(!webClient.isClosed()){
                    webClient.send(client_id);
                    Messages.log("Request: " + client_id);
                }else{
                    Messages.toast(context,"Server not connected.");
                    startServer();
                }
            }
        } catch (Exception ex) {
            startServer();
            ex.printStackTrace();
        }
    }

    public static void startServer() {
        try {
            stopped = false;
            URI uri = new URI(Constants.getServerUrl());
            webClient = new WebClient(uri);
            webClient.connect();
        } catch (Exception ex) {
            ex.printStackTrace();
            Messages.log("startServer:" + ex.toString());
        }
    }

    public static void stopServer() {
        try {
            stopped = true;
            if (webClient != null && !webClient.isClosed()) {
                webClient.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Messages.log("stopServer:" + ex.toString());
        }
    }

    static class WebClient extends WebSocketClient {

        public WebClient(URI uri) {
            super(uri);
        }

        @Override
        public void onOpen(ServerHandshake handshakeData) {
            Messages.log("Server Connected.");
            if (socketServerResponse != null) {
                socketServerResponse.onConnect();
            }
            isConnected = true;
        }

        @Override
        public void onMessage(String message) {
            if (message != null && !message.isEmpty()) {
                Messages.log("Response: " + message);
                if (socketServerResponse != null) {
                    socketServerResponse.onMessage(message);
                }
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            Messages.log("Server disconnected.");
            isConnected = false;
            // After stopServer the connection stays closed; any other close is retried.
            if (!stopped) {
                new Reconnect() {
                }.start();
            }
        }

        @Override
        public void onError(Exception ex) {
            ex.printStackTrace();
            Messages.log("Server Error" + ex.toString());
            isConnected = false;
        }

        @Override
        public void reconnect() {
            super.reconnect();
            Messages.log("Reconnect...");
        }
    }

    static class Reconnect extends Thread {
        public void run() {
            try {
                // The pause keeps an unreachable server from being retried in a tight loop.
                Thread.sleep(500);
                webClient.reconnectBlocking();
            } catch (Exception ex) {
                Messages.log("Reconnect:" + ex.toString());
                ex.printStackTrace();
            }
        }
    }


}
