/*
 * Checks that MYXChannelSDK.getOaid returns the empty string on the Robolectric application,
 * without the shared SdkTestBase setup.
 */
package com.fenlerio.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {
    @Test
    public void getOaidAnswersNothingWhenTheDeviceIdServiceReportsNoSupport() {
        assertEquals("", MYXChannelSDK.getInstance().getOaid(RuntimeEnvironment.getApplication()));
    }
}
