/*
 * Walks init through three failures and then a success. An empty appKey is rejected with a toast
 * and no callback. With no active network, a dialog appears whose positive button yields
 * onInitFail without any server traffic. With the channel id meta-data removed, the user plugin
 * fails. Restoring each condition lets initOk succeed once against both servers.
 */
package com.peltetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.peltetra.framework.controller.InitListener;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.Waits;

@RunWith(RobolectricTestRunner.class)
public class InitTest extends Platform {
    @Test
    public void emptyKeyAndNoNetworkFailThenInitSucceedsOnce() {
        // The empty appKey fails validation before any listener is called.
        rsdk.init(activity, "", "rsdkappsecret", "rsdkprivatekey", rec(InitListener.class));
        ShadowLooper.idleMainLooper();
        assertEquals("初始化失败，参数错误：appKey不能为null或空字符串", ShadowToast.getTextOfLatestToast());
        assertTrue(calls.isEmpty());

        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Null active network info counts as offline; the original value is kept so it can be
        // restored later.
        shadowOf(cm).setActiveNetworkInfo(null);
        init();
        assertTrue(calls.isEmpty());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The failure reaches the listener only after the dialog's positive button is pressed and
        // the looper has run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("onInitFail:network fail"), calls);
        // Neither the channel server nor the framework's dot records saw a request while offline.
        assertTrue(channel.installs.isEmpty() && framework.dots.isEmpty());

        shadowOf(cm).setActiveNetworkInfo(network);
        calls.clear();
        // The channel SDK reports init failure (no channel id): the game is told, and a later init tries again.
        Bundle meta = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        // getInt returns 0 if the key is absent. The value is saved so it can be put back after
        // the failing init.
        int channelId = meta.getInt("com_pgame_channel");
        meta.remove("com_pgame_channel");
        init();
        // The onInit prefix matches either outcome; the assertion that follows pins it to a
        // failure.
        waitFor("onInit");
        assertEquals(Arrays.asList("onInitFail:UserPlugin InitFail"), calls);
        meta.putInt("com_pgame_channel", channelId);
        calls.clear();
        // Install records are cleared so the final check counts only the retry.
        channel.installs.clear();
        account.installs.clear();
        initOk();
        // One install on each server shows the retry ran through fully, exactly once.
        Waits.until(() -> channel.installs.size() == 1 && account.installs.size() == 1);
        assertEquals(Arrays.asList("onInitSuccess:UserPlugin InitSuccess"), calls);
    }
}
