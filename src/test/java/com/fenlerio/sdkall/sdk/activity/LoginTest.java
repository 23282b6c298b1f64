/*
 * Logs in on the sample screen and checks the channel token check and the text shown. It then
 * feeds LeiShenRequest two bad inputs directly and expects one failure line for each.
 */
package com.fenlerio.sdkall.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenlerio.sdk.inner.platform.ControlCenter;
import com.fenlerio.sdkall.entity.CallbackInfo;
import com.fenlerio.sdkall.response.SignInfoResponse;
import com.fenlerio.sdkall.sdk.request.LeiShenRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends SampleScreen {
    @Test
    public void loginScreenThenChannelTokenCheck() {
        init();
        String uid = login();
        assertEquals(1, channel.users.size());
        assertTrue(channel.users.containsKey(uid));
        // The result text lists platform id, uid and the channel's own userId for that uid.
        assertTrue(shows("platform_id=1, user_id=" + uid + ", userId=" + channel.users.get(uid).getString("userId")));
        // The token shown is ControlCenter's current session id, and the trailing comma keeps it
        // from matching a longer value.
        assertTrue(shows("token=" + ControlCenter.getInstance().getBaseInfo().gSessionId + ","));

        // a third-party login with no platform id, and a sign-info answer with no session: a failure each, and only that
        LeiShenRequest request = LeiShenRequest.getInstance(screen);
        // A fresh CallbackInfo carries no platform id.
        request.getTargetsdkListener().onLoginSuccess(new CallbackInfo());
        assertTrue(screen.tvResult.getText().toString().endsWith("\nplatformId is null"));
        SignInfoResponse noSession = new SignInfoResponse();
        noSession.setCode(1);
        // A response with code 1 but no session, handled as request type 3.
        request.loadData(3, noSession);
        // endsWith checks that the failure is the last line appended, so nothing ran after it.
        assertTrue(screen.tvResult.getText().toString().endsWith("\nsession is null"));
    }
}
