package quarivex.token.generate.webSocket;

import android.os.Handler;

import java.net.URI;

import quarivex.app.utils.Messages;
import quarivex.token.generate.common.Constants;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;

/**
 * WebSocket client that passes connection events and non-empty messages to a listener, and
 * schedules a reconnect after every close but its own.
 */
public class WebClient extends WebSocketClient {

    /**
     * Listener notified about the server connection status and messages
     */
    private OnSocketServerStatus onSocketServerStatus;

    /**
     * Handler used to schedule delayed reconnection attempts
     */
    private Handler handler;

    private Reconnect reconnectThread;

    /**
     * Set when this side closes the connection normally, as MainActivity does before it replaces
     * or drops the client. Such a close is not followed by a reconnect.
     */
    private boolean closedHere;

    /**
     * Create a WebClient object
     *
     * @param serverUri WebSocket URL
     */
    public WebClient(URI serverUri, OnSocketServerStatus onSocketServerStatus) {
        super(serverUri);
        this.onSocketServerStatus = onSocketServerStatus;

        // A Handler created without a Looper uses the constructing thread's Looper, so the client
        // must be built on a Looper thread. Delayed reconnects run on that thread.
        this.handler = new Handler();
    }

    /**
     * The internal method executed when the client connection is established
     *
     * @param handshakeData Server details
     */
    @Override
    public void onOpen(ServerHandshake handshakeData) {
        Messages.log("Server connected to " + Constants.getServerUrl());

        if (this.onSocketServerStatus != null) {
            this.onSocketServerStatus.onConnect();
        }

        // Remove all pending reconnection callbacks
        this.handler.removeCallbacksAndMessages(null);
        // Once connected, any reconnect task still running is cancelled.
        closePreviousThread();
    }

    @Override
    public void onMessage(String msg) {
        // Null or empty messages are dropped without notifying the listener.
        if (msg != null && !msg.isEmpty()) {
            Messages.log("Response: " + msg);
            if (this.onSocketServerStatus != null) {
                this.onSocketServerStatus.onMessage(msg);
            }
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Messages.log("Server disconnected.");
        // A close that this side asks for ends the connection; any other leads to a reconnect.
        if (!closedHere) {
            tryToReconnect();
        }
    }

    @Override
    public void onCloseInitiated(int code, String reason) {
        closedHere = code == CloseFrame.NORMAL;
    }

    public void tryToReconnect() {
        // Only the latest reconnect task is kept, so the previous one is cancelled first.
        closePreviousThread();
        // Network access is not allowed on the UI thread, so the reconnection
        // is performed by the Reconnect async task after a short delay
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reconnectThread = new Reconnect(WebClient.this);
                reconnectThread.execute();
            }
        }, 500);
    }

    @Override
    public void onError(Exception e) {
        e.printStackTrace();
        Messages.log("onError:" + e.toString());
        if (this.onSocketServerStatus != null) {
            this.onSocketServerStatus.onError(e);
        }
    }

    private void closePreviousThread() {
        if (reconnectThread == null) {
            return;
        }
        // Passing true lets a running task's thread be interrupted.
        reconnectThread.cancel(true);
        reconnectThread = null;
    }

    public interface OnSocketServerStatus {
        void onConnect();

        void onMessage(String msg);

        void onError(Exception e);
    }
}
