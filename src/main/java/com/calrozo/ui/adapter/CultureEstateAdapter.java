/*
 * Binds estate beans into rows for BaseQuickAdapter, which inflates layoutResId and calls convert
 * once per bound item. Each row gets the estate name, a rentable-count line and a rounded cover
 * image, with the image registered as a clickable child view.
 */
package com.calrozo.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrozo.R;
import com.calrozo.bean.CultureHomeBean;
import com.calrozo.util.DensityUtils;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class CultureEstateAdapter extends BaseQuickAdapter<CultureHomeBean.DataBean.EstatesBean, BaseViewHolder> {
    private Context context;

    public CultureEstateAdapter(Context context, int layoutResId, List<CultureHomeBean.DataBean.EstatesBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CultureHomeBean.DataBean.EstatesBean item) {
        baseViewHolder.setText(R.id.estateName, item.getC_name())
                .setText(R.id.left_house_num, context.getString(R.string.estate_rentable_num, item.getRent_num()));
        Glide.with(context).load(item.getC_map_path())
                .bitmapTransform(new Transformation[]{new CenterCrop(context), new RoundedCornersTransformation(context, DensityUtils.dpToPx(context,5), 0, RoundedCornersTransformation.CornerType.ALL)})
                .crossFade(1000)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into((ImageView) baseViewHolder.getView(R.id.estateImage));
        // Registers the image with the base adapter's child click handling, so taps on it reach
        // the child click listener.
        baseViewHolder.addOnClickListener(R.id.estateImage);
    }
}
