/*
 * Shows a mixed list of comments in a RecyclerView. Each Comment's getType value picks one of
 * three row layouts: reply or message, like, or plain comment. An extra footer row with its own
 * layout always follows the last comment. getItemViewType supplies the type, onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder casts the holder back by the same
 * type and fills it. Taps on avatars, cards and reply rows go to an optional CommentActionListener
 * and are ignored while none is set. All avatars share one round 40dp ImageOptions.
 */
package com.calrozo.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrozo.R;
import com.calrozo.bean.Comment;
import com.calrozo.util.CommonUtil;
import com.calrozo.util.DensityUtils;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These codes are the RecyclerView view types. The first three must equal the values
     * Comment.getType returns. TYPE_EMPTY never comes from data, only from the footer position.
     */
    private static final int TYPE_OTHER = 0;
    private static final int TYPE_LIKE = 1;
    private static final int TYPE_COMMENT = 2;
    private static final int TYPE_EMPTY = 3;

    private Context context;
    private List<Comment> comments;
    private LayoutInflater inflater;
    /**
     * Shared by all row kinds. A 40dp square with radius half the side gives a circle. Example: at
     * 2x density, 80px square, radius 40px.
     */
    private final ImageOptions imageOptions;
    private CommentActionListener listener;

    public CommentAdapter(Context context, List<Comment> comments) {
        this.context = context;
        this.comments = comments;
        inflater = LayoutInflater.from(context);
        int size = DensityUtils.dpToPx(context, 40);
        imageOptions = new ImageOptions.Builder()
                .setSize(size, size)
                .setRadius(size / 2)
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.loading_default)
                .setFailureDrawableId(R.mipmap.loading_default)
                .setFadeIn(true)
                .build();
    }

    @Override
    public int getItemCount() {
        // One more than the comment count for the footer row. An empty list still gives 1, so the
        // footer alone shows.
        return comments.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer sits at index comments.size(). Example: with 3 comments, positions 0 to 2 are
        // comments and 3 is the footer. No data is bound into the footer.
        if (position == comments.size()) {
            EmptyViewHolder viewHolder = (EmptyViewHolder) holder;
        } else {
            final Comment item = comments.get(position);
            // Switches on the same value getItemViewType returned for this position, so each
            // case's cast matches the holder onCreateViewHolder built.
            switch (item.getType()) {
                case TYPE_OTHER:
                    OtherCommentViewHolder otherViewHolder = (OtherCommentViewHolder) holder;
                    // The isReply flag picks the label: the answer text for replies, the
                    // leave-message text otherwise.
                    if (item.isReply()) { //回复
                        otherViewHolder.tipText.setText(context.getString(R.string.action_answer));
                    } else { //留言
                        otherViewHolder.tipText.setText(context.getString(R.string.leave_message));
                    }
                    otherViewHolder.nameText.setText(item.getUname());
                    otherViewHolder.descText.setText(item.getContent());
                    x.image().bind(otherViewHolder.avatar, item.getAvatar(), imageOptions);
                    // The card passes the comment and its position. The avatar below passes only
                    // the author's uid.
                    otherViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onReplyClick(item, position);
                            }
                        }
                    });
                    otherViewHolder.avatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onAvatarClick(item.getUid());
                            }
                        }
                    });
                    // Shows the name of the user this reply or message is addressed to.
                    otherViewHolder.toNameText.setText(item.getToName());
                    break;
                case TYPE_LIKE:
                    LikeViewHolder likeViewHolder = (LikeViewHolder) holder;
                    likeViewHolder.nameText.setText(item.getUname());
                    x.image().bind(likeViewHolder.avatar, item.getAvatar(), imageOptions);
                    break;
                case TYPE_COMMENT:
                    CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
                    // The user_name_time format string receives the author name and the relative
                    // time that CommonUtil derives from the creation time, and both go into a
                    // single text view.
                    commentViewHolder.nameAndTimeText.setText(String.format(context.getString(R.string.user_name_time), item
                            .getUname(), CommonUtil.formatRelativeTime(context, item.getCreate_time())));
                    commentViewHolder.descText.setText(item.getContent());
                    x.image().bind(commentViewHolder.avatar, item.getAvatar(), imageOptions);
                    commentViewHolder.avatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onAvatarClick(item.getUid());
                            }
                        }
                    });
                    // In plain comment rows the card reports only the comment, through
                    // onCommentClick, unlike reply rows, which also pass the position.
                    commentViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onCommentClick(item);
                            }
                        }
                    });
                    break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with the footer check in onBindViewHolder; otherwise the casts there would
        // meet the wrong holder class.
        return position == comments.size() ? TYPE_EMPTY : comments.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Each case pairs one layout with its holder class, and this pairing must mirror the casts
        // in onBindViewHolder.
        switch (viewType) {
            case TYPE_OTHER:
                View view = inflater.inflate(R.layout.comment_list_item_other, parent, false);
                holder = new OtherCommentViewHolder(view);
                break;
            case TYPE_LIKE:
                View commentView = inflater.inflate(R.layout.comment_list_item_like, parent, false);
                holder = new LikeViewHolder(commentView);
                break;
            case TYPE_COMMENT:
                View normalView = inflater.inflate(R.layout.comment_list_item, parent, false);
                holder = new CommentViewHolder(normalView);
                break;
            case TYPE_EMPTY:
                View emptyView = inflater.inflate(R.layout.comment_list_item_empty, parent, false);
                holder = new EmptyViewHolder(emptyView);
                break;
        }
        return holder;
    }

    /**
     * May be set or replaced at any time; each tap reads the field when it happens.
     */
    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for reply and message taps, avatar taps (by user id) and taps on plain comments.
     */
    public interface CommentActionListener {
        void onReplyClick(Comment comment, int position);

        void onAvatarClick(int uid);

        void onCommentClick(Comment comment);
    }

    /**
     * Like rows bind only an avatar and a name and get no click handling.
     */
    private class LikeViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView nameText;

        public LikeViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.userPortrait);
            nameText = (TextView) itemView.findViewById(R.id.userName);
        }
    }

    /**
     * Holder for comment_list_item; binding writes name and relative time together into
     * nameAndTimeText.
     */
    private class CommentViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView nameText;
        TextView descText;
        View cardView;
        TextView nameAndTimeText;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.userPortrait);
            nameText = (TextView) itemView.findViewById(R.id.userName);
            descText = (TextView) itemView.findViewById(R.id.descTextView);
            cardView = itemView.findViewById(R.id.cardView);
            nameAndTimeText = (TextView) itemView.findViewById(R.id.userNameAndTime);
        }
    }

    /**
     * Adds the target user's name and the reply or message label to the common avatar, name, text
     * and card views.
     */
    private class OtherCommentViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView nameText;
        TextView descText;
        TextView toNameText;
        TextView tipText;
        View cardView;

        public OtherCommentViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.userPortrait);
            nameText = (TextView) itemView.findViewById(R.id.userName);
            descText = (TextView) itemView.findViewById(R.id.descTextView);
            toNameText = (TextView) itemView.findViewById(R.id.toUserName);
            tipText = (TextView) itemView.findViewById(R.id.tipTextView);
            cardView = itemView.findViewById(R.id.cardView);
        }
    }

    /**
     * Holder for the trailing footer row from comment_list_item_empty; onBindViewHolder sets
     * nothing on it.
     */
    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView emptyText;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            emptyText = (TextView) itemView.findViewById(R.id.emptyTextView);
        }
    }
}
