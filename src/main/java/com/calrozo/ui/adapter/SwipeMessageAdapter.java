/*
 * Feeds a swipeable message list built on the swipe library's BaseSwipeAdapter, where swiping a
 * row reveals a delete button. generateView inflates a layout by message type: type 0 gets the
 * system layout and types 1 to 4 get the compact one. fillValues then binds the relative time, a
 * circular avatar, a read checkbox, either a news image or a news description, and text that
 * depends on the type. Within that text, the article type (0, 11, 12 or 13) picks the wording that
 * bindTitle, bindJoinText and bindCommentText apply. Clicks on the card, the delete button and the
 * checkbox go to a MessageActionListener set through setListener, and each handler does nothing
 * while no listener is set.
 */
package com.calrozo.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.calrozo.R;
import com.calrozo.bean.MMessage;
import com.calrozo.util.CommonUtil;
import com.calrozo.util.DensityUtils;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class SwipeMessageAdapter extends BaseSwipeAdapter {

    private List<MMessage> messages;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Optional, and every click handler checks it for null before use.
     */
    private MessageActionListener listener;

    public SwipeMessageAdapter(Context context, List<MMessage> messages) {
        this.context = context;
        this.messages = messages;
        inflater = LayoutInflater.from(context);
        // Avatar options: 30 dp in pixels, with a radius of half that, so avatars crop to circles.
        int size = DensityUtils.dpToPx(context, 30.0F);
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

    /**
     * Appends the suffix resource to origin, trims the result, and styles only the last
     * suffix-length characters. For example, "Ann" plus an 8-character suffix gives length 11 and
     * a span from 3 to 11. If trimming removes trailing spaces, the span still covers the last
     * suffix-length characters of the trimmed text.
     */
    private SpannableStringBuilder appendSuffix(String origin, int idSuffixes) {
        final StringBuffer lastHelp = new StringBuffer(origin).append(context.getString(idSuffixes));
        String comment = lastHelp.toString().trim();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(comment);
        spannableStringBuilder.setSpan(new TextAppearanceSpan(context, R.style.sub_title_text_other_c5_style), comment.length() - context.getString(idSuffixes).length(), comment.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * Built once in the constructor and used for every avatar load in fillValues.
     */
    private final ImageOptions imageOptions;

    /**
     * Used for like messages and always sets grey text. Article type 0 shows the sender's name,
     * while 11, 12 and 13 each show a fixed resource string. Any other type sets no text.
     */
    private void bindTitle(TextView titleView, final MMessage message) {
        titleView.setTextColor(Color.parseColor("#999999"));
        switch (message.getArticle_type()) {
            case 0:
                titleView.setText(message.getName());
                break;
            case 11:
                // 游玩
                titleView.setText(R.string.like_extra_play);

                break;
            case 12:
                // 分享
                titleView.setText(R.string.like_extra_share);

                break;
            case 13:
                // 求助
                titleView.setText(R.string.like_extra_help);
                break;

        }
    }


    /**
     * Join messages: article type 0 shows the bare name, and 11, 12 and 13 add a styled suffix
     * through appendSuffix. Other types set no text.
     */
    private void bindJoinText(TextView view, final MMessage message) {
        switch (message.getArticle_type()) {
            case 0:
                view.setText(message.getName());
                break;
            case 11:
                // 游玩
                view.setText(appendSuffix(message.getName(), R.string.join_extra_play));
                break;
            case 12:
                // 分享
                view.setText(appendSuffix(message.getName(), R.string.join_extra_share));
                break;
            case 13:
                // 求助
                view.setText(appendSuffix(message.getName(), R.string.join_extra_help));
                break;
        }
    }


    /**
     * Comment messages follow the same pattern as bindJoinText, with the comment suffix resources
     * in place of the join ones.
     */
    private void bindCommentText(TextView view, final MMessage message) {
        switch (message.getArticle_type()) {
            case 0:
                view.setText(message.getName());
                break;
            case 11:
                // 游玩
                view.setText(appendSuffix(message.getName(), R.string.comment_extra_play));
                break;
            case 12:
                // 分享
                view.setText(appendSuffix(message.getName(), R.string.comment_extra_share));
                break;
            case 13:
                // 求助
                view.setText(appendSuffix(message.getName(), R.string.comment_extra_help));
                break;


        }
    }

    public void setListener(MessageActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Names the swipe container inside each row layout. Both row layouts must use this same
        // id.
        return R.id.swipe;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        View v = null;
        // Types 1 to 4 share the compact layout and type 0 uses the system layout, each inflated
        // with no parent.
        switch (messages.get(position).getType()) {
            case 1:
            case 2:
            case 3:
            case 4:
                v = inflater.inflate(R.layout.message_list_item_compact, null);
                break;
            case 0:
                v = inflater.inflate(R.layout.message_list_item_compact_system, null);
                break;
        }

        return v;
    }

    @Override
    public void fillValues(final int position, View convertView) {
        final ImageView leftImageView = (ImageView) convertView.findViewById(R.id.leftImageView);
        final TextView contentTextView = (TextView) convertView.findViewById(R.id.contentTextView); // 消息
        final TextView lastUpdateTime = (TextView) convertView.findViewById(R.id.lastUpdateTime); // 时间
        final TextView nicknameTextView = (TextView) convertView.findViewById(R.id.nameTextView); // 昵称+标题
        final TextView newDescTextView = (TextView) convertView.findViewById(R.id.newDescTextView);
        final ImageView newsImageView = (ImageView) convertView.findViewById(R.id.newsImageView);
        final View cardView = convertView.findViewById(R.id.cardView);
        final MMessage message = messages.get(position);

        // The creation time is shown relative to now, as formatted by
        // CommonUtil.formatRelativeTime.
        lastUpdateTime.setText(CommonUtil.formatRelativeTime(context, message.getCreate_time()));

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(message);
                }
            }
        });

        Button button = (Button) convertView.findViewById(R.id.deleteButton);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(message);
                }
            }
        });

        // The avatar loads with the circular options. The news image below loads with the loader's
        // default options.
        x.image().bind(leftImageView, message.getAvatar(), imageOptions);
        CheckBox rightCheckBox = (CheckBox) convertView.findViewById(R.id.rightCheckBox);
        // Status 0 shows an unchecked box. Any other status hides the box while it still takes
        // space, and marks it checked. For example, status 1 gives INVISIBLE and checked.
        rightCheckBox.setVisibility(message.getStatus() == 0 ? View.VISIBLE : View.INVISIBLE);
        rightCheckBox.setChecked(!(message.getStatus() == 0));
        rightCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the checked state after the click has toggled it.
                    listener.onCheckChanged(message, ((CheckBox) v).isChecked());
                }
            }
        });

        // A news image, when present, replaces the description. Both visibilities are set every
        // time, so a recycled row cannot keep the earlier choice.
        if (!TextUtils.isEmpty(message.getNews_img())) {
            newsImageView.setVisibility(View.VISIBLE);
            newDescTextView.setVisibility(View.GONE);
            x.image().bind(newsImageView, message.getNews_img());
        } else {
            newsImageView.setVisibility(View.GONE);
            newDescTextView.setVisibility(View.VISIBLE);
            newDescTextView.setText(message.getNews_desc());
        }


        // Type 1 puts the styled comment wording in the name view. Type 2 puts the name there and
        // the like wording in the content view. Types 3 and 4 show the join content and join
        // wording. Type 0 sets only the content.
        switch (message.getType()) {

            // 最普通的系统推送
            case 0:
                contentTextView.setText(message.getComm_content());
                break;
            case 1:
                bindCommentText(nicknameTextView, message);
                contentTextView.setText(message.getComm_content()); // 内容

                break;
            case 2:
                // 喜欢
                nicknameTextView.setText(message.getName());
                bindTitle(contentTextView, message);
                break;
            case 3:
            case 4:
                contentTextView.setText(message.getJoin_content());
                bindJoinText(nicknameTextView, message);
                break;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Two view types match the two layouts in generateView, so the list only recycles a row
        // into a row with the same layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with generateView: type 0 maps to the system layout and every other type to
        // the compact one.
        return messages.get(position).getType() == 0 ? 0 : 1;
    }

    @Override
    public int getCount() {
        // The list is read on each call, so anyone who changes it must notify the adapter.
        return messages.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public interface MessageActionListener {
        void onItemClick(MMessage message);

        void onCheckChanged(MMessage message, boolean isChecked);

        void onDeleteClick(MMessage message);
    }
}
