/*
 * Binds a list of culture entries into RecyclerView rows that show a title, a formatted creation
 * date and an image. Each row tap is reported by position to the OnCultureClickListener given at
 * construction. onCreateViewHolder inflates a row and caches its views in a CultureViewHolder, and
 * onBindViewHolder fills them for each position.
 */
package com.calrozo.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calrozo.R;
import com.calrozo.bean.CultureBean;
import com.calrozo.util.DateUtil;

import java.util.List;

public class CultureAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<CultureBean.DataBean.ListBean> cultures;
    private final OnCultureClickListener listener;

    public CultureAdapter(Context context, List<CultureBean.DataBean.ListBean> cultures, OnCultureClickListener
            listener) {
        this.context = context;
        this.cultures = cultures;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list instead of throwing.
        return cultures == null ? 0 : cultures.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CultureViewHolder viewHolder = (CultureViewHolder) holder;
        CultureBean.DataBean.ListBean bean = cultures.get(position);
        viewHolder.describeView.setText(bean.getC_title());

        // The raw createtime value is turned into display text by DateUtil.timestampToDate, which
        // decides the format.
        String dateStr = DateUtil.timestampToDate(bean.getC_createtime());
        viewHolder.dateView.setText(dateStr);

        // Glide caches both the source and the transformed image on disk, and fades the image in
        // over 1000 ms.
        Glide.with(context).load(bean.getC_img()).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).crossFade(1000).into(viewHolder.imageView);
        viewHolder.contentParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the row is bound, so the listener gets the index
                // from that bind.
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the row's XML layout params
        // and leaves attaching to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_operation, parent, false);
        return new CultureViewHolder(view);
    }

    /**
     * Holds the row's four views, looked up once per created row, so binding does not repeat
     * findViewById.
     */
    public class CultureViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout contentParent;
        private TextView describeView;
        private ImageView imageView;
        private TextView dateView;

        public CultureViewHolder(View itemView) {
            super(itemView);
            contentParent = (RelativeLayout) itemView.findViewById(R.id.content_parent);
            describeView = (TextView) itemView.findViewById(R.id.describe);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            dateView = (TextView) itemView.findViewById(R.id.date);

        }
    }

    public interface OnCultureClickListener {
        void onItemClick(int position);
    }
}
