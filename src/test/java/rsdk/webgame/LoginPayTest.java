/*
 * Runs a full session through the page's interface: a login whose custom data holds an apostrophe,
 * a role event, one paid and one unpaid payment, then logout. Each step is checked by the callback
 * URL the WebView receives.
 */
package rsdk.webgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 4 and 5: the page's login, pay (paid, then unpaid) and logout get their callbacks. */
@RunWith(RobolectricTestRunner.class)
public class LoginPayTest {
    @Test
    public void loginPayLogout() throws Exception {
        Page.launch();
        // The apostrophe shows whether the user JSON is escaped before it is put inside single
        // quotes in the callback.
        Page.login("it's");
        String js = Page.waitJs("javascript:RSDKClient.loginCallback(");
        assertTrue(js, js.startsWith("javascript:RSDKClient.loginCallback(RSDKCode.RET_LOGIN_SUCCESS,'") && js.endsWith("')"));
        // The user JSON is spliced in as a JS string literal: no bare quote, and it reads back whole.
        String arg = js.substring(js.indexOf(",'") + 2, js.length() - 2);
        assertFalse(js, arg.contains("'"));
        JSONObject user = new JSONObject((String) new JSONTokener("\"" + arg + "\"").nextValue());
        assertTrue(js, user.getString("userId").startsWith("LS_") && user.has("token"));
        assertEquals("it's", user.getString("custom_data"));
        // Sends the same role (r1, hero, server 1, level 3) that the payments below use; its
        // effect is not checked.
        Page.page().logEvent("-1", "{\"gameUserId\":\"r1\",\"gameUserName\":\"hero\",\"serverId\":\"1\",\"roleLevel\":\"3\"}");

        // pay(true) marks the order paid before the redirect, which gives RET_PAY_SUCCESS. With
        // false the order stays unpaid and RET_PAY_FAIL follows, with an unchecked message.
        Page.pay(true);
        assertEquals("javascript:RSDKClient.payCallback(RSDKCode.RET_PAY_SUCCESS,'pay success')", Page.waitJs("javascript:RSDKClient.payCallback("));
        Page.pay(false);
        assertTrue(Page.waitJs("javascript:RSDKClient.payCallback(").startsWith("javascript:RSDKClient.payCallback(RSDKCode.RET_PAY_FAIL,"));

        Page.page().logout();
        assertEquals("javascript:RSDKClient.loginCallback(RSDKCode.RET_LOGOUT_SUCCESS,'')", Page.waitJs("javascript:RSDKClient.loginCallback("));
    }
}
