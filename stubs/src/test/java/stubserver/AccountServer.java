package stubserver;

import static stubserver.StubServers.answer;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import com.alibaba.fastjson.JSONObject;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.ByteString;

/**
 * Stand-in for the account server of the account SDK (https://api.sdk.example/ and http://api.example/). Each
 * request is a JSON body with a "sign"; each answer is {code, msg, data} with code 1 for success. It keeps the
 * accounts (by user name), their bound phones and the sms codes it sent (only to the phone, never in the answer),
 * checks the code that a phone registration, a phone binding and a password reset bring, and answers from them.
 * Tests read and fill the public maps and lists.
 */
public class AccountServer extends Dispatcher {
    public static final String[] HOSTS = {"api.sdk.example", "api.example"};
    /** Password by user name. */
    public final Map<String, String> passwords = new ConcurrentHashMap<>();
    /** User id by user name. */
    public final Map<String, String> userIds = new ConcurrentHashMap<>();
    /** Bound phone by user name (a phone registration is bound to its own name). */
    public final Map<String, String> phones = new ConcurrentHashMap<>();
    /** Last login token issued, by user name. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Last sms code sent, by phone. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Bodies of Sdk/Install/index. */
    public final List<JSONObject> installs = new CopyOnWriteArrayList<>();
    /** Bodies of Sdk/Install/player (role created), Sdk/Login/player (entered the game) and Sdk/Install/online. */
    public final List<JSONObject> createdRoles = new CopyOnWriteArrayList<>();
    public final List<JSONObject> enteredRoles = new CopyOnWriteArrayList<>();
    public final List<JSONObject> onlines = new CopyOnWriteArrayList<>();
    /** When true, is_float answers code 1 with FLOAT_TEXT, FLOAT_NAME and FLOAT_IMAGE (a PNG served here). */
    public volatile boolean showFloat;
    public static final String FLOAT_TEXT = "关注公众号领取礼包";
    public static final String FLOAT_NAME = "游戏公众号";
    public static final String FLOAT_IMAGE = "http://api.example/float.png";
    private static final ByteString FLOAT_PNG = ByteString.decodeBase64(
            "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mNQWLCAJMQwqmFUw/DVAACilmAQKt8r7AAAAABJRU5ErkJggg==");
    /** The real-name url doLogin's answer carries; "" for none. */
    public volatile String trueNameUrl = "";
    private final AtomicInteger ids = new AtomicInteger(10000);
    private final Random random = new Random();

    public static AccountServer install() {
        StubServers.start();
        AccountServer server = new AccountServer();
        for (String host : HOSTS) {
            StubServers.route(host, server);
        }
        return server;
    }

    /** Makes an account as doRegister does; returns its user id. */
    public String addAccount(String name, String password) {
        passwords.put(name, password);
        String uid = String.valueOf(ids.incrementAndGet());
        userIds.put(name, uid);
        return uid;
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        if ("/float.png".equals(StubServers.path(request))) {
            return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(FLOAT_PNG));
        }
        JSONObject body = StubServers.jsonBody(request);
        if (body == null) {
            return answer(0, "参数错误", null);
        }
        String name = body.getString("user_name");
        String password = body.getString("password");
        String phone = body.getString("phone");
        switch (StubServers.path(request)) {
            case "/Sdk/Install/index":
                installs.add(body);
                return answer(1, "ok", null);
            case "/Sdk/Register/doRegister": {
                if ("3".equals(body.getString("user_type")) && !codeSent(name, body)) {
                    return answer(0, "验证码错误", null);
                }
                if (passwords.containsKey(name)) {
                    return answer(0, "手机号已被注册", null);
                }
                JSONObject data = new JSONObject();
                data.put("user_id", addAccount(name, password));
                if ("3".equals(body.getString("user_type"))) {
                    phones.put(name, name);
                }
                return answer(1, "注册成功", data);
            }
            case "/Sdk/Login/doLogin": {
                if (!passwords.containsKey(name)) {
                    return answer(0, "账号不存在", null);
                }
                if (!passwords.get(name).equals(password)) {
                    return answer(0, "密码错误", null);
                }
                JSONObject data = new JSONObject();
                data.put("user_id", userIds.get(name));
                String token = "AT" + ids.incrementAndGet();
                tokens.put(name, token);
                data.put("token", token);
                data.put("user_type", body.getString("user_type"));
                data.put("url", trueNameUrl);
                return answer(1, "登录成功", data);
            }
            case "/Sdk/User/sendSms": {
                String code = String.valueOf(100000 + random.nextInt(900000));
                smsCodes.put(phone, code);
                return answer(1, "发送成功", null);
            }
            case "/Sdk/User/bindMobile":
                if (!passwords.containsKey(name) || !passwords.get(name).equals(password)) {
                    return answer(0, "账号或密码错误", null);
                }
                if (!codeSent(phone, body)) {
                    return answer(0, "验证码错误", null);
                }
                phones.put(name, phone);
                return answer(1, "绑定成功", null);
            case "/Sdk/User/modifyPassword":
                if (!passwords.containsKey(name)) {
                    return answer(0, "账号不存在", null);
                }
                if (phone == null || !phone.equals(phones.get(name))) {
                    return answer(0, "手机号与账号不匹配", null);
                }
                if (!codeSent(phone, body)) {
                    return answer(0, "验证码错误", null);
                }
                passwords.put(name, password);
                return answer(1, "修改成功", null);
            case "/Sdk/Install/is_float": {
                if (!showFloat) {
                    return answer(0, "不显示浮标", null);
                }
                JSONObject data = new JSONObject();
                data.put("text", FLOAT_TEXT);
                data.put("name", FLOAT_NAME);
                data.put("image", FLOAT_IMAGE);
                return answer(1, "ok", data);
            }
            case "/Sdk/Install/player":
                return report(createdRoles, body);
            case "/Sdk/Login/player":
                return report(enteredRoles, body);
            case "/Sdk/Install/online":
                return report(onlines, body);
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    /** Whether the request's "code" is the last sms code sent to this phone. */
    private boolean codeSent(String phone, JSONObject body) {
        return phone != null && body.getString("code") != null && body.getString("code").equals(smsCodes.get(phone));
    }

    /** Keeps a role or online report of a known user. */
    private MockResponse report(List<JSONObject> list, JSONObject body) {
        if (!userIds.containsValue(String.valueOf(body.getString("user_id")))) {
            return answer(0, "用户不存在", null);
        }
        list.add(body);
        return answer(1, "ok", null);
    }

}
