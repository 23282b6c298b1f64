/*
 * Checks app start: MyApplication logs its init line, and FirstActivity requests only the
 * permissions not yet granted. Whether the answer is deny or grant, it then starts the game
 * activity and finishes.
 */
package com.fenlerio.sdkall.sdk.activity;

import static android.Manifest.permission.ACCESS_NETWORK_STATE;
import static android.Manifest.permission.ACCESS_WIFI_STATE;
import static android.Manifest.permission.CHANGE_NETWORK_STATE;
import static android.Manifest.permission.CHANGE_WIFI_STATE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import com.peltetra.framework.MyApplication;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void asksMissingPermissionsThenStartsGameWhateverTheAnswer() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Looks in Robolectric's captured log under the AppLog tag for the init line with its app
        // id and channel.
        assertTrue(ShadowLog.getLogsForTag("AppLog").stream()
                .anyMatch(l -> l.msg.startsWith("init appId=10001 channel=default")));
        // With these three already granted, the request should list only the remaining three.
        shadowOf(app).grantPermissions(READ_PHONE_STATE, ACCESS_NETWORK_STATE, ACCESS_WIFI_STATE);
        // A fresh FirstActivity is built on each pass, once with all three answers denied and once
        // with all granted.
        for (int answer : new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
            PermissionsRequest asked = shadowOf(first).getLastRequestedPermission();
            assertArrayEquals(new String[] {WRITE_EXTERNAL_STORAGE, CHANGE_NETWORK_STATE, CHANGE_WIFI_STATE},
                    asked.requestedPermissions);
            first.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {answer, answer, answer});
            // Advances the main looper 300 ms so that any delayed start of the next activity runs.
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            // The next activity is started by action string rather than by class.
            assertEquals("com.game.maing", shadowOf(first).getNextStartedActivity().getAction());
            assertTrue(first.isFinishing());
        }
    }
}
