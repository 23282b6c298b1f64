/*
 * Sends an EnterGameBean to the server through EnterGameService on a new thread and reports the
 * outcome to ControlCenter. A code of 1 counts as success and calls onEnterGameResult. Anything
 * else, including no result at all, reports error -5 with the server's message or a default text.
 */
package com.fenlerio.sdk.inner.utils.task;

import android.content.Context;

import com.fenlerio.sdk.inner.base.EnterGameBean;
import com.fenlerio.sdk.inner.net.HttpResultData;
import com.fenlerio.sdk.inner.platform.ControlCenter;
import com.fenlerio.sdk.inner.service.EnterGameService;

/**
 * 角色上报（创建角色、进入游戏），在子线程请求
 */
public class EnterGameTask {
    public EnterGameTask(Context context) {
    }

    public void postUserInfo(final EnterGameBean bean) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This runs off the main thread, so the ControlCenter callbacks below also run on
                // this worker thread.
                HttpResultData result = new EnterGameService().enterGame(bean);
                if (result != null && result.code == 1) {
                    ControlCenter.getInstance().onEnterGameResult();
                } else {
                    ControlCenter.getInstance().onResult(-5, result == null || result.msg == null ? "上传用户信息失败" : result.msg);
                }
            }
        }).start();
    }
}
