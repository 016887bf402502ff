/*
 * Collects a user's identity details as one step of a multi-step form and hands them to a host
 * through StepListener. onCreateView binds the views and reads a serialized
 * CompleteContractBean.DataBean from the arguments under "dataBean", and onViewCreated then
 * prefills the form from its member info. The three picker fields open a ChoiceDialog whose choice
 * goes both to the TextView and to a backing string field. submit checks those strings and the two
 * EditTexts in a fixed order before passing a parameter map to onNextStep; with no listener set,
 * the previous and next buttons never leave the step.
 */
package com.calrozo.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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

import com.calrozo.R;
import com.calrozo.bean.CompleteContractBean;
import com.calrozo.util.ArrayUtil;
import com.calrozo.view.ChoiceDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 身份证信息 fragment
 */
public class IdentificationFragment extends Fragment {

    /**
     * Source of the option lists and prefill values; picker clicks and onViewCreated both
     * dereference it without a check, so it must be set by then.
     */
    private CompleteContractBean.DataBean dataBean;
    /**
     * Host callback set through setStepListener; when it is null, step navigation is silently
     * skipped.
     */
    private StepListener stepListener;

    /**
     * onNextStep receives the next button and the checked parameters; onPreviousStep carries no
     * data.
     */
    public interface StepListener {
        void onPreviousStep();

        void onNextStep(View view, Map<String, String> requestParams);
    }

    @BindView(R.id.last_step)
    Button lastStep;
    @BindView(R.id.next_step)
    Button nextStep;
    @BindView(R.id.id_card)
    TextView idCard;
    @BindView(R.id.card_num)
    EditText cardNum;
    @BindView(R.id.region_from)
    TextView regionFrom;
    @BindView(R.id.registration_type)
    TextView registrationType;
    @BindView(R.id.address)
    EditText address;

    @OnClick({R.id.next_step, R.id.last_step, R.id.id_card, R.id.region_from, R.id.registration_type})
    public void onClick(View view) {
        // Picker clicks pass a type code of 0, 1 or 2, which setSelectedValue later uses to pick
        // the field the choice goes to.
        switch (view.getId()) {
            //下一步
            case R.id.next_step:
                submit();
                break;
            case R.id.last_step:
                //上一步
                if (stepListener != null) {
                    stepListener.onPreviousStep();
                }
                break;
            //身份证类型
            case R.id.id_card:
                // ArrayUtil.toStringArray turns the bean's option list into the array shown, and
                // the chosen position is later looked up in that same array.
                showOptionPicker(ArrayUtil.toStringArray(dataBean.getIdentity_type()), R.string.please_choose_card_type, 0);
                break;
            //户籍地
            case R.id.region_from:
                showOptionPicker(ArrayUtil.toStringArray(dataBean.getFrom_area()), R.string.please_choose_region, 1);
                break;
            //户籍类型
            case R.id.registration_type:
                showOptionPicker(ArrayUtil.toStringArray(dataBean.getFrom_area_type()), R.string.please_choose_registration_type, 2);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so layout_ attributes on the layout's root element are not
        // applied when it is created.
        View rootView = inflater.inflate(R.layout.identity_info, null);
        ButterKnife.bind(this, rootView);
        // The creator must supply arguments with a "dataBean" entry; with no arguments this line
        // throws, and with no entry dataBean is null and the prefill throws.
        dataBean = (CompleteContractBean.DataBean) getArguments().getSerializable("dataBean");
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Prefill runs here, after ButterKnife bound the views in onCreateView, because it writes
        // into them.
        fillFromMemberInfo();
    }

    /**
     * 用会员信息填充
     */
    private void fillFromMemberInfo() {
        // The member info must be present; each value is applied only when non-empty, so an empty
        // value leaves the view's layout text in place.
        CompleteContractBean.DataBean.MenberInfoBean menber_info = dataBean.getMenber_info();
        if (isNotEmpty(menber_info.getC_identity_type())) {
            // Picker values also go into their backing fields because submit reads cardType,
            // region and registrationTypeValue, not the TextViews; card number and address are
            // read from their EditTexts, so setText is enough for them.
            cardType = menber_info.getC_identity_type();
            idCard.setText(menber_info.getC_identity_type());
        }
        if (isNotEmpty(menber_info.getC_identity())) {
            cardNum.setText(menber_info.getC_identity());
        }
        if (isNotEmpty(menber_info.getC_hometown())) {
            regionFrom.setText(menber_info.getC_hometown());
            region = menber_info.getC_hometown();
        }
        if (isNotEmpty(menber_info.getC_from_area_type())) {
            registrationType.setText(menber_info.getC_from_area_type());
            registrationTypeValue = menber_info.getC_from_area_type();
        }
        if (isNotEmpty(menber_info.getC_address())) {
            address.setText(menber_info.getC_address());
        }
    }

    private void setSelectedValue(int selectedIndex, String[] optionNames, int type) {
        // selectedIndex is a position in the shown list, e.g. options {"A", "B"} with index 1 give
        // "B"; a type outside 0 to 2 changes nothing.
        String selected = optionNames[selectedIndex];
        switch (type) {
            //身份证类型
            case 0:
                cardType = selected;
                idCard.setText(selected);
                break;
            //户籍地
            case 1:
                regionFrom.setText(selected);
                region = selected;
                break;
            //户籍类型
            case 2:
                registrationTypeValue = selected;
                registrationType.setText(selected);
                break;
        }
    }

    /**
     * 证件类型
     */
    private String cardType;
    /**
     * Chosen hometown and registration type; null until prefilled or picked, and submit treats
     * null or empty as missing.
     */
    private String region;
    private String registrationTypeValue;

    /**
     * 显示选择对话框
     *
     * @param optionNames 选择项
     * @param title       标题
     * @param type        类型，下次处理的根据
     */
    private void showOptionPicker(String[] optionNames, int title, int type) {
        // The lambda captures optionNames and type, so the index the dialog returns is resolved
        // against the same array that was shown.
        List<String> options = Arrays.asList(optionNames);
        new ChoiceDialog(getContext(), title, false, options, 0, selectedIndex -> setSelectedValue(selectedIndex, optionNames, type)).show();
    }

    private boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    /**
     * Created on the first submit and reused; it is cleared at the start of each submit, so a
     * listener that keeps the reference sees it emptied and refilled by the next attempt.
     */
    private Map<String, String> requestParams;

    /**
     * 提交
     */
    private void submit() {
        if (requestParams == null) {
            requestParams = new HashMap<>();
        }
        requestParams.clear();
        // Fields are checked in form order and the first empty one shows its prompt and stops; the
        // map may then hold earlier entries but is not passed on.
        if (TextUtils.isEmpty(cardType)) {
            Toast.makeText(getContext(), R.string.please_choose_card_type, Toast.LENGTH_SHORT).show();
            return;
        }
        requestParams.put("c_identity_type", cardType);

        // Trimmed first, so input of only spaces counts as empty.
        String cardNumber = cardNum.getText().toString().trim();
        if (TextUtils.isEmpty(cardNumber)) {
            Toast.makeText(getContext(), R.string.please_input_id_card_num, Toast.LENGTH_SHORT).show();
            return;
        }
        requestParams.put("c_identity", cardNumber);
        if (TextUtils.isEmpty(region)) {
            Toast.makeText(getContext(), R.string.please_choose_region, Toast.LENGTH_SHORT).show();
            return;
        }
        requestParams.put("c_hometown", region);
        if (TextUtils.isEmpty(registrationTypeValue)) {
            Toast.makeText(getContext(), R.string.please_choose_registration_type, Toast.LENGTH_SHORT).show();
            return;
        }
        requestParams.put("c_from_area_type", registrationTypeValue);
        String addressText = address.getText().toString().trim();
        if (TextUtils.isEmpty(addressText)) {
            Toast.makeText(getContext(), R.string.please_choose_address, Toast.LENGTH_SHORT).show();
            return;
        }
        // The address text is sent under c_from_area_info, while the prefill reads it from
        // c_address.
        requestParams.put("c_from_area_info", addressText);
        if (stepListener != null) {
            stepListener.onNextStep(nextStep, requestParams);
        }
    }

    public void setStepListener(StepListener stepListener) {
        this.stepListener = stepListener;
    }
}
