/*
 * Lists live-in and leave check records, one row per bean, with the address, the contract date, a
 * check-type label and a status text. onBindViewHolder maps the bean's type, check_status and
 * is_online values to labels. Taps on the check area and on the price table go to the
 * OnCheckActionListener given to the constructor, with the row position. Both click handlers call
 * that listener without a null check.
 */
package com.calrozo.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrozo.R;
import com.calrozo.bean.LiveOrSurrenderBean;
import com.calrozo.util.DateUtil;

import java.util.List;

public class LiveOrSurrenderAdapter extends RecyclerView.Adapter {

    private List<LiveOrSurrenderBean.DataBean> items;
    private Context context;
    private OnCheckActionListener listener;

    public LiveOrSurrenderAdapter(Context context, List<LiveOrSurrenderBean.DataBean> items,OnCheckActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Inflated against the parent without attaching it, as RecyclerView expects. viewType is
     * ignored because every row uses the same layout.
     */
    public LiveOrSurrenderHolder createHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(context).inflate(R.layout.item_live_or_surrender,parent,false);
        return  new LiveOrSurrenderHolder(item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        LiveOrSurrenderHolder  holder=(LiveOrSurrenderHolder)viewHolder;
        final LiveOrSurrenderBean.DataBean bean = items.get(position);
        holder.address.setText(bean.getAddress());
        // DateUtil converts order_date, and the result fills the contract_data format string.
        String date = DateUtil.timestampToDate(bean.getOrder_date());
        holder.contactData.setText(context.getString(R.string.contract_data,date));

        // Type "1" (live-in) shows the price table and type "2" hides it. Any other value leaves
        // both the label and the visibility as the recycled row had them.
        if (TextUtils.equals(bean.getType(), "1")){
            holder.checkLabel.setText(R.string.live_in_check);
            holder.priceTable.setVisibility(View.VISIBLE);
        }else if (TextUtils.equals(bean.getType(),"2")){
            holder.checkLabel.setText(R.string.leave_check);
            holder.priceTable.setVisibility(View.GONE);
        }

        // Status codes: "0" not created, "2" waiting for confirmation, "1" confirmed.
        if (TextUtils.equals(bean.getCheck_status(), "0")){
            holder.checkStatus.setText(R.string.not_create);
        }else if (TextUtils.equals(bean.getCheck_status(),"2")){
            holder.checkStatus.setText(R.string.wait_confirm);
        }else if (TextUtils.equals(bean.getCheck_status(),"1")){
            holder.checkStatus.setText(R.string.confirmed);
            holder.checkContent.setClickable(false);
        }

        // An offline record replaces whatever status text was set above.
        if (bean.getIs_online() == 0){
            holder.checkStatus.setText(R.string.under_line);
            holder.checkContent.setClickable(false);
        }
        // Copied into a final local so the click handler sees the status from this bind.
        final String status = bean.getCheck_status();

        holder.checkContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on a row whose status is "0" are ignored. Any other status, including null,
                // calls onItemClick.
                if (! TextUtils.equals(status,"0")){
                    listener.onItemClick(position);
                }
            }
        });

        holder.priceTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCheckClick(position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);

    }

     class LiveOrSurrenderHolder extends RecyclerView.ViewHolder{
        private TextView address;
        private TextView contactData;
        private TextView checkLabel;
        private TextView checkStatus;
        private RelativeLayout priceTable;
         private RelativeLayout checkContent;

         public LiveOrSurrenderHolder(View itemView) {
            super(itemView);
            address = (TextView) itemView.findViewById(R.id.address);
            contactData = (TextView) itemView.findViewById(R.id.contact_data);
            checkLabel =(TextView) itemView.findViewById(R.id.check);
            checkStatus =(TextView) itemView.findViewById(R.id.check_table_status);
            priceTable =(RelativeLayout) itemView.findViewById(R.id.price_table);
            checkContent = (RelativeLayout) itemView.findViewById(R.id.check_table_content);
        }
    }

    /**
     * Both callbacks receive the position captured at bind time: onItemClick for the check area
     * and onCheckClick for the price table.
     */
    public interface OnCheckActionListener{
         void onItemClick(int position);
          void onCheckClick(int position);

    }

}
