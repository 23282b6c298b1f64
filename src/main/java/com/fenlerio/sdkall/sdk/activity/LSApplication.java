/*
 * Application setup that runs once per process, before any activity. It first initialises the
 * request singleton. On Android 10 and later it also initialises the device identifier library. It
 * then starts the analytics logger using the app id and channel read from application metadata.
 */
package com.fenlerio.sdkall.sdk.activity;

import android.app.Application;
import android.os.Build;

import com.bun.miitmdid.core.JLibrary;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.fenlerio.sdkall.utils.LogUtil;
import com.fenlerio.sdkall.utils.Utils;

public class LSApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        RequestInctence.getInstance().initApp(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Runs on the same API level condition under which FirstActivity later reads the
            // device identifier.
            JLibrary.InitEntry(this);
        }
        // An exception while reading metadata or starting the logger is only printed, so app
        // startup still continues.
        try {
            int appID = Utils.getIntDataAPP(this, "tt_appid");
            String channelID =  Utils.getMeTaDataAPP(LSApplication.this, "tt_channel");
            LogUtil.log("tt_appid" + channelID + appID);
            // The integer app id becomes a string by concatenating it with an empty string.
            InitConfig config = new InitConfig(appID + "", channelID);
            config.setUriConfig(0);
            // Turns off the logger's own logging before init is called.
            AppLog.setEnableLog(false);
            config.setEnablePlay(true);
            AppLog.init(this, config);
        }catch (Exception  e){
            e.printStackTrace();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }


}
