/*
 * After init, this test downloads a file served by the channel server through LeiShenRequest. It
 * checks that the finished file is opened with an ACTION_VIEW intent typed as an APK, that the
 * file matches the served bytes, and that a completion toast appears.
 */
package com.fenlerio.sdkall.sdk.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenlerio.sdkall.sdk.request.LeiShenRequest;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Waits;

@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest extends SampleScreen {
    @Test
    public void downloadShowsProgressThenOpensApk() throws Exception {
        init();
        // The array holds 100000 bytes with a 7 in the last slot, so a truncated or zero-filled
        // copy fails the byte comparison.
        byte[] apk = new byte[100000];
        apk[99999] = 7;
        channel.files.put("/update/game.apk", apk);
        LeiShenRequest.getInstance(screen).doDownload("http://" + channel.HOST + "/update/game.apk");
        Intent[] opened = new Intent[1];
        // The one-element array lets the lambda keep the intent it pulled. getNextStartedActivity
        // consumes each intent, so other started intents are passed over while polling.
        Waits.until(() -> (opened[0] = shadowOf(screen).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(opened[0].getAction()));
        assertEquals("application/vnd.android.package-archive", opened[0].getType());
        // The file at the intent's data path is read back from disk and must equal the served
        // bytes exactly.
        assertArrayEquals(apk, Files.readAllBytes(new File(opened[0].getData().getPath()).toPath()));
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
    }
}
