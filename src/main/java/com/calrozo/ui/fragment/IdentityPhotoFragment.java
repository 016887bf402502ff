/*
 * Drives the identity-photo step of a form. It fills the front and back slots from a stored path
 * list and lets the user delete, preview or pick each side. On next step it packs both paths into
 * one form value for the listener. Stored photos download on worker threads into the cache
 * directory; the handler records each path and sets a ready flag, and the photos are drawn once
 * both flags are set. The changed flags, set by deletion or by a missing stored side, decide which
 * sides go through compression before submitResult.
 */
package com.calrozo.ui.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bm.library.PhotoView;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.calrozo.R;
import com.calrozo.bean.CompleteContractBean;
import com.calrozo.util.ImageCompressor;
import com.calrozo.util.ImageEncoder;
import com.calrozo.util.ImagePicker;
import com.calrozo.util.PermissionUtils;
import com.calrozo.util.PhotoPreviewer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 身份照片Fragment
 */
public class IdentityPhotoFragment extends Fragment {
    @BindView(R.id.front_photo)
    PhotoView frontPhoto;
    @BindView(R.id.delete_front)
    ImageView deleteFront;
    @BindView(R.id.back_photo)
    PhotoView backPhoto;
    @BindView(R.id.delete_back)
    ImageView deleteBack;
    @BindView(R.id.last_step)
    Button lastStep;
    @BindView(R.id.next_step)
    Button nextStep;
    /**
     * True while a picture is shown in that slot, so onClick previews it instead of opening the
     * picker. Set in showPhotos and cleared in deletePhoto.
     */
    public boolean frontUploaded;
    public boolean backUploaded;
    /**
     * Created on the first submit and reused, so the listener gets the same map instance each
     * time.
     */
    private Map<String, String> formData;
    private IdentityPhotoListener listener;
    private CompleteContractBean.DataBean contractData;
    // 身份照片相关的数据
    private String identityImage;
    private String[] identityImages;
    private String frontImage;
    private String backImage;

    //===========删除功能标记=============
    private boolean frontChanged;
    /**
     * Together with frontChanged, true when a side was deleted or had no stored photo.
     * submitPhotos sends only the changed sides through compression.
     */
    private boolean backChanged;
    //===========下载下来标记===========
    private boolean frontReady;
    /**
     * Together with frontReady, set when that side's download reports a path. When the stored list
     * has only a front image it is set in advance, so onImagesDownloaded does not wait for a back
     * download.
     */
    private boolean backReady;
    private PhotoView bigPhoto;
    private FrameLayout parentLayout;
    private TextView titleText;
    /**
     * Result of the permission request. While false, loading stored photos waits for
     * onRequestPermissionsResult.
     */
    private boolean permissionGranted;
    private ImageCompressor imageHelper = new ImageCompressor();
    /**
     * handleMessage runs on the looper of the thread that built this handler. arg1 picks the
     * action: 1 and 2 carry a downloaded front or back path in obj. 3 carries a processed image
     * whose side is arg2 (1 is front, anything else is back), and it submits once both sides have
     * a path.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A download that ends after the user has left the step has no context to show it in.
            if (!isAdded()) {
                return;
            }
            switch (msg.arg1) {
                case 1:
                    // front
                    frontImage = (String) msg.obj;
                    frontReady = true;
                    onImagesDownloaded();
                    break;
                case 2:
                    backImage = (String) msg.obj;
                    backReady = true;
                    onImagesDownloaded();
                    break;
                case 3:
                    Toast.makeText(getContext(), "图片处理成功", Toast.LENGTH_SHORT).show();
                    if (msg.arg2 == 1) {
                        frontImage = (String) msg.obj;
                    } else {
                        backImage = (String) msg.obj;
                    }
                    if (!TextUtils.isEmpty(frontImage) && !TextUtils.isEmpty(backImage)) {
                        submitResult();
                    }
                    break;
            }
        }
    };
    /**
     * Passed to the picker as its selection list and cleared before each pick.
     */
    private ArrayList<String> pickedImages = new ArrayList<>();
    public String pickedFirst;
    public String pickedSecond;

    /**
     * Draws the slots only after both sides are ready, so a single download finishing first does
     * nothing.
     */
    private void onImagesDownloaded() {
        if (frontReady && backReady) {
            showPhotos();
        }
    }

    private void downloadImage(final int type, final String newpath) {
        final File saveDir = getContext().getCacheDir();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String fileName = newpath.replace("/", ".");
                File file = new File(saveDir, fileName);
                if (file.exists()) {
                    Message message = new Message();
                    message.arg1 = type;
                    message.obj = file.getPath();
                    handler.sendMessage(message);
                } else {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    final String path = file.getPath();
                    Request request = new Request.Builder().url(newpath).build();
                    OkHttpClient client = new OkHttpClient();
                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            // Removes the empty file so a later call downloads again instead of
                            // reporting it as cached.
                            new File(path).delete();
                            // the callback runs on a worker thread, the toast has to be shown on the main thread
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (isAdded()) {
                                        Toast.makeText(getContext(), R.string.download_failed, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onResponse(Response response) throws IOException {
                            // A non-2xx answer goes through the same cleanup and toast as a
                            // network failure.
                            if (!response.isSuccessful()) {
                                onFailure(response.request(), new IOException("HTTP " + response.code()));
                                return;
                            }
                            InputStream is = null;
                            // The body is copied in 10 KB chunks.
                            byte[] buf = new byte[1024 * 10];
                            int len = 0;
                            FileOutputStream fos = null;
                            try {
                                is = response.body().byteStream();
                                fos = new FileOutputStream(new File(path));
                                while ((len = is.read(buf)) != -1) {
                                    fos.write(buf, 0, len);
                                }
                                // The path is reported only after the whole body is written. On an
                                // IOException nothing is sent, so that side's ready flag stays
                                // false, and the partial file is deleted.
                                Message message = new Message();
                                message.arg1 = type;
                                message.obj = path;
                                handler.sendMessage(message);
                            } catch (IOException e) {
                                e.printStackTrace();
                                new File(path).delete();
                            } finally {
                                try {
                                    if (is != null) {
                                        is.close();
                                    }
                                    if (fos != null) {
                                        fos.close();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 删除图片
     */
    private void deletePhoto(String type) {
        // Resets one side to its placeholder, clears its path and marks it changed. Any other type
        // string does nothing.
        switch (type) {
            case "front":
                frontPhoto.setImageResource(R.mipmap.btn_id_front);
                frontImage = null;
                deleteFront.setVisibility(View.GONE);
                frontUploaded = false;
                frontChanged = true;
                break;
            case "back":
                backPhoto.setImageResource(R.mipmap.btn_id_back);
                backImage = null;
                deleteBack.setVisibility(View.GONE);
                backUploaded = false;
                backChanged = true;
                break;
        }
    }

    /**
     * 图片路径处理
     */
    private void handleSelectedImages(String[] paths) {
        // With one compressed result, front is filled if it is empty, otherwise back; this is why
        // submitPhotos clears the side it passes in. Example: only back changed, so backImage is
        // null and frontImage is set, and the single result goes to back. With zero results it
        // returns without submitting.
        String[] selectedImages = ImageCompressor.compressImages(paths);
        if (selectedImages.length == 0) {
            return;
        }
        if (selectedImages.length == 1) {
            if (TextUtils.isEmpty(frontImage)) {
                frontImage = selectedImages[0];
            } else {
                backImage = selectedImages[0];
            }
        } else if (selectedImages.length == 2) {
            frontImage = selectedImages[0];
            backImage = selectedImages[1];
        }
        submitResult();
    }

    /**
     * 动态权限申请
     */
    private void checkPermissions() {
        // Asks for storage, fine location and camera. The returned flag tells whether loading can
        // start now.
        List<String> phoneManager = new ArrayList<>();
        phoneManager.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);//读写文件系统
        phoneManager.add(Manifest.permission.ACCESS_FINE_LOCATION);
        phoneManager.add(Manifest.permission.CAMERA);
        permissionGranted = PermissionUtils.requestPermissions(phoneManager, getActivity());
    }

    /**
     * 预览大图
     */
    private void previewPhoto(String type) {
        titleText = (TextView) getActivity().findViewById(R.id.textView);
        String url;
        PhotoView img;
        // Any type other than "front" previews the back side.
        if (TextUtils.equals(type, "front")) {
            url = frontImage;
            img = frontPhoto;
        } else {
            url = backImage;
            img = backPhoto;
        }
        // The previewer enlarges from the thumbnail into the activity's big_pic view inside the
        // parent layout. The dismiss callback does nothing.
        new PhotoPreviewer(getContext(), url, img, bigPhoto, parentLayout, new PhotoPreviewer.DismissListener() {
            @Override
            public void onDismiss() {
            }
        }).show3();
    }

    private void fillExistingPhotos() {
        //=========================================身份照片的数据====================================
        identityImage = contractData.getMenber_info().getC_identity_img();
        if (!TextUtils.isEmpty(identityImage)) {
            identityImages = ImageEncoder.splitPaths(identityImage);
            // No usable paths, so both sides count as changed and are compressed on submit.
            if (identityImages.length == 0) {
                deleteFront.setVisibility(View.GONE);
                deleteBack.setVisibility(View.GONE);
                frontChanged = true;
                backChanged = true;
            } else {
                //正面
                if (identityImages.length == 1) {
                    // Only a front path: back is marked changed and ready in advance, so the front
                    // download alone triggers showPhotos.
                    downloadImage(1, identityImages[0]);
                    deleteBack.setVisibility(View.GONE);
                    backChanged = true;
                    backReady = true;
                }
                //正反面
                if (identityImages.length >= 2) {
                    // Paths after the second are ignored.
                    downloadImage(1, identityImages[0]);
                    downloadImage(2, identityImages[1]);
                }
            }
        }
    }

    /**
     * 图片选择
     */
    private void pickPhoto(String type) {
        // 打开选择图片页面
        ImagePicker imagePicker = new ImagePicker(1, type);
        // The picker's two results are stored in pickedFirst and pickedSecond.
        pickedImages.clear();
        imagePicker.show2(getActivity(), pickedImages, new ImagePicker.ResultCallback() {
            @Override
            public void onResult(String result1, String result2) {
                pickedFirst = result1;
                pickedSecond = result2;
            }
        });
    }

    /**
     * 显示照片
     */
    private void showPhotos() {
        //正面
        if (!TextUtils.isEmpty(frontImage)) {
            // Each side is drawn only if it has a path, and then it counts as uploaded. This runs
            // on every resume and after both downloads finish.
            Glide.with(getContext()).load(frontImage).into(frontPhoto);
            deleteFront.setVisibility(View.VISIBLE);
            frontUploaded = true;
        }
        if (!TextUtils.isEmpty(backImage)) {
            Glide.with(getContext()).load(backImage).into(backPhoto);
            deleteBack.setVisibility(View.VISIBLE);
            backUploaded = true;
        }
    }

    private void submitPhotos() {
        // Both sides must have a path before anything is sent.
        if (TextUtils.isEmpty(frontImage) || TextUtils.isEmpty(backImage)) {
            Toast.makeText(getContext(), R.string.please_upload_photo, Toast.LENGTH_SHORT).show();
            return;
        }

        String[] photos = null;
        // Each changed side is cleared before compression so handleSelectedImages can refill it.
        // With one photo it fills whichever side is empty; with two it fills front, then back.
        if (frontChanged && !backChanged) {
            photos = new String[]{frontImage};
            frontImage = null;
        } else if (!frontChanged && backChanged) {
            photos = new String[]{backImage};
            backImage = null;
        } else if (frontChanged && backChanged) {
            photos = new String[]{frontImage, backImage};
            frontImage = null;
            backImage = null;
        }
        // No side changed, so the existing paths are submitted as they are.
        if (photos == null) {
            submitResult();
        } else {
            // 图片压缩
            handleSelectedImages(photos);
        }
    }

    private void submitResult() {
        if (formData == null) {
            formData = new HashMap<>();
        }
        // Stops only when both sides are empty; a single empty side still passes.
        if (TextUtils.isEmpty(frontImage) && TextUtils.isEmpty(backImage)) {
            Toast.makeText(getContext(), R.string.please_upload_photo, Toast.LENGTH_SHORT).show();
            return;
        }
        //组合
        String identityImg = frontImage + "&&" + backImage + "&&";
        // Stored as front&&back&&, so a.jpg and b.jpg give a.jpg&&b.jpg&&.
        formData.put("c_identity_img", identityImg);
        if (listener != null) {
            listener.identifyPhotoNextBtnClick(nextStep, formData);
        }
        // The host activity is closed right after the listener receives the form.
        getActivity().finish();
    }

    //=======================用户回调========================
    public interface IdentityPhotoListener {
        /**
         * Called by the last-step button with that button.
         */
        void identifyPhotoPreBtnClick(View view);

        /**
         * Called from submitResult with the next-step button and the map holding c_identity_img,
         * just before the activity finishes.
         */
        void identifyPhotoNextBtnClick(View view, Map<String, String> formData);
    }

    /**
     * 使用接口的方式 向用户提供监听
     */
    public void setListener(IdentityPhotoListener listener) {
        this.listener = listener;
    }

    /**
     * 设置身份照片
     */
    public void setPhoto(String imgUrl, String side) {
        // Sets one side's path without redrawing, and unknown side strings are ignored. The slot
        // is drawn on the next showPhotos, such as on resume.
        switch (side) {
            case "front":
                frontImage = imgUrl;
                break;
            case "back":
                backImage = imgUrl;
                break;
        }
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.front_photo, R.id.delete_front, R.id.back_photo, R.id.delete_back, R.id.last_step, R.id.next_step})
    public void onClick(View view) {
        // Tapping a photo previews it when one is shown, otherwise it opens the picker for that
        // side.
        switch (view.getId()) {
            case R.id.front_photo:
                if (frontUploaded) {
                    previewPhoto("front");
                } else {
                    pickPhoto("front");
                }
                break;
            case R.id.delete_front:
                deletePhoto("front");
                break;
            case R.id.back_photo:
                if (backUploaded) {
                    previewPhoto("back");
                } else {
                    pickPhoto("back");
                }
                break;
            case R.id.delete_back:
                deletePhoto("back");
                break;
            case R.id.last_step:
                if (listener != null) {
                    listener.identifyPhotoPreBtnClick(lastStep);
                }
                break;
            case R.id.next_step:
                submitPhotos();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.identity_photo, null);
        ButterKnife.bind(this, view);
        // Needs a Serializable argument under dataBean; fillExistingPhotos reads the member info
        // from it.
        contractData = (CompleteContractBean.DataBean) getArguments().getSerializable("dataBean");
        return view;
    }

    /**
     * 相机权限
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        // Only request code 2 is handled, and only the first grant result is checked. A denial
        // closes the activity; a grant loads the stored photos.
        switch (requestCode) {
            case 2:
                if ((grantResults.length == 0) || (grantResults[0] != PackageManager
                        .PERMISSION_GRANTED)) {
                    Toast.makeText(getContext(), "权限被拒绝", Toast.LENGTH_SHORT).show();

                    permissionGranted = false;
                    getActivity().finish();
                } else {
                    permissionGranted = true;
                    fillExistingPhotos();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws whatever paths are set, including any set by setPhoto in the meantime.
        showPhotos();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These views belong to the activity layout and are used by previewPhoto.
        parentLayout = (FrameLayout) getActivity().findViewById(R.id.parent);
        bigPhoto = (PhotoView) getActivity().findViewById(R.id.big_pic);
        // Loading starts here only if permissions are already held; otherwise
        // onRequestPermissionsResult starts it.
        checkPermissions();
        if (permissionGranted) {
            fillExistingPhotos();
        }
    }
}
