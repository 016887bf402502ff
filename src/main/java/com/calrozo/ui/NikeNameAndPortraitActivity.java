/*
 * Lets the user change a nickname and portrait and send them to the server. initViews, run from
 * onCreate, fills the screen from the stored "user_name" and "user_avatar" preferences and wires
 * the confirm button to updateUserInfo. Tapping the card opens the system image picker.
 * onActivityResult turns the picked image into a file path, keeps it in portraitPath and shows a
 * preview. updateUserInfo posts the token and whichever of name and picture are set; on a
 * successful reply it saves them locally, returns RESULT_OK and closes through onBackPressed, so
 * the exit animation plays.
 */
package com.calrozo.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.calrozo.R;
import com.calrozo.base.BaseActivity;
import com.calrozo.parser.ResponseParser;
import com.calrozo.util.DensityUtils;
import com.calrozo.util.NetworkUtils;
import com.calrozo.util.SharedPrefs;
import com.calrozo.ui.url.ApiUrls;
import com.calrozo.ui.widget.MyButton;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_nick_name_portrait)
public class NikeNameAndPortraitActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.cardView)
    private CardView cardView;
    @ViewInject(R.id.nickNameEditText)
    private EditText nickNameEditText;
    @ViewInject(R.id.userPortrait)
    private ImageView userPortrait;
    @ViewInject(R.id.confirmButton)
    private MyButton confirmButton;

    /**
     * Local file path of the image chosen in the picker. It is null until a pick resolves to a
     * path, and a portrait file is uploaded only when it is set.
     */
    private String portraitPath;

    /**
     * Checks connectivity first, then requires a name or a picked picture, then builds the request
     * and posts it asynchronously. The callbacks run later, so nothing after the post call waits
     * for the reply.
     */
    private void updateUserInfo() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(NikeNameAndPortraitActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
        } else {
            // initViews prefills this field with the stored name, so the name is sent on every
            // submit unless the user clears the field.
            final String nickName = nickNameEditText.getText().toString();
            if (TextUtils.isEmpty(nickName) && TextUtils.isEmpty(portraitPath)) {
                Toast.makeText(NikeNameAndPortraitActivity.this, R.string.select_one_to_update, Toast.LENGTH_SHORT).show();
            } else {
                // Blocks repeat taps while the request is in flight. The button is re-enabled once
                // the request finishes, whatever its outcome.
                confirmButton.disable();

                RequestParams params = new RequestParams(ApiUrls.buildUrl("/user/infoBase"));
                params.setMethod(HttpMethod.POST);
                params.setMultipart(true);
                // The saved login token identifies the user and is read fresh on each submit.
                params.addBodyParameter("token", SharedPrefs.getString2(NikeNameAndPortraitActivity.this, "token"));
                if (!TextUtils.isEmpty(portraitPath)) {
                    // The image is added as a file part, so its bytes are uploaded rather than the
                    // path string.
                    params.addBodyParameter("portraitUrl", new File(portraitPath));
                }
                if (!TextUtils.isEmpty(nickName)) {
                    params.addBodyParameter("c_name", nickName);
                }
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            Log.i("-----Trace-----", result);
                            // Only a reply that parses as successful saves anything or closes the
                            // screen. An empty or unsuccessful reply leaves the user on this
                            // screen, and onFinished re-enables the button.
                            if (ResponseParser.parseResult(result).isSucc()) {
                                confirmButton.enable();
                                if(!TextUtils.isEmpty(nickName)){
                                    SharedPrefs.saveString(NikeNameAndPortraitActivity.this, "user_name", nickName);
                                }
                                if(!TextUtils.isEmpty(portraitPath)){
                                    // The local file path is stored as the avatar, and initViews
                                    // later loads the image from that path on disk.
                                    SharedPrefs.saveString(NikeNameAndPortraitActivity.this, "user_avatar", portraitPath);
                                }
                                Intent intent = new Intent();
                                // Tells the launching screen that the profile changed.
                                setResult(RESULT_OK, intent);
                                onBackPressed();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Log.i("-----Trace-----", ex.toString());
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                        Log.i("-----Trace-----", cex.toString());
                    }

                    @Override
                    public void onFinished() {
                        confirmButton.enable();
                    }
                });

            }
        }
    }

    /**
     * Opens the gallery picker with request code 1. onActivityResult does not check the code, so
     * any OK result is handled as a picked image.
     */
    @Event(R.id.cardView)
    private void onCardViewAction(View view) {
        Intent intentImage = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intentImage, 1);
    }

    @Event(R.id.toolbar_back)
    private void onBackAction(View view) {
        onBackPressed();
    }

    @Override
    protected void initViews() {
        super.initViews();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // A 50dp corner radius rounds the card that frames the portrait.
        cardView.setRadius(DensityUtils.dpToPx(this, 50));

        confirmButton.setCallback(new MyButton.MyButtonCallback() {
            @Override
            public void onAction() {
                updateUserInfo();
            }
        });

        String userPortraitUrl = SharedPrefs.getString2(this, "user_avatar");
        if (!TextUtils.isEmpty(userPortraitUrl)) {
            // A square of side size with a corner radius of size / 2 is clipped to a circle.
            int size = DensityUtils.dpToPx(this, 99);
            ImageOptions options = new ImageOptions.Builder()
                    .setSize(size, size)
                    .setRadius(size / 2)
                    .setCrop(true)
                    .setPlaceholderScaleType(ImageView.ScaleType.MATRIX)
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setLoadingDrawableId(R.mipmap.app_icon)
                    .setFailureDrawableId(R.mipmap.app_icon)
                    .setFadeIn(true)
                    .build();
            // The app icon is shown while the image loads and when the stored path or URL cannot
            // be loaded.
            x.image().bind(userPortrait, userPortraitUrl, options);
        }

        String userNick = SharedPrefs.getString2(this, "user_name");
        nickNameEditText.setText(userNick);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick has no OK result code, so it changes nothing.
        if (resultCode == RESULT_OK) {
            Uri uri = data.getData();
            ContentResolver cr = this.getContentResolver();
            Cursor cursor = cr.query(uri, null, null, null, null);
            String path = null;
            if (cursor != null) {
                try {
                    // getColumnIndex returns -1 when the provider has no DATA column. The check
                    // below then leaves path null, so the current portrait is kept.
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    /* 将光标移至开头 ， 这个很重要，不小心很容易引起越界 */
                    if (cursor.moveToFirst() && index >= 0) {
                        /* 最后根据索引值获取图片路径 */
                        path = cursor.getString(index);
                    }
                } finally {
                    cursor.close();
                }
            }
            Log.i("-----Trace-----", "url=" + path);
            // Only a resolved path updates portraitPath and the preview; otherwise any earlier
            // choice stays.
            if(!TextUtils.isEmpty(path)){
                portraitPath = path;
                int size = DensityUtils.dpToPx(this, 99);
                ImageOptions options = new ImageOptions.Builder()
                        .setSize(size, size)
                        .setRadius(size / 2)
                        .setCrop(true)
                        .setPlaceholderScaleType(ImageView.ScaleType.MATRIX)
                        .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                        .setLoadingDrawableId(R.mipmap.app_icon)
                        .setFailureDrawableId(R.mipmap.app_icon)
                        .setFadeIn(true)
                        .build();
                x.image().bind(userPortrait, path, options);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the back handling in super, so every exit slides out with go_bottom_out and
        // no enter animation. This includes the exit after a successful save.
        overridePendingTransition(0, R.anim.go_bottom_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }
}
