package stubserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the pay pages (https://mini.paysdk.example). Sdk/Payment/pay sends the browser on to the redirect URL of a
 * fresh order; under Robolectric the WebView fetches nothing, so a test takes {@link #newOrder()} and
 * {@link #redirectUrl(String)} and hands that URL to the pay screen's WebViewClient as the page would.
 * Sdk/Payment/checkOrder answers unpaid (code -2) for an order it made unless the test's own call
 * {@link #markPaid(String)} marked it, and code 0 for an order number it never made.
 */
public class PayServer extends Dispatcher {
    public static final String HOST = "mini.paysdk.example";
    /** 78 characters: PayDialog cuts the order number at substring(78, 96). */
    private static final String REDIRECT = "http://" + HOST + "/Sdk/Payment/redirect?status=1&type=wx&order_number=";
    private static final Set<String> ORDERS = ConcurrentHashMap.newKeySet();
    private static final Set<String> PAID = ConcurrentHashMap.newKeySet();
    private static final AtomicInteger SEQ = new AtomicInteger();

    public static PayServer install() {
        StubServers.start();
        PayServer server = new PayServer();
        StubServers.route(HOST, server);
        return server;
    }

    /** A fresh 18-character order number (time to the second and a sequence number). */
    public static String newOrder() {
        String order = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", SEQ.incrementAndGet() % 10000);
        ORDERS.add(order);
        return order;
    }

    /** The URL the pay page sends the WebView to once the order is made; the order number sits at 78 to 96. */
    public static String redirectUrl(String order) {
        return REDIRECT + order;
    }

    public static void markPaid(String order) {
        PAID.add(order);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        switch (StubServers.path(request)) {
            case "/Sdk/Payment/pay":
                return new MockResponse().setResponseCode(302).setHeader("Location", redirectUrl(newOrder()));
            case "/Sdk/Payment/redirect":
                return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody("<html><body>请点击关闭返回游戏</body></html>");
            case "/Sdk/Payment/checkOrder":
                String order = String.valueOf(StubServers.query(request, "order_number"));
                return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                        .setBody(PAID.contains(order) ? "{\"code\":1,\"msg\":\"支付成功\"}"
                                : ORDERS.contains(order) ? "{\"code\":-2,\"msg\":\"订单未支付\"}" : "{\"code\":0,\"msg\":\"订单不存在\"}");
            default:
                return new MockResponse().setResponseCode(404);
        }
    }
}
