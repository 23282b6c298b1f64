/*
 * Subclass of LSSdkManager whose private constructor runs the permission check and sets the
 * inherited request, both using the shared LSSdkManager.mCtx, so that context must be set first.
 */
package com.fenlerio.sdkall;

import android.util.Log;

import com.fenlerio.sdkall.frame.LSSdkManager;
import com.fenlerio.sdkall.sdk.request.LeiShenRequest;
import com.fenlerio.sdkall.utils.PermissionUtil;

public class LSManager extends LSSdkManager {

    private LSManager(){
        Log.e("mmmm", "---------------- LSManager construtor -------------------");
        //请求权限
        new PermissionUtil().checkPermission(LSSdkManager.mCtx);
        request = LeiShenRequest.getInstance(LSSdkManager.mCtx);
    }
}
