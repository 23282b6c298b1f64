/*
 * Hosts an HTML5 game in a WebView and boots the platform SDK, whose init callback decides which
 * URL the WebView loads. onCreate reads manifest metadata, may start a background fullscreen
 * check, and builds and configures the WebView; initRSDK reads more metadata, restores the stored
 * cross-zone data and starts the SDK. On init success, either getGameUrl fetches a dynamic URL on
 * a worker thread and posts the result to myHandler, or the static GAME_URL is loaded directly.
 * With CROSS_ZONE_SWITCH on, the URL first gets country, language and area parameters from
 * multiAreaUrlMaker, possibly after getCommonSupAppIdByCountryCode has looked up the area id and
 * reported back through myHandlerGetSubAppId. Lifecycle callbacks are forwarded to RSDKPlatform,
 * and foreground changes are pushed to the page's JavaScript.
 */
package rsdk.webgame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.peltetra.Util.ResourcesUtil;
import com.peltetra.framework.controller.ExitListener;
import com.peltetra.framework.controller.InitListener;
import com.peltetra.framework.controller.impl.RSDKPlatform;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import ren.yale.android.cachewebviewlib.CacheWebView;

import rsdk.webgame.util.DealGameInfo;
import rsdk.webgame.util.DeviceHelper;
import rsdk.webgame.util.GetPackageInfo;
import rsdk.webgame.util.ThreadPoolUtil;

public class MainActivity extends Activity {
    /**
     * Message codes for myHandler, which receives the dynamic-URL result; they share the values 1
     * and -1 with the sub-app-id codes but are delivered to a different handler.
     */
    private static final int GET_GAME_URL_SUCCESS = 1;
    private static final int GET_GAME_URL_FAIL = -1;
    private static String Tag = "RSDKH5-MainActivity";
    private static String MultiAreaTag = "MultiArea";
    public Context mContext;
    private String APP_KEY;
    private String APP_SECRET;
    private String PRIVATE_KEY;
    private String TEST_URL;
    private String GAME_URL;
    /**
     * Set from metadata in initRSDK; when true, onInitSuccess fetches a dynamic URL instead of
     * loading GAME_URL directly, and the cross-zone handling then happens inside myHandler.
     */
    public static Boolean OPEN_GET_GAME_URL = false;
    /**
     * When true, every game URL is built by multiAreaUrlMaker with area, country and language
     * parameters; when false only the cache-busting v parameter is added.
     */
    public static Boolean CROSS_ZONE_SWITCH = false;
    private String CrossZoneGetCommonSupAppIdUrl;
    private String GetGameUrl;
    private static final int GET_SUBAPPID_SUCCESS = 1;
    private static final int GET_SUBAPPID_FAIL = -1;
    /**
     * Compared against "true"; String.valueOf of a missing metadata key yields "null", which
     * counts as off.
     */
    public static String USE_CACHE = "false";
    public static Boolean Back_Press_Switch = false;
    /**
     * Static and assigned in onCreate; the handlers, lifecycle callbacks and reload methods all
     * load URLs through this one view.
     */
    public static WebView webView;
    /**
     * Replaced each time a sub-app-id lookup starts; the worker in getCommonSupAppIdByCountryCode
     * posts to whichever handler this field holds when it finishes, so callers assign it before
     * starting the lookup.
     */
    private WeakRefHandler myHandlerGetSubAppId;
    /**
     * Toggled by onResume and onPause, and by onStart and onStop for the second flag.
     */
    public static boolean isOnResume = false;
    public static boolean isForeignGround = false;
    public static boolean isLogin = false;
    /**
     * Each lower-case field holds the current value; its capitalized partner holds the key name
     * used to read that value from DealGameInfo.
     */
    public static String areaCommonSupAppId = "";
    public static String AreaCommonSubAppId = "areaCommonSupAppId";
    public static String deviceCountryCode = "";
    public static String DeviceCountryCode = "deviceCountryCode";
    public static String deviceLanguage = "";
    public static String DeviceLanguage = "deviceLanguage";
    public static String area = "";
    /**
     * Created in onCreate before initRSDK, because initRSDK immediately reads the stored
     * last-login data through it.
     */
    DealGameInfo dealGameInfo;
    /**
     * True only when all three stored last-login values were non-empty at start-up; the URL is
     * then built from restored data without a network lookup.
     */
    public static Boolean localGameInfoComplete = false;
    /**
     * Set when stored data is incomplete; multiAreaUrlMaker adds isFirstLogin=true once and then
     * clears the flag, so only the first URL built carries it.
     */
    public static Boolean isFirstLogin = false;
    /**
     * Record key under which DealGameInfo keeps the last used area id, country code and language;
     * initRSDK reads it back on the next launch.
     */
    public static String LastLoginInfo = "LatsLoginInfo";
    /**
     * Fallbacks from metadata, used when the area lookup fails or returns no id.
     */
    public static String CrossZoneDefaultCommonAreaSubAppID = "";
    public static String CrossZoneDefaultCommonCountryCode = "";
    /**
     * Remembers the dynamic URL so reLoadWebviewByGameChangeArea can reload it with new area
     * parameters.
     */
    private static String lastLoginUrl = "";
    /**
     * True only after a successful dynamic fetch; an area switch reuses lastLoginUrl only in that
     * case.
     */
    private static boolean getDynamicUrl = false;
    /**
     * Starts true, is replaced by the stored preference in onCreate and may change again once
     * checkFullscreenModels gets its answer; hideSystemUi reads it.
     */
    private boolean mFullscreen = true;
     private String mCheckFullscreenUrl;
    /**
     * Receives exactly one result message per getGameUrl call; the Handler is bound to the main
     * looper because the activity instance is created there, so loadUrl runs on the UI thread.
     */
    Handler myHandler = new WeakRefHandler(mContext) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_GAME_URL_SUCCESS:
                    // Recorded so later area switches know that lastLoginUrl holds a usable
                    // dynamic URL.
                    getDynamicUrl = true;
                    String dynamicUrl = (String) msg.obj;
                    Log.d("devlog", "GET_GAME_URL_SUCCESS msg:" + dynamicUrl);
                    // Overwriting GAME_URL makes fallbacks, area reloads and the game-page check
                    // in shouldOverrideUrlLoading all use the dynamic URL from now on.
                    GAME_URL = dynamicUrl;

                    if (MainActivity.CROSS_ZONE_SWITCH) {
                        executeNextLogicAfterGetDynamicUrlSucceed(dynamicUrl);
                    } else {
                        if (!TextUtils.isEmpty(dynamicUrl)) {
                            // Adds v with the current epoch seconds so each load has a fresh URL;
                            // the separator depends on an existing query, e.g. "g/index?x=1"
                            // becomes "g/index?x=1&v=<seconds>" and "g/index" becomes
                            // "g/index?v=<seconds>".
                            if (dynamicUrl.contains("?")) {
                                webView.loadUrl(dynamicUrl + "&v=" + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
                            } else {
                                webView.loadUrl(dynamicUrl + "?v=" + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
                            }
                        }
                    }
                    break;
                case GET_GAME_URL_FAIL:
                    getDynamicUrl = false;
                    Log.d("devlog", "GET_GAME_URL_FAIL msg:" + msg.obj + " 加载静态游戏链接");

                    if (MainActivity.CROSS_ZONE_SWITCH) {
                        executeNextLogicAfterGetDynamicUrlFailed();
                    } else {
                        // The fetch failed, so the static GAME_URL read from metadata is loaded
                        // with the same cache-busting parameter.
                        if (GAME_URL.contains("?")) {
                            webView.loadUrl(GAME_URL + "&v=" + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
                        } else {
                            webView.loadUrl(GAME_URL + "?v=" + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
                        }
                    }
                    break;
                // Any other message code is handled exactly like a failure.
                default:
                    if (MainActivity.CROSS_ZONE_SWITCH) {
                        executeNextLogicAfterGetDynamicUrlFailed();
                    } else {
                        if (GAME_URL.contains("?")) {
                            webView.loadUrl(GAME_URL + "&v=" + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
                        } else {
                            webView.loadUrl(GAME_URL + "?v=" + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
                        }
                    }
            }
            super.handleMessage(msg);
        }
    };
    ExecutorService executorService = ThreadPoolUtil.getExecutorService();

    /**
     * 检查机型是否需要设置全屏
     */
    private void checkFullscreenModels(final String reqUrl){
        Log.d(Tag,"checkFullscreenModels invoke!");
        Log.d(Tag,"reqUrl=>"+reqUrl);
        // Runs the GET on the pool thread; the body lines are joined without separators, and only
        // an exact "noFullscreen" turns fullscreen off. The result is written to preference file
        // "flag" under "fullscreen", which onCreate reads on the next launch. On any exception
        // nothing is written, so the earlier value stays.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                BufferedReader reader = null;
                try {
                    URL url = new URL(reqUrl);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    InputStream in = connection.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder respones = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        respones.append(line);
                    }
                    Log.d(Tag, "Fullscreen=>" + respones.toString());

                    if ("noFullscreen".equals(respones.toString())) {
                        // Updating the field also affects later hideSystemUi calls in this
                        // session.
                        mFullscreen = false;
                    } else {
                        mFullscreen = true;
                    }
                    SharedPreferences sharedPreferences = getSharedPreferences("flag",
                        Context.MODE_PRIVATE);
                    sharedPreferences.edit().putBoolean("fullscreen", mFullscreen).apply();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }
    /**
     * Stores the dynamic URL for area switches. With complete stored data it loads at once;
     * otherwise it installs a handler and starts the lookup. All three handler branches load the
     * same way because the worker has already written fetched or default values through
     * setCrossZoneData before posting.
     */
    private void executeNextLogicAfterGetDynamicUrlSucceed(final String url) {
        lastLoginUrl = url;

        if (MainActivity.localGameInfoComplete) {
            webView.loadUrl(multiAreaUrlMaker(url,MainActivity.areaCommonSupAppId,MainActivity.deviceCountryCode,MainActivity.deviceLanguage));
        } else {
            Log.d(MultiAreaTag, "get subappid invoke!");
            // Assigned before the lookup starts, since the worker posts to this field.
            myHandlerGetSubAppId = new WeakRefHandler(mContext) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case GET_SUBAPPID_SUCCESS:
                            webView.loadUrl(multiAreaUrlMaker(url,MainActivity.areaCommonSupAppId,MainActivity.deviceCountryCode,MainActivity.deviceLanguage));
                            break;
                        case GET_SUBAPPID_FAIL:
                            webView.loadUrl(multiAreaUrlMaker(url,MainActivity.areaCommonSupAppId,MainActivity.deviceCountryCode,MainActivity.deviceLanguage));
                            break;
                        default:
                            webView.loadUrl(multiAreaUrlMaker(url,MainActivity.areaCommonSupAppId,MainActivity.deviceCountryCode,MainActivity.deviceLanguage));
                    }
                    super.handleMessage(msg);
                }

            };
            // The lookup uses the device's current country code, not any stored one.
            getCommonSupAppIdByCountryCode(GetPackageInfo.getDeviceCountryCode(mContext));
        }
    }


    /**
     * Same flow as the success case but with the static GAME_URL, and lastLoginUrl is left as it
     * was.
     */
    private void executeNextLogicAfterGetDynamicUrlFailed() {
        if (MainActivity.localGameInfoComplete) {
            webView.loadUrl(multiAreaUrlMaker(GAME_URL,MainActivity.areaCommonSupAppId,MainActivity.deviceCountryCode,MainActivity.deviceLanguage));
        } else {
            myHandlerGetSubAppId = new WeakRefHandler(mContext) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case GET_SUBAPPID_SUCCESS:
                            webView.loadUrl(multiAreaUrlMaker(GAME_URL,MainActivity.areaCommonSupAppId,MainActivity.deviceCountryCode,MainActivity.deviceLanguage));
                            break;
                        case GET_SUBAPPID_FAIL:
                            webView.loadUrl(multiAreaUrlMaker(GAME_URL,MainActivity.areaCommonSupAppId,MainActivity.deviceCountryCode,MainActivity.deviceLanguage));
                            break;
                        default:
                            webView.loadUrl(multiAreaUrlMaker(GAME_URL,MainActivity.areaCommonSupAppId,MainActivity.deviceCountryCode,MainActivity.deviceLanguage));
                    }
                    super.handleMessage(msg);
                }

            };
            getCommonSupAppIdByCountryCode(GetPackageInfo.getDeviceCountryCode(mContext));
        }
    }


    /**
     * Static accessor for the current area id, with a log line on each call.
     */
    public static String getAreaCommonSupAppId() {
        Log.d(MultiAreaTag,"getAreaCommonSupAppId invoked! areaCommonSupAppId => "+areaCommonSupAppId);
        return areaCommonSupAppId;
    }

    private void getCommonSupAppIdByCountryCode(final String countryCode) {
        Log.d(MultiAreaTag,"getCommonSupAppIdByCountryCode is invoke!");

        // Worker thread. An empty lookup URL posts failure without touching the static fields.
        // Otherwise it sends GET <url>?os=android&countryCode=<code>, reads "common_subappid" and
        // "area" from the JSON body (area is only logged), sets the static fields and posts
        // success or failure.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(CrossZoneGetCommonSupAppIdUrl)) {
                    sendGetSubAppIDFailMessage();
                    return;
                }
                HttpURLConnection connection = null;
                BufferedReader reader = null;
                try {

                    String resultAreaCommonSupAppId = "";
                    String resultArea = "";

                    String finalGetUrl = CrossZoneGetCommonSupAppIdUrl+ "?os=android&countryCode=" + countryCode;
                    Log.d(MultiAreaTag,"get areaCommonSupAppId ===> finalGetUrl:" + finalGetUrl);

                    URL url = new URL(finalGetUrl);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    InputStream in = connection.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder respones = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        respones.append(line);
                    }


                    try {
                        JSONObject jsonObject = new JSONObject(respones.toString());//解析json数据
                        // optString returns an empty string for a missing key, and a JSONException
                        // leaves the initial empty value, so a bad body lands in the default
                        // branch below.
                        resultAreaCommonSupAppId = jsonObject.optString("common_subappid");
                        resultArea = jsonObject.optString("area");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    Log.d(MultiAreaTag,"get resultAreaCommonSupAppId from RBS => "+resultAreaCommonSupAppId);
                    Log.d(MultiAreaTag,"get resultArea from RBS => "+resultArea);

                     String language = GetPackageInfo.getDeviceLanguage();

                    if(!resultAreaCommonSupAppId.isEmpty()){
                        setCrossZoneData(resultAreaCommonSupAppId, countryCode, language);
                        Message msg = Message.obtain();
                        msg.what = GET_SUBAPPID_SUCCESS;
                        // The success message carries the raw response body; the handlers ignore
                        // it and read the static fields instead.
                        msg.obj = respones.toString();
                        myHandlerGetSubAppId.sendMessage(msg);
                    }else{
                        //RBS请求失败，使用默认
                        resultAreaCommonSupAppId = CrossZoneDefaultCommonAreaSubAppID;
                        setCrossZoneData(resultAreaCommonSupAppId, countryCode, language);
                        sendGetSubAppIDFailMessage();
                    }

                    // Saved twice: under LastLoginInfo so initRSDK can restore it on the next
                    // launch, and under the area id itself so reLoadWebviewByGameChangeArea can
                    // find this area's data later.
                    dealGameInfo.saveCompleteGameInfo(LastLoginInfo,resultAreaCommonSupAppId,countryCode,language);
                    dealGameInfo.saveCompleteGameInfo(resultAreaCommonSupAppId,resultAreaCommonSupAppId,countryCode,language);

                } catch (Exception e) {
                    // A network or read failure sets the defaults but saves nothing, so the next
                    // launch again counts as a first login.
                    e.printStackTrace();
                    //RBS请求异常，使用默认
                    setCrossZoneData(CrossZoneDefaultCommonAreaSubAppID, countryCode, GetPackageInfo.getDeviceLanguage());
                    sendGetSubAppIDFailMessage();
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }

            }
        });
    }
    /**
     * Writes the three static fields read by the URL builders; it is called from both the worker
     * and the main thread, and the writes are serialized under the class lock.
     */
    public static synchronized void setCrossZoneData(String commonSupAppId, String countryCode, String language) {
        Log.d(MultiAreaTag,"setCrossZoneData invoke!");
        Log.d(MultiAreaTag,"commonSupAppId => "+commonSupAppId);
        Log.d(MultiAreaTag,"countryCode => "+countryCode);
        Log.d(MultiAreaTag,"language => "+language);
        areaCommonSupAppId = commonSupAppId;
        deviceCountryCode = countryCode;
        deviceLanguage = language;
    }


    /**
     * Posts failure to the current sub-app-id handler, whose branches all still build a URL from
     * the static fields.
     */
    public void sendGetSubAppIDFailMessage() {
        Message msg = Message.obtain();
        msg.what = GET_SUBAPPID_FAIL;
        msg.obj = "fail";
        myHandlerGetSubAppId.sendMessage(msg);
    }

    /**
     * Sends the current area id to the SDK's "user" plugin through callFunction.
     */
    public static void sendCommonSubAppIdToPlugin(){
        Log.d(MultiAreaTag,"sendCommonSubAppIdToPlugin invoked!");
        RSDKPlatform.getInstance().callFunction("user", "reciveCommonSubAppId", areaCommonSupAppId);
    }

    //region Get DynamicUrl


    private void getGameUrl() {
        // Worker thread. It builds
        // GetGameUrl?os=android&bundleIdentifier=<package>&version=<versionName>, and any body
        // containing "http" anywhere is posted whole as the new game URL. Every other path,
        // including an empty endpoint, a missing package or version name, or an exception, ends in
        // sendFailMessage.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(GetGameUrl)) {
                    sendFailMessage();
                    return;
                }

                HttpURLConnection connection = null;
                BufferedReader reader = null;
                try {
                    String packageName = getPackageName(mContext);
                    String versionName = getVersionName(mContext);
                    if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(versionName)) {
                        String finalGetUrl = GetGameUrl + "?os=android&bundleIdentifier=" + packageName + "&version=" + versionName;
                        Log.d("devlog", "get apkinfo  baoming:" + packageName + "  version:" + versionName + " finalGetUrl:" + finalGetUrl);

                        URL url = new URL(finalGetUrl);
                        connection = (HttpURLConnection) url.openConnection();
                        connection.setRequestMethod("GET");
                        connection.setConnectTimeout(5000);
                        connection.setReadTimeout(5000);
                        InputStream in = connection.getInputStream();
                        reader = new BufferedReader(new InputStreamReader(in));
                        StringBuilder respones = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            respones.append(line);
                        }
                        String result = respones.toString();
                        Log.d("devlog", "result:" + result);
                        // Only a substring test; the whole body, not just the URL part, becomes
                        // GAME_URL in myHandler.
                        if (result.contains("http")) {
                            Message msg = Message.obtain();
                            msg.what = GET_GAME_URL_SUCCESS;
                            msg.obj = respones.toString();
                            myHandler.sendMessage(msg);
                        } else {
                            sendFailMessage();
                        }
                    } else {
                        sendFailMessage();
                        Log.d("devlog", "packagename or versionname is empty");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sendFailMessage();

                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }

            }
        });
    }
    //endregion

    public void sendFailMessage() {
        // Failure result for myHandler, which then falls back to the static GAME_URL or the
        // cross-zone failure path.
        Message msg = Message.obtain();
        msg.what = GET_GAME_URL_FAIL;
        msg.obj = "fail";
        myHandler.sendMessage(msg);
    }

    /**
     * Static helper taking a Context, separate from the no-argument getPackageName the activity
     * inherits; it returns null if the package lookup throws.
     */
    public static synchronized String getPackageName(Context context) {
        String pkName = null;
        try {
            pkName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pkName;
    }


    /**
     * Returns null when the lookup throws or no versionName is set, and getGameUrl then reports
     * failure.
     */
    public static synchronized String getVersionName(Context context) {
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Only on API 19 and later, and only while mFullscreen is true; sticky immersive mode lets the
     * bars reappear briefly on a swipe and hide again.
     */
    private void hideSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && mFullscreen) {
            Log.d("TEST","hideUi! ");
            getWindow().
                getDecorView().
                setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            
        }
    }

    /**
     * Reads the SDK keys and URLs from manifest metadata, restores the stored cross-zone data,
     * then calls RSDKPlatform.init. Only the success callback loads anything, so nothing appears
     * until init succeeds.
     */
    private void initRSDK() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // String.valueOf turns a missing key into the text "null" rather than a null
            // reference.
            APP_KEY = String.valueOf(info.metaData.get("RSDKClient_APP_KEY"));
            APP_SECRET = String.valueOf(info.metaData.get("RSDKClient_APP_SECRET"));
            PRIVATE_KEY = String.valueOf(info.metaData.get("RSDKClient_PRIVATE_KEY"));
            GAME_URL = String.valueOf(info.metaData.get("RSDKClient_GAME_URL"));
            TEST_URL = String.valueOf(info.metaData.get("RSDKClient_TEST_URL"));
            // getBoolean returns false for a missing key, so both switches default to off.
            OPEN_GET_GAME_URL = info.metaData.getBoolean("OPEN_GET_GAME_URL");
            CROSS_ZONE_SWITCH = info.metaData.getBoolean("CROSS_ZONE_SWITCH");
            GetGameUrl = info.metaData.getString("GetGameUrl");
            if(CROSS_ZONE_SWITCH){
                CrossZoneGetCommonSupAppIdUrl = info.metaData.getString("CrossZoneGetCommonSupAppIdUrl");
                // Read as an int and turned into a string, so a missing key gives "0".
                CrossZoneDefaultCommonAreaSubAppID = String.valueOf(info.metaData.getInt("CrossZoneDefaultCommonAreaSubAppID"));
                CrossZoneDefaultCommonCountryCode = info.metaData.getString("CrossZoneDefaultCommonCountryCode");

                Log.d(MultiAreaTag,"CrossZoneGetCommonSupAppIdUrl===> "+CrossZoneGetCommonSupAppIdUrl);
                Log.d(MultiAreaTag,"CrossZoneDefaultCommonAreaSubAppID===> "+CrossZoneDefaultCommonAreaSubAppID);
                Log.d(MultiAreaTag,"CrossZoneDefaultCommonCountryCode===> "+CrossZoneDefaultCommonCountryCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }




//        region 多区数据处理
        if (MainActivity.CROSS_ZONE_SWITCH) {
            //获取缓存内的上次登录信息。country，language，commonSubAppid。
            String localDeviceCountryCode = dealGameInfo.getGameInfo(LastLoginInfo, DeviceCountryCode);
            String localDeviceLanguage = dealGameInfo.getGameInfo(LastLoginInfo, DeviceLanguage);
            String localAreaCommonSupAppId = dealGameInfo.getGameInfo(LastLoginInfo, AreaCommonSubAppId);


            //如果本地没有国家信息，就是第一次登录,需要请求保存
            if (localDeviceCountryCode.isEmpty() ||  localDeviceLanguage.isEmpty() || localAreaCommonSupAppId.isEmpty()) {
                isFirstLogin = true;
                Log.d(MultiAreaTag, "some Info is empty: ---localDeviceCountryCode: " + localDeviceCountryCode + "---localDeviceLanguage: " + localDeviceLanguage + "---localAreaCommonSupAppId: " + localAreaCommonSupAppId);
            } else {
                localGameInfoComplete = true;
                Log.d(MultiAreaTag, "get localDeviceCountryCode from memory: " + localDeviceCountryCode);
                Log.d(MultiAreaTag, "get localDeviceLanguage from memory: " + localDeviceLanguage);
                Log.d(MultiAreaTag, "get localAreaCommonSupAppId from memory: " + localAreaCommonSupAppId);
                // Restored values go into the static fields so the URL builders can use them
                // without a lookup.
                setCrossZoneData(localAreaCommonSupAppId, localDeviceCountryCode, localDeviceLanguage);
            }
        }
//        endregion

        RSDKPlatform.getInstance().init(this, APP_KEY, APP_SECRET, PRIVATE_KEY, new InitListener() {
            @Override
            public void onInitSuccess(String productCode) {
                Log.d("devlog", "OPEN_GET_GAME_URL:" + OPEN_GET_GAME_URL);
                Log.d(MultiAreaTag, "CROSS_ZONE_SWITCH:" + CROSS_ZONE_SWITCH);

                // The dynamic path takes precedence; cross-zone handling for it happens later
                // inside myHandler.
                if (OPEN_GET_GAME_URL) {
                    getGameUrl();
                } else {
                    //不是使用获取域名方式加载游戏
                    if (CROSS_ZONE_SWITCH) {
                        //当前版本使用多区方式,先判断是不是首次登录，如果是，向RBS请求commonSubAppId
                        if (MainActivity.localGameInfoComplete) {
                            //不是首次就能从缓存获取，可以直接加载游戏
                            reLoadWebview(GAME_URL,  MainActivity.areaCommonSupAppId,MainActivity.deviceCountryCode ,MainActivity.deviceLanguage);
                        }else  {
                            //从RBS获取
                            loadWebviewWhileGetCommonSubAppId(GAME_URL, GetPackageInfo.getDeviceCountryCode(mContext),GetPackageInfo.getDeviceLanguage());
                        }
                    } else {
                        if (GAME_URL.contains("?")) {
                            webView.loadUrl(GAME_URL + "&v=" + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));

                        } else {
                            webView.loadUrl(GAME_URL + "?v=" + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
                        }
                    }
                }
            }

            @Override
            public void onInitFail(String msg) {
                // Retries by calling initRSDK again, which repeats the metadata read, the restore
                // and the init call.
                initRSDK();
            }
        });
    }

    public void goExit() {
        // The SDK picks the branch: onGameExit shows the SDK's exit view, while onSdkExit moves
        // the task to the back and ends the process.
        RSDKPlatform.getInstance().exit(new ExitListener() {
            @Override
            public void onGameExit() {
                RSDKPlatform.getInstance().showExitView();
            }

            @Override
            public void onSdkExit() {
                MainActivity.this.moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        RSDKPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        Log.d(Tag,"Touch onBackPress!");
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:if(window.RSDKClient!=undefined){if(RSDKClient.appOnBackPressedCallback==undefined){console.log('RSDKClient.appOnBackPressedCallback undifined')}else{RSDKClient.appOnBackPressedCallback()}}");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            USE_CACHE = String.valueOf(info.metaData.get("RSDKClient_USE_CACHE"));
            Back_Press_Switch = info.metaData.getBoolean("Back_Press_Switch");
            SharedPreferences sharedPreferences = getSharedPreferences("flag", Context.MODE_PRIVATE);
            mFullscreen = sharedPreferences.getBoolean("fullscreen", true);
            mCheckFullscreenUrl = info.metaData.getString("CheckFullscreenUrl");
            if(mCheckFullscreenUrl!=null){
                // Appends systemVersion, systemModel and times query parameters; the model is
                // lowercased with spaces removed, e.g. "Model X 1" becomes "modelx1", and times is
                // in milliseconds.
                mCheckFullscreenUrl +="?systemVersion=" + DeviceHelper.getSystemVersion().toLowerCase() +"&systemModel="+ DeviceHelper.getSystemModel().toLowerCase().replaceAll(" ", "") +"&times="+System.currentTimeMillis();
                checkFullscreenModels(mCheckFullscreenUrl);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Without package info, caching and the back-press switch both stay off.
            USE_CACHE = "false";
            Back_Press_Switch = false;
        }
        // Must be called before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The cache layout must hold a CacheWebView at id web_game_content, because it is cast as
        // one below.
        if ("true".equals(USE_CACHE)) {
            setContentView(ResourcesUtil.getLayoutId(this, "activity_main_web_game_cache"));
        } else {
            setContentView(ResourcesUtil.getLayoutId(this, "activity_main_web_game"));
        }
        dealGameInfo = new DealGameInfo(this);
        initRSDK();
        webView = (WebView) findViewById(ResourcesUtil.getId(this, "web_game_content"));
        // Transparent at first, then set to black further down; onPageFinished makes it
        // transparent again once a page has loaded.
        webView.setBackgroundColor(0);
        if ("true".equals(USE_CACHE)) {
            CacheWebView cacheWebView = (CacheWebView) webView;
            cacheWebView.setEnableCache(true);
            // Preference file "setting": "setEnableCacheForver" equal to "1" keeps the cache on
            // and wins if both keys are set; otherwise "setDisableCache" equal to "1" turns it
            // off.
            SharedPreferences sharedPreferencesForver = getSharedPreferences("setting", Context.MODE_PRIVATE);
            if ("1".equals(sharedPreferencesForver.getString("setEnableCacheForver", "0"))) {
                cacheWebView.setEnableCache(true);
            } else if ("1".equals(sharedPreferencesForver.getString("setDisableCache", "0"))) {
                cacheWebView.setEnableCache(false);
            }
        }

        webView.setBackgroundColor(Color.BLACK);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setTextZoom(100);
        // API 18 and later here; it lets game audio and video start without a tap.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        // Console output goes to logcat. Alert, confirm and prompt are cancelled and marked
        // handled, so no dialog appears and the page gets the cancel result (false for confirm,
        // null for prompt).
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                Log.d("jsConsoleLog", "msg:"+message+" lineNumber:"+lineNumber+" sourceID:"+sourceID);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                result.cancel();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                result.cancel();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
                result.cancel();
                return true;
            }
        };

        webView.setWebChromeClient(webChromeClient);
        // Exposes RSDKPlatformAppInterface to page scripts as window.RSDKPlatform.
        webView.addJavascriptInterface(new RSDKPlatformAppInterface(this, webView), "RSDKPlatform");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webView.setBackgroundColor(0);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle(ResourcesUtil.getStringId(MainActivity.this, "RSDK_EXIT_TITLE"))
                        .setMessage(ResourcesUtil.getStringId(MainActivity.this, "RSDK_TEXT_NETWORK_UNREACHABLE"))
                        .setCancelable(false)
                        .setPositiveButton(ResourcesUtil.getStringId(MainActivity.this, "RSDK_TEXT_SURE"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                webView.reload();
                            }
                        });
                AlertDialog alertDialog = builder.create();

                boolean show = true;
                if (MainActivity.this.isFinishing())
                    show = false;
                if (show)
                    alertDialog.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Log.d(MultiAreaTag,"shouldOverrideUrlLoading invoked!");
                Log.d(MultiAreaTag,"reOrientUrl => "+url);
                if(url.startsWith("https://cafe.naver.com")) {
                    Log.d("devlog","naver 特殊处理");
                    Intent intent = new Intent(MainActivity.this,SecondWebViewActivity.class);
                    intent.putExtra("url",url);
                    startActivity(intent);
                    return true;
                }

                Log.d(MultiAreaTag,"reOrientUrl => "+GAME_URL );
                int queryIndex = GAME_URL.indexOf("?");
                // The game prefix is GAME_URL without its query string.
                String gameUrl = queryIndex >= 0 ? GAME_URL.substring(0, queryIndex) : GAME_URL;
                String gdRedirectUrl="abc";
                // Builds a second accepted prefix by inserting "test" after the first "gt_" or
                // "mf_" marker, e.g. "a/gt_x/index" splits into "a/" and "x/index" and becomes
                // "a/gt_testx/index"; only the first two split pieces are used.
                if(gameUrl.contains("gt_")){
                    String urlArray[] = gameUrl.split("gt_");
                    gdRedirectUrl = urlArray[0]+"gt_test"+urlArray[1];
                }else if(gameUrl.contains("mf_")){
                    String urlArray[] = gameUrl.split("mf_");
                    gdRedirectUrl = urlArray[0]+"mf_test"+urlArray[1];
                }
                boolean isGamePage = url.startsWith(gameUrl) || url.startsWith(gdRedirectUrl);
                // Game pages with a gameArea parameter are loaded explicitly and consumed; other
                // game pages return the default, letting the WebView navigate by itself.
                if (url.contains("gameArea") && isGamePage) {
                    Log.d(MultiAreaTag,"is CrossZone URL, Open webView in Old Activity");
                    view.loadUrl(url);
                    return true;
                } else if (isGamePage) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    // links outside the game are handed to other apps
                    Log.d(Tag,"reload webview outside invoked!gameUrl => "+gameUrl);
                    Log.d(Tag,"reload webview outside invoked!gdRedirectUrl => "+gdRedirectUrl);
                    try {
                        // ACTION_VIEW lets the system pick an app; if none handles it the link is
                        // dropped, and true is still returned so the WebView never leaves the
                        // game.
                        Uri uri = Uri.parse(url);
                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                        Log.d(Tag,"reload webview outside invoked!intents to open app "+uri);
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                    }
                    return true;
                }
            }

        });
        AndroidBug5497Workaround.assistActivity(MainActivity.this);

        // When the helper's callback fires, the WebView switches to TEST_URL from metadata.
        HandlingEventsImple.setHandlingEventsOnClickListener(this, webView, new HandlingEventsImple.HandlingEventsCallback() {
            @Override
            public void handlingEventsListener() {
                webView.loadUrl(TEST_URL);
            }

        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RSDKPlatform.getInstance().onDestory();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        RSDKPlatform.getInstance().onNewIntent(intent);
    }

    /**
     * isOnResume is cleared here and set in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        RSDKPlatform.getInstance().onPause();
        isOnResume = false;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("TEST","onRequestPermissionsResult: "+requestCode);
        RSDKPlatform.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        RSDKPlatform.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        RSDKPlatform.getInstance().onResume();
        isOnResume = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        RSDKPlatform.getInstance().onStart();

        isForeignGround = true;
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:if(window.RSDKClient!=undefined){RSDKClient.appForegroundStatusChangeCallback('1')}");
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        RSDKPlatform.getInstance().onStop();

        isForeignGround = false;
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:if(window.RSDKClient!=undefined){RSDKClient.appForegroundStatusChangeCallback('0')}");
            }
        });
    }
    /**
     * Created on the main thread, so hideSystemUi runs on the UI thread.
     */
    Handler mhidesystemUiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideSystemUi();
        }
    };
    /**
     * Clearing message 0 first and posting with zero delay collapses repeated focus gains into one
     * hide on the next loop pass.
     */
    private void delayedHide() {
        mhidesystemUiHandler.removeMessages(0);
        mhidesystemUiHandler.sendEmptyMessageDelayed(0,0);
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            delayedHide();
        } else {
            // Losing focus cancels any hide still pending.
            mhidesystemUiHandler.removeMessages(0);
        }
        RSDKPlatform.getInstance().onWindowFocusChanged(hasFocus);
    }


    /**
     * Starts a lookup and loads the URL once it reports. Success uses the fetched id with the
     * given country and language; failure uses the configured default id and the default country
     * code rather than the device one, but keeps the given language.
     */
    public void loadWebviewWhileGetCommonSubAppId(final String url, final String deviceCountryCode,final String deviceLanguage) {
        Log.d(MultiAreaTag,"LoadWebviewWhileGetCommonSubAppId invoke!");
        myHandlerGetSubAppId = new WeakRefHandler(mContext) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case GET_SUBAPPID_SUCCESS:
                        Log.d(MultiAreaTag,"GET_SUBAPPID_SUCCESS invoke!");
//                get areaCommonSupAppId 了，并且已经setCrossZoneData过了
                        webView.loadUrl(multiAreaUrlMaker(url,MainActivity.areaCommonSupAppId,deviceCountryCode,deviceLanguage));
                        break;
                    case GET_SUBAPPID_FAIL:
                    default:
                        Log.d(MultiAreaTag,"GET_SUBAPPID_FAIL invoke!");
                        webView.loadUrl(multiAreaUrlMaker(url,CrossZoneDefaultCommonAreaSubAppID,CrossZoneDefaultCommonCountryCode,deviceLanguage));
                        break;
                }
                super.handleMessage(msg);
            }

        };
        getCommonSupAppIdByCountryCode(deviceCountryCode);
    }
    /**
     * Posts to the UI thread so it can be called from any thread, since WebView calls must run on
     * the main thread.
     */
    public void reLoadWebview(final String url, final String areaCommonSupAppId,final String deviceCountryCode,final String deviceLanguage) {
        Log.d(MultiAreaTag,"reLoadWebview invoke!");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(multiAreaUrlMaker(url,areaCommonSupAppId,deviceCountryCode,deviceLanguage));
            }
        });
    }
    /**
     * Switches area. If no record is stored under the new id, it uses the device country code,
     * saves the new area through dealChangeNewGameArea and loads with the given values. Otherwise
     * it calls getGameInfoByCommonSubAppId, saves through dealChangeOldGameArea and reloads with
     * whatever the static fields then hold.
     */
    public void reLoadWebviewByGameChangeArea(final String changedAreaCommonSupAppId,final String changedAreaGameLanguage ) {
        Log.d(MultiAreaTag,"reLoadWebviewByGameChangeArea begin!    changedAreaCommonSupAppId => "+ changedAreaCommonSupAppId + "   changedAreaGameLanguage =>"+changedAreaGameLanguage);
        String changeAreaLocalCommonSubAppID = dealGameInfo.getGameInfo(changedAreaCommonSupAppId, AreaCommonSubAppId);
        if(changeAreaLocalCommonSubAppID.isEmpty()){
            // no stored info for this area yet
            Log.d(MultiAreaTag,"reLoad by new Info");
            String changeCountryCode = GetPackageInfo.getDeviceCountryCode(mContext);
            dealGameInfo.dealChangeNewGameArea(changedAreaCommonSupAppId,changeCountryCode,changedAreaGameLanguage);
            // The dynamic URL is reused only when dynamic mode is on and a fetch succeeded;
            // otherwise GAME_URL is used, which after a successful fetch already equals that URL.
            if (MainActivity.OPEN_GET_GAME_URL && getDynamicUrl) {
                reLoadWebview(lastLoginUrl,changedAreaCommonSupAppId,changeCountryCode, changedAreaGameLanguage);
            } else {
                reLoadWebview(GAME_URL,changedAreaCommonSupAppId,changeCountryCode,changedAreaGameLanguage);
            }
        }else{
            // stored info exists for this area; reuse it as the current login info
            Log.d(MultiAreaTag,"reLoad by old Info");
            dealGameInfo.getGameInfoByCommonSubAppId(changedAreaCommonSupAppId,changedAreaGameLanguage);
            dealGameInfo.dealChangeOldGameArea(areaCommonSupAppId,deviceCountryCode,deviceLanguage);

            if (MainActivity.OPEN_GET_GAME_URL && getDynamicUrl) {
                reLoadWebview(lastLoginUrl,areaCommonSupAppId,deviceCountryCode,deviceLanguage);
            } else {
                reLoadWebview(GAME_URL,areaCommonSupAppId,deviceCountryCode,deviceLanguage);
            }
        }


    }

    /**
     * Appends countryCode, gameLanguage, gameArea, isFirstLogin=true on a first login, and v; e.g.
     * "g/index" with id "12", country "XX" and language "xx" on a first login becomes
     * "g/index?countryCode=XX&gameLanguage=xx&gameArea=12&isFirstLogin=true&v=<seconds>". A null
     * or empty url is returned unchanged.
     */
    public String multiAreaUrlMaker(String url, String areaCommonSupAppId, String deviceCountryCode, String deviceLanguage) {
        Log.d(MultiAreaTag,"multiAreaUrlMaker invoked!");
        Log.d(MultiAreaTag,"   url===>"+url);
        Log.d(MultiAreaTag,"   areaCommonSupAppId===>"+areaCommonSupAppId);
        Log.d(MultiAreaTag,"   deviceCountryCode===>"+deviceCountryCode);
        Log.d(MultiAreaTag,"   deviceLanguage===>"+deviceLanguage);
        Log.d(MultiAreaTag,"   isFirstLogin===>"+isFirstLogin);
        if(!TextUtils.isEmpty(url)){
            // An existing query means the parameters are joined with & instead of starting a new
            // query with ?.
            if(url.contains("?")) {
                if (isFirstLogin) {
                    url += "&countryCode=" + deviceCountryCode + "&gameLanguage=" + deviceLanguage + "&gameArea=" + areaCommonSupAppId +"&isFirstLogin=true" + "&v=" + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                } else {
                    url += "&countryCode=" + deviceCountryCode + "&gameLanguage=" + deviceLanguage + "&gameArea=" + areaCommonSupAppId + "&v=" + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                }
            }else {
                if(isFirstLogin){
                    url +="?countryCode="+deviceCountryCode+ "&gameLanguage="+deviceLanguage+"&gameArea="+areaCommonSupAppId+"&isFirstLogin=true" +"&v="+ TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                }else {
                    url +="?countryCode="+deviceCountryCode+ "&gameLanguage="+deviceLanguage+"&gameArea="+areaCommonSupAppId+"&v="+ TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                }
            }
        }

        Log.d(MultiAreaTag,"Final Url Is===>"+url);
        // Cleared after every call, even when the url was empty, so the flag reaches at most one
        // built URL.
        isFirstLogin = false;
        return url;
    }


    /**
     * Holds the context only weakly; its handleMessage returns early when the context is gone. The
     * subclasses above run their own logic first and call super afterwards, and the no-argument
     * Handler constructor binds each instance to the looper of the thread that creates it.
     */
    private static class WeakRefHandler extends Handler {
        WeakReference<Context> weakReference;

        private WeakRefHandler(Context context) {
            this.weakReference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Context context = weakReference.get();
            if (context == null) {
                return;
            }
        }
    }
}
