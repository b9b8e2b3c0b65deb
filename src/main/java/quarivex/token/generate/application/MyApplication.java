/*
 * Keeps one app-wide WebSocket client for the server address from Constants. It is opened when the
 * application starts, and a new client is created whenever a send finds the current one closed or
 * throws. One registered SocketServerResponse gets connect events and non-empty messages. The
 * static isConnected flag follows open, close and error events. When a connection closes and this
 * side did not start a normal close, a background thread waits briefly and reconnects the same
 * client.
 */
package quarivex.token.generate.application;

import android.app.Application;
import android.content.Context;

import java.net.URI;

import quarivex.app.utils.Messages;
import quarivex.token.generate.Interface.SocketServerResponse;
import quarivex.token.generate.common.Constants;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;

public class MyApplication extends Application {

    private static Context context;
    private static SocketServerResponse socketServerResponse;
    /**
     * Starts false; set true on open and false on close or on error.
     */
    public static boolean isConnected;
    private static WebClient webClient;

    @Override
    public void onCreate() {
        super.onCreate();
        startServer();

        // Assigned after startServer. Of the code shown, only the toast in sendMessageToServer
        // reads it.
        context = getApplicationContext();
    }

    /**
     * Only one listener is held: a later call replaces the earlier one, and passing null stops
     * delivery.
     */
    public static void receive(SocketServerResponse response) {
        socketServerResponse = response;
    }

    public static void sendMessageToServer(String message) {
        try {
            // A null client or a null message is ignored without any notice.
            if (webClient != null && message != null) {
                if(!webClient.isClosed()){
                    webClient.send(message);
                    Messages.log("Request: " + message);
                }else{
                    // The message is dropped, not queued; startServer builds a new client, and
                    // that client's connection is not yet open when this returns.
                    Messages.toast(context,"Server not connected.");
                    startServer();
                }
            }
        } catch (Exception ex) {
            // Any exception from send also creates a fresh client.
            startServer();
            ex.printStackTrace();
        }
    }

    /**
     * connect returns at once, and the handshake runs on the library's own thread, so isConnected
     * is not yet true when this method returns.
     */
    public static void startServer() {
        try {
            // A malformed address throws here and is caught below, which leaves the previous
            // client in place.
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
            if (webClient != null && !webClient.isClosed()) {
                webClient.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Messages.log("stopServer:" + ex.toString());
        }
    }

    static class WebClient extends WebSocketClient {

        /** Set when this side closes the connection, in stopServer or at the start of a reconnect. */
        private boolean closedHere;

        public WebClient(URI uri) {
            super(uri);
        }

        @Override
        public void onOpen(ServerHandshake handshakeData) {
            Messages.log("Server Connected.");
            // Cleared on every open, so that a later unexpected close is retried again.
            closedHere = false;
            if (socketServerResponse != null) {
                socketServerResponse.onConnect();
            }
            // Set after onConnect runs, so a listener that reads isConnected inside onConnect
            // still sees the earlier value.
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
            // A close that this side asks for is not retried; any other is.
            if (!closedHere) {
                // The thread reconnects the static webClient, which is this client unless
                // startServer has since replaced it.
                new Reconnect().start();
            }
        }

        @Override
        public void onCloseInitiated(int code, String reason) {
            // Only a NORMAL (1000) close started here counts as deliberate; a close started here
            // with any other code leaves the flag false, so it is retried.
            closedHere = code == CloseFrame.NORMAL;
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
                // Blocks this background thread, not the caller, until the handshake finishes or
                // fails.
                webClient.reconnectBlocking();
            } catch (Exception ex) {
                Messages.log("Reconnect:" + ex.toString());
                ex.printStackTrace();
            }
        }
    }


}
