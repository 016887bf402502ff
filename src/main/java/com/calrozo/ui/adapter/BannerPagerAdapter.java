/*
 * Shows one image per page in a ViewPager, taking each image address from a list of strings.
 * instantiateItem inflates a page, starts an xUtils image load into it, adds the page to the
 * container and returns that same view. destroyItem removes the view again, and isViewFromObject
 * depends on the returned object being the page view itself. Each load reports to its own
 * ImageLoadProgressCallback, which drives that page's progress bar, and tapping an image finishes
 * the hosting activity.
 */
package com.calrozo.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.calrozo.R;
import com.calrozo.ui.widget.MyImageView;
import com.calrozo.util.CommonUtil;
import com.calrozo.util.DensityUtils;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class BannerPagerAdapter extends PagerAdapter {
    private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(Color.parseColor("#00000000"));
    private List<String> urls;
    private LayoutInflater inflater;
    private Context context;
    private final ImageOptions imageOptions;

    public BannerPagerAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
        inflater = LayoutInflater.from(context);
        // Converts 50 dp to pixels for the screen density. A radius of half that size makes the
        // cropped image a circle.
        int size = DensityUtils.dpToPx(context, 50.0F);
        imageOptions = new ImageOptions.Builder()
                .setSize(size, size)
                .setRadius(size / 2)
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.loading_default)
                .setFailureDrawableId(R.mipmap.loading_default)
                .setFadeIn(true)
                .build();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object passed in is the page View that instantiateItem returned, so this cast holds.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // One page per address. The list is read on each call, so anyone who changes it must then
        // call notifyDataSetChanged.
        return urls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with no parent, because the page is added to the container by hand below.
        View view = inflater.inflate(R.layout.pic_overlook_layout, null);
        final MyImageView imageView = (MyImageView) view.findViewById(R.id.bannerImageView);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.imgProgressBar);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        // Addresses that contain "http" go through CommonUtil.getLargeImageUrl first. Any other
        // string is passed to the loader unchanged.
        if (urls.get(position).contains("http")){
            x.image().bind(imageView, CommonUtil.getLargeImageUrl(urls.get(position)), new ImageLoadProgressCallback
                    (progressBar));
        }else{
            x.image().bind(imageView,urls.get(position),new ImageLoadProgressCallback
                    (progressBar));
        }
        // Tapping finishes the host, so the Context given to the constructor must be an Activity
        // or this cast throws ClassCastException.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
            }
        });
        container.addView(view);
        // Returning the page view itself is what lets isViewFromObject compare by identity.
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Mirrors one image load onto one page's progress bar. Each page gets a new instance, so bars
     * share no state.
     */
    private class ImageLoadProgressCallback implements Callback.ProgressCallback<Drawable>{
        private ProgressBar progressBar;
        public ImageLoadProgressCallback(ProgressBar bar) {
            this.progressBar = bar;
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onFinished() {

        }

        @Override
        public void onSuccess(Drawable result) {
            // The bar is hidden on success, and also on an error or a cancel.
            progressBar.setProgress(100);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            // Turns bytes into a percentage from 0 to 100. For example, 30000 of 120000 bytes
            // gives 100*30000/120000 = 25. The multiply is done in long before the divide, so the
            // ratio is not cut to 0 early.
            progressBar.setProgress((int)(100 * current / total));
        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onWaiting() {
            // Resets the bar to 0 while the load waits in the queue.
            progressBar.setProgress(0);
        }
    }
}
