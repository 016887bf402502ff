/*
 * Shows the goods that can be bought with points as a RecyclerView feed. Each card shows the goods
 * name, the remaining stock, and the points price with its leading number styled. Tapping a card
 * starts GoodsDetailActivity with the whole Goods object passed under the "goods" extra.
 */
package com.calrozo.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrozo.R;
import com.calrozo.bean.Goods;
import com.calrozo.ui.GoodsDetailActivity;

import java.util.List;

/**
 * 积分商品feeds流adapter
 */
public class GoodsAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Goods> goods;
    private LayoutInflater inflater;

    public GoodsAdapter(Context context, List<Goods> goods) {
        this.context = context;
        this.goods = goods;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Styles only the first number.length() characters, so the formatted price string must start
     * with the score. For a score of 50 this is characters 0 to 2.
     */
    private SpannableStringBuilder buildScoreSpan(String text, String number) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        TextAppearanceSpan textAppearanceSpan =
                new TextAppearanceSpan(context, R.style.pre_title_text_style);
        spannableStringBuilder.setSpan(textAppearanceSpan, 0, number.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    @Override public int getItemCount() {
        return goods.size();
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GoodsViewHolder goodsViewHolder = (GoodsViewHolder) holder;
        final Goods item = goods.get(position);
        goodsViewHolder.titleText.setText(item.getName());
        // The stock count is placed into the goods_stock_num format string.
        goodsViewHolder.rightText.setText(String
                .format(context.getString(R.string.goods_stock_num), item.getC_stock()));
        goodsViewHolder.subTitleText.setText(buildScoreSpan(
                String.format(context.getString(R.string.goods_score_num), item.getC_score()),
                String.valueOf(item.getC_score())));

        goodsViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(context, GoodsDetailActivity.class);
                // item is captured at bind, so the tap sends the goods that were shown when the
                // row was bound.
                intent.putExtra("goods", item);
                context.startActivity(intent);
            }
        });
    }

    @Override public int getItemViewType(int position) {
        // Every row gets the default view type, so the single GoodsViewHolder serves all rows.
        return super.getItemViewType(position);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, just as in the exchange record list.
        View v = inflater.inflate(R.layout.goods_list_item, null);
        return new GoodsViewHolder(v);
    }

    private class GoodsViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;

        private TextView subTitleText;
        private TextView rightText;
        private View cardView;

        public GoodsViewHolder(View v) {
            super(v);
            titleText = (TextView) v.findViewById(R.id.leftTitle);
            subTitleText = (TextView) v.findViewById(R.id.leftSubTitle);
            rightText = (TextView) v.findViewById(R.id.rightTitle);
            cardView = v.findViewById(R.id.cardView);
        }
    }
}
