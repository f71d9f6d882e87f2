/*
 * Shows one web page in a full-screen WebView under a toolbar whose back arrow finishes the
 * activity. initView takes the URL and title from saved state, or else from the launching intent,
 * then sets up the toolbar and the WebView. The WebView loads the URL last, after its settings,
 * client and download listener are in place. onSaveInstanceState writes both values under the keys
 * initView reads, so a recreated activity reloads the same page. onDestroy tears down the WebView
 * and the window's views before the base class runs.
 */
package com.fenbetia.activity;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.caltezo.activity.BaseActivity;
import com.gjl.homegame.R;
import com.gyf.immersionbar.ImmersionBar;
import com.fenbetia.utils.ToolbarHelper;

public class WebActivity extends BaseActivity {

    @BindView(R.id.status_bar)
    View statusBar;
    @BindView(R.id.center_title)
    TextView centerTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.web_view)
    WebView webView;
    /**
     * Overwritten in initView; it becomes null if neither the saved state nor the intent carries
     * PARAM_URL.
     */
    private String url = "";
    private String title;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Saved state wins over the intent, so a recreated activity uses the values it saved
        // rather than reading the extras again.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("PARAM_URL");
            title = savedInstanceState.getString("PARAM_TITLE");
        } else {
            url = getIntent().getStringExtra("PARAM_URL");
            title = getIntent().getStringExtra("PARAM_TITLE");
        }
        initToolbar();
        initWebView();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Binds the status_bar placeholder view to the system status bar and tints it
        // colorPrimary, after the base class has done its own setup.
        ImmersionBar.with(this).statusBarView(R.id.status_bar).statusBarColor(R.color.colorPrimary).init();
    }

    private void initToolbar() {
        // ToolbarHelper is given the fixed string resource set, not the title extra.
        ToolbarHelper.getInstance().setTitle(toolbar, R.string.set);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.requestFocusFromTouch();

        webSettings.setAllowFileAccess(true);   //设置可以访问文件
        webSettings.setAllowContentAccess(true);
        webSettings.setDomStorageEnabled(true);   //开启DOM
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);  //不使用缓存
        webSettings.setGeolocationEnabled(true);  //允许获取位置数据
        webSettings.setDefaultTextEncodingName("utf-8");  //设置编码格式
        webSettings.setBlockNetworkImage(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP subresources; the setting
            // exists only from Lollipop on, hence the version check.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);

        // Set before loadUrl, so the first page already goes through this client.
        webView.setWebViewClient(new SslRejectingWebClient());

        //下载监听
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Passes the download URL to whichever app handles ACTION_VIEW for it; if no app
                // does, startActivity throws, and the exception is only printed.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        webView.loadUrl(url);

    }

    /**
     * Every SSL error cancels the load; the other callbacks keep WebViewClient's defaults, so
     * links open inside this same WebView.
     */
    public class SslRejectingWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("PARAM_URL", url);
        outState.putString("PARAM_TITLE", title);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // webView is set to null after teardown, so a second pass skips this block.
        if (webView != null) {
            webView.destroy();
            webView.destroyDrawingCache();
            webView.removeAllViews();
            webView = null;
        }
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        super.onDestroy();
    }
}
