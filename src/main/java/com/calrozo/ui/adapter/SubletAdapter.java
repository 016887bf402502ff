/*
 * Binds sublet posts for BaseQuickAdapter. Each row shows a circular avatar, the user name, a
 * formatted creation time, the description and the post's first picture, with the picture
 * registered as a clickable child view.
 */
package com.calrozo.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrozo.R;
import com.calrozo.bean.SubletHomePageBean;
import com.calrozo.util.CircleTransformation;
import com.calrozo.util.DateUtil;

import java.util.List;

public class SubletAdapter extends BaseQuickAdapter<SubletHomePageBean.DataBean.ListsBean, BaseViewHolder> {
    private Context context;

    public SubletAdapter(Context context, int layoutResId, List<SubletHomePageBean.DataBean.ListsBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    /**
     * Returns the text before the first comma, so 'a.jpg,b.jpg' gives 'a.jpg' and a string with no
     * comma comes back whole. Only input made entirely of commas, such as ',,', splits into an
     * empty array and yields null.
     */
    public String firstPicture(String pics) {
        String[] dd = pics.split(",");
        if (dd.length == 0) {
            return null;
        } else {
            return dd[0];
        }
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SubletHomePageBean.DataBean.ListsBean item) {
        Glide.with(context).load(item.getUser_avatar()).transform(new BitmapTransformation[]{new CircleTransformation(context)}).into((ImageView) baseViewHolder.getView(R.id.head_icon));
        baseViewHolder.setText(R.id.user_name, item.getUser_name())
                .setText(R.id.time, DateUtil.timestampToDate("" + item.getC_createtime()))
                .setText(R.id.sublet_content, item.getC_desc());
        Glide.with(context).load(firstPicture(item.getC_pics())).diskCacheStrategy(DiskCacheStrategy.ALL).crossFade(1000).into((ImageView) baseViewHolder.getView(R.id.sublet_image));
        baseViewHolder.addOnClickListener(R.id.sublet_image);
    }
}
