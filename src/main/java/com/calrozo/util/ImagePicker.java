package com.calrozo.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.calrozo.ui.LocalGalleryActivity;
import com.calrozo.ui.widget.PicSourceDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Lets the user take a photo or choose from the gallery, answering on the activity's
 * onActivityResult: request code 1 for the gallery (extras "path_list" and "flag"), 2 for the
 * camera, whose file path and flag were handed to the callback before the camera opened.
 */
public class ImagePicker {
    private final int maxCount;
    private final String flag;

    /** Up to 9 pictures from the gallery, no flag. */
    public ImagePicker() {
        this(0);
    }

    public ImagePicker(int maxCount) {
        this(maxCount, null);
    }

    /** flag travels through the gallery and back to the caller, e.g. which side of an ID card. */
    public ImagePicker(int maxCount, String flag) {
        this.maxCount = maxCount;
        this.flag = flag;
    }

    public void show2(final Activity activity, final ArrayList<String> selected, final ResultCallback callback) {
        new PicSourceDialog(activity).showWithListener(new PicSourceDialog.PicSourceListener() {
            @Override
            public void onCameraSelected() {
                String path = AppUtils.getImageDir(activity) + File.separator + UUID.randomUUID().toString() + ".png";
                callback.onResult(path, flag);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
                activity.startActivityForResult(intent, 2);
            }

            @Override
            public void onStoreSelected() {
                Intent intent = new Intent(activity, LocalGalleryActivity.class);
                intent.putStringArrayListExtra("selected_urls", selected);
                intent.putExtra("flag", flag);
                intent.putExtra("maxPicCount", maxCount);
                activity.startActivityForResult(intent, 1);
            }
        });
    }

    public interface ResultCallback {
        void onResult(String path, String flag);
    }
}
