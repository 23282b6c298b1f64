/*
 * Receives the text result of callStringFunction's listener variants.
 */
package com.peltetra.framework.java;

/**
 * The string a plugin function called by name gave back.
 */
public interface RSDKCustomFunctionListener {
    void onCallBack(String result);
}
