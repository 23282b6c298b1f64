package com.peltetra.framework.controller;

/**
 * Base of the game-facing platform (RSDKPlatform).
 */
public abstract class RSDKPlatformInterface {
}
