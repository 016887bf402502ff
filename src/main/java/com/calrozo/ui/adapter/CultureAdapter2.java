/*
 * Binds each culture item into a BaseQuickAdapter row, setting its title text and loading its
 * cover image with Glide.
 */
package com.calrozo.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrozo.R;
import com.calrozo.bean.CultureBean;

import java.util.List;

public class CultureAdapter2 extends BaseQuickAdapter<CultureBean.DataBean.ListBean, BaseViewHolder> {
    private Context context;

    public CultureAdapter2(Context context, int layoutResId, List<CultureBean.DataBean.ListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override protected void convert(BaseViewHolder holder, CultureBean.DataBean.ListBean item) {
        holder.setText(R.id.literature_des,item.getC_title());
        // DiskCacheStrategy.ALL keeps both the source and the transformed image on disk, and
        // crossFade fades the image in over 1000 ms. The request is tied to the context stored at
        // construction.
        Glide.with(context).load(item.getC_img()).diskCacheStrategy(DiskCacheStrategy.ALL).crossFade(1000).into((ImageView) holder.getView(R.id.cover_image));
    }
}
