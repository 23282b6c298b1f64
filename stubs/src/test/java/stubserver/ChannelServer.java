package stubserver;

import static stubserver.StubServers.answer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import com.alibaba.fastjson.JSONObject;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in for the channel server (mini.gameserver.example, Api.SERVER_URL). Each request is a JSON body with a
 * "sign"; each answer is {code, msg, data} with code 1 for success. It keeps the users it has seen (by sdk_uid),
 * the roles reported and the orders made, and answers from them; files put in {@link #files} it serves to GET. Tests read the public lists and maps.
 */
public class ChannelServer extends Dispatcher {
    public static final String HOST = "mini.gameserver.example";
    /** Bodies of Sdk/Install/index. */
    public final List<JSONObject> installs = new CopyOnWriteArrayList<>();
    /** Bodies of Sdk/Poly/Register. */
    public final List<JSONObject> registrations = new CopyOnWriteArrayList<>();
    /** Roles from Sdk/Install/player (created) and Sdk/Login/player (entered the game). */
    public final List<JSONObject> createdRoles = new CopyOnWriteArrayList<>();
    public final List<JSONObject> loginRoles = new CopyOnWriteArrayList<>();
    /** Channel user (user_id, userId, token, timestamp) by sdk_uid, filled by Register and Login. */
    public final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    /** Order bodies by order_number. */
    public final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    /** Files (an update APK) by path, answered to GET. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);

    public static ChannelServer install() {
        StubServers.start();
        ChannelServer server = new ChannelServer();
        StubServers.route(HOST, server);
        return server;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        byte[] file = files.get(StubServers.path(request));
        if ("GET".equals(request.getMethod()) && file != null) {
            return new MockResponse().setBody(new Buffer().write(file));
        }
        JSONObject body = StubServers.jsonBody(request);
        if (body == null) {
            return answer(0, "参数错误", null);
        }
        switch (StubServers.path(request)) {
            case "/Sdk/Install/index":
                installs.add(body);
                return answer(1, "ok", new JSONObject());
            case "/Sdk/Poly/Register": {
                String sdkUid = body.getString("sdk_uid");
                if (isEmpty(sdkUid)) {
                    return answer(0, "sdk_uid不能为空", null);
                }
                registrations.add(body);
                user(sdkUid);
                return answer(1, "ok", null);
            }
            case "/Sdk/Poly/Login": {
                String sdkUid = body.getString("sdk_uid");
                if (isEmpty(sdkUid)) {
                    return answer(0, "sdk_uid不能为空", null);
                }
                JSONObject user = user(sdkUid);
                user.put("token", "CT" + ids.incrementAndGet());
                user.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                JSONObject data = (JSONObject) user.clone();
                data.put("desc", "登录成功");
                return answer(1, "ok", data);
            }
            case "/Sdk/Install/player":
                createdRoles.add(body);
                return answer(1, "ok", null);
            case "/Sdk/Login/player":
                loginRoles.add(body);
                return answer(1, "ok", null);
            case "/Sdk/Poly/order": {
                String orderNumber = "LS" + ids.incrementAndGet();
                orders.put(orderNumber, body);
                JSONObject data = new JSONObject();
                data.put("order_number", orderNumber);
                return answer(1, "ok", data);
            }
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    /** The channel user for sdkUid, made on first sight. */
    private JSONObject user(String sdkUid) {
        return users.computeIfAbsent(sdkUid, k -> {
            JSONObject user = new JSONObject();
            user.put("user_id", k);
            user.put("userId", String.valueOf(ids.incrementAndGet()));
            return user;
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

}
