/*
 * Runs a game SDK through one shared ControlCenter. It keeps session and login data in a BaseInfo
 * and checks init and login before each public action (login, pay, role reports, ID verification).
 * UI work goes to ControlUI and the floating menu. Outcomes return through the registered
 * IListener via the on* dispatch methods, and failures carry negative status codes. The caller
 * must run inital with an Activity first, and isInited stays false until setInitOK has been called
 * and uiState holds a screen orientation, so earlier calls report an error.
 */
package com.fenlerio.sdk.inner.platform;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.fenlerio.sdk.inner.base.BaseInfo;
import com.fenlerio.sdk.inner.base.EnterGameBean;
import com.fenlerio.sdk.inner.base.LoginResult;
import com.fenlerio.sdk.inner.base.MYXRes;
import com.fenlerio.sdk.inner.base.PayParam;
import com.fenlerio.sdk.inner.base.RegResult;
import com.fenlerio.sdk.inner.service.LoginService;
import com.fenlerio.sdk.inner.ui.floatmenu.FloatMenuManager;
import com.fenlerio.sdk.inner.ui.uiState;
import com.fenlerio.sdk.inner.ui.uiUtils;
import com.fenlerio.sdk.inner.utils.CommonFunctionUtils;
import com.fenlerio.sdk.inner.utils.SPUtil;
import com.fenlerio.sdk.inner.utils.task.EnterGameTask;
import com.fenlerio.sdk.inner.utils.task.OnlineTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lazily created singleton, so every caller of getInstance shares the same BaseInfo, Activity and
 * listener list.
 */
public class ControlCenter {
    private static ControlCenter instance;
    /**
     * Holds at most one listener, because setListener adds only while the list is empty; every on*
     * dispatch method loops over it.
     */
    private List<IListener> listeners;
    private static Object mLock = new Object();
    private BaseInfo baseInfo;
    private Activity mContext;
    private Handler mainThreadHandler;
    /**
     * Static, so it outlives any one instance; getmLoginService rebuilds it when it is null.
     */
    private static LoginService mLoginService;
    private boolean isInitOk = false;// whether init has been reported as finished

    public final int imgNumInAssets = 58;// The number of pictures in the assets folder

    private ControlCenter() {
        baseInfo = new BaseInfo();
        // Bound to the main looper, so runOnMainThread posts to the UI thread from whatever thread
        // calls it.
        mainThreadHandler = new Handler(Looper.getMainLooper());
        listeners = new ArrayList<>(1);
        mLoginService = new LoginService();

    }

    /**
     * The null check runs inside the lock, so two threads racing here still create only one
     * instance.
     */
    public static ControlCenter getInstance() {
        synchronized (mLock) {
            if (null == instance) {
                instance = new ControlCenter();
            }
        }
        return instance;
    }

    /**
     * All three must hold: a BaseInfo exists, uiState has a screen orientation (-1 means none
     * yet), and setInitOK has set the flag.
     */
    public boolean isInited() {
        if (baseInfo == null || uiState.screenOrientation == -1 ||!isInitOk)
            return false;
        return true;
    }

    public void setInitOK(){
        isInitOk = true;
    }

    /**
     * Needs an Activity: for any other Context the cast below throws ClassCastException, which the
     * catch reports as onResult(-1, ...). The application-info result is discarded; its only
     * effect here is that a lookup failure also lands in the catch.
     */
    public void inital(Context context, String appId, String appKey) {
        // Read the manifest's application info
        try {
            context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            //calling context ->Activity
            mContext = (Activity) context;

            // MYXRes.conR is static, so the Activity is stored globally before the asset images
            // load.
            MYXRes.conR = mContext;
            CommonFunctionUtils commonFunctionUtils=new CommonFunctionUtils();
            commonFunctionUtils.checkPermission();

            // A null map means the asset images failed to load; this reports status -1 and skips
            // both reInit and the menu.
            HashMap<String, Bitmap> map = uiUtils.loadAssetsImg(mContext);
            Log.e("map", "size:" + (map == null ? 0 : map.size()));
            if (map == null) {
                //asset init failed
                onResult(-1, "sdk图片资源初始化失败");
            } else {
                uiState.setResMap(map);
                //init success
                reInit(context, appId, appKey);
                // Builds the floating menu only when a session already exists; on a first launch
                // isLogin is false and nothing appears.
                reCreatMenu();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("tag", "获取清单文件信息异常");
            onResult(-1, "获取清单文件信息异常");
        }
    }

    public Context getCtx() {
        return mContext;
    }

    /**
     * Login state depends only on gSessionId being non-empty; logout sets it to null.
     */
    public boolean isLogin() {
        if (!TextUtils.isEmpty(baseInfo.gSessionId))
            return true;
        return false;
    }

    /**
     * Does nothing once inited, so repeated calls do not restart ControlUI's loading flow;
     * setInitOK is what makes isInited true.
     */
    public void reInit(Context context, String appId, String appKey) {
        if (!isInited()) {
            ControlUI.getInstance().doLoadingInit(baseInfo, context,appId,appKey);
        }
    }

    /**
     * Reports -2 before init; otherwise opens ControlUI's login screen on the stored Activity.
     */
    public void login() {
        if (!isInited()) {
            onResult(-2, "sdk尚未初始化！");
        } else {
            //open the login UI
            ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.LOGIN);
        }
    }

    /**
     * Without a session this reports -4. With one, gSessionId is cleared before listeners are
     * told, so isLogin is already false inside their onLogout.
     */
    public void logout() {
        if (!isLogin()) {
            onResult(-4, "尚未登陆");
        } else {
            baseInfo.gSessionId = null;
            onLogout();
        }

        runOnMainThread(new Runnable() {

            @Override
            public void run() {


            }
        });
    }

    /**
     * Shows a yes/no dialog on the main thread; listeners get exit(0) for the positive button and
     * exit(-1) for the negative one.
     */
    public void exit() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("您是否确定退出游戏？");
                builder.setTitle("温馨提示");
                builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        exit(0);
                    }
                });
                builder.setNegativeButton("否", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        exit(-1);

                    }
                });
                AlertDialog dlg = builder.create();
                // Not cancelable, so back presses or outside taps cannot close it without a code
                // reaching listeners.
                dlg.setCancelable(false);
                dlg.show();
            }
        });
        return;
    }

    /**
     * Checks run in order: init, then login (both report -3), then real-name rules, but only when
     * the switch in loginResult is on. An unverified user gets a toast and the ID verification
     * flow. A verified minor gets only a toast, with no listener callback.
     */
    @TargetApi(11)
    public void pay(String price, String serverName, String ServerID, String roleName, String roleID, String roleLevel, String goodsNAME, String goodsID, String cpOrder, String extendstr) {
        System.out.println("pay info serviceId :" + ServerID);
        if (!isInited()) {
            onResult(-3, "sdk未初始化");
            return;
        }
        if (!isLogin()) {
            onResult(-3, "账号未登录");
            return;
        }
        //if switch is opened ,check TrueNameSwitch status.
        if (baseInfo.loginResult.isTrueNameSwitch()) {
            //check isTrueName status
            if (!baseInfo.loginResult.isTrueName()) {
                Toast.makeText(mContext, "国家法规规定,手游充值消费前须进行实名认证,未成年玩家不可在游戏内消费", Toast.LENGTH_SHORT).show();
                IDVerification();
                return;
            }
            //when isTrueName is true then check Adult status
            else if (!baseInfo.loginResult.isAdult()) {
                Toast.makeText(mContext, "因国家法规规定,未成年用户不可进行游戏充值", Toast.LENGTH_SHORT).show();
                return;
            }

        }
        String suid = baseInfo.gUid;
        String susername = baseInfo.loginResult.getUsername();
        // The PayParam stays on baseInfo before the pay screen starts, and each pay call replaces
        // the previous one.
        baseInfo.payParam = new PayParam(suid, susername,price, serverName, ServerID, roleName, roleID, roleLevel, goodsNAME, goodsID, cpOrder, extendstr);
        ControlUI.getInstance().startUI(ControlCenter.getInstance().getmContext(), ControlUI.WEB_TYPE.PAY);
    }

    public void payResult(String orderID) {

    }

    /**
     * Uses the same guards as enterGame and online (status -5), and differs from enterGame only in
     * the path string passed to EnterGameBean.
     */
    public void createGameRole(String serverID, String roleID, String roleName) {
        if (!isInited()) {
            onResult(-5, "sdk未初始化");
            return;
        }
        if (!isLogin()) {
            onResult(-5, "账号未登录");
            return;
        }
        baseInfo.loginResult.getUsername();
        String uid = baseInfo.gUid;
        EnterGameBean enterGameBean = new EnterGameBean(uid, serverID, roleID, roleName, "Sdk/Install/player");
        EnterGameTask enterGameTask = new EnterGameTask(mContext);
        enterGameTask.postUserInfo(enterGameBean);
    }

    public void enterGame(String serverID, String roleID, String roleName) {
        if (!isInited()) {
            onResult(-5, "sdk未初始化");
            return;
        }
        if (!isLogin()) {
            onResult(-5, "账号未登录");
            return;
        }
        baseInfo.loginResult.getUsername();
        String uid = baseInfo.gUid;
        EnterGameBean enterGameBean = new EnterGameBean(uid, serverID, roleID, roleName, "Sdk/Login/player");
        EnterGameTask enterGameTask = new EnterGameTask(mContext);
        enterGameTask.postUserInfo(enterGameBean);
    }

    /**
     * Reports the uid and role through OnlineTask; no server ID is part of this report.
     */
    public void online(String roleID, String roleName) {
        if (!isInited()) {
            onResult(-5, "sdk未初始化");
            return;
        }
        if (!isLogin()) {
            onResult(-5, "账号未登录");
            return;
        }
        baseInfo.loginResult.getUsername();
        String uid = baseInfo.gUid;
        OnlineTask onlineTask = new OnlineTask(mContext);
        onlineTask.postUserInfo(uid,roleID,roleName);
    }

    /*
        Shows the ID Verification view when the real-name switch is on
        and the user is not yet verified.
     */
    public void IDVerification() {
        // Unlike the other entry points, failures here show toasts instead of calling onResult.
        if (!isInited()) {
            Toast.makeText(mContext, "sdk未初始化", Toast.LENGTH_SHORT).show();
             return;
        } else if (!isLogin()) {
            Toast.makeText(mContext, "账号未登录", Toast.LENGTH_SHORT).show();
            return;
        }
        boolean trueNamSwitch = baseInfo.loginResult.isTrueNameSwitch();
        boolean trueName = baseInfo.loginResult.isTrueName();
        if (trueNamSwitch && !trueName) {
            // Any non-empty value stored under the user's key in the trueNameList preferences
            // blocks the screen, so it opens only while no local record exists for that user.
            SPUtil spUtil = new SPUtil(mContext, "trueNameList");
            String isVerBoolean = spUtil.getString(baseInfo.login.getU(), "");
            //check the local information to make sure that we will not show the ID Verification Dialog again
            if (TextUtils.isEmpty(isVerBoolean)) {
                ControlUI.getInstance().startUI(mContext, ControlUI.WEB_TYPE.ID_VERIFICATION);
            }
        }
    }

    public BaseInfo getBaseInfo() {
        return this.baseInfo;
    }

    /**
     * @param runnable task to run on the main thread
     */
    public void runOnMainThread(Runnable runnable) {
        // Prefers the main-looper handler set in the constructor; the Activity's runOnUiThread is
        // used only when that handler is null.
        if (null != mainThreadHandler) {
            mainThreadHandler.post(runnable);
        } else if (null != mContext) {
            mContext.runOnUiThread(runnable);
        }
    }

    public LoginService getmLoginService() {
        if (null == mLoginService) {
            mLoginService = new LoginService();
        }
        return mLoginService;
    }

    public Context getmContext() {
        return mContext;
    }

    /**
     * Keeps only the first non-null listener; later calls are ignored while one is registered.
     */
    public void setListener(IListener listener) {
        if (listeners != null && listeners.size() == 0 && listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Shows the floating menu (when logged in) before each listener receives the status.
     */
    public void onResult(int status, String msg) {
        for (IListener listener : listeners) {
            showMenu();
            listener.onResult(status, msg);
        }
    }

    public void onInit() {
        for (IListener listener : listeners) {
            listener.onInit();
        }
    }

    public void onRegResult(RegResult info) {
        for (IListener listener : listeners) {
            listener.onRegResult(info);
        }
    }

    public void onLoginResult(LoginResult token) {
        for (IListener listener : listeners) {
            listener.onLoginResult(token);
        }
    }

    /**
     * Hides the floating menu before forwarding the logout.
     */
    public void onLogout() {
        for (IListener listener : listeners) {
            hideMenu();
            listener.onLogout();
        }
    }

    /**
     * The dialog buttons call this overload; it hides the menu and forwards the code to each
     * listener.
     */
    public void exit(int code) {
        for (IListener listener : listeners) {
            hideMenu();
            listener.exit(code);
        }
    }

    /**
     * Shows the menu again, as onResult does, before forwarding the order ID.
     */
    public void onPayResult(String oid) {
        for (IListener listener : listeners) {
            showMenu();
            listener.onPayResult(oid);
        }
    }

    public void onEnterGameResult() {
        for (IListener listener : listeners) {
            listener.onEnterGameResult();
        }
    }

    /**
     * Needs mContext to be non-null, because it posts through the Activity's runOnUiThread and not
     * through mainThreadHandler.
     */
    public void showMenu() {
        if (isLogin()) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FloatMenuManager.getInstance().showFloatingView();                }
            });
        }
    }



    /**
     * Unlike showMenu, this creates the floating view and runs on the caller's thread.
     */
    public void reCreatMenu() {
        if (isLogin()) {
            if (mContext != null) {
                FloatMenuManager.getInstance().startFloatView(mContext);
            }

        }
    }

    /**
     * Hides the menu whatever the login state, and needs mContext to be set.
     */
    public void hideMenu() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FloatMenuManager.getInstance().hideFloatingView();
            }
        });
    }

    /**
     * Posts FloatMenuManager's normalize call to the UI thread through the stored Activity.
     */
    public void normalizeMenu() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FloatMenuManager.getInstance().normalizeFlaotingView();
            }
        });
    }

    /**
     * Shows the menu on resume unless ControlUI has a dialog open; showMenu still requires a
     * login.
     */
    public void onActivityResume(Activity act) {
        if (!ControlUI.getInstance().isShowingDialog()) {
            showMenu();
        }
    }

    /**
     * Pairs with onActivityResume, so the floating view is hidden while the Activity is paused.
     */
    public void onActivityPause(Activity act) {
        if (isLogin()) {
            hideMenu();
        }
    }

    /**
     * Tears down the floating menu whatever the login state.
     */
    public void onActivityDestroy(){
        FloatMenuManager.getInstance().destroy();
    }

    /**
     * Delegates to the static helper and uses no state of this instance.
     */
    public String getOaid(Context context) {
        return CommonFunctionUtils.getOaid(context);
    }

}
