/*
 * Collects the social-relationship part of a form. Marital status and education are picked from
 * dialogs, profession is handed to the listener, and values already stored in the member info are
 * shown first. loadMemberInfo runs in onViewCreated and sets memberInfo, and validateAndSubmit
 * later reads the profession from it. On next step the three values are checked in order and
 * written into a map passed to the listener.
 */
package com.calrozo.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calrozo.R;
import com.calrozo.bean.CompleteContractBean;
import com.calrozo.util.ArrayUtil;
import com.calrozo.view.ChoiceDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 社会关系表单填写 Fragment
 */
public class SocialRelationshipFragment extends Fragment {
    @BindView(R.id.marital_status)
    TextView maritalStatus;
    @BindView(R.id.education_degree)
    TextView educationDegree;
    @BindView(R.id.profession)
    TextView profession;
    @BindView(R.id.last_step)
    Button lastStep;
    @BindView(R.id.next_step)
    Button nextStep;
    private Map<String, String> formData;
    private SocialRelationshipListener listener;
    private CompleteContractBean.DataBean contractData;
    /**
     * Set by loadMemberInfo; validateAndSubmit reads the profession and its id from it.
     */
    private CompleteContractBean.DataBean.MenberInfoBean memberInfo;
    /**
     * Holds the chosen or stored value. Empty means not yet picked and blocks submit.
     */
    private String maritalStatusValue;
    private String educationValue;
    /**
     * Held so onDestroyView can unbind once and then drop it.
     */
    private Unbinder unbinder;

    /**
     * 设置选择之后的内容
     */
    private void applyChoice(int which, final String[] options, int type) {
        // which indexes options directly. Type 0 updates marital status, 1 updates education, and
        // any other type does nothing.
        String value = options[which];
        switch (type) {
            case 0:
                maritalStatusValue = value;
                maritalStatus.setText(value);
                break;
            case 1:
                educationDegree.setText(value);
                educationValue = value;
                break;
        }
    }

    /**
     * 弹窗,让用户选择
     * @param options 选项信息
     * @param msgRes 提示信息
     * @param type 显示位置的标记
     */
    private void showOptionDialog(final String[] options, int msgRes, final int type) {
        // options is final so the dialog callback can map the picked index back to its text.
        List<String> items = Arrays.asList(options);
        ChoiceDialog choiceDialog = new ChoiceDialog(getContext(), msgRes, false, items, 0,
                new ChoiceDialog.ItemSelectListener() {
            @Override
            public void onItemSelected(int which) {
                applyChoice(which, options, type);
            }
        });
        choiceDialog.show();
    }

    private boolean isFilled(String str) {
        return !TextUtils.isEmpty(str);
    }

    /**
     * 工作选择
     */
    private void openProfessionPicker() {
        if (listener != null) {
            listener.onProfessionClick();
        }
    }

    /**
     * 提交前校验
     */
    private void validateAndSubmit() {
        // The map is reused across attempts, so keys written before a failed check stay in it.
        if (formData == null) {
            formData = new HashMap<>();
        }

        if (TextUtils.isEmpty(maritalStatusValue)) {
            Toast.makeText(getContext(), R.string.please_select_marriage_condition, Toast
                    .LENGTH_SHORT).show();
            return;
        }
        formData.put("c_marital_status", maritalStatusValue);
        if (TextUtils.isEmpty(educationValue)) {
            Toast.makeText(getContext(), R.string.please_select_education_level, Toast
                    .LENGTH_SHORT).show();
            return;
        }
        formData.put("c_culture_level", educationValue);
        // Profession is read from memberInfo, not from the profession TextView, so only a value
        // present in memberInfo passes.
        String professionValue = memberInfo.getC_work();
        if (TextUtils.isEmpty(professionValue)) {
            Toast.makeText(getContext(), R.string.please_select_profession, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        formData.put("c_work", professionValue);
        String c_work_id = memberInfo.getC_work_id();
        // The id is put even when it is empty or null; only the profession name is checked.
        formData.put("c_work_id",c_work_id);
        Log.d("++++","work = " +professionValue);
        if (listener != null) {
            listener.socialRelationshipNextBtnClick(nextStep, formData);
        }
    }

    /**
     * 用户记录的数据
     */
    public void loadMemberInfo() {
        //====================================社会关系信息的数据=========================
        memberInfo = contractData.getMenber_info();
        // Each stored field is shown only when non-empty; otherwise the view keeps its layout
        // text. Profession is only displayed here, since submit reads it from memberInfo.
        if (isFilled(memberInfo.getC_marital_status())) {
            maritalStatusValue = memberInfo.getC_marital_status();
            maritalStatus.setText(maritalStatusValue);
        }

        if (isFilled(memberInfo.getC_culture_level())) {
            educationValue = memberInfo.getC_culture_level();
            educationDegree.setText(educationValue);
        }

        if (isFilled(memberInfo.getC_work())) {
            profession.setText(memberInfo.getC_work());
        }
    }

    //=============接口方式 设置监听=================
    public interface SocialRelationshipListener {
        void socialRelationshipPreBtnClick(View view);

        void onProfessionClick();

        void socialRelationshipNextBtnClick(View view, Map<String, String> formData);
    }

    public void setListener(SocialRelationshipListener listener) {
        this.listener = listener;
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.marital_status, R.id.education_degree, R.id.profession, R.id.last_step, R.id
            .next_step})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.marital_status:
                // Marital options are fixed, while education options come from contractData's
                // culture level list.
                showOptionDialog(new String[]{"未婚", "已婚"}, R.string.please_choose_marital_state, 0);
                break;
            case R.id.education_degree:
                showOptionDialog(ArrayUtil.toStringArray(contractData.getCulture_level())
                        , R.string.please_choose_education_leval, 1);
                break;
            case R.id.profession:
                openProfessionPicker();
                break;
            case R.id.last_step:
                if (listener != null) {
                    listener.socialRelationshipPreBtnClick(lastStep);
                }
                break;
            case R.id.next_step:
                validateAndSubmit();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.social_relationship, null);
        // Needs a Serializable dataBean argument. It is read here because onViewCreated uses it
        // right away.
        contractData = (CompleteContractBean.DataBean) getArguments().getSerializable("dataBean");
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadMemberInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder is nulled after use because unbind throws if called twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
