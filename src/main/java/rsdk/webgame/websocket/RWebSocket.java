/*
 * Wraps an OkHttp WebSocket and turns its events into string type codes posted to
 * RWebSocketCallback on the main thread. connect builds the request and opens the socket through
 * one OkHttpClient shared by all instances. sendMessage and disconnect act on the socket from the
 * last connect, so connect must come first, or a send reports -99.
 */
package rsdk.webgame.websocket;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.net.SocketTimeoutException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * 基于OkHttp的WebSocket连接，回调在主线程执行。
 */
public class RWebSocket {
    private static final String TAG = "RWebSocket";
    private static final OkHttpClient client = new OkHttpClient();
    private final Handler mHandler;
    private final RWebSocketCallback mCallback;
    private WebSocket mWebSocket;

    /**
     * The Handler is bound to the main looper, so onCallback runs on the UI thread even though
     * OkHttp calls the listener on its own threads.
     */
    public RWebSocket(Context context, RWebSocketCallback callback) {
        mHandler = new Handler(context.getMainLooper());
        mCallback = callback;
    }

    private void callback(final String type, final String msg) {
        Log.d(TAG, "type:" + type + " msg:" + msg);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onCallback(type, msg);
            }
        });
    }

    public void connect(String url) {
        Request request;
        try {
            // A malformed URL makes Request.Builder.url throw; it is reported as -1 and no socket
            // is opened.
            request = new Request.Builder().url(url).build();
        } catch (Exception e) {
            callback("-1", e.getMessage());
            return;
        }
        mWebSocket = client.newWebSocket(request, new WebSocketListener() {
            // opened separates a failure after a successful open (-99) from a failure to connect
            // (-1).
            private boolean opened;

            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                opened = true;
                callback("1", "connected");
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                callback("2", text);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                // Replying to the server's close completes the closing handshake, so onClosed
                // follows and reports -2.
                webSocket.close(code, reason);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                callback("-2", code + " " + reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                // Example: a timeout gives -3 whether or not the socket had opened; a refused
                // connection before onOpen gives -1; any other failure after onOpen gives -99.
                callback(t instanceof SocketTimeoutException ? "-3" : opened ? "-99" : "-1", String.valueOf(t));
            }
        });
    }

    public void sendMessage(String msg) {
        // send returns false once the socket is closing or closed; that and a missing connect both
        // report -99.
        if (mWebSocket == null || !mWebSocket.send(msg)) {
            callback("-99", "send failed: not connected");
        }
    }

    public void disconnect() {
        if (mWebSocket != null) {
            // 1000 is the normal-closure code; once the server answers, onClosed reports -2.
            mWebSocket.close(1000, "disconnect");
        }
    }
}
