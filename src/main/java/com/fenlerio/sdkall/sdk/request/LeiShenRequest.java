/*
 * Connects the MYXChannelSDK channel SDK to the AllMainRequest framework. The constructor reads
 * the app key from manifest metadata and registers one listener that forwards each channel
 * callback to the target SDK listener. Login runs in two stages: wdLogin runs on the main thread,
 * then onLoginResult stores uid and token and sends the uid to the server through checkToken, and
 * loadData2 turns a LoginResponse with code 1 into login success. Role reports from sdkRoleInfo
 * are stored in roles, which both pay and the five-minute online timer read, so a role has to be
 * reported before either of them runs.
 */
package com.fenlerio.sdkall.sdk.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.bytedance.applog.GameReportHelper;
import com.fenlerio.sdk.MYXChannelListener;
import com.fenlerio.sdk.MYXChannelSDK;
import com.fenlerio.sdk.inner.base.LoginResult;
import com.fenlerio.sdk.inner.base.RegResult;
import com.fenlerio.sdk.inner.ui.floatmenu.FloatMenuManager;
import com.fenlerio.sdkall.constants.Constants;
import com.fenlerio.sdkall.entity.Args;
import com.fenlerio.sdkall.entity.CallbackInfo;
import com.fenlerio.sdkall.entity.ChargeResult;
import com.fenlerio.sdkall.entity.LSPayInfo;
import com.fenlerio.sdkall.entity.RegData;
import com.fenlerio.sdkall.entity.RoleInfos;
import com.fenlerio.sdkall.frame.AllMainRequest;
import com.fenlerio.sdkall.listener.OnThirdSdkListener;
import com.fenlerio.sdkall.response.LoginResponse;
import com.fenlerio.sdkall.response.Response;
import com.fenlerio.sdkall.utils.LogUtil;
import com.fenlerio.sdkall.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 雷神请求类
 */
public class LeiShenRequest extends AllMainRequest {

    /**
     * 个人信息
     */
    private String uid;
    /**
     * Channel login token from onLoginResult; copied into the CallbackInfo when loadData2 reports
     * success.
     */
    private String token;
    /**
     * Order number of the most recent doThirdPay call.
     */
    private String orderId;

    public static final String TAG = LeiShenRequest.class.getSimpleName();

    private final MYXChannelSDK sdk;
    /**
     * Online-report timer; each enter-game report replaces it and sdkDestroy cancels it.
     */
    private Timer timer;

    /**
     * App key from the ls_appkey manifest metadata; passed as both arguments of wdInital.
     */
    private String key;

    /**
     * Created on the first getInstance call; later calls ignore their Context argument and return
     * this same object.
     */
    private static LeiShenRequest instance;
    /**
     * Last non-null RoleInfos passed to sdkRoleInfo; null until a role is reported.
     */
    private RoleInfos roles;

    private LeiShenRequest(Context mCtx) {
        super(mCtx);
        sdk = MYXChannelSDK.getInstance();
        // Turns off the debug and log flags on the shared Constants before any channel call is
        // made.
        Constants.getInstance().setDebug(false);
        Constants.getInstance().setLogFalg(false);

        key = Utils.getMeTaData(mCtx, "ls_appkey");

        // The OAID is fetched only on Android 10 (API 29) and above; on older versions
        // Constants.oaid is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Constants.oaid = sdk.getOaid(mCtx);
        }
        // The tt_ metadata values are only logged here.
        String tt_appName = Utils.getMeTaData(mCtx, "tt_appname");
        String tt_channel = Utils.getMeTaData(mCtx, "tt_channel");
        int tt_appId = Utils.getIntNoXMeTaData(mCtx, "tt_appid");
        LogUtil.log("tt_appName" + tt_appName + " tt_channel:" + tt_channel
                + " tt_appId" + tt_appId);

        // The listener is registered in the constructor, so it is in place before doThridInit or
        // doThirdLogin can run on this instance.
        sdk.wdSetListener(new MYXChannelListener() {
            @Override
            public void onLoginResult(LoginResult result) {
                uid = result.getUid();
                token = result.getToken();
                // The float menu starts only when the login result's float flag equals 1.
                if (result.getIsShowfloat() == 1) {
                    FloatMenuManager.getInstance().startFloatView(mCtx);
                }
                // Login success is not reported at this point; it waits for the server check of
                // the uid, which ends in loadData2.
                checkToken(uid);
            }

            @Override
            public void onPayResult(String result) {
                getTargetsdkListener().onPaySuccess(result);
            }

            @Override
            public void onEnterGameResult() {
                LogUtil.log("update role info success");
            }

            @Override
            public void onLogout() {
                getTargetsdkListener().onLogoutSuccess();
            }

            @Override
            public void onResult(int resultCode, String msg) {
                // Negative codes are channel failures. Init, login and pay failures are forwarded
                // with the fixed codes -12, -26 and -36, while logout (-4) and user-info (-5)
                // failures are only logged.
                switch (resultCode) {
                    case -1:
                        Log.e("tag", "初始化失败，msg：" + msg);
                        getTargetsdkListener().onInitFail("初始化失败", -12);
                        break;
                    case -2:
                        Log.e("tag", "登录失败，msg：" + msg);
                        getTargetsdkListener().onLoginFail("登录失败", -26);
                        break;
                    case -3:
                        Log.e("tag", "支付失败，msg：" + msg);
                        getTargetsdkListener().onPayFail("支付失败，" + msg, -36);
                        break;
                    case -4:
                        Log.e("tag", "注销失败，msg：" + msg);
                        break;
                    case -5:
                        Log.e("tag", "上传用户信息失败，msg：" + msg);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onInit() {
                getTargetsdkListener().onInitSucces();
            }

            @Override
            public void exit(int type) {
                getTargetsdkListener().onExitSuccess();
            }

            @Override
            public void onIDVerification() {

            }

            @Override
            public void onRegResult(RegResult regResult) {
                // Only the user id is carried into RegData for regSuccess.
                RegData rd = new RegData();
                rd.setUserId(regResult.getUserId());
                LogUtil.log("login data-->" + rd.toString());
                regSuccess(rd);
            }
        });
    }

    public static LeiShenRequest getInstance(Context mCtx) {
        LogUtil.log("------- QuanYouRequest getInstance -------");
        // The lazy check has no locking, so the first call decides the Context the instance keeps.
        if (instance == null) {
            instance = new LeiShenRequest(mCtx);
        }
        return instance;
    }

    @Override
    public String getSDKVersionName() {
        return "1.1.0";
    }

    @Override
    public String getTargetPlatgormId() {
        return "1";
    }

    /**
     * 接口方法实现，内部实现方法（初始化）
     */
    @Override
    public void doThridInit(OnThirdSdkListener listener) {
        LogUtil.log("------- LeiShenRequest init --------");
        // The same key is passed as both wdInital parameters.
        sdk.wdInital(mCtx, key, key);
    }

    @Override
    public void doThirdLogin(OnThirdSdkListener listener) {
        // wdLogin runs through wdRunOnMainThread; the listener's onLoginResult and onResult case
        // -2 handle the outcome.
        LogUtil.log("--------- LeiShenRequest login --------");
        // 第三方登录渠道
        sdk.wdRunOnMainThread(new Runnable() {

            @Override
            public void run() {
                sdk.wdLogin();
            }
        });
    }

    /**
     * Wraps the uid as JSON, for example {"sdk_uid":"123"}, in Args for the server token check.
     */
    private void checkToken(String uid) {
        Args args = new Args();
        args.args = getJsonStr(uid);
        checkTokenByServer(args);
    }

    /**
     * If JSON building throws, the empty string is returned and sent as args.
     */
    private String getJsonStr(String sdk_uid) {
        String postData = "";
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("sdk_uid", sdk_uid);
            postData = requestJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return postData;
    }

    @Override
    public void loadEmptyData2(int what, Response response) {
        // Closes the dialog and logs the reply; no listener is notified for an empty reply.
        hideDialog();
        LogUtil.log("loadEmptyData response code:" + response.getCode()
                + " | msg:" + response.getMsg() + " | what:" + what);
    }

    @Override
    public void loadData2(int what, Response response) {
        hideDialog();
        LogUtil.log("----------- TargetRequest callback -----------");
        LogUtil.log("response code:" + response.getCode() + " | msg:"
                + response.getMsg() + " | what:" + what);
        // The response is cast to LoginResponse before the code is checked, so this callback
        // relies on only receiving login-check replies.
        CallbackInfo cbinfo = ((LoginResponse) response).getData();
        // Code 1 means the server accepted the uid: platform id "1" and the stored uid and token
        // are filled in. Any other code goes to onLoginFail with the server message and code.
        if (response.getCode() == 1) {
            cbinfo.platform_id = getTargetPlatgormId();
            cbinfo.user_id = uid;
            cbinfo.token = token;
            getTargetsdkListener().onLoginSuccess(cbinfo);
        } else {
            getTargetsdkListener().onLoginFail(response.getMsg(),
                    response.getCode());
        }
    }

    @Override
    public void doThridLogout(OnThirdSdkListener listener) {
        sdk.wdRunOnMainThread(new Runnable() {

            @Override
            public void run() {
                sdk.wdLogout();
            }
        });
    }

    @Override
    public void showFlaot(final Activity currentAct) {
    }

    @Override
    public void hideFlaot(final Activity currentAct) {
    }

    @Override
    public void doThirdPay(LSPayInfo payInfo, ChargeResult chargeResult,
                           OnThirdSdkListener listenner) {
        // Only the order number is kept here.
        orderId = chargeResult.order_number;
        sdk.wdRunOnMainThread(new Runnable() {

            @Override
            public void run() {
            }
        });

    }

    @Override
    public void pay(LSPayInfo payInfo) {
        // Sends the amount together with the last reported role's server and role fields. The
        // money string doubles as the goods id, and the game-gold value is used as the goods name.
        String price = payInfo.getMoney();
        String serverName = roles.getServerName();
        String serverID = roles.getServerId();
        String roleName = roles.getRoleName();
        String roleID = roles.getRoleId();
        String roleLevel = roles.getRoleLevel();
        String goodsName = payInfo.getGameGold();// (商品名称)
        String goodsID = payInfo.getMoney() + "";// 计费点id
        String cpOrder = payInfo.getCpOrderId(); // CP订单号
        String extendstr = payInfo.getCallBackStr(); // cp扩展字段
        sdk.wdPay(price, serverName, serverID, roleName, roleID, roleLevel,
                goodsName, goodsID, cpOrder, extendstr);
    }

    @Override
    public void doThridExit(OnThirdSdkListener listener) {
        // Exit is confirmed at once without a channel exit view, which matches isexitbyExitView
        // returning false.
        listener.onExitSuccess();
    }

    @Override
    public boolean isexitbyExitView() {
        return false;
    }

    @Override
    public void sdkRoleInfo(RoleInfos roleInfo) {
        super.sdkRoleInfo(roleInfo);
        // Null info goes only to super. Non-null info replaces roles before the switch, so pay and
        // the timer always see the latest role.
        if (roleInfo != null) {
            roles = roleInfo;
            // Type 0 is role creation, 1 is entering the game and 2 is a level-up; each is
            // reported only when a server id is present.
            switch (roleInfo.getInfoType()) {
                case 0: {
                    if (roleInfo.getServerId() != null) {
                        // 创建角色
                        sdk.wdCreateGameRole(roleInfo.getServerId(),
                                roleInfo.getRoleId(), roleInfo.getRoleName());
                        GameReportHelper.onEventCreateGameRole(roleInfo.getRoleId());
                    }
                    break;
                }
                case 1: {
                    if (roleInfo.getServerId() != null) {
                        // 进入游戏
                        sdk.wdEnterGame(roleInfo.getServerId(),
                                roleInfo.getRoleId(), roleInfo.getRoleName());
                        // Entering the game starts or restarts the online timer.
                        doCountDownTime();
                    }
                    break;
                }
                case 2: {
                    // The role level must be a decimal integer string; otherwise Integer.parseInt
                    // throws NumberFormatException.
                    if (roleInfo.getServerId() != null) {
                        // 升级
                        GameReportHelper.onEventUpdateLevel(Integer.parseInt(roleInfo.getRoleLevel()));
                    }
                    break;
                }
                default:
                    LogUtil.log("The InfoType is null");
                    break;
            }
        }
    }

    // 每5分钟上报一次在线状态
    private void doCountDownTime() {
        // Cancels any earlier timer so only one runs, then calls sdk.online at once and every
        // 300000 ms (1000*60*5) on the Timer thread, reading the current roles each time.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                sdk.online(roles.getRoleId(),
                        roles.getRoleName());
            }
        }, 0, 1000 * 60 * 5);
    }

    @Override
    public void sdkSwitchUser() {
        // Switching user is reported as a logout without calling the channel SDK.
        getTargetsdkListener().onLogoutSuccess();
    }

    @Override
    public void onResume(Activity activity) {
        sdk.onActivityResume(activity);
    }

    @Override
    public void onReStart(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
        sdk.onActivityPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void sdkDestroy() {
        // The online reports stop before the channel SDK handles activity destroy.
        if (timer != null) {
            timer.cancel();
        }
        sdk.onActivityDestroy();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode,
                                 int resultCode, Intent data) {

    }

    @Override
    public void setcurrentmCtx(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }
}
