/*
 * Drives the SDK's screens. Each public entry point wraps its work in a Runnable posted to a
 * main-looper Handler, so calls from any thread run one after another in call order. show
 * dismisses the tracked dialog before displaying the next one, and closeSDKUI and exitPay clear it
 * the same way. exitPay also finishes the pay flow: it takes the order id from the PayDialog
 * before closing it, then reports success or failure through ControlCenter. The static mHandler is
 * a separate channel that lets a login worker reach the loading dialog.
 */
package com.fenlerio.sdk.inner.platform;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fenlerio.sdk.inner.base.BaseInfo;
import com.fenlerio.sdk.inner.ui.loading.LoadingInitDialog;
import com.fenlerio.sdk.inner.ui.loading.LoadingLoginDialog;
import com.fenlerio.sdk.inner.ui.login.LoginDialog;
import com.fenlerio.sdk.inner.ui.login.NewBindMobileDialog;
import com.fenlerio.sdk.inner.ui.login.NewBindingTipDialog;
import com.fenlerio.sdk.inner.ui.login.NewForgetDialog;
import com.fenlerio.sdk.inner.ui.login.NewRegPhoneDialog;
import com.fenlerio.sdk.inner.ui.login.VerificationDialog;
import com.fenlerio.sdk.inner.ui.uiState;
import com.fenlerio.sdk.inner.ui.web.FloatMsgDialog;
import com.fenlerio.sdk.inner.ui.web.IDVerificationDialog;
import com.fenlerio.sdk.inner.ui.web.PayDialog;
import com.fenlerio.sdk.inner.utils.Constants;

/**
 * SDK 界面的切换：同一时间只显示一个 SDK 对话框，新的界面替换当前的。
 * 所有界面操作按调用顺序在主线程执行，任何线程都可以调用。
 */
public class ControlUI {
    /**
     * Screens opened by startUI(Context, LOGIN_TYPE). ID_VERIFICATION here opens
     * VerificationDialog, while the same name in WEB_TYPE opens IDVerificationDialog.
     */
    public enum LOGIN_TYPE {
        LOGIN, REGIST, FORGET, BINDMOBILE, BINDTIP, ID_VERIFICATION
    }

    /**
     * Screens opened by startUI(Context, WEB_TYPE); FLOAT_MSG also passes the type to its dialog's
     * constructor.
     */
    public enum WEB_TYPE {
        PAY, ID_VERIFICATION, FLOAT_MSG
    }

    private static ControlUI instance;
    /** 登录加载框的 handler，登录线程把结果发给它 */
    private static volatile Handler mHandler;
    /**
     * Bound to the main looper when the object is built, so getInstance may first be called from
     * any thread and posts still run on the UI thread.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /** 当前显示的 SDK 对话框，只在主线程读写 */
    private volatile Dialog mDialog;

    /**
     * Synchronized lazy singleton; uiHandler is created together with the instance.
     */
    public static synchronized ControlUI getInstance() {
        if (instance == null) {
            instance = new ControlUI();
        }
        return instance;
    }

    /**
     * mHandler is volatile, so a worker thread calling getmHandler after this sees the new
     * handler. Passing null clears it.
     */
    public static void setmHandler(Handler handler) {
        mHandler = handler;
    }

    public static Handler getmHandler() {
        return mHandler;
    }

    /**
     * Posting instead of showing directly lets init be called from a background thread. The dialog
     * receives the shared BaseInfo and the credentials as given.
     */
    public void doLoadingInit(final BaseInfo baseInfo, final Context context, final String appId, final String appKey) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                show(new LoadingInitDialog(baseInfo, context, appId, appKey));
            }
        });
    }

    public void doLoadingLogin(final String account, final String password) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // The context is read from ControlCenter when the post runs, not when
                // doLoadingLogin is called.
                show(new LoadingLoginDialog(ControlCenter.getInstance().getmContext(), account, password));
            }
        });
    }

    /**
     * type is switched on inside the posted Runnable, so screens appear in the order the calls
     * were made, each replacing the one before.
     */
    public void startUI(final Context context, final LOGIN_TYPE type) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                    case LOGIN:
                        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
                        // IS_AUTOLOGIN = true 且有保存的账号时直接登录该账号
                        if (Constants.IS_AUTOLOGIN && baseInfo.login != null) {
                            // With auto-login on and a saved account, LoginDialog is skipped. The
                            // saved u and p go straight to the loading dialog, just as if they had
                            // been typed.
                            show(new LoadingLoginDialog(context, baseInfo.login.getU(), baseInfo.login.getP()));
                        } else {
                            // Reached when auto-login is off or no account is saved (login is
                            // null).
                            show(new LoginDialog(context));
                        }
                        break;
                    case REGIST:
                        // The flag is set before the registration dialog is built, so the dialog
                        // already sees it.
                        uiState.gIsRegsiter = true;
                        show(new NewRegPhoneDialog(context));
                        break;
                    case FORGET:
                        show(new NewForgetDialog(context));
                        break;
                    case BINDMOBILE:
                        show(new NewBindMobileDialog(context));
                        break;
                    case BINDTIP:
                        show(new NewBindingTipDialog(context));
                        break;
                    case ID_VERIFICATION:
                        show(new VerificationDialog(context));
                        break;
                }
            }
        });
    }

    /**
     * Queued in the same way as the LOGIN_TYPE overload; each branch replaces whatever SDK dialog
     * is current, including a loading dialog.
     */
    public void startUI(final Context context, final WEB_TYPE type) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                    case PAY:
                        show(new PayDialog(context));
                        break;
                    case ID_VERIFICATION:
                        show(new IDVerificationDialog(context));
                        break;
                    case FLOAT_MSG:
                        show(new FloatMsgDialog(context, type));
                        break;
                }
            }
        });
    }

    /**
     * Posted, so a dialog shown by an earlier queued call is closed as well; when nothing is
     * shown, this does nothing.
     */
    public void closeSDKUI() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    /**
     * Reads the volatile field once into a local so the null check and isShowing look at the same
     * dialog. Called off the main thread, the answer can lag behind shows that are still queued.
     */
    public boolean isShowingDialog() {
        Dialog dialog = mDialog;
        return dialog != null && dialog.isShowing();
    }

    /**
     * 关闭支付界面并回调结果：0 支付成功，其他为支付失败
     */
    public void exitPay(final int code) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // The order id must be read before dismiss clears mDialog. If the current dialog
                // is not a PayDialog, order starts as null.
                String order = mDialog instanceof PayDialog ? ((PayDialog) mDialog).u : null;
                dismiss();
                if (code == 0) {
                    // Falls back to the cpOrder of the stored payParam when the dialog's u field
                    // is null or empty; this requires BaseInfo.payParam to be set.
                    if (TextUtils.isEmpty(order)) {
                        order = ControlCenter.getInstance().getBaseInfo().payParam.getCpOrder();
                    }
                    ControlCenter.getInstance().onPayResult(order);
                } else {
                    ControlCenter.getInstance().onResult(-3, "订单未支付");
                }
            }
        });
    }

    /** 主线程：关闭当前对话框，显示新的 */
    private void show(Dialog dialog) {
        // Dismissing first keeps exactly one tracked dialog; otherwise the old one would stay on
        // screen with no reference left to close it.
        dismiss();
        mDialog = dialog;
        dialog.show();
    }

    /**
     * Clearing the field after dismissing makes repeated calls harmless.
     */
    private void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
