/*
 * Shows topics in a RecyclerView, one card per topic with a formatted title and today's count, and
 * forwards card taps to an OnTopicClickListener. onCreateViewHolder builds a TopicHolder that
 * caches the three views, and onBindViewHolder fills them by position from topics.
 */
package com.calrozo.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrozo.R;
import com.calrozo.bean.Topic;

import java.util.List;

public class HotTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private LayoutInflater inflater;
    private List<Topic> topics;
    private Context context;
    private OnTopicClickListener clickListener;

    public HotTopicAdapter(Context context, List<Topic> topics){
        this.context = context;
        this.topics = topics;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TopicHolder topicHolder = (TopicHolder)holder;
        final Topic topic = topics.get(position);
        topicHolder.titleView.setText(String.format(context.getString(R.string.topic_format), topic.getTitle()));
        // String.valueOf makes sure a numeric count is shown as text rather than passed to setText
        // as a number.
        topicHolder.hotNumView.setText(String.valueOf(topic.getToday()));
        // A new listener is set on each bind and captures that row's topic; taps made before a
        // listener is set are ignored.
        topicHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null){
                    clickListener.onTopicClick(topic);
                }
            }
        });
    }

    public void setOnTopicClickListener(OnTopicClickListener listener){
        this.clickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TopicHolder(inflater.inflate(R.layout.hot_topic_layout, null));
    }

    private class TopicHolder extends RecyclerView.ViewHolder{

        private TextView titleView;
        private TextView hotNumView;
        private View cardView;

        public TopicHolder(View itemView) {
            super(itemView);
            titleView = (TextView)itemView.findViewById(R.id.topicTitleTextView);
            hotNumView = (TextView)itemView.findViewById(R.id.hotNumTextView);
            cardView = itemView.findViewById(R.id.cardView);
        }
    }

    /**
     * Receives the Topic bound to the tapped card.
     */
    public interface OnTopicClickListener{

        public void onTopicClick(Topic topic);
    }
}
