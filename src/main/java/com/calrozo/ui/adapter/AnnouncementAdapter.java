/*
 * Binds a list of announcement records into a RecyclerView, one row per record showing its
 * description and a date that DateUtil converts from the record's timestamp. onCreateViewHolder
 * inflates the row and builds its holder, and onBindViewHolder fills it in. A tap on a row's
 * detail text reports the bound position to the listener passed at construction, and that listener
 * decides what happens next.
 */
package com.calrozo.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrozo.R;
import com.calrozo.bean.AnnouncementListBean;
import com.calrozo.util.DateUtil;

import java.util.List;

/**
 * Function: 公告
 */
public class AnnouncementAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference as given. A null list yields zero rows instead of an exception.
     */
    private List<AnnouncementListBean.DataBean.ListBean> items;
    private Context context;
    private AnnouncementClickListener listener;

    public AnnouncementAdapter(Context context, List<AnnouncementListBean.DataBean.ListBean> items, AnnouncementClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows nothing rather than failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast always holds because onCreateViewHolder builds only AnnouncementViewHolder
        // instances.
        AnnouncementViewHolder viewHolder = (AnnouncementViewHolder) holder;
        final AnnouncementListBean.DataBean.ListBean item = items.get(position);
        viewHolder.contentText.setText(item.getC_desc());
        String date = DateUtil.timestampToDate(item.getC_date());
        viewHolder.dateText.setText(date);
        // A new click listener is set on every bind, so a recycled holder reports the position it
        // shows now, not the one it showed before.
        viewHolder.detailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so the constructor needs a non-null
                // listener.
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent only
        // supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_announcement, parent, false);
        return new AnnouncementViewHolder(view);
    }

    public interface AnnouncementClickListener {
        void onItemClick(int position);
    }

    public class AnnouncementViewHolder extends RecyclerView.ViewHolder {
        private TextView dateText;
        private TextView contentText;
        private TextView detailText;

        public AnnouncementViewHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.announcement_date);
            contentText = (TextView) itemView.findViewById(R.id.announcement_content);
            detailText = (TextView) itemView.findViewById(R.id.detail);
        }
    }
}
