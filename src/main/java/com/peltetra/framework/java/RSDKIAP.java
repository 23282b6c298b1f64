/*
 * Singleton for pay plugins. A pay goes to one plugin by id, or to the first one, with the product
 * map converted by toHashtable. A flag under the instance lock marks a pay as under way until
 * resetPayState clears it.
 */
package com.peltetra.framework.java;

import android.util.Log;

import com.peltetra.framework.InterfaceIAP;

import java.util.Map;

/**
 * The pay plugins (type 1). Their results arrive through IAPWrapper.onPayResult. The pay state covers
 * the wait for the order id: the order answer or any pay result ends it.
 */
public class RSDKIAP extends RSDKPlugins {
    private static final String TAG = "RSDKIAP";
    private static final RSDKIAP INSTANCE = new RSDKIAP();
    private boolean mPaying = false;

    private RSDKIAP() {
        super(1);
    }

    public static RSDKIAP getInstance() {
        return INSTANCE;
    }

    public synchronized void resetPayState() {
        mPaying = false;
    }

    public void payForProduct(String pluginId, Map<String, String> productInfo) {
        Object plugin = getPlugin(pluginId);
        if (!(plugin instanceof InterfaceIAP)) {
            // A missing or wrong-type plugin is reported to the listener as code 1 and leaves the
            // pay state as it was.
            onResult(1, "No IAPPlugin Found");
            return;
        }
        synchronized (this) {
            if (mPaying) {
                Log.e(TAG, "a pay still waits for its order id");
            }
            // Set before the plugin call, so a result that arrives during the call and runs
            // resetPayState clears it instead of being overwritten afterwards.
            mPaying = true;
        }
        ((InterfaceIAP) plugin).payForProduct(toHashtable(productInfo));
    }

    /**
     * Pays with the first pay plugin.
     */
    public void payForProduct(Map<String, String> productInfo) {
        // firstPluginId takes index 0 of PluginWrapper's list and is null when no pay plugin is
        // loaded.
        payForProduct(firstPluginId(), productInfo);
    }
}
