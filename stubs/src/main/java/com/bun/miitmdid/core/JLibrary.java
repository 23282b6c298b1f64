// Stand-in for the outside device-id SDK com.bun.miitmdid (JLibrary): nothing to load.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
