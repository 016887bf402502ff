/*
 * Shows Moment items as cards with a cover image, a styled title, a time range, an address, a
 * joiner count, a row of joiner avatars and a state icon. The image options, date format and
 * avatar layout params are built once in the constructor and reused on every bind. Taps on a card
 * or on its join area pass that row's Moment to the OnItemActionListener set by
 * setOnItemActionListener; with no listener set, taps do nothing. The adapter reads the caller's
 * list directly, so the caller must notify it after changing that list.
 */
package com.calrozo.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrozo.R;
import com.calrozo.bean.Joiner;
import com.calrozo.bean.Moment;
import com.calrozo.util.DensityUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ActivityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<Moment> moments;

    /**
     * Options for joiner avatars: 50dp square with a radius of half the width, which gives a
     * circle. For example, at a density of 2 that is 100px with radius 50.
     */
    private final ImageOptions imageOptions;
    /**
     * Formats epoch milliseconds as year-month-day and 24-hour hour:minute.
     */
    private final SimpleDateFormat dateFormat;

    private OnItemActionListener itemListener;
    /**
     * One shared params instance gives every avatar wrap-content size and a 5dp left margin.
     */
    private final LinearLayout.LayoutParams avatarParams; //活动中参与人的参数

    public ActivityListAdapter(Context context, List<Moment> moments) {
        this.context = context;
        this.moments = moments;
        inflater = LayoutInflater.from(context);

        int iconWidth = DensityUtils.dpToPx(context, 50);
        imageOptions = new ImageOptions.Builder()
                .setSize(iconWidth, iconWidth).setRadius(iconWidth / 2)
                .setCrop(true).setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.loading_default)
                .setFailureDrawableId(R.mipmap.loading_default)
                .setFadeIn(true)
                .build();

        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        avatarParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        avatarParams.leftMargin = DensityUtils.dpToPx(context, 5);
    }

    /**
     * Appends the for_free string to the title, trims the result and styles only its last two
     * characters. For a trimmed length of 10, the span covers positions 8 to 10.
     */
    private SpannableStringBuilder buildTitleSpan(String s) {
        s = new StringBuffer(s).append(context.getString(R.string.for_free)).toString().trim();
        SpannableStringBuilder builder = new SpannableStringBuilder(s);
        TextAppearanceSpan colorSpan = new TextAppearanceSpan(context, R.style.sub_title_text_style);
        builder.setSpan(colorSpan, s.length() - 2, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Existing avatars are removed first because holders are recycled and would otherwise keep the
     * previous row's avatars. One ImageView is added per joiner, and its image loads
     * asynchronously.
     */
    private void addJoinerAvatars(LinearLayout joinLayout, List<Joiner> joinerList) {
        joinLayout.setVisibility(View.VISIBLE);
        joinLayout.removeAllViews();
        final int count = joinerList.size();
        for (int i = 0; i < count; i++) {
            ImageView avatarImageView = new ImageView(context);
            x.image().bind(avatarImageView, joinerList.get(i).getAvatar(), imageOptions);
            joinLayout.addView(avatarImageView, avatarParams);
        }
    }

    @Override
    public int getItemCount() {
        return moments.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ActivityViewHolder viewHolder = (ActivityViewHolder) holder;
        final Moment moment = moments.get(position);
        viewHolder.addressText.setText(String.format(context.getString(R.string.act_address), moment.getC_address()));

        // Both times must be positive; otherwise the text is cleared so a recycled holder does not
        // keep the previous row's range.
        if (moment.getC_join_time_start() > 0 && moment.getC_join_time_end() > 0) {//时间不能为0,否则不会显示
            viewHolder.durationText.setText(String.format(
                    context.getString(R.string.act_date_time),
                    dateFormat.format(new Date(moment.getC_join_time_start())),
                    dateFormat.format(new Date(moment.getC_join_time_end()))));
        } else {
            viewHolder.durationText.setText("");
        }

        if (!TextUtils.isEmpty(moment.getC_title())) {
            viewHolder.titleText.setText(buildTitleSpan(moment.getC_title()));
        } else {
            // An empty title is cleared rather than skipped, for the same recycling reason.
            viewHolder.titleText.setText("");
        }

        // The cover loads without the avatar options, so it is not cropped to a circle.
        x.image().bind(viewHolder.coverImage, moment.getC_cover());
        // The final moment captured here makes the tap report this row's item; itemListener is
        // read at tap time, so a listener set after binding still receives it.
        viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(moment);
                }
            }
        });

        viewHolder.memberCountText.setText(String.format(context.getString(R.string.join_member_tip), moment.getJoinCount()));

        List<Joiner> joinerList = moment.getJoinerList();
        // A null or empty joiner list hides the avatar row entirely.
        if (null != joinerList && joinerList.size() > 0) {
            addJoinerAvatars(viewHolder.joinList, joinerList);
        } else {
            viewHolder.joinList.setVisibility(View.GONE);
        }

        viewHolder.joinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onActionClick(moment);
                }
            }
        });

        // Ended moments show the over icon and all others show the hot-apply icon.
        viewHolder.stateImage.setImageResource(moment.isEnd() ? R.mipmap.icon_over : R.mipmap.icon_hotapply);
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.itemListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View itemView = inflater.inflate(R.layout.list_item_activity, parent, false);
        return new ActivityViewHolder(itemView);
    }

    /**
     * Caches the view lookups once per inflated item so that binding does no findViewById calls.
     */
    private class ActivityViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView titleText;
        TextView durationText;
        TextView addressText;
        TextView memberCountText;
        LinearLayout joinList;
        View joinLayout;
        ImageView stateImage;
        View cardView;

        public ActivityViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.coverImageView);
            stateImage = (ImageView) itemView.findViewById(R.id.stateImageView);
            titleText = (TextView) itemView.findViewById(R.id.title);
            durationText = (TextView) itemView.findViewById(R.id.durationTextView);
            addressText = (TextView) itemView.findViewById(R.id.addressTextView);
            joinLayout = itemView.findViewById(R.id.joinLayout);
            joinList = (LinearLayout) itemView.findViewById(R.id.joinList);
            memberCountText = (TextView) itemView.findViewById(R.id.memberCountTextView);
            cardView = itemView.findViewById(R.id.listCardView);
        }
    }

    /**
     * onItemClick is fired by a tap on the whole card, and onActionClick by a tap on the join
     * area.
     */
    public interface OnItemActionListener {
        void onItemClick(Moment moment);

        void onActionClick(Moment moment);
    }
}
