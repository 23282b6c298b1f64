/*
 * Wraps one argument for RSDKPlugins' calls by name.
 */
package com.peltetra.framework.java;

import java.util.Hashtable;
import java.util.Map;

/**
 * The argument of a plugin function called by name: a map (given to the plugin as a Hashtable), a
 * string or an int.
 */
public class RSDKParam {
    final Object mValue;

    public RSDKParam(Map<String, String> map) {
        // Copied at construction, so later changes to map are not seen; a null key or value throws
        // from the Hashtable constructor.
        mValue = new Hashtable<>(map);
    }

    public RSDKParam(String value) {
        mValue = value;
    }

    public RSDKParam(int value) {
        // Boxed to Integer, which RSDKPlugins.accepts matches to an int parameter.
        mValue = value;
    }
}
