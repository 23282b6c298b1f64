/*
 * Reports uid, role id and role name through OnlineService on a new thread. Only a failure reaches
 * ControlCenter, as error -5 with the server's message or a default text, and that callback runs
 * on the worker thread.
 */
package com.fenlerio.sdk.inner.utils.task;

import android.content.Context;

import com.fenlerio.sdk.inner.net.HttpResultData;
import com.fenlerio.sdk.inner.platform.ControlCenter;
import com.fenlerio.sdk.inner.service.OnlineService;

/**
 * 在线状态上报，在子线程请求；成功时没有回调
 */
public class OnlineTask {
    public OnlineTask(Context context) {
    }

    public void postUserInfo(final String uid, final String roleID, final String roleName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpResultData result = new OnlineService().online(uid, roleID, roleName);
                // A null result counts as a failure, just like a code other than 1.
                if (result == null || result.code != 1) {
                    ControlCenter.getInstance().onResult(-5, result == null || result.msg == null ? "上传在线状态失败" : result.msg);
                }
            }
        }).start();
    }
}
