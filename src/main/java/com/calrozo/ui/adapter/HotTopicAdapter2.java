/*
 * Shows a ranked list of topics in a RecyclerView. Each row has a rounded thumbnail, a formatted
 * title, a summary, counts and a rank badge. onCreateViewHolder inflates a row and looks up its
 * views once in HotTopicHolder, and onBindViewHolder fills them from the topic at that position.
 * Taps on a row's card go to an optional OnTopicClickListener. The listener is read at click time,
 * so it can be set or replaced after rows are bound.
 */
package com.calrozo.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrozo.R;
import com.calrozo.bean.Topic;
import com.calrozo.util.DensityUtils;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class HotTopicAdapter2 extends RecyclerView.Adapter {
    private Context context;
    private List<Topic> topics;
    /**
     * Shared by every row: a 60dp square with a corner radius of a tenth of its side, for example
     * 180px and 18px at 3x density.
     */
    private final ImageOptions imageOptions;
    private LayoutInflater inflater;
    private OnTopicClickListener topicClickListener;

    public HotTopicAdapter2(Context context, List<Topic> topics) {
        this.context = context;
        this.topics = topics;
        inflater = LayoutInflater.from(context);
        int imageSize = DensityUtils.dpToPx(context, 60.0F);
        imageOptions = new ImageOptions.Builder()
                .setSize(imageSize, imageSize)
                .setRadius(imageSize / 10)
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.loading_default)
                .setFailureDrawableId(R.mipmap.loading_default)
                .setFadeIn(true)
                .build();
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HotTopicHolder holder = (HotTopicHolder) viewHolder;
        final Topic topic = topics.get(position);
        // A topic with no picture shows a fixed local icon and loads nothing.
        if (TextUtils.isEmpty(topic.getPic())) {
            holder.topicImage.setImageResource(R.mipmap.icon_creat_new_topic);
        } else {
            x.image().bind(holder.topicImage, topic.getPic(), imageOptions);
        }
        String title = context.getString(R.string.topic_format);
        // The title is the only argument inserted into the topic_format resource string.
        holder.titleView.setText(String.format(title, topic.getTitle()));
        holder.contentView.setText(topic.getSummary());

        String countStr = context.getString(R.string.topic_count_today);
        // The total count and today's figure fill the topic_count_today pattern in that order.
        holder.countView.setText(String.format(countStr, topic.getCount(), topic.getToday()));

        // A new listener is attached on each bind and captures this position's topic. The field is
        // read only when a tap happens, so the current listener receives it.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topicClickListener != null) {
                    topicClickListener.onTopicClick(topic);
                }
            }
        });

        // Ranks start at 1, so position 0 shows "1".
        holder.rankView.setText(String.valueOf(position + 1));
        switch (position) {
            case 0:
                holder.rankView.setBackgroundResource(R.drawable.yellow_oval_shape);
                break;
            case 1:
                holder.rankView.setBackgroundResource(R.drawable.green_oval_shape);
                break;
            case 2:
                holder.rankView.setBackgroundResource(R.drawable.purple_oval_shape);
                break;
            // Holders are reused, so without clearing the background a row that scrolls out of the
            // top three would keep a coloured badge.
            default:
                holder.rankView.setBackground(null);
        }
    }

    /**
     * Passing null stops click delivery, because onClick checks for null.
     */
    public void setOnTopicClickListener(OnTopicClickListener topicClickListener) {
        this.topicClickListener = topicClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, so the layout params from the XML
        // apply and RecyclerView adds the view itself.
        View view = inflater.inflate(R.layout.hot_topic_list_item, parent, false);
        HotTopicHolder holder = new HotTopicHolder(view);
        return holder;
    }

    private class HotTopicHolder extends RecyclerView.ViewHolder {
        ImageView topicImage;
        TextView titleView;
        TextView contentView;
        TextView countView;
        View cardView;
        TextView rankView;

        public HotTopicHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardView);
            topicImage = (ImageView) itemView.findViewById(R.id.topicImageView);
            titleView = (TextView) itemView.findViewById(R.id.topicTitleTextView);
            contentView = (TextView) itemView.findViewById(R.id.contentTextView);
            countView = (TextView) itemView.findViewById(R.id.countAndTodayTextView);
            rankView = (TextView) itemView.findViewById(R.id.rankNumTextView);
        }
    }

    public interface OnTopicClickListener {
        public void onTopicClick(Topic topic);
    }
}
