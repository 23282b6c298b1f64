/*
 * Callbacks telling the game whether it or the SDK handles exit.
 */
package com.peltetra.framework.controller;

public interface ExitListener {
    /** The plugin has no exit page: the game asks the player itself. */
    void onGameExit();

    void onSdkExit();
}
