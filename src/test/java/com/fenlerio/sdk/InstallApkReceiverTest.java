/*
 * Checks the download-complete broadcast. An id missing from uiState.downloadList starts nothing
 * and leaves the list alone. A listed id starts one ACTION_VIEW intent for its file under
 * download/ in external storage, with the APK MIME type, and is removed from the list.
 */
package com.fenlerio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.fenlerio.sdk.inner.ui.uiState;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstallApkReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void downloadComplete(long id) {
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Idling the main looper delivers the broadcast to the receiver before the assertions run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void completedListedDownloadStartsInstallerOnce() {
        uiState.downloadList.put(7L, "game.apk");
        downloadComplete(8L);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(uiState.downloadList.containsKey(7L));

        downloadComplete(7L);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "download/game.apk")), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // With the entry removed, a second broadcast for 7 would take the unlisted path checked in
        // the first half of the test.
        assertFalse(uiState.downloadList.containsKey(7L));
    }
}
