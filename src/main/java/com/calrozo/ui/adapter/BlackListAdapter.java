/*
 * Feeds a ListView with blocked users, showing each user's name and a round 30dp avatar loaded by
 * xUtils. On first inflation xUtils fills the holder's fields through annotation injection, and
 * the holder is kept in the view's tag for reuse. A tap on a row's card passes the user and
 * position to a listener set later through setListener. Until one is set, taps do nothing.
 */
package com.calrozo.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrozo.R;
import com.calrozo.bean.User;
import com.calrozo.util.DensityUtils;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Function:拉黑列表
 */
public class BlackListAdapter extends BaseAdapter {
    private Context context;
    private List<User> users;
    private LayoutInflater inflater;
    /**
     * Built once and shared by every row. The size is 30dp in pixels and the radius is half of it,
     * which crops a circle. Example: at 3x density, size 90px, radius 45px. Loading and failure
     * show the same placeholder.
     */
    private final ImageOptions imageOptions;
    private UserActionListener listener;

    public BlackListAdapter(Context context, List<User> users) {
        this.context = context;
        this.users = users;
        inflater = LayoutInflater.from(context);
        int size = DensityUtils.dpToPx(context, 30);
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
    public int getCount() {
        // users must be non-null; getItem and getView index into it directly.
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and change when items move.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BlackListViewHolder viewHolder;
        // Only a new view is inflated and injected. A recycled view reuses the holder stored in
        // its tag, so getTag must return the holder set here.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.black_list_item, null);
            viewHolder = new BlackListViewHolder();
            x.view().inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BlackListViewHolder) convertView.getTag();
        }
        final User user = users.get(position);
        viewHolder.nameText.setText(user.getName());
        x.image().bind(viewHolder.avatar, user.getAvatar(), imageOptions);
        // Replaced on every call, so a recycled row reports the user it shows now.
        viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; taps before setListener are ignored.
                if (listener != null) {
                    listener.onItemAction(user, position);
                }
            }
        });
        return convertView;
    }

    public void setListener(UserActionListener listener) {
        this.listener = listener;
    }

    public interface UserActionListener {
        void onItemAction(User user, int position);
    }

    class BlackListViewHolder {
        @ViewInject(R.id.userName)
        TextView nameText;
        @ViewInject(R.id.userPortrait)
        ImageView avatar;
        @ViewInject(R.id.cardView)
        View cardView;
    }

}
