/*
 * Checks that after login the bind tip leads to the phone-binding dialog, and that submitting
 * account, password, phone and SMS code stores the phone for that account on the stub server. The
 * inherited SdkTestBase helpers drive the screens.
 */
package com.fenlerio.sdk;

import static org.junit.Assert.assertEquals;

import com.fenlerio.sdk.inner.base.MYXRes;
import com.fenlerio.sdk.inner.ui.login.NewBindMobileDialog;
import com.fenlerio.sdk.inner.ui.login.NewBindingTipDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.Waits;

public class BindPhoneTest extends SdkTestBase {
    @Test
    public void bindPhoneFromTipAfterLogin() {
        server.addAccount("player6", "pw6");
        login(loginScreen(), "player6", "pw6");
        loggedIn("player6");
        click(shown(NewBindingTipDialog.class), MYXRes.id.btn_go_bind_mobile);
        NewBindMobileDialog bind = shown(NewBindMobileDialog.class);
        type(bind, MYXRes.id.edt_user, "player6");
        type(bind, MYXRes.id.edt_psw, "pw6");
        type(bind, MYXRes.id.edt_mobile, "13600000006");
        getCode(bind, "13600000006");
        click(bind, MYXRes.id.btn_commit_bind);
        // Both the success toast and the closed dialog are required before the server's phone map
        // is checked.
        Waits.until(() -> "绑定成功!".equals(ShadowToast.getTextOfLatestToast()) && !bind.isShowing());
        assertEquals("13600000006", server.phones.get("player6"));
    }
}
