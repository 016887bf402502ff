/*
 * Lists malfunction repair records, one card each, with area, message, creation time,
 * status-dependent action buttons and a horizontal strip of pictures. The status string "0", "1"
 * or "2" picks the status label and which callbacks the two buttons fire. Every callback reports
 * the adapter position captured when the row was bound. Pictures come from a comma-separated field
 * and get a fresh PhotoPickerAdapter on each bind. A picture tap reports both the picture index
 * and the record position to the RepairActionListener given to the constructor.
 */
package com.calrozo.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.library.PhotoView;
import com.calrozo.R;
import com.calrozo.bean.MalfunctionHistoryBean;
import com.calrozo.ui.widget.CollapseTextView;
import com.calrozo.util.SpanUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 故障处理过程
 */

public class MalfunctionHistoryAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<MalfunctionHistoryBean.DataBean> records;

    private RepairActionListener listener;

    public MalfunctionHistoryAdapter(Context context, List<MalfunctionHistoryBean.DataBean> records, RepairActionListener listener) {
        this.context = context;
        this.records = records;
        this.listener = listener;
    }

    /**
     * A new horizontal layout manager and picture adapter are created on every bind, replacing
     * whatever a recycled holder carried from its previous record.
     */
    private void bindPictures(MalfunctionHistoryBean.DataBean bean, final int position, RepairViewHolder holder) {
        List<String> pictures = Arrays.asList(splitPictures(bean.getC_picture()));
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        holder.pictureList.setLayoutManager(linearLayoutManager);
        PhotoPickerAdapter adapter = new PhotoPickerAdapter(context, pictures, new PhotoPickerAdapter.PhotoClickListener() {
            @Override
            public void onItemClick(PhotoView photoView, int p) {
                // p is the picture's index within this record and position is the record's index
                // in the outer list.
                listener.onPictureClick(photoView, p, position);
            }
        });
        holder.pictureList.setAdapter(adapter);
    }

    /**
     * A null or empty field gives a zero-length array, so the strip gets an empty adapter.
     * "a.jpg,b.jpg" yields two entries, and String.split drops trailing empty entries, so "a,b,"
     * also yields two.
     */
    private String[] splitPictures(String pictureStr) {
        if (TextUtils.isEmpty(pictureStr)) {
            return new String[0];
        }
        return pictureStr.split(",");
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Inflates one record card; onCreateViewHolder delegates here, and viewType is ignored.
     */
    public RepairViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_repair_process, parent, false);
        return new RepairViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final RepairViewHolder holder = (RepairViewHolder) viewHolder;
        bindHolder(holder, position);
    }

    public void bindHolder(RepairViewHolder holder, final int position) {
        // All of the per-record binding happens here; onBindViewHolder only casts the holder and
        // delegates.
        MalfunctionHistoryBean.DataBean bean = records.get(position);
        holder.areaText.setText(bean.getC_area());
        holder.detailText.setText(bean.getC_message());
        SpannableString spannableString = new SpannableString(bean.getC_message());
        // All three link callbacks are empty, so taps on detected phone numbers, URLs or topics do
        // nothing here.
        SpanUtils.applyLinkSpans(spannableString, holder.detailText, R.color.main_blue,
                new SpanUtils.LinkClickListener() {
                    @Override
                    public void onPhoneClick(String tel) {
                    }

                    @Override
                    public void onWebClick(String url) {
                    }

                    @Override
                    public void onTopicClick(String topic) {
                    }
                });

        // The creation time is shown as the record's own string, without any parsing.
        holder.createTimeText.setText(bean.getC_createtime());

        // A status other than "0", "1" or "2" matches no branch, so the status text and buttons
        // keep whatever a recycled holder last showed. Status "0" shows both buttons: call
        // service, and cancel the repair.
        if (TextUtils.equals(bean.getC_status(), "0")) {
            //已提交
            holder.statusText.setText(R.string.commited);
            holder.callButton.setText(R.string.call_service);
            // The background is cleared before the resource is set, so the shape from a previous
            // status is replaced each time.
            holder.callButton.setBackground(null);
            holder.callButton.setBackgroundResource(R.drawable.rectangle_radio_corner_shape);
            holder.callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCallService(position);
                }
            });

            holder.cancelButton.setText(R.string.malfunction_cancel);
            // Visibility is restored explicitly because status "2" hides this button, and holders
            // are recycled across statuses.
            holder.cancelButton.setVisibility(View.VISIBLE);
            holder.cancelButton.setBackground(null);
            holder.cancelButton.setBackgroundResource(R.drawable.rectangle_radio_corner_shape);
            holder.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCancelClick(position);
                }
            });
        } else if (TextUtils.equals(bean.getC_status(), "1")) {
            //已处理
            holder.statusText.setText(R.string.handled);
            // For status "1", the primary button becomes the assessment action with the yellow
            // shape.
            holder.callButton.setText(R.string.assessment);
            holder.callButton.setBackground(null);
            holder.callButton.setBackgroundResource(R.drawable.rectangle_radio_corner_yellow_shape);
            holder.callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAssessClick(position);
                }
            });

            // The secondary button takes over the call-service action for handled records.
            holder.cancelButton.setText(R.string.call_service);
            holder.cancelButton.setVisibility(View.VISIBLE);
            holder.cancelButton.setBackground(null);
            holder.cancelButton.setBackgroundResource(R.drawable.rectangle_radio_corner_shape);
            holder.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCallService(position);
                }
            });
        } else if (TextUtils.equals(bean.getC_status(), "2")) {
            //处理中
            holder.statusText.setText(R.string.handling);
            // Status "2" shows only the call-service button.
            holder.cancelButton.setVisibility(View.GONE);
            holder.callButton.setText(R.string.call_service);
            holder.callButton.setBackground(null);
            holder.callButton.setBackgroundResource(R.drawable.rectangle_radio_corner_shape);
            holder.callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCallService(position);
                }
            });
        }

        // Pictures are bound after the status handling, whatever the status.
        bindPictures(bean, position, holder); //处理图片信息
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Made public so the public createHolder and bindHolder can expose it.
     */
    public class RepairViewHolder extends RecyclerView.ViewHolder {
        TextView areaText;
        TextView statusText;
        CollapseTextView detailText;
        RecyclerView pictureList;
        TextView createTimeText;

        TextView callButton;
        TextView cancelButton;

        public RepairViewHolder(View itemView) {
            super(itemView);
            areaText = (TextView) itemView.findViewById(R.id.malfunction_area);
            statusText = (TextView) itemView.findViewById(R.id.process_status);
            detailText = (CollapseTextView) itemView.findViewById(R.id.repair_detail);
            pictureList = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            createTimeText = (TextView) itemView.findViewById(R.id.data);

            callButton = (TextView) itemView.findViewById(R.id.call_service);
            cancelButton = (TextView) itemView.findViewById(R.id.repair_cancel);
        }
    }

    /**
     * Each int argument is the record's adapter position; onPictureClick also passes the tapped
     * PhotoView and the picture's index within the record.
     */
    public interface RepairActionListener {
        void onCallService(int i); //拨打电话
        void onCancelClick(int i); //撤销维修
        void onAssessClick(int i); //评论
        void onPictureClick(PhotoView photo, int photoPosition, int dataPosition); //点击图片
    }
}
