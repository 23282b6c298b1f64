/*
 * Hosts the payment web page in a full-screen dialog with its own title bar and reports the
 * outcome through ControlUI.exitPay. onCreate runs createUI first because it creates mWebView,
 * im_back, im_close and tv_close, which the listeners, initWebView and pay then use. pay builds a
 * signed query from BaseInfo.payParam and loads it with a Referer header. The WebViewClient keeps
 * http and https navigation inside the view and remembers the last URL containing redirect in
 * tempUrl. The dialog is not cancelable, so the close text is the exit: it checks the order taken
 * from tempUrl with the server, or fails at once.
 */
package com.fenlerio.sdk.inner.ui.web;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.GameReportHelper;
import com.fenlerio.sdk.inner.base.BaseInfo;
import com.fenlerio.sdk.inner.log.LogUtil;
import com.fenlerio.sdk.inner.net.HttpUtility;
import com.fenlerio.sdk.inner.platform.ControlCenter;
import com.fenlerio.sdk.inner.platform.ControlUI;
import com.fenlerio.sdk.inner.service.PayService;
import com.fenlerio.sdk.inner.ui.BaseDialog;
import com.fenlerio.sdk.inner.ui.uiState;
import com.fenlerio.sdk.inner.ui.uiUtils;
import com.fenlerio.sdk.inner.utils.CommonFunctionUtils;
import com.fenlerio.sdk.inner.utils.StringHelper;
import com.fenlerio.sdk.inner.utils.task.Utils;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayDialog extends BaseDialog implements View.OnClickListener {

    private LinearLayout im_back;
    private LinearLayout im_close;
    private TextView tv_close;
    protected WebView mWebView;
    private int payCode = -152;

    private PayService mPayService = new PayService();
    private String mTitle = "游戏充值";

    public PayDialog(Context context) {
        super(TYPE.WEB_PAY, context, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createUI(this.mContext), new ViewGroup.LayoutParams(-1, -1));
        im_back.setOnClickListener(this);
        im_close.setOnClickListener(this);
        tv_close.setOnClickListener(this);
        initWebView(mWebView);
        pay();
        setCancelable(false);
    }

    public void pay() {
        try {
            BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
            String game_id =
                    Utils.getMeTaData(ControlCenter.getInstance().getCtx(),
                            "ls_game_id");
            // Prefixing "" turns the int metadata value into its decimal string, so 7 becomes "7".
            String sub_game_id = "" + Utils.getIntNoXMeTaData(ControlCenter
                    .getInstance().getCtx(), "com_pgame_channel");
            String goods_id = baseInfo.payParam.getGoodsID();
            String goods_name = baseInfo.payParam.getGoodsName();
            String money = baseInfo.payParam.getPrice();
            String number = "1";
            String game_server_id = baseInfo.payParam.getServerId();
            String user_id = baseInfo.gUid;
            String player_id = baseInfo.payParam.getRoleID();
            String callbackInfo = baseInfo.payParam.getExtendstr();
            // The JSON object is used only as input to getSignString; the request itself carries
            // the same values in the query string built below.
            JSONObject data = new JSONObject();
            try {
                data.put("game_id", game_id);
                data.put("sub_game_id", sub_game_id);
                data.put("goods_id", goods_id);
                data.put("goods_name", goods_name);
                data.put("money", money);
                data.put("number", number);
                data.put("game_server_id", game_server_id);
                data.put("user_id", user_id);
                data.put("player_id", player_id);
                data.put("extra", callbackInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // gAppKey is passed for both key arguments, and the resulting sign is appended to the
            // URL without going through encode.
            String sign = CommonFunctionUtils.getSignString("Sdk/Payment/pay",
                    baseInfo.gAppKey, baseInfo.gAppKey, data);
            // number is the fixed "1" and is not encoded; every other value passes through encode,
            // so a goods_name of "a b&c" is sent as "a+b%26c".
            String parms =
                    "?money=" + encode(money) + "&game_id=" + encode(game_id) + "" +
                            "&sub_game_id=" + encode(sub_game_id) + "&goods_id=" + encode(goods_id) + "" +
                            "&goods_name=" + encode(goods_name) + "&number=" + number + "&game_server_id="
                            + encode(game_server_id) + "" +
                            "&user_id=" + encode(user_id) + "&player_id=" + encode(player_id) + "&extra=" +
                            encode(callbackInfo) + "" +
                            "&sign=" + sign;
            String url = "https://mini.paysdk.example/Sdk/Payment/pay";
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Referer", "https://mini.paysdk.example");
            mWebView.loadUrl(url + parms, headers);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /** 参数值按 UTF-8 做 URL 编码 */
    private static String encode(String value) throws UnsupportedEncodingException {
        // String.valueOf turns a null field into the text "null", so a missing value is sent as
        // those four letters instead of throwing.
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    /**
     * Shared with shouldOverrideUrlLoading, which puts the Referer in again on each in-view
     * navigation and passes the map to loadUrl.
     */
    Map<String, String> headers = new HashMap<String, String>();
    /**
     * Stays empty until the view navigates to a URL containing redirect; later such URLs overwrite
     * it, so onClick reads the last one.
     */
    String tempUrl = "";

    private LinearLayout createUI(Context con) {
        LinearLayout root = new LinearLayout(con);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout ly_top = uiUtils.createLayout(uiUtils.LAYOUT.WEB_TITLE, con);

        ly_top.setOrientation(LinearLayout.HORIZONTAL);
        ly_top.setGravity(Gravity.CENTER);

        LinearLayout ly_bottom = uiUtils.createLayout(uiUtils.LAYOUT.WEB_BOTTOM, con);
        im_back = createImageLayout("back_web", 5, con);
        // INVISIBLE rather than GONE keeps its slot in the title row, so the title and close text
        // keep their positions.
        im_back.setVisibility(View.INVISIBLE);
        im_close = createImageLayout("close_web", 5, con);
        TextView tv_title = new TextView(con);
        tv_title.setText(mTitle);
        tv_title.setGravity(Gravity.CENTER);
        tv_title.setTextColor(Color.WHITE);
        tv_title.setTextSize(ajustFontSize(10));

        tv_close = new TextView(con);
        tv_close.setText("关闭");
        tv_close.setGravity(Gravity.CENTER_VERTICAL);
        tv_close.setTextColor(Color.WHITE);
        tv_close.setTextSize(ajustFontSize(8));

        ly_top.addView(im_back, getLayoutParamH(1));
        ly_top.addView(tv_title, getLayoutParamH(6));
        ly_top.addView(tv_close, getLayoutParamH(1));

        LinearLayout ly_web = new LinearLayout(con);
        ly_web.setBackgroundColor(0xf0ffffff);
        mWebView = new WebView(con);
        ly_web.addView(mWebView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        root.addView(ly_top, getLayoutParamV(2));
        // The web area's value depends on uiState.screenOrientation, 10 when it is 0 and 15
        // otherwise, against 2 for the title row and 0.2 for the bottom strip.
        root.addView(ly_web, getLayoutParamV(uiState.screenOrientation == 0 ? 10 : 15));
        root.addView(ly_bottom, getLayoutParamV(0.2f));
        return root;
    }

    @TargetApi(11)
    private void initWebView(final WebView webView) {
        webView.setBackgroundColor(0);
        webView.requestFocus();
        webView.setVerticalScrollBarEnabled(false);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setUseWideViewPort(true);
        // With no cache, each load of the payment page is fetched fresh for the current order.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.addJavascriptInterface(new JSBridge(), "qiqu_pay");
        webView.getSettings().setDefaultFixedFontSize(22);

        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // The URL goes to one browser activity named by class; when that activity is
                    // absent, startActivity throws and the error is only logged, so the download
                    // does nothing.
                    intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");

                    webView.getContext().startActivity(intent);
                } catch (Exception e) {
                    LogUtil.e("DownLoadEorror", e.toString());
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
                                     @Override
                                     public boolean shouldOverrideUrlLoading(WebView view,
                                                                             String url) {
                                         LogUtil.e("url", "url=" + url);
                                         // http and https links are reloaded in this view with the
                                         // Referer header; any other scheme, such as tel:, is
                                         // handed to the system as ACTION_VIEW, and a scheme no
                                         // app handles throws and is logged.
                                         if (url.startsWith("http:")
                                                 || url.startsWith("https:")) {
                                             headers.put("Referer", "https://mini.paysdk.example");
                                             // Only URLs containing redirect update tempUrl, which
                                             // is the value the close text later checks.
                                             if (url.contains("redirect")) {
                                                 tempUrl = url;
                                             }
                                             view.loadUrl(url, headers);
                                         } else {
                                             try {
                                                 Intent intent = new Intent(
                                                         Intent.ACTION_VIEW, Uri
                                                         .parse(url));
                                                 webView.getContext().startActivity(
                                                         intent);
                                             } catch (Exception ex) {
                                                 LogUtil.e("LoadUrlError",
                                                         ex.toString());
                                             }
                                         }
                                         // Returning true tells the WebView the navigation was
                                         // handled here, so it never loads the URL by itself.
                                         return true;
                                     }

                                     @Override
                                     public void onReceivedSslError(WebView view,
                                                                    SslErrorHandler handler,
                                                                    SslError error) {
                                         // Any certificate error aborts the load instead of
                                         // proceeding.
                                         handler.cancel();
                                     }

                                     @Override
                                     public void onReceivedError(WebView view, int errorCode,
                                                                 String description, String failingUrl) {
                                         // Hiding the view leaves only the near-white container
                                         // behind it; initWebView is the only place that sets it
                                         // VISIBLE, and it runs once.
                                         webView.setVisibility(View.GONE);
                                         super.onReceivedError(view, errorCode, description,
                                                 failingUrl);
                                     }
                                 }

        );

        WebChromeClient mWebChromeClient = new WebChromeClient() {

            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
            }

            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                return super.onJsAlert(view, url, message, result);

            }

            public boolean onJsConfirm(WebView view, String url,
                                       String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

        };
        webView.setWebChromeClient(mWebChromeClient);
    }

    public String u;

    @TargetApi(11)
    public void onClick(View v) {
        if (v == tv_close) {
            // Only a captured URL longer than 78 characters leads to the server check; an empty
            // tempUrl, for example when no redirect happened, reports -152 at once.
            if (tempUrl.length() > 78) {
                // The check runs on a worker thread because Android forbids network I/O on the
                // main thread.
                new Thread(new Runnable() {
                    public void run() {
                        // The 18 characters at offsets 78 through 95 of tempUrl become the
                        // order_number sent to checkOrder, and the value is also kept in the
                        // public field u.
                        u = tempUrl.substring(78, 96);
                        LogUtil.e("p", "orderummbe--->>>:" + u);
                        try {
                            HashMap<String, Object> params = new HashMap<String, Object>();
                            params.put("order_number", u);
                            InputStream is = HttpUtility.get(mContext, "", "https://mini.paysdk.example/Sdk/Payment/checkOrder", params);
                            JSONObject resultData = new JSONObject(StringHelper.read(is));
                            LogUtil.e("p", "=======1=======" + resultData.toString());
                            int what = resultData.getInt("code");
                            LogUtil.e("p", "=======2=======" + what);
                            String errorMsg = resultData.getString("msg");
                            LogUtil.e("p", "errorMsg--->>" + errorMsg);
                            // A code of 1 from checkOrder reports a purchase event and then
                            // exitPay(0); any other code, a failed request or an unparsable reply
                            // exits with -152.
                            if (what == 1) {
                                LogUtil.e("p", "========================== 支付成功了 ===========================");
                                GameReportHelper.onEventPurchase("", "", "", 1, "", "", true, 1);
                                ControlUI.getInstance().exitPay(0);
                            } else {
                                LogUtil.e("p", "========================== 支付失败了 ================" + errorMsg);
                                ControlUI.getInstance().exitPay(-152);
                            }
                        } catch (Exception e) {
                            LogUtil.e("p", "========================== request Exception ================");
                            ControlUI.getInstance().exitPay(-152);
                        }
                    }
                }).start();
            } else {
                ControlUI.getInstance().exitPay(-152);
            }
        } else if (v == im_back) {
            // goBack only runs when the view has history, so a tap on the first page does nothing.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            }
        }
    }

    /**
     * An instance is registered in initWebView as the page-visible object qiqu_pay; page scripts
     * can reach only the methods declared here.
     */
    public class JSBridge {

        public JSBridge() {
        }
    }
}
