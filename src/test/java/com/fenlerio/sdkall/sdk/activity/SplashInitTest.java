/*
 * Checks that, with the game_splash meta-data flag on and a splash asset present, init first shows
 * a SplashDialog and contacts the account server only after the dialog closes. The test patches
 * the package metadata, adds a one-entry archive as an asset path, and clicks the init view. It
 * then waits for the channel answer to be handled and advances the main looper's clock past the
 * splash.
 */
package com.fenlerio.sdkall.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.fenlerio.sdkall.dialog.SplashDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.Waits;

@RunWith(RobolectricTestRunner.class)
public class SplashInitTest extends SampleScreen {
    @Test
    public void splashFirstThenInit() throws Exception {
        // game_splash on, and a splash image in the assets (an assets-only package the test adds)
        shadowOf(screen.getPackageManager()).getInternalMutablePackageInfo(screen.getPackageName())
                .applicationInfo.metaData.putBoolean("game_splash", true);
        // The archive holds one entry, assets/splash/1.png, containing a single byte. It is
        // written under target/ and overwritten on every run.
        File apk = new File("target/splash-assets.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/splash/1.png"));
            zip.write(1);
        }
        // Adding the archive as an asset path makes that entry visible through screen.getAssets().
        screen.getAssets().addAssetPath(apk.getAbsolutePath());
        click(11);
        // the channel server's answer is in (its HTTP thread is done) and handled
        Waits.until(() -> channel.installs.size() == 1 && Thread.getAllStackTraces().values().stream()
                .noneMatch(s -> Arrays.toString(s).contains("HttpManager")));
        // Running the queued main-thread work lets the handler of the channel answer show the
        // dialog before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash instanceof SplashDialog && splash.isShowing());
        // The account server has seen no install yet, because that step waits until the splash is
        // gone.
        assertTrue(account.installs.isEmpty());
        // Advancing the main looper clock by 2500 ms must be enough for the splash to dismiss
        // itself.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertFalse(splash.isShowing());
        Waits.until(() -> shows("初始化成功"));
        // Exactly one account install after the splash shows that init reached the account server
        // once.
        assertEquals(1, account.installs.size());
    }
}
