/*
 * Acts as the one facade a game calls for a plugin-based SDK. It checks input, records most calls
 * through DotAnalyticsUtil and often DebugLogUtil, then routes the work to the RSDKUser, RSDKIAP,
 * RSDKShare, RSDKSocial, RSDKPush and RSDKAnalytics singletons. Initialisation must come first:
 * init(Context, ...) stores the keys and context, may wait for a permission check, tests the
 * network, registers one callback listener per plugin family and starts the plugin system. Plugins
 * answer asynchronously through those listeners, which turn integer result codes into calls on the
 * listener objects the game passed in most recently. Shared state lives in fields of the single
 * instance from getInstance, so later calls depend on what earlier calls and callbacks stored: the
 * current login, pay and share plugin ids, the logged-in pid and the init flags.
 */
package com.peltetra.framework.controller.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.peltetra.Util.DebugLog;
import com.peltetra.Util.DebugLogUtil;
import com.peltetra.Util.JsonUtil;
import com.peltetra.Util.MD5Util;
import com.peltetra.Util.PTLog;
import com.peltetra.Util.PTNetworkUtil;
import com.peltetra.Util.PermissionsChecker;
import com.peltetra.Util.RSDKChecker;
import com.peltetra.Util.ResourcesUtil;
import com.peltetra.Util.dotanalytics.DotAnalyticsUtil;
import com.peltetra.Util.dotanalytics.thinkingdata.GameAnalytics;
import com.peltetra.framework.LoadPluginCallback;
import com.peltetra.framework.PluginWrapper;
import com.peltetra.framework.UserWrapper;
import com.peltetra.framework.controller.BindAccountListener;
import com.peltetra.framework.controller.ControlTime;
import com.peltetra.framework.controller.ExitListener;
import com.peltetra.framework.controller.GetFriendsInfoListener;
import com.peltetra.framework.controller.GetMyInfoListener;
import com.peltetra.framework.controller.InitListener;
import com.peltetra.framework.controller.InviteListener;
import com.peltetra.framework.controller.LoginListener;
import com.peltetra.framework.controller.PayListener;
import com.peltetra.framework.controller.PushListener;
import com.peltetra.framework.controller.RSDKPlatformInterface;
import com.peltetra.framework.controller.RSDKStatus;
import com.peltetra.framework.controller.ShareListener;
import com.peltetra.framework.controller.info.AnalyticsInfo;
import com.peltetra.framework.controller.info.CustomerServiceInfo;
import com.peltetra.framework.controller.info.ProductInfo;
import com.peltetra.framework.controller.info.ShareInfo;
import com.peltetra.framework.controller.info.UserInfo;
import com.peltetra.framework.java.RSDK;
import com.peltetra.framework.java.RSDKAnalytics;
import com.peltetra.framework.java.RSDKCustomFunctionListener;
import com.peltetra.framework.java.RSDKIAP;
import com.peltetra.framework.java.RSDKListener;
import com.peltetra.framework.java.RSDKParam;
import com.peltetra.framework.java.RSDKPush;
import com.peltetra.framework.java.RSDKShare;
import com.peltetra.framework.java.RSDKSocial;
import com.peltetra.framework.java.RSDKUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * State lives in instance fields, and getInstance is the only way to reach them because the
 * constructor is private. Listener fields are replaced by each new request, so a callback reaches
 * whichever listener was registered last for that kind of action.
 */
public class RSDKPlatform extends RSDKPlatformInterface {

    /**
     * Set in the plugin-load callback once PluginWrapper reports that loading ended.
     * setInitsuccess checks it so that success is not reported before the plugin id lists are
     * filled.
     */
    private boolean mLoadPluginEnd = false;

    /**
     * Becomes true on the first plugin init-success callback. It is cleared when the network is
     * unreachable and in onDestory. initNotCalled returns its negation, so most public entry
     * points are gated on it.
     */
    private boolean mInitSuccessed = false;

    /**
     * Platform user id read from the "pid" field of the login-success JSON, and empty until a
     * login succeeds. It is sent as "Pid" in each pay request and as platformUserID in
     * setGameUserInfo.
     */
    private String mPid = "";
    /**
     * The pid with its "pid_prefix" in front. Analytics maps send it as platform_user_id.
     */
    private String mPrefixPid = "";

    /**
     * appKey, appSecret and privateKey are stored only after initKeyIsEmpty has confirmed that all
     * three are non-empty. init() then hands them to the plugin system and to DebugLogUtil.
     */
    private String mAppKey = "";

    private String mAppSecret = "";

    private String mPrivateKey = "";

    /**
     * Set by exit(). The exit dialog and user callback code 12 call onSdkExit on it, and exit()
     * itself may call onGameExit on it directly.
     */
    private ExitListener mExitListener;

    /**
     * Set by login() and read by most user-plugin callbacks, including login, account switch,
     * logout and anti-addiction results. antiAddictionQuery and accountSwitch refuse to run while
     * it is null.
     */
    private LoginListener mLoginListener;

    /**
     * Receives the outcome of the latest pay() call from the IAP listener.
     */
    private PayListener mPayListener;

    /**
     * The share listener sends results here. Both share() and rgShare() assign it.
     */
    private ShareListener mSharelistener;

    /**
     * Assigned by rgShare() together with mSharelistener.
     */
    private ShareListener rgSharelistener;

    /**
     * This and the next two fields receive the results of getMyInfo, getFriendsInfo and invite
     * from the social listener, which checks each one for null before use.
     */
    private GetMyInfoListener mGetMyInfolistener;

    private GetFriendsInfoListener mGetFriendsInfolistener;

    private InviteListener mInvitelistener;

    /**
     * Set by bindAccount. User callback codes 22, 32 and 34 report bind success, failure and
     * cancel through it.
     */
    private BindAccountListener mBindAccountListener;

    /**
     * Null until startPush runs. The push listener skips it while it is null.
     */
    private PushListener mPushListener;

    /**
     * Set in init(Context, ...) only after the keys pass validation. Network, permission and
     * plugin init outcomes all report through it.
     */
    private InitListener mInitlistener = null;

    /**
     * Ids of type-4 plugins, filled when plugin loading ends. Each analytics method sends its
     * event to every id in this list, and an empty list sends nothing.
     */
    private ArrayList<String> mAnalyticsPluginIdList;

    /**
     * Ids of type-3 plugins. When exactly one exists, social calls name no plugin; otherwise they
     * target the current login plugin id.
     */
    private ArrayList<String> mSocialPluginIdList;

    /**
     * Must be an Activity: init throws otherwise. The network dialog and showExitView use it
     * directly.
     */
    private Context mContext;

    /**
     * Id of the user plugin chosen at login, or by getOnlyUserPluginId in exit and accountSwitch.
     * User and social calls, custom functions and account actions are routed to it.
     */
    private String mCurrentLoginPluginId;

    /**
     * Set by pay() when exactly one IAP plugin exists, or through setCurrentPayPluginId. The iap
     * custom-function routes use it.
     */
    private String mCurrentpayPluginId;

    /**
     * Set by share calls when exactly one share plugin exists, or through setCurrentSharePluginId.
     * The share custom-function routes use it.
     */
    private String mCurrentSharePluginId;

    /**
     * Set only in multipleLoginToRsdk, to a plugin that supports isCustomerServicePlugin.
     * showCustomerService cannot proceed without it.
     */
    private String mCurrentCustomerServicePluginId;

    /**
     * Throttle taken in the constructor. login and pay refuse to proceed while its current state
     * is true.
     */
    private ControlTime mControlTime;

    /**
     * Lazy singleton: SingletonHolder is loaded, and the instance built, on the first call.
     */
    public static RSDKPlatform getInstance() {
        return RSDKPlatform.SingletonHolder.INSTANCE;
    }

    /**
     * Replaces the context set by init. The dialogs and the Activity cast in showExitView use
     * whichever context was set last.
     */
    @SuppressWarnings("unused")
    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Overrides the plugin id that user and social custom functions, exit, accountSwitch and the
     * other user calls route to.
     */
    @SuppressWarnings("unused")
    public void setCurrentLoginPluginId(String pluginId) {
        mCurrentLoginPluginId = pluginId;
    }

    /**
     * Overrides the plugin id that the iap custom-function routes use. pay() can replace it again.
     */
    @SuppressWarnings("unused")
    public void setCurrentPayPluginId(String pluginId) {
        mCurrentpayPluginId = pluginId;
    }

    /**
     * Overrides the plugin id that the share custom-function routes use. The share calls can
     * replace it again.
     */
    @SuppressWarnings("unused")
    public void setCurrentSharePluginId(String pluginId) {
        mCurrentSharePluginId = pluginId;
    }

    /**
     * Routes a named custom function to one plugin family and returns its string result. A
     * non-empty value is parsed as a JSON object into a map parameter; if parsing throws, the raw
     * string is wrapped instead. Example: service "user", function "f" and value {"a":"1"} send
     * the event callStringFunction_params_user_f and pass a map holding a=1 to the current login
     * plugin. Any service name other than the four handled returns the empty string.
     */
    @SuppressWarnings("unused")
    public String callStringFunction(String serviceName, String functionName, String value) {
        // Null and "" both count as no value. That selects the parameterless overloads below and
        // the event name without "_params_".
        boolean isValue = value != null && !value.isEmpty();
        RSDKParam param = null;
        if (!isValue) {
            DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("callStringFunction_"+
                    serviceName + "_" + functionName, value);
        }else {
            DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("callStringFunction_params_"+
                    serviceName + "_" + functionName, value);
            try {
                // JSON parsing is tried first; plain text such as abc throws JSONException and
                // falls back to the string form.
                param = new RSDKParam(JsonUtil.jsonStringToMap(value));
                PTLog.tag("TIPS").e("调用有返回值自定义方法，传入参数格式为 json 串");
            } catch (JSONException e) {
                PTLog.tag("TIPS").e("调用自返回值定义方法，传入参数格式非 json 串");
                param = new RSDKParam(value);
            }
        }
        // The social route uses the current login plugin id, not a separate social plugin id.
        if ("user".equals(serviceName)) {
            return isValue ? RSDKUser.getInstance().callStringFunction(mCurrentLoginPluginId, functionName, param)
                    : RSDKUser.getInstance().callStringFunction(mCurrentLoginPluginId, functionName);
        } else if ("iap".equals(serviceName)) {
            return isValue ? RSDKIAP.getInstance().callStringFunction(mCurrentpayPluginId, functionName, param)
                    : RSDKIAP.getInstance().callStringFunction(mCurrentpayPluginId, functionName);
        } else if ("social".equals(serviceName)) {
            return isValue ? RSDKSocial.getInstance().callStringFunction(mCurrentLoginPluginId, functionName, param)
                    : RSDKSocial.getInstance().callStringFunction(mCurrentLoginPluginId, functionName);
        } else if ("share".equals(serviceName)) {
            return isValue ? RSDKShare.getInstance().callStringFunction(mCurrentSharePluginId, functionName, param)
                    : RSDKShare.getInstance().callStringFunction(mCurrentSharePluginId, functionName);
        }
        // Reached for any service other than user, iap, social or share.
        return "";
    }

    /**
     * Uses the same routing and parameter rules as callStringFunction but discards any result. An
     * unrecognised service name leads only to the analytics event.
     */
    @SuppressWarnings("unused")
    public void callFunction(String serviceName, String functionName, String value) {
        boolean isValue = value != null && !value.isEmpty();
        RSDKParam param = null;
        if (!isValue) {
            DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("callFunction_"+
                    serviceName + "_" + functionName, value);
        }else {
            DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("callFunction_params_"+
                    serviceName + "_" + functionName, value);
            try {
                param = new RSDKParam(JsonUtil.jsonStringToMap(value));
                PTLog.tag("TIPS").e("调用无返回值自定义方法，传入参数格式为 json 串");
            } catch (JSONException e) {
                PTLog.tag("TIPS").e("调用无返回值自定义方法，传入参数格式非 json 串");
                param = new RSDKParam(value);
            }
        }
        if ("user".equals(serviceName)) {
            if (isValue) RSDKUser.getInstance().callFunction(mCurrentLoginPluginId, functionName, param);
            else RSDKUser.getInstance().callFunction(mCurrentLoginPluginId, functionName);
        } else if ("iap".equals(serviceName)) {
            if (isValue) RSDKIAP.getInstance().callFunction(mCurrentpayPluginId, functionName, param);
            else RSDKIAP.getInstance().callFunction(mCurrentpayPluginId, functionName);
        } else if ("social".equals(serviceName)) {
            if (isValue) RSDKSocial.getInstance().callFunction(mCurrentLoginPluginId, functionName, param);
            else RSDKSocial.getInstance().callFunction(mCurrentLoginPluginId, functionName);
        } else if ("share".equals(serviceName)) {
            if (isValue) RSDKShare.getInstance().callFunction(mCurrentSharePluginId, functionName, param);
            else RSDKShare.getInstance().callFunction(mCurrentSharePluginId, functionName);
        }
    }

    /**
     * Asynchronous form: the plugin family delivers the result to listener instead of returning
     * it. A parse failure falls back to the raw string without the TIPS log that the other two
     * forms write.
     */
    @SuppressWarnings("unused")
    public void callStringFunction(String serviceName, String functionName, String value, RSDKCustomFunctionListener listener) {
        boolean isValue = value != null && !value.isEmpty();
        RSDKParam param = null;
        if (!isValue) {
            DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("callStringFunction_listener_"+
                    serviceName + "_" + functionName, value);
        }else {
            DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("callStringFunction_listener_params_"+
                    serviceName + "_" + functionName, value);
            try {
                param = new RSDKParam(JsonUtil.jsonStringToMap(value));
            } catch (JSONException e) {
                param = new RSDKParam(value);
            }
        }

        if ("user".equals(serviceName)) {
            if (isValue) RSDKUser.getInstance().callStringFunction(mCurrentLoginPluginId, functionName, listener, param);
            else RSDKUser.getInstance().callStringFunction(mCurrentLoginPluginId, functionName, listener);
        } else if ("iap".equals(serviceName)) {
            if (isValue) RSDKIAP.getInstance().callStringFunction(mCurrentpayPluginId, functionName, listener, param);
            else RSDKIAP.getInstance().callStringFunction(mCurrentpayPluginId, functionName, listener);
        } else if ("social".equals(serviceName)) {
            if (isValue) RSDKSocial.getInstance().callStringFunction(mCurrentLoginPluginId, functionName, listener, param);
            else RSDKSocial.getInstance().callStringFunction(mCurrentLoginPluginId, functionName, listener);
        } else if ("share".equals(serviceName)) {
            if (isValue) RSDKShare.getInstance().callStringFunction(mCurrentSharePluginId, functionName, listener, param);
            else RSDKShare.getInstance().callStringFunction(mCurrentSharePluginId, functionName, listener);
        }
    }

    /**
     * Forwards a game-defined event straight to the game-event channel of DotAnalyticsUtil, with
     * no init or argument checks.
     */
    @SuppressWarnings("unused")
    public void gameEventDotAnalytics(String eventName, String eventData) {
        DotAnalyticsUtil.getInstance().sendGameEventDotAnalyticsToServer(eventName, eventData);
    }

    /**
     * Returns the single type-0 plugin id when there is exactly one and it does not support
     * isCustomerServicePlugin. Zero plugins, several plugins or a lone customer-service plugin all
     * yield null. exit and accountSwitch use it to pick a plugin when no login has set one.
     */
    private String getOnlyUserPluginId() {
        ArrayList<String> loginPluginIdList = PluginWrapper.getPluginIdList(0);
        if (loginPluginIdList.size() == 1) {
            String onlyUserPluginId = loginPluginIdList.get(0);
            if (!RSDKUser.getInstance().isFunctionSupported(
                    onlyUserPluginId,
                    "isCustomerServicePlugin"
            )) {
                return onlyUserPluginId;
            }
        }
        return null;
    }

    /**
     * Static, so when the manifest has no meta-data the value read by an earlier permissionChecker
     * call stays.
     */
    private static boolean isOpenPermissionChecker;

    /**
     * Callback handed to PermissionsChecker when the manifest turns the checker on. Success
     * resumes the deferred init, and failure reports init failure.
     */
    private PermissionsChecker.PermissionsCheckerCallback mPermissionsCheckerCallback = new PermissionsChecker.PermissionsCheckerCallback() {
        @Override
        public void onFailed() {
            mInitlistener.onInitFail("初始化失败  授权失败");
        }

        @Override
        public void onSuccessed() {
            // Keeps init() from running again when a plugin has already reported init success, for
            // example when permissions are granted a second time.
            if(!mInitSuccessed){
                Log.d("RSDKPlatform", "onSuccessed--");
                init();
            }
        }
    };

    /**
     * Reads the boolean PERMISSIONS_CHECKER from the application meta-data, defaulting to false.
     * When it is true, this registers the callback and returns true, and init(Context, ...) then
     * stops so that init() runs later from onSuccessed. When it is false, the caller goes on at
     * once. A missing package only prints the stack trace.
     */
    private boolean permissionChecker() {
        try {
            ApplicationInfo ai = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            if (null != ai && null != ai.metaData) {
                isOpenPermissionChecker = ai.metaData.getBoolean("PERMISSIONS_CHECKER", false);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.d("RSDKPlatform", "isOpenPermissionChecker:" + isOpenPermissionChecker);
        if (isOpenPermissionChecker)
            PermissionsChecker.getInstance().setOnClickListener(mContext, mPermissionsCheckerCallback);
        return isOpenPermissionChecker;
    }

    /**
     * Starts the plugin system. The load callback is stored statically on PluginWrapper and
     * finishes setup: it marks loading done, fills the analytics and social id lists, sends
     * activated_app and, on the main thread, replays lifecycle calls that arrived before init.
     */
    private void init() {
        // Returns with init unfinished when offline. The dialog shown by isNetworkOff carries the
        // failure.
        if (isNetworkOff()) return;
        initDotAnalytics();
        PluginWrapper.loadPluginCallback = new LoadPluginCallback() {
            @Override
            public void loadEnd() {
                mLoadPluginEnd = true;
                initPluginIdList();
                bootAnalytics();
                PluginWrapper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // A start deferred by onStart is replayed through onRestart. The flag is
                        // then cleared so the replay happens once.
                        if (RSDKStatus.isNeedCallStart) {
                            onRestart();
                            RSDKStatus.isNeedCallStart = false;
                        }
                        if (RSDKStatus.isNeedCallResume) {
                            onResume();
                            RSDKStatus.isNeedCallResume = false;
                        }
                        // Covers the order in which a plugin reported init success before loading
                        // ended. setInitsuccess covers the opposite order by checking
                        // mLoadPluginEnd.
                        if (mInitSuccessed) {
                            mInitlistener.onInitSuccess("init success");
                        }
                    }
                });
            }
        };
        // Must come before initPluginSystem so the user, IAP, push, share and social listeners
        // exist when plugins start answering.
        setListener();
        RSDK.getInstance().initPluginSystem(mContext, mAppKey, mAppSecret, mPrivateKey, "");
        DebugLogUtil.init(mContext, mAppKey, mAppSecret, mPrivateKey);
        DebugLog debugLog = new DebugLog("init", "", "");
        DebugLogUtil.logToServer(debugLog);
    }

    /**
     * Returns true only when an active network exists and is connected. No active network, or any
     * exception while asking for it, gives false.
     */
    private boolean networkReachable(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo == null) return false;
            return networkInfo.isConnected();
        } catch (Exception e) {
            PTLog.tag("TIPS").e(e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * When offline, clears mInitSuccessed, shows a prompt built from string resources and returns
     * true. The init listener hears "network fail" only when the positive button is tapped, so the
     * failure reaches the game after the user acts, not at once.
     */
    private boolean isNetworkOff(){
        if (!networkReachable(mContext)) {
            mInitSuccessed = false;
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(ResourcesUtil.getStringId(mContext, "RSDK_TEXT_PROMPT"))
                    .setMessage(ResourcesUtil.getStringId(mContext, "RSDK_TEXT_NETWORK_UNREACHABLE"))
                    .setCancelable(true)
                    .setPositiveButton(ResourcesUtil.getStringId(mContext, "RSDK_TEXT_SURE"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mInitlistener.onInitFail("network fail");
                                }
                            });
            builder.create().show();
            return true;
        }
        return false;
    }

    /**
     * Sends one activated_app event with an empty map to each analytics plugin. It runs once per
     * plugin load, after initPluginIdList has filled the list.
     */
    private void bootAnalytics() {
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("bootAnalytics", "");
        for (String pluginId : mAnalyticsPluginIdList) {
            HashMap<String, String> map = new HashMap<>();
            RSDKAnalytics.getInstance().logEvent(pluginId, "activated_app", map);
        }
    }

    /**
     * Logs the info as JSON, then sends a custom event to every analytics plugin carrying
     * custom_event_name and other; a null or empty other becomes "". Unlike the tutorial methods,
     * it checks no field.
     */
    public void customAnalytics(AnalyticsInfo analyticsInfo) {
        PTLog.tag("PROCEDURE").d("customAnalytics() invoked");
        Gson gson = new Gson();
        PTLog.tag("PARAM-CUSTOMANALYTICS").json(gson.toJson(analyticsInfo));
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("customAnalytics",
                gson.toJson(analyticsInfo));
        HashMap<String, String> map = new HashMap<>();
        map.put("custom_event_name", analyticsInfo.getCustomEventName());
        map.put("other", TextUtils.isEmpty(analyticsInfo.getOther()) ? "" : analyticsInfo.getOther());
        for (String pluginId : mAnalyticsPluginIdList) {
            RSDKAnalytics.getInstance().logEvent(pluginId, "custom", map);
        }
    }

    /**
     * Needs an earlier login() call, a finished init and a current login plugin; each missing
     * condition makes it return quietly. The result comes back through user callback codes 35 to
     * 37 on the login listener. A plugin without antiAddictionQuery gets no call.
     */
    public void antiAddictionQuery() {
        PTLog.tag("PROCEDURE").d("antiAddictionQuery() invoked");
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("antiAddictionQuery",
                "");
        if (mLoginListener == null) {
            PTLog.tag("TIPS").e("you have not login yet");
            return;
        }
        if (initNotCalled()) {
            PTLog.tag("TIPS").e("please call init first!");
            return;
        }
        if (TextUtils.isEmpty(mCurrentLoginPluginId)) {
            return;
        }
        if (RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId, "antiAddictionQuery")) {
            RSDKUser.getInstance().callFunction(mCurrentLoginPluginId, "antiAddictionQuery");
        }
    }

    /**
     * The init check comes before the analytics event, so a call made before init leaves no event.
     * setAlias, setTags and delTags follow the same order.
     */
    public void delAlias(String alias) {
        if (initNotCalled()) {
            PTLog.tag("TIPS").e("please call init first!");
            return;
        }

        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("delAlias", "");
        RSDKPush.getInstance().delAlias(alias);
    }

    public void delTags(ArrayList<String> tagsList) {
        if (initNotCalled()) {
            PTLog.tag("TIPS").e("please call init first!");
            return;
        }
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("delTags", "");
        RSDKPush.getInstance().delTags(tagsList);
    }

    /**
     * Records the call even before init, then stores the listener. With no login plugin set, it
     * falls back to the only user plugin; when there is none, or the plugin lacks exit, the game
     * gets onGameExit at once. Otherwise the plugin's exit runs on the main thread and its answer
     * arrives as user callback code 12.
     */
    public void exit(ExitListener listener) {
        DebugLog debugLog = new DebugLog("exit", "", "");
        DebugLogUtil.logToServer(debugLog);
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("exit", "");
        if (initNotCalled()) {
            PTLog.tag("TIPS").e("please call init first!");
            return;
        }
        mExitListener = listener;
        if (TextUtils.isEmpty(mCurrentLoginPluginId)) {
            String onlyUserPluginId = getOnlyUserPluginId();
            if (onlyUserPluginId == null) {
                mExitListener.onGameExit();
                return;
            }
            // Kept as current, so later calls such as accountSwitch use this plugin too.
            mCurrentLoginPluginId = onlyUserPluginId;
        }
        if (RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId, "exit")) {
            PluginWrapper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    RSDKUser.getInstance().callFunction(mCurrentLoginPluginId, "exit");
                }
            });
        } else {
            mExitListener.onGameExit();
        }
    }

    /**
     * Checks the fields and then sends completed_tutorial. Each failed check logs a DebugLog
     * holding the reason and the serialised info, shows the message through RSDKChecker and
     * returns, so no analytics plugin receives a partial event.
     */
    public void tutorialAnalytics(AnalyticsInfo analyticsInfo) {
        PTLog.tag("PROCEDURE").d("tutorialAnalytics() invoked");
        Gson gson = new Gson();
        PTLog.tag("PARAM-TUTORIALANALYTICS").json(gson.toJson(analyticsInfo));
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("tutorialAnalytics",
                gson.toJson(analyticsInfo));
        // gameUserID is checked first, so when several fields are bad only the first failure is
        // reported.
        if (TextUtils.isEmpty(analyticsInfo.getGameUserID())) {
            String msg = "新手引导完成统计失败，参数错误：gameUserID不能为null或空字符串";
            String detailMessage = gson.toJson(analyticsInfo);
            DebugLog debugLog = new DebugLog("新手引导完成统计", msg, detailMessage);
            DebugLogUtil.logToServer(debugLog);
            RSDKChecker.showErrorMessage(msg);
            return;
        }
        if (TextUtils.isEmpty(analyticsInfo.getZoneID())) {
            String msg = "新手引导完成统计失败，参数错误：zoneID不能为null或空字符串";
            String detailMessage = gson.toJson(analyticsInfo);
            DebugLog debugLog = new DebugLog("新手引导完成统计", msg, detailMessage);
            DebugLogUtil.logToServer(debugLog);
            RSDKChecker.showErrorMessage(msg);
            return;
        }

        // matches needs the whole string to be digits: 1001 passes, s1 fails. An empty zone id
        // cannot reach here because the check above has already returned.
        if (!analyticsInfo.getZoneID().matches("^[0-9]*$")) {
            String msg = "新手引导完成统计失败，参数错误：zoneID格式不正确，须由纯数字组成";
            String detailMessage = gson.toJson(analyticsInfo);
            DebugLog debugLog = new DebugLog("新手引导完成统计", msg, detailMessage);
            DebugLogUtil.logToServer(debugLog);
            RSDKChecker.showErrorMessage(msg);
            return;
        }
        // A passed check is logged to the server as well, with an empty message field.
        String detailMessage = gson.toJson(analyticsInfo);
        DebugLog debugLog = new DebugLog("新手引导完成统计", "", detailMessage);
        DebugLogUtil.logToServer(debugLog);
        HashMap<String, String> map = new HashMap<>();
        map.put("game_user_id", analyticsInfo.getGameUserID());
        map.put("server_id", analyticsInfo.getZoneID());
        map.put("other", TextUtils.isEmpty(analyticsInfo.getOther()) ?
                "" : analyticsInfo.getOther());
        for (String pluginId : mAnalyticsPluginIdList) {
            RSDKAnalytics.getInstance().logEvent(pluginId, "completed_tutorial", map);
        }
    }

    /**
     * Runs the same checks as tutorialAnalytics, then sends tutorial_step with game_user_id,
     * server_id, step and other.
     */
    public void tutorialStepAnalytics(AnalyticsInfo analyticsInfo) {
        PTLog.tag("PROCEDURE").d("tutorialStepAnalytics() invoked");
        Gson gson = new Gson();
        PTLog.tag("PARAM-TUTORIALSTEPANALYTICS").json(gson.toJson(analyticsInfo));
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("tutorialStepAnalytics",
                gson.toJson(analyticsInfo));
        if (TextUtils.isEmpty(analyticsInfo.getGameUserID())) {
            String msg = "新手引导步数统计失败，参数错误：gameUserID不能为null或空字符串";
            String detailMessage = gson.toJson(analyticsInfo);
            DebugLog debugLog = new DebugLog("新手引导步数统计", msg, detailMessage);
            DebugLogUtil.logToServer(debugLog);
            RSDKChecker.showErrorMessage(msg);
            return;
        }
        if (TextUtils.isEmpty(analyticsInfo.getZoneID())) {
            String msg = "新手引导步数统计失败，参数错误：zoneID不能为null或空字符串";
            String detailMessage = gson.toJson(analyticsInfo);
            DebugLog debugLog = new DebugLog("新手引导步数统计", msg, detailMessage);
            DebugLogUtil.logToServer(debugLog);
            RSDKChecker.showErrorMessage(msg);
            return;
        }

        if (!analyticsInfo.getZoneID().matches("^[0-9]*$")) {
            String msg = "新手引导步数统计失败，参数错误：zoneID格式不正确，须由纯数字组成";
            String detailMessage = gson.toJson(analyticsInfo);
            DebugLog debugLog = new DebugLog("新手引导步数统计", msg, detailMessage);
            DebugLogUtil.logToServer(debugLog);
            RSDKChecker.showErrorMessage(msg);
            return;
        }

        // step must be present and all digits, for example 3. The same regex as the zone id
        // applies.
        if (TextUtils.isEmpty(analyticsInfo.getStep())) {
            String msg = "新手引导步数统计失败，参数错误：step不能为null或空字符串";
            String detailMessage = gson.toJson(analyticsInfo);
            DebugLog debugLog = new DebugLog("新手引导步数统计", msg, detailMessage);
            DebugLogUtil.logToServer(debugLog);
            RSDKChecker.showErrorMessage(msg);
            return;
        }

        if (!analyticsInfo.getStep().matches("^[0-9]*$")) {
            String msg = "新手引导步数统计失败，参数错误：step格式不正确，须由纯数字组成";
            String detailMessage = gson.toJson(analyticsInfo);
            DebugLog debugLog = new DebugLog("新手引导步数统计", msg, detailMessage);
            DebugLogUtil.logToServer(debugLog);
            RSDKChecker.showErrorMessage(msg);
            return;
        }

        String detailMessage = gson.toJson(analyticsInfo);
        DebugLog debugLog = new DebugLog("新手引导步数统计", "", detailMessage);
        DebugLogUtil.logToServer(debugLog);
        HashMap<String, String> map = new HashMap<>();
        map.put("game_user_id", analyticsInfo.getGameUserID());
        map.put("server_id", analyticsInfo.getZoneID());
        map.put("step", analyticsInfo.getStep());
        map.put("other", TextUtils.isEmpty(analyticsInfo.getOther()) ?
                "" : analyticsInfo.getOther());
        for (String pluginId : mAnalyticsPluginIdList) {
            RSDKAnalytics.getInstance().logEvent(pluginId, "tutorial_step", map);
        }
    }

    /**
     * Builds the shared payload for registration, login and level-up events. An empty level or vip
     * level defaults to "0", a null sub app id becomes "", and platform_user_id is the prefixed
     * pid of the last login, empty before any login. The other fields are copied as given, null
     * included.
     */
    private HashMap<String, String> formatUserAnalticsDataToMap(AnalyticsInfo analyticsInfo) {
        HashMap<String, String> map = new HashMap<>();
        map.put("game_user_id", analyticsInfo.getGameUserID());
        map.put("game_user_name", analyticsInfo.getGameUserName());
        map.put("platform_user_id", mPrefixPid);
        map.put("timestamp", analyticsInfo.getRegistTimestamp());
        map.put("level", TextUtils.isEmpty(analyticsInfo.getRoleLevel())
                ? "0" : analyticsInfo.getRoleLevel());
        map.put("vip_level", TextUtils.isEmpty(analyticsInfo.getRoleVipLevel())
                ? "0" : analyticsInfo.getRoleVipLevel());
        map.put("server_id", analyticsInfo.getZoneID());
        map.put("server_name", analyticsInfo.getZoneName());
        map.put("sub_app_id", analyticsInfo.getSubAppId() == null ? "" : analyticsInfo.getSubAppId());
        map.put("other", TextUtils.isEmpty(analyticsInfo.getOther()) ? "" : analyticsInfo.getOther());
        return map;
    }

    /**
     * RSDKChecker.checkUserAnalyticsData does the checking, with a label naming the event; if it
     * fails, nothing is sent. The event name is completed_login.
     */
    public void loginAnalytics(AnalyticsInfo analyticsInfo) {
        PTLog.tag("PROCEDURE").d("loginAnalytics() invoked");
        Gson gson = new Gson();
        PTLog.tag("PARAM-LOGINANALYTICS").json(gson.toJson(analyticsInfo));
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("loginAnalytics",
                gson.toJson(analyticsInfo));
        if (!RSDKChecker.checkUserAnalyticsData(analyticsInfo, "登录")) {
            return;
        }
        HashMap<String, String> map = formatUserAnalticsDataToMap(analyticsInfo);
        for (String pluginId : mAnalyticsPluginIdList) {
            RSDKAnalytics.getInstance().logEvent(pluginId, "completed_login", map);
        }
    }

    /**
     * Heartbeat event carrying game_user_id, server_id and other. Its failures only show the
     * message; unlike the tutorial methods, it sends no DebugLog.
     */
    public void onlineAnalytics(AnalyticsInfo analyticsInfo) {
        PTLog.tag("PROCEDURE").d("onlineAnalytics() invoked");
        Gson gson = new Gson();
        PTLog.tag("PARAM-ONLINEANALYTICS").json(gson.toJson(analyticsInfo));
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("onlineAnalytics",
                gson.toJson(analyticsInfo));
        if (TextUtils.isEmpty(analyticsInfo.getGameUserID())) {
            RSDKChecker.showErrorMessage("在线时长统计失败，参数错误：gameUserID不能为null或空字符串");
            return;
        }
        if (TextUtils.isEmpty(analyticsInfo.getZoneID())) {
            RSDKChecker.showErrorMessage("在线时长统计失败，参数错误：zoneID不能为null或空字符串");
            return;
        }

        if (!analyticsInfo.getZoneID().matches("^[0-9]*$")) {
            RSDKChecker.showErrorMessage("在线时长统计失败，参数错误：zoneID格式不正确，须由纯数字组成");
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("game_user_id", analyticsInfo.getGameUserID());
        map.put("server_id", analyticsInfo.getZoneID());
        map.put("other", TextUtils.isEmpty(analyticsInfo.getOther()) ?
                "" : analyticsInfo.getOther());
        for (String pluginId : mAnalyticsPluginIdList) {
            RSDKAnalytics.getInstance().logEvent(pluginId, "heartbeat", map);
        }
    }

    /**
     * Same payload and checks as loginAnalytics, sent as completed_registration.
     */
    public void registAnalytics(AnalyticsInfo analyticsInfo) {
        PTLog.tag("PROCEDURE").d("registAnalytics() invoked");
        Gson gson = new Gson();
        PTLog.tag("PARAM-REGISTANALYTICS").json(gson.toJson(analyticsInfo));
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("registAnalytics",
                gson.toJson(analyticsInfo));
        if (!RSDKChecker.checkUserAnalyticsData(analyticsInfo, "注册")) {
            return;
        }
        HashMap<String, String> map = formatUserAnalticsDataToMap(analyticsInfo);
        for (String pluginId : mAnalyticsPluginIdList) {
            RSDKAnalytics.getInstance().logEvent(pluginId, "completed_registration", map);
        }
    }

    /**
     * Same payload and checks as loginAnalytics, sent as user_update.
     */
    public void updateAnalytics(AnalyticsInfo analyticsInfo) {
        PTLog.tag("PROCEDURE").d("updateAnalytics() invoked");
        Gson gson = new Gson();
        PTLog.tag("PARAM-UPDATEANALYTICS").json(gson.toJson(analyticsInfo));
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("updateAnalytics",
                gson.toJson(analyticsInfo));
        if (!RSDKChecker.checkUserAnalyticsData(analyticsInfo, "升级")) {
            return;
        }
        HashMap<String, String> map = formatUserAnalticsDataToMap(analyticsInfo);
        for (String pluginId : mAnalyticsPluginIdList) {
            RSDKAnalytics.getInstance().logEvent(pluginId, "user_update", map);
        }
    }

    /**
     * RSDKChecker.checkPayAnalyticsData checks the info before it is sent as completed_pay. The
     * defaults differ from the user payload: an empty level becomes "1", currency "CNY", product
     * count "1" and product type "gold", while an empty vip level becomes "0". Price and coin
     * number are copied unchanged.
     */
    public void payAnalytics(AnalyticsInfo analyticsInfo) {
        PTLog.tag("PROCEDURE").d("payAnalytics() invoked");
        Gson gson = new Gson();
        PTLog.tag("PARAM-PAYANALYTICS").json(gson.toJson(analyticsInfo));
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("payAnalytics",
                gson.toJson(analyticsInfo));
        if (!RSDKChecker.checkPayAnalyticsData(analyticsInfo)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("game_user_id", analyticsInfo.getGameUserID());
        map.put("game_user_name", analyticsInfo.getGameUserName());
        map.put("platform_user_id", mPrefixPid);
        map.put("level", TextUtils.isEmpty(analyticsInfo.getRoleLevel()) ?
                "1" : analyticsInfo.getRoleLevel());
        map.put("vip_level", TextUtils.isEmpty(analyticsInfo.getRoleVipLevel()) ?
                "0" : analyticsInfo.getRoleVipLevel());
        map.put("server_id", analyticsInfo.getZoneID());
        map.put("server_name", analyticsInfo.getZoneName());

        map.put("game_orderid", analyticsInfo.getOrderID());
        map.put("currency", TextUtils.isEmpty(analyticsInfo.getCurrency()) ?
                "CNY" : analyticsInfo.getCurrency());
        map.put("price", analyticsInfo.getPrice());
        map.put("num_items", analyticsInfo.getCoinNum());
        map.put("num_transactions", TextUtils.isEmpty(analyticsInfo.getProductCount()) ?
                "1" : analyticsInfo.getProductCount());
        map.put("content_type", TextUtils.isEmpty(analyticsInfo.getProductType()) ?
                "gold" : analyticsInfo.getProductType());
        map.put("other", TextUtils.isEmpty(analyticsInfo.getOther()) ?
                "" : analyticsInfo.getOther());
        for (String pluginId : mAnalyticsPluginIdList) {
            RSDKAnalytics.getInstance().logEvent(pluginId, "completed_pay", map);
        }
    }

    /**
     * Initialises DotAnalyticsUtil with the stored context and sends its init event. It runs only
     * after the network check has passed.
     */
    private void initDotAnalytics() {
        DotAnalyticsUtil.getInstance().init(mContext);
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("init", "");
    }

    /**
     * Entry point of the SDK. A second call after success replays onInitSuccess to the stored
     * listener and returns; if that stored listener is null, the call falls through and repeats
     * setup. It throws RuntimeException when context is not an Activity, and returns after showing
     * an error when a key is empty. When the manifest turns on the permission checker, setup
     * pauses until its callback.
     */
    public void init(Context context, String appKey, String appSecret,
                     String privateKey, InitListener listener) {
        if(!initNotCalled()){
            PTLog.tag("PROCEDURE").d("init success already!");
            if(mInitlistener != null) {
                mInitlistener.onInitSuccess("init success");
                return;
            }
        }
        // The logging and analytics setup here runs before the argument checks, so it happens even
        // for calls that fail validation.
        GameAnalytics.initThinkingDataSDK(context);
        PTLog.init("RSDK");
        PTLog.cleanTraceId();
        PTLog.createTraceId("INIT");
        PTLog.tag("PROCEDURE").d("init() invoked");
        // Checked after logging setup but before any field is stored.
        if (!(context instanceof Activity)) throw new RuntimeException("context cannot be cast to Activity");
        if(initKeyIsEmpty(appKey, appSecret, privateKey)) {
            return;
        }
        // Fields are written only after validation, so a rejected call leaves earlier values in
        // place.
        mAppKey = appKey;
        mAppSecret = appSecret;
        mPrivateKey = privateKey;
        mInitlistener = listener;
        mContext = context;
        // On the permission path only init() is run later, by the checker callback;
        // PTNetworkUtil.init runs only on this direct path.
        if(permissionChecker()) return;
        PTNetworkUtil.init(mContext);
        init();
    }

    /**
     * Type-4 ids feed the analytics methods and type-3 ids feed the social calls. Both lists are
     * rebuilt each time loading ends.
     */
    private void initPluginIdList() {
        mAnalyticsPluginIdList = PluginWrapper.getPluginIdList(4);
        mSocialPluginIdList = PluginWrapper.getPluginIdList(3);
    }

    /**
     * No init check: the channel app id comes straight from the static accessor on RSDK.
     */
    public String getChannelAppId() {
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("getChannelAppId", "");
        return RSDK.getChannelAppId();
    }

    /**
     * No init check: the sub app id comes straight from the static accessor on RSDK.
     */
    public String getSubAppId() {
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("getSubAppId", "");
        return RSDK.getSubAppId();
    }

    /**
     * Checks the context, init and the throttle, stores the listener and hands over to
     * loginToRsdk. The result arrives later through user callback codes 2, 5 and 6. A null context
     * only shows an error, while a missing init or a throttled call gets onLoginFail.
     */
    public void login(final String customData, LoginListener listener) {
        DebugLog debugLog = new DebugLog("login", "", customData);
        DebugLogUtil.logToServer(debugLog);
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("login", customData);
        PTLog.cleanTraceId();
        PTLog.createTraceId("USER");
        PTLog.tag("PROCEDURE").d("login() invoked");
        if (mContext == null) {
            RSDKChecker.showErrorMessage("登录失败，参数错误：activity 不能为 null");
            return;
        }
        if(initNotCalled()) {
            PTLog.tag("TIPS").e("please call init first!");
            listener.onLoginFail("please call init first!");
            return;
        }
        // Here the throttle is checked after init, the reverse of pay.
        if (mControlTime.getCurrentState()) {
            listener.onLoginFail("操作太频繁,稍后再试");
            PTLog.tag("TIPS").e("操作太频繁,稍后再试");
            return;
        }
        // Null custom data becomes "" before it reaches UserWrapper.
        String data = customData == null ? "" : customData;
        mLoginListener = listener;
        loginToRsdk(data);
    }

    /**
     * Picks the login plugin by the number of type-0 plugins. Exactly one is logged in directly
     * and becomes current. More than one are listed in the log and passed to multipleLoginToRsdk.
     * With none, only a log line is written and the listener is not called.
     */
    private void loginToRsdk(String customData) {
        UserWrapper.setCustomData(customData);
        ArrayList<String> loginPluginIdList = PluginWrapper.getPluginIdList(0);
        if (loginPluginIdList.size() == 1) {
            mCurrentLoginPluginId = loginPluginIdList.get(0);
            RSDKUser.getInstance().login(mCurrentLoginPluginId);
        } else if (loginPluginIdList.size() > 1) {
            PTLog.tag("TIPS").e("loginPluginIdList size = " + loginPluginIdList.size());
            for (int i = 0; i < loginPluginIdList.size(); i++) {
                PTLog.tag("TIPS").e("loginPluginIdList " + i + ":" + loginPluginIdList.get(i));
            }
            multipleLoginToRsdk(loginPluginIdList);
        } else {
            PTLog.tag("TIPS").e("No UserPlugin Found");
        }
    }

    /**
     * loginCandidateList holds the ids that are not customer-service plugins.
     * If several customer-service plugins exist, the last one seen becomes the current one.
     */
    private void multipleLoginToRsdk(ArrayList<String> loginPluginIdList) {
        // customer service plugins are set aside; the rest are login candidates
        ArrayList<String> loginCandidateList = new ArrayList<>();
        for (String pluginId : loginPluginIdList) {
            if (RSDKUser.getInstance().isFunctionSupported(pluginId, "isCustomerServicePlugin")) {
                mCurrentCustomerServicePluginId = pluginId;
            } else {
                loginCandidateList.add(pluginId);
            }
        }
        // Exactly one candidate becomes the current login plugin and is logged in by its id.
        if (loginCandidateList.size() == 1) {
            mCurrentLoginPluginId = loginCandidateList.get(0);
            RSDKUser.getInstance().login(mCurrentLoginPluginId);
        }
        RSDKUser.getInstance().login("","");
    }

    /**
     * The throttle is checked before init here. The listener is stored before RSDKChecker checks
     * productInfo, and a failed check returns without calling the listener. The request map from
     * productInfo.toMap gains "Pid", holding the logged-in pid, which is "" before login.
     */
    public void pay(ProductInfo productInfo, PayListener listener) {
        PTLog.cleanTraceId();
        PTLog.createTraceId("PAY");
        PTLog.tag("PROCEDURE").d("pay() invoked");
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("pay", new Gson().toJson(productInfo));
        if (mControlTime.getCurrentState()) {
            listener.onPayFail("操作太频繁，请稍后再试");
            return;
        }
        if(initNotCalled()) {
            PTLog.tag("TIPS").e("please call init first!");
            listener.onPayFail("please call init first!");
            return;
        }
        mPayListener = listener;
        Gson gson = new Gson();
        PTLog.tag("PARAM-PAY").json(gson.toJson(productInfo));
        if (!RSDKChecker.checkProductInfo(productInfo)) {
            return;
        }
        Map<String, String> payParam = productInfo.toMap();
        payParam.put("Pid",mPid);
        ArrayList<String> payPluginIdList = RSDKIAP.getInstance().getPluginId();
        // A single IAP plugin is addressed by id and kept as current. With zero or several,
        // payForProduct without an id leaves the choice to RSDKIAP.
        if (payPluginIdList.size() == 1) {
            mCurrentpayPluginId = payPluginIdList.get(0);
            RSDKIAP.getInstance().payForProduct(mCurrentpayPluginId,payParam);
        } else {
            PTLog.tag("PROCEDURE").d("multi pay function :" + payPluginIdList.size());
            for (int i = 0; i < payPluginIdList.size(); i++) {
                PTLog.tag("TIPS").e("iapPluginIdList " + i + ":" + payPluginIdList.get(i));
            }
            RSDKIAP.getInstance().payForProduct(payParam);
        }
    }

    /**
     * Stricter share call: a null listener shows an error and stops, and a null shareInfo fails
     * the listener with "info cannot be null". It also sets rgSharelistener; otherwise it builds
     * and sends the request just as share does, and results arrive through share callback codes 1
     * and 23.
     */
    public void rgShare(ShareInfo shareInfo, ShareListener listener) {
        PTLog.tag("PROCEDURE").d("share() invoked");
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("rgShare", new Gson().toJson(shareInfo));

        if(listener == null){
            RSDKChecker.showErrorMessage("分享失败，参数错误：sharelistener不能为null");
            return;
        }
        if(initNotCalled()) {
            PTLog.tag("TIPS").e("please call init first!");
            listener.onShareFail("please call init first!");
            return;
        }
        rgSharelistener = listener;
        mSharelistener = listener;
        if (shareInfo == null) {
            RSDKChecker.showErrorMessage("分享失败，参数错误：ShareInfo不能为null");
            listener.onShareFail("info cannot be null");
            return;
        }
        Gson gson = new Gson();
        PTLog.tag("PARAM-SHARE").json(gson.toJson(shareInfo));
        DebugLog debugLog = new DebugLog("rgShare", "", gson.toJson(shareInfo));
        DebugLogUtil.logToServer(debugLog);
        Map<String, String> shareParam = new HashMap<>();
        // The payload is one "data" entry holding JSON. The caption fills both "caption" and
        // "name", and the callback handler goes under "callbackHandler".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("callbackHandler", shareInfo.getCallback());
            jsonObject.put("caption", shareInfo.getCaption());
            jsonObject.put("description", shareInfo.getDescription());
            jsonObject.put("link", shareInfo.getLink());
            jsonObject.put("name", shareInfo.getCaption());
            jsonObject.put("picture", shareInfo.getPictureUrl());
            shareParam.put("data", jsonObject.toString());
        } catch (Exception e) {
            listener.onShareFail("share fail");
            e.printStackTrace();
        }
        // A single share plugin is addressed by id and becomes current. With zero or several, the
        // choice is left to RSDKShare.
        ArrayList<String> sharePluginList = RSDKShare.getInstance().getPluginId();
        if (sharePluginList.size() == 1) {
            mCurrentSharePluginId = sharePluginList.get(0);
            RSDKShare.getInstance().share(mCurrentSharePluginId, shareParam);
        } else {
            RSDKShare.getInstance().share(shareParam);
        }
    }

    /**
     * Same as rgShare but without the null checks on listener and shareInfo, and without setting
     * rgSharelistener.
     */
    public void share(ShareInfo shareInfo, ShareListener listener) {
        PTLog.tag("PROCEDURE").d("share() invoked");
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("share", new Gson().toJson(shareInfo));
        if(initNotCalled()) {
            PTLog.tag("TIPS").e("please call init first!");
            listener.onShareFail("please call init first!");
            return;
        }
        mSharelistener = listener;
        Gson gson = new Gson();
        PTLog.tag("PARAM-SHARE").json(gson.toJson(shareInfo));
        DebugLog debugLog = new DebugLog("share", "", gson.toJson(shareInfo));
        DebugLogUtil.logToServer(debugLog);
        Map<String, String> shareParam = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("callbackHandler", shareInfo.getCallback());
            jsonObject.put("caption", shareInfo.getCaption());
            jsonObject.put("description", shareInfo.getDescription());
            jsonObject.put("link", shareInfo.getLink());
            jsonObject.put("name", shareInfo.getCaption());
            jsonObject.put("picture", shareInfo.getPictureUrl());
            shareParam.put("data", jsonObject.toString());
        } catch (Exception e) {
            listener.onShareFail("share fail");
            e.printStackTrace();
        }
        ArrayList<String> sharePluginList = RSDKShare.getInstance().getPluginId();
        if (sharePluginList.size() == 1) {
            mCurrentSharePluginId = sharePluginList.get(0);
            RSDKShare.getInstance().share(mCurrentSharePluginId, shareParam);
        } else {
            RSDKShare.getInstance().share(shareParam);
        }
    }

    /**
     * Needs init, a non-empty game user id, name and zone, and a customer-service plugin id, which
     * only multipleLoginToRsdk sets. The plugin is sent showFAQs with a JSON string of roleId,
     * roleName, level and zoneId; JSON errors are only printed.
     */
    public void showCustomerService(CustomerServiceInfo customerServiceInfo) {
        if(initNotCalled()) {
            PTLog.tag("TIPS").e("please call init first!");
            return;
        }
        Gson gson = new Gson();
        PTLog.tag("PARAM-showCustomerService").json(gson.toJson(customerServiceInfo));
        if (TextUtils.isEmpty(customerServiceInfo.getGameUserId()) ||
                TextUtils.isEmpty(customerServiceInfo.getGameUserName()) ||
                TextUtils.isEmpty(customerServiceInfo.getZoneId())) {
            RSDKChecker.showErrorMessage("显示客服失败，参数错误：GameUserId，GameUserName，ZoneId不能为null或空字符串");
            return;
        }
        if (TextUtils.isEmpty(mCurrentCustomerServicePluginId)) {
            PTLog.tag("TIPS").e("you have not login yet");
            return;
        }
        if (RSDKUser.getInstance().isFunctionSupported(mCurrentCustomerServicePluginId, "showFAQs")) {
            JSONObject customerServiceInfoJson = new JSONObject();
            try {
                customerServiceInfoJson.put("roleId", customerServiceInfo.getGameUserId());
                customerServiceInfoJson.put("roleName", customerServiceInfo.getGameUserName());
                customerServiceInfoJson.put("level", customerServiceInfo.getLevel());
                customerServiceInfoJson.put("zoneId", customerServiceInfo.getZoneId());
                RSDKParam param = new RSDKParam(customerServiceInfoJson.toString());
                RSDKUser.getInstance().callFunction(mCurrentCustomerServicePluginId, "showFAQs", param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            PTLog.tag("TIPS").e("showFAQs unsupport");
        }
    }

    /**
     * Asks the social plugin for the picture, name and installed fields. With exactly one social
     * plugin, the call names no plugin; otherwise it goes to the current login plugin. Results
     * arrive through social callback code 26, and an exception here fails the listener with its
     * message.
     */
    public void getFriendsInfo(GetFriendsInfoListener listener) {
        DebugLog debugLog = new DebugLog("getFriendsInfo", "", "");
        DebugLogUtil.logToServer(debugLog);
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("getFriendsInfo", "");
        PTLog.tag("PROCEDURE").d("getFriendsInfo invoked");
        if(initNotCalled()) {
            PTLog.tag("TIPS").e("please call init first!");
            listener.onGetFriendsInfoFail("please call init first!");
            return;
        }
        mGetFriendsInfolistener = listener;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fields", "picture,name,installed");
            jsonObject.put("defaultIcon", "icon");
            RSDKParam param = new RSDKParam(jsonObject.toString());
            if (mSocialPluginIdList.size() == 1) {
                RSDKSocial.getInstance().callFunction("getFriendsInfo", param);
            } else {
                RSDKSocial.getInstance().callFunction(mCurrentLoginPluginId, "getFriendsInfo", param);
            }
        } catch (Exception e) {
            listener.onGetFriendsInfoFail("message:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Synchronous: returns the customAction string of the current login plugin. It returns ""
     * before init, before a login plugin is chosen, or when the plugin lacks customAction.
     */
    public String getCurrencyInfo(Activity currentActivity) {
        PTLog.tag("PROCEDURE").d("getCurrencyInfo() invoked");
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("getCurrencyInfo", "");
        if(initNotCalled()) {
            PTLog.tag("TIPS").e("please call init first!");
            return "";
        }
        if(TextUtils.isEmpty(mCurrentLoginPluginId)){
            PTLog.tag("TIPS").e("plugin unsupport");
            return "";
        }
        if(RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId,"customAction")){
            return RSDKUser.getInstance().callStringFunction(mCurrentLoginPluginId, "customAction");
        }
        return "";
    }

    /**
     * Same routing as getFriendsInfo but asks for the id, picture and name fields. Success arrives
     * as social callback code 29.
     */
    public void getMyInfo(GetMyInfoListener listener) {
        DebugLog debugLog = new DebugLog("getMyInfo", "", "");
        DebugLogUtil.logToServer(debugLog);
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("getMyInfo", "");
        PTLog.tag("PROCEDURE").d("getMyInfo invoked");
        if(initNotCalled()) {
            PTLog.tag("TIPS").e("please call init first!");
            listener.onGetMyInfoFail("please call init first!");
            return;
        }
        mGetMyInfolistener = listener;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fields", "id,picture,name");
            jsonObject.put("defaultIcon", "icon");
            RSDKParam param = new RSDKParam(jsonObject.toString());
            if (mSocialPluginIdList.size() == 1) {
                RSDKSocial.getInstance().callFunction("getMyInfo", param);
            } else {
                RSDKSocial.getInstance().callFunction(mCurrentLoginPluginId, "getMyInfo", param);
            }
        } catch (Exception e) {
            listener.onGetMyInfoFail("message:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * This method and the plain lifecycle methods below log to the server and to analytics, then
     * forward the event to PluginWrapper.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PTLog.tag("PROCEDURE").d("onActivityResult() invoked");
        DebugLog debugLog = new DebugLog("onActivityResult", "", "");
        DebugLogUtil.logToServer(debugLog);
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("onActivityResult", "");
        PluginWrapper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clears mInitSuccessed so that gated calls report "init first" afterwards, then destroys the
     * plugins and releases RSDK. A new init(Context, ...) is needed before the SDK can be used
     * again.
     */
    public void onDestory() {
        PTLog.tag("PROCEDURE").d("onDestory() invoked");
        DebugLog debugLog = new DebugLog("onDestory", "", "");
        DebugLogUtil.logToServer(debugLog);
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("onDestory", "");
        mInitSuccessed = false;
        PluginWrapper.onDestroy();
        RSDK.getInstance().release();
    }

    public void onNewIntent(Intent intent) {
        PTLog.tag("PROCEDURE").d("onNewIntent() invoked");
        DebugLog debugLog = new DebugLog("onNewIntent", "", "");
        DebugLogUtil.logToServer(debugLog);
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("onNewIntent", "");
        PluginWrapper.onNewIntent(intent);
    }

    public void onPause() {
        PTLog.tag("PROCEDURE").d("onPause() invoked");
        DebugLog debugLog = new DebugLog("onPause", "", "");
        DebugLogUtil.logToServer(debugLog);
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("onPause", "");
        PluginWrapper.onPause();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PTLog.tag("PROCEDURE").d("onRequestPermissionsResult() invoked");
        DebugLog debugLog = new DebugLog("onRequestPermissionsResult", "", "");
        DebugLogUtil.logToServer(debugLog);
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("onRequestPermissionsResult", "");
        PluginWrapper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Also called by the plugin-load callback to replay an onStart that arrived before init.
     */
    public void onRestart() {
        PTLog.tag("PROCEDURE").d("onRestart() invoked");
        DebugLog debugLog = new DebugLog("onRestart", "", "");
        DebugLogUtil.logToServer(debugLog);
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("onRestart", "");
        PluginWrapper.onRestart();
    }

    /**
     * Before init, the call is only remembered in RSDKStatus, and the plugin-load callback replays
     * it once loading ends.
     */
    public void onResume() {
        if (initNotCalled()) {
            RSDKStatus.isNeedCallResume = true;
            return;
        }
        PTLog.tag("PROCEDURE").d("onResume() invoked");
        DebugLog debugLog = new DebugLog("onResume", "", "");
        DebugLogUtil.logToServer(debugLog);
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("onResume", "");
        PluginWrapper.onResume();
    }

    /**
     * Deferred like onResume, but the replay calls onRestart instead of this method.
     */
    public void onStart() {
        if (initNotCalled()) {
            RSDKStatus.isNeedCallStart = true;
            return;
        }
        PTLog.tag("PROCEDURE").d("onStart() invoked");
        DebugLog debugLog = new DebugLog("onStart", "", "");
        DebugLogUtil.logToServer(debugLog);
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("onStart", "");
        PluginWrapper.onStart();
    }

    public void onStop() {
        PTLog.tag("PROCEDURE").d("onStop() invoked");
        DebugLog debugLog = new DebugLog("onStop", "", "");
        DebugLogUtil.logToServer(debugLog);
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("onStop", "");
        PluginWrapper.onStop();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        PTLog.tag("PROCEDURE").d("onWindowFocusChanged() invoked");
        DebugLog debugLog = new DebugLog("onWindowFocusChanged", "", "");
        DebugLogUtil.logToServer(debugLog);
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("onWindowFocusChanged", "");
        PluginWrapper.onWindowFocusChanged(hasFocus);
    }

    /**
     * No init check; forwards the debug flag to RSDK.
     */
    public void setDebug(boolean debug) {
        RSDK.getInstance().setDebug(debug);
    }

    /**
     * Copies the game's user info into the framework GameUserInfo and hands it to the current
     * login plugin. An empty id, name, zone id or zone name logs the info and returns. The
     * pay-user, back-day and guide fields are fixed at "0", and the event type fills both isNew
     * and logType.
     */
    public void setGameUserInfo(com.peltetra.framework.controller.info.GameUserInfo info) {
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("setGameUserInfo",
                new Gson().toJson(info));
        if(initNotCalled()) {
            PTLog.tag("TIPS").e("please call init first!");
            return;
        }
        if (TextUtils.isEmpty(info.getGameUserId()) ||
                TextUtils.isEmpty(info.getGameUserName()) ||
                TextUtils.isEmpty(info.getZoneID()) ||
                TextUtils.isEmpty(info.getZoneName())) {
            PTLog.tag("TIPS").e(info.toString());
            return;
        }
        PTLog.tag("PARAM-SETGAMEUSERINFO").json(new Gson().toJson(info));
        com.peltetra.framework.GameUserInfo userInfo = new com.peltetra.framework.GameUserInfo();
        userInfo.platformUserID = mPid;
        userInfo.isPayUser = "0";
        userInfo.gameUserID = info.getGameUserId();
        userInfo.zoneID = info.getZoneID();
        userInfo.gameUserName = info.getGameUserName();
        userInfo.zoneName = info.getZoneName();
        userInfo.backday = "0";
        userInfo.inGuide = "0";
        userInfo.isNew = info.getEventType();
        userInfo.level = String.valueOf(info.getLevel());
        userInfo.logType = info.getEventType();

        // extData holds {"createTime":...} when a create time is given. It is "" when the create
        // time is empty or the JSON put throws.
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(info.getCreateTime())) {
            jsonObject = new JSONObject();
            try {
                jsonObject.put("createTime", info.getCreateTime());
            } catch (JSONException e) {
                jsonObject = null;
            }
        }
        userInfo.extData = jsonObject == null ? "" : jsonObject.toString();
        RSDKUser.setGameUserInfo(mCurrentLoginPluginId, userInfo);
    }

    public void setAlias(String alias) {
        if (initNotCalled()) {
            PTLog.tag("TIPS").e("please call init first!");
            return;
        }
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("setAlias", "");
        RSDKPush.getInstance().setAlias(alias);
    }

    public void setTags(ArrayList<String> pushTags) {
        if (initNotCalled()) {
            PTLog.tag("TIPS").e("please call init first!");
            return;
        }
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("setTags", "");
        RSDKPush.getInstance().setTags(pushTags);
    }

    /**
     * The push token arrives as push code 1, through onPushInitSuccess.
     */
    public void startPush(PushListener listener) {
        // The init check comes before the listener is stored, so an early call fails the listener
        // it was given and keeps any earlier one.
        PTLog.tag("PROCEDURE").d("startPush() invoked");
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("startPush", "");
        if (initNotCalled()) {
            PTLog.tag("TIPS").e("please call init first!");
            listener.onPushInitFail("please call init first!");
            return;
        }
        mPushListener = listener;
        RSDKPush.getInstance().startPush();
    }

    /**
     * Wraps the message as JSON under "data", with null turned into "". Routing follows the same
     * one-social-plugin rule as getFriendsInfo, and success comes back as social callback code 24.
     */
    public void invite(String message, InviteListener listener) {
        DebugLog debugLog = new DebugLog("invite", "", message);
        DebugLogUtil.logToServer(debugLog);
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("invite", message);
        PTLog.tag("PROCEDURE").d("invite() invoked");
        if (initNotCalled()) {
            PTLog.tag("TIPS").e("please call init first!");
            listener.onInviteFail("please call init first!");
            return;
        }
        mInvitelistener = listener;
        JSONObject inviteInfoJson = new JSONObject();
        String param = message == null ? "" : message;
        try {
            inviteInfoJson.put("message", param);
            HashMap<String, String> inviteParamMap = new HashMap<>();
            inviteParamMap.put("data", inviteInfoJson.toString());
            if (mSocialPluginIdList.size() == 1) {
                RSDKSocial.getInstance().inviteFriend(inviteParamMap);
            } else {
                RSDKSocial.getInstance().inviteFriend(mCurrentLoginPluginId, inviteParamMap);
            }
        } catch (Exception e) {
            listener.onInviteFail("message:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Needs init and a current login plugin. The plugin's bindAccount runs on the main thread with
     * an empty JSON object as its parameter, and an unsupported plugin fails the listener at once.
     */
    public void bindAccount(final BindAccountListener listener) {
        PTLog.tag("PROCEDURE").d("bindAccount() invoked");
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("bindAccount", "");
        if(initNotCalled()) {
            PTLog.tag("TIPS").e("please call init first!");
            listener.onBindFail("please call init first!");
            return;
        }
        mBindAccountListener = listener;
        if (TextUtils.isEmpty(mCurrentLoginPluginId)) {
            listener.onBindFail("you have not login yet");
            return;
        }
        if (RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId, "bindAccount")) {
            PluginWrapper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObject = new JSONObject();
                    RSDKParam param = new RSDKParam(jsonObject.toString());
                    RSDKUser.getInstance().callFunction(mCurrentLoginPluginId, "bindAccount", param);
                }
            });
        } else {
            listener.onBindFail("plugin unsupport bindaccount");
        }
    }

    /**
     * No init check. The gravity int is wrapped in RSDKParam and passed only when the current
     * login plugin supports showToolBar.
     */
    public void showToolBar(int gravity) {
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("showToolBar", gravity + "");
        if(RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId, "showToolBar")) {
            RSDKUser.getInstance().callFunction(mCurrentLoginPluginId, "showToolBar", new RSDKParam(gravity));
        }
    }

    /**
     * No init check; calls hideToolBar only when the current login plugin supports it.
     */
    public void hideToolBar() {
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("hideToolBar", "");
        if(RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId, "hideToolBar")) {
            RSDKUser.getInstance().callFunction(mCurrentLoginPluginId, "hideToolBar");
        }
    }

    /**
     * Needs an earlier login() call. With no current plugin, it falls back to the only user
     * plugin, as exit does. Results come from user callback codes 15 and 16, or 7 and 8 when
     * logout is used, and all of them are reported as account-switch events.
     */
    public void accountSwitch() {
        DebugLog debugLog = new DebugLog("accountSwitch", "", "");
        DebugLogUtil.logToServer(debugLog);
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("accountSwitch", "");
        PTLog.tag("PROCEDURE").d("accountSwitch() invoked");
        // Checked before init, so a game that never called login gets only a log line and no
        // callback.
        if (mLoginListener == null) {
            PTLog.tag("TIPS").e("you have not call login yet");
            return;
        }
        if(initNotCalled()) {
            PTLog.tag("TIPS").e("please call init first!");
            mLoginListener.onAccountSwitchFail("please call init first!");
            return;
        }
        if (TextUtils.isEmpty(mCurrentLoginPluginId)) {
            String onlyUserPluginId = getOnlyUserPluginId();
            if (onlyUserPluginId == null) {
                mLoginListener.onAccountSwitchFail("you have not login yet!");
                PTLog.tag("TIPS").e("plugin unsupport");
                return;
            }
            mCurrentLoginPluginId = onlyUserPluginId;
        }
        // fall back to logout when the plugin has no account switch
        String switchFunctionName;
        if (RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId, "accountSwitch")) {
            switchFunctionName = "accountSwitch";
        } else if (RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId, "logout")) {
            switchFunctionName = "logout";
        } else {
            // A plugin with neither function counts as switched, and success is reported at once.
            mLoginListener.onAccountSwitchSuccess("Account Switch Success");
            return;
        }
        RSDKUser.getInstance().callFunction(mCurrentLoginPluginId, switchFunctionName);
    }

    /**
     * Returns true when a key is empty, showing an error only for the first empty one in the order
     * appKey, appSecret, privateKey. Returns false when all three are present.
     */
    private boolean initKeyIsEmpty(String appKey, String appSecret, String privateKey) {
        if (TextUtils.isEmpty(appKey)) {
            RSDKChecker.showErrorMessage("初始化失败，参数错误：appKey不能为null或空字符串");
        } else if (TextUtils.isEmpty(appSecret)) {
            RSDKChecker.showErrorMessage("初始化失败，参数错误：appSecret不能为null或空字符串");
        } else if (TextUtils.isEmpty(privateKey)) {
            RSDKChecker.showErrorMessage("初始化失败，参数错误：privateKey不能为null或空字符串");
        } else {
            return false;
        }
        return true;
    }

    /**
     * Also runs the PermissionsChecker check on each call, so every gated public method triggers
     * it, not only init.
     */
    private boolean initNotCalled() {
        PermissionsChecker.getInstance().checker();
        return !mInitSuccessed;
    }
    /**
     * Acts only on the first plugin init success of any family; later ones change nothing. The
     * listener is told on the main thread only if loading has already ended; otherwise the
     * load-end callback reports.
     */
    private void setInitsuccess(final String msg) {
        if (!mInitSuccessed) {
            mInitSuccessed = true;
            PluginWrapper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mLoadPluginEnd)
                        mInitlistener.onInitSuccess(msg);
                }
            });
        }
    }

    /**
     * Installs one listener per plugin family. Init-success codes from the user, IAP, share and
     * social families all go to setInitsuccess, while user and IAP init failures go straight to
     * onInitFail.
     */
    private void setListener() {
        RSDKUser.getInstance().setListener(new RSDKListener() {
            @Override
            public void onCallBack(int code, String msg) {
                PTLog.tag("USER-CALLBACK").d("[UserPlugin code:" + code + ",msg:" + msg + "]");
                // A null message becomes "" so the analytics calls and the JSON parse below get a
                // string.
                if (msg == null) msg = "";
                switch (code) {
                    case 0:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("USER_ACTION_RET_INIT_SUCCESS", msg);
                        setInitsuccess("UserPlugin InitSuccess");
                        break;
                    case 1:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("USER_ACTION_RET_INIT_FAIL", msg);
                        mInitlistener.onInitFail("UserPlugin InitFail");
                        break;
                    case 2:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("USER_ACTION_RET_LOGIN_SUCCESS", msg);
                        PTLog.tag("USER-CALLBACK").d("登陆成功回调");

                        JSONObject json = null;
                        String userType = null;
                        String thirdUserId = null;
                        String customData = null;
                        String rsdkSign = null;
                        String loginTime = null;
                        String pidPrefix = null;
                        String prefixPid = null;
                        try {
                            // optString gives "" for missing keys. A message that is not JSON
                            // throws, fails the login and leaves onCallBack through the return
                            // instead of the break.
                            json = new JSONObject(msg);
                            pidPrefix = json.optString("pid_prefix");
                            mPid = json.optString("pid");
                            // Example: pid_prefix ab and pid 123 give ab123, which is kept in
                            // mPrefixPid for the analytics payloads.
                            prefixPid = pidPrefix + mPid;
                            mPrefixPid = prefixPid;
                            userType = json.optString("user_type");
                            thirdUserId = json.optString("third_userid");
                            customData = json.optString("custom_data");
                            rsdkSign = json.optString("rsdk_sign");
                            loginTime = json.optString("rsdk_login_time");
                        } catch (Exception e) {
                            PTLog.tag("TIPS").e(msg);
                            mLoginListener.onLoginFail("DATA FORM ERROR");
                            e.printStackTrace();
                            return;
                        }

                        String facebookUserId = null;
                        // Only when user_type is "2" and the current plugin supports the id
                        // function named below is an extra id fetched; otherwise it stays null in
                        // UserInfo.
                        if ("2".equals(userType)) {
                            if (!TextUtils.isEmpty(mCurrentLoginPluginId) && RSDKUser.getInstance().isFunctionSupported(mCurrentLoginPluginId, "getFacebookUserID")) {
                                facebookUserId = RSDKUser.getInstance().callStringFunction(mCurrentLoginPluginId, "getFacebookUserID");
                            }
                        }
                        // The pid also goes to UserInfo as a digest computed by MD5Util.
                        String md5Pid = MD5Util.md5(mPid);
                        UserInfo user = new UserInfo(prefixPid, userType, facebookUserId, pidPrefix, mPid, thirdUserId, customData, md5Pid, rsdkSign, loginTime);
                        mLoginListener.onLoginSuccess(user);
                        break;
                    case 5:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("USER_ACTION_RET_LOGIN_FAIL", msg);
                        mLoginListener.onLoginFail(msg);
                        break;
                    case 6:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("USER_ACTION_RET_LOGIN_CANCEL",
                                msg);
                        mLoginListener.onLoginCancel(msg);
                        break;
                    case 15:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("USER_ACTION_RET_ACCOUNTSWITCH_SUCCESS", msg);
                        mLoginListener.onAccountSwitchSuccess(msg);
                        break;
                    case 16:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("USER_ACTION_RET_ACCOUNTSWITCH_FAIL", msg);
                        mLoginListener.onAccountSwitchFail(msg);
                        break;
                    // Logout results are reported as account-switch results, matching the fallback
                    // to logout in accountSwitch.
                    case 7:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("USER_ACTION_RET_LOGOUT_SUCCESS", msg);
                        mLoginListener.onAccountSwitchSuccess(msg);
                        break;
                    case 8:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("USER_ACTION_RET_LOGOUT_FAIL", msg);
                        mLoginListener.onAccountSwitchFail(msg);
                        break;
                    case 12:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("USER_ACTION_RET_EXIT_PAGE", msg);
                        // After onSdkExit the process ends through System.exit(0).
                        mExitListener.onSdkExit();
                        System.exit(0);
                        break;
                    case 22:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("USER_ACTION_TYPE_BIND_ACCOUNT", msg);
                        mBindAccountListener.onBindSuccess(msg);
                        break;
                    case 32:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("USER_ACTION_RET_BIND_ACCOUNT_FAIL", msg);
                        mBindAccountListener.onBindFail(msg);
                        break;
                    case 34:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("USER_ACTION_RET_BIND_ACCOUNT_CANCEL", msg);
                        mBindAccountListener.onBindcancel();
                        break;
                    case 35:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("USER_ACTION_RET_ANTI_ADDICTIONQUERY_NO_CERTIFICATION", msg);
                        mLoginListener.onAntiAddictionQueryNoCertification(msg);
                        break;
                    case 36:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("USER_ACTION_RET_ANTI_ADDICTIONQUERY_ADULT", msg);
                        mLoginListener.onAntiAddictionQueryAdult(msg);
                        break;
                    case 37:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("USER_ACTION_RET_ANTI_ADDICTIONQUERY_NO_ADULT", msg);
                        mLoginListener.onAntiAddictionQueryNoAdult(msg);
                        break;
                    // Any code not listed reaches the login listener as a custom function
                    // callback, with the code given as a string.
                    default:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("USER_ACTION_RET_DEFAULT" + code, msg);
                        mLoginListener.onCustomFunctionCallbak(code + "", msg);
                        break;
                }
            }
        });

        RSDKIAP.getInstance().setListener(new RSDKListener() {
            @Override
            public void onCallBack(int code, String msg) {
                PTLog.tag("IAP-CALLBACK").d("[IAPPlugin code:" + code + ",msg:" + msg + "]");
                // Pay state is reset before dispatch on every IAP callback, init codes included.
                RSDKIAP.getInstance().resetPayState();
                switch (code) {
                    case 5:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("IAP_PAYRESULT_INIT_SUCCESS", msg);
                        setInitsuccess("IAPPlugin InitSuccess");
                        break;
                    case 6:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("IAP_PAYRESULT_INIT_FAIL", msg);
                        mInitlistener.onInitFail("IAPPlugin InitFail");
                        break;
                    case 2:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("IAP_PAYRESULT_CANCEL", msg);
                        mPayListener.onPayCancel("pay cancel");
                        break;
                    case 0:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("IAP_PAYRESULT_SUCCESS", msg);
                        mPayListener.onPaySuccess("pay success");
                        break;
                    // Every other code, failures included, calls onPayFail with the text "pay
                    // cancel".
                    default:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("IAP_PAYRESULT_DEFAULT" + " code:" + code, msg);
                        mPayListener.onPayFail("pay cancel");
                        break;
                }
            }
        });

        RSDKPush.getInstance().setListener(new RSDKListener() {
            @Override
            public void onCallBack(int code, String msg) {
                PTLog.tag("PUSH-CALLBACK").d(msg);
                switch (code) {
                    case 0:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("PUSH_ACTION_RET_RECEIVEMESSAGE", msg);
                        break;
                    // Without a listener, the token is only sent as an analytics event.
                    case 1:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("PUSH_ACTION_RET_RECEIVETOKEN", msg);
                        if (mPushListener != null) {
                            mPushListener.onPushInitSuccess(msg);
                        }
                        break;
                    // Codes other than 1, including incoming messages under code 0, are only
                    // recorded.
                    default:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("PUSH_ACTION_RET_DEFAULT" + " code：" + code, msg);
                }
            }
        });

        RSDKShare.getInstance().setListener(new RSDKListener() {
            @Override
            public void onCallBack(int code, String msg) {
                PTLog.tag("SHARE-CALLBACK").d("code:" + code + ",message:" + msg);
                switch (code) {
                    // Share plugins can also complete init through code 0. Code 1 is a failure and
                    // 23 a success, and both are skipped while no share listener is set.
                    case 0:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("SHARE_ACTION_RET_INIT_SUCCESS", msg);
                        setInitsuccess("Share InitSuccess");
                        break;
                    case 1:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("SHARE_ACTION_RET_SHARE_FAIL", msg);
                        if (mSharelistener != null) {
                            mSharelistener.onShareFail(msg);
                        }
                        break;
                    case 23:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("SHARE_ACTION_RET_SHARE_SUCCESS", msg);
                        if (mSharelistener != null) {
                            mSharelistener.onShareSuccess(msg);
                        }
                        break;
                    default:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("SHARE_ACTION_RET_DEFAULT" + " code：" + code, msg);
                }
            }
        });

        RSDKSocial.getInstance().setListener(new RSDKListener() {
            @Override
            public void onCallBack(int code, String msg) {
                PTLog.tag("SOCIAL-CALLBACK").d("[Socialplugin code:" + code + ",message:" + msg + "]");
                if (msg == null) msg = "";
                // Codes 24, 26 and 29 map to invite, friends info and my info. Code 30 and unknown
                // codes are only recorded.
                switch (code) {
                    case 0:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("SOCIAL_ACTION_RET_INIT_SUCCESS", msg);
                        setInitsuccess("Social InitSuccess");
                        break;
                    case 24:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("SOCIAL_ACTION_TYPE_INVITE_FRIEND", msg);
                        if (mInvitelistener != null) {
                            mInvitelistener.onInviteSuccess(msg);
                        }
                        break;
                    case 26:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("SOCIAL_ACTION_TYPE_FB_GET_FRIEND", msg);
                        if (mGetFriendsInfolistener != null) {
                            mGetFriendsInfolistener.onGetFriendsInfoSuccess(msg);
                        }
                        break;
                    case 29:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("SOCIAL_ACTION_TYPE_FB_GET_MYINFO", msg);
                        if (mGetMyInfolistener != null) {
                            mGetMyInfolistener.onGetMyInfoSuccess(msg);
                        }
                        break;
                    case 30:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("SOCIAL_ACTION_TYPE_GETSOCIL_BACKTOGAME_USERID", msg);
                        break;
                    default:
                        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("SOCIAL_ACTION_TYPE_DEFAULT" + " code：" + code, msg);
                }
            }
        });

    }

    /**
     * Holder idiom: the JVM builds INSTANCE when this class is first used, which makes creation
     * thread-safe without locking.
     */
    private static class SingletonHolder {
        private static final RSDKPlatform INSTANCE = new RSDKPlatform();
    }

    /**
     * Private, so getInstance is the only way in. It only fetches the ControlTime singleton.
     */
    private RSDKPlatform() {
        mControlTime = ControlTime.getInstance();
    }

    /**
     * Asks the user to confirm quitting. Confirming calls onSdkExit on the listener stored by
     * exit, moves the task to the back, kills the process and calls System.exit(1); cancelling
     * just closes the dialog. The context is cast to Activity, which the type check in init
     * ensures unless setmContext replaced it.
     */
    public void showExitView() {
        DotAnalyticsUtil.getInstance().sendDotAnalyticsToServer("showExitView", "");
        // API 21 and above use the Material light alert theme. Older versions use Theme_Dialog
        // with the same text and buttons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext, android.R.style.Theme_Material_Light_Dialog_Alert);
            builder.setTitle(ResourcesUtil.getStringId(mContext, "RSDK_EXIT_TITLE"));
            builder.setMessage(ResourcesUtil.getStringId(mContext, "RSDK_EXIT_MESSAGE")).setCancelable(true)
                    .setPositiveButton(ResourcesUtil.getStringId(mContext, "RSDK_TEXT_SURE"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mExitListener.onSdkExit();
                            ((Activity) mContext).moveTaskToBack(true);
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(1);
                        }
                    }).setNegativeButton(ResourcesUtil.getStringId(mContext, "RSDK_EXIT_CANCEL"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
            builder.create().show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext, android.R.style.Theme_Dialog);
            builder.setTitle(ResourcesUtil.getStringId(mContext, "RSDK_EXIT_TITLE"));
            builder.setMessage(ResourcesUtil.getStringId(mContext, "RSDK_EXIT_MESSAGE")).setCancelable(true)
                    .setPositiveButton(ResourcesUtil.getStringId(mContext, "RSDK_TEXT_SURE"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mExitListener.onSdkExit();
                            ((Activity) mContext).moveTaskToBack(true);
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(1);
                        }
                    }).setNegativeButton(ResourcesUtil.getStringId(mContext, "RSDK_EXIT_CANCEL"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
            builder.create().show();
        }

    }
}
