/*
 * Checks exit, the exit view and string-function calls against the current user plugin. It then
 * registers Echo as plugin 600001. Calls whose argument is JSON text reach the map overload, plain
 * text reaches the String overload, and unknown method names return an empty string without
 * calling back.
 */
package com.peltetra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.peltetra.framework.PluginWrapper;
import com.peltetra.framework.controller.ExitListener;
import com.peltetra.framework.java.RSDKCustomFunctionListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ExitAndFunctionsTest extends Platform {
    /** A user plugin with an exit and a custom function taking a map or a string. */
    public static class Echo {
        /**
         * Every call is recorded in order, so the final toString comparison checks both routing
         * and sequence.
         */
        final List<Object> got = new ArrayList<>();

        public String echo(Hashtable<String, String> map) {
            got.add(map);
            return map.get("a");
        }

        public String echo(String raw) {
            got.add(raw);
            return raw;
        }

        public void exit() {
            got.add("exit");
        }
    }

    @Test
    public void exitAndCustomFunctionsReachTheCurrentUserPlugin() {
        initOk();
        // The list is cleared so the init success entry does not come before the exit callback.
        calls.clear();
        rsdk.exit(rec(ExitListener.class));
        assertEquals(Arrays.asList("onGameExit:"), calls);
        rsdk.showExitView();
        assertEquals("确定退出游戏吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("0_1.0", rsdk.callStringFunction("user", "getPluginVersion", ""));

        Echo echo = new Echo();
        PluginWrapper.addPlugin(0, "600001", echo);
        // The JSON text {"a":"x"} arrives through the map overload, which returns the value under
        // a.
        assertEquals("x", rsdk.callStringFunction("user", "echo", "{\"a\":\"x\"}"));
        assertEquals("raw", rsdk.callStringFunction("user", "echo", "raw"));
        rsdk.callFunction("user", "echo", "{\"a\":\"y\"}");
        rsdk.callStringFunction("user", "echo", "z", rec(RSDKCustomFunctionListener.class));
        // An unknown method with a listener adds nothing to calls, as the final comparison
        // confirms.
        rsdk.callStringFunction("user", "none", "z", rec(RSDKCustomFunctionListener.class));
        rsdk.callFunction("user", "none", "z");
        // An unknown method gives an empty string rather than null.
        assertEquals("", rsdk.callStringFunction("user", "none", "z"));
        rsdk.exit(rec(ExitListener.class));
        // onCallBack:z comes from the listener passed with the echo call. The second exit adds no
        // onGameExit entry here; it reaches Echo.exit instead.
        assertEquals(Arrays.asList("onGameExit:", "onCallBack:z"), calls);
        assertEquals("[{a=x}, raw, {a=y}, z, exit]", echo.got.toString());
    }
}
