/*
 * Shows a list of image URLs as rows of square images loaded through xUtils. The constructor fixes
 * one image size from the item count, so every row shares one ImageOptions. getView reuses
 * recycled rows through a holder kept in the view's tag, and binds each URL after passing it
 * through CommonUtil.getSmallImageUrl.
 */
package com.calrozo.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calrozo.R;
import com.calrozo.util.DensityUtils;
import com.calrozo.util.CommonUtil;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class BannerAdapter2 extends BaseAdapter {
    private List<String> items;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Built once in the constructor, so the image size follows items.size() at that moment and
     * does not change if the list later grows or shrinks.
     */
    private final ImageOptions imageOptions;

    public BannerAdapter2(Context context, List<String> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);

        // items must be non-null here; an empty list falls to the three-per-row branch.
        int imageSize = computeImageSize(context, items.size());

        imageOptions = new ImageOptions.Builder()
                .setSize(imageSize, imageSize)
                .setCrop(true)
                .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.loading_default)
                .setFailureDrawableId(R.mipmap.loading_default)
                .setFadeIn(true)
                .build();
    }

    // One image: two thirds of the screen; two or four: two per row; otherwise three per row
    private int computeImageSize(Context context, int size) {
        if (size == 1) {
            // At a screen width of 1080px this gives 1080*2/3 = 720 pixels.
            return DensityUtils.getScreenWidth(context) * 2 / 3;
        } else if (size == 2 || size == 4) {
            // One 5dp gap per row is subtracted. At 3x density, 5dp is 15px, so two or four
            // images give (1080-15)/2 = 532, using integer division.
            return (DensityUtils.getScreenWidth(context) -
                    DensityUtils.dpToPx(context, 5.0F)) / 2;
        } else {
            // Three columns leave two 5dp gaps. At 3x density this gives (1080-30)/3 = 350 pixels.
            return (DensityUtils.getScreenWidth(context) -
                    DensityUtils.dpToPx(context, 5.0F) * 2) / 3;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class BannerHolder {
        @ViewInject(R.id.bannerImageView)
        ImageView bannerImage;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BannerHolder holder;
        if (convertView == null) {
            // With a null root, the root layout parameters of the row's XML are not applied.
            convertView = inflater.inflate(R.layout.banner_layout, null);
            holder = new BannerHolder();
            // xUtils fills the @ViewInject field from the inflated view. The holder is then kept
            // as the tag, so recycled rows skip the lookup.
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (BannerHolder) convertView.getTag();
        }

        // Binding again on every call replaces whatever image a recycled row showed before.
        x.image().bind(holder.bannerImage,
                CommonUtil.getSmallImageUrl(items.get(position)), imageOptions);

        return convertView;
    }
}
