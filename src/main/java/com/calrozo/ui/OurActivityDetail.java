package com.calrozo.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calrozo.R;
import com.calrozo.base.BaseActivity;
import com.calrozo.ui.url.ApiUrls;
import com.calrozo.ui.widget.ActionSheetDialog;
import com.calrozo.ui.widget.MyButton;
import com.calrozo.ui.widget.NoteInputDialog;
import com.calrozo.util.NetworkUtils;
import com.calrozo.util.SharedPrefs;
import com.calrozo.util.WeChatHelper;
import com.warmjarlib.sweetalert.SweetAlertDialog;

import java.net.URLDecoder;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_our_activity_detail)
public class OurActivityDetail extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    @ViewInject(R.id.toolbar_title)
    private TextView toolbarTitle;

    @ViewInject(R.id.commonWebView)
    private WebView webView;

    @ViewInject(R.id.myProgressBar)
    private ProgressBar progressBar;

    @ViewInject(R.id.joinButton)
    private MyButton joinButton;


    /**
     * Starts as the "url" extra and is replaced by each ordinary link the page follows, so a share
     * sends the page the user is on.
     */
    private String currentUrl;

    /**
     * Address of the thumbnail image for a share; it is not the shared link.
     */
    private String shareUrl;

    /**
     * Filled from the "title" extra; share() replaces an empty value with the share_desc string
     * and keeps that replacement.
     */
    private String title;

    private NoteInputDialog commentDialog;

    /**
     * Taken from the "id" extra with a default of 0, and sent as article_id.
     */
    private int articleId;

    /**
     * Recreated by each showLoading call; showSuccess and showError change it only while it is
     * showing.
     */
    private SweetAlertDialog loadingDialog;

    private int likeCount;


    /**
     * Loads the image asynchronously and continues only on success, so a failed or cancelled load
     * makes the share do nothing. shareType is passed through unchanged: 1 from the timeline
     * action, 0 from the session action.
     */
    private void loadShareImage(final int shareType){
        x.image().loadDrawable(shareUrl, null, new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable drawable) {
                share(drawable, shareType);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    private void share(Drawable drawable, final int shareType){
        if(drawable != null) {
            // The bitmap matches the drawable's intrinsic size. An opaque drawable uses RGB_565 at
            // 2 bytes per pixel, so a 200x200 image takes 80,000 bytes instead of 160,000 with
            // ARGB_8888, which is kept when alpha is needed.
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                            : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            // Without these bounds the drawable would not fill the new bitmap when it is drawn.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            WeChatHelper helper = new WeChatHelper(this);
            if(TextUtils.isEmpty(title)){
                title = getString(R.string.share_desc);
            }
            // Sends the fixed share_title string as the heading, title as the description, the
            // bitmap as the thumbnail and currentUrl as the link; the result callbacks are
            // ignored.
            helper.shareWebpage(shareType, getString(R.string.share_title), title, bitmap,
                    currentUrl, new WeChatHelper.WeChatCallback() {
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



    /**
     * Type 2 is the state the dismiss listener in showLoading checks, so after this, confirming
     * the dialog leaves the page.
     */
    private void showSuccess(String title){
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.setTitleText(title).setConfirmText(getString(R.string.ok)).changeAlertType(2);
        }
    }

    /**
     * Type 1 keeps the page open after the dialog is dismissed.
     */
    private void showError(String title){
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.setTitleText(title).setConfirmText(getString(R.string.ok)).changeAlertType(1);
        }
    }

    private void submitComment(String comment){
        // Checked before showLoading so no dialog is left showing when nothing can be sent.
        if(!NetworkUtils.isNetworkAvailable(this)){
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        showLoading();
        // The token goes into the URL through buildUrlWithToken, not into the request body.
        String url = ApiUrls.buildUrlWithToken("/family/join",
                SharedPrefs.getString2(this, "token"));
        RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("article_id", String.valueOf(articleId));
        requestParams.addBodyParameter("content", comment);
        requestParams.setMethod(HttpMethod.POST);

        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Any non-empty body counts as success; it is only logged and never parsed.
                if(!TextUtils.isEmpty(s)){
                    Log.i("-----Doom-----", s);
                    showSuccess("");
                } else {
                    showError("");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                showError("");
            }

            @Override
            public void onCancelled(CancelledException e) {
                showError("");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void showCommentDialog(){
        // One dialog is created lazily and reused for later clicks.
        if(commentDialog == null){
            commentDialog = new NoteInputDialog(this);
        }
        commentDialog.showWithListener(new NoteInputDialog.NoteConfirmListener() {
            @Override
            public void onNoteConfirmed(String s) {
                // Empty input sends no request.
                if(!TextUtils.isEmpty(s)){
                    submitComment(s);
                }
            }
        });
    }

    private void showLoading(){
        // The dialog cannot be cancelled, so it stays up until the request ends and the user
        // confirms the result.
        loadingDialog = new SweetAlertDialog(this, 5).setTitleText("Loading");
        loadingDialog.setCancelable(false);
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // leave the page once the dialog was switched to the success state
                if(loadingDialog.getAlertType() == 2){
                    onBackPressed();
                }
            }
        });
        loadingDialog.show();
    }

    private void goBackOrExit(){
        // Back first walks the WebView history and closes the activity only when no history is
        // left.
        if(webView.canGoBack()){
            webView.goBack();
        } else {
            onBackPressed();
        }
    }

    @Event(R.id.backAction)
    private void onBackAction(View view){
        goBackOrExit();
    }

    @Event(R.id.shareAction)
    private void onShareButtonAction(View view){
        // Only the two share callbacks act; delete/report and edit do nothing.
        ActionSheetDialog actionSheet = new ActionSheetDialog(this, R.string.action_report);
        actionSheet.setActionListener(new ActionSheetDialog.ActionListener() {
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
        actionSheet.show();
    }




    @Override
    protected void initViews() {
        super.initViews();

        setSupportActionBar(toolbar);
        // The default title is hidden because toolbarTitle shows the title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        //设置WebView属性，能够执行Javascript脚本
        webView.getSettings().setJavaScriptEnabled(true);
        //设置Web视图
        webView.setWebViewClient(new WebViewClient(){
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
                if(url.matches("^((ios|android)?:\\/\\/)[^\\s]+") ){
                    String split[] = url.split("\\|");
                    // A matching link with no "|" part is neither started nor loaded here, and
                    // falls through to the super call.
                    if (split.length > 1) {
                        String target = split[1].trim();
                        int queryStart = target.lastIndexOf("?");
                        // The class name is the text after the last "/" and before "?", or up to
                        // the end when there is no query.
                        String activity = target.substring(target.lastIndexOf("/") + 1, queryStart < 0 ? target.length() : queryStart);
                        Intent toActivity = new Intent();
                        // The name is resolved inside com.calrozo.ui; if no such activity is
                        // declared, startActivity throws ActivityNotFoundException.
                        toActivity.setClassName(OurActivityDetail.this, "com.calrozo.ui."+activity);

                        // When there is no "=", lastIndexOf gives -1, so the substring starts at 0
                        // and the whole target is decoded into topic_title.
                        if (target.lastIndexOf("=") + 1 <= target.length()) {
                            toActivity.putExtra("topic_title", URLDecoder.decode(target.substring(target.lastIndexOf("=") + 1, target.length())));
                        }
                        startActivity(toActivity);
                        return true;
                    }
                }else {
                    // Other links load in this same WebView and become the link that share()
                    // sends.
                    currentUrl = url;
                    view.loadUrl(url);
                }

                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden, and nothing here shows it again for later page loads.
                if(newProgress == 100){
                    progressBar.setVisibility(View.GONE);
                }else{
                    progressBar.setProgress(newProgress);
                }
            }
        });

        // The first loadUrl does not pass through shouldOverrideUrlLoading, so currentUrl stays
        // the "url" extra until a link is followed.
        Intent intent = getIntent();
        currentUrl = intent.getStringExtra("url");
        shareUrl = intent.getStringExtra("share_url");
        articleId = intent.getIntExtra("id", 0);
        title = intent.getStringExtra("title");
        // "title" is read both as a string and as an int. A non-zero string resource id wins;
        // otherwise the string extra is shown. getIntExtra returns 0 when the extra holds a
        // string.
        int stringId = intent.getIntExtra("title", 0);
        if(stringId != 0){
            toolbarTitle.setText(getString(stringId));
        }else{
            toolbarTitle.setText(title);
        }


        // Checked before is_joined, so a finished activity that was also joined ends up showing
        // the have_join text.
        boolean isFinished = intent.getBooleanExtra("is_finished", false);
        if(isFinished){
            joinButton.setText(R.string.act_reach_deadline);
            joinButton.disable();
        }

        likeCount = intent.getIntExtra("like_count", 0);
        int isJoin = intent.getIntExtra("is_joined", 0);

        joinButton.applyCompactStyle(15);

        if(isJoin == 1){
            joinButton.setText(R.string.have_join);
            joinButton.disable();
        }


        joinButton.setCallback(new MyButton.MyButtonCallback() {
            @Override
            public void onAction() {
                showCommentDialog();
            }
        });


        // Loaded last, after both clients are installed, so the first load already reports
        // progress.
        webView.loadUrl(currentUrl);
    }

    @Override
    protected void initData() {
        super.initData();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and goes through the web history first.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            goBackOrExit();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
