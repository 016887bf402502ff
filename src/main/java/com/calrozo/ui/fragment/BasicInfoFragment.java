/*
 * Collects a person's name, nation, sex and birth date, prefilling each from the contract data
 * passed in the "dataBean" argument. onCreateView binds the views and reads that argument, and
 * then onViewCreated fills the form, so the data is in place before filling. Taps on the sex and
 * birthday fields open pickers that update genderCode, genderIndex and birthdayValue. submit then
 * validates the fields in order and hands a map of them to the hosting activity when it implements
 * OnBasicInfoNextListener.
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

import com.calrozo.R;
import com.calrozo.bean.CompleteContractBean.DataBean;
import com.calrozo.util.DateUtil;
import com.calrozo.util.DatePickers;
import com.calrozo.view.ChoiceDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *               选择个人基本信息
 */

public class BasicInfoFragment extends Fragment {
    // 用户姓名
    @BindView(R.id.name)
    EditText name;

    // 民族
    @BindView(R.id.nation)
    EditText nation;

    // 性别
    @BindView(R.id.gender)
    TextView gender;

    // 出生日期
    @BindView(R.id.birthday)
    TextView birthday;

    // 下一步
    @BindView(R.id.next_step)
    Button nextStep;

    // 传入的合同信息
    private DataBean contractData;

    // 选择出生日期
    private String birthdayValue;

    // 存放输入数据
    private Map<String, String> formData;

    // 选择的性别
    private int genderIndex;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the bound views and contractData are already set.
        fillForm();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.basic_info, null);
        ButterKnife.bind(this, view);
        // getArguments() must be non-null here. A missing "dataBean" entry leaves contractData
        // null, and fillForm then skips all prefilling.
        contractData = (DataBean) getArguments().getSerializable("dataBean");
        return view;
    }

    /**
     * 填充表单
     */
    private void fillForm() {
        if (contractData != null) {
            // Member info is used without a null check, so any DataBean passed in must carry it.
            DataBean.MenberInfoBean menberInfoBean = contractData.getMenber_info();
            if (isFilled(menberInfoBean.getC_name())) {
                name.setText(menberInfoBean.getC_name());
            }

            if (isFilled(menberInfoBean.getC_nation())) {
                nation.setText(menberInfoBean.getC_nation());
            }

            if (isFilled(menberInfoBean.getC_sex())) {
                // A prefilled sex keeps the server value as the code; codes "1" and "2" show their
                // label and set genderIndex so the dialog preselects the matching item.
                genderCode = menberInfoBean.getC_sex();
                if ("1".equals(genderCode) || "2".equals(genderCode)) {
                    genderIndex = Integer.parseInt(genderCode) - 1;
                    gender.setText(genderIndex == 0 ? "\u7537" : "\u5973");
                } else {
                    gender.setText(genderCode);
                }
            }

            if (isFilled(menberInfoBean.getC_birthday())) {
                // The stored birthday is a timestamp. The displayed date string is kept in
                // birthdayValue so submit can convert it back.
                String date = DateUtil.timestampToDate(menberInfoBean.getC_birthday());
                birthday.setText(date);
                birthdayValue = date;
            }
        }
    }

    private boolean isFilled(String value) {
        return !TextUtils.isEmpty(value);
    }

    /**
     * Bound to the birthday, sex and next-step views. Each id dispatches to its own handler, and
     * any other id is ignored.
     */
    @OnClick({R.id.birthday, R.id.gender, R.id.next_step})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.birthday:
                pickBirthday();
                break;
            case R.id.gender:
                pickGender();
                break;
            case R.id.next_step:
                submit();
                break;
            default:
                break;
        }
    }

    // 选择出生日期
    private void pickBirthday() {
        // The picked date string replaces both the label and birthdayValue, which is the value
        // submit converts.
        DatePickers.showDatePicker(getContext(), new DatePickers.DateCallback() {
            @Override
            public void onDateSelected(String date) {
                birthdayValue = date;
                birthday.setText(date);
            }
        });
    }

    /**
     * Sex code sent as c_sex. It is set by the prefill or the dialog and stays null until one of
     * them runs, in which case submit rejects it.
     */
    private String genderCode;

    // 选择性别
    private void pickGender() {
        final String[] genders = new String[]{
                "\u7537", "\u5973"
        };
        final List<String> items = new ArrayList<String>();
        items.add("\u7537");
        items.add("\u5973");
        // genderIndex is passed as the current choice. It defaults to 0 when neither the prefill
        // nor an earlier pick has set it.
        ChoiceDialog dialog = new ChoiceDialog(getContext(), R.string.please_select_gender, false, items, genderIndex, new ChoiceDialog.ItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                genderIndex = position;
                // Position 0 maps to code "1" and position 1 to "2", the same mapping fillForm
                // reverses.
                genderCode = String.valueOf(position + 1);
                gender.setText(items.get(position));
            }
        });
        dialog.show();
    }

    // 提交表单
    private void submit() {
        if(formData==null) {
            formData = new HashMap<>();
        }

        // One map is reused and cleared on each submit, so a listener that keeps it sees it
        // emptied and refilled on the next tap. A failed check leaves only the keys validated
        // before it.
        formData.clear();

        // 检查名字是否为空
        String nameStr = name.getText().toString().trim();
        if (TextUtils.isEmpty(nameStr)) {
            Toast.makeText(getContext(), R.string.please_input_real_name, Toast.LENGTH_SHORT).show();
            return;
        }
        formData.put("c_name", nameStr);
        // 检查名族是否有名
        String nationStr = nation.getText().toString().trim();
        if (TextUtils.isEmpty(nationStr)) {
            Toast.makeText(getContext(), R.string.please_input_nation, Toast.LENGTH_SHORT).show();
            return;
        }
        formData.put("c_nation", nationStr);

        // 检验性别
        if (TextUtils.isEmpty(genderCode)) {
            Toast.makeText(getContext(), R.string.please_select_gender, Toast.LENGTH_SHORT).show();
            return;
        }
        formData.put("c_sex", genderCode);
        // 选择出生日期
        String s = DateUtil.toTimestamp(birthdayValue);
        if (TextUtils.isEmpty(s)) {
            Toast.makeText(getContext(), R.string.please_select_birthday, Toast.LENGTH_SHORT).show();
            return;
        }
        Log.d("++++", "s = " + s);
        formData.put("c_birthday", s);

        // If the host activity does not implement the listener, a valid submit ends here with no
        // effect.
        if (getActivity() instanceof OnBasicInfoNextListener) {
            OnBasicInfoNextListener listener = (OnBasicInfoNextListener) getActivity();
            listener.onNextStep2(nextStep, formData);
        }
    }

    /**
     * Implemented by the hosting activity to receive the tapped button and the validated map,
     * keyed c_name, c_nation, c_sex and c_birthday.
     */
    public interface OnBasicInfoNextListener {
        void onNextStep2(View nextStep, Map<String, String> formData);
    }
}
