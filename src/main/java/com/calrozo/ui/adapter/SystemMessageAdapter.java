/*
 * Lists system messages in a RecyclerView. Each row shows a title, the creation time as month-day
 * and hour:minute, and the content. Both the card and the detail text pass the row's message to an
 * optional OnMessageClickListener. setListener can install or replace it at any time, because each
 * click reads the field when it happens.
 */
package com.calrozo.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrozo.R;
import com.calrozo.bean.MMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SystemMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private List<MMessage> messages;
    private Context context;
    /**
     * One formatter serves every bind. It gives a two-digit month and day and 24-hour time, in the
     * device's default locale and time zone.
     */
    private final SimpleDateFormat dateFormat;
    private OnMessageClickListener listener;

    public void setListener(OnMessageClickListener listener) {
        this.listener = listener;
    }

    public SystemMessageAdapter(Context context, List<MMessage> messages) {
        this.context = context;
        this.messages = messages;
        inflater = LayoutInflater.from(context);
        dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    }

    @Override
    public int getItemCount() {
        // No null check, so the list passed to the constructor must not be null.
        return messages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SystemMessageViewHolder viewHolder = (SystemMessageViewHolder) holder;
        final MMessage message = messages.get(position);
        viewHolder.titleView.setText(message.getTitle());
        // create_time goes straight into Date(long), so it is read as milliseconds since the
        // epoch. A value in seconds would show a time close to the epoch.
        viewHolder.timeView.setText(dateFormat.format(new Date(message.getCreate_time())));
        viewHolder.descView.setText(message.getContent());

        // The detail text and the whole card lead to the same callback. The null check lets rows
        // be tapped safely before any listener is set.
        viewHolder.detailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(message);
                }
            }
        });

        viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(message);
                }
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row keeps its XML layout params.
        View view = inflater.inflate(R.layout.message_system_list_item, parent, false);
        return new SystemMessageViewHolder(view);
    }

    /**
     * Looks up the row's five views once per created row, so later binds reuse them.
     */
    private class SystemMessageViewHolder extends RecyclerView.ViewHolder {
        private View cardView;
        private TextView titleView;
        private TextView timeView;
        private TextView descView;
        private TextView detailView;

        public SystemMessageViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardView);
            titleView = (TextView) itemView.findViewById(R.id.titleTextView);
            timeView = (TextView) itemView.findViewById(R.id.timeTextView);
            descView = (TextView) itemView.findViewById(R.id.descTextView);
            detailView = (TextView) itemView.findViewById(R.id.detailTextView);
        }
    }

    public interface OnMessageClickListener {
        void onItemClick(MMessage message);
    }
}
