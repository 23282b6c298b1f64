/*
 * Finds SDK resource ids by name at run time through Resources.getIdentifier, so the layouts and
 * views can live in the host app's package instead of a generated R class. Each nested class
 * computes its constants once, when that class is first loaded, using whatever conR holds at that
 * moment. conR must therefore be set before any layout, id or drawable field is touched. If conR
 * is still null at that point, class initialisation fails with an exception, and any name that is
 * not found stays 0 for the life of the process.
 */
package com.fenlerio.sdk.inner.base;

import android.content.Context;

/**
 * SDK 的资源 id，按名字从 conR 的资源中查找
 */
public class MYXRes {
    /**
     * Also fixes which package is searched: the getPackageName of this context.
     */
    public static Context conR;

    /**
     * getIdentifier returns 0 when no resource matches both name and type. That 0 is stored in the
     * final constant, so callers get 0 here rather than an error.
     */
    private static int get(String name, String type) {
        return conR.getResources().getIdentifier(name, type, conR.getPackageName());
    }

    public static final class layout {
        public static final int myx_login = get("myx_login", "layout");
        public static final int myx_regist = get("myx_regist", "layout");
        public static final int myx_reset = get("myx_reset", "layout");
        public static final int myx_bind_mobile = get("myx_bind_mobile", "layout");
        public static final int myx_go_bind_mobile = get("myx_go_bind_mobile", "layout");
        public static final int lswl_show_float = get("lswl_show_float", "layout");
    }

    public static final class id {
        public static final int btn_login = get("btn_login", "id");
        public static final int tv_regist = get("tv_regist", "id");
        public static final int tv_forget = get("tv_forget", "id");
        public static final int btn_commit_bind = get("btn_commit_bind", "id");
        public static final int tv_get_code = get("tv_get_code", "id");
        public static final int edt_code = get("edt_code", "id");
        public static final int edt_mobile = get("edt_mobile", "id");
        public static final int iv_close = get("iv_close", "id");
        public static final int edt_user = get("edt_user", "id");
        public static final int edt_psw = get("edt_psw", "id");
        public static final int btn_go_bind_mobile = get("btn_go_bind_mobile", "id");
        public static final int btn_lgnore = get("btn_lgnore", "id");
        public static final int btn_no_hint = get("btn_no_hint", "id");
        public static final int iv_back = get("iv_back", "id");
        public static final int iv_reset = get("iv_reset", "id");
        public static final int edt_phone = get("edt_phone", "id");
        public static final int iv_regist = get("iv_regist", "id");
        public static final int img_public = get("img_public", "id");
        public static final int decsText1 = get("decsText1", "id");
        public static final int decsText2 = get("decsText2", "id");
        public static final int bt_go2wx = get("bt_go2wx", "id");
    }

    public static final class drawable {
        public static final int myx_close = get("myx_close", "drawable");
    }
}
