/*
 * Binds a feed of moments to a RecyclerView, choosing a holder class and layout for each item from
 * the moment's integer type. Each type-specific bind method first calls bindMomentBase for the
 * shared header, counts, like box and description links. It then fills its own views, such as the
 * image grid, joiner avatars, address, time range and join button. Taps go to an optional
 * MomentActionListener set with setListener, while phone, web and topic links in the text start
 * activities directly. onCreateViewHolder and onBindViewHolder must map each type to the same
 * holder class, or the casts in onBindViewHolder fail.
 */
package com.calrozo.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrozo.R;
import com.calrozo.bean.Joiner;
import com.calrozo.bean.Moment;
import com.calrozo.ui.CommonWebActivity;
import com.calrozo.ui.TopicActivity;
import com.calrozo.ui.widget.CollapseTextView;
import com.calrozo.ui.widget.MyGridView;
import com.calrozo.util.AnimationHelper;
import com.calrozo.util.CommonUtil;
import com.calrozo.util.DensityUtils;
import com.calrozo.util.SpanUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Renders moments in five layouts chosen by Moment.getMomentIntType(): 0 estate, 1 official, 11
 * play, 12 share, 13 help. Any other type value is shown with the estate layout.
 */
public class MomentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Read by index on every bind and click; the list is not copied, so callers must notify the
     * adapter after changing it.
     */
    private List<Moment> moments;
    private Context context;
    /**
     * Pattern of month, day and 24-hour time, used for the start and end of play and share items.
     */
    private SimpleDateFormat dateFormat;
    /**
     * May be null; handlers read this field when tapped, so a listener set after binding still
     * receives the taps.
     */
    private MomentActionListener listener;
    private ImageOptions avatarOptions;
    /**
     * 40dp round thumbnail options, built once in the constructor.
     */
    private ImageOptions thumbOptions;
    /**
     * Built lazily on the first bindJoiners call that has joiners, then reused for every joiner
     * avatar.
     */
    private ImageOptions joinerOptions;
    private LayoutInflater inflater;
    /**
     * Replaced on every grid bind, so it refers only to the adapter of the grid bound most
     * recently.
     */
    private BannerAdapter2 imageGridAdapter;
    /**
     * One params object shared by every joiner avatar after the first in a row, giving each a 5dp
     * left gap.
     */
    private LinearLayout.LayoutParams joinerLayoutParams;

    public MomentAdapter(Context context, List<Moment> moments) {
        this.context = context;
        this.moments = moments;
        this.inflater = LayoutInflater.from(context);
        dateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
        initThumbOptions(context);
        initAvatarOptions(context);
    }

    /**
     * Appends the text to the label, trims the result and styles only the part after the label
     * with the secondary text style, leaving the label plain. For a 5-character label and the text
     * "Park", s has 9 characters and the span covers 5 to 9. The end index is taken from the
     * trimmed string, so trailing spaces in the text are not counted.
     */
    private SpannableStringBuilder buildSpannedText(int labelId, String text) {
        String label = context.getString(labelId);
        StringBuffer sb = new StringBuffer(label);
        sb.append(text);
        String s = sb.toString().trim();
        SpannableStringBuilder spannedText = new SpannableStringBuilder(s);
        spannedText.setSpan(new TextAppearanceSpan(context, R.style.sub_title_text_other_style),
                label.length(),
                s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannedText;
    }

    private void initThumbOptions(Context context) {
        // 40dp in pixels for this screen density; a corner radius of half that size makes the
        // image round.
        int size = DensityUtils.dpToPx(context, 40.0F);
        thumbOptions = (new ImageOptions.Builder()).setSize(size, size)
                .setRadius(size / 2).setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.loading_default)
                .setFailureDrawableId(R.mipmap.loading_default)
                .setFadeIn(true).build();
    }

    /**
     * Shows the comma-separated pictures in the grid, or hides the grid and clears its adapter
     * when there are none. The column count depends on how many URLs there are, and a tap passes
     * the tapped index together with the whole URL array.
     */
    private void bindImageGrid(GridView imageGrid, String c_pics) {
        final String[] urls;
        if (TextUtils.isEmpty(c_pics)) {
            imageGrid.setAdapter(null);
            imageGrid.setVisibility(View.GONE);
            return;
        } else {
            urls = c_pics.split(",");
            // split never returns null, but a string of only commas such as "," gives a
            // zero-length array because trailing empty strings are dropped; this branch handles
            // that case.
            if (urls == null || urls.length == 0) {
                imageGrid.setAdapter(null);
                imageGrid.setVisibility(View.GONE);
                return;
            }
        }

        // One picture gets one column, two or four get two columns (four makes a 2x2 block), and
        // three, five or more get three. For example, six URLs give two rows of three.
        int numColumns;
        if (urls.length == 1) {
            numColumns = 1;
        } else if (urls.length == 2 || urls.length == 4) {
            numColumns = 2;
        } else {
            numColumns = 3;
        }

        imageGrid.setVisibility(View.VISIBLE);
        imageGrid.setNumColumns(numColumns);
        imageGridAdapter = new BannerAdapter2(context, Arrays.asList(urls));
        imageGrid.setAdapter(imageGridAdapter);
        // urls is final, so this listener keeps this grid's array; a later bind sets a new
        // listener with the new array.
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onImageClick(view, position, urls);
                }
            }
        });
    }

    /**
     * Rebuilds the avatar row on every bind because recycled holders reuse the same LinearLayout,
     * and avatars from an earlier item would otherwise stay in it.
     */
    private void bindJoiners(LinearLayout layout, List<Joiner> joinerList) {
        if (joinerList == null || joinerList.size() == 0) {
            if (layout.getChildCount() > 0) {
                // 清空参与者头像
                layout.removeAllViews();
            }
            return;
        }
        // Clears avatars from an earlier bind before adding the new ones.
        if (layout.getChildCount() > 0) {
            layout.removeAllViews();
        }
        if (joinerLayoutParams == null) {
            joinerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            joinerLayoutParams.leftMargin = DensityUtils.dpToPx(context, 5.0F);
        }
        if (joinerOptions == null) {
            int size = DensityUtils.dpToPx(context, 22.0F);
            joinerOptions = (new ImageOptions.Builder()).setSize(size, size)
                    .setRadius(size / 2).setCrop(true)
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setLoadingDrawableId(R.mipmap.loading_default)
                    .setFailureDrawableId(R.mipmap.loading_default)
                    .setFadeIn(true).build();
        }
        int size;
        // size keeps the full number of joiners; count becomes the number actually drawn.
        int count = size = joinerList.size();
        // 最多只显示最后5个参与者
        if (size > 5) {
            // With 8 joiners this keeps indexes 3 to 7, so count becomes 5.
            joinerList = joinerList.subList(size - 5, size);
            count = joinerList.size();
        }
        // Walks backwards, so the last joiner in the list is added first and appears at the start
        // of the row. That first view gets default params with no margin, and each later view gets
        // the shared 5dp left margin.
        for (int i = count - 1; i >= 0; i--) {
            ImageView imageView = new ImageView(context);
            x.image().bind(imageView, joinerList.get(i).getAvatar(), joinerOptions);
            if (i == count - 1) {
                layout.addView(imageView);
            } else {
                layout.addView(imageView, joinerLayoutParams);
            }
        }
    }

    /**
     * Fills the views that every moment type shares and sets their click handlers. m and position
     * are captured at bind time, so each handler reports the item the holder showed when it was
     * bound. For type 1 items a card tap goes to onLinkClick with the moment's URL, and taps on
     * the avatar or name do nothing.
     */
    private void bindMomentBase(final MomentViewHolder holder, final int position) {
        final Moment m = moments.get(position);
        final CheckBox likeCheckBox = holder.likeCheckBox;

        x.image().bind(holder.avatarImage, m.getUser_avatar(), avatarOptions);
        holder.userNameText.setText(m.getUser_name());
        holder.likeCountText.setText(String.valueOf(m.getLikesCount()));
        holder.commentCountText.setText(String.valueOf(m.getCommentCount()));
        // setChecked does not fire the OnClickListener, so restoring the state from data here
        // reports no like.
        holder.likeCheckBox.setChecked(m.isLike());

        // The relative time is written only when the creation time is positive.
        if (m.getC_createtime() > 0) {
            holder.updateTimeText.setText(CommonUtil.formatRelativeTime(context, m.getC_createtime()));
        }

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (getItemViewType(position) == 1) {
                        listener.onLinkClick(m.getUrl());
                    } else {
                        listener.onMomentClick(v, m, position);
                    }
                }
            }
        });

        holder.likeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    AnimationHelper.animateHeartBeat(likeCheckBox);
                    // A CheckBox toggles itself before its OnClickListener runs, so this is the
                    // new state the user chose.
                    boolean checked = likeCheckBox.isChecked();
                    listener.onLikeClick(m, checked, position);
                }
            }
        });

        holder.commentCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the moment's c_id, not the user id, along with the bound position.
                    listener.onCommentClick(m.getC_id(), position);
                }
            }
        });

        holder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getItemViewType(position) == 1) {
                    return;
                }
                if (listener != null) {
                    listener.onUserClick(m.getC_uid());
                }
            }
        });

        holder.userNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getItemViewType(position) == 1) {
                    return;
                }
                if (listener != null) {
                    listener.onUserClick(m.getC_uid());
                }
            }
        });

        // SpanUtils adds clickable phone, web and topic spans in the main blue colour; the
        // callbacks below start activities from the adapter's context.
        SpannableString text = new SpannableString(m.getC_desc());
        SpanUtils.applyLinkSpans(text, holder.descText, R.color.main_blue, new SpanUtils.LinkClickListener() {
            @Override
            public void onPhoneClick(String phone) {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                context.startActivity(intent);
            }

            @Override
            public void onWebClick(String url) {
                Intent intent = new Intent(context, CommonWebActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
            }

            @Override
            public void onTopicClick(String topic) {
                Intent intent = new Intent(context, TopicActivity.class);
                intent.putExtra("topic", topic);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Help items show the estate name, image grid, a score line built from c_score and c_comment,
     * the join count and joiner avatars. An isJoin of 1 always shows the icon_apply_do image.
     * Otherwise ended items show icon_apply_done and open items show icon_apply_help.
     */
    private void bindHelpMoment(HelpMomentViewHolder viewHolder, final int position) {
        bindMomentBase(viewHolder, position);
        final Moment m = moments.get(position);

        // An empty estate name hides the view instead of showing a blank line.
        if (TextUtils.isEmpty(m.getUser_estate())) {
            viewHolder.estateNameText.setVisibility(View.GONE);
        } else {
            viewHolder.estateNameText.setVisibility(View.VISIBLE);
            viewHolder.estateNameText.setText(m.getUser_estate());
        }

        viewHolder.typeLabel.setText(R.string.moment_type_help);

        bindImageGrid(viewHolder.imageGrid, m.getC_pics());
        viewHolder.scoreText.setVisibility(View.VISIBLE);
        viewHolder.scoreText.setText(String.format(context.getString(R.string.help_score_other),
                m.getC_score(), m.getC_comment()));
        viewHolder.joinCountText.setText(String.format(context.getString(R.string.join_help_num), m.getJoinCount()));

        if (m.isEnd()) {
            if (m.getIsJoin() == 1) {
                viewHolder.joinButton.setImageResource(R.mipmap.icon_apply_do);
            } else {
                viewHolder.joinButton.setImageResource(R.mipmap.icon_apply_done);
            }
        } else {
            if (m.getIsJoin() == 1) {
                viewHolder.joinButton.setImageResource(R.mipmap.icon_apply_do);
            } else {
                viewHolder.joinButton.setImageResource(R.mipmap.icon_apply_help);
            }
        }

        bindJoiners(viewHolder.joinList, m.getJoinerList());

        viewHolder.joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onJoinClick(m.getC_id(), position);
                }
            }
        });
    }

    /**
     * Official items add only the type label and a cover image, loaded with the image library's
     * default options rather than the adapter's sized ones.
     */
    private void bindOfficialMoment(OfficialMomentViewHolder viewHolder, int position) {
        bindMomentBase(viewHolder, position);
        Moment m = moments.get(position);
        viewHolder.typeLabel.setText(R.string.moment_type_official);

        x.image().bind(viewHolder.coverImage, m.getC_cover());
    }

    /**
     * Estate items, which also handle any unknown type, add only the estate name and the image
     * grid to the shared views.
     */
    private void bindEstateMoment(EstateMomentViewHolder viewHolder, int position) {
        bindMomentBase(viewHolder, position);
        Moment m = moments.get(position);

        if (TextUtils.isEmpty(m.getUser_estate())) {
            viewHolder.estateNameText.setVisibility(View.GONE);
        } else {
            viewHolder.estateNameText.setVisibility(View.VISIBLE);
            viewHolder.estateNameText.setText(m.getUser_estate());
        }

        bindImageGrid(viewHolder.imageGrid, m.getC_pics());
    }

    /**
     * Play items show the estate name, image grid, address, time range, join count and joiner
     * avatars; an open item that has not been joined shows icon_apply on the join button.
     */
    private void bindPlayMoment(PlayMomentViewHolder viewHolder, final int position) {
        bindMomentBase(viewHolder, position);
        final Moment m = moments.get(position);

        if (TextUtils.isEmpty(m.getUser_estate())) {
            viewHolder.estateNameText.setVisibility(View.GONE);
        } else {
            viewHolder.estateNameText.setVisibility(View.VISIBLE);
            viewHolder.estateNameText.setText(m.getUser_estate());
        }
        viewHolder.typeLabel.setText(R.string.moment_type_play);
        bindImageGrid(viewHolder.imageGrid, m.getC_pics());
        viewHolder.addressText.setVisibility(View.VISIBLE);
        viewHolder.addressText.setText(String.format(context.getString(R.string.act_address),
                TextUtils.isEmpty(m.getC_address()) ? context.getString(R.string.address_notknow) : m.getC_address()));
        // The view ends up showing this styled address; an empty address is replaced by the
        // address-unknown string.
        viewHolder.addressText.setText(buildSpannedText(R.string.activity_address,
                TextUtils.isEmpty(m.getC_address()) ? context.getString(R.string.address_notknow) : m.getC_address()));
        viewHolder.durationText.setVisibility(View.VISIBLE);
        // Both times go to Date as epoch milliseconds. If either is 0 or less, the duration text
        // is cleared.
        if (m.getC_join_time_start() > 0 && m.getC_join_time_end() > 0) {
            // Start and end are formatted with dateFormat and put into the duration template, and
            // buildSpannedText then adds the activity-time label in front.
            String timeStr = String.format(context.getString(R.string.activity_time_duration),
                    dateFormat.format(new Date(m.getC_join_time_start())),
                    dateFormat.format(new Date(m.getC_join_time_end())));
            viewHolder.durationText.setText(buildSpannedText(R.string.activity_time, timeStr));
        } else {
            viewHolder.durationText.setText("");
        }
        viewHolder.joinCountText.setText(String.format(context.getString(R.string.join_share_play_num), m.getJoinCount()));

        // An isJoin of 1 always gives icon_apply_do; otherwise ended items get icon_apply_done and
        // open ones icon_apply. For example, an ended item with isJoin 0 shows icon_apply_done.
        if (m.isEnd()) {
            if (m.getIsJoin() == 1) {
                viewHolder.joinButton.setImageResource(R.mipmap.icon_apply_do);
            } else {
                viewHolder.joinButton.setImageResource(R.mipmap.icon_apply_done);
            }
        } else {
            if (m.getIsJoin() == 1) {
                viewHolder.joinButton.setImageResource(R.mipmap.icon_apply_do);
            } else {
                viewHolder.joinButton.setImageResource(R.mipmap.icon_apply);
            }
        }

        bindJoiners(viewHolder.joinList, m.getJoinerList());

        viewHolder.joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onJoinClick(m.getC_id(), position);
                }
            }
        });
    }

    /**
     * Share items bind the same views with the same join-icon rules as play items; only the
     * layout, holder class and type label differ.
     */
    private void bindShareMoment(ShareMomentViewHolder viewHolder, final int position) {
        bindMomentBase(viewHolder, position);
        final Moment m = moments.get(position);

        if (TextUtils.isEmpty(m.getUser_estate())) {
            viewHolder.estateNameText.setVisibility(View.GONE);
        } else {
            viewHolder.estateNameText.setVisibility(View.VISIBLE);
            viewHolder.estateNameText.setText(m.getUser_estate());
        }

        viewHolder.typeLabel.setText(R.string.moment_type_share);
        bindImageGrid(viewHolder.imageGrid, m.getC_pics());
        viewHolder.addressText.setVisibility(View.VISIBLE);
        viewHolder.addressText.setText(buildSpannedText(R.string.activity_address,
                TextUtils.isEmpty(m.getC_address()) ? context.getString(R.string.address_notknow) : m.getC_address()));
        viewHolder.durationText.setVisibility(View.VISIBLE);
        // If either time is 0 or less the duration text is emptied, so no earlier item's range is
        // left in a recycled view.
        if (m.getC_join_time_start() > 0 && m.getC_join_time_end() > 0) {
            String timeStr = String.format(context.getString(R.string.activity_time_duration),
                    dateFormat.format(new Date(m.getC_join_time_start())),
                    dateFormat.format(new Date(m.getC_join_time_end())));
            viewHolder.durationText.setText(buildSpannedText(R.string.activity_time, timeStr));
        } else {
            viewHolder.durationText.setText("");
        }
        viewHolder.joinCountText.setText(String.format(context.getString(R.string.join_share_play_num), m.getJoinCount()));

        if (m.isEnd()) {
            if (m.getIsJoin() == 1) {
                viewHolder.joinButton.setImageResource(R.mipmap.icon_apply_do);
            } else {
                viewHolder.joinButton.setImageResource(R.mipmap.icon_apply_done);
            }
        } else {
            if (m.getIsJoin() == 1) {
                viewHolder.joinButton.setImageResource(R.mipmap.icon_apply_do);
            } else {
                viewHolder.joinButton.setImageResource(R.mipmap.icon_apply);
            }
        }

        bindJoiners(viewHolder.joinList, m.getJoinerList());

        viewHolder.joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onJoinClick(m.getC_id(), position);
                }
            }
        });
    }

    /**
     * Same 40dp size as the thumbnails, but circular and with the head placeholder for loading and
     * failure.
     */
    private void initAvatarOptions(Context context) {
        int size = DensityUtils.dpToPx(context, 40.0F);
        avatarOptions = (new ImageOptions.Builder()).setSize(size, size)
                .setRadius(size / 2).setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.icon_load_head)
                .setFailureDrawableId(R.mipmap.icon_load_head)
                .setFadeIn(true).setCircular(true).build();
    }

    @Override
    public int getItemCount() {
        // size() is called directly, so the list passed to the constructor must be non-null.
        return moments.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder uses the same type id, so each cast here matches the holder created
        // for that type. The default branch must stay with case 0 in both switches.
        final int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
            default:
                bindEstateMoment((EstateMomentViewHolder) holder, position);
                break;
            case 1:
                bindOfficialMoment((OfficialMomentViewHolder) holder, position);
                break;
            case 11:
                bindPlayMoment((PlayMomentViewHolder) holder, position);
                break;
            case 12:
                bindShareMoment((ShareMomentViewHolder) holder, position);
                break;
            case 13:
                bindHelpMoment((HelpMomentViewHolder) holder, position);
                break;
        }
    }

    public void setListener(MomentActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The moment's own type id is the RecyclerView view type, so only items of the same type
        // share recycled holders.
        return moments.size() > 0 ? moments.get(position).getMomentIntType() : position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Type 13 inflates the same layout as type 11 but wraps it in HelpMomentViewHolder, and
        // unknown types get the estate layout. Every view is inflated without a parent.
        switch (viewType) {
            case 0:
            default:
                View view0 = inflater.inflate(R.layout.family_list_item_type_4, null);
                viewHolder = new EstateMomentViewHolder(view0);
                break;
            case 1:
                View view1 = inflater.inflate(R.layout.family_list_item_type_1, null);
                viewHolder = new OfficialMomentViewHolder(view1);
                break;
            case 11:
                View view11 = inflater.inflate(R.layout.family_list_item_type_2, null);
                viewHolder = new PlayMomentViewHolder(view11);
                break;
            case 12:
                View view12 = inflater.inflate(R.layout.family_list_item_type_3, null);
                viewHolder = new ShareMomentViewHolder(view12);
                break;
            case 13:
                View view13 = inflater.inflate(R.layout.family_list_item_type_2, null);
                viewHolder = new HelpMomentViewHolder(view13);
                break;
        }

        return viewHolder;
    }

    /**
     * findViewById returns null for a missing id, and bindMomentBase uses each of these fields, so
     * every item layout needs all of these ids.
     */
    public class MomentViewHolder extends RecyclerView.ViewHolder {

        View cardView;
        TextView userNameText;
        TextView updateTimeText;
        ImageView avatarImage;
        TextView commentCountText;
        CheckBox likeCheckBox;
        CollapseTextView descText;
        TextView likeCountText;

        public MomentViewHolder(View view) {
            super(view);

            userNameText = (TextView) view.findViewById(R.id.userName);
            avatarImage = (ImageView) view.findViewById(R.id.userPortrait);
            updateTimeText = (TextView) view.findViewById(R.id.lastUpdateTime);
            descText = (CollapseTextView) view.findViewById(R.id.descTextView);
            commentCountText = (TextView) view.findViewById(R.id.commentNum);
            likeCountText = (TextView) view.findViewById(R.id.likeNum);
            likeCheckBox = (CheckBox) view.findViewById(R.id.likeNumCheckBox);
            cardView = view.findViewById(R.id.listCardView);
        }
    }

    /**
     * Looks up the same ids as PlayMomentViewHolder on the shared layout, but leaves the join
     * count visible.
     */
    public class HelpMomentViewHolder extends MomentViewHolder {

        TextView estateNameText;
        TextView scoreText;
        TextView typeLabel;
        MyGridView imageGrid;
        ImageView joinButton;
        LinearLayout joinList;
        TextView joinCountText;
        TextView addressText;
        TextView durationText;

        public HelpMomentViewHolder(View view) {
            super(view);

            typeLabel = (TextView) view.findViewById(R.id.typeRectTextView);
            estateNameText = (TextView) view.findViewById(R.id.estateName);
            scoreText = (TextView) view.findViewById(R.id.scoreTextView);
            imageGrid = (MyGridView) view.findViewById(R.id.imageGridView);
            joinButton = (ImageView) view.findViewById(R.id.joinButton);
            joinList = (LinearLayout) view.findViewById(R.id.joinListLayout);
            joinCountText = (TextView) view.findViewById(R.id.joinUserNum);
            addressText = (TextView) view.findViewById(R.id.addressTextView);
            durationText = (TextView) view.findViewById(R.id.durationTextView);
        }
    }

    public class PlayMomentViewHolder extends MomentViewHolder {

        TextView estateNameText;
        TextView scoreText;
        TextView typeLabel;
        MyGridView imageGrid;
        ImageView joinButton;
        LinearLayout joinList;
        TextView joinCountText;
        TextView addressText;
        TextView durationText;

        public PlayMomentViewHolder(View view) {
            super(view);

            typeLabel = (TextView) view.findViewById(R.id.typeRectTextView);
            estateNameText = (TextView) view.findViewById(R.id.estateName);
            scoreText = (TextView) view.findViewById(R.id.scoreTextView);
            imageGrid = (MyGridView) view.findViewById(R.id.imageGridView);
            joinButton = (ImageView) view.findViewById(R.id.joinButton);
            joinList = (LinearLayout) view.findViewById(R.id.joinListLayout);
            joinCountText = (TextView) view.findViewById(R.id.joinUserNum);
            // Hidden once when the holder is created; bindPlayMoment sets the text but not the
            // visibility, so it stays hidden for play items.
            joinCountText.setVisibility(View.GONE);
            addressText = (TextView) view.findViewById(R.id.addressTextView);
            durationText = (TextView) view.findViewById(R.id.durationTextView);
        }
    }

    public class ShareMomentViewHolder extends MomentViewHolder {

        TextView estateNameText;
        TextView typeLabel;
        MyGridView imageGrid;
        ImageView joinButton;
        LinearLayout joinList;
        TextView joinCountText;
        TextView addressText;
        TextView durationText;

        public ShareMomentViewHolder(View view) {
            super(view);

            typeLabel = (TextView) view.findViewById(R.id.typeRectTextView);
            estateNameText = (TextView) view.findViewById(R.id.estateName);
            imageGrid = (MyGridView) view.findViewById(R.id.imageGridView);
            joinButton = (ImageView) view.findViewById(R.id.joinButton);
            joinList = (LinearLayout) view.findViewById(R.id.joinListLayout);
            joinCountText = (TextView) view.findViewById(R.id.joinUserNum);
            addressText = (TextView) view.findViewById(R.id.addressTextView);
            durationText = (TextView) view.findViewById(R.id.durationTextView);
        }
    }

    /**
     * Adds only the type label and the cover image used by type 1 items.
     */
    public class OfficialMomentViewHolder extends MomentViewHolder {

        TextView typeLabel;
        ImageView coverImage;

        public OfficialMomentViewHolder(View view) {
            super(view);

            typeLabel = (TextView) view.findViewById(R.id.typeRectTextView);
            coverImage = (ImageView) view.findViewById(R.id.coverImageView);
        }
    }

    public class EstateMomentViewHolder extends MomentViewHolder {

        TextView estateNameText;
        MyGridView imageGrid;

        public EstateMomentViewHolder(View view) {
            super(view);

            estateNameText = (TextView) view.findViewById(R.id.estateName);
            imageGrid = (MyGridView) view.findViewById(R.id.imageGridView);
        }
    }

    /**
     * Positions passed to these callbacks are the adapter positions captured when the row was
     * bound, and the ids come from the moment's c_id or c_uid.
     */
    public interface MomentActionListener {

        void onUserClick(int userId);

        void onCommentClick(int c_id, int position);

        /**
         * Receives the tapped grid index and the full URL array split from c_pics.
         */
        void onImageClick(View view, int position, String[] urls);

        void onMomentClick(View view, Moment moment, int position);

        void onLikeClick(Moment m, boolean like, int index);

        void onLinkClick(String url);

        void onJoinClick(int c_id, int position);
    }
}
