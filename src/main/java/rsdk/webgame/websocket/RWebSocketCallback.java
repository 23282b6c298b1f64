package rsdk.webgame.websocket;

/**
 * Receives RWebSocket events as a string type code and a message, always on the main thread.
 */
public interface RWebSocketCallback {
    /**
     * type: "1" 连接成功, "-1" 连接失败, "-2" 连接断开, "-3" 连接超时, "2" 收到消息, "-99" 错误
     */
    void onCallback(String type, String msg);
}
