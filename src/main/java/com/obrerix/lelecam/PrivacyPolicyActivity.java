/*
 * Shows a web-hosted privacy policy in a WebView with a progress bar and an error layout, styling
 * the status bar for light or dark mode. loadWebpage resets a success flag and shows the progress
 * bar; main-frame error callbacks clear the flag, and onPageFinished uses it to show either the
 * page or the error layout, then tells the page script the current night mode. The reload button
 * repeats the load, and mailto links open a mail chooser instead of loading in the WebView.
 */
package com.obrerix.lelecam;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.obrerix.lelecam.databinding.ActivityPrivacyPolicyBinding;
import com.obrerix.lelecam.utils.statusbar.StatusBarUtil;

public class PrivacyPolicyActivity extends FragmentActivity  {
    private ActivityPrivacyPolicyBinding binding;
    /**
     * Set true at the start of each load, cleared by a main-frame error and read when the page
     * finishes, so an error anywhere in the load shows the error layout.
     */
    private boolean loadSuccess = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPrivacyPolicyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        //设置顶层view是否填充系统windows
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        //设置状态栏透明色
        StatusBarUtil.setTranslucentStatus(this);
        //设置状态栏字体暗色主题
        if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) !=  Configuration.UI_MODE_NIGHT_YES) {
            //如果当前不是处于夜间模式，设置状态栏字体暗色主题
            if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
                //如果不支持状态栏黑色字体 设置半透明颜色作为代替
                StatusBarUtil.setStatusBarColor(this, 0x55000000);
            }else {
                //如果支持状态栏黑色字体 设置白色颜色作为背景
                StatusBarUtil.setStatusBarColor(this, 0xFFFFFFFF);
            }
        }
        initView();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    private void initView() {
        WebSettings webSettings = binding.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//设置支持js
        loadWebpage();
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On Android M and later the request-based overload handles errors, and its super
                // call reaches this method for main-frame errors, so returning here avoids
                // handling the same error twice.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                loadSuccess = false;
                handleLoadSuccess(false);
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failures of sub-resources such as images or scripts leave the page shown as
                // loaded.
                if (request.isForMainFrame()) {//判断是否是当前页面有问题
                    loadSuccess = false;
                    handleLoadSuccess(false);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Also fires after a failed load, so this is where the final state is shown; on
                // error handleLoadSuccess has already run once with the same false value.
                handleLoadSuccess(loadSuccess);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from trying to open the mail link itself.
                if (url.startsWith("mailto:")) {//如果是邮件链接
                  sendMail(url);
                  return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

        });
        binding.btnReload.setOnClickListener(view -> {
            loadWebpage();
        });
        binding.backPrivacy.setOnClickListener(view -> {
            onBackPressed();
        });
    }

    private void sendMail(String mail) {
        Intent intent = new Intent(Intent.ACTION_SENDTO); // it's not ACTION_SEND
        intent.setData(Uri.parse(mail));
        // substring(7) strips the seven characters of "mailto:", so "mailto:x" gives the recipient
        // "x"; any query part stays attached.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mail.substring(7)});
        startActivity(Intent.createChooser(intent, "Send Email"));
    }

    private void loadWebpage() {
        // Reset before every load so that a failure from an earlier attempt does not hide a page
        // that now loads.
        loadSuccess = true;
        binding.webView.loadUrl("http://www.policy-site.example/privacy_policy.html");
        binding.loadProgressBar.setVisibility(View.VISIBLE);
        binding.webView.setVisibility(View.GONE);
        binding.errorLayout.setVisibility(View.GONE);
    }

    /**
     * The parameter shadows the field of the same name and is the value used here.
     */
    private void handleLoadSuccess(boolean loadSuccess) {
        binding.loadProgressBar.setVisibility(View.GONE);
        if (loadSuccess) {
            binding.webView.setVisibility(View.VISIBLE);
            binding.errorLayout.setVisibility(View.GONE);
        } else {
            binding.webView.setVisibility(View.GONE);
            binding.errorLayout.setVisibility(View.VISIBLE);
        }
        // setMode is a function the loaded page is expected to define; its return value is ignored
        // by the empty callback.
        if (loadSuccess) {//加载成功的情况下，我们要将夜间模式的参数带过去
            if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) ==  Configuration.UI_MODE_NIGHT_YES) {
                binding.webView.evaluateJavascript("javascript:setMode('dark')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }else {
                binding.webView.evaluateJavascript("javascript:setMode('light')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        }
    }
}
