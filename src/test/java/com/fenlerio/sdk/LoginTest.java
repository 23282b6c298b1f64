package com.fenlerio.sdk;

import com.fenlerio.sdk.inner.ui.loading.LoadingLoginDialog;

import org.junit.Test;

public class LoginTest extends SdkTestBase {
    @Test
    public void loginSavesAccountForAutoLogin() {
        server.addAccount("player1", "pass1");
        login(loginScreen(), "player1", "pass1");
        loggedIn("player1");
        // the next wdLogin logs the saved account in without the login screen
        events.clear();
        sdk.wdLogin();
        shown(LoadingLoginDialog.class);
        loggedIn("player1");
    }
}
