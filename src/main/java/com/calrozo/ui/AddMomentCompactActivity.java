/*
 * Lets the user compose a moment: text with '#' topics, up to nine pictures, and fields that
 * depend on the chosen type. When the user posts, it hands the built Moment to PostMomentService
 * and closes. Pictures come from the gallery, the camera or the preview screen through
 * onActivityResult. Each picture gets a view in picLinearLayout and is compressed on a small
 * thread pool, and the results are posted back through the main-thread handler. picUrls follows
 * the strip's order of original paths, picPaths collects compressed files, and compressingPaths
 * holds work still in progress, which validateInput checks before post builds the Moment. The
 * checked radio button decides which fields are shown, validated and copied into the Moment.
 */
package com.calrozo.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.calrozo.R;
import com.calrozo.base.BaseActivity;
import com.calrozo.bean.Entry;
import com.calrozo.bean.Moment;
import com.calrozo.util.AppUtils;
import com.calrozo.util.BitmapUtils;
import com.calrozo.util.DensityUtils;
import com.calrozo.util.SharedPrefs;
import com.calrozo.util.SpanUtils;
import com.calrozo.util.StringUtils;
import com.calrozo.ui.service.PostMomentService;
import com.calrozo.ui.url.ApiUrls;
import com.calrozo.ui.widget.GuideDialog;
import com.calrozo.ui.widget.ListItemLayoutCompact;
import com.calrozo.ui.widget.MyImageButton;
import com.calrozo.ui.widget.PicSourceDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Views are injected by xUtils from the content layout. The activity is also the listener that
 * PicSourceDialog calls back with the chosen picture source.
 */
@ContentView(R.layout.activity_add_moment_compact)
public class AddMomentCompactActivity extends BaseActivity implements PicSourceDialog.PicSourceListener {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.momentTypeRadioGroup)
    private RadioGroup momentTypeRadioGroup;
    @ViewInject(R.id.momentContent)
    private EditText momentContentEditText;
    @ViewInject(R.id.picLinearLayout)
    private LinearLayout picLinearLayout;

    /**
     * Add-picture placeholder. It is inflated once and kept as the last child of the strip
     * whenever fewer than maxPicCount pictures are shown.
     */
    private View addPicView;

    @ViewInject(R.id.sendCodeLayout)
    private View sendCodeLayout;
    @ViewInject(R.id.sendOtherLayout)
    private View sendOtherLayout;
    @ViewInject(R.id.addressLayout)
    private View addressLayout;
    @ViewInject(R.id.addressEditText)
    private EditText addressEditText;
    @ViewInject(R.id.startTimeLayout)
    private ListItemLayoutCompact startTimeLayout;
    @ViewInject(R.id.endTimeLayout)
    private ListItemLayoutCompact endTimeLayout;
    @ViewInject(R.id.sendCodeEditText)
    private EditText sendCodeEditText;
    @ViewInject(R.id.sendOtherEditText)
    private EditText sendOtherEditText;
    @ViewInject(R.id.addPicImageButton)
    private MyImageButton addPicButton;
    @ViewInject(R.id.addTopicImageButton)
    private MyImageButton addTopicButton;
    private LayoutInflater inflater;
    /**
     * Trimmed content length seen at the last edit that did not shrink the text. afterTextChanged
     * only looks for a new '#' when the length has not dropped below this value.
     */
    private int lastTextLength;
    /**
     * Epoch milliseconds of the start time. It is reset to now when the time rows are first shown
     * and replaced by a DateTimeActivity result.
     */
    private long startTime;
    private long endTime;
    /**
     * Copied from endTime only when an end time is picked, so it stays 0 until then.
     */
    private long deadline;
    /**
     * File the camera writes to. It is set before the camera starts and read back in
     * handleCapture, which does not use the result data.
     */
    private String capturePath;
    private int maxPicCount = 9;
    /**
     * Compressed file paths, added as each compression finishes. Their order is completion order,
     * not strip order, and these are the paths buildMoment sends.
     */
    private ArrayList<String> picPaths = new ArrayList<>();
    /**
     * Original paths whose compression has not reported back yet.
     */
    private List<String> compressingPaths = new ArrayList<>();
    /**
     * One entry per inserted topic, cleared when the text is emptied. Its size drives the '#'
     * count test in afterTextChanged.
     */
    private List<String> topics = new ArrayList<>();
    /**
     * -1 means no score has been loaded yet; showFieldsForType uses this to decide whether to
     * request it.
     */
    private int score = -1;
    /**
     * Original paths, one per picture view, in strip order. Index 0 therefore matches the first
     * child that dropOldestPic removes. The list is passed to both the preview and the gallery.
     */
    private ArrayList<String> picUrls = new ArrayList<>();
    /**
     * Display format for both time rows, used for the reset value and for picked values alike.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

    private ExecutorService executor;
    private int maxImageBytes = 1024 * 1024;
    /**
     * Created on the main thread during construction, so runnables posted to it run there. It
     * brings compression and network results back to the views.
     */
    private Handler handler = new Handler();
    private ImageOptions imageOptions;

    /**
     * 显示动态类型所对应的属性，例如分享，活动等
     *
     * @param checkId 动态类型Id
     */
    private void showFieldsForType(int checkId) {
        // Any id other than radioHelp, including radioPlay and radioShare, takes the default
        // branch.
        switch (checkId) {
            case R.id.radioHelp: {
                sendCodeLayout.setVisibility(View.VISIBLE);
                sendOtherLayout.setVisibility(View.VISIBLE);

                endTimeLayout.setVisibility(View.GONE);
                startTimeLayout.setVisibility(View.GONE);
                addressLayout.setVisibility(View.GONE);

                // score is only set by a response with code 1. A failed or rejected request leaves
                // -1, so selecting Help again repeats the request.
                if (score < 0)
                    loadScore();

                break;
            }
            default: {
                // The default branch only acts while the time rows are hidden, so switching
                // between Play and Share keeps times already chosen. Coming from Help, both times
                // reset to now and both rows show the same text.
                if (endTimeLayout.getVisibility() != View.VISIBLE) {
                    sendCodeLayout.setVisibility(View.GONE);
                    sendOtherLayout.setVisibility(View.GONE);

                    endTimeLayout.setVisibility(View.VISIBLE);
                    startTimeLayout.setVisibility(View.VISIBLE);
                    addressLayout.setVisibility(View.VISIBLE);

                    startTime = Calendar.getInstance().getTimeInMillis();
                    endTime = startTime;

                    String date = dateFormat.format(new Date(startTime));
                    startTimeLayout.setRightText(date);
                    endTimeLayout.setRightText(date);
                }
            }
        }
    }

    /**
     * 添加图片视图
     */
    private void addPicView(final ImageView imageView, final String path) {
        // Runs after the new container is added, so the count includes it. A camera shot added to
        // a strip that already holds nine pictures takes the count to ten, which exceeds
        // maxPicCount and drops the oldest. It then records the path and wires the click.
        if (picLinearLayout.getChildCount() > maxPicCount)
            dropOldestPic();
        bindPicClick(imageView, path);
    }

    private void dropOldestPic() {
        // The progress bar's tag holds the compressed file path once compression has succeeded. It
        // is null while compressing or after a failure, and then picPaths has no entry to remove.
        Object compressed = picLinearLayout.getChildAt(0).findViewById(R.id.progressBar).getTag();
        picLinearLayout.removeViewAt(0);
        // picUrls index 0 pairs with child 0 because bindPicClick appends paths in the same order
        // the views are appended.
        picUrls.remove(0);
        if (compressed != null)
            picPaths.remove(compressed);
    }

    /**
     * Walks up the parents and returns true only while the view is still attached under the strip.
     * This lets late compression results for pictures removed by dropOldestPic or a rebuild be
     * ignored.
     */
    private boolean isInStrip(View v) {
        for (ViewParent p = v.getParent(); p != null; p = p.getParent())
            if (p == picLinearLayout)
                return true;
        return false;
    }

    /**
     * 本地保存草稿
     *
     * @param moment 要保存的Moment对象
     */
    private void saveDraft(Moment moment) {
        // The same Moment that post hands to the service is also stored through
        // SharedPrefs.saveMoment.
        SharedPrefs.saveMoment(AddMomentCompactActivity.this, moment);
    }

    /**
     * 设置话题高亮
     *
     * @param text txt文本
     */
    private void highlightTopics(String text) {
        // The whole text is wrapped and handed, with the edit text and colour, to
        // SpanUtils.highlightTopic. Callers therefore pass the complete new content, not just the
        // topic.
        SpannableString spannable = new SpannableString(text);
        SpanUtils.highlightTopic(spannable, momentContentEditText, R.color.main_blue);
    }

    /**
     * 压缩图片并显示loading
     *
     * @param path 图片路径
     */
    private void compressPic(final String path, final ProgressBar bar) {
        // A pool of three threads is created on first use and shut down in onDestroy. At most
        // three compressions run at once; the rest wait in the queue.
        if (null == executor)
            executor = Executors.newFixedThreadPool(3);
        // validateInput blocks posting while this list is non-empty. The entry is removed on the
        // main thread once compression ends, whether or not it succeeded.
        compressingPaths.add(path);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread and touches no views or lists; everything else is posted
                // back to the handler.
                final File file = BitmapUtils.compressImage(AddMomentCompactActivity.this, path);
                // When compressImage returns null, the path is only taken out of compressingPaths
                // and its progress bar is hidden.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        bar.setVisibility(View.GONE);
                        compressingPaths.remove(path);
                        // The bar is hidden and the path removed on every outcome. The compressed
                        // path is recorded only if a file came back and the picture is still
                        // shown. Tagging the bar lets dropOldestPic remove the same picPaths entry
                        // later.
                        if (file != null && isInStrip(bar)) {
                            bar.setTag(file.getAbsolutePath());
                            picPaths.add(file.getAbsolutePath());
                        }
                    }
                });
            }
        });
    }

    /**
     * 向LayoutContainer中添加view
     *
     * @param paths 图片路径
     */
    private void addPics(ArrayList<String> paths) {
        try {
            // The placeholder is removed first so the child count below counts only pictures; it
            // is re-added at the end.
            picLinearLayout.removeView(addPicView);

            int listSize = paths.size();

            int iconSize = DensityUtils.dpToPx(this, 50f);

            if (null == inflater)
                inflater = LayoutInflater.from(this);

            for (int i = 0; i < listSize; i++) {
                String path = paths.get(i);

                // Each picture gets its own container with an image and a progress bar.
                // compressPic later hides and tags that bar.
                View container = inflater.inflate(R.layout.image_layout, null);
                ImageView imageView = (ImageView) container.findViewById(R.id.imageView);
                ProgressBar bar = (ProgressBar) container.findViewById(R.id.progressBar);
                x.image().bind(imageView, path);

                // Example: with eight pictures and two new paths, the first goes in as the ninth.
                // For the second the count is 9, so the oldest is dropped before adding, leaving
                // nine.
                if (picLinearLayout.getChildCount() >= maxPicCount)
                    dropOldestPic();
                picLinearLayout.addView(container);
                addPicView(imageView, path);

                // The path enters compressingPaths immediately, so posting is blocked from this
                // point on.
                compressPic(path, bar);
            }

            // The placeholder is re-added as the last child unless exactly nine pictures are
            // shown.
            if (picLinearLayout.getChildCount() != maxPicCount)
                addPicPlaceholder();
        } catch (Exception e) {
            // Exceptions are printed and swallowed. Views added before the failure stay in the
            // strip.
            e.printStackTrace();
        }
    }

    private void bindPicClick(final ImageView iv, final String path) {
        // The path is appended when the click is bound. The same list object goes to the preview
        // on every tap, so it always sees the current contents.
        picUrls.add(path);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scale-up animation starts from the centre of the tapped thumbnail.
                ActivityOptionsCompat compat = ActivityOptionsCompat.makeScaleUpAnimation(
                        iv, iv.getWidth() / 2, iv.getHeight() / 2, 0, 0);

                Intent intent = new Intent(AddMomentCompactActivity.this, PicOverlookActivity.class);
                intent.putExtra("path", path);
                intent.putStringArrayListExtra("pics", picUrls);
                // Request code 3. Its result is handled in onActivityResult, which may rebuild the
                // whole strip.
                ActivityCompat.startActivityForResult(AddMomentCompactActivity.this, intent, 3, compat.toBundle());
            }
        });
    }

    /**
     * 处理照相结果
     */
    private void handleCapture(Intent data) {
        // The result data is unused; the shot is found through capturePath from onCameraSelected.
        // An empty path does nothing.
        if (!TextUtils.isEmpty(capturePath)) {
            Log.i("-----Doom-----", capturePath);

            if (null == inflater)
                inflater = LayoutInflater.from(this);
            View container = inflater.inflate(R.layout.image_layout, null);
            final ImageView imageView = (ImageView) container.findViewById(R.id.imageView);
            ProgressBar bar = (ProgressBar) container.findViewById(R.id.progressBar);

            // Unlike gallery pictures, camera thumbnails use getImageOptions.
            x.image().bind(imageView, capturePath, getImageOptions());

            // The placeholder is taken out before the picture is added and re-added afterwards, so
            // it stays last.
            picLinearLayout.removeView(addPicView);
            picLinearLayout.addView(container);
            addPicView(imageView, capturePath);

            compressPic(capturePath, bar);

            if (picLinearLayout.getChildCount() != maxPicCount)
                addPicPlaceholder();
        }
    }

    @Event(R.id.cancelImageButton)
    private void cancel(View v) {
        onBackPressed();
    }

    private void handlePicList(Intent data) {
        if (data != null) {
            try {
                ArrayList<String> pathList = data.getStringArrayListExtra("path_list");
                // A null or empty list leaves the strip unchanged.
                if (null == pathList || pathList.size() == 0)
                    return;

                addPics(pathList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void insertSavedTopic() {
        // A topic stored under "create_topic" is inserted here, then the key is set to an empty
        // string so that one stored value is inserted only once.
        String topic = SharedPrefs.getString2(this, "create_topic");
        if (!TextUtils.isEmpty(topic)) {
            topics.add(topic);
            highlightTopics(String.format(getString(R.string.topic_format_other), momentContentEditText.getText() + topic));
            SharedPrefs.saveString(this, "create_topic", "");
        }
    }

    /**
     * 显示新手引导
     */
    private void showGuide() {
        boolean isShown = SharedPrefs.getBoolean2(this, "is_guide_p3_shown");
        if (!isShown) {
            View v = findViewById(R.id.radioPlay);

            // The guide sits 10dp from the left and 6dp below the status bar plus the action bar.
            // Its size comes from radioPlay's measured width and height, which is why onResume
            // posts this call.
            int top = AppUtils.getStatusBarHeight(this) + AppUtils.getActionBarHeight(this) + DensityUtils.dpToPx(this, 6);
            int left = DensityUtils.dpToPx(this, 10);

            Entry entry = new Entry(left, top, v.getWidth(), v.getHeight());
            GuideDialog guide = new GuideDialog(this, entry, null);
            guide.setGuideListener(new GuideDialog.GuideListener() {
                @Override
                public void onShow() {
                }

                @Override
                public void onClose() {
                    // The flag is saved both on close and on dismiss, so either way of leaving
                    // stops the guide from showing again.
                    SharedPrefs.saveFlag(AddMomentCompactActivity.this, "is_guide_p3_shown", true);
                }
            });
            guide.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    SharedPrefs.saveFlag(AddMomentCompactActivity.this, "is_guide_p3_shown", true);
                }
            });
            guide.show();
        }
    }

    private void addPicPlaceholder() {
        if (null == addPicView) {
            // Inflated once and reused. Its click opens the same source dialog as the add-picture
            // button.
            addPicView = LayoutInflater.from(this).inflate(R.layout.add_pic_button, null);
            addPicView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new PicSourceDialog(AddMomentCompactActivity.this).showWithListener(AddMomentCompactActivity.this);
                }
            });
        }

        // An index equal to the child count places the placeholder last.
        picLinearLayout.addView(addPicView, picLinearLayout.getChildCount());
    }

    @Override
    public void onCameraSelected() {
        try {
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Each shot gets a new UUID-named .png path in the app image directory, so earlier
            // shots are not overwritten.
            capturePath = newCaptureFilePath();
            camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
            camera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

            // Request code 2 leads to handleCapture. Any exception while starting the camera is
            // printed and ignored.
            startActivityForResult(camera, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStoreSelected() {
        Intent intent = new Intent(this, LocalGalleryActivity.class);
        // Current paths go out as selected_urls. Chosen paths come back under path_list with
        // request code 1.
        intent.putStringArrayListExtra("selected_urls", picUrls);
        startActivityForResult(intent, 1);
    }

    /**
     * 获取动态类型
     *
     * @return 动态类型
     */
    private int getMomentType() {
        // No selection or an unknown id gives 0; radioPlay gives 11, radioShare 12 and radioHelp
        // 13.
        int mType = 0;
        switch (momentTypeRadioGroup.getCheckedRadioButtonId()) {
            case -1:
                break;
            case R.id.radioPlay:
                mType = 11;
                break;
            case R.id.radioHelp:
                mType = 13;
                break;
            case R.id.radioShare:
                mType = 12;
                break;
        }
        return mType;
    }

    private boolean validateInput() {
        // pass stays false. Each failed check shows a toast and returns false, and !pass returns
        // true only after every check has passed.
        boolean pass = false;

        if (TextUtils.isEmpty(momentContentEditText.getText().toString().trim())) {
            Toast.makeText(AddMomentCompactActivity.this, R.string.empty_moment_content, Toast.LENGTH_SHORT).show();
            return pass;
        }

        int type = momentTypeRadioGroup.getCheckedRadioButtonId();
        switch (type) {
            case -1:
                break;
            case R.id.radioHelp:
                break;
            // This empty block has no break, so Play falls through and gets the same address and
            // time checks as Share.
            case R.id.radioPlay: {
            }
            case R.id.radioShare: {
                if (TextUtils.isEmpty(addressEditText.getText().toString().trim())) {
                    Toast.makeText(AddMomentCompactActivity.this, R.string.act_address_hint, Toast.LENGTH_SHORT).show();
                    return pass;
                }

                if (TextUtils.isEmpty(startTimeLayout.getRightText()) || TextUtils.isEmpty(endTimeLayout.getRightText())) {
                    Toast.makeText(AddMomentCompactActivity.this, R.string.empty_moment_duration_time, Toast.LENGTH_SHORT).show();
                    return pass;
                }
                // Equal times pass, such as both rows left at the value set when they were shown.
                if (startTime > endTime) {
                    Toast.makeText(AddMomentCompactActivity.this, R.string.start_time_biger, Toast.LENGTH_SHORT).show();
                    return pass;
                }
            }
        }

        // Checked for every type, so posting waits until every compression, successful or not, has
        // reported back.
        if (compressingPaths.size() > 0) {
            Toast.makeText(AddMomentCompactActivity.this, R.string.pic_compress_not_finished, Toast.LENGTH_SHORT).show();
            return pass;
        }
        return !pass;
    }

    /**
     * 根据动态类型构造相关内容，按需返回Moment对象
     *
     * @return Moment
     */
    private Moment buildMoment() {
        Moment moment = new Moment();
        moment.setC_desc(momentContentEditText.getText().toString().trim());
        moment.setC_title("test");

        int mType = getMomentType();

        moment.setType(String.valueOf(mType));
        moment.setMomentType(mType);

        // Example: picPaths ["/a.png", "/b.png"] gives "/a.png,/b.png". With no compressed
        // pictures, c_pics is not set.
        if (picPaths.size() > 0) {
            int picSize = picPaths.size();
            StringBuffer urls = new StringBuffer();
            for (int i = 0; i < picSize; i++) {
                String path = picPaths.get(i);
                urls.append(path);
                if (i != picSize - 1)
                    urls.append(",");
            }
            moment.setC_pics(urls.toString());
        }

        switch (momentTypeRadioGroup.getCheckedRadioButtonId()) {
            case -1:
                break;
            case R.id.radioHelp: {
                // An empty field sends 0; otherwise the trimmed text is parsed as an integer.
                if (TextUtils.isEmpty(sendCodeEditText.getText().toString().trim()))
                    moment.setC_score(0);
                else
                    moment.setC_score(Integer.valueOf(sendCodeEditText.getText().toString().trim()));

                moment.setC_comment(sendOtherEditText.getText().toString().trim());
                break;
            }
            // Play falls through and fills the same fields as Share.
            case R.id.radioPlay: {
            }
            case R.id.radioShare: {
                moment.setC_address(addressEditText.getText().toString());
                moment.setC_join_time_start(startTime);
                moment.setC_join_time_end(endTime);
                // deadline is 0 unless an end time was picked in this session.
                moment.setC_deadline(deadline);
                break;
            }
        }
        return moment;
    }

    private ImageOptions getImageOptions() {
        if (null == imageOptions) {
            int width = DensityUtils.dpToPx(this, 50f);
            // Built once: a 50dp square, centre-cropped, fading in, with the same drawable shown
            // while loading and on failure.
            imageOptions = new ImageOptions.Builder().setSize(width, width)
                    .setCrop(true)
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setLoadingDrawableId(R.mipmap.loading_default)
                    .setFailureDrawableId(R.mipmap.loading_default)
                    .setFadeIn(true)
                    .build();
        }
        return imageOptions;
    }

    private String newCaptureFilePath() {
        return AppUtils.getImageDir(this) + File.separator + UUID.randomUUID().toString() + ".png";
    }

    @Event(R.id.sendImageButton)
    private void post(View v) {
        // If validation fails, the activity stays open and the toast from validateInput is shown.
        if (validateInput()) {
            Intent intent = new Intent(this, PostMomentService.class);
            Bundle bundle = new Bundle();

            Moment moment = buildMoment();
            // The Moment travels to the service as a Serializable extra, and the service does the
            // posting.
            bundle.putSerializable("moment", moment);

            intent.putExtras(bundle);
            startService(intent);

            saveDraft(moment);
            finish();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        setSupportActionBar(toolbar);

        // The up arrow is hidden; the cancel button handles leaving.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        momentTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showFieldsForType(checkedId);
            }
        });

        momentContentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text resets the length and forgets all topics, so the next '#' is
                // counted from zero.
                if (TextUtils.isEmpty(s.toString())) {
                    lastTextLength = 0;
                    topics.clear();
                } else {
                    String content = s.toString().trim();
                    int currentTextLength = content.length();
                    // Example: last length 10 and text deleted to 8 leaves lastTextLength at 10.
                    // Typing back to 9 gives 9 < 10, so no '#' check runs until the length reaches
                    // 10 again.
                    if (currentTextLength >= lastTextLength) {
                        // 检测长度变大了
                        if (content.endsWith("#")) {
                            int count = StringUtils.countOccurrences(content, "#");
                            // Each recorded topic is expected to contribute two '#'. Example: one
                            // topic and text ending in a third '#' gives 3 > 2, so the chooser
                            // opens with request code 6. With only two '#', 2 > 2 fails and the
                            // '#' is taken as a closing mark.
                            if (count > topics.size() * 2) {
                                // 该"#"不是结束标记，是一个新的开始标记，打开话题选择界面
                                Intent intent = new Intent(AddMomentCompactActivity.this, ChooseTopicActivity.class);
                                startActivityForResult(intent, 6);
                            }
                        }
                        lastTextLength = currentTextLength;
                    }
                }
            }
        });

        startTimeLayout.setVerticalPadding(5);
        endTimeLayout.setVerticalPadding(5);

        startTimeLayout.setCallback(new ListItemLayoutCompact.ClickCallback() {
            @Override
            public void onClick() {
                Intent intent = new Intent(AddMomentCompactActivity.this, DateTimeActivity.class);
                // Both rows open the same DateTimeActivity. Request code 4 marks a start-time
                // result and 5 an end-time result.
                startActivityForResult(intent, 4);
            }
        });

        endTimeLayout.setCallback(new ListItemLayoutCompact.ClickCallback() {
            @Override
            public void onClick() {
                Intent intent = new Intent(AddMomentCompactActivity.this, DateTimeActivity.class);
                startActivityForResult(intent, 5);
            }
        });

        Intent intent = getIntent();
        // A topic from the launching intent is recorded and shown as the initial text using
        // topic_format_other_2.
        String topic = intent.getStringExtra("topic_title");
        if (!TextUtils.isEmpty(intent.getStringExtra("topic_title"))) {
            topics.add(topic);
            highlightTopics(String.format(getString(R.string.topic_format_other_2), topic));
        }

        addPicButton.setCallback(new MyImageButton.MyImageButtonCallback() {
            @Override
            public void onAction() {
                new PicSourceDialog(AddMomentCompactActivity.this).showWithListener(AddMomentCompactActivity.this);
            }
        });
        addTopicButton.setCallback(new MyImageButton.MyImageButtonCallback() {
            @Override
            public void onAction() {
                Intent intent = new Intent(AddMomentCompactActivity.this, ChooseTopicActivity.class);
                // Request code 7 appends the formatted topic after the current text. Code 6
                // instead passes text plus topic through topic_format_other.
                startActivityForResult(intent, 7);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, such as a cancel, is ignored for every request.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 4: {
                    if (null != data) {
                        long timeMillis = data.getLongExtra("time_millis", 0);
                        // A time_millis of 0, or a missing extra, is treated as no choice and
                        // leaves the row unchanged.
                        if (timeMillis != 0) {
                            String date = dateFormat.format(new Date(timeMillis));
                            startTimeLayout.setRightText(date);
                            startTime = timeMillis;
                        }
                    }
                    break;
                }
                case 5: {
                    if (null != data) {
                        long timeMillis = data.getLongExtra("time_millis", 0);
                        if (timeMillis != 0) {
                            endTimeLayout.setRightText(dateFormat.format(new Date(timeMillis)));
                            endTime = timeMillis;
                            // deadline always follows a newly picked end time.
                            deadline = endTime;
                        }
                    }
                    break;
                }
                case 6: {
                    if (null != data) {
                        String topic = data.getStringExtra("topic");
                        topics.add(topic);
                        highlightTopics(String.format(getString(R.string.topic_format_other), momentContentEditText.getText() + topic));
                    }
                    break;
                }
                case 7: {
                    if (null != data) {
                        String topic = data.getStringExtra("topic");
                        topics.add(topic);
                        highlightTopics(momentContentEditText.getText() + String.format(getString(R.string.topic_format_other_2), topic));
                    }
                    break;
                }
                case 2: {
                    handleCapture(data);
                    break;
                }
                case 1: {
                    handlePicList(data);
                    break;
                }
                case 3: {
                    if (null != data) {
                        ArrayList<String> pics = data.getStringArrayListExtra("pics");

                        if (null != pics) {
                            // 是否有修改发生
                            boolean isChanged = data.getBooleanExtra("is_change", false);
                            if (isChanged) {
                                // removeAllViews also removes the placeholder, which addPics
                                // re-adds. Compressions for the old views still report back but
                                // are not recorded because isInStrip fails, and every returned
                                // path is compressed again.
                                picLinearLayout.removeAllViews();
                                picPaths.clear();
                                picUrls.clear();

                                addPics(pics);
                            }
                        }
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The closing animation is set after super.onBackPressed; both the cancel button and the
        // system back key come through here.
        overridePendingTransition(0, R.anim.go_bottom_out);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted to the radio group so it runs after the layout pass, when radioPlay has a
        // measured size.
        momentTypeRadioGroup.post(new Runnable() {
            @Override
            public void run() {
                showGuide();
            }
        });
        // Runs on every resume, so a topic stored while another screen was on top is inserted on
        // return.
        insertSavedTopic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown accepts no new tasks. Queued compressions still run and post their results to
        // the handler.
        if (null != executor)
            executor.shutdown();
    }

    private void loadScore() {
        // POST with the token read from SharedPrefs. The response is parsed on the main thread
        // through the handler.
        RequestParams params = new RequestParams(ApiUrls.buildUrl("/user/infoScore"));
        params.setMethod(HttpMethod.POST);
        params.addParameter("token", SharedPrefs.getString2(this, "token"));

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                if (!TextUtils.isEmpty(result)) {
                    Log.i("-----Doom-----", result);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObj = new JSONObject(result);
                                if (jsonObj != null) {
                                    int code = 0;
                                    if (!jsonObj.isNull("code"))
                                        code = jsonObj.getInt("code");
                                    // Example: {"code":1,"data":{"score":5}} sets score to 5 and
                                    // shows it in the hint, and a null score gives 0. Any other
                                    // code leaves score as it was.
                                    if (code == 1) {
                                        JSONObject mJson = jsonObj.optJSONObject("data");
                                        score = mJson.isNull("score") ? 0 : mJson.getInt("score");
                                        sendCodeEditText.setHint(String.format(getString(R.string.help_send_code_hint), score));
                                    }
                                    // Example: with code 0, score stays -1, so the field is
                                    // disabled; buildMoment then reads empty text and sends 0.
                                    if (score <= 0)
                                        sendCodeEditText.setEnabled(false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

            // Errors and cancellation are ignored, so score stays -1 and the field is left as it
            // was.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
