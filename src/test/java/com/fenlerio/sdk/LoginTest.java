/*
 * Checks that a password login is stored for later automatic login, kept out of external storage,
 * and that deleting a stored account matches the name exactly. SdkTestBase supplies the stub
 * server, the Activity and the event list used here.
 */
package com.fenlerio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Environment;

import com.fenlerio.sdk.inner.base.LoginInfo;
import com.fenlerio.sdk.inner.ui.loading.LoadingLoginDialog;
import com.fenlerio.sdk.inner.utils.FileUtils;

import java.io.File;
import java.util.stream.Collectors;

import org.junit.Test;

public class LoginTest extends SdkTestBase {
    @Test
    public void loginSavesAccountForAutoLogin() {
        server.addAccount("player1", "pass1");
        login(loginScreen(), "player1", "pass1");
        loggedIn("player1");
        // the saved password stays out of shared storage
        assertFalse(new File(Environment.getExternalStorageDirectory(), "login_list/userinfo.txt").exists());
        // the next wdLogin logs the saved account in without the login screen
        events.clear();
        sdk.wdLogin();
        // With a stored account, wdLogin goes through the loading dialog instead of the login
        // screen.
        shown(LoadingLoginDialog.class);
        loggedIn("player1");
        // deleting a saved account removes that account only, not one whose name contains it
        FileUtils.saveUser(activity, "player10", "pass10");
        FileUtils.deleteUser("player1");
        // The remaining names are joined with commas. Deleting by substring would leave an empty
        // string, and not deleting would leave both names.
        assertEquals("player10", FileUtils.getTxtFileInfo(activity).stream().map(LoginInfo::getU).collect(Collectors.joining(",")));
    }
}
