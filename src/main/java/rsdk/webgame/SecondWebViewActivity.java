/*
 * Shows a full-screen WebView with JavaScript and DOM storage on, loading the "url" string extra
 * from the starting Intent. The plain WebViewClient keeps followed links in this view rather than
 * passing them to another app.
 */
package rsdk.webgame;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 在应用内打开外部页面（如 naver cafe），链接 "url" 由 Intent 传入，返回键回到游戏。
 */
public class SecondWebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
