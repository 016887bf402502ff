/*
 * Hosts a web page inside an embedded WebView and lets the user share it through WeChatHelper.
 * initViews reads the page URL, share image URL, title and id from the launching Intent, sets up
 * page loading and the progress bar, and loads the page. The share button opens an
 * ActionSheetDialog. Its timeline or session choice starts loading the share image, and once the
 * image arrives shareWithImage builds a bitmap and shares the page. The back button and the
 * hardware back key both step through the WebView history before closing the screen.
 */
package com.calrozo.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrozo.R;
import com.calrozo.base.BaseActivity;
import com.calrozo.util.WeChatHelper;
import com.calrozo.ui.widget.ActionSheetDialog;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@Deprecated
@ContentView(R.layout.activity_app_download)
public class AppDownloadActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.toolbar_title)
    private TextView toolbarTitle;

    @ViewInject(R.id.commonWebView)
    private WebView webView;
    @ViewInject(R.id.myProgressBar)
    private ProgressBar progressBar;

    private int appId;
    private String shareTitle, shareUrl, url;

    /**
     * Loads the image at shareUrl asynchronously through the xUtils image loader and carries the
     * chosen scene through to shareWithImage. Only a successful load leads to a share, so a failed
     * or cancelled image load sends nothing.
     */
    private void loadShareImage(final int scene) {
        x.image().loadDrawable(shareUrl, null, new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {
                shareWithImage(result, scene);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Draws the drawable onto a new bitmap of its intrinsic size so that the image can be passed
     * to WeChatHelper. The fixed share_title string is sent as the title, shareTitle as the
     * description, and the url field as the shared page.
     */
    private void shareWithImage(Drawable d, int scene) {
        if (d != null) {
            // The bitmap config depends on transparency. A drawable that is not fully opaque keeps
            // its alpha channel in ARGB_8888, while an opaque 200x100 image becomes a 200x100
            // RGB_565 bitmap, which uses half the bytes per pixel.
            Bitmap bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(),
                    d.getIntrinsicHeight(),
                    d.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                            : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            // Bounds must match the bitmap size, or the drawable would draw at whatever bounds it
            // already had and could be cropped or leave empty space.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            d.draw(canvas);
            WeChatHelper wechatHelper = new WeChatHelper(this);
            // The fallback is written back into the field, so later shares from this screen reuse
            // share_desc without checking again.
            if (TextUtils.isEmpty(shareTitle)) {
                shareTitle = getString(R.string.share_desc);
            }
            wechatHelper.shareWebpage(scene, getString(R.string.share_title), shareTitle, bitmap, url, new WeChatHelper.WeChatCallback() {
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
    }

    @Event(R.id.btn_back)
    private void onBackAction(View view) {
        goBack();
    }

    @Event(R.id.btn_right)
    private void onShareButtonAction(View view) {
        // The two share actions differ only in the scene number they pass: 1 for the timeline and
        // 0 for the session. The delete and edit actions of the sheet do nothing on this screen.
        final ActionSheetDialog dialog = new ActionSheetDialog(this, R.string.action_report);
        dialog.setActionListener(new ActionSheetDialog.ActionListener() {
            @Override
            public void onShareTimeline() {
                loadShareImage(1);
            }

            @Override
            public void onShareSession() {
                loadShareImage(0);
            }

            @Override
            public void onDeleteOrReport() {

            }

            @Override
            public void onEdit() {

            }
        });
        dialog.show();
    }

    @Override
    protected void initViews() {
        super.initViews();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link inside this same WebView and returns true to mark the
                // navigation as handled, so the user stays on this screen and goBack can later
                // walk back through these pages.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is hidden on the first report of 100 percent, and nothing here makes it
                // visible again for later page loads.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setProgress(newProgress);
                }
            }
        });
        Intent it = getIntent();
        url = it.getStringExtra("url");
        shareUrl = it.getStringExtra("share_url");
        appId = it.getIntExtra("id", 0);
        shareTitle = it.getStringExtra("title");
        // the "title" extra may also carry a string resource id
        int title = it.getIntExtra("title", 0);
        if (title != 0) {
            toolbarTitle.setText(getString(title));
        } else {
            toolbarTitle.setText(shareTitle);
        }
        webView.loadUrl(url);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * Walks back one page in the WebView history while there is one, and only closes the screen
     * through onBackPressed when the history is empty.
     */
    private void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        // The back key is always consumed here and routed through goBack, so it leaves the screen
        // only after the page history is used up.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
