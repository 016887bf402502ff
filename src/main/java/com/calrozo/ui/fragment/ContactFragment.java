/*
 * Collects a phone number, email, contract mailing address and emergency contact, prefilled from
 * the "dataBean" contract argument. onCreateView binds the views and reads that argument,
 * onViewCreated fills the form, and onDestroyView releases the bindings. A phone number on record
 * replaces the input box with a read-only label and a change link. Navigation is delegated to a
 * ContactListener set through setListener: back, change-phone and a validated submit each call it,
 * and nothing happens while it is unset.
 */
package com.calrozo.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calrozo.R;
import com.calrozo.bean.CompleteContractBean.DataBean;

import java.util.HashMap;
import java.util.Map;

/**
 *               填写联系人信息
 */

public class ContactFragment extends Fragment {
    // 邮箱
    @BindView(R.id.mail_box)
    EditText mailBox;

    // 合同寄送地址
    @BindView(R.id.contract_address)
    EditText contractAddress;

    // 紧急联系人
    @BindView(R.id.emergency_name)
    EditText emergencyName;

    // 紧急联系人手机号
    @BindView(R.id.emergency_phone)
    EditText emergencyPhone;

    // 上一步
    @BindView(R.id.last_step)
    Button lastStep;

    // 下一步
    @BindView(R.id.next_step)
    Button nextStep;

    // 更改手机号
    @BindView(R.id.change_phone_num)
    TextView changePhoneNum;

    // 传入的合同信息
    private DataBean contractData;
    @BindView(R.id.phone_num)
    TextView phoneNum;
    private Map<String, String> formData;
    @BindView(R.id.input_phone_num)
    EditText inputPhoneNum;
    /**
     * Kept from ButterKnife.bind so onDestroyView can release the views.
     */
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_type, null);
        unbinder = ButterKnife.bind(this, view);
        // getArguments() must be non-null and the "dataBean" entry must be present, because
        // bindData and submit dereference contractData without a null check.
        contractData = (DataBean) getArguments().getSerializable("dataBean");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the views and contractData are ready.
        bindData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset keep a repeated onDestroyView from unbinding twice, which would
        // throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    private boolean isFilled(String value) {
        return !TextUtils.isEmpty(value);
    }

    // 数据绑定
    public void bindData() {
        DataBean.MenberInfoBean mInfoBean = contractData.getMenber_info();
        // Whether a phone is on record decides which phone views are shown. submit uses the same
        // test to pick its phone source.
        if (isFilled(mInfoBean.getC_phone())) {
            inputPhoneNum.setVisibility(View.GONE);
            changePhoneNum.setVisibility(View.VISIBLE);
            phoneNum.setVisibility(View.VISIBLE);
            phoneNum.setText(contractData.getMenber_info().getC_phone());
        } else {
            inputPhoneNum.setVisibility(View.VISIBLE);
            changePhoneNum.setVisibility(View.GONE);
            phoneNum.setVisibility(View.GONE);
        }



        // The remaining fields are filled only when non-empty, leaving whatever the view already
        // holds otherwise.
        if (isFilled(mInfoBean.getC_email())) {
            mailBox.setText(mInfoBean.getC_email());
        }

        if (isFilled(mInfoBean.getC_address())) {
            contractAddress.setText(mInfoBean.getC_address());
        }

        if (isFilled(mInfoBean.getC_emergency())) {
            emergencyName.setText(mInfoBean.getC_emergency());
        }

        if (isFilled(mInfoBean.getC_emergency_phone())) {
            emergencyPhone.setText(mInfoBean.getC_emergency_phone());
        }

    }

    /**
     * Receives navigation events and the submitted form. It is null until setListener is called,
     * and each call site checks for that.
     */
    private ContactListener listener;

    public void setListener(ContactListener listener) {
        this.listener = listener;
    }

    @OnClick({R.id.last_step, R.id.next_step, R.id.change_phone_num})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.last_step:
                if (listener != null) {
                    listener.contactPreStep(lastStep);
                }
                break;
            case R.id.next_step:
                submit();
                break;
            case R.id.change_phone_num:
                changePhone();
                break;
            default:
                break;
        }
    }

    // 改变手机号
    private void changePhone() {
        if (listener != null) {
            listener.onChangePhone(changePhoneNum);
        }
    }

    // 提交
    private void submit() {
        // The map is created once and never cleared. Each submit rewrites the same five keys, so a
        // failed check leaves values from an earlier attempt in the keys it did not reach.
        if(formData==null) {
            formData = new HashMap<>();
        }

        // 检验手机号
        String phone = "";
        // A phone on record takes priority over anything typed in inputPhoneNum, which bindData
        // hid in that case.
        if (!TextUtils.isEmpty(contractData.getMenber_info().getC_phone())) {
            phone = contractData.getMenber_info().getC_phone();
        }else{
            phone = inputPhoneNum.getText().toString().trim();
        }
        Log.d("++++","phone="+phone);
        // Checks run in the order phone, email, address, emergency name, emergency phone. The
        // first empty one shows its toast and stops the submit.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(getContext(), R.string.please_input_phone_num, Toast.LENGTH_SHORT).show();
            return;
        }
        formData.put("c_phone", phone);

        // 检验邮箱
        String mail = mailBox.getText().toString().trim();
        if (TextUtils.isEmpty(mail)) {
            Toast.makeText(getContext(), R.string.please_input_mail_box, Toast.LENGTH_SHORT).show();
            return;
        }
        formData.put("c_email", mail);

        // 检验邮寄地址
        String address = contractAddress.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            Toast.makeText(getContext(), R.string.please_input_contract_address, Toast.LENGTH_SHORT).show();
            return;
        }
        formData.put("c_address", address);

        // 检验紧急联系人
        String emergency = emergencyName.getText().toString().trim();
        if (TextUtils.isEmpty(emergency)) {
            Toast.makeText(getContext(), R.string.please_input_emergency_name, Toast.LENGTH_SHORT).show();
            return;
        }
        formData.put("c_emergency", emergency);

        // 检验紧急联系人手机号
        String emergencyPh = emergencyPhone.getText().toString().trim();
        if (TextUtils.isEmpty(emergencyPh)) {
            Toast.makeText(getContext(), R.string.please_input_emergency_num, Toast.LENGTH_SHORT).show();
            return;
        }
        formData.put("c_emergency_phone", emergencyPh);

        // The listener gets the same map instance each time, keyed c_phone, c_email, c_address,
        // c_emergency and c_emergency_phone.
        if (listener != null) {
            listener.onSubmit(nextStep, formData);
        }
    }

    /**
     * Implemented by the owner to go back, accept the form, or start a phone change. Each call
     * passes the view that was tapped.
     */
    public interface ContactListener {
        void contactPreStep(View lastStep);

        void onSubmit(View nextStep, Map<String, String> formData);

        void onChangePhone(TextView changePhoneNum);
    }
}
