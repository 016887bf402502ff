package com.calrozo.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.a.a.e_2;
import com.calrozo.R;
import com.calrozo.bean.CultureBean;

import java.util.List;

public class CultureAdapter2 extends com.b.a.a.a.a_2<CultureBean.DataBean.ListBean, com.b.a.a.a.b_2> {
    private Context context;

    public CultureAdapter2(Context context, int layoutResId, List<CultureBean.DataBean.ListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override protected void a(com.b.a.a.a.b_2 holder, CultureBean.DataBean.ListBean item) {
        holder.a(R.id.literature_des,item.getC_title());
        e_2.b(context).a(item.getC_img()).a(com.a.a.d.b.b_2.ALL).a(1000).a((ImageView) holder.d(R.id.cover_image));
    }
}
