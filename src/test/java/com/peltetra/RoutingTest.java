/*
 * Calls RSDKPlatform's push, social, toolbar, share and user methods after login and checks which
 * of them answer their listeners. Push and social calls add no entries. Bind and share fail with
 * fixed messages. Customer service with empty info fails with a toast. The channel and sub app ids
 * read back as 2001 and 1001.
 */
package com.peltetra;

import static org.junit.Assert.assertEquals;

import com.peltetra.framework.controller.BindAccountListener;
import com.peltetra.framework.controller.GetFriendsInfoListener;
import com.peltetra.framework.controller.GetMyInfoListener;
import com.peltetra.framework.controller.InviteListener;
import com.peltetra.framework.controller.PushListener;
import com.peltetra.framework.controller.ShareListener;
import com.peltetra.framework.controller.info.CustomerServiceInfo;
import com.peltetra.framework.controller.info.GameUserInfo;
import com.peltetra.framework.controller.info.ShareInfo;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RoutingTest extends Platform {
    @Test
    public void pushSocialShareAndUserCallsRouteAsTheLeishenPluginsAllow() {
        initOk();
        login("");
        calls.clear();
        ArrayList<String> tags = new ArrayList<>(Arrays.asList("t"));
        // None of the listeners passed from here through invite show up in calls, since the
        // expected list starts with the bind failure.
        rsdk.startPush(rec(PushListener.class));
        rsdk.setAlias("a");
        rsdk.setTags(tags);
        rsdk.delAlias("a");
        rsdk.delTags(tags);
        rsdk.getFriendsInfo(rec(GetFriendsInfoListener.class));
        rsdk.getMyInfo(rec(GetMyInfoListener.class));
        rsdk.invite("hi", rec(InviteListener.class));
        rsdk.setGameUserInfo(new GameUserInfo());
        rsdk.showToolBar(1);
        rsdk.hideToolBar();
        rsdk.antiAddictionQuery();
        // getCurrencyInfo answers with an empty string.
        assertEquals("", rsdk.getCurrencyInfo(activity));
        rsdk.bindAccount(rec(BindAccountListener.class));
        rsdk.rgShare(new ShareInfo(), rec(ShareListener.class));
        rsdk.share(new ShareInfo(), rec(ShareListener.class));
        // A null ShareInfo gives its own failure, after the two no-plugin failures.
        rsdk.rgShare(null, rec(ShareListener.class));
        // Empty CustomerServiceInfo lacks the game user id, name and zone id, so it fails with a
        // toast rather than a listener call.
        rsdk.showCustomerService(new CustomerServiceInfo());
        ShadowLooper.idleMainLooper();
        assertEquals("显示客服失败，参数错误：GameUserId，GameUserName，ZoneId不能为null或空字符串", ShadowToast.getTextOfLatestToast());
        // Order matters: bind, rgShare, share, then the null rgShare.
        assertEquals(Arrays.asList("onBindFail:plugin unsupport bindaccount", "onShareFail:No SharePlugin Found",
                "onShareFail:No SharePlugin Found", "onShareFail:info cannot be null"), calls);
        assertEquals("2001", rsdk.getChannelAppId());
        assertEquals("1001", rsdk.getSubAppId());
    }
}
