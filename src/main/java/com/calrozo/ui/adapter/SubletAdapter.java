package com.calrozo.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.a.a.e_2;
import com.calrozo.R;
import com.calrozo.bean.SubletHomePageBean;
import com.calrozo.util.CircleTransformation;
import com.calrozo.util.DateUtil;

import java.util.List;

/**
 * Sublet entries with an avatar, user name, creation time, description and first picture.
 */
public class SubletAdapter extends com.b.a.a.a.a_2<SubletHomePageBean.DataBean.ListsBean, com.b.a.a.a.b_2> {
    private Context context;

    public SubletAdapter(Context context, int layoutResId, List<SubletHomePageBean.DataBean.ListsBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    /**
     * Returns the first comma-separated entry: "a.jpg,b.jpg" gives "a.jpg". split drops trailing
     * empty strings, so ",,," gives an empty array and null is returned. A null pics throws a
     * NullPointerException.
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
    protected void a(com.b.a.a.a.b_2 baseViewHolder, SubletHomePageBean.DataBean.ListsBean item) {
        e_2.b(context).a(item.getUser_avatar()).a(new com.a.a.d.d.a.d[]{new CircleTransformation(context)}).a((ImageView) baseViewHolder.d(R.id.head_icon));
        baseViewHolder.a(R.id.user_name, item.getUser_name())
                .a(R.id.time, DateUtil.timestampToDate("" + item.getC_createtime()))
                .a(R.id.sublet_content, item.getC_desc());
        e_2.b(context).a(firstPicture(item.getC_pics())).a(com.a.a.d.b.b_2.ALL).a(1000).a((ImageView) baseViewHolder.d(R.id.sublet_image));
        baseViewHolder.c(R.id.sublet_image);
    }
}
