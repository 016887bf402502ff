/*
 * Lets the user create a topic or, when a Topic arrives in the launching intent under
 * "topic_to_edit", edit that topic's summary and picture. A picture taken with the camera or
 * picked from the gallery is previewed at once and compressed on a background thread, and only the
 * compressed file is uploaded. Pressing the create button checks the title and that no compression
 * is running, shows a loading dialog, then posts a multipart request to the add or edit endpoint.
 * The request callback switches that same dialog to an error or success state, and dismissing it
 * in the success state finishes the activity.
 */
package com.calrozo.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calrozo.R;
import com.calrozo.base.BaseActivity;
import com.calrozo.bean.ResultMode;
import com.calrozo.bean.Topic;
import com.calrozo.parser.ResponseParser;
import com.calrozo.ui.url.ApiUrls;
import com.calrozo.ui.widget.PicSourceDialog;
import com.calrozo.util.AppUtils;
import com.calrozo.util.BitmapUtils;
import com.calrozo.util.DensityUtils;
import com.calrozo.util.SharedPrefs;
import com.calrozo.util.FileUtil;
import com.warmjarlib.sweetalert.SweetAlertDialog;

import java.io.File;
import java.util.UUID;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_create_topic)
public class CreateOrEditTopicActivity extends BaseActivity {

    @ViewInject(R.id.topicTitleEditText)
    private EditText titleEditText;// 标题
    @ViewInject(R.id.createButton)
    private TextView createButton;// 新建按钮
    @ViewInject(R.id.topicImageView)
    private ImageView topicImageView;// 话题图标
    @ViewInject(R.id.progressBar)
    private ProgressBar progressBar;// 显示压缩进度
    @ViewInject(R.id.titleTextView)
    private TextView titleTextView;// 标题textView
    @ViewInject(R.id.topicDesEditText)
    private EditText descriptionEditText;// 话题描述

    /** 传进来需要编辑的话题 */
    private Topic topicToEdit;
    /** 设置封面图片对话框 */
    private PicSourceDialog imageSourceDialog;
    /** 拍摄照片的路径 */
    private String picPath;
    /** 加载框 */
    private SweetAlertDialog loadingDialog;
    /**
     * Created as a field, so it belongs to the thread that builds the activity; compression
     * results are posted through it so that picFile and progressBar are only changed on that
     * thread.
     */
    private Handler handler = new Handler();
    /** 压缩后的图片 */
    private File picFile;
    /** Counts compressions started on the UI thread; only the latest one may apply its result. */
    private int compressSeq;
    /**
     * Read from the intent extra "is_from_keyboard" in initViews and saved to SharedPrefs only
     * after a successful add.
     */
    private boolean isFromKeyboard;

    /** 显示失败的弹窗 */
    private void showErrorDialog(String msg) {

        // Only a dialog that is still showing is changed, so if the loading dialog was never shown
        // or was already dismissed the message is dropped; the same dialog is switched to alert
        // type 1 rather than a new one being opened.
        if (loadingDialog != null && loadingDialog.isShowing()) {

            loadingDialog
                    .setTitleText(msg)
                    .setConfirmText(getString(R.string.ok))
                    .changeAlertType(1);
        }
    }

    /** 显示成功的弹窗 */
    private void showSuccessDialog(String msg) {

        // Alert type 2 is the type the dismiss listener in showLoadingDialog checks, so closing
        // this dialog finishes the activity.
        if (loadingDialog != null && loadingDialog.isShowing()) {

            loadingDialog
                    .setTitleText(msg)
                    .setConfirmText(getString(R.string.ok))
                    .changeAlertType(2);
        }
    }

    /** 处理拍摄返回的数据 */
    private void handleCameraResult(Intent data) {

        // The camera writes to the picPath chosen in onCameraSelected, so the returned intent is
        // not read; picPath is empty only if no capture was started.
        if (!TextUtils.isEmpty(picPath)) {
            Log.i("-----Debug-----", picPath);

            loadTopicImage(picPath);
        }
    }

    /** 加载话题头像 */
    private void loadTopicImage(final String path) {

        try {
            // Side length of the preview in pixels; if the conversion gives 100 px, the corner
            // radius below is 100 / 10 = 10 px.
            int topicPicSideLength = DensityUtils.dpToPx(this, 50.0F);
            ImageOptions options = new ImageOptions.Builder()
                    .setSize(topicPicSideLength, topicPicSideLength)
                    .setRadius(topicPicSideLength / 10)
                    .setCrop(true)
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setLoadingDrawableId(R.mipmap.icon_creat_new_topic)
                    .setFailureDrawableId(R.mipmap.icon_creat_new_topic)
                    .setFadeIn(true)
                    .build();
            // The preview shows the original file straight away, independent of the compression
            // that follows.
            x.image().bind(topicImageView, path, options);

            // A visible progress bar is the flag onCreateButton checks to refuse submitting until
            // the compressed file is in place.
            progressBar.setVisibility(View.VISIBLE);
            // Each pick takes a new number; if picture A gets 1 and picture B gets 2 before A
            // finishes, A's posted result sees 1 != 2 and returns, so only B sets picFile and
            // hides the bar.
            final int seq = ++compressSeq;
            new Thread(new Runnable() {
                @Override
                public void run() {

                    // Runs off the UI thread and may return null.
                    final File compressedFile = BitmapUtils.compressImage(CreateOrEditTopicActivity.this, path);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (seq != compressSeq) return;
                            // On a null result picFile keeps its previous value, which is null if
                            // no earlier compression succeeded.
                            if (compressedFile != null) {
                                picFile = compressedFile;
                            }
                            // Hiding the bar lets onCreateButton submit again.
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 处理相册返回的数据 */
    private void handleGalleryResult(Intent data) {

        // Nothing changes when the gallery returns no data or no Uri.
        if (data == null || data.getData() == null) return;

        try {
            Uri originalUri = data.getData();    //获得图片的uri

            if (originalUri == null) originalUri = (Uri) data.getExtras().get("data");
            // Turns the returned Uri into a file path; an empty path leaves the picture unchanged,
            // and any exception is caught and only printed.
            String filePath = FileUtil.getPathFromUri(this, originalUri);
            if (!TextUtils.isEmpty(filePath))
                loadTopicImage(filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 编辑话题 */
    private void editTopic() {

        // Sends token, id, summary and an optional picture; the title is not sent, matching
        // initViews disabling the title field in edit mode.
        RequestParams rp = new RequestParams(ApiUrls.buildUrl("/topic/editTopic"));
        rp.setMethod(HttpMethod.POST);
        rp.addParameter("token", SharedPrefs.getString(this, "token"));      // 认证Token
        rp.addParameter("id", topicToEdit.getId());
        rp.addParameter("summary", descriptionEditText.getText().toString().trim());      // 话题简介
        // Multipart encoding is needed so the picture can be sent as a file part.
        rp.setMultipart(true);
        // Without a newly compressed picture no "pic" part is sent.
        if (picFile != null)
            rp.addBodyParameter("pic", picFile);      // 话题图片

        x.http().post(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Re-enables the button that onCreateButton disabled before submitting; onError
                // does the same.
                createButton.setClickable(true);

                // An empty response body counts as a failure, as does a result whose isSucc() is
                // false.
                if (TextUtils.isEmpty(result)) {

                    showErrorDialog(getString(R.string.edit_fail));
                } else {
                    Log.i("-----Debug-----", result);
                    ResultMode resultMode = ResponseParser.parseResult(result);
                    if (resultMode.isSucc()) {

                        showSuccessDialog(resultMode.getMsg());
                    } else {

                        showErrorDialog(resultMode.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                createButton.setClickable(true);

                showErrorDialog(getString(R.string.edit_fail));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /** 添加话题 */
    private void addTopic() {
        // Same request as editTopic but without an id and with the trimmed title, which
        // onCreateButton has already checked is not empty.
        RequestParams rp = new RequestParams(ApiUrls.buildUrl("/topic/addTopic"));
        rp.setMethod(HttpMethod.POST);
        rp.addParameter("token", SharedPrefs.getString(this, "token"));      // 认证Token
        rp.addParameter("summary", descriptionEditText.getText().toString().trim());      // 话题简介
        rp.addParameter("title", titleEditText.getText().toString().trim());      // 话题标题
        rp.setMultipart(true);
        if (picFile != null) {
            rp.addBodyParameter("pic", picFile);      // 话题图片
        }
        x.http().post(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                createButton.setClickable(true);

                if (TextUtils.isEmpty(result)) {

                    showErrorDialog("");
                } else {

                    Log.i("-----Debug-----", result);
                    ResultMode resultMode = ResponseParser.parseResult(result);
                    if (resultMode.isSucc()) {

                        // On success the trimmed title is stored under "create_topic" and the
                        // launch flag under "is_from_keyboard" before the success state is shown.
                        SharedPrefs.saveString(CreateOrEditTopicActivity.this,
                                "create_topic", titleEditText.getText().toString().trim());
                        SharedPrefs.saveFlag(CreateOrEditTopicActivity.this, "is_from_keyboard", isFromKeyboard);
                        showSuccessDialog(resultMode.getMsg());
                    } else {

                        showErrorDialog(resultMode.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                createButton.setClickable(true);

                showErrorDialog("");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /** 显示提交动画 */
    private void showLoadingDialog() {

        // The dialog and its dismiss listener are created once and reused for every later submit.
        if (loadingDialog == null) {
            loadingDialog = new SweetAlertDialog(this, 5)
                    .setTitleText("Loading");
            // Not cancelable, so it stays up while a request runs and leaves only through its own
            // confirm action.
            loadingDialog.setCancelable(false);

            // Finishes the activity only when the dialog was in the type set by showSuccessDialog;
            // an error dismissal keeps the user on the form to retry.
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                    // 成功弹窗关闭后退出页面
                    if (loadingDialog.getAlertType() == 2) {
                        closeActivity();
                    }
                }
            });
        }

        // On reuse the title and type are reset, so a dialog left in the error state by a failed
        // submit shows loading again.
        loadingDialog.setTitleText("Loading").changeAlertType(5);
        loadingDialog.show();
    }

    /** 创建照片路径 */
    private String createPicPath() {
        // A random UUID file name keeps each capture from overwriting an earlier one in the image
        // directory.
        return AppUtils.getImageDir(this) + File.separator
                + UUID.randomUUID().toString() + ".png";
    }

    /** 关闭当前页面 */
    private void closeActivity() {

        if (getParent() != null) {
        }
        finish();
    }

    @Override
    protected void initViews() {
        super.initViews();
        Intent intent = getIntent();
        // A null topic means create mode; the views then keep their layout defaults.
        topicToEdit = (Topic) intent.getSerializableExtra("topic_to_edit");
        isFromKeyboard = intent.getBooleanExtra("is_from_keyboard", false);
        if (topicToEdit != null) {
            // 编辑话题
            createButton.setText(R.string.update);
            titleTextView.setText(R.string.edit_topic);
            titleEditText.setText(topicToEdit.getTitle());
            // The title cannot be changed in edit mode, which matches editTopic not sending it.
            titleEditText.setEnabled(false);
            int topicPicSideLength = DensityUtils.dpToPx(this, 50.0F);
            ImageOptions options = new ImageOptions.Builder()
                    .setSize(topicPicSideLength, topicPicSideLength)
                    .setRadius(topicPicSideLength / 10)
                    .setCrop(true)
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setLoadingDrawableId(R.mipmap.icon_creat_new_topic)
                    .setFailureDrawableId(R.mipmap.icon_creat_new_topic)
                    .setFadeIn(true)
                    .build();
            // Loads the topic's current picture with the same options as loadTopicImage; picFile
            // stays null, so no new picture is uploaded unless the user picks one.
            x.image().bind(topicImageView, topicToEdit.getPic(), options);

            descriptionEditText.setText(topicToEdit.getSummary());
        }
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Event(2131558638)
    private void onBackAction(View view) {
        closeActivity();
    }

    @Event(R.id.createButton)
    private void onCreateButton(View view) {
        // Disabled first so repeated taps cannot start two requests; each early return re-enables
        // it, and otherwise the request callbacks do.
        createButton.setClickable(false);
        if (TextUtils.isEmpty(titleEditText.getText().toString().trim())) {

            createButton.setClickable(true);
            Toast.makeText(this, R.string.topic_title_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        // A visible bar means a compression has not yet delivered its result.
        if ((progressBar.getVisibility() == View.VISIBLE)) {
            createButton.setClickable(true);
            Toast.makeText(this, R.string.pic_compress_not_finished, Toast.LENGTH_SHORT).show();
            return;
        }

        showLoadingDialog();
        if (topicToEdit != null) {
            editTopic();
        } else {
            addTopic();
        }
    }

    @Event(R.id.topicImageView)
    private void onUploadImageAction(View view) {

        // The dialog and its listener are built on the first tap and reused afterwards.
        if (imageSourceDialog == null) {

            imageSourceDialog = new PicSourceDialog(this);
            imageSourceDialog.setListener(new PicSourceDialog.PicSourceListener() {
                @Override
                public void onCameraSelected() {
                    try {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Stored in the field before launching so handleCameraResult can find the
                        // file when the camera returns.
                        picPath = createPicPath();
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(picPath)));
                        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                        // Request code 2 is the one onActivityResult routes to handleCameraResult.
                        startActivityForResult(intent, 2);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }

                @Override
                public void onStoreSelected() {

                    try {
                        Intent innerIntent = new Intent();
                        innerIntent.setType("image/*");
                        innerIntent.setAction(Intent.ACTION_GET_CONTENT);
                        Intent wrapperIntent = Intent.createChooser(innerIntent, "请从图库选取一张图片");
                        // Request code 1 is the one onActivityResult routes to
                        // handleGalleryResult.
                        startActivityForResult(wrapperIntent, 1);
                    } catch (Exception e) {
                    }
                }
            });
        }

        imageSourceDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored; the gallery handler ignores results without data.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                // 相机
                handleCameraResult(data);
            } else if (requestCode == 1) {
                // 相册
                handleGalleryResult(data);
            }
        }
    }
}
