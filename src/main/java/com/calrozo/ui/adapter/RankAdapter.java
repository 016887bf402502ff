/*
 * Lists ranked users with avatar, name, score and rank number, and reports the tapped user's id to
 * an OnRankClickListener. Avatars load through xUtils with one ImageOptions built in the
 * constructor and shared by every row. The rank number is derived from the list position with an
 * offset, so the first row is numbered 4.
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
import com.calrozo.bean.Rank;
import com.calrozo.util.DensityUtils;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class RankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<Rank> ranks;
    private Context context;
    private LayoutInflater inflater;
    private final ImageOptions imageOptions;
    private OnRankClickListener clickListener;

    public RankAdapter(Context context, List<Rank> ranks){
        this.context = context;
        this.ranks = ranks;
        inflater = LayoutInflater.from(context);
        // A 50 dp size with a radius of half that value rounds each avatar into a circle.
        int size = DensityUtils.dpToPx(context, 50f);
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
        return ranks.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RankHolder rankHolder = (RankHolder)holder;
        final Rank rank = ranks.get(position);
        // Score and rank number go through String.valueOf so setText receives text rather than a
        // number.
        rankHolder.scoreView.setText(String.valueOf(rank.getScore()));
        rankHolder.nameView.setText(rank.getName());
        // The shown number is position plus four: position 0 shows 4 and position 6 shows 10.
        rankHolder.rankNumView.setText(String.valueOf(3+position+1));
        x.image().bind(rankHolder.avatarView, rank.getAvatar(), imageOptions);
        rankHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null){
                    // Only the user id is passed on, read from the rank captured when the row was
                    // bound.
                    clickListener.onRankClick(rank.getUser_id());
                }
            }
        });
    }

    public void setOnRankClickListener(OnRankClickListener listener){
        this.clickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.rank_list_item, parent, false);
        return new RankHolder(view);
    }

    private class RankHolder extends RecyclerView.ViewHolder{

        private TextView rankNumView;
        private ImageView avatarView;
        private TextView nameView;
        private TextView scoreView;
        private View cardView;

        public RankHolder(View itemView) {
            super(itemView);
            rankNumView = (TextView)itemView.findViewById(R.id.rankNumTextView);
            avatarView = (ImageView)itemView.findViewById(R.id.userPortraitImageView);
            nameView = (TextView)itemView.findViewById(R.id.nickNameTextView);
            scoreView = (TextView)itemView.findViewById(R.id.scoreTextView);
            cardView = itemView.findViewById(R.id.cardView);
        }
    }

    public interface OnRankClickListener{

        public void onRankClick(int uid);
    }
}
