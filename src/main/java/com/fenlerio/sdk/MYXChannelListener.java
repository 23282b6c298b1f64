/*
 * Combines every IListener callback with onIDVerification, so the one object passed to
 * wdSetListener receives all SDK events.
 */
package com.fenlerio.sdk;

import com.fenlerio.sdk.inner.platform.IListener;

/**
 * 游戏接入方的回调：IListener 的全部回调，外加实名认证回调
 */
public interface MYXChannelListener extends IListener {
    void onIDVerification();
}
