/*
 * Shows a web page named by intent extras inside a WebView, with a toolbar title, an optional
 * share action sheet, an optional call button and a file-upload bridge. Navigation is steered in
 * the WebViewClient: phone links open the dialer, links of an app-specific scheme start an
 * activity in this package named by the link, and one fixed page address closes the screen. A file
 * chooser request stores the page's callback in filePathCallback until onActivityResult answers it
 * with a file Uri or null. The call button and the permission result share callPermissionGranted
 * and phone, and back walks page history before leaving.
 */
package com.calrozo.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calrozo.R;
import com.calrozo.base.BaseActivity;
import com.calrozo.util.FileUtil;
import com.calrozo.util.PermissionUtils;
import com.calrozo.util.WeChatHelper;
import com.calrozo.ui.widget.ActionSheetDialog;

import java.io.File;
import java.net.URLDecoder;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 通用的网页页面
 */
@ContentView(R.layout.activity_web_view)
public class CommonWebActivity extends BaseActivity {

    /**
     * Ties the chooser started in onShowFileChooser to its result in onActivityResult.
     */
    private static final int FILE_CHOOSER_REQUEST_CODE = 49;
    /**
     * Set by requestCallPermission and by the permission result; contact dials at once only when
     * it is already true.
     */
    private boolean callPermissionGranted;
    private String url;
    private String title;

    /**
     * Number from the "phone" extra; when it is empty the contact button is hidden.
     */
    private String phone;

    /**
     * Raw type so it can hold the page's pending callback. It receives a Uri array on API 21 and
     * later and a single Uri otherwise, and is reset to null after each answer.
     */
    private ValueCallback filePathCallback;

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.toolbar_title)
    private TextView toolbarTitle;
    @ViewInject(R.id.commonWebView)
    private WebView webView;
    @ViewInject(R.id.myProgressBar)
    private ProgressBar progressBar;
    @ViewInject(R.id.right_text)
    private View rightText;
    @ViewInject(R.id.commentAndLikeLayout)
    private View commentAndLikeLayout;
    @ViewInject(R.id.contact)
    private Button contactButton;

    /**
     * scene goes straight to the share helper; the action sheet passes 1 for timeline and 0 for
     * session. An empty title is replaced by a default description, and that replacement stays in
     * title for later shares. All three share results are ignored.
     */
    private void share(int scene) {
        WeChatHelper helper = new WeChatHelper(this);
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.share_desc);
        }
        helper.shareWebpage(scene, getString(R.string.share_title), title, null, url, new WeChatHelper.WeChatCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Event(R.id.contact)
    private void contact(View view) {
        // Asks first; if the permission is not yet held, the call is placed from
        // onRequestPermissionsResult instead.
        requestCallPermission();
        if (callPermissionGranted) {
            callPhone();
        }
    }

    private void initPhoneButton() {
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        if (TextUtils.isEmpty(phone)) {
            contactButton.setVisibility(View.GONE);
        } else {
            contactButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the value for key from the text after the last '?', or null if no pair has exactly
     * that key. Example: "a/Page?topic_title=x&pageIndex=2" with key "pageIndex" scans
     * "topic_title=x&pageIndex=2" and returns "2". Without any '?', lastIndexOf gives -1, so the
     * whole string is scanned. A value keeps everything after the pair's first '='.
     */
    private static String queryValue(String content, String key) {
        String query = content.substring(content.lastIndexOf("?") + 1);
        for (String pair : query.split("&")) {
            int eq = pair.indexOf("=");
            if (eq >= 0 && pair.substring(0, eq).equals(key)) {
                return pair.substring(eq + 1);
            }
        }
        return null;
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        // Wide viewport with overview mode fits pages to the screen width; pinch zoom works while
        // the on-screen zoom buttons stay hidden.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        // 自适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        // Mixed-content mode exists only from Lollipop; this setting lets https pages load http
        // resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                // Each branch that handles the link itself returns true so the WebView does not
                // also load it.
                boolean result = true;
                // 关注电话, 指引到拨号窗口
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse(url));
                    startActivity(intent);
                    return result;
                } else if (url
                        .matches("^((ios|android)?:\\/\\/)[^\\s]+")) {
                    String[] arrs = url.split("\\|");
                    // A link with no '|' part falls through to the default handling below.
                    if (arrs.length > 1) {
                        String content = arrs[1].trim();
                        int start = content.lastIndexOf("/") + 1;
                        int end = content.lastIndexOf("?");
                        // With no '?', end is -1 and below start, so the name runs to the end of
                        // the text.
                        String toStr = content.substring(start,
                                end >= start ? end : content.length());

                        Intent intent = new Intent();
                        intent.setClassName(CommonWebActivity.this,
                                "com.calrozo.ui." + toStr);
                        if (content.contains("topic_title")) {
                            // topic_title is URL-decoded, while pageIndex is passed on as the raw
                            // string.
                            String topicTitle = queryValue(content, "topic_title");
                            if (topicTitle != null) {
                                intent.putExtra("topic_title",
                                        URLDecoder.decode(topicTitle));
                            }
                        }
                        if (content.contains("pageIndex")) {
                            String pageIndex = queryValue(content, "pageIndex");
                            if (pageIndex != null) {
                                intent.putExtra("pageIndex", pageIndex);
                            }
                        }
                        startActivity(intent);
                        return result;
                    }
                } else if (url.equals("http://www.rental-app.example/pay/wxrentpay.html")) {
                    view.stopLoading();
                    finish();
                }

                // Default handling for all other links, including app-scheme links without a '|'
                // part.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                // The same check runs for every resource, catching the page even when it is not
                // reached through shouldOverrideUrlLoading.
                if (url.equals("http://www.rental-app.example/pay/wxrentpay.html")) {
                    view.stopLoading();
                    finish();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Hidden once loading reaches 100, and shown with the current value below that.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            @SuppressLint("NewApi")
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // A chooser still waiting is answered with null first, so the page's earlier
                // request is not left open.
                if (CommonWebActivity.this.filePathCallback != null) {
                    CommonWebActivity.this.filePathCallback.onReceiveValue(null);
                }
                CommonWebActivity.this.filePathCallback = filePathCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                // Only the first accepted type is used; with none given, images are offered.
                if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
                    i.setType(fileChooserParams.getAcceptTypes()[0]);
                } else {
                    i.setType("image/*");
                }
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILE_CHOOSER_REQUEST_CODE);
                // true tells the WebView the app will answer the callback itself.
                return true;
            }

        });

        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        // A non-zero "title" extra is a string resource id; with 0 or no extra, the plain
        // "title_text" string is used, which may be null.
        int id = intent.getIntExtra("title", 0);
        if (id != 0) {
            title = getString(id);
            toolbarTitle.setText(title);
        } else {
            title = intent.getStringExtra("title_text");
            toolbarTitle.setText(title);
        }
        // The share button shows unless "is_action_able" is false; the comment and like bar shows
        // only when "is_article" is true.
        boolean isOpen = intent.getBooleanExtra("is_action_able", true);
        rightText.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        boolean isArticle = intent.getBooleanExtra("is_article", false);
        commentAndLikeLayout.setVisibility(isArticle ? View.VISIBLE : View.GONE);
        // Loaded last, after both clients are in place.
        webView.loadUrl(url);
    }

    private void requestCallPermission() {
        // Records whether the permission is already held; a false result leaves the dial to the
        // permission callback.
        callPermissionGranted = PermissionUtils.requestPermission(Manifest.permission.CALL_PHONE, this);
    }

    private void callPhone() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        // ACTION_CALL dials directly, which is why contact checks the CALL_PHONE permission first.
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    private void goBackOrExit() {
        // Steps back through page history first and leaves the screen only when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            onBackPressed();
        }
    }

    @Event(R.id.back)
    private void onBackAction(View view) {
        goBackOrExit();
    }

    @Event(R.id.right_text)
    private void onShareButtonAction(View view) {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this, R.string.action_report);
        actionSheetDialog.setActionListener(new ActionSheetDialog.ActionListener() {
            @Override
            public void onShareTimeline() {
                share(1);
            }

            @Override
            public void onShareSession() {
                share(0);
            }

            @Override
            public void onDeleteOrReport() {

            }

            @Override
            public void onEdit() {

            }
        });
        actionSheetDialog.show();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The toolbar's own title is hidden because toolbarTitle shows it; the phone button and
        // the web view are then set up from the same intent.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        initPhoneButton();
        initWebView();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only answers a pending chooser; other request codes, or this code with no waiting
        // callback, are ignored here.
        if (requestCode == FILE_CHOOSER_REQUEST_CODE && filePathCallback != null) {
            // A cancelled chooser, a missing intent or no data Uri all answer the page with null.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (result == null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            } else {
                // The content Uri is turned into a file path and passed back as a file Uri; if no
                // path is found, the page gets null.
                String path = FileUtil.getPathFromUri(this, result);
                if (TextUtils.isEmpty(path)) {
                    // 无法加载文件
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                } else {
                    Uri uri = Uri.fromFile(new File(path));
                    // API 21 and later expects a Uri array, earlier versions a single Uri.
                    if (Build.VERSION.SDK_INT >= 21) {
                        filePathCallback.onReceiveValue(new Uri[]{uri});
                    } else {
                        filePathCallback.onReceiveValue(uri);
                    }
                    filePathCallback = null;
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is always consumed, so it follows the same history-first rule as
        // the toolbar back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request code 2 is handled as the call permission. An empty or denied result shows a
            // toast and closes the screen, and a grant places the call at once.
            case 2:
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "权限被拒绝", Toast.LENGTH_SHORT).show();
                    callPermissionGranted = false;
                    finish();
                } else {
                    callPermissionGranted = true;
                    callPhone();
                }
                break;
        }
    }
}
