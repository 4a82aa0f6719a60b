/*
 * Shows one of two remote policy pages in a WebView, choosing both the page and the title from the
 * static Public.xieyi_type.
 */
package com.mycompany.shouzuguanli;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class xieyi extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xieyi);

        setTitle(Public.xieyi_type);

        WebView webView = findViewById(R.id.xieyi_webview);
        // Only the exact value 隐私政策 loads the first page; any other value loads the second.
        if (Public.xieyi_type.equals("隐私政策")){
            webView.loadUrl("http://updates.example/fdszgl/policy.htm");
        }else {
            webView.loadUrl("http://updates.example/fdszgl/userpolicy.htm");
        }
        // Settings are applied right after loadUrl. They turn on JavaScript, skip the cache so
        // each visit fetches the page again, and allow zooming with built-in controls.
        WebSettings webSettings = webView.getSettings();
        //启用支持javascript
        webSettings.setJavaScriptEnabled(true);
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //支持缩放
        webSettings.setSupportZoom(true);
        // 设置可以支持缩放
        webSettings.setBuiltInZoomControls(true);

    }
}
