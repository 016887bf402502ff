/*
 * Lists finished rental contracts in a RecyclerView, one row per bean, showing its address, rent
 * and end date. Every row's state label is set to the same ended string. Each row's detail and
 * bill buttons pass the contract id and row position to the ContractActionListener given to the
 * constructor.
 */
package com.calrozo.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrozo.R;
import com.calrozo.bean.HistoryContractBean;

import java.util.List;

public class HistoryContractAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the caller's list object, not a copy, so changes to it show only after the adapter
     * is notified.
     */
    private List<HistoryContractBean.DataBean> contracts;
    private Context context;
    /**
     * Both click handlers call this without a null check, so it must be non-null before any button
     * is tapped.
     */
    private ContractActionListener listener;

    public HistoryContractAdapter(Context context, List<HistoryContractBean.DataBean> contracts, ContractActionListener listener) {
        this.context = context;
        this.contracts = contracts;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created or bound.
        return contracts == null ? 0 : contracts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ContractViewHolder viewHolder = (ContractViewHolder) holder;
        HistoryContractBean.DataBean contract = contracts.get(position);
        // Final so the click handlers below report the id of the contract bound to this row at
        // bind time.
        final String id = contract.getId();

        // Visibility is set on every bind because recycled holders keep whatever view state they
        // had before.
        viewHolder.detailButton.setVisibility(View.VISIBLE);
        viewHolder.stateText.setText(R.string.end);
        viewHolder.houseIdText.setText(contract.getAddress());
        // The concatenation turns the number into text; passing an int straight to setText would
        // be read as a string resource id.
        viewHolder.rentFeeText.setText("" + contract.getHouse_price());
        viewHolder.deadlineText.setText(contract.getEnd_date());

        viewHolder.detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDetailClick(id, position);
            }
        });

        viewHolder.billButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBillClick(id, position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so this call does not apply the root layout params from the
        // XML.
        View view = View.inflate(context, R.layout.item_history_contract, null);
        ContractViewHolder viewHolder = new ContractViewHolder(view);
        return viewHolder;
    }

    private class ContractViewHolder extends RecyclerView.ViewHolder {

        private TextView stateText;
        private TextView houseIdText;
        private TextView rentFeeText;
        private TextView deadlineText;
        private TextView detailButton;
        private TextView billButton;

        public ContractViewHolder(View view) {
            super(view);

            stateText = (TextView) view.findViewById(R.id.contract_state);
            houseIdText = (TextView) view.findViewById(R.id.house_id);
            rentFeeText = (TextView) view.findViewById(R.id.rent_fee);
            deadlineText = (TextView) view.findViewById(R.id.deadline);
            detailButton = (TextView) view.findViewById(R.id.contract_detail);
            billButton = (TextView) view.findViewById(R.id.bill);
        }
    }

    public interface ContractActionListener {
        void onDetailClick(String id, int position);

        void onBillClick(String id, int position);
    }
}
