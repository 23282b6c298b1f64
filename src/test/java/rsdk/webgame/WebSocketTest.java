/*
 * Drives one WebSocket through connect, echo and disconnect against the game server, then makes
 * one failing connect. Each socket is addressed by name through the page interface.
 */
package rsdk.webgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 10: a page WebSocket connects to the echo, gets its message back and closes; one to a bad address reports the failure. */
@RunWith(RobolectricTestRunner.class)
public class WebSocketTest {
    /**
     * Each result is called on the page object named by the socket id, so ws1 and ws2 report to
     * their own objects.
     */
    private static final String CALLBACK = "javascript:ws1.webSocketCallback(RSDKCode.RET_WEBSOCKET_";

    @Test
    public void echo() {
        Page.launch();
        RSDKPlatformAppInterface page = Page.page();
        page.createWebSocket("ws1");
        page.connectWebSocket("ws1", "ws://game.webgame.example/echo");
        assertEquals(CALLBACK + "CONNECT_SUCCEED,'connected')", Page.waitJs("javascript:ws1"));
        page.sendWebSocketMessage("ws1", "hi there");
        // The echo sends back the text unchanged.
        assertEquals(CALLBACK + "RECEIVE_MSG_SUCCEED,'hi there')", Page.waitJs("javascript:ws1"));
        page.disconnectWebSocket("ws1");
        // The disconnect message after the comma is not checked.
        assertTrue(Page.waitJs("javascript:ws1").startsWith(CALLBACK + "CONNECT_DIS,"));

        page.createWebSocket("ws2");
        // An unreachable host makes the connect report CONNECT_FAIL to ws2 only.
        page.connectWebSocket("ws2", "ws://nowhere.example/echo");
        assertTrue(Page.waitJs("javascript:ws2").startsWith("javascript:ws2.webSocketCallback(RSDKCode.RET_WEBSOCKET_CONNECT_FAIL,"));
    }
}
