/*
 * Shows each Joiner as a round avatar image in an AdapterView, reusing the image view from
 * banner_layout as the cell. The avatar size is computed once in the constructor from the screen
 * width and shared through one ImageOptions. New cells get their holder filled by xUtils injection
 * and stored in the view's tag. Recycled cells take the holder back from the tag, so each bind
 * only loads the image.
 */
package com.calrozo.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calrozo.R;
import com.calrozo.bean.Joiner;
import com.calrozo.util.DensityUtils;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class JoinerAdapter extends BaseAdapter {
    private Context context;
    private List<Joiner> joiners;
    private LayoutInflater inflater;
    private final ImageOptions imageOptions;
    private final LinearLayout.LayoutParams layoutParams;

    public JoinerAdapter(Context context, List<Joiner> joiners) {
        this.context = context;
        this.joiners = joiners;
        inflater = LayoutInflater.from(context);
        // A quarter of the screen width after 35dp is taken off, using integer division. Example:
        // a 1080px screen at 3x density gives 35dp = 105px and (1080 - 105) / 4 = 243px, so the
        // radius is 121px.
        int width = (DensityUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, 35)) / 4;
        imageOptions = new ImageOptions.Builder()
                .setSize(width, width)
                .setRadius(width / 2)
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.loading_default)
                .setFailureDrawableId(R.mipmap.loading_default)
                .setFadeIn(true)
                .build();
        // One shared WRAP_CONTENT params object, set on each new image view to replace whatever
        // params the inflated banner view had.
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int getCount() {
        // joiners must be non-null.
        return joiners.size();
    }

    @Override
    public Object getItem(int position) {
        return joiners.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JoinerViewHolder viewHolder;
        // Injection and the layout params are applied only to a newly inflated cell; a recycled
        // cell already carries both.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.banner_layout, null);
            viewHolder = new JoinerViewHolder();
            x.view().inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
            viewHolder.bannerImage.setLayoutParams(layoutParams);
        } else {
            viewHolder = (JoinerViewHolder) convertView.getTag();
        }
        Joiner item = joiners.get(position);
        // Uses the shared round options, so every avatar is cropped to the same square size and
        // circle.
        x.image().bind(viewHolder.bannerImage, item.getAvatar(), imageOptions);
        return convertView;
    }

    class JoinerViewHolder {
        @ViewInject(R.id.bannerImageView)
        ImageView bannerImage;
    }
}
