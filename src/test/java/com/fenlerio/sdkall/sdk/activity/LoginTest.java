package com.fenlerio.sdkall.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenlerio.sdk.inner.platform.ControlCenter;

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
        assertTrue(shows("platform_id=1, user_id=" + uid + ", userId=" + channel.users.get(uid).getString("userId")));
        assertTrue(shows("token=" + ControlCenter.getInstance().getBaseInfo().gSessionId + ","));
    }
}
