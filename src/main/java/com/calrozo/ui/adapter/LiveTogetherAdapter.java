/*
 * Shows people as rows of name and phone number and reports taps by position. The adapter itself
 * is the click listener for every row. createHolder registers it on each inflated row, bindHolder
 * stores the row's position as a tag on the holder's content view, and onClick reads the tag back
 * and passes it to OnTogetherClickListener.
 */
package com.calrozo.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrozo.R;
import com.calrozo.bean.LiveTogetherBean;

import java.util.List;

public class LiveTogetherAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private OnTogetherClickListener listener;
    private Context context;
    private  List<LiveTogetherBean.DataBean> items;

    public LiveTogetherAdapter(Context context, List<LiveTogetherBean.DataBean> items, OnTogetherClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return items == null ? 0: items.size();
    }

    public LiveTogetherHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root layout parameters of the row's XML are not
        // applied.
        View item = View.inflate(context, R.layout.item_live_together,null);
        item.setOnClickListener(this);
        return new LiveTogetherHolder(item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        LiveTogetherHolder holder = (LiveTogetherHolder)viewHolder;
        bindHolder(holder,position);
    }

    public void bindHolder(LiveTogetherHolder holder, int position) {
        LiveTogetherBean.DataBean bean = items.get(position);
        // The position is boxed into an Integer tag and refreshed on every bind, so a reused row
        // reports its current position.
        holder.content.setTag(position);
        holder.name.setText(bean.getName());
        holder.phoneNum.setText(bean.getPhone());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onClick(View v) {
        // Unboxes the Integer tag, so a view without a tag would throw here. The listener from the
        // constructor is called without a null check.
        int position = (int)v.getTag();
        listener.onTogetherClick(position);
    }

    public  interface OnTogetherClickListener{
        void onTogetherClick(int position);
    }

    public  class LiveTogetherHolder extends RecyclerView.ViewHolder{
        private RelativeLayout content;
        private TextView name;
        private TextView phoneNum;

        public LiveTogetherHolder(View itemView) {
            super(itemView);
            content =(RelativeLayout) itemView.findViewById(R.id.content);
            name =(TextView) itemView.findViewById(R.id.name);
            phoneNum =(TextView)itemView.findViewById(R.id.phone_num);
        }
    }
}
