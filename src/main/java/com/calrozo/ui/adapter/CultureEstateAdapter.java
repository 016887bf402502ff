package com.calrozo.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.a.a.e_2;
import com.calrozo.R;
import com.calrozo.bean.CultureHomeBean;
import com.calrozo.util.DensityUtils;

import java.util.List;

/**
 * Estate entries with a name, a rentable-count line and an estate image.
 */
public class CultureEstateAdapter extends com.b.a.a.a.a_2<CultureHomeBean.DataBean.EstatesBean, com.b.a.a.a.b_2> {
    private Context context;

    public CultureEstateAdapter(Context context, int layoutResId, List<CultureHomeBean.DataBean.EstatesBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void a(com.b.a.a.a.b_2 baseViewHolder, CultureHomeBean.DataBean.EstatesBean item) {
        baseViewHolder.a(R.id.estateName, item.getC_name())
                .a(R.id.left_house_num, context.getString(R.string.estate_rentable_num, item.getRent_num()));
        e_2.b(context).a(item.getC_map_path())
                .a(new com.a.a.d.g[]{new com.a.a.d.d.a.e(context), new jp.a.a.a.a_2(context, DensityUtils.dpToPx(context,5), 0, jp.a.a.a.a_2.a_3.ALL)})
                .a(1000)
                .a(com.a.a.d.b.b_2.ALL)
                .a((ImageView) baseViewHolder.d(R.id.estateImage));
        baseViewHolder.c(R.id.estateImage);
    }
}
