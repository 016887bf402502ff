/*
 * Shows a user's contracts as RecyclerView rows. Each row's status, sign flag and change type
 * decide which buttons and state text appear. onBindViewHolder picks a layout state from the
 * status string ("0", "2" or "3") and fills in the address, rent and end date. It then wires every
 * clickable control to a ContractActionListener method, passing the row position. Four
 * MyRadioButton controls each carry a red dot, and the contract's change type lights at most one
 * of them.
 */
package com.calrozo.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrozo.R;
import com.calrozo.bean.MyContractBean;
import com.calrozo.ui.widget.MyRadioButton;

import java.util.List;

public class MyContractAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<MyContractBean.DataBean> contracts;
    private ContractActionListener listener;

    public MyContractAdapter(Context context, List<MyContractBean.DataBean> contracts, ContractActionListener listener){
        this.context = context;
        this.contracts = contracts;
        this.listener = listener;

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return contracts == null ? 0 : contracts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ContractViewHolder viewHolder = (ContractViewHolder)holder;
        final MyContractBean.DataBean bean = contracts.get(position);
        // Status "0": the action row is hidden and signButton does double duty, with its label and
        // target chosen by the sign flag. TextUtils.equals accepts null, so a null status matches
        // none of these branches.
        if (TextUtils.equals(bean.getStatus(), "0")){
            viewHolder.buttonContainer.setVisibility(View.GONE);
            viewHolder.stateView.setText(R.string.wait_to_pay);
            // Sign 0 restores the button's inflated label from signText and calls onSignClick.
            // Restoring it matters because a recycled row may still show the pay label from an
            // earlier bind.
            if (bean.getSign() == 0){
                viewHolder.signButton.setVisibility(View.VISIBLE);
                viewHolder.signButton.setText(viewHolder.signText);
                viewHolder.signButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onSignClick(position);
                    }
                });
                viewHolder.contractDetailButton.setVisibility(View.GONE);
            }else if (bean.getSign() == 1){
                viewHolder.signButton.setVisibility(View.VISIBLE);
                viewHolder.signButton.setText(R.string.go_to_pay);
                viewHolder.signButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onPayClick(position);
                    }
                });
                viewHolder.contractDetailButton.setVisibility(View.GONE);
            }
        }else  if (TextUtils.equals(bean.getStatus(), "2")){
            viewHolder.contractDetailButton.setVisibility(View.VISIBLE);
            viewHolder.signButton.setVisibility(View.GONE);
            viewHolder.buttonContainer.setVisibility(View.VISIBLE);
            viewHolder.stateView.setText(R.string.taking_effect);
        }else  if (TextUtils.equals(bean.getStatus(), "3")) {
            viewHolder.contractDetailButton.setVisibility(View.VISIBLE);
            viewHolder.signButton.setVisibility(View.GONE);
            viewHolder.buttonContainer.setVisibility(View.VISIBLE);
            viewHolder.stateView.setText(R.string.wait_to_take_effect);
        }
        viewHolder.houseIdView.setText(bean.getAddress());
        // Concatenating with "" makes the price a String, so setText shows it as text instead of
        // choosing a numeric overload.
        viewHolder.rentFeeView.setText(bean.getHouse_price() + "");
        viewHolder.deadlineView.setText(bean.getEnd_date());
        // The detail listener is set on every bind, whatever the status, even while the button is
        // hidden.
        viewHolder.contractDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDetailClick(position);
            }
        });

        // The change type picks the one button whose red dot is lit: 1 surrender, 2 sublet, 3
        // change room, 4 renewal. Any other value, such as 0, lights none. All four dots are set
        // on each bind, so a recycled row cannot keep an old dot.
        int changeType = bean.getC_change_type();
        viewHolder.surrenderButton.setRedDotVisible(changeType == 1);
        viewHolder.surrenderButton.setCallback(new MyRadioButton.RadioButtonCallback() {
            @Override
            public void onClick() {
                listener.onSurrenderClick(position);
            }
        });

        viewHolder.subletButton.setRedDotVisible(changeType == 2);
        viewHolder.subletButton.setCallback(new MyRadioButton.RadioButtonCallback() {
            @Override
            public void onClick() {
                listener.onSubletClick(position);
            }
        });

        viewHolder.changeRoomButton.setRedDotVisible(changeType == 3);
        viewHolder.changeRoomButton.setCallback(new MyRadioButton.RadioButtonCallback() {
            @Override
            public void onClick() {
                listener.onChangeRoomClick(position);
            }
        });

        viewHolder.renewalButton.setRedDotVisible(changeType == 4);
        viewHolder.renewalButton.setCallback(new MyRadioButton.RadioButtonCallback() {
            @Override
            public void onClick() {
                listener.onRenewalClick(position);
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View.inflate with a null root drops the row root's XML layout params, so the
        // RecyclerView's layout manager gives the row its default params.
        View view = View.inflate(context, R.layout.item_my_contract, null);
        return new ContractViewHolder(view);
    }

    /**
     * Caches the row's controls. signText keeps the sign button's label as inflated, so a later
     * bind can restore it after the pay label has replaced it.
     */
    private class ContractViewHolder extends RecyclerView.ViewHolder{

        private TextView stateView;
        private TextView houseIdView;
        private TextView rentFeeView;
        private TextView deadlineView;
        private TextView signButton;
        private CharSequence signText;
        private TextView contractDetailButton;
        private LinearLayout buttonContainer;
        private MyRadioButton surrenderButton;
        private MyRadioButton subletButton;
        private MyRadioButton changeRoomButton;
        private MyRadioButton renewalButton;

        public ContractViewHolder(View itemView) {
            super(itemView);
            stateView = (TextView) itemView.findViewById(R.id.contract_state);
            houseIdView = (TextView) itemView.findViewById(R.id.house_id);
            rentFeeView = (TextView) itemView.findViewById(R.id.rent_fee);
            deadlineView = (TextView) itemView.findViewById(R.id.deadline);
            signButton = (TextView) itemView.findViewById(R.id.sign_contract);
            signText = signButton.getText();
            contractDetailButton = (TextView) itemView.findViewById(R.id.contract_detail);
            buttonContainer = (LinearLayout) itemView.findViewById(R.id.button_content);
            surrenderButton = (MyRadioButton) itemView.findViewById(R.id.surrender);
            subletButton = (MyRadioButton) itemView.findViewById(R.id.sublet);
            changeRoomButton = (MyRadioButton) itemView.findViewById(R.id.change_room);
            renewalButton = (MyRadioButton) itemView.findViewById(R.id.renewal);
        }
    }

    /**
     * One callback per row control. Each receives the adapter position captured at bind time.
     */
    public interface ContractActionListener{
        void onSignClick(int position);
        void onPayClick(int position);
    void onDetailClick(int position);

        void onSurrenderClick(int position);
        void onSubletClick(int position);
        void onChangeRoomClick(int position);
        void onRenewalClick(int position);
    }
}
