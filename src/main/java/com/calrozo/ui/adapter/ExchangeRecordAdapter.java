/*
 * Lists points-exchange records in a RecyclerView. Each card shows the goods name, the points
 * spent with the number styled apart from the rest, and whether the exchange is done. Tapping any
 * card opens a web page in CommonWebActivity, but only while a login token is stored, and that
 * token is appended to the page address.
 */
package com.calrozo.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrozo.R;
import com.calrozo.bean.Goods;
import com.calrozo.ui.CommonWebActivity;
import com.calrozo.util.SharedPrefs;

import java.util.List;

/**
 * 积分兑换记录adapter
 */
public class ExchangeRecordAdapter extends RecyclerView.Adapter{
    private List<Goods> goods;
    private Context context;
    private LayoutInflater inflater;

    public ExchangeRecordAdapter(Context context,List<Goods> goods){
        this.context = context;
        this.goods = goods;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Styles the first number.length() characters of text, so the formatted string must begin with
     * the number. For a score of 200, number is "200" and the span covers characters 0 to 3.
     */
    private SpannableStringBuilder buildScoreSpan(String text, String number) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        TextAppearanceSpan textAppearanceSpan =
                new TextAppearanceSpan(context, R.style.pre_title_text_style);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the span out of the
        // style.
        spannableStringBuilder.setSpan(textAppearanceSpan, 0, number.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    @Override public int getItemCount() {
        return goods.size();
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecordViewHolder recordViewHolder = (RecordViewHolder) holder;
        final Goods item = goods.get(position);
        recordViewHolder.descText.setText(item.getName());
        recordViewHolder.scoreText.setText(buildScoreSpan(
                String.format(context.getString(R.string.goods_score_num), item.getC_score()),
                String.valueOf(item.getC_score())));
        // Status 1 shows as done; every other value shows as in progress.
        recordViewHolder.statusText.setText(item.getC_status() == 1?context.getString(R.string.exchange_status_done):context.getString(R.string.exchange_status_doing));
        recordViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The token is read at tap time rather than bind time, so a login or logout after
                // binding is taken into account.
                String token = SharedPrefs.getString2(context,"token");
                if(!TextUtils.isEmpty(token)){
                    Intent intent = new Intent(context, CommonWebActivity.class);
                    intent.putExtra("title", R.string.service_tab_discount);
                    intent.putExtra("url","http://m.homeservice.example/member/serviceCoupon?token="+SharedPrefs.getString2(context,"token"));
                    context.startActivity(intent);
                }
            }
        });

    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so no parent is used to build the layout params for the row's
        // root.
        View view = inflater.inflate(R.layout.exchange_record_item,null);
        return new RecordViewHolder(view);
    }

    private class RecordViewHolder extends RecyclerView.ViewHolder{
        private TextView descText;
        private TextView scoreText;
        private TextView statusText;
        private View cardView;
        public RecordViewHolder(View view){
            super(view);
            cardView = view.findViewById(R.id.cardView);
            descText = (TextView) view.findViewById(R.id.descTextView);
            scoreText = (TextView) view.findViewById(R.id.scoreTextView);
            statusText = (TextView) view.findViewById(R.id.statusTextView);
        }
    }
}
