package stubserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the web game's host (game.webgame.example, see the manifest meta-data): the dynamic game URL,
 * the cross-zone area lookup, the fullscreen check and a WebSocket that echoes each message (ws://HOST/echo).
 * Tests set the public fields to change the answers; a body without "http" or an empty common_subappid is a failure.
 */
public class GameServer extends Dispatcher {
    public static final String HOST = "game.webgame.example";
    public volatile String gameUrl = "http://" + HOST + "/dynamic/index.html";
    public volatile String commonSubAppId = "1001";
    public volatile String area = "kr";
    public volatile boolean noFullscreen = false;
    public final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();

    public static GameServer install() {
        StubServers.start();
        GameServer server = new GameServer();
        StubServers.route(HOST, server);
        return server;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        requests.add(request);
        switch (StubServers.path(request)) {
            case "/GetGameUrl":
                return new MockResponse().setBody(gameUrl);
            case "/CrossZoneGetCommonSupAppIdUrl":
                return new MockResponse().setBody("{\"common_subappid\":\"" + commonSubAppId + "\",\"area\":\"" + area + "\"}");
            case "/CheckFullscreenUrl":
                return new MockResponse().setBody(noFullscreen ? "noFullscreen" : "fullscreen");
            case "/echo":
                return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        webSocket.send(text);
                    }

                    @Override
                    public void onClosing(WebSocket webSocket, int code, String reason) {
                        webSocket.close(code, reason);
                    }
                });
            default:
                return new MockResponse().setResponseCode(404);
        }
    }
}
