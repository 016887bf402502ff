/*
 * Lets the user write a comment or reply and posts it to the server. initViews takes the target
 * ids, the hint and an optional Moment from the launching intent. The add button refuses blank
 * text, and then submitComment posts the text with the saved token while a progress dialog is up.
 * When the reply parses as a success, finishWithResult raises the moment's comment count in the
 * local database and returns that count and a success flag with RESULT_OK.
 */
package com.calrozo.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.calrozo.R;
import com.calrozo.db.DatabaseHelper;
import com.calrozo.base.BaseActivity;
import com.calrozo.bean.Moment;
import com.calrozo.parser.ResponseParser;
import com.calrozo.ui.url.ApiUrls;
import com.calrozo.util.NetworkUtils;
import com.calrozo.util.SharedPrefs;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_add_comment)
public class AddCommentActivity extends BaseActivity {

    @ViewInject(R.id.commentEditText)
    private EditText commentEditText;

    /**
     * Target ids from the launching intent; any missing extra leaves 0, and replyId comes from the
     * "comment_id" extra.
     */
    private int articleId;
    private int toUserId;
    private int replyId;

    private Moment moment;
    private ProgressDialog progressDialog;

    /**
     * Builds the dialog on first use and reuses it afterwards; touching outside it does not
     * dismiss it while the post runs.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(R.string.sending);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void submitComment() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        showProgress();

        // An empty string comes back when no token was ever saved.
        String token = SharedPrefs.getString2(this, "token");

        String url = ApiUrls.buildUrlWithToken("/family/comment", token);
        RequestParams params = new RequestParams(url);
        params.setMethod(HttpMethod.POST);
        // With no retries the POST is sent once, so a slow or failed request is not resent by the
        // library.
        params.setMaxRetryCount(0);
        params.addParameter("article_id", articleId);
        // The text is sent as typed; only the emptiness check in onAddCommentAction trims it.
        params.addParameter("content", commentEditText.getText().toString());
        params.addParameter("reply_id", replyId);
        params.addParameter("to", toUserId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                hideProgress();
                // An empty or unsuccessful reply only closes the dialog; the screen stays open
                // with the text for another try.
                if (!TextUtils.isEmpty(s) && ResponseParser.parseResult(s).isSucc()) {
                    finishWithResult();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                hideProgress();
                Toast.makeText(AddCommentActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Adds one to the moment's comment count and saves it locally, e.g. 4 becomes 5 and 5 is
     * returned; with no moment it returns 0 and touches no database.
     */
    private int updateCommentCount() {
        int result = 0;
        try {
            if (moment != null) {
                DbManager dbManager = DatabaseHelper.getDbManager(this);
                result = moment.getCommentCount() + 1;
                moment.setCommentCount(result);
                dbManager.saveOrUpdate(moment);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = moment.getCommentCount();
        }
        return result;
    }

    private void finishWithResult() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("comment_count", updateCommentCount());
        resultIntent.putExtra("comment_success", true);
        // setResult must come before finish so the caller receives the count and the success flag.
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Event(R.id.addCommentButton)
    private void onAddCommentAction(View view) {
        String content = commentEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, R.string.comment_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        submitComment();
    }

    @Event(R.id.cancelAddButton)
    private void onCancelAddAction(View view) {
        finish();
    }

    @Override
    protected void initViews() {
        super.initViews();

        Intent intent = getIntent();
        commentEditText.setHint(intent.getStringExtra("hint_text"));

        articleId = intent.getIntExtra("article_id", 0);
        toUserId = intent.getIntExtra("to_user_id", 0);
        replyId = intent.getIntExtra("comment_id", 0);

        moment = (Moment) intent.getSerializableExtra("moment");
    }

    @Override
    protected void initData() {
        super.initData();
    }
}
