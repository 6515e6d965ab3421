/*
 * Shows a server web page for the id passed in and returns when that page calls the JavaScript
 * bridge. createIntent puts the name into the USER_ID extra; init reads it back, builds the page
 * URL, enables JavaScript and installs the clients. A WebChromeClient drives a horizontal progress
 * dialog that is created on the first update below 100 and dismissed at 100. The Back key steps
 * through the WebView history before it leaves the screen.
 */
package com.cq.zktk.ui.before;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cq.zktk.R;
import com.cq.zktk.util.HttpRequest;
import com.cq.zktk.util.ShareedPreferenceUtils;
import com.cq.zktk.util.WVJBWebViewClient;

import zuo.biao.library.base.BaseActivity;

public class RegisterExActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "LoginActivity";
    public static final int USER_LOGOUT=-998;
    public static final int USER_UPDATE_PWD=-999;
    protected static final int REQUEST_TO_EDIT_TEXT_WINDOW = 1;

    public static final String SHOW_MESSAGE="SHOW_MESSAGE";
    public static final String INTENT_RETURN = "INTENT_RETURN";
    public static final String LOGIN_NAME = "LOGIN_NAME";
    public static final String LOGIN_PWD = "LOGIN_PWD";
    public static final String USER_NAME = "USER_NAME";
    public static final String USER_ID = "USER_ID";
    public static final String USER_POINTS = "USER_POINTS";
    public static final String LOGIN_MODEL = "LOGIN_MODEL";

    public static final String INTENT_URL = "INTENT_URL";
    public static final String FORM_TOKEN = "FORM_TOKEN";
    public static final String COMPANY_NAME = "COMPANY_NAME";

    /**
     * Writes the name both to the static loginName and to the USER_ID extra. init later overwrites
     * the static field from the extra.
     */
    public static Intent createIntent(Context context,String name) {
        loginName=name;
        return new Intent(context, RegisterExActivity.class).putExtra(USER_ID, name);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.before_register_ex_activity);
        initView();
        initData();
        initEvent();
    }
    private WebView webView;
    private ProgressDialog dialog;
    private static String loginName="";
    @Override
    public void initView() {
       init();
    }

    private void init() {
        webView = (WebView) findViewById(R.id.webView);
        loginName = getIntent().getStringExtra(USER_ID);
        // Example: the name "13800000000" gives URL_BASE +
        // "pages/admin/userInfo.html?id=13800000000". The name is appended without URL encoding.
        String url = HttpRequest.URL_BASE + "pages/admin/userInfo.html?id="+loginName;
        webView.loadUrl(url);
        //设置不用系统浏览器打开,直接显示在当前Webview
        webView.setWebViewClient(new WebViewClient
        (){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        //设置启用js
        webView.getSettings().setJavaScriptEnabled(true);
        //进度条
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // Each update below 100 creates or updates the dialog, and 100 closes it.
                if (newProgress == 100) {
                    //加载完毕
                    closeDialog();
                } else {
                    //加载中
                    openDialog(newProgress);
                }
            }

            //打开加载对话框
            private void openDialog(int newProgress) {
                // The dialog is built once per load; later updates only move its progress. It is
                // cancelable, so the user can dismiss it while the page loads.
                if (dialog == null) {
                    dialog = new ProgressDialog(RegisterExActivity.this);
                    dialog.setTitle("正在加载");
                    dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    dialog.setProgress(newProgress);
                    dialog.setCancelable(true);
                    dialog.show();
                } else {
                    dialog.setProgress(newProgress);
                }
            }

            //关闭加载对话框
            private void closeDialog() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    // Nulling the field makes the next load build a fresh dialog.
                    dialog = null;
                }
            }
        });

        MyWebViewClient webViewClient = new MyWebViewClient(webView);
        webView.setWebViewClient(webViewClient);

        // When the page calls testObjcCallback, the screen goes back. The data and the response
        // callback are ignored.
        webViewClient.registerHandler("testObjcCallback", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                RegisterExActivity.this.onBackPressed();
            }
        });


    }


    @Override
    public void initData() {
        // Same LOGIN_MODEL handling as RegisterActivity: clears stored credentials but fills no
        // fields.
        if(USER_UPDATE_PWD == getIntent().getIntExtra(LOGIN_MODEL, 0)){
            ShareedPreferenceUtils.setPrefString(context, LOGIN_PWD, "");
        }else if(USER_LOGOUT == getIntent().getIntExtra(LOGIN_MODEL, 0)){
            ShareedPreferenceUtils.setPrefString(context, LOGIN_NAME, "");
            ShareedPreferenceUtils.setPrefString(context, LOGIN_PWD, "");
        }

    }

    @Override
    public void initEvent() {

    }


    @Override
    public void onReturnClick(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history. Only when there is none does it fall through to
        // onBackPressed. Both paths consume the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键
            if (webView.canGoBack()) {//如果当前界面可以后退就后退
                webView.goBack();//不结束程序
                return true;
            } else {
                this.onBackPressed();//结束程序
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog that is still showing so it does not outlive the activity's window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Passes the WebView to WVJBWebViewClient and adds no behavior. registerHandler above comes
     * from that base class.
     */
    public class MyWebViewClient extends WVJBWebViewClient {
        public MyWebViewClient(WebView webView) {
            super(webView);
        }

    }
}
