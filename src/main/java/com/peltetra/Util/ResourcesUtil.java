/*
 * Looks up resource ids by type and name at run time through Resources.getIdentifier, so resources
 * can be named by string, as PermissionsChecker does for its dialog text. getIdentifier returns 0
 * when no such resource exists in the package.
 */
package com.peltetra.Util;

import android.content.Context;

/**
 * Resource ids by name, in the app's package.
 */
public class ResourcesUtil {
    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
