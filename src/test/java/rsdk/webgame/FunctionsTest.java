/*
 * Logs in and waits for the login callback, then drives the three custom-call styles against the
 * user plugin. Last come the share and push calls, whose only visible result is the dots the
 * framework server receives.
 */
package rsdk.webgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Waits;

/** Job 7: the page's custom function calls reach the login plugin and answer through their callbacks; share and push calls reach RSDKPlatform. */
@RunWith(RobolectricTestRunner.class)
public class FunctionsTest {
    @Test
    public void functionsSharePush() {
        Page.launch();
        Page.login();
        Page.waitJs("javascript:RSDKClient.loginCallback(RSDKCode.RET_LOGIN_SUCCESS");
        RSDKPlatformAppInterface page = Page.page();

        assertEquals("0_1.0", page.callStringFunction("user", "getPluginVersion", ""));
        assertEquals("javascript:RSDKClient.getPluginVersionCallback('0\\u005f1\\u002e0')", Page.waitJs("javascript:RSDKClient.getPluginVersionCallback"));
        // This call returns nothing; its answer arrives only as getSDKVersionCallback.
        page.callCustomFunctionWithCallback("user", "getSDKVersion", "");
        assertEquals("javascript:RSDKClient.getSDKVersionCallback('1\\u002e0')", Page.waitJs("javascript:RSDKClient.getSDKVersionCallback"));
        page.callFunction("user", "logout", "");
        // Logout through callFunction reports on loginCallback, the same callback the login used,
        // with an empty data string.
        assertEquals("javascript:RSDKClient.loginCallback(RSDKCode.RET_LOGOUT_SUCCESS,'')", Page.waitJs("javascript:RSDKClient.loginCallback("));

        page.share("{\"title\":\"Come play\",\"desc\":\"d\",\"link\":\"http://l.example/\",\"imageurl\":\"http://i.example/a.png\"}");
        page.setPushAlias("hero");
        page.setPushTags("[\"vip\"]");
        page.startPush();
        // These four calls do not answer the page, so the test polls the dots the framework server
        // received; their order is not checked.
        Waits.until(() -> Page.dots().containsAll(Arrays.asList("share", "setAlias", "setTags", "startPush")));
        // The page's title field reaches the framework as caption, so share renames fields before
        // sending.
        assertTrue(Page.framework.dots.stream().anyMatch(d -> d.get("event").equals("share") && d.get("data").contains("\"caption\":\"Come play\"")));
    }
}
