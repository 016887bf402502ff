/*
 * Lists meter history entries in an AdapterView. Each row shows the entry's picture, loaded by
 * Glide, and labelled reading and upload-date texts. A row's views are looked up once into a
 * holder stored in the tag, and recycled rows reuse that holder. The list is used as given and
 * never changed here.
 */
package com.calrozo.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calrozo.R;
import com.calrozo.bean.MeterHistoryBean;

import java.util.List;

public class MeterHistoryAdapter extends BaseAdapter{
    private List<MeterHistoryBean.DataBean> dataList;
    private Context context;

    public MeterHistoryAdapter(Context context,List<MeterHistoryBean.DataBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // dataList must be non-null; getItem and getView index into it directly.
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MeterViewHolder mViewHolder;
        if(view == null){    //缓存convertView
            // Inflated only when no recycled view is offered; the holder then caches the three
            // child lookups.
            view = View.inflate(context, R.layout.item_air_condition_history, null);
            mViewHolder = new MeterViewHolder(view);
            view.setTag(mViewHolder);  //设置绑定，利用tag
        }else {
            mViewHolder = (MeterViewHolder)view.getTag();
        }
        MeterHistoryBean.DataBean data = dataList.get(i);
        // Shows loading_default while Glide loads and pictures_no if the load fails.
        Glide.with(context).load(data.getPicture()).placeholder(R.mipmap.loading_default)
                .error(R.mipmap.pictures_no).into(mViewHolder.pictureView);
        // The label is joined directly to the value with no separator. Example: label "L" and
        // count 5 give "L5".
        mViewHolder.readingText.setText(context.getResources().getString(R.string.reading)+data.getCount());
        mViewHolder.uploadDateText.setText(context.getResources().getString(R.string.upload_date)+data.getDate());
        return view;
    }

    /**
     * Caches the row's image and two text views so recycled rows skip findViewById.
     */
    class MeterViewHolder{
        private ImageView pictureView;
        private TextView  readingText;
        private TextView uploadDateText;

        public MeterViewHolder(View view) {
            pictureView = (ImageView) view.findViewById(R.id.image);
            readingText = (TextView) view.findViewById(R.id.reading);
            uploadDateText = (TextView) view.findViewById(R.id.upload_date);
        }
    }
}
